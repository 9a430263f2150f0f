/*
 * Defines the category words of the request command syntax as public String constants. Every value
 * is a distinct lowercase literal, so a category token matches at most one constant here, though
 * text and name also appear as values in Scope and Term. Most multi-word values join words with
 * hyphens. The constants fall into three groups: a general one, one marked for IF2Kernel string
 * commands, and one for passing element and rendering data outward.
 */
package jp.co.cybelio.ODFFormHandler.request;

/**
 * 諸機能のリクエストコマンドを定義するクラスです.<br/>
 * 本クラスで定義している諸定数の各値は, 外部から提示されるコマンド文字列のドット<br/>
 * （'.'）で区切られている二番目以降の文字列の値にになります.<br/>
 * 例えば, ドロッパーコマンドの場合,<br/>
 * "drop.text...." や"invoke.text...."などの形式で文字列が提示されてきます.<br/>
 * この時使用される"text"などの文字列が本クラスの諸定数値として定義されています.<br/>
 *
 */
public class Category{


     /**
      * font is a prefix of font-table, font-name-list and font-path, and color is a prefix of
      * color-table, so category tokens need whole-word comparison to land on the right constant.
      */
     public static final String FONT = "font";

     public static final String COLOR = "color";

     /**
      * The same word is Scope.TEXT, so a text token means a category or a scope only by which
      * segment of the command it occupies.
      */
     public static final String TEXT  = "text";

     public static final String AREA = "area";

     public static final String PADDING = "padding";

     public static final String FORME_TYPE = "forme-type";


     //これより以下の定数群は, IF2Kernel専用の[文字列]コマンド群です.
     //文字列系格納用syntaxで用いられます.
     /** テキストコンポーネント要素群のカテゴリー. */
     public static final String TEXT_COMP = "text-component";

     public static final String INDENT = "indent";

     public static final String TEXT_ALIGN = "text-align";

     public static final String TEXT_VALIGN = "text-valign";

     public static final String LINE_SEND = "line-send";

     public static final String WRAP = "wrap";

     public static final String GAP = "gap";

     public static final String TTF_MODE = "ttf-mode";

	 public static final String FORME_INFUSE = "forme-infuse";

	 public static final String CREATE = "create";

     /** フォントテーブルのカテゴリー. */
     public static final String FONT_TABLE = "font-table";

     public static final String FONT_NAME_LIST = "font-name-list";

     /** カラーテーブルのカテゴリー. */
     public static final String COLOR_TABLE = "color-table";

     public static final String LOG = "log";

     /** 文字サイズのカテゴリー. */
     public static final String CHAR_SIZE = "char-size";

     /** テーブルやテキストエリア, フィールドなどの描画情報のカテゴリー. */
     public static final String ELEMENT_INFO = "element-info";

     public static final String RECT = "rect";

     public static final String FONT_PATH = "font-path";

     public static final String LOAD_FONT = "load-font";

     /**
      * DOMツリーのカテゴリー.
      */
     public static final String DOM = "dom";

     public static final String SAX = "sax";

     /**
      * アンドゥ保存のカテゴリー.
      */
     public static final String UNDO = "undo";

     public static final String REMOVE = "remove";

     /** フィールドエントリーカテゴリー.
      * このカテゴリーのコマンドは, show.xhtmlコマンドのカテゴリーとして, 親elementに対する表示系
      * xhtmlコマンドなどと積み重ねません. field.get/set表記を用います.*/
     public static final String FIELD = "field";

     public static final String FIELD_ENTRY = "field-entry";

     /** サブフォントコマンドのカテゴリ. */
     public static final String SUB_FONT_TABLE = "sub-font-table";

     /**
      * Spelled with an underscore, unlike every other multi-word value in this class; matching
      * code must use this exact spelling.
      */
     public static final String TAR_ID = "tar_id";

     public static final String FORME_ELEMENT = "forme-element";

     public static final String FULL_FONT_TABLE = "full-font-table";

     public static final String HALF_FONT_TABLE = "half-font-table";

     /**
      * Same string as Term.NAME, so string equality alone cannot tell a category token from a term
      * token.
      */
     public static final String NAME = "name";

     public static final String CHANGE_FORM = "change-form";

     /** フォーム名. */
     public static final String FORM_NAME = "form-name";

     /** フォームを取り除く. */
     public static final String REMOVE_FORM = "remove-form";


     //==============================================================
     // 要素やレンダリングの追加情報の外部受け渡し用
     //==============================================================

     public static final String KERNEL = "kernel";

     /**
      * Ends with the FORME_ELEMENT value, so a suffix test would match both constants; compare
      * whole tokens.
      */
     public static final String SAVE_FORME_ELEMENT = "save-forme-element";

     public static final String TO_INTERFACE = "to-interface";

	 public static final String PARAGRAPH_SETTING = "paragraph-setting";

    /** タグ付きの表を処理するためのフィール*/
    public static final String HAS_TABLES = "has-tables";
    
    /** 紙様式の元ODFバージョン*/
    public static final String VERSION = "version";

    public static final String ODF = "odf";
}
