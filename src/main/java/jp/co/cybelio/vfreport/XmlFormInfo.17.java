package jp.co.cybelio.vfreport;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropBarcode;
import jp.co.cybelio.component.BasicPropBitmap;
import jp.co.cybelio.component.BasicPropBox;
import jp.co.cybelio.component.BasicPropField;
import jp.co.cybelio.component.BasicPropFormCopy;
import jp.co.cybelio.component.BasicPropGS1DataBar;
import jp.co.cybelio.component.BasicPropLine;
import jp.co.cybelio.component.BasicPropMask;
import jp.co.cybelio.component.BasicPropPaper;
import jp.co.cybelio.component.BasicPropRepeat;
import jp.co.cybelio.component.BasicPropText;
import jp.co.cybelio.component.Variable4FF;
import jp.co.cybelio.component.XY12d4FF;

public class XmlFormInfo
    extends ExtendedFormInfo
{
    //ページ毎の色(フォームのページ毎の上書き情報)
    //作成または読込の時に設定しないと、0(デフォルト)のはず
    int PAGE_NUM = 30;
    /**
     * These arrays are sized from PAGE_NUM when the object is built. Changing PAGE_NUM later does
     * not resize them, but the import loops still use the new value.
     */
    public int[]    PageColorSubForm = new int[PAGE_NUM];
    public int[]    PageColorField = new int[PAGE_NUM];
    public int[]    PageColorRecordLine = new int[PAGE_NUM];
    public int[]    PageColorRecordPaint = new int[PAGE_NUM];
    public int[]    PageColorBarcode = new int[PAGE_NUM];
    public int[]    PageColorBitmap = new int[PAGE_NUM];
    public int[]    PageColorText = new int[PAGE_NUM];
    public int[]    PageColorBoxLine = new int[PAGE_NUM];
    public int[]    PageColorBoxPaint = new int[PAGE_NUM];
    public int[]    PageColorLine = new int[PAGE_NUM];
    // FF対応：ページ毎の全プロパティ
    public PageColorInfo[]    pageColors = null;

    protected VfrPrintDriver driver;
    public boolean forExternal = false;
    private boolean isProcessingSetXml4FF = false;
    private Map<String, BasicPropRepeat> repeatMap4FF;
    private boolean traceException4FF;

    private void setFormCopyAsOldStyle(BasicPropFormCopy prop, FormCopyData compData){
      prop.formInfo = this;
      prop.commonPage = false;
      prop.direction = compData.nDir;
      prop.x1 = compData.rcOrg.left;
      prop.y1 = compData.rcOrg.top;
      prop.x2 = compData.rcOrg.right;
      prop.y2 = compData.rcOrg.bottom;
      // Called after the integer rectangle is copied, so a double-precision position, where
      // applied, overrides it.
      setXmlDoublePos4FF(prop,compData);
      prop.countHorz = compData.nCountX;
      prop.countVert = compData.nCountY;
      prop.noPrintOnEmptyField = evalByteToBoolean((byte)compData.nOption1);
      if (compData.nOption2 >= 0) {
          prop.outputLine = true;
      } else {
          prop.outputLine = false;
          // A negative nOption2 packs the line type in the low 4 bits and the dot width above
          // them. The shift is arithmetic, so the sign is kept: -29 gives lineType 3 and
          // lineWidthDot -2.
          prop.lineType =	compData.nOption2	& 0xF;
          // The fixed width 6 is paired with the dot width taken from nOption2.
          prop.lineWidth = 6;
          prop.lineWidthDot = ((int)compData.nOption2) >> 4;
      }
      prop.layerNumber = compData.layerNumber;
      prop.visible = compData.visible;
      if (compData.original != null){
        // The name is taken only when an original exists; otherwise the existing name stays.
        prop.name = compData.original.getXmlName();
      }
      prop.isSearchField = compData.isSearchField;
    }

    private void importFFPaper(FormInfo src){
      // A null slot goes in before the paper property, so the paper lands one index after it. Code
      // indexing props relies on that slot.
      props.add(null);
      BasicPropPaper prop = new BasicPropPaper();
      setPaperAsOldStyle(prop, src.FormInfo);
      props.add(prop);
    }

    private void setPaperAsOldStyle(BasicPropPaper prop, MainForm mainForm){
      prop.formInfo = this;
      prop.resolution = mainForm.getResolution();
      prop.size = mainForm.nSize;
      // Inverts the direction flag, so 0 becomes 1 and 1 becomes 0.
      prop.direction = 1-mainForm.nDir;
      prop.scale = mainForm.nMini;
      prop.bin = (byte)mainForm.nHopper;
      prop.adjustX = mainForm.nAdjustX;
      prop.adjustY = mainForm.nAdjustY;
      prop.copyCount = mainForm.nCopyCnt;
      prop.printCount = mainForm.nPrintCnt;
      prop.zenPitch = mainForm.nZenPitch;
      prop.stackMode = mainForm.nStackMode;
      prop.renLength = mainForm.nRenLength;
      // Converts nRenWidth by dividing by 254 and rounding half up: 635 gives 2.5 + 0.5, which is
      // 3.
      prop.renWidth = (int)(((double)mainForm.nRenWidth / (double)(254)) + 0.5);
      prop.pagingMode = evalByteToBoolean(mainForm.nPagingMode);
      prop.barDensity = mainForm.nBarDensity;
      prop.freeWidth = mainForm.dFreeWidth;
      prop.freeHeight = mainForm.dFreeHeight;
      prop.fBarAdjust = evalByteToBoolean(mainForm.nBarAdjust);
      prop.fBarUseElement = evalByteToBoolean(mainForm.nBarUseElement);
      prop.duplexMode = (byte)mainForm.nDuplexMode;
      prop.duplexMargin = mainForm.nDuplexMargin;
      prop.strFormTitle = mainForm.strFormTitle;
      prop.strFormTitleKana = mainForm.strFormTitleKana;
      prop.strLinkFormName = replacePathSeparator(mainForm.strLinkForm);
      prop.strPaperCode = mainForm.strPaperCode;
      prop.fUseColor = evalByteToBoolean(mainForm.nColorInfo);
      fUseColorInfo = prop.fUseColor;
      prop.paperColor = mainForm.paperColor;
      // Created only when absent, so an existing black palette entry is left as it is.
      if (PaletteBlack == null){
        PaletteBlack = new PaletteColorRGB();
        PaletteBlack.nRed = 0;
        PaletteBlack.nGreen = 0;
        PaletteBlack.nBlue = 0;
      }

      prop.frmCompatible = mainForm.frmCompatible;
      prop.strCountry = mainForm.strCountry;
      prop.paperType = mainForm.nPaperType;
    }

    private void setMaskAsOldStyle(BasicPropMask prop, MaskData srcMask){
      prop.formInfo = this;
      prop.x1 = srcMask.rcArea.left;
      prop.x2 = srcMask.rcArea.right;
      prop.y1 = srcMask.rcArea.top;
      prop.y2 = srcMask.rcArea.bottom;
      setXmlDoublePos4FF(prop, srcMask);
      prop.commonPage = false;
      prop.pageFlags = getCopyFlagArray(srcMask.Base.strCpy);
      setMaskAsOldStyle4FF(prop, srcMask);
    }

    /** FF形式プロパティから同名の繰り返しプロパティを検索できるようにMapを作成する. */
    private Map<String, BasicPropRepeat> createRepeatMap4FF(FormInfo srcFormInfo4FF) {
        // Keyed by XML name; when two repeats share a name, the later one in props4FF replaces the
        // earlier.
        Map<String, BasicPropRepeat> ret = new HashMap<String, BasicPropRepeat>();
        if(srcFormInfo4FF.props4FF != null) {
            List<AbstractBasicProperties> fieldProps = srcFormInfo4FF.props4FF;
            for(int i=0; i<fieldProps.size(); i++) {
                AbstractBasicProperties p = fieldProps.get(i);
                if(p == null) {
                    continue;
                }
                if(p instanceof BasicPropRepeat){
                    ret.put(p.getXmlName(), (BasicPropRepeat)p);
                }
            }
        }
        return ret;
    }

    private void importFFVariables(FormInfo srcFormInfo4FF){
        // 変数インポート
        if(srcFormInfo4FF.getVariables4FF() != null) {
            List<Variable4FF> variables = srcFormInfo4FF.getVariables4FF();
            for(int i=0; i<variables.size(); i++) {
                Variable4FF val = variables.get(i);
                if(val == null) {
                    continue;
                }
                // The third argument is true for variables whose isInit() is false. Null entries
                // are skipped.
                setGlobalAttribute(val.getName(), val.getValue(), !(val.isInit()));
            }
        }
    }

    private void importFFOthers(FormInfo src){
        // フォームの互換性情報インポート
        this.frmCompatible = src.frmCompatible;

        // プロパティ以外のフォーム情報インポート
        this.FormInfo = src.FormInfo;

        // フォントファミリ対応表インポート
        this.hanFontNames = src.hanFontNames;
        this.zenFontNames = src.zenFontNames;

        // カラーパレット(ffo)をカラーパレット(xfo)にインポート
        if(src.PaletteRGBs != null){
          PaletteRGBs = src.PaletteRGBs;
          colorPalette = new String[PaletteRGBs.length];
          for(int i=0; i < PaletteRGBs.length; i++){
            // The & 0xFF keeps each channel in 0–255, so a signed byte -1 prints as 255. The
            // result looks like "255,0,0".
            colorPalette[i] = (PaletteRGBs[i].nRed & 0xFF) + ","
                            + (PaletteRGBs[i].nGreen & 0xFF) + ","
                            + (PaletteRGBs[i].nBlue & 0xFF);
          }
        }

        // ページ毎の色属性インポート
        pageColors = new PageColorInfo[PAGE_NUM];
        for (int i = 0; i < PAGE_NUM; i++){
          pageColors[i] = new PageColorInfo();
        }

        // The same src.pageColor4FF values are copied to all PAGE_NUM pages. pageColors holds
        // fresh default objects and is not filled from the source.
        for(int i=0; i<PAGE_NUM; i++) {
          FormInfo.PageColor pageColor4FF = src.pageColor4FF;
          PageColorField[i] = pageColor4FF.field;      // フィールド色
          PageColorLine[i] = pageColor4FF.line;       // 線属性
          PageColorBoxPaint[i] = pageColor4FF.box;      // 四角形塗りつぶし属性
          PageColorBoxLine[i] = pageColor4FF.boxLine;    // 四角形線属性
          PageColorText[i] = pageColor4FF.text;       // 文字属性
          PageColorBarcode[i] = pageColor4FF.barcode;    // バーコード色属性
          PageColorRecordPaint[i] = pageColor4FF.record;   // レコード種別罫線の塗りつぶし色
          PageColorRecordLine[i] = pageColor4FF.recordLine; // レコード種別罫線の線色
          PageColorSubForm[i] = pageColor4FF.subFormLine;  // フォーム複写四角形属性
          PageColorBitmap[i] = pageColor4FF.bitmap;     // ピクチャ色
        }
        // Colour is on only when nColorInfo is exactly 1; any other value turns it off.
        fUseColorInfo = src.FormInfo.nColorInfo==1;

        // バーコード初期情報インポート
        BarElmInfo = src.BarElmInfo;
    }

    private void setHasAttrFormula4FF(Object fieldData){
      // The form-level flag is set even when fieldData is null. Only the in-repeat flag depends on
      // the type.
      setHasAttrFormula(true);

      // 繰り返し属性式の有無
      if (fieldData == null) { return; }
      boolean isRepeat = false;
      if (fieldData instanceof ItemData) {
        // ItemData counts as repeated when nRpCnt > 0, and properties count when their repeat
        // array is non-empty.
        isRepeat = ((ItemData)fieldData).nRpCnt > 0;
      } else if (fieldData instanceof AbstractBasicProperties) {
        AbstractBasicProperties prop = (AbstractBasicProperties)fieldData;
        isRepeat = (prop.repeat != null && prop.repeat.length > 0);
      }
      if (isRepeat) {
        setHasAttrFormulaInRepeat(true);
      }
    }

    /**
     * repeatprop,repeatを設定して、繰り返しインスタンスを生成する。
     * @param orgProp 繰り返しして元となるプロパティ
     * @param name プロパティ名称
     */
    private void buildRepeatProps4FF(AbstractBasicProperties orgProp,String name){

      // The name must appear in some repeat's strIncludeComp; otherwise getRepeatProp4FF returns
      // null and the next line throws a NullPointerException, so callers only reach this when
      // nRpCnt > 0.
      BasicPropRepeat repeatProps = getRepeatProp4FF(name);
      repeatProps.formInfo = this;
      repeatProps.commonPage = false;

      // Every clone and orgProp share this one array, so each instance can reach its siblings;
      // replacing the array on one instance breaks that link for the rest.
      AbstractBasicProperties[] repeat = new AbstractBasicProperties[repeatProps.count];
      for(int j = 0;j<repeatProps.count;j++){
        repeat[j] = (AbstractBasicProperties)orgProp.getClone();
        repeat[j].repeat = repeat;
      }
      orgProp.repeat = repeat;
      orgProp.repeatprop = repeatProps;
      if(orgProp instanceof BasicPropField){
        // Fields shift their repeat coordinates only when a repeat attribute formula has been
        // recorded, so setHasAttrFormula4FF must run before buildRepeatProps4FF, as the setters
        // below do; reversing that order leaves repeated fields unshifted.
        if(hasAttrFormulaInRepeat()){
          ((AbstractBasicProperties)orgProp).adjustRepeatCoordinate();
        }
      }else{//その他プロパティは常に増加
        ((AbstractBasicProperties)orgProp).adjustRepeatCoordinate();
      }
      orgProp.commonPage = false;
    }

    /** フォームプロパティ名を指定してその繰り返しプロパティを取得する. */
    private BasicPropRepeat getRepeatProp4FF(String name) {
        BasicPropRepeat prop = null;

        if(repeatMap4FF != null) {
            if(name != null && name.length() > 0) {
                Set<Entry<String,BasicPropRepeat>> entries = repeatMap4FF.entrySet();
                for(Entry<String,BasicPropRepeat> e:entries){
                  BasicPropRepeat rep = e.getValue();
                  String[] strIncludeComp = rep.strIncludeComp;
                  for(int i = 0;i<strIncludeComp.length ;i++){
                    String s = strIncludeComp[i];
                    if (s!=null && s.equalsIgnoreCase(name) ){
                      return rep;
                    }
                  }
                }
            }
        }
        return prop;
    }

    /**
     * Each byte is sign-extended, so 0xFF becomes -1. When the input is null or empty, a warning
     * is printed and a zero-filled array of length FormInfo.nPrintCnt is returned instead.
     */
    private int[] setColorIndexesAsOldStyle(byte[] nColor){
      if( nColor != null && nColor.length>0){
        int[] colorIndexes = new int[nColor.length];
        for(int i = 0;i<nColor.length;i++){
          colorIndexes[i] = nColor[i];
        }
        return colorIndexes;
      }
      driver.warningPrint("***[FF-collabo]*** setColorIndexes nColor[]==null or nColor.length==0");
      return new int[FormInfo.nPrintCnt];
    }

    private void setMaskAsOldStyle4FF(BasicPropMask prop,MaskData srcMask){
      // These 4FF setters do nothing unless both forExternal and isProcessingSetXml4FF are true.
      if (!forExternal || !isProcessingSetXml4FF){ return; }
      prop.name = srcMask.name4FF;
      if (srcMask.nRpCnt > 0) {
        buildRepeatProps4FF(prop,prop.name);
      }
    }

    private void setFieldAsOldStyle4FF(BasicPropField prop,FieldData srcField){
      if (!forExternal || !isProcessingSetXml4FF){ return; }
      // A source with no Extend block is treated as the old compatible format, and only then are
      // its point, pitch and colours copied.
      prop.frmCompatible = (srcField.Extend == null);
      if (prop.frmCompatible) {
        // 旧形式互換フィールド
        prop.point = srcField.Base.Attr.nPoint / ((double)10);
        double point = srcField.Base.Attr.getPoint4FF();
        prop.point = point <= 0 ? prop.point : point;
        double pitch = srcField.Base.Attr.getPitch4FF();
        prop.pitch = pitch < 0 ? 0 : pitch;
        if (srcField.Base.Attr.nColor != null) {
          prop.colorIndexes = setColorIndexesAsOldStyle(srcField.Base.Attr.nColor);
        }
      }
      if (srcField.getAttrFormulas4FF() != null ) {
        prop.getAttrFormulas().addAll(srcField.getAttrFormulas4FF());
        setHasAttrFormula4FF(srcField);
      }

      if (srcField.nRpCnt > 0) {
        buildRepeatProps4FF(prop,prop.name);
      }
    }

    private void setTextAsOldStyle4FF(BasicPropText prop,TextData srcText){

      if (!forExternal || !isProcessingSetXml4FF){ return; }
      prop.frmCompatible = (srcText.Extend == null);
      if (prop.frmCompatible) {
        // 旧形式互換フィールド
        prop.name = srcText.name4FF;
        prop.point = srcText.Base.Attr.nPoint / ((double)10);
        double point = srcText.Base.Attr.getPoint4FF();
        prop.point = point <= 0 ? prop.point : point;
        double pitch = srcText.Base.Attr.getPitch4FF();
        prop.pitch = pitch < 0 ? 0 : pitch;
        if (srcText.Base.Attr.nColor != null) {
          prop.colorIndexes = setColorIndexesAsOldStyle(srcText.Base.Attr.nColor);
        }
      }
      if (srcText.getAttrFormulas4FF() != null) {
        prop.getAttrFormulas().addAll(srcText.getAttrFormulas4FF());
        setHasAttrFormula4FF(srcText);
      }
      if (srcText.nRpCnt > 0) {
        buildRepeatProps4FF(prop, prop.name);
      }
    }
    private void setTextAsOldStyle4FF(BasicPropText prop,FormText srcText){

      if (!forExternal || !isProcessingSetXml4FF){ return; }
      prop.frmCompatible = (srcText.Extend == null);
      if (prop.frmCompatible) {
        // 旧形式互換フィールド
        prop.name = srcText.name4FF;
        // FormText has no nPoint fallback. A non-positive getPoint4FF leaves prop.point as it
        // already was.
        double point = srcText.Attr.getPoint4FF();
        prop.point = point <= 0 ? prop.point : point;
        double pitch = srcText.Attr.getPitch4FF();
        prop.pitch = pitch < 0 ? 0 : pitch;
        if (srcText.Attr.nColor != null) {
          prop.colorIndexes = setColorIndexesAsOldStyle(srcText.Attr.nColor);
        }
      }
      //formtextにはattrFormulaはない
      if (srcText.nRpCnt > 0) {
        buildRepeatProps4FF(prop, prop.name);
      }
    }

    private void setLineAsOldStyle4FF(BasicPropLine prop,LineData srcLine){

      if (!forExternal || !isProcessingSetXml4FF){ return; }
      prop.frmCompatible = (srcLine.Extend == null);
      if (prop.frmCompatible) {
        // 旧形式互換フィールド
        prop.name = srcLine.name4FF;
        if (srcLine.Base.Attr.nColor != null) {
          prop.colorIndexes = setColorIndexesAsOldStyle(srcLine.Base.Attr.nColor);
        }
      }
      if (srcLine.getAttrFormulas4FF() != null) {
        prop.getAttrFormulas().addAll(srcLine.getAttrFormulas4FF());
        setHasAttrFormula4FF(srcLine);
      }

      if (srcLine.nRpCnt > 0) {
        buildRepeatProps4FF(prop, prop.name);
      }
    }
    private void setLineAsOldStyle4FF(BasicPropLine prop,FormLine srcLine){

      if (!forExternal || !isProcessingSetXml4FF){ return; }
      prop.frmCompatible = (srcLine.Extend == null);
      if (prop.frmCompatible) {
        // 旧形式互換フィールド
        prop.name = srcLine.name4FF;
        if (srcLine.Attr.nColor != null) {
          prop.colorIndexes = setColorIndexesAsOldStyle(srcLine.Attr.nColor);
        }
      }
      if (srcLine.nRpCnt > 0) {
        buildRepeatProps4FF(prop, prop.name);
      }
    }
    private void setBoxAsOldStyle4FF(BasicPropBox prop,BoxData srcBox){

      if (!forExternal || !isProcessingSetXml4FF){ return; }
      prop.frmCompatible = (srcBox.Extend == null);
      if (prop.frmCompatible) {
        // 旧形式互換フィールド
        prop.name = srcBox.name4FF;
        if (srcBox.Base.Attr.nLineColor != null) {
          prop.colorIndexes = setColorIndexesAsOldStyle(srcBox.Base.Attr.nLineColor);
        }
        if (srcBox.Base.Attr.nPaintColor != null) {
          prop.paintColorIndexes = setColorIndexesAsOldStyle(srcBox.Base.Attr.nPaintColor);
        }
      }
      //共通ページは特殊処理
      AbstractBasicProperties original = srcBox.original;
      // A common-page original forces layer 10. This must be set before the formula check below,
      // because formulas are skipped on common pages.
      if(original != null && original.commonPage){
        prop.commonPage = true;
        prop.layerNumber = 10;
      }

      //共通ページには式はおけない！
      if (srcBox.getAttrFormulas4FF() != null && !prop.commonPage){
        prop.getAttrFormulas().addAll(srcBox.getAttrFormulas4FF());
        setHasAttrFormula4FF(srcBox);
      }
      if (srcBox.nRpCnt > 0) {
        buildRepeatProps4FF(prop, prop.name);
      }
    }
    private void setBoxAsOldStyle4FF(BasicPropBox prop,FormBox srcBox){

      if (!forExternal || !isProcessingSetXml4FF){ return; }
      prop.frmCompatible = (srcBox.Extend == null);
      if (prop.frmCompatible) {
        // 旧形式互換フィールド
        prop.name = srcBox.name4FF;
        if (srcBox.Attr.nLineColor != null) {
          prop.colorIndexes = setColorIndexesAsOldStyle(srcBox.Attr.nLineColor);
        }
        if (srcBox.Attr.nPaintColor != null) {
          prop.paintColorIndexes = setColorIndexesAsOldStyle(srcBox.Attr.nPaintColor);
        }
      }
      if (srcBox.nRpCnt > 0) {
        buildRepeatProps4FF(prop, prop.name);
      }
    }
    private void setBitmapAsOldStyle4FF(BasicPropBitmap prop,BmpData srcBitmap){

      if (!forExternal || !isProcessingSetXml4FF){ return; }
      prop.frmCompatible = (srcBitmap.Extend == null);
      if (prop.frmCompatible) {
        // 旧形式互換フィールド
        prop.name = srcBitmap.name4FF;
        if (srcBitmap.Base.nColor != null) {
          prop.colorIndexes = setColorIndexesAsOldStyle(srcBitmap.Base.nColor);
        }
      }
      if (srcBitmap.getAttrFormulas4FF() != null) {
        prop.getAttrFormulas().addAll(srcBitmap.getAttrFormulas4FF());
        setHasAttrFormula4FF(srcBitmap);
      }
      if (srcBitmap.nRpCnt > 0) {
        buildRepeatProps4FF(prop, prop.name);
      }
    }
    private void setBitmapAsOldStyle4FF(BasicPropBitmap prop,FieldData srcBitmap){

      if (!forExternal || !isProcessingSetXml4FF){ return; }
      prop.frmCompatible = (srcBitmap.Extend == null);
      if (prop.frmCompatible) {
        // 旧形式互換フィールド
        if(srcBitmap.Base.Attr.nColor != null) {
          prop.colorIndexes = setColorIndexesAsOldStyle(srcBitmap.Base.Attr.nColor);
        }
      }
      if (srcBitmap.getAttrFormulas4FF() != null ) {
        prop.getAttrFormulas().addAll(srcBitmap.getAttrFormulas4FF());
        setHasAttrFormula4FF(srcBitmap);
      }

      if (srcBitmap.nRpCnt > 0) {
        buildRepeatProps4FF(prop,prop.name);
      }
    }

    private void setXmlDoublePos4FF(BasicPropField prop,FieldData src){
      if (!forExternal || !isProcessingSetXml4FF){ return; }
      try{
        XY12d4FF p = src.xy12d;
        prop.x = p.getX1();
        prop.y = p.getY1();
        // One point is expected for anchored items and two for rectangles. A mismatch only warns,
        // and the coordinates are still assigned.
        if(p.getInitPointNum() != 1 ){
          driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=1)");
        }
      }catch(Exception e){
        driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: " + getExceptionString4FF(e));
        if(traceException4FF){
          driver.warningPrint(e);
        }
      }
    }
    private void setXmlDoublePos4FF(BasicPropBarcode prop,FieldData src){
      if (!forExternal || !isProcessingSetXml4FF){ return; }
      try{
        XY12d4FF p = src.xy12d;
        prop.x = p.getX1();
        prop.y = p.getY1();
        if(p.getInitPointNum() != 1 ){
          driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=1)");
        }
      }catch(Exception e){
        driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: " + getExceptionString4FF(e));
        if(traceException4FF){
          driver.warningPrint(e);
        }
      }
    }
    private void setXmlDoublePos4FF(BasicPropGS1DataBar prop,FieldData src){
      if (!forExternal || !isProcessingSetXml4FF){ return; }
      try{
        XY12d4FF p = src.xy12d;
        prop.x = p.getX1();
        prop.y = p.getY1();
        if(p.getInitPointNum() != 1 ){
          driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=1)");
        }
      }catch(Exception e){
        driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: " + getExceptionString4FF(e));
        if(traceException4FF){
          driver.warningPrint(e);
        }
      }
    }
    private void setXmlDoublePos4FF(BasicPropBitmap prop,FieldData src){
      if (!forExternal || !isProcessingSetXml4FF){ return; }
      try{
        XY12d4FF p = src.xy12d;
        prop.x1 = p.getX1();
        prop.y1 = p.getY1();
        prop.x2 = p.getX2();
        prop.y2 = p.getY2();
        if(p.getInitPointNum() != 2 ){
          driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=2)");
        }
      }catch(Exception e){
        driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: " + getExceptionString4FF(e));
        if(traceException4FF){
          driver.warningPrint(e);
        }
      }
    }
    private void setXmlDoublePos4FF(BasicPropBitmap prop,BmpData src){
      if (!forExternal || !isProcessingSetXml4FF){ return; }
      try{
        XY12d4FF p = src.xy12d;
        prop.x1 = p.getX1();
        prop.y1 = p.getY1();
        prop.x2 = p.getX2();
        prop.y2 = p.getY2();
        if(p.getInitPointNum() != 2 ){
          driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=2)");
        }
      }catch(Exception e){
        driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: " + getExceptionString4FF(e));
        if(traceException4FF){
          driver.warningPrint(e);
        }
      }
    }

}
