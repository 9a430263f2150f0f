/*
 * Builds, lays out and paints a chart legend: one item per visible data series, each a sample
 * marker and a label, placed in equal cells inside a movable frame rectangle.
 * initialize(dataSeriesList) fills the item list through setLegend, grouped by value axis and
 * ordered by axis direction. setLocation then splits the frame into a row or a column of cells,
 * sizes markers and text, and positions every item. While the frame is dragged or resized, a copy
 * of the old frame is painted and the new coordinates are checked against the chart area;
 * afterTranslation and afterHandleDragged end that state and save the location through the chart.
 * The cached count of active items (-1 means stale) must be reset whenever the item list changes.
 */
package jp.co.cybelio.chart.object;

import java.awt.Color;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.ListIterator;

import jp.co.cybelio.chart.ChartUtilities;
import jp.co.cybelio.chart.interfaces.ChartObjectUpdater;
import jp.co.cybelio.chart.misc.MiscChartOption;
import jp.co.cybelio.chart.misc.RectValueMarkerOption;
import jp.co.cybelio.chart.property.ChartProperties;
import jp.co.cybelio.chart.property.DataSeriesProperties;
import jp.co.cybelio.chart.property.LegendProperties;
import jp.co.cybelio.chart.property.RectangleChartProperties;
import jp.co.cybelio.chart.property.SecondaryValueMarkerProperties;
import jp.co.cybelio.chart.property.ValueMarkerProperties;
import jp.co.cybelio.chart.util.PaintTransformer;
import jp.co.cybelio.graphics.FGraphics;
import jp.co.cybelio.graphics.event.MouseHandle;
import jp.co.cybelio.graphics.style.AreaStyle;
import jp.co.cybelio.graphics.style.ImageTexture;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;
import jp.co.cybelio.object.basic.RectangleObject;
import jp.co.cybelio.object.basic.RectangleProperties;
import jp.co.cybelio.text.SimpleTextStyle;
import jp.co.cybelio.text.TextObjectEx;
import jp.co.cybelio.util.SVFConfigInfo;

/**
 * Only the frame (areaRect) is moved or resized directly; the items are re-placed to fit the frame
 * each time setLocation runs.
 */
public class Legend extends GraphicObject {
  /**
   * Shared with the properties object, which gets a back-reference to this legend in the
   * constructor.
   */
  LegendProperties prop;
  /**
   * Items look up their series here by dataSeriesIndex, which is taken from the series'
   * seriesIndex, so that index must equal the series' position in this list.
   */
  ArrayList dataSeriesList;
  RectangleObject areaRect;
  /**
   * getCellSize writes this, and getTextSize, setItemLocation and setTextLocation read it, so
   * getCellSize must run first in every layout pass.
   */
  int direction = 1; // 0ならば横並び、1ならば縦並び(綺麗に収まるように自動設定される)
  ArrayList itemList;
  /**
   * -1 means not yet counted; getActiveItemNum recomputes the value and caches it.
   */
  private int activeItemNum;
  public boolean suppressBlankText; // 文字列が空のラベルを非表示にするためのフラグ
  public ChartObject chart;
  public boolean handleDragged = false; // 頂点移動時にtrue
  public boolean translated = false; // 移動時にtrue
  RectangleObject oldAreaRect = null; // 頂点移動・移動前のareaRectの位置を一時的に保持
  /**
   * Last accepted frame coordinates: restoreFrameLocation returns to them when a move is rejected,
   * and paintHint draws them during a drag.
   */
  float x1, y1, x2, y2;

  /**
   * Holds the offset used to preview a translate before the items are laid out again; it is
   * cleared in afterTranslation.
   */
  PaintTransformer paintTransformer = new PaintTransformer();

  /**
   * The item list stays empty until initialize(ArrayList) runs setLegend, and the active count
   * starts stale.
   */
  public Legend(LegendProperties prop) {
    this.prop = prop;
    prop.legend = this;
    prop.textStyle.setFixedAlign(0);
    areaRect = new RectangleObject(prop.areaRectProp);
    itemList = new ArrayList();
    initActiveItemNum();
  }

  public void initialize(ChartObject chart) {
    this.chart = chart;
  }

  /**
   * Call this after initialize(ChartObject), because createLegendItem reads the chart.
   */
  public void initialize(ArrayList dataSeriesList) {
    this.dataSeriesList = dataSeriesList;
    setLegend();
  }

  /**
   * Counts the items once and caches the count, leaving out blank labels when suppressBlankText is
   * set; for example, four items with one blank give 3.
   */
  private int getActiveItemNum() {
    int activeItemNum = this.activeItemNum;

    if (activeItemNum < 0) {
      int size = itemList.size();

      // ブランクのアイテムがある場合はそれを除く
      if (suppressBlankText) {
        activeItemNum = 0; // リセット

        for (int i = 0; i < size; i ++) {
          LegendItem item = (LegendItem)itemList.get(i);

          if (! "".equals(item.text.getSimpleText())) {
            activeItemNum ++;
          }
        }
      } else {
        activeItemNum = size;
      }

      this.activeItemNum = activeItemNum;
    }

    return activeItemNum;
  }

  private void initActiveItemNum() {
    activeItemNum = -1;
  }

  /**
   * Makes two passes, for value axis 0 and then 1, and adds an item for each visible series on
   * that axis, so a series whose valueAxisIndex is neither 0 nor 1 gets no item.
   */
  public void setLegend() {
    itemList.clear();

    int numAxis = 2; // 2軸とする

    for (int i = 0; i < numAxis; i ++) {
      // 凡例は通常DataSeriesの先頭から並べるが、特定の条件下では逆順とする
      int direction = 0; // 0はinc(通常の状態), 1はdec(逆方向)

      ChartProperties chartProp = (ChartProperties)prop.getParentBean();

      if (chartProp instanceof RectangleChartProperties) {
        // RectangleChartの場合のみ、軸の方向とラインの有無により並び順を決める
        RectangleChart cartesianChart = (RectangleChart)((RectangleChartProperties)chartProp).getGraphicObject();
        RectValueMarkerOption optionColl = ((RectangleChartProperties)chartProp).valueMarkerOptions[i];
        RectValueAxis valueAxis = cartesianChart.chartAxes.valueAxes[i];
        // Checks the three series groups of the axis for a non-zero lining pattern.
        boolean existStepUpExpandingLine = // ラインの引かれる系列があるか
          (valueAxis.seriesNums[0] > 0 && optionColl.getLiningPattern(0) != 0) ||
          (valueAxis.seriesNums[1] > 0 && optionColl.getLiningPattern(1) != 0) ||
          (valueAxis.seriesNums[2] > 0 && optionColl.getLiningPattern(2) != 0);
        // An odd axis direction counts as reversed; for example, direction 1 together with a drawn
        // line flips back to forward order.
        boolean flowReversed =
          valueAxis.prop.direction % 2 != 0; // 軸の方向が逆ならtrue

        if (existStepUpExpandingLine) {
          // ラインがある場合は並び順を反転する
          flowReversed = ! flowReversed;
        }

        if (flowReversed) {
          direction = 1;
        }
      }

      boolean forward = (direction == 0);
      // 逆順の場合は末尾から辿るIteratorを取得する
      ListIterator iterator = dataSeriesList.listIterator(
        (forward ? 0 : dataSeriesList.size())
      );

      while (forward ? iterator.hasNext() : iterator.hasPrevious()) {
        DataSeries dataSeries = forward ? (DataSeries)iterator.next() : (DataSeries)iterator.previous();
        DataSeriesProperties dataSeriesProp = (DataSeriesProperties)dataSeries.getProperties();
        boolean fixedType = dataSeriesProp.valueAxisIndex == i;

        if (fixedType && dataSeriesProp.visible) {
          LegendItem legendItem = createLegendItem(dataSeries);
          itemList.add(legendItem);
        }
      }
    }

    // The item list changed, so the cached active count is invalidated.
    initActiveItemNum();
  }

  public void initializeByProperties() {
    areaRect.initialize();
    prop.initializeByProperties();
  }

  public GraphicProperties getGraphicProperties() {
    return (GraphicProperties)prop;
  }

  /**
   * The path is left null only when a secondary marker is possible and its type is 0; such an item
   * draws no marker shape. A non-null path is only a placeholder that setItemLocation replaces.
   */
  private LegendItem createLegendItem(DataSeries dataSeries) {
    DataSeriesProperties dataSeriesProp = (DataSeriesProperties)dataSeries.getProperties();
    ValueMarkerProperties valueMarkerProp = (ValueMarkerProperties)dataSeriesProp.valueMarkerProp;
    SecondaryValueMarkerProperties secondaryValueMarkerProp = valueMarkerProp.secondaryValueMarkerProp;

    GeneralPath path = null;
    TextObjectEx text = TextObjectEx.createInstance(prop);

    text.initialize();

    text.setSimpleText(prop.textStyle, dataSeries.getName());

    if (ChartUtilities.isSecondaryMarkerPossible(chart, valueMarkerProp.valueMarkerType)) {
      if (secondaryValueMarkerProp.type != 0) {
        path = new GeneralPath();
      }
    } else {
      // プライマリマーカーの場合はパスは常にnull以外
      path = new GeneralPath();
    }

    return new LegendItem(path, text, dataSeriesProp.seriesIndex);
  }

  /**
   * Pushes the legend-wide text style into every label, including blank ones.
   */
  public void updateLabelStyle() {
    int size = itemList.size();

    for (int i = 0; i < size; i ++) {
      LegendItem item = (LegendItem)itemList.get(i);
      
      item.text.updateSimpleStyle(prop.textStyle);
    }
  }

  /**
   * Records the frame after an accepted move or resize so a later rejected step can return to it.
   */
  private void saveFrameLocation() {
    x1 = prop.areaRectProp.getX1Value();
    y1 = prop.areaRectProp.getY1Value();
    x2 = prop.areaRectProp.getX2Value();
    y2 = prop.areaRectProp.getY2Value();

    exactBound = null; // 下でgetExactBound()を呼ぶ時にこれが有効
  }

  private void restoreFrameLocation() {
    setFrameLocation(x1, y1, x2, y2);
  }

  /**
   * Moves only the frame and resets the bounds; the items keep their old positions until
   * setLocation runs.
   */
  public void setFrameLocation(float x1, float y1, float x2, float y2) {
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
    areaRect.setLocation(x1, y1, x2, y2); // AreaRectを動かしただけでは、内部のLegendItemのLocationは変化しない
    resetBounds();
  }

  public void setLocation(float x1, float y1, float x2, float y2) {
    setFrameLocation(x1, y1, x2, y2);
    setLocation();
  }

  // ここでitemList間のレイアウト及び個々のLegendItemのレイアウトを決定する。
  // 動かせるのはエリア枠であり、内部のアイテムはエリア枠に合わせて配置される。
  public void setLocation() {
    // Nothing to lay out when there are no items or the frame has no area.
    if (itemList.size() <= 0) {
      return;
    }

    // areaRect(LegendArea)の座標を元に、描画されるデータを変更する。
    float width = prop.areaRectProp.width;
    float height = prop.areaRectProp.height;

    if (width <= 0 || height <= 0) {
      return;
    }

    {
      // Runs attribute formula mode 2 once, with repeat off and the result cleared, before any
      // sizes are computed.
      LegendProperties.AttrFormulaResult result = prop.getAttrFormulaResult();
      result.setRepeat(false);
      result.clear();
      prop.executeAttrFormula(2);
    }

    boolean secondaryMarkerPossible = isSecondaryMarkerPossible();
    float[] cellSizes = getCellSize();
    float markerSize = getMarkerSize(cellSizes[0], cellSizes[1], secondaryMarkerPossible) ;
    float textSize = getTextSize(markerSize);
    // Example: a 300x40 frame with 3 items and no secondary markers gives 100x40 cells and
    // markerSize min(26.8, 33) = 26.8; with textSize 40, allBlank = (100 - 26.8 - 40) / 2 = 16.6.
    float allBlank = (cellSizes[0] - markerSize - textSize) / 2.0f; // 片側の余白幅
    float textMargin = 0.0f; // マーカー領域とTextBox領域の間のマージン

    if (allBlank > 0.0f) {
      // The margin is half the spare space, capped at 24: 8.3 in the example. When the text is too
      // wide, allBlank is negative, the margin stays 0 and markers start left of the cell edge.
      textMargin = Math.min(24.0f, allBlank / 2);
    }

    // Markers start this far into each cell (8.3 in the example), so the gap between marker and
    // text equals the margin.
    float x1 = allBlank - textMargin;
    
    // LegendItemのレイアウト
    for (int i = 0; i < itemList.size(); i ++) {
      // Blank items are placed as well; they share the next item's cell but are not painted.
      setItemLocation(i, x1, markerSize);
    }

    // Text starts at allBlank + markerSize from the cell's left edge: 43.4 in the example.
    setTextLocation(allBlank + markerSize, textSize);
  }

  /**
   * True as soon as any item's series can show a secondary marker; markers may then use the full
   * cell height.
   */
  private boolean isSecondaryMarkerPossible() {
    for (int i = 0; i < itemList.size(); i ++) {
      LegendItem item = (LegendItem)itemList.get(i);
      DataSeries dataSeries = (DataSeries)dataSeriesList.get(item.dataSeriesIndex);
      DataSeriesProperties dataSeriesProp = (DataSeriesProperties)dataSeries.getProperties();
      ValueMarkerProperties valueMarkerProp = (ValueMarkerProperties)dataSeriesProp.valueMarkerProp;

      if (ChartUtilities.isSecondaryMarkerPossible(chart, valueMarkerProp.valueMarkerType)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Also sets the direction field: a column is chosen when width < height * n * 1.5. For example,
   * a 100x120 frame with 2 items gives 100 < 360, so two 100x60 cells.
   */
  private float[] getCellSize() {
    int activeItemNum = getActiveItemNum();

    // 0次元の場合は、0要素とする
    if (activeItemNum == 0) {
      return new float[]{0.0f, 0.0f};
    }

    float width = prop.areaRectProp.width;
    float height = prop.areaRectProp.height;
    float cellWidth = width;
    float cellHeight = height;

    if (width < height * activeItemNum * 1.5f) {
      // 縦並び
      direction = 1;
      cellHeight = height / activeItemNum;
    } else {
      // 横並び
      direction = 0;
      cellWidth = width / activeItemNum;
    }

    return new float[]{cellWidth, cellHeight};
  }

  /**
   * The marker is at most two-thirds of the cell height (the full height when secondary markers
   * are possible) and at most a third of the cell width.
   */
  private float getMarkerSize(float cellWidth, float cellHeight,
                              boolean secondaryMarkerPossible) {
    float markerHeight = (secondaryMarkerPossible) ? cellHeight : cellHeight * 0.67f;
    float markerWidth = cellWidth * 0.33f;

    return Math.min(markerHeight, markerWidth);
  }

  // テキストのサイズは実際に配置してみないと分からないため、
  // 各テキストを仮配置して最大の幅を求める。
  private float getTextSize(float markerSize) {
    int activeItemNum = getActiveItemNum();

    // 0次元や、指定幅・高さのいずれかが0以下の場合は0要素とする
    float width = prop.areaRectProp.width;
    float height = prop.areaRectProp.height;

    if (activeItemNum <= 0 || width <= 0 || height <= 0) {
      return 0.0f;
    }

    if (direction == 0) {
      width /= activeItemNum;
    } else {
      height /= activeItemNum;
    }

    // The label box is the cell width minus the marker size, scaled to 90% along with the height.
    width -= markerSize;

    float singleLineMaxHeight = height;
    float wfix = 0.9f;
    float hfix = 0.9f;

    float textBoxWidth = width * wfix;
    float textBoxHeight = singleLineMaxHeight * hfix;

    if (prop.textStyle.autoFitting != 0) {
      // ラベルのサイズは一旦10ポイントでテストして比率に応じて変更する
      prop.textStyle.fontSize = 10f;
      updateLabelStyle();

      float maxWidth = 0.0f;
      float maxHeight = 0.0f;

      // This loop runs over every entry of itemList. When blank items are suppressed, they are
      // skipped and the remaining items are measured.
      for (int i = 0; i < itemList.size(); i ++) {
        LegendItem item = (LegendItem)itemList.get(i);
        TextObjectEx text = item.text;

        if (suppressBlankText && "".equals(text.getSimpleText())) {
          continue;
        }

        text.setTextRegion(0.0f, 0.0f, textBoxWidth, textBoxHeight); // 原点に仮置きして大きさを測る
        text.setGraphicData();

        maxWidth = Math.max(maxWidth, text.getPreferredWidth());
        maxHeight = Math.max(maxHeight, text.getHeight());
      }

      // Example: a 60x36 box and 10pt labels measuring at most 80x12 give min(0.75, 3) * 0.9 =
      // 0.675, so 6.75pt.
      float fontScale = Math.min(textBoxWidth / maxWidth, textBoxHeight / maxHeight) * 0.9f;
      prop.textStyle.fontSize *= fontScale;
    }

    // Applies the final font size to all labels before they are measured at that size.
    updateLabelStyle();

    float maxWidth = 0.0f;

    for (int i = 0; i < itemList.size(); i ++) {
      LegendItem item = (LegendItem)itemList.get(i);
      TextObjectEx text = item.text;

      if (suppressBlankText && "".equals(text.getSimpleText())) {
        continue;
      }

      text.setTextRegion(0.0f, 0.0f, textBoxWidth, textBoxHeight); // 原点に仮置きして大きさを測る
      text.setGraphicData();
      maxWidth = Math.max(maxWidth, text.getPreferredWidth());
    }

    return maxWidth;
  }
  
  /**
   * textStartX is the marker's offset from the cell's left edge, not the text's start.
   */
  private void setItemLocation(int itemIndex, float textStartX, float markerSize) {
    // areaRectの座標を元に、描画されるデータを変更する。
    LegendItem item = (LegendItem)itemList.get(itemIndex);

    DataSeries dataSeries = (DataSeries)dataSeriesList.get(item.dataSeriesIndex);
    DataSeriesProperties dataSeriesProp = (DataSeriesProperties)dataSeries.getProperties();
    ValueMarkerProperties valueMarkerProp = (ValueMarkerProperties)dataSeriesProp.valueMarkerProp;
    SecondaryValueMarkerProperties secondaryValueMarkerProp = null;

    if (ChartUtilities.isSecondaryMarkerPossible(chart, valueMarkerProp.valueMarkerType)) {
      secondaryValueMarkerProp = (SecondaryValueMarkerProperties)valueMarkerProp.secondaryValueMarkerProp;
    }

    float width = prop.areaRectProp.width;
    float height = prop.areaRectProp.height;

    float x1 = prop.areaRectProp.getX1Value();
    float y1 = prop.areaRectProp.getY1Value();

    int activeItemNum = getActiveItemNum();

    // Suppressed blank items take no cell, so the items after them move up.
    int cellIndex = 0;
    // Example: for items [A, blank, B] with suppression on, B gets cellIndex 1 and fills the
    // second of two cells.
    for (int i = 0; i < itemIndex; i ++) {
      if (! (suppressBlankText && "".equals(((LegendItem)itemList.get(i)).text.getSimpleText()))) {
        cellIndex ++;
      }
    }

    if (direction == 0) {
      // 横並び
      width = width / activeItemNum;
      x1 = x1 + (width * cellIndex);
    } else {
      // 縦並び
      height = height / activeItemNum;
      y1 = y1 + (height * cellIndex);
    }

    float marker_x1 = x1 + textStartX;
    // Half-size of the sample square, 35% of markerSize; with markerSize 26.8 this gives 9.38, an
    // 18.76-wide square centred in the marker area.
    float marker_size = markerSize * 0.35f;
    float cx = marker_x1 + markerSize / 2.0f;
    float cy = y1 + height / 2.0f;

    if (secondaryValueMarkerProp != null) {
      item.path = ChartUtilities.createSampleSecondaryMarker(cx, cy, marker_size * 0.65f, secondaryValueMarkerProp, item.path);
    } else {
      item.path = RectangleObject.createShape(cx - marker_size, cy - marker_size, cx + marker_size, cy + marker_size);
    }

    // 二次マーカーと共に描く直線の始点・終点
    item.x1 = cx - markerSize / 3.0f;
    item.x2 = cx + markerSize / 3.0f;
    item.y1 = cy;
    item.y2 = cy;

    // ここでパスのupperStraightLineWidthとupperFrameLineWidthを設定
    item.upperStraightLineWidth = marker_size / 1.0f;
    item.upperFrameLineWidth = marker_size / 1.0f;
  }

  // ここでは、マーカー系は無視し、TextObjectEx系のみを処理する。
  // マーカー系はsetItemLocation()で設定済み
  private void setTextLocation(float markerWidth, float textWidth_) {
    int activeItemNum = getActiveItemNum();

    // 0次元や、指定幅・高さのいずれかが0以下の場合は何もしない
    float width = prop.areaRectProp.width;
    float height = prop.areaRectProp.height;

    if (activeItemNum <= 0 || width <= 0 || height <= 0) {
      return;
    }

    if (direction == 0) {
      width /= activeItemNum;
    } else {
      height /= activeItemNum;
    }

    float x1 = prop.areaRectProp.getX1Value();
    float y1 = prop.areaRectProp.getY1Value();
    float textX1 = x1;
    float textY1 = y1;

    LegendProperties.AttrFormulaResult result = prop.getAttrFormulaResult();
    
    result.setRepeat(true);

    for (int i = 0; i < itemList.size(); i ++) {
      LegendItem item = (LegendItem)itemList.get(i);
      TextObjectEx text = item.text;
      DataSeries dataSeries = (DataSeries)dataSeriesList.get(item.dataSeriesIndex);

      result.clear();
      result.setDataSeriesName(dataSeries.getName());
      prop.executeAttrFormula(1);
      
      item.setDisplayText(result.isLabelVisible());
      
      SimpleTextStyle tmpTextStyle = result.getLabelTextStyle();

      text.updateSimpleStyle((tmpTextStyle != null) ? tmpTextStyle : prop.textStyle);
      text.setTextRegion(textX1 + markerWidth, textY1, textWidth_, height);
      text.setGraphicData();
      text.translate(0.0f, (height - text.getHeight()) / 2.0f); // セル内で縦方向の中央に寄せる
      // Suppressed blank labels do not advance the position, matching the cellIndex counting in
      // setItemLocation.
      if (! (suppressBlankText && "".equals(text.getSimpleText()))) {
        if (direction == 0) {
          textX1 +=	width;
        } else {
          textY1 += height;
        }
      }
    }
  }

  /**
   * During a drag, the saved old frame is painted. The items keep their last layout, shifted only
   * by the paint transformer's preview offset.
   */
  public void paintFigureAndText(FGraphics g) {
    paintTransformer.beginTransformPaint(g);
    
    if (!handleDragged && !translated) {
      areaRect.paint(g);
    } else {
      oldAreaRect.paint(g);
    }

    MiscChartOption miscChartOpt = chart.prop.getMiscOption(); // 個別色を使う場合に必要

    // 凡例を描いて塗る
    int prevFittingType = -1;
    ImageTexture tex = null;

    for (int i = 0; i < itemList.size(); i ++) {
      LegendItem item = (LegendItem)itemList.get(i);

      if (suppressBlankText && "".equals(item.text.getSimpleText())) {
        continue;
      }

      DataSeries dataSeries = (DataSeries)dataSeriesList.get(item.dataSeriesIndex);
      DataSeriesProperties dataSeriesProp = (DataSeriesProperties)dataSeries.getProperties();
      ValueMarkerProperties valueMarkerProp = (ValueMarkerProperties)dataSeriesProp.valueMarkerProp;
      // With distinct item colours, the fill colour is picked by the item's position i in
      // itemList.
      boolean hasDitinctColor = dataSeries.valueMarker.useDistinctItemColor();
      SecondaryValueMarkerProperties secondaryValueMarkerProp = null;

      if (ChartUtilities.isSecondaryMarkerPossible(chart, valueMarkerProp.valueMarkerType)) {
        secondaryValueMarkerProp = (SecondaryValueMarkerProperties)valueMarkerProp.secondaryValueMarkerProp;
      }

      if (secondaryValueMarkerProp != null) {
        LineStyle trueLineStyle = item.getTrueStraightLineStyle(valueMarkerProp.lineStyle);

        if (trueLineStyle.style != 0) {
          g.setStroke(trueLineStyle);
          g.setPaint(trueLineStyle, null);

          g.drawLine(item.x1, item.y1, item.x2, item.y2);
        }
      }
      
      if (item.path != null) {
        if (secondaryValueMarkerProp == null) {
          AreaStyle areaStyle = valueMarkerProp.areaStyle;

          if (hasDitinctColor) {
            Color color = miscChartOpt.getItemColors()[i];

            g.setColor(color, g.FILL);
            g.fill(item.path);
          } else {
            if (areaStyle.style != 0) {
              GeneralPath path = item.path;
              Rectangle2D bound2d = path.getBounds2D();
              Rectangle2D.Float bound = new Rectangle2D.Float();

              bound.setRect(bound2d);

              // For area style 4 the option is an ImageTexture; fitting type 1 is used only while
              // filling, and the previous value is put back afterwards.
              if (areaStyle.style == 4) {
                tex = ((ImageTexture)areaStyle.option);
                prevFittingType = tex.fittingType;
                // 描画中だけfittingTypeを1に切り替える
                tex.fittingType = 1;
              }

              if (g.setPaint(areaStyle, path, bound)) {
                g.fill(path);
              }

              if (areaStyle.style == 4) {
                tex.fittingType = prevFittingType;
              }
            }
          }
        } else {
          int smType = secondaryValueMarkerProp.type;

          // 種類が6以上の二次マーカーのみ面を塗る
          if (smType >= 6) {
            AreaStyle areaStyle = secondaryValueMarkerProp.areaStyle;

            if (hasDitinctColor) {
              Color color = miscChartOpt.getItemColors()[i];

              g.setColor(color, g.FILL);
              g.fill(item.path);
            } else if (areaStyle.style != 0) {
              // Secondary markers are filled with no shape or bounds passed for the paint.
              if (g.setPaint(areaStyle, null, null)) {
                g.fill(item.path);
              }
            }
          }
        }
      }
      
      if (item.path != null) {
        // The outline width is capped at upperFrameLineWidth, taken from the series style or the
        // secondary marker style.
        LineStyle trueLineStyle = item.getTrueFrameLineStyle((secondaryValueMarkerProp == null)
                                                             ? valueMarkerProp.lineStyle
                                                             : secondaryValueMarkerProp.lineStyle);

        if (trueLineStyle.style != 0) {
          g.setStroke(trueLineStyle);
          g.setPaint(trueLineStyle, null);
          g.draw(item.path);
        }
      }

      // The flag comes from the attribute formula evaluated in setTextLocation.
      if (item.isDisplayText()) {
        item.text.paint(g);
      }
    }

    paintTransformer.endTransformPaint(g);
  }

  /**
   * During a move or resize, the hint is the saved coordinates x1..y2 drawn as an unrotated
   * rectangle.
   */
  public void paintHint(FGraphics g) {
    if (selected) {
      if (!handleDragged && !translated) {
        // 平行移動及び通常時
        super.paintHint(g);
      } else {
        // 頂点移動時
        Color oldColor = g.getColor();

        setHintPaint(g);
        // 未回転として描画
        g.drawRectangle(
          new Rectangle2D.Float(x1, y1, x2 - x1, y2 - y1)
        );
        g.setColor(oldColor, g.STROKE);
      }
    }
  }

  /**
   * Cached until exactBound is cleared, for example by saveFrameLocation or setGraphicData.
   */
  public Rectangle2D.Float getExactBound() {
    if (exactBound == null) {
      exactBound = areaRect.getExactBound();
    }

    return exactBound;
  }

  public Rectangle2D.Float getBound() {
    return areaRect.getBound();
  }

  public boolean isOnBoundary(float x, float y) {
    return areaRect.isOnBoundary(x, y);
  }

  public boolean contains(float x, float y) {
    return areaRect.contains(x, y);
  }

  /**
   * Returns this legend when the point lies inside the frame, otherwise null.
   */
  public GraphicObject selectSubobject(float x, float y) {
    subobject = null;
    if (subobject == null && contains(x, y)) {
      subobject = this;
    }
    return subobject;
  }

  // 移動・頂点移動前の枠を複製してoldAreaRectに保持する。
  private void saveOldAreaRect() {
    // Only the first call of a drag copies the frame; later calls keep that copy until the
    // after-drag method sets it back to null.
    if (oldAreaRect == null) {
      RectangleProperties newRectProp = new RectangleProperties();

      newRectProp.setParentBean(prop.areaRectProp.getParentBean());
      newRectProp.copy(prop.areaRectProp);

      oldAreaRect = new RectangleObject(newRectProp);
    }
  }

  /**
   * If the moved frame leaves the chart area, it is first pushed back inside. The push vector is
   * added to the preview offset, and an uncontainable move reverts to the saved coordinates. The
   * return value is the result of areaRect.translate, not of the containment check.
   */
  public boolean translate(float dx, float dy) {
    saveOldAreaRect();
    translated = true; 

    boolean ret = areaRect.translate(dx, dy);

    if (ret) {
      RectangleObject chartAreaRect = chart.getChartAreaRect();
      boolean isContains = chartAreaRect.contains(areaRect);
      Point2D.Float adjustVector = new Point2D.Float();

      if (!isContains) {
        isContains = areaRect.adjustLocationForContains(chartAreaRect, adjustVector);
      }

      if (isContains) {
        saveFrameLocation();

        // subobjectがthisでなければ、プレビューの必要もない
        if (subobject == this) {
          paintTransformer.setTranslate(dx + adjustVector.x, dy + adjustVector.y);
        }
      } else {
        restoreFrameLocation();
      }
    } else {
      restoreFrameLocation();
    }

    return ret;
  }
  
  /**
   * Moves the frame with no containment check and accepts the result at once.
   */
  public void freeTranslate(float dx, float dy) {
    saveOldAreaRect();
    translated = true; 
    
    areaRect.translate(dx, dy);
    
    saveFrameLocation();
  }
  
  /**
   * Lays the items out at the new frame, saves the location through the chart, then clears the
   * drag state and the preview offset so painting uses the laid-out positions.
   */
  public void afterTranslation() {
    setLocation();
    chart.saveLegendLocation();
    translated = false;
    oldAreaRect = null;
    paintTransformer.reset();
  }

  public MouseHandle[] getMouseHandles() {
    return areaRect.getMouseHandles();
  }

  /**
   * Same accept-or-revert pattern as translate, but a frame that falls outside the chart area is
   * adjusted against the saved old frame and the handle, and no preview offset is set.
   */
  public boolean handleDragged(int handle, float dx, float dy, int modifier) {
    saveOldAreaRect();
    handleDragged = true; 

    boolean ret = areaRect.handleDragged(handle, dx, dy, modifier);

    if (ret) {
      RectangleObject chartAreaRect = chart.getChartAreaRect();
      boolean isContains = chartAreaRect.contains(areaRect);

      // Chart領域に収まらない場合は枠を調整する
      if (!isContains) {
        isContains = areaRect.adjustRectangleForHandleDrag(chartAreaRect, oldAreaRect, handle, modifier);
      }

      if (isContains) {
        saveFrameLocation();
      } else {
        restoreFrameLocation();
      }
    } else {
      restoreFrameLocation();
    }

    return ret;
  }
  
  /**
   * Saves the resized frame through the chart and ends the handle-drag state, so the live frame is
   * painted again.
   */
  public void afterHandleDragged() {
    chart.saveLegendLocation();
    handleDragged = false; 
    oldAreaRect = null;
  }
  
  public void setShape() {
    return;
  }

  /**
   * Re-lays out the items and rebuilds the cached exact bound.
   */
  public void setGraphicData() {
    setLocation();
    exactBound = null;
    getExactBound();
  }

  public int getActionIndex(String className) {
    return 0;
  }
  
  /**
   * Opens the legend dialog with the current properties, the chart area rectangle and an updater
   * callback. A non-null returned property is applied and the method returns true.
   */
  public boolean configLegend() {
    SVFConfigInfo configInfo = prop.getSVFConfigInfo();
    // Chart領域を取得する
    RectangleProperties areaRectProperty =
                     (RectangleProperties)chart.getChartAreaRect().getProperties();
    String dialogClassName = "jp.co.cybelio.designer.dialog.dialogjfd.LegendDialog";
    ChartObjectUpdater updater = new ChartObjectUpdater() {
      public void update(Object newProperty) {
        if (newProperty != null) {
          LegendProperties legendProperties = (LegendProperties)newProperty;
          updateLegend(legendProperties);
        }
      }
    };
    Object newProperty = configInfo.showConfigDialog(dialogClassName,
                                                     new Object[] {
                                                       configInfo, prop.getGraphicInfo(), prop,
                                                       areaRectProperty, updater});
    if (newProperty != null) {
      updateLegend((LegendProperties)newProperty);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Copies into the existing properties object so that references held elsewhere stay valid, then
   * refreshes label styles, layout and bounds.
   */
  public void updateLegend(LegendProperties newLegendProperty) {
    if (newLegendProperty != null) {
      prop.copy(newLegendProperty);
      // ラベル用のスタイルを最新の設定に更新する。
      updateLabelStyle();
      // 位置を再計算する。
      setLocation();
      resetBounds();
      getExactBound(); 
    }
  }

  /**
   * One legend entry: marker path, label, and the list position of its series.
   */
  class LegendItem {
    GeneralPath path;
    TextObjectEx text;
    int dataSeriesIndex;
    float x1, y1, x2, y2; // 存在する場合の直線の始点・終点
    float upperStraightLineWidth; // 直線の Frame の Width が、これより大きい場合はこれに変更
    float upperFrameLineWidth; // 面/囲み の Frame の Width が、これより大きい場合はこれに変更
    private boolean displayText; // テキストの表示・非表示
    
    public LegendItem(GeneralPath path, TextObjectEx text, int dataSeriesIndex) {
      this.path = path;
      this.text = text;
      this.dataSeriesIndex = dataSeriesIndex;
      displayText = true;
    }
    
    public LineStyle getTrueStraightLineStyle(LineStyle seriesLineStyle) {
      return getTrueLineStyleCore(seriesLineStyle, upperStraightLineWidth);
    }

    public LineStyle getTrueFrameLineStyle(LineStyle seriesLineStyle) {
      return getTrueLineStyleCore(seriesLineStyle, upperFrameLineWidth);
    }

    /**
     * Example: a series width of 5 with a cap of 3 returns a copy with width 3; the series' own
     * style is left at 5.
     */
    private LineStyle getTrueLineStyleCore(LineStyle seriesLineStyle, float trueMaxWidth) {
      // 線幅が上限を超える場合は、上限幅に変えた複製を返す
      if (seriesLineStyle.width <= trueMaxWidth) {
        return seriesLineStyle;
      }

      LineStyle trueLineStyle = new LineStyle();

      trueLineStyle.setParentBean(seriesLineStyle.getParentBean());
      trueLineStyle.copy(seriesLineStyle);
      trueLineStyle.width = trueMaxWidth;

      return trueLineStyle;
    }

    public boolean isDisplayText() {
      return displayText;
    }

    public void setDisplayText(boolean displayText) {
      this.displayText = displayText;
    }
  }
}
