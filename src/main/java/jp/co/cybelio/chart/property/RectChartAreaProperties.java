/*
 * Holds a rectangular chart's area settings: a background rectangle whose border starts hidden,
 * and a showLegend flag, bound to a RectChartArea object. A change to any corner coordinate of the
 * rectangle resets the area's bounds and lays out and redraws the enclosing chart's plot and
 * legend. Fonts are never reported as used, and colours come only from the rectangle.
 */
package jp.co.cybelio.chart.property;

import java.util.HashSet;
import java.util.Set;

import jp.co.cybelio.chart.object.Legend;
import jp.co.cybelio.chart.object.RectChartArea;
import jp.co.cybelio.chart.object.RectangleChart;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;
import jp.co.cybelio.object.SVFPropertyBean;
import jp.co.cybelio.object.basic.RectangleProperties;

public class RectChartAreaProperties extends ChartAreaProperties {

	public RectangleProperties areaRectProp = null;
	public boolean showLegend = true;

	private transient RectChartArea rectChartArea = null;

	public RectChartAreaProperties() {
		areaRectProp = new RectangleProperties();
		areaRectProp.lineStyle.setVisible(false);
		areaRectProp.setParentBean(this);
		
	}

	/**
	 * After copying, a bound chart area re-initializes itself from the new values.
	 */
	public boolean copy(GraphicProperties sourceP) {
		if (!(sourceP instanceof RectChartAreaProperties))
			return false;
		RectChartAreaProperties dsProp = (RectChartAreaProperties)sourceP;

		areaRectProp.copy(dsProp.areaRectProp);
		this.showLegend = dsProp.showLegend;

		if (rectChartArea != null)
			rectChartArea.initializeByProperties();

		return true;
	}

	public GraphicObject getGraphicObject() {
		return rectChartArea;
	}

	/**
	 * Only a RectChartArea is accepted; anything else returns false and keeps the old binding.
	 */
	public boolean setGraphicObject(GraphicObject object) {
		if (object instanceof RectChartArea) {
			rectChartArea = (RectChartArea)object;
			return true;
		}
		return false;
	}

	public boolean isGradientUsed() {
		return areaRectProp.areaStyle.isGradient();
	}

	/**
	 * The chart area carries no text, so no font is ever in use.
	 */
	public boolean isFontUsed(String fontName) {
		return false;
	}

	public void magnify(float x, float y, float ratio) {
		areaRectProp.magnify(x, y, ratio);
	}

	public void translate(float x, float y) {
		areaRectProp.translate(x, y);
	}

	public boolean equalsTo(Object dst) {
		if (!(dst instanceof RectChartAreaProperties) || dst == null) {
			return false;
		}
		RectChartAreaProperties dstProp = (RectChartAreaProperties)dst;
		if (!areaRectProp.equalsTo(dstProp.areaRectProp)) {
			return false;
		}
		if (showLegend != dstProp.showLegend) {
			return false;
		}
		return true;
	}

	public int propertyChangedForChild(SVFPropertyBean childP, String propName) {
		// Identity check: only this bean's own rectangle triggers a relayout. A chart area must be
		// bound, and it must return a RectangleChart.
		if (childP == areaRectProp) {
			// Area bounds changed: lay out plot and legend again
			if (propName.equals("X1") || propName.equals("Y1") ||
					propName.equals("X2") || propName.equals("Y2")) {
				RectangleChart rectangleChart =
					(RectangleChart)rectChartArea.getChart();
				// Order matters here: bounds reset first, then the plot and legend locations are
				// computed from them, and only then is graphic data rebuilt. A chart without a
				// legend skips that last step.
				rectChartArea.resetBounds();
				rectangleChart.initializePlotLocation();
				rectangleChart.initializeLegendLocation();

				rectangleChart.setPlotGraphicData();
				Legend legend = rectangleChart.getLegend();
				if (legend != null) {
					legend.setGraphicData();
				}
			}
		}
		return 0;
	}

	public RectangleProperties getChartAreaRectProp() {
		return areaRectProp;
	}

	public boolean isShowLegend() {
		return showLegend;
	}
	
	/**
	 * Only the rectangle adds colours, into a set that is created when null.
	 */
	public java.util.Set getColorSet(java.util.Set objSet) {
		if (objSet == null) {
			objSet = new HashSet();
		}
		objSet = this.areaRectProp.getColorSet(objSet);
		return objSet;
	}
}
