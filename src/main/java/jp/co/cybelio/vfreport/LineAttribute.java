package jp.co.cybelio.vfreport;

/**
 * Line attributes of an old-style line.
 */
public class LineAttribute implements Cloneable {
	public byte nKind;
	public byte nWidth;
	public int nThickKind;
	public int nCaps;
	public int nLog;
	/** Colour index per page. */
	public byte[] nColor;

	public LineAttribute clone() {
		try {
			LineAttribute c = (LineAttribute) super.clone();
			if (nColor != null) {
				c.nColor = nColor.clone();
			}
			return c;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
