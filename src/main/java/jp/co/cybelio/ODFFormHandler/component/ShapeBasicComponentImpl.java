/*
 * Shape component that answers getInfo from the map given to its constructor.
 */
package jp.co.cybelio.ODFFormHandler.component;

import java.util.Map;

import jp.co.cybelio.ODFFormHandler.access.ShapeBasicComponent;

public class ShapeBasicComponentImpl extends AbstractMocMapComponent implements ShapeBasicComponent {

	public ShapeBasicComponentImpl(Map map) {
		super(map);
	}

}
