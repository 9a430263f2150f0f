package jp.co.cybelio.chart.interfaces;

import java.math.BigDecimal;

/**
 * チャートデータを保持する型のインターフェース
 */
public interface ChartData {

	/**
	 * @return 系列の向き
	 */
	public abstract int getSeriesDirection();
	
	/**
	 * Together with getSeriesNum, this sets the valid index range for the value getters.
	 */
	public abstract int getItemNum();

	/**
	 * @return 項目名
	 */
	public abstract String getItemName(int i);

	/**
	 * @return 系列名
	 */
	public abstract String getSeriesName(int i);

	/**
	 * @return 系列数
	 */
	public abstract int getSeriesNum();

	/**
	 * @return 値
	 */
	public abstract double getDoubleValue(int itemIndex, int seriesIndex);

	/**
	 * @return 値
	 */
	public abstract String getValue(int itemIndex, int seriesIndex);

	/**
	 * @return 値
	 */
	public abstract BigDecimal getDecimalValue(int itemIndex, int seriesIndex);
	
	/**
	 * nullデータフラグを取得。
	 *
	 * @return nullデータフラグ
	 */
	public abstract boolean getNullDataFlg();
	
	/**
	 * データ構造に応じて列数と行数を更新する。
	 */
	public abstract void updateRowColumnCounts();
	
}
