/*
 * Tests the logging path. OOo2SVFLogger writes a timestamped line into the given directory once
 * output is switched on. Debug, configured from properties, writes only at enabled levels,
 * creating its file on the first written message.
 */
package jp.co.cybelio.ODFFormHandler.ooo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import jp.co.cybelio.util.FileProperties;
import jp.co.cybelio.vfreport.Debug;

import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OOo2SVFLoggerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loggerBuiltByReflectionWritesIntoTheLogDirectory() throws Exception {
		OOo2SVFLogger logger = new OOo2SVFLogger();
		logger.setOutputCondition(true);
		logger.initLogger(tmp.getRoot().getPath());
		logger.debugPrint("hello log");
		String text = new String(Files.readAllBytes(new File(tmp.getRoot(), Debug.LOG_FILE_NAME).toPath()), "UTF-8");
		// The expected line is a date as yyyy/MM/dd, a time of digits, ':' and '.', the message,
		// then one line break of any kind.
		assertTrue(text.matches("\\d{4}/\\d\\d/\\d\\d [0-9:.]+ hello log\\R"));
	}

	@Test
	public void lineIsWrittenOnlyAtAnEnabledLevel() throws Exception {
		Properties p = new Properties();
		p.setProperty("Debug.Debug", "ON");
		p.setProperty("Debug.Level", "4");
		p.setProperty("Debug.LogDir", tmp.getRoot().getPath());
		Debug debug = new Debug(new FileProperties(p));
		File log = new File(tmp.getRoot(), Debug.LOG_FILE_NAME);
		// With Debug.Level set to 4, a level-2 message is dropped without even creating the log
		// file.
		debug.debugPrint("skipped", 2);
		assertFalse(log.exists());
		debug.debugPrint(new IllegalStateException("boom"), 6);
		// A Throwable is written starting with its toString form, class name then message.
		assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").startsWith("java.lang.IllegalStateException: boom"));
	}
}
