/*
 * Defines the term words of the command syntax as String constants: font and colour properties,
 * edit operations, sides and spacing, geometry, text-area modes, index shifts, and underline and
 * line-break settings. All values are lowercase except jName and eName and their -index forms, so
 * a case-sensitive match needs those capitals exactly. Some words are shared with sibling classes:
 * name equals Category.NAME, and top, bottom, left and right equal Value.V_TOP, Value.V_BOTTOM,
 * Value.LEFT and Value.RIGHT. The same token can therefore stand for a term or a value.
 */
package jp.co.cybelio.ODFFormHandler.request;

/**
 * 要求コードの語群を定義したコマンドクラスです.
 * ここで定義されている定数の各値はコマンド文字列の..'と'.'で区切られている
 * 間の文字列の値になります.
 *
 */
public class Term{


     public static final String JNAME = "jName";

     /**
      * Adds the -index suffix to jName; ENAME, TEXT_COLOR and BK_COLOR each have an -index partner
      * built the same way.
      */
     public static final String JNAME_INDEX = "jName-index";

     public static final String ENAME = "eName";

     public static final String ENAME_INDEX = "eName-index";

     public static final String SIZE = "size";

     /**
      * style is the tail of underline-style, so a suffix test would match both; compare whole
      * tokens.
      */
     public static final String STYLE = "style";

     public static final String WEIGHT = "weight";

     /**
      * The constant name and its value differ: the command text carries foreground, not
      * text-color.
      */
     public static final String TEXT_COLOR = "foreground";

     public static final String TEXT_COLOR_INDEX = "foreground-index";

     /**
      * One of five underline terms; the other four, style, width, mode and color, sit near the end
      * of the class.
      */
     public static final String UNDERLINE_TYPE = "underline-type";

     /**
      * Carries background, and its index partner below carries background-index.
      */
     public static final String BK_COLOR = "background";

     public static final String BK_COLOR_INDEX = "background-index";

     public static final String LEVELS = "levels";

     public static final String APPEND = "append";

     public static final String DELETE = "delete";

     public static final String REPLACE  = "replace";

     public static final String TOP = "top";

     public static final String BOTTOM = "bottom";

     public static final String LEFT = "left";

     public static final String RIGHT = "right";

     /**
      * send-type, send-value and send-ratio share the send- prefix, so prefix matching alone would
      * not separate them.
      */
     public static final String SEND_TYPE = "send-type";

     public static final String SEND_VALUE = "send-value";

     public static final String SEND_RATIO = "send-ratio";

     public static final String TEXT_AREA = "text-area";

     public static final String NAME = "name";

     public static final String PATH = "path";

     public static final String X = "x";

     public static final String Y = "y";

     public static final String WIDTH = "width";

     public static final String HEIGHT = "height";

    /** 開始相対座標. */
    public static final String START_1ST = "start1st";

     /**
      * start is a prefix of start1st declared just above, so these two need whole-token
      * comparison.
      */
     public static final String START = "start";

     /**
      * line-end, declared further down, ends with this word, so suffix matching would confuse the
      * two.
      */
     public static final String END = "end";

     public static final String BEFORE = "before";

     /**
      * after also opens the three after-...-index-change terms, so a prefix test on after would
      * catch those too.
      */
     public static final String AFTER = "after";

     public static final String JAPANESE = "japanese";

     public static final String LATIN = "latin";

     /** エレメント. */
     public static final String ELEMENT = "element";

     /** エレメント名. */
     public static final String ELEMENT_NAME = "element-name";

     /** 属性名. */
     public static final String ATTRIBUTE_NAME = "attribute-name";

     /** 属性値. */
     public static final String ATTRIBUTE_VALUE = "attribute-value";

     /** XMLのURL. */
     public static final String XML_URL = "xml-url";

     /** セットするコードとして, 全角を指定した場合. */
     public static final String FULL = "full";

     /** セットするコードとして, 半角を指定した場合. */
     public static final String HALF = "half";

     /** セットする値の前の文字とのマージン値を可変にさせる. */
     public static final String MODIFY = "modify";

     /** セットする値が全角文字の場合, マージン値を可変にさせる. */
     public static final String MODIFY_FULL = "modify-full";

     /** セットする値が半角文字の場合, マージン値を可変にさせる. */
     public static final String MODIFY_HALF = "modify-half";

     /** AWTに委託する. */
     public static final String AWT = "awt";

     /** 相対AWTに委託する. */
     public static final String RELATIVE_AWT = "relative-awt";

     /** テキストエリアモード: 行先頭に指定文字列を挿入. */
     public static final String LINE_HEAD = "line-head";

     /** テキストエリアモード: 行末に指定文字列を付加. */
     public static final String LINE_END = "line-end";

     /** テキストエリアモード: セットする値を行を分けてそれぞれ送る. */
     public static final String LINE_SEPARATE = "line-separate";

     /** テキストエリアモード: 行末に指定文字が一致したら分割するモード. */
     public static final String LINE_DIVIDE = "line-divide";

     /** テキストエリアモード: 分割するキーワードを足す. */
     public static final String LINE_DIVIDE_ADD = "line-divide-add";

     /** テキストエリアモード: 分割するキーワードを取り除く. */
     public static final String LINE_DIVIDE_REMOVE = "line-divide-remove";

     /** テキストエリアモード: データにキーワードが含まれていたら分割する. */
     public static final String RULE_DIVIDE_KEYWORD = "rule-divide-keyword";

     /** テキストをXHTMLとして与えてくる場合に用いる. */
     public static final String XHTML = "xhtml";

     /** 設定値を示す. */
     public static final String SETTING_VALUE = "setting-value";

     /** フォントインデックスを上下にシフトする. */
     public static final String AFTER_FONT_INDEX_CHANGE = "after-font-index-change";

     /** 色のインデックスを上下にシフトする. */
     public static final String AFTER_COLOR_INDEX_CHANGE = "after-color-index-change";

     /** すべてのインデックスを上下にシフトする. */
     public static final String AFTER_ALL_INDEX_CHANGE = "after-all-index-change";

    /** フォントフェイスを含め, フォントを適切に設定しない. */
    public static final String NO_FONT_OBJECT = "no-font-object";

    /** タグ変換しない. */
    public static final String NO_TAG_CONVERSION = "no-tag-conversion";

    /** 更新の設定を示す. */
    public static final String UPDATE = "update";

    /** 何かを変える設定を示す. */
    public static final String CHANGE = "change";

	/** アンダーラインスタイル. */
	public static final String UNDERLINE_STYLE = "underline-style";

	/** アンダーライン幅. */
	public static final String UNDERLINE_WIDTH = "underline-width";

	/** アンダーラインモード. */
	public static final String UNDERLINE_MODE = "underline-mode";

	/** アンダーラインカラー. */
	public static final String UNDERLINE_COLOR = "underline-color";

    /** 行折り返し設定. */
    public static final String LINE_BREAK = "line-break";

    public static final String PUNCTUATION = "punctuation";

    public static final String TRACKING = "tracking";

    public static final String KERNING = "kerning";



}
