/*
 * Models a rectangle whose geometry lives in a RectangleProperties object shared with the caller:
 * centre cx, cy plus width and height, with corners read back through its X1 to Y2 getters.
 * setShape turns those corners into a GeneralPath, and each mutator changes prop before calling
 * setGraphicData. The contains overloads compare corners inclusively against another rectangle, a
 * circle's bounding square or a box widened by margins. All handle and layout-adjust operations
 * throw UnsupportedOperationException.
 */
package jp.co.cybelio.object.basic;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.event.MouseEditing;
import jp.co.cybelio.graphics.event.MouseHandle;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;

/**  矩形グラフィック操作用クラス。 */
public class RectangleObject extends GraphicObject implements MouseEditing {

	//図形特有属性
	transient RectangleProperties prop = null;

/**
 * コンストラクタ。
 */
public RectangleObject(RectangleProperties prop) {
	// The properties object is shared rather than copied, as in CircleObject.
	super();
	this.prop = prop;
	// Registers this object with prop; lineStyle and areaStyle take prop's references once, so
	// later reassignment of prop's fields is not followed here.
	prop.setGraphicObject(this);
	lineStyle = prop.lineStyle;
	areaStyle = prop.areaStyle;
}
/**
 * グラフィック属性を取得する。
 * @return 属性。
 */
public GraphicProperties getGraphicProperties() {
	return prop;
}
/**
 * 図形の正確なバウンドを返す。
 * @return バウンド。
 */
public Rectangle2D.Float getExactBound() {
	// The bound is computed from prop only while exactBound is null, and is reused after that.
	if (exactBound == null)
		exactBound = prop.calcuExactBound();
	return exactBound;
}
/**
 * 位置を設定する。
 * @param x1 左上のx座標値。
 * @param y1 左上のy座標値。
 * @param x2 右下のx座標値。
 * @param y2 右下のy座標値。
 */
public void setLocation(float x1, float y1, float x2, float y2) {
	// Corners become centre and size: (10, 20, 30, 60) gives cx 20, cy 40, width 20, height 40.
	prop.cx = (x1 + x2) / 2.0f;
	prop.cy = (y1 + y2) / 2.0f;
	prop.width = x2 - x1;
	prop.height = y2 - y1;
	// setGraphicData follows each change to prop, as it does in magnifyEx and translate.
	setGraphicData();
}
/**
 * 図形のパスを生成する。
 */
public void setShape() {
	shapePath = createShape(prop.getX1Value(), prop.getY1Value(), prop.getX2Value(), prop.getY2Value());
}
/**
 * 矩形形成用関数。
 * @param x1 左上のx座標値。
 * @param y1 左上のy座標値。
 * @param x2 右下のx座標値。
 * @param y2 右下のy座標値。
 * @return 矩形のGeneralPath。
 */
public static GeneralPath createShape(float x1, float y1, float x2, float y2) {
	// The corners are taken as given; with x2 below x1 the width is negative.
	return new GeneralPath(new Rectangle2D.Float(x1, y1, x2 - x1, y2 - y1));
}
/**
 * 大きさが正かどうか。
 */
public boolean isValidData() {
	// Zero or negative sizes, as from swapped corners in setLocation, are invalid.
	return prop.width > 0.0f && prop.height > 0.0f;
}
/**
 * 指定点を基準に拡大縮小する（線、領域のスタイルは変えない）。
 */
public void magnifyEx(float base_x, float base_y, float ratio) {
	prop.magnifyEx(base_x, base_y, ratio);
	setGraphicData();
}
/**
 * グラフィック位置移動処理。
 */
public boolean translate(float pDeltaX, float pDeltaY) {
	prop.translate(pDeltaX, pDeltaY);
	setGraphicData();
	// Always returns true after the move.
	return true;
}
/**
 * ハンドルアイコン情報を返す。
 */
public MouseHandle[] getMouseHandles() {
	// Each handle and adjust method throws UnsupportedOperationException, so no caller of this
	// class may reach them.
	throw new UnsupportedOperationException("getMouseHandles: designer only, printing does not call it");
}
/**
 * ハンドルドラッグ時の処理。
 */
public boolean handleDragged(int nHandleId, float deltaX, float deltaY, int nModifiers) {
	throw new UnsupportedOperationException("handleDragged: designer only, printing does not call it");
}
/**
 * 指定矩形（左上、右下）がこの矩形に収まるか。
 */
public boolean contains(float x1, float y1, float x2, float y2) {
	// Edges are inclusive: against (0, 0)-(100, 50), the query (0, 0, 100, 50) is contained.
	return x1 >= prop.getX1Value() && y1 >= prop.getY1Value()
		&& x2 <= prop.getX2Value() && y2 <= prop.getY2Value();
}
/**
 * 指定点が、この矩形を左右上下に広げた範囲に含まれるか。
 */
public boolean contains(float x, float y, float left, float right, float top, float bottom) {
	// Margins widen the box per side, so with left 5, x = -5 still passes for a rectangle starting
	// at 0.
	return x >= prop.getX1Value() - left && x <= prop.getX2Value() + right
		&& y >= prop.getY1Value() - top && y <= prop.getY2Value() + bottom;
}
/**
 * 指定矩形がこの矩形に収まるか。
 */
public boolean contains(RectangleObject r) {
	RectangleProperties rp = r.prop;
	return contains(rp.getX1Value(), rp.getY1Value(), rp.getX2Value(), rp.getY2Value());
}
/**
 * 指定円がこの矩形に収まるか。
 */
public boolean contains(CircleObject c) {
	// Assumes the circle's properties are CircleProperties; the test uses the bounding square, so
	// cx 50, cy 50, radius 10 checks (40, 40)-(60, 60).
	CircleProperties cp = (CircleProperties)c.getProperties();
	return contains(cp.cx - cp.radius, cp.cy - cp.radius, cp.cx + cp.radius, cp.cy + cp.radius);
}
/**
 * 指定矩形内に収まるように、移動後の矩形を求める。収められなければnull。
 */
public static Rectangle2D.Float adjustRectangleForContains(Rectangle2D.Float src, RectangleObject bound,
		float left, float right, float top, float bottom) {
	throw new UnsupportedOperationException("adjustRectangleForContains: designer only, printing does not call it");
}
/**
 * ハンドルドラッグ後の矩形を、指定矩形内に収まるように求める。収められなければnull。
 */
public static Rectangle2D.Float adjustRectangleForHandle(Rectangle2D.Float org, RectangleObject bound,
		Rectangle2D.Float src, int nHandleId, int nModifiers, float left, float right, float top, float bottom) {
	throw new UnsupportedOperationException("adjustRectangleForHandle: designer only, printing does not call it");
}
/**
 * 指定矩形内に収まるように、オブジェクトを移動する。
 */
public boolean adjustLocationForContains(RectangleObject pObject, Point2D.Float pAmount) {
	throw new UnsupportedOperationException("adjustLocationForContains: designer only, printing does not call it");
}
/**
 * 左右上下の余白を含めて指定矩形内に収まるように、オブジェクトを移動する。
 */
public boolean adjustLocationForContains(RectangleObject pObject, float left, float right, float top,
		float bottom, Point2D.Float pAmount) {
	throw new UnsupportedOperationException("adjustLocationForContains: designer only, printing does not call it");
}
/**
 * ハンドルドラッグ時に、指定矩形内に収まるように自身の位置と大きさを変更する。
 */
public boolean adjustRectangleForHandleDrag(RectangleObject r, RectangleObject beforeObject, int nHandleId,
		int nModifiers) {
	throw new UnsupportedOperationException("adjustRectangleForHandleDrag: designer only, printing does not call it");
}
/**
 * ハンドルドラッグ時に、余白を含めて指定矩形内に収まるように自身の位置と大きさを変更する。
 */
public boolean adjustRectangleForHandleDrag(RectangleObject r, RectangleObject beforeObject, int nHandleId,
		int nModifiers, float left, float right, float top, float bottom) {
	throw new UnsupportedOperationException("adjustRectangleForHandleDrag: designer only, printing does not call it");
}
}
