/*
 * Holds the geometry of a flowchart annotation: a horizontal line starting at lx that ends at an
 * open three-sided rectangle, positioned by lx, cx and cy, with a width, a height and a rectangle
 * width rWidth. translate and magnify update the anchor fields and pass the same change to the
 * sub-properties. Text offsets are only scaled, because getTextX and getTextY add them to the
 * shape edges. toGeneralPath returns no shape; it writes both paths into the attached component,
 * which must be a BasicCompFCAnnotation.
 */
package jp.co.cybelio.component;

import java.awt.geom.GeneralPath;
import java.io.Serializable;

public class BasicPropFCAnnotation extends AbstractBasicProperties
                                            implements Serializable {

  public    static final String cvsid = "$Revision: 8.1 $";

  public String			name = "";					// 部品名

  public double			lx = 0.0;					// 左端
  public double			cx = 0.0;					// 中心X
  public double			cy = 0.0;					// 中心Y
  public double			width = 0.0;				// 幅
  public double			height = 0.0;				// 高さ
  public double			rWidth = 0.0;				// 矩形幅
  public double			textX = 0.0;				// テキストX位置
  public double			textY = 0.0;				// テキストY位置
  public int			lineWidth = 0;				// 線幅
  public int			lineWidthDot = 1;			// 線種

  public String			curveColor = "0,0,0";		// 線色

  // コンストラクタ
  public		BasicPropFCAnnotation() {
    subProperties = new XmlProperties();
  }

  public	void		copyProperties(AbstractBasicProperties src) {
    BasicPropFCAnnotation bp = (BasicPropFCAnnotation)src;

    name = new String(bp.name);

    lx = bp.lx;
    cx = bp.cx;
    cy = bp.cy;
    width = bp.width;
    height = bp.height;
    rWidth = bp.rWidth;
    textX = bp.textX;
    textY = bp.textY;
    lineWidth = bp.lineWidth;
    lineWidthDot = bp.lineWidthDot;

    curveColor = bp.curveColor;

    copySubProperties(bp);
  }

  public	void		initializeOtherItems() {
    // Derives the centre from the left edge: lx 10 and width 40 give cx 30. translate and magnify
    // update lx and cx together, and cx is not recomputed anywhere else here.
    cx = lx+(width/2.0);
  }

  public	void		translate(double x , double y) {
    // textX and textY are offsets from the shape, so a move leaves them as they are.
    cx += x;cy += y;lx += x;
    translateSubProperties(x, y);
  }

  public	void		magnify(double x1_dev, double y1_dev,double x, double y) {
    if (x == 0 || y == 0) {
      return;
    }

    // lx and cx scale around x1_dev and cy scales around y1_dev. Widths, heights and text offsets
    // are lengths, so they scale without an origin.
    double _x = (lx - x1_dev) * x + x1_dev;
    lx = _x;
    _x = (cx - x1_dev) * x + x1_dev;
    cx = _x;
    _x = (cy - y1_dev)*y + y1_dev;
    cy = _x;

    width *= x;
    rWidth *= x;
    height *= y;
    textX *= x;
    textY *= y;
    magnifySubProperties(x1_dev, y1_dev, x, y);
  }

  //コンポーネントのprefix名
  public	String		getName() {
    return "FCAnnotation";
  }
  //コンポーネントの種別文字列
  public	String		toString() {
    return "Annotation";
  }

  //コンポーネントの種別
  public	boolean		isTextComponent() {return false;};
  public	boolean		isImageComponent() {return false;};
  public	boolean		isGraphicComponent() {return true;};
  public	boolean		isRotated() {return false;};

  //テキストX軸
  public	double 		getTextX() {
    return lx + width + textX;
  }
  //テキストY軸
  public	double		getTextY() {
    return (cy - (height / 2.0) + textY);
  }

  // 描画パスはコンポーネントに直接設定するため null を返す
  public	GeneralPath	toGeneralPath() {

    // With lx 0, width 100, rWidth 20, cx 50, cy 10 and height 20, the rectangle runs (100,0),
    // (80,0), (80,20), (100,20), and the line runs from (0,10) to (80,10), meeting the rectangle's
    // left side.
    GeneralPath linePath = new GeneralPath();
    GeneralPath segment = new GeneralPath();

    float	a = (float)(cx + width / 2.0);
    float	b = (float)(lx + width - rWidth);

    float	c = (float)(cy - height / 2.0);
    float	d = (float)(cy + height / 2.0);

    // 右の矩形
    segment.moveTo(a, c);
    // The rectangle is left open on its right side. Because a comes from cx, it matches lx + width
    // only while cx is in step with lx.
    segment.lineTo(b, c);
    segment.lineTo(b, d);
    segment.lineTo(a, d);

    // 横線
    linePath.moveTo((float)lx, (float)cy);
    linePath.lineTo((float)(lx + width - rWidth), (float)cy);

    ((BasicCompFCAnnotation)component).lPath = linePath;
    ((BasicCompFCAnnotation)component).rPath = segment;

    return null;
  }

  // グラフィックコンポーネントの固有プロパティの設定
  protected	boolean	setSpecificItem(String tag, String value)
  																			throws IllegalAccessException {
    // The parent handles shared tags first, and only tags it declined are matched here; an unknown
    // tag returns false. A non-numeric lineWidthDot value throws NumberFormatException.
    boolean	rc = super.setSpecificItem(tag, value);
    if(rc == false) {
      if("curveColor".equals(tag)){
        curveColor = value;
        setFlag(2L);
        rc = true;
      }
      else if("lineWidthDot".equals(tag)) {
        lineWidthDot = Integer.parseInt(value);
        setFlag(4096L);
        rc = true;
      }
    }
    return rc;
  }

  /**
   * 機能：属性値の整合性チェック。
   * 戻り値:正常の場合0、エラーの場合はエラーコード
   */
  public	int		checkAttrConsistent() {

    // 親共通のチェックを行う
    int rc = super.checkAttrConsistent();

    // エラー無し
    if(rc == 0) {
      // Runs only when the parent check passed, so the first error code found is the one returned.
      rc = checkLineConsistent(true, 0, this.lineWidth);
    }
    return rc;
  }

  //XML用名前の取得
  public	String		getXmlName() {return name;};

  //データセット：XMLエディタ用
  public	void		setXmlName(String s) {name = s;};
}
