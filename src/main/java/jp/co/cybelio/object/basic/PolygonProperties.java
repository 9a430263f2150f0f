/*
 * Holds the state that PolygonObject draws from: an ordered vertex list, a closed flag, line and
 * area styles, and null-cut data for missing values. The owning PolygonObject is linked through
 * setGraphicObject. copy calls back into that owner's setGraphicData, while magnify and translate
 * only change the data held here.
 */
package jp.co.cybelio.object.basic;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Vector;

import jp.co.cybelio.graphics.style.AreaStyle;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.math.Geometry;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;

/**
 * PolygonObjectのプロパティを表すクラスです。<br>
 */
public class PolygonProperties extends GraphicProperties {

    //NULLカットのフラグ
    public boolean nullCutFlg = false;
    /**
     * Each element is an int[] read by PolygonObject.setShape: element 0 is matched against
     * PolygonObject.count and element 1 against a vertex index.
     */
    public Vector nullCutList = new Vector();

    /** 頂点列を保持する。 */
    public ArrayList vertices = new ArrayList();

    /** 閉じたパスか。*/
    public boolean closed = false;

    /** 線分のスタイル。 */
    public LineStyle lineStyle = null;

    /** 面のスタイル。 */
    public AreaStyle areaStyle = null;

    /** このプロパティの所有者。 */
    private transient PolygonObject polygon = null;

    /**
     * Creates its own styles and makes this object their parent.
     */
    public PolygonProperties() {
        super();

        lineStyle = new LineStyle();
        areaStyle   = new AreaStyle(0);

        lineStyle.setParentBean(this);
        areaStyle.setParentBean(this);
    }

    /**
     * When setParent is true lineStyle must be non-null, since its parent is set without a check,
     * while areaStyle may be null.
     */
    public PolygonProperties(LineStyle lineStyle, AreaStyle areaStyle,
            boolean setParent) {
        super();

        this.lineStyle = lineStyle;
        this.areaStyle   = areaStyle;

        if (setParent) {
            lineStyle.setParentBean(this);
            if (areaStyle != null)
                areaStyle.setParentBean(this);
        }
    }

    /* (非 Javadoc)
     * @see jp.co.cybelio.object.GraphicProperties#copy(jp.co.cybelio.object.GraphicProperties)
     */
    @Override
    public boolean copy(GraphicProperties prop) {
        // Returns false and changes nothing when prop is not a PolygonProperties.
        if (!(prop instanceof PolygonProperties))
            return false;

        PolygonProperties pprop = (PolygonProperties)prop;
        int nvert = pprop.vertices.size();
        // Vertices are deep-copied so the two properties do not share points; the null-cut
        // fields are not copied.
        closed = pprop.closed;
        vertices.clear();
        for (int i = 0; i < nvert; i++){
            Point2D.Float p = new Point2D.Float();
            Point2D.Float pp = (Point2D.Float)pprop.vertices.get(i);
            p.setLocation(pp.x, pp.y);
            vertices.add(p);
        }
        lineStyle.copy(pprop.lineStyle);
        areaStyle.copy(pprop.areaStyle);

        if (polygon != null)
            polygon.setGraphicData();

        return true;
    }

    /* (非 Javadoc)
     * @see jp.co.cybelio.object.GraphicProperties#getGraphicObject()
     */
    @Override
    public GraphicObject getGraphicObject() {
        return (GraphicObject)polygon;
    }

    /* (非 Javadoc)
     * @see jp.co.cybelio.object.GraphicProperties#setGraphicObject(jp.co.cybelio.object.GraphicObject)
     */
    @Override
    public boolean setGraphicObject(GraphicObject graphics) {
        // Only a PolygonObject is accepted as owner; any other object leaves the current owner
        // unchanged and yields false.
        if (graphics instanceof PolygonObject) {
            polygon = (PolygonObject)graphics;
            return true;
        }

        return false;
    }

    @Override
    public void magnify(float mag, float cx, float cy) {
        int nvert = vertices.size();
        for (int i = 0; i < nvert; i++) {
            Point2D.Float p = (Point2D.Float)vertices.get(i);
            // Each list slot takes the point Geometry.magnify returns for this factor and centre.
            vertices.set(i, Geometry.magnify(mag, cx, cy, p));
        }

        if (lineStyle != null)
            lineStyle.magnify(mag, cx, cy);
        if (areaStyle != null)
            areaStyle.magnify(mag, cx, cy);
    }

    /**
     * Moves the vertex objects in place, plus the area style when present. Unlike
     * PolygonObject.translate it moves no line style and calls no setGraphicData.
     */
    @Override
    public void translate(float tx, float ty) {
        float x = 0;
        float y = 0;
        int nvert = vertices.size();
        for (int i = 0; i < nvert; i++) {
            Point2D.Float p = (Point2D.Float)vertices.get(i);
            p.setLocation(p.x + tx, p.y + ty);
        }

        if (areaStyle != null)
            areaStyle.translate(tx, ty);
    }

    /**
     * Equal only when the closed flag, the vertex count, every vertex in the same order (exact
     * coordinates via Point2D.equals) and both styles match, so the same vertices starting at a
     * different point compare unequal.
     */
    public boolean equalsTo(Object obj) {
        if (obj instanceof PolygonProperties && obj != null) {
            PolygonProperties pp = (PolygonProperties)obj;
            if (closed != pp.closed || vertices.size() != pp.vertices.size())
                return false;

            int nvert = vertices.size();
            for (int i = 0; i < nvert; i++) {
                Point2D.Float p0 = (Point2D.Float)vertices.get(i);
                Point2D.Float p1 = (Point2D.Float)pp.vertices.get(i);

                if (!p0.equals(p1))
                    return false;
            }

            return lineStyle.equalsTo(pp.lineStyle)
                    && areaStyle.equalsTo(pp.areaStyle);
        }

        return false;
    }
}
