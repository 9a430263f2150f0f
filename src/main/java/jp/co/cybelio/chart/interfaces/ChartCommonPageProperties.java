package jp.co.cybelio.chart.interfaces;

/**
 * チャートのページ共通プロパティのインターフェース。
 */
public interface ChartCommonPageProperties {	
	/**
	 * 共通ページかどうかを返す。
	 */
	public boolean isCommonPage();
	
	/**
	 * 共通ページかどうかを設定する。
	 */
	public void setCommonPage(boolean cloneAsPageProp);
	
	/**
	 * ページごとのフラグ配列を取得する。
	 */
	public boolean[] getPageFlags();
	
	/**
	 * ページごとのフラグ配列を設定する。
	 */
	public void setPageFlags(boolean[] flags);
	
	/**
	 * チャート属性の格納用文字列を取得する。
	 */
	public String[] getAttrFormula();

	/**
	 * チャート属性の格納用文字列を設定する。
	 */
	public void setAttrFormula(String[] attr);

	/**
	 * 現在の各設定から、内部設定値を更新する。
	 */
	public void updateProperties();
	
	/**
	 * 引数のプロパティの内容をコピーする。
	 */
	public void copy(ChartCommonPageProperties prop);
	
	/**
	 * プロパティを複製する。
	 * @return 現在のプロパティをコピーしたインスタンス
	 */
	public ChartCommonPageProperties cloneProperties();
	

	/**
	 * 表示用の値を取得する。
	 * @param preDisplayValueText 元となる文字列
	 * @return 表示用文字列
	 */
	public String getDisplayValue(String preDisplayValueText);
}
