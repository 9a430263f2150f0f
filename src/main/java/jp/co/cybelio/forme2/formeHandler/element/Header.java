package jp.co.cybelio.forme2.formeHandler.element;

/**
 * FormeHandler2.0における<em>Request Header</em>のカテゴリの定義を提供します。
 */
public final class Header {
	
	/** 初期化 */
	public static final String INIT = "init";
	
	/**　構成ファイル取得 */
	public static final String CONFIG = "config";
	
	/** Load */
	public static final String LOAD = "load";

}
