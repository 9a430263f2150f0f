/*
 * Turns the attribute-formula system variables (_REPEAT_NO, _FORMCOPY_NO, _SUBFORM_NO,
 * _RECORD_DATA_NO, _RECORD_OUTPUT_NO and two dummy names) into values or return-type names. It
 * also rewrites formula text so that calculation-time page variables and $-delimited variables
 * become those dummy names. externalAttrSysVar upper-cases the requested name, finds its row in
 * the definition table and dispatches on the row's ID to a getter that reads the current form and
 * position from the manager. Each getter returns null when the current form or item lacks the
 * feature or formulas are not executing, and returns 0 while compiling. The manager must be
 * non-null, since the getters read it and the detector taken from it.
 */
package jp.co.cybelio.formula;

import jp.co.cybelio.calculate.Operand;
import jp.co.cybelio.vfreport.FormInfo;

/**
 * ［属性値算式］<br>
 * 概要:システム変数を取り扱うクラス
 */
public class AttrSysVars {

    public static final String cvsid = "$Revision: 8.1 $";

    /**
     * RECORD系システム変数のオプションを表す定数。<br>
     * オプション指定なし。
     */
    public static final int REC_SYSVAR_OPT_NONE = 0;

    /** RECORD系システム変数のoption指定値= 1 （_RECORD_OUTPUT_NOを改ページ毎にリセット） */
    public static final int RECORD_OUTPUT_NO_BY_PAGE = 1;

    /** RECORD系システム変数のoption指定値= 2 （_RECORD_DATA_NOを改ページ毎にリセット） */
    public static final int RECORD_DATA_NO_BY_PAGE = 2;

    /** ダミー数値変数名 */
    public static final String DUMMY_NO = "__DUMMY_NO";

    /** ダミー文字列変数名 */
    public static final String DUMMY_VAR = "__DUMMY_VAR";

    /** 属性算式マネージャ */
    private AttrFormulaManager manager;

    /** AttrDetector */
    private AttrDetector detector;

    /**
     * 属性算式マネージャを設定する。<br>
     * 
     * @param mgr
     *            属性算式マネージャ
     */
    public void setManager(AttrFormulaManager mgr) {
        // The detector is read from the manager once here, so getRepeatNo keeps using the detector
        // of the manager passed in the last call to this method.
        this.manager = mgr;
        if (manager != null) {
            this.detector = manager.getDetector();
        } else {
            // 属性算式マネージャ=空のときは、終了
            String msg = "AttrFormulaManager==null : set at [AttrSysVars].";
            throw new FormulaException(-736, msg);
        }
    }

    /**
     * コンストラクタ<br>
     * 初期化する。
     * 
     * @param mgr
     *            算式マネージャ
     */
    public AttrSysVars(AttrFormulaManager mgr) {
        // マネージャのセット
        setManager(mgr);
    }

    // システム変数名,ID,戻り値の型，DUMMY変数作成要否

    /** 公開変数 */
    private static final int OPEN_VARIABLE = 1;

    /** 非公開（DUMMY）変数 */
    private static final int CLOSE_VARIABLE = 2;

    /** 戻り値の型：文字列 */
    private static final String TYPE_STRING = "string";

    /** 戻り値の型：数値 */
    private static final String TYPE_NUMBER = "number";

    /** システム変数ID */
    private final static int ATTR_SYSVAR_REPEAT_NO = 0;

    /** システム変数ID */
    private final static int ATTR_SYSVAR_FORMCOPY_NO = 1;

    /** システム変数ID */
    private final static int ATTR_SYSVAR_SUBFORM_NO = 2;

    /** システム変数ID */
    private final static int ATTR_SYSVAR_RECORD_DATA_NO = 3;

    /** システム変数ID */
    private final static int ATTR_SYSVAR_RECORD_OUTPUT_NO = 4;

    /** DUMMY変数ID */
    private final static int ATTR_SYSVAR_DUMMY_NO = -1;

    /** DUMMY変数ID */
    private final static int ATTR_SYSVAR_DUMMY_VAR = -2;

    /** システム変数定義表 */
    private final static Object[][] attrSysVars = { { "_REPEAT_NO", ATTR_SYSVAR_REPEAT_NO, TYPE_NUMBER, OPEN_VARIABLE },
            { "_FORMCOPY_NO", ATTR_SYSVAR_FORMCOPY_NO, TYPE_NUMBER, OPEN_VARIABLE },
            { "_SUBFORM_NO", ATTR_SYSVAR_SUBFORM_NO, TYPE_NUMBER, OPEN_VARIABLE },
            { "_RECORD_DATA_NO", ATTR_SYSVAR_RECORD_DATA_NO, TYPE_NUMBER, OPEN_VARIABLE },
            { "_RECORD_OUTPUT_NO", ATTR_SYSVAR_RECORD_OUTPUT_NO, TYPE_NUMBER, OPEN_VARIABLE },

            // DUMMY変数
            { DUMMY_NO, ATTR_SYSVAR_DUMMY_NO, TYPE_NUMBER, CLOSE_VARIABLE },
            { DUMMY_VAR, ATTR_SYSVAR_DUMMY_VAR, TYPE_STRING, CLOSE_VARIABLE } };

    /** 算式の計算時システム変数 */
    protected static final String[] calcSysVars = { "_SERIAL_PAGE_COUNT", "_TOTAL_PAGE_COUNT", "_PAGE_GROUP_COUNT", "_TOTAL_PAGE_CNT", "_PAGE_COUNT2",
            "_PAGE_COUNT", "_PAGE_CNT", "_PREV_P", "_NEXT_P"
    };

    /**
     * システム変数名を返す。
     * 
     * @param num
     *            定義表のINDEX
     * @return システム変数名
     */
    protected static String getSysVarName(int num) {
        // Column 0 of a table row is the variable name, compared against the upper-cased requested
        // name.
        return (String) attrSysVars[num][0];
    }

    /**
     * システム変数のIDを返す。
     * 
     * @param num
     *            定義表のINDEX
     * @return システム変数ID
     */
    protected static int getSysVarId(int num) {
        // Column 1 is stored as an autoboxed Integer; the toString and Integer.valueOf round trip
        // yields the same int, for example -2 for the DUMMY_VAR row.
        return Integer.valueOf(attrSysVars[num][1].toString()).intValue();
    }

    /**
     * システム変数の戻り値の型を返す。
     * 
     * @param num
     *            定義表のINDEX
     * @return システム変数の戻り値の型
     */
    protected static String getSysVarReturnType(int num) {
        // Column 2 is TYPE_STRING or TYPE_NUMBER; this is what externalAttrSysVar returns when
        // isConcrete is false.
        return (String) attrSysVars[num][2];
    }

    /**
     * システム変数のDUMMY変数作成要否を返す。
     * 
     * @param num
     *            定義表のINDEX
     * @return DUMMY変数作成要否
     */
    protected static String getSysVarOpenClose(int num) {
        return (String) attrSysVars[num][3];
    }

    /**
     * 属性マネージャにシステム変数の実データを返す。
     * 
     * @param isConcrete
     *            true...実データを返す、false...戻り値の型を返す
     * @param cmdName
     *            システム変数名
     * @param arguments
     *            引数
     * @return 実データ、戻り値の型
     */
    public Object externalAttrSysVar(boolean isConcrete, String cmdName, Operand[] arguments) {
        Object aData = null;
        // Any exception from the lookup or a getter, including a NullPointerException for a null
        // cmdName, is rethrown as FormulaException -714 wrapping it.
        try {
            // var名を大文字化する。
            String optCmdName = cmdName.toUpperCase();

            // システム変数
            for (int i = 0; i < attrSysVars.length; i++) {
                // Matching is exact against the upper-cased name, so "_repeat_no" finds the
                // _REPEAT_NO row.
                if (getSysVarName(i).equals(optCmdName)) {
                    // The value is computed even when only the type is wanted, because a null
                    // value is what marks the variable as unavailable in the current context.
                    switch (getSysVarId(i)) {
                        case ATTR_SYSVAR_REPEAT_NO:
                            aData = getRepeatNo();
                            break;

                        case ATTR_SYSVAR_FORMCOPY_NO:
                            aData = getFormCopyNo();
                            break;

                        case ATTR_SYSVAR_SUBFORM_NO:
                            aData = getSubFormNo();
                            break;
                        
                        case ATTR_SYSVAR_RECORD_DATA_NO:
                            aData =  getRecordDataNo();
                            break;
                            
                        case ATTR_SYSVAR_RECORD_OUTPUT_NO:
                            aData =  getRecordOutputNo();
                            break;

                        // DUMMY変数
                        case ATTR_SYSVAR_DUMMY_NO:
                            // The dummy names resolve to a fixed number or string, so names
                            // inserted by rescueFormula4CalcSysVars and rescueFormula4Variables
                            // always resolve to a value of the type given in their row.
                            aData = Integer.valueOf(0);
                            break;

                        case ATTR_SYSVAR_DUMMY_VAR:
                            aData = String.valueOf("");
                            break;

                        default:
                            break;
                    }
                    // With isConcrete true the value itself is returned, which may be null.
                    if (isConcrete) {
                        // 内容判定の時は、値を返す。
                        return aData;
                    } else {
                        // With isConcrete false a non-null value maps to its type name; for
                        // example, _SUBFORM_NO during compilation yields 0 and therefore "number".
                        // Null means the variable cannot be referenced here.
                        if (aData != null) {
                            // 参照判定の時は、戻り値の型を返す。
                            return getSysVarReturnType(i);
                        } else {
                            // 値がない場合は、nullを返す。
                            return null;
                        }
                    }
                }
            }
            // Reached only when no row matched, so an unknown name yields null.
            return aData;
        } catch (Exception e) {
            throw new FormulaException(-714, e);
        }
    }

    /**
     * _RECORD_OUTPUT_NO用
     * 
     * @return _RECORD_OUTPUT_NO用
     */
    protected Integer getRecordOutputNo() {
        // Passes no option, so only the RECORD_OUTPUT_NO_BY_PAGE bit of recSysVarOption can drop
        // the offset.
        return getRecordOutputNo(REC_SYSVAR_OPT_NONE);
    }

    /**
     * _RECORD_OUTPUT_NO用
     * 
     * @param option
     *            オプション
     * @return _RECORD_OUTPUT_NO用
     */
    protected Integer getRecordOutputNo(int option) {
        // Record処理済み帳票件数を返す。
        FormInfo aCur = (FormInfo) manager.getCurForm();

        // The checks run in a fixed order: form without subforms, item outside a record,
        // compiling, then not executing; the first one that applies decides the result.
        if (aCur.nSubFormCnt == 0) {
            // サブフォーム無しの場合
            return null;
        }

        if (!manager.isCurItemInRecord(true)) {
            // カレント要素がレコード内の要素ではない場合、nullを返す。
            return null;
        }

        // コンパイル中？
        if (manager.isAttrFormulasCompiling()) {
            // During compilation a placeholder 0 lets type resolution succeed without a real
            // count.
            return new Integer(0);
        }
        if (!manager.isAttrFormulasExecuting()) {
            // 算式実行中でない場合
            return null;
        }

        // The result is nRecordPutCount plus the output-number offset, unless per-page reset is
        // asked for by the argument or by the bit in recSysVarOption. For example, count 5 with
        // offset 3 gives 8 normally and 5 per page.
        int rop = manager.getOffsetOfRecOutNo();
        if ((option == RECORD_OUTPUT_NO_BY_PAGE) || (AttrFormulaManager.isBitwiseON(RECORD_OUTPUT_NO_BY_PAGE, manager.getProps().recSysVarOption))) {
            rop = 0;
        }

        return new Integer(aCur.nRecordPutCount + rop);
    }

    /**
     * _RECORD_DATA_NO用
     * 
     * @return _RECORD_DATA_NO用
     */
    private Integer getRecordDataNo() {
        // MEISAI処理済み帳票件数を返す。
        FormInfo aCur = (FormInfo) manager.getCurForm();

        // Same check order as getRecordOutputNo, but the current item must lie in a data record.
        if (aCur.nSubFormCnt == 0) {
            // サブフォーム無しの場合
            return null;
        }

        if (!manager.isCurItemInDataRecord()) {
            // カレント要素がデータレコード内の要素ではない場合、nullを返す。
            return null;
        }

        // コンパイル中？
        if (manager.isAttrFormulasCompiling()) {
            return new Integer(0);
        }
        if (!manager.isAttrFormulasExecuting()) {
            // 算式実行中でない場合
            return null;
        }

        // Unlike the output number, the data-number offset is used only when the
        // RECORD_DATA_NO_BY_PAGE bit is on, and it is subtracted rather than added.
        int rdp = 0;
        if (AttrFormulaManager.isBitwiseON(RECORD_DATA_NO_BY_PAGE, manager.getProps().recSysVarOption)) {
            // 改ページ毎にリセットがON
            rdp = manager.getOffsetOfRecDataNo();
        }
        // ヌル出力しない場合、出力されなかった件数を差し引く
        int nNullOutNo = 0;
        // Records that were not output are subtracted only when a center object exists and it
        // reports that null output is off.
        if (manager.getCenter() != null) {
            if (!manager.getCenter().isNullOutput()) {
                nNullOutNo = manager.getNullOutRecDataNo();
            }
        }
        // Example: nMeisaiPutCount 10, a not-output count of 2 and a per-page offset of 4 give 4.
        return new Integer(aCur.nMeisaiPutCount - nNullOutNo - rdp);
    }

    /**
     * _SUBFORM_NO用
     * 
     * @return _SUBFORM_NO用
     */
    protected Integer getSubFormNo() {
        // カレントサブフォーム番号を返す。

        if (((FormInfo) manager.getCurForm()).nSubFormCnt == 0) {
            // サブフォーム無しの場合
            return null;
        }

        if (!manager.isCurItemInSubForm()) {
            // カレント要素がサブフォーム内の要素ではない場合、nullを返す。
            return null;
        }

        // コンパイル中？
        if (manager.isAttrFormulasCompiling()) {
            return new Integer(0);
        }
        // The real subform number comes from the operator only while formulas are executing;
        // compiling gives 0 and any other state gives null.
        if (!manager.isAttrFormulasExecuting()) {
            // 算式実行中でない場合
            return null;
        }
        // 算式実行中の場合
        return manager.getOperator().getSubFormNo();
    }

    /**
     * _FORMCOPY_NO用
     * 
     * @return _FORMCOPY_NO用
     */
    protected Integer getFormCopyNo() {
        // カレントフォームコピー番号(nFormCopyIdx + 1)を返す。
        FormInfo aCur = (FormInfo) manager.getCurForm();

        // A form whose FormCopies is null has no copy number.
        if (aCur.FormCopies == null) {
            // フォームコピー無しの場合
            return null;
        }

        if (!manager.isCurItemInFormCopy()) {
            // カレント要素がフォームコピー内の要素ではない場合、nullを返す。
            return null;
        }

        if (manager.isAttrFormulasCompiling()) {
            return new Integer(0);
        }
        if (!manager.isAttrFormulasExecuting()) {
            // 算式実行中でない場合
            return null;
        }
        // 算式実行中の場合

        // EOFCの場合は、直前のコピー位置を用いる。
        int lastCopy;
        // While the current command is EOFC, the index one before nFormCopyIdx is taken as the
        // last copy position.
        if (!manager.getCurCmd().equals("EOFC")) {
            lastCopy = aCur.nFormCopyIdx;
        } else {
            lastCopy = aCur.nFormCopyIdx - 1;
        }
        // An index of -1 or less, such as EOFC with nFormCopyIdx 0, means there is no valid copy.
        // Otherwise the 0-based index is shown 1-based, so index 2 gives 3.
        if (lastCopy <= -1) {
            // 有効なコピー位置がない場合
            return null;
        }

        // idxは0-originなので表記番号はidx+1
        return new Integer(lastCopy).intValue() + 1;
    }

    /**
     * _REPEAT_NO用
     * 
     * @return _REPEAT_NO用
     */
    private Integer getRepeatNo() {
        // カレント繰り返し番号を返す。カレント要素が繰り返しでないとき、利用できない。

        String curName = detector.getItemName(manager.getCurItem());
        // Whether the variable applies is decided by the item registered under the current item's
        // name, looked up through the resolver.
        Object curItem = manager.getResolver().findItem(curName);

        if (!detector.isRepeat(curItem)) {
            // カレント要素が繰り返し要素でない場合
            return null;
        }

        if (manager.isAttrFormulasCompiling()) {
            // コンパイル中
            return new Integer(0);
        }
        if (!manager.isAttrFormulasExecuting()) {
            // 算式実行中でない場合
            return null;
        }
        // 算式実行中の場合
        int rpno = manager.getCurRpNo();
        // A repeat number of 0 or less means no repeat position is current, so the variable has no
        // value.
        if (rpno <= 0) {
            return null;
        }
        return new Integer(rpno);
    }

    /**
     * 算式中の計算時システム変数をDUMMY_NOに置き換える。
     * 
     * @param in_formula
     *            算式
     * @return 置き換え後の算式
     */
    public static String rescueFormula4CalcSysVars(String in_formula) {

        // システム変数配列分ループ
        String formula = in_formula;
        // The names are replaced one after another over the whole text by plain substring search,
        // so order matters. _TOTAL_PAGE_COUNT and _PAGE_COUNT2 come before _PAGE_COUNT, so those
        // longer names are replaced whole rather than leaving a fragment such as __DUMMY_NO2.
        int size = calcSysVars.length;
        for (int k = 0; k < size; k++) {
            // 退避処理
            formula = rescueFormula4CalcSysVar(formula, calcSysVars[k]);
        }

        return formula;
    }

    /**
     * 算式中のシステム変数をDUMMY_NOに置き換える。
     * 
     * @param formula
     *            算式
     * @param calcSysVar
     *            システム変数
     * @return 置き換え後の算式
     */
    private static String rescueFormula4CalcSysVar(String formula, String calcSysVar) {

        // 算式にシステム変数がない場合
        int sysIndex = formula.indexOf(calcSysVar);
        // No occurrence returns the text unchanged, which also ends the recursion.
        if (sysIndex < 0) {
            return formula;
        }

        StringBuilder rescuedFormula = new StringBuilder();
        // システム変数の前までとDUMMY_NO
        rescuedFormula.append(formula.substring(0, sysIndex) + DUMMY_NO);

        // 後続がある場合引き続き再帰処理
        if (sysIndex + calcSysVar.length() < formula.length()) {
            // The text after each match is processed recursively, so every occurrence is replaced;
            // "_PREV_P+_PREV_P" becomes "__DUMMY_NO+__DUMMY_NO". Recursion depth grows with the
            // number of occurrences.
            rescuedFormula.append(rescueFormula4CalcSysVar(formula.substring(sysIndex + calcSysVar.length(), formula.length()), calcSysVar));
        }

        return rescuedFormula.toString();
    }

    /**
     * 算式中の$で囲まれた変数をDUMMY_VARに置き換える。
     * 
     * @param in_formula
     *            算式
     * @return 置き換え後の算式
     */
    public static String rescueFormula4Variables(String in_formula) {

        // 算式内の変数数を取得する。
        String formula = in_formula;
        // Only complete $...$ pairs are counted, and replacement runs only when at least one
        // exists.
        int vnum = getVariableNum(formula);
        if (vnum > 0) {
            formula = rescueFormula4Variable(formula, vnum);
        }

        return formula;
    }

    /**
     * 算式中の$で囲まれた変数をDUMMY_VARに置き換える。
     * 
     * @param formula
     *            算式
     * @param vNum
     *            残変数の数
     * @return 置き換え後の算式
     */
    private static String rescueFormula4Variable(String formula, int vNum) {

        // 変数の開始・終了を示す位置を取得する。
        int start_index = formula.indexOf("$");
        // end_index is the closing $ of the first pair; the two $ signs and the text between them
        // are dropped in favour of DUMMY_VAR.
        int end_index = formula.indexOf("$", start_index + 1);

        // 残り変数無し場合終了
        int chkvnum = vNum;
        chkvnum--;
        // vNum is the number of pairs still to replace; when it is 0 the remaining text is
        // returned as is.
        if (chkvnum < 0) {
            return formula;
        }

        int vnum = vNum;
        StringBuilder rescuedFormula = new StringBuilder();
        // 変数の前までとDUMMY_VAR
        rescuedFormula.append(formula.substring(0, start_index) + DUMMY_VAR);

        // 後続がある場合引き続き再帰処理
        if (end_index + 1 < formula.length()) {
            // The rest after the closing $ is handled with one pair fewer, so "$A$+$B$" with count
            // 2 becomes "__DUMMY_VAR+__DUMMY_VAR". In "$A$+$" the lone trailing $ is left
            // untouched.
            String rescueTargetFormula = formula.substring(end_index + 1, formula.length());
            vnum--;
            rescuedFormula.append(rescueFormula4Variable(rescueTargetFormula, vnum));
        }

        return rescuedFormula.toString();
    }

    /**
     * 算式の変数数を返す。
     * 
     * @param formula
     *            算式
     * @return $で囲まれた変数の数
     */
    private static int getVariableNum(String formula) {

        // 変数数
        int vNum = 0;
        // Null, or text shorter than two characters, holds no pair and counts 0.
        if ((formula != null) && (formula.length() > 1)) {
            // 初期設定
            int next_idx = -1;
            int count = 0;

            // ループ
            int start_index = formula.indexOf("$");
            // Each pass pairs an opening $ with the next $, counts the pair, then looks for a new
            // opening $ after the closing one. So "$A$$B$" counts 2 and "$A$B$" counts 1.
            while (start_index >= 0) {
                next_idx = formula.indexOf("$", start_index + 1);

                // 閉じる$がない場合終了
                if (next_idx < 0) {
                    // An opening $ with no closing partner stops the count.
                    break;
                }

                // カウント
                if (next_idx >= 1) {
                    count++;
                }

                // 数えた分のindexは再び判定させない。
                start_index = formula.indexOf("$", next_idx + 1);
            }
            vNum = count;
        }

        return vNum;
    }
}
