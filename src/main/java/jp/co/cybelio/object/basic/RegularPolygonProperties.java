/*
 * Stores a regular polygon's center, circumscribed radius, first-vertex direction in degrees and
 * vertex count, plus its line and area styles, as the data a RegularPolygonObject draws from. The
 * object registers itself through setGraphicObject, and copy uses that link to refresh the
 * object's drawing data after new values arrive. Scaling and moving act on the center and radius
 * and pass the same transform on to the styles. equalsTo compares every stored value, styles
 * included.
 */
package jp.co.cybelio.object.basic;

import java.awt.geom.Point2D;

import jp.co.cybelio.graphics.style.AreaStyle;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.math.Geometry;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;

public class RegularPolygonProperties extends GraphicProperties {

    //////////////////////////////////////////////////////////////////////
    ///////////////////////// Member Variables
    //////////////////////////////////////////////////////////////////////
    public float cx;
    public float cy;
    public float radius;
    /**
     * Angle in degrees of the first vertex; RegularPolygonObject negates it before taking cos and
     * sin.
     */
    public float direction;
    public int numberOfVertices;

    // Line Style
    public LineStyle lineStyle = null;    // Draw Style of Line
    // Area Style
    public AreaStyle areaStyle = null;    // Draw Style of Area

    /**
     * Back link to the drawing object, not serialized, and null until setGraphicObject is given a
     * RegularPolygonObject.
     */
    private transient RegularPolygonObject polygon = null;

    //////////////////////////////////////////////////////////////////////
    ///////////////////////// Constructor
    //////////////////////////////////////////////////////////////////////
    public RegularPolygonProperties() {
    	this.lineStyle = new LineStyle();
    	this.areaStyle = new AreaStyle(0);
    	this.lineStyle.setParentBean(this);
    	this.areaStyle.setParentBean(this);
    }

    /**
     * With setParentFlag false the given styles are kept without being made children of this bean.
     */
    public RegularPolygonProperties(LineStyle aLineStyle, AreaStyle anAreaStyle, boolean setParentFlag) {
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
	if (!(borrowedGraphic instanceof RegularPolygonProperties)) {
	    return false;
	}
	RegularPolygonProperties borrowed = (RegularPolygonProperties) borrowedGraphic;
	this.cx = borrowed.cx;
	this.cy = borrowed.cy;
	this.radius = borrowed.radius;
	this.direction = borrowed.direction;
	this.numberOfVertices = borrowed.numberOfVertices;
	// Style values are copied into the style instances already held here, so those instances keep
	// their parent link and are not replaced by the source's.
	this.lineStyle.copy(borrowed.lineStyle);
	this.areaStyle.copy(borrowed.areaStyle);

	// Copying also works without a linked object; in that case the refresh is skipped.
	if (this.polygon != null) {
	    this.polygon.setGraphicData();
	}
	return true;
    }

    //////////////////////////////////////////////////////////////////////
    ///////////////////////// GraphicObject Access
    //////////////////////////////////////////////////////////////////////
    public GraphicObject getGraphicObject() {
	return this.polygon;
    }

    public boolean setGraphicObject(GraphicObject aGraphic) {
	if (aGraphic instanceof RegularPolygonObject) {
	    this.polygon = (RegularPolygonObject) aGraphic;
	} else {
	    return false;
	}
	return true;
    }

    //////////////////////////////////////////////////////////////////////
    ///////////////////////// magnify
    //////////////////////////////////////////////////////////////////////
    public void magnify(float base_x, float base_y, float ratio) {
	// Only the center and radius change, while direction and vertex count stay the same, because
	// uniform scaling keeps angles. For example radius 5 with ratio 2 becomes radius 10.
	Point2D.Float pnt = Geometry.magnify(base_x, base_y, ratio, new Point2D.Float(cx, cy));
	cx = pnt.x;
	cy = pnt.y;
	radius = radius*ratio;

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
	if (!(other instanceof RegularPolygonProperties) || other == null) {
	    return false;
	}

	RegularPolygonProperties polygon = (RegularPolygonProperties) other;
	// Values are matched with exact ==, so a polygon whose center differs only by a rounding error
	// counts as different.
	return (   (cx == polygon.cx)
		   && (cy == polygon.cy)
		   && (radius == polygon.radius)
		   && (direction == polygon.direction)
		   && (numberOfVertices == polygon.numberOfVertices)
		   && (lineStyle.equalsTo(polygon.lineStyle))
		   && (areaStyle.equalsTo(polygon.areaStyle))
		   )
	    ;
    }
}
