package jp.co.cybelio.vfreport;

/**
 * An old-style form copy: an area printed nCount times (nCountX by nCountY) at Pitch.
 */
public class FormCopyData extends ItemData {
	public RectPoint rcArea = new RectPoint();
	/** Area before it was moved. */
	public RectPoint rcOrg = new RectPoint();
	public Point Pitch = new Point();
	public int nCount;
	public int nCountX;
	public int nCountY;
	public int nDir;
	public int nOption1;
	public int nOption2;
	public boolean isSearchField;

	public FormCopyData(FormInfo form) {
	}

	public Object clone() {
		FormCopyData c = (FormCopyData) super.clone();
		c.rcArea = rcArea.clone();
		c.rcOrg = rcOrg.clone();
		c.Pitch = Pitch.clone();
		return c;
	}
}
