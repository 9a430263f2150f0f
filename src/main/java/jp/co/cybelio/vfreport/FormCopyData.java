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

	/**
	 * The area of copy copyNo (from 0): rcOrg moved by Pitch, along the rows first when nDir is 0,
	 * down the columns first otherwise.
	 */
	public RectPoint getCopyRect(int copyNo) {
		// nCountX (nDir 0) or nCountY must not be 0. With nDir 0 and nCountX 3, copy 4 is at col
		// 1, row 1. The area is based on rcOrg, not rcArea.
		int col = nDir == 0 ? copyNo % nCountX : copyNo / nCountY;
		int row = nDir == 0 ? copyNo / nCountX : copyNo % nCountY;
		RectPoint r = new RectPoint();
		r.setRect(rcOrg.left + col * Pitch.nX, rcOrg.top + row * Pitch.nY, rcOrg.right + col * Pitch.nX,
				rcOrg.bottom + row * Pitch.nY);
		return r;
	}

	public Object clone() {
		FormCopyData c = (FormCopyData) super.clone();
		c.rcArea = rcArea.clone();
		c.rcOrg = rcOrg.clone();
		c.Pitch = Pitch.clone();
		return c;
	}
}
