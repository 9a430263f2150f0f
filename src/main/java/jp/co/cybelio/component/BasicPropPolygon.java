/*
 * Holds every editable property of a line-drawn report component: its vertices, line style,
 * arrowheads and fill, for both open polylines and closed polygons. Vertices live twice, as
 * BasicPropVectornodes entries in the inherited subProperties and as PolygonNode objects in nodes;
 * toGeneralPath rebuilds nodes from subProperties before drawing, while translate and magnify move
 * both lists, the centre and the gradient anchors together. The underscore methods serve the
 * report formula engine: they validate input through checker, read colours from the current form's
 * palette, and set bFormulaChanged when they alter state. The style getters and setters exchange
 * line, arrow and fill settings with StrokeStyle, ArrowStyle and FillStyle, and setFillStyle can
 * remap gradient anchors in proportion between the two shapes' bounding squares.
 */
package jp.co.cybelio.component;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.Vector;

import jp.co.cybelio.formula.AttrFormulaManager;
import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.graphics.Arrow;
import jp.co.cybelio.graphics.Geometry;
import jp.co.cybelio.graphics.PolygonNode;
import jp.co.cybelio.util.ProRataAllocation;
import jp.co.cybelio.vfreport.FormInfo;

/**
 * Serializable, so every non-transient field here, including the nodes vector, is part of the
 * serialized form that serialVersionUID pins.
 */
public class BasicPropPolygon extends AbstractBasicProperties implements
		Serializable {
	// ============ 定数定義部 ============
	// バージョン識別
	private static final long serialVersionUID = 1304548474295319457L;

	// バージョン管理
	public static final String cvsid = "$Revision: 8.2 $";

	// ============ 変数定義部 ============

	// ＸＭＬ出力用Polygonコンポーネント名
	public String name;

	// 外接矩形の中心座標。回転角度を求める時に必要。
	public double cx, cy;

	/**
	 * Holds PolygonNode entries; toGeneralPath clears and refills it from subProperties, so values
	 * written only here last until the next path build.
	 */
	public Vector nodes; // 多角形の各頂点の情報

	// 多角形を閉じるかどうか
	public boolean closed;

	/**
	 * Passed unchanged to GeneralPath.setWindingRule, so it must be one of that class's winding
	 * constants; the default 0 is GeneralPath.WIND_EVEN_ODD.
	 */
	public int windingRule;

	// 線の属性
	// 線幅
	public int lineWidth;
	// 線幅（ドット）
	public int lineWidthDot;
	// 線種
	public int lineType;

	// 矢印の有無
	public int arrowPos;
	// 矢印を描く線の始点／終点
	public int arrowSide;
	// 矢印の種類
	public int arrowType;
	// 矢印の角度
	public double arrowAngle;
	// 矢印の大きさ
	public double arrowSize;

	// 線のパターン
	public int curvePattern;

	// 罫線か輪郭線(境界線)かの選択
	public int curveTileType;

	// 罫線を構成する線の幅
	public double curveTileLineWidth;

	// 罫線間隔
	public double curveTileLineDist;

	public int curveGradientI; // 線のグラデーション方向

	public String curveColor1; // 線の色／線の単色のグラデーション１色目

	public String curveColor2; // 線のグラデーション２色目

	// ============ 面の属性 ============
	// 面種別
	public int fillingType;

	// 面の輪郭線を描くかどうか
	public boolean fillingOutline = true;

	// n階調化時に利用
	public int grayScaleType;

	// 罫線か輪郭線(境界線)かの選択
	public int lineTileType;

	// 罫線を構成する線の幅
	public double tileLineWidth;

	// 罫線間隔
	public double tileLineDistance;

	// Tileイメージのパス
	public String tileImageFilePath;

	// Tileイメージのトリミングフラグ
	public boolean tileImageFitting;

	// グラデーション面の始点／終点座標
	public double gradientX1, gradientY1; // グラデーション１色目の指定座標
	public double gradientX2, gradientY2; // グラデーション２色目の指定座標

	public boolean gradientCyclic;
	public int gradientI; // 領域の上下左右端、対角線上端、放射状フラグ
	public int gradientX;

	// 円形グラデーション
	public double roundGradientX, roundGradientY; // グラデーションの中心位置
	public double roundGradientRadius; // グラデーションの半径

	// 面の色、グラデーション関連の色
	public String interiorBgColor;
	public String gradientColor1;
	public String gradientColor2;

	// =====================================================================
	// Constructor
	// コンストラクタ

	public BasicPropPolygon() {
		// Starts with an empty vertex list and centre (0,0); all other defaults are identical to
		// those set by the coordinate constructor below.
		super();
		enableAttrFormula = true;

		name = "";
		cx = 0.0;
		cy = 0.0;
		nodes = new Vector();
		closed = false;
		windingRule = 0;
		lineWidth = 0;
		lineWidthDot = 1;
		lineType = 0;
		arrowPos = 0;
		arrowSide = 0;
		arrowType = 0;
		arrowAngle = 30.0;
		arrowSize = 80.0;
		curvePattern = 0;
		curveTileType = 0;
		curveTileLineWidth = 4.0;
		curveTileLineDist = 64.0;
		curveGradientI = 0;
		curveColor1 = "0,0,0";
		curveColor2 = "255,255,255";
		fillingType = 0;
		fillingOutline = true;
		grayScaleType = 0;
		lineTileType = 0;
		tileLineWidth = 4.0;
		tileLineDistance = 64.0;
		tileImageFilePath = "";
		tileImageFitting = false;
		gradientX1 = 0.0;
		gradientY1 = 0.0;
		gradientX2 = 100.0;
		gradientY2 = 0.0;
		gradientCyclic = false;
		gradientI = 0;
		gradientX = 0;
		// The round-gradient centre and radius are absolute coordinates, not offsets from the
		// vertices; translate and magnify later move and scale them with the shape.
		roundGradientX = 1000.0;
		roundGradientY = 1000.0;
		roundGradientRadius = 2000.0;
		interiorBgColor = "255,255,255";
		gradientColor1 = "255,255,192";
		gradientColor2 = "192,192,255";
	}

	/**
	 * Adds one PolygonNode per index 0..nodeCount-1, so xs and ys must each hold at least
	 * nodeCount values; nothing is added to subProperties here.
	 */
	public BasicPropPolygon(double[] xs, double[] ys, int nodeCount) {
		super();
		enableAttrFormula = true;

		name = "";
		nodes = new Vector();
		for (int i = 0; i < nodeCount; i++) {
			nodes.add(new PolygonNode(xs[i], ys[i]));
		}
		// Runs after all nodes are added; with nodeCount 0 setCenter changes nothing and cx, cy
		// keep Java's default 0.0.
		setCenter();
		closed = false;
		windingRule = 0;
		lineWidth = 0;
		lineWidthDot = 1;
		lineType = 0;
		arrowPos = 0;
		arrowSide = 0;
		arrowType = 0;
		arrowAngle = 30.0;
		arrowSize = 80.0;
		curvePattern = 0;
		curveTileType = 0;
		curveTileLineWidth = 4.0;
		curveTileLineDist = 64.0;
		curveGradientI = 0;
		curveColor1 = "0,0,0";
		curveColor2 = "255,255,255";
		fillingType = 0;
		fillingOutline = true;
		grayScaleType = 0;
		lineTileType = 0;
		tileLineWidth = 4.0;
		tileLineDistance = 64.0;
		tileImageFilePath = "";
		tileImageFitting = false;
		gradientX1 = 0.0;
		gradientY1 = 0.0;
		gradientX2 = 100.0;
		gradientY2 = 0.0;
		gradientCyclic = false;
		gradientI = 0;
		gradientX = 0;
		roundGradientX = 1000.0;
		roundGradientY = 1000.0;
		roundGradientRadius = 2000.0;
		interiorBgColor = "255,255,255";
		gradientColor1 = "255,255,192";
		gradientColor2 = "192,192,255";
	}

	// =====================================================================
	// Abstract Method
	// 抽象メソッド

	/**
	 * 他オブジェクトのプロパティ情報を現オブジェクトへコピー(サブプロパティもコピーする)
	 *
	 * @param prop_
	 *          コピー元のオブジェクト
	 */
	@Override
	public void copyProperties(AbstractBasicProperties prop_) {
		// prop_ must be a BasicPropPolygon or this cast throws ClassCastException; prop.name must
		// be non-null for the String copy that follows.
		BasicPropPolygon prop = (BasicPropPolygon) prop_;
		this.name = new String(prop.name);
		this.cx = prop.cx;
		this.cy = prop.cy;
		// サブプロパティのコピー
		subProperties.clear();
		BasicPropVectornodes nodes = null;
		int max = prop.subProperties.size();
		for (int i = 0; i < max; i++) {
			nodes = new BasicPropVectornodes();
			nodes
					.copyProperties((BasicPropVectornodes) prop.subProperties
							.get(i));
			subProperties.add(nodes);
		}
		nodes = null;
		max = prop.nodes.size();
		// The vertex list is emptied and refilled with new PolygonNode objects built from the
		// source nodes, so the two lists never hold the same node object.
		this.nodes.removeAllElements();
		PolygonNode pNode = null;
		for (int i = 0; i < max; i++) {
			pNode = (PolygonNode) prop.nodes.get(i);
			this.nodes.add(new PolygonNode(pNode));
		}
		this.closed = prop.closed;
		this.windingRule = prop.windingRule;
		this.lineWidth = prop.lineWidth;
		this.lineWidthDot = prop.lineWidthDot;
		this.lineType = prop.lineType;
		this.arrowPos = prop.arrowPos;
		this.arrowSide = prop.arrowSide;
		this.arrowType = prop.arrowType;
		this.arrowAngle = prop.arrowAngle;
		this.arrowSize = prop.arrowSize;
		this.curvePattern = prop.curvePattern;
		this.curveTileType = prop.curveTileType;
		this.curveTileLineWidth = prop.curveTileLineWidth;
		this.curveTileLineDist = prop.curveTileLineDist;
		this.curveGradientI = prop.curveGradientI;
		// Colour and path strings are assigned by reference; String is immutable, so a later
		// reassignment on either object leaves the other unchanged.
		this.curveColor1 = prop.curveColor1;
		this.curveColor2 = prop.curveColor2;
		this.fillingType = prop.fillingType;
		this.fillingOutline = prop.fillingOutline;
		this.grayScaleType = prop.grayScaleType;
		this.lineTileType = prop.lineTileType;
		this.tileLineWidth = prop.tileLineWidth;
		this.tileLineDistance = prop.tileLineDistance;
		this.tileImageFilePath = prop.tileImageFilePath;
		this.tileImageFitting = prop.tileImageFitting;
		this.gradientX1 = prop.gradientX1;
		this.gradientY1 = prop.gradientY1;
		this.gradientX2 = prop.gradientX2;
		this.gradientY2 = prop.gradientY2;
		this.gradientCyclic = prop.gradientCyclic;
		this.gradientI = prop.gradientI;
		this.gradientX = prop.gradientX;
		this.roundGradientX = prop.roundGradientX;
		this.roundGradientY = prop.roundGradientY;
		this.roundGradientRadius = prop.roundGradientRadius;
		this.interiorBgColor = prop.interiorBgColor;
		this.gradientColor1 = prop.gradientColor1;
		this.gradientColor2 = prop.gradientColor2;
	}

	/**
	 * 個別の初期化用メソッド。中心座標を設定する。
	 */
	@Override
	public void initializeOtherItems() {
		// Recomputes cx, cy from the current nodes; getFillStyle and getSubsidiaryRect call this
		// before they read the centre.
		setCenter();
	}

	/**
	 * 指定量の平行移動を行う。
	 *
	 * @param dx
	 *          x軸移動量
	 * @param dy
	 *          y軸移動量
	 */
	@Override
	public void translate(double dx, double dy) {
		// Sub-property vertices, nodes, centre and both gradient anchor sets all receive the same
		// offset so they stay aligned; e.g. dx=10 moves a node at x=5 to 15 and gradientX1 at 0 to
		// 10. roundGradientRadius is a length and is not changed.
		translateSubProperties(dx, dy);
		// 頂点リスト
		PolygonNode pt = null;
		int max = nodes.size();
		for (int i = 0; i < max; i++) {
			pt = (PolygonNode) nodes.get(i);
			pt.x += dx;
			pt.y += dy;
		}
		this.cx += dx;
		this.cy += dy;

		this.gradientX1 += dx;
		this.gradientY1 += dy;
		this.gradientX2 += dx;
		this.gradientY2 += dy;

		this.roundGradientX += dx;
		this.roundGradientY += dy;
	}

	/**
	 * コンポーネント種別を返す。
	 */
	@Override
	public String getName() {
		// Returns "Polygon" even for an open shape; toString and getXmlName are the members whose
		// result varies.
		return "Polygon";
	}

	/**
	 * 線のパターンを返す。
	 */
	public int getCurvePattern() {
		return curvePattern;
	}

	/**
	 * 面種別を返す。
	 */
	public int getFillingType() {
		return fillingType;
	}

	/**
	 * 文字列として情報を得る。システム内部処理用
	 */
	@Override
	public String toString() {
		// The closed flag alone decides the label: an open shape reports "Polyline", a closed one
		// "Polygon".
		if (closed == false) {
			return "Polyline";
		} else {
			return "Polygon";
		}
	}

	// ============ 抽象 Method の実態定義部 ============

	/**
	 * テキストコンポーネントか否かを返す。
	 *
	 * @return true/false テキストタイプなら trueを返す
	 */
	public boolean isTextComponent() {
		return false;
	}

	/**
	 * イメージコンポーネントか否かを返す。
	 *
	 * @return true/false イメージタイプなら trueを返す
	 */
	public boolean isImageComponent() {
		return false;
	}

	/**
	 * グラフィックコンポーネントか否かを返す。
	 *
	 * @return true/false グラフィックタイプなら trueを返す
	 */
	public boolean isGraphicComponent() {
		return true;
	}

	/**
	 * コンポーネントが回転変換されているかどうかを返す。
	 *
	 * @return true/false 回転されているならtrueを返す
	 */
	public boolean isRotated() {
		// rotate writes the turned coordinates straight into nodes and no angle field is kept, so
		// the component reports itself as unrotated.
		return false;
	}

	/**
	 * ポリラインの外接矩形を返す。
	 *
	 * @return 外接矩形
	 */
	public Rectangle2D.Double getBoundingRect() {
		// Starts with a zero-size rectangle at the first node and grows it with Rectangle2D.add
		// for each later node; e.g. nodes (0,0),(4,2),(1,6) give x=0, y=0, width 4, height 6. An
		// empty list yields a zero rectangle at the origin.
		int max = nodes.size();
		if (max < 1)
			return new Rectangle2D.Double(0, 0, 0, 0);
		PolygonNode pt = (PolygonNode) nodes.get(0);
		Rectangle2D.Double r = new Rectangle2D.Double(pt.x, pt.y, 0, 0);
		for (int i = 1; i < max; i++) {
			pt = (PolygonNode) nodes.get(i);
			r.add(pt.x, pt.y);
		}
		return r;
	}

	/**
	 * ポリラインの中心計算
	 */
	public void setCenter() {
		// With no nodes the centre keeps its previous value rather than resetting; otherwise it is
		// the bounding-box midpoint, e.g. x 0..4 and y 0..6 give (2,3).
		if (nodes.size() > 0) {
			Rectangle2D.Double r = this.getBoundingRect();
			cx = r.x + r.width / 2;
			cy = r.y + r.height / 2;
		}
	}

	/**
	 * Shapeオブジェクトへ変換する。
	 */
	@Override
	public GeneralPath toGeneralPath() {
		GeneralPath gp = null;
		// nodes is rebuilt from subProperties first, so the path follows the sub-property vertices
		// and any change made only to nodes, such as by rotate, is replaced here.
		generateNodes();
		gp = polygonToGeneralPath(nodes); // Polygon専用ジェネレータを呼ぶ
		return gp;
	}

	/**
	 * Appends one new PolygonNode per BasicPropVectornodes in sub-property order; cx and cy are
	 * not recomputed, so callers needing the centre call initializeOtherItems afterwards.
	 */
	private void generateNodes() {
		nodes.clear();
		int max = subProperties.size();
		BasicPropVectornodes subProp = null;
		PolygonNode pNode = null;
		for (int i = 0; i < max; i++) {
			subProp = (BasicPropVectornodes) subProperties.get(i);
			pNode = new PolygonNode(subProp.x, subProp.y);
			nodes.add(pNode);
		}
	}

	/**
	 * Fewer than two nodes give an empty path. Coordinates are narrowed to float, closed adds a
	 * closing segment back to the first vertex, and this object's windingRule is applied even when
	 * nodes_ is some other list.
	 */
	public GeneralPath polygonToGeneralPath(Vector nodes_) {
		GeneralPath gp1 = new GeneralPath();
		int max = nodes_.size();
		if (max >= 2) {
			PolygonNode pt = (PolygonNode) nodes_.get(0);
			gp1.moveTo((float) pt.x, (float) pt.y);
			for (int i = 1; i < max; i++) {
				pt = (PolygonNode) nodes_.get(i);
				gp1.lineTo((float) pt.x, (float) pt.y);
			}
			if (closed)
				gp1.closePath();
			gp1.setWindingRule(windingRule);
		}
		return gp1;
	}

	// ===========================================================================
	//
	// 以下に、矢印に関するAPI。
	//
	// ===========================================================================
	/**
	 * 始点側矢印のpathを返す。pathがなければnull
	 *
	 * @return 始点側矢印のpath
	 */
	public GeneralPath getStartArrow() {
		// 頂点数
		if (nodes.size() <= 1)
			return null;
		// 矢印の有無
		if (arrowPos != 2 && arrowPos != 3)
			return null;
		// A start arrow needs at least two nodes and arrowPos 2 or 3. The path is built from the
		// style fields and current line width, then Geometry.setArrow places it at the first
		// vertex.
		GeneralPath arrow = Arrow.createArrowPath(arrowType, arrowSide,
				(float) arrowSize, arrowAngle, (float) getLineWidth());
		// Scans forward from index 1 for the first vertex that differs from the start; e.g. nodes
		// (0,0),(0,0),(5,0) stop at (5,0). If all nodes equal the first, the scan ends at the last
		// node and null is returned because no direction exists.
		int vertex = 1;
		int max = nodes.size();
		// cut is false only for arrowSide 1 or 4; the end arrow tests 1 or 3 instead, so side
		// values 3 and 4 each affect just one end.
		boolean cut = (arrowSide != 1 && arrowSide != 4) ? true : false;
		PolygonNode pt1;
		PolygonNode pt2;
		pt1 = (PolygonNode) nodes.get(0);
		// 始点と異なる位置の最初の頂点を探す
		do {
			pt2 = (PolygonNode) nodes.get(vertex);
			vertex++;
		} while (pt1.x == pt2.x && pt1.y == pt2.y && vertex < max);
		if (pt1.x == pt2.x && pt1.y == pt2.y)
			return null;
		// The direction vector is start minus next distinct vertex, pointing outward from the
		// line; with start (0,0) and (5,0) it is (-5,0).
		Geometry.setArrow(arrow, pt1.x, pt1.y, pt1.x - pt2.x, pt1.y - pt2.y,
				Arrow.isSolid(arrowType), cut, null);
		return arrow;
	}

	/**
	 * 終点側矢印のpathを返す。pathがなければnull
	 *
	 * @return 終点側矢印のpath
	 */
	public GeneralPath getEndArrow() {
		// 頂点数
		if (nodes.size() <= 1)
			return null;
		// 矢印の有無
		if (arrowPos != 1 && arrowPos != 3)
			return null;
		// An end arrow needs at least two nodes and arrowPos 1 or 3, mirroring the start-arrow
		// test.
		GeneralPath arrow = Arrow.createArrowPath(arrowType, arrowSide,
				(float) arrowSize, arrowAngle, (float) getLineWidth());
		int max = nodes.size();
		// Scans backward from the last vertex, skipping positions equal to it; e.g. nodes
		// (0,0),(5,0),(5,0) stop at (0,0), giving direction (5,0). If every node equals the last,
		// null is returned.
		int vertex = max - 1;
		boolean cut = (arrowSide != 1 && arrowSide != 3) ? true : false;
		PolygonNode pt1;
		PolygonNode pt2;
		pt1 = (PolygonNode) nodes.get(vertex);
		// 終点と異なる位置の直前の頂点を探す
		do {
			vertex--;
			pt2 = (PolygonNode) nodes.get(vertex);
		} while (pt2.x == pt1.x && pt2.y == pt1.y && vertex > 0);
		if (pt2.x == pt1.x && pt2.y == pt1.y)
			return null;
		Geometry.setArrow(arrow, pt1.x, pt1.y, pt1.x - pt2.x, pt1.y - pt2.y,
				Arrow.isSolid(arrowType), cut, null);
		return arrow;
	}

	/**
	 * 座標を拡大・縮小する。
	 *
	 * @param mx
	 *          拡大縮小を行う基点のx座標
	 * @param my
	 *          拡大縮小を行う基点のy座標
	 * @param dx
	 *          x軸拡大率
	 * @param dy
	 *          y軸拡大率
	 */
	@Override
	public void magnify(double mx, double my, double dx, double dy) {
		// A zero factor on either axis leaves the whole call without effect, so nothing is scaled
		// to a line or a point.
		if (dx == 0.0 || dy == 0.0)
			return;
		// Each point is scaled about (mx,my) as mx + (x - mx) * dx; e.g. mx=10 and dx=2 move x=15
		// to 20 while x=10 stays put.
		this.gradientX1 = mx + ((this.gradientX1 - mx) * dx);
		this.gradientY1 = my + ((this.gradientY1 - my) * dy);
		this.gradientX2 = mx + ((this.gradientX2 - mx) * dx);
		this.gradientY2 = my + ((this.gradientY2 - my) * dy);

		this.roundGradientX = mx + ((this.roundGradientX - mx) * dx);
		this.roundGradientY = my + ((this.roundGradientY - my) * dy);
		// The radius is scaled by the geometric mean of the two factors; e.g. dx=4 and dy=1
		// multiply it by 2.
		this.roundGradientRadius *= Math.sqrt(dx * dy);

		// サブデータの座標も修正
		int max = subProperties.size();
		for (int i = 0; i < max; i++) {
			((BasicPropVectornodes) subProperties.get(i)).magnify(mx, my, dx, dy);
		}
		PolygonNode pt = null;
		max = nodes.size();
		for (int i = 0; i < max; i++) {
			pt = (PolygonNode) nodes.get(i);
			double tmpx = pt.x - mx;
			double tmpy = pt.y - my;
			pt.x = mx + tmpx * dx;
			pt.y = my + tmpy * dy;
		}
	}

	/**
	 * 頂点の回転処理
	 *
	 * @param theta
	 *          回転角
	 */
	public void rotate(double theta) {
		// 頂点リスト
		PolygonNode pt = null;
		// Turns each node about (cx,cy) by theta radians with the standard rotation matrix; e.g.
		// theta=pi/2 about (0,0) sends (1,0) to (0,1). Only nodes are changed; subProperties, the
		// centre and gradient anchors are left as they are.
		double cosT = Math.cos(theta);
		double sinT = Math.sin(theta);
		int max = nodes.size();
		for (int i = 0; i < max; i++) {
			pt = (PolygonNode) nodes.get(i);
			double x = pt.x - cx;
			double y = pt.y - cy;
			pt.x = cx + x * cosT - y * sinT;
			pt.y = cy + x * sinT + y * cosT;
		}
	}

	/*
	 * オブジェクトの矢印を描くことになる頂点位置を、矢印の大きさに応じて調整する。
	 *
	 * @return 調整後の頂点リスト
	 */
	public Vector modifyForArrow() {
		// Returns a copy of the vertex list whose end vertices are pulled inward by the arrow
		// cut-off length from Arrow.getCutOffSize; nodes itself is never modified.
		Point2D.Double pt;
		PolygonNode ptn;
		// 線の座標リスト
		Vector linePoints = new Vector();
		// 調整する前に、とりあえず全要素をコピー。

		// 最低1要素以上なければ処理なし
		int max = nodes.size();
		// An empty vertex list yields an empty vector without computing any cut-off.
		if (max <= 0)
			return linePoints; // 0-size Vector

		// 矢印の長さ
		double arrowLength = Arrow.getCutOffSize(this.arrowType,
				this.arrowSize, this.arrowAngle, this.lineWidth);

		// Every vertex is copied first, so only the end entries are replaced below and the inner
		// vertices pass through unchanged.
		for (int i = 0; i < max; i++) {
			ptn = (PolygonNode) nodes.get(i);
			linePoints.add(new PolygonNode(ptn));
		}

		// A single segment with arrows at both ends is trimmed jointly, capping each cut at half
		// the segment so the cuts never cross; e.g. length 100 with cut-off 60 trims 50 from each
		// end, meeting at the midpoint.
		if (max == 2 && arrowPos == 3) {
			PolygonNode p1 = (PolygonNode) nodes.get(0);
			PolygonNode p2 = (PolygonNode) nodes.get(1);
			double len = Point2D.distance(p1.x, p1.y, p2.x, p2.y);
			// 矢印が長過ぎる場合
			if ((2 * arrowLength) > len)
				arrowLength = len / 2;
			pt = Geometry.cutLineHead(p1.x, p1.y, p2.x, p2.y, arrowLength);
			linePoints.set(0, new PolygonNode(pt.x, pt.y));
			pt = Geometry.cutLineTail(p1.x, p1.y, p2.x, p2.y, arrowLength);
			linePoints.set(1, new PolygonNode(pt.x, pt.y));

		} else {
			// Otherwise each end is trimmed along its own segment and the cut is capped at that
			// segment's length. arrowLength is shared, so a cap at the start also limits the end;
			// e.g. first segment 30, last 200, cut-off 50 trims both ends by 30.
			PolygonNode p1;
			PolygonNode p2;
			double len;
			// 始点側の矢印があれば…
			if (arrowPos == 2 || arrowPos == 3) {
				p1 = (PolygonNode) nodes.get(0);
				p2 = (PolygonNode) nodes.get(1);

				len = Point2D.distance(p1.x, p1.y, p2.x, p2.y);
				// 矢印が長過ぎる場合
				if (arrowLength > len)
					arrowLength = len;
				pt = (Geometry.cutLineHead(p1.x, p1.y, p2.x, p2.y, arrowLength));
				linePoints.set(0, new PolygonNode(pt.x, pt.y));
			}

			// 終点側の矢印があれば…
			if (arrowPos == 1 || arrowPos == 3) {
				// The end cut uses the second-to-last and last vertices, so it moves only the
				// final point toward its predecessor.
				p1 = (PolygonNode) nodes.get(max - 2);
				p2 = (PolygonNode) nodes.get(max - 1);

				len = Point2D.distance(p1.x, p1.y, p2.x, p2.y);
				// 矢印が長過ぎる場合
				if (arrowLength > len)
					arrowLength = len;

				pt = (Geometry.cutLineTail(p1.x, p1.y, p2.x, p2.y, arrowLength));
				linePoints.set(max - 1, new PolygonNode(pt.x, pt.y));
			}
		}

		return linePoints;
	}

	/** 固有attr サブタグ要素を設定する。 */
	@Override
	protected boolean setSpecificItem(String name, String value)
			throws IllegalAccessException {
		// The base class tries shared attribute names first, and only names it rejects are matched
		// here; true means the name was recognised. Numbers are read with Integer.parseInt or
		// Double.parseDouble, so malformed text throws NumberFormatException, and Boolean.valueOf
		// yields false for anything but a case-insensitive "true".
		boolean done = super.setSpecificItem(name, value);
		if (!done) {
			if ("name".equals(name)) {
				this.name = value;
				done = true;
			} else if ("curveColor1".equals(name)) {
				this.curveColor1 = value;
				// Each matched attribute records a change flag whose bit value differs by
				// attribute group; name, fillingType, lineType and lineWidth record none.
				setFlag(2L);
				done = true;
			} else if ("curveColor2".equals(name)) {
				this.curveColor2 = value;
				setFlag(131074L);
				done = true;
			} else if ("curveGradientI".equals(name)) {
				this.curveGradientI = Integer.parseInt(value);
				setFlag(131074L);
				done = true;
			} else if ("curvePattern".equals(name)) {
				this.curvePattern = Integer.parseInt(value);
				setFlag(2L);
				done = true;
			} else if ("curveTileLineDist".equals(name)) {
				this.curveTileLineDist = Double.parseDouble(value);
				setFlag(16L);
				done = true;
			} else if ("curveTileLineWidth".equals(name)) {
				this.curveTileLineWidth = Double.parseDouble(value);
				setFlag(16L);
				done = true;
			} else if ("curveTileType".equals(name)) {
				this.curveTileType = Integer.parseInt(value);
				setFlag(16L);
				done = true;
			} else if ("cx".equals(name)) {
				this.cx = Double.parseDouble(value);
				setFlag(1034L);
				done = true;
			} else if ("cy".equals(name)) {
				this.cy = Double.parseDouble(value);
				setFlag(1034L);
				done = true;
			} else if ("fillingOutline".equals(name)) {
				this.fillingOutline = Boolean.valueOf(value).booleanValue();
				// The outline flag is recorded only when the outline is turned off; setting it to
				// true records nothing.
				if (fillingOutline == false) {
					setFlag(524288L);
				}
				done = true;
			} else if ("fillingType".equals(name)) {
				this.fillingType = Integer.parseInt(value);
				done = true;
			} else if ("gradientColor1".equals(name)) {
				this.gradientColor1 = value;
				setFlag(10L);
				done = true;
			} else if ("gradientColor2".equals(name)) {
				this.gradientColor2 = value;
				setFlag(10L);
				done = true;
			} else if ("gradientCyclic".equals(name)) {
				this.gradientCyclic = Boolean.valueOf(value).booleanValue();
				setFlag(10L);
				done = true;
			} else if ("gradientI".equals(name)) {
				this.gradientI = Integer.parseInt(value);
				setFlag(10L);
				done = true;
			} else if ("gradientX".equals(name)) {
				this.gradientX = Integer.parseInt(value);
				setFlag(522L);
				done = true;
			} else if ("gradientX1".equals(name)) {
				this.gradientX1 = Double.parseDouble(value);
				setFlag(138L);
				done = true;
			} else if ("gradientX2".equals(name)) {
				this.gradientX2 = Double.parseDouble(value);
				setFlag(138L);
				done = true;
			} else if ("gradientY1".equals(name)) {
				this.gradientY1 = Double.parseDouble(value);
				setFlag(138L);
				done = true;
			} else if ("gradientY2".equals(name)) {
				this.gradientY2 = Double.parseDouble(value);
				setFlag(138L);
				done = true;
			} else if ("grayScaleType".equals(name)) {
				this.grayScaleType = Integer.parseInt(value);
				setFlag(64L);
				done = true;
			} else if ("interiorBgColor".equals(name)) {
				this.interiorBgColor = value;
				setFlag(262146L);
				done = true;
			} else if ("lineTileType".equals(name)) {
				this.lineTileType = Integer.parseInt(value);
				setFlag(32L);
				done = true;
			} else if ("lineType".equals(name)) {
				this.lineType = Integer.parseInt(value);
				done = true;
			} else if ("lineWidth".equals(name)) {
				this.lineWidth = Integer.parseInt(value);
				done = true;
			} else if ("lineWidthDot".equals(name)) {
				this.lineWidthDot = Integer.parseInt(value);
				setFlag(4096L);
				done = true;
			} else if ("roundGradientRadius".equals(name)) {
				this.roundGradientRadius = Double.parseDouble(value);
				setFlag(2058L);
				done = true;
			} else if ("roundGradientX".equals(name)) {
				this.roundGradientX = Double.parseDouble(value);
				setFlag(1034L);
				done = true;
			} else if ("roundGradientY".equals(name)) {
				this.roundGradientY = Double.parseDouble(value);
				setFlag(1034L);
				done = true;
			} else if ("tileImageFilePath".equals(name)) {
				this.tileImageFilePath = value;
				setFlag(65536L);
				done = true;
			} else if ("tileImageFitting".equals(name)) {
				this.tileImageFitting = Boolean.valueOf(value).booleanValue();
				setFlag(65536L);
				done = true;
			} else if ("tileLineDistance".equals(name)) {
				this.tileLineDistance = Double.parseDouble(value);
				setFlag(32L);
				done = true;
			} else if ("tileLineWidth".equals(name)) {
				this.tileLineWidth = Double.parseDouble(value);
				setFlag(32L);
				done = true;
			}
		}
		return done;
	}

	/**
	 * 線・面・矢印の属性の整合性を確認する。
	 */
	@Override
	public int checkAttrConsistent() {
		// Runs base, line, filling and arrow checks in that order and returns the first non-zero
		// status; 0 means every check passed.
		int status = super.checkAttrConsistent();
		if (status != 0)
			return status;
		status = checkLineConsistent(this.fillingOutline, this.curvePattern,
				this.lineWidth);
		if (status != 0)
			return status;
		status = checkFillingConsistent(this.fillingType);
		if (status != 0)
			return status;
		return checkArrowConsistent(this.arrowPos, this.arrowSize);
	}

	// =====================================================================
	//
	// 以下に、ＸＭＬ入出力専用のAPI。
	//
	// =====================================================================
	/**
	 * コンポーネントのＸＭＬタグ名称を返す。 Polyline/Polygonが全て BasicPropPolygon クラスで扱われるので、
	 * タグ名称を動的に取得できるようにする。
	 */
	@Override
	public String getXmlName() {
		// The tag name is the name field, so polylines and polygons sharing this class can write
		// different tags; it is "" until set.
		return this.name;
	}

	/** ＸＭＬタグ名称を動的に設定できるようにする。 */
	public void setXmlName(String name) {
		this.name = name;
	}

	// =====================================================================
	//
	// 以下に、Polygonコンポーネントが持つレポーティング計算機に関するAPI。
	//
	// =====================================================================
	public void _visible(int type) {
		super._visible_common(type);
	} // IMPLEMENTED 表示状態設定

	public void _arrow_style(Object obj) {
		super._arrow_style_common(confirmRefProp(obj));
	} // IMPLEMENTED 矢印設定

	public void _fill_color(int index) {
		// index is 1-based into the current form's colorPalette, hence index - 1 below; checker
		// rejects bad indexes with FormulaException -728 before the array is read.
		if (!checker.isValidColorIndex(index, !frmCompatible, true)) {
			throw new FormulaException(-728,
					"Illegal fill_color index:" + Integer.toString(index));
		}
		// 対象フォームのカラーパレット配列を比較に使う
		String bgColor = ((FormInfo) execMgr.getCurForm()).colorPalette[index - 1];

		// 既に対象色を指示している場合は何もしない
		if (this.interiorBgColor.equals(bgColor) && this.fillingType == 2) {
			// When the fill is already type 2 with the same colour, the method returns without
			// setting bFormulaChanged.
			return;
		}
		// Any other filling type is forced to 2 before the palette colour is stored.
		if (this.fillingType != 2) {
			this.fillingType = 2;
		}
		// 直接値を設定
		this.interiorBgColor = new String(bgColor);
		bFormulaChanged = true;
		return;
	} // IMPLEMENTED

	public void _fill_style(Object obj) {
		super._fill_style_common(confirmRefProp(obj));
		return;
	}

	/**
	 * All four edges of the shifted bounding box are validated before anything moves, so a
	 * rejected offset leaves the shape untouched; e.g. x range 10..50 with xoffset -20 checks left
	 * -10 and right 30. toGeneralPath also rebuilds nodes here.
	 */
	public void _move(double xoffset, double yoffset) {
		Rectangle2D bbox = toGeneralPath().getBounds2D();
		if (!checker.isValidCoord(xoffset + bbox.getMinX())) {
			throw new FormulaException(-728, "Illegal move x:"
					+ Double.toString(xoffset) + " for left:"
					+ Double.toString(xoffset + bbox.getMinX()));
		}
		if (!checker.isValidCoord(yoffset + bbox.getMinY())) {
			throw new FormulaException(-728, "Illegal move y:"
					+ Double.toString(yoffset) + " for top:"
					+ Double.toString(yoffset + bbox.getMinY()));
		}
		if (!checker.isValidCoord(xoffset + bbox.getMaxX())) {
			throw new FormulaException(-728, "Illegal move x:"
					+ Double.toString(xoffset) + " for right:"
					+ Double.toString(xoffset + bbox.getMaxX()));
		}
		if (!checker.isValidCoord(yoffset + bbox.getMaxY())) {
			throw new FormulaException(-728, "Illegal move y:"
					+ Double.toString(yoffset) + " for bottom:"
					+ Double.toString(yoffset + bbox.getMaxY()));
		}
		// A zero offset skips translate and leaves bFormulaChanged unset.
		if (xoffset != 0 || yoffset != 0) {
			translate(xoffset, yoffset);
			bFormulaChanged = true;
		}
		return;
	} // IMPLEMENTED 移動

	public void _move(double xoffset, double yoffset, int comptype) {
		return;
	} // NOT_IMPLEMENTED

	/**
	 * The first sub-property vertex is the reference point, so subProperties must be non-empty;
	 * the offset is target minus that vertex, e.g. vertex (10,20) and pos (40,20) give (30,0),
	 * then the same edge checks as _move apply.
	 */
	public void _pos(double xpos, double ypos) {
		// 最初の頂点を位置とみなす
		BasicPropVectornodes node = (BasicPropVectornodes) this.subProperties
				.get(0);
		double postDeltaX = xpos - node.x;
		double postDeltaY = ypos - node.y;

		Rectangle2D bbox = toGeneralPath().getBounds2D();

		if (!checker.isValidCoord(postDeltaX + bbox.getMinX())) {
			throw new FormulaException(-728, "Illegal pos x:"
					+ Double.toString(xpos) + " for left:"
					+ Double.toString(postDeltaX + bbox.getMinX()));
		}
		if (!checker.isValidCoord(postDeltaY + bbox.getMinY())) {
			throw new FormulaException(-728, "Illegal pos y:"
					+ Double.toString(ypos) + " for top:"
					+ Double.toString(postDeltaY + bbox.getMinY()));
		}
		if (!checker.isValidCoord(postDeltaX + bbox.getMaxX())) {
			throw new FormulaException(-728, "Illegal pos x:"
					+ Double.toString(xpos) + " for right:"
					+ Double.toString(postDeltaX + bbox.getMaxX()));
		}
		if (!checker.isValidCoord(postDeltaY + bbox.getMaxY())) {
			throw new FormulaException(-728, "Illegal pos y:"
					+ Double.toString(ypos) + " for bottom:"
					+ Double.toString(postDeltaY + bbox.getMaxY()));
		}

		if (postDeltaX != 0 || postDeltaY != 0) {
			translate(postDeltaX, postDeltaY);
			bFormulaChanged = true;
		}
		return;
	}

	public void _pos(double xpos, double ypos, int comptype) {
		return;
	} // UNDEFINED

	public void _stroke_color(int index) {
		if (!checker.isValidColorIndex(index, !frmCompatible, true)) {
			throw new FormulaException(-728,
					"Illegal stroke_color index:" + Integer.toString(index));
		}
		// 対象フォームのカラーパレット配列を比較に使う
		String strokeColor = ((FormInfo) execMgr.getCurForm()).colorPalette[index - 1];

		// Nothing changes when the colour already matches, the line is plain (curvePattern 0), and
		// the outline shows, that is either no fill or a fill with its outline on.
		if (this.curveColor1.equals(strokeColor)
				// 単色線以外の場合 false
				&& this.curvePattern == 0
				&& (this.fillingType == 0 || (this.fillingType > 0 && this.fillingOutline))) {
			return;
		}

		// Applying a stroke colour switches the outline back on for filled shapes and clears any
		// line pattern so the plain colour applies.
		if (this.fillingType > 0 && !fillingOutline) {
			this.fillingOutline = true;
		}
		// パターン線の設定は解除される
		if (this.curvePattern != 0)
			this.curvePattern = 0;
		// 直接値を設定
		this.curveColor1 = new String(strokeColor);
		// 変更フラグのセット
		bFormulaChanged = true;
		return;
	} // IMPLEMENTED

	public void _stroke_style(Object obj) {
		super._stroke_style_common(confirmRefProp(obj));
		return;
	}

	/**
	 * Reads the first sub-property vertex, so subProperties must hold at least one entry.
	 */
	public double _xval() {
		return ((BasicPropVectornodes) subProperties.get(0)).x;
	} // 最初の頂点のＸ

	public double _yval() {
		return ((BasicPropVectornodes) subProperties.get(0)).y;
	} // 最初の頂点のＹ

	/**
	 * obj must be a BasicPropPolygon; any other type raises FormulaException -728 naming its
	 * class.
	 */
	public double _xval(Object obj) {
		if (obj instanceof BasicPropPolygon)
			return ((BasicPropPolygon) obj)._xval();
		else
			throw new FormulaException(-728,
					"Illegal Polygon._xval object:" + obj.getClass().getName());
	} // 対象オブジェクトの最初の頂点のＸ

	public double _yval(Object obj) {
		if (obj instanceof BasicPropPolygon)
			return ((BasicPropPolygon) obj)._yval();
		else
			throw new FormulaException(-728,
					"Illegal Polygon._yval object:" + obj.getClass().getName());
	} // 対象オブジェクトの最初の頂点のＹ

	public void _page_visible(int page, int type) {
		super._page_visible_common(page, type);
	} // IMPLEMENTED

	public void _append_node(double x, double y) {
	} // NOT_IMPLEMENTED 点追加

	public void _del_node(int node) {
	} // NOT_IMPLEMENTED 点削除

	public void _insert_node(int node, double x, double y) {
	} // NOT_IMPLEMENTED 点挿入

	public void _move_node(int node, double xoffset, double yoffset) {
	} // NOT_IMPLEMENTED 点移動

	/**
	 * node is 1-based, valid from 1 to the vertex count; e.g. with 3 vertices node 3 reads index
	 * 2, while 0 or 4 throws FormulaException -728.
	 */
	public double _node_xval(int node) {
		XmlProperties subProp = this.subProperties;
		if (node <= 0 || node > subProp.size())
			throw new FormulaException(-728,
					"Illegal node id:" + String.valueOf(node) + " [max=" + subProp.size()
							+ "]");
		return ((BasicPropVectornodes) subProp.get(node - 1)).x;
	} // IMPLEMENTED 個別点Ｘ位置取得

	public double _node_yval(int node) {
		XmlProperties subProp = this.subProperties;
		if (node <= 0 || node > subProp.size())
			throw new FormulaException(-728,
					"Illegal node id:" + String.valueOf(node) + " [max=" + subProp.size()
							+ "]");

		return ((BasicPropVectornodes) subProp.get(node - 1)).y;
	} // IMPLEMENTED 個別点Ｙ位置取得

	/**
	 * Delegates to the target polygon's own one-argument lookup, so the same 1-based range check
	 * applies to that polygon's vertex count.
	 */
	public double _node_xval(int node, Object obj) {
		if (obj instanceof BasicPropPolygon)
			return ((BasicPropPolygon) obj)._node_xval(node);
		else
			throw new FormulaException(-728,
					"Illegal Polygon._node_xval object:" + obj.getClass().getName());
	} // 対象オブジェクトの個別点Ｘ取得

	public double _node_yval(int node, Object obj) {
		if (obj instanceof BasicPropPolygon)
			return ((BasicPropPolygon) obj)._node_yval(node);
		else
			throw new FormulaException(-728,
					"Illegal Polygon._node_yval object:" + obj.getClass().getName());
	} // 対象オブジェクトの個別点Ｙ取得

	public void _fill_bright(int lightness) {
		return;
	} // UNDEFINED

	public void _stroke_bright(int lightness) {
		return;
	} // UNDEFINED

	public void _justify(Object obj, int command) {
		// The two-argument form forwards with a cut margin of 0.
		_justify(obj, command, 0);
	}

	public void _justify(Object obj, int command, double cut_margin) {
		return;
	} // UNDEFINED

	public void _justify(Object obj, int command, double cut_margin, int fit) {
		return;
	} // UNDEFINED

	public void _move_node(int node, double xoffset, double yoffset, int comptype) {
		return;
	} // UNDEFINED

	public void _attr(String name, String value) {
		return;
	} // UNDEFINED

	public String _attrval(String name) {
		return null;
	} // UNDEFINED

	// =====================================================================
	//
	// 以下に、StyleSheetに関わる項目のやりとりに使う部分
	//
	// =====================================================================

	// 詳細属性の設定・取得
	protected StrokeStyle getStrokeStyle() {
		// Besides the line fields, the stroke style carries closed and the filling type and
		// outline flag, plus this class, so the receiver can judge compatibility.
		return new StrokeStyle(lineType, lineWidth, lineWidthDot, closed,
				fillingType, fillingOutline, curvePattern, curveTileType,
				curveTileLineWidth, curveTileLineDist, curveGradientI, curveColor1,
				curveColor2, this.getClass());
	}

	protected void setStrokeStyle(StrokeStyle target) {
		this.lineType = target.lineType;
		this.lineWidth = target.lineWidth;
		this.lineWidthDot = target.lineWidthDot;
		this.closed = target.closed;
		// fillingOutline is copied only when both this shape and the source are filled
		// (fillingType non-zero); otherwise the current value is kept.
		if (!(this.fillingType == 0) && !(target.fillingType == 0))
			this.fillingOutline = target.fillingOutline;
		this.curvePattern = target.curvePattern;
		this.curveTileType = target.curveTileType;
		this.curveTileLineWidth = target.curveTileLineWidth;
		this.curveTileLineDist = target.curveTileLineDist;
		this.curveGradientI = target.curveGradientI;
		this.curveColor1 = new String(target.curveColor1);
		this.curveColor2 = new String(target.curveColor2);
	}

	protected ArrowStyle getArrowStyle() {
		// Arrow styles can be read only from open shapes; a closed one throws FormulaException
		// -742.
		if (closed) {
			throw new FormulaException(-742,
					"Illegal status on execute: [arrow_style] under not open.");
		}
		return new ArrowStyle(arrowPos, arrowSide, arrowType, arrowAngle,
				arrowSize, this.getClass());
	}

	protected void setArrowStyle(ArrowStyle target) {
		// Copies all five arrow settings without checking closed, unlike getArrowStyle.
		this.arrowPos = target.arrowPos;
		this.arrowSide = target.arrowSide;
		this.arrowType = target.arrowType;
		this.arrowAngle = target.arrowAngle;
		this.arrowSize = target.arrowSize;
	}

	/**
	 * The FillStyle arguments are evaluated first, including toGeneralPath which rebuilds nodes;
	 * initializeOtherItems then recomputes the centre from those nodes, so cx, cy and the square
	 * below match the path.
	 */
	protected FillStyle getFillStyle() {
		FillStyle fs = new FillStyle(this.interiorBgColor, this.windingRule,
				this.fillingType, this.grayScaleType, this.lineTileType,
				this.tileLineWidth, this.tileLineDistance, this.tileImageFilePath,
				this.tileImageFitting, this.gradientCyclic, this.gradientI,
				this.gradientX, this.gradientColor1, this.gradientColor2,
				this.gradientX1, this.gradientY1, this.gradientX2, this.gradientY2,
				this.roundGradientX, this.roundGradientY, this.roundGradientRadius,
				this.toGeneralPath(), this.getClass());
		this.initializeOtherItems();
		fs.cx = this.cx;
		fs.cy = this.cy;
		// 外接矩形相当の正方形領域
		Rectangle2D.Double r = this.getBoundingRect();
		// The square's half-side is half the larger bounding dimension; e.g. a box x 0..40, y
		// 0..10 gives centre (20,5) and half-side 20, so x 0..40 and y -15..25.
		double len = (r.width >= r.height) ? (r.width / 2) : r.height / 2;
		fs.x1 = this.cx - len;
		fs.x2 = this.cx + len;
		fs.y1 = this.cy - len;
		fs.y2 = this.cy + len;

		// Start and end angles are measured from the centre to the first and last vertex and are
		// later used to rotate the squares in setFillStyle.
		fs.angle_start = this.getVirtualDirection1();
		fs.angle_end = this.getVirtualDirection2();

		return fs;
	}

	protected void setFillStyle(FillStyle target) {
		this.windingRule = target.windingRule;
		if (fillingType != target.fillingType) {
			// Called while this.fillingType still holds the old type, with the new type as
			// argument, so it sees both values.
			initializeGradientLocation(target.fillingType);
		}
		this.fillingType = target.fillingType;
		this.grayScaleType = target.grayScaleType;
		this.interiorBgColor = new String(target.interiorBgColor);
		this.lineTileType = target.lineTileType;
		this.tileLineWidth = target.tileLineWidth;
		this.tileLineDistance = target.tileLineDistance;
		this.tileImageFitting = target.tileImageFitting;
		this.tileImageFilePath = new String(target.tileImageFilePath);
		this.gradientColor1 = new String(target.gradientColor1);
		this.gradientColor2 = new String(target.gradientColor2);
		this.gradientCyclic = target.gradientCyclic;
		this.gradientI = target.gradientI;
		this.gradientX = target.gradientX;
		// The radius is copied directly and not rescaled by the pro rata step below.
		this.roundGradientRadius = target.roundGradientRadius;

		// Remapping runs only when isBitwiseON(32, ...) reports the mode set; otherwise the
		// gradient anchor positions keep this shape's own values.
		if (!AttrFormulaManager.isBitwiseON(32,
				execMgr.getProps().fillstyleProRataMode))
			return;

		// それぞれの変換元／変換先座標を生成する。
		double angle1 = this.getVirtualDirection4FillStyle(target);
		double angle2 = this.getVirtualDirection4FillStyle(null);
		double[] srcRect = this.getSubsidiaryRect(target);
		double[] tgtRect = this.getSubsidiaryRect(this);
		double[] tmpPoint = new double[2];

		// 座標調整する→adjust()の中身は変換後座標が返る。
		tmpPoint[0] = target.gradientX1;
		tmpPoint[1] = target.gradientY1;
		double[] adjust = ProRataAllocation.adjust(srcRect, angle1, tgtRect,
				angle2, tmpPoint);
		this.gradientX1 = adjust[0];
		this.gradientY1 = adjust[1];

		tmpPoint[0] = target.gradientX2;
		tmpPoint[1] = target.gradientY2;
		adjust = ProRataAllocation.adjust(srcRect, angle1, tgtRect, angle2,
				tmpPoint);
		this.gradientX2 = adjust[0];
		this.gradientY2 = adjust[1];

		tmpPoint[0] = target.roundGradientX;
		tmpPoint[1] = target.roundGradientY;
		adjust = ProRataAllocation.adjust(srcRect, angle1, tgtRect, angle2,
				tmpPoint);
		this.roundGradientX = adjust[0];
		this.roundGradientY = adjust[1];
		return;
	}

	/**
	 * Builds this shape's bounding square exactly as getFillStyle does, recomputing the centre
	 * first, then undoes this shape's virtual direction.
	 */
	private double[] getSubsidiaryRect(BasicPropPolygon props) {
		double minX = 0.0, maxX = 0.0;
		double minY = 0.0, maxY = 0.0;

		this.initializeOtherItems();
		// 外接矩形相当の正方形領域
		Rectangle2D.Double r = this.getBoundingRect();
		double len = (r.width >= r.height) ? (r.width / 2) : r.height / 2;
		minX = this.cx - len;
		maxX = this.cx + len;
		minY = this.cy - len;
		maxY = this.cy + len;

		// 仮想方向の分だけ逆回転した矩形を得る
		double deg_dest = this.getVirtualDirection4FillStyle(null);
		// deg_dest is in degrees and converted to radians; only the two stored corners are turned
		// about the centre by the negative angle, so after rotation the min values may exceed the
		// max ones.
		if (deg_dest != 0) {
			double answer = -Math.toRadians(deg_dest);
			Point2D.Double dumm;
			dumm = Geometry.rotate(this.cx, this.cy, answer, minX, minY);
			minX = dumm.x;
			minY = dumm.y;
			dumm = Geometry.rotate(this.cx, this.cy, answer, maxX, maxY);
			maxX = dumm.x;
			maxY = dumm.y;
		}
		return new double[]{minX, minY, maxX, maxY};
	}

	/**
	 * Starts from the square and centre stored in the FillStyle, so the source shape's geometry is
	 * not needed here.
	 */
	private double[] getSubsidiaryRect(FillStyle props) {
		double minX = props.x1;
		double maxX = props.x2;
		double minY = props.y1;
		double maxY = props.y2;

		// 仮想方向の分だけ逆回転した矩形を得る
		double deg_dest = getVirtualDirection4FillStyle(props);
		if (deg_dest != 0) {
			double answer = -Math.toRadians(deg_dest);
			Point2D.Double dumm;
			dumm = Geometry
					.rotate(props.cx, props.cy, answer, props.x1, props.y1);
			minX = dumm.x;
			minY = dumm.y;
			dumm = Geometry
					.rotate(props.cx, props.cy, answer, props.x2, props.y2);
			maxX = dumm.x;
			maxY = dumm.y;
		}
		// 最小・最大の2点で表した矩形を返す
		return new double[]{minX, minY, maxX, maxY};
	}

	// 面スタイル用の仮想方向を取得
	private double getVirtualDirection4FillStyle(FillStyle fs) {
		// Mode 2 picks the end-vertex angle and mode 1 or any other value the start-vertex angle;
		// a null fs measures this shape, otherwise the angles stored in fs are used.
		double degree = 0.0;
		int mode = execMgr.getProps().directionType4FillStyle;

		// fsがnullの場合はこのエレメントへの適用
		if (fs == null) {
			switch (mode) {
				case 1 :
					degree = this.getVirtualDirection1();
					break;
				case 2 :
					degree = this.getVirtualDirection2();
					break;
				default :
					degree = this.getVirtualDirection1();
					break;
			}
		}
		// fsがnull以外の場合は転送元情報の取り出し
		else {
			switch (mode) {
				case 1 :
					degree = fs.angle_start;
					break;
				case 2 :
					degree = fs.angle_end;
					break;
				default :
					degree = fs.angle_start;
					break;
			}
		}

		return degree;
	}

	// 終点側の仮想方向
	private double getVirtualDirection2() {
		// Angle from the centre to the last vertex; any exception, such as an empty list making
		// index -1, is logged and 0.0 is returned instead of propagating.
		if (this.nodes == null) {
			this.initializeOtherItems();
		}
		try {
			return this.getVirtualDirection((PolygonNode) this.nodes.get(nodes
					.size() - 1));
		} catch (Exception itei) {
			execMgr.outLog("***** Exception occured. reason=[{0}], describe=[{1}]", 1,
					new Object[]{"getVirtualDirection2(PolygonNode)",
							AttrFormulaManager.outException(itei)});

			// The stack trace is logged in addition to the summary line only when traceException
			// is enabled.
			if (execMgr.getProps().traceException) {
				execMgr.outLog(itei, 1);
			}
			return 0.0;
		}
	}

	// 始点側の仮想方向
	private double getVirtualDirection1() {
		// Angle from the centre to the first vertex, with the same logging and 0.0 fallback as the
		// end-side version.
		if (this.nodes == null) {
			this.initializeOtherItems();
		}
		try {
			return this.getVirtualDirection((PolygonNode) this.nodes.get(0));
		} catch (Exception itei) {
			execMgr.outLog("***** Exception occured. reason=[{0}], describe=[{1}]", 1,
					new Object[]{"getVirtualDirection1(PolygonNode)",
							AttrFormulaManager.outException(itei)});

			if (execMgr.getProps().traceException) {
				execMgr.outLog(itei, 1);
			}
			return 0.0;
		}
	}

	// 中心座標から指定頂点への仮想角度を算出する
	private double getVirtualDirection(PolygonNode node) {
		// A vertex exactly at the centre gives 0.0, since no direction can be taken from a
		// zero-length vector.
		if (cx == node.x && cy == node.y)
			return 0.0;
		return ProRataAllocation.getDirectionAngle4Node(cx, cy, node.x, node.y);
	}

}
