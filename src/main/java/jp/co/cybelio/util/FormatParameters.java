package jp.co.cybelio.util;

import jp.co.cybelio.component.BasicPropPaper;

/**
 * フォームの用紙に設定された書式パラメータ(数値・日付の編集の設定)
 */
public class FormatParameters {

	/**
	 * 用紙の設定から書式パラメータを集める
	 * 
	 * @param paper 用紙
	 * @return 書式パラメータ
	 */
	public static FormatParameters collectFormatParameters(BasicPropPaper paper) {
		// Every call throws, because there are no form format parameters to collect.
		throw new UnsupportedOperationException("format parameters of the form: nothing loads them");
	}

	/**
	 * 書式パラメータを設定に反映する
	 * 
	 * @param target 反映先の設定
	 * @param flag 反映の仕方
	 */
	public void activateFormatParameters(FileProperties target, boolean flag) {
		// Every call throws, whatever target and flag are given.
		throw new UnsupportedOperationException("format parameters of the form: nothing loads them");
	}
}
