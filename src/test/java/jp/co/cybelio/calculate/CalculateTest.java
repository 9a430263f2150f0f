/*
 * Tests Calculate end to end: expressions are compiled against a MapResolver and evaluated with
 * getValue. The checks cover operator precedence, folding of constant expressions, type checks at
 * compile time, IF and SELECT, item and field operands, syntax and runtime errors, and FORMAT edit
 * masks.
 */
package jp.co.cybelio.calculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.ParseException;

import org.junit.Test;

public class CalculateTest {

	/**
	 * JUnit 4 creates a new instance for each test, so each test starts with empty resolver maps.
	 */
	private final Calculate calc = new Calculate(new SvfrFunctions(null, null));
	private final MapResolver r = new MapResolver();

	private Operand run(String f) throws Exception {
		return calc.compile(f, r).getValue();
	}

	private void refused(Calculate c, String f, String msg) throws Exception {
		try {
			c.compile(f, r);
			fail(f);
		} catch (ParseException e) {
			assertTrue(f + ": " + e.getMessage(), e.getMessage().startsWith(msg));
		}
	}

	@Test
	public void precedenceAndConstants() throws Exception {
		// Unary minus binds tightest and * and / bind before + and -: 1 + 6 - (-2) = 9. A whole
		// result prints without ".0".
		assertEquals("9", run("1 + 2 * 3 - -4 / 2").stringValue());
		assertEquals(9.0, run("(1 + 2) * 3").doubleValue(), 0);
		// Division is not integer division: 10 / 4 gives 2.5.
		assertEquals("2.5", run("10 / 4").stringValue());
		assertTrue(run("2 * 3 > 5").booleanValue());
		Operand sum = calc.compile("1 + 2", r);
		assertTrue(sum.isStabile() && sum.isOperation());
		// A constant expression is stable, and its text is rebuilt fully parenthesised without
		// spaces.
		assertEquals("(1+2)", sum.toExpression());
		r.vars.put("a", 1.0);
		// Naming a variable makes the expression unstable, since its value is read when evaluated.
		assertFalse(calc.compile("a + 2", r).isStabile());
	}

	@Test
	public void typesAreCheckedWhenCompiling() throws Exception {
		r.vars.put("a", 1.0);
		r.vars.put("s", "x");
		// Operand types are checked when compiling, so a number plus a string is refused before
		// any evaluation.
		refused(calc, "a + s", "Illegal arguments for [+]");
		refused(calc, "s < 1", "Illegal arguments for [<]");
		// IF needs both branches of one type, and a condition that is not a string.
		refused(calc, "IF(a > 0, 1, \"x\")", "Illegal arguments for [if]");
		refused(calc, "IF(s, 1, 2)", "Illegal arguments for [if]");
		refused(calc, "FORMAT(a)", "Illegal arguments for [format]");
		refused(calc, "b + 1", "Unknown name [b]");
		assertTrue(run("s == \"x\"").booleanValue());
		// number-typed data that is not a number compares false
		Operand eq = calc.compile("a == 1", r);
		r.vars.put("a", "n/a");
		// The type was fixed at compile time, and getValue reads the current value. The text "n/a"
		// in a number slot compares false instead of throwing.
		assertFalse(eq.getValue().booleanValue());
	}

	@Test
	public void ifAndSelect() throws Exception {
		r.vars.put("a", 0.0);
		// A zero number counts as false, and function names are matched regardless of case.
		assertEquals("no", run("if(a, \"yes\", \"no\")").stringValue());
		// SELECT counts from 1: index 2 picks 7 from 5, 7, 9.
		assertEquals(7.0, run("select(2, 5, 7, 9)").doubleValue(), 0);
		r.vars.put("n", 4.0);
		try {
			// An index past the three choices fails only when evaluated, since n is read at that
			// point.
			run("select(n, 5, 7, 9)");
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("select index out of range: 4", e.getMessage());
		}
	}

	@Test
	public void itemsAndFieldsBecomeItemOperands() throws Exception {
		r.items.put("BOX1", "box");
		r.items.put("F1", "field");
		r.vars.put("F1", "12");
		r.vars.put("$V$", "v");
		Operand box = calc.compile("BOX1", r);
		assertTrue(box.isItem() && !box.isField());
		assertEquals("box", ((IFOperand) box).getSource());
		// getCurrent answers what the resolver supplies for BOX1.
		assertEquals("current of BOX1", ((ItemOperand) box.getType()).getCurrent());
		Operand field = calc.compile("F1", r);
		// A name present both as an item and as a variable compiles to a field operand, which
		// carries both the item source and the variable's string value.
		assertTrue(field.isItem() && field.isField() && field.isString());
		assertEquals("field", ((FieldOperand) field).getSource());
		assertEquals("12", field.stringValue());
		Operand var = calc.compile("$V$", r);
		assertFalse(var.isItem());
		assertEquals("v", var.stringValue());
		// Argument 1 of the IF is the field operand F1, a leaf with no arguments of its own.
		assertNull(calc.compile("IF(1 > 0, F1, $V$)", r).getArguments()[1].getArguments());
	}

	@Test
	public void syntaxAndRunErrors() throws Exception {
		refused(calc, "(1 + 2", "[)] expected");
		refused(calc, "1 2", "Unexpected [2]");
		refused(calc, "\"abc", "Unclosed string");
		refused(calc, "1 +", "Unexpected end");
		refused(calc, "1..2", "Illegal number");
		refused(new Calculate(new SvfrFunctions(null, null)), "x", "Unknown name [x]");
		try {
			// The expression compiles, and the division by zero surfaces only at evaluation.
			run("1 / (2 - 2)");
			fail();
		} catch (ArithmeticException e) {
			assertEquals("/ by zero", e.getMessage());
		}
	}

	@Test
	public void formatEditsNumbers() throws Exception {
		// The result is as wide as the mask: Z positions and an unused comma become spaces, and 9
		// positions always show a digit, so 1234.5 becomes "  1,234.50".
		assertEquals("  1,234.50", run("FORMAT(\"1234.5\",\"ZZZ,ZZ9.99\")").stringValue());
		// The value is rounded to the mask's two decimals: 0.046 becomes 0.05.
		assertEquals("     0.05", run("FORMAT(0.046,\"ZZ,ZZ9.99\")").stringValue());
		assertEquals("  -12%", run("FORMAT(\"-12\",\"ZZZ9%\")").stringValue());
		// A number wider than the mask comes back unedited.
		assertEquals("12345", run("FORMAT(12345,\"Z9\")").stringValue());
		// Text that is not a number is returned as it is.
		assertEquals("abc", run("FORMAT(\"abc\",\"ZZ9\")").stringValue());
	}
}
