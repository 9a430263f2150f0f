/*
 * Chart area for disk and radar charts: the constructor links its properties and builds the area
 * rectangle, and configuration is handed to the parent chart's dialog.
 */
package jp.co.cybelio.chart.object;

import jp.co.cybelio.chart.property.DiskChartAreaProperties;
import jp.co.cybelio.object.basic.RectangleObject;

/**
 * Disk Chart Area
 */
public class DiskChartArea extends ChartAreaObject
{
    /**
     * Constructor
     */
    public DiskChartArea(DiskChartAreaProperties properties) {
        // The object registers itself with its properties before the area rectangle is built from
        // them.
        prop = properties;
        properties.setGraphicObject(this);
        areaRect = new RectangleObject(properties.areaRectProp);
    }
    
    /**
     * Disk Chart Configuration
     */
    public void configDiskChartArea() {
        ((DiskRadarChart)chart).configDiskRadarChart(null);
    }

}
