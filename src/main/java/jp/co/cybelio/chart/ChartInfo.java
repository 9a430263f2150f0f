/*
 * Declares the per-index default colour lookup that ChartConfig implements.
 */
package jp.co.cybelio.chart;

import java.awt.Color;

public interface ChartInfo {
	public Color getDefaultSeriesColor(int seriesIndex);
}
