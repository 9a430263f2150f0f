package jp.co.cybelio.vfreport;

/**
 * An old-style form box (a box with its own attributes, not shared by repeats).
 */
public class FormBox extends ItemData {
	public BoxAttribute Attr = new BoxAttribute();
	public BoxExtendData Extend;
	public Point Start = new Point();
	public Point End = new Point();
	public boolean fMakeExtendData;

	public FormBox(FormInfo form) {
	}

	/** True when the box has no new-style settings. */
	public boolean isOldStyleCompatible() {
		return Extend == null;
	}

	public Object clone() {
		FormBox c = (FormBox) super.clone();
		if (Attr != null) {
			c.Attr = Attr.clone();
		}
		if (Extend != null) {
			c.Extend = Extend.clone();
		}
		// Start and End are copied without a null check, so they must not be null.
		c.Start = Start.clone();
		c.End = End.clone();
		return c;
	}
}
