package jp.co.cybelio.graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Vector;

import jp.co.cybelio.component.AbstractBasicComponent;
import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropText;
import jp.co.cybelio.graphics.java.TilePaintIF;
import jp.co.cybelio.graphics.style.AreaStyle;
import jp.co.cybelio.graphics.style.GradientPattern;
import jp.co.cybelio.graphics.style.LinePattern;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.graphics.style.RadialGradient;
import jp.co.cybelio.graphics.style.SimpleGradient;
import jp.co.cybelio.image.BitmapImage;
import jp.co.cybelio.util.UnicodeCharacter;
import jp.co.cybelio.vfreport.ART4;
import jp.co.cybelio.vfreport.Header;
import jp.co.cybelio.vfreport.VfrPrintDriver;

/**
 * ResolutionAdaptor
 *
 * <P>ART4用グラフィックスクラス(VFRuntime用)
 */
public class ResolutionAdaptor extends CommonGraphics {
  //RCS検出用ID
  public static final String cvsid = "$Revision: 8.3 $";

  /** 委譲先GRAPHICS(Art4Graphics用に x 1 スケールで変換できるインスタンス) */
  private CommonGraphics fGraphics = null;
  /** アフィン変換 */
  private AffineTransform affine = null;
  /** 変換時の調整値(x) */
  private double adjustX = 0;
  /** 変換時の調整値(y) */
  private double adjustY = 0;

  /** カラーフラグ */
  private boolean fIsColor;
  /** 下位互換対応のための特別設定フラグ */
  private boolean specialFlagForART4Graphics = false;

  /** タイルパターンデータ */
  private Vector tilingPatterns = new Vector();
  /** シェーディングデータ */
  private Vector shadingPatterns = new Vector();
  /** イメージデータ */
  private Vector imageObjects = new Vector();

  /** タイルパターン用シリアルNo用カウンタ */
  private int tilingPatternNum = 0;
  /** シェーディング用シリアルNo用カウンタ */
  private int shadingPatternNum = 0;
  /** イメージ用シリアルNo用カウンタ */
  private int imageObjectNum = 0;

  /** 変数オブジェクトに貼り付けるためのテンプレート用文字要素リスト */
  protected BasicPropText imageTextProp = null;

  /**
   * コンストラクタ
   *
   * @param graphics ART4用グラフィックス
   */
  public ResolutionAdaptor(CommonGraphics graphics) {
    //解像度変換するための委譲GraphicsImpl
    fGraphics = graphics;
    //解像度変換前のPrintDriverの設定
    printDriver = graphics.printDriver;
    //フォーム解像度→デバイス解像度への変換比率
    metricsRatio = (double) printDriver.getResolution() / printDriver.getFormResolution();
    //アフィン変換
    affine = new AffineTransform(metricsRatio, 0.0, 0.0, metricsRatio, adjustX, adjustY);
  }

  /**
   * 解像度変換のためのGraphics設定
   *
   * @param printDriver 印刷ドライバ
   * @param encoding    ローカルフォントエンコーディング方式
   * @param ratio       デバイス座標系→アプリケーション座標系への変換比率
   * @param width       ラインパターンの丸め基準値
   * @param height      ページの高さ
   * @param offsetX     補正値(x)
   * @param offsetY     補正値(y)
   * @param vfIfs       VfillIF情報スタック
   * @param patterns    パターン情報スタック
   * @param images      イメージ情報スタック
   * @param serial      シリアルNo
   * @param vfNum       Vfill用シリアルNo用カウンタ
   * @param patNum      パターン用シリアルNo用カウンタ
   * @param imgNum      イメージ用シリアルNo用カウンタ
   */
  public void setGraphics(VfrPrintDriver printDriver, String encoding, double ratio, double width, double height, double offsetX, double offsetY, Object vfIfs, Object patterns, List images, List serial, List vNum, int vfNum, int patNum, int imgNum) {
    fGraphics.setGraphics(printDriver, encoding, 1, width, height, (double)0, (double)0, vfIfs, patterns, images, serial, vNum, vfNum, patNum, imgNum);
    affine = new AffineTransform(ratio, 0.0, 0.0, ratio, offsetX, offsetY);
  }

  /**
   * 解像度変換のためのGraphics設定
   *
   * @param printDriver 印刷ドライバ
   * @param encoding    ローカルフォントエンコーディング方式
   * @param ratio       デバイス座標系→アプリケーション座標系への変換比率
   * @param width       ラインパターンの丸め基準値
   * @param height      ページの高さ
   * @param offsetX     補正値(x)
   * @param offsetY     補正値(y)
   * @param vfIfs       VfillIF情報スタック
   * @param patterns    パターン情報スタック
   * @param images      イメージ情報スタック
   * @param serial      シリアルNo
   * @param vfNum       Vfill用シリアルNo用カウンタ
   * @param patNum      パターン用シリアルNo用カウンタ
   * @param imgNum      イメージ用シリアルNo用カウンタ
   */
  public void setGraphics(VfrPrintDriver printDriver, String encoding, double ratio, double width, double height, double offsetX, double offsetY, ByteArrayOutputStream vfIfs, ByteArrayOutputStream patterns, List images, List serial, List vNum, int vfNum, int patNum, int imgNum) {
    fGraphics.setGraphics(printDriver, encoding, 1, width, height, (double)0, (double)0, vfIfs, patterns, images, serial, vNum, vfNum, patNum, imgNum); 
    affine = new AffineTransform(ratio, 0.0, 0.0, ratio, offsetX, offsetY);    
  }

  /**
   * 解像度変換のためのGraphics設定(ページ間で共有する場合)
   *
   * @param printDriver 印刷ドライバ
   * @param encoding    ローカルフォントエンコーディング方式
   * @param ratio       デバイス座標系→アプリケーション座標系への変換比率
   * @param width       ラインパターンの丸め基準値
   * @param height      ページの高さ
   * @param offsetX     補正値(x)
   * @param offsetY     補正値(y)
   * @param vectors     VfillIF情報スタック配列
   * @param patterns    パターン情報スタック配列
   * @param images      イメージ情報スタック配列
   * @param vfNum       Vfill用シリアルNo用カウンタ
   * @param patNum      パターン用シリアルNo用カウンタ
   * @param imgNum      イメージ用シリアルNo用カウンタ
   */
  public void setGraphics(VfrPrintDriver printDriver, String encoding, double ratio, double width, double height, double offsetX, double offsetY, List vectors, List patterns, List images, int vfNum, int patNum, int imgNum) {
    fGraphics.setGraphics(printDriver, encoding, 1, width, height, offsetX, offsetY, vectors, patterns, images, vfNum, patNum, imgNum);
  }

  /**
   * 座標 X 変換
   *
   * @param x 変換対象の座標X
   * @return 変換後の座標X
   */
  protected double transformX(double x) {
    // Maps a form-resolution X coordinate to device resolution and adds the X offset; for example,
    // with a ratio of 2.0 and an adjustX of 0, x=150 becomes 300.
    return ( (x * metricsRatio) + adjustX);
  }

  /**
   * 座標 Y 変換
   *
   * @param y 変換対象の座標Y
   * @return 変換後の座標Y
   */
  protected double transformY(double y) {
    // This is the Y counterpart of transformX. adjustX and adjustY are never changed after
    // construction, so the offset is always 0 here even when setGraphics supplies offsets.
    return ( (y * metricsRatio) + adjustY);
  }

  /**
   * 座標 X or Y 変換
   *
   * @param v 変換対象の座標X or Y
   * @return 変換後の座標X or Y
   */
  protected double transform(double v) {
    // Only the scale is applied, with no offset, so this is meant for lengths such as widths,
    // radii and line widths, not positions.
    return (v * metricsRatio);
  }

  /**
   * 座標変換(Rectangle2D.Float用)
   *
   * @param rect 変換対象の矩形
   * @return 変換後の矩形
   */
  protected Rectangle2D.Float transformRectFloat(Rectangle2D.Float rect) {
    // A null rectangle passes through as null, so delegates receive null bounds instead of an
    // exception. The origin is scaled and offset, while width and height are only scaled.
    return (rect != null) ? new Rectangle2D.Float( (float)transformX(rect.x), (float)transformY(rect.y), (float)transform(rect.width), (float)transform(rect.height) ) : null;
  }

  /**
   * 座標変換(Rectangle2D.Double用)
   *
   * @param rect 変換対象の矩形
   * @return 変換後の矩形
   */
  protected Rectangle2D.Double transformRectDouble(Rectangle2D.Double rect) {
    // This is the same null passthrough and scaling as transformRectFloat, done in double
    // precision.
    return (rect != null) ? new Rectangle2D.Double( transformX(rect.x), transformY(rect.y), transform(rect.width), transform(rect.height) ) : null;
  }

  /**
   * 座標変換(パス)
   *
   * @param gp 変換対象のパス
   * @return 変換後のパス
   */
  protected GeneralPath transformPath(GeneralPath gp) {
    PathIterator pi = null;
    if (gp != null) {
      // The path is transformed with the affine field rather than metricsRatio. After setGraphics
      // replaces affine, paths follow the new ratio and offsets, while transformX and transformY
      // still use metricsRatio.
      pi = gp.getPathIterator(affine);
      // A new path is built so the caller's path is never modified. The copy gets the default
      // winding rule, so callers that depend on the rule must restore it, as fill does.
      gp = new GeneralPath();
      gp.append(pi, false);
    }

    // Returns null when gp is null.
    return gp;
  }

  // グラフィック操作インターフェイス用メソッド定義

  /**
   * 図形描画
   *
   * @param gp 描画対象のパス
   */
  public void draw(GeneralPath gp) {
    // A null path draws nothing, which avoids a NullPointerException inside transformPath's caller
    // chain.
    if (gp == null) return;
    fGraphics.draw( transformPath(gp) );
  }

  /**
   * 図形塗り
   *
   * @param gp 描画対象のパス
   */
  public void fill(GeneralPath gp) {
    if (gp == null) return;
    GeneralPath newgp = transformPath(gp);
    // transformPath builds a fresh GeneralPath with the default winding rule. Without this step,
    // even-odd fills would turn into non-zero fills and lose their holes.
    newgp.setWindingRule(gp.getWindingRule());
    fGraphics.fill(newgp);
  }

  /**
   * 塗りの設定
   *
   * @param color  色
   * @param clip   クリップ(1)、アンクリップ(0)
   */
  public void setColor(Color color, int clip) {
    fGraphics.setColor(color, clip);
  }

  /**
   * ラインの設定
   *
   * @param width      ライン幅
   * @param join       ジャンクションの形状　JOIN_ROUND=1(デフォルト)、JOIN_BEVEL=2、JOIN_MITER=0
   * @param penLength  ペン長(マイター幅)
   * @param dash       点線指定用
   * @param length     ライン点滅の実長
   * @param space      スペース長さ
   */
  public void setStroke(float width, int join, int penLength, float dash, float length, int space) {
    // Only the width is scaled. Dash, length and space are passed through unchanged in form units.
    fGraphics.setStroke( (float) transform(width), join, penLength, dash, length, space);
  }

  /**
   * クリッピングのリセット
   *
   * @param gp  クリッピングパス
   */
  public void resetClip(Shape gp) {
    if (gp != null) {
      PathIterator pi = gp.getPathIterator(affine);
      GeneralPath clip = new GeneralPath();
      // connect is true here but false in transformPath. Consecutive subpaths of the clip shape
      // are joined into one outline.
      clip.append(pi, true);
      fGraphics.resetClip(clip); 
    }
    else {
      // A null shape is forwarded as null so the delegate can clear the clip.
      fGraphics.resetClip(null);
    }
  }

  /**
   * Graphics2Dの設定
   *
   * @param g2d   Graphics2D
   * @param scale 拡大率
   */
  public void setGraphics2D(Graphics2D g2d, float scale) {
    // The scale factor is multiplied by metricsRatio so the delegate renders at device resolution.
    fGraphics.setGraphics2D(g2d, transform(scale));
  }

  /**
   * Graphics2Dの設定
   *
   * @param g2d   Graphics2D
   */
  public void setGraphics2D(Graphics2D g2d) {
    fGraphics.setGraphics2D(g2d);
  }


  /**
   * クリッピングを設定する
   *
   * @param gp  クリッピングパス
   */
  public void clip(Shape gp) {
    // A null clip shape is ignored, unlike resetClip, which forwards null.
    if (gp != null) {
      PathIterator pi = gp.getPathIterator(affine);
      GeneralPath clip = new GeneralPath();
      clip.append(pi, true);
      fGraphics.clip(clip);
    }
  }

  /**
   * ラインパターンを設定
   *
   * @param lineStyle 描画属性
   * @param bounds    Vfill矩形
   * @return true=パターン登録済 false=登録なし
   */
  public boolean setPaint(LineStyle lineStyle, Rectangle2D.Float bounds) {
    return fGraphics.setPaint(lineStyle, transformRectFloat(bounds));
  }

  /**
   * エリアスタイルを設定
   *
   * @param area      エリアスタイル
   * @param pathShape Vfillパス(z-order左回り)
   * @param bounds    Vfill矩形
   * @return true=パターン登録済 false=登録なし
   */
  public boolean setPaint(AreaStyle area, GeneralPath pathShape, Rectangle2D.Float bounds) {
    // The caller's AreaStyle is copied before its options are rescaled, so repeated calls do not
    // compound the scaling. This relies on copyEx also copying the nested option objects.
    AreaStyle newArea = new AreaStyle();
    GradientPattern gradient = null;
    LinePattern line = null;
    SimpleGradient simpleGradient = null;
    RadialGradient radial = null;
    newArea.copyEx(area);
    // Style 3 is a line pattern and style 5 is a gradient; any other style is forwarded with only
    // the path and bounds transformed.
    switch(newArea.style) {
    /* ラインパターン */
    case 3 :
      line = (LinePattern)newArea.option;
      line.blockSize = (float)transform(line.blockSize);
      line.lineWidth = (float)transform(line.lineWidth);
      // After the break, the line-pattern case reaches the final return below with its scaled
      // block size and line width.
      break;

    /* グラデーション */
    case 5 :
      gradient = (GradientPattern) newArea.option;
      switch(gradient.pattern) {
      /* 線形グラデーション */
      case 0 :
        simpleGradient = (SimpleGradient) gradient.option;
        simpleGradient.x1 = (float)transformX(simpleGradient.x1);
        simpleGradient.y1 = (float)transformY(simpleGradient.y1);
        simpleGradient.x2 = (float)transformX(simpleGradient.x2);
        simpleGradient.y2 = (float)transformY(simpleGradient.y2);
        return fGraphics.setPaint(newArea, transformPath(pathShape), transformRectFloat(bounds));
      /* 円形グラデーション */
      case 3 :
        radial = (RadialGradient) gradient.option;
        radial.cx = (float)transformX(radial.cx);
        radial.cy = (float)transformY(radial.cy);
        radial.radius = (float)transform(radial.radius);
        return fGraphics.setPaint(newArea, transformPath(pathShape), transformRectFloat(bounds));
      /* 半径のみ変換 */
      case 4 :
        radial = (RadialGradient) gradient.option;
        radial.radius = (float)transform(radial.radius);
        return fGraphics.setPaint(newArea, transformPath(pathShape), transformRectFloat(bounds));
      default :
        return fGraphics.setPaint(newArea, transformPath(pathShape), transformRectFloat(bounds));
      }

    default :
      return fGraphics.setPaint(newArea, transformPath(pathShape), transformRectFloat(bounds));
    }
    // This line is reached only by the style 3 case.
    return fGraphics.setPaint(newArea, transformPath(pathShape), transformRectFloat(bounds));
  }

  /**
   * タイル・パターンを設定
   *
   * @param bounds     Vfill矩形
   * @param imagePath  バイナリ名
   * @param pattern    繰り返し指定
   * @param angle      回転指示
   * @return 成功時=true パラメータがイメージ指定DB値でない場合、レジストリに未登録=false
   */
  public boolean setImageTiling(Rectangle2D.Double bounds, String imagePath, int pattern, int angle, boolean negative) {
    return fGraphics.setImageTiling(transformRectDouble(bounds), imagePath, pattern, angle, negative);
  }

  /**
   * 指定した色とスペースのあるカラーモード 丸み付線形グラデーションパターンを設定
   *
   * @param x1        始点X座標
   * @param y1        始点Y座標
   * @param color1    始点色
   * @param x2        終点X座標
   * @param y2        終点Y座標
   * @param color2    終点色
   * @param bounds    Vfill矩形
   * @param space     スペースあり＝true スペースなし＝false
   * @param rim       スムーシング　"0"=スムーズ、"1"="64"=密度分割"
   */
  public void setLinearGradient(double x1, double y1, Color color1, double x2, double y2, Color color2, Rectangle2D.Double bounds, boolean space, int rim) {
    Rectangle2D.Double dbounds = transformRectDouble(bounds);
    // Both end points and the bounds are mapped with the same scale and offset, so the gradient
    // direction stays aligned with its fill area.
    fGraphics.setLinearGradient(transformX(x1), transformY(y1), color1, transformX(x2), transformY(y2), color2, dbounds, space, rim);
  }

  /**
   * 指定した色とスペースのあるカラーモード 丸み付線形グラデーションパターンを設定
   *
   * @param vfillRect Vfill矩形
   * @param color     色
   * @param color2     
   * @param space     スペースあり＝true スペースなし＝false
   * @param rim       スムーシング　"0"=スムーズ、"1"=複数色のグレイ色(ネガの場合、白)
   */
  public void setLinearGradient(Rectangle2D.Double vfillRect, Color color, Color color2, int space, int rim) {
    Rectangle2D.Double dbounds = transformRectDouble(vfillRect);
    fGraphics.setLinearGradient(dbounds, color, color2, space, rim);
  }

  /**
   * 横方向のグラデーションパターンを設定
   *
   * @param vfillRect     Vfill矩形
   * @param color     色
   * @param color2     
   * @param space     スペースあり＝true スペースなし＝false
   * @param rim       スムーシング　"0"=スムーズ、"1"=複数色のグレイ色(ネガの場合、白)
   */
  public void setXGradient(Rectangle2D.Double vfillRect, Color color, Color color2, int space, int rim) {
    Rectangle2D.Double dbounds = transformRectDouble(vfillRect);
    fGraphics.setXGradient(dbounds, color, color2, space, rim);
  }
  public void setXGradient(Rectangle2D.Double vfillRect, Color color, Color color2, int mode, boolean isNegative) {
    Rectangle2D.Double dbounds = transformRectDouble(vfillRect);
    fGraphics.setXGradient(dbounds, color, color2, mode, isNegative);
  }

  /**
   * 丸み付円形グラデーションパターンを設定
   *
   * @param x1        フラッシュ座標網の中心座標
   * @param y1        フラッシュ座標網の中心座標
   * @param radius    グラデーション領域の半径
   * @param color     色
   * @param color2     
   * @param space     スペースあり＝true スペースなし＝false
   * @param vfillRect Vfill矩形
   */
  public void setRoundGradient(double x1, double y1, double radius, Color color, Color color2, boolean space, Rectangle2D.Double vfillRect) {
    Rectangle2D.Double dbounds = transformRectDouble(vfillRect);
    fGraphics.setRoundGradient(transformX(x1), transformY(y1), transform(radius), color, color2, space, dbounds);
  }

  /**
   * 直線（y軸は下方向が正、枠内原点）
   *
   * @param x1    始点X座標
   * @param y1    始点Y座標
   * @param x2    終点X座標
   * @param y2    終点Y座標
   */
  public void drawLine(float x1, float y1, float x2, float y2) {
    fGraphics.drawLine(transformX(x1), transformY(y1), transformX(x2), transformY(y2));
  }

  /**
   * 設定されたグラフィックス2次元情報を使用して、矩形を描画する
   *
   * @param r  矩形
   */
  public void drawRectangle(java.awt.geom.Rectangle2D r) {
    GeneralPath rect = new GeneralPath(r);
    // The rectangle is converted to a path and transformed by the affine field, so setGraphics
    // offsets do apply here, unlike in drawLine.
    rect.transform(affine);
    fGraphics.draw(rect);
  }

  /**
   * 矩形を塗りつぶす
   *
   * @param r  矩形
   */
  public void fillRectangle(java.awt.geom.Rectangle2D r) {
    GeneralPath rect = new GeneralPath(r);
    rect.transform(affine);
    fGraphics.fill(rect);
  }

  //グラフィック操作インターフェイス用メソッド定義
  /**
   * 解像度を取得する
   *
   * @return 解像度
   */
  public float getResolution() {
    // Returns the device resolution, not the form resolution.
    return printDriver.getResolution();
  }

  /**
   * UnicodeCharacter を取得する
   *
   * @return Unicode
   */
  public UnicodeCharacter getUnicodeCharacter() {
    return printDriver.getUnicodeCharacter();
  }

  /**
   * ラインパターンの初期化を行う
   *
   * @param printDriver 印刷ドライバ
   */
  public void initStrokePattern(VfrPrintDriver printDriver) {
    // Delegates with a ratio of 1, which the overload below then multiplies by metricsRatio.
    initStrokePattern(printDriver, 1);
  }

  /**
   * ラインパターンの初期化を行う
   *
   * @param printDriver 印刷ドライバ
   * @param ratio 変換比率
   */
  public void initStrokePattern(VfrPrintDriver printDriver, float ratio) {
    // The ratio is scaled to device resolution before delegating. For example, ratio 1 with
    // metricsRatio 2.0 gives 2.0.
    fGraphics.initStrokePattern(printDriver, (float)transform(ratio));
  }

  /**
   * バッファリングするか否かを設定する
   *
   * @param isBuffered バッファリングする場合 true
   */
  public void setBuffer(boolean isBuffered) {
    fGraphics.setBuffer(isBuffered);
  }

  /**
   * Graphics2Dの設定
   *
   * @param g Graphics2D
   * @param ratio 変換比率
   */
  public void setGraphics2D(Graphics2D g, double ratio) {
    fGraphics.setGraphics2D(g, transform(ratio));
  }

  /**
   * 直線画面パターンをレジストリーに登録し タイルパターンVFILL情報を設定
   *
   * VFILLの高さ'VFill_Height','VFill_Width'は変更になり絶対値となる
   *
   * @param type       0=横 1=右下 2=左下
   * @param width      密度"lnw"  0.1mm=6'lnw' 1mm=25'lnw' 2mm=50'lnw'
   * @param height     密度"lnh"  0.1mm=6'lnh' 1mm=25'lnh' 2mm=50'lnh'
   * @param VFill_Height Vfill矩形の高さ 0.1mm or 1mm
   * @param VFill_Width  Vfill矩形の幅　0.1mm or 1mm（矩形の場合）
   * @param fgColor      前景色 [登録時 色０クリップ指定][呼出し時 色０向き選択]
   * @param bgColor      背景色 [登録時 色１クリップ指定][呼出し時 色１選択]
   * @param pattern      登録済パターンの先頭コード +０=スペース＊ラインあり +１=背景色塗りつぶしあり＊ラインあり
   *                     +２=前景色(deflt=CLK)だけでライン描画＊背景＝透明
   *                     +３=背景色(deflt=インデックス)だけでライン描画＊前景＝透明
   */
  public void setLineTiling(int type, double width, double height, double VFill_Height, double VFill_Width, Color fgColor, Color bgColor, int pattern) {
    // VFill_Height is passed through transformX and VFill_Width through transformY, so each gets
    // the other axis's offset. The width and height densities are only scaled.
    fGraphics.setLineTiling(type, transform(width), transform(height), transformX(VFill_Height), transformY(VFill_Width), fgColor, bgColor, pattern);
  }

  /**
   * 指定した位置、サイズ、繰り返しパターンでイメージをタイリングする。
   *
   * @param vfill      クリップ領域(VFill領域全体)
   * @param imagePath  イメージデータの格納されたパス
   * @param pattern    繰り返しパターン
   * @param negative   色反転指定
   * @return 成功時=true パラメータがイメージ指定DB値でない場合、レジストリに未登録=false
   */
  public boolean setImageTiling(Rectangle2D.Double vfill, String imagePath, boolean pattern, boolean negative) {
    Rectangle2D.Double dvfill = transformRectDouble(vfill);
    return fGraphics.setImageTiling(dvfill, imagePath, pattern, negative);
  }

  /**
   * 指定した位置、サイズ、繰り返しパターンでモノクロイメージをタイリングする。
   *
   * @param vfill      クリップ領域(VFill領域)
   * @param imagePath  イメージデータの格納されたパス
   * @param pattern    繰り返しパターン
   * @param negative   色反転指定
   * @return 成功時=true パラメータがイメージ指定DB値でない場合、レジストリに未登録=false
   */
  public boolean setMaskImageTiling(Rectangle2D.Double vfill, String imagePath, boolean pattern, boolean negative) {
    Rectangle2D.Double dvfill = transformRectDouble(vfill);
    return fGraphics.setMaskImageTiling(dvfill, imagePath, pattern, negative);
  }

  /**
   * タイルペイントを初期化する
   */
  public void initTilePaint() {
    fGraphics.initTilePaint();
  }


  /**
   * 以下はそのまま委譲すれば問題ないメソッド
   */
  /**
   * サイズ計測等用の TilePaintIF を取得する
   *
   * @return TilePaintIF
   */
  public TilePaintIF getTilePaint() {
    return fGraphics.getTilePaint();
  }

  /**
   * 直線（double版）
   *
   * @param x0    始点X座標
   * @param y0    始点Y座標
   * @param width  終点X座標
   * @param height  終点Y座標
   */
  public void drawLine(double x0, double y0, double width, double height) {
    // The second pair is passed through transformX and transformY as a point, so despite the
    // parameter names it is treated as an end coordinate, not a size.
    fGraphics.drawLine(transformX(x0), transformY(y0), transformX(width), transformY(height));
  }

  /**
   * 線種指定時の任意パス内の描画（描画領域指定用）
   *
   * @param gp       描画対象のパス
   * @param width    ライン幅
   * @param length   ライン実長
   * @param space    スペース長さ
   * @param start    開始座標(開始座標=0の座標(x))
   * @param cap      ストロークつまり
   * @param gc       色
   */
  public void lineFillPath(GeneralPath gp, int width, double length, double space, double start, double cap, Color gc) {
    //gpをコピー
    GeneralPath newgp = new GeneralPath(gp);
    //新しいgpを座標変換させる
    newgp.transform(affine);
    //変換したパスを委譲先に転送
    fGraphics.lineFillPath(newgp, width, transform(length), transform(space), transformX(start), transformY(cap), gc);
  }

  /**
   * イメージ描画(ID版)
   *
   * @param x       X 位置
   * @param y       Y 位置
   * @param width   幅
   * @param height  高さ
   * @param angle   任意回転
   * @param gc      penColor
   * @param id      ID
   */
  public void drawImage(double x, double y, double width, double height, double angle, Color gc, String id) {
    // The angle is passed through unscaled; only position and size change with resolution.
    fGraphics.drawImage(transformX(x), transformY(y), transform(width), transform(height), angle, gc, id);
  }

  /**
   * イメージ描画(BufferedImage版)
   *
   * @param x       X 位置
   * @param y       Y 位置
   * @param width   幅
   * @param height  高さ
   * @param angle   任意回転
   * @param gc     色
   * @param image   BufferedImage
   */
  public void drawImage(double x, double y, double width, double height, double angle, Color gc, BufferedImage image) {
    fGraphics.drawImage(transformX(x), transformY(y), transform(width), transform(height), angle, gc, image);
  }

  /**
   * イメージ描画(BitmapImage版)
   *
   * @param x             X 位置
   * @param y             Y 位置
   * @param width         幅
   * @param height        高さ
   * @param angle         任意回転
   * @param gc            色
   * @param bitmapImage   BitmapImage
   */
  public void drawImage(double x, double y, double width, double height, double angle, Color gc, BitmapImage bitmapImage) {
    fGraphics.drawImage(transformX(x), transformY(y), transform(width), transform(height), angle, gc, bitmapImage);
  }

  /**
   * イメージ描画(BitmapImage版)
   *
   * @param x             X 位置
   * @param y             Y 位置
   * @param width         幅
   * @param height        高さ
   * @param angle         任意回転
   * @param fillColor     ペンカラー
   * @param bgColor       塗り色
   * @param bitmapImage   BitmapImage
   */
  public void drawImage(double x, double y, double width, double height, double angle, Color fillColor, Color bgColor, BitmapImage bitmapImage) {
    // fillColor is not forwarded; only bgColor reaches the delegate.
    fGraphics.drawImage(transformX(x), transformY(y), transform(width), transform(height), angle, bgColor, bitmapImage);
  }

  /**
   * イメージ描画(バイト配列版)
   *
   * @param x          X 位置
   * @param y          Y 位置
   * @param width      幅
   * @param height     高さ
   * @param angle      回転角度
   * @param gc         色
   * @param imageData  イメージデータ
   */
  public void drawImage(int x, int y, int width, int height, int angle, int gc, byte[] imageData) {
    // Each value is truncated toward zero after scaling. For example, x=3 with a ratio of 1.5
    // gives 4.5, which becomes 4.
    fGraphics.drawImage((int)transformX(x), (int)transformY(y), (int)transform(width), (int)transform(height), angle, gc, imageData);
  }

  /**
   * 日本語フォント名称を返す
   *
   * @param fontCode フォントコード
   * @return String
   */
  public String getZenFontName(int fontCode) {
    return fGraphics.getZenFontName(fontCode);
  }

  /**
   * 半角フォント名称を返す
   *
   * @param fontCode フォントコード
   * @return String
   */
  public String getHanFontName(int fontCode) {
    return fGraphics.getHanFontName(fontCode);
  }

  /**
   * フォントサイズを求める
   *
   * @param height フォントサイズ
   * @param ratio  変換比率
   * @return フォントサイズ
   */
  public double getFontSize(double height, double ratio) {
    // This divides by metricsRatio, so the result is in form units. For example, height 12, ratio
    // 2 and metricsRatio 4 give 6.
    return ((height * ratio) / metricsRatio);
  }

  /**
   * プロポーショナルフォントかどうかを返す
   *
   * @param fontname フォント名
   * @return true=あり false=なし
   */
  public boolean isProportionalFont(String fontname) {
    return fGraphics.isProportionalFont(fontname);
  }

  /**
   * 文字列を描画する
   *
   * <P>座標および長さを変換して委譲先で描画する
   *
   * @see jp.co.cybelio.graphics.CommonGraphics#drawText
   */
  public void drawText(double x, double y, int angle, double height_chr, double fract, double asm, String han_fontname, String zen_fontname, String han_itemname, String zen_itemname, Font hFont, Font zFont, Font hiFont, Font ziFont, FontMetrics hFm, FontMetrics zFm, FontMetrics hiFm, FontMetrics ziFm, boolean isproporrtional, boolean iszproporrtional, double astlength, int style, double space, boolean itemstr, boolean isdesignbit, boolean isnohan, double rightreq, boolean isinterval, int lfcount, double height, String str, String baseStr, Color hdcolor, boolean isdelete, int indesx, double numincr, double others, Rectangle2D.Double rrectangle2d, Color upline, Color downline, Color leftline, String underlineStr, boolean isnotatall) {
    // Position and the horizontal lengths are converted, while height_chr, height, space and
    // rrectangle2d are passed through unchanged.
    fGraphics.drawText(transformX(x), transformY(y), angle, height_chr, fract, asm, han_fontname, zen_fontname, han_itemname, zen_itemname, hFont, zFont, hiFont, ziFont, hFm, zFm, hiFm, ziFm, isproporrtional, iszproporrtional, transform(astlength), style, space, itemstr, isdesignbit, isnohan, transform(rightreq), isinterval, lfcount, height, str, baseStr, hdcolor, isdelete, indesx, transform(numincr), transform(others), rrectangle2d, upline, downline, leftline, underlineStr, isnotatall);
  }

  /**
   * デストラクタ
   */
  public void dispose() {
    fGraphics.dispose();
  }

  ////////////////////////////////////////////////////////////////////////////////
  // 出力関連インターフェイスメソッド
  ////////////////////////////////////////////////////////////////////////////////
  /**
   * VFRヘッダ・オペレータを格納する
   *
   * @param header VFRヘッダ
   */
  public void seth(Header header) {
    fGraphics.seth(header);
  }

  /**
   * VFRコマンドストリームを取得する
   *
   * @return VFRコマンドストリーム(バイト配列)
   */
  public byte[] getcmd() {
    return fGraphics.getcmd();
  }

  /**
   * データポーリング
   *
   * @param printDriver 印刷ドライバ
   * @param l           レイアウト情報リスト
   * @param x           補正値(x)
   * @param y           補正値(y)
   * @param c           カラーフラグ
   * @param printMode   印刷モード
   * @throws Exception  部品の生成または描画に失敗したとき
   */
  public void writeContents(VfrPrintDriver printDriver, List l, double x, double y, int index, boolean c, int printMode) throws Exception {
    AbstractBasicComponent comp = null;
    AbstractBasicProperties prop = null;
    // Only the lowest bit of printMode selects the output mode passed to isPaintable.
    int output = printMode & 1;
    fIsColor = c;
    // Line patterns are initialised before setGraphics so the delegate starts each pass with fresh
    // stroke state.
    initStrokePattern(printDriver);
    // The shared-page overload forwards the offsets x and y to the delegate itself, while this
    // adaptor's affine is left unchanged.
    setGraphics(printDriver, printDriver.getEncoding(), 1.0, 0.0, 0.0, x, y, tilingPatterns, shadingPatterns, imageObjects, tilingPatternNum, shadingPatternNum, imageObjectNum);
    for (int i = 0, size = l.size(); i < size; i++) {
      prop = (AbstractBasicProperties)l.get(i);
      // Text parts whose base string is empty are skipped before any component is constructed.
      if ( (prop instanceof BasicPropText) && ( ( (BasicPropText)prop).strText.getBaseString().equals(""))) {
        continue;
      }
      String compName = prop.getName();
      prop.setPrintDriver(printDriver);
      // The component class is resolved by name and must have a public constructor that takes a
      // single AbstractBasicProperties. A missing class or constructor throws out of the whole
      // loop.
      Constructor constructor = Class.forName(AbstractBasicProperties.getComponentClassName(compName)).getConstructor(paramTypes);
      Object[] paramObj = {prop};
      comp = (AbstractBasicComponent)constructor.newInstance(paramObj);
      // Parts shared across pages are painted only while forPaint is still true.
      if (comp != null && (!prop.commonPage || prop.forPaint)) {
        // The delegate must be an Art4Graphics, or this cast throws. A value of 0 or more selects
        // image output, -1 selects vector painting through this adaptor, and any other value draws
        // nothing.
        int paintable = ( (Art4Graphics)fGraphics).isPaintable(prop, this.fIsColor, output);
        if (paintable >= 0) {
          ( (Art4Graphics)fGraphics).writeCompAsImage(comp, paintable, x, y, 1);
        }
        else if (paintable == -1) {
          if (prop.getName().equals("Chart")) {
            // Chart components need their graphic data prepared before paint.
            comp.setGraphicData();
          }
          comp.paint(this);
        }
        // Once a shared part can be overlaid, forPaint is cleared so later pages skip painting it.
        if (prop.commonPage && ( (ART4)printDriver).canOverlay(prop)) {
          prop.forPaint = false;
        }
      }
    }
  }

  /**
   * 下位互換対応のための特別設定を行う。
   *
   * <P>ビットマップをZLIB圧縮する
   *
   */
  public void setSpecialFlagForART4Graphics() {
    // Only this flag is set here; it is read back through isSpecialFlagForART4Graphics.
    specialFlagForART4Graphics = true;
  }

  /**
   * 下位互換対応のための特別設定を行う。
   *
   * @return フラグが立っているか否か
   *
   * <P>ビットマップをZLIB圧縮する
   */
  public boolean isSpecialFlagForART4Graphics() {
    return specialFlagForART4Graphics;
  }

  /** デフォルトコンストラクタの引数型 */
  private static final Class[] paramTypes = {AbstractBasicProperties.class};

}
/* End of File */
