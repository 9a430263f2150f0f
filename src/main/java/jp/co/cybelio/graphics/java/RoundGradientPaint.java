/*
 * Paint that gives Java2D a new RoundGradientContext for each rendering, after moving the integer
 * centre through the current transform; the radius is passed on unscaled.
 */
package jp.co.cybelio.graphics.java;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * 円形に滲んでいく様なグラデーションを実現するためのクラスです。<BR>
 * 中心点、その半径、中央の色、周りの色を指定して生成します。メソッドの使用
 * 方法は RoundGradientContext クラスと同じです。<BR>
 * @version $Revision: 8.0 $
 */
public class RoundGradientPaint implements Paint
{
/** Code Versioning String */
    public static final String cvsid =
        "$Revision: 8.0 $";

    protected Point2D mPoint;
    protected double mRadius;
    protected Color mPointColor;
    protected Color mBackgroundColor;

    /**
     * 点の座標，色，テーブルの色を指定して，グラデーションを生成します．
     * @param x 点のx座標
     * @param y 点のy座標
     * @param radius 半径
     * @param pointColor 点の色
     * @param background テーブルの色
     */
    public RoundGradientPaint(
        double x, double y, double radius,
        Color pointColor, Color background )
    {
        // Zero and negative radii are rejected before any field is set.
        if (radius <= 0) {
            throw new IllegalArgumentException("Radius should be positive.");
        }
        int px = (int) x;
        int py = (int) y;
        int pr = (int) radius;
        // A radius between 0 and 1 truncates to 0 and is raised to 1, so 0.4 becomes 1; the centre
        // is truncated toward zero too.
        if (pr == 0) pr = 1;
        this.mPoint = new Point2D.Double(px, py);
        this.mPointColor = pointColor;
        this.mRadius = pr;
        this.mBackgroundColor = background;
    }

    public PaintContext createContext(
        ColorModel cm, Rectangle r, Rectangle2D r2d,
        AffineTransform xform, RenderingHints hints)
    {
        Point2D transformedPoint = xform.transform(mPoint, null);
        return
            new RoundGradientContext
            (transformedPoint, mPointColor, mRadius, mBackgroundColor);
    }

    public int getTransparency()
    {
        // ANDing the two alphas gives 0xff only when both are 255, so translucency in either
        // colour reports TRANSLUCENT.
        return
            (mPointColor.getAlpha() & mBackgroundColor.getAlpha()) == 0xff
            ? OPAQUE
            : TRANSLUCENT;
    }
}
