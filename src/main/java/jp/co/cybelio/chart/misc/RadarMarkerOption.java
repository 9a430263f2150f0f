package jp.co.cybelio.chart.misc;

import java.io.Serializable;

import jp.co.cybelio.object.SVFPropertyBean;

/**
 * レーダーグラフの値マーカーオプションデータを保持するクラス<br>
 */
public class RadarMarkerOption implements SVFPropertyBean, Serializable {

	/**
	 * 内部塗りつぶし<br>
	 */
	public boolean interiorFilling = false;

	//	 親bean
	private transient SVFPropertyBean parent;
	
	/**
	 * copyメソッド <br>
	 * 他のインスタンスから、メンバー変数を新しいものにclone<br>
	 * @param src
	 */
	public void copy(RadarMarkerOption src) {
		// The single primitive field makes this a full copy.
		this.interiorFilling = src.interiorFilling;
	}
	
	/**
	 * copyExメソッド <br>
	 * 他のインスタンスから、メンバー変数を新しいものにclone<br>
	 * また、親の設定も引き継ぐ。<br>
	 * @param src
	 */
	public void copyEx(RadarMarkerOption src) {
		copy(src);
		
		// The parent is taken over as well, which copy alone does not do.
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
		if (!(other instanceof RadarMarkerOption) || other == null ) {
			return false;
		}
		
		RadarMarkerOption radarMarkerOption = (RadarMarkerOption) other;
		
		//内部塗りつぶし
		if (interiorFilling != radarMarkerOption.interiorFilling)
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
