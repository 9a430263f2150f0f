/*
 * Holds a chart legend's settings (an attribute formula, a background rectangle whose border
 * starts hidden, and a label text style) and passes copy, scaling, comparison, font and colour
 * queries on to those parts. Once setGraphicObject binds a Legend, copy and child property changes
 * push updates to it. A lazily created AttrFormulaResult keeps per-repeat overrides. The setLabel*
 * methods act only while its repeat flag is set. When an attribute formula manager is present,
 * style overrides go to a cached copy of textStyle rather than to textStyle itself.
 */
package jp.co.cybelio.chart.property;

import java.util.BitSet;
import java.util.HashSet;
import java.util.Set;

import jp.co.cybelio.chart.attribute.AttributeFormulaUtilities;
import jp.co.cybelio.chart.misc.AttrFormula;
import jp.co.cybelio.chart.object.Legend;
import jp.co.cybelio.font.FontManager;
import jp.co.cybelio.graphics.GraphicInfo;
import jp.co.cybelio.graphics.style.IndexColor;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;
import jp.co.cybelio.object.SVFPropertyBean;
import jp.co.cybelio.object.basic.RectangleProperties;
import jp.co.cybelio.text.SimpleTextStyle;

public class LegendProperties extends GraphicProperties {

    public AttrFormula attrFormula = null;
    public RectangleProperties areaRectProp;
    public SimpleTextStyle textStyle;
    /**
     * Not serialized; filled by setGraphicObject, and copy and propertyChangedForChild call into
     * it.
     */
    public transient Legend legend;

    public int position = 0;
    
    /**
     * Transient and built on first use, so repeat state and overrides never travel with the
     * serialized bean.
     */
    private transient AttrFormulaResult attrFormulaResult = null;
    
    /**
     * Creates the result once and then returns the same instance, so every setLabel* call on this
     * bean shares one state.
     */
    public AttrFormulaResult getAttrFormulaResult() {
        if (attrFormulaResult == null) {
            attrFormulaResult = new AttrFormulaResult();
        }
        return attrFormulaResult;
    }
    
    /**
     * Each child part gets this bean as its parent bean; propertyChangedForChild is written to
     * handle those children.
     */
    public LegendProperties() {
        attrFormula = new AttrFormula();
        attrFormula.setParentBean(this);

        areaRectProp = new RectangleProperties();
        areaRectProp.lineStyle.setVisible(false);
        textStyle = new SimpleTextStyle();

        areaRectProp.setParentBean(this);
        textStyle.setParentBean(this);
    }

    /**
     * Copies into the existing child objects rather than replacing them, so their parent links
     * stay pointed at this bean. It then refreshes the bound legend's label style, if there is
     * one.
     */
    public boolean copy(GraphicProperties sourceP) {
        if (!(sourceP instanceof LegendProperties))
            return false;
        LegendProperties dsProp = (LegendProperties)sourceP;

        attrFormula.copy(dsProp.attrFormula);
        areaRectProp.copy(dsProp.areaRectProp);
        textStyle.copy(dsProp.textStyle);
        if (legend != null) {
            legend.updateLabelStyle();
        }

        return true;
    }

    public GraphicObject getGraphicObject() {
        return legend;
    }

    /**
     * Anything other than a Legend is rejected with false, and any earlier binding is left in
     * place.
     */
    public boolean setGraphicObject(GraphicObject object) {
        if (object instanceof Legend) {
            legend = (Legend)object;
        } else {
            return false;
        }
        return true;
    }

    public boolean isGradientUsed() {
        return areaRectProp.areaStyle.isGradient();
    }

    /**
     * Checks both the normal font index and the Han font index of the label style. It answers
     * false when no GraphicInfo is reachable.
     */
    public boolean isFontUsed(String fontName) {
        GraphicInfo info = getGraphicInfo();
        if (info == null) {
            return false;
        }
        FontManager fontManager = info.getDocumentFontManager();
        if (fontManager.getFontData(textStyle.fontIndex, false).ofName(fontName))
            return true;
        if (fontManager.getFontData(textStyle.fontIndexHan, true).ofName(fontName))
            return true;
        return false;
    }

    public void magnify(float x, float y, float ratio) {
        areaRectProp.magnify(x, y, ratio);
        textStyle.magnify(x, y, ratio);
    }

    /**
     * Only the area rectangle is moved; the text style has no position to shift, although magnify
     * does scale it.
     */
    public void translate(float x, float y) {
        areaRectProp.translate(x, y);
    }

    /**
     * Equality covers only the formula, the rectangle and the text style; the bound legend and the
     * attribute result play no part.
     */
    public boolean equalsTo(Object dst) {
        if (!(dst instanceof LegendProperties) || dst == null) {
            return false;
        }
        LegendProperties dstProp = (LegendProperties)dst;
        if (!attrFormula.equalsTo(dstProp.attrFormula)) {
            return false;
        }
        if (!areaRectProp.equalsTo(dstProp.areaRectProp)) {
            return false;
        }
        if (!textStyle.equalsTo(dstProp.textStyle)) {
            return false;
        }

        return true;
    }


    /**
     * A rectangle change moves the legend, and a text style change rebuilds its label style and
     * graphic data. A legend must already be bound, because legend is dereferenced without a
     * check. The return value is always 0.
     */
    public int propertyChangedForChild(SVFPropertyBean childP, String propName) {
        int result = 0;
        if (childP instanceof RectangleProperties) {
            legend.setLocation();
        }
        if (childP instanceof SimpleTextStyle) {
            legend.updateLabelStyle();
            legend.setGraphicData();
        }
        return result;
    }

    public void initializeByProperties() {
        textStyle.initialize();
    }
    
    public void convertFontIndex(int[] dividedFontIndex,
            boolean isHanFontIndex) {
        textStyle.convertFontIndex(dividedFontIndex, isHanFontIndex);
    }
    
    /**
     * A null set is replaced by a new BitSet, and the text style's indexes are added to whichever
     * set is passed in.
     */
    public BitSet getFontIndexSet(boolean hanOnly, BitSet cellsFontIndexBitSet) {
        if (cellsFontIndexBitSet == null) {
            cellsFontIndexBitSet = new BitSet();
        }
        return textStyle.getFontIndexSet(hanOnly, cellsFontIndexBitSet);
    }
    
    /**
     * Rectangle colours are added first and then text colours, all into one set that is created
     * when null.
     */
    public java.util.Set getColorSet(java.util.Set objSet) {
        if (objSet == null) {
            objSet = new HashSet();
        }
        objSet = areaRectProp.getColorSet(objSet);
        objSet = textStyle.getColorSet(objSet);
        return objSet;
    }

    // With an attribute formula manager, a cached copy of the text style is used so the original stays unchanged
    public SimpleTextStyle getAttributeLabelTextStyle() {
        // The first call with a manager stores a copy in the result, and later calls reuse it
        // until clear() drops it. Without a manager nothing is cached, and textStyle itself is
        // returned, so overrides then change the stored style.
        AttrFormulaResult result = getAttrFormulaResult();
        SimpleTextStyle ts = result.getLabelTextStyle();
        if (ts == null) {
            ts = textStyle;
            if (hasAttrFormulaManager()) {
                ts = new SimpleTextStyle();
                ts.copyEx(textStyle);
                result.setLabelTextStyle(ts);
            }
        }
        return ts;
    }

    /**
     * Returns the series name only during a repeat; otherwise it returns null, even if a name was
     * stored.
     */
    public String getDataseriesValue() {
        AttrFormulaResult result = getAttrFormulaResult();
        if (!result.isRepeat()) {
            return null;
        }
        return result.getDataSeriesName();
    }
    
    /**
     * The integer is turned into a boolean by getFormulaBooleanValue, and the call is ignored
     * outside a repeat.
     */
    public void setLabelVisible(int value) {
        AttrFormulaResult result = getAttrFormulaResult();
        if (!result.isRepeat()) {
            return;
        }
        boolean bool = AttributeFormulaUtilities.getFormulaBooleanValue(value);
        result.setLabelVisible(bool);
    }

    /**
     * The integer is wrapped as an IndexColor and set on the override style, never on textStyle
     * while a manager exists.
     */
    public void setLabelColor(int value) {
        if (!getAttrFormulaResult().isRepeat()) {
            return;
        }
        SimpleTextStyle ts = getAttributeLabelTextStyle();
        ts.setColor(new IndexColor(value));
    }
    
    public void setLabelBold(int value) {
        if (!getAttrFormulaResult().isRepeat()) {
            return;
        }
        
        SimpleTextStyle ts = getAttributeLabelTextStyle();
        boolean bool = AttributeFormulaUtilities.getFormulaBooleanValue(value);
        ts.setBold(bool);
    }

    public void setLabelItalic(int value) {
        if (!getAttrFormulaResult().isRepeat()) {
            return;
        }
        
        SimpleTextStyle ts = getAttributeLabelTextStyle();
        boolean bool = AttributeFormulaUtilities.getFormulaBooleanValue(value);
        ts.setItalic(bool);
    }
    
    /**
     * The double size is narrowed to float before it is set.
     */
    public void setLabelSize(double value) {
        if (!getAttrFormulaResult().isRepeat()) {
            return;
        }
        getAttributeLabelTextStyle().setFontSize((float) value);
    }
    
    public void clearAttrFormula() {
        attrFormula.clearFormula();
    }

    /**
     * Inner (non-static) class, so each instance belongs to one LegendProperties.
     */
    public class AttrFormulaResult {
        
        private boolean repeat = false;
        private String dataSeriesName = null;
        private boolean labelVisible = true;
        private SimpleTextStyle labelTextStyle = null;
        
        public boolean isRepeat() {
            return repeat;
        }
        
        public void setRepeat(boolean repeat) {
            this.repeat = repeat;
        }
        
        public String getDataSeriesName() {
            return dataSeriesName;
        }

        public void setDataSeriesName(String dataSeriesName) {
            this.dataSeriesName = dataSeriesName;
        }
        
        public boolean isLabelVisible() {
            return labelVisible;
        }
        
        public void setLabelVisible(boolean labelVisible) {
            this.labelVisible = labelVisible;
        }

        public SimpleTextStyle getLabelTextStyle() {
            return labelTextStyle;
        }

        public void setLabelTextStyle(SimpleTextStyle labelTextStyle) {
            this.labelTextStyle = labelTextStyle;
        }

        /**
         * repeat is left unchanged. Because labelTextStyle becomes null, the next override makes a
         * fresh copy of textStyle, so earlier overrides are discarded.
         */
        public void clear() {
            dataSeriesName = null;
            labelVisible = true;
            labelTextStyle = null;
        }
    }

}
