package jp.co.cybelio.graphics;

import java.awt.geom.AffineTransform;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Vector;

/**
 * 部品の図形計算(回転、拡大、矢印、スプライン)<br>
 * 座標はすべてdouble。float版はjp.co.cybelio.math.Geometry。
 */
public class Geometry {
	/**
	 * 点(x,y)を基点(ox,oy)の周りにrad回転した位置を返す<br>
	 * AffineTransform.rotateと同じ向き(y軸下向きの座標では時計回り)。
	 */
	public static Point2D.Double rotate(double ox, double oy, double rad, double x, double y) {
		double cos = Math.cos(rad);
		double sin = Math.sin(rad);
		double dx = x - ox;
		double dy = y - oy;
		// Example: (1, 0) about the origin by PI/2 gives about (0, 1), which is below the origin
		// when y points down.
		return new Point2D.Double(ox + dx * cos - dy * sin, oy + dx * sin + dy * cos);
	}

	/**
	 * ベクトル(dx,dy)をrad回転したベクトルを返す
	 */
	public static Point2D.Double rotate(double rad, double dx, double dy) {
		double cos = Math.cos(rad);
		double sin = Math.sin(rad);
		return new Point2D.Double(dx * cos - dy * sin, dx * sin + dy * cos);
	}

	/**
	 * 回転した楕円をx,y方向に拡大したときの新しい楕円の軸長と向きを求める
	 * @param out 新しい幅と高さ
	 * @return 新しい向き(ラジアン)
	 */
	public static double magnifyOval(double w, double h, double dir, double sx, double sy,
			Point2D.Double out, double prevDir) {
		// The oval is the unit circle mapped by S * R(dir) * diag(w/2, h/2). Its axes are the
		// eigenvectors of M * M^T; the new width is the axis nearer the magnified old width axis.
		double a = w / 2.0;
		double b = h / 2.0;
		double cos = Math.cos(dir);
		double sin = Math.sin(dir);
		double m00 = sx * cos * a;
		double m01 = -sx * sin * b;
		double m10 = sy * sin * a;
		double m11 = sy * cos * b;
		double p = m00 * m00 + m01 * m01;
		double q = m00 * m10 + m01 * m11;
		double r = m10 * m10 + m11 * m11;
		double mean = (p + r) / 2.0;
		double diff = Math.sqrt((p - r) * (p - r) / 4.0 + q * q);
		double l1 = mean + diff;
		// Rounding can make mean - diff slightly negative; the clamp keeps the sqrt from giving
		// NaN.
		double l2 = Math.max(mean - diff, 0.0);
		// The test is relative to the oval's size; the 1e-300 floor keeps the threshold above
		// zero, so a zero-size oval also takes this branch and keeps prevDir.
		if (diff < 1e-12 * Math.max(mean, 1e-300)) {
			// a circle: any direction is an axis, keep the previous one
			out.x = 2.0 * Math.sqrt(l1);
			out.y = 2.0 * Math.sqrt(l2);
			return prevDir;
		}
		// The axis angle of M * M^T lies in (-PI/2, PI/2]. Example: w 4, h 2, dir 0, sx 2, sy 1
		// give p 16, q 0, r 1, so l1 16, l2 1, major 0 and a new size of 8 by 2.
		double major = 0.5 * Math.atan2(2.0 * q, p - r);
		double ref = magnifiedDirection(sx, sy, dir);
		// Axes have no sign, so the angle difference is taken modulo PI; within 45 degrees the
		// major axis counts as the new width axis.
		double d = Math.abs(Math.IEEEremainder(ref - major, Math.PI));
		if (d <= Math.PI / 4.0) {
			out.x = 2.0 * Math.sqrt(l1);
			out.y = 2.0 * Math.sqrt(l2);
			return major;
		}
		out.x = 2.0 * Math.sqrt(l2);
		out.y = 2.0 * Math.sqrt(l1);
		return major + Math.PI / 2.0;
	}

	/**
	 * x,y方向の拡大による向きの変化を求める
	 */
	public static double magnifiedDirection(double sx, double sy, double rad) {
		return Math.atan2(sy * Math.sin(rad), sx * Math.cos(rad));
	}

	/**
	 * 楕円弧の端を長さlenだけ切り詰める角度を求める
	 */
	public static double cutArcEnd(double dx, double dy, double w, double h, double len) {
		// The end point is (w/2 cos t, h/2 sin t) on the unrotated oval (Arc2D degrees are -t). The
		// result is the angle step whose chord from the end point, averaged over both sides, is len.
		double a = w / 2.0;
		double b = h / 2.0;
		if (a <= 0.0 || b <= 0.0 || len <= 0.0) {
			return 0.0;
		}
		// Dividing by the semi-axes gives the parametric angle of the end point, which differs
		// from its polar angle unless a equals b.
		double t0 = Math.atan2(dy / b, dx / a);
		double x0 = a * Math.cos(t0);
		double y0 = b * Math.sin(t0);
		double lo = 0.0;
		double hi = Math.PI;
		// If even half a turn each way is no longer than len, the whole 180 degrees is returned;
		// the result is in degrees while t is in radians.
		if (chordAverage(a, b, t0, x0, y0, hi) <= len) {
			return 180.0;
		}
		// Sixty halvings shrink the interval of PI to about 3e-18, below double resolution near
		// the result.
		for (int i = 0; i < 60; i++) {
			double mid = (lo + hi) / 2.0;
			if (chordAverage(a, b, t0, x0, y0, mid) < len) {
				lo = mid;
			} else {
				hi = mid;
			}
		}
		return Math.toDegrees((lo + hi) / 2.0);
	}

	/**
	 * 線分(x1,y1)-(x2,y2)の始点側を長さlenだけ切り詰めた点
	 */
	public static Point2D.Double cutLineHead(double x1, double y1, double x2, double y2, double len) {
		double d = Point2D.distance(x1, y1, x2, y2);
		// Coincident end points give d = 0 and NaN coordinates; a len above d lands past the other
		// end. Example: (0,0)-(10,0) with len 3 gives (3, 0).
		return new Point2D.Double(x1 + (x2 - x1) * len / d, y1 + (y2 - y1) * len / d);
	}

	/**
	 * 線分(x1,y1)-(x2,y2)の終点側を長さlenだけ切り詰めた点
	 */
	public static Point2D.Double cutLineTail(double x1, double y1, double x2, double y2, double len) {
		double d = Point2D.distance(x1, y1, x2, y2);
		// Example: (0,0)-(10,0) with len 3 gives (7, 0).
		return new Point2D.Double(x2 + (x1 - x2) * len / d, y2 + (y1 - y2) * len / d);
	}

	/**
	 * ベジエ曲線の端(t0)から長さlenの位置までのパラメータの差を求める
	 * @param dir 1=始点から, -1=終点から
	 */
	public static double cutBezierEnd(SegmentData data, double t0, double len, int dir) {
		// Bisection on the straight distance from the point at t0; the curve is assumed not to come
		// back towards its end within the searched span.
		Point2D.Double p0 = data.getPoint(t0);
		// t0 + dir is the far end of the curve only for t0 = 0 with dir 1 or t0 = 1 with dir -1;
		// returning 1.0 means the whole span is shorter than len.
		Point2D.Double pe = data.getPoint(t0 + dir);
		if (p0.distance(pe) <= len) {
			return 1.0;
		}
		double lo = 0.0;
		double hi = 1.0;
		for (int i = 0; i < 60; i++) {
			double mid = (lo + hi) / 2.0;
			if (p0.distance(data.getPoint(t0 + dir * mid)) < len) {
				lo = mid;
			} else {
				hi = mid;
			}
		}
		return (lo + hi) / 2.0;
	}

	/**
	 * 3次ベジエ曲線のパラメータt1からt2までの部分曲線
	 */
	public static CubicCurve2D.Double getSubCubicCurve(CubicCurve2D.Double curve, double t1, double t2) {
		// The same rule as SegmentData.getCuttedCurve; t2 < t1 reverses the curve, and values outside
		// 0..1 extend it.
		SegmentData data = new SegmentData();
		data.set(curve.x1, curve.y1, curve.ctrlx1, curve.ctrly1,
				curve.ctrlx2, curve.ctrly2, curve.x2, curve.y2);
		return data.getCuttedCurve(t1, t2);
	}

	/**
	 * 矢印のパスを点(x,y)に、ベクトル(dx,dy)の向きに配置する
	 */
	public static void setArrow(GeneralPath path, double x, double y, double dx, double dy,
			boolean solid, boolean fill, AffineTransform trans) {
		// The arrow is built tip at the origin pointing along +x; fill false mirrors it about its axis.
		// solid needs no work here: Arrow already closed the path of a solid head.
		AffineTransform at = new AffineTransform();
		// Points take these steps in reverse: mirrored first, then rotated, then moved to (x, y);
		// trans is applied after all of them.
		at.translate(x, y);
		at.rotate(Math.atan2(dy, dx));
		if (!fill) {
			at.scale(1.0, -1.0);
		}
		if (trans != null) {
			at.preConcatenate(trans);
		}
		path.transform(at);
	}

	/**
	 * スプラインの節点から区間(SegmentData)を作る
	 */
	public static void setSegmentData(Vector nodes, Vector segments) {
		// One cubic segment per pair of neighbouring nodes: node, its forward handle, the next node's
		// backward handle, the next node.
		segments.clear();
		// The list is cleared first, so fewer than two nodes leave segments empty rather than
		// stale.
		for (int i = 0; i + 1 < nodes.size(); i++) {
			SplineNode n1 = (SplineNode)nodes.get(i);
			SplineNode n2 = (SplineNode)nodes.get(i + 1);
			Point2D.Double c1 = handle(n1, n1.fx, n1.fy, n1.ndeg);
			Point2D.Double c2 = handle(n2, n2.bx, n2.by, n2.pdeg);
			SegmentData data = new SegmentData();
			data.set(n1.x, n1.y, c1.x, c1.y, c2.x, c2.y, n2.x, n2.y);
			segments.add(data);
		}
	}

	/**
	 * スプラインの節点からパスを作る
	 */
	public static GeneralPath splineToGeneralPath(Vector nodes, int windingRule) {
		GeneralPath path = new GeneralPath(windingRule);
		if (nodes.size() == 0) {
			return path;
		}
		SplineNode first = (SplineNode)nodes.get(0);
		// GeneralPath here stores floats, so node and handle coordinates lose precision beyond
		// float range.
		path.moveTo((float)first.x, (float)first.y);
		for (int i = 0; i + 1 < nodes.size(); i++) {
			SplineNode n1 = (SplineNode)nodes.get(i);
			SplineNode n2 = (SplineNode)nodes.get(i + 1);
			Point2D.Double c1 = handle(n1, n1.fx, n1.fy, n1.ndeg);
			Point2D.Double c2 = handle(n2, n2.bx, n2.by, n2.pdeg);
			path.curveTo((float)c1.x, (float)c1.y, (float)c2.x, (float)c2.y, (float)n2.x, (float)n2.y);
		}
		// a last node marked 10 closes the curve (it has no free end for an arrow)
		if (nodes.size() > 1 && ((SplineNode)nodes.get(nodes.size() - 1)).ending == 10) {
			path.closePath();
		}
		return path;
	}

	/**
	 * 節点のコントロールポイントの絶対位置(1,3は相対、2,20は絶対、その他は節点そのもの)
	 */
	private static Point2D.Double handle(SplineNode n, double hx, double hy, int deg) {
		// The same handle rule serves both the segment data and the path, so the two always
		// describe the same curve.
		if (deg == 1 || deg == 3) {
			return new Point2D.Double(n.x + hx, n.y + hy);
		} else if (deg == 2 || deg == 20) {
			return new Point2D.Double(hx, hy);
		}
		return new Point2D.Double(n.x, n.y);
	}

	/**
	 * 楕円上の角度t0の点から前後にstepだけ進んだ点までの弦の長さの平均
	 */
	private static double chordAverage(double a, double b, double t0, double x0, double y0, double step) {
		double d1 = Point2D.distance(x0, y0, a * Math.cos(t0 + step), b * Math.sin(t0 + step));
		double d2 = Point2D.distance(x0, y0, a * Math.cos(t0 - step), b * Math.sin(t0 - step));
		return (d1 + d2) / 2.0;
	}
}
