/*
 * Holds the geometry and styling of a flowchart card shape: a rectangle centred on cx, cy whose
 * top-left corner is cut off by xShift. translate and magnify keep the centre, size and cut in
 * step and pass the same change to the sub-properties. toGeneralPath turns these values into a
 * closed outline, limiting the cut first. getFillingType and checkAttrConsistent derive the fill
 * type and the validation result from transparency and a flag bit.
 */
package jp.co.cybelio.component;

import java.awt.geom.GeneralPath;
import java.io.Serializable;

public class BasicPropFCCard extends AbstractBasicProperties
                                    implements Serializable {

  public    static final String cvsid = "$Revision: 8.1 $";

  public String			name = "";					// 部品名

  public double			cx = 0.0;					// 中心X
  public double			cy = 0.0;					// 中心Y
  public double			width = 0.0;				// 幅
  public double			height = 0.0;				// 高さ
  public double			xShift = 0.0;				// 角の切り欠き量
  public double			textX = 0.0;				// テキストX位置
  public double			textY = 0.0;				// テキストY位置
  public int			lineWidth = 0;				// 線幅
  public int			lineWidthDot = 1;			// 線種

  public String			curveColor = "0,0,0";		// 線色
  /**
   * When true, getFillingType reports 0 instead of 2, and checkAttrConsistent returns -22 if the
   * flag it tests is also set.
   */
  public boolean		transparency = true; 		// 色無し（透明指定）
  public String			interiorBgColor = "255,255,255";				// 背景色

  // コンストラクタ
  public		BasicPropFCCard() {
    subProperties = new XmlProperties();
  }

  public	void		copyProperties(AbstractBasicProperties src) {
    // Throws ClassCastException when given properties of another shape.
    BasicPropFCCard bp = (BasicPropFCCard)src;

    name = new String(bp.name);

    cx = bp.cx;
    cy = bp.cy;
    width = bp.width;
    height = bp.height;
    xShift = bp.xShift;
    textX = bp.textX;
    textY = bp.textY;
    lineWidth = bp.lineWidth;
    lineWidthDot = bp.lineWidthDot;

    curveColor = bp.curveColor;
    transparency = bp.transparency;
    interiorBgColor = bp.interiorBgColor;

    copySubProperties(bp);
  }

  public	void		initializeOtherItems() {
  }

  public	void		translate(double x , double y) {
    cx += x;
    cy += y;
    translateSubProperties(x, y);
  }

  public	void		magnify(double srcCenterX, double srcCenterY,
                                    double xRatio, double yRatio) {
    // Zero ratios are ignored. Negative ratios pass and mirror the centre about the given point.
    if (xRatio == 0.0 || yRatio == 0.0) {
      return;
    }

    // Example: cx 100, srcCenterX 40 and ratio 0.5 give (60 * 0.5) + 40 = 70.
    cx = ((cx - srcCenterX) * xRatio) + srcCenterX;
    cy = ((cy - srcCenterY) * yRatio) + srcCenterY;

    width *= xRatio;
    height *= yRatio;
    xShift *= xRatio;
    textX *= xRatio;
    textY *= yRatio;
    magnifySubProperties(srcCenterX, srcCenterY, xRatio, yRatio);
  }

  //コンポーネントのprefix名
  public	String		getName() {
    return "FCCard";
  }

  public int getFillingType() {
    if(transparency)
      return 0;
    else
      return 2;
  }

  //コンポーネントの種別文字列
  public	String		toString() {
    return "Card";
  }

  //コンポーネントの種別
  public	boolean		isTextComponent() {return false;};
  public	boolean		isImageComponent() {return false;};
  public	boolean		isGraphicComponent() {return true;};
  public	boolean		isRotated() {return false;};


  //テキストX軸
  public	double 		getTextX() {
    // Text offsets are measured from the top-left corner of the bounding box.
    return (cx - (width / 2.0)+textX);
  }

  //テキストY軸
  public	double		getTextY() {
    return (cy - (height / 2.0)+textY);
  }

  public	GeneralPath toGeneralPath() {

    GeneralPath segment = new GeneralPath();

    float	a = (float)(cx - width / 2.0);
    float	b = (float)(cy - height / 2.0);

    float	e = (float)(cx + width / 2.0);
    float	f = (float)(cy + height / 2.0);

    // Limits the cut to a quarter of the width, then to a quarter of the height, and writes the
    // limit back into xShift, so it carries into later copies and scaling. With width 40, height
    // 20 and xShift 8, the first test leaves it (32 is not over 40) and the second sets it to 5.
    if (xShift * 4 > width) {
      xShift = width / 4;
    }
    if (xShift * 4 > height) {
      xShift = height / 4;
    }

    float	c = a + (float)xShift;
    float	d = b + (float)xShift;

    // Starts on the top edge just after the cut, goes diagonally to the left edge, then around the
    // bottom and right sides; closePath draws the top edge back to the start.
    segment.moveTo(c, b);
    segment.lineTo(a, d);
    segment.lineTo(a, f);
    segment.lineTo(e, f);
    segment.lineTo(e, b);
    segment.closePath();

    return segment;
  }

  // グラフィックコンポーネントの固有プロパティの設定
  protected	boolean	setSpecificItem(String tag, String value)
  																			throws IllegalAccessException {
    // The parent handles shared tags first, and the background colour, line colour and line style
    // tags are matched only if it declined. Each match sets its own flag bits and returns true.
    // parseInt throws NumberFormatException on a non-numeric line style.
    boolean	rc = super.setSpecificItem(tag, value);
    if(rc == false) {
      if("interiorBgColor".equals(tag)){
        interiorBgColor = value;
        setFlag(294914L);
        rc = true;
      }
      else if("curveColor".equals(tag)){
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
      rc = checkLineConsistent(true, 0, this.lineWidth);
      // The transparency test runs only when the line check also returned 0, so -22 appears only
      // when no earlier error was found.
      if(rc == 0 && isSet(32768L) == true) {
          // 背景色指定ありで透明指定の場合エラー
        if(transparency == true) {
            rc = -22;
        }
      }
    }
    return rc;
  }

  //XML用名前の取得
  public	String		getXmlName() {return name;};

  //データセット：XMLエディタ用
  public	void		setXmlName(String s) {name = s;};
}
