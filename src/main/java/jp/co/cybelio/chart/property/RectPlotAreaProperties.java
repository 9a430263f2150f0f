/*
 * Holds the drawing properties of a rectangular chart plot area: a rectangle for the area itself,
 * an attribute-formula holder, and show flags plus line styles for major and auxiliary gridlines
 * on the item side and the value side. Each gridline setting exists in a first and a second set,
 * and an axis index picks between them: 0 picks the first set and any other value picks the
 * second. The constructor builds every nested bean and registers this object as its parent, so a
 * change to the area rectangle's corners comes back through propertyChangedForChild and makes the
 * owning chart recompute its plot data. The inner AttrFormulaResult records the gridline that
 * attribute formulas are currently evaluating, and the formula-facing methods below read or write
 * it, most of them only while its repeat flag is set.
 */
package jp.co.cybelio.chart.property;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.co.cybelio.chart.attribute.AttributeFormulaUtilities;
import jp.co.cybelio.chart.attribute.GraduationType;
import jp.co.cybelio.chart.misc.AttrFormula;
import jp.co.cybelio.chart.object.RectPlotArea;
import jp.co.cybelio.chart.object.RectangleChart;
import jp.co.cybelio.graphics.style.IndexColor;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;
import jp.co.cybelio.object.SVFPropertyBean;
import jp.co.cybelio.object.basic.RectangleProperties;

/**
 * 四角形プロット属性を設定するクラスです。
 */
public class RectPlotAreaProperties
        extends
            ChartPlotAreaProperties {

    /** 属性書式を保持するオブジェクト */
    public AttrFormula attrFormula = null;

    /** 描画領域の矩形属性 */
    public RectangleProperties areaRectProp = null;

    /**
     * X軸グラデーショングリッド線を表示するかどうかを指定します。
     * 
     * @serial
     */
    public boolean showItemGradLine;

    /**
     * X軸補助グラデーショングリッド線を表示するかどうかを指定します。
     * 
     * @serial
     */
    public boolean showItemAuxGradLine;

    /**
     * Y軸グラデーショングリッド線を表示するかどうかを指定します。
     * 
     * @serial
     */
    public boolean showValueGradLine;

    /**
     * Y軸補助グラデーショングリッド線を表示するかどうかを指定します。
     * 
     * @serial
     */
    public boolean showValueAuxGradLine;

    /**
     * 第二グラデーショングリッド線を表示するかどうかを指定します。
     * 
     * @serial
     */
    public boolean showItemGradLine2;

    /**
     * 第二補助グラデーショングリッド線を表示するかどうかを指定します。
     * 
     * @serial
     */
    public boolean showItemAuxGradLine2;

    /**
     * ビュー２のグラデーショングリッド線を表示するかどうかを指定します。
     * 
     * @serial
     */
    public boolean showValueGradLine2;

    /**
     * ビュー２の補助グラデーショングリッド線を表示するかどうかを指定します。
     * 
     * @serial
     */
    public boolean showValueAuxGradLine2;

    /**
     * X軸グラデーショングリッド線の線書式を指定します。
     * 
     * @serial
     */
    public LineStyle itemGradLineStyle;

    /**
     * X軸補助グラデーショングリッド線の線書式を指定します。
     * 
     * @serial
     */
    public LineStyle itemAuxGradLineStyle;

    /**
     * Y軸グラデーショングリッド線の線書式を指定します。
     * 
     * @serial
     */
    public LineStyle valueGradLineStyle;

    /**
     * Y軸補助グラデーショングリッド線の線書式を指定します。
     * 
     * @serial
     */
    public LineStyle valueAuxGradLineStyle;

    /**
     * 第二グラデーショングリッド線の線書式を指定します。
     * 
     * @serial
     */
    public LineStyle itemGradLineStyle2;

    /**
     * 第二補助グラデーショングリッド線の線書式を指定します。
     * 
     * @serial
     */
    public LineStyle itemAuxGradLineStyle2;

    /**
     * ビュー２のグラデーショングリッド線の線書式を指定します。
     * 
     * @serial
     */
    public LineStyle valueGradLineStyle2;

    /**
     * ビュー２の補助グラデーショングリッド線の線書式を指定します。
     * 
     * @serial
     */
    public LineStyle valueAuxGradLineStyle2;

    /**
     * このオブジェクトが対応する矩形プロットエリア
     */
    public transient RectPlotArea rectPlotArea = null;

    /**
     * Per-gridline formula results; transient, so it is not serialized, and it is created on first
     * use by getAttrFormulaResult, which every other method goes through.
     */
    private transient AttrFormulaResult attrFormulaResult = null;

    /**
     * 属性書式計算結果を取得する。
     * 
     * @return 属性書式計算結果
     */
    public AttrFormulaResult getAttrFormulaResult() {
        // Lazy creation means a deserialized or freshly built object gets an empty result with
        // repeat false, index 0 and line type GRADUATION on the first call.
        if (attrFormulaResult == null) {
            attrFormulaResult = new AttrFormulaResult();
        }
        return attrFormulaResult;
    }

    /**
     * X軸グラデーショングリッド線を表示するかどうかを取得します。
     * 
     * @param aInteger
     *            軸インデックス（0: 第1軸、それ以外: 第2軸）
     * 
     * @return X軸グラデーショングリッド線を表示する場合、true
     */
    public boolean isShowItemGradLine(int aInteger) {
        // Any index other than 0 selects the second set, so 1, -1 and 5 all return
        // showItemGradLine2; the getters and setters below follow the same rule.
        return aInteger == 0 ? showItemGradLine : showItemGradLine2;
    }

    /**
     * X軸補助グラデーショングリッド線を表示するかどうかを取得します。
     * 
     * @param aInteger
     *            軸インデックス（0: 第1軸、それ以外: 第2軸）
     * 
     * @return X軸補助グラデーショングリッド線を表示する場合、true
     */
    public boolean isShowItemAuxGradLine(int aInteger) {
        return aInteger == 0 ? showItemAuxGradLine : showItemAuxGradLine2;
    }

    /**
     * Y軸グラデーショングリッド線を表示するかどうかを取得します。
     * 
     * @param aInteger
     *            軸インデックス（0: 第1軸、それ以外: 第2軸）
     * 
     * @return Y軸グラデーショングリッド線を表示する場合、true
     */
    public boolean isShowValueGradLine(int aInteger) {
        return aInteger == 0 ? showValueGradLine : showValueGradLine2;
    }

    /**
     * Y軸補助グラデーショングリッド線を表示するかどうかを取得します。
     * 
     * @param aInteger
     *            軸インデックス（0: 第1軸、それ以外: 第2軸）
     * 
     * @return Y軸補助グラデーショングリッド線を表示する場合、true
     */
    public boolean isShowValueAuxGradLine(int aInteger) {
        return aInteger == 0 ? showValueAuxGradLine : showValueAuxGradLine2;
    }

    /**
     * X軸グラデーショングリッド線を表示するかどうかを指定します。
     * 
     * @param aInteger
     *            軸インデックス（0: 第1軸、それ以外: 第2軸）
     * @param aBoolean
     *            X軸グラデーショングリッド線を表示にする場合は true を指定します。
     */
    public void setShowItemGradLine(int aInteger,
            boolean aBoolean) {
        if (aInteger == 0) {
            showItemGradLine = aBoolean;
        } else {
            showItemGradLine2 = aBoolean;
        }
    }

    /**
     * X軸補助グラデーショングリッド線を表示するかどうかを指定します。
     * 
     * @param aInteger
     *            軸インデックス（0: 第1軸、それ以外: 第2軸）
     * @param aBoolean
     *            X軸補助グラデーショングリッド線を表示にする場合は true を指定します。
     */
    public void setShowItemAuxGradLine(int aInteger,
            boolean aBoolean) {
        if (aInteger == 0) {
            showItemAuxGradLine = aBoolean;
        } else {
            showItemAuxGradLine2 = aBoolean;
        }
    }

    /**
     * Y軸グラデーショングリッド線を表示するかどうかを指定します。
     * 
     * @param aInteger
     *            軸インデックス（0: 第1軸、それ以外: 第2軸）
     * @param aBoolean
     *            Y軸グラデーショングリッド線を表示にする場合は true を指定します。
     */
    public void setShowValueGradLine(int aInteger,
            boolean aBoolean) {
        if (aInteger == 0) {
            showValueGradLine = aBoolean;
        } else {
            showValueGradLine2 = aBoolean;
        }
    }

    /**
     * Y軸補助グラデーショングリッド線を表示するかどうかを指定します。
     * 
     * @param aInteger
     *            軸インデックス（0: 第1軸、それ以外: 第2軸）
     * @param aBoolean
     *            Y軸補助グラデーショングリッド線を表示にする場合は true を指定します。
     */
    public void setShowValueAuxGradLine(int aInteger,
            boolean aBoolean) {
        if (aInteger == 0) {
            showValueAuxGradLine = aBoolean;
        } else {
            showValueAuxGradLine2 = aBoolean;
        }
    }

    /**
     * X軸グラデーショングリッド線の線書式を取得します。
     * 
     * @param aInteger
     *            軸インデックス（0: 第1軸、それ以外: 第2軸）
     * 
     * @return X軸グラデーショングリッド線の線書式
     */
    public LineStyle getItemGradLineStyle(int aInteger) {
        return aInteger == 0 ? itemGradLineStyle : itemGradLineStyle2;
    }

    /**
     * X軸補助グラデーショングリッド線の線書式を取得します。
     * 
     * @param aInteger
     *            軸インデックス（0: 第1軸、それ以外: 第2軸）
     * 
     * @return X軸補助グラデーショングリッド線の線書式
     */
    public LineStyle getItemAuxGradLineStyle(int aInteger) {
        return aInteger == 0 ? itemAuxGradLineStyle : itemAuxGradLineStyle2;
    }

    /**
     * Y軸グラデーショングリッド線の線書式を取得します。
     * 
     * @param aInteger
     *            軸インデックス（0: 第1軸、それ以外: 第2軸）
     * 
     * @return Y軸グラデーショングリッド線の線書式
     */
    public LineStyle getValueGradLineStyle(int aInteger) {
        return aInteger == 0 ? valueGradLineStyle : valueGradLineStyle2;
    }

    /**
     * Y軸補助グラデーショングリッド線の線書式を取得します。
     * 
     * @param aInteger
     *            軸インデックス（0: 第1軸、それ以外: 第2軸）
     * 
     * @return Y軸補助グラデーショングリッド線の線書式
     */
    public LineStyle getValueAuxGradLineStyle(int aInteger) {
        return aInteger == 0 ? valueAuxGradLineStyle : valueAuxGradLineStyle2;
    }

    /**
     * Creates every nested bean up front, so the copy, equalsTo, initializeByProperties and
     * getColorSet methods can use them without null checks.
     */
    public RectPlotAreaProperties() {

        // 属性書式・プロットエリアの大きさ情報の生成
        attrFormula = new AttrFormula();
        attrFormula.setParentBean(this);
        areaRectProp = new RectangleProperties();
        // The plot area's rectangle starts with its border line hidden; only the fill and geometry
        // are used by default.
        areaRectProp.lineStyle.setVisible(false);
        areaRectProp.setParentBean(this);

        showItemGradLine = false;
        showItemAuxGradLine = false;
        showValueGradLine = false;
        showValueAuxGradLine = false;
        itemGradLineStyle = new LineStyle();
        itemAuxGradLineStyle = new LineStyle();
        valueGradLineStyle = new LineStyle();
        valueAuxGradLineStyle = new LineStyle();

        // Second-set gridlines start hidden with fresh styles, the same as the first set above.
        showItemGradLine2 = false;
        showItemAuxGradLine2 = false;
        showValueGradLine2 = false;
        showValueAuxGradLine2 = false;
        itemGradLineStyle2 = new LineStyle();
        itemAuxGradLineStyle2 = new LineStyle();
        valueGradLineStyle2 = new LineStyle();
        valueAuxGradLineStyle2 = new LineStyle();

        // Each style gets this object as its parent, in the same way as attrFormula and
        // areaRectProp above.
        itemGradLineStyle.setParentBean(this);
        itemAuxGradLineStyle.setParentBean(this);
        valueGradLineStyle.setParentBean(this);
        valueAuxGradLineStyle.setParentBean(this);

        itemGradLineStyle2.setParentBean(this);
        itemAuxGradLineStyle2.setParentBean(this);
        valueGradLineStyle2.setParentBean(this);
        valueAuxGradLineStyle2.setParentBean(this);
    }

    @Override
    public boolean copy(GraphicProperties grProp) {
        // Any other property type is refused with false, leaving this object unchanged.
        if (!(grProp instanceof RectPlotAreaProperties))
            return false;
        RectPlotAreaProperties rectProp = (RectPlotAreaProperties) grProp;
        // Contents are copied into the nested objects this instance already owns instead of
        // sharing the source's references, so the parent links set in the constructor stay
        // pointing at this object; rectPlotArea and the formula result are not copied.
        attrFormula.copy(rectProp.attrFormula);
        areaRectProp.copy(rectProp.areaRectProp);
        showItemGradLine = rectProp.showItemGradLine;
        showItemAuxGradLine = rectProp.showItemAuxGradLine;
        showValueGradLine = rectProp.showValueGradLine;
        showValueAuxGradLine = rectProp.showValueAuxGradLine;
        itemGradLineStyle.copy(rectProp.itemGradLineStyle);
        itemAuxGradLineStyle.copy(rectProp.itemAuxGradLineStyle);
        valueGradLineStyle.copy(rectProp.valueGradLineStyle);
        valueAuxGradLineStyle.copy(rectProp.valueAuxGradLineStyle);

        showItemGradLine2 = rectProp.showItemGradLine2;
        showItemAuxGradLine2 = rectProp.showItemAuxGradLine2;
        showValueGradLine2 = rectProp.showValueGradLine2;
        showValueAuxGradLine2 = rectProp.showValueAuxGradLine2;
        itemGradLineStyle2.copy(rectProp.itemGradLineStyle2);
        itemAuxGradLineStyle2.copy(rectProp.itemAuxGradLineStyle2);
        valueGradLineStyle2.copy(rectProp.valueGradLineStyle2);
        valueAuxGradLineStyle2.copy(rectProp.valueAuxGradLineStyle2);
        return true;
    }

    @Override
    public GraphicObject getGraphicObject() {
        // Null until setGraphicObject has linked a RectPlotArea.
        return rectPlotArea;
    }

    @Override
    public boolean setGraphicObject(GraphicObject graphicObject) {
        // Objects that are not a RectPlotArea leave the current link unchanged.
        if (!(graphicObject instanceof RectPlotArea)) {
            return false;
        }
        rectPlotArea = (RectPlotArea) graphicObject;
        return false;
    }

    /**
     * Gradient 使用要否を取得します。
     * 
     * @return プロットエリアの塗りつぶしにグラデーションを使用する場合、true
     */
    public boolean isGradientUsed() {
        // Whether the fill uses a gradient depends only on the area rectangle's fill style; the
        // gridline styles play no part.
        return areaRectProp.areaStyle.isGradient();
    }

    @Override
    public void magnify(float h, float v, float rate) {
        // Only the area rectangle is scaled; gridline styles hold no coordinates, so nothing else
        // needs adjusting.
        areaRectProp.magnify(h, v, rate);
    }

    @Override
    public void translate(float h, float v) {
        // Moves only the area rectangle, for the same reason as magnify.
        areaRectProp.translate(h, v);
    }

    /**
     * Compares the formula holder, the area rectangle, all eight flags and all eight styles; the
     * linked plot area and the formula result take no part in the comparison.
     */
    public boolean equalsTo(Object o) {
        if (o instanceof RectPlotAreaProperties == false || o == null)
            return false;
        RectPlotAreaProperties uProp = (RectPlotAreaProperties) o;

        return attrFormula.equalsTo(uProp.attrFormula)
                && areaRectProp.equalsTo(uProp.areaRectProp)
                && showItemGradLine == uProp.showItemGradLine
                && showItemAuxGradLine == uProp.showItemAuxGradLine
                && showValueGradLine == uProp.showValueGradLine
                && showValueAuxGradLine == uProp.showValueAuxGradLine
                && itemGradLineStyle.equalsTo(uProp.itemGradLineStyle)
                && itemAuxGradLineStyle.equalsTo(uProp.itemAuxGradLineStyle)
                && valueGradLineStyle.equalsTo(uProp.valueGradLineStyle)
                && valueAuxGradLineStyle.equalsTo(uProp.valueAuxGradLineStyle)
                && showItemGradLine2 == uProp.showItemGradLine2
                && showItemAuxGradLine2 == uProp.showItemAuxGradLine2
                && showValueGradLine2 == uProp.showValueGradLine2
                && showValueAuxGradLine2 == uProp.showValueAuxGradLine2
                && itemGradLineStyle2.equalsTo(uProp.itemGradLineStyle2)
                && itemAuxGradLineStyle2.equalsTo(uProp.itemAuxGradLineStyle2)
                && valueGradLineStyle2.equalsTo(uProp.valueGradLineStyle2)
                && valueAuxGradLineStyle2.equalsTo(uProp.valueAuxGradLineStyle2);
    }

    @Override
    public int propertyChangedForChild(SVFPropertyBean child,
            String propertyName) {
        // Recomputes the chart's plot data only when the change comes from the area rectangle, a
        // plot area is linked and the property is a corner coordinate; for example, a Y2 change on
        // the rectangle triggers it, while a line-style change on a gridline does not. The linked
        // area's chart must be a RectangleChart for the cast to succeed.
        if (child == areaRectProp && rectPlotArea != null
                && (propertyName.equals("X1") || propertyName.equals("Y1")
                        || propertyName.equals("X2") || propertyName.equals("Y2"))) {
            ((RectangleChart) rectPlotArea.getChart()).setPlotGraphicData();
        }

        // The result is 0 in every case, whether or not a recompute was triggered.
        return 0;
    }

    /**
     * 各グリッド線の線書式を初期化します。
     */
    @Override
    public void initializeByProperties() {
        // Only the eight gridline styles are reset; the area rectangle and the formula holder keep
        // their settings.
        itemGradLineStyle.initialize();
        itemAuxGradLineStyle.initialize();
        valueGradLineStyle.initialize();
        valueAuxGradLineStyle.initialize();
        itemGradLineStyle2.initialize();
        itemAuxGradLineStyle2.initialize();
        valueGradLineStyle2.initialize();
        valueAuxGradLineStyle2.initialize();
    }

    /**
     * Adds every color the plot area will draw to the given set, creating a HashSet when null is
     * passed, and returns the set that holds the result.
     */
    public Set getColorSet(Set colorSet) {
        if (colorSet == null) {
            colorSet = new HashSet();
        }
        // Each nested getColorSet returns the set to keep using, so the result is reassigned at
        // every step rather than relying on in-place updates.
        colorSet = areaRectProp.getColorSet(colorSet);
        for (int cnt = 0; cnt < 2; cnt++) {
            // Item gridlines of the second set count only when the linked plot area uses a second
            // item axis, and for cnt 1 this call needs a linked plot area; for example, with
            // useSecondItemAxis false and showItemGradLine2 true, the second item colors are
            // skipped.
            if ((cnt == 0 || rectPlotArea.useSecondItemAxis())
                    && isShowItemGradLine(cnt)) {
                colorSet = getItemGradLineStyle(cnt).getColorSet(colorSet);
                // Auxiliary colors are gathered only inside the major-line branch, so an auxiliary
                // line shown without its major line adds nothing.
                if (isShowItemAuxGradLine(cnt)) {
                    colorSet = getItemAuxGradLineStyle(cnt).getColorSet(
                            colorSet);
                }
            }
            // The value side does not consult the second item axis, so showValueGradLine2 alone is
            // enough to include the second value style's colors.
            if (isShowValueGradLine(cnt)) {
                colorSet = getValueGradLineStyle(cnt).getColorSet(colorSet);
                if (isShowValueAuxGradLine(cnt)) {
                    colorSet = getValueAuxGradLineStyle(cnt).getColorSet(
                            colorSet);
                }
            }
        }
        return colorSet;
    }

    /**
     * 属性書式によるグリット線の書式取得。 解析結果によって、対応するグリット線の書式のコピー頂きます。
     * 
     * @return X軸グリット線の書式
     */
    public LineStyle getAttributeItemGridlineStyle() {
        // Returns the style the current gridline should be drawn with; a style already stored in
        // the result for this gridline wins over everything else.
        AttrFormulaResult attrFormulaResult = getAttrFormulaResult();
        LineStyle attributeItemGridlineStyle = attrFormulaResult.getItemLineStyle();
        if (attributeItemGridlineStyle == null) {
            // The result's 0-based index and line type choose the default style; for example,
            // index 1 with type GRADUATION selects itemGradLineStyle2, and any other line type
            // selects the auxiliary style for that index.
            int axisIndex = attrFormulaResult.getIndex();
            LineStyle lineStyle =
                    attrFormulaResult.getLineType() == GraduationType.GRADUATION ? getItemGradLineStyle(axisIndex)
                            : getItemAuxGradLineStyle(axisIndex);
            // When hasAttrFormulaManager returns true, a private copy is made and kept in the
            // result, so formula setters restyle only this gridline and later calls reuse the same
            // copy until clear().
            if (hasAttrFormulaManager()) {
                attributeItemGridlineStyle = new LineStyle();
                attributeItemGridlineStyle.copyEx(lineStyle);
                attrFormulaResult.setItemLineStyle(attributeItemGridlineStyle);
            } else {
                // Without that, the shared default style is returned itself, so width or color
                // setters change it for every gridline that uses it.
                attributeItemGridlineStyle = lineStyle;
            }
        }

        return attributeItemGridlineStyle;
    }

    /**
     * 属性書式によるグリット線の書式取得。 解析結果によって、対応するグリット線の書式のコピー頂きます。
     * 
     * @return Y軸グリット線の書式
     */
    public LineStyle getAttributeValueGridlineStyle() {
        // Mirrors getAttributeItemGridlineStyle for value gridlines, caching the copy in the
        // result's value-line slot.
        AttrFormulaResult attrFormulaResult = getAttrFormulaResult();
        LineStyle attributeValueGridlineStyle = attrFormulaResult.getValueLineStyle();

        if (attributeValueGridlineStyle == null) {
            // For example, index 0 with a non-GRADUATION type selects valueAuxGradLineStyle as the
            // source.
            int axisIndex = attrFormulaResult.getIndex();
            LineStyle lineStyle =
                    attrFormulaResult.getLineType() == GraduationType.GRADUATION ? getValueGradLineStyle(axisIndex)
                            : getValueAuxGradLineStyle(axisIndex);
            if (hasAttrFormulaManager()) {
                attributeValueGridlineStyle = new LineStyle();
                attributeValueGridlineStyle.copyEx(lineStyle);
                attrFormulaResult.setValueLineStyle(attributeValueGridlineStyle);
            } else {
                attributeValueGridlineStyle = lineStyle;
            }
        }

        return attributeValueGridlineStyle;
    }

    /**
     * Y軸グリット線の値を追加します。繰り返し中は追加しません。
     * 
     * @param iLineType
     *            グリット線の種類
     * @param iGridlineIndex
     *            軸インデックス（1 始まり）
     * @param dValue
     *            グリット線の値
     */
    public void addValueGridline(int iLineType, int iGridlineIndex,
            double dValue) {
        AttrFormulaResult afr = getAttrFormulaResult();
        // Unlike the setters below, values are collected only while not repeating, so the result's
        // lists are filled before the per-gridline pass starts.
        if (afr.isRepeat())
            return;

        // The integer type is mapped through GraduationType.get; GRADUATION goes to the major list
        // and every other type to the auxiliary list.
        GraduationType attributeLineType = GraduationType.get(iLineType);
        // The 1-based axis index is turned into a list slot: 1 selects slot 0 and 2 selects slot
        // 1; the list getters return null for any other slot.
        List attributeValueList =
                (attributeLineType == GraduationType.GRADUATION ? afr.getValueLineList(iGridlineIndex - 1)
                        : afr.getValueAuxLineList(iGridlineIndex - 1));
        // BigDecimal.valueOf uses the double's shortest decimal form, so 0.1 is stored as 0.1
        // rather than its exact binary expansion.
        attributeValueList.add(BigDecimal.valueOf(dValue));
    }

    /**
     * グリット線の種類取得
     * 
     * @return グリット線の種類のインデックス。繰り返し中でない場合は -1
     */
    public int getGridlineType() {
        AttrFormulaResult afr = getAttrFormulaResult();
        // -1 tells formula callers that no gridline is being repeated.
        if (!afr.isRepeat())
            return -1;

        // The line type's own index is returned, which is the form addValueGridline accepts back
        // through GraduationType.get.
        return afr.getLineType().getIndex();
    }

    /**
     * グリット線の軸インデックス取得
     * 
     * @return 1 始まりの軸インデックス。繰り返し中でない場合は -1
     */
    public int getGridlineIndex() {
        AttrFormulaResult afr = getAttrFormulaResult();
        if (!afr.isRepeat())
            return -1;

        // The stored index is 0-based, and the result is given 1-based: index 0 reports 1,
        // matching the numbering addValueGridline expects.
        return afr.getIndex() + 1;
    }

    /**
     * X軸項目ラベル値取得
     * 
     * @return 項目名称。繰り返し中でない場合は null
     */
    public String getItemGridlineValue() {
        AttrFormulaResult afr = getAttrFormulaResult();
        if (!afr.isRepeat())
            return null;

        // Null both when not repeating and when no item name has been set for the current
        // gridline.
        return afr.getItemName();
    }

    /**
     * Y軸グリット線度量値取得
     * 
     * @return グリット線の値。繰り返し中でない場合は 0
     */
    public double getValueGridlineValue() {
        AttrFormulaResult afr = getAttrFormulaResult();
        // 0 when not repeating, which cannot be told apart from a gridline whose value really is
        // 0.
        if (!afr.isRepeat())
            return 0;

        // While repeating, the result's value must already be set, because doubleValue is called
        // on it directly.
        return afr.getValue().doubleValue();
    }

    /**
     * X軸グリット線可視フィード設定
     * 
     * @param iVisible
     */
    public void setItemGridlineVisible(int iVisible) {
        AttrFormulaResult afr = getAttrFormulaResult();
        if (!afr.isRepeat())
            return;

        // The integer formula result is turned into a boolean by AttributeFormulaUtilities before
        // it is stored for the current item gridline.
        afr.setItemLineVisible(AttributeFormulaUtilities.getFormulaBooleanValue(iVisible));
    }

    /**
     * Y軸グリット線可視フィード設定
     * 
     * @param iVisible
     */
    public void setValueGridlineVisible(int iVisible) {
        AttrFormulaResult afr = getAttrFormulaResult();
        if (!afr.isRepeat())
            return;

        // Stores visibility for the current value gridline only; clear() resets it to true.
        afr.setValueLineVisible(AttributeFormulaUtilities.getFormulaBooleanValue(iVisible));
    }

    /**
     * X軸グリット線線幅フィード設定
     * 
     * @param iType
     */
    public void setItemGridlineStrokeWidth(int iType) {
        AttrFormulaResult afr = getAttrFormulaResult();
        if (!afr.isRepeat())
            return;

        // The width lands on whatever style getAttributeItemGridlineStyle returns: the gridline's
        // private copy when a formula manager exists, otherwise the shared default style.
        getAttributeItemGridlineStyle().setWidth(iType);
    }

    /**
     * Y軸グリット線線幅フィード設定
     * 
     * @param iType
     */
    public void setValueGridlineStrokeWidth(int iType) {
        AttrFormulaResult afr = getAttrFormulaResult();
        if (!afr.isRepeat())
            return;

        // Same as the item-side width setter, applied to the value gridline style.
        getAttributeValueGridlineStyle().setWidth(iType);
    }

    /**
     * X軸グリット線フィード設定
     * 
     * @param iColorIndex
     */
    public void setItemGridlineStrokeColor(int iColorIndex) {
        AttrFormulaResult afr = getAttrFormulaResult();
        if (!afr.isRepeat())
            return;

        // The palette index is wrapped in an IndexColor and set as the style's option, on the same
        // style that the width setters use.
        getAttributeItemGridlineStyle().setOption(new IndexColor(iColorIndex));
    }

    /**
     * Y軸グリット線フィード設定
     * 
     * @param iColorIndex
     */
    public void setValueGridlineStrokeColor(int iColorIndex) {
        AttrFormulaResult afr = getAttrFormulaResult();
        if (!afr.isRepeat())
            return;

        // Value-side counterpart of setItemGridlineStrokeColor, with the same choice between a
        // private copy and the shared style.
        getAttributeValueGridlineStyle().setOption(new IndexColor(iColorIndex));
    }

    /**
     * 設定されている属性書式をクリアします。
     */
    public void clearAttrFormula() {
        // Only the formula holder is cleared; the per-gridline results in AttrFormulaResult stay
        // until its own clear() is called.
        attrFormula.clearFormula();
    }

    /**
     * Grid 線に繰返し対象に、属性書式解析結果記録用Bean
     */
    public class AttrFormulaResult {
        /**
         * 繰り返し条件に整合、グリット線を繰り返し生成フラグ
         */
        private boolean repeat = false;

        /**
         * 繰り返し条件を符合した X値軸インデックス
         */
        private int index = 0;

        /**
         * X値軸グリット線の種類 (主グリット線、補助グリット線、主分割グリット線、補助分割グリット線)
         */
        private GraduationType lineType = GraduationType.GRADUATION;

        /**
         * X軸項目名称式、LOOKUP名称、文字列(式内部である場合、"")
         */
        private String itemName = null;

        /**
         * X軸グリット線可視式結果
         */
        private boolean itemLineVisible = true;

        /**
         * X軸グリット線スタイル式結果
         */
        private LineStyle itemLineStyle = null;

        /**
         * Y値軸
         */
        private BigDecimal value = null;

        /**
         * Y軸グリット線可視
         */
        private boolean valueLineVisible = true;

        /**
         * Y軸グリット線スタイル
         */
        private LineStyle valueLineStyle = null;

        /**
         * Y軸グリット線の値集合 (主グリット線、主分割グリット線からのY軸グリット線値集合)
         */
        private List valueLinesList = new ArrayList();

        /**
         * Y軸グリット線の値集合 (補助グリット線、補助分割グリット線からのY軸グリット線値集合)
         */
        private List valueAuxLinesList = new ArrayList();

        /**
         * Getter repeat.
         * 
         * @return Returns the repeat.
         */
        public boolean isRepeat() {
            // True while attribute formulas are being evaluated for one gridline at a time; most
            // formula-facing methods of the outer class check it first.
            return repeat;
        }

        /**
         * Setter repeat.
         * 
         * @param repeat
         *            the repeat to set.
         */
        public void setRepeat(boolean repeat) {
            this.repeat = repeat;
        }

        /**
         * Getter index.
         * 
         * @return Returns the index.
         */
        public int getIndex() {
            // 0-based axis index of the current gridline; the outer class reports it 1-based.
            return index;
        }

        /**
         * Setter index.
         * 
         * @param index
         *            the index to set.
         */
        public void setIndex(int index) {
            this.index = index;
        }

        /**
         * Getter lineType.
         * 
         * @return Returns the lineType.
         */
        public GraduationType getLineType() {
            return lineType;
        }

        /**
         * Setter lineType.
         * 
         * @param lineType
         *            the lineType to set.
         */
        public void setLineType(GraduationType lineType) {
            this.lineType = lineType;
        }

        /**
         * Getter itemName.
         * 
         * @return Returns the itemName.
         */
        public String getItemName() {
            return itemName;
        }

        /**
         * Setter itemName.
         * 
         * @param itemName
         *            the itemName to set.
         */
        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        /**
         * Getter itemLineVisible.
         * 
         * @return Returns the itemLineVisible.
         */
        public boolean isItemLineVisible() {
            return itemLineVisible;
        }

        /**
         * Setter itemLineVisible.
         * 
         * @param itemLineVisible
         *            the itemLineVisible to set.
         */
        public void setItemLineVisible(boolean itemLineVisible) {
            this.itemLineVisible = itemLineVisible;
        }

        /**
         * Getter itemLineStyle.
         * 
         * @return Returns the itemLineStyle.
         */
        public LineStyle getItemLineStyle() {
            // Null until the outer class caches a private copy for the current item gridline.
            return itemLineStyle;
        }

        /**
         * Setter itemLineStyle.
         * 
         * @param itemLineStyle
         *            the itemLineStyle to set.
         */
        public void setItemLineStyle(LineStyle itemLineStyle) {
            this.itemLineStyle = itemLineStyle;
        }

        /**
         * Getter value.
         * 
         * @return Returns the value.
         */
        public BigDecimal getValue() {
            return value;
        }

        /**
         * Setter value.
         * 
         * @param value
         *            the value to set.
         */
        public void setValue(BigDecimal value) {
            this.value = value;
        }

        public boolean isValueLineVisible() {
            return valueLineVisible;
        }

        /**
         * @param valueLineVisible
         *            valueLineVisible
         */
        public void setValueLineVisible(boolean valueLineVisible) {
            this.valueLineVisible = valueLineVisible;
        }

        /**
         * @return Returns the valueLineStyle.
         */
        public LineStyle getValueLineStyle() {
            // Null until the outer class caches a private copy for the current value gridline.
            return valueLineStyle;
        }

        /**
         * Setter valueLineStyle.
         * 
         * @param valueLineStyle
         *            the valueLineStyle to set.
         */
        public void setValueLineStyle(LineStyle valueLineStyle) {
            this.valueLineStyle = valueLineStyle;
        }

        /**
         * 主グリット線、主分割グリット線からのY軸グリット線値集合取得
         * 
         * @param iItemAxisIndex
         * 
         * @return 主グリット線、主分割グリット線からのY軸グリット線値集合を表す List
         */
        public List<BigDecimal> getValueLineList(int iItemAxisIndex) {
            // Only slots 0 and 1 exist, matching the two gridline sets; any other slot returns
            // null instead of a list.
            if (iItemAxisIndex < 0 || iItemAxisIndex >= 2) {
                return null;
            }
            // The outer list grows on demand with empty inner lists; for example, asking for slot
            // 1 on an empty list adds two inner lists and returns the second.
            while (iItemAxisIndex + 1 > valueLinesList.size()) {
                valueLinesList.add(new ArrayList<BigDecimal>());
            }
            // The outer list is raw, but everything it holds was added by the loop above as a list
            // of BigDecimal, so the cast holds.
            return (List<BigDecimal>) valueLinesList.get(iItemAxisIndex);
        }

        /**
         * 補助最小、補助分割最小グリット線中Y軸グリット線値集合取得
         * 
         * @param iItemAxisIndex
         * 
         * @return 補助最小、補助分割最小グリット線中Y軸グリット線値集合を表す List
         */
        public List<BigDecimal> getValueAuxLineList(int iItemAxisIndex) {
            // Same bounds as getValueLineList: slots 0 and 1 only.
            if (iItemAxisIndex < 0 || iItemAxisIndex >= 2) {
                return null;
            }
            // Grows the auxiliary outer list on demand in the same way, so both slots can be asked
            // for in any order.
            while (iItemAxisIndex + 1 > valueAuxLinesList.size()) {
                valueAuxLinesList.add(new ArrayList<BigDecimal>());
            }
            return (List<BigDecimal>) valueAuxLinesList.get(iItemAxisIndex);
        }

        /**
         * 解析結果中データClear。
         */
        public void clear() {
            // Resets the per-gridline results to their starting values; repeat, index and lineType
            // are kept, so the caller sets those separately.
            itemName = null;
            value = null;
            itemLineVisible = true;
            valueLineVisible = true;
            // Dropping the cached styles makes the next style request build fresh copies from the
            // defaults.
            itemLineStyle = null;
            valueLineStyle = null;

            // Clearing through the getters also creates both inner lists if they do not exist yet,
            // so after clear() each list holds two empty inner lists.
            for (int index = 0; index < 2; index++) {
                getValueLineList(index).clear();
                getValueAuxLineList(index).clear();
            }
        }
    }
}
