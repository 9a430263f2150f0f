/*
 * Chart area for a two-dimensional chart: the constructor registers it with its properties and
 * builds the area rectangle, and configRectChartArea hands layout to the chart, which must be a
 * RectangleChart.
 */
package jp.co.cybelio.chart.object;

import jp.co.cybelio.chart.property.RectChartAreaProperties;
import jp.co.cybelio.object.basic.RectangleObject;

/**
 * 2次元座標系のチャート領域<br>
 * <BR>
 *
 */
public class RectChartArea extends ChartAreaObject {
	
	/**
	 * 2次元座標系のチャート領域<br>
	 * 
	 * @param prop プロパティ
	 */
	public RectChartArea(RectChartAreaProperties prop) {
		this.prop = prop;
		prop.setGraphicObject(this);
		
		// The rectangle is built from the properties' areaRectProp.
		areaRect = new RectangleObject(prop.areaRectProp);
				
	}
	
	/**
	 * チャート領域の構成(自動配置のための処理)<br>
	 * <BR>
	 */
	public void configRectChartArea() {
		((RectangleChart)chart).configRectangleChart(null);		
	}

}
