/*
 * Checks that AttrFormulaPropertyNameConverter maps the property name attrFormula to the element
 * name AttrFormula and back, while other names such as color and Color pass through with their
 * case unchanged.
 */
package jp.co.cybelio.util.converter;

import static org.junit.Assert.assertEquals;

import jp.co.cybelio.chart.util.converter.AttrFormulaPropertyNameConverter;

import org.junit.Test;

public class MapPropertyNameConverterTest {
	@Test
	public void namesMapBothWaysAndOthersPassUnchanged() {
		PropertyNameConverter c = new AttrFormulaPropertyNameConverter();
		assertEquals("AttrFormula", c.toElementName("attrFormula"));
		assertEquals("attrFormula", c.toProprtyName("AttrFormula"));
		assertEquals("color", c.toElementName("color"));
		assertEquals("Color", c.toProprtyName("Color"));
	}
}
