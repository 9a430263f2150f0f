/*
 * Holds the literal setting words the command syntax takes as values: font styles, line-height
 * modes, alignments, on and off, file and AWT modes, line-break strengths, vertical alignments and
 * an underline kind. Values are not all distinct. PLAIN and NORMAL are both normal, and AUTO and
 * V_AUTO are both auto. LEFT, RIGHT, V_TOP and V_BOTTOM equal the same-named words in Term.
 */
package jp.co.cybelio.ODFFormHandler.request;

/**
 * 値を直接指定するコマンドです。
 * コマンドの実行自体は対応する静的なソースファイルに記述してあるので、
 * これはドロッパーがドロップとして指定されている場合に用います。
 * (ここに記述してある値に対応するように記述してあるドロッパーファイルを読み込みます。）
 *
 */
public class Value{

     /** フォント. */
     public static final String PLAIN = "normal";

     public static final String BOLD = "bold";

     public static final String ITALIC = "italic";

     /** 行高さの計算モード. */
     public static final String LINE_HEIGHT_FIX = "line-height-fix";

     public static final String LINE_HEIGHT_AUTO = "line-height-auto";

     public static final String LINE_AUTO_LEAST = "line-auto-least";

     public static final String LINE_AUTO_SPACE = "line-auto-space";

     /** 文字列スタイル. */
     public static final String CENTER = "center";

     public static final String LEFT = "left";

     public static final String RIGHT = "right";

     public static final String JUSTIFY = "justify";

     /** ON. */
     public static final String ON = "on";

     /** OFF. */
     public static final String OFF = "off";

     /** ファイルモード. */
     public static final String FILE_MODE = "file-mode";

     /** AWTモード. */
     public static final String AWT_MODE = "awt-mode";

     public static final String STRONG = "strong";

     public static final String SIMPLE = "simple";

     public static final String HANGING = "hanging";

     /**
      * Equals PLAIN, so a check against either constant accepts the same token.
      */
     public static final String NORMAL = "normal";

     public static final String STRICT = "strict";

	 public static final String NONE = "none";

	 public static final String AUTO = "auto";

    //=========================================================
    // セルのVALIGN用
    //=========================================================
     public static final String V_TOP = "top";

     public static final String V_MIDDLE = "middle";

     public static final String V_BOTTOM = "bottom";

    /**
     * Equals AUTO, so string equality cannot tell which group a matched auto came from.
     */
    public static final String V_AUTO = "auto";

     public static final String V_BASELINE = "baseline";

    //=========================================================
    // アンダーライン用
    //=========================================================
    public static final String SINGLE = "single";



     /**
      * Declared as Object, unlike the rest, so using it where a String is needed takes a cast even
      * though its value is a string.
      */
     public static final Object UNKNOWN = "unknown";
}
