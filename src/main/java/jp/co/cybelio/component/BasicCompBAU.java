/*
 * Draws a U-turn arrow from shared properties, filling totalPath plain or with a vertical gradient
 * and then stroking it with the curve color and line width.
 */
package jp.co.cybelio.component;

import jp.co.cybelio.graphics.CommonGraphics;

/**
 * <pre>
 * Uターンの矢印を描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropBAU} の持つデータを元に描画を行います。
 * 塗りは単色か上下のグラデーションです。
 * </pre>
 */
public class BasicCompBAU extends FigureComponent<BasicPropBAU> {

	private static final long serialVersionUID = 1L;

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop Uターンの矢印のプロパティ
	 */
	public BasicCompBAU(AbstractBasicProperties prop) {
		super(BasicPropBAU.class);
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
