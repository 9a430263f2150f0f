/*
 * Base for shading patterns: it holds the index, the axis points and the bounding rectangle. Its
 * static helpers format numbers, colors, interpolation functions and sampled shading dictionaries
 * as PostScript text.
 */
package jp.co.cybelio.graphics.pdfps;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * Shading Pattern
 */
public  abstract class ShadingPattern 
	implements ShadingPatternIF {
	
	public static final String cvsid = "$Revision: 8.0 $";

    /**
     * 全般入力
     *
     */

    public int index;
    int shadingType = 1;
    Color [] colors = null;

    /**
     * シェーディングパターンに使う座標
     *
     */ 
    public double x1,y1,x2,y2;

    /**
     * 画像範囲
     */
    public Rectangle2D.Double rect;

    /**
     * ゲッター
     */

    public int getIndex() {
        return this.index;
    }

    /**
     * PostScriptの数値
     */
    static String num(double d) {
        return jp.co.cybelio.graphics.TextUtility.toOrdinaryDecimalString(d);
    }

    /**
     * PostScriptのRGB(0..1)
     */
    static String rgb(Color c) {
        // Scales the 0..255 channels to 0..1: 255 gives 1, 0 gives 0.
        return num(c.getRed() / 255.0) + " " + num(c.getGreen() / 255.0) + " " + num(c.getBlue() / 255.0);
    }

    /**
     * 2色の間を補間する関数(FunctionType 2)
     */
    static String interpolation(Color c0, Color c1) {
        // With N 1 the function interpolates linearly from C0 at 0 to C1 at 1.
        return "<< /FunctionType 2 /Domain [0 1] /C0 [" + rgb(c0) + "] /C1 [" + rgb(c1) + "] /N 1 >>";
    }

    /**
     * 範囲 rect の w x h 点の RGB 標本(上の行から)を、(0..1, 0..1) を rect に写す関数型シェーディング
     * (ShadingType 1、FunctionType 0)のパターン辞書にする
     * @param filter 標本の文字列の符号化(ASCII85 または ASCIIHex)
     */
    static String sampledPattern4PS(Rectangle2D.Double rect, byte[] samples, int w, int h, String filter) {
        // The opening delimiter must match the encoding; the closing one comes from
        // GetImageDataEndMark for the same filter.
        String open = "ASCIIHex".equals(filter) ? "<" : "<~";
        // The Matrix maps the unit domain onto rect: (0,0) lands at (rect.x, rect.y) and (1,1) at
        // the opposite corner.
        return "<< /PatternType 2 /Shading << /ShadingType 1 /ColorSpace /DeviceRGB /Domain [0 1 0 1]\n"
                + "/Matrix [" + num(rect.width) + " 0 0 " + num(rect.height) + " " + num(rect.x) + " " + num(rect.y) + "]\n"
                + "/Function << /FunctionType 0 /Domain [0 1 0 1] /Range [0 1 0 1 0 1] /BitsPerSample 8 /Size ["
                + w + " " + h + "]\n/DataSource " + open
                + jp.co.cybelio.vfreport.POSTSCRIPTDriver.EncodeBinary(samples, filter, 76)
                + jp.co.cybelio.vfreport.POSTSCRIPTDriver.GetImageDataEndMark(filter) + " >> >> >>\n";
    }


}
