/*
 * Holds two item axes and two value axes for a rectangular chart and passes setup, layout,
 * painting and hit-testing on to them, building each axis from the per-axis entries of the shared
 * properties. Call initialize after the constructor and before any method that uses the stored
 * chart, because chart stays null until then. Index 0 is the first axis and index 1 the second.
 * The second item axis is set up only when useSecondItemAxis is on, while both value axes are
 * always set up. Painting and selection skip any value axis that has no data series.
 */
package jp.co.cybelio.chart.object;

import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;

import jp.co.cybelio.chart.interfaces.RectChart;
import jp.co.cybelio.chart.property.RectAxesProperties;
import jp.co.cybelio.chart.property.RectValueAxisProperties;
import jp.co.cybelio.graphics.FGraphics;
import jp.co.cybelio.math.NumericalConstants;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;

/**
 * 座標軸<br>
 */
public class RectAxes extends GraphicObject {
	
	/**
	 * Shared with every caller, and the constructor registers this object with it; its
	 * itemAxisProps and valueAxisProps arrays need at least two entries each, or the constructor
	 * fails with an index error.
	 */
	public RectAxesProperties prop;
	
	/**
	 * 項目軸<br>
	 * 添字: 第1軸≡0, 第2軸≡1
	 */
	public RectItemAxis[] itemAxes;
	
	/**
	 * 値軸<br>
	 * 添字: 第1軸≡0, 第2軸≡1
	 */
	public RectValueAxis[] valueAxes;
	
	/**
	 * Stays null until initialize runs, so initializeItemAxes, the show checks and setGraphicData
	 * would throw a NullPointerException if called earlier.
	 */
	public ChartObject chart;
	
	/**
	 * 座標軸のコンストラクタ<br>
	 * 
	 * @param prop 座標軸属性
	 */
	public RectAxes(RectAxesProperties prop) {
		this.prop = prop;
		prop.setGraphicObject(this);
		
		// Both arrays have exactly two slots, which is why every loop here runs i over 0 and 1.
		itemAxes = new RectItemAxis[2];
		valueAxes = new RectValueAxis[2];
		
		for (int i = 0; i < 2; i++) {
			itemAxes[i] = new RectItemAxis(prop.itemAxisProps[i]);
			valueAxes[i] = new RectValueAxis(prop.valueAxisProps[i]);
		}
		
	}
	
	/**
	 * 初期化<br>
	 * <BR>
	 * @param chart チャート
	 */
	public void initialize(RectChart chart) {
		// The given chart must also be a ChartObject, or this cast throws a ClassCastException.
		ChartObject chartObject = (ChartObject)chart;
		this.chart = chartObject;
		
		for (int i = 0; i < 2; i++) {
			itemAxes[i].initialize(chart);
			valueAxes[i].initialize(chart);
			
		}
	}
	
	/**
	 * 座標軸属性による初期化
	 */
	public void initializeByProperties() {
		for (int i = 0; i < 2; i++) {
			itemAxes[i].initializeByProperties();
			valueAxes[i].initializeByProperties();
			
			// 向きが1の場合、値軸ラベルを中央揃えにする
			if (prop.orientation == 1) {
				prop.valueAxisProps[i].labelTextStyle.setCenterOnly();
			}
		}		
	}
	
	/**
	 * グラフィック属性を返す
	 */
	@Override
	public GraphicProperties getGraphicProperties() {
		return prop;
	}
		
	/**
	 * 項目軸を設定する<br>
	 * <BR>
	 */
	public void initializeItemAxes() {
		// The stored chart must be a RectangleChart, and the item count for each axis is read by
		// that axis's index.
		RectangleChart chart = (RectangleChart)this.chart;
		
		// itemNum is set first because the marker, orientation, graduation and label steps that
		// follow depend on it, and they run in that order for each axis.
		itemAxes[0].itemNum = chart.getItemNum(0);
		itemAxes[0].setMarkerTypeInfo();
		itemAxes[0].setOrientation();
		itemAxes[0].setGraduation();
		itemAxes[0].setLabelTexts();
		
		// When this flag is off, itemAxes[1] keeps no item count, graduation or labels.
		if (prop.useSecondItemAxis) {
			itemAxes[1].itemNum = chart.getItemNum(1);
			itemAxes[1].setMarkerTypeInfo();
			itemAxes[1].setOrientation();
			itemAxes[1].setGraduation();
			itemAxes[1].setLabelTexts();
			
		}

	}
	
	/**
	 * 項目軸の位置を設定する<br>
	 * <BR>
	 */
	public void initializeItemAxesLocation() {		
		// Both item axes go to MINIMUM with location value 0, even when the second item axis is
		// disabled.
		itemAxes[0].setLocationAndLocationValue(RectAxesProperties.MINIMUM,
				NumericalConstants.VALUE_0D);		
		itemAxes[1].setLocationAndLocationValue(RectAxesProperties.MINIMUM,
				NumericalConstants.VALUE_0D);

	}
	
	/**
	 * 値軸を設定する<br>
	 */
	public void initializeValueAxes() {
		valueAxes[0].setOrientation();
		valueAxes[1].setOrientation();				
	}
	
	/**
	 * 値軸のラベル文字列を設定する<br>
	 */
	public void initializeValueAxesLabels() {
		valueAxes[0].setLabelTexts();
		valueAxes[1].setLabelTexts();				
	}
	

	/**
	 * 値軸の位置を設定する<br>
	 * <BR>
	 */
	public void initializeValueAxesLocation() {		
		// The value axes are placed on opposite sides, the first at MINIMUM and the second at
		// MAXIMUM.
		valueAxes[0].setLocationAndLocationValue(RectAxesProperties.MINIMUM,
				NumericalConstants.VALUE_0D);
		valueAxes[1].setLocationAndLocationValue(RectAxesProperties.MAXIMUM,
				NumericalConstants.VALUE_0D);

	}
	
	/**
	 * 第2Y軸の位置を設定する<br>
	 */
	public void initializeSecondValueAxesLocation() {
		// Puts the second value axis on the side opposite the first; when the first sits at a
		// value position, the side is picked by comparing that value with half the item count.
		RectValueAxisProperties valueAxisProp1 = prop.valueAxisProps[0];
		if (valueAxisProp1.location == RectAxesProperties.MINIMUM){
			valueAxes[1].setLocationAndLocationValue(RectAxesProperties.MAXIMUM,
				NumericalConstants.VALUE_0D);
		} else if (valueAxisProp1.location == RectAxesProperties.MAXIMUM){
			valueAxes[1].setLocationAndLocationValue(RectAxesProperties.MINIMUM,
				NumericalConstants.VALUE_0D);
		} else {
			int itemNum = itemAxes[0].itemNum;
			// The division is done in double so odd counts keep the half: 5 items give 2.5 rather
			// than 2, and a locationValue of 3 then moves the second axis to MINIMUM, while 2
			// moves it to MAXIMUM.
			BigDecimal itemNum2 = new BigDecimal(itemNum /(double)2);
			// locationValue must be non-null here; compareTo ignores scale, so 2.50 and 2.5 count
			// as equal and choose MINIMUM.
			if(valueAxisProp1.locationValue.compareTo(itemNum2) >= 0){
				valueAxes[1].setLocationAndLocationValue(RectAxesProperties.MINIMUM,
					NumericalConstants.VALUE_0D);
			} else {
				valueAxes[1].setLocationAndLocationValue(RectAxesProperties.MAXIMUM,
					NumericalConstants.VALUE_0D);
			}
		}
	}
	
	
	/**
	 * 値軸ラベルの文字列と座標を再設定する<br>
	 * <BR>
	 * マーカや目盛りなどは変更されない。<br>
	 * 軸交差位置、交差値、方向変更時に使用する。
	 */
	public void resetLabels() {
		// Texts are set before label locations for each axis, since the location step comes after
		// the text it places.
		valueAxes[0].setLabelTexts();
		valueAxes[0].setLabelLocation();
		
		valueAxes[1].setLabelTexts();
		valueAxes[1].setLabelLocation();
	}
	
	/**
	 * コンポジットポリゴンの最小値・最大値を再設定する<br>
	 * <BR>
	 */
	public void resetPolyMinMax() {
		valueAxes[0].resetPolyMinMax();
		valueAxes[1].resetPolyMinMax();		
	}
	
	/**
	 * 第2項目軸を表示するかの判断<br>
	 * <BR>
	 * @return 第2項目軸を表示する場合はtrue、表示しない場合はfalse
	 */
	public boolean showSecondItemAxis() {
		
		// Slot 1 of the series count array counts the series bound to the second axis.
		int seriesNum[] = ((RectangleChart)chart).getSeriesNum();
		
		// Both conditions are needed: the flag on its own does not show an axis that has no
		// series.
		return prop.useSecondItemAxis && (seriesNum[1] > 0);
				
	}
	
	/**
	 * 第2値軸を表示するかの判断<br>
	 * <BR>
	 * @return 第2値軸を表示する場合はtrue、表示しない場合はfalse
	 */
	public boolean showSecondValueAxis() {
		
		int seriesNum[] = ((RectangleChart)chart).getSeriesNum();
		
		// Unlike the item axis, no property flag is checked here, only the series count.
		return seriesNum[1] > 0;
				
	}
	
	/**
	 * 第1値軸を表示するかの判断<br>
	 * <BR>
	 * @return 第1値軸を表示する場合はtrue、表示しない場合はfalse
	 */
	public boolean showFirstValueAxis() {
		
		int seriesNum[] = ((RectangleChart)chart).getSeriesNum();
		
		return seriesNum[0] > 0;
				
	}

	
	/**
	 * オブジェクトを描く<br>
	 * <BR>
	 * 
	 * @param fg FGraphics
	 */
	public void paintFigure(FGraphics fg) {
		
		// 項目軸
		if (prop.showItemAxes) {
			itemAxes[0].paintFigure(fg);			
			if (showSecondItemAxis()) {
				itemAxes[1].paintFigure(fg);
			}
		}

		// 値軸
		if (prop.showValueAxes) {
			for (int i = 0; i < 2; i++) {
				// Each axis is checked by its own data series count rather than through
				// showFirstValueAxis or showSecondValueAxis.
				if (valueAxes[i].getDataSeriesNum() > 0){
					valueAxes[i].paintFigure(fg);
				}
			}
		}		
	}
	
	/**
	 * テキストオブジェクトを描く<br>
	 * <BR>
	 * 
	 * @param fg FGraphics
	 */
	public void paintText(FGraphics fg) {
		
		// 項目軸
		if (prop.showItemAxes) {
			itemAxes[0].paintText(fg);			
			if (showSecondItemAxis()) {
				itemAxes[1].paintText(fg);
			}
		}
		
		// 値軸
		if (prop.showValueAxes) {
			for (int i = 0; i < 2; i++) {
				if (valueAxes[i].getDataSeriesNum() > 0){
					valueAxes[i].paintText(fg);
				}
			}
		}
		
	}
	
	/**
	 * 操作用オブジェクトを描く<br>
	 * <BR>
	 * 
	 * @param fg FGraphics
	 */
	@Override
	public void paintHint(FGraphics fg) {
		// 項目軸
		if (prop.showItemAxes) {
			itemAxes[0].paintHint(fg);			
			if (showSecondItemAxis()) {
				itemAxes[1].paintHint(fg);
			}
		}
		
		// 値軸
		if (prop.showValueAxes) {
			for (int i = 0; i < 2; i++) {
				if (valueAxes[i].getDataSeriesNum() > 0){
					valueAxes[i].paintHint(fg);
				}
			}
		}		
	}

	/**
	 * オブジェクトの正確な外接長方形を取得<br>
	 * <BR>
	 * @return 常にnull
	 */
	@Override
	public Rectangle2D.Float getExactBound() {
		return null;
	}

	/**
	 * オブジェクトの外接長方形を取得<br>
	 * <BR>
	 * @return 常にnull
	 */
	@Override
	public Rectangle2D.Float getBound() {
		return null;
	}
	
	/**
	 * 点が図形領域の境界上にあるかを判断<br>
	 * <BR>
	 * @return 常にfalse
	 */
	@Override
	public boolean isOnBoundary(float x, float y) {
		return false;
	}

	/**
	 * 座標が当該オブジェクト上にあるかを判断<br>
	 * <BR>
	 * @return 常にfalse
	 */
	@Override
	public boolean contains(float x, float y) {
		return false;
	}
	
	/**
	 * 選択された子オブジェクトを取り出す<br>
	 * <BR>
	 * 値軸を優先して検索し、次に項目軸を検索する。
	 * @return 選択された子オブジェクト、見つからない場合はnull
	 */
	@Override
	public GraphicObject selectSubobject(float x, float y) {
		
		// The inherited subobject field is cleared first, so a hit from an earlier call is never
		// returned.
		subobject = null;
		
		// 値軸
		if (prop.showValueAxes) {
			// The search runs from index 1 down to 0, so where the two value axes overlap, the
			// second axis wins.
			for (int i = valueAxes.length - 1; i >= 0; i--) {
				if (valueAxes[i].getDataSeriesNum() > 0){
					subobject = valueAxes[i].selectSubobject(x, y);
					if (subobject != null) {
						break;
					}
				}
			}
		}
		if (subobject != null) {
			return subobject;
		}
		
		// 項目軸
		int num = 0;
		if (prop.showItemAxes) {
			// num stays 0 when item axes are hidden, so the loop below does not run and null is
			// returned.
			num = showSecondItemAxis() ? 2 : 1;
		}
			
		for (int i = num - 1; i >= 0; i--) {
			subobject = itemAxes[i].selectSubobject(x, y);
			if (subobject != null) {
				break;
			}
		}
		
		return subobject;
	}

	
	
	/**
	 * 形状を設定する<br>
	 */
	@Override
	public void setShape() {
	}

	
	/**
	 * Builds graphic data for each axis before asking the plot area, which must be a RectPlotArea,
	 * to work out its extra spaces from them.
	 */
	@Override
	public void setGraphicData() {
		
		// 項目軸グラフィックデータの設定
		itemAxes[0].setGraphicData();
		if (prop.useSecondItemAxis) {
			itemAxes[1].setGraphicData();
		}
		
		// 値軸グラフィックデータの設定
		valueAxes[0].setGraphicData();
		valueAxes[1].setGraphicData();
		
		//　余分な空間の計算
		((RectPlotArea)chart.getPlotArea()).setExtraSpaces();
		
		// The cached bound is cleared, and getExactBound here returns null, so exactBound remains
		// null.
		exactBound = null;
		getExactBound();
		
		
	}
	
	/**
	 * オブジェクトを移動する<br>
	 * <BR>
	 * @return 常にfalse
	 */
	@Override
	public boolean translate(float offsetX, float offsetY) {
		// The axes are not moved; false is always returned.
		return false;
	}

}
