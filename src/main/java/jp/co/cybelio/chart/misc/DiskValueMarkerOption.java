/*
 * Groups the donut and radar value-marker options with one shared line style for pie charts. The
 * constructor makes this object the parent of all three children. copy and equalsTo delegate to
 * each child's own method in turn, so the child objects are filled in place and never replaced.
 * The transient chart field is not touched by copy, copyEx or equalsTo.
 */
package jp.co.cybelio.chart.misc;

import java.io.Serializable;

import jp.co.cybelio.chart.interfaces.DiskChart;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.object.SVFPropertyBean;

/**
 * 円グラフでの値マーカーオプションデータを保持するクラス<br>
 */
public class DiskValueMarkerOption implements SVFPropertyBean, Serializable {

	/**
	 * 円グラフ（ドーナツ）値マーカーオプション<br>
	 */
	public DonutMarkerOption donutMarkerOption = new DonutMarkerOption();

	/**
	 * 円グラフ（レーダー）値マーカーオプション<br>
	 */
	public RadarMarkerOption radarMarkerOption = new RadarMarkerOption();

	/**
	 * 共通の線設定<br>
	 */
	public LineStyle lineStyle = new LineStyle();

	/**
	 * 対象のグラフ
	 */
	public transient DiskChart chart;

	/**
	 * 親bean<br>
	 */
	private transient SVFPropertyBean parent;

	/**
	 * コンストラクタ <br>
	 * 子オプションの親に自分を設定する<br>
	 */
	public DiskValueMarkerOption() {
		// The field initializers create the children, so this is the only place their parent is
		// set; copy keeps the same child objects and therefore keeps these links.
		donutMarkerOption.setParentBean(this);
		radarMarkerOption.setParentBean(this);
		lineStyle.setParentBean(this);
	}

	/**
	 * プロパティ値からインスタンスを初期化する。<br>
	 */
	public void initializeByProperties() {
		// Only the line style is initialized; the donut and radar options hold plain numeric and
		// boolean values.
		lineStyle.initialize();
	}

	/**
	 * copyメソッド<br>
	 * 他のインスタンスから、メンバー変数を新しいものにclone
	 * 
	 * @param src
	 */
	public void copy(DiskValueMarkerOption src) {
		// Values flow into the existing children instead of replacing them, which keeps their
		// parent links pointing at this object.
		donutMarkerOption.copy(src.donutMarkerOption);
		radarMarkerOption.copy(src.radarMarkerOption);
		lineStyle.copy(src.lineStyle);
	}

	/**
	 * copyExメソッド<br>
	 * 他のインスタンスから、メンバー変数を新しいものにclone<br>
	 * また、親の設定も引き継ぐ
	 * 
	 * @param src
	 */
	public void copyEx(DiskValueMarkerOption src) {
		copy(src);

		this.parent = src.parent;
	}

	/**
	 * equalsToメソッド<br>
	 * 他のインスタンスとメンバー変数の値が等しいかを調べる<br>
	 * 親は見ない
	 * 
	 * @param other
	 *            比較対象のインスタンス
	 * @return メンバー変数の値が等しいかどうか
	 */
	public boolean equalsTo(Object other) {
		// A null argument fails the instanceof test; comparison stops at the first child that
		// differs, and the chart field and the parent are not compared.
		if (!(other instanceof DiskValueMarkerOption) || other == null) {
			return false;
		}

		DiskValueMarkerOption diskValueMarkerOption = (DiskValueMarkerOption) other;

		// 円グラフ（ドーナツ）値マーカーオプション
		if (!donutMarkerOption.equalsTo(diskValueMarkerOption.donutMarkerOption)) {
			return false;
		}

		// 円グラフ（レーダー）値マーカーオプション
		if (!radarMarkerOption.equalsTo(diskValueMarkerOption.radarMarkerOption)) {
			return false;
		}

		// 共通の線設定
		if (!lineStyle.equalsTo(diskValueMarkerOption.lineStyle)) {
			return false;
		}

		return true;
	}

	/**
	 * 親となるSVFPropertyBeanを返す。<br>
	 * 
	 * @return 親bean<br>
	 */
	public SVFPropertyBean getParentBean() {
		return parent;
	}

	/**
	 * 場所指定の対応物となるSVFPropertyBeanを返す<br>
	 * 
	 * @return null（このクラスでは常にnull）
	 */
	public SVFPropertyBean getLocationBean() {
		return null;
	}

	/**
	 * 親になるSVFPropertyBeanをセットする（意味のある親かは未検証、常にtrue）<br>
	 * 
	 * @param parent
	 *            親bean<br>
	 * @return true
	 */
	public boolean setParentBean(SVFPropertyBean parent) {
		this.parent = parent;

		return true;
	}

	/**
	 * SVFPropertyBeanが保持しているSVFPropertyBeanのプロパティに変更が行われたことの通知<br>
	 * 
	 * @param source
	 *            変更されたBeanで、自分の子供であるもの<br>
	 * @param propertyName
	 *            変更されたプロパティの名前<br>
	 * @return 常に0<br>
	 */
	public int propertyChangedForChild(SVFPropertyBean source,
			String propertyName) {
		return 0;
	}
}
