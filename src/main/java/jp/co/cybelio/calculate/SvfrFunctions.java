package jp.co.cybelio.calculate;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Hashtable;

import jp.co.cybelio.util.ClusteredStringBuilder;
import jp.co.cybelio.util.FileProperties;

/**
 * 計算式の組み込み関数セットです。
 * <br>
 * invoke(id, false, args) checks the arguments while compiling and returns the type marker
 * (NULL, NUMBER, STRING, BOOLEAN), or null when the arguments do not fit; invoke(id, true, args)
 * computes the value. Subclasses add functions in createScriptMethods and handle their own ids
 * before passing the rest to super.invoke.
 * <br>
 * The built-in set: the comparisons (same comparable type on both sides, BOOLEAN result), the
 * arithmetic operators (NUMBER only), if(cond, then[, else]) and select(n, v1, v2, ...) with a
 * BOOLEAN or NUMBER condition and branches of one type, and format(value, "edit").
 */
public class SvfrFunctions {

	// 組み込み演算子の関数ＩＤ（formula.AttrFunctions4Chart が同じ値を使います）
	public static final int SCRIPT_EQ = 1;
	public static final int SCRIPT_NE = 2;
	public static final int SCRIPT_LE = 3;
	public static final int SCRIPT_LT = 4;
	public static final int SCRIPT_GE = 5;
	public static final int SCRIPT_GT = 6;
	public static final int SCRIPT_ADD = 7;
	public static final int SCRIPT_SUB = 8;
	public static final int SCRIPT_MUL = 9;
	public static final int SCRIPT_DIV = 10;
	public static final int SCRIPT_IF = 22;
	public static final int SCRIPT_SELECT = 23;
	public static final int SCRIPT_FORMAT = 24;

	/** 関数名と関数ＩＤ */
	private static final Object[][] SCRIPT_DEFS = {
		{ "==", SCRIPT_EQ }, { "!=", SCRIPT_NE }, { "<=", SCRIPT_LE }, { "<", SCRIPT_LT },
		{ ">=", SCRIPT_GE }, { ">", SCRIPT_GT },
		{ "+", SCRIPT_ADD }, { "-", SCRIPT_SUB }, { "*", SCRIPT_MUL }, { "/", SCRIPT_DIV },
		{ "if", SCRIPT_IF }, { "select", SCRIPT_SELECT }, { "format", SCRIPT_FORMAT },
	};

	// 型を表す被演算子
	public static final Operand NULL = Operand.NULL_TYPE;
	public static final Operand NUMBER = Operand.NUMBER_TYPE;
	public static final Operand STRING = Operand.STRING_TYPE;
	public static final Operand BOOLEAN = Operand.BOOLEAN_TYPE;

	/** 設定ファイル（formula.AttrFuncRegister が参照します） */
	public FileProperties props;

	/** 文字列生成 */
	protected ClusteredStringBuilder builder;

	/** 関数名（小文字）→ 関数定義 */
	private Hashtable<String, ScriptMethod> scripts;

	public SvfrFunctions(FileProperties props, ClusteredStringBuilder builder) {
		this.props = props;
		this.builder = builder;
	}

	/**
	 * 関数表を作ります。サブクラスは super の表に追加します。
	 */
	protected Hashtable<String, ScriptMethod> createScriptMethods() {
		Hashtable<String, ScriptMethod> table = new Hashtable<String, ScriptMethod>();
		for (int i = 0; i < SCRIPT_DEFS.length; i++) {
			String name = (String) SCRIPT_DEFS[i][0];
			// Built-ins get category 0, so none of them is an attribute function and the resolver
			// is never asked about them.
			table.put(name, new ScriptMethod(name, this, ((Integer) SCRIPT_DEFS[i][1]).intValue(), 0));
		}
		return table;
	}

	/**
	 * 関数表を返します。初回に createScriptMethods で作ります。
	 */
	public Hashtable<String, ScriptMethod> getScripts() {
		// Built on first use, not in the constructor, so an overriding createScriptMethods runs
		// after the subclass is constructed. Calculate looks function names up in lower case, so a
		// key with capital letters is never found by a call.
		if (scripts == null) {
			scripts = createScriptMethods();
		}
		return scripts;
	}

	/**
	 * 関数を実行します（nExists が false の場合は型の判定）。
	 */
	public Operand invoke(int id, boolean nExists, Operand[] args) {
		switch (id) {
			case SCRIPT_EQ:
			case SCRIPT_NE:
			case SCRIPT_LE:
			case SCRIPT_LT:
			case SCRIPT_GE:
			case SCRIPT_GT:
				return _compare(id, nExists, args);
			case SCRIPT_ADD:
			case SCRIPT_SUB:
			case SCRIPT_MUL:
			case SCRIPT_DIV:
				return _arithmetic(id, nExists, args);
			case SCRIPT_IF:
				return _if(nExists, args);
			case SCRIPT_SELECT:
				return _select(nExists, args);
			case SCRIPT_FORMAT:
				return _format(nExists, args);
			default:
				// An unknown id answers null, which compile reports as illegal arguments and
				// Operation as "Can't execute".
				return null;
		}
	}

	/**
	 * 外部データリゾルバ付きで関数を実行します（組み込み関数はリゾルバを使いません）。
	 */
	public Operand invoke(ExternalDataResolver resolver, int id, boolean nExists, Operand[] args) {
		// Calculate and Operation always call this form; a subclass that needs the resolver
		// overrides it.
		return invoke(id, nExists, args);
	}

	/**
	 * ops[from]..ops[to] の型が同じ場合 true。
	 */
	protected boolean isSameTypes(Operand[] ops, int from, int to) {
		return isSameTypes(ops, from, to, ops[from]);
	}

	/**
	 * ops[from]..ops[to] の型がすべて type の場合 true。
	 */
	protected boolean isSameTypes(Operand[] ops, int from, int to, Operand type) {
		for (int i = from; i <= to; i++) {
			// Only type ids are compared; an empty range (from > to) is true.
			if (ops[i].getTypeId() != type.getTypeId()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 被演算子の型に対応する返値の型（数値、文字列、論理値以外は null）。
	 */
	protected Operand getReturnType(Operand o) {
		// NULL and ITEM give null, which every built-in treats as arguments that do not fit.
		switch (o.getTypeId()) {
			case Operand.ID_NUMBER: return NUMBER;
			case Operand.ID_STRING: return STRING;
			case Operand.ID_BOOLEAN: return BOOLEAN;
			default: return null;
		}
	}

	// 比較：同じ型の数値、文字列、論理値。比較できない値（数値型の非数値データ）は偽
	private Operand _compare(int id, boolean nExists, Operand[] args) {
		if (args.length != 2 || !isSameTypes(args, 0, 1) || getReturnType(args[0]) == null) {
			return null;
		}
		if (!nExists) {
			return BOOLEAN;
		}
		int c;
		try {
			// Only the exact "Illegal Argument" message, as from a number field whose data is not
			// a number, turns into false, for all six operators including "!=". Any other
			// IllegalArgumentException, such as a select index out of range, is thrown on.
			c = args[0].compareTo(args[1]);
		} catch (IllegalArgumentException e) {
			if (Operand.ILLEGAL_ARGUMENT.equals(e.getMessage())) {
				return BOOLEAN.valueOf(false);
			}
			throw e;
		}
		switch (id) {
			case SCRIPT_EQ: return BOOLEAN.valueOf(c == 0);
			case SCRIPT_NE: return BOOLEAN.valueOf(c != 0);
			case SCRIPT_LE: return BOOLEAN.valueOf(c <= 0);
			case SCRIPT_LT: return BOOLEAN.valueOf(c < 0);
			case SCRIPT_GE: return BOOLEAN.valueOf(c >= 0);
			default: return BOOLEAN.valueOf(c > 0);
		}
	}

	// 四則演算：数値どうし
	private Operand _arithmetic(int id, boolean nExists, Operand[] args) {
		// Numbers only; "a"+"b" is refused at compile.
		if (args.length != 2 || !isSameTypes(args, 0, 1, NUMBER)) {
			return null;
		}
		if (!nExists) {
			return NUMBER;
		}
		double a = args[0].doubleValue();
		double b = args[1].doubleValue();
		switch (id) {
			case SCRIPT_ADD: return Operand.number(a + b);
			case SCRIPT_SUB: return Operand.number(a - b);
			case SCRIPT_MUL: return Operand.number(a * b);
			default:
				// Exactly zero, -0.0 included, throws instead of giving Infinity or NaN.
				if (b == 0) {
					throw new ArithmeticException("/ by zero");
				}
				return Operand.number(a / b);
		}
	}

	// 条件は論理値か数値（0 以外が真）
	private boolean isCondition(Operand cond) {
		// A number is true when it is not 0; NaN is true.
		return cond.getTypeId() == Operand.ID_BOOLEAN || cond.isNumber();
	}

	// if(条件, 真) は真の側が NULL 型の場合、if(条件, 真, 偽) は両方が同じ型の場合
	private Operand _if(boolean nExists, Operand[] args) {
		Operand type;
		switch (args.length) {
			case 2:
				type = getReturnType(args[1]);
				if (!isCondition(args[0]) || !args[1].isNull() || type == null) {
					return null;
				}
				if (!nExists) {
					return type;
				}
				return args[0].booleanValue() ? args[1].getValue() : NULL.getValue();
			case 3:
				// Both branches must share one comparable type; only the chosen branch is
				// evaluated.
				type = getReturnType(args[1]);
				if (!isCondition(args[0]) || !isSameTypes(args, 1, 2) || type == null) {
					return null;
				}
				if (!nExists) {
					return type;
				}
				return args[0].booleanValue() ? args[1].getValue() : args[2].getValue();
			default:
				return null;
		}
	}

	// select(n, v1, v2, ...) は n 番目の値（1 始まり）
	private Operand _select(boolean nExists, Operand[] args) {
		if (args.length < 2 || !args[0].isNumber() || !isSameTypes(args, 1, args.length - 1)) {
			return null;
		}
		Operand type = getReturnType(args[1]);
		if (type == null) {
			return null;
		}
		if (!nExists) {
			return type;
		}
		// Truncated toward zero: select(2.9, a, b, c) gives b. Valid n runs from 1 to the number
		// of values.
		int idx = args[0].intValue();
		if (idx < 1 || idx >= args.length) {
			throw new IllegalArgumentException("select index out of range: " + idx);
		}
		return args[idx].getValue();
	}

	// format(値, "編集") は編集した文字列
	private Operand _format(boolean nExists, Operand[] args) {
		if (args.length != 2 || !(args[0].isNumber() || args[0].isString()) || !args[1].isString()) {
			return null;
		}
		if (!nExists) {
			return STRING;
		}
		// A number goes through stringValue first, so 1234.5 is edited from "1234.5".
		return Operand.string(edit(args[0].stringValue(), args[1].stringValue()));
	}

	/**
	 * 数値を編集書式で編集します。数値でない値はそのまま返します。
	 * <br>
	 * 9 is a digit, Z a digit whose leading zero is a blank, and a ',' among blanks is a blank too.
	 * The first '.', or failing that 'V', or 'P', is the decimal point, printed as '.'; the Z and
	 * 9 after it give the decimals (rounded half up). Other characters are printed as they are.
	 * Integer digits beyond the edit are put in front, and a minus sign before the first digit.
	 */
	static String edit(String value, String edit) {
		BigDecimal num;
		try {
			// Text that BigDecimal cannot read is returned unchanged.
			num = new BigDecimal(value.trim());
		} catch (NumberFormatException e) {
			return value;
		}
		String upper = edit.toUpperCase();
		int point = upper.indexOf('.');
		// V or P is the point only when there is no '.'; the search is on the upper-case edit, so
		// 'v' and 'p' count too.
		if (point < 0) point = upper.indexOf('V');
		if (point < 0) point = upper.indexOf('P');
		String intEdit = point < 0 ? upper : upper.substring(0, point);
		String fracEdit = point < 0 ? "" : upper.substring(point + 1);
		int decimals = 0;
		for (int i = 0; i < fracEdit.length(); i++) {
			// In the fraction Z prints a digit just as 9 does.
			if (fracEdit.charAt(i) == 'Z' || fracEdit.charAt(i) == '9') decimals++;
		}
		// Example: "1234.567" with "ZZ,ZZ9.99" rounds to 1234.57 and gives " 1,234.57".
		BigDecimal abs = num.abs().setScale(decimals, RoundingMode.HALF_UP);
		String digits = abs.unscaledValue().toString();
		while (digits.length() <= decimals) digits = "0" + digits;
		// digits has at least one integer digit: 0.05 with two decimals has unscaled "5", padded
		// to "005", so integer "0" and fraction "05".
		String intDigits = digits.substring(0, digits.length() - decimals);
		// A zero integer part prints no digit, so Z gives blanks and 9 gives 0: "0" with "ZZZ9" is
		// "   0".
		if (intDigits.equals("0")) intDigits = "";
		String fracDigits = digits.substring(digits.length() - decimals);

		// 整数部は右から詰めます
		StringBuilder out = new StringBuilder();
		int k = intDigits.length();
		for (int i = intEdit.length() - 1; i >= 0; i--) {
			char c = intEdit.charAt(i);
			if (c == '9' || c == 'Z') {
				out.insert(0, k > 0 ? intDigits.charAt(--k) : (c == '9' ? '0' : ' '));
			} else if (c == ',') {
				// A comma shows when digits remain to its left or a 9 lies left of it; "5" with
				// "Z,ZZ9" is "    5".
				out.insert(0, k > 0 || intEdit.lastIndexOf('9', i) >= 0 ? ',' : ' ');
			} else {
				// Copied from the edit as written, keeping its case.
				out.insert(0, edit.charAt(i));
			}
		}
		// Digits that did not fit go in front: "12345" with "Z9" is "12345".
		out.insert(0, intDigits.substring(0, k));
		if (point >= 0) {
			out.append('.');
			int f = 0;
			for (int i = 0; i < fracEdit.length(); i++) {
				char c = fracEdit.charAt(i);
				out.append(c == '9' || c == 'Z' ? fracDigits.charAt(f++) : edit.charAt(point + 1 + i));
			}
		}
		// No sign when the value rounds to zero: "-0.004" with "9.99" is "0.00". "-5" with "ZZZ9"
		// gives "   -5", one character longer than the edit.
		if (num.signum() < 0 && abs.signum() != 0) {
			int first = 0;
			while (first < out.length() && out.charAt(first) == ' ') first++;
			out.insert(first, '-');
		}
		return out.toString();
	}
}
