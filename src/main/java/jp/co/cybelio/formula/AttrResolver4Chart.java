/*
 * Declares the chart-side resolver contract: integer codes for chart kinds, chart parts, marker
 * kinds and formula types, plus accessors that report the current chart context and let the
 * current formula type be read and set.
 */
package jp.co.cybelio.formula;

import jp.co.cybelio.calculate.ExternalDataResolver;

public interface AttrResolver4Chart extends ExternalDataResolver{
	/**
	 * Apart from the MARKER_ codes, each group uses distinct powers of two, and groups reuse
	 * values, so RECT_CHART, CHART_AREA and TYPE_REPEAT all equal 1.
	 */
	public static final int RECT_CHART = 1;
	public static final int DISK_CHART = 2;
	public static final int RADAR_CHART = 4;
	public static final int CHART_AREA = 1;
	public static final int PLOT_AREA = 2;
	public static final int VALUE_AXIS = 4;
	public static final int ITEM_AXIS = 8;
	public static final int CIRCLE_AXIS = 16;
	public static final int LEGEND = 32;
	public static final int DATA_SERIES = 64;
	public static final int MARKER_POLE = 0;
	public static final int MARKER_AREA = 1;
	public static final int MARKER_POLY = 2;
	public static final int TYPE_REPEAT = 1;
	public static final int TYPE_NOT_REPEAT = 2;
	public static final int TYPE_ITEM = 4;
	public static final int TYPE_VALUE = 8;

	public int getCurrentChartType() ;
	public int getCurrentChartItemType() ;
	public int getValueMarkerType() ;
	public boolean isRadarInteriorFilling() ;
	public int getCurrentFormulaType() ;
	public void setCurrentFormulaType(int type) ;
}
