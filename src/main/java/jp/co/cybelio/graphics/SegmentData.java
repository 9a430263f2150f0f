package jp.co.cybelio.graphics;

import java.awt.geom.CubicCurve2D;
import java.awt.geom.Point2D;

/**
 * 3次ベジエ曲線の1区間
 */
public class SegmentData {
	/** 始点 */
	public double x1, y1;
	/** コントロールポイント */
	public double c1x, c1y, c2x, c2y;
	/** 終点 */
	public double x2, y2;

	public SegmentData() {
	}

	/**
	 * The values are copied, so a later shift of either segment does not affect the other.
	 */
	public SegmentData(SegmentData data) {
		set(data.x1, data.y1, data.c1x, data.c1y, data.c2x, data.c2y, data.x2, data.y2);
	}

	public void set(double x1, double y1, double c1x, double c1y,
			double c2x, double c2y, double x2, double y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.c1x = c1x;
		this.c1y = c1y;
		this.c2x = c2x;
		this.c2y = c2y;
		this.x2 = x2;
		this.y2 = y2;
	}

	/**
	 * 平行移動
	 */
	public void shift(double dx, double dy) {
		x1 += dx;
		y1 += dy;
		c1x += dx;
		c1y += dy;
		c2x += dx;
		c2y += dy;
		x2 += dx;
		y2 += dy;
	}

	/**
	 * パラメータtの位置
	 */
	public Point2D.Double getPoint(double t) {
		// This is the Bernstein form of the cubic. t=0 gives (x1,y1) and t=1 gives (x2,y2); t
		// outside 0..1 extrapolates past the ends.
		double s = 1.0 - t;
		double b0 = s * s * s;
		double b1 = 3.0 * s * s * t;
		double b2 = 3.0 * s * t * t;
		double b3 = t * t * t;
		return new Point2D.Double(b0 * x1 + b1 * c1x + b2 * c2x + b3 * x2,
				b0 * y1 + b1 * c1y + b2 * c2y + b3 * y2);
	}

	/**
	 * パラメータtの接線ベクトル(微分)
	 */
	public Point2D.Double getTangent(double t) {
		// This is the derivative of getPoint. At t=0 it is 3*(c1-p1), so it is zero where a
		// control point coincides with its end point.
		double s = 1.0 - t;
		double d0 = 3.0 * s * s;
		double d1 = 6.0 * s * t;
		double d2 = 3.0 * t * t;
		return new Point2D.Double(d0 * (c1x - x1) + d1 * (c2x - c1x) + d2 * (x2 - c2x),
				d0 * (c1y - y1) + d1 * (c2y - c1y) + d2 * (y2 - c2y));
	}

	/**
	 * パラメータt1からt2までの部分曲線
	 */
	public CubicCurve2D.Double getCuttedCurve(double t1, double t2) {
		// The sub-curve of a cubic between t1 and t2: the end points lie on the curve, and the
		// control points are the end tangents scaled by a third of the parameter span.
		double k = (t2 - t1) / 3.0;
		// With t1=0 and t2=1, k is 1/3 and the controls come back as (c1x,c1y) and (c2x,c2y). t2 <
		// t1 gives the piece reversed.
		Point2D.Double p1 = getPoint(t1);
		Point2D.Double p2 = getPoint(t2);
		Point2D.Double d1 = getTangent(t1);
		Point2D.Double d2 = getTangent(t2);
		return new CubicCurve2D.Double(p1.x, p1.y,
				p1.x + d1.x * k, p1.y + d1.y * k,
				p2.x - d2.x * k, p2.y - d2.y * k,
				p2.x, p2.y);
	}
}
