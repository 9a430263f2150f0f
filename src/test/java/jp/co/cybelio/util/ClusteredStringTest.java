/*
 * Checks that ClusteredString indexes text by cluster, meaning a base code point plus any marks,
 * variation selectors or SARA AM that follow it. Getters at a cluster index return the base, and
 * additionalCodePointsAt returns the trailing code points or null. Derived strings drop different
 * subsets of those trailing code points. Appending a mark extends the last cluster. decode
 * replaces bases only and counts how many it changed.
 */
package jp.co.cybelio.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.function.IntUnaryOperator;

import org.junit.Test;

public class ClusteredStringTest {
	/** A, a surrogate pair, an ideograph with an IVS, e with a combining acute, KO KAI with SARA AM, KHO KHAI. */
	private static final String TEXT = "A\uD842\uDFB7\u845B\uDB40\uDD00e\u0301\u0E01\u0E33\u0E02";

	@Test
	public void indicesCountClusters() {
		ClusteredString s = new ClusteredString(TEXT);
		// The clusters are: 0 A, 1 U+20BB7, 2 the ideograph with its IVS, 3 e with acute, 4 KO KAI
		// with SARA AM, and 5 KHO KHAI.
		assertEquals(6, s.length());
		assertEquals(0x20BB7, s.codePointAt(1));
		// charAt returns only the high surrogate of the pair, while codePointAt returns the whole
		// code point.
		assertEquals('\uD842', s.charAt(1));
		assertNull(s.additionalCodePointsAt(1));
		assertArrayEquals(new int[] {0xE0100}, s.additionalCodePointsAt(2));
		assertTrue(ClusteredString.isIVS(s.additionalCodePointsAt(2)[0]));
		assertEquals("e\u0301", s.getStringClusterAt(3));
		// The base string drops every trailing code point, including SARA AM; the compatible
		// string drops only the IVS.
		assertEquals("A\uD842\uDFB7\u845Be\u0E01\u0E02", s.getBaseString());
		assertEquals("A\uD842\uDFB7\u845Be\u0301\u0E01\u0E33\u0E02", s.getCompatibleString());
		assertEquals("\uD842\uDFB7\u845B\uDB40\uDD00", s.subSequence(1, 3).getFullString());
		assertEquals(2, s.subSequence(4).length());
		// Cluster 4 carries SARA AM, while KHO KHAI at index 5 stands alone.
		assertTrue(s.hasThai2ndWithWidth(4));
		assertFalse(s.hasThai2ndWithWidth(5));
		assertTrue(s.isHalfWidth(0));
		assertFalse(s.isHalfWidth(1));
	}

	@Test
	public void appendedMarkJoinsTheLastCluster() {
		ClusteredString s = new ClusteredString("\u304B");
		// The voicing mark joins the existing cluster instead of starting a new one.
		s.append("\u3099");
		assertEquals(1, s.length());
		assertEquals("\u304B\u3099", s.getStringClusterAt(0));
		// a mark with no base stands alone
		assertEquals(2, new ClusteredString("\u0301a").length());
	}

	@Test
	public void decodeReplacesBasesAndCountsThem() {
		ClusteredString s = new ClusteredString("\u301C\u3099x");
		// Only base code points pass through the mapper; the mark U+3099 is kept as it is, and
		// setString resets the replacement count to 0.
		s.decode((IntUnaryOperator) cp -> cp == 0x301C ? 0xFF5E : cp);
		assertEquals("\uFF5E\u3099x", s.getFullString());
		assertEquals(1, s.getLocalAlternative());
		s.setString("y");
		assertEquals(0, s.getLocalAlternative());
	}
}
