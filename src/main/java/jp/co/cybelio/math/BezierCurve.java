package jp.co.cybelio.math;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Holds one line, quadratic or cubic Bezier curve as control points plus power-basis coefficients,
 * so that point(t) = sum coeff[i] * t^i; the arrays always have degree + 1 entries.
 */
public class BezierCurve {

    // degree
    int degree = 3;

    // control points x
    float[] px = new float[4];

    // control points y
    float[] py = new float[4];

    /**
     * coeffX[i] and coeffY[i] are the t^i coefficients; getPoint, getTangent and calDist2Diff2
     * evaluate them by Horner's rule, so they must be kept in step with px and py.
     */
    float[] coeffX = new float[4];
    float[] coeffY = new float[4];

    /**
     * Number of equal t intervals sampled before the closest-point iteration; the line case never
     * uses it, so the first set below leaves it unchanged.
     */
    private int div = 1;

    /**
     * Convergence limit on the change of t and on the derivative term in the closest-point
     * iteration.
     */
    private static final float TOLERANCE1 = 0.000001f;

    /**
     * A squared distance below this is treated as a hit and ends the search at once.
     */
    private static final float TOLERANCE2 = 0.001f;

    /**
     * set the parameters of line
     * 
     * @param x0
     *            - start point x
     * @param y0
     *            - start point y
     * @param x1
     *            - end point x
     * @param y1
     *            - end point y
     */
    public void set(float x0, float y0, float x1, float y1) {
        // degree reset
        if (this.degree != 1) {
            // Arrays are reallocated only when the degree changes, so one instance can be reused
            // for every segment of a path without allocating each time.
            px = new float[2];
            py = new float[2];
            coeffX = new float[2];
            coeffY = new float[2];
            this.degree = 1;
        }

        // control point
        px[0] = x0;
        px[1] = x1;
        py[0] = y0;
        py[1] = y1;

        // coefficient
        coeffX[0] = x0;
        // Line as x0 + t * (x1 - x0); with (0,0)-(4,2) this gives coeffX = {0, 4}, coeffY = {0,
        // 2}.
        coeffX[1] = x1 - x0;
        coeffY[0] = y0;
        coeffY[1] = y1 - y0;
    }

    /**
     * set the parameters of degree - 2 bezier curve
     * 
     * @param x0
     *            - 1st point x
     * @param y0
     *            - 1st point y
     * @param x1
     *            - 2nd point x
     * @param y1
     *            - 2nd point y
     * @param x2
     *            - 3rd point x
     * @param y2
     *            - 3rd point y
     */
    public void set(float x0, float y0, float x1, float y1, float x2, float y2) {
        // degree reset
        if (this.degree != 2) {
            px = new float[3];
            py = new float[3];
            coeffX = new float[3];
            coeffY = new float[3];
            this.degree = 2;
        }

        // control point
        px[0] = x0;
        px[1] = x1;
        px[2] = x2;
        py[0] = y0;
        py[1] = y1;
        py[2] = y2;

        // coefficient
        coeffX[0] = x0;
        // Expanding (1-t)^2 x0 + 2t(1-t) x1 + t^2 x2 gives x0 + 2(x1-x0) t + (x0 - 2x1 + x2) t^2.
        coeffX[1] = 2 * (-x0 + x1);
        coeffX[2] = x0 - 2 * x1 + x2;
        coeffY[0] = y0;
        coeffY[1] = 2 * (-y0 + y1);
        coeffY[2] = y0 - 2 * y1 + y2;

        // Must run after px and py are filled because the estimate uses their bounding box.
        this.div = getEstimatedDivisionTimes();
    }

    /**
     * set the parameters of degree - 3 bezier curve
     * 
     * @param x0
     *            - 1st point x
     * @param y0
     *            - 1st point y
     * @param x1
     *            - 2nd point x
     * @param y1
     *            - 2nd point y
     * @param x2
     *            - 3rd point x
     * @param y2
     *            - 3rd point y
     * @param x3
     *            - 4th point x
     * @param y3
     *            - 4th point y
     */
    public void set(float x0, float y0, float x1, float y1, float x2, float y2,
            float x3, float y3) {
        // degree reset
        if (this.degree != 3) {
            px = new float[4];
            py = new float[4];
            coeffX = new float[4];
            coeffY = new float[4];
            this.degree = 3;
        }

        // control point
        px[0] = x0;
        px[1] = x1;
        px[2] = x2;
        px[3] = x3;
        py[0] = y0;
        py[1] = y1;
        py[2] = y2;
        py[3] = y3;

        // coefficient
        coeffX[0] = x0;
        // Expanding the cubic Bernstein form gives x0 + 3(x1-x0) t + 3(x0-2x1+x2) t^2 +
        // (x3-x0+3(x1-x2)) t^3.
        coeffX[1] = 3 * (x1 - x0);
        coeffX[2] = 3 * (x0 - 2 * x1 + x2);
        coeffX[3] = -x0 + x3 + 3 * (x1 - x2);

        coeffY[0] = y0;
        coeffY[1] = 3 * (y1 - y0);
        coeffY[2] = 3 * (y0 - 2 * y1 + y2);
        coeffY[3] = -y0 + y3 + 3 * (y1 - y2);

        this.div = getEstimatedDivisionTimes();
    }

    /**
     * get the point of this bezier curve
     * 
     * @param t
     *            - 0 <= t <= 1
     * @return point
     */
    public Point2D.Float getPoint(float t) {
        float x = 0f;
        float y = 0f;
        // Horner's rule from the highest coefficient; only indices 0..degree are read, so longer
        // arrays are never a concern.
        for (int i = this.degree; i >= 0; i--) {
            x = coeffX[i] + t * x;
            y = coeffY[i] + t * y;
        }

        Point2D.Float point = new Point2D.Float(x, y);

        return point;
    }

    /**
     * get the tangent of this bezier curve
     * 
     * @param t
     *            - 0 <= t <= 1
     * @return tangent
     */
    public Point2D.Float getTangent(float t) {
        float x = 0f;
        float y = 0f;
        // The derivative drops the constant term, so the loop stops at i = 1 and weights each
        // coefficient by its power.
        for (int i = this.degree; i > 0; i--) {
            x = coeffX[i] * i + t * x;
            y = coeffY[i] * i + t * y;
        }

        Point2D.Float tan = new Point2D.Float(x, y);

        return tan;
    }

    /**
     * translate the bezier curve
     * 
     * @param dx
     *            - translation vector x
     * @param dy
     *            - translation vector y
     */
    public void translate(double dx, double dy) {
		// Shifting every control point and only the constant coefficient moves the curve, since
		// the other coefficients are differences of points; div is kept because the box size does
		// not change.
		for (int i = 0; i <= this.degree; i++) {
			px[i] += dx;
			py[i] += dy;
		}
		coeffX[0] += dx;
		coeffY[0] += dy;
	}

    /**
     * get the closest distance square^2 and the point
     * 
     * @param px
     *            - target point x
     * @param py
     *            - target point y
     * @return distance
     */
    public float distance2(float px, float py) {
        // A one-element array lets the shared private search return either t or the squared
        // distance.
        float[] distOut = new float[1];

        this.getClosestPoint(px, py, null, distOut);

        return distOut[0];
    }

    /**
     * get the closest point to the target point
     * 
     * @param px
     *            - target point x
     * @param py
     *            - target point y
     * @return t
     */
    public float getClosestPoint(float px, float py) {
        float[] tOut = new float[1];

        this.getClosestPoint(px, py, tOut, null);

        return tOut[0];
    }

    /**
     * @return Bounding box of the control points
     */
    private Rectangle2D.Float getRawBound() {
        // Starts from the widest float range so that the first control point always replaces both
        // limits.
        float minx = Float.MAX_VALUE;
		float miny = Float.MAX_VALUE;
		float maxx = -Float.MAX_VALUE;
		float maxy = -Float.MAX_VALUE;
		for (int i = 0; i <= this.degree; i++) {
            float tp = this.px[i];
			if (tp < minx) {
				minx = tp;
			}
			if (tp > maxx) {
				maxx = tp;
            }
            tp = this.py[i];
			if (tp < miny) {
				miny = tp;
			}
			if (tp > maxy) {
				maxy = tp;
			}
		}
        return new Rectangle2D.Float(minx, miny, (maxx - minx), (maxy - miny));
	}

    /**
	 * Get the division times
	 * 
     * @return int
	 */
    private int getEstimatedDivisionTimes() {
        Rectangle2D.Float rawBound = this.getRawBound();
        // Divides the curve about once per 10 units of bounding width plus height, at least 2; a
        // box 30 by 20 gives 5 intervals.
        return (int) Math.max((rawBound.width + rawBound.height) / 10f, 2f);
	}

    /**
	 * closest point to the point
	 * 
     * @param px
     *            - target point x
     * @param py
     *            - target point y
     * @param tOut
     *            - receives t of the closest point (may be null)
     * @param distOut
     *            - receives the squared distance (may be null)
     * @return boolean
	 */
    private boolean getClosestPoint(float px, float py, float[] tOut,
            float[] distOut) {
        // A line has a closed-form answer, and div is not set for degree 1.
        if (this.degree == 1) {
            return this.getClosestPoint1(px, py, tOut, distOut);
        }

        // search in [0, 1] by sub division

        float[] work = new float[1];

        // find minimum distance range for sub division
        float t = 0f;
        float step = 1f / this.div;
        float mint = t;
        float mindiff = 0f;
        float begindiff = 0f;
        float startdiff = 0f;
        float midt = t + step / 2;
        float rngt = t + step / 2;
        // Samples t = 0, 1/div, ..., 1 and keeps the one with the smallest squared distance,
        // returning at once on a near-exact hit.
        for (int i = 0; i <= this.div; i++) {
            float tstart = (float) i / this.div;
            startdiff = calDist2Diff2(tstart, px, py, work);
            if (i == 0 || startdiff < mindiff) {
                mint = tstart;
                begindiff = work[0];
                mindiff = startdiff;

                if (mindiff < TOLERANCE2) {
                    if (tOut != null) {
                        tOut[0] = tstart;
                    }
                    if (distOut != null) {
                        distOut[0] = mindiff;
                    }
                    return true;
                }
            }
        }

        // ________________________________________________________________
        // Begins approximation method.
        // ________________________________________________________________
        t = mint + step;
        if (t > 1f) {
            t = 1f - step;
        }
        float det = 0f;
        float middiff = 0f;
        while (true) {
            midt = t;
            middiff = calDist2Diff2(t, px, py, work);
            if (middiff < TOLERANCE2 || Math.abs(work[0]) < TOLERANCE1) {
                break;
            }

            rngt = Math.abs(midt - mint);
            det = work[0] - begindiff;
            if (det != 0) {
                // Secant step on the derivative term f(t) = B'(t) . (B(t) - P), whose zero is a
                // local minimum of the distance.
                t = (work[0] * mint - begindiff * midt) / det;
            } else {
                t = (mint + midt) / 2;
            }
            // t is clamped to [0, 1] so the answer always stays on the curve.
            if (t > 1) {
                t = 1f;
            } else if (t < 0) {
                t = 0f;
            }
            if (Math.abs(t - midt) < TOLERANCE1) {
                break;
            }
            // not converging: return the better of the last two points
            if (Math.abs(t - midt) >= rngt * (1 - 1E-6f)) {
                if (middiff < mindiff) {
                    if (tOut != null) {
                        tOut[0] = midt;
                    }
                    if (distOut != null) {
                        distOut[0] = middiff;
                    }
                } else {
                    if (tOut != null) {
                        tOut[0] = mint;
                    }
                    if (distOut != null) {
                        distOut[0] = mindiff;
                    }
                }
                return false;
            }
            // The latest point becomes the older secant point for the next step.
            mindiff = middiff;
            begindiff = work[0];
            mint = midt;
        }
        if (tOut != null) {
            tOut[0] = midt;
        }
        if (distOut != null) {
            distOut[0] = middiff;
        }
        return true;
    }

    /**
     * calculate the squared distance from the curve point at t to the target
     * point, and the derivative term used for the search
     * 
     * @param t
     *            - input parameter
     * @param pxt
     *            - target point x
     * @param pyt
     *            - target point y
     * @param diff
     *            - receives the derivative term
     * @return squared distance
     */
    private float calDist2Diff2(float t, float pxt, float pyt, float[] diff) {
        float px = 0.0f;
        float py = 0.0f;
        float fpx = 0.0f;
        float fpy = 0.0f;
        for (int i = this.degree; i >= 0; i--) {
            px = coeffX[i] + t * px;
            py = coeffY[i] + t * py;
            if (i > 0) {
                fpx = coeffX[i] * i + t * fpx;
                fpy = coeffY[i] * i + t * fpy;
            }
        }
        px = px - pxt;
        py = py - pyt;
        // Half the derivative of the squared distance with respect to t; the searcher only needs
        // its sign and zero.
        diff[0] = fpx * px + fpy * py;
        return px * px + py * py;
    }

    /**
     * degree - 1 get the closest point to the line
     * 
     * @param px
     *            - target point x
     * @param py
     *            - target point y
     * @param tOut
     *            - receives t of the closest point (may be null)
     * @param distOut
     *            - receives the squared distance (may be null)
     * @return boolean
     */
    private boolean getClosestPoint1(float px, float py, float[] tOut,
            float[] distOut) {
        // t and t2 are projections of the target onto the direction from the start and from the
        // end; opposite signs mean the foot of the perpendicular lies inside the segment.
        float t = (px - coeffX[0]) * coeffX[1] + (py - coeffY[0]) * coeffY[1];

        float t2 = (px - coeffX[0] - coeffX[1]) * coeffX[1]
                + (py - coeffY[0] - coeffY[1]) * coeffY[1];

        if (!((t <= 0 && t2 <= 0) || (t >= 0 && t2 >= 0))) {
            // cross point
            float p = coeffX[1] * coeffX[1] + coeffY[1] * coeffY[1];

            float ev = (px - coeffX[0]) * coeffX[1] + (py - coeffY[0])
                    * coeffY[1];
            if (tOut != null) {
                // Projection divided by squared length; a zero-length line makes p zero here.
                tOut[0] = ev / p;
            }

            float area = (px - coeffX[0]) * coeffY[1] - (py - coeffY[0])
                    * coeffX[1];
            if (distOut != null) {
                // Squared perpendicular distance as cross product squared over squared length;
                // with direction (3,4) and cross 10 this is 100 / 25 = 4.
                distOut[0] = area * area / p;
            }
        } else {
            // not cross point
            if (Math.abs(t) < Math.abs(t2)) {
                if (tOut != null) {
                    tOut[0] = 0f;
                }
                if (distOut != null) {
                    float spx = (px - coeffX[0]) * (px - coeffX[0]);
                    float spy = (py - coeffY[0]) * (py - coeffY[0]);
                    distOut[0] = spx + spy;
                }
            } else {
                if (tOut != null) {
                    tOut[0] = 1f;
                }
                if (distOut != null) {
                    float epx = (px - this.px[1]) * (px - this.px[1]);
                    float epy = (py - this.py[1]) * (py - this.py[1]);
                    distOut[0] = epx + epy;
                }
            }
        }

        return true;
    }
}
