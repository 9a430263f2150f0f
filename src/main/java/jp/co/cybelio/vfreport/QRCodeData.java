package jp.co.cybelio.vfreport;

/**
 * An old-style QR code (two-dimensional barcode).
 */
public class QRCodeData extends ItemData {
	public String name;
	public QRCodeBaseData Base;
	public Point pos = new Point();
	public boolean fMakeBaseData;
	public int fValid;
	public int fCopyReason;
	public int formCopyNo;
	/** True once the code has been output. */
	public boolean processed;

	/** makeBase: create the base settings. */
	public QRCodeData(FormInfo form, boolean makeBase) {
		// Without makeBase, Base stays null, and clone keeps it null.
		if (makeBase) {
			Base = new QRCodeBaseData();
		}
	}

	public void setProcessed(boolean processed) {
		this.processed = processed;
	}

	public Object clone() {
		QRCodeData c = (QRCodeData) super.clone();
		if (Base != null) {
			c.Base = Base.clone();
		}
		// pos is copied so that moving a clone leaves the original's position unchanged.
		c.pos = pos.clone();
		return c;
	}
}
