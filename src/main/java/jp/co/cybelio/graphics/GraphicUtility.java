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
	public static final String cvsid = "$Revision: 8.0 $";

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
		throw new UnsupportedOperationException("GraphicUtility.getTransparentMaskImage: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * イメージファイルから透過色部分をマスクとしたイメージを作成する
	 */
	public static BufferedImage getTransparentMaskImage(String fileName) {
		throw new UnsupportedOperationException("GraphicUtility.getTransparentMaskImage: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * 2値イメージを前景色と背景色で塗り分けたイメージを作成する
	 */
	public static BufferedImage getModifiedMonoImage(Color foreColor, Color backColor, BitmapImage bi) {
		throw new UnsupportedOperationException("GraphicUtility.getModifiedMonoImage: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * イメージの24ビットの画素データを取得する
	 */
	public static byte[] get24BitsImageData(BufferedImage image) {
		throw new UnsupportedOperationException("GraphicUtility.get24BitsImageData: Drawing: the graphics base and PDF page drawing, for real");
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
		return Math.round(value * base) / base;
	}

	/**
	 * "r,g,b" 形式の文字列を色に変換する
	 * @param formInfo フォーム情報
	 * @param rgb "r,g,b"
	 */
	public static Color rgbStringToColor(FormInfo formInfo, String rgb) {
		StringTokenizer st = new StringTokenizer(rgb, ",");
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
		throw new UnsupportedOperationException("GraphicUtility.getGrayScaleColor: Drawing: the graphics base and PDF page drawing, for real");
	}
}
