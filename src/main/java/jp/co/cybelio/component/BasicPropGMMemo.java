/*
 * Holds the geometry and styling of a memo shape: a rectangle with one folded corner, given by a
 * start point, an end point, a fold height and a corner index, all in millimetres. toGeneralPaths
 * builds the outline and the fold curve in a local frame with the start point at the origin. It
 * then flips them with an affine transform so the fold lands in the chosen corner. toGeneralPath
 * hands those paths to the attached component, while getBoundingRect feeds the range checks of the
 * formula methods. The underscore methods are formula symbols: they validate arguments through
 * checker, throw FormulaException on bad input, and set bFormulaChanged only after a coordinate or
 * colour really changes.
 */
package jp.co.cybelio.component;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.vfreport.FormInfo;

public class BasicPropGMMemo extends AbstractBasicProperties  implements Serializable
{
  private static final long serialVersionUID = -8983082082001607840L;
  public static final String cvsid = "$Revision: 8.2 $";

  // メンバ変数
	public		String		name;	// Memo名
	/**
	 * The end point must lie strictly right of and below the start point; otherwise toGeneralPaths
	 * returns null instead of paths.
	 */
	public		double		x1;		// 始点のx座標(mm)
	public		double		y1;		// 始点のy座標(mm)
	public		double		x2;		// 終点のx座標(mm)
	public		double		y2;		// 終点のy座標(mm)
	/**
	 * Only the fold's vertical size is stored; toGeneralPaths derives the horizontal size from the
	 * width/height ratio, so the cut stays parallel to the rectangle's diagonal.
	 */
	public		double		cornerY;	// 折り返し部の縦(mm)
	/**
	 * Read by the switch in toGeneralPaths: 0 puts the fold top-left, 1 bottom-left, 2 top-right
	 * and 3 bottom-right.
	 */
	public		int			cornerPos;	// 折り返し部の位置
	public		int			lineWidth;	// 線種
	public		int			lineWidthDot;	// 線幅
	/**
	 * Colours are "r,g,b" strings; _fill_color and _stroke_color compare them with palette entries
	 * by string content.
	 */
	public		String		curveColor;	// 線色(r,g,b)
	public		String		frontColor;	// 内側の色(前景色)(r,g,b)
	public		String		backColor;	// 外側の色(背景色)(r,g,b)


	//----------------------------------------------------------//
	//  コンストラクタ
	//----------------------------------------------------------//
	public BasicPropGMMemo()  {
		enableAttrFormula = true;
		name = "";

		// With start and end both at 0 the width and height are zero, so no paths can be built
		// until real coordinates are set.
		x1 = 0;		y1 = 0;		x2 = 0;		y2 = 0;
		cornerY = 0;

		cornerPos = 0;

		lineWidth = 0;
		lineWidthDot = 1;
		curveColor = "0,0,0";
		frontColor = "255,255,255";
		backColor = "128,128,128";
	}


	//----------------------------------------------------------//
	//  プロパティのコピー
	//----------------------------------------------------------//
	public void copyProperties(AbstractBasicProperties props)  {
		// すべてのメンバ変数についてコピーを作成
		BasicPropGMMemo pMemo = (BasicPropGMMemo)props;
		// The cast requires props to be a BasicPropGMMemo, and a ClassCastException follows for
		// any other subclass.
		this.name = new String(pMemo.name);

		this.x1 = pMemo.x1;				this.y1 = pMemo.y1;
		this.x2 = pMemo.x2;				this.y2 = pMemo.y2;
		this.cornerY = pMemo.cornerY;
		this.cornerPos = pMemo.cornerPos;
		this.lineWidth = pMemo.lineWidth;
		this.lineWidthDot = pMemo.lineWidthDot;
		// Colour strings are shared by reference; String is immutable, so a later assignment on
		// either object does not affect the other.
		this.curveColor = pMemo.curveColor;
		this.frontColor = pMemo.frontColor;
		this.backColor = pMemo.backColor;
	}

	public void initializeOtherItems()  {
	}


	//----------------------------------------------------------//
	//  座標変換
	//----------------------------------------------------------//
	public void translate(double distX, double distY)  {
		// The fold size does not depend on position, so cornerY is left unchanged.
		x1 += distX;			y1 += distY;
		x2 += distX;			y2 += distY;
	}

	public void magnify(double orgX, double orgY, double rateX, double rateY)  {
		// A zero rate would collapse the shape, so the call does nothing at all in that case.
		if (rateX == 0 || rateY == 0)  { return; }
		// Each point scales away from the origin (orgX, orgY); for example, orgX=10, x2=30 and
		// rateX=2 give (30-10)*2+10=50.
		x1 = (x1 - orgX) * rateX + orgX;		y1 = (y1 - orgY) * rateY + orgY;
		x2 = (x2 - orgX) * rateX + orgX;		y2 = (y2 - orgY) * rateY + orgY;
		// Only cornerY needs scaling: the horizontal fold size is recomputed from
		// cornerY*width/height, so it follows rateX automatically.
		cornerY = cornerY * rateY;
	}


	//----------------------------------------------------------//
	//  オブジェクトの種類
	//	getName() ... 種類名を返す
	//	getFillingType() ... 塗り潰し種別
	//----------------------------------------------------------//
	public String	getName()						{ return "GMMemo"; }
	public int	getFillingType()				{ return 2; }
	public String	toString()					{ return "Memo"; }
	public boolean	isTextComponent()			{ return false; }
	public boolean	isImageComponent()			{ return false; }
	public boolean	isGraphicComponent()		{ return true; }
	public boolean	isRotated()					{ return false; }


	//----------------------------------------------------------//
	//  図形の描画データへの変換
	//----------------------------------------------------------//
	public GeneralPath toGeneralPath()  {
		// The paths reach the component only through its outlinePath and cornerPath fields; this
		// method's return value is always null.
		GeneralPath aPath[] = toGeneralPaths();

		if (this.component != null)  {
			((BasicCompGMMemo)(this.component)).outlinePath = aPath[0];
			((BasicCompGMMemo)(this.component)).cornerPath = aPath[1];
		}

		return null;	// nullを返す
	}

	public GeneralPath[] toGeneralPaths()  {
		// 始点(0, 0)で正規化した値からパスを作る
		GeneralPath outlinePath = new GeneralPath();
		GeneralPath cornerPath = new GeneralPath();
		float sx = (float)(x2 - x1);
		float sy = (float)(y2 - y1);
		// sx and sy are the width and height in the local frame; a non-positive size yields null.
		if (sx <= 0 || sy <= 0)  { return null; }

		// The example width 40, height 20 and cornerY 5 give cornerX=10, so the cut runs from
		// (30,20) to (40,15), parallel to the line from (0,20) to (40,0).
		float cornerX = (float)cornerY * sx / sy;
		// The outline is a five-sided path (y grows downward) that omits the local bottom-right
		// corner (sx, sy), where the fold is cut off.
		outlinePath.moveTo(0f, 0f);		// 左上(始点)
		outlinePath.lineTo(0f, sy);		// 左下へ
		outlinePath.lineTo(sx-cornerX, sy);		// 右下へ直線 (折り返し部まで)
		outlinePath.lineTo(sx, sy-(float)cornerY);		// 右上へ直線 (折り返し部まで)
		outlinePath.lineTo(sx, 0f);		// 右上へ
		outlinePath.closePath();		// 左上へ  (一周)

		// The fold curve is drawn only when the fold has a size; otherwise cornerPath stays empty.
		if (cornerX != 0 || cornerY != 0)  {
			float R = (float)Math.sqrt(cornerX * cornerX + cornerY * cornerY);
			// (cx, cy) is the foot of the perpendicular from corner (sx, sy) onto the cut line,
			// and (mx, my) mirrors the corner across that line to give the tip of the folded flap;
			// with cornerX=10 and cornerY=5, R²=125, so the tip is (sx-4, sy-8).
			float cx = sx - cornerX * (float)(cornerY * cornerY) / (float)(R*R);
			float cy = sy - (float)cornerY * (cornerX * cornerX) / (float)(R*R);
			float mx = 2*cx - sx;
			float my = 2*cy - sy;
			float start_x = sx - cornerX;
			float start_y = sy - (float)cornerY;

			// Two quadratic curves run from one end of the cut to the flap tip and back to the
			// other end, with control points pulled 1/12 of the fold size inward to bow the edges.
			cornerPath.moveTo(start_x, sy);				// 開始点
			cornerPath.quadTo(start_x + cornerX/12,		// 制御点(x)
									sy - (float)cornerY/12,		// 制御点(y)
									mx, my);					// 終了点
			cornerPath.quadTo(sx - cornerX/12,			// 制御点(x)
									start_y + (float)cornerY/12,	// 制御点(y)
									sx, start_y);							// 終了点
			cornerPath.closePath();
		}

		// アフィン変換 (折り返し部の位置で切り換え)
		AffineTransform transform = null;
		// Each transform maps the local fold corner (sx, sy) onto the page; for example, case 0
		// sends (sx, sy) to (x2-sx, y2-sy), which is (x1, y1), the top-left.
		switch(this.cornerPos)  {
		case 0:		// 左上
			transform = new AffineTransform(-1, 0, 0, -1, x2, y2);	// 180度回転
			break;

		case 1:		// 左下
			transform = new AffineTransform( -1, 0, 0, 1, x2, y1);	// 左右反転
			break;

		case 2:		// 右上
			transform = new AffineTransform( 1, 0, 0, -1, x1, y2);	// 上下反転
			break;

		case 3:		// 右下
			transform = new AffineTransform( 1, 0, 0, 1, x1, y1);	// そのまま
			break;
		}

		outlinePath.transform(transform);		// アフィン変換を適用
		cornerPath.transform(transform);		// アフィン変換を適用
		GeneralPath[] aPath = new GeneralPath[2];
		aPath[0] = outlinePath;
		aPath[1] = cornerPath;

		return aPath;
	}


	//----------------------------------------------------------//
	//  画像のぴったり領域
	//----------------------------------------------------------//
	public Rectangle2D getBoundingRect()  {
		// 輪郭線・折り返し部をbaseとして領域計算
		GeneralPath[] aPath = toGeneralPaths();
		// The outline's bounds are unioned with the fold curve's bounds, so any part of the curve
		// outside the outline is also covered.
		Rectangle2D bounds = aPath[0].getBounds2D();

		bounds.add(aPath[1].getBounds2D());
		return bounds;
	}


	//----------------------------------------------------------//
	//  設定関係の共通メソッド
	//	 - setSpecificItem()  ... 項目名と値の文字列から値を設定
	//----------------------------------------------------------//
	protected boolean setSpecificItem(String aStr, String aValue)
	throws IllegalAccessException
	{
		// The parent class gets the first chance at each item name; only the four names below are
		// handled here when it declines.
		boolean ans = super.setSpecificItem(aStr, aValue);			// 親クラスにて処理可能か調べる
		if (ans == false)
		{
			if ("backColor".equals(aStr))
			{
				backColor = aValue;
				setFlag(0x8002);
				ans = true;
			}
			else if ("curveColor".equals(aStr))
			{
				curveColor = aValue;
				setFlag(0x2);
				ans = true;
			}
			else if ("frontColor".equals(aStr))
			{
				frontColor = aValue;
				setFlag(0x2);
				ans = true;
			}
			else if ("lineWidthDot".equals(aStr))
			{
				// Integer.parseInt throws NumberFormatException for a non-numeric value, before
				// any flag is set.
				lineWidthDot = Integer.parseInt(aValue);
				setFlag(0x1000);
				ans = true;
			}
		}

		return ans;
	}


	//----------------------------------------------------------//
	//  コンポーネントの各種プロパティの調整
	//----------------------------------------------------------//
	public int checkAttrConsistent()  {
		int 	ecode = super.checkAttrConsistent();
		// A non-zero code from the parent check is returned as is, so the line check runs only
		// when the parent passes.
		if (ecode != 0)  { return ecode; }

		return checkLineConsistent(true, 0, lineWidth);
	}


	//----------------------------------------------------------//
	//  XMLから利用するAPI
	//----------------------------------------------------------//
	public String getXmlName()  {  return this.name;  }
	public void setXmlName(String aStr)  {  this.name = aStr;  }


	//----------------------------------------------------------//
	//  シンボル定義用のメソッド群 (数式用)
	//   void _page_visible(int bFirst, int bLast)  ... ページ表示指定
	//   void _visible(int bDisp)  ... 表示/非表示
	//   void _pos(double xval, double yval)  ... 中央座標を指定して移動
	//   void _start_pos(double xval, double yval)  ... 始点
	//   void _end_pos(double xval, double yval)  ... 終点
	//   double _{x|y}val()  ... 中央座標の取得
	//   void _move(double dxval, double dyval)  ... 相対移動
	//   void _scale(double hratio, double vratio)  ... 始点を基準として拡大縮小
	//----------------------------------------------------------//

	public void  _visible(int bDisp)  {
		this._visible_common(bDisp);
	}

	public void _end_pos(double xval, double yval)  {
		// Both coordinates are range-checked before the no-change test, so an out-of-range value
		// throws even if it equals the current end point.
		if (checker.isValidCoord(xval) == false) {
			throw new FormulaException(
					-728,
					"Illegal end_pos x:" + Double.toString(xval));
		}
		if (checker.isValidCoord(yval) == false) {
			throw new FormulaException(
					-728,
					"Illegal end_pos y:" + Double.toString(yval));
		}
		if (xval == this.x2 && yval == this.y2) {
			return;
		}

		// 座標の大小チェック
		if (!(this.x1 < xval && this.y1 < yval)) {
			throw new FormulaException(
					-742,
					"Illegal change Shape: [end_pos] to Invalid data.");
		}

		this.x2 = xval;		this.y2 = yval;
		this.bFormulaChanged = true;
	}

	public double _end_xval()  {  return x2;  }
	public double _end_xval(Object obj)  {
		// This lets a formula read another memo's end point; any other object type throws -728.
		if (obj instanceof BasicPropGMMemo)  { return ((BasicPropGMMemo)obj)._end_xval(); }
		throw new FormulaException(
				-728,
				"Illegal GMMemo._end_xval object:" + obj.getClass().getName());
	}
	public double _end_yval()  {  return y2;  }
	public double _end_yval(Object obj)  {
		if (obj instanceof BasicPropGMMemo)  { return ((BasicPropGMMemo)obj)._end_yval(); }
		throw new FormulaException(
				-728,
				"Illegal GMMemo._end_yval object:" + obj.getClass().getName());
	}
	public void _fill_color(int colval)  {
		// The second argument is true when frmCompatible is off, which relaxes or tightens the
		// index check in checker.
		if (checker.isValidColorIndex(colval, (frmCompatible != true), true) != true) {
			throw new FormulaException(
					-728,
					"Illegal fill_color index:" + Integer.toString(colval));
		}

		FormInfo inf = (FormInfo)execMgr.getCurForm();
		// Palette indices are one-based: colval 1 reads colorPalette[0].
		String strColor = inf.colorPalette[colval-1];
		// An identical colour returns early, so bFormulaChanged stays unset.
		if (this.frontColor.equals(strColor)) {
			return;
		}

		this.frontColor = new String(strColor);
		this.bFormulaChanged = true;
	}
	public void  _fill_style(Object Iorsym)  {
		this._fill_style_common(this.confirmRefProp(Iorsym));
	}
	public void _move(double dxval, double dyval)  {
		// All four edges of the shifted bounding box are checked before translate, so a rejected
		// move leaves the shape untouched.
		Rectangle2D rect = getBoundingRect();
		if (checker.isValidCoord(dxval+rect.getMinX()) != true) {
			throw new FormulaException(
					-728,
					"Illegal move x:" + Double.toString(dxval)
					+ " for left:" + Double.toString(dxval+rect.getMinX()));
		}
		if (checker.isValidCoord(dxval+rect.getMaxX()) != true) {
			throw new FormulaException(
					-728,
					"Illegal move x:" + Double.toString(dxval)
					+ " for right:" + Double.toString(dxval+rect.getMaxX()));
		}
		if (checker.isValidCoord(dyval+rect.getMinY()) != true) {
			throw new FormulaException(
					-728,
					"Illegal move y:" + Double.toString(dyval)
					+ " for top:" + Double.toString(dyval+rect.getMinY()));
		}
		if (checker.isValidCoord(dyval+rect.getMaxY()) != true) {
			throw new FormulaException(
					-728,
					"Illegal move y:" + Double.toString(dyval)
					+ " for bottom:" + Double.toString(dyval+rect.getMaxY()));
		}
		if (dxval == 0 && dyval == 0) {
			return;
		}

		this.translate(dxval, dyval);
		this.bFormulaChanged = true;
	}
	public void _pos(double xval, double yval)  {
		// move相当の計算
		double cx = (this.x1 + this.x2)/2.0;
		double cy = (this.y1 + this.y2)/2.0;
		double mx = xval - cx;
		double my = yval - cy;

		// 座標値チェック
		Rectangle2D rect = getBoundingRect();
		if (checker.isValidCoord(mx+rect.getMinX()) != true) {
			throw new FormulaException(
					-728,
					"Illegal pos x:" + Double.toString(xval)
					+ " for left:" + Double.toString(mx+rect.getMinX()));
		}
		if (checker.isValidCoord(mx+rect.getMaxX()) != true) {
			throw new FormulaException(
					-728,
					"Illegal pos x:" + Double.toString(xval)
					+ " for right:" + Double.toString(mx+rect.getMaxX()));
		}
		if (checker.isValidCoord(my+rect.getMinY()) != true) {
			throw new FormulaException(
					-728,
					"Illegal pos y:" + Double.toString(yval)
					+ " for top:" + Double.toString(my+rect.getMinY()));
		}
		if (checker.isValidCoord(my+rect.getMaxY()) != true) {
			throw new FormulaException(
					-728,
					"Illegal pos y:" + Double.toString(yval)
					+ " for bottom:" + Double.toString(my+rect.getMaxY()));
		}
		if (xval == cx && yval == cy) {
			return;
		}

		this.translate(mx, my);
		this.bFormulaChanged = true;
	}

	public void _scale(double hratio, double vratio)  {
		// The scale check is stricter or looser depending on frmCompatible, the same switch the
		// colour checks use.
		boolean sLevel = !frmCompatible;
		// 係数チェック
		if (checker.isValidFigScale(hratio, sLevel) != true) {
			throw new FormulaException(
					-728,
					"Illegal horz scale:" + Double.toString(hratio));
		}
		if (checker.isValidFigScale(vratio, sLevel) != true) {
			throw new FormulaException(
					-728,
					"Illegal vert scale:" + Double.toString(vratio));
		}

		// 適用後の計算
		AbstractBasicProperties astAfter = this.getClone(false);
		astAfter.magnify(this.x1, this.y1,
				hratio, vratio);
		Rectangle2D rect = ((BasicPropGMMemo)astAfter).getBoundingRect();
		if (checker.isValidCoord(rect.getMinX()) != true) {
			throw new FormulaException(
					-728,
					"Illegal scale horz:" + Double.toString(hratio)
					+ " for x:" + Double.toString(rect.getMinX()));
		}
		if (checker.isValidCoord(rect.getMinY()) != true) {
			throw new FormulaException(
					-728,
					"Illegal scale vert:" + Double.toString(vratio)
					+ " for y:" + Double.toString(rect.getMinY()));
		}
		if (checker.isValidCoord(rect.getMaxX()) != true) {
			throw new FormulaException(
					-728,
					"Illegal scale horz:" + Double.toString(hratio)
					+ " for x:" + Double.toString(rect.getMaxX()));
		}
		if (checker.isValidCoord(rect.getMaxY()) != true) {
			throw new FormulaException(
					-728,
					"Illegal scale vert:" + Double.toString(vratio)
					+ " for y:" + Double.toString(rect.getMaxY()));
		}

		// Scaling uses the start point as origin, so it stays fixed; for example, x1=10, x2=30 and
		// hratio=1.5 give x2=40.
		if (hratio != 1.0 || vratio != 1.0) {
			this.magnify(this.x1, this.y1, hratio, vratio);
			this.bFormulaChanged = true;
		}
	}

	public void _start_pos(double xval, double yval)  {
		if (checker.isValidCoord(xval) == false) {
			throw new FormulaException(
					-728,
					"Illegal start_pos x:" + Double.toString(xval));
		}
		if (checker.isValidCoord(yval) == false) {
			throw new FormulaException(
					-728,
					"Illegal start_pos ay:" + Double.toString(yval));
		}
		// The same check order as _end_pos: range check, then no-change return, then the ordering
		// rule.
		if (xval == this.x1 && yval == this.y1) {
			return;
		}

		// 座標の大小チェック
		if (!(xval < this.x2 && yval < this.y2)) {
			throw new FormulaException(
					-742,
					"Illegal change Shape: [start_pos] to Invalid data.");
		}

		this.x1 = xval;		this.y1 = yval;
		this.bFormulaChanged = true;
	}
	public double _start_xval()  {  return x1; }
	public double _start_xval(Object obj)  {
		if (obj instanceof BasicPropGMMemo)  { return ((BasicPropGMMemo)obj)._start_xval(); }
		throw new FormulaException(
				-728,
				"Illegal GMMemo._start_xval object:" + obj.getClass().getName());
	}
	public double _start_yval()  {  return y1; }
	public double _start_yval(Object obj)  {
		if (obj instanceof BasicPropGMMemo)  { return ((BasicPropGMMemo)obj)._start_yval(); }
		throw new FormulaException(
				-728,
				"Illegal GMMemo._start_yval object:" + obj.getClass().getName());
	}
	public void _stroke_color(int colval)  {
		if (checker.isValidColorIndex(colval, (frmCompatible != true), true) != true) {
			throw new FormulaException(
					-728,
					"Illegal stroke_color index:" + Integer.toString(colval));
		}

		FormInfo inf = (FormInfo)execMgr.getCurForm();
		String strColor = inf.colorPalette[colval-1];
		if (this.curveColor.equals(strColor)) {
			return;
		}

		this.curveColor = new String(strColor);
		this.bFormulaChanged = true;
	}
	public void  _stroke_style(Object Iorsym)  {
		this._stroke_style_common(this.confirmRefProp(Iorsym));
	}

	/**
	 * These centre values are the same midpoints that _pos moves to.
	 */
	public double _xval()  {  return (x2 + x1)/2.0;  }
	public double _yval()  {  return (y2 + y1)/2.0;  }
	public double _xval(Object obj)  {
		if (obj instanceof BasicPropGMMemo)  { return ((BasicPropGMMemo)obj)._xval(); }
		throw new FormulaException(
				-728,
				"Illegal GMMemo._xval object:" + obj.getClass().getName());
	}
	public double _yval(Object obj)  {
		if (obj instanceof BasicPropGMMemo)  { return ((BasicPropGMMemo)obj)._yval(); }
		throw new FormulaException(
				-728,
				"Illegal GMMemo._yval object:" + obj.getClass().getName());
	}

	public void  _page_visible(int bFirst, int bLast)  {
		this._page_visible_common(bFirst, bLast);
	}
	public void _justify(Object pobj, int apos)  {  this._justify(pobj, apos, 0.0);  }
	public void _justify(Object pobj, int apos, double xval)  {
	}
	public void _justify(Object pobj, int apos, double xval, int yval)  {
	}

	public void _move(double dxval, double dyval, int absFlag)  {
	}
	public void _pos(double xval, double yval, int absFlag)  {
	}


	// 拡張属性(共通)は未サポート
	public void _attr(String name, String value)  { }
	public String _attrval(String attr)  { return null; }

	//----------------------------------------------------------//
	//  ストローク情報・塗り潰し情報の受け渡し
	//	 - StrokeStyle: CornerPos, CornerY, CurveColor, LineWidth, LineWidthDot
	//	 - FillStyle: FrontColor, BackColor
	//----------------------------------------------------------//
	protected StrokeStyle getStrokeStyle()  {
		// The deepCopyStroke setting comes from the execution manager's properties and travels
		// inside the StrokeStyle.
		boolean bDeep = execMgr.getProps().deepCopyStroke;
		return new StrokeStyle(this.cornerPos, this.cornerY, this.curveColor,
						this.lineWidth, this.lineWidthDot, bDeep);
	}
	protected void  setStrokeStyle(StrokeStyle stroke)  {
		this.cornerPos = stroke.cornerPos;
		// cornerY is copied only for a deep-copy stroke; the corner position, colour and line
		// settings are always copied.
		if (stroke.deepCopy)   this.cornerY = stroke.cornerY;
		// A new String is built so this object does not hold the stroke's own string instance.
		this.curveColor = new String(stroke.curveColor);
		this.lineWidth = stroke.lineWidth;
		this.lineWidthDot = stroke.lineWidthDot;
	}

	protected FillStyle getFillStyle()  {
		return new FillStyle(this.frontColor, this.backColor);
	}
	protected void  setFillStyle(FillStyle fill)  {
		// Both fill colours are copied into new strings, mirroring setStrokeStyle.
		this.frontColor = new String(fill.frontColor);		// 内側の色
		this.backColor = new String(fill.backColor);			// 外側の色
	}
}
