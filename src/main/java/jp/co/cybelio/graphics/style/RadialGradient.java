package jp.co.cybelio.graphics.style;

import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import jp.co.cybelio.math.Geometry;
import jp.co.cybelio.object.SVFPropertyBean;

/**
* 放射状グラデーションを表現するクラス。
*
*/
public class RadialGradient
	implements SVFPropertyBean, Serializable {

	/**
	 * グラデーションの中心を描画領域の中心に設定するか
	 */
	public boolean centering = false;

  /**
   * 指定された座標系に対するグラデーション画像の中心
   * X座標。
	 * CENTERINGをtrueとした場合は無視される。
   */
  public float cx = 1000.0f;

  /**
   * 指定された座標系に対するグラデーション画像の中心
   * Y座標。
	 * CENTERINGをtrueとした場合は無視される。
   */
  public float cy = 1000.0f;

  /**
   * 指定された座標系に対するグラデーション画像の半径。
   */
  public float radius = 1000.0f;

  /**
   * 中心の色
   */
  public IndexColor centerColor = new IndexColor(2);

  /**
   * 外周の色
   */
  public IndexColor edgeColor = new IndexColor(6);

  /**
   * インスタンスを生成する。
   */
  public RadialGradient() {
    super();

    centerColor.setParentBean(this);
    edgeColor.setParentBean(this);
  }

  /**
   * 特定のグラデーションのコピーを行う。
   * @param source コピー元
   */
  public void copy(RadialGradient source) {
		// Copies the color objects rather than sharing them, so later edits to this gradient's
		// colors leave the source untouched. The parent is not copied; copyEx does that.
		centering = source.centering;
    cx = source.cx;
    cy = source.cy;
    radius = source.radius;
    centerColor = IndexColor.copyIndexColor(source.centerColor);
    edgeColor = IndexColor.copyIndexColor(source.edgeColor);

    // The fresh copies still carry the source's parent link, so they are re-pointed at this
    // gradient.
    centerColor.setParentBean(this);
    edgeColor.setParentBean(this);
  }

  /**
   * 特定のグラデーションの親も含めたコピーを行う。
   * @param source コピー元
   */
  public void copyEx(RadialGradient source) {
    copy(source);
    // Shares the source's parent reference as is. The parent is not duplicated, so both gradients
    // report the same owner.
    parent = source.parent;
  }

	/**
	 * 拡大率に応じた変換を行う。
   * @param refx 基準点X座標
   * @param refy 基準点Y座標
	 * @param rate 拡大率
	 */
	public void magnify(float refx, float refy, float rate) {
			// 中心座標
		Point2D.Float mcp = new Point2D.Float(cx, cy);
		// Only the center is moved relative to the reference point. The radius is scaled
		// separately below, so a rate of 2 about (0,0) turns center (1000,1000) radius 1000 into
		// center (2000,2000) radius 2000.
		mcp = Geometry.magnify(refx, refy, rate, mcp);
		cx = mcp.x;
		cy = mcp.y;

			// 半径
		radius = radius * rate;
	}

	/**
	 * 平行移動に応じた変換を行う。
	 * @param dx dx
	 * @param dy dy
	 */
	public void translate(float dx, float dy) {
		// The radius stays fixed because a shift does not change size.
		cx += dx;
		cy += dy;
	}

	/**
	 * 等しいか否かを評価する。
	 * @param o 被評価グラデーション
   * @return 等しければ<code>true</code>
	 */
	public boolean equalsTo(Object o) {
		if (o instanceof RadialGradient == false || o == null) {
			return false;
		}

		RadialGradient target = (RadialGradient)o;

		// Floats are compared with ==, so values that differ only by rounding after magnify count
		// as different. The colors must be non-null or this throws.
		return centering == target.centering &&
					 cx == target.cx &&
           cy == target.cy &&
           radius == target.radius &&
           centerColor.equals(target.centerColor) &&
           edgeColor.equals(target.edgeColor);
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
		// No location of its own, so callers always get null here.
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
	 * 中心の色を設定する。
	 * @param color 中心色
	 * @return 成否
   */
	public int setCenterColor(IndexColor color) {
		centerColor = color;
		// Throws NullPointerException on a null color, after the field has already been
		// overwritten.
		centerColor.setParentBean(this);

		return 0;
	}

  /**
	 * 外周の色を設定する。
	 * @param color 外周色
	 * @return 成否
   */
	public int setEdgeColor(IndexColor color) {
    edgeColor = color;
		edgeColor.setParentBean(this);

		return 0;
	}

  /**
	 * 初期化処理を行う。
   */
		public void initialize() {
		// The parent field is transient, so after deserialization the links are rebuilt here. Null
		// colors are skipped.
		if (centerColor != null) {
			centerColor.setParentBean(this);
		}

		if (edgeColor != null) {
			edgeColor.setParentBean(this);
		}
	}

	/**
	 * オブジェクトに含まれるすべての色が登録されたSetを返す。
	 * @param colors すでに色が格納されているSet
	 * @return 色が格納されたSet
	 */
	public Set getColorSet(Set colors) {
		// A null set starts a new HashSet, otherwise the caller's set is filled and returned.
		// Equal RGB values collapse into one entry.
		if (colors == null) {
			colors = new HashSet();
		}

		if (centerColor != null) {
			colors.add(new Integer(centerColor.getRGB()));
		}

		if (edgeColor != null) {
			colors.add(new Integer(edgeColor.getRGB()));
		}

		return colors;
	}

  /**
   * 親Bean
   */
  private transient SVFPropertyBean parent;
}
