/*
 * Draws a regular polygon from a RegularPolygonProperties that holds center, radius, first-vertex
 * angle in degrees and vertex count, and lets the mouse move or resize it. The constructor links
 * the object and the properties both ways and makes them share the same style instances. Geometry
 * changes are written into the properties and then followed by setShape or setGraphicData.
 * createShape turns those values into a closed path by stepping around the circle. Two handles are
 * offered: the center, for moving, and the first vertex, which changes radius and direction
 * together.
 */
package jp.co.cybelio.object.basic;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.event.MouseEditing;
import jp.co.cybelio.graphics.event.MouseHandle;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;

public class RegularPolygonObject extends GraphicObject implements MouseEditing {

    //////////////////////////////////////////////////////////////////////
    ///////////////////////// Member Variables
    //////////////////////////////////////////////////////////////////////
    transient RegularPolygonProperties prop = null;

    //////////////////////////////////////////////////////////////////////
    ///////////////////////// Constructor
    //////////////////////////////////////////////////////////////////////
    public RegularPolygonObject() {
	this(new RegularPolygonProperties());
    }

    public RegularPolygonObject(RegularPolygonProperties prop) {
	this.prop = prop;
	prop.setGraphicObject(this);
	this.lineStyle = prop.lineStyle;
	this.areaStyle = prop.areaStyle;
    }

    //////////////////////////////////////////////////////////////////////
    ///////////////////////// GraphicProperties Access
    //////////////////////////////////////////////////////////////////////
    public GraphicProperties getGraphicProperties() {
	return this.prop;
    }

    //////////////////////////////////////////////////////////////////////
    ///////////////////////// GraphicObject Virtual Method
    //////////////////////////////////////////////////////////////////////
    public Rectangle2D.Float getExactBound() {
    	// The bound is built once from center and radius as a square of side 2*radius, and is
    	// reused while the field stays non-null.
    	if(this.exactBound == null){
    		float width = prop.radius*2;
    		this.exactBound = new Rectangle2D.Float(prop.cx - prop.radius, prop.cy - prop.radius, width, width);
	}
	return this.exactBound;
    }

    public void setLocation(float cx, float cy, float radius, float start_angle, int num) {
	prop.cx = cx;
	prop.cy = cy;
	prop.radius = radius;
	prop.direction = start_angle;
	prop.numberOfVertices = num;

	setShape();
    }

    public void setShape() {
	this.shapePath = createShape(prop);
    }

    //////////////////////////////////////////////////////////////////////
    ///////////////////////// Geometry
    //////////////////////////////////////////////////////////////////////
    public static GeneralPath createShape(RegularPolygonProperties prop) {
	return createShape(
			   prop.cx,
			   prop.cy,
			   prop.radius,
			   prop.direction,
			   prop.numberOfVertices
			   );
    }

    public static GeneralPath createShape(
					  float cx,
					  float cy,
					  float radius,
					  float start_angle,
					  int num) {
	GeneralPath shape = new GeneralPath();
	// The angle is negated, so a positive direction turns the first vertex toward negative y. For
	// example center (0,0), radius 10, direction 0 and num 4 give vertices (10,0), (0,10), (-10,0)
	// and (0,-10).
	float theta = -(float) Math.toRadians(start_angle);
	float dth = (float) Math.PI*2/num;

	for (int i=0; i<num; i++) {
	    float x = cx + radius*(float) Math.cos(theta);
	    float y = cy + radius*(float) Math.sin(theta);
	    if (i==0)
			shape.moveTo(x, y);
	    else shape.lineTo(x, y);

	    theta += dth;
	}
	// With num of zero or less the loop never runs, and an empty path is returned.
	if (num > 0) shape.closePath();

	return shape;
    }

    public boolean translate(float dx, float dy) {
	prop.cx += dx;
	prop.cy += dy;
	setGraphicData();
	return true;
    }

    public MouseHandle[] getMouseHandles() {
	MouseHandle[] handle = new MouseHandle[2];

	handle[0] =
	    new MouseHandle(0,
			    1,
			    new Point2D.Float(prop.cx, prop.cy));
	// The second handle sits on the first vertex, found with the same formula that createShape
	// uses for i=0.
	float theta = -(float) Math.toRadians(prop.direction);
	Point2D.Float hpoint = new Point2D.Float(prop.cx + prop.radius*(float) Math.cos(theta),
						 prop.cy + prop.radius*(float) Math.sin(theta));
	handle[1] =
	    new MouseHandle(1,
			    1,
			    hpoint);
	return handle;
    }

    public boolean handleDragged(
				 int hid, float dx, float dy,
				 int modifiers) {
	if (hid == 0) {
	    // move
	    prop.cx += dx;
	    prop.cy += dy;
	} else {
	    // resize
	    float theta = -(float) Math.toRadians(prop.direction);
	    float hdx = prop.radius*(float) Math.cos(theta) + dx;
	    float hdy = prop.radius*(float) Math.sin(theta) + dy;
	    prop.radius = (float) Math.sqrt(hdx*hdx + hdy*hdy);

	    double new_theta = (float) Math.atan2(hdy, hdx);
	    if (new_theta == Double.NaN) new_theta = 0;
	    prop.direction = -(float) Math.toDegrees(new_theta);
	}

	setGraphicData();
	return true;
    }
}
