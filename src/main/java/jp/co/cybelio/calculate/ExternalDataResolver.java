package jp.co.cybelio.calculate;

/**
 * 計算式の外部データ（フィールド、変数、属性メソッド）を解決するリゾルバです。
 * <br>
 * The resolve methods answer the type while compiling; the get methods return the data while
 * the compiled formula is evaluated. findItem gives the item behind a name, so that a reference
 * to a form item becomes an item operand (formula.AttrResolver answers both find methods).
 */
public interface ExternalDataResolver {

	/**
	 * 外部データ（フィールド、変数）の値を返します。
	 *
	 * @param cmdName 名前
	 * @param arguments 実引数
	 * @return 値
	 */
	public Object getExternalFieldData(String cmdName, Operand[] arguments);

	/**
	 * 外部メソッドの実行結果を返します。
	 *
	 * @param cmdName メソッド名
	 * @param arguments 実引数
	 * @param returnType 返値型
	 * @return 結果
	 */
	public Object getExternalMethodData(String cmdName, Operand[] arguments, String returnType);

	/**
	 * 外部データの型を返します（"string"、"number"、"item"、不明の場合は null）。
	 *
	 * @param cmdName 名前
	 * @param arguments 実引数
	 * @return 型
	 */
	public Object resolveExternalField(String cmdName, Operand[] arguments);

	/**
	 * 外部メソッドが使用可能か判定します。
	 *
	 * @param cmdName メソッド名
	 * @param arguments 実引数
	 * @param returnType 返値型
	 * @return 使用可能な場合 true
	 */
	public boolean resolveExternalMethod(String cmdName, Operand[] arguments, String returnType);

	/**
	 * 名前に対応する項目（項目被演算子の元データ）を返します。項目を持たないリゾルバは null。
	 *
	 * @param name 項目名
	 * @return 項目、無い場合は null
	 */
	public default Object findItem(String name) {
		// With this default every number or string name compiles to a variable and every "item"
		// name is refused.
		return null;
	}

	/**
	 * 名前に対応する項目の現在データを返します。項目を持たないリゾルバは null。
	 *
	 * @param name 項目名
	 * @return 現在データ、無い場合は null
	 */
	public default Object findCurrent(String name) {
		// With this default getCurrent of fields and items returns null.
		return null;
	}
}
