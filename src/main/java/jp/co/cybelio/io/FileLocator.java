/*
 * Resolves a resource name to a path or URL string. It tries a regular file under homeDir, then
 * one beside the named JAR holding ref, then a classpath resource of ref's loader, and finally the
 * name itself. isLocalFile tells whether toString gives a file path or a URL.
 */
package jp.co.cybelio.io;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;
import java.util.Locale;

/**
 * 名前で指定されたリソースを探すクラス.
 * ホームディレクトリ、参照クラスを含むJARのディレクトリ、クラスパスの順に探し、
 * 見つからなければ名前そのものをローカルファイルとして扱う.
 */
public class FileLocator {
	private final String location;
	private final boolean localFile;

	/**
	 * 名前そのものをローカルファイルとして扱う.
	 */
	public FileLocator(String name) {
		location = name;
		localFile = true;
	}

	/**
	 * @param name リソース名
	 * @param homeDir ホームディレクトリ(システムプロパティの値、nullなら使わない)
	 * @param refJarName 参照クラスを含むJARの名前
	 * @param ref 参照クラス
	 * @param locale ロケール(名前の解決には使わない)
	 */
	public FileLocator(String name, String homeDir, String refJarName, Class<?> ref, Locale locale) {
		File found = null;
		// The JAR directory is tried only when homeDir is null or lacks the file.
		if (homeDir != null && new File(homeDir, name).isFile()) {
			found = new File(homeDir, name);
		} else {
			File jarDir = getJarDirectory(ref, refJarName);
			if (jarDir != null && new File(jarDir, name).isFile()) {
				found = new File(jarDir, name);
			}
		}
		URL url = null;
		if (found == null && ref != null) {
			ClassLoader cl = ref.getClassLoader();
			// Classes from the bootstrap loader have a null loader, so the system loader is asked
			// instead.
			url = cl != null ? cl.getResource(name) : ClassLoader.getSystemResource(name);
		}
		if (url != null) {
			location = url.toString();
			localFile = false;
		} else {
			location = found != null ? found.getPath() : name;
			localFile = true;
		}
	}

	// 参照クラスが指定名のJARから読まれている場合、そのディレクトリを返す
	private static File getJarDirectory(Class<?> ref, String refJarName) {
		if (ref == null || refJarName == null || ref.getProtectionDomain() == null) {
			return null;
		}
		CodeSource cs = ref.getProtectionDomain().getCodeSource();
		if (cs == null || cs.getLocation() == null || !"file".equals(cs.getLocation().getProtocol())) {
			return null;
		}
		File jar;
		try {
			jar = new File(cs.getLocation().toURI());
		} catch (URISyntaxException | IllegalArgumentException e) {
			// A location that is not a valid URI falls back to its raw path.
			jar = new File(cs.getLocation().getFile());
		}
		// The match ignores case, so "app.jar" and "APP.JAR" both count.
		return jar.getName().equalsIgnoreCase(refJarName) ? jar.getParentFile() : null;
	}

	public boolean isLocalFile() {
		return localFile;
	}

	/** ローカルファイルならパス、それ以外はURL. */
	public String toString() {
		return location;
	}
}
