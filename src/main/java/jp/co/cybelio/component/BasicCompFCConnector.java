/*
 * Draws a flowchart connector. paintShape fills and outlines totalPath through
 * FigurePainter.paintPlain, using the transparency, interior colour, line colour and width from
 * the properties. textPosition places the text child at getTextX and getTextY.
 */
package jp.co.cybelio.component;

import java.awt.geom.Point2D;

import jp.co.cybelio.graphics.CommonGraphics;

/**
 * <pre>
 * フローチャートの結合子を描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropFCConnector} の持つデータを元に描画を行います。
 * 文字があるときは子要素の文字(Text)を図形の文字位置に描きます。
 * </pre>
 */
public class BasicCompFCConnector extends TextFigureComponent<BasicPropFCConnector> {

	private static final long serialVersionUID = 1L;

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop フローチャートの結合子のプロパティ
	 */
	public BasicCompFCConnector(AbstractBasicProperties prop) {
		super(BasicPropFCConnector.class);
		share(prop);
	}

	@Override
	public boolean isValidData() {
		// Only height is checked. A connector with zero width but positive height still counts as
		// valid.
		return prop.height > 0.0;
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
