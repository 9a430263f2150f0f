package jp.co.cybelio.chart.interfaces;

import jp.co.cybelio.chart.misc.RectValueMarkerOption;
import jp.co.cybelio.chart.object.RectAxes;
import jp.co.cybelio.chart.object.RectItemAxis;
import jp.co.cybelio.chart.property.RectAxesProperties;

/**
 * 矩形系チャートを表すインターフェース。
 */
public interface RectChart {

	/**
	 * 軸群を保持するクラスを返す。
	 */
	public RectAxes getChartAxes();
	/**
	 * チャート軸群情報を保持するプロパティを返す。
	 *
	 * @return チャート軸群のプロパティ
	 */
	public RectAxesProperties getChartAxesProperties();

	/**
	 * 系列に対する項目数を返す
	 * @return 項目数
	 */
	public int getItemNum(int seriesIndex);
	
	/**
	 * 系列に対応する項目軸のindexを返す。
	 */
	public int getItemAxisIndex(int seriesIndex);
	
	/**
	 * 系列に対応する項目軸インスタンスを返す。
	 */
	public RectItemAxis getItemAxis(int seriesIndex);
	
	/**
	 * 値マーカーオプションを取得する。
	 * 
	 * @param seriesIndex インデックス
	 * @return 値マーカーオプション
	 */
	public RectValueMarkerOption getValueMarkerOption(int seriesIndex);
	
	/**
	 * 値軸を初期化し、現在設定されている内容から、
	 * データ系列、及びデータ系列の値を再構築する。
	 */
	public void initializeValueAxisAndDataSeries();
	/**
	 * 値軸を初期化し、現在設定されている内容から、
	 * データ系列、及びデータ系列の値を再構築する。
	 *
	 * @param index 処理を行う値軸のインデックス
	 */
	public void initializeValueAxisAndDataSeries(int index);
	
}
