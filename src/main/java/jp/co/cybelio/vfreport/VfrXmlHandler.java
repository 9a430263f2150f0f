/*
 * Reads a form XML document through DOM, fills the target XmlFormInfo's font tables, palette,
 * layers and page colours, and builds the drawing-part tree by reflection from element names.
 * doParse parses the file on every call. getCacheData keeps a static cache keyed by absolute path
 * and parses again when the file's modification time changes. Both call build, which calls
 * buildProperty recursively; buildProperty sets attributes, reads attribute formulas and chart
 * children, records embedded forms, and raises flags that the getters and initForme read later.
 * These flags, itemCount and embeddedForms are never reset, so they accumulate across builds on
 * the same handler.
 */
package jp.co.cybelio.vfreport;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.jdom.input.DOMBuilder;

import jp.co.cybelio.chart.ChartReference;
import jp.co.cybelio.chart.property.ChartProperties;
import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropComposition;
import jp.co.cybelio.component.BasicPropPaper;
import jp.co.cybelio.component.BasicPropTextFrame;
import jp.co.cybelio.component.XmlProperties;
import jp.co.cybelio.component.chart.BasicPropChart;
import jp.co.cybelio.util.XmlUtilities;

/**
 * フォームの XML を読み、描画部品(XmlProperties)とフォーム情報を作る
 * <p>
 * ルート要素(名前は問わない)の属性はフォームの表: zenFontNames、hanFontNames(フォント番号順のフォント名、
 * コンマ区切り)、colorPalette(パレット番号順の "r,g,b"、セミコロン区切り)、layers(レイヤごとの有効 '1'
 * と無効 '0' の並び)。子要素 PageColor(属性 page と field, line, box, boxLine, text, barcode, record,
 * recordLine, subLine, bitmap)は複写ごとの既定の色番号。それ以外の要素は部品で、要素名 Xxx が
 * クラス BasicPropXxx(Chart は component.chart.BasicPropChart)、属性が部品の属性
 * (changeFieldValue で設定)、子要素が子部品(subProperties)になる。
 */
public class VfrXmlHandler {
	/** 検索項目を持つか */
	public boolean hasSearchField;

	/** 読み込み先のフォーム */
	protected XmlFormInfo form;
	/**
	 * Its props configure the document builder factory in parse.
	 */
	protected GlobalVariable global;

	/** 既定のフォント名(PDF の書く日本語 CID フォントと Helvetica) */
	private static final String[] DEFAULT_ZEN_FONTS = { PDF.CID_FONT_NAME };
	private static final String[] DEFAULT_HAN_FONTS = { "Helvetica" };
	/** 既定のパレット(16 色) */
	private static final String[] DEFAULT_PALETTE = {
		"0,0,0", "0,0,255", "255,0,0", "255,0,255", "0,255,0", "0,255,255", "255,255,0", "255,255,255",
		"128,128,128", "0,0,128", "128,0,0", "128,0,128", "0,128,0", "0,128,128", "128,128,0", "192,192,192" };

	/** 読み込んだ XML 文書(XmlForm.UseCache のとき、ファイル名と更新時刻ごと) */
	private static final HashMap<String, Object[]> cache = new HashMap<String, Object[]>();

	/**
	 * Set by an unknown element, a failed attribute or an unknown chart child, and never cleared.
	 */
	private boolean embedError;
	private boolean[] activeLayers;
	private List<String> embeddedForms = new ArrayList<String>();
	private boolean hasTextFrame;
	/** 読んだ部品の数(文書での並び) */
	private int itemCount;

	public VfrXmlHandler(XmlFormInfo form, GlobalVariable gv) {
		this.form = form;
		this.global = gv;
	}

	public XmlProperties doParse(String file, ReportWriter rw) throws Exception {
		return build(parse(file));
	}

	/**
	 * 読み込み済みの XML 文書から部品を作る(ファイルが更新されていれば読み直す)
	 */
	public XmlProperties getCacheData(String file, ReportWriter rw) throws Exception {
		// The absolute path lets different relative spellings of one file share a cache entry.
		String key = new File(file).getAbsolutePath();
		// File.lastModified gives 0 for a missing file; parse then throws.
		long modified = new File(file).lastModified();
		Document doc;
		synchronized (cache) {
			Object[] entry = cache.get(key);
			// A stored time that differs in either direction causes a fresh parse that replaces
			// the entry.
			if (entry == null || ((Long) entry[0]).longValue() != modified) {
				entry = new Object[] { Long.valueOf(modified), parse(file) };
				cache.put(key, entry);
			}
			doc = (Document) entry[1];
		}
		// Builds on one cached document run one at a time, since every handler using that file
		// reads the same DOM tree.
		synchronized (doc) {
			return build(doc);
		}
	}

	private Document parse(String file) throws Exception {
		return VfrDocumentBuilderFactory.newInstance(global.props).newDocumentBuilder().parse(new File(file));
	}

	/**
	 * ルート要素からフォームの表と部品を作る
	 */
	private XmlProperties build(Document doc) throws Exception {
		Element root = doc.getDocumentElement();
		// An absent attribute reads as an empty string in DOM, so list returns a copy of the
		// defaults.
		form.zenFontNames = list(root.getAttribute("zenFontNames"), ",", DEFAULT_ZEN_FONTS);
		form.hanFontNames = list(root.getAttribute("hanFontNames"), ",", DEFAULT_HAN_FONTS);
		form.colorPalette = list(root.getAttribute("colorPalette"), ";", DEFAULT_PALETTE);
		// A short palette is padded with defaults; three file colours fill entries 0 to 2, and 3
		// to 15 keep their defaults.
		if (form.colorPalette.length < 16) {
			String[] p = DEFAULT_PALETTE.clone();
			System.arraycopy(form.colorPalette, 0, p, 0, form.colorPalette.length);
			form.colorPalette = p;
		}
		form.PaletteRGBs = new PaletteColorRGB[form.colorPalette.length];
		for (int i = 0; i < form.colorPalette.length; i++) {
			String[] rgb = form.colorPalette[i].split(",");
			PaletteColorRGB c = new PaletteColorRGB();
			// Each "r,g,b" entry needs three integers; values from 128 to 255 wrap to negative
			// bytes, so 255 is stored as -1.
			c.nRed = (byte) Integer.parseInt(rgb[0].trim());
			c.nGreen = (byte) Integer.parseInt(rgb[1].trim());
			c.nBlue = (byte) Integer.parseInt(rgb[2].trim());
			form.PaletteRGBs[i] = c;
		}
		String layers = root.getAttribute("layers");
		// Without a layers attribute, activeLayers keeps its previous value, which is null on a
		// new handler.
		if (layers.length() > 0) {
			activeLayers = new boolean[layers.length()];
			for (int i = 0; i < layers.length(); i++) {
				// Any character other than '0' marks the layer as active.
				activeLayers[i] = layers.charAt(i) != '0';
			}
		}
		XmlProperties props = new XmlProperties();
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			// Text and comment nodes between elements are ignored.
			if (n.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element e = (Element) n;
			if ("PageColor".equals(e.getTagName())) {
				readPageColor(e);
				continue;
			}
			AbstractBasicProperties prop = buildProperty(e, null);
			if (prop != null) {
				props.add(prop);
			}
		}
		return props;
	}

	private static String[] list(String value, String delimiter, String[] def) {
		// Each item is trimmed; the defaults are cloned so callers cannot change the shared
		// arrays.
		if (value.length() == 0) {
			return def.clone();
		}
		String[] s = value.split(delimiter);
		for (int i = 0; i < s.length; i++) {
			s[i] = s[i].trim();
		}
		return s;
	}

	private void readPageColor(Element e) {
		// The page attribute indexes pageColors directly, so a missing or out-of-range value
		// throws.
		PageColorInfo pc = form.pageColors[Integer.parseInt(e.getAttribute("page"))];
		pc.nField = colorAttr(e, "field");
		pc.nLine = colorAttr(e, "line");
		pc.nBox = colorAttr(e, "box");
		pc.nBoxLine = colorAttr(e, "boxLine");
		pc.nText = colorAttr(e, "text");
		pc.nBarcode = colorAttr(e, "barcode");
		pc.nRecord = colorAttr(e, "record");
		pc.nRecordLine = colorAttr(e, "recordLine");
		pc.nSubLine = colorAttr(e, "subLine");
		pc.nBitmap = colorAttr(e, "bitmap");
	}

	private static byte colorAttr(Element e, String name) {
		String v = e.getAttribute(name);
		// A missing colour attribute gives palette index 0.
		return v.length() == 0 ? 0 : (byte) Integer.parseInt(v);
	}

	/**
	 * 要素から部品を作る。作れない要素、設定できない属性は警告し、埋め込みエラーとする。
	 *
	 * @return 部品、要素名の部品クラスがなければ null
	 */
	private AbstractBasicProperties buildProperty(Element e, AbstractBasicProperties parent) {
		String name = e.getTagName();
		AbstractBasicProperties prop;
		try {
			// The element name maps straight to a class name; only Chart uses the chart package.
			String cls = "Chart".equals(name) ? "jp.co.cybelio.component.chart.BasicPropChart"
					: "jp.co.cybelio.component.BasicProp" + name;
			// Any failure, such as a missing class or a class that is not a part, is reported as
			// an unknown element.
			prop = (AbstractBasicProperties) Class.forName(cls).newInstance();
		} catch (Exception ex) {
			form.driver.warningPrint("unknown form element: " + name);
			embedError = true;
			return null;
		}
		prop.formInfo = form;
		prop.parentProp = parent;
		// 表示順の既定は文書での並び(1 から)、子部品は親の順。属性 layerOrder があればそれ
		prop.layerOrder = parent != null ? parent.layerOrder : ++itemCount;
		prop.subProperties = new XmlProperties();
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Node a = attrs.item(i);
			try {
				// UnsupportedOperationException is rethrown and stops the build; any other
				// exception is logged and the remaining attributes are still applied.
				prop.changeFieldValue(a.getNodeName(), a.getNodeValue());
			} catch (UnsupportedOperationException ex) {
				throw ex;
			} catch (Exception ex) {
				form.driver.warningPrint("attribute " + a.getNodeName() + " of " + name + ": " + ex);
				embedError = true;
			}
		}
		// テキストフレームの子要素(段落)は部品でなく、テキストフレームの処理系が読む
		if (!(prop instanceof BasicPropTextFrame)) {
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
				// Each AttrFormula child adds one trimmed formula and marks the form as having
				// formulas.
				if (n.getNodeType() == Node.ELEMENT_NODE && "AttrFormula".equals(((Element) n).getTagName())) {
					// 属性式: 要素の文字列(1 要素に 1 式)
					prop.getAttrFormulas().add(n.getTextContent().trim());
					form.setHasAttrFormula(true);
				} else if (n.getNodeType() == Node.ELEMENT_NODE && prop instanceof BasicPropChart) {
					readChart((BasicPropChart) prop, (Element) n);
				} else if (n.getNodeType() == Node.ELEMENT_NODE) {
					AbstractBasicProperties child = buildProperty((Element) n, prop);
					if (child != null) {
						// Children whose element could not be built are dropped.
						prop.addChildIfYet(child);
					}
				}
			}
		}
		// Runs after attributes and children are in place.
		prop.initializeOtherItems();
		if (prop instanceof BasicPropPaper) {
			BasicPropPaper paper = (BasicPropPaper) prop;
			// When there are several Paper elements, the last one read sets these form values.
			form.frmCompatible = paper.frmCompatible;
			form.nPrintCnt = paper.printCount;
			form.nResolution = paper.resolution;
		} else if (prop instanceof BasicPropComposition && ((BasicPropComposition) prop).compositionName != null) {
			embeddedForms.add(((BasicPropComposition) prop).compositionName);
		}
		// Any element name with the SearchField prefix sets the flag.
		if (name.startsWith("SearchField")) {
			hasSearchField = true;
		} else if ("TextFrame".equals(name)) {
			hasTextFrame = true;
			((BasicPropTextFrame) prop).xmlFileName = form.strFormFileName;
		} else if ("Chart".equals(name)) {
			// チャートの複製(copyProperties)は印刷ドライバの設定を読む
			prop.setPrintDriver(form.driver);
			// Tells the driver that a chart is present.
			form.driver.setChartLoaded(true);
		}
		return prop;
	}

	/**
	 * チャートの子要素を読む: chartProp はチャートのプロパティ(CLASS 属性が RectangleChartProperties か
	 * DiskRadarChartProperties)、chartReference はデータの参照(ChartReference)。どちらも XmlUtilities の形
	 * (属性と子要素が同名のフィールド、リストの要素は ITEM0, ITEM1, ...)。
	 */
	private void readChart(BasicPropChart chart, Element e) {
		// Converted to JDOM because XmlUtilities reads JDOM elements.
		org.jdom.Element element = new DOMBuilder().build(e);
		if ("chartProp".equals(e.getTagName())) {
			chart.chartProp = (ChartProperties) XmlUtilities.readObject(element, null, null);
		} else if ("chartReference".equals(e.getTagName())) {
			// The CLASS attribute is forced, so the reference always loads as ChartReference.
			element.setAttribute("CLASS", ChartReference.class.getName());
			chart.chartReference = (ChartReference) XmlUtilities.readObject(element, null, null);
		} else {
			form.driver.warningPrint("unknown chart element: " + e.getTagName());
			embedError = true;
		}
	}

	/**
	 * 部品を作れなかった要素や設定できなかった属性があったか
	 */
	public boolean hasEmbedError() {
		return embedError;
	}

	/**
	 * レイヤの有効・無効(ルートの layers 属性、なければ null)
	 */
	public boolean[] getLayerActiveList() {
		return activeLayers;
	}

	/**
	 * 部品が組み込むフォーム(Composition の compositionName)
	 */
	public List<String> getEmbeddedForms() {
		return embeddedForms;
	}

	/**
	 * テキストフレームの準備: テキストフレームのあるフォームだけ、テキストフレームの処理系を使う
	 */
	public void initForme(GlobalVariable gv) {
		// Uses the text-frame flag from this handler's builds, so call it after parsing.
		form.hasForme = hasTextFrame;
	}
}
