/*
 * Holds the axis settings of a disk (radar-style) chart: the first axis's start angle, which axes
 * are drawn, the axis line and graduation, and the value-label and axis-label offsets, formats and
 * text styles. The constructor builds every child bean and registers itself as their parent, so
 * edits to those children come back through propertyChangedForChild, which refreshes the attached
 * DiskAxes. That owner must be set by setGraphicObject before the change callbacks or the
 * plot-area queries run. A lazily created inner AttrFormulaResult keeps attribute-formula state,
 * and its repeat flag decides which of the formula setters take effect.
 */
package jp.co.cybelio.chart.property;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.co.cybelio.chart.attribute.AttributeFormulaUtilities;
import jp.co.cybelio.chart.attribute.GraduationType;
import jp.co.cybelio.chart.interfaces.AxisProperties;
import jp.co.cybelio.chart.misc.AttrFormula;
import jp.co.cybelio.chart.misc.AxesLabelOption;
import jp.co.cybelio.chart.misc.AxisGraduation;
import jp.co.cybelio.chart.object.DiskAxes;
import jp.co.cybelio.chart.object.DiskPlotArea;
import jp.co.cybelio.chart.object.DiskRadarChart;
import jp.co.cybelio.font.FontManager;
import jp.co.cybelio.graphics.GraphicInfo;
import jp.co.cybelio.graphics.style.IndexColor;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;
import jp.co.cybelio.object.SVFPropertyBean;
import jp.co.cybelio.text.SimpleTextStyle;
import jp.co.cybelio.textformat.StandardFormatOption;
import jp.co.cybelio.textformat.TextFormatOption;

/**
 * <p>
 * Description:DiskチャートのAxesGroupのプロパティクラス
 * </p>
 */
public class DiskAxesProperties extends GraphicProperties implements
        AxisProperties {

    /** 軸の描画無し */
    public static final int NO_AXIS = 0;
    /** 第一軸だけ描画する */
    public static final int FIRST_AXIS_ONLY = 1;
    /** 全ての軸を描画する */
    public static final int ALL_AXES = 2;
    
    /** 属性軸情報 */
    public AttrFormula attrFormula = null;
    
    /** 第一軸の開始角度 */
    public int angularStart;
    /** 向き */
    public int orientation;
    /** 値軸パターン */
    public int valueAxesPattern;
    
    /** 軸ライン */
    public LineStyle axisLineStyle;
    /** 目盛 */
    public AxisGraduation graduation;
    
    /** 目盛ラベル表示位置の設定 */
    public boolean showValueLabel;
    /**
     * Offset of the value labels, 10 by default; magnify multiplies it by dz1.
     */
    public float valueLabelLocation;
    /**
     * May be swapped for an instance of another TextFormatOption class when a copy source uses a
     * different class.
     */
    public TextFormatOption valueLabelFormatOption;
    /**
     * Text style of the value labels, whose font indexes setDefaultFont fills and isFontUsed
     * inspects.
     */
    public SimpleTextStyle valueTextStyle;

    /** 軸ラベル表示位置の設定 */
    public int axisLabelType;
    /**
     * Offset of the axis labels, also scaled by dz1 in magnify.
     */
    public float axisLabelLocation;
    /**
     * Text style of the axis labels; it contributes fonts only when axisLabelType is not 0.
     */
    public SimpleTextStyle axisTextStyle;
    
    /** このプロパティを持つDiskAxesオブジェクト */
    transient DiskAxes diskAxes;

    /** 属性軸情報の結果を管理するオブジェクト */
    private transient AttrFormulaResult attrFormulaResult = null;
    
    /**
     * コンストラクタ
     */
    public DiskAxesProperties() {
        // The formula bean is created and parented before anything else, so it exists for copy and
        // equalsTo on every instance.
        this.attrFormula = new AttrFormula();
        this.attrFormula.setParentBean(this);
        
        // A start angle of 90 makes isFirstAxisUpward true by default.
        this.angularStart = 90;
        this.orientation = 0;
        // By default every axis is drawn, not only the first.
        this.valueAxesPattern = ALL_AXES;

        axisLineStyle = new LineStyle();
        graduation = new AxisGraduation();
        graduation.direction = 2;

        showValueLabel = true;
        valueLabelLocation = 10;
        valueLabelFormatOption = new StandardFormatOption();
        valueTextStyle = new SimpleTextStyle();

        // Any nonzero label type counts the axis text style in getFontIndexSet; the default here
        // is 2.
        axisLabelType = 2;
        axisLabelLocation = 10;
        axisTextStyle = new SimpleTextStyle();
        
        // Registering this bean as parent routes child changes into propertyChangedForChild. The
        // format option is not parented here; initializeByProperties and copy do that.
        axisLineStyle.setParentBean(this);
        graduation.setParentBean(this);
        axisTextStyle.setParentBean(this);
        valueTextStyle.setParentBean(this);
    }
 
    /**
     * 属性軸情報結果管理ユーティリティを取得します。
     * @return 属性軸情報結果管理ユーティリティ
     */
    public AttrFormulaResult getAttrFormulaResult() {
        // The result is transient, so after deserialization the field is null and this getter
        // builds a fresh one on first use.
        if (attrFormulaResult == null) {
            attrFormulaResult = new AttrFormulaResult();
        }
        return attrFormulaResult;
    }

    /**
     * コピー
     * 
     * @param prop GraphicProperties
     * @return boolean 成功したか
     */
    @Override
    public boolean copy(GraphicProperties prop) {
        // For any other type this returns false and leaves this bean unchanged.
        if (!(prop instanceof DiskAxesProperties)) {
            return false;
        }
        DiskAxesProperties props = (DiskAxesProperties) prop;
        // Child beans are copied into the existing objects rather than replaced, so these fields
        // keep pointing at the same instances.
        this.attrFormula.copy(props.attrFormula);
        this.angularStart = props.angularStart;
        this.orientation = props.orientation;
        this.valueAxesPattern = props.valueAxesPattern;
        this.axisLineStyle.copy(props.axisLineStyle);
        this.graduation.copy(props.graduation);
        this.showValueLabel = props.showValueLabel;
        this.valueLabelLocation = props.valueLabelLocation;
        try {
            // If the source option is of another class, a new instance of that class is made with
            // its no-argument constructor before copying. Any exception, including one from a null
            // source option, is swallowed: the current option stays and copying goes on.
            Class cl = props.valueLabelFormatOption.getClass();
            if (!cl.isInstance(valueLabelFormatOption)) {
                valueLabelFormatOption = (TextFormatOption) cl.newInstance();
            }
            this.valueLabelFormatOption.copy(props.valueLabelFormatOption);
            // The option may be a new instance, so it is parented again.
            this.valueLabelFormatOption.setParentBean(this);
        } catch (Exception e) {}
        // The owning DiskAxes and the attribute-formula result are not copied.
        this.valueTextStyle.copy(props.valueTextStyle);

        this.axisLabelType = props.axisLabelType;
        this.axisLabelLocation = props.axisLabelLocation;
        this.axisTextStyle.copy(props.axisTextStyle);

        return true;
    }
    
    /**
     * 軸ラベルオプションから目盛ラベルと軸ラベルの設定をコピー
     * 
     * @param opt1 目盛ラベルのAxesLabelOption
     * @param opt2 軸ラベルのAxesLabelOption
     */
    public void copy(AxesLabelOption opt1, AxesLabelOption opt2) {
        // A label type of 0 hides the value labels; any other value, such as 1, shows them.
        this.showValueLabel = opt1.labelType != 0;
        this.valueLabelLocation = opt1.labelOffset;
        try {
            // The same class switch as in copy(GraphicProperties) lets the format option take on
            // the class used by opt1.
            Class cl = opt1.valueLabelFormatOption.getClass();
            if (!cl.isInstance(valueLabelFormatOption)) {
                valueLabelFormatOption = (TextFormatOption) cl.newInstance();
            }
            this.valueLabelFormatOption.copy(opt1.valueLabelFormatOption);
            this.valueLabelFormatOption.setParentBean(this);
        } catch (Exception e) {}

        this.valueTextStyle.copy(opt1.labelTextStyle);

        // The axis label type is kept as the full integer rather than reduced to a boolean.
        this.axisLabelType = opt2.labelType;
        this.axisLabelLocation = opt2.labelOffset;
        this.axisTextStyle.copy(opt2.labelTextStyle);
    }
    
    /**
     * プロパティを持つオブジェクトを取得
     *
     * @return GraphicObject
     */
    @Override
    public GraphicObject getGraphicObject() {
        // This is null until setGraphicObject has accepted a DiskAxes.
        return diskAxes;
    }

    /**
     * プロパティを持つオブジェクトを設定
     *
     * @param obj GraphicObject
     * @return boolean 成功したかどうか
     */
    @Override
    public boolean setGraphicObject(GraphicObject obj) {
        // Non-DiskAxes objects are rejected and the previous owner is kept.
        if (!(obj instanceof DiskAxes)) {
            return false;
        }
        diskAxes = (DiskAxes) obj;
        return true;
    }
	
    /**
	 * 目盛プロパティ取得
	 * 
	 * @return AxisGraduation 目盛
	 */
    public AxisGraduation getAxisGraduation() {
        return this.graduation;
    }

    /**
	 * 目盛ラインの方向
	 * 
	 * @return int 目盛ラインの方向(0固定)
	 */
    public int getGradLineDirection() {
        // Returns 0 whatever the other settings are.
        return 0;
    }

    /**
	 * 値軸目盛を表示するか
	 * 
	 * @return boolean 表示するかどうか
	 */
    public boolean plotShowGrad() {
        // Reads the flag from the plot area through the owning chart. This needs diskAxes to be
        // set and the plot area to carry DiskPlotAreaProperties, otherwise the casts or the
        // dereference fail.
        return ((DiskPlotAreaProperties) ((DiskPlotArea) diskAxes.chart
                .getPlotArea()).getProperties()).showValueGradLine;
    }

    /**
	 * 値補助軸目盛を表示するか
	 * 
	 * @return boolean 表示するかどうか
	 */
    public boolean plotShowAuxGrad() {
        // Same path as plotShowGrad, reading the auxiliary grid-line flag instead.
        return ((DiskPlotAreaProperties) ((DiskPlotArea) diskAxes.chart
                .getPlotArea()).getProperties()).showValueAuxGradLine;
    }

    /**
	 * プロットエリアの第一軸が水平軸となるチャートか
	 * 
	 * @return boolean 水平軸となるかどうか
	 */
    public boolean isFirstAxisHorizontal() {
        // Only the exact values 0 and 180 count. An angle such as 45 matches none of the five
        // direction checks.
        return angularStart == 0 || angularStart == 180;
    }

    /**
	 * プロットエリアの第一軸が上向き(垂直軸)となるチャートか
	 * 
	 * @return boolean 真偽値
	 */
    public boolean isFirstAxisUpward() {
        // Only exactly 90 degrees, which is the constructor default, counts as upward.
        return angularStart == 90;
    }
    /**
	 * プロットエリアの第一軸が下向き(垂直軸)となるチャートか
	 * 
	 * @return boolean 真偽値
	 */
    public boolean isFirstAxisDownward() {
        return angularStart == 270;
    }

    /**
	 * プロットエリアの第一軸が右向き(水平軸)となるチャートか
	 * 
	 * @return boolean 真偽値
	 */
    public boolean isFirstAxisToRight() {
        return angularStart == 0;
    }

    /**
	 * プロットエリアの第一軸が左向き(水平軸)となるチャートか
	 * 
	 * @return boolean 真偽値
	 */
    public boolean isFirstAxisToLeft() {
        return angularStart == 180;
    }

    /**
	 * フォントインデックスを初期値（テーマのデフォルトフォント）に設定
	 * 
	 * @param defaltFontIndex int
	 * @param defaltFontIndexHan int
	 */
    public void setDefaultFont(int defaltFontIndex, int defaltFontIndexHan) {
        
        for(int i = 0; i < 2; i++) {
            // -1 marks an unset index. Only unset indexes take the defaults, and fontIndex and
            // fontIndexHan are filled from separate arguments.
            if (valueTextStyle.fontIndex == -1) {
                valueTextStyle.fontIndex = defaltFontIndex;
            }
            if (axisTextStyle.fontIndex == -1) {
                axisTextStyle.fontIndex = defaltFontIndex;
            }
            if (valueTextStyle.fontIndexHan == -1) {
                valueTextStyle.fontIndexHan = defaltFontIndexHan;
            }
            if (axisTextStyle.fontIndexHan == -1) {
                axisTextStyle.fontIndexHan = defaltFontIndexHan;                
            }
        }
    }
    
    /**
     * フォント名が使用されているか調べる
     * 
     * @param name フォント名
     * @return boolean 使用されているかどうか
     */
    public boolean isFontUsed(String name) {
        // Only the value-label style's two font indexes are examined, and only while value labels
        // are shown; the axis text style is not consulted here.
        if (showValueLabel)
        {
            GraphicInfo gi;        
            // Without a GraphicInfo there is no document font manager, so the font is reported as
            // unused.
            if ((gi = getGraphicInfo()) == null) {
                return false;
            }
            FontManager fm = gi.getDocumentFontManager();
            // The boolean argument is false for fontIndex and true for fontIndexHan, the same
            // pairing setDefaultFont uses.
            if (fm.getFontData(valueTextStyle.fontIndex,false).ofName(name)) {
                return true;
            }
            if (fm.getFontData(valueTextStyle.fontIndexHan,true).ofName(name)) {
                return true;
            }
        }
        return false;
    }

    /**
	 * 拡大/縮小/スクリーンフォントへの変換
	 * 
	 * @param dx1 原寸のオリジナル図枠サイズに対する整数値の倍率(X方向)
	 * @param dy1 原寸のオリジナル図枠サイズに対する整数値の倍率(Y方向)
	 * @param dz1 スクリーンサイズ/プリント基準サイズ
	 */
    @Override
    public void magnify(float dx1 , float dy1, float dz1) {
        // Only the two offsets and the two text styles scale. For example, an offset of 10 with
        // dz1 = 1.5 becomes 15. The axis line and graduation are left as they are.
        this.valueLabelLocation *= dz1;
        valueTextStyle.magnify(dx1, dy1, dz1);
        this.axisLabelLocation *= dz1;
        axisTextStyle.magnify(dx1, dy1, dz1);
    }

    /**
     * x,y 方向に移動（何もしない）
     * 
	 * @param dx float
	 * @param dy float
     */
    @Override
    public void translate(float dx, float dy) {
    }

    /**
	 * 自分自身のプロパティとの比較を行う
	 * 
	 * @param obj Object
	 * @return boolean 同じかどうか
	 */
    public boolean equalsTo(Object obj) {
        // Compares every persisted setting; diskAxes and attrFormulaResult are left out, so
        // properties attached to different owners can still be equal.
        if (!(obj instanceof DiskAxesProperties) || (obj == null)) {
            return false;
        } else {
            DiskAxesProperties dap = (DiskAxesProperties) obj;
            return (attrFormula.equalsTo(dap.attrFormula) &&
                    angularStart == dap.angularStart &&
                    orientation == dap.orientation &&
                    valueAxesPattern == dap.valueAxesPattern &&
                    axisLineStyle.equalsTo(dap.axisLineStyle) &&
                    graduation.equalsTo(dap.graduation) &&
                    axisLabelType == dap.axisLabelType &&
                    axisLabelLocation == dap.axisLabelLocation &&
                    valueLabelFormatOption.equalsTo(dap.valueLabelFormatOption) &&
                    showValueLabel == dap.showValueLabel &&
                    valueLabelLocation == dap.valueLabelLocation &&
                    axisTextStyle.equalsTo(dap.axisTextStyle) &&
                    valueTextStyle.equalsTo(dap.valueTextStyle));
        }
    }

    /**
     * 子プロパティの変更をイベントとして受け取る
     *
     * @param prop Object
     * @param propName 原因となったプロパティ名
     * @return int チャートタイプ対応時、再描画方法を返す
     */
    @Override
    public int propertyChangedForChild(SVFPropertyBean prop, String propName) {
        // A graduation change rebuilds the plot area's grid lines, then regenerates the value
        // label texts, and only then places them.
        if (prop instanceof AxisGraduation ) {
            DiskPlotArea da = (DiskPlotArea) 
                ((DiskRadarChart) diskAxes.chart).getPlotArea();
            da.setGradLines();
            diskAxes.setValueLabelTexts();
            diskAxes.setValueLabelLocation();
        }
        else if (prop == valueTextStyle) {
            diskAxes.updateValueTextStyle();
            diskAxes.setValueLabelLocation();
        }
        else if (prop == axisTextStyle) {
            diskAxes.updateAxisTextStyle();
            diskAxes.setAxisLabelLocation();
        }
        // Always reports redraw method 0.
        return 0;
    }
        
    /**
     * initializeByPropertiesにより子プロパティの設定を行う。
     * 親プロパティにセットした時に呼ばれる。
     */
    public void initializeByProperties() {
        // Re-initialises each child once this bean is set on its parent, and gives the format
        // option the parent link the constructor skipped.
        axisLineStyle.initialize();
        graduation.initializeByProperties();
        axisTextStyle.initialize();
        valueTextStyle.initialize();
        valueLabelFormatOption.setParentBean(this);
    }
    
    /**
     * フォントインデックスを変換する。
     * 
     * @param table 変換テーブル
     * @param flag 1か2バイトか
     */
    public void convertFontIndex(int table[], boolean flag) {
        // The same table and flag are applied to both text styles.
        valueTextStyle.convertFontIndex(table, flag);
        axisTextStyle.convertFontIndex(table, flag);
    }
    
    /**
	 * 使用しているフォントのインデックスを取得する。
	 * 
	 * @param haveLog boolean
	 * @param fontSet BitSet
	 * @return BitSet
	 */
	public BitSet getFontIndexSet(boolean haveLog , BitSet fontSet) {
        // A null set starts a new one. The set is returned so the caller can chain this call
        // across several beans.
        if( fontSet == null ) {
            fontSet = new BitSet();
        }
		if (diskAxes != null) {
			// Fonts are collected only when an owner is attached and its itemNums[1] is not
			// negative; otherwise the set comes back unchanged.
			if (diskAxes.itemNums[1] >= 0) {
				if (showValueLabel) {
					fontSet = valueTextStyle.getFontIndexSet(haveLog, fontSet);
				}
				// An axis label type of 0 keeps the axis font out of the set.
				if (axisLabelType != 0) {
					fontSet = axisTextStyle.getFontIndexSet(haveLog, fontSet);
				}
			}
		}
		return fontSet;
	}

	/**
	 * 使用されている色のセットを取得
	 * 
	 * @param colorSet Set
	 * @return Set
	 */
	public Set getColorSet(Set colorSet) {
	    if( colorSet == null ) {
	        colorSet = new HashSet();
	    }
		// Unlike fonts, all four styles add their colors whether or not their labels are shown,
		// under the same owner and itemNums[1] condition.
		if (diskAxes != null) {
			if (diskAxes.itemNums[1] >= 0) {
				colorSet = axisLineStyle.getColorSet(colorSet);
				colorSet = axisTextStyle.getColorSet(colorSet);
				colorSet = valueTextStyle.getColorSet(colorSet);
				colorSet = graduation.getColorSet(colorSet);
			}
		}
		return colorSet;
	}

    /**
     * 属性軸情報の軸ラベルテキストスタイルを取得します。<br>
     * 属性軸情報が無効の場合は、非属性軸情報の軸ラベルテキストスタイルで初期化されたテキストスタイルを返します。
     * @return 軸ラベルテキストスタイル
     */
    public SimpleTextStyle getAttributeAxisLabelTextStyle() {
        // The style is cached in the result. With a formula manager, the first call copies
        // axisTextStyle with copyEx and caches the copy, so formula setters change the copy and
        // not the base. Without one, the base style itself is returned and the setters change it
        // directly. result.clear() drops the cache.
        AttrFormulaResult result = getAttrFormulaResult();
        SimpleTextStyle tmpTextStyle = result.getAxisLabelTextStyle();
        if (tmpTextStyle == null) {
            SimpleTextStyle textStyle = axisTextStyle;
            if (hasAttrFormulaManager()) {
                tmpTextStyle = new SimpleTextStyle();
                tmpTextStyle.copyEx(textStyle);
                result.setAxisLabelTextStyle(tmpTextStyle);
            } else {
                tmpTextStyle = textStyle;
            }
        }
        return tmpTextStyle;
    }
    /**
     * 属性軸情報の目盛ラベルテキストスタイルを取得します。<br>
     * 属性軸情報が無効の場合は、非属性軸情報の目盛ラベルテキストスタイルで初期化されたテキストスタイルを返します。
     * @return 目盛ラベルテキストスタイル
     */
    public SimpleTextStyle getAttributeValueLabelTextStyle() {
        // Same caching pattern as the axis-label getter, starting from valueTextStyle.
        AttrFormulaResult result = getAttrFormulaResult();
        SimpleTextStyle tmpTextStyle = result.getValueLabelTextStyle();
        if (tmpTextStyle == null) {
            SimpleTextStyle textStyle = valueTextStyle;
            if (hasAttrFormulaManager()) {
                tmpTextStyle = new SimpleTextStyle();
                tmpTextStyle.copyEx(textStyle);
                result.setValueLabelTextStyle(tmpTextStyle);
            } else {
                tmpTextStyle = textStyle;
            }
        }
        return tmpTextStyle;
    }
    /**
     * 属性軸情報の目盛ラインスタイルを取得します。<br>
     * 属性軸情報が無効の場合は、目盛種別に応じた目盛ラインスタイルで初期化されたラインスタイルを返します。
     * @return 目盛ラインスタイル
     */
    public LineStyle getAttributeGridlineStyle() {
        AttrFormulaResult result = getAttrFormulaResult();
        LineStyle tmpLineStyle = result.getValueLineStyle();
        if (tmpLineStyle == null) {
            // The base style is chosen by the result's line type: GRADUATION takes the main line
            // style and any other type takes the auxiliary one. Once a copy is cached, later
            // line-type changes have no effect until clear().
            LineStyle lineStyle =
                result.getLineType() == GraduationType.GRADUATION
                    ? graduation.lineStyle
                    : graduation.auxLineStyle;
            if (hasAttrFormulaManager()) {
                tmpLineStyle = new LineStyle();
                tmpLineStyle.copyEx(lineStyle);
                result.setValueLineStyle(tmpLineStyle);
            } else {
                tmpLineStyle = lineStyle;
            }
        }
        return tmpLineStyle;
    }
    
    /**
     * 属性軸情報で目盛ラインを追加します。<br/>
     * 繰り返し有効の場合は何もしません。
     * @param type 目盛種別
     * @param value 目盛数値
     */
    public void addGridline(int type, double value) {
        AttrFormulaResult result = getAttrFormulaResult();
        // Grid-line values are collected only when not repeating; a repeating result ignores them.
        if (result.isRepeat()) {
            return;
        }
        // The type index is mapped through GraduationType.get. GRADUATION goes to the main list
        // and every other type goes to the auxiliary list.
        List<BigDecimal> lineList = GraduationType.get(type) ==
            GraduationType.GRADUATION
                ? result.getValueLineList()
                : result.getValueAuxLineList();
        // BigDecimal.valueOf(double) goes through Double.toString, so 0.1 is stored as 0.1 and not
        // as its exact binary expansion.
        lineList.add(BigDecimal.valueOf(value));
    }
    
    /**
     * 属性軸情報の目盛種別を取得します。
     * @return 目盛種別/繰り返し無効の場合は-1
     */
    public int getGridlineType() {
        // Returns -1 when not repeating; otherwise it returns the index of the result's line type,
        // which is GRADUATION until set.
        AttrFormulaResult result = getAttrFormulaResult();
        if (!result.isRepeat()) {
            return -1;
        }
        return result.getLineType().getIndex();
    }
    /**
     * 属性軸情報の目盛数値を取得します。
     * @return 目盛数値/繰り返し無効の場合は0
     */
    public double getGridlineValue() {
        AttrFormulaResult result = getAttrFormulaResult();
        // Returns 0 when not repeating, otherwise the result's current value as a double.
        if (!result.isRepeat()) {
            return 0d;
        }
        return result.getValue().doubleValue();
    }
    
    /**
     * 属性軸情報の繰り返し項目名を取得します。
     * @return 繰り返し項目名/繰り返し無効の場合はnull
     */
    public String getAxisLabelValue() {
        AttrFormulaResult result = getAttrFormulaResult();
        if (!result.isRepeat()) {
            return null;
        }
        // Returns null when not repeating; otherwise the item name most recently set on the
        // result.
        return result.getItemName();
    }
    
    /**
     * 属性軸情報の目盛ラベルの表示・非表示を設定します。
     * @param isVisible 表示/非表示の設定値(1=表示)
     */
    public void setValueLabelVisible(int isVisible) {
        AttrFormulaResult result = getAttrFormulaResult();
        if (!result.isRepeat()) {
            return;
        }
        // The integer is turned into a boolean by getFormulaBooleanValue; the documented meaning
        // of 1 is to show.
        result.setValueLabelVisible(AttributeFormulaUtilities.getFormulaBooleanValue(isVisible));
    }
    /**
     * Takes effect only while repeating. The index is wrapped in an IndexColor and written to the
     * style from getAttributeValueLabelTextStyle, which is the base style when no formula manager
     * exists.
     */
    public void setValueLabelColor(int color) {
        AttrFormulaResult result = getAttrFormulaResult();
        if (!result.isRepeat()) {
            return;
        }
        getAttributeValueLabelTextStyle().setColor(new IndexColor(color));
    }
    /**
     * Same repeat guard and target style as setValueLabelColor, with the integer turned into a
     * boolean.
     */
    public void setValueLabelBold(int isBold) {
        AttrFormulaResult result = getAttrFormulaResult();
        if (!result.isRepeat()) {
            return;
        }
        getAttributeValueLabelTextStyle().setBold(
            AttributeFormulaUtilities.getFormulaBooleanValue(isBold));
    }
    public void setValueLabelItalic(int isItalic) {
        AttrFormulaResult result = getAttrFormulaResult();
        if (!result.isRepeat()) {
            return;
        }
        getAttributeValueLabelTextStyle().setItalic(
            AttributeFormulaUtilities.getFormulaBooleanValue(isItalic));
    }
    /**
     * The double size is narrowed to float for the text style.
     */
    public void setValueLabelSize(double size) {
        AttrFormulaResult result = getAttrFormulaResult();
        if (!result.isRepeat()) {
            return;
        }
        getAttributeValueLabelTextStyle().setFontSize((float) size);
    }
    
    /**
     * 属性軸情報の軸ラベルの表示・非表示を設定します。
     * @param isVisible 表示/非表示の設定値(1=表示)
     */
    public void setAxisLabelVisible(int isVisible) {
        AttrFormulaResult result = getAttrFormulaResult();
        if (!result.isRepeat()) {
            return;
        }
        // Only the result's visibility flag changes; the axis label type field is untouched.
        result.setAxisLabelVisible(AttributeFormulaUtilities.getFormulaBooleanValue(isVisible));
    }
    /**
     * 属性軸情報の軸ラベルの文字色を設定します。
     * @param color 軸ラベルの文字色(インデックス値)
     */
    public void setAxisLabelColor(int color) {
        AttrFormulaResult result = getAttrFormulaResult();
        if (!result.isRepeat()) {
            return;
        }
        // Writes to the cached copy, or to axisTextStyle itself when no formula manager exists.
        getAttributeAxisLabelTextStyle().setColor(new IndexColor(color));
    }
    /**
     * 属性軸情報の軸ラベルの太字・非太字を設定します。
     * @param isBold 太字の設定値(1=太字)
     */
    public void setAxisLabelBold(int isBold) {
        AttrFormulaResult result = getAttrFormulaResult();
        if (!result.isRepeat()) {
            return;
        }
        getAttributeAxisLabelTextStyle().setBold(
            AttributeFormulaUtilities.getFormulaBooleanValue(isBold));
    }
    /**
     * 属性軸情報の軸ラベルの斜字・非斜字を設定します。
     * @param isItalic 斜字の設定値(1=斜字)
     */
    public void setAxisLabelItalic(int isItalic) {
        AttrFormulaResult result = getAttrFormulaResult();
        if (!result.isRepeat()) {
            return;
        }
        getAttributeAxisLabelTextStyle().setItalic(
            AttributeFormulaUtilities.getFormulaBooleanValue(isItalic));
    }
    /**
     * 属性軸情報の軸ラベルのサイズを設定します。
     * @param size サイズ
     */
    public void setAxisLabelSize(double size) {
        AttrFormulaResult result = getAttrFormulaResult();
        if (!result.isRepeat()) {
            return;
        }
        // Same narrowing to float as setValueLabelSize.
        getAttributeAxisLabelTextStyle().setFontSize((float) size);
    }
    
    /**
     * 属性軸情報の目盛ラインの表示・非表示を設定します。
     * @param isVisible 表示/非表示の設定値(1=表示)
     */
    public void setGridlineVisible(int isVisible) {
        AttrFormulaResult result = getAttrFormulaResult();
        if (!result.isRepeat()) {
            return;
        }
        // Only the result's flag changes; the graduation's own settings are not touched.
        result.setValueLineVisible(AttributeFormulaUtilities.getFormulaBooleanValue(isVisible));
    }
    /**
     * 属性軸情報の主目盛幅（刻み幅）を設定します。
     * @param unit 主目盛幅
     */
    public void setGridlineUnit(int unit) {
        // Unlike the style setters, this acts only when not repeating, and it writes straight into
        // the base graduation.
        AttrFormulaResult result = getAttrFormulaResult();
        if (result.isRepeat()) {
                return;
            }
        // Setting a unit also turns off automatic unit selection. For example, unit 5 stores
        // BigDecimal 5 with autoUnit false.
        graduation.unit = BigDecimal.valueOf(unit);
        graduation.autoUnit = false;
    }
    /**
     * 属性軸情報の軸最大値を設定します。
     * @param value 軸最大値
     */
    public void setGridlineMaxValue(double value) {
        AttrFormulaResult result = getAttrFormulaResult();
        if (result.isRepeat()) {
                return;
            }
        // The maximum is stored exactly as BigDecimal.valueOf gives it, and autoMax is turned off.
        graduation.max = BigDecimal.valueOf(value);
        graduation.autoMax = false;
    }
    /**
     * 属性軸情報の軸最小値を設定します。
     * @param value 軸最小値
     */
    public void setGridlineMinValue(double value) {
        AttrFormulaResult result = getAttrFormulaResult();
        if (result.isRepeat()) {
                return;
            }
        // Same pattern for the minimum, which turns off autoMin.
        graduation.min = BigDecimal.valueOf(value);
        graduation.autoMin = false;
    }
    /**
     * 属性軸情報の目盛幅を設定します。
     * @param width 目盛幅
     */
    public void setGridlineStrokeWidth(int width) {
        AttrFormulaResult result = getAttrFormulaResult();
        if (!result.isRepeat()) {
            return;
        }
        // The width goes to the main or auxiliary grid-line style, chosen by the result's line
        // type when the style was first fetched.
        getAttributeGridlineStyle().setWidth(width);
    }
    /**
     * 属性軸情報の目盛線色を設定します。
     * @param color 目盛線色
     */
    public void setGridlineStrokeColor(int color) {
        AttrFormulaResult result = getAttrFormulaResult();
        if (!result.isRepeat()) {
            return;
        }
        // The color is applied as the line style's option, wrapped in an IndexColor.
        getAttributeGridlineStyle().setOption(new IndexColor(color));
    }
    /**
     * 補助目盛数を設定します。
     * @param auxDivision 補助目盛数
     */
    public void setAuxGridlineDivision(int auxDivision) {
        AttrFormulaResult result = getAttrFormulaResult();
        if (result.isRepeat()) {
                return;
            }
        // Like the unit, min and max setters, this changes the base graduation and runs only when
        // not repeating.
        graduation.auxDivision = auxDivision;
    }
    
    /**
     * 属性軸情報をクリアします。
     */
    public void clearAttrFormula() {
        // Only the formula bean is cleared; the cached AttrFormulaResult keeps its state.
        attrFormula.clearFormula();
    }

    /**
     * 属性軸情報の状態や結果情報を保持するクラスです。
     */
    public class AttrFormulaResult {
        
        /** 繰り返し有効の設定値 */
        private boolean repeat;
        /** 繰り返し項目名の計算値 */
        private String itemName;
        /** 軸ラベルの表示・非表示の計算値 */
        private boolean axisLabelVisible;
        /** 軸ラベルのテキストスタイルの設定値 */
        private SimpleTextStyle axisLabelTextStyle;
        /** 目盛種別の設定値 */
        private GraduationType lineType;
        /** 目盛数値の計算値 */
        private BigDecimal value;
        /** 目盛ラインの表示・非表示の計算値 */
        private boolean valueLineVisible;
        /** 目盛ラインのスタイルの設定値 */
        private LineStyle valueLineStyle;
        /** 目盛ラベルの表示・非表示の計算値 */
        private boolean valueLabelVisible;
        /** 目盛ラベルのテキストスタイルの設定値 */
        private SimpleTextStyle valueLabelTextStyle;
        /** 主目盛数値リスト */
        private List<BigDecimal> valueLineList;
        /** 補助目盛数値リスト */
        private List<BigDecimal> valueAuxLineList;
        
        /**
         * Starts out not repeating, with line type GRADUATION, all visibility flags true, and null
         * styles so the getters fall back to the base styles. The class is an inner class, so each
         * result belongs to one DiskAxesProperties instance.
         */
        public AttrFormulaResult() {
            repeat = false;
            itemName = null;
            axisLabelVisible = true;
            axisLabelTextStyle = null;
            lineType = GraduationType.GRADUATION;
            value = null;
            valueLineVisible = true;
            valueLineStyle = null;
            valueLabelVisible = true;
            valueLabelTextStyle = null;
            valueLineList = null;
            valueAuxLineList = null;
        }

        /**
         * The central switch: while it is true the style setters act, and the graduation setters
         * and addGridline do nothing.
         */
        public boolean isRepeat() {
            return repeat;
        }
        public void setRepeat(boolean repeat) {
            this.repeat = repeat;
        }

        public String getItemName() {
            return itemName;
        }
        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public boolean isAxisLabelVisible() {
            return axisLabelVisible;
        }
        public void setAxisLabelVisible(boolean axisLabelVisible) {
            this.axisLabelVisible = axisLabelVisible;
        }

        public SimpleTextStyle getAxisLabelTextStyle() {
            return axisLabelTextStyle;
        }
        public void setAxisLabelTextStyle(SimpleTextStyle axisLabelTextStyle) {
            this.axisLabelTextStyle = axisLabelTextStyle;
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

        public boolean isValueLabelVisible() {
            return valueLabelVisible;
        }
        public void setValueLabelVisible(boolean valueLabelVisible) {
            this.valueLabelVisible = valueLabelVisible;
        }

        public SimpleTextStyle getValueLabelTextStyle() {
            return valueLabelTextStyle;
        }
        public void setValueLabelTextStyle(SimpleTextStyle valueLabelTextStyle) {
            this.valueLabelTextStyle = valueLabelTextStyle;
        }
        
        /**
         * The list is created on first access, so callers such as addGridline never receive null.
         */
        public List<BigDecimal> getValueLineList() {
            if (valueLineList == null) {
                valueLineList = new ArrayList<BigDecimal>();
            }
            return valueLineList;
        }
        
        public List<BigDecimal> getValueAuxLineList() {
            if (valueAuxLineList == null) {
                valueAuxLineList = new ArrayList<BigDecimal>();
            }
            return valueAuxLineList;
        }
        
        /**
         * Resets computed values and cached styles but keeps repeat, itemName and lineType. Lists
         * are emptied, not dropped. With the styles nulled, the next attribute style getter makes
         * a fresh copy from the base.
         */
        public void clear() {
            axisLabelVisible = true;
            axisLabelTextStyle = null;
            value = null;
            valueLineVisible = true;
            valueLineStyle = null;
            valueLabelVisible = true;
            valueLabelTextStyle = null;
            if (valueLineList != null) {
                valueLineList.clear();
            }
            if (valueAuxLineList != null) {
                valueAuxLineList.clear();
            }
        }
    }
}
