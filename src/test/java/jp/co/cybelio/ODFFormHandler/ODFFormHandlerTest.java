/*
 * Tests the ODF form handler end to end through its string-keyed set, get and run requests. Each
 * test writes an .odt with OdtFixture, loads it with "load.forme-data.odf", optionally fills user
 * fields, calls run("run") and reads the laid-out pages back, each as a list of components with
 * the page component first. Expected positions are computed in points from the fixture's A5
 * layout. The tests also cover refused keys, bad paths, font paths, frames and a repeated run.
 */
package jp.co.cybelio.ODFFormHandler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import jp.co.cybelio.ODFFormHandler.access.BaseComponent;
import jp.co.cybelio.ODFFormHandler.access.ImageComponent;
import jp.co.cybelio.ODFFormHandler.access.PageComponent;
import jp.co.cybelio.ODFFormHandler.access.TextComponent;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The ODF form handler with its engine, through ODFFormHandleSelector. Pages are A5 with 2cm
 * margins and 10pt text; with no font path a half-width character advances 5pt, a full-width one
 * 10pt, and a line is 12pt high with the baseline 8pt under its top.
 */
public class ODFFormHandlerTest {

	/**
	 * 2 cm in points: 144 / 2.54 ≈ 56.69. The int product 2 * 72 is exact, and the division is
	 * done in double.
	 */
	private static final double MARGIN = 2 * 72 / 2.54;
	/**
	 * The first baseline is 8pt below the top margin, about 64.69pt from the page top.
	 */
	private static final double FIRST_BASELINE = MARGIN + 8;

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * The logger is attached before the form is loaded, so messages written while loading reach
	 * it. Each accepted request answers Boolean.TRUE.
	 */
	private static ODFFormHandler load(File odt, OdtFixture.Log log) {
		final ODFFormHandler handler = ODFFormHandleSelector.newInstance(true);
		if (null != log) {
			assertEquals(Boolean.TRUE, handler.set("init.general-svf.log", log));
		}
		assertEquals(Boolean.TRUE, handler.set("load.forme-data.odf", odt.getPath()));
		return handler;
	}

	private static Point2D position(BaseComponent c) {
		return (Point2D) c.getInfo(TextComponent.POSITION);
	}

	/** The README example: load, set two fields, run, read each page's text components. */
	@Test
	public void twoFieldsAndTwoPages() throws Exception {
		// Both fields are declared with "?" as their stored value, which the run replaces with the
		// values set below.
		final StringBuilder text = new StringBuilder(OdtFixture.fields("customer", "?", "amount", "?"));
		text.append("<text:p>Customer: <text:user-field-get text:name=\"customer\">?</text:user-field-get></text:p>");
		text.append("<text:p>Amount: <text:user-field-get text:name=\"amount\">?</text:user-field-get></text:p>");
		// Two field lines plus 58 numbered lines make 60 paragraphs. At 40 lines a page, that is
		// 40 on page one and 20 on page two.
		for (int i = 1; 58 >= i; i++) {
			text.append("<text:p>Line ").append(i).append("</text:p>");
		}
		final ODFFormHandler handler = load(OdtFixture.write(dir.getRoot(), "", text.toString()), new OdtFixture.Log());
		// The declared field names come back in document order.
		assertArrayEquals(new String[] { "customer", "amount" }, (String[]) handler.get("config.general-svf.field"));
		final Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("customer", "Hanako");
		fields.put("amount", "12,300 yen");
		assertEquals(Boolean.TRUE, handler.set("init.general-svf.field", fields));
		assertEquals(Boolean.TRUE, handler.run("run"));

		final List<List<BaseComponent>> pages = OdtFixture.pages(handler);
		assertEquals(2, pages.size());
		final BaseComponent page = pages.get(0).get(0);
		// A5 is 21cm tall, 21 × 72 / 2.54 ≈ 595.28pt.
		assertEquals(595.28, ((Rectangle2D) page.getInfo(PageComponent.SIZE)).getHeight(), 0.01);
		assertEquals(Boolean.TRUE, page.getInfo(PageComponent.PORTRAIT));
		// Index 0 of each page is the page component, and text lines follow in layout order.
		final BaseComponent first = pages.get(0).get(1);
		assertEquals("Customer: Hanako", first.getInfo(TextComponent.TEXT));
		// The first line starts at the left margin on the first baseline, about (56.69, 64.69).
		assertEquals(new Point2D.Double(MARGIN, FIRST_BASELINE), position(first));
		assertEquals(Float.valueOf(10), first.getInfo(TextComponent.SIZE));
		assertEquals("Serif", first.getInfo(TextComponent.FONT_NAME));
		assertEquals("Amount: 12,300 yen", pages.get(0).get(2).getInfo(TextComponent.TEXT));
		// 40 lines of 12pt fill the 481.9pt of a page: the paragraph after Line 38 starts page 2.
		assertEquals(41, pages.get(0).size());
		assertEquals("Line 39", pages.get(1).get(1).getInfo(TextComponent.TEXT));
		assertEquals(FIRST_BASELINE, position(pages.get(1).get(1)).getY(), 1e-9);
	}

	@Test
	public void fieldEntryReplacesTheShownValueAndRefusesUnknownFields() throws Exception {
		final File odt = OdtFixture.write(dir.getRoot(), "", OdtFixture.fields("customer", "?") + "<text:p>Customer: <text:user-field-get text:name=\"customer\">?</text:user-field-get></text:p>");
		final ODFFormHandler handler = load(odt, null);
		// An undeclared field name is refused with FALSE rather than added.
		assertEquals(Boolean.FALSE, handler.set("init.general-svf.field-entry", new String[] { "nobody", "x" }));
		assertEquals(Boolean.TRUE, handler.set("init.general-svf.field-entry", new String[] { "customer", "Taro\nYamada" }));
		handler.run("run");
		final List<BaseComponent> page = OdtFixture.pages(handler).get(0);
		// A newline in the value splits the paragraph into two text components.
		assertEquals("Customer: Taro", page.get(1).getInfo(TextComponent.TEXT));
		assertEquals("Yamada", page.get(2).getInfo(TextComponent.TEXT));
		// The second line lies one 12pt line below the first baseline.
		assertEquals(FIRST_BASELINE + 12, position(page.get(2)).getY(), 1e-9);
	}

	@Test
	public void breakBeforeStartsANewPage() throws Exception {
		final String styles = "<style:style style:name=\"P1\" style:family=\"paragraph\"><style:paragraph-properties fo:break-before=\"page\"/></style:style>";
		final ODFFormHandler handler = load(OdtFixture.write(dir.getRoot(), styles, "<text:p>one</text:p><text:p text:style-name=\"P1\">two</text:p>"), null);
		handler.run("run");
		final List<List<BaseComponent>> pages = OdtFixture.pages(handler);
		assertEquals(2, pages.size());
		assertEquals("two", pages.get(1).get(1).getInfo(TextComponent.TEXT));
		// Page one holds a single line, yet "two" still opens page two on the first baseline,
		// because its style asks for a break.
		assertEquals(FIRST_BASELINE, position(pages.get(1).get(1)).getY(), 1e-9);
	}

	/** Latin text breaks after a space, full-width text between any two characters. */
	@Test
	public void linesBreakAtSpacesAndBetweenFullWidthCharacters() throws Exception {
		final StringBuilder words = new StringBuilder(), kana = new StringBuilder();
		for (int i = 0; 20 > i; i++) {
			words.append("word ");
		}
		for (int i = 0; 40 > i; i++) {
			kana.append('\u3042');
		}
		final ODFFormHandler handler = load(OdtFixture.write(dir.getRoot(), "", "<text:p>" + words + "</text:p><text:p>" + kana + "</text:p>"), null);
		handler.run("run");
		final List<BaseComponent> page = OdtFixture.pages(handler).get(0);
		// 306pt wide: twelve "word " (25pt each) fit, the thirteenth word does not.
		assertEquals(words.substring(0, 59), page.get(1).getInfo(TextComponent.TEXT));
		// The remaining eight of the twenty words. The paragraph's trailing space is not kept in
		// the text.
		assertEquals("word word word word word word word word", page.get(2).getInfo(TextComponent.TEXT));
		// Full-width characters advance 10pt. Thirty take 300pt of the 306pt line and a 31st would
		// need 310pt, so the last 10 go to the next line.
		assertEquals(kana.substring(0, 30), page.get(3).getInfo(TextComponent.TEXT));
		assertEquals(kana.substring(30), page.get(4).getInfo(TextComponent.TEXT));
	}

	@Test
	public void refusedRequestsAnswerFalseAndAreLogged() {
		// No form is loaded here: refusals are answered before any form is needed.
		final ODFFormHandler handler = ODFFormHandleSelector.newInstance(false);
		final OdtFixture.Log log = new OdtFixture.Log();
		handler.set("init.general-svf.log", log);
		final String[] refusedSets = { "init.general-svf.font-table", "init.general-svf.color-table", "init.general-svf.char-size", "init.general-svf.sub-font-table", "init.general-svf.other",
				"config.general-svf.change-form", "config.general-svf.form-name", "config.general-svf.remove-form", "config.general-svf.full-font-table.update", "config.general-svf.half-font-table.change",
				"config.general-svf.color-table.other", "config.general.x", "init.other.x", "load.other.odf", "load.forme-data.xml", "other.forme-data.odf" };
		for (int i = 0; refusedSets.length > i; i++) {
			// Each refusal must log a line at the next index, containing ": key -> ". Reading at
			// the size taken before the call checks the line this request wrote.
			final int logged = log.messages.size();
			assertEquals(refusedSets[i], Boolean.FALSE, handler.set(refusedSets[i], "x"));
			assertTrue(refusedSets[i], String.valueOf(log.messages.get(logged)).contains(": " + refusedSets[i] + " -> "));
		}
		final String[] refusedGets = { "config.general-svf.form-name", "config.general-svf.has-tables", "config.general.other", "config.engine.other", "config.other", "init.general-svf.field", "other" };
		for (int i = 0; refusedGets.length > i; i++) {
			assertEquals(refusedGets[i], Boolean.FALSE, handler.get(refusedGets[i]));
		}
		// Deleting the colour table is accepted even with a null value and no form.
		assertEquals(Boolean.TRUE, handler.set("config.general-svf.color-table.delete", null));
	}

	/** A bad path: false and a log line, not a crash, with a logger and without one. */
	@Test
	public void badPathAnswersFalse() {
		final String path = new File(dir.getRoot(), "missing.odt").getPath();
		final OdtFixture.Log log = new OdtFixture.Log();
		final ODFFormHandler logged = ODFFormHandleSelector.newInstance(true);
		logged.set("init.general-svf.log", log);
		assertEquals(Boolean.FALSE, logged.set("load.forme-data.odf", path));
		// The IOException itself is logged first, and the last line records the request and its
		// FALSE answer.
		assertTrue(log.messages.get(0) instanceof java.io.IOException);
		assertEquals("ODFFormHandler.set(\"load.forme-data.odf\", " + path + ") = [false]", log.messages.get(log.messages.size() - 1));
		// With no logger attached, the same failure still answers FALSE rather than throwing.
		assertEquals(Boolean.FALSE, ODFFormHandleSelector.newInstance(true).set("load.forme-data.odf", path));
	}

	/** A registered font's own advances replace the half/full-width rule, until a bad path drops it. */
	@Test
	public void fontPathChangesTheAdvances() throws Exception {
		final String font = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
		// The test is skipped, not failed, where this font file is absent.
		Assume.assumeTrue(new File(font).isFile());
		final String styles = "<style:style style:name=\"T1\" style:family=\"text\"><style:text-properties fo:font-weight=\"bold\"/></style:style>";
		final File odt = OdtFixture.write(dir.getRoot(), styles, "<text:p>iiii<text:span text:style-name=\"T1\">W</text:span></text:p>");
		final ODFFormHandler handler = ODFFormHandleSelector.newInstance(false);
		try {
			// The font-path request answers the Integer 0, not a Boolean. The value has the form
			// "[path,0]".
			assertEquals(Integer.valueOf(0), handler.set("init.general-svf.font-path", "[" + font + ",0]"));
			handler.set("load.forme-data.odf", odt.getPath());
			handler.run("run");
			// Component 2 is the bold "W" span, so its x offset from the margin is the advance of
			// "iiii".
			final double withFont = position(OdtFixture.pages(handler).get(0).get(2)).getX() - MARGIN;
			// DejaVu Sans 'i' advances 0.278 em.
			assertEquals(4 * 2.78, withFont, 0.05);
		} finally {
			// A path that does not exist drops the registered font. This runs in finally, so the
			// font is dropped even when an assertion above fails.
			handler.set("init.general-svf.font-path", "[/nonexistent.ttf,0]");
		}
		handler.set("load.forme-data.odf", odt.getPath());
		handler.run("run");
		// Without the font, the half-width rule applies again: 4 × 5pt = 20pt.
		assertEquals(4 * 5.0, position(OdtFixture.pages(handler).get(0).get(2)).getX() - MARGIN, 1e-9);
	}

	/** An image frame in a paragraph, a bordered text box on the page, and the colour table. */
	@Test
	public void framesGiveImagesAndBorders() throws Exception {
		final ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 2×2 PNG is written into the package as Pictures/a.png, the path the frame refers to.
		ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		final String styles = "<style:style style:name=\"fr1\" style:family=\"graphic\"><style:graphic-properties fo:border=\"1pt solid #ff0000\"/></style:style>";
		final String text = "<text:p>pic<draw:frame text:anchor-type=\"paragraph\" svg:x=\"1cm\" svg:y=\"0cm\" svg:width=\"2cm\" svg:height=\"1cm\"><draw:image xlink:href=\"Pictures/a.png\"/></draw:frame></text:p>"
				+ "<draw:frame draw:style-name=\"fr1\" text:anchor-type=\"page\" text:anchor-page-number=\"1\" svg:x=\"3cm\" svg:y=\"5cm\" svg:width=\"5cm\" svg:height=\"2cm\"><draw:text-box><text:p>boxed</text:p></draw:text-box></draw:frame>";
		final ODFFormHandler handler = load(OdtFixture.write(dir.getRoot(), styles, text, "Pictures/a.png", png.toByteArray()), null);
		// Red comes from the frame style's "#ff0000" border. It is already in the colour table
		// after loading, before any run.
		assertTrue(Arrays.asList((Color[]) handler.get("config.general-svf.color-table")).contains(Color.RED));
		handler.run("run");
		final List<BaseComponent> page = OdtFixture.pages(handler).get(0);
		final double cm = 72 / 2.54;
		assertTrue(page.get(1) instanceof ImageComponent);
		// The paragraph-anchored frame is offset from the paragraph's top-left, (MARGIN, MARGIN),
		// by 1cm across, and keeps its 2cm × 1cm size.
		assertEquals(new Rectangle2D.Double(MARGIN + cm, MARGIN, 2 * cm, cm), page.get(1).getInfo(ImageComponent.SIZE));
		assertEquals(2, ((BufferedImage) page.get(1).getInfo(ImageComponent.IMAGE)).getWidth());
		final BaseComponent boxed = page.get(3);
		assertEquals("boxed", boxed.getInfo(TextComponent.TEXT));
		// The page-anchored box is placed from the page corner, not the margin. Its text sits
		// inside the 1pt border, and the baseline is 8pt below that.
		assertEquals(new Point2D.Double(3 * cm + 1, 5 * cm + 1 + 8), position(boxed));
		final Rectangle2D rect = new Rectangle2D.Double(3 * cm, 5 * cm, 5 * cm, 2 * cm);
		// The page component's border group maps each bordered frame's rectangle to its border
		// properties.
		final Map border = (Map) ((Map) page.get(0).getInfo(PageComponent.BORDER_GROUP)).get(rect);
		assertEquals(Double.valueOf(1), border.get("border-line-width"));
		assertEquals(Color.RED, border.get("border-line-color-left"));
	}

	/** With a logger, a run after the operator was closed answers instead of throwing. */
	@Test
	public void secondRunWithALoggerAnswers() throws Exception {
		final ODFFormHandler handler = load(OdtFixture.write(dir.getRoot(), "", "<text:p>x</text:p>"), new OdtFixture.Log());
		assertEquals(Boolean.TRUE, handler.run("run"));
		// A second run on the same handler still answers TRUE.
		assertEquals(Boolean.TRUE, handler.run("run"));
	}
}
