package jp.co.cybelio.component;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.graphics.GraphicUtility;

/**
 * <pre>
 * 矩形 を描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropBox} の持つデータを元に描画を行います。
 * </pre>
 */
public class BasicCompBox extends AbstractBasicComponent {

	private static final long serialVersionUID = 1L;

	public static final String cvsid = "$Revision: 8.0 $";

	/** 矩形のプロパティ */
	BasicPropBox prop = null;

	/**
	 * デフォルトコンストラクタ.
	 */
	public BasicCompBox() {
		super();
		prop = new BasicPropBox();
		prop.component = this;
	}

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop 矩形のプロパティ
	 */
	public BasicCompBox(AbstractBasicProperties prop) {
		// A properties object of another type leaves prop null.
		if (prop instanceof BasicPropBox) {
			this.prop = (BasicPropBox) prop;
			this.prop.component = this;
			setGraphicData();
		}
	}

	/**
	 * プロパティ情報の取得
	 *
	 * @return prop プロパティ
	 */
	@Override
	public AbstractBasicProperties getProperties() {
		return prop;
	}

	/**
	 * プロパティ情報の設定
	 *
	 * @return 設定に失敗したとき false
	 */
	@Override
	public boolean setProperties(AbstractBasicProperties prop) {
		if (prop instanceof BasicPropBox) {
			this.prop = (BasicPropBox) prop;
			this.prop.component = this;
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * 部品名の取得
	 *
	 * @return name 部品名
	 */
	@Override
	public String getName() {
		return prop.getXmlName();
	}

	@Override
	public boolean isValidData() {
		return prop.width > 0.0 && prop.height > 0.0;
	}

	/**
	 * 枠の形を作ります。
	 */
	@Override
	public void setGraphicData() {
		totalPath = prop.toGeneralPath();
	}

	/**
	 * 描画メソッド：塗り（fillingType）と、外枠（frameKind 0）または辺ごとの線（frameKind 1 以上）。
	 *
	 * @param g2d 描画先のグラフィックス
	 */
	@Override
	public void paint(CommonGraphics g2d) {
		if (totalPath == null) {
			return;
		}
		Rectangle2D.Double bounds = getExactBoundsDouble();
		if (prop.fillingType > 0) {
			paintFilling(g2d, bounds);
		}
		if (prop.fillingType == 0 || prop.fillingOutline) {
			Color c1 = GraphicUtility.rgbStringToColor(prop.formInfo, prop.curveColor1);
			Color c2 = GraphicUtility.rgbStringToColor(prop.formInfo, prop.curveColor2);
			if (prop.frameKind == 0) {
				setLineStroke(g2d, prop.getLineWidth(), prop.lineType);
				setLineColor(g2d, c1, c2, bounds);
				g2d.draw(totalPath);
			} else {
				paintEdges(g2d, c1, c2, bounds, false);
			}
		}
	}

	/**
	 * 内部を塗ります（1 = グレースケール、2 = 色、3 = 線のタイル、4 = 画像のタイル、5～9 = グラデーション）。
	 */
	private void paintFilling(CommonGraphics g2d, Rectangle2D.Double bounds) {
		boolean use = false;
		switch (prop.fillingType) {
		case 1: {
			Color cln = GraphicUtility.rgbStringToColor(prop.formInfo, prop.interiorBgColor);
			g2d.setColor(GraphicUtility.getGrayScaleColor(cln.getRed(), cln.getGreen(), cln.getBlue(),
					prop.grayScaleType), CommonGraphics.FILL);
			use = true;
			break;
		}
		case 2:
			g2d.setColor(GraphicUtility.rgbStringToColor(prop.formInfo, prop.interiorBgColor), CommonGraphics.FILL);
			use = true;
			break;
		case 3:
			g2d.lineFillPath(totalPath, prop.lineTileType, prop.tileLineWidth, prop.tileLineDistance,
					prop.cx, prop.cy, GraphicUtility.rgbStringToColor(prop.formInfo, prop.interiorBgColor));
			break;
		case 4:
			prop.tileImageFilePath = prop.printDriver.getSearchPath(prop.tileImageFilePath);
			use = g2d.setImageTiling(bounds, prop.tileImageFilePath, prop.tileImageFitting, false);
			break;
		case 5:
			g2d.setLinearGradient(prop.gradientX1, prop.gradientY1, gradient1(), prop.gradientX2, prop.gradientY2,
					gradient2(), bounds, prop.gradientCyclic, CommonGraphics.FILL);
			use = true;
			break;
		case 6:
			g2d.setLinearGradient(bounds, gradient1(), gradient2(), prop.gradientI, CommonGraphics.FILL);
			use = true;
			break;
		case 7:
			if (g2d.type != CommonGraphics.IMAGE) {
				g2d.setXGradient(bounds, gradient1(), gradient2(), prop.gradientX, false);
				use = true;
				break;
			}
			Shape currentClip = g2d.getClip();
			// イメージ出力では4回に分けて塗る
			for (int i = 0; i < 4; i++) {
				g2d.setXGradient(bounds, gradient1(), gradient2(), prop.gradientX, i);
				g2d.fill(totalPath);
			}
			g2d.setClip(currentClip);
			break;
		case 8:
			g2d.setRoundGradient(prop.roundGradientX, prop.roundGradientY, prop.roundGradientRadius,
					gradient1(), gradient2(), false, bounds);
			use = true;
			break;
		case 9:
			g2d.setRoundGradient(prop.cx, prop.cy, prop.roundGradientRadius, gradient1(), gradient2(), false, bounds);
			use = true;
			break;
		default:
			break;
		}
		if (use) {
			g2d.fill(totalPath);
		}
	}

	private Color gradient1() {
		return GraphicUtility.rgbStringToColor(prop.formInfo, prop.gradientColor1);
	}

	private Color gradient2() {
		return GraphicUtility.rgbStringToColor(prop.formInfo, prop.gradientColor2);
	}

	/**
	 * 辺ごとの線を描きます（上、下、左、右。使わない辺は描きません）。辺は角の処理をせず頂点から頂点へ引きます。
	 */
	private void paintEdges(CommonGraphics g2d, Color c1, Color c2, Rectangle2D.Double bounds, boolean mask) {
		Point2D.Double[] v = getVertices();
		paintEdge(g2d, prop.topEdge, v[0], v[1], prop.lineWidthUP, prop.lineWidthDotUP, prop.lineTypeUP, c1, c2, bounds, mask);
		paintEdge(g2d, prop.bottomEdge, v[3], v[2], prop.lineWidthDN, prop.lineWidthDotDN, prop.lineTypeDN, c1, c2, bounds, mask);
		paintEdge(g2d, prop.leftEdge, v[0], v[3], prop.lineWidthL, prop.lineWidthDotL, prop.lineTypeL, c1, c2, bounds, mask);
		paintEdge(g2d, prop.rightEdge, v[1], v[2], prop.lineWidthR, prop.lineWidthDotR, prop.lineTypeR, c1, c2, bounds, mask);
	}

	private void paintEdge(CommonGraphics g2d, boolean use, Point2D.Double p, Point2D.Double q, int width, int dot,
			int type, Color c1, Color c2, Rectangle2D.Double bounds, boolean mask) {
		if (!use) {
			return;
		}
		setLineStroke(g2d, prop.lineWidthOf(width, dot), type);
		if (mask) {
			g2d.setColor(Color.BLACK, CommonGraphics.STROKE_FILL);
		} else {
			setLineColor(g2d, c1, c2, bounds);
		}
		GeneralPath edge = new GeneralPath();
		edge.moveTo((float) p.x, (float) p.y);
		edge.lineTo((float) q.x, (float) q.y);
		g2d.draw(edge);
	}

	/**
	 * 回転した枠の頂点（左上、右上、右下、左下）。
	 */
	private Point2D.Double[] getVertices() {
		double hw = prop.width / 2.0;
		double hh = prop.height / 2.0;
		Point2D.Double[] v = {
			new Point2D.Double(prop.cx - hw, prop.cy - hh), new Point2D.Double(prop.cx + hw, prop.cy - hh),
			new Point2D.Double(prop.cx + hw, prop.cy + hh), new Point2D.Double(prop.cx - hw, prop.cy + hh) };
		if (prop.direction != 0.0) {
			AffineTransform tran = AffineTransform.getRotateInstance(-Math.toRadians(prop.direction), prop.cx, prop.cy);
			for (int i = 0; i < v.length; i++) {
				tran.transform(v[i], v[i]);
			}
		}
		return v;
	}

	/**
	 * 線幅と線種を設定します。丸めて0になる正の線幅は1にし、線種があるときは端と角を固定します。
	 */
	private static void setLineStroke(CommonGraphics g2d, double width, int lineType) {
		int round = Math.round((float) width);
		if (round == 0 && width > 0) {
			round = 1;
		}
		int end = g2d.endCap;
		int join = g2d.lineJoin;
		if (lineType > 0) {
			end = 0;
			join = 2;
		}
		g2d.setStroke(round, end, join, g2d.miterLimit, g2d.dashPhase, lineType);
	}

	/**
	 * 線の色（curvePattern 0 = 単色、1 = 線のタイル、2 = 色勾配）を設定します。
	 */
	private void setLineColor(CommonGraphics g2d, Color c1, Color c2, Rectangle2D.Double bounds) {
		switch (prop.curvePattern) {
		case 1:
			g2d.setLineTiling(prop.curveTileType, prop.curveTileLineWidth, prop.curveTileLineDist, prop.cx, prop.cy,
					c1, c2, CommonGraphics.STROKE_FILL);
			break;
		case 2:
			g2d.setLinearGradient(getBoundsDouble(), c1, c2, prop.curveGradientI, CommonGraphics.STROKE_FILL);
			break;
		default:
			g2d.setColor(c1, CommonGraphics.STROKE_FILL);
			break;
		}
	}

	/**
	 * マスク領域レンダリングを行う.
	 *
	 * @param g2d 描画先のグラフィックス
	 */
	@Override
	public void paintMask(CommonGraphics g2d) {
		if (totalPath == null) {
			return;
		}
		Rectangle2D.Double bounds = getExactBoundsDouble();
		if (prop.fillingType == 3) {
			g2d.lineFillPath(totalPath, prop.lineTileType, prop.tileLineWidth, prop.tileLineDistance, prop.cx,
					prop.cy, Color.BLACK);
		} else if (prop.fillingType == 4) {
			prop.tileImageFilePath = prop.printDriver.getSearchPath(prop.tileImageFilePath);
			if (g2d.setMaskImageTiling(bounds, prop.tileImageFilePath, prop.tileImageFitting, false)) {
				g2d.fill(totalPath);
			}
		} else if (prop.fillingType > 0) {
			g2d.setColor(Color.BLACK, CommonGraphics.FILL);
			g2d.fill(totalPath);
		}
		if (prop.fillingType == 0 || prop.fillingOutline) {
			if (prop.frameKind == 0) {
				setLineStroke(g2d, prop.getLineWidth(), prop.lineType);
				g2d.setColor(Color.BLACK, CommonGraphics.STROKE_FILL);
				g2d.draw(totalPath);
			} else {
				paintEdges(g2d, Color.BLACK, Color.BLACK, bounds, true);
			}
		}
	}

	/**
	 * 枠の形の範囲。
	 */
	@Override
	public Rectangle2D.Double getExactBoundsDouble() {
		Rectangle2D.Double rect = new Rectangle2D.Double();
		rect.setRect(totalPath.getBounds2D());
		return rect;
	}

	@Override
	public void translate(double dx, double dy) {
		prop.translate(dx, dy);
		setGraphicData();
	}
}
