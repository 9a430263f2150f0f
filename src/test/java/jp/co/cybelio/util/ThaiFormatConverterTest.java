package jp.co.cybelio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ThaiFormatConverterTest {
	private static String convert(String s) {
		return new ThaiFormatConverter(s).getNewStr();
	}

	@Test
	public void marksTakeTheirPlacementForms() {
		// a tone mark with no upper vowel is lowered
		assertEquals("\u0E01\uF70A", convert("\u0E01\u0E48"));
		// after PO PLA the upper vowel shifts left and the tone above it stays high and left
		assertEquals("\u0E1B\uF701\uF713", convert("\u0E1B\u0E34\u0E48"));
		// SARA AM after PO PLA is split; after KO KAI it stays, with its tone high
		assertEquals("\u0E1B\uF711\u0E32", convert("\u0E1B\u0E33"));
		assertEquals("\u0E01\u0E49\u0E33", convert("\u0E01\u0E49\u0E33"));
		// a lower vowel under DO CHADA is lowered; a space ends the cluster of PO PLA
		assertEquals("\u0E0E\uF718", convert("\u0E0E\u0E38"));
		assertEquals("\u0E1B \u0E34", convert("\u0E1B \u0E34"));
	}

	@Test
	public void saraAMIsDividedAndClassified() {
		// SARA AM splits into NIKHAHIT (U+0E4D) followed by SARA AA (U+0E32).
		assertEquals("\u0E01\u0E4D\u0E32", ThaiFormatConverter.divideSaraAM("\u0E01\u0E33").toString());
		// An empty input is enough to call the classifying methods.
		ThaiFormatConverter c = new ThaiFormatConverter("");
		// 0xF70A, the lowered tone form from the first test, counts as combined; SARA AM itself
		// does not.
		assertTrue(c.isCombinedNotSaraAM(0xF70A));
		assertFalse(c.isCombinedNotSaraAM(0x0E33));
		// 0xF711 is the form SARA AM's first part takes after PO PLA in the test above.
		assertTrue(ThaiFormatConverter.isChangedVocal(0xF711));
		assertTrue(ThaiFormatConverter.isContainThaiCharacter("ab\u0E01"));
	}
}
