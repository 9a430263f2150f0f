package jp.co.cybelio.vfreport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import jp.co.cybelio.util.FileProperties;

/**
 * ページ出力のオペレータ<br>
 * 印刷エンジンはこの型を通してドライバにフォームとページを出力させる。
 * VfrPrintDriver とその Xml フォーム用ラッパー(XmlGraphicDriver)の共通の基底。
 */
public abstract class VfrPrintOperator {
	/** 出力中のフォーム */
	protected FormInfo fForm1;
	/** 有効レイヤ(null はレイヤなし) */
	protected boolean[] fActiveLayers;
	/** 出力中のページ番号 */
	protected int fCurrentPage;

	/**
	 * ページを出力する: ページの描画データを集め、新形式に変換してから pageOut() を呼ぶ。
	 * 
	 * @param pno ページ番号
	 */
	public void pageOut(int pno) {
		throw new UnsupportedOperationException("page output of the operator: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void initialize(VfrPrinter report, VfrSpooler spooler,
			FileProperties config, boolean hasLicence, Debug debug)
			throws Exception {
		throw new UnsupportedOperationException("driver initialisation: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public Object getDriverPort() {
		throw new UnsupportedOperationException("driver port: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void setPreviewMode(int mode, Object previewer) {
		throw new UnsupportedOperationException("preview mode: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void close() {
		throw new UnsupportedOperationException("closing the driver: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public VfrPrintDriver getPrintDriver() {
		throw new UnsupportedOperationException("print driver of the operator: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	void clearFormInfo() {
		throw new UnsupportedOperationException("clearing the form: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public String getVersion() {
		throw new UnsupportedOperationException("driver version: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public String getName() {
		throw new UnsupportedOperationException("driver name: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public int getResolution() {
		throw new UnsupportedOperationException("print resolution: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public boolean canReadFreeResolution() {
		throw new UnsupportedOperationException("free resolution support: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public int comout(String command, String[] params) {
		throw new UnsupportedOperationException("driver command: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public boolean useSpooler() {
		throw new UnsupportedOperationException("spooler use: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public boolean supportLiteMode() {
		throw new UnsupportedOperationException("lite mode support: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public boolean canExecuteLiteMode(FormInfoAccess frm) {
		throw new UnsupportedOperationException("lite mode check: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public boolean canExecuteLiteMode(TextFieldAccess h, int pno) {
		throw new UnsupportedOperationException("lite mode check: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void initPrinter(VfrSpooler jobs, DriverProperties config)
			throws Exception {
		throw new UnsupportedOperationException("printer initialisation: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void quitPrinter() {
		throw new UnsupportedOperationException("quitting the printer: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void startDocument(FormInfoAccess frm, boolean isLiteModeForm) {
		throw new UnsupportedOperationException("document start: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void startDocument() {
		throw new UnsupportedOperationException("document start: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected void setFormInfo(FormInfoAccess frm) {
		throw new UnsupportedOperationException("setting the form: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public FormInfoAccess getFormInfo() {
		throw new UnsupportedOperationException("form of the driver: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public XmlFormInfo getXmlForm() {
		throw new UnsupportedOperationException("xml form of the driver: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void endDocument() {
		throw new UnsupportedOperationException("document end: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void startJob() {
		throw new UnsupportedOperationException("job start: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void endJob() {
		throw new UnsupportedOperationException("job end: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void startPage() {
		throw new UnsupportedOperationException("page start: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void endPage() {
		throw new UnsupportedOperationException("page end: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public boolean canPrintThisSize(FormInfoAccess form) {
		throw new UnsupportedOperationException("paper size check: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	boolean canPrintFreeSizePaper() {
		throw new UnsupportedOperationException("free size paper check: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public boolean forceGraphic() {
		throw new UnsupportedOperationException("graphic printing check: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected void formOut() {
		throw new UnsupportedOperationException("form output: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected void formOutStart() {
		throw new UnsupportedOperationException("form output start: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected void formOutEnd() {
		throw new UnsupportedOperationException("form output end: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected void pageOut() {
		throw new UnsupportedOperationException("page output: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected void pageOutStart() {
		throw new UnsupportedOperationException("page output start: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected void pageOutEnd() {
		throw new UnsupportedOperationException("page output end: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void addCharCodeMapping(int code, String kstr) {
		throw new UnsupportedOperationException("character code mapping: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected void ejectPaperEx() {
		throw new UnsupportedOperationException("paper eject: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void ejectPaper() {
		throw new UnsupportedOperationException("paper eject: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void convertPropsToNewStyle() {
		throw new UnsupportedOperationException("conversion to the new style: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void resetGraphicObjects() {
		throw new UnsupportedOperationException("graphic object reset: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected void convertToNewStyle(ItemData item, Vector newdata,
			boolean isReference) {
		throw new UnsupportedOperationException("conversion to the new style: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void setUseDynamicAttribute(boolean isUse) {
		throw new UnsupportedOperationException("dynamic attribute use: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	// DuplexOperator関係
	protected void incrementPrintedPage() {
		throw new UnsupportedOperationException("duplex page count: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected int getPrintedPage() {
		throw new UnsupportedOperationException("duplex page count: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected boolean printedPageIsEven() {
		throw new UnsupportedOperationException("duplex page count: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected void incrementProcessingPage() {
		throw new UnsupportedOperationException("duplex page count: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected int getProcessingPage() {
		throw new UnsupportedOperationException("duplex page count: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected void setDuplexMode(int mode) {
		throw new UnsupportedOperationException("duplex mode: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected int getDuplexMode() {
		throw new UnsupportedOperationException("duplex mode: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected void setPaperEjected(boolean output) {
		throw new UnsupportedOperationException("paper eject state: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected boolean isPaperEjected() {
		throw new UnsupportedOperationException("paper eject state: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public int getAttribute(String key1, String key2, StringBuffer sb) {
		throw new UnsupportedOperationException("driver attribute: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public int getManageNum() {
		throw new UnsupportedOperationException("management number: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected int duplexControlMethod() {
		throw new UnsupportedOperationException("duplex control: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void updateDuplexStatus() {
		throw new UnsupportedOperationException("duplex status: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void clearProhibitLayer() {
		throw new UnsupportedOperationException("prohibited layers: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public ArrayList<Integer> preserveProhibitLayer() {
		throw new UnsupportedOperationException("prohibited layers: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void resumeProhibitLayer(ArrayList<Integer> lays) {
		throw new UnsupportedOperationException("prohibited layers: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public DriverProperties getDriverProperties() {
		throw new UnsupportedOperationException("driver properties: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public boolean isProhibitedLayer(int layer) {
		throw new UnsupportedOperationException("prohibited layers: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void onPageStart(FormInfoAccess form) {
		throw new UnsupportedOperationException("page start event: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void onPageEnd() {
		throw new UnsupportedOperationException("page end event: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void onReadFormFile(FormInfoAccess form, int i) {
		throw new UnsupportedOperationException("form file read event: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public int sendFaxPress(String mode) {
		throw new UnsupportedOperationException("fax sending: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void setFaxPressInfo(String info) {
		throw new UnsupportedOperationException("fax information: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void prohibitLayer(int layer, String flg) {
		throw new UnsupportedOperationException("prohibited layers: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void setFontLocale(String trueZero) {
		throw new UnsupportedOperationException("font locale: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected void setGlobalReturnCode(int code) {
		throw new UnsupportedOperationException("global return code: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void setChartLoaded(boolean flag) {
		throw new UnsupportedOperationException("chart loading: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void setGraphicObjects(List objects) {
		throw new UnsupportedOperationException("graphic objects: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public List getGraphicObjects() {
		throw new UnsupportedOperationException("graphic objects: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	boolean canPrintGraphics() {
		throw new UnsupportedOperationException("graphic printing check: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected int getGraphicMode() {
		throw new UnsupportedOperationException("graphic mode: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	boolean isLayerConcious() {
		throw new UnsupportedOperationException("layer output check: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	void restore(FormInfo form) {
		throw new UnsupportedOperationException("restoring the form: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void notifyDA() {
		throw new UnsupportedOperationException("dynamic attribute notice: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void setBitMapResolution(String assetName, Integer rate) {
		throw new UnsupportedOperationException("bitmap resolution: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void applyBmpFileMap(HashMap<String, String> bmpList) {
		throw new UnsupportedOperationException("bitmap file map: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void enableMetaData() {
		throw new UnsupportedOperationException("meta data: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void completeMetaData(String search) {
		throw new UnsupportedOperationException("meta data: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public boolean acceptMetaData() {
		throw new UnsupportedOperationException("meta data: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public boolean acceptSearchValue() {
		throw new UnsupportedOperationException("meta data: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public boolean isAnk3Kanji2Compatible0() {
		throw new UnsupportedOperationException("compatibility setting: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void setBarcodeRect(boolean isObjectRect) {
		throw new UnsupportedOperationException("barcode rectangle: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}
}
