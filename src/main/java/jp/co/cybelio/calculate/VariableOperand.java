/*
 * Reads external data that is not a field by name and arguments through the ExternalDataResolver,
 * converting it to this operand's type id. Nothing is kept between calls, so each getValue call
 * asks the resolver again, and toExpression rebuilds the call text from the same name and
 * arguments.
 */
package jp.co.cybelio.calculate;

/**
 * 項目ではない外部データ（変数 $XXX$、システム変数など）の参照です。
 * 評価するたびに getExternalFieldData で値を読みます。
 */
class VariableOperand extends Operand {

	/** 名前 */
	private final String name;
	/** 実引数 */
	private final Operand[] arguments;
	/** 外部データリゾルバ */
	private final ExternalDataResolver resolver;

	VariableOperand(int typeId, String name, Operand[] arguments, ExternalDataResolver resolver) {
		super(typeId, null, false);
		this.name = name;
		this.arguments = arguments;
		this.resolver = resolver;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Operand getValue() {
		return toValue(resolver.getExternalFieldData(name, arguments), getTypeId(), resolver);
	}

	@Override
	public String toExpression() {
		return Operation.callText(name, arguments);
	}
}
