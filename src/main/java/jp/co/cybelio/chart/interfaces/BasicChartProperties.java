package jp.co.cybelio.chart.interfaces;

import jp.co.cybelio.chart.ChartReference;

/**
 * チャートのプロパティ用インターフェース。
 */
public interface BasicChartProperties {
	
	/**
	 * サンプル値を確定させるかどうかを返す。
	 * @return サンプル値を確定させる場合true
	 */
	public boolean useFixedSampleData();
	
	/**
	 * ChartReferenceを取得する。
	 */
	public ChartReference getChartReference();

	/**
	 * ChartReferenceを更新する。<br>
	 *
	 * @param reference 更新元
	 * @return 更新結果
	 */
	public int setChartReference(ChartReference reference);

	/**
	 * チャートデータを設定する。
	 *
	 * @param chartData 設定するチャートデータ
	 */
	public void setChartData(ChartData chartData);

	/**
	 * チャートデータを返す。
	 *
	 * @return チャートデータ
	 */
	public ChartData getChartData();
	

	/**
	 * @param sampleDataName the sampleDataName to set
	 */
	public void setSampleDataName(String sampleDataName);

	/**
	 * @return sampleDataName
	 */
	public String getSampleDataName();
	
	/**
	 * サンプルデータの文字コードを設定する。
	 */
	public void setSampleDataEncoding(String sampleDataEncoding);

	/**
	 * サンプルデータの文字コードを取得する。
	 */
	public String getSampleDataEncoding();
	
}
