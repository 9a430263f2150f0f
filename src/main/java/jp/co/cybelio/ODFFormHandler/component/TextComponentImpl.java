/*
 * Text component whose getInfo reads the content map it is built from, as in
 * ComponentIteratorImpl.
 */
package jp.co.cybelio.ODFFormHandler.component;

import java.util.Map;

import jp.co.cybelio.ODFFormHandler.access.TextComponent;

public class TextComponentImpl extends AbstractMocMapComponent implements TextComponent {

	public TextComponentImpl(Map map) {
		super(map);
	}
}
