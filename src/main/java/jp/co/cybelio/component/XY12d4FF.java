/*
 * Holds one or two points for form capture. initPointNum records which constructor filled them (0,
 * 1 or 2). The setters change coordinates without changing that count.
 */
package jp.co.cybelio.component;

/**
 * フォーム取り込み（FormFramework）用の座標。
 * 1点（x1, y1）または2点（x1, y1）-（x2, y2）を持ちます。
 */
public class XY12d4FF {

	private double x1;
	private double y1;
	private double x2;
	private double y2;

	/** 初期化時に与えられた点の数（0, 1 または 2） */
	private int initPointNum;

	/** 初期化時に与えられた線幅 */
	private int lineWidth;

	public XY12d4FF() {
		initPointNum = 0;
	}

	/**
	 * 1点で初期化します。
	 */
	public XY12d4FF(double x, double y) {
		x1 = x;
		y1 = y;
		initPointNum = 1;
	}

	/**
	 * 左上と幅・高さ（2点）で初期化します。
	 */
	public XY12d4FF(double x, double y, double w, double h) {
		x1 = x;
		y1 = y;
		// The second point is the opposite corner: x=10, w=5 gives x2=15.
		x2 = x + w;
		y2 = y + h;
		initPointNum = 2;
	}

	/**
	 * 左上と幅・高さ（2点）、線幅で初期化します。
	 */
	public XY12d4FF(double x, double y, double w, double h, int width) {
		this(x, y, w, h);
		lineWidth = width;
	}

	public double getX1() { return x1; }
	public double getY1() { return y1; }
	public double getX2() { return x2; }
	public double getY2() { return y2; }

	public void setX1(double x1) { this.x1 = x1; }
	public void setY1(double y1) { this.y1 = y1; }
	public void setX2(double x2) { this.x2 = x2; }
	public void setY2(double y2) { this.y2 = y2; }

	public int getInitPointNum() {
		return initPointNum;
	}
}
