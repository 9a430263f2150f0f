/*
 * Image component whose properties come from the map given to its constructor.
 */
package jp.co.cybelio.ODFFormHandler.component;

import java.util.Map;

import jp.co.cybelio.ODFFormHandler.access.ImageComponent;

public class ImageComponentImpl extends AbstractMocMapComponent implements ImageComponent {

	public ImageComponentImpl(Map map) {
		super(map);
	}

}
