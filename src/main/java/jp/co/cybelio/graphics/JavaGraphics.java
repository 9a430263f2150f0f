package jp.co.cybelio.graphics;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Graphics2Dへの描画の補助(イメージ出力用)
 */
public class JavaGraphics {
	public static final String cvsid = "$Revision: 8.0 $";

	/**
	 * イメージファイルを(x,y)を中心に、幅w高さhでangle度回転して描画する
	 */
	public static void drawImage(double x, double y, double w, double h, double angle,
			Color bgColor, String imageFileName, Graphics2D g2) {
		throw new UnsupportedOperationException("JavaGraphics.drawImage: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}
}
