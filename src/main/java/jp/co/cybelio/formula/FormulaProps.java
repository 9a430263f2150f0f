/*
 * Holds tuning switches for formula script handling as public mutable fields that callers read and
 * may change. Each field first takes its declared default. Given a FileProperties, the constructor
 * then reads every switch from the "Formula" section, falling back to that same default, and null
 * props keep all defaults. createPropStr renders a one-line summary that always includes
 * scriptErrorMode and adds the other listed switches only when they are on or non-zero.
 */
package jp.co.cybelio.formula;

import jp.co.cybelio.util.FileProperties;

/**
 * Formula(Script)用の拡張処理の調整値。
 * APIで変更可能なモードは、引数のあるAPIの前に引数で指定する。
 *
 */
public class FormulaProps {
    public static final String cvsid = "$Revision: 8.0 $";

    
    /** 繰り返し項目を飛ばさない。 */
    public static final int REPEATITEM_AVOID_NONE = 0;
    /** レコード内の繰り返しは飛ばす。 */
    public static final int REPEATITEM_IN_REC_AVOID = 1;
    /** サブフォーム内の繰り返しは飛ばす。 */
    public static final int REPEATITEM_IN_SUBF_AVOID = 2;
    /** サブフォーム外のみ繰り返しを飛ばす。 */
    public static final int REPEATITEM_OUT_SUBF_AVOID  = 4;
    
    
    
    /**
     * Always false, so the three debug switches default to off; it is also their fallback when
     * they are read from properties.
     */
    private boolean develop = false;
    
    // APIで変更可能なモード
    /** 配置モードすべてを抑止する。 */
    public boolean avoidAll = false;
    /** 上書きの場合、フォームは変更しない。 */
    public boolean avoidFormCopy = false;
    /** 繰り返し項目の飛ばしモード。 */
    public int avoidRepeat = REPEATITEM_AVOID_NONE;
    /** 自動リンク項目を飛ばす。 */
    public boolean avoidAutoLinkFld = false;
    /** 外部からのフォーム選択禁止を設定する。 */
    public boolean avoidOuterFC = true;
    
    /** LocateScriptを"ON"にした時のRepeatLocateの扱いに互換性を持つ。 */
    public boolean repeatLocateCompatible = true;
    
    /** スクリプトと、Basic系だけ違うエラー処理モード */
    public int scriptErrorMode = 1;
    /** Script拡張で使うパラメータの区切り文字 */
    public String sepsOfParams = ",";
    /** Script挿入時の構文チェックをスキップする。 */
    public boolean skipCheck = false;
    /** スクリプトのデバッグ用：
     * Script実行するポイントは、注釈として表示する。 */
    public boolean showExpression = develop;
    /** スクリプトのデバッグ用：
     * Script実行毎に、変数とか状態だとかを表示する。 */
    public boolean showInfoDetail = develop;
    /** スクリプトのデバッグ用：
     * Script実行に際して例外があった場合はスタックトレースを出す。 */
    public boolean traceException = develop;
    
    /** ArrowObjectのコピーに矢印情報をコピーする。 */
    public boolean deepCopyArrow = false;
    /** FillBoxObjectのコピーに塗りつぶし情報をコピーする。 */
    public boolean deepCopyFill = false;
    /** LineObjectのコピーにGradient情報をコピーする。 */
    public boolean deepCopyStroke = false;
    
    /** 外形回転の際に、Arrow情報やGradient情報を回転した位置に描画する。 */
    public boolean deepRotate = true;
    /** QRやバーコードの右寄せ描画に際して、微調整する。0ないし1が調整値。 */
    public int adjust4RightAlign = 1;
    /**
     * 縦Locateの微調整
     * FreeObjectの最終点X座標を合わせるため、縦の中央線も合わせる。
     * この値が0でないなら、中央線に合わせず、この値をタイルピッチの全体か
     * 部分にかけた値をX座標から判断して、合わせる。
     */
    public int adjustVertHalfEndX = 0;
    
    /** FillStyle用のTransform設定位置を前にずらすモード。 1=垂直*/
    public int directionType4FillStyle = 1; /* 外形属性の角度と
        折れ線・曲線の始点位置で描画し、直線（Vertical）は180度回転・
        Referenceは逆の始点位置で描画する。 */
    
    /** 塗り潰しパターンの幅按分処理 */
    public int fillstyleProRataMode = 0;
    /**
     * Bit flags for fillstyleProRataMode, combined with OR. For example, BOX | OVAL = 1 | 2 = 3
     * selects both shapes, and NONE (0) selects none.
     */
    public static final int FILLSTYLE_PRORATA_NONE = 0;
    public static final int FILLSTYLE_PRORATA_ON_BOX = 1;
    public static final int FILLSTYLE_PRORATA_ON_OVAL = (1 << 1);
    public static final int FILLSTYLE_PRORATA_ON_REGPOLYGON = (1 << 2);
    public static final int FILLSTYLE_PRORATA_ON_ARC = (1 << 3);
    public static final int FILLSTYLE_PRORATA_ON_CIRCULARARC = (1 << 4);
    public static final int FILLSTYLE_PRORATA_ON_POLYGON = (1 << 5);
    public static final int FILLSTYLE_PRORATA_ON_SPLINE = (1 << 6);
    
    /** PS帳票系に、RepeatRecordの実名称を伝える。*/
    public String nameOfRepeatRecord = "REPEAT_RECORD";
    /** PS帳票系に、RepeatSubFormの実名称を伝える。*/
    public String nameOfRepeatSubForm = "REPEAT_SUBFORM";
    
    /** ScriptやGP等でのFieldValue操作の際に、実際のフィールド値のExecも行う。 */
    public boolean forceExec = false;
    
    /** レコードループ内の処理での、SystemFieldへの影響について: 0=無視、1=反映 */
    public int recSysVarOption = 0;

    /** Constructor */
    public FormulaProps(FileProperties props) {
        // Key spellings are not uniformly cased, for example avoidAll beside ScriptErrorMode; the
        // strings below are the exact names looked up.
        if (props != null) {
            avoidAll = props.getProperty("Formula", "avoidAll", false);
            avoidFormCopy = props.getProperty("Formula", "avoidFormCopy", false);
            // The REPEATITEM_* values are 0, 1, 2 and 4, and the default NONE is 0.
            avoidRepeat = props.getProperty("Formula", "avoidRepeat",
                FormulaProps.REPEATITEM_AVOID_NONE);
            
            avoidAutoLinkFld = props.getProperty("Formula", "avoidAutoLinkFld", false);
            // Unlike the other avoid switches, this one defaults to true.
            avoidOuterFC = props.getProperty("Formula", "avoidOuterFC", true);
            
            scriptErrorMode = props.getProperty("Formula", "ScriptErrorMode", 1);
            sepsOfParams = props.getProperty("Formula", "SepsOfParams", ",");
            // An empty or null value is replaced by a comma, so the separator is never empty after
            // construction.
            if ((sepsOfParams == null) || (sepsOfParams.length() == 0)) {
                sepsOfParams = ",";     //たまたまカラなら、"," とする。
            }
            repeatLocateCompatible = props.getProperty("Formula",
                    "RepeatLocateCompatible", true);
            skipCheck = props.getProperty("Formula", "skipCheck", false);
            
            // The debug switches fall back to develop, which is false.
            showExpression = props.getProperty("Formula", "ShowExpression", develop);
            showInfoDetail = props.getProperty("Formula", "ShowInfoDetail", develop);
            traceException = props.getProperty("Formula", "TraceException", develop);
            
            deepCopyArrow = props.getProperty("Formula", "DeepCopyArrow", false);
            deepCopyFill = props.getProperty("Formula", "DeepCopyFill", false);
            deepCopyStroke = props.getProperty("Formula", "DeepCopyStroke", false);
            // Defaults to true, unlike the three deep-copy switches above it.
            deepRotate = props.getProperty("Formula", "DeepRotate", true);
            
            // Per its field comment, 0 or 1 is the intended adjustment; the value read here is
            // stored unchanged.
            adjust4RightAlign = props.getProperty("Formula", "adjust4RightAlign", 1);
            adjustVertHalfEndX = props.getProperty("Formula", "adjustVertHalfEndX", 0);
            
            // Defaults to 1, the vertical mode described on the field.
            directionType4FillStyle = props.getProperty("Formula", "DirectionType4FillStyle", 1);
            // Read as an int bit set of FILLSTYLE_PRORATA_* flags; for example, a stored 65 means
            // BOX and SPLINE (1 + 64).
            fillstyleProRataMode = props.getProperty("Formula", "FillStyleProRataMode", 
                FILLSTYLE_PRORATA_NONE);

            // Repeat record and subform names fall back to REPEAT_RECORD and REPEAT_SUBFORM when
            // the keys are absent.
            nameOfRepeatRecord = props.getProperty("Formula", "nameOfRepeatRecord", "REPEAT_RECORD");
            nameOfRepeatSubForm = props.getProperty("Formula", "nameOfRepeatSubForm", "REPEAT_SUBFORM");
            
            forceExec = props.getProperty("Formula", "ForceExec", false);
            
            // Defaults to 0, and createPropStr lists it only when non-zero.
            recSysVarOption = props.getProperty("Formula", "RecSysVarOption", 0);
        }
    }
    
    /**
     * Uses sepsOfParams as the separator between entries. With defaults plus showExpression on,
     * the result is " ----- FormulaProps: scriptErrorMode=1,showExpression=true".
     */
    public String createPropStr() {
        String sqt = sepsOfParams;
        StringBuilder sb = new StringBuilder(" ----- FormulaProps: ");
        sb.append("scriptErrorMode=");
        sb.append(scriptErrorMode);
        
        // Only switches that are on are appended, so an all-off configuration yields just the
        // scriptErrorMode entry.
        if (showExpression) {
            sb.append(sqt);
            sb.append("showExpression=");
            sb.append(showExpression);
        }
        if (showInfoDetail) {
            sb.append(sqt);
            sb.append("showInfoDetail=");
            sb.append(showInfoDetail);
        }
        if (traceException) {
            sb.append(sqt);
            sb.append("traceException=");
            sb.append(traceException);
        }
        if (forceExec) {
            sb.append(sqt);
            sb.append("forceExec=");
            sb.append(forceExec);
        }
        // Non-zero covers any value, not only 1, so an unexpected option number still shows up in
        // the summary.
        if (recSysVarOption != 0) {
            sb.append(sqt);
            sb.append("recSysVarOption=");
            sb.append(recSysVarOption);
        }
        
        return sb.toString();
    }
}
