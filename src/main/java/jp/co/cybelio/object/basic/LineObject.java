/*
 * Models a straight segment from (x1,y1) to (x2,y2) stored in a LineProperties object, which is
 * linked back to this object and shares its line style. setShape builds the path from the
 * endpoints, paint builds it lazily if it is missing, and getExactBound caches the bounding box.
 * Two handles, ids 0 and 1, sit on the endpoints, and dragging either one or translating moves
 * prop and then calls setGraphicData.
 */
package jp.co.cybelio.object.basic;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.FGraphics;
import jp.co.cybelio.graphics.event.MouseEditing;
import jp.co.cybelio.graphics.event.MouseHandle;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;

/**
 * 直線クラス。
 */
public class LineObject extends GraphicObject implements MouseEditing {
	//図形特有属性。
	transient LineProperties prop = null;
/**
 * コンストラクタ。
 */
public LineObject() {
	this(new LineProperties());
}
/**
 * コンストラクタ。
 */
public LineObject(LineProperties prop) {
	super();
	this.prop = prop;
	// The back link lets LineProperties.copy call setGraphicData on this object.
	prop.setGraphicObject(this);
	lineStyle = prop.lineStyle;
}
/**
 * グラフィック属性を返す。
 * @return GraphicProperties
 */
public GraphicProperties getGraphicProperties() {
	return prop;
}
/**
 * 直線スタイルを設定する。
 * @param style LineStyle
 * @return 処理結果。
 */
public boolean setLineStyle(LineStyle style) {
	prop.setLineStyle(style);
	// Sets both prop and the inherited field so the two style references stay the same object.
	return super.setLineStyle(style);
}
/**
 * 直線を描画する。
 * @param g 描画先
 * @param nPaintType 描画種別
 */
public void paint(FGraphics g, int nPaintType) {
	//基本直線の描画。
	if (shapePath == null) {
		setShape();
	}
	// A missing style or style 0 draws nothing.
	if (lineStyle == null || lineStyle.style == 0)
		return;
	g.setStroke(lineStyle, nPaintType);	//線スタイルのセット。
	g.setPaint(lineStyle, exactBound);
	g.draw(shapePath);
}
/**
 * 直線オブジェクトの正確なバウンドを返す。
 * @return 境界ボックス。
 */
public Rectangle2D.Float getExactBound() {
	if (exactBound == null) {
		// Starting from a zero-size rectangle and adding the end point keeps width and height
		// non-negative whatever the endpoint order. For example, (5,5) to (1,8) gives x=1, y=5,
		// width 4, height 3.
		exactBound = new Rectangle2D.Float(prop.x1, prop.y1, 0, 0);
		exactBound.add(prop.x2, prop.y2);
	}
	return exactBound;
}
/**
 * 直線アイテムの位置を設定する。
 * @param x1 始点X座標値
 * @param y1 始点Y座標値
 * @param x2 終点X座標値
 * @param y2 終点Y座標値
 */
public void setLocation(float x1, float y1, float x2, float y2) {
	prop.x1 = x1;
	prop.y1 = y1;
	prop.x2 = x2;
	prop.y2 = y2;
	exactBound = null;
	setShape();
}
/**
 * グラフィックのシェープ（位置情報）を生成する。
 */
public void setShape() {
	GeneralPath f = new GeneralPath();
	f.moveTo((float)prop.x1, (float)prop.y1);
	f.lineTo((float)prop.x2, (float)prop.y2);
	shapePath = f;
}
/**
 * グラフィック位置移動処理。
 */
public boolean translate(float pDeltaX, float pDeltaY) {
	prop.x1 += pDeltaX;
	prop.y1 += pDeltaY;
	prop.x2 += pDeltaX;
	prop.y2 += pDeltaY;
	setGraphicData();
	return true;
}
/**
 * ハンドルアイコン情報を返す。
 */
public MouseHandle[] getMouseHandles() {
	MouseHandle[] hm = new MouseHandle[2];
	hm[0] = new MouseHandle(0, 1, prop.x1, prop.y1);
	hm[1] = new MouseHandle(1, 1, prop.x2, prop.y2);
	return hm;
}
/**
 * ハンドルドラッグ時の処理。
 */
public boolean handleDragged(int nHandleId, float deltaX, float deltaY, int nModifiers) {
	// Any id other than 0 moves the end point.
	if (nHandleId == 0) {
		prop.x1 += deltaX;
		prop.y1 += deltaY;
	}
	else {
		prop.x2 += deltaX;
		prop.y2 += deltaY;
	}
	setGraphicData();
	return true;
}
}
