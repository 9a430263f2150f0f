package jp.co.cybelio.chart.misc;

import java.io.Serializable;

import jp.co.cybelio.object.SVFPropertyBean;

/**
 * リセットオプションデータを保持するクラス<br>
 */
public class ResetOption implements SVFPropertyBean, Serializable {
	
	/**
	 * 軸目盛リセット<br>
	 */
	public boolean axesGraduation = false;
	
	/**
	 * 軸ラベル位置リセット<br>
	 */
	public boolean axesLabelLocation = true;
	
	//	 親bean
	private transient SVFPropertyBean parent;
	
	/**
	 * copyメソッド <br>
	 * 他のインスタンスから、メンバー変数を新しいものにclone<br>
	 * @param src
	 */
	public void copy(ResetOption src) {
		// Both fields are primitives; the parent is left as it was.
		this.axesGraduation = src.axesGraduation;
		this.axesLabelLocation = src.axesLabelLocation;
	}
	
	/**
	 * copyExメソッド <br>
	 * 他のインスタンスから、メンバー変数を新しいものにclone<br>
	 * また、親の設定も引き継ぐ<br>
	 * @param src
	 */
	public void copyEx(ResetOption src) {
		copy(src);
		
		// The parent is taken over after the values have been copied.
		this.parent = src.parent;
	}
	
	/**
	 * 他のインスタンスとメンバー変数の値が等しいかを調べるメソッド<br>
	 * （親は見ない）<br>
	 * @param other 比較対象のインスタンス<br>
	 * @return メンバー変数の値が等しいかどうか<br>
	 */
	public boolean equalsTo(Object other) {
		// The null test never applies after instanceof.
		if (!(other instanceof ResetOption) || other == null ) {
			return false;
		}
		
		ResetOption item = (ResetOption) other;
		
		//軸目盛リセット
		if (axesGraduation != item.axesGraduation)
			return false;
		
		//軸ラベル位置リセット
		if (axesLabelLocation != item.axesLabelLocation)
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
	 * 親となるSVFPropertyBeanをセットする（親として相応しいかの検証はせず、ただtrueを返す）<br>
	 * @param parent 親bean<br>
	 * @return 常にtrueを返す
	 */
	public boolean setParentBean(SVFPropertyBean parent) {
		this.parent = parent;
		
		return true;
	}
	
	/**
	 * 場所指定の対応物となるSVFPropertyBeanを返す<br>
	 * @return null（このクラスでは常にnull）<br>
	 */
	public SVFPropertyBean getLocationBean() {
		return null;
	}

	/**
	 * SVFPropertyBeanが保持しているSVFPropertyBeanのプロパティに変更が行われたことの通知<br>
	 * 何もしない<br>
	 * @param source 変更されたBeanで、自分の子供であるもの<br>
	 * @param propertyName 変更されたプロパティの名前<br>
	 * @return 常に0<br>
	 */
	public int propertyChangedForChild(SVFPropertyBean source, String propertyName) {
		return 0;
	}
}
