package jp.co.cybelio.graphics;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.StringTokenizer;

import jp.co.cybelio.image.BitmapImage;
import jp.co.cybelio.vfreport.FormInfo;

/**
 * 部品と出力バックエンドが使う描画補助関数群
 */
public class GraphicUtility {
	/**
	 * イメージファイルを読み込む
	 * @param fileName ファイル名
	 * @return BufferedImage 読み込めなかった場合は null
	 */
	public static BufferedImage getBufferedImage(String fileName) {
		return GraphicUtil.getBufferedImage(fileName);
	}

	/**
	 * 透過色部分をマスクとしたイメージを作成する
	 */
	public static BufferedImage getTransparentMaskImage(BufferedImage image) {
		// Only an image with an alpha channel has a transparent part; the mask is black where the
		// image is not fully transparent and keeps the image's alpha there.
		if (image == null || !image.getColorModel().hasAlpha()) {
			return null;
		}
		int w = image.getWidth();
		int h = image.getHeight();
		BufferedImage mask = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// The unsigned shift gives alpha as 0 to 255; the mask's colour bits stay 0, so it
				// is black with the source alpha.
				int alpha = image.getRGB(x, y) >>> 24;
				mask.setRGB(x, y, alpha << 24);
			}
		}
		return mask;
	}

	/**
	 * イメージファイルから透過色部分をマスクとしたイメージを作成する
	 */
	public static BufferedImage getTransparentMaskImage(String fileName) {
		return getTransparentMaskImage(getBufferedImage(fileName));
	}

	/**
	 * 2値イメージを前景色と背景色で塗り分けたイメージを作成する
	 */
	public static BufferedImage getModifiedMonoImage(Color foreColor, Color backColor, BitmapImage bi) {
		// Set bits take the foreground colour, clear bits the background colour (transparent when
		// backColor is null).
		int w = bi.getWidth();
		int h = bi.getHeight();
		// Each row is padded to whole bytes, most significant bit first; a width of 10 takes 2
		// bytes per row.
		int row = (w + 7) / 8;
		byte[] bits = bi.get1bitImageBits(true, false, false);
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		int fore = foreColor.getRGB();
		// 0 in ARGB is fully transparent black. A null foreColor throws NullPointerException.
		int back = backColor == null ? 0 : backColor.getRGB();
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				boolean on = (bits[y * row + x / 8] & (0x80 >> (x % 8))) != 0;
				image.setRGB(x, y, on ? fore : back);
			}
		}
		return image;
	}

	/**
	 * イメージの24ビットの画素データを取得する
	 */
	public static byte[] get24BitsImageData(BufferedImage image) {
		// Rows from the top, 3 bytes (R, G, B) per pixel, no row padding.
		int w = image.getWidth();
		int h = image.getHeight();
		byte[] data = new byte[w * h * 3];
		int i = 0;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int rgb = image.getRGB(x, y);
				// The casts keep the low 8 bits of each channel; the alpha byte is dropped.
				data[i++] = (byte)(rgb >> 16);
				data[i++] = (byte)(rgb >> 8);
				data[i++] = (byte)rgb;
			}
		}
		return data;
	}

	/**
	 * 点線パターンをBasicStroke用に変換する<br>
	 * null, 要素1つ, 間隔0の組は実線(null)とする。
	 */
	public static float[] convertDashForBasicStroke(float[] dash) {
		float[] dashForBasicStroke = null;
		boolean isSolid = (dash == null) || (dash.length == 1) || ((dash.length == 2) && (dash[1] == 0.0f));
		if (!isSolid) {
			dashForBasicStroke = dash;
		}
		return dashForBasicStroke;
	}

	/**
	 * 指定した小数点以下の桁数に四捨五入する
	 * @param value 値
	 * @param scale 小数点以下の桁数
	 */
	public static double roundDouble(double value, int scale) {
		double base = Math.pow(10, scale);
		// Math.round rounds halves upward, so -2.5 with scale 0 gives -2.0; 3.14159 with scale 2
		// gives 3.14.
		return Math.round(value * base) / base;
	}

	/**
	 * "r,g,b" 形式の文字列を色に変換する(括弧 "(r,g,b)" も可、4つ目以降の値は無視)
	 * @param formInfo フォーム情報
	 * @param rgb "r,g,b"
	 */
	public static Color rgbStringToColor(FormInfo formInfo, String rgb) {
		String s = rgb.trim();
		if (s.startsWith("(") && s.endsWith(")")) {
			s = s.substring(1, s.length() - 1);
		}
		StringTokenizer st = new StringTokenizer(s, ",");
		// Fewer than three values throw NoSuchElementException, a non-number
		// NumberFormatException, and a value outside 0 to 255 IllegalArgumentException from Color.
		int r = Integer.parseInt(st.nextToken().trim());
		int g = Integer.parseInt(st.nextToken().trim());
		int b = Integer.parseInt(st.nextToken().trim());
		return new Color(r, g, b);
	}

	/**
	 * 色をグレースケールに変換する
	 * @param grayScaleType 変換の種類
	 */
	public static Color getGrayScaleColor(int r, int g, int b, int grayScaleType) {
		// grayScaleType 1 to 9 is the density in tenths: the colour is mixed with white, so 3 keeps
		// 30% of the colour. 0 and 10 or more give the colour itself.
		if (grayScaleType <= 0 || grayScaleType >= 10) {
			return new Color(r, g, b);
		}
		// Integer division rounds the kept part down. Example: r 0 with type 3 gives 255 - 765 /
		// 10 = 179.
		return new Color(255 - (255 - r) * grayScaleType / 10,
				255 - (255 - g) * grayScaleType / 10,
				255 - (255 - b) * grayScaleType / 10);
	}
}
