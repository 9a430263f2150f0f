/*
 * Computes geometry for the donut and radar value markers of a DiskRadarChart. The initialize
 * methods turn DataSeries values into entries in the marker's location list and into main paths.
 * The matching set*LabelLocation method later reads that same list by index and casts each entry
 * to DonutLocation or RadarLocation, so it must run after the initialize method for the same
 * marker type. angle maps a fraction of the full circle to degrees measured from angularStart, and
 * createSlice turns two radii and two angles into a closed ring segment or wedge.
 */
package jp.co.cybelio.chart.marker;

import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.math.BigDecimal;
import java.util.ArrayList;

import jp.co.cybelio.chart.attribute.TextObjectInfo;
import jp.co.cybelio.chart.misc.AxisGraduation;
import jp.co.cybelio.chart.misc.DonutMarkerOption;
import jp.co.cybelio.chart.object.DataSeries;
import jp.co.cybelio.chart.object.DiskRadarChart;
import jp.co.cybelio.chart.object.ValueMarker;
import jp.co.cybelio.chart.property.DiskAxesProperties;
import jp.co.cybelio.chart.property.ValueMarkerProperties;
import jp.co.cybelio.object.basic.CircleProperties;
import jp.co.cybelio.text.TextObjectEx;

/**
 * 円チャートの値マーカー（ドーナツ、レーダー）の位置とラベル位置を計算する。
 * <br>
 * 角度は度で、0が右、正が反時計回り。軸の向き（DiskAxesProperties.orientation）0では
 * angularStart から時計回りに並べる。
 */
public class DiskValueMarkerUtilities {

	/**
	 * ドーナツマーカーの位置を初期化する。項目ごとに扇形（中心半径があれば輪の一部）を作る。
	 * <br>
	 * 系列の向き0では項目ごとに輪を作り、系列がその輪を分け合う。それ以外では系列ごとに輪を作り、
	 * 項目がその輪を分け合う。
	 */
	public static void initializeDonutMarkerLocation(DiskRadarChart chart, ValueMarker marker) {
		DataSeries ds = marker.getDataSeries();
		ValueMarkerProperties prop = (ValueMarkerProperties) marker.getGraphicProperties();
		DonutMarkerOption option = chart.getValueMarkerOption().donutMarkerOption;
		CircleProperties circle = chart.getTruePlotAreaCircleProperties();
		BigDecimal[] sums = chart.getChartAxes().donutValueSums;
		int itemNum = marker.getItemNum();
		ValueMarker.MarkerPathInfo[] paths = marker.getMainPaths();
		ArrayList locations = marker.getMarkerLocations();

		// With series orientation 0 there is one ring per item; otherwise there is one ring per
		// series of marker type 0 (seriesNums[0]).
		int ringNum = option.seriesOrientation == 0 ? itemNum : chart.getChartAxes().seriesNums[0];
		float innerRadius = circle.radius * option.centerRadius;
		// The band between innerRadius and the outer radius is split evenly, e.g. radius 100,
		// centerRadius 0.4 and 3 rings give innerRadius 40 and ringWidth 20; a ring count of 0
		// yields width 0 instead of a division by zero.
		float ringWidth = ringNum > 0 ? (circle.radius - innerRadius) / ringNum : 0;

		for (int i = 0; i < itemNum; i++) {
			int ring = option.seriesOrientation == 0 ? i : ds.indexInGroup;
			// The denominator is the per-item total in orientation 0, otherwise the total of this
			// series' group index.
			BigDecimal sum = option.seriesOrientation == 0 ? sums[i] : sums[ds.indexInGroup];
			// value[] holds running totals, so the slice spans from the previous total to this one.
			BigDecimal end = ds.value[i];
			// Orientation 0 starts at the previous series' running total for the same item (zero
			// for the first series); otherwise it starts at this series' running total for the
			// previous item (zero for item 0).
			BigDecimal start = option.seriesOrientation == 0
					? (ds.prevSeries != null ? ds.prevSeries.value[i] : BigDecimal.ZERO)
					: (i > 0 ? ds.value[i - 1] : BigDecimal.ZERO);
			float startRate = rate(start, sum);
			float endRate = rate(end, sum);

			if (option.radialDirection != 0) {
				// A non-zero radialDirection reverses the ring order, so ring 0 becomes the
				// outermost.
				ring = ringNum - 1 - ring;
			}
			// Half the radial gap is cut from each side, except the innermost ring's inner edge
			// and the outermost ring's outer edge; e.g. innerRadius 40, ringWidth 20, ring 1 of 3
			// and radialGap 4 give r1 62 and r2 78.
			float r1 = innerRadius + ringWidth * ring + (ring > 0 ? option.radialGap / 2 : 0);
			float r2 = innerRadius + ringWidth * (ring + 1) - (ring < ringNum - 1 ? option.radialGap / 2 : 0);

			float a1 = angle(chart, startRate);
			float a2 = angle(chart, endRate);
			// The circular gap is taken off both ends of a slice that is wide enough.
			float gap = Math.min(option.circularGap / 2, Math.abs(a2 - a1) / 2);
			// The sign makes the trim point inwards whether the angles decrease (clockwise) or
			// increase, and the cap keeps a narrow slice from flipping over; it shrinks to zero
			// width instead.
			float sign = Math.signum(a2 - a1);
			a1 += sign * gap;
			a2 -= sign * gap;

			// The last argument is the slice's share of the sum as a fraction.
			locations.add(new DonutLocation(circle.cx, circle.cy, r1, r2, a1, a2, endRate - startRate));
			// paths is indexed by item, so it needs at least itemNum entries.
			paths[i] = new ValueMarker.MarkerPathInfo(createSlice(circle.cx, circle.cy, r1, r2, a1, a2), prop.lineStyle);
		}
	}

	/**
	 * レーダーマーカーの位置を初期化する。項目ごとの点と、それを結ぶ1つの多角形を作る。
	 */
	public static void initializeRadarMarkerLocation(DiskRadarChart chart, ValueMarker marker) {
		DataSeries ds = marker.getDataSeries();
		ValueMarkerProperties prop = (ValueMarkerProperties) marker.getGraphicProperties();
		CircleProperties circle = chart.getTruePlotAreaCircleProperties();
		AxisGraduation g = chart.getChartAxesProperties().graduation;
		int itemNum = marker.getItemNum();
		ArrayList locations = marker.getMarkerLocations();

		GeneralPath path = new GeneralPath();
		BigDecimal range = g.max.subtract(g.min);
		for (int i = 0; i < itemNum; i++) {
			// Each value is normalised to the graduation range, e.g. min 0, max 50 and value 25
			// give 0.5; a range that is not positive gives 0, and the next line clamps the result
			// to 0..1.
			float ratio = range.signum() > 0
					? ds.value[i].subtract(g.min).divide(range, 16, BigDecimal.ROUND_HALF_EVEN).floatValue() : 0;
			ratio = Math.max(0, Math.min(1, ratio));
			// Item i sits at fraction i/itemNum of the circle; the angle is negated because screen
			// y grows downward. E.g. 4 items, angularStart 90 and orientation 0 put item 1 at 0
			// degrees, to the right.
			double a = -Math.toRadians(angle(chart, (float) i / itemNum));
			float x = circle.cx + (float) (circle.radius * ratio * Math.cos(a));
			float y = circle.cy + (float) (circle.radius * ratio * Math.sin(a));
			locations.add(new RadarLocation(x, y));
			if (i == 0) {
				path.moveTo(x, y);
			}
			else {
				path.lineTo(x, y);
			}
		}
		// The path is closed only if at least one point was added; otherwise it stays empty.
		if (itemNum > 0) {
			path.closePath();
		}
		marker.getMainPaths()[0] = new ValueMarker.MarkerPathInfo(path, prop.lineStyle);
	}

	/**
	 * ドーナツマーカーのラベル位置を設定する。
	 * <br>
	 * 引き出し線を使う場合は円の外側（半径 + bringOutSize + labelOffset）、それ以外は輪の中央に置く。
	 */
	public static void setDonutLabelLocation(DiskRadarChart chart, ValueMarker marker) {
		ValueMarkerProperties prop = (ValueMarkerProperties) marker.getGraphicProperties();
		DonutMarkerOption option = chart.getValueMarkerOption().donutMarkerOption;
		CircleProperties circle = chart.getTruePlotAreaCircleProperties();
		ArrayList locations = marker.getMarkerLocations();
		ArrayList<TextObjectInfo> labels = marker.getLabelTexts();
		// The loop stops at the shorter of the label list and the location list.
		for (int i = 0; i < labels.size() && i < locations.size(); i++) {
			DonutLocation l = (DonutLocation) locations.get(i);
			TextObjectEx text = labels.get(i).getText();
			// Resetting the region and rebuilding graphic data makes getWidth and getHeight report
			// the label's own size before it is moved.
			text.setTextRegion(0, 0);
			text.setGraphicData();
			float w = text.getWidth(), h = text.getHeight();
			float cx = l.valueX, cy = l.valueY;
			if (option.bringOutUse) {
				// Along the slice bisector, past the rim by half the label's size.
				float dx = l.bringOutX - circle.cx, dy = l.bringOutY - circle.cy;
				float len = (float) Math.sqrt(dx * dx + dy * dy);
				// A bring-out point at the exact centre has no direction, so the label stays on
				// the value point.
				if (len > 0) {
					// Example: bringOutSize 10, labelOffset 5 and a 40x12 label put the centre 35
					// beyond the bring-out point.
					float d = option.bringOutSize + prop.labelOffset + Math.max(w, h) / 2;
					cx = l.bringOutX + dx / len * d;
					cy = l.bringOutY + dy / len * d;
				}
			}
			// translate takes the top-left corner, so half the size is subtracted to centre the
			// label on (cx, cy).
			text.translate(cx - w / 2, cy - h / 2);
		}
	}

	/**
	 * レーダーマーカーのラベル位置を設定する（点の中心から外向きに labelOffset 離す）。
	 */
	public static void setRadarLabelLocation(DiskRadarChart chart, ValueMarker marker) {
		ValueMarkerProperties prop = (ValueMarkerProperties) marker.getGraphicProperties();
		CircleProperties circle = chart.getTruePlotAreaCircleProperties();
		ArrayList locations = marker.getMarkerLocations();
		ArrayList<TextObjectInfo> labels = marker.getLabelTexts();
		for (int i = 0; i < labels.size() && i < locations.size(); i++) {
			RadarLocation l = (RadarLocation) locations.get(i);
			TextObjectEx text = labels.get(i).getText();
			text.setTextRegion(0, 0);
			text.setGraphicData();
			float w = text.getWidth(), h = text.getHeight();
			float dx = l.valueX - circle.cx, dy = l.valueY - circle.cy;
			float len = (float) Math.sqrt(dx * dx + dy * dy);
			float d = prop.labelOffset + Math.max(w, h) / 2;
			float cx = len > 0 ? l.valueX + dx / len * d : l.valueX;
			// A point at the exact centre has no outward direction, so its label is pushed
			// straight up by d.
			float cy = len > 0 ? l.valueY + dy / len * d : l.valueY - d;
			text.translate(cx - w / 2, cy - h / 2);
		}
	}

	/**
	 * 全体に対する割合の位置の角度（度）を返す。
	 */
	static float angle(DiskRadarChart chart, float rate) {
		DiskAxesProperties axes = chart.getChartAxesProperties();
		// Orientation 0 subtracts, so a growing rate moves clockwise; e.g. angularStart 90 and
		// rate 0.25 give 0 degrees, and any other orientation gives 180.
		return axes.orientation == 0 ? axes.angularStart - 360f * rate : axes.angularStart + 360f * rate;
	}

	private static float rate(BigDecimal value, BigDecimal sum) {
		// A null or zero sum (an empty group) gives 0 rather than a division error.
		if (sum == null || sum.signum() == 0) {
			return 0;
		}
		// The division keeps 16 decimal places with half-even rounding before the result is
		// narrowed to float.
		return value.divide(sum, 16, BigDecimal.ROUND_HALF_EVEN).floatValue();
	}

	/**
	 * 扇形（内半径が0より大きければ輪の一部）のパスを作る。
	 */
	static GeneralPath createSlice(float cx, float cy, float innerRadius, float radius, float startAngle, float endAngle) {
		GeneralPath path = new GeneralPath();
		// The outer arc runs from startAngle through the signed extent to endAngle, with Arc2D
		// angles in degrees and counterclockwise positive.
		path.append(new Arc2D.Float(cx - radius, cy - radius, radius * 2, radius * 2, startAngle,
				endAngle - startAngle, Arc2D.OPEN), false);
		if (innerRadius > 0) {
			// The inner arc is traced backwards from endAngle and joined to the outer arc's end,
			// so the closed path is a ring segment.
			path.append(new Arc2D.Float(cx - innerRadius, cy - innerRadius, innerRadius * 2, innerRadius * 2,
					endAngle, startAngle - endAngle, Arc2D.OPEN), true);
		}
		else {
			// With no inner radius the path returns to the centre, which makes a pie wedge.
			path.lineTo(cx, cy);
		}
		path.closePath();
		return path;
	}
}
