package jp.co.cybelio.vfreport;

/**
 * Character attributes of an old-style text or field.
 */
public class TextAttribute implements Cloneable {
	/** Full-width font number (or fixed size for barcodes). */
	public byte nKind;
	/** Half-width font number. */
	public byte nHanKind;
	/** Point size in tenths of a point. */
	public int nPoint;
	public int nPitchDot;
	public byte nPitchType;
	public byte nDir;
	public int nRoll;
	public byte nBold;
	public byte nItalic;
	public byte nOutline;
	public byte nShadow;
	public byte nThreeD;
	public byte nBright;
	/** Horizontal scale numerator and denominator. */
	public byte nWSizeU;
	public byte nWSizeD;
	/** Vertical scale numerator and denominator. */
	public byte nHSizeU;
	public byte nHSizeD;
	/** Colour index per page. */
	public byte[] nColor;
	public String strHighlightFgColor;
	public String strHighlightBgColor;
	public GS1DataBarAttribute GS1DataBarAttr;
	/** Exact point and pitch of an imported form; a value <= 0 (point) or < 0 (pitch) means unset. */
	public double point4FF;
	public double pitch4FF;

	public double getPoint4FF() {
		return point4FF;
	}

	public double getPitch4FF() {
		return pitch4FF;
	}

	/**
	 * Copies nColor and GS1DataBarAttr deeply, so a clone's colours and barcode settings can
	 * change without touching the original. The highlight strings are shared, which is harmless
	 * because strings are immutable.
	 */
	public TextAttribute clone() {
		try {
			TextAttribute c = (TextAttribute) super.clone();
			if (nColor != null) {
				c.nColor = nColor.clone();
			}
			if (GS1DataBarAttr != null) {
				c.GS1DataBarAttr = GS1DataBarAttr.clone();
			}
			return c;
		} catch (CloneNotSupportedException e) {
			// Cannot happen, since this class implements Cloneable.
			throw new InternalError(e.toString());
		}
	}
}
