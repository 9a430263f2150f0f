package jp.co.cybelio.graphics.emfplus;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * EMF+ のオブジェクトID(0..63)の払い出し
 */
public class EmfPlusManagerTest {

	@Test
	public void idsAreLowestFreeAndRunOut() {
		EmfPlusManager m = new EmfPlusManager();
		assertEquals(0, m.issueObjID());
		assertEquals(1, m.issueObjID());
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
}
