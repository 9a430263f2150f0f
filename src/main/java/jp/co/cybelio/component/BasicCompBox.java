/*
 * Paints a rectangle from its properties. paintFigure first fills the interior when fillingType is
 * above zero, then strokes either the whole outline (frameKind 0) or each enabled side on its own.
 * Filling and the whole-outline stroke both use totalPath, and nothing is drawn while it is null.
 * The exact bounds feed tiles and gradients. Colours are property strings resolved against
 * formInfo by GraphicUtility.rgbStringToColor. The mask flag turns every colour black and routes
 * filling through paintMaskFilling, so the same geometry also serves as a mask.
 */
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
public class BasicCompBox extends FigureComponent<BasicPropBox> {

	private static final long serialVersionUID = 1L;

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop 矩形のプロパティ
	 */
	public BasicCompBox(AbstractBasicProperties prop) {
		super(BasicPropBox.class);
		share(prop);
	}

	@Override
	public boolean isValidData() {
		// Both sizes must be strictly positive, so a 0 by 10 box is invalid.
		return prop.width > 0.0 && prop.height > 0.0;
	}

	/**
	 * 描画メソッド：塗り（fillingType）と、外枠（frameKind 0）または辺ごとの線（frameKind 1 以上）。
	 *
	 * @param g2d 描画先のグラフィックス
	 * @param mask マスクとして黒で描く
	 */
	@Override
	void paintFigure(CommonGraphics g2d, boolean mask) {
		// With no built path there is nothing to fill or stroke.
		if (totalPath == null) {
			return;
		}
		Rectangle2D.Double bounds = getExactBoundsDouble();
		// fillingType 0 means no fill. Any positive value selects a fill mode, and values with no
		// matching case fill nothing.
		if (prop.fillingType > 0) {
			if (mask) {
				paintMaskFilling(g2d, bounds);
			} else {
				paintFilling(g2d, bounds);
			}
		}
		// The line is drawn when there is no fill, or on top of a fill when fillingOutline is set.
		// A filled box with fillingOutline false gets no line.
		if (prop.fillingType == 0 || prop.fillingOutline) {
			// 単色の線は旧形式の色番号から決まる color(なければ curveColor1)
			Color c1 = mask ? Color.BLACK : GraphicUtility.rgbStringToColor(prop.formInfo,
					prop.curvePattern == 0 && prop.color != null ? prop.color : prop.curveColor1);
			// c2 is only read by the tiled and gradient line patterns in setLineColor. Under mask
			// both colours are black.
			Color c2 = mask ? Color.BLACK : GraphicUtility.rgbStringToColor(prop.formInfo, prop.curveColor2);
			// frameKind 0 strokes the whole path at once. Any other value draws the four sides
			// separately, each with its own width and type.
			if (prop.frameKind == 0) {
				FigurePainter.setStroke(g2d, FigurePainter.strokeWidth(prop.getLineWidth()), prop.lineType);
				if (mask) {
					g2d.setColor(Color.BLACK, CommonGraphics.STROKE_FILL);
				} else {
					setLineColor(g2d, c1, c2, bounds);
				}
				g2d.draw(totalPath);
			} else {
				paintEdges(g2d, c1, c2, bounds, mask);
			}
		}
	}

	/**
	 * 内部を塗ります（1 = 塗りの色の濃度 grayScaleType、2 = 色、3 = 塗りの色の線のタイル、4 = 画像のタイル、
	 * 5～9 = グラデーション）。塗りの色は旧形式の色番号から決まる paintColor。
	 */
	private void paintFilling(CommonGraphics g2d, Rectangle2D.Double bounds) {
		// use marks a paint that still needs the shared fill of totalPath at the end. Mode 3, and
		// mode 7 on image output, fill by themselves and leave it false.
		boolean use = false;
		switch (prop.fillingType) {
		case 1: {
			// The paint colour is reduced to a grey at level grayScaleType from its red, green and
			// blue parts.
			Color cln = GraphicUtility.rgbStringToColor(prop.formInfo, prop.paintColor);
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
					prop.cx, prop.cy, GraphicUtility.rgbStringToColor(prop.formInfo, prop.paintColor));
			break;
		case 4:
			// The tile path is resolved through the print driver and written back into the
			// properties, so later paints start from the resolved path.
			prop.tileImageFilePath = prop.printDriver.getSearchPath(prop.tileImageFilePath);
			// If setImageTiling returns false, the box stays unfilled.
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
			// For any graphics type other than IMAGE, one gradient setting and the common fill at
			// the end are enough.
			if (g2d.type != CommonGraphics.IMAGE) {
				g2d.setXGradient(bounds, gradient1(), gradient2(), prop.gradientX, false);
				use = true;
				break;
			}
			// Image output fills in four passes, one per index i. The clip is saved first and
			// restored after the loop, so the caller's clip is left as it was.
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
			// Mode 9 centres the round gradient on the box centre, while mode 8 uses
			// roundGradientX and roundGradientY.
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

	/**
	 * Each call resolves gradientColor1 against formInfo again. gradient2 does the same for
	 * gradientColor2.
	 */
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
		// The corners come back as top-left, top-right, bottom-right, bottom-left. The pairs used
		// are therefore 0-1 for top, 3-2 for bottom, 0-3 for left and 1-2 for right.
		Point2D.Double[] v = getVertices();
		paintEdge(g2d, prop.topEdge, v[0], v[1], prop.lineWidthUP, prop.lineWidthDotUP, prop.lineTypeUP, c1, c2, bounds, mask);
		paintEdge(g2d, prop.bottomEdge, v[3], v[2], prop.lineWidthDN, prop.lineWidthDotDN, prop.lineTypeDN, c1, c2, bounds, mask);
		paintEdge(g2d, prop.leftEdge, v[0], v[3], prop.lineWidthL, prop.lineWidthDotL, prop.lineTypeL, c1, c2, bounds, mask);
		paintEdge(g2d, prop.rightEdge, v[1], v[2], prop.lineWidthR, prop.lineWidthDotR, prop.lineTypeR, c1, c2, bounds, mask);
	}

	private void paintEdge(CommonGraphics g2d, boolean use, Point2D.Double p, Point2D.Double q, int width, int dot,
			int type, Color c1, Color c2, Rectangle2D.Double bounds, boolean mask) {
		// A side whose flag is off is skipped, and its width and type are not read.
		if (!use) {
			return;
		}
		// Every side sets its own stroke, replacing the one left by the side before it.
		FigurePainter.setStroke(g2d, FigurePainter.strokeWidth(prop.lineWidthOf(width, dot)), type);
		if (mask) {
			g2d.setColor(Color.BLACK, CommonGraphics.STROKE_FILL);
		} else {
			setLineColor(g2d, c1, c2, bounds);
		}
		// Each side is a separate two-point path, so corners are not joined and thick sides simply
		// overlap at the vertices.
		GeneralPath edge = new GeneralPath();
		edge.moveTo((float) p.x, (float) p.y);
		edge.lineTo((float) q.x, (float) q.y);
		g2d.draw(edge);
	}

	/**
	 * 回転した枠の頂点（左上、右上、右下、左下）。
	 */
	private Point2D.Double[] getVertices() {
		// Example: width 40 and height 20 at centre (100, 50) give corners (80,40), (120,40),
		// (120,60) and (80,60) before rotation.
		double hw = prop.width / 2.0;
		double hh = prop.height / 2.0;
		Point2D.Double[] v = {
			new Point2D.Double(prop.cx - hw, prop.cy - hh), new Point2D.Double(prop.cx + hw, prop.cy - hh),
			new Point2D.Double(prop.cx + hw, prop.cy + hh), new Point2D.Double(prop.cx - hw, prop.cy + hh) };
		// The rotation is about the centre by the negated angle. With y pointing down, this turns
		// a positive direction counterclockwise on the page.
		if (prop.direction != 0.0) {
			AffineTransform tran = AffineTransform.getRotateInstance(-Math.toRadians(prop.direction), prop.cx, prop.cy);
			for (int i = 0; i < v.length; i++) {
				// Each point is overwritten in place with its rotated position.
				tran.transform(v[i], v[i]);
			}
		}
		return v;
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
			// The line gradient spans getBoundsDouble(), not the bounds argument.
			g2d.setLinearGradient(getBoundsDouble(), c1, c2, prop.curveGradientI, CommonGraphics.STROKE_FILL);
			break;
		default:
			g2d.setColor(c1, CommonGraphics.STROKE_FILL);
			break;
		}
	}

	/**
	 * マスクとして内部を塗ります（3 = 線のタイル、4 = 画像のタイル、それ以外は黒）。
	 */
	private void paintMaskFilling(CommonGraphics g2d, Rectangle2D.Double bounds) {
		// In a mask, modes 3 and 4 keep their tile shapes in black. Every other mode, including
		// colours and gradients, becomes a solid black fill.
		if (prop.fillingType == 3) {
			g2d.lineFillPath(totalPath, prop.lineTileType, prop.tileLineWidth, prop.tileLineDistance, prop.cx,
					prop.cy, Color.BLACK);
		} else if (prop.fillingType == 4) {
			// The tile path is resolved through the driver just as in paintFilling. The fill only
			// happens when the mask tiling could be set.
			prop.tileImageFilePath = prop.printDriver.getSearchPath(prop.tileImageFilePath);
			if (g2d.setMaskImageTiling(bounds, prop.tileImageFilePath, prop.tileImageFitting, false)) {
				g2d.fill(totalPath);
			}
		} else {
			g2d.setColor(Color.BLACK, CommonGraphics.FILL);
			g2d.fill(totalPath);
		}
	}
}
