package jp.co.cybelio.component;

import java.awt.Color;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.CommonGraphics;

/**
 * <pre>
 * ベジエ曲線を描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropCubic} の持つデータを元に描画を行います。
 * 曲線は塗らず、線と両端の矢印だけを描きます。
 * </pre>
 */
public class BasicCompCubic extends AbstractBasicComponent {

	private static final long serialVersionUID = 1L;

	public static final String cvsid = "$Revision: 8.0 $";

	/** ベジエ曲線のプロパティ */
	BasicPropCubic prop = null;

	/** 矢印考慮後のパス */
	GeneralPath modifiedPath = null;
	/** 始点側の矢印 */
	GeneralPath sArrow = null;
	/** 終点側の矢印 */
	GeneralPath eArrow = null;

	/**
	 * デフォルトコンストラクタ.
	 */
	public BasicCompCubic() {
		super();
		prop = new BasicPropCubic();
		prop.component = this;
		setGraphicData();
	}

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop ベジエ曲線のプロパティ
	 */
	public BasicCompCubic(AbstractBasicProperties prop) {
		// A properties object of another type leaves prop null.
		if (prop instanceof BasicPropCubic) {
			this.prop = (BasicPropCubic) prop;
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
		if (prop instanceof BasicPropCubic) {
			this.prop = (BasicPropCubic) prop;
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

	/**
	 * 曲線のパスと、矢印があるときは切り詰めた曲線と矢印を作ります。
	 */
	@Override
	public void setGraphicData() {
		// The segment data and the centre follow the end and control points.
		prop.initializeOtherItems();
		totalPath = prop.toGeneralPath();
		sArrow = null;
		eArrow = null;
		if (prop.arrowPos != 0) {
			// The cut ends are also the reference points of generalized arrows.
			Point2D.Double s = new Point2D.Double();
			Point2D.Double e = new Point2D.Double();
			modifiedPath = new GeneralPath(prop.modifyForArrow(s, e));
			sArrow = prop.getStartArrow(s);
			eArrow = prop.getEndArrow(e);
		}
		else {
			modifiedPath = totalPath;
		}
	}

	@Override
	public void paint(CommonGraphics g) {
		int width = FigurePainter.strokeWidth(prop.getLineWidth());
		FigurePainter.setStroke(g, width, prop.lineType);
		FigurePainter.setLineColor(g, prop, prop.curvePattern, prop.curveTileType,
				prop.curveTileLineWidth, prop.curveTileLineDist, prop.curveGradientI,
				prop.curveColor1, prop.curveColor2, prop.cx, prop.cy, getBoundsDouble());
		g.draw(modifiedPath);
		FigurePainter.drawArrows(g, prop.arrowType, width, sArrow, eArrow);
	}

	@Override
	public void paintMask(CommonGraphics g) {
		int width = FigurePainter.strokeWidth(prop.getLineWidth());
		FigurePainter.setStroke(g, width, prop.lineType);
		g.setColor(Color.BLACK, CommonGraphics.STROKE_FILL);
		g.draw(modifiedPath);
		FigurePainter.drawArrows(g, prop.arrowType, width, sArrow, eArrow);
	}

	@Override
	public Rectangle2D.Double getExactBoundsDouble() {
		return prop.getBoundingRect();
	}

	@Override
	public Rectangle2D.Double getBoundsDouble() {
		return prop.getBoundingRect();
	}

	@Override
	public void translate(double dx, double dy) {
		prop.translate(dx, dy);
		setGraphicData();
	}
}
