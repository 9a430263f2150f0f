package jp.co.cybelio.graphics.pdfps;

import java.awt.Color;

/**
 * 2円の放射線形シェーディングパターン
 */
public class RadialShadingPattern extends ShadingPattern {

	/** 2円の半径 */
	double r1;
	double r2;
	Color color1;
	Color color2;

	/**
	 * 初期化 2円の中心と半径を指定
	 */
	public RadialShadingPattern(double x1, double y1, double r1,
			double x2, double y2, double r2,
			Color color1, Color color2, int index) {
		super();
		this.index = index;
		this.x1 = x1;
		this.y1 = y1;
		this.r1 = r1;
		this.x2 = x2;
		this.y2 = y2;
		this.r2 = r2;
		this.color1 = color1;
		this.color2 = color2;
	}

	public byte[] getDataSourceByte(int w, int h) {
		// RGB rows from the top over the outer circle's box; the colour runs from color1 at the first
		// circle to color2 at the second, by the distance from the first centre.
		byte[] buf = new byte[w * h * 3];
		double bx = x2 - r2;
		double by = y2 - r2;
		int i = 0;
		for (int y = 0; y < h; y++) {
			// Samples sit at pixel centres over the square of side 2 * r2 around the second
			// centre. Example: w 4, r2 10 and bx 0 sample x at 2.5, 7.5, 12.5 and 17.5.
			double yy = by + 2.0 * r2 * (y + 0.5) / h;
			for (int x = 0; x < w; x++) {
				double xx = bx + 2.0 * r2 * (x + 0.5) / w;
				// If r2 is not larger than r1, every sample takes color1.
				double rate = r2 > r1 ? (Math.hypot(xx - x1, yy - y1) - r1) / (r2 - r1) : 0.0;
				// The clamp keeps color1 inside the first circle and color2 outside the second.
				rate = Math.max(0.0, Math.min(rate, 1.0));
				// The + 0.5 rounds to the nearest value. The byte cast wraps 128 to 255 into
				// negatives, so 200 is stored as -56.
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
		// A radial shading between the two circles, extended beyond both.
		return "<< /PatternType 2 /Shading << /ShadingType 3 /ColorSpace /DeviceRGB\n"
				+ "/Coords [" + num(x1) + " " + num(y1) + " " + num(r1) + " " + num(x2) + " " + num(y2) + " " + num(r2)
				+ "] /Extend [true true]\n"
				+ "/Function " + interpolation(color1, color2) + " >> >>\n";
	}
}
