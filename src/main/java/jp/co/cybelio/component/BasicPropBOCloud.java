/*
 * Holds the position, colours and stroke settings of a blow-out cloud shape. The shape is a lobed
 * cloud filling the box (x1,y1)–(x2,y2) plus three ellipses that step from the tail point (x,y)
 * toward the box centre. toGeneralPath builds the cloud outline in unit coordinates once through
 * initCloudPath, then scales a copy into the box on every call and adds the ellipses. The edit
 * methods translate and magnify move every stored point together. Most formula-facing underscore
 * setters first build the path of the resulting shape (current or cloned) and check its bounds
 * with checker, then change fields and set bFormulaChanged.
 */
package jp.co.cybelio.component;

import java.awt.geom.AffineTransform;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.graphics.Geometry;
import jp.co.cybelio.vfreport.FormInfo;

/**
 * The basic properties for the blow out cloud shape.
 */
public class BasicPropBOCloud
    extends AbstractBasicProperties implements Serializable {

  private static final long serialVersionUID = -6143059207176144118L;

  /** SCCS ID. */
  public static final String cvsid = "$Revision: 8.1 $";

  /** Name/tag. */
  public String name;
  /** StartX of shape(pt). */
  public double  x1;
  /** StartY of shape(pt). */
  public double  y1;
  /** EndX of shape(pt). */
  public double  x2;
  /** EndY of shape(pt). */
  public double  y2;
  /** X of the tail point(pt). */
  public double  x;
  /** Y of the tail point(pt). */
  public double  y;
  /** Text position X relative to x1(pt). */
  public double  textX;
  /** Text position Y relative to y1(pt). */
  public double  textY;
  /** Line weight(pt). */
  public int     lineWidth;
  /** Line dot style. */
  public int     lineWidthDot;
  /** Line color expressed by each RGB. */
  public String  curveColor;
  /** true if interior is transparent. */
  public boolean transparency;
  /** Interior color expressed by each RGB. */
  public String  interiorBgColor;

  /** Local cache of the cloud outline in unit coordinates. */
  private GeneralPath cloudPath = null;

  /**
   * Constructor.
   */
  public BasicPropBOCloud() {
    super();
    enableAttrFormula = true;

    // With all corners at zero, width and height are zero, so toGeneralPath returns an empty path
    // until initialize, the setters or setSpecificItem give the box a size.
    name          = "";
    x1            = 0;
    y1            = 0;
    x2            = 0;
    y2            = 0;
    x             = 0;
    y             = 0;
    textX         = 0;
    textY         = 0;
    lineWidth     = 0;
    lineWidthDot  = 1;
    curveColor    = "0,0,0";
    // Starting transparent makes getFillingType return 0 until _fill_color turns the fill on.
    transparency  = true;
    interiorBgColor = "255,255,255";

    // translate, magnify and copyProperties keep this sub-property set in step through the
    // inherited *SubProperties helpers.
    subProperties = new XmlProperties();
  }

  /**
   * Copy properties from specified BasicPropBOCloud.
   * @param properties
   */
  public void copyProperties(AbstractBasicProperties properties) {
    // The cast throws ClassCastException when properties is any other subclass, so callers must
    // pass a BasicPropBOCloud.
    BasicPropBOCloud org = (BasicPropBOCloud) properties;

    // new String throws NullPointerException if org.name is null; the colour strings are
    // immutable, so sharing the references is enough. cloudPath is left as it is, because it is in
    // unit coordinates and does not depend on any field copied here.
    name          = new String(org.name);
    x1            = org.x1;
    y1            = org.y1;
    x2            = org.x2;
    y2            = org.y2;
    x             = org.x;
    y             = org.y;
    textX         = org.textX;
    textY         = org.textY;
    lineWidth     = org.lineWidth;
    lineWidthDot  = org.lineWidthDot;
    curveColor    = org.curveColor;
    transparency  = org.transparency;
    interiorBgColor = org.interiorBgColor;

    // Sub-properties are copied after the plain fields, so the whole copy is complete only once
    // this returns.
    copySubProperties(org);
  }

  public void initializeOtherItems() {
  }

  /**
   * Translate the shape by specified vector.
   * @param dx horizontal move(pt).
   * @param dy vertical move(pt).
   */
  public void translate(double dx, double dy) {
    // textX and textY are offsets from x1,y1, so they are not shifted; the text follows the start
    // corner automatically.
    x1 += dx;
    y1 += dy;
    x2 += dx;
    y2 += dy;
    x  += dx;
    y  += dy;

    translateSubProperties(dx, dy);
  }

  /**
   * Magnify the overall shape.
   * @param mx2 mx2 starting point to magnify.
   * @param my2 my2 starting point to magnify.
   * @param horzFigMag Each horizontal figure magnification (0-1.0, can exceed
   *                   1.0).
   * @param vertFigMag Each vertical figure magnification(0-1.0, can exceed 1.0).
   */
  public void magnify(double mx2, double my2, double horzFigMag,
                      double vertFigMag) {
    // A zero factor would collapse the shape to a line or a point, so it returns with nothing
    // changed; negative factors are not rejected and mirror the points about (mx2,my2).
    if (horzFigMag == 0 || vertFigMag == 0)
      return;

    // Each point is scaled about (mx2,my2): for example x1=100, mx2=50 and factor 2 give
    // (100-50)*2+50 = 150.
    x1 = (x1 - mx2) * horzFigMag + mx2;
    y1 = (y1 - my2) * vertFigMag + my2;
    x2 = (x2 - mx2) * horzFigMag + mx2;
    y2 = (y2 - my2) * vertFigMag + my2;
    x  = (x  - mx2) * horzFigMag + mx2;
    y  = (y  - my2) * vertFigMag + my2;

    // The text offsets are relative to x1,y1, so they are scaled without the origin shift; this
    // keeps the text at the same relative place inside the scaled box.
    textX *= horzFigMag;
    textY *= vertFigMag;

    magnifySubProperties(mx2, my2, horzFigMag, vertFigMag);
  }

  public String getName() {
    // Returns the fixed type tag, not the name field; getXmlName returns that field.
    return "BOCloud";
  }

  public int getFillingType() {
    // 2: opaque fill, 0: no fill
    return (!transparency)
           ? 2
           : 0;
  }

  /**
   * Get component label.
   * @return component label.
   */
  public String toString() {
    return "Blow out cloud";
  }

  /**
   * Return <code>true</code> if text object.
   * @return <code>true</code> if text object.
   */
  public boolean isTextComponent() {
/*
****
是判斷此物件是否是文字物件.
****
*/
    return false;
  }

  /**
   * Return <code>true</code> if image/chart object.
   * @return <code>true</code> if image/chart object.
   */
  public boolean isImageComponent() {
    return false;
  }

  /**
   * Return <code>true</code> if graphic object.
   * @return <code>true</code> if graphic object.
   */
  public boolean isGraphicComponent() {
/*
****
是判斷此物件是否是圖像物件.
****
*/
    return true;
  }

  public boolean isRotated() {
    return false;
  }

  public void initialize(double startX, double startY,
                         double width, double height) {
    // Worked example: startX=0, startY=0, width=120, height=90 gives x1=30, y1=0, x2=120, y2=60.
    // The cloud takes the right three quarters of the width and the top two thirds of the height.
    this.x1 = startX + width / 4;
    this.y1 = startY;
    this.x2 = startX + width;
    this.y2 = startY + height * 2 / 3;

    // When text, (x2 - x1) / 4 is appropriate.
    textX = (x2 - x1) / 4;
    // Continuing the example, textX = 90/4 = 22.5 and textY = 60/3 = 20, both offsets from x1,y1.
    textY = (y2 - y1) / 3;

    // Assume that (x, y) is situated at the left edge of thought bubble.
    this.x = startX;
    // The tail lands at the bottom-left corner of the given area, (0,90) in the example, outside
    // the cloud box.
    this.y = startY + height;
  }

  public double getTextX() {
    // Converts the stored offset into an absolute position; getTextY does the same from y1.
    return x1 + textX;
  }

  public double getTextY() {
    return y1 + textY;
  }

  /**
   * Convert the object into a GeneralPath composing the object and return it.
   * @return The GeneralPath composing the object.
   */
  public GeneralPath toGeneralPath() {
    GeneralPath gen = new GeneralPath();
    // The outline is built at most once per object and then reused. Because it is in unit
    // coordinates, moving or resizing never needs a rebuild. The dimension type is read only at
    // that first build.
    if (cloudPath == null) {
      initCloudPath();
    }

    double width = x2 - x1;
    double height = y2 - y1;
    double centerX = (x1 + x2) / 2;
    double centerY = (y1 + y2) / 2;
    // A zero width or height returns an empty path with no ellipses; this also avoids dividing by
    // zero in the lines below.
    if (width == 0 || height == 0) {
      return gen;
    }
    // Maps a unit point (u,v) to (x1 + u*width, y1 + v*height), stretching the 0..1 outline over
    // the box.
    AffineTransform af = new AffineTransform(width, 0, 0, height, x1, y1);
    // The cached outline is appended into gen and only gen is transformed, so cloudPath keeps its
    // unit coordinates for later calls.
    gen.append(cloudPath, false);
    gen.transform(af);


    // dist measures the centre-to-tail offset in box units. For a 100x50 box at the origin with
    // the tail at (0,75): (50/100, -50/50) = (0.5,-1), dist ≈ 1.118, sub_r ≈ 0.447. The factor (1
    // - sub_r) shortens the tail-to-centre line so that the ellipses stop short of the centre.
    double dist = Point2D.Double.distance((centerX - x) / width, (centerY - y) / height, 0, 0);
    double sub_r = 0.5 / dist;

    // three small bubbles leading from the tail point toward the cloud
    Point2D.Double center[] = new Point2D.Double[3];
    Point2D.Double radius[] = new Point2D.Double[3];
    for(int i = 0; i < 3; i++) {
      center[i] = new Point2D.Double();
      radius[i] = new Point2D.Double();
    }

    // Ellipse 0 sits on the tail point; 1 and 2 sit at 30% and 70% of the shortened line. In the
    // example, center[1].x = 0 + 50*(1-0.447)*0.3 ≈ 8.3.
    center[0].x = x;
    center[0].y = y;
    center[1].x = x + (centerX - x) * (1. - sub_r) * 0.3;
    center[1].y = y + (centerY - y) * (1. - sub_r) * 0.3;
    center[2].x = x + (centerX - x) * (1. - sub_r) * 0.7;
    center[2].y = y + (centerY - y) * (1. - sub_r) * 0.7;

    // Sizes grow from tail to cloud. The first size is 10% of the width, capped at 80pt, with its
    // height scaled by the box aspect ratio. In the 100x50 example the sizes are 10x5, then
    // 12.5x6.25 (the average), then 15x7.5.
    double sub_width = Math.min(80, width * 0.1);
    radius[0].x = sub_width;
    radius[0].y = sub_width * height / width;
    radius[2].x = width * 0.15;
    radius[2].y = height * 0.15;
    radius[1].x = (radius[0].x + radius[2].x) / 2;
    radius[1].y = (radius[0].y + radius[2].y) / 2;

    for(int i = 0; i < 3; i++) {
      // Each corner is the centre minus half the stored value, so the radius entries are used as
      // the full ellipse width and height.
      Ellipse2D.Double bubble = new Ellipse2D.Double(center[i].x - radius[i].x / 2, center[i].y - radius[i].y / 2, radius[i].x, radius[i].y);
      gen.append(bubble, false);
    }

    return gen;
  }

  /**
   * Builds the cloud outline in unit coordinates; for dimension type 2 the
   * outline is normalized to its extremes.
   */
  private void initCloudPath() {
    // Even-odd winding is used for the outline, and 200 is only the initial capacity of the path.
    cloudPath = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 200);
    cloudPath.reset();

    CubicCurve2D.Double curve = new CubicCurve2D.Double();
    CubicCurve2D.Double sub_curve;
    Point2D.Double p;
    // Type 1 selects one set of control points. Every other value selects the second set, but only
    // type 2 also measures extremes and renormalises at the end.
    int dimType = printDriver.getBOCloudDimensionType();
    double max1 = 0, max2 = 0, min1 = 0, min2 = 0;

    if (dimType == 1) {
      curve.setCurve(0.25, 0.18, 0.08, 0.08, 0,    0.25, 0.10, 0.45);
    } else {
      curve.setCurve(0.25, 0.15, 0.08, 0.05, 0,    0.25, 0.10, 0.45);
    }
    // The path opens with this piece, and append with false starts a new subpath at its first
    // point.
    sub_curve = Geometry.getSubCubicCurve(curve, 0.1, 0);
    cloudPath.append(sub_curve, false);
    // _s is the start point of the whole outline; the closing curve at the end returns to it.
    Point2D.Double _s  = (Point2D.Double)sub_curve.getP1();

    // append with true turns the appended shape's initial moveTo into a lineTo, so every piece is
    // joined to the end of the previous one.
    cloudPath.append(curve, true);

    sub_curve = Geometry.getSubCubicCurve(curve, 1, 0.9);
    cloudPath.append(sub_curve, true);

    // Each new lobe begins at the end of the previous lobe's tail piece. Its first control point
    // is offset from that start to set the direction in which the lobe leaves.
    p = (Point2D.Double)sub_curve.getP2();
    if (dimType == 1) {
      curve.setCurve(p.x,  p.y,
                     p.x - 0.10, p.y + 0.09, -0.02,  0.70, 0.12,  0.75);
    } else {
      curve.setCurve(p.x,  p.y,
                     p.x - 0.10, p.y + 0.09,  0.00,  0.70, 0.12,  0.75);
    }
    // The lobe's tail piece is taken before the lobe is appended and added after it, so the next
    // lobe starts where that piece ends.
    sub_curve = Geometry.getSubCubicCurve(curve, 1, 0.9);
    cloudPath.append(curve, true);
    if (dimType == 2) {
      // For type 2 this records min1, the smallest x found at a turning point of this left-side
      // lobe. Together with max1, min2 and max2 it gives the box used for renormalising.
      min1 = getMinMaxPoint(curve, true, false);
    }

    cloudPath.append(sub_curve, true);

    p = (Point2D.Double)sub_curve.getP2();
    if (dimType == 1) {
      curve.setCurve(p.x,  p.y,
                     p.x - 0.00, p.y + 0.25,  0.25,  0.95, 0.35,  0.83);
    } else {
      curve.setCurve(p.x,  p.y,
                     p.x - 0.00, p.y + 0.25,  0.25,  1.00, 0.35,  0.85);
    }
    CubicCurve2D.Double sub_curve2 = Geometry.getSubCubicCurve(curve, 1, 0.9);
    cloudPath.append(curve, true);

    cloudPath.append(sub_curve2, true);
    p = (Point2D.Double)sub_curve2.getP2();
    if (dimType == 1) {
      curve.setCurve(p.x,  p.y,
                     p.x + 0.07, p.y + 0.21,  0.58,  1.00, 0.63,  0.83);
    } else {
      curve.setCurve(p.x,  p.y,
                     p.x + 0.07, p.y + 0.23,  0.58,  1.10, 0.63,  0.90);
    }
    cloudPath.append(curve, true);
    if (dimType == 2) {
      // max2 is the largest y at a turning point of this lower lobe.
      max2 = getMinMaxPoint(curve, false, true);
    }

    // Unlike the other lobes, this one starts at the previous curve's own end point. Both
    // dimension types use the same control points here.
    p = (Point2D.Double)curve.getP2();
    if (dimType == 1) {
      curve.setCurve(p.x,  p.y,
                     p.x + 0.22, p.y + 0.25,  1.03,  0.73, 0.85,  0.6);
    } else {
      curve.setCurve(p.x,  p.y,
                     p.x + 0.22, p.y + 0.25,  1.03,  0.73, 0.85,  0.6);
    }
    sub_curve2 = Geometry.getSubCubicCurve(curve, 0, -0.05);
    cloudPath.append(sub_curve2, true);

    sub_curve = Geometry.getSubCubicCurve(curve, -0.05, 1);
    cloudPath.append(curve, true);

    sub_curve2 = Geometry.getSubCubicCurve(curve, 1, 0.85);
    cloudPath.append(sub_curve2, true);
    p = (Point2D.Double)sub_curve2.getP2();
    if (dimType == 1) {
      curve.setCurve(p.x,  p.y,
                     p.x + 0.12, p.y - 0.10,  1.01,  0.40, 0.91,  0.30);
    } else {
      curve.setCurve(p.x,  p.y,
                     p.x + 0.10, p.y - 0.10,  1.00,  0.40, 0.90,  0.30);
    }
    sub_curve2 = Geometry.getSubCubicCurve(curve, 1, 0.9);
    cloudPath.append(curve, true);
    if (dimType == 2) {
      // max1 is the largest x at a turning point of this right-side lobe.
      max1 = getMinMaxPoint(curve, true, true);
    }
    cloudPath.append(sub_curve2, true);

    p = (Point2D.Double)sub_curve2.getP2();
    if (dimType == 1) {
      curve.setCurve(p.x,  p.y,
                     p.x + 0.05, p.y - 0.20,  0.80,  0.00, 0.70,  0.22);
    } else {
      curve.setCurve(p.x,  p.y,
                     p.x + 0.05, p.y - 0.20,  0.80, -0.05, 0.70,  0.17);
    }

    sub_curve2 = Geometry.getSubCubicCurve(curve, 1, 0.9);
    cloudPath.append(curve, true);
    cloudPath.append(sub_curve2, true);

    p = (Point2D.Double)sub_curve2.getP2();
    if (dimType == 1) {
      curve.setCurve(p.x,  p.y,
                     p.x - 0.03, p.y - 0.15,  0.55, -0.10, 0.45,  0.20);
    } else {
      curve.setCurve(p.x,  p.y,
                     p.x - 0.03, p.y - 0.15,  0.55, -0.20, 0.45,  0.15);
    }
    sub_curve2 = Geometry.getSubCubicCurve(curve, 1, 0.9);
    cloudPath.append(curve, true);

    if (dimType == 2) {
      // min2 is the smallest y at a turning point of this top lobe.
      min2 = getMinMaxPoint(curve, false, false);
    }

    cloudPath.append(sub_curve2, true);
    p = (Point2D.Double)sub_curve2.getP2();


    // close the outline back to its starting point
    if (dimType == 1) {
      // The control points lie 0.17 (type 1) or 0.18 below p and _s in y, so the closing arc
      // bulges toward smaller y before it ends exactly at _s.
      cloudPath.curveTo((float)p.x - 0.10F, (float)p.y - 0.17F,
                        (float)_s.x + 0.05F, (float)_s.y - 0.17F,
                        (float)_s.x,         (float)_s.y+ 0.0F);
    } else {
      cloudPath.curveTo((float)p.x - 0.10F, (float)p.y - 0.18F,
                        (float)_s.x + 0.05F, (float)_s.y - 0.18F,
                        (float)_s.x,         (float)_s.y + 0.0F);
    }
    
    if (dimType == 2) {
      // Maps x to (x - min1)/_w and y to (y - min2)/_h, so the measured extremes land on 0 and 1.
      // For example, min1=-0.02 and max1=1.02 give _w=1.04, sending -0.02 to 0 and 1.02 to 1. Each
      // of the four measured curves needs a turning point inside [0,1]; otherwise a NaN extreme
      // carries into the transform.
      double _w = max1 - min1;
      double _h = max2 - min2;
      AffineTransform nf = new AffineTransform(1. / _w, 0, 0, 1. / _h, -min1 / _w, -min2 / _h);
      cloudPath.transform(nf);
    }

  }
  /**
   * Passes either the four x or the four y coordinates of the curve to getFlatPoint. The max flag
   * only selects which derivative root is tried first.
   */
  private static double getMinMaxPoint(CubicCurve2D.Double bezier, boolean xAxis, boolean max) {
    double p;
    if (xAxis) {
      p = getFlatPoint(bezier.getX1(), bezier.getCtrlX1(), bezier.getCtrlX2(), bezier.getX2(), max);
    } else {
      p = getFlatPoint(bezier.getY1(), bezier.getCtrlY1(), bezier.getCtrlY2(), bezier.getY2(), max);
    }
    return p;
  }

  /**
   * Returns the curve value at a point where the derivative of the cubic
   * Bezier is zero within [0, 1], or NaN if there is none.
   */
  private static double getFlatPoint(double start, double ctrl_s, double ctrl_e, double end, boolean multiple) {
    double ret = Double.NaN;
    double t = Double.NaN;
    // These are the power-basis coefficients of the Bezier, B(t) = a t³ + b t² + c t + d, found by
    // expanding the Bernstein form.
    double a = -start + 3 * ctrl_s - 3 * ctrl_e + end;
    double b = 3 * start - 6 * ctrl_s + 3 * ctrl_e;
    double c = -3 * start + 3 * ctrl_s;
    double d = start;
    if (a != 0) {
      double a3 = 3 * a;
      // The derivative 3a t² + 2b t + c vanishes at t = (-b ± √(b² - 3ac)) / (3a). q is that
      // discriminant, and a negative q means there is no real turning point, leaving t as NaN.
      double q = (b * b - a3 * c);
      if (q >= 0) {
        double bb = -b / a3;
        double m = Math.sqrt(q) / a3;
        // The preferred root is tried first. If it falls outside [0,1], the other root is taken,
        // and that fallback is tested only by the range check below. When a is negative, m is
        // negative, so +m gives the smaller t.
        if (multiple) {
          t = bb + m;
        } else {
          t = bb - m;
        }
        if (t < 0 || t > 1) {
          if (multiple) {
            t = bb - m;
          } else {
            t = bb + m;
          }
        }
      }
    } else if (b != 0) {
      // With a zero cubic term the derivative is linear, 2b t + c, and this is its single root.
      // When both a and b are zero, t stays NaN.
      t = -c / (2 * b);
    }
    if (t >= 0 && t <= 1) {
      // Evaluates the polynomial by Horner's rule. For example, start=0, controls 1 and 1, end=0
      // give a=0, b=-3, c=3, so t=0.5 and the value is ((0-3)*0.5+3)*0.5 = 0.75.
      ret = ((t * a + b) * t + c ) * t + d;
    }
    return ret;
  }

  protected boolean setSpecificItem(String name, String value)
      throws IllegalAccessException {
    // The superclass handles its names first; the names here are tried only when it returns false.
    // The tail point, text offsets and transparency are not matched here, so those names return
    // false unless the superclass accepted them.
    boolean ret = super.setSpecificItem(name, value);
    if (!ret) {
      if ("name".equals(name)) {
        this.name =  value;
        ret = true;
      } else if ("curveColor".equals(name)) {
        // Colour and dot-style changes record a flag bit through setFlag, while line width and
        // coordinates record none.
        setFlag(2L);
        curveColor = value;
        ret = true;
      } else if ("interiorBgColor".equals(name)) {
        setFlag(294914L);
        interiorBgColor = value;
        ret = true;
      } else if ("lineWidth".equals(name)) {
        // Integer.parseInt and Double.parseDouble throw NumberFormatException on bad text, and it
        // is not caught here.
        lineWidth =  Integer.parseInt(value);
        ret = true;
      } else if ("lineWidthDot".equals(name)) {
        lineWidthDot = Integer.parseInt(value);
        setFlag(4096L);
        ret = true;
      } else if ("x1".equals(name)) {
        x1 = Double.parseDouble(value);
        ret = true;
      } else if ("y1".equals(name)) {
        y1 = Double.parseDouble(value);
        ret = true;
      } else if ("x2".equals(name)) {
        x2 = Double.parseDouble(value);
        ret = true;
      } else if ("y2".equals(name)) {
        y2 = Double.parseDouble(value);
        ret = true;
      }
    }
    return ret;
  }

  public int checkAttrConsistent() {
    // The checks run in order, and a later check runs only while every earlier one returned 0. The
    // first non-zero code is returned.
    int retCode = super.checkAttrConsistent();
    if (retCode == 0) {
      retCode = checkLineConsistent(true, 0, lineWidth);
      if (retCode == 0) {
        // a transparency flag set while the interior is transparent is invalid
        if (isSet(32768L) && transparency)
            retCode = -22;
      }
    }
    return retCode;
  }

  public String getXmlName() {
    return name;
  }

  public void setXmlName(String localName) {
    name = localName;
  }
  //------------------------------------------------------------------------
  // Virtual Element Functions
  //------------------------------------------------------------------------
  public double _end_xval() {
    // Returns the end corner of the box. The tail point is read with _xval and _yval instead.
    return x2;
  }
  public double _end_xval(Object obj) {
    // Any other type raises FormulaException -728, and a null obj fails at obj.getClass() with
    // NullPointerException. The other Object overloads below follow the same rule.
    if (obj instanceof BasicPropBOCloud) {
      return ((BasicPropBOCloud) obj)._end_xval();
    }
    throw new FormulaException(-728,
        "Illegal BOCloud._end_xval object:" +
        obj.getClass().getName());
  }
  public double _end_yval() {
    return y2;
  }
  public double _end_yval(Object obj) {
    if (obj instanceof BasicPropBOCloud) {
      return ((BasicPropBOCloud) obj)._end_yval();
    }
    throw new FormulaException(-728,
        "Illegal BOCloud._end_yval object:" +
        obj.getClass().getName());
  }
  public double _start_xval() {
    return x1;
  }
  public double _start_xval(Object obj) {
    if (obj instanceof BasicPropBOCloud) {
      return ((BasicPropBOCloud) obj)._start_xval();
    }
    throw new FormulaException(-728,
        "Illegal BOCloud._start_xval object:" +
        obj.getClass().getName());
  }
  public double _start_yval() {
    return y1;
  }
  public double _start_yval(Object obj) {
    if (obj instanceof BasicPropBOCloud) {
      return ((BasicPropBOCloud) obj)._start_yval();
    }
    throw new FormulaException(-728,
        "Illegal BOCloud._start_yval object:" +
        obj.getClass().getName());
  }

  public void _move(double dx, double dy) {
    // The bounds include the tail ellipses. All four shifted edges are checked before any field
    // changes, so a rejected move leaves the shape untouched.
    Rectangle2D rect = toGeneralPath().getBounds2D();
    if (!checker.isValidCoord(rect.getMinX() + dx)) {
      throw new FormulaException(-728,
          "Illegal move x:" + Double.toString(dx) + " for left:" +
          Double.toString(rect.getMinX() + dx));
    }
    if (!checker.isValidCoord(rect.getMaxX() + dx)) {
      throw new FormulaException(-728,
          "Illegal move x:" + Double.toString(dx) + " for right:" +
          Double.toString(rect.getMaxX() + dx));
    }
    if (!checker.isValidCoord(rect.getMinY() + dy)) {
      throw new FormulaException(-728,
          "Illegal move y:" + Double.toString(dy) + " for top:" +
          Double.toString(rect.getMinY() + dy));
    }
    if (!checker.isValidCoord(rect.getMaxY() + dy)) {
      throw new FormulaException(-728,
          "Illegal move y:" + Double.toString(dy) + " for bottom:" +
          Double.toString(rect.getMaxY() + dy));
    }
    // The zero move is tested only after validation, so a shape whose edges are already invalid
    // throws even for (0,0).
    if (dx == 0 && dy == 0) {
      return;
    }

    translate(dx, dy);
    bFormulaChanged = true;
  }

  public void _pos(double _x, double _y) {
    // Places the tail point at (_x,_y) and translates the whole shape by the difference. For
    // example, x=10 and _x=25 give dx=15, so x1 and x2 also gain 15.
    if (_x == x && _y == y) {
      return;
    }
    double dx = _x - x;
    double dy = _y - y;
    Rectangle2D rect = toGeneralPath().getBounds2D();
    if (!checker.isValidCoord(rect.getMinX() + dx)) {
      throw new FormulaException(-728,
          "Illegal pos x:" + Double.toString(_x) + " for left:" +
          Double.toString(rect.getMinX() + dx));
    }
    if (!checker.isValidCoord(rect.getMaxX() + dx)) {
      throw new FormulaException(-728,
          "Illegal pos x:" + Double.toString(_x) + " for right:" +
          Double.toString(rect.getMaxX() + dx));
    }
    if (!checker.isValidCoord(rect.getMinY() + dy)) {
      throw new FormulaException(-728,
          "Illegal pos y:" + Double.toString(_y) + " for top:" +
          Double.toString(rect.getMinY() + dy));
    }
    if (!checker.isValidCoord(rect.getMaxY() + dy)) {
      throw new FormulaException(-728,
          "Illegal pos y:" + Double.toString(_y) + " for bottom:" +
          Double.toString(rect.getMaxY() + dy));
    }

    translate(dx, dy);
    bFormulaChanged = true;
  }

  public void _scale(double newFigWidth, double newFigHeight) {
    if (!checker.isValidFigScale(newFigWidth, !frmCompatible)) {
      throw new FormulaException(-728,
          "Illegal horz scale:" + Double.toString(newFigWidth));
    }
    if (!checker.isValidFigScale(newFigHeight, !frmCompatible)) {
      throw new FormulaException(-728,
          "Illegal vert scale:" + Double.toString(newFigHeight));
    }
    // A clone is magnified first, so an out-of-range result throws before this object changes.
    AbstractBasicProperties prop = getClone(false);
    // Scaling is about the start corner, so x1,y1 stay fixed. For example, x1=100, x2=200, tail
    // x=50 and factor 2 give x2=300 and x=0.
    prop.magnify(x1, y1, newFigWidth, newFigHeight);
    Rectangle2D rect = prop.toGeneralPath().getBounds2D();
    if (!checker.isValidCoord(rect.getMinX())) {
      throw new FormulaException(-728,
          "Illegal scale horz:" + Double.toString(newFigWidth) +
          " for x:" + Double.toString(rect.getMinX()));
    }
    if (!checker.isValidCoord(rect.getMinY())) {
      throw new FormulaException(-728,
          "Illegal scale vert:" + Double.toString(newFigHeight) +
          " for y:" + Double.toString(rect.getMinY()));
    }
    if (!checker.isValidCoord(rect.getMaxX())) {
      throw new FormulaException(-728,
          "Illegal scale horz:" + Double.toString(newFigWidth) +
          " for x:" + Double.toString(rect.getMaxX()));
    }
    if (!checker.isValidCoord(rect.getMaxY())) {
      throw new FormulaException(-728,
          "Illegal scale vert:" + Double.toString(newFigHeight) +
          " for y:" + Double.toString(rect.getMaxY()));
    }

    // The 1.0/1.0 check comes after validation, so an identity scale still throws when the current
    // bounds are invalid.
    if (newFigWidth == 1.0 && newFigHeight == 1.0) {
      return;
    }

    magnify(x1, y1, newFigWidth, newFigHeight);
    bFormulaChanged = true;
  }

  public void _end_pos(double _x, double _y) {
    if (_x == x2 && _y == y2) {
      return;
    }
    // x1 < x2 must hold
    if (!(x1 < _x && y1 < _y)) {
      throw new FormulaException(-742,
                                 "Illegal change Shape: [end_pos] "
                                 + "to Invalid data.");
    }

    BasicPropBOCloud tmpProp = (BasicPropBOCloud) getClone(false);
    tmpProp.x2 = _x;
    tmpProp.y2 = _y;
    Rectangle2D rect = tmpProp.toGeneralPath().getBounds2D();
    if (!checker.isValidCoord(rect.getMinX())) {
      throw new FormulaException(-728,
          "Illegal end_pos x:" + Double.toString(_x) +
          " for left:" + Double.toString(rect.getMinX()));
    }
    if (!checker.isValidCoord(rect.getMinY())) {
      throw new FormulaException(-728,
          "Illegal end_pos y:" + Double.toString(_y) +
          " for top:" + Double.toString(rect.getMinY()));
    }
    if (!checker.isValidCoord(rect.getMaxX())) {
      throw new FormulaException(-728,
          "Illegal end_pos x:" + Double.toString(_x) +
          " for right:" + Double.toString(rect.getMaxX()));
    }
    if (!checker.isValidCoord(rect.getMaxY())) {
      throw new FormulaException(-728,
          "Illegal end_pos y:" + Double.toString(_y) +
          " for bottom:" + Double.toString(rect.getMaxY()));
    }

    // Only the end corner changes, so the box centre shifts and the tail ellipses re-aim toward
    // the new centre on the next toGeneralPath.
    x2 = _x;
    y2 = _y;
    bFormulaChanged = true;

  }

  public void _start_pos(double _x, double _y) {
    if (_x == x1 && _y == y1) {
      return;
    }
    // x1 < x2 must hold
    if (!(_x < x2 && _y < y2)) {
      throw new FormulaException(-742,
                                 "Illegal change Shape: [start_pos] "
                                 + "to Invalid data.");
    }

    BasicPropBOCloud tmpProp = (BasicPropBOCloud) getClone(false);
    tmpProp.x1 = _x;
    tmpProp.y1 = _y;
    Rectangle2D rect = tmpProp.toGeneralPath().getBounds2D();
    if (!checker.isValidCoord(rect.getMinX())) {
      throw new FormulaException(-728,
          "Illegal start_pos x:" + Double.toString(_x) +
          " for left:" + Double.toString(rect.getMinX()));
    }
    if (!checker.isValidCoord(rect.getMinY())) {
      throw new FormulaException(-728,
          "Illegal start_pos y:" + Double.toString(_y) +
          " for top:" + Double.toString(rect.getMinY()));
    }
    if (!checker.isValidCoord(rect.getMaxX())) {
      throw new FormulaException(-728,
          "Illegal start_pos x:" + Double.toString(_x) +
          " for right:" + Double.toString(rect.getMaxX()));
    }
    if (!checker.isValidCoord(rect.getMaxY())) {
      throw new FormulaException(-728,
          "Illegal start_pos y:" + Double.toString(_y) +
          " for bottom:" + Double.toString(rect.getMaxY()));
    }

    x1 = _x;
    y1 = _y;
    bFormulaChanged = true;
  }

  public void _fill_color(int newIndex) {
    if (!checker.isValidColorIndex(newIndex, !frmCompatible, true)) {
      throw new FormulaException(-728,
          "Illegal fill_color index:" +
          Integer.toString(newIndex));
    }
    // Palette indices start at 1, so index 1 reads colorPalette[0].
    String newInnerColor =
        ( (FormInfo) execMgr.
        getCurForm()).colorPalette[newIndex - 1];
    // The method returns early only when the fill is already opaque with the same colour. A
    // transparent shape with the same colour string still proceeds and turns the fill on.
    if (interiorBgColor.equals(newInnerColor) && !transparency) {
      return;
    }

    if (transparency) {
      transparency = false;
    }

    interiorBgColor = new String(newInnerColor);
    bFormulaChanged = true;
  }

  public void _stroke_color(int newIndex) {
    if (!checker.isValidColorIndex(newIndex, !frmCompatible, true)) {
      throw new FormulaException(-728,
          "Illegal stroke_color index:" +
          Integer.toString(newIndex));
    }
    String newColor =
        ( (FormInfo) execMgr.
        getCurForm()).colorPalette[newIndex - 1];

    // The stroke colour is compared as a string, so only an identical RGB text skips the change;
    // transparency is not touched.
    if (curveColor.equals(newColor)) {
      return;
    }

    curveColor = new String(newColor);
    bFormulaChanged = true;
  }

  public void _stroke_style(Object layoutObj) {
    _stroke_style_common(confirmRefProp(layoutObj));
  }

  public void _text_color(int newIndex) {
    // The text, font and style setters here all delegate to inherited sub-text helpers, which act
    // on the sub-properties rather than on this shape's fields.
    _text_color_common_subText(newIndex);
  }

  public void _text(String newText) {
    _text_common_subText(newText);
  }

  public void _text_bright(int newPercentage) { //unused;
  }

  public void _font_id(int newIndex) {
    _font_id_common_subText(newIndex);
  }

  public void _font_size(double newSize) {
    _font_size_common_subText(newSize);
  }

  public void _font_style(Object layoutObj) {
    _font_style_common_subText(layoutObj);
  }

  public void _half_font_id(int newIndex) {
    _half_font_id_common_subText(newIndex);
  }

  public void _italic(int newFontType) {
    _italic_common_subText(newFontType);
  }

  public void _bold(int newFontType) {
    _bold_common_subText(newFontType);
  }

  public void _visible(int newVisible) {
    _visible_common(newVisible);
  }

  public double _xval() {
    // Returns the tail point, not the box start; _start_xval returns x1.
    return x;
  }
  public double _xval(Object obj) {
    if (obj instanceof BasicPropBOCloud) {
      return ((BasicPropBOCloud) obj)._xval();
    }
    throw new FormulaException(-728,
        "Illegal BOCloud._xval object:" +
        obj.getClass().getName());
  }
  public double _yval() {
    return y;
  }
  public double _yval(Object obj) {
    if (obj instanceof BasicPropBOCloud) {
      return ((BasicPropBOCloud) obj)._yval();
    }
    throw new FormulaException(-728,
        "Illegal BOCloud._yval object:" +
        obj.getClass().getName());
  }
  public void _page_visible(int majorPage, int newVisible) {
    _page_visible_common(majorPage, newVisible);
  }

// ------------------- old formulas kept for compatibility

  public void _attr(String name, String value) {
  }
  public String _attrval(String name) {
    // Returns null for every attribute name.
    return null;
  }
  public void _end_pos(double _x, double _y, int ccwRothrough) {
    //Dummy method to ensure compatibility with the former definition
  }
  public void _justify(Object layoutObj, int justifyType) {
    // Forwards with a zero margin to the overload whose body is empty, so the call has no effect.
    _justify(layoutObj, justifyType, 0);
  }
  public void _justify(Object layoutObj, int justifyType, double margin) {
  //Dummy method to ensure compatibility with the former definition
  }
  public void _justify(Object layoutObj, int justifyType, double margin,
                       int lineSpaceOnly) {
  //Dummy method to ensure compatibility with the former definition
  }
  public void _move(double dx, double dy, int undo) {
    //Dummy method to ensure compatibility with the former definition
  }
  public void _pos(double _x, double _y, int undo) {
    //Dummy method to ensure compatibility with the former definition
  }
  public void _start_pos(double _x, double _y, int ackFonts) {
    //Dummy method to ensure compatibility with the former definition
  }

  // utility functions to be used by jp.co.cybelio.vfreport.exec
  protected StrokeStyle getStrokeStyle() {
    // Packs the current stroke colour, width and dot style, together with this class, for the exec
    // utilities.
    return new StrokeStyle(curveColor, lineWidth, lineWidthDot, getClass());
  }

  protected void setStrokeStyle(StrokeStyle v) {
    // Copies the three stroke fields back. A null v or a null v.curveColor throws
    // NullPointerException before the width and dot style are set.
    curveColor = new String(v.curveColor);
    lineWidth = v.lineWidth;
    lineWidthDot = v.lineWidthDot;
  }
}
