package jp.co.cybelio.calculate;

/**
 * フィールドを表す被演算子です（isField()）。
 */
public class FieldOperand extends IFOperand {

	/** フィールドの現在データ */
	public Object getCurrent() {
		throw new UnsupportedOperationException("FieldOperand: Attribute-formula expressions: the calculate package");
	}
}
