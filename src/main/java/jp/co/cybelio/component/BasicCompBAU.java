package jp.co.cybelio.component;

import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.CommonGraphics;

/**
 * <pre>
 * Uターンの矢印を描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropBAU} の持つデータを元に描画を行います。
 * 塗りは単色か上下のグラデーションです。
 * </pre>
 */
public class BasicCompBAU extends AbstractBasicComponent {

	private static final long serialVersionUID = 1L;

	public static final String cvsid = "$Revision: 8.0 $";

	/** Uターンの矢印のプロパティ */
	BasicPropBAU prop = null;

	/**
	 * デフォルトコンストラクタ.
	 */
	public BasicCompBAU() {
		super();
		prop = new BasicPropBAU();
		prop.component = this;
		setGraphicData();
	}

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop Uターンの矢印のプロパティ
	 */
	public BasicCompBAU(AbstractBasicProperties prop) {
		// A properties object of another type leaves prop null.
		if (prop instanceof BasicPropBAU) {
			this.prop = (BasicPropBAU) prop;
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
		if (prop instanceof BasicPropBAU) {
			this.prop = (BasicPropBAU) prop;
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
		return prop.x1 != prop.x2 || prop.y1 != prop.y2;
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
			if (prop.gradientFilling) {
				FigurePainter.fillGradient(g, prop, totalPath, prop.gradientColor1, prop.gradientColor2,
						false, mask);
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
