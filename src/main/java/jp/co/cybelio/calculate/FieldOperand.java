package jp.co.cybelio.calculate;

/**
 * フィールドを表す被演算子です（isField()）。
 * <br>
 * Its type is the data type the resolver named ("string" or "number"); its value is the field
 * data, read through getExternalFieldData each time it is evaluated.
 */
public class FieldOperand extends IFOperand {

	/** 実引数 */
	private final Operand[] arguments;

	FieldOperand(int typeId, String name, Operand[] arguments, Object source, ExternalDataResolver resolver) {
		super(typeId, name, source, resolver);
		this.arguments = arguments;
	}

	/** フィールドの現在データ（評価時にリゾルバで探します） */
	public Object getCurrent() {
		return resolver.findCurrent(name);
	}

	@Override
	public boolean isField() {
		return true;
	}

	@Override
	public Operand getType() {
		// Unlike a plain item, the type is the number or string marker, not an ItemOperand.
		return typeOf(getTypeId());
	}

	@Override
	public Operand getValue() {
		// Read again on every evaluation; number-typed data that does not parse throws "Illegal
		// Argument".
		return toValue(resolver.getExternalFieldData(name, arguments), getTypeId(), resolver);
	}

	@Override
	public String toExpression() {
		return Operation.callText(name, arguments);
	}
}
