package jp.co.cybelio.vfreport;

/**
 * An old-style subform: an area that holds records, repeated along nDir.
 */
public class SubForm extends ItemData {
	public String strName;
	/** Name of the subform this one is linked after, or null. */
	public String strLinkName;
	public RectPoint rcArea = new RectPoint();
	/** Frame of the subform and the box made for it. */
	public ReportBoxDef Box = new ReportBoxDef();
	public BoxData boxData;
	/** Direction, 0 = records go down. */
	public byte nDir;
	public int nFlag1;
	public byte fFirstIsInvalid;
	public int nOffset;
	public int nOrgIdx;
	public int nPrevRecIdx;
	public int nLastOffset;
	public int nLastHatch;
	public boolean isSearchField;

	/** makeBase is unused: a subform has no shared base settings. */
	public SubForm(FormInfo form, boolean makeBase) {
	}

	public Object clone() {
		SubForm c = (SubForm) super.clone();
		// rcArea and Box are copied; boxData stays shared with the original.
		c.rcArea = rcArea.clone();
		if (Box != null) {
			c.Box = Box.clone();
		}
		return c;
	}
}
