package jp.co.cybelio.fontfile.postscript.util;

import java.nio.charset.Charset;

/**
 * PostScript の CMap に合わせた文字コードの変換.
 * The character set follows the CMap name: "RKSJ" is windows-31J, "EUC" is EUC-JP, "UTF8" is
 * UTF-8, "UTF32" is UTF-32BE, and any other name (UCS2, UTF16 and the rest) is UTF-16BE.
 */
public class EncodeUtil {

	/** 変換できない文字は null を返す (代替文字なし) */
	public static final int REPLACEMENT_CODE_NULL = -1;

	/**
	 * コードポイントを CMap の文字コードのバイト列にする.
	 * @param cmap CMap 名
	 * @param codePoint コードポイント
	 * @param replacement 変換できない場合に代わりに変換するコードポイント.
	 *        {@link #REPLACEMENT_CODE_NULL} の場合は null を返す
	 * @return バイト列
	 */
	public static byte[] GetCodePointEncodedBytes(String cmap, int codePoint, int replacement) {
		Charset charset = Charset.forName(getCharsetName(cmap));
		// Character.toChars throws IllegalArgumentException for a value outside the Unicode code
		// point range.
		String str = new String(Character.toChars(codePoint));
		if (!charset.newEncoder().canEncode(str)) {
			// -1 is never a valid code point, so it cannot clash with a real replacement.
			if (replacement == REPLACEMENT_CODE_NULL) {
				return null;
			}
			// The replacement is not tested; if it cannot be encoded either, getBytes writes the
			// charset's default replacement bytes.
			str = new String(Character.toChars(replacement));
		}
		return str.getBytes(charset);
	}

	/** Character set of a CMap name. */
	private static String getCharsetName(String cmap) {
		if (cmap.contains("RKSJ")) {
			return "windows-31J";
		} else if (cmap.contains("EUC")) {
			return "EUC-JP";
		} else if (cmap.contains("UTF8")) {
			return "UTF-8";
		} else if (cmap.contains("UTF32")) {
			return "UTF-32BE";
		}
		return "UTF-16BE";
	}
}
