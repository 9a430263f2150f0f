/*
 * Holds a straight-line form part as two endpoints plus stroke, tiling, colour and arrow settings,
 * and turns them into drawable geometry. Attribute strings reach setSpecificItem, which gives the
 * superclass first claim and otherwise maps the name to an id through the static LineAttributes
 * table; many assignments also raise a flag bit via setFlag. The drawing helpers build the path,
 * the start and end arrowheads chosen by arrowPos, and a copy of the line shortened so arrowheads
 * are not overdrawn. The underscore methods serve formulas: they validate coordinates through
 * checker, throw FormulaException, skip changes that alter nothing, and set bFormulaChanged only
 * when geometry really changes.
 */
package jp.co.cybelio.component;

import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.HashMap;

import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.graphics.Arrow;
import jp.co.cybelio.graphics.Geometry;
import jp.co.cybelio.vfreport.FormInfo;

/**
 * 直線部品の情報を保持するクラスです。
 *
 * @see AbstractBasicProperties
 */
public class BasicPropLine extends AbstractBasicProperties implements Serializable
{
  static final private long serialVersionUID = -8960389810809871133L;
  static final public String cvsid = "$Revision: 8.2 $";

  /**
   * Flag bits handed to setFlag; ATTR_PATTERN is raised whenever one of the three curveTile
   * settings is assigned in setSpecificItem.
   */
  protected static final long ATTR_GRADIENT = 0x000000000004;
  protected static final long ATTR_PATTERN  = 0x000000000010;
  
  /**
   * Shared by every instance and built once by the static initializer at the end of the class;
   * setSpecificItem uses it to turn an attribute name into the id it switches on.
   */
  private static LineAttributes fieldTable;
  /**
   * 直線名称
   */
  public String name;
  /**
   * 始点の横座標
   */
  public double x1;
  /**
   * 始点の縦座標
   */
  public double y1;
  /**
   * 終点の横座標
   */
  public double x2;
  /**
   * 終点の縦座標
   */
  public double y2;
  /**
   * 線幅
   */
  public int lineWidth;
  /**
   * 細線フラグ
   */
  public int lineWidthDot;
  /**
   * 線の種類
   */
  public int lineType;
  /**
   * 矢印の位置<br>
   * <ul>
   * <li>0: なし
   * <li>1: 終点側
   * <li>2: 始点側
   * <li>3: 両端
   * </ul>
   */
  public int arrowPos;
  /**
   * 矢印の向き
   */
  public int arrowSide;
  /**
   * 矢印の種類
   */
  public int arrowType;
  /**
   * 矢先の開き角（度）
   */
  public double arrowAngle;
  /**
   * 矢印の大きさ (%)
   */
  public double arrowSize;
  /**
   * 曲線の種類
   */
  public int curvePattern;
  /**
   * 連続線の間のスタイル
   */
  public int curveTileType;
  /**
   * 連続線の線幅
   */
  public double curveTileLineWidth;
  /**
   * 連続線の線間隔
   */
  public double curveTileLineDist;
  /**
   * 線の色<br>
   * 例（カンマ区切り）"255,255,0"
   */
  public String curveColor1;
  /**
   * 地の色<br>
   * 例（カンマ区切り）"0,0,0"
   */
  public String curveColor2;
  /**
   * 直線の向き<br>
   */
  public int direction;
  /**
   * [結線] 水平もしくは垂直にしか移動しない
   */
  public boolean hvOnly;

  public BasicPropLine() {
	  super();
    // With arrowPos 0 neither arrowhead is built; direction and hvOnly are not set here, so they
    // keep Java's defaults of 0 and false.
    name	= "";
    x1		= 0;
    y1		= 0;
    x2		= 0;
    y2		= 0;
    lineWidth		= 0;
    lineWidthDot	= 1;
    lineType		= 0;
    arrowPos		= 0;
    arrowSide		= 0;
    arrowType	= 0;
    arrowAngle	= 30.0;
    arrowSize	= 80.0;
    curvePattern	= 0;
    curveTileType	= 0;
    curveTileLineWidth	= 4.0;
    curveTileLineDist	= 64.0;
    curveColor1	= "0,0,0";
    curveColor2	= "255,255,255";

    frmCompatible   = true;
    frmComvertible  = true;

    enableAttrFormula = true;
  }

  /* override */
  public void initializeOtherItems() {
  }

  /**
   * 直線部品の情報をコピーします。
   *
   * @param asrc コピーもとになる直線部品クラス
   * @see AbstractBasicProperties#copyProperties
   */
  public void copyProperties(AbstractBasicProperties asrc) {
    // The cast throws ClassCastException if asrc is another part type; only the line fields are
    // copied, inherited state on this object is untouched.
    BasicPropLine  src = (BasicPropLine)asrc;

    name		= src.name;
    x1		= src.x1;
    y1		= src.y1;
    x2		= src.x2;
    y2		= src.y2;
    lineWidth	= src.lineWidth;
    lineWidthDot	= src.lineWidthDot;
    lineType	= src.lineType;
    arrowPos	= src.arrowPos;
    arrowSide	= src.arrowSide;
    arrowType	= src.arrowType;
    arrowAngle	= src.arrowAngle;
    arrowSize	= src.arrowSize;
    curvePattern	= src.curvePattern;
    curveTileType	= src.curveTileType;
    curveTileLineWidth	= src.curveTileLineWidth;
    curveTileLineDist	= src.curveTileLineDist;
    curveColor1	= src.curveColor1;
    curveColor2	= src.curveColor2;
    direction	= src.direction;
    hvOnly	= src.hvOnly;
  }

  /* override */
  public void translate(double xmove, double ymove) {
    // Both endpoints shift by the same amount, so the line's length and direction are kept.
    x1 += xmove;
    y1 += ymove;
    x2 += xmove;
    y2 += ymove;
  }

  /* override */
  public void magnify(double x, double y, double xrate, double yrate) {
    // A zero rate on either axis leaves the line unchanged instead of collapsing it. Example:
    // centre (0,0), xrate 2, x1 10 and x2 30 become 20 and 60.
    if (xrate == 0 || yrate == 0) { return; }

    x1 = ((x1 - x) * xrate) + x;
    y1 = ((y1 - y) * yrate) + y;
    x2 = ((x2 - x) * xrate) + x;
    y2 = ((y2 - y) * yrate) + y;
  }

  /* override */
  public String getName() {
    return ("Line");
  }

  public int getCurvePattern() {
    return(curvePattern);
  }

  /* override */
  public String toString() {
    return ("Line");
  }

  public boolean isTextComponent() {
    return (false);
  }

  public boolean isImageComponent() {
    return (false);
  }

  public boolean isGraphicComponent() {
    return (true);
  }

  public boolean isRotated() {
    return (false);
  }

  public boolean isColorsUsed() {
    return (true);
  }

  public GeneralPath toGeneralPath() {
    GeneralPath gp = new GeneralPath();
    // Coordinates are narrowed to float because GeneralPath stores floats.
    gp.moveTo((float)x1, (float)y1);
    gp.lineTo((float)x2, (float)y2);
    return(gp);
  }

  public GeneralPath getStartArrow() {

    // Only arrowPos 2 (start) or 3 (both ends) gets a start arrowhead; any other value yields
    // null.
    if ((arrowPos != 2) && (arrowPos != 3)) { return(null); }

    // The arrow shape is sized from arrowSize and arrowAngle and scaled by the current line width
    // from getLineWidth.
    GeneralPath path = Arrow.createArrowPath(arrowType, arrowSide, (float)arrowSize,
                                      arrowAngle, (float)(getLineWidth()));
    boolean toerr4 = true;
    // The flag handed to Geometry.setArrow is false for arrowSide 1 or 4 and true otherwise; the
    // vector (x1-x2, y1-y2) points from the end toward the start, so the head is placed at the
    // start pointing outward.
    if ((arrowSide == 1) || (arrowSide == 4)) { toerr4 = false; }
    Geometry.setArrow(path, x1, y1, x1 - x2, y1 - y2, Arrow.isSolid(arrowType),
		      toerr4, null);
    return(path);
  }

  public GeneralPath getEndArrow() {

    // Only arrowPos 1 (end) or 3 (both ends) gets an end arrowhead; any other value yields null.
    if ((arrowPos != 1) && (arrowPos != 3)) { return(null); }

    GeneralPath path = Arrow.createArrowPath(arrowType, arrowSide, (float)arrowSize,
                                      arrowAngle, (float)(getLineWidth()));
    boolean toerr3 = true;
    // Mirrors the start arrow: the flag is false for arrowSide 1 or 3, and the vector runs from
    // start to end so the head points past the end point.
    if ((arrowSide == 1) || (arrowSide == 3)) { toerr3 = false; }
    Geometry.setArrow(path, x2, y2, x2 - x1, y2 - y1, Arrow.isSolid(arrowType),
		      toerr3, null);
    return(path);
  }

  /**
   * Make a line cut off the faction of the arrow head.
   *
   * @return     modified line
   *
   */
  public Line2D.Double modifyForArrow() {
    double _x1 = x1;
    double _y1 = y1;
    double _x2 = x2;
    double _y2 = y2;
    double length;

    // The length to trim from each arrowed end depends on the arrow's type, size, angle and the
    // lineWidth field.
    length = Arrow.getCutOffSize(arrowType, arrowSize, arrowAngle, lineWidth);
    // the cut-off never exceeds the line length (half of it when both ends have arrows)
    double len = Point2D.distance(x1, y1, x2, y2);
    // Example: for a line of length 10 and a cut-off of 8 with arrows at both ends, 8*2 exceeds
    // 10, so each end is trimmed by 5 and the result collapses to the midpoint rather than
    // inverting.
    if (length > len) length = len;
    if (arrowPos == 3) {
      if (length*2 > len)
        length = len / 2.0;
    }
    // The start point moves toward the end by the cut-off length; the original endpoints are still
    // used for the tail cut, so both cuts are measured on the unmodified line.
    if ((arrowPos == 2) || (arrowPos == 3)) {
      Point2D.Double p = Geometry.cutLineHead(x1, y1, x2, y2, length);
      _x1 = p.x;
      _y1 = p.y;
    }
    if ((arrowPos == 1) || (arrowPos == 3)) {
      Point2D.Double p = Geometry.cutLineTail(x1, y1, x2, y2, length);
      _x2 = p.x;
      _y2 = p.y;
    }

    return(new Line2D.Double(_x1, _y1, _x2, _y2));
  }

  public int getArrowType() {  return(arrowType); }

  public double getTile() { return(curveTileLineWidth); }

  /*
   * 引数で指定した項目に値を設定します
   * item : 設定する項目名
   * value : 設定する値
   * rtn : 設定に成功したか
   */
  protected boolean setSpecificItem(String item, String value) throws IllegalAccessException
  {
    boolean rtn = false;
    // The superclass handles the common attributes first; the line table is consulted only when it
    // reports the item as unknown.
    rtn = super.setSpecificItem(item, value);
    if (!rtn) {
      // A name missing from the table gives null, so rtn stays false and the caller learns the
      // item was not applied.
      Integer fieldID = fieldTable.get(item);
      if (fieldID != null) { switch (fieldID.intValue()) {
          case LineAttributes.name: {
	    this.name = value;
	    rtn = true; break;
	  }
          case LineAttributes.x1: {
	    // A malformed number throws NumberFormatException out of this method before the field is
	    // assigned.
	    this.x1 = Double.parseDouble(value);
	    rtn = true; break;
	  }
          case LineAttributes.y1: {
	    this.y1 = Double.parseDouble(value);
	    rtn = true; break;
	  }
          case LineAttributes.x2: {
	    this.x2 = Double.parseDouble(value);
	    rtn = true; break;
	  }
          case LineAttributes.y2: {
	    this.y2 = Double.parseDouble(value);
	    rtn = true; break;
	  }
          case LineAttributes.lineWidth: {
	    this.lineWidth = Integer.parseInt(value);
	    rtn = true; break;
	  }
          case LineAttributes.lineWidthDot: {
            this.lineWidthDot = Integer.parseInt(value);
	    // Besides storing the value, several cases raise a flag bit on the part through setFlag.
	    setFlag(4096L);
            rtn = true; break;
          }
          case LineAttributes.lineType: {
            this.lineType = Integer.parseInt(value);
            rtn = true; break;
          }
          case LineAttributes.arrowPos: {
            this.arrowPos = Integer.parseInt(value);
	    // arrowPos 0 (no arrows) stores the value without raising the arrow flag; arrowSize 0.0 is
	    // treated the same way below.
	    if (this.arrowPos != 0)
	      setFlag(8192L);
            rtn = true; break;
          }
          case LineAttributes.arrowSide: {
            this.arrowSide = Integer.parseInt(value);
            setFlag(8192L);
            rtn = true; break;
          }
          case LineAttributes.arrowType: {
            this.arrowType = Integer.parseInt(value);
	    setFlag(8192L);
            rtn = true; break;
          }
          case LineAttributes.arrowAngle: {
            this.arrowAngle = Double.parseDouble(value);
	    setFlag(8192L);
            rtn = true; break;
          }
          case LineAttributes.arrowSize: {
            this.arrowSize = Double.parseDouble(value);
	    if (this.arrowSize != 0.0)
	      setFlag(8192L);
            rtn = true; break;
          }
          case LineAttributes.curvePattern: {
            this.curvePattern = Integer.parseInt(value);
	    setFlag(2L);
            rtn = true; break;
          }
          case LineAttributes.curveTileType: {
            this.curveTileType = Integer.parseInt(value);
	    setFlag(ATTR_PATTERN);
            rtn = true; break;
          }
          case LineAttributes.curveTileLineWidth: {
            this.curveTileLineWidth = Double.parseDouble(value);
	    setFlag(ATTR_PATTERN);
            rtn = true; break;
          }
          case LineAttributes.curveTileLineDist: {
            this.curveTileLineDist = Double.parseDouble(value);
	    setFlag(ATTR_PATTERN);
            rtn = true; break;
          }
          case LineAttributes.curveColor1: {
	    setFlag(2L);
            this.curveColor1 = value;
            rtn = true; break;
          }
          case LineAttributes.curveColor2: {
            this.curveColor2 = value;
	    setFlag(131074L);
            rtn = true; break;
          }
          case LineAttributes.direction: {
            this.direction = Integer.parseInt(value);
            rtn = true; break;
          }
          case LineAttributes.hvOnly: {
            // Any string other than a case-insensitive "true" gives false.
            this.hvOnly = Boolean.valueOf(value).booleanValue();
            rtn = true; break;
          }
          
        }
      }
    }
    return rtn;
  }
  
  public int checkAttrConsistent()
  {
    // Checks run in order (common attributes, line settings, arrow settings) and the first
    // non-zero error code is returned.
    int errcode = super.checkAttrConsistent();
    if (errcode == 0) {
      errcode = checkLineConsistent(true, curvePattern, lineWidth);
      if (errcode == 0)
        errcode = checkArrowConsistent(arrowPos, arrowSize);
    }
    return errcode;
  }
  
  /**
   * 直線部品の所在を明らかにするためのタグ値（自由入力）を取得します。
   * @return 所在を明らかにするためのタグ値
   */
  public String getXmlName()           { return(name); }

  /**
   * 直線部品の所在を明らかにするためのタグ値（自由入力）を設定します。
   * @param xmlname 所在を明らかにするためのタグ値
   */
  public void   setXmlName (String xmlname) { this.name = xmlname; }

  public void _visible(int arg)
  {
    _visible_common(arg);
  }

  public void _arrow_style(Object style)
  {
    _arrow_style_common(confirmRefProp(style));
  }

  public void _end_pos(double x, double y)
  {
    // Both coordinates are validated before anything changes, so a rejected call leaves the line
    // intact.
    if(!checker.isValidCoord(x)) {
        throw new FormulaException(-728,
                                   "Illegal end_pos x:" + Double.toString(x));
    }
    if(!checker.isValidCoord(y)) {
        throw new FormulaException(-728,
                                   "Illegal end_pos y:" + Double.toString(y));
    }

    // Setting the end to its current position is a no-op and does not mark the formula as changed.
    if(x == this.x2 && y == this.y2) {
      return;
    }
    // An end point equal to the start would leave a zero-length line, so it is rejected with code
    // -742.
    if (this.x1 == x && this.y1 == y) {
      throw new FormulaException(-742, "Illegal change Shape: [end_pos] to Invalid data.");
    } 
    this.x2 = x;
    this.y2 = y;
    bFormulaChanged = true;
  }

  public double _end_xval()
  {
    return(this.x2);
  }

  /**
   * Reads the end x of another line; any other object type is rejected with code -728.
   */
  public double _end_xval(Object p)
  {
    double res=0.0;

    if(p instanceof BasicPropLine) {
      res = ((BasicPropLine)p)._end_xval();
    }
    else {
      throw new FormulaException(-728,
				 "Illegal Line._end_xval object:"+p.getClass().getName());
    }
    return(res);
  }

  public double _end_yval()
  {
    return(this.y2);
  }

  public double _end_yval(Object p)
  {
    double res=0.0;

    if(p instanceof BasicPropLine) {
      res = ((BasicPropLine)p)._end_yval();
    }
    else {
      throw new FormulaException(-728,
				 "Illegal Line._end_yval object:"+p.getClass().getName());
    }
    return(res);
  }

  public void _move(double xd, double yd)
  {
    // All four shifted coordinates are checked before translate runs, so a move that would push
    // either endpoint out of range changes nothing.
    if(!checker.isValidCoord(this.x1+xd)) {
        throw new FormulaException(-728,
                                   "Illegal move x:" + Double.toString(xd)+" for x1:"+Double.toString(this.x1));
    }
    if(!checker.isValidCoord(this.x2+xd)) {
        throw new FormulaException(-728,
                                   "Illegal move x:" + Double.toString(xd)+" for x2:"+Double.toString(this.x2));
    }
    if(!checker.isValidCoord(this.y1+yd)) {
        throw new FormulaException(-728,
                                   "Illegal move y:" + Double.toString(yd)+" for y1:"+Double.toString(this.y1));
    }
    if(!checker.isValidCoord(this.y2+yd)) {
        throw new FormulaException(-728,
                                   "Illegal move y:" + Double.toString(yd)+" for y2:"+Double.toString(this.y2));
    }

    // A zero move returns after validation without setting bFormulaChanged.
    if((xd) == 0 && (yd) == 0) { return; }

    this.translate(xd, yd);
    bFormulaChanged = true;
  }

  /**
   * Moves the start point to (x,y) and carries the end along so the line keeps its vector.
   */
  public void _pos(double x, double y)
  {
    if(!checker.isValidCoord(x)) {
        throw new FormulaException(-728,
                                   "Illegal pos x:" + Double.toString(x));
    }
    if(!checker.isValidCoord(y)) {
        throw new FormulaException(-728,
                                   "Illegal pos y:" + Double.toString(y));
    }
    // The shifted end is validated too. Example: start (10,0), end (30,0), target x 50 puts the
    // end at 70, which must also be a valid coordinate.
    if(!checker.isValidCoord(x+this.x2-this.x1)) {
        throw new FormulaException(-728,
                                   "Illegal pos x:" + Double.toString(x));
    }
    if(!checker.isValidCoord(y+this.y2-this.y1)) {
        throw new FormulaException(-728,
                                   "Illegal pos y:" + Double.toString(y));
    }

    if ((x-this.x1) == 0 && (y-this.y1) == 0) {
      return;
    }

    this.translate(x-this.x1,y-this.y1);
    bFormulaChanged = true;
  }

  public void _scale(double xscale, double yscale)
  {
    double newx=0.0;
    double newy=0.0;

    // Which scales are allowed depends on frmCompatible, passed negated to the checker.
    if(!checker.isValidFigScale(xscale, !frmCompatible)) {
        throw new FormulaException(-728,
                                   "Illegal horz scale:" + Double.toString(xscale));
    }
    if(!checker.isValidFigScale(yscale, !frmCompatible)) {
        throw new FormulaException(-728,
                                   "Illegal vert scale:" + Double.toString(yscale));
    }

    // end point after scaling around the start point
    newx = this.x1 + ((this.x2 - this.x1) * xscale);
    newy = this.y1 + ((this.y2 - this.y1) * yscale);
    if(!checker.isValidCoord(newx)) {
        throw new FormulaException(-728,
                                   "Illegal scale horz:" + Double.toString(xscale)+" for x2:"+Double.toString(this.x2));
    }
    if(!checker.isValidCoord(newy)) {
        throw new FormulaException(-728,
                                   "Illegal scale vert:" + Double.toString(yscale)+" for y2:"+Double.toString(this.y2));
    }

    // An identity scale is accepted after validation but changes nothing.
    if((xscale) == 1.0 && (yscale) == 1.0) { return; }

    // Scaling around the start point moves only the end point, matching the newx/newy that were
    // just validated.
    this.magnify(this.x1, this.y1, xscale, yscale);
    bFormulaChanged = true;
   }

  public void _start_pos(double x, double y)
  {
    if(!checker.isValidCoord(x)) {
        throw new FormulaException(-728,
                                   "Illegal start_pos x:" + Double.toString(x));
    }
    if(!checker.isValidCoord(y)) {
        throw new FormulaException(-728,
                                   "Illegal start_pos y:" + Double.toString(y));
    }


    // Mirrors _end_pos: no-op if unchanged, and rejected with -742 if the start would coincide
    // with the end.
    if(x == this.x1 && y == this.y1) {
      return;
    }
    if (x == this.x2 && y == this.y2) {
      throw new FormulaException(-742, "Illegal change Shape: [start_pos] to Invalid data.");
    } 
    this.x1 = x;
    this.y1 = y;
    bFormulaChanged = true;
   }

  public double _start_xval()
  {
    return(this.x1);
   }

  /**
   * Reads the start x of another line; other object types are rejected with code -728.
   */
  public double _start_xval(Object p)
  {
    double res=0.0;

    if(p instanceof BasicPropLine) {
      res = ((BasicPropLine)p)._start_xval();
    }
    else {
      throw new FormulaException(-728,
				 "Illegal Line._start_xval object:"+p.getClass().getName());
    }
    return(res);
  }

  public double _start_yval()
  {
    return(this.y1);
   }

  public double _start_yval(Object p)
  {
    double res=0.0;

    if(p instanceof BasicPropLine) {
      res = ((BasicPropLine)p)._start_yval();
    }
    else {
      throw new FormulaException(-728,
				 "Illegal Line._start_yval object:"+p.getClass().getName());
    }
    return(res);
  }

  public void _stroke_color(int color)
  {
    /* 変更可能なcolorindexかのチェックはメソッド内で行う */
    if( !_color_common(color, "stroke")) return;
    // The colour string is updated only when frmCompatible is false and _color_common accepted the
    // index.
    if(!frmCompatible){
        FormInfo frm = (FormInfo)execMgr.getCurForm();
        if (color > 0) {
          // Palette indexes are one-based, so colour 1 reads colorPalette[0]; colour 0 or below
          // leaves curveColor1 unchanged.
          String scol = frm.colorPalette[color - 1];
          this.curveColor1 = new String(scol);
        }
    }
  }

  public void _stroke_page_color(int page, int color)
  {
    /* 変更可能なcolorindexかとpage数のチェックはメソッド内で行う */
    _page_color_common(page, color, "stroke");
  }

  public void _stroke_bright(int b)
  {
  }

  public void _stroke_style(Object style)
  {
    _stroke_style_common(confirmRefProp(style));
  }

  public void _end_pos(double x, double y, int page)
  {
  }

  public void  _justify(Object text, int w, double off){
  }

  public void _justify(Object text, int w, double off, int l){
  }

  public void _justify(Object text, int w)
  {
    _justify(text, w, 0);
  }

  public void _move(double xd, double yd, int page)
  {
  }

  public void _pos(double x, double y, int page)
  {
  }

  /**
   * The position of a line is its start point, so _xval and _yval report x1 and y1.
   */
  public double _xval()
  {
    return(this.x1);
  }

  public double _yval()
  {
    return(this.y1);
  }

  /**
   * Reads another line's start x; any other object type is rejected with code -728.
   */
  public double _xval(Object p)
  {
    if(p instanceof BasicPropLine) {
      return ((BasicPropLine)p)._xval();
    }
    throw new FormulaException(-728,
			       "Illegal Line._xval object:"+p.getClass().getName());
  }

  public double _yval(Object p)
  {
    if(p instanceof BasicPropLine) {
      return ((BasicPropLine)p)._yval();
    }
    throw new FormulaException(-728,
			       "Illegal Line._yval object:"+p.getClass().getName());
  }

  public void _start_pos(double x, double y, int page)
  {
  }

  public void _attr(String key, String value)
  {
    // ignore
  }

  public String _attrval(String name)
  {
    // ignore
    return null;
  }


  public void _page_visible(int page, int mode)
  {
      /* 0,1以外，もしくは変更可能なpage数かのチェックはメソッド内で行う */
      _page_visible_common(page, mode);
  }

  /**
   * ストローク設定情報を抜き出します。
   * @return 抜き出したストローク設定情報
   */
  protected StrokeStyle getStrokeStyle() {
    // Bundles the inherited colorIndexes with the stroke fields so they can be applied elsewhere
    // through setStrokeStyle.
    return(new StrokeStyle(colorIndexes, lineType, lineWidth, lineWidthDot,
                           curvePattern, curveTileType, curveTileLineWidth, curveTileLineDist,
                           curveColor1, curveColor2));
  }

  /**
   * ストローク設定情報を設定します。
   * @param stroke ストローク設定情報
   */
  protected void setStrokeStyle(StrokeStyle stroke) {
    // Colour indexes go through _color_common_style, while the remaining fields are assigned
    // directly; both colour strings are stored as new String objects rather than shared with the
    // style.
    _color_common_style(stroke.colorIndexes);
    lineType = stroke.lineType;
    lineWidth = stroke.lineWidth;
    lineWidthDot = stroke.lineWidthDot;
    curvePattern = stroke.curvePattern;
    curveTileType = stroke.curveTileType;
    curveTileLineWidth = stroke.curveTileLineWidth;
    curveTileLineDist = stroke.curveTileLineDist;
    curveColor1 = new String(stroke.curveColor1);
    curveColor2 = new String(stroke.curveColor2);
  }

  /**
   * 矢印設定情報を抜き出します。
   * @return 抜き出した矢印設定情報
   */
  protected ArrowStyle getArrowStyle() {
    // This part's class is passed along with the five arrow fields.
    return(new ArrowStyle(arrowPos, arrowSide, arrowType, arrowAngle, arrowSize, this.getClass()));
  }

  /**
   * 矢印設定情報を設定します。
   * @param arrow 矢印設定情報
   */
  protected void setArrowStyle(ArrowStyle arrow) {
    // Assigns the same five fields that getArrowStyle bundles, so a style taken from one line can
    // be applied to another.
    arrowPos = arrow.arrowPos;
    arrowSide = arrow.arrowSide;
    arrowType = arrow.arrowType;
    arrowAngle = arrow.arrowAngle;
    arrowSize = arrow.arrowSize;
  }
  
  /**
   * Maps each attribute name to a distinct id from 1 to 21; the ids are the case labels in
   * setSpecificItem, so a new attribute needs a constant, a put entry and a case.
   */
  private static class LineAttributes extends HashMap<String, Integer>
  {
    static final long serialVersionUID = 0L;
    static final int name = 1;
    static final int arrowAngle = 2;
    static final int arrowPos = 3;
    static final int arrowSide = 4;
    static final int arrowSize = 5;
    static final int arrowType = 6;
    static final int curveColor1 = 7;
    static final int curveColor2 = 8;
    static final int curvePattern = 9;
    static final int curveTileLineDist = 10;
    static final int curveTileLineWidth = 11;
    static final int curveTileType = 12;
    static final int direction = 13;
    static final int hvOnly = 14;
    static final int lineType = 15;
    static final int lineWidth = 16;
    static final int lineWidthDot = 17;
    static final int x1 = 18;
    static final int y1 = 19;
    static final int x2 = 20;
    static final int y2 = 21;
    
    LineAttributes()
    {
      super();
      // Keys are matched by exact, case-sensitive string equality in setSpecificItem.
      put("name", new Integer(name));
      put("arrowAngle", new Integer(arrowAngle));
      put("arrowPos", new Integer(arrowPos));
      put("arrowSide", new Integer(arrowSide));
      put("arrowSize", new Integer(arrowSize));
      put("arrowType", new Integer(arrowType));
      put("curveColor1", new Integer(curveColor1));
      put("curveColor2", new Integer(curveColor2));
      put("curvePattern", new Integer(curvePattern));
      put("curveTileLineDist", new Integer(curveTileLineDist));
      put("curveTileLineWidth", new Integer(curveTileLineWidth));
      put("curveTileType", new Integer(curveTileType));
      put("direction", new Integer(direction));
      put("hvOnly", new Integer(hvOnly));
      put("lineType", new Integer(lineType));
      put("lineWidth", new Integer(lineWidth));
      put("lineWidthDot", new Integer(lineWidthDot));
      put("x1", new Integer(x1));
      put("y1", new Integer(y1));
      put("x2", new Integer(x2));
      put("y2", new Integer(y2));
    }
  }

  static {
    // Runs once when the class is loaded, so the table is ready before any instance calls
    // setSpecificItem.
    fieldTable = new LineAttributes();
  }
}
