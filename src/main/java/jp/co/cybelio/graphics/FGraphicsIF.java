/*
 * Contract for attaching graphic info and reading its two scaling ratios.
 */
package jp.co.cybelio.graphics;

public interface FGraphicsIF {
   
    void setGraphics( GraphicInfo gI, float ml, float pr );

    float getMetricsRatio();
    float getPointRatio();
}
