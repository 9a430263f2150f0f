/*
 * Draws an arc-shaped component described by a BasicPropArc. setGraphicData rebuilds the paths
 * from the properties. totalPath is the full shape and is used for fill and bounds. modifiedPath
 * is the outline, which is shortened for arrows and rotated by direction when arrows are drawn.
 * sArrow and eArrow are the optional arrow heads. translate changes the position properties and
 * rotate changes direction, and both then rebuild the paths. paint fills according to fillingType,
 * then strokes the outline and arrows; paintMask follows the same steps in black. The property
 * object is linked both ways, because prop.component is set back to this.
 */
package jp.co.cybelio.component;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.Arrow;
import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.graphics.GraphicUtility;

/******************************************************************************
 * 扇形クラス
 ******************************************************************************/
public class BasicCompArc extends AbstractBasicComponent {
    /** 識別子 */
    public static final String cvsid = "$Revision: 8.0 $";

    /** 位置・大きさ */
    BasicPropArc prop = null;

    /** 矢印考慮後のパス */
    GeneralPath modifiedPath = null;
    /** 始点側の矢印 */
    GeneralPath sArrow = null;
    /** 終点側の矢印 */
    GeneralPath eArrow = null;

	/**
	 * デフォルトコンストラクタ.
	 */
	public BasicCompArc() {
		// The base constructor runs first, so the fresh BasicPropArc below is created and linked
		// before the paths are built.
		super();
        /* プロパティの生成/初期化 */
        prop = new BasicPropArc();
        // Links the property back to this component; the other constructor and setProperties keep
        // the same link.
        prop.component = this;
        
        /* データの設定 */
        setGraphicData();
    }

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop 扇形位置・大きさ属性値
	 */
    public BasicCompArc(AbstractBasicProperties prop) {
        /* プロパティが属性クラスの場合だけ処理 */
        if (prop instanceof BasicPropArc) {
            // Only a BasicPropArc is accepted; for any other type prop stays null and no paths are
            // built.
            this.prop = (BasicPropArc) prop;
            this.prop.component = this;
            /* データの設定 */
            setGraphicData();
        }
    }

    /**
     * 初期化
     */
    public void initialize() {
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
     * @param prop 設定する扇形プロパティ
     * @return 設定に失敗したとき false
     */
	public boolean setProperties(AbstractBasicProperties prop) {
        /* プロパティが属性クラスの場合だけ処理 */
        if (prop instanceof BasicPropArc) {
            // Paths are not rebuilt here, so drawing still uses the old geometry until
            // setGraphicData, translate or rotate runs.
            this.prop = (BasicPropArc) prop;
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
        return prop.name;
    }

    /**
     * 表示領域が最小値以上かどうか
     *
     * @return 表示領域が最小値以上なら true
     */
    public boolean isValidData() {
        // Both width and height must be strictly positive; a zero or negative value in either
        // gives false.
        if (prop.width > 0.0 && prop.height > 0.0) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * 扇形の修正値の設定
     */
    @Override
    public void setGraphicData() {
        /* パスを設定 */
        this.totalPath = prop.toGeneralPath();

        // Arrow geometry is built only for arcType 0 with an arrow; otherwise the plain path is
        // used and sArrow and eArrow are cleared.
        if (prop.arcType == 0 && prop.arrowPos != 0) {
            /* 矢印を描く場合 */

            /* 角度を修正 */
            double angle_1 = 0.0;
            double angle_2 = 0.0;
            double angle_3 = 0.0;
            double angle_4 = 0.0;

            /* 扇の開始・終了座標 */
            double yen_rad = -Math.toRadians(prop.angle_start_mod);

            // Points on the ellipse are cx + width/2·cos θ and cy + height/2·sin θ, with θ negated
            // because screen y grows downward. Example: start 90°, width 100, height 60, centre
            // (50, 30) gives θ = −π/2 and the point (50, 0), the top of the ellipse.
            double startX = prop.cx + prop.width * Math.cos(yen_rad) * 0.5;
            double startY = prop.cy + prop.height * Math.sin(yen_rad) * 0.5;

            // The end angle is the start angle plus the extent, and it uses the same negation.
            yen_rad = -Math.toRadians(prop.angle_start_mod + prop.angle_extent_mod);

            double endX = prop.cx + prop.width * Math.cos(yen_rad) * 0.5;
            double endY = prop.cy + prop.height * Math.sin(yen_rad) * 0.5;

            /* 矢印の付く場所に応じて水平・垂直辺の長さの変化を変える */
            Point2D.Double arrowStartSize = null;
            Point2D.Double arrowEndSize = null;
            // arrowPos 2 or 3 gives a start arrow and 1 or 3 gives an end arrow, so 3 gives both;
            // a non-null point marks that end for modifyForArrow and for the matching arrow
            // getter.
            if (prop.arrowPos == 2 || prop.arrowPos == 3) {
                arrowStartSize = new Point2D.Double();
            }
            if (prop.arrowPos == 1 || prop.arrowPos == 3) {
                arrowEndSize = new Point2D.Double();
            }

            /* 扇の開始・終了座標の修正値を設定 */
            Arc2D.Double points =
                prop.modifyForArrow(
                    startX, startY, endX, endY, arrowStartSize, arrowEndSize);

            // The outline is built from the arc that modifyForArrow returns, not from totalPath,
            // so the stroke can differ from the filled shape at the arrow ends.
            modifiedPath = new GeneralPath(points);

            // direction is converted to negative radians and applied about the centre (cx, cy);
            // the arrow getters receive the same angle together with the unrotated end points.
            double affange = -Math.toRadians(prop.direction);
            AffineTransform tran = AffineTransform.getRotateInstance(affange, prop.cx, prop.cy);

            modifiedPath.transform(tran);

            sArrow = prop.getStartArrow(startX, startY, arrowStartSize, affange);
            eArrow = prop.getEndArrow(endX, endY, arrowEndSize, affange);
        }
        else {
            // Without arrows the outline is the same object as totalPath, so a change made through
            // either one affects both.
            modifiedPath = totalPath;
            sArrow = null;
            eArrow = null;
        }
    }

	/**
	 * Returns null when no start arrow is drawn, and getTailArrow does the same for the end arrow.
	 */
	public GeneralPath getHeadArrow() {
        return sArrow;
    }

	public GeneralPath getTailArrow() {
        return eArrow;
    }

	/**
	 * 描画メソッド
	 * 
	 * @param g2d 描画先のグラフィックス
	 */
	@Override
	public void paint(CommonGraphics g2d) {
		
        // Bounds come from totalPath and are used by the image, gradient and tiling fills below.
        Rectangle2D.Double bounds = getExactBoundsDouble();
        
        /* 表示パスがない場合は帰る */
        if (totalPath == null) {
            return;
        }
        
		// 塗りつぶしを行うか
		boolean use;

		// 内部の描画を行う場合
		if (prop.fillingType > 0) {
			// Cases that only set a paint turn use on, so a single fill after the switch paints
			// the shape; cases 3 and 7 on an image target draw the shape themselves and leave use
			// false.
			use = false;
			
			switch (prop.fillingType) {
					case 1: {
						// The background colour is reduced to grey according to grayScaleType
						// before it is set as the fill paint.
						Color cln =
							GraphicUtility.rgbStringToColor(
								prop.formInfo,
								prop.interiorBgColor);
	
						// グレースケールに変換した色をセットする
						g2d.setColor(
							GraphicUtility.getGrayScaleColor(
								cln.getRed(),
								cln.getGreen(),
								cln.getBlue(),
								prop.grayScaleType),
							CommonGraphics.FILL);
							
						use = true;
					}
					break;
					
					case 2: {
						g2d.setColor(
							GraphicUtility.rgbStringToColor(
								prop.formInfo,
								prop.interiorBgColor),
							CommonGraphics.FILL);
							
						use = true;
					}
					break;
					
					case 3: {
						// 線のタイルで塗りつぶす
						Color cln =
							GraphicUtility.rgbStringToColor(
								prop.formInfo,
								prop.interiorBgColor);
						// Draws the line tiling into totalPath directly in the background colour,
						// so no fill follows.
						g2d.lineFillPath(totalPath, prop.lineTileType, 
											prop.tileLineWidth, 
											prop.tileLineDistance, 
											prop.cx, 
											prop.cy, 
											cln);
						break;
					}
					
					case 4: {
						// 画像のタイリングを設定
						prop.tileImageFilePath =
							prop.printDriver.getSearchPath(prop.tileImageFilePath);
						// The resolved search path is written back into prop, so each paint
						// resolves the stored value again. When tiling cannot be set, use stays
						// false and nothing is filled.
						boolean used =
							g2d.setImageTiling(bounds, prop.tileImageFilePath, 
											prop.tileImageFitting, false);
							
						if (!used) {
							break;
						}
						
						use = true;
					}
					break;
					
					case 5: {
						// 2点間の線形グラディエーションを作成
						Color cln1 =
							GraphicUtility.rgbStringToColor(
								prop.formInfo,
								prop.gradientColor1);
						Color cln2 =
							GraphicUtility.rgbStringToColor(
								prop.formInfo,
								prop.gradientColor2);
	
						// Case 5 runs the gradient between two given points; case 6 spreads it
						// over the bounds using gradientI.
						g2d.setLinearGradient(prop.gradientX1, 
											prop.gradientY1, 
											cln1, 
											prop.gradientX2, 
											prop.gradientY2, 
											cln2, 
											bounds,
											prop.gradientCyclic, 
											CommonGraphics.FILL);
											
						use = true;
					}
					break;
					
					case 6: {
						Color cln1 =
							GraphicUtility.rgbStringToColor(
								prop.formInfo,
								prop.gradientColor1);
						Color cln2 =
							GraphicUtility.rgbStringToColor(
								prop.formInfo,
								prop.gradientColor2);
						
						// 領域に対する線形グラディエーションを作成
						g2d.setLinearGradient(bounds, cln1, cln2, 
											prop.gradientI,
											CommonGraphics.FILL);
											
						use = true;
					}
					break;
					
					case 8: {
						Color cln1 =
							GraphicUtility.rgbStringToColor(
								prop.formInfo,
								prop.gradientColor1);
						Color cln2 =
							GraphicUtility.rgbStringToColor(
								prop.formInfo,
								prop.gradientColor2);
	
						// 指定位置を中心とした放射グラディエーションを作成
						g2d.setRoundGradient(prop.roundGradientX, 
											prop.roundGradientY, 
											prop.roundGradientRadius, 
											cln1, 
											cln2, false,
											bounds);
											
						// Case 8 centres the radial gradient on a given point, and case 9 below
						// centres it on the shape's centre (cx, cy).
						use = true;
					}
					break;
					
					case 9: {
						Color cln1 =
							GraphicUtility.rgbStringToColor(
								prop.formInfo,
								prop.gradientColor1);
						Color cln2 =
							GraphicUtility.rgbStringToColor(
								prop.formInfo,
								prop.gradientColor2);
							
						// オブジェクトの中心に関しての放射グラディエーションを作成
						g2d.setRoundGradient(prop.cx, 
											prop.cy, 
											prop.roundGradientRadius, 
											cln1, 
											cln2, false,
											bounds);
						
						use = true;
					}
					break;
					
					case 7: {
						// X方向のグラディエーションを作成
						Color cln1 =
							GraphicUtility.rgbStringToColor(
								prop.formInfo,
								prop.gradientColor1);
						Color cln2 =
							GraphicUtility.rgbStringToColor(
								prop.formInfo,
								prop.gradientColor2);
						
						// イメージ以外の場合は一括で設定
						if (g2d.type != CommonGraphics.IMAGE) {
							// Targets other than images take the X gradient in one call and share
							// the single fill after the switch.
							g2d.setXGradient(bounds, cln1, cln2, 
											prop.gradientX, 
											false);
							use = true;
							break;
						}
						
						// On an image target the shape is filled in four passes with index 0 to 3,
						// and the clip saved here is restored afterwards so the passes cannot
						// change later drawing.
						Shape currentClip = g2d.getClip();
						for (int i = 0; i < 4; i++) {
							g2d.setXGradient(bounds, cln1, cln2, 
											prop.gradientX, i);
							
							g2d.fill(totalPath);
						}
						
						g2d.setClip(currentClip);
					}
					break;
					
					// Any other positive fillingType fills nothing, but the outline below can
					// still be drawn.
					default:
						break;
				}
				
				if (use) {
					g2d.fill(totalPath);
				}
			
	        } /*prop.fillingType > 0*/
        
        /* 輪郭線を描画する場合 */
        if (prop.fillingType == 0 ||
            (prop.fillingType > 0 && prop.fillingOutline)) {
            // The outline is drawn for fillingType 0, or for a positive value with fillingOutline
            // set; a negative fillingType draws nothing at all.
            double width = prop.getLineWidth();

            // Math.round on the float width: 2.5 gives 3, and 0.3 gives 0, which is then raised to
            // 1. A width of exactly 0 stays 0.
            int round = Math.round((float) width);
			
			// 丸めて0になる正の線幅は1にする
            if (round == 0 && width > 0) {
                round = 1;
            }

            int end = g2d.endCap;
            int join = g2d.lineJoin;
            
			// A positive lineType replaces the graphics' current end cap and join with 0 and 2.
			if (prop.lineType > 0) {
				end = 0;
				join = 2;
			}

            g2d.setStroke(
                round,
                end,
                join,
                g2d.miterLimit,
                g2d.dashPhase,
                prop.lineType);

            // 境界線色を設定する場合
            Color clnLine1 =
                GraphicUtility.rgbStringToColor(prop.formInfo, prop.curveColor1);
            Color clnLine2 =
                GraphicUtility.rgbStringToColor(prop.formInfo, prop.curveColor2);
            // Any curvePattern other than 0, 1 or 2 sets no stroke paint, so the stroke keeps the
            // paint that was already set.
            switch (prop.curvePattern) {
                case 0:
                    g2d.setColor(clnLine1, CommonGraphics.STROKE_FILL);
                    break;
                case 1:
                    // 境界線に線のタイリングを生成
                    g2d.setLineTiling(prop.curveTileType, 
                                      prop.curveTileLineWidth, 
                                      prop.curveTileLineDist, 
                                      prop.cx,
                                      prop.cy, 
                                      clnLine1, 
                                      clnLine2, 
                                      CommonGraphics.STROKE_FILL);
                    break;
                case 2:
                    //　線の色勾配
                    g2d.setLinearGradient(getBoundsDouble(),
                                          clnLine1,
                                          clnLine2,
                                          prop.curveGradientI,
                                          CommonGraphics.STROKE_FILL);
                	break;
            }

            /* パスを線に従って描画 */
            g2d.draw(modifiedPath);

            // 両端の矢印を描画する
            if (Arrow.isSolid(prop.arrowType)) {
                // Solid arrow types are filled as shapes, and other types are stroked as outlines.
                if (sArrow != null) {
                    g2d.fill(sArrow);
                }

                if (eArrow != null) {
                    g2d.fill(eArrow);
                }
            }
			else {
                // The fixed arrow stroke is set only when both arrows exist; a single arrow is
                // drawn with the outline stroke, including its lineType.
                if (sArrow != null && eArrow != null) {
                    /* 矢印用の線を設定 */
                    g2d.setStroke(round, 1,
                                  1, 1.0f, 0f, 0);
                }
                if (sArrow != null) {
                    g2d.draw(sArrow);
                }
                if (eArrow != null) {
                    g2d.draw(eArrow);
                }
            }
        } /*fillingType == 0 || (fillingType > 0 && fillingOutline) */
    }/*paint*/

	/**
	 * マスク領域レンダリングを行う.
	 * 
	 * @param g2d 描画先のグラフィックス
	 */
	@Override
	public void paintMask(CommonGraphics g2d) {
        // Mask rendering follows paint but uses black throughout: colour and gradient fills become
        // a plain black fill, line tiles are drawn in black, and images use mask tiling.
        Rectangle2D.Double bounds = getExactBoundsDouble();
		/* 表示パスがない場合は帰る */
		if (totalPath == null) {
			return;
		}
		
        // 内部の描画を行う場合
        if (prop.fillingType > 0) {
            if (prop.fillingType == 3) {
                // 線のタイルで塗りつぶす
                Color cln = Color.BLACK;
                g2d.lineFillPath(totalPath,
                                 prop.lineTileType,
                                 prop.tileLineWidth,
                                 prop.tileLineDistance,
                                 prop.cx,
                                 prop.cy,
                                 cln
                );

            }
            else if (prop.fillingType == 4) {
                // 画像のマスクタイリングを設定
                prop.tileImageFilePath = prop.printDriver.getSearchPath(prop.tileImageFilePath);
                // The shape is filled only when mask tiling could be set; otherwise no fill is
                // drawn.
                boolean b = g2d.setMaskImageTiling(bounds, prop.tileImageFilePath, prop.tileImageFitting, false);
                if (b) {
                    // パスを内部に描画
                    g2d.fill(totalPath);
                }
            }
            else {
                // Every other positive fillingType, including one that paint does not handle,
                // fills solid black here.
                g2d.setColor(Color.BLACK, CommonGraphics.FILL);
                g2d.fill(totalPath);
            }

        } /*prop.fillingType > 0*/

		if (prop.fillingType == 0 || (prop.fillingType > 0 && prop.fillingOutline)) {
        
            double width = prop.getLineWidth();
            int round = Math.round((float) width);

            if (round == 0 && width > 0) {
                round = 1;
            }

            int end = g2d.endCap;
            int join = g2d.lineJoin;
			
            if (prop.lineType > 0) {
                end = 0;
                join = 2;
            }

            g2d.setStroke(round, end, join, g2d.miterLimit, g2d.dashPhase, prop.lineType);

            // The outline is black whatever curvePattern is, so no line tiling or gradient applies
            // to the mask.
            g2d.setColor(Color.BLACK, CommonGraphics.STROKE_FILL);
            
            /* パスを線に従って描画 */
            g2d.draw(modifiedPath);

            // 両端の矢印を描画する
            if (Arrow.isSolid(prop.arrowType)) {
                if (sArrow != null) {
                    g2d.fill(sArrow);
                }

                if (eArrow != null) {
                    g2d.fill(eArrow);
                }
            }
			else {
                /* 矢印用の線を設定 */
                g2d.setStroke(round, 1, 1, 1.0f, 0f, 0);
                
                // Unlike paint, the arrow stroke above is set even when only one arrow exists.
                if (sArrow != null) {
                    g2d.draw(sArrow);
                }
                
                if (eArrow != null) {
                    g2d.draw(eArrow);
                }
            }
        } /*fillingType == 0 || (fillingType > 0 && fillingOutline) */

	}

    /**
     * パス含む図形の境界線を取得する
     *
     * @return 扇形の枠の Rectangle2D
     */
    @Override
    public Rectangle2D.Double getExactBoundsDouble() {
        // Returns a new rectangle that covers totalPath only; the arrow paths are not included.
        Rectangle2D.Double rect = new Rectangle2D.Double();
        rect.setRect(totalPath.getBounds2D());
        return rect;
    }

    /**
     * 位置移動
     *
     * @param dx x移動量
     * @param dy y移動量
     */
    @Override
    public void translate(double dx, double dy) {
        /* 座標を移動 */
        prop.x += dx;
        // The top-left corner and the centre are moved together so they stay consistent. rotate,
        // by contrast, only subtracts the angle in degrees from direction, and both rebuild the
        // paths afterwards.
        prop.y += dy;
        prop.cx += dx;
        prop.cy += dy;

        /* 描画データを再取得 */
        setGraphicData();
    }

    /**
     * 回転
     *
     * @param x 回転軸x座標
     * @param y 回転軸y座標
     * @param angle 回転角度
     */
    public void rotate(double x, double y, double angle) {

        /* 回転後の角度 */
        prop.direction -=  Math.toDegrees(angle);

        /* 描画データを再取得 */
        setGraphicData();
    }
}
