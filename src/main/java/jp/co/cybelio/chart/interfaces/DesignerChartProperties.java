package jp.co.cybelio.chart.interfaces;

/**
 * Designer用のチャートプロパティ保持インターフェース
 */
public interface DesignerChartProperties {
	
	/**
	 * 共通プロパティを取得する。
	 * @return chartCommonPageProperties
	 */
	public ChartCommonPageProperties getChartCommonPageProperties();
}
