package jp.co.cybelio.forme4.outfit.cadre;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import jp.co.cybelio.forme4.cadre.DebugStream;
import jp.co.cybelio.forme4.font.metrics.CharMetrics;
import jp.co.cybelio.forme4.outfit.cadre.item.page.PageWithGeomEtc;

import org.jdom.Element;
import org.jdom.Text;

/**
 * Lays the body of a text document out into pages, in points from the top left of the page.
 * <ul>
 * <li>Page size, margins, orientation, background, border and padding come from the master page's
 * layout (A4 portrait with 2cm margins when the document has none).</li>
 * <li>Paragraphs and headings flow down the content area; lists, sections and tables are walked
 * for their paragraphs, which are laid out one under the other across the full width. Margins,
 * first-line indent, start/center/end alignment (justify is laid out as start), line height,
 * background, borders, padding and page breaks before and after come from the paragraph style.</li>
 * <li>Text is broken into lines with the CharMetrics advances: after a space, or between two
 * characters either of which is full-width; a word longer than the line is cut. Tabs go to the
 * next default tab stop, line breaks and newlines in field values end the line. A line that does
 * not fit under the last one goes to a new page.</li>
 * <li>A user field shows its current value.</li>
 * <li>Frames with an image or a text box: page-anchored ones on their page (relative to the page,
 * or to the content area when the style says "page-content"), the others relative to the top left
 * of their paragraph. Text in a text box that does not fit its fixed height is dropped and logged.</li>
 * </ul>
 * Each text run (the characters of one line with one look) becomes a content map with the keys of
 * access/TextComponent; "position" is the start of the run on the baseline. An image becomes a map
 * with "image" (BufferedImage) and "size" (its Rectangle2D). Headers, footers, notes and
 * annotations are not laid out.
 */
final class ODFTypesetter {

	/**
	 * A4 (210 × 297 mm) in points.
	 */
	private static final double A4_WIDTH = 595.28;
	private static final double A4_HEIGHT = 841.89;
	/**
	 * 2 cm in points, about 56.69; the tab default below is 1.25 cm, about 35.43.
	 */
	private static final double DEFAULT_MARGIN = 2 * 72 / 2.54;
	private static final double DEFAULT_TAB = 1.25 * 72 / 2.54;
	private static final double DEFAULT_SIZE = 12;

	/**
	 * Glyph kinds. Tabs and breaks have code point 0, no look and no advance.
	 */
	private static final int CHAR = 0;
	private static final int TAB = 1;
	private static final int BREAK = 2;

	/** Order of the four sides in border and padding arrays. */
	private static final String[] SIDES = { "top", "bottom", "left", "right" };

	private final ODFStyles styles;
	private final Map<String, String> fields;
	private final Map<String, byte[]> entries;
	private final DebugStream log;
	private final CharMetrics metrics = CharMetrics.METRICS;
	/**
	 * Looks are cached here by paragraph style, span stack and asian flag.
	 */
	private final Map<String, Look> looks = new HashMap<String, Look>();

	private final Rectangle2D pageSize;
	private final boolean portrait;
	private final Rectangle2D contentArea;
	private final Color pageBackground;
	private final Object[][] pageBorders;
	private final double[] pagePadding;
	private final double tabDistance;

	private final List<PageWithGeomEtc> pages = new ArrayList<PageWithGeomEtc>();
	private final List<Element> pageFrames = new ArrayList<Element>();
	/** contents and layers of the page being filled */
	private List<Map> contents;
	private LayeredPage geom;

	ODFTypesetter(ODFStyles styles, Map<String, String> fields, Map<String, byte[]> entries, DebugStream log) {
		this.styles = styles;
		this.fields = fields;
		this.entries = entries;
		this.log = log;
		final Element props = styles.pageLayoutProperties();
		final List<Element> page = new ArrayList<Element>();
		if (null != props) {
			page.add(props);
		}
		final double width = ODFStyles.length(ODFStyles.first(page, ODFStyles.FO, "page-width"), A4_WIDTH);
		final double height = ODFStyles.length(ODFStyles.first(page, ODFStyles.FO, "page-height"), A4_HEIGHT);
		final double top = ODFStyles.length(ODFStyles.first(page, ODFStyles.FO, "margin-top"), DEFAULT_MARGIN);
		final double bottom = ODFStyles.length(ODFStyles.first(page, ODFStyles.FO, "margin-bottom"), DEFAULT_MARGIN);
		final double left = ODFStyles.length(ODFStyles.first(page, ODFStyles.FO, "margin-left"), DEFAULT_MARGIN);
		final double right = ODFStyles.length(ODFStyles.first(page, ODFStyles.FO, "margin-right"), DEFAULT_MARGIN);
		final String orientation = ODFStyles.first(page, ODFStyles.STYLE, "print-orientation");
		pageSize = new Rectangle2D.Double(0, 0, width, height);
		// An explicit print-orientation wins. Without one, a square page counts as portrait.
		portrait = null != orientation ? !"landscape".equals(orientation) : height >= width;
		contentArea = new Rectangle2D.Double(left, top, width - left - right, height - top - bottom);
		pageBackground = ODFStyles.color(ODFStyles.first(page, ODFStyles.FO, "background-color"));
		pageBorders = borders(page);
		pagePadding = padding(page);
		final double tab = ODFStyles.length(ODFStyles.first(styles.chain("paragraph", null, "paragraph-properties"), ODFStyles.STYLE, "tab-stop-distance"), DEFAULT_TAB);
		// tab() needs a positive distance; zero would give NaN advances.
		tabDistance = 0 < tab ? tab : DEFAULT_TAB;
	}

	/**
	 * Lays out the children of office:text; returns the pages, at least one.
	 */
	List<PageWithGeomEtc> typeset(Element officeText) {
		// The first page exists before any content, so typeset always returns at least one page.
		newPage();
		final Region flow = new Region(contentArea.getX(), contentArea.getWidth(), contentArea.getY(), contentArea.getMaxY(), true);
		body(officeText, flow);
		// Page-anchored frames are placed after the body, when the page count is known. A missing
		// page number means the first page, and a number past the last page is logged and skipped.
		for (int i = 0, n = pageFrames.size(); n > i; i++) {
			final Element frame = pageFrames.get(i);
			final String number = frame.getAttributeValue("anchor-page-number", ODFStyles.TEXT);
			final int index = null != number ? Integer.parseInt(number) - 1 : 0;
			if (0 > index || pages.size() <= index) {
				log.error("frame " + frame.getAttributeValue("name", ODFStyles.DRAW) + ": no page " + (index + 1));
				continue;
			}
			// From here on, contents and geom point at the frame's page.
			contents = pages.get(index).getContents();
			geom = pages.get(index).getGeom();
			final List<Element> gc = styles.chain("graphic", frame.getAttributeValue("style-name", ODFStyles.DRAW), "graphic-properties");
			final String hRel = ODFStyles.first(gc, ODFStyles.STYLE, "horizontal-rel");
			final String vRel = ODFStyles.first(gc, ODFStyles.STYLE, "vertical-rel");
			// Any value starting with "page-content" measures from the content area; anything else
			// measures from the page corner.
			placeFrame(frame, null != hRel && hRel.startsWith("page-content") ? contentArea.getX() : 0, null != vRel && vRel.startsWith("page-content") ? contentArea.getY() : 0);
		}
		return pages;
	}

	private void newPage() {
		contents = new ArrayList<Map>();
		geom = new LayeredPage();
		if (null != pageBackground) {
			geom.getBgColors().put(pageSize, pageBackground);
		}
		// Page borders frame the content area pushed out by the page padding. Arrays follow SIDES:
		// top, bottom, left, right.
		final double x1 = contentArea.getX() - pagePadding[2], x2 = contentArea.getMaxX() + pagePadding[3];
		final double y1 = contentArea.getY() - pagePadding[0], y2 = contentArea.getMaxY() + pagePadding[1];
		final Line2D[] lines = { new Line2D.Double(x1, y1, x2, y1), new Line2D.Double(x1, y2, x2, y2), new Line2D.Double(x1, y1, x1, y2), new Line2D.Double(x2, y1, x2, y2) };
		for (int k = 0; 4 > k; k++) {
			if (null != pageBorders[k]) {
				final Map<String, Object> side = new LinkedHashMap<String, Object>();
				side.put("border-line-position", lines[k]);
				// Index 0 of a border holds its width and index 2 its color.
				side.put("border-line-width", pageBorders[k][0]);
				side.put("border-line-color", pageBorders[k][2]);
				geom.getBorderLines().put("border-" + SIDES[k], side);
			}
		}
		pages.add(new PageWithGeomEtc(new ODFPage(pageSize, portrait), geom, contents));
	}

	/**
	 * Paragraphs and headings are laid out, frames placed, anything else is walked for them.
	 */
	private void body(Element container, Region r) {
		// Other elements, such as lists, sections and tables, are walked. Their paragraphs stack
		// vertically at the full width of the region.
		for (Iterator i = container.getChildren().iterator(); i.hasNext();) {
			final Element e = (Element) i.next();
			if (ODFStyles.TEXT.equals(e.getNamespace()) && ("p".equals(e.getName()) || "h".equals(e.getName()))) {
				paragraph(e, r);
			} else if (ODFStyles.DRAW.equals(e.getNamespace()) && "frame".equals(e.getName())) {
				// A frame outside a paragraph is anchored at the current flow position.
				frame(e, r.x, r.y);
			} else {
				body(e, r);
			}
		}
	}

	private void paragraph(Element p, Region r) {
		final String ps = p.getAttributeValue("style-name", ODFStyles.TEXT);
		final List<Element> pc = styles.chain("paragraph", ps, "paragraph-properties");
		// A page break before is ignored at the top of a page, which avoids an empty page, and it
		// is ignored inside text boxes.
		if (r.flow && "page".equals(ODFStyles.first(pc, ODFStyles.FO, "break-before")) && r.y > r.top) {
			newPage();
			r.y = r.top;
		}
		final double ml = ODFStyles.length(ODFStyles.first(pc, ODFStyles.FO, "margin-left"), 0);
		final double mr = ODFStyles.length(ODFStyles.first(pc, ODFStyles.FO, "margin-right"), 0);
		final double mt = ODFStyles.length(ODFStyles.first(pc, ODFStyles.FO, "margin-top"), 0);
		final double mb = ODFStyles.length(ODFStyles.first(pc, ODFStyles.FO, "margin-bottom"), 0);
		final double indent = ODFStyles.length(ODFStyles.first(pc, ODFStyles.FO, "text-indent"), 0);
		final String align = ODFStyles.first(pc, ODFStyles.FO, "text-align");
		final String lineHeight = ODFStyles.first(pc, ODFStyles.FO, "line-height");
		final Color bg = ODFStyles.color(ODFStyles.first(pc, ODFStyles.FO, "background-color"));
		final Object[][] borders = borders(pc);
		final double[] pad = padding(pc);

		final List<Glyph> glyphs = new ArrayList<Glyph>();
		final List<Element> frames = new ArrayList<Element>();
		collect(p, new LinkedList<String>(), ps, glyphs, frames);
		final Look base = look(new LinkedList<String>(), ps, false);

		final double boxX = r.x + ml, boxW = r.w - ml - mr;
		final double textX = boxX + pad[2] + width(borders[2]);
		final double textW = boxW - pad[2] - pad[3] - width(borders[2]) - width(borders[3]);
		// The top margin is dropped at the top of a page or text box.
		if (r.y > r.top) {
			r.y += mt;
		}
		final List<int[]> lines = breakLines(glyphs, textW, indent);
		double fragmentTop = r.y;
		r.y += pad[0] + width(borders[0]);
		for (int i = 0, n = frames.size(); n > i; i++) {
			// The paragraph's frames are anchored at the left of its box, below the top padding
			// and border.
			frame(frames.get(i), boxX, r.y);
		}
		for (int li = 0, n = lines.size(); n > li; li++) {
			final int[] line = lines.get(li);
			final double[] hm = lineMetrics(glyphs, line, base, lineHeight);
			// An overflowing line moves to a new page unless it is already at the page top, so an
			// oversize line is placed anyway. The part of the box already on this page is drawn
			// first.
			if (r.flow && r.y + hm[0] > r.bottom && r.y > r.top) {
				box(fragmentTop, r.y, boxX, boxW, bg, borders);
				newPage();
				// A continued part starts at the page top without repeating the top padding and
				// border.
				fragmentTop = r.y = r.top;
			} else if (!r.flow && r.y + hm[0] > r.bottom) {
				log.error("text box full: " + (n - li) + " line(s) dropped");
				break;
			}
			emitLine(glyphs, line, textX, textW, 0 == li ? indent : 0, align, r.y + hm[1]);
			r.y += hm[0];
		}
		r.y += pad[1] + width(borders[1]);
		box(fragmentTop, r.y, boxX, boxW, bg, borders);
		// The bottom margin is always added. The next page's first paragraph drops only its own
		// top margin.
		r.y += mb;
		// This also applies after the last paragraph, which then leaves an empty page at the end.
		if (r.flow && "page".equals(ODFStyles.first(pc, ODFStyles.FO, "break-after"))) {
			newPage();
			r.y = r.top;
		}
	}

	/**
	 * Turns the content of a paragraph into glyphs; spans are stacked innermost first. Whitespace
	 * of the markup collapses to one space and is dropped at the start of the paragraph.
	 */
	private void collect(Element e, LinkedList<String> spans, String ps, List<Glyph> out, List<Element> frames) {
		for (Iterator i = e.getContent().iterator(); i.hasNext();) {
			final Object o = i.next();
			if (o instanceof Text) {
				chars(((Text) o).getText(), spans, ps, out, true);
			} else if (o instanceof Element) {
				final Element c = (Element) o;
				final String name = c.getName();
				if (ODFStyles.TEXT.equals(c.getNamespace())) {
					if ("span".equals(name)) {
						// The innermost span goes to the front. look() takes the first style that
						// sets a property, so inner spans win over outer ones.
						spans.addFirst(c.getAttributeValue("style-name", ODFStyles.TEXT));
						collect(c, spans, ps, out, frames);
						// The span is removed after its content, so siblings do not inherit it.
						spans.removeFirst();
					} else if ("s".equals(name)) {
						final String count = c.getAttributeValue("c", ODFStyles.TEXT);
						// text:c gives the number of spaces, 1 when it is absent. These spaces are
						// not soft, so they are neither collapsed nor trimmed.
						for (int k = null != count ? Integer.parseInt(count) : 1; 0 < k; k--) {
							out.add(glyph(' ', false, spans, ps));
						}
					} else if ("tab".equals(name)) {
						out.add(new Glyph(TAB, 0, null, 0, false));
					} else if ("line-break".equals(name)) {
						out.add(new Glyph(BREAK, 0, null, 0, false));
					} else if ("user-field-get".equals(name) || "user-field-input".equals(name)) {
						final String value = fields.get(c.getAttributeValue("name", ODFStyles.TEXT));
						// When the map has no value for the field, the text stored in the element
						// is shown.
						chars(null != value ? value : c.getText(), spans, ps, out, false);
					} else if (!"note".equals(name)) {
						collect(c, spans, ps, out, frames);
					}
				} else if (ODFStyles.DRAW.equals(c.getNamespace()) && "frame".equals(name)) {
					frames.add(c);
				} else if (!(ODFStyles.OFFICE.equals(c.getNamespace()) && "annotation".equals(name))) {
					collect(c, spans, ps, out, frames);
				}
			}
		}
	}

	/**
	 * collapse: markup text (whitespace collapses); otherwise a field value, whose newlines break
	 * the line and whose tabs are tabs.
	 */
	private void chars(String s, LinkedList<String> spans, String ps, List<Glyph> out, boolean collapse) {
		for (int i = 0, n = s.length(); n > i;) {
			// Iterating by code point keeps a surrogate pair as one glyph.
			final int cp = s.codePointAt(i);
			i += Character.charCount(cp);
			if (collapse && (' ' == cp || '\t' == cp || '\n' == cp || '\r' == cp)) {
				// A run of whitespace adds one soft space. It adds none at the paragraph start or
				// after another soft space, but it does add one after a hard space, a tab or a
				// break.
				if (!out.isEmpty() && !out.get(out.size() - 1).soft) {
					out.add(glyph(' ', true, spans, ps));
				}
			} else if (!collapse && '\n' == cp) {
				out.add(new Glyph(BREAK, 0, null, 0, false));
			} else if (!collapse && '\t' == cp) {
				out.add(new Glyph(TAB, 0, null, 0, false));
			} else if ('\r' != cp) {
				out.add(glyph(cp, false, spans, ps));
			}
		}
	}

	private Glyph glyph(int cp, boolean soft, List<String> spans, String ps) {
		// Full-width characters get the asian look.
		final Look look = look(spans, ps, CharMetrics.isFullWidth(cp));
		return new Glyph(CHAR, cp, look, metrics.advance(cp, look.font), soft);
	}

	/**
	 * Lines as {from, to} glyph indexes; a forced break belongs to no line. There is always at
	 * least one line, empty for an empty paragraph.
	 */
	private List<int[]> breakLines(List<Glyph> glyphs, double width, double indent) {
		final List<int[]> lines = new ArrayList<int[]>();
		final int n = glyphs.size();
		int start = 0, i = 0, lastBreak = -1;
		boolean wrapped = false;
		double x = indent;
		while (n > i) {
			final Glyph g = glyphs.get(i);
			// A forced break ends the line before itself and belongs to no line; the next line
			// starts without the first-line indent.
			if (BREAK == g.kind) {
				lines.add(new int[] { start, i });
				start = ++i;
				x = 0;
				lastBreak = -1;
				wrapped = false;
				continue;
			}
			final double advance = TAB == g.kind ? tab(x) : g.advance;
			// Breaks only when the line already holds a glyph, so a glyph wider than the line
			// still gets a line of its own. A space never causes a break: it may hang past the
			// edge, and emitLine trims it.
			if (x + advance > width && i > start && !g.isSpace()) {
				// Cuts at the last break opportunity after the line start; with none, the word is
				// cut before the glyph that overflows.
				final int cut = lastBreak > start ? lastBreak : i;
				lines.add(new int[] { start, cut });
				start = cut;
				// Soft spaces at the start of the next line are skipped; hard spaces from text:s
				// stay.
				while (n > start && glyphs.get(start).soft) {
					start++;
				}
				// Measuring restarts at the cut with x = 0, so glyphs after the break opportunity
				// are measured again.
				i = start;
				x = 0;
				lastBreak = -1;
				wrapped = true;
				continue;
			}
			x += advance;
			if (g.isSpace() || TAB == g.kind) {
				lastBreak = i + 1;
			} else if (n > i + 1 && CHAR == glyphs.get(i + 1).kind && (CharMetrics.isFullWidth(g.cp) || CharMetrics.isFullWidth(glyphs.get(i + 1).cp))) {
				lastBreak = i + 1;
			}
			i++;
		}
		// When the text ends exactly at a wrap, no empty trailing line is added. An empty
		// paragraph, or one ending in a forced break, still gets a last, empty line.
		if (!(wrapped && n == start)) {
			lines.add(new int[] { start, n });
		}
		return lines;
	}

	/** Width from x to the next tab stop. */
	private double tab(double x) {
		// With a distance of 35.43 and x = 40, the next stop is at 70.87 and the width is 30.87.
		// At x exactly on a stop, the tab goes to the following one.
		return (Math.floor(x / tabDistance) + 1) * tabDistance - x;
	}

	/**
	 * {line height, baseline offset}: the tallest look of the line (the paragraph's own for an
	 * empty line), scaled by a percentage or replaced by a fixed fo:line-height.
	 */
	private double[] lineMetrics(List<Glyph> glyphs, int[] line, Look base, String lineHeight) {
		double ascent = 0, natural = 0;
		for (int i = line[0]; line[1] > i; i++) {
			final Look look = glyphs.get(i).look;
			if (null != look) {
				ascent = Math.max(ascent, look.ascent);
				natural = Math.max(natural, look.lineHeight);
			}
		}
		// A line without characters, such as an empty paragraph or only tabs, takes its height
		// from the paragraph's own look.
		if (0 == natural) {
			ascent = base.ascent;
			natural = base.lineHeight;
		}
		double height = natural;
		if (null != lineHeight && lineHeight.endsWith("%")) {
			height = natural * Double.parseDouble(lineHeight.substring(0, lineHeight.length() - 1)) / 100;
		} else {
			height = ODFStyles.length(lineHeight, natural);
		}
		// The baseline offset scales with the height. With natural 14, ascent 11 and "150%", the
		// height is 21 and the baseline offset 16.5.
		return new double[] { height, ascent * height / natural };
	}

	private void emitLine(List<Glyph> glyphs, int[] line, double textX, double textW, double indent, String align, double baseline) {
		int end = line[1];
		// Trailing soft spaces are left out of both the width and the runs, so they do not shift
		// centered or end-aligned text.
		while (end > line[0] && glyphs.get(end - 1).soft) {
			end--;
		}
		double x = indent;
		for (int i = line[0]; end > i; i++) {
			x += TAB == glyphs.get(i).kind ? tab(x) : glyphs.get(i).advance;
		}
		// With textW 400 and a 300-wide line, center gives an offset of 50 and end gives 100. Any
		// other value, justify included, gives 0.
		final double offset = "center".equals(align) ? (textW - x) / 2 : "end".equals(align) || "right".equals(align) ? textW - x : 0;
		final StringBuilder text = new StringBuilder();
		Look look = null;
		double runStart = indent;
		x = indent;
		for (int i = line[0]; end > i; i++) {
			final Glyph g = glyphs.get(i);
			// A new run starts at every tab and every change of look. Looks are compared by
			// identity, which works because look() caches them.
			if (look != g.look || TAB == g.kind) {
				// The first flush has a null look and an empty buffer; run() returns before
				// touching the look.
				run(text, look, textX + offset + runStart, baseline, x - runStart);
				look = g.look;
				if (TAB == g.kind) {
					x += tab(x);
				}
				runStart = x;
			}
			if (CHAR == g.kind) {
				text.appendCodePoint(g.cp);
				x += g.advance;
			}
		}
		run(text, look, textX + offset + runStart, baseline, x - runStart);
	}

	/** Adds the run as a content map (keys of access/TextComponent) and empties the buffer. */
	private void run(StringBuilder text, Look look, double x, double baseline, double width) {
		if (0 == text.length()) {
			return;
		}
		final Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("text", text.toString());
		m.put("position", new Point2D.Double(x, baseline));
		m.put("font", look.font);
		m.put("font-name", look.name);
		m.put("style", look.italic ? "italic" : "normal");
		m.put("weight", look.bold ? "bold" : "normal");
		m.put("size", Float.valueOf(look.size));
		m.put("color", look.color);
		if (null != look.background) {
			m.put("background-color", look.background);
		}
		if (null != look.underlineStyle) {
			// The underline lies a tenth of the size under the baseline.
			final double y = baseline + look.size / 10.0;
			m.put("line", new Line2D.Double(x, y, x + width, y));
			m.put("line-type", look.underlineType);
			m.put("line-style", look.underlineStyle);
			m.put("line-width", look.underlineWidth);
			m.put("line-color", look.underlineColor);
		}
		contents.add(m);
		text.setLength(0);
	}

	/** Background and borders of one page's part of a paragraph. */
	private void box(double top, double bottom, double x, double w, Color bg, Object[][] borders) {
		// A part with no height draws nothing.
		if (bottom <= top) {
			return;
		}
		final Rectangle2D rect = new Rectangle2D.Double(x, top, w, bottom - top);
		if (null != bg) {
			geom.getBgColors().put(rect, bg);
		}
		putBorders(rect, borders);
	}

	private void frame(Element frame, double x, double y) {
		// Page-anchored frames wait for typeset; the others are placed now at the given origin.
		if ("page".equals(frame.getAttributeValue("anchor-type", ODFStyles.TEXT))) {
			pageFrames.add(frame);
		} else {
			placeFrame(frame, x, y);
		}
	}

	/**
	 * Places an image frame or a text box at svg:x/svg:y from the origin. A text box without
	 * svg:height grows with its text, to at least fo:min-height.
	 */
	private void placeFrame(Element frame, double ox, double oy) {
		final List<Element> gc = styles.chain("graphic", frame.getAttributeValue("style-name", ODFStyles.DRAW), "graphic-properties");
		final double x = ox + ODFStyles.length(frame.getAttributeValue("x", ODFStyles.SVG), 0);
		final double y = oy + ODFStyles.length(frame.getAttributeValue("y", ODFStyles.SVG), 0);
		final double w = ODFStyles.length(frame.getAttributeValue("width", ODFStyles.SVG), 0);
		// NaN marks a missing svg:height, meaning the box takes its height from its content.
		double h = ODFStyles.length(frame.getAttributeValue("height", ODFStyles.SVG), Double.NaN);
		final Object[][] borders = borders(gc);
		final Element textBox = frame.getChild("text-box", ODFStyles.DRAW);
		final Element image = frame.getChild("image", ODFStyles.DRAW);
		if (null != textBox) {
			final double[] pad = padding(gc);
			final double top = y + pad[0] + width(borders[0]);
			// Without a height the text box has no bottom, so no text is dropped.
			final double bottom = Double.isNaN(h) ? Double.POSITIVE_INFINITY : y + h - pad[1] - width(borders[1]);
			final Region r = new Region(x + pad[2] + width(borders[2]), w - pad[2] - pad[3] - width(borders[2]) - width(borders[3]), top, bottom, false);
			body(textBox, r);
			if (Double.isNaN(h)) {
				// The height is the text plus the bottom padding and border, at least
				// fo:min-height.
				h = Math.max(ODFStyles.length(textBox.getAttributeValue("min-height", ODFStyles.FO), 0), r.y + pad[1] + width(borders[1]) - y);
			}
		} else if (null != image) {
			String href = image.getAttributeValue("href", ODFStyles.XLINK);
			// Entry names carry no leading "./".
			href = null != href && href.startsWith("./") ? href.substring(2) : href;
			final byte[] data = entries.get(href);
			BufferedImage picture = null;
			try {
				// ImageIO.read returns null when no reader knows the format; that case is logged
				// with a missing entry.
				picture = null != data ? ImageIO.read(new ByteArrayInputStream(data)) : null;
			} catch (IOException e) {
				log.error(e);
			}
			if (null == picture) {
				log.error("image not read: " + href);
			} else {
				final Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("image", picture);
				m.put("size", new Rectangle2D.Double(x, y, w, Double.isNaN(h) ? 0 : h));
				contents.add(m);
			}
		}
		// Background and borders apply to every frame, even one with neither text box nor image.
		final Rectangle2D rect = new Rectangle2D.Double(x, y, w, Double.isNaN(h) ? 0 : h);
		final Color bg = ODFStyles.color(ODFStyles.first(gc, ODFStyles.FO, "background-color"));
		if (null != bg) {
			geom.getBgColors().put(rect, bg);
		}
		putBorders(rect, borders);
	}

	/**
	 * A bordered rectangle with the keys of access/FrameComponent: per side, and as a whole when
	 * all four sides are alike.
	 */
	private void putBorders(Rectangle2D rect, Object[][] borders) {
		if (null == borders[0] && null == borders[1] && null == borders[2] && null == borders[3]) {
			return;
		}
		final Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("border-rect", rect);
		for (int k = 0; 4 > k; k++) {
			if (null != borders[k]) {
				m.put("border-line-width-" + SIDES[k], borders[k][0]);
				m.put("border-line-color-" + SIDES[k], borders[k][2]);
			}
		}
		// Reached only when some side is set, so if all four compare equal, borders[0] is not
		// null.
		if (Arrays.equals(borders[0], borders[1]) && Arrays.equals(borders[0], borders[2]) && Arrays.equals(borders[0], borders[3])) {
			m.put("border-line-width", borders[0][0]);
			m.put("border-line-color", borders[0][2]);
		}
		geom.getRectBorders().put(rect, m);
	}

	/** Borders of the four sides (see SIDES); fo:border-side wins over fo:border. */
	private static Object[][] borders(List<Element> chain) {
		final Object[][] b = new Object[4][];
		for (int k = 0; 4 > k; k++) {
			final String side = ODFStyles.first(chain, ODFStyles.FO, "border-" + SIDES[k]);
			b[k] = ODFStyles.border(null != side ? side : ODFStyles.first(chain, ODFStyles.FO, "border"));
		}
		return b;
	}

	private static double[] padding(List<Element> chain) {
		final double[] p = new double[4];
		for (int k = 0; 4 > k; k++) {
			final String side = ODFStyles.first(chain, ODFStyles.FO, "padding-" + SIDES[k]);
			p[k] = ODFStyles.length(null != side ? side : ODFStyles.first(chain, ODFStyles.FO, "padding"), 0);
		}
		return p;
	}

	private static double width(Object[] border) {
		return null != border ? ((Double) border[0]).doubleValue() : 0;
	}

	/**
	 * The text look of a span stack in a paragraph style. asian: for full-width characters, which
	 * take the style:*-asian font properties where the styles give any, else the western ones.
	 */
	private Look look(List<String> spans, String ps, boolean asian) {
		// The key holds the span list's text form, e.g. "P1|[T2, T1]|false".
		final String key = ps + '|' + spans + '|' + asian;
		Look look = looks.get(key);
		if (null != look) {
			return look;
		}
		final List<Element> chain = new ArrayList<Element>();
		// Spans come innermost first, then the paragraph style's chain.
		for (int i = 0, n = spans.size(); n > i; i++) {
			chain.addAll(styles.chain("text", spans.get(i), "text-properties"));
		}
		chain.addAll(styles.chain("paragraph", ps, "text-properties"));
		look = new Look();
		look.name = "Serif";
		// Asian font names are used only when some style sets them; otherwise full-width
		// characters take the western font.
		final boolean asianName = asian && has(chain, "font-name-asian", "font-family-asian");
		for (int i = 0, n = chain.size(); n > i; i++) {
			final String fontName = chain.get(i).getAttributeValue(asianName ? "font-name-asian" : "font-name", ODFStyles.STYLE);
			final String family = asianName ? chain.get(i).getAttributeValue("font-family-asian", ODFStyles.STYLE) : chain.get(i).getAttributeValue("font-family", ODFStyles.FO);
			if (null != fontName || null != family) {
				look.name = null != fontName ? styles.family(fontName) : ODFStyles.unquote(family);
				break;
			}
		}
		// A percentage scales the size found further up the chain.
		final boolean asianSize = asian && has(chain, "font-size-asian", null);
		double factor = 1, size = DEFAULT_SIZE;
		for (int i = 0, n = chain.size(); n > i; i++) {
			final String v = asianSize ? chain.get(i).getAttributeValue("font-size-asian", ODFStyles.STYLE) : chain.get(i).getAttributeValue("font-size", ODFStyles.FO);
			// Percentages found before an absolute size multiply it. A 50% span over a 20pt
			// paragraph gives 10; with no absolute size they scale 12.
			if (null != v && v.endsWith("%")) {
				factor *= Double.parseDouble(v.substring(0, v.length() - 1)) / 100;
			} else if (null != v) {
				size = ODFStyles.length(v, DEFAULT_SIZE);
				break;
			}
		}
		look.size = (float) (size * factor);
		final String weight = asian && has(chain, "font-weight-asian", null) ? ODFStyles.first(chain, ODFStyles.STYLE, "font-weight-asian") : ODFStyles.first(chain, ODFStyles.FO, "font-weight");
		// Numeric weights count as bold from 600 up, so "700" is bold and "500" is not.
		look.bold = "bold".equals(weight) || (null != weight && Character.isDigit(weight.charAt(0)) && 600 <= Integer.parseInt(weight));
		final String style = asian && has(chain, "font-style-asian", null) ? ODFStyles.first(chain, ODFStyles.STYLE, "font-style-asian") : ODFStyles.first(chain, ODFStyles.FO, "font-style");
		look.italic = "italic".equals(style) || "oblique".equals(style);
		final Color color = ODFStyles.color(ODFStyles.first(chain, ODFStyles.FO, "color"));
		look.color = null != color ? color : Color.BLACK;
		look.background = ODFStyles.color(ODFStyles.first(chain, ODFStyles.FO, "background-color"));
		final String underline = ODFStyles.first(chain, ODFStyles.STYLE, "text-underline-style");
		if (null != underline && !"none".equals(underline)) {
			final String type = ODFStyles.first(chain, ODFStyles.STYLE, "text-underline-type");
			final String width = ODFStyles.first(chain, ODFStyles.STYLE, "text-underline-width");
			final Color lineColor = ODFStyles.color(ODFStyles.first(chain, ODFStyles.STYLE, "text-underline-color"));
			look.underlineStyle = underline;
			// The underline type defaults to single, its width to auto, and its color to the text
			// color.
			look.underlineType = null != type ? type : "single";
			look.underlineWidth = null != width ? width : "auto";
			look.underlineColor = null != lineColor ? lineColor : look.color;
		}
		look.font = metrics.font(look.name, (look.bold ? Font.BOLD : Font.PLAIN) | (look.italic ? Font.ITALIC : Font.PLAIN), look.size);
		look.ascent = metrics.ascent(look.font);
		look.lineHeight = metrics.lineHeight(look.font);
		looks.put(key, look);
		return look;
	}

	/** Whether any style of the chain has the style: attribute a or b. */
	private static boolean has(List<Element> chain, String a, String b) {
		return null != ODFStyles.first(chain, ODFStyles.STYLE, a) || (null != b && null != ODFStyles.first(chain, ODFStyles.STYLE, b));
	}

	/** Resolved text properties, shared by every glyph of that look. */
	private static final class Look {
		String name;
		float size;
		boolean bold;
		boolean italic;
		Color color;
		Color background;
		String underlineType;
		String underlineStyle;
		String underlineWidth;
		Color underlineColor;
		Font font;
		double ascent;
		double lineHeight;
	}

	/** A character, a tab or a forced line break. soft: a space from collapsed markup whitespace. */
	private static final class Glyph {
		final int kind;
		final int cp;
		final Look look;
		final double advance;
		final boolean soft;

		Glyph(int kind, int cp, Look look, double advance, boolean soft) {
			this.kind = kind;
			this.cp = cp;
			this.look = look;
			this.advance = advance;
			this.soft = soft;
		}

		boolean isSpace() {
			return CHAR == kind && ' ' == cp;
		}
	}

	/** Where text flows: x, width, the top and bottom limits and the next y. */
	private static final class Region {
		final double x;
		final double w;
		final double top;
		final double bottom;
		final boolean flow;
		double y;

		/** flow: the page flow, which goes on to a new page instead of stopping at the bottom. */
		Region(double x, double w, double top, double bottom, boolean flow) {
			this.x = x;
			this.w = w;
			this.top = top;
			this.bottom = bottom;
			this.flow = flow;
			this.y = top;
		}
	}
}
