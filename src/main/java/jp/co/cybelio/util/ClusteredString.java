package jp.co.cybelio.util;

import java.util.function.IntUnaryOperator;

/**
 * 利用者が一文字と見なす単位 (クラスタ) に区切った文字列.
 * <p>
 * A cluster is one base code point (a surrogate pair counts as one) followed by every secondary
 * code point that joins it: combining marks (general categories Mn, Mc and Me, which include the
 * variation selectors U+FE00-U+FE0F and the ideographic variation selectors U+E0100-U+E01EF) and
 * the Thai secondaries, among them SARA AM. A secondary at the very start of the text has no base
 * and forms a cluster of its own.
 * <p>
 * All indices of the CharSequence methods and of the other index methods are cluster indices.
 * {@link #charAt(int)} returns the first char of a cluster, so a supplementary character gives
 * its high surrogate. {@link #toString()} returns the full text.
 */
public class ClusteredString implements CharSequence {

	/** 全体の文字列 */
	private String fullString;

	/** クラスタの開始位置 (char 単位). 末尾に全体の長さを持つので要素数はクラスタ数 + 1 */
	private int[] starts;

	/** decode で置き換えたクラスタの数 */
	private int localAlternative;

	/**
	 * 文字列をクラスタに区切って保持する.
	 * @param str 文字列
	 */
	public ClusteredString(String str) {
		setString(str);
	}

	/**
	 * 文字列を置き換える. decode による置き換え数は 0 に戻る.
	 * @param str 文字列
	 */
	public void setString(String str) {
		cluster(str);
		// The count is reset after clustering, so append and decode keep the earlier count while
		// setString clears it.
		localAlternative = 0;
	}

	/**
	 * 文字列を末尾に追加する. 先頭の結合文字は直前のクラスタに加わる.
	 * @param str 追加する文字列
	 */
	public void append(String str) {
		// The whole text is clustered again, so a leading secondary in str joins the last existing
		// cluster. The cost grows with the full length.
		cluster(fullString + str);
	}

	/** Splits the text into clusters. */
	private void cluster(String str) {
		// There is at most one cluster per char, plus one slot for the end sentinel.
		int[] work = new int[str.length() + 1];
		int count = 0;
		int pos = 0;
		while (pos < str.length()) {
			int cp = str.codePointAt(pos);
			// The first code point always opens a cluster, even when it is a secondary.
			if (count == 0 || !isSecondaryCodePoint(cp)) {
				work[count++] = pos;
			}
			pos += Character.charCount(cp);
		}
		// The sentinel lets starts[i + 1] end cluster i. An empty string gives starts {0} and
		// length 0.
		work[count] = str.length();
		starts = new int[count + 1];
		System.arraycopy(work, 0, starts, 0, count + 1);
		fullString = str;
	}

	/**
	 * @return クラスタ数
	 */
	public int length() {
		return starts.length - 1;
	}

	/**
	 * @param index クラスタ位置
	 * @return クラスタの先頭の char
	 */
	public char charAt(int index) {
		return fullString.charAt(starts[index]);
	}

	/**
	 * @param start 開始クラスタ位置 (含む)
	 * @param end 終了クラスタ位置 (含まない)
	 * @return 部分クラスタ文字列
	 */
	public ClusteredString subSequence(int start, int end) {
		// start == end gives an empty string, and end may equal length() because of the sentinel.
		return new ClusteredString(fullString.substring(starts[start], starts[end]));
	}

	/**
	 * @param start 開始クラスタ位置
	 * @return start から末尾までの部分クラスタ文字列
	 */
	public ClusteredString subSequence(int start) {
		return subSequence(start, length());
	}

	/**
	 * @param index クラスタ位置
	 * @return クラスタの基底文字のコードポイント
	 */
	public int codePointAt(int index) {
		return fullString.codePointAt(starts[index]);
	}

	/**
	 * @param index クラスタ位置
	 * @return 基底文字に続くコードポイント (異体字セレクタ, 結合文字). ない場合は null
	 */
	public int[] additionalCodePointsAt(int index) {
		int from = starts[index];
		// This skips the base code point, which takes two chars when it is supplementary. When
		// nothing follows the base, from reaches to.
		from += Character.charCount(fullString.codePointAt(from));
		int to = starts[index + 1];
		if (from >= to) {
			return null;
		}
		// Example: "e" followed by U+0301 gives {0x301}.
		return fullString.substring(from, to).codePoints().toArray();
	}

	/**
	 * @param index クラスタ位置
	 * @return クラスタ全体の文字列
	 */
	public String getStringClusterAt(int index) {
		return fullString.substring(starts[index], starts[index + 1]);
	}

	/**
	 * @return 各クラスタの基底文字だけをつなげた文字列
	 */
	public String getBaseString() {
		StringBuilder sb = new StringBuilder(fullString.length());
		for (int i = 0; i < length(); i++) {
			sb.appendCodePoint(codePointAt(i));
		}
		return sb.toString();
	}

	/**
	 * @return 結合文字, 異体字セレクタを含む全体の文字列
	 */
	public String getFullString() {
		return fullString;
	}

	/**
	 * 異体字セレクタを解釈しない環境向けの文字列.
	 * @return 全体の文字列から異体字セレクタ (U+180B-U+180D, U+FE00-U+FE0F, U+E0100-U+E01EF)
	 *         を除いたもの
	 */
	public String getCompatibleString() {
		StringBuilder sb = new StringBuilder(fullString.length());
		for (int pos = 0; pos < fullString.length();) {
			int cp = fullString.codePointAt(pos);
			if (!isVariationSelector(cp)) {
				sb.appendCodePoint(cp);
			}
			pos += Character.charCount(cp);
		}
		return sb.toString();
	}

	/**
	 * @return decode で基底文字を置き換えたクラスタの数. 置き換えがなければ 0
	 */
	public int getLocalAlternative() {
		return localAlternative;
	}

	/**
	 * 各クラスタの基底文字を変換器で置き換える. 置き換えたクラスタを数え,
	 * {@link #getLocalAlternative()} に加える.
	 * The parameter has the type of VfrPrintDriver.getCharConverter(), which is Object so far; the
	 * converter must be an IntUnaryOperator that maps a code point to its replacement and returns
	 * the code point itself when it is not converted.
	 * @param converter コードポイントの変換 (IntUnaryOperator)
	 */
	public void decode(Object converter) {
		// A converter of another type throws ClassCastException. A null converter fails at the
		// first cluster.
		IntUnaryOperator map = (IntUnaryOperator) converter;
		StringBuilder sb = new StringBuilder(fullString.length());
		int changed = 0;
		for (int i = 0; i < length(); i++) {
			int cp = codePointAt(i);
			int alt = map.applyAsInt(cp);
			if (alt != cp) {
				changed++;
			}
			sb.appendCodePoint(alt);
			// The cluster's secondaries are copied unchanged after the replaced base.
			sb.append(fullString, starts[i] + Character.charCount(cp), starts[i + 1]);
		}
		// Re-clustering is needed because a replacement can change the char count or be a
		// secondary itself, which moves the cluster starts.
		if (changed > 0) {
			cluster(sb.toString());
			// The count accumulates across decode calls until setString resets it.
			localAlternative += changed;
		}
	}

	/**
	 * 基底文字が半角か ({@link UnicodeCharacter} の規則による).
	 * @param index クラスタ位置
	 * @return 半角の場合 true
	 */
	public boolean isHalfWidth(int index) {
		return UnicodeCharacter.isHalfWidthCode(codePointAt(index));
	}

	/**
	 * タイ文字のクラスタが幅を持つ第二文字 (SARA AM) を含むか.
	 * @param index クラスタ位置
	 * @return 含む場合 true
	 */
	public boolean hasThai2ndWithWidth(int index) {
		// The search starts at 1 so the base char itself is never matched.
		return isThai(charAt(index)) && getStringClusterAt(index).indexOf(ThaiFormatConverter.SARA_AM, 1) > 0;
	}

	/**
	 * @return 全体の文字列 (charAt で並ぶクラスタ先頭の char ではない)
	 */
	@Override
	public String toString() {
		return fullString;
	}

	/**
	 * @param cp コードポイント
	 * @return 漢字の異体字セレクタ (IVS, U+E0100-U+E01EF) の場合 true
	 */
	public static boolean isIVS(int cp) {
		return cp >= 0xE0100 && cp <= 0xE01EF;
	}

	/** Variation selectors: Mongolian free variation selectors, VS1-VS16 and VS17-VS256. */
	private static boolean isVariationSelector(int cp) {
		return (cp >= 0x180B && cp <= 0x180D) || (cp >= 0xFE00 && cp <= 0xFE0F) || isIVS(cp);
	}

	/**
	 * 直前の文字と同じクラスタに入るコードポイントか.
	 * @param cp コードポイント
	 * @return 結合文字 (Mn, Mc, Me. 異体字セレクタを含む) またはタイ文字の第二文字の場合 true
	 */
	public static boolean isSecondaryCodePoint(int cp) {
		// The int overload of getType also covers supplementary code points, so the U+E0100
		// selectors join clusters.
		int type = Character.getType(cp);
		return type == Character.NON_SPACING_MARK || type == Character.COMBINING_SPACING_MARK
				|| type == Character.ENCLOSING_MARK || cp == ThaiFormatConverter.SARA_AM;
	}

	/**
	 * @param c 文字
	 * @return タイ文字ブロック (U+0E00-U+0E7F) の場合 true
	 */
	public static boolean isThai(char c) {
		return ThaiFormatConverter.isThaiCharacter(c);
	}

	/**
	 * タイ文字の第二文字 (基底文字に重ねる上下の母音, 声調記号など, および SARA AM) か.
	 * @param c 文字
	 * @return U+0E31, U+0E33-U+0E3A, U+0E47-U+0E4E の場合 true
	 */
	public static boolean isThaiSecondary(char c) {
		// Clustering does not use this test. It relies on general categories plus SARA AM.
		return c == 0x0E31 || (c >= 0x0E33 && c <= 0x0E3A) || (c >= 0x0E47 && c <= 0x0E4E);
	}

	/**
	 * クラスタが空白か.
	 * @param chars クラスタの char 配列
	 * @return 基底文字が {@link UnicodeCharacter#isWhitespace(int)} の場合 true
	 */
	public static boolean isWhiteSpace(char[] chars) {
		// An empty array throws here.
		return UnicodeCharacter.isWhitespace(Character.codePointAt(chars, 0));
	}
}
