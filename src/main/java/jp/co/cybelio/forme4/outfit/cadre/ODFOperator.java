package jp.co.cybelio.forme4.outfit.cadre;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.cybelio.forme4.cadre.DebugStream;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.filter.ElementFilter;
import org.jdom.input.SAXBuilder;

/**
 * The ODF form engine for one document: reads its styles, user fields, fonts and colours
 * (doOperation), takes field values (updateValue) and lays the text out into pages (infuse, see
 * ODFTypesetter); getResult gives one PageWithGeomEtc per page.
 */
public class ODFOperator implements Closeable {

	private final String source;
	private Map<String, byte[]> entries;
	private Document content;
	private ODFStyles styles;
	/** user field name to value, in declaration order */
	private final Map<String, String> fields = new LinkedHashMap<String, String>();
	private final Set<String> fonts = new LinkedHashSet<String>();
	private final Set<Color> colors = new LinkedHashSet<Color>();
	private DebugStream log = new DebugStream();
	private List result;

	/**
	 * entries: the package's entries by name (content.xml, styles.xml, Pictures/...).
	 */
	public ODFOperator(String source, Map<String, byte[]> entries) {
		this.source = source;
		this.entries = entries;
	}

	public void setLogStream(DebugStream log) {
		this.log = log;
	}

	/**
	 * Parses content.xml and styles.xml (which may be missing); collects the user fields with their
	 * values, the font families of the font faces, and every "#rrggbb" colour in the attributes of the documents
	 * (styles first), each once in document order.
	 */
	public void doOperation() throws IOException, JDOMException {
		// content.xml is required; styles.xml is optional.
		content = parse("content.xml");
		if (null == content) {
			throw new FileNotFoundException("content.xml in " + source);
		}
		final Document stylesDoc = parse("styles.xml");
		styles = new ODFStyles();
		if (null != stylesDoc) {
			// styles.xml is added before content.xml, so a style of the same family and name in
			// content.xml replaces it. Colours from styles.xml also come first in the set.
			styles.add(stylesDoc);
			collectColors(stylesDoc.getRootElement());
		}
		styles.add(content);
		collectColors(content.getRootElement());
		// The set keeps each family once, even when several font faces name it.
		fonts.addAll(styles.getFontFaces().values());
		for (Iterator i = content.getDescendants(new ElementFilter("user-field-decl", ODFStyles.TEXT)); i.hasNext();) {
			final Element decl = (Element) i.next();
			String value = decl.getAttributeValue("string-value", ODFStyles.OFFICE);
			// string-value is tried first, then VALUE_ATTRIBUTES in order. With none of them, the
			// field starts as "".
			for (int k = 0, n = VALUE_ATTRIBUTES.length; null == value && n > k; k++) {
				value = decl.getAttributeValue(VALUE_ATTRIBUTES[k], ODFStyles.OFFICE);
			}
			// A repeated declaration name keeps its first position but takes the last value.
			fields.put(decl.getAttributeValue("name", ODFStyles.TEXT), null != value ? value : "");
		}
		log.println(source + ": " + fields.size() + " field(s), " + fonts.size() + " font(s), " + colors.size() + " colour(s)");
	}

	/** Values of the non-string user field types. */
	private static final String[] VALUE_ATTRIBUTES = { "value", "boolean-value", "date-value", "time-value" };

	private Document parse(String name) throws IOException, JDOMException {
		final byte[] data = entries.get(name);
		return null != data ? new SAXBuilder().build(new ByteArrayInputStream(data)) : null;
	}

	private void collectColors(Element e) {
		for (Iterator i = e.getAttributes().iterator(); i.hasNext();) {
			// A colour may stand alone or inside a value such as "0.5pt solid #000000".
			final String[] words = ((Attribute) i.next()).getValue().trim().split("\\s+");
			for (int k = 0; words.length > k; k++) {
				final Color c = ODFStyles.color(words[k]);
				if (null != c) {
					colors.add(c);
				}
			}
		}
		for (Iterator i = e.getChildren().iterator(); i.hasNext();) {
			collectColors((Element) i.next());
		}
	}

	/** Names of the user fields. */
	public Collection getFileds() {
		// A copy, unlike getFonts and getColors, which return the live sets.
		return new ArrayList<String>(fields.keySet());
	}

	/** Font families declared by the documents. */
	public Collection getFonts() {
		return fonts;
	}

	/** Colours (java.awt.Color) used by the documents. */
	public Collection getColors() {
		return colors;
	}

	/**
	 * Sets the value a user field shows; a name the document does not declare is refused with an
	 * IllegalArgumentException.
	 */
	public void updateValue(String key, String value) {
		if (!fields.containsKey(key)) {
			throw new IllegalArgumentException("no user field " + key + " in " + source);
		}
		fields.put(key, value);
	}

	/**
	 * Lays the document out with the current field values; returns a message such as "2 page(s)".
	 */
	public Object infuse() throws IOException {
		// Needs doOperation first and must come before close; otherwise content is null here.
		final Element body = content.getRootElement().getChild("body", ODFStyles.OFFICE);
		final Element text = null != body ? body.getChild("text", ODFStyles.OFFICE) : null;
		if (null == text) {
			throw new IOException("no office:text in " + source);
		}
		// Each call replaces the previous result.
		result = new ODFTypesetter(styles, fields, entries, log).typeset(text);
		final String message = result.size() + " page(s)";
		log.println("infuse: " + message);
		return message;
	}

	/**
	 * The pages of the last infuse (a List of PageWithGeomEtc), or null before it.
	 */
	public Object getResult() {
		return result;
	}

	/**
	 * Drops the package and the parsed documents; the result stays readable.
	 */
	public void close() throws IOException {
		// After this, doOperation and infuse can no longer run; getResult still works.
		entries = null;
		content = null;
		styles = null;
	}
}
