/*
 * Wraps a VfrPrintDriver and hands almost every call straight to it, so the driver holds the
 * printing, duplex, layer and metadata state. The constructor links the two objects both ways and
 * gives the driver this operator's form and that form's XML properties. Before layered output,
 * formOut, pageOut and onReadFormFile copy the operator's own layer and page fields onto the
 * driver. formOut and pageOut then either make one driver call or run a start, per-layer, end
 * sequence. convertToNewStyle is the one method that does its own work: it turns old-style drawing
 * items into XmlFormInfo's new-style objects.
 */
package jp.co.cybelio.vfreport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.XmlProperties;
import jp.co.cybelio.util.FileProperties;

/**
 * VfrPrintDriverのXmlフォーム用ラッパークラス<br>
 * 処理の大半を保持しているVfrPrintDriverに委譲する。
 * @version $Revision: 8.16 $
 */
public class XmlGraphicDriver extends VfrPrintOperator {
	// ==========================Public========================

	static public final String cvsid = "$Revision: 8.16 $";

	// ======================Protected=======================
	protected VfrPrintDriver fDriver;

	/////////////////////////////////////////////
	// Constructors

	/**
	 * コンストラクタ<br>
	 * プリントドライバとフォーム情報を相互に関連付ける
	 * 
	 * @param report プリンタ
	 * @param d 委譲先のプリントドライバ
	 * @param form Form情報を保持するクラス
	 * @throws Exception 各種例外
	 */
	public XmlGraphicDriver(VfrPrinter report, VfrPrintDriver d, FormInfo form)
			throws Exception {
		// The superclass is set up first, then the driver is bound to this wrapper and to the same
		// form object, so both sides read one shared FormInfo.
		super();
		fDriver = d;
		// The back-reference lets the driver reach this wrapper while it prints.
		fDriver.fGraphicDriver = this;
		fForm1 = form;
		fDriver.fForm1 = form;
		// The cast requires the form to be an XmlFormInfo; any other FormInfo subtype makes the
		// constructor fail with a ClassCastException.
		fDriver.fGraphics = ((XmlFormInfo) fForm1).props;
		// Font names are taken from the form argument, the same object just stored in fForm1.
		fDriver.setFontInfo(form.zenFontNames, form.hanFontNames);
	}

	/**
	 * ドライバを初期化する
	 * 
	 * @throws Exception 各種例外
	 */
	public void initialize(VfrPrinter report, VfrSpooler spooler,
			FileProperties config, boolean hasLicence, Debug debug)
			throws Exception {
		// The wrapper keeps no configuration of its own, so all initialization state ends up in
		// the driver.
		fDriver.initialize(report, spooler, config, hasLicence, debug);
	}

	/**
	 * 委譲先のドライバを取得する
	 * 
	 * @return 委譲先のドライバ
	 */
	public Object getDriverPort() {
		// Returns the same object as getPrintDriver, typed as Object.
		return fDriver;
	}

	/**
	 * プレビューモードを設定する
	 * 
	 * @param mode プレビューモード
	 * @param previewer プレビューア
	 */
	public void setPreviewMode(int mode, Object previewer) {
		fDriver.setPreviewMode(mode, previewer);
	}

	public void close() {
		fDriver.close();
	}

	public VfrPrintDriver getPrintDriver() {
		return fDriver;
	}

	void clearFormInfo() {
		fDriver.clearFormInfo();
	}

	// ////////////////////////////////////////////////////
	// 公開メソッド

	/**
	 * ドライバのバージョンを取得する
	 * 
	 * @return バージョン情報（$Revision: 8.16 $）
	 */
	public String getVersion() {
		// Unlike getName, the version comes from this class's own constant and not from the
		// driver.
		return cvsid;
	}

	/**
	 * ドライバの名前を返す
	 * 
	 * @return ドライバ名
	 */
	public String getName() {
		return fDriver.getName();
	}

	/**
	 * 印刷解像度を取得する
	 * 
	 * @return 印刷解像度
	 */
	public int getResolution() {
		return fDriver.getResolution();
	}

	/**
	 * フリー解像度に対応しているか
	 * 
	 * @return 対応していればtrue、対応していなければfalse
	 */
	public boolean canReadFreeResolution() {
		return fDriver.canReadFreeResolution();
	}

	/**
	 * 外部とのコミュニケーション用インターフェース
	 * 
	 * @param command コマンド
	 * @param params パラメータ配列
	 * @return 処理状態
	 */
	public int comout(String command, String[] params) {
		return fDriver.comout(command, params);
	}

	/**
	 * プリンタ側でスプールの必要があるか
	 * 
	 * @return 必要ならtrue
	 */
	public boolean useSpooler() {
		return fDriver.useSpooler();
	}

	/**
	 * 軽量フォームをサポートするか
	 * 
	 * @return true:サポートする。
	 */
	public boolean supportLiteMode() {
		return fDriver.supportLiteMode();
	}

	public boolean canExecuteLiteMode(FormInfoAccess frm) {
		return fDriver.canExecuteLiteMode(frm);
	}

	public boolean canExecuteLiteMode(TextFieldAccess h, int pno) {
		return fDriver.canExecuteLiteMode(h, pno);
	}

	// //////////////////////////////////////////////////////////
	// オーバーライド可能メソッド

	/**
	 * プリンタを初期化する<br>
	 * このクラスでは何もしない。
	 * 
	 * @param jobs スプーラ
	 * @param config ドライバ設定
	 * @throws Exception 各種例外
	 */
	public void initPrinter(VfrSpooler jobs, DriverProperties config)
			throws Exception {
	}

	/**
	 * プリンタの使用を終了する
	 */
	public void quitPrinter() {
		fDriver.quitPrinter();
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////

	public void startDocument(FormInfoAccess frm, boolean isLiteModeForm) {
		fDriver.startDocument(frm, isLiteModeForm);
	}

	public void startDocument() {
		fDriver.startDocument();
	}

	/**
	 * The form is stored only in the driver; fForm1 here is not updated by this call.
	 */
	protected void setFormInfo(FormInfoAccess frm) {
		fDriver.setFormInfo(frm);
	}

	public FormInfoAccess getFormInfo() {
		return fDriver.getFormInfo();
	}

	public XmlFormInfo getXmlForm() {
		return fDriver.getXmlForm();
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * ドキュメントを終了する
	 */
	public void endDocument() {
		fDriver.endDocument();
	}

	/**
	 * ジョブを開始する
	 * 
	 * @see VfrPrintDriver#startJob
	 */
	public void startJob() {
		fDriver.startJob();
	}

	/**
	 * ジョブを終了する
	 * 
	 * @see VfrPrintDriver#endJob
	 */
	public void endJob() {
		fDriver.endJob();
	}

	/**
	 * ドライバごとのページ開始処理
	 * 
	 * @see VfrPrintDriver#startPage
	 */
	public void startPage() {
		fDriver.startPage();
	}

	/**
	 * ドライバごとのページ終了処理
	 * 
	 * @see VfrPrintDriver#endPage
	 */
	public void endPage() {
		fDriver.endPage();
	}

	// ////////////////////////////////////////////////////////////////////////////////////

	/**
	 * サイズ印刷可能か
	 * 
	 * @param form フォーム情報
	 * @return true:印刷可能
	 */
	public boolean canPrintThisSize(FormInfoAccess form) {
		return fDriver.canPrintThisSize(form);
	}

	boolean canPrintFreeSizePaper() {
		return fDriver.canPrintFreeSizePaper();
	}

	// ////////////////////////////////////////////////////

	/**
	 * グラフィックを印刷するか？
	 * 
	 * @return true:グラフィック印刷する、false:グラフィック印刷しない
	 * @see VfrPrintDriver#forceGraphic()
	 */
	public boolean forceGraphic() {
		return fDriver.forceGraphic();
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// 画像プリンタはformOut()の代わりにformOutStart(),formOutEnd()を使う

	/**
	 * フォームを出力する<br>
	 * グラフィック印刷可能でレイヤが指定されている場合は、レイヤごとに出力する。
	 */
	protected void formOut() {
		// 画像プリンタ
		if (fDriver.canPrintGraphics() && fActiveLayers != null) {
			// Per-layer output needs three things: a graphics-capable driver, a layer array, and
			// either more than 51 layer flags or a form without frmCompatible. For example, 52
			// flags give layered output, while 51 flags on a compatible form fall through to the
			// single formOut call.
			if (fActiveLayers.length > 51
					|| !fForm1.frmCompatible) {
				fDriver.formOutStart();

				// The loop tests j == 0 before the length, so index 0 is always visited once. Each
				// layer whose flag is true becomes the driver's fCurrentLayer before formLayerOut
				// runs for it.
				for (int j = 0; j == 0 || j < fActiveLayers.length; j++) {
					if (fActiveLayers == null || fActiveLayers[j]) {
						fDriver.fCurrentLayer = j;
						fDriver.formLayerOut(j);
					}
				}
				// The return after formOutEnd keeps the plain formOut below from running, so the
				// form is not output a second time.
				fDriver.formOutEnd();
				return;
			}
		}
		fDriver.formOut();
		return;
	}

	protected void formOutStart() {
		fDriver.formOutStart();
	}

	protected void formOutEnd() {
		fDriver.formOutEnd();
	}

	@Override
	public void pageOut(int pno) {
		// The driver gets the page number before the inherited pageOut runs, so driver-side output
		// for this page sees the same number.
		fDriver.fCurrentPage = pno;
		super.pageOut(pno);
	}

	protected void pageOut() {
		// レイヤごとに出力する場合
		if (fActiveLayers != null) {
			// The form's hasForme flag alone also selects layered page output, even when the
			// driver cannot print graphics. For example, canPrintGraphics false with hasForme true
			// still takes this branch.
			if ((fDriver.canPrintGraphics() && (fActiveLayers.length > 51 || !fForm1.frmCompatible))
					|| fForm1.hasForme) {
				// The driver's per-layer page methods read its own fields, so the active layers
				// and current page are copied over first.
				fDriver.fActiveLayers = fActiveLayers;
				fDriver.fCurrentPage = fCurrentPage;
				fDriver.pageOutStart();

				// Same traversal as in formOut: only layers flagged true are output, and each one
				// is set as the driver's current layer first.
				for (int j = 0; j == 0 || j < fActiveLayers.length; j++) {
					if (fActiveLayers == null || fActiveLayers[j]) {
						fDriver.fCurrentLayer = j;
						fDriver.pageLayerOut(j);
					}
				}
				fDriver.pageOutEnd();
				return;
			}
		}
		// Without active layers, or when no condition for layered output holds, the driver outputs
		// the page in one call.
		fDriver.pageOut();
		return;
	}

	protected void pageOutStart() {
		fDriver.pageOutStart();
	}

	protected void pageOutEnd() {
		fDriver.pageOutEnd();
	}

	// /////////////////////////////////////////////////////////
	public void addCharCodeMapping(int code, String kstr) {
		fDriver.addCharCodeMapping(code, kstr);
	}

	protected void ejectPaperEx() {
		fDriver.ejectPaperEx();
	}

	public void ejectPaper() {
		fDriver.ejectPaper();
	}

	/**
	 * このクラスでは何もしない
	 */
	public void convertPropsToNewStyle() {
	}

	/**
	 * グラフィックオブジェクトをドライバにリセットさせる
	 */
	public void resetGraphicObjects() {
		fDriver.resetGraphicObjects();
	}

	// ///////////////////////////////////////////////////////////

	/**
	 * 描画データを種類に応じてXmlFormInfoの新形式に変換し、newdataに追加する
	 * 
	 * @param item 変換元の描画データ
	 * @param newdata 変換結果の追加先
	 * @param isReference 参照による変換か
	 */
	protected void convertToNewStyle(ItemData item, Vector newdata,
			boolean isReference) {
		// The form is updated to this operator's current page before any conversion runs.
		XmlFormInfo xForm = (XmlFormInfo) fForm1;
		xForm.setCurrentPage(fCurrentPage);
		boolean applyID = false;

		// Each branch is chosen by the item's runtime type. An item of any other type adds nothing
		// to newdata and leaves applyID false.
		if (item instanceof TextData) {
			xForm.convertTextToNewText((TextData) item, newdata);
			applyID = true;
		} else if (item instanceof LineData) {
			xForm.convertLineToNewLine((LineData) item, newdata);
			applyID = true;
		} else if (item instanceof BoxData) {
			xForm.convertBoxToNewBox((BoxData) item, newdata);
			applyID = true;
		} else if (item instanceof FormText) {
			xForm.convertFormTextToNewText((FormText) item, newdata);
			applyID = true;
		} else if (item instanceof FormLine) {
			xForm.convertFormLineToNewLine((FormLine) item, newdata);
			applyID = true;
		} else if (item instanceof FormBox) {
			xForm.convertFormBoxToNewBox((FormBox) item, newdata);
			applyID = true;
		} else if (item instanceof BmpData) {
			xForm.convertBitmapToNewBitmap((BmpData) item, newdata);
			applyID = true;
		}

		// The code relies on the converter having appended its result at the end of newdata, so
		// the last element is the object just made.
		if (applyID) {
			// 最後に追加された変換結果に変換理由を設定する
			AbstractBasicProperties op = (AbstractBasicProperties) newdata
					.get(newdata.size() - 1);

			// For reference conversions, copyReason keeps whatever value the converter gave it;
			// only direct conversions are set to 10.
			if (!isReference) {
				op.copyReason = 10;
			}
		}
	}

	// ///////////////////////////////////
	public void setUseDynamicAttribute(boolean isUse) {
		fDriver.setUseDynamicAttribute(isUse);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////
	// DuplexOperator関係
	protected void incrementPrintedPage() {
		// The duplex counters and mode in this group live only in the driver, so they carry on
		// across calls made through either object.
		fDriver.incrementPrintedPage();
	}

	protected int getPrintedPage() {
		return fDriver.getPrintedPage();
	}

	protected boolean printedPageIsEven() {
		return fDriver.printedPageIsEven();
	}

	protected void incrementProcessingPage() {
		fDriver.incrementProcessingPage();
	}

	protected int getProcessingPage() {
		return fDriver.getProcessingPage();
	}

	protected void setDuplexMode(int mode) {
		fDriver.setDuplexMode(mode);
	}

	protected int getDuplexMode() {
		return fDriver.getDuplexMode();
	}

	protected void setPaperEjected(boolean output) {
		fDriver.setPaperEjected(output);
	}

	protected boolean isPaperEjected() {
		return fDriver.isPaperEjected();
	}

	public int getAttribute(String key1, String key2, StringBuffer sb) {
		return fDriver.getAttribute(key1, key2, sb);
	}

	public int getManageNum() {
		return fDriver.getManageNum();
	}

	protected int duplexControlMethod() {
		return fDriver.duplexControlMethod();
	}

	public void updateDuplexStatus() {
		fDriver.updateDuplexStatus();
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 禁止レイヤ指定を解除する
	 */
	public void clearProhibitLayer() {
		fDriver.clearProhibitLayer();
	}

	/**
	 * 禁止レイヤ指定を退避する
	 * 
	 * @return 退避した禁止レイヤ
	 */
	public ArrayList<Integer> preserveProhibitLayer() {
		// The returned list can be handed back to resumeProhibitLayer to restore the saved
		// prohibited layers after clearProhibitLayer.
		return fDriver.preserveProhibitLayer();
	}

	public void resumeProhibitLayer(ArrayList<Integer> lays) {
		fDriver.resumeProhibitLayer(lays);
	}

	public DriverProperties getDriverProperties() {
		return fDriver.getDriverProperties();
	}

	public boolean isProhibitedLayer(int layer) {
		return fDriver.isProhibitedLayer(layer);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void onPageStart(FormInfoAccess form) {
		fDriver.onPageStart(form);
	}

	public void onPageEnd() {
		fDriver.onPageEnd();
	}

	public void onReadFormFile(FormInfoAccess form, int i) {
		// 有効レイヤをドライバに渡し、カレントレイヤを未選択にしてから委譲する
		fDriver.fActiveLayers = fActiveLayers;
		fDriver.fCurrentLayer = -1;
		fDriver.onReadFormFile(form, i);
	}

	public int sendFaxPress(String mode) {
		return fDriver.sendFaxPress(mode);
	}

	public void setFaxPressInfo(String info) {
		fDriver.setFaxPressInfo(info);
	}

	public void prohibitLayer(int layer, String flg) {
		fDriver.prohibitLayer(layer, flg);
	}

	public void setFontLocale(String trueZero) {
		fDriver.setFontLocale(trueZero);
	}

	protected void setGlobalReturnCode(int code) {
		fDriver.setGlobalReturnCode(code);
	}

	public void setChartLoaded(boolean flag) {
		fDriver.setChartLoaded(flag);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////
	public void setGraphicObjects(List objects) {
		// Replaces the driver's graphic object list; restore uses this to give the driver a fresh
		// XmlProperties.
		fDriver.setGraphicObjects(objects);
	}

	public List getGraphicObjects() {
		return fDriver.getGraphicObjects();
	}

	// ///////////////////////////////////
	boolean canPrintGraphics() {
		return fDriver.canPrintGraphics();
	}

	protected int getGraphicMode() {
		return fDriver.getGraphicMode();
	}

	boolean isLayerConcious() {
		// Unlike the other capability queries, this answer is fixed here and not asked of the
		// driver.
		return true;
	}

	/**
	 * ドライバをこのクラスとフォーム情報に再度関連付ける
	 * 
	 * @param form -
	 *           関連付けるフォーム情報
	 */
	void restore(FormInfo form) {
		// With no driver set, restore does nothing at all.
		if (fDriver != null) {
			fDriver.fGraphicDriver = this;
			// Only the driver's form is replaced; this wrapper's fForm1 keeps its old value.
			fDriver.fForm1 = form;
			// 新たなグラフィックセット置き場を用意する
			fDriver.setGraphicObjects(new XmlProperties());
			// The font names come from the form just assigned, read back through the driver's
			// field.
			fDriver.setFontInfo(fDriver.fForm1.zenFontNames,
					fDriver.fForm1.hanFontNames);
		}
	}

	public void notifyDA() {
		fDriver.notifyDA();
	}

	public void setBitMapResolution(String assetName, Integer rate) {
		fDriver.setBitMapResolution(assetName, rate);
	}

	public void applyBmpFileMap(HashMap<String, String> bmpList) {
		fDriver.applyBmpFileMap(bmpList);
	}

	public void enableMetaData() {
		fDriver.enableMetaData();
	}

	public void completeMetaData(String search) {
		fDriver.completeMetaData(search);
	}

	public boolean acceptMetaData() {
		return fDriver.acceptMetaData();
	}

	public boolean acceptSearchValue() {
		return fDriver.acceptSearchValue();
	}

	// ////////////////////////////////////////
	public boolean isAnk3Kanji2Compatible0() {
		return fDriver.isAnk3Kanji2Compatible0();
	}

	public void setBarcodeRect(boolean isObjectRect) {
		fDriver.setBarcodeRect(isObjectRect);
	}
}
