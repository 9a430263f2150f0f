/*
 * Holds the geometry and styling of a flowchart connector, drawn as a circle centred on cx, cy
 * with diameter height. translate and magnify move and scale the centre and diameter and hand the
 * same change to the sub-properties, and toGeneralPath builds the circle outline from those
 * values. Fill type, tag parsing and attribute checks follow the same transparency and flag rules
 * as the card shape.
 */
package jp.co.cybelio.component;

import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.io.Serializable;

public class BasicPropFCConnector extends AbstractBasicProperties
                                  implements Serializable {

  public    static final String cvsid = "$Revision: 8.1 $";

  public String			name = "";					// 部品名

  public double			cx = 0.0;					// 円中心X
  public double			cy = 0.0;					// 円中心Y
  /**
   * Serves as both the width and the height of the circle; there is no separate width field.
   */
  public double			height = 0.0;				// 円の直径
  public double			textX = 0.0;				// テキストX位置
  public double			textY = 0.0;				// テキストY位置
  public int			lineWidth = 0;				// 線幅
  public int			lineWidthDot = 1;			// 線種

  public String			curveColor = "0,0,0";		// 線色
  public boolean		transparency = true; 		// 色無し（透明指定）
  public String			interiorBgColor = "255,255,255";				// 背景色

  // コンストラクタ
  public		BasicPropFCConnector() {
    subProperties = new XmlProperties();
  }

  public	void		copyProperties(AbstractBasicProperties src) {
    BasicPropFCConnector bp = (BasicPropFCConnector)src;

    name = new String(bp.name);

    cx = bp.cx;
    cy = bp.cy;
    height = bp.height;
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

  // 円形を保つため中心と直径はX方向の倍率で変換する
  public	void		magnify(double srcCenterX, double srcCenterY,
                                    double xRatio, double yRatio) {
    // Any non-positive ratio is ignored here, not only zero as in the card and data shapes, so the
    // circle cannot be mirrored.
    if (xRatio <= 0.0 || yRatio <= 0.0) {
      return;
    }

    cx = ((cx - srcCenterX) * xRatio) + srcCenterX;
    // With the origin at (0, 0), xRatio 2 and yRatio 3, centre (10, 10) and height 6 become (20,
    // 20) and 12, while textY is still scaled by 3.
    cy = ((cy - srcCenterY) * xRatio) + srcCenterY;

    height *= xRatio;
    textX *= xRatio;
    textY *= yRatio;
    magnifySubProperties(srcCenterX, srcCenterY, xRatio, yRatio);
  }

  //コンポーネントのprefix名
  public	String		getName() {
    return "FCConnector";
  }

  public int getFillingType() {
    if(transparency)
      return 0;
    else
      return 2;
  }

  //コンポーネントの種別文字列
  public	String		toString() {
    return "Connector";
  }

  //コンポーネントの種別
  public	boolean		isTextComponent() {return false;};
  public	boolean		isImageComponent() {return false;};
  public	boolean		isGraphicComponent() {return true;};
  public	boolean		isRotated() {return false;};

  //テキストX軸
  public	double 		getTextX() {
    // Offsets are taken from the top-left of the circle's bounding square, the same corner
    // toGeneralPath uses.
    return cx - (height / 2.0) + textX;
  }
  //テキストY軸
  public	double		getTextY() {
    return cy - (height / 2.0) + textY;
  }

  public	GeneralPath	toGeneralPath() {
    // Bounding square of side height: height 10 centred at (50, 50) spans 45 to 55 on both axes.
    Ellipse2D e =
                    new Ellipse2D.Double(cx - (height / 2),
                                         cy - (height / 2),
                                         height,
                                         height);
    return new GeneralPath(e);
  }

  // グラフィックコンポーネントの固有プロパティの設定
  protected	boolean	setSpecificItem(String tag, String value)
  																			throws IllegalAccessException {
    // The parent handles shared tags first, and only declined tags are matched here; an unknown
    // tag returns false. A non-numeric lineWidthDot value throws NumberFormatException.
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
      // The transparency test is reached only after both the parent and the line checks return 0.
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
