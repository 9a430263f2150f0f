package jp.co.cybelio.chart.marker;

/**
 * Marker location for area and polyline charts: the base point is kept next to the value point
 * inherited from MarkerLocation.
 */
public class AreaPolyLocation extends MarkerLocation {

    /** (X,Y)座標（基準点） */
    public float baseX, baseY;

    /**
     * @param baseX
     * @param baseY
     * @param valueX
     * @param valueY
     */
    public AreaPolyLocation(float baseX, float baseY, float valueX, float valueY) {
        this.baseX = baseX;
        this.baseY = baseY;
        this.valueX = valueX;
        this.valueY = valueY;
    }
}
