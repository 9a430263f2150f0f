/*
 * Keeps the font names of the text being drawn and answers from them whether a character uses a
 * soft font, by looking both names up in softFontNames. setTextSize has to run before useSoftFont,
 * or the lookup uses whatever names were stored last (null at first). The image and metric methods
 * all throw UnsupportedOperationException, so useSoftFont is the only method here that returns a
 * result.
 */
package jp.co.cybelio.vfreport;

import jp.co.cybelio.image.BitmapImage;

/**
 * ドライバのソフトフォント(文字を画像で出すフォント)の管理
 */
public class DriverSoftFontManager {
	/** ソフトフォントを持つフォント名(ソフトフォントを使うドライバが登録する。PDF にはない) */
	protected java.util.Set<String> softFontNames = new java.util.HashSet<String>();
	/** 描く文字のフォント名 */
	private String fontName;
	/**
	 * Half-width font name, recorded and looked up the same way as fontName.
	 */
	private String hanFontName;

	/**
	 * 描く文字のフォントと大きさを設定する
	 */
	public void setTextSize(int fontNum, int hanFontNum, String fontName, String hanFontName, int point10, double horzRatio, double vertRatio, int resolution) {
		// Only the two names are kept; the font numbers, point size, ratios and resolution are not
		// used.
		this.fontName = fontName;
		this.hanFontName = hanFontName;
	}

	/**
	 * 文字 text[pos] をソフトフォントで描くか: result[0] にフォントがソフトフォントを持つかを書く
	 */
	public void useSoftFont(String text, int pos, String encoding, boolean flag, boolean[] result) {
		// True when either name is in the set, whatever text, pos, encoding or flag are; an empty
		// set always gives false. result must have at least one element.
		result[0] = softFontNames.contains(fontName) || softFontNames.contains(hanFontName);
	}

	public int createFontImage(String text, int pos, String encoding, int fontNum, int hanFontNum, String fontName, String hanFontName, int point10, double verticalRatio, double parallelRatio, int direction, int rotation, boolean bold, boolean italic, boolean outline, boolean shadow, boolean whiteChar, int resolution) {
		throw new UnsupportedOperationException("soft font images: no soft font is registered");
	}

	public BitmapImage getBitmapImage() {
		throw new UnsupportedOperationException("soft font images: no soft font is registered");
	}

	public Position getFontOffset() {
		throw new UnsupportedOperationException("soft font metrics: no soft font is registered");
	}

	public double getFontAscent() {
		throw new UnsupportedOperationException("soft font metrics: no soft font is registered");
	}

	public double getFontDescent() {
		throw new UnsupportedOperationException("soft font metrics: no soft font is registered");
	}

	public double getFontWidth() {
		throw new UnsupportedOperationException("soft font metrics: no soft font is registered");
	}
}
