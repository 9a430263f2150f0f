package jp.co.cybelio.forme2.core.item.textProp;

import java.awt.Color;

/**
 * 文字プロパティです。設定されていない値(null)は親(段落、領域の既定値)から引き継ぎます。
 * <br>
 * Keys are "category.term" of the request vocabulary: font.jName, font.eName, font.size (points),
 * font.style (italic|normal), font.weight (bold|normal), color.foreground, color.background
 * ("r,g,b" or "#rrggbb"), underline.position (none|under), underline.position-offset (points below
 * the baseline), underline.type (line type number), underline.width-type (0 = the width given,
 * 1 = hairline), underline.width (points), underline.color ("r,g,b").
 */
public class TextProperty {

	/**
	 * 文字プロパティの値です。toString() は保存される文字列値を返します。
	 */
	public enum TextPropertyValue {
		/** 下線なし */
		UNDERLINE_POSITION_NONE("none"),
		/** 文字の下に下線 */
		UNDERLINE_POSITION_UNDER("under");

		private final String value;

		private TextPropertyValue(String value) {
			this.value = value;
		}

		public String toString() {
			return value;
		}
	}

	/** 和文フォント名 */
	public String jName;
	/** 欧文フォント名 */
	public String eName;
	/** サイズ(ポイント) */
	public Double size;
	/** 太字 */
	public Boolean bold;
	/** 斜体 */
	public Boolean italic;
	/** 文字色 */
	public Color foreground;
	/** 背景色 */
	public Color background;
	/** 下線位置 */
	public String underlinePosition;
	/** 下線位置オフセット */
	public String underlinePositionOffset;
	/** 下線種別 */
	public String underlineType;
	/** 下線太さ種別 */
	public String underlineWidthType;
	/** 下線太さ */
	public String underlineWidth;
	/** 下線色 */
	public Color underlineColor;

	/**
	 * この値を優先し、ない値を parent から補った新しいプロパティを返します。
	 *
	 * @param parent 親のプロパティ
	 * @return 合成したプロパティ
	 */
	public TextProperty inherit(TextProperty parent) {
		final TextProperty r = new TextProperty();
		// Each field is taken from parent only when this one is null, so parent may be null only
		// if every field here is set. Neither input is changed.
		r.jName = null != jName ? jName : parent.jName;
		r.eName = null != eName ? eName : parent.eName;
		r.size = null != size ? size : parent.size;
		r.bold = null != bold ? bold : parent.bold;
		r.italic = null != italic ? italic : parent.italic;
		r.foreground = null != foreground ? foreground : parent.foreground;
		r.background = null != background ? background : parent.background;
		r.underlinePosition = null != underlinePosition ? underlinePosition : parent.underlinePosition;
		r.underlinePositionOffset = null != underlinePositionOffset ? underlinePositionOffset : parent.underlinePositionOffset;
		r.underlineType = null != underlineType ? underlineType : parent.underlineType;
		r.underlineWidthType = null != underlineWidthType ? underlineWidthType : parent.underlineWidthType;
		r.underlineWidth = null != underlineWidth ? underlineWidth : parent.underlineWidth;
		r.underlineColor = null != underlineColor ? underlineColor : parent.underlineColor;
		return r;
	}

	/**
	 * "category.term" の値を設定します。
	 *
	 * @param key キー(font.size など)
	 * @param value 値
	 * @return 文字プロパティのキーだった場合 true
	 */
	public boolean set(String key, String value) {
		if ("font.jName".equals(key)) {
			jName = value;
		} else if ("font.eName".equals(key)) {
			eName = value;
		} else if ("font.size".equals(key)) {
			// If the text is not a number, NumberFormatException is thrown before the assignment,
			// and the old size stays.
			size = Double.valueOf(value);
		} else if ("font.style".equals(key)) {
			// Any value other than exactly "italic" stores FALSE, not null. "normal", or a
			// misspelling, therefore overrides the parent instead of inheriting from it.
			italic = Boolean.valueOf("italic".equals(value));
		} else if ("font.weight".equals(key)) {
			bold = Boolean.valueOf("bold".equals(value));
		} else if ("color.foreground".equals(key)) {
			foreground = toColor(value);
		} else if ("color.background".equals(key)) {
			background = toColor(value);
		} else if ("underline.position".equals(key)) {
			// The underline values are kept as raw strings. Nothing here checks or parses them.
			underlinePosition = value;
		} else if ("underline.position-offset".equals(key)) {
			underlinePositionOffset = value;
		} else if ("underline.type".equals(key)) {
			underlineType = value;
		} else if ("underline.width-type".equals(key)) {
			underlineWidthType = value;
		} else if ("underline.width".equals(key)) {
			underlineWidth = value;
		} else if ("underline.color".equals(key)) {
			underlineColor = toColor(value);
		} else {
			// An unknown key leaves every field unchanged.
			return false;
		}
		return true;
	}

	/**
	 * "r,g,b" または "#rrggbb" を色にします。空文字列、"none" は色なし(null)です。
	 *
	 * @param text 色の文字列
	 * @return 色
	 */
	public static Color toColor(String text) {
		if (null == text) {
			return null;
		}
		// The text is trimmed first, so " none " and "  " also give null.
		text = text.trim();
		if (0 == text.length() || "none".equals(text)) {
			return null;
		}
		if ('#' == text.charAt(0)) {
			// "#ff0000" parses to 0xFF0000, which is red 255, green 0, blue 0. Color(int) makes
			// the color opaque and ignores bits above 24.
			return new Color(Integer.parseInt(text.substring(1), 16));
		}
		final String[] rgb = text.split(",");
		// "255, 0, 0" is red. Fewer than three parts throws ArrayIndexOutOfBoundsException, a part
		// outside 0..255 throws IllegalArgumentException, and extra parts are ignored.
		return new Color(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim()));
	}
}
