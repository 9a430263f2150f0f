package jp.co.cybelio.vfreport;

/**
 * An old-style box.
 */
public class BoxData extends ItemData {
	public BoxBaseData Base;
	public BoxExtendData Extend;
	public Point Start = new Point();
	public Point End = new Point();
	/** End point before a size change. */
	public Point SaveEnd = new Point();
	/** The record whose frame this box is, or null. */
	public RecordData record;
	public int nSubFormIdx;
	public boolean fMakeBaseData;
	public byte fFixDraw;
	public byte fValid;
	public byte fCopyReason;

	/** makeBase: create the base settings. */
	public BoxData(FormInfo form, boolean makeBase) {
		if (makeBase) {
			Base = new BoxBaseData();
		}
	}

	/** True when the box has no new-style settings. */
	public boolean isOldStyleCompatible() {
		return Extend == null;
	}

	/**
	 * Base, Extend and the three points are copied, but record is not: the clone refers to the
	 * same RecordData.
	 */
	public Object clone() {
		BoxData c = (BoxData) super.clone();
		if (Base != null) {
			c.Base = Base.clone();
		}
		if (Extend != null) {
			c.Extend = Extend.clone();
		}
		c.Start = Start.clone();
		c.End = End.clone();
		c.SaveEnd = SaveEnd.clone();
		return c;
	}
}
