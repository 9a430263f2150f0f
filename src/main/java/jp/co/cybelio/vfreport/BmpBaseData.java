package jp.co.cybelio.vfreport;

/**
 * Settings of an old-style bitmap shared by its repeats.
 */
public class BmpBaseData implements Cloneable {
	public String strName;
	public String strCpy;
	public int nWidth;
	public int nHeight;
	/** Colour index per page. */
	public byte[] nColor;
	public String strHighlightFgColor;
	public String strHighlightBgColor;

	/**
	 * Copies the colour array so a clone's colours can change without touching the original;
	 * strings are shared.
	 */
	public BmpBaseData clone() {
		try {
			BmpBaseData c = (BmpBaseData) super.clone();
			if (nColor != null) {
				c.nColor = nColor.clone();
			}
			return c;
		} catch (CloneNotSupportedException e) {
			// Not reachable, because the class implements Cloneable.
			throw new InternalError(e.toString());
		}
	}
}
