/*
 * Runs the steps shared by charts that have a plot area and axes. initialize sets up the parts,
 * reads the properties, and then stores the plot and legend positions as fractions of the chart
 * area. setGraphicData rebuilds every shape from those fractions, and paint draws the layers from
 * back to front. Subclasses supply their own plot area and axes through initializePlotAreaAndAxes
 * and paintAxes. appendToGroup chains together the series that share a marker type.
 */
package jp.co.cybelio.chart.object;

import jp.co.cybelio.graphics.FGraphics;

/**
 * <b>PlotChartクラス</b><br>
 * プロットエリアと軸を持つチャート（RectangleChart と DiskRadarChart）に共通の手順.
 * <br>
 * 図形データの作成の順序、系列の図形データ、描画の順序、既定の凡例の位置と系列のまとまりを受け持つ。
 */
public abstract class PlotChart extends ChartObject {

	/**
	 * 各部品を初期化し、現在のプロットエリアと凡例の位置をチャート領域に対する割合で覚える。
	 */
	public void initialize() {
		super.initialize();
		chartArea.initialize(this);
		initializePlotAreaAndAxes();
		initializeByProperties();

		// Saving runs after the properties are read, so the stored fractions describe the
		// configured layout rather than the empty one.
		savePlotLocation();
		saveLegendLocation();
	}

	/**
	 * プロットエリアと軸を初期化する。
	 */
	abstract void initializePlotAreaAndAxes();

	/**
	 * 軸の図形と文字を描く。
	 */
	abstract void paintAxes(FGraphics g);

	/**
	 * 既定の凡例の位置: チャート領域の右側。
	 */
	void initDefaultLegendLocation() {
		legendX1 = 0.79f;
		legendY1 = 0.25f;
		legendX2 = 0.98f;
		legendY2 = 0.75f;
	}

	/**
	 * チャート領域からプロットエリア、軸、系列、凡例の図形データを作る。
	 */
	public void setGraphicData() {
		chartArea.setGraphicData();
		initializePlotLocation();
		initializeLegendLocation();
		setPlotGraphicData();
		setLegendGraphicData();

		exactBound = null;
	}

	public void setDataSeriesGraphicData() {
		for (int i = 0; i < dataSeriesList.size(); i++) {
			DataSeries ds = (DataSeries) dataSeriesList.get(i);
			ds.valueMarker.initializeMarkerLocation();
			ds.valueMarker.setLabelLocation();
			ds.setGraphicData();
		}
	}

	public void setDataSeriesGraphicData4Wiz() {
		setDataSeriesGraphicData();
	}

	public void setShape() {
		// The chart has no outline of its own; each part builds its shape.
	}

	/**
	 * チャート全体を描く: 領域、プロットの塗り、目盛線、系列、プロットの枠、軸、ラベル、凡例の順。
	 */
	public void paint(FGraphics g) {
		chartArea.paintFigure(g);
		plotArea.paintShapeFill(g);
		plotArea.paintGrad(g);
		// Series are painted after the fill and grid lines so they cover the grid, and before the
		// plot frame and axes so those stay on top.
		for (int i = 0; i < dataSeriesList.size(); i++) {
			((DataSeries) dataSeriesList.get(i)).paintFigure(g);
		}
		plotArea.paintShapeStroke(g);
		paintAxes(g);
		for (int i = 0; i < dataSeriesList.size(); i++) {
			((DataSeries) dataSeriesList.get(i)).paintText(g);
		}
		if (prop.getChartAreaProperties().isShowLegend()) {
			legend.paintFigureAndText(g);
		}
	}

	/**
	 * 系列をマーカー種類typeのまとまりの末尾に繋ぐ（まとまりの中の番号と前後の系列）。
	 *
	 * @param last まとまりごとの末尾の系列
	 * @param seriesNums まとまりごとの系列数
	 */
	static void appendToGroup(DataSeries ds, int type, DataSeries[] last, int[] seriesNums) {
		// This is a post-increment: the first series of a type gets index 0 and leaves the count
		// at 1.
		ds.indexInGroup = seriesNums[type]++;
		ds.prevSeries = last[type];
		ds.nextSeries = null;
		if (last[type] != null) {
			last[type].nextSeries = ds;
		}
		last[type] = ds;
	}
}
