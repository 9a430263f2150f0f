/*
 * Contract for tiling patterns: the values that make up a pattern dictionary, a lookup for reusing
 * earlier patterns, flags telling line tiling from image tiling, and the PDF stream text.
 */
package jp.co.cybelio.graphics.pdfps;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * Tiling Patternインタースフェース
 */
public interface TilingPatternIF{

    public static final String cvsid = "$Revision: 8.0 $";

    public int getIndex();

    public int getPaintType();

    public int getTilingType();

    public Rectangle2D.Double getBBox();

    public double getXStep();

    public double getYStep();

    public AffineTransform getMatrix();

    public int getRecycleIdx(Vector s);

    public boolean isLineTiling();

    public boolean isImageTiling();

    /**
     * PDFへの出力
     */
    public String writeStream4PDF();


}
