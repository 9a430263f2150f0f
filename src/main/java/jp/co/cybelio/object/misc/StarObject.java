/*
 * Draws a star-shaped graphic whose geometry is held in a shared StarProperties. The constructor
 * links the two objects both ways and adopts the properties' line and area styles. setLocation
 * writes new geometry into the properties and rebuilds the path through setShape. translate and
 * handleDragged edit the properties and then call the inherited setGraphicData. The path
 * alternates outer vertices at radius1 with inner vertices at radius0, half a step apart, and the
 * static createShape overloads build the same path without an instance. Three mouse handles move
 * the star, change the inner radius, or change the outer radius together with the direction.
 */
package jp.co.cybelio.object.misc;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.event.MouseEditing;
import jp.co.cybelio.graphics.event.MouseHandle;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;

/**
 * 星型のグラフィックを表すクラスです。
 */
public class StarObject
    extends GraphicObject
    implements MouseEditing {

    /**
     * Same instance the properties point back to, so geometry edited through either object is seen
     * by both.
     */
    transient StarProperties prop = null;

    /**
     * StarPropertiesをセットします。
     * @param prop 設定するjp.co.fit.object.misc.StarProperties
     */
    public StarObject(StarProperties prop) {
        super();
        this.prop = prop;
        // Back-link lets StarProperties.copy refresh this object after copying new values in.
        prop.setGraphicObject(this);
        // Style references are shared, not copied, so later style changes on the properties apply
        // here too.
        lineStyle = prop.lineStyle;
        areaStyle = prop.areaStyle;
    }

    /**
     * このオブジェクトの持つjp.co.fit.object.misc.StarPropertiesを返します。
     */
    public GraphicProperties getGraphicProperties() {
        return prop;
    }

  /** 正確なバウンドを計算します。<br>
   * @return 計算された, <code>GraphicObject</code>のバウンドを表す <code>Rectangle2D.Float</code>
   */
  public Rectangle2D.Float getExactBound(){
      // Built only while exactBound is null; later calls return the same rectangle until the field
      // is cleared. It is the square around the outer radius, e.g. cx=10, cy=20, radius1=5 gives
      // x=5, y=15, width=height=10.
      if ( exactBound == null) {
          float d = prop.radius1 * 2.0f;
          exactBound = new
              Rectangle2D.Float(prop.cx - prop.radius1,
                                prop.cy - prop.radius1, d, d);
      }
      return exactBound;
  }

    /**
     * 星型のグラフィックのパラメータを設定します。
     * @param cx グラフィックの中心のx座標
     * @param cy グラフィックの中心のy座標
     * @param radius0 頂点の短い方の半径
     * @param radius1 頂点の長い方の半径
     * @param direction 角度
     * @param numberOfVertices 頂点の数(5ぼんぼし等)
     */
    public void setLocation(float cx, float cy, float radius0, float radius1,
                            float direction, int numberOfVertices) {
        prop.cx = cx;
        prop.cy = cy;
        prop.radius0 = radius0;
        prop.radius1 = radius1;
        prop.direction = direction;
        prop.numberOfVertices = numberOfVertices;
        setShape();
    }

  /**
   * グラフィックの形状を計算しセットします。<br>
   */
  public void setShape(){

        // Capacity n*2+2 covers one moveTo, 2n-1 lineTo calls and the close. Angles are negated
        // degrees, so the first outer vertex sits at -direction. With n=5, halfDelta is 36
        // degrees: outer vertices at 0, 72, 144, ... and inner vertices at 36, 108, ... from the
        // base. With n of 0 or less the loop never runs and the path holds only its start point.
        int n = prop.numberOfVertices;
        shapePath = new GeneralPath(GeneralPath.WIND_EVEN_ODD, n * 2 + 2);
        float angle = -(float)Math.toRadians(prop.direction);
        float base = angle;
        float halfDelta = (float)Math.PI / n;
        shapePath.moveTo
            (prop.radius1 * (float)Math.cos(angle) + prop.cx,
             prop.radius1 * (float)Math.sin(angle) + prop.cy );
        for (int i = 0; i < n; i++) {
            angle += halfDelta;
            shapePath.lineTo
                ( prop.radius0 * (float)Math.cos(angle) + prop.cx,
                  prop.radius0 * (float)Math.sin(angle) + prop.cy );
            if (i < n - 1) {
                // Each outer angle is recomputed from base, so rounding from the repeated
                // halfDelta additions does not build up across vertices.
                angle = (float)(base + 2 * Math.PI * (i + 1) / n);
                shapePath.lineTo
                    ( prop.radius1 * (float)Math.cos(angle) + prop.cx,
                      prop.radius1 * (float)Math.sin(angle) + prop.cy );
            }
            else {
                // The last step adds only the final inner vertex; closePath returns to the first
                // outer vertex instead of drawing it again.
                shapePath.closePath();
            }
        }
    }

    /**
     * 星型のグラフィックオブジェクトを作成して返します。<br>.
     * @param p 作成する星型の情報を持つ, jp.co.cybelio.object.misc.StarPropertiesオブジェクト
     * @return 星型のjava.awt.geom.GeneralPathオブジェクト
     */
    public static GeneralPath createShape(StarProperties p) {
        // Same geometry as setShape, but it reads the given properties and never touches an
        // instance's shapePath.
        return createShape(p.cx, p.cy, p.radius0, p.radius1, p.direction, p.numberOfVertices);
    }

    /**
     * 星型のグラフィックオブジェクトを作成して返します。<br>
     * @param cx グラフィックの中心のx座標
     * @param cy グラフィックの中心のy座標
     * @param radius0 頂点の短い方の半径
     * @param radius1 頂点の長い方の半径
     * @param direction 角度
     * @param numberOfVertices 頂点の数(5ぼんぼし等)
     * @return GeneralPath
     */
    public static GeneralPath createShape(float cx, float cy, float radius0, float radius1,
                         float direction, int numberOfVertices) {
        // Mirrors setShape step for step; a change to one should be matched in the other so
        // handles and exported shapes agree.
        GeneralPath shapePath = null;
        int n = numberOfVertices;
        shapePath = new GeneralPath(GeneralPath.WIND_EVEN_ODD, n * 2 + 2);
        float angle = -(float)Math.toRadians(direction);
        float base = angle;
        float halfDelta = (float)Math.PI / n;
        shapePath.moveTo(radius1 * (float)Math.cos(angle) + cx, radius1 * (float)Math.sin(angle) + cy);
        for (int i = 0; i < n; i++) {
            angle += halfDelta;
            shapePath.lineTo( radius0 * (float)Math.cos(angle) + cx, radius0 * (float)Math.sin(angle) + cy );
            if (i < n - 1) {
                angle = (float)(base + 2 * Math.PI * (i + 1) / n);
                shapePath.lineTo( radius1 * (float)Math.cos(angle) + cx, radius1 * (float)Math.sin(angle) + cy );
            }
            else {
                shapePath.closePath();
            }
        }
        return shapePath;
    }

    /**
     * このグラフィックオブジェクトを平行移動します。
     * @param dx x方向の移動量
     * @param dy y方向の移動量
     * @return 処理の成否
     */
    public boolean translate(float dx, float dy) {
        // Moves only the centre; the radii and direction are kept, and the inherited
        // setGraphicData runs afterwards.
        prop.cx += dx;
        prop.cy += dy;
        setGraphicData();
        return true;
    }

    /**
     * このグラフィックのハンドルの配列を返します。<br>
     * @return ハンドルの配列
     */
    public MouseHandle[] getMouseHandles() {

        // Handle ids 0, 1 and 2 match the branches in handleDragged: the centre, the first inner
        // vertex, and a point along the first outer vertex's direction.
        MouseHandle[] ha = new MouseHandle[3];
        ha[0] = new MouseHandle
            (0, 1,
             new Point2D.Float(prop.cx, prop.cy));
        float angle = -(float)Math.toRadians(prop.direction) + (float)Math.PI / prop.numberOfVertices;
        Point2D.Float p = new Point2D.Float
            (prop.cx + prop.radius0 * (float)Math.cos(angle), prop.cy + prop.radius0 * (float)Math.sin(angle));
        ha[1] = new MouseHandle
            (1, 1, p);
                angle = -(float)Math.toRadians(prop.direction);
                p = new Point2D.Float
            (prop.cx + prop.radius0 * (float)Math.cos(angle), prop.cy + prop.radius0 * (float)Math.sin(angle));
        ha[2] = new MouseHandle
            (2, 1, p);

        return ha;
    }

    /**
     * ハンドルがドラッグされたときの動作を行います。<br>
     * ハンドルにより以下の動作を行います。
     * <UL>
     * <LI>0 : 平行移動
     * <LI>1 : 内頂点の半径を変更
     * <LI>2 : 外頂点の半径を変更
     * </UL>
     * @param handle ドラッグしたハンドルの箇所
     * @param dx x方向の移動量
     * @param dy y方向の移動量
     * @param resizeMode 拡大方法
     * @return 処理の成否
     */
    public boolean handleDragged(int handle, float dx, float dy, int resizeMode) {
        // Handle 0 shifts the centre, the same as translate.
        if (handle == 0) {
            prop.cx += dx;
            prop.cy += dy;
        }
        else if (handle == 1) {
            // 内頂点の半径を変更
            float angle = -(float)Math.toRadians(prop.direction) + (float)Math.PI / prop.numberOfVertices;
            // The handle's offset from the centre plus the drag gives the new inner vertex offset,
            // and its length becomes radius0. Example: offset (3,0) dragged by (1,0) gives 4.
            float x = prop.radius0 * (float)Math.cos(angle) + dx;
            float y = prop.radius0 * (float)Math.sin(angle) + dy;
            float d = (float)Math.sqrt(x * x + y * y);
            // Rejecting the drag keeps radius0 strictly below radius1; returning early leaves the
            // properties untouched and skips setGraphicData.
            if (d >= prop.radius1) return false;
            prop.radius0 = d;
        }
        else {
            // 外頂点の半径を変更
            float angle = -(float)Math.toRadians(prop.direction);
            // Any handle other than 0 or 1 reaches this branch.
            float x = prop.radius1 * (float)Math.cos(angle) + dx;
            float y = prop.radius1 * (float)Math.sin(angle) + dy;
            float d = (float)Math.sqrt(x * x + y * y);
            // Keeps radius1 strictly above radius0; a rejected drag changes nothing.
            if (d <= prop.radius0) return false;
            prop.radius1 = d;
            // The outer vertex also sets the rotation. Example: radius1=5 and direction=0 give
            // offset (5,0); a drag of (0,-5) makes (5,-5), so radius1≈7.07, atan2 gives -45
            // degrees, and direction becomes 45 after the sign flip that matches setShape.
            angle = (float)Math.atan2(y, x);
            if (angle == Float.NaN) {
                angle = 0.0f;
            }
            prop.direction = -(float)Math.toDegrees(angle);
        }
        setGraphicData();
        return true;
    }

}
