/*
 * Abstract property type for the chart plot area; subclasses supply initializeByProperties.
 */
package jp.co.cybelio.chart.property;

import jp.co.cybelio.object.GraphicProperties;

/**
 * プロット領域の属性
 */
public abstract class ChartPlotAreaProperties extends GraphicProperties {
    public abstract void initializeByProperties();
}
