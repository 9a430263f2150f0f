/*
 * Builds a chart from a chart area, a plot area, a legend and a list of data series, and routes
 * mouse creation, handle drags, moves and magnification to them. Creation runs mousePressed, then
 * mouseDragged, then mouseReleased, which clamps the rectangle, applies default locations,
 * rebuilds the graphic data and selects the chart. The subobject field decides the target of each
 * edit: the chart itself, or null for moves, means the whole chart through chartArea; any other
 * value forwards the edit to that part. createDataSeries keeps the series objects and series
 * properties in step with the data's series count. The legend position is kept as fractions of the
 * chart area, saved by saveLegendLocation and applied again by initializeLegendLocation.
 */
package jp.co.cybelio.chart.object;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import jp.co.cybelio.chart.ChartStyleProperties;
import jp.co.cybelio.chart.interfaces.ChartData;
import jp.co.cybelio.chart.misc.MiscChartOption;
import jp.co.cybelio.chart.property.ChartProperties;
import jp.co.cybelio.chart.property.DataSeriesProperties;
import jp.co.cybelio.chart.property.LegendProperties;
import jp.co.cybelio.chart.property.SecondaryValueMarkerProperties;
import jp.co.cybelio.chart.property.ValueMarkerProperties;
import jp.co.cybelio.chart.util.PaintTransformer;
import jp.co.cybelio.font.FontManager;
import jp.co.cybelio.graphics.GraphicInfo;
import jp.co.cybelio.graphics.event.GraphicMouseEvent;
import jp.co.cybelio.graphics.event.GraphicMouseListener;
import jp.co.cybelio.graphics.event.GraphicMouseMotionListener;
import jp.co.cybelio.graphics.event.MouseEditing;
import jp.co.cybelio.graphics.event.MouseHandle;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;
import jp.co.cybelio.object.basic.RectangleObject;
import jp.co.cybelio.object.basic.RectangleProperties;
import jp.co.cybelio.text.SimpleTextStyle;
import jp.co.cybelio.util.XmlUtilities;

import org.jdom.Element;

/**
 * <b>ChartObjectクラス</b><br>
 * チャートオブジェクトを表す<br>チャートを構成する要素は全てChartAreaObjectに依存します.
 * 
 *
 */
public abstract class ChartObject extends GraphicObject implements
        GraphicMouseListener, GraphicMouseMotionListener, MouseEditing {

    /** デバッグモード変数 */
    public static boolean debugMode = false;

    /** チャートプロパティ */
    public ChartProperties prop;

    /** チャートデータ */
    protected ChartData chartData;

    /** チャートの領域を表すオブジェクト */
    protected ChartAreaObject chartArea;

    /** チャートのプロットエリアを表すオブジェクト */
    protected ChartPlotAreaObject plotArea;

    /** データ系列オブジェクトのリスト */
    protected ArrayList dataSeriesList;

    /** 凡例 */
    protected Legend legend;

    /** プロットが完了した場合true。                             　*/
    boolean completed = true;

    /** 頂点ドラッグ中の場合true */
    boolean handleDragged = false;

    /** 移動中の場合true */
    boolean translated = false;

    /** ドラッグの開始位置 */
    float pressedX = 0, pressedY = 0;

    //    チャート領域に対する凡例の相対位置
    float legendX1 = 0, legendY1 = 0, legendX2 = 0, legendY2 = 0;

    /** 移動時の座標変換用変換マトリクス */
    PaintTransformer paintTransformer = new PaintTransformer();

    //　点線で描画するかのフラグ
    boolean dottedLineDraw = false;

    //　カウンタ
    public int Count = 0;

    /** 欠測処理(0:ゼロ 1:片方とつなぐ 2:処理しない) */
    public int SkipEmptyData = EMPTY_ZERO;

    /** 欠測データをそのまま処理する */
    public final static int EMPTY_ZERO = 0;

    /** 欠測データの片方とつなぐ */
    public final static int EMPTY_BIND = 1;

    /** 欠測データをおいておく */
    public final static int EMPTY_SKIP = 2;

    /**
     * The legend is used here without a null check, so it must be assigned before this call.
     */
    public void initialize() {

        legend.initialize(this);
    }

    /**
     * プロパティを設定する。
     * 
     */
    public abstract void initializeByProperties();

    public abstract void initializeData();

    /**
     * データ系列を作成する。
     * 
     * @param pindex パーツインデックス
     * @param styleProps スタイル変更オブジェクト
     */
    public void createDataSeries(int pindex, ChartStyleProperties styleProps) {

        // Font indexes from the document font manager fill in unset label fonts of newly created
        // series further below.
        GraphicInfo graphicInfo = prop.getGraphicInfo();
        FontManager fontManager = graphicInfo.getDocumentFontManager();

        // フォントマネージャからロケールフォントインデックス取得
        int fontIndexHan = fontManager.getLocaleFontIndex();

        // フォントマネージャからメイン半角フォントインデックス取得
        int fontIndexLatin = fontManager.getLatinFontIndex();

        // データ系列プロパティリスト
        ArrayList dataSeriesProperties = prop
                .getChartDataSeriesProperties();

        //データ系列を作成する                        
        int textNum = chartData.getSeriesNum();
        // Both lists are cut back to the data's series count, from the end. For example, with 3
        // data series and 5 existing entries, indexes 4 and 3 are removed from both lists.
        int oldNum = dataSeriesList.size();
        int oldDsNum = dataSeriesProperties.size();

        //　テキスト数が減った場合にデータ系列を削除する。
        for (int i = oldNum - 1; i >= textNum; i--) {
            dataSeriesList.remove(i);
        }
        for (int i = oldDsNum - 1; i >= textNum; i--) {
            dataSeriesProperties.remove(i);
        }

        int patternIndex = 0;
        if (styleProps != null) {
            // New series continue the style template cycle after the existing ones; for example, 4
            // existing series properties and 3 templates start at template 1.
            patternIndex = oldDsNum % styleProps.dataSeriesProps.arrayEle.size();
        }

        // テキスト数が増えていれば新たにデータ系列を作成する。
        for (int i = oldNum; i < textNum; i++) {
            DataSeriesProperties dsProp = null;

            // An existing properties entry is reused for a new series object, with its index and
            // its parent links to marker and secondary marker set again.
            if (i < oldDsNum) {
                // 既存のDataSeriesPropertiesを使う
                dsProp = (DataSeriesProperties) dataSeriesProperties.get(i);
                dsProp.seriesIndex = i;

                // MarkerPropertiesも設定
                ValueMarkerProperties mProp = dsProp.valueMarkerProp;
                mProp.setParentBean(dsProp);

                // 第二軸用のプロパティも設定
                SecondaryValueMarkerProperties sProp = mProp.secondaryValueMarkerProp;
                if (sProp != null) {
                    sProp.setParentBean(mProp);
                }
            }
            else {
                // マーカプロパティ設定
                ValueMarkerProperties mProp = new ValueMarkerProperties();

                // スタイル変更がある場合
                if (styleProps != null) {
                    // The style template at patternIndex is read into a DataSeriesProperties
                    // through XmlUtilities, and only its marker properties are copied into the new
                    // series.
                    DataSeriesProperties dsProp2 = (DataSeriesProperties) XmlUtilities
                            .readObject((Element) styleProps.dataSeriesProps.arrayEle
                                    .get(patternIndex), fontManager,
                                            graphicInfo);
                    mProp.copy(dsProp2.valueMarkerProp);
                }
                else {
                    // Without style templates, the marker is copied from an existing series
                    // properties entry, with patternIndex cycling over the first oldDsNum entries.
                    mProp
                            .copy(((DataSeriesProperties) dataSeriesProperties
                                    .get(patternIndex)).valueMarkerProp);
                }

                // マーカを初期化する
                mProp.initializeMarker();

                // 系列インデックスを設定する
                mProp.seriesIndex = i;

                // DataSeriesPropertiesオブジェクトを生成する。
                dsProp = new DataSeriesProperties();
                dsProp.setValueMarkerProperties(mProp);
                dsProp.seriesIndex = i;

                // 親オブジェクトを設定する。
                mProp.setParentBean(dsProp);

                // ------ 必要なプロパティを設定する。 -----------

                // 値ラベル用テキストスタイルを設定する。                             
                SimpleTextStyle valueLabelStyle = mProp.labelTextStyle;

                // ヨーロッパフォント
                if (valueLabelStyle.fontIndex == -1)
                    valueLabelStyle.fontIndex = fontIndexHan;

                // アジアフォント
                if (valueLabelStyle.fontIndexHan == -1)
                    valueLabelStyle.fontIndexHan = fontIndexLatin;

                // プロパティオブジェクトをプロパティリストに追加する。
                dataSeriesProperties.add(dsProp);
                // Moves to the next template with wraparound: at the template count when templates
                // exist, otherwise at oldDsNum. For example, with 3 templates the index goes 2,
                // then 3, then back to 0.
                patternIndex++;
                if (styleProps != null && patternIndex >= styleProps.dataSeriesProps.arrayEle.size()) {
                    patternIndex = 0;
                }
                else {
                    if (styleProps == null
                            && patternIndex >= oldDsNum) {
                        patternIndex = 0;
                    }
                }
            }

            // Only series from oldNum up to the data count get a new DataSeries here; series
            // already in the list keep their objects.
            dsProp.setParentObject(prop);
            // データ系列オブジェクトを生成する。
            DataSeries dataSeries = new DataSeries(dsProp);

            // データ系列オブジェクトをデータ系列リストに追加する。
            dataSeriesList.add(dataSeries);
        }

        // データ系列を初期化する。
        for (int i = 0; i < textNum; i++) {
            // Every series up to the data count, kept or new, is initialized again against this
            // chart.
            DataSeries ds = (DataSeries) dataSeriesList.get(i);
            ds.initialize(this);
        }
    }

    /**
     * 凡例データ系列を作成する。
     * 
     */
    public void initializeLegendDataSeries() {

        // LegendDataSeriesを作成する
        legend.initialize(dataSeriesList);
    }

    /**
     * プロパティを取得する。
     * 
     * @see jp.co.cybelio.object.GraphicObject#getGraphicProperties()
     */
    public GraphicProperties getGraphicProperties() {
        return prop;
    }

    /**
     * 選択中のオブジェクトのプロパティを得る。
     */
    public Object getSelectedProperties() {
        // Returns the properties of the selected part, or null when nothing is selected.
        if (subobject == null) {
            return null;
        }
        else {
            return subobject.getProperties();
        }
    }

    /**
     * 選択中のオブジェクトの親を得る。
     */
    public Object getParentOfSelectedSubobject() {
        // Only the legend, the plot area and data series report this chart as their parent; the
        // chart itself and anything else give null.
        if (subobject instanceof Legend
                || subobject instanceof ChartPlotAreaObject
                || subobject instanceof DataSeries) {
            return this;
        }
        else {
            return null;
        }
    }

    /**
     * 指定座標が選択中のオブジェクトの上にあるか？
     * @param x X
     * @param y Y
     * 
     * @return 選択中のオブジェクトの上にあるならtrue
     */
    public boolean atSelectedObject(float x, float y) {
        if (subobject != null) {
            return subobject.contains(x, y);
        }
        else {
            return false;
        }
    }

    /**
     * アクションインデックスを取得する。
     * 
     * @param actionName アクション名
     * @return アクションインデックス
     */
    public int getActionIndex(String actionName) {
        // Returns -1 when nothing is selected, 0 when the whole chart is selected, and otherwise
        // asks the selected part.
        if (subobject == null) {
            return -1;
        }
        else {
            if (subobject != this) {
                return subobject.getActionIndex(actionName);
            }
            else {
                return 0;
            }
        }
    }

    /**
     * 選択状態を設定する。
     * 
     * @param flag true:選択状態 false:未選択状態
     */
    public void setSelected(boolean flag) {

        // 選択中のサブオブジェクトを未選択状態にする。
        if (subobject != null && subobject != this) {
            // The previously selected part is deselected first, so at most one part keeps its
            // selection when the whole chart is selected or cleared.
            subobject.setSelected(false);
        }

        if (flag) {
            subobject = this;
        }
        else {
            subobject = null;
        }

        super.setSelected(flag);
    }

    public boolean showComponentRightMenuItems() {
        if (subobject == this) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * 正確な境界矩形を取得する。
     * 
     * @return 境界矩形
     */
    public Rectangle2D.Float getExactBound() {
        // exactBound takes the chart area's bound object, so the chart's bound is the chart area's
        // exact bound.
        exactBound = chartArea.getExactBound();
        return exactBound;
    }

    /**
     * 境界矩形内か判定する。
     * 
     * @param x 座標[pt]
     * @param y 座標[pt]
     * @return true:境界矩形内 false:境界矩形外
     */
    public boolean contains(float x, float y) {
        return (chartArea.contains(x, y));
    }

    /**
     * 境界矩形を取得する。
     * 
     * @see jp.co.cybelio.object.GraphicObject#getBound()
     */
    public Rectangle2D.Float getBound() {
        // Includes the line width padding added in ChartAreaObject.getBound.
        return chartArea.getBound();
    }

    /**
     * マウスクリック時に実行されるメソッドを呼び出す。
     * 
     * @see jp.co.cybelio.graphics.event.GraphicMouseListener#mousePressed(jp.co.cybelio.graphics.event.GraphicMouseEvent)
     */
    public boolean mousePressed(GraphicMouseEvent e) {
        // 押された座標
        float x1 = e.getPointX();
        // The area starts as a zero-size rectangle at the press point, and completed stays false
        // until mouseReleased.
        float y1 = e.getPointY();
        float x2 = e.getPointX();
        float y2 = e.getPointY();

        // 始点座標を保存する
        pressedX = x1;
        pressedY = y1;

        // 領域矩形を点として生成する
        chartArea.setLocation(x1, y1, x2, y2);
        chartArea.setGraphicData();

        completed = false;

        return true;
    }

    /**
     * マウスドラッグ時に実行されるメソッドを呼び出す。
     * 
     * @see jp.co.cybelio.graphics.event.GraphicMouseListener#mouseDragged(jp.co.cybelio.graphics.event.GraphicMouseEvent)
     */
    public boolean mouseDragged(GraphicMouseEvent e) {

        float x1 = pressedX, y1 = pressedY, x2 = 0, y2 = 0;
        float newX = e.getPointX(), newY = e.getPointY();

        // Orders the corners so x1 <= x2 and y1 <= y2; for example, press at (100, 50) and drag to
        // (40, 80) gives (40, 50) to (100, 80).
        if (newX < x1) {
            x2 = x1;
            x1 = newX;
        }
        else {
            x2 = newX;
        }
        if (newY < y1) {
            y2 = y1;
            y1 = newY;
        }
        else {
            y2 = newY;
        }

        chartArea.setLocation(x1, y1, x2, y2);
        chartArea.setGraphicData();

        return true;
    }

    /**
     * マウスリリース時に実行されるメソッドを実行する。
     * 
     * @see jp.co.cybelio.graphics.event.GraphicMouseListener#mouseReleased(jp.co.cybelio.graphics.event.GraphicMouseEvent)
     */
    public boolean mouseReleased(GraphicMouseEvent e) {
        float x1 = pressedX, y1 = pressedY, x2 = 0, y2 = 0;
        float newX = e.getPointX(), newY = e.getPointY();
        if (newX < x1) {
            x2 = x1;
            x1 = newX;
        }
        else {
            x2 = newX;
        }
        if (newY < y1) {
            y2 = y1;
            y1 = newY;
        }
        else {
            y2 = newY;
        }

        // The release rectangle is clamped to the rectangle currently stored in the chart area's
        // properties, which holds the last dragged rectangle.
        RectangleProperties rectProp = chartArea.prop.getChartAreaRectProp();
        float minX = rectProp.getX1Value();
        float minY = rectProp.getY1Value();
        float maxX = rectProp.getX2Value();
        float maxY = rectProp.getY2Value();

        // ドラッグしていて途中で出した場合は最大領域を超えないようにする
        x1 = Math.max(x1, minX);
        y1 = Math.max(y1, minY);
        x2 = Math.min(x2, maxX);
        y2 = Math.min(y2, maxY);

        // Default locations are applied before the area gets its final clamped position, then all
        // graphic data is rebuilt and the whole chart becomes the selection.
        initDefaultLocations();

        chartArea.setLocation(x1, y1, x2, y2);
        setGraphicData();

        completed = true;

        selected = true;
        subobject = this;

        return true;
    }

    /**
     * マウスクリック時に実行されるメソッドを実行する。
     * 
     * @see jp.co.cybelio.graphics.event.GraphicMouseListener#mouseClicked(jp.co.cybelio.graphics.event.GraphicMouseEvent)
     */
    public boolean mouseClicked(GraphicMouseEvent e) {
        return false;
    }

    /**
     * マウス進入時に実行されるメソッドを実行する。
     * 
     * @see jp.co.cybelio.graphics.event.GraphicMouseListener#mouseEntered(jp.co.cybelio.graphics.event.GraphicMouseEvent)
     */
    public boolean mouseEntered(GraphicMouseEvent e) {
        return false;
    }

    /**
     * マウス退出時に実行されるメソッドを実行する。
     * 
     * @param e イベント
     * 
     * @see jp.co.cybelio.graphics.event.GraphicMouseListener#mouseExited(jp.co.cybelio.graphics.event.GraphicMouseEvent)
     */
    public boolean mouseExited(GraphicMouseEvent e) {
        return false;
    }

    /**
     * マウス移動時に実行されるメソッドを実行する。
     * 
     * @param e イベント
     * @see jp.co.cybelio.graphics.event.GraphicMouseMotionListener#mouseMoved(jp.co.cybelio.graphics.event.GraphicMouseEvent)
     */
    public boolean mouseMoved(GraphicMouseEvent e) {
        return false;
    }

    /**
     * 頂点を取得する。
     * 
     * @see jp.co.cybelio.graphics.event.MouseEditing#getMouseHandles()
     */
    public MouseHandle[] getMouseHandles() {
        // Returns the chart area's handles when the whole chart is selected, the selected part's
        // handles otherwise, and null when nothing is selected.
        MouseHandle[] handles = null;

        if (subobject == this) {
            handles = chartArea.getMouseHandles();
        }
        else {
            if (subobject != null) {
                handles = subobject.getMouseHandles();
            }
        }

        return handles;
    }

    /**
     * 頂点をドラッグする。
     * 
     * @see jp.co.cybelio.graphics.event.MouseEditing#handleDragged(int, float, float, int)
     */
    public boolean handleDragged(int index, float x, float y, int modifiers) {
        boolean moved = false;

        // The flag is set even when nothing is selected and no handle moved.
        if (subobject == this) {
            moved = chartArea.handleDragged(index, x, y, modifiers);
        }
        else {
            if (subobject != null) {
                moved = subobject.handleDragged(index, x, y, modifiers);
            }
        }

        //　頂点移動中はtrue
        handleDragged = true;

        return moved;
    }

    /**
     * 頂点ドラッグ後の処理を行う。
     * 
     * @see jp.co.cybelio.graphics.event.MouseEditing#afterHandleDragged()
     */
    public void afterHandleDragged() {

        // 頂点ドラッグ終了
        handleDragged = false;

        // 選択中のオブジェクトによって続けて行う編集作業を決定する。
        if (subobject == this) {
            chartArea.afterHandleDragged();
        }
        else {
            if (subobject != null) {
                subobject.afterHandleDragged();
            }
        }

        // The plot data is rebuilt only after editing the whole chart or the plot area, and the
        // legend data only after editing the whole chart or the legend; data series edits rebuild
        // neither here.
        if (subobject == this || subobject == plotArea) {
            setPlotGraphicData();
        }

        if (subobject == this || subobject == legend) {
            setLegendGraphicData();
        }
    }

    /**
     * 拡大縮小を行う。
     * 
     * @param x1 X座標
     * @param y1 Y座標
     * @param magnification 拡大・縮小率
     */
    public void magnifyEx(float x1, float y1, float magnification) {

        // Always magnifies the whole chart area, whatever is selected, then rebuilds all graphic
        // data.
        chartArea.magnifyEx(x1, y1, magnification);

        setGraphicData();
    }

    /**
     * 移動する。
     * 
     * @see jp.co.cybelio.graphics.event.MouseEditing#translate(float, float)
     */
    public boolean translate(float dx, float dy) {

        // 移動中はtrue
        translated = true;

        // A move of the whole chart sets the paint offset to the total shift since the gesture
        // began, not to this event's dx and dy. For example, an area at x 100 before the move and
        // at x 130 now gives an offset of 30.
        if (subobject == null || subobject == this) {
            //　チャートを移動する
            translateWhole(dx, dy);
            Rectangle2D.Float oldBound = chartArea.getBoundBeforeMoving();
            Rectangle2D.Float bound = chartArea.getRectangle();

            // 変換マトリクスを設定する
            float x1 = bound.x - oldBound.x;
            float y1 = bound.y - oldBound.y;
            paintTransformer.setTranslate(x1, y1);
        }
        else {
            if (subobject != null) {
                subobject.translate(dx, dy);
            }
        }
        return true;
    }

    /**
     * チャートを移動する。
     * 
     * @param dx 変位
     * @param dy 変位
     */
    private void translateWhole(float dx, float dy) {
        // The area, the plot and the legend all shift by the same delta, so their relative layout
        // is kept during the move.
        chartArea.translate(dx, dy);

        //　プロット位置を移動する。
        plotArea.freeTranslate(dx, dy);

        //　凡例位置を移動する
        if (legend != null) {
            legend.freeTranslate(dx, dy);
        }
    }

    /**
     * 移動後の処理を行う。
     * 
     * @see jp.co.cybelio.graphics.event.MouseEditing#afterTranslation()
     */
    public void afterTranslation() {
        // 移動は終了
        translated = false;

        // Each moved part finishes its move and then all graphic data is rebuilt; resetting the
        // transformer afterwards means its offset only applies while a move is in progress.
        if (subobject == null || subobject == this) {
            chartArea.afterTranslation();
            plotArea.afterTranslation();
            if (legend != null) {
                legend.afterTranslation();
            }
        }
        else {
            if (subobject != null) {
                subobject.afterTranslation();
            }
        }

        setGraphicData();

        //　変換マトリクスをリセットする
        paintTransformer.reset();
    }

    // チャート位置をデフォルトに初期化する。
    protected abstract void initDefaultLocations();

    /**
     * プロット位置を初期化する。
     * 
     */
    protected abstract void initializePlotLocation();

    /**
     * プロット位置を保存する。
     * 
     */
    public abstract void savePlotLocation();

    //　保存した値をもとに凡例位置を初期化する。
    public void initializeLegendLocation() {
        // Turns the saved fractions back into coordinates; for example, area x1 100 and width 200
        // with legendX1 0.75 puts the legend's left edge at 250.
        RectangleProperties chartAreaRectProp = prop
                .getChartAreaProperties().getChartAreaRectProp();
        float x1 = chartAreaRectProp.getX1Value();
        float y1 = chartAreaRectProp.getY1Value();
        float w = chartAreaRectProp.width;
        float h = chartAreaRectProp.height;
        if (legend != null) {
            legend.setLocation(x1 + w * legendX1, y1 + h * legendY1, x1 + w
                    * legendX2, y1 + h * legendY2);
        }
    }

    /**
     * 凡例位置を保存する。
     */
    public void saveLegendLocation() {
        // Without a legend the saved fractions are left as they are.
        if (legend == null) {
            return;
        }

        RectangleProperties legendProp = ((LegendProperties) legend.getProperties()).areaRectProp;
        RectangleProperties chartAreaRectProp = (RectangleProperties) chartArea.areaRect.getProperties();
        float w = chartAreaRectProp.width;
        float h = chartAreaRectProp.height;
        float x1 = chartAreaRectProp.getX1Value();
        float y1 = chartAreaRectProp.getY1Value();
        // Each fraction is the legend edge's offset from the area origin divided by the area size,
        // so legend x1 250 with area x1 100 and width 200 gives 0.75; a zero width or height
        // leaves the fractions on that axis at 0 instead of dividing by zero.
        legendY1 = legendX1 = legendX2 = legendY2 = 0;
        if (w != 0) {
            legendX1 = (legendProp.getX1Value() - x1) / w;
            legendX2 = (legendProp.getX2Value() - x1) / w;
        }
        if (h != 0) {
            legendY1 = (legendProp.getY1Value() - y1) / h;
            legendY2 = (legendProp.getY2Value() - y1) / h;
        }
    }

    /**
     * データをセットする。
     * 
     */
    public abstract void setGraphicData();

    /**
     * プロットエリアのデータをセットする。
     * 
     */
    public abstract void setPlotGraphicData();

    /**
     * データ系列のデータをセットする。
     * 
     */
    public abstract void setDataSeriesGraphicData();

    public abstract void setDataSeriesGraphicData4Wiz();

    /**
     * 凡例のデータを設定する。
     * 
     */
    public void setLegendGraphicData() {
        // Does nothing when the chart has no legend.
        if (legend != null)
            legend.setGraphicData();
    }

    /**
     * チャートデータを取得する。
     * 
     * @return　チャートデータ
     */
    public ChartData getChartData() {
        return chartData;
    }

    /**
     * チャート領域を取得する。
     * 
     * @return　ChartAreaObject
     */
    public ChartAreaObject getChartArea() {
        return chartArea;
    }

    /**
     * チャート領域の矩形を取得する。
     * 
     * @return RectangleObject
     */
    public RectangleObject getChartAreaRect() {
        return chartArea.areaRect;
    }

    /**
     * プロットエリアを取得する。
     * 
     * @return　プロットエリアオブジェクト
     */
    public ChartPlotAreaObject getPlotArea() {
        return plotArea;
    }

    /**
     * データ系列リストを取得する。
     * 
     * @return　データ系列リスト
     */
    public ArrayList getDataSeriesList() {
        return dataSeriesList;
    }

    /**
     * 凡例オブジェクトを取得する。
     * 
     * @return　凡例オブジェクト
     */
    public Legend getLegend() {
        return legend;
    }

    public void setChartData(ChartData chartData) {
        this.chartData = chartData;
    }

    /**
     * 指定されたチャート領域の位置で作図する。
     * 
     * @return true：成功
     */
    public boolean mouseReleased4wiz(ChartAreaObject targetChart) {
        // Takes the corners of the given area; the area is placed before and again after
        // initDefaultLocations, then data is rebuilt and the chart selected as in mouseReleased,
        // without clamping.
        RectangleProperties props = (RectangleProperties) targetChart.areaRect
                .getProperties();
        float x1 = props.getX1Value();
        float y1 = props.getY1Value();
        float x2 = props.getX2Value();
        float y2 = props.getY2Value();

        completed = false;

        // 領域矩形を設定する
        chartArea.setLocation(x1, y1, x2, y2);

        initDefaultLocations();
        chartArea.setLocation(x1, y1, x2, y2);
        setGraphicData();

        completed = true;

        selected = true;
        subobject = this;

        return true;
    }

    /**
     * 作図時に指定された座標でするための関数です。
     * ドラッグしなくていい時はこちらを使用します。
     * 
     * @param x1 開始点X
     * @param y1 開始点Y
     * @param x2 終了点X
     * @param y2 終了点Y
     * @return true
     */
    public boolean mouseReleased4wiz(float x1, float y1, float x2, float y2) {
        // Places the area only once, before initDefaultLocations, and leaves selected false while
        // still making the whole chart the subobject.
        completed = false;

        // 領域矩形を設定する
        chartArea.setLocation(x1, y1, x2, y2);

        initDefaultLocations();
        setGraphicData();

        completed = true;

        selected = false;

        subobject = this;

        return true;
    }

    /**
     * 表示中のデータ系列のインデックスを取得する。
     *
     * @return int[] 表示中のデータ系列のインデックス
     */
    public int[] getDataSeriesIndexes() {
        // Collects the positions of visible series properties and returns them in ascending order;
        // for example, visibility true, false, true gives [0, 2], and no visible series gives an
        // empty array.
        Set indexSet = new HashSet();

        // 表示中のデータ系列のインデックスを集める。
        ArrayList props = prop.getChartDataSeriesProperties();
        for (int i = 0; i < props.size(); i++) {
            DataSeriesProperties dsProp = (DataSeriesProperties) props.get(i);
            if (dsProp.visible == true) {
                indexSet.add(new Integer(i));
            }
        }

        int[] dsIndexes = new int[indexSet.size()];
        if (dsIndexes.length > 0) {
            int i = 0;
            for (Iterator itr = indexSet.iterator(); itr.hasNext();) {
                dsIndexes[i] = ((Integer) itr.next()).intValue();
                i++;
            }
            Arrays.sort(dsIndexes);
        }

        return dsIndexes;
    }

    /**
     * 指定されたデータ系列用の設定用ダイアログを表示する
     * 
     * @param seriesIndex データ系列のindex
     * @return 設定されたらtrue
     */
    public boolean configDataSeries(int seriesIndex) {
        // Opens the settings dialog of the series at seriesIndex in the series list and returns
        // its result.
        DataSeries ds = (DataSeries) getDataSeriesList().get(seriesIndex);
        if (ds != null)
            return ds.configDataSeries();
        else
            return false;
    }

    /**
     * プロットエリア設定用ダイアログを表示する
     * @return 設定されたらtrue
     */
    public boolean configPlotArea() {
        // Returns false when there is no plot area.
        if (getPlotArea() != null)
            return getPlotArea().configPlotArea();
        else
            return false;
    }

    /**
     * チャートのデータが正しいかを調べる
     * @return boolean 
     */
    public boolean isValidData() {
        // Validity is decided by the chart area's rectangle.
        return getChartAreaRect().isValidData();
    }

    /**
     * 項目ごとに異なる色を使うかどうかを返します。
     * @return 1データ系列かつオプションで指定されていればtrue
     */
    public boolean useDistinctItemColor() {
        // Distinct item colors need exactly one series; a RectangleChart whose single series has
        // marker type 1 is excluded, and otherwise the misc option decides, with false when there
        // is none.
        boolean canUse = false;
        // 一つの系列しかなく除外設定がなければ
        if (getDataSeriesList().size() == 1) {
            if (this instanceof RectangleChart) {
                DataSeries ds = (DataSeries) getDataSeriesList().get(0);
                if (ds != null && ds.valueMarker.markerType == 1) {
                    return false;
                }
            }

            MiscChartOption miscOpt = prop.getMiscOption();
            if (miscOpt != null) {
                canUse = miscOpt.useDistinctItemColor();
            }
        }
        return canUse;
    }

    public boolean isDottedLineDraw() {
        return dottedLineDraw;
    }

    public void setDottedLineDraw(boolean dottedLineDraw) {
        this.dottedLineDraw = dottedLineDraw;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    /**
     * Casts this chart to RectangleChart, so it only works on instances of that type and throws
     * ClassCastException on others.
     */
    public void initializeNullCutList() {
        ((RectangleChart) this).initializeNullCutList();
    }
}
