/*
 * Base class for components that turn an element's properties into a shape and draw it.
 * setGraphicData caches the path from the properties in totalPath. Mask painting, the exact bounds
 * and isValidData all read that cache, so it must be rebuilt after the properties change, as
 * translate does. getBoundsDouble asks the properties for a new path instead of using the cache.
 */
package jp.co.cybelio.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import jp.co.cybelio.graphics.CommonGraphics;

/**
 * <pre>
 * 要素を描画するコンポーネントの基底クラスです。
 * 
 * 各サブクラスはプロパティクラスの持つデータを元に描画を行います。
 * </pre>
 */
public abstract class AbstractBasicComponent extends Component {

	private static final long serialVersionUID = 1L;

	/** 描画するパス */
	protected GeneralPath totalPath;

	/** 子要素の描画コンポーネント */
	protected Vector<AbstractBasicComponent> subComponents;

	/**
	 * プロパティ情報の取得
	 * @return プロパティ
	 */
	public abstract AbstractBasicProperties getProperties();

	/**
	 * プロパティ情報の設定
	 * @return 設定に失敗したとき false（このクラスは受け付けるプロパティを知らない）
	 */
	public boolean setProperties(AbstractBasicProperties prop) {
		return false;
	}

	/**
	 * プロパティから描画データ（要素の形）を作ります。
	 */
	public void setGraphicData() {
		AbstractBasicProperties prop = getProperties();
		// Null when there are no properties or the element has no shape; mask painting then draws
		// nothing and the exact bounds are an empty rectangle.
		totalPath = prop == null ? null : prop.toGeneralPath();
	}

	/**
	 * 描画します。
	 */
	public void paint(CommonGraphics g) {
		paint(g, false);
	}

	/**
	 * 描画します。maskがtrueのときはマスクとして描画します。
	 */
	public void paint(CommonGraphics g, boolean mask) {
		if (mask) {
			paintMask(g);
		} else {
			paint(g);
		}
	}

	/**
	 * マスクとして描画します。要素の形を黒で塗ります。
	 */
	public void paintMask(CommonGraphics g) {
		if (totalPath == null) {
			return;
		}
		g.setColor(Color.BLACK, CommonGraphics.FILL);
		g.fill(totalPath);
	}

	/**
	 * 線幅などを含めた描画範囲。描画データがなければ空の範囲。
	 */
	public Rectangle2D.Double getExactBoundsDouble() {
		Rectangle2D.Double rect = new Rectangle2D.Double();
		if (totalPath != null) {
			rect.setRect(totalPath.getBounds2D());
		}
		return rect;
	}

	/**
	 * 要素の形の範囲。
	 */
	public Rectangle2D.Double getBoundsDouble() {
		AbstractBasicProperties prop = getProperties();
		GeneralPath path = prop == null ? null : prop.toGeneralPath();
		if (path == null) {
			// Without a path from the properties, this falls back to the cached path, which may
			// itself be missing.
			return getExactBoundsDouble();
		}
		Rectangle2D.Double rect = new Rectangle2D.Double();
		rect.setRect(path.getBounds2D());
		return rect;
	}

	/**
	 * 要素を移動し、描画データを作り直します。
	 */
	public void translate(double dx, double dy) {
		getProperties().translate(dx, dy);
		setGraphicData();
	}

	/**
	 * 表示領域が妥当かどうか（描画データに広がりがあるか）
	 */
	public boolean isValidData() {
		Rectangle2D.Double rect = getExactBoundsDouble();
		// A horizontal or vertical line has zero height or width but still counts as valid; only a
		// path that is empty in both directions fails.
		return totalPath != null && (rect.width > 0.0 || rect.height > 0.0);
	}
}
