package jp.co.cybelio.graphics.pdfps;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * Shading Pattern
 */
public  abstract class ShadingPattern 
	implements ShadingPatternIF {
	
	public static final String cvsid = "$Revision: 8.0 $";

    /**
     * 全般入力
     *
     */

    public int index;
    int shadingType = 1;
    Color [] colors = null;

    /**
     * シェーディングパターンに使う座標
     *
     */ 
    public double x1,y1,x2,y2;

    /**
     * 画像範囲
     */
    public Rectangle2D.Double rect;

    /**
     * ゲッター
     */

    public int getIndex() {
        return this.index;
    }


}
