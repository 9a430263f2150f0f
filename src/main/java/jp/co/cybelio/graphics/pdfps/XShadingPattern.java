package jp.co.cybelio.graphics.pdfps;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * 矩形領域のX軸二色シェーディングパターン(対角の2点から中央へ向かう塗り)
 */
public class XShadingPattern extends ShadingPattern {

	Color color1;
	Color color2;
	/** 塗り方向 */
	int direction;

	/**
	 * 初期化 矩形の対角の2点を指定
	 */
	public XShadingPattern(double x1, double y1, double x2, double y2,
			Color color1, Color color2, int direction, int index) {
		super();
		this.index = index;
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.color1 = color1;
		this.color2 = color2;
		this.direction = direction;
		// rect is normalised, so either pair of opposite corners gives the same rectangle.
		this.rect = new Rectangle2D.Double(Math.min(x1, x2), Math.min(y1, y2),
				Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	public byte[] getDataSourceByte(int w, int h) {
		// RGB rows from the top over rect. The rate from the centre follows CrossGradientContext:
		// 0 the "X" of both diagonals, 1 the diamond, 2 the cross (nearer axis), 3 the square
		// (farther axis); color1 at the rate 0, color2 at 1.
		byte[] buf = new byte[w * h * 3];
		double hw = rect.width / 2.0;
		double hh = rect.height / 2.0;
		double cx = rect.x + hw;
		double cy = rect.y + hh;
		int i = 0;
		for (int y = 0; y < h; y++) {
			// Taking the absolute distance from the centre mirrors all four quadrants onto one.
			double yy = Math.abs(rect.y + rect.height * (y + 0.5) / h - cy);
			for (int x = 0; x < w; x++) {
				double xx = Math.abs(rect.x + rect.width * (x + 0.5) / w - cx);
				double rate;
				if (direction == 0) {
					// The rate is 0 wherever xx / hw equals yy / hh, that is, on both diagonals.
					// At the middle of an edge it is 1.
					rate = Math.abs(-xx / hw + yy / hh);
				} else if (direction == 1) {
					// This is a projection onto the half diagonal: 0 at the centre and 1 at a
					// corner.
					rate = (xx * hw + yy * hh) / (hw * hw + hh * hh);
				} else if (direction == 2) {
					// Example: xx = hw / 2 with yy = hh gives 0.5.
					rate = Math.min(xx / hw, yy / hh);
				} else {
					// Any direction other than 0, 1 or 2 uses this square form.
					rate = Math.max(xx / hw, yy / hh);
				}
				// Only the upper bound is clamped, because every form above is non-negative.
				rate = Math.min(rate, 1.0);
				buf[i++] = (byte)(int)(color1.getRed() + (color2.getRed() - color1.getRed()) * rate + 0.5);
				buf[i++] = (byte)(int)(color1.getGreen() + (color2.getGreen() - color1.getGreen()) * rate + 0.5);
				buf[i++] = (byte)(int)(color1.getBlue() + (color2.getBlue() - color1.getBlue()) * rate + 0.5);
			}
		}
		return buf;
	}

	/**
	 * PostScriptのシェーディングパターン辞書を出力する
	 */
	public String writeDictionary4PS(String filter) {
		// No PostScript shading type draws this, so it is sampled over the rectangle.
		int n = LinearShadingPattern.SAMPLES;
		return sampledPattern4PS(rect, getDataSourceByte(n, n), n, n, filter);
	}
}
