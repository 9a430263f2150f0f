/*
 * Holds the settings of a circular plot area: the disk's own shape and fill, whether value
 * gridlines are drawn as circles or polygons, and the visibility and styles of the main and
 * auxiliary value gridlines. The child beans take this object as parent bean, so a change to the
 * disk's centre or radius comes back through propertyChangedForChild and makes the owning radar
 * chart rebuild its plot data. A lazily created result object keeps per-gridline formula state.
 * While its repeat flag is off, addValueGridline collects gridline values; while it is on, the
 * gridline getters and setters read the current line and edit a buffered style instead.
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
import jp.co.cybelio.chart.object.DiskPlotArea;
import jp.co.cybelio.chart.object.DiskRadarChart;
import jp.co.cybelio.graphics.style.IndexColor;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;
import jp.co.cybelio.object.SVFPropertyBean;
import jp.co.cybelio.object.basic.CircleProperties;

/**
 * 円形プロットエリアプロパティ
 */
public class DiskPlotAreaProperties extends ChartPlotAreaProperties {

	/**
	 * 属性フォーミュラ
	 */
	public AttrFormula attrFormula = null;

	/**
	 * 円プロパティ
	 */
	public CircleProperties areaDiskProp;

	/**
	 * グラデーションの線の形状
	 */
	public int gradLineShape;

	/**
	 * グラデーションの線の形状 『円形』
	 */
	public static final int GRAD_CIRCLE = 0;

	/**
	 * グラデーションの線の形状 『多角形』
	 */
	public static final int GRAD_POLYGON = 1;

	/**
	 * 値線(メイン)の表示・非表示
	 */
	public boolean showValueGradLine;

	/**
	 * 値線(補助)の表示・非表示
	 */
	public boolean showValueAuxGradLine;

	/**
	 * 値線(メイン)の線スタイル
	 */
	public LineStyle valueGradLineStyle;

	/**
	 * 値線(補助)の線スタイル
	 */
	public LineStyle valueAuxGradLineStyle;

	/**
	 * 円形プロット領域グラフィックオブジェクトへ参照.
	 */
	transient DiskPlotArea diskPlotArea;

	/**
	 * コンストラクタ
	 */
	public DiskPlotAreaProperties() {
		// Every child bean is given this object as parent so that its change notices reach
		// propertyChangedForChild.
		super();
		this.attrFormula = new AttrFormula();
		this.attrFormula.setParentBean(this);

		this.areaDiskProp = new CircleProperties();
		// By default the disk has no outline, so only its fill is drawn.
		this.areaDiskProp.lineStyle.setVisible(false); // 線なし
		this.areaDiskProp.setParentBean(this);

		this.gradLineShape = GRAD_CIRCLE;
		this.showValueGradLine = false;
		this.showValueAuxGradLine = false;
		this.valueGradLineStyle = new LineStyle();
		this.valueAuxGradLineStyle = new LineStyle();
		this.valueGradLineStyle.setParentBean(this);
		this.valueAuxGradLineStyle.setParentBean(this);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.object.GraphicProperties#copy(jp.co.cybelio.object.GraphicProperties)
	 */
	public boolean copy(GraphicProperties prop) {
		// Returns false and leaves this object unchanged for any other type, including null, since
		// instanceof is false for null.
		if (!(prop instanceof DiskPlotAreaProperties))
			return false;

		DiskPlotAreaProperties refProp = (DiskPlotAreaProperties) prop;
		
		// Values are copied into the existing child instances rather than by swapping references,
		// so the children keep this object as their parent bean.
		this.attrFormula.copy(refProp.attrFormula);
		this.areaDiskProp.copy(refProp.areaDiskProp);
		this.gradLineShape = refProp.gradLineShape;
		this.showValueGradLine = refProp.showValueGradLine;
		this.showValueAuxGradLine = refProp.showValueAuxGradLine;
		this.valueGradLineStyle.copy(refProp.valueGradLineStyle);
		this.valueAuxGradLineStyle.copy(refProp.valueAuxGradLineStyle);

		return true;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.object.GraphicProperties#getGraphicObject()
	 */
	public GraphicObject getGraphicObject() {

		// Stays null until setGraphicObject succeeds; propertyChangedForChild checks for that
		// before using it.
		return diskPlotArea;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.object.GraphicProperties#setGraphicObject(jp.co.cybelio.object.GraphicObject)
	 */
	public boolean setGraphicObject(GraphicObject graphic) {

		if (!(graphic instanceof DiskPlotArea))
			return false;

		// The field is transient, so this link to the drawing object is not serialized with the
		// properties.
		diskPlotArea = (DiskPlotArea) graphic;

		return true;
	}

	public boolean isGradientUsed() {
		// Only the disk's area fill is checked; gradients in the gridline styles are not
		// considered.
		return areaDiskProp.areaStyle.isGradient();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.chart.property.ChartPlotAreaProperties#magnify(float, float, float)
	 */
	public void magnify(float ratio, float basex, float basey) {
		// 円領域
		areaDiskProp.magnify(ratio, basex, basey);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.chart.property.ChartPlotAreaProperties#translate(float, float)
	 */
	public void translate(float offsetx, float offsety) {
		// 円領域
		areaDiskProp.translate(offsetx, offsety);
	}

	public boolean equalsTo(Object obj) {
    // A null argument fails instanceof, so null gives false; the fields compared are the same ones
    // copy transfers.
    if (obj instanceof DiskPlotAreaProperties && obj != null) {
  		DiskPlotAreaProperties propto = (DiskPlotAreaProperties) obj;

  		return  attrFormula.equalsTo(propto.attrFormula)
					&& areaDiskProp.equalsTo(propto.areaDiskProp)
					&& gradLineShape == propto.gradLineShape
					&& showValueGradLine == propto.showValueGradLine
					&& showValueAuxGradLine == propto.showValueAuxGradLine
					&& valueGradLineStyle.equalsTo(propto.valueGradLineStyle)
					&& valueAuxGradLineStyle.equalsTo(propto.valueAuxGradLineStyle);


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

		// The match is by identity, so only notices from this object's own disk bean are handled.
		if (bean == areaDiskProp) { // 円領域
			// 中心座標、半径が変更された場合
			if (diskPlotArea != null
					&& (propName.equals("Cx") || propName.equals("Cy") || propName
							.equals("Radius"))) {
				// The cast assumes the chart that owns the plot area is a DiskRadarChart;
				// rebuilding its plot data makes it follow the new centre or radius.
				DiskRadarChart diskChart = (DiskRadarChart) diskPlotArea.getChart();
				diskChart.setPlotGraphicData();
			}
		}

		// Returns 0 in every case, whether or not a rebuild was triggered.
		return 0;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.chart.property.ChartPlotAreaProperties#initializeByProperties()
	 */
	public void initializeByProperties() {

		// 値軸目盛線関連初期化
		valueGradLineStyle.initialize();
		// Both gridline styles are reinitialised, whether or not they are shown.
		valueAuxGradLineStyle.initialize();
	}

	/**
	 * Colours are added to the caller's set, and the same set is returned; a null set is replaced
	 * by a new HashSet.
	 */
	public Set getColorSet(Set prevSet) {
		if (prevSet == null)
			prevSet = new HashSet();

		prevSet = areaDiskProp.getColorSet(prevSet);

		if (showValueGradLine) {
			prevSet = valueGradLineStyle.getColorSet(prevSet);

			// Auxiliary colours are collected only when the main line is shown too: with
			// showValueGradLine false and showValueAuxGradLine true, neither style adds anything.
			if (showValueAuxGradLine) {
				prevSet = valueAuxGradLineStyle.getColorSet(prevSet);
			}
		}

		return prevSet;
	}

	/**
	 * As an inner class, each result is bound to the properties instance that created it.
	 */
	public class AttrFormulaResult {
		// 値軸目盛線を繰り返し描画するかどうか
		private boolean repeat = false;

		/**
		 * Chooses which base style getAttributeValueGridlineStyle starts from: GRADUATION uses the
		 * main style, any other type uses the auxiliary one.
		 */
		private GraduationType lineType = GraduationType.GRADUATION;

		// 目盛線値
		private BigDecimal value = null;

		// 目盛線の可視/不可視
		private boolean valueLineVisible = true;	// 表示

		// 目盛線スタイルバッファ
		private LineStyle valueLineStyle = null;

		/**
		 * Values gathered for main gridlines by addValueGridline; created on first access.
		 */
		private List<BigDecimal> valueLineList = null;

		/**
		 * Values gathered for auxiliary gridlines; created on first access.
		 */
		private List<BigDecimal> valueAuxLineList = null;

		public boolean isRepeat() {
			return repeat;
		}

		public void setRepeat(boolean repeat) {
			this.repeat = repeat;
		}

		public GraduationType getLineType() {
			return lineType;
		}

		public void setLineType(GraduationType lineType) {
			this.lineType = lineType;
		}

		public BigDecimal getValue() {
			return value;
		}

		public void setValue(BigDecimal value) {
			this.value = value;
		}

		public boolean isValueLineVisible() {
			return valueLineVisible;
		}

		public void setValueLineVisible(boolean valueLineVisible) {
			this.valueLineVisible = valueLineVisible;
		}

		public LineStyle getValueLineStyle() {
			return valueLineStyle;
		}

		public void setValueLineStyle(LineStyle valueLineStyle) {
			this.valueLineStyle = valueLineStyle;
		}

		public List<BigDecimal> getValueLineList() {
			if (this.valueLineList == null) {
				this.valueLineList = new ArrayList<BigDecimal>();
			}
			return valueLineList;
		}

		public List<BigDecimal> getValueAuxLineList() {
			if (this.valueAuxLineList == null) {
				this.valueAuxLineList = new ArrayList<BigDecimal>();
			}
			return valueAuxLineList;
		}

		/**
		 * Resets the per-line fields and empties the lists, but leaves repeat and lineType as they
		 * are.
		 */
		public void clear() {
			value = null;
			valueLineVisible = true;
			valueLineStyle = null;
			if (valueLineList != null) {
				valueLineList.clear();
			}
			if (valueAuxLineList != null) {
				valueAuxLineList.clear();
			}
		}
	}

	/**
	 * One result per properties instance, shared by every gridline formula method below;
	 * transient, so it is rebuilt after deserialisation.
	 */
	private transient AttrFormulaResult attrFormulaResult = null;
	
	public AttrFormulaResult getAttrFormulaResult() {
		if (attrFormulaResult == null) {
			attrFormulaResult = new AttrFormulaResult();
		}
		
		return attrFormulaResult;
	}

	/**
	 * Once a style is buffered it is reused until clear() resets it, so successive setters all
	 * edit the same style.
	 */
	public LineStyle getAttributeValueGridlineStyle() {

		AttrFormulaResult afr = getAttrFormulaResult();

		LineStyle valueLineStyle = afr.getValueLineStyle();

		if (valueLineStyle == null) {
			LineStyle baseLineStyle = null;
			if (afr.getLineType() == GraduationType.GRADUATION) {
				baseLineStyle = valueGradLineStyle;
			}
			else {
				baseLineStyle = valueAuxGradLineStyle;
			}
			// With a formula manager, the base style is copied and buffered so formula edits
			// change only the current line; otherwise the base style itself is returned and edits
			// change it directly.
			if (hasAttrFormulaManager()) {
				valueLineStyle = new LineStyle();
				valueLineStyle.copyEx(baseLineStyle);
				afr.setValueLineStyle(valueLineStyle);
			}
			else {
				valueLineStyle = baseLineStyle;
			}
		}

		return valueLineStyle;
	}

	public void clearAttrFormula() {
		attrFormula.clearFormula();
	}

	/*
	 * フォーミュラ対応 目盛線関連 目盛線追加
	 */
	public void addValueGridline(int formulaLineType, int number,
			double logicalX) {
		AttrFormulaResult afr = getAttrFormulaResult();
		// Values are collected only in the gathering pass; while repeat is on the call is ignored.
		if (afr.isRepeat()) {
			return;
		}
		
		// Any type other than GRADUATION is filed in the auxiliary list.
		GraduationType lineType = GraduationType.get(formulaLineType);
		List<BigDecimal> target = null;
		if (lineType == GraduationType.GRADUATION) {
			// 主目盛
			target = afr.getValueLineList();
		}
		else {
			// 補助目盛
			target = afr.getValueAuxLineList();
		}
		// BigDecimal.valueOf goes through Double.toString, so 0.1 is stored as 0.1 rather than its
		// full binary expansion.
		BigDecimal value = BigDecimal.valueOf(logicalX);
		target.add(value);
	}

	public int getGridlineType() {
		AttrFormulaResult afr = getAttrFormulaResult();
		if (!afr.isRepeat()) {
			// -1 when no gridline is being repeated; otherwise the index of the current line type.
			return -1;
		}

		int lineType = afr.getLineType().getIndex();
		return lineType;
	}

  public int getGridlineIndex() {
		AttrFormulaResult afr = getAttrFormulaResult();
		if (!afr.isRepeat()) {
			return 1;
		}
		
		int entryIndex = 1;
		return entryIndex;
  }

	public String getItemGridlineValue() {
		AttrFormulaResult afr = getAttrFormulaResult();
		if (!afr.isRepeat()) {
			return null;
		}

		String itemValue = null;
		itemValue = null;
		return itemValue;
	}

	public double getValueGridlineValue() {
		AttrFormulaResult afr = getAttrFormulaResult();
		if (!afr.isRepeat()) {
			// Outside a repeat pass this gives 0.0; inside one, a value must already be set, since
			// a null value would fail on doubleValue.
			return 0.0;
		}
		
		BigDecimal value = afr.getValue();
		double logicalValue = value.doubleValue();
		return logicalValue;
	}

	public void setItemGridlineVisible(int visible) {
		// 値軸以外はサポート外
	}

	public void setValueGridlineVisible(int visible) {
		AttrFormulaResult afr = getAttrFormulaResult();
		if (!afr.isRepeat()) {
			return;
		}

		// The formula's integer flag is turned into a boolean by the shared utility.
		boolean lineVisible = AttributeFormulaUtilities.getFormulaBooleanValue(visible);
		afr.setValueLineVisible(lineVisible);
	}

	public void setItemGridlineStrokeWidth(int width) {
		// 値軸以外はサポート外
	}

	public void setValueGridlineStrokeWidth(int width) {
		AttrFormulaResult afr = getAttrFormulaResult();
		if (!afr.isRepeat()) {
			return;
		}
		
		// Depending on the formula manager, this is either the buffered copy or the shared base
		// style itself.
		LineStyle lineStyle = getAttributeValueGridlineStyle();
		lineStyle.setWidth(width);
	}

	public void setItemGridlineStrokeColor(int colorIndex) {
		// 値軸以外はサポート外
	}

	public void setValueGridlineStrokeColor(int colorIndex) {
		AttrFormulaResult afr = getAttrFormulaResult();
		if (!afr.isRepeat()) {
			return;
		}
		
		LineStyle lineStyle = getAttributeValueGridlineStyle();
		// The colour is set as an indexed colour option on the chosen style.
		lineStyle.setOption(new IndexColor(colorIndex));
	}
	
}
