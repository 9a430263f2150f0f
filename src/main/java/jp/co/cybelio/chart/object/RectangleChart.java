/*
 * Builds and lays out a chart with item axes and value axes. The constructor links the parts to
 * the properties. initializeData groups the series of each value axis by marker type, sums them
 * per item, computes plain, stacked or percentage values and the graduation range, and then sets
 * up the axes and markers. setGraphicData places the plot area from fractions of the chart area
 * and then builds the axes, grid lines and series in that order. savePlotLocation and
 * initializePlotLocation convert between absolute and fractional coordinates, so the plot keeps
 * its proportions when the chart area changes.
 */
package jp.co.cybelio.chart.object;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Vector;

import jp.co.cybelio.chart.ChartStyleProperties;
import jp.co.cybelio.chart.interfaces.RectChart;
import jp.co.cybelio.chart.misc.AxisGraduation;
import jp.co.cybelio.chart.misc.RectValueMarkerOption;
import jp.co.cybelio.chart.property.DataSeriesProperties;
import jp.co.cybelio.chart.property.RectAxesProperties;
import jp.co.cybelio.chart.property.RectPlotAreaProperties;
import jp.co.cybelio.chart.property.RectangleChartProperties;
import jp.co.cybelio.chart.util.PercentUtilities;
import jp.co.cybelio.graphics.FGraphics;
import jp.co.cybelio.math.NumericalConstants;
import jp.co.cybelio.object.basic.RectangleProperties;

/**
 * <b>RectangleChartクラス</b><br>
 * 縦横軸を持つチャート（棒、面、折れ線）を表す.
 * <br>
 * 組み立ての順序: コンストラクタ, setChartData, initialize, createDataSeries, initializeData,
 * initializeLegendDataSeries, setGraphicData, paint.
 */
public class RectangleChart extends PlotChart implements RectChart {

	/** チャートの軸 */
	public RectAxes chartAxes;

	//　チャート領域に対するプロットエリアの相対位置
	float plotX1 = 0, plotY1 = 0, plotX2 = 0, plotY2 = 0;

	/**
	 * @param prop チャートプロパティ
	 */
	public RectangleChart(RectangleChartProperties prop) {
		this.prop = prop;
		prop.setGraphicObject(this);

		// The parts exist before any series, because a marker reads the axes while it initializes.
		chartArea = new RectChartArea(prop.chartAreaProp);
		plotArea = new RectPlotArea(prop.plotAreaProp);
		chartAxes = new RectAxes(prop.chartAxesProp);
		legend = new Legend(prop.legendProp);
		dataSeriesList = new ArrayList();

		for (int i = 0; i < prop.valueMarkerOptions.length; i++) {
			prop.valueMarkerOptions[i].rectChart = this;
		}
	}

	void initializePlotAreaAndAxes() {
		((RectPlotArea) plotArea).initialize(this);
		chartAxes.initialize(this);
	}

	public void initializeByProperties() {
		chartArea.initializeByProperties();
		plotArea.initializeByProperties();
		chartAxes.initializeByProperties();
		legend.initializeByProperties();
		RectangleChartProperties rprop = (RectangleChartProperties) prop;
		for (int i = 0; i < rprop.valueMarkerOptions.length; i++) {
			rprop.valueMarkerOptions[i].initializeByProperties();
		}
	}

	/**
	 * データから軸と系列を組み立てる（系列数、合計、百分率、目盛範囲、項目軸、マーカー）。
	 */
	public void initializeData() {
		// This runs first because it sets the graduation range for each value axis before the
		// value axes are initialized.
		initializeValueAxisAndDataSeries();

		chartAxes.initializeItemAxes();
		chartAxes.initializeValueAxes();

		for (int i = 0; i < dataSeriesList.size(); i++) {
			((DataSeries) dataSeriesList.get(i)).initializeValueMarker();
		}

		chartAxes.initializeValueAxesLabels();
		chartAxes.resetPolyMinMax();
	}

	/**
	 * 既定の位置: プロットエリアはチャート領域の左側、凡例は右側。
	 */
	protected void initDefaultLocations() {
		// These are fractions of the chart area: for a 1000 x 500 area at (0,0), the plot spans x
		// 120..750 and y 40..440.
		plotX1 = 0.12f;
		plotY1 = 0.08f;
		plotX2 = 0.75f;
		plotY2 = 0.88f;
		initDefaultLegendLocation();
	}

	/**
	 * プロット位置を初期化する（プロパティのクラスから呼ばれるため public）。
	 */
	public void initializePlotLocation() {
		// Turns the stored fractions back into absolute coordinates, the reverse of
		// savePlotLocation.
		RectangleProperties area = prop.getChartAreaProperties().getChartAreaRectProp();
		float x1 = area.getX1Value();
		float y1 = area.getY1Value();
		((RectPlotArea) plotArea).setFrameLocation(x1 + area.width * plotX1, y1 + area.height * plotY1,
				x1 + area.width * plotX2, y1 + area.height * plotY2);
	}

	public void savePlotLocation() {
		RectangleProperties area = prop.getChartAreaProperties().getChartAreaRectProp();
		RectangleProperties plot = ((RectangleChartProperties) prop).plotAreaProp.areaRectProp;
		// A chart area without width or height keeps 0 instead of dividing by zero.
		plotX1 = plotY1 = plotX2 = plotY2 = 0;
		if (area.width != 0) {
			// Example: an area with x1 100 and width 400 and a plot with x1 150 give plotX1 = 50 /
			// 400 = 0.125.
			plotX1 = (plot.getX1Value() - area.getX1Value()) / area.width;
			plotX2 = (plot.getX2Value() - area.getX1Value()) / area.width;
		}
		if (area.height != 0) {
			plotY1 = (plot.getY1Value() - area.getY1Value()) / area.height;
			plotY2 = (plot.getY2Value() - area.getY1Value()) / area.height;
		}
	}

	public void setPlotGraphicData() {
		RectPlotArea rectPlotArea = (RectPlotArea) plotArea;
		RectangleProperties plot = ((RectangleChartProperties) prop).plotAreaProp.areaRectProp;
		rectPlotArea.setFrameLocation(plot.getX1Value(), plot.getY1Value(), plot.getX2Value(), plot.getY2Value());

		// Axes first: the grid lines and the markers are placed from the axis locations.
		chartAxes.setGraphicData();
		rectPlotArea.setGradLines();
		setDataSeriesGraphicData();
	}

	public void setDataSeriesGraphicData() {
		// Runs before every rebuild of the series shapes, here and at the end of initializeData.
		chartAxes.resetPolyMinMax();
		super.setDataSeriesGraphicData();
	}

	void paintAxes(FGraphics g) {
		chartAxes.paintFigure(g);
		chartAxes.paintText(g);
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
	 * 項目数を返す。どの項目軸もデータの項目を並べる。
	 *
	 * @param itemAxisIndex 項目軸インデックス
	 */
	public int getItemNum(int itemAxisIndex) {
		// itemAxisIndex is not read, so both item axes report the same item count.
		return chartData.getItemNum();
	}

	/**
	 * 値軸に対応する項目軸のインデックスを返す。
	 *
	 * @param valueAxisIndex 値軸インデックス
	 */
	public int getItemAxisIndex(int valueAxisIndex) {
		// Only value axis 1 can map to item axis 1, and only when useSecondItemAxis is set; every
		// other case gives 0.
		return (valueAxisIndex == 1 && getChartAxesProperties().useSecondItemAxis) ? 1 : 0;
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
		// There are always two entries, one per value axis.
		return new int[] {chartAxes.valueAxes[0].getDataSeriesNum(), chartAxes.valueAxes[1].getDataSeriesNum()};
	}

	public void initializeValueAxisAndDataSeries() {
		initializeValueAxisAndDataSeries(0);
		initializeValueAxisAndDataSeries(1);
	}

	/**
	 * 値軸の系列をマーカー種類ごとにまとめ、積み上げ値、合計、百分率と目盛範囲を設定する。
	 * <br>
	 * 並べ方（liningPattern）0は値そのまま、1は積み上げ、2は百分率の積み上げ。
	 *
	 * @param valueAxisIndex 値軸インデックス
	 */
	public void initializeValueAxisAndDataSeries(int valueAxisIndex) {
		RectValueAxis valueAxis = chartAxes.valueAxes[valueAxisIndex];
		RectValueMarkerOption option = getValueMarkerOption(valueAxisIndex);
		int itemNum = getItemNum(getItemAxisIndex(valueAxisIndex));

		// 系列のまとまり（値軸とマーカー種類が同じ系列）
		DataSeries[] last = new DataSeries[3];
		// Each of the three marker types starts with a count of 0 and item sums of zero, so
		// calling this again does not add to old totals.
		for (int type = 0; type < 3; type++) {
			valueAxis.seriesNums[type] = 0;
			valueAxis.valueSums[type] = new BigDecimal[itemNum];
			for (int i = 0; i < itemNum; i++) {
				valueAxis.valueSums[type][i] = NumericalConstants.VALUE_0D;
			}
		}
		for (int s = 0; s < dataSeriesList.size(); s++) {
			DataSeries ds = (DataSeries) dataSeriesList.get(s);
			DataSeriesProperties dsProp = (DataSeriesProperties) ds.getGraphicProperties();
			if (dsProp.valueAxisIndex != valueAxisIndex) {
				continue;
			}
			int type = dsProp.getValueMarkerType();
			// Series join their group in list order, so prevSeries is the earlier series with the
			// same axis and marker type.
			appendToGroup(ds, type, last, valueAxis.seriesNums);
			for (int i = 0; i < itemNum; i++) {
				// Example: two series of the same type with values 3 and 5 at item 0 give
				// valueSums[type][0] = 8.
				valueAxis.valueSums[type][i] = valueAxis.valueSums[type][i].add(chartData.getDecimalValue(dsProp.seriesIndex, i));
			}
		}

		// Computed only after every group and sum for this axis is complete.
		valueAxis.percentValues = PercentUtilities.calcuRectPercentValues(this, valueAxisIndex);

		// 描く値: 並べ方に応じて、そのまま、積み上げ、百分率の積み上げ
		BigDecimal min = null, max = null;
		// Starts true only when the axis has series, so an axis without series calls initialize
		// with a null min and max.
		boolean allPercentage = valueAxis.getDataSeriesNum() > 0;
		for (int s = 0; s < dataSeriesList.size(); s++) {
			DataSeries ds = (DataSeries) dataSeriesList.get(s);
			DataSeriesProperties dsProp = (DataSeriesProperties) ds.getGraphicProperties();
			if (dsProp.valueAxisIndex != valueAxisIndex) {
				continue;
			}
			// The lining is chosen per marker type, so every series in a group shares it and
			// stacking can follow prevSeries.
			int lining = option.getLiningPattern(dsProp.getValueMarkerType());
			allPercentage &= (lining == 2);
			ds.value = new BigDecimal[itemNum];
			for (int i = 0; i < itemNum; i++) {
				BigDecimal v = (lining == 2) ? valueAxis.percentValues[dsProp.seriesIndex][i]
						: chartData.getDecimalValue(dsProp.seriesIndex, i);
				// The previous series already holds its stacked value because it came earlier in
				// the list; for example, values 3, 5 and 2 with lining 1 become 3, 8 and 10.
				if (lining != 0 && ds.prevSeries != null) {
					v = v.add(ds.prevSeries.value[i]);
				}
				ds.value[i] = v;
				// min and max cover every drawn value on the axis, stacked totals included, so the
				// graduation reaches the top of the highest stack.
				min = (min == null || v.compareTo(min) < 0) ? v : min;
				max = (max == null || v.compareTo(max) > 0) ? v : max;
			}
		}

		AxisGraduation graduation = getChartAxesProperties().valueAxisProps[valueAxisIndex].graduation;
		// The fixed percentage graduation applies only when every series on the axis uses lining
		// 2; a mix falls back to the min/max range.
		if (allPercentage) {
			graduation.initializePercentageGraduation();
		}
		else {
			graduation.initialize(min, max);
		}
	}

	/**
	 * デザイナー用にチャートを設定する（既定の配置で組み直す）。
	 *
	 * @param styleProps スタイル変更オブジェクト
	 */
	public void configRectangleChart(ChartStyleProperties styleProps) {
		// The plot and legend fractions are reset to their defaults before the rebuild; styleProps
		// is not read.
		initDefaultLocations();
		setGraphicData();
	}

	/**
	 * 欠測データのリストを初期化する。
	 */
	public void initializeNullCutList() {
		prop.nullCutList = new Vector();
		prop.nullCutFlg = false;
	}

	/**
	 * 直前に読んだセルが空なら欠測データとして登録する。
	 *
	 * @param series 系列インデックス
	 * @param item 項目インデックス
	 */
	public void initializeNullCutList(int series, int item) {
		if (chartData.getNullDataFlg()) {
			prop.nullCutList.add(new int[] {series, item});
			prop.nullCutFlg = true;
		}
	}
}
