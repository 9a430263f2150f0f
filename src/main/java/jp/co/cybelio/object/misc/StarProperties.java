/*
 * Holds a star's centre, two radii, direction in degrees, vertex count and line and area styles.
 * It keeps a back-link to the StarObject drawing it, so copy can refresh that object after new
 * values arrive. magnify scales the centre and radii about a point, translate shifts the centre,
 * and equalsTo compares every value field and both styles.
 */
package jp.co.cybelio.object.misc;

import java.awt.geom.Point2D;

import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;

/**
 * 星型のグラフィックが持つ性質や幾何学的特徴を表わすクラスです。
 */
public class StarProperties extends jp.co.cybelio.object.GraphicProperties {

    /**
     * Centre and radii in drawing units; radius0 is the inner radius and radius1 the outer one.
     */
    public float cx;
    public float cy;
    public float radius0;
    public float radius1;
    /**
     * 角度
     */
    public float direction;
    public int numberOfVertices;
    /**
     * 線スタイル
     */
    public jp.co.cybelio.graphics.style.LineStyle lineStyle = null;
    /**
     * 領域スタイル
     */
    public jp.co.cybelio.graphics.style.AreaStyle areaStyle = null;

    /**
     * Set through setGraphicObject; transient, so it is absent after deserialization until it is
     * linked again.
     */
    private transient StarObject star = null;

    /**
     * Creates fresh styles and registers this object as their parent bean.
     */
    public StarProperties() {
        lineStyle = new jp.co.cybelio.graphics.style.LineStyle();
        areaStyle = new jp.co.cybelio.graphics.style.AreaStyle(0);
            lineStyle.setParentBean(this);
            areaStyle.setParentBean(this);

    } //constructor

    /**
     * The given styles are used as is and must be non-null, because setParentBean is called on
     * both; the boolean argument has no effect here.
     */
    public StarProperties(jp.co.cybelio.graphics.style.LineStyle lStyle,
                          jp.co.cybelio.graphics.style.AreaStyle aStyle,
                          boolean init) {
        super();
        lineStyle = lStyle;
        areaStyle = aStyle;
        lineStyle.setParentBean(this);
        areaStyle.setParentBean(this);
    } //constructor

    /**
     * 同じクラスのオブジェクトをコピーして返します。
     * @param gp コピーするjp.co.fit.object.GraphicPropertiesのサブクラスオブジェクト
     * @return 処理の成否
     */
    public boolean copy(GraphicProperties gp) {
        // A non-star argument returns false and leaves every field as it was.
        if (! (gp instanceof StarProperties)) return false;
        StarProperties sp = (StarProperties)gp;
        cx = sp.cx;
        cy = sp.cy;
        radius0 = sp.radius0;
        radius1 = sp.radius1;
        direction = sp.direction;
        numberOfVertices = sp.numberOfVertices;
        // Styles are copied into the existing instances, so the style objects also held by the
        // StarObject keep their identity.
        lineStyle.copy(sp.lineStyle);
        areaStyle.copy(sp.areaStyle);
        // Refreshes the linked star so its drawing follows the copied geometry.
        if (star != null) star.setGraphicData();
        return true;
    }

    /**
     * このプロパティクラスインスタンスを使用しているjp.co.fit.object.GraphicObjectのサブクラス
     * のオブジェクトを返します。
     * @return シェイプオブジェクト
     */
    public GraphicObject getGraphicObject() {
        return star;
    }

    /**
     * Only a StarObject is accepted; anything else returns false and the previous link is kept.
     */
    public boolean setGraphicObject(GraphicObject s) {
        if (! (s instanceof StarObject)) return false;
        star = (StarObject)s;
        return true;
    }

    /**
     * The centre is scaled about (xg, yg) through Geometry.magnify, and both radii are multiplied
     * by ratio, e.g. ratio 2 turns radius0 3 into 6.
     */
    public void magnify(float xg,
                        float yg,
                        float ratio) {
        Point2D.Float p = jp.co.cybelio.math.Geometry
            .magnify(xg, yg, ratio, new Point2D.Float(cx, cy));
        cx = p.x;
        cy = p.y;
        radius0 *= ratio;
        radius1 *= ratio;
        if (lineStyle != null) lineStyle.magnify(xg, yg, ratio);
        if (areaStyle != null) areaStyle.magnify(xg, yg, ratio);
    }

    /**
     * Only the centre and the area style move; the linked star is not rebuilt here.
     */
    public void translate(float dx, float dy) {
        cx += dx;
        cy += dy;
        if (areaStyle != null) areaStyle.translate(dx, dy);
    }

    /**
     * 渡オブジェクトとこのクラスインスタンスの等値判定を行います。<br>
     * @param o 比較するオブジェクト
     * @return 判定結果
     */
    public boolean equalsTo(Object o) {
        // Floats are compared exactly, so values that differ only by rounding count as different.
        if ( (!(o instanceof StarProperties)) || (o == null)) return false;
        StarProperties sp = (StarProperties)o;
        return (cx == sp.cx)
            && (cy == sp.cy)
            && (radius0 == sp.radius0)
            && (radius1 == sp.radius1)
            && (direction == sp.direction)
            && (numberOfVertices == sp.numberOfVertices)
            && (lineStyle.equalsTo(sp.lineStyle))
            && (areaStyle.equalsTo(sp.areaStyle));
    }

} //class StarProperties
