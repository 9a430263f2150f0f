/*
 * Adds orientation, direction and location codes to the graduation access that an item or value
 * axis already gives.
 */
package jp.co.cybelio.chart.interfaces;

import java.math.BigDecimal;

/**
 * 矩形グラフにおいて、項目軸、及び値軸が持つプロパティのインターフェース。
 */
public interface RectItemValueAxisProperties extends AxisProperties {
	/**
	 * 項目軸、値軸の向きを返す。
	 */
	public int getAxisOrientation();
	
	/**
	 * 項目軸、値軸の方向を返す。
	 */
	public int getAxisDirection();
	
	/**
	 * 項目軸、値軸の位置を返す。
	 */
	public int getAxisLocation();
	
	/**
	 * Gives the axis location as a BigDecimal alongside the int code from getAxisLocation.
	 */
	public BigDecimal getAxisLocationValue();
}
