/*
 * Exercises CSVTokenizerCM splitting on commas or a given separator, undoubling quotes, counting
 * tokens, and quoting values for output.
 */
package jp.co.cybelio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CSVTokenizerCMTest {

	@Test
	public void quotedSeparatorsAndDoubledQuotes() {
		// The quoted field hides a comma, an unquoted doubled quote becomes one quote, and the
		// empty field between the two commas counts as a token that comes back as null.
		CSVTokenizerCM t = new CSVTokenizerCM("a,\"b,c\",d\"\"e,,f");
		assertEquals(5, t.countTokens());
		assertEquals("a", t.nextToken());
		assertEquals("b,c", t.nextToken());
		assertEquals("d\"e", t.nextToken());
		assertNull(t.nextToken());
		assertEquals("f", t.nextToken());
		assertFalse(t.hasMoreTokens());
	}

	@Test
	public void otherSeparatorAndQuoting() {
		CSVTokenizerCM t = new CSVTokenizerCM("x;y", ';');
		assertEquals("x", t.nextToken());
		assertEquals("y", t.nextToken());
		// Quotes are added and inner quotes doubled only when the value contains a quote; a plain
		// value stays unchanged.
		assertEquals("\"a\"\"b\"", t.enQuoteCSV("a\"b"));
		assertEquals("plain", t.enQuoteCSV("plain"));
		// An empty input counts as -1 tokens, not 0.
		assertEquals(-1, new CSVTokenizerCM("").countTokens());
	}
}
