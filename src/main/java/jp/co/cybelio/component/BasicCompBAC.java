/*
 * Draws a curved arrow as two separately filled parts. headPath and tailPath must be set before
 * painting or bounds are asked for. When transparency is off, each part is filled with its own
 * color; both are then stroked with the curve color.
 */
package jp.co.cybelio.component;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.CommonGraphics;

/**
 * <pre>
 * 曲線の矢印を描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropBAC} の持つデータを元に描画を行います。
 * 尾は外側の色、頭は内側の色で塗ります。
 * </pre>
 */
public class BasicCompBAC extends FigureComponent<BasicPropBAC> {

	private static final long serialVersionUID = 1L;

	// toGeneralPath stores headPath and tailPath into this component and returns null.
	/** 矢の頭側のパス */
	public GeneralPath headPath;
	/** 矢の尾側のパス */
	public GeneralPath tailPath;

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop 曲線の矢印のプロパティ
	 */
	public BasicCompBAC(AbstractBasicProperties prop) {
		super(BasicPropBAC.class);
		share(prop);
	}

	@Override
	public boolean isValidData() {
		// Unlike the straight arrows, both x and y must differ, so a curve whose end points line
		// up horizontally or vertically is not valid.
		return prop.x1 != prop.x2 && prop.y1 != prop.y2;
	}

	@Override
	void paintFigure(CommonGraphics g, boolean mask) {
		if (!prop.transparency) {
			// 尾は外側の色、頭は内側の色
			FigurePainter.fillPlain(g, prop, tailPath, prop.outsideColor, mask);
			FigurePainter.fillPlain(g, prop, headPath, prop.insideColor, mask);
		}
		FigurePainter.strokePlain(g, prop, tailPath, prop.curveColor, prop.getLineWidth(), mask);
		FigurePainter.strokePlain(g, prop, headPath, prop.curveColor, prop.getLineWidth(), mask);
	}

	@Override
	public Rectangle2D.Double getExactBoundsDouble() {
		// The bounds are the union of head and tail, so both paths must be non-null here.
		Rectangle2D.Double ret = FigurePainter.bounds(headPath);
		ret.add(tailPath.getBounds2D());
		return ret;
	}
}
