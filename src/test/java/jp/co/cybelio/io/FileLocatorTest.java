/*
 * Checks that a locator finds a named file in a given home folder and reports it as a local path,
 * and that FileProperties read through that locator parses sectioned keys and typed values,
 * falling back to defaults. When the file is absent from the folder, the bare name is expected
 * back as a local path. A name found only on the class path gives a non-local "jar:" location
 * instead.
 */
package jp.co.cybelio.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import jp.co.cybelio.util.FileProperties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileLocatorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void homeDirectoryFileIsReadWithTypedGetters() throws Exception {
		File home = tmp.newFolder("home");
		FileOutputStream out = new FileOutputStream(new File(home, "vfreport.properties"));
		// The value is written as the literal characters backslash-u30c6, so the final assertion
		// shows the reader expands properties-style escapes itself.
		out.write("Formula.avoidAll=ON\nFormula.ScriptErrorMode=2\nbad=x\nname=\\u30c6\n".getBytes("UTF-8"));
		out.close();

		// The arguments are the file name, the folder searched first, a jar name that does not
		// exist, the class whose class path is searched, and the locale.
		FileLocator fl = new FileLocator("vfreport.properties", home.getPath(), "none.jar", getClass(), Locale.getDefault());
		assertTrue(fl.isLocalFile());
		assertEquals(new File(home, "vfreport.properties").getPath(), fl.toString());

		FileProperties fp = FileProperties.getInstance(fl, "8859_1");
		assertEquals(fl.toString(), fp.toString());
		// The two-argument key form reads the dotted entry "Formula.avoidAll", and ON counts as
		// true.
		assertTrue(fp.getProperty("Formula", "avoidAll", false));
		assertEquals(2, fp.getProperty("Formula", "ScriptErrorMode", 1));
		// The value "x" cannot be parsed as an int, so the default 7 comes back; the boolean
		// getter also returns its default, true.
		assertEquals(7, fp.getProperty("bad", 7));
		assertTrue(fp.getProperty("bad", true));
		assertEquals("d", fp.getProperty("missing", "d"));
		assertEquals("\u30c6", fp.getProperty("name", "d"));
	}

	@Test
	public void missingFileFallsBackToTheNameAsLocalPath() {
		FileLocator fl = new FileLocator("no-such.properties", tmp.getRoot().getPath(), "none.jar", getClass(), Locale.getDefault());
		assertTrue(fl.isLocalFile());
		assertEquals("no-such.properties", fl.toString());
		// With no home folder, JUnit's own class file is found inside its jar, which yields a jar
		// URL.
		FileLocator cp = new FileLocator("junit/framework/Test.class", null, "none.jar", getClass(), Locale.getDefault());
		assertFalse(cp.isLocalFile());
		assertTrue(cp.toString().startsWith("jar:"));
	}
}
