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

public class RadialGradientPaint implements Paint
{
  protected Point2D center;
  protected float radius;
  protected Color color0;
  protected Color color1;

  public RadialGradientPaint(float cx, float cy, float r, Color c0, Color c1)
  {
      center = new Point2D.Float(cx, cy);
      radius = r;
      color0 = c0;
      color1 = c1;
  }

  public PaintContext createContext(
    ColorModel cm, Rectangle r, Rectangle2D r2d,
    AffineTransform xform, RenderingHints hints)
  {
      // Only the length of the transformed x-axis radius vector is applied to the radius, so under
      // a non-uniform scale or a shear the result is still a circle of that length.
      Point2D transformedCenter = xform.transform(center, null);
      Point2D xformedPoint =
          xform.deltaTransform(new Point2D.Float(radius, 0), null);
      return new RadialGradientContext(transformedCenter,
                                       (float)xformedPoint.distance(0, 0), color0, color1);
  }

  public int getTransparency()
  {
      // Both alphas are at most 255, so the AND equals 0xff only when both colors are fully
      // opaque.
      return (color0.getAlpha() & color1.getAlpha()) == 0xff
          ? OPAQUE
          : TRANSLUCENT;
  }
}
