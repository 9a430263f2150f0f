/*
 * Checks that GetCodePointEncodedBytes encodes a code point in the character set named by the
 * CMap, and that an unmappable code point gives null with REPLACEMENT_CODE_NULL or the bytes of
 * the given replacement instead.
 */
package jp.co.cybelio.fontfile.postscript.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class EncodeUtilTest {
	@Test
	public void bytesFollowTheCMapCharacterSet() {
		assertArrayEquals(new byte[] {(byte) 0x82, (byte) 0xA0},
				EncodeUtil.GetCodePointEncodedBytes("90ms-RKSJ-H", 0x3042, EncodeUtil.REPLACEMENT_CODE_NULL));
		// The UCS2 CMap yields the code point's two bytes, high byte first.
		assertArrayEquals(new byte[] {0x30, 0x42},
				EncodeUtil.GetCodePointEncodedBytes("UniJIS-UCS2-H", 0x3042, EncodeUtil.REPLACEMENT_CODE_NULL));
		// Thai is not in Shift_JIS: null, or the replacement code point
		assertNull(EncodeUtil.GetCodePointEncodedBytes("90ms-RKSJ-H", 0x0E01, EncodeUtil.REPLACEMENT_CODE_NULL));
		assertArrayEquals(new byte[] {0x3F}, EncodeUtil.GetCodePointEncodedBytes("90ms-RKSJ-H", 0x0E01, '?'));
	}
}
