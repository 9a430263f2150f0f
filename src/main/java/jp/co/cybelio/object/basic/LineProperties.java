package jp.co.cybelio.object.basic;

import java.awt.geom.Point2D;

import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.math.Geometry;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;

/**
 * 直線要素属性。
 */
public class LineProperties extends GraphicProperties {
	/** 始点X座標値。 */ public float x1 = 0;	
	/**	始点Y座標値。 */ public float y1 = 0;	
	/**	終点X座標値。 */ public float x2 = 0;
	/**	終点Y座標値。 */ public float y2 = 0;
	/**	線スタイル。 */ public LineStyle lineStyle = null;
	//格納図形。
	private transient LineObject line = null;
/**
 * コンストラクタ。
 */
public LineProperties() {
	lineStyle = new LineStyle();
	lineStyle.setParentBean(this);
}
/*
 * コンストラクタ。
 */
public LineProperties(LineStyle l, boolean bLink) {
	lineStyle = l;
	// Without bLink the given style keeps its existing parent.
	if (bLink) {
		l.setParentBean(this);
	}
	
}
/**
 * グラフィック属性のコピー。
 * @param src コピー元。
 * @return 処理結果。
 */
public boolean copy(GraphicProperties src) { 
	if (!(src instanceof LineProperties))
		return false;
	LineProperties srcLine = (LineProperties)src;
	x1 = srcLine.x1;
	y1 = srcLine.y1;
	x2 = srcLine.x2;
	y2 = srcLine.y2;
	// The style is copied into the existing object, so it must not be null.
	this.lineStyle.copy(srcLine.lineStyle);
	if (line != null) {
		line.setGraphicData();
	}
	return true;
}
/**
 * 格納オブジェクトを返す。
 * @return LineObject
 */
public GraphicObject getGraphicObject() {
	return line;
}
/**
 * 格納オブジェクトを設定する。
 * @param obj LineObject
 * @return true=処理成功、false=処理失敗。
 */
public boolean setGraphicObject(GraphicObject obj) {
	if (!(obj instanceof LineObject))
		return false;
	line = (LineObject)obj;
	return true;
}
/**
 * 直線スタイルを設定する。
 * @param style LineStyle
 * @return 処理結果。
 */
public boolean setLineStyle(LineStyle style) {
	// The style is stored as given without setting its parent bean.
	this.lineStyle = style;
	return true;
}
/**
 * 直線属性イコールチェック。
 * @param obj 比較対象。
 * @return true=等しい。false=異なる。
 */
public boolean equalsTo(Object obj) {
	if (obj instanceof LineProperties && obj != null) {
		LineProperties l = (LineProperties)obj;
		return (x1 == l.x1) && (y1 == l.y1) && (x2 == l.x2) && (y2 == l.y2) 
			&& lineStyle.equalsTo(l.lineStyle);
	}
	return false;
}
/**
 * 直線の拡大縮小処理。
 * @param px 拡大縮小の中心x座標値。
 * @param py 拡大縮小の中心y座標値。
 * @param scale 拡大率。
 */
public void magnify(float px, float py, float scale) {
	Point2D.Float p1 = Geometry.magnify(px, py, scale, new Point2D.Float(x1, y1)); 
	x1 = p1.x;
	y1 = p1.y;
	Point2D.Float p2 = Geometry.magnify(px, py, scale, new Point2D.Float(x2, y2));
	x2 = p2.x;
	y2 = p2.y;
	if (lineStyle != null)
		lineStyle.magnify(px, py, scale);
}
/**
 * 移動処理。
 * @param dx 移動量X
 * @param dy 移動量Y
 */
public void translate(float dx, float dy) {
	x1 += dx;
	// Only coordinates move; the line style has no position to shift.
	y1 += dy;
	x2 += dx;
	y2 += dy;
}
}
