package jp.co.cybelio.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberStringTest {
	@Test
	public void numberTextIsNormalised() {
		// The full-width minus and digit become ASCII and the grouping comma is dropped.
		assertEquals("-1234.5", NumberString.getNumberString("\uFF0D\uFF11,234.5", true));
		assertEquals("12", NumberString.getNumberString(" 1 2\u3000", true));
		// With false, inner spaces are not removed, so the text is no number and gives "0".
		assertEquals("0", NumberString.getNumberString(" 1 2", false));
		assertEquals("0", NumberString.getNumberString("abc", true));
		assertEquals("3", NumberString.toString(Double.valueOf(3.0), ""));
		// The double prints with neither an exponent nor a trailing ".0".
		assertEquals("1500", NumberString.toString(Double.valueOf(1.5e3), ""));
		assertEquals("", NumberString.toString(null, ""));
	}

	@Test
	public void proRataKeepsThePointsShareOfTheRotatedBox() {
		// the centre of a box stays the centre of the other
		assertArrayEquals(new double[] {15, 25}, ProRataAllocation.adjust(new double[] {0, 0, 10, 10}, 30,
				new double[] {10, 20, 20, 30}, 0, new double[] {5, 5}), 1e-9);
		// a corner of an upright box goes to the corner of a box turned by 90 degrees
		assertArrayEquals(new double[] {10, 0}, ProRataAllocation.adjust(new double[] {0, 0, 10, 10}, 0,
				new double[] {0, 0, 10, 10}, 90, new double[] {0, 0}), 1e-9);
		// From (0, 0) to (0, 5) the direction is straight along the second axis, 90 degrees.
		assertEquals(90.0, ProRataAllocation.getDirectionAngle4Node(0, 0, 0, 5), 1e-9);
	}
}
