/*
 * Holds a two-color gradient for a line. The colors are serialized and compared, while the start
 * and end points are transient and set through setPosition. copy duplicates the colors with
 * GraphicUtil.copyColor and also copies the points.
 */
package jp.co.cybelio.graphics.style;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.Serializable;

import jp.co.cybelio.graphics.GraphicUtil;
import jp.co.cybelio.object.SVFPropertyBean;

/**
 * 線のグラデーションクラスです。<br>
 */
public class LineGradient implements SVFPropertyBean, Serializable{

	public Color color1 = AreaStyle.DEFAULT_GRADIENT_COLOR1;
	public Color color2 = AreaStyle.DEFAULT_GRADIENT_COLOR2;

	/**
	 * The coordinates are not serialized, so after deserialization they read 0 until setPosition
	 * is called again.
	 */
	private transient float x1;
	private transient float y1;

	private transient float x2;
	private transient float y2;

	private transient SVFPropertyBean parent;

	//////////////////////////////////
	//メソッド
	//////////////////////////////////
	/**
	 * コピー処理
	 * @param  target コピー元
	 */
	public void copy(LineGradient target){
		color1 = GraphicUtil.copyColor(target.color1);
		color2 = GraphicUtil.copyColor(target.color2);

		x1 = target.x1;
		y1 = target.y1;

		x2 = target.x2;
		y2 = target.y2;
	}
	/**
	 * 拡張コピー処理
	 * @param  target コピー元
	 */
	public void copyEx(LineGradient target){
		copy(target);
		this.parent = target.parent;
	}

	/**
	 * @return 始点
	 */
	public Point2D.Float getStart() {
		// A new point is made on each call, so changing it does not move the stored start.
		return new Point2D.Float(x1,y1);
	}

	/**
	 * @return 終点
	 */
	public Point2D.Float getEnd() {
		return new Point2D.Float(x2,y2);
	}
	/**
	 * @param point 始点
	 * @param point2 終点
	 */
	public void setPosition(Point2D point, Point2D point2) {
		// Both points are narrowed from double to float.
		x1 = (float) point.getX();
		y1 = (float) point.getY();

		x2 = (float) point2.getX();
		y2 = (float) point2.getY();
	}

	public boolean equalsTo(Object obj) {
		if(obj instanceof LineGradient && obj != null){
			LineGradient target = (LineGradient) obj;
			// Only the two colors are compared, not the positions, and color1 must be non-null.
			return color1.equals(target.color1) && color2.equals(target.color2);
		}else{
			return false;
		}
	}

	////////////////////////////////////////////
	public SVFPropertyBean getParentBean() {
		return parent;
	}

	public boolean setParentBean(SVFPropertyBean source) {
		parent = source;
		return true;
	}

	public SVFPropertyBean getLocationBean() {
		return null;
	}

	public int propertyChangedForChild(SVFPropertyBean propertyBean, String arg1) {
		return 0;
	}

}
