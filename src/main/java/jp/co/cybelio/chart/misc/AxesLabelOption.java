/*
 * Holds the label settings of one chart axis: the label type, the offset from the axis, a text
 * style and, for value labels, a number format. Each constructor reads these from one kind of axis
 * properties and attaches the style and format through the two setters, which make this object
 * their parent bean. copy rebuilds the format by reflection when its class does not match the
 * source's. equalsTo compares the same four values that copy transfers.
 */
package jp.co.cybelio.chart.misc;

import java.io.Serializable;

import jp.co.cybelio.chart.property.DiskAxesProperties;
import jp.co.cybelio.chart.property.RectItemAxisProperties;
import jp.co.cybelio.chart.property.RectValueAxisProperties;
import jp.co.cybelio.object.SVFPropertyBean;
import jp.co.cybelio.text.SimpleTextStyle;
import jp.co.cybelio.textformat.StandardFormatOption;
import jp.co.cybelio.textformat.TextFormatOption;

/**
 * 軸のラベルに関するオプション設定を扱うクラス
 */
public class AxesLabelOption implements SVFPropertyBean, Serializable {

	// labelType の定数
	/** 値ラベルなし */
	public final static int NO_LABEL = 0;
	/** 値ラベルあり */
	public final static int VALUE_LABEL = 1;
	/** データ項目ラベルあり */
	public final static int NAME_LABEL = 2;

	/** デフォルトのラベルの幅 */
	public final static float DEFAULT_LABEL_WIDTH = 300;
	/** デフォルトのラベルと軸との間隔 */
	public final static float DEFAULT_LABEL_OFFSET = 10;

	/** ラベルのタイプ(ラベルの定義部分の定数を参考) */
	public int labelType = NO_LABEL;
	/** ラベルと軸との間隔 */
	public float labelOffset;
	/** 表示ラベルの文字スタイル */
	public SimpleTextStyle labelTextStyle;

	/** 目盛ラベルの表示書式 */
	public TextFormatOption valueLabelFormatOption;

	/** 親オブジェクト */
	private transient SVFPropertyBean parent;

	/**
	 * デフォルト値で初期化する
	 * 
	 */
	public AxesLabelOption() {
		labelType = NO_LABEL;
		labelOffset = DEFAULT_LABEL_OFFSET;

		// インスタンス作成に必要
		setValueLabelFormatOption(new StandardFormatOption());
		// The style must be attached through the setter before setCenterOnly, because the field is
		// still null until then; unlike the item-axis form, this constructor also starts with a
		// non-null standard format.
		setLabelTextStyle(new SimpleTextStyle());
		labelTextStyle.setCenterOnly();
	}

	/**
	 * 項目軸のプロパティから初期化する
	 * 
	 */
	public AxesLabelOption(RectItemAxisProperties prop) {
		// Type and offset come straight from the item-axis properties; this form keeps a null
		// format, which copy and equalsTo must allow for.
		labelType = prop.labelType;
		labelOffset = prop.labelLocation;

		// インスタンス作成に必要
		setValueLabelFormatOption(null);
		// A fresh style is attached first and then filled by copy, so the label owns its own style
		// instance rather than the properties' one.
		setLabelTextStyle(new SimpleTextStyle());
		labelTextStyle.copy(prop.labelTextStyle);
	}

	/**
	 * 値軸のプロパティから初期化する
	 * 
	 */
	public AxesLabelOption(RectValueAxisProperties prop) {
		// The boolean showLabel maps only to VALUE_LABEL or NO_LABEL, so a value axis never yields
		// NAME_LABEL.
		labelType = prop.showLabel ? VALUE_LABEL : NO_LABEL;
		labelOffset = prop.labelLocation;

		// インスタンス作成に必要
		try {
			// A format of the same runtime class as the property's is built by reflection and then
			// copied into; if newInstance or a null property format throws, the catch leaves the
			// format null, and if copy throws, the new instance stays attached.
			setValueLabelFormatOption((TextFormatOption) prop.labelFormatOption.getClass().newInstance());
			valueLabelFormatOption.copy(prop.labelFormatOption);
		} catch (Exception ex) {
		}
		setLabelTextStyle(new SimpleTextStyle());
		labelTextStyle.copy(prop.labelTextStyle);
	}

	/**
	 * 円グラフ系の軸プロパティから、値ラベルまたは軸ラベルとして初期化する
	 * 
	 */
	public AxesLabelOption(DiskAxesProperties prop, boolean showValueLabel) {

		// The flag chooses one of two groups of disk fields: the value-label group (boolean show
		// flag, format, value text style) or the axis-label group (stored type, no format, axis
		// text style).
		if (showValueLabel) {
			labelType = prop.showValueLabel ? VALUE_LABEL : NO_LABEL;
			labelOffset = prop.valueLabelLocation;

			// インスタンス作成に必要
			try {
				setValueLabelFormatOption((TextFormatOption) prop.valueLabelFormatOption.getClass().newInstance());
				valueLabelFormatOption.copy(prop.valueLabelFormatOption);
			} catch (Exception ex) {
			}
			setLabelTextStyle(new SimpleTextStyle());
			labelTextStyle.copy(prop.valueTextStyle);
		} else {
			labelType = prop.axisLabelType;
			labelOffset = prop.axisLabelLocation;

			// インスタンス作成に必要
			setValueLabelFormatOption(null);
			setLabelTextStyle(new SimpleTextStyle());
			labelTextStyle.copy(prop.axisTextStyle);
		}

	}

	/**
	 * 現在のインスタンス内容と、srcOption のコピーを行う。 parent から先のコピーは行わない
	 * (多くの場合、コピーメソッドを実装しているクラスのインスタンスは、 自身の親インスタンスによるコピーによって内容更新をしたい場合が多いと思われるため)。
	 * なお、このメソッドは equalsTo メソッドを補完するためのもので、java 標準の clone および 自作の copyEx
	 * 系メソッドの代替メソッドではない事に注意 (例えば、標準 clone メソッドによるコピー後に continer 変数の内容
	 * だけコピーしたい、といった用途には使用できない)。
	 * 
	 * @param srcOption
	 */
	public void copy(AxesLabelOption srcOption) {
		// srcOption and both labelTextStyle fields must be non-null here; the style is copied into
		// this object's own instance.
		this.labelType = srcOption.labelType;
		this.labelOffset = srcOption.labelOffset;
		this.labelTextStyle.copy(srcOption.labelTextStyle);

		// The current format is reused when it is already an instance of the source's class (a
		// null current format never is); otherwise a new one of the source's class replaces it. An
		// exception, such as a null source format, is swallowed and leaves the current format as
		// it was.
		try {
			Class srcClass = srcOption.valueLabelFormatOption.getClass();
			if (!srcClass.isInstance(this.valueLabelFormatOption)) {
				setValueLabelFormatOption((TextFormatOption) srcClass.newInstance());
			}
			this.valueLabelFormatOption.copy(srcOption.valueLabelFormatOption);
		} catch (Exception ex) {
		}

	}

	/**
	 * 現在のインスタンス内容と、srcOption と同一化する。
	 * 
	 * @param srcOption
	 */
	public void copyEx(AxesLabelOption srcOption) {
		// After copying the values, this option shares the source's parent reference, so both
		// report the same parent bean.
		copy(srcOption);
		this.parent = srcOption.parent;
	}

	/**
	 * 現在のインスタンスと brother の内容が「同じ」かを判定する。此のメソッドは標準の equals
	 * とは異なり、同一性ではなく同等性を判定する事に注意。
	 * 
	 * @param brother
	 *            nullでない事が保証される。
	 * @return 同じ内容なら true
	 */
	public boolean equalsTo(Object brother) {

		if (!(brother instanceof AxesLabelOption) || brother == null)
			return false;

		// Offsets are compared with exact float equality, and labelTextStyle is called without a
		// null check, which holds because every constructor attaches one.
		AxesLabelOption other = (AxesLabelOption) brother;
		// A null valueLabelFormatOption matches only another null one.
		return (this.labelType == other.labelType && this.labelOffset == other.labelOffset
				&& (this.valueLabelFormatOption == null ? other.valueLabelFormatOption == null
						: other.valueLabelFormatOption != null
								&& this.valueLabelFormatOption.equalsTo(other.valueLabelFormatOption))
				&& this.labelTextStyle
				.equalsTo(other.labelTextStyle));
	}

	public SVFPropertyBean getParentBean() {
		return parent;
	}

	public boolean setParentBean(SVFPropertyBean aParent) {
		this.parent = aParent;
		return true;
	}

	/**
	 * This option has no location bean of its own, and changes in children are not passed on (the
	 * result is 0).
	 */
	public SVFPropertyBean getLocationBean() {
		return null;
	}

	public int propertyChangedForChild(SVFPropertyBean child, String childProperty) {
		return 0;
	}

	/**
	 * Besides storing the style, registers this option as its parent bean; a null style is stored
	 * and that step is skipped.
	 */
	public void setLabelTextStyle(SimpleTextStyle labelTextStyle) {
		this.labelTextStyle = labelTextStyle;
		if (this.labelTextStyle != null) {
			this.labelTextStyle.setParentBean(this);
		}
	}

	/**
	 * Same parent registration for the format; a null format is allowed and is handled by
	 * equalsTo.
	 */
	public void setValueLabelFormatOption(TextFormatOption valueLabelFormatOption) {
		this.valueLabelFormatOption = valueLabelFormatOption;
		if (this.valueLabelFormatOption != null) {
			this.valueLabelFormatOption.setParentBean(this);
		}
	}

}
