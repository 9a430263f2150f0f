/*
 * Compiles a formula string into an Operand tree by recursive descent. compile makes a fresh
 * Parser, which holds the text and a single cursor. The grammar levels run expression, then sum,
 * then term, then unary, then primary, and each level calls the one below for its operands. Every
 * operator and function goes through call, which asks the function set for a type marker and
 * refuses arguments that do not fit. Names become item, field or variable operands according to
 * the type the resolver answers. compile then checks that no text is left after the expression.
 */
package jp.co.cybelio.calculate;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 計算式のコンパイラです。
 * <br>
 * compile parses a formula into an Operand tree, resolving names through the resolver and
 * functions through the function set; getValue() on the result evaluates it.
 * <pre>
 * 式     : 加減算 [ 比較演算子 加減算 ]...        比較演算子 == != &lt;= &lt; &gt;= &gt;
 * 加減算 : 乗除算 [ (+ | -) 乗除算 ]...
 * 乗除算 : 単項 [ (* | /) 単項 ]...
 * 単項   : - 単項 | 数値 | "文字列" | ( 式 ) | 名前 [ ( 式 [, 式]... ) ]
 * </pre>
 * A name with arguments that is in the function table is a function call; any other name is
 * external data (a field, an item, $VARIABLE$ or _SYSTEM_VARIABLE) that the resolver types.
 * A function whose arguments do not fit, an unknown name and a syntax error are refused with a
 * ParseException.
 */
public class Calculate {

	/** 関数セット */
	private final SvfrFunctions functions;

	public Calculate(SvfrFunctions functions) {
		this.functions = functions;
	}

	/**
	 * 計算式をコンパイルします。
	 *
	 * @param formula 計算式
	 * @param resolver 外部データリゾルバ
	 * @return 式の木
	 */
	public Operand compile(String formula, ExternalDataResolver resolver) throws Exception {
		// A new Parser is made for each call, so the cursor never carries over from one compile to
		// the next.
		Parser parser = new Parser(formula, resolver);
		Operand result = parser.expression();
		parser.skipSpace();
		// expression stops at the first character it cannot use. For "1 2", it reads 1 and stops
		// with pos at 2, and this line throws Unexpected [2].
		if (parser.pos < formula.length()) {
			throw new ParseException("Unexpected [" + formula.charAt(parser.pos) + "] in [" + formula + "]", parser.pos);
		}
		return result;
	}

	public SvfrFunctions getFunctions() {
		return functions;
	}

	/**
	 * 一つの式を読む再帰下降の構文解析です。
	 */
	private class Parser {
		private final String text;
		private final ExternalDataResolver resolver;
		/**
		 * This is the single cursor for all parse methods, and each one advances it past what it
		 * consumed.
		 */
		private int pos;

		Parser(String text, ExternalDataResolver resolver) {
			this.text = text;
			this.resolver = resolver;
		}

		Operand expression() throws ParseException {
			Operand left = sum();
			// at is the position just after the left operand, so a type error on the operator is
			// reported there.
			int at = pos;
			String op;
			// The two-character operators are listed before "<" and ">", so "a<=b" is not read as
			// "<" followed by "=b". The loop makes the comparisons left-associative.
			while ((op = operator("==", "!=", "<=", ">=", "<", ">")) != null) {
				left = call(op, new Operand[] { left, sum() }, at);
				at = pos;
			}
			return left;
		}

		private Operand sum() throws ParseException {
			Operand left = term();
			int at = pos;
			String op;
			while ((op = operator("+", "-")) != null) {
				left = call(op, new Operand[] { left, term() }, at);
				at = pos;
			}
			return left;
		}

		private Operand term() throws ParseException {
			Operand left = unary();
			int at = pos;
			String op;
			while ((op = operator("*", "/")) != null) {
				left = call(op, new Operand[] { left, unary() }, at);
				at = pos;
			}
			return left;
		}

		private Operand unary() throws ParseException {
			int start = pos;
			// Unary calls itself, so a minus binds tighter than * and /. For "-3*2", it folds to
			// the constant -3 first; for "- -2", it gives 2.
			if (operator("-") != null) {
				Operand o = unary();
				// 数値の定数は負の定数、それ以外は 0 - x
				if (o.isNumber() && o.isStabile() && !o.isOperation()) {
					return Operand.number(-o.doubleValue());
				}
				// An operation is never folded, even a constant one, so "-(1+2)" becomes "-"(0,
				// 1+2). start points at the minus sign.
				return call("-", new Operand[] { Operand.number(0), o }, start);
			}
			return primary();
		}

		private Operand primary() throws ParseException {
			skipSpace();
			if (pos >= text.length()) {
				throw new ParseException("Unexpected end of [" + text + "]", pos);
			}
			int start = pos;
			char c = text.charAt(pos);
			if (c == '(') {
				pos++;
				Operand o = expression();
				expect(')');
				return o;
			}
			if (c == '"') {
				// A string has no escapes: it ends at the next quote, so it cannot contain a
				// quote.
				int end = text.indexOf('"', pos + 1);
				if (end < 0) {
					throw new ParseException("Unclosed string in [" + text + "]", pos);
				}
				pos = end + 1;
				return Operand.string(text.substring(start + 1, end));
			}
			if (Character.isDigit(c) || c == '.') {
				// Digits and dots are taken greedily. "1.2.3" or a lone "." fails to parse and is
				// reported at its first character.
				while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
					pos++;
				}
				try {
					return Operand.number(Double.parseDouble(text.substring(start, pos)));
				} catch (NumberFormatException e) {
					throw new ParseException("Illegal number [" + text.substring(start, pos) + "]", start);
				}
			}
			String name = name();
			Operand[] args = new Operand[0];
			// Only a name followed by "(" can be a function. A bare "if" or an unknown name with
			// arguments goes to external.
			if (operator("(") != null) {
				args = arguments();
				// The lookup is lowercased, so "IF(...)" finds "if".
				ScriptMethod m = functions.getScripts().get(name.toLowerCase());
				if (m != null) {
					return call(m, args, start);
				}
			}
			return external(name, args, start);
		}

		/** 名前（英数字と _、または $ で囲んだ変数名） */
		private String name() throws ParseException {
			int start = pos;
			// primary has already checked pos < length, so charAt is in range. A $ name keeps both
			// dollar signs, as in "$VAR$".
			if (text.charAt(pos) == '$') {
				int end = text.indexOf('$', pos + 1);
				if (end < 0) {
					throw new ParseException("Unclosed variable in [" + text + "]", pos);
				}
				pos = end + 1;
			} else {
				while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) {
					pos++;
				}
			}
			// Nothing was consumed, for example at ")" or "+". pos is still inside the text here.
			if (pos == start) {
				throw new ParseException("Unexpected [" + text.charAt(pos) + "] in [" + text + "]", pos);
			}
			return text.substring(start, pos);
		}

		/** 開き括弧の後の引数並びと閉じ括弧 */
		private Operand[] arguments() throws ParseException {
			List<Operand> args = new ArrayList<Operand>();
			skipSpace();
			// "f()" gives an empty array. "f(1,)" fails in primary at the ")".
			if (pos < text.length() && text.charAt(pos) == ')') {
				pos++;
				return new Operand[0];
			}
			do {
				args.add(expression());
			} while (operator(",") != null);
			expect(')');
			return args.toArray(new Operand[args.size()]);
		}

		/** 演算子の関数を型判定して演算にします。 */
		private Operand call(String op, Operand[] args, int at) throws ParseException {
			return call(functions.getScripts().get(op), args, at);
		}

		private Operand call(ScriptMethod m, Operand[] args, int at) throws ParseException {
			// With nExists false, the function only checks the arguments and returns a type
			// marker. For 1+"a", the arithmetic check gives null.
			Operand type = m.getOwner().invoke(resolver, m.getId(), false, args);
			if (type == null) {
				throw new ParseException("Illegal arguments for [" + m.getName() + "] in [" + text + "]", at);
			}
			// An attribute function must also be accepted by the resolver for this name, these
			// arguments and the return type name, so without a resolver it is refused.
			if (m.isAttr() && (resolver == null
					|| !resolver.resolveExternalMethod(m.getName(), args, Operand.typeName(type.getTypeId())))) {
				throw new ParseException("Can't resolve [" + m.getName() + "] in [" + text + "]", at);
			}
			return new Operation(m, args, type, resolver);
		}

		/** 外部データの参照（型はリゾルバが "string"、"number"、"item" で答えます） */
		private Operand external(String name, Operand[] args, int at) throws ParseException {
			Object type = resolver != null ? resolver.resolveExternalField(name, args) : null;
			int id;
			if ("number".equals(type)) {
				id = Operand.ID_NUMBER;
			} else if ("string".equals(type)) {
				id = Operand.ID_STRING;
			} else if ("item".equals(type)) {
				id = Operand.ID_ITEM;
			} else {
				throw new ParseException("Unknown name [" + name + "] in [" + text + "]", at);
			}
			Object source = resolver.findItem(name);
			// An item type needs a found item and ignores the arguments. For number and string, a
			// found item gives a field and no item gives a variable.
			if (id == Operand.ID_ITEM) {
				if (source == null) {
					throw new ParseException("Unknown item [" + name + "] in [" + text + "]", at);
				}
				return new IFOperand(id, name, source, resolver);
			}
			if (source != null) {
				return new FieldOperand(id, name, args, source, resolver);
			}
			return new VariableOperand(id, name, args, resolver);
		}

		/** 候補のどれかが次にあれば読み進めて返します。 */
		private String operator(String... ops) {
			// Spaces are skipped before matching, and they stay skipped even when no candidate
			// matches.
			skipSpace();
			for (String op : ops) {
				if (text.startsWith(op, pos)) {
					pos += op.length();
					return op;
				}
			}
			return null;
		}

		private void expect(char c) throws ParseException {
			skipSpace();
			if (pos >= text.length() || text.charAt(pos) != c) {
				throw new ParseException("[" + c + "] expected in [" + text + "]", pos);
			}
			pos++;
		}

		void skipSpace() {
			while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
				pos++;
			}
		}
	}
}
