package jp.co.cybelio.math;

import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

/**
 * Geometric operation
 */
public class Geometry {

    /**
     * enlarge points to the basepoints
     * 
     * @param basepx
     *            - base point x
     * @param basepy
     *            - base point y
     * @param scale
     *            - enlarge ratio(>1:magnify, <1:reduce)
     * @param pin
     *            - 2D point to be magnified
     * @return 2D point after magnification
     */
    public static Point2D.Float magnify(float basepx, float basepy, float scale,
            Point2D.Float pin) {
        return new Point2D.Float(basepx + (pin.x - basepx) * scale, basepy
                + (pin.y - basepy) * scale);
    }

    /**
     * enlarge points to the basepoints
     * 
     * @param basepx
     *            - base point x
     * @param basepy
     *            - base point y
     * @param scalex
     *            - enlarge ratio for x(>1:magnify, <1:reduce)
     * @param scaley
     *            - enlarge ratio for y(>1:magnify, <1:reduce)
     * @param pin
     *            - 2D point to be magnified
     * @return 2D point after magnification
     */
    public static Point2D.Float magnify(float basepx, float basepy, float scalex,
            float scaley, Point2D.Float pin) {
        return new Point2D.Float(basepx + (pin.x - basepx) * scalex, basepy
                + (pin.y - basepy) * scaley);
    }

    /**
     * rotate a point around the origin
     */
    public static Point2D.Float rotate(float rad, float px, float py) {
        // Rotation is counter-clockwise for positive rad in a y-up frame, clockwise on a y-down
        // screen.
        double cosa = Math.cos(rad);
        double sina = Math.sin(rad);
        return new Point2D.Float((float) (px * cosa - py * sina), (float) (px * sina
                + py * cosa));
    }

    /**
     * rotate the vector from the base point to the point; the result is
     * relative to the base point
     */
    public static Point2D.Float rotate(float basepx, float basepy, float rad,
            float px, float py) {
        // The result is not moved back by the base point; callers add it if they need absolute
        // coordinates.
        float x, y;
        x = px - basepx;
        y = py - basepy;

        double cosa = Math.cos(rad);
        double sina = Math.sin(rad);
        return new Point2D.Float((float) (x * cosa - y * sina), (float) (x * sina
                + y * cosa));
    }
    
    /**
     * get distant2 of the point and Path
     * The distance between the point and the Shape
     * (the square of the geometric distance)
     * 
     * @param px - point x
     * @param py - point y
     * @param path - path
     * @return the minimum squared distance from the specified point to the
     * segments of the path
     */
    public static float distance2(float px, float py, GeneralPath path) {
        // Identity transform yields the segments as stored in the path.
        PathIterator itor = path.getPathIterator(new AffineTransform(
                1, 0, 0, 1, 0, 0));
        float[] coords = new float[6];
        BezierCurve bc = new BezierCurve();
        float loopbackX = 0f;
        float loopbackY = 0f;
        float startX = 0f;
        float startY = 0f;
        float distmin = Float.MAX_VALUE;

        // An empty path returns Float.MAX_VALUE.
        if (itor.isDone()) {
            return distmin;
        }
        // loopbackX/Y track the current pen point, and each segment starts from it, so MOVETO must
        // update both it and startX/Y.
        do {
            int type = itor.currentSegment(coords);
            if (type == PathIterator.SEG_MOVETO) {
                loopbackX = coords[0];
                loopbackY = coords[1];
                startX = loopbackX;
                startY = loopbackY;
            } else {
                if (type == PathIterator.SEG_LINETO) {
                    bc.set(loopbackX, loopbackY, coords[0], coords[1]);
                    loopbackX = coords[0];
                    loopbackY = coords[1];
                } else if (type == PathIterator.SEG_QUADTO) {
                    bc.set(loopbackX, loopbackY, coords[0], coords[1], coords[2],
                            coords[3]);
                    loopbackX = coords[2];
                    loopbackY = coords[3];
                } else if (type == PathIterator.SEG_CUBICTO) {
                    bc.set(loopbackX, loopbackY, coords[0], coords[1], coords[2],
                            coords[3], coords[4], coords[5]);
                    loopbackX = coords[4];
                    loopbackY = coords[5];
                } else if (type == PathIterator.SEG_CLOSE) {
                    // move to the loopback point
                    bc.set(loopbackX, loopbackY, startX, startY);
                }

                float dist2 = bc.distance2(px, py);
                distmin = Math.min(distmin, dist2);
            }
            itor.next();
        } while (itor.isDone() == false);
        return distmin;
    }

    /**
     * Calculates the distance between a point and a line segment
     * 
     * @param lbx
     *            - line begin.x
     * @param lby
     *            - line begin.y
     * @param lex
     *            - line end.x
     * @param ley
     *            - line end.y
     * @param px
     *            - point.x
     * @param py
     *            - point.y
     * @return minimum distance square
     */
    public static float distSegmentPoint2(float lbx, float lby, float lex,
            float ley, float px, float py) {
        float dx = lex - lbx;
        float dy = ley - lby;

        float t = (px - lbx) * dx + (py - lby) * dy;

        float t2 = (px - lex) * dx + (py - ley) * dy;

        // Same sign test as BezierCurve.getClosestPoint1: equal signs mean the perpendicular foot
        // is outside, so the nearer endpoint counts.
        if ((t <= 0 && t2 <= 0) || (t >= 0 && t2 >= 0)) {
            // not cross point
            float spx = 0f;
            float spy = 0f;
            if (Math.abs(t) < Math.abs(t2)) {
                spx = px - lbx;
                spy = py - lby;
            } else {
                spx = px - lex;
                spy = py - ley;
            }
            return spx * spx + spy * spy;
        }
        // cross point
        float area = (px - lbx) * dy - (py - lby) * dx;
        // Squared perpendicular distance; a zero-length segment always takes the endpoint branch
        // because t and t2 are both 0.
        return (area * area) / (dx * dx + dy * dy);
    }

	/**
	 * @param x
	 *            - center x
	 * @param y
	 *            - center y
	 * @param ir
	 *            - inner radius
	 * @param or
	 *            - outer radius
	 * @param start
	 *            - start angle in degrees
	 * @param end
	 *            - end angle in degrees
	 * @return donut shaped path
	 */
	public static GeneralPath getDonutPath(float x, float y, float ir,
			float or, float start, float end) {
		GeneralPath donutPath = null;

		// radii are used as absolute values
		float inner = Math.abs(ir);
		float outer = Math.abs(or);
		// Radii are swapped when given in reverse so the outer arc is always the larger.
		if (inner > outer) {
			float tmp = outer;
			outer = inner;
			inner = tmp;
		}

		// Equal angles give an empty path.
		if (start == (end)) {
			donutPath = new GeneralPath();
		} else if (Math.abs(start - end) <= 0.000001d) {
			// on the very small
			donutPath = new GeneralPath();

			// Angle is negated because Arc2D measures degrees counter-clockwise on a y-down
			// screen.
			double theta = -Math.toRadians(start);
			double sin = Math.sin(theta);
			double cos = Math.cos(theta);
			donutPath.moveTo(x + (float) (inner * cos), y + (float) (inner * sin));
			donutPath.lineTo(x + (float) (outer * cos), y + (float) (outer * sin));
			donutPath.closePath();
		} else if (outer < 0.000001d) {
			// outer is 0
			donutPath = new GeneralPath();
			donutPath.moveTo(x, y);
			donutPath.lineTo(x, y);
			donutPath.closePath();
		} else {
			// outer > 0
			Arc2D.Float arc;
			// outerarc
			// bounding box from the upper left corner
			arc = new Arc2D.Float(x - outer, y - outer, outer * 2, outer * 2, start,
					end - start, Arc2D.OPEN);
			donutPath = new GeneralPath(arc);
			// innerarc
			if (inner >= 0.000001d) {
				arc = new Arc2D.Float(x - inner, y - inner, inner * 2,
						inner * 2, end, start - end, Arc2D.OPEN);
				donutPath.append(arc, true);
			} else {
				// With no inner radius the shape becomes a pie wedge back to the center.
				donutPath.lineTo(x, y);
			}
			donutPath.closePath();
		}

		return donutPath;
	}

}
