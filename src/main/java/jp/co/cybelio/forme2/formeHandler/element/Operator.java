package jp.co.cybelio.forme2.formeHandler.element;

/**
 * FormeHandler2.0における<em>Request Word</em>に使用される<em>Operator</em>の定義を提供します。</p>
 * <em>Operator</em>とは、<em>Request Word</em>において、カテゴリーやタームと共に特定の機能を持ったリクエストを表現するための記号です。
 * 
 * */
public final class Operator {
	
	/** カテゴリーの区切判定
	 * */
	public static final char REQUEST_DELIMITER = '.';
	
	/** 領域インデックス：開始インデックス */
	public final static char TEXTINDEX_START = '[';
	
	/** 領域インデックス：終端インデックス */
	public final static char TEXTINDEX_END = ']';
	
	/** 領域インデックス：範囲指定インデックス */
	public final static char INDEX_RANGE = '-';
	
	/** 領域インデックス：単数値インデックス */
	public final static char INDEX_SEPARATOR = ';';
	
	/** 段落インデックス：ヘッダー */
	public final static char PARAGRAPH_INDEX_HEADER = '@';
	
	/** 値の設定 */
	public final static char VALUE_SET = '=';
}
