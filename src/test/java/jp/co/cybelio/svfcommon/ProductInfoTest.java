package jp.co.cybelio.svfcommon;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ProductInfoTest {

	@Test
	public void mainPrintsNameCopyrightAndVersion() throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			ProductInfo.main(new String[0]);
		} finally {
			// Restoring in finally keeps a throwing main from leaving System.out pointed at the
			// buffer for later tests.
			System.setOut(old);
		}
		String[] lines = buf.toString("UTF-8").split("\\r?\\n");
		assertEquals(3, lines.length);
		assertEquals(ProductInfo.PRODUCT_NAME, lines[0]);
		assertEquals(ProductInfo.COPYRIGHT, lines[1]);
		assertEquals(ProductInfo.VERSION_NO + " " + ProductInfo.BUILD_NO, lines[2]);
	}
}
