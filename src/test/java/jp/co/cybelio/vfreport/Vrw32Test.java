/*
 * End-to-end checks of report printing through Vrw32 into PDF: the command path through
 * OOo2SVFPrint.testPrint, the rules for field values, palette colours and drawing order,
 * fixed-pitch character spacing, and the errors when the form is missing. Most tests use the same
 * call order: VrInit, VrSetSpoolFileName2, VrSetForm, VrsOut for each field, VrEndPage and VrQuit.
 * The written PDF is then read as ISO-8859-1, so characters match bytes one to one. Small forms
 * are written to the temporary folder to fix exact coordinates.
 */
package jp.co.cybelio.vfreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.co.cybelio.ODFFormHandler.ooo.OOo2SVFPrint;

/**
 * 帳票の印刷(Vrw32 から PDF まで)
 */
public class Vrw32Test {
	private static final String FORM = "examples/print/sample.xml";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** PDF の内容(ISO-8859-1 の文字列) */
	private static String read(File pdf) throws Exception {
		return new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1");
	}

	/** 内容ストリームの Helvetica の文字列をつないだもの */
	private static String shownText(String pdf) {
		StringBuilder sb = new StringBuilder();
		Matcher m = Pattern.compile("\\(((?:\\\\.|[^)])*)\\) Tj").matcher(pdf);
		while (m.find()) {
			sb.append(m.group(1));
		}
		return sb.toString();
	}

	private static int count(String s, String part) {
		int n = 0;
		// The search restarts at i + 1, so overlapping matches are counted too.
		for (int i = s.indexOf(part); i >= 0; i = s.indexOf(part, i + 1)) {
			n++;
		}
		return n;
	}

	@Test
	public void commandWritesOnePageWithTheValues() throws Exception {
		// testPrint takes the form, the output directory and two lists, one of field names and one
		// of values in the same order, and returns the path of the written PDF.
		String path = new OOo2SVFPrint("any", false).testPrint(FORM, tmp.getRoot().getPath(),
				Arrays.asList(Arrays.asList("customer", "amount"), Arrays.asList("Hanako Yamada", "12,300 yen")));
		String pdf = read(new File(path));
		// The trailing space keeps /Type /Pages from being counted.
		assertEquals(1, count(pdf, "/Type /Page "));
		// 595.28 x 841.89 points is A4.
		assertTrue(pdf.contains("/MediaBox [0 0 595.28 841.89]"));
		String text = shownText(pdf);
		assertTrue(text, text.contains("Hanako Yamada"));
		assertTrue(text, text.contains("12,300 yen"));
		assertTrue(pdf.contains("/Encoding /UniJIS-UCS2-H"));
		assertTrue(pdf.endsWith("%%EOF\n"));
	}

	@Test
	public void fieldRules() throws Exception {
		File out = new File(tmp.getRoot(), "rules.pdf");
		Vrw32 v = new Vrw32();
		v.VrInit("UTF-8");
		v.VrSetSpoolFileName2(out.getPath());
		assertEquals(0, v.VrSetForm(FORM, 1));
		// 名前は大文字小文字を区別しない; 空の値は項目を空にする
		assertEquals(0, v.VrsOut("CUSTOMER", "erased"));
		// The empty value clears what the earlier call set.
		assertEquals(0, v.VrsOut("Customer", ""));
		// 桁数 12 を超える部分は捨てる
		assertEquals(0, v.VrsOut("amount", "1234567890ABCDEF"));
		// An unknown field returns a negative code, yet the page can still be finished.
		assertTrue(v.VrsOut("no-such-field", "x") < 0);
		assertEquals(0, v.VrEndPage());
		assertEquals(0, v.VrQuit());
		String text = shownText(read(out));
		assertFalse(text, text.contains("erased"));
		assertTrue(text, text.contains("1234567890AB"));
		// Exactly 12 characters are kept: AB is printed, and C is not.
		assertFalse(text, text.contains("1234567890ABC"));
	}

	@Test
	public void paletteLineColoursAndItemsInFormOrder() throws Exception {
		// 色番号 3(赤)の線と枠、項目を囲む色 5(緑)で塗った箱: 箱は文書で先なので値より先に描く; 画像も描く
		File png = tmp.newFile("red.png");
		BufferedImage red = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		red.setRGB(0, 0, 0xff0000);
		ImageIO.write(red, "png", png);
		File form = tmp.newFile("colours.xml");
		Files.write(form.toPath(), ("<Form><Paper size=\"9\" direction=\"0\" resolution=\"400\" printCount=\"1\"/>"
				+ "<Bitmap name=\"i\" x1=\"400\" y1=\"1300\" x2=\"800\" y2=\"1700\" strFileName=\"" + png.getPath() + "\"/>"
				+ "<Line name=\"l\" x1=\"400\" y1=\"560\" x2=\"2900\" y2=\"560\" colorIndex=\"3\"/>"
				+ "<Box name=\"b\" x1=\"350\" y1=\"700\" x2=\"2950\" y2=\"1150\" colorIndexes=\"3\" fillingType=\"1\""
				+ " fillingOutline=\"true\" paintColorIndex=\"5\"/>"
				+ "<Field name=\"amount\" x=\"450\" y=\"1000\" point=\"12\" charCount=\"12\"/></Form>").getBytes("UTF-8"));
		File out = new File(tmp.getRoot(), "colours.pdf");
		Vrw32 v = new Vrw32();
		v.VrInit("UTF-8");
		v.VrSetSpoolFileName2(out.getPath());
		assertEquals(0, v.VrSetForm(form.getPath(), 1));
		v.VrsOut("amount", "7");
		v.VrEndPage();
		v.VrQuit();
		String pdf = read(out);
		// Red stroke "1 0 0 RG" appears twice, once for the line and once for the box outline.
		assertEquals(2, count(pdf, "1 0 0 RG"));
		// The green fill of the box comes before the field value.
		assertTrue(pdf.indexOf("0 1 0 rg") < pdf.indexOf("(7) Tj"));
		// The image matrix scales by 800 - 400 = 400 both ways, with a negative height and its
		// origin at x1 400 and y2 1700.
		assertTrue(pdf, Pattern.compile("400 0 0 -400 400 1700 cm /Im\\d+ Do").matcher(pdf).find());
	}

	@Test
	public void fixedPitchCellsDoNotDependOnTheTextOrTheInstalledFonts() throws Exception {
		// フォームのフォントがない固定ピッチ: 半角の枠は文字によらず同じ幅、全角は描く幅(1em)だけ送る
		File form = tmp.newFile("cells.xml");
		Files.write(form.toPath(), ("<Form><Paper size=\"9\" direction=\"0\" resolution=\"400\" printCount=\"1\"/>"
				+ "<Text name=\"a\" x=\"400\" y=\"400\" point=\"12\" strText=\"Willow 請求書\"/>"
				+ "<Text name=\"b\" x=\"400\" y=\"700\" point=\"12\" strText=\"ill 請求書\"/></Form>").getBytes("UTF-8"));
		File out = new File(tmp.getRoot(), "cells.pdf");
		Vrw32 v = new Vrw32();
		v.VrInit("UTF-8");
		v.VrSetSpoolFileName2(out.getPath());
		assertEquals(0, v.VrSetForm(form.getPath(), 1));
		v.VrEndPage();
		v.VrQuit();
		// 文字ごとのテキスト行列: 縦の大きさと x
		Matcher m = Pattern.compile("\\S+ 0 0 (\\S+) (\\S+) \\S+ Tm").matcher(read(out));
		// The two texts have 10 + 7 = 17 characters: indices 0 to 9 for "Willow 請求書" and 10 to 16
		// for "ill 請求書".
		double[] size = new double[17];
		double[] x = new double[17];
		for (int i = 0; i < 17; i++) {
			assertTrue(m.find());
			// The matrix's vertical scale is negative, so it is negated to get the size.
			size[i] = -Double.parseDouble(m.group(1));
			x[i] = Double.parseDouble(m.group(2));
		}
		// W's advance is the cell width. The half-width steps checked are 1 to 6 and 10 to 13, and
		// steps that cross from one text to the other (9 to 10) are skipped.
		double cell = x[1] - x[0];
		for (int i : new int[] {1, 2, 3, 4, 5, 6, 10, 11, 12, 13}) {
			assertEquals("half-width " + i, cell, x[i + 1] - x[i], 0.01);
		}
		// 請 and 求 in each text must advance by their own size, and 書 has no next character to
		// measure.
		for (int i : new int[] {7, 8, 14, 15}) {
			assertEquals("full-width " + i, size[i], x[i + 1] - x[i], 0.01);
		}
	}

	@Test
	public void missingFormGivesErrorsAndNoFile() throws Exception {
		File out = new File(tmp.getRoot(), "none.pdf");
		Vrw32 v = new Vrw32();
		v.VrInit("UTF-8");
		v.VrSetSpoolFileName2(out.getPath());
		// Once the form fails to load, each later call also returns a negative code and no file is
		// written.
		assertTrue(v.VrSetForm("no-such-form.xml", 1) < 0);
		assertTrue(v.VrsOut("customer", "x") < 0);
		assertTrue(v.VrEndPage() < 0);
		assertTrue(v.VrQuit() < 0);
		assertFalse(out.exists());
	}
}
