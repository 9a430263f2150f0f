package jp.co.cybelio.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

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

	private final List<String> warnings = new ArrayList<>();

	private final VfrPrintDriver driver = new VfrPrintDriver() {
		protected void pageOut() {
		}

		public void warningPrint(String message) {
			warnings.add(message);
		}
	};

	private static FieldData field(String name, String value) {
		FieldData fd = new FieldData(null, true);
		fd.Base.strFieldName = name;
		fd.Buff = new FieldBuffer[] { new FieldBuffer() };
		fd.Buff[0].strImage = new ClusteredString(value);
		return fd;
	}

	private BasicPropBarcode barcode(int kind, String value) {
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
		int[] rgb = g.render(w, h).getRGB(0, 0, w, h, null, 0, w);
		return new MultiFormatReader().decode(
				new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, rgb)))).getText();
	}

	@Test
	public void ean13DecodesWithItsCheckDigit() throws Exception {
		RecordingGraphics g = new RecordingGraphics();
		new BasicCompBarcode(barcode(0, "490123456789")).paint(g);
		assertEquals("4901234567894", decode(g, 250, 80));
	}

	@Test
	public void checkDigits() {
		assertEquals(4, BarcodeEncoder.checkDigit("490123456789"));
		assertEquals("14901234567891", BarcodeEncoder.humanText(11, "1490123456789"));
		// Customer barcode: 13 digits sum to 51, seven CC4 (14) pad to 149; 149 + 3 = 8 * 19.
		assertEquals(3, BarcodeEncoder.customerCheckDigit("1234567890123"));
		// A letter is CC1-CC3 and a digit: K is CC2 (12) then 0, and 18 CC4 pad: 264 + 2 = 14 * 19.
		assertEquals(2, BarcodeEncoder.customerCheckDigit("K"));
		// start, 20 characters, check digit and stop: 67 bars
		assertEquals(67, BarcodeEncoder.customerBars("1234567890123").length());
	}

	@Test
	public void refusedValueIsAWarningAndNothingIsDrawn() {
		RecordingGraphics g = new RecordingGraphics();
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
		assertEquals(1, warnings.size());
	}

	@Test
	public void qrCodeDecodesToItsFields() throws Exception {
		BasicPropQRCode qr = new BasicPropQRCode();
		qr.name = "qr";
		qr.formInfo = new FormInfo();
		qr.formInfo.Fields = new FieldData[] { field("a", "HELLO"), field("b", "123") };
		qr.formInfo.nFieldCnt = 2;
		qr.setPrintDriver(driver);
		qr.strFields = "a,b";
		qr.strDelimiter = "Comma";
		qr.x = 20;
		qr.y = 20;
		qr.width = 105;
		RecordingGraphics g = new RecordingGraphics();
		new BasicCompQRCode(qr).paint(g);
		assertEquals("HELLO,123", decode(g, 145, 145));
	}
}
