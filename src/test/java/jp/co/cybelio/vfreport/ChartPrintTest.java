/*
 * Prints examples/print/chart.xml through Vrw32 with values for q1 to q4 and reads the PDF back.
 * Bar heights on the red baseline at 2050 are expected to be proportional to the values, and the
 * pie slices to use their palette colours. A second test prints the same chart twice through one
 * Vrw32, the second time with a form whose palette makes bars green. A third compares the default
 * handling of an empty value with Chart.SkipEmptyData=2, which drops that bar.
 */
package jp.co.cybelio.vfreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * チャートの印刷(Vrw32 から PDF まで): 項目の値で棒グラフと円グラフを描く
 */
public class ChartPrintTest {
	private static final String FORM = "examples/print/chart.xml";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** 値 q1..q4 で 1 ページ印刷した PDF の内容(ISO-8859-1 の文字列) */
	private String print(String... values) throws Exception {
		// Every call writes to the same chart.pdf, overwriting the previous output.
		File out = new File(tmp.getRoot(), "chart.pdf");
		Vrw32 v = new Vrw32();
		v.VrInit("UTF-8");
		v.VrSetSpoolFileName2(out.getPath());
		assertEquals(0, v.VrSetForm(FORM, 1));
		for (int i = 0; i < values.length; i++) {
			assertEquals(0, v.VrsOut("q" + (i + 1), values[i]));
		}
		assertEquals(0, v.VrEndPage());
		assertEquals(0, v.VrQuit());
		return new String(Files.readAllBytes(out.toPath()), "ISO-8859-1");
	}

	/** 赤で塗った矩形のうち、下端が棒グラフの基線(y 2050)のものの高さ */
	private static List<Double> redBars(String pdf) {
		List<Double> heights = new ArrayList<Double>();
		// Matches a red-filled path through its first three points. Group 1 is the y of the start
		// and group 2 the y of the third point; the height is 2050 minus the top.
		Matcher m = Pattern.compile("1 0 0 rg\n[\\d.]+ ([\\d.]+) m\n[\\d.]+ [\\d.]+ l\n[\\d.]+ ([\\d.]+) l\n").matcher(pdf);
		while (m.find()) {
			// The exact comparison works because the baseline is written as the integer text 2050.
			if (Double.parseDouble(m.group(2)) == 2050) {
				heights.add(Double.parseDouble(m.group(2)) - Double.parseDouble(m.group(1)));
			}
		}
		return heights;
	}

	@Test
	public void barsAndSlicesFollowTheFieldValues() throws Exception {
		String pdf = print("120", "80", "200", "160");
		List<Double> bars = redBars(pdf);
		assertEquals(4, bars.size());
		// The unit comes from the first bar: bar 2 must be 80 × (first height / 120).
		double unit = bars.get(0) / 120;
		assertEquals(80 * unit, bars.get(1), 0.01);
		assertEquals(200 * unit, bars.get(2), 0.01);
		assertEquals(160 * unit, bars.get(3), 0.01);
		// 円グラフの項目ごとの色(パレット 5 緑、2 青、7 黄)
		assertTrue(pdf.contains("0 1 0 rg"));
		assertTrue(pdf.contains("0 0 1 rg"));
		assertTrue(pdf.contains("1 1 0 rg"));
	}

	@Test
	public void secondFormDrawsChartsWithItsOwnPalette() throws Exception {
		// 同じチャートで、パレット 3 番だけ緑(0,255,0)のフォーム
		File green = tmp.newFile("green.xml");
		String xml = new String(Files.readAllBytes(new File(FORM).toPath()), "UTF-8");
		// colorPalette gives three entries, with green (0,255,0) as the third one.
		Files.write(green.toPath(), xml.replace("<Form>", "<Form colorPalette=\"0,0,0;0,0,255;0,255,0\">").getBytes("UTF-8"));
		File out = new File(tmp.getRoot(), "two.pdf");
		Vrw32 v = new Vrw32();
		v.VrInit("UTF-8");
		v.VrSetSpoolFileName2(out.getPath());
		// The same Vrw32 switches forms before each page, so both pages land in two.pdf.
		for (String form : new String[] { FORM, green.getPath() }) {
			assertEquals(0, v.VrSetForm(form, 1));
			assertEquals(0, v.VrsOut("q1", "120"));
			assertEquals(0, v.VrEndPage());
		}
		assertEquals(0, v.VrQuit());
		String pdf = new String(Files.readAllBytes(out.toPath()), "ISO-8859-1");
		// 1 ページ目の 4 本(値のない 3 本は高さ 0)は赤、2 ページ目は緑
		assertEquals(4, redBars(pdf).size());
		assertTrue(Pattern.compile("0 1 0 rg\n[\\d.]+ [\\d.]+ m\n[\\d.]+ [\\d.]+ l\n[\\d.]+ 2050 l\n").matcher(pdf).find());
	}

	@Test
	public void emptyValueIsCutAsChartSkipEmptyDataSays() throws Exception {
		// 既定(0)は空の値を 0 の棒にする
		assertEquals(0.0, redBars(print("120", "", "200", "160")).get(1), 0.0);
		File home = tmp.newFolder("home");
		Files.write(new File(home, "vfreport.properties").toPath(), "Chart.SkipEmptyData=2\n".getBytes("ISO-8859-1"));
		// The system property points Vrw32 at the folder holding Chart.SkipEmptyData=2. It is
		// cleared in finally so later tests read the default.
		System.setProperty("jp.co.cybelio.vfreport.home", home.getPath());
		try {
			List<Double> bars = redBars(print("120", "", "200", "160"));
			assertEquals(3, bars.size());
			// With the empty value dropped, the second bar is now q3's, so its ratio to the first
			// is 200/120.
			assertEquals(200.0 / 120, bars.get(1) / bars.get(0), 0.001);
		} finally {
			System.clearProperty("jp.co.cybelio.vfreport.home");
		}
	}
}
