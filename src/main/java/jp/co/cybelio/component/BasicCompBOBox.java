/*
 * Draws a rectangular speech balloon whose outline is filled with the interior background color
 * and stroked. The child text is placed at the point textPosition reports.
 */
package jp.co.cybelio.component;

import java.awt.geom.Point2D;

import jp.co.cybelio.graphics.CommonGraphics;

/**
 * <pre>
 * 四角の吹き出しを描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropBOBox} の持つデータを元に描画を行います。
 * 吹き出しの文字は子要素の文字(Text)です。
 * </pre>
 */
public class BasicCompBOBox extends TextFigureComponent<BasicPropBOBox> {

	private static final long serialVersionUID = 1L;

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop 四角の吹き出しのプロパティ
	 */
	public BasicCompBOBox(AbstractBasicProperties prop) {
		super(BasicPropBOBox.class);
		share(prop);
	}

	@Override
	public boolean isValidData() {
		// Width and height must both be strictly positive, so zero-size or reversed corners are
		// refused.
		return prop.x2 > prop.x1 && prop.y2 > prop.y1;
	}

	@Override
	void paintShape(CommonGraphics g, boolean mask) {
		FigurePainter.paintPlain(g, prop, totalPath, prop.transparency, prop.interiorBgColor,
				prop.curveColor, prop.getLineWidth(), mask);
	}

	@Override
	Point2D.Double textPosition() {
		return new Point2D.Double(prop.getTextX(), prop.getTextY());
	}
}
