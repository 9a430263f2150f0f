/*
 * Builds java.awt.GradientPaint objects for rectangles and can apply them straight to a
 * Graphics2D. getGradientPaint and getIGradientPaint only return a paint, either from explicit end
 * points or from a box and one of eight edge or diagonal directions. setXGradientPaint changes the
 * Graphics2D it is given. For viewStyle 0 or 1 it calls setXGradientPaint1, which clips to one
 * quarter of the box. For 2 or 3 it calls setXGradientPaint2, which clips to a triangle from the
 * centre to one side. Either one then sets a cyclic gradient, replacing the caller's clip, so
 * drawing must follow the call.
 */
package jp.co.cybelio.graphics.java;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Polygon;

/**
 * 線形グラデーションを実現するための補助ユーティリティクラスです．
 * @version $Revision: 8.0 $
 */
public class LinearGradientPaint
{
/** Code Versioning String */
    public static final String cvsid =
        "$Revision: 8.0 $";

    /**
     * 始点終点の座標，始点終点の画素値を指定して，GradientPaintを生成します．
     * @param startX 始点のX座標値
     * @param startY 始点のY座標値
     * @param startColor 始点の色
     * @param endX 終点のX座標値
     * @param endY 終点のY座標値
     * @param endColor 終点の色
     * @param cycled GradientPaintの繰り返しの指定
     */
    public static GradientPaint getGradientPaint(
        double startX, double startY, Color startColor,
        double endX, double endY, Color endColor, boolean cycled){
        // Each coordinate is truncated toward zero, so 10.9 becomes 10 and -0.5 becomes 0; colours
        // and the cycled flag pass through unchanged.
        return new GradientPaint((int)startX, (int)startY, startColor,
                                 (int)endX, (int)endY, endColor, cycled);
    }

    /**
     * Returns an acyclic paint whose end points lie on the box edges chosen by alongStyle, after
     * truncating position and size to int. For x=10, y=20, width=100, height=50 and alongStyle 4,
     * start is (10,70) and end is (110,20), so startColor sits at the bottom-left and endColor at
     * the top-right.
     */
    public static GradientPaint getIGradientPaint(
        double x, double y, double width, double height, 
        Color startColor, Color endColor, int alongStyle){
        GradientPaint rGradientPaint = null;
        int startX = 0, startY = 0, endX = 0, endY = 0;
        int px = (int) x, py = (int) y;
        int w  = (int) width, h  = (int) height;
        // An alongStyle outside 0 to 7 matches no case and leaves start and end both at (0,0).
        switch (alongStyle) {
        case 0: // X軸右向き
            startX = px;
            startY = py;
            endX   = px+w;
            endY   = py;
            break;
        case 1: // X軸左向き
            startX = px+w;
            startY = py;
            endX   = px;
            endY   = py;
            break;
        case 2: // Y軸下向き
            startX = px;
            startY = py;
            endX   = px;
            endY   = py+h;
            break;
        case 3: // Y軸上向き
            startX = px;
            startY = py+h;
            endX   = px;
            endY   = py;
            break;
        case 4: // X軸右向き，Y軸上向き
            startX = px;
            startY = py+h;
            endX   = px+w;
            endY   = py;
            break;
        case 5: // X軸左向き，Y軸上向き
            startX = px+w;
            startY = py+h;
            endX   = px;
            endY   = py;
           break;
        case 6: // X軸左向き，Y軸下向き
            startX = px+w;
            startY = py;
            endX   = px;
            endY   = py+h;
            break;
        case 7: // X軸右向き，Y軸下向き
            startX = px;
            startY = py;
            endX   = px+w;
            endY   = py+h;
            break;
        }
        rGradientPaint = new GradientPaint(startX, startY, startColor,
                                           endX, endY, endColor, false);
        return rGradientPaint;
    }

    /**
     * 始点，終点，見やすさを指定して，フラットなグラデーションを生成します．
     * @param g Graphics2D
     * @param x 四角の左上角のX座標値
     * @param y 四角の左上角のY座標値
     * @param width 四角の幅
     * @param height 四角の高さ
     * @param startColor 始点の色
     * @param endColor 終点の色
     * @param viewStyle グラデーションの見やすさの指定
     */
    public static void setXGradientPaint(
        Graphics2D g, double x, double y, double width, double height,
        Color startColor, Color endColor, int viewStyle, int startCorner){
        // Styles 2 and 3 are shifted down by two so setXGradientPaint2 gets the same 0-or-1
        // selector as setXGradientPaint1; any other viewStyle returns without touching g.
        switch(viewStyle) {
        case 0:
        case 1:
            setXGradientPaint1(g, x, y, width, height, startColor, endColor,
                               viewStyle, startCorner);
            break;
        case 2:
        case 3:
            setXGradientPaint2(g, x, y, width, height, startColor, endColor,
                               viewStyle-2, startCorner);
            break;
        }
    }

    /**
     * 予めコーナーの指定を行うと，そのコーナーに近いColorほどBright_ShadeもしくはShadeを
     * LinearGradient的に適応させる．
     * 但しこのメソッドはOval状に使うと違和感があるかも
     */
    private static void setXGradientPaint1(
        Graphics2D g, double x, double y, double width, double height,
        Color startColor, Color endColor, int viewStyle, int startCorner){

        double startL_x = 0, startL_y = 0;
        double endL_x = 0, endL_y = 0;
        double w_hafl = width  / 2;
        double h_hafl = height / 2;
        double x_hafl = x + w_hafl;
        double y_hafl = y + h_hafl;
        // Half the diagonal; viewStyle 1 offsets the end point from the centre by this amount on
        // both axes, so that gradient always runs at 45 degrees.
        double length_store1 = Math.sqrt((height * height) + (width * width))/2;

        double length_store2 = Math.min(width, height);
        // For width 200 and height 100, s = 10000/50000 = 0.2, so x_d = 20 and y_d = 10 move the
        // viewStyle 0 start point from the centre toward the chosen corner.
        double s = length_store2 * length_store2 /
                   ((width * width) + (height * height));
        double x_d = s * w_hafl;
        double y_d = s * h_hafl;

        int px = (int) x, py = (int) y;
        int w  = (int) width, h  = (int) height;
        // Odd positive sizes are rounded up to even so the w_i by h_i quarter clips meet exactly;
        // width 201 gives w 202 and w_i 101.
        if (w % 2 == 1) w++; if (h % 2 == 1) h++;
        int w_i = w / 2, h_i = h / 2;
        
        // startCorner picks the clipped quarter: 0 top-left, 1 bottom-left, 2 bottom-right, 3
        // top-right. Any other value keeps the old clip and sets a paint with both points at the
        // origin.
        switch (startCorner) {
        case 0:
            if (viewStyle == 0) {
                startL_x = x_hafl - x_d; startL_y = y_hafl - y_d;
                // With width 200, height 100 and corner 0, start is (x+80, y+40) and end is the
                // middle of the longer adjacent side, (x+100, y).
                endL_x = (width >= height) ? x + w_hafl : x  ;
                endL_y = (width >= height) ? y          : y + h_hafl;
            } else {
                startL_x = x_hafl; startL_y = y_hafl;
                endL_x   = x_hafl - length_store1; endL_y = y_hafl - length_store1;
            }
            g.setClip(px, py, w_i, h_i);
            break;
        case 1:
            if (viewStyle == 0) {
                startL_x = x_hafl - x_d; startL_y = y_hafl + y_d;
                endL_x = (width >= height) ? x + w_hafl  : x    ;
                endL_y = (width >= height) ? y + height  : y + h_hafl;
            } else {
                startL_x = x_hafl; startL_y = y_hafl;
                endL_x   = x_hafl - length_store1; endL_y = y_hafl + length_store1;
            }
            g.setClip(px, py + h_i, w_i, h_i);
            break;
        case 2:
            if (viewStyle == 0) {
                startL_x = x_hafl + x_d; startL_y = y_hafl + y_d;
                endL_x = (width >= height) ? x + w_hafl  : x + width;
                endL_y = (width >= height) ? y + height  : y + h_hafl;
            } else {
                startL_x = x_hafl; startL_y = y_hafl;
                endL_x   = x_hafl + length_store1; endL_y = y_hafl + length_store1;
            }
            g.setClip(px + w_i, py + h_i, w_i, h_i);
            break;
        case 3:
            if (viewStyle == 0) {
                startL_x = x_hafl + x_d; startL_y = y_hafl - y_d;
                endL_x = (width >= height) ? x + w_hafl : x + width;
                endL_y = (width >= height) ? y          : y + h_hafl;
            } else {
                startL_x = x_hafl; startL_y = y_hafl;
                endL_x   = x_hafl + length_store1; endL_y = y_hafl - length_store1;
            }
            g.setClip(px + w_i, py, w_i, h_i);
            break;
        }
        // Cycling is on, so colours keep alternating past the end point instead of holding
        // endColor.
        g.setPaint(new GradientPaint((int) startL_x, (int) startL_y, startColor,
                                     (int) endL_x, (int) endL_y, endColor, true));
    }

    /**
     * 始点，終点，見やすさを指定して，グラデーションを生成します．
     * @param g Graphics2D
     * @param x 四角の左上角のX座標値
     * @param y 四角の左上角のY座標値
     * @param width 四角の幅
     * @param height 四角の高さ
     * @param startColor 始点の色
     * @param endColor 終点の色
     * @param viewStyle グラデーションの見やすさの指定
     */
    /**
     * startCornerの方向に長さを持つ３角形のGradientPaintを生成する．
     */
    private static void setXGradientPaint2(
        Graphics2D g, double x, double y, double width, double height,
        Color startColor, Color endColor, int viewStyle, int startCorner){

        double startL_x = 0, startL_y = 0;
        double endL_x = 0, endL_y = 0;
        int[] xList = new int[3];
        int[] yList = new int[3];

        double right = x + width;
        double bottom = y + height;
        double centerX = x + width  / 2;
        double centerY = y + height / 2;

        int px = (int) x, py = (int) y;
        int w  = (int) width, h  = (int) height;
        if (w % 2 == 1) w++; if (h % 2 == 1) h++;

        // These use the even-rounded size, so width 101 puts cX at px+51 and rx at px+102, while
        // the gradient points use the unrounded double centre and edges.
        int cX = px + w/2;
        int cY = py + h/2;

        int rx = px + w;
        int by = py + h;

        // The first vertex is always the centre; each case adds the two corners of one side,
        // giving the top (0), left (1), bottom (2) or right (3) triangle.
        xList[0] = cX;
        yList[0] = cY;

        switch (startCorner) {
        case 0:
            // viewStyle 0 runs the gradient along the chosen side from its midpoint to one corner;
            // viewStyle 1 runs it from the box centre out to that side's midpoint.
            if (viewStyle == 0) {
                startL_x = centerX; startL_y = y;
                endL_x = x;       endL_y = y;
            } else {
                startL_x = centerX; startL_y = centerY;
                endL_x   = centerX; endL_y   = y;
            }
            xList[1] = rx;
            yList[1] = py;
            xList[2] = px;
            yList[2] = py;
            break;
        case 1:
            if (viewStyle == 0) {
                startL_x = x;        startL_y = centerY;
                endL_x   = x;        endL_y   = bottom;
            } else {
                startL_x = centerX; startL_y   = centerY;
                endL_x   = x;       endL_y     = centerY;
            }
            xList[1] = px;
            yList[1] = py;
            xList[2] = px;
            yList[2] = by;
            break;
        case 2:
            if (viewStyle == 0) {
                startL_x = centerX; startL_y = bottom;
                endL_x   = right; endL_y = bottom;
            } else {
                startL_x = centerX; startL_y = centerY;
                endL_x   = centerX; endL_y   = bottom;
            }
            xList[1] = px;
            yList[1] = by;
            xList[2] = rx;
            yList[2] = by;
            break;
        case 3:
            if (viewStyle == 0) {
                startL_x = right;   startL_y = centerY;
                endL_x   = right; endL_y = y;
            } else {
                startL_x = centerX; startL_y = centerY;
                endL_x   = right;   endL_y   = centerY;
            }
            xList[1] = rx;
            yList[1] = by;
            xList[2] = rx;
            yList[2] = py;
            break;
        }
        g.setClip(new Polygon(xList, yList, 3));
        g.setPaint(new GradientPaint((int) startL_x, (int) startL_y, startColor,
                                     (int) endL_x, (int) endL_y, endColor, true));
       }
}
