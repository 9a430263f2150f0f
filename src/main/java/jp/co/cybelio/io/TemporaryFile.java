/*
 * Provides the JVM's java.io.tmpdir directory and creates temporary files in a given directory
 * through File.createTempFile.
 */
package jp.co.cybelio.io;

import java.io.File;
import java.io.IOException;

/**
 * 一時ファイルを作成するクラス.
 */
public class TemporaryFile {
	/** 一時ディレクトリ(java.io.tmpdir). */
	public static File getTempDir() {
		return new File(System.getProperty("java.io.tmpdir"));
	}

	public static File createTempFile(String prefix, String suffix, File dir) throws IOException {
		return File.createTempFile(prefix, suffix, dir);
	}
}
