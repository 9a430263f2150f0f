/*
 * Holds the pie-chart choice between per-series and per-item colors, plus the per-item color
 * array. copy, setItemColors and initializeByProperties each make this object the parent of every
 * non-null item color. This object's own parent is transient and is carried over only by copyEx.
 * getColorSet adds the item colors' RGB values to a caller's set only when per-item coloring is
 * on.
 */
package jp.co.cybelio.chart.misc;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import jp.co.cybelio.graphics.style.IndexColor;
import jp.co.cybelio.object.SVFPropertyBean;

/**
 * 円グラフでのその他オプションデータを保持するクラス<br>
 */
public class DiskMiscOption implements MiscChartOption, SVFPropertyBean,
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
	 * copyメソッド 他のインスタンスから、メンバー変数を新しいものにclone
	 * 
	 * @param src
	 */
	public void copy(DiskMiscOption src) {
		// A new array of the same length is allocated, so later writes to the slots of one array
		// never reach the other; each element goes through IndexColor.copyIndexColor.
		distinctItemColor = src.distinctItemColor;
		if (src.itemColors == null) {
			itemColors = null;
		} else {
			int length = src.itemColors.length;
			itemColors = new IndexColor[length];
			for (int i = 0; i < length; i++) {
				itemColors[i] = IndexColor
						.copyIndexColor(src.itemColors[i]);
				// The null check lets empty results pass through; each non-null copy is
				// re-parented to this object rather than left pointing at src.
				if (itemColors[i] != null) {
					itemColors[i].setParentBean(this);
				}
			}
		}
	}

	/**
	 * copyExメソッド 他のインスタンスから、メンバー変数を新しいものにclone<br>
	 * 親も置き換える
	 * 
	 * @param src
	 */
	public void copyEx(DiskMiscOption src) {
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
		// A null argument fails the instanceof test, so it returns false here.
		if (!(other instanceof DiskMiscOption) || other == null) {
			return false;
		}

		DiskMiscOption miscOption = (DiskMiscOption) other;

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
			// Arrays of different lengths are unequal before any element is read; elements are
			// then matched position by position with IndexColor.equals, so the same colors in
			// another order compare unequal.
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
	 * @return true<br>
	 */
	public boolean setParentBean(SVFPropertyBean parent) {
		this.parent = parent;
		return true;
	}

	/**
	 * 場所指定の対応物となるSVFPropertyBeanを返す<br>
	 * 
	 * @return null（このクラスでは常にnull）<br>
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
	 * 系列色が系列別か項目別か<br>
	 * 
	 * @return true: 項目別<br>
	 */
	public boolean useDistinctItemColor() {
		return distinctItemColor;
	}

	/**
	 * 項目別の色<br>
	 * 
	 * @return itemColors: 色の配列<br>
	 */
	public IndexColor[] getItemColors() {
		return itemColors;
	}

	/**
	 * 項目別の色<br>
	 * 
	 * @param itemColors:
	 *            色の配列を設定する<br>
	 */
	public void setItemColors(IndexColor[] itemColors) {
		// The caller's array is stored by reference, not copied, and each of its non-null colors
		// is re-parented to this object.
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
		// Only the parent links of non-null item colors are set again; the flag and the colors'
		// values stay as they are.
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
		// A null argument starts a new HashSet, so results from several calls can be gathered into
		// one set.
		if (colorSet == null) {
			colorSet = new HashSet();
		}
		// With the flag off, the set comes back unchanged even if itemColors holds values; each
		// RGB is boxed to an Integer, so two slots with the same RGB add one entry.
		if (distinctItemColor && itemColors != null) {
			for (int i = 0; i < itemColors.length; i++) {
				colorSet.add(new Integer(itemColors[i].getRGB()));
			}
		}
		return colorSet;
	}
}
