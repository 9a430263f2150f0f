package jp.co.cybelio.component;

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
public class BasicCompCubic extends FigureComponent<BasicPropCubic> {

	private static final long serialVersionUID = 1L;

	/** 矢印考慮後のパス */
	GeneralPath modifiedPath = null;
	/** 始点側の矢印 */
	GeneralPath sArrow = null;
	/** 終点側の矢印 */
	GeneralPath eArrow = null;

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop ベジエ曲線のプロパティ
	 */
	public BasicCompCubic(AbstractBasicProperties prop) {
		super(BasicPropCubic.class);
		share(prop);
	}

	@Override
	public boolean isValidData() {
		// The figure is invalid only when both end points coincide; the control points do not
		// count.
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
		// The arrows are cleared first so that stale arrows do not remain.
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
	void paintFigure(CommonGraphics g, boolean mask) {
		// The curve is never filled; only the shortened line and the arrows are stroked.
		FigurePainter.paintOutline(g, prop, prop.getStrokeStyle(), modifiedPath, prop.cx, prop.cy,
				getBoundsDouble(), prop.arrowType, sArrow, eArrow, mask);
	}

	@Override
	public Rectangle2D.Double getExactBoundsDouble() {
		// Both the exact bounds and the plain bounds come from the properties' bounding rectangle,
		// not from the paths.
		return prop.getBoundingRect();
	}

	@Override
	public Rectangle2D.Double getBoundsDouble() {
		return prop.getBoundingRect();
	}
}
