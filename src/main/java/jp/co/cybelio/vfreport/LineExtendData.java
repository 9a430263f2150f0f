package jp.co.cybelio.vfreport;

/**
 * New-style settings of a line that the old layout cannot hold.
 */
public class LineExtendData implements Cloneable {
	public String name;
	public int lineWidthDot;
	public int colorIndex;
	public int[] colorIndexes;
	public boolean[] pageFlags;
	public boolean forSubFormOrRecord;
	/** Arrow heads. */
	public int arrowType;
	public int arrowPos;
	public int arrowSide;
	public double arrowSize;
	public double arrowAngle;
	/** Pattern of the line body. */
	public int curvePattern;
	public int curveTileType;
	public int curveTileLineWidth;
	public int curveTileLineDist;
	public String curveColor2;

	public LineExtendData clone() {
		try {
			LineExtendData c = (LineExtendData) super.clone();
			if (colorIndexes != null) {
				c.colorIndexes = colorIndexes.clone();
			}
			if (pageFlags != null) {
				c.pageFlags = pageFlags.clone();
			}
			return c;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
