/*
 * Holds one data series' design settings (value axis, visibility, formula link and value-marker
 * properties) and also serves as the runtime state that attribute formulas write into. The
 * value-marker bean owns the label style, line style and optional secondary marker; this class
 * links it back through setValueMarkerProperties and delegates fonts, colors, scaling and
 * translation to it. Formula setters act only while the lazily created AttrFormulaResult is marked
 * repeat. They then edit per-series copies that the getAttribute* methods make on first use, so
 * with a formula manager the designed styles stay untouched.
 */
package jp.co.cybelio.chart.property;

import java.math.BigDecimal;
import java.util.BitSet;
import java.util.HashSet;
import java.util.Set;

import jp.co.cybelio.chart.attribute.AttributeFormulaUtilities;
import jp.co.cybelio.chart.misc.AttrFormula;
import jp.co.cybelio.chart.object.DataSeries;
import jp.co.cybelio.chart.object.Legend;
import jp.co.cybelio.graphics.GraphicUtil;
import jp.co.cybelio.graphics.style.IndexColor;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;
import jp.co.cybelio.object.SVFPropertyBean;
import jp.co.cybelio.text.SimpleTextStyle;

/**
 * データ系列の属性を定義します。
 */
public class DataSeriesProperties extends GraphicProperties {
    /**
     * Both constructors create this with this bean as its parent; copy and equalsTo include it,
     * and clearAttrFormula empties it.
     */
    public AttrFormula attrFormula = null;
    public ValueMarkerProperties valueMarkerProp;//値マーカーの属性
    public int valueAxisIndex = 0;//値軸インデックス
    public boolean visible = true;//表示か否か
    /**
     * Copied and compared together with the formula; nothing else in this class reads it.
     */
    public boolean jointAttrFormula = true;

    /** データ系列の順番 */
    public transient int seriesIndex;
    /** データ系列 */
    public transient DataSeries dataSeries = null;

    /**
     * Per-series scratch state for attribute formulas: the repeat flag gates every formula setter,
     * and the style fields cache the copies built by the getAttribute* methods. As an inner class,
     * each instance belongs to one DataSeriesProperties.
     */
    public class AttrFormulaResult {

        /** 繰り返しスコープに含まれているか */
        private boolean repeat = false;

        /** 数値 */
        private BigDecimal value = null;
        /** 線 */
        private LineStyle lineStyle = null;
        /** 第二値マーカー属性 */
        private SecondaryValueMarkerProperties secondaryValueMarkerProperties = null;
        /** ラベル表示するのか */
        private boolean labelVisible = true;
        /** テキストスタイル */
        private SimpleTextStyle labelTextStyle = null;

        /**
         * @return 繰り返しスコープに含まれているか
         */
        public boolean isRepeat() {
            return repeat;
        }

        /**
         * @param repeat 繰り返しスコープに含まれているか
         */
        public void setRepeat(boolean repeat) {
            this.repeat = repeat;
        }

        /**
         * @return 数値
         */
        public BigDecimal getValue() {
            return value;
        }

        /**
         * @param value 数値
         */
        public void setValue(BigDecimal value) {
            this.value = value;
        }

        /**
         * @return 線
         */
        public LineStyle getLineStyle() {
            return lineStyle;
        }

        /**
         * @param lineStyle 線
         */
        public void setLineStyle(LineStyle lineStyle) {
            this.lineStyle = lineStyle;
        }

        /**
         * @return 第二値マーカー属性
         */
        public SecondaryValueMarkerProperties getSecondaryValueMarkerProperties() {
            return secondaryValueMarkerProperties;
        }

        /**
         * @param secondaryValueMarkerProperties 第二値マーカー属性
         */
        public void setSecondaryValueMarkerProperties(
                SecondaryValueMarkerProperties secondaryValueMarkerProperties) {
            this.secondaryValueMarkerProperties = secondaryValueMarkerProperties;
        }

        /**
         * @return ラベル表示するのか
         */
        public boolean isLabelVisible() {
            return labelVisible;
        }

        /**
         * @param labelVisible ラベル表示するのか
         */
        public void setLabelVisible(boolean labelVisible) {
            this.labelVisible = labelVisible;
        }

        /**
         * @return テキストスタイル
         */
        public SimpleTextStyle getLabelTextStyle() {
            return labelTextStyle;
        }

        /**
         * @param textStyle テキストスタイル
         */
        public void setLabelTextStyle(SimpleTextStyle textStyle) {
            this.labelTextStyle = textStyle;
        }

        /**
         * データクリア
         */
        public void clear() {
            // Drops the computed value and cached style copies, so the next getAttribute* call
            // copies the designed styles afresh; labelVisible returns to true and the repeat flag
            // is left unchanged.
            value = null;
            lineStyle = null;
            secondaryValueMarkerProperties = null;
            labelVisible = true;
            labelTextStyle = null;
        }

    }

    /**
     * Transient and built lazily, so it is not serialized and a fresh bean starts with no cached
     * formula state.
     */
    private transient AttrFormulaResult attrFormulaResult = null;

    /**
     * 計算結果を取得する
     *
     * @return AttrFormulaResult 計算結果
     */
    public AttrFormulaResult getAttrFormulaResult() {
        // Created on first access; after that, every call returns the same non-null instance.
        if (attrFormulaResult == null) {
            attrFormulaResult = new AttrFormulaResult();
        }

        return attrFormulaResult;
    }

    /**
     * コンストラクタ。
     */
    public DataSeriesProperties() {
        // The parent link ties the formula to this series; the marker bean is wired back through
        // setValueMarkerProperties, not by direct assignment.
        this.attrFormula = new AttrFormula();
        this.attrFormula.setParentBean(this);
        setValueMarkerProperties(new ValueMarkerProperties());
    }

    /**
     * コンストラクタ
     * @param seriesIndex データ系列の順番
     * @param valueAxisIndex 値軸番号
     * @param labelIndex
     * @param previous
     */
    public DataSeriesProperties(int seriesIndex, int valueAxisIndex,
            int labelIndex, int previous) {
        super();

        this.attrFormula = new AttrFormula();
        this.attrFormula.setParentBean(this);
        this.valueAxisIndex = valueAxisIndex;

        // Unlike the no-arg constructor, this one seeds the marker with the series index, label
        // index and previous values; the no-arg constructor leaves seriesIndex at 0.
        setValueMarkerProperties(new ValueMarkerProperties(seriesIndex,
                labelIndex, previous));

        // Assigned after the marker is built; initSeriesColor later reads it to pick the default
        // color.
        this.seriesIndex = seriesIndex;
    }


    /**
     * コピーする
     * @param prop
     * @return 正常に実行できたら True、失敗としたら False
     */
    public boolean copy(GraphicProperties prop){
        // Any other property type is rejected with false, and this bean is left unchanged.
        if (!(prop instanceof DataSeriesProperties))
        	return false;

        DataSeriesProperties properties = (DataSeriesProperties) prop;

        // Fills this bean's own formula and marker instances through their copy methods instead of
        // swapping references. seriesIndex, dataSeries and the formula result are transient
        // runtime state and are not copied.
        this.attrFormula.copy(properties.attrFormula);
        this.jointAttrFormula = properties.jointAttrFormula;

        this.valueAxisIndex = properties.valueAxisIndex;
        this.visible = properties.visible;

        this.valueMarkerProp.copy(properties.valueMarkerProp);

        return true;
    }

    /**
     * 自身が作成したグラフィックオブジェクトを返します。
     */
    public GraphicObject getGraphicObject() {
        // Null until setGraphicObject receives a DataSeries.
        return dataSeries;
    }

    /**
     * 値マーカーの区分を返す
     */
    public int getValueMarkerType() {
        return this.valueMarkerProp.valueMarkerType;
    }

    /**
     * 第二値マーカー区分を取得
     * @return 第二値マーカー区分
     */
    public int getSecondaryValueMarkerType(){
        SecondaryValueMarkerProperties properties = this.valueMarkerProp.secondaryValueMarkerProp;
        // Gives -1 when the marker has no secondary marker, otherwise that marker's type.
        return (properties == null) ? -1 : properties.type;
    }


    /**
     * データ系列カラーを初期化
     *
     */
    public void initSeriesColor(){
        // Takes the configured default color for this seriesIndex, resolves it to an IndexColor
        // against the graphic info, and applies it as the marker's interior color.
        IndexColor color = GraphicUtil.searchIndexColor(
                getSVFConfigInfo().getChartInfo().getDefaultSeriesColor(this.seriesIndex), getGraphicInfo());

        this.valueMarkerProp.setInteriorColor(color);
    }

    /**
     * 自身が作成したグラフィックオブジェクトをセットします。
     * @param o セットしたいオブジェクト
     * @return 常に false
     */
    public boolean setGraphicObject(GraphicObject o) {

        // Objects of any other type leave dataSeries unchanged.
        if (!(o instanceof DataSeries))
        	return false;

        this.dataSeries = (DataSeries) o;

        return false;
    }

    /**
     * 指定したオブジェクトの座標を倍率変換を行います。
     * @param mag 倍率
     * @param sp1 前ユニット
     */
    public void magnify(float mag, float sp1, float sp2) {
        // Scaling is passed entirely to the value-marker bean; this class keeps no coordinates of
        // its own.
        this.valueMarkerProp.magnify(mag, sp1, sp2);
    }

    /**
     * 指定したオブジェクトの座標を平行移動します。
     * @param dx ｘ方向への移動量
     * @param dy y方向への移動量
     */
    public void translate(float dx, float dy) {
        // Translation, like scaling, acts only on the value-marker bean.
        this.valueMarkerProp.translate(dx, dy);
    }

    /**
     * 値の等値比較
     * @param obj
     * @return True：等値, False 等値でない
     */
    public boolean equalsTo(Object obj){
        if(!(obj instanceof DataSeriesProperties) || obj == null){
            return false;
        }

        DataSeriesProperties other = (DataSeriesProperties)obj;

        // Visibility is compared first as an early exit. seriesIndex, dataSeries and formula
        // results are not part of the comparison.
        if (visible != other.visible) {
            return false;
        }

        return (attrFormula.equalsTo(other.attrFormula)
            && (jointAttrFormula == other.jointAttrFormula)
            && (valueAxisIndex == other.valueAxisIndex)
            && valueMarkerProp.equalsTo(other.valueMarkerProp));
    }

    public int propertyChangedForChild(SVFPropertyBean child, String property){

        // Only value-marker changes refresh the legend: its entries are rebuilt, then its location
        // is recomputed. dataSeries must already be attached, because its chart supplies the
        // legend. The method returns 0 on every path.
        if(!(child instanceof ValueMarkerProperties)){
            return 0;
        }

        Legend legend = this.dataSeries.chart.getLegend();
        if(legend != null){
            legend.setLegend();

            legend.setLocation();
        }
        return 0;
    }

    public void setParentObject(SVFPropertyBean parentObject){
        this.parent = parentObject;
    }

    public void setValueMarkerProperties(ValueMarkerProperties valueMarkerProperties){
        // Stores the marker and points its parent back at this bean; a null argument is stored as
        // is, with no link.
        this.valueMarkerProp = valueMarkerProperties;
        if(this.valueMarkerProp != null){
            this.valueMarkerProp.setParentBean(this);
        }
    }

    public void convertFontIndex(int mapping[], boolean usePage){

        // Font remapping goes entirely through the value-marker bean.
        this.valueMarkerProp.convertFontIndex(mapping, usePage);

    }

    public BitSet getFontIndexSet(boolean usePage ,BitSet set){
        // Null is accepted and starts a fresh BitSet. A hidden series adds no font indices, and
        // the result is whatever set the marker hands back.
        if(set == null){
            set = new BitSet();
        }

        if (visible)
        	set = this.valueMarkerProp.getFontIndexSet(usePage, set);

        return set;
    }

    public Set getColorSet(Set set){
        // Works like getFontIndexSet but with a HashSet; an invisible series contributes no
        // colors.
        if(set == null){
            set = new HashSet();
        }

        if (visible)
        	set = this.valueMarkerProp.getColorSet(set);

        return set;
    }

    /**
     * ラベルのテキストスタイルを取得
     * <P>
     * 属性定義式を有効にするのため
     * </P>
     * @return テキストスタイル
     */
    public SimpleTextStyle getAttributeLabelTextStyle() {
        
        // Resolution order: a cached copy in the formula result comes first. Otherwise, if a
        // formula manager exists, the designed label style is copied once and cached, so formula
        // edits land on the copy. Without a manager, the designed style itself is returned, and
        // edits through it change the design. For example, two setLabelBold calls in a repeat
        // scope edit the same cached copy; after clear(), the next call copies again.
        AttrFormulaResult resultContext = this.getAttrFormulaResult();
        
        SimpleTextStyle textStyle = resultContext.getLabelTextStyle();
        if (textStyle == null) {
            SimpleTextStyle labelProperties = valueMarkerProp.labelTextStyle;
            if (this.hasAttrFormulaManager()) {
                textStyle = new SimpleTextStyle();
                textStyle.copyEx(labelProperties);
                
                resultContext.setLabelTextStyle(textStyle);
            } else {
                textStyle = labelProperties;
            }
        }

        return textStyle;
    }

    /**
     * 線スタイル
     * @return 線スタイル
     */
    public LineStyle getAttributeLineStyle() {
        // Applies the same copy-on-first-use rule as the label style, here to the marker's line
        // style.
        AttrFormulaResult resultContext = this.getAttrFormulaResult();
        
        LineStyle lineStyle = resultContext.getLineStyle();
        if (lineStyle == null) {
            LineStyle itemLineStyle = valueMarkerProp.lineStyle;
            if (this.hasAttrFormulaManager()) {
                lineStyle = new LineStyle();
                lineStyle.copyEx(itemLineStyle);
                
                resultContext.setLineStyle(lineStyle);
            } else {
                lineStyle = itemLineStyle;
            }
        }

        return lineStyle;
    }

    /**
     * 第二値マーカー属性を取得
     * @return 第二値マーカー属性
     */
    public SecondaryValueMarkerProperties getAttributeSecondaryValueMarkerProperties() {
        // Applies the same rule to the secondary marker. The difference: when a manager exists but
        // the marker has no secondary marker, null is returned and nothing is cached, so later
        // calls look again.
        AttrFormulaResult resultContext = this.getAttrFormulaResult();
        
        SecondaryValueMarkerProperties secondaryValueMarkerProperties = resultContext.getSecondaryValueMarkerProperties();
        if (secondaryValueMarkerProperties == null) {
            SecondaryValueMarkerProperties itemSecondaryValueMarkerProperties = valueMarkerProp.secondaryValueMarkerProp;
            if (this.hasAttrFormulaManager()) {
                if (itemSecondaryValueMarkerProperties != null) {
                    secondaryValueMarkerProperties = new SecondaryValueMarkerProperties();
                    secondaryValueMarkerProperties.copyEx(itemSecondaryValueMarkerProperties);

                    resultContext.setSecondaryValueMarkerProperties(secondaryValueMarkerProperties);
                }
            } else {
                secondaryValueMarkerProperties = itemSecondaryValueMarkerProperties;
            }
        }

        return secondaryValueMarkerProperties;
    }

    /**
     * 計算結果を返す
     * @return 計算結果
     */
    public double getRefValue() {

        AttrFormulaResult resultContext = this.getAttrFormulaResult();
        // Outside a repeat scope the reference value is 0. Inside one, the stored BigDecimal is
        // converted to double, so a value must have been set beforehand.
        if(!resultContext.isRepeat()){
            return 0;
        }

        return resultContext.getValue().doubleValue();

    }

    /**
     * ラベルを表示
     *
     */
    public void setLabelVisible(int result) {
        AttrFormulaResult resultContext = this.getAttrFormulaResult();
        // Each formula setter below starts with this repeat check; outside a repeat scope the call
        // does nothing.
        if(!resultContext.isRepeat()){
            return;
        }

        // The formula's int result is turned into a boolean by AttributeFormulaUtilities.
        resultContext.setLabelVisible(AttributeFormulaUtilities.getFormulaBooleanValue(result));
    }

    /**
     * ラベルの色を設定
     * @param color
     */
    public void setLabelColor(int color) {
        AttrFormulaResult resultContext = this.getAttrFormulaResult();
        if(!resultContext.isRepeat()){
            return;
        }

        // Writes into the style from getAttributeLabelTextStyle: the cached copy when a manager
        // exists, otherwise the designed label style.
        SimpleTextStyle textStyle = getAttributeLabelTextStyle();
        textStyle.setColor(new IndexColor(color));

    }

    /**
     * ラベルは太字しているかどうか
     * @param result
     */
    public void setLabelBold(int result) {
        AttrFormulaResult resultContext = this.getAttrFormulaResult();
        if(!resultContext.isRepeat()){
            return;
        }

        SimpleTextStyle textStyle = getAttributeLabelTextStyle();
        // Uses the same int-to-boolean conversion as setLabelVisible.
        textStyle.setBold(AttributeFormulaUtilities.getFormulaBooleanValue(result));

    }

    /**
     * ラベルは斜体しているかどうか
     * @param result
     */
    public void setLabelItalic(int result) {
        AttrFormulaResult resultContext = this.getAttrFormulaResult();
        if(!resultContext.isRepeat()){
            return;
        }

        SimpleTextStyle textStyle = getAttributeLabelTextStyle();
        textStyle.setItalic(AttributeFormulaUtilities.getFormulaBooleanValue(result));

    }

    /**
     * ラベルのサイズ
     * @param size
     */
    public void setLabelSize(double size) {
        AttrFormulaResult resultContext = this.getAttrFormulaResult();
        if(!resultContext.isRepeat()){
            return;
        }

        SimpleTextStyle textStyle = getAttributeLabelTextStyle();
        // The formula's double is narrowed to float for the font size; for example, 10.5 becomes
        // 10.5f.
        textStyle.setFontSize((float)size);

    }

    /**
     * 線の幅を設置
     * @param width
     */
    public void setStrokeWidth(int width) {
        AttrFormulaResult resultContext = this.getAttrFormulaResult();
        if(!resultContext.isRepeat()){
            return;
        }

        // Edits the line style from getAttributeLineStyle, so with a formula manager only this
        // series' cached copy changes.
        LineStyle itemLineStyle = getAttributeLineStyle();
        itemLineStyle.setWidth(width);
    }

    /**
     * 線の色
     * @param color
     */
    public void setStrokeColor(int color) {
        AttrFormulaResult resultContext = this.getAttrFormulaResult();
        if(!resultContext.isRepeat()){
            return;
        }

        LineStyle itemLineStyle = getAttributeLineStyle();
        // The int color is wrapped in an IndexColor and set as the line's option.
        itemLineStyle.setOption(new IndexColor(color));
    }

    /**
     * 第二値マーカーのマーカー種類
     * @param result
     */
    public void setSecondaryMarkerType(int result) {
        AttrFormulaResult resultContext = this.getAttrFormulaResult();
        if(!resultContext.isRepeat()){
            return;
        }

        // The int result goes to initializeType on the secondary marker that
        // getAttributeSecondaryValueMarkerProperties resolves.
        SecondaryValueMarkerProperties properties = getAttributeSecondaryValueMarkerProperties();
        properties.initializeType(result);
    }

    /**
     * 第二値マーカーの線の幅を設置
     * @param width
     */
    public void setSecondaryMarkerStrokeWidth(int width) {
        AttrFormulaResult resultContext = this.getAttrFormulaResult();
        if(!resultContext.isRepeat()){
            return;
        }

        SecondaryValueMarkerProperties properties = getAttributeSecondaryValueMarkerProperties();
        // Width and stroke color go to the secondary marker's line style; the fill color below
        // goes to its area style.
        properties.lineStyle.setWidth(width);
    }

    /**
     * 第二値マーカー線の色
     * @param color
     */
    public void setSecondaryMarkerStrokeColor(int color) {
        AttrFormulaResult resultContext = this.getAttrFormulaResult();
        if(!resultContext.isRepeat()){
            return;
        }

        SecondaryValueMarkerProperties properties = getAttributeSecondaryValueMarkerProperties();
        IndexColor indexColor = new IndexColor(color);
        properties.lineStyle.setOption(indexColor);
    }

    /**
     * 第二値マーカーの塗色
     * @param color
     */
    public void setSecondaryMarkerFillColor(int color) {
        AttrFormulaResult resultContext = this.getAttrFormulaResult();
        if(!resultContext.isRepeat()){
            return;
        }

        SecondaryValueMarkerProperties properties = getAttributeSecondaryValueMarkerProperties();
        IndexColor indexColor = new IndexColor(color);
        properties.areaStyle.setOption(indexColor);
    }

    /**
     * 属性定義式をクリアする
     *
     */
    public void clearAttrFormula() {
        // Empties the formula object in place; the cached AttrFormulaResult is left untouched.
        attrFormula.clearFormula();
    }
}
