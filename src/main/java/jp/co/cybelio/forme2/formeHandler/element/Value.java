package jp.co.cybelio.forme2.formeHandler.element;

/**
 * FormeHandler2.0における<em>Request Word</em>の値の固有名詞の定義を提供します。
 */
public final class Value {

	/** Line height 固定 */
	public final static String LINE_HEIGHT_FIX = "line-height-fix";
	
	/** Line height 自動 */
	public final static String LINE_HEIGHT_AUTO = "line-height-auto";
	
	/**	行の高さ自動	*/
	public static final String LINE_AUTO_LEAST = "line-auto-least";
	
	/**	行の高さ自動（余白詰め込み）	*/
	public static final String LINE_AUTO_SPACE = "line-auto-space";
	
	/** TEXT ALIGN CENTER*/
	public static final String TEXT_ALIGN_CENTER = "center";
	
	/** TEXT ALIGN LEFT*/
	public static final String TEXT_ALIGN_LEFT = "left";
	
	/** TEXT ALIGN RIGHT */
	public static final String TEXT_ALIGN_RIGHT = "right";
	
	/** TEXT ALIGN JUSTIFY*/
	public static final String TEXT_ALIGN_JUSTIFY = "justify";
	
	/** fieldの自動変換	*/
	public static final Object UNKNOWN = "unknown";

	/** 垂直方向の位置合わせ　自動 */
	public static final String V_AUTO = "auto";
	/** 垂直方向の位置合わせ　上詰め */
	public static final String V_TOP = "top";
	/** 垂直方向の位置合わせ　中央寄せ */
	public static final String V_MIDDLE = "middle";
	/** 垂直方向の位置合わせ　下詰め */
	public static final String V_BOTTOM = "bottom";
	/** 垂直方向の位置合わせ　ベースライン */
	public static final String V_BASELINE = "baseline";
	
}
