package jp.co.cybelio.forme2.formeHandler.element;

/**
 * FormeHandler2.0における<em>Request Word</em>のタームの定義を提供します。
 */
public final class Term {

	/** Replace to */
	public static final String REPLACE_TO = "replace-to";
	
	/** as */
	public static final String AS = "as";
	
	/** 分割文字指定 */
	public static final String RULE_DIVIDE_KEYWORD = "rule-divide-keyword";
	
	/** formeデータの更新 */
	public static final String UPDATE = "update";
	
	/** Full character */
	public static final String FULL = "full";
	
	/** Half character */
	public static final String HALF = "half";
	
	/** テキストエリア	*/
	public static final String TEXT_AREA = "text-area";
	
	/** XMLのURL */
	public static final String XML_URL = "xml-url";
	
	/** XMLの節 */
	public static final String ELEMENT_NAME = "element-name";
	
	/** XMLの属性 */
	public static final String ATTRIBUTE_NAME = "attribute-name";
	
	/** SAX処理をする際の、属性値指定 */
	public static final String ATTRIBUTE_VALUE = "attribute-value";
	
	/** X coordinate */
	public static final String X= "x";
	
	/** Y coordinate */
	public static final String Y = "y";
	
	/** Width */
	public static final String WIDTH = "width";
	
	/** Height */
	public static final String HEIGHT = "height";
	
	/** Top padding */
	public static final String TOP = "top";
	
	/** Bottom padding */
	public static final String BOTTOM = "bottom";
	
	/** Left padding */
	public static final String LEFT = "left";
	
	/** Right padding */
	public static final String RIGHT = "right";
	
	/** 文字種変換無効	*/
	public static final String NO_TAG_CONVERSION= "no-tag-conversion";
	
	/** awtの値を使用する設定値 */
	public static final String AWT = "awt";
	
	/**	awtの相対値を使用する設定値	*/
	public static final String RELATIVE_AWT = "relative-awt";
	
	/**	ユーザ設定値を使用する設定値	*/
	public static final String SETTING_VALUE = "setting-value";
	
	/** Start point */
	public static final String START = "start";
	
	/** End point */
	public static final String END = "end";
	
	/** Before */
	public static final String BEFORE = "before";
	
	/** AFTER */
	public static final String AFTER = "after";
	
	/** START 1ST TEXT */
	public static final String START_1ST = "start1st";
	
	/**	行間指定の値取得コードを指定	*/
	public static final String SEND_TYPE = "send-type";
	
	/**	行間指定の値を指定 */
	public static final String SEND_VALUE = "send-value";
	
	/** 自動行間の率を指定	*/
	public static final String SEND_RATIO = "send-ratio";
	
	/**	行末スペースを削除するか否かを指定	*/
	public static final String LINE_END_SPACE_DELETE = "space-delete";
	
	/**	和名フォントを指定	*/
	public static final String JNAME = "jName";
	
	/**	和名フォントを、スタックインデックスを使用し指定	*/
	public static final String JNAME_INDEX = "jName-index";
	
	/**	欧文フォントを指定	*/
	public static final String ENAME = "eName";
	
	/**	欧文フォントを、スタックインデックスを使用し指定	*/
	public static final String ENAME_INDEX = "eName-index";
	
	/**	サイズを指定	*/
	public static final String SIZE = "size";
	
	/**	書式を指定	*/
	public static final String STYLE = "style";
	
	/**	フォントの太さを指定		*/
	public static final String WEIGHT = "weight";
	
	/**	テキストの前景色を指定	*/
	public static final String TEXT_COLOR = "foreground";
	
	/**	テキストの前景色を、スタックインデックスを使用し指定	*/
	public static final String TEXT_COLOR_INDEX = "foreground-index";
	
	/**	テキストの背景色を指定	*/
	public static final String BK_COLOR = "background";
	
	/**	テキストの背景色を、スタックインデックスを使用し指定	*/
	public static final String BK_COLOR_INDEX = "background-index";

	/**	アンダーラインの位置を指定			*/
	public static final String UNDERLINE_POSITION = "position";
	/**	アンダーラインの位置を調整する値を指定	*/
	public static final String UNDERLINE_POSITION_OFFSET = "position-offset";
	/**	アンダーラインの種類を指定			*/
	public static final String UNDERLINE_TYPE = "type";
	/**	アンダーラインの太さを調整する指定	 */
	public static final String UNDERLINE_WIDTH_TYPE = "width-type";
	/**	アンダーラインの太さを指定		*/
	public static final String UNDERLINE_WIDTH = "width";
	/**	アンダーラインの色を指定		*/
	public static final String UNDERLINE_COLOR_INDEX = "color-index";
	
}
