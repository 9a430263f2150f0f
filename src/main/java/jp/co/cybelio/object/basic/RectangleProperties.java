/*
 * Holds the geometry and styles of an axis-aligned rectangle as a center point plus width and
 * height, and keeps them in step with a linked RectangleObject. Edge coordinates are never stored.
 * They are derived from the center and half the size, and each edge setter writes back a new
 * center and size while the opposite edge stays fixed. When a linked object exists, copy and the
 * edge setters call its setGraphicData after changing values, so setGraphicObject must be called
 * before any edge setter is used. Scaling and moving act on the center and size and pass the same
 * transform on to the styles.
 */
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
import jp.co.cybelio.object.PropertyItemData;

public class RectangleProperties extends GraphicProperties {

    /**
     * Center of the rectangle, from which x1 = cx - width/2 and x2 = cx + width/2 are derived; for
     * example cx=10 and width=4 give edges 8 and 12.
     */
    public float cx = 0;
    public float cy = 0;
    // Exact Bound
    public float width = 0;
    public float height = 0;

    // Line Style
    public LineStyle lineStyle = null;    // Draw Style of Line
    // Area Style
    public AreaStyle areaStyle = null;    // Draw Style of Area

    /**
     * Back link to the drawing object, set by setGraphicObject and not serialized; it is null
     * until an object is linked.
     */
    private transient RectangleObject rectangle = null;

    //////////////////////////////////////////////////////////////////////
    ///////////////////////// Constructor
    //////////////////////////////////////////////////////////////////////
    public RectangleProperties() {
	this.lineStyle = new LineStyle();
	this.areaStyle = new AreaStyle(0);
	this.lineStyle.setParentBean(this);
	this.areaStyle.setParentBean(this);
    }

    /**
     * With setParentFlag false the given styles are used as they are, without being made children
     * of this bean.
     */
    public RectangleProperties(LineStyle aLineStyle, AreaStyle anAreaStyle, boolean setParentFlag) {
	this.lineStyle = aLineStyle;
	this.areaStyle = anAreaStyle;
	if (setParentFlag) {
	    aLineStyle.setParentBean(this);
	    anAreaStyle.setParentBean(this);
	}
    }

    //////////////////////////////////////////////////////////////////////
    ///////////////////////// Copy Method
    //////////////////////////////////////////////////////////////////////
    public boolean copy(GraphicProperties borrowedGraphic) {
	if (!(borrowedGraphic instanceof RectangleProperties)) {
	    return false;
	}

	RectangleProperties borrowedRect = (RectangleProperties) borrowedGraphic;
	this.cx = borrowedRect.cx;
	this.cy = borrowedRect.cy;
	this.width = borrowedRect.width;
	this.height = borrowedRect.height;
	// Style values go through each style's own copy, so the style instances held here keep their
	// parent link and are not replaced by the source's instances.
	this.lineStyle.copy(borrowedRect.lineStyle);
	this.areaStyle.copy(borrowedRect.areaStyle);

	if (this.rectangle != null) {
	    this.rectangle.setGraphicData();
	}
	return true;
    }

    //////////////////////////////////////////////////////////////////////
    ///////////////////////// GraphicObject Access
    //////////////////////////////////////////////////////////////////////
    public GraphicObject getGraphicObject() {
	return this.rectangle;
    }

    public boolean setGraphicObject(GraphicObject aGraphic) {
	if (aGraphic instanceof RectangleObject) {
	    this.rectangle = (RectangleObject) aGraphic;
	} else {
	    return false;
	}
	return true;
    }

    //////////////////////////////////////////////////////////////////////
    ///////////////////////// magnify
    //////////////////////////////////////////////////////////////////////
    public void magnifyEx(float base_x, float base_y, float ratio) {
	Point2D.Float pnt = Geometry.magnify(base_x, base_y, ratio, new Point2D.Float(cx, cy));
	cx = pnt.x;
	cy = pnt.y;
	width  = width  * ratio;
	height = height * ratio;
    }

    public void magnify(float base_x, float base_y, float ratio) {
	Point2D.Float pnt = Geometry.magnify(base_x, base_y, ratio, new Point2D.Float(cx, cy));
	cx = pnt.x;
	cy = pnt.y;
	width  = width  * ratio;
	height = height * ratio;

	if (this.lineStyle != null) {
	    this.lineStyle.magnify(base_x, base_y, ratio);
	}

	if (this.areaStyle != null) {
	    this.areaStyle.magnify(base_x, base_y, ratio);
	}
    }

    public void translate(float dx, float dy) {
	cx += dx;
	cy += dy;

	if (this.areaStyle != null) {
	    this.areaStyle.translate(dx, dy);
	}
    }

    //////////////////////////////////////////////////////////////////////
    ///////////////////////// Other Method
    //////////////////////////////////////////////////////////////////////
    public boolean equalsTo(Object other) {
	if (!(other instanceof RectangleProperties) || other == null) {
	    return false;
	}

	RectangleProperties rect = (RectangleProperties) other;
	// Compares with exact float equality, so values that differ only by rounding count as
	// different.
	return (   (cx     == rect.cx)
		&& (cy     == rect.cy)
		&& (width  == rect.width)
		&& (height == rect.height)
		&& (lineStyle.equalsTo(rect.lineStyle))
		&& (areaStyle.equalsTo(rect.areaStyle)))
	    ;
    }

    public PropertyItemData getX1() {
	float x = cx - width/2;
	return new PropertyItemData(0, new Float(x), "FloatCoordinate");
    }

    public PropertyItemData getY1() {
	float y = cy - height/2;
	return new PropertyItemData(0, new Float(y), "FloatCoordinate");
    }

    public PropertyItemData getX2() {
	float x = cx + width/2;
	return new PropertyItemData(0, new Float(x), "FloatCoordinate");
    }

    public PropertyItemData getY2() {
	float y = cy + height/2;
	return new PropertyItemData(0, new Float(y), "FloatCoordinate");
    }

    /**
     * Moves the left edge while the right edge stays put, and returns -1 with nothing changed if x
     * would reach or pass the right edge. For example cx=10 and width=4 give x2=12, and setX1(6)
     * then yields width 6 and cx 9.
     */
    public int setX1(float x) {
	float x2 = cx + width/2;
	if (x >= x2) return -1;
	width = x2 - x;
	cx = (x2 + x)/2;

	// Needs a linked rectangle so that its drawing data can be refreshed from the new center and
	// width.
	rectangle.setGraphicData();
	return 0;
    }

    public int setX2(float x) {
	float x1 = cx - width/2;
	if (x <= x1) return -1;

	width = x - x1;
	cx = (x1 + x)/2;

	rectangle.setGraphicData();
	return 0;
    }

    public int setY1(float y) {
	float y2 = cy + height/2;
	if (y >= y2) return -1;

	height = y2 - y;
	cy = (y2 + y)/2;

	rectangle.setGraphicData();
	return 0;
    }

    public int setY2(float y) {
	float y1 = cy - height/2;
	if (y <= y1) return -1;

	height = y - y1;
	cy = (y1 + y)/2;

	rectangle.setGraphicData();
	return 0;
    }

    public float getX1Value() {
	return cx - width/2;
    }

    public float getY1Value() {
	return cy - height/2;
    }

    public float getX2Value() {
	return cx + width/2;
    }

    public float getY2Value() {
	return cy + height/2;
    }

    /**
     * Converts the stored center form into the top-left-plus-size form that Rectangle2D uses.
     */
    public Rectangle2D.Float calcuExactBound() {
	float x1 = getX1Value();
	float y1 = getY1Value();
	return new Rectangle2D.Float(x1, y1, width, height);
    }

    /**
     * Adds the colors of both styles to colorSet, creating a new set when it is null, and returns
     * whatever set the styles hand back.
     */
    public Set getColorSet(Set colorSet) {
	if(colorSet == null){
	    colorSet = new HashSet();
	}
	colorSet = lineStyle.getColorSet(colorSet);
	colorSet = areaStyle.getColorSet(colorSet);
	return colorSet;
    }
}
