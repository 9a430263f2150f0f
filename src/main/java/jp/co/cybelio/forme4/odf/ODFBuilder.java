package jp.co.cybelio.forme4.odf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import jp.co.cybelio.forme4.outfit.cadre.ODFOperator;

/**
 * Opens ODF packages (an .odt is a zip holding content.xml, styles.xml and the pictures) and hands
 * each one to a new ODFOperator.
 */
public class ODFBuilder {

	/** The source is a file path or a file: URI. */
	private static final byte MODE_FILE = 3;

	private ODFBuilder() {
	}

	/**
	 * Only mode 3 (a package named by a file path or a file: URI) exists.
	 */
	public static ODFBuilder builder(byte mode) {
		// Any other mode is refused.
		if (MODE_FILE != mode) {
			throw new IllegalArgumentException("ODF builder mode " + mode);
		}
		return new ODFBuilder();
	}

	/**
	 * Reads every entry of the package into memory and closes the file, so the operator holds no
	 * open file. A missing file or one that is not a zip fails here with an IOException.
	 */
	public Object build(String odfSource) throws IOException {
		// A file: URI goes through URI.create, so percent-escapes are decoded; a malformed URI
		// throws IllegalArgumentException. Anything else is taken as a plain path.
		final File file = odfSource.startsWith("file:") ? new File(URI.create(odfSource)) : new File(odfSource);
		final Map<String, byte[]> entries = new HashMap<String, byte[]>();
		final ZipFile zip = new ZipFile(file);
		try {
			// One buffer is reused for every entry.
			final byte[] buf = new byte[8192];
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				final ZipEntry entry = e.nextElement();
				// Directory entries are skipped, so the map holds only files, keyed by their names
				// in the zip.
				if (!entry.isDirectory()) {
					final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					final InputStream in = zip.getInputStream(entry);
					try {
						for (int n; -1 != (n = in.read(buf));) {
							bytes.write(buf, 0, n);
						}
					} finally {
						in.close();
					}
					entries.put(entry.getName(), bytes.toByteArray());
				}
			}
		} finally {
			// The zip is closed even when reading an entry fails. The exception then propagates
			// and no operator is made.
			zip.close();
		}
		return new ODFOperator(odfSource, entries);
	}
}
