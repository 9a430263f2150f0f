/*
 * Type of an item operand: getType returns itself, and getCurrent looks up the item's current data
 * by name in the resolver.
 */
package jp.co.cybelio.calculate;

/**
 * 項目被演算子の型（getType() の結果）です。
 */
public class ItemOperand extends IFOperand {

	ItemOperand(String name, Object source, ExternalDataResolver resolver) {
		super(ID_ITEM, name, source, resolver);
	}

	/** 項目の現在データ（評価時にリゾルバで探します） */
	public Object getCurrent() {
		return resolver.findCurrent(name);
	}

	@Override
	public Operand getType() {
		return this;
	}
}
