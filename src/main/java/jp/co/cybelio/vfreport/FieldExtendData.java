/*
 * Holds a field's new-style settings (placement, scaling, colours, page flags, gradient and image
 * values) and copies them with clone. The copy gets its own colorIndexes and pageFlags arrays, so
 * per-colour or per-page changes on the copy do not reach the source. strImagePath and the other
 * references stay shared with it.
 */
package jp.co.cybelio.vfreport;

import jp.co.cybelio.util.ClusteredString;

/**
 * New-style settings of a field that the old layout cannot hold.
 */
public class FieldExtendData implements Cloneable {
	public double x;
	public double point;
	public double pitch;
	public double horzRatio;
	public double vertRatio;
	public double rotation;
	public double fractionX;
	public double fractionY;
	public double preferredWidth;
	public double preferredHeight;
	public double outlineWidth;
	public int colorIndex;
	public int[] colorIndexes;
	public boolean commonPage;
	public boolean[] pageFlags;
	public boolean useGradientPaint;
	public int gradientKind;
	public String colorGradient1;
	public String colorGradient2;
	public String repeatName;
	/** Image field settings. */
	public ClusteredString strImagePath;
	public String iFileName;
	public double iWidth;
	public double iHeight;
	public boolean forDraftImage;

	public FieldExtendData clone() {
		try {
			FieldExtendData c = (FieldExtendData) super.clone();
			// Null arrays stay as the null that super.clone copied.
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
