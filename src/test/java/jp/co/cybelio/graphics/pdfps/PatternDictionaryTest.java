/*
 * Checks the PostScript pattern dictionaries written by LineTilingPattern and
 * LinearShadingPattern: the cell size, background fill and line placement of line tiling, and
 * whether a linear gradient is written as an axial shading or as sampled data when it repeats.
 */
package jp.co.cybelio.graphics.pdfps;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

import org.junit.Test;

/**
 * PostScript のパターン辞書: 打ち線のセルと、往復するグラデーションの標本
 */
public class PatternDictionaryTest {

	@Test
	public void lineCellFollowsDistanceAndDiagonals() {
		// 横線は間隔 10 のセル、斜めだけなら 10 * √2 のセル(線の間は 10 のまま)
		String across = new LineTilingPattern(0, 1, 10, 3, 3, Color.BLACK, Color.WHITE, -1).writeDictionary4PS();
		assertTrue(across, across.contains("/BBox [0 0 10 10] /XStep 10 /YStep 10"));
		assertTrue(across, across.contains("1 1 1 setrgbcolor 0 0 10 10 rectfill"));
		// The line spans -10 to 20, past both sides of the 10-wide cell, so the stroke ends fall
		// outside the cell.
		assertTrue(across, across.contains("-10 3 moveto 20 3 lineto"));
		String diagonal = new LineTilingPattern(2, 1, 10, 0, 0, Color.BLACK, null, -1).writeDictionary4PS();
		// The diagonal cell is 10 * √2 ≈ 14.1421, written to four decimals.
		assertTrue(diagonal, diagonal.contains("/XStep 14.1421 "));
	}

	@Test
	public void cyclicGradientIsSampled() {
		Rectangle2D.Double r = new Rectangle2D.Double(0, 0, 100, 50);
		// A gradient that does not repeat is a type 2 axial shading with the end colours as C0 and
		// C1, each channel scaled to 0..1.
		String plain = new LinearShadingPattern(0, 0, Color.RED, 100, 0, Color.BLUE, r, false, -1).writeDictionary4PS("ASCII85");
		assertTrue(plain, plain.contains("/ShadingType 2") && plain.contains("/C0 [1 0 0] /C1 [0 0 1]"));
		// A repeating gradient, here reaching blue at half the width, is written as a type 1
		// function shading with a matrix that maps the unit square onto the 100 by 50 rectangle.
		String cyclic = new LinearShadingPattern(0, 0, Color.RED, 50, 0, Color.BLUE, r, true, -1).writeDictionary4PS("ASCIIHex");
		assertTrue(cyclic, cyclic.contains("/ShadingType 1") && cyclic.contains("/Matrix [100 0 0 50 0 0]"));
		// The samples are hex RGB bytes and start at the first colour, red.
		assertTrue(cyclic, cyclic.contains("/DataSource <FF0000"));
	}
}
