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
public class BasicCompBAC extends AbstractBasicComponent {

	private static final long serialVersionUID = 1L;

	public static final String cvsid = "$Revision: 8.0 $";

	/** 曲線の矢印のプロパティ */
	BasicPropBAC prop = null;

	/** 矢の頭側のパス */
	public GeneralPath headPath;
	/** 矢の尾側のパス */
	public GeneralPath tailPath;

	/**
	 * デフォルトコンストラクタ.
	 */
	public BasicCompBAC() {
		super();
		prop = new BasicPropBAC();
		prop.component = this;
		setGraphicData();
	}

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop 曲線の矢印のプロパティ
	 */
	public BasicCompBAC(AbstractBasicProperties prop) {
		// A properties object of another type leaves prop null.
		if (prop instanceof BasicPropBAC) {
			this.prop = (BasicPropBAC) prop;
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
		if (prop instanceof BasicPropBAC) {
			this.prop = (BasicPropBAC) prop;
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
		return prop.x1 != prop.x2 && prop.y1 != prop.y2;
	}

	@Override
	public void setGraphicData() {
		// toGeneralPath stores headPath and tailPath into this component and returns null.
		prop.toGeneralPath();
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
			// 尾は外側の色、頭は内側の色
			FigurePainter.fillPlain(g, prop, tailPath, prop.outsideColor, mask);
			FigurePainter.fillPlain(g, prop, headPath, prop.insideColor, mask);
		}
		FigurePainter.strokePlain(g, prop, tailPath, prop.curveColor, prop.getLineWidth(), mask);
		FigurePainter.strokePlain(g, prop, headPath, prop.curveColor, prop.getLineWidth(), mask);
	}

	@Override
	public Rectangle2D.Double getExactBoundsDouble() {
		Rectangle2D.Double ret = FigurePainter.bounds(headPath);
		ret.add(tailPath.getBounds2D());
		return ret;
	}

	@Override
	public void translate(double dx, double dy) {
		prop.translate(dx, dy);
		setGraphicData();
	}
}
