/*
 * Paints a star with a single FigurePainter.paintGradient call. The call receives totalPath, the
 * transparency, the solid interiorColor, the gradient flag with the centre and vertex colours, and
 * the line colour and width.
 */
package jp.co.cybelio.component;

import jp.co.cybelio.graphics.CommonGraphics;

/**
 * <pre>
 * 星形を描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropGMStar} の持つデータを元に描画を行います。
 * 塗りは単色か、中心から頂点への放射グラデーションです。
 * </pre>
 */
public class BasicCompGMStar extends FigureComponent<BasicPropGMStar> {

	private static final long serialVersionUID = 1L;

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop 星形のプロパティ
	 */
	public BasicCompGMStar(AbstractBasicProperties prop) {
		super(BasicPropGMStar.class);
		share(prop);
	}

	@Override
	public boolean isValidData() {
		// A valid star needs a positive r1 and at least one vertex.
		return prop.r1 > 0.0 && prop.vertex > 0;
	}

	@Override
	void paintFigure(CommonGraphics g, boolean mask) {
		// グラデーションは中心の色から頂点の色へ
		FigurePainter.paintGradient(g, prop, totalPath, prop.transparency, prop.interiorColor,
				prop.gradient, prop.centerColor, prop.vertexColor, true, prop.curveColor,
				prop.getLineWidth(), mask);
	}
}
