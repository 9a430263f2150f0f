/*
 * Renders report drawing and text onto a Graphics2D for an EMF print driver. Each setGraphics
 * overload records the driver, charset, metricsRatio and the driver's text point ratio, and sets
 * type to IMAGE. setGraphics2D then attaches the Graphics2D and resets its transform to a uniform
 * scale. Most methods act only while type is IMAGE. Stroke, clip, colour and paint setters (tiles,
 * gradients, textures) change the state of that Graphics2D, and later draw, fill and text calls
 * paint with it. drawText scales coordinates by metricsRatio and passes them to TextUtility,
 * except for text with variation selectors. That text goes to drawTextClustered, which draws it
 * cluster by cluster and uses GID fonts for variation-selector and EUDC glyphs.
 */
package jp.co.cybelio.graphics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import jp.c2software.documentparser.fonts.opentype.type.Tag;
import jp.c2software.documentparser.fonts.opentype.type.table.head;
import jp.co.cybelio.graphics.java.CrossGradientPaint;
import jp.co.cybelio.graphics.java.LinearGradientPaint;
import jp.co.cybelio.graphics.java.RoundGradientPaint;
import jp.co.cybelio.graphics.java.TilePaintIF;
import jp.co.cybelio.image.BitmapImage;
import jp.co.cybelio.interfaces.Organizable;
import jp.co.cybelio.util.ClusteredString;
import jp.co.cybelio.util.ThaiFormatConverter;
import jp.co.cybelio.util.UnicodeCharacter;
import jp.co.cybelio.vfreport.EMF;
import jp.co.cybelio.vfreport.GIDFontManager;
import jp.co.cybelio.vfreport.Header;
import jp.co.cybelio.vfreport.VfrPrintDriver;

/**
 * The g2, metricsRatio, pointRatio, shiftedX, shiftedY, monochrome and dashArray members used
 * below are not declared here, so they come from the superclass chain. Every drawing call works
 * through the Graphics2D that setGraphics2D stores in g2.
 */
public class EMFGraphics extends CommonClusteredStringGraphics {

    public static final String cvsid = "$Revision: 8.4 $";

    /**
     * Created lazily by initTilePaint the first time setLineTiling, the file-based setImageTiling
     * or getTilePaint needs it. It stays null if the reflective load in initTilePaint fails.
     */
    public TilePaintIF tilePaint = null;
    /**
     * Each setGraphics overload overwrites this start index and the two below it with the caller's
     * values.
     */
    public int tilingIndStart = 0;
    public int shadingIndStart = 0;
    public int imageIndStart = 0;
    /**
     * Holds the driver's "UseThaiCharacter" property. It is refreshed only on drawText calls whose
     * text has no variation selector, so it reads false until the first such call.
     */
    private boolean fThaiCharacter;

    /**
     * setGraphics (Object)
     */
    public void setGraphics(VfrPrintDriver printDriver,
                            String driverCharset,
                            double metricsRatio,
                            double imageRatio,
                            double imageRatioX,
                            double imageRatioY,
                            double pixelByteRatio,
                            Object baos,
                            Object baos_font,
                            List tilingList,
                            List shadingList,
                            List imageList,
                            int tilingIndStart,
                            int shadingIndStart,
                            int imageIndStart,
                            int imageCount,
                            int imageCountJapaneseExtend) {
        // Setting type to IMAGE turns on the type-gated methods below. It must happen before
        // setGraphics2D, which does nothing for any other type.
        type = CommonGraphics.IMAGE;

        this.printDriver = printDriver;
        this.driverCharset = driverCharset;
        this.metricsRatio = metricsRatio;
        // printDriver must be non-null here. Its text point ratio is copied into pointRatio, which
        // drawTextClustered later uses to size text shadows.
        this.pointRatio = printDriver.getPointRatioForText();
        this.tilingIndStart = tilingIndStart;
        this.shadingIndStart = shadingIndStart;
        this.imageIndStart = imageIndStart;
    }

    /**
     * setGraphics (ByteArrayOutputStream)
     */
    public void setGraphics(VfrPrintDriver printDriver,
                            String driverCharset,
                            double metricsRatio,
                            double imageRatio,
                            double imageRatioX,
                            double imageRatioY,
                            double pixelByteRatio,
                            ByteArrayOutputStream baos,
                            ByteArrayOutputStream baos_font,
                            List tilingList,
                            List shadingList,
                            List imageList,
                            int tilingIndStart,
                            int shadingIndStart,
                            int imageIndStart,
                            int imageCount,
                            int imageCountJapaneseExtend) {

        // Stores the same state as the Object overload above.
        type = CommonGraphics.IMAGE;

        this.printDriver = printDriver;
        this.driverCharset = driverCharset;
        this.metricsRatio = metricsRatio;
        this.pointRatio = printDriver.getPointRatioForText();
        this.tilingIndStart = tilingIndStart;
        this.shadingIndStart = shadingIndStart;
        this.imageIndStart = imageIndStart;
    }

    /**
     * setGraphics (Object)
     */
    @Override
    public void setGraphics(VfrPrintDriver printDriver,
                            String driverCharset,
                            double metricsRatio,
                            double imageRatio,
                            double imageRatioX,
                            double imageRatioY,
                            double pixelByteRatio,
                            Object baosTilingList,
                            Object baosShadingList,
                            List baosList,
                            List subBaosList,
                            List fillBaosList,
                            int tilingIndStart,
                            int shadingIndStart,
                            int imageIndStart) {
        // Stores the same state as the first overload, including type IMAGE and the driver's text
        // point ratio.
        type = CommonGraphics.IMAGE;

        this.printDriver = printDriver;
        this.driverCharset = driverCharset;
        this.metricsRatio = metricsRatio;
        this.pointRatio = printDriver.getPointRatioForText();
        this.tilingIndStart = tilingIndStart;
        this.shadingIndStart = shadingIndStart;
        this.imageIndStart = imageIndStart;
    }

    /**
     * setGraphics (ByteArrayOutputStream)
     */
    @Override
    public void setGraphics(VfrPrintDriver printDriver,
                            String driverCharset,
                            double metricsRatio,
                            double imageRatio,
                            double imageRatioX,
                            double imageRatioY,
                            double pixelByteRatio,
                            ByteArrayOutputStream baosTilingList,
                            ByteArrayOutputStream baosShadingList,
                            List baosList,
                            List subBaosList,
                            List fillBaosList,
                            int tilingIndStart,
                            int shadingIndStart,
                            int imageIndStart) {
        // Stores the same state as the other three overloads.
        type = CommonGraphics.IMAGE;

        this.printDriver = printDriver;
        this.driverCharset = driverCharset;
        this.metricsRatio = metricsRatio;
        this.pointRatio = printDriver.getPointRatioForText();
        this.tilingIndStart = tilingIndStart;
        this.shadingIndStart = shadingIndStart;
        this.imageIndStart = imageIndStart;
    }

    /**
     * seth (Header)
     */
    @Override
    public void seth(Header header) {
    }

    /**
     * dispose
     */
    @Override
    public void dispose() {}

    /**
     * getTransform
     */
    @Override
    public AffineTransform getTransform() {
        // Returns null when type is not IMAGE, so callers that save and restore the transform must
        // allow for a null value.
        if (type == CommonGraphics.IMAGE) {
            return g2.getTransform();
        }
        return null;
    }

    /**
     * setTransform
     */
    @Override
    public void setTransform(AffineTransform me) {
        if (type == CommonGraphics.IMAGE) {
            g2.setTransform(me);
        }
    }

    /**
     * getClip
     */
    @Override
    public Shape getClip() {
        // Stays null unless type is IMAGE. In that case it takes the Graphics2D clip, which is
        // itself null when no clip is set.
        Shape currentClip = null;
        if (type == CommonGraphics.IMAGE) {
            currentClip = g2.getClip();
        }
        return currentClip;
    }

    /**
     * clip (Shape)
     */
    @Override
    public void clip(Shape currentClip) {
        if (type == CommonGraphics.IMAGE) {
            // Intersects the new shape with the current clip instead of replacing it; setClip and
            // resetClip replace it.
            g2.clip(currentClip);
        }
    }

    /**
     * setClip (Shape)
     */
    @Override
    public void setClip(Shape currentClip) {
        if (type == CommonGraphics.IMAGE) {
            g2.setClip(currentClip);
        }
    }

    /**
     * resetClip (Shape)
     */
    @Override
    public void resetClip(Shape currentClip) {
        if (type == CommonGraphics.IMAGE) {
            // Behaves the same as setClip: the given shape becomes the whole clip.
            g2.setClip(currentClip);
        }
    }

    /**
     * setBuffer
     */
    @Override
    public void setBuffer(boolean fillBuffer) {}

    /**
     * setColor
     */
    @Override
    public void setColor(Color color, int nameIndex) {
        if (type == CommonGraphics.IMAGE) {
            // In monochrome mode every colour except exact white is mapped to black, so a light
            // grey such as (250,250,250) still prints black.
            if (monochrome && !color.equals(Color.WHITE)) {
                g2.setColor(Color.BLACK);
            } else {
                g2.setColor(color);
            }
        }
    }

    /**
     * setGraphics2D
     */
    @Override
    public void setGraphics2D(Graphics2D g2) {
        if (type == CommonGraphics.IMAGE) {
            // The stored Graphics2D must stay usable for the lifetime of this object, because
            // every later drawing call writes to it.
            this.g2 = g2;
            // Replaces any transform already on the Graphics2D with a pure scale by metricsRatio,
            // with no rotation or translation. Coordinates passed to draw and fill are therefore
            // in unscaled units.
            this.g2.setTransform(new AffineTransform(metricsRatio, 0.0, 0, metricsRatio, 0, 0));
        }
    }

    /**
     * setGraphics2D with the given scale instead of metricsRatio
     */
    @Override
    public void setGraphics2D(Graphics2D g2, double height) {
        if (type == CommonGraphics.IMAGE) {
            this.g2 = g2;
            // Same as above, but the uniform scale factor is the height argument instead of
            // metricsRatio.
            this.g2.setTransform(new AffineTransform(1.0*height, 0, 0, 1.0*height, 0, 0));
        }
    }

    /**
     * setStroke
     *  dash's length <=count as index of dashArray
     */
    @Override
    public void setStroke(float width, int cap, int join, float miterlimit, float phase, int count) {
        if (type == CommonGraphics.IMAGE) {
            // count indexes the inherited dashArray table. Any count past its end falls back to
            // GraphicDefinition.ANNOTATION_DASH.
            if (count >= dashArray.length) {
                g2.setStroke(new BasicStroke(width, cap, join, miterlimit, GraphicDefinition.ANNOTATION_DASH, phase));
            } else {
                g2.setStroke(new BasicStroke(width, cap, join, miterlimit, GraphicUtility.convertDashForBasicStroke(dashArray[count]), phase));
            }
        }
    }

    /**
     * setStroke
     */
    @Override
    public void setStroke(float width, int cap, int join, float miterlimit, float[] dashArray, float phase) {
        if (type == CommonGraphics.IMAGE) {
            // An empty array gives a solid stroke; the phase is not applied in that case.
            if (dashArray.length == 0) {
                g2.setStroke(new BasicStroke(width, cap, join, miterlimit));
            } else {
                g2.setStroke(new BasicStroke(width, cap, join, miterlimit, GraphicUtility.convertDashForBasicStroke(dashArray), phase));
            }
        }
    }

    /**
     * setImageTiling
     */
    @Override
    public boolean setImageTiling(Rectangle2D.Double rect, String imageFileName, int extraSpace, int alignment, boolean monochrome) {
        if (type != CommonGraphics.IMAGE) {
            return false;
        }

        TexturePaint texture = null;
        // Returns false without touching the paint when the image cannot be loaded or has a zero
        // dimension.
        BufferedImage nbi = GraphicUtility.getBufferedImage(imageFileName);
        if (nbi == null) {
            return false;
        } else {
            int mWidth = nbi.getWidth();
            int mHeight = nbi.getHeight();
            if (mWidth == 0 || mHeight == 0) {
                return false;
            }

            // extraSpace selects the tiling mode. 0 tiles at four times the image's pixel size, 1
            // stretches one tile over rect, and 2 fits the image to one side of rect while keeping
            // its aspect ratio.
            switch (extraSpace) {
                case 0: float tileWidth = 4.0f * mWidth;
                        float tileHeight = 4.0f * mHeight;
                        // Alignment 0 anchors the grid at the origin; any other value centres one
                        // tile in rect. Example: a 10x10 image gives a 40x40 tile, and rect
                        // (0,0,100,100) puts the anchor at (30,30).
                        if (alignment == 0) {
                            texture = new TexturePaint(nbi, new Rectangle2D.Float(0, 0, tileWidth, tileHeight));
                        } else {
                            texture = new TexturePaint(nbi,
                                                       new Rectangle2D.Float((float)(rect.x + rect.width / 2 - tileWidth / 2),
                                                                             (float)(rect.y + rect.height / 2 - tileHeight / 2),
                                                                             tileWidth,
                                                                             tileHeight));
                        }
                    break;
                case 1: texture = new TexturePaint(nbi, rect);
                    break;
                case 2: float tileWidth2;
                        float tileHeight2;
                       // Alignments 2 and 3 fit to rect's height; all others fit to its width.
                       // Example: for a 100x50 image in a 200x80 rect, width fit gives a 200x100
                       // tile and height fit gives 160x80.
                       switch (alignment) {
                            case 2: case 3: tileWidth2 = (float)(mWidth * rect.height / mHeight);
                                            tileHeight2 = (float)rect.height;
                                break;
                            default: tileWidth2 = (float)rect.width;
                                     tileHeight2 = (float)(mHeight * rect.width / mWidth);
                                break;
                        }

                        switch (alignment) {
                            // Alignment 3 right-aligns the tile in rect. With the 160-wide tile in
                            // the 200-wide rect, the tile starts at rect.x + 40.
                            case 3: texture = new TexturePaint(nbi,
                                                               new Rectangle2D.Float((float)(rect.x + rect.width - tileWidth2),
                                                                                     (float)(rect.y),
                                                                                     tileWidth2,
                                                                                     tileHeight2));
                                break;
                            // Alignment 5 bottom-aligns the tile, so it starts tileHeight2 above
                            // rect's bottom edge.
                            case 5: texture = new TexturePaint(nbi,
                                                               new Rectangle2D.Float((float)(rect.x),
                                                                                     (float)(rect.y + rect.height - tileHeight2),
                                                                                     tileWidth2,
                                                                                     tileHeight2));
                                break;
                            default: texture = new TexturePaint(nbi,
                                                                new Rectangle2D.Float((float)(rect.x),
                                                                                      (float)(rect.y),
                                                                                      tileWidth2,
                                                                                      tileHeight2));
                                break;
                        }
                    break;
            }

            // An extraSpace outside 0 to 2 leaves texture null, so the previous paint is kept.
            if (texture != null) {
                g2.setPaint(texture);
            }

            return true;
        }
    }

    /**
     * setLineTiling
     */
    @Override
    public void setLineTiling(int dir,
                              double w,
                              double g,
                              double rawX,
                              double rawY,
                              Color filler,
                              Color txtColor,
                              int nameIndex) {

        // Width and gap are rounded to the nearest integer. Width is at least 1, and gap is made
        // even with a minimum of 2. Example: w 0.3 becomes 1, g 2.6 rounds to 3 and is bumped to
        // 4, and g -1 becomes 2.
        int weight = (int)(w + 0.5);
        if (weight == 0) {
            weight = 1;
        }
        int gap = (int)(g + 0.5);
        if ((gap % 2) == 1) {
            gap++;
        }
        if (gap <= 0) {
            gap = 2;
        }

        if (tilePaint == null) {
            initTilePaint();
        }
        // rawX and rawY are passed unscaled to the tile painter together with the rounded sizes.
        g2.setPaint(tilePaint.getLineTexture(dir, weight, gap, rawX, rawY, filler, txtColor));
    }

    /**
     * setImageTiling
     */
    @Override
    public boolean setImageTiling(Rectangle2D.Double mRect, String fileName, boolean monochrome, boolean stretchY) {
        // A missing file returns false and leaves the current paint unchanged.
        if (!new File(fileName).exists()) {
            return false;
        }
        if (tilePaint == null) {
            initTilePaint();
        }
        // The inherited shiftedX and shiftedY offsets go to the texture along with mRect so that
        // the pattern lines up with the shifted page.
        g2.setPaint(tilePaint.getImageFileTexture(fileName, mRect.x, mRect.y, mRect.width, mRect.height, shiftedX, shiftedY, monochrome));
        return true;
    }

    /**
     * setLinearGradient
     */
    @Override
    public void setLinearGradient(double x1,
                                  double y1,
                                  Color color1,
                                  double x2,
                                  double y2,
                                  Color color2,
                                  Rectangle2D.Double mRect,
                                  boolean straddleMargin,
                                  int nameIndex) {
        if (type == CommonGraphics.IMAGE) {
            // mRect and nameIndex are not part of the paint: it is built only from the two end
            // points, the colours and straddleMargin.
            g2.setPaint(LinearGradientPaint.getGradientPaint(x1, y1, color1, x2, y2, color2, straddleMargin));
        }
    }

    /**
     * setLinearGradient
     */
    @Override
    public void setLinearGradient(Rectangle2D.Double mRect,
                 Color begin,
                 Color end,
                 int direction,
                 int nameIndex) {
        if (type == CommonGraphics.IMAGE) {
            // The gradient spans mRect, and direction selects its orientation inside
            // LinearGradientPaint.
            g2.setPaint(LinearGradientPaint.getIGradientPaint(mRect.x, mRect.y, mRect.width, mRect.height, begin, end, direction));
        }
    }

    /**
     * setXGradient
     */
    @Override
    public void setXGradient(Rectangle2D.Double rgbbox, Color c1, Color c2, int stripe, int style) {
        if (type == CommonGraphics.IMAGE) {
            // LinearGradientPaint applies the stripe gradient to the Graphics2D itself instead of
            // returning a paint.
            LinearGradientPaint.setXGradientPaint(g2, rgbbox.x, rgbbox.y, rgbbox.width, rgbbox.height, c1, c2, stripe, style);
        }
    }

    /**
     * setXGradient
     */
    @Override
    public void setXGradient(Rectangle2D.Double bbox,
                 Color begin,
                 Color end,
                 int direction,
                 boolean forE) {
        if (type == CommonGraphics.IMAGE) {
            // When forE is true the method returns before any paint is set, so the previous paint
            // stays in effect.
            if (forE) {
                return;
            }

            Rectangle2D.Float r = new Rectangle2D.Float((float)bbox.x,
                                                        (float)bbox.y,
                                                        (float)bbox.width,
                                                        (float)bbox.height);
            g2.setPaint(new CrossGradientPaint(direction, r, begin, end));
        }
    }

    /**
     * setRoundGradient
     */
    @Override
    public void setRoundGradient(double cx, double cy, double radius, Color color1, Color color2, boolean straddleMargin, Rectangle2D.Double mRect) {
        if (type == CommonGraphics.IMAGE) {
            // Only the radius is multiplied by metricsRatio; the centre cx, cy is passed as given.
            g2.setPaint(new RoundGradientPaint(cx, cy, radius * metricsRatio, color1, color2));
        }
    }

    /**
     * initTilePaint
     */
    @Override
    public void initTilePaint() {
        try {
            // The tile painter is loaded by class name. On any failure the stack trace is printed
            // and tilePaint stays null.
            tilePaint = (TilePaintIF)Class.forName("jp.co.cybelio.graphics.java.TilePaint").newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getTilePaint
     */
    @Override
    public TilePaintIF getTilePaint() {
        if (tilePaint == null) {
            initTilePaint();
        }

        return tilePaint;
    }

    /**
     * drawLine
     */
    @Override
    public void drawLine(double x1, double y1, double x2, double y2) {
        if (type == CommonGraphics.IMAGE) {
            g2.draw(new Line2D.Double(x1, y1, x2, y2));
        }
    }

    /**
     * draw (GeneralPath)
     */
    @Override
    public void draw(GeneralPath path) {
        // A null path is ignored here, but fill does not make the same check.
        if (path == null) {
            return;
        }

        if (type == CommonGraphics.IMAGE) {
            g2.draw(path);
        }
    }

    /**
     * fill (GeneralPath)
     */
    @Override
    public void fill(GeneralPath path) {
        if (type == CommonGraphics.IMAGE) {
            g2.fill(path);
        }
    }

    /**
     * drawImage
     */
    @Override
    public void drawImage(double x, double y, double w, double h, double angle, Color bgColor, String imageFileName) {
        if (type == CommonGraphics.IMAGE) {
            // JavaGraphics.drawImage does the loading, rotation and background fill on the same
            // Graphics2D.
            JavaGraphics.drawImage(x, y, w, h, angle, bgColor, imageFileName, g2);
        }
    }

    /**
     * drawImage
     */
    @Override
    public void drawImage(double x, double y, double w, double h, double angle, Color tColor, Color bgColor, BitmapImage bi) {
        int imageWidth = bi.getWidth();
        int imageHeight = bi.getHeight();

        // Mono bitmaps are recoloured with tColor and bgColor before drawing.
        BufferedImage image = GraphicUtility.getModifiedMonoImage(tColor, bgColor, bi);

        // The transforms are applied to the image in reverse order: it is centred on the origin,
        // scaled to w by h, rotated, then moved to (x,y). (x,y) is therefore the image centre.
        // Example: a 200x100 bitmap with w 50 and h 25 is scaled by 0.25 and centred on (x,y).
        AffineTransform at = new AffineTransform();
        at.translate(x, y);
        // The angle is negated because in y-down device space a positive Java rotation turns
        // clockwise, and this draws it counter-clockwise.
        at.rotate(-Math.toRadians(angle));
        at.scale(w / imageWidth, h / imageHeight);
        at.translate(-imageWidth / 2.0, -imageHeight / 2.0);

        g2.drawImage(image, at, null);
    }

    /**
     * drawText
     * fontHalf and fontFull are for not rotated text,
     * fontHalfVert and fontFullVert for rotated by 90 degrees text.
     */
    @Override
    public void drawText(double x,
                         double y,
                         int start,
                         double space,
                         double scaleX,
                         double scaleY,
                         String text,
                         String ucsText,
                         String originalStringFullWidth,
                         String originalStringHalfWidth,
                         Font fontHalf,
                         Font fontFull,
                         Font fontHalfVert,
                         Font fontFullVert,
                         FontMetrics metricsHalf,
                         FontMetrics metricsFull,
                         FontMetrics metricsHalfVert,
                         FontMetrics metricsFullVert,
                         boolean fixed,
                         boolean halfMode,
                         double ratio,
                         int kind,
                         double realWidth,
                         boolean bold,
                         boolean italic,
                         boolean outline,
                         double stroke,
                         boolean shadow,
                         int textType,
                         double eyelevel,
                         String imageFileName,
                         ClusteredString cString,
                         Color txtColor,
                         boolean gradation,
                         int strip,
                         double width,
                         double height,
                         Rectangle2D.Double rgbBound,
                         Color c1,
                         Color c2,
                         Color shadowColor,
                         String imagePath,
                         boolean monochrome,
                         String patId,
                         boolean addBar,
                         Organizable ele) {

        if (type == CommonGraphics.IMAGE) {
            // rgbBound is converted to device units by metricsRatio; null stays null and is passed
            // on as null.
            Rectangle2D.Double adjusted = null;
            if(rgbBound != null){
            	adjusted = new Rectangle2D.Double(rgbBound.x*metricsRatio,rgbBound.y*metricsRatio,rgbBound.width*metricsRatio,rgbBound.height*metricsRatio);
            }
            // The ForcedDrawString property defaults to false when the driver does not set it.
            boolean forcedDrawString = printDriver.getDriverProperties().getProperty("ForcedDrawString", false);
            // text containing variation selectors is drawn cluster by cluster
            if (GIDFontManager.containVariationSelector(cString.getFullString())) {
            	// Positions, shifts and stroke width are scaled by metricsRatio here because
            	// drawTextClustered works in device units. Monochrome is always passed as false on
            	// this path.
            	drawTextClustered(this, x*metricsRatio, y*metricsRatio, shiftedX*metricsRatio, shiftedY*metricsRatio, space, scaleX, scaleY,
                    start, fontHalf, fontFull, fontHalfVert, fontFullVert,
                    metricsHalf, metricsFull, metricsHalfVert, metricsFullVert,
                    fixed, halfMode, ratio, kind, realWidth,
                    bold, italic, outline, stroke*metricsRatio, shadow, textType, eyelevel,
                    imageFileName, cString, txtColor, gradation, strip, width, height,
                    adjusted, c1, c2, shadowColor, imagePath, false, text, ucsText);
            	
            } else {
            	fThaiCharacter = printDriver.getDriverProperties().getProperty("UseThaiCharacter", false);
                String strToUse = cString.getFullString();
                // The forced-drawString path applies only to textType 0; other text types always
                // go through TextUtility.drawText below.
                if (forcedDrawString && textType == 0) {
                    if (isThaiCharacterPrintMode()) {
                        // With Thai print mode on, the full string is rewritten by
                        // ThaiFormatConverter before the forced drawing.
                        ThaiFormatConverter thaiFormatConverter = new ThaiFormatConverter(cString.getFullString());
                        strToUse = new String(thaiFormatConverter.getNewStr());
                    }
                    // The forced path is used only when realWidth is exactly 0.0, and it returns
                    // without reaching TextUtility.drawText.
                    if (realWidth == 0.0d) {
                        TextUtility.drawTextForcedDrawStringGraphics(this, x*metricsRatio, y*metricsRatio, shiftedX*metricsRatio, shiftedY*metricsRatio, space,
                                start, fontHalf, fontFull, fontHalfVert, fontFullVert,
                                metricsHalf, metricsFull, metricsHalfVert, metricsFullVert,
                                fixed, halfMode, ratio, kind, realWidth, bold,
                                italic, outline, stroke*metricsRatio, shadow, textType, eyelevel,
                                imageFileName, strToUse, txtColor, gradation, strip, width, height,
                                adjusted, c1, c2, shadowColor, imagePath, false);
                        return;
                    }
                }
	            // This is the default path. It receives the ClusteredString itself with the same
	            // metricsRatio scaling as the calls above.
	            TextUtility.drawText(this, x*metricsRatio, y*metricsRatio, shiftedX*metricsRatio, shiftedY*metricsRatio, space,
	                    start, fontHalf, fontFull, fontHalfVert, fontFullVert,
	                    metricsHalf, metricsFull, metricsHalfVert, metricsFullVert,
	                    fixed, halfMode, ratio, kind, realWidth,
	                    bold, italic, outline, stroke*metricsRatio, shadow, textType, eyelevel,
	                    imageFileName, cString, txtColor, gradation, strip, width, height,
	                    adjusted, c1, c2, shadowColor, imagePath, false);
            }
        }
    }

    /**
     * getcmd
     */
    @Override
    public byte[] getcmd() {
        // Always returns null, because drawing goes to the Graphics2D rather than into a command
        // byte stream.
        return null;
    }

	/**
	 * Reports the flag most recently read by drawText, or false if none has been read yet.
	 */
	public boolean isThaiCharacterPrintMode() {
		return fThaiCharacter;
	}
	
	private EMF getEMF() {
		// The driver must be an EMF instance; any other VfrPrintDriver makes this cast throw
		// ClassCastException.
		return (EMF) printDriver;
	}
	
	private GIDFontManager getGIDFontManager() {
		final EMF emf = getEMF();
		// Every GID glyph lookup and outline in this class goes through the driver's manager, so
		// the driver must have one.
		return emf.getGIDFontManager();
	}
	
	/**
	 * Draws str one cluster at a time on jg_'s Graphics2D. The parameter type shadows the field: 0
	 * lays clusters left to right on a baseline, and 1 stacks them top to bottom in a column
	 * ending at x. Each cluster gets a half or full font, upright or rotated, a measured width and
	 * an advance. Optional shadow copies, outline strokes, gradient or image-pattern fills follow.
	 * Widths come from FontMetrics divided by ratio and are used unchanged as positions.
	 */
	public void drawTextClustered(CommonGraphics jg_, double x, double y, double shifted_x, double shifted_y, 
        	double base, double scaleX, double scaleY,
        	int offset, 
        	Font fontHalf, Font fontFull,
        	Font fontHalfV, Font fontFullV,
        	FontMetrics metricsHalf, FontMetrics metricsFull,
        	FontMetrics metricsHalfV, FontMetrics metricsFullV,
        	boolean eHalf, boolean eFull,
        	double ratio, int kind, double dw, 
        	boolean bold, boolean italic, boolean outline,
        	double stroke, boolean shadow, int type,
        	double angle, String imageFileName, ClusteredString str,
        	Color fillC, boolean gradation, int flip, double width, double height,
        	Rectangle2D.Double rgbBound,
        	Color c1, Color c2, Color shadowColor,
        	String imagePathForPattern, boolean monochrome,
        	String halfFontName, String fullFontName
        	) {
		
		boolean useOutlineFill = false;
		// With a GID font for halfFontName, gradation and variation selectors but no outline, the
		// method switches to outline mode and fills the glyph shapes. The gradient then covers GID
		// glyphs too.
		if (getGIDFontManager().existFor(new String[]{halfFontName})) {
			if (GIDFontManager.containVariationSelector(str.getFullString()) && gradation && !outline) {
				useOutlineFill = true;
				// need draw and fill line
				outline = true;
			}
		}
		boolean usePattern = false;
        Graphics2D g2 =  jg_.g2;
        // ha2 is the baseline drop below the top line: the larger of the half and full ascents.
        // Vertical text uses the half ascent only.
        double ha = metricsHalf.getAscent() / ratio;
        double hd = metricsHalf.getDescent() / ratio;
        double hw = metricsHalf.getMaxAdvance() / ratio;
        double ha2 = Math.max(ha, metricsFull.getAscent() / ratio);
        if (type == 1) {
            ha2 = ha;
        }
        double haV = 0, fAV = 0, fDV = 0, vw2 = 0;
        // In vertical text the column width vw2 is the larger of the half font's maximum advance
        // and the full vertical font's ascent plus the half descent.
        if (type == 1) {
            haV = metricsHalfV.getAscent() / ratio;
            fAV = metricsFullV.getAscent() / ratio;
            fDV = hd;
            vw2 = Math.max(hw, fAV + fDV);
        }
        int runlength = 0;
        double nx = x;
        double ny = y;
        if (type == 1) {
            // The column is drawn leftwards from x, so it spans x - vw2 to x.
            nx -= vw2;
        }
        double vadv = 0, tmpadv = 0, vy2 = 0;
        double tmpH = ha + hd;
        int spLength = 0;
        int spLocation = 0;
        SpecialVerticalCharDimension smallKanaDim = null;
        SpecialVerticalCharDimension commaPeriodDim = null;
        boolean isSmallKana = false;
        boolean isCommaPeriod = false;
        int location = -1;

        // shadow
        double faxShadowPos = 0;
        int faxShadowNum = 0;
        if (shadow) {
            // The number of shadow layers grows with the base size. Example: base 20 and
            // pointRatio 1 give 2, which draws one offset copy; a result of 0 or 1 draws none.
            faxShadowNum = (int)(base * jg_.pointRatio*0.1 + 0.5);
        }
        double faxShadowAdd = 0.5;
        double offsetForShadowX = 0;
        double offsetForShadowY = 0;

        // These cached cell widths start at -1, meaning not yet measured. They are reused for
        // later non-exact clusters of the same half/full and upright/rotated kind.
        double halfWidthFifty = -1;
        double fullWidthFifty = -1;
        double halfWidthSixtyA = -1;
        double fullWidthSixtyA = -1;

        FontRenderContext frc = null;

        Shape shape = null;
        GeneralPath path = null;
        BasicStroke me = null;
        if (outline == true) {
            frc = g2.getFontRenderContext();
            // The outline stroke uses square caps and miter joins at the already scaled stroke
            // width.
            me = new BasicStroke((float)stroke, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
        }

        //支持gradation和图片fill
        Paint paint = null;
        if (gradation || (outline && imageFileName != null && !imageFileName.equals(""))) {
            if (gradation) {
                double rx1 = 0, ry1 = 0, rx2 = 0, ry2 = 0;
                // Flips 0 and 1 run the gradient horizontally across width at mid-height; vertical
                // text spans x - width to x. Flips 2 and 3 run it vertically across height.
                if (flip == 0 || flip == 1) {
                    if (type == 0) {
                        rx1 = x;
                        rx2 = x + width;
                    } else {
                        rx1 = x - width;
                        rx2 = x;
                    }
                    ry1 = y + height/2.0;
                    ry2 = ry1;
                } else {
                    rx1 = x;
                    rx2 = x;
                    ry1 = y;
                    ry2 = y + height;
                }

                // Flips 0 and 2 go from c1 to c2, and the others reverse the colours. End points
                // are truncated to int and the gradient does not repeat.
                if (flip == 0 || flip == 2) {
                    paint = new GradientPaint((int)rx1, (int)ry1, c1, (int)rx2, (int)ry2, c2, false);
                } else {
                    paint = new GradientPaint((int)rx1, (int)ry1, c2, (int)rx2, (int)ry2, c1, false);
                }
            } else if (outline && imageFileName != null && !imageFileName.equals("")) {
                // An image pattern is used only for outlined text. In monochrome mode a mask
                // texture is used instead, with black as the fallback when the mask cannot be
                // built.
                TilePaintIF tp = jg_.getTilePaint();
                if (!monochrome) {
                    paint = tp.getImageFileTexture(imageFileName, rgbBound.x, rgbBound.y, rgbBound.width, rgbBound.height, shifted_x, shifted_y, true);
                } else {
                    paint = tp.getMaskImageFileTexture(imageFileName, rgbBound.x, rgbBound.y, rgbBound.width, rgbBound.height, shifted_x, shifted_y, true);
                    if (paint == null) {
                        paint = Color.BLACK;
                    }
                }
                if (paint != null) {
                    usePattern = true;
                }
            }
        }

        // The paint is set once here and restored again for each cluster, because shadow drawing
        // replaces it with shadowColor.
        if (paint != null) {
            g2.setPaint(paint);
        } else {
            g2.setColor(fillC);
        }
        if (outline == true) {
            g2.setStroke(me);
        }

        AffineTransform beforeAf = null, afterAf = null;
        double anglex = 0;
        // Rotation is about the text origin (x,y). Without a pattern the whole Graphics2D is
        // rotated. With a pattern each path is rotated instead, so the texture stays aligned to
        // the page.
        if (angle != 0) {
            anglex = -Math.toRadians(angle);
            beforeAf = AffineTransform.getRotateInstance(anglex,x,y);
            afterAf = AffineTransform.getRotateInstance(-anglex,x,y);
        } else {
            beforeAf = afterAf = new java.awt.geom.AffineTransform();
        }

        if (usePattern == false) {
            g2.transform(beforeAf);
        }

        UnicodeCharacter unicodeCharacter = jg_.getUnicodeCharacter();
        for (int cntX = 0; cntX < str.length(); cntX++) {
            String tmpstr = str.getStringClusterAt(cntX);
            // Both tests use the first code point of the cluster; any combining marks or selectors
            // after it do not affect font choice.
            boolean halfTmpWidth = TextUtility.isCJKSpecialHalfWidth(tmpstr.codePointAt(0));
            boolean tmpVertical = unicodeCharacter.isHalfWidth(tmpstr.codePointAt(0));
            boolean strRot = false;
            boolean tmpEHalf = false;

            if (type == 1) {
                // In vertical text, characters listed in strRotateChars and all half-width
                // characters are drawn sideways with the vertical fonts.
                strRot = (TextUtility.strRotateChars.indexOf(tmpstr.codePointAt(0)) != -1 || tmpVertical);
            }
            // The full font set is chosen only for clusters that UnicodeCharacter reports as
            // half-width and that are not CJK special half-width. Every other cluster uses the
            // half font set.
            if (tmpVertical && !halfTmpWidth) {
                tmpEHalf = false;
            } else {
                tmpEHalf = true;
            }
            Font tmpFont;
            FontMetrics metrics;
            boolean isExact = false;
            double tmpDw = 0;
            if (tmpEHalf == true) {
                if (strRot == false) {
                    tmpFont = fontHalf;
                    metrics = metricsHalf;
                } else {
                    tmpFont = fontHalfV;
                    metrics = metricsHalfV;
                }
                isExact = eHalf;
                tmpDw = dw;
                // When eHalf is false and offset is 0, the extra spacing is doubled for half-font
                // clusters that are not special half-width.
                if (eHalf == false) {
                    if (offset == 0 && !halfTmpWidth) {
                        tmpDw *= 2;
                    }
                }
            } else {
                if (strRot == false) {
                    tmpFont = fontFull;
                    metrics = metricsFull;
                } else {
                    tmpFont = fontFullV;
                    metrics = metricsFullV;
                }
                isExact = eFull;
                tmpDw = dw;
            }
            g2.setFont(tmpFont);
            // glyphs that need a GID font (variation selectors, EUDC)
            GIDFontManager.GIDFont gidFont = null;
            // The GID font is looked up under halfFontName for half-font clusters and fullFontName
            // otherwise. If none is found, the variation selectors are stripped and the base
            // character is drawn with the Java font.
            if (GIDFontManager.containVariationSelector(tmpstr) || GIDFontManager.isEUDC(tmpstr)) {
            	String fullFontName2 = tmpEHalf ? halfFontName : fullFontName;
                gidFont = getGIDFontManager().findGIDFontLinkedWithDesignFontName(fullFontName2, tmpstr);
                if (gidFont == null) {
                    tmpstr = GIDFontManager.removeVariationSelector(tmpstr);
                }
            }
            double tmpWidth = 0;
            if (tmpEHalf == true) {
                // Non-exact half widths reuse the cached cell width, which is stored doubled for
                // special half-width characters and halved again when read. Example: a special
                // character measured at 5 caches 10, so later ordinary clusters get 10 and special
                // ones 5.
                if (isExact == false && strRot == true && halfWidthFifty >= 0) {
                    tmpWidth = halfWidthFifty;
                    if (halfTmpWidth) {
                        tmpWidth /= 2;
                    }
                } else if (isExact == false && strRot == false && halfWidthSixtyA >= 0) {
                    tmpWidth = halfWidthSixtyA;
                    if (halfTmpWidth) {
                        tmpWidth /= 2;
                    }
                } else {
                    tmpWidth = metrics.charWidth(tmpstr.codePointAt(0)) / ratio;
                    if (isExact == false) {
                        if (strRot == true) {
                            halfWidthFifty = tmpWidth;
                            if (halfTmpWidth) {
                                halfWidthFifty *= 2;
                            }
                        } else {
                            halfWidthSixtyA = tmpWidth;
                            if (halfTmpWidth) {
                                halfWidthSixtyA *= 2;
                            }
                        }
                    }
                }
            } else {
                // Full-width clusters cache their first non-exact width directly, with no halving.
                if (isExact == false && strRot == true && fullWidthFifty >= 0) {
                    tmpWidth = fullWidthFifty;
                } else if (isExact == false && strRot == false && fullWidthSixtyA >= 0) {
                    tmpWidth = fullWidthSixtyA;
                } else {
                    tmpWidth = metrics.charWidth(tmpstr.codePointAt(0)) / ratio;
                    if (isExact == false) {
                        if (strRot == true) {
                            fullWidthFifty = tmpWidth;
                        } else {
                            fullWidthSixtyA = tmpWidth;
                        }
                    }
                }
            }
            // The default vertical advance is the half font's ascent plus descent; small kana and
            // commas or periods may override it below.
            vadv = tmpH;
            tmpadv = 0;
            if (type == 1) {
                double tmpAS = 1.0 / ratio;
                int isSmallKanaN = (TextUtility.strSmallKanas.indexOf(tmpstr.codePointAt(0)));
                isSmallKana = (isSmallKanaN >= 0);
                if (isSmallKana) {
                    location = isSmallKanaN;
                }
                // The dimension tables for small kana and commas or periods are built on first
                // need from the half font, then reused. location indexes into their per-character
                // arrays.
                if (isSmallKana == true && smallKanaDim == null) {
                    smallKanaDim = new SpecialVerticalCharDimension(metricsHalf.getFont(), 
                        TextUtility.strSmallKanas, true, isExact, tmpAS);
                }
                int isCommaPeriodN = (TextUtility.strCommaPeriods.indexOf(tmpstr.codePointAt(0)));

                isCommaPeriod = (isCommaPeriodN >= 0);

                if (isCommaPeriod) {
                    location = isCommaPeriodN;
                }
                if (isCommaPeriod == true && commaPeriodDim == null) {
                    commaPeriodDim = new SpecialVerticalCharDimension(metricsHalf.getFont(), 
                        TextUtility.strCommaPeriods, true, isExact, tmpAS);
                }

                if (isSmallKana == true || isCommaPeriod == true) {
                    double tmpspAA = 0;

                    if (isSmallKana == true) {
                        tmpspAA = smallKanaDim.ascents[location];
                    } else {
                        tmpspAA = commaPeriodDim.ascents[location];
                    }
                    if (isExact == true) {
                        if (isSmallKana == true) {
                            vadv = smallKanaDim.pureHeights[location];
                        } else {
                            vadv = commaPeriodDim.pureHeights[location];
                        }
                        // Exact small glyphs are padded by a tenth of the line height when they
                        // are shorter than 90% of it. Example: tmpH 10 and pure height 6 give an
                        // advance of 7.
                        if (vadv < tmpH * 0.9) {
                            vadv += tmpH * 0.1;
                        }
                    } else {
                        if (isSmallKana == true) {
                            tmpadv = (ha + smallKanaDim.pureHeight) / 2.0;
                        } else {
                            tmpadv = commaPeriodDim.pureHeight;
                        }
                    }
                    if (isExact == true) {
                        // In exact mode the downward shift is the glyph's own ascent minus the
                        // half ascent.
                        tmpadv = tmpspAA - ha;
                    }
                }
            }

            double tmpNx = nx;
            double tmpVd = 0;

            if (type == 1) {
                if (strRot == false) {
                    if (isSmallKana == true) {
                        if (isExact == true) {
                            tmpVd = (Math.max(hw, vw2 - fDV) - smallKanaDim.widths[location]) * 0.75;
                        } else {
                            tmpVd = Math.max(hw, vw2 - fDV) - smallKanaDim.width;
                        }
                    } else if (isCommaPeriod == true) {
                        if (isExact == true) {
                            tmpVd = Math.max(hw, vw2 - fDV) - commaPeriodDim.width;
                        } else {
                            tmpVd = Math.max(hw, vw2 - fDV) - commaPeriodDim.width;
                        }
                    } else {
                        // Ordinary upright characters are centred across the usable column width.
                        // Example: hw 5, vw2 10 and fDV 2 give 8; a 6-wide glyph is shifted 1.
                        tmpVd = (Math.max(hw, vw2-fDV)-tmpWidth)/2.0;
                    }
                } else {
                    // Rotated clusters are placed from the right side of the column, using the
                    // vertical half ascent or the full vertical ascent.
                    if (tmpVertical == false) {
                        tmpVd = Math.max(hw, vw2 - fDV) - haV;
                    } else {
                        tmpVd = vw2 - fAV;
                    }
                }
                tmpNx += tmpVd;
            } else {
                tmpVd = 0;
            }
            double tmpny2 = 0;
            if (type == 1) {
                if (strRot == false) {
                    if (isSmallKana == true || isCommaPeriod == true) {
                        tmpny2 = ny + tmpadv;
                        if (isExact == true) {
                            tmpny2 += ha2;
                        }
                    } else {
                        tmpny2 = ny + ha2;
                    }
                } else {
                    tmpny2 = ny;
                }
            } else {
                // Horizontal text always uses y here, because ny advances only in vertical layout.
                tmpny2 = y + ha2;
            }
            if (outline == true) {
                // GID glyphs are turned into paths through the raw-glyph transform. Other clusters
                // take their TextLayout outline, moved to the computed origin.
                if (gidFont != null) {
                    char glyphId = getGIDFontManager().glyphId(gidFont, tmpstr);
                    AffineTransform atf = defaultRawGlyphATF(scaleX, scaleY, italic, bold, tmpWidth, tmpNx, tmpny2, tmpFont, glyphId, gidFont);
                    shape = getGIDFontManager().toPathFromRawGlyph(atf, gidFont, glyphId);
                } else {
                    Shape glyphShape = new java.awt.font.TextLayout(tmpstr, tmpFont, frc).getOutline(new AffineTransform());
                    AffineTransform move = AffineTransform.getTranslateInstance(tmpNx,tmpny2);
                    shape = move.createTransformedShape(glyphShape);
                }
            }
            // shadow
            if (shadow == true) {
                g2.setColor(shadowColor);
                offsetForShadowX = faxShadowAdd;
                offsetForShadowY = faxShadowAdd;

                if (type == 1) {
                    // Vertical text casts its shadow to the lower left, horizontal text to the
                    // lower right.
                    offsetForShadowX = -offsetForShadowX;
                }
                // Layers run from 1 to faxShadowNum - 1, each 0.5 units further out. Non-outline
                // positions are truncated to int.
                for (int j = 1; j < faxShadowNum; j++) {
                    int tmp1Nx = (int)(tmpNx + offsetForShadowX*j);
                    int tmp1Ny = (int)(tmpny2 + offsetForShadowY*j);

                    if (outline == false) {
                        if (gidFont != null) {
                            drawCharWithGID(g2, gidFont, getGIDFontManager().glyphId(gidFont, tmpstr), scaleX, scaleY, bold, italic,
                                outline, type, shadowColor, ha, tmpWidth, tmp1Nx, tmp1Ny);
                        } else {
                            drawString(g2, tmpstr, tmp1Nx, tmp1Ny);
                        }
                    } else {
                        path = new GeneralPath(shape);
                        AffineTransform move = new AffineTransform();
                        // With a pattern the Graphics2D is not rotated, so outline shadow paths
                        // are rotated here before being offset.
                        if (usePattern == true && angle != 0) {
                            move.rotate(anglex, x, y);
                        }
                        move.translate(offsetForShadowX*j, offsetForShadowY*j);
                        path.transform(move);
                        g2.draw(path);
                    }
                }
            }

            if (paint != null) {
                g2.setPaint(paint);
            } else {
                g2.setColor(fillC);
            }

            if (outline == false) {
                if (gidFont != null) {
                    drawCharWithGID(g2, gidFont, getGIDFontManager().glyphId(gidFont, tmpstr), scaleX, scaleY, bold, italic,
                            outline, type, fillC, ha, tmpWidth, tmpNx, tmpny2);
                } else {
                    drawString(g2, tmpstr, (int)tmpNx, (int)tmpny2);
                }
            } else {
                // Pattern fills use the shape rotated about (x,y); the outline drawn afterwards
                // uses the same path.
                if (paint != null && usePattern == true) {
                    path = new GeneralPath(shape);
                    if (angle != 0) {
                        AffineTransform move = AffineTransform.getRotateInstance(anglex, x, y);
                        path.transform(move);
                    }

                    g2.fill(path);
                }

                // Without gradation, outlines are stroked in fillC even when a pattern filled the
                // interior.
                if (gradation == false) {
                    g2.setColor(fillC);
                }

                if (usePattern == true) {
                    g2.draw(path);
                } else {
                    if (useOutlineFill) {
                    	// Bold GID glyphs get a double-width stroke under the fill. That stroke
                    	// stays set for the following clusters.
                    	if (gidFont != null && bold) {
                    		g2.setStroke(new BasicStroke((float)stroke * 2, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER));
                            g2.draw(shape);
                        }
                        g2.fill(shape);
                    } else {
                        g2.draw(shape);
                    }
                }
            }

            // Horizontal text advances by cell width plus spacing. Vertical text advances by the
            // vertical advance, or by the cell width for rotated clusters.
            if (type == 0) {
                nx += tmpWidth + tmpDw;
            } else {
                if (strRot == false) {
                    ny += vadv + tmpDw;
                } else {
                    ny += tmpWidth + tmpDw;
                }
            }
        }

        if (usePattern == false) {
            // Undoes the rotation applied before the loop; the pattern path never rotated the
            // Graphics2D.
            g2.transform(afterAf);
        }
    }

    private AffineTransform defaultRawGlyphATF(double scaleX,
            double scaleY,
            boolean italic,
            boolean bold,
            double tmpWidth,
            double tmpNx,
            double tmpny2,
            Font tmpFont,
            char charIndex,
            GIDFontManager.GIDFont gidFont) {
        AffineTransform atf = new AffineTransform();
        // The origin is truncated to int so that glyph outlines line up with integer-positioned
        // drawString output.
        atf.translate((int)tmpNx, (int)tmpny2);

        if (italic) {
            // A fixed horizontal shear of -0.12 slants the glyph to the right in y-down space.
            atf.shear(-0.12, 0);
        }
        double fontSize = tmpFont.getSize();
        int pureGlyphWidth = gidFont.glyphData().getHorizontalAdvance(charIndex);
        double unitPerEm = ((head)gidFont.glyphData().getTable(Tag.head)).getUnitsPerEm();
        double unitScale = ((double)pureGlyphWidth)/unitPerEm;
        // The glyph advance cancels out, so the scale works out to fontSize times scaleX or scaleY
        // divided by unitsPerEm. Example: size 12 with 1000 units per em scales by 0.012.
        atf.scale(fontSize/pureGlyphWidth*scaleX*unitScale, fontSize/pureGlyphWidth*scaleY*unitScale);
        return atf;
    }

    private void drawCharWithGID(Graphics2D g2,
            GIDFontManager.GIDFont gidFontEntity,
            char charIndex,
            double scaleX,
            double scaleY,
            boolean bold,
            boolean italic,
            boolean outline,
            int type,
            Color fillC,
            double ha,
            double tmpWidth,
            double tmpNx,
            double tmpny) {

        // The Graphics2D's current font supplies the size, so the caller must have set the
        // cluster's font first.
        AffineTransform atf = defaultRawGlyphATF(scaleX, scaleY, italic, bold, tmpWidth, tmpNx, tmpny, g2.getFont(), charIndex, gidFontEntity);
        GeneralPath gp2d = getGIDFontManager().toPathFromRawGlyph(atf, gidFontEntity,charIndex);
        g2.setColor(fillC);
        if (outline) {
            g2.draw(gp2d);
        } else {
            // Filled glyphs use fillC as both colour and paint, which replaces any gradient or
            // texture for this glyph.
            g2.setPaint(fillC);
            g2.fill(gp2d);
        }
        if (bold) {
            // Bold adds a stroke of width scaleX around the path. The stroke stays on the
            // Graphics2D after return.
            g2.setStroke(new BasicStroke((float)(1.0*scaleX)));
            g2.draw(gp2d);
        }
    }

    private void drawString(Graphics2D g2, String str, int x, int y) {
            // For a transformed font the effective size is the longer of the transformed x and y
            // size vectors, rounded. Example: size 50 scaled by 3 gives 150.
            Font font = g2.getFont();
            int fontsz = font.getSize();
            if (font.isTransformed()) {
                AffineTransform at = font.getTransform();
                Point2D p = new Point2D.Double(font.getSize2D(), 0f);
                at.deltaTransform(p, p);
                Point2D p2 = new Point2D.Double(0f, font.getSize2D());
                at.deltaTransform(p2, p2);
                fontsz = (int)(Math.max(Math.abs(p.distance(0,0)), Math.abs(p2.distance(0, 0)))+0.5);
            }

            // Up to size 100 the text goes through drawString; larger text is filled as a
            // TextLayout outline moved to (x,y).
            if (fontsz <= 100) {
                g2.drawString(str, x, y);
            } else {
                // large fonts are filled as outlines
                Shape shape = new java.awt.font.TextLayout(str, g2.getFont(), g2.getFontRenderContext()).getOutline(new AffineTransform());
                g2.fill(AffineTransform.getTranslateInstance(x, y).createTransformedShape(shape));
            }
    }
	
}
