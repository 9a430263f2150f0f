/*
 * Appends debug messages to a log file in the configured directory, but only when logging is on
 * and the message level shares a bit with the configured level mask. Settings are read once at
 * construction. Each call opens the file in append mode, writes an optional timestamp, the message
 * and the line separator, then closes it. The method is synchronized, so calls on one instance do
 * not interleave.
 */
package jp.co.cybelio.vfreport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.cybelio.util.FileProperties;

/**
 * デバッグログ.
 * Debug.Debug が ON で、出力レベルのビットが Debug.Level に含まれるときだけ
 * Debug.LogDir のログファイルに追記する.
 */
public class Debug {
	/** ログファイル名 */
	public static final String LOG_FILE_NAME = "vfreport.log";

	private final boolean enabled;
	private final int level;
	private final boolean withTime;
	private final String encoding;
	private final File logFile;

	public Debug(FileProperties props) {
		enabled = props.getProperty("Debug.Debug", false);
		level = props.getProperty("Debug.Level", 0);
		withTime = props.getProperty("Debug.WithTime", false);
		encoding = props.getProperty("Debug.FileEncoding", Def.CHAR_ENCODING);
		logFile = new File(props.getProperty("Debug.LogDir", "."), LOG_FILE_NAME);
	}

	public synchronized void debugPrint(String msg, int lv) {
		// Level is a bit mask: with level 6, lv 4 logs and lv 1 does not, and lv 0 never logs.
		if (!enabled || (level & lv) == 0) {
			return;
		}
		try {
			Writer w = new OutputStreamWriter(new FileOutputStream(logFile, true), encoding);
			try {
				if (withTime) {
					w.write(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS ").format(new Date()));
				}
				w.write(msg);
				w.write(System.getProperty("line.separator"));
			} finally {
				w.close();
			}
		} catch (IOException e) {
			// An IOException is printed to standard error and not rethrown to the caller.
			e.printStackTrace();
		}
	}

	public void debugPrint(Throwable t, int lv) {
		// Builds the full stack trace before the level check.
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		debugPrint(sw.toString(), lv);
	}
}
