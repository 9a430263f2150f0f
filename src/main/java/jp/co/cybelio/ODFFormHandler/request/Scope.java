/*
 * Lists the scope words of the command syntax as String constants, grouped for general, text and
 * paragraph scopes, extra table features, region settings and ODF element columns.
 */
package jp.co.cybelio.ODFFormHandler.request;

/**
 * コマンドの有効範囲を示す定数を定義するクラスです.<br/>
 * ここで定義される定数の各値は, コマンド文字列のドットで区切られている<br/>
 * 三番目以降の文字列（カテゴリ指定無しの場合は二番目以降）の値になります.<br/>
 * 新規にこのクラスに定数を追加した場合, その定数を含んだ新しいコマンドに<br/>
 * 対応するようにパーサークラスを修正しなければなりません.<br/>
 *
 */
public class Scope{


	/** カラムリスト用スコープラベル. */
	public static final String GENERAL = "general";

	/** テキストエリア用スコープラベル. */
	public static final String TEXT = "text";

	/** パラグラフライン用スコープラベル. */
	public static final String PARAGRAPH = "paragraph";

	//=======================================================
	// SVFなどの追加機能用
	//=======================================================
	/** Table Accessor用スコープラベル. */
	public static final String TAR = "tar";

	/**
	 * general is a prefix of this value, so telling GENERAL from SVF_GENERAL needs whole-token
	 * comparison.
	 */
	public static final String SVF_GENERAL = "general-svf";

	//=======================================================
	// 範囲設定用
	//=======================================================
	public static final String REGION = "region";

	//=======================================================
	// ODF要素カラム用
	//=======================================================
	/** フォームデータを示すコマンド. */
	public static final String FORME_DATA = "forme-data";

	public static final String ENGINE = "engine";
}
