package jp.co.cybelio.chart.interfaces;

import jp.co.cybelio.chart.misc.DiskValueMarkerOption;
import jp.co.cybelio.chart.object.DiskAxes;
import jp.co.cybelio.chart.property.DiskAxesProperties;

/**
 * 円グラフ、レーダーチャートを表す、チャートインターフェースです。
 */
public interface DiskChart {

	/**
	 * チャート軸群を返す。
	 *
	 * @return チャート軸群
	 */
	public DiskAxes getChartAxes();
	/**
	 * チャート軸群情報を保持するプロパティを返す。
	 *
	 * @return チャート軸群のプロパティ
	 */
	public DiskAxesProperties getChartAxesProperties();

	/**
	 * 値軸を初期化し、現在設定されている内容から、
	 * データ系列、及びデータ系列の値を再構築する。
	 */
	public void initializeValueAxisAndDataSeries();
	
	/**
	 * ドーナツの合計値設定を実行する。
	 */
	public void setDonutValueSums();
	
	/**
	 * この円グラフ、レーダーチャートの値マーカーオプションを返す.
	 * @return 設定
	 */
	public DiskValueMarkerOption getValueMarkerOption();
}
