/*
 * Base marker point: the X and Y coordinates that location subclasses set in their constructors.
 */
package jp.co.cybelio.chart.marker;

public class MarkerLocation {
    
    /** マーカ点のX座標 */
    public float valueX = 0;
    /** マーカ点のY座標 */
    public float valueY = 0;
    
}
