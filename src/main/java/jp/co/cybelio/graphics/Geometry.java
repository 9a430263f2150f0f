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
	public static final String cvsid = "$Revision: 8.0 $";

	/**
	 * 点(x,y)を基点(ox,oy)の周りにrad回転した位置を返す<br>
	 * AffineTransform.rotateと同じ向き(y軸下向きの座標では時計回り)。
	 */
	public static Point2D.Double rotate(double ox, double oy, double rad, double x, double y) {
		double cos = Math.cos(rad);
		double sin = Math.sin(rad);
		double dx = x - ox;
		double dy = y - oy;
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
		throw new UnsupportedOperationException("Geometry.magnifyOval: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * x,y方向の拡大による向きの変化を求める
	 */
	public static double magnifiedDirection(double sx, double sy, double rad) {
		throw new UnsupportedOperationException("Geometry.magnifiedDirection: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * 楕円弧の端を長さlenだけ切り詰める角度を求める
	 */
	public static double cutArcEnd(double dx, double dy, double w, double h, double len) {
		throw new UnsupportedOperationException("Geometry.cutArcEnd: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * 線分(x1,y1)-(x2,y2)の始点側を長さlenだけ切り詰めた点
	 */
	public static Point2D.Double cutLineHead(double x1, double y1, double x2, double y2, double len) {
		double d = Point2D.distance(x1, y1, x2, y2);
		return new Point2D.Double(x1 + (x2 - x1) * len / d, y1 + (y2 - y1) * len / d);
	}

	/**
	 * 線分(x1,y1)-(x2,y2)の終点側を長さlenだけ切り詰めた点
	 */
	public static Point2D.Double cutLineTail(double x1, double y1, double x2, double y2, double len) {
		double d = Point2D.distance(x1, y1, x2, y2);
		return new Point2D.Double(x2 + (x1 - x2) * len / d, y2 + (y1 - y2) * len / d);
	}

	/**
	 * ベジエ曲線の端(t0)から長さlenの位置までのパラメータの差を求める
	 * @param dir 1=始点から, -1=終点から
	 */
	public static double cutBezierEnd(SegmentData data, double t0, double len, int dir) {
		throw new UnsupportedOperationException("Geometry.cutBezierEnd: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * 3次ベジエ曲線のパラメータt1からt2までの部分曲線
	 */
	public static CubicCurve2D.Double getSubCubicCurve(CubicCurve2D.Double curve, double t1, double t2) {
		throw new UnsupportedOperationException("Geometry.getSubCubicCurve: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * 矢印のパスを点(x,y)に、ベクトル(dx,dy)の向きに配置する
	 */
	public static void setArrow(GeneralPath path, double x, double y, double dx, double dy,
			boolean solid, boolean fill, AffineTransform trans) {
		throw new UnsupportedOperationException("Geometry.setArrow: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * スプラインの節点から区間(SegmentData)を作る
	 */
	public static void setSegmentData(Vector nodes, Vector segments) {
		throw new UnsupportedOperationException("Geometry.setSegmentData: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * スプラインの節点からパスを作る
	 */
	public static GeneralPath splineToGeneralPath(Vector nodes, int windingRule) {
		throw new UnsupportedOperationException("Geometry.splineToGeneralPath: Drawing: the graphics base and PDF page drawing, for real");
	}
}
