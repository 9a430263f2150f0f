package jp.co.cybelio.util;

/**
 * 文字の半角・全角とバイト長 (半角 1, 全角 2) を判定する.
 * <p>
 * Half-width code points are those that take one byte in the single-byte Japanese and Thai
 * character sets, plus the other half-width forms:
 * <ul>
 * <li>U+0000-U+007F (ASCII, control codes included)</li>
 * <li>U+00A5 YEN SIGN and U+203E OVERLINE (the JIS X 0201 forms of 0x5C and 0x7E)</li>
 * <li>U+0E00-U+0E7F (Thai, one byte in TIS-620)</li>
 * <li>U+FF61-U+FFDC (half-width katakana and hangul) and U+FFE8-U+FFEE (half-width symbols)</li>
 * </ul>
 * Every other code point is full-width: Latin-1 letters and symbols, Greek, Cyrillic, CJK,
 * full-width forms, private use (external characters) and the supplementary planes. The rule is
 * the same for every font: the font number and font names set here do not change it.
 * <p>
 * Byte lengths and character counts skip the secondary code points of
 * {@link ClusteredString#isSecondaryCodePoint(int)} (combining marks, variation selectors, Thai
 * secondaries), which take no cell of their own.
 */
public class UnicodeCharacter {

	/** 現在のフォント番号 */
	private int fontNum;

	/** フォント番号ごとの全角フォント名 */
	private String[] fontNames;

	/**
	 * @param cp コードポイント
	 * @return 半角の場合 true
	 */
	public boolean isHalfWidth(int cp) {
		return isHalfWidthCode(cp);
	}

	/** The half-width rule of this class, shared with ClusteredString. */
	static boolean isHalfWidthCode(int cp) {
		// Example: "A¥あ" has A and ¥ half-width and あ full-width.
		return cp <= 0x7F || cp == 0xA5 || cp == 0x203E
				|| (cp >= 0x0E00 && cp <= 0x0E7F)
				|| (cp >= 0xFF61 && cp <= 0xFFDC)
				|| (cp >= 0xFFE8 && cp <= 0xFFEE);
	}

	/**
	 * @param str 文字列
	 * @return バイト長 (半角 1, 全角 2, 第二文字 0 で数える)
	 */
	public int getBytesLength(String str) {
		int[] counts = getHalfWidthFullWidthCharCounts(str);
		// Example: "ABあ" counts 2 half-width and 1 full-width, so 2 + 1 * 2 = 4 bytes.
		return counts[0] + counts[1] * 2;
	}

	/**
	 * @param str 文字列
	 * @return {半角の文字数, 全角の文字数} (第二文字は数えない)
	 */
	public int[] getHalfWidthFullWidthCharCounts(String str) {
		int[] counts = new int[2];
		for (int pos = 0; pos < str.length();) {
			// Stepping by code point counts a surrogate pair as one full-width character, not two.
			int cp = str.codePointAt(pos);
			// Secondary code points are skipped, so a base letter with a combining mark counts as
			// one cell.
			if (!ClusteredString.isSecondaryCodePoint(cp)) {
				counts[isHalfWidth(cp) ? 0 : 1]++;
			}
			pos += Character.charCount(cp);
		}
		return counts;
	}

	/**
	 * 現在のフォント番号を設定する.
	 * @param fontNum フォント番号
	 */
	public void setFontNum(int fontNum) {
		this.fontNum = fontNum;
	}

	/**
	 * フォント番号ごとの全角フォント名を設定する.
	 * @param fontNames フォント名 (添字がフォント番号)
	 */
	public void setFontNames(String[] fontNames) {
		this.fontNames = fontNames;
	}

	/**
	 * @param cp コードポイント
	 * @return Java の空白 (Character.isWhitespace) かノーブレークスペースなどの
	 *         空白区切り文字 (Character.isSpaceChar) の場合 true
	 */
	public static boolean isWhitespace(int cp) {
		// isSpaceChar adds U+00A0 and similar no-break spaces, which isWhitespace leaves out. The
		// full-width space U+3000 passes isWhitespace.
		return Character.isWhitespace(cp) || Character.isSpaceChar(cp);
	}

	/**
	 * ロケールに依らずコードポイントごとに大文字にする. 長さは変わらない (ß などはそのまま).
	 * @param str 文字列
	 * @return 大文字にした文字列. null の場合は null
	 */
	public static String toUpperCase(String str) {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(str.length());
		for (int pos = 0; pos < str.length();) {
			int cp = str.codePointAt(pos);
			// Character.toUpperCase(int) maps one code point to one and ignores the locale.
			// String.toUpperCase, by contrast, turns ß into SS.
			sb.appendCodePoint(Character.toUpperCase(cp));
			pos += Character.charCount(cp);
		}
		return sb.toString();
	}
}
