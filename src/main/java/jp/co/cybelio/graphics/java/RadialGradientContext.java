/*
 * Fills raster tiles for a circular gradient. The constructor stores color0's channels and their
 * differences to color1 once. fillRaster then blends each pixel by its distance from center
 * divided by radius, in the default ARGB colour model.
 */
package jp.co.cybelio.graphics.java;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

public class RadialGradientContext extends AbstractCacheGradientContext
{
    protected Point2D center;
    protected float radius;
    protected Color color0;
    protected Color color1;
    private float radius_inv;
    private int red0;
    private int green0;
    private int blue0;
    private int alpha0;
    private int red_diff;
    private int green_diff;
    private int blue_diff;
    private int alpha_diff;

    public RadialGradientContext(
        Point2D center, float radius, Color color0, Color color1)
    {
        this.center = center;
        this.radius = radius;
        this.color0 = color0;
        this.color1 = color1;
        this.radius_inv = 1f / radius;
        red0 = color0.getRed();
        green0 = color0.getGreen();
        blue0 = color0.getBlue();
        alpha0 = color0.getAlpha();
        red_diff = color1.getRed() - red0;
        green_diff = color1.getGreen() - green0;
        blue_diff = color1.getBlue() - blue0;
        alpha_diff = color1.getAlpha() - alpha0;
    }

    public ColorModel getColorModel()
    {
        return ColorModel.getRGBdefault();
    }

    @Override
    public void fillRaster(WritableRaster raster,
                           int x, int y, int width, int height)
    {
        int[] pixels = new int[width * height * 4];
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                // x+i, y+j is the pixel's device position while the raster is written from its own
                // origin; the clamp gives every pixel beyond radius exactly color1.
                float ratio = (float)center.distance(x+i, y+j) * radius_inv;
                if (ratio > 1) {
                    ratio = 1;
                }
                int index = (j * width + i) * 4;
                // Adding 0.5 rounds to nearest: halfway from red 0 to 255 gives 127.5+0.5, stored
                // as 128. Each pixel takes four samples, in red, green, blue, alpha order.
                pixels[index++] = (int)(red0 + ratio * red_diff + 0.5f);
                pixels[index++] = (int)(green0 + ratio * green_diff + 0.5f);
                pixels[index++] = (int)(blue0 + ratio * blue_diff + 0.5f);
                pixels[index  ] = (int)(alpha0 + ratio * alpha_diff + 0.5f);
            }
        }
        raster.setPixels(0, 0, width, height, pixels);
    }
}
