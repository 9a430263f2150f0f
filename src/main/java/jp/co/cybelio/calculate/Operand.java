package jp.co.cybelio.calculate;

/**
 * 計算式の被演算子（値、型、項目、演算）です。
 */
public class Operand {

	private static final String TODO = "Operand: Attribute-formula expressions: the calculate package";

	/** 型が NULL の場合 true */
	public boolean isNull() {
		throw new UnsupportedOperationException(TODO);
	}

	/** 型が数値の場合 true */
	public boolean isNumber() {
		throw new UnsupportedOperationException(TODO);
	}

	/** 型が文字列の場合 true */
	public boolean isString() {
		throw new UnsupportedOperationException(TODO);
	}

	/** 項目（IFOperand）の場合 true */
	public boolean isItem() {
		throw new UnsupportedOperationException(TODO);
	}

	/** フィールド（FieldOperand）の場合 true */
	public boolean isField() {
		throw new UnsupportedOperationException(TODO);
	}

	/** 演算（Operation）の場合 true */
	public boolean isOperation() {
		throw new UnsupportedOperationException(TODO);
	}

	/** 値がコンパイル時に決まる（定数）場合 true */
	public boolean isStabile() {
		throw new UnsupportedOperationException(TODO);
	}

	/** 集計項目の場合 true */
	public boolean isSummary() {
		throw new UnsupportedOperationException(TODO);
	}

	/** 型ＩＤ */
	public int getTypeId() {
		throw new UnsupportedOperationException(TODO);
	}

	/** 型を表す被演算子（項目の場合は ItemOperand） */
	public Operand getType() {
		throw new UnsupportedOperationException(TODO);
	}

	/** 評価結果 */
	public Operand getValue() {
		throw new UnsupportedOperationException(TODO);
	}

	public String stringValue() {
		throw new UnsupportedOperationException(TODO);
	}

	public int intValue() {
		throw new UnsupportedOperationException(TODO);
	}

	public double doubleValue() {
		throw new UnsupportedOperationException(TODO);
	}

	public boolean booleanValue() {
		throw new UnsupportedOperationException(TODO);
	}

	/** この型の値を作ります（BOOLEAN 型に対して呼ばれます）。 */
	public Operand valueOf(boolean b) {
		throw new UnsupportedOperationException(TODO);
	}

	/**
	 * 値を比較します。比較できない型の場合は IllegalArgumentException("Illegal Argument")。
	 */
	public int compareTo(Operand o) {
		throw new UnsupportedOperationException(TODO);
	}

	/** 演算の引数 */
	public Operand[] getArguments() {
		throw new UnsupportedOperationException(TODO);
	}

	/** 演算名（"if"、"select" 等）、項目名 */
	public String getName() {
		throw new UnsupportedOperationException(TODO);
	}

	/** 式の文字列表現（デバッグ用） */
	public String toExpression() {
		throw new UnsupportedOperationException(TODO);
	}
}
