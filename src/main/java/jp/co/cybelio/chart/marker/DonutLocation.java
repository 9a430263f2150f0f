package jp.co.cybelio.chart.marker;

/**
 * Marker location for one donut or pie slice, placed on the bisector of the slice's angle span.
 */
public class DonutLocation extends MarkerLocation {
    
    /**ひっぱり点(X,Y)*/
    public float bringOutX=0, bringOutY=0;
    
    /**項目比率*/
    public float rate;
    

    /**
     * @param centerX
     * @param centerY
     * @param innerRadius 内半径
     * @param radius 外半径
     * @param startAngle 開始角度（厳密には異なるかも）
     * @param endAngle 終了角度（厳密には異なるかも）
     * @param rate 項目比率
     */
    public DonutLocation(float centerX, float centerY, float innerRadius, float radius, float startAngle, float endAngle, float rate) {
        // The angle is negated after conversion to radians, so positive degrees turn the other way
        // from Math.cos/sin's usual sense in screen coordinates where Y grows downward.
        float centerAngle = -(float)Math.toRadians((startAngle + endAngle) / 2);
        float cos = (float)Math.cos(centerAngle);
        float sin = (float)Math.sin(centerAngle);
        // The marker sits midway through the ring: inner 40 and outer 60 give a distance of 50
        // from the center.
        float lineLength = (innerRadius + radius) / 2;

        valueX = centerX + lineLength * cos;
        valueY = centerY + lineLength * sin;
        
        // The pull-out point lies on the outer edge along the same bisector.
        bringOutX = centerX + radius * cos;
        bringOutY = centerY + radius * sin;
        
        this.rate = rate;
    }
}
