/*
 * Base operand: a type id, an optional value and a constant flag. Subclasses for references and
 * operations override getValue. stringValue, doubleValue, booleanValue and compareTo always call
 * getValue first and then switch on the evaluated type id, so they work unchanged on any subclass.
 * toValue turns resolver data into value operands of the requested type.
 */
package jp.co.cybelio.calculate;

import java.math.BigDecimal;

/**
 * 計算式の被演算子（値、型、項目、演算）です。
 * <br>
 * A value operand carries a type id and its value (Double, String, Boolean or none). The type
 * markers (SvfrFunctions.NULL, NUMBER, STRING, BOOLEAN) are value-less operands of each type.
 * References and operations override getValue() and are evaluated when a value is asked for; the
 * xxxValue() methods read the evaluated value.
 */
public class Operand {

	// 型ＩＤ
	static final int ID_NULL = 0;
	/**
	 * These ids index TYPE_NAMES, so typeName(4) is "item". A new id needs a name at the same
	 * index.
	 */
	static final int ID_NUMBER = 1;
	static final int ID_STRING = 2;
	static final int ID_BOOLEAN = 3;
	static final int ID_ITEM = 4;

	/** 型名（resolveExternalMethod、getExternalMethodData に渡す返値型） */
	private static final String[] TYPE_NAMES = { "null", "number", "string", "boolean", "item" };

	// 型を表す被演算子
	static final Operand NULL_TYPE = new Operand(ID_NULL, null, false);
	/**
	 * The type markers have no value and are not constants.
	 */
	static final Operand NUMBER_TYPE = new Operand(ID_NUMBER, null, false);
	static final Operand STRING_TYPE = new Operand(ID_STRING, null, false);
	static final Operand BOOLEAN_TYPE = new Operand(ID_BOOLEAN, null, false);

	/** 比較できない値の例外メッセージ（formula.AttrFunctions4Chart が判定します） */
	static final String ILLEGAL_ARGUMENT = "Illegal Argument";

	/** 型ＩＤ */
	private final int typeId;
	/** 値（Double、String、Boolean、値なしは null） */
	private final Object value;
	/** 定数の場合 true */
	private final boolean stabile;

	Operand(int typeId, Object value, boolean stabile) {
		this.typeId = typeId;
		this.value = value;
		this.stabile = stabile;
	}

	/** 数値の定数を作ります。 */
	static Operand number(double d) {
		return new Operand(ID_NUMBER, Double.valueOf(d), true);
	}

	/** 文字列の定数を作ります。 */
	static Operand string(String s) {
		return new Operand(ID_STRING, s, true);
	}

	/** 型ＩＤに対応する型を表す被演算子 */
	static Operand typeOf(int typeId) {
		// ID_ITEM falls to NULL_TYPE here, so IFOperand overrides getType.
		switch (typeId) {
			case ID_NUMBER: return NUMBER_TYPE;
			case ID_STRING: return STRING_TYPE;
			case ID_BOOLEAN: return BOOLEAN_TYPE;
			default: return NULL_TYPE;
		}
	}

	/** 型ＩＤの型名 */
	static String typeName(int typeId) {
		return TYPE_NAMES[typeId];
	}

	/**
	 * 外部データを型に合わせた値にします。NULL 型で値がある場合は項目（属性設定の結果）です。
	 * 数値にできない数値型のデータは IllegalArgumentException("Illegal Argument")。
	 */
	static Operand toValue(Object data, int typeId, ExternalDataResolver resolver) {
		switch (typeId) {
			case ID_NUMBER:
				if (data instanceof Number) {
					return number(((Number) data).doubleValue());
				}
				try {
					// Non-Number data is parsed after trimming, so " 12 " gives 12.0. null becomes
					// "null" and fails.
					return number(Double.parseDouble(String.valueOf(data).trim()));
				} catch (NumberFormatException e) {
					throw new IllegalArgumentException(ILLEGAL_ARGUMENT);
				}
			case ID_STRING:
				// null becomes the empty string.
				return string(data == null ? "" : data.toString());
			case ID_BOOLEAN:
				// Boolean.valueOf ignores case: "TRUE" is true, and anything else, null included,
				// is false.
				return new Operand(ID_BOOLEAN, Boolean.valueOf(String.valueOf(data)), true);
			default:
				if (data == null) {
					return NULL_TYPE;
				}
				// The wrapped item has no name, so its toExpression shows the source.
				return new IFOperand(ID_ITEM, null, data, resolver);
		}
	}

	/** 数値の文字列表現（整数は小数点なし） */
	static String numberText(double d) {
		if (Double.isNaN(d) || Double.isInfinite(d)) {
			return Double.toString(d);
		}
		// 0.0 and -0.0 both print "0".
		if (d == 0) {
			return "0";
		}
		// For example, 3.0 gives "3", 1.50 gives "1.5", and 1e20 gives "100000000000000000000",
		// not exponent notation.
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}

	/** 型が NULL の場合 true */
	public boolean isNull() {
		return getTypeId() == ID_NULL;
	}

	/** 型が数値の場合 true */
	public boolean isNumber() {
		return getTypeId() == ID_NUMBER;
	}

	/** 型が文字列の場合 true */
	public boolean isString() {
		return getTypeId() == ID_STRING;
	}

	/** 項目（IFOperand）の場合 true */
	public boolean isItem() {
		return false;
	}

	/** フィールド（FieldOperand）の場合 true */
	public boolean isField() {
		return false;
	}

	/** 演算（Operation）の場合 true */
	public boolean isOperation() {
		return false;
	}

	/** 値がコンパイル時に決まる（定数）場合 true */
	public boolean isStabile() {
		return stabile;
	}

	/** 集計項目の場合 true（この式言語に集計項目はありません） */
	public boolean isSummary() {
		return false;
	}

	/** 型ＩＤ */
	public int getTypeId() {
		return typeId;
	}

	/** 型を表す被演算子（項目の場合は ItemOperand） */
	public Operand getType() {
		return typeOf(getTypeId());
	}

	/** 評価結果（値の場合は自身） */
	public Operand getValue() {
		return this;
	}

	public String stringValue() {
		Operand v = getValue();
		switch (v.typeId) {
			case ID_NUMBER: return numberText(((Double) v.value).doubleValue());
			case ID_STRING: return (String) v.value;
			case ID_BOOLEAN: return v.value.toString();
			case ID_ITEM: return v.getName();
			default: return "";
		}
	}

	public int intValue() {
		// The cast truncates toward zero: 2.9 gives 2, and -2.9 gives -2.
		return (int) doubleValue();
	}

	public double doubleValue() {
		Operand v = getValue();
		switch (v.typeId) {
			case ID_NUMBER: return ((Double) v.value).doubleValue();
			// Non-numeric text throws NumberFormatException, not the "Illegal Argument" message.
			case ID_STRING: return Double.parseDouble(((String) v.value).trim());
			// true counts as 1, and false as 0.
			case ID_BOOLEAN: return ((Boolean) v.value).booleanValue() ? 1 : 0;
			default: throw new IllegalArgumentException(ILLEGAL_ARGUMENT);
		}
	}

	public boolean booleanValue() {
		Operand v = getValue();
		switch (v.typeId) {
			case ID_BOOLEAN: return ((Boolean) v.value).booleanValue();
			// Any non-zero number is true. Strings and items throw.
			case ID_NUMBER: return ((Double) v.value).doubleValue() != 0;
			default: throw new IllegalArgumentException(ILLEGAL_ARGUMENT);
		}
	}

	/** 論理値を作ります（BOOLEAN 型に対して呼ばれます）。 */
	public Operand valueOf(boolean b) {
		// The receiver is not used, and it is called as BOOLEAN.valueOf.
		return new Operand(ID_BOOLEAN, Boolean.valueOf(b), true);
	}

	/**
	 * 値を比較します。数値、文字列、論理値をそれぞれ同じ型どうしで比較し、
	 * それ以外は IllegalArgumentException("Illegal Argument")。
	 */
	public int compareTo(Operand o) {
		Operand a = getValue();
		Operand b = o.getValue();
		// Types must match exactly, so 1 compared with "1" throws. Strings compare by UTF-16 code
		// unit, so "B" sorts before "a".
		if (a.typeId != b.typeId) {
			throw new IllegalArgumentException(ILLEGAL_ARGUMENT);
		}
		switch (a.typeId) {
			case ID_NUMBER: return Double.compare(((Double) a.value).doubleValue(), ((Double) b.value).doubleValue());
			case ID_STRING: return ((String) a.value).compareTo((String) b.value);
			case ID_BOOLEAN: return ((Boolean) a.value).compareTo((Boolean) b.value);
			default: throw new IllegalArgumentException(ILLEGAL_ARGUMENT);
		}
	}

	/** 演算の引数（演算以外は null） */
	public Operand[] getArguments() {
		return null;
	}

	/** 演算名（"if"、"select" 等）、項目名（値は null） */
	public String getName() {
		return null;
	}

	/** 式の文字列表現（デバッグ用） */
	public String toExpression() {
		if (value == null) {
			// A value-less operand prints its type name, for example NUMBER_TYPE prints "number".
			return typeName(typeId);
		}
		if (typeId == ID_STRING) {
			return "\"" + value + "\"";
		}
		return stringValue();
	}
}
