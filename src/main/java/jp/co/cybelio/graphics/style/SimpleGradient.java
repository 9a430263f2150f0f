package jp.co.cybelio.graphics.style;

import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import jp.co.cybelio.math.Geometry;
import jp.co.cybelio.object.SVFPropertyBean;

/**
* グラデーションを表現するクラス。
*
*/
public class SimpleGradient
  implements SVFPropertyBean, Serializable {
    /**
     * 始点X座標
     */
    public float x1;

    /**
     * 始点Y座標
     */
    public float y1;

    /**
     * 終点X座標
     */
    public float x2;

    /**
     * 終点Y座標
     */
    public float y2;

    /**
     * 反復か否か
     */
    public boolean cyclic;

    /**
     * 始点の色
     */
    public IndexColor color1 = new IndexColor(1);

    /**
     * 終点の色
     */
    public IndexColor color2 = new IndexColor(13);

    /**
     * インスタンスを生成する。
     */
    public SimpleGradient() {
      super();

      // y1 and y2 keep their float default of 0, so the default gradient runs horizontally from 0
      // to 1000.
      x1 = 0f;
      x2 = 1000f;
      cyclic = true;

      // Replaces the field initializers (1 and 13). The constructor values 2 and 6 are the
      // effective defaults.
      color1 = new IndexColor(2);
      color2 = new IndexColor(6);

      color1.setParentBean(this);
      color2.setParentBean(this);
    }

    /**
     * 特定のグラデーションのコピーを行う。
     * @param source コピー元
     */
    public void copy(SimpleGradient source) {
      x1 = source.x1;
      y1 = source.y1;
      x2 = source.x2;
      y2 = source.y2;
      cyclic = source.cyclic;

      // Copies both colors so they are not shared, then points their parent at this gradient.
      color1 = IndexColor.copyIndexColor(source.color1);
      color2 = IndexColor.copyIndexColor(source.color2);

      color1.setParentBean(this);
      color2.setParentBean(this);
    }

    /**
     * 特定のグラデーションの親も含めたコピーを行う。
     * @param source コピー元
     */
    public void copyEx(SimpleGradient source) {
      copy(source);

      // The parent is shared by reference with the source.
      parent = source.parent;
    }

    /**
		 * 拡大率に応じた変換を行う。
     * @param refx 基準点X座標
     * @param refy 基準点Y座標
		 * @param rate 拡大率
		 */
		public void magnify(float refx, float refy, float rate) {
				// 始点
			Point2D.Float sp = new Point2D.Float(x1, y1);
			// Both endpoints are scaled about the same reference point, so the direction is kept
			// and the length is multiplied by rate. Example: (0,0)-(1000,0) at rate 0.5 about
			// (0,0) becomes (0,0)-(500,0).
			sp = Geometry.magnify(refx, refy, rate, sp);
			x1 = sp.x;
			y1 = sp.y;

				// 終点
			Point2D.Float mep = new Point2D.Float(x2, y2);
			mep = Geometry.magnify(refx, refy, rate, mep);
			x2 = mep.x;
			y2 = mep.y;
		}

		/**
		 * 平行移動に応じた変換を行う。
		 * @param dx dx
		 * @param dy dy
		 */
		public void translate(float dx, float dy) {
			// Both endpoints move by the same amount, so the length and direction stay unchanged.
			x1 += dx;
			y1 += dy;
			x2 += dx;
			y2 += dy;
		}

		/**
		 * 等しいか否かを評価する。
		 * @param o 被評価グラデーション
     * @return 等しければ<code>true</code>
		 */
		public boolean equalsTo(Object o) {
			if (o instanceof SimpleGradient == false || o == null) {
				return false;
			}

			SimpleGradient target = (SimpleGradient)o;

			// Exact float comparison. The cyclic flag and both colors must also match, and the
			// colors must be non-null.
			return x1 == target.x1 &&
						 y1 == target.y1 &&
						 x2 == target.x2 &&
						 y2 == target.y2 &&
						 cyclic == target.cyclic &&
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
			// Always null; this gradient has no location of its own.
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
		 * 始点の色を設定する。
		 * @param color 始点色
		 * @return 成否
     */
		public int setColor1(IndexColor color) {
			color1 = color;
			// Throws NullPointerException on null, after the field is already replaced.
			color1.setParentBean(this);

			return 0;
		}

    /**
		 * 終点の色を設定する。
		 * @param color 終点色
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
			// Rebuilds the transient parent links, for example after deserialization.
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
			// A null argument gets a new HashSet. Otherwise the given set is modified in place and
			// returned.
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
