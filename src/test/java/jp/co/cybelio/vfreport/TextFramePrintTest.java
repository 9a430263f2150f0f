/*
 * Prints a text-frame form through Vrw32 to PDF and checks the frame's layout by rebuilding lines
 * from the text placements in the content stream. lines() groups every Tm-placed string by its y
 * value and keeps the x of the first string on that y. lineStartingWith() finds a line by its
 * opening text, or returns the line after it. Together they let the test compare a line's start
 * with the frame edge, to check centring and the first-line indent.
 */
package jp.co.cybelio.vfreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * テキストフレームの印刷(Vrw32 から PDF まで)
 */
public class TextFramePrintTest {
	private static final String FORM = "examples/print/textframe.xml";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** 内容ストリームの Helvetica の文字を、基線の y ごとに x の順につないだもの(値は行の始めの x と行) */
	private static Map<Double, Object[]> lines(String pdf) {
		// A TreeMap keyed by y returns the lines in increasing y order, which is what after counts
		// in.
		Map<Double, Object[]> lines = new TreeMap<Double, Object[]>();
		// The pattern captures the last two operands before Tm, taken as x and y, and the string
		// shown after them.
		Matcher m = Pattern.compile("(\\S+) (\\S+) Tm \\(((?:\\\\.|[^)])*)\\) Tj").matcher(pdf);
		while (m.find()) {
			Double y = Double.valueOf(m.group(2));
			Object[] line = lines.get(y);
			if (line == null) {
				// Only the first string on a given y sets the line's x, so strings are expected in
				// left-to-right order.
				lines.put(y, line = new Object[] { Double.valueOf(m.group(1)), new StringBuilder() });
			}
			((StringBuilder) line[1]).append(m.group(3));
		}
		return lines;
	}

	/** start で始まる行(after 1 はその次の行) */
	private static Object[] lineStartingWith(Map<Double, Object[]> lines, String start, int after) {
		List<Object[]> list = new ArrayList<Object[]>(lines.values());
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i)[1].toString().startsWith(start)) {
				// With after 1, this reads the next y; if the match is the last line, it throws an
				// index exception.
				return list.get(i + after);
			}
		}
		// When no line matches, every line's value is listed in the message.
		throw new AssertionError(start + " in " + lines.values());
	}

	@Test
	public void frameIsLaidOutWithThePrintedValue() throws Exception {
		File out = new File(tmp.getRoot(), "frame.pdf");
		Vrw32 v = new Vrw32();
		v.VrInit("UTF-8");
		v.VrSetSpoolFileName2(out.getPath());
		assertEquals(0, v.VrSetForm(FORM, 1));
		assertEquals(0, v.VrsOut("customer", "Hanako Yamada"));
		assertEquals(0, v.VrEndPage());
		assertEquals(0, v.VrQuit());
		Map<Double, Object[]> lines = lines(new String(Files.readAllBytes(out.toPath()), "ISO-8859-1"));
		// the frame spans x 400 to 2400 (dots); the title is centred, the next paragraph starts
		// its first line 10.8 points (60 dots) in, its second line at the frame's edge
		Object[] title = lineStartingWith(lines, "Notice to Hanako Yamada", 0);
		assertEquals("Notice to Hanako Yamada", title[1].toString());
		// A centred title must start well to the right of the frame's left edge at 400.
		assertTrue(title[0].toString(), (Double) title[0] > 600);
		// The first line starts at 400 + 60 = 460 and the second at 400, each checked to within
		// 1e-3.
		assertEquals(460.0, (Double) lineStartingWith(lines, "Dear Hanako Yamada, ", 0)[0], 1e-3);
		assertEquals(400.0, (Double) lineStartingWith(lines, "Dear Hanako Yamada, ", 1)[0], 1e-3);
	}
}
