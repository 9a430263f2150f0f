package jp.co.cybelio.component;

import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.CommonGraphics;

/**
 * <pre>
 * 星形を描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropGMStar} の持つデータを元に描画を行います。
 * 塗りは単色か、中心から頂点への放射グラデーションです。
 * </pre>
 */
public class BasicCompGMStar extends AbstractBasicComponent {

	private static final long serialVersionUID = 1L;

	public static final String cvsid = "$Revision: 8.0 $";

	/** 星形のプロパティ */
	BasicPropGMStar prop = null;

	/**
	 * デフォルトコンストラクタ.
	 */
	public BasicCompGMStar() {
		super();
		prop = new BasicPropGMStar();
		prop.component = this;
		setGraphicData();
	}

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop 星形のプロパティ
	 */
	public BasicCompGMStar(AbstractBasicProperties prop) {
		// A properties object of another type leaves prop null.
		if (prop instanceof BasicPropGMStar) {
			this.prop = (BasicPropGMStar) prop;
			this.prop.component = this;
			setGraphicData();
		}
	}

	@Override
	public AbstractBasicProperties getProperties() {
		return prop;
	}

	@Override
	public boolean setProperties(AbstractBasicProperties prop) {
		if (prop instanceof BasicPropGMStar) {
			this.prop = (BasicPropGMStar) prop;
			this.prop.component = this;
			return true;
		}
		return false;
	}

	@Override
	public String getName() {
		return prop.name;
	}

	@Override
	public boolean isValidData() {
		return prop.r1 > 0.0 && prop.vertex > 0;
	}

	@Override
	public void setGraphicData() {
		totalPath = prop.toGeneralPath();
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
	private void paintFigure(CommonGraphics g, boolean mask) {
		if (!prop.transparency) {
			if (prop.gradient) {
				// 中心の色から頂点の色へ
				FigurePainter.fillGradient(g, prop, totalPath, prop.centerColor, prop.vertexColor, true, mask);
			}
			else {
				FigurePainter.fillPlain(g, prop, totalPath, prop.interiorColor, mask);
			}
		}
		FigurePainter.strokePlain(g, prop, totalPath, prop.curveColor, prop.getLineWidth(), mask);
	}

	@Override
	public Rectangle2D.Double getExactBoundsDouble() {
		return FigurePainter.bounds(totalPath);
	}

	@Override
	public void translate(double dx, double dy) {
		prop.translate(dx, dy);
		setGraphicData();
	}
}
