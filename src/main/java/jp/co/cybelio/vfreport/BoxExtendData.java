/*
 * Holds a box's new-style settings as public fields without checks: edges, corners, filling,
 * gradients, tile images and frame-line pattern. clone gives the copy its own colour-index,
 * paint-colour and page-flag arrays, so changing them on one leaves the other alone. Strings are
 * shared as references, and since Java strings cannot change, sharing them cannot leak a change.
 */
package jp.co.cybelio.vfreport;

/**
 * New-style settings of a box that the old layout cannot hold.
 */
public class BoxExtendData implements Cloneable {
	public String name;
	public boolean newStyle;
	public int parentType;
	public boolean forSubFormOrRecord;
	public int frameKind;
	public double direction;
	public int colorIndex;
	public int[] colorIndexes;
	public int paintColorIndex;
	public int[] paintColorIndexes;
	public boolean[] pageFlags;
	/** Edges drawn and their line type and widths. */
	public boolean topEdge;
	public boolean bottomEdge;
	public boolean leftEdge;
	public boolean rightEdge;
	public int lineTypeUP;
	public int lineTypeDN;
	public int lineTypeL;
	public int lineTypeR;
	public int lineWidthUP;
	public int lineWidthDN;
	public int lineWidthL;
	public int lineWidthR;
	public int lineWidthDot;
	public int lineWidthDotUP;
	public int lineWidthDotDN;
	public int lineWidthDotL;
	public int lineWidthDotR;
	public int lineTileType;
	/** Corners. */
	public int cornerType;
	public double cornerRadius;
	public boolean leftUpperCorner;
	public boolean rightUpperCorner;
	public boolean leftLowerCorner;
	public boolean rightLowerCorner;
	/** Filling: gradient, tile image or pattern. */
	public int fillingType;
	public boolean fillingOutline;
	public int gradientI;
	public int gradientX;
	public boolean gradientCyclic;
	public double gradientX1;
	public double gradientY1;
	public double gradientX2;
	public double gradientY2;
	public String gradientColor1;
	public String gradientColor2;
	public double roundGradientX;
	public double roundGradientY;
	public double roundGradientRadius;
	public String tileImageFilePath;
	public boolean tileImageFitting;
	public double tileLineWidth;
	public double tileLineDistance;
	/** Pattern of the frame lines. */
	public int curvePattern;
	public int curveGradientI;
	public int curveTileType;
	public double curveTileLineWidth;
	public double curveTileLineDist;
	public String curveColor1;
	public String curveColor2;

	public BoxExtendData clone() {
		try {
			BoxExtendData c = (BoxExtendData) super.clone();
			// Arrays are cloned only when present, so a null stays null in the copy.
			if (colorIndexes != null) {
				c.colorIndexes = colorIndexes.clone();
			}
			if (paintColorIndexes != null) {
				c.paintColorIndexes = paintColorIndexes.clone();
			}
			if (pageFlags != null) {
				c.pageFlags = pageFlags.clone();
			}
			return c;
		} catch (CloneNotSupportedException e) {
			// Cannot occur while the class implements Cloneable; InternalError reports it if it
			// ever does.
			throw new InternalError(e.toString());
		}
	}
}
