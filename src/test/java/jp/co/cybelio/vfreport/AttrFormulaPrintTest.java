/*
 * Drives Vrw32 end to end. Each test writes a small XML form into a temporary folder and opens it
 * with UTF-8 output spooled to out.pdf. It then sets values, ends pages, quits, and searches the
 * written PDF text for colour, path and text-matrix operators. Formulas attached to items decide,
 * page by page, colour, visibility, position, fill, underline and fitted area. VrAttribute changes
 * are shown lasting one page unless the home properties set Attribute.Scope=0. The helpers shown,
 * placed and glyph read the written output back.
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
 * 属性式と VrAttribute を使った印刷(Vrw32 から PDF まで)
 */
public class AttrFormulaPrintTest {
	/**
	 * Each test gets a fresh folder, so out.pdf in its root holds only that test's output.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** 2 つの項目 note、amount のフォーム(属性式 noteFormula、amountFormula、空なら式なし) */
	private String form(String noteFormula, String amountFormula) throws Exception {
		// The form has the fields note (y 800) and amount (type 1, y 1000), both at x 450, which
		// is the x most assertions expect.
		File f = tmp.newFile();
		Files.write(f.toPath(), ("<Form><Paper size=\"9\" direction=\"0\" resolution=\"400\" printCount=\"1\"/>"
				+ "<Field name=\"note\" x=\"450\" y=\"800\" point=\"12\" charCount=\"10\">" + formula(noteFormula) + "</Field>"
				+ "<Field name=\"amount\" x=\"450\" y=\"1000\" point=\"12\" charCount=\"10\" type=\"1\">"
				+ formula(amountFormula) + "</Field></Form>").getBytes("UTF-8"));
		return f.getPath();
	}

	private static String formula(String f) {
		// Only '<' is escaped, which keeps comparisons such as amount < 0 valid inside the XML
		// element.
		return f.length() == 0 ? "" : "<AttrFormula>" + f.replace("<", "&lt;") + "</AttrFormula>";
	}

	private Vrw32 open(String form) {
		Vrw32 v = new Vrw32();
		v.VrInit("UTF-8");
		// Every test that opens through this helper spools to the same out.pdf, the file that
		// shown, placed and glyph read.
		v.VrSetSpoolFileName2(new File(tmp.getRoot(), "out.pdf").getPath());
		// VrSetForm returning 0 means the form loaded; otherwise the test fails right at open.
		assertEquals(0, v.VrSetForm(form, 1));
		return v;
	}

	/** 書いた PDF の、c で始まる値の色と x 位置("0 0 1 rg@1500")を出した順に */
	private String shown(String c) throws Exception {
		// ISO-8859-1 maps each byte to exactly one char, so binary stream bytes cannot break
		// decoding, and the text operators stay matchable.
		String pdf = new String(Files.readAllBytes(new File(tmp.getRoot(), "out.pdf").toPath()), "ISO-8859-1");
		StringBuilder sb = new StringBuilder();
		// Captures the fill colour "r g b rg" and the x of the matrix that places (c). Because of
		// [^(]*?, no other shown string may lie between them, so the colour is the one set just
		// before that glyph. Matches come in PDF order: "0 0 1 rg@1500 0 0 0 rg@450" means blue at
		// 1500 first, then black at 450.
		Matcher m = Pattern.compile("([0-9.]+ [0-9.]+ [0-9.]+) rg [^(]*? ([0-9.]+) [0-9.]+ Tm \\(" + Pattern.quote(c) + "\\) Tj")
				.matcher(pdf);
		while (m.find()) {
			sb.append(sb.length() == 0 ? "" : " ").append(m.group(1)).append(" rg@").append(m.group(2));
		}
		return sb.toString();
	}

	@Test
	public void formulaTakesBothBranches() throws Exception {
		// The form path is relative to the working directory. "0 0 1 rg" is blue in PDF's 0 to 1
		// RGB, so the negative value is blue and the positive one black.
		Vrw32 v = open("examples/print/formula.xml");
		assertEquals(0, v.VrsOut("amount", "-5"));
		assertEquals(0, v.VrEndPage());
		assertEquals(0, v.VrsOut("amount", "+5"));
		assertEquals(0, v.VrEndPage());
		assertEquals(0, v.VrQuit());
		assertEquals("0 0 1 rg@450", shown("-"));
		assertEquals("0 0 0 rg@450", shown("+"));
	}

	@Test
	public void pageColorFormulaColoursThatCopy() throws Exception {
		// With printCount 1 there is only copy 1, so text_page_color(2, 1) colours the only copy
		// printed.
		Vrw32 v = open(form("", "IF(amount < 0, text_page_color(2, 1), visible(1))"));
		v.VrsOut("amount", "-5");
		assertEquals(0, v.VrEndPage());
		v.VrQuit();
		assertEquals("0 0 1 rg@450", shown("-"));
	}

	@Test
	public void formWithASubFormAndRecordLoads() throws Exception {
		File f = tmp.newFile();
		Files.write(f.toPath(), ("<Form><Paper size=\"9\" direction=\"0\" resolution=\"400\" printCount=\"1\"/>"
				+ "<SubForm name=\"sf\" x1=\"300\" y1=\"300\" x2=\"3000\" y2=\"2000\"><Record name=\"rec\" x1=\"300\" y1=\"300\" x2=\"3000\" y2=\"400\">"
				+ "<Field name=\"item\" x=\"350\" y=\"320\" point=\"12\" charCount=\"10\"/></Record></SubForm></Form>").getBytes("UTF-8"));
		// The only check is that VrSetForm in open returns 0 for a form nesting a record in a
		// subform.
		open(f.getPath());
	}

	@Test
	public void repeatPrintsItsItemsAtItsPitchAndRunsTheFormulaPerRepeat() throws Exception {
		// 箱と項目を 200 ドットずつ下へ 3 回: 値(VrsOut は繰り返し 1)は 1 回目だけ、その属性式の色で
		File f = tmp.newFile();
		Files.write(f.toPath(), ("<Form><Paper size=\"9\" direction=\"0\" resolution=\"400\" printCount=\"1\"/>"
				+ "<Box name=\"bx\" x1=\"400\" y1=\"700\" x2=\"2000\" y2=\"900\"/>"
				+ "<Field name=\"amount\" x=\"450\" y=\"800\" point=\"12\" charCount=\"12\" type=\"1\">"
				+ formula("IF(amount < 0, text_color(2), text_color(0))") + "</Field>"
				+ "<Repeat name=\"r\" strIncludeComp=\"bx,amount\" count=\"3\" pitch=\"200\" direction=\"1\"/></Form>").getBytes("UTF-8"));
		Vrw32 v = open(f.getPath());
		v.VrsOut("amount", "-5");
		assertEquals(0, v.VrEndPage());
		v.VrQuit();
		String pdf = new String(Files.readAllBytes(new File(tmp.getRoot(), "out.pdf").toPath()), "ISO-8859-1");
		// Matches the top edge of each rectangle path: a move to (400, y), then a line to (2000,
		// y) at the same y through the back-reference \1. The three boxes start at 700, 900 and
		// 1100, which is a pitch of 200 downward.
		Matcher m = Pattern.compile("400 ([0-9]+) m\n2000 \\1 l\n").matcher(pdf);
		StringBuilder tops = new StringBuilder();
		while (m.find()) {
			tops.append(m.group(1)).append(' ');
		}
		assertEquals("700 900 1100 ", tops.toString());
		// Only one "-" is drawn, in blue, so the value and its formula appear in the first repeat
		// only.
		assertEquals("0 0 1 rg@450", shown("-"));
	}

	@Test
	public void formulasChangeBoxesTextsShapesAndCodes() throws Exception {
		// 負の値のページでは箱、文字、バーコードを消し、楕円(旧形式にしない図形)を 500 ドット右へ。
		// 正の値のページでは箱と文字を色 2(青)にして 500 ドット右へ、楕円とバーコードは元のまま
		File f = tmp.newFile();
		Files.write(f.toPath(), ("<Form><Paper size=\"9\" direction=\"0\" resolution=\"400\" printCount=\"1\"/>"
				+ "<Field name=\"amount\" x=\"450\" y=\"800\" point=\"12\" charCount=\"12\" type=\"1\"/>"
				+ "<Box name=\"bx\" x1=\"400\" y1=\"1100\" x2=\"1400\" y2=\"1300\">"
				+ formula("IF(amount < 0, visible(0), stroke_color(2))") + formula("IF(amount > 0, move(500, 0))") + "</Box>"
				+ "<Text name=\"tx\" x=\"450\" y=\"1500\" point=\"12\" strText=\"Hello\">"
				+ formula("IF(amount < 0, visible(0), text_color(2))") + formula("IF(amount > 0, move(500, 0))") + "</Text>"
				+ "<Oval name=\"ov\" cx=\"700\" cy=\"2000\" width=\"450\" height=\"300\">" + formula("IF(amount < 0, move(500, 0))") + "</Oval>"
				+ "<Barcode name=\"code\" x=\"450\" y=\"3000\" width=\"500\" height=\"250\" nKind=\"0\" humanChar=\"true\" point=\"9\">"
				+ formula("IF(amount < 0, visible(0))") + "</Barcode></Form>").getBytes("UTF-8"));
		Vrw32 v = open(f.getPath());
		// Page 1 gets -5 and page 2 gets 5; the barcode value is set again on each page.
		for (String amount : new String[] { "-5", "5" }) {
			v.VrsOut("amount", amount);
			v.VrsOut("code", "490123456789");
			assertEquals(0, v.VrEndPage());
		}
		v.VrQuit();
		// Splitting on "endstream" gives one chunk per content stream, taken here to follow page
		// order.
		String[] pages = new String(Files.readAllBytes(new File(tmp.getRoot(), "out.pdf").toPath()), "ISO-8859-1").split("endstream");
		// On page 1 the box, the H of Hello and the human-readable digit 4 are absent. The oval's
		// path starts at its right point moved 500: 700 + 450/2 + 500 = 1425, whereas unmoved it
		// would be 925.
		assertTrue(pages[0], !pages[0].contains(" 1100 m\n") && !pages[0].contains("(H) Tj") && !pages[0].contains("(4) Tj")
				&& pages[0].contains("\n1425 2000 m") && !pages[0].contains("\n925 2000 m"));
		// On page 2 the box is stroked and filled in blue and shifted 500: 400 becomes 900 and
		// 1400 becomes 1900. The oval stays at 925 and the barcode digits are printed.
		assertTrue(pages[1], pages[1].contains("0 0 1 RG\n0 0 1 rg\n900 1100 m\n1900 1100 l\n1900 1300 l\n")
				&& pages[1].contains("\n925 2000 m") && pages[1].contains("(4) Tj"));
		// Hello is blue at 450 + 500 = 950.
		assertEquals("0 0 1 rg@950", shown("H"));
	}

	@Test
	public void vrAttributeChangesTheNextPageOnly() throws Exception {
		Vrw32 v = open(form("", ""));
		assertEquals(0, v.VrAttribute("amount", "colorIndex=2,x=1500"));
		// 検査が拒む属性: 値が不正、属性名が不明、項目がない
		assertEquals(-13, v.VrAttribute("amount", "colorIndex=red"));
		assertEquals(-12, v.VrAttribute("amount", "noSuch=1"));
		assertEquals(-11, v.VrAttribute("noSuch", "colorIndex=1"));
		v.VrsOut("amount", "7");
		assertEquals(0, v.VrEndPage());
		v.VrsOut("amount", "7");
		assertEquals(0, v.VrEndPage());
		assertEquals(0, v.VrQuit());
		// The second page reverts to black at 450, so the attribute applied to one page only.
		assertEquals("0 0 1 rg@1500 0 0 0 rg@450", shown("7"));
	}

	@Test
	public void vrAttributeOnAFormWithAFormCopy() throws Exception {
		// 複写のあるフォームでは項目ごとの複製に設定し、複製は元の項目からのずれだけ動かす(ここでは 0)
		File f = tmp.newFile();
		Files.write(f.toPath(), ("<Form><Paper size=\"9\" direction=\"0\" resolution=\"400\" printCount=\"1\"/>"
				+ "<FormCopy name=\"copy\" x1=\"300\" y1=\"700\" x2=\"2900\" y2=\"1300\" countVert=\"1\"/>"
				+ "<Field name=\"amount\" x=\"450\" y=\"1000\" point=\"12\" charCount=\"10\"/></Form>").getBytes("UTF-8"));
		Vrw32 v = open(f.getPath());
		assertEquals(0, v.VrAttribute("amount", "colorIndex=2"));
		v.VrsOut("amount", "7");
		assertEquals(0, v.VrEndPage());
		v.VrsOut("amount", "7");
		assertEquals(0, v.VrEndPage());
		v.VrQuit();
		// The copy sits at offset 0, so x stays 450; the second page reverts to black.
		assertEquals("0 0 1 rg@450 0 0 0 rg@450", shown("7"));
	}

	@Test
	public void formCopyFillsOneCopyPerEndPage() throws Exception {
		// 2 複写の用紙: VrEndPage ごとに次の複写、3 つ目は 2 枚目の用紙; 複写の項目の属性式は複写ごとの値で
		File f = tmp.newFile();
		// The copy is 1200 wide (300 to 1500), so the second copy shifts items 1200 right: 450 +
		// 1200 = 1650. The title lies outside the copy region and is printed once per sheet.
		Files.write(f.toPath(), ("<Form><Paper size=\"9\" direction=\"0\" resolution=\"400\" printCount=\"1\"/>"
				+ "<Text name=\"title\" x=\"400\" y=\"300\" point=\"12\" strText=\"Tickets\"/>"
				+ "<FormCopy name=\"fc\" x1=\"300\" y1=\"600\" x2=\"1500\" y2=\"1000\" countHorz=\"2\" countVert=\"1\">"
				+ "<Field name=\"item\" x=\"450\" y=\"800\" point=\"12\" charCount=\"20\">"
				+ formula("IF(item == \"Second\", text_color(2), text_color(0))") + "</Field></FormCopy></Form>").getBytes("UTF-8"));
		Vrw32 v = open(f.getPath());
		String[] values = { "First", "Second", "Last" };
		for (String value : values) {
			v.VrsOut("item", value);
			assertEquals(0, v.VrEndPage());
		}
		assertEquals(0, v.VrQuit());
		String pdf = new String(Files.readAllBytes(new File(tmp.getRoot(), "out.pdf").toPath()), "ISO-8859-1");
		// The trailing space in "/Type /Page " excludes "/Type /Pages", so this counts sheets:
		// three pages of two copies each fill two sheets.
		assertEquals(2, pdf.split("/Type /Page ").length - 1);
		assertEquals("0 0 0 rg@400 0 0 0 rg@400", shown("T"));
		assertEquals("0 0 0 rg@450", shown("F"));
		assertEquals("0 0 1 rg@1650", shown("S"));
		assertEquals("0 0 0 rg@450", shown("L"));
		// Second ends sheet 1, then sheet 2 draws its title before Last, which goes into sheet 2's
		// first copy.
		assertTrue(pdf.indexOf("(S) Tj") < pdf.lastIndexOf("(T) Tj") && pdf.lastIndexOf("(T) Tj") < pdf.indexOf("(L) Tj"));
	}

	@Test
	public void formCopyPrintsEachCopysCodesFramesAndChanges() throws Exception {
		// 2 複写の用紙: バーコードとテキストフレームは複写ごとの値で、2 つ目の複写だけ amt が右へ 300、線と item が青
		File f = tmp.newFile();
		Files.write(f.toPath(), ("<Form><Paper size=\"9\" direction=\"0\" resolution=\"400\" printCount=\"1\"/>"
				+ "<Text name=\"title\" x=\"400\" y=\"300\" point=\"12\" strText=\"Labels\"/>"
				+ "<FormCopy name=\"fc\" x1=\"300\" y1=\"600\" x2=\"1500\" y2=\"1500\" countHorz=\"2\" countVert=\"1\" outputLine=\"true\">"
				+ "<Field name=\"item\" x=\"450\" y=\"650\" point=\"12\" charCount=\"20\"/>"
				+ "<Field name=\"amt\" x=\"450\" y=\"750\" point=\"12\" charCount=\"20\">" + formula("IF(item == \"Second\", move(300, 0))") + "</Field>"
				+ "<Barcode name=\"code\" x=\"450\" y=\"850\" width=\"500\" height=\"250\" nKind=\"0\" humanChar=\"true\" point=\"9\"/>"
				+ "<Line name=\"ln\" x1=\"400\" y1=\"1150\" x2=\"1400\" y2=\"1150\">" + formula("IF(item == \"Second\", stroke_color(2))") + "</Line>"
				+ "<TextFrame name=\"note\" x1=\"400\" y1=\"1200\" x2=\"1400\" y2=\"1450\" point=\"10.8\" fields=\"item\">"
				+ "<Paragraph>Dear <Field name=\"item\"/>, thanks.</Paragraph></TextFrame></FormCopy></Form>").getBytes("UTF-8"));
		Vrw32 v = open(f.getPath());
		String[][] copies = { { "First", "A1", "490123456789" }, { "Second", "A2", "450000000001" } };
		for (String[] values : copies) {
			v.VrsOut("item", values[0]);
			v.VrsOut("amt", values[1]);
			v.VrsOut("code", values[2]);
			if (values[0].equals("Second")) {
				// The attribute is set only before the second copy's end, so item is blue only in
				// that copy.
				assertEquals(0, v.VrAttribute("item", "colorIndex=2"));
			}
			assertEquals(0, v.VrEndPage());
		}
		assertEquals(0, v.VrQuit());
		String pdf = new String(Files.readAllBytes(new File(tmp.getRoot(), "out.pdf").toPath()), "ISO-8859-1");
		assertEquals(1, pdf.split("/Type /Page ").length - 1);
		// 複写の中(y 600 から)に描いた文字を、複写ごと(x 1500 の左と右)に描いた順につなぐ(行を折る空白は数えない)
		StringBuilder[] shownIn = { new StringBuilder(), new StringBuilder() };
		// Single glyphs with matrix y greater than 600 lie inside the copies, which leaves out the
		// title at 300. Those with x below 1500, the first copy's right edge, are assigned to copy
		// 1.
		Matcher m = Pattern.compile("([0-9.]+) ([0-9.]+) Tm \\((.)\\) Tj").matcher(pdf);
		while (m.find()) {
			if (Double.parseDouble(m.group(2)) > 600) {
				shownIn[Double.parseDouble(m.group(1)) < 1500 ? 0 : 1].append(m.group(3).trim());
			}
		}
		// The human-readable barcode text is the 12-digit value followed by a check digit, 4 and 8
		// here, and each copy shows only its own value.
		assertTrue(shownIn[0].toString(), shownIn[0].indexOf("4901234567894") >= 0 && shownIn[0].indexOf("DearFirst,thanks.") >= 0
				&& shownIn[0].indexOf("4500000000018") < 0 && shownIn[0].indexOf("Second") < 0);
		assertTrue(shownIn[1].toString(), shownIn[1].indexOf("4500000000018") >= 0 && shownIn[1].indexOf("DearSecond,thanks.") >= 0
				&& shownIn[1].indexOf("4901234567894") < 0 && shownIn[1].indexOf("First") < 0);
		// A2 is drawn at 450 + 1200 copy offset + 300 move = 1950.
		assertEquals("0 0 0 rg@450 0 0 0 rg@1950", shown("A"));
		assertTrue(shown("S"), shown("S").startsWith("0 0 1 rg@1650"));
		// The line is black from 400 to 1400 in copy 1, and blue from 1600 to 2600 in copy 2,
		// shifted by 1200.
		assertTrue(pdf.contains("0 0 0 RG\n0 0 0 rg\n400 1150 m\n1400 1150 l") && pdf.contains("0 0 1 RG\n0 0 1 rg\n1600 1150 m\n2600 1150 l"));
	}

	@Test
	public void attributeScopeZeroKeepsTheAttribute() throws Exception {
		File home = tmp.newFolder();
		Files.write(new File(home, "vfreport.properties").toPath(), "Attribute.Scope=0\n".getBytes("UTF-8"));
		// The system property points Vrw32 at the folder holding Attribute.Scope=0. It is cleared
		// in finally so later tests read defaults.
		System.setProperty("jp.co.cybelio.vfreport.home", home.getPath());
		try {
			Vrw32 v = open(form("", ""));
			assertEquals(0, v.VrAttribute("amount", "x=1500"));
			v.VrsOut("amount", "7");
			v.VrEndPage();
			v.VrsOut("amount", "7");
			v.VrEndPage();
			v.VrQuit();
		} finally {
			System.clearProperty("jp.co.cybelio.vfreport.home");
		}
		// Both pages are placed at 1500, so with scope 0 the attribute persists past the first
		// page.
		assertEquals("0 0 0 rg@1500 0 0 0 rg@1500", shown("7"));
	}

	@Test
	public void referencedItemRunsFirst() throws Exception {
		// note comes first in the form but reads amount's position, which amount's formula changes
		Vrw32 v = open(form("IF(xval(amount) > 1000, text_color(2))", "IF(amount < 0, pos(1500, 1000))"));
		v.VrsOut("note", "N");
		v.VrsOut("amount", "-5");
		v.VrEndPage();
		v.VrQuit();
		assertEquals("0 0 1 rg@450", shown("N"));
		assertEquals("0 0 0 rg@1500", shown("-"));
	}

	@Test
	public void circularReferenceIsRefused() throws Exception {
		// Each formula reads the other item's x, and the result shows neither taking effect: both
		// items stay black at 450.
		Vrw32 v = open(form("IF(xval(amount) > 1000, text_color(2))", "IF(xval(note) < 1000, pos(1500, 1000))"));
		v.VrsOut("note", "N");
		v.VrsOut("amount", "-5");
		v.VrEndPage();
		v.VrQuit();
		assertEquals("0 0 0 rg@450", shown("N"));
		assertEquals("0 0 0 rg@450", shown("-"));
	}

	@Test
	public void paintFillsTheFieldAreaBehindTheValueOnItsPageOnly() throws Exception {
		// 色 3(赤)の濃度 5 で項目の領域 (450,1000)-(783,1066) を塗る: 値より先に、ページごとに 1 つ
		Vrw32 v = open(form("", "IF(amount < 0, paint(3, 5))"));
		v.VrsOut("amount", "-5");
		v.VrEndPage();
		v.VrsOut("amount", "-5");
		v.VrEndPage();
		v.VrQuit();
		String pdf = new String(Files.readAllBytes(new File(tmp.getRoot(), "out.pdf").toPath()), "ISO-8859-1");
		String fill = "1 0.502 0.502 rg\n450 1000 m\n783 1000 l\n783 1066 l\n";
		// The -1 limit keeps trailing empty strings, so the piece count minus 1 equals the number
		// of fills: one per page.
		assertEquals(2, pdf.split(Pattern.quote(fill), -1).length - 1);
		// The fill precedes the glyph, so the value is drawn over it.
		assertTrue(pdf.indexOf(fill) < pdf.indexOf("(-) Tj"));
	}

	@Test
	public void underlineDrawsALineUnderTheField() throws Exception {
		Vrw32 v = open(form("", "IF(amount < 0, underline(0, 1, 1))"));
		v.VrsOut("amount", "-5");
		v.VrEndPage();
		v.VrQuit();
		String pdf = new String(Files.readAllBytes(new File(tmp.getRoot(), "out.pdf").toPath()), "ISO-8859-1");
		// The line is drawn at y 1067, one below the field's bottom of 1066, spanning the field
		// width from 450 to 783.
		assertTrue(pdf, pdf.contains("450 1067 m\n783 1067 l\nS"));
	}

	/** 書いた PDF の、文字 c を置く最初の行列("縦の大きさ x 位置") */
	private String placed(String c) throws Exception {
		String pdf = new String(Files.readAllBytes(new File(tmp.getRoot(), "out.pdf").toPath()), "ISO-8859-1");
		// Captures the negative vertical scale and the x of the first matrix placing c; the result
		// is empty when none is found.
		Matcher m = Pattern.compile("(-[0-9.]+) ([0-9.]+) [0-9.]+ Tm \\(" + Pattern.quote(c) + "\\) Tj").matcher(pdf);
		return m.find() ? m.group(1) + " " + m.group(2) : "";
	}

	@Test
	public void areaFitsTheValueIntoTheArea() throws Exception {
		Vrw32 v = open(form("", "area(1000, 200, 1)"));
		v.VrsOut("amount", "7");
		assertEquals(0, v.VrEndPage());
		v.VrQuit();
		// The value is drawn with a vertical size of 200 at x 900.
		assertEquals("-200 900", placed("7"));
	}

	@Test
	public void areaCountsOnlyTheFieldDigits() throws Exception {
		// 12 桁の値は項目の 10 桁に切って測る: 10 桁の値と同じ配置
		Vrw32 v = open(form("", "area(1000, 200, 1)"));
		v.VrsOut("amount", "1234567890");
		v.VrEndPage();
		v.VrQuit();
		String ten = placed("2");
		// Reopening overwrites out.pdf, which is why the first placement was read beforehand.
		v = open(form("", "area(1000, 200, 1)"));
		v.VrsOut("amount", "123456789012");
		v.VrEndPage();
		v.VrQuit();
		assertEquals(ten, placed("2"));
	}

	@Test
	public void paintRule2FillsTheBoxAroundTheField() throws Exception {
		// 角の丸い箱の中の項目は箱を角ごと塗る。左右に罫線のない 2 本の線の間の項目は塗らない
		File f = tmp.newFile();
		Files.write(f.toPath(), ("<Form><Paper size=\"9\" direction=\"0\" resolution=\"400\" printCount=\"1\"/>"
				+ "<Box name=\"frame\" x1=\"400\" y1=\"700\" x2=\"1600\" y2=\"1000\" cornerRadius=\"40\" cornerType=\"1\""
				+ " leftUpperCorner=\"true\" rightUpperCorner=\"true\" leftLowerCorner=\"true\" rightLowerCorner=\"true\"/>"
				+ "<Field name=\"note\" x=\"450\" y=\"800\" point=\"12\" charCount=\"10\">" + formula("paint(2, 1, 2)") + "</Field>"
				+ "<Line name=\"top\" x1=\"400\" y1=\"1200\" x2=\"2000\" y2=\"1200\"/>"
				+ "<Line name=\"bottom\" x1=\"400\" y1=\"1400\" x2=\"2000\" y2=\"1400\"/>"
				+ "<Field name=\"amount\" x=\"450\" y=\"1250\" point=\"12\" charCount=\"10\">" + formula("paint(2, 1, 2)") + "</Field></Form>")
				.getBytes("UTF-8"));
		Vrw32 v = open(f.getPath());
		v.VrsOut("note", "N");
		v.VrsOut("amount", "7");
		v.VrEndPage();
		v.VrQuit();
		String pdf = new String(Files.readAllBytes(new File(tmp.getRoot(), "out.pdf").toPath()), "ISO-8859-1");
		// The fill starts 40 in from each corner (440, 1560), then curves to (1600, 740). The
		// control points 1582.0914 and 717.9086 are 40 × 0.5523 = 22.09 from the curve ends, the
		// usual Bezier quarter circle.
		String fill = "0.902 0.902 1 rg\n440 700 m\n1560 700 l\n1582.0914 700 1600 717.9086 1600 740 c\n";
		assertTrue(pdf, pdf.contains(fill));
		assertTrue(pdf.indexOf(fill) < pdf.indexOf("(N) Tj"));
		// Exactly one fill operator appears, so the field between the two lines is not painted.
		assertEquals(1, pdf.split("\nf\n", -1).length - 1);
	}

	/** 書いた PDF の、文字 c を置く最初の行列の {横の大きさ, x 位置} */
	private double[] glyph(String c) throws Exception {
		String pdf = new String(Files.readAllBytes(new File(tmp.getRoot(), "out.pdf").toPath()), "ISO-8859-1");
		// Captures the horizontal scale and the x of a matrix with zero skew and a negative
		// vertical scale.
		Matcher m = Pattern.compile("([0-9.]+) 0 0 -[0-9.]+ ([0-9.]+) [0-9.]+ Tm \\(" + Pattern.quote(c) + "\\) Tj").matcher(pdf);
		assertTrue(pdf, m.find());
		return new double[] { Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)) };
	}

	@Test
	public void areaNarrowsAGraphicModeValueWiderThanTheArea() throws Exception {
		// 10 文字の値は領域の幅 1000 に収まる: 始めから 1000 ドットで終わる。2 文字は縮めず、自分の幅のまま
		// (測る字形と大きさはフォントによるので、数値は見ない)
		File f = tmp.newFile();
		Files.write(f.toPath(), ("<Form><Paper size=\"9\" direction=\"0\" resolution=\"400\" printCount=\"1\"/>"
				+ "<Field name=\"note\" x=\"450\" y=\"800\" point=\"12\" charCount=\"20\" graphicMode=\"true\">"
				+ formula("area(1000, 200, 1)") + "</Field>"
				+ "<Field name=\"amount\" x=\"450\" y=\"1400\" point=\"12\" charCount=\"20\" graphicMode=\"true\">"
				+ formula("area(1000, 200, 1)") + "</Field></Form>").getBytes("UTF-8"));
		Vrw32 v = open(f.getPath());
		v.VrsOut("note", "ABCDEFGHIJ");
		v.VrsOut("amount", "YZ");
		v.VrEndPage();
		v.VrQuit();
		double[] a = glyph("A"), j = glyph("J"), y = glyph("Y"), z = glyph("Z");
		assertEquals(450, a[1], 0.01);
		// 半角は Courier(幅 0.6 em)を桁に合わせて描く
		assertEquals(450 + 1000, j[1] + 0.6 * j[0], 0.01);
		assertEquals(y[0], z[0], 0.0001);
		// Y and Z share one scale, and it is no smaller than the narrowed scale of the ten-letter
		// value.
		assertTrue(y[0] >= j[0]);
	}

	@Test
	public void siblingReferenceIsNotCircular() throws Exception {
		// a は b と c を、c も b を参照する(循環ではない): b と c の属性式も残って青
		File f = tmp.newFile();
		StringBuilder xml = new StringBuilder("<Form><Paper size=\"9\" direction=\"0\" resolution=\"400\" printCount=\"1\"/>");
		// a reads b and c, and c also reads b, so b is reached twice without a cycle. b reads d
		// and e reads a.
		String[][] fields = { { "a", "IF(b == \"B\", IF(c == \"C\", text_color(2)))" }, { "b", "IF(d == \"D\", text_color(2))" },
				{ "c", "IF(b == \"B\", text_color(2))" }, { "d", "" }, { "e", "IF(a == \"A\", text_color(2))" } };
		for (int i = 0; i < fields.length; i++) {
			xml.append("<Field name=\"" + fields[i][0] + "\" x=\"450\" y=\"" + (600 + 200 * i) + "\" point=\"12\" charCount=\"10\">"
					+ formula(fields[i][1]) + "</Field>");
		}
		Files.write(f.toPath(), xml.append("</Form>").toString().getBytes("UTF-8"));
		Vrw32 v = open(f.getPath());
		for (String[] field : fields) {
			// Each field gets its own name in upper case, the values the conditions compare
			// against.
			v.VrsOut(field[0], field[0].toUpperCase());
		}
		assertEquals(0, v.VrEndPage());
		assertEquals(0, v.VrQuit());
		assertEquals("0 0 1 rg@450", shown("B"));
		assertEquals("0 0 1 rg@450", shown("C"));
	}

	@Test
	public void fontStyleTakesTheShorterPageColoursOfTheOtherItem() throws Exception {
		// tx(色 2, 3)が src(色 2)のフォントスタイルを取る: 2 つの複写とも src と同じ色で
		File f = tmp.newFile();
		// printCount 2 prints two copies; tx lists colours 2 and 3, while src lists only 2.
		Files.write(f.toPath(), ("<Form><Paper size=\"9\" direction=\"0\" resolution=\"400\" printCount=\"2\"/>"
				+ "<Text name=\"src\" x=\"450\" y=\"800\" point=\"12\" strText=\"Src\" textColor=\"0,0,0\" colorIndexes=\"2\"/>"
				+ "<Text name=\"tx\" x=\"450\" y=\"1500\" point=\"12\" strText=\"Hello\" textColor=\"0,0,0\" colorIndexes=\"2,3\">"
				+ formula("font_style(src)") + "</Text>"
				+ "<Field name=\"amount\" x=\"450\" y=\"1000\" point=\"12\" charCount=\"10\"/></Form>").getBytes("UTF-8"));
		Vrw32 v = open(f.getPath());
		v.VrsOut("amount", "5");
		assertEquals(0, v.VrEndPage());
		v.VrQuit();
		assertEquals(shown("S"), shown("H"));
	}
}
