/*
 * Checks that EmfPlusManager issues object ids from 0 to 63, always the lowest free one, throws
 * IllegalStateException once all 64 are taken, and that a DrawStringRec of one character is padded
 * to a 4-byte record boundary.
 */
package jp.co.cybelio.graphics.emfplus;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

import jp.co.cybelio.graphics.emfplus.record.DrawStringRec;

/**
 * EMF+ のオブジェクトID(0..63)の払い出しとレコードの 4 バイト境界
 */
public class EmfPlusManagerTest {

	@Test
	public void idsAreLowestFreeAndRunOut() {
		EmfPlusManager m = new EmfPlusManager();
		assertEquals(0, m.issueObjID());
		assertEquals(1, m.issueObjID());
		// Freeing id 0 makes it the lowest free id, so it is reissued before 2; the loop then
		// takes 2 to 63, the last free ids.
		m.delObjID((byte) 0);
		assertEquals(0, m.issueObjID());
		for (int i = 2; i < 64; i++) {
			assertEquals(i, m.issueObjID());
		}
		try {
			m.issueObjID();
			throw new AssertionError("65th id");
		} catch (IllegalStateException e) {
			// 64 個で尽きる
		}
	}

	@Test
	public void oddStringIsPaddedToFourBytes() throws Exception {
		DrawStringRec rec = new DrawStringRec((byte) 0, (byte) 1, 2, 1, new float[4], "A");
		// preWork4Spool runs before writing so that getRecBytes gives the padded size, and the
		// test compares it with the bytes actually written.
		rec.preWork4Spool();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		rec.writeRecord(out);
		assertEquals(44, rec.getRecBytes());
		assertEquals(44, out.size());
	}
}
