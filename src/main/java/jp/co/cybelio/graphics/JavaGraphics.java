/*
 * Draws an image file on a Graphics2D, centred at (x,y), scaled to w by h and rotated, using a
 * single AffineTransform.
 */
package jp.co.cybelio.graphics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * Graphics2Dへの描画の補助(イメージ出力用)
 */
public class JavaGraphics {
	/**
	 * イメージファイルを(x,y)を中心に、幅w高さhでangle度(反時計回り)回転して描画する。
	 * 読めないファイルは描かない。色は PDF・PostScript の画像と同じく使わない
	 */
	public static void drawImage(double x, double y, double w, double h, double angle,
			Color bgColor, String imageFileName, Graphics2D g2) {
		BufferedImage image = GraphicUtility.getBufferedImage(imageFileName);
		if (image == null) {
			return;
		}
		// EMFGraphics の BitmapImage と同じ変換: 中心を原点へ、w x h に拡大、回転、(x,y) へ
		AffineTransform at = new AffineTransform();
		// The transform applies these calls in reverse order: it centres the image on the origin,
		// scales it, rotates it, then moves it to (x,y). For example, a 100x50 image drawn with
		// w=200 is scaled by 2.
		at.translate(x, y);
		at.rotate(-Math.toRadians(angle));
		at.scale(w / image.getWidth(), h / image.getHeight());
		at.translate(-image.getWidth() / 2.0, -image.getHeight() / 2.0);
		g2.drawImage(image, at, null);
	}
}
