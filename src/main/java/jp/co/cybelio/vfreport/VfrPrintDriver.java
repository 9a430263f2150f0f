/*
 * Base of the output drivers. It keeps the form's font-name tables, the spool file name and the
 * character helpers, and it makes soft-font, chart and text-frame helpers on first use. A page is
 * painted by expanding repeated drawing objects and building one component per object through
 * reflection. pageOut calls pageOutStart, paints all layers and then calls pageOutEnd; the base
 * getPageGraphics throws, so each concrete driver supplies its own graphics. Settings such as the
 * characters forbidden at a line start or end come from mainProperties, with built-in defaults.
 */
package jp.co.cybelio.vfreport;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.function.IntUnaryOperator;

import jp.co.cybelio.character.MultiByteCharacter;
import jp.co.cybelio.component.AbstractBasicComponent;
import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.font.FontManager;
import jp.co.cybelio.graphics.ChartGraphicDriver;
import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.util.ClusteredString;
import jp.co.cybelio.util.FileProperties;
import jp.co.cybelio.util.UnicodeCharacter;

/**
 * プリントドライバの基底クラス<br>
 * PDF、POSTSCRIPT、EMF などの出力ドライバはこのクラスを継承する。
 * 描画部品(コンポーネント)とグラフィックスはこのクラスを通して文字・フォント・ファイルの情報を得る。
 */
public abstract class VfrPrintDriver extends VfrPrintOperator {
	/** このドライバを操作しているオペレータ(Xml フォームでは XmlGraphicDriver) */
	public VfrPrintOperator fGraphicDriver;
	/** 出力する描画オブジェクト(Xml フォームでは XmlFormInfo.props) */
	public List fGraphics;
	/** 出力中のレイヤ(-1 は未選択) */
	public int fCurrentLayer;
	/** 印刷中か */
	public boolean isPrinting;
	/** フォントが見つからないとき例外で知らせるか */
	public boolean fReportFontMissing;

	/** フォームの全角フォント名テーブル */
	protected String[] zenFontNames;
	/** フォームの半角フォント名テーブル */
	protected String[] hanFontNames;

	/** 出力ファイル(スプールファイル)の名前 */
	protected String spoolFileName;
	/** 文字幅の判定、マルチバイト文字の判定 */
	private UnicodeCharacter unicodeCharacter = new UnicodeCharacter();
	private MultiByteCharacter doubleByteCharacter = new MultiByteCharacter();
	/** チャートの描画ドライバ(チャートがなければ null) */
	protected Object chartGraphicDriver;
	/** ソフトフォントの管理 */
	protected DriverSoftFontManager softFontManager;

	/** テキストフレームの処理系への接続と、その接続のフォーム */
	private FormeAccess formeAccess;
	private XmlFormInfo formeAccessForm;

	/** 描画部品のコンストラクタの引数型 */
	private static final Class[] COMPONENT_PARAMS = { AbstractBasicProperties.class };

	/** 行頭と行末に置かない文字(既定) */
	private static final String FORBIDDEN_AT_LINE_START = ")]}、。，．・：；？！゛゜ヽヾゝゞ々ー）］｝」』!),.:;?]}｡｣､･ｰﾞﾟ";
	private static final String FORBIDDEN_AT_LINE_END = "([{（［｛「『([{｢";

	/**
	 * フォームのフォント名テーブルを設定する
	 * 
	 * @param zen 全角フォント名
	 * @param han 半角フォント名
	 */
	public void setFontInfo(String[] zen, String[] han) {
		// The full-width table is also given to the width helper, so width checks follow this
		// form's fonts.
		zenFontNames = zen;
		hanFontNames = han;
		unicodeCharacter.setFontNames(zen);
	}

	/**
	 * フォームの全角フォント名を返す(名前の末尾 "/P" はプロポーショナル)
	 * 
	 * @param index フォント番号
	 * @return フォント名、テーブルの範囲外なら null
	 */
	public String getDesignerZenFontName(int index) {
		// Null is returned when no table is set or the index is at or past the table's end.
		return zenFontNames != null && index < zenFontNames.length ? zenFontNames[index] : null;
	}

	/**
	 * フォームの半角フォント名を返す(名前の末尾 "/P" はプロポーショナル)
	 * 
	 * @param index フォント番号
	 * @return フォント名、テーブルの範囲外なら null
	 */
	public String getDesignerHanFontName(int index) {
		return hanFontNames != null && index < hanFontNames.length ? hanFontNames[index] : null;
	}

	/**
	 * 出力ファイルの名前を設定する
	 */
	public void setSpoolFileName(String name) {
		spoolFileName = name;
	}

	public void setGraphicObjects(List objects) {
		fGraphics = objects;
	}

	public List getGraphicObjects() {
		return fGraphics;
	}

	/**
	 * ページを描くグラフィックス(pageOutStart で用意したもの)
	 */
	protected CommonGraphics getPageGraphics() {
		// Any paintGraphics call that reaches this base method throws, since the graphics come
		// from the concrete driver.
		throw new UnsupportedOperationException("page graphics of " + getName() + ": each driver VrSetPrinter offers has its own");
	}

	/**
	 * ページを出力する: 始めて、描画オブジェクトをすべて描き、終える
	 */
	protected void pageOut() {
		// pageOutStart comes first because it prepares the graphics that paintGraphics fetches.
		pageOutStart();
		paintGraphics(getGraphicObjects(), -1);
		pageOutEnd();
	}

	/**
	 * フォームのレイヤを出力する: フォームの部品はページごとに描くので、ページのレイヤと同じく描く
	 */
	public void formLayerOut(int layer) {
		// Form and page layers take the same path: each paints only the objects on the given
		// layer.
		paintGraphics(getGraphicObjects(), layer);
	}

	/**
	 * ページのレイヤを出力する
	 */
	public void pageLayerOut(int layer) {
		paintGraphics(getGraphicObjects(), layer);
	}

	/**
	 * 描画オブジェクトを出力中のページに描く(テキストフレームの中の部品など)
	 */
	public void drawGraphicObjects(List objects, boolean flag) {
		// flag has no effect, and every layer of the given objects is painted.
		paintGraphics(objects, -1);
	}

	/**
	 * 描画部品を順に描く。非表示のもの、この複写(fCurrentPage)で出力しないもの、禁止レイヤのもの、
	 * 描き終えた共通部品は描かない。描画部品のクラスは要素名から決まり、部品のない要素(用紙など)は描かない。
	 *
	 * @param list 描画オブジェクト(AbstractBasicProperties)
	 * @param layer 描くレイヤ(-1 はすべて)
	 */
	protected void paintGraphics(List list, int layer) {
		if (list == null) {
			return;
		}
		// Fetched once, so every component in the list paints on the same page graphics.
		CommonGraphics g = getPageGraphics();
		// 繰り返しのある部品は繰り返しごとに、adjustRepeatCoordinate の置いた位置に描く
		List each = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			AbstractBasicProperties prop = (AbstractBasicProperties) list.get(i);
			// An object with a repeat array is replaced by that array's elements in order and
			// isn't painted itself; for example [A, B] with A.repeat = [A1, A2] becomes [A1, A2,
			// B].
			each.addAll(prop.repeat != null ? Arrays.asList(prop.repeat) : Collections.singletonList(prop));
		}
		list = each;
		for (int i = 0; i < list.size(); i++) {
			AbstractBasicProperties prop = (AbstractBasicProperties) list.get(i);
			// layer -1 skips the layer test; a prohibited layer is skipped even when asked for by
			// number.
			if (!prop.visible || (layer >= 0 && prop.layerNumber != layer) || isProhibitedLayer(prop.layerNumber)) {
				continue;
			}
			// pageFlags is indexed by the current copy, and a copy past the array's end counts as
			// off; null pageFlags means every copy.
			if (prop.pageFlags != null && (fCurrentPage >= prop.pageFlags.length || !prop.pageFlags[fCurrentPage])) {
				continue;
			}
			// A common-page object is painted only while forPaint is set.
			if (prop.commonPage && !prop.forPaint) {
				continue;
			}
			Class cls;
			try {
				// An element name with no component class, such as the paper, is skipped without a
				// warning.
				cls = Class.forName(AbstractBasicProperties.getComponentClassName(prop.getName()));
			} catch (ClassNotFoundException e) {
				continue;
			}
			// The driver is set on the properties before the component is constructed from them.
			prop.setPrintDriver(this);
			try {
				Constructor c = cls.getConstructor(COMPONENT_PARAMS);
				AbstractBasicComponent comp = (AbstractBasicComponent) c.newInstance(new Object[] { prop });
				// A failure in one component is logged, and painting goes on with the next object.
				comp.paint(g);
			} catch (Exception e) {
				warningPrint("cannot paint " + prop.getName() + ": " + e);
				warningPrint(e);
			}
		}
	}

	/**
	 * 描画オブジェクトを表示順に並べ替える: レイヤ番号、レイヤ内の順序の昇順(同じなら元の順)
	 * 
	 * @param graphics 描画オブジェクト(AbstractBasicProperties)
	 */
	public static void sortGraphics(Vector graphics) {
		// Collections.sort is stable, so objects with equal layer number and order keep their list
		// order; comparing rather than subtracting avoids int overflow.
		Collections.sort(graphics, new Comparator() {
			public int compare(Object o1, Object o2) {
				AbstractBasicProperties p1 = (AbstractBasicProperties) o1;
				AbstractBasicProperties p2 = (AbstractBasicProperties) o2;
				if (p1.layerNumber != p2.layerNumber) {
					return p1.layerNumber < p2.layerNumber ? -1 : 1;
				}
				return p1.layerOrder < p2.layerOrder ? -1 : (p1.layerOrder == p2.layerOrder ? 0 : 1);
			}
		});
	}

	public ClusteredString getClusteredString(String text) {
		return new ClusteredString(text);
	}

	/**
	 * 文字の変換(ClusteredString.decode に渡す): 外字の対応(addCharCodeMapping)にある文字をその文字で出す
	 */
	public Object getCharConverter() {
		return new IntUnaryOperator() {
			public int applyAsInt(int cp) {
				String s = charCodeMap.get(Integer.valueOf(cp));
				// Code points missing from charCodeMap, or mapped to an empty string, pass through
				// unchanged; otherwise the first code point of the mapped string is used, so a
				// mapping to "AB" gives 'A'.
				return s == null || s.length() == 0 ? cp : s.codePointAt(0);
			}
		};
	}

	/**
	 * 文字エンコーディング(ジョブのもの、なければ既定)
	 */
	public String getEncoding() {
		// Falls back to Def.CHAR_ENCODING when there is no printer or it has no encoding.
		return printer != null && printer.getEncoding() != null ? printer.getEncoding() : Def.CHAR_ENCODING;
	}

	public UnicodeCharacter getUnicodeCharacter() {
		return unicodeCharacter;
	}

	public MultiByteCharacter getDoubleByteCharacter() {
		return doubleByteCharacter;
	}

	/**
	 * 使えるフォントの名前を返す: Java から使えるフォント(ファミリ名または名前)なら、その名前
	 *
	 * @return フォント名、使えなければ null
	 */
	public String getAvailableFontName(String fontName) {
		return FontManager.getInstalledFontName(fontName);
	}

	public String getAvailableFontName(String fontName, boolean flag) {
		// flag is ignored.
		return getAvailableFontName(fontName);
	}

	/**
	 * 警告を標準エラーとデバッグログに書く
	 */
	public void warningPrint(String message) {
		// Every warning goes to standard error; the debug log gets it at level 1 only when debug
		// exists.
		System.err.println("warning: " + message);
		if (debug != null) {
			debug.debugPrint("warning: " + message, 1);
		}
	}

	public void warningPrint(Throwable e) {
		// The throwable's string is written as a warning, and its details go to the debug log.
		warningPrint(e.toString());
		debugPrint(e);
	}

	public void warningPrintForKanpo(Throwable e) {
		warningPrint(e);
	}

	/**
	 * 例外の詳細をデバッグログに書く
	 */
	public void debugPrint(Throwable e) {
		if (debug != null) {
			debug.debugPrint(e, 1);
		}
	}

	/**
	 * ファイル(イメージなど)の場所を返す: ビットマップの置き換え表にあればその名前、
	 * そのままで見つかればそのまま、見つからなければフォームファイルの場所から探す
	 *
	 * @return 見つかったパス、どこにもなければ元の名前
	 */
	public String getSearchPath(String fileName) {
		if (fileName == null) {
			return null;
		}
		// A mapped name replaces the input before any lookup; for example, an unmapped "logo.bmp"
		// missing from the working directory, with form /f/a.xml, is tried as /f/logo.bmp.
		String name = bmpFileMap.containsKey(fileName) ? bmpFileMap.get(fileName) : fileName;
		// The name is returned as is when it exists there or no form file name is known.
		if (new File(name).exists() || fForm1 == null || fForm1.strFormFileName == null) {
			return name;
		}
		File f = new File(new File(fForm1.strFormFileName).getAbsoluteFile().getParentFile(), name);
		return f.exists() ? f.getPath() : name;
	}

	/**
	 * ソフトフォントの管理(ソフトフォントを使わないドライバでは、何も登録されていない管理)
	 */
	public DriverSoftFontManager getSoftFontManager() {
		// Made on first use and kept, so all callers share one manager.
		if (softFontManager == null) {
			softFontManager = new DriverSoftFontManager();
		}
		return softFontManager;
	}

	public XmlFormInfo getXmlFormInfo() {
		return getXmlForm();
	}

	/**
	 * 四隅の点で囲まれた文字がマスクにかかるか
	 *
	 * @param points 四隅(x, y)
	 * @param maskNumbers かかりうるマスクの番号(MaskBaseData.nNo)
	 * @return どれかのマスクの領域と重なれば true
	 */
	public boolean checkMask(double[][] points, int[] maskNumbers) {
		// The start values let the first point set the box; an empty points array leaves left
		// above right, so no mask area matches.
		double left = Double.MAX_VALUE, top = Double.MAX_VALUE, right = -Double.MAX_VALUE, bottom = -Double.MAX_VALUE;
		for (int i = 0; i < points.length; i++) {
			left = Math.min(left, points[i][0]);
			right = Math.max(right, points[i][0]);
			top = Math.min(top, points[i][1]);
			bottom = Math.max(bottom, points[i][1]);
		}
		for (int i = 0; i < fForm1.nMaskCnt; i++) {
			MaskData m = fForm1.MaskDatas[i];
			for (int j = 0; j < maskNumbers.length; j++) {
				// Edges are inclusive, so touching counts as overlap; a box with right 10 matches
				// a mask with left 10.
				if (m.Base.nNo == maskNumbers[j] && right >= m.rcArea.left && left <= m.rcArea.right
						&& bottom >= m.rcArea.top && top <= m.rcArea.bottom) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 雲形の寸法の取り方(設定 BOCloud.DimensionType、既定 0)
	 */
	public int getBOCloudDimensionType() {
		return mainProperties != null ? mainProperties.getProperty("BOCloud.DimensionType", 0) : 0;
	}

	/**
	 * チャートの空の凡例を出さないか(設定 Chart.SuppressBlankLegend、既定 false)
	 */
	public boolean ifSuppressChartBlankLegend() {
		return mainProperties != null && mainProperties.getProperty("Chart.SuppressBlankLegend", false);
	}

	/**
	 * テキストフレームの処理系への接続(印刷中のフォームごとに作る)
	 */
	public Object getFormeRequestInterface() {
		XmlFormInfo form = getXmlForm();
		// Rebuilt when the printing form changes, compared by identity, so each form gets its own
		// connection.
		if (formeAccess == null || formeAccessForm != form) {
			formeAccess = new FormeAccess(form, this, null, null);
			formeAccessForm = form;
		}
		return formeAccess;
	}

	/**
	 * テキストフレームの文字の描き方(設定 TextFrame.TextDrawMode、既定 0)
	 */
	public int getTextFrameTextDrawMode() {
		return mainProperties != null ? mainProperties.getProperty("TextFrame.TextDrawMode", 0) : 0;
	}

	/**
	 * チャートの描画ドライバ: チャートのあるフォーム(setChartLoaded)では、はじめて聞かれたときにフォームの
	 * フォント表、パレット、国で作る
	 */
	public Object getChartGraphicDriver() {
		if (chartGraphicDriver == null && chartLoaded) {
			String country = fForm1.FormInfo.getCountry();
			// A null country becomes the empty string.
			chartGraphicDriver = new ChartGraphicDriver(this, country != null ? country : "");
		}
		return chartGraphicDriver;
	}

	/**
	 * 新しいフォーム: チャートの描画ドライバはそのフォームのフォント表とパレットで作り直す
	 */
	protected void setFormInfo(FormInfoAccess frm) {
		super.setFormInfo(frm);
		// Dropped so that the next getChartGraphicDriver builds it with the new form's fonts and
		// palette.
		chartGraphicDriver = null;
	}

	/**
	 * 文字のポイントの倍率: 描画の座標系のまま(1)
	 */
	public double getPointRatioForText() {
		return 1.0;
	}

	public double getMetricsRatioForText() {
		return 1.0;
	}

	public String getCharactersForbiddenAtLineStart() {
		// A property value replaces the built-in set entirely; without properties the defaults
		// apply.
		return mainProperties != null ? mainProperties.getProperty("ReportWriter.ForbiddenAtLineStart", FORBIDDEN_AT_LINE_START) : FORBIDDEN_AT_LINE_START;
	}

	public String getCharactersForbiddenAtLineEnd() {
		return mainProperties != null ? mainProperties.getProperty("ReportWriter.ForbiddenAtLineEnd", FORBIDDEN_AT_LINE_END) : FORBIDDEN_AT_LINE_END;
	}

	public String[] getColorPalette() {
		// Requires a form to be set in fForm1.
		return fForm1.colorPalette;
	}

	public FileProperties getMainProperties() {
		return mainProperties;
	}

	/**
	 * フォームの解像度(dpi)
	 */
	public int getFormResolution() {
		// Requires a form to be set in fForm1.
		return fForm1.nResolution;
	}
}
