package jp.co.cybelio.calculate;

/**
 * 計算式の外部データ（フィールド、変数、属性メソッド）を解決するリゾルバです。
 * <br>
 * The resolve methods answer the type while compiling; the get methods return the data while
 * the compiled formula is evaluated.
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
}
