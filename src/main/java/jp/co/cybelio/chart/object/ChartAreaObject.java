/*
 * Treats one rectangle, areaRect, as the chart's area and forwards painting, hit tests, handle
 * drags, moves and magnification to it. On the first drag or move event, the current rectangle
 * properties are copied into oldAreaRect, and painting shows that copy until afterHandleDragged or
 * afterTranslation clears it and the two flags. After a handle drag ends, or after a
 * magnification, the owning ChartObject stored by initialize is asked to place the plot and legend
 * again.
 */
package jp.co.cybelio.chart.object;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.chart.property.ChartAreaProperties;
import jp.co.cybelio.graphics.FGraphics;
import jp.co.cybelio.graphics.event.MouseEditing;
import jp.co.cybelio.graphics.event.MouseHandle;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;
import jp.co.cybelio.object.basic.RectangleObject;
import jp.co.cybelio.object.basic.RectangleProperties;

/**
 * <b>ChartAreaObjectクラス</b><br>
 * チャートの領域を表します．<br>
 * チャートを構成する要素(軸表示用エリア,凡例表示エリアなど)は
 * このオブジェクトに依存します.
 * 
 *
 */
public abstract class ChartAreaObject extends GraphicObject implements
        MouseEditing {

    /** チャートプロパティ */
    protected ChartAreaProperties prop;

    /** ChartObject */
    protected ChartObject chart;

    //　チャートを構成する要素は全て以下の矩形に依存します
    /** チャート領域を表す矩形 */
    public RectangleObject areaRect;

    /** 頂点のドラッグが正在の場合true */
    boolean handleDragged = false;

    /** 移動中の場合true */
    boolean translated = false;

    //　ドラッグ後変更前のチャート領域の矩形
    RectangleObject oldAreaRect = null;

    /**
     * Must run before any handle drag or magnification, because afterHandleDragged and magnifyEx
     * call back into the chart stored here.
     */
    public void initialize(ChartObject chart) {
        this.chart = chart;

        areaRect.initialize();
    }

    public void initializeByProperties() {
    }

    /**
     * プロパティを取得する。
     * 
     * @return
     */
    public GraphicProperties getGraphicProperties() {
        return prop;
    }

    /**
     * 描画処理。
     * 
     * @param g
     */
    public void paintFigure(FGraphics g) {
        // While a drag or move is in progress the copy taken at its start is painted, so the area
        // keeps its old look until the edit finishes.
        if (handleDragged == true || translated == true) {
            oldAreaRect.paint(g);
        }
        else {
            areaRect.paint(g);
        }
    }

    /**
     * ヒントを描画する。
     * 
     * @param g
     */
    public void paintHint(FGraphics g) {
        Color c = g.getColor();
        setHintPaint(g);
        g.drawRectangle(areaRect.getExactBound());
        g.setColor(c, FGraphics.STROKE);
    }

    public Rectangle2D.Float getExactBound() {
        // The bound is built once and reused while exactBound stays non-null, so the field must be
        // cleared after the rectangle changes or the old rectangle is returned.
        if (exactBound == null) {
            exactBound = new Rectangle2D.Float();
            exactBound.setRect(areaRect.getExactBound());
        }
        return exactBound;
    }

    public Rectangle2D.Float getBound() {
        Rectangle2D.Float ret = getExactBound();
        // Pads the exact bound by the line width, with widths below 1 raised to 1; for example,
        // exact bound (10, 20, 100, 50) with width 2 gives (8, 18, 106, 56).
        float lineWidth = prop.getChartAreaRectProp().lineStyle.width;
        if (lineWidth < 1) {
            //lineWidth=0のとき線を表示しない設定の前に線が表示されている時もあるので表示する
            lineWidth = 1;
        }
        ret = new Rectangle2D.Float(ret.x - lineWidth, ret.y - lineWidth,
                ret.width + 3 * lineWidth, ret.height + 3 * lineWidth);
        return ret;
    }

    /**
     * 移動前のバウンドを返す
     * @return　境界矩形
     */
    public Rectangle2D.Float getBoundBeforeMoving() {
        RectangleProperties rectProp;
        // During a move the copy holds the position from before the gesture; otherwise the live
        // properties already hold that position.
        if (isMoving()) {
            rectProp = (RectangleProperties) oldAreaRect.getProperties();
        }
        else {
            rectProp = prop.getChartAreaRectProp();
        }

        return new Rectangle2D.Float(rectProp.getX1Value(), rectProp
                .getY1Value(), rectProp.width, rectProp.height);
    }

    /**
     * 指定座標がチャート領域内か判定する。
     * 
     * @return true:領域内
     */
    public boolean contains(float x, float y) {
        return (areaRect.contains(x, y));
    }

    public boolean isOnBoundary(float x, float y) {
        return areaRect.isOnBoundary(x, y);
    }

    public boolean isMoving() {
        // True from the first handleDragged or translate call until afterHandleDragged or
        // afterTranslation resets both flags.
        if (handleDragged == true || translated == true) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * 頂点を返す
     * 
     * @return　頂点の配列
     */
    public MouseHandle[] getMouseHandles() {
        MouseHandle[] handles = areaRect.getMouseHandles();

        return handles;
    }

    public boolean handleDragged(int index, float x, float y, int modifiers) {

        // 以前のチャート領域の矩形情報を保存する
        saveOldAreaRect();

        // The copy above is only taken when none exists, so the many events of one drag all keep
        // the rectangle from before the first event.
        handleDragged = true;

        boolean moved = areaRect.handleDragged(index, x, y, modifiers);

        // Bounds are rebuilt only when the rectangle reports that it actually changed.
        if (moved == true) {
            resetBounds();
        }

        return moved;
    }

    /**
     * Both flags and the copy are cleared before resetBounds, so later painting and bounds use the
     * edited rectangle; the chart then repositions the plot and legend inside the new area.
     */
    public void afterHandleDragged() {

        translated = false;
        handleDragged = false;

        oldAreaRect = null;

        resetBounds();

        chart.initializePlotLocation();
        chart.initializeLegendLocation();
    }

    /**
     * Applies at once with no copy or flags, then has the chart reposition the plot and legend.
     */
    public void magnifyEx(float x, float y, float magntification) {
        areaRect.magnifyEx(x, y, magntification);

        resetBounds();

        chart.initializePlotLocation();
        chart.initializeLegendLocation();
    }

    public boolean translate(float dx, float dy) {
        // 以前のチャート領域の矩形情報を保存する
        saveOldAreaRect();

        translated = true;

        boolean moved = areaRect.translate(dx, dy);

        if (moved == true) {
            // バウンドの再設定
            resetBounds();
        }

        return moved;
    }

    /**
     * Unlike afterHandleDragged, this does not reposition the plot and legend; ChartObject moves
     * them itself with freeTranslate.
     */
    public void afterTranslation() {
        oldAreaRect = null;
        translated = false;
        handleDragged = false;
        // バウンドの再設定
        resetBounds();
    }

    public int getActionIndex(String fname) {
        return 0;
    }

    /**
     * データを設定する。
     */
    public void setGraphicData() {
        // The area rectangle's data is set before the superclass step runs.
        areaRect.setGraphicData();
        super.setGraphicData();
    }

    /**
     * 図形は設定しない。
     */
    public void setShape() {
    }

    /**
     * Read from the current properties as corner x1, y1 plus width and height, so during a move it
     * gives the new position while getBoundBeforeMoving gives the old one.
     */
    public Rectangle2D.Float getRectangle() {
        RectangleProperties rectProp = prop.getChartAreaRectProp();
        return new Rectangle2D.Float(rectProp.getX1Value(), rectProp
                .getY1Value(), rectProp.width, rectProp.height);
    }

    public void setLocation(float x1, float y1, float x2, float y2) {
        areaRect.setLocation(x1, y1, x2, y2);
    }

    /**
     * The copy uses its own RectangleProperties, parented to prop, so later edits to the live
     * rectangle leave it unchanged.
     */
    private void saveOldAreaRect() {
        if (oldAreaRect == null) {
            RectangleProperties rectProp = new RectangleProperties();
            rectProp.setParentBean(prop);
            rectProp.copy(prop.getChartAreaRectProp());
            oldAreaRect = new RectangleObject(rectProp);
        }
    }

    public ChartObject getChart() {
        return chart;
    }
}
