package jp.co.cybelio.forme2.core.kumihan.font;

/**
 * 組版用の文字メトリクスです。
 */
public class CharMetrix {

	private static final String TODO = "CharMetrix: Text frames in printed forms: the forme2 text-area engine";

	/**
	 * フォントのアセントを返します。
	 */
	public double getAscent(String fontName, int style, float size) {
		throw new UnsupportedOperationException(TODO);
	}

	/**
	 * フォント読み込みエラーのログを出力します。
	 */
	public void flushFontReadErrorLog(boolean flush) {
		throw new UnsupportedOperationException(TODO);
	}
}
