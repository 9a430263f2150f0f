package jp.co.cybelio.vfreport;

/**
 * An old-style text frame: an area that lays out the data of several fields.
 */
public class TextFrameData extends ItemData {
	public String name;
	public TextFrameBaseData Base;
	public Point pos = new Point();
	public int fValid;
	public int fCopyReason;
	public int formCopyNo;

	/** makeBase: create the base settings. */
	public TextFrameData(FormInfo form, boolean makeBase) {
		// Without makeBase, Base stays null, and clone() then leaves it null.
		if (makeBase) {
			Base = new TextFrameBaseData();
		}
	}

	/**
	 * Base and pos are copied; name is shared.
	 */
	public Object clone() {
		TextFrameData c = (TextFrameData) super.clone();
		if (Base != null) {
			c.Base = Base.clone();
		}
		c.pos = pos.clone();
		return c;
	}
}
