package jp.co.cybelio.component;

import java.util.HashMap;

/**
 * テキストプロパティ保持Map。
 */
class TextAttributes extends HashMap<String, Integer> {
	static final long serialVersionUID = 0;

	/**
	 * Numeric ids for the text attribute names, starting at 1; the constructor maps each name
	 * string to its id.
	 */
	static final int name = 1;

	static final int bold = 2;

	static final int colorGradient1 = 3;

	static final int colorGradient2 = 4;

	static final int direction = 5;

	static final int fixPitch = 6;

	static final int fontNum = 7;

	static final int gradientKind = 8;

	static final int hanFontNum = 9;

	static final int horzRatio = 10;

	static final int italic = 11;

	static final int outline = 12;

	static final int outlineWidth = 13;

	static final int pitch = 14;

	static final int point = 15;

	static final int rotation = 16;

	static final int shadow = 17;

	static final int strImage = 18;

	static final int strText = 19;

	static final int textColor = 20;

	static final int useGradientPaint = 21;

	static final int vertRatio = 22;

	static final int whiteChar = 23;

	static final int x = 24;

	static final int y = 25;

	TextAttributes() {
		// Keys must match the field names exactly, since lookups are by the string name.
		put("name", new Integer(name));
		put("bold", new Integer(bold));
		put("colorGradient1", new Integer(colorGradient1));
		put("colorGradient2", new Integer(colorGradient2));
		put("direction", new Integer(direction));
		put("fixPitch", new Integer(fixPitch));
		put("fontNum", new Integer(fontNum));
		put("gradientKind", new Integer(gradientKind));
		put("hanFontNum", new Integer(hanFontNum));
		put("horzRatio", new Integer(horzRatio));
		put("italic", new Integer(italic));
		put("outline", new Integer(outline));
		put("outlineWidth", new Integer(outlineWidth));
		put("pitch", new Integer(pitch));
		put("point", new Integer(point));
		put("rotation", new Integer(rotation));
		put("shadow", new Integer(shadow));
		put("strImage", new Integer(strImage));
		put("strText", new Integer(strText));
		put("textColor", new Integer(textColor));
		put("useGradientPaint", new Integer(useGradientPaint));
		put("vertRatio", new Integer(vertRatio));
		put("whiteChar", new Integer(whiteChar));
		put("x", new Integer(x));
		put("y", new Integer(y));

	}


}
