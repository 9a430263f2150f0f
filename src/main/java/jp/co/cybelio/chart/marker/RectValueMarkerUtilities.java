/*
 * Lays out bar (pole), area and line (poly) value markers on a RectangleChart. Each initialize
 * method maps DataSeries values to plot coordinates through getItemPosition, getValuePosition and
 * getBaseValue. It appends one location per item to the marker's location list and stores the main
 * path and an auxiliary path. The matching set*LabelLocation method then reads that list by index,
 * so it must run after initialization. Cells listed by isNullCut in the chart's nullCutList lose
 * their pole path, their line drop line and their label visibility.
 */
package jp.co.cybelio.chart.marker;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Vector;

import jp.co.cybelio.chart.attribute.TextObjectInfo;
import jp.co.cybelio.chart.misc.AxisGraduation;
import jp.co.cybelio.chart.misc.PoleMarkerOption;
import jp.co.cybelio.chart.misc.RectValueMarkerOption;
import jp.co.cybelio.chart.object.DataSeries;
import jp.co.cybelio.chart.object.RectItemAxis;
import jp.co.cybelio.chart.object.RectangleChart;
import jp.co.cybelio.chart.object.ValueMarker;
import jp.co.cybelio.chart.property.DataSeriesProperties;
import jp.co.cybelio.chart.property.RectItemAxisProperties;
import jp.co.cybelio.chart.property.RectValueAxisProperties;
import jp.co.cybelio.chart.property.ValueMarkerProperties;
import jp.co.cybelio.math.NumericalConstants;
import jp.co.cybelio.object.basic.PolygonObject;
import jp.co.cybelio.object.basic.PolygonProperties;
import jp.co.cybelio.object.basic.RectangleObject;
import jp.co.cybelio.object.basic.RectangleProperties;
import jp.co.cybelio.text.TextObjectEx;

/**
 * 縦横軸チャートの値マーカー（棒、面、折れ線）の位置とラベル位置を計算する。
 * <br>
 * 向き（RectAxesProperties.orientation）0では項目が横、値が縦に並ぶ。1ではその逆。
 * 各項目の値は DataSeries.value（並べ方に応じた積み上げ済みの値）を使う。
 */
public class RectValueMarkerUtilities {

	/**
	 * 棒マーカーの位置を初期化する。項目ごとに1本の棒と、積み上げ時の区分線を作る。
	 */
	public static void initializePoleMarkerLocation(RectangleChart chart, ValueMarker marker) {
		DataSeries ds = marker.getDataSeries();
		ValueMarkerProperties prop = (ValueMarkerProperties) marker.getGraphicProperties();
		int axis = marker.getValueAxisIndex();
		RectValueMarkerOption option = chart.getValueMarkerOption(axis);
		PoleMarkerOption pole = option.poleMarkerOption;
		boolean vertical = chart.getChartAxesProperties().orientation == 0;
		int itemNum = marker.getItemNum();
		ValueMarker.MarkerPathInfo[] paths = marker.getMainPaths();
		ArrayList locations = marker.getMarkerLocations();

		// Width of one item slot; the poles of the group share it less the margin.
		float slot = getItemSlot(chart, axis);
		// margin is a percentage of the slot, e.g. slot 50 and margin 20 give a group width of 40.
		float groupWidth = slot * (100 - pole.margin) / 100f;
		int groupNum = chart.getChartAxes().valueAxes[axis].seriesNums[0];
		float poleWidth = groupWidth;
		float offset = 0;
		// Only lining pattern 0 with more than one series splits the group; otherwise each pole
		// takes the full group width at the item centre.
		if (option.getLiningPattern(0) == 0 && groupNum > 1) {
			// Side by side: neighbours overlap by overlappingPercentage of one pole.
			float step = 1 - pole.overlappingPercentage / 100f;
			// Example: groupWidth 40, 3 series and 0% overlap give step 1, poleWidth about 13.3
			// and offsets -13.3, 0 and +13.3 for indexInGroup 0, 1 and 2.
			poleWidth = groupWidth / (1 + (groupNum - 1) * step);
			offset = -groupWidth / 2 + poleWidth / 2 + ds.indexInGroup * poleWidth * step;
		}

		GeneralPath aux = new GeneralPath();
		float[] prevEnd = null;
		for (int i = 0; i < itemNum; i++) {
			float center = getItemPosition(chart, axis, i) + offset;
			// Marker type 0 selects the pole lining pattern when the base value is chosen.
			float base = getValuePosition(chart, axis, getBaseValue(chart, ds, 0, i));
			float value = getValuePosition(chart, axis, ds.value[i]);

			PoleLocation location;
			float x1, y1, x2, y2;
			// In orientation 0 the pole is poleWidth wide across x and runs along y from base to
			// value; min/max make the rectangle valid for negative bars.
			if (vertical) {
				location = new PoleLocation(center, base, center, value, poleWidth, Math.abs(value - base));
				x1 = center - poleWidth / 2;
				x2 = center + poleWidth / 2;
				y1 = Math.min(base, value);
				y2 = Math.max(base, value);
			}
			else {
				location = new PoleLocation(base, center, value, center, Math.abs(value - base), poleWidth);
				x1 = Math.min(base, value);
				x2 = Math.max(base, value);
				y1 = center - poleWidth / 2;
				y2 = center + poleWidth / 2;
			}
			location.setImageTextureAlign(vertical ? 1 : 0);
			// The location is added even for a null-cut cell, so list indices stay equal to item
			// numbers for the label methods.
			locations.add(location);

			// An empty cell cut by the null-cut setting gets no pole.
			paths[i] = isNullCut(chart, prop.seriesIndex, i) ? null
					: new ValueMarker.MarkerPathInfo(RectangleObject.createShape(x1, y1, x2, y2), prop.lineStyle);

			// 区分線: 隣の項目の棒の値の端どうしを結ぶ
			float[] start = vertical ? new float[] {x1, value} : new float[] {value, y1};
			float[] end = vertical ? new float[] {x2, value} : new float[] {value, y2};
			// Divider lines join the previous pole's far edge at its value to this pole's near
			// edge at its value; the first item only records its end.
			if (prevEnd != null) {
				aux.moveTo(prevEnd[0], prevEnd[1]);
				aux.lineTo(start[0], start[1]);
			}
			prevEnd = end;
		}
		// The aux path is set even when it is empty, which happens with fewer than two items.
		marker.setAuxPath(aux);
	}

	/**
	 * 面マーカーの位置を初期化する。値の点と基準の点を結ぶ1つの多角形と、下ろし線を作る。
	 */
	public static void initializeAreaMarkerLocation(RectangleChart chart, ValueMarker marker) {
		DataSeries ds = marker.getDataSeries();
		ValueMarkerProperties prop = (ValueMarkerProperties) marker.getGraphicProperties();
		int axis = marker.getValueAxisIndex();
		int itemNum = marker.getItemNum();
		ArrayList locations = marker.getMarkerLocations();

		GeneralPath area = new GeneralPath();
		GeneralPath aux = new GeneralPath();
		// Base points are kept so the polygon can return along them in reverse order.
		float[][] bases = new float[itemNum][];
		for (int i = 0; i < itemNum; i++) {
			float[] v = getPoint(chart, axis, i, ds.value[i]);
			// Marker type 1 selects the area lining pattern, so stacked areas rest on the previous
			// series and fill only the band between them.
			float[] b = getPoint(chart, axis, i, getBaseValue(chart, ds, 1, i));
			locations.add(new AreaPolyLocation(b[0], b[1], v[0], v[1]));
			bases[i] = b;
			if (i == 0) {
				area.moveTo(v[0], v[1]);
			}
			else {
				area.lineTo(v[0], v[1]);
			}
			// Each item adds a separate drop line from its value point to its base point.
			aux.moveTo(v[0], v[1]);
			aux.lineTo(b[0], b[1]);
		}
		// Walking the bases backwards closes the shape as the value line forward, then the base
		// line back.
		for (int i = itemNum - 1; i >= 0; i--) {
			area.lineTo(bases[i][0], bases[i][1]);
		}
		if (itemNum > 0) {
			area.closePath();
		}
		marker.getMainPaths()[0] = new ValueMarker.MarkerPathInfo(area, prop.lineStyle);
		marker.setAuxPath(aux);
	}

	/**
	 * 折れ線マーカーの位置を初期化する。欠測データは多角形オブジェクトの欠測処理で切る。
	 */
	public static void initializePolyMarkerLocation(RectangleChart chart, ValueMarker marker) {
		DataSeries ds = marker.getDataSeries();
		ValueMarkerProperties prop = (ValueMarkerProperties) marker.getGraphicProperties();
		int axis = marker.getValueAxisIndex();
		int itemNum = marker.getItemNum();
		ArrayList locations = marker.getMarkerLocations();

		// The polygon and the secondary markers match null-cut entries by this count.
		chart.Count = prop.seriesIndex;

		boolean vertical = chart.getChartAxesProperties().orientation == 0;
		Point2D.Float[] points = new Point2D.Float[itemNum];
		GeneralPath aux = new GeneralPath();
		for (int i = 0; i < itemNum; i++) {
			float[] v = getPoint(chart, axis, i, ds.value[i]);
			// Marker type 2 selects the line lining pattern when the base value is chosen.
			float[] b = getPoint(chart, axis, i, getBaseValue(chart, ds, 2, i));
			locations.add(new AreaPolyLocation(b[0], b[1], v[0], v[1]));
			points[i] = new Point2D.Float(v[0], v[1]);
			// Null-cut cells keep their location and polygon point but get no drop line.
			if (!isNullCut(chart, prop.seriesIndex, i)) {
				aux.moveTo(v[0], v[1]);
				aux.lineTo(b[0], b[1]);
			}
			// 項目ごとの折れ線の最小・最大の点
			Point2D.Float[][] minMax = chart.getChartAxes().valueAxes[axis].polyMinMax;
			// polyMinMax is updated only when allocated; row 0 keeps the smallest and row 1 the
			// largest value-direction coordinate seen so far for each item, while the
			// item-direction coordinate is overwritten with this item's.
			if (minMax[0] != null) {
				if (vertical) {
					minMax[0][i].setLocation(v[0], Math.min(minMax[0][i].y, v[1]));
					minMax[1][i].setLocation(v[0], Math.max(minMax[1][i].y, v[1]));
				}
				else {
					minMax[0][i].setLocation(Math.min(minMax[0][i].x, v[0]), v[1]);
					minMax[1][i].setLocation(Math.max(minMax[1][i].x, v[0]), v[1]);
				}
			}
		}

		PolygonObject polygon = (PolygonObject) marker.getMainMarker();
		PolygonProperties polygonProp = (PolygonProperties) polygon.getGraphicProperties();
		// The null-cut list and flag are copied before setShape, which builds the path that
		// getPath returns.
		polygonProp.nullCutList = chart.prop.nullCutList;
		polygonProp.nullCutFlg = chart.prop.nullCutFlg;
		polygon.count = chart.Count;
		polygon.setLocation(points, false);
		polygon.setShape();
		marker.getMainPaths()[0] = new ValueMarker.MarkerPathInfo(polygon.getPath(), prop.lineStyle);
		marker.setAuxPath(aux);
	}

	/**
	 * 棒マーカーのラベル位置を設定する。
	 * <br>
	 * labelLocation 0: 棒の外側の先端, 1: 内側の先端, 2: 中央, 3: 内側の根元。
	 */
	public static void setPoleLabelLocation(RectangleChart chart, ValueMarker marker) {
		ValueMarkerProperties prop = (ValueMarkerProperties) marker.getGraphicProperties();
		boolean vertical = chart.getChartAxesProperties().orientation == 0;
		ArrayList locations = marker.getMarkerLocations();
		ArrayList<TextObjectInfo> labels = marker.getLabelTexts();
		for (int i = 0; i < labels.size() && i < locations.size(); i++) {
			PoleLocation l = (PoleLocation) locations.get(i);
			TextObjectEx text = labels.get(i).getText();
			text.setTextRegion(0, 0);
			text.setGraphicData();
			float w = text.getWidth(), h = text.getHeight();
			float cx, cy;
			// Unit vector from the base towards the value end of the pole.
			float dir = vertical ? Math.signum(l.valueY - l.baseY) : Math.signum(l.valueX - l.baseX);
			// A zero-length pole has no direction, so a vertical pole uses -1 (towards smaller y)
			// and a horizontal one uses +1.
			if (dir == 0) {
				dir = vertical ? -1 : 1;
			}
			float along;
			// size is the label's extent along the pole.
			float size = vertical ? h : w;
			float vEnd = vertical ? l.valueY : l.valueX;
			float bEnd = vertical ? l.baseY : l.baseX;
			// Example: a vertical pole from baseY 200 to valueY 100 gives dir -1. With h 12 and
			// labelOffset 4, along is 90 for the default (outer tip), 110 for 1, 150 for 2 and 190
			// for 3.
			switch (prop.labelLocation) {
				case 1:
					along = vEnd - dir * (size / 2 + prop.labelOffset);
					break;
				case 2:
					along = (vEnd + bEnd) / 2;
					break;
				case 3:
					along = bEnd + dir * (size / 2 + prop.labelOffset);
					break;
				default:
					along = vEnd + dir * (size / 2 + prop.labelOffset);
					break;
			}
			// Across the pole the label stays on the value point's coordinate, which is the pole's
			// centre line.
			if (vertical) {
				cx = l.valueX;
				cy = along;
			}
			else {
				cx = along;
				cy = l.valueY;
			}
			text.translate(cx - w / 2, cy - h / 2);
			// The label is positioned first and then only hidden, so a null-cut label still has
			// coordinates.
			hideNullCut(chart, prop, labels.get(i), i);
		}
	}

	/**
	 * 面マーカーのラベル位置を設定する（値の点と基準の点の中央）。
	 */
	public static void setAreaLabelLocation(RectangleChart chart, ValueMarker marker) {
		ValueMarkerProperties prop = (ValueMarkerProperties) marker.getGraphicProperties();
		ArrayList locations = marker.getMarkerLocations();
		ArrayList<TextObjectInfo> labels = marker.getLabelTexts();
		for (int i = 0; i < labels.size() && i < locations.size(); i++) {
			AreaPolyLocation l = (AreaPolyLocation) locations.get(i);
			// E.g. value (100, 40) and base (100, 200) put the label centre at (100, 120).
			placeCenter(labels.get(i).getText(), (l.valueX + l.baseX) / 2, (l.valueY + l.baseY) / 2);
			hideNullCut(chart, prop, labels.get(i), i);
		}
	}

	/**
	 * 折れ線マーカーのラベル位置を設定する。
	 * <br>
	 * labelLocation 0: 点の上, 1: 下, 2: 左, 3: 右, それ以外: 点の中央。
	 */
	public static void setPolyLabelLocation(ValueMarker marker) {
		ValueMarkerProperties prop = (ValueMarkerProperties) marker.getGraphicProperties();
		ArrayList locations = marker.getMarkerLocations();
		ArrayList<TextObjectInfo> labels = marker.getLabelTexts();
		for (int i = 0; i < labels.size() && i < locations.size(); i++) {
			MarkerLocation l = (MarkerLocation) locations.get(i);
			TextObjectEx text = labels.get(i).getText();
			text.setTextRegion(0, 0);
			text.setGraphicData();
			float w = text.getWidth(), h = text.getHeight();
			float d = prop.labelOffset;
			float cx = l.valueX, cy = l.valueY;
			// Each case moves the centre so the label's edge sits labelOffset from the point, e.g.
			// h 12 and offset 3 put the centre 9 above it for case 0.
			switch (prop.labelLocation) {
				case 0:
					cy -= h / 2 + d;
					break;
				case 1:
					cy += h / 2 + d;
					break;
				case 2:
					cx -= w / 2 + d;
					break;
				case 3:
					cx += w / 2 + d;
					break;
				default:
					break;
			}
			text.translate(cx - w / 2, cy - h / 2);
			// This method has no chart parameter, so the null-cut check runs only when the series'
			// chart is a RectangleChart.
			if (marker.getDataSeries().chart instanceof RectangleChart) {
				hideNullCut((RectangleChart) marker.getDataSeries().chart, prop, labels.get(i), i);
			}
		}
	}

	/**
	 * 項目の中心の位置（項目軸方向の座標）を返す。
	 */
	static float getItemPosition(RectangleChart chart, int valueAxisIndex, int item) {
		int itemAxisIndex = chart.getItemAxisIndex(valueAxisIndex);
		RectItemAxis itemAxis = chart.getItemAxis(itemAxisIndex);
		RectItemAxisProperties itemProp = chart.getChartAxesProperties().itemAxisProps[itemAxisIndex];
		RectangleProperties area = chart.getPlotAreaProperties().areaRectProp;
		float slot = getItemSlot(chart, valueAxisIndex);
		// Centred markers sit mid-slot (item 0 at slot/2); otherwise items sit on the ticks (item
		// 0 at 0).
		float pos = itemAxis.isMarkerCentered() ? slot * (item + 0.5f) : slot * item;
		if (chart.getChartAxesProperties().orientation == 0) {
			// In orientation 0, direction 1 measures from the X1 edge and any other value from the
			// X2 edge; in orientation 1, direction 2 measures back from the Y2 edge and others
			// forward from Y1.
			return itemProp.direction == 1 ? area.getX1Value() + pos : area.getX2Value() - pos;
		}
		return itemProp.direction == 2 ? area.getY2Value() - pos : area.getY1Value() + pos;
	}

	/**
	 * 1項目分の長さを返す（項目軸の目盛間隔）。
	 */
	static float getItemSlot(RectangleChart chart, int valueAxisIndex) {
		RectItemAxis itemAxis = chart.getItemAxis(chart.getItemAxisIndex(valueAxisIndex));
		RectangleProperties area = chart.getPlotAreaProperties().areaRectProp;
		// Centred markers use one slot per item, otherwise the gaps between first and last tick,
		// e.g. length 300 and 4 items give 75 or 100. With no slots the whole length is returned.
		int slots = itemAxis.isMarkerCentered() ? itemAxis.itemNum : itemAxis.itemNum - 1;
		float length = chart.getChartAxesProperties().orientation == 0 ? area.width : area.height;
		return slots > 0 ? length / slots : length;
	}

	/**
	 * 値の位置（値軸方向の座標）を返す。目盛範囲の外の値はプロットエリアの端に置く。
	 */
	static float getValuePosition(RectangleChart chart, int valueAxisIndex, BigDecimal value) {
		RectValueAxisProperties axisProp = chart.getChartAxesProperties().valueAxisProps[valueAxisIndex];
		AxisGraduation g = axisProp.graduation;
		RectangleProperties area = chart.getPlotAreaProperties().areaRectProp;
		BigDecimal range = g.max.subtract(g.min);
		float ratio = 0;
		if (range.signum() > 0) {
			// Example: graduation 0..200 and value 50 give ratio 0.25, i.e. 100 along a height of
			// 400; a zero range leaves every value at ratio 0.
			ratio = value.subtract(g.min).divide(range, 16, BigDecimal.ROUND_HALF_EVEN).floatValue();
		}
		ratio = Math.max(0, Math.min(1, ratio));
		if (chart.getChartAxesProperties().orientation == 0) {
			// Direction 2 measures back from the Y2 edge, any other direction forward from Y1;
			// horizontal charts use the same rule with 1 for X1.
			return axisProp.direction == 2 ? area.getY2Value() - area.height * ratio
					: area.getY1Value() + area.height * ratio;
		}
		return axisProp.direction == 1 ? area.getX1Value() + area.width * ratio
				: area.getX2Value() - area.width * ratio;
	}

	/**
	 * 項目と値から点の座標 {x, y} を返す。
	 */
	static float[] getPoint(RectangleChart chart, int valueAxisIndex, int item, BigDecimal value) {
		float itemPos = getItemPosition(chart, valueAxisIndex, item);
		float valuePos = getValuePosition(chart, valueAxisIndex, value);
		// Orientation 0 puts the item on x and the value on y; orientation 1 swaps them.
		return chart.getChartAxesProperties().orientation == 0 ? new float[] {itemPos, valuePos}
				: new float[] {valuePos, itemPos};
	}

	/**
	 * マーカーの根元の値を返す。積み上げでは前の系列の値、そうでなければ0（目盛範囲に収める）。
	 */
	static BigDecimal getBaseValue(RectangleChart chart, DataSeries ds, int markerType, int item) {
		int axis = ((DataSeriesProperties) ds.getGraphicProperties()).valueAxisIndex;
		// Stacked lining with a previous series returns that series' running total; otherwise zero
		// is clamped into the graduation, e.g. graduation 50..150 gives 50.
		if (chart.getValueMarkerOption(axis).getLiningPattern(markerType) != 0 && ds.prevSeries != null) {
			return ds.prevSeries.value[item];
		}
		AxisGraduation g = chart.getChartAxesProperties().valueAxisProps[axis].graduation;
		BigDecimal base = NumericalConstants.VALUE_0D;
		if (base.compareTo(g.min) < 0) {
			base = g.min;
		}
		else if (base.compareTo(g.max) > 0) {
			base = g.max;
		}
		return base;
	}

	/**
	 * 欠測処理が有効で、指定のセルが欠測データとして登録されているか。
	 */
	static boolean isNullCut(RectangleChart chart, int series, int item) {
		// The check is off unless SkipEmptyData is non-zero and the flag is set; list entries are
		// int pairs {series, item}, scanned linearly.
		if (chart.SkipEmptyData == 0 || !chart.prop.nullCutFlg) {
			return false;
		}
		Vector list = chart.prop.nullCutList;
		for (int n = 0; n < list.size(); n++) {
			int[] cut = (int[]) list.get(n);
			if (cut[0] == series && cut[1] == item) {
				return true;
			}
		}
		return false;
	}

	private static void hideNullCut(RectangleChart chart, ValueMarkerProperties prop, TextObjectInfo label, int item) {
		if (isNullCut(chart, prop.seriesIndex, item)) {
			label.setVisible(false);
		}
	}

	private static void placeCenter(TextObjectEx text, float cx, float cy) {
		text.setTextRegion(0, 0);
		text.setGraphicData();
		// The same reset-then-measure order as the other label methods is needed before the size
		// is read.
		text.translate(cx - text.getWidth() / 2, cy - text.getHeight() / 2);
	}
}
