/*
 * Holds a bitmap's new-style settings as public fields; clone gives the copy its own colour-index
 * and page-flag arrays, and null arrays stay null.
 */
package jp.co.cybelio.vfreport;

/**
 * New-style settings of a bitmap that the old layout cannot hold.
 */
public class BmpExtendData implements Cloneable {
	public String name;
	public double width;
	public double height;
	public double rotation;
	public int colorIndex;
	public int[] colorIndexes;
	public boolean commonPage;
	public boolean[] pageFlags;
	public boolean forDraftImage;

	public BmpExtendData clone() {
		try {
			BmpExtendData c = (BmpExtendData) super.clone();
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
