/*
 * Draws a straight line with optional arrows. setGraphicData builds totalPath and, when arrowPos
 * is nonzero, also builds a line shortened for the arrows and the two arrow paths. paintFigure
 * strokes the shortened line and then draws the arrows at the same stroke width. The bounds cover
 * the full line and whichever arrows exist.
 */
package jp.co.cybelio.component;

import java.awt.Color;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.graphics.GraphicUtility;

/**
 * <pre>
 * 直線 を描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropLine} の持つデータを元に描画を行います。
 * </pre>
 */
public class BasicCompLine extends FigureComponent<BasicPropLine> {

	private static final long serialVersionUID = 1L;

	/** 矢印の分を切り詰めた線 */
	GeneralPath modifiedPath = null;
	/** 始点側の矢印 */
	GeneralPath sArrow = null;
	/** 終点側の矢印 */
	GeneralPath eArrow = null;

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop 直線のプロパティ
	 */
	public BasicCompLine(AbstractBasicProperties prop) {
		super(BasicPropLine.class);
		share(prop);
	}

	@Override
	public boolean isValidData() {
		// The line is valid unless both end points coincide.
		return prop.x1 != prop.x2 || prop.y1 != prop.y2;
	}

	/**
	 * 線の形と、矢印の分を切り詰めた線、両端の矢印を作ります。
	 */
	@Override
	public void setGraphicData() {
		totalPath = prop.toGeneralPath();
		// When arrowPos is 0, both arrows are reset to null, so arrows from an earlier build
		// cannot remain.
		if (prop.arrowPos != 0) {
			modifiedPath = new GeneralPath(prop.modifyForArrow());
			sArrow = prop.getStartArrow();
			eArrow = prop.getEndArrow();
		} else {
			modifiedPath = totalPath;
			sArrow = null;
			eArrow = null;
		}
	}

	/**
	 * 描画メソッド
	 *
	 * @param g2d 描画先のグラフィックス
	 * @param mask マスクとして黒で描く
	 */
	@Override
	void paintFigure(CommonGraphics g2d, boolean mask) {
		if (totalPath == null) {
			return;
		}
		// The rounded width is kept because drawArrows reuses it, which gives the arrows the same
		// width as the line.
		int round = FigurePainter.strokeWidth(prop.getLineWidth());
		FigurePainter.setStroke(g2d, round, prop.lineType);
		if (mask) {
			g2d.setColor(Color.BLACK, CommonGraphics.STROKE_FILL);
		} else {
			Color c1 = GraphicUtility.rgbStringToColor(prop.formInfo, prop.curveColor1);
			// Pattern 1 tiles the line with curveColor1 and curveColor2 around its midpoint; for
			// example, (0,0) to (100,40) gives (50,20). Any other pattern draws a solid colour.
			if (prop.curvePattern == 1) {
				Color c2 = GraphicUtility.rgbStringToColor(prop.formInfo, prop.curveColor2);
				g2d.setLineTiling(prop.curveTileType, prop.curveTileLineWidth, prop.curveTileLineDist,
						(prop.x1 + prop.x2) / 2.0, (prop.y1 + prop.y2) / 2.0, c1, c2, CommonGraphics.STROKE_FILL);
			} else {
				// 単色の線は旧形式の色番号から決まる color(なければ curveColor1)
				g2d.setColor(prop.color != null ? GraphicUtility.rgbStringToColor(prop.formInfo, prop.color) : c1,
						CommonGraphics.STROKE_FILL);
			}
		}
		// The stroke uses modifiedPath, not totalPath, so the line stops where the arrows begin.
		g2d.draw(modifiedPath);
		FigurePainter.drawArrows(g2d, prop.arrowType, round, sArrow, eArrow);
	}

	/**
	 * 線と矢印を含む範囲。
	 */
	@Override
	public Rectangle2D.Double getExactBoundsDouble() {
		// Null arrows are skipped, so a line without arrows has the bounds of its path alone.
		Rectangle2D.Double rect = FigurePainter.bounds(totalPath);
		if (sArrow != null) {
			rect.add(sArrow.getBounds2D());
		}
		if (eArrow != null) {
			rect.add(eArrow.getBounds2D());
		}
		return rect;
	}
}
