/*
 * Builds and paints a spline shape from a BasicPropSpline. setGraphicData derives the shared state
 * from the properties: totalPath for the full curve, modifiedPath for the stroked line, and
 * sArrow/eArrow for the end arrows. paint and paintMask only read these paths, so setGraphicData
 * has to run after any property change, as the default constructor, translate and rotate do. paint
 * fills totalPath according to fillingType, then strokes modifiedPath and the arrows on top;
 * paintMask repeats the same geometry in black.
 */
package jp.co.cybelio.component;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.Arrow;
import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.graphics.Geometry;
import jp.co.cybelio.graphics.GraphicUtility;
import jp.co.cybelio.graphics.SplineNode;

/**
 * スプライン曲線のコンポーネントクラス
 *
 */
public class BasicCompSpline extends AbstractBasicComponent {

	public static final String cvsid =
		"$Revision: 8.0 $";

	/**
	 * コンポーネントが表示に使うプロパティです。
	 */
	BasicPropSpline prop = null;
	/**
	 * 矢印座標の変更された線
	 */
	GeneralPath modifiedPath = null;
	/**
	 * strokeしない線を保存します。(始点矢印描画用)
	 */
	GeneralPath sArrow = null;
	/**
	 * End-point counterpart of sArrow; setGraphicData sets it to null whenever no end arrow is
	 * formed.
	 */
	GeneralPath eArrow = null;

	public BasicCompSpline() {
		prop = new BasicPropSpline();
		prop.component = this;
		setGraphicData();
	}

	/**
	 * Any other property type leaves prop null and builds no paths.
	 */
	public BasicCompSpline(AbstractBasicProperties apt) {
		if ( apt instanceof BasicPropSpline ) {
			prop = (BasicPropSpline) apt;
			prop.component = this;
			setGraphicData();
		}
	}

	public void initialize() {
	}

	public AbstractBasicProperties getProperties() {
		return prop;
	}

	/**
	 * setGraphicData is not called here, so the cached paths keep describing the previous
	 * properties until it is called.
	 */
	public boolean setProperties(AbstractBasicProperties bp) {
		if ( bp instanceof BasicPropSpline ) {
			prop = (BasicPropSpline) bp;
			prop.component = this;
			return true;
		}
		return false;
	}

	public String getName() {
		return prop.name;
	}

	/**
	 * A spline needs at least two nodes, so zero or one node is invalid.
	 */
	public boolean isValidData() {
		return prop.nodes.size() > 1;
	}

	/**
	 * プロパティの値から、
	 * 線、矢印の一般パス(GeneralPath)を生成します。<br>
	 * 矢印によって曲線の端点の座標が移動する場合も含みます。
	 */
	public void setGraphicData() {
		//	中心計算
		prop.setCenter();
		// Segment 設定
		Geometry.setSegmentData(prop.nodes, prop.segments);

		//	線パスの生成
		totalPath = prop.toGeneralPath();

		//	矢印を描く矢印座標の再設定
		boolean sForm = false;
		boolean eForm = false;
		int size = prop.nodes.size();
		// With no nodes both flags stay false, and the plain-path branch below is taken.
		if ( size > 0 ) {
			SplineNode start = (SplineNode) prop.nodes.get(0);
			SplineNode end = (SplineNode) prop.nodes.get(size-1);
			// An end is treated as having an arrow unless its node's ending equals the value
			// checked here: -10 for the start node, 10 for the end node.
			sForm = start.ending != -10;
			eForm = end.ending != 10;
		}
		if ( prop.arrowPos != 0
			 && (sForm || eForm) ) {
			//	矢印座標変更後の線のパスを生成
			Point2D.Double s = null;
			Point2D.Double e = null;
			// A point is allocated only for each end that arrowPos selects and that can be formed:
			// 2 selects the start, 1 the end and 3 both. For example, arrowPos 3 with both ends
			// formable allocates s and e, while arrowPos 1 leaves s null.
			if ( (prop.arrowPos == 2
					|| prop.arrowPos == 3) && sForm ) {
				s = new Point2D.Double();
			}
			if ( (prop.arrowPos == 1
					|| prop.arrowPos == 3) && eForm ) {
				e = new Point2D.Double();
			}
			// modifyForArrow receives these points, with null for an unselected end, and the same
			// objects are then passed to getStartArrow and getEndArrow.
			modifiedPath =
				Geometry.splineToGeneralPath(prop.modifyForArrow(s,e),prop.windingRule);

			// The arrow path follows sForm alone, not arrowPos, so a formable start calls
			// getStartArrow even when s is null.
			if (sForm) {
				sArrow = prop.getStartArrow(s);
			} else {
				sArrow = null;
			}
			if (eForm) {
				eArrow = prop.getEndArrow(e);
			} else {
				eArrow = null;
			}
		} else {
			// Without arrows, the stroked line is the same object as the full path.
			modifiedPath = totalPath;
			sArrow = null;
			eArrow = null;
		}
	}

	/**
	 * 始点矢印パスを返します。
	 */
	public GeneralPath getHeadArrow() {
		return sArrow;
	}
	/**
	 * 終点矢印パスを返します。
	 */
	public GeneralPath getTailArrow() {
		return eArrow;
	}

	public void paint(CommonGraphics gra) {
		// The exact bounds serve as the area for image tiling and for the gradient fills.
		Rectangle2D.Double tr = getExactBoundsDouble();

		//	塗りつぶし規則設定
		gra.windingRule = prop.windingRule;
		//	描画領域塗りつぶし判定
		if ( prop.fillingType > 0 ) {
			// bfill records that a fill paint was set and that totalPath still has to be filled.
			// Case 3, and the IMAGE branch of case 7, paint the shape themselves and leave it
			// false.
			boolean bfill = false;
			switch ( prop.fillingType ) {
				case 1:
					// Case 1 converts the interior colour to gray according to grayScaleType.
					Color gc = GraphicUtility.rgbStringToColor(
								prop.formInfo, prop.interiorBgColor);
					gra.setColor(GraphicUtility.getGrayScaleColor(
						gc.getRed(),gc.getGreen(),gc.getBlue(),
										prop.grayScaleType),CommonGraphics.FILL);
					bfill = true;
					break;
				case 2:
					gra.setColor(
						GraphicUtility.rgbStringToColor(
							prop.formInfo,prop.interiorBgColor), CommonGraphics.FILL);
					bfill = true;
					break;
				case 3:
					Color lc = GraphicUtility.rgbStringToColor(
								prop.formInfo, prop.interiorBgColor);
					gra.lineFillPath(totalPath,
						prop.lineTileType, prop.tileLineWidth,
						prop.tileLineDistance, prop.cx, prop.cy, lc);
					break;
				case 4:
					// The tile image path is resolved through the print driver and written back to
					// prop. The shape is filled only if setImageTiling returns true.
					prop.tileImageFilePath =
						prop.printDriver.getSearchPath(prop.tileImageFilePath);
					bfill = gra.setImageTiling(tr , prop.tileImageFilePath,
							prop.tileImageFitting, false);
					break;
				case 5:
					gra.setLinearGradient(
							prop.gradientX1,
							prop.gradientY1,
							GraphicUtility.rgbStringToColor(
								prop.formInfo,prop.gradientColor1),
							prop.gradientX2,
							prop.gradientY2,
							GraphicUtility.rgbStringToColor(
								prop.formInfo,prop.gradientColor2),
							tr,
							prop.gradientCyclic, CommonGraphics.FILL );
					bfill = true;
					break;
				case 6:
					gra.setLinearGradient(
							tr,GraphicUtility.rgbStringToColor(
								prop.formInfo,prop.gradientColor1),
							GraphicUtility.rgbStringToColor(
								prop.formInfo,prop.gradientColor2),
								prop.gradientI, CommonGraphics.FILL);
					bfill = true;
					break;
				case 7:
					Color gc1 = (GraphicUtility.rgbStringToColor(
									prop.formInfo,prop.gradientColor1));
					Color gc2 = (GraphicUtility.rgbStringToColor(
									prop.formInfo,prop.gradientColor2));
					// For IMAGE output, the X gradient is applied in four passes with index 0 to
					// 3, each filling totalPath. The clip saved beforehand is restored afterwards.
					if ( gra.type == CommonGraphics.IMAGE ) {
						Shape c = gra.getClip();
						for ( int i=0; i<4; i++ ) {
							gra.setXGradient(tr,gc1,gc2,prop.gradientX,i);
							gra.fill(totalPath);
						}
						gra.setClip(c);
					} else {
						gra.setXGradient( tr,gc1,gc2,prop.gradientX,false );
						bfill = true;
					}
					break;
				case 8:
					Color turGc1 = (GraphicUtility.rgbStringToColor(
									prop.formInfo,prop.gradientColor1));
					Color turGc2 = (GraphicUtility.rgbStringToColor(
									prop.formInfo,prop.gradientColor2));
					gra.setRoundGradient(
										prop.roundGradientX,
										prop.roundGradientY,
										prop.roundGradientRadius,
										turGc1,turGc2,
										false,tr);
					bfill = true;
					break;
				case 9:
					Color turGc3 = (GraphicUtility.rgbStringToColor(
									prop.formInfo,prop.gradientColor1));
					Color turGc4 = (GraphicUtility.rgbStringToColor(
									prop.formInfo,prop.gradientColor2));
					// Case 9 centres the round gradient on the shape centre cx, cy instead of
					// roundGradientX/Y.
					gra.setRoundGradient(
										prop.cx, prop.cy,
										prop.roundGradientRadius,
										turGc3,turGc4,
										false,tr);
					bfill = true;
					break;
			}
			//	幾何学塗り潰しが必要な場合、塗り潰す
			if ( bfill ) gra.fill(totalPath);
		}

		//	線設定
		if ( prop.fillingType == 0
					|| ( prop.fillingType > 0
							&& prop.fillingOutline == true ) ) {
			// The outline is drawn when there is no fill, or when fillingOutline is set.
			double lw = prop.getLineWidth();
			int ilw = Math.round((float)lw);
			// Rounding keeps thin lines visible: lw 0.4 rounds to 0 and is raised to 1, lw 0.0
			// stays 0, and lw 2.6 becomes 3.
			if ( ilw == 0 && lw > 0.0 ) ilw = 1;
			int ec = gra.endCap;
			int lj = gra.lineJoin;
			// Any lineType above 0 forces butt caps and bevel joins; otherwise the graphics
			// context's current cap and join are kept.
			if( prop.lineType > 0 ){
				ec = BasicStroke.CAP_BUTT;
				lj = BasicStroke.JOIN_BEVEL;
			}
			gra.setStroke( ilw, ec, lj, gra.miterLimit, gra.dashPhase, prop.lineType );

			Color c1 = (GraphicUtility.rgbStringToColor(
										prop.formInfo,prop.curveColor1));
			Color c2 = (GraphicUtility.rgbStringToColor(
										prop.formInfo,prop.curveColor2));
			// curvePattern picks the stroke paint: 0 is solid colour 1, 1 is a line tiling of
			// colours 1 and 2, and 2 is a linear gradient over getBoundsDouble.
			switch ( prop.curvePattern ) {
				case 0:
					gra.setColor(c1, CommonGraphics.STROKE_FILL);
					break;
				case 1:
					gra.setLineTiling(prop.curveTileType,
										prop.curveTileLineWidth,
										prop.curveTileLineDist,
										prop.cx,prop.cy,
										c1,c2,CommonGraphics.STROKE_FILL);
					break;
				case 2:
					gra.setLinearGradient(
							getBoundsDouble(),
							c1,c2,
							prop.curveGradientI, CommonGraphics.STROKE_FILL);
					break;
			}
			//	線描画
			gra.draw( modifiedPath );
			//	線に関する矢印描画
			if ( Arrow.isSolid(prop.arrowType) ) {
				if (sArrow != null) gra.fill( sArrow );
				if (eArrow != null) gra.fill( eArrow );
			} else {
				if (sArrow != null && eArrow != null) {
					gra.setStroke(ilw,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,1,0,0);
				}
				if (sArrow != null) gra.draw( sArrow );
				if (eArrow != null) gra.draw( eArrow );
			}

		}
	}

	/**
	 * Produces the same coverage as paint, but in black. Fill type 3 reuses its line-tile
	 * geometry, type 4 uses the mask image tiling, and every other fill type becomes a solid black
	 * fill of totalPath.
	 */
	public void paintMask(CommonGraphics gra) {
		Rectangle2D.Double r = getExactBoundsDouble();

		//	描画領域塗りつぶし判定
		if ( prop.fillingType > 0 ) {
			if ( prop.fillingType == 3 ) {
				gra.lineFillPath(totalPath,
					prop.lineTileType, prop.tileLineWidth,
					prop.tileLineDistance, prop.cx,prop.cy, Color.BLACK);
			} else if ( prop.fillingType == 4 ) {
				prop.tileImageFilePath =
					prop.printDriver.getSearchPath(prop.tileImageFilePath);
				if ( gra.setMaskImageTiling(
						r, prop.tileImageFilePath,
						prop.tileImageFitting, false) ) {
					gra.fill( totalPath );
				}

			} else {
				gra.setColor( Color.BLACK, CommonGraphics.FILL );
				gra.fill( totalPath );
			}
		}

		if ( prop.fillingType == 0
				|| ( prop.fillingType > 0
						&& prop.fillingOutline == true ) ) {
			double lw = prop.getLineWidth();
			int ilw = Math.round((float)lw);
			if ( ilw == 0 && lw > 0.0 ) ilw = 1;
			int ec = gra.endCap;
			int lj = gra.lineJoin;
			if( prop.lineType > 0 ){
				ec = BasicStroke.CAP_BUTT;
				lj = BasicStroke.JOIN_BEVEL;
			}
			gra.setStroke( ilw, ec, lj, gra.miterLimit, gra.dashPhase, prop.lineType );

			gra.setColor( Color.BLACK, CommonGraphics.STROKE_FILL );

			gra.draw( modifiedPath );

			//	線に関する矢印描画
			if ( Arrow.isSolid(prop.arrowType) ) {
				if (sArrow != null) gra.fill( sArrow );
				if (eArrow != null) gra.fill( eArrow );
			} else {
				// Unlike paint, this sets the round stroke whenever the arrows are not solid.
				gra.setStroke(ilw,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,1,0,0);
				if (sArrow != null) gra.draw( sArrow );
				if (eArrow != null) gra.draw( eArrow );
			}
		}
	}

	public Rectangle2D.Double getExactBoundsDouble() {
		return prop.getBoundingRect();
	}
	public void translate(double x,double y) {
		// Each node moves, and its bx/by or fx/fy point moves too only when pdeg or ndeg is 2 or
		// 20. For example, translate(5,0) on a node with pdeg 2 also adds 5 to bx. The centre is
		// then shifted and the paths are rebuilt.
		int size = prop.nodes.size();
		for ( int i=0; i<size; i++ ) {
			SplineNode n = (SplineNode) prop.nodes.get(i);
			n.move(x, y);
			if ( n.pdeg == 2 || n.pdeg == 20 ) {
				n.bx += x;
				n.by += y;
			}
			if ( n.ndeg == 2 || n.ndeg == 20 ) {
				n.fx += x;
				n.fy += y;
			}
		}
		prop.cx += x;
		prop.cy += y;
		setGraphicData();
	}
	public void rotate(double x,double y,double rad) {
		// x and y are not used; prop.rotate performs the rotation, and the paths are then rebuilt.
		prop.rotate(rad);
		setGraphicData();
	}
}
