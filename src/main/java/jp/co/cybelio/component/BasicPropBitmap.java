/*
 * Holds the properties of an image element placed by a start corner (x1, y1), an end corner (x2,
 * y2) and a rotation in degrees. It also keeps transient derived values: the centre cx, cy and the
 * width and height measured along the rotated axes. The two views are kept in step by conversions:
 * setBitmapDataFromVertices and initializeOtherItems derive centre and size from the corners,
 * while setBitmapVertices rebuilds the corners from centre, size and rotation. The formula
 * commands validate targets with the shared checker and throw FormulaException on rejection.
 * Otherwise they update one view, resync the other and set bFormulaChanged.
 */
package jp.co.cybelio.component;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.graphics.Geometry;
import jp.co.cybelio.vfreport.ExtendedFormInfo;

/**
 * Bitmap の基本プロパティ
 */
public class BasicPropBitmap
extends AbstractBasicProperties
implements Serializable
{
  private static final long serialVersionUID = 752631238090491167L;
  
  /**
   * RCS バージョン
   */
  public static final String cvsid ="$Revision: 8.1 $";

  /** 部品名 */
  public String name;			 
  /** ビットマップ範囲矩形の始点 X座標 */
  public double x1;			  
  /** ビットマップ範囲矩形の始点 Y座標 */
  public double y1;			  
  /** ビットマップ範囲矩形の終点 X座標 */
  public double x2;			  
  /** ビットマップ範囲矩形の終点 Y座標 */
  public double y2;	        
  /** 0:縦横比固定、1:縦横比可変 */
  public int fixSize;	
  /** 回転角(度数) */
  public double rotation= 0.0;	
  /** ビットマップの種類 */
  public int bmpKind;	
  /** 
   * イメージファイル名
   * 絶対パスまたは相対パス
   */
  public String strFileName= "";		
  
  /** EXCELイメージ貼り付け用 */
  public boolean forDraftImage;

  // ビットマップ加工に必須な値
  public transient double cx;         // 中心X座標
  /**
   * The derived fields are transient, so after deserialization they hold 0 until
   * initializeOtherItems or setBitmapDataFromVertices recomputes them from the corners.
   */
  public transient double cy;         // 中心Y座標
  public transient double width;      // 幅
  public transient double height;     // 高さ
  
  /** 汎用：強調表示文字色 */
  public String strHighlightFgColor= null;

  /** 汎用：強調表示背景色 */
  public String strHighlightBgColor= null;
  
  /**
   * Unlike BasicPropBarcode, defaults are set explicitly here; bmpKind starts at 1 while every
   * coordinate, size and the rotation start at 0.
   */
  public BasicPropBitmap() {
    super();
    this.enableAttrFormula = true;
    name = "";
    x1 = 0.0;
    y1 = 0.0;
    x2 = 0.0;
    y2 = 0.0;
    fixSize = 0;
    rotation = 0.0;
    strFileName = "";
    // 加工用のメンバ
    cx = 0.0;
    cy = 0.0;
    width = 0.0;
    height = 0.0;
    bmpKind= 1;

    this.frmCompatible = true;
    this.frmComvertible = true;
  }
  // ================================================================
  // 概要: AbstractBasicPropertiesから派生している為、
  // copyProperties()を実装する必要が在る。
  // ================================================================
  public void copyProperties( AbstractBasicProperties os )
  {
	  // name and strFileName are copied with new String and throw NullPointerException if null in
	  // the source. The derived centre and size are copied too, so the copy needs no
	  // recomputation.
	  BasicPropBitmap esOs = (BasicPropBitmap)os; 
    name = new String(esOs.name);
    x1 = esOs.x1;
    y1 = esOs.y1;
    x2 = esOs.x2;
    y2 = esOs.y2;
    fixSize= esOs.fixSize;
    rotation = esOs.rotation;
    strFileName = new String(esOs.strFileName);
    // 加工用のメンバ
    cx = esOs.cx;
    cy = esOs.cy;
    width = esOs.width;
    height = esOs.height;
    bmpKind= esOs.bmpKind;
    
    this.forDraftImage = esOs.forDraftImage;
    // whRatioFixed is a base-class field copied here alongside the bitmap's own values.
    this.whRatioFixed = esOs.whRatioFixed;

    this.strHighlightFgColor = esOs.strHighlightFgColor;
    this.strHighlightBgColor = esOs.strHighlightBgColor;
  }
  // ================================================================
  // 概要: 
  //       実質上AbstractBasicPropertiesから派生している為、
  //       initializeOtherItems()をOverrideする必要が在る。
  // ================================================================
  public void initializeOtherItems()
  {
    // 中心座標計算
    cx = (x1 + x2) / 2.0;
    // The centre is the midpoint of the diagonal, e.g. corners (0, 0) and (10, 4) give (5, 2).
    cy = (y1 + y2) / 2.0;

    // 幅・高さ
    double rad = Math.toRadians(rotation);
    // 角の回転
    Point2D.Double rp1 =
      Geometry.rotate(cx, cy, rad, x1, y1);
    Point2D.Double rp2 =
      Geometry.rotate(cx, cy, rad, x2, y2);

    // Both corners are rotated about the centre by the stored angle, and the size is taken from
    // the absolute differences; with rotation 0 the corners above give width 10 and height 4.
    width= Math.abs( rp2.x - rp1.x );
    height= Math.abs( rp2.y - rp1.y );
  }

  // ================================================================
  // 概要: 
  //       実質上AbstractBasicPropertiesから派生している為、
  //       translate()をOverrideする必要が在る。
  // ================================================================
  public void translate( double dx, double dy )
  {
    x1 += dx;
    y1 += dy;
    x2 += dx;
    y2 += dy;
    // 加工用のメンバ
    cx += dx;
    cy += dy;
  }
  // ================================================================
  // 概要: 
  //       実質上AbstractBasicPropertiesから派生している為、
  //       magnify()をOverrideする必要が在る。
  //     : 倍率が0の場合は何もしない。
  // ================================================================
  public void magnify( double ox, double oy, double magnx, double magny )
  {
    // A zero factor on either axis returns at once, leaving corners, centre and rotation
    // unchanged.
    if (magnx == 0.0 || magny == 0.0) {
      return;
    }

    // 拡大後の回転方向を求める
    double rad1 = 0.0;
    if (rotation != 0.0) {
      // For a rotated image the direction after scaling is computed from the negated angle in
      // radians, and the result is stored negated in degrees.
      rad1 = Geometry.magnifiedDirection( magnx, magny, -Math.toRadians(rotation) );
      rotation= -Math.toDegrees(rad1);
    }

    // 拡大
    x1 = (x1 - ox) * magnx + ox;
    // Both corners are scaled about (ox, oy), e.g. x1 = 10, ox = 0 and magnx = 2 give 20.
    y1 = (y1 - oy) * magny + oy;
    x2 = (x2 - ox) * magnx + ox;
    y2 = (y2 - oy) * magny + oy;

    // 中心座標計算
    cx = (x1 + x2) / 2.0;
    cy = (y1 + y2) / 2.0;

    // 幅・高さ

    double tmpwidth = x2 - x1;
    // The scaled diagonal (tmpwidth, tmpheight) is projected onto the rotated axes to get width
    // and height; with rad1 = 0 this is just x2 - x1 and y2 - y1.
    double tmpheight= y2 - y1;
    double cos = Math.cos(rad1);
    double sin = Math.sin(rad1);
 	  double w = tmpwidth * cos + tmpheight * sin;
	  double h = -tmpwidth * sin + tmpheight * cos;

	  // A negative projection is clamped to 0: x1 = 0 and x2 = 10 scaled by magnx = -1 about 0
	  // give x2 = -10 and w = -10, stored as width 0.
	  if ( w < 0 ) w = 0;
	  if ( h < 0 ) h = 0;

     // 移されたデータを新しい値にセット
    width= w;
    height= h;
  }

  /**
   * @see AbstractBasicProperties#getName()
   */
  public String getName(){
	return "Bitmap";
  }
  /**
   * 文字列表現を返す
   */
  public String toString()
  {
  	return "Bitmap";
  }
  public boolean isTextComponent() {
    return false;
  }
  public boolean isImageComponent() {
    return true;
  }
  public boolean isGraphicComponent() {
    return true;
  }
  public boolean isRotated() {
    // Any non-zero angle counts as rotated, including 360, since the value is not normalised here.
    return (rotation != 0.0);
  }
  public double getRotationAngle() {
    return rotation;
  }
  public boolean isColorsUsed() {
    return true;
  }
  /**
   * グラフィックを帳票に埋め込むか、イメージを参照するかを設定する。
   */
  protected void setFormGraphicMode( ExtendedFormInfo extendInfo ) {

  	// Draft images used for Excel pasting skip the base-class graphic mode setup.
  	if( ! this.forDraftImage ) {
  	  super.setFormGraphicMode(extendInfo);
  	}
  }

  /**
   * XMLエレメントとして扱う名前を返す。
   */
  public String getXmlName(){
  	return name;
  }
  /**
   * XMLエレメントとしての名前を設定する。
   */
  public void setXmlName( String name ){
  	this.name = name;
  }
  /*------------------------------------------------------------------------------*/
  /** 帳票命令の実装 */
  /**
   * 「visible」命令の実装。
   */
  public void _visible(int ncur){
		_visible_common(ncur);
  }
  
  public void _mono_color(int colorval){
	  _color_common(colorval, "mono");
  }
  
  public void _mono_page_color(int page, int colorval){
	  _page_color_common(page, colorval, "mono");
  }
  /**
   * 「visible」命令の実装。 Excel用
   * @param  page
   * @param  ncur
   */
  
  public void _page_visible(int page, int ncur){
	  _page_visible_common(page, ncur);
  }
  
  /*------------------------------- Excel用 ---------------------------------*/

  /**
   * end_pos(x, y)命令の実装。 Excel用
   * @param  x  新しい x 座標の値
   * @param  y  新しい y 座標の値
   */
  public void  _end_pos(double x, double y )
  {
    // Changing a corner is allowed only when the checker reports the bitmap as stretchable;
    // otherwise it throws FormulaException -742.
    if (!checker.isStretchableBitmap(this))
      throw new FormulaException(
	-742,
	"Illegal status on execute: [end_pos] under not stretchable.");

    if( !checker.isValidCoord( x ) )
      throw new FormulaException(
        -728,
        "Illegal end_pos x:"
        + Double.toString(x)
      );
    if( !checker.isValidCoord( y ) )
      throw new FormulaException(
        -728,
        "Illegal end_pos y:"
        + Double.toString(y)
      );

    // 変化無し 処理抜け
    if( x == x2 && y == y2 ) return;

    // Without rotation the new end must lie strictly right of and below the start; with start (0,
    // 0), an end of (5, 0) is rejected because 0 < 0 fails. With rotation the test is done in the
    // rotated frame by isValid.
    boolean invalid;
    if( rotation == 0.0 ){
      invalid = (!(x1 < x) || !(y1 < y));
    }else{
      invalid = !isValid( x1, y1, x2, y2, x1, y1, x, y );
    }
    if(invalid){
	  throw new FormulaException(
		  -742,
		  "Illegal change Shape: [end_pos] to Invalid data."
      );
        }


	// Only the corner is replaced; setBitmapDataFromVertices then recomputes centre, width and
	// height to match.
	x2 = x;
	y2 = y;
	
	setBitmapDataFromVertices();
    this.bFormulaChanged = true;
  
  }

  public void _end_pos(double x, double y, int position ){
  }

  /**
   * _end_xval()命令の実装。 Excel用
   * @return  位置ベクタ x座標値
   */
  public double _end_xval() { return x2 ; }

  /**
   * _end_xval(object)命令の実装。 Excel用
   * @return  位置ベクタ x座標値
   */
  public double _end_xval(Object obj) { 
    // Reads the end corner of the given bitmap; any other type throws FormulaException -728 naming
    // its class.
    if(obj instanceof BasicPropBitmap){
      return((BasicPropBitmap)obj)._end_xval() ;
    }else{
      throw new FormulaException(
        -728,
        "Illegal Bitmap._end_xval object:"
		+ String.valueOf(obj.getClass().getName())
      );
    } 
  }

  /**
   * _end_yval()命令の実装。 Excel用
   * @return  位置ベクタ y座標値
   */
  public double _end_yval() { return y2 ; }

  /**
   * _end_yval(object)命令の実装。 Excel用
   * @return  位置ベクタ y座標値
   */
  public double _end_yval(Object obj) { 
    if(obj instanceof BasicPropBitmap){
      return((BasicPropBitmap)obj)._end_yval() ;
    }else{
      throw new FormulaException(
        -728,
        "Illegal Bitmap._end_yval object:"
		+ String.valueOf(obj.getClass().getName())
      );
    } 
  }

  /**
   * move( dx, dy )命令の実装。 Excel用
   * @param  dx  X の移動量
   * @param  dy  Y の移動量
   */
  public void _move( double dx, double dy )
  {
    // All four shifted corner coordinates must pass the checker before translate moves both
    // corners and the centre together.
    if( !checker.isValidCoord( x1 + dx ) )
      throw new FormulaException(
        -728,
        "Illegal move x:"
        + Double.toString(dx)
        + " for x1:"
        + Double.toString(x1)
      );
    if( !checker.isValidCoord( x2 + dx ) )
      throw new FormulaException(
        -728,
        "Illegal move x:"
        + Double.toString(dx)
        + " for x2:"
        + Double.toString(x2)
      );
    if( !checker.isValidCoord( y1 + dy ) )
      throw new FormulaException(
        -728,
        "Illegal move y:"
        + Double.toString(dy)
        + " for y1:"
        + Double.toString(y1)
      );
    if( !checker.isValidCoord( y2 + dy ) )
      throw new FormulaException(
        -728,
        "Illegal move y:"
        + Double.toString(dy)
        + " for y2:"
        + Double.toString(y2)
      );
    if( dx == 0.0 && dy == 0.0 ) return;
    translate( dx, dy );
    this.bFormulaChanged = true;
  }

  /**
   * pos( x, y )命令の実装。 Excel用
   * 中心座標を指定位置へ移動する。
   * @param  x  新しい x 座標の値
   * @param  y  新しい y 座標の値
   */
  public void _pos( double x, double y )
  {
    // Recomputes the transient centre first, so the offset is correct even when cx and cy are
    // stale. The move places the centre at (x, y): moving centre (5, 2) to (15, 2) gives dx = 10.
    initializeOtherItems();
    double dx = x - cx;
    double dy = y - cy;
    if( !checker.isValidCoord( x1 + dx ) )
      throw new FormulaException(
        -728,
        "Illegal pos x:" + Double.toString(x)
      );
    if( !checker.isValidCoord( y1 + dy ) )
      throw new FormulaException(
        -728,
        "Illegal pos y:" + Double.toString(y)
      );
    if( !checker.isValidCoord( x2 + dx ) )
      throw new FormulaException(
        -728,
        "Illegal pos x:" + Double.toString(x)
      );
    if( !checker.isValidCoord( y2 + dy ) )
      throw new FormulaException(
        -728,
        "Illegal pos y:" + Double.toString(y)
      );
    if( dx == 0.0 && dy == 0.0 ) return;
    translate( dx, dy );
    this.bFormulaChanged = true;
  }

  /**
   * start_pos(x, y)命令の実装。 Excel用
   * @param  x  新しい x 座標の値
   * @param  y  新しい y 座標の値
   */
  public void _start_pos(double x, double y )
  {
    if (!checker.isStretchableBitmap(this))
      throw new FormulaException(
	-742,
	"Illegal status on execute: [start_pos] under not stretchable.");

    if( !checker.isValidCoord( x ) )
      throw new FormulaException(
        -728,
        "Illegal start_pos x:"
        + Double.toString(x)
      );
    if( !checker.isValidCoord( y ) )
      throw new FormulaException(
        -728,
        "Illegal start_pos y:"
        + Double.toString(y)
      );

    // 変化無し 処理抜け
    if( x == x1 && y == y1 ) return;

    boolean invalid;
    if( rotation == 0.0 ){
      // Mirror of _end_pos: the new start must stay strictly left of and above the current end, or
      // pass isValid in the rotated frame.
      invalid = (!(x < x2) || !(y < y2));
    }else{
      invalid = !isValid( x1, y1, x2, y2, x, y, x2, y2 );
    }
    if(invalid){
	  throw new FormulaException(
		  -742,
		  "Illegal change Shape: [start_pos] to Invalid data."
      );
    }

	x1 = x;
	y1 = y;

	setBitmapDataFromVertices();
    this.bFormulaChanged = true;
  }

  /**
   * _start_xval()命令の実装。 Excel用
   * @return  始点 x座標値
   */
  public double _start_xval() { return x1 ; }

  /**
   * _start_xval(object)命令の実装。 Excel用
   * @return  始点 x座標値
   */
  public double _start_xval(Object obj) { 
    if(obj instanceof BasicPropBitmap){
      return((BasicPropBitmap)obj)._start_xval() ;
    }else{
      throw new FormulaException(
        -728,
        "Illegal Bitmap._start_xval object:"
		+ String.valueOf(obj.getClass().getName())
      );
    } 
  }

  /**
   * _start_yval()命令の実装。 Excel用
   * @return  始点 y座標値
   */
  public double _start_yval() { return y1 ; }

  /**
   * _start_yval(object)命令の実装。 Excel用
   * @return  始点 y座標値
   */
  public double _start_yval(Object obj) { 
    if(obj instanceof BasicPropBitmap){
      return((BasicPropBitmap)obj)._start_yval() ;
    }else{
      throw new FormulaException(
        -728,
        "Illegal Bitmap._start_yval object:"
		+ String.valueOf(obj.getClass().getName())
      );
    } 
  }

  /**
   * x値を返す_xval()命令の実装。 Excel用
   * @return  x座標値
   */
  public double _xval() { return (x1 + x2) / 2.0 ; }

  /**
   * y値を返す_yval()命令の実装。 Excel用
   * @return  y座標値
   */
  public double _yval() { return (y1 + y2) / 2.0 ; }

  /**
   * x値を返す_xval(object)命令の実装。 Excel用
   * @return  x座標値
   */
  public double _xval(Object obj) { 
    // Returns the other bitmap's diagonal midpoint rather than a corner; non-bitmap arguments
    // throw FormulaException -728.
    if(obj instanceof BasicPropBitmap){
      return((BasicPropBitmap)obj)._xval() ;
    }else{
      throw new FormulaException(
        -728,
        "Illegal Bitmap._xval object:"
		+ String.valueOf(obj.getClass().getName())
      );
    } 
  }

  /**
   * y値を返す _yval(object)命令の実装。 Excel用
   * @return  y座標値
   */
  public double _yval(Object obj) { 
    if(obj instanceof BasicPropBitmap){
      return((BasicPropBitmap)obj)._yval() ;
    }else{
      throw new FormulaException(
        -728,
        "Illegal Bitmap._yval object:"
		+ String.valueOf(obj.getClass().getName())
      );
    } 
  }

  /**
   * 「rotate」命令の実装。
   * @param  angle
   */
  public void _rotate(double angle){
  	// The command is refused with -752 whenever frmCompatible is set, which the constructor turns
  	// on.
  	if (frmCompatible){
  	  throw new FormulaException(
  	  		-752,
  	  		"Illegal IMAGE. Can't change to [" + this.getXmlName() + "]");
  	}

    // After the checker accepts the angle, it is reduced with Java's %, which keeps the sign. So
    // 450 becomes 90, while -90 stays -90 and does not match a stored 270. An angle equal to the
    // current one returns with no change.
    if( !checker.isValidRotate( angle,  !frmCompatible ) )
      throw new FormulaException(
        -728,
        "Illegal angle value:" + String.valueOf(angle)
      );

    // 変更後の角度
    double afterAngle = angle % 360.0;
    // 変更無し 処理抜け
    if( afterAngle - rotation % 360.0 == 0.0 ) return;

    /* 範囲チェック用に、クローンで回転後の形状を算出 */
    BasicPropBitmap nb = (BasicPropBitmap)getClone(false);
    // 中心・幅・高さ再計算
    nb.initializeOtherItems();
    // 角度変更
    nb.rotation= afterAngle;
    // 角座標計算
    nb.setBitmapVertices();
    // 回転変更後ボックスの境界を算出
    Rectangle2D bound = nb.toGeneralPath().getBounds2D();

    /*--------------------------------------------------------------*/
    /* 範囲チェック */
    /*--------------------------------------------------------------*/
    if( !checker.isValidCoord( bound.getMinX() ) )
      throw new FormulaException(
        -728,
        "Illegal rotate:"
        + Double.toString(angle)
        + " for left:"
        + Double.toString(bound.getMinX())
      );
    // Each edge of the rotated clone's bounding box is checked, so this object stays unchanged if
    // any edge falls outside the valid range.
    if( !checker.isValidCoord( bound.getMinY() ) )
      throw new FormulaException(
        -728,
        "Illegal rotate:"
        + Double.toString(angle)
        + " for top:"
        + Double.toString(bound.getMinY())
      );
    if( !checker.isValidCoord( bound.getMaxX() ) )
      throw new FormulaException(
        -728,
        "Illegal rotate:"
        + Double.toString(angle)
        + " for right:"
        + Double.toString(bound.getMaxX())
      );
    if( !checker.isValidCoord( bound.getMaxY() ) )
      throw new FormulaException(
        -728,
        "Illegal rotate:"
        + Double.toString(angle)
        + " for bottom:"
        + Double.toString(bound.getMaxY())
      );

    // The steps done on the clone are now applied here: size is measured at the old angle before
    // rotation changes, then the corners are rebuilt from centre and size.
    initializeOtherItems();
    // 角度変更
    rotation = afterAngle;
    setBitmapVertices();

    this.bFormulaChanged = true;  
  }

  public void _mono_bright(int nBright){
  }

  /**
   * scale( x_scale, y_scale )命令の実装。 Excel用
   */
  public void _scale( double x, double y ){
    if (!checker.isStretchableBitmap(this))
      throw new FormulaException(
	-742,
	"Illegal status on execute: [scale] under not stretchable.");

    if( !checker.isValidFigScale( x,  !frmCompatible ) )
      throw new FormulaException( -728, "Illegal horz scale:" + Double.toString(x) );
    if( !checker.isValidFigScale( y,  !frmCompatible ) )
      throw new FormulaException( -728, "Illegal vert scale:" + Double.toString(y) );

    // 変更後の終止点座標
    double X2 = x1 + (x2 - x1) * x;
  	// The end corner after scaling about the start, e.g. x1 = 10, x2 = 30 and x = 1.5 give X2 =
  	// 40; it is range-checked before anything changes.
  	double Y2 = y1 + (y2 - y1) * y;
    // 範囲チェック
    if( !checker.isValidCoord( X2 ) )
      throw new FormulaException( -728,
        "Illegal scale horz:"
        + Double.toString(x)
        + " for x2:"
        + Double.toString(x2)
      );
    if( !checker.isValidCoord( Y2 ) )
      throw new FormulaException( -728,
        "Illegal scale vert:"
        + Double.toString(y)
        + " for y2:"
        + Double.toString(y2)
      );

    // Unit factors return only after all checks have passed.
    if( x == 1.0 && y == 1.0 ) return;

    // Scaling about (x1, y1) keeps the start corner fixed and recomputes the centre and size, and
    // the rotation when it is non-zero.
    magnify( x1, y1, x, y );

    this.bFormulaChanged = true;
  }

  public void _start_pos(double nRet1, double nRet2, int position){
  }

  /*------------------------------- Report用 --------------------------------*/
  /**
   * 「justify」命令の実装。
   * @param  parentElement
   * @param  position
   */
  public void _justify(Object parentElement, int position){
	  _justify(parentElement, position, 0.0);
  }
  
  public void _justify(Object parentElement, int position, double a){
  }
  
  public void _justify(Object parentElement, int a, double b, int c) {
  }

  /**
   * 「pos」命令の実装。
   * @param  a
   * @param  b
   * @param  positionKind
   */
  public void _pos(double a, double b, int positionKind){
  }

  /**
   * 「move」命令の実装。
   * @param  a
   * @param  b
   * @param  positionKind
   */
  public void _move(double a, double b, int positionKind){
  }

  /**
   * 「_attr」命令の実装。
   * @param  a
   * @param  b
   */
  public void _attr(String a, String b){
  }
  /**
   * 「_attrval」命令の実装。
   * @param  a
   * @return  null
   */
  public String _attrval(String a){
	  return null;
  }
  
  /**
   * 回転を考慮し、(x3,y3) が (x4,y4) の左上にあるかを判定する。
   * 回転の中心は (x1,y1)-(x2,y2) の中点。
   */
  private boolean isValid(double x1, double y1, double x2, double y2,
                          double x3, double y3, double x4, double y4 )
  {
    // Parameters shadow the fields of the same names; only rotation is read from the object. Both
    // test points are rotated about the midpoint of the given corners, and the result is true only
    // when the first is strictly smaller on both axes.
    boolean valid = false;

    // 矩形の中心の座標を計算
    double cx = (x1 + x2) / 2.0;
    double cy = (y1 + y2) / 2.0;

    // 矩形の角度をdegreeからradianへ
    double rad = Math.toRadians(rotation);

    // 座標系回転
    Point2D.Double rp1 =
      Geometry.rotate(cx, cy, rad, x3, y3);
    Point2D.Double rp2 =
      Geometry.rotate(cx, cy, rad, x4, y4);

    if( rp1.x < rp2.x && rp1.y < rp2.y ){
      valid = true;
    }

    return valid;
  }

  public void setBitmapVertices()
  {
	// Starts from the unrotated top-left point (cx - width/2, cy - height/2) and rotates it by the
	// negated angle about the centre. With rotation 0, centre (5, 2), width 10 and height 4, it
	// yields (0, 0).
	double theta = -Math.toRadians(rotation);
	// start
    Point2D.Double rp1 =
        Geometry.rotate(cx, cy, theta, cx - width / 2.0, cy - height / 2.0);
    x1= rp1.x;
    y1= rp1.y;
    // end
    x2= 2.0 * cx - x1;
    // The end corner is the start reflected through the centre, giving (10, 4) in the example
    // above.
    y2= 2.0 * cy - y1;
  }
  
  /**
   * 対角線の座標値から、他のデータ(cx,cy,w,h)を生成する。
   */
  public void setBitmapDataFromVertices(){
	cx= (x1 + x2) / 2.0;
	cy= (y1 + y2) / 2.0;

	if(rotation != 0.0){
		// With rotation the diagonal vector is rotated by the positive angle, the opposite sign to
		// setBitmapVertices, and its absolute components become width and height.
		Point2D.Double rp = Geometry.rotate(Math.toRadians(rotation), x2 - x1, y2 - y1);
		width= Math.abs(rp.x);
		height= Math.abs(rp.y);
	}else{
		width= Math.abs(x2 - x1);
		height= Math.abs(y2 - y1);
	}
  }
  
  public GeneralPath toGeneralPath()
  {
	// 矩形で生成
    GeneralPath gp = new GeneralPath();
    // The path uses only the stored corner coordinates in float precision and returns to the
    // start, so its bounds are those of the box spanned by x1..x2 and y1..y2.
    gp.moveTo((float)x1, (float)y1);
    gp.lineTo((float)x1, (float)y2);
    gp.lineTo((float)x2, (float)y2);
    gp.lineTo((float)x2, (float)y1);
    gp.lineTo((float)x1, (float)y1);
    return gp;
  }

  public static BasicPropBox getRolledRect(BasicPropBitmap io_bmp)
  {
    // Returns null for a null bitmap.
    if(io_bmp == null) return null;
    
    BasicPropBox box = new BasicPropBox();
    // The box is built from the bitmap's corners and derives its own data from them. It then takes
    // the rotation as its direction and rebuilds its vertices from that data.
    box.setBoxCornerPos(io_bmp.x1, io_bmp.y1, io_bmp.x2, io_bmp.y2);
    box.setBoxDataFromVertices();
    box.direction= io_bmp.rotation;
    box.setBoxVertices();

    return box;
  }
}
