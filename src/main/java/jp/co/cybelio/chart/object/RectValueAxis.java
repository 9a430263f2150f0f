/*
 * Builds and draws the value axis of a rectangular chart: its line, its tick and sub-tick marks,
 * and its numeric labels. setLocation places the axis inside the plot area at a position read from
 * the item axis graduation, and setGradLines turns this axis's min/max/unit into tick segments.
 * setLabelTexts builds one label per tick, and setLabelLocation places those labels along the
 * axis. The per-value attribute formula (prop.executeAttrFormula) can hide or restyle each tick
 * and label, and can add extra value lines. setGradLines fills the attribute value list that the
 * two label methods read by index, so setGraphicData calls them in that order and then rebuilds
 * the cached bound.
 */
package jp.co.cybelio.chart.object;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import jp.co.cybelio.chart.attribute.GraduationType;
import jp.co.cybelio.chart.attribute.RectGradLineInfo;
import jp.co.cybelio.chart.attribute.TextObjectInfo;
import jp.co.cybelio.chart.interfaces.ChartObjectUpdater;
import jp.co.cybelio.chart.interfaces.RectChart;
import jp.co.cybelio.chart.misc.AxisGraduation;
import jp.co.cybelio.chart.property.RectAxesProperties;
import jp.co.cybelio.chart.property.RectItemAxisProperties;
import jp.co.cybelio.chart.property.RectValueAxisProperties;
import jp.co.cybelio.graphics.FGraphics;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.math.Geometry;
import jp.co.cybelio.math.MathUtilities;
import jp.co.cybelio.math.NumericalConstants;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;
import jp.co.cybelio.object.basic.LineObject;
import jp.co.cybelio.object.basic.LineProperties;
import jp.co.cybelio.object.basic.RectangleProperties;
import jp.co.cybelio.text.SimpleTextStyle;
import jp.co.cybelio.text.TextObjectEx;
import jp.co.cybelio.textformat.TextFormatUtilities;
import jp.co.cybelio.textformat.TextFormatter;
import jp.co.cybelio.util.SVFConfigInfo;

/**
 * Holds the axis end points (x1,y1)-(x2,y2). For chart orientation 1 the axis runs horizontally
 * (y1 == y2); otherwise it runs vertically (x1 == x2). setLocation sets them, and the tick, label
 * and bound code reads them.
 */
public class RectValueAxis extends GraphicObject{
	public RectValueAxisProperties prop;
	public ChartObject chart;

	/**
	 * Three counts summed by getDataSeriesNum; a zero total suppresses the labels, and
	 * resetPolyMinMax only looks at entry 2.
	 */
	public int[] seriesNums;//座標軸にリンクする第i系列のデータ系列数
	public ArrayList<TextObjectInfo> labelTexts = new ArrayList<TextObjectInfo>();//目盛りラベルのテキスト
	public ArrayList<TextObjectInfo> attrLabelTexts = new ArrayList<TextObjectInfo>();//属性数式で作成した目盛りラベルのテキスト

	public BigDecimal[][] valueSums;//データ値の合計
	/**
	 * Row 0 holds per-item minimum seeds and row 1 maximum seeds; the arrays are sized and seeded
	 * in resetPolyMinMax and set to null when seriesNums[2] is 0.
	 */
	public Point2D.Float[][] polyMinMax;//折れ線チャートの項目毎のmin,max
	/**
	 * One LineObject is reused by paintFigure for the axis and every tick, with its style and
	 * location reset before each paint.
	 */
	LineObject line;
	float x1, y1;//値軸座標軸の始点側座標
	float x2, y2;//値軸座標軸の終点側座標

	TextFormatter labelFormatter;

	public BigDecimal[][] percentValues;//100%積み上げの表示時、データ系列毎に値を100%、-100%形式のものに変換したもの
	/**
	 * Rebuilt by every setGradLines call; the RectGradLineInfo objects from the previous run are
	 * reused in order before new ones are allocated.
	 */
	List<RectGradLineInfo> valueGradLines = new ArrayList<RectGradLineInfo>();;//値軸の目盛線
	/**
	 * Filled by setGradLines from the attribute formula. setLabelTexts and setLabelLocation read
	 * it by position, so entry i matches attrLabelTexts entry i.
	 */
	List<BigDecimal> attrValueLines = new ArrayList<BigDecimal>();;//属性数式で作成した目盛線の値
	List<BigDecimal> attrValueAuxLines = new ArrayList<BigDecimal>();//属性数式で作成した補助目盛線の値

	/**
	 * Registers this axis on its properties and builds the formatter and axis line from them. The
	 * chart reference is only set later by initialize, and most other methods need it.
	 */
	public RectValueAxis(RectValueAxisProperties prop){
		super();
		this.prop = prop;
		prop.setGraphicObject(this);

		seriesNums = new int[3];
		valueSums = new BigDecimal[3][];
		polyMinMax = new Point2D.Float[2][];

		labelFormatter = TextFormatUtilities.getTextFormatter(prop.labelFormatOption);

		line = new LineObject(new LineProperties(prop.axisLineStyle, false));
	}

	/**
	 * The chart is stored as ChartObject, but the layout methods cast it to RectangleChart, so the
	 * object passed in must be both.
	 */
	public void initialize(RectChart chart){
		this.chart = (ChartObject) chart;

		line.initialize();
	}
	/**
	 * The formatter is recreated before setLabelTexts because every label string goes through
	 * labelFormatter.format.
	 */
	public void initializeByProperties(){
		prop.initializeByProperties();

		labelFormatter = TextFormatUtilities.getTextFormatter(prop.labelFormatOption);
		setLabelTexts();
	}

	public GraphicProperties getGraphicProperties(){
		return prop;
	}
	public int getDataSeriesNum(){
		int num = 0;
		for(int i=0;i<3;i++){
			num += seriesNums[i];
		}
		return num;
	}

	public TextFormatter getLabelFormatter() {
		return labelFormatter;
	}
	public void setLabelFormatter(TextFormatter labelFormatter) {
		this.labelFormatter = labelFormatter;
	}


	/*************************************************
	 * 軸の原点側とチャートエリアの中心位置の関係から
	 * 線の原点側がチャートエリアの中心位置より原点側にあればtrue
	 *************************************************/
	private boolean isAxisOrgSide(){
		final RectangleChart chart = (RectangleChart)this.chart;

		RectAxesProperties chartAxesProperties = chart.getChartAxesProperties();
		RectangleProperties trueAreaRectProp = ((RectPlotArea)chart.plotArea).getTrueAreaRectProp();

		if(chartAxesProperties.orientation == 1)
			return y1 < trueAreaRectProp.cy;
		return x1 < trueAreaRectProp.cx;
	}

	/**************************************************
	* 座標軸方向設定
	***************************************************/
	public void setOrientation(){
		RectAxesProperties chartAxesProperties = ((RectangleChart)chart).getChartAxesProperties();
		// The graduation gets the opposite orientation value: 1 when the chart axes report 0, and
		// 0 when they report 1.
		prop.graduation.setOrientation(1 - chartAxesProperties.orientation);
	}

	/*************************************************
	 * 目盛線・補助目盛線設定
	 *************************************************/
	public void setGradLines(){

		//属性数式で指定された目盛線・補助目盛線の値を取得(ここではリピート実行しない)
		RectValueAxisProperties.AttrFormulaResult attrFormulaResult = prop.getAttrFormulaResult();
		// With repeat off, mode 2 only collects the fixed value lines and aux lines the formula
		// lists. They are copied out before the result object is cleared again in the loops below.
		attrFormulaResult.setRepeat(false);
		{
			attrFormulaResult.clear();
			prop.executeAttrFormula(2);

			attrValueLines.clear();
			attrValueLines.addAll(attrFormulaResult.getValueLineList());
			attrValueAuxLines.clear();
			attrValueAuxLines.addAll(attrFormulaResult.getValueAuxLineList());
		}

		final RectAxesProperties chartAxesProperties = ((RectangleChart)chart).getChartAxesProperties();

		// The old line objects are kept in this array before the list is cleared, so each new line
		// takes the slot at the current list size.
		RectGradLineInfo[] valueGradLinesArray = new RectGradLineInfo[valueGradLines.size()];
		if(valueGradLinesArray.length > 0)
			valueGradLines.toArray(valueGradLinesArray);

		valueGradLines.clear();

		final AxisGraduation graduation = prop.graduation;
		// The early return leaves valueGradLines empty, but attrValueLines has already been
		// refreshed for setLabelTexts.
		if(!graduation.showGradLine)
			return;

		final boolean vertical = chartAxesProperties.orientation == 1;
		// Tick length is 24 px, the same value getExactBound uses. Sub-ticks use half of it (12
		// px).
		final int gradLength = (int)(12* 2.0f);
		final BigDecimal min = graduation.min;
		final BigDecimal max = graduation.max;
		final BigDecimal unit = graduation.unit;

		//目盛りの数と最初の目盛りの値
		int tickNum;
		BigDecimal scaleValue;
		// When minBase is set, ticks start at min. tickNum is floor((max-min)/unit + 0.0001) + 1,
		// with one extra tick when the last one falls short of max. The 0.0001 absorbs division
		// error such as 4.9999…. Example: min 0, max 10, unit 3 gives floor(3.33) = 3, so 4 ticks;
		// 9 < 10 adds a fifth at 12, which the pixel range check then drops.
		if(graduation.minBase){
			BigDecimal maxInt = MathUtilities.floor(max.subtract(min).divide(unit,16,BigDecimal.ROUND_HALF_EVEN)
					.add(NumericalConstants.VALUE_0_0001D));
			tickNum = maxInt.add(NumericalConstants.VALUE_1D).intValue();
			scaleValue = min;
			if(min.add(maxInt.multiply(unit)).compareTo(max) < 0)
				tickNum++;
		}else{
			// When minBase is not set, ticks sit on multiples of unit, from ceil(min/unit) to
			// floor(max/unit). Example: min -5, max 25, unit 10 gives minInt 0 and maxInt 2, so 3
			// ticks (0, 10, 20). Since 20 < 25 a fourth tick is added at 30.
			BigDecimal maxInt = MathUtilities.floor(max.divide(unit,16,BigDecimal.ROUND_HALF_EVEN)
					.add(NumericalConstants.VALUE_0_0001D));
			BigDecimal minInt = MathUtilities.ceil(min.divide(unit,16,BigDecimal.ROUND_HALF_EVEN)
					.subtract(NumericalConstants.VALUE_0_0001D));
			tickNum = maxInt.subtract(minInt).add(NumericalConstants.VALUE_1D).intValue();
			scaleValue = minInt.multiply(unit);
			if(maxInt.multiply(unit).compareTo(max) < 0)
				tickNum++;
		}

		float lineX1, lineY1;
		float lineX2, lineY2;
		float auxX1, auxY1;
		float auxX2, auxY2;

		// 座標軸が縦の時
		if(vertical){
			if(graduation.isDirectionUp(isAxisOrgSide())){//上向き
				lineX1 = lineX2 = x1;
				lineY1 = y1;
				lineY2 = y1 - gradLength;
			}else if(graduation.isDirectionDown(isAxisOrgSide())){//下向き
				lineX1 = lineX2 = x1;
				lineY1 = y1;
				lineY2 = y1 + gradLength;
			}else{//中央
				lineX1 = lineX2 = x1;
				lineY1 = y1 - gradLength;
				lineY2 = y2 + gradLength;
			}

			if(graduation.isAuxDirectionUp(isAxisOrgSide())){//上向き
				auxX1 = auxX2 = x1;
				auxY1 = y1;
				auxY2 = y1 - gradLength/2;
			}else if(graduation.isAuxDirectionDown(isAxisOrgSide())){//下向き
				auxX1 = auxX2 = x1;
				auxY1 = y1;
				auxY2 = y1 + gradLength/2;
			}else{//中央
				auxX1 = auxX2 = x1;
				auxY1 = y1 - gradLength/2;
				auxY2 = y1 + gradLength/2;
			}
		}else{
			// For other orientations the axis is vertical, and each tick is a horizontal segment
			// at y = scalePix. Here only the x extent around x1 is chosen.
			if(graduation.isDirectionRight(isAxisOrgSide())){//右向き
				lineY1 = lineY2 = y1;
				lineX1 = x1;
				lineX2 = x1 + gradLength;
			}else if(graduation.isDirectionLeft(isAxisOrgSide())){//左向き
				lineY1 = lineY2 = y1;
				lineX1 = x1;
				lineX2 = x1 - gradLength;
			}else{//中央
				lineY1 = lineY2 = y1;
				lineX1 = x1 - gradLength;
				lineX2 = x2 + gradLength;
			}

			if(graduation.isAuxDirectionRight(isAxisOrgSide())){//右向き
				auxY1 = auxY2 = y1;
				auxX1 = x1;
				auxX2 = x1 + gradLength/2;
			}else if(graduation.isAuxDirectionLeft(isAxisOrgSide())){//左向き
				auxY1 = auxY2 = y1;
				auxX1 = x1;
				auxX2 = x1 - gradLength/2;
			}else{//中央
				auxY1 = auxY2 = y1;
				auxX1 = x1 - gradLength/2;
				auxX2 = x1 + gradLength/2;
			}
		}

		//値軸の始点・終点の位置
		float pix1 = vertical ? x1 : y1;
		float pix2 = vertical ? x2 : y2;

		//目盛り・補助目盛り1つ分のピクセル数
		float offset1 = new BigDecimal(pix2-pix1).multiply(unit).divide(max.subtract(min),16,BigDecimal.ROUND_HALF_EVEN).floatValue();
		float offset2 = offset1/graduation.auxDivision;
		// piOrg is min measured in units, and ceil(piOrg)-piOrg is the fraction up to the first
		// multiple. Example: min -5, unit 10 gives piOrg -0.5, so the first tick (value 0) sits
		// 0.5*offset1 past the start.
		float piOrg = graduation.minBase ? 0.0f : min.divide(unit,16,BigDecimal.ROUND_HALF_EVEN).floatValue();

		//値が逆方向に増加する場合
		boolean reverse = vertical ? prop.direction == 0 : prop.direction == 2;
		if(reverse){
			offset1 = -offset1;
			offset2 = -offset2;
		}
		float scalePix = (reverse ? pix2 : pix1) + ((float)(Math.ceil(piOrg)-piOrg))*offset1;

		// From here the formula runs once per value with repeat on, and its visibility and line
		// style apply to that single line.
		attrFormulaResult.setRepeat(true);
		for(int i=0;i<tickNum;i++){
			attrFormulaResult.clear();
			attrFormulaResult.setValue(scaleValue);
			attrFormulaResult.setLineType(GraduationType.GRADUATION);
			prop.executeAttrFormula(1);

			// inRangeRevice allows 0.1 px of float drift, so the end ticks at pix1 and pix2 are
			// kept while the extra overshoot tick is dropped.
			if(inRangeRevice(scalePix,pix1,pix2)&&attrFormulaResult.isLineVisible()){
				int size = valueGradLines.size();
				RectGradLineInfo gradLine = size < valueGradLinesArray.length
							? valueGradLinesArray[size] : new RectGradLineInfo();

				//目盛り線の表示
				LineStyle vLineStyle = attrFormulaResult.getValueLineStyle();
				gradLine.setLineStyle(vLineStyle != null
						? vLineStyle : graduation.lineStyle);
				if(vertical){
					gradLine.setLocation(scalePix,lineY1,scalePix,lineY2);
				}else{
					gradLine.setLocation(lineX1,scalePix,lineX2,scalePix);
				}

				valueGradLines.add(gradLine);
			}

			//補助目盛り線の表示
			if(prop.graduation.showAuxGradLine){
				// The sub-ticks drawn for a tick are those between the previous tick and this one,
				// starting at scalePix - offset1 + offset2. Both branches give the value
				// scaleValue - unit + j*unit/auxDivision. Example: scaleValue 0, unit 10,
				// auxDivision 4, j 1 gives -7.5 either way. Sub-ticks before the first tick fall
				// outside the range check when they lie off the axis.
				BigDecimal auxStartVLineMin = scaleValue.subtract(unit);
				//値が負になるときに補正
				boolean phaseAdjust = (auxStartVLineMin.signum() < 0);
				if(phaseAdjust)auxStartVLineMin = scaleValue;
				float auxScalePix = scalePix - offset1 + offset2;
				for(int j = 1;j < graduation.auxDivision;j++){

					BigDecimal auxScaleValue = auxStartVLineMin.add(unit.multiply(BigDecimal.valueOf(
							(phaseAdjust ? -(graduation.auxDivision - j): j)))
							.divide(BigDecimal.valueOf(graduation.auxDivision),16,BigDecimal.ROUND_HALF_EVEN));

					attrFormulaResult.clear();
					attrFormulaResult.setValue(auxScaleValue);
					attrFormulaResult.setLineType(GraduationType.AUX_GRADUATION);
					prop.executeAttrFormula(1);

					if(inRangeRevice(auxScalePix,pix1,pix2)&&attrFormulaResult.isLineVisible()){
						int size = valueGradLines.size();
						RectGradLineInfo gradLine = size < valueGradLinesArray.length
									? valueGradLinesArray[size] : new RectGradLineInfo();

						//補助目盛り線の表示
						LineStyle vAuxLineStyle = attrFormulaResult.getValueLineStyle();
						gradLine.setLineStyle(vAuxLineStyle != null
								? vAuxLineStyle : graduation.auxLineStyle);
						if(vertical){
							gradLine.setLocation(auxScalePix,auxY1,auxScalePix,auxY2);
						}else{
							gradLine.setLocation(auxX1,auxScalePix,auxX2,auxScalePix);
						}

						valueGradLines.add(gradLine);
					}

					auxScalePix += offset2;
				}
			}

			// The loop stops once adding offset1 no longer changes the float position, for example
			// when the axis has zero length.
			if(scalePix == scalePix+offset1)break;
			scalePix += offset1;
			scaleValue = scaleValue.add(unit);
		}

		//属性数式で指定された目盛線・補助目盛線を設定
		BigDecimal gradLineMinMax = max.subtract(min);
		float offsetMax = pix2-pix1;
		{
			if(!attrValueLines.isEmpty()){
				for(BigDecimal valueLine : attrValueLines){
					float scale = valueLine.subtract(min).
							divide(gradLineMinMax,16,BigDecimal.ROUND_HALF_EVEN).floatValue()*offsetMax;
					float attrScalePix = reverse ? pix2 - scale : pix1 + scale;

					attrFormulaResult.clear();
					attrFormulaResult.setValue(valueLine);
					attrFormulaResult.setLineType(GraduationType.GRADUATION);
					prop.executeAttrFormula(1);

					if(inRangeRevice(attrScalePix,pix1,pix2)&&attrFormulaResult.isLineVisible()){
						int size = valueGradLines.size();
						RectGradLineInfo gradLine = size < valueGradLinesArray.length
									? valueGradLinesArray[size] : new RectGradLineInfo();

						//目盛り線の表示
						LineStyle vLineStyle = attrFormulaResult.getValueLineStyle();
						gradLine.setLineStyle(vLineStyle != null
								? vLineStyle : graduation.lineStyle);
						if(vertical){
							gradLine.setLocation(attrScalePix,lineY1,attrScalePix,lineY2);
						}else{
							gradLine.setLocation(lineX1,attrScalePix,lineX2,attrScalePix);
						}
						valueGradLines.add(gradLine);
					}
				}
			}

			// Attribute sub-tick lines are only added when sub-ticks are shown, and they use the
			// half-length sub-tick extent.
			if(prop.graduation.showAuxGradLine && !attrValueAuxLines.isEmpty()){
				for(BigDecimal auxValueLine : attrValueAuxLines){
					float scale = auxValueLine.subtract(min).
							divide(gradLineMinMax,16,BigDecimal.ROUND_HALF_EVEN).floatValue()*offsetMax;
					float attrScalePix = reverse ? pix2 - scale : pix1 + scale;

					attrFormulaResult.clear();
					attrFormulaResult.setValue(auxValueLine);
					attrFormulaResult.setLineType(GraduationType.AUX_GRADUATION);
					prop.executeAttrFormula(1);

					if(inRangeRevice(attrScalePix,pix1,pix2)&&attrFormulaResult.isLineVisible()){
						int size = valueGradLines.size();
						RectGradLineInfo gradLine = size < valueGradLinesArray.length
									? valueGradLinesArray[size] : new RectGradLineInfo();

						//補助目盛り線の表示
						LineStyle vLineStyle = attrFormulaResult.getValueLineStyle();
						gradLine.setLineStyle(vLineStyle != null
								? vLineStyle : graduation.auxLineStyle);
						if(vertical){
							gradLine.setLocation(attrScalePix,auxY1,attrScalePix,auxY2);
						}else{
							gradLine.setLocation(auxX1,attrScalePix,auxX2,attrScalePix);
						}

						valueGradLines.add(gradLine);
					}

				}
			}
		}

	}
	/**
	 * The regular labels are recreated on every call, while attribute labels reuse the previous
	 * objects by position. The label count uses the tickNum formula without the extra overshoot
	 * tick. Example: min 0, max 10, unit 3 gives 4 labels (0, 3, 6, 9), while setGradLines loops 5
	 * times.
	 */
	public void setLabelTexts(){
		if(!prop.showLabel || getDataSeriesNum() == 0){
			labelTexts.clear();
			attrLabelTexts.clear();
			return;
		}

    	AxisGraduation graduation = prop.graduation;

    	BigDecimal startBaseValue;
    	int tickNum;
    	if(graduation.minBase){
    		startBaseValue = graduation.min;
    		tickNum = MathUtilities.floor(graduation.max.subtract(graduation.min).divide(graduation.unit,16,BigDecimal.ROUND_HALF_EVEN).add(
    				NumericalConstants.VALUE_0_0001D)).add(NumericalConstants.VALUE_1D).intValue();
		}else{
			BigDecimal maxInt = MathUtilities.floor(graduation.max.divide(graduation.unit,16,BigDecimal.ROUND_HALF_EVEN).add(
					NumericalConstants.VALUE_0_0001D));
	    	BigDecimal minInt = MathUtilities.ceil(graduation.min.divide(graduation.unit,16,BigDecimal.ROUND_HALF_EVEN).subtract(
	    			NumericalConstants.VALUE_0_0001D));

	    	tickNum = maxInt.subtract(minInt).add(NumericalConstants.VALUE_1D).intValue();
	    	startBaseValue = minInt.multiply(graduation.unit);
    	}
		labelTexts.clear();
		//目盛り数分のテキストオブジェクトの生成
		for(int i = 0;i < tickNum;i++){
			TextObjectEx text = TextObjectEx.createInstance(prop);
			text.initialize();
			TextObjectInfo textInfo = new TextObjectInfo(text, prop.labelTextStyle, true);
			labelTexts.add(textInfo);
		}
		RectValueAxisProperties.AttrFormulaResult attrFormulaResult = prop.getAttrFormulaResult();
		attrFormulaResult.setRepeat(true);
		//各目盛りに表示する値を算出している
		{
			BigDecimal barValue = startBaseValue;
			for(int j = 0;j < tickNum;j++){
				TextObjectInfo labelTextInfo = labelTexts.get(j);
				attrFormulaResult.clear();
				attrFormulaResult.setValue(barValue);
				attrFormulaResult.setLineType(GraduationType.GRADUATION);
				// Each label value goes through the same per-value formula run as its tick, so the
				// formula can hide the label or give it its own text style independently of the
				// line.
				prop.executeAttrFormula(1);

				labelTextInfo.setVisible(attrFormulaResult.isLabelVisible());
				SimpleTextStyle style = attrFormulaResult.getLabelTextStyle();
				labelTextInfo.setStyle(style != null ? style : prop.labelTextStyle);
				// The value becomes a string through MathUtilities.convertToString and then
				// labelFormatter, so the formatter must match prop.labelFormatOption, as kept in
				// initializeByProperties and updateRectValueAxis.
				labelTextInfo.getText().setSimpleText(labelTextInfo.getStyle(),
						labelFormatter.format(MathUtilities.convertToString(barValue,true,false)));

				barValue = barValue.add(graduation.unit);
			}
		}

		TextObjectInfo[] attrTextsArray = new TextObjectInfo[attrLabelTexts.size()];
		if(attrTextsArray.length > 0)
			attrLabelTexts.toArray(attrTextsArray);
		attrLabelTexts.clear();
		//属性数式にて目盛線が指定されている場合
		{
			// One label per attribute value line, in the same order, which lets setLabelLocation
			// find each label's value by index in attrValueLines.
			if(!attrValueLines.isEmpty()){
				for(BigDecimal attrValueLine : attrValueLines){
					int size = attrLabelTexts.size();
					TextObjectInfo textInfo;
					if(size < attrTextsArray.length){
						textInfo = attrTextsArray[size];
					}else{
						TextObjectEx text = TextObjectEx.createInstance(prop);
						text.initialize();
						textInfo = new TextObjectInfo(text, prop.labelTextStyle, true);
					}
					attrFormulaResult.clear();
					attrFormulaResult.setValue(attrValueLine);
					attrFormulaResult.setLineType(GraduationType.GRADUATION);
					prop.executeAttrFormula(1);

					textInfo.setVisible(attrFormulaResult.isLabelVisible());
					SimpleTextStyle style = attrFormulaResult.getLabelTextStyle();
					textInfo.setStyle(style != null ? style : prop.labelTextStyle);
					textInfo.getText().setSimpleText(textInfo.getStyle(),
							labelFormatter.format(MathUtilities.convertToString(attrValueLine,true,false)));

					attrLabelTexts.add(textInfo);
				}
			}
		}
		//Positionの設定は別のところで
    }
    /**
     * Only when seriesNums[2] is non-zero are per-item arrays built, sized by the item count of
     * the item axis linked to prop.index. The value-carrying coordinate (y for orientation 0, x
     * otherwise) is seeded with Float.MAX_VALUE in row 0 and Float.MIN_VALUE in row 1; the other
     * coordinate is 0.
     */
    public void resetPolyMinMax(){
    	if(seriesNums[2] == 0){
    		polyMinMax[0] = null;
    		polyMinMax[1] = null;
    		return;
    	}

    	final RectangleChart chart = (RectangleChart)this.chart;
    	final RectAxesProperties chartAxesProperties = (RectAxesProperties)chart.getChartAxes().getProperties();

    	final int orientation = chartAxesProperties.orientation;
		final int itemIndex = chart.getItemAxisIndex(prop.index);
    	final int itemNum = chart.getItemNum(itemIndex);
		for(int i=0;i<2;i++){
			polyMinMax[i] = new Point2D.Float[itemNum];
		}
		for(int i=0;i<itemNum;i++){
			if(orientation == 0){
				polyMinMax[0][i] = new Point2D.Float(0.0f, Float.MAX_VALUE);
				polyMinMax[1][i] = new Point2D.Float(0.0f, Float.MIN_VALUE);
			}else{
				polyMinMax[0][i] = new Point2D.Float(Float.MAX_VALUE, 0.0f);
		 		polyMinMax[1][i] = new Point2D.Float(Float.MIN_VALUE, 0.0f);
			}
		}
	}

	/**********************************************
	 * 目盛り位置を指定している(set)のみ
	 **********************************************/
    public void setLocationAndLocationValue(int location, BigDecimal locationValue){
    	prop.location = location;
    	prop.locationValue = locationValue;
    }
    /**
     * The crossing point comes from the item axis: vp is the fraction of its location value within
     * the item axis min..max, or 0 when max is not above min. Example: item range 0..4, location
     * value 1 and a 200 px plot height give vp 0.25, which is 50 px from py1 (or from py2 when the
     * item axis direction is 2).
     */
    public void setLocation(){
    	final RectangleChart chart = (RectangleChart)this.chart;
        final RectangleProperties areaRectProp = chart.getPlotAreaProperties().areaRectProp;
    	final float px1 = areaRectProp.getX1Value();
    	final float py1 = areaRectProp.getY1Value();
    	final float px2 = areaRectProp.getX2Value();
    	final float py2 = areaRectProp.getY2Value();

    	RectAxesProperties chartAxesProperties = chart.getChartAxesProperties();
    	RectItemAxisProperties itemAxesProperties = (RectItemAxisProperties) chart.getItemAxis(prop.index).getProperties();
    	AxisGraduation graduation = itemAxesProperties.graduation;

    	float vp = 0;
		BigDecimal locationValue = graduation.getLocationValue(prop.location, prop.locationValue);
		if(graduation.max.compareTo(graduation.min) > 0){
			vp = locationValue.subtract(
					graduation.min
				).divide(graduation.max.subtract(graduation.min),16,BigDecimal.ROUND_HALF_EVEN
				).floatValue();
		}

    	if(chartAxesProperties.orientation == 1){
    		if(itemAxesProperties.direction == 2){
    			y1 = y2 = py2 - areaRectProp.height*vp;
    		}else{
    			y1 = y2 = py1 + areaRectProp.height*vp;
    		}
    		x1 = px1;
    		x2 = px2;
    	}else{
    		if(itemAxesProperties.direction == 1){
    			x1 = x2 = px1 + areaRectProp.width*vp;
    		}else{
    			x1 = x2 = px2 - areaRectProp.width*vp;
    		}
    		y1 = py1;
    		y2 = py2;
    	}
    }
    /**
     * Places the labels built by setLabelTexts, so it must run after them. It returns early when
     * the range is zero, because the per-value pixel factor divides by max-min.
     */
    public void setLabelLocation(){
		if(!prop.showLabel || getDataSeriesNum() == 0){
			return;
		}

    	RectangleChart chart = (RectangleChart)this.chart;
        RectangleProperties areaRectProp = chart.getPlotAreaProperties().areaRectProp;
		final RectAxesProperties chartAxesProperties = chart.getChartAxesProperties();

    	final float cx = areaRectProp.cx;
    	final float cy = areaRectProp.cy;

    	final AxisGraduation graduation = prop.graduation;

    	BigDecimal minInt = MathUtilities.ceil(graduation.min.divide(graduation.unit,16,BigDecimal.ROUND_HALF_EVEN).subtract(
    			NumericalConstants.VALUE_0_0001D));
    	BigDecimal maxMin = graduation.max.subtract(graduation.min);
    	if(maxMin.compareTo(NumericalConstants.VALUE_0D) == 0)return;

		if(chartAxesProperties.orientation != 0){
			//値1あたりのピクセル数
			BigDecimal off = new BigDecimal(x2 - x1).divide(maxMin,16,BigDecimal.ROUND_HALF_EVEN);

	    	float startOffset =
	    		graduation.minBase ?
	    			0.0f :
	    			minInt.multiply(graduation.unit).subtract(graduation.min).multiply(off).floatValue();
	    	float offset1 = off.multiply(graduation.unit).floatValue();

			//軸が最小値・最大値の位置でエリア中心より上にあればラベルを上側に置く
			boolean up = y1 < cy && (prop.location == RectAxesProperties.MINIMUM || prop.location == RectAxesProperties.MAXIMUM);
			float y;
			if(up){
				y = y1 - prop.labelLocation;
			}else{
				y = y1 + prop.labelLocation;
			}
			float px = (prop.direction == 1) ? x1+startOffset : x2-startOffset;
			float maxHeight = 0;
			//通常目盛りの数値を設定
			for(int i = 0;i < labelTexts.size();i++){
				TextObjectEx t = labelTexts.get(i).getText();
				t.setTextRegion(px,y);
				t.setGraphicData();
				maxHeight = Math.max(maxHeight, t.getHeight());

				if(prop.direction == 1){
					px += offset1;
				}else{
					px -= offset1;
				}
			}
			//属性数式で指定した目盛線の数値を設定
			if(!attrLabelTexts.isEmpty()){
				for(TextObjectInfo attrValueText : attrLabelTexts){
					int index = attrLabelTexts.indexOf(attrValueText);
					float attrOffset =
				    	attrValueLines.get(index).subtract(graduation.min).multiply(off).floatValue();
					float attrPx;
					if(prop.direction == 1){
						attrPx = x1+attrOffset;
					}else{
						attrPx = x2-attrOffset;
					}

					TextObjectEx t = attrValueText.getText();
					t.setTextRegion(attrPx, y);
					t.setGraphicData();
					maxHeight = Math.max(maxHeight, t.getHeight());
				}
			}

			//yについて調整処理を行う
			float transY = 0;
			if(up){
				transY = -maxHeight;
			}
			for(int i = 0;i < labelTexts.size();i++){
				TextObjectEx t = labelTexts.get(i).getText();
				t.translate(-t.getWidth()/2,transY);
			}

			if(!attrLabelTexts.isEmpty()){
				for(TextObjectInfo attrValueText : attrLabelTexts){
					TextObjectEx t = attrValueText.getText();
					t.translate(-t.getWidth()/2,transY);
				}
			}

		}else{
			//値1あたりのピクセル数
			BigDecimal off = new BigDecimal(y2 - y1).divide(maxMin,16,BigDecimal.ROUND_HALF_EVEN);

	    	float startOffset =
	    		graduation.minBase ?
	    			0.0f :
	    			minInt.multiply(graduation.unit).subtract(graduation.min).multiply(off).floatValue();
	    	float offset1 = off.multiply(graduation.unit).floatValue();

			//軸が最小値・最大値の位置でエリア中心より左にあればラベルを左側に置く
			boolean left = x1 < cx && (prop.location == RectAxesProperties.MINIMUM || prop.location == RectAxesProperties.MAXIMUM);
			float maxWidth = 0;
			float x;
			if(left){
				x = x1 - prop.labelLocation;
			}else{
				x = x1 + prop.labelLocation;
			}
			float py = (prop.direction == 2) ? y2-startOffset : y1+startOffset;
			//通常目盛りの数値を設定
			for(int i = 0;i < labelTexts.size();i++){
				TextObjectEx t = labelTexts.get(i).getText();
				t.setTextRegion(x,py);
				t.setGraphicData();
				maxWidth = Math.max(maxWidth, t.getPreferredWidth());

				if(prop.direction == 2){
					py -= offset1;
				}else{
					py += offset1;
				}
			}
			//属性数式で指定した目盛線の数値を設定
			if(!attrLabelTexts.isEmpty()){
				for(TextObjectInfo attrValueText : attrLabelTexts){
					int index = attrLabelTexts.indexOf(attrValueText);
					float attrOffset =
				    	attrValueLines.get(index).subtract(graduation.min).multiply(off).floatValue();
					float attrPy;
					if(prop.direction == 2){
						attrPy = y2-attrOffset;
					}else{
						attrPy = y1+attrOffset;
					}

					TextObjectEx t = attrValueText.getText();
					t.setTextRegion(x, attrPy);
					t.setGraphicData();
					maxWidth = Math.max(maxWidth, t.getPreferredWidth());
				}
			}

			//xについて調整処理を行う
			float transX = 0;
			if(left){
				transX = -maxWidth;
			}
			for(int i = 0;i < labelTexts.size();i++){
				TextObjectEx t = labelTexts.get(i).getText();
				float tHeight = t.getHeight();
				t.setTextRegion(x+transX, t.getY()-tHeight/2, maxWidth);
				t.setGraphicData();
			}
			if(!attrLabelTexts.isEmpty()){
				for(TextObjectInfo attrValueText : attrLabelTexts){
					TextObjectEx t = attrValueText.getText();
					float tHeight = t.getHeight();
					t.setTextRegion(x+transX, t.getY()-tHeight/2, maxWidth);
					t.setGraphicData();
				}
			}
		}

    }

    /****************************************************
     * render
     ****************************************************/
    public void paintFigure(FGraphics g){
        line.setLineStyle(prop.axisLineStyle);
        line.setLocation(x1,y1,x2,y2);
        line.paint(g,0);

		if(prop.graduation.showGradLine){
			//目盛線描写
			for(RectGradLineInfo path : valueGradLines){
				line.setLineStyle(path.getLineStyle());
				line.setLocation(path.getX1(), path.getY1(), path.getX2(), path.getY2());
				line.paint(g,0);
			}
		}
    }
    public void paintText(FGraphics g){
		if(prop.showLabel)
			paintLabelTexts(g);
    }
    /**
     * The selection hint is only painted while this axis is selected.
     */
    public void paintHint(FGraphics g){
    	if(selected)
    		super.paintHint(g);
    }
    /**
     * Hidden labels are skipped but kept, so their objects can be reused and laid out on the next
     * update.
     */
    private void paintLabelTexts(FGraphics g){
		for(int i=0;i<labelTexts.size();i++){
			TextObjectInfo lti = labelTexts.get(i);
			TextObjectEx t = lti.getText();

			if(lti.isVisible())
				t.paint(g);
		}
		if(!attrLabelTexts.isEmpty()){
			for(TextObjectInfo alti : attrLabelTexts){
				TextObjectEx t = alti.getText();

				if(alti.isVisible())
					t.paint(g);
			}
		}
    }

    /**
     * 補正範囲内か判定
     * @param num
     * @param min
     * @param max
     * @return
     */
	private static boolean inRangeRevice(float num,float min,float max){
		return graterEqualRevice(num,min)
		&& graterEqualRevice(max,num);
	}

	/**
	 * 補正内の等式
	 * @param num
	 * @param target
	 * @return
	 */
	private static boolean graterEqualRevice(float num,float target){
		final float equalCoef = (float)0.1;
		if(Math.abs(num-target) < equalCoef)
			return true;
		return num > target;
	}

	/*************************************************
	 * 座標軸のバウンディングボックスを返す
	 * （目盛線・目盛りラベルを含む)
	 *************************************************/
	public Rectangle2D.Float getExactBound(){
		if(this.exactBound != null)
			return this.exactBound;

		Rectangle2D.Float rect = null;

		RectAxesProperties chartAxesProperties = ((RectangleChart)chart).getChartAxesProperties();
		AxisGraduation graduation = prop.graduation;

		final float gradLength = 24.0f;

		if(chartAxesProperties.orientation == 1){
			rect = new Rectangle2D.Float(x1, y1, 0,0);
			rect.add(x2,y2);

			if(prop.graduation.showGradLine){
				if(graduation.isDirectionUp(isAxisOrgSide())){//上向き
					rect.add(x1, y1 - gradLength);
				}else if(graduation.isDirectionDown(isAxisOrgSide())){//下向き
					rect.add(x1, y1 + gradLength);
				}else{//中央
					rect.add(x1, y1 - gradLength);
					rect.add(x1, y1 + gradLength);
				}
			}
		}else{
			rect = new Rectangle2D.Float(x1, y1, 0,0);
			rect.add(x2,y2);


			if(prop.graduation.showGradLine){
				if(graduation.isDirectionRight(isAxisOrgSide())){//右向き
					rect.add(x1 + gradLength, y1);
				}else if(graduation.isDirectionLeft(isAxisOrgSide())){//左向き
					rect.add(x1 - gradLength, y1);
				}else{//中央
					rect.add(x1 + gradLength, y1);
					rect.add(x1 - gradLength, y1);
				}
			}
		}

		if(prop.showLabel){
			for(int i=0;i<labelTexts.size();i++){
				TextObjectEx t = labelTexts.get(i).getText();
				rect.add(t.getExactBound());
			}
		}
		this.exactBound = rect;
		return this.exactBound;
	}
	/**
	 * Reads exactBound directly, so getExactBound must have run first, as setGraphicData ensures.
	 * It widens a copy by twice the axis line width on both sides of (x1,y1): along y for
	 * orientation 0, along x otherwise.
	 */
	public Rectangle2D.Float getBound(){
		RectAxesProperties chartAxesProperties = ((RectangleChart)chart).getChartAxesProperties();
		float hitArea = prop.axisLineStyle.width;
		Rectangle2D.Float rect = new Rectangle2D.Float(this.exactBound.x, this.exactBound.y,
			this.exactBound.width, this.exactBound.height);


		if(chartAxesProperties.orientation == 0){
			rect.add(x1, y1-hitArea*2);
			rect.add(x1, y1+hitArea*2);
		}else{
			rect.add(x1-hitArea*2, y1);
			rect.add(x1+hitArea*2, y1);
		}

		return rect;
	}

	/*************************************************
	 * 線の輪郭線上かの判定(固定）
	 *************************************************/
	public boolean isOnBoundary(float x, float y){
		return false;
	}
	/*************************************************
	 * 含まれるかの判定
	 *************************************************/
	public boolean contains(float x, float y){
		Rectangle2D.Float rect = this.getExactBound();
		return x >= rect.x && x <= rect.x + rect.width
			&& y >= rect.y && y <= rect.y + rect.height;
	}
	/*************************************************
	 * 座標軸上の一点かの判定
	 *************************************************/
	public boolean isOnAxis(float x, float y){
		// Compares squared distance with squared tolerance, so no square root is needed.
		float s2 = Geometry.distSegmentPoint2(x1,y1,x2,y2,x,y);
		float tolerance = this.prop.getGraphicInfo().getTolerance();
		return s2 <= tolerance*tolerance;
	}

	public GraphicObject selectSubobject(float x, float y){
		subobject = null;

		if(contains(x,y) || isOnAxis(x, y)){
			subobject = this;
		}

		return subobject;
	}

	public void setShape(){
	}
	/**
	 * The order matters: orientation and location must exist before the ticks, ticks fill
	 * attrValueLines before the labels are built, and labels exist before they are placed.
	 * Clearing exactBound forces the bound to be rebuilt from the new layout.
	 */
	public void setGraphicData(){
		setOrientation();
		setLocation();
		setGradLines();

		setLabelTexts();
		setLabelLocation();

		exactBound = null;
		getExactBound();
	}

	/**
	 * Moves are rejected; the axis position only comes from setLocation.
	 */
	public boolean translate(float xOffset, float yOffset){
		return false;
	}
    public int getActionIndex(String corner){
    	return 0;
    }

	/*************************************************
	 * 目盛り設定ダイアログの起動
	 *************************************************/
	public boolean configRectValueAxis(){
		// The paired item axis is the second one only when this axis has index 1 and the chart
		// uses a second item axis; otherwise it is the first.
		RectAxes chartAxes = ((RectangleChart)chart).getChartAxes();
		RectAxesProperties chartAxesProperties = (RectAxesProperties)chartAxes.getProperties();
		RectItemAxisProperties otherProperties = (RectItemAxisProperties)chartAxes.
					itemAxes[prop.index == 1 && chartAxesProperties.useSecondItemAxis ? 1 : 0].getProperties();

		// The dialog can call this updater to apply changes while it is still open; a null object
		// is ignored.
		ChartObjectUpdater updater = new ChartObjectUpdater(){
			public void update(Object obj){
				if(obj != null){
					updateRectValueAxis((RectValueAxisProperties)((Object[])obj)[0],
					(RectItemAxisProperties)((Object[])obj)[1]);
				}
			}
		};

		SVFConfigInfo svfConfigInfo = prop.getSVFConfigInfo();
		Object[] data = (Object[])prop.getSVFConfigInfo().showConfigDialog(
			"jp.co.cybelio.designer.dialog.dialogjfd.RectValueAxisDialog",
				new Object[]{svfConfigInfo, prop.getGraphicInfo(),
					prop, otherProperties,
					((RectangleChart)chart).getChartAxesProperties(),
					updater});
		// A non-null result means the dialog was confirmed, so its two property objects are
		// applied and true is returned.
		if(data != null){
			updateRectValueAxis((RectValueAxisProperties)data[0], (RectItemAxisProperties)data[1]);
			return true;
		}else
			return false;
	}
	/**
	 * The new values are copied into the existing property objects, and changes are detected
	 * against snapshots taken before the copy. A change of direction or location moves the item
	 * axis and this axis and regenerates every data series; only a direction change rebuilds the
	 * legend. A changed min, max, unit, auto flag, minBase or auxDivision reinitialises and
	 * relayouts the whole chart. Ticks, labels, bounds and the plot area grid are always rebuilt.
	 */
	public void updateRectValueAxis(RectValueAxisProperties prop, RectItemAxisProperties otherProp){
		RectangleChart chart = (RectangleChart)this.chart;

		RectAxes chartAxes = chart.getChartAxes();
		RectAxesProperties chartAxesProperties = (RectAxesProperties)chartAxes.getProperties();
		RectItemAxis otherAxes = chartAxes.itemAxes[this.prop.index == 1 && chartAxesProperties.useSecondItemAxis ? 1 : 0];
		RectItemAxisProperties otherAxesProp = (RectItemAxisProperties)otherAxes.getProperties();

		// The paired item axis is looked up before this null check, so it needs this.chart even
		// when the call does nothing.
		if(prop == null || otherProp == null)return;

		int oldDir = this.prop.direction;
		int oldLoc = otherAxesProp.location;
		BigDecimal oldLocValue = otherAxesProp.locationValue;

		AxisGraduation oldGraduation = new AxisGraduation();
		oldGraduation.copy(this.prop.graduation);

		Class formatOptionClass = this.prop.labelFormatOption.getClass();

		this.prop.copy(prop);
		otherAxesProp.copy(otherProp);

		boolean changeDir = this.prop.direction != oldDir;
		boolean changeLoc = otherAxesProp.location != oldLoc;
		boolean changeLocValue = false;
		// A change of location value only counts when both the old and new location are BY_VALUE.
		// Null against non-null is treated as a change, and equal values with different scale are
		// not.
		if(oldLoc == RectAxesProperties.BY_VALUE && otherAxesProp.location == RectAxesProperties.BY_VALUE){
			BigDecimal newLocValue = otherAxesProp.locationValue;
			if(oldLocValue != null){
				if(newLocValue==null || newLocValue.compareTo(oldLocValue) != 0)
					changeLocValue = true;
			}else{
				if(newLocValue != null)
					changeLocValue = true;
			}
		}

		if(changeDir || changeLoc || changeLocValue){
			otherAxesProp.updateLocationValue(this.prop.graduation);
			otherAxes.setLocation();
			otherAxes.setGradLines();
			otherAxes.setLabelLocation();
			otherAxes.resetBounds();

			setLocation();

			ArrayList<DataSeries> dss = chart.getDataSeriesList();
			for(int i=0; i<dss.size(); i++)
				dss.get(i).setGraphicData();

			if(changeDir){
				Legend legend = chart.getLegend();
				legend.setLegend();
				legend.setLocation();
			}
		}
		// isInstance also accepts a subclass of the old option class; in that case the existing
		// formatter only gets the new option, otherwise a new formatter is created.
		if(formatOptionClass.isInstance(this.prop.labelFormatOption)){
			//前回と同じ型ならoptionのみ入れ替え
			labelFormatter.setOption(this.prop.labelFormatOption);
		}else
			labelFormatter = TextFormatUtilities.getTextFormatter(this.prop.labelFormatOption);

		if(this.prop.graduation.min.compareTo(oldGraduation.min) != 0 ||
			this.prop.graduation.max.compareTo(oldGraduation.max) != 0 ||
			this.prop.graduation.unit.compareTo(oldGraduation.unit) != 0 ||
			this.prop.graduation.autoUnit != oldGraduation.autoUnit ||
			this.prop.graduation.autoMin != oldGraduation.autoMin ||
			this.prop.graduation.autoMax != oldGraduation.autoMax ||
			this.prop.graduation.minBase != oldGraduation.minBase ||
			this.prop.graduation.auxDivision != oldGraduation.auxDivision){
			chart.initializeData();
			chart.setGraphicData();
		}


		setGradLines();
		setLabelTexts();
		setLabelLocation();

		resetBounds();

		//プロットエリアの目盛線・余白の再設定
		{
			RectPlotArea plotArea = (RectPlotArea)chart.plotArea;
			plotArea.setGradLines();
			plotArea.setExtraSpaces();
		}
	}

}
