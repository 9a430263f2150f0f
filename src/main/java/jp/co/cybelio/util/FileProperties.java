/*
 * Loads a properties file from a local path or a URL with a given encoding and answers typed
 * lookups with defaults. The section overloads join section and key with a dot and hand off to the
 * key-only overloads, and the boolean and int ones read through the string lookup, which trims
 * values.
 */
package jp.co.cybelio.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Properties;

import jp.co.cybelio.io.FileLocator;

/**
 * 設定ファイル(プロパティ形式)を読み込み、型付きで値を返すクラス.
 * セクション付きのキーは "section.key" として引く.
 */
public class FileProperties {
	private final Properties props;

	/** 読み込んだファイルのパスまたはURL */
	private String location;

	public FileProperties(Properties props) {
		this.props = props;
	}

	/**
	 * 指定されたファイルを指定のエンコーディングで読み込む.
	 */
	public static FileProperties getInstance(FileLocator locator, String encoding) throws IOException {
		// A locator that is a local file is opened as a file stream; otherwise its text is opened
		// as a URL.
		InputStream in = locator.isLocalFile()
				? new FileInputStream(locator.toString())
				: new URL(locator.toString()).openStream();
		try {
			Properties p = new Properties();
			p.load(new InputStreamReader(in, encoding));
			FileProperties fp = new FileProperties(p);
			fp.location = locator.toString();
			return fp;
		} finally {
			// Closed in finally, so a bad encoding name or a failed load still releases the
			// stream.
			in.close();
		}
	}

	public String getProperty(String key, String def) {
		String value = props.getProperty(key);
		// A value of "  on " reads as "on"; a missing key gives def, which may be null.
		return value != null ? value.trim() : def;
	}

	/** "true"/"on"/"yes" を真、"false"/"off"/"no" を偽とし、それ以外は既定値. */
	public boolean getProperty(String key, boolean def) {
		// A null default lets a missing key be told apart from a present value.
		String value = getProperty(key, (String)null);
		if (value == null) {
			return def;
		}
		if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("on") || value.equalsIgnoreCase("yes")) {
			return true;
		}
		if (value.equalsIgnoreCase("false") || value.equalsIgnoreCase("off") || value.equalsIgnoreCase("no")) {
			return false;
		}
		// Any other text, such as "1", falls back to def instead of failing.
		return def;
	}

	/** 整数として読めない値は既定値. */
	public int getProperty(String key, int def) {
		String value = getProperty(key, (String)null);
		if (value == null) {
			return def;
		}
		try {
			// The value is already trimmed, so "12 " gives 12, while "1.5" or a value beyond int
			// range gives def.
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public String getProperty(String section, String key, String def) {
		// Section "font" with key "size" looks up "font.size".
		return getProperty(section + "." + key, def);
	}

	public boolean getProperty(String section, String key, boolean def) {
		return getProperty(section + "." + key, def);
	}

	public int getProperty(String section, String key, int def) {
		return getProperty(section + "." + key, def);
	}

	/** 読み込んだファイルのパスまたはURL. */
	public String toString() {
		return location;
	}
}
