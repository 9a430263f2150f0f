/*
 * Holds one serializable point as public, mutable x and y doubles.
 */
package jp.co.cybelio.graphics;

import java.io.Serializable;

/**
 * ノードをあつかうためのクラス<br>
 */

public class PolygonNode implements Serializable {
	public static final String cvsid = "$Revision: 8.0 $";
	public double x = 0;
	public double y = 0;
	public PolygonNode() {
		x = 0.;
		y = 0.;
	}

	public PolygonNode(double x,double y) {
		this.x = x;
		this.y = y;
	}
	/**
	 * Copies the coordinates, so later changes to anotherNode don't affect this node.
	 */
	public PolygonNode(PolygonNode anotherNode){
		this.x = anotherNode.x;
		this.y = anotherNode.y;
	}
}
