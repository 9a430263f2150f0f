/*
 * Keeps the caller's map by reference and answers getInfo from it, so later changes to that map
 * show through.
 */
package jp.co.cybelio.ODFFormHandler.component;

import java.util.Map;

import jp.co.cybelio.ODFFormHandler.access.BaseComponent;

public abstract class AbstractMocMapComponent implements BaseComponent {
	private final Map map;
	protected AbstractMocMapComponent(Map map) {
		this.map=map;
	}

	public final Object getInfo(Object key){
		return map.get(key);
	}

}
