/*
 * Draws a polyline arrow from shared properties, filling totalPath plain or with a vertical
 * gradient and then stroking it with the curve color and line width.
 */
package jp.co.cybelio.component;

import jp.co.cybelio.graphics.CommonGraphics;

/**
 * <pre>
 * 折れ線の矢印を描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropBAL} の持つデータを元に描画を行います。
 * 塗りは単色か上下のグラデーションです。
 * </pre>
 */
public class BasicCompBAL extends FigureComponent<BasicPropBAL> {

	private static final long serialVersionUID = 1L;

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop 折れ線の矢印のプロパティ
	 */
	public BasicCompBAL(AbstractBasicProperties prop) {
		super(BasicPropBAL.class);
		share(prop);
	}

	@Override
	public boolean isValidData() {
		// Rejected only when the first and second points coincide.
		return prop.x1 != prop.x2 || prop.y1 != prop.y2;
	}

	@Override
	void paintFigure(CommonGraphics g, boolean mask) {
		FigurePainter.paintGradient(g, prop, totalPath, prop.transparency, prop.interiorColor,
				prop.gradientFilling, prop.gradientColor1, prop.gradientColor2, false, prop.curveColor,
				prop.getLineWidth(), mask);
	}
}
