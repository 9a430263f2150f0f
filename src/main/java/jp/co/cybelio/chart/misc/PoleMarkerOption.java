package jp.co.cybelio.chart.misc;

import java.io.Serializable;

import jp.co.cybelio.object.SVFPropertyBean;

/**
 * ベクターグラフでのマーカーオプションデータを保持するクラス<br>
 */
public class PoleMarkerOption implements SVFPropertyBean, Serializable {

	/**
	 * リニングパターン<br>
	 */
	public int liningPattern = 0;
	
	/**
	 * マージン
	 */
	public int margin = 15;
	
	/**
	 * オーバーラップ（パーセント）
	 */
	public int overlappingPercentage = 0;
	
	/**
	 * 区切り線表示
	 */
	public boolean showDivisionLine = false;
	
	//	 親bean
	private transient SVFPropertyBean parent;
	
	/**
	 * copyメソッド <br>
	 * 他のインスタンスから、メンバー変数を新しいものにclone<br>
	 * @param src
	 */
	public void copy(PoleMarkerOption src) {
		// All fields are primitives, so this is a full copy; the parent is not touched.
		this.liningPattern = src.liningPattern;
		this.margin = src.margin;
		this.overlappingPercentage = src.overlappingPercentage;
		this.showDivisionLine = src.showDivisionLine;
	}
	
	/**
	 * copyExメソッド <br>
	 * 他のインスタンスから、メンバー変数を新しいものにclone<br>
	 * また、親の設定も引き継ぐ。<br>
	 * @param src
	 */
	public void copyEx(PoleMarkerOption src) {
		copy(src);
		
		// copyEx differs from copy only in taking over the source's parent.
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
		if (!(other instanceof PoleMarkerOption) || other == null ) {
			return false;
		}
		
		PoleMarkerOption poleMarkerOption = (PoleMarkerOption) other;
		
		//リニングパターン
		if (liningPattern != poleMarkerOption.liningPattern)
			return false;
		//マージン
		if (margin != poleMarkerOption.margin)
			return false;
		//オーバーラップ（パーセント）
		if (overlappingPercentage != poleMarkerOption.overlappingPercentage)
			return false;
		//区切り線表示
		if (showDivisionLine != poleMarkerOption.showDivisionLine)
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
