/*
 * Applies an optional translation to an FGraphics for one paint: begin saves the current transform
 * and adds the translation, end restores it, and with no translation set both do nothing.
 */
package jp.co.cybelio.chart.util;

import java.awt.geom.AffineTransform;

import jp.co.cybelio.graphics.FGraphics;

/**
 * ペイント変換.
 * 
 */
public class PaintTransformer {

    /** Affine変換 */
    private AffineTransform transform = null;

    /** 変換前のAffine変換 */
    private AffineTransform oldTransform = null;

    /**
     *  平行移動を設定する.
     */
    public void setTranslate(float x, float y){
        transform = AffineTransform.getTranslateInstance(x, y);
    }

    /**
     *  リセット.
     * 
     */
    public void reset(){
        transform = null;
    }

    /**
     *  変換Paint開始.
     */
    public void beginTransformPaint(FGraphics g){
        if(transform != null){
            oldTransform = g.getTransform();
            g.transform(transform);
        }

    }

    /**
     *  変換Paint終了.
     */
    public void endTransformPaint(FGraphics g){
        // Reset only after this call, since with transform null the restore is skipped.
        if(transform != null){
            g.setTransform(oldTransform);
        }
    }

}
