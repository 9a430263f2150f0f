/*
 * Marker location that holds only the inherited marker point, set directly from the two
 * constructor arguments.
 */
package jp.co.cybelio.chart.marker;

public class RadarLocation extends MarkerLocation {

    /**
     * @param valueX
     * @param valueY
     */
    public RadarLocation(float valueX, float valueY) {
        
        this.valueX = valueX;
        this.valueY = valueY;
    }

}
