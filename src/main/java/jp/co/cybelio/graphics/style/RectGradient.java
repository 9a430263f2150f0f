package jp.co.cybelio.graphics.style;

import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import jp.co.cybelio.object.SVFPropertyBean;

/**
* 矩形グラデーションを表現するクラス。
*
*/
public class RectGradient
	implements SVFPropertyBean, Serializable {
  /**
   * 基準点からX軸に平行か否か
   */
  public int direction = 0;

  /**
   * 基準色
   */
  public IndexColor color1 = new IndexColor(2);

  /**
   * 相補色
   */
  public IndexColor color2 = new IndexColor(6);

  /**
   * インスタンスを生成する。
   */
  public RectGradient() {
    super();

    color1.setParentBean(this);
    color2.setParentBean(this);
  }

  /**
   * 特定の矩形グラデーションのコピーを行う。
   * @param source コピー元
   */
  public void copy(RectGradient source) {
    // Colors are copied and re-parented. The parent link is left to copyEx.
    direction = source.direction;
    color1 = IndexColor.copyIndexColor(source.color1);
    color2 = IndexColor.copyIndexColor(source.color2);

    color1.setParentBean(this);
    color2.setParentBean(this);
  }

  /**
   * 特定の矩形グラデーションの親も含めたコピーを行う。
   * @param source コピー元
   */
  public void copyEx(RectGradient source) {
    copy(source);
    // The parent reference is shared, not duplicated.
    parent = source.parent;
  }

   /**
   * 矩形をセットする。
   * @param rect 設定矩形
   */
  public void setPosition(Rectangle2D rect) {
  }

  /**
   * 他の矩形グラデーションと等しいか否かを評価する。
   * @param o 被評価オブジェクト
   * @return 等しい場合<code>true</code>
   */
  public boolean equalsTo(Object o) {
    if (o instanceof RectGradient == false || o == null) {
			return false;
		}

		RectGradient target = (RectGradient)o;

		// direction is compared as a raw int, so any value is accepted. Colors must be non-null.
		return direction == target.direction &&
           color1.equals(target.color1) &&
           color2.equals(target.color2);
	}

  /**
   * 親Beanを取得する。
   * @return 親Bean
   */
  public SVFPropertyBean getParentBean() {
    return parent;
  }

  /**
   * 親Beanを設定する。
   * @param bean 設定するBean
   * @return 成否
   */
  public boolean setParentBean(SVFPropertyBean bean) {
    parent = bean;
		return true;
  }

  /**
   * Locationを持った自分自身のBeanを返す。
   * @return 自分自身のBean
   */
  public SVFPropertyBean getLocationBean() {
		// Always null; this bean has no location of its own.
		return null;
  }

  /**
   * 子Beanのプロパティが変更された時の処理を行う。
	 * @param bean 被変更Bean
	 * @param propertyName プロパティ名
   * @return 成否
   */
  public int propertyChangedForChild(SVFPropertyBean bean, String propertyName) {
		return 0;
  }

  /**
   * グラデーションの方向を設定する。
   * @param dir グラデーションの配置方向
   * @return 成否
   */
  public int setDirection(int dir) {
    // No range check is made on dir, and it always reports 0.
    direction = dir;

    return 0;
  }

  /**
   * 基準色を設定する。
   * @param color 基準色
   * @return 成否
   */
  public int setColor1(IndexColor color) {
    color1 = color;
    // Throws NullPointerException on null, with the field already replaced.
    color1.setParentBean(this);

    return 0;
  }

  /**
   * 相補色を設定する。
   * @param color 相補色
   * @return 成否
   */
  public int setColor2(IndexColor color) {
    color2 = color;
    color2.setParentBean(this);

    return 0;
  }

  /**
   * 初期化処理を行う。
   */
	public void initialize() {
		// Restores the transient parent links after deserialization, skipping nulls.
		if (color1 != null) {
			color1.setParentBean(this);
		}

		if (color2 != null) {
			color2.setParentBean(this);
		}
	}

	/**
	 * オブジェクトに含まれるすべての色が登録されたSetを返す。
	 * @param colors すでに色が格納されているSet
	 * @return 色が格納されたSet
	 */
	public Set getColorSet(Set colors) {
		// Reuses the caller's set when one is given. Duplicate RGB values are stored once.
		if (colors == null) {
			colors = new HashSet();
		}

		if (color1 != null) {
			colors.add(new Integer(color1.getRGB()));
		}

		if (color2 != null) {
			colors.add(new Integer(color2.getRGB()));
		}

		return colors;
	}

  /**
   * 親Bean
   */
  private transient SVFPropertyBean parent;
}
