/*
 * Scale for a chart value axis: it computes the minimum, maximum and tick unit from a data range,
 * holds the styles of the tick lines and auxiliary tick lines, and answers which way the values
 * run. initialize is the main path: min, max and unit are each either fixed by the user (auto flag
 * false) or derived, with one step of headroom added when the data comes within a quarter step of
 * an end. reset, initializeItemGraduation and initializePercentageGraduation are simpler
 * alternatives for missing data, item counts and a 0 to 100 scale. The two owned LineStyle objects
 * are parented to this instance; copy, copyEx and equalsTo move or compare the persistent
 * settings.
 */
package jp.co.cybelio.chart.misc;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

import jp.co.cybelio.chart.property.RectAxesProperties;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.math.MathUtilities;
import jp.co.cybelio.math.NumericalConstants;
import jp.co.cybelio.object.SVFPropertyBean;

public class AxisGraduation implements SVFPropertyBean, Serializable {

	/** 目盛の複数率指定 */
	public static final int NORMAL = 0;
	public static final int PERCENTAGE = 1;

	/** 最小値 */
	public BigDecimal min = NumericalConstants.VALUE_DOUBLE_MAX;
	/** 最大値 */
	public BigDecimal max = NumericalConstants.VALUE_DOUBLE_MIN;
	/** 目盛間隔 */
	public BigDecimal unit = NumericalConstants.VALUE_1D;
	/** 補助目盛の分割数 */
	public int auxDivision = 2;

	/** 目盛線の向き */
	public int direction = 0;
	/** 補助目盛線の向き */
	public int auxDirection = 0;
	/** 目盛線の表示 */
	public boolean showGradLine;
	/** 補助目盛線の表示 */
	public boolean showAuxGradLine;

	/** 目盛線のスタイル */
	public LineStyle lineStyle;
	/** 補助目盛線のスタイル */
	public LineStyle auxLineStyle;

	/** 目盛(値)最小値の自動 */
	public boolean autoMin = true;
	/** 目盛(値)最大値の自動 */
	public boolean autoMax = true;
	/** 目盛(値)線の数指定時, 自動変更 */
	public boolean autoUnit = true;
	/** 目盛(値)線の数指定時, 固定値を基準とする */
	public boolean minBase = false;

	/**
	 * Holds NORMAL or PERCENTAGE; like the other transient fields below, serialization skips it,
	 * and copy does not carry it.
	 */
	private transient int valueType = 1;

	/** 目盛りの変動無しのグローバル指定（y=temp等） */
	private transient boolean fixedRegion = false;

	/** 値軸の向き（縦・横） */
	private transient int axisOrientation = 1;

	private transient SVFPropertyBean parent = null;

	/**
	 * 	Constructer. 	目盛線(LineStyle グラフィック要素), 補助目盛線(LineStyle グラフィック要素) を構築する
	 * ここで生成されたインスタンスは parent のカスタマイズ対象となるので、 setParentBean() を呼び出す必要がある。
	 */
	public AxisGraduation(){
		this.lineStyle = new LineStyle();
		this.auxLineStyle = new LineStyle();
		this.showGradLine = true;
		this.showAuxGradLine = false;
		// Both lines start undashed, and only the main line is shown, so getColorSet collects no
		// auxiliary colors until showAuxGradLine is set.
		this.lineStyle.setNoDash(true);
		this.auxLineStyle.setNoDash(true);
		this.lineStyle.setParentBean(this);
		this.auxLineStyle.setParentBean(this);
	}

	/**
	 * 最大値・最小値のデフォルト値を設定する
	 * 
	 * @param dataMin
	 * @param dataMax
	 */
	public void initializeItemGraduation(int dataMin, int dataMax) {
		// A single value gets a one-unit span, e.g. 3..3 becomes 3..4, so min stays below max; the
		// unit is set to 1 only when it is automatic.
		this.valueType = NORMAL;

		if (dataMin == dataMax) {
			this.min = BigDecimal.valueOf(dataMin);
			this.max = this.min.add(NumericalConstants.VALUE_1D);
		} else {
			this.min = BigDecimal.valueOf(dataMin);
			this.max = BigDecimal.valueOf(dataMax);
		}

		if (autoUnit) {
			this.unit = new BigDecimal(1);
		}
	}

	/**
	 * 最大値・最小値のデフォルト値を設定する
	 * 
	 * @param dataMin
	 * @param dataMax
	 */
	public void initialize(BigDecimal dataMin, BigDecimal dataMax) {
		// Missing data falls back to reset's scale of 0 to 1 with unit 1, ignoring the auto flags
		// and any user values.
		if (dataMin == null || dataMax == null) {
			reset();
			return;
		}

		// 自動指定でない場合、ユーザー指定値をそのまま使う
		BigDecimal lMax = autoMax ? dataMax : max;
		BigDecimal lMin = autoMin ? dataMin : min;

		// 最小値以下の扱い（デフォルトは0）
		if (autoMin && lMin.compareTo(NumericalConstants.VALUE_0D) >= 0) {
			// A non-negative automatic minimum is pulled down to 0, so data 5..47 is scaled from
			// 0; a negative minimum keeps the data value and is rounded below later.
			lMin = NumericalConstants.VALUE_0D;
		}

		/*
		 * データ値と目盛の端との間隔(目盛間隔比)がこの値未満なら目盛を1つ広げる
		 */
		BigDecimal threshold = NumericalConstants.VALUE_0_25D;
		// DefMin, DefMax and DefUnit hold the derived values; each is written back only to a field
		// whose auto flag is set.
		BigDecimal DefMin = NumericalConstants.VALUE_0D;
		BigDecimal DefMax = NumericalConstants.VALUE_0D;
		BigDecimal DefUnit = NumericalConstants.VALUE_0D;

		// Reached when the span is under 0.0001, e.g. data 0..0 or -5..-5; a full unit is then
		// added beyond the data at each end that needs it.
		if (lMax.subtract(lMin).abs().compareTo(NumericalConstants.VALUE_0_0001D) < 0) {
			// 最大値と最小値の差がほぼ0の場合、目盛1つ分の幅を前後に追加する
			// 但し、0以上の数値に関しては0を基準とする

			if (!autoUnit) {// ユーザ指定する場合
				// A user unit of zero or less is replaced by 1 for the calculation, here and in
				// the other branch.
				DefUnit = unit.signum() > 0 ? unit : NumericalConstants.VALUE_1D;
			} else if (lMin.compareTo(NumericalConstants.VALUE_0D) == 0) {
				DefUnit = NumericalConstants.VALUE_1D;
			} else {
				DefUnit = MathUtilities.getValueUnit(lMin.abs());
			}

			if (lMin.compareTo(NumericalConstants.VALUE_0D) >= 0) {
				DefMin = NumericalConstants.VALUE_0L;
			} else {
				// Floor of lMin/unit plus 0.0001, minus one step, times the unit: with unit 1 and
				// data -5, floor(-4.9999) = -5, so the minimum is -6.
				DefMin = MathUtilities.floor(lMin.divide(DefUnit, 16, 6).add(NumericalConstants.VALUE_0_0001D))
						.subtract(true ? NumericalConstants.VALUE_1D : NumericalConstants.VALUE_0D).multiply(DefUnit);
			}

			// The maximum also gains one step after ceil with 0.0001 subtracted: for data -5 and
			// unit 1, ceil(-5.0001) = -5 gives -4, and for data 0..0, ceil(-0.0001) = 0 gives 1.
			DefMax = MathUtilities.ceil(lMax.divide(DefUnit, 16, 6).subtract(NumericalConstants.VALUE_0_0001D))
					.add(true ? NumericalConstants.VALUE_1D : NumericalConstants.VALUE_0D).multiply(DefUnit);

		} else {
			if (!autoUnit) {
				DefUnit = unit.signum() > 0 ? unit : NumericalConstants.VALUE_1D;
			} else {
				// The automatic unit starts from MathUtilities.getValueUnit of the span, and the
				// ratio of the span to that base picks a divisor: 0.5 or less gives a tenth, up to
				// 1.6 a fifth, and above that a half.
				BigDecimal interval = lMax.subtract(lMin);

				// 0に近ければ近いほど目盛の数が増えるような目盛(unit)の値を算出する
				BigDecimal valueUnit = MathUtilities.getValueUnit(interval);

				// 目盛が多くなりすぎる場合（ﾕﾆｯﾄの1/10よりも大きいとき）は本来のunitを10で割った値をユニットに設定する
				if (interval.divide(valueUnit, 16, 6).compareTo(NumericalConstants.VALUE_0_5D) <= 0) {
				    // Divisions use 16 decimal places with rounding mode 6,
				    // BigDecimal.ROUND_HALF_EVEN, so a result such as 1/3 does not throw
				    // ArithmeticException.
				    DefUnit = valueUnit.divide(NumericalConstants.VALUE_10L, 16, 6);
				} else if (interval.divide(valueUnit, 16, 6).compareTo(NumericalConstants.VALUE_1_6D) <= 0) {
				    DefUnit = valueUnit.divide(NumericalConstants.VALUE_5L, 16, 6);
				} else {
				    DefUnit = valueUnit.divide(NumericalConstants.VALUE_2L, 16, 6);
				}
			}

			// 最小値・最大値は、データ値を含むように設定する（データ値と目盛の値が一致しても目盛を増やす）

			// 最小値の補正
			if (lMin.compareTo(NumericalConstants.VALUE_0D) >= 0) {
				// 最小値が0以上の場合は0を基準とする
				DefMin = NumericalConstants.VALUE_0D;
			} else {
				// Adding 0.0001 before floor lets a value a hair below a tick count as on it;
				// then, if the data lies less than a quarter unit above that tick, one more step
				// is taken. With unit 10, -23 gives floor(-2.2999) = -3, gap 0.7 and minimum -30,
				// while -28 gives gap 0.2 and minimum -40.
				DefMin = MathUtilities.floor(lMin.divide(DefUnit, 16, 6).add(NumericalConstants.VALUE_0_0001D));
				// The gap is measured from dataMin, which differs from lMin only when autoMin is
				// off.
				boolean b = (dataMin.subtract(DefMin.multiply(DefUnit)).divide(DefUnit, 16, 6)
						.compareTo(threshold) < 0);
				DefMin = DefMin.subtract(b ? NumericalConstants.VALUE_1D : NumericalConstants.VALUE_0D).multiply(DefUnit);
			}

			// 最大値の補正
			if (this.minBase && !autoMin) {
				// 最小値が変更した場合にその値をbaseとして目盛を作る
				DefMax = lMax.subtract(this.min).divide(DefUnit, 16, 6)
						.subtract(NumericalConstants.VALUE_0_0001D);
				// With minBase and a user minimum, ticks are counted from that minimum: with min
				// 3, unit 10 and data max 47, (47-3)/10-0.0001 = 4.3999, ceil gives 5 and max is
				// 53; the gap (53-47)/10 = 0.6 is not under 0.25, so 53 stays.
				DefMax = MathUtilities.ceil(DefMax);
				DefMax = DefMax.multiply(DefUnit).add(this.min);

				boolean b = (DefMax.subtract(dataMax).divide(DefUnit, 16, 6).compareTo(threshold) < 0);
				DefMax = b ? DefMax.add(DefUnit) : DefMax;
			} else {
				// Otherwise ticks are multiples of the unit, and subtracting 0.0001 before ceil
				// keeps an exact multiple from rounding up. With unit 10, data 47 gives
				// ceil(4.6999) = 5, gap 0.3 and max 50; data 48 gives gap 0.2 and max 60; data 50
				// gives gap 0 and also 60.
				DefMax = MathUtilities.ceil(lMax.divide(DefUnit, 16, 6)
						.subtract(NumericalConstants.VALUE_0_0001D));
				boolean b = (DefMax.multiply(DefUnit).subtract(dataMax).divide(DefUnit, 16, 6)
						.compareTo(threshold) < 0);
				DefMax = DefMax.add(b ? NumericalConstants.VALUE_1D : NumericalConstants.VALUE_0D).multiply(DefUnit);
			}
		}

		// Fields with auto flags off keep their user values even when the derived ones differ.
		if (autoMax) {
			this.max = DefMax;
		}
		if (autoMin) {
			this.min = DefMin;
		}
		if (autoUnit) {
			this.unit = DefUnit;
		}

		// unitの値が0より大きいこと。
		if (this.unit.compareTo(NumericalConstants.VALUE_0D) <= 0) {
		    // A user unit of zero or less was bypassed only inside the calculation; here it is
		    // replaced in the field itself, so later step arithmetic divides by a positive unit.
		    this.unit = NumericalConstants.VALUE_1D;
		}

		// 最小値が最大値以上の場合、目盛1つ分ずらす
		if (this.min.compareTo(this.max) >= 0) {
			// Whichever side is automatic moves: min becomes max minus one unit or, when min is
			// fixed, max becomes min plus one unit. For example, a user min of 100 with data up to
			// 47, unit 10 and an automatic max of 50 gives max 110.
			if (autoMin) {
				this.min = this.max.subtract(this.unit);
			} else {
				this.max = this.min.add(this.unit);
			}
		}
	}

	/**
	 * 百分率用の最大値・最小値を設定する
	 */
	public void initializePercentageGraduation() {
		// Fixed scale of 0 to 100; a user unit is kept, and otherwise 20 gives six tick values.
		this.min = NumericalConstants.VALUE_0L;
		this.max = NumericalConstants.VALUE_100L;
		if (autoUnit) {
			this.unit =  NumericalConstants.VALUE_20L;
		}
	}

	/**
	 * 現在のインスタンス内容を再初期化する。初期化後のインスタンスは、 親 (parent インスタンス) によってカスタマイズ済みの
	 * ものとなる (親以下のインスタンスについての初期化依頼は、親が行うので対象インスタンスでは行わない)。
	 */
	public void initializeByProperties() {
		// Only the two line styles are reinitialized; the scale values are left to initialize or
		// reset.
		this.lineStyle.initialize();
		this.auxLineStyle.initialize();
	}

	/**
	 * 目盛を初期値の状態に戻す
	 * 
	 */
	public void reset() {
		// Used by initialize for missing data; the auto flags are not touched.
		this.min = NumericalConstants.VALUE_0D;
		this.max = NumericalConstants.VALUE_1D;
		this.unit = NumericalConstants.VALUE_1D;// 目盛は0を含む形にする。
	}

	/**
	 * 現在のインスタンス内容と、srcOption のコピーを行う。 parent から先のコピーは行わない
	 * (多くの場合、コピーメソッドを実装しているクラスのインスタンスは、 自身の親インスタンスによるコピーによって内容更新をしたい場合が多いと思われるため)。
	 * なお、このメソッドは equalsTo メソッドを補完するためのもので、java 標準の clone および 自作の copyEx
	 * 系メソッドの代替メソッドではない事に注意 
	 * (例えば、標準 clone メソッドによるコピー後に continer 変数の内容
	 * だけコピーしたい、といった用途には使用できない)。
	 * 
	 * @param srcOption
	 */
	public void copy(AxisGraduation srcOption) {
		// BigDecimal values are immutable, so sharing the source's references is enough, and the
		// styles are copied into this object's own instances. fixedRegion is carried over, while
		// valueType, axisOrientation and parent are not.
		this.min = srcOption.min;
		this.max = srcOption.max;
		this.unit = srcOption.unit;
		this.auxDivision = srcOption.auxDivision;
		this.direction = srcOption.direction;
		this.auxDirection = srcOption.auxDirection;
		this.showGradLine = srcOption.showGradLine;
		this.showAuxGradLine = srcOption.showAuxGradLine;
		this.lineStyle.copy(srcOption.lineStyle);
		this.auxLineStyle.copy(srcOption.auxLineStyle);

		this.fixedRegion = srcOption.fixedRegion;

		this.autoMin = srcOption.autoMin;
		this.autoMax = srcOption.autoMax;
		this.autoUnit = srcOption.autoUnit;
		this.minBase = srcOption.minBase;
	}

	/**
	 * 現在のインスタンス内容と、srcOption と同一化する。
	 * 
	 * @param srcOption
	 */
	public void copyEx(AxisGraduation srcOption) {
		copy(srcOption);
		// copyEx also takes the source's parent reference.
		this.parent = srcOption.parent;
	}

	/**
	 * 目盛り値、線のスタイル値が不正でないかどうかをチェック
	 * 
	 * @return 設定値が正しい場合は true
	 */
	public boolean isValid() {
		// Valid only when max is strictly greater than min by numeric comparison.
		return (this.max.compareTo(this.min)) > 0;
	}

	/**
	 * 目盛り値のlocationV1(min) locationV2(max) を取得
	 * 
	 * @return 目盛り値
	 */
	public BigDecimal getLocationValue(int aProperty, BigDecimal dft) {
		// Returns min for MINIMUM, max for MAXIMUM and dft for any other property code.
		if (aProperty == RectAxesProperties.MINIMUM) {
			return this.min;
		} else {
			if (aProperty == RectAxesProperties.MAXIMUM) {
				return this.max;
			}
		}
		return dft;
	}

	/**
	 * @param oriantation 値軸の向き（縦・横）を設定する。
	 */
	public void setOrientation(int oriantation) {
		// The direction queries treat orientation 0 as a vertical axis and any other value as
		// horizontal; the default is 1.
		this.axisOrientation = oriantation;
	}

	/**
	 * 
	 * 目盛りの変更無しのグローバル指定（y=temp等）をセットする
	 * 
	 */
	public void setFixedRegion(boolean pFlag) {
		this.fixedRegion = pFlag;
	}

	/**
	 * 縦軸の値が変化する向きを調べる。 true が返却された場合、下から上へと向かう。つまり isReverse = true
	 * の場合、逆転された状態と言える。
	 * 
	 * @param isReverse
	 * @return true 下から上へと向かう
	 */
	public boolean isDirectionUp(boolean isReverse) {
		// The four queries form one table: direction 2 answers false to all of them; on the
		// matching orientation, direction 0 without reverse or direction 1 with reverse counts as
		// up (vertical) or left (horizontal), and any other combination counts as down or right.
		// For example, direction 0 reversed on a vertical axis makes isDirectionDown true.
		if (this.direction == 2) {
			return false;
		} else if (this.axisOrientation != 0) {
			return false;
		} else if (this.direction == 0 && isReverse == false) {
			return true;
		} else if (this.direction == 1 && isReverse == true) {
			return true;
		}
		return false;
	}

	/**
	 * 縦軸の値が変化する向きを調べる。 true が返却された場合、上から下へと向かう。つまり isReverse = true
	 * の場合、逆転された状態。
	 * 
	 * @param isReverse
	 * @return true 上から下へと向かう
	 */
	public boolean isDirectionDown(boolean isReverse) {
		if (this.direction == 2) {
			return false;
		} else if (this.axisOrientation != 0) {
			return false;
		} else if (this.direction == 0 && isReverse == false) {
			return false;
		} else if (this.direction == 1 && isReverse == true) {
			return false;
		}
		return true;
	}

	/**
	 * 横軸の値が変化する向きを調べる。 true が返却された場合、左から右へと向かう。つまり isReverse = true
	 * の場合、逆転された状態。
	 * 
	 * @param isReverse
	 * @return true 左から右へと向かう
	 */
	public boolean isDirectionRight(boolean isReverse) {
		if (this.direction == 2) {
			return false;
		} else if (this.axisOrientation == 0) {
			return false;
		} else if (this.direction == 0 && isReverse == false) {
			return false;
		} else if (this.direction == 1 && isReverse == true) {
			return false;
		}
		return true;
	}

	/**
	 * 横軸の値が変化する向きを調べる。 true が返却された場合、右から左へと向かう。つまり isReverse = true
	 * の場合、逆転された状態。
	 * 
	 * @param isReverse
	 * @return true 右から左へと向かう
	 */
	public boolean isDirectionLeft(boolean isReverse) {
		if (this.direction == 2) {
			return false;
		} else if (this.axisOrientation == 0) {
			return false;
		} else if (this.direction == 0 && isReverse == false) {
			return true;
		} else if (this.direction == 1 && isReverse == true) {
			return true;
		}
		return false;
	}

	/**
	 * 縦軸の値が変化する向きを調べる。 true が返却された場合、下から上へと向かう。つまり isReverse = true
	 * の場合、逆転された状態と言える。
	 * 
	 * @param isReverse
	 * @return true 下から上へと向かう
	 */
	public boolean isAuxDirectionUp(boolean isReverse) {
		// Same table as the main direction queries, keyed on auxDirection for the auxiliary tick
		// lines.
		if (this.auxDirection == 2) {
			return false;
		} else if (this.axisOrientation != 0) {
			return false;
		} else if (this.auxDirection == 0 && isReverse == false) {
			return true;
		} else if (this.auxDirection == 1 && isReverse == true) {
			return true;
		}
		return false;
	}

	/**
	 * 縦軸の値が変化する向きを調べる。 true が返却された場合、上から下へと向かう。つまり isReverse = true
	 * の場合、逆転された状態。
	 * 
	 * @param isReverse
	 * @return true 上から下へと向かう
	 */
	public boolean isAuxDirectionDown(boolean isReverse) {
		if (this.auxDirection == 2) {
			return false;
		} else if (this.axisOrientation != 0) {
			return false;
		} else if (this.auxDirection == 0 && isReverse == false) {
			return false;
		} else if (this.auxDirection == 1 && isReverse == true) {
			return false;
		}
		return true;
	}

	/**
	 * 横軸の値が変化する向きを調べる。 true が返却された場合、左から右へと向かう。つまり isReverse = true
	 * の場合、逆転された状態。
	 * 
	 * @param isReverse
	 * @return true 左から右へと向かう
	 */
	public boolean isAuxDirectionRight(boolean isReverse) {
		if (this.auxDirection == 2) {
			return false;
		} else if (this.axisOrientation == 0) {
			return false;
		} else if (this.auxDirection == 0 && isReverse == false) {
			return false;
		} else if (this.auxDirection == 1 && isReverse == true) {
			return false;
		}
		return true;
	}

	/**
	 * 横軸の値が変化する向きを調べる。 true が返却された場合、右から左へと向かう。つまり isReverse = true
	 * の場合、逆転された状態。
	 * 
	 * @param isReverse
	 * @return true 右から左へと向かう
	 */
	public boolean isAuxDirectionLeft(boolean isReverse) {
		if (this.auxDirection == 2) {
			return false;
		} else if (this.axisOrientation == 0) {
			return false;
		} else if (this.auxDirection == 0 && isReverse == false) {
			return true;
		} else if (this.auxDirection == 1 && isReverse == true) {
			return true;
		}
		return false;
	}

	/**
	 * 現在のインスタンスと brother の内容が「同じ」かを判定する。 此のメソッドは標準の equals
	 * とは異なり、同一性ではなく同等性を判定する事に注意。
	 * 
	 * @param brother
	 *            nullでない事が保証される。
	 * @return 同じ内容なら true
	 */
	public boolean equalsTo(Object brother) {

		if (!(brother instanceof AxisGraduation) || brother == null)
			return false;

		AxisGraduation other = (AxisGraduation) brother;
		// BigDecimal values are compared with compareTo, so 1.0 equals 1.00, and a null matches
		// only null; the transient fields fixedRegion, valueType, axisOrientation and parent are
		// not compared.
		return (this.min != null ? other.min != null && this.min.compareTo(other.min) == 0 : other.min == null)
				&& (this.max != null ? other.max != null && this.max.compareTo(other.max) == 0 : other.max == null)
				&& (this.unit != null ? other.unit != null && this.unit.compareTo(other.unit) == 0
						: other.unit == null) && this.auxDivision == other.auxDivision
				&& this.direction == other.direction && this.auxDirection == other.auxDirection
				&& this.showGradLine == other.showGradLine && this.showAuxGradLine == other.showAuxGradLine
				&& this.lineStyle.equalsTo(other.lineStyle) && this.auxLineStyle.equalsTo(other.auxLineStyle)
				&& this.autoMin == other.autoMin && this.autoMax == other.autoMax
				&& this.autoUnit == other.autoUnit && this.minBase == other.minBase;
	}

	public SVFPropertyBean getParentBean() {
		return this.parent;
	}

	public boolean setParentBean(SVFPropertyBean aParent) {
		this.parent = aParent;
		return true;
	}

	/**
	 * There is no location bean, and child changes return 0 without any action.
	 */
	public SVFPropertyBean getLocationBean() {
		return null;
	}

	public int propertyChangedForChild(SVFPropertyBean childBean, String propertyName) {
		return 0;
	}

	/**
	 * 使用されている色を集める
	 * @param colorSet
	 * @return colorlist
	 */
	public Set getColorSet(Set colorSet) {
		// A null set is replaced by a new HashSet; auxiliary line colors are gathered only when
		// the main line is shown as well, and the result is whatever the style calls return.
		if (colorSet == null) {
			colorSet = new HashSet();
		}
		if (this.showGradLine) {
			colorSet = this.lineStyle.getColorSet(colorSet);
			if (this.showAuxGradLine) {
				colorSet = this.auxLineStyle.getColorSet(colorSet);
			}
		}
		return colorSet;
	}
}
