/*
 * Static helpers that turn a figure's properties into drawing calls on a CommonGraphics, always
 * setting paint or stroke on g first and then filling or drawing, so each helper inherits whatever
 * paint or stroke the previous one left on g. paintFilled is the entry for styled figures: it
 * fills through fill or fillMask, then, when there is no fill or an outline is wanted, calls
 * paintOutline, which sets width, line type and colour, draws the line and ends with drawArrows.
 * paintPlain and paintGradient serve simpler figures through fillPlain, fillGradient and
 * strokePlain. With mask set everything goes out in black, and only tiled fills keep their
 * pattern. The class holds no state.
 */
package jp.co.cybelio.component;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.Arrow;
import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.graphics.GraphicUtility;

/**
 * <pre>
 * 図形コンポーネントに共通の描画処理です。
 * 
 * 塗り潰し(fillingType 1から9)、輪郭線の線種と色、両端の矢印、
 * および単色の塗りと線だけを持つ図形(吹き出し、フローチャート、ガジェット)の描画を行います。
 * 描画の手順は {@link BasicCompArc}、{@link BasicCompSpline} と同じです。
 * </pre>
 */
final class FigurePainter {

	/**
	 * 塗り潰しを行う。
	 *
	 * @param g 描画先
	 * @param prop 図形のプロパティ(色とファイルの解決に使う)
	 * @param path 塗り潰す領域
	 * @param bounds 領域の外接矩形
	 * @param cx 中心x(縞模様と放射グラデーションの基準)
	 * @param cy 中心y
	 * @param fs 塗りの属性
	 */
	static void fill(CommonGraphics g, AbstractBasicProperties prop, GeneralPath path,
			Rectangle2D.Double bounds, double cx, double cy, FillStyle fs) {
		// Cases that paint by themselves (3, and 7 on image output) leave use false.
		boolean use = false;
		// The fill style's type picks how paint is set: types 1, 2, 4, 5, 6, 8, 9 and non-image 7
		// only set it and leave the fill to the common g.fill at the end, while 3 and image-output
		// 7 draw by themselves. Any other value, including 0, paints nothing.
		switch (fs.fillingType) {
			case 1: {
				// Type 1 resolves the colour and then passes its RGB parts through
				// getGrayScaleColor with grayScaleType; type 2 uses the resolved colour as it is.
				Color c = GraphicUtility.rgbStringToColor(prop.formInfo, fs.interiorBgColor);
				g.setColor(GraphicUtility.getGrayScaleColor(c.getRed(), c.getGreen(), c.getBlue(),
						fs.grayScaleType), CommonGraphics.FILL);
				use = true;
				break;
			}
			case 2:
				g.setColor(GraphicUtility.rgbStringToColor(prop.formInfo, fs.interiorBgColor),
						CommonGraphics.FILL);
				use = true;
				break;
			case 3:
				// 線のタイルで塗りつぶす
				g.lineFillPath(path, fs.lineTileType, fs.tileLineWidth, fs.tileLineDistance, cx, cy,
						GraphicUtility.rgbStringToColor(prop.formInfo, fs.interiorBgColor));
				break;
			// Type 4 fills only if setImageTiling returns true; the tile image file is looked up
			// through the print driver's search path.
			case 4:
				// 画像のタイリング: 画像が使えないときは塗らない
				use = g.setImageTiling(bounds, prop.printDriver.getSearchPath(fs.tileImageFilePath),
						fs.tileImageFitting, false);
				break;
			case 5:
				// 2点間の線形グラデーション
				g.setLinearGradient(fs.gradientX1, fs.gradientY1,
						GraphicUtility.rgbStringToColor(prop.formInfo, fs.gradientColor1),
						fs.gradientX2, fs.gradientY2,
						GraphicUtility.rgbStringToColor(prop.formInfo, fs.gradientColor2),
						bounds, fs.gradientCyclic, CommonGraphics.FILL);
				use = true;
				break;
			case 6:
				// 領域に対する線形グラデーション
				g.setLinearGradient(bounds,
						GraphicUtility.rgbStringToColor(prop.formInfo, fs.gradientColor1),
						GraphicUtility.rgbStringToColor(prop.formInfo, fs.gradientColor2),
						fs.gradientI, CommonGraphics.FILL);
				use = true;
				break;
			case 7: {
				// X方向のグラデーション
				Color c1 = GraphicUtility.rgbStringToColor(prop.formInfo, fs.gradientColor1);
				Color c2 = GraphicUtility.rgbStringToColor(prop.formInfo, fs.gradientColor2);
				// On any output other than IMAGE a single X gradient is set and the common fill is
				// used; the break inside the if skips the image branch.
				if (g.type != CommonGraphics.IMAGE) {
					g.setXGradient(bounds, c1, c2, fs.gradientX, false);
					use = true;
					break;
				}
				// Image output fills in four passes and restores the clip afterwards.
				Shape clip = g.getClip();
				// On IMAGE output the overload taking a pass index is set and the path is filled
				// once per pass, 0 to 3. The clip read before the loop is set back after it, so no
				// clip from the passes outlasts this fill. use stays false, so the path is not
				// filled a fifth time.
				for (int i = 0; i < 4; i++) {
					g.setXGradient(bounds, c1, c2, fs.gradientX, i);
					g.fill(path);
				}
				g.setClip(clip);
				break;
			}
			case 8:
				// 指定位置を中心とした放射グラデーション
				g.setRoundGradient(fs.roundGradientX, fs.roundGradientY, fs.roundGradientRadius,
						GraphicUtility.rgbStringToColor(prop.formInfo, fs.gradientColor1),
						GraphicUtility.rgbStringToColor(prop.formInfo, fs.gradientColor2), false, bounds);
				use = true;
				break;
			// Type 9 differs from 8 only in its centre: the cx, cy passed in, which paintFilled
			// takes from the fill style, instead of the style's roundGradientX and roundGradientY.
			case 9:
				// 図形の中心を中心とした放射グラデーション
				g.setRoundGradient(cx, cy, fs.roundGradientRadius,
						GraphicUtility.rgbStringToColor(prop.formInfo, fs.gradientColor1),
						GraphicUtility.rgbStringToColor(prop.formInfo, fs.gradientColor2), false, bounds);
				use = true;
				break;
			default:
				break;
		}
		if (use) {
			g.fill(path);
		}
	}

	/**
	 * マスクとして塗り潰す(色は黒)。
	 */
	static void fillMask(CommonGraphics g, AbstractBasicProperties prop, GeneralPath path,
			Rectangle2D.Double bounds, double cx, double cy, FillStyle fs) {
		// Only types 3 and 4 keep a pattern in the mask: the line tiles drawn in black, or the
		// tile image's mask, filled only when setMaskImageTiling returns true. Every other type,
		// including 0 or values that fill would skip, fills the whole path black.
		if (fs.fillingType == 3) {
			g.lineFillPath(path, fs.lineTileType, fs.tileLineWidth, fs.tileLineDistance, cx, cy,
					Color.BLACK);
		}
		else if (fs.fillingType == 4) {
			if (g.setMaskImageTiling(bounds, prop.printDriver.getSearchPath(fs.tileImageFilePath),
					fs.tileImageFitting, false)) {
				g.fill(path);
			}
		}
		else {
			g.setColor(Color.BLACK, CommonGraphics.FILL);
			g.fill(path);
		}
	}

	/**
	 * 線幅を整数にする。丸めて0になる正の線幅は1にする。
	 */
	static int strokeWidth(double width) {
		// Math.round on the float rounds halves up, so 0.5 gives 1 and 2.5 gives 3. A positive
		// width below 0.5, such as 0.3, would round to 0 and is raised to 1 so a thin line still
		// shows; zero and negative widths stay as rounded, so -0.3 gives 0.
		int round = Math.round((float) width);
		if (round == 0 && width > 0) {
			round = 1;
		}
		return round;
	}

	/**
	 * 輪郭線の線幅と線種を設定する。線種があるときは端をBUTT、角をBEVELにする。
	 */
	static void setStroke(CommonGraphics g, int width, int lineType) {
		// With line type 0 or less the cap and join already on g are kept; the miter limit and
		// dash phase always come from g.
		int end = g.endCap;
		int join = g.lineJoin;
		if (lineType > 0) {
			end = BasicStroke.CAP_BUTT;
			join = BasicStroke.JOIN_BEVEL;
		}
		g.setStroke(width, end, join, g.miterLimit, g.dashPhase, lineType);
	}

	/**
	 * 輪郭線の色を設定する(0:単色、1:線のタイル、2:線のグラデーション)。
	 */
	static void setLineColor(CommonGraphics g, AbstractBasicProperties prop, int curvePattern,
			int curveTileType, double curveTileLineWidth, double curveTileLineDist, int curveGradientI,
			String curveColor1, String curveColor2, double cx, double cy, Rectangle2D.Double bounds) {
		// Both colours are resolved first; pattern 0 uses only c1, patterns 1 and 2 use both, and
		// any other pattern leaves g's stroke paint as it was.
		Color c1 = GraphicUtility.rgbStringToColor(prop.formInfo, curveColor1);
		Color c2 = GraphicUtility.rgbStringToColor(prop.formInfo, curveColor2);
		switch (curvePattern) {
			case 0:
				g.setColor(c1, CommonGraphics.STROKE_FILL);
				break;
			case 1:
				g.setLineTiling(curveTileType, curveTileLineWidth, curveTileLineDist, cx, cy, c1, c2,
						CommonGraphics.STROKE_FILL);
				break;
			case 2:
				g.setLinearGradient(bounds, c1, c2, curveGradientI, CommonGraphics.STROKE_FILL);
				break;
			default:
				break;
		}
	}

	/**
	 * 両端の矢印を描く。塗る矢印は塗り、線の矢印は丸い端の線で描く。
	 */
	static void drawArrows(CommonGraphics g, int arrowType, int width, GeneralPath sArrow,
			GeneralPath eArrow) {
		// Solid arrows are filled with the paint already set for the outline, so they match the
		// line colour, or black in a mask. Open arrows are stroked at the outline width with round
		// cap and join, miter limit 1 and line type 0, so they are never dashed; that stroke stays
		// set on g after the call.
		if (Arrow.isSolid(arrowType)) {
			if (sArrow != null) {
				g.fill(sArrow);
			}
			if (eArrow != null) {
				g.fill(eArrow);
			}
		}
		else {
			// The stroke is changed only when at least one arrow exists; with none, g is left as
			// it was.
			if (sArrow != null || eArrow != null) {
				g.setStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, 0f, 0);
			}
			if (sArrow != null) {
				g.draw(sArrow);
			}
			if (eArrow != null) {
				g.draw(eArrow);
			}
		}
	}

	/**
	 * 塗り(fillingType 1以上)と、塗りなしか fillingOutline のときは輪郭線を描く。
	 *
	 * @param path 塗る領域
	 * @param line 輪郭線(矢印の分を切り詰めた線)
	 * @param bounds 図形の範囲
	 * @param fs 塗りの属性(中心 cx, cy を含む)
	 * @param arrowType 矢印の種類
	 * @param sArrow 始点側の矢印(なければnull)
	 * @param eArrow 終点側の矢印(なければnull)
	 * @param mask マスクとして黒で描く
	 */
	static void paintFilled(CommonGraphics g, AbstractBasicProperties prop, GeneralPath path,
			GeneralPath line, Rectangle2D.Double bounds, FillStyle fs, int arrowType,
			GeneralPath sArrow, GeneralPath eArrow, boolean mask) {
		// Whether to fill is decided by the stroke style's fillingType, while the kind of fill is
		// chosen from fs.fillingType inside fill and fillMask. Filling first puts the outline on
		// top of the fill.
		StrokeStyle ss = prop.getStrokeStyle();
		if (ss.fillingType > 0) {
			if (mask) {
				fillMask(g, prop, path, bounds, fs.cx, fs.cy, fs);
			}
			else {
				fill(g, prop, path, bounds, fs.cx, fs.cy, fs);
			}
		}
		// 輪郭線を描画する場合
		if (ss.fillingType == 0 || ss.fillingOutline) {
			// The outline is drawn when there is no fill, or over a fill when fillingOutline is
			// set; line is the outline already shortened for the arrows, while path is the filled
			// area.
			paintOutline(g, prop, ss, line, fs.cx, fs.cy, bounds, arrowType, sArrow, eArrow, mask);
		}
	}

	/**
	 * 輪郭線を描く。線幅と線種、線の色(maskのときは黒)を設定して線を描き、両端の矢印を付ける。
	 *
	 * @param ss 線の属性(プロパティの getStrokeStyle)
	 * @param cx 中心x(線のタイルの基準)
	 * @param cy 中心y
	 * @param bounds 図形の範囲(線のグラデーションの範囲)
	 */
	static void paintOutline(CommonGraphics g, AbstractBasicProperties prop, StrokeStyle ss,
			GeneralPath line, double cx, double cy, Rectangle2D.Double bounds, int arrowType,
			GeneralPath sArrow, GeneralPath eArrow, boolean mask) {
		// The width is rounded once and reused for open arrows, so line and arrowheads share the
		// same whole-number width.
		int width = strokeWidth(prop.getLineWidth());
		setStroke(g, width, ss.lineType);
		// In a mask the line colour settings are skipped and black is set for STROKE_FILL, which
		// solid arrows then use as well.
		if (mask) {
			g.setColor(Color.BLACK, CommonGraphics.STROKE_FILL);
		}
		else {
			setLineColor(g, prop, ss.curvePattern, ss.curveTileType, ss.curveTileLineWidth,
					ss.curveTileLineDist, ss.curveGradientI, ss.curveColor1, ss.curveColor2, cx, cy, bounds);
		}
		g.draw(line);
		drawArrows(g, arrowType, width, sArrow, eArrow);
	}

	/**
	 * 単色の塗りと線だけを持つ図形を描く。
	 *
	 * @param transparency 塗りなし
	 * @param interiorColor 塗りの色 "r,g,b"
	 * @param curveColor 線の色 "r,g,b"
	 * @param lineWidth 線幅
	 * @param mask マスクとして黒で描く
	 */
	static void paintPlain(CommonGraphics g, AbstractBasicProperties prop, GeneralPath path,
			boolean transparency, String interiorColor, String curveColor, double lineWidth,
			boolean mask) {
		// A null path draws nothing; transparency only skips the fill, and the line is drawn
		// either way.
		if (path == null) {
			return;
		}
		if (!transparency) {
			fillPlain(g, prop, path, interiorColor, mask);
		}
		strokePlain(g, prop, path, curveColor, lineWidth, mask);
	}

	/**
	 * 単色か2色のグラデーションで塗り(塗りなしでないとき)、単色の線で描く図形を描く。
	 *
	 * @param gradient グラデーションで塗る
	 * @param round グラデーションを中心から外へ(falseは上から下へ)
	 */
	static void paintGradient(CommonGraphics g, AbstractBasicProperties prop, GeneralPath path,
			boolean transparency, String interiorColor, boolean gradient, String color1,
			String color2, boolean round, String curveColor, double lineWidth, boolean mask) {
		// No null check is needed here because fillGradient, fillPlain and strokePlain each return
		// on a null path.
		if (!transparency) {
			if (gradient) {
				fillGradient(g, prop, path, color1, color2, round, mask);
			}
			else {
				fillPlain(g, prop, path, interiorColor, mask);
			}
		}
		strokePlain(g, prop, path, curveColor, lineWidth, mask);
	}

	/**
	 * 単色で塗る。
	 */
	static void fillPlain(CommonGraphics g, AbstractBasicProperties prop, GeneralPath path,
			String interiorColor, boolean mask) {
		if (path == null) {
			return;
		}
		g.setColor(mask ? Color.BLACK : GraphicUtility.rgbStringToColor(prop.formInfo, interiorColor),
				CommonGraphics.FILL);
		g.fill(path);
	}

	/**
	 * 単色の線で描く。
	 */
	static void strokePlain(CommonGraphics g, AbstractBasicProperties prop, GeneralPath path,
			String curveColor, double lineWidth, boolean mask) {
		if (path == null) {
			return;
		}
		// Uses the STROKE target and line type 0, so the line is solid; g's cap, join, miter limit
		// and dash phase are reused, and the width goes through strokeWidth.
		g.setColor(mask ? Color.BLACK : GraphicUtility.rgbStringToColor(prop.formInfo, curveColor),
				CommonGraphics.STROKE);
		g.setStroke(strokeWidth(lineWidth), g.endCap, g.lineJoin, g.miterLimit, g.dashPhase, 0);
		g.draw(path);
	}

	/**
	 * 2色のグラデーション(c1からc2)で塗る。
	 */
	static void fillGradient(CommonGraphics g, AbstractBasicProperties prop, GeneralPath path,
			String color1, String color2, boolean round, boolean mask) {
		if (path == null) {
			return;
		}
		// A mask ignores the gradient and fills the path plain black.
		if (mask) {
			g.setColor(Color.BLACK, CommonGraphics.FILL);
			g.fill(path);
			return;
		}
		Rectangle2D.Double bounds = bounds(path);
		Color c1 = GraphicUtility.rgbStringToColor(prop.formInfo, color1);
		Color c2 = GraphicUtility.rgbStringToColor(prop.formInfo, color2);
		// The radial form is centred on the bounds with a radius of half the larger side, so
		// bounds 100 wide and 40 high give radius 50; the linear form runs from the top-centre
		// point (c1) to the bottom-centre point (c2), not cyclic.
		if (round) {
			// 中心から外へ
			g.setRoundGradient(bounds.getCenterX(), bounds.getCenterY(),
					Math.max(bounds.width, bounds.height) / 2.0, c1, c2, false, bounds);
		}
		else {
			// 上から下へ
			g.setLinearGradient(bounds.getCenterX(), bounds.y, c1, bounds.getCenterX(),
					bounds.y + bounds.height, c2, bounds, false, CommonGraphics.FILL);
		}
		g.fill(path);
	}

	/**
	 * パスの外接矩形(Rectangle2D.Double)
	 */
	static Rectangle2D.Double bounds(GeneralPath path) {
		// getBounds2D is declared to return Rectangle2D, so its values are copied into a new
		// Rectangle2D.Double for callers that need that type.
		Rectangle2D r = path.getBounds2D();
		return new Rectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}
}
