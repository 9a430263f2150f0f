package jp.co.cybelio.calculate;

/**
 * 演算（関数呼び出し、演算子）の被演算子です。getName() と getArguments() で中身を返します。
 * <br>
 * The type is the marker that the function set returned while compiling. getValue() calls the
 * function with nExists = true; an attribute function answers null there, and its value then
 * comes from the resolver's getExternalMethodData.
 */
public class Operation extends Operand {

	/** 関数定義 */
	private final ScriptMethod method;
	/** 引数 */
	private final Operand[] arguments;
	/** 外部データリゾルバ */
	private final ExternalDataResolver resolver;

	Operation(ScriptMethod method, Operand[] arguments, Operand type, ExternalDataResolver resolver) {
		// Holds no value; isStabile and getValue are overridden.
		super(type.getTypeId(), null, false);
		this.method = method;
		this.arguments = arguments;
		this.resolver = resolver;
	}

	@Override
	public boolean isOperation() {
		return true;
	}

	/** 属性関数でなく、引数がすべて定数の場合 true */
	@Override
	public boolean isStabile() {
		// An attribute result comes from the resolver at evaluation, so it is never constant.
		if (method.isAttr()) {
			return false;
		}
		for (int i = 0; i < arguments.length; i++) {
			if (!arguments[i].isStabile()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Operand getValue() {
		// Nothing is cached: each call runs the function again.
		Operand result = method.getOwner().invoke(resolver, method.getId(), true, arguments);
		if (result != null) {
			return result;
		}
		// Only attribute functions may answer null at evaluation.
		if (!method.isAttr()) {
			throw new IllegalStateException("Can't execute [" + method.getName() + "]");
		}
		Object data = resolver.getExternalMethodData(method.getName(), arguments, typeName(getTypeId()));
		return toValue(data, getTypeId(), resolver);
	}

	@Override
	public Operand[] getArguments() {
		return arguments;
	}

	@Override
	public String getName() {
		return method.getName();
	}

	@Override
	public String toExpression() {
		String name = method.getName();
		// 演算子は中置で表します
		if (arguments.length == 2 && !Character.isLetter(name.charAt(0))) {
			return "(" + arguments[0].toExpression() + name + arguments[1].toExpression() + ")";
		}
		return callText(name, arguments);
	}

	/** name(arg, ...) の形の文字列（引数なしは name） */
	static String callText(String name, Operand[] arguments) {
		// Null and empty arguments print the bare name, so "f()" and "f" look the same.
		if (arguments == null || arguments.length == 0) {
			return name;
		}
		StringBuilder sb = new StringBuilder(name).append('(');
		for (int i = 0; i < arguments.length; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(arguments[i].toExpression());
		}
		return sb.append(')').toString();
	}
}
