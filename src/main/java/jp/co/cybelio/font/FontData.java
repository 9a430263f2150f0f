/*
 * Holds one registered font's family name, its character-set category and its pitch, and answers
 * queries about them. FontManager builds each instance through the package-private constructor and
 * setters, then calls cutSpacesInFontName once, so the space-free name exists only after that
 * step. Instances sort by family name. ofName matches names while ignoring ASCII and ideographic
 * spaces.
 */
package jp.co.cybelio.font;

import java.io.Serializable;

/**
 * フォントデータを保持します。
 */
public class FontData implements Comparable, Serializable {
	/**
	 * 太字の指定に使用します。
	 */
	public static final int BOLD = 1;
	/**
	 * 斜体文字の指定に使用します。
	 */
	public static final int ITALIC = 2;
	/**
	 * 太字斜体の指定に使用します。
	 */
	public static final int BOLD_ITALIC = 4;
	/**
	 * 2バイトコード検索用の定数です。
	 */
	public static final int LOCALE = 1;
	/**
	 * 1バイトコード検索用の定数です。
	 */
	public static final int ASCII = 2;

	/**
	 * 基本ラテン文字セットの指定に使用します。
	 */
	public static final String LATIN_BASIC = "LATIN0";
	/**
	 * ラテン文字補助セット１の指定に使用します。
	 */
	public static final String LATIN_1 = "LATIN1";
	/**
	 * ラテン文字補助セットＡの指定に使用します。
	 */
	public static final String LATIN_EXTENDED_A = "LATINA";
	/**
	 * ラテン文字補助セットＢの指定に使用します。
	 */
	public static final String LATIN_EXTENDED_B = "LATINB";
	/**
	 * 簡体中国字セットの指定に使用します。
	 */
	public static final String CHINESE_SIMPLIFIED = "ZHS";
	/**
	 * 繁体中国字セットの指定に使用します。
	 */
	public static final String CHINESE_TRANDITIONAL = "ZHT";
	/**
	 * 日本語字セットの指定に使用します。
	 */
	public static final String JAPANESE = "JA";
	/**
	 * 韓国字セットの指定に使用します。
	 */
	public static final String KOREAN = "KO";
	/**
	 * 記号字セットの指定に使用します。
	 */
	public static final String SYMBOL = "SB";
	/**
	 * 私用外字領域、符号領域を含むフォントの指定に使用します。
	 */
	public static final String PRIVATE = "EUDC";
	/**
	 * フォントデータを種類ごとに分けた際のカテゴリ名を定義します。
	 */
	public static final String[] CATEGORIES = {
		LATIN_BASIC,
		LATIN_1,
		LATIN_EXTENDED_A,
		LATIN_EXTENDED_B,
		CHINESE_SIMPLIFIED,
		CHINESE_TRANDITIONAL,
		JAPANESE,
		KOREAN,
		SYMBOL
	};

	String familyName = "";
	/**
	 * Stays null until cutSpacesInFontName runs, so getNameWithoutSpaces returns null for an
	 * instance built without that call.
	 */
	String nameWithoutSpaces = null;
	/**
	 * Every font starts in the basic Latin category until setCategory is called.
	 */
	String category = LATIN_BASIC;
	boolean monospace = false;
	
	FontData(String familyName) {
		this.familyName = familyName;
	}

	/**
	 * フォントを比較します。
	 * 
     * @param o 比較対象のフォントデータ
	 * @return フォントデータの比較結果		
	 */
	public int compareTo(Object o) {
		// Any object that is not a FontData compares as equal and returns 0 rather than throwing.
		if (o instanceof FontData == false) {
			return 0;
		}
		// Order is the case-sensitive String order of family names, which is what Collections.sort
		// uses in FontManager.getRegisteredFonts.
		return familyName.compareTo(((FontData) o).familyName);
	}

	void setCategory(String category) {
		this.category = category;
	}

	void setMonospace(boolean monospace) {
		this.monospace = monospace;
	}

	void cutSpacesInFontName() {
		// Only the ASCII space and the ideographic space U+3000 are dropped, while tabs and other
		// whitespace stay; "Mono Sans" becomes "MonoSans".
		nameWithoutSpaces = "";
		for (int i = 0; i < familyName.length(); i++) {
			char c = familyName.charAt(i);
			if (c == ' ' || c == '　') {
				continue;
			}
			nameWithoutSpaces = nameWithoutSpaces + c;
		}
	}
	
	@Override
	public String toString() {
		return familyName;
	}

	/**
	 * フォント名を取得します。
	 * 
	 * @return フォント名
	 */
	public String getFamilyName() {
		return familyName;
	}

	/**
	 * フォントのカテゴリー名を取得します。
	 * 
	 * @return カテゴリー名
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * 空白文字を排除したフォント名を取得します。
	 * 
	 * @return 空白文字を排除したフォント名
	 */
	public String getNameWithoutSpaces() {
		return nameWithoutSpaces;
	}

	/**
	 * フォントが固定ピッチか否かの情報を取得します。
	 * 
	 * @return フォントが固定ピッチの場合はtrue
	 */
	public boolean isMonospace() {
		return monospace;
	}
	
	/**
	 * 私用外字フォントか否かの情報を取得します。
	 * 
	 * @return 私用外字フォントの場合はtrue
	 */
	public boolean isPrivateFont() {
		// The match ignores case, so a family spelled "eudc" also counts as the private font.
		return familyName.equalsIgnoreCase(PRIVATE) ? true : false;
	}
	
	/**
	 * 指定したフォント名が此のデータに合致するか否かをチェックします。
	 * 
	 * @param name 比較するフォント名
	 * @return 合致する場合はtrue
	 */
	public boolean ofName(String name) {
		if (name == null) {
			return false;
		}

		// Walks both names together, skipping ASCII and ideographic spaces in each, and needs
		// every remaining character to be equal with case kept; family "Mono Sans" matches
		// "MonoSans" and "M ono Sans" but not "mono sans".
		int length = familyName.length();
		int targetLength = name.length();

		int j = 0;
		for (int i = 0; i < length; i++) {
			char t = familyName.charAt(i);
			if (t == ' ' || t == '　') {
				continue;
			}

			// j carries over between outer iterations, so each family character is compared only
			// with the next non-space character of name after the previous match.
			for (; j < targetLength; j++) {
				char s = name.charAt(j);
				if (s == ' ' || s == '　') {
					continue;
				} else if (t == s) {
					break;
				} else {
					return false;
				}
			}

			// name ran out of non-space characters before the family did; for family "Mono Sans"
			// and name "Mono", this fires at 'S'.
			if (j == targetLength) {
				return false;
			}

			// Step past the matched character of name so the next family character is compared
			// with the one after it.
			j++;
		}
			
		// Leftover target characters other than spaces after the family name ends cause a mismatch,
		// so "Arial" does not match "Arial Black".
		for (; j < targetLength; j++) {
			char s = name.charAt(j);
			if (s != ' ' && s != '　') {
				return false;
			}
		}
		return true;
	}

	/**
	 * 指定したフォントCJKフォントか否かをチェックします。
	 * 
	 * @return CJKフォントの場合true
	 */
	public boolean isCJK() {
		// Only the four Chinese, Japanese and Korean categories count; the symbol, private and
		// Latin categories return false.
		return category.equals(CHINESE_SIMPLIFIED)
			|| category.equals(CHINESE_TRANDITIONAL)
			|| category.equals(JAPANESE)
			|| category.equals(KOREAN);
	}

	/**
	 * 指定したフォントがラテン文字フォントか否かをチェックします。
	 * 
	 * @return ラテン文字フォントの場合はtrue
	 */
	public boolean isLatin() {
		// A prefix test, so all four Latin constants (LATIN0, LATIN1, LATINA, LATINB) match.
		return category.startsWith("LATIN");
	}
}
