package jp.co.cybelio.graphics;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;

/**
 * 縦書きで位置を補正する文字(小書きの仮名、句読点)の寸法<br>
 * 配列は文字列chars内の文字の位置で引き、pureHeightとwidthはグループ全体の値を持つ。
 */
public class SpecialVerticalCharDimension {
	/** 各文字のアセント */
	public double[] ascents;
	/** 各文字の字形の高さ */
	public double[] pureHeights;
	/** 各文字の幅 */
	public double[] widths;
	/** グループの字形の高さ */
	public double pureHeight;
	/** グループの幅 */
	public double width;

	/**
	 * 文字の字形を計測する
	 * @param font フォント
	 * @param chars 計測する文字の並び
	 * @param vertical 縦書き
	 * @param exact 字形の外形で計測するか
	 * @param ratio 倍率
	 */
	public SpecialVerticalCharDimension(Font font, String chars, boolean vertical,
			boolean exact, double ratio) {
		// Each glyph is measured by its outline (exact) or by its logical box, and scaled by ratio.
		// The group values are the largest of the characters'.
		FontRenderContext frc = new FontRenderContext(null, true, true);
		// Indexes are UTF-16 char positions in chars. An empty string gives empty arrays and zero
		// group values.
		int n = chars.length();
		ascents = new double[n];
		pureHeights = new double[n];
		widths = new double[n];
		for (int i = 0; i < n; i++) {
			GlyphVector gv = font.createGlyphVector(frc, chars.substring(i, i + 1));
			Rectangle2D r = exact ? gv.getVisualBounds() : gv.getLogicalBounds();
			// Bounds above the baseline have negative y, so the ascent is its negation. y=-8,
			// height 10 and ratio 2 give ascent 16 and height 20.
			ascents[i] = -r.getY() * ratio;
			pureHeights[i] = r.getHeight() * ratio;
			widths[i] = r.getWidth() * ratio;
			// Group values start at 0, so they are never negative.
			pureHeight = Math.max(pureHeight, pureHeights[i]);
			width = Math.max(width, widths[i]);
		}
	}
}
