package jp.co.cybelio.character;

/**
 * マルチバイト文字(Shift_JIS の2バイト文字)の判定.
 */
public class MultiByteCharacter {
	/** 1バイト文字 */
	public static final int SINGLE = 0;
	/** 2バイト文字の1バイト目 */
	public static final int LEAD = 1;
	/** 2バイト文字の2バイト目 */
	public static final int TRAIL = 2;

	/**
	 * バイトの種類を返す.
	 * @param b 判定するバイト
	 * @param prev 直前のバイトの種類(先頭は0)
	 * @return SINGLE, LEAD または TRAIL
	 */
	public int chkctype(byte b, int prev) {
		// A byte after a lead byte is always taken as the trail byte, whatever its value.
		if (prev == LEAD) {
			return TRAIL;
		}
		int c = b & 0xFF;
		// Masking with 0xFF turns the signed byte into 0 to 255 before the lead ranges are tested.
		return (c >= 0x81 && c <= 0x9F) || (c >= 0xE0 && c <= 0xFC) ? LEAD : SINGLE;
	}

	/**
	 * 2バイト文字のコードが空白(全角スペース 0x8140)か.
	 */
	public boolean isWhitespace(int code) {
		return code == 0x8140;
	}
}
