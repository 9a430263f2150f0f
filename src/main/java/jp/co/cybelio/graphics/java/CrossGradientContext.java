/*
 * Fills rasters with a two-color gradient centered on a rectangle, where a rate from 0 to 1 moves
 * each pixel from color0 toward color1. The rate comes from the pixel's horizontal and vertical
 * distance from the center, and the type code chooses the formula. The constructor precomputes the
 * center and per-channel differences that fillRaster reuses.
 */
package jp.co.cybelio.graphics.java;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

public class CrossGradientContext extends AbstractCacheGradientContext {

	protected int type;
	
	protected float cx;
	protected float cy;
	protected float width;
	protected float height;
	protected Color color0;
	protected Color color1;
	
	int red0;
	int green0;
	int blue0;
	int alpha0;
	int red_diff;
	int green_diff;
	int blue_diff;
	int alpha_diff;
	
	public CrossGradientContext(int type, Rectangle2D rect, Color color0, Color color1) {
		this.type = type;
		
		width = (float)rect.getWidth();
		height = (float)rect.getHeight();
		cx = (float)rect.getX() + (width / 2F);
		cy = (float)rect.getY() + (height / 2F);
		this.color0 = color0;
		this.color1 = color1;
		
		red0 = color0.getRed();
		green0 = color0.getGreen();
		blue0 = color0.getBlue();
		alpha0 = color0.getAlpha();
		// Differences may be negative, since interpolation adds rate times difference to the
		// color0 channel.
		red_diff = color1.getRed() - red0;
		green_diff = color1.getGreen() - green0;
		blue_diff = color1.getBlue() - blue0;
		alpha_diff = color1.getAlpha() - alpha0;
	}
	
	@Override
	public ColorModel getColorModel() {
		return ColorModel.getRGBdefault();
	}

	@Override
	public void fillRaster(WritableRaster r, int x, int y, int w, int h) {
		float rate = 0F;

		//
		// 係数は事前に算出する
		//
		// coef0 : x方向
		// coef1 : y方向
		float half_width = (float)width / 2F;
		float half_height = (float)height / 2F;
		float coef0 = 0F;
		float coef1 = 0F;
		// Any other type leaves the coefficients zero and rate unassigned at 0, so the whole area
		// gets color0.
		switch (type) {
		case 0:
			// Type 0: width 100, height 50, a pixel 25 right and 10 below the center gives -0.5
			// plus 0.4, which is -0.1 and becomes 0.1 after the sign flip.
			coef0 = -2F / width;
			coef1 = 2F / height;
			break;
		case 1:
			// Type 1 projects the offset onto the half-diagonal, so a corner gives exactly 1 and
			// the center 0.
			float len_sq = (half_width * half_width) + (half_height * half_height);
			coef0 = (float)half_width / len_sq;
			coef1 = (float)half_height / len_sq;
			break;
		case 2:
		case 3:
			coef0 = 1F / half_width;
			coef1 = 1F / half_height;
			break;
		}

		float x_len;
		float y_len;
		
		int[] rgba = new int[w * h * 4];
		int offset = 0;
		for(int cy = 0; cy < h; cy++) {
			for(int cx = 0; cx < w; cx++) {
				x_len = Math.abs(x + cx - this.cx);
				y_len = Math.abs(y + cy - this.cy);
				if (type == 0 || type == 1) {
					rate = (x_len * coef0) + (y_len * coef1);
					// 負の値は符号を反転する
					if (rate < 0F) rate = -rate;
				} else if (type == 2) {
					// Type 2 with width 100, height 50 and offsets 25 and 10 gives min(0.5, 0.4) =
					// 0.4, while type 3 takes 0.5.
					rate = (float)Math.min(x_len * coef0, y_len * coef1);
				} else if (type == 3) {
					rate = (float)Math.max(x_len * coef0, y_len * coef1);
				}
				
				// Clamping keeps pixels outside the rectangle at color1 instead of extrapolating
				// past it.
				if (rate > 1F) {
					rate = 1F;
				}
				
				offset = ((cy * w) + cx) * 4;
				// Adding 0.5 before the int cast rounds to the nearest channel value.
				rgba[offset++] = (int)(red0 + (rate * red_diff) + 0.5F);
				rgba[offset++] = (int)(green0 + (rate * green_diff) + 0.5F);
				rgba[offset++] = (int)(blue0 + (rate * blue_diff) + 0.5F);
				rgba[offset++] = (int)(alpha0 + (rate * alpha_diff) + 0.5F);
			}
		}
		
		// Writes from the raster origin, since x and y only offset the sampled device coordinates.
		r.setPixels(0, 0, w, h, rgba);
	}

}
