/*
 * Lays out, paints and hit-tests an axis that has one slot or tick per data item of a rectangular
 * chart. initAxis reads the item count and records which marker types the series on this axis use.
 * It then builds the graduation range, tick lines and labels. setGraphicData places the axis line
 * using the value axis with the same index, regenerates ticks and labels, and refreshes the cached
 * bound. The endpoint fields x1..y2 are shared state read by setGradLines, setLabelLocation,
 * getExactBound and painting, so setLocation must run before those. updateRectItemAxis applies
 * dialog results and passes the relayout on to the value axes, data series and plot area.
 */
package jp.co.cybelio.chart.object;

import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import jp.co.cybelio.chart.attribute.GraduationType;
import jp.co.cybelio.chart.attribute.RectGradLineInfo;
import jp.co.cybelio.chart.attribute.TextObjectInfo;
import jp.co.cybelio.chart.interfaces.ChartData;
import jp.co.cybelio.chart.interfaces.ChartObjectUpdater;
import jp.co.cybelio.chart.interfaces.RectChart;
import jp.co.cybelio.chart.misc.AxisGraduation;
import jp.co.cybelio.chart.property.DataSeriesProperties;
import jp.co.cybelio.chart.property.RectAxesProperties;
import jp.co.cybelio.chart.property.RectItemAxisProperties;
import jp.co.cybelio.chart.property.RectValueAxisProperties;
import jp.co.cybelio.graphics.FGraphics;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.math.Geometry;
import jp.co.cybelio.math.NumericalConstants;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;
import jp.co.cybelio.object.basic.LineObject;
import jp.co.cybelio.object.basic.LineProperties;
import jp.co.cybelio.object.basic.RectangleProperties;
import jp.co.cybelio.text.SimpleTextStyle;
import jp.co.cybelio.text.TextObjectEx;
import jp.co.cybelio.util.SVFConfigInfo;

public class RectItemAxis extends GraphicObject {
	RectItemAxisProperties prop;
	public ChartObject chart;
	/**
	 * Item count taken from the chart in initAxis. Together with isMarkerCentered it gives the
	 * slot count max used for tick and label spacing.
	 */
	public int itemNum;

	// ラベルテキスト（各項目毎に１つ）
	public ArrayList<TextObjectInfo> labelTexts = new ArrayList<TextObjectInfo>();
	// マーカ種類ごとの有無
	boolean[] withMarker = new boolean[3];

	/**
	 * Axis endpoints in chart coordinates, written by setLocation. On a horizontal axis y2 equals
	 * y1, and on a vertical one x2 equals x1.
	 */
	float x1, y1, x2, y2;
	/**
	 * A single line object that paintFigure reuses for the axis line and every tick, restyling and
	 * moving it before each paint.
	 */
	LineObject line;
	// 項目軸用の目盛線
	List<RectGradLineInfo> itemGradLines = new ArrayList<RectGradLineInfo>();

	/**
	 * Registers this axis with its properties and builds the painting line from the axis line
	 * style.
	 */
	public RectItemAxis(RectItemAxisProperties prop) {
		this.prop = prop;
		prop.setGraphicObject(this);
		line = new LineObject(new LineProperties(prop.axisLineStyle, false));
	}
	
	/**
	 * The chart must really be a ChartObject, or this cast throws; other methods later cast the
	 * same field to RectangleChart.
	 */
	public void initialize(RectChart chart) {
		this.chart = (ChartObject) chart;
		line.initialize();
	}
	
	public void initializeByProperties() {
		prop.initializeByProperties();
	}

	@Override
	public GraphicProperties getGraphicProperties() {
		return prop;
	}

	// 軸の初期化
	public void initAxis() {
		// The steps run in dependency order: setGraduation needs itemNum and the marker flags
		// through isMarkerCentered, and the labels need itemNum.
		RectangleChart rectChart = (RectangleChart) chart;
		// 項目数の設定
		this.itemNum = rectChart.getItemNum(1);
		// 各項目別のマーカの有無を設定する
		setMarkerTypeInfo();
		// 向き/方向の設定
		setOrientation();
		// 目盛設定
		setGraduation();
		// 項目名ラベルの生成
		setLabelTexts();
	}

	/**
	 * True puts ticks between items, so N items give N slots; false puts ticks on items, giving
	 * N-1 slots. Position 0 is centered when any series on this axis uses marker type 0, or when
	 * there is at most one item, so a single item still gets one slot rather than zero. Values
	 * other than 0, 1 and 2 throw.
	 */
	public boolean isMarkerCentered() {
		switch (prop.axisPosition) {
		case 0:
			return withMarker[0] || itemNum <= 1;
		case 1:
			return false;
		case 2:
			return true;
		default:
		}
		throw new IllegalStateException("wrong axisPosition:"
				+ prop.axisPosition);
	}

	/**
	 * 軸が原点側にあるか
	 */
	private boolean isAxisOrgSide() {
		// A horizontal axis compares y1 with the centre of the true plot area, and a vertical one
		// compares x1; the smaller coordinate counts as the origin side.
		RectangleChart rectChart = (RectangleChart) chart;
		RectAxesProperties axesProp = (RectAxesProperties) rectChart.getChartAxesProperties();
		RectangleProperties rectProp = ((RectPlotArea) rectChart.plotArea).getTrueAreaRectProp();

		if (axesProp.orientation == 0) {
			return y1 < rectProp.cy;
		} else {
			return x1 < rectProp.cx;
		}
	}

	/**
	 * 各マーカ種類の有無を設定する
	 */
	public void setMarkerTypeInfo() {
		// 各項目別のマーカの有無を設定する
		for (int i = 0; i < 3; ++i) {
			// Clears all three flags first so a marker type from a series that is gone does not
			// linger.
			withMarker[i] = false;
		}

		// 第二項目軸がある場合のみ取得の必要あり
		RectAxesProperties axesProp = (RectAxesProperties) prop.getParentBean();
		// With no second item axis, axis 1 keeps every flag false, so in automatic mode its
		// centering depends only on the item count.
		if (!axesProp.useSecondItemAxis && prop.index == 1)
			return;

		// 各項目別のマーカ有無を取得
		RectangleChart rectChart = (RectangleChart) chart;
		ArrayList<DataSeries> list = (ArrayList<DataSeries>) rectChart.getDataSeriesList();
		int len = list.size();
		for (int i = 0; i < len; i++) {
			// This local prop holds the series' properties and shadows the axis field, hence the
			// explicit this.prop below.
			DataSeriesProperties prop = (DataSeriesProperties) list.get(i).getProperties();
			int itemAxisIndex = rectChart.getItemAxisIndex(prop.valueAxisIndex);

			// Evaluated as A || (B && C): the series maps to this axis, or this is axis 0 and,
			// with no second item axis, it takes every series.
			if (itemAxisIndex == this.prop.index
					|| this.prop.index == 0
					&& !axesProp.useSecondItemAxis) {
				// The marker type is used as an array index, so it must be 0, 1 or 2.
				int x = prop.valueMarkerProp.valueMarkerType;
				withMarker[x] = true;
			}
		}
	}

	/**
	 * 目盛の向きを設定する
	 */
	public void setOrientation() {
		RectangleChart rectChart = (RectangleChart) chart;
		RectAxesProperties axesProp = (RectAxesProperties) rectChart.getChartAxesProperties();
		// 軸プロパティの向き
		prop.graduation.setOrientation(axesProp.orientation);
	}

	/**
	 * ティック周り設定
	 */
	public void setGraduation() {
		RectangleChart rectChart = (RectangleChart) chart;

		// Axis 1 keeps its old graduation and ticks when the second item axis is neither shown nor
		// used.
		if (prop.index == 1
				&& !rectChart.getChartAxes().showSecondItemAxis() 
				&& !rectChart.getChartAxesProperties().useSecondItemAxis) {
			return;
		}

		int min = 0, max = 0;

		// For example, 5 items give the range 0..5 when centered, with labels mid-slot, and 0..4
		// when not, with labels on the ticks.
		if (isMarkerCentered())
			max = itemNum;
		else
			max = itemNum - 1;

		prop.graduation.initializeItemGraduation(min, max);
		
		// Ticks are rebuilt at once from the current endpoints, so a caller that moves the axis
		// afterwards must call setGradLines again.
		setGradLines();
	}

	/**
	 * ティック集合を設定する（Formulaによる動的な設定に対応）
	 */
	public void setGradLines() {

		RectItemAxisProperties.AttrFormulaResult result = prop.getAttrFormulaResult();
		
		// The first formula run covers the whole axis without repeat; the per-tick runs below
		// switch repeat on.
		result.setRepeat(false);
		result.clear();
		//項目軸のグラフ単位・単位狭義線
		prop.executeAttrFormula(2);

		RectangleChart rectChart = (RectangleChart) chart;
		RectAxesProperties axesProp = (RectAxesProperties) rectChart.getChartAxes()
				.getGraphicProperties();

		/**
		 * 目盛生成に必要な各種変数を設定 変数名は水平項目軸の表示法を基準に考える (項目軸は常に垂直配置でないので）
		 */
		float majorGradTop = 0, majorGradBottom = 0;
		float materialGradTop = 0, materialGradBottom = 0;
		float majorGradLeft = 0, majorGradRight = 0;
		float materialGradLeft = 0, materialGradRight = 0;
		// Major ticks are 24 units long and auxiliary ticks half that; getExactBound uses the same
		// 24.
		float gradLen = 24.0F;

		// Snapshot of the previous tick objects, reused by index below, so a layout with the same
		// tick count allocates nothing new.
		RectGradLineInfo[] itemGradLines = new RectGradLineInfo[this.itemGradLines.size()];
		if (itemGradLines.length > 0) {
			this.itemGradLines.toArray(itemGradLines);
		}

		this.itemGradLines.clear();
		AxisGraduation graduation = prop.graduation;

		// With tick lines off, the list stays empty, so paintFigure draws no ticks.
		if (!graduation.showGradLine)
			return;
		
		ChartData chartData = rectChart.getChartData();
		float x1 = this.x1;
		float y1 = this.y1;
		float x2 = this.x2;
		float y2 = this.y2;

		int orientation = axesProp.orientation;
		boolean hori = orientation == 0;

		// Adds 0.5 and truncates, which rounds a positive unit to a whole item step: 1.6 becomes 2
		// and 1.4 becomes 1.
		int unit = graduation.unit.add(NumericalConstants.VALUE_0_5D).intValue();

		if (hori) {
			// 目盛の位置と長さ
			if (graduation.isDirectionUp(isAxisOrgSide())) {
				majorGradTop = y1;
				majorGradBottom = y1 - gradLen;
			} else if (graduation.isDirectionDown(isAxisOrgSide())) {
				majorGradTop = y1;
				majorGradBottom = y1 + gradLen;
			} else { // graduation.direction == Graduation.BOTH
				// A tick pointing both ways spans y1 - 24 to y2 + 24; y2 equals y1 on a horizontal
				// axis.
				majorGradTop = y1 - gradLen;
				majorGradBottom = y2 + gradLen;
			}

			materialGradTop = y1;
			materialGradBottom = y1;

			// 補助目盛の位置と長さ
			if (graduation.isAuxDirectionUp(isAxisOrgSide())) {
				materialGradTop = y1;
				materialGradBottom = y1 - gradLen / 2;
			} else if (graduation.isAuxDirectionDown(isAxisOrgSide())) {
				materialGradTop = y1;
				materialGradBottom = y1 + gradLen / 2;
			} else { // graduation.auxDirection == Graduation.BOTH
				materialGradTop = y1 - gradLen / 2;
				materialGradBottom = y1 + gradLen / 2;
			}
		} else {
			// 目盛の位置と長さ
			if (graduation.isDirectionRight(isAxisOrgSide())) {
				majorGradLeft = x1;
				majorGradRight = x1 + gradLen;
			} else if (graduation.isDirectionLeft(isAxisOrgSide())) {
				majorGradLeft = x1;
				majorGradRight = x1 - gradLen;
			} else { // graduation.direction == Graduation.BOTH
				majorGradLeft = x1 - gradLen;
				majorGradRight = x2 + gradLen;
			}

			materialGradLeft = x1;
			materialGradRight = x1;

			// 補助目盛の位置と長さ
			if (graduation.isAuxDirectionRight(isAxisOrgSide())) {
				materialGradLeft = x1;
				materialGradRight = x1 + gradLen / 2;
			} else if (graduation.isAuxDirectionLeft(isAxisOrgSide())) {
				materialGradLeft = x1;
				materialGradRight = x1 - gradLen / 2;
			} else { // graduation.auxDirection == Graduation.BOTH
				materialGradLeft = x1 - gradLen / 2;
				materialGradRight = x1 + gradLen / 2;
			}
		}

		int max = 0;
		if (isMarkerCentered()) {
			max = itemNum;
		} else {
			max = itemNum - 1;
		}

		// pos: 軸の始点、v2: 軸の終点、v: 現在の目盛位置
		float v, pos;
		if (hori) {
			v = x1;
		} else {
			v = y1;
		}
		pos = v;
		float v2;
		if (hori) {
			v2 = x2;
		} else {
			v2 = y2;
		}
		// Spacing between major ticks. For example, x1 = 100, x2 = 600, 5 centered items and unit
		// 1 give max 5 and deltaT 100, so ticks fall at 100, 200, ..., 600.
		float deltaT = (v2 - v) * unit / max;
		// For example, deltaT 100 with auxDivision 4 gives 25, so aux ticks sit 25, 50 and 75 past
		// each major tick.
		float deltaM = deltaT / graduation.auxDivision;
		float p;

		// When this holds (horizontal with direction 0, or vertical with direction 2), ticks are
		// walked from the far end back toward the start, so item 0 sits at x2 or y2.
		boolean caseWeight = false;
		if (hori)
			caseWeight = prop.direction == 0;
		else
			caseWeight = prop.direction == 2;

		if (caseWeight) {
			deltaT = -deltaT;
			deltaM = -deltaM;
			v = v2;
		}

		result.setRepeat(true);
		
		// Steps i by the rounded unit over 0..max inclusive, which gives max+1 ticks at unit 1; v
		// moves in step by deltaT.
		for (int i = 0; i < max + 1; i += unit) {
			String itemName = null;
			// On a centered axis the last tick has no item of its own, so the formula sees a null
			// item name.
			if (i < chartData.getItemNum())
				itemName = chartData.getItemName(i);
			
			result.clear();
			result.setItemName(itemName);
			result.setLineType(GraduationType.GRADUATION); //単位狭義線用
			// Per tick, the formula may hide the tick or override its style; result was cleared
			// just before so nothing carries over from the previous tick.
			prop.executeAttrFormula(1);
			if (result.isLineVisible()) {
				//結果をセットするオブジェクト生成（既存のを流用して動的な配列数にも対応）
				RectGradLineInfo gradLineInfo;
				// The next free slot equals the list size, so old objects are reused in order and
				// new ones are made only past the old count.
				int itemGradLineIndex = this.itemGradLines.size();
				if(itemGradLineIndex < itemGradLines.length)
					gradLineInfo = itemGradLines[itemGradLineIndex];
				else
					gradLineInfo = new RectGradLineInfo(); //オブジェクト新規生成

				LineStyle itemLineStyle = result.getItemLineStyle();
				gradLineInfo.setLineStyle(itemLineStyle != null ? itemLineStyle : graduation.lineStyle);
				
				if (hori) {
					gradLineInfo.setLocation(v, majorGradTop, v, majorGradBottom);
				} else {
					gradLineInfo.setLocation(majorGradLeft, v, majorGradRight, v);
				}

				this.itemGradLines.add(gradLineInfo);
			}
			if (prop.graduation.showAuxGradLine) {
				p = v;
				// Places auxDivision - 1 aux ticks after each major tick. Any that fall outside
				// pos..v2 (with a 0.1 slack) are skipped, such as those past the last major tick.
				for (int j = 1; j < graduation.auxDivision; j++) {
					p += (float) deltaM;
					if (inRangeRevice(p, pos, v2)) {
						result.clear();
						result.setItemName(itemName);
						result.setLineType(GraduationType.AUX_GRADUATION); //補助目盛用
						prop.executeAttrFormula(1);
						if (result.isLineVisible()) {
							//結果をセットするオブジェクト生成（既存のを流用して動的な配列数にも対応）
							RectGradLineInfo gradLineInfoM;
							int itemGradLineIndex = this.itemGradLines.size();
							if(itemGradLineIndex < itemGradLines.length)
								gradLineInfoM = itemGradLines[itemGradLineIndex];
							else
								gradLineInfoM = new RectGradLineInfo(); //オブジェクト新規生成

							LineStyle itemLineStyle = result.getItemLineStyle();
							gradLineInfoM.setLineStyle(itemLineStyle != null ? itemLineStyle : graduation.auxLineStyle);
							
							if (hori) {
								gradLineInfoM.setLocation(p, materialGradTop, p, materialGradBottom);
							} else {
								gradLineInfoM.setLocation(materialGradLeft, p, materialGradRight, p);
							}

							this.itemGradLines.add(gradLineInfoM);
						}
					}
				}
			}
			// 位置算定はこれだけだと精度上の問題でループが終了しないので対応
			if(v == v+(float) deltaT)break;
			v += (float) deltaT;
		}
	}

	/**
	 * ラベルテキストの生成（Formulaによる動的な設定に対応）
	 */
	public void setLabelTexts() {
		RectangleChart rectChart = (RectangleChart) chart;
		// 第二項目軸を表示しない場合は何もしない
		if (prop.index == 1
				&& !rectChart.getChartAxes().showSecondItemAxis())
			return;

		// Label type 0 means no labels: the emptied list leaves nothing for layout, bounds or
		// painting.
		if (prop.labelType == 0) {
			labelTexts.clear();
			return;
		}

		int itemNum = this.itemNum;

		labelTexts.clear();
		// Each call discards the previous labels and builds itemNum new text objects.
		for (int i = 0; i < itemNum; ++i) {
			// テキストのインスタンス生成
			TextObjectEx text = TextObjectEx.createInstance(prop);
			// テキストの初期化
			text.initialize();
			// 項目軸ラベル生成
			TextObjectInfo textInfo = new TextObjectInfo(text, prop.labelTextStyle, true);
			// リスト追加
			labelTexts.add(textInfo);
		}

		//テキスト動的設定
		RectItemAxisProperties.AttrFormulaResult result = prop.getAttrFormulaResult(); //値設定用
		result.setRepeat(true);
		
		ChartData chartData = rectChart.getChartData();
		// Each label gets its own formula run keyed by item name, which can hide it or replace the
		// axis label style.
		for (int i = 0; i < itemNum; i++) {
			TextObjectInfo textInfo = labelTexts.get(i);
			
			result.clear();
			result.setItemName(chartData.getItemName(i));
			result.setLineType(GraduationType.GRADUATION); //単位狭義線用
			
			prop.executeAttrFormula(1);
			
			//文字見え設定
			textInfo.setVisible(result.isLabelVisible());

			//テキストスタイル
			SimpleTextStyle labelTextStyle = result.getLabelTextStyle();
			textInfo.setStyle(labelTextStyle != null ? labelTextStyle : prop.labelTextStyle);
			
			// 初期テキスト
			TextObjectEx text = textInfo.getText();
			// Type 1 shows the item's position, so the third item reads 3; any other non-zero type
			// shows the item name from the chart data.
			if (prop.labelType == 1) {
				// 番号を入力する場合、必ず１から開始する
				text.setSimpleText(textInfo.getStyle(), "" + (i + 1));
			} else {
				// データ系列に対応した項目名をセット
				text.setSimpleText(textInfo.getStyle(), chartData.getItemName(i));
			}
		}
	}

	/**
	 * 第2項目軸等で予めlocationを変化させる場合に用いる．
	 */
	public void setLocationAndLocationValue(int location, BigDecimal locationValue) {
		// Only stores the values; setLocation reads them on its next call.
		prop.location = location;
		prop.locationValue = locationValue;
	}

	/**
	 * 軸の位置を設定する（プロット領域に対する割合で算出）
	 */
	public void setLocation() {
		RectangleChart rectChart = (RectangleChart) chart;

		RectangleProperties areaRect = rectChart.getPlotAreaProperties().areaRectProp;
		float x1Value = areaRect.getX1Value();
		float y1Value = areaRect.getY1Value();
		float x2Value = areaRect.getX2Value();
		float y2Value = areaRect.getY2Value();

		RectAxesProperties axesProp = rectChart.getChartAxesProperties();
		// The axis crosses the value axis with the same index, so its position comes from that
		// axis's range.
		RectValueAxisProperties valueAxisProp = axesProp.valueAxisProps[prop.index];
		AxisGraduation preGraduation = valueAxisProp.graduation;

		float check = 0f;
		BigDecimal currentValue = preGraduation.getLocationValue(prop.location, prop.locationValue);
		prop.locationValue = currentValue;
		// ratio = (value - min) / (max - min) at 16 decimal places, e.g. min 0, max 100 and value
		// 25 give 0.25. If max is not above min, the ratio stays 0 and the axis sits at the start
		// edge.
		if (preGraduation.max.compareTo(preGraduation.min) > 0) {
			BigDecimal ratio = currentValue.subtract(preGraduation.min).divide(preGraduation.max.subtract(preGraduation.min), 16,
					BigDecimal.ROUND_HALF_EVEN);
			check = ratio.floatValue();
		}

		if (axesProp.orientation == 0) {
			if (valueAxisProp.direction == 2) {
				// For example, with a plot area from y 50 to 450 (height 400) and ratio 0.25,
				// value axis direction 2 gives 450 - 100 = 350; any other direction gives 50 + 100
				// = 150.
				y1 = y2Value - areaRect.height * check;
			} else {
				y1 = y1Value + areaRect.height * check;
			}
			y2 = y1;

			x1 = x1Value;
			x2 = x2Value;
		} else {
			// A vertical axis is measured from the left edge when the value axis direction is 1,
			// and from the right edge otherwise.
			if (valueAxisProp.direction == 1) {
				x1 = x1Value + areaRect.width * check;
			} else {
				x1 = x2Value - areaRect.width * check;
			}
			x2 = x1;

			y1 = y1Value;
			y2 = y2Value;
		}
	}

	/**
	 * ラベルテキストの位置を設定する
	 */
	public void setLabelLocation() {
		if (prop.labelType == 0)
			return;

		RectangleChart rectChart = (RectangleChart) chart;

		RectangleProperties areaRect = rectChart.getPlotAreaProperties().areaRectProp;
		RectAxesProperties axesProp = (RectAxesProperties) rectChart.getChartAxesProperties();

		// 各ラベルの最大幅
		float labelMaxWidth = 0;
		// Measures every label with an unbounded region first, so all labels can share the widest
		// width as their box width.
		for (int i = 0; i < labelTexts.size(); ++i) {
			TextObjectEx txt = labelTexts.get(i).getText();
			txt.setTextRegion(0, 0);
			txt.setGraphicData();
			labelMaxWidth = Math.max(labelMaxWidth, txt.getWidth());
		}

		float x = areaRect.cx;
		float y = areaRect.cy;
		float gapWidth = 0, gapHeight = 0;

		int max = 0;
		if (isMarkerCentered()) {
			max = itemNum;
		} else {
			max = itemNum - 1;
		}

		if (axesProp.orientation == 0) {
			gapWidth = (x2 - x1) / max;
			float offSet = isMarkerCentered() ? gapWidth / 2 : 0;
			// Labels go above the axis only when it lies above the plot centre at the minimum or
			// maximum location; otherwise they sit labelLocation below it.
			boolean fix =  y1 < y &&
					(prop.location == RectAxesProperties.MINIMUM ||	prop.location == RectAxesProperties.MAXIMUM);
			
			boolean flag = fix;

			float t;
			if (flag) {
				t = y1 - prop.labelLocation;
			} else {
				t = y1 + prop.labelLocation;
			}
			float tx;
			// Direction 1 lays labels out left to right from x1; other values lay them out from x2
			// leftward. For example, x1 100, x2 600 and 5 centered items give gap 100, offset 50
			// and label centres 150, 250, ..., 550.
			if (prop.direction == 1) {
				tx = x1 + offSet;
			} else {
				tx = x2 - offSet;
			}

			float barWidth;
			for (int i = 0; i < labelTexts.size(); ++i) {
				TextObjectEx txt = labelTexts.get(i).getText();
				barWidth = labelMaxWidth;
				txt.setTextRegion(tx - barWidth / 2, t, barWidth);
				txt.setGraphicData();
				// Raising the label by its own height puts its bottom edge labelLocation above the
				// axis.
				if (flag)
					txt.translate(0, -txt.getHeight());

				if (prop.direction == 1) {
					tx += gapWidth;
				} else {
					tx -= gapWidth;
				}
			}
		} else {
			gapHeight = (y2 - y1) / max;
			float offSet = isMarkerCentered() ? gapHeight / 2 : 0;
			// The same rule for a vertical axis: labels go left of an axis that lies left of the
			// plot centre at the minimum or maximum location.
			boolean fix = x1 < x && 
					(prop.location == RectAxesProperties.MINIMUM || prop.location == RectAxesProperties.MAXIMUM);

			boolean flag = fix;
			float tx;
			if (flag) {
				tx = x1 - prop.labelLocation;
			} else {
				tx = x1 + prop.labelLocation;
			}
			float t;
			if (prop.direction == 2) {
				t = y2 - offSet;
			} else {
				t = y1 + offSet;
			}

			float barHeight; 
			for (int i = 0; i < labelTexts.size(); ++i) {
				TextObjectEx txt = labelTexts.get(i).getText();
				barHeight = labelMaxWidth;
				txt.setTextRegion(tx, t, barHeight);
				txt.setGraphicData();
				// Shifts labels left by the shared width when they belong on the left, and up by
				// half their height so each is centred on its item.
				txt.translate(flag ? -barHeight : 0, -txt.getHeight() / 2);

				if (prop.direction == 2) {
					t -= gapHeight;
				} else {
					t += gapHeight;
				}
			}
		}
	}

	/**
	 * Draws the axis line first, then the ticks already built by setGradLines, all through the
	 * shared line object.
	 */
	public void paintFigure(FGraphics g) {
		// 項目軸線
		
		line.setLineStyle(prop.axisLineStyle);
		line.setLocation(x1, y1, x2, y2);
		line.paint(g, 0);
		
		// 目盛線
		if (prop.graduation.showGradLine) {
			for (final RectGradLineInfo tmp : itemGradLines) {
				line.setLineStyle(tmp.getLineStyle());
				line.setLocation(tmp.getX1(), tmp.getY1(), tmp.getX2(), tmp.getY2());
				line.paint(g, 0);
			}
		}
	}

	public void paintText(FGraphics g) {
		if (prop.labelType != 0)
			paintLabelTexts(g);
	}

	/**
	 * Only a selected axis shows the base class hint.
	 */
	@Override
	public void paintHint(FGraphics g) {
		if (selected)
			super.paintHint(g);
	}

	/**
	 * Thins overlapping labels in order. A label is skipped when it overlaps the last painted
	 * label, or when it overlaps the next label while the one just before it was painted. For
	 * example, if A overlaps B and B overlaps C but A misses C, then A and C are painted and B is
	 * skipped. A label hidden by its formula is not painted and never becomes prev.
	 */
	private void paintLabelTexts(FGraphics g) {
		TextObjectEx prev = null;
		TextObjectEx current;
		TextObjectEx next;
		TextObjectInfo textInfo;

		boolean drawn = false;
		boolean visible = false;

		for (int i = 0; i < labelTexts.size(); ++i) {
			textInfo = labelTexts.get(i);
			current = textInfo.getText();
			next = (i == labelTexts.size() - 1) ? null : labelTexts.get(i + 1).getText();
			drawn = true;
			// 前に描画したテキストと重なるなら描画しない
			if (prev != null && prev.getExactBound().intersects(current.getExactBound())) {
				drawn = false;
				// 直前のテキストを描画していて、次のテキストと重なるなら描画しない
			} else if (next != null && next.getExactBound().intersects(current.getExactBound())
					&& visible) {
				drawn = false;
			}
			// Records whether this label was painted, for the next label's overlap test. It starts
			// false, so the first label is never skipped for overlapping the second.
			visible = drawn;
			if (!drawn)
				continue;
			visible = textInfo.isVisible();
			if (!visible)
				continue;
			prev = current;
			current.paint(g);
		}
	}

	/**
	 * True when start <= target <= end, with a 0.1 slack on each side for float drift.
	 */
	private static boolean inRangeRevice(float target, float start,
			float end) {
		return graterEqualRevice(target, start) && graterEqualRevice(end, target);
	}

	/**
	 * Values within 0.1 count as equal, so 99.95 counts as >= 100.
	 */
	private static boolean graterEqualRevice(float target, float parent) {
		if (Math.abs(target - parent) < 0.1f)
			return true;
		else
			return target > parent;
	}

	@Override
	public Rectangle2D.Float getExactBound() {
		// Cached; setGraphicData clears the cache before recomputing it.
		if (exactBound != null)
			return exactBound;
		Rectangle2D.Float bound = null;
		RectangleChart rectChart = (RectangleChart) chart;
		RectAxesProperties axesProp = (RectAxesProperties) rectChart.getChartAxesProperties();
		AxisGraduation graduation = prop.graduation;

		float gradLen = 24;

		// The box of the axis line, widened by the 24-unit major ticks on the side the graduation
		// uses, plus each label's bound when labels are on.
		if (axesProp.orientation == 0) {
			bound = new Rectangle2D.Float(x1, y1, 0, 0);
			bound.add(x2, y2);

			if (prop.graduation.showGradLine) {
				if (graduation.isDirectionUp(isAxisOrgSide())) {
					bound.add(x1, y1 - gradLen);
				} else if (graduation.isDirectionDown(isAxisOrgSide())) {
					bound.add(x1, y1 + gradLen);
				} else {
					bound.add(x1, y1 - gradLen);
					bound.add(x1, y1 + gradLen);
				}
			}
		} else {
			bound = new Rectangle2D.Float(x1, y1, 0, 0);
			bound.add(x2, y2);

			if (prop.graduation.showGradLine) {
				if (graduation.isDirectionRight(isAxisOrgSide())) {
					bound.add(x1 + gradLen, y1);
				} else if (graduation.isDirectionLeft(isAxisOrgSide())) {
					bound.add(x1 - gradLen, y1);
				} else {
					bound.add(x1 + gradLen, y1);
					bound.add(x1 - gradLen, y1);
				}
			}
		}
		if (prop.labelType != 0) {
			for (int i = 0; i < labelTexts.size(); ++i) {
				bound.add(labelTexts.get(i).getText().getExactBound());
			}
		}
		exactBound = bound;
		return exactBound;
	}

	@Override
	public Rectangle2D.Float getBound() {
		RectangleChart rectChart = (RectangleChart) chart;
		RectAxesProperties axesProp = (RectAxesProperties) rectChart.getChartAxesProperties();

		float width = prop.axisLineStyle.width;

		// Copies the cached exact bound, so getExactBound or setGraphicData must run first. It
		// then pads twice the axis line width across the axis, e.g. width 2 adds 4 on each side.
		Rectangle2D.Float bound = new Rectangle2D.Float(exactBound.x, exactBound.y, exactBound.width, exactBound.height);

		if (axesProp.orientation == 0) {
			bound.add(x1, y1 - width * 2);
			bound.add(x1, y1 + width * 2);
		} else {
			bound.add(x1 - width * 2, y1);
			bound.add(x1 + width * 2, y1);
		}
		return bound;
	}

	@Override
	public boolean isOnBoundary(float x, float y) {
		return false;
	}

	@Override
	public boolean contains(float x, float y) {
		// Inclusive on every edge; tested against the exact bound, which includes ticks and
		// labels.
		Rectangle2D.Float bound = getExactBound();

		return x >= bound.x && x <= bound.x + bound.width
				&& y >= bound.y && y <= bound.y + bound.height;
	}

	public boolean isOnAxis(float px, float py) {
		float dist = Geometry.distSegmentPoint2(x1, y1, x2, y2, px, py);
		float tolerance = prop.getGraphicInfo().getTolerance();
		// Compares against the squared tolerance, so the helper's result is taken as a squared
		// distance.
		return dist <= tolerance * tolerance;
	}

	@Override
	public GraphicObject selectSubobject(float px, float py) {
		subobject = null;
		// The whole axis is the hit; otherwise subobject is reset to null.
		if (contains(px, py) || isOnAxis(px, py))
			subobject = this;
		return subobject;
	}

	@Override
	public void setShape() {
	}

	/**
	 * 向き・位置・目盛・ラベルを再計算し、境界を更新する
	 */
	@Override
	public void setGraphicData() {
		// Orientation and location come first because ticks and labels read the endpoints; labels
		// must exist before they are positioned, and the bound is rebuilt from the final geometry.
		setOrientation();
		setLocation();

		setGradLines();
		setLabelTexts();
		setLabelLocation();

		exactBound = null;
		getExactBound();
	}

	/**
	 * Ignores the offset and returns false; the position comes only from setLocation.
	 */
	@Override
	public boolean translate(float dx, float dy) {
		return false;
	}

	@Override
	public int getActionIndex(String keyword) {
		return 0;
	}

	public boolean configRectItemAxis() {
		// The value axis with this axis's index is edited alongside, since it holds this axis's
		// crossing location.
		RectValueAxisProperties valueProp = 
				(RectValueAxisProperties) ((RectangleChart) chart).getChartAxes().valueAxes[prop.index].getProperties();
		
		// Applies an Object[] whose first two entries are the item and value axis properties, the
		// same way the dialog's final output is applied below.
		ChartObjectUpdater updater = new ChartObjectUpdater() {
			@Override
			public void update(Object info) {
				if (info != null) {
					RectItemAxisProperties itemAxisP = (RectItemAxisProperties) ((Object[]) info)[0];
					RectValueAxisProperties valueAxisP = (RectValueAxisProperties) ((Object[]) info)[1];
					updateRectItemAxis(itemAxisP, valueAxisP);
				}
			}
		};
		
		SVFConfigInfo configInfo = prop.getSVFConfigInfo();
		// The dialog reads this input in a fixed order: config info, graphic info, these
		// properties, the value axis properties, the centered flag, the axes properties and the
		// callback.
		final Object[] input = new Object[] {
				configInfo, prop.getGraphicInfo(), prop,
				valueProp, new Boolean(isMarkerCentered()), 
				((RectangleChart)chart).getChartAxesProperties(),
				updater
		};

		Object[] output = (Object[]) prop.getSVFConfigInfo().showConfigDialog(
				"jp.co.cybelio.designer.dialog.dialogjfd.RectItemAxisDialog", input);
		// A non-null result is applied and the method returns true; null leaves the axis unchanged
		// and returns false.
		if (output != null) {
			updateRectItemAxis((RectItemAxisProperties) output[0], (RectValueAxisProperties) output[1]);
			return true;
		}
		return false;
	}
	
	/**
	 * 設定結果を項目軸と対応する値軸に反映する
	 */
	public void updateRectItemAxis(RectItemAxisProperties itemAxisP, RectValueAxisProperties valueAxisP) {
		if (itemAxisP == null || valueAxisP == null)
			return;

		RectangleChart rectChart = (RectangleChart) chart;
		RectAxes rectAxes = rectChart.getChartAxes();
		RectAxesProperties axesProp = (RectAxesProperties) rectAxes.getProperties();
		RectValueAxis valueAxis = rectAxes.valueAxes[prop.index];
		RectValueAxisProperties preValueAxisProp = (RectValueAxisProperties) valueAxis.getProperties();

		// The old settings are captured before the copies below so that changes can be detected
		// afterwards.
		final int direction = this.prop.direction;
		final int location = preValueAxisProp.location;
		BigDecimal locationValue = preValueAxisProp.locationValue;
		final int axisPosition = this.prop.axisPosition;
		final boolean autoUnit = this.prop.graduation.autoUnit;
		final AxisGraduation graduation = this.prop.graduation;
		final BigDecimal min = graduation.min;
		final BigDecimal max = graduation.max;

		// Copies the dialog values into the existing properties. Then the min and max read earlier
		// go back onto the graduation object held before the copy.
		this.prop.copy(itemAxisP);
		
		// 目盛に関して
		graduation.min = min;
		graduation.max = max;

		boolean changeDirection = false, changeAxisPosition = false, changeLocation = false, changeLocationValue = false;
		// 向き/目盛方向
		changeDirection = this.prop.direction != direction;
		// 軸位置
		changeAxisPosition = this.prop.axisPosition != axisPosition;

		//値軸側軸位置設定も含んでいるのでこちらで行う
		preValueAxisProp.copy(valueAxisP); //値軸のコピー

		// 値軸側軸位置設定による場合、目盛、ラベル、向き、方向の更新が必要
		changeLocation = preValueAxisProp.location != location;
		boolean beforeByValue, afterByValue;
		beforeByValue = location == RectAxesProperties.BY_VALUE;
		afterByValue = preValueAxisProp.location == RectAxesProperties.BY_VALUE;

		BigDecimal v = preValueAxisProp.locationValue;
		// 値に対して
		changeLocationValue = beforeByValue && afterByValue
				&& (locationValue != null ? v == null || v.compareTo(locationValue) != 0 : v != null);

		// Rebuilds the range and ticks at once, using the current endpoints.
		setGraduation();

		// 向き・軸位置・位置の値が変わった場合は値軸と系列を再計算する
		if (changeDirection || changeAxisPosition || changeLocation || changeLocationValue) {
			preValueAxisProp.updateLocationValue(this.prop.graduation);
			valueAxis.setLocation();
			valueAxis.setGradLines();
			valueAxis.setLabelTexts();
			valueAxis.setLabelLocation();
			valueAxis.resetBounds();

			// 第二項目軸を使わずに第一項目軸の向きが変わった場合、第２値軸も再計算する
			if (changeDirection && this.prop.index == 0
					&& !axesProp.useSecondItemAxis) {
				RectValueAxis secValueAxis = rectAxes.valueAxes[1];
				secValueAxis.setLocation();
				secValueAxis.setGradLines();
				secValueAxis.setLabelTexts();
				secValueAxis.setLabelLocation();
				secValueAxis.resetBounds();
			}

			setLocation();
			setGradLines();
			
			// 項目軸の向き/方向が変化したのでデータ系列の座標も再計算する
			ArrayList<DataSeries> arrayList = rectChart.getDataSeriesList();
			for (int i = 0; i < arrayList.size(); i++) {
				arrayList.get(i).setGraphicData();
			}
		}

		// Labels and bounds are refreshed whether or not anything moved.
		setLabelTexts();
		setLabelLocation();
		resetBounds();

		// 項目軸ラベル幅で変動するのでプロット領域の範囲も変化する可能性があるので各種設定を再度実行する
		RectPlotArea rectPlotArea = (RectPlotArea) rectChart.plotArea;
		rectPlotArea.setGradLines();
		rectPlotArea.setExtraSpaces();
	}

}
