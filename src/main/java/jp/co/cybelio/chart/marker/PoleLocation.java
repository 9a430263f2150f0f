package jp.co.cybelio.chart.marker;

/**
 * Marker location for bar-type charts, carrying the base point, the value point and the marker
 * size.
 */
public class PoleLocation extends MarkerLocation {

    /** (X,Y)座標（基準点） */
    public float baseX, baseY;
    /** マーカーの幅 */
    public float width, height;
    /**
     * イメージ用のテクスチャンベースポイント 表記は一連のイメージ処理と同じ 2=Top Left 3=Top Right 4=Bottom
     * Left 5=Bottom Right
     */
    public int imageAlign = 2;

    /**
     * @param baseX
     * @param baseY
     * @param valueX
     * @param valueY
     */
    public PoleLocation(float baseX, float baseY, float valueX, float valueY, float width, float height) {
        this.baseX = baseX;
        this.baseY = baseY;
        this.valueX = valueX;
        this.valueY = valueY;
        this.width = width;
        this.height = height;
    }
    
    /**
     * 上下左右のどのテクスチャがイメージとして貼られるかを設定する。
     * 
     * @param gDir
     */
    public void setImageTextureAlign(int gDir) {
        // With gDir 0 the bars run along X, so the texture corner follows whether the value lies
        // right of the base; any other gDir compares Y instead.
        if (gDir == 0) {
            // Equal coordinates fall to the else branch, so value equal to base gives 3 here and 5
            // below.
            imageAlign = valueX > baseX? 2: 3;
        } else {
            imageAlign = valueY > baseY? 4: 5;
        }
    }
}
