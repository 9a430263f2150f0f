package jp.co.cybelio.chart.interfaces;

import jp.co.cybelio.object.GraphicProperties;

/**
 * チャートのattrFormulaを取り扱うためのインターフェース。
 */
public interface ChartAttrFormulaManager {
	
	//ChartAttrFormulaManagerが使用する式フィルタ種別(bitフラグ)
	public static final int TYPE_REPEAT = 1; //繰り返し項目用
	/**
	 * These are bit flags, so combine them with OR when passing a type to execute. For example,
	 * TYPE_REPEAT | TYPE_VALUE is 9.
	 */
	public static final int TYPE_NOT_REPEAT = 2; //非繰り返し項目用
	public static final int TYPE_ITEM = 4; // 項目用
	public static final int TYPE_VALUE = 8; // 値用
	
	/**
	 * 与えられたプロパティ内のattrFormulaに対して指定の処理を行う。
	 * @param target 評価対象のプロパティ
	 * @param type フィルターのタイプ
	 * @return 処理結果
	 */
	public int execute(GraphicProperties target, int type);
	
	/**
	 * 式チェック対象の項目かどうかを確認する
	 * @param target 評価対象オブジェクト
	 * @return 評価対象かどうか
	 */
	public boolean isExecutionTargetItem(GraphicProperties target);
	
	/**
	 * 現在対象となっているチャートを設定する。
	 * @param props 対象チャートのプロパティ
	 */
	public void setTargetChart(BasicChartProperties props);

	/**
	 * 式判定結果を設定する。
	 * @param result 結果コード
	 * @param accessable アクセス可否
	 */
	public void setGlobalReturnCode(int result, boolean accessable);

	/**
	 * ログ出力を実行する。
	 * @param buff 出力文字列
	 * @param param 出力パラメータ
	 */
	public void debugPrint(String buff, Object[] param);
	
	/**
	 * 例外をログに出力する。
	 *
	 * @param buff 出力する例外
	 */
	public void debugPrint(Throwable buff);
	
}
