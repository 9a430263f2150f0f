package jp.co.cybelio.chart.object;

import jp.co.cybelio.chart.ChartStyleProperties;
import jp.co.cybelio.chart.interfaces.DiskChart;
import jp.co.cybelio.chart.misc.DiskValueMarkerOption;
import jp.co.cybelio.chart.property.DiskAxesProperties;
import jp.co.cybelio.chart.property.DiskPlotAreaProperties;
import jp.co.cybelio.chart.property.DiskRadarChartProperties;
import jp.co.cybelio.object.basic.CircleProperties;

/**
 * <b>DiskRadarChartクラス</b><br>
 * 円（ドーナツ）チャートとレーダーチャートを表す.
 */
public class DiskRadarChart extends ChartObject implements DiskChart {

	private static final String TODO = "DiskRadarChart: Charts in printed forms: the chart engine and its painter";

	/** チャートの軸 */
	public DiskAxes chartAxes;

	/**
	 * @param prop チャートプロパティ
	 */
	public DiskRadarChart(DiskRadarChartProperties prop) {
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

	public DiskAxes getChartAxes() {
		return chartAxes;
	}

	public DiskAxesProperties getChartAxesProperties() {
		return ((DiskRadarChartProperties) prop).chartAxesProp;
	}

	public DiskPlotAreaProperties getPlotAreaProperties() {
		return ((DiskRadarChartProperties) prop).plotAreaProp;
	}

	public DiskValueMarkerOption getValueMarkerOption() {
		return ((DiskRadarChartProperties) prop).valueMarkerOption;
	}

	/**
	 * 実際に描画するプロットエリアの円のプロパティを返す。
	 */
	public CircleProperties getTruePlotAreaCircleProperties() {
		throw new UnsupportedOperationException(TODO);
	}

	public void initializeValueAxisAndDataSeries() {
		throw new UnsupportedOperationException(TODO);
	}

	public void setDonutValueSums() {
		throw new UnsupportedOperationException(TODO);
	}

	/**
	 * デザイナー用にチャートを設定する。
	 *
	 * @param styleProps スタイル変更オブジェクト
	 */
	public void configDiskRadarChart(ChartStyleProperties styleProps) {
		throw new UnsupportedOperationException(TODO);
	}
}
