/*
 * Checks that rgbStringToColor accepts comma-separated components with or without parentheses and
 * spaces, and how getGrayScaleColor moves a colour toward white.
 */
package jp.co.cybelio.graphics;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.junit.Test;

/**
 * GraphicUtility の色の規則
 */
public class GraphicUtilityTest {

	@Test
	public void rgbStringsWithAndWithoutParentheses() {
		assertEquals(new Color(255, 0, 0), GraphicUtility.rgbStringToColor(null, "255,0,0"));
		assertEquals(new Color(10, 20, 30), GraphicUtility.rgbStringToColor(null, "(10, 20,30)"));
	}

	@Test
	public void grayScaleMixesWithWhiteByTenths() {
		// Level 3 raises the zero channels to 179 and leaves 255 as it is; level 0 leaves the
		// colour unchanged.
		assertEquals(new Color(179, 179, 255), GraphicUtility.getGrayScaleColor(0, 0, 255, 3));
		assertEquals(new Color(0, 0, 255), GraphicUtility.getGrayScaleColor(0, 0, 255, 0));
	}
}
