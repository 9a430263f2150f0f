package jp.co.cybelio.vfreport;

/**
 * Frame of a record or subform: four edges (top, bottom, left, right) with their own kind,
 * width and colour, corners and the lines made for the edges.
 */
public class ReportBoxDef implements Cloneable {
	public int nBoxFlag;
	public byte nFixDraw;
	/** Per edge. */
	public byte[] nKind = new byte[4];
	public byte[] nWidth = new byte[4];
	public int[] nThickKind = new int[4];
	/**
	 * Unlike the other per-edge arrays these start as null, and clone copies them only when set.
	 */
	public byte[] nLineColor;
	public byte[] nPaintColor;
	public byte fCorner;
	public byte nCornerKind;
	public int nRadius;
	/** Lines made for the edges, one per edge. */
	public LineData[] instanceLines = new LineData[4];
	/** Values of an imported form. */
	public String name4FF;
	public Integer cornerType4FF;
	public Double dRadius4FF;

	/**
	 * Every array is copied so that edits to a clone's edges leave the original unchanged. In
	 * instanceLines only the array is new; the LineData objects are shared.
	 */
	public ReportBoxDef clone() {
		try {
			ReportBoxDef c = (ReportBoxDef) super.clone();
			if (nKind != null) {
				c.nKind = nKind.clone();
			}
			if (nWidth != null) {
				c.nWidth = nWidth.clone();
			}
			if (nThickKind != null) {
				c.nThickKind = nThickKind.clone();
			}
			if (nLineColor != null) {
				c.nLineColor = nLineColor.clone();
			}
			if (nPaintColor != null) {
				c.nPaintColor = nPaintColor.clone();
			}
			if (instanceLines != null) {
				c.instanceLines = instanceLines.clone();
			}
			return c;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
