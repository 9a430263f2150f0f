/*
 * Builds, lays out and paints the value marker of one data series, on either a rectangle chart or
 * a disk chart. The constructor binds the properties. initialize caches the chart data, item
 * count, value axis and label formatter. initializeMarker sizes the mainPaths array, creates the
 * drawing object and creates the label texts. initializeMarkerLocation has the marker utility
 * classes fill markerLocations and mainPaths, then assigns each path's outline style from the
 * series attribute formula. setLabelLocation then styles and places the labels, and the paint
 * methods draw the paths, auxiliary lines, secondary marker, labels and selection hint. The calls
 * must run in that order, because each step reads fields set by the one before.
 */
package jp.co.cybelio.chart.object;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;
import java.util.ArrayList;

import jp.co.cybelio.chart.ChartUtilities;
import jp.co.cybelio.chart.attribute.TextObjectInfo;
import jp.co.cybelio.chart.interfaces.AxisProperties;
import jp.co.cybelio.chart.interfaces.ChartData;
import jp.co.cybelio.chart.interfaces.DiskChart;
import jp.co.cybelio.chart.interfaces.RectChart;
import jp.co.cybelio.chart.marker.DiskValueMarkerUtilities;
import jp.co.cybelio.chart.marker.DonutLocation;
import jp.co.cybelio.chart.marker.PoleLocation;
import jp.co.cybelio.chart.marker.RectValueMarkerUtilities;
import jp.co.cybelio.chart.misc.AxisGraduation;
import jp.co.cybelio.chart.misc.DiskValueMarkerOption;
import jp.co.cybelio.chart.misc.MarkerLabelOption;
import jp.co.cybelio.chart.misc.MiscChartOption;
import jp.co.cybelio.chart.misc.RectValueMarkerOption;
import jp.co.cybelio.chart.property.DataSeriesProperties;
import jp.co.cybelio.chart.property.RectValueAxisProperties;
import jp.co.cybelio.chart.property.ValueMarkerProperties;
import jp.co.cybelio.graphics.FGraphics;
import jp.co.cybelio.graphics.style.AreaStyle;
import jp.co.cybelio.graphics.style.ImageTexture;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.math.Geometry;
import jp.co.cybelio.math.MathUtilities;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;
import jp.co.cybelio.object.basic.PolygonObject;
import jp.co.cybelio.object.basic.PolygonProperties;
import jp.co.cybelio.object.basic.RectangleObject;
import jp.co.cybelio.object.basic.RectangleProperties;
import jp.co.cybelio.text.SimpleTextStyle;
import jp.co.cybelio.text.TextObjectEx;
import jp.co.cybelio.textformat.TextFormatUtilities;
import jp.co.cybelio.textformat.TextFormatter;

/**
 * <p>
 * 値マーカを表すクラスです。
 * </p>
 * <p>
 * Title: ValueMarker.java
 * </p>
 * <p>
 * Description: jp.co.cybelio.chart Class ValueMarker
 * </p>
 */
public class ValueMarker extends GraphicObject {

    /** このオブジェクトのプロパティ */
    protected ValueMarkerProperties prop;

    /** このオブジェクトが属する ChartObjectオブジェクト */
    public ChartObject chart;

    /** ChartObjectが保持するデータ */
    ChartData chartData;

    /** この値マーカーが表すデータ系列 */
    public DataSeries dataSeries;

    /** dataSeriesが生成するデータ系列プロパティ */
    DataSeriesProperties dataSeriesProp;

    /** この値マーカーが表すデータのアイテム数 */
    int itemNum;

    /** この値マーカーが表すデータの値軸のインデックス */
    int valueAxisIndex;

    /** この値マーカーが表す値軸のプロパティ */
    AxisProperties valueAxisProp;

    /** この値マーカーの値軸の目盛線 */
    AxisGraduation graduation;

    /** この値マーカーの種類 */
    int markerType;

    /** この値マーカーの座標の情報を保持する */
    ArrayList markerLocations = new ArrayList();

    /** 副値マーカー */
    public SecondaryValueMarker secondaryValueMarker;

    /** 値マーカーのラベルテキストのリスト */
    public ArrayList<TextObjectInfo> labelTexts = new ArrayList<TextObjectInfo>();

    /** マーカーラベル用テキストフォーマッタ */
    TextFormatter labelFormatter;

    /**
     * 描画や当たり判定処理を行うオブジェクト.<br>
     * <ul>
     *   <li>ポールマーカーとエリアマーカーの場合は、その矩形を描く矩形オブジェクト</li>
     *   <li>ポリマーカーの場合は、その多角形を描く多角形オブジェクト</li>
     * </ul>
     */
    GraphicObject mainMarker;

    /**
     * グラフに描画するマーカーのパス
     */
    MarkerPathInfo[] mainPaths;

    /**
     * 補助線をひくパス
     */
    GeneralPath auxPath;

    /**
     * 値マーカーのカウント。ポリマーカーの座標初期化時にchart.Countが設定される。
     */
    public int count;


    /**
     * コンストラクタ
     * @param prop プロパティのインスタンス
     */
    public ValueMarker(ValueMarkerProperties prop) {
        // Stores the properties, restricts the label text style to centre insertion, and registers
        // this marker with its properties; nothing chart-related is set until initialize runs.
        this.prop = prop;

        // ラベルテキストスタイルは中央インサートのみ
        this.prop.labelTextStyle.setCenterOnly();

        // プロパティにこの値マーカー(テキストを含む)を設定する
        prop.setGraphicObject(this);
    }

    /**
     * 値マーカーを初期化する。
     *
     * @param chart ChartObjectオブジェクト
     * @param dataSeries データ系列
     */
    public void initialize(ChartObject chart, DataSeries dataSeries) {

        // The chart and its data are cached first, because the empty-data pass below and every
        // later layout and label method read chartData.
        this.chart = chart;
        this.chartData = chart.getChartData();

          //nullデータ抜きのときグラフデータの初期化
        if(this.chart instanceof RectangleChart && chart.SkipEmptyData != 0) {
            // With empty-data skipping on a rectangle chart, every series and item cell is visited
            // once: its decimal value is read and discarded, and its null cut list entry is
            // initialized. For example, 3 series and 5 items give 15 calls of each.
            for(int sNdx = 0; sNdx < this.chartData.getSeriesNum(); sNdx++)
            {
                for(int iNdx = 0; iNdx < this.chartData.getItemNum(); iNdx++)
                {
                    this.chartData.getDecimalValue(sNdx, iNdx);

                    //nullデータ抜きのときカットリストの初期化
                    ((RectangleChart)this.chart).initializeNullCutList(sNdx, iNdx);
                    
                }
            }
        }

        // The secondary marker is rebuilt on every call and linked back to this marker. Rectangle
        // type 2 and disk type 1 call into it during layout, so for those types the properties
        // must supply secondaryValueMarkerProp.
        if (prop.secondaryValueMarkerProp != null) {
            secondaryValueMarker = new SecondaryValueMarker(prop.secondaryValueMarkerProp);
            secondaryValueMarker.primaryValueMarker = this;
        } else {
            secondaryValueMarker = null;
        }


        // The formatter comes from the current format option; updateLabel later either
        // reconfigures it or replaces it when that option changes.
        labelFormatter = TextFormatUtilities.getTextFormatter(prop.valueLabelFormatOption);

        // 値マーカーの装飾属性を初期化
        if (mainMarker != null) {
            // mainMarker is only non-null if initializeMarker has already run, so on a first call
            // only the secondary marker and the three styles are initialized here.
            mainMarker.initialize();
        }
        if (secondaryValueMarker != null) {
            secondaryValueMarker.initialize();
        }
        prop.labelTextStyle.initialize();
        prop.lineStyle.initialize();
        prop.areaStyle.initialize();


        // データ系列がnullの場合はここで終わり
        if (dataSeries == null) {
            // Returning here leaves dataSeries, dataSeriesProp, itemNum and the axis fields as
            // they were (null or zero on a fresh marker); the location and label methods read
            // dataSeriesProp, so they need a series to have been given.
            return;
        }


        this.dataSeries = dataSeries;
        dataSeriesProp = (DataSeriesProperties) dataSeries.getGraphicProperties();

        // The series index is copied into the properties, because the formula and line style code
        // later index chart data with prop.seriesIndex.
        prop.seriesIndex = dataSeriesProp.seriesIndex;
        valueAxisIndex = dataSeriesProp.valueAxisIndex;
        markerType = prop.valueMarkerType;

        // 属性が設定されているデータ系列のアイテム数を取得
        if (chart instanceof RectChart) {
            // The item count comes from the item axis paired with the series' value axis, not from
            // the chart data's total item count.
            RectChart rectChart = (RectChart) chart;
            int itemAxisIndex = rectChart.getItemAxisIndex(dataSeriesProp.valueAxisIndex);
            itemNum = rectChart.getItemNum(itemAxisIndex);

            // 値マーカーと関連付けられている値軸プロパティを取得
            valueAxisProp = (RectValueAxisProperties)
                    rectChart.getChartAxes().valueAxes[valueAxisIndex].getProperties();
            // 値マーカーの属性処理を行うデータ系列の軸目盛線を取得
            graduation = valueAxisProp.getAxisGraduation();

            // Area and poly markers (types 1 and 2) limit the area style to a colour, while the
            // pole marker (type 0) keeps its full area style; paintFigure reads an image texture
            // from it when style is 4.
            prop.areaStyle.setColorOnly((markerType != 0));
        } else { // if (chart instanceof DiskChart)

            // Disk charts index their item counts by marker type, not by axis: a donut marker
            // (type 0) reads itemNums[0] and a radar marker (type 1) reads itemNums[1].
            itemNum = ((DiskChart) chart).getChartAxes().itemNums[markerType];
        }
    }

    public GraphicProperties getGraphicProperties() {
        return prop;
    }

    public TextFormatter getLabelFormatter() {
        return labelFormatter;
    }

    public void setLabelFormatter(TextFormatter labelFormatter) {
        this.labelFormatter = labelFormatter;
    }

    /**
     * <p>この値マーカーが表すデータ系列を返します。</p>
     *
     * @return データ系列オブジェクト
     */
    public DataSeries getDataSeries() {
        return this.dataSeries;
    }

    /**
     * <p>マーカーが表すデータのアイテム数を取得します。</p>
     *
     * @return アイテム数
     */
    public int getItemNum() {
        return itemNum;
    }

    /**
     * <p>マーカーが表すデータの値軸のインデックスを返します。</p>
     *
     * @return 値軸のインデックス
     */
    public int getValueAxisIndex() {
        return valueAxisIndex;
    }

    /**
     * <p>マーカーの値軸の目盛線を返します。</p>
     *
     * @return 軸目盛線
     */
    public AxisGraduation getAxisGraduation() {
        return graduation;
    }

    /**
     * <p>
     * マーカの座標リストを返します。
     * </p>
     *
     * @return マーカの座標リスト
     */
    public ArrayList getMarkerLocations() {
        // Returns the list itself; the utility classes append one location per item to it, and
        // paintFigure and paintAuxliliaryLines read entries by item index.
        return this.markerLocations;
    }

    /**
     * <p>
     * マーカの種類を返します。
     * </p>
     *
     * @return マーカの種類
     */
    public int getMarkerType() {
        return this.markerType;
    }

    public GraphicObject getMainMarker() {
        return mainMarker;
    }

    /**
     * 描画するマーカーのパスを返す。
     */
    public MarkerPathInfo[] getMainPaths() {
        // Null until initializeMarker runs; single entries may stay null where no path was built,
        // and every reader skips those.
        return mainPaths;
    }

    public GeneralPath getAuxPath() {
        return auxPath;
    }

    public void setAuxPath(GeneralPath auxPath) {
        this.auxPath = auxPath;
    }

    /**
     * <p>マーカラべルの文字情報を返します。</p>
     *
     * @return ラベル文字
     */
    public ArrayList<TextObjectInfo> getLabelTexts() {
        return labelTexts;
    }

    /**
     * <p>
     * 値マーカーをグラフィック化する
     * </p>
     *
     */
    public void initializeMarker() {

        // Chart kinds other than these two get no drawing object and no path array, only the
        // property and label setup below.
        if (chart instanceof RectChart) {
            initializeMarkerForRectChart();
        } else if (chart instanceof DiskChart) {
            initializeMarkerForDiskChart();
        }

        // Runs after the drawing object exists; setLabelText then resizes labelTexts to the
        // chart's item count and fills in their strings.
        prop.initializeMarker();
        setLabelText();
    }

    /**
     * Pole markers get one rectangle path per item; area and poly markers share one polygon path.
     * An existing array of the right length is kept, so earlier paths stay in place until the
     * location pass overwrites them.
     */
    public void initializeMarkerForRectChart() {
        GraphicProperties attr = null;

        switch (markerType) {
            case 0:

                attr = new RectangleProperties(
                        prop.lineStyle, prop.areaStyle, false);
                mainMarker = new RectangleObject((RectangleProperties) attr);
                if (mainPaths == null || mainPaths.length != itemNum) {
                    mainPaths = new MarkerPathInfo[itemNum];
                }
                break;

            case 1:

                attr = new PolygonProperties(prop.lineStyle, prop.areaStyle, false);
                // The polygon properties are parented to this marker's properties, as the area and
                // poly cases both do.
                attr.setParentBean(getProperties());
                mainMarker = new PolygonObject((PolygonProperties) attr);
                if (mainPaths == null || mainPaths.length != 1) {
                    mainPaths = new MarkerPathInfo[1];
                }
                break;

            case 2:

                // A null area style gives the poly marker only an outline, and its secondary
                // marker is set up here as well.
                attr = new PolygonProperties(prop.lineStyle, null, false);
                attr.setParentBean(getProperties());
                mainMarker = new PolygonObject((PolygonProperties) attr);
                secondaryValueMarker.initializeMarker();
                if (mainPaths == null || mainPaths.length != 1) {
                    mainPaths = new MarkerPathInfo[1];
                }
                break;
        }

        mainMarker.initialize();

        // Both styles are parented back to prop after the rectangle or polygon properties above
        // have been built from them.
        prop.lineStyle.setParentBean(prop);
        prop.areaStyle.setParentBean(prop);
    }

    public void initializeMarkerForDiskChart() {

        // Disk charts draw their paths directly, so mainMarker is cleared; paintFigure then takes
        // its branch for markers without a drawing object. A donut (type 0) has one path per item,
        // and a radar (type 1) has one path.
        mainMarker = null;
        if (mainPaths == null || mainPaths.length != itemNum) {
            mainPaths = new MarkerPathInfo[itemNum];
        }

        switch (markerType) {
            case 0:
                if (mainPaths == null || mainPaths.length != itemNum) {
                    mainPaths = new MarkerPathInfo[itemNum];
                }
                break;
            case 1:
                // A radar marker also builds its secondary marker, and its single path replaces
                // the per-item array allocated above.
                secondaryValueMarker.initializeMarker();
                if (mainPaths == null || mainPaths.length != 1) {
                    mainPaths = new MarkerPathInfo[1];
                }
                break;

        }

        if (mainMarker != null) {
            mainMarker.initialize();
        }

        prop.lineStyle.setParentBean(prop);
        prop.areaStyle.setParentBean(prop);
    }

    /**
     * <p>
     * 値マーカーの座標を初期化する。
     * </p>
     *
     */
    public void initializeMarkerLocation() {

        // The list is cleared so that the utility calls below append fresh entries, whose indexes
        // match the item indexes of mainPaths.
        markerLocations.clear();

        // The shared formula result is cleared and the series attribute formula runs once in mode
        // 2, without repeat, before any location is computed; the style loop below then switches
        // to repeat mode and mode 1.
        DataSeriesProperties.AttrFormulaResult r =
                dataSeriesProp.getAttrFormulaResult();
        r.setRepeat(false);
        r.clear();
        dataSeriesProp.executeAttrFormula(2);

        // Only the per-item types, pole and donut, feed each item's value to the formula when
        // picking outline styles.
        boolean useWorkingLineStyle = false;

        if (chart instanceof RectChart) {
            switch (markerType) {
                case 0:
                    RectValueMarkerUtilities.initializePoleMarkerLocation(
                            (RectangleChart) chart, this);
                    useWorkingLineStyle = true;
                    break;
                case 1:
                    RectValueMarkerUtilities.initializeAreaMarkerLocation(
                            (RectangleChart) chart, this);
                    break;
                case 2:
                    RectValueMarkerUtilities.initializePolyMarkerLocation(
                            (RectangleChart) chart, this);
                    // countをchart.Countで初期化しておく
                    this.count = chart.Count;
                    // The secondary marker's shape is set after the poly locations have been
                    // computed.
                    this.secondaryValueMarker.setShape();
                    break;
            }

        } else if (chart instanceof DiskChart) {
            switch (markerType) {
                case 0:
                    DiskValueMarkerUtilities.initializeDonutMarkerLocation(
                            (DiskRadarChart) chart, this);
                    useWorkingLineStyle = true;
                    break;
                case 1:
                    DiskValueMarkerUtilities.initializeRadarMarkerLocation(
                            (DiskRadarChart) chart, this);
                    this.secondaryValueMarker.setShape();
                    break;
            }
        }

        // マーカーの線スタイル設定
        if (mainPaths != null) {
            // Each path gets an outline style. For pole and donut markers, item i's value runs
            // through the formula, and a style it sets applies to path i only, so a formula
            // styling item 2 of 4 changes path 2 while paths 0, 1 and 3 get prop.lineStyle.
            // Single-path types skip the formula and take whatever style the cleared result holds,
            // or prop.lineStyle when it holds none.
            r.setRepeat(true);
            for (int i = 0; i < mainPaths.length; i++) {
                r.clear();
                if (useWorkingLineStyle) {
                    r.setValue(chartData.getDecimalValue(prop.seriesIndex, i));
                    dataSeriesProp.executeAttrFormula(1);
                }
                LineStyle ws = r.getLineStyle();
                LineStyle ls = ws != null ? ws : prop.lineStyle;
                if (mainPaths[i] != null) {
                    mainPaths[i].setLineStyle(ls);
                }
            }
        }
    }

    /**
     * 補助線を引くかどうかを返す
     *
     * @return 補助線を引くならtrue
     */
    private boolean showAuxiliaryLines() {
        // Without an auxiliary path there is nothing to draw, and the method returns before the
        // option lookup.
        if (auxPath == null) {
            return false;
        }

        RectValueMarkerOption o = ((RectChart) chart).getValueMarkerOption(valueAxisIndex);
        boolean r = false;

        if (chart instanceof RectChart) {
            // A lining pattern of 0 turns off lines for every type. Otherwise each type reads its
            // own switch: a pole marker reads showDivisionLine and an area marker reads
            // showDescendingLine. A poly marker draws only when auxiliaryLineType is 2, so type 1
            // yields false.
            if (o.getLiningPattern(markerType) != 0) {
                if (markerType == 0) {
                    r = o.poleMarkerOption.showDivisionLine;
                } else if (markerType == 1) {
                    r = o.areaMarkerOption.showDescendingLine;
                } else if (markerType == 2) {
                    r = o.polyMarkerOption.auxiliaryLineType == 2;
                }
            }
        }
        return r;
    }

    /**
     * <p>ラベルテキスト文字列を設定します。</p>
     *
     */
    public void setLabelText() {
        // Label type 0 means no labels; emptying the list leaves paintText with nothing to draw
        // and setLabelLocation returns at once.
        if (prop.labelType == 0) {
            labelTexts.clear();
            return;
        }

        // Uses the chart data's item count, not the itemNum field, so there is one label per data
        // item.
        int itemNum = chartData.getItemNum();
        int textObjectNum = labelTexts.size();

        // テキストの個数が多ければ削除する
        for (int i = textObjectNum - 1; i >= itemNum; --i) {
            labelTexts.remove(i);
        }

        // テキストの個数が少なければ生成する
        for (int i = textObjectNum; i < itemNum; ++i) {
            TextObjectEx textObject = TextObjectEx.createInstance(prop);
            textObject.initialize();
            labelTexts.add(new TextObjectInfo(textObject, prop.labelTextStyle, true));
        }

        for (int i = 0; i < itemNum; ++i) {
            TextObjectInfo tobj = labelTexts.get(i);
            TextObjectEx text = tobj.getText();

            // The series index is read from the parent bean, so prop must be parented to a
            // DataSeriesProperties instance.
            int serieIndex = ((DataSeriesProperties) prop.getParentBean()).seriesIndex;
            String label = null;

            // 処理の実行
            String value = chartData.getValue(serieIndex, i);

            if (chart instanceof DiskChart) {
                //非表示の設定
                if (markerType == 0) {
                    // Donut labels are blanked only for the exact strings "0" and "": a value
                    // "0.0" still goes through the formatter below.
                    if (value.equals("0") || value.equals("")) {
                        label = "";
                    }
                }
            }

            // Label type 1 formats the raw value, 2 uses the series name, 3 uses the item name and
            // 4 formats a percentage. Any other type leaves an empty string.
            if (label == null) {//直前の処理で未設定の場合のみ実行する
                label = "";
                switch (prop.labelType) {
                    case 1:
                        label = labelFormatter.format(value);
                        break;

                    case 2:
                        label = chartData.getSeriesName(serieIndex);
                        break;

                    case 3:
                        label = chartData.getItemName(i);
                        break;

                    case 4:
                        BigDecimal dvalue;
                        // The percentage comes from the value axis percentValues on rectangle
                        // charts and from donutPercentValues otherwise, indexed by series and
                        // item. It is then turned into a string and passed to format4Percent.
                        if (chart instanceof RectangleChart) {
                            dvalue = ((RectangleChart) chart).chartAxes.valueAxes[valueAxisIndex].
                                    percentValues[serieIndex][i];
                        } else {
                            dvalue = ((DiskRadarChart) chart).chartAxes.
                                    donutPercentValues[serieIndex][i];
                        }
                        label = labelFormatter.format4Percent(
                                MathUtilities.convertToString(dvalue, true, false));

                        break;
                }
            }

            // スタイルがnullの場合は通常のテキストスタイルを設定する
            if (tobj.getStyle() == null) {
                tobj.setStyle(prop.labelTextStyle);
            }
            // ここで、文字列とテキストスタイルを設定する
            text.setSimpleText(tobj.getStyle(), label);
        }
    }

    /**
     * <p>テキストの配置位置を設定します。</p>
     *
     */
    public void setLabelLocation() {
        if (prop.labelType == 0) {
            return;
        }

        // スタイルを決定するための式を実行する
        int count = labelTexts.size();
        boolean useWorkingLabelStyle = chart instanceof RectangleChart;

        DataSeriesProperties.AttrFormulaResult r =
                dataSeriesProp.getAttrFormulaResult();
        r.setRepeat(true);
        for (int i = 0; i < count; ++i) {
            r.clear();
            r.setValue(chartData.getDecimalValue(prop.seriesIndex, i));


            // The skip test uses chart-wide flags, not item i's value. So with empty-data
            // skipping, null data present and a poly marker, the formula is skipped for every
            // label, which then takes the cleared result's style and visibility.
            boolean notNullFlg = true;//nullデータ抜きが選択されている時はnullを除外して実行する
            if(chart.SkipEmptyData != 0 && chartData.getNullDataFlg() && useWorkingLabelStyle) {

                if (prop.valueMarkerType == 2) {//ポリゴンマーカのみ
                    notNullFlg = false;
                }
            }
            //nullデータがなければ実行する。
            if(notNullFlg) {
                dataSeriesProp.executeAttrFormula(1);
            }
            // ここでマーカーラベルのテキストスタイルを取得
            SimpleTextStyle wstyle = r.getLabelTextStyle();
            // マーカーラベルスタイルを取得できなかった場合はプロパティのスタイルを使用する
            SimpleTextStyle style = (wstyle != null ? wstyle : prop.labelTextStyle);

            // TextObjectInfo
            TextObjectInfo tobj = labelTexts.get(i);
            TextObjectEx text = tobj.getText();

            // スタイルを設定する
            text.updateSimpleStyle(style);
            text.setGraphicData();

            // スタイルリストにスタイルを設定する
            tobj.setStyle(style);

            // TextObjectInfoの表示フラグを変更する
            tobj.setVisible(r.isLabelVisible());
        }

        // Placement runs once, after every label has its style and graphic data set.
        if (useWorkingLabelStyle) {
            setRectLabelLocation();
        } else {
            setDiskLabelLocation();
        }

    }

    /**
     * <p>矩形グラフ用のテキストの配置位置を設定します。</p>
     *
     */
    private void setRectLabelLocation() {
        if (prop.labelType == 0) {
            return;
        }

        // Dispatch uses prop.valueMarkerType, which initialize copied into markerType, so both
        // name the same type.
        switch (prop.valueMarkerType) {
            case 0:
                RectValueMarkerUtilities.setPoleLabelLocation(
                        (RectangleChart) chart, this);
                break;
            case 1:
                RectValueMarkerUtilities.setAreaLabelLocation(
                        (RectangleChart) chart, this);
                break;
            case 2:
                RectValueMarkerUtilities.setPolyLabelLocation(this);
                break;
        }
    }

    private void setDiskLabelLocation() {
        if (prop.labelType == 0) {
            return;
        }

        switch (prop.valueMarkerType) {
            case 0:
                DiskValueMarkerUtilities.setDonutLabelLocation(
                        (DiskRadarChart) chart, this);
                break;
            case 1:
                DiskValueMarkerUtilities.setRadarLabelLocation(
                        (DiskRadarChart) chart, this);
                break;
        }
    }


    public boolean useDistinctItemColor() {
        return chart.useDistinctItemColor();
    }

    /**
     * There are three drawing modes: per-item colours, the shared drawing object used on rectangle
     * charts, and direct filling and stroking used on disk charts.
     */
    public void paintFigure(FGraphics g) {
        MiscChartOption option = chart.prop.getMiscOption();
        boolean isItemColor = useDistinctItemColor();

        // ポールマーカーの面スタイルが画像の場合はそのテクスチャを取得する
        ImageTexture texture = null;
        // A texture is only taken for a pole marker without item colours whose area style is an
        // image (style 4); its alignment is then set per item below.
        if (!isItemColor && chart instanceof RectChart &&
                markerType == 0) {
            AreaStyle areastyle = ((RectangleProperties) mainMarker.getProperties()).areaStyle;
            if (areastyle.style == 4) {
                texture = (ImageTexture) areastyle.option;
            }
        }

        // mainPaths must have been allocated by initializeMarker before this runs.
        for (int i = 0; i < mainPaths.length; i++) {

            // 無い場合もあるので判定。
            if (mainPaths[i] == null) {
                continue;
            }
            if (isItemColor) {

                // When no secondary marker is possible, each path is filled with the item colour
                // at its index. A pole marker with 5 items uses colours 0 to 4, and a single-path
                // marker uses only colour 0.
                if (!ChartUtilities.isSecondaryMarkerPossible(chart, markerType)) {
                    //色違いの場合はここで塗りつぶす
                    g.setColor(option.getItemColors()[i], FGraphics.FILL);
                    g.fill(mainPaths[i].getPath());
                }

                // レーダーマーカーで「塗りつぶしあり」の場合は面スタイルで塗る
                if (chart instanceof DiskChart && markerType == 1) {
                    if (((DiskChart) chart).getValueMarkerOption().radarMarkerOption.interiorFilling) {

                        if (prop.areaStyle != null && prop.areaStyle.style != 0) {
                            GeneralPath path = mainPaths[i].getPath();
                            if (g.setPaint(prop.areaStyle, path,
                                    toExactBound(path))) {
                                g.fill(path);
                            }
                        }
                    }
                }

                // The outline is stroked only when the path has a style whose style value is
                // non-zero.
                LineStyle lineStyle = mainPaths[i].getLineStyle();
                if (lineStyle != null && lineStyle.style != 0) {
                    g.setStroke(lineStyle);
                    GeneralPath path = mainPaths[i].getPath();
                    g.setPaint(lineStyle,toExactBound(path));
                    g.draw(path);
                }
            } else

            // パスが固定の場合
            if (mainMarker != null) {
                mainMarker.setPath(mainPaths[i].getPath());
                mainMarker.setLineStyle(mainPaths[i].getLineStyle());
                //画像テクスチャが設定されている場合はアラインメントを設定する
                if (texture != null) {
                    //値マーカーの位置に記憶させたアラインメントを使用する
                    texture.fittingAlign = ((PoleLocation) markerLocations.get(i)).imageAlign;
                }
                mainMarker.paint(g);
            } else {
                // 面を表示するかどうか。
                boolean fillArea = false;
                // On disk charts a donut is always filled and a radar only with interior filling;
                // other charts fill nothing in this branch.
                if (chart instanceof DiskChart) {
                    if (markerType == 0) {
                        fillArea = true;
                    } else { //markerType == 1 (レーダー)

                        fillArea = ((DiskChart) chart).getValueMarkerOption().radarMarkerOption.interiorFilling;
                    }
                }

                if (fillArea) {
                    if (prop.areaStyle != null && prop.areaStyle.style != 0) {
                        GeneralPath path = mainPaths[i].getPath();
                        if (g.setPaint(prop.areaStyle, path,
                                toExactBound(path))) {
                            g.fill(path);
                        }
                    }
                }
                LineStyle lineStyle = mainPaths[i].getLineStyle();
                if (lineStyle != null && lineStyle.style != 0) {
                    g.setStroke(lineStyle);
                    GeneralPath path = mainPaths[i].getPath();
                    g.setPaint(lineStyle,toExactBound(path));
                    g.draw(path);
                }
            }

        }
    }

    public void paintAuxliliaryLines(FGraphics g) {
        //補助線
        if (showAuxiliaryLines()) {
            RectValueMarkerOption option =
                    ((RectChart) chart).getValueMarkerOption(valueAxisIndex);

            // Rectangle auxiliary lines use the value axis marker option's line style, with no
            // bounds passed for the paint.
            g.setStroke(option.lineStyle);
            g.setPaint(option.lineStyle, null);
            g.draw(auxPath);
        }
        // Leader lines are drawn only for donut markers with bringOutUse, one per label, starting
        // from the bring-out point in that item's DonutLocation.
        if (chart instanceof DiskChart && markerType == 0) {
            DiskValueMarkerOption option = ((DiskChart) chart).getValueMarkerOption();
            if (option.donutMarkerOption.bringOutUse) {//引き出し線を引く

                for (int i = 0; i < labelTexts.size(); i++) {
                    DonutLocation location = (DonutLocation) markerLocations.get(i);
                    Point2D.Float m = new Point2D.Float(location.bringOutX, location.bringOutY);

                    Rectangle2D.Float tb = labelTexts.get(i).getText().getExactBound();

                    // Labels with an empty bound, or whose centre falls inside their donut path,
                    // get no leader line.
                    if (tb.isEmpty()) {
                        continue;
                    }
                    if (mainPaths[i].getPath().contains(new Point2D.Double(tb.getCenterX(), tb.getCenterY()))) {
                        continue;//ラベルの中点がドーナツ部分にかぶっている場合は引き出し線を描かない
                    }

                    //テキストの両脇の点
                    float fy = (float) tb.getCenterY();
                    Point2D.Float fl = new Point2D.Float(tb.x, fy);
                    Point2D.Float fr = new Point2D.Float(tb.x + tb.width, fy);

                    //左右どちらへ引き出し線を引くかを決定
                    boolean toLeft = m.distance(fl) < m.distance(fr);
                    Point2D.Float basepoint = (toLeft) ? fl : fr;
                    //向きの倍率
                    float mul = (float) ((toLeft) ? -1 : 1);

                    //引き出し線の2点目（水平方向の折れ線）
                    Point2D.Float second = new Point2D.Float(basepoint.x + mul * 4.0f, basepoint.y);
                    //引き出し線の1点目
                    Point2D.Float first = new Point2D.Float(basepoint.x + mul * 16.0f, basepoint.y);

                    // The path runs from the anchor to the point 16 units out from the label, then
                    // horizontally to 4 units from the label's side.
                    GeneralPath path = new GeneralPath();
                    path.moveTo(m.x, m.y);
                    path.lineTo(first.x, first.y);
                    path.lineTo(first.x, first.y);
                    path.lineTo(second.x, second.y);

                    g.setStroke(option.lineStyle);
                    g.setPaint(option.lineStyle, null);
                    g.draw(path);
                }
            }
        }
    }

    public void paintSecondaryValueMarker(FGraphics g) {

        // This is the same condition useSecondaryValueMarker checks.
        if (secondaryValueMarker != null &&
                ChartUtilities.isSecondaryMarkerPossible(chart, markerType)) {
            secondaryValueMarker.paint(g);
        }
    }

    public void paintText(FGraphics g) {
        for (int i = 0; i < labelTexts.size(); ++i) {
            TextObjectInfo tobj = labelTexts.get(i);
            TextObjectEx text = tobj.getText();
            // Labels hidden by the formula in setLabelLocation are skipped.
            if (tobj.isVisible()) {
                text.paint(g);
            }
        }
    }

    public void paintHint(FGraphics g) {
        // Only a selected marker gets the hint: every non-null path is stroked in red, 8 wide with
        // round caps and joins, dashed 40 on and 20 off.
        if (!selected) {
            return;
        }
        g.setColor(Color.RED, FGraphics.STROKE);
        g.setStroke(8.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND,
                0.0f, new float[]{40.0f, 20.f}, 0.0f);

        for (int i = 0; i < mainPaths.length; i++) {
            if (mainPaths[i] != null) {
                g.draw(mainPaths[i].getPath());
            }
        }
    }

    private static Rectangle2D.Float toExactBound(GeneralPath path) {
        // Converts the path's double-precision bounds into the float rectangle that the setPaint
        // calls take.
        Rectangle2D.Float ex = new Rectangle2D.Float();
        ex.setRect(path.getBounds2D());
        return ex;
    }

    /**
     * このグラフィックデータの外接矩形を返す。
     *
     * @return 外接矩形
     */
    public Rectangle2D.Float getExactBound() {
        return null;
    }

    /**
     * このグラフィックオブジェクトの外接矩形を返す。
     *
     * @return 外接矩形
     */
    public Rectangle2D.Float getBound() {
        return null;
    }

    /**
     * 指定された位置が外枠線上にあるか否かを返す。
     *
     * @param x 位置のｘ座標
     * @param y 位置のｙ座標
     * @return 枠線上にあればtrue
     */
    public boolean isOnBoundary(float x, float y) {
        return false;
    }

    /**
     * 指定された位置がこのグラフィックデータに含まれるかどうかを返す。
     * 指定された位置は、論理座標系でのものとする。
     *
     * @param x 指定位置のx座標
     * @param y 指定位置のy座標
     * @return このデータが持つ範囲内にあればtrue、そうでなければfalse
     */
    public boolean contains(float x, float y) {
        // Filled types (rectangle pole and area, disk donut) hit when the point lies inside any
        // path. Line types (rectangle poly, disk radar) hit when the distance2 value is within the
        // squared tolerance, so a tolerance of 3 compares against 9.
        if (chart instanceof RectChart) {
            switch (markerType) {
                case 0:
                case 1:
                    for (int i = 0; i < mainPaths.length; i++) {
                        if (mainPaths[i] != null &&
                                mainPaths[i].getPath().contains(x, y)) {
                            return true;
                        }
                    }
                    break;
                case 2:
                    float tolerance2 = prop.getGraphicInfo().getTolerance();
                    tolerance2 *= tolerance2;
                    for (int i = 0; i < mainPaths.length; i++) {
                        if (mainPaths[i] != null &&
                                Geometry.distance2(x, y, mainPaths[i].getPath()) <= tolerance2) {
                            return true;
                        }
                    }
                    break;
            }
        } else { //if (chart instanceof DiskRadarChart) {
            switch (markerType) {
                case 0:

                    for (int i = 0; i < mainPaths.length; i++) {
                        if (mainPaths[i] != null &&
                                mainPaths[i].getPath().contains(x, y)) {
                            return true;
                        }
                    }

                    break;
                case 1:

                    float tolerance2 = prop.getGraphicInfo().getTolerance();
                    tolerance2 *= tolerance2;
                    for (int i = 0; i < mainPaths.length; i++) {
                        if (mainPaths[i] != null &&
                                Geometry.distance2(x, y, mainPaths[i].getPath()) <= tolerance2) {
                            return true;
                        }
                    }
                    break;
            }
        }

        return false;
    }

    /**
     * グラフィック属性に基づいて図形を生成する。
     */
    public void setShape() {
        // 何もしない
    }

    /**
     * <p>
     * グラフィックデータの並行移動を行う。値マーカーは移動できない。
     * </p>
     *
     * @param dx x座標移動距離
     * @param dy y座標移動距離
     * @return 常にfalse
     */
    public boolean translate(float dx, float dy) {
        // Value markers take their position from the chart data, so moving one is refused.
        return false;
    }

    /**
     * 値マーカーのスタイルが変更された時の処理を行う。
     *
     * @param option MarkerLabelOptionオブジェクト
     */
    public void updateLabel(MarkerLabelOption option) {
        // With no label type the labels are dropped and nothing else is compared.
        if (prop.labelType == 0) {
            labelTexts.clear();
            return;
        }

        boolean updated = false;

        // The size is taken before setLabelText may resize the list; the style loop below uses it.
        int numMarkerLabel = labelTexts.size();

        // A changed format option matters only for label types that format their text. If the
        // option given is an instance of the same class as prop's option, the formatter is
        // reconfigured; otherwise a new one is built from prop's option.
        if (MarkerLabelOption.isFormatUsingLabelType(prop.labelType) &&
                !prop.valueLabelFormatOption.equals(option.valueLabelFormatOption)) {
            // フォーマットオプションの型が同じなら設定をコピーし、異なればフォーマッタを作り直す
            if (option.valueLabelFormatOption.getClass().
                    isInstance(prop.valueLabelFormatOption)) {
                labelFormatter.setOption(prop.valueLabelFormatOption);
            } else {
                labelFormatter = TextFormatUtilities.getTextFormatter(prop.valueLabelFormatOption);
            }

            setLabelText();
            updated = true;
        } else if (prop.labelType != option.labelType) {
            //テキストラベルの設定
            setLabelText();
            updated = true;
        }

        // When the label style differs, each label's stored style is re-applied to its text rather
        // than replaced.
        if (!prop.labelTextStyle.equalsTo(option.labelTextStyle)) {

            // 各ラベルのスタイルをテキストに反映する
            for (int i = 0; i < numMarkerLabel; ++i) {
                TextObjectInfo tobj = labelTexts.get(i);
                tobj.getText().updateSimpleStyle(tobj.getStyle());
            }
            updated = true;

        }

        // テキストラベルの表示位置を設定
        if (prop.labelLocation != option.labelLocation ||
                prop.labelOffset != option.labelOffset) {
            updated = true;
        }

        // Any change found above leads to a single restyle and placement pass.
        if (updated) {
            setLabelLocation();
        }
    }

    /**
     * Tells whether the area style is in use. Rectangle charts (which have a drawing object) use
     * it for pole markers without item colours, for every area marker, and for poly markers that
     * have a possible secondary marker and no item colours. Disk charts use it for donuts without
     * item colours, and for radars only with interior filling.
     */
    public boolean useAreaType() {

        if (getMainMarker() != null) {//RectChartの時はmainMarkerがある。DiskChartはない

            switch (markerType) {
                case 0:
                    return (!useDistinctItemColor());
                case 1:
                    return true;
                case 2:
                    return (useSecondaryValueMarker() &&
                            !useDistinctItemColor());
            }
        } else {

            if (markerType == 0) {
                return (!useDistinctItemColor());
            } else { //markerType == 1 (レーダー)
                return (((DiskChart) chart).getValueMarkerOption().radarMarkerOption.interiorFilling);
            }

        }
        return false;
    }

    public boolean useSecondaryValueMarker() {
        return (secondaryValueMarker != null &&
                ChartUtilities.isSecondaryMarkerPossible(chart, markerType));
    }

    /**
     * Holds one drawn path together with its outline style; initializeMarkerLocation replaces that
     * style with the formula's choice, and paintFigure and paintHint read both.
     */
    public static class MarkerPathInfo {
        private GeneralPath path;
        private LineStyle lineStyle; // 輪郭線のスタイル

        public MarkerPathInfo(GeneralPath path, LineStyle lineStyle) {
            this.path = path;
            this.lineStyle = lineStyle;
        }

        public GeneralPath getPath() {
            return path;
        }

        public void setPath(GeneralPath path) {
            this.path = path;
        }

        public LineStyle getLineStyle() {
            return lineStyle;
        }

        public void setLineStyle(LineStyle lineStyle) {
            this.lineStyle = lineStyle;
        }
    }
}
