/*
 * Loads a chart style sample, an XML document read with JDOM, into a tree of public nested holder
 * objects that other chart code reads field by field. Either file constructor opens the file with
 * openFile and hands the document to parseSampleFile. That method walks the root's children in
 * document order: a chartProp whose CLASS ends in RectangleChartProperties or
 * DiskRadarChartProperties goes to the rectangle or disk set of parse methods, and chartDataTable
 * fills dataTable. The series parsers size their arrays from dataTable's row or column count,
 * chosen by sampleOrientation, so those counts only reach them when chartDataTable comes before
 * chartProp in the document. Most attributes are parsed without checks, so a missing element or
 * attribute usually ends parsing with a runtime exception thrown out of the constructor.
 */
package jp.co.cybelio.chart;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.cybelio.font.FontManager;
import jp.co.cybelio.graphics.GraphicInfo;
import jp.co.cybelio.graphics.style.IndexColor;
import jp.co.cybelio.util.XmlUtilities;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ChartStyleProperties {
  /**
   * Set to title[4] by the two-argument constructor and to an empty string by the single-file one.
   */
  public String WizStyleFile = "";
  /**
   * Caller-supplied strings read during parsing: index 0 becomes the chart title, index 4 may
   * become sampleName, and index 5 switches value labels on when it equals "true". Null when built
   * by the other constructors, and every reader checks for that before indexing.
   */
  public String[] title;
  public String name = "";
  public float lineWidth = 0.0f;
  public int linedashIndex = 0;
  public int linestyle = 0;
  public int linemode = 0;
  public int areastyle = 0;
  public int areamode = 0;
  public String areaoption = "";
  public String areaoptionValue = "";
  public int[] areaoptionColor = null;
  /**
   * Holders below are created empty with the object and filled in place by the parse methods, so
   * any element the sample lacks leaves its holder at the defaults declared in the nested classes.
   */
  public plotAreaProp plotAreaProp = new plotAreaProp();
  public dataSeriesProps dataSeriesProps = new dataSeriesProps();

  public valueMarkerProps valueMarkerProps = new valueMarkerProps();
  public chartAxesProp chartAxesProp = new chartAxesProp();
  public rectChartProp rectChartProp = new rectChartProp();
  public valueMarkerOptions valueMarkerOptions = new valueMarkerOptions();
  public areaRectProp areaRectProp = new areaRectProp();
  public legendProp legendProp = new legendProp();

  public String sampleName = ""; //Sample File Name
  public int xmlDataSize = 0;
  public String xmlOrientation = ""; //orientation attribute of the XML sample file
  /**
   * Read from the root's sampleOrientation attribute. 1 makes the series parsers size their arrays
   * by dataTable's column count, and any other value sizes them by the row count. It falls back to
   * 0 when the attribute is missing or not an integer.
   */
  public int sampleOrientation = 0;

  /**
   * Filled by parseChartDataTable. Its column and row counts are read by both series parsers.
   */
  public ChartDataTable dataTable = new ChartDataTable();

  public ArrayList WizColorInfo = new ArrayList();


  /**
   * Builds an object with every holder at its defaults, a null title and no parsing done.
   */
  public ChartStyleProperties() {
  }

  /**
   * Parses the given style sample file.
   */
  public ChartStyleProperties(File styleFile) {
    this.WizStyleFile = "";
    // openFile returns null when the file can't be read or parsed. parseSampleFile then fails with
    // a NullPointerException at getRootElement, so this constructor throws rather than leaving a
    // half-filled object.
    parseSampleFile(openFile(styleFile));
  }

  /**
   * Parses the given style sample file.
   * title[0] is the chart title, title[4] the style file name and
   * title[5] is "true" when value labels are to be shown.
   */
  public ChartStyleProperties(File SampleStyleFile, String[] title) {
    // Stored before parsing because parseSampleFile and the methods it calls index title[0],
    // title[4] and title[5]. The array therefore needs at least six entries, and title[4] must not
    // be null.
    this.title = title;
    this.WizStyleFile = title[4];

    parseSampleFile(openFile(SampleStyleFile));
  }

  /**
   * Replaces the whole plot-area holder. A later parse writes into the replacement, and code still
   * holding the old instance no longer sees updates.
   */
  public void setplotAreaProp(plotAreaProp ChartStyleProperties) {
    this.plotAreaProp = ChartStyleProperties;
  }

  public void setTextPointSize4LIPS4(double pointsize) {
    // No parse method sets textStyle.fontSize, so a size stored here survives later parsing of
    // legendProp.
    this.legendProp.textStyle.fontSize = pointsize;
  }

  public double getTextPointSize4LIPS4() {
    return this.legendProp.textStyle.fontSize;
  }

  /**
   * Reads the chart properties and the data table of the sample document.
   */
  void parseSampleFile(Document doc) {
    Element root = doc.getRootElement();

    // indexOf must return more than 0, so ".csv" has to appear after the first character. For
    // example, "data.csv" gives 4 and is used as the sample name, while a bare ".csv" gives 0 and
    // falls back to the root attribute.
    if (title != null && title[4].indexOf(".csv") > 0) {
      sampleName = title[4];
    }
    else {
      // JDOM returns null for a missing attribute, so sampleName can end up null here.
      sampleName = root.getAttributeValue("sampleName");
    }
    try {
      // A missing attribute hands null to parseInt, which throws NumberFormatException. The catch
      // turns that, like any other bad value, into orientation 0.
      sampleOrientation = Integer.parseInt(root.getAttributeValue("sampleOrientation"));
    }
    catch (Exception ex) {
      sampleOrientation = 0;
    }

    // Children other than chartProp and chartDataTable are skipped. Elements are handled in
    // document order, which matters for series sizing.
    List children = root.getChildren();
    for (Iterator itr = children.iterator(); itr.hasNext(); ) {
      Element e = (Element) itr.next();
      if (e.getName().equals("chartProp")) {
        // CLASS is matched by suffix, so a package-qualified class name still matches. A chartProp
        // without CLASS throws a NullPointerException here.
        if (e.getAttributeValue("CLASS").endsWith("RectangleChartProperties")) {
          Iterator rectProp = e.getChildren().iterator();
          while (rectProp.hasNext()) {
            Element ele = (Element) rectProp.next();
            // The rectChartProp element's own content is not read; its presence only triggers
            // writing the title into the text list.
            if (ele.getName().equals("rectChartProp")) {
              parseRectAreaProp4Rect();
            }
            if (ele.getName().equals("plotAreaProp")) {
              parsePlotAreaProp4Rect(ele);
            }
            if (ele.getName().equals("dataSeriesProps")) {
              parseDataSeriesProps(ele);
            }
            if (ele.getName().equals("chartAxesProp")) {
              parseChartAxesProp(ele);
            }
            if (ele.getName().equals("valueMarkerOptions")) {
              parseValueMarkerOptions(ele);
            }
            if (ele.getName().equals("legendProp")) {
              parseLegendProp(ele);
            }

          }
        }
        else if (e.getAttributeValue("CLASS").endsWith("DiskRadarChartProperties")) {

          Iterator diskProp = e.getChildren().iterator();
          while (diskProp.hasNext()) {
            Element ele = (Element) diskProp.next();
            if (ele.getName().equals("plotAreaProp")) {
              parsePlotAreaProp4Disk(ele);
            }
            // Disk charts look for the singular name valueMarkerOption, while rectangle charts
            // read valueMarkerOptions.
            if (ele.getName().equals("valueMarkerOption")) {
              parseValueMarkerOptionProp4Disk(ele);
            }
            if (ele.getName().equals("dataSeriesProps")) {
              parseDataSeriesProps4Disk(ele);
            }
            if (ele.getName().equals("chartAxesProp")) {
              parseChartAxesProp4Disk(ele);
            }
            if (ele.getName().equals("legendProp")) {
              parseLegendProp(ele);
            }
          }
        }
      }
      else if (e.getName().equals("chartDataTable")) {
        parseChartDataTable(e);
      }

    }
  }

  private void parseDataSeriesProps4Disk(Element dataSeriesPropsElement) {
    // Counts every child element and assumes they are named ITEM0 up to ITEMn-1. A gap in the
    // numbering makes getChild return null and the first attribute read throw a
    // NullPointerException.
    int dataSeriesPropsChildSize = dataSeriesPropsElement.getChildren().size();
    // Stays 0 when the sample has at least as many series elements as data series. In that case
    // the fill loop at the end does not run.
    int tempForNum = 0;
    Element ele = null;

    // The array length is the larger of the child count and the data count from the table side
    // picked by sampleOrientation. For example, orientation 0 with 5 rows and 2 children allocates
    // 5 slots.
    if (sampleOrientation == 1) {
      if (dataTable.numberOfColumns > dataSeriesPropsChildSize) {
        tempForNum = dataTable.numberOfColumns;
        dataSeriesProps.arryITEM = new dataSeriesProps.ITEM[dataTable.numberOfColumns];

      }
      else {
        dataSeriesProps.arryITEM = new dataSeriesProps.ITEM[dataSeriesPropsChildSize];
      }
    }
    else {
      if (dataTable.numberOfRows > dataSeriesPropsChildSize) {
        tempForNum = dataTable.numberOfRows;
        dataSeriesProps.arryITEM = new dataSeriesProps.ITEM[dataTable.numberOfRows];
      }
      else {
        dataSeriesProps.arryITEM = new dataSeriesProps.ITEM[dataSeriesPropsChildSize];
      }
    }

    for (int i = 0; i < dataSeriesPropsChildSize; i++) {
      dataSeriesProps.arryITEM[i] = dataSeriesProps.new ITEM();
      // Each parsed element is also appended to arrayEle. That list is never cleared, so repeated
      // parses keep adding to it.
      ele = dataSeriesPropsElement.getChild("ITEM" + i);
      this.dataSeriesProps.arrayEle.add(ele);

      //valueMarkerProp
      Element eleChild = ele.getChild("valueMarkerProp");
      dataSeriesProps.arryITEM[i].valueMarkerProp.valueMarkerType = Integer.parseInt(eleChild.
          getAttributeValue("valueMarkerType"));
      // Only a title whose index 5 is exactly "true" turns labels on. Otherwise labelType keeps
      // its default 0.
      if (title != null && title[5].equals("true")) {
        dataSeriesProps.arryITEM[i].valueMarkerProp.labelType = 1;
      }

      //areaStyle - dataSeriesProps valueMarkerProp areaStyle
      Element eleStyle = ele.getChild("valueMarkerProp").getChild("areaStyle");
      dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.style = Integer.parseInt(eleStyle.
          getAttributeValue("style"));
      dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.mode = Integer.parseInt(eleStyle.
          getAttributeValue("mode"));

      //option
      Element eleOption = eleStyle.getChild("option");
      dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.CLASS =
          eleOption.
          getAttributeValue("CLASS");

      // The option branches are tried in order and the first substring found after position 0
      // wins. A CLASS missing from the element is null and throws a NullPointerException in this
      // test.
      if (dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.CLASS.indexOf("GradientPattern") >
          0) {
        dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.pattern =
            Integer.parseInt(eleOption.
                             getAttributeValue("pattern"));
        //option
        Element eleOption_ = eleOption.getChild("option");
        dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.option_.CLASS
            =
            eleOption_.
            getAttributeValue("CLASS");

        // Direction and both colours are read only for a RectGradient inner option. Any other
        // inner class leaves them at their defaults, with only the inner CLASS recorded.
        if (dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.option_.CLASS.
            indexOf("RectGradient") > 0) {
          dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.option_.
              direction =
              Integer.parseInt(eleOption_.getAttributeValue("direction"));

          dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.option_.
              color1 =
              eleOption_.getAttributeValue("color1");

          dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.option_.
              color2 =
              eleOption_.getAttributeValue("color2");
        }
      }
      else if (dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.CLASS.
               indexOf("ImageTexture") > 0) {
        // The image path is stored as the attribute string, even though the field is declared as
        // Object.
        dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.
            imageFilePath =
            eleOption.getAttributeValue("imageFilePath");

        dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.
            fittingType =
            Integer.parseInt(eleOption.getAttributeValue("fittingType"));

        dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.
            fittingAlign =
            Integer.parseInt(eleOption.getAttributeValue("fittingAlign"));

      }
      else if (dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.CLASS.
               indexOf("LinePattern") > 0) {
        dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.type =
            Integer.parseInt(eleOption.getAttributeValue("type"));
        dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.lineWidth =
            Float.parseFloat(eleOption.getAttributeValue("lineWidth"));
        dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.blockSize =
            Float.parseFloat(eleOption.getAttributeValue("blockSize"));
        // Only the exact text "true" keeps transparent true. Any other value, such as "TRUE", sets
        // it false, and a missing attribute throws a NullPointerException.
        dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.transparent =
            eleOption.getAttributeValue("transparent").equals("true") ? true : false;
        // The integer attribute is wrapped in an IndexColor, unlike the plot area's ScaledColor
        // branch, which keeps the colour as a string.
        dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.fgColor =
            new IndexColor(Integer.parseInt(eleOption.getAttributeValue("fgColor")));

      }
      else if (dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.CLASS.
               indexOf("ScaledColor") > 0) {
        dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.color =
            new IndexColor(Integer.parseInt(eleOption.getAttributeValue("color")));
        dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.scale =
            Integer.parseInt(eleOption.getAttributeValue("scale"));
      }
      else {
        // Any option class not matched above keeps only its raw VALUE text, which may be null when
        // the attribute is absent.
        dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.VALUE =
            eleOption.getAttributeValue("VALUE");

      }

      //lineStyle
      eleStyle = ele.getChild("valueMarkerProp").getChild("lineStyle");
      // Float.valueOf throws NumberFormatException for text that isn't a number, and
      // NullPointerException when width is missing.
      dataSeriesProps.arryITEM[i].valueMarkerProp.lineStyle.width = Float.
          valueOf(eleStyle.getAttributeValue("width")).
          floatValue();
      dataSeriesProps.arryITEM[i].valueMarkerProp.lineStyle.dashIndex =
          Integer.parseInt(eleStyle.
                           getAttributeValue("dashIndex"));
      dataSeriesProps.arryITEM[i].valueMarkerProp.lineStyle.style = Integer.
          parseInt(eleStyle.getAttributeValue("style"));
      dataSeriesProps.arryITEM[i].valueMarkerProp.lineStyle.mode = Integer.
          parseInt(eleStyle.getAttributeValue("mode"));

      //option
      eleOption = eleStyle.getChild("option");
      dataSeriesProps.arryITEM[i].valueMarkerProp.lineStyle.option.CLASS =
          eleOption.
          getAttributeValue("CLASS");
      dataSeriesProps.arryITEM[i].valueMarkerProp.lineStyle.option.VALUE =
          eleOption.
          getAttributeValue("VALUE");
    }

    // fill the remaining series by repeating the parsed ones
    for (int i = dataSeriesPropsChildSize, j = 0; i < tempForNum; j++, i++) {
      // j counts up from 0 alongside i, so the copied entries cycle through the parsed ones. For
      // example, 2 parsed and 5 slots gives the order 0, 1, 0, 1, 0. Copied slots share the same
      // ITEM object as their source, so changing one changes every alias.
      this.dataSeriesProps.arryITEM[i] = this.dataSeriesProps.arryITEM[j];
    }

    ele = null;
  }

  /**
   * Reads the orientation attribute of an XML sample file.
   */
  private void countROWSampleFile(String fileName) {
    // Any failure is swallowed, including the NullPointerException that follows when openFile
    // returns null. In that case xmlOrientation keeps its previous value.
    try {
      File inFile = new File(fileName);

      Document doc = openFile(inFile);

      Element root = doc.getRootElement();
      // Stores the root's orientation attribute, which is null when absent, then prints it to
      // standard output.
      xmlOrientation = root.getAttributeValue("orientation");
      Element columnTitles = root.getChild("columnTitles");
      System.out.println("xmlOrientation:" + xmlOrientation);

    }
    catch (Exception e) {
    }
  }

  /**
   * Loads the data of a CSV sample file into the data table.
   */
  private void countCSVSampleFile(String fileName) {
    // Hands the file name to the data table, which does the loading; nothing else in this object
    // changes.
    dataTable.loadSampleData(fileName);
  }

  /**
   * Puts title[0] into the first text item of the chart and sets its position.
   */
  private void parseRectAreaProp4Rect() {
    // Allocates textPropList.arryITEM[0] when missing; the text stays null without a title, and the
    // title is placed at the fixed position 1180, 380.
    if (rectChartProp.textPropList.arryITEM == null) {
      rectChartProp.textPropList.arryITEM = new rectChartProp.textPropList.ITEM[1];
    }
    // Checked on its own because arryITEM is a public field and may already hold an array whose
    // first slot is empty.
    if (rectChartProp.textPropList.arryITEM[0] == null) {
      rectChartProp.textPropList.arryITEM[0] = rectChartProp.textPropList.new ITEM();
    }
    String titleStr = (title != null) ? title[0] : null;
    rectChartProp.textPropList.arryITEM[0].firstSegment.ITEM.text = titleStr;
    rectChartProp.textPropList.arryITEM[0].textRegion.x = 1180.0;
    rectChartProp.textPropList.arryITEM[0].textRegion.y = 380.0;

  }

  private void parseValueMarkerOptionProp4Disk(Element valueMarkerOption) {

    // Assumes a donutMarkerOption child exists. seriesOrientation is required, while the radar
    // options are not read at all.
    Element ele = valueMarkerOption.getChild("donutMarkerOption");

    valueMarkerProps.donutMarkerOption.seriesOrientation = Integer.parseInt(
        ele.
        getAttributeValue("seriesOrientation"));
    // centerRadius is optional, and when it is missing the previous value, 0.0 by default, is
    // kept.
    if (ele.getAttributeValue("centerRadius") != null) {
      valueMarkerProps.donutMarkerOption.centerRadius = Double.
          valueOf(ele.getAttributeValue("centerRadius")).
          doubleValue();
    }

    ele = null;
  }

  /**
   * Reads the lining patterns of the first valueMarkerOptions item.
   */
  private void parseValueMarkerOptions(Element valueMarkerOptionsElement) {

    // Only the ITEM0 entry is read, and it goes into the single ITEM holder. arrayITEM is left
    // unallocated.
    Element ele = valueMarkerOptionsElement.getChild("ITEM0");

    Element ele1 = ele.getChild("poleMarkerOption");
    valueMarkerOptions.ITEM.poleMarkerOption.liningPattern = Integer.parseInt(
        ele1.
        getAttributeValue("liningPattern"));

    Element ele2 = ele.getChild("areaMarkerOption");
    valueMarkerOptions.ITEM.areaMarkerOption.liningPattern = Integer.parseInt(
        ele2.
        getAttributeValue("liningPattern"));

    ele1 = null;
    ele2 = null;
  }

  /**
   *legendProp
   */
  private void parseLegendProp(Element legendProp) {
    // position is read whenever the element has any attribute at all. If some other attribute is
    // present but position is not, new Integer(null) throws NumberFormatException.
    int attsize = legendProp.getAttributes().size();
    if (attsize > 0) {
      this.legendProp.position = new Integer(legendProp.getAttributeValue("position"));
    }
    else {
      this.legendProp.position = 0;
    }
    Element ele = legendProp.getChild("areaRectProp");
    // The areaRectProp child and all four of its size attributes are required. Each Float is
    // unboxed into a float field.
    this.legendProp.areaRectProp.cx = new Float(ele.getAttributeValue("cx"));
    this.legendProp.areaRectProp.cy = new Float(ele.getAttributeValue("cy"));
    this.legendProp.areaRectProp.width = new Float(ele.getAttributeValue("width"));
    this.legendProp.areaRectProp.height = new Float(ele.getAttributeValue("height"));

    Element eleChild = ele.getChild("lineStyle");
    // lineStyle supplies width, dashIndex, style and mode, and each must be present and numeric.
    this.legendProp.areaRectProp.lineStyle.width = new Double(eleChild.
        getAttributeValue("width"));
    this.legendProp.areaRectProp.lineStyle.dashIndex = new Integer(eleChild.
        getAttributeValue("dashIndex"));
    this.legendProp.areaRectProp.lineStyle.style = new Integer(eleChild.
        getAttributeValue("style"));
    this.legendProp.areaRectProp.lineStyle.mode = new Integer(eleChild.
        getAttributeValue("mode"));

    Element eleOption = eleChild.getChild("option");

    eleChild = ele.getChild("areaStyle");
    this.legendProp.areaRectProp.areaStyle.style = new Integer(eleChild.
        getAttributeValue("style"));
    this.legendProp.areaRectProp.areaStyle.mode = new Integer(eleChild.
        getAttributeValue("mode"));

    eleOption = eleChild.getChild("option");
    // An option with attributes must carry both CLASS and an integer VALUE. An option without
    // attributes sets the field to null, so readers of the legend area option must check for null
    // after parsing.
    if (eleOption.getAttributes().size() > 0) {
      this.legendProp.areaRectProp.areaStyle.option.CLASS = new String(eleOption.
          getAttributeValue("CLASS"));
      this.legendProp.areaRectProp.areaStyle.option.VALUE = new Integer(eleOption.
          getAttributeValue("VALUE"));
    }
    else {
      this.legendProp.areaRectProp.areaStyle.option = null;
    }

    ele = legendProp.getChild("textStyle");

    int eleAttsize = ele.getAttributes().size();
    // autoFitting is parsed only when textStyle has more than six attributes. For example, seven
    // attributes read it and six or fewer force 1. The attribute count matters here, not whether
    // autoFitting itself is present.
    if (eleAttsize > 6) {
      this.legendProp.textStyle.autoFitting = new Integer(ele.getAttributeValue("autoFitting"));
    }
    else {
      this.legendProp.textStyle.autoFitting = 1;
    }
    // fontIndex is always required. No other textStyle fields are read here.
    this.legendProp.textStyle.fontIndex = new Integer(ele.getAttributeValue("fontIndex"));

  }

  /**
   *chartDataTable
   */
  private void parseChartDataTable(Element chartDataTable) {
    Attribute ROWQF = chartDataTable.getAttribute("orientation");
    // Only "column", in any letter case, gives orientation 1. A missing attribute or any other
    // text gives 0.
    if (ROWQF != null && ROWQF.getValue().equalsIgnoreCase("column")) {
      dataTable.orientation = 1; //1: column
    }
    else {
      dataTable.orientation = 0;
    }

    // A missing columnTitles element throws a NullPointerException in the loop below.
    Element columnTitles = chartDataTable.getChild("columnTitles");

    int count = 0;
    // Titles are read as ITEM0, ITEM1, and so on, until the first missing ITEM or the first ITEM
    // without VALUE. For example, ITEM0, ITEM1 and ITEM3 yield two titles, because the gap at
    // ITEM2 stops the scan.
    while (true) {
      Element itemChild = columnTitles.getChild("ITEM" + count);
      if (itemChild == null) {
        break;
      }
      Attribute VALUE = itemChild.getAttribute("VALUE");

      if (VALUE != null) {
        dataTable.columnTitles.add(VALUE.getValue());
        count++;
      }
      if (VALUE == null) {

        break;
      }
    }
    // The count is taken from the list itself, so it also includes any titles already in dataTable
    // before this call.
    dataTable.numberOfColumns = dataTable.columnTitles.size();

    // A missing rows element throws a NullPointerException on its first lookup.
    Element rows = chartDataTable.getChild("rows");
    count = 0;
    int tempCount = 0;
    // Rows are scanned as ITEM0, ITEM1, and so on, up to the first gap. Within each row, cells are
    // scanned the same way, with tempCount reset to 0 after each row, so rows may have different
    // lengths.
    while (true) {
      Element itemChild = rows.getChild("ITEM" + count);
      if (itemChild == null) {
        break;
      }
      ArrayList row = new ArrayList();
      while (true) {
        Element ITEMS = itemChild.getChild("ITEM" + tempCount);

        if (ITEMS == null) {

          break;
        }
        // Each cell is kept as its VALUE text. A cell must carry both CLASS and VALUE, since
        // either one missing throws a NullPointerException.
        if (ITEMS.getAttributeValue("CLASS").endsWith("String")) {
          row.add(ITEMS.getAttribute("VALUE").getValue());
        }
        else {
          row.add(ITEMS.getAttribute("VALUE").getValue());
        }
        tempCount++;
        ITEMS = null;

      }
      dataTable.rows.add(row);
      count++;
      tempCount = 0;
      itemChild = null;
    }

    // Counts all rows in the list, including any that were already present before this call.
    dataTable.numberOfRows = dataTable.rows.size();

    rows = null;
    columnTitles = null;
  }

  /**
   * Reads the properties of all data series.
   */
  private void parseDataSeriesProps(Element dataSeriesPropsElement) {

    // Unlike the disk parser, this one also reads valueAxisIndex, keeps the valueMarkerProp
    // element on the item, and reads the label font index. The array sizing and the aliasing fill
    // at the end work the same way.
    int dataSeriesPropsChildSize = dataSeriesPropsElement.getChildren().size();
    int tempForNum = 0;

    // For example, sampleOrientation 1 with 4 columns and 3 series children allocates 4 slots and
    // sets tempForNum to 4, so slot 3 becomes an alias of slot 0.
    if (sampleOrientation == 1) {
      if (dataTable.numberOfColumns > dataSeriesPropsChildSize) {
        tempForNum = dataTable.numberOfColumns;
        dataSeriesProps.arryITEM = new dataSeriesProps.ITEM[dataTable.numberOfColumns];
      }
      else {
        dataSeriesProps.arryITEM = new dataSeriesProps.ITEM[dataSeriesPropsChildSize];
      }
    }
    else {
      if (dataTable.numberOfRows > dataSeriesPropsChildSize) {
        tempForNum = dataTable.numberOfRows;
        dataSeriesProps.arryITEM = new dataSeriesProps.ITEM[dataTable.numberOfRows];
      }
      else {
        dataSeriesProps.arryITEM = new dataSeriesProps.ITEM[dataSeriesPropsChildSize];
      }
    }
    Element ele = null;

    for (int i = 0; i < dataSeriesPropsChildSize; i++) {
      // ITEM is an inner class, so each instance is bound to this dataSeriesProps object.
      dataSeriesProps.arryITEM[i] = dataSeriesProps.new ITEM();
      ele = dataSeriesPropsElement.getChild("ITEM" + i);

      this.dataSeriesProps.arrayEle.add(ele);

      // valueAxisIndex is required on every series element and must be an integer.
      dataSeriesProps.arryITEM[i].valueAxisIndex = Integer.parseInt(ele.
          getAttributeValue("valueAxisIndex"));

      //valueMarkerProp
      Element eleChild = ele.getChild("valueMarkerProp");
      // The raw JDOM element is kept beside the parsed values, so aliased slots from the fill loop
      // share it as well.
      dataSeriesProps.arryITEM[i].valueMarkerProp.ele = eleChild;
      dataSeriesProps.arryITEM[i].valueMarkerProp.valueMarkerType = Integer.
          parseInt(eleChild.
                   getAttributeValue("valueMarkerType"));
      // Same label rule as for disk charts: labelType becomes 1 only when title[5] is exactly
      // "true".
      if (title != null && title[5].equals("true")) {
        dataSeriesProps.arryITEM[i].valueMarkerProp.labelType = 1;
      }

      //areaStyle - dataSeriesProps valueMarkerProp areaStyle
      Element eleStyle = ele.getChild("valueMarkerProp").getChild("areaStyle");
      dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.style = Integer.
          parseInt(eleStyle.getAttributeValue("style"));
      dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.mode = Integer.
          parseInt(eleStyle.getAttributeValue("mode"));

      //option
      Element eleOption = eleStyle.getChild("option");
      dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.CLASS =
          eleOption.
          getAttributeValue("CLASS");

      // Same option branches as the disk parser, with the first matching class substring after
      // position 0 winning.
      if (dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.CLASS.indexOf("GradientPattern") >
          0) {
        dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.pattern =
            Integer.parseInt(eleOption.
                             getAttributeValue("pattern"));
        //option
        Element eleOption_ = eleOption.getChild("option");
        dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.option_.CLASS
            =
            eleOption_.
            getAttributeValue("CLASS");

        if (dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.option_.CLASS.
            indexOf("RectGradient") > 0) {
          dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.option_.
              direction =
              Integer.parseInt(eleOption_.getAttributeValue("direction"));

          dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.option_.
              color1 =
              eleOption_.getAttributeValue("color1");

          dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.option_.
              color2 =
              eleOption_.getAttributeValue("color2");
        }
      }
      else if (dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.CLASS.
               indexOf("ImageTexture") > 0) {
        dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.
            imageFilePath =
            eleOption.getAttributeValue("imageFilePath");

        dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.
            fittingType =
            Integer.parseInt(eleOption.getAttributeValue("fittingType"));

        dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.
            fittingAlign =
            Integer.parseInt(eleOption.getAttributeValue("fittingAlign"));

      }
      else if (dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.CLASS.
               indexOf("LinePattern") > 0) {
        dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.type =
            Integer.parseInt(eleOption.getAttributeValue("type"));
        dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.lineWidth =
            Float.parseFloat(eleOption.getAttributeValue("lineWidth"));
        dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.blockSize =
            Float.parseFloat(eleOption.getAttributeValue("blockSize"));
        dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.transparent =
            eleOption.getAttributeValue("transparent").equals("true") ? true : false;
        dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.fgColor =
            new IndexColor(Integer.parseInt(eleOption.getAttributeValue("fgColor")));

      }
      else if (dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.CLASS.
               indexOf("ScaledColor") > 0) {
        dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.color =
            new IndexColor(Integer.parseInt(eleOption.getAttributeValue("color")));
        dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.scale =
            Integer.parseInt(eleOption.getAttributeValue("scale"));
      }
      else {
        dataSeriesProps.arryITEM[i].valueMarkerProp.areaStyle.option.VALUE =
            eleOption.getAttributeValue("VALUE");

      }

      //lineStyle
      eleStyle = ele.getChild("valueMarkerProp").getChild("lineStyle");
      dataSeriesProps.arryITEM[i].valueMarkerProp.lineStyle.width = Float.
          valueOf(eleStyle.getAttributeValue("width")).
          floatValue();
      dataSeriesProps.arryITEM[i].valueMarkerProp.lineStyle.dashIndex =
          Integer.parseInt(eleStyle.
                           getAttributeValue("dashIndex"));
      dataSeriesProps.arryITEM[i].valueMarkerProp.lineStyle.style = Integer.
          parseInt(eleStyle.getAttributeValue("style"));
      dataSeriesProps.arryITEM[i].valueMarkerProp.lineStyle.mode = Integer.
          parseInt(eleStyle.getAttributeValue("mode"));

      //option
      eleOption = eleStyle.getChild("option");
      dataSeriesProps.arryITEM[i].valueMarkerProp.lineStyle.option.CLASS =
          eleOption.
          getAttributeValue("CLASS");
      dataSeriesProps.arryITEM[i].valueMarkerProp.lineStyle.option.VALUE =
          eleOption.
          getAttributeValue("VALUE");

      //labelTextStyle
      eleChild = ele.getChild("valueMarkerProp").getChild("labelTextStyle");
      // labelTextStyle and its fontIndex are required for every rectangle series. The disk parser
      // does not read them.
      dataSeriesProps.arryITEM[i].valueMarkerProp.labelTextStyle.fontIndex =
          Integer.parseInt(eleChild.
                           getAttributeValue("fontIndex"));
    }

    // fill the remaining series by repeating the parsed ones
    for (int i = dataSeriesPropsChildSize, j = 0; i < tempForNum; j++, i++) {
      // Same cyclic aliasing as the disk parser. For example, 3 parsed and 4 slots makes slot 3
      // the same object as slot 0.
      this.dataSeriesProps.arryITEM[i] = this.dataSeriesProps.arryITEM[j];
    }

    ele = null;
  }

  /**
   *chartAxesProp
   */
  void parseChartAxesProp(Element chartAxesPropElement) {
    // The orientation attribute is required. A missing value makes parseInt throw
    // NumberFormatException.
    chartAxesProp.orientation = Integer.parseInt(chartAxesPropElement.getAttributeValue(
        "orientation"));

    //itemAxisProps
    Element itemAxisProps = chartAxesPropElement.getChild("itemAxisProps");
    // The array is rebuilt at the child count on every call, and the children are expected to be
    // named ITEM0 through ITEMn-1 with no gaps.
    int count = itemAxisProps.getChildren().size();

    chartAxesProp.itemAxisProps.arryITEM = new chartAxesProp.itemAxisProps.
        ITEM[count];

    for (int i = 0; i < count; i++) {
      chartAxesProp.itemAxisProps.arryITEM[i] = chartAxesProp.itemAxisProps.new ITEM();
      Element parseItemAxisProp = itemAxisProps.getChild("ITEM" + i);
      chartAxesProp.itemAxisProps.arryITEM[i].direction =
          Integer.parseInt(parseItemAxisProp.getAttributeValue("direction"));
      chartAxesProp.itemAxisProps.arryITEM[i].location =
          Integer.parseInt(parseItemAxisProp.getAttributeValue("location"));
      //labelTextStyle
      parseItemAxisProp = parseItemAxisProp.getChild("labelTextStyle");
      chartAxesProp.itemAxisProps.arryITEM[i].labelTextStyle.alignment =
          Integer.parseInt(parseItemAxisProp.getAttributeValue("alignment"));
      chartAxesProp.itemAxisProps.arryITEM[i].labelTextStyle.fontIndex =
          Integer.parseInt(parseItemAxisProp.getAttributeValue("fontIndex"));
    }
    itemAxisProps = null;

    //valueAxisProps
    Element valueAxisProps = chartAxesPropElement.getChild("valueAxisProps");
    count = valueAxisProps.getChildren().size();

    // Value axes follow the same numbering rule as item axes, and each gets its own freshly
    // allocated array.
    chartAxesProp.valueAxisProps.arryITEM = new chartAxesProp.valueAxisProps.
        ITEM[count];

    for (int i = 0; i < count; i++) {
      chartAxesProp.valueAxisProps.arryITEM[i] = chartAxesProp.
          valueAxisProps.new ITEM();
      Element parseValueAxisProp = valueAxisProps.getChild("ITEM" + i);
      chartAxesProp.valueAxisProps.arryITEM[i].direction =
          Integer.parseInt(parseValueAxisProp.getAttributeValue("direction"));
      chartAxesProp.valueAxisProps.arryITEM[i].location =
          Integer.parseInt(parseValueAxisProp.getAttributeValue("location"));

      Element eleValue = parseValueAxisProp.getChild("labelFormatOption");
      // Only the class name of labelFormatOption is taken. decDigits and showDecimalPoint keep
      // their defaults.
      chartAxesProp.valueAxisProps.arryITEM[i].labelFormatOption.CLASS =
          eleValue.getAttributeValue("CLASS");

      Element parseValueAxisProp2 = parseValueAxisProp.getChild("labelTextStyle");
      chartAxesProp.valueAxisProps.arryITEM[i].labelTextStyle.alignment =
          Integer.parseInt(parseValueAxisProp2.getAttributeValue("alignment"));
      chartAxesProp.valueAxisProps.arryITEM[i].labelTextStyle.fontIndex =
          Integer.parseInt(parseValueAxisProp2.getAttributeValue("fontIndex"));
    }

    valueAxisProps = null;

  }

  /**
   * Reads the axes properties of disk charts.
   */
  void parseChartAxesProp4Disk(Element chartAxesPropElement) {
    // Disk charts read a single label location and two font indexes instead of per-axis lists. The
    // attribute and both child elements are required.
    chartAxesProp.valueLabelLocation = Float.valueOf(chartAxesPropElement.
        getAttributeValue(
        "valueLabelLocation")).floatValue();

    Element eleValueText = chartAxesPropElement.getChild("valueTextStyle");
    chartAxesProp.valueTextStyle.fontIndex = Integer.parseInt(eleValueText.
        getAttributeValue(
        "fontIndex"));

    eleValueText = chartAxesPropElement.getChild("axisTextStyle");
    chartAxesProp.axisTextStyle.fontIndex = Integer.parseInt(eleValueText.
        getAttributeValue("fontIndex"));
  }

  /**
   *plotAreaProp
   */
  void parsePlotAreaProp4Rect(Element plotAreaProp) {

    //showItemGradLine
    String valueStr = plotAreaProp.getAttributeValue("showItemGradLine");
    // The test is exact and case-sensitive, so only "true" switches a line on. A missing attribute
    // throws a NullPointerException because equals is called on null.
    this.plotAreaProp.showItemGradLine = valueStr.equals("true");

    //showItemAuxGradLine
    valueStr = plotAreaProp.getAttributeValue("showItemAuxGradLine");
    this.plotAreaProp.showItemAuxGradLine = valueStr.equals("true");

    //showValueGradLine
    valueStr = plotAreaProp.getAttributeValue("showValueGradLine");
    this.plotAreaProp.showValueGradLine = valueStr.equals("true");

    //showValueAuxGradLine
    valueStr = plotAreaProp.getAttributeValue("showValueAuxGradLine");
    this.plotAreaProp.showValueAuxGradLine = valueStr.equals("true");

    Element areaRectProp = plotAreaProp.getChild("areaRectProp");

    //cx,cy,width,height
    try {
      // A missing attribute or a non-numeric value throws inside this block and is swallowed.
      // Values assigned before the failure stay. For example, if cx and cy parse but width is
      // missing, width and height keep their previous values.
      this.plotAreaProp.areaRectProp.cx = (areaRectProp.getAttribute("cx").
                                           getDoubleValue());
      this.plotAreaProp.areaRectProp.cy = (areaRectProp.getAttribute("cy").
                                           getDoubleValue());
      this.plotAreaProp.areaRectProp.width = (areaRectProp.getAttribute("width").
                                              getDoubleValue());
      this.plotAreaProp.areaRectProp.height = (areaRectProp.getAttribute("height").
                                               getDoubleValue());

    }
    catch (Exception nullEx) {
    }

    // Only style and dashIndex of the border line are read. width and mode keep their defaults.
    Element areaRectPropChild = areaRectProp.getChild("lineStyle");
    this.plotAreaProp.areaRectProp.lineStyle.style = Integer.parseInt(
        areaRectPropChild.
        getAttributeValue("style"));

    this.plotAreaProp.areaRectProp.lineStyle.dashIndex = Integer.parseInt(
        areaRectPropChild.
        getAttributeValue("dashIndex"));

    areaRectPropChild = areaRectProp.getChild("areaStyle");
    // Only the fill style is read here, while mode stays at its default.
    this.plotAreaProp.areaRectProp.areaStyle.style =
        Integer.parseInt(areaRectPropChild.
                         getAttributeValue("style"));

    Element eleOption = areaRectPropChild.getChild("option");
    this.plotAreaProp.areaRectProp.areaStyle.option.CLASS =
        eleOption.
        getAttributeValue("CLASS");
    // A missing CLASS becomes an empty string, so the lastIndexOf test below can't hit null. The
    // same null-to-empty step follows every CLASS and VALUE read in the grid-line blocks.
    this.plotAreaProp.areaRectProp.areaStyle.option.CLASS =
        (this.plotAreaProp.areaRectProp.areaStyle.option.CLASS == null) ? "" :
        this.plotAreaProp.areaRectProp.areaStyle.option.CLASS;

    this.plotAreaProp.areaRectProp.areaStyle.option.VALUE =
        eleOption.
        getAttributeValue("VALUE");
    this.plotAreaProp.areaRectProp.areaStyle.option.VALUE =
        (this.plotAreaProp.areaRectProp.areaStyle.option.VALUE == null) ? "" :
        this.plotAreaProp.areaRectProp.areaStyle.option.VALUE;

    // With a ScaledColor fill, the colour stays as attribute text and scale must be an integer.
    // For any other class, both keep their defaults.
    if (this.plotAreaProp.areaRectProp.areaStyle.option.CLASS.lastIndexOf("ScaledColor") >
        0) {
      this.plotAreaProp.areaRectProp.areaStyle.option.color =
          eleOption.
          getAttributeValue("color");
      this.plotAreaProp.areaRectProp.areaStyle.option.scale = Integer.parseInt(
          eleOption.
          getAttributeValue("scale"));
    }

    //itemGradLineStyle
    Element eleLineStyle = plotAreaProp.getChild("itemGradLineStyle");
    // Each of the four grid-line blocks reads the same shape from its own element: a double width,
    // integer dashIndex, style and mode, and option CLASS and VALUE. All four elements are
    // required.
    this.plotAreaProp.itemGradLineStyle.lineStyle.width = Double.
        parseDouble(eleLineStyle.
                    getAttributeValue("width"));
    this.plotAreaProp.itemGradLineStyle.lineStyle.dashIndex = Integer.
        parseInt(eleLineStyle.
                 getAttributeValue("dashIndex"));
    this.plotAreaProp.itemGradLineStyle.lineStyle.style = Integer.
        parseInt(eleLineStyle.getAttributeValue("style"));
    this.plotAreaProp.itemGradLineStyle.lineStyle.mode = Integer.
        parseInt(eleLineStyle.getAttributeValue("mode"));

    Element eleChildOption = eleLineStyle.getChild("option");
    this.plotAreaProp.itemGradLineStyle.lineStyle.option.CLASS = eleChildOption.
        getAttributeValue("CLASS");
    this.plotAreaProp.itemGradLineStyle.lineStyle.option.CLASS =
        (this.plotAreaProp.itemGradLineStyle.lineStyle.option.CLASS == null) ? "" :
        this.plotAreaProp.itemGradLineStyle.lineStyle.option.CLASS;

    this.plotAreaProp.itemGradLineStyle.lineStyle.option.VALUE = eleChildOption.
        getAttributeValue("VALUE");
    this.plotAreaProp.itemGradLineStyle.lineStyle.option.VALUE =
        (this.plotAreaProp.itemGradLineStyle.lineStyle.option.VALUE == null) ? "" :
        this.plotAreaProp.itemGradLineStyle.lineStyle.option.VALUE;

    //itemAuxGradLineStyle
    eleLineStyle = plotAreaProp.getChild("itemAuxGradLineStyle");
    this.plotAreaProp.itemAuxGradLineStyle.lineStyle.width = Double.
        parseDouble(eleLineStyle.
                    getAttributeValue("width"));

    this.plotAreaProp.itemAuxGradLineStyle.lineStyle.dashIndex = Integer.
        parseInt(eleLineStyle.
                 getAttributeValue("dashIndex"));

    this.plotAreaProp.itemAuxGradLineStyle.lineStyle.style = Integer.
        parseInt(eleLineStyle.getAttributeValue("style"));

    this.plotAreaProp.itemAuxGradLineStyle.lineStyle.mode = Integer.
        parseInt(eleLineStyle.getAttributeValue("mode"));

    eleChildOption = eleLineStyle.getChild("option");
    this.plotAreaProp.itemAuxGradLineStyle.lineStyle.option.CLASS =
        eleChildOption.
        getAttributeValue("CLASS");
    this.plotAreaProp.itemAuxGradLineStyle.lineStyle.option.CLASS =
        (this.plotAreaProp.itemAuxGradLineStyle.lineStyle.option.CLASS == null) ? "" :
        this.plotAreaProp.itemAuxGradLineStyle.lineStyle.option.CLASS;

    this.plotAreaProp.itemAuxGradLineStyle.lineStyle.option.VALUE =
        eleChildOption.
        getAttributeValue("VALUE");
    this.plotAreaProp.itemAuxGradLineStyle.lineStyle.option.VALUE =
        (this.plotAreaProp.itemAuxGradLineStyle.lineStyle.option.VALUE == null) ? "" :
        this.plotAreaProp.itemAuxGradLineStyle.lineStyle.option.VALUE;

    //valueGradLineStyle
    eleLineStyle = plotAreaProp.getChild("valueGradLineStyle");
    this.plotAreaProp.valueGradLineStyle.lineStyle.width = Double.
        parseDouble(eleLineStyle.
                    getAttributeValue("width"));
    this.plotAreaProp.valueGradLineStyle.lineStyle.dashIndex = Integer.
        parseInt(eleLineStyle.
                 getAttributeValue("dashIndex"));
    this.plotAreaProp.valueGradLineStyle.lineStyle.style = Integer.
        parseInt(eleLineStyle.getAttributeValue("style"));
    this.plotAreaProp.valueGradLineStyle.lineStyle.mode = Integer.
        parseInt(eleLineStyle.getAttributeValue("mode"));

    eleChildOption = eleLineStyle.getChild("option");
    this.plotAreaProp.valueGradLineStyle.lineStyle.option.CLASS =
        eleChildOption.
        getAttributeValue("CLASS");
    this.plotAreaProp.valueGradLineStyle.lineStyle.option.CLASS =
        (this.plotAreaProp.valueGradLineStyle.lineStyle.option.CLASS == null) ? "" :
        this.plotAreaProp.valueGradLineStyle.lineStyle.option.CLASS;

    this.plotAreaProp.valueGradLineStyle.lineStyle.option.VALUE =
        eleChildOption.
        getAttributeValue("VALUE");
    this.plotAreaProp.valueGradLineStyle.lineStyle.option.VALUE =
        (this.plotAreaProp.valueGradLineStyle.lineStyle.option.VALUE == null) ? "" :
        this.plotAreaProp.valueGradLineStyle.lineStyle.option.VALUE;

    //valueAuxGradLineStyle
    eleLineStyle = plotAreaProp.getChild("valueAuxGradLineStyle");
    this.plotAreaProp.valueAuxGradLineStyle.lineStyle.width = Double.
        parseDouble(eleLineStyle.
                    getAttributeValue("width"));
    this.plotAreaProp.valueAuxGradLineStyle.lineStyle.dashIndex = Integer.
        parseInt(eleLineStyle.
                 getAttributeValue("dashIndex"));
    this.plotAreaProp.valueAuxGradLineStyle.lineStyle.style = Integer.
        parseInt(eleLineStyle.getAttributeValue("style"));
    this.plotAreaProp.valueAuxGradLineStyle.lineStyle.mode = Integer.
        parseInt(eleLineStyle.getAttributeValue("mode"));

    eleChildOption = eleLineStyle.getChild("option");
    this.plotAreaProp.valueAuxGradLineStyle.lineStyle.option.CLASS =
        eleChildOption.
        getAttributeValue("CLASS");
    this.plotAreaProp.valueAuxGradLineStyle.lineStyle.option.CLASS =
        (this.plotAreaProp.valueAuxGradLineStyle.lineStyle.option.CLASS == null) ? "" :
        this.plotAreaProp.valueAuxGradLineStyle.lineStyle.option.CLASS;

    this.plotAreaProp.valueAuxGradLineStyle.lineStyle.option.VALUE =
        eleChildOption.
        getAttributeValue("VALUE");
    this.plotAreaProp.valueAuxGradLineStyle.lineStyle.option.VALUE =
        (this.plotAreaProp.valueAuxGradLineStyle.lineStyle.option.VALUE == null) ? "" :
        this.plotAreaProp.valueAuxGradLineStyle.lineStyle.option.VALUE;

  }

  /**
   * Reads the plot area properties of disk charts.
   */
  void parsePlotAreaProp4Disk(Element plotAreaProp) {

    //showValueGradLine
    String valueStr = plotAreaProp.getAttributeValue("showValueGradLine");
    // Disk charts read only the value grid flags. The item grid flags and item grid styles keep
    // whatever they held.
    this.plotAreaProp.showValueGradLine = valueStr.equals("true");

    //showValueAuxGradLine
    valueStr = plotAreaProp.getAttributeValue("showValueAuxGradLine");
    this.plotAreaProp.showValueAuxGradLine = valueStr.equals("true");

    Element areaDiskProp = plotAreaProp.getChild("areaDiskProp");
    Element areaDiskPropChild = areaDiskProp.getChild("lineStyle");
    // The disk border and fill are written into the same areaRectProp holder that rectangle charts
    // use, and its coordinates are left untouched.
    this.plotAreaProp.areaRectProp.lineStyle.style = Integer.parseInt(
        areaDiskPropChild.
        getAttributeValue("style"));

    this.plotAreaProp.areaRectProp.lineStyle.dashIndex = Integer.parseInt(
        areaDiskPropChild.
        getAttributeValue("dashIndex"));

    //areaStyle
    areaDiskPropChild = areaDiskProp.getChild("areaStyle");
    this.plotAreaProp.areaRectProp.areaStyle.style =
        Integer.parseInt(areaDiskPropChild.
                         getAttributeValue("style"));

    //Option
    Element eleOption = areaDiskPropChild.getChild("option");
    // Unlike the rectangle parser, no ScaledColor colour or scale is read for disk charts.
    this.plotAreaProp.areaRectProp.areaStyle.option.CLASS =
        eleOption.
        getAttributeValue("CLASS");
    this.plotAreaProp.areaRectProp.areaStyle.option.CLASS =
        (this.plotAreaProp.areaRectProp.areaStyle.option.CLASS == null) ? "" :
        this.plotAreaProp.areaRectProp.areaStyle.option.CLASS;

    this.plotAreaProp.areaRectProp.areaStyle.option.VALUE =
        eleOption.
        getAttributeValue("VALUE");
    this.plotAreaProp.areaRectProp.areaStyle.option.VALUE =
        (this.plotAreaProp.areaRectProp.areaStyle.option.VALUE == null) ? "" :
        this.plotAreaProp.areaRectProp.areaStyle.option.VALUE;

    //valueGradLineStyle
    Element eleLineStyle = plotAreaProp.getChild("valueGradLineStyle");

    // The value grid-line blocks match the rectangle versions, including the null-to-empty step
    // for option CLASS and VALUE.
    this.plotAreaProp.valueGradLineStyle.lineStyle.width = Double.
        parseDouble(eleLineStyle.
                    getAttributeValue("width"));

    this.plotAreaProp.valueGradLineStyle.lineStyle.dashIndex = Integer.
        parseInt(eleLineStyle.
                 getAttributeValue("dashIndex"));
    this.plotAreaProp.valueGradLineStyle.lineStyle.style = Integer.
        parseInt(eleLineStyle.getAttributeValue("style"));

    this.plotAreaProp.valueGradLineStyle.lineStyle.mode = Integer.
        parseInt(eleLineStyle.getAttributeValue("mode"));

    //Option
    Element eleChildOption = eleLineStyle.getChild("option");
    this.plotAreaProp.valueGradLineStyle.lineStyle.option.CLASS =
        eleChildOption.
        getAttributeValue("CLASS");
    this.plotAreaProp.valueGradLineStyle.lineStyle.option.CLASS =
        (this.plotAreaProp.valueGradLineStyle.lineStyle.option.CLASS == null) ? "" :
        this.plotAreaProp.valueGradLineStyle.lineStyle.option.CLASS;

    this.plotAreaProp.valueGradLineStyle.lineStyle.option.VALUE =
        eleChildOption.
        getAttributeValue("VALUE");
    this.plotAreaProp.valueGradLineStyle.lineStyle.option.VALUE =
        (this.plotAreaProp.valueGradLineStyle.lineStyle.option.VALUE == null) ? "" :
        this.plotAreaProp.valueGradLineStyle.lineStyle.option.VALUE;

    //valueAuxGradLineStyle
    eleLineStyle = plotAreaProp.getChild("valueAuxGradLineStyle");
    this.plotAreaProp.valueAuxGradLineStyle.lineStyle.width = Double.
        parseDouble(eleLineStyle.
                    getAttributeValue("width"));
    this.plotAreaProp.valueAuxGradLineStyle.lineStyle.dashIndex = Integer.
        parseInt(eleLineStyle.
                 getAttributeValue("dashIndex"));
    this.plotAreaProp.valueAuxGradLineStyle.lineStyle.style = Integer.
        parseInt(eleLineStyle.getAttributeValue("style"));
    this.plotAreaProp.valueAuxGradLineStyle.lineStyle.mode = Integer.
        parseInt(eleLineStyle.getAttributeValue("mode"));
    //Option
    eleChildOption = eleLineStyle.getChild("option");
    this.plotAreaProp.valueAuxGradLineStyle.lineStyle.option.CLASS =
        eleChildOption.
        getAttributeValue("CLASS");
    this.plotAreaProp.valueAuxGradLineStyle.lineStyle.option.CLASS =
        (this.plotAreaProp.valueAuxGradLineStyle.lineStyle.option.CLASS == null) ? "" :
        this.plotAreaProp.valueAuxGradLineStyle.lineStyle.option.CLASS;

    this.plotAreaProp.valueAuxGradLineStyle.lineStyle.option.VALUE =
        eleChildOption.
        getAttributeValue("VALUE");
    this.plotAreaProp.valueAuxGradLineStyle.lineStyle.option.VALUE =
        (this.plotAreaProp.valueAuxGradLineStyle.lineStyle.option.VALUE == null) ? "" :
        this.plotAreaProp.valueAuxGradLineStyle.lineStyle.option.VALUE;

  }

  /**
   * Reads the object described by the given element.
   */
  public Object getValueMarkerProp(Element valueMarkerProp, FontManager
                                   fontManager,
                                   GraphicInfo info) {
    // Hands the element, font manager and graphic info straight to XmlUtilities.readObject and
    // returns its result. Nothing in this object is read or changed.
    return XmlUtilities.readObject(valueMarkerProp, fontManager, info);

  }

  /**
   * Reads the XML file into a JDOM document.
   */
  Document openFile(File file) {
    // Returns null when anything fails, whether the file is missing, the XML is malformed or a
    // parser feature is rejected. The stack trace is printed and not rethrown, so callers must
    // handle the null.
    Document doc = null;
    try {
      SAXBuilder sax = null;
      sax = new SAXBuilder();
      // do not resolve external entities
      sax.setFeature("http://xml.org/sax/features/external-general-entities", false);
      sax.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      // The document is built only after both entity features are set on the builder.
      doc = sax.build(file);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return doc;
  }

  /**
   * Filled by parseLegendProp for both chart kinds. Its areaRectProp is the top-level float-based
   * type.
   */
  public class legendProp {
    public int position;
    public areaRectProp areaRectProp = new areaRectProp();
    public textStyle textStyle = new textStyle();
  }

  /**
   * Parsing fills only fontIndex and autoFitting, while fontSize is set through
   * setTextPointSize4LIPS4. The other fields keep Java defaults.
   */
  public class textStyle {
    public int fontIndex;
    public int fontIndexHan;
    public int fontStyle;
    public double fontSize;
    public int color;
    public int alignment;
    public int autoFitting;
  }

  public class option {
    public String CLASS;
    /**
     * An integer here, unlike the string VALUE in the series and plot-area options.
     * parseLegendProp can replace the whole option object with null.
     */
    public int VALUE;

  }

  /**
   *areaStyle
   */
  public class areaStyle {
    public int style;
    public int mode;
    public option option = new option();
  }

  /**
   *lineStyle
   */
  public class lineStyle {
    public double width;
    public int dashIndex;
    public int style;
    public int mode;
    public option option = new option();
  }

  /**
   *areaRectProp
   */
  public class areaRectProp {
    /**
     * Legend coordinates are floats. The plot area uses its own nested areaRectProp type with
     * doubles.
     */
    public float cx;
    public float cy;
    public float width;
    public float height;
    /**
     * Left package-private, unlike the public coordinates.
     */
    lineStyle lineStyle = new lineStyle();
    areaStyle areaStyle = new areaStyle();
  }

  /**
   * rectChartProp
   *
   */
  public class rectChartProp {
    /**
     * Defaults to true and is not read from the sample.
     */
    public boolean showLegend = true;

    /**
     * Inside rectChartProp, the name areaRectProp refers to the empty member class declared just
     * below, so this field has no coordinates.
     */
    public areaRectProp areaRectProp = new areaRectProp();

    public textPropList textPropList = new textPropList();

    public class areaRectProp {

    }

    /**
     * arryITEM is not allocated here; it is allocated when the title is written into its first
     * entry, unless already set.
     */
    public class textPropList {
      public ITEM[] arryITEM;
      /**
       * A separate single ITEM that parsing does not use. The title goes into arryITEM[0].
       */
      public ITEM ITEM = new ITEM();

      public class ITEM {
        public textRegion textRegion = new textRegion();
        public textDecoration textDecoration = new textDecoration();
        public firstSegment firstSegment = new firstSegment();

        public class textRegion {
          /**
           * Package-private doubles. Parsing sets only x and y, to 1180 and 380.
           */
          double x = 0.0;
          double y = 0.0;
          double width = 0.0;
          double height = 0.0;

        }

        public class textDecoration {
        }

        public class firstSegment {
          public ITEM2 ITEM = new ITEM2();

          public class ITEM2 {
            /**
             * Receives title[0]. It stays null when the object was built without a title array.
             */
            public String text;

          }

        }
      }
    }
  }

  /**
   * dataSeriesProps
   */
  public class dataSeriesProps {
    /**
     * After either series parser runs, the length is the larger of the series child count and the
     * data count. Trailing slots alias earlier items rather than holding copies.
     */
    public ITEM[] arryITEM;
    public ITEM ITEM = new ITEM();
    /**
     * A raw list of the series elements, appended in document order by both parsers and never
     * cleared.
     */
    public ArrayList arrayEle = new ArrayList();

    /**
     *ITEM
     */
    public class ITEM {
      public boolean visible = true;
      public int valueAxisIndex = 0;
      public valueMarkerProp valueMarkerProp = new valueMarkerProp();

      public class valueMarkerProp {

        /**
         * Set only by the rectangle series parser. Disk items leave it null.
         */
        public Element ele;
        public int valueMarkerType = 0;
        /**
         * 1 when title[5] is "true", otherwise 0.
         */
        public int labelType = 0;
        public valueLabelFormatOption valueLabelFormatOption = new
            valueLabelFormatOption();
        public lineStyle lineStyle = new lineStyle();
        public areaStyle areaStyle = new areaStyle();
        public labelTextStyle labelTextStyle = new labelTextStyle();

        public class labelTextStyle {
          public int fontIndex;
        }

        /**
         * No parse method fills this, so it always holds these defaults.
         */
        public class valueLabelFormatOption {
          public int decDigits = 0;
          public boolean showDecimalPoint = true;

        }

        public class lineStyle {
          /**
           * A float here, while the plot-area line widths are doubles.
           */
          public float width = 0.0f;
          public int dashIndex = 0;
          public int style = 0;
          public int mode = 0;
          public option option = new option();

          public class option {
            public String CLASS = "";
            public String VALUE = "";
          }
        }

        public class areaStyle {
          public int style = 0;
          public int mode = 0;
          public option option = new option();

          /**
           * Which fields hold parsed values depends on the CLASS branch taken. Gradient fills set
           * pattern and option_, image textures set the path and fitting values, line patterns set
           * type, widths, transparency and fgColor, scaled colours set color and scale, and
           * anything else sets VALUE.
           */
          public class option {
            public String CLASS = "";
            public String VALUE = "";
            public int pattern = 0;
            public option_ option_ = new option_();
            /**
             * Holds the imageFilePath attribute string for image textures and stays null
             * otherwise.
             */
            public Object imageFilePath;
            public int fittingType;
            public int fittingAlign;
            public int type = 0;
            public float lineWidth = 0f;
            public float blockSize = 0f;
            /**
             * Defaults to true, and the LinePattern branch overwrites it with false unless the
             * attribute is exactly "true".
             */
            public boolean transparent = true;
            /**
             * fgColor and color stay null unless the LinePattern or ScaledColor branch runs.
             */
            public IndexColor fgColor;
            public IndexColor color;
            public int scale;

            public class option_ {
              public String CLASS = "";
              /**
               * direction, color1 and color2 are filled only when the inner gradient class
               * contains RectGradient after its first character.
               */
              public int direction = 0;
              public String color1 = "";
              public String color2 = "";
            }

          }
        }

      }
    }
  }

  /**
   * valueMarkerProps
   */
  public class valueMarkerProps {
    /**
     * Not assigned by any of the parse methods.
     */
    public Element ele;
    public donutMarkerOption donutMarkerOption = new donutMarkerOption();
    public radarMarkerOption radarMarkerOption = new radarMarkerOption();

    public class donutMarkerOption {
      /**
       * Only seriesOrientation and centerRadius are read from disk samples. The gaps and radial
       * direction keep their defaults.
       */
      public int seriesOrientation = 0;
      public int radialDirection = 0;
      public int radialGap = 0;
      public double circularGap = 0.0;
      public double centerRadius = 0.0;
    }

    public class radarMarkerOption {
      public boolean interiorFilling = false;
      public int order = 0;
    }

  }

  /**
   * plotAreaProp
   */
  public class plotAreaProp {

    /**
     * Rectangle parsing sets all four flags. Disk parsing sets only the two value flags.
     */
    public boolean showItemGradLine = false;
    public boolean showItemAuxGradLine = false;
    public boolean showValueGradLine = false;
    public boolean showValueAuxGradLine = false;

    public areaRectProp areaRectProp = new areaRectProp();

    public itemGradLineStyle itemGradLineStyle = new itemGradLineStyle();
    public itemAuxGradLineStyle itemAuxGradLineStyle = new
        itemAuxGradLineStyle();
    public valueGradLineStyle valueGradLineStyle = new valueGradLineStyle();
    public valueAuxGradLineStyle valueAuxGradLineStyle = new
        valueAuxGradLineStyle();

    public class areaRectProp {
      /**
       * Coordinates are doubles, set only by the rectangle parser inside its exception-swallowing
       * block.
       */
      public double cx = 0.0;
      public double cy = 0.0;
      public double width = 0.0;
      public double height = 0.0;
      public lineStyle lineStyle = new lineStyle();
      public areaStyle areaStyle = new areaStyle();

      public class areaStyle {
        public int style = 0;
        public int mode = 0;
        public option option = new option();

        public class option {
          public String CLASS = "";
          public String VALUE = "";
          //set for ScaledColor
          public String color = "";
          /**
           * Read only for ScaledColor fills, and parsed as an integer.
           */
          public int scale = 0;

        }

      }

      public class lineStyle {
        public double width = 0.0;
        public int dashIndex = 0;
        public int style = 0;
        public int mode = 0;
        public option option = new option();

        public class option {
          public String CLASS = "";
          public String VALUE = "";
        }

      }
    }

    /**
     * The four grid-line classes share one shape but are separate types. Each option CLASS and
     * VALUE ends up as an empty string rather than null after parsing.
     */
    public class itemGradLineStyle {
      public lineStyle lineStyle = new lineStyle();

      public class lineStyle {
        public double width = 0.0;
        public int dashIndex = 0;
        public int style = 0;
        public int mode = 0;
        public option option = new option();

        public class option {
          public String CLASS = "";
          public String VALUE = "";
        }

      }
    }

    public class itemAuxGradLineStyle {
      public lineStyle lineStyle = new lineStyle();

      public class lineStyle {
        public double width = 0.0;
        public int dashIndex = 0;
        public int style = 0;
        public int mode = 0;
        public option option = new option();

        public class option {
          public String CLASS = "";
          public String VALUE = "";
        }

      }
    }

    public class valueGradLineStyle {
      public lineStyle lineStyle = new lineStyle();

      public class lineStyle {
        public double width = 0.0;
        public int dashIndex = 0;
        public int style = 0;
        public int mode = 0;
        public option option = new option();

        public class option {
          public String CLASS = "";
          public String VALUE = "";

        }

      }
    }

    public class valueAuxGradLineStyle {
      public lineStyle lineStyle = new lineStyle();

      public class lineStyle {
        public double width = 0.0;
        public int dashIndex = 0;
        public int style = 0;
        public int mode = 0;
        public option option = new option();

        public class option {
          public String CLASS = "";
          public String VALUE = "";

        }

      }
    }

  }

  /**
   * valueMarkerOptions
   */
  public class valueMarkerOptions {
    /**
     * Never allocated by parsing. Only the single ITEM holder below is filled, from the ITEM0
     * element.
     */
    public ITEM[] arrayITEM;
    public ITEM ITEM = new ITEM();

    public class ITEM {
      public poleMarkerOption poleMarkerOption = new poleMarkerOption();
      public areaMarkerOption areaMarkerOption = new areaMarkerOption();

      public class poleMarkerOption {
        public int liningPattern = 0;

        /**
         * Package-private constructors, so code outside this package can't create these options
         * directly.
         */
        poleMarkerOption() {
        }
      }

      public class areaMarkerOption {
        public int liningPattern = 0;

        areaMarkerOption() {
        }
      }
    }
  }

  /**
   *chartAxesProp
   */
  public class chartAxesProp {
    /**
     * Read from the required orientation attribute of chartAxesProp. The three flags below keep
     * their defaults.
     */
    public int orientation = 0;
    public boolean showItemAxes = true;
    public boolean showValueAxes = true;
    public boolean useSecondItemAxis = true;

    public itemAxisProps itemAxisProps = new itemAxisProps();

    public valueAxisProps valueAxisProps = new valueAxisProps();
    /**
     * Set only by the disk axes parser, from the valueLabelLocation attribute.
     */
    public float valueLabelLocation = 0.0f;
    public valueTextStyle valueTextStyle = new valueTextStyle();
    public axisTextStyle axisTextStyle = new axisTextStyle();

    public class itemAxisProps {
      /**
       * Reallocated at the itemAxisProps child count each time parseChartAxesProp runs.
       */
      public ITEM[] arryITEM;
      public ITEM ITEM = new ITEM();

      public class ITEM {
        public int direction = 0;
        public int location = 0;
        public double locationValue = 0.0;
        public boolean showGradLine = true;
        public boolean showAuxGradLine = true;
        public int labelType = 0;
        public double labelLocation = 0.0;
        public boolean labelWidthFixed = true;
        public double labelWidth = 0.0;

        public axisLineStyle axisLineStyle = new axisLineStyle();
        public labelTextStyle labelTextStyle = new labelTextStyle();

        public class labelTextStyle {
          public int alignment = 0;
          public int fontIndex = 0;
        }

        public class axisLineStyle {
          public double width = 0.0;
          public int dashIndex = 0;
          public int style = 0;
          public int mode = 0;
          public option option = new option();

          public class option {
            public String CLASS = "";
            public String Value = "";
          }

        }
      }
    }

    public class valueAxisProps {
      /**
       * Reallocated at the valueAxisProps child count, with direction, location, the label format
       * class and label text style filled per axis.
       */
      public ITEM[] arryITEM;
      public ITEM ITEM = new ITEM();

      public class ITEM {
        public int direction = 0;
        public int location = 0;
        public double locationValue = 0.0;
        public boolean showGradLine = true;
        public boolean showAuxGradLine = true;
        public int labelType = 0;
        public double labelLocation = 0.0;
        public boolean labelWidthFixed = true;
        public double labelWidth = 0.0;

        public axisLineStyle axisLineStyle = new axisLineStyle();
        public labelFormatOption labelFormatOption = new labelFormatOption();
        public labelTextStyle labelTextStyle = new labelTextStyle();

        public class labelTextStyle {
          public String fontData = "";
          public double fontSize = 0.0;
          public int style = 0;
          public String color = "";
          public int alignment = 0;
          public int fontIndex = 0;
        }

        public class labelFormatOption {
          /**
           * Null until parsing stores the CLASS attribute of labelFormatOption, and null again if
           * that attribute is missing.
           */
          public String CLASS = null;
          public int decDigits = 0;
          public String showDecimalPoint;

        }

        public class axisLineStyle {
          public double width = 0.0;
          public int dashIndex = 0;
          public int style = 0;
          public int mode = 0;
          public option option = new option();

          public class option {
            public String CLASS = "";
            public String Value = "";

          }

        }
      }
    }

    public class valueTextStyle {
      /**
       * Set from the disk sample's valueTextStyle element.
       */
      public int fontIndex;
    }

    public class axisTextStyle {
      /**
       * Set from the disk sample's axisTextStyle element.
       */
      public int fontIndex;
    }

  }
}
