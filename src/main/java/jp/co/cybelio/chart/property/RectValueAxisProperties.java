/*
 * Holds the settings of a value axis in a rectangular chart: direction, placement, axis line,
 * graduation, label visibility, label format and label text style. The constructor makes this
 * object the parent bean of each child style, and propertyChangedForChild reacts to their changes
 * by refreshing the linked RectValueAxis. The copy methods and equalsTo transfer and compare these
 * settings between instances. The attribute-formula methods work through a lazily built
 * AttrFormulaResult. Its repeat flag decides whether a setter overrides one gridline or label, or
 * changes the axis-wide graduation. When hasAttrFormulaManager reports a manager, per-gridline
 * style changes go to cached copies rather than to the axis's own styles.
 */
package jp.co.cybelio.chart.property;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import jp.co.cybelio.chart.attribute.AttributeFormulaUtilities;
import jp.co.cybelio.chart.attribute.GraduationType;
import jp.co.cybelio.chart.interfaces.RectItemValueAxisProperties;
import jp.co.cybelio.chart.misc.AttrFormula;
import jp.co.cybelio.chart.misc.AxesLabelOption;
import jp.co.cybelio.chart.misc.AxisGraduation;
import jp.co.cybelio.chart.object.RectValueAxis;
import jp.co.cybelio.chart.object.RectangleChart;
import jp.co.cybelio.font.FontManager;
import jp.co.cybelio.graphics.GraphicInfo;
import jp.co.cybelio.graphics.style.IndexColor;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.math.NumericalConstants;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;
import jp.co.cybelio.object.SVFPropertyBean;
import jp.co.cybelio.text.SimpleTextStyle;
import jp.co.cybelio.textformat.StandardFormatOption;
import jp.co.cybelio.textformat.TextFormatOption;

/**
 * 矩形座標値軸プロパティ
 */
public class RectValueAxisProperties
  extends GraphicProperties implements RectItemValueAxisProperties{

  /** 各種属性の計算結果 */
  private transient AttrFormulaResult attrFormulaResult = null;

  /**
   * 各種属性の計算結果を取得
   */
  public AttrFormulaResult getAttrFormulaResult(){
    // Built lazily because the field is transient, so it is null after deserialization; callers
    // should go through this getter rather than read the field.
    if(attrFormulaResult == null){
      attrFormulaResult = new AttrFormulaResult();
    }
    return attrFormulaResult;
  }


  /**
   * コンストラクタ
   */
  public RectValueAxisProperties(){
    super();
    // Each child bean gets this object as its parent so that changes made to it are reported back,
    // as handled in propertyChangedForChild.
    attrFormula = new AttrFormula();
    attrFormula.setParentBean(this);

    direction = 2;
    // With location at MINIMUM, locationValue has no effect; it is clamped and used only once
    // location is BY_VALUE, as in updateLocationValue.
    location = RectAxesProperties.MINIMUM;
    locationValue = NumericalConstants.VALUE_0D;
    axisLineStyle = new LineStyle();
    graduation = new AxisGraduation();

    showLabel = true;
    labelFormatOption = new StandardFormatOption();
    // A distance that magnify scales, so it shrinks or grows with the chart.
    labelLocation = 20.0f;
    labelTextStyle = new SimpleTextStyle();
    labelTextStyle.setLeftRightOnly();

    axisLineStyle.setParentBean(this);

    graduation.setParentBean(this);

    labelFormatOption.setParentBean(this);

    labelTextStyle.setParentBean(this);
  }

  /**
   * コピー
   */
  public boolean copy(GraphicProperties prop){
    // Returns false without changing anything for other types. Otherwise values are copied into
    // the existing child objects instead of replacing them, so the parent links set in the
    // constructor stay in place; the transient index is carried over only by copyEx.
    if(!(prop instanceof RectValueAxisProperties)){ return false; }
    RectValueAxisProperties prop2 = (RectValueAxisProperties)prop;
    //attrFormula
	attrFormula.copy(prop2.attrFormula);

    direction = prop2.direction;
    location = prop2.location;
    locationValue = prop2.locationValue;
    axisLineStyle.copy(prop2.axisLineStyle);
    graduation.copy(prop2.graduation);
    showLabel = prop2.showLabel;
    labelLocation = prop2.labelLocation;
    labelFormatType = prop2.labelFormatType;
    try{
      // The source's format option may be a different subclass, so a new instance of that class is
      // made through its no-argument constructor when the current one does not match. If creation
      // or copying throws, the exception is caught and the copy continues with the text style.
      Class c = prop2.labelFormatOption.getClass();
      if(!c.isInstance(this.labelFormatOption)){
        this.labelFormatOption = (TextFormatOption)c.newInstance();
      }
      this.labelFormatOption.copy(prop2.labelFormatOption);
      // A newly created option has no parent yet, so the link is set after every copy.
      this.labelFormatOption.setParentBean(this);
    }catch(Exception ex){
    }
    labelTextStyle.copy(prop2.labelTextStyle);
    return true;
  }

  /**
   * copyEx
   */
  public boolean copyEx(GraphicProperties prop){
    // The cast relies on the inherited copyEx having accepted prop; only then is the transient
    // index taken over.
    if(!super.copyEx(prop)){ return false; }
    index = ((RectValueAxisProperties)prop).index;
    return true;
  }

  /**
   * Labels are shown only when labelType equals 1. The offset, text style and format option are
   * taken over in the same way as in copy(GraphicProperties), including the swap to the source
   * option's class.
   */
  public void copy(AxesLabelOption rectValAxLabOpt){
    showLabel = rectValAxLabOpt.labelType == 1;

    labelLocation = rectValAxLabOpt.labelOffset;
    labelTextStyle.copy(rectValAxLabOpt.labelTextStyle);
    try{
      Class c = rectValAxLabOpt.valueLabelFormatOption.getClass();
      if(!c.isInstance(labelFormatOption)){
        labelFormatOption = (TextFormatOption)c.newInstance();
      }
      labelFormatOption.copy(rectValAxLabOpt.valueLabelFormatOption);
      labelFormatOption.setParentBean(this);
    }catch(Exception ex){
    }
  }

  /** 属性計算式マネージャ */
  public AttrFormula attrFormula = null;
  /** 方向 */
  public int direction;
  /** 位置 */
  public int location;
  /** 位置(値) */
  public BigDecimal locationValue = NumericalConstants.VALUE_0D;
  /** 軸線スタイル */
  public LineStyle axisLineStyle;
  /** 目盛線スタイル */
  public AxisGraduation graduation;
  /** ラベル表示 */
  public boolean showLabel;
  /** ラベル書式タイプ */
  public int labelFormatType;
  /** 値ラベル書式オプション */
  public TextFormatOption labelFormatOption;
  /** ラベル位置 */
  public float labelLocation;
  /** ファントスタイル */
  public SimpleTextStyle labelTextStyle;
  /** appeared chart object */
  public transient RectValueAxis rectValueAxis;
  /** index */
  public transient int index;

  @Override
  public GraphicObject getGraphicObject(){
    // Null until setGraphicObject has linked a RectValueAxis.
    return rectValueAxis;
  }

  @Override
  public boolean setGraphicObject(GraphicObject object){
    // Any object that is not a RectValueAxis is refused and the current link is kept.
    if(!(object instanceof RectValueAxis)){ return false; }
    rectValueAxis = (RectValueAxis)object;
    return true;
  }

  /**
   * 軸の方向を取得。
   */
  public int getAxisOrientation() {
    // 値軸の向きは親の軸設定の向きと反対になる
    return 1 - ((RectAxesProperties)parent).orientation;
  }

  /**
   * 軸の方向を取得。
   */
  public int getAxisDirection(){
    return direction;
  }

  /**
   * 軸の位置を取得。
   */
  public int getAxisLocation(){
    return location;
  }

  /**
   * 位置(値)を取得。
   */
  public BigDecimal getAxisLocationValue(){
    return locationValue;
  }

  /**
   * 目盛線スタイルを取得。
   */
  public AxisGraduation getAxisGraduation(){
    return graduation;
  }

  /**
   * 指定したフォントを使用しているかどうか
   */
  public boolean isFontUsed(String fontName){
    // Only label fonts count, and only while labels are shown. Both fontIndex and fontIndexHan are
    // checked through the document font manager, and a missing GraphicInfo gives false.
    if(showLabel){
      GraphicInfo gInfo = getGraphicInfo();
      if(gInfo == null){ return false; }
      FontManager fontManager = gInfo.getDocumentFontManager();
      if(fontManager.getFontData(labelTextStyle.fontIndex, false). ofName(fontName)){
        return true;
      }
      if(fontManager.getFontData(labelTextStyle.fontIndexHan, true).ofName(fontName)){
        return true;
      }
    }
    return false;
  }

  /**
   * ファントスタイルが更新されたことを通知
   */
  public void updateLabelTextStyle(){
    // Needs rectValueAxis to have been linked through setGraphicObject; rebuilds the axis's
    // graphic data after a text style change.
    rectValueAxis.setGraphicData();
  }

  /**
   * 軸の位置(値)を更新
   */
  public boolean updateLocationValue(AxisGraduation graduation){
    // Clamps locationValue into the graduation range only for BY_VALUE placement. For example,
    // with min 0 and max 100 a value of 150 becomes 100 and true is returned; an in-range value or
    // another placement returns false. The parameter hides the graduation field.
    if(location == RectAxesProperties.BY_VALUE){
      if(this.locationValue.compareTo(graduation.min) < 0){
        this.locationValue = graduation.min;
        return true;
      }else if(this.locationValue.compareTo(graduation.max) > 0){
        this.locationValue = graduation.max;
        return true;
      }
    }
    return false;
  }

  /**
   * 拡大縮小
   * @param scaleH 横方向倍率
   * @param scaleV 縦方向倍率
   * @param scale 縮尺
   */
  public void magnify(float scaleH, float scaleV, float scale){
    // labelLocation takes only the uniform scale, so 20 with scale 0.5 becomes 10; the text style
    // receives all three factors.
    labelLocation *= scale;

    labelTextStyle.magnify(scaleH, scaleV, scale);
  }

  /**
   * 平行移動
   */
  public void translate(float dx, float dy){
  }

  /**
   * equalsTo
   */
  public boolean equalsTo(Object obj){
    // locationValue is compared with compareTo, so 1.0 and 1.00 count as equal and two nulls
    // match. The transient rectValueAxis and index are not compared.
    if(!(obj instanceof RectValueAxisProperties) || obj == null){
      return false;
    }
    RectValueAxisProperties prop2 = (RectValueAxisProperties)obj;
    if(direction != prop2.direction
       || location != prop2.location
       || (locationValue != null ?
           (prop2.locationValue == null
            || locationValue.compareTo(prop2.locationValue) != 0) : prop2.locationValue != null)
       || showLabel != prop2.showLabel
       || labelFormatType != prop2.labelFormatType
       || !labelFormatOption.equalsTo(prop2.labelFormatOption)
       || labelLocation != prop2.labelLocation
       || !attrFormula.equalsTo(prop2.attrFormula)
       || !axisLineStyle.equalsTo(prop2.axisLineStyle)
       || !graduation.equalsTo(prop2.graduation)
       ){ return false; }
    if(!labelTextStyle.equalsTo(prop2.labelTextStyle)){ return false; }
    return true;
  }

  /**
   * propertyChangedForChild
   */
  public int propertyChangedForChild(SVFPropertyBean bean, String propertyName){
    // Always returns 0. A text style change redraws the axis graphics. A Min or Max graduation
    // change also recomputes the data series before the labels are rebuilt and placed, while a
    // Unit change only rebuilds and places the labels. Other properties and other bean types cause
    // no update here.
    int retVal = 0;
    if(bean instanceof SimpleTextStyle){
      updateLabelTextStyle();
    }else if(bean instanceof AxisGraduation){
      // Assumes rectValueAxis is linked and its chart is a RectangleChart; the cast happens for
      // every graduation change, before the property name is checked.
      RectangleChart rectCh = (RectangleChart)rectValueAxis.chart;
      if(propertyName.equals("Min") || propertyName.equals("Max")){
        rectCh.setDataSeriesGraphicData();
        rectValueAxis.setLabelTexts();
              	rectValueAxis.setLabelLocation();
      }else if(propertyName.equals("Unit")){
        rectValueAxis.setLabelTexts();
              	rectValueAxis.setLabelLocation();
      }
    }
    return retVal;
  }

  /**
   * プロパティ値によって初期化する。
   */
  public void initializeByProperties(){
  	axisLineStyle.initialize();
    graduation.initializeByProperties();
    labelTextStyle.initialize();
    // The format option is null-checked before its parent link is restored; the other children are
    // used directly.
    if(labelFormatOption != null){
      labelFormatOption.setParentBean(this);
    }
  }

  /**
   * 使用フォントのインデックスを変更する。
   */
  public void convertFontIndex(int[] fontIndex, boolean bJapanese){
  	labelTextStyle.convertFontIndex(fontIndex, bJapanese);
  }

  /**
   * 使用フォントのインデックスを取得する。
   */
  public java.util.BitSet getFontIndexSet(boolean bJapanese, java.util.BitSet fontIndexSet){
    // A null set is replaced by a new one. Label fonts are added only while labels are shown.
    if(fontIndexSet == null){ fontIndexSet = new java.util.BitSet(); }
    if(showLabel){
      fontIndexSet = labelTextStyle.getFontIndexSet(bJapanese, fontIndexSet);
    }
    return fontIndexSet;
  }

  public java.util.Set getColorSet(java.util.Set colorSet){
    if(colorSet == null){
      colorSet = new java.util.HashSet();
    }
    // Colors from the axis line and the graduation are always collected, label colors only while
    // labels are shown. Each call returns the set to keep using, so callers should take the return
    // value.
    colorSet = axisLineStyle.getColorSet(colorSet);
    if(showLabel){
      colorSet = labelTextStyle.getColorSet(colorSet);
    }

    return graduation.getColorSet(colorSet);
  }
  

  // ////////////////////////////////////////
  // AttributeFormulaに関する追加メソッド //
  // ////////////////////////////////////////


  /**
   * 属性に設定したラベル文字のテキストスタイルを取得
   */
  public SimpleTextStyle getAttributeLabelTextStyle(){

    AttrFormulaResult attrFormulaResult = getAttrFormulaResult();
    // The cached style is reused until AttrFormulaResult.clear. Without a formula manager the
    // axis's own style is returned uncached, so later setters change the saved style. With a
    // manager, a copy is cached so formula-driven edits leave the saved style alone.
    SimpleTextStyle textStyle = attrFormulaResult.getLabelTextStyle();
    if(textStyle == null){

      SimpleTextStyle labelTextStyle = this.labelTextStyle;

      if(! hasAttrFormulaManager()){

        textStyle = labelTextStyle;
      } else{

        textStyle = new SimpleTextStyle();
        textStyle.copyEx(labelTextStyle);
        attrFormulaResult.setLabelTextStyle(textStyle);
      }
    }

    return textStyle;
  }


  /**
   * 属性に設定した目盛線スタイルを取得
   */
  public LineStyle getAttributeGridlineStyle(){

    AttrFormulaResult attrFormulaResult = getAttrFormulaResult();
    LineStyle lineStyle = attrFormulaResult.getValueLineStyle();
    if(lineStyle == null){

      // 使用する目盛線スタイル取得
      LineStyle style = (attrFormulaResult.getLineType() == GraduationType.GRADUATION) ? graduation.lineStyle : graduation.auxLineStyle;

      if(! hasAttrFormulaManager()){
        lineStyle = style;
      } else{

        lineStyle = new LineStyle();
        lineStyle.copyEx(style);
        attrFormulaResult.setValueLineStyle(lineStyle);
      }
    }

    return lineStyle;
  }


  /**
   * addGridline
   */
  public void addGridline(int lineType, double value){

    AttrFormulaResult attrFormulaResult = getAttrFormulaResult();
    // Values are recorded only outside repeat mode. A lineType that GraduationType.get maps to
    // GRADUATION goes to the main list, and any other type goes to the auxiliary list; for
    // example, the GRADUATION index with 2.5 appends 2.5 to the main list.
    if(attrFormulaResult.isRepeat()){ return; }
    (GraduationType.get(lineType) == GraduationType.GRADUATION ? attrFormulaResult.getValueLineList() : attrFormulaResult.getValueAuxLineList()).add(BigDecimal.valueOf(value));
  }


  /**
   * 目盛線種類取得
   */
  public int getGridlineType(){

    AttrFormulaResult attrFormulaResult = getAttrFormulaResult();
    // Returns -1 outside repeat mode, otherwise the index of the current line type.
    if(!attrFormulaResult.isRepeat()){ return -1; }
    return attrFormulaResult.getLineType().getIndex();
  }

  public double getGridlineValue(){

    AttrFormulaResult attrFormulaResult = getAttrFormulaResult();
    if(!attrFormulaResult.isRepeat()){ return 0; }
    // Returns 0 outside repeat mode. Inside it the result's value must already be set, since a
    // null value fails on doubleValue.
    return attrFormulaResult.getValue().doubleValue();
  }

  public void setLabelVisible(int v){

    AttrFormulaResult attrFormulaResult = getAttrFormulaResult();
    if(!attrFormulaResult.isRepeat()){ return; }
    // The formula's int flag becomes a boolean through AttributeFormulaUtilities, and only the
    // per-gridline result changes.
    attrFormulaResult.setLabelVisible(AttributeFormulaUtilities.getFormulaBooleanValue(v));
  }

  public void setLabelColor(int color){

    AttrFormulaResult attrFormulaResult = getAttrFormulaResult();
    if(!attrFormulaResult.isRepeat()){ return; }
    
    // ラベル文字のテキストスタイルを取得
    SimpleTextStyle textStyle = getAttributeLabelTextStyle();

    // Goes to the style from getAttributeLabelTextStyle, which is a cached copy only when a
    // formula manager exists.
    textStyle.setColor(new IndexColor(color));
  }

  public void setLabelBold(int v){

    AttrFormulaResult attrFormulaResult = getAttrFormulaResult();
    if(!attrFormulaResult.isRepeat()){ return; }
    // ラベル文字のテキストスタイルを取得
    SimpleTextStyle textStyle = getAttributeLabelTextStyle();

    textStyle.setBold(AttributeFormulaUtilities.getFormulaBooleanValue(v));
  }

  public void setLabelItalic(int v){

    AttrFormulaResult attrFormulaResult = getAttrFormulaResult();
    if(!attrFormulaResult.isRepeat()){ return; }
    // ラベル文字のテキストスタイルを取得
    SimpleTextStyle textStyle = getAttributeLabelTextStyle();

    textStyle.setItalic(AttributeFormulaUtilities.getFormulaBooleanValue(v));
  }

  public void setLabelSize(double size){

    AttrFormulaResult attrFormulaResult = getAttrFormulaResult();
    if(!attrFormulaResult.isRepeat()){ return; }
    // ラベル文字のテキストスタイルを取得
    SimpleTextStyle textStyle = getAttributeLabelTextStyle();

    // The formula's double size is narrowed to float for the text style.
    textStyle.setFontSize((float)size);
  }


  public void setGridlineVisible(int v){

    AttrFormulaResult attrFormulaResult = getAttrFormulaResult();
    if(!attrFormulaResult.isRepeat()){ return; }
    attrFormulaResult.setLineVisible(AttributeFormulaUtilities.getFormulaBooleanValue(v));
  }

  public void setGridlineUnit(int v){

    AttrFormulaResult attrFormulaResult = getAttrFormulaResult();
    // The unit, max, min and auxiliary-division setters act only outside repeat mode. The first
    // three also switch off their auto flag so the fixed value is kept; for example,
    // setGridlineMaxValue(50.0) sets max to 50.0 and autoMax to false.
    if(attrFormulaResult.isRepeat()){ return; }
    graduation.unit = BigDecimal.valueOf(v);
    graduation.autoUnit = false;
  }

  public void setGridlineMaxValue(double v){

    AttrFormulaResult attrFormulaResult = getAttrFormulaResult();
    if(attrFormulaResult.isRepeat()){ return; }
    
    graduation.max = BigDecimal.valueOf(v);
    graduation.autoMax = false;
  }

  public void setGridlineMinValue(double v){

    AttrFormulaResult attrFormulaResult = getAttrFormulaResult();
    if(attrFormulaResult.isRepeat()){ return; }
    
    graduation.min = BigDecimal.valueOf(v);
    graduation.autoMin = false;
  }

  public void setGridlineStrokeWidth(int v){

    AttrFormulaResult attrFormulaResult = getAttrFormulaResult();
    // Width and color go to the style chosen by getAttributeGridlineStyle, so the lineType set
    // before the first such call decides which graduation style is copied.
    if(!attrFormulaResult.isRepeat()){ return; }
    // 目盛線スタイル取得
    LineStyle lineStyle = getAttributeGridlineStyle();

    lineStyle.setWidth(v);
  }

  public void setGridlineStrokeColor(int color){

    AttrFormulaResult attrFormulaResult = getAttrFormulaResult();
    if(!attrFormulaResult.isRepeat()){ return; }
    // 目盛線スタイル取得
    LineStyle lineStyle = getAttributeGridlineStyle();

    lineStyle.setOption(new IndexColor(color));
  }

  public void setAuxGridlineDivision(int division){

    AttrFormulaResult attrFormulaResult = getAttrFormulaResult();
    if(attrFormulaResult.isRepeat()){ return; }
    graduation.auxDivision = division;
  }


  /**
   * 属性計算式をクリアする。
   */
  public void clearAttrFormula(){
    // Only the formulas in the manager are cleared; the cached AttrFormulaResult keeps its values
    // until its own clear.
    attrFormula.clearFormula();
  }


  /**
   * 各種属性の計算結果を格納するクラス
   */
  public class AttrFormulaResult{

    /** 繰り返し指定 */
    private boolean repeat = false;
    /** 目盛値 */
    private BigDecimal value = null;
    /** 目盛線種別 */
    private GraduationType lineType = GraduationType.GRADUATION;
    /** 目盛線表示 */
    private boolean lineVisible = true;
    /** 目盛線スタイル */
    private LineStyle valueLineStyle = null;
    /** ラベル表示 */
    private boolean labelVisible = true;
    /** ラベルテキストスタイル */
    private SimpleTextStyle labelTextStyle = null;
    /** ループ内目盛線の値リスト */
    private List<BigDecimal> valueLineList = null;
    /** ループ内補助目盛線の値リスト */
    private List<BigDecimal> valueAuxLineList = null;


    /**
     * 繰り返し指定を取得
     */
    public boolean isRepeat(){

      return repeat;
    }


    /**
     * 繰り返し指定を設定
     */
    public void setRepeat(boolean repeat){

      // This flag switches the outer class's setters between per-gridline overrides and axis-wide
      // graduation changes.
      this.repeat = repeat;
    }


    /**
     * 目盛値を取得
     */
    public BigDecimal getValue(){

      return value;
    }


    /**
     * 目盛値を設定
     */
    public void setValue(BigDecimal value){

      this.value = value;
    }


    /**
     * 目盛線種別を取得
     */
    public GraduationType getLineType(){

      return lineType;
    }


    /**
     * 目盛線種別を設定
     */
    public void setLineType(GraduationType lineType){

      this.lineType = lineType;
    }


    /**
     * 目盛線表示を取得
     */
    public boolean isLineVisible(){

      return lineVisible;
    }


    /**
     * 目盛線表示を設定
     */
    public void setLineVisible(boolean lineVisible){

      this.lineVisible = lineVisible;
    }


    /**
     * 目盛線スタイルを取得
     */
    public LineStyle getValueLineStyle(){

      return valueLineStyle;
    }


    /**
     * 目盛線スタイルを設定
     */
    public void setValueLineStyle(LineStyle valueLineStyle){

      this.valueLineStyle = valueLineStyle;
    }


    /**
     * ラベル表示を取得
     */
    public boolean isLabelVisible(){

      return labelVisible;
    }


    /**
     * ラベル表示を設定
     */
    public void setLabelVisible(boolean labelVisible){

      this.labelVisible = labelVisible;
    }


    /**
     * ラベルテキストスタイルを取得
     */
    public SimpleTextStyle getLabelTextStyle(){

      return labelTextStyle;
    }


    /**
     * ラベルテキストスタイルを設定
     */
    public void setLabelTextStyle(SimpleTextStyle labelTextStyle){

      this.labelTextStyle = labelTextStyle;
    }


    /**
     * ループ内目盛線の値リストを取得
     */
    public List<BigDecimal> getValueLineList(){

      // Both value lists are created on first request; clear empties them but keeps the same
      // instances.
      if(valueLineList == null){
        valueLineList = new ArrayList<BigDecimal>();
      }
      return valueLineList;
    }


    /**
     * ループ内補助目盛線の値リストを取得
     */
    public List<BigDecimal> getValueAuxLineList(){

      if(valueAuxLineList == null){
        valueAuxLineList = new ArrayList<BigDecimal>();
      }
      return valueAuxLineList;
    }


    /**
     * クリア
     */
    public void clear(){

      // 繰り返し指定と目盛線種別はクリアしない
      value = null;
      // Visibility goes back to true and both cached styles are dropped, so the next
      // getAttributeGridlineStyle or getAttributeLabelTextStyle call rebuilds them from the axis's
      // current styles.
      lineVisible = true;
      valueLineStyle = null;
      labelVisible = true;
      labelTextStyle = null;
      if(valueLineList != null){
        valueLineList.clear();
      }
      if(valueAuxLineList != null){
        valueAuxLineList.clear();
      }
    }
  }
}
