/*
 * Holds one spline node as public fields that callers read and write directly: its position, the
 * backward and forward control points, their kinds, an end kind and a node type. move shifts only
 * x and y, so moving a whole node also needs bx,by and fx,fy shifted by the caller.
 */
package jp.co.cybelio.graphics;

/**
 * スプラインの節点<br>
 * 位置(x,y)と、後方(bx,by)・前方(fx,fy)のコントロールポイント、その種別(pdeg,ndeg)を持つ。
 */
public class SplineNode {
	/** 点の位置 */
	public double x;
	public double y;
	/** 後方コントロールポイント */
	public double bx;
	public double by;
	/** 前方コントロールポイント */
	public double fx;
	public double fy;
	/** 後方コントロールポイントの種別 */
	public int pdeg;
	/** 前方コントロールポイントの種別 */
	public int ndeg;
	/** 端点の種別 */
	public int ending;
	/** ノード種別 */
	public int type;

	public SplineNode() {
	}

	public SplineNode(SplineNode node) {
		this.x = node.x;
		this.y = node.y;
		this.bx = node.bx;
		this.by = node.by;
		this.fx = node.fx;
		this.fy = node.fy;
		this.pdeg = node.pdeg;
		this.ndeg = node.ndeg;
		this.ending = node.ending;
		this.type = node.type;
	}

	/**
	 * Sets every field except type, which keeps its default 0; the copy constructor above does
	 * copy type.
	 */
	public SplineNode(double x, double y, double bx, double by, double fx, double fy,
			int pdeg, int ndeg, int ending) {
		this.x = x;
		this.y = y;
		this.bx = bx;
		this.by = by;
		this.fx = fx;
		this.fy = fy;
		this.pdeg = pdeg;
		this.ndeg = ndeg;
		this.ending = ending;
	}

	/**
	 * 点の位置を移動する(コントロールポイントは呼び出し側で扱う)
	 */
	public void move(double dx, double dy) {
		x += dx;
		y += dy;
	}
}
