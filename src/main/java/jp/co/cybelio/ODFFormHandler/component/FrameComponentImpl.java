/*
 * Frame component whose getInfo reads the map given to its constructor.
 */
package jp.co.cybelio.ODFFormHandler.component;

import java.util.Map;

import jp.co.cybelio.ODFFormHandler.access.FrameComponent;

public class FrameComponentImpl extends AbstractMocMapComponent implements FrameComponent {

	public FrameComponentImpl(Map map) {
		super(map);
	}

}
