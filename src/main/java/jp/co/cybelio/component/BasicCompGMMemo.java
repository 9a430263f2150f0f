package jp.co.cybelio.component;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.CommonGraphics;

/**
 * <pre>
 * メモを描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropGMMemo} の持つデータを元に描画を行います。
 * 表は前景色、折り返しは背景色で塗ります。
 * </pre>
 */
public class BasicCompGMMemo extends FigureComponent<BasicPropGMMemo> {

	private static final long serialVersionUID = 1L;

	// toGeneralPath stores outlinePath and cornerPath into this component and returns null.
	/** 外形のパス */
	public GeneralPath outlinePath;
	/** 折り返しのパス */
	public GeneralPath cornerPath;

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop メモのプロパティ
	 */
	public BasicCompGMMemo(AbstractBasicProperties prop) {
		super(BasicPropGMMemo.class);
		share(prop);
	}

	@Override
	public boolean isValidData() {
		// Both comparisons are strict, so a memo with reversed or equal corners is invalid.
		return prop.x2 > prop.x1 && prop.y2 > prop.y1;
	}

	@Override
	void paintFigure(CommonGraphics g, boolean mask) {
		// A memo without area has no paths.
		if (outlinePath == null) {
			return;
		}
		// 表は前景色、折り返しは背景色
		FigurePainter.fillPlain(g, prop, outlinePath, prop.frontColor, mask);
		// The corner is filled after the outline so that the fold shows in the back colour over
		// the front.
		FigurePainter.fillPlain(g, prop, cornerPath, prop.backColor, mask);
		// The outlines come after both fills so that the fills do not cover them.
		FigurePainter.strokePlain(g, prop, outlinePath, prop.curveColor, prop.getLineWidth(), mask);
		FigurePainter.strokePlain(g, prop, cornerPath, prop.curveColor, prop.getLineWidth(), mask);
	}

	@Override
	public Rectangle2D.Double getExactBoundsDouble() {
		// The corner lies within the outline, so the outline alone gives the bounds.
		return FigurePainter.bounds(outlinePath);
	}
}
