package jp.co.cybelio.chart.object;

import jp.co.cybelio.chart.ChartStyleProperties;
import jp.co.cybelio.chart.interfaces.RectChart;
import jp.co.cybelio.chart.misc.RectValueMarkerOption;
import jp.co.cybelio.chart.property.RectAxesProperties;
import jp.co.cybelio.chart.property.RectPlotAreaProperties;
import jp.co.cybelio.chart.property.RectangleChartProperties;

/**
 * <b>RectangleChartクラス</b><br>
 * 縦横軸を持つチャート（棒、面、折れ線）を表す.
 */
public class RectangleChart extends ChartObject implements RectChart {

	private static final String TODO = "RectangleChart: Charts in printed forms: the chart engine and its painter";

	/** チャートの軸 */
	public RectAxes chartAxes;

	/**
	 * @param prop チャートプロパティ
	 */
	public RectangleChart(RectangleChartProperties prop) {
		this.prop = prop;
	}

	public void initializeByProperties() {
		throw new UnsupportedOperationException(TODO);
	}

	public void initializeData() {
		throw new UnsupportedOperationException(TODO);
	}

	protected void initDefaultLocations() {
		throw new UnsupportedOperationException(TODO);
	}

	/**
	 * プロット位置を初期化する（プロパティのクラスから呼ばれるため public）。
	 */
	public void initializePlotLocation() {
		throw new UnsupportedOperationException(TODO);
	}

	public void savePlotLocation() {
		throw new UnsupportedOperationException(TODO);
	}

	public void setGraphicData() {
		throw new UnsupportedOperationException(TODO);
	}

	public void setPlotGraphicData() {
		throw new UnsupportedOperationException(TODO);
	}

	public void setDataSeriesGraphicData() {
		throw new UnsupportedOperationException(TODO);
	}

	public void setDataSeriesGraphicData4Wiz() {
		throw new UnsupportedOperationException(TODO);
	}

	public void setShape() {
		throw new UnsupportedOperationException(TODO);
	}

	public RectAxes getChartAxes() {
		return chartAxes;
	}

	public RectAxesProperties getChartAxesProperties() {
		return ((RectangleChartProperties) prop).chartAxesProp;
	}

	public RectPlotAreaProperties getPlotAreaProperties() {
		return ((RectangleChartProperties) prop).plotAreaProp;
	}

	/**
	 * 項目数を返す。
	 *
	 * @param itemAxisIndex 項目軸インデックス
	 */
	public int getItemNum(int itemAxisIndex) {
		throw new UnsupportedOperationException(TODO);
	}

	/**
	 * 値軸に対応する項目軸のインデックスを返す。
	 *
	 * @param valueAxisIndex 値軸インデックス
	 */
	public int getItemAxisIndex(int valueAxisIndex) {
		throw new UnsupportedOperationException(TODO);
	}

	public RectItemAxis getItemAxis(int index) {
		return chartAxes.itemAxes[index];
	}

	public RectValueMarkerOption getValueMarkerOption(int index) {
		return ((RectangleChartProperties) prop).valueMarkerOptions[index];
	}

	/**
	 * 値軸ごとの系列数を返す。
	 */
	public int[] getSeriesNum() {
		throw new UnsupportedOperationException(TODO);
	}

	public void initializeValueAxisAndDataSeries() {
		throw new UnsupportedOperationException(TODO);
	}

	public void initializeValueAxisAndDataSeries(int valueAxisIndex) {
		throw new UnsupportedOperationException(TODO);
	}

	/**
	 * デザイナー用にチャートを設定する。
	 *
	 * @param styleProps スタイル変更オブジェクト
	 */
	public void configRectangleChart(ChartStyleProperties styleProps) {
		throw new UnsupportedOperationException(TODO);
	}

	/**
	 * 欠測データのリストを初期化する。
	 */
	public void initializeNullCutList() {
		throw new UnsupportedOperationException(TODO);
	}

	/**
	 * 欠測データを登録する。
	 *
	 * @param series 系列インデックス
	 * @param item 項目インデックス
	 */
	public void initializeNullCutList(int series, int item) {
		throw new UnsupportedOperationException(TODO);
	}
}
