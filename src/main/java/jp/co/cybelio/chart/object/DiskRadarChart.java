/*
 * Represents a donut or radar chart. It builds its chart area, plot area, DiskAxes and legend from
 * DiskRadarChartProperties and registers itself with the properties and the value marker option.
 * initializeData groups series by marker type, reads radar values, sets donut sums and the
 * graduation, then reinitialises each series' marker and the plot polygon. The circle's placement
 * is kept as fractions of the chart area in plotCX, plotCY and plotR: savePlotLocation derives
 * them from the current circle, and initializePlotLocation applies them back when the area
 * changes.
 */
package jp.co.cybelio.chart.object;

import java.math.BigDecimal;
import java.util.ArrayList;

import jp.co.cybelio.chart.ChartStyleProperties;
import jp.co.cybelio.chart.interfaces.DiskChart;
import jp.co.cybelio.chart.misc.DiskValueMarkerOption;
import jp.co.cybelio.chart.property.DataSeriesProperties;
import jp.co.cybelio.chart.property.DiskAxesProperties;
import jp.co.cybelio.chart.property.DiskPlotAreaProperties;
import jp.co.cybelio.chart.property.DiskRadarChartProperties;
import jp.co.cybelio.chart.util.PercentUtilities;
import jp.co.cybelio.graphics.FGraphics;
import jp.co.cybelio.object.basic.CircleProperties;
import jp.co.cybelio.object.basic.RectangleProperties;

/**
 * <b>DiskRadarChartクラス</b><br>
 * 円（ドーナツ）チャートとレーダーチャートを表す.
 * <br>
 * マーカー種類0がドーナツ（円）、1がレーダー。組み立ての順序は RectangleChart と同じ。
 */
public class DiskRadarChart extends PlotChart implements DiskChart {

	/** チャートの軸 */
	public DiskAxes chartAxes;

	//　チャート領域に対する円の中心の相対位置と、幅・高さの短い方に対する半径の比
	float plotCX = 0, plotCY = 0, plotR = 0;

	/**
	 * @param prop チャートプロパティ
	 */
	public DiskRadarChart(DiskRadarChartProperties prop) {
		this.prop = prop;
		prop.setGraphicObject(this);

		chartArea = new DiskChartArea(prop.chartAreaProp);
		plotArea = new DiskPlotArea(prop.plotAreaProp);
		chartAxes = new DiskAxes(prop.chartAxesProp);
		legend = new Legend(prop.legendProp);
		dataSeriesList = new ArrayList();

		// The marker option gets a back reference to this chart.
		prop.valueMarkerOption.chart = this;
	}

	void initializePlotAreaAndAxes() {
		((DiskPlotArea) plotArea).initialize(this);
		chartAxes.initialize(this);
	}

	public void initializeByProperties() {
		chartArea.initializeByProperties();
		plotArea.initializeByProperties();
		chartAxes.initializeByProperties();
		legend.initializeByProperties();
	}

	/**
	 * データから軸と系列を組み立てる（系列数、項目数、合計、百分率、目盛範囲、マーカー）。
	 */
	public void initializeData() {
		initializeValueAxisAndDataSeries();
		chartAxes.initializeValueAxes();
		for (int i = 0; i < dataSeriesList.size(); i++) {
			DataSeries ds = (DataSeries) dataSeriesList.get(i);
			// A marker takes its item count from the axes, which are counted only after the series
			// exist, so the markers are initialized again here.
			ds.valueMarker.initialize(this, ds);
			ds.initializeValueMarker();
		}
		((DiskPlotArea) plotArea).initializePlotPolygon();
	}

	/**
	 * 既定の位置: 円はチャート領域の左側、凡例は右側。
	 */
	protected void initDefaultLocations() {
		// Example: a 400x300 chart area at the origin gives centre (160, 150) and radius 120 once
		// initializePlotLocation applies these fractions.
		plotCX = 0.4f;
		plotCY = 0.5f;
		plotR = 0.4f;
		initDefaultLegendLocation();
	}

	/**
	 * プロット位置を初期化する（プロパティのクラスから呼ばれるため public）。
	 */
	public void initializePlotLocation() {
		RectangleProperties area = prop.getChartAreaProperties().getChartAreaRectProp();
		((DiskPlotArea) plotArea).setFrameLocation(area.getX1Value() + area.width * plotCX,
				area.getY1Value() + area.height * plotCY, Math.min(area.width, area.height) * plotR);
	}

	public void savePlotLocation() {
		RectangleProperties area = prop.getChartAreaProperties().getChartAreaRectProp();
		CircleProperties disk = getPlotAreaProperties().areaDiskProp;
		// The radius is stored relative to the shorter side of the chart area, matching
		// initializePlotLocation.
		float size = Math.min(area.width, area.height);
		// A chart area without width or height keeps 0 instead of dividing by zero.
		plotCX = area.width != 0 ? (disk.cx - area.getX1Value()) / area.width : 0;
		plotCY = area.height != 0 ? (disk.cy - area.getY1Value()) / area.height : 0;
		plotR = size != 0 ? disk.radius / size : 0;
	}

	public void setPlotGraphicData() {
		DiskPlotArea diskPlotArea = (DiskPlotArea) plotArea;
		CircleProperties disk = getPlotAreaProperties().areaDiskProp;
		// The frame is reset to the current disk first; the polygon, axes, gradation lines and
		// series are then built in that order.
		diskPlotArea.setFrameLocation(disk.cx, disk.cy, disk.radius);
		diskPlotArea.initializePlotPolygon();

		chartAxes.setGraphicData();
		diskPlotArea.setGradLines();
		setDataSeriesGraphicData();
	}

	void paintAxes(FGraphics g) {
		chartAxes.paintFigure(g);
		chartAxes.paintText(g);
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
	 * 実際に描画するプロットエリアの円のプロパティを返す（移動中は移動前の円）。
	 */
	public CircleProperties getTruePlotAreaCircleProperties() {
		return (CircleProperties) ((DiskPlotArea) plotArea).getTrueAreaDisk().getGraphicProperties();
	}

	/**
	 * 系列をマーカー種類ごとにまとめ、項目数、ドーナツの合計と百分率、レーダーの目盛範囲を設定する。
	 */
	public void initializeValueAxisAndDataSeries() {
		int itemNum = chartData.getItemNum();
		DataSeries[] last = new DataSeries[2];
		// The counts are reset so repeated calls do not accumulate.
		chartAxes.seriesNums[0] = chartAxes.seriesNums[1] = 0;

		BigDecimal min = null, max = null;
		for (int s = 0; s < dataSeriesList.size(); s++) {
			DataSeries ds = (DataSeries) dataSeriesList.get(s);
			DataSeriesProperties dsProp = (DataSeriesProperties) ds.getGraphicProperties();
			int type = dsProp.getValueMarkerType();
			appendToGroup(ds, type, last, chartAxes.seriesNums);

			// Only radar (type 1) series read raw values here, with min and max tracked across all
			// of them; with no radar series both stay null when passed to graduation.initialize.
			if (type == 1) {
				// レーダーは値そのものを描く
				ds.value = new BigDecimal[itemNum];
				for (int i = 0; i < itemNum; i++) {
					BigDecimal v = chartData.getDecimalValue(dsProp.seriesIndex, i);
					ds.value[i] = v;
					min = (min == null || v.compareTo(min) < 0) ? v : min;
					max = (max == null || v.compareTo(max) > 0) ? v : max;
				}
			}
		}
		// Markers of a type with no series have no items.
		chartAxes.itemNums[0] = chartAxes.seriesNums[0] > 0 ? itemNum : 0;
		chartAxes.itemNums[1] = chartAxes.seriesNums[1] > 0 ? itemNum : 0;

		// Donut sums are computed after all series have been grouped.
		setDonutValueSums();
		getChartAxesProperties().graduation.initialize(min, max);
	}

	/**
	 * ドーナツの累積値、合計と百分率を設定する。
	 */
	public void setDonutValueSums() {
		chartAxes.donutValueSums = PercentUtilities.calcuDonutValueSums(this);
		chartAxes.donutPercentValues = PercentUtilities.calcuDonutPercentValues(this);
	}

	/**
	 * デザイナー用にチャートを設定する（既定の配置で組み直す）。
	 *
	 * @param styleProps スタイル変更オブジェクト
	 */
	public void configDiskRadarChart(ChartStyleProperties styleProps) {
		// The default locations are applied before setGraphicData rebuilds the chart.
		initDefaultLocations();
		setGraphicData();
	}
}
