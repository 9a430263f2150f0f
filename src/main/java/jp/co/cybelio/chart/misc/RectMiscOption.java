/*
 * Rectangular-chart counterpart of the pie option: a per-item-color flag and an item color array.
 * copy, setItemColors and initializeByProperties each make this object the parent of every
 * non-null item color. copyEx adds the transient parent link on top of copy, and equalsTo ignores
 * that link. getColorSet collects the RGB values of the item colors.
 */
package jp.co.cybelio.chart.misc;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import jp.co.cybelio.graphics.style.IndexColor;
import jp.co.cybelio.object.SVFPropertyBean;

/**
 * 矩形グラフでのその他オプションデータを保持するクラス<br>
 */
public class RectMiscOption implements MiscChartOption, SVFPropertyBean,
		Serializable {
	
	/**
	 * 系列色が系列別か項目別か<br>
	 */
	public boolean distinctItemColor = false;

	/**
	 * 項目別の色<br>
	 */
	public IndexColor[] itemColors = null;

	/**
	 * 親bean<br>
	 */
	private transient SVFPropertyBean parent;

	/**
	 * copyメソッド
	 * 他のインスタンスから、メンバー変数を新しいものにclone
	 * @param src
	 */
	public void copy(RectMiscOption src) {
		distinctItemColor = src.distinctItemColor;
		// A null source array is mirrored as null; otherwise a new array of the same length is
		// filled through IndexColor.copyIndexColor, and each non-null result is re-parented to
		// this object.
		if (src.itemColors == null) {
			itemColors = null;
		} else {
			int length = src.itemColors.length;
			itemColors = new IndexColor[length];
			for (int i = 0; i < length; i++) {
				itemColors[i] = IndexColor
						.copyIndexColor(src.itemColors[i]);
				if (itemColors[i] != null) {
					itemColors[i].setParentBean(this);
				}
			}
		}
	}

	/**
	 * copyExメソッド
	 * 他のインスタンスから、メンバー変数を新しいものにclone<br>
	 * 親も置き換える
	 * 
	 * @param src
	 */
	public void copyEx(RectMiscOption src) {
		copy(src);
		this.parent = src.parent;
	}

	/**
	 * equalsToメソッド 他のインスタンスとメンバー変数の値が等しいかを調べる<br>
	 * 親は見ない
	 * 
	 * @param other
	 *            比較対象のインスタンス<br>
	 * @return メンバー変数の値が等しいかどうか<br>
	 */
	public boolean equalsTo(Object other) {
		if (!(other instanceof RectMiscOption) || other == null) {
			return false;
		}

		RectMiscOption miscOption = (RectMiscOption) other;

		// 系列色が系列別か項目別か
		if (distinctItemColor != miscOption.distinctItemColor) {
			return false;
		}

		// 項目別の色
		if ((itemColors == null && miscOption.itemColors != null)
				|| (itemColors != null && miscOption.itemColors == null)) {
			return false;
		}
		if (itemColors != null && miscOption.itemColors != null) {
			int length = itemColors.length;
			if (miscOption.itemColors.length != length) {
				return false;
			}
			for (int i = 0; i < length; i++) {
				if (!itemColors[i].equals(miscOption.itemColors[i])) {
					return false;
				}
			}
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
	 * 場所指定の対応物となるSVFPropertyBeanを返す<br>
	 * @return null（このクラスでは常にnull）
	 */
	public SVFPropertyBean getLocationBean() {
		return null;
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

	/**
	 * Reports the flag that chooses per-item coloring, as MiscChartOption requires.
	 */
	public boolean useDistinctItemColor() {
		return distinctItemColor;
	}

	public IndexColor[] getItemColors() {
		return itemColors;
	}

	public void setItemColors(IndexColor[] itemColors) {
		// The caller's array is stored by reference, and each of its non-null colors is
		// re-parented to this object.
		this.itemColors = itemColors;
		if (this.itemColors != null) {
			for (int i = 0; i < this.itemColors.length; i++) {
				if (this.itemColors[i] != null) {
					this.itemColors[i].setParentBean(this);
				}
			}
		}
	}
	
	/**
	 * プロパティ値からインスタンスを初期化する。<br>
	 */
	public void initializeByProperties() {
		// Sets again only the parent links of non-null item colors; no values change.
		if (itemColors != null) {
			for (int i = 0; i < itemColors.length; i++) {
				if (itemColors[i] != null) {
					itemColors[i].setParentBean(this);
				}
			}
		}
	}

	/**
	 * スタイルデータ内の色セット(RGB値の)を返す<br>
	 * 
	 * @return スタイルデータ内に存在する色セット(Integer)<br>
	 */
	public Set getColorSet(Set colorSet) {
		if (colorSet == null) {
			colorSet = new HashSet();
		}
		// Unlike the pie-chart version, colors are added whenever the array exists, whatever
		// distinctItemColor holds; each RGB is boxed to an Integer, so three slots with the same
		// RGB add a single entry.
		if (itemColors != null) {
			for (int i = 0; i < itemColors.length; i++) {
				colorSet.add(new Integer(itemColors[i].getRGB()));
			}
		}
		return colorSet;
	}

}
