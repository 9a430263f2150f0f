/*
 * Holds the editable properties of a U-shaped block arrow and turns them into a closed outline for
 * drawing. The two points (x1,y1) and (x2,y2), together with startDirection, arrowPos and
 * arrowSide, decide which way the two parallel legs run and which end carries the head.
 * toGeneralPath draws the shape in a local frame, and setTransform then rotates or mirrors it onto
 * the page. The formula methods that move points check the bounds of the resulting outline with
 * checker before they change any field. Most formula setters leave bFormulaChanged untouched when
 * the new value equals the current one.
 */
package jp.co.cybelio.component;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.vfreport.FormInfo;

/**
 * <p>タイトル: U-Turn Arrow</p>
 *
 * <p>説明: Uターンブロック矢印コンポーネントを表すクラス</p>
 */
public class BasicPropBAU extends AbstractBasicProperties
	implements Serializable{

	private static final long serialVersionUID = -6464399818421924439L;
	public static final String cvsid = "$Revision: 8.1 $";


	/**
	 * Shape名
	 */
	public String name;

	/**
	 * 開始点のX座標
	 */
	public double x1;

	/**
	 * 開始点のY座標
	 */
	public double y1;

	/**
	 * 終了点のX座標
	 */
	public double x2;

	/**
	 * 終了点のY座標
	 */
	public double y2;

	/**
	 * 矢印の幅（細さ。矢印自体の幅とは異なる）
	 */
	public double width;

	/**
	 * 矢じりの幅（全体の幅）
	 */
	public double arrowWidth;

	/**
	 * 矢印の長さ
	 */
	public double arrowLength;

	/**
	 * 先端の角丸部分の幅
	 */
	public double arrowHead;

	/**
	 * 起点側のUターン部分の長さ
	 */
	public double uTurnSize;

	/**
	 * 矢じりの位置（始点か終点か）
	 */
	public int arrowPos;

	/**
	 * 矢じりの方向（<, >）
	 */
	public int arrowSide;

	/**
	 * Uターンの方向を決める際に矢印の始点が開始点の
	 * 上下左右どこにあるかを表す変数
	 */
	public int startDirection;

	/**
	 * ハッチング
	 */
	public boolean stripe;

	/**
	 * 線幅（０．２５ポイント単位）
	 */
	public int lineWidth;

	/**
	 * 線幅のドットに当たる部分
	 */
	public int lineWidthDot;

	/**
	 * 透明
	 */
	public boolean transparency;

	/**
	 * グラデーション
	 */
	public boolean gradientFilling;

	/**
	 * RGB形式の線の色
	 */
	public String curveColor;

	/**
	 * RGB形式の塗りつぶしの色
	 */
	public String interiorColor;

	/**
	 * RGB形式のグラデーション開始の色
	 */
	public String gradientColor1;

	/**
	 * RGB形式のグラデーション終了の色
	 */
	public String gradientColor2;


	/**
	 * Both points start at the origin, so toGeneralPath returns an empty path until the points
	 * differ across the leg direction. The defaults are a 64-unit shaft, a 200-unit head width,
	 * 100-unit head, tip and U-turn lengths, black stroke and white fill. transparency is not
	 * assigned here, so it keeps Java's default of false.
	 */
	public BasicPropBAU() {
		enableAttrFormula = true;
		name	= "";
		x1 = 0.0;
		y1 = 0.0;
		x2 = 0.0;
		y2 = 0.0;

		width = 64.0;
		arrowWidth = 200.0;
		arrowLength = 100.0;
		arrowHead = 100.0;
		uTurnSize = 100.0;

		arrowPos = 0;
		arrowSide = 0;
		startDirection = 0;

		stripe = false;

		lineWidth	= 0;
		lineWidthDot = 1;

		curveColor	= "0,0,0";
		interiorColor = "255,255,255";
		gradientFilling = false;
		gradientColor1	= "255,255,192";
		gradientColor2	= "192,192,255";
		
	}

	/**
	 * クローン生成時にプロパティの内容をコピーする。
	 * @param prop コピー元のプロパティ入れ物
	 */
	public void copyProperties(AbstractBasicProperties prop) {
		// The cast throws ClassCastException for any other property type, so callers must pass a
		// BasicPropBAU. name is copied into a new String, while the colour fields take the same
		// String references as the source.
		BasicPropBAU b = (BasicPropBAU)prop;
		name = new String(b.name);

		x1 = b.x1;
		y1 = b.y1;
		x2 = b.x2;
		y2 = b.y2;

		width = b.width;
		arrowWidth = b.arrowWidth;
		arrowLength = b.arrowLength;
		arrowHead = b.arrowHead;
		uTurnSize = b.uTurnSize;

		arrowPos = b.arrowPos;
		arrowSide = b.arrowSide;
		startDirection = b.startDirection;

		stripe = b.stripe;

		lineWidth	= b.lineWidth;
		lineWidthDot = b.lineWidthDot;
		curveColor	= b.curveColor;
		interiorColor = b.interiorColor;
		gradientFilling = b.gradientFilling;
		gradientColor1	= b.gradientColor1;
		gradientColor2	= b.gradientColor2;
		transparency = b.transparency;

	}

	/**
	 * 作図後その他の項目を初期化する。BAUの場合特に何もなし。
	 */
	public void initializeOtherItems() {
	}

	/**
	 * Diagramを指定量並行移動する。
	 * @param dx X方向の移動量
	 * @param dy Y方向の移動量
	 */
	public void translate(double dx, double dy) {
		// Only the two anchor points move. Every size field is measured relative to them, so the
		// whole outline shifts with them.
		x1 += dx;
		y1 += dy;
		x2 += dx;
		y2 += dy;
	}

	/**
	 * Diagramを第一矩形から第二矩形の位置に拡大する。
	 * @param originX 拡大縮小の原点
	 * @param originY 拡大縮小の原点
	 * @param sx 横方向の拡大率
	 * @param sy 縦方向の拡大率
	 */
	public void magnify(double originX, double originY, double sx, double sy) {
		// かなり手抜き(32bit精度に拘るとすると手抜き出来ない)
		if (sx == 0 || sy == 0)
			return;

		// Each point is scaled about the origin. For example, x1=30, originX=10 and sx=2 give
		// (30-10)*2+10 = 50.
		x1 = (x1 - originX) * sx + originX;
		y1 = (y1 - originY) * sy + originY;
		x2 = (x2 - originX) * sx + originX;
		y2 = (y2 - originY) * sy + originY;
		// The shaft thickness follows the smaller factor, so stretching one axis never thickens
		// it. For example, sx=2 and sy=0.5 turn width 64 into 32.
		double bs = Math.min(sx, sy);
		width *= bs;

		// For startDirection 0 or 1 the legs run along x (see setTransform), so lengths along the
		// legs follow sx and the head width across them follows sy. Directions 2 and 3 run the
		// legs along y, so the two factors swap.
		if (startDirection==0
			|| startDirection==1) {
			arrowWidth *= sy;
			arrowLength *= sx;
			arrowHead *= sx;
			uTurnSize *= sx;
		} else {
			arrowWidth *= sx;
			arrowLength *= sy;
			arrowHead *= sy;
			uTurnSize *= sy;
		}
	}

	/**
	 * @return コンポーネント名（BAU）を返す
	 */
	public String getName() {
		return "BAU";
	}


	/**
	 * 塗り潰しの種別を返す。
	 */
	public int getFillingType() {
		// Transparency takes priority: a transparent shape reports 0 even when gradientFilling is
		// set. Otherwise the result is 6 for a gradient fill and 2 for a plain fill.
		if (transparency == false) {
			if (gradientFilling == true) {
				return 6;
			} else {
				return 2;
			}
		} else {
			return 0;
		}
	}

	/**
	 * @return toString
	 */
	public String toString() {
		return "U-Turn Block Arrow";
	}

	/**
	 * このComponentが文字を持つならtrue、持たないならfalse
	 */
	public boolean isTextComponent() {
		return false;
	}

	/**
	 * このComponentが画像を持つならtrue、持たないならfalse
	 */
	public boolean isImageComponent() {
		return false;
	}

	/**
	 * このComponentが図形ならtrue、そうでないならfalse
	 */
	public boolean isGraphicComponent() {
		return true;
	}

	/**
	 * 回転するならtrue、しないならfalse
	 */
	public boolean isRotated() {
		return false;
	}


	/**
	 * GeneralPathに変換する。
	 */
	public GeneralPath toGeneralPath() {
		// The path is built in a local frame. Its origin is the tail point p, its x axis runs
		// along the legs, and its y axis crosses from the tail leg (y=0) to the head leg (y=l).
		// setTransform maps this frame to page coordinates at the end.
		GeneralPath p = new GeneralPath();
		double l;
		// l is the gap between the two legs. It is the y distance for startDirection 0 and 1,
		// whose legs run along x, and the x distance otherwise.
		if (startDirection <= 1) {
			l = Math.abs(y1 - y2);
		} else {
			l = Math.abs(x1 - x2);
		}
		// With both points on one leg line there is no room for a U, so an empty path is returned.
		// _start_pos and _end_pos refuse a new point that shares an x or y value with the other
		// point.
		if (l == 0) return p;

		double px,py,qx,qy;
		// p is where the tail sits and q is where the tip lands. arrowPos 0 puts the head at
		// (x2,y2); any other value puts it at (x1,y1).
		if (arrowPos == 0) {
			px = x1; py = y1; qx = x2; qy = y2;
		} else {
			px = x2; py = y2; qx = x1; qy = y1;
		}

		double sizeUp, sizeDown;

		// sizeDown is the length of the tail leg and sizeUp the length of the head leg. They are
		// chosen so the head leg ends exactly at q and the bend sits uTurnSize beyond the farther
		// point. Example with startDirection 0, uTurnSize 100, px 50 and qx 20: sizeDown is 100
		// and sizeUp is 130. The tip's local x is then 100-130 = -30, which is page x 50-30 = 20 =
		// qx.
		if (startDirection <= 1) {
			if (startDirection==0 && qx <= px
				|| startDirection==1 && qx >= px) {
				sizeDown = uTurnSize;
				sizeUp = sizeDown + Math.abs(px - qx);
			} else {
				sizeUp = uTurnSize;
				sizeDown = sizeUp + Math.abs(px - qx);
			}
		} else {
			if (startDirection==2 && qy >= py
				|| startDirection==3 && qy <= py) {
				sizeDown = uTurnSize;
				sizeUp = sizeDown + Math.abs(py - qy);
			} else {
				sizeUp = uTurnSize;
				sizeDown = sizeUp + Math.abs(py - qy);
			}
		}

		// アルファバーの幅を決める
		float b = (float)(width * 0.25); // デフォルト幅。これ以上の幅は無い

		// For arrowSide 1 and 2 each leg band is only half as thick, so the cap on the stripe bar
		// width halves too.
		if (arrowSide > 0) {
			b *= 0.5; // 縦横の比率も必要。これ以上の幅は無い
		}

		// ハッチング用。ハッチングは黒1ポイントの線が6ポイント単位で並んだ長方形
		float stripeWidth = Math.max(Math.min(b, (float)sizeDown/6),
													(float)getMinStripe()/6);
		// When stripe is on, stripeWidth = max(min(b, sizeDown/6), lineWidth+5). With default
		// width 64 and sizeDown 100 this is min(16, 16.67) = 16, above the floor of 5. Three
		// 16-wide bars with 16-wide gaps then fill x 0..96, and the body starts at stripeStart 96.
		// Without stripe, stripeStart stays 0 and the bars are not drawn.
		float stripeStart = 0, stripeDisp = 0;

		// アルファバーの上下辺を決める
		double lowerPoint = (l - width) / 2;
		// lowerPoint is the inner bend radius, (l-width)/2. upper and upperArrow are half the
		// shaft width and half the head width. For arrowSide 0 the tail leg spans y -upper..upper
		// and the head leg spans l-upper..l+upper.
		float upper = (float)width / 2;
		float upperArrow = (float)arrowWidth / 2;

		// N3 holds √2. Each quarter of a bend is drawn as two quadratic segments of 45°. The 45°
		// point lies at radius·√2/2, and the control point lies at radius·(√2−1) along the
		// tangent, which equals radius·tan(22.5°).
		final float N3 = (float)Math.sqrt(2);

		// まずはシンプルな向きから。下向きだけ回転後、残りを鏡象反転すればよい
		switch (arrowSide) {
		// Both legs here have full thickness, and the barbs stick out on both sides of the head
		// leg's centre line y=l.
		case 0: // ＞
			// まずはハッチングを置く
			if (stripe) {
				// Each bar is its own closed subpath from -upper to upper. After the three bars,
				// stripeStart has advanced by six stripe widths.
				for (int i = 0; i < 3; i++) {
					p.moveTo(stripeStart, - upper);
					p.lineTo(stripeStart, upper);
					stripeDisp = stripeStart + stripeWidth;
					p.lineTo(stripeDisp, upper);
					p.lineTo(stripeDisp, - upper);
					p.closePath();
					stripeStart = stripeDisp + stripeWidth;
				}
			}
			// ここからが本番
			p.moveTo(stripeStart, -upper);
			p.lineTo(stripeStart, upper);
			p.lineTo((float)sizeDown, upper); // Uターン部
			// sizeDownとthicknessから半円の位置を引き出す
			float head = (float)lowerPoint; // 角丸部の厚み。実は幅
			// The inner bend has centre (sizeDown, upper+head) and radius head. It runs from the
			// tail leg's top edge to (sizeDown, upper+2·head), which equals l−upper, the head
			// leg's inner edge.
			p.quadTo((float)sizeDown + head * (N3 - 1), upper, 
								(float)sizeDown + head * N3 / 2, upper + head * (1 - N3 / 2));
			p.quadTo((float)sizeDown + head, upper + head * (2 - N3), 
									(float)sizeDown + head, upper + head);
			p.quadTo((float)sizeDown + head, upper + head * N3, 
									(float)sizeDown + head * N3 / 2, upper + head * (1 + N3 / 2));
			p.quadTo((float)sizeDown + head * (N3 - 1), upper + head * 2, 
									(float)sizeDown, upper + head * 2);
			// The shaft meets the barb at x offset arrowHead, and the barb corner sits at offset
			// arrowLength with half-width upperArrow. The tip is at local x sizeDown−sizeUp on the
			// line y=l, which setTransform places on q.
			p.lineTo((float)(sizeDown - sizeUp + arrowHead), (float)l - upper); // ここから矢じり
			p.lineTo((float)(sizeDown - sizeUp + arrowLength), (float)l - upperArrow);
				// 本番の矢先
			p.lineTo((float)(sizeDown - sizeUp), (float)l);
				// ここまでが下辺
			p.lineTo((float)(sizeDown - sizeUp + arrowLength), (float)l + upperArrow);
			p.lineTo((float)(sizeDown - sizeUp + arrowHead), (float)l + upper);
			p.lineTo((float)sizeDown, (float)l + upper);
			// 次は下辺半円
			head += (float)width;
			// The outer bend radius is the inner radius plus width, that is (l+width)/2. It runs
			// from (sizeDown, l+upper) back to the start corner (sizeDown, -upper). With l=300 and
			// width 64 the radius is 182, and -32+364 = 332 = l+upper.
			p.quadTo((float)sizeDown + head * (N3 - 1), - upper + head  * 2, 
								(float)sizeDown + head * N3 / 2, - upper + head * (1 + N3 / 2));
			p.quadTo((float)sizeDown + head, - upper + head * N3, (float)sizeDown + head, - upper + head);
			p.quadTo((float)sizeDown + head, - upper + head * (2 - N3), 
								(float)sizeDown + head * N3 / 2, - upper + head * (1 - N3 / 2));
			p.quadTo((float)sizeDown + head * (N3 - 1), -upper, (float)sizeDown, -upper);
			p.closePath();
			break;
		// Both legs here are half thickness: the tail leg spans y 0..upper and the head leg spans
		// l−upper..l. The barb points only inward, and the lines y=0 and y=l form the outer edges.
		case 1: // ＜
			// まずはハッチング置く
			if (stripe) {
				for (int i = 0; i < 3; i++) {
					p.moveTo(stripeStart, 0);
					p.lineTo(stripeStart, upper);
					stripeDisp = stripeStart + stripeWidth;
					p.lineTo(stripeDisp, upper);
					p.lineTo(stripeDisp, 0);
					p.closePath();
					stripeStart = stripeDisp + stripeWidth;
				}
			}
			// ここからが本番
			p.moveTo(stripeStart, 0);
			p.lineTo(stripeStart, upper);
			p.lineTo((float)sizeDown, upper); // Uターン部
			// sizeDownとthicknessから半円の位置を引き出す
			head = (float)lowerPoint; // あたま。実は幅
			p.quadTo((float)sizeDown + head * (N3 - 1), upper, 
								(float)sizeDown + head * N3 / 2, upper + head * (1 - N3 / 2));
			p.quadTo((float)sizeDown + head, upper + head * (2 - N3), 
									(float)sizeDown + head, upper + head);
			p.quadTo((float)sizeDown + head, upper + head * N3, 
									(float)sizeDown + head * N3 / 2, upper + head * (1 + N3 / 2));
			p.quadTo((float)sizeDown + head * (N3 - 1), upper + head * 2, 
									(float)sizeDown, upper + head * 2);
			p.lineTo((float)(sizeDown - sizeUp + arrowHead), (float)l - upper); // ここから矢じり
			p.lineTo((float)(sizeDown - sizeUp + arrowLength), (float)l - upperArrow);
				// 本番の矢先
			p.lineTo((float)(sizeDown - sizeUp), (float)l);
				// ここまで下辺
			p.lineTo((float)sizeDown, (float)l);
			// 次は下辺半円
			head += upper;
			// The outer bend radius is lowerPoint+upper = l/2, so the bend runs from (sizeDown, l)
			// to (sizeDown, 0).
			p.quadTo((float)sizeDown + head * (N3 - 1), head * 2, 
								(float)sizeDown + head * N3 / 2, head * (1 + N3 / 2));
			p.quadTo((float)sizeDown + head, head * N3, (float)sizeDown + head, head);
			p.quadTo((float)sizeDown + head, head * (2 - N3), 
								(float)sizeDown + head * N3 / 2, head * (1 - N3 / 2));
			p.quadTo((float)sizeDown + head * (N3 - 1), 0, (float)sizeDown, 0);
			p.closePath();
			break;
		// The tail leg spans y −upper..0 and the inner bend has radius l/2, running from y 0 to y
		// l. The head leg spans l..l+upper, with its barb pointing outward.
		case 2: // ∨
			// ハッチングから
			if (stripe) {
				for (int i = 0; i < 3; i++) {
					p.moveTo(stripeStart, - upper);
					p.lineTo(stripeStart, 0);
					stripeDisp = stripeStart + stripeWidth;
					p.lineTo(stripeDisp, 0);
					p.lineTo(stripeDisp, - upper);
					p.closePath();
					stripeStart = stripeDisp + stripeWidth;
				}
			}
			// ここから本番
			p.moveTo(stripeStart, - upper);
			p.lineTo(stripeStart, 0);
			p.lineTo((float)sizeDown, 0); // Uターン部
			// sizeDownとthicknessから半円の中心を引き出す
			head = upper + (float)lowerPoint; // 角丸部の幅
			p.quadTo((float)sizeDown + head * (N3 - 1), 0, (float)sizeDown + head * N3 / 2,
								 head * (1 - N3 / 2));
			p.quadTo((float)sizeDown + head, head * (2 - N3), (float)sizeDown + head, head);
			p.quadTo((float)sizeDown + head, head * N3, (float)sizeDown + head * N3 / 2,
								 head * (1 + N3 / 2));
			p.quadTo((float)sizeDown + head * (N3 - 1), head * 2, (float)sizeDown, head * 2);
			// The inner edge of the head leg runs straight to the tip, so only the outer side has
			// the arrowHead shoulder.
			p.lineTo((float)(sizeDown - sizeUp), (float)l);
			p.lineTo((float)(sizeDown - sizeUp + arrowLength), (float)l + upperArrow);
				// 本番の矢先
			p.lineTo((float)(sizeDown - sizeUp + arrowHead), (float)l + upper);
			p.lineTo((float)sizeDown, (float)l + upper);
			// 次は下辺半円
			head += upper;
			p.quadTo((float)sizeDown + head * (N3 - 1), - upper + head * 2,
								(float)sizeDown + head * N3 / 2, - upper + head * (1 + N3 / 2));
			p.quadTo((float)sizeDown + head, - upper + head * N3, (float)sizeDown + head,
								- upper + head);
			p.quadTo((float)sizeDown + head, - upper + head * (2 - N3), 
								(float)sizeDown + head * N3 / 2, - upper + head * (1 - N3 / 2));
			p.quadTo((float)sizeDown + head * (N3 - 1), - upper, (float)sizeDown, - upper);
			p.closePath();
			break;
		// Any other arrowSide draws nothing, so the method returns an empty path.
		default:
			break;
		}

		// 最後にすべてを回転する
		p.transform(setTransform(sizeDown, sizeUp));

		return p;
	}

	/**
	 * This is the floor for the stripe pitch, (lineWidth+5)·6. toGeneralPath divides it by 6, so
	 * each bar is at least lineWidth+5 wide. Returning 0 without stripes keeps the floor out of
	 * the max.
	 */
	private double getMinStripe() {
		if (stripe) {
			return (lineWidth + 5) * 6;
		}
		return 0;
	}

	/**
	 * Builds the map from toGeneralPath's local frame to the page. The translation is p, so the
	 * local origin lands on the tail point.
	 */
	private AffineTransform setTransform(double sizeDown, double sizeUp) {
		AffineTransform at = new AffineTransform();
		double px,py,qx,qy;
		if (arrowPos == 0) {
			px = x1; py = y1; qx = x2; qy = y2;
		} else {
			px = x2; py = y2; qx = x1; qy = y1;
		}
		// AffineTransform.setTransform takes its arguments in the order (m00, m10, m01, m11, m02,
		// m12). Direction 0 keeps the legs along +x and direction 1 sends them along −x; direction
		// 2 sends local x to −y and direction 3 sends it to +y. In each case the sign of the other
		// column makes local y=l land on q's coordinate. For example, direction 0 with qy < py
		// flips y, so py − l = qy.
		switch (startDirection) {
		case 0: // ∨
			if (qy > py) {
				at.setTransform(1,0,0,1, px,py);
			} else {
				at.setTransform(1,0,0,-1, px,py);
			}
			break;
		case 1: // ∧
			if (qy > py) {
				at.setTransform(-1,0,0,1, px,py);
			} else {
				at.setTransform(-1,0,0,-1, px,py);
			}
			break;
		case 2: // ＜
			if (qx > px) {
				at.setTransform(0,-1,1,0, px,py);
			} else {
				at.setTransform(0,-1,-1,0, px,py);
			}
			break;
		case 3: // ＞
			if (qx > px) {
				at.setTransform(0,1,1,0, px,py);
			} else {
				at.setTransform(0,1,-1,0, px,py);
			}
			break;
		default:
			break;
		}
		return at;
	}

	/**
	 * 属性のうち、このクラス固有のものを設定する。
	 * @param attr 属性IDに対応した文字列
	 * @param val 値
	 * @return 属性を設定できた場合はtrue、該当する属性が無い場合はfalse
	 */
	protected boolean setSpecificItem(String attr, String val)
		throws IllegalAccessException {
		// The superclass handles shared attributes first, and only names it does not accept fall
		// through to the four colour names here. Despite its name, bError is true when the
		// attribute was applied.
		boolean bError = super.setSpecificItem(attr, val);
		if (bError == false) {
			if ("interiorColor".equals(attr)) {
				interiorColor = val;
				// 32770 equals 32768 + 2. checkAttrConsistent later treats isSet(32768L) together
				// with transparency as a conflict.
				setFlag(32770L);
				bError = true;
			} else if ("gradientColor1".equals(attr)) {
				gradientColor1 = val;
				// 10 equals 8 + 2. checkAttrConsistent returns -22 when isSet(8L) holds but
				// gradientFilling is off.
				setFlag(10L);
				bError = true;
			} else if ("gradientColor2".equals(attr)) {
				gradientColor2 = val;
				setFlag(10L);
				bError = true;
			} else if ("curveColor".equals(attr)) {
				curveColor = val;
				setFlag(2L);
				bError = true;
			}
		}
		return bError;
	}

	/**
	 * 設定された属性の組み合わせが矛盾しないか検査する。
	 */
	public int checkAttrConsistent() {
		// The checks run in order, and any non-zero result from the superclass or from
		// checkLineConsistent is returned as is. Only after both pass do the two -22 cases apply.
		int ret = super.checkAttrConsistent();
		if (ret == 0) {
			ret = checkLineConsistent(true, 0, lineWidth);
			if (ret == 0) {
				if (isSet(32768L) && transparency == true) {
					ret = -22;
				}
				if (isSet(8L) && gradientFilling == false) {
					ret = -22;
				}
			}
		}
		return ret;
	}

	/**
	 * Shape名を返す。
	 */
	public String getXmlName() {
		return name;
	}

	/**
	 * Shape名を設定する。
	 */
	public void setXmlName(String name) {
		this.name = name;
	}

	//////////////////////////////////////////////////////////////////////
	//	以下FormulaClassから呼ばれるメソッド群
	//////////////////////////////////////////////////////////////////////

	/**
	 * 表示・非表示を設定する
	 * @param flag 表示フラグ
	 */
	public void _visible(int flag) {
		_visible_common(flag);
	}

	/**
	 * 矢印の形式を設定する
	 * @param stringObj 書式文字列
	 */
	public void _arrow_style(Object stringObj) {
		_arrow_style_common(confirmRefProp(stringObj));
	}

	/**
	 * 終了点（Ｘ２，Ｙ２）を指定座標に移動する
	 * @param x 移動先Ｘ座標
	 * @param y 移動先Ｙ座標
	 */
	public void _end_pos(double x, double y) {
		// すでにその座標にあるなら何もしない
		if (x == x2 && y == y2) {
			return;
		}
		// 直線になるならエラー
		if (x1 == x || y1 == y) {
			//// ベースと対象で同一直線にはできません
			throw new FormulaException(-742,
						                   "Illegal change Shape: [end_pos] to Invalid data.");
		}
		// まずクローンを作って
		BasicPropBAU pt = (BasicPropBAU)this.getClone(false);
		// それを動かす
		pt.x2 = x;
		pt.y2 = y;
		// パスの外接矩形を取得
		Rectangle2D rect = pt.toGeneralPath().getBounds2D();
		// The bounds come from a clone, so a rejected point leaves this shape untouched. The
		// earlier equality test ensures l is non-zero, and every edge of the new outline must pass
		// checker.isValidCoord.
		if (checker.isValidCoord(rect.getMinX()) == false) {
			throw new FormulaException(-728,
					"Illegal end_pos x:" + Double.toString(x)
					 + " for left:" + Double.toString(rect.getMinX()));
		}
		if (checker.isValidCoord(rect.getMinY()) == false) {
			throw new FormulaException(-728,
					"Illegal end_pos y:" + Double.toString(y)
					 + " for top:" + Double.toString(rect.getMinY()));
		}
		if (checker.isValidCoord(rect.getMaxX()) == false) {
			throw new FormulaException(-728,
					"Illegal end_pos x:" + Double.toString(x)
					 + " for right:" + Double.toString(rect.getMaxX()));
		}
		if (checker.isValidCoord(rect.getMaxY()) == false) {
			throw new FormulaException(-728,
					"Illegal end_pos y:" + Double.toString(y)
					 + " for bottom:" + Double.toString(rect.getMaxY()));
		}
		// 移動先が妥当ならば移動する
		x2 = x;
		y2 = y;
		bFormulaChanged = true;
	}

	public double _end_xval() {
		return x2;
	}

	/**
	 * This overload reads the point of another BAU; anything else throws FormulaException -728. A
	 * null argument fails the instanceof test and then throws NullPointerException at
	 * obj.getClass().
	 */
	public double _end_xval(Object obj) {
		if (obj instanceof BasicPropBAU)
			return ((BasicPropBAU)obj)._end_xval();
		throw new FormulaException(-728,
					"Illegal BAU._end_xval object:" + obj.getClass().getName());
	}

	public double _end_yval() {
		return y2;
	}

	public double _end_yval(Object obj) {
		if (obj instanceof BasicPropBAU)
			return ((BasicPropBAU)obj)._end_yval();
		throw new FormulaException(-728,
					"Illegal BAU._end_yval object:" + obj.getClass().getName());
	}

	/**
	 * 中の色をColorパレットのインデックスで設定する。
	 * @param idx 設定するパレットのインデックス
	 */
	public void _fill_color(int idx) {
		if (checker.isValidColorIndex(idx, !frmCompatible, true) == false) {
			// 不正な色のインデックス値です
			throw new FormulaException(-728,
						"Illegal fill_color index:" + Integer.toString(idx));
		}
		FormInfo form = (FormInfo)execMgr.getCurForm();
		// Palette indices are 1-based: idx 1 reads colorPalette[0].
		String pal = form.colorPalette[idx-1];
		// A matching colour on an opaque shape changes nothing. A matching colour on a transparent
		// shape still clears transparency and records a change.
		if (interiorColor.equals(pal) && transparency == false) {
			return;
		}
		if (transparency == true) {
			transparency = false;
		}
		interiorColor = new String(pal);
		bFormulaChanged = true;
	}

	/**
	 * fill_style(xxx) を設定する。
	 * @param stringObj 書式文字列
	 */
	public void _fill_style(Object stringObj) {
		_fill_style_common(confirmRefProp(stringObj));
	}

	/**
	 * Shapeを移動させる。Xは左右、Yは上下
	 * @param x X方向の移動量
	 * @param y Y方向の移動量
	 */
	public void _move(double x, double y) {
		// 右端、左端の検査は必須
		Rectangle2D rect = toGeneralPath().getBounds2D();
		// The shifted bounds are checked before the zero-move shortcut. So even _move(0,0) throws
		// if the current outline already lies outside the valid range.
		if (checker.isValidCoord(x + rect.getMinX()) == false) {
			throw new FormulaException(-728,
					"Illegal move x:" + Double.toString(x)
					 + " for left:" + Double.toString(x + rect.getMinX()));
		}
		if (checker.isValidCoord(x + rect.getMaxX()) == false) {
			throw new FormulaException(-728,
					"Illegal move x:" + Double.toString(x)
					 + " for right:" + Double.toString(x + rect.getMaxX()));
		}
		// 上端、下端の検査は必須
		if (checker.isValidCoord(y + rect.getMinY()) == false) {
			throw new FormulaException(-728,
					"Illegal move y:" + Double.toString(y)
					 + " for top:" + Double.toString(y + rect.getMinY()));
		}
		if (checker.isValidCoord(y + rect.getMaxY()) == false) {
			throw new FormulaException(-728,
					"Illegal move y:" + Double.toString(y)
					 + " for bottom:" + Double.toString(y + rect.getMaxY()));
		}

		if (x == 0 && y == 0)
			return;

		translate(x, y);
		bFormulaChanged = true;
	}

	/**
	 * Shapeを移動させる。
	 * @param x X座標
	 * @param y Y座標
	 */
	public void _pos(double x, double y) {
		if (x == x1 && y == y1) {
			return;
		}
		// The shape moves rigidly so that the start point lands on (x,y). The check offsets the
		// current bounds by dx and dy instead of building a clone. For example, x1=100 and x=150
		// give dx=50, and each bound is tested 50 units further right.
		double dx = x - x1;
		double dy = y - y1;

		// 右端、左端の検査は必須
		Rectangle2D rect = toGeneralPath().getBounds2D();

		if (checker.isValidCoord(dx + rect.getMinX()) == false) {
			throw new FormulaException(-728,
					"Illegal pos x:" + Double.toString(x)
					 + " for left:" + Double.toString(dx + rect.getMinX()));
		}
		if (checker.isValidCoord(dy + rect.getMinY()) == false) {
			throw new FormulaException(-728,
					"Illegal pos y:" + Double.toString(y)
					 + " for top:" + Double.toString(dy + rect.getMinY()));
		}

		if (checker.isValidCoord(dx + rect.getMaxX()) == false) {
			throw new FormulaException(-728,
					"Illegal pos x:" + Double.toString(x)
					 + " for right:" + Double.toString(dx + rect.getMaxX()));
		}
		// 上端、下端の検査は必須
		if (checker.isValidCoord(dy + rect.getMaxY()) == false) {
			throw new FormulaException(-728,
					"Illegal pos y:" + Double.toString(y)
					 + " for bottom:" + Double.toString(dy + rect.getMaxY()));
		}
		// 移動先が妥当ならば移動する
		translate(dx, dy);
		bFormulaChanged = true;
	}

	/**
	 * 開始点（Ｘ１，Ｙ１）を指定座標に移動する
	 * @param x 移動先Ｘ座標
	 * @param y 移動先Ｙ座標
	 */
	public void _start_pos(double x, double y) {
		// すでにその座標にあるなら何もしない
		if (x == x1 && y == y1) {
			return;
		}
		// 直線になるならエラー
		if (x == x2 || y == y2) {
			//// ベースと対象で同一直線にはできません
			throw new FormulaException(-742,
						                   "Illegal change Shape: [start_pos] to Invalid data.");
		}
		// まずクローンを作って
		BasicPropBAU pt = (BasicPropBAU)this.getClone(false);
		// それを動かす
		pt.x1 = x;
		pt.y1 = y;
		// パスの外接矩形を取得
		Rectangle2D rect = pt.toGeneralPath().getBounds2D();
		// This follows the same clone-then-commit order as _end_pos, validating the outline with
		// the new start point before x1 and y1 change.
		if (checker.isValidCoord(rect.getMinX()) == false) {
			throw new FormulaException(-728,
					"Illegal start_pos x:" + Double.toString(x)
					 + " for left:" + Double.toString(rect.getMinX()));
		}
		if (checker.isValidCoord(rect.getMinY()) == false) {
			throw new FormulaException(-728,
					"Illegal start_pos y:" + Double.toString(y)
					 + " for top:" + Double.toString(rect.getMinY()));
		}
		if (checker.isValidCoord(rect.getMaxX()) == false) {
			throw new FormulaException(-728,
					"Illegal start_pos x:" + Double.toString(x)
					 + " for right:" + Double.toString(rect.getMaxX()));
		}
		if (checker.isValidCoord(rect.getMaxY()) == false) {
			throw new FormulaException(-728,
					"Illegal start_pos y:" + Double.toString(y)
					 + " for bottom:" + Double.toString(rect.getMaxY()));
		}
		// 移動先が妥当ならば移動する
		this.x1 = x;
		this.y1 = y;
		bFormulaChanged = true;
	}

	public double _start_xval() {
		return x1;
	}

	public double _start_xval(Object obj) {
		if (obj instanceof BasicPropBAU)
			return ((BasicPropBAU)obj)._start_xval();
		throw new FormulaException(-728,
					"Illegal BAU._start_xval object:" + obj.getClass().getName());
	}

	public double _start_yval() {
		return y1;
	}

	public double _start_yval(Object obj) {
		if (obj instanceof BasicPropBAU)
			return ((BasicPropBAU)obj)._start_yval();
		throw new FormulaException(-728,
					"Illegal BAU._start_yval object:" + obj.getClass().getName());
	}

	/**
	 * 線の色をColorパレットのインデックスで設定する。
	 * @param idx 設定するパレットのインデックス
	 */
	public void _stroke_color(int idx) {
		if (checker.isValidColorIndex(idx, !frmCompatible, true) == false) {
			// 不正な色のインデックス値です。
			throw new FormulaException(-728,
						"Illegal stroke_color index:" + Integer.toString(idx));
		}
		FormInfo form = (FormInfo)execMgr.getCurForm();
		String pal = form.colorPalette[idx-1];
		// Unlike _fill_color there is no transparency to clear, so an equal colour returns at
		// once.
		if (curveColor.equals(pal)) {
			return;
		}
		curveColor = new String(pal);
		bFormulaChanged = true;
	}

	/**
	 * stroke_style(xxx) を設定する。
	 * @param stringObj 書式文字列
	 */
	public void _stroke_style(Object stringObj) {
		_stroke_style_common(confirmRefProp(stringObj));
	}

	/**
	 * 開始点のX座標を返す。
	 */
	public double _xval() {
		// This returns the same value as _start_xval, since both read x1.
		return x1;
	}

	public double _xval(Object obj) {
		if (obj instanceof BasicPropBAU)
			return ((BasicPropBAU)obj)._xval();
		throw new FormulaException(-728,
					"Illegal BAU._xval object:" + obj.getClass().getName());
	}

	/**
	 * 開始点のY座標を返す。
	 */
	public double _yval() {
		return y1;
	}

	public double _yval(Object obj) {
		if (obj instanceof BasicPropBAU)
			return ((BasicPropBAU)obj)._yval();
		throw new FormulaException(-728,
					"Illegal BAU._yval object:" + obj.getClass().getName());
	}

	// Baseの第一引数によるオーバーロード関係
	public void _attr(String attr, String val) {
	}
	/**
	 * Returns null for every attribute name.
	 */
	public String _attrval(String attr) {
		return null;
	}
	/**
	 * The index-taking overloads here accept the call and change nothing. _page_visible is the
	 * only one in this group that forwards to shared code.
	 */
	public void _end_pos(double x, double y, int index) {
	}
	public void _move(double x, double y, int index) {
	}
	public void _page_visible(int layer, int flag) {
		_page_visible_common(layer, flag);
	}
	public void _pos(double x, double y, int index) {
	}
	public void _start_pos(double x, double y, int index) {
	}

	//////////////////////////////////////////////////////////////////////
	// 各種Styleクラス設定系
	//////////////////////////////////////////////////////////////////////
	/**
	 * 矢印のStyleクラスを生成して返す
	 * @return 矢印のStyleクラス
	 */
	protected ArrowStyle getArrowStyle() {
		// The deepCopyArrow setting from execMgr's properties travels inside the ArrowStyle.
		// setArrowStyle later reads it to decide whether the size fields are copied.
		boolean deepCopy = execMgr.getProps().deepCopyArrow;
		return new ArrowStyle(arrowPos, arrowSide, -1, -1., -1.,
										width, arrowWidth, arrowLength, arrowHead,
										startDirection, uTurnSize, deepCopy);
	}
	/** 矢印設定系
	 * 矢印のStyleクラスから情報を取得して設定する
	 * @param as 矢印のStyleクラス
	 */
	protected void setArrowStyle(ArrowStyle as) {
		// Position, side and startDirection are always taken. width, arrowWidth, arrowLength,
		// arrowHead and uTurnSize are taken only when deepCopy is true, so a shallow copy keeps
		// this shape's own sizes.
		arrowPos = as.arrowPos;
		arrowSide = as.arrowSide;
		if (as.deepCopy) {
			width = as.width;
			arrowWidth = as.arrowWidth;
			arrowLength = as.arrowLength;
			arrowHead = as.arrowHead;
		}
		startDirection = as.startDirection;
		if (as.deepCopy)
			uTurnSize = as.uTurnSize;
	}

	/** 線設定系
	 * 線のStyleクラスを生成して返す
	 * @return 線のStyleクラス
	 */
	protected StrokeStyle getStrokeStyle() {
		return new StrokeStyle(curveColor, lineWidth, lineWidthDot, getClass());
	}
	/** 線設定系
	 * 線のStyleクラスから情報を取得して設定する
	 * @param ss 線のStyleクラス
	 */
	protected void setStrokeStyle(StrokeStyle ss) {
		curveColor = new String(ss.curveColor);
		lineWidth = ss.lineWidth;
		lineWidthDot = ss.lineWidthDot;
	}

	/** 内部設定系
	 * 内部のStyleクラスを生成して返す
	 * @return 内部のStyleクラス
	 */
	protected FillStyle getFillStyle() {
		return new FillStyle(stripe, transparency, interiorColor,
										 gradientFilling, gradientColor1, gradientColor2, getClass());
	}
	/** 内部設定系
	 * 内部のStyleクラスから情報を取得して設定する
	 * @param fs 内部のStyleクラス
	 */
	protected void setFillStyle(FillStyle fs) {
		// The stripe and transparency values set here change what toGeneralPath draws and what
		// getFillingType returns.
		stripe = fs.stripe;
		transparency = fs.transparency;
		interiorColor = new String(fs.interiorColor);
		gradientFilling = fs.gradientFilling;
		gradientColor1 = new String(fs.gradientColor1);
		gradientColor2 = new String(fs.gradientColor2);
	}
}
