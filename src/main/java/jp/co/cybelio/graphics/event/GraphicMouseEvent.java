/*
 * Immutable carrier of the float x and y at which a mouse event reached a graphic element.
 */
package jp.co.cybelio.graphics.event;

/**
 * グラフィック要素に渡すマウスイベント（そのときの座標のラッパー）
 */
public class GraphicMouseEvent {

	/** イベント座標 */
	private float pointX;
	private float pointY;

	public GraphicMouseEvent(float x, float y) {
		pointX = x;
		pointY = y;
	}

	public float getPointX() {
		return pointX;
	}

	public float getPointY() {
		return pointY;
	}
}
