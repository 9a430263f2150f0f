package jp.co.cybelio.util;

import java.util.Hashtable;

/**
 * リソーステーブルのインターフェース．
 */
public interface ResourceInfo {
	
	/**
	 * 項目名用リソーステーブルを返す．
	 * @return 項目名用リソーステーブル
	 */
	public Hashtable getPropertyItemsTable();

	/**
	 * リソーステーブルを返す．
	 * @return リソーステーブル
	 */
	public Hashtable getResourceDataTable();

	/**
	 * 拡張子フィルタ取得
	 * @param spf フィルタの対象
	 * @return 取得フィルタ列
	 */
	public String[] getFileFilterExtensions(String spf);
    
	
}
