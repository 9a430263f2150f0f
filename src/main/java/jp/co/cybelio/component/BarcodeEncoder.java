/*
 * Turns a report field's value into one-dimensional barcode data. valueOf reads the string from
 * the converted field buffer at rpIdx. For zxing kinds, encode first picks a writer by kind, then
 * passes the value as completed by contents, and gets back module flags. humanText gives the
 * printed text, and customerBars builds the customer barcode's bar-type string without zxing.
 * checkDigit is shared by humanText and contents, and no method keeps state between calls.
 */
package jp.co.cybelio.component;

import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.OneDimensionalCodeWriter;
import com.google.zxing.oned.UPCEWriter;

import jp.co.cybelio.vfreport.FieldBuffer;
import jp.co.cybelio.vfreport.FieldData;

/**
 * <pre>
 * 1次元バーコードの符号化です。
 * 
 * バーコードの種類(BasicPropBarcode.nKind):
 *   0:JAN13(EAN-13)  1:JAN8(EAN-8)  2:ITF  3:CODE39  4:NW7(CODABAR)  5:CODE128
 *   6:UPC-A  7:カスタマバーコード  8:UPC-E  9:CODE93  10:GS1-128  11:ITF-14
 * カスタマバーコード以外はzxingで符号化します。チェックデジットを省いた値には
 * チェックデジットを付けます。
 * </pre>
 */
final class BarcodeEncoder {

	/** カスタマバーコードの種類 */
	static final int CUSTOMER = 7;

	/** カスタマバーコードのバー: 1 ロング、2 上に伸びるセミロング、3 下に伸びるセミロング、4 タイミング */
	private static final String[] CUSTOMER_BARS = {
		"144", "114", "132", "312", "123", "141", "321", "213", "231", "411", // 0-9
		"414", // -
		"324", "342", "234", "432", "243", "423", "441", "111" // CC1-CC8
	};

	/** カスタマバーコードのデータ部の文字数 */
	private static final int CUSTOMER_LENGTH = 20;

	/**
	 * 出力する値: 旧形式に変換したフィールドのバッファ(VrsOutで設定した値)。値がなければ空文字列。
	 */
	static String valueOf(AbstractBasicProperties prop) {
		// instanceof is false for null too, so a missing converted value also gives the empty
		// string.
		if (!(prop.converted instanceof FieldData)) {
			return "";
		}
		FieldBuffer[] buff = ((FieldData) prop.converted).Buff;
		// Guards against an rpIdx past the end of the buffer array and against null entries, so a
		// field with no output value yields "".
		if (buff == null || buff.length <= prop.rpIdx || buff[prop.rpIdx] == null
				|| buff[prop.rpIdx].strImage == null) {
			return "";
		}
		return buff[prop.rpIdx].strImage.getFullString();
	}

	/**
	 * 値を符号化してモジュールの列(trueがバー)を返す。
	 *
	 * @throws IllegalArgumentException 種類が受け付けない文字や桁数のとき
	 */
	static boolean[] encode(int kind, String value) {
		// The writer is chosen before contents runs, so an unknown kind, including CUSTOMER (7),
		// throws before the value is checked; customer barcodes must go through customerBars
		// instead.
		return writer(kind).encode(contents(kind, value));
	}

	/**
	 * 人が読む文字(チェックデジットを含む)
	 */
	static String humanText(int kind, String value) {
		switch (kind) {
			case 0:
				// Only the short form gets a digit appended; any other length is shown as given.
				return value.length() == 12 ? value + checkDigit(value) : value;
			case 1:
				return value.length() == 7 ? value + checkDigit(value) : value;
			case 6:
				return value.length() == 11 ? value + checkDigit(value) : value;
			case 11:
				// ITF-14 shows exactly what is encoded: 13 digits gain a check digit, 14 pass
				// through, and other lengths throw here as well.
				return contents(kind, value);
			default:
				return value;
		}
	}

	/**
	 * 符号化する文字列(種類ごとの補い)
	 */
	private static String contents(int kind, String value) {
		switch (kind) {
			case 4:
				// NW7 needs start and stop characters; A is used when they are missing.
				if (value.length() > 0 && "ABCD".indexOf(Character.toUpperCase(value.charAt(0))) < 0) {
					// For example "12345" becomes "A12345A"; a value starting with A to D (either
					// case) is passed unchanged, and an empty value stays empty.
					return "A" + value + "A";
				}
				return value;
			case 6:
				// UPC-A is EAN-13 with a leading 0.
				return "0" + value;
			case 10:
				// GS1-128 starts with FNC1.
				return "\u00f1" + value;
			case 11:
				// ITF-14: 13 digits get the modulus 10 check digit.
				if (value.length() == 13) {
					return value + checkDigit(value);
				}
				if (value.length() != 14) {
					throw new IllegalArgumentException("ITF-14 needs 13 or 14 digits: " + value);
				}
				return value;
			default:
				return value;
		}
	}

	/**
	 * A new writer is created on each call.
	 */
	private static OneDimensionalCodeWriter writer(int kind) {
		switch (kind) {
			case 0:
			case 6:
				return new EAN13Writer();
			case 1:
				return new EAN8Writer();
			case 2:
			case 11:
				return new ITFWriter();
			case 3:
				return new Code39Writer();
			case 4:
				return new CodaBarWriter();
			case 5:
			case 10:
				return new Code128Writer();
			case 8:
				return new UPCEWriter();
			case 9:
				return new Code93Writer();
			default:
				throw new IllegalArgumentException("unknown barcode kind: " + kind);
		}
	}

	/**
	 * JAN/UPC/ITF-14のモジュラス10(重み3・1)のチェックデジット。
	 * 右端の桁の重みが3です。
	 */
	static int checkDigit(String digits) {
		int sum = 0;
		// The weight alternates 3, 1, 3 from the rightmost digit, because 4 - w swaps 3 and 1.
		for (int i = digits.length() - 1, w = 3; i >= 0; i--, w = 4 - w) {
			char c = digits.charAt(i);
			if (c < '0' || c > '9') {
				throw new IllegalArgumentException("not a digit: " + digits);
			}
			sum += (c - '0') * w;
		}
		// For "1234567", the products from the right are 21+6+15+4+9+2+3 = 60, giving (10 - 0) %
		// 10 = 0. The outer % 10 turns a remainder of 0 into digit 0 rather than 10. An empty
		// string also gives 0.
		return (10 - sum % 10) % 10;
	}

	/**
	 * カスタマバーコードのバーの種類の列(スタート、データ20文字、チェックデジット、ストップ)。
	 * 英字はCC1からCC3と数字の2文字で表し、20文字に満たない分はCC4で埋めます。
	 *
	 * @throws IllegalArgumentException 数字、英大文字、ハイフン以外の文字があるとき
	 */
	static String customerBars(String value) {
		int[] codes = customerCodes(value);
		// Start code: a long bar followed by a bar that reaches down.
		StringBuilder bars = new StringBuilder("13");
		int sum = 0;
		for (int i = 0; i < CUSTOMER_LENGTH; i++) {
			bars.append(CUSTOMER_BARS[codes[i]]);
			sum += codes[i];
		}
		// The check code makes the sum of all 21 codes a multiple of 19, and it indexes one of the
		// 19 bar patterns. With no data, the padding sums to 14 × 20 = 280, and 280 % 19 = 14, so
		// the check is 5 ("141").
		bars.append(CUSTOMER_BARS[(19 - sum % 19) % 19]);
		// Stop code, mirroring the start.
		bars.append("31");
		return bars.toString();
	}

	/**
	 * データ部20文字の値
	 */
	private static int[] customerCodes(String value) {
		int[] codes = new int[CUSTOMER_LENGTH];
		// CC4 (14) pads the data part.
		java.util.Arrays.fill(codes, 14);
		int n = 0;
		// Input past 20 codes is ignored without an error.
		for (int i = 0; i < value.length() && n < CUSTOMER_LENGTH; i++) {
			char c = value.charAt(i);
			if (c >= '0' && c <= '9') {
				codes[n++] = c - '0';
			}
			else if (c == '-') {
				codes[n++] = 10;
			}
			else if (c >= 'A' && c <= 'Z') {
				// A-J: CC1, K-T: CC2, U-Z: CC3, each followed by a digit.
				int k = c - 'A';
				// For example 'B' gives k = 1, so CC1 (11) then 1; 'Z' gives k = 25, so CC3 (13)
				// then 5. If the letter fills the last slot, its digit half is dropped.
				codes[n++] = 11 + k / 10;
				if (n < CUSTOMER_LENGTH) {
					codes[n++] = k % 10;
				}
			}
			else {
				// Lowercase letters are refused too.
				throw new IllegalArgumentException("customer barcode refuses '" + c + "'");
			}
		}
		return codes;
	}
}
