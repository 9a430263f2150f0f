/*
 * Classifies single UTF-16 chars. isAlphabet tests fixed code ranges, while the other four methods
 * ask Character.getType for the char's Unicode general category. All methods are static and keep
 * no state, and a surrogate half gets the SURROGATE category, so it fails every category check.
 */
package jp.co.cybelio.text.character;

/**
 * Utility class: Unicodeを認識するユーティリティクラス
 */
public class UnicodeUtilities {
    /**
     * 「欧文文字」(Alphabet)のUnicodeの範囲であれば，ｔｒｕｅを返す
     * @param c 判定する文字
     */
    public static boolean isAlphabet(char c) {
        // Ranges are A–Z, a–z, Latin-1 letters U+00C0–U+00FF without × (U+00D7) and ÷ (U+00F7),
        // U+0100–U+01BF and U+01C4–U+0241, Greek U+0386 and U+0388–U+03FF, and Cyrillic
        // U+0400–U+0481 and U+048A–U+052F; digits are never included.
        return (((c >= 0x0041 && c <= 0x005a)
                    || (c >= 0x0061 && c <= 0x007a)
                    || (c >= 0x00c0 && c <= 0x00ff && c != 0x00f7 && c != 0x00d7)
                    || (c >= 0x0100 && c <= 0x01bf)
                    || (c >= 0x01c4 && c <= 0x0241)
                    || (c == 0x0386)
                    || (c >= 0x0388 && c <= 0x03ff)
                    || (c >= 0x0400 && c <= 0x0481)
                    || (c >= 0x048a && c <= 0x052f)));
    }
    /**
     * 「通常文字」(OrdinaryLetter)のUnicodeの範囲であれば，ｔｒｕｅを返す
     * @param c 判定する文字
     */
    public static boolean isOrdinaryLetter(char c) {
        // codePoint holds a general-category constant, not a code point; CJK ideographs are
        // OTHER_LETTER and so return false here.
        int codePoint = Character.getType(c);
        return codePoint == Character.UPPERCASE_LETTER
        || codePoint == Character.LOWERCASE_LETTER
        || codePoint == Character.TITLECASE_LETTER
        || codePoint == Character.MODIFIER_LETTER;
    }
    /**
     * 「半角数字」(DecimalNumber)のUnicodeの範囲であれば，ｔｒｕｅを返す
     * @param c 判定する文字
     */
    public  static boolean isDecimalNumber(char c) {
        // Any Nd char counts, so full-width '１' (U+FF11) passes as well as '1'.
        return Character.getType(c) == Character.DECIMAL_DIGIT_NUMBER;
    }
    /**
     * 「スペース」(Space)のUnicodeの範囲であれば，ｔｒｕｅを返す
     * @param c 判定する文字
     */
    public static boolean isSpace(char c) {
        // Only Zs chars count: ' ' and U+3000 pass, while tab and newline are control chars and
        // fail.
        return Character.getType(c) == Character.SPACE_SEPARATOR;
    }
    /**
     * 「外字」(Private)のUnicodeの範囲であれば，ｔｒｕｅを返す
     * @param c 判定する文字
     */
    public static boolean isPrivate(char c) {
        return Character.getType(c) == Character.PRIVATE_USE;
    }

}
