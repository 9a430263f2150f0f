package jp.co.cybelio.chart.marker;

import jp.co.cybelio.chart.object.DiskRadarChart;
import jp.co.cybelio.chart.object.ValueMarker;

/**
 * 円チャートの値マーカー（ドーナツ、レーダー）の位置とラベル位置を計算する。
 */
public class DiskValueMarkerUtilities {

	private static final String TODO = "DiskValueMarkerUtilities: Charts in printed forms: the chart engine and its painter";

	/**
	 * ドーナツマーカーの位置を初期化する。
	 */
	public static void initializeDonutMarkerLocation(DiskRadarChart chart, ValueMarker marker) {
		throw new UnsupportedOperationException(TODO);
	}

	/**
	 * レーダーマーカーの位置を初期化する。
	 */
	public static void initializeRadarMarkerLocation(DiskRadarChart chart, ValueMarker marker) {
		throw new UnsupportedOperationException(TODO);
	}

	/**
	 * ドーナツマーカーのラベル位置を設定する。
	 */
	public static void setDonutLabelLocation(DiskRadarChart chart, ValueMarker marker) {
		throw new UnsupportedOperationException(TODO);
	}

	/**
	 * レーダーマーカーのラベル位置を設定する。
	 */
	public static void setRadarLabelLocation(DiskRadarChart chart, ValueMarker marker) {
		throw new UnsupportedOperationException(TODO);
	}
}
