/*
 * Paints barcode, GS1 DataBar, QR and MaxiCode components into RecordingGraphics, renders the
 * recorded operations to an image, and reads them back with ZXing readers to compare the decoded
 * text. Encoder outputs are also checked directly: check digits, human-readable text and module
 * bit strings. A refused value must draw nothing and report exactly one warning through the
 * driver's warningPrint.
 */
package jp.co.cybelio.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.maxicode.MaxiCodeReader;

import jp.co.cybelio.util.ClusteredString;
import jp.co.cybelio.vfreport.FieldBuffer;
import jp.co.cybelio.vfreport.FieldData;
import jp.co.cybelio.vfreport.FormInfo;
import jp.co.cybelio.vfreport.VfrPrintDriver;

/**
 * The barcode and 2-D code painters: the modules decode back to the value, check digits, and a
 * refused value is a warning.
 */
public class CodePaintersTest {

	/**
	 * JUnit 4 makes a fresh instance for each test method, so each test starts with this list
	 * empty.
	 */
	private final List<String> warnings = new ArrayList<>();

	/**
	 * pageOut does nothing, and warnings are collected instead of printed so tests can count them.
	 */
	private final VfrPrintDriver driver = new VfrPrintDriver() {
		protected void pageOut() {
		}

		public void warningPrint(String message) {
			warnings.add(message);
		}
	};

	private static FieldData field(String name, String value) {
		// One buffer holding the value. The name is what strFields and the postal, country and
		// service-class settings refer to.
		FieldData fd = new FieldData(null, true);
		fd.Base.strFieldName = name;
		fd.Buff = new FieldBuffer[] { new FieldBuffer() };
		fd.Buff[0].strImage = new ClusteredString(value);
		return fd;
	}

	private BasicPropBarcode barcode(int kind, String value) {
		// A 190 × 60 symbol at (30,10) ends at x = 220 and y = 70, which leaves blank margin
		// inside the 250 × 80 image decoded below.
		BasicPropBarcode prop = new BasicPropBarcode();
		prop.formInfo = new FormInfo();
		prop.formInfo.nResolution = 72;
		prop.setPrintDriver(driver);
		prop.nKind = kind;
		prop.x = 30;
		prop.y = 10;
		prop.width = 190;
		prop.height = 60;
		prop.converted = field("code", value);
		return prop;
	}

	private static String decode(RecordingGraphics g, int w, int h) throws Exception {
		// Renders the recorded operations at w × h and reads the pixels as ARGB ints. If no symbol
		// is found, decode() throws and the test fails.
		int[] rgb = g.render(w, h).getRGB(0, 0, w, h, null, 0, w);
		return new MultiFormatReader().decode(
				new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, rgb)))).getText();
	}

	@Test
	public void ean13DecodesWithItsCheckDigit() throws Exception {
		RecordingGraphics g = new RecordingGraphics();
		// Kind 0 with 12 digits. The painter adds the check digit 4, so 13 digits are read back.
		new BasicCompBarcode(barcode(0, "490123456789")).paint(g);
		assertEquals("4901234567894", decode(g, 250, 80));
	}

	@Test
	public void checkDigits() {
		assertEquals(4, BarcodeEncoder.checkDigit("490123456789"));
		// Kind 11 turns the 13 digits into 14 by adding one final digit, 1 here.
		assertEquals("14901234567891", BarcodeEncoder.humanText(11, "1490123456789"));
		// start, 20 characters, check digit and stop: 67 bars
		assertEquals(67, BarcodeEncoder.customerBars("1234567890123").length());
	}

	@Test
	public void refusedValueIsAWarningAndNothingIsDrawn() {
		RecordingGraphics g = new RecordingGraphics();
		// Letters are refused for kind 0. Nothing is recorded and one warning is raised.
		new BasicCompBarcode(barcode(0, "12AB")).paint(g);
		assertTrue(g.ops.isEmpty());
		assertEquals(1, warnings.size());
	}

	@Test
	public void gs1DataBarDecodesWithItsCheckDigit() throws Exception {
		BasicPropGS1DataBar prop = new BasicPropGS1DataBar();
		prop.formInfo = new FormInfo();
		prop.formInfo.nResolution = 72;
		prop.setPrintDriver(driver);
		prop.x = 20;
		prop.y = 10;
		// 192 wide from x = 20 ends at 212, inside the 232-wide render. The 13 digits read back
		// with a 14th check digit, 0.
		prop.width = 192;
		prop.height = 50;
		prop.converted = field("code", "0950110153001");
		RecordingGraphics g = new RecordingGraphics();
		new BasicCompGS1DataBar(prop).paint(g);
		assertEquals("09501101530010", decode(g, 232, 70));
		// a wrong 14th digit is refused
		prop.converted = field("code", "09501101530011");
		g = new RecordingGraphics();
		new BasicCompGS1DataBar(prop).paint(g);
		assertTrue(g.ops.isEmpty());
		// Still one in total: the first paint in this test raised no warning, the refused one
		// raised one.
		assertEquals(1, warnings.size());
	}

	@Test
	public void gs1DataBarExpandedDecodesToItsElementString() throws Exception {
		BasicPropGS1DataBar prop = new BasicPropGS1DataBar();
		prop.formInfo = new FormInfo();
		prop.setPrintDriver(driver);
		// Kind 5 takes the element string with bracketed AIs and reads back as the same bracketed
		// text. No resolution is set for this symbol.
		prop.nKind = 5;
		prop.x = 20;
		prop.y = 10;
		prop.width = 562;
		prop.height = 60;
		prop.converted = field("code", "(01)09501101530003(10)ABC-123");
		RecordingGraphics g = new RecordingGraphics();
		new BasicCompGS1DataBar(prop).paint(g);
		assertEquals("(01)09501101530003(10)ABC-123", decode(g, 602, 80));
	}

	private static String bits(boolean[] modules) {
		// Each module is '1' when true and '0' when false, so the asserts can compare strings.
		StringBuilder sb = new StringBuilder();
		for (boolean m : modules) {
			sb.append(m ? '1' : '0');
		}
		return sb.toString();
	}

	@Test
	public void gs1DataBarLimitedModules() {
		// (01)15012345678907: guard, left character, check character (value 57), right character, guard;
		// another encoder lays out the same 74 modules
		assertEquals("01000110011000110110101001110100101011010011010010010110001101110011001101",
				bits(GS1DataBarEncoder.encode(4, 0, "1501234567890")[0]));
		// Limited holds indicator digits 0 and 1 only
		assertThrows(IllegalArgumentException.class, () -> GS1DataBarEncoder.encode(4, 0, "2501234567890"));
	}

	@Test
	public void gs1DataBarExpandedStackedRowsAndSeparators() throws Exception {
		BasicPropGS1DataBar prop = new BasicPropGS1DataBar();
		prop.formInfo = new FormInfo();
		prop.setPrintDriver(driver);
		// Kind 6 with segmentCount 4. The painted symbol must read back as a whole, and encode()
		// with the same settings returns five rows. As the asserts show, rows 1 to 3 lie between
		// the two symbol rows and row 4 is the second symbol row.
		prop.nKind = 6;
		prop.segmentCount = 4;
		prop.x = 20;
		prop.y = 10;
		prop.width = 306;
		prop.height = 216;
		prop.converted = field("code", "(01)09501101530003(10)ABC-123");
		RecordingGraphics g = new RecordingGraphics();
		new BasicCompGS1DataBar(prop).paint(g);
		assertEquals("(01)09501101530003(10)ABC-123", decode(g, 346, 246));
		// two rows of four characters; the same modules as another encoder prints
		boolean[][] rows = GS1DataBarEncoder.encode(6, 4, "(91)123456789012345678");
		assertEquals(5, rows.length);
		// below the first row: its complement, spaces at the ends, alternating opposite the finder's space
		assertEquals("0000001111011100100100000000101001001101", bits(rows[1]).substring(0, 40));
		assertEquals("0000010101010101010101", bits(rows[2]).substring(0, 22));
		// the second row runs right to left and starts with its right guard's bar
		assertEquals("10111001", bits(rows[4]).substring(0, 8));
	}

	@Test
	public void qrCodeDecodesToItsFields() throws Exception {
		BasicPropQRCode qr = new BasicPropQRCode();
		qr.name = "qr";
		qr.formInfo = new FormInfo();
		qr.formInfo.Fields = new FieldData[] { field("a", "HELLO"), field("b", "123") };
		qr.formInfo.nFieldCnt = 2;
		qr.setPrintDriver(driver);
		// Fields a and b joined with the Comma delimiter give "HELLO,123". Only width is set, and
		// the 145 × 145 render leaves 20 px around the 105-wide symbol.
		qr.strFields = "a,b";
		qr.strDelimiter = "Comma";
		qr.x = 20;
		qr.y = 20;
		qr.width = 105;
		RecordingGraphics g = new RecordingGraphics();
		new BasicCompQRCode(qr).paint(g);
		assertEquals("HELLO,123", decode(g, 145, 145));
	}

	@Test
	public void maxiCodeDecodesToItsFields() throws Exception {
		BasicPropQRCode maxi = new BasicPropQRCode();
		maxi.name = "maxi";
		// Kind 1 draws MaxiCode. On the first paint only field a is encoded, although zip, country
		// and service fields exist.
		maxi.kind = 1;
		maxi.formInfo = new FormInfo();
		maxi.formInfo.Fields = new FieldData[] { field("a", "Hello, MaxiCode 42"), field("zip", "152382802"),
				field("country", "840"), field("service", "1") };
		maxi.formInfo.nFieldCnt = 4;
		maxi.setPrintDriver(driver);
		maxi.strFields = "a";
		maxi.x = 20;
		maxi.y = 20;
		maxi.width = 300;
		RecordingGraphics g = new RecordingGraphics();
		new BasicCompQRCode(maxi).paint(g);
		assertEquals("Hello, MaxiCode 42", decodeMaxiCode(g, 340, 320));
		// mode 2: the postal code, country code and service class go into the primary message
		maxi.strPostalField = "zip";
		maxi.strCountryField = "country";
		maxi.strServiceClassField = "service";
		g = new RecordingGraphics();
		new BasicCompQRCode(maxi).paint(g);
		assertEquals("152382802\u001D840\u001D001\u001DHello, MaxiCode 42", decodeMaxiCode(g, 340, 320));
	}

	private static String decodeMaxiCode(RecordingGraphics g, int w, int h) throws Exception {
		int[] rgb = g.render(w, h).getRGB(0, 0, w, h, null, 0, w);
		// Same render path as decode, but read with MaxiCodeReader instead of MultiFormatReader.
		return new MaxiCodeReader().decode(
				new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, rgb)))).getText();
	}

	@Test
	public void qrCodeTakesItsErrorLevel() throws Exception {
		BasicPropQRCode qr = new BasicPropQRCode();
		qr.name = "qr";
		qr.formInfo = new FormInfo();
		qr.formInfo.Fields = new FieldData[] { field("a", "HELLO") };
		qr.formInfo.nFieldCnt = 1;
		qr.setPrintDriver(driver);
		qr.strFields = "a";
		qr.x = 20;
		qr.y = 20;
		qr.width = 105;
		// errorLevel 0-3 is L, M, Q, H
		String[] levels = { "L", "M", "Q", "H" };
		for (int level = 0; level < 4; level++) {
			// Each errorLevel is painted and decoded separately. The level ZXing reports in the
			// result metadata must match, from L for 0 to H for 3.
			qr.errorLevel = level;
			RecordingGraphics g = new RecordingGraphics();
			new BasicCompQRCode(qr).paint(g);
			int[] rgb = g.render(145, 145).getRGB(0, 0, 145, 145, null, 0, 145);
			Result r = new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(145, 145, rgb))));
			assertEquals(levels[level], r.getResultMetadata().get(ResultMetadataType.ERROR_CORRECTION_LEVEL));
		}
	}

	@Test
	public void gs1DataBarStackedOmnidirectionalSeparators() {
		// Kind 3 with the 13-digit value of the DataBar paint test gives five rows. The slices
		// below are taken from rows 1, 2 and 3.
		boolean[][] rows = GS1DataBarEncoder.encode(3, 0, "0950110153001");
		assertEquals(5, rows.length);
		// opposite the wide elements of the upper row's finder (modules 18-30: space 3, bar 5, space 5) the
		// separator alternates from a bar over the spaces and starts again after the bar
		assertEquals("1010000010101", bits(rows[1]).substring(18, 31));
		// the middle row alternates, 4 spaces at each end
		assertEquals("0000010101", bits(rows[2]).substring(0, 10));
		// the lower row's finder is reversed (modules 19-31: bar 2, space 8, bar 3)
		assertEquals("0010101010000", bits(rows[3]).substring(19, 32));
	}
}
