package jp.co.cybelio.vfreport;

/**
 * An old-style bitmap.
 */
public class BmpData extends ItemData {
	public BmpBaseData Base;
	public BmpExtendData Extend;
	public Point pos = new Point();
	public boolean fMakeBaseData;
	public boolean isField;
	public int fValid;
	public int fCopyReason;

	/** makeBase: create the base settings. */
	public BmpData(FormInfo form, boolean makeBase) {
		if (makeBase) {
			Base = new BmpBaseData();
		}
	}

	/** True when the bitmap has no new-style settings. */
	public boolean isOldStyleCompatible() {
		return Extend == null;
	}

	/**
	 * Base, Extend and pos are copied, so changing a clone's settings or position leaves the
	 * original alone.
	 */
	public Object clone() {
		BmpData c = (BmpData) super.clone();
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
