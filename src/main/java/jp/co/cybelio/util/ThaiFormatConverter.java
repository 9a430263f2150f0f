package jp.co.cybelio.util;

/**
 * タイ文字の結合記号をグリフ配置用の文字に置き換える.
 * <p>
 * The output uses the Thai presentation forms in the private use area (U+F701-U+F70E,
 * U+F710-U+F71A) that Thai fonts carry for mark placement without a shaping engine. The rules,
 * applied from left to right, are:
 * <ul>
 * <li>After a consonant with an ascender (PO PLA, FO FA, FO FAN, LO CHULA), an upper vowel or
 * NIKHAHIT takes its left-shifted form (U+0E31 to U+F710, U+0E34-U+0E37 to U+F701-U+F704, U+0E47
 * to U+F712, U+0E4D to U+F711).</li>
 * <li>A tone mark (U+0E48-U+0E4C) with no upper vowel before it in the cluster, and not followed
 * by SARA AM, is lowered: U+F70A-U+F70E, or U+F705-U+F709 (low and left) after an ascender
 * consonant. A tone mark above an upper vowel or SARA AM stays high: unchanged, or U+F713-U+F717
 * (left) after an ascender consonant.</li>
 * <li>A lower vowel (U+0E38-U+0E3A) under a consonant with a descender (DO CHADA, TO PATAK) takes
 * its lowered form U+F718-U+F71A.</li>
 * <li>SARA AM after an ascender consonant is split into the left-shifted NIKHAHIT U+F711 and SARA
 * AA U+0E32. Elsewhere SARA AM is kept.</li>
 * </ul>
 */
public class ThaiFormatConverter {

	/** SARA AM */
	static final char SARA_AM = 0x0E33;

	/** NIKHAHIT */
	private static final char NIKHAHIT = 0x0E4D;

	/** SARA AA */
	private static final char SARA_AA = 0x0E32;

	/** 変換後の文字列 */
	private final String newStr;

	/**
	 * 文字列を変換する.
	 * @param str 変換元の文字列
	 */
	public ThaiFormatConverter(String str) {
		// The extra capacity allows for SARA AM splits, each of which adds one char. More splits
		// than that just grow the builder.
		StringBuilder sb = new StringBuilder(str.length() + 4);
		boolean ascender = false;
		boolean descender = false;
		boolean upperVowel = false;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// 0 stands for no next character. It is never SARA AM, so a final tone mark is judged
			// by upperVowel alone.
			char next = i + 1 < str.length() ? str.charAt(i + 1) : 0;
			if (c >= 0x0E01 && c <= 0x0E2E) {
				// consonant: a new cluster starts
				ascender = c == 0x0E1B || c == 0x0E1D || c == 0x0E1F || c == 0x0E2C;
				descender = c == 0x0E0E || c == 0x0E0F;
				// upperVowel is reset so that a tone mark is judged only within the current
				// consonant's cluster.
				upperVowel = false;
				sb.append(c);
			} else if (isUpperVowel(c)) {
				upperVowel = true;
				sb.append(ascender ? leftUpperVowel(c) : c);
			} else if (c >= 0x0E48 && c <= 0x0E4C) {
				// A tone mark before SARA AM stays high, because SARA AM carries NIKHAHIT above
				// the consonant.
				boolean high = upperVowel || next == SARA_AM;
				if (ascender) {
					// Example: MAI EK U+0E48 after PO PLA becomes U+F705 with no upper vowel
					// before it, or U+F713 with one.
					sb.append((char) (c - 0x0E48 + (high ? 0xF713 : 0xF705)));
				} else {
					sb.append(high ? c : (char) (c - 0x0E48 + 0xF70A));
				}
			} else if (c >= 0x0E38 && c <= 0x0E3A) {
				// Example: SARA UU U+0E39 under DO CHADA becomes U+F719.
				sb.append(descender ? (char) (c - 0x0E38 + 0xF718) : c);
			} else if (c == SARA_AM && ascender) {
				// SARA AM without an ascender falls to the last branch instead, which keeps it and
				// resets the cluster flags.
				sb.append((char) 0xF711).append(SARA_AA);
			} else {
				// any other character ends the cluster
				ascender = descender = upperVowel = false;
				sb.append(c);
			}
		}
		newStr = sb.toString();
	}

	/** Upper vowels and NIKHAHIT that sit where a low tone mark would go. */
	private static boolean isUpperVowel(char c) {
		return c == 0x0E31 || (c >= 0x0E34 && c <= 0x0E37) || c == 0x0E47 || c == NIKHAHIT;
	}

	/** Left-shifted form of an upper vowel. */
	private static char leftUpperVowel(char c) {
		switch (c) {
		case 0x0E31:
			return 0xF710;
		case 0x0E47:
			return 0xF712;
		case NIKHAHIT:
			return 0xF711;
		default:
			// This maps U+0E34-U+0E37 to U+F701-U+F704. Only upper vowels are passed in, so no
			// other char reaches here.
			return (char) (c - 0x0E34 + 0xF701);
		}
	}

	/**
	 * @return 変換後の文字列
	 */
	public String getNewStr() {
		return newStr;
	}

	/**
	 * 変換後の文字列で前の文字に重ねる結合文字か.
	 * @param cp コードポイント
	 * @return 上下の母音, 声調記号など (U+0E31, U+0E34-U+0E3A, U+0E47-U+0E4E) または
	 *         {@link #isChangedVocal(int)} の場合 true. SARA AM は false
	 */
	public boolean isCombinedNotSaraAM(int cp) {
		return cp == 0x0E31 || (cp >= 0x0E34 && cp <= 0x0E3A) || (cp >= 0x0E47 && cp <= 0x0E4E)
				|| isChangedVocal(cp);
	}

	/**
	 * @param str 文字列
	 * @return タイ文字を含む場合 true
	 */
	public static boolean isContainThaiCharacter(String str) {
		for (int i = 0; i < str.length(); i++) {
			if (isThaiCharacter(str.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param cp コードポイント
	 * @return タイ文字ブロック (U+0E00-U+0E7F) の場合 true
	 */
	public static boolean isThaiCharacter(int cp) {
		return cp >= 0x0E00 && cp <= 0x0E7F;
	}

	/**
	 * @param cp コードポイント
	 * @return SARA AM (U+0E33) の場合 true
	 */
	public static boolean isSaraAM(int cp) {
		return cp == SARA_AM;
	}

	/**
	 * 変換で置き換えた母音, 声調記号の文字か.
	 * @param cp コードポイント
	 * @return U+F701-U+F70E, U+F710-U+F71A の場合 true
	 */
	public static boolean isChangedVocal(int cp) {
		return (cp >= 0xF701 && cp <= 0xF70E) || (cp >= 0xF710 && cp <= 0xF71A);
	}

	/**
	 * SARA AM を NIKHAHIT と SARA AA の 2 文字に分ける.
	 * @param str 文字列
	 * @return 分けた文字列 (String)
	 */
	public static CharSequence divideSaraAM(String str) {
		// Unlike the constructor, this splits every SARA AM, whatever precedes it.
		return str.replace(String.valueOf(SARA_AM), new String(new char[] {NIKHAHIT, SARA_AA}));
	}
}
