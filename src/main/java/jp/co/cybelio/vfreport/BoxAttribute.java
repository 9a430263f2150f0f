package jp.co.cybelio.vfreport;

/**
 * Frame and paint attributes of an old-style box.
 */
public class BoxAttribute implements Cloneable {
	public byte nKind;
	public byte nWidth;
	public int nThickKind;
	public byte nGrayLevel;
	public int nPaint;
	public byte fOutline;
	public byte fCorner;
	public byte nCornerKind;
	public int nRadius;
	/** Line and paint colour index per page. */
	public byte[] nLineColor;
	public byte[] nPaintColor;

	/**
	 * Copies both colour arrays so a clone's colours can change without touching the original.
	 */
	public BoxAttribute clone() {
		try {
			BoxAttribute c = (BoxAttribute) super.clone();
			if (nLineColor != null) {
				c.nLineColor = nLineColor.clone();
			}
			if (nPaintColor != null) {
				c.nPaintColor = nPaintColor.clone();
			}
			return c;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
