/*
 * Holds the editable properties of a barcode report element as public fields, and lets the formula
 * commands read and change them. The element is placed by a single anchor point (x, y); translate
 * and magnify move only that point. The _move and _pos commands check the target with the shared
 * checker before calling translate, and then set bFormulaChanged. setSpecificItem records through
 * the ATTR_TEXT flag that a point size was assigned, and checkAttrConsistent later rejects that
 * when humanChar is off. copyProperties and getMetaDataEx carry these fields into a copy and into
 * metadata.
 */
package jp.co.cybelio.component;

import java.io.Serializable;

import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.vfreport.BarElmOption;
import jp.co.cybelio.vfreport.MetaXMLElement;

/**
 * Barcode の基本プロパティ
 */
public class BasicPropBarcode
extends AbstractBasicProperties
implements Serializable
{
  private static final long serialVersionUID = -7493744260397324621L;
  
  /**
   * RCS バージョン
   */
  public static final String cvsid ="$Revision: 8.7 $";

  /*------------------------------------------------------------------------*/
  /*      矩形 attribute定数                                                */
  /*------------------------------------------------------------------------*/
  protected static final int ATTR_TEXT =
    1048576;	// テキスト文字列 性質同じだから
  /*------------------------------------------------------------------------*/

  /** 部品名 */
  public String name= "";			 
  /** 範囲矩形 X座標 */
  public double x= 0.0;			  
  /** バーコードの枠矩形 Y座標 */
  public double y= 0.0;			  
  /** バーコードの枠矩形 幅 */
  public double width= 0.0;		  
  /** バーコードの枠矩形 高さ */
  public double height= 0.0;	        
  /** 指定ポイント数（実数型）*/
  public double point= 10.8;		
  /** バーコード種類 */
  public int nKind= 0;	
  /** バーコード桁数 */
  public int nKeta= 0;	
  /** 方向  0:水平、1:垂直 */
  public int nDir= 0;				
  /** Humanチャプション false:出力しない、true:出力する */
  public boolean humanChar= false;	
  /** 倍角ピッチ */
  public int nZenPitch= 0;

  /** コメント */
  public String strComment= "";			
  /** 计算公式 */
  public String strCalcFormula= "";			
  /** 编辑公式 */
  public String strEditFormula= "";			

  //----< 選択ソート時 >----------------------------------------------------//
  /** ソートキーの順番 */
  public int keyNum= 0;		
  /** 昇順・降順 0:昇順、1:降順 */
  public boolean isDescending= false;	
  /** 改页 false:改页しない, true:改页する */
  public boolean pageFeed = false;	
  //-----------------------------------------------------------------------//

  /** ヘッダ帳票名 */
  public String strHeaderRecName= "";	
  /** トータルチェック帳票名 */
  public String strTotalRecName= "";	
  /** マスクフラグ false:しない、true:する */
  public boolean maskFlag= false;	

  /** 先頭のみ印刷 false:しない、true:する */
  public boolean onlyFirstPage= false;
  /** 最終のみ印刷 false:しない、true:する */
  public boolean onlyLastPage= false;
    
  /**
   * グループ内最終行のみ印刷 
   * false:しない、true:する
   */
  public boolean printLastOfGroup= false;	

  /** 
   * グル−プ部の印字抑止化設定 
   * false:しない、true:する 
   */
  public boolean groupSuppress= false;	

  /**
   * フリーグループの抑止化設定 
   * false:しない、true:する 
   */
  public boolean groupSuppressFree= false;	

  /** 重複時に中央寄せする false:しない、true:する */
  public boolean centeringOnDuplicated= false;

  /** 重複時に罫線を描画しない false:描画する、true:描画しない */
  public boolean suppressLineOnDuplicated= false;

  /** 集計行の場合、ページをまたいだ時に累計をリセットする */
  public boolean clearAccumulateCount= false;
  
  /** ページカウント単位でページ総合計をリセットする */
  public boolean clearPageCount= false;

  /** 汎用：強調表示文字色 */
  public String strHighlightFgColor= null;

  /** 汎用：強調表示背景色 */
  public String strHighlightBgColor= null;

  /** バーコード要素のオプション */
  public BarElmOption barElment;

  /**
   * Sets the three base-class flags on; all other fields keep the initializers declared above, so
   * a new barcode starts at (0, 0) with point 10.8.
   */
  public BasicPropBarcode() {
    super();
    this.enableAttrFormula = true;
    this.frmCompatible = true;
    this.frmComvertible = true;
  }
  // ================================================================
  // 概要: AbstractBasicPropertiesから派生している為、
  // copyProperties()を実装する必要が在る。
  // ================================================================
  public void copyProperties(AbstractBasicProperties os)
  {
	// The cast throws ClassCastException when os is not a BasicPropBarcode, so callers must pass
	// an object of this same type.
	BasicPropBarcode esOs = (BasicPropBarcode)os;
  
    // new String gives an equal copy but throws NullPointerException if the source field is null;
    // the string fields start as empty strings, so a default-built source copies without error.
    name = new String(esOs.name);
    x = esOs.x;
    y = esOs.y;
    width = esOs.width;
    height = esOs.height;
    point = esOs.point;
    nKind = esOs.nKind;
    nKeta = esOs.nKeta;
    nDir = esOs.nDir;
    humanChar = esOs.humanChar;
    nZenPitch = esOs.nZenPitch;

    strComment = new String(esOs.strComment);
    strCalcFormula = new String(esOs.strCalcFormula);
    strEditFormula = new String(esOs.strEditFormula);

    keyNum = esOs.keyNum;
    isDescending = esOs.isDescending;

    pageFeed = esOs.pageFeed;

    strHeaderRecName = new String(esOs.strHeaderRecName);

    strTotalRecName = new String(esOs.strTotalRecName);

    maskFlag = esOs.maskFlag;

    onlyFirstPage = esOs.onlyFirstPage;
    onlyLastPage = esOs.onlyLastPage;

    printLastOfGroup = esOs.printLastOfGroup;

    groupSuppress = esOs.groupSuppress;
    groupSuppressFree = esOs.groupSuppressFree;

    this.centeringOnDuplicated = esOs.centeringOnDuplicated;

    this.suppressLineOnDuplicated = esOs.suppressLineOnDuplicated;
    
    this.clearAccumulateCount = esOs.clearAccumulateCount;
    this.clearPageCount       = esOs.clearPageCount;

    // The highlight colours are assigned by reference and may be null, since new String is not
    // used for them.
    this.strHighlightFgColor = esOs.strHighlightFgColor;
    this.strHighlightBgColor = esOs.strHighlightBgColor;
    
    // The BarElmOption object is shared, not copied, so changes made through one barcode's
    // barElment are visible from the copy.
    this.barElment = esOs.barElment;

    // Sub-properties are copied only when this target's own isSearchField is set; the source's
    // flag is not consulted.
    if(isSearchField){
      copySubProperties( esOs );
    }
  }
  // ================================================================
  // 概要: 
  //       実質上AbstractBasicPropertiesから派生している為、
  //       initializeOtherItems()をOverrideする必要が在る。
  //     : 本クラスでは空実装。
  // ================================================================
  public void initializeOtherItems()
  {
  }
  // ================================================================
  // 概要: 
  //       実質上AbstractBasicPropertiesから派生している為、
  //       translate()をOverrideする必要が在る。
  // ================================================================
  public void translate( double dx, double dy )
  {
    x += dx;
    y += dy ;
  }
  // ================================================================
  // 概要: 
  //       実質上AbstractBasicPropertiesから派生している為、
  //       magnify()をOverrideする必要が在る。
  // ================================================================
  public void magnify( double cx, double cy, double rx, double ry )
  {
    // Scales the anchor's distance from the centre (cx, cy): with x = 15, cx = 10 and rx = 2, x
    // becomes (15 - 10) * 2 + 10 = 20. width, height and point are not scaled here.
    x = (x - cx) * rx + cx;
    y = (y - cy) * ry + cy;
  }

  /**
   * @see AbstractBasicProperties#getName()
   */
  public String getName(){
	// Both getName and toString return the fixed type label, not the element's name field;
	// getXmlName returns that.
	return "Barcode";
  }
  /**
   * 文字列表現を返す
   */
  public String toString()
  {
  	return "Barcode";
  }
  public boolean isTextComponent() {
    return true;
  }
  public boolean isImageComponent() {
    return false;
  }
  public boolean isGraphicComponent() {
    return false;
  }
  public boolean isRotated() {
    return false;
  }
  public boolean isColorsUsed() {
    return true;
  }

  /**
   * 名前に対応するプロパティを設定
   */
  protected boolean setSpecificItem(String tag,
  									   String strVal
  									  )
  	throws IllegalAccessException {
	  // The base class gets the first chance at each tag; only tags it does not accept fall
	  // through to name and point here, and any other tag returns false.
	  boolean ok = super.setSpecificItem(tag, strVal);
	  if(!ok){
		  if("name".equals(tag)){
      this.name = strVal;
      ok = true;
		  }else if("point".equals(tag)){
			  // Double.parseDouble throws NumberFormatException on non-numeric text, leaving point
			  // unchanged and the ATTR_TEXT flag unset.
			  this.point = Double.parseDouble(strVal);
			  // Marks that a point size was assigned so checkAttrConsistent can test it later.
			  setFlag(ATTR_TEXT);
			  ok = true;
      }
    }   
	  return ok;
  }
  /**
   * 下位クラス独自の属性間の一貫処理を実行
   */
  public int checkAttrConsistent(){
	  int ret = super.checkAttrConsistent();
	  // Returns -22 when the base checks pass but a point size was set while humanChar is false; a
	  // non-zero result from the base is returned unchanged.
	  if(ret == 0 && ret == 0){
      if(isSet(ATTR_TEXT) &&  !humanChar){
					ret = -22;
      }
	  }
	  return ret;
  }
  /**
   * XMLエレメントとしての名前を返す。
   */
  public String getXmlName(){
  	// The name field doubles as the XML element name, so setXmlName and the name tag of
  	// setSpecificItem change the same value.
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
	  // Delegates to the shared base helper with the "mono" mode string; _mono_page_color does the
	  // same for one page.
	  _color_common(colorval, "mono");
  }

  public void _mono_page_color(int page, int colorval ){
	  _page_color_common( page, colorval, "mono");
  }

  /**
   * 「page_visible」命令の実装。
   * @param  page
   * @param  ncur
   */
  public void _page_visible(int page, int ncur){
	  _page_visible_common(page, ncur);
  }

  public void _mono_bright(int nBright){
  }

  /**
   * move( dx, dy )命令の実装。 Excel用
   * @param  dx  X の移動量
   * @param  dy  Y の移動量
   */
  public void _move( double dx, double dy )
  {
    // Both target coordinates are validated before anything moves, so a rejected y leaves x
    // untouched as well; each failure throws FormulaException -728 with the offset and current
    // value.
    if( !checker.isValidCoord( x + dx ) )
      throw new FormulaException(
      	-728,
      	"Illegal move x:"
      	+ Double.toString(dx)
      	+ " for x:"
      	+ Double.toString(x)
      );
    if( !checker.isValidCoord( y + dy ) )
      throw new FormulaException(
      	-728,
      	"Illegal move y:"
      	+ Double.toString(dy)
      	+ " for y:"
      	+ Double.toString(y)
      );
    // A zero offset returns only after validation, so an out-of-range current position still
    // throws even when nothing would move.
    if( dx == 0.0 && dy == 0.0 ) return;
    translate( dx, dy );
    this.bFormulaChanged = true;
  }

  public void _move( double dx, double dy, int position){
  }

  /**
   * pos( x, y )命令の実装。 Excel用
   * @param  x  新しい x 座標の値
   * @param  y  新しい y 座標の値
   */
  public void _pos( double x, double y )
  {
    boolean changed = true;
    // The absolute target is validated first; translate then moves by the difference, e.g. going
    // from x = 30 to x = 50 calls translate(20, ...).
    if( !checker.isValidCoord( x ) )
      throw new FormulaException(
        -728,
        "Illegal absolute x-position:" + String.valueOf(x)
      );
    if( !checker.isValidCoord( y ) )
      throw new FormulaException(
        -728,
        "Illegal absolute y-position:" + String.valueOf(y)
      );
    if( x-this.x == 0.0 && y-this.y == 0.0 ) changed= false;

    if(changed){
      translate( x - this.x, y - this.y );
      // bFormulaChanged is set only when the position actually changed.
      this.bFormulaChanged = true;
    }
  }

  public void _pos( double x, double y, int position){
  }

  /**
   * x値を返す_xval()命令の実装。 Excel用
   * @return  x座標値
   */
  public double _xval() { return this.x ; }

  /**
   * y値を返す_yval()命令の実装。 Excel用
   * @return  y座標値
   */
  public double _yval() { return this.y ; }

  /**
   * x値を返す_xval(object)命令の実装。 Excel用
   * @return  x座標値
   */
  public double _xval(Object obj) { 
    if(obj instanceof BasicPropBarcode){
      // Reads the coordinate from the given barcode rather than from this one; any other type
      // throws FormulaException -728 naming its class.
      return((BasicPropBarcode)obj)._xval() ;
    }else{
      throw new FormulaException(
        -728,
        "Illegal Barcode._xval object:"
	    	+ String.valueOf(obj.getClass().getName())
      );
    } 
  }
  
  /**
   * y値を返す_yval(object)命令の実装。 Excel用
   * @return  y座標値
   */
  public double _yval(Object obj) { 
    if(obj instanceof BasicPropBarcode){
      return((BasicPropBarcode)obj)._yval() ;
    }else{
      throw new FormulaException(
        -728,
        "Illegal Barcode._yval object:"
	      + String.valueOf(obj.getClass().getName())
      );
    } 
  }

  /**
   * 「just」命令の実装。
   * @param  parentElement
   */
  public void _justify(Object parentElement, int nJust) {
  	// The two-argument form forwards with 0.0 as the third argument.
  	_justify(parentElement, nJust, 0.0);
  }

  /**
   * 「just」命令の実装。
   * @param  parentElement
   */
  public void _justify(Object parentElement, int nJust, double dbl ) {
  }

  /**
   * 「just」命令の実装。
   * @param  parentElement
   */
  public void _justify(Object parentElement, int nJust, double dbl, int nOpt) {
  }

  /**
   * 「attr」命令の実装。
   * @param  attrName
   * @param  nPointer2
   */
  public void _attr(String attrName, String nPointer2){
  }
  /**
   * 「_attrval」命令の実装。
   * @param  strAttrName
   * @return  null
   */
  public String _attrval(String strAttrName){
	  return null;
  }

  protected MetaXMLElement getMetaDataEx(MetaXMLElement metaXml ){
	  // The base metadata is built first, then the element name, nKind, nDir and the subProperties
	  // are appended to the same object.
	  metaXml = super.getMetaDataEx(metaXml);
	  metaXml.addName(this.name);
	  metaXml.addAttribute("nKind",Integer.toString(this.nKind));
	  metaXml.addAttribute("nDir",Integer.toString(this.nDir));
	  metaXml.addSubProps(this.subProperties);
	  return metaXml;
  }
}
