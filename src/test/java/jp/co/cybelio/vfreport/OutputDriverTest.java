package jp.co.cybelio.vfreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * VrSetPrinter で選ぶ出力ドライバ(PostScript、EMF)とその書き出しの規則
 */
public class OutputDriverTest {
	private static final String FORM = "examples/print/sample.xml";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** サンプルのフォームを 1 ページ、ドライバ driver で印刷したファイルの中身 */
	private byte[] print(String driver, String name) throws Exception {
		File out = new File(tmp.getRoot(), name);
		Vrw32 v = new Vrw32();
		v.VrInit("UTF-8");
		v.VrSetSpoolFileName2(out.getPath());
		assertEquals(0, v.VrSetPrinter("", driver));
		assertEquals(0, v.VrSetForm(FORM, 1));
		assertEquals(0, v.VrsOut("customer", "Hanako"));
		assertEquals(0, v.VrEndPage());
		assertEquals(0, v.VrQuit());
		return Files.readAllBytes(out.toPath());
	}

	@Test
	public void postScriptHasPrologAndPageCommands() throws Exception {
		String ps = new String(print("PostScript", "a.ps"), "ISO-8859-1");
		assertTrue(ps.startsWith("%!PS-Adobe-3.0\n"));
		assertTrue(ps.contains("%%Pages: 1\n"));
		assertTrue(ps.contains("/ff { findfont setfont } bind def"));
		assertTrue(ps.contains("<< /PageSize [595.28 841.89] >> setpagedevice"));
		// 題の全角文字は Shift_JIS の合成フォント、値は Courier、続いて線と枠
		int title = ps.indexOf("/Ryumin-Light-83pv-RKSJ-H ff");
		int value = ps.indexOf("<48> t");
		int line = ps.indexOf("400.0 560.0 M\n2900.0 560.0 L\ns\n");
		int box = ps.indexOf("350.0 700.0 M\n2950.0 700.0 L\n");
		assertTrue(title > 0 && value > title && line > value && box > line);
		assertTrue(ps.contains("<90BF> t"));
		assertTrue(ps.endsWith("showpage\n%%Trailer\n%%EOF\n"));
	}

	@Test
	public void emfIsOnePageImage() throws Exception {
		byte[] emf = print("EMF", "a.emf");
		ByteBuffer b = ByteBuffer.wrap(emf).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(1, b.getInt(0));
		assertEquals(0x464D4520, b.getInt(40));
		assertEquals(emf.length, b.getInt(48));
		// A4 を 200 dpi で: 1654 x 2339 ピクセル
		assertEquals(1653, b.getInt(16));
		// 1 つ目のコメントは EMF+ のヘッダ、最後は EMF の終わり
		assertEquals(0x46, b.getInt(108));
		assertEquals(0x2B464D45, b.getInt(120));
		assertEquals(0x4001, b.getShort(124));
		assertEquals(0x0E, b.getInt(emf.length - 20));
	}

	@Test
	public void unknownDriverIsRefused() {
		Vrw32 v = new Vrw32();
		v.VrInit("UTF-8");
		assertEquals(VR32MAIN.ERR_DRIVER, v.VrSetPrinter("", "XPS"));
	}

	@Test
	public void ascii85AndHex() {
		assertEquals("9jqo^\r\n", POSTSCRIPTDriver.EncodeBinary("Man ".getBytes(), "ASCII85", 80));
		// 0 の 4 バイトは z、半端な組は n + 1 文字、lineLength 文字で改行
		assertEquals("z9jqo\r\n^\r\n", POSTSCRIPTDriver.EncodeBinary(new byte[] { 0, 0, 0, 0, 'M', 'a', 'n', ' ' }, "ASCII85", 5));
		assertEquals("9`\r\n", POSTSCRIPTDriver.EncodeBinary("M".getBytes(), "ASCII85", 80));
		assertEquals("0AFF\r\n", POSTSCRIPTDriver.EncodeBinary(new byte[] { 10, -1 }, "ASCIIHex", 80));
		assertEquals("~>", POSTSCRIPTDriver.GetImageDataEndMark("ASCII85"));
	}

	@Test
	public void imageDictionaryFollowsScanlinesAndData() {
		String down = POSTSCRIPTDriver.GetImageDict(null, 4, 2, -1, 3, 8, 0, "Flate", "ASCII85");
		assertTrue(down, down.contains("/ImageMatrix [4 0 0 2 0 0]"));
		assertTrue(down, down.contains("/DataSource currentfile /ASCII85Decode filter /FlateDecode filter >>"));
		String mask = POSTSCRIPTDriver.GetImageDict("ab", 4, 2, 1, 0, 1, 0, "none", "ASCIIHex");
		assertTrue(mask, mask.contains("/BitsPerComponent 1 /Decode [1 0] /ImageMatrix [4 0 0 -2 0 2]"));
		assertTrue(mask, mask.contains("/DataSource <\r\nab> >>"));
		assertEquals(null, POSTSCRIPTDriver.CompressData(new byte[3], 1, 1, 3, "none"));
	}

	@Test
	public void laterPagesGetNumberedNames() {
		assertEquals("/x/a.emf", EMF.pageFileName("/x/a.emf", 1));
		assertEquals("/x/a_2.emf", EMF.pageFileName("/x/a.emf", 2));
		assertEquals("/x.y/a_3", EMF.pageFileName("/x.y/a", 3));
	}
}
