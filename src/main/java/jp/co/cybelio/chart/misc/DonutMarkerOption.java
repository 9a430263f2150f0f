package jp.co.cybelio.chart.misc;

import java.io.Serializable;

import jp.co.cybelio.object.SVFPropertyBean;

/**
 * ドーナツグラフの値マーカーオプションデータを保持するクラス<br>
 */
public class DonutMarkerOption implements SVFPropertyBean, Serializable {

	/**
	 * 系列の向き<br>
	 */
	public int seriesOrientation = 1;
	/**
	 * 放射の向き<br>
	 */
	public int radialDirection = 0;
	/**
	 * 放射の隙間<br>
	 */
	public float radialGap = 0.0f;
	/**
	 * 円周の隙間<br>
	 */
	public float circularGap = 0.0f;
	/**
	 * 中心径<br>
	 */
	public float centerRadius = 0.0f;
	/**
	 * 引き出しの使用の有無<br>
	 */
	public boolean bringOutUse = false;
	/**
	 * 引き出しの大きさ<br>
	 */
	public float bringOutSize = 5.0f;

	//	 親bean
	private transient SVFPropertyBean parent;
	
	/**
	 * copyメソッド <br>
	 * 他のインスタンスから、メンバー変数を新しいものにclone<br>
	 * @param src
	 */
	public void copy(DonutMarkerOption src) {
		// Every field is a primitive, so a field-by-field assignment is a full copy.
		this.seriesOrientation = src.seriesOrientation;
		this.radialDirection = src.radialDirection;
		this.radialGap = src.radialGap;
		this.circularGap = src.circularGap;
		this.centerRadius = src.centerRadius;
		this.bringOutUse = src.bringOutUse;
		this.bringOutSize = src.bringOutSize;
	}
	
	/**
	 * copyExメソッド <br>
	 * 他のインスタンスから、メンバー変数を新しいものにclone<br>
	 * また、親の設定も引き継ぐ。<br>
	 * @param src
	 */
	public void copyEx(DonutMarkerOption src) {
		copy(src);
		
		// The parent is assigned after the values, and copy leaves it alone.
		this.parent = src.parent;
	}
	
	/**
	 * 他のインスタンスとメンバー変数の値が等しいかを調べるメソッド<br>
	 * （親は見ない）<br>
	 * @param other 比較対象のインスタンス
	 * @return メンバー変数の値が等しいかどうか
	 */
	public boolean equalsTo(Object other) {
		// The float fields are compared with !=, so NaN never equals itself and -0.0f equals 0.0f.
		if (!(other instanceof DonutMarkerOption) || other == null ) {
			return false;
		}
		
		DonutMarkerOption donutMarkerOption = (DonutMarkerOption) other;
		
		//系列の向き
		if (seriesOrientation != donutMarkerOption.seriesOrientation)
			return false;
		
		//放射の向き
		if (radialDirection != donutMarkerOption.radialDirection)
			return false;
		
		//放射の隙間
		if (radialGap != donutMarkerOption.radialGap )
			return false;

		//円周の隙間
		if (circularGap != donutMarkerOption.circularGap )
			return false;
		
		//中心径
		if (centerRadius != donutMarkerOption.centerRadius )
			return false;
		
		//引き出しの使用の有無
		if (bringOutUse != donutMarkerOption.bringOutUse )
			return false;

		//引き出しの大きさ
		if (bringOutSize != donutMarkerOption.bringOutSize )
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
