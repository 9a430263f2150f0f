/*
 * Root property bean of a circular radar chart: it owns the chart area, plot area, axes, value
 * marker option, data series list, legend and miscellaneous option, and makes itself their parent.
 * Copying, comparison, scaling, moving, font and colour collection and formula clearing each fan
 * out to these children in a fixed order. Transient fields hold runtime context set by callers
 * after construction: the chart object, configuration, resources, graphic info, text renderer and
 * formatter. setGraphicInfo also fills unset font indexes from the document font manager, and
 * getUsedColorSet reads the chart object, so that object must have been set before colours are
 * gathered.
 */
package jp.co.cybelio.chart.property;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import jp.co.cybelio.chart.interfaces.ChartTextRenderable;
import jp.co.cybelio.chart.interfaces.SVFFormatterAction;
import jp.co.cybelio.chart.misc.AttrFormula;
import jp.co.cybelio.chart.misc.DiskMiscOption;
import jp.co.cybelio.chart.misc.DiskValueMarkerOption;
import jp.co.cybelio.chart.misc.MiscChartOption;
import jp.co.cybelio.chart.object.DiskRadarChart;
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

/**
 * 
 * 円形レーダーチャートプロパティ
 * 
 */
public class DiskRadarChartProperties extends ChartProperties {
	
	/**
	 * チャートエリアに関するプロパティ.
	 */
	public DiskChartAreaProperties chartAreaProp;

	/**
	 * チャートフレームに関するプロパティ.
	 */
	public DiskPlotAreaProperties plotAreaProp;

	/**
	 * 値軸、カテゴリ軸に関するプロパティ.
	 */
	public DiskAxesProperties chartAxesProp;

	/**
	 * 値マーカーに関するオプション設定.
	 */
	public DiskValueMarkerOption valueMarkerOption;

	/**
	 * データ系列に関するプロパティ.
	 */
	public ArrayList<DataSeriesProperties> dataSeriesProps;

	/**
	 * 凡例に関するプロパティ.
	 */
	public LegendProperties legendProp;

	/**
	 * その他に関するプロパティ.
	 */
	public DiskMiscOption miscOption;

	/**
	 * Set only through setGraphicObject; getUsedColorSet asks it whether distinct item colours are
	 * used.
	 */
	private transient DiskRadarChart diskChartObject = null;

	/**
	 * チャートに関する情報.
	 */
	private transient SVFConfigInfo configInfo = null;

	/**
	 * リソースに関する情報.
	 */
	private transient ResourceInfo resourceInfo = null;

	/**
	 * レポートなどグラフィックデータに関する情報.
	 */
	private transient GraphicInfo graphicInfo = null;
	
	/**
	 * チャートテキストレンダラー.
	 */
	private transient ChartTextRenderable chartTextRenderer = null;
	
	/**
	 * フォーマッタ.
	 */
	private transient SVFFormatterAction svfFormatter = null;

	/**
	 * コンストラクタ
	 *  
	 */
	public DiskRadarChartProperties() {
		super();

		this.chartAreaProp = new DiskChartAreaProperties();
		this.plotAreaProp = new DiskPlotAreaProperties();
		this.chartAxesProp = new DiskAxesProperties();
		this.valueMarkerOption = new DiskValueMarkerOption();
		this.dataSeriesProps = new ArrayList<DataSeriesProperties>();
		this.legendProp = new LegendProperties();
		this.miscOption = new DiskMiscOption();

		// Each child bean gets this object as parent so its change notices can reach the chart
		// properties.
		this.chartAreaProp.setParentBean(this);
		this.plotAreaProp.setParentBean(this);
		this.chartAxesProp.setParentBean(this);
		this.valueMarkerOption.setParentBean(this);

		int dataSeriesMax = this.dataSeriesProps.size();
		for (int i = 0; i < dataSeriesMax; i++) {
			this.dataSeriesProps.get(i).setParentObject(this);
		}

		this.legendProp.setParentBean(this);

		this.miscOption.setParentBean(this);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.object.basic.PropertiesBean#copy(jp.co.cybelio.object.GraphicProperties)
	 */
	public boolean copy(GraphicProperties prop) {
		if (!(prop instanceof DiskRadarChartProperties))
			return false;

		DiskRadarChartProperties refProp = (DiskRadarChartProperties) prop;
		
		// Child values are copied into the existing instances, so the parent links made in the
		// constructor are kept.
		this.chartAreaProp.copy(refProp.chartAreaProp);
		this.plotAreaProp.copy(refProp.plotAreaProp);
		this.chartAxesProp.copy(refProp.chartAxesProp);
		this.valueMarkerOption.copy(refProp.valueMarkerOption);

		// Series beyond the target's current count are created with the source's index, axis and
		// marker types. Surplus target series are removed, so afterwards the target has as many
		// series as the source.
		int refSize = refProp.dataSeriesProps.size();
		int thisDataSeriesSize = this.dataSeriesProps.size();

		for (int i = 0; i < refSize; i++) {
			DataSeriesProperties series = refProp.dataSeriesProps.get(i);
			DataSeriesProperties newSeriesProp = null;
			// 既に存在している場合
			if (i < thisDataSeriesSize) {
				newSeriesProp = this.dataSeriesProps.get(i);
			}
			// 存在していなかった場合
			else {
				// プロパティ設定
				newSeriesProp = new DataSeriesProperties(i,
						series.valueAxisIndex, series.getValueMarkerType(),
						series.getSecondaryValueMarkerType());
				this.dataSeriesProps.add(newSeriesProp);
			}
			// Reused and newly created series alike then take every value from the source series.
			newSeriesProp.copy(series);
		}
		// Example: a source with 3 series and a target with 5 reuses indices 0 to 2, and then this
		// loop removes index 4 and then index 3 from the end.
		while (this.dataSeriesProps.size() > refSize) {
			this.dataSeriesProps.remove(this.dataSeriesProps.size() - 1);
		}

		this.legendProp.copy(refProp.legendProp);

		this.miscOption.copy(refProp.miscOption);

		return true;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.chart.property.ChartProperties#getGraphicObject()
	 */
	public GraphicObject getGraphicObject() {

		return this.diskChartObject;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.chart.property.ChartProperties#setGraphicObject(jp.co.cybelio.object.GraphicObject)
	 */
	public boolean setGraphicObject(GraphicObject obj) {

		// Objects of any other type are rejected, and the current link is kept.
		if (obj instanceof DiskRadarChart) {
			this.diskChartObject = (DiskRadarChart) obj;
			return true;
		}

		return false;
	}
	
	public SVFConfigInfo getSVFConfigInfo() {
		return configInfo;
	}

	public void setSVFConfigInfo(SVFConfigInfo configInfo) {
		this.configInfo = configInfo;
	}

	public GraphicInfo getGraphicInfo() {
		return graphicInfo;
	}

	public void setGraphicInfo(GraphicInfo graphicInfo) {
		this.graphicInfo = graphicInfo;
		// Setting the graphic info also applies default fonts, so graphicInfo must be non-null
		// here, because setDefaultFont reads its font manager.
		setDefaultFont();
	}
	
	/**
	 * デフォルトのフォントを設定
	 */
	private void setDefaultFont() {

		// The locale font index fills fontIndex and the Latin font index fills fontIndexHan
		// wherever these are unset.
		FontManager fontManager = graphicInfo.getDocumentFontManager();
		int localeIdx = fontManager.getLocaleFontIndex();
		int latinIdx = fontManager.getLatinFontIndex();
		
		// The axes apply the same defaults to their own text styles.
		chartAxesProp.setDefaultFont(localeIdx, latinIdx);

		for (int i = 0, size = dataSeriesProps.size(); i < size; i++) {
			DataSeriesProperties dataseriesProps = (DataSeriesProperties)dataSeriesProps.get(i);
			SimpleTextStyle textStyle = dataseriesProps.valueMarkerProp.labelTextStyle;
			
			// 未設定(-1)の場合はドキュメントのフォントを使用
			if (textStyle.fontIndex == -1)
				textStyle.fontIndex = localeIdx;
			if (textStyle.fontIndexHan == -1)
				textStyle.fontIndexHan = latinIdx;
		}
		
		// The legend's text style follows the same -1 rule as the series labels.
		if (legendProp.textStyle.fontIndex == -1)
			legendProp.textStyle.fontIndex = localeIdx;
		if (legendProp.textStyle.fontIndexHan == -1)
			legendProp.textStyle.fontIndexHan = latinIdx;
	}
	
	public ResourceInfo getResourceInfo() {
		return resourceInfo;
	}

	public void setResourceInfo(ResourceInfo resourceInfo) {
		this.resourceInfo = resourceInfo;
	}

	public ChartTextRenderable getChartTextRenderer() {
		return chartTextRenderer;
	}

	public void setChartTextRenderer(ChartTextRenderable chartTextRenderer) {
		this.chartTextRenderer = chartTextRenderer;
	}
	
	public SVFFormatterAction getSVFFormatterAction() {
		return svfFormatter;
	}
	
	public void setSVFFormatterAction(SVFFormatterAction formatterAction) {
		this.svfFormatter = formatterAction;
	}
	
	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.chart.property.ChartProperties#isGradientUsed()
	 */
	public boolean isGradientUsed() {
		// Stops at the first part with a gradient; only the chart area, the plot area and the
		// legend are checked.
		if (chartAreaProp.isGradientUsed())
			return true;
		if (plotAreaProp.isGradientUsed())
			return true;
		if (legendProp != null) {
			if (legendProp.isGradientUsed())
				return true;
		}

		return false;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.chart.property.ChartProperties#isFontUsed(java.lang.String)
	 */
  public boolean isFontUsed(String fontName) {
    // Checks the chart area, the axes, each series' value marker and the legend, and returns on
    // the first match.
    if (chartAreaProp.isFontUsed(fontName))
      return true;

    if (chartAxesProp.isFontUsed(fontName))
      return true;

    for (int i = 0, size = dataSeriesProps.size(); i < size; i++) {
      DataSeriesProperties dataseriesProps = (DataSeriesProperties) dataSeriesProps.get(i);

      if (dataseriesProps.valueMarkerProp.isFontUsed(fontName))
        return true;
    }

    if (legendProp != null) {
      if (legendProp.isFontUsed(fontName))
        return true;
    }
    
    return false;
  }

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.chart.property.ChartProperties#magnify(float, float, float)
	 */
	public void magnify(float ratio, float basex, float basey) {
		// チャートエリア
		chartAreaProp.magnify(ratio, basex, basey);
		// チャートフレーム
		plotAreaProp.magnify(ratio, basex, basey);
		// 軸
		chartAxesProp.magnify(ratio, basex, basey);
		// データ系列
		int size = dataSeriesProps.size();
		// The value marker option and the miscellaneous option are not scaled.
		for (int i = 0; i < size; i++) {
			this.dataSeriesProps.get(i).magnify(ratio, basex, basey);
		}
		// 凡例
		legendProp.magnify(ratio, basex, basey);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.chart.property.ChartProperties#translate(float, float)
	 */
	public void translate(float offsetx, float offsety) {
		// チャートエリア
		chartAreaProp.translate(offsetx, offsety);
		// チャートフレーム
		plotAreaProp.translate(offsetx, offsety);
		// 軸
		chartAxesProp.translate(offsetx, offsety);
		// データ系列
		int size = dataSeriesProps.size();
		for (int i = 0; i < size; i++) {
			this.dataSeriesProps.get(i).translate(offsetx, offsety);
		}
		// 凡例
		legendProp.translate(offsetx, offsety);
	}

	public boolean equalsTo(Object obj) {
    if (obj instanceof DiskRadarChartProperties && obj != null) {
			// 各要素
			DiskRadarChartProperties propto = (DiskRadarChartProperties) obj;

			if (!chartAreaProp.equalsTo(propto.chartAreaProp))
				return false;
			if (!plotAreaProp.equalsTo(propto.plotAreaProp))
				return false;
			if (!chartAxesProp.equalsTo(propto.chartAxesProp))
				return false;
			if (!valueMarkerOption.equalsTo(propto.valueMarkerOption))
				return false;
			if (!miscOption.equalsTo(propto.miscOption))
				return false;
			// A null legend on this side equals only a null legend on the other; when this legend
			// exists, the comparison is left to its equalsTo.
			if (legendProp == null && propto.legendProp != null)
				return false;
			if (legendProp != null) {
				if (!legendProp.equalsTo(propto.legendProp))
					return false;
			}

			// データ系列
			int size = dataSeriesProps.size();
			// The series counts must match before the series are compared pair by pair in list
			// order.
			if (size != propto.dataSeriesProps.size())
				return false;

			for (int i = 0; i < size; i++) {
				if (!this.dataSeriesProps
						.get(i).equalsTo(
								(DataSeriesProperties) propto.dataSeriesProps
										.get(i)))
					return false;
			}

			return true;
		}

		return false;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.object.SVFPropertyBean#propertyChangedForChild(jp.co.cybelio.object.SVFPropertyBean,
	 *      java.lang.String)
	 */
	public int propertyChangedForChild(SVFPropertyBean bean, String propName) {
		// Changes in child beans need no handling at this level; the result is always 0.
		return 0;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.chart.property.ChartProperties#getChartAreaProperties()
	 */
	public ChartAreaProperties getChartAreaProperties() {

		return this.chartAreaProp;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.chart.property.ChartProperties#getChartAreaRectProperties()
	 */
	public RectangleProperties getChartAreaRectProperties() {

		// Returns the chart area's own rectangle bean, so edits to it change this chart's settings
		// directly.
		return this.chartAreaProp.areaRectProp;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.chart.property.ChartProperties#getChartPlotAreaProperties()
	 */
	public ChartPlotAreaProperties getChartPlotAreaProperties() {

		return this.plotAreaProp;
	}

	/**
	 * データ系列に関するプロパティを取得 jp.co.cybelio.chart.property.ChartProperties#getChartDataSeriesProperties()
	 */
	public ArrayList<DataSeriesProperties> getChartDataSeriesProperties() {

		// Returns the live list, so callers that add or remove series change this chart.
		return this.dataSeriesProps;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.chart.property.ChartProperties#getChartLegendProperties()
	 */
	public LegendProperties getChartLegendProperties() {
		return this.legendProp;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.chart.property.ChartProperties#getMiscOption()
	 */
	public MiscChartOption getMiscOption() {

		return this.miscOption;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.chart.property.ChartProperties#convertFontIndex(int[],
	 *      boolean)
	 */
	public void convertFontIndex(int[] fontConvertTable, boolean forStyle) {
		// 軸
		chartAxesProp.convertFontIndex(fontConvertTable, forStyle);

		// データ系列
		int size = dataSeriesProps.size();
		for (int i = 0; i < size; i++) {
			dataSeriesProps.get(i).convertFontIndex(fontConvertTable, forStyle);
		}

		// 凡例
		if (legendProp != null) {
			legendProp.convertFontIndex(fontConvertTable, forStyle);
		}

	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.chart.property.ChartProperties#getFontIndexSet(boolean)
	 */
	public BitSet getFontIndexSet(boolean forStyle) {
		// Starts from an empty set, and each part adds its indexes to it and returns it.
		BitSet idxSet = new BitSet();

		// 軸
		idxSet = chartAxesProp.getFontIndexSet(forStyle, idxSet);

		// データ系列
		int size = dataSeriesProps.size();
		for (int i = 0; i < size; i++) {
			idxSet = dataSeriesProps.get(i).getFontIndexSet(forStyle, idxSet);
		}
		// 凡例
		if (chartAreaProp.isShowLegend() && legendProp != null) {
			// Legend fonts count only when the chart area shows the legend, while isFontUsed
			// checks the legend in every case.
			idxSet = legendProp.getFontIndexSet(forStyle, idxSet);
		}

		return idxSet;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.chart.property.ChartProperties#getUsedColorSet()
	 */
	public Set getUsedColorSet() {
		// 色インデックス一覧
		Set colors = new HashSet();

		// チャートエリアプロパティ
		colors = chartAreaProp.getColorSet(colors);
		// チャートフレームプロパティ
		colors = plotAreaProp.getColorSet(colors);
		// 軸
		colors = chartAxesProp.getColorSet(colors);
		// データ系列
		int size = dataSeriesProps.size();
		for (int i = 0; i < size; i++) {
			colors = dataSeriesProps.get(i).getColorSet(colors);
		}
		// 凡例
		if (chartAreaProp.isShowLegend() && legendProp != null) {
			// As with fonts, legend colours are gathered only when the legend is shown.
			colors = legendProp.getColorSet(colors);
		}
		// その他
		if (diskChartObject.useDistinctItemColor()) {
			colors = miscOption.getColorSet(colors);
		}
    
		return colors;
	}
  
  public PropertyItemData getChartAreaProp() {
    // Wraps the chart area bean together with the index 0.
    return new PropertyItemData(0, chartAreaProp);
  }
  
  /**
   * レーダーチャートかどうか
   * @return trueの場合、レーダーチャート
   */
  public boolean isRadarChart() { 
    // Decided by the first series alone: true only when its value marker type code is 1, and false
    // for an empty list or a null first entry.
    if (!dataSeriesProps.isEmpty()) {
      DataSeriesProperties seriesprop = dataSeriesProps.get(0);
      if(seriesprop != null) {
        return (seriesprop.getValueMarkerType() == 1);
      }
    }
    return false;
  }
  
  /**
   * Clears formulas on the plot area, the axes, each non-null series and the legend, when a legend
   * is present.
   */
  public void clearAttrFormulaAll() {
    plotAreaProp.clearAttrFormula();
    chartAxesProp.clearAttrFormula();
    Iterator<DataSeriesProperties> i = dataSeriesProps.iterator();
    while(i.hasNext()) {
      DataSeriesProperties series = i.next();
      if (series != null) {
        series.clearAttrFormula();
      }
    }
    if (legendProp != null) {
      legendProp.clearAttrFormula();
    }
  }

	/**
	 * Returns true as soon as any formula list is non-empty, checking the plot area, then the
	 * axes, then each series in order, then the legend.
	 */
	public boolean hasAttrFormula() {
		AttrFormula af = this.plotAreaProp.attrFormula;
		if (af != null) {
			if (af.getFormula().size() > 0) {
	  		return true;
	  	}
		}

		af = ((DiskAxesProperties) this.chartAxesProp).attrFormula;
		if (af != null) {
    	if (af.getFormula().size() > 0) {
    		return true;
    	}
		}

    if (dataSeriesProps != null) {
      for (int i = 0; i < dataSeriesProps.size(); i++) {
    		af = dataSeriesProps.get(i).attrFormula;
    		if (af != null) {
        	if (af.getFormula().size() > 0) {
        		return true;
        	}
    		}
      }
    }

  	af = this.legendProp.attrFormula;
  	if (af != null) {
    	if (af.getFormula().size() > 0) {
    		return true;
    	}
		}

		return false;
	}
  
}
