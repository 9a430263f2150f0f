/*
 * Draws an image file inside a rotated rectangle described by a BasicPropBitmap. paint can fill a
 * highlight background for EMF output, resolves the file name through the print driver's search
 * path, and passes the centre (cx, cy), size and rotation to drawImage. paintMask draws the
 * image's transparency mask or, failing that, a black rectangle. Bounds and rotate derive the
 * rotated rectangle from centre, width and height, while translate and rotate keep x1, y1, x2, y2
 * in step with the centre.
 */
package jp.co.cybelio.component;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;

import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.graphics.EMFGraphics;
import jp.co.cybelio.graphics.Geometry;
import jp.co.cybelio.graphics.GraphicUtility;
import jp.co.cybelio.vfreport.EMFPLUS;

/**
 * ビットマップデータ用コンポーネント<br>
 *
 */
public class BasicCompBitmap extends AbstractBasicComponent {
    public static final String cvsid = "$Revision: 8.0 $";

    BasicPropBitmap prop = new BasicPropBitmap();

    public BasicCompBitmap() {
        prop = new BasicPropBitmap();
        prop.component = this;
        setGraphicData();
    }

    public BasicCompBitmap(AbstractBasicProperties prop) {
        // For any other type, prop keeps the instance created at the field declaration, with no
        // component link and without setGraphicData.
        if (prop instanceof BasicPropBitmap) {
            this.prop = (BasicPropBitmap) prop;
            this.prop.component = this;
            setGraphicData();
        }
    }

    public void initialize() {
    }

    @Override
    public AbstractBasicProperties getProperties() {
        return prop;
    }

    public boolean setProperties(AbstractBasicProperties prop) {
        if (prop instanceof BasicPropBitmap) {
            this.prop = (BasicPropBitmap) prop;
            this.prop.component = this;
        } else
            return false;
        return true;
    }

    @Override
    public String getName() {
        return prop.name;
    }

    public boolean isValidData() {
        return prop.x1 < prop.x2 && prop.y1 < prop.y2;
    }

    @Override
    public void setGraphicData() {
        // Derived values are computed by the property object itself; this component keeps no
        // cached path.
        prop.initializeOtherItems();
    }

    @Override
    public void paint(CommonGraphics g) {
        // Draft-image components and those with no file name draw nothing, not even the
        // background.
        if (prop.forDraftImage)
            return;

        if (prop.strFileName == null || prop.strFileName.length() == 0) {
            return;
        }

        // 背景色を塗る
        if (g instanceof EMFGraphics ||
                ((Object) g.printDriver instanceof EMFPLUS)) {
            if (prop.strHighlightBgColor != null) {
                String strColorData = prop.strHighlightBgColor;
                // The colour is parsed as comma-separated red, green and blue integers with
                // optional surrounding parentheses, so "(255,0,0)" and "255,0,0" both give red.
                if (strColorData.charAt(0) == '(' &&
                        strColorData.charAt(strColorData.length() - 1) == ')') {
                    strColorData = strColorData.substring(1, strColorData.length()
                            - 1);
                }
                String[] tokens = strColorData.split(",");
                int nRed = Integer.parseInt(tokens[0]);
                int nGreen = Integer.parseInt(tokens[1]);
                int nBlue = Integer.parseInt(tokens[2]);
                g.setColor(new Color(nRed, nGreen, nBlue), CommonGraphics.FILL);
                double fAngle, fLeft, fTop, fRight, fBottom;
                double fOriginX2, fOriginY2;
                fOriginX2 = prop.x1;
                fOriginY2 = prop.y1;
                fLeft = prop.x1;
                fTop = prop.y1;
                fRight = fLeft + prop.width;
                fBottom = fTop + prop.height;
                // The highlight rectangle starts at (x1, y1) with the image's width and height. It
                // is widened on every side by a margin proportional to the form resolution, then
                // rotated about (x1, y1) by the negated rotation in radians.
                double fObjectSides = 0.01968503937007874 * prop.formInfo.nResolution;
                fLeft -= fObjectSides;
                fTop -= fObjectSides;
                fRight += fObjectSides;
                fBottom += fObjectSides;
                fAngle = -Math.toRadians(prop.rotation);
                Point2D.Double pt1 = Geometry.rotate(fOriginX2, fOriginY2, fAngle, fLeft, fTop);
                Point2D.Double pt2 = Geometry.rotate(fOriginX2, fOriginY2, fAngle, fRight, fTop);
                Point2D.Double pt3 = Geometry.rotate(fOriginX2, fOriginY2, fAngle, fRight, fBottom);
                Point2D.Double pt4 = Geometry.rotate(fOriginX2, fOriginY2, fAngle, fLeft, fBottom);
                GeneralPath path = new GeneralPath();
                path.moveTo((float) pt1.x, (float) pt1.y);
                path.lineTo((float) pt2.x, (float) pt2.y);
                path.lineTo((float) pt3.x, (float) pt3.y);
                path.lineTo((float) pt4.x, (float) pt4.y);
                path.closePath();
                g.fill(path);
            }
        }

        // 画像の描画
        prop.strFileName = prop.printDriver.getSearchPath(prop.strFileName);
        File obj = new File(prop.strFileName);
        // A missing or empty file ends painting quietly, after any background has already been
        // filled.
        if (!obj.exists() || obj.length() == 0) {
            // パスが無い／ファイルが無い
            return;
        }
        Color color = GraphicUtility.rgbStringToColor(prop.formInfo, prop.color);
        g.drawImage(prop.cx, prop.cy, prop.width, prop.height, prop.rotation,
                color, prop.strFileName);
    }

    @Override
    public void paintMask(CommonGraphics g) {
        if (prop.forDraftImage)
            return;

        if (prop.strFileName == null || prop.strFileName.length() == 0) {
            return;
        }

        // The image is loaded only to build a mask; here the resolved path is not stored back.
        BufferedImage image = GraphicUtility.getBufferedImage(
                prop.printDriver.getSearchPath(prop.strFileName));
        if (image == null) {
            return;
        }

        BufferedImage mask = GraphicUtility.getTransparentMaskImage(image);
        if (mask != null) {
            // 透過マスク画像を作成できた
            g.drawImage(prop.cx, prop.cy, prop.width, prop.height,
                    prop.rotation, null, mask);
            return;
        } else {
            // Without a mask, the whole image area is blacked out. For cx 100, cy 50, width 40 and
            // height 20, the rectangle is (80, 40, 40, 20) before rotation about the centre.
            Rectangle2D.Double tt = new Rectangle2D.Double(
                    prop.cx - prop.width / 2.0, prop.cy - prop.height / 2.0,
                    prop.width, prop.height);
            AffineTransform rotMat = AffineTransform.getRotateInstance(
                    -Math.toRadians(prop.rotation), prop.cx, prop.cy);
            GeneralPath path = new GeneralPath(tt);
            path.transform(rotMat);
            g.setColor(Color.BLACK, CommonGraphics.FILL);
            g.fill(path);
        }
    }


    /**
     * 実際に図面が広がる矩形領域を返す
     * テキスト図面の場合は、文字が広がる領域も含める
     * getBoundsDoubleはテキスト領域を含めないので、こちらを使用する
     * 
     * @return Rectangle2D
     */
    @Override
    public Rectangle2D.Double getExactBoundsDouble() {
        // Example: that 40 by 20 rectangle centred at (100, 50) with rotation 90 gives bounds (90,
        // 30, 20, 40), while rotation 0 gives the unrotated rectangle.
        Rectangle2D.Double tt = new Rectangle2D.Double(
                prop.cx - prop.width / 2.0, prop.cy - prop.height / 2.0,
                prop.width, prop.height);
        AffineTransform rotMat = AffineTransform.getRotateInstance(
                -Math.toRadians(prop.rotation), prop.cx, prop.cy);
        GeneralPath path = new GeneralPath(tt);
        path.transform(rotMat);
        Rectangle2D bound2D = path.getBounds2D();
        // A GeneralPath may report float bounds, so they are copied into a Rectangle2D.Double when
        // needed.
        if (bound2D instanceof Rectangle2D.Double) {
            return (Rectangle2D.Double) bound2D;
        } else {
            return new Rectangle2D.Double(bound2D.getX(), bound2D.getY(),
                    bound2D.getWidth(), bound2D.getHeight());
        }
    }

    @Override
    public void translate(double dx, double dy) {
        prop.x1 += dx;
        prop.y1 += dy;
        prop.x2 += dx;
        prop.y2 += dy;
        // The centre moves with the corners, because painting and bounds position the image from
        // cx and cy.
        prop.cx += dx;
        prop.cy += dy;
    }

    public void rotate(double x, double y, double angle) {
        // angle is in radians and is subtracted as degrees, so an angle of π/2 lowers rotation by
        // 90. The corners are then recomputed as the rotated top-left and bottom-right of the
        // rectangle centred at (cx, cy).
        prop.rotation -= Math.toDegrees(angle);
        Point2D.Double pt = Geometry.rotate(prop.cx, prop.cy,
                -Math.toRadians(prop.rotation),
                prop.cx - prop.width / 2.0, prop.cy - prop.height / 2.0);
        prop.x1 = pt.x;
        prop.y1 = pt.y;
        pt = Geometry.rotate(prop.cx, prop.cy,
                -Math.toRadians(prop.rotation),
                prop.cx + prop.width / 2.0, prop.cy + prop.height / 2.0);
        prop.x2 = pt.x;
        prop.y2 = pt.y;
        setGraphicData();
    }
}
