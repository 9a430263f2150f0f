package jp.co.cybelio.component;

import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.CommonGraphics;

/**
 * <pre>
 * 図形コンポーネントに共通の基底クラスです。
 * 
 * プロパティ(型 P)を共有して描画データを作り、描画とマスク描画の振り分けを行います。
 * 各サブクラスは paintFigure で図形を描きます。
 * </pre>
 *
 * @param <P> 受け付けるプロパティの型
 */
abstract class FigureComponent<P extends AbstractBasicProperties> extends PropertyComponent<P> {

	private static final long serialVersionUID = 1L;

	/**
	 * @param type 受け付けるプロパティのクラス
	 */
	FigureComponent(Class<P> type) {
		super(type);
	}

	/**
	 * プロパティを共有し、描画データを作る。別の型のプロパティでは prop は null のまま。
	 */
	void share(AbstractBasicProperties prop) {
		// setGraphicData runs only when setProperties accepts prop, so properties of another type
		// leave the drawing data as it was.
		if (setProperties(prop)) {
			setGraphicData();
		}
	}

	@Override
	public void paint(CommonGraphics g) {
		paintFigure(g, false);
	}

	@Override
	public void paintMask(CommonGraphics g) {
		paintFigure(g, true);
	}

	/**
	 * 描画する。maskのときは黒で描く。
	 */
	abstract void paintFigure(CommonGraphics g, boolean mask);

	@Override
	public Rectangle2D.Double getExactBoundsDouble() {
		// The exact bounds are those of totalPath.
		return FigurePainter.bounds(totalPath);
	}
}
