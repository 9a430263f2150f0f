package jp.co.cybelio.ODFFormHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jp.co.cybelio.ODFFormHandler.access.BaseComponent;
import jp.co.cybelio.ODFFormHandler.access.ComponentIterator;

/**
 * Writes small .odt packages for the tests and reads the handler's pages back.
 */
final class OdtFixture {

	/**
	 * These are the namespace prefixes the test fragments use. Both the styles and content roots
	 * declare them.
	 */
	static final String NS = "xmlns:office=\"urn:oasis:names:tc:opendocument:xmlns:office:1.0\" xmlns:style=\"urn:oasis:names:tc:opendocument:xmlns:style:1.0\""
			+ " xmlns:text=\"urn:oasis:names:tc:opendocument:xmlns:text:1.0\" xmlns:fo=\"urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0\""
			+ " xmlns:svg=\"urn:oasis:names:tc:opendocument:xmlns:svg-compatible:1.0\" xmlns:draw=\"urn:oasis:names:tc:opendocument:xmlns:drawing:1.0\""
			+ " xmlns:xlink=\"http://www.w3.org/1999/xlink\"";

	/** A5 page, 2cm margins, 10pt text: the content area is 306 x 482 points. */
	static final String STYLES = "<office:document-styles " + NS + "><office:styles><style:default-style style:family=\"paragraph\">"
			+ "<style:text-properties fo:font-size=\"10pt\"/></style:default-style></office:styles><office:automatic-styles>"
			+ "<style:page-layout style:name=\"pm1\"><style:page-layout-properties fo:page-width=\"14.8cm\" fo:page-height=\"21cm\""
			+ " fo:margin-top=\"2cm\" fo:margin-bottom=\"2cm\" fo:margin-left=\"2cm\" fo:margin-right=\"2cm\"/></style:page-layout>"
			+ "</office:automatic-styles><office:master-styles><style:master-page style:name=\"Standard\" style:page-layout-name=\"pm1\"/>"
			+ "</office:master-styles></office:document-styles>";

	private OdtFixture() {
	}

	/** Declarations of string user fields, name then value. */
	static String fields(String... nameValue) {
		final StringBuilder sb = new StringBuilder("<text:user-field-decls>");
		// Arguments come in name, value pairs. An odd count runs past the array. Names and values
		// go in unescaped, so they must hold no quote or '<'.
		for (int i = 0; nameValue.length > i; i += 2) {
			sb.append("<text:user-field-decl office:value-type=\"string\" text:name=\"").append(nameValue[i]).append("\" office:string-value=\"").append(nameValue[i + 1]).append("\"/>");
		}
		return sb.append("</text:user-field-decls>").toString();
	}

	/**
	 * Writes an .odt whose content.xml has the automatic styles and the office:text children given;
	 * more entries follow as name, bytes.
	 */
	static File write(File dir, String automaticStyles, String text, Object... entries) throws IOException {
		final File file = File.createTempFile("form", ".odt", dir);
		final ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
		try {
			// mimetype is the first entry, where the ODF package format puts it.
			put(zip, "mimetype", "application/vnd.oasis.opendocument.text".getBytes("UTF-8"));
			put(zip, "styles.xml", STYLES.getBytes("UTF-8"));
			// automaticStyles and text are inserted as raw XML.
			put(zip, "content.xml", ("<office:document-content " + NS + "><office:automatic-styles>" + automaticStyles + "</office:automatic-styles><office:body><office:text>" + text
					+ "</office:text></office:body></office:document-content>").getBytes("UTF-8"));
			// Extra entries alternate String name and byte[] data. Any other type fails the cast.
			for (int i = 0; entries.length > i; i += 2) {
				put(zip, (String) entries[i], (byte[]) entries[i + 1]);
			}
		} finally {
			// Closing in finally releases the file even when an entry fails.
			zip.close();
		}
		return file;
	}

	private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(data);
		zip.closeEntry();
	}

	/** The pages of the last run, each a list of its components (the page component first). */
	static List<List<BaseComponent>> pages(ODFFormHandler handler) {
		final List<List<BaseComponent>> pages = new ArrayList<List<BaseComponent>>();
		// The handler answers an Iterator with one ComponentIterator per page.
		for (Iterator i = (Iterator) handler.get("config.general.text-component"); i.hasNext();) {
			final ComponentIterator page = (ComponentIterator) i.next();
			final List<BaseComponent> components = new ArrayList<BaseComponent>();
			while (page.hasMoreElements()) {
				components.add(page.getNextComponent());
			}
			pages.add(components);
		}
		return pages;
	}

	/** The logger contract of init.general-svf.log; keeps every message. */
	public static final class Log {
		final List<Object> messages = new ArrayList<Object>();

		public Boolean mode() {
			return Boolean.TRUE;
		}

		/** Bits 12-13 equal to 1: output on. */
		public Integer level() {
			return Integer.valueOf(5651);
		}

		/**
		 * The level is ignored. Every message is kept in order so tests can index them.
		 */
		public void debugPrint(String message, int level) {
			messages.add(message);
		}

		public void debugPrint(Throwable thrown, int level) {
			messages.add(thrown);
		}
	}
}
