/*
 * Streams a form XML document and builds a TextArea from the first element whose tag and attribute
 * match the constructor arguments, skipping everything outside it. depth tracks nesting inside
 * that element, paragraph holds the open Paragraph, and spans is a stack of Span properties, each
 * inheriting from the one around it. Character data is buffered and flushed as a TEXT piece
 * whenever an element starts or ends, so text, fields, tabs and breaks are added in document order
 * with the innermost Span's properties. Table indexes are resolved against the font and color
 * tables while parsing.
 */
package jp.co.cybelio.forme2.formeHandler;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import jp.co.cybelio.forme2.core.item.Paragraph;
import jp.co.cybelio.forme2.core.item.TextArea;
import jp.co.cybelio.forme2.core.item.paragraphProp.util.ParagraphPropertyUtil;
import jp.co.cybelio.forme2.core.item.textProp.TextProperty;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * フォームの XML からテキストフレームの要素を一つ SAX で読み、テキストエリアを作ります。
 * <pre>
 * &lt;TextFrame name="memo" ... adjustWidespread="-128" shrinkPoint="0.5" amountPoint="6"&gt;
 *   &lt;Paragraph text-align="center" font.size="14"&gt;Notice&lt;/Paragraph&gt;
 *   &lt;Paragraph&gt;Dear &lt;Field name="NAME"/&gt;,&lt;Br/&gt;&lt;Span underline.position="under"&gt;thank you&lt;/Span&gt;&lt;/Paragraph&gt;
 *   &lt;Paragraph tab="60,120"&gt;No.&lt;Tab/&gt;&lt;Field name="NO"/&gt;&lt;/Paragraph&gt;
 * &lt;/TextFrame&gt;
 * </pre>
 * Attributes of Paragraph are paragraph properties (ParagraphPropertyUtil key names) or text
 * properties (TextProperty keys, plus font.jName-index, font.eName-index, color.foreground-index,
 * color.background-index and underline.color-index into the tables); attributes of Span are text
 * properties. Lengths are in points. In the text, a line break with the indentation after it is
 * dropped, and whitespace-only text with a line break is layout of the XML and ignored.
 */
final class TextFrameSaxLoader extends DefaultHandler {

	private final String elementName;
	private final String attributeName;
	private final String attributeValue;
	private final String[] fullFontTable;
	private final String[] halfFontTable;
	private final String[] colorTable;

	/** 読んだテキストエリア、見つからない場合 null */
	private TextArea area;
	/** 対象の要素の中での深さ(外は 0) */
	private int depth;
	private Paragraph paragraph;
	/** Span の文字プロパティ(内側が最後) */
	private final List<TextProperty> spans = new ArrayList<TextProperty>();
	private final StringBuilder text = new StringBuilder();

	TextFrameSaxLoader(String elementName, String attributeName, String attributeValue, String[] fullFontTable, String[] halfFontTable, String[] colorTable) {
		this.elementName = elementName;
		this.attributeName = attributeName;
		this.attributeValue = attributeValue;
		this.fullFontTable = fullFontTable;
		this.halfFontTable = halfFontTable;
		this.colorTable = colorTable;
	}

	/**
	 * 読みます。
	 *
	 * @return テキストエリア、要素がない場合 null
	 */
	TextArea load(InputSource source) throws Exception {
		// Namespace awareness is off, so qName carries the plain tag name that the matching uses.
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(false);
		factory.newSAXParser().parse(source, this);
		return area;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (0 == depth) {
			// Only the first match becomes the area; later elements with the same name are skipped
			// because area is no longer null. adjustWidespread is parsed as an int and cast to
			// byte, so "-128" fits and "200" wraps to -56.
			if (null == area && elementName.equals(qName) && attributeValue.equals(attributes.getValue(attributeName))) {
				area = new TextArea(attributeValue);
				final String adjust = attributes.getValue("adjustWidespread");
				if (null != adjust) {
					area.adjustWidespread = (byte) Integer.parseInt(adjust);
				}
				final String shrink = attributes.getValue("shrinkPoint");
				if (null != shrink) {
					area.shrinkPoint = Double.parseDouble(shrink);
				}
				final String amount = attributes.getValue("amountPoint");
				if (null != amount) {
					area.amountPoint = Double.parseDouble(amount);
				}
				// The matched element itself counts as depth 1, so depth returns to 0 exactly at
				// its end tag and content after it is ignored.
				depth = 1;
			}
			return;
		}
		depth++;
		// Text before a child tag is emitted before the child, which keeps the order; for example
		// "Dear <Field/>" adds TEXT "Dear " and then FIELD.
		flushText();
		if ("Paragraph".equals(qName)) {
			paragraph = area.addParagraph();
			for (int i = 0, n = attributes.getLength(); n > i; i++) {
				final String key = attributes.getQName(i);
				final String value = attributes.getValue(i);
				// A Paragraph attribute that is a paragraph key goes to the paragraph property;
				// every other attribute must be a text property, or the load fails.
				final ParagraphPropertyUtil.ParagraphPropertyKey pk = ParagraphPropertyUtil.toKey(key);
				if (null != pk) {
					paragraph.getProperty().put(pk, ParagraphPropertyUtil.toValue(pk, value));
				} else {
					setTextProperty(paragraph.getTextProperty(), key, value);
				}
			}
		} else if (null == paragraph) {
			// Child elements outside a paragraph are ignored but still counted in depth.
			return;
		} else if ("Span".equals(qName)) {
			final TextProperty p = new TextProperty();
			for (int i = 0, n = attributes.getLength(); n > i; i++) {
				setTextProperty(p, attributes.getQName(i), attributes.getValue(i));
			}
			// Each Span inherits from the enclosing one, so the last entry holds the combined
			// properties in effect.
			spans.add(0 == spans.size() ? p : p.inherit(spans.get(spans.size() - 1)));
		} else if ("Field".equals(qName)) {
			// Field, Tab and Br add their pieces with the properties in effect at that point;
			// Field keeps only the name attribute.
			paragraph.add(Paragraph.FIELD, attributes.getValue("name"), current());
		} else if ("Tab".equals(qName)) {
			paragraph.add(Paragraph.TAB, null, current());
		} else if ("Br".equals(qName)) {
			paragraph.add(Paragraph.BREAK, null, current());
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (0 == depth) {
			return;
		}
		// The flush runs before the Span is popped, so the text inside the Span still gets its
		// properties. A Paragraph end clears paragraph, so text after it is dropped.
		flushText();
		depth--;
		if ("Span".equals(qName) && 0 < spans.size()) {
			spans.remove(spans.size() - 1);
		} else if ("Paragraph".equals(qName)) {
			paragraph = null;
		}
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		// A parser may deliver one text run in several calls, so this method only appends, and
		// flushText builds the piece.
		if (0 < depth && null != paragraph) {
			text.append(ch, start, length);
		}
	}

	/** 溜めた文字列を段落に加えます */
	private void flushText() {
		if (0 == text.length()) {
			return;
		}
		final String s = text.toString();
		text.setLength(0);
		// Whitespace-only text that contains a newline is XML indentation and is dropped;
		// whitespace without a newline, such as a single space between two Spans, is kept.
		if (null == paragraph || (0 == s.trim().length() && 0 <= s.indexOf('\n'))) {
			return;
		}
		final StringBuilder kept = new StringBuilder(s.length());
		for (int i = 0, n = s.length(); n > i; i++) {
			final char c = s.charAt(i);
			if ('\n' == c || '\r' == c) {
				// Each line break swallows the whitespace and further breaks after it, so "a\n
				// b" becomes "ab"; spaces before the break stay.
				while (n > i + 1 && (' ' == s.charAt(i + 1) || '\t' == s.charAt(i + 1) || '\n' == s.charAt(i + 1) || '\r' == s.charAt(i + 1))) {
					i++;
				}
			} else {
				kept.append(c);
			}
		}
		paragraph.add(Paragraph.TEXT, kept.toString(), current());
	}

	private TextProperty current() {
		// Outside any Span, each piece gets its own new default TextProperty.
		return 0 == spans.size() ? new TextProperty() : spans.get(spans.size() - 1);
	}

	/** 文字プロパティを一つ設定します。表の番号の値は表から引きます */
	private void setTextProperty(TextProperty p, String key, String value) throws SAXException {
		if ("font.jName-index".equals(key)) {
			p.jName = entry(fullFontTable, value);
		} else if ("font.eName-index".equals(key)) {
			p.eName = entry(halfFontTable, value);
		} else if ("color.foreground-index".equals(key)) {
			p.foreground = TextProperty.toColor(entry(colorTable, value));
		} else if ("color.background-index".equals(key)) {
			p.background = TextProperty.toColor(entry(colorTable, value));
		} else if ("underline.color-index".equals(key)) {
			p.underlineColor = TextProperty.toColor(entry(colorTable, value));
		} else if (!p.set(key, value)) {
			// An unknown key aborts the whole parse, with the area name in the message.
			throw new SAXException("unknown attribute of " + attributeValue + ": " + key);
		}
	}

	/**
	 * 表の値を返します。
	 *
	 * @return 値、番号が表の外の場合 null
	 */
	static String entry(String[] table, String index) {
		// A null table, or a null or blank index, gives null, and a non-numeric index throws
		// NumberFormatException. Example: table {"A","B"} with index " 1 " gives "B", and index
		// "2" gives null.
		if (null == table || null == index || 0 == index.trim().length()) {
			return null;
		}
		final int i = Integer.parseInt(index.trim());
		return 0 <= i && table.length > i ? table[i] : null;
	}
}
