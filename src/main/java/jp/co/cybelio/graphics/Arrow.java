package jp.co.cybelio.graphics;

import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

/**
 * 線端の矢印の形状<br>
 * 種類 0: 開いた矢印(線で描く), 1: 塗り潰した三角, 2: 塗り潰した円。その他は 1 と同じ。<br>
 * 片側 0: 両側の返し, それ以外: -y側だけの返し(向きの反転は Geometry.setArrow が行う)。
 */
public class Arrow {
	/** 開いた矢印 */
	static final int OPEN = 0;
	/** 塗り潰した円 */
	static final int CIRCLE = 2;

	/**
	 * 原点を先端とし、x軸正方向を向いた矢印のパスを作る
	 * @param type 矢印の種類
	 * @param side 矢印の片側/両側
	 * @param size 矢印の大きさ(軸方向の長さ、円は直径)
	 * @param angle 矢印の開き角度(度、軸と返しのなす角)
	 * @param lineWidth 線幅
	 */
	public static GeneralPath createArrowPath(int type, int side, float size, double angle, float lineWidth) {
		GeneralPath path = new GeneralPath();
		if (type == CIRCLE) {
			// The circle is centered on the tip, so half of it lies beyond the line end.
			path.append(new Ellipse2D.Double(-size / 2.0, -size / 2.0, size, size), false);
			return path;
		}
		// half the width of the head at its base
		float half = (float)(size * Math.tan(Math.toRadians(angle)));
		// The barbs start at x = -size. A size of 10 at 30 degrees puts them at y = ±5.77.
		path.moveTo(-size, -half);
		path.lineTo(0.0f, 0.0f);
		if (side == 0) {
			path.lineTo(-size, half);
		} else {
			// The one-sided head returns along the axis, so only the -y barb shows.
			path.lineTo(-size, 0.0f);
		}
		if (isSolid(type)) {
			// Every type but the open arrow closes into a triangle for filling.
			path.closePath();
		}
		return path;
	}

	/**
	 * 矢印の下に隠れる線の長さ(線端を切り詰める長さ)<br>
	 * 開いた矢印は線の太さの半分(先端から線の角がはみ出さない)、三角は大きさ、円は半径。
	 */
	public static double getCutOffSize(int type, double size, double angle, double lineWidth) {
		if (type == OPEN) {
			return lineWidth / 2.0;
		} else if (type == CIRCLE) {
			return size / 2.0;
		}
		return size;
	}

	/**
	 * 塗り潰す矢印かどうか
	 */
	public static boolean isSolid(int type) {
		return type != OPEN;
	}
}
