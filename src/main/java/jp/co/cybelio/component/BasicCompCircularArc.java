/*
 * Paints a circular arc. setGraphicData rebuilds the path and any end arrows, and paintFigure
 * fills totalPath but strokes modifiedPath, the arc shortened for its arrows. Only open arcs with
 * a nonzero arrowPos get arrows. For all other arcs, modifiedPath is the same object as totalPath
 * and both arrows are null. The three path fields are state shared between the two methods, so
 * painting uses whatever setGraphicData last stored.
 */
package jp.co.cybelio.component;

import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.CommonGraphics;

/**
 * <pre>
 * 円弧を描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropCircularArc} の持つデータを元に描画を行います。
 * 開いた円弧(arcType 0)には両端に矢印を付けられます。
 * </pre>
 */
public class BasicCompCircularArc extends FigureComponent<BasicPropCircularArc> {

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
	 * @param prop 円弧のプロパティ
	 */
	public BasicCompCircularArc(AbstractBasicProperties prop) {
		super(BasicPropCircularArc.class);
		share(prop);
	}

	@Override
	public boolean isValidData() {
		return prop.radius > 0.0;
	}

	/**
	 * 円弧のパスと、矢印があるときは切り詰めた線と矢印を作ります。
	 */
	@Override
	public void setGraphicData() {
		// The normalized start and extent are derived from angle_start and angle_end.
		prop.initializeOtherItems();
		// The path is built after initializeOtherItems, which sets the normalized angles that the
		// path and the end-point maths below both read.
		totalPath = prop.toGeneralPath();
		// The arrows are cleared on every rebuild, so arrows from an earlier arrowPos never
		// survive.
		sArrow = null;
		eArrow = null;
		if (prop.arcType == Arc2D.OPEN && prop.arrowPos != 0) {
			// 円弧の始点と終点(画面のyは下向きなので角度を反転)
			double rad = -Math.toRadians(prop.angle_start_mod);
			double startX = prop.cx + prop.radius * Math.cos(rad);
			double startY = prop.cy + prop.radius * Math.sin(rad);
			rad = -Math.toRadians(prop.angle_start_mod + prop.angle_extent_mod);
			double endX = prop.cx + prop.radius * Math.cos(rad);
			double endY = prop.cy + prop.radius * Math.sin(rad);

			// arrowPos 2 or 3 gives a start arrow and 1 or 3 an end arrow.
			Point2D.Double startMid = null;
			Point2D.Double endMid = null;
			// A side without an arrow keeps a null point. Both points go to modifyForArrow and
			// then to the arrow builders.
			if (prop.arrowPos == 2 || prop.arrowPos == 3) {
				startMid = new Point2D.Double();
			}
			if (prop.arrowPos == 1 || prop.arrowPos == 3) {
				endMid = new Point2D.Double();
			}
			modifiedPath = new GeneralPath(
					prop.modifyForArrow(startX, startY, endX, endY, startMid, endMid));
			sArrow = prop.getStartArrow(startX, startY, startMid, 0.0);
			eArrow = prop.getEndArrow(endX, endY, endMid, 0.0);
		}
		else {
			// Without arrows, the stroke and the fill share the same path object.
			modifiedPath = totalPath;
		}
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
				prop.roundGradientRadius, totalPath, BasicPropCircularArc.class, 0.0);
		fs.cx = prop.cx;
		fs.cy = prop.cy;
		return fs;
	}

	@Override
	void paintFigure(CommonGraphics g, boolean mask) {
		// The fill uses the full arc path while the stroke uses the shortened one. prop.arrowType
		// selects how the arrows are drawn.
		FigurePainter.paintFilled(g, prop, totalPath, modifiedPath, getExactBoundsDouble(), fillStyle(),
				prop.arrowType, sArrow, eArrow, mask);
	}

	@Override
	public Rectangle2D.Double getBoundsDouble() {
		// The bounds cover the full arc path only; the arrows are not included.
		return FigurePainter.bounds(totalPath);
	}
}
