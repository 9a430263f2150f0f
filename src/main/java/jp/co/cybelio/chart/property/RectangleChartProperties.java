/*
 * Holds the whole property tree of a rectangular chart: the chart area, plot area, axes, two
 * value-marker options (one per value axis), the list of data-series properties, the legend and a
 * misc option. Most operations fan out to each child in turn. Copying, scaling, moving, comparing,
 * font and colour gathering and formula handling either stop at the first child that decides the
 * answer or thread one collection through every child. The rendered chart, config, resources,
 * graphic info, text renderer and formatter are transient links attached after construction, and
 * copy and equalsTo ignore them. Call setGraphicInfo before relying on default fonts, and call
 * setGraphicObject before getUsedColorSet, which dereferences the chart object.
 */
package jp.co.cybelio.chart.property;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashSet;
import java.util.Set;

import jp.co.cybelio.chart.interfaces.ChartTextRenderable;
import jp.co.cybelio.chart.interfaces.SVFFormatterAction;
import jp.co.cybelio.chart.misc.AttrFormula;
import jp.co.cybelio.chart.misc.MiscChartOption;
import jp.co.cybelio.chart.misc.RectMiscOption;
import jp.co.cybelio.chart.misc.RectValueMarkerOption;
import jp.co.cybelio.chart.object.RectangleChart;
import jp.co.cybelio.font.FontManager;
import jp.co.cybelio.graphics.GraphicInfo;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;
import jp.co.cybelio.object.PropertyItemData;
import jp.co.cybelio.object.SVFPropertyBean;
import jp.co.cybelio.object.basic.RectangleProperties;
import jp.co.cybelio.text.SimpleTextStyle;
import jp.co.cybelio.util.ResourceInfo;
import jp.co.cybelio.util.SVFConfigInfo;

public class RectangleChartProperties extends ChartProperties {

	public RectChartAreaProperties chartAreaProp;		//グラフエリア
	
	public RectPlotAreaProperties plotAreaProp;			//プロットエリア

	public RectAxesProperties chartAxesProp;			//チャートの軸

	/**
	 * Indexed by a data series' valueAxisIndex. Index 0 serves the primary value axis and index 1
	 * the secondary one, as getUsedColorSet shows.
	 */
	public RectValueMarkerOption []valueMarkerOptions;	//値軸に応じたのデータ系列共通のオプション

	public ArrayList<DataSeriesProperties> dataSeriesProps;	//データ系列リスト

	public LegendProperties legendProp;					//凡例
	
	public RectMiscOption miscOption;					//その他

    /**
     * Set only through setGraphicObject. getUsedColorSet calls it without a null check.
     */
    private transient RectangleChart rectChartObject = null;

	private transient SVFConfigInfo configInfo = null;

	private transient ResourceInfo resourceInfo = null;

	private transient GraphicInfo graphicInfo = null;

	private transient ChartTextRenderable chartTextRenderer = null;

	private transient SVFFormatterAction svfFormatter = null;

	public RectangleChartProperties() {

		chartAreaProp = new RectChartAreaProperties();
		plotAreaProp = new RectPlotAreaProperties();
		chartAxesProp = new RectAxesProperties();
		// The array always has exactly two slots. copy and equalsTo index 0 and 1 directly and
		// rely on this length.
		valueMarkerOptions = new RectValueMarkerOption[2];
		for (int i = 0; i < 2; i++) {
			valueMarkerOptions[i] = new RectValueMarkerOption();
		}
		dataSeriesProps = new ArrayList<DataSeriesProperties>();
		legendProp = new LegendProperties();
		miscOption = new RectMiscOption();

		chartAreaProp.setParentBean(this);
		plotAreaProp.setParentBean(this);
		chartAxesProp.setParentBean(this);
		for (int i = 0; i < 2; i++) {
			valueMarkerOptions[i].setParentBean(this);
		}
		int count = dataSeriesProps.size();
		for (int i = 0; i < count; i++) {
			dataSeriesProps.get(i).setParentObject(this);
		}
		legendProp.setParentBean(this);
		miscOption.setParentBean(this);
	}

	/**
	 * Copies into the existing child objects instead of replacing them, so the child instances
	 * stay the same. A source of any other type returns false and changes nothing.
	 */
	public boolean copy(GraphicProperties srcObj) {

		if (!(srcObj instanceof RectangleChartProperties)) {
			return false;
		}
		RectangleChartProperties src = (RectangleChartProperties)srcObj;
		
		this.chartAreaProp.copy(src.chartAreaProp);
		
		this.plotAreaProp.copy(src.plotAreaProp);
		
		this.chartAxesProp.copy(src.chartAxesProp);
		
		for (int i = 0; i < 2; i++) {
			this.valueMarkerOptions[i].copy(src.valueMarkerOptions[i]);
		}

		// The series list is resized to the source size. With 5 here and 3 in the source, indices
		// 0 to 2 are copied in place and 4 and 3 are removed. With 2 here and 4 in the source,
		// indices 0 and 1 are copied, and 2 and 3 are built and appended.
		int n = src.dataSeriesProps.size();
		int m = this.dataSeriesProps.size();
		for (int i = 0; i < n; i++) {
			DataSeriesProperties dataSeries = null;
			DataSeriesProperties dataSrc = src.dataSeriesProps.get(i);
			if (i < m) {
				dataSeries = this.dataSeriesProps.get(i);
			} else {
				// A new series is built with the source's axis index and both marker types, so it
				// is constructed with matching types before copy fills in the rest.
				dataSeries = new DataSeriesProperties(i, dataSrc.valueAxisIndex,
                        dataSrc.getValueMarkerType(),
                        dataSrc.getSecondaryValueMarkerType());
				this.dataSeriesProps.add(dataSeries);
			}
			dataSeries.copy(dataSrc);
		}

		// Removing from the highest index downward keeps lower indices stable while the list is
		// trimmed.
		for (int i = m - 1; i >= n; i--) {
			this.dataSeriesProps.remove(i);
		}
		
		this.legendProp.copy(src.legendProp);
		
		this.miscOption.copy(src.miscOption);
		
		return true;
	}

	@Override
	public GraphicObject getGraphicObject() {
		return rectChartObject;
	}

	@Override
	public boolean setGraphicObject(GraphicObject graphicObject) {

		if (graphicObject instanceof RectangleChart) {
			this.rectChartObject = (RectangleChart)graphicObject;
			return true;
		} else {
			return false;
		}
	}

	@Override
	public SVFConfigInfo getSVFConfigInfo() {
		return this.configInfo;
	}

	@Override
	public void setSVFConfigInfo(SVFConfigInfo configInfo) {
		this.configInfo = configInfo;
	}

	@Override
	public GraphicInfo getGraphicInfo() {
		return this.graphicInfo;
	}

	@Override
	public void setGraphicInfo(GraphicInfo graphicInfo) {

		this.graphicInfo = graphicInfo;
		// Defaults come from the document font manager, so they can only be filled once graphic
		// info is present.
		setDefaultFont();
	}

	/**
	 * Replaces only unset font indices (-1) with the document's locale font, and unset han indices
	 * with its Latin font. Indices already chosen are left alone. The axes apply the same two
	 * indices through their own method.
	 */
	private void setDefaultFont() {

        FontManager fontManager = graphicInfo.getDocumentFontManager();
        int fontIndex = fontManager.getLocaleFontIndex();
		int hanFontIndex = fontManager.getLatinFontIndex();
		this.chartAxesProp.setDefaultFont(fontIndex, hanFontIndex);
        int count = this.dataSeriesProps.size();
		for (int i = 0; i < count; i++) {
            SimpleTextStyle style = this.dataSeriesProps.get(i).
                    valueMarkerProp.labelTextStyle;
            // -1 means no font assigned yet
            if (style.fontIndex == -1) {
                style.fontIndex = fontIndex;
            }
            if (style.fontIndexHan == -1) {
                style.fontIndexHan = hanFontIndex;
            }
		}
		if (this.legendProp.textStyle.fontIndex == -1) {
			this.legendProp.textStyle.fontIndex = fontIndex;
		}
		if (this.legendProp.textStyle.fontIndexHan == -1) {
			this.legendProp.textStyle.fontIndexHan = hanFontIndex;
		}
	}

	@Override
	public ResourceInfo getResourceInfo() {
		return this.resourceInfo;
	}

	@Override
	public void setResourceInfo(ResourceInfo resourceInfo) {
		this.resourceInfo = resourceInfo;
	}

	@Override
	public ChartTextRenderable getChartTextRenderer() {
		return this.chartTextRenderer;
	}

	@Override
	public void setChartTextRenderer(ChartTextRenderable textRenderer) {
		this.chartTextRenderer = textRenderer;
	}

	@Override
	public SVFFormatterAction getSVFFormatterAction() {
		return this.svfFormatter;
	}

	@Override
	public void setSVFFormatterAction(SVFFormatterAction svfFormatter) {
		this.svfFormatter = svfFormatter;
	}

	/**
	 * Returns true at the first part found using a gradient: chart area, plot area, a series
	 * marker, then the legend. For series markers, only those whose valueMarkerType is 0 are
	 * checked for a gradient fill.
	 */
	@Override
	public boolean isGradientUsed() {
		if (this.chartAreaProp.isGradientUsed()) {
			return true;
		}
		if (this.plotAreaProp.isGradientUsed()) {
			return true;
		}
		int n = dataSeriesProps.size();
		for (int i = 0; i < n; i++) {
			ValueMarkerProperties valueMarkerProp = this.dataSeriesProps.get(i).valueMarkerProp;
			if (valueMarkerProp.valueMarkerType == 0 &&
					valueMarkerProp.areaStyle.isGradient()) {
				return true;
			}
		}
		if (this.legendProp != null && legendProp.isGradientUsed()) {
			return true;
		}
		return false;
	}

	/**
	 * Checks the chart area, axes, each series' value marker and then the legend, and returns true
	 * on the first match. An empty series list just skips that step.
	 */
	public boolean isFontUsed(String fontName) {
		if (this.chartAreaProp.isFontUsed(fontName)) {
			return true;
		}
		if (this.chartAxesProp.isFontUsed(fontName)) {
			return true;
		}
		int n = dataSeriesProps.size();
		for (int i = 0; i < n; i++) {
			ValueMarkerProperties valueMarkerProp = this.dataSeriesProps.get(i).valueMarkerProp;
			if (valueMarkerProp.isFontUsed(fontName)) {
				return true;
			}
		}
		if (this.legendProp != null &&
				legendProp.isFontUsed(fontName)) {
			return true;
		}
		return false;
	}

	/**
	 * Both conditions must hold: at least one series on value axis 1, and the axes flag. The flag
	 * alone is not enough.
	 */
	public boolean isSecondItemAxisUsed() {
		return isSecondValueAxisUsed() &&
				this.chartAxesProp.useSecondItemAxis;
	}

	/**
	 * Returns true as soon as any series is bound to value axis 1. An empty list gives false.
	 */
	public boolean isSecondValueAxisUsed() {

		int n = dataSeriesProps.size();
		for (int i = 0; i < n; i++) {
			if (dataSeriesProps.get(i).valueAxisIndex == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Scales the chart area, plot area, axes, every series and the legend. The value-marker
	 * options and the misc option are not scaled.
	 */
	public void magnify(float xRatio, float yRatio, float sizeRatio) {

		this.chartAreaProp.magnify(xRatio, yRatio, sizeRatio);

		this.plotAreaProp.magnify(xRatio, yRatio, sizeRatio);

		this.chartAxesProp.magnify(xRatio, yRatio, sizeRatio);

		int n = dataSeriesProps.size();
		for (int i = 0; i < n; i++) {
			this.dataSeriesProps.get(i).magnify(xRatio, yRatio, sizeRatio);
		}

		this.legendProp.magnify(xRatio, yRatio, sizeRatio);
	}

	public void translate(float dx, float dy) {

		this.chartAreaProp.translate(dx, dy);

		this.plotAreaProp.translate(dx, dy);

		this.chartAxesProp.translate(dx, dy);

		int n = dataSeriesProps.size();
		for (int i = 0; i < n; i++) {
			this.dataSeriesProps.get(i).translate(dx, dy);
		}

		this.legendProp.translate(dx, dy);
	}

	/**
	 * Series are compared pairwise by index, so the same series in a different order compare
	 * unequal. The transient links are not compared.
	 */
	public boolean equalsTo(Object obj) {

		if (obj instanceof RectangleChartProperties && obj != null) {

			RectangleChartProperties rectChartProp = (RectangleChartProperties)obj;

			if (!this.chartAreaProp.equalsTo(rectChartProp.chartAreaProp)) {
				return false;
			}
			if (!this.plotAreaProp.equalsTo(rectChartProp.plotAreaProp)) {
				return false;
			}
			if (!this.chartAxesProp.equalsTo(rectChartProp.chartAxesProp)) {
				return false;
			}
			if (!this.valueMarkerOptions[0].equalsTo(
					rectChartProp.valueMarkerOptions[0])) {
				return false;
			}
			if (!this.valueMarkerOptions[1].equalsTo(
					rectChartProp.valueMarkerOptions[1])) {
				return false;
			}
			if (!this.miscOption.equalsTo(rectChartProp.miscOption)) {
				return false;
			}

			// The legend can be null on either side. Null here against non-null there is unequal,
			// and null on both sides passes. A non-null legend here defers to its own equalsTo
			// even when the other side is null.
			if (this.legendProp == null && rectChartProp.legendProp != null) {
				return false;
			}
			if (this.legendProp != null &&
					!this.legendProp.equalsTo(rectChartProp.legendProp)) {
				return false;
			}

			int n = dataSeriesProps.size();

			if (n != rectChartProp.dataSeriesProps.size()) {
				return false;
			}
			for (int i = 0; i < n; i++) {
				DataSeriesProperties dataSeriesProp = dataSeriesProps.get(i);
				if (!dataSeriesProp.equalsTo(rectChartProp.dataSeriesProps.get(i))) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Always returns 0 and takes no action on child changes.
	 */
	public int propertyChangedForChild(SVFPropertyBean bean, String propertyName) {
        return 0;

	}

	public ChartAreaProperties getChartAreaProperties() {
		return this.chartAreaProp;
	}

	public RectangleProperties getChartAreaRectProperties() {
		return this.chartAreaProp.areaRectProp;
	}

	public ChartPlotAreaProperties getChartPlotAreaProperties() {
		return this.plotAreaProp;
	}

	public ArrayList<DataSeriesProperties> getChartDataSeriesProperties() {
		return this.dataSeriesProps;
	}

	public LegendProperties getChartLegendProperties() {
		return this.legendProp;
	}

	public MiscChartOption getMiscOption() {
		return this.miscOption;
	}

	/**
	 * Passes the same mapping and flag to the axes, each series and the legend (when present).
	 */
	public void convertFontIndex(int[] diffFont, boolean clearUnused) {

		this.chartAxesProp.convertFontIndex(diffFont, clearUnused);

		int n = dataSeriesProps.size();
		for (int i = 0; i < n; i++) {
			this.dataSeriesProps.get(i).convertFontIndex(diffFont, clearUnused);
		}

		if (legendProp != null) {
			this.legendProp.convertFontIndex(diffFont, clearUnused);
		}
	}

	/**
	 * One BitSet is threaded through the axes, every series and then the legend, each adding its
	 * indices. Legend fonts are counted only while the chart area shows the legend.
	 */
	@Override
	public BitSet getFontIndexSet(boolean clearUnusedFont) {

		BitSet fontIndexSet = new BitSet();
		fontIndexSet = this.chartAxesProp.getFontIndexSet(clearUnusedFont, fontIndexSet);

		int n = dataSeriesProps.size();
		for (int i = 0; i < n; i++) {
			DataSeriesProperties dataSeriesProp = dataSeriesProps.get(i);
			fontIndexSet = dataSeriesProp.getFontIndexSet(clearUnusedFont, fontIndexSet);
		}

		if (this.chartAreaProp.isShowLegend() && legendProp != null) {
			fontIndexSet = legendProp.getFontIndexSet(clearUnusedFont, fontIndexSet);
		}

		return fontIndexSet;
	}

	/**
	 * Collects colours into one set shared by each part. Each series also adds colours from the
	 * marker option chosen by its valueAxisIndex, keyed by its marker type.
	 */
	@Override
	public Set getUsedColorSet() {

		Set outSet = new HashSet();
		outSet = this.chartAreaProp.getColorSet(outSet);

		outSet = this.plotAreaProp.getColorSet(outSet);

		outSet = this.chartAxesProp.getColorSet(outSet);

		int n = dataSeriesProps.size();
		for (int i = 0; i < n; i++) {
			DataSeriesProperties dataSeriesProp = (DataSeriesProperties)dataSeriesProps.get(i);
			outSet = dataSeriesProp.getColorSet(outSet);
			// valueAxisIndex selects the option array slot, so it must be 0 or 1.
			outSet = this.valueMarkerOptions[dataSeriesProp.valueAxisIndex].getColorSet(
                    dataSeriesProp.getValueMarkerType(), outSet);
		}

		if (this.chartAreaProp.isShowLegend() && legendProp != null) {
			outSet = legendProp.getColorSet(outSet);
		}
		// Misc-option colours are added only when the chart object reports distinct item colours.
		if (this.rectChartObject.useDistinctItemColor()) {
			outSet = miscOption.getColorSet(outSet);
		}

		return outSet;
	}

	public PropertyItemData getChartAreaProp() {
		// Wraps the chart area with item id 0.
		return new PropertyItemData(0, this.chartAreaProp);
	}

	/**
	 * Clears formulas on the plot area, axes, each non-null series and the legend when present.
	 * The chart area and misc option are not touched.
	 */
	@Override
	public void clearAttrFormulaAll() {
		this.plotAreaProp.clearAttrFormula();

		this.chartAxesProp.clearAttrFormula();

		for (DataSeriesProperties data : this.dataSeriesProps) {
			if (data != null) {
				data.clearAttrFormula();
			}
		}

		if (this.legendProp != null) {
			this.legendProp.clearAttrFormula();
		}
	}

	/**
	 * A formula counts only when it is non-null and holds at least one entry. The scan covers the
	 * plot area, every item axis, every value axis, each series and the legend, and stops at the
	 * first hit.
	 */
	@Override
	public boolean hasAttrFormula() {

		AttrFormula plotAreaFormula = this.plotAreaProp.attrFormula;

		if (plotAreaFormula != null && plotAreaFormula.getFormula().size() > 0) {
			return true;
		}

		for (int i = 0; i < this.chartAxesProp.itemAxisProps.length; i++) {
			AttrFormula itemAxisPropsFormula = this.chartAxesProp.itemAxisProps[i].attrFormula;
			if (itemAxisPropsFormula != null && itemAxisPropsFormula.getFormula().size() > 0) {
				return true;
			}
		}

		for (int i = 0; i < this.chartAxesProp.valueAxisProps.length; i++) {
			AttrFormula valueAxisPropsFormula = this.chartAxesProp.valueAxisProps[i].attrFormula;
			if (valueAxisPropsFormula != null && valueAxisPropsFormula.getFormula().size() > 0) {
				return true;
			}
		}

		if (this.dataSeriesProps != null) {
			for (int i = 0; i < this.dataSeriesProps.size(); i++) {
				AttrFormula dataSeriesPropsFormula = this.dataSeriesProps.get(i).attrFormula;
				if (dataSeriesPropsFormula != null && dataSeriesPropsFormula.getFormula().size() > 0) {
					return true;
				}
			}
		}

		// legendProp is dereferenced here without the null check used elsewhere.
		AttrFormula legendFormula = this.legendProp.attrFormula;
		if (legendFormula != null && legendFormula.getFormula().size() > 0) {
			return true;
		}

		return false;
	}
}
