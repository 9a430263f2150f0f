/*
 * Holds the shared constants of the formula code (error codes, input ranges and defaults, item and
 * command codes, separator marks) together with a few static helpers built on them. Four private
 * maps are filled once when the class loads: template class names to Xml item codes, report class
 * names to Frm item codes, command codes to four-letter command names, and the set of characters
 * that need escaping. The lookup methods only read these maps and return null for unregistered
 * keys. escape() puts ESCAPE_CHAR before each character in the escape map through the recursive
 * substitute(), and unescape() removes one prefix character before each escaped one.
 */
package jp.co.cybelio.formula;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.co.cybelio.component.BasicPropArc;
import jp.co.cybelio.component.BasicPropBA1;
import jp.co.cybelio.component.BasicPropBAC;
import jp.co.cybelio.component.BasicPropBAL;
import jp.co.cybelio.component.BasicPropBAU;
import jp.co.cybelio.component.BasicPropBOBox;
import jp.co.cybelio.component.BasicPropBOCloud;
import jp.co.cybelio.component.BasicPropBOOval;
import jp.co.cybelio.component.BasicPropBarcode;
import jp.co.cybelio.component.BasicPropBitmap;
import jp.co.cybelio.component.BasicPropBox;
import jp.co.cybelio.component.BasicPropCircle;
import jp.co.cybelio.component.BasicPropCircularArc;
import jp.co.cybelio.component.BasicPropComposition;
import jp.co.cybelio.component.BasicPropCubic;
import jp.co.cybelio.component.BasicPropField;
import jp.co.cybelio.component.BasicPropFormCopy;
import jp.co.cybelio.component.BasicPropGMClock;
import jp.co.cybelio.component.BasicPropGMMemo;
import jp.co.cybelio.component.BasicPropGMStar;
import jp.co.cybelio.component.BasicPropGS1DataBar;
import jp.co.cybelio.component.BasicPropLine;
import jp.co.cybelio.component.BasicPropMask;
import jp.co.cybelio.component.BasicPropOval;
import jp.co.cybelio.component.BasicPropPolygon;
import jp.co.cybelio.component.BasicPropQRCode;
import jp.co.cybelio.component.BasicPropRecord;
import jp.co.cybelio.component.BasicPropRegPolygon;
import jp.co.cybelio.component.BasicPropRepeat;
import jp.co.cybelio.component.BasicPropSpline;
import jp.co.cybelio.component.BasicPropSubForm;
import jp.co.cybelio.component.BasicPropText;
import jp.co.cybelio.component.BasicPropTextFrame;
import jp.co.cybelio.component.chart.BasicPropChart;
import jp.co.cybelio.vfreport.BarcodeData;
import jp.co.cybelio.vfreport.BmpData;
import jp.co.cybelio.vfreport.BoxData;
import jp.co.cybelio.vfreport.BundleField;
import jp.co.cybelio.vfreport.DataMatrixData;
import jp.co.cybelio.vfreport.FieldData;
import jp.co.cybelio.vfreport.FormBox;
import jp.co.cybelio.vfreport.FormCopyData;
import jp.co.cybelio.vfreport.FormLine;
import jp.co.cybelio.vfreport.FormText;
import jp.co.cybelio.vfreport.LineData;
import jp.co.cybelio.vfreport.MaskData;
import jp.co.cybelio.vfreport.MaxiCodeData;
import jp.co.cybelio.vfreport.PDF417Data;
import jp.co.cybelio.vfreport.QRCodeData;
import jp.co.cybelio.vfreport.RecordData;
import jp.co.cybelio.vfreport.SubForm;
import jp.co.cybelio.vfreport.TextData;
import jp.co.cybelio.vfreport.TextFrameData;

/**
 * Every member is static and no method here writes to the maps after they are built, so callers
 * use the class name alone and share one read-only copy of the tables.
 */
public class FormulaDef {

    /** SVNキーワード */
    public static final String cvsid = "$Revision: 8.1 $";

    /** 致命的なエラーレベルです。 */
    public static final int LV_FATAL = 1;
    /** エラーレベルです。 */
    public static final int LV_ERROR = 1;
    /** 警告レベルです。 */
    public static final int LV_WARN = 7;
    /** 情報レベルです。 */
    public static final int LV_INFO = 2;
    /** デバッグレベルです。 */
    public static final int LV_DEBUG = 7;

    /**
     * Two mode codes, 0 and 1, kept as plain ints rather than an enum.
     */
    public static final int MODE_API = 0;
    public static final int MODE_FORMULA = 1;

    // エラーコード
    /** 項目の値を取得するのに失敗しました */
    public static final int ERR_ITEM_GETVALUE = -700;
    /** コンポーネントの条件判定式でシステム変数を参照しました */
    public static final int ERR_COMP_REFER_SYSVAL_IN_COND = -701;
    /** 印字条件判定コンポーネントの戻り値型が数値または文字列型ではありません */
    public static final int ERR_COMP_RETTYPE_NOPRINTCOND = -702;
    /** 条件判定式で集計項目を入れました */
    public static final int ERR_COMP_SUM_STATEMENT_IN_COND = -703;
    /** データ参照フィールドの引数にコンポーネント集計項目を入れました */
    public static final int ERR_COMP_SUM_IN_REFERFIELD = -704;
    /** マネージャークラスの初期化に失敗しました */
    public static final int ERR_INIT_MANAGER = -705;
    /** 様式がnullです */
    public static final int ERR_NULL_FORM = -706;
    /** 項目マップの生成時にエラーが発生しました */
    public static final int ERR_CREATE_ITEM_MAP = -707;
    /** 項目候補リストの作成時にエラーが発生しました */
    public static final int ERR_CREATE_CAND_LIST = -708;
    /** 項目種別の検出に失敗しました */
    public static final int ERR_DETECT_ITEM = -709;
    /** 様式の検出に失敗しました */
    public static final int ERR_DETECT_FORM = -710;
    /** 想定外の参照ノードでした */
    public static final int ERR_UNEXPECTED_REF_NODE = -711;
    /** 想定外の倍率指定です */
    public static final int ERR_UNEXPECTED_CHANGE_SCALE = -712;
    /** 想定外の項目モードです */
    public static final int ERR_UNEXPECTED_FIELD_MODE = -713;
    /** 外部参照ができないシステム変数です */
    public static final int ERR_EXTERNAL_ATTR_SYS_VAR = -714;
    /** 指定された項目IDまたは項目名に対応する項目が検出できません */
    public static final int ERR_FAILED_FIND_ITEM = -715;
    /** コンポーネント判定式の戻り値型が属性フォーミュラのものです */
    public static final int ERR_COMP_RETTYPE_ATTRFORMULA = -716;
    /** コンポーネントの判定式に、階層構造の上位にあるコンポーネントの項目が入っています */
    public static final int ERR_COMP_REFER_HIERARCHY_ATTR = -717;
    /** 属性フォーミュラの項目名に対応するフォーミュラータイプが存在しません */
    public static final int ERR_FAILED_RESOVLE_TYPE = -718;
    /** 属性フォーミュラの項目名に対応するメソッドが存在しません */
    public static final int ERR_FAILED_RESOVLE_METHOD = -719;
    /** 未対応の関数です */
    public static final int ERR_NOT_SUPPORTED_FUNCTION = -720;
    /** データ領域の変更情報のクローンに失敗しました */
    public static final int ERR_FAILED_CLONE_CHG_INFO = -721;
    /** 属性フォーミュラの実行結果からメソッドの結果を取り出す際に、値を判定できません */
    public static final int ERR_DECIDE_RESULT_KEY = -722;
    /** 属性フォーミュラのメソッドの実行に失敗しました */
    public static final int ERR_FAILED_METHOD_INVOKE = -723;
    /** 属性フォーミュラのメソッドに渡すパラメータに想定外のものが含まれます */
    public static final int ERR_UNEXPECTED_METHOD_PARAM = -724;
    /** データ領域から項目データを取得するのに失敗しました */
    public static final int ERR_FAILED_GET_DATA = -725;
    /** 属性フォーミュラの実行結果からメソッドの結果を取り出すのに失敗しました */
    public static final int ERR_FAILED_GET_METHOD_RESULT = -726;
    /** サポートされていないシステム変数の使い方です */
    public static final int ERR_NOT_SUPPORTED_SYSVAR = -727;
    /** 関数の実行時に不正な引数が渡されました */
    public static final int ERR_ILLEAGAL_ARG_ON_EXECUTE = -728;
    /** 使用できない関数の組み合わせです */
    public static final int ERR_FUNCTION_COMBINATION = -729;
    /** レーダーチャートの内部の塗りに関するエラーです */
    public static final int ERR_RADAR_INTERIOR_FILLING = -730;
    /** 現在の項目種別の判定に失敗しました */
    public static final int ERR_FAILED_FIND_CURRENT = -731;
    /** 項目種別がフィールド以外の項目をデータ領域から取得しようとしました */
    public static final int ERR_UNEXPECTED_INPUT_DATATYPE = -732;
    /** 完成形チェッカーの初期化に失敗しました */
    public static final int ERR_INIT_CHECKER = -733;
    /** 確定するデータ領域を決定できません */
    public static final int ERR_DECIDE_CURRENT_KEY = -734;
    /** データ領域のデータ設定に失敗しました */
    public static final int ERR_FAILED_SET_DATA = -735;
    /** デフォルトマネージャクラスがnullです */
    public static final int ERR_NULL_MANAGER = -736;
    /** 実行する属性フォーミュラクラスがnullです */
    public static final int ERR_NULL_ATTRFUNC = -737;
    /** 属性フォーミュラのメソッドクラスの登録に失敗しました */
    public static final int ERR_FAILED_REGIST_METHODS = -738;
    /** フォーミュラの引数が仕様にあっていないなど、フォーミュラ構文エラーです */
    public static final int ERR_ILLEAGAL_ARG = -739;
    /** フォーミュラー中に現れた項目の種別が不正でした */
    public static final int ERR_ILLEAGAL_TYPE_IN_COND = -740;
    /** データ領域のインデックス情報が足りません */
    public static final int ERR_NULL_INDEXES = -741;
    /** 関数の実行時に異常が発生しました */
    public static final int ERR_ILLEAGAL_STATUS_ON_EXECUTE = -742;
    /** 想定外のリンクフィールドモードです */
    public static final int ERR_UNEXPECTED_LINK_FIELD_MODE = -743;
    /** フォーミュラが自分自身を参照しています */
    public static final int ERR_UNEXPECTED_REF_ONSELF = -744;
    /** フォーミュラーの出力結果がフォーミュラー外で処理される項目と異なります */
    public static final int ERR_UNEXPECTED_DIFF_ITEM_MODE = -745;
    /** GRAPHIC_ONLYモードの項目は、GRAPHIC_ONLYではないモードの項目を参照してはいけません */
    public static final int ERR_UNEXPECTED_USE_GRAPHIC_ONLY = -746;
    /** 条件フォーミュラーで利用できない種別の項目を参照しています */
    public static final int ERR_UNEXPECTED_REF_ITEM_TYPE = -747;
    /** データ参照フィールドの引数にシステム変数を入れました */
    public static final int ERR_COMP_SYSVAL_IN_REFERFIELD = -748;
    /** 完成形チェックで、確定するデータ領域を決定できません */
    public static final int ERR_DECIDE_CONFIRMED_KEY = -749;
    /** フレームチェンジ時に指定されたサブフォームの名称に対応するサブフォームがありません */
    public static final int ERR_FAILED_FIND_SUBF_BY_NAME = -750;
    /** フォーミュラの設定対象のフィールドグループのパラメータがnullです */
    public static final int ERR_NULL_PROP = -751;
    /** 想定外の画像モードです */
    public static final int ERR_UNEXPECTED_IMAGE_MODE = -752;
    /** 引数は数値または文字列型のみ */
    public static final int ERR_ILLEAGAL_ARG_STR = -753;
    /** 引数は１文字である必要があります */
    public static final int ERR_ILLEAGAL_ARG_CHAR = -754;
    /** フレームパラメータの調整中に実行時エラーが発生しました */
    public static final int ERR_EXCEPTION_AT_FRAME_CHANGE = -755;
    /** フレームチェンジ時の指定を処理する際に実行時エラーが発生しました */
    public static final int ERR_EXCEPTION_AT_FRAME_CTRL = -756;
    /** 白の下地が見つかりません */
    public static final int ERR_WHITE_CANT_FIND = -757;

    /** 開発中の機能です */
    public static final int ERR_UNDER_DEVELOPING = -799;

    /**
     * Message keys are plain strings made of an argument tag (Arg5, Arg6 or Arg7), Err or Warn,
     * and a detail after the dot; only their string form is fixed here.
     */
    public static final String MSGKEY_ARG6_EMPTYSTR = "Arg6Err.EmptyString";
    public static final String MSGKEY_ARG7_REVERSEORDER = "Arg7Err.ReverseOrder";
    public static final String MSGKEY_ARG7_COEXIST_P_M = "Arg7Err.CoExistPlusMinus";
    public static final String MSGKEY_ARG7_MISUSE_COLON = "Arg7Err.MisUseColon";
    public static final String MSGKEY_ARG7_NUMBER_FORMAT = "Arg7Err.NumberFormat";
    public static final String MSGKEY_ARG7_ZERO_BW_COLON = "Arg7Warn.ZeroBwColon";
    public static final String MSGKEY_ARG6_INCUNUSABLE = "Arg6Warn.IncludeUnusableChar";
    public static final String MSGKEY_ARG7_INCUNUSABLE = "Arg7Err.IncludeUnusableChar";
    public static final String MSGKEY_ARG5_UNEXPECTED_RANGE = "Arg5Err.IllegalRangeType";
    /**
     * Allowed characters in a number specification: the ten digits, minus, colon, comma and a
     * space.
     */
    public static final String SPECIFY_NUM_USABLE_CHARS = "0123456789-:, ";
    /**
     * The VALID set lacks '0' while the USABLE set on the next line has it, so the two differ in
     * that one character only; both continue with A to G after the digits.
     */
    public static final String SPECIFIER_WIDTH_VALID_CHARS = "123456789ABCDEFG";
    public static final String SPECIFIER_WIDTH_USABLE_CHARS = "0123456789ABCDEFG";

    /**
     * 0 searches everything, and the sign of 1 and -1 separates forward from backward.
     */
    public static final int SEARCHTYPE_ALL = 0;
    public static final int SEARCHTYPE_FORWARD = 1;
    public static final int SEARCHTYPE_BACK = -1;

    /**
     * Stop policy codes: 0 for none, 1 for compile errors, 2 for execute errors.
     */
    public static final int STOP_NONE = 0;
    public static final int STOP_AT_COMPILE_ERR = 1;
    public static final int STOP_AT_EXECUTE_ERR = 2;

    /**
     * The function pair and the system variable pair share the values 1 and 2, so a value alone
     * does not tell which pair it came from.
     */
    public static final int OPEN_FUNC = 1;
    public static final int CLOSE_FUNC = 2;
    public static final int OPEN_SYSVAR = 1;
    public static final int CLOSE_SYSVAR = 2;
    public static final String TYPE_STRING = "string";
    public static final String TYPE_NUMBER = "number";
    /**
     * Joining a String, a char and a String gives "string,number"; the comma is the same character
     * as SEPS_METHOD_PARAM_PARAM.
     */
    public static final String TYPE_STRNUM = TYPE_STRING + ',' + TYPE_NUMBER;
    public static final String TYPE_ITEM = "item";


    /** PDFに書き出す時のデータタイプ（Coutput）：文字列型 */
    public static final int FIELD_DATATYPE_STRING = 0;
    /** PDFに書き出す時のデータタイプ（Coutput）：数値型 */
    public static final int FIELD_DATATYPE_NUMBER = 1;
    /** PDFに書き出す時の編集スタイル（Coutput）：未使用 */
    public static final int FIELD_EDITSTYLE_NONE = 0;
    /** PDFに書き出す時の編集スタイル（Coutput）：右詰め */
    public static final int FIELD_EDITSTYLE_RIGHT = 1;
    /** PDFに書き出す時の編集スタイル（Coutput）：左詰め */
    public static final int FIELD_EDITSTYLE_LEFT = 2;
    /** PDFに書き出す時の編集スタイル（Coutput）：中央詰め */
    public static final int FIELD_EDITSTYLE_CENTER = 3;
    /** PDFに書き出す時の編集スタイル（Coutput）：均等割り */
    public static final int FIELD_EDITSTYLE_EQUAL = 4;
    /** PDFに書き出す時の編集スタイル（Coutput）：固定右詰め */
    public static final int FIELD_EDITSTYLE_RIGHT_FIX = 5;

    /** DAOP：データ取得方法 R-1 */
    public static final int DAO_R_1 = 1;

    /** DAOATTR：縦オーバーフローの折り返しモード：未使用 */
    public static final int DAVH_ENDX_DEF = 0;
    /** DAOATTR：縦オーバーフローの折り返しモード：PDFフォントを使用 */
    public static final int DAVH_ENDX_USEPDFFONT = 1;

    /** DT_DIR：文字列・数値の埋め方 1 */
    public static final int DT_DIR_FILLSTYLE_1 = 1;
    /** DT_DIR：文字列・数値の埋め方 2 */
    public static final int DT_DIR_FILLSTYLE_2 = 2;
    /** DT_DIRでオーバーフローが発生したとき、数値を＊で埋める文字指定 */
    public static final char OVERFLOW_CHAR = '*';

    /**
     * Default names for the repeat record and repeat subform, as fixed strings.
     */
    public static final String DEF_REPEAT_RECORD_NAME = "REPEAT_RECORD";
    public static final String DEF_REPEAT_SUBFORM_NAME = "REPEAT_SUBFORM";

    /**
     * Begin and end signal codes, 0 and 1.
     */
    public static final int SIGNAL_BEGIN = 0;
    public static final int SIGNAL_END = 1;

    /** 属性フォーミュラ戻り値のサイド指定エラー */
    public static final int SIDE_UNDEF = -1;
    /** 属性フォーミュラ戻り値のサイド指定：順方向（左・上） */
    public static final int SIDE_FORWORD = 0;
    /** 属性フォーミュラ戻り値のサイド指定：逆方向（右・下） */
    public static final int SIDE_BACK = 1;

    /**
     * Record kinds numbered 0 to 3 with no gaps.
     */
    public static final int REC_DATA = 0;
    public static final int REC_TOTAL = 1;
    public static final int REC_GRAND = 2;
    public static final int REC_HEADER = 3;

    /** フレームチェンジ条件の照合結果：整合性チェックを通過 */
    public static final int FC_THRU_CHECKCONSISTENCY = 1;
    /** フレームチェンジ条件の照合結果：外側レコード(G)のフォーミュラあり */
    public static final int FC_HASFORMULA_OUTERREC_G = 2;
    /** フレームチェンジ条件の照合結果：外側レコード(G)を参照するフォーミュラあり */
    public static final int FC_HASFORMULA_OUTERREC_G_REF = 4;
    /** フレームチェンジ条件の照合結果：外側レコード(G)の参照を照合済 */
    public static final int FC_CHECKED_OUTERREC_G_REF = 8;
    /** フレームチェンジ条件の照合結果：外側レコード(D2)のフォーミュラあり */
    public static final int FC_HASFORMULA_OUTERREC_D2 = 16;
    /** フレームチェンジ条件の照合結果：外側レコード(D2)を参照するフォーミュラあり */
    public static final int FC_HASFORMULA_OUTERREC_D2_REF = 32;
    /** フレームチェンジ条件の照合結果：外側レコード(D2)の参照を照合済 */
    public static final int FC_CHECKED_OUTERREC_D2_REF = 64;

    /**
     * フレームの出力種別指定<BR>
     * 通常出力：領域チェックあり<BR>
     */
    public static final int RECS_DOAREACHK_NORMAL = 0;
    /** フレームの出力種別指定<BR>通常出力：領域チェックなし<BR> */
    public static final int RECS_NOAREACHK_NORMAL = 1;
    /** フレームの出力種別指定<BR>拡張印刷：領域チェックあり<BR> */
    public static final int RECS_DOAREACHK_EXTEND = 2;
    /** フレームの出力種別指定<BR>拡張印刷：領域チェックなし<BR> */
    public static final int RECS_NOAREACHK_EXTEND = 4;

    /** サブフォーム用のレコード番号 */
    public static final int RECNO_FOR_SUBF = -1;

    /** サブフォームのスタイルを使う場合のレコード番号 */
    public static final int RECNO_SUBF_STYLE = 0;

    /** 指定されたレコードの{左端}位置を取得 */
    public static final int GETRECTPOS_H_LEFT = 1;
    /** 指定されたレコードの{右端}位置を取得 */
    public static final int GETRECTPOS_H_RIGHT = 3;
    /** 指定されたレコードの{上端}位置を取得 */
    public static final int GETRECTPOS_V_TOP = GETRECTPOS_H_RIGHT + 1;
    /** 指定されたレコードの{底辺}位置を取得 */
    public static final int GETRECTPOS_V_BTM = 6;

    /** フレームの属性制御用のフラグ：輪郭線あり */
    public static final int FRAME_OUTLINE_ON = 1;
    /** フレームの属性制御用のフラグ：塗りの変更が登録された */
    public static final int FRAME_FILLCHG_REGISTERED = 2;
    /** フレームの属性制御用のフラグ：塗りの変更が適用された */
    public static final int FRAME_FILLCHG_APPLYED = 4;
    /** フレームの属性制御用のフラグ：塗りを無効にする */
    public static final int FRAME_NULLFICATION_OF_FILL = 8;
    /** フレームの属性制御用のフラグ：白の下地が必要 */
    public static final int FRAME_NEED_WHITE = 16;
    /** フレームの属性制御用のフラグ：白の下地を敷いた */
    public static final int FRAME_FILLED_WHITE = 32;

    /** ATFRの配列長 */
    public static final int ATFR_LENGTH = 9;
    /** 真っ白 */
    public static final String RGE_WHITE = "255,255,255";

    /** 外縁ポイント種別 */
    public static final int EDGE_UNKNOWN = -1;
    /**
     * With EDGE_UNKNOWN at -1, the four real edges take the contiguous values 0 to 3.
     */
    public static final int EDGE_TOP = 0;
    public static final int EDGE_BOTTOM = 1;
    public static final int EDGE_LEFT = 2;
    public static final int EDGE_RIGHT = 3;


    // 項目種別の定義値はここから //
    public static final int ItemCode_UNK = -1;
    /**
     * ALLOCSIZE_BOUNDS shares the value 4 with FrmText and XmlText although it is not an item
     * code.
     */
    public static final int ALLOCSIZE_BOUNDS = 4;
    /**
     * Frm codes are the values PropMapFrm returns; they skip 7 and 9, and FrmFormLine, FrmFormBox
     * and FrmFormText are FrmLine, FrmBox and FrmText plus 100 (2 + 100 = 102, 3 + 100 = 103, 4 +
     * 100 = 104).
     */
    public static final int FrmField = 1;
    public static final int FrmLine = 2;
    public static final int FrmBox = 3;
    public static final int FrmText = 4;
    public static final int FrmBitmap = 5;
    public static final int FrmBarcode = 6;
    public static final int FrmMask = 8;
    public static final int FrmQRCode = 10;
    public static final int FrmMaxiCode = 11;
    public static final int FrmPDF417 = 12;
    public static final int FrmDataMatrix = 13;
    public static final int FrmSubForm = 20;
    public static final int FrmRecord = 21;
    public static final int FrmFormCopy = 22;
    public static final int ExtFrmTextFrame = 50;
    public static final int FrmFormLine = 102;
    public static final int FrmFormBox = 103;
    public static final int FrmFormText = 104;

    /**
     * Xml codes are the values PropMapXml returns; codes 1 to 6, 8, 10 and 20 to 22 equal the Frm
     * codes of the same name, and XmlTextFrame and ExtFrmTextFrame are both 50, so a code alone
     * does not tell which family it belongs to.
     */
    public static final int XmlField = 1;
    public static final int XmlLine = 2;
    public static final int XmlBox = 3;
    public static final int XmlText = 4;
    public static final int XmlBitmap = 5;
    public static final int XmlBarcode = 6;
    /**
     * XmlGS1DataBar takes 7, a value no Frm code uses.
     */
    public static final int XmlGS1DataBar = 7;
    public static final int XmlMask = 8;
    public static final int XmlQRCode = 10;
    public static final int XmlSubForm = 20;
    public static final int XmlRecord = 21;
    public static final int XmlFormCopy = 22;
    /**
     * From XmlRepeat (23) the template codes jump to 30 and then run without gaps up to 50.
     */
    public static final int XmlRepeat = 23;
    public static final int XmlPolygon = 30;
    public static final int XmlRegPolygon = 31;
    public static final int XmlCircle = 32;
    public static final int XmlOval = 33;
    public static final int XmlBA1 = 34;
    public static final int XmlChart = 35;
    public static final int XmlCircularArc = 36;
    public static final int XmlArc = 37;
    public static final int XmlCubic = 38;
    public static final int XmlSpline = 39;
    public static final int XmlBAL = 40;
    public static final int XmlBAU = 41;
    public static final int XmlBAC = 42;
    public static final int XmlBOBox = 43;
    public static final int XmlBOOval = 44;
    public static final int XmlBOCloud = 45;
    public static final int XmlGMMemo = 46;
    public static final int XmlGMClock = 47;
    public static final int XmlGMStar = 48;
    public static final int XmlComposition = 49;
    public static final int XmlTextFrame = 50;

    // ▼▼▼ ＣＯＵＴＰＵＴファイルコマンド種別毎定義値 ▼▼▼
    public static final int CmdEORD = 74;
    /**
     * Command codes run from 74 to 90 with 85, 86 and 88 absent; ComoutMap turns each into the
     * name that matches its suffix, and getComoutCmd gives null for any other value.
     */
    public static final int CmdEOSF = 75;
    public static final int CmdEOFM = 76;
    public static final int CmdEOPG = 77;
    public static final int CmdEOFC = 78;
    public static final int CmdATST = 79;
    public static final int CmdATSN = 80;
    public static final int CmdATSF = 81;
    public static final int CmdATSB = 82;
    public static final int CmdATFN = 83;
    public static final int CmdATBN = 84;
    public static final int CmdEORM = 87;
    public static final int CmdEOFR = 89;
    public static final int CmdATFR = 90;


    // コンポーネント判定式の各定義値はここから //

    /** 様式の範囲種別の定義値 */
    public static final int ZN_NONE = -1;
    /**
     * Zone codes use 0 to 9, and ZN_NONE at -1 lies outside that range.
     */
    public static final int ZN_B_SP = 0;
    public static final int ZN_B_STD = 1;
    public static final int ZN_B_FC = 2;
    public static final int ZN_G_REC = 3;
    public static final int ZN_G_SUBF = 4;
    public static final int ZN_G_OUT = 5;
    public static final int ZN_G_FC = 6;
    public static final int ZN_G_SP = 7;
    public static final int ZN_B_D2 = 8;
    public static final int ZN_G_D2 = 9;

    /**
     * Container kinds 0 to 4, with -1 for none.
     */
    public static final int TYP_NONE = -1;
    public static final int TYP_ARRAY1 = 0;
    public static final int TYP_ARRAY2 = 1;
    public static final int TYP_VEC_IN_ARRAY = 2;
    public static final int TYP_VECTOR = 3;
    public static final int TYP_LIST = 4;

    /**
     * -1 marks the absence of an index, outside any valid zero-based position.
     */
    public static final int IDX_NONE = -1;


    // 各入力値ごとの最大値・最小値の定義などここから //

    // 書式指定系 //
    public static final int TH_MIN_POSITIVE = 1;

    // 真偽値
    public static final int TH_FALSE = 0;
    /**
     * Boolean values kept as the ints 0 and 1.
     */
    public static final int TH_TRUE = 1;

    // 単位の上下限値
    public static final int TH_MIN_UNIT = 0;
    /**
     * The unit range 0 to 3 matches TH_UNIT_PT (0) through TH_UNIT_MM (3) defined further down.
     */
    public static final int TH_MAX_UNIT = 3;

    // 項目種別
    public static final int TH_ITEMTYPE_NONE = 0;
    /**
     * Item kinds: 0 for none, 1 and 2 for the two kinds named.
     */
    public static final int TH_ITEMTYPE_CHAR = 1;
    public static final int TH_ITEMTYPE_FIG = 2;

    // 綴り数の上下限値
    public static final int TH_MIN_TUZURI = 1;
    /**
     * Copy count runs from 1 to 30.
     */
    public static final int TH_MAX_TUZURI = 30;

    // 色インデックスの上下限値
    public static final int TH_MIN_COLOR = 0;
    /**
     * Two color index maxima, 16 and 256; TH_MAX_CHART_COLOR_IDX is also 256, but the chart range
     * starts at 1 instead of 0.
     */
    public static final int TH_MAX_COLOR_B = 16;
    public static final int TH_MAX_COLOR_G = 256;

    // 明るさの上下限値
    public static final int TH_MIN_BRIGHT = 0;
    /**
     * Brightness runs from 0 to 100.
     */
    public static final int TH_MAX_BRIGHT = 100;

    /** その他様々な項目の座標値の下限値 */
    public static final double TH_MIN_POS = -10000;
    /** その他様々な項目の座標値の上限値 */
    public static final double TH_MAX_POS = 100000;
    /** その他様々な項目の移動「量」の下限値 */
    public static final double TH_MIN_MOVE = -20000;
    /** その他様々な項目の移動「量」の上限値 */
    public static final double TH_MAX_MOVE = 200000;

    /** 文字倍率(カラー)の上下限値 */
    public static final double TH_MIN_CHAR_SCALE_G = 0.5;
    /**
     * Character scale runs from 0.5 to 10.
     */
    public static final double TH_MAX_CHAR_SCALE_G = 10;

    /** 図形(XY)倍率(白黒)の上下限値 */
    public static final double TH_MIN_FIG_SCALE_B = 0.01;
    /**
     * Both figure scale ranges are 0.01 to 100, kept as separate constants.
     */
    public static final double TH_MAX_FIG_SCALE_B = 100;
    /** 図形(XY)倍率(カラー)の上下限値 */
    public static final double TH_MIN_FIG_SCALE_G = 0.01;
    /**
     * Same bounds as the pair above, held apart so one can change without the other.
     */
    public static final double TH_MAX_FIG_SCALE_G = 100;

    /** 余白(上下左右)の上下限値 */
    public static final double TH_MIN_MARGIN = -1000;
    /**
     * Margins range symmetrically from -1000 to 1000.
     */
    public static final double TH_MAX_MARGIN = 1000;

    /** 配置指定の上下限値 */
    public static final int TH_MIN_ALIGN = 1;
    /**
     * The align range 1 to 6 covers TH_ALIGN_H_LEFT (1) through TH_ALIGN_V_BTM (6) below: 1 to 3
     * horizontal, 4 to 6 vertical.
     */
    public static final int TH_MAX_ALIGN = 6;

    /** フォント種別の下限値 */
    public static final int TH_MIN_FONTID = 0;
    /** フォント種別の上限値 */
    public static final int TH_MAX_FONTID = 100;

    /**
     * Basic font id maxima: 1, and 0 for the Taiwan variant.
     */
    public static final int TH_MAX_FONTID_BASIC = 1;
    public static final int TH_MAX_FONTID_BASIC_TAIWAN = 0;
    /**
     * Half-width font id maxima: 2, and 4 for the Thai variant.
     */
    public static final int TH_MAX_HALFFONTID_BASIC = 2;
    public static final int TH_MAX_HALFFONTID_BASIC_THAI = 4;

    /** フォントの大きさの上下限値 */
    public static final double TH_MIN_FONTSIZE = 1;
    /**
     * Font size runs from 1 to 96, the same bounds as the chart font size.
     */
    public static final double TH_MAX_FONTSIZE = 96;

    /** 範囲指定方法 */
    public static final int TH_RANGETYPE_FIELD = 0;
    /**
     * Range specification kinds numbered 0 to 3, after TH_RANGETYPE_FIELD at 0.
     */
    public static final int TH_RANGETYPE_DATA = 1;
    public static final int TH_RANGETYPE_WIDTHCHAR = 2;
    public static final int TH_RANGETYPE_STRING = 3;

    /** アンダーラインの種別の上下限値 */
    public static final int TH_MIN_UNDERLINEKIND = 1;
    /**
     * Underline kinds run from 1 to 6.
     */
    public static final int TH_MAX_UNDERLINEKIND = 6;
    /** 線の太さの上下限値 */
    public static final int TH_MIN_LINEWIDTH = 1;
    /**
     * Line width runs from 1 to 16, far below the chart stroke maximum of 10000.
     */
    public static final int TH_MAX_LINEWIDTH = 16;
    /** 線の種別の上下限値 */
    public static final int TH_MIN_LINETYPE = 0;
    /**
     * Line types run from 0 to 5.
     */
    public static final int TH_MAX_LINETYPE = 5;

    /** 背景の塗り方法 */
    public static final int TH_PAINTRULE_FIELD = 1;
    /**
     * Background paint rules use 1 and 2, with no 0.
     */
    public static final int TH_PAINTRULE_TABLE = 2;

    /** エリアドットにおける有効な最小値(X, Y) */
    public static final int TH_MIN_AREA_DOT = 3;
    /** エリアドットにおける有効な最大値(X, Y) */
    public static final int TH_MAX_AREA_DOT = 100000;

    /** 角度指定(カラー)の上下限値(degree) */
    public static final double TH_MIN_ROTATE_G = -3600;
    /**
     * The color range of -3600 to 3600 degrees equals ten full turns of THREE_SIXTY in each
     * direction.
     */
    public static final double TH_MAX_ROTATE_G = 3600;
    /** 角度指定(白黒)の上下限値 */
    public static final int TH_MIN_ROTATE_B = 0;
    /**
     * The black and white bounds are ints from 0 to 270, unlike the double bounds of the color
     * range above.
     */
    public static final int TH_MAX_ROTATE_B = 270;

    /** 消去指定のフラグ */
    public static final int TH_ERASE_TOP = 1;
    /**
     * The erase values are separate bits and can be combined: top with left is 1 | 4 = 5, and all
     * five together give 31.
     */
    public static final int TH_ERASE_BOTTOM = 2;
    public static final int TH_ERASE_LEFT = 4;
    public static final int TH_ERASE_RIGHT = 8;
    public static final int TH_ERASE_PAINT = 16;

    /** ストロークタイプ */
    public static final int TH_STROKE_TYPE_COLOR = 0;
    /** 塗りタイプ */
    public static final int TH_FILL_TYPE_COLOR = 2;

    /** チャートの軸インデックスの上下限値 */
    public static final int TH_MIN_CHART_AXIS_IDX = 1;
    /**
     * Chart axis indexes run from 1 to 2.
     */
    public static final int TH_MAX_CHART_AXIS_IDX = 2;

    /** グリッド線の種別を表す値の上下限値 */
    public static final int TH_MIN_CHART_GRID_TYPE = 0;
    /**
     * Grid types run from 0 to 1.
     */
    public static final int TH_MAX_CHART_GRID_TYPE = 1;

    /** チャートのフォントサイズの上下限値 */
    public static final double TH_MIN_CHART_FONTSIZE = 1;
    /**
     * Chart font sizes use the same 1 to 96 bounds as TH_MIN_FONTSIZE and TH_MAX_FONTSIZE.
     */
    public static final double TH_MAX_CHART_FONTSIZE = 96;

    /** チャートの系列の各種マーカー種別を表す値の上下限値 */
    public static final int TH_MIN_CHART_SECMARKER_TYPE = 0;
    /**
     * Series marker types run from 0 to 8.
     */
    public static final int TH_MAX_CHART_SECMARKER_TYPE = 8;

    /** チャートの色インデックスの上下限値 */
    public static final int TH_MIN_CHART_COLOR_IDX = 1;
    /**
     * Chart color indexes run from 1 to 256.
     */
    public static final int TH_MAX_CHART_COLOR_IDX = 256;

    /** グリッドの分割数の上下限値 */
    public static final int TH_MIN_CHART_GRIDLINE_DIV = 2;
    /**
     * A grid line divides into 2 to 10 parts.
     */
    public static final int TH_MAX_CHART_GRIDLINE_DIV = 10;
    /** チャートの線の太さの上下限値 */
    public static final int TH_MIN_CHART_STROKE_WIDTH = 1;
    /**
     * Chart stroke width runs from 1 to 10000.
     */
    public static final int TH_MAX_CHART_STROKE_WIDTH = 10000;
    /** チャートのグリッド間隔の指定可能な最小値 */
    public static final double TH_MIN_CHART_GRIDLINE_UNIT = 0;

    /** ビットマップアスペクト比：引き伸ばし */
    public static final int TH_BMP_STRETCH = 0;
    /** ビットマップアスペクト比：元サイズ */
    public static final int TH_BMP_ORIGINAL = 1;
    /** ビットマップアスペクト比：縦横比を保持 */
    public static final int TH_BMP_ASPECT_RATIO = 2;

    // 円弧の閉じ方(OPEN:開いた弧 CHORD:弦で閉じる PIE:中心と結ぶ)
    public static final int TH_ARC_OPEN = 0;
    /**
     * Arc closing: 0 leaves the arc open, 1 closes it with a chord, 2 joins both ends to the
     * center.
     */
    public static final int TH_ARC_CHORD = 1;
    public static final int TH_ARC_PIE = 2;

    /** テキストの方向：横書き, 縦書き */
    public static final int TH_TEXT_DIR_H = 0;
    /**
     * Text direction: 0 horizontal, 1 vertical.
     */
    public static final int TH_TEXT_DIR_V = 1;

    /** 文字属性(フォント種別指定で使用) */
    public static final int TH_FLDTYPE_HALF = 0;
    /**
     * Half-width is 0 and full-width is 1.
     */
    public static final int TH_FLDTYPE_FULL = 1;

    /**
     * Declared double, so arithmetic with it stays floating point; for example 450 % THREE_SIXTY
     * gives 90.0.
     */
    public static final double THREE_SIXTY = 360;

    // 各入力値ごとの最大値・最小値の定義などここまで //

    // 塗りの角情報の数
    public static final int NUM_PAINT_CORNER_INFO = 3;

    // 縦横比固定
    public static final int TH_AREA_ASPECT_FIXED = 1;
    // 縦横比可変
    public static final int TH_AREA_ASPECT_VARIABLE = 0;

    // 基準点の定義値
    public static final int TH_ALIGN_V_TOP = 4;
    /**
     * The vertical codes are 4 to 6 and the horizontal ones 1 to 3; DEF_ALIGN_V_CENTER (5) and
     * DEF_ALIGN_H_CENTER (2) equal TH_ALIGN_V_MID and TH_ALIGN_H_MID.
     */
    public static final int TH_ALIGN_V_MID = 5;
    public static final int TH_ALIGN_V_BTM = 6;
    public static final int TH_ALIGN_H_LEFT = 1;
    public static final int TH_ALIGN_H_MID = 2;
    public static final int TH_ALIGN_H_RIGHT = 3;

    // 座標単位の定義値
    public static final int TH_UNIT_PT = 0;
    /**
     * Unit codes run 0 to 3 in the order pt, dot, inch, mm.
     */
    public static final int TH_UNIT_DOT = 1;
    public static final int TH_UNIT_INCH = 2;
    public static final int TH_UNIT_MM = 3;


    // 入力中の各初期値であるデフォルト値はここから //
    public static final int DEF_COLOR_INDEX = 0;
    // ドットOR字数の範囲指定
    public static final int DEF_RANGE_INT = 0;
    // 取得候補値
    public static final String DEF_SPECIFIER = "";
    /**
     * The default specification "0" is made only of characters from SPECIFY_NUM_USABLE_CHARS.
     */
    public static final String DEF_SPECIFY_NUM = "0";
    // 数値変換タイプ
    public static final int DEF_CONVERT_INT = 0;
    // パターンR1
    public static final int DEF_RULE = 1;

    /**
     * Same value as TH_UNIT_DOT, so the default unit is dots.
     */
    public static final int DEF_UNIT_DOT = 1;

    // デフォルトの縦、横位置の定義値
    public static final int DEF_ALIGN_V_CENTER = 5;
    /**
     * Horizontal center default 2, equal to TH_ALIGN_H_MID.
     */
    public static final int DEF_ALIGN_H_CENTER = 2;

    /** 属性とメソッドのキーをつなぐ区切り文字 */
    public static final String SEPS_ATTR_METHOD_KEY = "_";
    /** 実行結果キーの区切り文字 */
    public static final String SEPS_EXEC_RESULT_KEY = Character.toString('\t');
    /** 項目・フレーム名称の開始を示す記号 */
    public static final String SEPS_ITEMNAME_START_MARK = "(";
    /** 項目・フレーム名称の終端を示す記号 */
    public static final String SEPS_ITEMNAME_END_MARK = ")";
    /** フレームチェンジなどで利用する変更項目リストの開始記号 */
    public static final String SEPS_CHANGE_START_MARK = "(";
    /** フレームチェンジなどで利用する変更項目リストの終端記号 */
    public static final String SEPS_CHANGE_END_MARK = ")";
    /** 項目名の下にあるメソッド名とパラメータをつなぐ記号 */
    public static final String SEPS_METHOD_NAME_PARAM = "=";
    /** メソッドのパラメータ同士をつなぐ記号 */
    public static final String SEPS_METHOD_PARAM_PARAM = ",";
    /** フレームチェンジの変更項目をつなぐ記号 */
    public static final String SEPS_CHANGE_CHANGE = ",";
    /** フレームチェンジの個別指定の開始記号 */
    public static final String SEPS_ONE_CHANGE_START_MARK = "'";
    /** フレームチェンジの個別指定の終端記号 */
    public static final String SEPS_ONE_CHANGE_END_MARK = "'";
    /** 文字列タイプのフォーミュラの開始記号 */
    public static final String SEPS_STRING_START_MARK = "\"";
    /** 文字列タイプのフォーミュラの終端記号 */
    public static final String SEPS_STRING_END_MARK = "\"";
    /** 参照バッファの区切り文字 */
    public static final String SEPS_REFDATAS_KEY = Character.toString('\t');
    /** 読み込んだカレントデータを保持する区切り文字 */
    public static final String SEPS_REFCURRENTS_KEY = Character.toString('\t');

    /** 区切記号をエスケープする場合に使用する文字 */
    public static final char ESCAPE_CHAR = '\\';

    /** エスケープ対象文字のマップ */
    private static EscapeMap escapeMap = new EscapeMap();

    /** フォーミュラの退避・復帰機能で使用する区切記号 */
    public static final String SEPS_RESTOREITEMS_KEY = Character.toString('\t');
    /** 文字列を変更する際に最低限必要な長さ */
    public static final int MIN_CHANGES_STR_LENGTH = SEPS_STRING_START_MARK.length()
            + SEPS_STRING_END_MARK.length();

    /**
     * These maps and comoutMap are built once when FormulaDef loads, each filled by its class's
     * instance initializer; no method here changes them afterwards.
     */
    private static PropMapXml propsXml = new PropMapXml();
    private static PropMapFrm propsFrm = new PropMapFrm();

    /**
     * Command code to four-letter command name, read only through getComoutCmd.
     */
    private static ComoutMap comoutMap = new ComoutMap();

    /**
     * Looks up by exact fully qualified class name, as Class.getName() gives it; BasicPropField's
     * name yields XmlField (1), while a subclass name or null yields null because only the listed
     * names are keys.
     */
    public static Integer getPropCodeXml(String className) {
        return propsXml.get(className);
    }

    /**
     * Same lookup for report classes; both BundleField and FieldData yield FrmField (1), and an
     * unlisted name yields null.
     */
    public static Integer getPropCodeFrm(String className) {
        return propsFrm.get(className);
    }

    /**
     * The int is boxed for the lookup; CmdEORD (74) gives "EORD", and an unlisted code such as 85
     * gives null.
     */
    public static String getComoutCmd(int prop) {
        return comoutMap.get(prop);
    }

    /**
     * True only for the escape map keys: backslash, comma, ')', single quote, double quote, '}'
     * and ']'; '(' is not among them, and null gives false because the map holds no null key.
     */
    public static boolean isEscapeChar(Character str) {
        return escapeMap.get(str) != null;
    }

    /**
     * Replaces every occurrence of strBefore with strAfter from left to right: it keeps the text
     * before the first hit plus strAfter, then recurses on what follows the hit, so inserted text
     * is never scanned again. Each hit adds one level of recursion. escape passes a one-character
     * strBefore. Example: substitute("a,b,", ",", "\\,") gives "a\\," then recurses on "b," which
     * gives "b\\,", for "a\\,b\\,".
     */
    private static String substitute(String str, String strBefore, String strAfter) {

        int dx1 = str.indexOf(strBefore);
        // With no hit, the same string object is returned unchanged.
        if (dx1 < 0)
            return str;

        StringBuilder fs = new StringBuilder();
        String tmp = str.substring(0, dx1) + strAfter;
        fs.append(tmp);
        // If the hit ends the string, as with the trailing comma in "a,b,", there is nothing left
        // and the recursion stops here.
        if (dx1 + strBefore.length() < str.length()) {
            String next = str.substring(dx1 + strBefore.length(), str.length());
            String strNext = substitute(next, strBefore, strAfter);
            fs.append(strNext);
        }
        return fs.toString();
    }


    /**
     * マップに登録されている文字をエスケープ記号でエスケープ
     */
    public static String escape(String str) {

        // new String(str) throws NullPointerException for null, so the argument must be non-null.
        String escaped = new String(str);

        // The LinkedHashMap keeps insertion order, so the backslash pass runs first and doubles
        // any existing backslashes before backslashes are added in front of the other characters:
        // "a,b" becomes "a\,b". If the comma ran first, the backslash pass would double that new
        // backslash and give "a\\,b".
        for (Map.Entry<Character, String> eachEscChar : escapeMap.entrySet()) {

            Character key = eachEscChar.getKey();
            escaped = escape(escaped, key);
        }

        return escaped;
    }

    /**
     * 指定の文字のみエスケープ
     */
    public static String escape(String str, char c) {
        // Escapes only c, whether or not it is a key of the escape map.
        String escaped = new String(str);

        // When c is absent, substitute is skipped and an equal copy is returned.
        if (escaped.indexOf(c) >= 0) {

            // Builds the two-character replacement, for example ")" becomes "\)".
            char[] chars = new char[2];
            chars[0] = ESCAPE_CHAR;
            chars[1] = c;

            escaped = substitute(escaped, String.valueOf(c), String.valueOf(chars));
        }
        return escaped;
    }

    /**
     * 指定の文字をエスケープ記号とみなしてエスケープ解除
     */
    public static String unescape(String str, char c) {
        // Treats c as the escape prefix: each c is dropped and the character after it is kept
        // unchanged, so with c as backslash "a\,b" becomes "a,b" and a doubled "\\" becomes one
        // "\". A c at the very end has nothing after it and is kept.
        StringBuilder newStr = new StringBuilder();
        // from marks the start of the text not yet copied, and isBack records that the previous
        // character was c.
        int from = 0;
        int to = str.length();
        boolean isBack = false;
        for (int i = 0; i < to; i++) {
            // At the character after c, the text from from up to but not including that c is
            // copied, and the next chunk starts at i, so the escaped character is kept and is not
            // tested as a new prefix. Trace for "\\": i=0 sets isBack, i=1 copies "" and sets
            // from=1, and the final copy adds the second backslash.
            if (isBack) {
                newStr.append(str.substring(from, i - 1));
                from = i;
                isBack = false;
            } else {

                if (str.charAt(i) == c) {
                    isBack = true;
                }
            }
        }
        // Copies the remaining tail; when c is the last character, isBack is still true and c is
        // copied here with the tail.
        newStr.append(str.substring(from, to));

        return newStr.toString();
    }

    /**
     * 指定された文字の出現回数を数える
     */
    public static int getAppearTimes(String str, char c) {
        // index starts at 0 and moves one past each hit, so every occurrence is counted once:
        // "a,b,,c" with ',' gives 3. An empty string or one without c gives 0.
        int index = 0;
        int times = 0;
        if (str.indexOf(c) >= 0) {

            while ((index = str.indexOf(c, index)) >= 0) {
                times++;
                index++;
            }
        }
        return times;
    }

    /**
     * エスケープの必要がある文字が含まれているかどうか
     * 
     * @param str - 調査対象の文字列
     */
    public static boolean isNeedEscapeStr(String str) {
        // Stops at the first hit; each char is boxed to Character for isEscapeChar. It checks the
        // same set of keys escape(String) replaces, so true means escape would change the string
        // and false means escape would return an equal string. An empty string gives false.
        char[] chars = str.toCharArray();
        for (char c : chars) {
            if (isEscapeChar(c)) {
                return true;
            }

        }

        return false;
    }

    // 処理を停止すべきエラーコードかどうか
    public static boolean isFormulaStopError(int code) {
        // True only for the seven codes -68 to -62; every ERR_ constant here (-700 to -799) and
        // any other value gives false.
        switch (code) {
            case -68:
            case -67:
            case -66:
            case -65:
            case -64:
            case -63:
            case -62:
                return true;
            default:
                return false;
        }
    }

    /**
     * エスケープ対象の文字のマップ
     */
    private static class EscapeMap extends LinkedHashMap<Character, String> {

        /**
         * Version number for the Serializable map subclass.
         */
        public static final long serialVersionUID = 0;

        {
            // Keys are the first characters of each mark. Only keys are used for escaping, and a
            // value only has to be non-null for isEscapeChar, so the '}' entry holding "}/"
            // escapes just '}'.
            put(ESCAPE_CHAR, Character.toString(ESCAPE_CHAR));
            // The comma key covers both SEPS_CHANGE_CHANGE and SEPS_METHOD_PARAM_PARAM, and the
            // ')' key covers both SEPS_CHANGE_END_MARK and SEPS_ITEMNAME_END_MARK, since each pair
            // shares one character.
            put(SEPS_CHANGE_CHANGE.charAt(0), SEPS_CHANGE_CHANGE);
            put(SEPS_CHANGE_END_MARK.charAt(0), SEPS_CHANGE_END_MARK);
            // The single quote and double quote keys each cover both the start and the end mark of
            // their pair, which are the same character.
            put(SEPS_ONE_CHANGE_START_MARK.charAt(0), SEPS_ONE_CHANGE_START_MARK);
            put(SEPS_STRING_START_MARK.charAt(0), SEPS_STRING_START_MARK);
            put("}/".charAt(0), "}/");
            put("]".charAt(0), "]");
        }
    }

    /**
     * Coutputファイル用のコマンド種別とコマンド名のマッピング
     */
    private static class ComoutMap extends HashMap<Integer, String> {

        /**
         * Version number for the Serializable map subclass.
         */
        public static final long serialVersionUID = 0;

        {
            // Fourteen entries, one per Cmd constant, each name matching the constant's suffix.
            put(new Integer(CmdEORD), new String("EORD"));
            put(new Integer(CmdEOSF), new String("EOSF"));
            put(new Integer(CmdEOFM), new String("EOFM"));
            put(new Integer(CmdEOPG), new String("EOPG"));
            put(new Integer(CmdEOFC), new String("EOFC"));
            put(new Integer(CmdATST), new String("ATST"));
            put(new Integer(CmdATSN), new String("ATSN"));
            put(new Integer(CmdATSF), new String("ATSF"));
            put(new Integer(CmdATSB), new String("ATSB"));
            put(new Integer(CmdATFN), new String("ATFN"));
            put(new Integer(CmdATBN), new String("ATBN"));
            put(new Integer(CmdEORM), new String("EORM"));
            put(new Integer(CmdEOFR), new String("EOFR"));
            put(new Integer(CmdATFR), new String("ATFR"));
        }
    }

    /**
     * VfReportの項目クラス名と項目種別のマッピング
     */
    private static class PropMapFrm extends HashMap<String, Integer> {

        /**
         * Version number for the Serializable map subclass.
         */
        public static final long serialVersionUID = 0;

        {
            // Two classes map to FrmField, so a code cannot be traced back to one class.
            put(BundleField.class.getName(), new Integer(FrmField));
            put(FieldData.class.getName(), new Integer(FrmField));
            put(LineData.class.getName(), new Integer(FrmLine));
            put(BoxData.class.getName(), new Integer(FrmBox));
            put(TextData.class.getName(), new Integer(FrmText));
            put(BmpData.class.getName(), new Integer(FrmBitmap));
            put(BarcodeData.class.getName(), new Integer(FrmBarcode));
            put(MaskData.class.getName(), new Integer(FrmMask));
            put(QRCodeData.class.getName(), new Integer(FrmQRCode));
            put(MaxiCodeData.class.getName(), new Integer(FrmMaxiCode));
            put(PDF417Data.class.getName(), new Integer(FrmPDF417));
            put(DataMatrixData.class.getName(), new Integer(FrmDataMatrix));
            put(SubForm.class.getName(), new Integer(FrmSubForm));
            put(RecordData.class.getName(), new Integer(FrmRecord));
            put(FormCopyData.class.getName(), new Integer(FrmFormCopy));
            put(FormLine.class.getName(), new Integer(FrmFormLine));
            put(FormBox.class.getName(), new Integer(FrmFormBox));
            put(FormText.class.getName(), new Integer(FrmFormText));
            // TextFrameData maps to ExtFrmTextFrame (50), the same value as XmlTextFrame.
            put(TextFrameData.class.getName(), new Integer(ExtFrmTextFrame));
        }
    }

    /**
     * XMLテンプレートの項目クラス名と項目種別のマッピング
     */
    private static class PropMapXml extends HashMap<String, Integer> {

        /**
         * Version number for the Serializable map subclass.
         */
        public static final long serialVersionUID = 0;

        {
            // Thirty-four entries, one for each Xml constant, so every template code has exactly
            // one class.
            put(BasicPropField.class.getName(), new Integer(XmlField));
            put(BasicPropLine.class.getName(), new Integer(XmlLine));
            put(BasicPropBox.class.getName(), new Integer(XmlBox));
            put(BasicPropText.class.getName(), new Integer(XmlText));
            put(BasicPropBitmap.class.getName(), new Integer(XmlBitmap));
            put(BasicPropBarcode.class.getName(), new Integer(XmlBarcode));
            put(BasicPropGS1DataBar.class.getName(), new Integer(XmlGS1DataBar));
            put(BasicPropMask.class.getName(), new Integer(XmlMask));
            put(BasicPropQRCode.class.getName(), new Integer(XmlQRCode));
            put(BasicPropSubForm.class.getName(), new Integer(XmlSubForm));
            put(BasicPropRecord.class.getName(), new Integer(XmlRecord));
            put(BasicPropFormCopy.class.getName(), new Integer(XmlFormCopy));
            put(BasicPropRepeat.class.getName(), new Integer(XmlRepeat));
            put(BasicPropPolygon.class.getName(), new Integer(XmlPolygon));
            put(BasicPropRegPolygon.class.getName(), new Integer(XmlRegPolygon));
            put(BasicPropCircle.class.getName(), new Integer(XmlCircle));
            put(BasicPropOval.class.getName(), new Integer(XmlOval));
            put(BasicPropBA1.class.getName(), new Integer(XmlBA1));
            // The key is the full name of BasicPropChart, including its chart subpackage, so only
            // that exact name matches.
            put(BasicPropChart.class.getName(), new Integer(XmlChart));
            put(BasicPropCircularArc.class.getName(), new Integer(XmlCircularArc));
            put(BasicPropArc.class.getName(), new Integer(XmlArc));
            put(BasicPropCubic.class.getName(), new Integer(XmlCubic));
            put(BasicPropSpline.class.getName(), new Integer(XmlSpline));
            put(BasicPropBAL.class.getName(), new Integer(XmlBAL));
            put(BasicPropBAU.class.getName(), new Integer(XmlBAU));
            put(BasicPropBAC.class.getName(), new Integer(XmlBAC));
            put(BasicPropBOBox.class.getName(), new Integer(XmlBOBox));
            put(BasicPropBOOval.class.getName(), new Integer(XmlBOOval));
            put(BasicPropBOCloud.class.getName(), new Integer(XmlBOCloud));
            put(BasicPropGMMemo.class.getName(), new Integer(XmlGMMemo));
            put(BasicPropGMClock.class.getName(), new Integer(XmlGMClock));
            put(BasicPropGMStar.class.getName(), new Integer(XmlGMStar));
            put(BasicPropComposition.class.getName(), new Integer(XmlComposition));
            put(BasicPropTextFrame.class.getName(), new Integer(XmlTextFrame));
        }
    }

}
