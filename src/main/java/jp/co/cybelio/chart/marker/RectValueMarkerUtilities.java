package jp.co.cybelio.chart.marker;

import jp.co.cybelio.chart.object.RectangleChart;
import jp.co.cybelio.chart.object.ValueMarker;

/**
 * 縦横軸チャートの値マーカー（棒、面、折れ線）の位置とラベル位置を計算する。
 */
public class RectValueMarkerUtilities {

	private static final String TODO = "RectValueMarkerUtilities: Charts in printed forms: the chart engine and its painter";

	/**
	 * 棒マーカーの位置を初期化する。
	 */
	public static void initializePoleMarkerLocation(RectangleChart chart, ValueMarker marker) {
		throw new UnsupportedOperationException(TODO);
	}

	/**
	 * 面マーカーの位置を初期化する。
	 */
	public static void initializeAreaMarkerLocation(RectangleChart chart, ValueMarker marker) {
		throw new UnsupportedOperationException(TODO);
	}

	/**
	 * 折れ線マーカーの位置を初期化する。
	 */
	public static void initializePolyMarkerLocation(RectangleChart chart, ValueMarker marker) {
		throw new UnsupportedOperationException(TODO);
	}

	/**
	 * 棒マーカーのラベル位置を設定する。
	 */
	public static void setPoleLabelLocation(RectangleChart chart, ValueMarker marker) {
		throw new UnsupportedOperationException(TODO);
	}

	/**
	 * 面マーカーのラベル位置を設定する。
	 */
	public static void setAreaLabelLocation(RectangleChart chart, ValueMarker marker) {
		throw new UnsupportedOperationException(TODO);
	}

	/**
	 * 折れ線マーカーのラベル位置を設定する。
	 */
	public static void setPolyLabelLocation(ValueMarker marker) {
		throw new UnsupportedOperationException(TODO);
	}
}
