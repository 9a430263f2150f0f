package jp.co.cybelio.chart.attribute;

/**
 * attrFormulaの実行条件などを評価するユーティリティクラス。
 */
public class AttributeFormulaUtilities {

	/**
	 * 引数のintをtrue/falseで評価するメソッド。
	 * @param formulaBoolean 評価する値
	 * @return 0以外の場合true
	 */
	public static boolean getFormulaBooleanValue(int formulaBoolean) {
		// Any nonzero value, negatives included, counts as true.
		return formulaBoolean != 0;
	}

}
