package jp.co.cybelio.vfreport;

/**
 * An old-style PDF417 code (two-dimensional barcode).
 */
public class PDF417Data extends ItemData {
	public String name;
	public PDF417BaseData Base;
	public Point pos = new Point();
	public boolean fMakeBaseData;
	public int fValid;
	public int fCopyReason;
	public int formCopyNo;
	/** True once the code has been output. */
	public boolean processed;

	/** makeBase: create the base settings. */
	public PDF417Data(FormInfo form, boolean makeBase) {
		// Without makeBase, Base stays null until it is set from elsewhere.
		if (makeBase) {
			Base = new PDF417BaseData();
		}
	}

	public void setProcessed(boolean processed) {
		this.processed = processed;
	}

	/**
	 * Base and pos are copied so the clone shares neither its settings nor its position with the
	 * original.
	 */
	public Object clone() {
		PDF417Data c = (PDF417Data) super.clone();
		if (Base != null) {
			c.Base = Base.clone();
		}
		c.pos = pos.clone();
		return c;
	}
}
