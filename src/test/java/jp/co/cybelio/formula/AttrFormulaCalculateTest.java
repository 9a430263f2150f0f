package jp.co.cybelio.formula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import jp.co.cybelio.calculate.Calculate;
import jp.co.cybelio.calculate.IFOperand;
import jp.co.cybelio.calculate.MapResolver;
import jp.co.cybelio.calculate.Operand;

/**
 * Attribute formulas compiled and run by Calculate with the formula function set, wired as
 * StatusInitializer does (the manager itself needs the print engine).
 */
public class AttrFormulaCalculateTest {

	private Calculate calc;
	private MapResolver r;

	@Before
	public void setUp() {
		AttrFunctions fncs = new AttrFunctions(null, null);
		calc = new Calculate(fncs);
		fncs.setResolvers(null, null);
		r = new MapResolver();
	}

	@Test
	public void ifFormulaRunsTheBranchThatTheFieldChooses() throws Exception {
		r.vars.put("a", 5.0);
		// The formula is compiled once; each getValue reads a again, so the same Operand follows
		// the variable.
		Operand text = calc.compile("IF(a > 3, \"big\", \"small\")", r);
		assertEquals("big", text.getValue().stringValue());
		r.vars.put("a", 2.0);
		assertEquals("small", text.getValue().stringValue());
		// a value is not an attribute formula: AttrFormulaManager refuses it with -716 and this type id
		assertFalse(text.isNull());
		assertEquals(2, text.getTypeId());

		Operand attr = calc.compile("IF(a > 3, visible(1), visible(0))", r);
		// An attribute formula compiles to a null operand whose value is an item on SELF.
		assertTrue(attr.isNull());
		Operand result = attr.getValue();
		assertTrue(result.isItem());
		assertEquals("SELF", ((IFOperand) result).getSource());
		r.vars.put("a", 4.0);
		attr.getValue();
		// Each run records the visible call it made: visible(0) for a = 2, then visible(1) for a =
		// 4.
		assertEquals(Arrays.asList("visible(0)", "visible(1)"), r.calls);
		// without the else branch nothing is set
		assertFalse(calc.compile("IF(a > 9, visible(1))", r).getValue().isItem());
		// The IF without an else branch adds no call, so there are still two.
		assertEquals(2, r.calls.size());
	}

	@Test
	public void formulaWithTypeErrorIsRefused() throws Exception {
		r.vars.put("a", 5.0);
		for (String f : new String[] { "visible(\"x\")", "visible(2)", "visible(1 + 1)",
				"IF(a > 3, visible(1), \"small\")", "IF(a > \"3\", visible(1))" }) {
			try {
				calc.compile(f, r);
				fail(f);
			} catch (ParseException e) {
				assertTrue(e.getMessage(), e.getMessage().startsWith("Illegal arguments"));
			}
		}
		// not a constant: checked only for its type
		assertTrue(calc.compile("visible(a - 4)", r).isNull());
		// With methodsKnown false the resolver does not know visible, so compiling it fails.
		r.methodsKnown = false;
		try {
			calc.compile("visible(1)", r);
			fail();
		} catch (ParseException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Can't resolve [visible]"));
		}
	}
}
