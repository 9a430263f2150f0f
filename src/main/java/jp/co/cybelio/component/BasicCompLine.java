package jp.co.cybelio.component;

import java.awt.Color;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.Arrow;
import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.graphics.GraphicUtility;

/**
 * <pre>
 * 直線 を描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropLine} の持つデータを元に描画を行います。
 * </pre>
 */
public class BasicCompLine extends AbstractBasicComponent {

	private static final long serialVersionUID = 1L;

	public static final String cvsid = "$Revision: 8.0 $";

	/** 矢印の分を切り詰めた線 */
	GeneralPath modifiedPath = null;
	/** 始点側の矢印 */
	GeneralPath sArrow = null;
	/** 終点側の矢印 */
	GeneralPath eArrow = null;

	/** 直線のプロパティ */
	BasicPropLine prop = null;

	/**
	 * デフォルトコンストラクタ.
	 */
	public BasicCompLine() {
		super();
		prop = new BasicPropLine();
		prop.component = this;
	}

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop 直線のプロパティ
	 */
	public BasicCompLine(AbstractBasicProperties prop) {
		// A properties object of another type leaves prop null.
		if (prop instanceof BasicPropLine) {
			this.prop = (BasicPropLine) prop;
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
		if (prop instanceof BasicPropLine) {
			this.prop = (BasicPropLine) prop;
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
		return prop.x1 != prop.x2 || prop.y1 != prop.y2;
	}

	/**
	 * 線の形と、矢印の分を切り詰めた線、両端の矢印を作ります。
	 */
	@Override
	public void setGraphicData() {
		totalPath = prop.toGeneralPath();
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
	 */
	@Override
	public void paint(CommonGraphics g2d) {
		if (totalPath == null) {
			return;
		}
		int round = setLineStroke(g2d);
		Color c1 = GraphicUtility.rgbStringToColor(prop.formInfo, prop.curveColor1);
		if (prop.curvePattern == 1) {
			Color c2 = GraphicUtility.rgbStringToColor(prop.formInfo, prop.curveColor2);
			g2d.setLineTiling(prop.curveTileType, prop.curveTileLineWidth, prop.curveTileLineDist,
					(prop.x1 + prop.x2) / 2.0, (prop.y1 + prop.y2) / 2.0, c1, c2, CommonGraphics.STROKE_FILL);
		} else {
			g2d.setColor(c1, CommonGraphics.STROKE_FILL);
		}
		g2d.draw(modifiedPath);
		paintArrows(g2d, round);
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
		int round = setLineStroke(g2d);
		g2d.setColor(Color.BLACK, CommonGraphics.STROKE_FILL);
		g2d.draw(modifiedPath);
		paintArrows(g2d, round);
	}

	/**
	 * 線幅と線種を設定します。丸めて0になる正の線幅は1にします。
	 * @return 設定した線幅
	 */
	private int setLineStroke(CommonGraphics g2d) {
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
		return round;
	}

	/**
	 * 両端の矢印を描きます。塗る矢印は塗り、線の矢印は実線で描きます。
	 */
	private void paintArrows(CommonGraphics g2d, int round) {
		if (sArrow == null && eArrow == null) {
			return;
		}
		if (Arrow.isSolid(prop.arrowType)) {
			if (sArrow != null) {
				g2d.fill(sArrow);
			}
			if (eArrow != null) {
				g2d.fill(eArrow);
			}
		} else {
			g2d.setStroke(round, 1, 1, 1.0f, 0f, 0);
			if (sArrow != null) {
				g2d.draw(sArrow);
			}
			if (eArrow != null) {
				g2d.draw(eArrow);
			}
		}
	}

	/**
	 * 線と矢印を含む範囲。
	 */
	@Override
	public Rectangle2D.Double getExactBoundsDouble() {
		Rectangle2D.Double rect = new Rectangle2D.Double();
		rect.setRect(totalPath.getBounds2D());
		if (sArrow != null) {
			rect.add(sArrow.getBounds2D());
		}
		if (eArrow != null) {
			rect.add(eArrow.getBounds2D());
		}
		return rect;
	}

	@Override
	public void translate(double dx, double dy) {
		prop.translate(dx, dy);
		setGraphicData();
	}
}
