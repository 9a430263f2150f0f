/*
 * Holds the properties of one ellipse element: a center (cx, cy) that the other geometry is
 * measured from, a width and height, a rotation in degrees, stroke and fill attributes, and
 * gradient anchor points. The top-left x and y are derived from the center and size by
 * initializeOtherItems, which maintainConsistency calls. Geometry changes go through translate or
 * magnify, which move the gradient anchors together with the shape. The underscore methods (move,
 * pos, scale, rotate, fill_color and others) check every resulting edge against checker before
 * changing anything, throw FormulaException(-728) on failure, and set bFormulaChanged only when a
 * value actually changes. setSpecificItem parses string key/value pairs into the fields, and the
 * StrokeStyle and FillStyle methods carry style values between elements.
 */
package jp.co.cybelio.component;

import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import jp.co.cybelio.formula.AttrFormulaManager;
import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.graphics.Geometry;
import jp.co.cybelio.util.ProRataAllocation;
import jp.co.cybelio.vfreport.FormInfo;

/**
 * BasicPropOvalクラス。
 * 円、楕円の要素です。
 */
public class BasicPropOval extends AbstractBasicProperties implements Serializable {

	private static final long serialVersionUID = -5777323546493088120L;

	public static final String cvsid = "$Revision: 8.2 $";

	/**
	 * Constructor.
	 */
	public BasicPropOval() { 
		super();
		// The assignments that follow set the defaults: zero geometry and rotation, lineWidthDot
		// 1, a linear gradient from (0,0) to (100,0), and a round gradient centered at (1000,1000)
		// with radius 2000; gradientI and gradientX are not assigned here, so they start at the
		// int default 0.
		enableAttrFormula = true;
		name = "";
		x = 0.0;
		y = 0.0;
		cx = 0.0;
		cy = 0.0;
		direction = 0.0;
		width = 0.0;
		height = 0.0;
		lineWidth = 0;
		lineWidthDot = 1;
		lineType = 0;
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
		tileImageFitting =false;
		gradientX1 = 0.0;
		gradientY1 = 0.0;
		gradientX2 = 100.0; 
		gradientY2 = 0.0; 
		gradientCyclic = false;
		roundGradientX = 1000.0;
		roundGradientY = 1000.0;
		roundGradientRadius = 2000.0;
		interiorBgColor = "255,255,255";
		gradientColor1 = "255,255,192";
		gradientColor2 = "192,192,255";
	}          
		
	/**
	 * プロパティ群をコピーします。
	 * @param sub_prop コピーしたいプロパティ群
	 */
	public void copyProperties(AbstractBasicProperties sub_prop) {
		// The argument must be a BasicPropOval, or the cast throws ClassCastException. name is
		// copied into a new String, so a null name in the source throws NullPointerException; the
		// other strings are shared references. prevDirection is not copied and keeps this object's
		// value.
		BasicPropOval oval_prop = (BasicPropOval)sub_prop;
		name = new String(oval_prop.name);
		x = oval_prop.x;
		y = oval_prop.y;
		cx = oval_prop.cx;
		cy = oval_prop.cy;
		direction = oval_prop.direction;
		width = oval_prop.width;
		height = oval_prop.height;
		lineWidth = oval_prop.lineWidth;
		lineWidthDot = oval_prop.lineWidthDot;
		lineType = oval_prop.lineType;
		curvePattern = oval_prop.curvePattern;		
		curveTileType = oval_prop.curveTileType;
		curveTileLineWidth = oval_prop.curveTileLineWidth;
		curveTileLineDist = oval_prop.curveTileLineDist;		
		curveGradientI = oval_prop.curveGradientI;
		curveColor1 = oval_prop.curveColor1;
		curveColor2 = oval_prop.curveColor2;		
		fillingType = oval_prop.fillingType;	
		fillingOutline = oval_prop.fillingOutline;	
		grayScaleType = oval_prop.grayScaleType;
		lineTileType = oval_prop.lineTileType;
		tileLineWidth = oval_prop.tileLineWidth;
		tileLineDistance = oval_prop.tileLineDistance;		
		tileImageFilePath = oval_prop.tileImageFilePath;
		tileImageFitting = oval_prop.tileImageFitting;
		gradientX1 = oval_prop.gradientX1;
		gradientY1 = oval_prop.gradientY1;
		gradientX2 = oval_prop.gradientX2;
		gradientY2 = oval_prop.gradientY2;
		gradientCyclic = oval_prop.gradientCyclic;
		gradientI = oval_prop.gradientI;
		gradientX = oval_prop.gradientX;
		roundGradientX = oval_prop.roundGradientX;
		roundGradientY = oval_prop.roundGradientY;
		roundGradientRadius = oval_prop.roundGradientRadius;
		interiorBgColor = oval_prop.interiorBgColor;
		gradientColor1 = oval_prop.gradientColor1;
		gradientColor2 = oval_prop.gradientColor2;		
	}
	
	public void initializeOtherItems() {
		// Derives the top-left corner from the center, which is the reference: cx=100 and width=40
		// give x=80.
		x = cx - width /2.0;
		y = cy - height /2.0;	
	}

	
	public void translate(double dx, double dy) {
		// Every anchor moves by the same offset, so gradients stay fixed relative to the shape;
		// roundGradientRadius is unaffected by a shift.
		x += dx;
		y += dy;
		cx += dx;
		cy += dy;
		this.gradientX1 += dx;
		this.gradientY1 += dy;
		this.gradientX2 += dx;
		this.gradientY2 += dy;
		this.roundGradientX += dx;
		this.roundGradientY += dy;
	}		
	
	/**
	 * 楕円を拡大縮小します。
	 * @param ovalx 拡大縮小の原点となるx座標
	 * @param ovaly 拡大縮小の原点となるy座標
	 * @param scalex x軸方向のスケール
	 * @param scaley y軸方向のスケール
	 */
	public void magnify(double ovalx, double ovaly, double scalex, double scaley) {
				
		// A zero factor on either axis would collapse the ellipse, so the call returns and changes
		// nothing.
		if (scalex == 0 || scaley == 0) { return; }
		// A circle looks the same at any angle, so its rotation is dropped and magnifyOval starts
		// from an unrotated shape.
		if (width == height) { direction = 0; } //正円時に回転はなし

		Point2D.Double magOval = new Point2D.Double();
		// direction is stored in degrees and applied negated, the same sign used by toGeneralPath.
		// magnifyOval returns the new angle in radians and writes the new width and height into
		// magOval, taking the angle from the previous call as a hint.
		double newDir = Geometry.magnifyOval(width, height, -Math.toRadians(direction), 
													scalex, scaley, magOval, prevDirection);
		width = magOval.x;
		height = magOval.y;
		direction = -Math.toDegrees(newDir);

		// The center is scaled about the origin (ovalx, ovaly): ovalx=0, cx=50 and scalex=2 give
		// cx=100, while an origin equal to the center leaves it unchanged.
		cx = ovalx + (cx - ovalx) * scalex;
		cy = ovaly + (cy - ovaly) * scaley;
		
		// x and y must be recomputed after both the size and the center have changed, or
		// toGeneralPath would draw the ellipse at its old corner.
		this.x = cx - width / 2.0;	
		this.y = cy - height / 2.0;
		
		// Kept so the next magnify call can pass this angle back to magnifyOval.
		prevDirection = newDir;
		
		// The gradient anchors are scaled about the same origin as the center, so they keep their
		// position relative to the shape.
		this.gradientX1 = ovalx + (gradientX1 - ovalx) * scalex;
		this.gradientY1 = ovaly + (gradientY1 - ovaly) * scaley;
		this.gradientX2 = ovalx + (gradientX2 - ovalx) * scalex;
		this.gradientY2 = ovaly + (gradientY2 - ovaly) * scaley;
		this.roundGradientX = ovalx + (roundGradientX - ovalx) * scalex;
		this.roundGradientY = ovaly + (roundGradientY - ovaly) * scaley;
		// The radius grows by the geometric mean of the two factors: scalex=4 and scaley=1 give a
		// factor of 2.
		this.roundGradientRadius *= Math.sqrt(scalex * scaley);	
	}
	
	public String getName(){
		// Returns a fixed type name; the user-given name field is returned by getXmlName.
		return "Oval";
	}
	
	public int getCurvePattern() { 
		return curvePattern;
	}
	
	public int getFillingType() { 
		return fillingType;
	}
	
	/**
	 * Objectの文字列表現を返します。
	 * @return この要素の文字列表現
	 * @see java.lang.Object#toString()
	 */
	public String toString() { 
		return "Ellipse";	
	}
	
	public boolean isTextComponent() { return false; }
	public boolean isImageComponent() { return false; }
	public boolean isGraphicComponent() { return true; }
	
	public boolean isRotated() {
		// Any nonzero angle counts, including multiples of 360 such as 360 itself.
		return direction != 0;
	}
	
	public double getRotationAngle() {
		return direction;
	}

	/**
	 * プロパティから楕円の領域を取得します。
	 * @return BasicPropOvalを表すGeneralPath
	 */
	public GeneralPath toGeneralPath() {
		
		GeneralPath gpath = new GeneralPath();
		
		// The ellipse is first built unrotated from the top-left corner and size, then rotated
		// about (cx, cy), so x and y must agree with the center for the path to sit in the right
		// place.
		Ellipse2D ellipse = new Ellipse2D.Double(x, y, width, height);
		gpath = new GeneralPath(ellipse);
		gpath.transform(AffineTransform.getRotateInstance(-Math.toRadians(direction), cx, cy));
		
		return gpath;
	}
	
	/**
	 * The superclass gets the first chance at every key; this class's keys are checked only when
	 * the superclass did not handle it. Returns true when some branch accepted the key and false
	 * for an unknown key.
	 */
	protected boolean setSpecificItem(String key, String value) throws IllegalAccessException {	

		// 共通属性プロパティのセットを試みる
		boolean result = super.setSpecificItem(key, value);
		if(!result) {
			// Each branch stores the parsed value and, for most keys, passes a fixed flag mask to
			// setFlag. Integer.parseInt and Double.parseDouble throw NumberFormatException on
			// non-numeric text, and Boolean.valueOf treats anything but "true" (ignoring case) as
			// false.
			if("name".equals(key)) {
				name = value;
				result = true;
			} else if("curveColor1".equals(key)) {
				curveColor1 = value;
				setFlag(2L);
				result = true;
			} else if("curveColor2".equals(key)) {
				curveColor2 = value;
				setFlag(131074L);
				result = true;
			} else if("curveGradientI".equals(key)) {
				curveGradientI = Integer.parseInt(value);
				setFlag(6L);
				result = true;
			} else if("curvePattern".equals(key)) {
				curvePattern = Integer.parseInt(value);
				setFlag(2L);
				result = true;
			} else if("curveTileLineDist".equals(key)) {
				curveTileLineDist = Double.parseDouble(value);
				setFlag(16L);
				result = true;
			} else if("curveTileLineWidth".equals(key)) {
				curveTileLineWidth = Double.parseDouble(value);
				setFlag(16L);
				result = true;
			} else if("curveTileType".equals(key)) {
				curveTileType = Integer.parseInt(value);
				setFlag(16L);
				result = true;
			} else if("cx".equals(key)) {
				// Only the center is set here; x and y follow it once initializeOtherItems runs.
				cx = Double.parseDouble(value);
				result = true;
			} else if("cy".equals(key)) {
				cy = Double.parseDouble(value);
				result = true;
			} else if("fillingOutline".equals(key)) {
				fillingOutline = Boolean.valueOf(value).booleanValue();
				// A flag is recorded only when the outline is switched off; setting it to true
				// records none.
				if(!fillingOutline) {
					setFlag(524288L);
				}
				result = true;
			} else if("fillingType".equals(key)) {
				fillingType = Integer.parseInt(value);
				result = true;
			} else if("gradientColor1".equals(key)) {
				gradientColor1 = value;
				setFlag(10L);
				result = true;
			} else if("gradientColor2".equals(key)) {
				gradientColor2 = value;
				setFlag(10L);
				result = true;
			} else if("gradientCyclic".equals(key)) {
				gradientCyclic = Boolean.valueOf(value).booleanValue();
				setFlag(10L);
				result = true;
			} else if("gradientI".equals(key)) {
				gradientI = Integer.parseInt(value);
				setFlag(10L);
				result = true;
			} else if("gradientX".equals(key)) {
				gradientX = Integer.parseInt(value);
				setFlag(522L);
				result = true;
			} else if("gradientX1".equals(key)) {
				gradientX1 = Double.parseDouble(value);
				setFlag(138L); 
				result = true;
			} else if("gradientX2".equals(key)) {
				gradientX2 = Double.parseDouble(value);
				setFlag(138L); 
				result = true;
			} else if("gradientY1".equals(key)) {
				gradientY1 = Double.parseDouble(value);
				setFlag(138L); 
				result = true;
			} else if("gradientY2".equals(key)) {
				gradientY2 = Double.parseDouble(value);
				setFlag(138L); 
				result = true;
			} else if("grayScaleType".equals(key)) {
				grayScaleType = Integer.parseInt(value);
				setFlag(64L);
				result = true;
			} else if("interiorBgColor".equals(key)) {
				interiorBgColor = value;
				setFlag(262146L);
				result = true;
			} else if("lineTileType".equals(key)) {
				lineTileType = Integer.parseInt(value);
				setFlag(32L);
				result = true;
			} else if("lineType".equals(key)) {
				lineType = Integer.parseInt(value);
				result = true;
			} else if("lineWidth".equals(key)) {
				lineWidth = Integer.parseInt(value);
				result = true;
			} else if("lineWidthDot".equals(key)) {
				lineWidthDot = Integer.parseInt(value);
				setFlag(4096L);
				result = true;
			} else if("roundGradientRadius".equals(key)) {
				roundGradientRadius = Double.parseDouble(value);
				setFlag(2058L);
				result = true;
			} else if("roundGradientX".equals(key)) {
				roundGradientX = Double.parseDouble(value);
				setFlag(1034L);
				result = true;
			} else if("roundGradientY".equals(key)) {
				roundGradientY = Double.parseDouble(value);
				setFlag(1034L);
				result = true;
			} else if("tileImageFilePath".equals(key)) {
				tileImageFilePath = value;
				setFlag(65536L);
				result = true;
			} else if("tileImageFitting".equals(key)) {
				tileImageFitting = Boolean.valueOf(value).booleanValue();
				setFlag(65536L);
				result = true;
			} else if("tileLineDistance".equals(key)) {
				tileLineDistance = Double.parseDouble(value);
				setFlag(32L);
				result = true;
			} else if("tileLineWidth".equals(key)) {
				tileLineWidth = Double.parseDouble(value);
				setFlag(32L);
				result = true;
			}
		}
		return result;
	}

	/**
	 * 不整合属性値のチェック
	 * @return 整合していれば0、それ以外はチェック結果
	 */
	public int checkAttrConsistent() {
		// The checks run in order (superclass, then line, then filling), and the first nonzero
		// result is returned without running the rest.
		int mode = super.checkAttrConsistent();
		if (mode == 0) {
			mode = checkLineConsistent(fillingOutline, curvePattern, lineWidth);
			if (mode == 0) {
				mode = checkFillingConsistent(fillingType);
			}
		}
		return mode;
	}
	
	/**
	 * 属性間整合性を調整する。
	 */
	protected void maintainConsistency() {
		// Recomputes the derived top-left corner. _rotate and setStrokeStyle call this after they
		// change values.
		initializeOtherItems();
	}

	public String getXmlName()
	{
	  // Returns the user-given name, unlike getName, which returns a constant.
	  return this.name;	
	}
	public void setXmlName(String name)
	{
		this.name = name;	
	}
	
	/**
 	* 可視／不可視を設定する。 visible ( flag )
 	*/
	public void _visible(int flag) { 
		_visible_common( flag ) ; // common 
	}


    /**
 	* 塗りつぶし色を設定する。fill_color( clrno )  
 	*/
	public void _fill_color( int value ) { 
		// The palette index is 1-based: value 1 reads colorPalette[0]. An index the checker
		// rejects throws before the palette is read.
		if (!checker.isValidColorIndex(value, !frmCompatible, true))
			throw new FormulaException(-728, "Illegal fill_color index:"+Integer.toString(value));
		final String cvColor = ((FormInfo)execMgr.getCurForm()).colorPalette[value - 1]; // カラーパレットから該当番号の色を取得
		// 現在の設定色が同じで、色塗りが有効になっていたら何もしない
		if (interiorBgColor.equals(cvColor) && fillingType == 2) { return; }
		// パターン種別を色塗りに
		if (fillingType != 2)  { fillingType = 2; }
		
		// 塗りつぶし色を設定
		interiorBgColor = new String(cvColor);
		
		// 式変更してフラグ変更
		bFormulaChanged = true;
	}
	
	/**
 	* 塗りつぶしスタイルを設定する。fill_style( obj ) 
 	*/
	public void _fill_style( Object obj) { 
		_fill_style_common(confirmRefProp(obj)) ; // common 
	}
	

	/**
 	* 移動する。move( dx, dy ) 
 	*/
	public void _move(double dx, double dy) { 

		// The edges come from the width and height only, not the rotation. All four shifted edges
		// are validated before anything changes, so a rejected move leaves the element as it was.
		double left   = this.cx-this.width/2.0;
		double right  = this.cx+this.width/2.0;
		double top    = this.cy-this.height/2.0;
		double bottom = this.cy+this.height/2.0;		
		
		// 対象の要素が水平方向の移動の範囲を収めているか調べる
		if(!checker.isValidCoord(left + dx)) {
			throw new FormulaException(-728, "Illegal move x:"+Double.toString(dx)+" for left:"+Double.toString(left + dx));
		}
		if(!checker.isValidCoord(right + dx)) {
			throw new FormulaException(-728, "Illegal move x:"+Double.toString(dx)+" for right:"+Double.toString(right + dx));
		}
		// 対象の要素が垂直方向の移動の範囲を収めているか調べる
		if(!checker.isValidCoord(top + dy)) {
			throw new FormulaException(-728, "Illegal move y:"+Double.toString(dy)+" for top:"+Double.toString(top + dy));
		}
		if(!checker.isValidCoord(bottom + dy)) {
			throw new FormulaException(-728, "Illegal move y:"+Double.toString(dy)+" for bottom:"+Double.toString(bottom + dy));
		}
		
		// The zero-move exit comes after validation, so even move(0,0) throws when the current
		// edges are out of range.
		if( dx == 0.0 && dy == 0.0 ) return; // 変更なし
		
		// 変更
		translate(dx, dy);
		// 式変更してフラグ変更
		bFormulaChanged = true;
	}
 	
	/**
 	* 中心の配置位置を設定する。 pos( x, y )  
 	*/
	public void _pos(double x, double y ) { 
		// Half sizes give the edges the element would have with its center at (x, y). The change
		// is applied through translate with the difference, so the gradients follow: cx=100 and
		// x=150 translate by 50.
		double hw = this.width /2.0;
		double hh = this.height /2.0;		
		
		// 対象の要素が水平方向の配置座標の範囲を収めているか調べる
		if(!checker.isValidCoord(x-hw)) {
			throw new FormulaException(-728, "Illegal pos x:"+Double.toString(x)+" for left:"+Double.toString(x-hw));
		}
		if(!checker.isValidCoord(x+hw)) {
			throw new FormulaException(-728, "Illegal pos x:"+Double.toString(x)+" for right:"+Double.toString(x+hw));
		}
		// 対象の要素が垂直方向の配置座標の範囲を収めているか調べる
		if(!checker.isValidCoord(y-hh)) {
			throw new FormulaException(-728, "Illegal pos y:"+Double.toString(y)+" for top:"+Double.toString(y-hh));
		}
		if(!checker.isValidCoord(y+hh)) {
			throw new FormulaException(-728, "Illegal pos y:"+Double.toString(y)+" for bottom:"+Double.toString(y+hh));
		}		
		
		if( x == this.cx && y == this.cy ) return; // 変更なし
		
		// 変更
		translate(x-cx, y-cy);
		// 式変更してフラグ変更
		bFormulaChanged = true;
	}
		
	/**
 	* 中心を基準に拡大縮小する。scale( horz, vert )
 	; 拡大率は呼び出し時点の大きさに対するもの。
	*/
	public void _scale( double horz, double vert ) { 

		// Each factor is checked on its own; the new extent is factor times current size. For
		// example, width 40 at cx 100 with horz 1.5 gives 60, so the edges must be valid at 70 and
		// 130.
		if (!checker.isValidFigScale(horz, !frmCompatible))
			throw new FormulaException(-728, "Illegal horz scale:"+Double.toString(horz));
		if (!checker.isValidFigScale(vert, !frmCompatible))
			throw new FormulaException(-728, "Illegal vert scale:"+Double.toString(vert));

		double cvhz = this.width;
		double cvv = this.height;
		double horz2 = horz * cvhz;
		double vert2 = vert * cvv;
			
		// 対象の要素が水平方向の拡大縮小の範囲を収めているか調べる
		if(!checker.isValidCoord(this.cx - horz2 /2.0)) {
			throw new FormulaException(-728, "Illegal scale horz:"+Double.toString(horz)+" for left:"+Double.toString(this.cx - horz2 /2.0));
		}
		if(!checker.isValidCoord(this.cx + horz2 /2.0)) {
			throw new FormulaException(-728, "Illegal scale horz:"+Double.toString(horz)+" for right:"+Double.toString(this.cx + horz2 /2.0));
		}
		// 対象の要素が垂直方向の拡大縮小の範囲を収めているか調べる
		if(!checker.isValidCoord(this.cy - vert2 /2.0)) {
			throw new FormulaException(-728, "Illegal scale vert:"+Double.toString(vert)+" for top:"+Double.toString(this.cy - vert2 /2.0));
		}
		if(!checker.isValidCoord(this.cy + vert2 /2.0)) {
			throw new FormulaException(-728, "Illegal scale vert:"+Double.toString(vert)+" for bottom:"+Double.toString(this.cy + vert2 /2.0));
		}
		
		if( horz == 1.0 && vert == 1.0 ) return; // 変更なし
		
		// 変更
		magnify( this.cx, this.cy, horz, vert);
		// 式変更してフラグ変更
		bFormulaChanged = true;
	}
	
	/**
 	* 線の色を指定する stroke_color( int )  カラーパレットのインデックスで指定する。
	*/
	public void _stroke_color( int value ) { 
		if (!checker.isValidColorIndex(value, !frmCompatible, true))
			throw new FormulaException(-728, "Illegal stroke_color index:"+Integer.toString(value));
		// The palette lookup works the same way as in _fill_color, with a 1-based index.
		final String cvColor = ((FormInfo)execMgr.getCurForm()).colorPalette[value - 1]; // カラーパレットから該当番号の色を取得
		// 現在の設定色が同じで、線色指定が有効になっていたら何もしない
		if (curveColor1.equals(cvColor) 
				&& curvePattern == 0
				&& (fillingType == 0 ||
						fillingType > 0 && fillingOutline)) { return; }
		// 塗りが有効で輪郭線が無効なら輪郭線を有効にする
		if (fillingType > 0 && fillingOutline == false) { fillingOutline = true; }
		// Pattern 0 is forced so the single color set next is the one used for the line.
		if (curvePattern != 0) { curvePattern = 0; }
		// 線／曲線の色１を設定
		curveColor1 = new String(cvColor);
		// 式変更してフラグ変更
		bFormulaChanged = true;
	}
	
	/**
 	* 線のスタイルを設定する。stroke_style( obj )
 	*/
	public void _stroke_style( Object obj) { 
		_stroke_style_common(confirmRefProp(obj)) ; // common 
	}
	
	/**
 	* 中心のＸ値を提供する。 xval( )
 	*/
	public double _xval() { 
		return this.cx;
	}
	
	/**
 	* 中心のＹ値を提供する。 yval( )
 	*/
	public double _yval() { 
		return this.cy;
	}
	
	/**
 	* 指定オブジェクトのＸ値を提供する。 xval( obj )
 	*/
	public double _xval(Object param) { 
		if( param instanceof BasicPropOval ) {
			// Only another ellipse is accepted, and its center x is returned. Any other object
			// throws with its class name, and a null argument fails at getClass with
			// NullPointerException.
			return ((BasicPropOval)param)._xval();
		} else	
			throw new FormulaException(-728, "Illegal Oval._xval object:"+ param.getClass().getName());
	}
	
	/**
 	* 指定オブジェクトのＹ値を提供する。 yval( obj )
 	*/
	public double _yval(Object param) { 
		if( param instanceof BasicPropOval ) {
			// Same rule as _xval(Object), returning the other ellipse's center y.
			return ((BasicPropOval)param)._yval();
		} else	
			throw new FormulaException(-728, "Illegal Oval._yval object:"+ param.getClass().getName());
	}
	
	/**
 	* 指定ページでの可視／不可視を設定する。page_visible(int page_no, int flag)
 	*/
	public void _page_visible(int pageno, int flag) { 
		_page_visible_common(pageno, flag); // common 
	}

	/**
 	* 図形を回転させる。rotate( angle )
 	*/
	public void _rotate( double angle ) { 
		
		if (!checker.isValidRotate(angle, !frmCompatible))
			throw new FormulaException(-728, "Illegal angle value:"+ angle);
		// 角度の正規化
		double newAng = angle % 360;
		
		double rotate = newAng - this.direction % 360;
		
		if(rotate == 0) {
			// 回転角の変化がない場合は何もしない
			return;
		}	
		
		// 一時オブジェクトを回転設定し、回転後の要素領域を取得	
		BasicPropOval tmplat = (BasicPropOval)this.getClone(false);
		tmplat.maintainConsistency();
		tmplat.direction = newAng;
		tmplat.maintainConsistency();
		
		Rectangle2D rect = tmplat.toGeneralPath().getBounds2D();		
		
		// 対象の要素が水平方向の範囲に収まっているか調べる
		if(!checker.isValidCoord(rect.getMinX())) {
			throw new FormulaException(-728, "Illegal rotate:"+Double.toString(angle)+" for left:"+Double.toString(rect.getMinX()));
		}
		// 対象の要素が垂直方向の範囲に収まっているか調べる
		if(!checker.isValidCoord(rect.getMinY())) {
			throw new FormulaException(-728, "Illegal rotate:"+Double.toString(angle)+" for top:"+Double.toString(rect.getMinY()));
		}
		// 対象の要素が水平方向の範囲に収まっているか調べる
		if(!checker.isValidCoord(rect.getMaxX())) {
			throw new FormulaException(-728, "Illegal rotate:"+Double.toString(angle)+" for right:"+Double.toString(rect.getMaxX()));
		}
		// 対象の要素が垂直方向の範囲に収まっているか調べる
		if(!checker.isValidCoord(rect.getMaxY())) {
			throw new FormulaException(-728, "Illegal rotate:"+Double.toString(angle)+" for bottom:"+Double.toString(rect.getMaxY()));
		}
		
		// The new angle is applied only after every side has passed, with x and y recomputed on
		// both sides of the change.
		maintainConsistency();
		direction = newAng; // 回転角設定を反映
		maintainConsistency();		
		
		// The gradient anchors are rotated about the center only when the deepRotate setting is
		// on; otherwise they keep their page positions. The negated delta matches the sign
		// convention of toGeneralPath, and the radius is unchanged.
		if(execMgr.getProps().deepRotate) {		
		
			// グラデーション座標も中心を基準に回転させる
			AffineTransform lAffine = new AffineTransform();
			lAffine.setToRotation(Math.toRadians(-rotate), this.cx, this.cy);
			
			Point2D lSSrc = new Point2D.Double(this.gradientX1, this.gradientY1);		
			Point2D lSDst = lAffine.transform(lSSrc, null);
			this.gradientX1 = lSDst.getX();
			this.gradientY1 = lSDst.getY();
			
			lSSrc = new Point2D.Double(this.gradientX2, this.gradientY2);		
			lSDst = lAffine.transform(lSSrc, null);
			this.gradientX2 = lSDst.getX();
			this.gradientY2 = lSDst.getY();	
			
			lSSrc = new Point2D.Double(this.roundGradientX, this.roundGradientY);		
			lSDst = lAffine.transform(lSSrc, null);
			this.roundGradientX = lSDst.getX();
			this.roundGradientY = lSDst.getY();
		}
		
		// 式変更してフラグ変更
		bFormulaChanged = true;
	}


	/**
 	* 塗りつぶし濃度 fill_bright( percent )。この要素では何もしない。
 	*/
	public void _fill_bright( int percent ) {  }
	
    /**
 	* 線の濃度 stroke_bright( percent )。この要素では何もしない。
 	*/
	public void _stroke_bright( int percent ) {  }

	/**
 	* 整列する。justify(object, flag)
 	*/
    	public void _justify(Object param1, int param2) {
	        // Uses a margin of 0.0; the three-argument form it calls has no effect for this
	        // element.
	        _justify( param1, param2, 0.0 );
	}
	
	/**
 	* 整列 justify(object, flag, margin)。この要素では何もしない。
 	*/
	public void _justify(Object param1, int param2, double param3) {}	
	
	/**
 	* 整列 justify(object, flag, margin, param)。この要素では何もしない。
 	*/
	public void _justify(Object param1, int align, double margin, int param) {}
	
	/**
 	* move( newx, newy, param )。この要素では何もしない。
 	*/
	public void _move(double newx, double newy, int param ) {}
 	

	/**
 	* pos( newx, newy, param )。この要素では何もしない。
 	*/
	public void _pos(double newx, double newy, int param) {}

	/**
 	* attr( 属性名, 属性値 )。この要素では何もしない。
 	*/
	public void _attr(String param1, String param2) {}

	/**
 	* attrval( 属性名 )。この要素では常にnullを返す。
 	*/
	public String _attrval(String param) {
		return null;
	}

	protected StrokeStyle getStrokeStyle(){
		// The stroke fields are packaged together with direction, fill type, outline flag and this
		// class, so the receiving element can decide what to take over.
		return new StrokeStyle(lineType,lineWidth,lineWidthDot,direction,fillingType,fillingOutline
		                 ,curvePattern,curveTileType,curveTileLineWidth,curveTileLineDist
		                 ,curveGradientI,curveColor1,curveColor2,this.getClass());
	}

	protected void setStrokeStyle(StrokeStyle ss){
		lineType = ss.lineType;
		lineWidth = ss.lineWidth;
		lineWidthDot = ss.lineWidthDot;
		// 双方とも塗りつぶしが有効な場合のみ輪郭線の有無を引き継ぐ
		if(fillingType != 0 && ss.fillingType != 0){
			fillingOutline = ss.fillingOutline;
		}
		curvePattern = ss.curvePattern;
		curveTileType = ss.curveTileType;
		curveTileLineWidth = ss.curveTileLineWidth;
		curveTileLineDist = ss.curveTileLineDist;
		curveGradientI = ss.curveGradientI;
		curveColor1 = new String(ss.curveColor1);
		curveColor2 = new String(ss.curveColor2);

		// Re-derives x and y after the style change.
		maintainConsistency();
	}

	protected FillStyle getFillStyle(){
		// The style carries the fill fields, the rotated outline, the class and the direction.
		FillStyle fs =new FillStyle(interiorBgColor,fillingType,grayScaleType,lineTileType,tileLineWidth,tileLineDistance,tileImageFilePath,tileImageFitting
				,gradientCyclic,gradientI,gradientX,gradientColor1,gradientColor2
				,gradientX1,gradientY1,gradientX2,gradientY2,roundGradientX,roundGradientY,roundGradientRadius
				,toGeneralPath(),this.getClass(),direction);
		// The center and the unrotated bounds are added so that getSubsidiaryRect(FillStyle) can
		// rebuild the source element's box on the receiving side.
		fs.cx = this.cx;
		fs.cy = this.cy;
		fs.x1 = cx - width/2.0;
		fs.x2 = cx + width/2.0;
		fs.y1 = cy - height/2.0;
		fs.y2 = cy + height/2.0;
		return fs;
	}

	protected void setFillStyle(FillStyle fs){
		// The gradient location is reset for the new type while fillingType still holds the old
		// value, so this check must come before the assignment below.
		if(fillingType != fs.fillingType){
			initializeGradientLocation(fs.fillingType);
		}
		
		fillingType = fs.fillingType;
		grayScaleType = fs.grayScaleType;
		interiorBgColor = new String(fs.interiorBgColor);
		lineTileType = fs.lineTileType;
		tileLineWidth = fs.tileLineWidth;
		tileLineDistance = fs.tileLineDistance;
		tileImageFitting = fs.tileImageFitting;
		tileImageFilePath = new String(fs.tileImageFilePath);
		gradientColor1 = new String(fs.gradientColor1);
		gradientColor2 = new String(fs.gradientColor2);
		gradientCyclic = fs.gradientCyclic;
		gradientI = fs.gradientI;
		gradientX = fs.gradientX;
		roundGradientRadius = fs.roundGradientRadius;
		
		// Without this mode bit the gradient anchors are not taken from the style, and the element
		// keeps its own anchors (or those set by initializeGradientLocation).
		if(!AttrFormulaManager.isBitwiseON(2, execMgr.getProps().fillstyleProRataMode)){
			return;
		}
		
		// Each anchor is mapped from the source element's box and rotation to this element's box
		// and rotation by ProRataAllocation.adjust, so it keeps its place relative to the shape
		// rather than its page coordinates.
		double[] fsRect = getSubsidiaryRect(fs);
		double[] baseRect = getSubsidiaryRect(this);
		
		double[] point = new double[2];
		double[] newPoint = null;
		
		// グラデーション座標を比率に応じて調整
		point[0] = fs.gradientX1;
		point[1] = fs.gradientY1;
		
		// newPoint is a fresh result for each anchor, while the point array is refilled and reused
		// for the next one.
		newPoint = ProRataAllocation.adjust(fsRect,fs.direction,baseRect,direction,point);
		this.gradientX1 = newPoint[0];
		this.gradientY1 = newPoint[1];
		
		point[0] = fs.gradientX2;
		point[1] = fs.gradientY2;
					
		newPoint = ProRataAllocation.adjust(fsRect,fs.direction,baseRect,direction,point);
		this.gradientX2 = newPoint[0];
		this.gradientY2 = newPoint[1];
		
		// 円グラデーション
		point[0] = fs.roundGradientX;
		point[1] = fs.roundGradientY;
					
		newPoint = ProRataAllocation.adjust(fsRect,fs.direction,baseRect,direction,point);
		this.roundGradientX = newPoint[0];
		this.roundGradientY = newPoint[1];	
	}
	
	private double[] getSubsidiaryRect(BasicPropOval obj){
		// The box is built from this object's own fields; the argument only selects the overload.
		double x1 = cx - width/2.0;
		double x2 = cx + width/2.0;
		double y1 = cy - height/2.0;
		double y2 = cy + height/2.0;
		
		// The top-left and bottom-right corners are rotated about the center by the negated angle,
		// so the result is a pair of rotated corners, not an axis-aligned box. With direction 0 it
		// is the plain box.
		if(direction != 0){
			double ang = -Math.toRadians(direction);
			Point2D.Double leftTop = Geometry.rotate(cx,cy,ang, x1, y1);
			x1 = leftTop.x;
			y1 = leftTop.y;
			Point2D.Double rightBottom = Geometry.rotate(cx,cy,ang, x2, y2);
			x2 = rightBottom.x;
			y2 = rightBottom.y;
		}
		return new double[]{x1,y1,x2,y2};
	}
	
	private double[] getSubsidiaryRect(FillStyle obj){
		// The same corner construction as the overload above, but using the bounds, center and
		// direction stored in the FillStyle.
		double x1 = obj.x1;
		double x2 = obj.x2;
		double y1 = obj.y1;
		double y2 = obj.y2;
		
		if(obj.direction != 0){
			double ang = -Math.toRadians(obj.direction);
			Point2D.Double leftTop = Geometry.rotate(obj.cx,obj.cy,ang, x1, y1);
			x1 = leftTop.x;
			y1 = leftTop.y;
			Point2D.Double rightBottom = Geometry.rotate(obj.cx,obj.cy,ang, x2, y2);
			x2 = rightBottom.x;
			y2 = rightBottom.y;
		}
		return new double[]{x1,y1,x2,y2};
	}	

	/**
	 * The angle in radians that magnifyOval returned on the last magnify call; it is fed back on
	 * the next one.
	 */
	private double prevDirection = 0;
	/**<code>Oval</code> name.*/
	public String name;
	/**<code>Oval</code> left-top x.*/
	public double x;				// 左上のx座標
	/**<code>Oval</code> left-top y.*/
	public double y;				// 左上のｙ座標
	/**<code>Oval</code> center x.*/
	public double cx; 				// 中心のx座標 常に基準とする
	/**<code>Oval</code> center y.*/
	public double cy; 				// 中心のy座標
	/**<code>Oval</code> direction.*/
	public double direction; 			// 角度（度）
	/**<code>Oval</code> width.*/
	public double width; 			// 幅
	/**<code>Oval</code> height*/
	public double height; 			// 高さ
	/**<code>Oval</code> line width */
	public int lineWidth; 				// 線の太さ
	/**
	 * Default 1; setting it through setSpecificItem records its own flag.
	 */
	public int lineWidthDot; 
	/**<code>Oval</code> line type.*/
	public int lineType;
	/**
	 * 0 is the plain line-color pattern; _stroke_color resets it to 0.
	 */
	public int curvePattern;
	/**<code>Oval</code> line tile type.*/
	public int curveTileType;
	/**<code>Oval</code> line tile line width.*/
	public double curveTileLineWidth; 	// 太さ
	/**<code>Oval</code> line tile line distance.*/
	public double curveTileLineDist; 	// 距離
	
	/**<code>Oval</code> curve gradient*/
	public int curveGradientI;
	/**<code>Oval</code> line color1*/
	public String curveColor1;    	// 前景色
	/**<code>Oval</code> line color2*/
	public String curveColor2;     	// 背景色
	/**<code>Oval</code> filling type.*/
	public int fillingType;          	// 塗りつぶし種別
	/**<code>Oval</code> filling outline or not.*/
	public boolean fillingOutline = true; 		// 線を表示する/しない
	/**<code>Oval</code> grayscale type*/
	public int grayScaleType;
	/**<code>Oval</code> line tile type*/
	public int lineTileType;
	/**<code>Oval</code> line tile line width*/
	public double tileLineWidth;
	/**<code>Oval</code> line tile line distance*/
	public double tileLineDistance;
	/**
	 * Set with flag 65536 in setSpecificItem and replaced by a new String copy in setFillStyle.
	 */
	public String tileImageFilePath;
	/**
	 * Shares the flag mask of tileImageFilePath in setSpecificItem.
	 */
	public boolean tileImageFitting;
	/**<code>Oval</code> gradient x1*/
	public double gradientX1;
	/**<code>Oval</code> gradient y1*/
	public double gradientY1;
	/**<code>Oval</code> gradient x2*/
	public double gradientX2;
	/**<code>Oval</code> gradient y2*/
	public double gradientY2;
	/**<code>Oval</code> gradient cyclic*/
	public boolean gradientCyclic;			// 繰返し
	/**<code>Oval</code> gradient intensity*/
	public int gradientI;				// 濃度
	/**<code>Oval</code> gradient x. */
	public int gradientX;
	/** round gradient x*/
	public double roundGradientX;
	/** round gradient y*/
	public double roundGradientY;
	/**round gradient radius*/
	public double roundGradientRadius;
	/**<code>Oval</code> interior background color*/
	public String interiorBgColor;
	/**<code>Oval</code> gradient color1*/
	public String gradientColor1;
	/**<code>Oval</code> gradient color2*/
	public String gradientColor2;

}
