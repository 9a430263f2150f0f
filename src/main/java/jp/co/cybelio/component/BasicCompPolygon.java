package jp.co.cybelio.component;

import java.awt.Color;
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
public class BasicCompPolygon extends AbstractBasicComponent {

	private static final long serialVersionUID = 1L;

	public static final String cvsid = "$Revision: 8.0 $";

	/** 多角形のプロパティ */
	BasicPropPolygon prop = null;

	/** 矢印考慮後のパス */
	GeneralPath modifiedPath = null;
	/** 始点側の矢印 */
	GeneralPath sArrow = null;
	/** 終点側の矢印 */
	GeneralPath eArrow = null;

	/**
	 * デフォルトコンストラクタ.
	 */
	public BasicCompPolygon() {
		super();
		prop = new BasicPropPolygon();
		prop.component = this;
		setGraphicData();
	}

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop 多角形のプロパティ
	 */
	public BasicCompPolygon(AbstractBasicProperties prop) {
		// A properties object of another type leaves prop null.
		if (prop instanceof BasicPropPolygon) {
			this.prop = (BasicPropPolygon) prop;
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
		if (prop instanceof BasicPropPolygon) {
			this.prop = (BasicPropPolygon) prop;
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
		return prop.subProperties.size() > 1;
	}

	/**
	 * 頂点からパスを作り、開いた折れ線に矢印があるときは両端を切り詰めて矢印を作ります。
	 */
	@Override
	public void setGraphicData() {
		// toGeneralPath rebuilds nodes from the sub-properties; the arrows read nodes.
		totalPath = prop.toGeneralPath();
		prop.setCenter();
		sArrow = null;
		eArrow = null;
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
		return new FillStyle(prop.interiorBgColor, prop.fillingType, prop.grayScaleType,
				prop.lineTileType, prop.tileLineWidth, prop.tileLineDistance, prop.tileImageFilePath,
				prop.tileImageFitting, prop.gradientCyclic, prop.gradientI, prop.gradientX,
				prop.gradientColor1, prop.gradientColor2, prop.gradientX1, prop.gradientY1,
				prop.gradientX2, prop.gradientY2, prop.roundGradientX, prop.roundGradientY,
				prop.roundGradientRadius, totalPath, BasicPropPolygon.class, 0.0);
	}

	@Override
	public void paint(CommonGraphics g) {
		Rectangle2D.Double bounds = getExactBoundsDouble();
		// 塗りつぶし規則設定
		g.windingRule = prop.windingRule;
		if (prop.fillingType > 0) {
			FigurePainter.fill(g, prop, totalPath, bounds, prop.cx, prop.cy, fillStyle());
		}
		// 輪郭線を描画する場合
		if (prop.fillingType == 0 || prop.fillingOutline) {
			int width = FigurePainter.strokeWidth(prop.getLineWidth());
			FigurePainter.setStroke(g, width, prop.lineType);
			FigurePainter.setLineColor(g, prop, prop.curvePattern, prop.curveTileType,
					prop.curveTileLineWidth, prop.curveTileLineDist, prop.curveGradientI,
					prop.curveColor1, prop.curveColor2, prop.cx, prop.cy, bounds);
			g.draw(modifiedPath);
			FigurePainter.drawArrows(g, prop.arrowType, width, sArrow, eArrow);
		}
	}

	@Override
	public void paintMask(CommonGraphics g) {
		Rectangle2D.Double bounds = getExactBoundsDouble();
		g.windingRule = prop.windingRule;
		if (prop.fillingType > 0) {
			FigurePainter.fillMask(g, prop, totalPath, bounds, prop.cx, prop.cy, fillStyle());
		}
		if (prop.fillingType == 0 || prop.fillingOutline) {
			int width = FigurePainter.strokeWidth(prop.getLineWidth());
			FigurePainter.setStroke(g, width, prop.lineType);
			g.setColor(Color.BLACK, CommonGraphics.STROKE_FILL);
			g.draw(modifiedPath);
			FigurePainter.drawArrows(g, prop.arrowType, width, sArrow, eArrow);
		}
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
