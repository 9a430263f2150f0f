/*
 * Lets a rectangular chart object draw text inside a box and measure the box that text would need,
 * with matching alignment, fit, spacing and style options.
 */
package jp.co.cybelio.chart.interfaces;

import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.FGraphics;

/**
 * チャート上でテキスト描画を実行出来る矩形オブジェクトのインターフェース.
 */
public interface ChartTextRenderable {
	/**
	 * Draws text into the box at (x, y, width, height) on the given FGraphics; the meaning of the
	 * int codes is left to each implementer.
	 */
	public void renderText(FGraphics g, double x, double y, double width, double height,
			int verticalAlign, int align, boolean shrink, boolean wrap, boolean bold, double rotate,
			boolean italic, boolean underline, String text, double fontSize, double lineSpace, double charSpace,
			int charSpaceType, int charDirection, String fontName, boolean isAntiAliasing,
			int overflowType, int cs, int ce);
	/**
	 * Needs no graphics context; note that charSpaceType comes before charSpace here, unlike in
	 * renderText.
	 */
	public Rectangle2D measureText(double width, double height, 
                int verticalAlign, int align, boolean shrink,
                boolean wrap, String text, double fontSize, double lineSpace, 
                int charSpaceType, double charSpace, double rotate, boolean vertical, boolean bold, double scale);
}
