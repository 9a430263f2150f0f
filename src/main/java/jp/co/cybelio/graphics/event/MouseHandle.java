/*
 * Holds one editable handle of a graphic element as an id, a type code and a float position.
 */
package jp.co.cybelio.graphics.event;

import java.awt.geom.Point2D;

public class MouseHandle{
	public int id; // 0,1,2が図形両端・中心
	public int type; //DUMMY:ダミー
	public float x;
	public float y;

	
	public static final int TYPE_HIDE = -1;

	// ダミーである(ダミーである場合はハンドリングの対象となるが、描画はされないもの)
	public static final int TYPE_DUMMY = 0;

	// 自由点である
	public static final int TYPE_FREE = 1;
	// 回転点である(位置の移動ができない静的な位置)
	public static final int TYPE_ROTATION = 2;
	

	/**
	 * The extend codes share the int type field with the TYPE codes above, and no two values in
	 * the two families are equal, so one field can hold either.
	 */
	public static final int EXTEND_TYPE_FREE = 3;
	public static final int EXTEND_TYPE_HORIZONTAL = 4;
	public static final int EXTEND_TYPE_VERTICAL = 5;
	public static final int EXTEND_TYPE_DOWN_SLOPE = 6;
	public static final int EXTEND_TYPE_UP_SLOPE = 7;
	public static final int EXTEND_TYPE_ROTATION = 8;
	public static final int EXTEND_TYPE_MAGNIFY = 9;
	public static final int EXTEND_TYPE_GRADIENT1 = 27;
	public static final int EXTEND_TYPE_GRADIENT2 = 28;
	public static final int EXTEND_TYPE_GRADIENT2_RADIUS = 52;
	
	public MouseHandle(int id,int type,float x,float y){
		this.id = id;
		this.type = type;
		this.x = x;
		this.y = y;
		
	}
	public MouseHandle(int id,int type,Point2D p){
		this.id = id;
		this.type = type;
		// Point2D gives doubles, so casting to float can lose precision for very large or finely
		// fractional coordinates.
		this.x = (float)p.getX();
		this.y = (float)p.getY();
	}

}
