/*
 * Drives one print job in a fixed call order. VrInit reads the properties and makes a PDF driver,
 * and VrSetPrinter may swap that driver before any form exists. VrSetForm reads the form and
 * builds the writer, operator, wrapper, data controller and attribute manager. VrsOut and
 * VrAttribute then fill values and attributes, VrEndPage outputs pages, and VrQuit ends the
 * document. Each step returns ERR_STATE when the objects an earlier step makes are absent.
 * Attribute formulas run at the end of each form copy and each page, and a negative
 * globalReturnCode wins over the driver's code.
 */
package jp.co.cybelio.vfreport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import jp.co.cybelio.formula.AttrFormulaManager;
import jp.co.cybelio.formula.FormulaDef;
import jp.co.cybelio.formula.StatusInitializer;
import jp.co.cybelio.io.FileLocator;
import jp.co.cybelio.util.ClusteredStringBuilder;
import jp.co.cybelio.util.FileProperties;
import jp.co.cybelio.util.UnicodeCharacter;

/**
 * 帳票出力の主制御: 1 つの印刷ジョブ(設定、ドライバ、フォーム、出力データ)を持ち、
 * Vrw32 の呼び出しをフォームの読み込み、値の割り付け、ページ出力、ファイルの書き出しにする。
 * 戻り値は 0 が正常、負がエラー。
 */
public class VR32MAIN {
	/** 初期化されていない、フォームがない */
	public static final int ERR_STATE = -1;
	/** フォームファイルがない */
	public static final int ERR_FORM_NOT_FOUND = -2;
	/** フォームファイルが読めない */
	public static final int ERR_FORM_READ = -3;
	/** 知らないドライバ名 */
	public static final int ERR_DRIVER = -4;

	/** 設定 */
	public FileProperties prop;

	private GlobalVariable global;
	private Debug debug;
	private String encoding;
	private VfrPrinter printer;
	private VfrPrintDriver driver;
	private ReportWriter writer;
	private XmlFormInfo form;
	private XmlFormInfoWrapper wrapper;
	private XmlGraphicDriver operator;
	private PrintDriverWrapper dataController;
	private XmlAttributeManager attrManager;
	/** 属性式の実行管理(属性式のあるフォームだけ) */
	private AttrFormulaManager formulaManager;
	private ClusteredStringBuilder clusteredStringBuilder = new ClusteredStringBuilder();
	/**
	 * Set by the first successful startJob, so later VrSetForm calls in the same job only start a
	 * new document.
	 */
	private boolean documentStarted;
	/**
	 * Job result; once negative it stays unless setGlobalReturnCode passes accessable true, and
	 * the public calls return it instead of the driver's code.
	 */
	private int globalReturnCode;

	/**
	 * ジョブを始める: vfreport.properties(jp.co.cybelio.vfreport.home またはクラスパスの場所、なければ空)を読み、
	 * PDF ドライバを用意する
	 */
	public int VrInit(String encoding) {
		this.encoding = encoding;
		// Loaded first because GlobalVariable and Debug are both built from these properties.
		prop = loadProperties();
		global = new GlobalVariable(prop);
		debug = new Debug(prop);
		// VrInit always starts with a PDF driver; VrSetPrinter can replace it only until a form is
		// set.
		driver = new PDF();
		printer = new VfrPrinter(encoding, driver);
		return 0;
	}

	private static FileProperties loadProperties() {
		String name = "vfreport.properties";
		try {
			FileLocator locator = new FileLocator(name, System.getProperty("jp.co.cybelio.vfreport.home"), "svf.jar",
					VR32MAIN.class, Locale.getDefault());
			// A located resource that isn't a local file, such as one inside a jar, is read as
			// found; a local file is read only when it exists.
			if (!locator.isLocalFile() || new File(locator.toString()).exists()) {
				// The file is read twice: first as ISO 8859-1 just to get its encoding key, then
				// again in that encoding, or in Def.CHAR_ENCODING when the key is absent.
				FileProperties encs = FileProperties.getInstance(locator, "8859_1");
				return FileProperties.getInstance(locator, encs.getProperty("encoding", Def.CHAR_ENCODING));
			}
		} catch (Exception e) {
			// 読めなければ既定値で動く
		}
		// Reached when the file is absent or reading threw; the job then runs with empty
		// properties.
		return new FileProperties(new Properties());
	}

	/**
	 * ドライバを選ぶ(フォームを読む前に)。名前(大文字小文字を区別しない)が空か "PDF" なら PDF、
	 * "PS" か "POSTSCRIPT" なら PostScript、"EMF" なら EMF、"RPCS" なら RPCS のドライバ。
	 * どのドライバもスプールファイル名(VrSetSpoolFileName2)のファイルに書く。
	 *
	 * @param printerName プリンタ名(ファイルに書くドライバでは使わない)
	 * @param mode ドライバ名
	 * @return 0、知らない名前なら ERR_DRIVER
	 */
	public int VrSetPrinter(String printerName, String mode) {
		// The driver must exist and no form may be set yet, because VrSetForm binds the writer,
		// operator and printer to the current driver.
		if (driver == null || operator != null) {
			return ERR_STATE;
		}
		// Locale.ROOT keeps the upper-casing independent of the default locale; null and the empty
		// string both choose PDF.
		String name = mode == null ? "" : mode.toUpperCase(Locale.ROOT);
		VfrPrintDriver d;
		if (name.length() == 0 || name.equals("PDF")) {
			d = new PDF();
		} else if (name.equals("PS") || name.equals("POSTSCRIPT")) {
			d = new POSTSCRIPT();
		} else if (name.equals("EMF")) {
			d = new EMF();
		} else if (name.equals("EMF+") || name.equals("EMFPLUS")) {
			d = new EMFPLUS();
		} else if (name.equals("RPCS")) {
			d = new RPCS();
		} else {
			// An unknown name leaves the current driver and printer in place.
			driver.warningPrint("unknown driver: " + mode);
			return ERR_DRIVER;
		}
		// The spool file name set on the old driver carries over, so VrSetSpoolFileName2 may be
		// called before or after this.
		d.setSpoolFileName(driver.spoolFileName);
		driver = d;
		// A new VfrPrinter is needed because the old one was built with the replaced driver.
		printer = new VfrPrinter(encoding, driver);
		return 0;
	}

	public int VrSetSpoolFileName2(String path) {
		if (driver == null) {
			return ERR_STATE;
		}
		driver.setSpoolFileName(path);
		return 0;
	}

	/**
	 * フォームを読み込み、ドライバに結ぶ。名前はそのまま、なければ jp.co.cybelio.vfreport.home から探す。
	 *
	 * @param name フォームファイル名
	 * @param mode 出力モード
	 */
	public int VrSetForm(String name, int mode) {
		if (driver == null) {
			return ERR_STATE;
		}
		File file = new File(name);
		String home = System.getProperty("jp.co.cybelio.vfreport.home");
		// A name that doesn't exist as given is tried under the home directory; for example
		// "a.xml" with home /h becomes /h/a.xml.
		if (!file.exists() && home != null) {
			file = new File(home, name);
		}
		// isFile also rejects a directory of that name.
		if (!file.isFile()) {
			driver.warningPrint("form file not found: " + name);
			return ERR_FORM_NOT_FOUND;
		}
		try {
			// The writer, form, operator and wrapper are built in locals and stored in the fields
			// only after startDocument succeeds.
			ReportWriter rw = new ReportWriter(driver);
			XmlFormInfo xfi = new XmlFormInfo(file.getPath(), encoding, global, rw);
			XmlGraphicDriver op = new XmlGraphicDriver(printer, driver, xfi);
			// ライセンスの仕組みはない: 出力はこの値で変わらない
			op.initialize(printer, null, prop, false, debug);
			XmlFormInfoWrapper w = new XmlFormInfoWrapper(xfi, driver.getDriverProperties(), global);
			// startJob runs only for the first form of the job.
			if (!documentStarted) {
				op.startJob();
				documentStarted = true;
			}
			op.startDocument(xfi, false);
			writer = rw;
			form = xfi;
			operator = op;
			wrapper = w;
			dataController = new PrintDriverWrapper(rw);
			attrManager = new XmlAttributeManager(this, xfi);
			xfi.setGraphicAcceptable(driver.canPrintGraphics());
			// Cleared so that a formula manager left from a previous form isn't used with this
			// one.
			formulaManager = null;
			if (xfi.hasAttrFormula()) {
				// 属性式をフォームごとに一度コンパイルする(参照順、循環参照の除外もここ)
				formulaManager = new AttrFormulaManager(this);
				formulaManager.setCenter(printer);
				formulaManager.confirmStatus(StatusInitializer.INIT_2_FUNCS, true);
				formulaManager.compileAll();
			}
			printer.setForm(w, rw);
		} catch (Exception e) {
			// Any exception here returns ERR_FORM_READ; fields already assigned before the failure
			// keep their new values.
			driver.warningPrint("cannot read form " + name + ": " + e);
			driver.warningPrint(e);
			return ERR_FORM_READ;
		}
		return 0;
	}

	public int VrsOut(String field, String value) {
		if (dataController == null) {
			return ERR_STATE;
		}
		// Any non-zero result is logged as an unknown field and returned unchanged.
		int rc = dataController.VrsOut(field, value);
		if (rc != 0) {
			driver.warningPrint("unknown field: " + field);
		}
		return rc;
	}

	/**
	 * 項目の属性を次の出力のために設定する。属性は "名前=値" をコンマでつないだもの、値にコンマがあれば
	 * 括弧で囲む(例 "colorIndex=2,color=(255,0,0)")。どれかを検査が拒めば、何も設定せずその値を返す
	 * (XmlFormInfo.checkSingleAttr: -11 項目がない、-12 属性名が不明、-13 値が不正)。
	 */
	public int VrAttribute(String field, String attribute) {
		if (attrManager == null) {
			return ERR_STATE;
		}
		List<String> parts = new ArrayList<String>();
		int depth = 0;
		int start = 0;
		// Splits on commas outside parentheses by tracking nesting depth; a sentinel comma past
		// the end flushes the last part. For example, "colorIndex=2,color=(255,0,0)" yields
		// "colorIndex=2" and "color=(255,0,0)".
		for (int i = 0; i <= attribute.length(); i++) {
			char c = i < attribute.length() ? attribute.charAt(i) : ',';
			if (c == '(') {
				depth++;
			} else if (c == ')') {
				depth--;
			} else if (c == ',' && depth <= 0) {
				parts.add(attribute.substring(start, i).trim());
				start = i + 1;
			}
		}
		// Every part is checked before any is set, so one bad part leaves all attributes
		// unchanged; an empty string gives one empty part and so the unknown-attribute error.
		for (String av : parts) {
			// A part with no '=', or with '=' first, is rejected without calling the form's check.
			int rc = av.indexOf('=') > 0 ? form.checkSingleAttr(field + "." + av, null, attrManager)
					: XmlAttributeChecker.ERR_UNKNOWN_ATTRIBUTE;
			if (rc < 0) {
				return rc;
			}
		}
		for (String av : parts) {
			// レコードの外、複写をまたがない(-1)
			form.setFieldAttribute(new FieldAttribute(field, av), -1, -1);
		}
		return 0;
	}

	/**
	 * ページを終える。フォーム複写のあるフォームでは複写を 1 つ終え、最後の複写を終えたときに用紙を出力する。
	 */
	public int VrEndPage() {
		if (operator == null) {
			return ERR_STATE;
		}
		// With form copies, each call ends one copy, and the page is output only when the ended
		// count reaches the first form copy's nCount. For example, with nCount 3 the first two
		// calls return early and the third outputs the page.
		if (form.nFormCopyCnt > 0 && endFormCopy() < form.FormCopies[0].nCount) {
			return globalReturnCode < 0 ? globalReturnCode : driver.getGlobalReturnCode();
		}
		return pageOut();
	}

	/**
	 * フォーム複写を 1 つ終える: 複写番号を進め、複写の終わり(EOFC)の属性式を実行し、VrAttribute の属性を設定して、
	 * 複写の項目の出力データをその複写のものとして取っておく。属性式と VrAttribute の変更はその複写だけ。
	 *
	 * @return 終えた複写の数
	 */
	private int endFormCopy() {
		// The box and line counts are saved so they return to their values from before this copy's
		// formulas and attributes ran.
		int boxCount = form.nBoxCnt;
		int lineCount = form.nLineCnt;
		// Incremented first, so the EOFC formulas and the attribute processing see the new copy
		// number; the writer gets the zero-based index of the copy just ended.
		form.nFormCopyIdx++;
		if (formulaManager != null) {
			String name = form.FormCopies[0].original.getXmlName();
			formulaManager.confirmStatus(StatusInitializer.INIT_4_EXEC);
			formulaManager.signal("EOFC", name);
			formulaManager.executeToHits(formulaManager.hasHits("EOFC", name), "EOFC", name);
			formulaManager.signal(null);
		}
		attrManager.processFormCopyAttribute();
		writer.endFormCopy(form.nFormCopyIdx - 1);
		form.nBoxCnt = boxCount;
		form.nLineCnt = lineCount;
		// Parts changed by attributes are reset only after the writer has kept the copy's output
		// data.
		if (form.attrChanged) {
			form.resetGraphicObjects();
			form.attrChanged = false;
		}
		return form.nFormCopyIdx;
	}

	/**
	 * ページを出力する: 複写(用紙の printCount、最低 1)ごとに 1 ページ、出力データを文字にしてドライバに渡し、
	 * 出力データを消す。フォーム複写は埋まった複写だけを出す。
	 */
	private int pageOut() {
		// A missing FormInfo or an nPrintCnt of 0 or less still gives one page; nPrintCnt 3 gives
		// pages for copies 0, 1 and 2.
		int copies = Math.max(1, form.FormInfo != null ? form.FormInfo.nPrintCnt : 1);
		// 属性式が加える箱と線(paint、underline)はこのページだけ: ページの後で数を戻す
		int boxCount = form.nBoxCnt;
		int lineCount = form.nLineCnt;
		if (formulaManager != null) {
			// ページの終わり(EOPG)の属性式: 変更は executeAttrFormulaChanges で項目に適用される
			formulaManager.confirmStatus(StatusInitializer.INIT_4_EXEC);
			formulaManager.signal("EOPG", "");
			formulaManager.executeToHits(formulaManager.hasHits("EOPG", ""), "EOPG", "");
			formulaManager.signal(null);
		}
		form.processAttribute();
		// The finally block restores the wrapper even when painting throws, so each copy starts
		// from the same page state.
		for (int copy = 0; copy < copies; copy++) {
			wrapper.setupPage();
			try {
				writer.addFormCopyTexts();
				writer.addChartRowData(wrapper);
				wrapper.setupPrintPage(copy, driver, copy, null);
				writer.addFieldTexts();
				operator.onPageStart(form);
				operator.pageOut(copy);
				operator.onPageEnd();
			} finally {
				wrapper.restorePrintPage();
				wrapper.restorePage();
			}
		}
		// Values are cleared only after the loop, so every copy prints the same data.
		writer.clearValues();
		// Resetting the copy index lets the next page fill form copies from zero.
		form.nFormCopyIdx = 0;
		form.nBoxCnt = boxCount;
		form.nLineCnt = lineCount;
		// 属性の変更はこのページだけ(Attribute.Scope 1 のとき部品を元に戻す、0 なら残す)
		if (form.attrChanged) {
			form.resetGraphicObjects();
			form.attrChanged = false;
		}
		return globalReturnCode < 0 ? globalReturnCode : driver.getGlobalReturnCode();
	}

	/**
	 * ジョブを終え、出力を書き出す
	 */
	public int VrQuit() {
		if (operator == null) {
			return ERR_STATE;
		}
		// 埋まった複写が用紙に満たなければ、その用紙を出す
		if (form.nFormCopyIdx > 0) {
			pageOut();
		}
		operator.endDocument();
		operator.endJob();
		operator.quitPrinter();
		// Clearing the operator makes later VrEndPage and VrQuit calls return ERR_STATE.
		operator = null;
		return globalReturnCode < 0 ? globalReturnCode : driver.getGlobalReturnCode();
	}

	public FormInfo getFormInfo() {
		return form;
	}

	public PrintDriverWrapper getDataController() {
		return dataController;
	}

	public UnicodeCharacter getUnicodeCharacter() {
		// Before any form is set the writer is null, so the driver's character helper is used.
		return writer != null ? writer.unicodeCharacter : driver.getUnicodeCharacter();
	}

	public ClusteredStringBuilder getClusteredStringBuilder() {
		return clusteredStringBuilder;
	}

	/**
	 * デバッグログ: 書式 text に args を埋めて(java.text.MessageFormat)レベル level で書く
	 */
	public void VrDebugPrint(String text, int level, Object[] args) {
		if (debug != null) {
			// MessageFormat runs only when args is given; with null args the text is written as
			// is, so braces and quotes in it aren't parsed.
			debug.debugPrint(args == null ? text : java.text.MessageFormat.format(text, args), level);
		}
	}

	public void VrDebugPrint(Throwable t, int level) {
		if (debug != null) {
			debug.debugPrint(t, level);
		}
	}

	/**
	 * ジョブの処理結果を設定する
	 *
	 * @param code 処理結果
	 * @param accessable true なら、すでにエラーが記録されていても上書きする
	 */
	public void setGlobalReturnCode(int code, boolean accessable) {
		// A stored negative code stays unless accessable is true, while a stored zero or positive
		// code is always replaced; for example, stored -5 and a new 0 without accessable keeps -5.
		if (accessable || globalReturnCode >= 0) {
			globalReturnCode = code;
		}
	}

	/**
	 * 属性式の変更(ATST などの行)を出力中のフォームの項目に適用する
	 *
	 * @param cmd 変更の命令(ATST, ATSN, ...)
	 * @param item "(項目名)"
	 * @param rpIdx 繰り返し番号(0 は繰り返しなし)
	 * @param changes "('_属性=値',...)"
	 */
	public void executeAttrFormulaChanges(String cmd, String item, int rpIdx, String changes) {
		// Any command other than ATSN is applied as ATST, and rpIdx is passed as text among the
		// command arguments.
		int cmdIdx = cmd.equals("ATSN") ? FormulaDef.CmdATSN : FormulaDef.CmdATST;
		formulaManager.applyToCurrent(cmdIdx, new String[] { cmd, item, Integer.toString(rpIdx), changes }, false);
	}
}
