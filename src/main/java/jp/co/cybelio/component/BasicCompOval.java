/*
 * Draws an ellipse whose outline is the shared property's totalPath, which already includes the
 * rotation. On each paint, fillStyle builds a FillStyle from the property's fill fields, its
 * direction and its centre. paintFilled then receives that one path as both shape arguments, with
 * arrow type 0 and no arrow paths. getBoundsDouble measures the path itself.
 */
package jp.co.cybelio.component;

import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.CommonGraphics;

/**
 * <pre>
 * 楕円を描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropOval} の持つデータを元に描画を行います。
 * 回転(direction)はプロパティのパスに含まれます。
 * </pre>
 */
public class BasicCompOval extends FigureComponent<BasicPropOval> {

	private static final long serialVersionUID = 1L;

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop 楕円のプロパティ
	 */
	public BasicCompOval(AbstractBasicProperties prop) {
		super(BasicPropOval.class);
		share(prop);
	}

	@Override
	public boolean isValidData() {
		// Zero or negative width or height marks the data invalid, whichever side it is.
		return prop.width > 0.0 && prop.height > 0.0;
	}

	/**
	 * 塗りの属性
	 */
	private FillStyle fillStyle() {
		FillStyle fs = new FillStyle(prop.interiorBgColor, prop.fillingType, prop.grayScaleType,
				prop.lineTileType, prop.tileLineWidth, prop.tileLineDistance, prop.tileImageFilePath,
				prop.tileImageFitting, prop.gradientCyclic, prop.gradientI, prop.gradientX,
				prop.gradientColor1, prop.gradientColor2, prop.gradientX1, prop.gradientY1,
				prop.gradientX2, prop.gradientY2, prop.roundGradientX, prop.roundGradientY,
				prop.roundGradientRadius, totalPath, BasicPropOval.class, prop.direction);
		// The centre is assigned after construction because the FillStyle constructor call passes
		// no centre.
		fs.cx = prop.cx;
		fs.cy = prop.cy;
		return fs;
	}

	@Override
	void paintFigure(CommonGraphics g, boolean mask) {
		// The same totalPath is passed twice and the arrow arguments are 0 and null, because an
		// ellipse has no arrow ends.
		FigurePainter.paintFilled(g, prop, totalPath, totalPath, getExactBoundsDouble(), fillStyle(), 0,
				null, null, mask);
	}

	@Override
	public Rectangle2D.Double getBoundsDouble() {
		return FigurePainter.bounds(totalPath);
	}
}
