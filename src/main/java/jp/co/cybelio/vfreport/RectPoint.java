/*
 * Holds a rectangle as four public edges. clone gives an independent copy, which is enough because
 * every field is a primitive.
 */
package jp.co.cybelio.vfreport;

/**
 * A rectangle of an old-style form item, in form dots.
 */
public class RectPoint implements Cloneable {
	public int left;
	public int top;
	public int right;
	public int bottom;

	public void setRect(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getRight() {
		return right;
	}

	public int getBottom() {
		return bottom;
	}

	public RectPoint clone() {
		try {
			return (RectPoint) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
