package jp.co.cybelio.calculate;

/**
 * 外部の項目を表す被演算子です。isItem() が true の被演算子はすべてこのクラスです。
 * <br>
 * A plain IFOperand is a reference to a form item (resolver type "item") or the item that an
 * attribute setter returned; its value is the item itself.
 */
public class IFOperand extends Operand {

	/** 項目名 */
	final String name;
	/** 項目の元データ */
	final Object source;
	/** 現在データを探すリゾルバ */
	final ExternalDataResolver resolver;

	IFOperand(int typeId, String name, Object source, ExternalDataResolver resolver) {
		// No value and never constant, so unary minus never folds an item.
		super(typeId, null, false);
		this.name = name;
		this.source = source;
		this.resolver = resolver;
	}

	/** 項目の元データ */
	public Object getSource() {
		return source;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isItem() {
		return true;
	}

	/** 項目の型（元データと現在データを持つ ItemOperand） */
	@Override
	public Operand getType() {
		// A new ItemOperand on every call.
		return new ItemOperand(name, source, resolver);
	}

	@Override
	public String toExpression() {
		// Items made by Operand.toValue have no name, so the source data is printed.
		return name != null ? name : String.valueOf(source);
	}
}
