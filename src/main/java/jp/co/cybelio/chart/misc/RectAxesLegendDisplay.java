/*
 * Takes the axis orientation, the axis visibility flags and the legend flag from two property
 * objects and keeps them in one plain holder. The values are read once in the constructor and not
 * kept in step with the sources afterward.
 */
package jp.co.cybelio.chart.misc;

import jp.co.cybelio.chart.property.RectAxesProperties;
import jp.co.cybelio.chart.property.RectChartAreaProperties;

/**
 * 矩形グラフの軸・凡例表示情報をまとめるクラス。<br>
 */
public class RectAxesLegendDisplay {

	/**
	 * 軸の向き<br>
	 */
	public int orientation = 0;
	
	/**
	 * 項目軸の表示・非表示<br>
	 */
	public boolean showItemAxes = false;
	
	/**
	 * 値軸の表示・非表示<br>
	 */
	public boolean showValueAxes = false;
	
	/**
	 * 第２項目軸の表示・非表示<br>
	 */
	public boolean useSecondItemAxis = false;
	
	/**
	 * 凡例<br>
	 */
	public boolean showLegend = false;
	
	/**
	 * コンストラクタ。パラメータから必要なデータを取り出す。<br>
	 * @param axesProperties 軸設定<br>
	 * @param legendProperties 凡例設定<br>
	 */
	public RectAxesLegendDisplay(RectAxesProperties axesProperties,
			RectChartAreaProperties legendProperties) {
		// Both arguments are read without a null check, so neither may be null.
		orientation = axesProperties.orientation;
		showItemAxes = axesProperties.showItemAxes;
		showValueAxes = axesProperties.showValueAxes;
		useSecondItemAxis = axesProperties.useSecondItemAxis;
		showLegend = legendProperties.showLegend;
	}
	
}
