/*
 * Single-method callback that turns a string into its formatted form.
 */
package jp.co.cybelio.chart.interfaces;

/**
 * 文字列を整形する処理のインターフェース。
 */
public interface SVFFormatterAction {
	public String format(String value);
}
