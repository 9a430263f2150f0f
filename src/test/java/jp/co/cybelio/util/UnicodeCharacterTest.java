/*
 * Checks UnicodeCharacter width classification, byte length counting, upper-casing and whitespace
 * detection.
 */
package jp.co.cybelio.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UnicodeCharacterTest {
	@Test
	public void halfWidthFollowsTheSingleByteSets() {
		UnicodeCharacter u = new UnicodeCharacter();
		assertTrue(u.isHalfWidth('A'));
		assertTrue(u.isHalfWidth(0xFF71));	// half-width katakana A
		// The yen sign and Thai letters count as half-width, but the Latin-1 letter é does not.
		assertTrue(u.isHalfWidth(0xA5));
		assertTrue(u.isHalfWidth(0x0E01));
		assertFalse(u.isHalfWidth(0xE9));	// Latin-1 letter
		assertFalse(u.isHalfWidth(0xFF21));	// full-width A
		assertFalse(u.isHalfWidth(0xE000));	// private use
	}

	@Test
	public void byteLengthSkipsCombiningMarks() {
		UnicodeCharacter u = new UnicodeCharacter();
		// The total of 6 comes from A 1, あ 2, ｱ 1, か 2, and 0 for the combining voicing mark. The
		// counts {2, 2} are the half-width A and ｱ and the full-width あ and か; the mark is counted
		// in neither.
		assertEquals(6, u.getBytesLength("A\u3042\uFF71\u304B\u3099"));
		assertArrayEquals(new int[] {2, 2}, u.getHalfWidthFullWidthCharCounts("A\u3042\uFF71\u304B\u3099"));
	}

	@Test
	public void upperCaseAndWhitespaceRules() {
		// ß is kept as it is, unlike String.toUpperCase, which turns it into SS; full-width a
		// becomes full-width A.
		assertEquals("ABC\u00DF\uFF21", UnicodeCharacter.toUpperCase("abC\u00DF\uFF41"));
		// The no-break space counts as whitespace here, although Character.isWhitespace rejects
		// it.
		assertTrue(UnicodeCharacter.isWhitespace(0xA0));
		assertTrue(UnicodeCharacter.isWhitespace(0x3000));
		assertFalse(UnicodeCharacter.isWhitespace('a'));
	}
}
