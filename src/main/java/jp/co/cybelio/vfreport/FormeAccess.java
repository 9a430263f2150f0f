/*
 * Connects the report's text frames to the forme2 text-area engine: loadForme fills in the frame's
 * field values, has the engine lay out the text, and collects the boxes, texts and lines that the
 * engine calls back to create. The create callbacks read the frame and dpi that loadForme stored
 * in current and dpi, so they are valid only during a loadForme call, and placed scales and shifts
 * each part by that frame. The getBasicPropTextFrameData methods hand the engine the frame's
 * properties. The font, colour and character methods answer the engine's queries from the form and
 * the print driver.
 */
package jp.co.cybelio.vfreport;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.io.DataInput;
import java.io.InputStream;
import java.util.Collection;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropBox;
import jp.co.cybelio.component.BasicPropLine;
import jp.co.cybelio.component.BasicPropText;
import jp.co.cybelio.component.BasicPropTextFrame;
import jp.co.cybelio.forme2.formeHandler.textAreaAccess.TextAreaAccess;
import jp.co.cybelio.util.ClusteredString;
import jp.co.cybelio.util.FileProperties;
import jp.co.cybelio.util.UnicodeCharacter;

/**
 * 帳票側とテキストエリアエンジン(forme2)の接続<br>
 * テキストフレームの内容をエンジンで組み、描画部品の集まりにして返す。
 */
public class FormeAccess extends FormeAccessConnection<BasicPropTextFrame,XmlFormInfo,Object,VfrPrintDriver,Debug,UnicodeCharacter,AbstractBasicProperties,ClusteredString,Map> {
	/** 入力項目がないときの空の表 */
	public static final Map EMPTY_MAP = Collections.EMPTY_MAP;

	public FormeAccess(XmlFormInfo form, VfrPrintDriver printDriver, Debug debug, Object message) {
		super(form, printDriver, debug, message);
	}

	/** 印刷中のテキストフレーム(作った部品の拡大率と移動量) */
	private BasicPropTextFrame current;
	/** 印刷中のテキストフレームの座標とポイントの比 */
	private double dpi;
	/** アセントを測るときの描画の条件 */
	private static final FontRenderContext FRC = new FontRenderContext(null, false, false);
	/** エンジンを初期化したか */
	private boolean initialized;

	/**
	 * テキストフレームをエンジンで組み、描画部品(背景の箱、文字、下線)を返します。部品はフレームの
	 * 拡大率で拡大し、移動量だけ移動してあります(BasicCompTextFrame が描画後に戻します)。
	 * フィールドの値は linkField(フレームの fields に並ぶフィールドの印刷する値、IVS を含む値は
	 * getIVSFieldData)、フォントパスは設定
	 * Forme.FontPath、Forme.UseAlternativeFont、Forme.LogicalFont です。Forme.LogicalFont の既定は true:
	 * 文字の部品は AWT のフォントで測って描くので、エンジンも同じフォントで文字幅を測ります。
	 *
	 * @param basicPropTextFrame テキストフレーム
	 * @param dpi フレームの座標をポイントにする比(解像度 / 72)
	 * @return 描画部品
	 */
	public Collection loadForme(BasicPropTextFrame basicPropTextFrame, double dpi) throws Exception {
		// The engine is set up once per instance, on the first frame, with font settings from the
		// main properties. Its debug flag is on only when a Debug was given.
		if (!initialized) {
			final FileProperties props = printDriver.getMainProperties();
			outThisDebug = initForme(props.getProperty("Forme.FontPath", ""), '\t', props.getProperty("Forme.UseAlternativeFont", false), props.getProperty("Forme.LogicalFont", true), null != debug);
			initialized = true;
		}
		// These are stored before the engine runs, because the create callbacks read current and
		// dpi while the engine lays out the text.
		current = basicPropTextFrame;
		this.dpi = dpi;
		// Must come before linkField is read below: when the frame names fields, this replaces
		// linkField with those fields' current printed values.
		fillLinkField(basicPropTextFrame);
		final String name = basicPropTextFrame.name;
		final Map<String, String> linkField = null != basicPropTextFrame.linkField ? basicPropTextFrame.linkField : EMPTY_MAP;
		final Map ivs = basicPropTextFrame.getIVSFieldData();
		// Values that carry IVS take priority as the engine's input, while the plain linkField
		// still serves as the compatible map.
		final Map inputFieldData = null != ivs ? ivs : linkField;
		final FormeFieldCooperationMap fieldCol = new FormeFieldCooperationMap() {
			public Map<String, String> getCompatibleMap() {
				return linkField;
			}
		};
		final BasicPropXXXCollection result = new BasicPropXXXCollection();
		final List<TextAreaAccess.TextAreaComponent> components;
		// Both paths give the engine the frame and its values, run it, and then fetch the laid-out
		// components; requestParseMode chooses which pair of calls is used.
		if (requestParseMode) {
			requestFormeSETwithRUN(name, basicPropTextFrame, inputFieldData, fieldCol, dpi);
			components = requestFormeGET(name, basicPropTextFrame, form, result, 1.0, 1.0, 1.0, 1.0, dpi, false);
		} else {
			operateFormeSETwithRUN(name, basicPropTextFrame, inputFieldData, fieldCol, dpi);
			components = operateFormeGET(name, basicPropTextFrame, form, result, 1.0, 1.0, 1.0, 1.0, dpi, false);
		}
		// Turns the fetched components into drawing parts in result, so it needs the list that the
		// GET call above returned.
		flushTextComponents(basicPropTextFrame, result, components, form, 1.0, 1.0, 1.0, 1.0, dpi, true);
		return result;
	}

	/**
	 * 読み込みの失敗を警告に記録し、描画を続けるか決めます。
	 *
	 * @param abortOnError 中断指定(1 は中断、-1 は指定なし)
	 * @return -1 は描画の中断、0 は続行
	 */
	public int verifyAbortOnError(Exception e, byte abortOnError) {
		// Example: abortOnError 1 gives -1 and drawing stops; 0 or -1 gives 0. The warning is
		// recorded in either case.
		recordWarningPrint(e);
		return 1 == abortOnError ? -1 : 0;
	}

	public boolean mode() {
		return outThisDebug;
	}

	public void debugPrint(String message) {
		if (null != debug) {
			debug.debugPrint(message, -1);
		}
	}

	/** エンジンの拡縮の設定(byte 拡縮、double 縮小の刻み、double 縮小の下限)をフレームに写します */
	void syncWidespread(DataInput dataInput, BasicPropTextFrame basicPropTextFrame) throws Exception {
		// DataInput has no field markers, so these reads must follow the order in which the byte
		// and the two doubles were written.
		basicPropTextFrame.adjustWidespread = dataInput.readByte();
		basicPropTextFrame.shrinkPoint = dataInput.readDouble();
		basicPropTextFrame.amountPoint = dataInput.readDouble();
	}

	protected UnicodeCharacter getUnicodeCharacter() {
		return printDriver.getUnicodeCharacter();
	}

	protected String[] getFullFontTable() {
		return form.zenFontNames;
	}

	protected String[] getHalfFontTable() {
		return form.hanFontNames;
	}

	protected String[] getColorPalette() {
		return printDriver.getColorPalette();
	}

	protected String getAvailableFontName(String fontName) {
		return printDriver.getAvailableFontName(fontName);
	}

	/** フレームの背景はエンジンが文字ごとに返すので、領域の箱は作りません */
	protected <BASICPROPBOX> BASICPROPBOX createBasicPropBox(BasicPropTextFrame basicPropTextFrame) {
		// Returning null makes isBasicPropBoxSetting report that there is no area box.
		return null;
	}

	protected <BASICPROPBOX> boolean isBasicPropBoxSetting(BASICPROPBOX basicPropBox) {
		return null != basicPropBox;
	}

	protected <BASICPROPBOX,EXTFORMINFO> BASICPROPBOX setBasicPropBoxFrame(BASICPROPBOX basicPropBox, BasicPropTextFrame basicPropTextFrame, EXTFORMINFO xmlFormInfo, double x, double y, double width, double height, double regionX, double regionY, double regionWidth, double regionHeight) {
		// The far corner is derived from the origin plus the size: x 10 with width 50 gives x2 60.
		final BasicPropBox box = (BasicPropBox) basicPropBox;
		box.x1 = x;
		box.y1 = y;
		box.x2 = x + width;
		box.y2 = y + height;
		box.width = width;
		box.height = height;
		return (BASICPROPBOX) placed(box);
	}

	/** 背景の箱: mode 2 は color("r,g,b")で塗り、0 は色なし */
	protected <BASICPROPBOX,EXTFORMINFO> BASICPROPBOX setBasicPropBoxBgColor(BasicPropTextFrame basicPropTextFrame, EXTFORMINFO xmlFormInfo, double x1, double y1, double x2, double y2, double width, double height, double regionX, double regionY, double regionWidth, double regionHeight, int mode, String color) {
		final BasicPropBox box = new BasicPropBox();
		box.x1 = x1;
		box.y1 = y1;
		box.x2 = x2;
		box.y2 = y2;
		box.width = width;
		box.height = height;
		// Mode 2 gives fillingType 1, painted with color; any other mode gives 0.
		box.fillingType = 2 == mode ? 1 : 0;
		box.paintColor = color;
		box.lineWidth = 0;
		box.formInfo = form;
		box.printDriver = printDriver;
		return (BASICPROPBOX) placed(box);
	}

	/**
	 * 文字: text の textStart から textCount 文字、(x, y) は基線の左端、baseX は半角一文字のピッチ。
	 * 文字の部品の y は文字の上端なので、描画に使うフォント(font、なければフォーム表のフォント)の
	 * アセントだけ上げます。
	 */
	protected <BASICPROPTEXT,EXTFORMINFO> BASICPROPTEXT createBasicPropText(EXTFORMINFO xmlFormInfo, double x, double y, double size, double baseX, double regionX, double regionY, double regionWidth, double regionHeight, boolean bold, boolean italic, int fontFamilyIndexFull, int fontFamilyIndexHalf, String textColor, String text, int textStart, int textCount, Font font, boolean useRawStringMode) {
		final BasicPropText prop = new BasicPropText();
		prop.name = current.name;
		// Without an engine font, a 1-point AWT font of the form's full-width font is used for
		// measuring. The trailing "/P" proportional marker is removed so that AWT gets the plain
		// family name.
		final Font measured = null != font ? font : new Font(printDriver.getDesignerZenFontName(fontFamilyIndexFull).replaceFirst("/P$", ""), Font.PLAIN, 1);
		prop.x = x;
		// The ascent per point of font size, times the size in points, times dpi gives the shift
		// in frame units. For example, an ascent ratio of 0.8, size 10 and dpi 300/72 move the top
		// up by about 33.3.
		prop.y = y - measured.getLineMetrics("A", FRC).getAscent() / measured.getSize2D() * size * dpi;
		prop.point = size;
		prop.pitch = baseX;
		prop.bold = bold;
		prop.italic = italic;
		prop.fontNum = fontFamilyIndexFull;
		// A negative half-width index falls back to table entry 0.
		prop.hanFontNum = 0 > fontFamilyIndexHalf ? 0 : fontFamilyIndexHalf;
		prop.textColor = textColor;
		// Keeps only the textCount characters from textStart: "ABCDE" with 1 and 2 gives "BC".
		prop.strText = new ClusteredString(text.substring(textStart, textStart + textCount));
		prop.font = font;
		prop.formInfo = form;
		prop.printDriver = printDriver;
		prop.initializeOtherItems();
		return (BASICPROPTEXT) placed(prop);
	}

	/** 下線: (x1, y1) から (x2, y1)、mode は線種、lineType は太さ種別(1 は細線)、width は太さ */
	protected <BASICPROPLINE,EXTFORMINFO> BASICPROPLINE createBasicPropLine(BasicPropTextFrame basicPropTextFrame, EXTFORMINFO xmlFormInfo, double x1, double y1, double x2, double regionX, double regionY, double regionWidth, double regionHeight, int mode, int lineType, int width, String colorText) {
		final BasicPropLine line = new BasicPropLine();
		line.x1 = x1;
		line.y1 = y1;
		line.x2 = x2;
		// y2 repeats y1, so the underline is always horizontal.
		line.y2 = y1;
		// The parameter names cross over here: mode goes to lineType, and lineType goes to
		// lineWidthDot.
		line.lineType = mode;
		line.lineWidthDot = lineType;
		line.lineWidth = width;
		line.color = colorText;
		line.formInfo = form;
		line.printDriver = printDriver;
		return (BASICPROPLINE) placed(line);
	}

	protected String getBasicPropTextFrameDataString(BasicPropTextFrame basicPropTextFrame, BasicPropTextFrameAccess dataType) {
		switch (dataType) {
		case name: return basicPropTextFrame.name;
		case text: return basicPropTextFrame.text;
		// a frame without a colour gives index -1: the engine's default colour, no background
		case textColor: return null != basicPropTextFrame.textColor ? basicPropTextFrame.textColor : "-1";
		case bgTextColor: return null != basicPropTextFrame.bgTextColor ? basicPropTextFrame.bgTextColor : "-1";
		case fields: return basicPropTextFrame.fields;
		case xmlFileName: return basicPropTextFrame.xmlFileName;
		// In each of these getters, a data type that the switch does not map throws
		// IllegalArgumentException with its name.
		default: throw new IllegalArgumentException(dataType.name());
		}
	}

	protected boolean getBasicPropTextFrameDataBoolean(BasicPropTextFrame basicPropTextFrame, BasicPropTextFrameAccess dataType) {
		switch (dataType) {
		case bold: return basicPropTextFrame.bold;
		case italic: return basicPropTextFrame.italic;
		case locked: return basicPropTextFrame.locked;
		case writeEach: return basicPropTextFrame.writeEach;
		case writeOutline: return basicPropTextFrame.writeOutline;
		case fFormeFontSizeCompatible: return basicPropTextFrame.fFormeFontSizeCompatible;
		default: throw new IllegalArgumentException(dataType.name());
		}
	}

	protected int getBasicPropTextFrameDataInt(BasicPropTextFrame basicPropTextFrame, BasicPropTextFrameAccess dataType) {
		switch (dataType) {
		case fontNum: return basicPropTextFrame.fontNum;
		case hanFontNum: return basicPropTextFrame.hanFontNum;
		case adjustWidespread: return basicPropTextFrame.adjustWidespread;
		default: throw new IllegalArgumentException(dataType.name());
		}
	}

	protected double getBasicPropTextFrameDataDouble(BasicPropTextFrame basicPropTextFrame, BasicPropTextFrameAccess dataType) {
		switch (dataType) {
		case x1: return basicPropTextFrame.x1;
		case y1: return basicPropTextFrame.y1;
		case x2: return basicPropTextFrame.x2;
		case y2: return basicPropTextFrame.y2;
		case pitch: return basicPropTextFrame.pitch;
		case point: return basicPropTextFrame.point;
		case blank_top: return basicPropTextFrame.blank_top;
		case blank_bottom: return basicPropTextFrame.blank_bottom;
		case blank_left: return basicPropTextFrame.blank_left;
		case blank_right: return basicPropTextFrame.blank_right;
		case scalex: return basicPropTextFrame.scalex;
		case scaley: return basicPropTextFrame.scaley;
		case shiftx: return basicPropTextFrame.shiftx;
		case shifty: return basicPropTextFrame.shifty;
		case shrinkPoint: return basicPropTextFrame.shrinkPoint;
		case amountPoint: return basicPropTextFrame.amountPoint;
		default: throw new IllegalArgumentException(dataType.name());
		}
	}

	protected <E> E getBasicPropTextFrameDataObject(BasicPropTextFrame basicPropTextFrame, BasicPropTextFrameAccess dataType) {
		switch (dataType) {
		case editInfo: return (E) basicPropTextFrame.editInfo;
		case debug: return (E) basicPropTextFrame.debug;
		default: throw new IllegalArgumentException(dataType.name());
		}
	}

	protected String getFontFamilyName(Font font) {
		return font.getName();
	}

	/** フォーム表での番号(末尾の "/P" は除いて比べます)、ない場合 -1 */
	protected int getFontTableNumber(String fontFamilyName, boolean isHalf) {
		final String[] table = isHalf ? form.hanFontNames : form.zenFontNames;
		// Each entry is checked both as stored and without a trailing "/P", so "Sans" matches an
		// entry "Sans/P". A null table gives -1.
		for (int i = 0; null != table && table.length > i; i++) {
			final String entry = table[i];
			if (fontFamilyName.equals(entry) || (entry.endsWith("/P") && fontFamilyName.equals(entry.substring(0, entry.length() - 2)))) {
				return i;
			}
		}
		return -1;
	}

	/** フォーム表の名前の末尾が "/P" ならプロポーショナル */
	protected boolean isProportionalFont(String fontFamilyName, int fontFamilyNumber) {
		final String[] table = form.zenFontNames;
		// Only the full-width table is consulted, whichever table the font came from, and an index
		// outside it gives false.
		return null != table && 0 <= fontFamilyNumber && table.length > fontFamilyNumber && table[fontFamilyNumber].endsWith("/P");
	}

	protected boolean isHalfWidth(int charCode) {
		return getUnicodeCharacter().isHalfWidth(charCode);
	}

	protected boolean isPDFDriver() {
		return printDriver instanceof PDF;
	}

	protected boolean isIVS(int charCode) {
		return ClusteredString.isIVS(charCode);
	}

	protected void recordWarningPrint(Throwable e) {
		printDriver.warningPrint(e);
	}

	/** 値の数値文字参照(&amp;#NNNN; と &amp;#xHHHH;)を文字にします */
	protected void parseEntity(Map inputFieldData, XmlFormInfo xmlFormInfo) {
		// Values are rewritten in place through the entries, so the map the caller passed in is
		// changed.
		if (inputFieldData.isEmpty()) {
			return;
		}
		for (Object o : inputFieldData.entrySet()) {
			final Map.Entry e = (Map.Entry) o;
			if (e.getValue() instanceof String && 0 <= ((String) e.getValue()).indexOf("&#")) {
				e.setValue(decodeReferences((String) e.getValue()));
			}
		}
	}

	/** フォームの XML はテキストフレームの xmlFileName から読みます */
	protected InputStream getFormFrameworkStream() {
		return null;
	}

	/** 背景の箱、文字、線の順に並べます(同じ種類の中は元の順) */
	protected void sortBasicProperties(Object[] basicPropertieses, int size) {
		// Arrays.sort on objects is stable, so parts of the same rank keep their order; only the
		// first size slots are sorted.
		Arrays.sort(basicPropertieses, 0, size, new Comparator<Object>() {
			public int compare(Object a, Object b) {
				return rank(a) - rank(b);
			}

			private int rank(Object o) {
				return o instanceof BasicPropBox ? 0 : o instanceof BasicPropText ? 1 : 2;
			}
		});
	}

	/**
	 * フレームの fields(コンマ区切りのフィールド名)のフィールドの印刷する値を linkField に入れます。
	 * フォーム複写の複製(formCopyBase がある)はその複写の値です。
	 */
	private void fillLinkField(BasicPropTextFrame frame) {
		if (null == frame.fields) {
			return;
		}
		final Map<String, String> values = new HashMap<String, String>();
		// A form-copy duplicate reads the field table of its copy number, and any other frame
		// reads the main table.
		final FieldData[] fields = null != frame.formCopyBase ? form.FrmCpyFields[frame.formCopyNo] : form.Fields;
		// Names are split on commas without trimming, so " B" in "A, B" matches no field named B.
		for (String fieldName : frame.fields.split(",")) {
			for (int i = 0; form.nFieldCnt > i; i++) {
				final FieldData fd = fields[i];
				// Only the first buffer's text is used. A later match for the same name overwrites
				// an earlier one, and fields without text are left out of the map.
				if (null != fd.Base && fieldName.equals(fd.Base.strFieldName) && null != fd.Buff && 0 < fd.Buff.length && null != fd.Buff[0] && null != fd.Buff[0].strImage) {
					values.put(fieldName, fd.Buff[0].strImage.getFullString());
				}
			}
		}
		// The map is rebuilt on each call, so values from an earlier frame or page do not linger.
		frame.linkField = values;
	}

	/** フレームの拡大率と移動量を部品に掛けます */
	private AbstractBasicProperties placed(AbstractBasicProperties prop) {
		// The scale is applied before the shift, so the shift itself is not multiplied by the
		// scale.
		prop.magnify(0, 0, current.scalex, current.scaley);
		prop.translate(current.shiftx, current.shifty);
		return prop;
	}

	/**
	 * Scans from left to right. At "&#", up to the next ';', it parses a decimal number, or a hex
	 * number after x or X, and appends that code point: "A&#66;&#x43;" gives "ABC". When the
	 * number does not parse or is not a valid code point, the '&' is copied and the scan goes on
	 * at the next character, so "&#zz;" stays as text.
	 */
	static String decodeReferences(String value) {
		final StringBuilder out = new StringBuilder(value.length());
		int i = 0;
		while (value.length() > i) {
			final int semi = value.startsWith("&#", i) ? value.indexOf(';', i) : -1;
			// A "&#" with no later ';' gives -1 and is copied as plain text.
			if (0 < semi) {
				try {
					final boolean hex = 'x' == value.charAt(i + 2) || 'X' == value.charAt(i + 2);
					out.appendCodePoint(Integer.parseInt(value.substring(i + (hex ? 3 : 2), semi), hex ? 16 : 10));
					i = semi + 1;
					continue;
				} catch (IllegalArgumentException e) {
					// not a reference: kept as text
				}
			}
			out.append(value.charAt(i++));
		}
		return out.toString();
	}
}
