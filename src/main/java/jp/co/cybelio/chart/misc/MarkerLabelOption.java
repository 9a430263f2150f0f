/*
 * Holds the label settings for value markers: the kind of label to draw, its location, its offset,
 * whether labels are joined, a text style and a number format. The format option and the text
 * style are child beans installed through their setters, so each gets this object as parent. copy
 * refills both in place and replaces the format option only when its class does not match the
 * source. The int constants give the label-type codes and the location codes for pole and poly
 * charts.
 */
package jp.co.cybelio.chart.misc;

import java.io.Serializable;

import jp.co.cybelio.chart.property.ValueMarkerProperties;
import jp.co.cybelio.object.SVFPropertyBean;
import jp.co.cybelio.text.SimpleTextStyle;
import jp.co.cybelio.textformat.StandardFormatOption;
import jp.co.cybelio.textformat.TextFormatOption;

/**
 * 値マーカーのラベルオプションデータを保持するクラス<br>
 */
public class MarkerLabelOption implements SVFPropertyBean, Serializable {

	/**
	 * 値ラベルのタイプ（値ラベルなし）<br>
	 */
	public static final int NO_LABEL = 0;

	/**
	 * 値ラベルのタイプ（値）<br>
	 */
	public static final int VALUE_LABEL = 1;

	/**
	 * 値ラベルのタイプ（系列名）<br>
	 */
	public static final int SERIES_NAME_LABEL = 2;

	/**
	 * 値ラベルのタイプ（項目名）<br>
	 */
	public static final int ITEM_NAME_LABEL = 3;

	/**
	 * 値ラベルのタイプ（％）<br>
	 */
	public static final int PERCENT_LABEL = 4;
	
	/**
	 * ベクターグラフの極のラベル位置の数<br>
	 */
	public static final int POLE_LOCATION_COUNT = 4;

	/**
	 * ベクターグラフの極のラベル（極の外）<br>
	 */
	public static final int POLE_OUTSIDE = 0;

	/**
	 * ベクターグラフの極のラベル（極の内側・端）<br>
	 */
	public static final int POLE_INSIDE_END = 1;

	/**
	 * ベクターグラフの極のラベル（極の内側・中央）<br>
	 */
	public static final int POLE_INSIDE_CENTER = 2;

	/**
	 * ベクターグラフの極のラベル（極の内側・始点）<br>
	 */
	public static final int POLE_INSIDE_START = 3;
	
	/**
	 * ポリグラフのラベル位置<br>
	 */
	/** 位置（上） */
    public static final int POLY_UPPER = 0;
    /** 位置（下） */
    public static final int POLY_LOWER = 1;
    /** 位置（中央） */
    public static final int POLY_CENTER = 2;
    /** 位置（左） */
    public static final int POLY_LEFT = 3;
    /** 位置（右） */
    public static final int POLY_RIGHT = 4;
	/**
	 * ラベルの幅<br>
	 */
	public static final float DEFAULT_LABEL_WIDTH = 300;	
	/**
	 * ラベルのオフセット<br>
	 */
	public static final float DEFAULT_LABEL_OFFSET = 10;	
	
	/**
	 * 値ラベル<br>
	 */
	public int labelType = NO_LABEL;
	/**
	 * 値ラベルの位置<br>
	 */
	public int labelLocation = POLE_OUTSIDE;
	/**
	 * 値ラベルのオフセット<br>
	 */
	public float labelOffset;
	/**
	 * 値ラベルのフォント・配色<br>
	 */
	public SimpleTextStyle labelTextStyle;
	/**
	 * 値ラベルの書式設定データ<br>
	 */
	public TextFormatOption valueLabelFormatOption;
	/**
	 * 値ラベルの連結有無<br>
	 */
	public boolean labelJoint;

	//	 親bean
	private transient SVFPropertyBean parent;
	
	/**
	 * コンストラクタ1 <br>
	 * デフォルト値で初期化する<br>
	 */
	public MarkerLabelOption() {
		labelType = MarkerLabelOption.NO_LABEL;
		labelLocation = MarkerLabelOption.POLE_OUTSIDE;
		labelOffset = MarkerLabelOption.DEFAULT_LABEL_OFFSET;
		labelJoint = true;
		// Going through the setters rather than assigning the fields directly is what makes this
		// object the parent of the new format option and text style.
		setValueLabelFormatOption(new StandardFormatOption());
		setLabelTextStyle(new SimpleTextStyle());
		// setCenterOnly is applied only here; the second constructor takes the style from the
		// source through copy instead.
		labelTextStyle.setCenterOnly();
	}
	
	/**
	 * コンストラクタ2 <br>
	 * 値マーカーのプロパティから、メンバー変数を新しいものにclone<br>
	 * @param src
	 */
	public MarkerLabelOption(ValueMarkerProperties src) {
		this.labelType = src.labelType;
		this.labelLocation = src.labelLocation;
		this.labelOffset = src.labelOffset;
		this.labelJoint = src.labelJoint;
		try {
			// A new instance of the source format option's runtime class is made reflectively, so
			// a TextFormatOption subclass is kept, and the source values are copied into it. If
			// newInstance throws, the field stays null; the exception is dropped and construction
			// goes on to the text style.
			setValueLabelFormatOption((TextFormatOption) src.valueLabelFormatOption.getClass().newInstance());
			valueLabelFormatOption.copy(src.valueLabelFormatOption);
		} catch (Exception e) {
		}
		setLabelTextStyle(new SimpleTextStyle());
		labelTextStyle.copy(src.labelTextStyle);
	}
	
	/**
	 * 他のインスタンスからディープコピーするメソッド<br>
	 * （親は見ない）<br>
	 * @param src
	 */
	@SuppressWarnings("unchecked")
	public void copy(MarkerLabelOption src) {
		this.labelType = src.labelType;
		this.labelLocation = src.labelLocation;
		this.labelOffset = src.labelOffset;
		this.labelJoint = src.labelJoint;
		try {
			// The current format option is kept and overwritten when it is an instance of src's
			// class, even if it is a subclass of it. Otherwise, for example when src holds another
			// TextFormatOption subclass, a new object of src's class is made and installed through
			// the setter, which parents it to this object. Exceptions here are caught and ignored.
			Class tmpClass = src.valueLabelFormatOption.getClass();
			if (!tmpClass.isInstance(valueLabelFormatOption)) {
				setValueLabelFormatOption((TextFormatOption) tmpClass.newInstance());
			}
			valueLabelFormatOption.copy(src.valueLabelFormatOption);
		} catch (Exception e) {
		}
		// The text style is refilled in place, so its parent link to this object stays as it was.
		labelTextStyle.copy(src.labelTextStyle);
	}
	
	/**
	 * copyExメソッド <br>
	 * 他のインスタンスから、メンバー変数を新しいものにclone<br>
	 * また、親の設定も引き継ぐ<br>
	 * @param src
	 */
	public void copyEx(MarkerLabelOption src) {
		copy(src);
		
		this.parent = src.parent;
	}
	
	/**
	 * 他のインスタンスとメンバー変数の値が等しいかを調べるメソッド<br>
	 * （親は見ない）<br>
	 * @param other 比較対象のインスタンス
	 * @return メンバー変数の値が等しいかどうか
	 */
	public boolean equalsTo(Object other) {
		// A null argument fails the instanceof test; labelOffset is a float compared with !=, so
		// only exactly equal offsets match.
		if (!(other instanceof MarkerLabelOption) || other == null ) {
			return false;
		}
		
		MarkerLabelOption markerLabelOption = (MarkerLabelOption) other;
		
		//値ラベルのタイプ
		if (labelType != markerLabelOption.labelType)
			return false;
		//値ラベルの位置
		if (labelLocation != markerLabelOption.labelLocation)
			return false;
		//値ラベルのオフセット
		if (labelOffset != markerLabelOption.labelOffset)
			return false;
		//値ラベルの連結有無
		if (labelJoint != markerLabelOption.labelJoint)
			return false;
		//値ラベルの書式設定データ
		if (!valueLabelFormatOption.equalsTo(markerLabelOption.valueLabelFormatOption))
			return false;
		//値ラベルのフォント・配色
		if (!labelTextStyle.equalsTo(markerLabelOption.labelTextStyle))
			return false;
		
		return true;
	}
	
	/**
	 * 親となるSVFPropertyBeanを返す。<br>
	 * @return 親bean<br>
	 */
	
	public SVFPropertyBean getParentBean() {
		return parent;
	}
	
	/**
	 * 親となるSVFPropertyBeanをセットする（意味のある親かは未検証、常にtrue）<br>
	 * @param parent 親bean<br>
	 * @return 常にtrue
	 */
	public boolean setParentBean(SVFPropertyBean parent) {
		this.parent = parent;
		
		return true;
	}
	
	/**
	 * 場所指定の対応物となるSVFPropertyBeanを返す<br>
	 * @return null（このクラスでは常にnull）
	 */
	public SVFPropertyBean getLocationBean() {
		return null;
	}

	/**
	 * SVFPropertyBeanが保持しているSVFPropertyBeanのプロパティに変更が行われたことの通知<br>
	 * @param source 変更されたBeanで、自分の子供であるもの<br>
	 * @param propertyName 変更されたプロパティの名前<br>
	 * @return 常に0<br>
	 */
	public int propertyChangedForChild(SVFPropertyBean source, String propertyName) {
		return 0;
	}

	/**
	 * 値ラベルのフォント・配色設定
	 * @param labelTextStyle
	 */
	public void setLabelTextStyle(SimpleTextStyle labelTextStyle) {
		// Null is stored as given; the parent link is set only on a non-null style.
		this.labelTextStyle = labelTextStyle;
		if (this.labelTextStyle != null) {
			this.labelTextStyle.setParentBean(this);
		}
	}

	/**
	 * 値ラベルの書式設定データ設定
	 * @param valueLabelFormatOption
	 */
	public void setValueLabelFormatOption(TextFormatOption valueLabelFormatOption) {
		this.valueLabelFormatOption = valueLabelFormatOption;
		if (this.valueLabelFormatOption != null) {
			this.valueLabelFormatOption.setParentBean(this);
		}
	}

	/**
	 * 現在の値ラベルのタイプが、書式設定を使うものか<br>
	 * @return フォーマットを使うかどうか
	 */
	public boolean isFormatUsingLabelType() {
		return isFormatUsingLabelType(labelType);
	}

	/**
	 * 指定値ラベルのタイプが、書式設定を使うものか（値または％）<br>
	 * @return フォーマットを使うかどうか
	 */
	public static boolean isFormatUsingLabelType(int labelType) {
		// Only VALUE_LABEL (1) and PERCENT_LABEL (4) use the number format; for example
		// SERIES_NAME_LABEL (2) returns false, as does any code outside 0 to 4.
		return (labelType == VALUE_LABEL || labelType == PERCENT_LABEL);
	}
	
}
