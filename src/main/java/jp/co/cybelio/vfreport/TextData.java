package jp.co.cybelio.vfreport;

/**
 * An old-style text (fixed string), also used for image and barcode texts.
 */
public class TextData extends ItemData {
	public TextBaseData Base;
	public TextExtendData Extend;
	public Point pos = new Point();
	public int nEndPos;
	public boolean fMakeBaseData;
	public boolean fMakeExtendData;
	public boolean isField;
	public int fType;
	public int fValid;
	public int fCopyReason;
	public int formCopyNo;
	public int rpNo;

	/** makeBase: create the base settings. */
	public TextData(FormInfo form, boolean makeBase) {
		// Without makeBase, Base stays null until set, and clone() leaves it null.
		if (makeBase) {
			Base = new TextBaseData();
		}
	}

	/** True when the text has no new-style settings. */
	public boolean isOldStyleCompatible() {
		return Extend == null;
	}

	/**
	 * Base, Extend and pos are copied, so changing a clone's settings or position leaves the
	 * original as is.
	 */
	public Object clone() {
		TextData c = (TextData) super.clone();
		if (Base != null) {
			c.Base = Base.clone();
		}
		if (Extend != null) {
			c.Extend = Extend.clone();
		}
		c.pos = pos.clone();
		return c;
	}
}
