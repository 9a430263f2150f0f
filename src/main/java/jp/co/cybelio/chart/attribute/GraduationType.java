package jp.co.cybelio.chart.attribute;

/**
 * 目盛線タイプ
 */
public enum GraduationType {
	GRADUATION, // 主目盛
	AUX_GRADUATION;// 副目盛
	/**
	 * このオブジェクトに対応する定数値を取得<br>
	 * @return 定数値
	 */
	public int getIndex() {
		// The index follows declaration order, so reordering the constants changes stored values.
		return ordinal();
	}
	
	/**
	 * 定数値からオブジェクトを取得<br>
	 * 範囲外の場合はGRADUATIONを返す。
	 * 
	 * @param index 定数値
	 * @return オブジェクト
	 */
	public static GraduationType get(int index) {
		GraduationType[] values = GraduationType.values();
		// Any out-of-range index, negatives included, falls back to GRADUATION.
		if (index >= 0 && index < values.length) {
			return values[index];
		}
		return GRADUATION;
	}
}
