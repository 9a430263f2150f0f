/*
 * Models a circle as a center and radius held in a CircleProperties object, which is linked back
 * to this object, and shares that object's line and area styles. Mouse editing works through
 * handle ids. getMouseHandles builds four corner handles on the bounding square (ids 0 to 3) and a
 * center handle (id 4). When the area is a gradient, it adds two more handles starting at id 5,
 * and handleDragged maps each id back to the value it edits. Every edit writes into prop and then
 * calls setGraphicData. The adjust methods fit the circle's bounding square inside a
 * RectangleObject.
 */
package jp.co.cybelio.object.basic;

import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import jp.co.cybelio.graphics.event.MouseEditing;
import jp.co.cybelio.graphics.event.MouseHandle;
import jp.co.cybelio.graphics.style.GradientPattern;
import jp.co.cybelio.graphics.style.RadialGradient;
import jp.co.cybelio.graphics.style.SimpleGradient;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;

/**  円グラフィック操作用クラス。 */
public class CircleObject extends GraphicObject implements MouseEditing {
	//図形特有属性
	transient CircleProperties prop = null;
/**
 * コンストラクタ。
 */
public CircleObject() {
	this(new CircleProperties());
}
/*
 * コンストラクタ。
 */
public CircleObject(CircleProperties prop) {
	super();
	this.prop = prop;
	// The back link lets CircleProperties.copy reach this object and call setGraphicData after
	// copying.
	prop.setGraphicObject(this);
	// Assigns the same style references held by prop, so a style changed through prop is the one
	// this object uses.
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
	// The bound is computed once and cached. setLocation resets it to null so the next call
	// recomputes it from the new center and radius.
	if (exactBound == null)
		exactBound = prop.calcuExactBound();
	return exactBound;
}
/**
 * 位置を設定する。
 * @param px 中心のx座標値。
 * @param py 中心のy座標値。
 * @param pR 半径。
 */
public void setLocation(float px, float py, float pR) {
	prop.cx = px;
	prop.cy = py;
	prop.radius = pR;
	exactBound = null;
	setShape();
}
/**
 * 図形のパスを生成する。
 */
public void setShape() {
	shapePath = createShape(prop);
}
/**
 * 円形成用関数。
 * @param prop CircleProperties
 * @return 円形のGeneralPath。
 */
public static GeneralPath createShape(CircleProperties prop) {
	return createShape(prop.cx, prop.cy, prop.radius);
}
/**
 * 円形成用関数。
 * @param px 中心のx座標値。
 * @param py 中心のy座標値。
 * @param pr 半径。
 * @return 円形のGeneralPath。
 */
public static GeneralPath createShape(float px, float py, float pr) {
	float d = pr * 2.0f;
	// The ellipse is placed by its bounding square. For example, center (10,20) with radius 5
	// gives a square at (5,15) of size 10x10.
	Ellipse2D.Float c = new Ellipse2D.Float(px - pr, py - pr, d, d); 
	return new GeneralPath(c);
}
/**
 * ハンドルアイコン情報を返す。
 */
public MouseHandle[] getMouseHandles() {
	MouseHandle[] hm = null;
	List l = new ArrayList();
	// Corner ids run 0 top-left, 1 bottom-left, 2 top-right, 3 bottom-right. Corners on the same
	// diagonal share the second constructor value.
	l.add(new MouseHandle(0, 6, (prop.cx - prop.radius)
			, (prop.cy - prop.radius)));
	l.add(new MouseHandle(1, 7, (prop.cx - prop.radius)
			, (prop.cy + prop.radius)));
	l.add(new MouseHandle(2, 7, (prop.cx + prop.radius)
			, (prop.cy - prop.radius)));
	l.add(new MouseHandle(3, 6, (prop.cx + prop.radius)
			, (prop.cy + prop.radius)));
	l.add(new MouseHandle(4, 1, prop.cx, prop.cy));
	// Extra handle ids continue from 5, which must match START_EXTRA_HANDLE in handleDragged.
	int nExtraHandleId = l.size();
	// グラデーション領域の場合は、グラデーション編集用ハンドルを追加。
	if (areaStyle.style == 5) {
		if (areaStyle.option instanceof GradientPattern) {
			GradientPattern gp = (GradientPattern)areaStyle.option;
			switch(gp.pattern) {
				case 0:
					if (gp.option instanceof SimpleGradient) {
						SimpleGradient sg = (SimpleGradient)gp.option;
						l.add(new MouseHandle(nExtraHandleId++, 27, sg.x1, sg.y1));
						l.add(new MouseHandle(nExtraHandleId++, 27, sg.x2, sg.y2));
					}
					break;
				case 3:
					if (gp.option instanceof RadialGradient) {
						RadialGradient rg = (RadialGradient)gp.option;
						l.add(new MouseHandle(nExtraHandleId++, 28, rg.cx, rg.cy));
						l.add(new MouseHandle(nExtraHandleId++, 52, (rg.cx + rg.radius), rg.cy));
					}
					break;
			}
		}
	}
	hm = new MouseHandle[l.size()];
	// The list always holds at least the five geometry handles, so this check always passes.
	if (l.size() > 0)
		l.toArray(hm);
	return hm;
}
/**
 * ハンドルドラッグ時の処理。
 */
public boolean handleDragged(int nHandleId, float deltaX, float deltaY, int nModifiers) {
	// Equals the number of geometry handles that getMouseHandles creates before any gradient
	// handles.
	final int START_EXTRA_HANDLE = 5;
	// 修飾ビット2が立っている場合は中心を固定して変形する。
	boolean bConstrain = ((nModifiers & 2) != 0);
	float dblVal = 0.0f;
	float nR = prop.radius;
	float nCx = prop.cx;
	float nCy = prop.cy;
	float X = 0;
	float Y = 0;
	// Ids 5 and up only edit the gradient. The method returns false when the style, pattern or
	// option type does not match, or when the id is above 6.
	if (nHandleId >= START_EXTRA_HANDLE) {
		if (areaStyle.style == 5) {
			if (areaStyle.option instanceof GradientPattern) {
				GradientPattern gp = (GradientPattern)areaStyle.option;
				switch(gp.pattern) {
					case 0:
						if (gp.option instanceof SimpleGradient) {
							SimpleGradient sg = (SimpleGradient)gp.option;
							switch (nHandleId - START_EXTRA_HANDLE) {
								case 0:
									sg.x1 += deltaX;
									sg.y1 += deltaY;
									break;
								case 1:
									sg.x2 += deltaX;
									sg.y2 += deltaY;
									break;
								default:
									return false;
							}
							setGraphicData();
							return true;
						}
						break;
					case 3:
						if (gp.option instanceof RadialGradient) {
							RadialGradient rg = (RadialGradient)gp.option;
							switch (nHandleId - START_EXTRA_HANDLE) {
								case 0:
									rg.cx += deltaX;
									rg.cy += deltaY;
									break;
								case 1:
									// The new radius is the distance from the gradient center to
									// the dragged point. For example, radius 10 with delta (2,5)
									// gives sqrt(12*12+5*5) = 13.
									float dx = rg.radius + deltaX;
									float dy = 0.0f + deltaY;
									rg.radius = (float)Math.sqrt(dx*dx + dy*dy);
									break;
								default:
									return false;
							}
							setGraphicData();
							return true;
						}
						break;
				}
			}
		}
		return false;
	}
	// These are the bounding-square corners before the drag. Each corner case measures against the
	// opposite corner.
	float x1 = prop.cx - prop.radius;
	float y1 = prop.cy - prop.radius;
	float x2 = prop.cx + prop.radius;
	float y2 = prop.cy + prop.radius;
	float d = prop.radius * 2.0f;
	switch (nHandleId) {
		case 0 :
			X = x1 + deltaX;
			Y = y1 + deltaY;
			// With the center held fixed, the drag is rejected once the corner reaches or crosses
			// the center on either axis.
			if (bConstrain) {
				if (X >= prop.cx || Y >= prop.cy)	
					return false;
			}
			if (!bConstrain) {
				// Without the constraint, the opposite corner (x2,y2) stays put. The new diameter
				// is the smaller of |d-deltaX| and |d-deltaY|, and the center sits one radius from
				// the fixed corner on the dragged side. For example, center (0,0) and r=10 with
				// delta (4,2) gives min(16,18)/2 = 8, so the center becomes (2,2) and the corner
				// stays at (10,10).
				dblVal = (float)Math.min(Math.abs(d - deltaX), Math.abs(d - deltaY)) / 2.0f;
				nR = dblVal;
				if (X <= x2)
					nCx = x2 - dblVal;
				else
					nCx = x2 + dblVal;
				if (Y <= y2)
					nCy = y2 - dblVal;
				else
					nCy = y2 + dblVal;
			}
			break;
		case 1 :
			X = x1 + deltaX;
			Y = y2 + deltaY;
			if (bConstrain) {
				if (X >= prop.cx || Y <= prop.cy)
					return false;
			}
			if (!bConstrain) {
				dblVal = (float)Math.min(Math.abs(d - deltaX), Math.abs(d + deltaY)) / 2.0f;
				nR = dblVal;
				if (X <= x2)
					nCx = x2 - dblVal;
				else
					nCx = x2 + dblVal;
				if (Y >= y1)
					nCy = y1 + dblVal;
				else
					nCy = y1 - dblVal;
			}
			break;
		case 2 :
			X = x2 + deltaX;
			Y = y1 + deltaY;
			if (bConstrain) {
				if (X <= prop.cx || Y >= prop.cy)
					return false;
			}
			if (!bConstrain) {
				dblVal = (float)Math.min(Math.abs(d + deltaX), Math.abs(d - deltaY)) / 2.0f;
				nR = dblVal;
				if (X >= x1)
					nCx = x1 + dblVal;
				else
					nCx = x1 - dblVal;
				if (Y <= y2)
					nCy = y2 - dblVal;
				else
					nCy = y2 + dblVal;
			}
			break;
		case 3 :
			X = x2 + deltaX;
			Y = y2 + deltaY;
			if (bConstrain) {
				if (X <= prop.cx || Y <= prop.cy)
					return false;
			}
			if (!bConstrain) {
				dblVal = (float)Math.min(Math.abs(d + deltaX), Math.abs(d + deltaY)) / 2.0f;
				nR = dblVal;
				if (X >= x1)
					nCx = x1 + dblVal;
				else
					nCx = x1 - dblVal;
				if (Y >= y1)
					nCy = y1 + dblVal;
				else
					nCy = y1 - dblVal;
			}
			break;
		case 4 :
			// Dragging the center handle moves the circle without changing the radius.
			nCx += deltaX;
			nCy += deltaY;
			break;
	}
	// With the center held fixed, the radius becomes the smaller distance from the dragged corner
	// to the center on each axis. For example, center (0,0) with the corner at (-6,-9) gives
	// radius 6.
	if (bConstrain) {
		if (nHandleId != 4) {
			dblVal = (float)Math.abs(X - prop.cx);
			float dy = (float)Math.abs(Y - prop.cy);
			if (dblVal < dy) {
				dy = dblVal;
			}
			nR = dy;
		}
	}
	prop.cx = nCx; 
	prop.cy = nCy; 
	prop.radius = nR;
	setGraphicData();
	return true;
}
/**
 * グラフィック位置移動処理。
 */
public boolean translate(float pDeltaX, float pDeltaY) {
	// prop.translate also moves the area style, so a gradient follows the circle.
	prop.translate(pDeltaX, pDeltaY);
	setGraphicData();
	return true;
}
/**
 * 指定矩形ないに収まるように、オブジェクトを移動現するメソッド。
 * <br>[ドラッグ＆ドロップ]、[貼り付け]操作用に作成。最も良好な位置を算出する。
 * @param pObject 移動先設定用の矩形。
 * @param pAmount 移動量格納場所。
 * @return 処理が正常に終了したか。
 */
public boolean adjustLocationForContains(RectangleObject pObject, Point2D.Float pAmount) {
	Rectangle2D.Float src = new Rectangle2D.Float(prop.cx - prop.radius, prop.cy - prop.radius
		, prop.radius * 2, prop.radius * 2);
	// A null result means no fitting position was found, and the circle is left unchanged.
	Rectangle2D.Float r = RectangleObject.adjustRectangleForContains(src, pObject, 0.0f, 0.0f, 0.0f, 0.0f);
	if (r == null)
		return false;
	// The offset between the fitted and original top-left corners is applied to the circle and,
	// when pAmount is given, reported through it.
	float dx = r.x - src.x;
	float dy = r.y - src.y;
	prop.translate(dx, dy);
	setGraphicData();
	if (pAmount != null) {
		pAmount.x = dx;
		pAmount.y = dy;
	}
	return true;
}
/**
 * 指定矩形ないに収まるように、オブジェクトを移動現するメソッド。
 * <br>[ドラッグ＆ドロップ]、[貼り付け]操作用に作成。最も良好な位置を算出する。
 * @param pObject 移動先設定用の矩形。
 * @return 処理が正常に終了したか。
 */
public boolean adjustLocationForContains(RectangleObject pObject) {
	return adjustLocationForContains(pObject, null);
}
/**
 * ハンドルドラッグ時の説理。
 * <br> 指定オブジェクに収まるように、自身の位置を変更する。
 * @param r 制約オブジェクの矩形。
 * @param beforeObject 編集前のオブジェクト。
 * @param nHandleId 編集ハンドルId
 * @param nModifiers マウスイベントの付加情報
 * @return 処理が正常に終了したか。
 */
public boolean adjustRectangleForHandleDrag(RectangleObject r, CircleObject beforeObject, int nHandleId, int nModifiers) {
	// The center handle only moves the circle, so simple containment is enough.
	if (nHandleId == 4) {
		return adjustLocationForContains(r);
	}
	// 変更前オブジェクトが制約オブジェクを出ていないかチェック。
	// はみ出している場合は、最大限可能な大きさの矩形に変換。
	Rectangle2D.Float srcOrg = new Rectangle2D.Float(prop.cx - prop.radius, prop.cy - prop.radius
		, prop.radius * 2, prop.radius * 2);
	CircleProperties bp = (CircleProperties)beforeObject.getProperties();
	Rectangle2D.Float src = new Rectangle2D.Float(bp.cx - bp.radius, bp.cy - bp.radius
		, bp.radius * 2, bp.radius * 2);
	// Only bit 1 is set here, so the bit-2 constraint test below still reflects the caller's
	// modifiers.
	nModifiers |= 1;
	src = RectangleObject.adjustRectangleForHandle(srcOrg, r, src, nHandleId, nModifiers, 0.0f, 0.0f, 0.0f, 0.0f);
	if (src == null)
		return false;
	boolean bConstrain = ((nModifiers & 2) != 0);
	// Taking the shorter side keeps the circle inside the returned rectangle. When the center is
	// held fixed, only the radius changes.
	prop.radius = (src.width > src.height ? src.height / 2.0f : src.width / 2.0f);
	if (!bConstrain) {
		prop.cx = src.x + prop.radius;
		prop.cy = src.y + prop.radius;
	}
	setGraphicData();
	return true;
}
}
