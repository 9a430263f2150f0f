/*
 * Computes a centre-to-edge colour blend in double precision. The constructor caches pointColor's
 * channels and their differences to backgroundColor. fillRaster scales each device pixel's
 * distance from mPoint by 1/maxRadius, caps it at 1 and applies that fraction of each difference.
 */
package jp.co.cybelio.graphics.java;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

/**
 * 円形に滲んでいく様なグラデーションを実現するためのクラスです。<BR>
 * 中心点、中央の色、その半径、周りの色を指定して生成します。<BR>
 * @version $Revision: 8.1 $
 */
public class RoundGradientContext extends AbstractCacheGradientContext
{
/** Code Versioning String */
    public static final String cvsid =
        "$Revision: 8.1 $";

    protected Point2D mPoint;
    private int blue_base;
    private int red_base;
    private int green_base;
    private int alpha_base;
    private int blue_diff;
    private int red_diff;
    private int green_diff;
    private int alpha_diff;
    private double radius_inv;

    public RoundGradientContext(
        Point2D mPoint, Color pointColor, double maxRadius,
        Color backgroundColor)
    {
        this.mPoint = mPoint;
        red_base     = pointColor.getRed();
        green_base   = pointColor.getGreen();
        blue_base    = pointColor.getBlue();
        alpha_base   = pointColor.getAlpha();
        red_diff     = backgroundColor.getRed()    - red_base;
        green_diff   = backgroundColor.getGreen()  - green_base;
        blue_diff    = backgroundColor.getBlue()   - blue_base;
        alpha_diff   = backgroundColor.getAlpha()  - alpha_base;
        radius_inv = 1.0 / maxRadius;
    }

    public ColorModel getColorModel()
    {
        return ColorModel.getRGBdefault();
    }

    @Override
    public void fillRaster(
        WritableRaster raster, int x, int y, int width, int height)
    {
        int[] pixels = new int[width * height * 4];
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                // The cap means every pixel at or beyond maxRadius from mPoint gets
                // backgroundColor exactly.
                double ratio = (double)mPoint.distance(x+i, y+j) * radius_inv;
                if (ratio > 1) {
                    ratio = 1.0;
                }
                int index = (j * width + i) * 4;
                // No 0.5 is added, so results truncate: halfway from red 0 to 255 gives 127.5,
                // stored as 127. Samples go four per pixel in red, green, blue, alpha order, the
                // band order of the default RGB model.
                pixels[index++] = (int)(red_base + ratio * red_diff);
                pixels[index++] = (int)(green_base + ratio * green_diff);
                pixels[index++] = (int)(blue_base + ratio * blue_diff);
                pixels[index  ] = (int)(alpha_base + ratio * alpha_diff);
            }
        }
        raster.setPixels(0, 0, width, height, pixels);
    }
}
