package jp.co.cybelio.chart.misc;

import jp.co.cybelio.graphics.style.IndexColor;

/**
 * 各種チャートでのその他オプションの共通処理定義
 */
public interface MiscChartOption {
	
	/**
	 * 系列色が系列別か項目別か<br>
	 * 
	 * @return 系列色が系列別か項目別か<br>
	 */
	public boolean useDistinctItemColor();

	/**
	 * 項目別の色<br>
	 * 
	 * @return 項目別の色<br>
	 */
	public IndexColor[] getItemColors();
	
	/**
	 * 項目別の色<br>
	 * 
	 * @param itemColors 項目別の色<br>
	 */
	public void setItemColors(IndexColor[] itemColors);

	/**
	 * プロパティ値からインスタンスを初期化する。<br>
	 */
	public void initializeByProperties();
	
}
