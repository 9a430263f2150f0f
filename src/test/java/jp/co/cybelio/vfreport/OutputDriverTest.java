/*
 * End-to-end and unit checks of the PostScript, EMF, EMF+ and RPCS output drivers chosen through
 * Vrw32.VrSetPrinter, together with the PostScript encoding helpers, PostScript font lookup and
 * Java image drawing. print() runs the full Vrw32 call sequence for one page of the sample form
 * and returns the written bytes. The driver tests then search those bytes for expected command
 * text, or read them as little-endian EMF records. Order checks compare indexOf positions, which
 * proves the items are written in form order: title, line, box, then the field value.
 */
package jp.co.cybelio.vfreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.regex.Pattern;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.imageio.ImageIO;

import jp.co.cybelio.graphics.JavaGraphics;

/**
 * VrSetPrinter で選ぶ出力ドライバ(PostScript、EMF、RPCS)とその書き出しの規則
 */
public class OutputDriverTest {
	/**
	 * Path relative to the working directory, so the tests must run from the project root.
	 */
	private static final String FORM = "examples/print/sample.xml";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** サンプルのフォームを 1 ページ、ドライバ driver で印刷したファイルの中身 */
	private byte[] print(String driver, String name) throws Exception {
		// The calls run in order: VrInit, spool file name, printer, form, value, end of page,
		// quit. Each returns 0 on success, so asserting every call stops the test at the first
		// step that fails. The file is read only after VrQuit.
		File out = new File(tmp.getRoot(), name);
		Vrw32 v = new Vrw32();
		v.VrInit("UTF-8");
		v.VrSetSpoolFileName2(out.getPath());
		// The first argument is empty and the second names the driver; an unknown name returns
		// ERR_DRIVER, as unknownDriverIsRefused shows.
		assertEquals(0, v.VrSetPrinter("", driver));
		assertEquals(0, v.VrSetForm(FORM, 1));
		assertEquals(0, v.VrsOut("customer", "Hanako"));
		assertEquals(0, v.VrEndPage());
		assertEquals(0, v.VrQuit());
		return Files.readAllBytes(out.toPath());
	}

	@Test
	public void postScriptHasPrologAndPageCommands() throws Exception {
		// ISO-8859-1 maps each byte to one char, so indexOf positions match byte offsets in the
		// output.
		String ps = new String(print("PostScript", "a.ps"), "ISO-8859-1");
		assertTrue(ps.startsWith("%!PS-Adobe-3.0\n"));
		assertTrue(ps.contains("%%Pages: 1\n"));
		assertTrue(ps.contains("/ff { findfont setfont } bind def"));
		assertTrue(ps.contains("<< /PageSize [595.28 841.89] >> setpagedevice"));
		// フォームのフォント HeiseiMin-W3 は設定(PSFont.HeiseiMin-W3)のプリンタフォント: 初めに合成フォントを定義する
		int title = ps.indexOf("/HeiseiMin-W3-83pv-RKSJ-H /83pv-RKSJ-H [/HeiseiMin-W3 /CIDFont findresource] composefont pop\n"
				+ "/HeiseiMin-W3-83pv-RKSJ-H ff");
		// The value's first letter H is shown as the hex string 48.
		int value = ps.indexOf("<48> t");
		int line = ps.indexOf("400.0 560.0 M\n2900.0 560.0 L\ns\n");
		int box = ps.indexOf("350.0 700.0 M\n2950.0 700.0 L\n");
		assertTrue(title > 0 && line > title && box > line && value > box);
		// 90BF is the Shift_JIS code of 請, the same bytes that
		// printerFontIsComposedOncePerDirection checks.
		assertTrue(ps.contains("<90BF> t"));
		// 題の初めの字は x 400、基線は測るフォントのアセントだけ下
		assertTrue(ps, Pattern.compile("400\\.0 -\\d+\\.\\d+ M \n<49> t \n").matcher(ps).find());
		// The composite font is defined once even though several characters use it, so the first
		// and last composefont are at the same position.
		assertEquals(ps.indexOf("composefont"), ps.lastIndexOf("composefont"));
		assertTrue(ps.endsWith("showpage\n%%Trailer\n%%EOF\n"));
	}

	@Test
	public void emfIsOnePageImage() throws Exception {
		byte[] emf = print("EMF", "a.emf");
		// The EMF header record is read little-endian: type 1 at offset 0, the " EMF" signature at
		// 40, and the total size at 48, which must equal the file length.
		ByteBuffer b = ByteBuffer.wrap(emf).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(1, b.getInt(0));
		assertEquals(0x464D4520, b.getInt(40));
		assertEquals(emf.length, b.getInt(48));
		// A4 を 200 dpi で: 1654 x 2339 ピクセル
		assertEquals(1653, b.getInt(16));
		// 1 つ目のコメントは EMF+ のヘッダ、最後は EMF の終わり
		assertEquals(0x46, b.getInt(108));
		// The comment's identifier is EMF+, and its first EMF+ record type is the header, 0x4001.
		assertEquals(0x2B464D45, b.getInt(120));
		assertEquals(0x4001, b.getShort(124));
		// The last record is the 20-byte EMR_EOF, so its type sits 20 bytes before the end.
		assertEquals(0x0E, b.getInt(emf.length - 20));
	}

	@Test
	public void rpcsHasJobHeaderAndPageCommands() throws Exception {
		String r = new String(print("RPCS", "a.rpcs"), "US-ASCII");
		// The job header states the resolution, the encoding and a count of one page, and the
		// first font is defined right after it.
		assertTrue(r, r.startsWith("Job resolution=600 color=0 encoding=MS932 pages=1\nFont 1 zenkaku=1 "));
		// A4 を 600 dpi で。400 dpi のフォームの座標は 1.5 倍
		assertTrue(r, r.contains("\nPage 1 width=4961 height=7016\n"));
		// 題の 1 文字目と「請」(Shift_JIS)、続いて線と枠、値の文字列(フォームでの並び)
		int title = r.indexOf("SelectFont 1\nCharacter 600 600 49\n");
		int kanji = r.indexOf(" 600 90BF\n");
		// The value Hanako is written in font 2 as hex bytes at 675,1200, which is 450,800 in form
		// dots times 1.5.
		int value = r.indexOf("SelectFont 2\nString 675 1200 48 61 6E 61 6B 6F\n");
		// The form line from (400,560) to (2900,560) becomes 600,840 to 4350,840 at 1.5 times.
		int line = r.indexOf("ROP3 204\nDirectColor 0 0 0\nLineStyle 19 0\nSetLineCap 0\nSelectDefaultBrush\n"
				+ "PolyLine 0 0 5 1 600,840 4350,840\n");
		// The box corners 350,700 and 2950,1150 become 525,1050 and 4425,1725, and the fifth point
		// closes the rectangle back at its start.
		int box = r.indexOf("PolyLine 0 1 11 4 525,1050 4425,1050 4425,1725 525,1725 525,1050\n");
		assertTrue(r, title > 0 && kanji > title && line > kanji && box > line && value > box);
		assertTrue(r, r.endsWith("EndPage\nEndJob\n"));
	}

	@Test
	public void rpcsFontIdsStartAtOneAndRepeat() {
		// Graphics4RPCS は番号 0 を「フォントを選ばない」と読むので、番号は 1 から、同じフォントは同じ番号
		RPCS r = new RPCS();
		assertEquals(1, r.driver.getFontId(true, 0, 0, false, false, 0, 150, 150));
		assertEquals(2, r.driver.getFontId(false, 1, 270, false, false, 1, 100, 200));
		assertEquals(1, r.driver.getFontId(true, 0, 0, false, false, 0, 150, 150));
		// With no page printed, the document says pages=0 and lists one Font line per distinct id,
		// in the order first seen, each echoing the arguments that made it.
		assertEquals("Job resolution=600 color=0 encoding=MS932 pages=0\n"
				+ "Font 1 zenkaku=1 direction=0 rotation=0 bold=0 italic=0 kind=0 width=150 height=150\n"
				+ "Font 2 zenkaku=0 direction=1 rotation=270 bold=0 italic=0 kind=1 width=100 height=200\nEndJob\n",
				r.getDocument());
	}

	@Test
	public void emfPlusHasObjectAndDrawingRecords() throws Exception {
		byte[] emf = print("EMF+", "p.emf");
		ByteBuffer b = ByteBuffer.wrap(emf).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(0x464D4520, b.getInt(40));
		assertEquals(emf.length, b.getInt(48));
		// EMF のコメントに包まれた EMF+ のレコードを順に読む: ヘッダ、…、EMF+ の終わり
		StringBuilder types = new StringBuilder();
		// Offset 108 is the first record after the header; the loop walks each GDI comment record
		// (type 0x46) by adding the record size stored at o + 4.
		int o = 108;
		while (b.getInt(o) == 0x46) {
			// The EMF+ record starts 16 bytes into the comment; its type is at plus and its size
			// at plus + 4, and the size must be a multiple of 4.
			int plus = o + 16;
			assertEquals(0, b.getInt(plus + 4) % 4);
			types.append(Integer.toHexString(b.getShort(plus) & 0xFFFF)).append(' ');
			o += b.getInt(o + 4);
		}
		String t = types.toString();
		assertTrue(t, t.startsWith("4001 4030 "));
		assertTrue(t, t.endsWith("4002 "));
		// 文字(フォント・書式・ブラシのオブジェクトと DrawString)、線と枠(ペン・パスと DrawPath)
		assertTrue(t, t.matches(".*4008 4008 4008 .*4008 401c .*4008 4008 4015 .*"));
		// The loop stops at the first record that is not a comment, which must be EMR_EOF.
		assertEquals(0x0E, b.getInt(o));
	}

	@Test
	public void imageDriversFallBackToAMonospacedFont() {
		// フォームの既定のフォントは Java2D にないので、なければ文字が描かれなかった
		assertEquals(java.awt.Font.MONOSPACED, new EMF().getAvailableFontName("HeiseiMin-W3"));
	}

	@Test
	public void unknownDriverIsRefused() {
		Vrw32 v = new Vrw32();
		v.VrInit("UTF-8");
		assertEquals(VR32MAIN.ERR_DRIVER, v.VrSetPrinter("", "XPS"));
	}

	@Test
	public void ascii85AndHex() {
		// One full group of 4 bytes gives 5 characters, and the output always ends with CRLF.
		assertEquals("9jqo^\r\n", POSTSCRIPTDriver.EncodeBinary("Man ".getBytes(), "ASCII85", 80));
		// 0 の 4 バイトは z、半端な組は n + 1 文字、lineLength 文字で改行
		assertEquals("z9jqo\r\n^\r\n", POSTSCRIPTDriver.EncodeBinary(new byte[] { 0, 0, 0, 0, 'M', 'a', 'n', ' ' }, "ASCII85", 5));
		// A partial group of 1 byte gives 1 + 1 = 2 characters.
		assertEquals("9`\r\n", POSTSCRIPTDriver.EncodeBinary("M".getBytes(), "ASCII85", 80));
		// Hex is uppercase with two digits per byte: 10 gives 0A and -1 gives FF.
		assertEquals("0AFF\r\n", POSTSCRIPTDriver.EncodeBinary(new byte[] { 10, -1 }, "ASCIIHex", 80));
		assertEquals("~>", POSTSCRIPTDriver.GetImageDataEndMark("ASCII85"));
	}

	@Test
	public void imageDictionaryFollowsScanlinesAndData() {
		// The numbers 4 and 2 show up as the image matrix scale. With -1, the matrix is not
		// flipped, and with null data, the image is read from currentfile through decode filters
		// in reverse order of encoding.
		String down = POSTSCRIPTDriver.GetImageDict(null, 4, 2, -1, 3, 8, 0, "Flate", "ASCII85");
		assertTrue(down, down.contains("/ImageMatrix [4 0 0 2 0 0]"));
		assertTrue(down, down.contains("/DataSource currentfile /ASCII85Decode filter /FlateDecode filter >>"));
		String mask = POSTSCRIPTDriver.GetImageDict("ab", 4, 2, 1, 0, 1, 0, "none", "ASCIIHex");
		// With 1, the matrix flips y and moves the origin up by the height 2, and the 1-bit mask
		// uses Decode [1 0].
		assertTrue(mask, mask.contains("/BitsPerComponent 1 /Decode [1 0] /ImageMatrix [4 0 0 -2 0 2]"));
		// Given data is put inline as hex between < and >.
		assertTrue(mask, mask.contains("/DataSource <\r\nab> >>"));
		// With "none", CompressData returns null.
		assertEquals(null, POSTSCRIPTDriver.CompressData(new byte[3], 1, 1, 3, "none"));
	}

	@Test
	public void laterPagesGetNumberedNames() {
		// Page 1 keeps the name; later pages insert _n before the extension, and a dot in the
		// directory part is not taken as an extension.
		assertEquals("/x/a.emf", EMF.pageFileName("/x/a.emf", 1));
		assertEquals("/x/a_2.emf", EMF.pageFileName("/x/a.emf", 2));
		assertEquals("/x.y/a_3", EMF.pageFileName("/x.y/a", 3));
	}

	@Test
	public void psFontSettingByStyleAndCharacter() {
		POSTSCRIPT p = new POSTSCRIPT();
		// No setting is put for the plain name here, yet one is found; it comes from the default
		// PSFont.HeiseiMin-W3 setting.
		POSTSCRIPTFontInfo plain = p.getPSFont("HeiseiMin-W3", "83pv-RKSJ-H", 'A', false, false);
		assertTrue(plain.isModePrinter() && !plain.isBold());
		// 太字の書体の設定があればそれを、なければ書体のない設定
		p.psFonts.put("HeiseiMin-W3,Bold", new POSTSCRIPTFontInfo("HeiseiMin-W3,Bold", "0,HeiseiMin-W5"));
		assertTrue(p.getPSFont("HeiseiMin-W3", "83pv-RKSJ-H", 'A', true, false).isBold());
		assertEquals(plain, p.getPSFont("HeiseiMin-W3", "83pv-RKSJ-H", 'A', false, true));
		// CMap で符号にできない文字(タイ文字)には設定を使わない。設定のないフォントは null
		assertEquals(null, p.getPSFont("HeiseiMin-W3", "83pv-RKSJ-H", 0x0E01, false, false));
		assertEquals(null, p.getPSFont("Helvetica", "83pv-RKSJ-H", 'A', false, false));
		// Mode 7 is rejected as invalid.
		assertTrue(!new POSTSCRIPTFontInfo("X", "7,Y").isValidMode());
	}

	@Test
	public void printerFontIsComposedOncePerDirection() {
		POSTSCRIPT p = new POSTSCRIPT();
		POSTSCRIPTFontInfo f = new POSTSCRIPTFontInfo("F", "0,HeiseiMin-W3");
		// The printer font name is the font name, a dash, then the CMap.
		assertEquals("HeiseiMin-W3-83pv-RKSJ-H", p.getPrinterFontName(f, false, "83pv-RKSJ-H"));
		assertTrue(p.getPrinterFontRedefine(f, false, "83pv-RKSJ-H").startsWith("/HeiseiMin-W3-83pv-RKSJ-H /83pv-RKSJ-H "));
		// Asking again for the same direction returns null, because the font is already defined.
		assertEquals(null, p.getPrinterFontRedefine(f, false, "83pv-RKSJ-H"));
		// 縦書きは Graphics4PS と同じ名前: 83pv を除き V
		assertEquals("/HeiseiMin-W3-RKSJ-V /RKSJ-V [/HeiseiMin-W3 /CIDFont findresource] composefont pop\n",
				p.getPrinterFontRedefine(f, true, "83pv-RKSJ-H"));
		assertEquals("90BF", POSTSCRIPTDriver.EncodeHex(p.getPrinterFontCharCodeBytes(f, false, "83pv-RKSJ-H", '請')));
	}

	@Test
	public void embeddedTrueTypeByGlyphIdWithItsMetrics() {
		// The test is skipped through Assume when this system font file is absent.
		String file = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
		Assume.assumeTrue(new File(file).isFile());
		POSTSCRIPT p = new POSTSCRIPT();
		POSTSCRIPTFontInfo f = new POSTSCRIPTFontInfo("F", "1," + file);
		p.psFonts.put("F", f);
		// Mode 1 means the font is embedded from the named file, and 'I' has a glyph in it.
		assertEquals(f, p.getPSFont("F", "83pv-RKSJ-H", 'I', false, false));
		// ファイルにグリフのない文字には使わない
		assertEquals(null, p.getPSFont("F", "83pv-RKSJ-H", '請', false, false));
		// The vertical composite name uses Identity-V in place of the given CMap.
		assertEquals("DejaVuSans-Identity-V", p.addEmbedFontInfo(f, true, "83pv-RKSJ-H"));
		// Characters of the embedded font are written as two-byte glyph ids.
		assertEquals("002C", POSTSCRIPTDriver.EncodeHex(p.getEmbedCharCodeBytes(f, false, "83pv-RKSJ-H", 'I', 0)));
		// CIDFont はドキュメントで 1 度、合成フォントは向きごとに 1 度
		String h = p.getEmbedFontDictionary(f, false, "83pv-RKSJ-H");
		assertTrue(h.startsWith("20 dict begin\n/CIDFontName /DejaVuSans def\n/CIDFontType 2 def\n"));
		assertTrue(h.endsWith("/DejaVuSans-Identity-H /Identity-H [/DejaVuSans /CIDFont findresource] composefont pop\n"));
		// A second request for the same direction returns null.
		assertEquals(null, p.getEmbedFontDictionary(f, false, "83pv-RKSJ-H"));
		assertTrue(p.getEmbedFontDictionary(f, true, "83pv-RKSJ-H").startsWith("/DejaVuSans-Identity-V /Identity-V "));
		assertTrue(p.getFontMetricsInfo(f, false, "83pv-RKSJ-H").isProportional());
		// The font is proportional, so 'i' advances less than 'W'.
		assertTrue(p.getCharAdvance(f, false, "", 'i', 0) < p.getCharAdvance(f, false, "", 'W', 0));
		assertTrue(!p.existEmbedFile(new POSTSCRIPTFontInfo("G", "1,/no/such.ttf")));
	}

	@Test
	public void javaImageIsCenteredScaledAndRotated() throws Exception {
		// 左半分が赤、右半分が青の 2 x 1 の画像を (50,30) を中心に 40 x 20 で描く。90 度では赤が下
		BufferedImage src = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
		src.setRGB(0, 0, 0xFF0000);
		src.setRGB(1, 0, 0x0000FF);
		File png = tmp.newFile("i.png");
		ImageIO.write(src, "png", png);
		BufferedImage page = new BufferedImage(100, 60, BufferedImage.TYPE_INT_RGB);
		// drawImage gets the centre (50,30), size 40 x 20 and angle 0, so the image spans x 30 to
		// 70 and y 20 to 40; x 35 is in the red half and x 65 in the blue half.
		JavaGraphics.drawImage(50, 30, 40, 20, 0, Color.BLACK, png.getPath(), page.createGraphics());
		assertEquals(0xFF0000, page.getRGB(35, 30) & 0xFFFFFF);
		assertEquals(0x0000FF, page.getRGB(65, 30) & 0xFFFFFF);
		assertEquals(0, page.getRGB(50, 5) & 0xFFFFFF);
		page = new BufferedImage(100, 60, BufferedImage.TYPE_INT_RGB);
		JavaGraphics.drawImage(50, 30, 40, 20, 90, null, png.getPath(), page.createGraphics());
		// Turned 90 degrees, the image is 20 wide and 40 high, spanning y 10 to 50, and its red
		// half lands on y 45.
		assertEquals(0xFF0000, page.getRGB(50, 45) & 0xFFFFFF);
	}
}
