/*
 * Normalizes numeric text to a plain decimal string and formats numbers without exponent or
 * trailing zeros.
 */
package jp.co.cybelio.util;

import java.math.BigDecimal;

/**
 * 数値を表す文字列の扱い.
 */
public class NumberString {
	/**
	 * 全角の数字・符号・小数点を半角にし、桁区切りのカンマを除いて数値の文字列にする.
	 * 数値として読めないときは "0".
	 * @param str 文字列
	 * @param trimSpace 空白文字(全角空白を含む)を除くか
	 */
	public static String getNumberString(String str, boolean trimSpace) {
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c >= '\uFF01' && c <= '\uFF5E') {
				// Full-width forms shift down by 0xFEE0: "１" U+FF11 becomes "1" U+0031.
				c = (char)(c - 0xFEE0);
			}
			if (c == ',' || (trimSpace && (Character.isWhitespace(c) || c == '\u3000'))) {
				continue;
			}
			sb.append(c);
		}
		try {
			// "1,234" gives "1234"; empty or non-numeric text gives "0".
			return new BigDecimal(sb.toString()).toPlainString();
		} catch (NumberFormatException e) {
			return "0";
		}
	}

	/**
	 * 値を文字列にする. nullは既定値、数値は指数表記と末尾の0を除いた形.
	 */
	public static String toString(Object obj, String def) {
		if (obj == null) {
			return def;
		}
		if (obj instanceof Number) {
			try {
				BigDecimal d = new BigDecimal(obj.toString()).stripTrailingZeros();
				// 100 strips to 1E+2, scale -2, reset to 0 giving "100"; 1.50 gives "1.5".
				return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
			} catch (NumberFormatException e) {
				// Values like NaN fail to parse and are returned as their own text.
				return obj.toString();
			}
		}
		return obj.toString();
	}
}
