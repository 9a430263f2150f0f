/*
 * Holds the editable properties of one chart element: its name, sample data file and encoding,
 * reset option, reference, data table and a ChartProperties object that carries the chart's
 * geometry, fonts and colors. copyProperties copies these from another instance, first making
 * chartProp the same concrete class as the source's before copying into it, and then attaches the
 * formula manager. The underscore methods serve formula evaluation: they read or shift the chart
 * area rectangle, check new coordinates with checker, and set bFormulaChanged when something
 * changes. magnify, translate, setChartAttrFormula and the underscore methods dereference
 * chartProp directly, so it must be set before they are called.
 */
package jp.co.cybelio.component.chart;

import java.awt.Color;
import java.io.File;
import java.nio.charset.Charset;
import java.util.BitSet;
import java.util.Set;

import jp.co.cybelio.chart.ChartReference;
import jp.co.cybelio.chart.interfaces.BasicChartProperties;
import jp.co.cybelio.chart.interfaces.ChartAttrFormulaManager;
import jp.co.cybelio.chart.interfaces.ChartData;
import jp.co.cybelio.chart.misc.ResetOption;
import jp.co.cybelio.chart.property.ChartProperties;
import jp.co.cybelio.chart.property.DiskRadarChartProperties;
import jp.co.cybelio.chart.property.RectangleChartProperties;
import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.object.PropertyItemData;
import jp.co.cybelio.object.SVFPropertyBean;

/**
 * チャートのプロパティーを保有
 * 
 */
public class BasicPropChart
  extends AbstractBasicProperties
  implements SVFPropertyBean, BasicChartProperties {

  public static final String cvsid =
    "$Revision: 8.5 $";

  /** チャートの名前 */
  public String name;

  /** チャートのサンプル */
  public String sampleName;

  /** チャートのサンプル文字コード */
  public String sampleEncoding;

  /** サンプルデータを使用するかどうか */
  public boolean useFixedSampleData = false;

  /** リセットオプション*/
  public ResetOption resetOption;
  
  /** チャートの参照ID */
  public ChartReference chartReference;

  /** チャートデータ */
  public ChartData chartDataTable;

  /**
   * setChartAttrFormula keeps this field and the manager held by chartProp pointing at the same
   * object.
   */
  public ChartAttrFormulaManager attrFormulaManager;

  /** チャートのプロパティー */
  public ChartProperties chartProp;

  /** 属する親 */
  private transient SVFPropertyBean parent = null;

  /** 属性の表示名一覧 */
  public transient String[] strDisplayNames = null;

  /**
   * コンストラクタ
   */
  public BasicPropChart() {
    // Inherited flag, turned on so this chart takes part in attribute formulas.
    enableAttrFormula = true;
    name = "";
    // sampleEncoding is left null here and stays so until setSampleDataEncoding or _set_csv gives
    // one.
    sampleName = "xml/sample/RectChartSample.xml";
    // Created eagerly because copyProperties calls resetOption.copy on it without a null check.
    resetOption = new ResetOption();
    chartReference = null;
    chartDataTable = null;
    attrFormulaManager = null;
  }

  /**
   * プロパティ値をコピーする。
   */
  @Override
  public void copyProperties(AbstractBasicProperties src) {
    // Throws ClassCastException if src is any other property type.
    BasicPropChart copyProp = (BasicPropChart) src;

    // Copied without a null check, so the source needs a non-null sampleName; the constructor
    // gives one.
    sampleName = new String(copyProp.sampleName);
    // A null source encoding leaves this object's current encoding in place rather than clearing
    // it.
    if (copyProp.sampleEncoding != null) {
      sampleEncoding = new String(copyProp.sampleEncoding);
    }
    useFixedSampleData = copyProp.useFixedSampleData;
    resetOption.copy(copyProp.resetOption);

    if (copyProp.chartReference != null) {
      // A fresh ChartReference is filled from the source so the two charts do not share one
      // reference object.
      chartReference = new ChartReference();
      chartReference.copy(copyProp.chartReference);
    }
    else {
      chartReference = null;
    }

    // The data table is shared by reference, not duplicated.
    chartDataTable = copyProp.chartDataTable;

    // This early return skips the formula manager and name at the end, so those keep their old
    // values when the source has no chartProp.
    if (copyProp.chartProp == null) {
      chartProp = null;
      return;
    }
    else {
      // Ensures the target matches the source type; for example a Rectangle target copying a
      // DiskRadar source is replaced by a new DiskRadarChartProperties, while a target already of
      // the right type is reused and overwritten.
      if (copyProp.chartProp instanceof RectangleChartProperties &&
          !(this.chartProp instanceof RectangleChartProperties)) {
        this.chartProp = new RectangleChartProperties();
      }
      if (copyProp.chartProp instanceof DiskRadarChartProperties &&
          !(this.chartProp instanceof DiskRadarChartProperties)) {
        this.chartProp = new DiskRadarChartProperties();
      }

      try {
        // Covers any other subclass by reflection; newInstance needs an accessible no-arg
        // constructor, and on failure the trace is printed and copy runs on whatever chartProp
        // already holds.
        Class chartPropClass = copyProp.chartProp.getClass();
        if (!chartPropClass.isInstance(this.chartProp)) {
          this.chartProp = (ChartProperties) chartPropClass.newInstance();
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }

      // Blank-legend suppression comes from the inherited printDriver setting and is applied
      // before the field copy.
      this.chartProp.setSuppressBlankLegend(printDriver.ifSuppressChartBlankLegend());
      this.chartProp.copy(copyProp.chartProp);
    }
    // The source's manager object is shared, not copied, and is also pushed into the new
    // chartProp.
    setChartAttrFormula(copyProp.attrFormulaManager);
    this.name = copyProp.name;
  }

  /**
   * プロパティ名を返す。
   */
  @Override
  public String getName() {
    return "Chart";
  }

  /**
   * プロパティ名を返す。
   */
  @Override
  public String toString() {
    return "Chart";
  }

  /**
   * 他の項目を初期化する。チャートでは何もしない。
   */
  @Override
  public void initializeOtherItems() {
  }

  /**
   * チャートなのかどうかの判定
   */
  public boolean isChartProperties() {
    return true;
  }

  /**
   * Classifies the chart as graphic, and neither image nor text.
   */
  public boolean isGraphicComponent() {
    return true;
  }
  
  public boolean isImageComponent() {
    return false;
  }
  
  public boolean isTextComponent() {
    return false;
  }
  
  /**
   * 今のチャートの参照IDを取得する
   */
  public ChartReference getChartReference() {
    return chartReference;
  }

  /**
   * 今のチャートデータを設定する
   */
  public void setChartData(ChartData chartDataTable) {
    this.chartDataTable = chartDataTable;
  }

  /**
   * 今のチャートデータを取得する
   */
  public ChartData getChartData() {
    return chartDataTable;
  }

  /**
   * 今のチャートはサンプルデータを使用するかどうか
   */
  public boolean useFixedSampleData() {
    return useFixedSampleData;
  }

  /**
   * 他のオブジェクトと同じかどうか（常にfalse）
   */
  public boolean equalsTo(Object o) {
    // XXX 実装する
    return false;
  }

  /**
   * 位置情報Beanを取得する
   */
  public SVFPropertyBean getLocationBean() {
    // チャートはこの方法で取得できない
    return null;
  }

  /**
   * 親Beanを取得する
   */
  public SVFPropertyBean getParentBean() {
    return parent;
  }

  /** 
   * 親Beanを設定する
   */
  public boolean setParentBean(SVFPropertyBean parentBean) {
    parent = parentBean;
    return true;
  }

  /**
   * Childの属性変更に対応
   */
  public int propertyChangedForChild(SVFPropertyBean child, String name) {
    return 0;
  }

  /**
   * チャート領域を拡大縮小する
   */
  @Override
  public void magnify(double oldWidth, double oldHeight, double newWidth, double newHeight) {
    this.chartProp.magnify((float) oldWidth, (float) oldHeight, (float) newWidth);
  }

  /**
   * チャート領域を移動する
   */
  @Override
  public void translate(double dx, double dy) {
    this.chartProp.translate((float) dx, (float) dy);
  }

  /**
   * チャート名のプロパティ項目を取得する
   */
  public PropertyItemData getChartName() {
    return new PropertyItemData(0, name);
  }

  /**
   * サンプル名のプロパティ項目を取得する
   */
  public PropertyItemData getSampleName() {
    PropertyItemData item = new PropertyItemData(0, 
        sampleName, 7, "ChartSample");
    item.alwaysUpdate = true;
    return item;
  }

  /**
   * チャートの参照IDを設定する
   */
  public int setChartReference(ChartReference chartReference) {
    this.chartReference = chartReference;
    return 0;
  }
  
  /** 空データの扱い */
  public static final int EMPTY_ZERO = 0;
  public static final int EMPTY_BIND = 1;
  public static final int EMPTY_SKIP = 2;
  
  /**
   * サンプルデータを使用するかどうかを設定する
   */
  public int setUseFixedSampleData(boolean useFixedSampleData) {
    this.useFixedSampleData = useFixedSampleData;
    if (this.useFixedSampleData) {
      // Borrows the owning component's table, so component must be a BasicCompChart when sample
      // data is switched on; switching off drops the table.
      chartDataTable = ((BasicCompChart) component).dataTable;
    }
    else {
      chartDataTable = null;
    }
    return 3;
  }
    
  /**
   *  サンプルデータの名前を設定する
   */
  public void setSampleDataName(String sampleName) {
    this.sampleName = sampleName;
  }

  /**
   *  サンプルデータの名前を取得する
   */
  public String getSampleDataName() {
    return sampleName;
  }

  public String getSampleDataEncoding() {
    return sampleEncoding;
  }

  public void setSampleDataEncoding(String sampleNameEncoding) {
    this.sampleEncoding = sampleNameEncoding;
  }

  /**
   * PostScriptでの描画方法を判定する
   */
  public int getPaintable4PostScript() {
    // Returns -1, 0 or 1. Font indexes 0 and 1 of the normal set are ignored; only if none remain
    // is the barcode set checked with indexes 0 to 2 ignored. Any remaining index gives 0 for one
    // color and 1 otherwise. Example: normal set {0,5} becomes {5}, so with one used color the
    // result is 0; normal set {1} and barcode set {2} both empty out, giving -1.
    BitSet wset = getFontIndexSet(false);
    if (!wset.isEmpty()) {
      for (int i = 0, n = 2; i < n; i++) {
        if (wset.get(i)) {
          wset.clear(i);
        }
      }
    }
    if (wset.isEmpty()) {
      wset = getFontIndexSet(true);
      if (!wset.isEmpty()) {
        for (int i = 0, n = 3; i < n; i++) {
          if (wset.get(i)) {
            wset.clear(i);
          }
        }
      }
    }
    if (!wset.isEmpty()) {
      return getUsedColorCount() == 1 ? 0 : 1;
    }
    return -1;
  }

  /**
   * チャートで使われているフォントインデックスを取得する
   */
  public BitSet getFontIndexSet(boolean isBarcode) {
    if (chartProp != null) {
      return chartProp.getFontIndexSet(isBarcode);
    }
    // An empty set when there is no chartProp, which makes getPaintable4PostScript return -1.
    return new BitSet();
  }

  /**
   * チャートで使われている色の数を取得する
   * 
   */
  public int getUsedColorCount() {
    if (chartProp != null) {
      return chartProp.getUsedColorCount();
    }
    // Zero colors when there is no chartProp.
    return 0;
  }

  /**
   * チャートで使われている色の数が1色の場合、色を取得する
   * 
   */
  public String getUsedColor() {
    // Black is returned when there is no chartProp or the chart uses other than exactly one color.
    String usedColor = "0,0,0";
    if (chartProp != null) {
      Set set = chartProp.getUsedColorSet();
      if (set.size() == 1) {
        // The Integer is a packed RGB value; Color(int) takes red from bits 16 to 23, green from 8
        // to 15 and blue from 0 to 7, so 0xFF8000 gives "255,128,0".
        Integer color = (Integer) set.iterator().next();
        Color col = new Color(color.intValue());
        usedColor = Integer.toString(col.getRed()) + ","
          + Integer.toString(col.getGreen()) + ","
          + Integer.toString(col.getBlue());
      }
    }
    return usedColor;
  }

  /**
   * XML属性 "name" に対応する
   */
  @Override
  public String getXmlName() {
    return name;
  }

  /**
   * XML属性 "name" を設定する
   */
  public void setXmlName(String name) {
    this.name = name;
  }

  /**
   * 属性計算式マネージャーの設定
   */
  public void setChartAttrFormula(ChartAttrFormulaManager attrFormulaManager) {
    this.attrFormulaManager = attrFormulaManager;
    // chartProp must be non-null here, which copyProperties ensures by returning early when it is
    // null.
    this.chartProp.setAttrFormulaManager(attrFormulaManager);
  }

  /**
   * 属性計算式マネージャーの取得
   */
  public ChartAttrFormulaManager getChartAttrFormula() {
    return attrFormulaManager;
  }

  /**
   * _move(double x, double y)
   */
  public void _move(double x, double y) {
    // All four edges are read first and every shifted edge is checked before anything moves, so a
    // rejected move leaves the chart untouched. Example: x1 of 10 with x of -20 checks -10 and, if
    // invalid, throws code -728.
    float x1Value = this.chartProp.getChartAreaRectProperties().getX1Value();
    float x2Value = this.chartProp.getChartAreaRectProperties().getX2Value();
    float y1Value = this.chartProp.getChartAreaRectProperties().getY1Value();
    float y2Value = this.chartProp.getChartAreaRectProperties().getY2Value();
    
    if (!checker.isValidCoord(x1Value + x)) {
      throw new FormulaException(-728,
          "Illegal move x:" + Double.toString(x) + " for x1:" + Double.toString(x1Value));
    }
    if (!checker.isValidCoord(x2Value + x)) {
      throw new FormulaException(-728,
          "Illegal move x:" + Double.toString(x) + " for x2:" + Double.toString(x2Value));
    }
    if (!checker.isValidCoord(y1Value + y)) {
      throw new FormulaException(-728,
          "Illegal move y:" + Double.toString(y) + " for y1:" + Double.toString(y1Value));
    }
    if (!checker.isValidCoord(y2Value + y)) {
      throw new FormulaException(-728,
          "Illegal move y:" + Double.toString(y) + " for y2:" + Double.toString(y2Value));
    }
    // A zero move returns after validation without marking the formula as changed.
    if (x == 0 && y == 0) {
      return;
    }
    translate(x, y);
    bFormulaChanged = true;
  }

  /**
   * _pos(double x, double y)
   */
  public void _pos(double x, double y) {
    // The target is the new center, so the offset is the difference from the current center; for
    // example cx 50 and x 80 give tx 30, and each edge shifted by 30 must be a valid coordinate.
    double tx = x - chartProp.getChartAreaRectProperties().cx;
    double ty = y - chartProp.getChartAreaRectProperties().cy;
    
    if (!checker.isValidCoord(chartProp.getChartAreaRectProperties().getX1Value() + tx)) {
      throw new FormulaException(-728,
          "Illegal pos x:" + Double.toString(x));
    }
    if (!checker.isValidCoord(chartProp.getChartAreaRectProperties().getX2Value() + tx)) {
      throw new FormulaException(-728,
          "Illegal pos x:" + Double.toString(x));
    }
    if (!checker.isValidCoord(chartProp.getChartAreaRectProperties().getY1Value() + ty)) {
      throw new FormulaException(-728,
          "Illegal pos y:" + Double.toString(y));
    }
    if (!checker.isValidCoord(chartProp.getChartAreaRectProperties().getY2Value() + ty)) {
      throw new FormulaException(-728,
          "Illegal pos y:" + Double.toString(y));
    }
    if (tx == 0 && ty == 0) {
      return;
    }
    translate(tx, ty);
    bFormulaChanged = true;
  }

  /**
   * _xval()
   */
  public double _xval() {
    return chartProp.getChartAreaRectProperties().cx;
  }

  /**
   * _xval(Chart e)
   */
  public double _xval(Object e) {
    // Any other kind of object raises FormulaException -728 naming its class; the same pattern
    // holds for the other one-argument accessors below.
    if (e instanceof BasicPropChart) {
      return ((BasicPropChart) e)._xval();
    }
    throw new FormulaException(-728,
        "Illegal Chart._xval object:" + e.getClass().getName());
  }

  /**
   * _yval()
   */
  public double _yval() {
    return chartProp.getChartAreaRectProperties().cy;
  }

  /**
   * _yval(Chart e)
   */
  public double _yval(Object e) {
    if (e instanceof BasicPropChart) {
      return ((BasicPropChart) e)._yval();
    }
    throw new FormulaException(-728,
        "Illegal Chart._yval object:" + e.getClass().getName());
  }

  /**
   * _start_xval()
   */
  public double _start_xval() {
    return chartProp.getChartAreaRectProperties().getX1Value();
  }

  /**
   * _start_xval(Chart e)
   */
  public double _start_xval(Object e) {
    if (e instanceof BasicPropChart) {
      return ((BasicPropChart) e)._start_xval();
    }
    throw new FormulaException(-728,
        "Illegal Chart._start_xval object:" + e.getClass().getName());
  }

  /**
   * _start_yval()
   */
  public double _start_yval() {
    return chartProp.getChartAreaRectProperties().getY1Value();
  }

  /**
   * _start_yval(Chart e)
   */
  public double _start_yval(Object e) {
    if (e instanceof BasicPropChart) {
      return ((BasicPropChart) e)._start_yval();
    }
    throw new FormulaException(-728,
        "Illegal Chart._start_yval object:" + e.getClass().getName());
  }

  /**
   * _end_xval()
   */
  public double _end_xval() {
    return chartProp.getChartAreaRectProperties().getX2Value();
  }

  /**
   * _end_xval(Chart e)
   */
  public double _end_xval(Object e) {
    if (e instanceof BasicPropChart) {
      return ((BasicPropChart) e)._end_xval();
    }
    throw new FormulaException(-728,
        "Illegal Chart._end_xval object:" + e.getClass().getName());
  }

  /**
   * _end_yval()
   */
  public double _end_yval() {
    return chartProp.getChartAreaRectProperties().getY2Value();
  }

  /**
   * _end_yval(Chart e)
   */
  public double _end_yval(Object e) {
    if (e instanceof BasicPropChart) {
      return ((BasicPropChart) e)._end_yval();
    }
    throw new FormulaException(-728,
        "Illegal Chart._end_yval object:" + e.getClass().getName());
  }

  /**
   * _set_csv(String path)
   */
  public void _set_csv(String path) {
    // Leaves the current encoding unchanged because null encoding skips the encoding update.
    _set_csv(path, null);
  }

  /**
   * _set_csv(String path, String encoding)
   */
  public void _set_csv(String path, String encoding) {
    // The path is resolved through the form's search path and must name an existing regular file.
    String integratedPath = formInfo.searchPath.getSearchPath(path);
    File file = new File(integratedPath);
    if (!file.exists() || !file.isFile()) {
      throw new FormulaException(-728,
          "Illegal set_csv path:" + path);
    }
    // Charset.isSupported throws IllegalCharsetNameException for a syntactically illegal name
    // instead of returning false.
    if (encoding != null && !Charset.isSupported(encoding)) {
      throw new FormulaException(-728,
          "Illegal set_csv encoding:" + encoding);
    }
    // The resolved path is stored, not the path as given, so later loads do not search again.
    this.sampleName = integratedPath;
    if (encoding != null) {
      this.sampleEncoding = encoding;
    }
    bFormulaChanged = true;
  }

  /**
   * _visible(int v)
   */
  public void _visible(int v) {
    // Visibility handling is delegated to the inherited common routine; _page_visible does the
    // same for a single page.
    _visible_common(v);
  }

  /**
   * _page_visible(int pageNo, int v)
   */
  public void _page_visible(int pageNo, int v) {
    _page_visible_common(pageNo, v);
  }

}
