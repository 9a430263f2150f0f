/*
 * Holds the settings of one rectangular chart axis whose labels show either an item index or an
 * item name: direction, location, axis line, graduation, label type, label offset and label text
 * style. It also supports copying, comparison, scaling, font and color collection, and rebuilding
 * the axis object when its label style changes. The attribute-formula setters at the end share one
 * lazily created AttrFormulaResult. Label and gridline styling setters act only while that result
 * is in repeat mode, while the unit and auxiliary-division setters act only outside it and write
 * straight into the graduation. propertyChangedForChild needs rectItemAxis to have been set
 * through setGraphicObject first.
 */
package jp.co.cybelio.chart.property;

import java.math.BigDecimal;
import java.util.BitSet;
import java.util.HashSet;
import java.util.Set;

import jp.co.cybelio.chart.attribute.AttributeFormulaUtilities;
import jp.co.cybelio.chart.attribute.GraduationType;
import jp.co.cybelio.chart.interfaces.RectItemValueAxisProperties;
import jp.co.cybelio.chart.misc.AttrFormula;
import jp.co.cybelio.chart.misc.AxisGraduation;
import jp.co.cybelio.chart.object.RectItemAxis;
import jp.co.cybelio.font.FontManager;
import jp.co.cybelio.graphics.GraphicInfo;
import jp.co.cybelio.graphics.style.IndexColor;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.math.NumericalConstants;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;
import jp.co.cybelio.object.SVFPropertyBean;
import jp.co.cybelio.text.SimpleTextStyle;

/**
 * 項目軸のプロパティ
 */
public class RectItemAxisProperties extends GraphicProperties implements RectItemValueAxisProperties {
	
	/** 書式属性系のフィールド **/
	public AttrFormula attrFormula = null;
	
	//〜〜〜〜〜〜ここから軸の設定値〜〜〜〜〜〜//
	
	/** 軸の方向 */
	public int direction;
	
	/** 軸の位置（RectAxesPropertiesの定数） */
	public int location;
	
	/** 軸の位置を示すデータ値（locationがBY_VALUEの場合） */
	public BigDecimal locationValue = NumericalConstants.VALUE_0D;
	
	/** 軸スタイル */
	public LineStyle axisLineStyle;
	
	/** 軸グラデュエーション */
	public AxisGraduation graduation;
	
	/** 目盛り/目盛り線の方向（AXISPOS_XXX） */
	public int axisPosition;
	
	/** ラベル種別(None, Index, Name) */
	public int labelType;
	
	/** ラベル位置(px) */
	public float labelLocation;
	
	/** ラベル文字スタイル */
	public SimpleTextStyle labelTextStyle;
	
	//〜〜〜〜〜〜ここまで軸の設定値〜〜〜〜〜〜//
	
	/** 目盛りラベル種別・・・非表示 */
	public static final int LABEL_NONE = 0;
	
	/** 目盛りラベル種別・・・項目のインデックス */
	public static final int LABEL_INDEX = 1;
	
	/** 目盛りラベル種別・・・項目名 */
	public static final int LABEL_NAME = 2;
	
	/** 目盛り/目盛り線の方向・・・自動 */
	public static final int AXISPOS_AUTO = 0;
	
	/** 目盛り/目盛り線の方向・・・外側 */
	public static final int AXISPOS_GRAD = 1;
	
	/** 目盛り/目盛り線の方向・・・中央 */
	public static final int AXISPOS_CENTERGRAD = 2;
	
	/** 何番目の軸か */
	public transient int index;
	
	/** GraphicDataのobject */
	public transient RectItemAxis rectItemAxis;
	
	/** 属性フォーミュラの計算結果 */
	private transient AttrFormulaResult attrFormulaResult = null;

	/**
	 * 属性フォーミュラの計算結果（未生成の場合は生成する）
	 * @return 属性フォーミュラの計算結果
	 */
	public AttrFormulaResult getAttrFormulaResult() {
		// The result is transient, so it is null after deserialization as well as on first use,
		// and this check rebuilds it in both cases.
		if (attrFormulaResult == null) {
			attrFormulaResult = new AttrFormulaResult();
		}
		return attrFormulaResult;
	}
	
	/**
	 * コンストラクタ
	 */
	public RectItemAxisProperties() {
		//軸の設定値
		attrFormula = new AttrFormula();
		// Each child object created in the constructor is given this bean as its parent; the three
		// style objects below are linked the same way once they exist.
		attrFormula.setParentBean(this);
		direction = 1;
		location = RectAxesProperties.MINIMUM;
		locationValue = NumericalConstants.VALUE_0D;
		axisLineStyle = new LineStyle();
		graduation = new AxisGraduation();
		graduation.setFixedRegion(true);
		axisPosition = AXISPOS_AUTO;
		labelType = LABEL_NAME;
		labelLocation = 20.0f;
		labelTextStyle = new SimpleTextStyle();
		labelTextStyle.alignment = 2;
		
		axisLineStyle.setParentBean(this);
		graduation.setParentBean(this);
		labelTextStyle.setParentBean(this);
	}
	
	/**
	 * Returns false and changes nothing when src is another type. Child objects are copied into
	 * the existing instances rather than replaced, so references to them stay valid. The transient
	 * index, rectItemAxis and formula result are not copied here; copyEx adds the index.
	 */
	public boolean copy(GraphicProperties src) {
		if (src instanceof RectItemAxisProperties == false) {
			return false;
		}
		RectItemAxisProperties properties = (RectItemAxisProperties)src;
		//軸の設定値
		this.attrFormula.copy(properties.attrFormula);
		this.direction = properties.direction;
		this.location = properties.location;
		// BigDecimal is immutable, so sharing the source's reference is enough.
		this.locationValue = properties.locationValue;
		this.axisLineStyle.copy(properties.axisLineStyle);
		this.graduation.copy(properties.graduation);
		this.axisPosition = properties.axisPosition;
		this.labelType = properties.labelType;
		this.labelLocation = properties.labelLocation;
		this.labelTextStyle.copy(properties.labelTextStyle);
		return true;
	}
	
	/**
	 * copy
	 * @param src ソースオブジェクト
	 * @return 正常にコピーが終了したか否か
	 */
	public boolean copyEx(GraphicProperties src) {
		// The index is copied only after the superclass copy reports success.
		if (!super.copyEx(src)) {
			return false;
		}
		RectItemAxisProperties properties = (RectItemAxisProperties) src;
		this.index = properties.index;
		return true;
	}
	
	public GraphicObject getGraphicObject() {
		return rectItemAxis;
	}
	
	/**
	 * Any object that is not a RectItemAxis leaves the current axis unchanged and returns false.
	 */
	public boolean setGraphicObject(GraphicObject graphicObject) {
		if (graphicObject instanceof RectItemAxis == false) {
			return false;
		}
		rectItemAxis = (RectItemAxis) graphicObject;
		return true;
	}

	/**
	 * 親の軸プロパティの向き(orientation)を返す。
	 * @return 軸の向き
	 */
	public int getAxisOrientation() {
	    // Orientation is not stored on this axis and is read from the parent, so the parent must
	    // be a RectAxesProperties or the cast throws ClassCastException.
	    return ((RectAxesProperties) parent).orientation;
	}
	
	/**
	 * 軸の方向を返す。
	 * @return 軸の方向
	 */
	public int getAxisDirection() {
		return direction;
	}
	/**
	 * 軸の位置を返す
	 * @return 軸の位置
	 */
	public int getAxisLocation() {
		return location;
	}
	/**
	 * 軸の位置を示すデータ値
	 * @return 軸の位置を示すデータ値
	 */
	public BigDecimal getAxisLocationValue() {
		return locationValue;
	}
	/**
	 * 軸のグラデュエーションを取得する
	 * @return 軸のグラデュエーション
	 */
	public AxisGraduation getAxisGraduation() {
		return graduation;
	}
	
	/**
	 * 指定された名前のフォントが使用されているか調べる
	 * @param fontName フォント名
	 * @return フォントが設定されていればtrue
	 */
	public boolean isFontUsed(String fontName) {
		//ラベルが非表示の場合は使用されない
		if (labelType != LABEL_NONE) {
			// Without graphic info the document font manager cannot be reached, so the font counts
			// as unused.
			GraphicInfo graphicInfo = this.getGraphicInfo();
			if (graphicInfo == null) {
				return false;
			}
			FontManager fontManager = graphicInfo.getDocumentFontManager();
			//文字スタイル
			if (fontManager.getFontData(labelTextStyle.fontIndex, false).ofName(fontName)) {
				return true;
			}
			//文字スタイル（漢字）
			if (fontManager.getFontData(labelTextStyle.fontIndexHan, true).ofName(fontName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * スケール変更
	 * 変更後の座標 ＝ (xxPx - base) * factor + base
	 * @param xbase 変更の基準となるx座標
	 * @param ybase 変更の基準となるy座標
	 * @param factor 変更係数
	 */
	public void magnify(float xbase, float ybase, float factor) {
		//ラベル位置
		labelLocation = labelLocation * factor;
		//ラベル文字スタイル
		labelTextStyle.magnify(xbase, ybase, factor);
	}
	
	/**
	 * 平行移動
	 * 変更後の座標 ＝ xxPx + baseX
	 * @param moveX x軸の移動量
	 * @param moveY y軸の移動量
	 */
	public void translate(float moveX, float moveY) {
		//移動なし
	}

	/**
	 * 最大値・最小値を超えたとき、その値を設定する。
	 * @return BY_VALUEでmin,maxと比べ修正した場合はtrue,修正しない場合はfalse
	 */
	public boolean updateLocationValue(AxisGraduation graduation) {
		// Clamps the location into the range of the passed graduation, not the field of the same
		// name, and only for BY_VALUE; other location modes are left as they are. For example,
		// with min 0 and max 100, a value of 120 becomes 100 and the method returns true, while 50
		// is kept and it returns false.
		if (location == RectAxesProperties.BY_VALUE) {
			if (locationValue.compareTo(graduation.min) < 0) {
				locationValue = graduation.min;
				return true;
			}
			if (locationValue.compareTo(graduation.max) > 0) {
				locationValue = graduation.max;
				return true;
			}
			return false;
		}
		return false;
	}
	
	/**
	 * 等価性を調べる
	 * @param obj 比較対象オブジェクト
	 * @return 等価であればtrue
	 */
	public boolean equalsTo(Object obj) {
		// Only configuration is compared; index, rectItemAxis and formula results are ignored.
		// locationValue uses compareTo, so 1.0 and 1.00 count as equal, and two null values also
		// match.
		if (obj instanceof RectItemAxisProperties && obj != null) {
			RectItemAxisProperties properties = (RectItemAxisProperties) obj;
			//軸の設定値
			if (this.direction != properties.direction) {
				return false;
			}
			if (this.location != properties.location) {
				return false;
			}
			if (this.locationValue != null) {
				if (properties.locationValue == null
					|| locationValue.compareTo(properties.locationValue) != 0) {
					return false;
				}
			} else {
				if (properties.locationValue != null) {
					return false;
				}
			}
			if (this.labelType != properties.labelType) {
				return false;
			}
			if (this.labelLocation != properties.labelLocation) {
				return false;
			}
			if (this.axisPosition != properties.axisPosition) {
				return false;
			}
			//軸スタイル（オブジェクト）
			if (this.attrFormula.equalsTo(properties.attrFormula) == false) {
				return false;
			}
			if (this.axisLineStyle.equalsTo(properties.axisLineStyle) == false) {
				return false;
			}
			//軸グラデュエーション（オブジェクト）
			if (this.graduation.equalsTo(properties.graduation) == false) {
				return false;
			}
			//文字スタイル（オブジェクト）
			if (this.labelTextStyle.equalsTo(properties.labelTextStyle) == false) {
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * プロパティの値変更イベント
	 * @param sender プロパティを変更した子プロパティ
	 * @param propertyName 新しいプロパティ値を保持している子プロパティ名
	 */
	public int propertyChangedForChild(SVFPropertyBean sender, String propertyName) {
		// Always returns 0. Only a SimpleTextStyle sender triggers work, and the label texts are
		// rebuilt before the graphic data because the label positions depend on the new text.
		int result = 0;
		//文字スタイル
		if (sender instanceof SimpleTextStyle) {
			//テキスト文字列の再作成
			rectItemAxis.setLabelTexts();
			//テキストの再作成による座標位置の変更に対応
			rectItemAxis.setGraphicData();
		}

		return result;
	}
	
	/**
	 * プロパティ値による初期化（ロード時に使用）
	 */
	public void initializeByProperties() {
		//軸スタイル
		axisLineStyle.initialize();
		//軸グラデュエーション
		graduation.initializeByProperties();
		//文字スタイル
		labelTextStyle.initialize();
	}
	
	/**
	 * フォントインデックスの変換
	 * @param source 変換前のフォントインデックス値、変換後のインデックスを格納
	 * @param han 第１文字要素が漢字の場合はtrue
	 */
	public void convertFontIndex(int[] source, boolean han) {
		// The font index mapping is only applied to the label style, since it is the only
		// font-bearing child.
		labelTextStyle.convertFontIndex(source, han);
	}
	
	/**
	 * フォントインデックスセットを取得する
	 * @param han 第１文字要素が漢字の場合はtrue
	 * @param fontIndexSet フォントインデックスセット
	 * @return フォントインデックスセット
	 */
	public BitSet getFontIndexSet(boolean han, BitSet fontIndexSet) {
		// A null set is replaced by a new one. Hidden labels contribute no font indexes, which
		// matches the LABEL_NONE check in isFontUsed.
		if (fontIndexSet == null) {
			fontIndexSet = new BitSet();
		}
		//ラベルが非表示の場合は使用されない
		if (labelType != LABEL_NONE) {
			fontIndexSet = labelTextStyle.getFontIndexSet(han, fontIndexSet);
		}
		return fontIndexSet;
	}

	/**
	 * 色のセットを取得する
	 * @param set 色のセット
	 * @return 色のセット
	 */
	public Set getColorSet(Set set) {
		// Collects colors from the axis line, from the label style only when labels are shown, and
		// then from the graduation, whose result is returned.
		if (set == null) {
			set = new HashSet();
		}
		set = axisLineStyle.getColorSet(set);
		//ラベルが非表示の場合は使用されない
		if (labelType != LABEL_NONE) {
			set = labelTextStyle.getColorSet(set);
		}
		return graduation.getColorSet(set);
	}

	/**
	 * 属性計算したラベル文字スタイルを取得する
	 */
	public SimpleTextStyle getAttributeLabelTextStyle() {
		// The cached style wins if one exists. Without a formula manager the base labelTextStyle
		// itself is returned, so the label setters below change the stored property. With a
		// manager, a copy is made and cached, so later calls edit the same copy until clear()
		// drops it.
		AttrFormulaResult result = getAttrFormulaResult();
		SimpleTextStyle labelTextStyle = result.getLabelTextStyle();
		if (labelTextStyle == null) {
			labelTextStyle = this.labelTextStyle;
			if (hasAttrFormulaManager()) {
				labelTextStyle = new SimpleTextStyle();
				labelTextStyle.copyEx(this.labelTextStyle);
				result.setLabelTextStyle(labelTextStyle);
			}
		}
		return labelTextStyle;
	}
	

    /**
	 * 属性計算したグリッド線のスタイル取得
	 */
    public LineStyle getAttributeGridlineStyle() {
		AttrFormulaResult result = getAttrFormulaResult();
		LineStyle lineStyle = result.getItemLineStyle();
		if (lineStyle == null) {
			LineStyle style;
			// GRADUATION selects the main graduation line style, and any other line type selects
			// the auxiliary one.
			if (result.getLineType() == GraduationType.GRADUATION) {
				style = graduation.lineStyle;
			} else {
				style = graduation.auxLineStyle;
			}
			// Same rule as the label style: with a formula manager a cached copy is edited,
			// otherwise the graduation's own style is returned.
			if (hasAttrFormulaManager()) {
				lineStyle = new LineStyle();
				lineStyle.copyEx(style);
				result.setItemLineStyle(lineStyle);
			} else {
				lineStyle = style;
			}
		}
		return lineStyle;
    }
    
	/**
	 * 線の種類を取得する（繰り返しでない場合は-1）
	 */
    public int getGridlineType() {
    	AttrFormulaResult result = getAttrFormulaResult();
    	// -1 marks the non-repeat case. Otherwise the index of the current line type is returned.
    	if (!result.isRepeat()) {
    		return -1;
    	}
    	return result.getLineType().getIndex();
    }

    /**
     * 設定値グリッドラインの値取得（繰り返しでない場合はnull）
     */
    public String getGridlineValue() {
    	AttrFormulaResult result = getAttrFormulaResult();
    	// The item name is only reported in repeat mode and may still be null if it was never set.
    	if (!result.isRepeat()) {
    		return null;
    	}
    	return result.getItemName();
    }

	/**
	 * 目盛ラベル表示設定
	 */
    public void setLabelVisible(int value) {
    	AttrFormulaResult result = getAttrFormulaResult();
    	if (!result.isRepeat()) {
    		return;
    	}
    	// The formula's integer value is converted to a boolean by the shared utility and stored
    	// in the result, not in the properties.
    	boolean labelVisible = AttributeFormulaUtilities.getFormulaBooleanValue(value);
    	result.setLabelVisible(labelVisible);
    }

	/**
	 * 目盛ラベルの色
	 */
    public void setLabelColor(int index) {
    	AttrFormulaResult result = getAttrFormulaResult();
    	if (!result.isRepeat()) {
    		return;
    	}
    	// The color lands on whichever style getAttributeLabelTextStyle returns: a cached copy
    	// when a formula manager exists, otherwise the base label style.
    	SimpleTextStyle textStyle = getAttributeLabelTextStyle();
    	IndexColor color = new IndexColor(index);
    	textStyle.setColor(color);
    }

    /**
	 * 目盛ラベルの太字設定
	 */
    public void setLabelBold(int value) {
    	AttrFormulaResult result = getAttrFormulaResult();
    	if (!result.isRepeat()) {
    		return;
    	}
    	SimpleTextStyle textStyle = getAttributeLabelTextStyle();
    	boolean bold = AttributeFormulaUtilities.getFormulaBooleanValue(value);
    	textStyle.setBold(bold);
    }

    /**
	 * 目盛ラベルの斜体設定
	 */
    public void setLabelItalic(int value) {
    	AttrFormulaResult result = getAttrFormulaResult();
    	if (!result.isRepeat()) {
    		return;
    	}
    	SimpleTextStyle textStyle = getAttributeLabelTextStyle();
    	boolean italic = AttributeFormulaUtilities.getFormulaBooleanValue(value);
    	textStyle.setItalic(italic);
    }

    /**
	 * 目盛ラベルの文字サイズ
	 */
    public void setLabelSize(double value) {
    	AttrFormulaResult result = getAttrFormulaResult();
    	if (!result.isRepeat()) {
    		return;
    	}
    	SimpleTextStyle textStyle = getAttributeLabelTextStyle();
    	// The double from the formula is narrowed to float for the font size.
    	textStyle.setFontSize((float) value);
    }

	/**
	 * 線の表示、非表示の設定
	 */
    public void setGridlineVisible(int value) {
    	AttrFormulaResult result = getAttrFormulaResult();
    	if (!result.isRepeat()) {
    		return;
    	}
    	// Visibility is recorded only on the result, so the graduation's own line settings are
    	// untouched.
    	boolean visible = AttributeFormulaUtilities.getFormulaBooleanValue(value);
    	result.setLineVisible(visible);
    }

	/**
	 * グリッド線、目盛間隔設定
	 */
    public void setGridlineUnit(int value) {
    	AttrFormulaResult result = getAttrFormulaResult();
    	// Unlike the style setters, this one acts only outside repeat mode and writes straight
    	// into the graduation. Turning autoUnit off keeps the given unit in use; for example,
    	// value 5 gives unit 5 with autoUnit false.
    	if (result.isRepeat()) {
    		return;
    	}
    	graduation.unit = BigDecimal.valueOf(value);
    	graduation.autoUnit = false;
    }

    /**
	 * グリッド線、線幅設定
	 */
    public void setGridlineStrokeWidth(int value) {
    	AttrFormulaResult result = getAttrFormulaResult();
    	if (!result.isRepeat()) {
    		return;
    	}
    	// The width goes to the main or auxiliary style chosen by the result's line type.
    	LineStyle lineStyle = getAttributeGridlineStyle();
    	lineStyle.setWidth(value);
    }

	/**
	 * グリッド線、線色設定
	 */
    public void setGridlineStrokeColor(int index) {
    	AttrFormulaResult result = getAttrFormulaResult();
    	if (!result.isRepeat()) {
    		return;
    	}
    	// The new IndexColor is applied through setOption on the selected gridline style.
    	LineStyle lineStyle = getAttributeGridlineStyle();
    	IndexColor color = new IndexColor(index);
    	lineStyle.setOption(color);
    }
    
    /**
     * グリッド線、補助目盛り分割数
     */
    public void setAuxGridlineDivision(int value) {
    	AttrFormulaResult result = getAttrFormulaResult();
    	// Like setGridlineUnit, this applies only outside repeat mode and changes the graduation
    	// directly.
    	if (result.isRepeat()) {
    		return;
    	}
    	graduation.auxDivision = value;
    }
    
    /**
     * 属性フォーミュラをクリアする
     */
    public void clearAttrFormula() {
    	// Only the formula definitions are cleared; the cached AttrFormulaResult is not reset
    	// here.
    	attrFormula.clearFormula();
    }

	/**
	 * 属性フォーミュラ計算結果クラス
	 */
    public class AttrFormulaResult {
    	
    	/** フォーミュラを繰り返しフラグ */
    	private boolean repeat = false;
    	
    	/** アイテム名 */
    	private String itemName = null;

    	/** 線タイプ */
    	private GraduationType lineType = GraduationType.GRADUATION;
    	
    	/** 線表示フラグ */
    	private boolean lineVisible = true;
    	
    	/** 線スタイル */
    	private LineStyle itemLineStyle = null;

    	/** ラベル表示フラグ */
    	private boolean labelVisible = true;
    	
    	/** ラベルスタイル */
    	private SimpleTextStyle labelTextStyle = null;

		/**
		 * @return repeat を取得します。
		 */
		public boolean isRepeat() {
			return repeat;
		}

		/**
		 * @param repeat repeat を設定します。
		 */
		public void setRepeat(boolean repeat) {
			this.repeat = repeat;
		}

		/**
		 * @return itemName を取得します。
		 */
		public String getItemName() {
			return itemName;
		}

		/**
		 * @param itemName itemName を設定します。
		 */
		public void setItemName(String itemName) {
			this.itemName = itemName;
		}

		/**
		 * @return lineType を取得します。
		 */
		public GraduationType getLineType() {
			return lineType;
		}

		/**
		 * @param lineType lineType を設定します。
		 */
		public void setLineType(GraduationType lineType) {
			this.lineType = lineType;
		}

		/**
		 * @return lineVisible を取得します。
		 */
		public boolean isLineVisible() {
			return lineVisible;
		}

		/**
		 * @param lineVisible lineVisible を設定します。
		 */
		public void setLineVisible(boolean lineVisible) {
			this.lineVisible = lineVisible;
		}

		/**
		 * @return itemLineStyle を取得します。
		 */
		public LineStyle getItemLineStyle() {
			return itemLineStyle;
		}

		/**
		 * @param itemLineStyle itemLineStyle を設定します。
		 */
		public void setItemLineStyle(LineStyle itemLineStyle) {
			this.itemLineStyle = itemLineStyle;
		}

		/**
		 * @return labelVisible を取得します。
		 */
		public boolean isLabelVisible() {
			return labelVisible;
		}

		/**
		 * @param labelVisible labelVisible を設定します。
		 */
		public void setLabelVisible(boolean labelVisible) {
			this.labelVisible = labelVisible;
		}

		/**
		 * @return labelTextStyle を取得します。
		 */
		public SimpleTextStyle getLabelTextStyle() {
			return labelTextStyle;
		}

		/**
		 * @param labelTextStyle labelTextStyle を設定します。
		 */
		public void setLabelTextStyle(SimpleTextStyle labelTextStyle) {
			this.labelTextStyle = labelTextStyle;
		}

		/**
		 * 計算結果をクリアする
		 */
		public void clear() {
			// Per-item values and cached styles are reset, but repeat and lineType keep their
			// values, so the mode and line choice survive between items.
			this.itemName = null;
			this.lineVisible = true;
			this.itemLineStyle = null;
			this.labelVisible = true;
			this.labelTextStyle = null;
		}
    	
    }
    
}
