package jp.co.cybelio.vfreport;

/**
 * An old-style MaxiCode (two-dimensional barcode).
 */
public class MaxiCodeData extends ItemData {
	public String name;
	public MaxiCodeBaseData Base;
	public Point pos = new Point();
	public boolean fMakeBaseData;
	public int fValid;
	public int fCopyReason;
	public int formCopyNo;
	/** True once the code has been output. */
	public boolean processed;

	/** makeBase: create the base settings. */
	public MaxiCodeData(FormInfo form, boolean makeBase) {
		if (makeBase) {
			Base = new MaxiCodeBaseData();
		}
	}

	public void setProcessed(boolean processed) {
		this.processed = processed;
	}

	public Object clone() {
		MaxiCodeData c = (MaxiCodeData) super.clone();
		if (Base != null) {
			c.Base = Base.clone();
		}
		c.pos = pos.clone();
		return c;
	}
}
