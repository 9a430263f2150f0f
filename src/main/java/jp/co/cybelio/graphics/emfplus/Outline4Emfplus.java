/*
 * Builds a tile-image brush sized to the outline area at a given point, falling back to a white
 * solid brush if creating the tile brush throws.
 */
package jp.co.cybelio.graphics.emfplus;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.emfplus.object.brush.BrushObj;

public class Outline4Emfplus{
	public static final String cvsid = "$Revision: 8.0 $";

	Graphics4EMFPLUS fG4Emfp;

	BrushObj fOutlineBrush;

	float fWidth;
	float fHeight;
	float fLineWidth;
	String fTileImgPath;
	double fHorizScale;
	double fVertScale;
	double fDpiRatio;

	public Outline4Emfplus(Graphics4EMFPLUS g4emfp,
			double width, double height, double lineWidth, String tileImgPath,
			double horizScale, double vertScale, double dpiRatio){
		fG4Emfp = g4emfp;
		fWidth = (float)width;
		fHeight = (float)height;
		fLineWidth = (float)lineWidth;
		fTileImgPath = tileImgPath;
		fHorizScale = horizScale;
		fVertScale = vertScale;
		fDpiRatio = dpiRatio;
	}

	public BrushObj createOutlineBrush(float x, float y){
		// Sizes are divided by the scale, then by the DPI ratio; e.g. width 300, horizontal scale
		// 1.5 and ratio 2 give 100.
		double w = ( fWidth / fHorizScale ) / fDpiRatio;
		double h = ( fHeight / fVertScale ) / fDpiRatio;
		Rectangle2D.Double rect = new Rectangle2D.Double(x, y, w, h);
		try{
			int dirType = 1;
			fOutlineBrush = fG4Emfp.createTileBrush(rect, fTileImgPath, dirType);
		}catch(Exception e){
			System.out.println("Errors occurred when createTileBrush(...)");
			fOutlineBrush = fG4Emfp.createSolidBrush(Color.white);
		}
		return fOutlineBrush;
	}

}
