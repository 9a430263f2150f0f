package jp.co.cybelio.vfreport;

/**
 * An old-style DataMatrix code (two-dimensional barcode).
 */
public class DataMatrixData extends ItemData {
	/**
	 * tsort reads name and Base as public fields by reflection; renaming either breaks the sort at
	 * run time.
	 */
	public String name;
	public DataMatrixBaseData Base;
	public Point pos = new Point();
	public boolean fMakeBaseData;
	public int fValid;
	public int fCopyReason;
	public int formCopyNo;
	/** True once the code has been output. */
	public boolean processed;

	/** makeBase: create the base settings. */
	public DataMatrixData(FormInfo form, boolean makeBase) {
		if (makeBase) {
			Base = new DataMatrixBaseData();
		}
	}

	public void setProcessed(boolean processed) {
		this.processed = processed;
	}

	/**
	 * Base and pos are copied; processed and the other flags carry over as they are.
	 */
	public Object clone() {
		DataMatrixData c = (DataMatrixData) super.clone();
		if (Base != null) {
			c.Base = Base.clone();
		}
		c.pos = pos.clone();
		return c;
	}
}
