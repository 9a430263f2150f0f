/*
 * Models an analog clock shape with centre (x,y) and diameter size, showing hour marks and hour
 * and minute hands. toGeneralPaths rebuilds four paths (frame, hour marks, hour hand, minute hand)
 * from the fields on every call. toGeneralPath stores those paths in the attached
 * BasicCompGMClock, and getBoundingRect unions them so that _move and _pos can validate the new
 * extents before translating. The formula methods check their arguments through checker, change
 * fields and set bFormulaChanged. Colour keys read by setSpecificItem raise gradient-on or
 * gradient-off flags, which checkAttrConsistent later compares with the gradient field.
 */
package jp.co.cybelio.component;

import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.vfreport.FormInfo;

/**
 * Clock
 */
public class BasicPropGMClock extends AbstractBasicProperties implements Serializable {
	private static final long serialVersionUID = 8518253743396446254L;
	public static final String cvsid = "$Revision: 8.1 $";

	//BEGIN: global item
	protected static final long ATTR_GRADIENT_ON			= 0x0008L;
	/**
	 * setSpecificItem raises ON for the centre and outer colours and OFF for the interior colour,
	 * and checkAttrConsistent tests both against gradient.
	 */
	protected static final long	ATTR_GRADIENT_OFF			= 0x0004L;
	//END

	//BEGIN: turned item
	public String name;	//図形名
	public int hour;		//時
	public int minute;		//分
	public double x;		//x座標
	public double y;		//y座標
	public double size;	//時計サイズ
	public int clockShape;	//時計外形
	public int hourShape;	//時マークの種類
	public int handShape;	//針の種類
	public boolean gradient;	// falseなら単色、trueならグラデーション
	public double frameWidth;
	public double hourWidth;
	public double handWidth;
	public String frameColor;
	public String hourColor;
	public String handColor;
	//グラデーションでなければinteriorColorで塗りつぶす
	public String interiorColor;
	public String centerColor;	//時計中央色
	public String outerColor;	//時計外縁色
	/**
	 * initializeOtherItems copies frameWidth into this field, and the "lineWidth" key can
	 * overwrite it.
	 */
	public double lineWidth;	//枠の線幅ポイント値
	//END

	public BasicPropGMClock() {
		super();
		enableAttrFormula = true;
		//ベースのクラス(親)のフィールドの初期化代入
		name = "";
		hour = 9;
		minute = 0;
		x = 0d;
		y = 0d;
		size = 0;
		clockShape = 0;
		hourShape = 0;
		handShape = 0;
		gradient = false;
		frameWidth = 2;
		hourWidth = 3;
		handWidth = 2;
		// Colours are kept as comma-separated triples of numbers.
		frameColor = "128,0,0";
		hourColor = "0,0,255";
		handColor = "128,0,255";
		interiorColor = "255,255,192";
		centerColor = "255,255,192";
		outerColor = "192,192,255";
	}

	/**
	 * プロパティコピー<br>
	 * 引数のプロパティを自身にコピーする<br>
	 * @param o コピー元
	 */
	public void copyProperties(AbstractBasicProperties o) {
		// The cast throws ClassCastException if o is another property type.
		BasicPropGMClock wk = (BasicPropGMClock)o;
		name = new String(wk.name);
		hour = wk.hour;
		minute = wk.minute;
		x = wk.x;
		y = wk.y;
		size = wk.size;
		clockShape = wk.clockShape;
		hourShape = wk.hourShape;
		handShape = wk.handShape;
		gradient = wk.gradient;
		frameWidth = wk.frameWidth;
		hourWidth = wk.hourWidth;
		handWidth = wk.handWidth;
		frameColor = wk.frameColor;
		hourColor = wk.hourColor;
		handColor = wk.handColor;
		interiorColor = wk.interiorColor;
		centerColor = wk.centerColor;
		outerColor = wk.outerColor;
	}

	/**
	 * 残項目初期化に関する抽象メソッド<br>
	 */
	public void initializeOtherItems() {
		// Derives the line width from the frame width.
		lineWidth = frameWidth;
		return;
	}

	//
	// 使い捨て図形を変形する為のメソッド群
	//
	public void translate(double dx, double dy) {
		x += dx;
		y += dy;
	}
	public void magnify(double cx, double cy, double magX, double magY) {
		// A zero factor on either axis returns without change, so the clock cannot collapse to a
		// point.
		if ((magX == 0) || (magY == 0)) return;
		// The centre moves about (cx,cy); x=100, cx=50, magX=2 gives 150. The diameter then scales
		// by magX alone, so magY affects only y; _scale passes the same ratio for both.
		x = (x - cx) * magX + cx;
		y = (y - cy) * magY + cy;
		// size:時計自体の直径は縦横均等拡大
		size *= magX;
	}

	//
	// 各種プロパティ情報取得のためのメソッド群
	//

	/**
	 * コンポーネント名取得
	 * @return String
	 */
	public String getName() {
		return "GMClock";
	}
	/**
	 * 塗りつぶし種類取得<br>
	 * @return int 塗りつぶし種類(グラデーションなら9、単色なら2)
	 */
	public int getFillingType () {
		// Returns 9 for gradient fill and 2 for solid fill.
		return (gradient) ? 9 : 2;
	}

	/**
	 * コンポーネント種類文字列取得
	 * @return String
	 */
	public String toString() {
		return "Clock";
	}
	/**
	 * 文字種類取得<br>
	 * 文字であればtrue、それ以外ではfalseを返す。<br>
	 * @return ture:文字の場合/false:文字以外の場合
	 */
	public boolean isTextComponent() {
		return false;
	}
	/**
	 * イメージ種類取得<br>
	 * 印刷によって文字や帳票上の背景画像等の"絵"がずれる可能性ないコンポーネントであればtrue、それ以外ではfalseを返す。<br>
	 * @return ture:イメージの場合/false:イメージ以外の場合
	 */
	public boolean isImageComponent() {
		return false;
	}
	/**
	 * 回転図形種類取得<br>
	 * 回転図形であればtrue、それ以外ではfalseを返す。<br>
	 * @return ture:回転図形の場合/false:回転図形以外の場合
	 */
	public boolean isRotated() {
		return false;
	}
	/**
	 * 図形コンポーネント種類取得<br>
	 * 図形コンポーネントであればtrue、それ以外ではfalseを返す。<br>
	 * @return ture:図形コンポーネントの場合/false:図形コンポーネント以外の場合
	 */
	public boolean isGraphicComponent() {
		return true;
	}

	/**
	 * 各パスをコンポーネントに設定する。戻り値は常にnull。
	 */
	public GeneralPath toGeneralPath() {
		// The paths are built fresh on each call; the return value is null even when no component
		// is attached.
		GeneralPath genPaths[] = toGeneralPaths();

		if (component != null) {
			((BasicCompGMClock) component).framePath = genPaths[0];
			((BasicCompGMClock) component).hourPath = genPaths[1];
			((BasicCompGMClock) component).hourHandPath = genPaths[2];
			((BasicCompGMClock) component).minuteHandPath = genPaths[3];
		}
		return null;
	}

	/**
	 * 枠、時マーク、時針、分針のパスを生成する
	 */
	public GeneralPath[] toGeneralPaths() {
		// 時計の動作モデル
		// - 12時間でちょうど1周するアナログ方式
		// - 秒針は無し。
		// - 数字なし。
		// 時計の枠
		GeneralPath framePath;
		// clockShape 0 gives a circle and any other value a square, both inscribed in a
		// size-by-size box centred on (x,y).
		if (clockShape == 0) {
			framePath = new GeneralPath(
				new Ellipse2D.Double(
					x - size / 2.0,
					y - size / 2.0,
					size,
					size));
		} else {	// 四角形
			framePath = new GeneralPath(
				new Rectangle2D.Double(
					x - size / 2.0,
					y - size / 2.0,
					size,
					size));
		}
		// 時マーク
		GeneralPath hourPath = new GeneralPath();
		// Places twelve marks 30 degrees apart (PI*i/6), starting at the 3 o'clock direction; the
		// set is symmetric, so the starting angle does not matter.
		for (int i = 0; i < 12; i++) {
			double angle = Math.PI*(double)i/6.0;
			double hx = size * 0.5 * Math.cos(angle);
			double hy = size * 0.5 * Math.sin(angle);
			// Shape 0 draws a dot of radius hourWidth at 80% of the radius; any other shape draws
			// a tick from 70% to 90% of the radius.
			if (hourShape == 0) {
				double lx = x + hx * 0.8;
				double ly = y + hy * 0.8;
				// Passing false keeps each mark a separate subpath instead of joining it to the
				// previous one.
				hourPath.append(
					new Ellipse2D.Double(
						lx - hourWidth,
						ly - hourWidth,
						hourWidth * 2.0,
						hourWidth * 2.0),
					false);	// doconnect
			} else {	// 線
				hourPath.append(
					new Line2D.Double(
						x + hx * 0.7,
						y + hy * 0.7,
						x + hx * 0.9,
						y + hy * 0.9),
					false);	// doconnect
			}
		}
		// 針を描く準備。0度がどこかが鍵
		// デフォルトが 3時=0度、6時=90度の座標系なので、引数は直交座標の角度が入っている
		double minuteHandAngle = Math.PI * (double)minute / 30.0;
		// The minute angle is 6 degrees per minute and the hour angle is 30 degrees per hour plus
		// one twelfth of the minute angle; 9:30 gives PI for the minute hand and 3PI/2+PI/12 for
		// the hour hand.
		double hourHandAngle   = Math.PI * (double)hour /  6.0 + minuteHandAngle / 12.0;
		// パスで実際に作るときに0度が3時位置になるようにする。
		double rotMin = minuteHandAngle - Math.PI/2.0;
		double rotHr  = hourHandAngle   - Math.PI/2.0;
		// 針の大きさ
		double hourHandSize = 0.7;
		double minuteHandSize = 0.8;

		// Hour and minute hands reach 35% and 40% of the diameter, and both have a tail at -10%;
		// size 100 gives shafts from -10 to 35 and from -10 to 40.
		float hh = (float)(size * hourHandSize * 0.5);
		float mh = (float)(size * minuteHandSize * 0.5);

		GeneralPath hourHandPath =
			new GeneralPath(
				new Line2D.Double(
					-size * 0.1,
					0.0,
					hh,
					0.0));
		GeneralPath minuteHandPath =
			new GeneralPath(
				new Line2D.Double(
					-size * 0.1,
					0.0,
					mh,
					0.0));
		// handShape 1 adds an open V arrowhead whose length is 7% of the diameter, drawn back from
		// the tip.
		if (handShape == 1) {
			// 矢印先端を作る
			float headSize = (float) size * 0.07f;
			float headHalf = headSize * 0.5f;

			// moveTo starts a new subpath, so the V is not joined to the end of the shaft.
			hourHandPath.moveTo(hh - headSize, -headHalf);
			hourHandPath.lineTo(hh, 0f);
			hourHandPath.lineTo(hh - headSize, headHalf);
			minuteHandPath.moveTo(mh - headSize, -headHalf);
			minuteHandPath.lineTo(mh, 0f);
			minuteHandPath.lineTo(mh - headSize, headHalf);
		}
		// With the translation first and the rotation concatenated after it, each point is rotated
		// about the origin and then moved to the centre (x,y).
		AffineTransform hrat =
			AffineTransform.getTranslateInstance(x, y);
		hrat.rotate(rotHr);
		hourHandPath.transform(hrat);

		AffineTransform minat =
			AffineTransform.getTranslateInstance(x, y);
		minat.rotate(rotMin);
		minuteHandPath.transform(minat);

		// toGeneralPath and getBoundingRect rely on this order: frame, hour marks, hour hand,
		// minute hand.
		return new GeneralPath[] { framePath, hourPath, hourHandPath, minuteHandPath };
	}
	public Rectangle2D getBoundingRect() {
		// The result includes hand tails, arrowheads and hour dots, so it can be larger than the
		// frame alone.
		GeneralPath[] paths = toGeneralPaths();
		Rectangle2D rect = paths[0].getBounds2D();

		rect.add(paths[1].getBounds2D());
		rect.add(paths[2].getBounds2D());
		rect.add(paths[3].getBounds2D());

		return rect;
	}

	/**
	 * 個別属性項目設定<br>
	 * 個別に設定項目を拡張するメソッド。<br>
	 * @param key 属性名
	 * @param val 属性値
	 * @return boolean 処理の有無(true:処理した false:処理しない)
	 */
	protected boolean setSpecificItem(String key, String val) throws IllegalAccessException {
		// Keys the superclass accepts are not looked at here; unknown keys return false.
		boolean result = super.setSpecificItem(key, val);

		if(result == false) {
			if("name".equals(key)) {
				name = val;
				result = true;
			}
			else if("x".equals(key)) {
				x = Double.parseDouble(val);
				result = true;
			}
			else if("y".equals(key)) {
				y = Double.parseDouble(val);
				result = true;
			}
			else if("lineWidth".equals(key)) {
				// Parsed as an integer even though the field is double, so text such as "1.5"
				// throws NumberFormatException.
				lineWidth = Integer.parseInt(val);
				result = true;
			}
			else if("interiorColor".equals(key)) {
				interiorColor = val;
				// The interior colour applies to solid fill, so it records gradient-off together
				// with bit 2; the centre and outer colours record gradient-on instead.
				setFlag(
					ATTR_GRADIENT_OFF |
					2L);
				result = true;
			}
			else if("centerColor".equals(key)) {
				centerColor = val;
				setFlag(
					ATTR_GRADIENT_ON |
					2L);
				result = true;
			}
			else if("frameColor".equals(key)) {
				frameColor = val;
				setFlag(2L);
				result = true;
			}
			else if("handColor".equals(key)) {
				handColor = val;
				setFlag(2L);
				result = true;
			}
			else if("hourColor".equals(key)) {
				hourColor = val;
				setFlag(2L);
				result = true;
			}
			else if("outerColor".equals(key)) {
				outerColor = val;
				setFlag(
					ATTR_GRADIENT_ON |
					2L);
				result = true;
			}
			else if("gradient".equals(key)) {
				// Boolean.valueOf yields true only for "true" in any letter case; anything else,
				// including null, gives false.
				gradient = Boolean.valueOf(val).booleanValue();
				result = true;
			}
		}
		return result;
	}
	/**
	 * 属性一貫性チェック
	 * @return int エラーコード(0:正常, -22:gradientとの不整合)
	 */
	public int checkAttrConsistent(){
		int err = super.checkAttrConsistent();

		if(err == 0){
			// gradient指定と色属性の一貫性を確認する
			if(isSet(ATTR_GRADIENT_ON) && gradient == false) {
				err = -22;
			}
			if(isSet(ATTR_GRADIENT_OFF) && gradient == true) {
				err = -22;
			}
		}
		return err;
	}

	/**
	 * global名取得
	 * @return String
	 */
	public String getXmlName() {
		return name;
	}
	/**
	 * global名設定
	 * @param val
	 */
	public void setXmlName(String val) {
		name = val;
	}

	//
	// 各メソッド
	//

	/**
	 * 属性表示選択<br>
	 *
	 * @param v 0以外:表示 0:非表示
	 */
	public void _visible(int v) {
		_visible_common(v);
	}

	/**
	 * 塗りつぶし色番号<br>
	 * 帳票の色パレットから選択して設定する。
	 * @param color 色インデックス(<b>0は指定不可能</b>)
	 */
	public void _fill_color(int color) {
		// まずチェック
		if(!checker.isValidColorIndex(color, !frmCompatible, true)) {
			// The index is validated before the palette is read, so an invalid value throws -728
			// and changes nothing.
			throw new FormulaException(-728, "Illegal fill_color index:" + Integer.toString(color));
		}

		// 次に処理
		FormInfo form = (FormInfo) execMgr.getCurForm();

		// Callers use a 1-based index, so colour 1 reads palette entry 0.
		String newColor = form.colorPalette[color-1];

		// A colour that is already applied in solid mode is a no-op and leaves bFormulaChanged
		// untouched.
		if((interiorColor.equals(newColor)) && (gradient == false)) {
			return;
		}

		// 単色塗りつぶしになるのでグラデーションを解除する
		if(gradient == true) {
			gradient = false;
		}
		interiorColor = new String(newColor);

		bFormulaChanged = true;

	}
	/**
	 * 塗りつぶし型<br>
	 * 塗りつぶしスタイルを設定する。<br>
	 * @param obj 塗りつぶしスタイル
	 */
	public void _fill_style(Object obj) {
		_fill_style_common( confirmRefProp(obj));
	}

	/**
	 * 移動<br>
	 * 図形を指定量移動させる。<br>
	 * @param x 水平方向移動量
	 * @param y 垂直方向移動量
	 */
	public void _move(double x, double y) {
		// All four edges of the shifted bounding box must be valid coordinates before anything
		// moves; on failure -728 is thrown and the state is unchanged.
		Rectangle2D r = getBoundingRect();

		if(! checker.isValidCoord(r.getMinX()+x)) {
			throw new FormulaException(-728, "Illegal move x:" + Double.toString(x) + " for x:" + Double.toString(this.x));
		}
		if(! checker.isValidCoord(r.getMinY()+y)) {
			throw new FormulaException(-728, "Illegal move y:" + Double.toString(y) + " for y:" + Double.toString(this.y));
		}
		if(! checker.isValidCoord(r.getMaxX()+x)) {
			throw new FormulaException(-728, "Illegal move x:" + Double.toString(x) + " for x:" + Double.toString(this.x));
		}
		if(! checker.isValidCoord(r.getMaxY()+y)) {
			throw new FormulaException(-728, "Illegal move y:" + Double.toString(y) + " for y:" + Double.toString(this.y));
		}

		// A zero move is validated but does not mark the formula changed.
		if((x == 0) && (y == 0)) return;
		translate(x, y);

		bFormulaChanged = true;

		return;
	}

	/**
	 * 配置<br>
	 * 図形を指定位置に移動させる。<br>
	 * @param nx new x
	 * @param ny new y
	 */
	public void _pos(double nx, double ny) {
		// The offsets run from the current centre; moving (100,100) to (120,90) gives dx=20 and
		// dy=-10.
		double dx = nx - this.x;
		double dy = ny - this.y;

		Rectangle2D r = getBoundingRect();

		if(! checker.isValidCoord(r.getMinX()+dx)) {
			throw new FormulaException(-728,
					"Illegal pos x:" + Double.toString(nx) + " for left:" + Double.toString(r.getMinX()+dx));
		}
		if(! checker.isValidCoord(r.getMaxX()+dx)) {
			throw new FormulaException(-728,
					"Illegal pos x:" + Double.toString(nx) + " for right:" + Double.toString(r.getMaxX()+dx));
		}
		if(! checker.isValidCoord(r.getMinY()+dy)) {
			throw new FormulaException(-728,
					"Illegal pos y:" + Double.toString(ny) + " for top:" + Double.toString(r.getMinY()+dy));
		}
		if(! checker.isValidCoord(r.getMaxY()+dy)) {
			throw new FormulaException(-728,
					"Illegal pos y:" + Double.toString(ny) + " for bottom:" + Double.toString(r.getMaxY()+dy));
		}

		if(nx == this.x && ny == this.y) return;
		translate(dx, dy);

		bFormulaChanged = true;

	}

	/**
	 * 拡大縮小<br>
	 * 水平方向及び垂直方向に拡大縮小する。<br>
	 * @param scalex 水平方向拡縮比
	 * @param scaley 垂直方向拡縮比
	 */
	public void _scale(double scalex, double scaley) {
		// まずチェック
		if(!checker.isValidFigScale(scalex, !frmCompatible)) {
			throw new FormulaException(-728, "Illegal horz scale:" + Double.toString(scalex));
		}
		if(!checker.isValidFigScale(scaley, !frmCompatible)) {
			throw new FormulaException(-728, "Illegal vert scale:" + Double.toString(scaley));
		}

		// 次に処理
		// Clockは縦横均等なので、縮小率が小さい方を採用する。

		// これは縮小率
		double ratio = (scalex <= scaley) ? scalex : scaley;

		// 領域を見る
		double clockRadius = size / 2.0 * ratio;

		// まず縦横整合性チェック
		if(! checker.isValidCoord(x - clockRadius)) {
			throw new FormulaException(-728,
					"Illegal scale horz:" + Double.toString(scalex) + " for left:" + Double.toString(x - clockRadius));
		}
		if(! checker.isValidCoord(x + clockRadius)) {
			throw new FormulaException(-728,
					"Illegal scale horz:" + Double.toString(scalex) + " for right:" + Double.toString(x + clockRadius));
		}
		if(! checker.isValidCoord(y - clockRadius)) {
			throw new FormulaException(-728,
					"Illegal scale vert:" + Double.toString(scaley) + " for top:" + Double.toString(y - clockRadius));
		}
		if(! checker.isValidCoord(y + clockRadius)) {
			throw new FormulaException(-728,
					"Illegal scale vert:" + Double.toString(scaley) + " for bottom:" + Double.toString(y + clockRadius));
		}

		// Only when both factors are exactly 1 is scaling skipped; scale(1,0.5) still shrinks by
		// 0.5.
		if(scalex == 1 && scaley == 1) return;
		// Magnifying about the clock's own centre keeps x and y and changes only size.
		magnify(this.x, this.y, ratio, ratio);

		bFormulaChanged = true;

		return;
	}
	/**
	 * 線色番号<br>
	 * 帳票の色パレットから選択して設定する。
	 * @param color 色インデックス(<b>0は指定不可能</b>)
	 */
	public void _stroke_color(int color) {
		// まずチェック
		if(!checker.isValidColorIndex(color, !frmCompatible, true)) {
			throw new FormulaException(-728, "Illegal stroke_color index:" + Integer.toString(color));
		}

		// 次に処理
		FormInfo form = (FormInfo) execMgr.getCurForm();

		// Uses the same 1-based palette lookup as _fill_color.
		String newColor = form.colorPalette[color-1];

		// Only the frame colour is compared and set; hand and hour colours are not changed here.
		if(this.frameColor.equals(newColor)) {
			return;
		}

		// 代入する
		this.frameColor = new String(newColor);

		bFormulaChanged = true;

	}

	/**
	 * 線スタイル<br>
	 * @param obj 線スタイル名
	 */
	public void _stroke_style(Object obj) {
		_stroke_style_common( confirmRefProp(obj));
	}

	/*
	 * xxx_valの意味<br>
	 * 第一引数が無ければ自身に対する演算<br>
	 * 第一引数があれば、それの演算をする。<br>
	 * 例えばline1.x1_val(box1), line1.x1_val();
	 */
	/**
	 * x座標値取得<br>
	 * 時計中心のx座標を取得する。<br>
	 * @return x座標
	 */
	public double _xval() {
		return x;
	}
	/**
	 * y座標値取得<br>
	 * 時計中心のy座標を取得する。<br>
	 * @return y座標
	 */
	public double _yval() {
		return y;
	}

	public double _xval(Object obj) {
		// Delegates to the given clock; other types throw -728, and a null obj throws
		// NullPointerException at getClass().
		if(obj instanceof BasicPropGMClock) {
			return (((BasicPropGMClock)obj)._xval());
		}
		else {
			throw new FormulaException(-728,
									   "Illegal GMClock._xval object:" + obj.getClass().getName());
		}
	}
	public double _yval(Object obj) {
		if(obj instanceof BasicPropGMClock) {
			return (((BasicPropGMClock)obj)._yval());
		}
		else {
			throw new FormulaException(-728,
									   "Illegal GMClock._yval object:" + obj.getClass().getName());
		}
	}

	/**
	 * 印刷範囲<br>
	 * @param page 対象ページ
	 * @param v 0以外:印刷/表示する, 0:印刷/表示しない<br>
	 */
	public void _page_visible(int page, int v) {
		_page_visible_common(page, v);
	}

	public void _justify(Object objRef, int how) {
		// Uses a spacing of 0.0 by default; the overloads that take spacing or a flag, and the
		// flagged _move and _pos, have empty bodies.
		_justify(objRef, how, 0.0);
	}
	public void _justify(Object objRef, int how, double spacing) {
	}
	public void _justify(Object objRef, int how, double spacing, int flag) {
	}
	public void _move(double x, double y, int flag) {
	}
	public void _pos(double x, double y, int flag) {
	}

	/**
	 * 属性文字列設定
	 * @param propName       属性名
	 * @param propValue 属性値
	 */
	public void _attr(String propName, String propValue) {
	}
	/**
	 * 属性文字列取得
	 * @param propName 属性名
	 * @return String 属性値
	 */
	public String _attrval(String propName) {
		// Returns null for every property name.
		return null;
	}

	protected StrokeStyle getStrokeStyle() {
		// The execution properties decide whether setStrokeStyle also takes over the frame width.
		boolean deepCopyStroke = execMgr.getProps().deepCopyStroke;
		return new StrokeStyle( clockShape, frameColor, frameWidth, deepCopyStroke);
	}
	protected void setStrokeStyle(StrokeStyle wks) {
		clockShape = wks.clockShape;
		// The shape and colour are always taken, while the width is taken only on a deep copy.
		frameColor = new String( wks.frameColor);

		if(wks.deepCopy) {
			frameWidth = wks.frameWidth;
		}

		return;
	}

	protected FillStyle getFillStyle() {
		boolean deepCopyFill = execMgr.getProps().deepCopyFill;
		// Bundles the fill, hand and hour-mark settings; setFillStyle applies the hand and hour
		// widths back only when deepCopy is set.
		FillStyle wks = new FillStyle(interiorColor, gradient, centerColor, outerColor,
										handShape, handColor, handWidth,
										hourShape, hourColor, hourWidth,
										deepCopyFill);

		return wks;
	}

	protected void setFillStyle(FillStyle wks) {
		interiorColor = new String( wks.interiorColor);
		gradient = wks.gradient;
		centerColor = new String( wks.centerColor);
		outerColor = new String( wks.outerColor);

		handShape = wks.handShape;
		handColor = new String( wks.handColor);
		if(wks.deepCopy) {
			handWidth = wks.handWidth;
		}

		hourShape = wks.hourShape;
		hourColor = new String( wks.hourColor);
		if(wks.deepCopy) {
			hourWidth = wks.hourWidth;
		}

		return;
	}

}
