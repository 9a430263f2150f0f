/*
 * Builds and paints the axes of a circular chart: one radial spoke per item along the value
 * direction, tick lines along each spoke, numeric value labels and one label per item around the
 * rim. setGraphicData and updateDiskAxes drive the work in a fixed order: tick lines are computed
 * first, then label text objects are created or reused, their styles are reapplied, and finally
 * they are positioned around the plot circle taken from the chart. Ticks are computed once in an
 * unrotated frame, along a horizontal line from the circle centre to its right edge, and paintAxis
 * rotates that frame for each spoke. Attribute formulas in the properties object run once per tick
 * and per label, sharing one result object that is cleared before each run. setValueLabelTexts
 * reads attrValueLines, which only setValueGradLines fills, so tick lines must be computed before
 * value labels.
 */
package jp.co.cybelio.chart.object;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import jp.co.cybelio.chart.attribute.GraduationType;
import jp.co.cybelio.chart.attribute.TextObjectInfo;
import jp.co.cybelio.chart.interfaces.ChartData;
import jp.co.cybelio.chart.interfaces.ChartObjectUpdater;
import jp.co.cybelio.chart.interfaces.DiskChart;
import jp.co.cybelio.chart.misc.AxisGraduation;
import jp.co.cybelio.chart.property.DiskAxesProperties;
import jp.co.cybelio.graphics.FGraphics;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.math.MathUtilities;
import jp.co.cybelio.math.NumericalConstants;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;
import jp.co.cybelio.object.basic.CircleProperties;
import jp.co.cybelio.text.SimpleTextStyle;
import jp.co.cybelio.text.TextObjectEx;
import jp.co.cybelio.textformat.TextFormatUtilities;
import jp.co.cybelio.textformat.TextFormatter;
import jp.co.cybelio.util.SVFConfigInfo;

/**
 * 非軸チャートの軸オブジェクト
 *
 */
public class DiskAxes extends GraphicObject {
    /**
     * Properties for these axes; the constructor registers this object with it, and it also
     * supplies the shared attribute formula result and runs the formulas. updateDiskAxes copies
     * new values into this same instance instead of replacing the reference.
     */
    DiskAxesProperties prop;

    /**
     * チャートオブジェクト
     */
    public ChartObject chart;
    /**
     * {カテゴリ軸方向の項目数,値軸方向の項目数}
     */
    public int[] itemNums;// カテゴリ軸方向の項目数,値軸方向の項目数
    /**
     * {カテゴリ軸方向の系列数,値軸方向の系列数}
     */
    public int[] seriesNums;// カテゴリ軸方向の系列数,値軸方向の系列数

    /**
     * Tick lines in the unrotated frame, each with an x between the circle centre and centre plus
     * radius; setValueGradLines reuses these instances by position each time it recomputes them.
     */
    List<ValueGradLineInfo> valueGradLines;
    /**
     * Values that attribute formulas ask to draw as extra, unevenly spaced tick lines; null when
     * there are none, no series, or tick lines are hidden. Entry i pairs with entry i of
     * attrValueLabelTexts.
     */
    BigDecimal[] attrValueLines;
    /**
     * Labels for the unevenly spaced values in attrValueLines, rebuilt by setValueLabelTexts and
     * placed by setValueLabelLocation.
     */
    ArrayList<TextObjectInfo> attrValueLabelTexts;

    /**
     * One label per item along the value direction, placed just outside the rim at each spoke's
     * angle.
     */
    ArrayList<TextObjectInfo> axisLabelTexts;
    /**
     * One label per regular tick, in tick order starting from the first labelled value.
     */
    ArrayList<TextObjectInfo> valueLabelTexts;

    /**
     * Turns the string form of a tick value into label text; rebuilt or reconfigured whenever the
     * format option changes.
     */
    TextFormatter labelFormatter;

    public BigDecimal[] donutValueSums;
    public BigDecimal[][] donutPercentValues;

    /**
     * コンストラクタ
     *
     * @param prop 軸プロパティ
     */
    public DiskAxes(DiskAxesProperties prop) {
        // The properties object is kept, not copied, so later changes to it are seen by every
        // method here.
        this.prop = prop;
        prop.axisTextStyle.setAutoAlign();
        prop.setGraphicObject(this);

        itemNums = new int[2];
        seriesNums = new int[2];

        // Built from the format option present at construction; initializeByProperties rebuilds it
        // and updateDiskAxes either reconfigures it or replaces it.
        labelFormatter = TextFormatUtilities.getTextFormatter(
                prop.valueLabelFormatOption);

        valueGradLines = new ArrayList<ValueGradLineInfo>();
        // Stays null until setValueGradLines finds attribute-specified value lines.
        attrValueLines = null;

        attrValueLabelTexts = new ArrayList<TextObjectInfo>();
        axisLabelTexts = new ArrayList<TextObjectInfo>();
        valueLabelTexts = new ArrayList<TextObjectInfo>();
    }

    /**
     * スーパークラスの初期化
     *
     * @param chart チャートオブジェクト
     */
    public void initialize(DiskChart chart) {
        // Later methods cast this field to DiskRadarChart and call getPlotArea on it, so a chart
        // that is not also of those types makes those calls throw ClassCastException.
        this.chart = (ChartObject) chart;
    }

    /**
     * 値軸を初期化
     */
    public void initializeValueAxes() {
        // 値軸目盛線の作成
        setValueGradLines();
    }

    /**
     * プロパティの設定による初期化
     */
    public void initializeByProperties() {
        // フォーマッタ取得
        labelFormatter = TextFormatUtilities.getTextFormatter(
                prop.valueLabelFormatOption);
        
        // プロパティによる初期化
        this.prop.initializeByProperties();
    }

    /**
     * 値軸の数を取得
     *
     * @return 値軸の数
     */
    public int getAxesNum() {
        // Pattern 0 draws no spokes, 1 draws a single spoke, 2 draws one spoke per item; any other
        // pattern keeps the item count set as the starting value.
        int axesNum = itemNums[1];
        switch (prop.valueAxesPattern) {
            case 0:
                axesNum = 0;
                break;
            case 1:
                axesNum = 1;
                break;
            case 2:
                axesNum = itemNums[1];
                break;
        }
        
        return axesNum;
    }

    /**
     * 軸プロパティを取得
     *
     * @return 軸プロパティ
     */
    @Override
    public GraphicProperties getGraphicProperties() {
        return prop;
    }

    /**
     * 数値ラベル用フォーマッタを取得
     *
     * @return 数値ラベル用フォーマッタ
     */
    public TextFormatter getLabelFormatter() {
        return labelFormatter;
    }

    /**
     * 数値ラベル用フォーマッタを設定
     *
     * @param labelFormatter 数値ラベル用フォーマッタ
     */
    public void setLabelFormatter(TextFormatter labelFormatter) {
        this.labelFormatter = labelFormatter;
    }

    // ========================================================================
    // 各種情報設定
    // ========================================================================

    /**
     * 値軸目盛線を設定
     */
    public void setValueGradLines() {
        // 系列なしの場合は無意味
        if (seriesNums[1] <= 0) {
            // With no series along the value direction there is nothing to scale, so both results
            // are reset and no attribute formula runs.
            valueGradLines.clear();
            attrValueLines = null;
            return;
        }

        // 再利用のため、値軸目盛線情報を保存
        ValueGradLineInfo[] gradLines =
                new ValueGradLineInfo[valueGradLines.size()];
        if (gradLines.length > 0)
            valueGradLines.toArray(gradLines);

        // 値軸目盛線リスト初期化
        valueGradLines.clear();
        attrValueLines = null;
        
        // 値軸方向の始点と終点
        CircleProperties cp = ((DiskRadarChart) chart)
            .getTruePlotAreaCircleProperties();
        
        // 属性計算結果
        DiskAxesProperties.AttrFormulaResult result =
                prop.getAttrFormulaResult();
        // The single formula run with code 2 below fills the value-line and auxiliary-line lists;
        // the flag is switched on before the per-tick runs.
        result.setRepeat(false);
        
        // 属性戻り値初期化
        result.clear();

        // 属性計算
        prop.executeAttrFormula(2);
        
        // When tick lines are hidden the method stops here, so valueGradLines stays empty and
        // attrValueLines stays null, which also suppresses the uneven value labels.
        if (! prop.graduation.showGradLine) {
            // 目盛線が表示されない場合は終了
            return;
        }

        // Horizontal span of the spoke in the unrotated frame.
        float rx1 = cp.cx;
        float rx2 = cp.cx + cp.radius;

        AxisGraduation graduation = prop.graduation;
        
        // 目盛範囲の始点と終点
        BigDecimal min = graduation.min;
        // Range used as a divisor below; when max equals min the BigDecimal divisions throw
        // ArithmeticException.
        BigDecimal max = graduation.max;

        // 目盛の単位
        BigDecimal gradUnit = graduation.unit;

        // 目盛範囲の幅
        BigDecimal rangeOfValue = max.subtract(min);

        // 目盛線の数
        int divNum = 0;

        // 始点を目盛線とするか
        BigDecimal firstGrad = null;
        // Min-based ticks: counted in whole units from min. Example min 0.5, max 10, unit 2: 9.5/2
        // = 4.75, floor gives vn 4, divNum 5, and since 0.5+8 = 8.5 < 10 one more tick is counted,
        // giving 6. The 0.0001 nudge lets a quotient that rounding left just below a whole number
        // still floor to it.
        if (graduation.minBase) {
            BigDecimal vn = MathUtilities.floor(
                    ((max.subtract(min)).divide(gradUnit, 16, BigDecimal.ROUND_HALF_EVEN))
                            .add(NumericalConstants.VALUE_0_0001D));

            firstGrad = min;
            divNum = vn.add(NumericalConstants.VALUE_1D).intValue();
            if (min.add(vn.multiply(gradUnit)).compareTo(max) < 0)
                divNum++;
        } else { // ((min = vm * gradUnit, vm は自然数) || min < 0.0) &&
                    // ((max = vn * gradUnit, vn は自然数) || max > 0.0)の場合をふくむ
            BigDecimal vn = MathUtilities.floor(
                    (max.divide(gradUnit, 16, BigDecimal.ROUND_HALF_EVEN))
                            .add(NumericalConstants.VALUE_0_0001D));
            // Otherwise ticks fall on multiples of the unit: vn is the last multiple at or below
            // max and vm the first at or above min, with the nudges absorbing rounding error.
            // Example min -3, max 10, unit 4: vn = 2, vm = 0, divNum = 3, and 8 < 10 adds one
            // more, giving 4.
            BigDecimal vm = MathUtilities.ceil(
                    (min.divide(gradUnit, 16, BigDecimal.ROUND_HALF_EVEN))
                            .subtract(NumericalConstants.VALUE_0_0001D));

            // First tick value, 0 in the example above; divNum counts ticks from here, plus one
            // extra when max lies past the last whole multiple.
            firstGrad = vm.multiply(gradUnit);
            divNum = vn.subtract(vm).add(NumericalConstants.VALUE_1D).intValue();
            if (vn.multiply(gradUnit).compareTo(max) < 0)
                divNum++;
        }

        // 属性で指定された目盛線上の値を取り出す
        BigDecimal values[] = null;
        // Each attribute value maps linearly onto the spoke: x = rx1 + (v - min) / range * radius.
        // Example cx 50, radius 200, min 0, max 100, v 25 gives 50 + 50 = 100.
        float coords[] = null;
        List<BigDecimal> valueLineList = result.getValueLineList();
        if (!valueLineList.isEmpty()) {
            int count = valueLineList.size();
            values = new BigDecimal[count];
            valueLineList.toArray(values);

            coords = new float[count];
            for (int i = 0; i < count; i++) {
                coords[i] = rx1 + ((values[i].subtract(min)).divide(rangeOfValue,
                        16, BigDecimal.ROUND_HALF_EVEN)).floatValue()
                        * cp.radius;
            }
        }
        // Assigned even when the list was empty, so attrValueLines is null whenever no attribute
        // lines were given.
        attrValueLines = values;

        // 属性で指定された、一定間隔ではない副目盛線上の値情報を取り出す
        BigDecimal attrValues[] = null;
        // Attribute-specified auxiliary values, mapped to x the same way as the value lines above.
        float attrCoords[] = null;
        List<BigDecimal> valueAuxLineList = result.getValueAuxLineList();
        if (!valueAuxLineList.isEmpty()) {
            int count = valueAuxLineList.size();
            attrValues = new BigDecimal[count];
            valueAuxLineList.toArray(attrValues);

            attrCoords = new float[count];
            for (int i = 0, size = attrValues.length; i < size; i++) {
                attrCoords[i] = rx1
                        + ((attrValues[i].subtract(min)).divide(rangeOfValue, 16, BigDecimal.ROUND_HALF_EVEN))
                                .floatValue() * cp.radius;
            }
        }

        // 1目盛の幅と副目盛りの間隔を求める
        float xStep = (new BigDecimal(rx2 - rx1)).multiply(gradUnit).divide(
                (max.subtract(min)), 16, BigDecimal.ROUND_HALF_EVEN).floatValue();
        float auxStep = xStep / graduation.auxDivision;

        // 小数点同士の引き算
        float decimalPart = (graduation.minBase ? 0.0f
                : (float) (min.divide(gradUnit, 16, BigDecimal.ROUND_HALF_EVEN)
                        .floatValue()));

        // decimalPartが整数の場合
        if (Math.floor(decimalPart) - decimalPart == 0.0) {
            firstGrad = firstGrad.add(gradUnit);
        }

        // x is the pixel position of firstGrad. Example min -3, unit 4, range 13, radius 200:
        // decimalPart -0.75, so x = rx1 + 0.75 * 61.54 = rx1 + 46.15, which is where value 0
        // falls.
        float x = rx1 + xStep
                * (float) (Math.floor(decimalPart) - decimalPart + 1.0);

        result.setRepeat(true);
        // Runs divNum times, and the range check with 0.1 pixel tolerance drops positions past the
        // spoke end; x and firstGrad advance together at the bottom of each pass.
        for (int index = 0; index < divNum; index++) {
            boolean needDraw;

            // 一定間隔の目盛線を描く
            if (inRangeRevice(x, rx1, rx2)) {
                // 属性戻り値初期化
                result.clear();
                
                // 目盛の属性計算パラメータを設定
                result.setValue(firstGrad);
                // Per-tick inputs for formula code 9: the tick value and its line type; the
                // formula can hide the line or supply its own style.
                result.setLineType(GraduationType.GRADUATION);

                prop.executeAttrFormula(9);
                needDraw = result.isValueLineVisible();
                if (needDraw) {
                    // The cache slot is the current list length, so a cached object may be reused
                    // for a line of another type; every field is reset below.
                    int i = valueGradLines.size();
                    ValueGradLineInfo gradLine = (i < gradLines.length ?
                            gradLines[i] : new ValueGradLineInfo());
                    gradLine.setX(x);
                    gradLine.setType(GraduationType.GRADUATION);
                    LineStyle ls = result.getValueLineStyle();
                    // A style returned by the formula wins; otherwise the graduation's major line
                    // style applies.
                    gradLine.setLineStyle(ls != null ? ls
                            : graduation.lineStyle); // 目盛線スタイルを設定
                    valueGradLines.add(gradLine);
                }
            }

            // 副目盛線を描く
            if (prop.graduation.showAuxGradLine) {
                // Minor ticks fill the interval ending at the current major tick. Example unit 10,
                // auxDivision 5, firstGrad 10: min2 = 0, values 2, 4, 6, 8; with firstGrad 0, min2
                // would be -10, so the values are counted back from 0 instead, giving -8, -6, -4,
                // -2.
                BigDecimal min2 = firstGrad.subtract(gradUnit);

                boolean isReversed = (min2.signum() < 0);
                if (isReversed)
                    min2 = firstGrad;

                // First minor position is one minor step past the previous major tick.
                float x2 = x - xStep + auxStep;
                // Gives auxDivision - 1 minor ticks per interval; strict bounds keep minor ticks
                // off both spoke ends.
                for (int auxIndex = 1, aSize = graduation.auxDivision; auxIndex < aSize; auxIndex++) {
                    if (x2 > rx1 && x2 < rx2) {
                        BigDecimal val = min2.add(gradUnit.multiply(
                                BigDecimal.valueOf(isReversed ? -(graduation.auxDivision - auxIndex)
                                        : auxIndex)).divide(
                                BigDecimal.valueOf(graduation.auxDivision),
                                16,
                                BigDecimal.ROUND_HALF_EVEN));

                        // 属性戻り値初期化
                        result.clear();

                        // 目盛の属性計算パラメータを設定
                        result.setValue(val);
                        result.setLineType(GraduationType.AUX_GRADUATION);

                        prop.executeAttrFormula(9);
                        needDraw = result.isValueLineVisible();
                        if (needDraw) {

                            int i = valueGradLines.size();
                            ValueGradLineInfo gradLine = (i < gradLines.length ?
                                    gradLines[i] : new ValueGradLineInfo());
                            gradLine.setX(x2);
                            gradLine.setType(GraduationType.AUX_GRADUATION);
                            LineStyle ls = result.getValueLineStyle();
                            gradLine.setLineStyle(ls != null ? ls
                                    : graduation.auxLineStyle); // 目盛線スタイルを設定
                            valueGradLines.add(gradLine);
                        }
                    }
                    x2 += auxStep;
                }
            }

            // When xStep is too small to change x in float arithmetic, the loop stops instead of
            // emitting repeated ticks at one position.
            float lastX = x;
            x += xStep;
            if (lastX == x)
                break;

            // Keeps the tick value in step with x for the next pass.
            firstGrad = firstGrad.add(gradUnit);
        }

        // 属性指定の一定間隔でない目盛線を描く
        if (values != null) {
            for (int i = 0, size = values.length; i < size; i++) {
                float val = coords[i];
                if (inRangeRevice(val, rx1, rx2)) {
                    // 属性戻り値初期化
                    result.clear();

                    // 目盛線の属性計算パラメータを設定
                    result.setValue(values[i]);
                    result.setLineType(GraduationType.GRADUATION);

                    prop.executeAttrFormula(9);
                    boolean needDraw = result.isValueLineVisible();
                    if (needDraw) {
                        int idx = valueGradLines.size();
                        ValueGradLineInfo gradLine = (idx < gradLines.length ?
                                gradLines[idx] : new ValueGradLineInfo());
                        gradLine.setX(val);
                        gradLine.setType(GraduationType.GRADUATION);

                        LineStyle ls = result.getValueLineStyle();
                        gradLine.setLineStyle(ls != null ? ls
                                : graduation.lineStyle); // 目盛線スタイルを設定
                        valueGradLines.add(gradLine);
                    }
                }
            }
        }

        // 属性指定の一定間隔でない副目盛線を描く
        if (prop.graduation.showAuxGradLine && attrValues != null) {
            for (int i = 0, size = attrValues.length; i < size; i++) {
                float val = attrCoords[i];
                if (val > rx1 && val < rx2) {
                    // 属性戻り値初期化
                    result.clear();

                    // 目盛の属性計算パラメータを設定
                    result.setValue(attrValues[i]);
                    result.setLineType(GraduationType.AUX_GRADUATION);

                    prop.executeAttrFormula(9);
                    boolean needDraw = result.isValueLineVisible();
                    if (needDraw) {
                        int idx = valueGradLines.size();
                        ValueGradLineInfo gradLine = (idx < gradLines.length ?
                                gradLines[idx] : new ValueGradLineInfo());
                        gradLine.setX(val);
                        gradLine.setType(GraduationType.AUX_GRADUATION);
                        LineStyle ls = result.getValueLineStyle();
                        gradLine.setLineStyle(ls != null ? ls
                                : graduation.auxLineStyle); // 目盛線スタイルを設定
                        valueGradLines.add(gradLine);
                    }
                }
            }
        }
    }

    /**
     * 値軸テキストを設定
     */
    public void setValueLabelTexts() {
        // No value labels without series, with pattern 0, or with labels turned off; both label
        // lists are emptied.
        if (seriesNums[1] <= 0
                || prop.valueAxesPattern == 0
                || !prop.showValueLabel) {
            // 値軸ラベルなし
            valueLabelTexts.clear();
            attrValueLabelTexts.clear();
            return;
        }

        // 目盛の数を取得
        AxisGraduation graduation = prop.graduation;
        
        int divNum;

        // 目盛計算
        // 最小値の目盛を0とする値の目盛片側対称の場合
        BigDecimal valMin;
        // Same tick counting as for the tick lines but without the extra count for a partial last
        // interval, and the label at the start value is kept. Example min -3, max 10, unit 4: vm
        // 0, vn 2, so 3 labels: 0, 4 and 8.
        if (graduation.minBase) {
            BigDecimal vn = MathUtilities.floor(
                    ((graduation.max.subtract(graduation.min)).divide(
                            graduation.unit, 16, BigDecimal.ROUND_HALF_EVEN))
                            .add(NumericalConstants.VALUE_0_0001D));
            valMin = graduation.min;
            divNum = vn.add(NumericalConstants.VALUE_1D).intValue();
        } else { // ((min = vm * gradUnit, vm は自然数) || min < 0.0) &&
            // ((max = vn * gradUnit, vn は自然数) || max > 0.0)の場合をふくむ
            BigDecimal vn = MathUtilities
                    .floor((graduation.max.divide(graduation.unit, 16, BigDecimal.ROUND_HALF_EVEN))
                            .add(NumericalConstants.VALUE_0_0001D));
            BigDecimal vm = MathUtilities
                    .ceil((graduation.min.divide(graduation.unit, 16, BigDecimal.ROUND_HALF_EVEN))
                            .subtract(NumericalConstants.VALUE_0_0001D));

            divNum = vn.subtract(vm).add(NumericalConstants.VALUE_1D).intValue();
            valMin = vm.multiply(graduation.unit);
        }

        // Existing text objects are kept; only the surplus past divNum is removed, and Math.max
        // stops a negative count from reaching below index 0.
        int size = valueLabelTexts.size();
        // 余計なTextObjectを削除する
        for (int i = size - 1; i >= Math.max(divNum, 0); i--) {
            valueLabelTexts.remove(i);
        }

        // Missing labels are created, so the list ends up with exactly divNum entries when divNum
        // is not negative.
        for (int i = size; i < divNum; i++) {
            TextObjectEx tempText = TextObjectEx.createInstance(prop);
            tempText.initialize();

            TextObjectInfo textInfo = new TextObjectInfo(tempText,
                    prop.valueTextStyle, true);
            valueLabelTexts.add(textInfo);
        }

        // 属性計算
        DiskAxesProperties.AttrFormulaResult result = prop.getAttrFormulaResult();
        // The repeat flag is set for the per-label formula runs, as for the per-tick runs.
        result.setRepeat(true);
        
        // 属性計算結果から、目盛ラベルデータを設定
        for (int i = 0; i < divNum; i++) {
            TextObjectInfo textInfo = valueLabelTexts.get(i);

            result.clear();
            // 目盛の属性計算パラメータを設定
            result.setValue(valMin);
            result.setLineType(GraduationType.GRADUATION);

            // Formula code 9 with a major line type, the same input the tick lines use, decides
            // visibility and an optional text style.
            prop.executeAttrFormula(9);
            textInfo.setVisible(result.isValueLabelVisible());

            // 目盛ラベルのテキストスタイル
            SimpleTextStyle textStyle = result.getValueLabelTextStyle();
            textInfo.setStyle(textStyle != null ? textStyle : prop.valueTextStyle);

            // 目盛ラベルのテキストを再設定
            String labelText = labelFormatter.format(MathUtilities
                    .convertToString(valMin, true, false));
            textInfo.getText().setSimpleText(textInfo.getStyle(), labelText);

            // Labels step by exactly one unit from the first labelled value.
            valMin = valMin.add(graduation.unit);
        }

        // 属性指定の一定間隔でないラベルを配置
        TextObjectInfo[] attrTexts =
                new TextObjectInfo[attrValueLabelTexts.size()];
        if (attrTexts.length > 0)
            attrValueLabelTexts.toArray(attrTexts);

        attrValueLabelTexts.clear();

        // attrValueLines comes from the last setValueGradLines call; when it is null no uneven
        // labels are built.
        if (attrValueLines != null) {
            for (BigDecimal v : attrValueLines) {
                int idx = attrValueLabelTexts.size();
                TextObjectInfo attrText = null;
                if (idx < attrTexts.length) { // キャッシュあり
                    attrText = attrTexts[idx];
                } else { // キャッシュなし
                    TextObjectEx tempText = TextObjectEx.createInstance(prop);
                    tempText.initialize();
                    attrText = new TextObjectInfo(tempText, prop.valueTextStyle, true);
                }

                // 属性計算パラメータの設定
                result.clear();
                result.setValue(v);
                result.setLineType(GraduationType.GRADUATION);

                prop.executeAttrFormula(9);
                attrText.setVisible(result.isValueLabelVisible());

                // テキストスタイルの設定
                SimpleTextStyle attrTextStyle = result.getValueLabelTextStyle();
                attrText.setStyle(attrTextStyle != null ? attrTextStyle : prop.valueTextStyle);

                // ラベルのテキストを再設定
                String labelText = labelFormatter.format(MathUtilities.convertToString(v, true, false));
                attrText.getText().setSimpleText(attrText.getStyle(), labelText);

                attrValueLabelTexts.add(attrText);
            }
        }
    }

    /**
     * 軸ラベルを設定
     */
    public void setAxisLabelTexts() {
        // No axis labels without series, with pattern 0, or with label type 0.
        if (seriesNums[1] <= 0
                || prop.valueAxesPattern == 0
                || prop.axisLabelType == 0) {
            // 軸ラベルなし
            axisLabelTexts.clear();
            return;
        }

        // One label per item even when the pattern draws only one spoke.
        int divNum = itemNums[1];

        int size = axisLabelTexts.size();
        // 余計なTextObjectを削除する
        for (int i = size - 1; i >= divNum; i--) {
            axisLabelTexts.remove(i);
        }

        for (int i = size; i < divNum; i++) {
            TextObjectEx tempText = TextObjectEx.createInstance(prop);
            tempText.initialize();

            TextObjectInfo textInfo = new TextObjectInfo(tempText, prop.axisTextStyle, true);
            axisLabelTexts.add(textInfo);
        }

        DiskAxesProperties.AttrFormulaResult result =
            prop.getAttrFormulaResult();
        result.setRepeat(true);
        // Item names come from the chart data by the same index as the label.
        ChartData data = chart.getChartData();

        for (int i = 0; i < divNum; ++i) {
            TextObjectInfo textInfo = axisLabelTexts.get(i);

            result.clear();

            // 軸ラベルの属性計算パラメータ設定
            result.setItemName(data.getItemName(i));

            // Formula code 5 takes the item name and decides visibility and an optional style for
            // that label.
            prop.executeAttrFormula(5);

            textInfo.setVisible(result.isAxisLabelVisible());

            // テキストスタイルの設定
            SimpleTextStyle textStyle = result.getAxisLabelTextStyle();
            textInfo.setStyle(textStyle != null ? textStyle : prop.axisTextStyle);

            // テキストを設定
            TextObjectEx text = textInfo.getText();
            // Type 1 shows a 1-based number, e.g. "3" for the third item; any other non-zero type
            // shows the item name.
            if (prop.axisLabelType == 1) { // 番号を表示
                text.setSimpleText(textInfo.getStyle(), "" + (i + 1));
            } else {
                text.setSimpleText(textInfo.getStyle(), data.getItemName(i));
            }
        }
    }

    /**
     * 値軸ラベルテキストスタイルを更新
     */
    public void updateValueTextStyle() {
        // Reapplies each regular value label's stored style to its text; uneven labels are not
        // touched here.
        int size = valueLabelTexts.size();
        for (int i = 0; i < size; i++) {
            TextObjectInfo textInfo = valueLabelTexts.get(i);

            TextObjectEx text = textInfo.getText();
            text.updateSimpleStyle(textInfo.getStyle());
        }
    }

    /**
     * 軸ラベルテキストスタイルを更新
     */
    public void updateAxisTextStyle() {
        // Reapplies each axis label's stored style to its text object.
        int size = axisLabelTexts.size();
        for (int i = 0; i < size; i++) {
            TextObjectInfo textInfo = axisLabelTexts.get(i);

            TextObjectEx text = textInfo.getText();
            text.updateSimpleStyle(textInfo.getStyle());
        }
    }

    /**
     * 値軸ラベルの位置を設定
     */
    public void setValueLabelLocation() {
        // Same early exit conditions as setValueLabelTexts.
        if (seriesNums[1] <= 0
                || prop.valueAxesPattern == 0
                || !prop.showValueLabel) {
            // 値軸ラベルなし
            return;
        }

        // Labels are placed against the plot area's disk properties.
        CircleProperties cp =
            ((DiskRadarChart) chart).getPlotAreaProperties().areaDiskProp;

        float cx = cp.cx;
        float cy = cp.cy;
        float radius = cp.radius;

        AxisGraduation graduation = prop.graduation;
        // Index of the first whole unit at or above min.
        BigDecimal startIndex =
            MathUtilities.ceil(graduation.min.divide(graduation.unit, 16, BigDecimal.ROUND_HALF_EVEN));

        // 目盛範囲の幅
        BigDecimal valueRange = graduation.max.subtract(graduation.min);
        // Pixels per value unit: radius / (max - min). Example radius 200, range 100 gives 2.
        BigDecimal value1Range = (new BigDecimal(radius)).divide(valueRange, 16, BigDecimal.ROUND_HALF_EVEN);

        // 先頭目盛位置
        float startPos = cx;
        float startY2 = cy;
        // Offset of the first label from the centre: 0 for min-based ticks, otherwise (first
        // multiple - min) times pixels per value. Example min -3, unit 4, range 13, radius 200: 3
        // * 15.38 = 46.15, matching the first tick position.
        float start = (float) (graduation.minBase ? 0.0f : startIndex.multiply(graduation.unit)
                .subtract(graduation.min).multiply(value1Range).floatValue());

        // 目盛ごとの値
        float labelInterval = (value1Range.multiply(graduation.unit)).floatValue();
        boolean axisHorizontal = prop.isFirstAxisHorizontal();
        // Horizontal axis: labels run along x, right or left of the centre depending on the axis
        // direction, on a row offset from cy by valueLabelLocation.
        if (axisHorizontal) { // 軸が横の時
            boolean labelAbove = false;
            // 位置設定
            float x1 = ((float) (prop.isFirstAxisToRight() ? cx + start : cx
                    - start));
            float y1 = cy + prop.valueLabelLocation;

            // First pass places each label at its anchor and builds its graphic data so width and
            // height can be read.
            float maxHeight = 0;
            for (int j = 0; j < valueLabelTexts.size(); j++) {
                TextObjectInfo textInfo = valueLabelTexts.get(j);
                TextObjectEx text = textInfo.getText();
                text.setTextRegion(x1, y1);
                text.setGraphicData();
                maxHeight = Math.max(maxHeight, text.getHeight());

                x1 = (prop.isFirstAxisToRight() ? x1 + labelInterval
                        : x1 - labelInterval);
            }

            if (!attrValueLabelTexts.isEmpty()) {
                for (TextObjectInfo textInfo : attrValueLabelTexts) {
                    int idx = attrValueLabelTexts.indexOf(textInfo);
                    // Uneven labels sit at (v - min) times pixels per value from the centre; the
                    // index pairs each label with its value in attrValueLines.
                    float s = (attrValueLines[idx].subtract(graduation.min))
                            .multiply(value1Range).floatValue();
                    float x2 = (float) (prop.isFirstAxisToRight() ? cx + s
                            : cx - s);
                    TextObjectEx text = textInfo.getText();
                    text.setTextRegion(x2, y1);
                    text.setGraphicData();
                    maxHeight = Math.max(maxHeight, text.getHeight());
                }
            }

            float dy = 0.0f;
            if (labelAbove) {
                dy = -maxHeight;
            }

            // 位置設定
            for (int j = 0; j < valueLabelTexts.size(); j++) {
                TextObjectInfo textInfo = valueLabelTexts.get(j);
                TextObjectEx text = textInfo.getText();
                text.translate(-text.getWidth() / 2.0f, dy);
            }

            if (!attrValueLabelTexts.isEmpty()) {
                for (TextObjectInfo textInfo : attrValueLabelTexts) {
                    TextObjectEx text = textInfo.getText();
                    text.translate(-text.getWidth() / 2.0f, dy);
                }
            }
        } else { // 軸が縦の時
            // Vertical axis: the value text style is limited to left or right alignment before
            // labels are measured.
            prop.valueTextStyle.setLeftRightOnly();

            boolean labelLeft = false;
            float maxWidth = 0.0f;
            // 位置設定
            float x1 = cx + prop.valueLabelLocation;
            float y1 = ((float) (prop.isFirstAxisUpward() ? cy - start : cy
                    + start));

            for (int j = 0; j < valueLabelTexts.size(); j++) {
                TextObjectInfo textInfo = valueLabelTexts.get(j);
                TextObjectEx text = textInfo.getText();
                // Measured at x 0 first, only to find the widest preferred width among all labels.
                text.setTextRegion(0.0f, y1);
                text.setGraphicData();
                maxWidth = Math.max(maxWidth, text.getPreferredWidth());

                y1 = (float) (prop.isFirstAxisUpward() ? y1 - labelInterval
                        : y1 + labelInterval);
            }

            if (!attrValueLabelTexts.isEmpty()) {
                for (TextObjectInfo textInfo : attrValueLabelTexts) {
                    int idx = attrValueLabelTexts.indexOf(textInfo);
                    float s = (attrValueLines[idx].subtract(graduation.min))
                            .multiply(value1Range).floatValue();
                    float y2 = (float) (prop.isFirstAxisUpward() ? cy - s
                            : cy + s);
                    TextObjectEx text = textInfo.getText();
                    text.setTextRegion(0.0f, y2);
                    text.setGraphicData();
                    maxWidth = Math.max(maxWidth, text.getPreferredWidth());
                }
            }

            float dx = 0.0f;
            if (labelLeft) {
                dx = -maxWidth;
            }

            // テキスト位置設定
            for (int j = 0; j < valueLabelTexts.size(); ++j) {
                TextObjectInfo textInfo = valueLabelTexts.get(j);
                TextObjectEx text = textInfo.getText();

                float height = text.getHeight();
                // テキスト初期位置設定とサイズ設定
                text.setTextRegion(x1 + dx, text.getY() - height / 2.0f,
                        maxWidth);
                text.setGraphicData();
            }

            if (!attrValueLabelTexts.isEmpty()) {
                for (TextObjectInfo textInfo : attrValueLabelTexts) {
                    TextObjectEx text = textInfo.getText();
                    float height = text.getHeight();
                    text.setTextRegion(x1 + dx, text.getY() - height / 2.0f,
                            maxWidth);
                    text.setGraphicData();
                }
            }
        }
    }

    /**
     * 軸ラベルの位置を設定
     */
    public void setAxisLabelLocation() {
        // Same early exit conditions as setAxisLabelTexts.
        if (seriesNums[1] <= 0
                || prop.valueAxesPattern == 0
                || prop.axisLabelType == 0) {
            // 軸ラベルなし
            return;
        }

        CircleProperties cp =
            ((DiskRadarChart) chart).getPlotAreaProperties().areaDiskProp;

        float cx = cp.cx;
        float cy = cp.cy;

        // Labels sit on a circle enlarged by axisLabelLocation.
        float radius = cp.radius + prop.axisLabelLocation;
        int divNum = axisLabelTexts.size();

        // 軸位置
        Point2D.Float[] axisPos = new Point2D.Float[divNum];

        // 中心からの軸位置を計算
        float ts = prop.angularStart;
        // Degrees between items; orientation 0 steps the other way. Example 4 items from 90:
        // orientation 1 gives 90, 180, 270, 360, orientation 0 gives 90, 0, -90, -180.
        float itr = 360.0f / divNum;

        if (prop.orientation == 0) {
            itr = -itr;
        }

        for (int i = 0; i < divNum; ++i, ts += itr) {
            // The angle is negated because screen y grows downward; e.g. 90 gives cos 0 and sin
            // -1, a point straight above the centre.
            double angle = -Math.toRadians(ts);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);

            float tr = radius;
            float sx = cx + tr * cos;
            float sy = cy + tr * sin;

            axisPos[i] = new Point2D.Float(sx, sy);
        }

        // テキストを適切な位置に配置
        ts = prop.angularStart;
        itr = 360.0f / divNum;
        if (prop.orientation == 0) {
            itr = -itr;
        }

        for (int i = 0; i < divNum; ++i, ts += itr) {
            TextObjectEx text = axisLabelTexts.get(i).getText();

            float sx = axisPos[i].x;
            float sy = axisPos[i].y;

            // IEEEremainder folds the angle into -90..90, so uDown marks anchors within 5 degrees
            // of straight up or down and lRight those within 5 degrees of straight right or left.
            // Example 92 degrees: 2, so uDown.
            boolean uDown = Math.abs(Math.IEEEremainder(ts - 90.0f, 180.0)) < 5.0;
            boolean lRight = Math.abs(Math.IEEEremainder(ts, 180.0)) < 5.0;

            // align修正
            text.setAlign(0);
            if (axisPos[i].x < cx) {
                text.setAlign(1);
            }
            if (uDown) { // 上向き矢印または下向き矢印
                text.setAlign(2);
            }

            // 幅と高さを取得する前に図形データを設定
            text.setGraphicData();

            float transX = text.getWidth();
            float transY = text.getHeight();

            // Right side: left edge at the anchor; left side: right edge at the anchor; near the
            // top or bottom: centred horizontally on it.
            if (axisPos[i].x >= cx) {
                if (uDown) {
                    sx = axisPos[i].x - transX / 2.0f;
                }
            } else {
                sx = axisPos[i].x - transX;
                if (uDown) {
                    sx = axisPos[i].x - transX / 2.0f;
                }
            }
            // テキスト位置補正
            if (axisPos[i].y < cy) {
                sy = axisPos[i].y - transY;
            }

            if (lRight) {
                sy = axisPos[i].y - transY / 2.0f;
            }

            // The label is moved by the offset between target and current origin rather than by
            // setting its region again.
            float tx = sx - text.getX();
            float ty = sy - text.getY();
            text.translate(tx, ty);
        }
    }

    // ========================================================================
    // 表示範囲取得
    // ========================================================================

    /**
     * 範囲を返す. このオブジェクトでは常にnullを返す。
     *
     * @return 範囲
     */
    @Override
    public Rectangle2D.Float getExactBound() {
        return null;
    }

    /**
     * 範囲を返す. このオブジェクトでは常にnullを返す。
     *
     * @return 範囲
     */
    @Override
    public Rectangle2D.Float getBound() {
        return null;
    }

    // ========================================================================
    // 描画
    // ========================================================================

    /**
     * 図形を描画
     * 
     * @param g グラフィックスコンテキスト
     */
    public void paintFigure(FGraphics g) {
        // Only spokes and tick lines; labels are drawn by paintText.
        paintAxis(g, false);
    }

    /**
     * テキストを描画
     * 
     * @param g グラフィックスコンテキスト
     */
    public void paintText(FGraphics g) {
        // Nothing to draw without items; labels are drawn only when the pattern shows spokes.
        if (itemNums[1] == 0)
            return;
        
        if (prop.valueAxesPattern > 0) {
            // 値軸ラベル
            if (prop.showValueLabel)
                paintValueLabelTexts(g);
            
            // 軸ラベル
            if (prop.axisLabelType > 0)
                paintAxisLabelTexts(g);
        }
    }

    /**
     * ヒントを描画
     * 
     * @param g グラフィックスコンテキスト
     */
    @Override
    public void paintHint(FGraphics g) {
        // Without items there are neither labels nor spokes to hint.
        if (itemNums[1] == 0)
            return;

        // テキスト範囲のヒント描画
        if (selected) {
            // The colour is saved so it can be restored after the hint outlines of the regular
            // value labels and the axis labels.
            Color c = g.getColor();
            setHintPaint(g);

            int size = valueLabelTexts.size();
            for (int i = 0; i < size; i++) {
                Rectangle2D.Float rect =
                    valueLabelTexts.get(i).getText().getExactBound();
                g.drawRectangle(rect);
            }

            int size2 = axisLabelTexts.size();
            for (int i = 0; i < size2; i++) {
                Rectangle2D.Float rect =
                    axisLabelTexts.get(i).getText().getExactBound();
                g.drawRectangle(rect);
            }
            
            g.setColor(c, FGraphics.STROKE);
        }

        // 軸ヒント描画
        paintAxis(g, true);
    }

    /**
     * 値軸ラベルを描画
     * 
     * @param g グラフィックスコンテキスト
     */
    private void paintValueLabelTexts(FGraphics g) {
        // 目盛ラベル描画
        for (int j = 0; j < valueLabelTexts.size(); j++) {
            // Visibility comes from the attribute formula run when the label was built.
            TextObjectInfo textInfo = valueLabelTexts.get(j);
            TextObjectEx text = textInfo.getText();
            if (!textInfo.isVisible())
                continue;

            // テキストのレンダリング
            text.paint(g);
        }

        // Uneven labels are painted after the regular ones, under the same visibility rule.
        if (!attrValueLabelTexts.isEmpty()) {
            for (TextObjectInfo textInfo : attrValueLabelTexts) {
                TextObjectEx text = textInfo.getText();
                if (!textInfo.isVisible())
                    continue;

                // テキストのレンダリング
                text.paint(g);
            }
        }
    }

    /**
     * 軸ラベルを描画
     * 
     * @param g グラフィックスコンテキスト
     */
    private void paintAxisLabelTexts(FGraphics g) {
        // 軸ラベル描画
        for (int i = 0; i < axisLabelTexts.size(); ++i) {
            // Hidden axis labels are skipped.
            TextObjectInfo textInfo = axisLabelTexts.get(i);
            TextObjectEx text = textInfo.getText();
            if (!textInfo.isVisible())
                continue;

            // テキストのレンダリング
            text.paint(g);
        }
    }

    /**
     * 軸を描画
     * 
     * @param g グラフィックスコンテキスト
     * @param forHint ヒント描画の場合true
     */
    public void paintAxis(FGraphics g, boolean forHint) {
        // The circle centre is the pivot for rotating each spoke.
        CircleProperties cp =
                ((DiskRadarChart)chart).getTruePlotAreaCircleProperties();

        // カテゴリ軸の数
        int divNum = itemNums[1];
        if (divNum == 0)
            return;

        // 軸の座標・描画
        int axesNum = divNum;
        // Same pattern to spoke count mapping as getAxesNum.
        if (prop.valueAxesPattern == 0) {
            axesNum = 0;
        }
        else if (prop.valueAxesPattern == 1) {
            axesNum = 1;
        }

        AffineTransform af = g.getTransform();
        // Degrees between spokes. Example 3 items from 90 with orientation 1: spokes at 90, 210
        // and 330 degrees.
        float ts = 360.0f / ((float) divNum);
        for (int i = 0; i < axesNum; ++i) {
            float angle;
            if (prop.orientation == 1)
                angle = -(float) Math.toRadians(prop.angularStart + ts * i);
            else
                angle = -(float) Math.toRadians(prop.angularStart - ts * i);
            // Rotation about the circle centre, so the horizontal spoke and its ticks end up at
            // this spoke's angle.
            AffineTransform af2 = AffineTransform.getRotateInstance(angle,
                    cp.cx, cp.cy);

            // When the graphics context can transform, the rotation is applied and the saved
            // transform restored after each spoke; otherwise the rotation is passed to each
            // drawLine call.
            if (g.canTransform()) {
                g.transform(af2);
                paintAxisOne(g, i, null, forHint);
                g.resetTransform(af);
            }
            else
                paintAxisOne(g, i, af2, forHint);
        }
    }

    /**
     * 一つの軸を描画
     * 
     * @param g グラフィックスコンテキスト
     * @param axisIndex 軸インデックス
     * @param af アフィン変換
     * @param forHint ヒント描画の場合true
     */
    private void paintAxisOne(FGraphics g, int axisIndex, AffineTransform af,
            boolean forHint) {
        CircleProperties cp =
            ((DiskRadarChart)chart).getTruePlotAreaCircleProperties();
        
        // Unrotated spoke: from the centre to the right edge along y = cy.
        float y = cp.cy;
        float startX = cp.cx;
        float endX = cp.cx + cp.radius;

        if (forHint) { // ヒント表示
            if (selected) {
                // 選択されている時
                Color c = g.getColor();
                // The hint line is drawn only for a selected object with a non-null current
                // colour, which is restored afterwards.
                if (c != null) {
                    setHintPaint(g);
                    g.drawLine(startX, y, endX, y, af);
                    g.setColor(c, FGraphics.STROKE);
                }
            }
        }
        else { // 表示

            // 軸座標・描画
            LineStyle ls = prop.axisLineStyle;
            // The axis line style serves as both stroke and paint.
            g.setStroke(ls, 0);
            g.setPaint(ls, null);
            g.drawLine(startX, y, endX, y, af);

            // 目盛線描画
            if (!valueGradLines.isEmpty()) {
                AxisGraduation graduation = prop.graduation;

                float largeY1, largeY2, smallY1, smallY2;
                largeY1 = y;
                largeY2 = y;

                // Major ticks are 24 units long and minor ticks half that, on the positive side,
                // the negative side, or both sides of the spoke depending on the graduation
                // direction.
                float gradLineHeight = 24.0f;
                
                smallY1 = y;
                smallY2 = y;

                if (graduation.isDirectionRight(false)) { // 外向き
                    largeY1 = y;
                    largeY2 = y + gradLineHeight;
                    if (prop.graduation.showAuxGradLine) {
                        smallY1 = y;
                        smallY2 = y + gradLineHeight / 2.0f;
                    }
                }
                else if (graduation.isDirectionLeft(false)) { // 内向き
                    largeY1 = y;
                    largeY2 = y - gradLineHeight;
                    if (prop.graduation.showAuxGradLine) {
                        smallY1 = y;
                        smallY2 = y - gradLineHeight / 2.0f;
                    }
                }
                else { // 内外向き
                    largeY1 = y - gradLineHeight;
                    largeY2 = y + gradLineHeight;
                    if (prop.graduation.showAuxGradLine) {
                        smallY1 = y - gradLineHeight / 2.0f;
                        smallY2 = y + gradLineHeight / 2.0f;
                    }
                }

                // Each line uses its own stored style; its type picks the minor or major span.
                for (ValueGradLineInfo info : valueGradLines) {
                    float x = info.getX();

                    ls = info.getLineStyle();
                    g.setStroke(ls, 0);
                    g.setPaint(ls, null);

                    if (info.getType() == GraduationType.AUX_GRADUATION) {
                        g.drawLine(x, smallY1, x, smallY2, af);
                    }
                    else { // GraduationType.GRADUATION
                        g.drawLine(x, largeY1, x, largeY2, af);
                    }
                }
            }
        }
    }

    /**
     * Inclusive range test with 0.1 tolerance at both ends. Example min 50: 49.95 passes, 49.8
     * fails.
     */
    private static boolean inRangeRevice(float num, float min, float max) {
        return graterEqualRevice(num, min) && graterEqualRevice(max, num);
    }

    /**
     * True when num1 exceeds num2 or the two differ by less than 0.1.
     */
    private static boolean graterEqualRevice(float num1, float num2) {
        // 差が0.1未満の時は等しくみなす
        if (Math.abs(num1 - num2) < 0.1f) {
            return true;
        }

        return num1 > num2;
    }

    /**
     * Always false for these axes.
     */
    @Override
    public boolean isOnBoundary(float x, float y) {
        return false;
    }

    /**
     * Hit testing covers spokes and labels through isOnAxis.
     */
    @Override
    public boolean contains(float x, float y) {
        return isOnAxis(x, y);
    }

    @Override
    public GraphicObject selectSubobject(float x, float y) {
        // Stores this object or null as the selected subobject and returns it.
        subobject = ((isOnAxis(x, y)) ? this : null);

        return subobject;
    }

    /**
     * マウス位置が軸上にあるか判定
     * 
     * @param x 判定対象点のX座標
     * @param y 判定対象点のY座標
     * @return 軸上ならtrue,そうでなければfalse
     */
    public boolean isOnAxis(float x, float y) {
        // 項目がない場合 false を返す
        if (itemNums[1] == 0)
            return false;

        // Only as many spokes as the pattern draws are tested.
        int axesNum = getAxesNum();

        // 軸選択判定
        if (axesNum > 0) {
            CircleProperties cp =
                ((DiskRadarChart)chart).getPlotAreaProperties().areaDiskProp;
            
            float cx = cp.cx;
            float cy = cp.cy;
            float diskRadius = cp.radius;
            // Distance allowed around each spoke for a hit.
            float tolerance = prop.getGraphicInfo().getTolerance();
            float rx1, rx2, ry1, ry2;
            ry1 = 0;
            ry2 = 0;
            float ts = 360.0f / itemNums[1];
            for (int i = 0; i < axesNum; i++) {
                rx1 = 0;
                rx2 = diskRadius;

                float angle;
                if (prop.orientation == 1)
                    angle = -(float) Math.toRadians(prop.angularStart
                            + (ts * i));
                else
                    angle = -(float) Math.toRadians(prop.angularStart
                            - (ts * i));
                // The point is rotated back into the unrotated frame, then tested against a box
                // around the horizontal spoke. Example tolerance 3: x from cx - 3 to cx + radius +
                // 3, y from cy - 3 to cy + 3.
                Point2D tx = AffineTransform.getRotateInstance(-angle,
                        cp.cx, cp.cy).transform(
                        new Point2D.Float(x, y), null);
                float tx2 = (float) tx.getX();
                float ty2 = (float) tx.getY();

                if (tx2 >= (rx1 + cx) - tolerance &&
                        tx2 <= (rx2 + cx) + tolerance &&
                        ty2 >= (ry1 + cy) - tolerance &&
                        ty2 <= (ry2 + cy) + tolerance) {
                    return true;
                }
            }
        }

        // 値軸ラベルテキストの選択、判定
        if (prop.valueAxesPattern > 0) {
            if (prop.showValueLabel) {
                for (int i = 0; i < valueLabelTexts.size(); i++) {
                    TextObjectEx text = valueLabelTexts.get(i).getText();

                    if (text.contains(x, y)) {
                        return true;
                    }
                }
            }

            // 軸ラベルテキストの選択、判定
            if (prop.axisLabelType > 0) {
                for (int i = 0; i < axisLabelTexts.size(); i++) {
                    TextObjectEx text = axisLabelTexts.get(i).getText();

                    if (text.contains(x, y)) {
                        return true;
                    }
                }
            }
        }

        // No spoke or label contains the point.
        return false;
    }

    /**
     *  軸のコントロールポイントを設定
     */
    @Override
    public void setShape() {
        // do nothing
    }

    /**
     * Recomputes all geometry in order: tick lines first, because value labels need
     * attrValueLines, then label texts, styles, positions, the plot area's extra spaces, and
     * finally the cached bound.
     */
    @Override
    public void setGraphicData() {
        // 目盛線の設定
        setValueGradLines();
        
        // 値軸ラベル、軸ラベル
        if (seriesNums[1] > 0 &&
                prop.valueAxesPattern > 0) {
            // Axis labels are built before value labels; both rebuild their text objects before
            // the styles are reapplied.
            setAxisLabelTexts();
            setValueLabelTexts();

            // Styles are reapplied before positioning because positions depend on the measured
            // text sizes.
            int size = axisLabelTexts.size();
            for (int i = 0; i < size; i++) {
                TextObjectInfo i2 = axisLabelTexts.get(i);
                i2.getText().updateSimpleStyle(i2.getStyle());
            }

            int size2 = valueLabelTexts.size();
            for (int i = 0; i < size2; i++) {
                TextObjectInfo i2 = valueLabelTexts.get(i);
                i2.getText().updateSimpleStyle(i2.getStyle());
            }

            // ラベル位置設定
            setAxisLabelLocation();
            // Value labels are placed after the axis labels.
            setValueLabelLocation();
        }

        // 値軸ラベルスペースを再設定
        ((DiskPlotArea) chart.getPlotArea()).setExtraSpaces();

        // 図形情報破棄
        exactBound = null;

        // Recomputes the cached bound after clearing it; this class returns null.
        getExactBound();
    }

    /**
     * The axes cannot be moved on their own.
     */
    @Override
    public boolean translate(float dx, float dy) {
        return false;
    }

    // ========================================================================
    // チャートオブジェクトアクション
    // ========================================================================
    @Override
    public int getActionIndex(String code) {
        // Every code maps to action index 0.
        return 0;
    }

    // ========================================================================
    // 設定
    // ========================================================================

    /**
     * 設定
     * 
     * @return 設定されたか
     */
    public boolean configDiskAxes() {
        // Configuration passed to the dialog together with the graphic info, the properties and
        // the updater.
        SVFConfigInfo config = prop.getSVFConfigInfo();

        // 更新用クラス生成
        ChartObjectUpdater updater = new ChartObjectUpdater() {
            // Any non-null data the dialog passes to the updater is applied at once through
            // updateDiskAxes.
            public void update(Object newData) {
                if (newData != null) {
                    DiskAxesProperties newProp =
                        (DiskAxesProperties) newData;
                    updateDiskAxes(newProp);
                }
            }
        };

        // Returns the edited properties, or null when nothing is to be applied.
        Object newData = prop.getSVFConfigInfo().showConfigDialog(
                "jp.co.cybelio.designer.dialog.dialogjfd.DiskAxesDialog",
                new Object[] { config, prop.getGraphicInfo(), prop, updater });

        // Applied data reports true; null reports false with no changes.
        if (newData != null) {
            updateDiskAxes((DiskAxesProperties) newData);
            return true;
        }
        return false;
    }

    /**
     * 軸プロパティを更新
     * 
     * @param newProp 軸プロパティ
     */
    public void updateDiskAxes(DiskAxesProperties newProp) {
        // A null argument changes nothing.
        if (newProp != null) {
            // クラス記憶
            Class val = prop.valueLabelFormatOption.getClass();

            // プロパティコピー
            prop.copy(newProp);

            // The plot area's grid is rebuilt only for grad line shape 1, then the data series
            // geometry is refreshed.
            DiskRadarChart dchart = (DiskRadarChart)chart;
            if (dchart.getPlotAreaProperties().gradLineShape == 1) {
                // 目盛線の再設定
                DiskPlotArea area = (DiskPlotArea)dchart.getPlotArea();
                area.setGradLines();
            }

            dchart.setDataSeriesGraphicData();

            // フォーマッタを再設定
            if (val.isInstance(prop.valueLabelFormatOption)) {
                // The option class was saved before the copy: the same class reconfigures the
                // existing formatter, and another class gets a new formatter.
                labelFormatter.setOption(prop.valueLabelFormatOption);
            }
            else {
                labelFormatter = TextFormatUtilities.getTextFormatter(
                        prop.valueLabelFormatOption);
            }
            
            // Horizontal axes center value labels, vertical ones allow only left or right
            // alignment; this is set before labels are rebuilt and measured.
            if (prop.isFirstAxisHorizontal()) {
                prop.valueTextStyle.setCenterOnly();
            }
            else {
                prop.valueTextStyle.setLeftRightOnly();
            }
            
            // 目盛線を再設定
            setValueGradLines();

            // テキストを再設定
            setValueLabelTexts();
            // Tick lines and value labels come before axis labels, so value labels see the new
            // attrValueLines.
            setAxisLabelTexts();

            // フォントを再設定
            int size = axisLabelTexts.size();
            // Styles are reapplied before the positioning below so measurements use the new fonts.
            for (int i = 0; i < size; i++) {
                TextObjectInfo i2 = axisLabelTexts.get(i);
                i2.getText().updateSimpleStyle(i2.getStyle());
            }

            int size2 = valueLabelTexts.size();
            for (int i = 0; i < size2; i++) {
                TextObjectInfo i2 = valueLabelTexts.get(i);
                i2.getText().updateSimpleStyle(i2.getStyle());
            }

            // ラベル位置設定
            setValueLabelLocation();
            setAxisLabelLocation();

            // After the axes, the chart reinitialises value axis and series, rebuilds the plot
            // graphics, and this object's bounds are reset.
            dchart.initializeValueAxisAndDataSeries();
            dchart.setPlotGraphicData();
            resetBounds();
        }
    }

    /**
     * 値軸目盛線情報
     */
    public class ValueGradLineInfo {
        /**
         * Position along the unrotated spoke, in the same frame paintAxisOne draws in.
         */
        private float x;                // X座標
        private GraduationType type;    // 目盛線種類
        private LineStyle lineStyle;    // 目盛線スタイル

        /**
         * コンストラクタ
         */
        public ValueGradLineInfo() {
            // Defaults of 0 and nulls; setValueGradLines sets all three fields before adding a
            // line to the list.
            this(0, null, null);
        }

        /**
         * コンストラクタ
         * 
         * @param x X座標
         * @param type 目盛線種類
         * @param lineStyle 目盛線スタイル
         */
        public ValueGradLineInfo(float x, GraduationType type,
                LineStyle lineStyle) {
            this.x = x;
            this.type = type;
            this.lineStyle = lineStyle;
        }

        /**
         * X座標を取得
         * 
         * @return X座標
         */
        public float getX() {
            return x;
        }

        /**
         * X座標を設定
         * 
         * @param x X座標
         */
        public void setX(float x) {
            this.x = x;
        }

        /**
         * 目盛線種類を取得
         * 
         * @return 目盛線種類
         */
        public GraduationType getType() {
            return type;
        }

        /**
         * 目盛線種類を設定
         * 
         * @param type 目盛線種類
         */
        public void setType(GraduationType type) {
            this.type = type;
        }

        /**
         * 目盛線スタイルを取得
         * 
         * @return 目盛線スタイル
         */
        public LineStyle getLineStyle() {
            return lineStyle;
        }

        /**
         * 目盛線スタイルを設定
         * 
         * @param lineStyle 目盛線スタイル
         */
        public void setLineStyle(LineStyle lineStyle) {
            this.lineStyle = lineStyle;
        }

    }

}
