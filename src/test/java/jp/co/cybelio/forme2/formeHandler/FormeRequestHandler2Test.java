/*
 * Drives the text-area engine along two routes and checks the layout it produces without real
 * fonts. The first test writes the form XML to a temporary file and sets the init and region keys
 * as strings. It then loads the memo TextFrame by a SAX request, runs the infuse, and inspects the
 * positioned text runs. The second test uses the load-access calls instead: it loads from a
 * stream, reads the raw behaviour values back, lays the frame into a small area, and checks that
 * the text shrank to fit.
 */
package jp.co.cybelio.forme2.formeHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cybelio.forme2.formeHandler.formeInterface.FormeInterface;
import jp.co.cybelio.forme2.formeHandler.textAreaAccess.TextAreaAccess;
import jp.co.cybelio.forme2.formeHandler.textAreaAccess.TextAreaAccess.TextAreaComponent;
import jp.co.cybelio.forme2.formeHandler.textAreaAccess.TextAreaAccess.TextAreaComponentAccessKey;
import jp.co.cybelio.util.UnicodeCharacter;
import jp.co.cybelio.vfreport.FormeAccessConnection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The engine driven as FormeAccessConnection drives it, with the font-less metrics (at 10 points
 * a half-width character is 5 wide, a line 12 high with its baseline 9.8 below its top).
 */
public class FormeRequestHandler2Test {

	/**
	 * One TextFrame named memo holds a centred paragraph with the NAME field and a second
	 * paragraph with a red underlined span, a tab and the escaped text "&NO;".
	 */
	private static final String FORM = "<Form><Field name=\"X\"/><TextFrame name=\"memo\" x1=\"0\" adjustWidespread=\"-128\" shrinkPoint=\"1\" amountPoint=\"5\">\n"
			+ "  <Paragraph text-align=\"center\" text-auto-space=\"none\">To <Field name=\"NAME\"/></Paragraph>\n"
			+ "  <Paragraph><Span underline.position=\"under\" color.foreground-index=\"1\">No.</Span><Tab/>&amp;NO;</Paragraph>\n"
			+ "</TextFrame></Form>";

	/**
	 * The temporary folder and the form file in it are deleted after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void requestPathLaysOutTheTextFrameOfTheFormXml() throws Exception {
		final File xml = tmp.newFile("form.xml");
		final FileOutputStream out = new FileOutputStream(xml);
		out.write(FORM.getBytes("UTF-8"));
		// The file is closed before the engine reads it by path.
		out.close();
		final TextAreaAccess<String, Object, Object, Object> h = FormeInterface.getTextAreaAccess();
		h.set("init.general-svf.char-size", new UnicodeCharacter());
		h.set("init.general-svf.logical-font", false);
		h.set("init.general-svf.font-path", "");
		// Index 0 of each font table is used by the region font, and the all-Latin title ends up
		// with the half-width Century.
		h.set("init.general-svf.font-table.full", new String[] { "Mincho" });
		h.set("init.general-svf.font-table.half", new String[] { "Century" });
		h.set("init.general-svf.color-table", new String[] { "0,0,0", "255,0,0" });
		h.set("config.text.tab.replace-to", 9);
		final Map<String, String> fields = new HashMap<String, String>();
		fields.put("NAME", "Hanako");
		fields.put("NO", "42");
		// NO is a field in this test, so "&NO;" is replaced by 42.
		h.set("init.general-svf.field", fields);
		h.set("init.general-svf.field-normalized", Collections.emptyMap());
		h.set("config.general-svf.change-form", "memo");
		assertEquals(Boolean.TRUE, h.set("load.forme-data.sax", "element-name=TextFrame;attribute-name=name;attribute-value=memo;xml-url=" + xml.getPath()));
		h.set("memo.region.font", "jName-index=0;eName-index=0;size=10.0;style=normal;weight=normal");
		h.set("memo.region.rect", "x=10.0;y=20.0;width=100.0;height=50.0");
		h.set("memo.region.color.foreground-index", "0");
		h.set("memo.region.color.background-index", "-1");
		h.set("memo.region.padding", "top=0.0;bottom=0.0;left=0.0;right=0.0");
		// set answers TRUE for a known key and FALSE for an unknown one instead of throwing.
		assertEquals(Boolean.TRUE, h.set("memo.paragraph.tab", "40"));
		assertEquals(Boolean.FALSE, h.set("memo.paragraph.no-such-key", "1"));
		assertEquals(Boolean.TRUE, h.run("memo.region.forme-infuse"));
		assertEquals("10.0", h.get("memo.region.rect.x"));

		// the list is read once per component, as flushTextComponents does
		final List<TextAreaComponent> c = (List<TextAreaComponent>) h.get("memo.region.text-component");
		// Three runs: the title, the "No." span, and the value after the tab.
		assertEquals(3, c.size());
		final TextAreaComponent title = c.get(0);
		assertEquals("To Hanako", title.getInfo(TextAreaComponentAccessKey.TEXT));
		assertEquals("Century", title.<Font>getInfo(TextAreaComponentAccessKey.FONT).getName());
		final Point2D.Double first = title.<List<Point2D.Double>>getInfo(TextAreaComponentAccessKey.POSITION).get(0);
		// "To Hanako" is 9 half-width characters of 5 each, 45 wide, so centring in 100 from x 10
		// gives 10 + 55 / 2 = 37.5, and the baseline sits at 20 + 9.8 = 29.8.
		assertEquals(10 + (100 - 9 * 5) / 2.0, first.x, 1e-9);
		assertEquals(20 + 9.8, first.y, 1e-9);
		// each run keeps its own paragraph's auto spacing
		assertEquals(Boolean.FALSE, title.getInfo(TextAreaComponentAccessKey.TEXT_AUTO_SPACE));
		final TextAreaComponent no = c.get(1);
		assertEquals("No.", no.getInfo(TextAreaComponentAccessKey.TEXT));
		// The second paragraph sets no text-auto-space, so its runs report TRUE.
		assertEquals(Boolean.TRUE, no.getInfo(TextAreaComponentAccessKey.TEXT_AUTO_SPACE));
		// Foreground index 1 is the second colour table entry, 255,0,0, which equals Color.RED.
		assertEquals(Color.RED, no.getInfo(TextAreaComponentAccessKey.COLOR));
		// Three rectangles are expected for the three-character span.
		assertEquals(3, no.<List<Rectangle2D.Float>>getInfo(TextAreaComponentAccessKey.UNDERLINE_RECT).size());
		final TextAreaComponent value = c.get(2);
		assertEquals("42", value.getInfo(TextAreaComponentAccessKey.TEXT));
		final Point2D.Double tabbed = value.<List<Point2D.Double>>getInfo(TextAreaComponentAccessKey.POSITION).get(0);
		// The tab stop of 40 from the region's x of 10 puts the value at 50.
		assertEquals(50, tabbed.x, 1e-9);
		// Second line: top 20 plus one 12-high line plus the 9.8 baseline gives 41.8.
		assertEquals(20 + 12 + 9.8, tabbed.y, 1e-9);
	}

	@Test
	public void operatePathSyncsTheBehaviourAndShrinksTheTextToTheFrame() throws Exception {
		final TextAreaAccess<String, Object, Object, Object> h = FormeInterface.getTextAreaAccess();
		final FormeAccessConnection.ExtendedLoadAccess<Object> load = h.getLoadAccess();
		load.setFieldMap(Collections.singletonMap("NAME", "Hanako Yamada"));
		assertEquals(0, load.setTextAreaName("memo"));
		// The load succeeds only for the name of the TextFrame in the XML.
		assertFalse(load.loadODF("other", new ByteArrayInputStream(FORM.getBytes("UTF-8"))));
		assertTrue(load.loadODF("memo", new ByteArrayInputStream(FORM.getBytes("UTF-8"))));
		// The raw behaviour holds the frame's adjustWidespread as a byte, then shrinkPoint and
		// amountPoint as doubles, in that order.
		final DataInput behavior = load.getBehaviorRAW("memo");
		assertEquals(-128, behavior.readByte());
		assertEquals(1.0, behavior.readDouble(), 0);
		assertEquals(5.0, behavior.readDouble(), 0);
		load.setDefaultFont("memo", 0, 0, 10, false, false);
		// A 40 by 24 area forces the 10 point text to shrink.
		load.setAreaRect("memo", 0, 0, 40, 24);
		load.setPadding("memo", 0, 0, 0, 0);
		load.setWidespread("memo", (byte) -128, 1, 5);
		// NO is no field here, so "&NO;" stays text; "To Hanako", "Yamada" and "No.<tab>&NO;" fit
		// 24 points only from 6 points on (3 lines of 7.2)
		assertEquals(9 + 6 + 3 + 1 + 4, load.infuse("memo"));
		final Font font = load.getComponents("memo").get(0).getInfo(TextAreaComponentAccessKey.FONT);
		// The first run carries the shrunk 6 point font.
		assertEquals(6f, font.getSize2D(), 0);
	}
}
