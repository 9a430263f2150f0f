package jp.co.cybelio.chart.misc;

import java.io.Serializable;

import jp.co.cybelio.object.SVFPropertyBean;

/**
 * ポリグラフでのマーカーオプションデータを保持するクラス<br>
 */
public class PolyMarkerOption implements SVFPropertyBean, Serializable {

	/**
	 * 補助線タイプ（補助線無し）<br>
	 */
	public static final int NO_AUXILIARY_LINE = 0;
	
	/**
	 * 補助線タイプ（変動線）<br>
	 */
	public static final int FLUCTUATION_LINE = 1;
	
	/**
	 * 補助線タイプ（下降線）<br>
	 */
	public static final int DESCENDING_LINE = 2;
	
	/**
	 * リニングパターン<br>
	 */
	public int liningPattern;
	
	/**
	 * 補助線タイプ<br>
	 */
	public int auxiliaryLineType = NO_AUXILIARY_LINE;
	
	//	 親bean
	private transient SVFPropertyBean parent;
	
	/**
	 * copyメソッド <br>
	 * 他のインスタンスから、メンバー変数を新しいものにclone<br>
	 * @param src
	 */
	public void copy(PolyMarkerOption src) {
		// Both fields are primitives; the parent is left as it was.
		this.liningPattern = src.liningPattern;
		this.auxiliaryLineType = src.auxiliaryLineType;
	}
	
	/**
	 * copyExメソッド <br>
	 * 他のインスタンスから、メンバー変数を新しいものにclone<br>
	 * また、親の設定も引き継ぐ<br>
	 * @param src
	 */
	public void copyEx(PolyMarkerOption src) {
		copy(src);
		
		// The parent is taken over only after the values have been copied.
		this.parent = src.parent;
	}
	
	/**
	 * 他のインスタンスとメンバー変数の値が等しいかを調べるメソッド<br>
	 * （親は見ない）<br>
	 * @param other 比較対象のインスタンス
	 * @return メンバー変数の値が等しいかどうか
	 */
	public boolean equalsTo(Object other) {
		// The null test never applies after instanceof.
		if (!(other instanceof PolyMarkerOption) || other == null ) {
			return false;
		}
		
		PolyMarkerOption polyMarkerOption = (PolyMarkerOption) other;
		
		//リニングパターン
		if (liningPattern != polyMarkerOption.liningPattern)
			return false;
		
		//補助線タイプ
		if (auxiliaryLineType != polyMarkerOption.auxiliaryLineType)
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

}
