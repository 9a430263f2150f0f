/*
 * Checks ProductInfo's console report, its version classification and its runtime consistency
 * check. The report from main is captured by swapping System.out for a UTF-8 buffer and restoring
 * it in finally, so an exception in main cannot leave the stream redirected for later tests. The
 * version type method that takes a string is private and is reached through reflection.
 */
package jp.co.cybelio.vfreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;

import org.junit.Test;

public class ProductInfoTest {

	@Test
	public void mainPrintsProductRuntimeAndLibraries() throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// Autoflush is on, so all printed text is in the buffer before it is read.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			ProductInfo.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		String out = buf.toString("UTF-8");
		assertTrue(out.contains("  Product : " + ProductInfo.PRODUCT_NAME));
		assertTrue(ProductInfo.PRODUCT_NAME.endsWith("(for Graphic)"));
		assertTrue(out.contains("  Version : " + ProductInfo.PRODUCT_VERSION));
		assertTrue(out.contains("  Java Runtime Environment version : " + System.getProperty("java.version")));
		assertTrue(out.contains("Library Information"));
		assertTrue(out.contains("  " + jp.co.cybelio.svfcommon.ProductInfo.PRODUCT_NAME + " : "
				+ jp.co.cybelio.svfcommon.ProductInfo.VERSION_NO));
		assertTrue(out.contains("  Forme : " + new jp.co.cybelio.forme4.util.misc.OwnInfo().getFullVersion()));
	}

	@Test
	public void versionTypesAndComparisons() throws Exception {
		Method type = ProductInfo.class.getDeclaredMethod("getProductVersionType", String.class);
		type.setAccessible(true);
		// The receiver is null because the method is static. Since 6.2 gives TYPE2 but 6.10 gives
		// TYPE3, the minor part is compared as a number, not as text.
		assertEquals(ProductInfo.TYPE1, type.invoke(null, "5.9"));
		assertEquals(ProductInfo.TYPE2, type.invoke(null, "6.2"));
		assertEquals(ProductInfo.TYPE3, type.invoke(null, "6.10"));
		assertEquals(ProductInfo.TYPE3, type.invoke(null, "7.0"));
		// the shipped productinfo.properties says 9.2
		assertEquals(ProductInfo.TYPE3, ProductInfo.getProductVersionType());
		// With the current type TYPE3, true lets an equal type count as earlier, and false makes
		// the comparison strict.
		assertTrue(ProductInfo.isEarlierThan(ProductInfo.TYPE3, true));
		assertFalse(ProductInfo.isEarlierThan(ProductInfo.TYPE3, false));
		assertTrue(ProductInfo.isLaterThan(ProductInfo.TYPE2, false));
		assertFalse(ProductInfo.isLaterThan(ProductInfo.TYPE3, false));
	}

	@Test
	public void consistencyPassesOutsideAJar() {
		// The check flags are combined with bitwise OR; here the classes run from directories, not
		// a jar.
		assertTrue(ProductInfo.checkConsistency(ProductInfo.RUNTIME_CHECK_BASIC
				| ProductInfo.RUNTIME_CHECK_XML | ProductInfo.RUNTIME_CHECK_FORME));
	}
}
