/*
 * Prints the all-items example form through Vrw32 to a PDF and checks that each kind of drawn item
 * appears in the page content, by searching for path-start and line-to operators at known
 * coordinates. The strings of all Tj operators are joined so the test can check the labels of the
 * item groups and the printed barcode text.
 */
package jp.co.cybelio.vfreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 部品ごとの描画部品(Vrw32 のページ出力から PDF まで)
 */
public class PaintedItemsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** 内容ストリームの文字列をつないだもの */
	private static String shownText(String pdf) {
		StringBuilder sb = new StringBuilder();
		// The pattern takes each literal string before Tj and allows backslash escapes, so an
		// escaped parenthesis stays inside the group; the escapes are kept as written.
		Matcher m = Pattern.compile("\\(((?:\\\\.|[^)])*)\\) Tj").matcher(pdf);
		while (m.find()) {
			sb.append(m.group(1));
		}
		return sb.toString();
	}

	@Test
	public void everyFamilyIsDrawnOnThePage() throws Exception {
		File out = new File(tmp.getRoot(), "all.pdf");
		Vrw32 v = new Vrw32();
		v.VrInit("UTF-8");
		v.VrSetSpoolFileName2(out.getPath());
		assertEquals(0, v.VrSetForm("examples/print/all-items.xml", 1));
		assertEquals(0, v.VrsOut("jan", "490123456789"));
		assertEquals(0, v.VrsOut("gtin", "0950110153001"));
		assertEquals(0, v.VrEndPage());
		assertEquals(0, v.VrQuit());
		String pdf = new String(Files.readAllBytes(out.toPath()), "ISO-8859-1");
		// 楕円(右端から)、多角形と正多角形(頂点)、星形、矢印、組み合わせの中の楕円
		assertTrue(pdf.contains("775 500 m\n"));
		assertTrue(pdf.contains("350 1300 m\n750 1150 l\n700 1450 l\n"));
		assertTrue(pdf.contains("1150 1120 m\n1306 1210 l\n"));
		assertTrue(pdf.contains("2350 1100 m\n"));
		assertTrue(pdf.contains("300 2100 l\n"));
		assertTrue(pdf.contains("700 4350 m\n"));
		// バーコードの最初のバー、QR コードの左上のモジュール、GS1 DataBar のガードの後の最初のスペースの後
		assertTrue(pdf.contains("1550 3550 m\n"));
		assertTrue(pdf.contains("2200 3550 m\n"));
		assertTrue(pdf.contains("2656 3550 m\n"));
		String text = shownText(pdf);
		// Labels of the grouped items are checked as they appear in the form.
		assertTrue(text, text.contains("BOBox") && text.contains("BOOval") && text.contains("BOCloud"));
		// The 12-digit JAN value is printed with one more digit, 13 in all, and the 13-digit GTIN
		// with 14.
		assertTrue(text, text.contains("4901234567894"));
		assertTrue(text, text.contains("09501101530010"));
	}
}
