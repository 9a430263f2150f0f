package jp.co.cybelio.vfreport;

/**
 * An old-style mask: an area whose fields are masked.
 */
public class MaskData extends ItemData {
	public MaskBaseData Base;
	public RectPoint rcArea = new RectPoint();
	public int fValid;
	public int fCopyReason;

	/** makeBase: create the base settings. */
	public MaskData(FormInfo form, boolean makeBase) {
		if (makeBase) {
			Base = new MaskBaseData();
		}
	}

	public Object clone() {
		MaskData c = (MaskData) super.clone();
		if (Base != null) {
			c.Base = Base.clone();
		}
		c.rcArea = rcArea.clone();
		return c;
	}
}
