/*
 * Holds the new-style text settings as plain values: position, point, pitch, scale ratios,
 * rotation, fractions, offsets, preferred size and outline width, plus alignment, colour indexes,
 * page flags, gradient colours and an image path. Cloning copies the two arrays.
 */
package jp.co.cybelio.vfreport;

import jp.co.cybelio.util.ClusteredString;

/**
 * New-style settings of a text that the old layout cannot hold.
 */
public class TextExtendData implements Cloneable {
	public String name;
	public double x;
	public double point;
	public double pitch;
	public double horzRatio;
	public double vertRatio;
	public double rotation;
	public double fractionX;
	public double fractionY;
	public double offsetX;
	public double offsetY;
	public double preferredWidth;
	public double preferredHeight;
	public double outlineWidth;
	public int alignment;
	public int colorIndex;
	public int[] colorIndexes;
	public String textColor;
	public boolean commonPage;
	public boolean[] pageFlags;
	public boolean useGradientPaint;
	public int gradientKind;
	public String colorGradient1;
	public String colorGradient2;
	public ClusteredString strImagePath;

	public TextExtendData clone() {
		try {
			// super.clone shares every reference; the colour-index and page-flag arrays are cloned
			// so a copy can change them alone, while the strings and strImagePath stay shared.
			TextExtendData c = (TextExtendData) super.clone();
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
