/*
 * Compiles the attribute formulas of form items, runs them at the end of each print command, and
 * turns their results into change lines that are later applied back to the current items.
 * compileAll compiles every entry of candsOfComp into rstCompile, keyed by item name, and then
 * drops items whose references form a cycle. For each command, hasHits/pickHits select the target
 * items, executeToHits orders them so that referenced items run first, and execute1..3 record
 * every changed result as a ComoutLine. signal(null) at the end of the command hands those lines
 * to the controller, and applyToCurrent parses one change line and applies it. The fields curCmd,
 * curUpper, curItem, curRpNo and curProc hold the current position, and every key builder reads
 * them, so they must be set before those builders run. Changes that concern frames under EORD take
 * a parallel EOFR path with their own maps, lists and flags.
 */
package jp.co.cybelio.formula;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.cybelio.calculate.Calculate;
import jp.co.cybelio.calculate.IFOperand;
import jp.co.cybelio.calculate.Operand;
import jp.co.cybelio.calculate.Operation;
import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropBarcode;
import jp.co.cybelio.component.BasicPropBitmap;
import jp.co.cybelio.component.BasicPropBox;
import jp.co.cybelio.component.BasicPropField;
import jp.co.cybelio.component.BasicPropFormCopy;
import jp.co.cybelio.component.BasicPropGS1DataBar;
import jp.co.cybelio.component.BasicPropLine;
import jp.co.cybelio.component.BasicPropRecord;
import jp.co.cybelio.component.BasicPropSubForm;
import jp.co.cybelio.component.XmlProperties;
import jp.co.cybelio.util.ClusteredStringBuilder;
import jp.co.cybelio.vfreport.AttrOperator;
import jp.co.cybelio.vfreport.BundleField;
import jp.co.cybelio.vfreport.FieldData;
import jp.co.cybelio.vfreport.FormInfo;
import jp.co.cybelio.vfreport.ItemData;
import jp.co.cybelio.vfreport.RDSPOOL;
import jp.co.cybelio.vfreport.RectPoint;
import jp.co.cybelio.vfreport.SubForm;
import jp.co.cybelio.vfreport.VR32MAIN;
import jp.co.cybelio.vfreport.VfrPrintDriver;
import jp.co.cybelio.vfreport.VfrPrinter;
import jp.co.cybelio.vfreport.XmlFormInfo;

/**
 * 属性式の コンパイル・実行・適用を管理するクラス。<br>
 *
 */
public class AttrFormulaManager {
	
// Static members
	
// Constants
	public static final String cvsid = "$Revision: 8.13 $";
	
	/**
	 * Value that confirmCurrentProp stores in curExecStatus before a run. createExecStatusStr
	 * prints an error count only when the status is above this.
	 */
	public static final int EXEC_ERROR_NONE = 0;
	
	/**
	 * These three values are stored in curProc while compiling, executing or applying.
	 * isAttrFormulasCompiling and isAttrFormulasExecuting compare against them, and the phases set
	 * curProc back to null when they finish normally.
	 */
	public static final String PROC_COMPILE = "compiling";
	public static final String PROC_EXECUTE = "executing";
	public static final String PROC_APPLY = "applying";
	
// Instance members
	
// Variables
	
	// Controllerへの参照
	private VR32MAIN attrController;
	
	// 印字制御を行うオブジェクト
	private VfrPrinter center;
	
	// プロパティ情報を保持する
	private FormulaProps props;
	
	// 属性式・旧属性変更の有無（一度trueと判断されたら保持する）
	private boolean hasAttrFormula;
	/**
	 * Sticky like hasAttrFormula: hasOldAttrChange() stores only a positive answer from the form,
	 * so a later form query is skipped once it is true.
	 */
	private boolean hasOldAttrChange;
	
	/**
	 * In this class these two flags are only stored and returned through their accessors.
	 */
	private boolean isNeedSplitReference;
	private boolean isNeedReSplit;

	// データが出力されたSubForm名
	private Set<String> dataOutputedSubForms;
	
	// 現在処理中頁の帰属フォーム頁番号
	private int pageOfFormNo;
	
	// カレント情報保持
	private Object curForm;
	/**
	 * Can hold an AbstractBasicProperties, an XmlProperties or an ItemData. takeItemProp and
	 * takeItemData turn each of these into the view a caller needs, and the key builders read the
	 * item name from it through detector.getItemName.
	 */
	private Object curItem;
	private String curProc;
	private String curCmd;
	private String curUpper;
	/**
	 * 0 means the item is not a repeat; otherwise it is the 1-based repeat number. It becomes part
	 * of every exec, confirmed and current key, and it chooses ATST (0) or ATSN (other values) in
	 * the change lines.
	 */
	private int curRpNo;
	
	// 実行時のエラー状態
	private int curExecStatus;
	
	// コンパイル結果にOperandが存在するか
	private boolean isOperandExist;
	
	// 状態初期化を行う
	private StatusInitializer initer;

	/**
	 * When true, pickHits2 variants accept candidates that have no compile result, applyToCurrent
	 * opens and closes its own EOFR command, apply1 may suspend frame changes, and the refItems
	 * checks compile on demand.
	 */
	private boolean fromRD;

// Components
	
	private AttrResolver resolver;
	/**
	 * resolver, detector, operator, compiler and invoker are not set by the constructor. They must
	 * be injected through their setters before compileAll, executeToHits or applyToCurrent,
	 * because almost every method dereferences them.
	 */
	private AttrDetector detector;
	private AttrOperator operator;
	
	// 属性式をコンパイルする
	private Calculate compiler;
	
	// 属性式を実行させる
	private AttrFormulaInvoker invoker;
	
	// 項目名(大文字)と項目の対応
	private Map<String, AbstractBasicProperties> items;
	
// Work
	
	// 属性式コンパイルの対象となる項目一覧
	private List<AbstractBasicProperties> candsOfComp;
	/**
	 * Only stored and returned through getCandsOfSplit/setCandsOfSplit in this class.
	 */
	private List<AbstractBasicProperties> candsOfSplit;
	// 属性式実行対象の親項目一覧
	private Map<String, AbstractBasicProperties> evolveRoots;
	
	// 属性式の中から参照されている項目一覧
	private Map<String, AbstractBasicProperties> refItems;
	// 属性式の中から参照されている変数
	private Set<String> refVars;
	// コンパイル結果のOperandを項目名に紐づけて保持する
	private Map<String, List<Operand>> rstCompile;
	
	/**
	 * Only stored and returned through its accessors in this class.
	 */
	private Map<String, Object> refDatas;
	// 変更情報をComout形式で保持するリスト
	private List<ComoutLine> rstComouts;
	// 変更された現在位置項目
	private Map<String, Object> rstCurrents;
	// 変更情報を保持するマップ
	private Map<String, Object[]> rstChanges;
	
	// EOFM処理が完了したかどうか
	private boolean isEOFMdone;
	
	// ページリセットフラグ
	private boolean isNeedPageReset;
	
	// 変更前の原形を保持する（キー：decideConfirmedKey()の戻り値）
	private Map<String, BeforeChangeItem> confirmedOriginals;
	
	// フレームデータのマップ一覧
	private ArrayList<Map<Integer, BasicPropBox>> frameMapList;
	
	/**
	 * fillingRecord makes EORD select only the extend-direction lines of the record's SubForm.
	 * inExtendRecord narrows pickHits2(upper) to records, fields, barcodes, lines and bitmaps
	 * whose bmpKind is not 0.
	 */
	private boolean fillingRecord;
	private boolean inExtendRecord;
	
	/**
	 * While true, setOffsetOfRecOutNo leaves offsetOfRecOutNo unchanged.
	 * setAvoidChangeOffsetOfRecOutNo toggles it.
	 */
	private boolean fAvoidOffsetChange;
	
	/**
	 * Stored and returned through accessors only.
	 */
	private int nullOutRecDataNo;
	
	/**
	 * Plain counters with accessors. Only the output-number offset is guarded by
	 * fAvoidOffsetChange.
	 */
	private int offsetOfRecDataNo;
	private int offsetOfRecOutNo;
	
	/**
	 * Set through setNeedRestore and read back through isNeedRestore. restoreItems4FormCopy does
	 * not consult it.
	 */
	private boolean isNeedRestore;
	//　キー：項目名と複写番号
	//　値  ：復元する原形
	private Map<String, Object> restoreItems;
	
	// 属性Comout式格納リスト
	private List<String> storedComouts;
	
	// 属性Comout式格納リスト処理中フラグ
	private boolean isRunningStoredComouts;
	
	// 属性Comout式格納リストへの追加中フラグ
	private boolean isAcceptingStoredComouts;
	
	/**
	 * Used together with idxInitedUnderTheDirectSubForm. setLinkSubfInitilialized(false) resets
	 * the index to -1, and isLinkSubfInitilialized(uppNo) is true only when the flag is set and
	 * the stored index is below uppNo.
	 */
	private boolean isLinkSubfInitialized;
	private int idxInitedUnderTheDirectSubForm;
	private boolean isSelfLinkFieldExist;
	private boolean isLinkSubFormExist;	

	// 一括データの管理
	private BundleManager bundleMgr;
	// 現在適用中のcomout文字列
	private String bundleChangeStr;
	// 現在の一括データ項目
	private BundleField curBundleField;
	// 同上の添字
	private Integer curBdFieldIdx;
	
	/**
	 * Created on demand by getLastRecInfo(false). checkSpaceVsData and judgeAlnkLastRow read this
	 * field directly, so one of the getters or setLastRecInfo must have filled it first.
	 */
	private LastRecordInfo lastRecInfo = null;
	
	// EORMを実行中か否か
	private boolean isRunningEORM = false;
	
	/**
	 * rstSpecifyWidth and rstSpecifyNum are created on first access through their getters, which
	 * both the register and the pick methods use.
	 */
	private Map<String, String> rstSpecifyWidth;
	
	private Map<String, List<SpecifyNumInfo>> rstSpecifyNum;
	
	/**
	 * Keyed by decideCurrentKey(rdx) of the frame's item. Filled by putAtFrToRecFrames.
	 */
	private Map<String, RecordFrameInfo> recFrames;
	
	// フォーム複写用参照データ
	private Map<String, Object> refDatas4fc;
	// フォーム複写用SubForm範囲（キー：decideFormCopySubfRectKey()の戻り値）
	private Map<String, RectPoint> subfRects4fc;
	
	/**
	 * refGvars4SuperMode and isExistRefGvar are only stored and returned through accessors here.
	 */
	private Map<String, Object> refGvars4SuperMode;
	
	private boolean isExistRefGvar;
	
	// 明細レコードが複数存在するか（未判定時はnull）
	private Boolean isExistPluralDetailRec;
	
	// rstChangesのEOFR用
	private Map<String, Object[]> rstChanges4eofr;
	
	// ComoutLineを保持するリスト(EOFR用)
	private List<ComoutLine> rstComouts4eofr;
	
	// 属性Comout式格納リスト(EOFR用)
	private List<String> storedComouts4eofr;
	
	// EOFR実行中フラグ
	private boolean isRunningEOFR;
	
	// 属性Comout式格納リスト(EOFR用)への追加中フラグ
	private boolean isAcceptingStoredComouts4eofr;
	
	// EOFR適用時の親レコード情報
	private String eofrParentNm;
	/**
	 * Set only as a pair through setEOFRinfo. When both it and eofrParentNm are non-null,
	 * confirmCurrentProp looks the item up in EOFR mode under that parent record row.
	 */
	private Integer eofrRecNo;

	// 現在の明細行番号
	private Integer curRecNo;
	
	// 適用を中断したか否か
	private boolean suspendedApply;
	/**
	 * One entry per change in the current applyToCurrent call, true where rescueChange4eofr
	 * postponed the change. The array is nulled after the apply is logged or when no current is
	 * found.
	 */
	private Boolean[] suspendedApplys;

	// 現在位置が見つからなかったか
	private boolean curNotFound;	

// Inner class
	
	// Comout変更情報保持クラス
	protected class ComoutLine {
		/**
		 * ATST for an item that is not a repeat, ATSN when rpIdx names a repeat. The value is
		 * chosen from curRpNo when the line is built.
		 */
		public String cmd; // ATST・ATSN
		/**
		 * item holds the parenthesised, escaped name from createItemNameStr. changes holds the
		 * parenthesised list from createChangesStr.
		 */
		public String item;
		public int rpIdx;
		public String changes;
		
		/**
		 * Filled only by remainComouts4eofr. releaseComouts4eofr passes them to setEOFRinfo so the
		 * change is resolved against that parent row.
		 */
		public String parentName; //EOFR用呼び出し元レコード名
		public Integer recNo; //EOFR用呼び出し元レコード行
	}

	
// Constructor
	
	public AttrFormulaManager(VR32MAIN controller) {
		
		// A null controller is rejected at once, since logging, properties and the form all come
		// from it.
		if(controller == null) throw new FormulaException(-705,
				"VR32MAIN is null.");
		
		// The controller must be stored before outLog is called just below, because outLog
		// delegates to it. The properties wrapper reads controller.prop.
		this.setAttrController(controller);
		this.setProps(new FormulaProps(controller.prop));
		outLog("{0}", 2, new Object[] {props.createPropStr()});
		
		// The initializer receives this manager, so it is created only after the controller and
		// props are in place.
		this.initer = new StatusInitializer(this);
		this.hasAttrFormula = false;
		this.hasOldAttrChange = false;
	}
	
// Methods
	
	/**
	 * 状態を初期化する。<br>
	 * 
	 * @param cmdIdx
	 */
	public void confirmStatus(int cmdIdx) {
		
		// Same as confirmStatus(cmdIdx, false).
		confirmStatus(cmdIdx, false);
	}
	
	/**
	 * 状態を初期化する。<br>
	 * 
	 * @param cmdIdx
	 * @param reset
	 */
	public void confirmStatus(int cmdIdx, boolean reset) {
		
		// A failure in the initializer does not propagate. It is logged and the controller's
		// global return code is set to -65.
		try {
			initer.initialize(cmdIdx, reset);
		} catch(Exception e) {
			String desc = outException(e);
			outLog("***** Exception occured. "
					+ "describe=[{0}]", 1, new Object[] {desc});
			if(props.traceException) outLog(e, 1);
			attrController.setGlobalReturnCode(-65, true);
		}
		
	}
	
	/**
	 * Controllerのロギングメソッドを呼び出す。<br>
	 * 
	 */
	public void outLog(String text, int level, Object[] args) {
		
		attrController.VrDebugPrint(text, level, args);
	}
	
	/**
	 * Controllerのロギングメソッドを呼び出す。<br>
	 * 
	 */
	public void outLog(Throwable t, int level) {
		
		attrController.VrDebugPrint(t, level);
	}
	
	/**
	 * 引数のExceptionの状態を見て、文字列化して返す。<br>
	 * 
	 */
	public static String outException(Exception e) {
		
		// A FormulaException that is not a FormulaArgException gives "msg=[...]", plus ",
		// ex=[...]" when it wraps a target exception. Any other exception gives "ex=[toString]",
		// and null gives an empty string.
		StringBuilder sb = new StringBuilder();
		
		if(e instanceof FormulaException
				&& !(e instanceof FormulaArgException)) {
			FormulaException fe = ((FormulaException) e);
			sb.append("msg=[" + e.getMessage() + "]");
			if(fe.getTargetException() != null) {
				sb.append(", ex=[" + fe.getTargetException() + "]");
			}
		} else if(e != null) {
			sb.append("ex=[" + e + "]");
		}
		
		return sb.toString();
	}
	
	/**
	 * 指定Exception内のStackTraceのうち
	 * 指定深度までの情報を文字列化し返す。<br>
	 * 
	 */
	public static String outExceptionWithDepth(Exception e, int depth) {
		
		// Appends at most depth stack frames after the exception text, joined by " <- ". Example:
		// depth 2 with five frames gives "ex @ f0 <- f1". A depth of 0 or less gives only the
		// exception text.
		StringBuilder sb = new StringBuilder();
		
		if(e != null) {
			sb.append(e.toString());
			
			StackTraceElement[] stEArray = e.getStackTrace();
			if(stEArray != null) {
				int size = Math.min(stEArray.length, depth);
				if(size > 0) {
					sb.append(" @ ");
				}
				for(int i = 0; i < size; i++) {
					sb.append(stEArray[i]);
					if(i < size - 1) {
						sb.append(" <- ");
					}
				}
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * itemオブジェクトからBasicPropertiesを取り出し、返す。<br>
	 * 
	 */
	public AbstractBasicProperties takeItemProp(Object curItem) {
		
		// Properties objects are returned as they are and an ItemData gives its original. Any
		// other object, including null, gives null.
		AbstractBasicProperties itemProp = null;
		
		if(curItem instanceof AbstractBasicProperties) {
			itemProp = (AbstractBasicProperties) curItem;
		} else if(curItem instanceof XmlProperties) {
			itemProp = (AbstractBasicProperties) curItem;
		} else if(curItem instanceof ItemData) {
			itemProp = ((ItemData) curItem).original;
		}
		
		return itemProp;
	}
	
	/**
	 * 変換後プロパティを返す。
	 * 
	 */
	public AbstractBasicProperties convertToProp(Object curItem) {
		
		return convertToProp(curItem, false);
	}
	
	/**
	 * 変換後プロパティを返す。
	 * 
	 */
	public AbstractBasicProperties convertToProp(Object curItem,
			boolean useExecMgr) {
		
		// Works on getClone(true) of the item's properties. When the detector marks the item as
		// frm-convertible and it is an ItemData, curForm must be an XmlFormInfo, which rewrites
		// the copy in the old style. With useExecMgr the copy gets this manager as its exec
		// manager.
		AbstractBasicProperties result =
			takeItemProp(curItem).getClone(true);
		
		if(detector.isFrmConvertible(curItem)
				&& curItem instanceof ItemData) {
			((XmlFormInfo) curForm).setPropertyAsOldStyle(result, (ItemData) curItem);
		}
		
		if(useExecMgr) result.setExecMgr(this);
		
		return result;
	}
	
	/**
	 * itemオブジェクトからItemDataを取り出し、返す。<br>
	 * 
	 */
	public ItemData takeItemData(Object curItem) {
		
		ItemData itemData = null;
		
		if(curItem instanceof AbstractBasicProperties) {
			// For property objects, the converted field is returned as the ItemData. An ItemData
			// is returned as it is, and other objects give null.
			itemData = (ItemData) ((AbstractBasicProperties) curItem).converted;
		} else if(curItem instanceof XmlProperties) {
			itemData = (ItemData) ((AbstractBasicProperties) curItem).converted;
		} else if(curItem instanceof ItemData) {
			itemData = (ItemData) curItem;
		}
		
		return itemData;
	}
	
	/**
	 * itemをItemDataに変換して返す。<br>
	 * 
	 */
	public ItemData convertToItem(Object curItem) {
		
		return convertToItem(curItem, false);
	}
	
	/**
	 * itemをItemDataに変換して返す。<br>
	 * 
	 */
	public ItemData convertToItem(Object curItem, boolean useExecMgr) {
		
		ItemData itemData = null;
		
		// Returns null unless the detector marks the item as frm-convertible. Repeat items also
		// get repeat information on the base.
		if(detector.isFrmConvertible(curItem)) {
			itemData = operator.convertToItem(curItem, useExecMgr);
			if(detector.isRepeat(curItem)) {
				operator.setRepeatInfoToBase(itemData);
			}
			// For output targets (fields, barcodes, GS1 DataBars, bitmaps with bmpKind 1),
			// original is a getClone(false) that keeps the source's parent. Otherwise original is
			// rebuilt from the new ItemData through convertToProp.
			if(curItem instanceof AbstractBasicProperties
					&& isVrxOutTarget((AbstractBasicProperties) curItem)) {
				// 元のプロパティの複製をoriginalとして保持する
				itemData.original = ((AbstractBasicProperties) curItem).getClone(false);
				// 親プロパティは共有する
				itemData.original.parentProp = ((AbstractBasicProperties) curItem).parentProp;
			} else {
				itemData.original = convertToProp(itemData, false);
			}
		}
		
		return itemData;
	}
	
	/**
	 * itemからrepeatsを取り出す。<br>
	 * 
	 */
	public Object[] takeRepeats(Object curItem) {
		
		// Convertible items that are not FieldData take their repeats from convertedArray, all
		// others from repeat. takeRepeatItem and takeRepeatLength use the same choice, so indexes
		// and lengths always refer to the same array.
		Object[] result = null;
		ItemData data = takeItemData(curItem);
		boolean fd = (data != null && data instanceof FieldData);
		
		if(detector.isFrmConvertible(curItem) && !fd) {
			result = takeItemProp(curItem).convertedArray;
		} else {
			result = takeItemProp(curItem).repeat;
		}
		
		return result;
	}
	
	/**
	 * itemからrepeat内の項目を取り出す。<br>
	 * nRepeatは1始まりのため、添字は nRepeat-1 とする。
	 * 
	 */
	public Object takeRepeatItem(Object curItem, int nRepeat) {
		
		// nRepeat is 1-based. Zero or a negative value falls back to index 0, so nRepeat 3 reads
		// index 2 and nRepeat 0 reads index 0.
		Object result = null;
		int idx = 0;
		if(nRepeat > 0) {
			idx = nRepeat - 1;
		}
		
		ItemData data = takeItemData(curItem);
		boolean fd = (data != null && data instanceof FieldData);
		
		if(detector.isFrmConvertible(curItem) && !fd) {
			result = takeItemProp(curItem).convertedArray[idx];
		} else {
			result = takeItemProp(curItem).repeat[idx];
		}
		
		return result;
	}
	
	/**
	 * itemのrepeat数を返す。<br>
	 * 
	 */
	private int takeRepeatLength(Object curItem) {
		
		// executeToHits uses this as the bound of its repeat loop. Because the array choice
		// matches takeRepeatItem, the repeat numbers it passes stay in range.
		int result = 0;
		
		ItemData data = takeItemData(curItem);
		boolean fd = (data != null && data instanceof FieldData);
		
		if(detector.isFrmConvertible(curItem) && !fd) {
			result = takeItemProp(curItem).convertedArray.length;
		} else {
			result = takeItemProp(curItem).repeat.length;
		}
		
		return result;
	}
	
	/**
	 * 現在属性式のコンパイルを実行しているか。<br>
	 * 
	 */
	public boolean isAttrFormulasCompiling() {
		
		String proc = getCurProc();
		
		if(proc != null && proc.equals(PROC_COMPILE)) {
			return true;
		} else {
			return false;
		}
	}	
	
	/**
	 * 現在属性式の実行・適用を行っているか。<br>
	 * 
	 */
	public boolean isAttrFormulasExecuting() {
		
		// Unlike the compile check, this one also needs a current command, because execute and
		// apply always run inside a command opened by signal.
		String cmd = getCurCmd();
		String proc = getCurProc();
		
		if(cmd != null && proc != null
				&& (proc.equals(PROC_EXECUTE)
					|| proc.equals(PROC_APPLY))) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 現在属性制御を許可しない状態か判断し、結果を返す。<br>
	 * 
	 */
	public boolean isRestrictingAttrFormula() {
		
		// With no FormInfo on the controller this throws FormulaException -706 rather than
		// answering false.
		FormInfo form = attrController.getFormInfo();
		if(form != null) {
			return form.isRestrictingAttrFormula();
		} else {
			throw new FormulaException(-706,
					"form is null.(isRestrictingAttrFormula)");
		}
	}
	
	/**
	 * Copies the values of refItems into a list so the list-based hasAttrFormula can answer for
	 * the referenced items.
	 */
	private boolean hasAttrFormulaOnRefItems() {
		
		Iterator<Map.Entry<String, AbstractBasicProperties>> iterator =
			getRefItems().entrySet().iterator();
		List<AbstractBasicProperties> list =
			new ArrayList<AbstractBasicProperties>(getRefItems().size());
		while(iterator.hasNext()) {
			list.add(iterator.next().getValue());
		}
		
		return hasAttrFormula(list);
	}
	
	/**
	 * Null entries are skipped, and the first item that reports a formula ends the scan with true.
	 * An empty list gives false.
	 */
	private boolean hasAttrFormula(List<AbstractBasicProperties> list) {
		
		for(AbstractBasicProperties prop : list) {
			if(prop != null && prop.hasAttrFormula()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * セットされた属性式が存在するか判断し、結果を返す。<br>
	 * （一度存在すると判断した場合はその結果を返す）<br>
	 * 
	 */
	public boolean hasAttrFormula() {
		
		// avoidAll, and avoidFormCopy when the operator reports a form copy, are checked before
		// the cached flag, so they win even after a true has been cached. Only a positive answer
		// from the form is cached.
		if(props.avoidAll) {
			outLog("+++++ attrFormula avoided.", 2, null);
			return false;
		}

		if(props.avoidFormCopy && operator != null && operator.hasFormCopy) {
			outLog("+++++ attrFormula avoided(FormCopy).", 2, null);
			return false;
		}
		
		if(hasAttrFormula) return true;
		
		FormInfo form = attrController.getFormInfo();
		if(form != null) {
			boolean result = form.hasAttrFormula();
			if(result) setHasAttrFormula(result);
			return result;
		} else {
			throw new FormulaException(-706,
					"form is null.(hasAttrFormula)");
		}
	}
	
	/**
	 * 帳票に旧属性変更が含まれているか確認し、結果を返す。<br>
	 * 
	 */
	public boolean hasOldAttrChange() {
		
		if(hasOldAttrChange) return true;
		
		FormInfo form = attrController.getFormInfo();
		if(form != null) {
			boolean result = form.hasOldAttrChange();
			if(result) setHasOldAttrChange(result);
			return result;
		} else {
			throw new FormulaException(-706,
					"form is null.(hasOldAttrChange)");
		}
	}
	
	/**
	 * 現在のコマンドで属性式の実行対象となる項目一覧を返す。<br>
	 * （繰り返し処理中はnullを返す）
	 * 
	 */
	public List<AbstractBasicProperties> hasHits(String cmd, String upper) {
		
		// Gives null while the repeat record (EORD) or repeat SubForm (EOSF) named in the
		// properties is being processed. Otherwise pickHits decides, and it can also give null.
		if(isRwRepeatProcessing(cmd, upper)) {
			return null;
		}
		
		return pickHits(cmd, upper);
	}
	
	/**
	 * 現在の対象項目が明細配下にあるかを判断し結果を返す。<br>
	 * 
	 */
	public boolean isCurItemInRecord() {
		
		return isCurItemInRecord(false);
	}
	
	/**
	 * 現在の対象項目が明細配下にあるかを判断し結果を返す。<br>
	 * 
	 */
	public boolean isCurItemInRecord(boolean includeSubForm) {
		
		// A box that is a sub-property is judged by its parent's name. The walk climbs parentProp
		// from the resolved item. With includeSubForm, a line under a SubForm also counts when it
		// runs in that SubForm's extend direction.
		boolean result = false;
		AbstractBasicProperties itemProp = takeItemProp(curItem);
		String targetName = detector.getItemName(curItem);
		if(itemProp instanceof BasicPropBox
				&& itemProp.isSubProperty) {
			targetName = itemProp.parentProp.getXmlName();
		}
		AbstractBasicProperties ancestor = (AbstractBasicProperties) resolver.findItem(targetName);
		while(ancestor != null) {
			if(ancestor instanceof BasicPropRecord) {
				result = true;
				break;
			} else if(includeSubForm
					&& ancestor instanceof BasicPropSubForm
					&& itemProp instanceof BasicPropLine
					&& isExtendDirection((BasicPropSubForm) ancestor,
						(BasicPropLine) itemProp)){
				result = true;
				break;
			}
			ancestor = ancestor.parentProp;
		}
		
		return result;
	}
	
	/**
	 * 現在の対象項目が明細レコード配下にあるかを判断し結果を返す。<br>
	 * 
	 */
	protected boolean isCurItemInDataRecord() {
		
		// Stops at the first record ancestor and answers true only when that record has type 0. A
		// nearer record of another type ends the walk with false.
		boolean result = false;
		AbstractBasicProperties itemProp = takeItemProp(curItem);
		String targetName = detector.getItemName(curItem);
		if(itemProp instanceof BasicPropBox
				&& itemProp.isSubProperty) {
			targetName = itemProp.parentProp.getXmlName();
		}
		itemProp = (AbstractBasicProperties) resolver.findItem(targetName);
		while(itemProp != null) {
			if(itemProp instanceof BasicPropRecord) {
				if(((BasicPropRecord) itemProp).type == 0) {
					result = true;
				}
				break;
			}
			itemProp = itemProp.parentProp;
		}
		
		return result;
	}
	
	/**
	 * 現在の対象項目がSubFormの配下にあるかを判断し結果を返す。<br>
	 * 
	 */
	protected boolean isCurItemInSubForm() {
		
		// True when any ancestor of the resolved item, the item itself included, is a SubForm.
		// Sub-property boxes are judged by their parent.
		AbstractBasicProperties itemProp = takeItemProp(curItem);
		String targetName = detector.getItemName(curItem);
		if(itemProp instanceof BasicPropBox
				&& itemProp.isSubProperty) {
			targetName = itemProp.parentProp.getXmlName();
		}
		itemProp = (AbstractBasicProperties) resolver.findItem(targetName);
		
		boolean ret = false;
		AbstractBasicProperties ancestor = itemProp;
		while(ancestor != null) {
			if(ancestor instanceof BasicPropSubForm) {
				ret = true;
				break;
			}
			ancestor = ancestor.parentProp;
		}
		
		return ret;
	}
	
	/**
	 * 現在の対象項目がフォーム複写配下にあるかを判断し結果を返す。<br>
	 * 
	 */
	protected boolean isCurItemInFormCopy() {
		
		// Needs curForm to be a FormInfo with at least one FormCopies entry. Only the first form
		// copy's name is compared, through detector.isFamily.
		String copyXmlName = ((FormInfo) curForm).FormCopies[0].original.getXmlName();
		AbstractBasicProperties itemProp = takeItemProp(curItem);
		String targetName = detector.getItemName(curItem);
		if(itemProp instanceof BasicPropBox
				&& itemProp.isSubProperty) {
			targetName = itemProp.parentProp.getXmlName();
		}
		
		if(detector.isFamily(targetName, copyXmlName)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * コマンドの開始・終了を通知する。
	 * 
	 */
	public void signal(String cmd) {
		signal(cmd, null);
	}
	
	/**
	 * コマンドの開始・終了を通知する。
	 * （cmdがnullの場合は終了）
	 * 
	 */
	public void signal(String cmd, String upper) {
		
		// On a start, results from before are cleared. On an end, EOFM marks isEOFMdone and EOPG
		// clears it; pickHits reads the flag to skip EOPG after EOFM when SubForms exist. An end
		// call needs a non-null curCmd.
		if(cmd != null) {
			// 開始：実行結果をクリア
			initer.resetExecResults();
		} else {
			// 終了
			if(curCmd.equals("EOFM")) {
				isEOFMdone = true;
			} else if(curCmd.equals("EOPG")){
				isEOFMdone = false;
			}
			// The lines collected during the command are released before the results are reset.
			// curCmd and curUpper are overwritten only afterwards, so the release still runs under
			// the command that is ending.
			releaseComouts();
			initer.resetExecResults();
		}
		
		this.curCmd = cmd;
		this.curUpper = upper;
	}
	
	/**
	 * コンパイルを実行するメソッド。<br>
	 * 
	 */
	public void compileAll() {
		
		// An empty or missing candidate list still goes through afterProcessOfCompile, so
		// rstCompile becomes an empty map and the status reset runs. Exceptions are logged, and
		// curProc returns to null in every case.
		curProc = PROC_COMPILE;
		List<AbstractBasicProperties> items = candsOfComp;
		Map<String, List<Operand>> dstCompile = new HashMap<String, List<Operand>>();
		
		if(items == null || items.size() == 0) {
			afterProcessOfCompile(dstCompile, true);
			return;
		}
		
		try {
			for(AbstractBasicProperties item : items) {
				// compile2 and the hierarchy check read the current item's name from curItem, so
				// it must point at the candidate before compile1 runs.
				this.curItem = item;
				List<Operand> mcolls = compile1(item);
				// Only non-empty results are stored. rstCompile.get(name) == null therefore means
				// the item has no usable compiled formula, and the pickHits2 variants rely on
				// that.
				if(mcolls != null && mcolls.size() > 0) {
					dstCompile.put(item.getXmlName(), mcolls);
				}
			}
			
			// The result is stored and the status reset (reset(4)) runs before the cycle check. A
			// removal then calls afterProcessOfCompile again without reset, so the reset runs only
			// once.
			afterProcessOfCompile(dstCompile, true);
			
			checkCircularReference(dstCompile);
			
		} catch(Exception e) {
			outLog("***** Exception occured. "
					+ "proc=[{0}], describe=[{1}]",
					1, new Object[] {
						this.curProc, outException(e)
					});
			if(props.traceException) outLog(e, 1);
		}
		
		curProc = null;
	}
	
	/**
	 * 項目の属性式をコンパイルするメソッド。<br>
	 * 
	 */
	private List<Operand> compile1(AbstractBasicProperties item) {
		
		// texts comes from getAttrFormulas. An empty or null list gives an empty result, and
		// compile2 catches the failure of each single formula, so one bad formula does not stop
		// the rest of the item.
		List<Operand> mcolls = new ArrayList<Operand>();
		
		try {
			List<String> texts = (List<String>) item.getAttrFormulas();
			
			if(texts == null || texts.size() == 0) {
				return mcolls;
			}
			
			for(String text : texts) {
				Operand result = compile2(text);
				if(result != null) mcolls.add(result);
			}
		} catch(Exception e) {
			outLog("***** Exception occured. "
					+ "item=[{0}], describe=[{1}]", 1,
					new Object[] {
						item.getXmlName(), outException(e)
					});
			if(props.traceException) outLog(e, 1);
		}
		
		return mcolls;
	}
	
	/**
	 * 属性式のCompileを実行するメソッド。
	 * （例外キャッチ）<br>
	 * 
	 */
	private Operand compile2(String attrFormula) {
		
		// isOperandExist becomes true as soon as any formula compiles to a non-null operand. A
		// failure is logged, and when scriptErrorMode is at least 1 it also sets the global return
		// code to -66.
		String itemName = detector.getItemName(curItem);
		Operand result = null;
		
		try {
			result = compile3(itemName, attrFormula);
			if(result != null) isOperandExist = true;
			
			outLog("  ----- compile done. "
					+ "item=[{0}], formula=[{1}]", 2,
					new Object[] {
						itemName, attrFormula
					});
		} catch(Exception e) {
			outLog("  ***** compile error. item=[{0}], "
					+ "formula=[{1}], describe=[{2}]", 1,
					new Object[] {
						itemName, attrFormula, outException(e)
					});
			if(props.traceException) outLog(e, 1);
			
			if(props.scriptErrorMode >= 1) {
				attrController.setGlobalReturnCode(-66, true);
			}
		}
		
		return result;
	}
	
	/**
	 * 属性式のCompileを実行するメソッド。<br>
	 * 
	 */
	private Operand compile3(String itemName, String attrFormula)
		throws Exception {
		
		// A compiled formula must report isNull(), meaning it returns no value as a whole;
		// otherwise it is rejected with -716 and the type id. It must then pass checkHierarchy, or
		// it fails with -717 naming both items.
		Operand mcoll = compiler.compile(attrFormula, resolver);
		if(mcoll != null) {
			if(!mcoll.isNull()) {
				throw new FormulaException(-716,
						"Illegal attr formula \uff1a ReturnType="
							+ mcoll.getTypeId());
			}
			String illegalItem = checkHierarchy(mcoll);
			if(illegalItem != null && illegalItem.length() > 0) {
				throw new FormulaException(-717,
						"Illegal attr formula \uff1a Reference another hierarchy. from=["
							+ itemName + "] to=[" + illegalItem + "]");
			}
		}
		
		return mcoll;
	}
	
	/**
	 * 属性式内の参照項目が別階層を参照していないかの確認を行う。<br>
	 * 別階層を参照している場合はその項目名を、そうでない場合はnullを返す。<br>
	 * 
	 */
	private String checkHierarchy(Operand mcoll) {
		
		// Walks the operands depth first and returns the first referenced item the current item
		// may not reach, or null. Top-level items, which have no parent, pass at once because
		// their parent name is empty.
		String itemName = detector.getItemName(resolver.getCurItem());
		AbstractBasicProperties curItemProp
			= takeItemProp(resolver.getCurItem());
		
		Operand[] operands = mcoll.getArguments();
		int cnt = operands == null ? 0 : operands.length;
		
		for(int i = 0; i < cnt; i++) {
			Operand operand = operands[i];
			if(operand == null) continue;
			
			// The test goes through Object so that instanceof compiles whatever the declared
			// relation between Operand and Operation.
			if(((Object) operand) instanceof Operation) {
				String operationResult = checkHierarchy(operand);
				if(operationResult != null) return operationResult;
			}
			if(operand.isItem()) {
				AbstractBasicProperties referProp = takeItemProp(resolver.getItemSource(operand));
				AbstractBasicProperties parent = referProp.parentProp;
				String refPropPrntName = parent != null ? parent.getXmlName() : "";
				// A referenced repeat item is allowed only when the current item is a repeat of
				// the same repeat group (same repeatprop name). Any other reference to a repeat
				// fails at once.
				if(detector.isRepeat(referProp)) {
					if(detector.isRepeat(curItemProp)) {
						AbstractBasicProperties curItemRp = curItemProp.repeatprop;
						AbstractBasicProperties referRp = referProp.repeatprop;
						// 同じ繰り返しに属する項目同士は参照可
						if(curItemRp != null
								&& referRp != null
								&& curItemRp.getXmlName().equals(referRp.getXmlName())) {
							continue;
						}
					}
					return referProp.getXmlName();
				}
				
				// A record may reach its own direct children without the family check. A SubForm
				// may do the same except for child records. Every other kind of item is always
				// checked.
				boolean needCheck;
				if(curItemProp instanceof BasicPropRecord) {
					needCheck = !refPropPrntName.equals(itemName);
				} else if(curItemProp instanceof BasicPropSubForm) {
					needCheck = referProp instanceof BasicPropRecord
							|| !refPropPrntName.equals(itemName);
				} else {
					needCheck = true;
				}
				
				// The check fails when the current item has no parent, when its parent is not in
				// the family of the referenced item's parent, or, for references that are not
				// SubForms, when the detector does not find the two items lineal.
				if(refPropPrntName.length() != 0 && needCheck) {
					if(curItemProp.parentProp == null) {
						return referProp.getXmlName();
					}
					String grandparent = curItemProp.parentProp.getXmlName();
					if(!detector.isFamily(grandparent, refPropPrntName)) {
						return referProp.getXmlName();
					}
					if(!(referProp instanceof BasicPropSubForm)
							&& !detector.isLineal(curItemProp, referProp)) {
						return referProp.getXmlName();
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * 属性式間の参照が循環していないかの確認を行い、
	 * 循環している項目の属性式を除外する。<br>
	 * 
	 */
	private void checkCircularReference(Map<String, List<Operand>> compiled) {
		// Two or more names mark a cycle; self references never appear because createRefListInOp
		// drops them. circularsRemove edits the same map that afterProcessOfCompile already
		// stored, so rstCompile shrinks in place. An emptied map clears the formula flag on both
		// this manager and the form.
		String[] circulars = checkCircular1(compiled);
		if(circulars.length >= 2) {
			Map<String, List<Operand>> fixed = circularsRemove(compiled, circulars);
			if(fixed.size() == 0) {
				setHasAttrFormula(false);
				((FormInfo) curForm).setHasAttrFormula(false);
			}
			afterProcessOfCompile(fixed, false);
		}
	}
	
	/**
	 * 参照関係が循環している項目名の一覧を返す。<br>
	 * 
	 */
	private String[] checkCircular1(Map<String, List<Operand>> operands) {
		
		// When no referenced item has a formula of its own, no cycle is possible and an empty
		// array is returned without building the reference map.
		Set<String> causes = new HashSet<String>();
		
		if(!hasAttrFormulaOnRefItems()) {
			return new String[0];
		}
		
		Map<String, List<String>> opxrefs = createOpRefMap(operands);
		Iterator<Map.Entry<String, AbstractBasicProperties>> iterator =
			getRefItems().entrySet().iterator();
		while(iterator.hasNext()) {
			// refItems keys are upper-cased, so each key is resolved back to the item's own name,
			// which is how opxrefs is keyed. A depth-first walk then starts from every referenced
			// item that has references.
			String focus = detector.getItemName(
					resolver.findItem(iterator.next().getKey()));
			List<String> people = opxrefs.get(focus);
			if(people != null && people.size() != 0) {
				List<String> relation = new ArrayList<String>();
				relation.add(focus);
				checkCircular2(relation, people, opxrefs, causes);
			}
		}
		
		return causes.toArray(new String[0]);
	}
	
	/**
	 * Depth-first walk along the reference map, with myParents as the current path. When a name
	 * already on the path comes up again, the path from its end back to that name is added to
	 * causes. Example: A→B, B→C, C→A gives the path [A,B,C], and C, B, A are recorded. The first
	 * cycle found ends this walk.
	 */
	private boolean checkCircular2(List<String> myParents, List<String> people,
			Map<String, List<String>> opxrefs, Set<String> causes) {
		
		int size = people != null ? people.size() : 0;
		for(int i = 0; i < size; i++) {
			String person = people.get(i);
			if(person == null || person.length() == 0) continue;
			
			if(myParents.contains(person)) {
				// 循環を構成する項目を記録する
				for(int pTracer = myParents.size() - 1; pTracer >= 0; pTracer--) {
					String the = myParents.get(pTracer);
					causes.add(the);
					if(the.equals(person)) break;
				}
				return true;
			} else {
				List<String> nextPeople = opxrefs.get(person);
				if(nextPeople != null && nextPeople.size() != 0) {
					// myParents is shared, so the name is taken off the chain again once its
					// branch is done and sibling branches do not see it.
					myParents.add(person);
					if(checkCircular2(myParents, nextPeople, opxrefs, causes)) return true;
					myParents.remove(myParents.size() - 1);
				}
			}
		}
		
		return false;
	}
	
	/**
	 * 項目名と、その属性式から参照される項目名一覧のMapを作成する。<br>
	 * 
	 */
	private Map<String, List<String>> createOpRefMap(Map<String, List<Operand>> rstCompile) {
		
		// Maps each compiled item to the items its formulas reference. Items with no references
		// are left out. A name is listed once per formula, so it can appear more than once when
		// several formulas of the same item use it.
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		
		for(Map.Entry<String, List<Operand>> entry : rstCompile.entrySet()) {
			String base = entry.getKey();
			if(base == null || base.length() == 0) continue;
			
			List<Operand> mcolls = entry.getValue();
			List<String> references = new ArrayList<String>();
			int collSize = mcolls != null ? mcolls.size() : 0;
			for(int j = 0; j < collSize; j++) {
				Operand mcoll = mcolls.get(j);
				if(mcoll == null) continue;
				List<String> refArray = createRefListInOp(base, mcoll, new ArrayList<String>());
				if(refArray.size() > 0) references.addAll(refArray);
			}
			
			if(references.size() > 0) result.put(base, references);
		}
		
		return result;
	}
	
	/**
	 * Fills references recursively through nested operations, always using the same list. The
	 * item's own name and names already present are not added again.
	 */
	private List<String> createRefListInOp(String base, Operand mcoll,
			List<String> references) {
		
		if(mcoll == null) return references;
		
		Operand[] opArrays = mcoll.getArguments();
		int opLength = opArrays == null ? 0 : opArrays.length;
		for(int j = 0; j < opLength; j++) {
			Operand op = opArrays[j];
			if(op == null) continue;
			
			if(((Object) op) instanceof Operation) {
				references = createRefListInOp(base, op, references);
			}
			if(op.isItem()) {
				AbstractBasicProperties prop = takeItemProp(resolver.getItemSource(op));
				String refName = prop.getXmlName();
				
				if(!references.contains(refName) && !refName.equals(base)) {
					references.add(refName);
				}
			}
		}
		
		return references;
	}
	
	/**
	 * Removes the names from the map it is given and returns that same map, logging each removal.
	 */
	private Map<String, List<Operand>> circularsRemove(Map<String, List<Operand>> operands, String[] names) {
		
		Map<String, List<Operand>> cleaned = operands;
		
		for(String name : names) {
			cleaned.remove(name);
			outLog("  ----- removed circular reference. item=[{0}]", 2,
					new Object[] {
						name
					});
		}
		
		return cleaned;
	}
	
	/**
	 * Stores the result as rstCompile and logs the sizes of the result, refItems and refVars. Only
	 * the first call from compileAll asks for the reset.
	 */
	private void afterProcessOfCompile(Map<String, List<Operand>> compiled,
			boolean needReset) {
		
		this.setRstCompile(compiled);
		outLog("----- attrFormulas Compile done. "
            		+ "result=[{0}], refItems=[{1}], refVars=[{2}]", 7,
            		new Object[] {
            			compiled.size(), getRefItems().size(),
            			getRefVars().size()
            		});
		
		// 状態初期化
		if(needReset) initer.reset(4);
	}
	
	/**
	 * 属性式から参照される項目を登録する。<br>
	 * 
	 */
	protected void addReferItem(AbstractBasicProperties ref) {
		
		// Keys are upper-cased item names. The first registration of a name is kept, and empty
		// names are ignored.
		String key = ref.getXmlName().toUpperCase();
		
		if(key.length() > 0 && !getRefItems().containsKey(key)) {
			getRefItems().put(key, ref);
		}
	}
	
	/**
	 * 属性式から参照される変数を登録する。<br>
	 * 
	 */
	protected void addReferVariable(AbstractBasicProperties ref, String varName) {
		
		// The key comes from decideVarKey. For a non-null ref that is not a field, barcode or GS1
		// DataBar the key is empty, so nothing is registered. A null ref registers the variable
		// name itself.
		String key = decideVarKey(ref, varName).toUpperCase();
		
		if(key.length() > 0 && !getRefVars().contains(key)) {
			getRefVars().add(key);
		}
	}
	
	/**
	 * キーとするString値をプロパティの型に応じ決定する。<br>
	 * 
	 */
	private String decideVarKey(AbstractBasicProperties ref, String varName) {
		
		// Example: a field named "F1" gives "F1" and a line gives "". With no ref the given
		// variable name is returned.
		String key = "";
		
		if(ref == null) return varName;
		
		if(ref instanceof BasicPropField
				|| ref instanceof BasicPropBarcode
				|| ref instanceof BasicPropGS1DataBar) {
			key = ref.getXmlName();
		}
		
		return key;
	}
	
	/**
	 * 対象項目の属性式を実行する。<br>
	 * 
	 */
	public void executeToHits(List<AbstractBasicProperties> items,
			String cmd, String upper) {
		
		// Stops early for a null list, for EOSF when the SubForm (compared in upper case) is
		// missing from a non-null output set, and when no data exists unless forceExec is set.
		// Exceptions are logged and not rethrown.
		curProc = PROC_EXECUTE;
		
		try {
			
			if(items == null) return;
			
			// データが出力されていないSubFormは実行しない
			if(cmd.equals("EOSF")) {
				Set<String> outputed = getDataOutputedSubForms();
				if(outputed != null
						&& !outputed.contains(upper.toUpperCase())) {
					return;
				}
			}
			
			if(!center.isExistsData() && !getProps().forceExec) return;
			
			// 参照される項目が先に実行されるよう並べ替える
			List<AbstractBasicProperties> nameList = queueingHits(items);
			// Keyed by decideExecKey. In this class the map only supplies the result count that
			// afterProcessOfExecute logs.
			Map<String, Map<String, Object[]>> execResults =
				new LinkedHashMap<String, Map<String, Object[]>>();
			
			for(AbstractBasicProperties item : nameList) {
				if(item == null) continue;
				
				// With a form copy, items outside its family are skipped when avoidOuterFC is set.
				// EOFC checks the copy before the current index (nFormCopyIdx - 1), other commands
				// the current one. The item is skipped when neither any data nor output for that
				// copy exists, and the log prints the copy number 1-based.
				if(operator.hasFormCopy) {
					FormInfo form = (FormInfo) getCurForm();
					String copyXmlName =
						form.FormCopies[0].original.getXmlName();
					if(!detector.isFamily(item.getXmlName(), copyXmlName)
							&& props.avoidOuterFC) {
						outLog("+++++ attrFormula avoided(OuterFormCopy).", 2, null);
						continue;
					}
					int fcIdx = !cmd.equals("EOFC")
						? form.nFormCopyIdx : form.nFormCopyIdx - 1;
					if(!center.isExistsData()
							&& !center.isExistOutputData(fcIdx)) {
						outLog("  +++++ execute avoided(Item=[{0}]: No Data on FormCopy({1}).", 7,
							new Object[] {
								item.getXmlName(), (fcIdx + 1)
							});
						continue;
					}
				}
				
				if(props.avoidAutoLinkFld && detector.isAutoLinkField(item)) {
					outLog("+++++ attrFormula avoided(avoidAutoLinkFld).", 2, null);
					continue;
				}
				
				AbstractBasicProperties parentProp = item.parentProp;
				// During EOSF, output-target items directly under a SubForm are skipped unless the
				// current SubForm is its own link start.
				if(cmd.equals("EOSF")
						&& isVrxOutTargetUnderTheDirectLinkedSubForm(
								item, parentProp)) {
					outLog("  +++++ execute avoided([{0}] under the direct LinkedSubForm).", 7,
						new Object[] {
							item.getXmlName()
						});
					continue;
				}
				
				// 現在のドライバを項目に設定する
				VfrPrintDriver drv = center.getPrintDriver();
				item.setPrintDriver(drv);
				if(item.repeat != null) {
					for(int rp = 0; rp < item.repeat.length; rp++) {
						item.repeat[rp].setPrintDriver(drv);
					}
				}
				
				String fixedName = item.getXmlName();
				List<Operand> operands = rstCompile.get(fixedName);
				// An item that is not a repeat runs once with repeat number 0, which makes the
				// change line an ATST.
				if(!detector.isRepeat(item)) {
					Map<String, Object[]> rstOperand = execute1(fixedName, operands, 0);
					if(rstOperand != null && rstOperand.size() > 0) {
						execResults.put(decideExecKey(item), rstOperand);
					}
					continue;
				}
				
				if(props.avoidRepeat > 0 && isAvoidRepeat(item)) {
					continue;
				}
				
				// Repeats run from last to first with 1-based numbers, so three repeats run as 3,
				// 2, 1. confirmCurrentProp stores the number in curRpNo, so each repeat gets its
				// own exec key.
				for(int orairepeat = takeRepeatLength(item) - 1; orairepeat >= 0; orairepeat--) {
					Map<String, Object[]> rstOperand =
						execute1(fixedName, operands, orairepeat + 1);
					if(rstOperand != null && rstOperand.size() > 0) {
						execResults.put(decideExecKey(item), rstOperand);
					}
				}
			}
			
			afterProcessOfExecute(nameList, execResults);
			
		} catch(Exception e) {
			outLog("***** Exception occured. "
					+ "proc=[{0}], describe=[{1}]", 1,
					new Object[] {
						this.curProc, outException(e)
					});
			if(props.traceException) outLog(e, 1);		
		}
		
		curProc = null;
	}
	
	/**
	 * Looks the item definition up by name and stores the repeat number, then looks for the
	 * current object. In EOFR mode (parent name and record number both set) the invoker's
	 * identifyCurrent is skipped and the lookup goes through findCurrentCtrl with the parent row.
	 */
	private void confirmCurrentProp(String itemName, int nParentIdx) {
		
		String parentNm = getEOFRparentNm();
		Integer recNo = getEOFRrecNo();
		boolean fEofr = (parentNm != null && recNo != null);
		
		curNotFound = false;
		curItem = getResolver().findItem(itemName);
		this.curRpNo = nParentIdx;
		
		boolean bFromIdentify = true;
		Object current = (fEofr) ? null
				: getInvoker().identifyCurrent(itemName);
		if(current == null) {
			bFromIdentify = false;
			String uppBk = null;
			// 自動連結項目の場合は一時的に実行中とする
			if(fromRD && detector.isAutoLinkField(curItem)) {
				uppBk = curProc;
				curProc = PROC_EXECUTE;
			}
			current = findCurrentCtrl(itemName, nParentIdx, parentNm, recNo);
			if(uppBk != null) {
				curProc = uppBk;
			}
			// When nothing is found, curNotFound is set and curItem stays on the item definition.
			// applyToCurrent checks the flag and skips the change.
			if(current == null) {
				curNotFound = true;
				return;
			}
		}
		
		// An object found by identifyCurrent is used directly. Other hits are converted with this
		// manager as exec manager. A BundleField is converted from the item definition instead of
		// from the bundle itself.
		AbstractBasicProperties prop =
			(bFromIdentify) ? (AbstractBasicProperties) current
					: ((current instanceof BundleField) ?
							convertToProp(curItem, true) : convertToProp(current, true));
		curItem = prop;
		setCurExecStatus(EXEC_ERROR_NONE);
	}
	
	/**
	 * 項目毎の属性式実行メソッド。<br>
	 * 
	 */
	private Map<String, Object[]> execute1(String targetName, List<Operand> operands, int curRpNo) {
		
		// Any failure in the lookup or in the run is logged with the target name and gives null,
		// so executeToHits goes on to the next item or repeat.
		try {
			confirmCurrentProp(targetName, curRpNo);
			return execute2(operands);
		} catch(Exception e) {
			String itemName = detector.getItemName(curItem);
			if(itemName != null && !itemName.equals("")) {
				outLog("  ***** execute1 error. item=[{0}], describe=[{1}] ", 1,
            		new Object[] {
            			targetName, outException(e)
            		});
			} else {
				outLog("  ***** execute1 error. item=[?], describe=[{0}] ", 1,
	            		new Object[] {
	            			 outException(e)
	            		});
			}
			if(props.traceException) outLog(e, 1);
			return null;
		}
	}
	
	/**
	 * 属性式毎の実行メソッド。<br>
	 * 
	 */
	private Map<String, Object[]> execute2(List<Operand> operands) {
		
		// Collects the normal changes and the EOFR changes of all formulas of one item. curRecNo
		// is cleared before and after the run, so a record number set during the run applies only
		// to this item's EOFR line.
		Map<String, Object[]> textRtn = new LinkedHashMap<String, Object[]>();
		Map<String, Object[]> textRtn4eofr = new LinkedHashMap<String, Object[]>();
		String itemName = detector.getItemName(curItem);
		curRecNo = null;
		
		int oprSize = operands.size();
		String step = "";
		
		initer.resetExecResults(true);
		
		for(int i = 0; i < oprSize; i++) {
			try {
				Operand operand = operands.get(i);
				if(operand == null) continue;
				
				// The expression text is added to the log only when showExpression is set.
				step = props.showExpression ? operand.toExpression() : "";
				
				boolean forRef = execute3(operand);
				if(forRef) {
					// A changed target counts only when something was recorded in rstChanges or
					// rstChanges4eofr. Otherwise the log reports no change.
					if(rstChanges.size() == 0 && rstChanges4eofr.size() == 0) {
						forRef = false;
					} else {
						textRtn.putAll(rstChanges);
						textRtn4eofr.putAll(rstChanges4eofr);
					}
				}
					
				outLog("  ----- execute done. item=[{0}]({1}/{2}), changed=[{3}] {4}{5}", 2,
                		new Object[] {
                			itemName,
                			i+1, oprSize, forRef, createExecStatusStr(), step
                		});
					
			} catch(Exception e) {
				outLog("  ***** execute error. item=[{0}], describe=[{1}] {2}", 1,
                		new Object[] {
                			itemName, outException(e), step
                		});
				if(props.traceException) outLog(e, 1);
				
				// Per formula failures are logged and the loop continues. When scriptErrorMode is
				// at least 2 they also set the global return code to -67.
				if(props.scriptErrorMode >= 2) {
					attrController.setGlobalReturnCode(-67, true);
				}
			}
		}
		
		// Each non-empty set becomes one change line. The EOFR line names curUpper as the parent
		// and curRecNo as the row.
		if(textRtn.size() > 0) {
			remainComouts(textRtn, null);
		}
		if(textRtn4eofr.size() > 0) {
			remainComouts4eofr(textRtn4eofr, null, curUpper, curRecNo);
		}
		
		curRecNo = null;
		
		return textRtn;
	}
	
	private String createExecStatusStr() {
		
		String execStatusStr = "";
		
		// Example: curExecStatus 2 gives " errors=[2] ". A status of 0 gives an empty string.
		if(curExecStatus > 0) {
			execStatusStr = " errors=[" + String.valueOf(curExecStatus) + "] ";
		}
		
		return execStatusStr;
	}
	
	/*
	 * 属性式の結果で項目が変更されたかを返す。
	 * 
	 */
	private boolean execute3(Operand mcoll) {
		
		// getValue() runs the formula. When the resulting operand is an item whose source
		// properties carry bFormulaChanged, the target counts as changed, and except for SubForms
		// it is stored in rstCurrents under decideCurrentKey().
		boolean forReference = false;
		
		Operand operand = mcoll.getValue();
		if(operand.isItem()) {
			Object source = ((IFOperand) operand).getSource();
			if(source != null
					&& source instanceof AbstractBasicProperties
					&& ((AbstractBasicProperties) source).bFormulaChanged) {
				if(!(source instanceof BasicPropSubForm)) {
					rstCurrents.put(decideCurrentKey(), source);
				}
				forReference = true;
			}
		}
		
		return forReference;
	}
	
	/**
	 * 保持している変更情報を元に属性変更を実行する。<br>
	 * 
	 */
	private void releaseComouts() {
		
		// Each held line goes to the controller in insertion order as command, item, repeat index
		// and change string.
		if(rstComouts.size() == 0) return;
		
		for(ComoutLine line : rstComouts) {
			attrController.executeAttrFormulaChanges(
					line.cmd, line.item, line.rpIdx, line.changes);
		}
	}
	
	/**
	 * A change string of two characters or fewer is just "()", so an empty change set produces no
	 * line.
	 */
	private void remainComouts(Map<String, Object[]> rstChanges, Integer recNo) {
		
		String cmd = (curRpNo == 0) ? "ATST" : "ATSN";
		String item = createItemNameStr(detector.getItemName(curItem));
		String changes = createChangesStr(rstChanges);
	
		if(changes != null && changes.length() > 2) {
			ComoutLine line = (new ComoutLine());
			line.cmd  = cmd;
			line.item = item;
			line.rpIdx = curRpNo;
			line.changes = changes;
			
			rstComouts.add(line);
		}
	}
	
	/**
	 * Example: "F1" gives "(F1)". A name that needs escaping is escaped inside the parentheses.
	 */
	private String createItemNameStr(String itemName) {
		
		StringBuilder sb = new StringBuilder("(");
		
		if(FormulaDef.isNeedEscapeStr(itemName)) {
			sb.append(FormulaDef.escape(itemName));
		} else {
			sb.append(itemName);
		}
		sb.append(")");
		
		return sb.toString();
	}
	
	private String createChangesStr(Map<String, Object[]> changes) {
		
		// Strips the three-digit suffix from each key and writes every entry as '_name=arg1 S
		// arg2', with S the sepsOfParams value, separated by commas. Example: {"Color001": ["red",
		// 3]} gives ('_Color="red"S3'). String arguments are quoted and escaped; other values use
		// their string form.
		StringBuilder sb = new StringBuilder("(");
		Iterator<Map.Entry<String, Object[]>> itr = changes.entrySet().iterator();
		
		while(itr.hasNext()) {
			Map.Entry<String, Object[]> entry = itr.next();
			String key = entry.getKey();
			// 末尾3桁の連番を除く
			key = key.substring(0, key.length() - 3);
			Object[] methodAndArgs = entry.getValue();
			
			sb.append("'");
			sb.append("_");			
			sb.append(key);
			sb.append("=");
			
			int mcolllength = methodAndArgs.length;
			for(int i = 0; i < mcolllength; i++) {
				Object arg = methodAndArgs[i];
				if(arg.getClass() == String.class) {
					sb.append("\"");
					if(FormulaDef.isNeedEscapeStr((String) arg)) {
						sb.append(FormulaDef.escape((String) arg));
					} else {
						sb.append(arg);
					}
						
					sb.append("\"");
				} else {
					sb.append(arg);
				}
				if(i < (mcolllength - 1)) sb.append(getProps().sepsOfParams);
			}
			sb.append("'");
			
			if(itr.hasNext()) sb.append(",");
		}
		
		sb.append(")");
		
		return sb.toString();
	}
	
	protected void putToRstChanges(String forItem, Object[] ctrls, boolean isEOFR) {
		
		// Appends a sequence number counted over both maps together, padded to three digits.
		// Example: 4 normal entries and 1 EOFR entry make "005", so "Color" becomes "Color005".
		// The combined count keeps keys unique across the two maps, so the same method can be
		// recorded more than once. Counts of three or more digits are appended as they are.
		Map<String, Object[]> rstChanges2put = rstChanges;
		Map<String, Object[]> rstChangesTmp4eofr = rstChanges4eofr;
		
		// 3桁の連番をキーに付ける
		String counts = Integer.toString(rstChanges2put.size() + rstChangesTmp4eofr.size());
		int scale = counts.length();
		StringBuilder scaleSample = new StringBuilder();
		if(scale > 2) {
			scaleSample.append(counts);
		} else if(scale > 1) {
			scaleSample.append("0");
			scaleSample.append(counts);
		} else {
			scaleSample.append("00");
			scaleSample.append(counts);
		}
		
		if(!isEOFR) {
			rstChanges2put.put(
					forItem + scaleSample, ctrls);
		} else {
			rstChangesTmp4eofr.put(
					forItem + scaleSample, ctrls);
		}
	}

	/**
	 * コマンドに応じた属性式の実行対象項目を選定しListで返す。
	 * 
	 */
	private List<AbstractBasicProperties> pickHits(String cmd, String upper) {
		
		// EOPG after EOFM has completed, on a form with SubForms, selects nothing. A non-empty
		// upper is recorded as an evolve root first, so later EOPG and EOFM selections leave out
		// its descendants.
		if(cmd.equals("EOPG")
				&& operator.hasSubForm
				&& isEOFMdone) {
			return null;
		}
		
		if(!upper.equals("")) {
			putEvolveRoot(upper);
		}
		
		return pickHits1(cmd, upper);
	}
	
	/**
	 * コマンド別に実行対象項目のListを作成する。
	 * 
	 */
	private List<AbstractBasicProperties> pickHits1(String cmd, String upper) {
		
		// EORD takes the record's items plus the extend-direction lines directly under the
		// record's SubForm, or only those lines while filling. EOPG and EOFM take the items
		// outside every evolve root. EOFC and EOSF take the items under upper. Other commands give
		// null.
		List<AbstractBasicProperties> hits = null;
		
		if(cmd.equals("EORD")) {
			String subFormName = center.getSubFormName(upper);
			if(!fillingRecord) {
				hits = pickHits2InRD(upper);
				List<AbstractBasicProperties> tmpCands = 
					pickHits2SubFormLine(subFormName);
				hits.addAll(tmpCands);
				
			} else {
				hits = pickHits2SubFormLine(subFormName);
			}
		} else if(cmd.equals("EOPG")) {
			hits = pickHits2();
		} else if(cmd.equals("EOFM")) {
			hits = pickHits2();
		} else if(cmd.equals("EOFC")) {
			hits = pickHits2(upper);
		} else if(cmd.equals("EOSF")) {
			hits = pickHits2(upper);
		}
		
		// 連結SubFormの場合は連結開始SubFormの項目も対象とする
		if(cmd.equals("EOSF")
				&& upper != null) {
			if(!upper.equals(props.nameOfRepeatSubForm)
					&& (curItem == null
							|| !(curItem instanceof BasicPropSubForm))) {
				String origin = operator.getLinkStartSubFormName(upper);
				if(origin != null
						&& origin.length() > 0
						&& !origin.equals(upper)) {
					List<AbstractBasicProperties> tmpCands = 
						pickHits2(origin);
					hits.addAll(tmpCands);
				}
			}
		}
		
		return hits;
	}
	
	/**
	 * The repeat record selects nothing and gives null. Any other record is selected like an upper
	 * item.
	 */
	private List<AbstractBasicProperties> pickHits2InRD(String upper) {
		
		if(upper.equals(props.nameOfRepeatRecord)) {
			return null;
		}
		
		return this.pickHits2(upper);
	}
	
	/**
	 * 上位項目を指定して実行対象項目を選定する。<br>
	 * 
	 */
	private List<AbstractBasicProperties> pickHits2(String upper) {
		
		// Candidates need a compile result unless fromRD is set. A SubForm or record is selected
		// only when it is upper itself. Other items hit when their parent is upper, when they are
		// in upper's family with a parent that is neither an evolve root nor a record, or when
		// they are upper.
		List<AbstractBasicProperties> hits
			= new ArrayList<AbstractBasicProperties>();
		
		String itemName;
		boolean isHit;
		int cSize = candsOfComp.size();
		
		for(int j = 0; j < cSize; j++) {
			AbstractBasicProperties cand = candsOfComp.get(j);	
			if(cand == null) continue;
			itemName = cand.getXmlName();
			
			if(!(fromRD || rstCompile.get(itemName) != null)) continue;
			
			if(cand instanceof BasicPropSubForm
					|| cand instanceof BasicPropRecord) {
				if(upper == null
						|| !upper.equals(itemName)) {
					continue;
				}

			}
			
			if(inExtendRecord
					&& !(cand instanceof BasicPropRecord
							|| cand instanceof BasicPropField
							|| cand instanceof BasicPropBarcode
							|| cand instanceof BasicPropLine
							|| (cand instanceof BasicPropBitmap
									&& ((BasicPropBitmap) cand).bmpKind != 0))) continue;
			
			String upperItemName = null;
			AbstractBasicProperties upperOfCandProp = cand.parentProp;
			if(upperOfCandProp != null) {
				upperItemName = upperOfCandProp.getXmlName();
			} else {
				upperItemName = "";
			}
			
			isHit = false;
			if(upperItemName.equals(upper)) {
				isHit = true;
			} else if(evolveRoots.get(upperItemName) == null
					&& detector.isFamily(itemName, upper)
					&& (upperOfCandProp == null
							|| !(upperOfCandProp instanceof BasicPropRecord))) {
				isHit = true;
			} else {
				if(upper != null
						&& upper.equals(cand.getXmlName())) {					
					isHit = true;
				}
			}
			
			if(isHit) {
				hits.add(cand);
			}
		}
		
		return hits;
	}
	
	/**
	 * 上位項目を指定せずに実行対象項目を選定する。<br>
	 * 
	 */
	private List<AbstractBasicProperties> pickHits2() {
		
		// Selects every non-record, non-SubForm candidate that has a compile result (or any, under
		// fromRD) and whose ancestors include no evolve root. The walk climbs to the top even
		// after a root is found.
		List<AbstractBasicProperties> hits
			= new ArrayList<AbstractBasicProperties>();
		
		String itemName;
		boolean isHit;
		int cSize = candsOfComp.size();
		
		for(int j = 0; j < cSize; j++) {
			AbstractBasicProperties cand = candsOfComp.get(j);	
			if(cand == null) continue;
			itemName = cand.getXmlName();
			
			if(!(fromRD || rstCompile.get(itemName) != null)) continue;
			
			if(cand instanceof BasicPropSubForm
					|| cand instanceof BasicPropRecord) continue;

			// evolveRoots配下の項目は対象外とする
			isHit = true;
			AbstractBasicProperties parentProp = cand.parentProp;
			while(parentProp != null) {
				String parentPropName = parentProp.getXmlName();
				if(parentProp != null
						&& evolveRoots.get(parentPropName) != null) {
					isHit = false;
				}
				
				parentProp = parentProp.parentProp;
			}
			
			if(isHit) {
				hits.add(cand);
			}
		}
		
		return hits;
	}
	
	/**
	 * Selects lines whose direct parent is the named SubForm and that run in its extend direction.
	 * upper must not be null because it is compared directly.
	 */
	private List<AbstractBasicProperties> pickHits2SubFormLine(String upper) {
		
		List<AbstractBasicProperties> hits
			= new ArrayList<AbstractBasicProperties>();
		
		String itemName;
		int cSize = candsOfComp.size();
		
		for(int j = 0; j < cSize; j++) {
			AbstractBasicProperties cand = candsOfComp.get(j);	
			if(cand == null
					|| !(cand instanceof BasicPropLine)) continue;
			itemName = cand.getXmlName();
		
			if(!(fromRD || rstCompile.get(itemName) != null)) continue;
			
			AbstractBasicProperties parentProp = cand.parentProp;
			String upperItemName = null;
			if(parentProp != null) {
				upperItemName = parentProp.getXmlName();
			} else {
				upperItemName = "";
			}
			
			// SubForm直下で伸長方向の線のみ対象とする
			if(parentProp instanceof BasicPropSubForm
					&& upper.equals(upperItemName)
					&& isExtendDirection((BasicPropSubForm) parentProp,
						(BasicPropLine) cand)) hits.add(cand);
		}
		
		return hits;
	}
	
	/**
	 * Direction 0 extends horizontal lines and any other value extends vertical ones. Coordinates
	 * are compared after truncation to int, so y1 10.4 and y2 10.9 both give 10 and count as
	 * horizontal.
	 */
	public static boolean isExtendDirection(
			BasicPropSubForm subForm, BasicPropLine sLine) {
		
		boolean isElongating = false;
		if(subForm.direction == 0) {
			if((int) sLine.y1 == (int) sLine.y2) isElongating = true;
		} else {
			if((int) sLine.x1 == (int) sLine.x2) isElongating = true;
		}
		
		return isElongating;
	}
	
	/**
	 * hitsを属性式の参照関係の順に並べ替える。<br>
	 * 
	 */
	private List<AbstractBasicProperties> queueingHits(
			List<AbstractBasicProperties> hits) {
		
		// The list is returned unchanged when it has at most one item, when none of its items has
		// a formula, or when none of the hits references another hit.
		if(hits.size() <= 1 || !hasAttrFormula(hits)) {
			return hits;
		}
		
		Map<String, List<String>> orefs = createOpRefMap(rstCompile);
		List<String> hittings = createNameList(hits);
		orefs = createOpRefMapHits(orefs, hittings);
		
		if(orefs.size() == 0) {
			return hits;
		}
		
		List<AbstractBasicProperties> queues = queueingHits1(hittings, orefs);
		
		return queues;
	}

	/**
	 * Names with no in-hit references go first, in their original order. Then each pass over the
	 * map adds every name whose referenced names are already queued, ignoring names without
	 * references. Example: {A:[B], B:[C]} gives C, then B, then A. The loop ends only when every
	 * name is queued, so the references among the hits must be acyclic.
	 */
	private List<AbstractBasicProperties> queueingHits1(
			List<String> hittings, Map<String, List<String>> orefs) {
		
		List<String> queues = new ArrayList<String>(hittings.size()); 
		Iterator<String> itr = hittings.iterator();
		int allSize = hittings.size();
		
		// 参照を持たない項目を先に追加
		while(itr.hasNext()) {
			String key = itr.next();
			if(orefs.containsKey(key)) {
				continue;
			} else {
				queues.add(key);
			}
		}
		
		while(queues.size() < allSize) {
			Iterator<Map.Entry<String, List<String>>> oitr = orefs.entrySet().iterator();
			while(oitr.hasNext()) {
				Map.Entry<String, List<String>> entry = oitr.next();
				String key = entry.getKey();
				List<String> values = entry.getValue();
				
				// 参照先がすべて追加済みなら追加する
				boolean ok = true;
				int vSize = values.size();
				for(int i = 0; i < vSize; i++) {
					String value = values.get(i);
					if(orefs.containsKey(value)
							&& !queues.contains(value)) {
						ok = false;
						break;
					}
				}
				if(ok && !queues.contains(key)) queues.add(key);
			}
		}
		
		return queueingHits2(hittings, queues);
	}
	
	/**
	 * Turns the ordered names back into items through the resolver. Names that do not resolve and
	 * repeated items are dropped.
	 */
	private List<AbstractBasicProperties> queueingHits2(
			List<String> hittings, List<String> queueListName) {
		
		List<AbstractBasicProperties> queues
			= new ArrayList<AbstractBasicProperties>(hittings.size());
		Iterator<String> qnitr = queueListName.iterator();
		String curName;
		
		while(qnitr.hasNext()) {
			curName = qnitr.next();
			AbstractBasicProperties prop =
				(AbstractBasicProperties) resolver.findItem(curName);
			if(prop != null && !queues.contains(prop)) queues.add(prop);
		}
		
		return queues;
	}
	
	/*
	 * 参照関係のMapをhits内の項目のみに絞り込む。
	 * 
	 */
	private Map<String, List<String>> createOpRefMapHits(
			Map<String, List<String>> orefs, List<String> hits) {
		
		// Keeps only hits as keys and only hits as referenced names. Entries left with no
		// references are removed, which is what makes their items count as reference-free in
		// queueingHits1.
		Map<String, List<String>> rstOpx = new HashMap<String, List<String>>();
		
		for(Map.Entry<String, List<String>> entry : orefs.entrySet()) {
			String key = entry.getKey();
			if(!hits.contains(key)) {
				continue;
			}
			
			List<String> values = entry.getValue();
			List<String> newValues = new ArrayList<String>(values.size());
			newValues.addAll(values);
			
			int vSize = values.size();
			for(int i = 0; i < vSize; i++) {
				String value = values.get(i);
				if(!hits.contains(value)) {
					newValues.remove(value);
				}
			}		
			
			if(newValues.size() > 0) rstOpx.put(key, newValues);
		}
		
		return rstOpx;
	}
	
	/**
	 * Null entries are skipped, so the name list can be shorter than the item list.
	 */
	private List<String> createNameList(List<AbstractBasicProperties> props) {
		
		List<String> listName = new ArrayList<String>();
		int cSize = props.size();
		
		for(int j = 0; j < cSize; j++) {
			AbstractBasicProperties prop = props.get(j);	
			if(prop == null) continue;
			
			listName.add(prop.getXmlName());
		}
		
		return listName;
	}
	
	/**
	 * Joins command, upper, upper number, target name and repeat number with the exec separator. A
	 * record or SubForm uses its own name instead of curItem's. Example with separator S: "EORD S
	 * REC1 S 3 S F1 S 0". A missing command or name throws -722.
	 */
	private String decideExecKey(AbstractBasicProperties targetProp) {
		
		String sep = FormulaDef.SEPS_EXEC_RESULT_KEY;
		StringBuilder key = new StringBuilder();
		
		String cmd = getCurCmd();
		String tName = detector.getItemName(curItem);
		if(targetProp != null
				&& (targetProp instanceof BasicPropRecord
						|| targetProp instanceof BasicPropSubForm)) {
			tName = targetProp.getXmlName();
		}
		
		if(cmd != null && cmd.length() > 0 && tName != null && tName.length() > 0) {
			key.append(cmd);
			key.append(sep);
			key.append(decideUpperStr());
			key.append(sep);
			key.append(decideUpperNo());
			key.append(sep);
			key.append(tName);
			key.append(sep);
			key.append(curRpNo);
		} else {
			throw new FormulaException(-722,
					"failed to decideExecKey.");
		}
		
		return key.toString();
	}
	
	/**
	 * Same layout as decideExecKey, except that EOPG, EOFM and EOFR put "0" in place of the page
	 * number. An original confirmed for one page is therefore found again on later pages.
	 */
	private String decideConfirmedKey(String tName) {
		
		String sep = FormulaDef.SEPS_EXEC_RESULT_KEY;
		StringBuilder key = new StringBuilder();
		
		String cmd = getCurCmd();
		
		if(cmd != null && cmd.length() > 0 && tName != null && tName.length() > 0) {
			key.append(cmd);
			key.append(sep);
			key.append(decideUpperStr());
			key.append(sep);
			key.append(decideUpperNo(false));
			key.append(sep);
			key.append(tName);
			key.append(sep);
			key.append(curRpNo);
		} else {
			throw new FormulaException(-749,
					"failed to decideConfirmedKey.");
		}
		
		return key.toString();
	}
	
	private String decideUpperNo() {
		
		return decideUpperNo(true);
	}
	
	/**
	 * EOPG, EOFM and EOFR give the page of the form, or "0" when usePage is false. EORD, EOSF and
	 * EOFC take the record output number, SubForm number or form copy number from the system
	 * variables. Any other command throws -722.
	 */
	private String decideUpperNo(boolean usePage) {
		
		StringBuilder sb = new StringBuilder();
		
		String cmd = getCurCmd();

		if(cmd != null && cmd.length() > 0) {
			if(cmd.equals("EOPG")
					|| cmd.equals("EOFM")
					|| cmd.equals("EOFR")) {
				if(usePage) {
					sb.append(getPageOfFormNo());
				} else {
					sb.append("0");
				}
			} else if(cmd.equals("EORD")) {
				// 現在のレコード位置
				sb.append(invoker.getAttrSysVars().getRecordOutputNo(1).toString());
			} else if(cmd.equals("EOSF")) {
				// 現在のSubForm位置
				sb.append(invoker.getAttrSysVars().getSubFormNo().toString());
			} else if(cmd.equals("EOFC")) {
				// 現在のフォーム複写番号
				sb.append(invoker.getAttrSysVars().getFormCopyNo().toString());
			}	
		}
		
		if(sb.toString().length() == 0) throw new FormulaException(-722,
				"failed to decideUpperNo.");
			
		return sb.toString();
	}
	
	/**
	 * EOPG, EOFM and EOFR use the command name as upper. curCmd must not be null, and an empty
	 * upper throws -722.
	 */
	private String decideUpperStr() {
		
		String cmd = getCurCmd();
		String upper = getCurUpper();
		// EOPG・EOFM・EOFRではコマンド名を上位とする
		if(cmd.equals("EOPG")
				|| cmd.equals("EOFM")
				|| cmd.equals("EOFR")) {
			upper = cmd;
		}
		
		if(upper != null && upper.length() != 0) return upper;
		else throw new FormulaException(-722,
				"failed to decideUpperStr.");
	}
	
	private String decideCurrentKey() {
		
		return decideCurrentKey(null);
	}
	
	/**
	 * Example: item "F1", curRpNo 2 and rec 5 give "F1" S "2" S "5", where S is the current-key
	 * separator. Without rec the last part is left out.
	 */
	public String decideCurrentKey(Integer rec) {
		
		String sep = FormulaDef.SEPS_REFCURRENTS_KEY;
		StringBuilder key = new StringBuilder();
		
		String tName = detector.getItemName(curItem);
		
		if(tName != null && tName.length() > 0) {
			key.append(tName);
			key.append(sep);
			key.append(curRpNo);
			if(rec != null) {
				key.append(sep);
				key.append(rec.intValue());
			}
		} else {
			throw new FormulaException(-734,
					"failed to decideCurrentKey.");
		}
		
		return key.toString();
	}
	
	/**
	 * Logs the number of items that produced results, the number of candidates and, when an EOFR
	 * list exists, how many EOFR lines are pending.
	 */
	private void afterProcessOfExecute(List<AbstractBasicProperties> candsHit,
			Map<String, Map<String, Object[]>> rst) {
		
		List<AbstractBasicProperties> targets = candsHit;
		if(targets == null) targets = new ArrayList<AbstractBasicProperties>(0);
		
		Map<String, Map<String, Object[]>> rstExecutes = rst;
		if(rstExecutes == null) rstExecutes
			= new LinkedHashMap<String, Map<String, Object[]>>(0);
		
		StringBuilder builder = new StringBuilder();
		List<ComoutLine> susp = getRstComouts4eofr(true);
		if(susp != null) {
			builder.append("suspend=[").append(susp.size()).append("]");
		}
		
		outLog("----- attrFormulas Execute done. "
        		+ "result=[{0}] {2} (candidates=[{1}])", 7,
        		new Object[] {
        			rstExecutes.size(), targets.size(), builder.toString()
        		});
	}
	
	/**
	 * param[1] holds "(item)", param[2] the repeat index and param[3] the "(changes)" list. A
	 * longer array marks EOFR, with param[4] as the parent name and param[5] as its row. Parsing
	 * happens before the try, so a bad number is thrown to the caller.
	 */
	public void applyToCurrent(int cmdIdx, String[] param, boolean isRemote) {
		
		curProc = PROC_APPLY;
		
		String itemName = parseItemName(param[1]);
		int rpIdx = Integer.parseInt(param[2]);
		List<String> methodAndArgsRaws = parseChanges(param[3]);
		boolean isEOFR = (param.length > 4) ? true : false;
		String parentNm = (isEOFR) ? parseItemName(param[4]) : null;
		setEOFRinfo(parentNm, (isEOFR) ? Integer.valueOf(param[5]) : null);
		
		// Under fromRD an EOFR change opens its own EOFR command here, and every exit below closes
		// it again with signal(null).
		if(fromRD && isEOFR) {
			signal("EOFR", parentNm);
		}
		
		int size = methodAndArgsRaws.size();
		boolean result[] = new boolean[size];
		
		try {		
			
			// Only the six attribute-change commands are applied. Any other index clears the EOFR
			// information and returns.
			String cmd = FormulaDef.getComoutCmd(cmdIdx);
			if(cmd == null
					|| !(cmd.equals("ATST")
							|| cmd.equals("ATSN")
							|| cmd.equals("ATSF")
							|| cmd.equals("ATFN")
							|| cmd.equals("ATSB")
							|| cmd.equals("ATBN"))) {
				setEOFRinfo(null, null);
				
				if(fromRD && isEOFR) {
					signal(null);
				}
				
				return;
			}
			
			suspendedApplys = new Boolean[size];
			
			// curItem becomes the current object and curRpNo the repeat index before the original
			// is confirmed, because the key builders and the apply read both.
			confirmCurrentProp(itemName, rpIdx);
			
			// 現在位置が存在しない場合、処理をスキップ
			if(curNotFound) {
				afterProcessOfNotFound(itemName, param[3], isEOFR);
				return;
			}
			
			// Confirmed once for the whole change list, so every change of this line sees the same
			// original.
			BeforeChangeItem bcitem = confirmOriginal(cmdIdx, isRemote);
			
			for(int i = 0; i < size; i++) {
				String raw = methodAndArgsRaws.get(i);
				
				// Reset before each change, because apply1 sets it only when rescueChange4eofr is
				// tried.
				suspendedApply = false;
				
				result[i] = apply1(raw, bcitem);
				
				suspendedApplys[i] = suspendedApply;
			}
			
			afterProcessOfApply(param[3], result);
			
			suspendedApplys = null;
			
		} catch(Exception e) {
			outLog("***** Exception occured. "
					+ "proc=[{0}], describe=[{1}]", 1,
					new Object[] {
						this.curProc, outException(e)
					});
			if(props.traceException) outLog(e, 1);		
		}
		
		curProc = null;
		setEOFRinfo(null, null);
		
		if(fromRD && isEOFR) {
			signal(null);
		}
	}
	
	/**
	 * bundleChangeStr holds the raw change while it is applied and is cleared on every exit path.
	 * Failures are logged and give false. When scriptErrorMode is at least 2 they also set the
	 * global return code to -68.
	 */
	private boolean apply1(String methodAndArgsRaw,
			BeforeChangeItem bcitem) {
		
		setBundleChangeStr(methodAndArgsRaw);
		
		boolean result = false;
		String itemName = detector.getItemName(curItem);
		String infoDetail = "";
		
		try {
			infoDetail = props.showInfoDetail ? outBeforeChangeStr(bcitem) : "";
			
			Object before = bcitem.getBefore();
			Object obj = getInvoker().identifyCurrent(itemName);
			// When the invoker cannot identify a current and the original is not a BundleField,
			// the change is handed to the invoker's external change method with the parsed name
			// and arguments.
			if(obj == null && !(before instanceof BundleField)) {
				// 現在位置が特定できない場合は外部の変更メソッドを呼び出す
				String methodOnly = extractMethodName(methodAndArgsRaw);
				Object[] args     = extractMethodArgs(methodAndArgsRaw);
				obj = invoker.externalAttrChangeMethod(methodOnly, args);
			}
			
			if(obj != null || before instanceof BundleField) {
				// Under fromRD a frame-related change during EORD is postponed by
				// rescueChange4eofr. The change is reported as a success without calling
				// operator.apply.
				if(fromRD && obj != null
						&& (suspendedApply =
							rescueChange4eofr(methodAndArgsRaw, itemName, infoDetail, obj))) {
					
					setBundleChangeStr(null);
					
					return true;
				}
				result = operator.apply(obj, bcitem);
			}
			
			if(!result) {
				outLog("  +++++ apply failed. item=[{0}], change=[{1}] {2}",
						2, new Object[] {
	                		itemName, methodAndArgsRaw, infoDetail
	                	});
			} else {
				outLog("  ----- apply success. item=[{0}], change=[{1}] {2}", 2,
	            		new Object[] {
	                		itemName, methodAndArgsRaw, infoDetail
	                	});
			}
			
		} catch(Exception e) {
			outLog("  ***** apply error. item=[{0}], change=[{1}], describe=[{2}] {3}", 1,
            		new Object[] {
            			itemName, methodAndArgsRaw, outException(e), infoDetail
            		});
			if(props.traceException) outLog(e, 1);			

			if(props.scriptErrorMode >= 2) {
				attrController.setGlobalReturnCode(-68, true);
			}
		}
		
		setBundleChangeStr(null);
		
		return result;
	}
	
	/**
	 * Example: {true, false, true} gives "101".
	 */
	private Object outApplyResult(boolean[] result) {
		
		StringBuilder sb = new StringBuilder();
		for(boolean element : result) {
			sb.append(element ? 1 : 0);
		}
		return sb.toString();
	}
	
	/**
	 * Example: "Color=\"red\"" gives "Color". Without "=" the result is empty.
	 */
	public String extractMethodName(String methodAndArgsRaw) {
		
		String result = "";
		int idx = methodAndArgsRaw.indexOf("=");
		if(idx < 0) return result;
		result = methodAndArgsRaw.substring(0, idx);
		return result;
	}
	
	/**
	 * Returns null when there is no "=" or nothing follows it. Otherwise the part after "=" is
	 * split by parseParams.
	 */
	public Object[] extractMethodArgs(String methodAndArgsRaw) {
		
		Object[] result = null;
		int idx = methodAndArgsRaw.indexOf("=");
		if(idx < 0) return result;
		String rawArgs = methodAndArgsRaw.substring(idx + 1);
		if(rawArgs.length() == 0) return result;
		result = parseParams(rawArgs);
		return result;
	}
	
	/**
	 * EORD, EOSF and non-remote EOFC always confirm a fresh original. Other commands look in the
	 * cache first. A fresh original is cached only when a key was built, the item is not a repeat
	 * and the command is not EOFR.
	 */
	private BeforeChangeItem confirmOriginal(int cmdIdx,
			boolean isRemote) {
		
		String itemName = detector.getItemName(curItem);
		BeforeChangeItem bcitem = null;
		
		String keyBc = null;
		
		// EORD・EOSF・(isRemoteでない)EOFCでは保持済みの原形を使わない
		String cmd = getCurCmd();
		if(!(cmd.equals("EORD")
				|| cmd.equals("EOSF")
				|| (!isRemote
						&& cmd.equals("EOFC")))) {
			keyBc = decideConfirmedKey(itemName);
			bcitem = (BeforeChangeItem) confirmedOriginals.get(keyBc);
		}
		
		if(bcitem == null) {
			AbstractBasicProperties curProp =
				(AbstractBasicProperties) resolver.findItem(itemName);
			bcitem = operator.confirmOriginal(cmdIdx, curProp);
			if(keyBc != null
					&& !detector.isRepeat(curProp) && !cmd.equals("EOFR")) {
				confirmedOriginals.put(keyBc, bcitem);
			}
		}
		
		return bcitem;
	}
	
	/**
	 * Strips one leading "(" and one trailing ")" when present, then unescapes with backslash when
	 * the text needs it. Example: "(F1)" gives "F1".
	 */
	private String parseItemName(String target) {
		
		String result = null;
		result = target.substring(
				target.startsWith("(") ? 1 : 0,
				target.endsWith(")") ? target.length() - 1 : target.length());
		
		if(FormulaDef.isNeedEscapeStr(result)) {
			result = FormulaDef.unescape(result, '\\');
		}
		
		return result;
	}
	
	/**
	 * Strips the outer parentheses, splits with AttrComoutParser at the change start marks, and
	 * strips the single quotes around each piece.
	 */
	private List<String> parseChanges(String target) {
		
		List<String> methodAndParams = new ArrayList<String>();
		
		// 外側の括弧を除く
		target = target.substring(
				target.startsWith("(") ? 1 : 0,
				target.endsWith(")") ? target.length() - 1 : target.length());
			
		String[] raws = AttrComoutParser.parse(target, 
	 			AttrComoutParser.SEPS_METHOD_PARAM_PARAM,
				AttrComoutParser.SEPS_ONE_CHANGE_START_MARK,
				false);
		
		for(String raw : raws) {
			raw = raw.substring(
					raw.startsWith("'") ? 1 : 0,
					raw.endsWith("'") ? raw.length() - 1 : raw.length());
			methodAndParams.add(raw);
		}
		
		return methodAndParams;
	}
	
	/**
	 * The parser's final true argument is the only difference from the change split in
	 * parseChanges.
	 */
	private Object[] parseParams(String target) {
		
		return AttrComoutParser.parse(target, 
 			AttrComoutParser.SEPS_METHOD_PARAM_PARAM,
			AttrComoutParser.SEPS_STRING_START_MARK, true);
	}
	
	/**
	 * Logs the per-change results as a bit string. When suspensions were tracked it also logs
	 * them, e.g. "suspend=[010]".
	 */
	private void afterProcessOfApply(String methodAndArgsRaws, 
			boolean[] result) {
		
		boolean[] applyResult = (result == null) ? (new boolean[0]) : result;
		String changes = (methodAndArgsRaws == null) ? "" : methodAndArgsRaws;
		
		StringBuilder builder = new StringBuilder();
		if(suspendedApplys != null
				&& suspendedApplys.length > 0) {
			int size = suspendedApplys.length;
			builder.append("suspend=[");
			for(int i = 0; i < size; i++) {
				builder.append(suspendedApplys[i] ? 1 : 0);
			}
			builder.append("]");
		}
		
		outLog("----- attrFormula Apply done. "
        		+ "result=[{0}] {2} (changes=[{1}])", 7,
        		new Object[] {
        			outApplyResult(applyResult), changes, builder.toString()
        		});
	}
	
	/**
	 * Lists the original's id, zone, type, base flag, indexes, form copy index, repeat index and
	 * side, separated by sepsOfParams.
	 */
	private String outBeforeChangeStr(BeforeChangeItem bcitem) {
		
		String sep = props.sepsOfParams;
		
		StringBuilder sb = new StringBuilder(", detail=[");
		sb.append("id=");
		sb.append(bcitem.getId());
		sb.append(sep);
		sb.append("zone=");
		sb.append(bcitem.getZone());
		sb.append(sep);
		sb.append("type=");
		sb.append(bcitem.getType());
		sb.append(sep);
		sb.append("isInBase=");
		sb.append(bcitem.isInBase());
		sb.append(sep);
		sb.append("idx1=");
		sb.append(bcitem.getIdx1());
		sb.append(sep);
		sb.append("idx2=");
		sb.append(bcitem.getIdx2());
		sb.append(sep);
		sb.append("fcIdx=");
		sb.append(bcitem.getFcIdx());
		sb.append(sep);
		sb.append("rpIdx=");
		sb.append(bcitem.getRpIdx());
		sb.append(sep);
		sb.append("side=");
		sb.append(bcitem.getSideIdx());
		sb.append("]");
		
		return sb.toString();
	}
	
	/**
	 * 指定された上位項目をevolveRootsに記録する。<br>
	 */
	public void putEvolveRoot(String upper) {
		
		// Looked up by the upper-cased name in items but stored under the item's own name. Unknown
		// names are ignored, and the first registration wins.
		AbstractBasicProperties evolveRoot = (AbstractBasicProperties) items.get(
				upper.toUpperCase());
		if(evolveRoot != null) {
			String evoName = evolveRoot.getXmlName();
			if(!evolveRoots.containsKey(evoName)) {
				evolveRoots.put(evoName, evolveRoot);
			}
		}
	}
	
	/**
	 * データが出力されたSubForm情報を記録する。<br>
	 * 例外は記録のみ行う。<br>
	 */
	public void updateDataOutputedSubForms(FieldData fData) {
		
		// Failures are logged with the field name, or "?" when unknown, and are not rethrown.
		try {
			
			operator.updateDataOutputedSubForms(fData);
			
		} catch(Exception e) {
			String itemName = (fData != null && fData.original != null)
				? fData.original.getXmlName() : "?";
			
			String desc = outException(e);
			outLog("  ***** updateDataOutputedSubForms error. field=[{0}], "
						+ "describe=[{1}]", 1, new Object[] {
							itemName, desc
						});
			if(props.traceException) outLog(e, 1);
		}
	}
	
	public VR32MAIN getAttrController() {
		return attrController;
	}
	public void setAttrController(VR32MAIN attrController) {
		this.attrController = attrController;
	}
	
	public FormulaProps getProps() {
		return props;
	}
	public void setProps(FormulaProps props) {
		this.props = props;
	}
	
	public Object getCurForm() {
		return curForm;
	}
	public void setCurForm(Object curForm) {
		this.curForm = curForm;
	}
	
	public Object getCurItem() {
		return curItem;
	}
	public void setCurItem(Object curItem) {
		this.curItem = curItem;
	}
	
	public String getCurProc() {
		return curProc;
	}
	public void setCurProc(String curProc) {
		this.curProc = curProc;
	}
	
	public String getCurCmd() {
		return curCmd;
	}
	public void setCurCmd(String curCmd) {
		this.curCmd = curCmd;
	}
	
	public String getCurUpper() {
		return curUpper;
	}
	public void setCurUpper(String curUpper) {
		this.curUpper = curUpper;
	}
	
	public int getCurRpNo() {
		return curRpNo;
	}
	public void setCurRpNo(int curRpNo) {
		this.curRpNo = curRpNo;
	}
	
	public int getCurExecStatus() {
		return curExecStatus;
	}
	public void setCurExecStatus(int curExecStatus) {
		this.curExecStatus = curExecStatus;
	}
	
	public Calculate getCompiler() {
		return compiler;
	}
	public void setCompiler(Calculate compiler) {
		this.compiler = compiler;
	}
	
	public AttrFormulaInvoker getInvoker() {
		return invoker;
	}
	public void setInvoker(AttrFormulaInvoker invoker) {
		this.invoker = invoker;
	}
	
	public AttrResolver getResolver() {
		return resolver;
	}
	public void setResolver(AttrResolver resolver) {
		this.resolver = resolver;
	}
	
	public AttrDetector getDetector() {
		return detector;
	}
	public void setDetector(AttrDetector detector) {
		this.detector = detector;
	}
	
	public AttrOperator getOperator() {
		return operator;
	}
	public void setOperator(AttrOperator operator) {
		this.operator = operator;
	}
	
	public Map<String, AbstractBasicProperties> getItems() {
		return items;
	}
	public void setItems(Map<String, AbstractBasicProperties> items) {
		this.items = items;
	}
	
	public int getPageOfFormNo() {
		return pageOfFormNo;
	}
	public void setPageOfFormNo(int pageOfFormNo) {
		this.pageOfFormNo = pageOfFormNo;
	}
	
	public StatusInitializer getIniter() {
		return initer;
	}
	public void setIniter(StatusInitializer initer) {
		this.initer = initer;
	}
	
	public boolean isHasAttrFormula() {
		return hasAttrFormula;
	}
	public void setHasAttrFormula(boolean hasAttrFormula) {
		this.hasAttrFormula = hasAttrFormula;
	}
	
	public boolean isHasOldAttrChange() {
		return hasOldAttrChange;
	}
	public void setHasOldAttrChange(boolean hasOldAttrChange) {
		this.hasOldAttrChange = hasOldAttrChange;
	}
	
	public boolean isOperandExist() {
		return isOperandExist;
	}
	public void setOperandExist(boolean isOperandExist) {
		this.isOperandExist = isOperandExist;
	}
	
	public Map<String, List<Operand>> getRstCompile() {
		return rstCompile;
	}
	public void setRstCompile(Map<String, List<Operand>> rstCompile) {
		this.rstCompile = rstCompile;
	}
	
	public boolean isFromRD() {
		return fromRD;
	}
	public void setFromRD(boolean fromRD) {
		this.fromRD = fromRD;
	}
	
	public List<AbstractBasicProperties> getCandsOfComp() {
		return candsOfComp;
	}
	public void setCandsOfComp(List<AbstractBasicProperties> candsOfComp) {
		this.candsOfComp = candsOfComp;
	}
	
	public Map<String, AbstractBasicProperties> getEvolveRoots() {
		return evolveRoots;
	}
	public void setEvolveRoots(Map<String, AbstractBasicProperties> evolveRoots) {
		this.evolveRoots = evolveRoots;
	}
	
	public Map<String, AbstractBasicProperties> getRefItems() {
		return refItems;
	}
	public void setRefItems(Map<String, AbstractBasicProperties> refItems) {
		this.refItems = refItems;
	}
	
	public Set<String> getRefVars() {
		return refVars;
	}
	public void setRefVars(Set<String> refVars) {
		this.refVars = refVars;
	}
	
	public Map<String, Object> getRefDatas() {
		return refDatas;
	}
	public void setRefDatas(Map<String, Object> refDatas) {
		this.refDatas = refDatas;
	}
	
	public List<ComoutLine> getRstComouts() {
		return rstComouts;
	}
	public void setRstComouts(List<ComoutLine> rstComouts) {
		this.rstComouts = rstComouts;
	}
	
	public Map<String, Object> getRstCurrents() {
		return rstCurrents;
	}
	public void setRstCurrents(Map<String, Object> rstCurrents) {
		this.rstCurrents = rstCurrents;
	}
	
	public Map<String, Object[]> getRstChanges() {
		return rstChanges;
	}
	public void setRstChanges(Map<String, Object[]> rstChanges) {
		this.rstChanges = rstChanges;
	}
	
	public void setEOFMdone(boolean isEOFMdone) {
		this.isEOFMdone = isEOFMdone;
	}
	public boolean isEOFMdone() {
		return isEOFMdone;
	}
	
	public void setCenter(VfrPrinter center) {
		this.center = center;
	}
	public VfrPrinter getCenter() {
		return center;
	}
	
	public void setNeedPageReset(boolean isNeedPageReset) {
		this.isNeedPageReset = isNeedPageReset;
	}
	public boolean isNeedPageReset() {
		return isNeedPageReset;
	}
	
	public void setConfirmedOriginals(Map<String, BeforeChangeItem> confirmedOriginals) {
		this.confirmedOriginals = confirmedOriginals;
	}
	public Map<String, BeforeChangeItem> getConfirmedOriginals() {
		return confirmedOriginals;
	}
	
	public boolean isNeedSplitReference() {
		return isNeedSplitReference;
	}
	public void setNeedSplitReference(boolean isNeedSplitReference) {
		this.isNeedSplitReference = isNeedSplitReference;
	}
	
	public boolean isNeedReSplit() {
		return isNeedReSplit;
	}
	public void setNeedReSplit(boolean isNeedReSplit) {
		this.isNeedReSplit = isNeedReSplit;
	}
	
	public Set<String> getDataOutputedSubForms() {
		return dataOutputedSubForms;
	}
	public void setDataOutputedSubForms(Set<String> dataOutputedSubForms) {
		this.dataOutputedSubForms = dataOutputedSubForms;
	}
	
	public List<AbstractBasicProperties> getCandsOfSplit() {
		return candsOfSplit;
	}
	public void setCandsOfSplit(List<AbstractBasicProperties> candsOfSplit) {
		this.candsOfSplit = candsOfSplit;
	}
	
	/**
	 * Example: flag 2 with wrapper 6 is on, and flag 1 with wrapper 6 is off.
	 */
	public static boolean isBitwiseON(int flag, int flgWrapper) {
		
		return ((flgWrapper & flag) == 0) ? false : true;
	}
	
	/**
	 * Bitmaps count only when bmpKind is 1, while fields, barcodes and GS1 DataBars always count.
	 */
	public boolean isVrxOutTarget(AbstractBasicProperties prop) {
		
		return prop instanceof BasicPropField
				|| prop instanceof BasicPropBarcode
				|| prop instanceof BasicPropGS1DataBar
				|| (prop instanceof BasicPropBitmap
						&& ((BasicPropBitmap) prop).bmpKind == 1);
	}
	
	/**
	 * True only during EOSF, for an output target whose direct parent is a SubForm, when the
	 * current upper differs from the link-start name of that upper. The item's own parent name is
	 * not compared.
	 */
	private boolean isVrxOutTargetUnderTheDirectLinkedSubForm(
			AbstractBasicProperties item, AbstractBasicProperties parentProp) {
		
		boolean outItem = isVrxOutTarget(item);
		boolean subfBelow = parentProp != null
			&& parentProp instanceof BasicPropSubForm;
		
		if(outItem && subfBelow) {
			String cmd = getCurCmd();
			String upper = null;
			if(cmd != null && cmd.equals("EOSF")) {
				upper = getCurUpper();
			}
			if(upper != null) {
				return !upper.equals(operator.getLinkStartSubFormName(upper));
			}
		}
		
		return false;
	}
	
	/**
	 * Skipped when nothing is stored or the operator reports the last form copy as processed. The
	 * results array follows the map's iteration order.
	 */
	public void restoreItems4FormCopy() {
		
		Map<String, Object> items = getRestoreItems();
		if(items == null || items.size() == 0
				|| operator.isLastFormCopyProcessed()) return;
		
		boolean[] result = new boolean[items.size()];
		
		try {
			Iterator<Map.Entry<String, Object>> itr = items.entrySet().iterator();
			int i = 0;
			while(itr.hasNext()) {
				Map.Entry<String, Object> entry = itr.next();
				
				String key = entry.getKey();
				Object restore = entry.getValue();
				result[i++] = restore1(key, restore);
			}
			afterProcessOfRestore(items.size(), result);
			return;
		} catch(Exception e) {
			outLog("***** Exception occured. "
					+ "proc=[restoreItems4FormCopy], describe=[{0}]", 1,
					new Object[] {
						outException(e)
					});
			if(props.traceException) outLog(e, 1);		
		}
	}
	
	/**
	 * The key is split with String.split, which treats the separator as a regular expression.
	 * Example: "F1" S "2" gives item F1 and copy index 2. Any other number of parts leaves both
	 * null for operator.restore.
	 */
	private boolean restore1(String key, Object restore) {
		
		boolean result = false;
		
		String[] keys = key.split(FormulaDef.SEPS_RESTOREITEMS_KEY);
		String itemName = null; 
		Integer fcIdx = null;
		if(keys.length == 2) {
			itemName = keys[0];
			fcIdx = Integer.parseInt(keys[1]);
		}

		String infoDetail = "";
		
		try {
			if(props.showInfoDetail) {
				infoDetail = outRestoreItemStr(itemName, fcIdx);
			}

			result = operator.restore(itemName, fcIdx, restore);
			
			if(result) {
				outLog("  ~~~~~ restoreItem4FormCopy success. item=[{0}] {1}", 7,
	            		new Object[] {
	            			itemName, infoDetail
	            		});
			} else {
				outLog("  +++++ restoreItem4FormCopy failed. item=[{0}] {1}", 2,
	            		new Object[] {
	            			itemName, infoDetail
	            		});
			}
			
		} catch(Exception e) {
			outLog("  ***** restoreItem4FormCopy error. item=[{0}], describe=[{1}] {2}", 1,
            		new Object[] {
            			itemName, outException(e), infoDetail
            		});
			if(props.traceException) outLog(e, 1);			

			if(props.scriptErrorMode >= 2) {
				attrController.setGlobalReturnCode(-68, true);
			}
		}
		
		return result;
	}
	
	private void afterProcessOfRestore(int size, boolean[] result) {
		
		boolean[] aResult = (result == null) ? (new boolean[0]) : result;
		
		outLog("~~~~~ restoreItems4FormCopy done. "
        		+ "result=[{0}] (size=[{1}])", 2,
        		new Object[] {
        			outApplyResult(aResult), size
        		});
	}
	
	private String outRestoreItemStr(String itemName, Integer fcIdx) {
		
		String sep = props.sepsOfParams;
		
		StringBuilder sb = new StringBuilder(", detail=[");
		sb.append("name=");
		sb.append(itemName);
		sb.append(sep);
		sb.append("idx=");
		sb.append(fcIdx);
		sb.append("]");
		
		return sb.toString();
	}
	
	/**
	 * Appends only when a list exists. switchFlag 0 starts accepting stored changes and 1 stops
	 * it; null or any other value leaves the flag as it is. Exceptions are logged.
	 */
	public void storeComout(String comoutStr, Integer switchFlag) {
		
		try {			
			List<String> stored = getStoredComouts();
			if(stored != null) {
				stored.add(comoutStr);
				
				outLog("  ----- stored [{0}].", 2,
	            		new Object[] {
	            			comoutStr
	            		});
			}
			
			if(switchFlag != null) {
				int flg = switchFlag.intValue();
				if(flg == 0) {
					setAcceptingStoredComouts(true);
				} else if(flg == 1) {
					setAcceptingStoredComouts(false);
				}
			}
		} catch(Exception e) {
			outLog("***** Exception occured. "
					+ "proc=[storeComout], describe=[{0}]", 1,
					new Object[] {
						outException(e)
					});
			if(props.traceException) outLog(e, 1);		
		}
	}
	
	/**
	 * Needs a form with formulas and at least one form copy. createMediateSign first sets form
	 * flag 8. When refItems is missing under fromRD, the status is initialized with 2 and the
	 * formulas are compiled to build it. A match sets flag 4.
	 */
	public boolean hasOuterRecGInRefItems(boolean createMediateSign) {
		
		boolean result = false;
		
		FormInfo form = (FormInfo) curForm;
		if(form == null
				|| !form.hasAttrFormula()
				|| form.nFormCopyCnt <= 0) return result;
		
		if(createMediateSign) {
			form.setHasAttrFormulaAndFormCopy(8);
		}
		
		Map<String, AbstractBasicProperties> items = getRefItems();
		if(items == null && fromRD) {
			confirmStatus(2);
			compileForMakeRefItems();
			items = getRefItems();
		}
		if(items == null) return result;
		
		String copyName = getFormCopyName();
		
		Iterator<Map.Entry<String, AbstractBasicProperties>> itr = items.entrySet().iterator();
		while(itr.hasNext()) {
			boolean outerG = isOuterRecG(itr.next().getValue(), copyName);
			
			if(outerG) {
				form.setHasAttrFormulaAndFormCopy(4);
				return true;
			}
		}
		
		return result;
	}
	
	/**
	 * Same test as the refItems variant, over the compile candidates. It sets no form flags.
	 */
	public boolean hasOuterRecGInCands() {
		
		boolean result = false;
		
		FormInfo form = (FormInfo) curForm;
		if(form == null
				|| !form.hasAttrFormula()
				|| form.nFormCopyCnt <= 0) return result;
		
		String copyName = getFormCopyName();
		
		List<AbstractBasicProperties> items = getCandsOfComp();
		int cSize = items.size();
		for(int i = 0; i < cSize; i++) {
			if(isOuterRecG(items.get(i), copyName)) return true;
		}
		
		return result;
	}
	
	/**
	 * True for an item in the form copy's family whose parent exists and is not a record, and that
	 * is neither frm-convertible nor marked isDim2OrTxFr.
	 */
	public boolean isOuterRecG(AbstractBasicProperties prop, String fcName) {
		
		boolean result = false;
		
		boolean family = detector.isFamily(prop.getXmlName(), fcName);
		boolean fcChild = (prop.parentProp != null
				&& !(prop.parentProp instanceof BasicPropRecord));
		
		if(family && fcChild
				&& !prop.frmComvertible && !prop.isDim2OrTxFr) return true;
		
		return result;
	}
	
	/**
	 * Empty when the operator reports no form copy. Otherwise it is the name of the first form
	 * copy's original.
	 */
	public String getFormCopyName() {
		
		String copyName = "";
		
		if(operator.hasFormCopy) {
			copyName = ((FormInfo) curForm).FormCopies[0]
                 .original.getXmlName();
		}
		
		return copyName;
	}
	
	/**
	 * True when any candidate is a 2D or text-frame item in the form copy family, either outside a
	 * record or directly inside one.
	 */
	public boolean hasOuterRecD2InCands() {
		
		boolean result = false;
		
		FormInfo form = (FormInfo) curForm;
		if(form == null
				|| !form.hasAttrFormula()
				|| form.nFormCopyCnt <= 0) return result;
		
		String copyName = getFormCopyName();
		
		List<AbstractBasicProperties> items = getCandsOfComp();
		int cSize = items.size();
		for(int i = 0; i < cSize; i++) {
			AbstractBasicProperties cand = items.get(i);
			if(isOuterRecD2(cand, copyName)
					|| isInnerRecD2(cand, copyName)) return true;
		}
		
		return result;
	}
	
	/**
	 * isOuterRecG and isOuterRecD2 share the same family and parent test and differ only in
	 * whether isDim2OrTxFr must be false or true.
	 */
	public boolean isOuterRecD2(AbstractBasicProperties prop, String fcName) {
		
		boolean result = false;
		
		boolean family = detector.isFamily(prop.getXmlName(), fcName);
		boolean fcChild = (prop.parentProp != null
				&& !(prop.parentProp instanceof BasicPropRecord));
		
		if(family && fcChild
				&& prop.isDim2OrTxFr) return true;
		
		return result;
	}
	
	/**
	 * Same as isOuterRecD2 except that the direct parent must be a record.
	 */
	public boolean isInnerRecD2(AbstractBasicProperties prop, String fcName) {
		
		boolean result = false;
		
		boolean family = detector.isFamily(prop.getXmlName(), fcName);
		boolean inRecord = (prop.parentProp != null
				&& prop.parentProp instanceof BasicPropRecord);
		
		if(family && inRecord
				&& prop.isDim2OrTxFr) return true;
		
		return result;
	}
	
	/**
	 * Mirrors hasOuterRecGInRefItems with flag 64 as the mediate sign and 32 on a match. Here any
	 * referenced item with isDim2OrTxFr matches, with no family test.
	 */
	public boolean hasOuterRecD2InRefItems(boolean createMediateSign) {
		
		boolean result = false;
		
		FormInfo form = (FormInfo) curForm;
		if(form == null
				|| !form.hasAttrFormula()
				|| form.nFormCopyCnt <= 0) return result;
		
		if(createMediateSign) {
			form.setHasAttrFormulaAndFormCopy(64);
		}
		
		Map<String, AbstractBasicProperties> items = getRefItems();
		if(items == null && fromRD) {
			confirmStatus(2);
			compileForMakeRefItems();
			items = getRefItems();
		}
		if(items == null) return result;
		
		Iterator<Map.Entry<String, AbstractBasicProperties>> itr = items.entrySet().iterator();
		while(itr.hasNext()) {
			AbstractBasicProperties ref = itr.next().getValue();
			
			if(ref != null && ref.isDim2OrTxFr) {
				form.setHasAttrFormulaAndFormCopy(32);
				return true;
			}
		}
		
		return result;
	}
	
	/**
	 * Bit 1 skips repeats directly under a record, bit 2 repeats directly under a SubForm, and bit
	 * 4 repeats at top level or directly under a form copy. Example: avoidRepeat 5 skips the first
	 * and third cases.
	 */
	private boolean isAvoidRepeat(AbstractBasicProperties prop) {
		
		AbstractBasicProperties parent = prop.parentProp;
		if(isBitwiseON(1, props.avoidRepeat)
				&& parent != null
				&& parent instanceof BasicPropRecord) {
			outLog("  +++++ execute avoided([{0}] Repeat in Record).", 7,
				new Object[] {
					prop.getXmlName()
				});
			return true;
		}
		if(isBitwiseON(2, props.avoidRepeat)
				&& parent != null
				&& parent instanceof BasicPropSubForm) {
			outLog("  +++++ execute avoided([{0}] Repeat under the direct SubForm).", 7,
					new Object[] {
						prop.getXmlName()
					});
			return true;
		}
		if(isBitwiseON(4, props.avoidRepeat)
				&& (parent == null
						|| (parent != null
								&& parent instanceof BasicPropFormCopy))) {
			outLog("  +++++ execute avoided([{0}] Repeat at fixed location).", 7,
					new Object[] {
						prop.getXmlName()
					});
			return true;
		}
		
		return false;
	}
	
	/**
	 * Used by hasHits to suppress selection while the configured repeat record or repeat SubForm
	 * is being processed.
	 */
	public boolean isRwRepeatProcessing(String cmd, String upper) {
		
		return (cmd.equals("EORD")
					&& upper != null && upper.equals(props.nameOfRepeatRecord))
				|| (cmd.equals("EOSF")
						&& upper != null && upper.equals(props.nameOfRepeatSubForm));
	}
	
	/**
	 * True when any compile candidate is an auto-link field, provided the form has formulas.
	 */
	public boolean hasSelfLinkFieldInCands() {
		
		boolean result = false;
		
		FormInfo form = (FormInfo) curForm;
		if(form == null || !form.hasAttrFormula()) return result;
		
		List<AbstractBasicProperties> items = getCandsOfComp();
		int size = items.size();
		for(int i = 0; i < size; i++) {
			AbstractBasicProperties cand = items.get(i);
			if(detector.isAutoLinkField(cand)) {
				return true;
			}
		}
		
		return result;
	}
	
	/**
	 * Like hasSelfLinkFieldInCands but over referenced items. Under fromRD a missing refItems map
	 * is first built by initializing the status with 2 and compiling.
	 */
	public boolean hasSelfLinkFieldInRefItems() {
		
		boolean result = false;
		
		FormInfo form = (FormInfo) curForm;
		if(form == null || !form.hasAttrFormula()) return result;
		
		Map<String, AbstractBasicProperties> items = getRefItems();
		if(items == null && fromRD) {
			confirmStatus(2);
			compileForMakeRefItems();
			items = getRefItems();
		}
		if(items == null) return result;
		
		Iterator<Map.Entry<String, AbstractBasicProperties>> itr = items.entrySet().iterator();
		while(itr.hasNext()) {
			AbstractBasicProperties ref = itr.next().getValue();
			
			if(detector.isAutoLinkField(ref)) {
				return true;
			}
		}
		
		return result;
	}
	
	/**
	 * 参照項目一覧を作成するためにコンパイルを行う。
	 * （変数・計算系システム変数は置き換えてからコンパイルする）
	 */
	private void compileForMakeRefItems() {
		
		// Compiles rewritten copies only, with variables replaced first and calculation system
		// variables second. The compile results are discarded, and curItem and curProc are cleared
		// afterwards.
		curProc = PROC_COMPILE;
		List<AbstractBasicProperties> items = candsOfComp;
		
		if(items == null || items.size() == 0) {
			return;
		}
		
		try {
			for(AbstractBasicProperties item : items) {
				AbstractBasicProperties targetItem = item;
				targetItem = rescueFormulas4CalcSysVars(
						rescueFormulas4Variables(targetItem));
				this.curItem = targetItem;
				compile1(targetItem);
			}
			
		} catch(Exception e) {
			outLog("***** Exception occured. "
					+ "proc=[{0}](ForMakeRefItems), describe=[{1}]",
					1, new Object[] {
						this.curProc, outException(e)
					});
			if(props.traceException) outLog(e, 1);
		}
		
		curProc = null;
		curItem = null;
	}
	
	/**
	 * 計算系システム変数を含む属性式を置き換えた複製を返す。
	 * 
	 */
	private AbstractBasicProperties rescueFormulas4CalcSysVars(
			AbstractBasicProperties prop) {
		
		// Returns a clone whose formulas containing any calculation system variable are rewritten.
		// Other formulas are copied unchanged, and a null prop gives null.
		if(prop == null) return prop;
		
		AbstractBasicProperties dup = prop.getClone();
		List<String> oldFormulas = (List<String>) prop.getAttrFormulas();
		int size = oldFormulas != null ? oldFormulas.size() : 0;
		List<String> reseq = new ArrayList<String>(size);
		
		for(int i = 0; i < size; i++) {
			String raw = oldFormulas.get(i);
			if(hasCalcSysVars(raw)) {
				raw = AttrSysVars.rescueFormula4CalcSysVars(raw);
			}
			reseq.add(raw);
		}
		
		dup.setAttrFormulas(reseq);
		
		return dup;
	}
	
	/**
	 * Plain substring search for each entry of AttrSysVars.calcSysVars.
	 */
	private boolean hasCalcSysVars(String raw) {
		
		if(raw == null) return false;
		
		int size = AttrSysVars.calcSysVars.length;
		for(int i = 0; i < size; i++) {
			if(raw.indexOf(AttrSysVars.calcSysVars[i]) >= 0) return true;
		}
		
		return false;
	}
	
	/**
	 * 変数を含む属性式を置き換えた複製を返す。
	 */
	private AbstractBasicProperties rescueFormulas4Variables(
			AbstractBasicProperties prop) {
		
		// Same scheme as the system variable rewrite, for formulas in which hasVariables finds a
		// pair of "$" marks.
		if(prop == null) return prop;
		
		AbstractBasicProperties dup = prop.getClone();
		List<String> oldFormulas = (List<String>) prop.getAttrFormulas();
		int size = oldFormulas != null ? oldFormulas.size() : 0;
		List<String> reseq = new ArrayList<String>(size);
		
		for(int i = 0; i < size; i++) {
			String raw = oldFormulas.get(i);
			if(hasVariables(raw)) {
				raw = AttrSysVars.rescueFormula4Variables(raw);
			}
			reseq.add(raw);
		}
		
		dup.setAttrFormulas(reseq);
		
		return dup;
	}
	
	/**
	 * Needs two "$" characters. Example: "$A$+1" is true and "$A+1" is false.
	 */
	private boolean hasVariables(String raw) {
		
		if(raw == null) return false;
		
		int startIdx = -1;
		int endIdx   = -1;
		startIdx = raw.indexOf("$");
		if(startIdx >= 0) {
			endIdx = raw.indexOf("$", startIdx + 1);
		}
		
		return (startIdx >= 0 && endIdx >= 1) ? true : false;
	}

	/**
	 * Example: ["a", 1] gives "a" S "1", with S the sepsOfParams value. Null gives an empty
	 * string.
	 */
	public String toStringMethodArgs(Object[] args) {
		
		StringBuilder sb = new StringBuilder();
		if(args == null) return sb.toString();
		
		int length = args.length;
		for(int i = 0; i < length; i++) {
			sb.append(args[i]);
			if(i + 1 < length) sb.append(
					getProps().sepsOfParams);
		}
		
		return sb.toString();
	}
	
	/**
	 * Bits 2 or 4 mean extend, bits 1 or 4 mean no area check, and bit 4 alone means both.
	 * Example: mode 1 is no-check without extend, so checkSpaceVsData returns true at once.
	 */
	public boolean isRecordExtendMode(int curRecordAreaFixedMode) {
		
		return isBitwiseON(2, curRecordAreaFixedMode)
				|| isBitwiseON(4, curRecordAreaFixedMode);
	}
	
	public boolean isRecordAreaNoCheckMode(int curRecordAreaFixedMode) {
		
		return isBitwiseON(1, curRecordAreaFixedMode)
				|| isBitwiseON(4, curRecordAreaFixedMode);
	}
	
	public boolean isRecordAreaNoCheckExtendMode(int curRecordAreaFixedMode) {
		
		return isBitwiseON(4, curRecordAreaFixedMode);
	}
	
	/**
	 * Reads AutoLinkMode from the ReportWriter section of the controller's properties, with
	 * default 0. Any value above 0 counts.
	 */
	public boolean isAlnkExtendMode() {
		
		VR32MAIN controller = getAttrController();
		int autoLinkModeVal =  controller.prop.getProperty(
				"ReportWriter", "AutoLinkMode", 0);
		boolean ret = (autoLinkModeVal > 0) ? true : false;

		return ret;
	}
	
	/**
	 * 指定レコード直下に自動連結フィールドが存在するかを返す。
	 */
	public boolean mightExtendRecord(String recordName) {
		
		// Looks only at direct sub-properties of the named record that are not marked as
		// sub-property, and wants a field the detector marks as auto-link. Unknown names or names
		// that are not records give false.
		if(recordName == null
				|| recordName.length() <= 0) return false;
		
		AbstractBasicProperties recCand = (AbstractBasicProperties)
			resolver.findItem(recordName);
		if(recCand == null
				|| !(recCand instanceof BasicPropRecord)) return false;
		
		XmlProperties subProps = ((BasicPropRecord) recCand).subProperties;
		int size = subProps != null ? subProps.size() : 0;
		for(int i = 0; i < size; i++) {
			AbstractBasicProperties subProp = (AbstractBasicProperties) subProps.get(i);
			if(subProp != null
					&& !subProp.isSubProperty
					&& (subProp instanceof BasicPropField)
					&& detector.isAutoLinkField(subProp)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 明細枠の領域とデータを照合する。<br> 
	 * 領域チェックなしのモード（拡張なし）の場合は常にtrueを返す。<br>
	 */
	public boolean checkSpaceVsData(String[] param) {

		// Needs lastRecInfo to exist. A no-check mode without extend returns true without asking
		// the operator. Failures are logged, set -65 when scriptErrorMode is at least 2, and also
		// give true.
		try {
			int curRecordAreaFixedMode = lastRecInfo.getMode();
			if(isRecordAreaNoCheckMode(curRecordAreaFixedMode)
					&& !isRecordExtendMode(curRecordAreaFixedMode)) {
				return true;
			}
			
			return operator.checkSpaceVsData(param);
			
		} catch(Exception e) {
			outLog("  ***** checkSpaceVsData error. describe=[{0}]", 1,
            		new Object[] {
            			outException(e)
            		});
			if(props.traceException) outLog(e, 1);

			if(props.scriptErrorMode >= 2) {
				attrController.setGlobalReturnCode(-65, true);
			}
		}
		
		return true;
	}

	/**
	 * 指定行が自動連結の最終行か否かを判定する。<br> 
	 */
	public boolean judgeAlnkLastRow(int rowNo) {
		
		// Needs name, number and status to be set, a status other than -133, a number equal to
		// rowNo, and a mode with both the extend and the no-check bits. Example: mode 4 qualifies,
		// mode 2 does not.
		LastRecordInfo alnkInfo = this.lastRecInfo;
		
		boolean check = (alnkInfo.getName() != null
				&& alnkInfo.getNo() != null
				&& alnkInfo.getStatus() != null);
		
		if(!check) {
			return false;
		}
		
		check = alnkInfo.getStatus().intValue() != -133
				&& alnkInfo.getNo().intValue() == rowNo;
		
		if(!check) {
			return false;
		}
		
		int curRecordAreaFixedMode = alnkInfo.getMode();
		check = isRecordExtendMode(curRecordAreaFixedMode)
				&& isRecordAreaNoCheckMode(curRecordAreaFixedMode);
		
		return (check) ? true : false;
	}
	
	/**
	 * SpecifyWidthの結果を記録する。
	 */
	protected void rstSpecifyWidthRegister(String key, String value) {
		
		// Replaces any earlier value for the key. The log shows the old value after "<-".
		String old = (String) getRstSpecifyWidth().put(key, value);
		
		outLog("    -----> SpecifyWidth put. key=[{0}], value=[{1}{2}]", 7,
           		new Object[] {
           			key, value, (old != null) ? "<-" + old : ""
           		});
	}
	
	/**
	 * SpecifyWidthの結果を返す。
	 * 
	 */
	protected String rstSpecifyWidthPick(String key) {
		
		// Logs only on a hit. A missing key gives null.
		String result = (String) getRstSpecifyWidth().get(key);
		
		if(result != null) {
			outLog("    -----< SpecifyWidth get. key=[{0}], value=[{1}]", 7,
	           		new Object[] {
	           			key, result
	           		});
			return result;
		} else {
			return null;
		}
	}
	
	/**
	 * SpecifyNumの結果を記録する。
	 */
	protected void rstSpecifyNumRegister(String key, List<SpecifyNumInfo> value) {
		
		// Replaces any earlier list for the key and logs both lists through
		// SpecifyNumOperator.toString.
		List<SpecifyNumInfo> old =
			(List<SpecifyNumInfo>) getRstSpecifyNum().put(key, value);
		
		outLog("    -----> SpecifyNum put. key=[{0}], value=[{1}{2}]", 7,
           		new Object[] {
           			key, SpecifyNumOperator.toString(value),
           			(old != null) ? "<-" + SpecifyNumOperator.toString(old) : ""
           		});
	}
	
	/**
	 * SpecifyNumの結果を返す。
	 * 
	 */
	public List<SpecifyNumInfo> rstSpecifyNumPick(String key) {
		
		// Logs only on a hit. A missing key gives null.
		List<SpecifyNumInfo> result =
			(List<SpecifyNumInfo>) getRstSpecifyNum().get(key);
		
		if(result != null) {
			outLog("    -----< SpecifyNum get. key=[{0}], value=[{1}]", 7,
	           		new Object[] {
	           			key, SpecifyNumOperator.toString(result)
	           		});
			return result;
		} else {
			return null;
		}
	}
	
	/**
	 * 部分強調処理のログ出力。
	 * 
	 */
	public void outLog4PartialEmphasis(String data, int stopDir, int range,
			String specify, String specifyOption, String ult) {
		
		// Logs the data, then direction, range and the specify values ("-" when the option is
		// null), then the result, all at level 7.
		outLog("      ----- data=[{0}]", 7, new Object[] {
						data
					});
		outLog("      ----- dir=[{0}], range=[{1}], specify=[{2}][{3}]", 7,
				new Object[] {
						stopDir, range, specify,
						(specifyOption != null) ?
								specifyOption : "-"
					});
		outLog("      ----- result=[{0}]", 7, new Object[] {
						ult
					});
	}
	
	/**
	 * Items whose direct parent is a record or SubForm are not stored. Others are stored under pid
	 * when pid is non-empty and the object is not null.
	 */
	public void putRefDatas4fc(String name, String pid, Object targetObj) {
		
		AbstractBasicProperties prop =
			(AbstractBasicProperties) resolver.findItem(name);
		if(prop != null && prop.parentProp != null
				&& (prop.parentProp instanceof BasicPropRecord
						|| prop.parentProp instanceof BasicPropSubForm)) {
			return;
		}
		
		Map<String, Object> refDatas4fc = getRefDatas4fc(false);
		
		if(pid.length() > 0 && targetObj != null) {
			refDatas4fc.put(pid, targetObj);
		}
	}
	
	// フォーム複写がある場合にSubFormの範囲を記録する
	public void putSubfRects4fc(SubForm form, String key, int ref) {
		
		// Does nothing without a form copy. The rectangle is stored under the upper-cased key from
		// decideFormCopySubfRectKey, and only when it is not null.
		if(!operator.hasFormCopy) {
			return;
		}
		
		RectPoint rect = operator.getSubFormRect(form, true);
		
		String pid = decideFormCopySubfRectKey(key, ref);
		Map<String, RectPoint> subfRects4fc = getSubfRects4fc(false);
		
		if(pid.length() > 0 && rect != null) {
			subfRects4fc.put(pid.toUpperCase(), rect);
		}
	}
	
	/**
	 * Example: "SF1" and 2 give "SF1" S "2", where S is the ref-data separator.
	 */
	public String decideFormCopySubfRectKey(String itemName, int rpNo) {
		
		return itemName + FormulaDef.SEPS_REFDATAS_KEY + String.valueOf(rpNo);
	}
	
	/**
	 * Only while executing and not under fromRD. Gives {x1, y1, x2, y2} truncated to int for an
	 * identified line or box, and null otherwise.
	 */
	public int[] getIdentifyCur4FieldBounds(ItemData refTarget) {
		
		int[] bounds = null;
		
		if(isFromRD()) return bounds;
		
		// 実行中のみ
		if(curProc == null
				|| !curProc.equals(PROC_EXECUTE)) return bounds;
		
		Object targetObj = null;
		
		String itemName = refTarget.original != null ?
				refTarget.original.getXmlName() : "";
		if(itemName.length() > 0) {
			targetObj = getInvoker().identifyCurrent(itemName);
		}
		
		if(targetObj != null) {
			bounds = new int[]{0,0,0,0};
			if(targetObj instanceof BasicPropLine) {
				BasicPropLine line = (BasicPropLine) targetObj;
				bounds[0] = (int) line.x1;
				bounds[1] = (int) line.y1;
				bounds[2] = (int) line.x2;
				bounds[3] = (int) line.y2;
			} else if(targetObj instanceof BasicPropBox) {
				BasicPropBox box = (BasicPropBox) targetObj;
				bounds[0] = (int) box.x1;
				bounds[1] = (int) box.y1;
				bounds[2] = (int) box.x2;
				bounds[3] = (int) box.y2;
			} else {
				bounds =  null;
			}
		}
		
		return bounds;
	}
	
	/**
	 * The answer is cached in isExistPluralDetailRec; setting it to null forces a recount. The
	 * scan counts records of type 0 in items and stops once a second one is found.
	 */
	public boolean hasPluralDetailRec() {
		
		Boolean result = isHasPluralDetailRec();
		if(result != null) return result;
		
		boolean check = false;
		int countDetail = 0;
		
		Iterator<Map.Entry<String,AbstractBasicProperties>> items = this.items.entrySet().iterator();
		while(items.hasNext()) {
			AbstractBasicProperties prop = items.next().getValue();
			if(prop != null && prop instanceof BasicPropRecord) {
				if(((BasicPropRecord) prop).type == 0) {
					countDetail++;
				}
				if(countDetail > 1) {
					check = true;
					break;
				}
			}
		}
		
		setHasPluralDetailRec(check);
		return check;
	}
	
	public int getNullOutRecDataNo() {
		return nullOutRecDataNo;
	}
	
	public void setNullOutRecDataNo(int nullOutRecDataNo) {
		this.nullOutRecDataNo = nullOutRecDataNo;
	}
	
	public int getOffsetOfRecDataNo() {
		return offsetOfRecDataNo;
	}
	
	public void setOffsetOfRecDataNo(int offsetOfRecDataNo) {
		this.offsetOfRecDataNo = offsetOfRecDataNo;
	}
	
	public void setAvoidChangeOffsetOfRecOutNo(boolean flag) {
		this.fAvoidOffsetChange = flag;
	}
	
	public int getOffsetOfRecOutNo() {
		return offsetOfRecOutNo;
	}
	
	// 変更抑制中は更新しない
	public void setOffsetOfRecOutNo(int offsetOfRecOutNo) {
		
		// Ignored while setAvoidChangeOffsetOfRecOutNo(true) is in force.
		if(!fAvoidOffsetChange) this.offsetOfRecOutNo =
			offsetOfRecOutNo;
	}
	
	public Map<String, Object> getRestoreItems() {
		return restoreItems;
	}
	public void setRestoreItems(Map<String, Object> restoreItems) {
		this.restoreItems = restoreItems;
	}
	public boolean isNeedRestore() {
		return isNeedRestore;
	}
	public void setNeedRestore(boolean isNeedRestore) {
		this.isNeedRestore = isNeedRestore;
	}
	
	public List<String> getStoredComouts() {
		return storedComouts;
	}
	public void setStoredComouts(List<String> storedComouts) {
		this.storedComouts = storedComouts;
	}
	
	public boolean isRunningStoredComouts() {
		return isRunningStoredComouts;
	}
	public void setRunningStoredComouts(boolean isRunningStoredComouts) {
		this.isRunningStoredComouts = isRunningStoredComouts;
	}
	
	public boolean isAcceptingStoredComouts() {
		return isAcceptingStoredComouts;
	}
	public void setAcceptingStoredComouts(boolean isAcceptingStoredComouts) {
		this.isAcceptingStoredComouts = isAcceptingStoredComouts;
	}
	
	/**
	 * The method names are spelled "Initilialized", and callers must use that spelling.
	 */
	public boolean isLinkSubfInitilialized(int uppNo) {
		return isLinkSubfInitialized
				&& (idxInitedUnderTheDirectSubForm < uppNo);
	}
	/**
	 * Clearing the flag also resets the index to -1.
	 */
	public void setLinkSubfInitilialized(boolean isLinkSubfInitialized) {
		this.isLinkSubfInitialized = isLinkSubfInitialized;
		if(!isLinkSubfInitialized) {
			setIdxInitedUnderTheDirectSubForm(-1);
		}
	}
	
	public int getIdxInitedUnderTheDirectSubForm() {
		return idxInitedUnderTheDirectSubForm;
	}
	public void setIdxInitedUnderTheDirectSubForm(int idxInitedUnderTheDirectSubForm) {
		this.idxInitedUnderTheDirectSubForm = idxInitedUnderTheDirectSubForm;
	}
	
	public boolean hasSelfLinkField() {
		return isSelfLinkFieldExist;
	}
	public void setHasSelfLinkField(boolean isSelfLinkFieldExist) {
		this.isSelfLinkFieldExist = isSelfLinkFieldExist;
	}
	
	public boolean hasLinkSubForm() {
		return isLinkSubFormExist;
	}
	public void setHasLinkSubForm(boolean isLinkSubFormExist) {
		this.isLinkSubFormExist = isLinkSubFormExist;
	}
	
	/**
	 * Created on first use.
	 */
	public BundleManager getBundleMgr() {
		
		if(bundleMgr == null) {
			bundleMgr = new BundleManager();
		}
		return bundleMgr;
	}
	
	public String getBundleChangeStr() {
		return bundleChangeStr;
	}
	public void setBundleChangeStr(String bundleChangeStr) {
		this.bundleChangeStr = bundleChangeStr;
	}
	
	public BundleField getCurBundleField() {
		return curBundleField;
	}
	public void setCurBundleField(BundleField curBundleField) {
		this.curBundleField = curBundleField;
	}
	public Integer getCurBdFieldIdx() {
		return curBdFieldIdx;
	}
	public void setCurBdFieldIdx(Integer curBdFieldIdx) {
		this.curBdFieldIdx = curBdFieldIdx;
	}
	
	public LastRecordInfo getLastRecInfo() {
		return getLastRecInfo(false);
	}
	/**
	 * With doNotcreate true a missing object stays null, so callers can test for it without
	 * creating it.
	 */
	public LastRecordInfo getLastRecInfo(boolean doNotcreate) {
		
		if(lastRecInfo == null && !doNotcreate) {
			lastRecInfo = new LastRecordInfo();
		}
		return lastRecInfo;
	}
	public void setLastRecInfo(LastRecordInfo lastRecInfo) {
		this.lastRecInfo = lastRecInfo;
	}
	
	public boolean isRunningEORM() {
		return isRunningEORM;
	}
	
	/**
	 * Only command index 0 marks EORM as running. Any other index clears it.
	 */
	public void setRunningEORM(int curCmdIdx) {
		
		if(curCmdIdx == 0) {
			this.isRunningEORM = true;
		} else {
			this.isRunningEORM = false;
		}
	}
	
	public Map<String, String> getRstSpecifyWidth() {
		if(rstSpecifyWidth == null) {
			rstSpecifyWidth = new HashMap<String, String>();
		}
		return rstSpecifyWidth;
	}
	public void setRstSpecifyWidth(Map<String, String> rstSpecifyWidth) {
		this.rstSpecifyWidth = rstSpecifyWidth;
	}
	public Map<String, List<SpecifyNumInfo>> getRstSpecifyNum() {
		if(rstSpecifyNum == null) {
			rstSpecifyNum = new HashMap<String, List<SpecifyNumInfo>>();
		}
		return rstSpecifyNum;
	}
	public void setRstSpecifyNum(Map<String, List<SpecifyNumInfo>> rstSpecifyNum) {
		this.rstSpecifyNum = rstSpecifyNum;
	}
	
	/**
	 * The maps below follow the same pattern: created on first access unless doNotCreate is true,
	 * in which case null can come back.
	 */
	public Map<String, RecordFrameInfo> getRecFrames(boolean doNotCreate) {
		if(recFrames == null && !doNotCreate) {
			recFrames = new HashMap<String, RecordFrameInfo>();
		}
		return recFrames;
	}
	public void setRecFrames(Map<String, RecordFrameInfo> recFrames) {
		this.recFrames = recFrames;
	}
	
	/**
	 * 新しいフレームマップを作成して登録し、返す。
	 * 
	 */
	public Map<Integer, BasicPropBox> getFrameMap() {
		// Each call registers a new map. clearFrameMaps empties every registered map but keeps
		// them in the list, so callers holding a map see it emptied.
		HashMap<Integer, BasicPropBox> ret = new HashMap<Integer, BasicPropBox>();
		
		if(frameMapList == null) {
			frameMapList = new ArrayList<Map<Integer, BasicPropBox>>();
		}
		frameMapList.add(ret);
		return ret;
	}
	public void clearFrameMaps() {
		if(this.frameMapList != null) {
			int size = frameMapList.size();
			for(int i = 0; i < size; i++) {
				(frameMapList.get(i)).clear();
			}
		}
	}
	
	public Map<String, Object> getRefDatas4fc(boolean doNotCreate) {
		
		if(refDatas4fc == null && !doNotCreate) {
			refDatas4fc = new HashMap<String, Object>();
		}
		return refDatas4fc;
	}
	public void setRefDatas4fc(Map<String, Object> refDatas4fc) {
		this.refDatas4fc = refDatas4fc;
	}
	
	public Map<String, RectPoint> getSubfRects4fc(boolean doNotCreate) {
		
		if(subfRects4fc == null && !doNotCreate) {
			subfRects4fc = new HashMap<String, RectPoint>();
		}
		return subfRects4fc;
	}
	public void setSubfRects4fc(Map<String, RectPoint> subfRects4fc) {
		this.subfRects4fc = subfRects4fc;
	}
	
	public Map<String, Object> getRefGvars4SuperMode(boolean doNotCreate) {
		
		if(refGvars4SuperMode == null && !doNotCreate) {
			refGvars4SuperMode = new HashMap<String, Object>();
		}
		
		return refGvars4SuperMode;
	}
	public void setRefGvars4SuperMode(Map<String, Object> refGvars4SuperMode) {
		this.refGvars4SuperMode = refGvars4SuperMode;
	}
	
	public boolean hasRefGvar() {
		return isExistRefGvar;
	}
	
	public void setHasRefGvars(boolean hasRefGvar) {
		this.isExistRefGvar = hasRefGvar;
	}
	
	public Boolean isHasPluralDetailRec() {
		return isExistPluralDetailRec;
	}
	
	public void setHasPluralDetailRec(Boolean hasPluralDetailRec) {
		this.isExistPluralDetailRec = hasPluralDetailRec;
	}
	
	/**
	 * The EOFR lookup casts the resolver to AttrResolverImpl, so parent-row lookups need that
	 * implementation. Otherwise the plain name and repeat lookup is used.
	 */
	public Object findCurrentCtrl(String itemFlag, int repeat, String verdParentNm, Integer verdRecNo) {
		
		Object result = null;
		
		if(verdParentNm != null && verdRecNo != null) {
			result = ((AttrResolverImpl) resolver).findCurrent(itemFlag, repeat, verdParentNm, verdRecNo);
			
		} else {
			result = resolver.findCurrent(itemFlag, repeat);
		}
		
		return result;
	}
	
	/**
	 * Builds an EOFR line like remainComouts, adding the parenthesised parent name and parentNo as
	 * the row. The list is created when needed.
	 */
	private void remainComouts4eofr(
			Map<String, Object[]> rstChanges4eofr, Integer recNo, String parentNm, Integer parentNo) {
		
		String cmd  = (curRpNo == 0) ? "ATST" : "ATSN";
		
		String item = createItemNameStr(detector.getItemName(curItem));
		String changes = createChangesStr(rstChanges4eofr);
		String parent = createItemNameStr(parentNm);
		
		if(changes != null && changes.length() > 2) {
			ComoutLine line = (new ComoutLine());
			line.cmd  = cmd;
			line.item = item;
			line.rpIdx = curRpNo;
			line.changes = changes;
			
			line.parentName = parent;
			line.recNo = parentNo;
			
			getRstComouts4eofr(false).add(line);
		}
	}
	
	/**
	 * 保持しているEOFR用の変更情報を元に属性変更を実行する。<br>
	 */
	public void releaseComouts4eofr() {
		
		releaseComouts4eofr(false);
	}
	
	/**
	 * 保持しているEOFR用の変更情報を元に属性変更を実行する。<br>
	 */
	public void releaseComouts4eofr(boolean withStored) {
		
		// Replays every pending EOFR line with its parent information set around the call. With
		// withStored only the stored-accepting flag is raised around each line; otherwise each
		// line runs inside its own EOFR command. The list is not cleared here.
		List<ComoutLine> rstComoust4eofr = getRstComouts4eofr(true);
		
		if(rstComoust4eofr == null || rstComoust4eofr.size() == 0) return;
		
		for(ComoutLine line : rstComoust4eofr) {
			if(withStored) isAcceptingStoredComouts4eofr = true;
			else signal("EOFR", line.parentName);
			setEOFRinfo(line.parentName, line.recNo);
			
			attrController.executeAttrFormulaChanges(
					line.cmd, line.item, line.rpIdx, line.changes);
			
			setEOFRinfo(null, null);
			if(withStored) isAcceptingStoredComouts4eofr = false;
			else signal(null);
		}
	}
	
	/**
	 * Under fromRD the EOFR list is created on demand; otherwise the change is kept only if the
	 * list already exists. switchFlag 0 and 1 start and stop accepting.
	 */
	public void storeComout4eofr(String comoutStr, Integer switchFlag) {
		
		try {			
			List<String> stored = getStoredComouts4eofr(!fromRD);
			if(stored != null) {
				stored.add(comoutStr);
				
				outLog("  ----- stored (for EOFR) [{0}].", 2,
	            		new Object[] {
	            			comoutStr
	            		});
			}
			
			if(switchFlag != null) {
				int flg = switchFlag.intValue();
				if(flg == 0) {
					setAcceptingStoredComouts4eofr(true);
				} else if(flg == 1) {
					setAcceptingStoredComouts4eofr(false);
				}
			}
		} catch(Exception e) {
			outLog("***** Exception occured. "
					+ "proc=[storeComout4Frame], describe=[{0}]", 1,
					new Object[] {
						outException(e)
					});
			if(props.traceException) outLog(e, 1);
		}
	}
	
	// EORD中に枠に関わる項目が変更された場合は適用を保留する
	private boolean rescueChange4eofr(String methodAndArgsRaw, String itemName, String infoDetail, Object obj) {
		
		AbstractBasicProperties prop = (AbstractBasicProperties) obj;
		
		if(curCmd != null && curCmd.equals("EORD")
				&& prop.bConcernFrame
				&& prop.bFormulaChanged) {
			remainComouts4eofr(rstChanges4eofr, null, curUpper, curRecNo);
			
			releaseComouts4eofr(true);
			
			AbstractBasicProperties.resetConcernFrame(prop);
			
			initer.resetExecResults(true);
			
			outLog("  ----- apply suspended. item=[{0}], change=[{1}] {2}", 2,
				new Object[] {
					itemName, methodAndArgsRaw, infoDetail
				});
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Performs the same cleanup as the normal end of applyToCurrent, closing an EOFR command
	 * opened under fromRD, then logs that the change was passed over and clears curNotFound.
	 */
	private void afterProcessOfNotFound(String itemName, String methodAndArgsRaws,
			boolean isEOFR) {
		
		suspendedApplys = null;
		curProc = null;
		setEOFRinfo(null, null);
		
		if(fromRD && isEOFR) {
			signal(null);
		}
		
		String changes = (methodAndArgsRaws == null) ? "" : methodAndArgsRaws;
		
		outLog("+++++ attrFormula Apply through(Not found current)."
				+ " item=[{0}], changes=[{1}]", 2, new Object[] {
						itemName, changes
					});
		
		curNotFound = false;
	}
	
	/**
	 * False when no printer or driver is set. Otherwise true when the driver's port is an RDSPOOL.
	 */
	public boolean isDriverRDSPOOL() {
		
		boolean isRDSPOOL = false;
		
		if(center != null) {
			VfrPrintDriver drv = center.getPrintDriver();
			if(drv != null) {
				isRDSPOOL = (drv.getDriverPort() instanceof RDSPOOL);
			}
		}
		
		return isRDSPOOL;
	}
	
	/**
	 * Produces "(name) rdx left top right bottom hatch meisai". Example: "(R1) 2 10 20 30 40 1 3".
	 * putAtFrToRecFrames reads the same order from parameters 1 to 8.
	 */
	public String createAtFrStr(
			String itemName, int rdx, RecordFrameInfo frInfo) {
		
		StringBuilder sb = new StringBuilder();
		
		sb.append(createItemNameStr(itemName)).append(" ");
		sb.append(rdx).append(" ");
		sb.append(frInfo.getLeft()).append(" ");
		sb.append(frInfo.getTop()).append(" ");
		sb.append(frInfo.getRight()).append(" ");
		sb.append(frInfo.getBottom()).append(" ");
		sb.append(frInfo.getHatchPos()).append(" ");
		sb.append(frInfo.getMeisaiNo());
		
		return sb.toString();
	}
	
	public void putAtFrToRecFrames(String[] aparam) {
		
		// Only arrays of exactly nine parts are read, and parameter 0 is ignored. Number parsing
		// errors are thrown to the caller.
		if(aparam == null || aparam.length != 9) return;
		
		Map<String, RecordFrameInfo> recFramesMap =
			getRecFrames(false);
		
		RecordFrameInfo frInfo = new RecordFrameInfo();
		String itemName = parseItemName(aparam[1]);
		int rdx = Integer.parseInt(aparam[2]);
		frInfo.setRect(Integer.parseInt(aparam[3]),
				Integer.parseInt(aparam[4]), Integer.parseInt(aparam[5]),
				Integer.parseInt(aparam[6]));
		frInfo.setHatchPos(Integer.parseInt(aparam[7]));
		frInfo.setMeisaiNo(Integer.parseInt(aparam[8]));
		
		// curItem is swapped so that decideCurrentKey uses the frame's item, then restored. The
		// key still takes the current curRpNo, not a repeat number from the parameters.
		Object cur = getCurItem();
		setCurItem(getResolver().findItem(itemName));
		recFramesMap.put(decideCurrentKey(Integer.valueOf(rdx)),
				frInfo);
		setCurItem(cur);
	}
	
	public Map<String, Object[]> getRstChanges4eofr() {
		return rstChanges4eofr;
	}
	
	public void setRstChanges4eofr(
			Map<String, Object[]> rstChanges4eofr) {
		this.rstChanges4eofr = rstChanges4eofr;
	}
	
	public List<ComoutLine> getRstComouts4eofr(boolean doNotCreate) {
		if(rstComouts4eofr == null && !doNotCreate) {
			rstComouts4eofr = new ArrayList<ComoutLine>();
		}
		return rstComouts4eofr;
	}
	public void setRstComouts4eofr(List<ComoutLine> rstComouts4eofr) {
		this.rstComouts4eofr = rstComouts4eofr;
	}
	
	public List<String> getStoredComouts4eofr(boolean doNotCreate) {
		if(storedComouts4eofr == null && !doNotCreate) {
			storedComouts4eofr = new ArrayList<String>();
		}
		return storedComouts4eofr;
	}
	
	public void setStoredComouts4eofr(List<String> storedComouts4eofr) {
		this.storedComouts4eofr = storedComouts4eofr;
	}
	
	public boolean isRunningEOFR() {
		return isRunningEOFR;
	}
	
	public void setRunningEOFR(boolean b) {
		this.isRunningEOFR = b;
	}
	
	public boolean isAcceptingStoredComouts4eofr() {
		return isAcceptingStoredComouts4eofr;
	}
	
	public void setAcceptingStoredComouts4eofr(boolean b) {
		this.isAcceptingStoredComouts4eofr = b;
	}
	
	public String getEOFRparentNm() {
		return eofrParentNm;
	}
	
	public Integer getEOFRrecNo() {
		return eofrRecNo;
	}
	
	/**
	 * Both values are always set together. Passing nulls leaves EOFR mode for confirmCurrentProp.
	 */
	private void setEOFRinfo(String pName, Integer rNo) {
		this.eofrParentNm = pName;
		this.eofrRecNo = rNo;
	}
	
	public Integer getCurRecNo() {
		return curRecNo;
	}
	
	public void setCurRecNo(Integer curRecNo) {
		this.curRecNo = curRecNo;
	}
	
	public ClusteredStringBuilder getClusteredStringBuilder() {
		return attrController.getClusteredStringBuilder();
	}
	
	public void setFilling(boolean fillingRecord) {
		this.fillingRecord = fillingRecord;
	}
	
	public void setExtendRecord(boolean inExtendRecord) {
		this.inExtendRecord = inExtendRecord;
	}
}
