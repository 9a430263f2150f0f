/*
 * Checks that getValue matches a key only as a whole name followed by "=", returning the text up
 * to the next ";" or null, and that getParam joins name=value pairs only as far as the shorter
 * array reaches, with given separators replacing "=" and ";".
 */
package jp.co.cybelio.forme2.formeHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ParamUtilTest {

	@Test
	public void getValueFindsKeyOnlyWhereItIsFollowedByEquals() {
		assertEquals("2", ParamUtil.getValue("a=1;b=2", "b"));
		assertEquals("1", ParamUtil.getValue("a=1;b=2", "a"));
		assertEquals("", ParamUtil.getValue("a=;b=2", "a"));
		// "ba" starts with "b" but is another key: the search goes on after it
		assertEquals("3", ParamUtil.getValue("ba=1;b=3", "b"));
		assertNull(ParamUtil.getValue("ba=1;c=3", "b"));
	}

	@Test
	public void getParamStopsAtTheShorterArray() {
		assertEquals("a=1;b=2", ParamUtil.getParam(new String[] {"a", "b", "c"}, new String[] {"1", "2"}));
		assertEquals("a:1,b:2", ParamUtil.getParam(new String[] {"a", "b"}, new String[] {"1", "2"}, ":", ","));
	}
}
