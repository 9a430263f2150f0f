/*
 * Builds and edits a polygon or polyline from the vertex list held in its PolygonProperties, whose
 * point objects both classes share. setShape turns the vertices into shapePath in one of two ways.
 * It can draw one path, with gaps where null-cut entries mark missing data. For closed polygons
 * with divideSubArea on, it draws several closed subareas split along the line through the first
 * and last vertex. translate and handleDragged move the shared points in place and then call
 * setGraphicData, and each mouse handle id is the index of one vertex.
 */
package jp.co.cybelio.object.basic;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import jp.co.cybelio.chart.object.RectangleChart;
import jp.co.cybelio.chart.property.RectangleChartProperties;
import jp.co.cybelio.graphics.event.MouseEditing;
import jp.co.cybelio.graphics.event.MouseHandle;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;

/**
 * 多角形のグラフィックを表すオブジェクトです。<br>
 * 線分のクラスとの違いは、閉じた領域を表すことが出来る他に、<br>
 * 頂点を自由に移動できることが挙げられます。
 */
public class PolygonObject extends GraphicObject implements MouseEditing {
    /** プロパティ。 */
    public transient PolygonProperties prop = null;

    /**
     * Picks which nullCutList entries apply to this polygon: setShape uses an entry only when its
     * first element equals count.
     */
    public int count = 0;


    /** 領域をエリア毎に分ける。 */
    private boolean divideSubArea = false;

    /**
     * Creates fresh properties with default line and area styles.
     */
    public PolygonObject(){
        this(new PolygonProperties());
    }

    /**
     * Registers itself as owner of prop so PolygonProperties.copy can call back into
     * setGraphicData, and reuses the properties' own style objects rather than copies.
     */
    public PolygonObject(PolygonProperties prop) {
        super();
        this.prop = prop;
        prop.setGraphicObject(this);
        lineStyle  = prop.lineStyle;
        areaStyle = prop.areaStyle;
    }

    /* (非 Javadoc)
     * @see jp.co.cybelio.object.GraphicObject#getGraphicProperties()
     */
    @Override
    public GraphicProperties getGraphicProperties() {
        return prop;
    }

    /**
     * Refuses to replace the line style and reports false, so the style stays the one taken from
     * prop.
     */
    @Override
    public boolean setLineStyle(LineStyle style) {
        return false;
    }

    /* (非 Javadoc)
     * @see jp.co.cybelio.object.GraphicObject#getExactBound()
     */
    @Override
    public Rectangle2D.Float getExactBound() {
        // The box is computed only while exactBound is null and then reused; for vertices (1,5)
        // and (4,2) it is x 1, y 2, width 3, height 3.
        if (exactBound == null) {
            int nvert = prop.vertices.size();
            if (nvert == 0) {
                exactBound = new Rectangle2D.Float(0f, 0f, 0f, 0f);
                return exactBound;
            }

            float left   = Float.MAX_VALUE;
            float top    = Float.MAX_VALUE;
            float right  = -Float.MAX_VALUE;
            float bottom = -Float.MAX_VALUE;

            for (int i = 0; i < nvert; i++) {
                Point2D.Float p = (Point2D.Float)prop.vertices.get(i);
                if (p.x < left) {
                    left = p.x;
                }
                if (p.x > right) {
                    right = p.x;
                }

                if (p.y < top) {
                    top = p.y;
                }
                if (p.y > bottom) {
                    bottom = p.y;
                }
            }
            exactBound
                = new Rectangle2D.Float(left, top, right - left, bottom - top);
        }

        return exactBound;
    }

    /**
     * Stores the caller's point objects themselves, so later translate or drag calls move the
     * caller's points too.
     */
    public void setLocation(Point2D.Float[] points, boolean closed) {
        prop.vertices.clear();
        for (int i = 0; i < points.length; i++) {
            prop.vertices.add(points[i]);
        }
        prop.closed = closed;
    }

    /**
     * この多角形のパス形状を設定します。
     */
    @Override
    public void setShape() {
        GeneralPath gp = null;

        // With no null cut (empty list or SkipEmptyData 0) every vertex is joined in order.
        // Otherwise an entry {count, i} with nullCutFlg skips vertex i. The next drawn vertex
        // starts a new subpath when the skipped one was first or SkipEmptyData is 2, and is joined
        // across the gap otherwise. For four vertices with vertex 2 cut and mode 2 the path is
        // moveTo 0, lineTo 1, moveTo 3; with mode 1 it is lineTo 3.
        if (prop.closed && divideSubArea) {
            gp = createClosedShape();
        } else {
            gp = new GeneralPath();
            int nvert = prop.vertices.size();
            //NULLカット用
            Vector nullCutList = prop.nullCutList;
            boolean nullCutFlg = prop.nullCutFlg;
            //直前の頂点がnullで飛ばされた
            boolean nullFlg = false;
            //先頭の頂点がnullで飛ばされた
            boolean nullFlg2 = false;

            //グラフの空データの扱いを取得する
            Object _getChart = prop.getParentBean().getParentBean().getParentBean();
            // Reads the empty-data mode from the chart three parent levels up, defaulting to 0
            // when that ancestor is not a RectangleChartProperties.
            int SkipEmptyData = 0;
            if(_getChart instanceof RectangleChartProperties){
                SkipEmptyData = ((RectangleChart)((RectangleChartProperties)_getChart).getGraphicObject()).SkipEmptyData;
            }

            for (int i = 0; i < nvert; i++) {

                //クリップ用 nullでクリップする
                if(nullCutList.size() == 0 || SkipEmptyData == 0){
                    Point2D.Float p = (Point2D.Float)prop.vertices.get(i);
                    if (i == 0)
                        gp.moveTo(p.x, p.y);
                    else
                        gp.lineTo(p.x, p.y);
                }else{
                    boolean nullFlgNextCheck = false;
                    for(int n = 0 ; n < nullCutList.size() ; n++){
                        int[] nullCut = (int[])nullCutList.get(n);
                        if(i == nullCut[1] && count == nullCut[0]){
                            nullFlgNextCheck = true;
                            break;
                        }
                    }

                    //nullの頂点
                    if(nullCutFlg && nullFlgNextCheck){
                        //先頭
                        if(i == 0){
                            nullFlg2 = true;
                            continue;
                        }
                        nullFlg = true;
                        continue;
                    }

                    Point2D.Float p = (Point2D.Float)prop.vertices.get(i);
                    if (i == 0 || nullFlg2 || (nullFlg && SkipEmptyData == 2)) {
                        gp.moveTo(p.x, p.y);
                    } else{
                        gp.lineTo(p.x, p.y);
                    }
                    nullFlg = false;
                    nullFlg2 = false;
                }
            }

            if (prop.closed) {
                gp.closePath();
            }
        }

        shapePath = gp;
    }

    @Override
    public boolean translate(float tx, float ty) {
        int nvert = prop.vertices.size();
        for (int i = 0; i < nvert; i++) {
            Point2D.Float p = (Point2D.Float)prop.vertices.get(i);
            p.setLocation(p.x + tx, p.y +ty);
        }
        setGraphicData();
        return true;
    }

    @Override
    public MouseHandle[] getMouseHandles() {
        // Handle ids equal vertex indices, which is what lets handleDragged use the id directly as
        // a list index.
        int nvert = prop.vertices.size();
        MouseHandle[] mevents = new MouseHandle[nvert];
        for (int i = 0; i < nvert; i++) {
            Point2D.Float p = (Point2D.Float)prop.vertices.get(i);
            mevents[i] = new MouseHandle(i, 1, p);
        }
        return mevents;
    }

    @Override
    public boolean handleDragged(int handle, float offsetX, float offsetY, int modifiers) {
        // handle must be a valid vertex index, or ArrayList.get throws IndexOutOfBoundsException.
        Point2D.Float p = (Point2D.Float)prop.vertices.get(handle);
        p.setLocation(p.x + offsetX, p.y + offsetY);
        setGraphicData();
        return true;
    }

    public boolean isDivideSubArea() {
        return divideSubArea;
    }

    public void setDivideSubArea(boolean divideSubArea) {
        this.divideSubArea = divideSubArea;
    }

    /**
     * Needs at least one vertex. Runs of consecutive vertices lying on the base line (through head
     * and tail) close the current subarea and start the next at the last vertex of the run.
     * Example: (0,0),(1,3),(2,0),(3,0),(4,2),(6,0) gives triangles (0,0)-(1,3)-(2,0) and
     * (3,0)-(4,2)-(6,0).
     */
    public GeneralPath createClosedShape() {
        GeneralPath path = new GeneralPath();

        int nvert = prop.vertices.size();

        Point2D.Float head = (Point2D.Float)prop.vertices.get(0);
        Point2D.Float tail = (Point2D.Float)prop.vertices.get(nvert - 1);

        // 0 : x軸と平行   1 : y軸と平行  -1 : 平行ではない
        int ax = -1;

        if (head.x != tail.x && head.y == tail.y) {
            ax = 0;
        } else if (head.x == tail.x && head.y != tail.y) {
            ax = 1;
        }

        Point2D.Float bef = null;
        boolean isBref = false;
        boolean moveTo = false;
        boolean nv = false;

        for (int i = 0; i < nvert; i++) {
            nv = true;
            Point2D.Float p = (Point2D.Float)prop.vertices.get(i);
            if (isBref) {
                // A base-line vertex that follows another one is not drawn; the subpath is closed
                // once and the point is kept in bef as the start of the next subarea.
                if ((ax == 0 && p.y == head.y) || (ax == 1 && p.x == head.x)) {
                    nv = false;
                    if (!moveTo) {
                        path.closePath();
                        moveTo = true;
                    }
                    bef = p;
                } else if (bef != null) {
                    // Leaving the base line opens the new subarea at the remembered base point
                    // before drawing p.
                    path.moveTo(bef.x, bef.y);
                    moveTo = true;
                    bef = null;
                }

            }

            if (nv) {
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                    moveTo = true;
                } else {
                    path.lineTo(p.x, p.y);
                    moveTo = false;
                }
            }

            // Whether p is on the base line decides how the next vertex is treated; with ax -1
            // this stays false, so no splitting happens.
            isBref = (ax == 0 && p.y == head.y) || (ax == 1 && p.x == head.x);
        }

        path.closePath();

        return path;
    }
}
