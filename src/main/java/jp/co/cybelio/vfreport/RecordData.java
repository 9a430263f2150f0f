package jp.co.cybelio.vfreport;

/**
 * An old-style record (a detail, header or total line) inside a subform.
 */
public class RecordData extends ItemData {
	public String strName;
	/**
	 * clone copies rcArea without a null check, so rcArea must never be null.
	 */
	public RectPoint rcArea = new RectPoint();
	/** Frame of the record and the box made for it. */
	public ReportBoxDef Box = new ReportBoxDef();
	public BoxData boxData;
	public int nSubFormIdx;
	public int nFlag1;
	public int nFieldPitch;
	public int nBaseInch;
	public int nInchNum;
	public boolean fixedPosition;
	public boolean isSearchField;
	/** Paint and hatching. */
	public byte fPaint;
	public byte nHatch;
	public byte nPercentage;
	public byte[] nLineFlags;
	/** No-print condition of an imported record. */
	public Object noPrintCondition4FF;

	/** makeBase is unused: a record has no shared base settings. */
	public RecordData(FormInfo form, boolean makeBase) {
	}

	public Object getNoPrintCondition4FF() {
		return noPrintCondition4FF;
	}

	/**
	 * rcArea, Box and nLineFlags are copied; boxData and noPrintCondition4FF stay shared with the
	 * original.
	 */
	public Object clone() {
		RecordData c = (RecordData) super.clone();
		c.rcArea = rcArea.clone();
		if (Box != null) {
			c.Box = Box.clone();
		}
		if (nLineFlags != null) {
			c.nLineFlags = nLineFlags.clone();
		}
		return c;
	}
}
