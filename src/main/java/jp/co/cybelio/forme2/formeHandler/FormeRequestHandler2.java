/*
 * Acts as the front end for text-area typesetting, taking requests either as dot-separated string
 * keys through set, get and run, or as typed calls through the InitAccess, LoadAccess and
 * DesignerAccess inner objects, all of which work on the same fields. Init requests fill the font,
 * color and half-width settings and the CharMetrix. Load requests parse a text frame through
 * TextFrameSaxLoader into the areas map, replacing any earlier area of that name and dropping its
 * old result. Edit requests then change an area's rect, padding, fonts, colors or properties, and
 * infuse typesets the area and stores its components in results, which get and getComponents read.
 * Tables must be set before loading, because index attributes in the XML are resolved while it is
 * parsed.
 */
package jp.co.cybelio.forme2.formeHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.co.cybelio.forme2.core.item.TextArea;
import jp.co.cybelio.forme2.core.item.Typesetter;
import jp.co.cybelio.forme2.core.item.paragraphProp.ParagraphProperty;
import jp.co.cybelio.forme2.core.item.paragraphProp.util.ParagraphPropertyUtil;
import jp.co.cybelio.forme2.core.item.textProp.TextProperty;
import jp.co.cybelio.forme2.core.kumihan.font.CharMetrix;
import jp.co.cybelio.forme2.core.kumihan.util.CharHalfTypeJudgement;
import jp.co.cybelio.forme2.formeHandler.textAreaAccess.TextAreaAccess;
import jp.co.cybelio.forme2.formeHandler.util.Utility;
import jp.co.cybelio.util.UnicodeCharacter;
import jp.co.cybelio.vfreport.Debug;
import jp.co.cybelio.vfreport.FormeAccessConnection;

import org.xml.sax.InputSource;

/**
 * テキストエリア組版エンジンの窓口です。
 * <br>
 * Requests are dot-separated paths ("init.general-svf.font-path", "&lt;area&gt;.region.rect", ...);
 * the access objects are the typed form of the same requests. The first segment is init, config,
 * load or the name of a text area. Lengths are in points. A refused or failing request returns
 * FALSE and is logged, or is thrown when setActionAtError(true) was given.
 * <ul>
 * <li>font-path: groups "[\"font name\",font file,collection index]"; the file's metrics are used for
 * that font name.</li>
 * <li>&lt;area&gt;.paragraph.&lt;key&gt; (every paragraph), &lt;area&gt;.paragraph@N.&lt;key&gt;
 * (paragraph N) and &lt;area&gt;.text.&lt;key&gt; (the default text property) are the edit
 * requests; the keys are those of ParagraphPropertyUtil and TextProperty.</li>
 * </ul>
 *
 * @param <T> リクエストキー
 * @param <L> ロガー
 * @param <U> 文字サイズ
 * @param <C> クラスタ文字列
 */
public class FormeRequestHandler2<T, L, U, C> implements TextAreaAccess<T, L, U, C> {

	/** バージョン */
	private int version;
	/** リビジョン */
	private int revision;
	/** デザイナーモード */
	private boolean uiMode;

	/** ロガー(vfreport.Debug または SVFDebugLogAccess) */
	private Object logger;
	/** 詳細ログ */
	private boolean detailLog;
	/** エラーで止める(例外を投げる) */
	private boolean throwError;
	/** 半角判定 */
	private CharHalfTypeJudgement judge = new CharHalfTypeJudgement(null);
	/** 文字メトリクス */
	private final CharMetrix metrix = new CharMetrix();
	/**
	 * Font names indexed by the full-width (jName) and half-width (eName) index strings of
	 * requests and XML; colorTable likewise maps color indexes to color strings for
	 * TextProperty.toColor. An index outside a table resolves to null.
	 */
	private String[] fullFontTable;
	private String[] halfFontTable;
	private String[] colorTable;
	/** タブ文字を置き換える文字(9 はタブのまま) */
	private int tabCode = '\t';
	/**
	 * This value and autospaceBasis are only handed to each Typesetter built in infuse; InitAccess
	 * can change both.
	 */
	private byte lineBreakBehavior = 1;
	private byte autospaceBasis = 91;
	/** フィールドの値 */
	private Map<String, String> fieldMap = Collections.emptyMap();
	/** IVS を含むフィールドの値(値は ClusteredStringAccess、CharSequence) */
	private Map<String, ?> normalizedFieldMap = Collections.emptyMap();
	/** 読み込んだテキストエリア */
	private final Map<String, TextArea> areas = new LinkedHashMap<String, TextArea>();
	/** 組版結果 */
	private final Map<String, List<TextAreaAccess.TextAreaComponent>> results = new HashMap<String, List<TextAreaAccess.TextAreaComponent>>();
	/** フォームフレームワークのロガー */
	private Object formFrameworkLogger;

	/**
	 * The three access objects are inner classes, so they read and write this handler's fields
	 * directly, and a change made through any of them is seen by string requests and by the other
	 * two.
	 */
	private final InitAccess initAccess = new InitAccess();
	private final LoadAccess loadAccess = new LoadAccess();
	private final DesignerAccess designerAccess = new DesignerAccess();

	/**
	 * Routes CharMetrix font-read errors to this handler's log, which reads the logger field at
	 * call time, so the messages go to whatever logger is set when they are flushed.
	 */
	public FormeRequestHandler2() {
		metrix.setErrorLog(new CharMetrix.ErrorLog() {
			public void print(String message) {
				log(message);
			}
		});
	}

	public FormeRequestHandler2(int version, int revision, boolean uiMode) {
		// Chains to the no-argument constructor so the metrics error log is wired before these
		// values are stored.
		this();
		this.version = version;
		this.revision = revision;
		this.uiMode = uiMode;
	}

	/**
	 * A null from doSet means the key was not accepted; it is logged and turned into FALSE, so
	 * callers see FALSE both for refused and for failed requests. A parameter of the wrong type
	 * fails its cast inside doSet and arrives here as a RuntimeException, which goes through
	 * failed.
	 */
	public Object set(final T type, final Object params) {
		final String key = String.valueOf(type);
		if (detailLog) {
			log("set " + key);
		}
		try {
			final Object r = doSet(key, params);
			if (null == r) {
				log("request refused: " + key);
				return Boolean.FALSE;
			}
			return r;
		} catch (RuntimeException e) {
			return failed(key, e);
		}
	}

	/**
	 * Reads are only defined for a loaded area: the segment before the first dot names the area
	 * and the rest picks the value. For example "memo.region.rect.width" looks up area "memo" and
	 * returns its width as a string such as "120.0". Anything else, including a key with no dot or
	 * an unloaded area, is logged and answered with null rather than FALSE.
	 */
	public Object get(final T type) {
		final String key = String.valueOf(type);
		final int dot = key.indexOf('.');
		// The check 0 < dot also rejects a key that starts with a dot, which would otherwise give
		// an empty area name.
		final TextArea area = 0 < dot ? areas.get(key.substring(0, dot)) : null;
		final String rest = 0 < dot ? key.substring(dot + 1) : key;
		if (null != area) {
			if ("region.rect.x".equals(rest)) {
				return Double.toString(area.x);
			} else if ("region.rect.y".equals(rest)) {
				return Double.toString(area.y);
			} else if ("region.rect.width".equals(rest)) {
				return Double.toString(area.width);
			} else if ("region.rect.height".equals(rest)) {
				return Double.toString(area.height);
			} else if ("region.text-component".equals(rest)) {
				// Returns the stored components, or an empty list if the area was never infused
				// since it was loaded.
				return components(area.name);
			}
		}
		log("unknown request: " + key);
		return null;
	}

	public Object run(final T type) {
		final String key = String.valueOf(type);
		// Only infuse can be run; the area name is the key with the suffix cut off, so
		// "memo.region.forme-infuse" typesets "memo".
		if (key.endsWith(".region.forme-infuse")) {
			try {
				// infuse returns -1 only for an unloaded area, so TRUE means the area existed and
				// was typeset, even when zero characters were placed.
				return Boolean.valueOf(-1 < infuse(key.substring(0, key.length() - ".region.forme-infuse".length())));
			} catch (RuntimeException e) {
				return failed(key, e);
			}
		}
		log("unknown request: " + key);
		return Boolean.FALSE;
	}

	public FormeAccessConnection.ExtendedInitAccess<L, U> getInitAccess() {
		return initAccess;
	}

	public FormeAccessConnection.ExtendedLoadAccess<C> getLoadAccess() {
		return loadAccess;
	}

	public FormeAccessConnection.ExtendedDesignerAccess getDesignerAccess() {
		return designerAccess;
	}

	/**
	 * set の本体です。
	 *
	 * @return 結果、受け付けないリクエストは null
	 */
	private Object doSet(String key, Object params) {
		// Init keys are dispatched on the part after the prefix: each known name stores its value
		// and returns TRUE, and an unknown name returns null, which set reports as refused.
		if (key.startsWith("init.general-svf.")) {
			final String name = key.substring("init.general-svf.".length());
			if ("log".equals(name)) {
				// Unlike the other init keys, log returns FALSE when the logger given is null;
				// after that, log messages are dropped.
				return Boolean.valueOf(setLogger(params));
			} else if ("char-size".equals(name)) {
				// Replaces the half-width judge; a params value that is not a UnicodeCharacter
				// falls back to the default width rules.
				initAccess.setCharSize((U) params);
			} else if ("logical-font".equals(name)) {
				metrix.setLogicalFontMode(((Boolean) params).booleanValue());
			} else if ("font-path".equals(name)) {
				initAccess.setFontPath((String) params);
			} else if ("font-table.full".equals(name)) {
				fullFontTable = (String[]) params;
			} else if ("font-table.half".equals(name)) {
				halfFontTable = (String[]) params;
			} else if ("color-table".equals(name)) {
				colorTable = (String[]) params;
			} else if ("field".equals(name)) {
				fieldMap = (Map<String, String>) params;
			} else if ("field-normalized".equals(name)) {
				normalizedFieldMap = (Map<String, ?>) params;
			} else {
				return null;
			}
			return Boolean.TRUE;
		}
		if ("config.general.log".equals(key)) {
			detailLog = Boolean.TRUE.equals(params);
			return Boolean.TRUE;
		}
		if ("config.text.tab.replace-to".equals(key)) {
			tabCode = ((Number) params).intValue();
			return Boolean.TRUE;
		}
		if ("config.general-svf.change-form".equals(key)) {
			// TRUE only when the named area is already loaded; the request checks the name and
			// selects nothing.
			return Boolean.valueOf(0 != loadAccess.setTextAreaName((String) params));
		}
		if ("load.forme-data.sax".equals(key)) {
			final String p = (String) params;
			// The parameter string is read with ParamUtil. An xml-url that names an existing file
			// is turned into a file URI, and any other value is given to the parser as it is.
			return Boolean.valueOf(load(ParamUtil.getValue(p, "element-name"), ParamUtil.getValue(p, "attribute-name"), ParamUtil.getValue(p, "attribute-value"), source(ParamUtil.getValue(p, "xml-url"))));
		}
		if (key.startsWith("load.forme-data.sax-stream.")) {
			// The area name is the key suffix, and the stream is searched for a TextFrame element
			// whose name attribute equals that suffix.
			return Boolean.valueOf(load("TextFrame", "name", key.substring("load.forme-data.sax-stream.".length()), new InputSource((InputStream) params)));
		}
		final int dot = key.indexOf('.');
		// All remaining keys are per-area; an unloaded area makes the request refused with null
		// instead of throwing.
		final TextArea area = 0 < dot ? areas.get(key.substring(0, dot)) : null;
		if (null == area) {
			return null;
		}
		final String rest = key.substring(dot + 1);
		// Every per-area value is handled in its string form, so a numeric parameter works the
		// same as a text one.
		final String p = null != params ? params.toString() : null;
		if ("region.font".equals(rest)) {
			// The font indexes are looked up in the tables at this moment, and bold and italic are
			// true only for the exact words "bold" and "italic".
			setFont(area, ParamUtil.getValue(p, "jName-index"), ParamUtil.getValue(p, "eName-index"), Double.parseDouble(ParamUtil.getValue(p, "size")), "bold".equals(ParamUtil.getValue(p, "weight")), "italic".equals(ParamUtil.getValue(p, "style")));
		} else if ("region.rect".equals(rest)) {
			// Fields are assigned in order, so if a later value fails to parse, the values
			// assigned before it stay changed.
			area.x = Double.parseDouble(ParamUtil.getValue(p, "x"));
			area.y = Double.parseDouble(ParamUtil.getValue(p, "y"));
			area.width = Double.parseDouble(ParamUtil.getValue(p, "width"));
			area.height = Double.parseDouble(ParamUtil.getValue(p, "height"));
		} else if ("region.padding".equals(rest)) {
			area.paddingTop = Double.parseDouble(ParamUtil.getValue(p, "top"));
			area.paddingBottom = Double.parseDouble(ParamUtil.getValue(p, "bottom"));
			area.paddingLeft = Double.parseDouble(ParamUtil.getValue(p, "left"));
			area.paddingRight = Double.parseDouble(ParamUtil.getValue(p, "right"));
		} else if ("region.color.foreground-index".equals(rest)) {
			final String color = TextFrameSaxLoader.entry(colorTable, p);
			// No color index, or one outside the color table, gives black for the foreground,
			// while the background request passes the null on to toColor.
			area.defaults.foreground = null != color ? TextProperty.toColor(color) : java.awt.Color.BLACK;
		} else if ("region.color.background-index".equals(rest)) {
			area.defaults.background = TextProperty.toColor(TextFrameSaxLoader.entry(colorTable, p));
		} else {
			// Any other key goes to edit, and a key that edit does not accept is refused with
			// null.
			return edit(area, rest, p) ? Boolean.TRUE : null;
		}
		return Boolean.TRUE;
	}

	/**
	 * 編集リクエスト(paragraph.、paragraph@N.、text.)を一つ適用します。
	 *
	 * @return 受け付けた場合 true
	 */
	private boolean edit(TextArea area, String rest, String value) {
		// text.<key> edits the area's default text property and returns its set result, so an
		// unknown key is refused.
		if (rest.startsWith("text.")) {
			return area.defaults.set(rest.substring("text.".length()), value);
		}
		ParagraphProperty target = null;
		String name = null;
		if (rest.startsWith("paragraph.")) {
			target = area.paragraphDefaults;
			name = rest.substring("paragraph.".length());
		} else if (rest.startsWith("paragraph@")) {
			final int dot = rest.indexOf('.');
			final int no = Integer.parseInt(rest.substring("paragraph@".length(), dot));
			if (0 > no || area.paragraphCount() <= no) {
				return false;
			}
			target = area.paragraph(no).getProperty();
			name = rest.substring(dot + 1);
		}
		// name stays null for a rest that matches none of the prefixes, so such keys are refused
		// here; target is non-null whenever name is set.
		final ParagraphPropertyUtil.ParagraphPropertyKey key = null != name ? ParagraphPropertyUtil.toKey(name) : null;
		if (null == key) {
			return false;
		}
		// ParagraphPropertyUtil converts the string to the key's typed value before it is stored;
		// paragraph. edits change the area's paragraph defaults, while paragraph@N. edits change
		// only that paragraph.
		target.put(key, ParagraphPropertyUtil.toValue(key, value));
		return true;
	}

	/** 領域の既定のフォント */
	private void setFont(TextArea area, String jIndex, String eIndex, double size, boolean bold, boolean italic) {
		// An index outside its table, or a missing table, sets the font name to null.
		area.defaults.jName = TextFrameSaxLoader.entry(fullFontTable, jIndex);
		area.defaults.eName = TextFrameSaxLoader.entry(halfFontTable, eIndex);
		area.defaults.size = Double.valueOf(size);
		area.defaults.bold = Boolean.valueOf(bold);
		area.defaults.italic = Boolean.valueOf(italic);
	}

	/** ファイル名か URL の読み込み元 */
	private static InputSource source(String url) {
		// A path that names an existing file becomes a file URI string; otherwise the text is
		// passed to the parser as a system ID, such as an http URL.
		final File file = new File(url);
		return new InputSource(file.exists() ? file.toURI().toString() : url);
	}

	/**
	 * テキストフレームの要素を読み、テキストエリアとして登録します。
	 *
	 * @return 要素があった場合 true
	 */
	private boolean load(String elementName, String attributeName, String attributeValue, InputSource source) {
		final TextArea area;
		try {
			// The tables are passed in as they are now, so index attributes in the XML resolve
			// against the tables that were set before the load.
			area = new TextFrameSaxLoader(elementName, attributeName, attributeValue, fullFontTable, halfFontTable, colorTable).load(source);
		} catch (RuntimeException e) {
			// Runtime exceptions pass through unchanged, while checked ones from parser setup, SAX
			// or I/O are wrapped, so set and run can handle all of them as RuntimeException.
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("loading " + attributeValue + ": " + e.getMessage(), e);
		}
		if (null == area) {
			log("text frame not found: " + attributeValue);
			return false;
		}
		// A reload replaces the area under the same name and drops its old result, so get returns
		// empty components until infuse runs again.
		areas.put(attributeValue, area);
		results.remove(attributeValue);
		return true;
	}

	/**
	 * 組版し、結果の部品を保持します。
	 *
	 * @return 組んだ文字数、テキストエリアがない場合 -1
	 */
	private long infuse(String name) {
		final TextArea area = areas.get(name);
		if (null == area) {
			log("text frame not loaded: " + name);
			return -1;
		}
		// A new Typesetter is built for each run from the current metrics, judge, merged field
		// values and the tab, line-break and autospace settings, and it is attached to the area
		// before infuse() is called.
		final Typesetter typesetter = new Typesetter(area, metrix, judge, fieldValues(), tabCode, lineBreakBehavior, autospaceBasis);
		area.setTypesetter(typesetter);
		final jp.co.cybelio.forme2.core.item.util.TextAreaContentGetter.CharInfoList chars = typesetter.infuse();
		// Overflow is only logged; the characters that were placed are still returned and stored.
		if (typesetter.isOverflow()) {
			log("text frame " + name + ": the text does not fit");
		}
		final List<TextAreaAccess.TextAreaComponent> components = Utility.getTextFrameResult(chars, area, false);
		// The components are converted into AWT draw strings with the same metrics that were used
		// for layout before they are stored.
		Utility.toAwtDrawString(metrix, components);
		results.put(name, components);
		// The count returned is size(), not the length of the raw array, which can be longer.
		return chars.size();
	}

	/** 組版結果の部品、組んでいない場合は空 */
	private List<TextAreaAccess.TextAreaComponent> components(String name) {
		final List<TextAreaAccess.TextAreaComponent> r = results.get(name);
		return null != r ? r : Collections.<TextAreaAccess.TextAreaComponent>emptyList();
	}

	/** フィールドの値: IVS を含む値が優先です */
	private Map<String, String> fieldValues() {
		// Starts from a copy of the plain field values so the caller's map stays unchanged, then
		// overlays the normalized values: a ClusteredStringAccess gives its full string, any other
		// non-null value its toString, and a null value leaves the plain value in place. Example:
		// fieldMap {A=x} and normalized {A=clustered "y"} give {A=y}.
		final Map<String, String> values = new HashMap<String, String>(fieldMap);
		for (Map.Entry<String, ?> e : normalizedFieldMap.entrySet()) {
			final Object v = e.getValue();
			if (v instanceof FormeAccessConnection.ClusteredStringAccess) {
				values.put(e.getKey(), ((FormeAccessConnection.ClusteredStringAccess<?>) v).getFullString());
			} else if (null != v) {
				values.put(e.getKey(), v.toString());
			}
		}
		return values;
	}

	private boolean setLogger(Object logger) {
		this.logger = logger;
		return null != logger;
	}

	/**
	 * With setActionAtError(true) the original exception is rethrown to the caller; otherwise it
	 * is logged and FALSE is returned.
	 */
	private Object failed(String key, RuntimeException e) {
		if (throwError) {
			throw e;
		}
		log("request failed: " + key + ": " + e);
		return Boolean.FALSE;
	}

	/** ロガーに書きます */
	private void log(String message) {
		// The logger is read once into a local. A logger of neither type, or null, drops the
		// message, and Debug output gets a "FORME: " prefix that SVFDebugLogAccess output does
		// not.
		final Object logger = this.logger;
		if (logger instanceof FormeAccessConnection.SVFDebugLogAccess) {
			((FormeAccessConnection.SVFDebugLogAccess<?>) logger).debugPrint(message);
		} else if (logger instanceof Debug) {
			((Debug) logger).debugPrint("FORME: " + message, -1);
		}
	}

	/**
	 * 初期化の操作です。
	 */
	private final class InitAccess implements FormeAccessConnection.ExtendedInitAccess<L, U> {
		@Deprecated
		public boolean setLogger(L debug) {
			// Both overloads share the handler's setLogger, so whichever is called last replaces
			// the other.
			return FormeRequestHandler2.this.setLogger(debug);
		}

		public boolean setLogger(FormeAccessConnection.SVFDebugLogAccess<L> accessIF) {
			return FormeRequestHandler2.this.setLogger(accessIF);
		}

		public void setDetailLogMode(boolean isDetailLog) {
			detailLog = isDetailLog;
		}

		public void setActionAtError(boolean errorAndStop) {
			throwError = errorAndStop;
		}

		public void setCharSize(U stdCharSize) {
			// Any value that is not a UnicodeCharacter, including null, gives the default width
			// rules.
			judge = new CharHalfTypeJudgement(stdCharSize instanceof UnicodeCharacter ? (UnicodeCharacter) stdCharSize : null);
		}

		public void setFontPath(String fontPath) {
			// Parses groups such as ["F1",/fonts/a.ttc,1]: the first part is the name with quotes
			// removed, the second is the file, and the optional third is the collection index,
			// which defaults to 0. Groups with fewer than two parts are skipped, and a missing ']'
			// stops the scan.
			int count = 0;
			if (null != fontPath) {
				// The next search starts just after the current '[', so any text between groups is
				// ignored.
				for (int open = fontPath.indexOf('['); -1 < open; open = fontPath.indexOf('[', open + 1)) {
					final int close = fontPath.indexOf(']', open);
					if (0 > close) {
						log("FONT ERROR: \"]\" not found, index=" + open);
						break;
					}
					final String[] parts = fontPath.substring(open + 1, close).split(",");
					if (2 <= parts.length) {
						final String name = parts[0].trim().replace("\"", "");
						// A non-numeric index throws out of this method before the error flush and
						// the count registration.
						final int index = 3 <= parts.length ? Integer.parseInt(parts[2].trim()) : 0;
						if (metrix.registerFont(name, parts[1].trim(), index)) {
							count++;
						}
					}
				}
			}
			// Messages collected by registerFont are written out here. Each successful
			// registration also clears the metrics caches, so fonts made earlier are rebuilt with
			// file metrics on their next use.
			metrix.flushFontReadErrorLog(true);
			// Records how many fonts were registered, which
			// DesignerAccess.getRegistedFontPathCount reads back for this handler.
			FormeRequestedFontPathRegistManager.FontPathRegister.regist(FormeRequestHandler2.this, count);
		}

		public void setLogicalFontMode(boolean isEnableLogicalFont) {
			metrix.setLogicalFontMode(isEnableLogicalFont);
		}

		public void setFullFontTable(String[] fullFontTable) {
			FormeRequestHandler2.this.fullFontTable = fullFontTable;
		}

		public void setHalfFontTable(String[] halfFontTable) {
			FormeRequestHandler2.this.halfFontTable = halfFontTable;
		}

		public void setColorTable(String[] colorTable) {
			FormeRequestHandler2.this.colorTable = colorTable;
		}

		public void setTabCodeBehavior(int tabCodeBehaviour) {
			tabCode = tabCodeBehaviour;
		}

		public void setLineBreakBehavior(byte lineBreakBehaviour) {
			lineBreakBehavior = lineBreakBehaviour;
		}

		public void setTextAutospaceBasis(byte autoSpaceStartVersion) {
			autospaceBasis = autoSpaceStartVersion;
		}
	}

	/**
	 * 読み込みと組版の操作です。
	 */
	private final class LoadAccess implements FormeAccessConnection.ExtendedLoadAccess<C> {
		/** @return 読み込み済みのテキストエリアなら 1、そうでなければ 0 */
		public byte setTextAreaName(String textAreaName) {
			return (byte) (areas.containsKey(textAreaName) ? 1 : 0);
		}

		public void setFieldMap(Map<String, String> fieldMap) {
			FormeRequestHandler2.this.fieldMap = fieldMap;
		}

		public void setNormalizedFieldMap(Map<String, FormeAccessConnection.ClusteredStringAccess<C>> normalizedFieldMap) {
			FormeRequestHandler2.this.normalizedFieldMap = normalizedFieldMap;
		}

		public boolean loadODF(String textAreaName, String odfFileName) {
			// Both overloads read the TextFrame element whose name attribute equals textAreaName
			// and store the area under that name.
			return load("TextFrame", "name", textAreaName, source(odfFileName));
		}

		public boolean loadODF(String textAreaName, InputStream odfInputStream) {
			return load("TextFrame", "name", textAreaName, new InputSource(odfInputStream));
		}

		public void setAreaRect(String textAreaName, double rectX, double rectY, double rectWidth, double rectHeight) {
			// Unlike the string requests, these typed setters throw IllegalStateException for an
			// unloaded area through area().
			final TextArea area = area(textAreaName);
			area.x = rectX;
			area.y = rectY;
			area.width = rectWidth;
			area.height = rectHeight;
		}

		public void setPadding(String textAreaName, double paddingTop, double paddingBottom, double paddingLeft, double paddingRight) {
			final TextArea area = area(textAreaName);
			area.paddingTop = paddingTop;
			area.paddingBottom = paddingBottom;
			area.paddingLeft = paddingLeft;
			area.paddingRight = paddingRight;
		}

		public void setDefaultFont(String textAreaName, int fontNum, int hanFontNum, double fontSize, boolean bold, boolean italic) {
			// The indexes are turned into strings so they go through the same table lookup as the
			// XML and string requests.
			setFont(area(textAreaName), Integer.toString(fontNum), Integer.toString(hanFontNum), fontSize, bold, italic);
		}

		public void setDefaultColor(String textAreaName, int colorIndex) {
			final String color = TextFrameSaxLoader.entry(colorTable, Integer.toString(colorIndex));
			area(textAreaName).defaults.foreground = null != color ? TextProperty.toColor(color) : java.awt.Color.BLACK;
		}

		public void setDefaultBackgroundColor(String textAreaName, int colorIndex) {
			area(textAreaName).defaults.background = TextProperty.toColor(TextFrameSaxLoader.entry(colorTable, Integer.toString(colorIndex)));
		}

		/** 拡縮の設定: byte 拡縮、double 縮小の刻み、double 縮小の下限 */
		public DataInput getBehaviorRAW(String textAreaName) {
			final TextArea area = area(textAreaName);
			// One byte followed by two doubles is 1 + 8 + 8 = 17 bytes, and a reader must read
			// them in this order. A byte array stream does not fail, so the IOException branch
			// only satisfies the compiler.
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream(17);
			final DataOutputStream out = new DataOutputStream(bytes);
			try {
				out.writeByte(area.adjustWidespread);
				out.writeDouble(area.shrinkPoint);
				out.writeDouble(area.amountPoint);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		}

		/** points: 縮小の刻み、縮小の下限 */
		public boolean setWidespread(String textAreaName, byte adjustWidespread, double... points) {
			// Returns false for an unloaded area instead of throwing like the other typed setters;
			// missing points leave the current values unchanged.
			final TextArea area = areas.get(textAreaName);
			if (null == area) {
				return false;
			}
			area.adjustWidespread = adjustWidespread;
			if (0 < points.length) {
				area.shrinkPoint = points[0];
			}
			if (1 < points.length) {
				area.amountPoint = points[1];
			}
			return true;
		}

		/** commandName は "&lt;area&gt;.&lt;key&gt;" */
		public void setEditInfo(String commandName, String commandParameter) {
			// Goes through the string set path, so commandParameter takes the same form as there.
			// A refused request throws only in error-stop mode, and failures that are not refused
			// were already rethrown inside set in that mode.
			if (Boolean.FALSE.equals(FormeRequestHandler2.this.set((T) commandName, commandParameter)) && throwError) {
				throw new IllegalArgumentException("edit request refused: " + commandName);
			}
		}

		public long infuse(String textAreaName) {
			return FormeRequestHandler2.this.infuse(textAreaName);
		}

		public double getAreaRectX(String textAreaName) {
			return area(textAreaName).x;
		}

		public double getAreaRectY(String textAreaName) {
			return area(textAreaName).y;
		}

		public double getAreaRectWidth(String textAreaName) {
			return area(textAreaName).width;
		}

		public double getAreaRectHeight(String textAreaName) {
			return area(textAreaName).height;
		}

		public List<TextAreaAccess.TextAreaComponent> getComponents(String textAreaName) {
			return components(textAreaName);
		}

		public boolean isThrowError() {
			return throwError;
		}

		/**
		 * Shared lookup for the typed accessors; it throws instead of returning null, so callers
		 * need no null check.
		 */
		private TextArea area(String name) {
			final TextArea area = areas.get(name);
			if (null == area) {
				throw new IllegalStateException("text frame not loaded: " + name);
			}
			return area;
		}
	}

	/**
	 * デザイナーの操作です。
	 */
	private final class DesignerAccess implements FormeAccessConnection.ExtendedDesignerAccess {
		public Collection<String> getTextFrameNames() {
			// A read-only view in load order (LinkedHashMap) that reflects later loads.
			return Collections.unmodifiableCollection(areas.keySet());
		}

		public int getRegistedFontPathCount() {
			return FormeRequestedFontPathRegistManager.FontPathRegister.getCount(FormeRequestHandler2.this);
		}

		public void setTextPropertiesForText(String textAreaName, int textX, int textY, byte charEncodeMode, byte PDFFontEncode, double fontSize, byte lineBreakType, byte breakFormat, short charGap, short aveCharHeight) {
			// Designer-only operations in this class throw UnsupportedOperationException.
			throw new UnsupportedOperationException("setTextPropertiesForText: designer only, printing does not call it");
		}

		public void setTextPropertiesForLine(String textAreaName, int fontMode, int fontFamilyIndex, String penColorName, double colorWidth, byte deleteLineTypeName, byte deleteLineTypeWidth, double movetoX2, short deleteLineType, double deleteLineTypeAveCharHeight) {
			throw new UnsupportedOperationException("setTextPropertiesForLine: designer only, printing does not call it");
		}

		public <SIMPLELOGGER> void setFormFrameworkLogger(SIMPLELOGGER simpleLogger) {
			formFrameworkLogger = simpleLogger;
		}

		public <DESIGN_PROPERTY_REF> void initSVFCloudAutoShrink(String textAreaName, boolean isOutputDebugPrint, double dpi, double dpiX, double dpiY, DESIGN_PROPERTY_REF designProperty, byte regionTextMode) {
			throw new UnsupportedOperationException("initSVFCloudAutoShrink: designer only, printing does not call it");
		}

		public <DESIGN_PROPERTY_SET> void loadTextArea(String textAreaName, double scale, DESIGN_PROPERTY_SET designProperty) {
			throw new UnsupportedOperationException("loadTextArea: designer only, printing does not call it");
		}
	}
}
