/*
 * Draws a polygon or polyline whose vertices are the property's child nodes. setGraphicData must
 * run before painting. It builds totalPath and the centre. For an open line with arrows, it also
 * builds a path shortened at its ends and the start and end arrow shapes. paintFilled receives the
 * full path, the modified path, the arrow type and both arrows, with the property's winding rule
 * set on the graphics first. Both bounds methods return the property's bounding rectangle rather
 * than measuring a path.
 */
package jp.co.cybelio.component;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.CommonGraphics;

/**
 * <pre>
 * 多角形(折れ線)を描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropPolygon} の持つデータを元に描画を行います。
 * 頂点は子要素(Vectornodes)の座標です。開いた折れ線には両端に矢印を付けられます。
 * </pre>
 */
public class BasicCompPolygon extends FigureComponent<BasicPropPolygon> {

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
	 * @param prop 多角形(折れ線)のプロパティ
	 */
	public BasicCompPolygon(AbstractBasicProperties prop) {
		super(BasicPropPolygon.class);
		share(prop);
	}

	@Override
	public boolean isValidData() {
		// At least two child vertices are required, so a single node is invalid data.
		return prop.subProperties.size() > 1;
	}

	/**
	 * 頂点からパスを作り、開いた折れ線に矢印があるときは両端を切り詰めて矢印を作ります。
	 */
	@Override
	public void setGraphicData() {
		// toGeneralPath rebuilds nodes from the sub-properties; the arrows read nodes.
		totalPath = prop.toGeneralPath();
		// setCenter runs after toGeneralPath so the centre reflects the rebuilt nodes; fillStyle
		// later copies cx and cy from it.
		prop.setCenter();
		// Arrows are cleared on every rebuild, so a line that becomes closed or drops its arrows
		// keeps no stale shapes.
		sArrow = null;
		eArrow = null;
		// Closed shapes, arrowPos 0, and lines with fewer than two nodes take the else branch,
		// where modifiedPath is the same object as totalPath.
		if (!prop.closed && prop.arrowPos != 0 && prop.nodes.size() > 1) {
			modifiedPath = prop.polygonToGeneralPath(prop.modifyForArrow());
			sArrow = prop.getStartArrow();
			eArrow = prop.getEndArrow();
		}
		else {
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
				prop.roundGradientRadius, totalPath, BasicPropPolygon.class, 0.0);
		fs.cx = prop.cx;
		fs.cy = prop.cy;
		return fs;
	}

	@Override
	void paintFigure(CommonGraphics g, boolean mask) {
		// 塗りつぶし規則設定
		g.windingRule = prop.windingRule;
		// g.windingRule is assigned just before this call so self-crossing outlines fill by the
		// property's rule; nothing here restores the previous rule afterward.
		FigurePainter.paintFilled(g, prop, totalPath, modifiedPath, getExactBoundsDouble(), fillStyle(),
				prop.arrowType, sArrow, eArrow, mask);
	}

	@Override
	public Rectangle2D.Double getExactBoundsDouble() {
		// Exact bounds and plain bounds are the same rectangle, taken from the property rather
		// than from totalPath.
		return prop.getBoundingRect();
	}

	@Override
	public Rectangle2D.Double getBoundsDouble() {
		return prop.getBoundingRect();
	}
}
