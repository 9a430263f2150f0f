package jp.co.cybelio.graphics.style;

import java.awt.Color;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import jp.co.cybelio.object.PropertyItemData;
import jp.co.cybelio.object.SVFPropertyBean;

/**
* 指定色に対する濃淡表現。
*
*/
public class ScaledColor
	implements SVFPropertyBean, Serializable {

  /**
   * 濃淡における基準色
   */
  public IndexColor color = null;

  /**
   * 色の濃淡。0-100
   */
  public int scale = 0;

  /**
   * インスタンスを生成する。
   */
  public ScaledColor() {
    super();

    // Replaces the null field default, so a new instance has color 1 at half scale.
    color = new IndexColor(1);
    color.setParentBean(this);
    scale = 50;
  }

  /**
   * 濃淡情報のコピーを行う。
   * @param source コピー元
   */
  public void copy(ScaledColor source) {
    scale = source.scale;
    // Copies the base color so the two instances do not share it, then re-parents the copy.
    color = IndexColor.copyIndexColor(source.color);
    color.setParentBean(this);
  }

   /**
   * 特定の濃淡情報の親も含めたコピーを行う。
   * @param source コピー元
   */
  public void copyEx(ScaledColor source) {
    copy(source);
		parent = source.parent;
  }

  /**
   * 濃淡情報を表現する色を生成する。
   * @return 色
   */
  public Color getColor() {
    // Any scale above 100 gives pure white. Scale is not clamped otherwise.
    if (scale > 100) {
      return Color.WHITE;
    }
    else {
      int red = (int)color.getRed();
      int green = (int)color.getGreen();
      int blue = (int)color.getBlue();

      // Blends each channel toward 255 by scale percent and rounds half up. Example: channel 0 at
      // scale 50 gives (0*50+255*50)/100 + 0.5 = 128.0, so 128.
      red = (int)((float)(red*(100 - scale) + 255*scale)/100f + 0.5f);
      green = (int)((float)(green*(100 - scale) + 255*scale)/100f + 0.5f);
      blue = (int)((float)(blue*(100 - scale) + 255*scale)/100f + 0.5f);

      return new Color(red, green, blue);
    }
  }

  /**
   * 等しいか否かを評価する。
   * @param o 被評価オブジェクト
	 * @return 等しければ<code>true</code>
   */
  public boolean equalsTo(Object o) {
    if (o instanceof ScaledColor == false || o == null) {
			return false;
		}

		ScaledColor target = (ScaledColor)o;

		// Scale is part of equality, so the same base color at a different scale is unequal.
		return color.equals(target.color) &&
           scale==target.scale;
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
  * プロパティ項目の基準色を取得する。
  * @return 取得したプロパティ項目
  */
  public PropertyItemData getBasicColor() {
    // The wrapped color is the live field, not a copy.
    return new PropertyItemData(0, color, 2);
  }

  /**
   * プロパティ項目のグレー値を取得する。
   * @return 取得したプロパティ項目
   */
  public PropertyItemData getScale() {
    return new PropertyItemData(0, new Integer(scale),
                                                 1, "GrayScale");
  }

  /**
   * ベースとなる色を設定する。
   * @param color ベース色
   * @return 成否
   */
  public int setBasicColor(IndexColor color) {
    this.color = color;
    this.color.setParentBean(this);
    return 0;
  }

  /**
   * 濃淡を設定する。
   * @param scale 濃淡
   * @return 成否
   */
  public int setScale(int scale) {
    // No range check is made, so values outside 0-100 reach getColor as they are.
    this.scale = scale;
    return 0;
  }

  /**
	 * 初期化処理を行う。
   */
	public void initialize() {
		// Unlike the gradients, a missing color is recreated here, so later calls may assume it is
		// non-null.
		if (color == null) {
			color = new IndexColor(1);
		}

		color.setParentBean(this);
	}

	/**
	 * オブジェクトに含まれるすべての色が登録されたSetを返す。
	 * @param colors すでに色が格納されているSet
	 * @return 色が格納されたSet
	 */
	public Set getColorSet(Set colors) {
		if (colors == null) {
			colors = new HashSet();
		}

		if (color != null) {
			// Records the blended color, not the base color, so two scales of one color add two
			// entries.
			colors.add(new Integer(getColor().getRGB()));
		}

		return colors;
	}

  /**
   * 親Bean
   */
  private transient SVFPropertyBean parent;
}
