/*
 * Builds a linear gradient between two points for PostScript output. A non-cyclic gradient is
 * written as an axial shading. A cyclic one is rendered by getDataSourceByte into an RGB sample
 * grid over rect, which ShadingPattern.sampledPattern4PS wraps as a sampled shading.
 */
package jp.co.cybelio.graphics.pdfps;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * 線形グラデーションシェーディングパターン
 */
public  class LinearShadingPattern extends ShadingPattern {

	public static final String cvsid = "$Revision: 8.0 $";


	/**
	 * 初期化 両端の点を指定
	 */
	public LinearShadingPattern(double x1,double y1,Color color1,
								double x2,double y2,Color color2, 
								Rectangle2D.Double bb,
								boolean fCyclic, int index) {
		// Stores the inherited points, bounds and index; nothing is computed until output.
		super();
		this.index = index;
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;		
		this.color1 = color1;
		this.color2 = color2;
		this.fCyclic = fCyclic;
		this.rect = bb;
	}	


	public byte[] getDataSourceByte(int w,int h) {

        double c1_r = color1.getRed();
        double c1_g = color1.getGreen();
        double c1_b = color1.getBlue();
        double c2_r = color2.getRed();
        double c2_g = color2.getGreen();
        double c2_b = color2.getBlue();
        int rgb[] = new int[3];
        byte[] buf = new byte[w * h * 3];

        
        // This is the squared length of the axis; it is zero when both points coincide, and every
        // sample is then color1.
        double delta = (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);

        int i = 0;
        for (int y = 0; y < h; y++) {
            double yy = rect.y + rect.height * y / (h - 1) ;/* y from top */
            for (int x = 0; x < w; x++) {
                                
                if (delta > 0) {
                    // f is the sample's projection onto the axis, 0 at point 1 and 1 at point 2:
                    // with x1 = 0, x2 = 10 and equal y, a sample at x = 5 gives (5*10)/100 = 0.5.
                    double f = ((rect.x + rect.width * x / (w - 1) - x1) * (x2 - x1)
                                + (yy - y1) * (y2 - y1)) / delta;
                    if (!fCyclic) {
                        //                  非繰り返し
                        if (f < 0.0) f = 0.0;
                        if (f > 1.0) f = 1.0;
                    }
                    // For an odd whole part the fraction is reversed, so cyclic colors run back
                    // and forth: f = 1.25 gives frac 0.75. A clamped f of 1.0 also becomes frac 1,
                    // which is color2.
                    int full = (int) Math.floor(f);
                    double frac = f - full;
                    if (full % 2 != 0) frac = 1 - frac;
                    rgb[0] = (int) (c1_r + (c2_r - c1_r) * frac);
                    rgb[1] = (int) (c1_g + (c2_g - c1_g) * frac);
                    rgb[2] = (int) (c1_b + (c2_b - c1_b) * frac);
                } else {
                    rgb[0] = (int) c1_r;
                    rgb[1] = (int) c1_g;
                    rgb[2] = (int) c1_b;
                }

                // Values 128..255 become the matching negative byte, e.g. 200 becomes -56, so the
                // buffer holds the unsigned 0..255 values.
                for(int j = 0; j < 3; j++){
                    if (rgb[j] < 128) {
                        buf[i++] = (byte)rgb[j];
                    }
                    else {
                        buf[i++] = (byte)(rgb[j] - 256);
                    }
                }
            }
        }
        return buf;


    }

    /**
     * PostScriptのシェーディングパターン辞書を出力する
     * @param filter 画像データのフィルタ
     */
    public String writeDictionary4PS(String filter) {
        // The plain gradient is an axial shading extended past both points; the cyclic one, which
        // runs back and forth, is sampled over the bounding box.
        if (fCyclic) {
            // 64 by 64 samples give a 12288-byte RGB buffer.
            return sampledPattern4PS(rect, getDataSourceByte(SAMPLES, SAMPLES), SAMPLES, SAMPLES, filter);
        }
        // Extend true true continues the end colors past both points, matching the clamping used
        // for non-cyclic samples.
        return "<< /PatternType 2 /Shading << /ShadingType 2 /ColorSpace /DeviceRGB\n"
                + "/Coords [" + num(x1) + " " + num(y1) + " " + num(x2) + " " + num(y2) + "] /Extend [true true]\n"
                + "/Function " + interpolation(color1, color2) + " >> >>\n";
    }

    /** 標本のシェーディングの縦横の標本数 */
    static final int SAMPLES = 64;

    // Member
    Color color1;
    Color color2;
    boolean fCyclic;
}
