/*
 * Names the scopes a request can address, from general areas down to text areas and forme data;
 * SVF_GENERAL is a value separate from GENERAL.
 */
package jp.co.cybelio.forme2.formeHandler.element;

public final class Scope {
	
	/** 一般領域のスコープ */
	public static final String GENERAL = "general";
	
	/** 後方互換用の一般領域のスコープ */
	public static final String SVF_GENERAL = "general-svf";
	
	/** 領域のスコープ */
	public static final String REGION = "region";

	/** パラグラフのスコープ */
	public static final String PARAGRAPH = "paragraph";
	
	/** テキストエリアのスコープ */
	public static final String TEXT = "text";
	
	/** formeDataのスコープ */
	public static final String FORME_DATA = "forme-data";

}
