/*
 * Parses a trimmed color code string into a Color through Color.decode.
 */
package jp.co.cybelio.util;

import java.awt.Color;

/**
 * 設定値の変換.
 */
public class DataConvertor {
	/**
	 * "#RRGGBB"、"0xRRGGBB" または10進数の色コードを色にする.
	 */
	public static Color getColor(String code) {
		return Color.decode(code.trim());
	}
}
