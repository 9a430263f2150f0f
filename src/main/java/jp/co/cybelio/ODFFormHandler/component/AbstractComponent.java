/*
 * Component that is itself a HashMap: subclasses put entries in their constructors, and the final
 * getInfo reads them back, giving null for absent keys.
 */
package jp.co.cybelio.ODFFormHandler.component;

import java.util.HashMap;
import java.util.Map;

import jp.co.cybelio.ODFFormHandler.access.BaseComponent;

abstract class AbstractComponent extends HashMap implements BaseComponent {
	protected AbstractComponent(int initialCapacity) {
		super(initialCapacity);
	}

	protected AbstractComponent(Map map) {
		super(map);
	}

	@Override
	public final Object getInfo(Object key) {
		return super.get(key);
	}
}
