/*
 * Runs Typesetter over small TextAreas and checks where each character lands: which line it is
 * placed on, its x position and gap under each alignment, and how an over-long field is cut or
 * shrunk.
 */
package jp.co.cybelio.forme2.core.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.cybelio.forme2.core.item.paragraphProp.ParagraphProperty.PropertyValue;
import jp.co.cybelio.forme2.core.item.paragraphProp.util.ParagraphPropertyUtil.ParagraphPropertyKey;
import jp.co.cybelio.forme2.core.item.textProp.TextProperty;
import jp.co.cybelio.forme2.core.item.util.TextAreaContentGetter.CharInfoList;
import jp.co.cybelio.forme2.core.kumihan.font.CharMetrix;
import jp.co.cybelio.forme2.core.kumihan.util.CharHalfTypeJudgement;

import org.junit.Test;

/**
 * The layout rules, with the font-less metrics: at 10 points a full-width character is 10 wide,
 * a half-width one 5, and a line 12 high.
 */
public class TypesetterTest {

	/**
	 * Setting defaults.size to 10 is what makes the metrics stated above hold; the frame's x is
	 * left at its default, which the overflow test treats as 0.
	 */
	private static TextArea area(double width, double height) {
		final TextArea a = new TextArea("t");
		a.width = width;
		a.height = height;
		a.defaults.size = Double.valueOf(10);
		return a;
	}

	private static Typesetter typesetter(TextArea a, String field, String value) {
		// The single-entry map supplies the value a FIELD paragraph named field is filled from;
		// TEXT paragraphs ignore it.
		return new Typesetter(a, new CharMetrix(), new CharHalfTypeJudgement(null), Collections.singletonMap(field, value), '\t', (byte) 1, (byte) 91);
	}

	/**
	 * Rebuilds each line's text from the characters' line numbers; this needs line numbers that
	 * start at 0 and never skip one, since a jump of two would make lines.set go past the end of
	 * the list.
	 */
	private static List<String> lines(CharInfoList chars) {
		final List<String> lines = new ArrayList<String>();
		for (int i = 0; chars.size() > i; i++) {
			final CharInfo c = chars.getRawArray()[i];
			if (lines.size() <= c.getLineNo()) {
				lines.add("");
			}
			lines.set(c.getLineNo(), lines.get(c.getLineNo()) + (char) c.charCode());
		}
		return lines;
	}

	@Test
	public void aCharacterForbiddenAtLineStartTakesTheCharacterBeforeItAlong() {
		// Width 40 holds four full-width characters of 10 points each.
		final TextArea a = area(40, 100);
		a.addParagraph().add(Paragraph.TEXT, "あいうえ。お「か」", new TextProperty());
		// "あいうえ" fills the line, "。" may not start one, so "え" goes down with it; "「" may not
		// end a line
		assertEquals(java.util.Arrays.asList("あいう", "え。お", "「か」"), lines(typesetter(a, "F", "").infuse()));
	}

	@Test
	public void eachAlignmentPlacesTheLineInTheFrame() {
		final TextArea a = area(40, 100);
		a.x = 100;
		final String[] aligns = { "left", "center", "right" };
		for (String align : aligns) {
			final Paragraph p = a.addParagraph();
			p.getProperty().put(ParagraphPropertyKey.KEY_TEXT_ALIGN, PropertyValue.of(align));
			p.add(Paragraph.TEXT, "ab", new TextProperty());
		}
		final Paragraph justified = a.addParagraph();
		justified.getProperty().put(ParagraphPropertyKey.KEY_TEXT_ALIGN, PropertyValue.ALIGN_JUSTIFY);
		justified.add(Paragraph.TEXT, "abc de fghij", new TextProperty());
		final CharInfo[] c = typesetter(a, "F", "").infuse().getRawArray();
		// "ab" is two half-width characters, 10 wide in a 40 frame at x 100: left gives 100,
		// center 100 + (40 - 10) / 2 = 115, right 100 + 40 - 10 = 130; c[2] and c[4] are the first
		// characters of the second and third paragraphs.
		assertEquals(100, c[0].position().x, 1e-9);
		assertEquals(115, c[2].position().x, 1e-9);
		assertEquals(130, c[4].position().x, 1e-9);
		// justify: the line breaks after "de ", whose space is dropped; the 10 points left are
		// spread over the 5 gaps of "abc de"; the last line stays left
		assertEquals(7, c[6].getCharGap(), 1e-9);
		// c[11] is the "e" of "de"; its right edge lands on the frame's right side, 100 + 40;
		// because the dropped space has no entry, "f" is c[12].
		assertEquals(140, c[11].position().x + c[11].getCharWidth(), 1e-9);
		assertEquals(100, c[12].position().x, 1e-9);
		assertEquals('f', c[12].charCode());
		assertEquals(12, c[12].position().y - c[11].position().y, 1e-9);
	}

	@Test
	public void aFieldLongerThanTheFrameIsCutAtItsBottomOrShrunkToFit() {
		// A height of 24 holds two 12-point lines, so only 8 of the 20 characters fit.
		final TextArea a = area(40, 24);
		a.addParagraph().add(Paragraph.FIELD, "F", new TextProperty());
		final String value = "あいうえおかきくけこさしすせそたちつてと";
		final Typesetter t = typesetter(a, "F", value);
		assertEquals(java.util.Arrays.asList("あいうえ", "おかきく"), lines(t.infuse()));
		assertTrue(t.isOverflow());
		a.adjustWidespread = -128;
		a.shrinkPoint = 1;
		// The same Typesetter is run again after the settings change. At 6 points a line takes 6
		// characters, so 20 need 4 lines of 7.2, 28.8 high, which exceeds 24; at 5 points the 3
		// lines need only 18.
		final CharInfoList shrunk = t.infuse();
		assertFalse(t.isOverflow());
		assertEquals(value.length(), shrunk.size());
		// 5 points: 8 characters a line, 6 high, 3 lines in 24 points
		assertEquals(5, shrunk.getRawArray()[0].getCharWidth(), 1e-9);
		// The tolerance absorbs floating-point rounding in the summed positions.
		for (CharInfo c : shrunk.getRawArray()) {
			assertTrue(c.position().x + c.getCharWidth() <= 40 + 1e-9);
		}
	}
}
