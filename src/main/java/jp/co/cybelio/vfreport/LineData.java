/*
 * Models an old-style line as start and end points with shared base settings and optional extended
 * settings; clone deep-copies all of these.
 */
package jp.co.cybelio.vfreport;

/**
 * An old-style line.
 */
public class LineData extends ItemData {
	public LineBaseData Base;
	public LineExtendData Extend;
	public Point Start = new Point();
	public Point End = new Point();
	/** End point before a size change. */
	public Point SaveEnd = new Point();
	public int nEdgePos;
	public boolean fMakeBaseData;
	public boolean fMakeExtendData;
	public int fFixDraw;
	public int fValid;
	public int fCopyReason;

	/** makeBase: create the base settings. */
	public LineData(FormInfo form, boolean makeBase) {
		// When makeBase is false, Base stays null and clone leaves it null.
		if (makeBase) {
			Base = new LineBaseData();
		}
	}

	public Object clone() {
		LineData c = (LineData) super.clone();
		if (Base != null) {
			c.Base = Base.clone();
		}
		if (Extend != null) {
			c.Extend = Extend.clone();
		}
		// The points are copied unconditionally, so when adjustRepeatCoordinate shifts a copy's
		// points, the original line does not move.
		c.Start = Start.clone();
		c.End = End.clone();
		c.SaveEnd = SaveEnd.clone();
		return c;
	}
}
