package jp.co.cybelio.calculate;

/**
 * 外部の項目を表す被演算子です。isItem() が true の被演算子はすべてこのクラスです。
 */
public class IFOperand extends Operand {

	/** 項目の元データ */
	public Object getSource() {
		throw new UnsupportedOperationException("IFOperand: Attribute-formula expressions: the calculate package");
	}
}
