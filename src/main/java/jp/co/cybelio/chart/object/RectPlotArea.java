/*
 * Holds the rectangular plot area of a Cartesian chart: it computes, stores and paints the
 * category and value grid lines, and it moves or resizes the area while keeping it and its axis
 * margins inside the chart area. setGradLines first runs the attribute formula to collect extra
 * value lines. It then rebuilds one list of RectGradLineInfo per axis, and paintGrad later draws
 * those lists through one shared LineObject. During a move or handle drag, oldAreaRect holds a
 * copy of the area taken on the first call, and the x1..y2 fields hold the last accepted frame.
 * afterTranslation and afterHandleDragged end the gesture and drop the copy.
 */
package jp.co.cybelio.chart.object;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import jp.co.cybelio.chart.attribute.GraduationType;
import jp.co.cybelio.chart.attribute.RectGradLineInfo;
import jp.co.cybelio.chart.interfaces.ChartData;
import jp.co.cybelio.chart.interfaces.ChartObjectUpdater;
import jp.co.cybelio.chart.interfaces.RectChart;
import jp.co.cybelio.chart.misc.AxisGraduation;
import jp.co.cybelio.chart.property.RectAxesProperties;
import jp.co.cybelio.chart.property.RectItemAxisProperties;
import jp.co.cybelio.chart.property.RectPlotAreaProperties;
import jp.co.cybelio.chart.property.RectValueAxisProperties;
import jp.co.cybelio.graphics.FGraphics;
import jp.co.cybelio.graphics.event.MouseHandle;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.math.MathUtilities;
import jp.co.cybelio.math.NumericalConstants;
import jp.co.cybelio.object.basic.LineObject;
import jp.co.cybelio.object.basic.LineProperties;
import jp.co.cybelio.object.basic.RectangleObject;
import jp.co.cybelio.object.basic.RectangleProperties;
import jp.co.cybelio.util.SVFConfigInfo;

/**
 * 直交座標プロットのプロットエリアクラスです。
 * カテゴリ軸と値軸に対する目盛線の描画は、このクラスが担当します。
 */
public class RectPlotArea extends ChartPlotAreaObject {

	/**
	 * The live rectangle that moves and drags edit; bounds, hit tests and mouse handles all come
	 * from it.
	 */
	public RectangleObject areaRect;
	/**
	 * A single line object reused for every grid line; paintItemGradLine and paintValueGradLine
	 * overwrite its style and location before each paint.
	 */
	LineObject line;
	// 移動・リサイズ中の元の矩形のバックアップオブジェクト。
	RectangleObject oldAreaRect = null;

	/**
	 * Corners of the last accepted frame, written by saveFrameLocation and setFrameLocation.
	 * restoreFrameLocation moves areaRect back to them when a move is rejected, and paintHint
	 * outlines them while moving.
	 */
	float x1;
	float y1;
	float x2;
	float y2;

	// カテゴリ目盛線のリスト。第1カテゴリ軸目盛線と第2カテゴリ軸が、インデックスに対応しています。 
	List<List<RectGradLineInfo>> itemGradLinesList;
	// 値目盛線のリスト。第1値軸目盛線と第2値軸が、インデックスに対応しています。
	List<List<RectGradLineInfo>> valueGradLinesList;
	// 属性値軸目盛線のリスト。第1値軸目盛線と第2値軸が、インデックスに対応しています。
	List<List<BigDecimal>> attrValueLinesList;
	// 属性値補助軸目盛線のリスト。第1値軸目盛線と第2値軸が、インデックスに対応しています。
	List<List<BigDecimal>> attrValueAuxLinesList;

	/**
	 * プロットエリアを構築します。
	 * @param prop プロットエリアのプロパティ
	 */
	public RectPlotArea(RectPlotAreaProperties prop) {
		this.prop = prop;
		// Registers this object with its properties before the child rectangle and line are built
		// from them.
		prop.setGraphicObject(this);
		areaRect = new RectangleObject(prop.areaRectProp);
		line = new LineObject(new LineProperties(prop.itemGradLineStyle, false));

		itemGradLinesList = new ArrayList<>();
		valueGradLinesList = new ArrayList<>();
		attrValueLinesList = new ArrayList<>();
		attrValueAuxLinesList = new ArrayList<>();

		// Slot 0 is the first axis and slot 1 the second; every loop below indexes these four
		// lists with 0 and 1 only, so both slots must exist before setGradLines runs.
		for (int i = 0; i < 2; i++) {
			itemGradLinesList.add(new ArrayList<RectGradLineInfo>());
			valueGradLinesList.add(new ArrayList<RectGradLineInfo>());
			attrValueLinesList.add(new ArrayList<BigDecimal>());
			attrValueAuxLinesList.add(new ArrayList<BigDecimal>());
		}
	}

	public void initialize(RectChart chart) {
		this.chart = (ChartObject)chart;
		areaRect.initialize();
		line.initialize();
	}

	/**
	 * 目盛線を設定します。
	 */
	@Override
	public void setGradLines() {
		RectPlotAreaProperties prop = (RectPlotAreaProperties)this.prop;
		RectPlotAreaProperties.AttrFormulaResult attrFormulaResult =
				prop.getAttrFormulaResult();

		// The shared result is reset to non-repeat mode, index 0 and main-line type before the
		// formula runs with code 2; its value-line lists for both axes are then read below.
		attrFormulaResult.setRepeat(false);
		attrFormulaResult.clear();
		attrFormulaResult.setIndex(0);
		attrFormulaResult.setLineType(GraduationType.GRADUATION);
		prop.executeAttrFormula(2);

		// The values are copied into this object's own lists, so they stay apart from the shared
		// result, which the per-line formula runs in the methods below clear again and again.
		for (int i = 0; i < 2; i++) {
			List<BigDecimal> valueLines = attrValueLinesList.get(i);
			valueLines.clear();
			valueLines.addAll(attrFormulaResult.getValueLineList(i));

			List<BigDecimal> valueAuxLines = attrValueAuxLinesList.get(i);
			valueAuxLines.clear();
			valueAuxLines.addAll(attrFormulaResult.getValueAuxLineList(i));
		}

		// Category lines are built before value lines; setValueGradLine reads the attribute lists
		// filled just above, so both loops must follow the copy.
		for (int i = 0; i < 2; i++) setItemGradLine(i);
		for (int i = 0; i < 2; i++) setValueGradLine(i);
	}

	/**
	 * カテゴリ目盛線を設定します。
	 * 
	 * @param axisIndex 設定する軸のインデックス
	 */
	private void setItemGradLine(int axisIndex) {
		RectangleChart chart = (RectangleChart)this.chart;
		RectAxes chartAxes = chart.getChartAxes();
		RectAxesProperties graphicProperties =
			(RectAxesProperties)chartAxes.getGraphicProperties();
		RectPlotAreaProperties prop = (RectPlotAreaProperties)this.prop;
		List<RectGradLineInfo> gradLines = itemGradLinesList.get(axisIndex);
		// The current line objects are kept in array before the list is cleared; the n-th line
		// added below reuses array[n] when it exists and only allocates past the old count.
		RectGradLineInfo array[] = new RectGradLineInfo[gradLines.size()];
		if(array.length > 0)
			gradLines.toArray(array);
		gradLines.clear();

		// An early return leaves the list empty, so nothing is painted for this axis.
		if (!prop.isShowItemGradLine(axisIndex))
			return;
		if(axisIndex == 1 && !chartAxes.showSecondItemAxis())
			return;

		RectItemAxisProperties properties =
			graphicProperties.itemAxisProps[axisIndex];
		RectItemAxis rectItemAxis = properties.rectItemAxis;
		AxisGraduation graduation = properties.graduation;
		ChartData chartData = chart.getChartData();

		// 縦軸or横軸
		boolean dispHorizontal = (graphicProperties.orientation == 0);

		RectangleProperties areaRectProp = getTrueAreaRectProp();
		float x1 = areaRectProp.getX1Value();
		float y1 = areaRectProp.getY1Value();
		float x2 = areaRectProp.getX2Value();
		float y2 = areaRectProp.getY2Value();

		// マーカー中心でなければ目盛線の区間数は項目数-1
		int rowNum = (rectItemAxis.isMarkerCentered() ?
				rectItemAxis.itemNum : rectItemAxis.itemNum-1);
		// Step in items between main lines: the unit plus 0.5, truncated by intValue, which rounds
		// a positive unit half up, e.g. 2.4 gives 2 and 2.5 gives 3.
		int row = graduation.unit.add(NumericalConstants.VALUE_0_5D).intValue();
		// Pixel spacing of main lines; e.g. width 400, row 1, rowNum 4 gives 100.
		float gradUnit = (dispHorizontal ? areaRectProp.width : areaRectProp.height) * row / rowNum;
		// Aux spacing; with spacing 100 and auxDivision 4 the aux lines are 25 apart.
		float auxGradUnit = gradUnit / graduation.auxDivision;

		// The span along which lines are placed: x for orientation 0 (vertical lines), otherwise y
		// (horizontal lines).
		float sx = (dispHorizontal ? x1 : y1);
		float ex = (dispHorizontal ? x2 : y2);

		// 軸の向きが逆の場合は、目盛線を終端から配置する
		boolean rev = (dispHorizontal ?
				properties.direction == 0 :
				properties.direction == 2);

		if(rev) {
			gradUnit = -gradUnit;
			auxGradUnit = -auxGradUnit;
		}

		// A reversed axis starts at the far end and steps backwards with the negated spacings.
		float gradX = rev ? ex : sx;

		RectPlotAreaProperties.AttrFormulaResult attrFormulaResult = 
				prop.getAttrFormulaResult();

		// The per-line formula runs below use repeat mode on this axis's index.
		attrFormulaResult.setRepeat(true);
		attrFormulaResult.setIndex(axisIndex);

		// Visits item indices 0, row, 2*row and so on up to rowNum inclusive; rowNum 4 and row 1
		// give five main lines.
		for(int i = 0 ; i < rowNum + 1 ; i += row) {

			String itemName = null;
			// An index past the last item, such as the closing edge when markers are centred,
			// leaves the item name null.
			if(i < chartData.getItemNum())
				itemName = chartData.getItemName(i);

			// Each run starts from a cleared result holding the item name and line type; the
			// result then says whether this line is visible and may give a style, and a null style
			// falls back to the configured one.
			attrFormulaResult.clear();
			attrFormulaResult.setItemName(itemName);
			attrFormulaResult.setLineType(GraduationType.GRADUATION);
			prop.executeAttrFormula(5);
			boolean visible = attrFormulaResult.isItemLineVisible();

			if(visible) {
				int index = gradLines.size();
				RectGradLineInfo gradLine = 
					(index < array.length ? array[index] : new RectGradLineInfo());
				LineStyle lineStyle = attrFormulaResult.getItemLineStyle();
				gradLine.setLineStyle(lineStyle != null ? lineStyle :
					prop.getItemGradLineStyle(axisIndex));

				// Orientation 0 gives a vertical line at gradX spanning y1..y2; otherwise a
				// horizontal one spanning x1..x2.
				float gsx, gsy, gex, gey;
				if(dispHorizontal) {
					gsx = gradX;
					gsy = y1;
					gex = gradX;
					gey = y2;
				} else {
					gsx = x1;
					gsy = gradX;
					gex = x2;
					gey = gradX;
				}
				gradLine.setLocation(gsx, gsy, gex, gey);
				gradLines.add(gradLine);
			}

			// Aux lines lie after this main line at gradX + k*auxGradUnit for k =
			// 1..auxDivision-1; e.g. 100, spacing 25, division 4 give 125, 150, 175. Past the last
			// main line they leave the span and are skipped.
			if(prop.isShowItemAuxGradLine(axisIndex)) {

				float ax = gradX;
				for(int k = 1 ; k < graduation.auxDivision ; ++k) {
					ax += auxGradUnit;
					// Positions within 0.1 of either end still count as inside.
					if(!inRangeRevice(ax, sx, ex))
						continue;

					attrFormulaResult.clear();
					attrFormulaResult.setItemName(itemName);
					attrFormulaResult.setLineType(GraduationType.AUX_GRADUATION);
					prop.executeAttrFormula(5);
					visible = attrFormulaResult.isItemLineVisible();
					if(!visible)
						continue;

					int index = gradLines.size();
					RectGradLineInfo gradLine = 
						(index < array.length ? array[index] : new RectGradLineInfo());
					LineStyle lineStyle = attrFormulaResult.getItemLineStyle();
					gradLine.setLineStyle(lineStyle != null ? lineStyle :
						prop.getItemAuxGradLineStyle(axisIndex));

					float gsx, gsy, gex, gey;
					if(dispHorizontal) {
						gsx = ax;
						gsy = y1;
						gex = ax;
						gey = y2;
					} else {
						gsx = x1;
						gsy = ax;
						gex = x2;
						gey = ax;
					}
					gradLine.setLocation(gsx, gsy, gex, gey);
					gradLines.add(gradLine);
				}

			}

			// Stops once adding the spacing no longer changes the float position, such as with a
			// zero spacing, so no further lines pile up at one spot.
			if(gradX == gradX + gradUnit)
				break;
			gradX += gradUnit;
		}

	}

	/**
	 * 値目盛線を設定します。
	 * 
	 * @param axisIndex 設定する軸のインデックス
	 */
	private void setValueGradLine(int axisIndex) {
		RectAxes chartAxes = ((RectangleChart)chart).getChartAxes();
		RectAxesProperties graphicProperties =
			(RectAxesProperties)chartAxes.getGraphicProperties();
		RectValueAxisProperties valueAxisProps =
			graphicProperties.valueAxisProps[axisIndex];
		AxisGraduation graduation = valueAxisProps.graduation;
		RectPlotAreaProperties prop = (RectPlotAreaProperties)this.prop;
		List<RectGradLineInfo> gradLines = valueGradLinesList.get(axisIndex);
		// Line objects are reused by index as in setItemGradLine.
		RectGradLineInfo array[] = new RectGradLineInfo[gradLines.size()];
		if(array.length > 0)
			gradLines.toArray(array);
		gradLines.clear();
		
		// 最小値と最大値が一致する場合は目盛線を表示しない。
		if (graduation.min.compareTo(graduation.max) == 0) {
			return;
		}
		if (!prop.isShowValueGradLine(axisIndex))
			return;
		if(axisIndex == 1 && !chartAxes.showSecondValueAxis())
			return;

		// 縦軸or横軸
		boolean dispVertical = (graphicProperties.orientation==1);

		RectangleProperties areaRectProp = getTrueAreaRectProp();
		float x1 = areaRectProp.getX1Value();
		float y1 = areaRectProp.getY1Value();
		float x2 = areaRectProp.getX2Value();
		float y2 = areaRectProp.getY2Value();

		BigDecimal min = graduation.min;
		BigDecimal max = graduation.max;
		BigDecimal unitVal = graduation.unit;
		int rowNum;
		// 目盛線最初の値
		BigDecimal gradValue = null;
		// From min in unit steps: rowNum = floor((max-min)/unit + 0.0001) + 1, where 0.0001
		// absorbs quotients just below a whole number. Example min 3, max 20, unit 5: 3.4 gives 3,
		// so 4 lines (3, 8, 13, 18).
		if(graduation.minBase) {
			rowNum = MathUtilities.floor(max.subtract(min).divide(
					unitVal, 16, BigDecimal.ROUND_HALF_EVEN).add(
							NumericalConstants.VALUE_0_0001D)).add(
									NumericalConstants.VALUE_1D).intValue();
			
			// 最大値まで目盛線が届かない場合は、終端の目盛線を1本追加する。
			if (min.add(unitVal.multiply(BigDecimal.valueOf(rowNum - 1))).compareTo(max) < 0) {
				rowNum++;
			}
			gradValue = min;
		} else {
			// At multiples of unit: rowNum = floor(max/unit + 0.0001) - ceil(min/unit - 0.0001) +
			// 1. Example min 3, max 20, unit 5: 4 - 1 + 1 = 4 lines (5, 10, 15, 20), and the first
			// value is ceil(0.6) * 5 = 5.
			rowNum = MathUtilities.floor(max.divide(unitVal, 16, BigDecimal.ROUND_HALF_EVEN).add(
					NumericalConstants.VALUE_0_0001D)).subtract(
							MathUtilities.ceil(
									min.divide(unitVal, 16, BigDecimal.ROUND_HALF_EVEN).subtract(
											NumericalConstants.VALUE_0_0001D))).add(
													NumericalConstants.VALUE_1D).intValue();
			gradValue = MathUtilities.ceil(min.divide(
					unitVal, 16, BigDecimal.ROUND_HALF_EVEN).subtract(
							NumericalConstants.VALUE_0_0001D)).multiply(unitVal);
			
			// If max is not itself a multiple, e.g. 22 with the last multiple 20, one more row is
			// added so aux lines up to max are produced.
			if (MathUtilities.floor(max.divide(unitVal, 16, BigDecimal.ROUND_HALF_EVEN).add(
					NumericalConstants.VALUE_0_0001D)).multiply(unitVal).compareTo(max) < 0) {
				rowNum++;
			}
		}

		float gradX;
		float minBase = 0.0f;
		if(graduation.minBase) {
			gradX = 0;   // 最小値基準の場合は0起点
		} else {
			// Position of min measured in units, e.g. 3 / 5 = 0.6; zero when lines start at min.
			minBase = min.divide(unitVal, 16, BigDecimal.ROUND_HALF_EVEN).floatValue();
			gradX = minBase;
		}

		float sx = (dispVertical ? x1 : y1);
		float ex = (dispVertical ? x2 : y2);
		// Pixels per unit step: span * unit / (max - min), e.g. 340 * 5 / 17 = 100.
		float gradUnit = new BigDecimal(ex-sx).multiply(unitVal).divide(
				max.subtract(min), 16, BigDecimal.ROUND_HALF_EVEN).floatValue();
		float auxGradUnit = gradUnit / graduation.auxDivision;
		// 軸が逆向きなら目盛線の間隔を反転する
		boolean rev = (dispVertical ?
				valueAxisProps.direction == 0 :
				valueAxisProps.direction == 2);

		if(rev) {
			gradUnit = -gradUnit;
			auxGradUnit = -auxGradUnit;
		}

		// Offset from the start to the first multiple: (ceil(0.6) - 0.6) * 100 = 40, so with sx 0
		// the first line at value 5 sits at 40; it is zero when min is a multiple or lines start
		// at min.
		float changeGradX = (float)(Math.ceil(gradX) - gradX) * gradUnit;
		float gx = (rev ? ex : sx) + changeGradX;
		RectPlotAreaProperties.AttrFormulaResult attrFormulaResult = 
				prop.getAttrFormulaResult();
		attrFormulaResult.setRepeat(true);
		attrFormulaResult.setIndex(axisIndex);

		for(int i = 0 ; i < rowNum ; i++) {
			attrFormulaResult.clear();
			attrFormulaResult.setValue(gradValue);
			attrFormulaResult.setLineType(GraduationType.GRADUATION);
			prop.executeAttrFormula(9);
			// A main line is kept only when it lies inside the span (0.1 tolerance) and the
			// formula marks it visible.
			if(inRangeRevice(gx, sx, ex) && attrFormulaResult.isValueLineVisible()) {
				int index = gradLines.size();
				RectGradLineInfo gradLine = (index < array.length ? array[index] : new RectGradLineInfo());
				LineStyle lineStyle = attrFormulaResult.getValueLineStyle();
				gradLine.setLineStyle(lineStyle != null ? lineStyle :
					prop.getValueGradLineStyle(axisIndex));

				float gsx, gsy, gex, gey;
				if(dispVertical) {
					gsx = gx;
					gsy = y1;
					gex = gx;
					gey = y2;
				} else {
					gsx = x1;
					gsy = gx;
					gex = x2;
					gey = gx;
				}
				gradLine.setLocation(gsx, gsy, gex, gey);
				gradLines.add(gradLine);
			}

			if(prop.isShowValueAuxGradLine(axisIndex)) {
				// Aux lines fill the interval before this main line, with values gradValue - unit
				// + k*unit/div. When gradValue - unit is negative, the same values come from
				// gradValue minus (div-k)*unit/div; e.g. gradValue 3, unit 5, div 5, k 1 gives -1
				// both ways.
				BigDecimal auxVal = gradValue.subtract(unitVal);
				boolean bWantedZero = (auxVal.signum()<0);

				if(bWantedZero)
					auxVal = gradValue;

				float ax = gx - gradUnit + auxGradUnit;
				for(int k = 1 ; k < graduation.auxDivision ; ++k) {
					BigDecimal subAuxVal = unitVal.multiply(BigDecimal.valueOf(!bWantedZero ?
							k : -(graduation.auxDivision-k))).divide(
									BigDecimal.valueOf(graduation.auxDivision), 16, BigDecimal.ROUND_HALF_EVEN);

					BigDecimal newAuxVal = auxVal.add(subAuxVal);
					attrFormulaResult.clear();
					attrFormulaResult.setValue(newAuxVal);
					attrFormulaResult.setLineType(GraduationType.AUX_GRADUATION);
					prop.executeAttrFormula(9);
					boolean visible = attrFormulaResult.isValueLineVisible();

					if(inRangeRevice(ax, sx, ex) && visible) {
						int index = gradLines.size();
						RectGradLineInfo gradLine = (index < array.length ? array[index] : new RectGradLineInfo());
						LineStyle lineStyle = attrFormulaResult.getValueLineStyle();
						gradLine.setLineStyle(lineStyle != null ? lineStyle :
							prop.getValueAuxGradLineStyle(axisIndex));
						float gsx, gsy, gex, gey;
						if(dispVertical) {
							gsx = ax;
							gsy = y1;
							gex = ax;
							gey = y2;
						} else {
							gsx = x1;
							gsy = ax;
							gex = x2;
							gey = ax;
						}
						gradLine.setLocation(gsx, gsy, gex, gey);
						gradLines.add(gradLine);
					}
					ax += auxGradUnit;
				}
			}
			// Same stop as in setItemGradLine when the step no longer moves the position.
			if(gx == gx + gradUnit)
				break;
			gx += gradUnit;
			gradValue = gradValue.add(unitVal);
		}

		// 以降は属性値軸目盛線と属性値軸補助目盛線の位置を、
		// 最小値から最大値までの範囲に対する値の比率をもとに設定している。
		BigDecimal valueRange = max.subtract(min);		
		// Attribute lines are placed by proportion: offset = (value - min) / (max - min) * span,
		// e.g. value 12 with min 3, max 20 and span 340 gives 180.
		float lengthPerValue2 = ex - sx;
		List<BigDecimal> valueLines = attrValueLinesList.get(axisIndex);
		if(!valueLines.isEmpty()) {
			for(BigDecimal value : valueLines) {
				float offset = (value.subtract(min).divide(
						valueRange, 16, BigDecimal.ROUND_HALF_EVEN).floatValue() *
						lengthPerValue2);

				// 軸の方向
				float ggx = rev ? ex - offset : sx + offset;
				attrFormulaResult.clear();
				attrFormulaResult.setValue(value);
				attrFormulaResult.setLineType(GraduationType.GRADUATION);
				prop.executeAttrFormula(9);
				boolean visible = attrFormulaResult.isValueLineVisible();

				// Attribute lines are appended after the regular lines in the same list and keep
				// reusing the saved objects by index.
				if(inRangeRevice(ggx, sx, ex) && visible) {
					int index = gradLines.size();
					RectGradLineInfo gradLine = 
						(index < array.length ? array[index] : new RectGradLineInfo());
					LineStyle lineStyle = attrFormulaResult.getValueLineStyle();
					gradLine.setLineStyle(lineStyle != null ? lineStyle :
						prop.getValueGradLineStyle(axisIndex));
					float gsx, gsy, gex, gey;
					if(dispVertical) {
						gsx = ggx;
						gsy = y1;
						gex = ggx;
						gey = y2;
					} else {
						gsx = x1;
						gsy = ggx;
						gex = x2;
						gey = ggx;
					}
					gradLine.setLocation(gsx, gsy, gex, gey);
					gradLines.add(gradLine);
				}
			}
		}

		// Attribute aux lines are drawn only when aux value lines are switched on; attribute main
		// lines above have no such switch.
		if(prop.isShowValueAuxGradLine(axisIndex)) {
			valueLines = attrValueAuxLinesList.get(axisIndex);
			if(!valueLines.isEmpty()) {
				for(BigDecimal value : valueLines) {
					float offset = (value.subtract(min).divide(
							valueRange, 16, BigDecimal.ROUND_HALF_EVEN).floatValue() *
							lengthPerValue2);

					float ggx = rev ? ex - offset : sx + offset;
					attrFormulaResult.clear();
					attrFormulaResult.setValue(value);
					attrFormulaResult.setLineType(GraduationType.AUX_GRADUATION);
					prop.executeAttrFormula(9);
					boolean visible = attrFormulaResult.isValueLineVisible();

					if(inRangeRevice(ggx, sx, ex) && visible) {
						int index = gradLines.size();
						RectGradLineInfo gradLine =
							(index < array.length ? array[index] : new RectGradLineInfo());
						LineStyle lineStyle = attrFormulaResult.getValueLineStyle();
						gradLine.setLineStyle(lineStyle != null ? lineStyle :
							prop.getValueAuxGradLineStyle(axisIndex));
						float gsx, gsy, gex, gey;
						if(dispVertical) {
							gsx = ggx;
							gsy = y1;
							gex = ggx;
							gey = y2;
						} else {
							gsx = x1;
							gsy = ggx;
							gex = x2;
							gey = ggx;
						}
						gradLine.setLocation(gsx, gsy, gex, gey);
						gradLines.add(gradLine);
					}
				}
			}
		}
	}

	/**
	 * プロットエリアの塗りつぶしを描画します
	 */
	@Override
	public void paintShapeFill(FGraphics g) {
		paintTransformer.beginTransformPaint(g);
		// While isMoving() is true the saved copy is painted instead of the live rectangle; the
		// null check covers the case where no copy exists.
		RectangleObject areaRect = isMoving() ? oldAreaRect : this.areaRect;

		if(areaRect != null)
			areaRect.paintShapeFill(g);
		paintTransformer.endTransformPaint(g);
	}

	/**
	 * プロットエリアの線分を描画します
	 */
	@Override
	public void paintShapeStroke(FGraphics g) {
		paintTransformer.beginTransformPaint(g);
		// Same choice of rectangle as for the fill.
		RectangleObject areaRect = isMoving() ? oldAreaRect : this.areaRect;

		if(areaRect != null)
			areaRect.paintShapeStroke(g);
		paintTransformer.endTransformPaint(g);
	}

	/**
	 * 目盛線を描画します
	 */
	@Override
	public void paintGrad(FGraphics g) {
		paintTransformer.beginTransformPaint(g);
		RectPlotAreaProperties prop = (RectPlotAreaProperties)this.prop;
		RectAxes chartAxes = ((RectangleChart)chart).getChartAxes();

		// The same show checks as in setItemGradLine and setValueGradLine apply here, so a list
		// left from an earlier setGradLines call is not drawn once its axis or grid line is
		// switched off.
		for (int i = 0; i < 2; i++) {
			if (prop.isShowItemGradLine(i) &&
					(i != 1 || chartAxes.showSecondItemAxis()))
				paintItemGradLine(g, i);
		}

		for (int i = 0; i < 2; i++) {
			if (prop.isShowValueGradLine(i) &&
					(i != 1 || chartAxes.showSecondValueAxis()))
				paintValueGradLine(g, i);
		}
		paintTransformer.endTransformPaint(g);
	}

	/**
	 * オブジェクトが選択された状態での描画を行います。
	 */
	@Override
	public void paintHint(FGraphics g) {
		// While moving, the hint outlines the last accepted frame from the fields; in both cases
		// the frame widened by the axis margins is outlined too, and the stroke colour is restored
		// afterwards.
		if(selected) {
			if(isMoving()) {
				Color c = g.getColor();
				setHintPaint(g);
				g.drawRectangle(new Rectangle2D.Float(x1, y1, x2 - x1, y2 - y1));
				g.setColor(c, FGraphics.STROKE);
			} else {
				super.paintHint(g);
			}
			Color c = g.getColor();
			setHintPaint(g);
			g.drawRectangle(getExtraBound());
			g.setColor(c, FGraphics.STROKE);
		}
	}

	/**
	 * カテゴリ目盛線を描画します。
	 * 
	 * @param g 描画に用いるグラフィックコンテキスト
	 * @param axisIndex 描画する軸のインデックス
	 */
	private void paintItemGradLine(FGraphics g, int axisIndex) {
		// Each stored line sets the shared line's style and location before it is painted.
		for (RectGradLineInfo info : itemGradLinesList.get(axisIndex)) {
			line.setLineStyle(info.getLineStyle());
	    	line.setLocation(info.getX1(), info.getY1(), info.getX2(),
	    			info.getY2());
	    	line.paint(g, 0);
		}
	}

	/**
	 * 値目盛線を描画します。
	 * 
	 * @param g 描画に用いるグラフィックコンテキスト
	 * @param axisIndex 描画する軸のインデックス
	 */
	private void paintValueGradLine(FGraphics g, int axisIndex) {
		RectAxes chartAxes = ((RectangleChart)chart).getChartAxes();
		RectAxesProperties graphicProperties =
			(RectAxesProperties)chartAxes.getGraphicProperties();
		RectValueAxisProperties valueAxisProps =
			graphicProperties.valueAxisProps[axisIndex];
		AxisGraduation graduation = valueAxisProps.graduation;

		// Same equal-min-and-max check as in setValueGradLine.
		if (graduation.min.compareTo(graduation.max) == 0) {
			return;
		}

		for (RectGradLineInfo info : valueGradLinesList.get(axisIndex)) {
			line.setLineStyle(info.getLineStyle());
			line.setLocation(info.getX1(), info.getY1(),
					info.getX2(), info.getY2());
			line.paint(g, 0);
		}
	}

	/**
	 * <code>float</code>型の数値x1が指定範囲内にあるかを判断します。
	 * 本メソッドは補正をかけるため、範囲の端との差の絶対値が0.1未満の場合は範囲内と
	 * みなします。
	 * @param x1 判断する数値
	 * @param x2 範囲の始点
	 * @param x3 範囲の終点
	 * @return x1が指定範囲内にあれば<code>true</code>、そうでなければ<code>false</code>
	 */
	private static boolean inRangeRevice(float x1, float x2, float x3) {
		// Assumes x2 is the lower end; e.g. 99.95 against the span 100..200 counts as inside
		// because it is within 0.1 of 100.
		return (graterEqualRevice(x1, x2) && graterEqualRevice(x3, x1));
	}

	/**
	 * <code>float</code>型の2つの数値に関し、x1がx2以上かを判断します。
	 * 本メソッドは補正をかけるため、x1とx2の差の絶対値が0.1未満の場合はx2以上とみなします。
	 * @param x1 1つ目の数値
	 * @param x2 2つ目の数値
	 * @return x1がx2以上の値であれば<code>true</code>、そうでなければ<code>false</code>
	 */
	private static boolean graterEqualRevice(float x1, float x2) {
		// 値の差が0.1未満の場合は誤差とみなして同一の値とする。
		if(Math.abs(x1-x2)<0.1f) {
			return true;
		}
		// Beyond the 0.1 tolerance the test is a strict greater-than.
		return x1 > x2;
	}

	/**
	 * 目盛線を除いたプロットエリアの範囲を直交座標系の矩形として返します。
	 * @return プロットエリアの範囲の矩形
	 */
	@Override
	public Rectangle2D.Float getExactBound() {
		// Computed once from areaRect and then kept; setFrameLocation calls resetBounds after
		// moving the rectangle.
		if(exactBound == null)
			exactBound = areaRect.getExactBound();
		return exactBound;
	}

	/**
	 * 目盛線を含めたプロットエリアの範囲を直交座標系の矩形として返します。
	 * @return 目盛線を含めたプロットエリアの範囲の矩形
	 */
	@Override
	public Rectangle2D.Float getBound() {
		return areaRect.getBound();
	}

	public Rectangle2D.Float getExtraBound() {
		// The frame widened by the margins, e.g. x1 100 with leftExtra 30 starts at 70 and gains
		// 30 plus rightExtra in width.
		return new Rectangle2D.Float(x1-leftExtra, y1-topExtra,
				x2-x1+leftExtra+rightExtra,
				y2-y1+topExtra+bottomExtra);
	}

	/**
	 * 指定座標がプロットエリアの境界上にあるかを調べます。
	 * @param x チェック対象とするX座標
	 * @param y チェック対象とするY座標
	 * @return 指定座標がプロットエリアの境界上にあれば<code>true</code>、
	 *         そうでなければ<code>false</code>
	 */
	@Override
	public boolean isOnBoundary(float x, float y) {
		return areaRect.isOnBoundary(x, y);
	}

	/**
	 * 指定座標がプロットエリアの範囲内に含まれているかを調べます。
	 * @param x チェック対象とするX座標
	 * @param y チェック対象とするY座標
	 * @return 指定座標がプロットエリアの範囲内に含まれていれば<code>true</code>、
	 *         そうでなければ<code>false</code>
	 */
	@Override
	public boolean contains(float x, float y) {
		// Hit tests include the axis margins around the rectangle.
		return areaRect.contains(x, y, leftExtra,
				rightExtra, topExtra, bottomExtra);
	}

	/**
	 * プロットエリアの形状の再設定を行います。
	 */
	@Override
	public void setShape() {
		// The frame fields are taken from the properties before the rectangle rebuilds its shape.
		saveFrameLocation();
		areaRect.setShape();
	}

	/**
	 * プロットエリアの位置を保存します。
	 */
	private void saveFrameLocation() {
		RectPlotAreaProperties properties =
			(RectPlotAreaProperties)prop;
		RectangleProperties prop = properties.areaRectProp;
		// Reads the live rectangle's properties, which areaRect was built from; the local name
		// prop hides the field of the same name.
		x1 = prop.getX1Value();
		y1 = prop.getY1Value();
		x2 = prop.getX2Value();
		y2 = prop.getY2Value();
	}

	/**
	 * 元のプロットエリアの位置を復元します。
	 */
	private void restoreFrameLocation() {
		setFrameLocation(x1, y1, x2, y2);
	}

	/**
	 * 指定された位置にプロットエリアを設定します。
	 * @param x1 プロットエリアの左上X座標
	 * @param y1 プロットエリアの左上Y座標
	 * @param x2 プロットエリアの右下X座標
	 * @param y2 プロットエリアの右下Y座標
	 */
	public void setFrameLocation(float x1, float y1, float x2, float y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;

		// The bounds are reset after the move so getExactBound recomputes from the new location.
		areaRect.setLocation(x1, y1, x2, y2);
		resetBounds();
	}

	/**
	 * プロットエリアの周囲に表示される軸の範囲から、上下左右の余白を設定します。
	 */
	public void setExtraSpaces() {
		// Margins start at zero and only grow, so each one ends up as the largest overhang of any
		// checked axis.
		leftExtra = topExtra = rightExtra = bottomExtra = 0.0f;

		RectAxes chartAxes = ((RectangleChart)chart).getChartAxes();

		RectAxesProperties axesProps =
			(RectAxesProperties)chartAxes.getProperties();

		// カテゴリ軸について設定
		if (axesProps.showItemAxes) {
			checkExtraSpaces(chartAxes.itemAxes[0].getExactBound());
			// The second category axis counts only when it is in use and the second value axis has
			// data series.
			if (axesProps.useSecondItemAxis &&
					chartAxes.valueAxes[1].getDataSeriesNum() > 0) {
				checkExtraSpaces(chartAxes.itemAxes[1].getExactBound());
			}
		}

		// 値軸について設定
		if (axesProps.showValueAxes) {
			for (int i = 0; i < 2; i++) {
				// A value axis counts only when it has data series.
				if (chartAxes.valueAxes[i].getDataSeriesNum() > 0) {
					checkExtraSpaces(chartAxes.valueAxes[i].getExactBound());
				}
			}
		}
	}

	/**
	 * 各座標設定用のヘルパーメソッドです。プロットエリアの各端から軸の状態を参照し、
	 * エリアの範囲を設定します。
	 * 
	 * @param axisRect 設定のためにチェックする軸の範囲を示す矩形
	 */
	private void checkExtraSpaces(Rectangle2D.Float axisRect) {
		RectPlotAreaProperties properties =
			(RectPlotAreaProperties)prop;
		RectangleProperties areaRectProp = properties.areaRectProp;
		float x1 = areaRectProp.getX1Value();
		float y1 = areaRectProp.getY1Value();
		float x2 = areaRectProp.getX2Value();
		float y2 = areaRectProp.getY2Value();

		// Each margin is how far the axis box sticks out past that edge; e.g. x1 100 and an axis
		// at x 60 give at least 40. Because of the max with the previous value, no margin is
		// negative.
		leftExtra = Math.max(leftExtra, x1 - axisRect.x);
		rightExtra = Math.max(rightExtra, axisRect.x + axisRect.width - x2);
		topExtra = Math.max(topExtra, y1 - axisRect.y);
		bottomExtra = Math.max(bottomExtra, axisRect.y + axisRect.height - y2);
	}

	/**
	 * 編集中の可能性がある現在のプロパティを返します。
	 */
	public RectangleProperties getTrueAreaRectProp() {
		// During a move or drag this returns the copy, i.e. the rectangle as it was before the
		// gesture, so grid lines built meanwhile keep the original place.
		return (RectangleProperties)(oldAreaRect != null ?
				oldAreaRect.getProperties() : areaRect.getProperties());
	}
	
	private void saveOldAreaRect() {
		// Only the first call of a gesture makes the copy; it stays until afterTranslation or
		// afterHandleDragged sets it back to null.
		if(oldAreaRect == null) {
			RectPlotAreaProperties properties = (RectPlotAreaProperties)prop;
			
			RectangleProperties prop = new RectangleProperties();
			prop.setParentBean(this.prop);
			prop.copy(properties.areaRectProp);
			oldAreaRect = new RectangleObject(prop);
		}
	}

	/**
	 * プロットエリアを平行移動させます。プロットエリアの位置を移動させ、
	 * 周辺の軸が重ならないような位置調整を行います。
	 * 
	 * @param x 移動の横寸法の変化量
	 * @param y 移動の縦寸法の変化量
	 * @return 移動が行われた場合は<code>true</code>、そうでなければ<code>false</code>
	 */
	@Override
	public boolean translate(float x, float y) {
		saveOldAreaRect();
		
		translated = true;
		// The move is tried on the live rectangle first. If the result plus margins does not fit
		// inside the chart area, adjustLocationForContains may shift it and report the shift in
		// dxy. An accepted position is saved; a refused one rolls back to the last accepted frame.
		boolean ret = areaRect.translate(x, y);
		if (ret) {
			RectPlotAreaProperties properties =
				(RectPlotAreaProperties)prop;
			RectangleObject chartAreaRect =
				((RectangleChart)chart).getChartAreaRect();
			RectangleProperties areaRectProp = properties.areaRectProp;
			float x1 = areaRectProp.getX1Value();
			float y1 = areaRectProp.getY1Value();
			float x2 = areaRectProp.getX2Value();
			float y2 = areaRectProp.getY2Value();

			boolean contains = chartAreaRect.contains(x1 - leftExtra,
					y1 - topExtra, x2 + rightExtra, y2 + bottomExtra);
			Point2D.Float dxy = new Point2D.Float();
			if (!contains) {
				contains = areaRect.adjustLocationForContains(chartAreaRect,
							leftExtra, rightExtra, topExtra, bottomExtra,
							dxy);
			}
			
			if(contains) {
				saveFrameLocation();
				// Only when this object is the current subobject, the paint offset becomes the
				// requested move plus any adjustment.
				if(subobject == this)
					this.paintTransformer.setTranslate(x + dxy.x, y + dxy.y);
			} else {
				restoreFrameLocation();
			}
		} else {
			restoreFrameLocation();
		}

		// Returns the rectangle's own move result, even when the position was rolled back.
		return ret;
	}

	/**
	 * プロットエリアを周辺の軸に関係なく平行移動させます。プロットエリアの位置を移動を行います。
	 * 
	 * @param x 移動の横寸法の変化量
	 * @param y 移動の縦寸法の変化量
	 */
	@Override
	public void freeTranslate(float x, float y) {
		saveOldAreaRect();
		
		translated = true;
		// Moves without any containment check and accepts the result at once.
		areaRect.translate(x, y);
		saveFrameLocation();
	}

	/**
	 * 移動が終了した際に呼び出されます。移動終了処理を行います。
	 */
	@Override
	public void afterTranslation() {
		((RectangleChart)chart).savePlotLocation();
		// Ends the move: clears the flag and the copy, so the next gesture takes a fresh one, and
		// resets the paint offset.
		translated=false;
		oldAreaRect = null;
		paintTransformer.reset();
	}

	/**
	 * MouseHandleを返します。
	 * @return MouseHandle配列
	 */
	@Override
	public MouseHandle[] getMouseHandles() {
		return areaRect.getMouseHandles();
	}

	/**
	 * マウスでのドラッグを行います。<br>
	 * プロットエリアを周辺の軸と重ならないように移動させます。
	 * 
	 * @param handle ドラッグに用いられるハンドル
	 * @param x ドラッグ後の水平位置
	 * @param y ドラッグ後の垂直位置
	 * @param modifiers マウスの装飾キーの識別用データ
	 */
	@Override
	public boolean handleDragged(int handle, float x, float y, int modifiers) {
		saveOldAreaRect();
		
		handleDragged = true;
		// A resize by handle goes through the same accept-or-roll-back steps as translate; the
		// adjustment also receives the copy taken when the drag began.
		boolean ret = areaRect.handleDragged(handle, x, y, modifiers);
		if (ret) {
			RectPlotAreaProperties properties =
				(RectPlotAreaProperties)prop;
			RectangleObject chartAreaRect =
				((RectangleChart)chart).getChartAreaRect();
			
			RectangleProperties areaRectProp = properties.areaRectProp;
			float x1 = areaRectProp.getX1Value();
			float y1 = areaRectProp.getY1Value();
			float x2 = areaRectProp.getX2Value();
			float y2 = areaRectProp.getY2Value();

			// チャートエリア内に収まればOK
			boolean contains = chartAreaRect.contains(x1 - leftExtra,
					y1 - topExtra, x2 + rightExtra, y2 + bottomExtra);
			if (!contains) {
				// チャートエリアに収まるようにドラッグできる場合、areaRectが調整される。
				contains = areaRect.adjustRectangleForHandleDrag(chartAreaRect,
							oldAreaRect, handle, modifiers,
							leftExtra, rightExtra, topExtra, bottomExtra);				
			}
			if(contains)
				saveFrameLocation();
			else
				restoreFrameLocation();
		} else {
			restoreFrameLocation();
		}

		return ret;
	}

	/**
	 * ドラッグが終了した際に呼び出されます。ドラッグ終了時の処理を行います。
	 */
	@Override
	public void afterHandleDragged() {
		((RectangleChart)chart).savePlotLocation();
		// Clears the flag and the copy so the next drag starts from the current rectangle.
		handleDragged = false;
		oldAreaRect = null;
	}

	@Override
	public int getActionIndex(String name) {
		// Returns 0 for any name.
		return 0;
	}

	/**
	 * 直交座標プロットのプロットエリア設定編集を行います。<br>
	 * このメソッド呼び出しでプロパティ編集ダイアログを表示し、設定編集後、
	 * 本オブジェクトのプロパティの更新を行います。
	 * 
	 * @return 設定編集が行われた場合は<code>true</code>、そうでない場合は<code>false</code>。
	 */
	public boolean configRectPlotArea() {
		SVFConfigInfo svfConfigInfo = prop.getSVFConfigInfo();
		RectAxes chartAxes = ((RectangleChart)chart).getChartAxes();
		boolean firstValueAxisOn = chartAxes.showFirstValueAxis();
		boolean showSecondAxis = chartAxes.showSecondItemAxis()
				|| chartAxes.showSecondValueAxis();
		String dialogName = "jp.co.cybelio.designer.dialog.dialogjfd.RectPlotAreaDialog";
		// The updater passes any non-null properties the dialog hands it to updateRectPlotArea.
		ChartObjectUpdater updater = new ChartObjectUpdater() {
			public void update(Object prop) {
				if (prop != null) {
					RectPlotAreaProperties properties =
						(RectPlotAreaProperties)prop;
					updateRectPlotArea(properties);
				}
			}
		};
		// The dialog is opened by class name with the config info, graphic info, these properties,
		// the chart area's properties, the second-axis flag, the first-value-axis flag and the
		// updater; a non-null return is applied and counts as an edit.
		Object prop = this.prop.getSVFConfigInfo().showConfigDialog(dialogName,
					new Object[] { svfConfigInfo, this.prop.getGraphicInfo(),
					this.prop, chart.getChartAreaRect().getProperties(),
					Boolean.valueOf(showSecondAxis),
					Boolean.valueOf(firstValueAxisOn), updater });
		boolean result;
		if(prop != null) {
			updateRectPlotArea((RectPlotAreaProperties)prop);
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * プロットエリアの編集を行います。直交座標系のプロットの場合は直交座標系のプロットエリア編集を行います。
	 * このメソッド呼び出しでプロパティ編集ダイアログを表示し、
	 * その後更新を行います。
	 * 
	 * @return 編集が行われた場合は<code>true</code>、
	 * 　　　　そうでない場合は<code>false</code>
	 */
	@Override
	public boolean configPlotArea() {
		return configRectPlotArea();
	}

	/**
	 * 直交座標プロットのプロットエリア設定をプロパティに反映させ、チャートの再表示を行います。
	 * 
	 * @param prop 更新対象とするプロパティ
	 */
	public void updateRectPlotArea(RectPlotAreaProperties prop) {
		if (prop != null) {
			RectPlotAreaProperties thisProp =
				(RectPlotAreaProperties)this.prop;
			RectangleProperties thisRectProp =
				thisProp.areaRectProp;
			float x = thisRectProp.cx;
			float y = thisRectProp.cy;
			float width = thisRectProp.width;
			float height = thisRectProp.height;

			RectangleProperties rectProp = prop.areaRectProp;
			// Centre and size are compared with exact float equality; any difference counts as a
			// change.
			boolean areaRectChanged = !(x == rectProp.cx
					&& y == rectProp.cy
					&& width == rectProp.width
					&& height == rectProp.height);

			boolean GradLineChanged = false;

			// Only the four show flags of each axis are compared; the first difference ends the
			// search.
			for (int i = 0; i < 2; i++) {
				if (thisProp.isShowItemGradLine(i) !=
						prop.isShowItemGradLine(i) ||
						thisProp.isShowItemAuxGradLine(i) !=
						prop.isShowItemAuxGradLine(i) ||
						thisProp.isShowValueGradLine(i) !=
						prop.isShowValueGradLine(i) ||
						thisProp.isShowValueAuxGradLine(i) !=
						prop.isShowValueAuxGradLine(i)) {
					GradLineChanged = true;
					break;
				}
			}

			// The new settings are always copied, but the chart is rebuilt only when the area or a
			// show flag changed, so other edits alone do not trigger setPlotGraphicData.
			this.prop.copy(prop);

			if (areaRectChanged || GradLineChanged) {
				((RectangleChart)chart).setPlotGraphicData();
			}
		}
	}

	/**
	 * 第2カテゴリ軸を使用するかの設定を返します。
	 * @return 第2カテゴリ軸を使用する場合は<code>true</code>、
	 *         使用しない場合は<code>false</code>
	 */
	public boolean useSecondItemAxis() {
		RectAxes chartAxes = ((RectangleChart)chart).getChartAxes();
		RectAxesProperties graphicProperties =
			(RectAxesProperties)chartAxes.getGraphicProperties();
		// Reads the flag from the axes' graphic properties.
		return graphicProperties.useSecondItemAxis;
	}
}
