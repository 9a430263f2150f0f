/*
 * Sorts character-encoding names into Unicode and Shift-JIS families by looking them up,
 * case-insensitively, in two fixed tables built once when the class loads. It also wraps
 * conversions between String and byte arrays and reports the runtime's encoding names.
 * getAppropriateEncoding calls equalsCodeSystemType, which calls the Shift-JIS lookup, and it
 * falls back to getDefaultEncodingName when a name is missing. Every member is static and the
 * constructor is private, so the class is used without instances.
 */
package jp.co.cybelio.io;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Locale;

/**
 * <code>CharacterEncoding</code>
 * 文字エンコードハンドリングクラス。
 *
 */
public class CharacterEncoding {

	/**
	 * CVSリビジョン
	 */
	public static final String cvsid = "$Revision: 8.2 $";

	/**
	 * Unicodeエンコード名
	 */
	private static final Hashtable UNICODE_ENCODING_NAMES = getUnicodeEncodingNames();

	/**
	 * Shift-JISエンコード名
	 */
	private static final Hashtable SHIFTJIS_ENCODING_NAMES = getShiftJISEncodingNames();

	/**
	 * インスタンスを生成する。
	 */
	private CharacterEncoding() {
		super();
	}

	/**
	 * Unicodeエンコード名Hashtableを生成する。
	 * @return Unicodeエンコード名Hashtable
	 */
	private static Hashtable getUnicodeEncodingNames() {
		// Only the keys matter, because both lookups use containsKey and never read the stored
		// values. Keys must be lowercase, because each lookup lowercases the name before
		// searching.
		Hashtable encodingNames = new Hashtable();

		encodingNames.put("utf8", "");
		encodingNames.put("utf-8", "");

		encodingNames.put("utf16", "");
		encodingNames.put("utf-16", "");
		encodingNames.put("utf-16be", "");
		encodingNames.put("utf-16le", "");
		encodingNames.put("x-utf-16be", "");
		encodingNames.put("x-utf-16le", "");

		encodingNames.put("unicode", "");
		encodingNames.put("unicodebig", "");
		encodingNames.put("unicodebigunmarked", "");
		encodingNames.put("unicodelittle", "");
		encodingNames.put("unicodelittleunmarked", "");
		encodingNames.put("unicode-1-1", "");
		encodingNames.put("unicode-1-1-utf-8", "");
		encodingNames.put("iso-10646-ucs-2", "");

		return encodingNames;
	}

	/**
	 * 指定したエンコードがUnicode系エンコードであるか否かを返す。
	 * @param encodingName エンコード名
	 * @return Unicode系エンコードなら<code>true</code>
	 */
	public static boolean isUnicodeEncoding(String encodingName) {
		// Lowercasing with a fixed locale keeps the match independent of the default locale, so
		// "UTF-8" becomes "utf-8" and is found. A null name throws NullPointerException.
		return (UNICODE_ENCODING_NAMES.containsKey(encodingName.toLowerCase(Locale.US)));
	}

	/**
	 * Shift-JISエンコード名Hashtableを生成する。
	 * @return Shift-JISエンコード名Hashtable
	 */
	private static Hashtable getShiftJISEncodingNames() {
		// The keys are lowercase for the same reason as the Unicode table, since
		// isShiftJISEncoding lowercases the name before looking it up.
		Hashtable encodingNames = new Hashtable();

		encodingNames.put("sjis", "");
		encodingNames.put("ms932", "");
		encodingNames.put("cp942", "");
		encodingNames.put("cp942c", "");
		encodingNames.put("cp943", "");
		encodingNames.put("cp943c", "");
		encodingNames.put("windows-31j", "");
		encodingNames.put("cswindows31j", "");
		encodingNames.put("shift_jis", "");
		encodingNames.put("csshiftjis", "");
		encodingNames.put("x-sjis", "");
		encodingNames.put("ms_kanji", "");
		encodingNames.put("シフト符号化表現", "");
		encodingNames.put("pck", "");

		return encodingNames;
	}

	/**
	 * 指定したエンコードがShift-JIS系エンコードであるか否かを返す。
	 * @param encodingName エンコード名
	 * @return Shift-JIS系エンコードなら<code>true</code>
	 */
	public static boolean isShiftJISEncoding(String encodingName) {
		// The name is lowercased under the Japanese locale, so "Windows-31J" matches
		// "windows-31j". A name outside the table, such as "EUC-JP", gives false.
		return (SHIFTJIS_ENCODING_NAMES.containsKey(encodingName.toLowerCase(Locale.JAPAN)));
	}

	/**
	 * 指定された2つのエンコード名が指す文字エンコードが同系統の
	 * 文字エンコードであるか否かを返す。
	 * @param encodingName1 エンコード名
	 * @param encodingName2 エンコード名
	 * @return 同系統の文字エンコードならtrue、それ以外ならfalse
	 */
	public static boolean equalsCodeSystemType(String encodingName1, String encodingName2) {
		// Returns true only when both names belong to the Shift-JIS family. Any other pair gives
		// false, including two Unicode names or the same non-Shift-JIS name twice.
		return (isShiftJISEncoding(encodingName1) && isShiftJISEncoding(encodingName2));
	}

	/**
	 * 指定された文字エンコードのうち、適切なエンコードを返す。
	 * @param appropriateEncodingName 適切な文字エンコード
	 * @param tempEncodingName テンポラリエンコード
	 * @return 適切な文字エンコード
	 */
	public static String getAppropriateEncoding(String appropriateEncodingName, String tempEncodingName) {
		// A null or empty name is replaced by the runtime default before the comparison.
		if (appropriateEncodingName == null || appropriateEncodingName.length() == 0) {
			appropriateEncodingName = getDefaultEncodingName();
		}
		if (tempEncodingName == null || tempEncodingName.length() == 0) {
			tempEncodingName = getDefaultEncodingName();
		}

		// For example, ("MS932", "SJIS") are both Shift-JIS, so "MS932" is returned, while
		// ("UTF-8", "SJIS") returns "SJIS".
		if (equalsCodeSystemType(appropriateEncodingName, tempEncodingName)) {
			return appropriateEncodingName;
		}
		else {
			return tempEncodingName;
		}
	}

	/**
	 * <code>String</code>からデフォルトエンコードで<code>byte[]</code>へ変換する。
	 * @param s <code>String</code>
	 * @return <code>byte[]</code>
	 */
	public static byte[] encode(String s) {
		// Uses the platform default charset, so the resulting bytes can differ between
		// environments.
		return s.getBytes();
	}

	/**
	 * <code>String</code>からエンコードを指定して<code>byte[]</code>へ変換する。
	 * @param s <code>String</code>
	 * @param encodingName エンコード名
	 * @return <code>byte[]</code>
	 * @throws UnsupportedEncodingException サポートされていない文字エンコードの場合
	 */
	public static byte[] encode(String s, String encodingName) throws UnsupportedEncodingException {
		return s.getBytes(encodingName);
	}

	/**
	 * <code>byte[]</code>からデフォルトエンコードで<code>String</code>へ変換する。
	 * @param b <code>byte[]</code>
	 * @return <code>String</code>
	 */
	public static String decode(byte[] b) {
		return new String(b);
	}

	/**
	 * <code>byte[]</code>からエンコードを指定して<code>String</code>へ変換する。
	 * @param b <code>byte[]</code>
	 * @param encodingName エンコード名
	 * @return <code>String</code>
	 * @throws UnsupportedEncodingException サポートされていない文字エンコードの場合
	 */
	public static String decode(byte[] b, String encodingName) throws UnsupportedEncodingException {
		return new String(b, encodingName);
	}

	/**
	 * Java実行環境のデフォルトエンコードを返す。
	 * @return　実行環境のデフォルトエンコード
	 */
	public static String getDefaultEncodingName() {
		// A writer built without a charset uses the platform default, and getEncoding reports its
		// name. The byte buffer only serves as a throwaway target.
		return new OutputStreamWriter(new ByteArrayOutputStream()).getEncoding();
	}

	/**
	 * 指定したエンコード名に対して正規化されたエンコード名を返す。
	 * @param encodingName エンコード名
	 * @return　正規化されたエンコード名
	 * @throws UnsupportedEncodingException サポートされていない文字セットの場合
	 */
	public static String getCanonicalEncodingName(String encodingName) throws UnsupportedEncodingException {
		// The constructor throws UnsupportedEncodingException for an unknown name. Otherwise the
		// name the writer reports is returned, so different aliases of one charset yield the same
		// name.
		return new OutputStreamWriter(new ByteArrayOutputStream(), encodingName).getEncoding();
	}
}
