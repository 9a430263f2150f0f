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
public class BasicCompGMMemo extends AbstractBasicComponent {

	private static final long serialVersionUID = 1L;

	public static final String cvsid = "$Revision: 8.0 $";

	/** メモのプロパティ */
	BasicPropGMMemo prop = null;

	/** 外形のパス */
	public GeneralPath outlinePath;
	/** 折り返しのパス */
	public GeneralPath cornerPath;

	/**
	 * デフォルトコンストラクタ.
	 */
	public BasicCompGMMemo() {
		super();
		prop = new BasicPropGMMemo();
		prop.component = this;
	}

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop メモのプロパティ
	 */
	public BasicCompGMMemo(AbstractBasicProperties prop) {
		// A properties object of another type leaves prop null.
		if (prop instanceof BasicPropGMMemo) {
			this.prop = (BasicPropGMMemo) prop;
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
		if (prop instanceof BasicPropGMMemo) {
			this.prop = (BasicPropGMMemo) prop;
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
		return prop.x2 > prop.x1 && prop.y2 > prop.y1;
	}

	@Override
	public void setGraphicData() {
		// toGeneralPath stores outlinePath and cornerPath into this component and returns null.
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
		// A memo without area has no paths.
		if (outlinePath == null) {
			return;
		}
		// 表は前景色、折り返しは背景色
		FigurePainter.fillPlain(g, prop, outlinePath, prop.frontColor, mask);
		FigurePainter.fillPlain(g, prop, cornerPath, prop.backColor, mask);
		FigurePainter.strokePlain(g, prop, outlinePath, prop.curveColor, prop.getLineWidth(), mask);
		FigurePainter.strokePlain(g, prop, cornerPath, prop.curveColor, prop.getLineWidth(), mask);
	}

	@Override
	public Rectangle2D.Double getExactBoundsDouble() {
		return FigurePainter.bounds(outlinePath);
	}

	@Override
	public void translate(double dx, double dy) {
		prop.translate(dx, dy);
		setGraphicData();
	}
}
