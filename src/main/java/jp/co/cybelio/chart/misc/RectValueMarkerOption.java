/*
 * Bundles the pole, area and poly value-marker options with one shared line style for rectangular
 * charts. The constructor makes this object the parent of all four children. copy and equalsTo
 * delegate to each child in turn, filling the existing children rather than replacing them. A
 * valueMarkerType code of 0, 1 or 2 selects the pole, area or poly option in getLiningPattern and
 * in getColorSet, and getColorSet uses it to decide whether the line style's colors count.
 */
package jp.co.cybelio.chart.misc;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import jp.co.cybelio.chart.interfaces.RectChart;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.object.SVFPropertyBean;

/**
 * 矩形グラフの値マーカーオプションデータを保持するクラス<br>
 */
public class RectValueMarkerOption implements SVFPropertyBean,
		Serializable {

	/**
	 * ベクターグラフ値マーカーオプション<br>
	 */
	public PoleMarkerOption poleMarkerOption = new PoleMarkerOption();
	
	/**
	 * ヒストグラム値マーカーオプション<br>
	 */
	public AreaMarkerOption areaMarkerOption = new AreaMarkerOption();
	
	/**
	 * ポリグラフ値マーカーオプション<br>
	 */
	public PolyMarkerOption polyMarkerOption = new PolyMarkerOption();

	/**
	 * 線種関連設定<br>
	 */
	public LineStyle lineStyle = new LineStyle();
	
	/**
	 * 対象のグラフ
	 */
	public transient RectChart rectChart;

	/**
	 * 親bean<br>
	 */
	private transient SVFPropertyBean parent;

	/**
	 * コンストラクタ <br>
	 * 子オプションの親に自分を設定する<br>
	 */
	public RectValueMarkerOption() {
		// The field initializers create the children, so this is where their parent links are set;
		// copy keeps the same objects and therefore keeps these links.
		poleMarkerOption.setParentBean(this);
		areaMarkerOption.setParentBean(this);
		polyMarkerOption.setParentBean(this);
		lineStyle.setParentBean(this);
	}

	/**
	 * プロパティ値からインスタンスを初期化する。<br>
	 */
	public void initializeByProperties() {
		lineStyle.initialize();
	}

	/**
	 * copyメソッド<br>
	 * 他のインスタンスから、メンバー変数を新しいものにclone
	 * @param src
	 */
	public void copy(RectValueMarkerOption src) {
		// Each child copies the source values into itself; the transient rectChart field and the
		// parent are left unchanged.
		poleMarkerOption.copy(src.poleMarkerOption);
		areaMarkerOption.copy(src.areaMarkerOption);
		polyMarkerOption.copy(src.polyMarkerOption);
		lineStyle.copy(src.lineStyle);
	}

	/**
	 * copyExメソッド<br>
	 * 他のインスタンスから、メンバー変数を新しいものにclone<br>
	 * また、親の設定も引き継ぐ
	 * @param src
	 */
	public void copyEx(RectValueMarkerOption src) {
		copy(src);
		this.parent = src.parent;
	}

	/**
	 * 値マーカータイプに応じたリニングパターンを取得する。<br>
	 * @param valueMarkerType 0: ベクターグラフ、1: ヒストグラム、2: ポリグラフ
	 * @return リニングパターン（それ以外のタイプではIllegalArgumentExceptionを投げる）
	 */
	public int getLiningPattern(int valueMarkerType) {
		int liningPattern;
		// For example, valueMarkerType 1 returns areaMarkerOption.liningPattern; any code other
		// than 0, 1 or 2 throws IllegalArgumentException with the code in its message.
		switch (valueMarkerType) {
		case 0:
			liningPattern =  poleMarkerOption.liningPattern;
			break;
		case 1:
			liningPattern = areaMarkerOption.liningPattern;
			break;
		case 2:
			liningPattern =  polyMarkerOption.liningPattern;
			break;
		default:
			throw new IllegalArgumentException("wrong valueMarkerType: " + valueMarkerType);
		}
		return liningPattern;
	}

	/**
	 * equalsToメソッド<br>
	 * 他のインスタンスとメンバー変数の値が等しいかを調べる<br>
	 * 親は見ない
	 * @param other 比較対象のインスタンス
	 * @return メンバー変数の値が等しいかどうか
	 */
	public boolean equalsTo(Object other) {
		// Checks pole, area, poly and then the line style, stopping at the first difference;
		// rectChart and the parent are not compared.
		if (!(other instanceof RectValueMarkerOption) || other == null) {
			return false;
		}

		RectValueMarkerOption rectValueMarkerOption = (RectValueMarkerOption) other;

		// ベクターグラフ値マーカーオプション
		if (!poleMarkerOption.equalsTo(rectValueMarkerOption.poleMarkerOption)) {
			return false;
		}

		// ヒストグラム値マーカーオプション
		if (!areaMarkerOption.equalsTo(rectValueMarkerOption.areaMarkerOption)) {
			return false;
		}
		
		// ポリグラフ値マーカーオプション
		if (!polyMarkerOption.equalsTo(rectValueMarkerOption.polyMarkerOption)) {
			return false;
		}

		// 共通の線設定
		if (!lineStyle.equalsTo(rectValueMarkerOption.lineStyle)) {
			return false;
		}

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
	 * 親になるSVFPropertyBeanをセットする（意味のある親かは未検証、常にtrue）<br>
	 * @param parent 親bean<br>
	 * @return true<br>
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
	 * スタイルデータ内の色セット(RGB値の)を返す<br>
	 * @return スタイルデータ内に存在する色セット(Integer)<br>
	 */
	public Set getColorSet(int valueMarkerType, Set colorSet) {
		// A null set is replaced by a new HashSet, so results can be gathered across calls.
		if (colorSet == null) {
			colorSet = new HashSet();
		}
		
		// The line style counts only when the selected option has a nonzero lining pattern and its
		// own line feature is on. That feature is division lines for pole (0), descending lines
		// for area (1), or any auxiliary line type except NO_AUXILIARY_LINE for poly (2). An
		// unknown code leaves this false instead of throwing, unlike getLiningPattern.
		boolean useLineStyle = false;
		//現在の値マーカータイプに応じ、かつ、該当リニングパターンが使われているかを検知
		switch (valueMarkerType) {
		case 0: {
			useLineStyle = (poleMarkerOption.liningPattern != 0
					&& poleMarkerOption.showDivisionLine
			);
		} break;
		case 1: {
			useLineStyle = (areaMarkerOption.liningPattern != 0
					&& areaMarkerOption.showDescendingLine
			);
		} break;
		case 2: {
			useLineStyle = (polyMarkerOption.liningPattern != 0
					&& polyMarkerOption.auxiliaryLineType != PolyMarkerOption.NO_AUXILIARY_LINE
			);
		} break;
		default: {
		}
		}
		
		// When useLineStyle is false, the set is returned without the line style's colors.
		if (useLineStyle) {
		
			//lineStyleで色を拾っておく。
			colorSet = lineStyle.getColorSet(colorSet);
		}
		return colorSet;
	}

}
