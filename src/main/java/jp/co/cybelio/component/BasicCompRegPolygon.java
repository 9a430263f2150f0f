package jp.co.cybelio.component;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.CommonGraphics;

/**
 * <pre>
 * 正多角形を描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropRegPolygon} の持つデータを元に描画を行います。
 * 頂点は子要素(Vectornodes)の座標です。
 * </pre>
 */
public class BasicCompRegPolygon extends AbstractBasicComponent {

	private static final long serialVersionUID = 1L;

	public static final String cvsid = "$Revision: 8.0 $";

	/** 正多角形のプロパティ */
	BasicPropRegPolygon prop = null;

	/**
	 * デフォルトコンストラクタ.
	 */
	public BasicCompRegPolygon() {
		super();
		prop = new BasicPropRegPolygon();
		prop.component = this;
		setGraphicData();
	}

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop 正多角形のプロパティ
	 */
	public BasicCompRegPolygon(AbstractBasicProperties prop) {
		// A properties object of another type leaves prop null.
		if (prop instanceof BasicPropRegPolygon) {
			this.prop = (BasicPropRegPolygon) prop;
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
		if (prop instanceof BasicPropRegPolygon) {
			this.prop = (BasicPropRegPolygon) prop;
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
		return prop.radius > 0.0 && prop.subProperties.size() > 2;
	}

	@Override
	public void setGraphicData() {
		totalPath = prop.toGeneralPath();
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
				prop.roundGradientRadius, totalPath, BasicPropRegPolygon.class, prop.direction);
	}

	@Override
	public void paint(CommonGraphics g) {
		Rectangle2D.Double bounds = getExactBoundsDouble();
		if (prop.fillingType > 0) {
			FigurePainter.fill(g, prop, totalPath, bounds, prop.cx, prop.cy, fillStyle());
		}
		// 輪郭線を描画する場合
		if (prop.fillingType == 0 || prop.fillingOutline) {
			FigurePainter.setStroke(g, FigurePainter.strokeWidth(prop.getLineWidth()), prop.lineType);
			FigurePainter.setLineColor(g, prop, prop.curvePattern, prop.curveTileType,
					prop.curveTileLineWidth, prop.curveTileLineDist, prop.curveGradientI,
					prop.curveColor1, prop.curveColor2, prop.cx, prop.cy, bounds);
			g.draw(totalPath);
		}
	}

	@Override
	public void paintMask(CommonGraphics g) {
		Rectangle2D.Double bounds = getExactBoundsDouble();
		if (prop.fillingType > 0) {
			FigurePainter.fillMask(g, prop, totalPath, bounds, prop.cx, prop.cy, fillStyle());
		}
		if (prop.fillingType == 0 || prop.fillingOutline) {
			FigurePainter.setStroke(g, FigurePainter.strokeWidth(prop.getLineWidth()), prop.lineType);
			g.setColor(Color.BLACK, CommonGraphics.STROKE_FILL);
			g.draw(totalPath);
		}
	}

	@Override
	public Rectangle2D.Double getExactBoundsDouble() {
		return FigurePainter.bounds(totalPath);
	}

	@Override
	public Rectangle2D.Double getBoundsDouble() {
		return FigurePainter.bounds(totalPath);
	}

	@Override
	public void translate(double dx, double dy) {
		prop.translate(dx, dy);
		setGraphicData();
	}
}
