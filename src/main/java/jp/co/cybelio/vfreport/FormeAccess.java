package jp.co.cybelio.vfreport;

import java.awt.Font;
import java.io.DataInput;
import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropTextFrame;
import jp.co.cybelio.util.ClusteredString;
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

	public Collection loadForme(BasicPropTextFrame basicPropTextFrame, double dpi) throws Exception {
		throw new UnsupportedOperationException("loading a text frame: Text frames in printed forms: the forme2 text-area engine");
	}

	public int verifyAbortOnError(Exception e, byte abortOnError) {
		throw new UnsupportedOperationException("text frame error handling: Text frames in printed forms: the forme2 text-area engine");
	}

	public boolean mode() {
		throw new UnsupportedOperationException("text frame debug log: Text frames in printed forms: the forme2 text-area engine");
	}

	public void debugPrint(String message) {
		throw new UnsupportedOperationException("text frame debug log: Text frames in printed forms: the forme2 text-area engine");
	}

	void syncWidespread(DataInput dataInput, BasicPropTextFrame basicPropTextFrame) throws Exception {
		throw new UnsupportedOperationException("widespread settings: Text frames in printed forms: the forme2 text-area engine");
	}

	protected UnicodeCharacter getUnicodeCharacter() {
		throw new UnsupportedOperationException("character widths: Text frames in printed forms: the forme2 text-area engine");
	}

	protected String[] getFullFontTable() {
		throw new UnsupportedOperationException("font tables: Text frames in printed forms: the forme2 text-area engine");
	}

	protected String[] getHalfFontTable() {
		throw new UnsupportedOperationException("font tables: Text frames in printed forms: the forme2 text-area engine");
	}

	protected String[] getColorPalette() {
		throw new UnsupportedOperationException("colour palette: Text frames in printed forms: the forme2 text-area engine");
	}

	protected String getAvailableFontName(String fontName) {
		throw new UnsupportedOperationException("installed font lookup: Text frames in printed forms: the forme2 text-area engine");
	}

	protected <BASICPROPBOX> BASICPROPBOX createBasicPropBox(BasicPropTextFrame basicPropTextFrame) {
		throw new UnsupportedOperationException("text frame boxes: Text frames in printed forms: the forme2 text-area engine");
	}

	protected <BASICPROPBOX> boolean isBasicPropBoxSetting(BASICPROPBOX basicPropBox) {
		throw new UnsupportedOperationException("text frame boxes: Text frames in printed forms: the forme2 text-area engine");
	}

	protected <BASICPROPBOX,EXTFORMINFO> BASICPROPBOX setBasicPropBoxFrame(BASICPROPBOX basicPropBox, BasicPropTextFrame basicPropTextFrame, EXTFORMINFO xmlFormInfo, double x, double y, double width, double height, double regionX, double regionY, double regionWidth, double regionHeight) {
		throw new UnsupportedOperationException("text frame boxes: Text frames in printed forms: the forme2 text-area engine");
	}

	protected <BASICPROPBOX,EXTFORMINFO> BASICPROPBOX setBasicPropBoxBgColor(BasicPropTextFrame basicPropTextFrame, EXTFORMINFO xmlFormInfo, double x1, double y1, double x2, double y2, double width, double height, double regionX, double regionY, double regionWidth, double regionHeight, int mode, String color) {
		throw new UnsupportedOperationException("text frame backgrounds: Text frames in printed forms: the forme2 text-area engine");
	}

	protected <BASICPROPTEXT,EXTFORMINFO> BASICPROPTEXT createBasicPropText(EXTFORMINFO xmlFormInfo, double x, double y, double size, double baseX, double regionX, double regionY, double regionWidth, double regionHeight, boolean bold, boolean italic, int fontFamilyIndexFull, int fontFamilyIndexHalf, String textColor, String text, int textStart, int textCount, Font font, boolean useRawStringMode) {
		throw new UnsupportedOperationException("text frame texts: Text frames in printed forms: the forme2 text-area engine");
	}

	protected <BASICPROPLINE,EXTFORMINFO> BASICPROPLINE createBasicPropLine(BasicPropTextFrame basicPropTextFrame, EXTFORMINFO xmlFormInfo, double x1, double y1, double x2, double regionX, double regionY, double regionWidth, double regionHeight, int mode, int lineType, int width, String colorText) {
		throw new UnsupportedOperationException("text frame lines: Text frames in printed forms: the forme2 text-area engine");
	}

	protected String getBasicPropTextFrameDataString(BasicPropTextFrame basicPropTextFrame, BasicPropTextFrameAccess dataType) {
		throw new UnsupportedOperationException("text frame settings: Text frames in printed forms: the forme2 text-area engine");
	}

	protected boolean getBasicPropTextFrameDataBoolean(BasicPropTextFrame basicPropTextFrame, BasicPropTextFrameAccess dataType) {
		throw new UnsupportedOperationException("text frame settings: Text frames in printed forms: the forme2 text-area engine");
	}

	protected int getBasicPropTextFrameDataInt(BasicPropTextFrame basicPropTextFrame, BasicPropTextFrameAccess dataType) {
		throw new UnsupportedOperationException("text frame settings: Text frames in printed forms: the forme2 text-area engine");
	}

	protected double getBasicPropTextFrameDataDouble(BasicPropTextFrame basicPropTextFrame, BasicPropTextFrameAccess dataType) {
		throw new UnsupportedOperationException("text frame settings: Text frames in printed forms: the forme2 text-area engine");
	}

	protected <E> E getBasicPropTextFrameDataObject(BasicPropTextFrame basicPropTextFrame, BasicPropTextFrameAccess dataType) {
		throw new UnsupportedOperationException("text frame settings: Text frames in printed forms: the forme2 text-area engine");
	}

	protected String getFontFamilyName(Font font) {
		throw new UnsupportedOperationException("font names: Text frames in printed forms: the forme2 text-area engine");
	}

	protected int getFontTableNumber(String fontFamilyName, boolean isHalf) {
		throw new UnsupportedOperationException("font tables: Text frames in printed forms: the forme2 text-area engine");
	}

	protected boolean isProportionalFont(String fontFamilyName, int fontFamilyNumber) {
		throw new UnsupportedOperationException("font tables: Text frames in printed forms: the forme2 text-area engine");
	}

	protected boolean isHalfWidth(int charCode) {
		throw new UnsupportedOperationException("character widths: Text frames in printed forms: the forme2 text-area engine");
	}

	protected boolean isPDFDriver() {
		throw new UnsupportedOperationException("driver kind: Text frames in printed forms: the forme2 text-area engine");
	}

	protected boolean isIVS(int charCode) {
		throw new UnsupportedOperationException("variation selectors: Text frames in printed forms: the forme2 text-area engine");
	}

	protected void recordWarningPrint(Throwable e) {
		throw new UnsupportedOperationException("warning log: Text frames in printed forms: the forme2 text-area engine");
	}

	protected void parseEntity(Map inputFieldData, XmlFormInfo xmlFormInfo) {
		throw new UnsupportedOperationException("field entities: Text frames in printed forms: the forme2 text-area engine");
	}

	protected InputStream getFormFrameworkStream() {
		throw new UnsupportedOperationException("form framework stream: Text frames in printed forms: the forme2 text-area engine");
	}

	protected void sortBasicProperties(Object[] basicPropertieses, int size) {
		throw new UnsupportedOperationException("sorting text frame parts: Text frames in printed forms: the forme2 text-area engine");
	}
}
