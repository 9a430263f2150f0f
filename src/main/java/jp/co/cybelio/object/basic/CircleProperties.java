package jp.co.cybelio.object.basic;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Set;

import jp.co.cybelio.graphics.style.AreaStyle;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.math.Geometry;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;

/**
 * 円図形グラフィック属性のクラス。
 */
public class CircleProperties extends GraphicProperties {
	/** 中心のx座標値。 */ public float cx;	
	/** 中心のy座標値。 */ public float cy;
	/** 半径。 */ public float radius;	
	/** 線スタイル。 */ public LineStyle lineStyle = null;	
	/** 領域スタイル。 */ public AreaStyle areaStyle = null;
	//格納図形。
	private transient CircleObject circle = null;
/**
 * コンストラクタ。
 */
public CircleProperties() {
	// The default styles are linked to this object as their parent bean.
	lineStyle = new LineStyle();
	areaStyle = new AreaStyle(0);
	lineStyle.setParentBean(this);
	areaStyle.setParentBean(this);
}
/*
 * コンストラクタ。
 */
public CircleProperties(LineStyle l, AreaStyle a, boolean bLink) {
	lineStyle = l;
	areaStyle = a;
	// Without bLink the given styles keep their existing parent.
	if (bLink) {
		l.setParentBean(this);
		a.setParentBean(this);
	}
}
/**
 * グラフィック属性のコピー。
 * @param src コピー元。
 * @return 処理結果。
 */
public boolean copy(GraphicProperties src) { 
	if (!(src instanceof CircleProperties))
		return false;
	CircleProperties srcElps = (CircleProperties)src;
	cx = srcElps.cx;
	cy = srcElps.cy;
	radius = srcElps.radius;
	// The styles are copied into the existing objects, not shared with the source.
	this.lineStyle.copy(srcElps.lineStyle);
	this.areaStyle.copy(srcElps.areaStyle);
	// The owning circle, if any, is refreshed so its shape matches the copied values.
	if (circle != null) {
		circle.setGraphicData();
	}
	return true;
} 
/**
 * 格納オブジェクトを返す。
 * @return CircleObject
 */
public GraphicObject getGraphicObject() {
	return circle;
}
/**
 * 格納オブジェクトを設定する。
 * @param obj CircleObject
 * @return 処理結果。
 */
public boolean setGraphicObject(GraphicObject obj) {
	if (!(obj instanceof CircleObject))
		return false;
	circle = (CircleObject)obj;
	return true;
}
/**
 * 図形の拡大縮小処理。
 * @param px 拡大縮小の中心x座標値。
 * @param py 拡大縮小の中心y座標値。
 * @param scale 拡大率。
 */
public void magnify(float px, float py, float scale) {
	Point2D.Float c = Geometry.magnify(px, py, scale, new Point2D.Float(cx, cy));
	cx = c.x; 
	cy = c.y;
	// A negative scale gives a negative radius.
	radius *= scale;
	if (lineStyle != null)
		lineStyle.magnify(px, py, scale);
	if (areaStyle != null)
		areaStyle.magnify(px, py, scale);
}
/**
 * 移動処理。
 * @param dx 移動量X
 * @param dy 移動量Y
 */
public void translate(float dx, float dy) {
	// The line style is not moved, while the area style is moved with the circle, so gradient
	// coordinates follow it.
	cx += dx;
	cy += dy;
	if (areaStyle != null)
		areaStyle.translate(dx, dy);
}
/**
 * 円属性のイコール比較。
 * @param obj 比較対象のCircleProperties。
 * @return true=等しい、false=異なる。
 */
public boolean equalsTo(Object obj) {
	if (obj instanceof CircleProperties && obj != null) {
		CircleProperties e = (CircleProperties)obj;
		// Coordinates are compared exactly as floats.
		return (cx == e.cx) && (cy == e.cy) && (radius == e.radius) 
			&& lineStyle.equalsTo(e.lineStyle) && areaStyle.equalsTo(e.areaStyle);
	}
	return false;
}
/**
 * 基点X座標値の取得メソッド。
 * @return X座標値。
 */
public float getX1Value() {
	return cx - radius;
}
/**
 * 基点Y座標値の取得メソッド。
 * @return Y座標値。
 */
public float getY1Value() {
	return cy - radius;
}
/**
 * 最大点X座標値の取得メソッド。
 * @return X座標値。
 */
public float getX2Value() {
	return cx + radius;
}
/**
 * 最大点Y座標値の取得メソッド。
 * @return Y座標値。
 */
public float getY2Value() {
	return cy + radius;
}
/**
 * 図形の正確な矩形を返す。
 * @return 正確な境界ボックス。
 */
public Rectangle2D.Float calcuExactBound() {
	float d = radius * 2.0f;
	return new Rectangle2D.Float(cx - radius, cy - radius, d, d);
}
/**
 * 存在するColorSetを返す。
 * @return ColorSet。
 */
public Set getColorSet(Set existsSet) {
	// The set passed in is added to and returned; a new set is made only when it is null.
	if (existsSet == null)
		existsSet = new HashSet();
	existsSet = lineStyle.getColorSet(existsSet);
	return areaStyle.getColorSet(existsSet);
}
}
