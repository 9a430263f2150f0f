/*
 * Gathers the string names of the Request Word categories in FormeHandler2.0 as constants, so
 * callers compare against these values instead of literals. The class holds only public static
 * final strings. FIELD_MAP and FIELD carry the same value "field", so any lookup by string value
 * cannot tell them apart, while FIELD_MAP_NORMALIZED differs only by its suffix. Most values are
 * lower-case words joined by hyphens, but the two INHERIT values contain upper-case letters and
 * must be written exactly as spelled.
 */
package jp.co.cybelio.forme2.formeHandler.element;

/**
 * FormeHandler2.0における<em>Request Word</em>のカテゴリの定義を提供します。
 */
public final class Category {
	
	/** ログ出力を制御するカテゴリ */
	public static final String LOG = "log";

	/** 文字サイズ設定を制御するカテゴリ */
	public static final String CHAR_SIZE = "char-size";
	
	/** フォントパスを制御するカテゴリ */
	public static final String FONT_PATH = "font-path";

	/** logical-fontカテゴリ */
	public static final String LOGICAL_FONT = "logical-font";
	
	/** フォーム名リストを参照するカテゴリ */
	public static final String FORM_NAMES = "form-names";

	/** 使用するフォームの変更を制御するカテゴリ */
	public static final String CHANGE_FORM = "change-form";

	/** 使用するフォームの名前を指定するカテゴリ */
	public static final String FORM_NAME = "form-name";
	
	/** 各種プロパティのフォントリストを参照するカテゴリ */
	public static final String FONT_TABLE = "font-table";

	/** 各種プロパティの全角フォントリストを参照するカテゴリ */
	public static final String FULL_FONT_TABLE = "full-font-table";

	/** 各種プロパティの半角フォントリストを参照するカテゴリ */
	public static final String HALF_FONT_TABLE = "half-font-table";
	
	/** 各種プロパティの色リストを参照するカテゴリ */
	public static final String COLOR_TABLE = "color-table";
	
	/** 各種プロパティのテーブルリストを参照するカテゴリ */
	public static final String HAS_TABLES = "has-tables";

	/** フィールドの値を設定するカテゴリ */
	public static final String FIELD_MAP = "field";
	
	/** フィールドの値を設定するカテゴリ。（スペースを|置換した値を使用する場合）*/
	public static final String FIELD_MAP_NORMALIZED = "field-normalized";

	/**
	 * The only value written with an underscore instead of a hyphen, so a request must use that
	 * exact form to match it.
	 */
	public static final String TAR_ID = "tar_id";
	
	/** create */
	public static final String CREATE = "create";
	
	/** remove */
	public static final String REMOVE = "remove";
	
	/** name */
	public static final String NAME = "name";
	
	/** rect */
	public static final String RECT = "rect";
	
	/** padding */
	public static final String PADDING = "padding";
	
	/** text */
	public static final String TEXT = "text";

	/** forme-infuse */
	public static final String FORME_INFUSE = "forme-infuse";

	/** テキストコンポーネント操作カテゴリ */
	public static final String TEXT_COMP = "text-component";
	
	/** 外部との変数のやり取り操作カテゴリ */
	public static final String TO_INTERFACE = "to-interface";
	
	/** Formeにおける構成要素のカテゴリ */
	public static final String FORME_ELEMENT = "forme-element";
	
	/** formeSax操作カテゴリ */
	public static final String SAX = "sax";
	
	/** formeSaxストリーム操作カテゴリ */
	public static final String SAX_FF = "sax-stream";
	
	/** formeCore　から変数を引き継ぐカテゴリ */
	public static final String INHERIT_CORE = "inherit-formeCore";
	
	/**　FormeNEXから変数を引き継ぐカテゴリ */
	public static final String INHERIT_NEX = "inherit-FormeNEX";

	/** テキストエリアの動作属性を制御するカテゴリ */
	public static final String BEHAVIOR = "area-behavior";

	/** インデントを制御するカテゴリ */
	public static final String INDENT = "indent";
	
	/** テキストの横の配置を制御するカテゴリ */
	public static final String TEXT_ALIGN = "text-align";
	
	/** テキストの一段中での縦の配置 */
	public static final String TEXT_VALIGN = "text-valign";
	
	/** 行の送り方を制御するカテゴリ */
	public static final String LINE_SEND = "line-send";

	/** 文字列を折り返し処理で処理するカテゴリ */
	public static final String WRAP = "wrap";
	
	/** 文字の間隔を空けるカテゴリ */
	public static final String GAP = "gap";
	
	/** 行末近くの動作を制御するカテゴリ */
	public static final String LINE_END = "line-end";
	
	/** フォントを設定するカテゴリ */
	public static final String FONT = "font";
	
	/** 色を設定するカテゴリ */
	public static final String COLOR = "color";
	
	/** 下線を引くカテゴリ */
	public static final String UNDERLINE = "underline";
	
	/** タブの位置を保持するカテゴリ */
	public static final String TAB = "tab";

	/** フィールドに保持された変数を扱うカテゴリ */
	public static final String FIELD = "field";

}
