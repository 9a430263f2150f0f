package jp.co.cybelio.chart.interfaces;

import jp.co.cybelio.chart.misc.AxisGraduation;

/**
 * 値軸および項目軸のプロパティが持つ軸目盛をまとめるインターフェース。
 */
public interface AxisProperties {

	/**
	 * 軸目盛線を取得。
	 */
	public abstract AxisGraduation getAxisGraduation();
}
