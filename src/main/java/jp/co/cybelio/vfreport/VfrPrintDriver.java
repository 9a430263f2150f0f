package jp.co.cybelio.vfreport;

import java.util.List;
import java.util.Vector;

import jp.co.cybelio.character.MultiByteCharacter;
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

	/**
	 * フォームのフォント名テーブルを設定する
	 * 
	 * @param zen 全角フォント名
	 * @param han 半角フォント名
	 */
	public void setFontInfo(String[] zen, String[] han) {
		zenFontNames = zen;
		hanFontNames = han;
	}

	/**
	 * フォームの全角フォント名を返す(名前の末尾 "/P" はプロポーショナル)
	 * 
	 * @param index フォント番号
	 * @return フォント名、テーブルの範囲外なら null
	 */
	public String getDesignerZenFontName(int index) {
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

	public void setGraphicObjects(List objects) {
		fGraphics = objects;
	}

	public List getGraphicObjects() {
		return fGraphics;
	}

	public void formLayerOut(int layer) {
		throw new UnsupportedOperationException("form output of a layer: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void pageLayerOut(int layer) {
		throw new UnsupportedOperationException("page output of a layer: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	/**
	 * 描画オブジェクトを表示順に並べ替える
	 * 
	 * @param graphics 描画オブジェクト(AbstractBasicProperties)
	 */
	public static void sortGraphics(Vector graphics) {
		throw new UnsupportedOperationException("sorting graphic objects: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public ClusteredString getClusteredString(String text) {
		throw new UnsupportedOperationException("clustered string of the driver: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public Object getCharConverter() {
		throw new UnsupportedOperationException("character converter of the driver: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public String getEncoding() {
		throw new UnsupportedOperationException("encoding of the driver: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public UnicodeCharacter getUnicodeCharacter() {
		throw new UnsupportedOperationException("character widths of the driver: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public MultiByteCharacter getDoubleByteCharacter() {
		throw new UnsupportedOperationException("multi-byte characters of the driver: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public String getAvailableFontName(String fontName) {
		throw new UnsupportedOperationException("installed font lookup: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public String getAvailableFontName(String fontName, boolean flag) {
		throw new UnsupportedOperationException("installed font lookup: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void warningPrint(String message) {
		throw new UnsupportedOperationException("warning log: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void warningPrint(Throwable e) {
		throw new UnsupportedOperationException("warning log: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void warningPrintForKanpo(Throwable e) {
		throw new UnsupportedOperationException("warning log: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void debugPrint(Throwable e) {
		throw new UnsupportedOperationException("debug log: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public String getSearchPath(String fileName) {
		throw new UnsupportedOperationException("file search path: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public DriverSoftFontManager getSoftFontManager() {
		throw new UnsupportedOperationException("soft font manager: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public XmlFormInfo getXmlFormInfo() {
		throw new UnsupportedOperationException("xml form of the driver: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public boolean checkMask(double[][] points, int[] maskNumbers) {
		throw new UnsupportedOperationException("mask check: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public int getBOCloudDimensionType() {
		throw new UnsupportedOperationException("cloud dimension type: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public boolean ifSuppressChartBlankLegend() {
		throw new UnsupportedOperationException("chart legend setting: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public Object getFormeRequestInterface() {
		throw new UnsupportedOperationException("text frame engine access: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public int getTextFrameTextDrawMode() {
		throw new UnsupportedOperationException("text frame draw mode: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void drawGraphicObjects(List objects, boolean flag) {
		throw new UnsupportedOperationException("drawing graphic objects: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public Object getChartGraphicDriver() {
		throw new UnsupportedOperationException("chart graphic driver: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public double getPointRatioForText() {
		throw new UnsupportedOperationException("point ratio for text: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public double getMetricsRatioForText() {
		throw new UnsupportedOperationException("metrics ratio for text: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public String getCharactersForbiddenAtLineStart() {
		throw new UnsupportedOperationException("line break rules: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public String getCharactersForbiddenAtLineEnd() {
		throw new UnsupportedOperationException("line break rules: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public String[] getColorPalette() {
		throw new UnsupportedOperationException("colour palette: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public FileProperties getMainProperties() {
		throw new UnsupportedOperationException("main properties: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public int getFormResolution() {
		throw new UnsupportedOperationException("form resolution: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}
}
