/*
 * Builds each page's list of drawing parts from the current form, hands it to a driver, and gives
 * a file-writing driver its default lifecycle and settings behaviour. pageOut(int) collects the
 * parts into one list: new-style parts, old-style items converted to new style, code and
 * text-frame parts, image fields, and form-copy parts moved to each printed copy. It sorts that
 * list, installs it as the graphic objects, calls the abstract pageOut() and then puts the
 * previous list back. The lifecycle calls startJob, startPage, endPage, ejectPaper and
 * updateDuplexStatus share the printed-page counter, the processing-page counter and the ejected
 * flag. Prohibited layers, character mappings, bitmap maps and metadata flags are per-instance
 * state that the engine sets through plain setters.
 */
package jp.co.cybelio.vfreport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropBarcode;
import jp.co.cybelio.component.BasicPropBitmap;
import jp.co.cybelio.component.BasicPropFormCopy;
import jp.co.cybelio.component.BasicPropGS1DataBar;
import jp.co.cybelio.component.BasicPropLine;
import jp.co.cybelio.component.BasicPropQRCode;
import jp.co.cybelio.component.BasicPropTextFrame;
import jp.co.cybelio.component.XmlProperties;
import jp.co.cybelio.util.FileProperties;

/**
 * ページ出力のオペレータ<br>
 * 印刷エンジンはこの型を通してドライバにフォームとページを出力させる。
 * VfrPrintDriver とその Xml フォーム用ラッパー(XmlGraphicDriver)の共通の基底。
 * ここに書く本体はドライバの既定の振る舞い(PDF のようにファイルへ書くドライバの振る舞い)で、
 * XmlGraphicDriver はほとんどをドライバに委譲する。
 */
public abstract class VfrPrintOperator {
	/**
	 * Returned unchanged by getVersion.
	 */
	public static final String cvsid = "$Revision: 8.0 $";

	/** 出力中のフォーム */
	protected FormInfo fForm1;
	/** 有効レイヤ(null はレイヤなし) */
	protected boolean[] fActiveLayers;
	/** 出力中のページ番号(ページの複写番号) */
	protected int fCurrentPage;

	/** 印刷の中心、設定、デバッグログ */
	protected VfrPrinter printer;
	/**
	 * mainProperties and debug are set only by initialize; driverProperties is set by initPrinter,
	 * or created empty on first use by getDriverProperties.
	 */
	protected FileProperties mainProperties;
	protected DriverProperties driverProperties;
	protected Debug debug;

	/** 出力禁止のレイヤ */
	private ArrayList<Integer> prohibitedLayers = new ArrayList<Integer>();
	/** 両面: 印刷済みページ数、処理中のページ数、両面モード、排紙済みか */
	private int printedPage;
	/**
	 * processingPage counts startPage calls and is also what getManageNum returns; printedPage
	 * counts endPage calls, and its parity decides ejection in duplex mode.
	 */
	private int processingPage;
	private int duplexMode;
	private boolean paperEjected;
	/** 処理結果(負はエラー) */
	private int globalReturnCode;
	/** 動的な属性変更を使うか、その通知を受けたか */
	private boolean useDynamicAttribute = true;
	/**
	 * Set only by notifyDA and never cleared in this class.
	 */
	private boolean notifiedDA;
	/** 外字のコード対応(コード、文字) */
	protected HashMap<Integer, String> charCodeMap = new HashMap<Integer, String>();
	/** ビットマップのファイル名の置き換えと解像度 */
	protected HashMap<String, String> bmpFileMap = new HashMap<String, String>();
	/**
	 * Keyed by asset name; a later setBitMapResolution for the same name replaces the earlier
	 * rate.
	 */
	protected HashMap<String, Integer> bitmapResolutions = new HashMap<String, Integer>();
	/** 検索用メタデータを出すか */
	private boolean metaDataEnabled;
	/**
	 * acceptSearchValue needs both metadata enabled and a non-null search string.
	 */
	private String metaDataSearch;
	/** プレビュー、FAX、フォントのロケール、チャート、バーコードの領域の設定 */
	private int previewMode;
	private Object previewer;
	private String faxPressInfo;
	private String fontLocale;
	protected boolean chartLoaded;
	private boolean barcodeObjectRect;

	/**
	 * ページを出力する: ページの描画データを集め、新形式に変換してから pageOut() を呼ぶ。
	 * 描画データはフォームの新形式の部品(旧形式に変換されなかったもの)と、旧形式の文字、線、箱、
	 * ビットマップ(レコードの中のものを除く)を新形式に戻したもの。表示順に並べてドライバに渡し、
	 * 出力後はフォームの部品に戻す。
	 *
	 * @param pno ページ番号(ページの複写番号、0 から)
	 */
	public void pageOut(int pno) {
		// Stored first so that pageOut() and its helpers can read which copy number is being
		// drawn.
		fCurrentPage = pno;
		// XmlProperties is passed where the helpers take a Vector, so every helper appends to this
		// one list.
		XmlProperties page = new XmlProperties();
		if (fForm1.props != null) {
			for (int i = 0; i < fForm1.props.size(); i++) {
				AbstractBasicProperties p = (AbstractBasicProperties) fForm1.props.get(i);
				// A part outside any form copy goes in as the same object; a part inside a form
				// copy is cloned once for each printed copy whose number equals its formCopyNo.
				if (!isInFormCopy(p)) {
					page.add(p);
					continue;
				}
				// Example: a part with formCopyNo 2 and nFormCopyIdx 3 is cloned only when c is 2,
				// then shifted from the original copy area into copy 2's rectangle.
				for (int c = 0; c < fForm1.nFormCopyIdx; c++) {
					if (isFormCopyPrinted(c) && p.formCopyBase != null && p.formCopyNo == c) {
						page.add(p.getClone(false));
						// Only the clone just appended, at index size - 1, is moved.
						translateFormCopy(page, page.size() - 1, c);
					}
				}
			}
		}
		// The order of appending does not fix the drawing order; sortGraphics below orders the
		// whole list.
		convertItems(fForm1.FormTexts, fForm1.nFormTextCnt, page);
		convertItems(fForm1.Texts, fForm1.nTextCnt, page);
		convertItems(fForm1.FormLines, fForm1.nFormLineCnt, page);
		convertItems(fForm1.Lines, fForm1.nLineCnt, page);
		convertItems(fForm1.FormBoxes, fForm1.nFormBoxCnt, page);
		convertItems(fForm1.Boxes, fForm1.nBoxCnt, page);
		convertItems(fForm1.Bitmaps, fForm1.nBitmapCnt, page);
		// テキストフレームは元の部品のまま描く(中身はテキストフレームの処理系が組む)
		for (int i = 0; i < fForm1.nTextFrameCnt; i++) {
			// Text frames under a record or inside a form copy are skipped; form-copy frames are
			// added later by addFormCopyItems.
			if (fForm1.TextFrames[i].original != null && !(fForm1.TextFrames[i].parent instanceof RecordData)
					&& !isInFormCopy(fForm1.TextFrames[i])) {
				page.add(fForm1.TextFrames[i].original);
			}
		}
		// バーコードと2次元バーコードも元の部品のまま描く(値は変換した項目のバッファにある)
		addCodes(fForm1.Fields, fForm1.nFieldCnt, page);
		addCodes(fForm1.QRCodes, fForm1.nQRCodeCnt, page);
		addCodes(fForm1.MaxiCodes, fForm1.nMaxiCodeCnt, page);
		addCodes(fForm1.PDF417Codes, fForm1.nPDF417CodeCnt, page);
		addCodes(fForm1.DataMatrixCodes, fForm1.nDataMatrixCodeCnt, page);
		// 画像項目(種類 1 のビットマップ)は出力データのファイル名、なければ部品のファイル名で描く
		for (int i = 0; i < fForm1.nFieldCnt; i++) {
			FieldData fd = fForm1.Fields[i];
			if (fd.original instanceof BasicPropBitmap && !(fd.parent instanceof RecordData) && !isInFormCopy(fd)) {
				addImageField(fd, page, pno);
			}
		}
		// Both form-copy helpers only append, so the sort below places their parts among the rest.
		addFormCopyLines(page, pno);
		addFormCopyItems(page, pno);
		VfrPrintDriver.sortGraphics(page);
		// The saved list is restored in finally, so the form's own parts come back even if
		// pageOut() throws.
		List saved = getGraphicObjects();
		setGraphicObjects(page);
		try {
			pageOut();
		} finally {
			setGraphicObjects(saved);
		}
	}

	/**
	 * 画像項目: 出力データのファイル名、なければ部品のファイル名のビットマップを加える
	 */
	private void addImageField(FieldData fd, Vector page, int pno) {
		// Cloned so that the file-name override and page colour never change the form's shared
		// part.
		BasicPropBitmap b = (BasicPropBitmap) fd.original.getClone();
		// Only the first buffer entry is read; a null buffer or a null image keeps the part's own
		// file name.
		if (fd.Buff != null && fd.Buff[0].strImage != null) {
			b.strFileName = fd.Buff[0].strImage.getFullString();
		}
		// Applies the bitmap page colour for page pno to the clone.
		getXmlForm().setPageColor(b, getXmlForm().PageColorBitmap, pno);
		page.add(b);
	}

	/**
	 * Adds only barcode, GS1 DataBar and QR parts, as the original objects and not clones,
	 * skipping record children and form-copy members.
	 */
	private void addCodes(ItemData[] items, int count, Vector page) {
		for (int i = 0; i < count; i++) {
			AbstractBasicProperties p = items[i].original;
			if ((p instanceof BasicPropBarcode || p instanceof BasicPropGS1DataBar || p instanceof BasicPropQRCode)
					&& !(items[i].parent instanceof RecordData) && !isInFormCopy(items[i])) {
				page.add(p);
			}
		}
	}

	/**
	 * 旧形式の部品を新形式にして page に加える。フォーム複写の部品は、複写の終わりに取っておいた出力データの文字を
	 * その複写の位置へずらして加える(ほかの部品は addFormCopyItems)。
	 */
	private void convertItems(ItemData[] items, int count, Vector page) {
		// Record children are never converted here.
		for (int i = 0; i < count; i++) {
			if (items[i].parent instanceof RecordData) {
				continue;
			}
			if (!isInFormCopy(items[i])) {
				// Each repeat is converted through getRepeatItem; nRpCnt 0 still converts once,
				// and nRpCnt 3 converts repeats 0, 1 and 2.
				for (int k = 0; k < Math.max(1, items[i].nRpCnt); k++) {
					convertToNewStyle(fForm1.getRepeatItem(items[i], k), page, false);
				}
				continue;
			}
			for (int c = 0; c < fForm1.nFormCopyIdx; c++) {
				// Inside a form copy, only field text items (TextData with isField) are drawn
				// here, and only for the copy they were captured for.
				TextData td = items[i] instanceof TextData ? (TextData) items[i] : null;
				if (isFormCopyPrinted(c) && td != null && td.isField && td.formCopyNo == c) {
					// Conversion may append zero or several parts, so the size before it marks
					// where translateFormCopy starts shifting.
					int size = page.size();
					convertToNewStyle(items[i], page, false);
					translateFormCopy(page, size, c);
				}
			}
		}
	}

	/**
	 * Walks the whole parent chain, so an item nested at any depth under a FormCopyData counts.
	 */
	private static boolean isInFormCopy(ItemData item) {
		for (ItemData p = item.parent; p != null; p = p.parent) {
			if (p instanceof FormCopyData) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same test on the property tree, walking parentProp up to any BasicPropFormCopy ancestor.
	 */
	static boolean isInFormCopy(AbstractBasicProperties prop) {
		for (AbstractBasicProperties p = prop.parentProp; p != null; p = p.parentProp) {
			if (p instanceof BasicPropFormCopy) {
				return true;
			}
		}
		return false;
	}

	/**
	 * フォーム複写 copyNo を出すか: 埋まった複写は出す。値のない項目を出さない複写(nOption1)は出力データがあるときだけ。
	 */
	private boolean isFormCopyPrinted(int copyNo) {
		// Only the options of FormCopies[0] are read. When nOption1 is 0, every copy prints;
		// otherwise a copy prints only if the printer reports output data for that copy number.
		return fForm1.FormCopies[0].nOption1 == 0 || getPrintDriver().printer.isExistOutputData(copyNo);
	}

	/**
	 * page の from 以降の部品を、フォーム複写の元の位置から複写 copyNo の位置へずらす
	 */
	private void translateFormCopy(Vector page, int from, int copyNo) {
		// Every copy is laid out relative to the first form copy's original rectangle rcOrg.
		FormCopyData fc = fForm1.FormCopies[0];
		RectPoint r = fc.getCopyRect(copyNo);
		// The shift is the copy rectangle's top-left minus rcOrg's top-left; with rcOrg.left 100
		// and copy left 400, x moves by 300.
		for (int i = from; i < page.size(); i++) {
			((AbstractBasicProperties) page.get(i)).translate(r.left - fc.rcOrg.left, r.top - fc.rcOrg.top);
		}
	}

	/**
	 * 終えたフォーム複写の部品(複写の終わりの複製、ReportWriter.endFormCopy)を、出す複写の位置へずらして加える。
	 * 旧形式の部品は新形式にし、バーコード、2次元バーコード、テキストフレームは複製の部品のまま、画像項目は
	 * 複写の値のファイル名で描く(出力データの文字は convertItems)。
	 */
	private void addFormCopyItems(Vector page, int pno) {
		// These items come from the report writer after each form copy ends, and each carries its
		// copy number in its original part.
		for (ItemData item : getXmlForm().rw.getFormCopyItems()) {
			AbstractBasicProperties p = item.original;
			// Items without an original part, or whose copy is not printed, add nothing.
			if (p == null || !isFormCopyPrinted(p.formCopyNo)) {
				continue;
			}
			// Recorded so that only the parts this item adds are shifted.
			int size = page.size();
			if (p instanceof BasicPropBitmap && item instanceof FieldData) {
				addImageField((FieldData) item, page, pno);
			} else if (p instanceof BasicPropBarcode || p instanceof BasicPropGS1DataBar || p instanceof BasicPropQRCode
					|| p instanceof BasicPropTextFrame) {
				page.add(p.getClone(true));
			} else if (!(item instanceof FieldData)) {
				// A FieldData that is neither an image nor a code adds nothing here, because its
				// text comes from convertItems; translateFormCopy then moves nothing.
				convertToNewStyle(item, page, false);
			}
			translateFormCopy(page, size, p.formCopyNo);
		}
	}

	/**
	 * 複写線: nOption2 が -1 でなければ、出す複写ごとにその領域を線(太さ nOption2 / 16 ドット、種類 nOption2 % 16)で囲む
	 */
	private void addFormCopyLines(Vector page, int pno) {
		// A negative nOption2 turns the copy outline off; no form copies also means no outline.
		if (fForm1.nFormCopyCnt == 0 || fForm1.FormCopies[0].nOption2 < 0) {
			return;
		}
		FormCopyData fc = fForm1.FormCopies[0];
		for (int c = 0; c < fForm1.nFormCopyIdx; c++) {
			if (!isFormCopyPrinted(c)) {
				continue;
			}
			RectPoint r = fc.getCopyRect(c);
			// Five points that close the rectangle give four edge segments, from left-top
			// clockwise back to left-top.
			int[] x = { r.left, r.right, r.right, r.left, r.left };
			int[] y = { r.top, r.top, r.bottom, r.bottom, r.top };
			for (int k = 0; k < 4; k++) {
				BasicPropLine line = new BasicPropLine();
				line.x1 = x[k];
				line.y1 = y[k];
				line.x2 = x[k + 1];
				line.y2 = y[k + 1];
				line.lineWidth = 6;
				// nOption2 packs the dot width above four low bits of line type; for example 35
				// gives width 35 >> 4 = 2 and type 35 & 15 = 3.
				line.lineWidthDot = fc.nOption2 >> 4;
				line.lineType = fc.nOption2 & 15;
				line.layerNumber = fc.layerNumber;
				line.formInfo = getXmlForm();
				getXmlForm().setPageColor(line, getXmlForm().PageColorLine, pno);
				page.add(line);
			}
		}
	}

	/**
	 * ドライバを初期化する。ライセンスの有無で出力は変えない。
	 */
	public void initialize(VfrPrinter report, VfrSpooler spooler,
			FileProperties config, boolean hasLicence, Debug debug)
			throws Exception {
		// Only the printer, the configuration and the debug log are stored.
		this.printer = report;
		this.mainProperties = config;
		this.debug = debug;
	}

	public Object getDriverPort() {
		// The operator itself serves as the driver port.
		return this;
	}

	public void setPreviewMode(int mode, Object previewer) {
		this.previewMode = mode;
		this.previewer = previewer;
	}

	/**
	 * ドライバを閉じる: 描画オブジェクトとフォームを手放す
	 */
	public void close() {
		// The graphic objects are released before the form reference is cleared.
		setGraphicObjects(null);
		clearFormInfo();
	}

	public VfrPrintDriver getPrintDriver() {
		// The runtime object must be a VfrPrintDriver; any other subclass gets a
		// ClassCastException here.
		return (VfrPrintDriver) this;
	}

	void clearFormInfo() {
		fForm1 = null;
	}

	public String getVersion() {
		return cvsid;
	}

	public String getName() {
		return getClass().getSimpleName();
	}

	/**
	 * 印刷解像度: ファイルに書くドライバはフォームの解像度のまま描く
	 */
	public int getResolution() {
		// The form's own resolution is used, so drawings are not rescaled.
		return getPrintDriver().getFormResolution();
	}

	public boolean canReadFreeResolution() {
		return true;
	}

	/**
	 * ドライバへのコマンド: ファイルに書くドライバにはコマンドの通り道がない
	 *
	 * @return -1(受け付けない)
	 */
	public int comout(String command, String[] params) {
		// Logs a warning and reports -1 for every command.
		getPrintDriver().warningPrint("command not supported by " + getName() + ": " + command);
		return -1;
	}

	public boolean useSpooler() {
		return false;
	}

	public boolean supportLiteMode() {
		return false;
	}

	public boolean canExecuteLiteMode(FormInfoAccess frm) {
		// Both overloads give the same answer as supportLiteMode, which is false here.
		return supportLiteMode();
	}

	public boolean canExecuteLiteMode(TextFieldAccess h, int pno) {
		return supportLiteMode();
	}

	public void initPrinter(VfrSpooler jobs, DriverProperties config)
			throws Exception {
		// The spooler argument is not stored; only the driver configuration is kept.
		driverProperties = config;
	}

	/**
	 * プリンタの使用を終える。ファイルに書くドライバは、ここで出力を書き出す。
	 */
	public void quitPrinter() {
	}

	public void startDocument(FormInfoAccess frm, boolean isLiteModeForm) {
		// The form is set before startDocument() so that it is in place once the printing flag
		// turns on.
		setFormInfo(frm);
		startDocument();
	}

	public void startDocument() {
		// The flag stays true until endDocument.
		getPrintDriver().isPrinting = true;
	}

	protected void setFormInfo(FormInfoAccess frm) {
		fForm1 = (FormInfo) frm;
	}

	public FormInfoAccess getFormInfo() {
		return fForm1;
	}

	public XmlFormInfo getXmlForm() {
		// Returns null when there is no form or the form is not an XmlFormInfo.
		return fForm1 instanceof XmlFormInfo ? (XmlFormInfo) fForm1 : null;
	}

	public void endDocument() {
		getPrintDriver().isPrinting = false;
	}

	public void startJob() {
		// Both page counters restart at zero for each job.
		printedPage = 0;
		processingPage = 0;
	}

	public void endJob() {
		// The job end counts as ejecting the paper.
		paperEjected = true;
	}

	public void startPage() {
		// Counts the page as processing; getManageNum reports this counter.
		incrementProcessingPage();
	}

	public void endPage() {
		// Counts the page as printed, which updateDuplexStatus checks for even parity.
		incrementPrintedPage();
	}

	public boolean canPrintThisSize(FormInfoAccess form) {
		return true;
	}

	boolean canPrintFreeSizePaper() {
		return true;
	}

	public boolean forceGraphic() {
		return true;
	}

	/**
	 * フォームを出力する。フォームを重ねて出すプリンタ向けで、ファイルに書くドライバはフォームの部品を
	 * ページごとに pageOut で描くので、ここでは何も書かない。
	 */
	protected void formOut() {
	}

	protected void formOutStart() {
	}

	protected void formOutEnd() {
	}

	/**
	 * ページを出力する(描画データは getGraphicObjects)
	 */
	protected abstract void pageOut();

	protected void pageOutStart() {
	}

	protected void pageOutEnd() {
	}

	/**
	 * 外字の対応を加える: コード code の文字を kstr で出す
	 */
	public void addCharCodeMapping(int code, String kstr) {
		// A second mapping for the same code replaces the first.
		charCodeMap.put(Integer.valueOf(code), kstr);
	}

	protected void ejectPaperEx() {
		// Subclasses can override ejectPaper and still be reached through this path.
		ejectPaper();
	}

	public void ejectPaper() {
		paperEjected = true;
	}

	/**
	 * 旧形式の部品を新形式にする。XmlGraphicDriver 以外では変換するものはない。
	 */
	public void convertPropsToNewStyle() {
	}

	/**
	 * 描画オブジェクトをフォームの部品に戻す
	 */
	public void resetGraphicObjects() {
		// Puts back the form's parts, or null when no form is set.
		setGraphicObjects(fForm1 != null ? fForm1.props : null);
	}

	/**
	 * 旧形式の描画データを新形式に変換して newdata に加える。Xml フォームだけが変換でき
	 * (XmlGraphicDriver)、それ以外では加えるものはない。
	 */
	protected void convertToNewStyle(ItemData item, Vector newdata,
			boolean isReference) {
	}

	public void setUseDynamicAttribute(boolean isUse) {
		useDynamicAttribute = isUse;
	}

	// DuplexOperator関係
	protected void incrementPrintedPage() {
		printedPage++;
	}

	protected int getPrintedPage() {
		return printedPage;
	}

	protected boolean printedPageIsEven() {
		// Zero printed pages counts as even.
		return printedPage % 2 == 0;
	}

	protected void incrementProcessingPage() {
		processingPage++;
	}

	protected int getProcessingPage() {
		return processingPage;
	}

	protected void setDuplexMode(int mode) {
		duplexMode = mode;
	}

	protected int getDuplexMode() {
		return duplexMode;
	}

	protected void setPaperEjected(boolean output) {
		paperEjected = output;
	}

	protected boolean isPaperEjected() {
		return paperEjected;
	}

	/**
	 * ドライバの設定値を返す
	 *
	 * @param key1 セクション
	 * @param key2 キー
	 * @param sb 値の書き込み先
	 * @return 0: 見つかった、-1: 設定がない
	 */
	public int getAttribute(String key1, String key2, StringBuffer sb) {
		// getDriverProperties never returns null, so a missing setting shows up only as a null
		// value.
		String value = getDriverProperties().getProperty(key1, key2, (String) null);
		if (value == null) {
			return -1;
		}
		// Appends without clearing, so the caller should pass an empty buffer.
		sb.append(value);
		return 0;
	}

	/**
	 * 管理番号: 処理したページの数
	 */
	public int getManageNum() {
		// Equal to the number of startPage calls since the last startJob.
		return processingPage;
	}

	/**
	 * 両面の制御方法: ファイルに書くドライバは両面をページの並びだけで表す(0)
	 */
	protected int duplexControlMethod() {
		// Subclasses that control duplex differently override this value.
		return 0;
	}

	/**
	 * 両面の状態を進める: 両面印刷で裏面まで出したら排紙済みにする
	 */
	public void updateDuplexStatus() {
		// With duplexMode 0 the paper is always ejected; otherwise it is ejected after an even
		// count, for example true after 2 printed pages and false after 3.
		paperEjected = duplexMode == 0 || printedPageIsEven();
	}

	public void clearProhibitLayer() {
		prohibitedLayers.clear();
	}

	public ArrayList<Integer> preserveProhibitLayer() {
		// Returns a copy, so later prohibitLayer calls do not change the saved list.
		return new ArrayList<Integer>(prohibitedLayers);
	}

	public void resumeProhibitLayer(ArrayList<Integer> lays) {
		// Copies the argument, so the caller's list stays independent of later changes.
		prohibitedLayers = new ArrayList<Integer>(lays);
	}

	public DriverProperties getDriverProperties() {
		if (driverProperties == null) {
			// Created once, empty, and reused on later calls.
			driverProperties = new DriverProperties(new java.util.Properties());
		}
		return driverProperties;
	}

	public boolean isProhibitedLayer(int layer) {
		// Membership is tested by Integer equality, not by identity.
		return prohibitedLayers.contains(Integer.valueOf(layer));
	}

	public void onPageStart(FormInfoAccess form) {
		// Page callbacks feed the same counters as direct startPage and endPage calls.
		startPage();
	}

	public void onPageEnd() {
		endPage();
	}

	public void onReadFormFile(FormInfoAccess form, int i) {
		// Only the form is taken; the index is not used.
		setFormInfo(form);
	}

	/**
	 * FAX 送信: ファイルに書くドライバは送れない
	 *
	 * @return -1(送らない)
	 */
	public int sendFaxPress(String mode) {
		// Logs a warning and returns -1; nothing is sent.
		getPrintDriver().warningPrint("fax not supported by " + getName());
		return -1;
	}

	public void setFaxPressInfo(String info) {
		faxPressInfo = info;
	}

	/**
	 * レイヤの出力を禁止または許可する
	 *
	 * @param layer レイヤ番号
	 * @param flg "0" は許可、それ以外は禁止
	 */
	public void prohibitLayer(int layer, String flg) {
		Integer key = Integer.valueOf(layer);
		// Removing first keeps each layer in the list at most once; passing an Integer calls
		// remove(Object), not remove by index.
		prohibitedLayers.remove(key);
		// Only the exact string "0" allows the layer; null or any other value prohibits it.
		if (!"0".equals(flg)) {
			prohibitedLayers.add(key);
		}
	}

	public void setFontLocale(String trueZero) {
		fontLocale = trueZero;
	}

	protected void setGlobalReturnCode(int code) {
		globalReturnCode = code;
	}

	/**
	 * 処理結果(0 は正常、負はエラー)
	 */
	public int getGlobalReturnCode() {
		// Zero unless a subclass has called setGlobalReturnCode.
		return globalReturnCode;
	}

	public void setChartLoaded(boolean flag) {
		chartLoaded = flag;
	}

	public abstract void setGraphicObjects(List objects);

	public abstract List getGraphicObjects();

	boolean canPrintGraphics() {
		return true;
	}

	/**
	 * グラフィックモード: 互換フォームは 0、それ以外は 1
	 */
	protected int getGraphicMode() {
		// A missing form counts as not compatible, so the result is 1.
		return fForm1 != null && fForm1.frmCompatible ? 0 : 1;
	}

	boolean isLayerConcious() {
		return false;
	}

	void restore(FormInfo form) {
		// Unlike setFormInfo, this takes a FormInfo directly with no cast.
		fForm1 = form;
	}

	public void notifyDA() {
		notifiedDA = true;
	}

	public void setBitMapResolution(String assetName, Integer rate) {
		bitmapResolutions.put(assetName, rate);
	}

	public void applyBmpFileMap(HashMap<String, String> bmpList) {
		// Entries are merged into the existing map, and the new values win for keys that already
		// exist.
		bmpFileMap.putAll(bmpList);
	}

	public void enableMetaData() {
		metaDataEnabled = true;
	}

	public void completeMetaData(String search) {
		metaDataSearch = search;
	}

	public boolean acceptMetaData() {
		return metaDataEnabled;
	}

	public boolean acceptSearchValue() {
		// Both enableMetaData and completeMetaData with a non-null value are needed.
		return metaDataEnabled && metaDataSearch != null;
	}

	/**
	 * 半角 3 文字を全角 2 文字の幅とする互換: ファイルに書くドライバは使わない
	 */
	public boolean isAnk3Kanji2Compatible0() {
		return false;
	}

	public void setBarcodeRect(boolean isObjectRect) {
		// The setting is only stored here.
		barcodeObjectRect = isObjectRect;
	}
}
