/*
 * Paint that builds a CrossGradientContext for each fill. It maps its stored rectangle through the
 * device transform and uses the result's bounding box as the gradient area.
 */
package jp.co.cybelio.graphics.java;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * クロスグラデーション用ペイント
 */
public class CrossGradientPaint implements Paint {

	/**
	 * 光芒の種類
	 */
	protected int type;
	/**
	 * 光芒範囲
	 */
	protected Rectangle2D.Float rect;
	/**
	 * 色１・２
	 */
	protected Color color0;
	protected Color color1;
	
	
	public CrossGradientPaint(int type, Rectangle2D.Float rect, Color color0, Color color1) {
		
		this.type = type;
		// Keeps the caller's rectangle object, so later changes to it change what this paint
		// draws.
		this.rect = rect;
		this.color0 = color0;
		this.color1 = color1;
	}
	
	/*(non-Javadoc)
	 * @see java.awt.Paint#createContext(java.awt.image.ColorModel, java.awt.Rectangle, java.awt.geom.Rectangle2D, java.awt.geom.AffineTransform, java.awt.RenderingHints)
	 */
	public PaintContext createContext(ColorModel arg0, Rectangle arg1,
			Rectangle2D arg2, AffineTransform xform, RenderingHints arg4) {

		Rectangle2D rect = null;
		
		GeneralPath path = new GeneralPath(this.rect);
		
		// Transforming a path keeps rotation and shear, and getBounds2D then yields the
		// axis-aligned box the context needs.
		path.transform(xform);
		rect = path.getBounds2D();
		return new CrossGradientContext(type, rect, this.color0, this.color1);
	}

	/*(non-Javadoc)
	 * @see java.awt.Transparency#getTransparency()
	 */
	public int getTransparency() {
		
		int tran = Transparency.OPAQUE;
		// ANDing two alphas in 0 to 255 gives 255 only when both are 255, so any transparency in
		// either color means TRANSLUCENT.
		if ((color0.getAlpha() & color1.getAlpha()) != 255) {
			tran = Transparency.TRANSLUCENT;
		}
		
		return tran;
	}
	
}
