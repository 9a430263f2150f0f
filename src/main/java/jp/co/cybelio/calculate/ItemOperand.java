package jp.co.cybelio.calculate;

/**
 * 項目被演算子の型（getType() の結果）です。
 */
public class ItemOperand extends IFOperand {

	/** 項目の現在データ */
	public Object getCurrent() {
		throw new UnsupportedOperationException("ItemOperand: Attribute-formula expressions: the calculate package");
	}
}
