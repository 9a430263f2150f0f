package jp.co.cybelio.forme2.formeHandler;

/**
 * formeRequest パラメータ操作クラス
 */
public class ParamUtil {

	/**
	 * 指定したパラメータの値を取得する<br>
	 * 存在しない場合はnullを返す<br>
	 *
	 * @param param formeRequestパラメータ文字列
	 * @param key パラメータキー
	 * @return パラメータ文字列の値
	 */
	public static String getValue(String param, String key) {

		// Parameters look like "a=1;b=2": key "b" yields "2", a missing key yields null, and "b=;"
		// yields the empty string. A null param throws.
		String result = null;
		if (-1 != param.indexOf(key)) {
			// Index
			int st = param.indexOf(key) + key.length() + "=".length();
			int ed = param.indexOf(";", st);

			// 指定したキーがパラメータに存在しないと判断
			if ((param.indexOf(key) > 0 && param.charAt(param.indexOf(key) - 1) != ';')
				|| param.indexOf("=", param.indexOf(key)) != param.indexOf(key) + key.length()) {
				int i = param.indexOf(";", param.indexOf(key));
				if (-1 != i) {
					return getValue(param.substring(i + 1), key);
				}
				else {
					return null;
				}
			}

			if (-1 == ed) {
				// 最後の要素の場合
				result = param.substring(st);
			}
			else {
				// 途中の要素の場合
				result = param.substring(st, ed);
			}
		}
		return result;
	}

	/**
	 * キー配列、値配列からformeRequestパラメータ文字列を作成する<br>
	 * セパレータ文字は固定（=、;）<br>
	 * @param  key     キー配列
	 * @param  value   値配列
	 * @return request文字列
	 */
	public static String getParam(String[] key, String[] value) {

		return getParam(key, value, "=", ";");
	}

	/**
	 * キー配列、値配列からformeRequestパラメータ文字列を作成する<br>
	 * @param  key        キー配列
	 * @param  value      値配列
	 * @param  keyValueSeparator キーと値の区切り文字列
	 * @param  pairSeparator ペアとペアの区切り文字列
	 * @return request文字列
	 */
	public static String getParam(String[] key, String[] value, String keyValueSeparator, String pairSeparator) {

		// Separators are counted for both arrays, so this only sizes the buffer and may exceed the
		// result length.
		StringBuffer result =
			new StringBuffer( getStringLength(key, keyValueSeparator, pairSeparator) + getStringLength(value, keyValueSeparator, pairSeparator));

		int index = 0;
		// Stops at the shorter array: keys {a,b,c} with values {1,2} give "a=1;b=2". Both arrays
		// need at least one element.
		for (index = 0; index < key.length-1; index ++) {
			if (index >= value.length-1) {
				break;
			}
			result.append(key[index]);
			result.append(keyValueSeparator);
			result.append(value[index]);
			result.append(pairSeparator);
		}
		result.append(key[index]);
		result.append(keyValueSeparator);
		result.append(value[index]);

		return result.toString();
	}

	/**
	 * 文字列長さ取得
	 * @param str 文字列配列
	 * @param seperator イコールで結ぶ文字列
	 * @param seq 連結文字列
	 * @return 文字列合計長さ
	 */
	private static int getStringLength(String[] str, String seperator, String seq) {
		int stringLength = 0;
		for (int i = 0; i < str.length; i++) {
			stringLength += str[i].length();
		}
		stringLength += seq.length() * (str.length - 1);
		stringLength +=  seperator.length() * (str.length - 1);

		return stringLength;
	}

}
