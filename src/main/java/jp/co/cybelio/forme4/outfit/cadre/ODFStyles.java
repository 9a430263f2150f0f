package jp.co.cybelio.forme4.outfit.cadre;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * The styles of one ODF document (styles.xml, then content.xml, whose automatic styles come last and
 * win) and the conversions of ODF attribute values: lengths to points, "#rrggbb" to Color, border
 * descriptions.
 */
final class ODFStyles {

	static final Namespace OFFICE = Namespace.getNamespace("office", "urn:oasis:names:tc:opendocument:xmlns:office:1.0");
	static final Namespace STYLE = Namespace.getNamespace("style", "urn:oasis:names:tc:opendocument:xmlns:style:1.0");
	static final Namespace TEXT = Namespace.getNamespace("text", "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
	static final Namespace DRAW = Namespace.getNamespace("draw", "urn:oasis:names:tc:opendocument:xmlns:drawing:1.0");
	static final Namespace FO = Namespace.getNamespace("fo", "urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0");
	static final Namespace SVG = Namespace.getNamespace("svg", "urn:oasis:names:tc:opendocument:xmlns:svg-compatible:1.0");
	static final Namespace XLINK = Namespace.getNamespace("xlink", "http://www.w3.org/1999/xlink");

	/** family + '/' + name to style:style */
	private final Map<String, Element> styles = new HashMap<String, Element>();
	/** family to style:default-style */
	private final Map<String, Element> defaults = new HashMap<String, Element>();
	private final Map<String, Element> pageLayouts = new HashMap<String, Element>();
	/** style:font-face name to font family, in document order */
	private final Map<String, String> fontFaces = new LinkedHashMap<String, String>();
	private Element masterPage;

	/**
	 * Takes the font faces, styles, page layouts and the master page ("Standard", else the first)
	 * of one document.
	 */
	void add(Document doc) {
		final Element root = doc.getRootElement();
		final Element faces = root.getChild("font-face-decls", OFFICE);
		if (null != faces) {
			for (Iterator i = faces.getChildren("font-face", STYLE).iterator(); i.hasNext();) {
				final Element face = (Element) i.next();
				final String family = face.getAttributeValue("font-family", SVG);
				// When svg:font-family is missing, the face name is the family. Quotes are
				// removed: "'My Font'" gives "My Font".
				fontFaces.put(face.getAttributeValue("name", STYLE), unquote(null != family ? family : face.getAttributeValue("name", STYLE)));
			}
		}
		addStyles(root.getChild("styles", OFFICE));
		// Automatic styles come after common ones, so the same family/name key is replaced by the
		// automatic style.
		addStyles(root.getChild("automatic-styles", OFFICE));
		final Element masters = root.getChild("master-styles", OFFICE);
		if (null != masters) {
			for (Iterator i = masters.getChildren("master-page", STYLE).iterator(); i.hasNext();) {
				final Element master = (Element) i.next();
				// The first master page is kept unless a later one is named "Standard". Of several
				// named "Standard", the last wins.
				if (null == masterPage || "Standard".equals(master.getAttributeValue("name", STYLE))) {
					masterPage = master;
				}
			}
		}
	}

	private void addStyles(Element group) {
		if (null == group) {
			return;
		}
		for (Iterator i = group.getChildren().iterator(); i.hasNext();) {
			final Element e = (Element) i.next();
			if ("style".equals(e.getName()) && STYLE.equals(e.getNamespace())) {
				// A style without a family is stored under "null/" plus its name.
				styles.put(e.getAttributeValue("family", STYLE) + '/' + e.getAttributeValue("name", STYLE), e);
			} else if ("default-style".equals(e.getName()) && STYLE.equals(e.getNamespace())) {
				defaults.put(e.getAttributeValue("family", STYLE), e);
			} else if ("page-layout".equals(e.getName()) && STYLE.equals(e.getNamespace())) {
				pageLayouts.put(e.getAttributeValue("name", STYLE), e);
			}
		}
	}

	/** Font families of the font faces, in document order. */
	Map<String, String> getFontFaces() {
		return fontFaces;
	}

	/**
	 * The properties elements (e.g. "text-properties") of the named style and its parents, then of
	 * the family's default style, nearest first.
	 */
	List<Element> chain(String family, String name, String properties) {
		final List<Element> chain = new ArrayList<Element>();
		// The cap of 32 ends parent chains that loop, e.g. a style naming itself as parent.
		for (int depth = 0; null != name && 32 > depth; depth++) {
			final Element style = styles.get(family + '/' + name);
			if (null == style) {
				break;
			}
			final Element props = style.getChild(properties, STYLE);
			if (null != props) {
				chain.add(props);
			}
			name = style.getAttributeValue("parent-style-name", STYLE);
		}
		final Element def = defaults.get(family);
		// The default style comes last, so it has the lowest precedence.
		if (null != def && null != def.getChild(properties, STYLE)) {
			chain.add(def.getChild(properties, STYLE));
		}
		return chain;
	}

	/** The first value of the attribute along a chain, or null. */
	static String first(List<Element> chain, Namespace ns, String attr) {
		for (int i = 0, n = chain.size(); n > i; i++) {
			final String v = chain.get(i).getAttributeValue(attr, ns);
			if (null != v) {
				return v;
			}
		}
		return null;
	}

	/** style:page-layout-properties of the master page's layout, or null. */
	Element pageLayoutProperties() {
		final Element layout = null != masterPage ? pageLayouts.get(masterPage.getAttributeValue("page-layout-name", STYLE)) : null;
		return null != layout ? layout.getChild("page-layout-properties", STYLE) : null;
	}

	/** A font family by style:font-name, or the name itself when no font face declares it. */
	String family(String fontName) {
		final String family = fontFaces.get(fontName);
		return null != family ? family : fontName;
	}

	static String unquote(String s) {
		s = s.trim();
		// Only the first character is checked; when it is a quote, both the first and the last
		// character are removed.
		return 1 < s.length() && ('\'' == s.charAt(0) || '"' == s.charAt(0)) ? s.substring(1, s.length() - 1) : s;
	}

	/**
	 * A length ("2cm", "10mm", "1in", "12pt", "1pc", "16px") in points; def when null or not a
	 * length (e.g. a percentage).
	 */
	static double length(String v, double def) {
		if (null == v) {
			return def;
		}
		v = v.trim();
		int unit = v.length();
		// Trailing letters form the unit: "12pt" splits into "12" and "pt". A percent sign is not
		// a letter, so "50%" has an empty unit.
		while (0 < unit && Character.isLetter(v.charAt(unit - 1))) {
			unit--;
		}
		final String u = v.substring(unit);
		// For example, 2cm gives about 56.69pt and 16px gives 12pt. An unknown or empty unit gives
		// NaN, which is turned into def below.
		final double factor = "cm".equals(u) ? 72 / 2.54 : "mm".equals(u) ? 72 / 25.4 : "in".equals(u) ? 72 : "pt".equals(u) ? 1 : "pc".equals(u) ? 12 : "px".equals(u) ? 0.75 : Double.NaN;
		try {
			final double d = Double.parseDouble(v.substring(0, unit)) * factor;
			return Double.isNaN(d) ? def : d;
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** "#rrggbb" as a Color; null for anything else (e.g. "transparent"). */
	static Color color(String v) {
		if (null == v || 7 != v.length() || '#' != v.charAt(0)) {
			return null;
		}
		try {
			// The six hex digits give an opaque Color, e.g. "#ff0000" is red. A non-hex digit, as
			// in "#12345g", gives null.
			return new Color(Integer.parseInt(v.substring(1), 16));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * A border such as "0.5pt solid #000000" as {Double width, String style, Color color}; null for
	 * "none", a hidden border or a zero width. Missing parts default to 0.5pt, solid, black.
	 */
	static Object[] border(String v) {
		if (null == v) {
			return null;
		}
		double width = 0.5;
		String style = "solid";
		Color color = Color.BLACK;
		final String[] parts = v.trim().split("\\s+");
		for (int i = 0; parts.length > i; i++) {
			if ('#' == parts[i].charAt(0)) {
				// An unreadable colour gives null here, which becomes black at the end.
				color = color(parts[i]);
			} else if (Character.isDigit(parts[i].charAt(0)) || '.' == parts[i].charAt(0)) {
				// A width that does not parse as a length keeps the previous width.
				width = length(parts[i], width);
			} else if ("thin".equals(parts[i]) || "medium".equals(parts[i]) || "thick".equals(parts[i])) {
				width = "thin".equals(parts[i]) ? 0.5 : "medium".equals(parts[i]) ? 1 : 2;
			} else {
				style = parts[i];
			}
		}
		// For example, "0pt solid #000000" and "none" both give null.
		if ("none".equals(style) || "hidden".equals(style) || 0 >= width) {
			return null;
		}
		// For example, "1pt dashed #ff0000" gives {1.0, "dashed", red}.
		return new Object[] { Double.valueOf(width), style, null != color ? color : Color.BLACK };
	}
}
