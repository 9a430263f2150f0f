/*
 * Maps a point between two rotated rectangles: it turns the point back about the source centre,
 * takes its fractions of the source width and height, places those fractions in the destination
 * rectangle and turns the result by the destination direction about the destination centre.
 */
package jp.co.cybelio.util;

/**
 * 回転した矩形の中の点を、別の回転した矩形の中の同じ比率の位置に写す.
 * 矩形は {x1, y1, x2, y2} で、それぞれの図形の向きに戻した(中心の周りに -方向 回した)座標、
 * 方向は度で、点 (cx + r cos a, cy + r sin a) の角度 a と同じ向きに測る.
 */
public class ProRataAllocation {
	public static double[] adjust(double[] srcRect, double srcDir, double[] dstRect, double dstDir, double[] pt) {
		double scx = (srcRect[0] + srcRect[2]) / 2;
		double scy = (srcRect[1] + srcRect[3]) / 2;
		double[] p = rotate(scx, scy, -Math.toRadians(srcDir), pt[0], pt[1]);
		double rx = ratio(p[0], srcRect[0], srcRect[2]);
		double ry = ratio(p[1], srcRect[1], srcRect[3]);
		// With source {0,0,10,10} and point (5,0), rx is 0.5 and ry 0, so destination {0,0,20,4}
		// at direction 0 gives (10,0).
		double x = dstRect[0] + rx * (dstRect[2] - dstRect[0]);
		double y = dstRect[1] + ry * (dstRect[3] - dstRect[1]);
		return rotate((dstRect[0] + dstRect[2]) / 2, (dstRect[1] + dstRect[3]) / 2, Math.toRadians(dstDir), x, y);
	}

	/**
	 * 中心から頂点への方向(度、-180〜180).
	 */
	public static double getDirectionAngle4Node(double cx, double cy, double x, double y) {
		return Math.toDegrees(Math.atan2(y - cy, x - cx));
	}

	// 幅のない辺では中央とする
	private static double ratio(double v, double from, double to) {
		return to == from ? 0.5 : (v - from) / (to - from);
	}

	private static double[] rotate(double cx, double cy, double rad, double x, double y) {
		double cos = Math.cos(rad);
		double sin = Math.sin(rad);
		return new double[] { cx + (x - cx) * cos - (y - cy) * sin, cy + (x - cx) * sin + (y - cy) * cos };
	}
}
