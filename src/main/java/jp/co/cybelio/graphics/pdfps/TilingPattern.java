/*
 * Base for tiling patterns, holding the index, paint and tiling types, box, steps and matrix that
 * the writers read through the getters.
 */
package jp.co.cybelio.graphics.pdfps;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * Tiling Pattern
 */
public abstract class TilingPattern
    implements TilingPatternIF {

	public static final String cvsid = "$Revision: 8.0 $";


    /**
     * 全般入力
     *
     */
    
    public int index;

    public int paintType = 1;
    public int tilingType = 1;
    public Rectangle2D.Double bBox;            // 描画範囲
    public double xStep = 0.d;
    public double yStep = 0.d;               // 繰り返し間隔
    public AffineTransform matrix;            // 変化行列

    /**
     * 初期化
     */

    public TilingPattern() {
        super();
        // Creating the box and matrix here lets subclass constructors fill them with setRect and
        // setTransform.
        bBox = new Rectangle2D.Double();
        matrix = new AffineTransform();
    }

    /**
     * ゲッター

     */ 

    public int getIndex() {
        return this.index;
    }

    public int getPaintType() {
        return this.paintType;
    }

    public int getTilingType() {
        return this.tilingType;
    }

    /**
     * Returns the stored rectangle itself, so changes made through it alter this pattern.
     */
    public Rectangle2D.Double getBBox() {
        return this.bBox;
    }

    public double getXStep() {
        return this.xStep;
    }

    public double getYStep() {
        return this.yStep;
    }

    public AffineTransform getMatrix() {
        return this.matrix;
    }

    /**
     * このパターンの中でリサイクいつくかのパターンを間違えないように設定する
     */
    public int getRecycleIdx(Vector s){
        // -1 means no earlier pattern can be reused; ImageTilingPattern overrides this.
        return -1;
    }

    
}
