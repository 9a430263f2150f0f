package jp.co.cybelio.vfreport;

/**
 * A point of an old-style form item, in form dots.
 */
public class Point implements Cloneable {
	public int nX;
	public int nY;

	/**
	 * A shallow copy is enough because both coordinates are primitives.
	 */
	public Point clone() {
		try {
			return (Point) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
