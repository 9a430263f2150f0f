/*
 * Turns line, path, text and bitmap drawing calls into device commands sent through the driver
 * wrapper taken from the output object. Lines, paths and text positions add the main form's
 * adjustX/adjustY offsets and then multiply by rh.ratio, while images use rh.convertDpi. setColor
 * and setStroke only record the current color, line width and line style in fields, and drawLine,
 * draw and fill read those fields, so the setters must be called first for their values to take
 * effect. Paths are gathered into one PathStruct per subpath and sent as polylines or polybeziers.
 * Text is packed into a TextStruct, split into single- and double-byte characters, and sent either
 * one character at a time at computed positions or as one string; images are sent whole or in
 * bands.
 */
package jp.co.cybelio.graphics.rpcs;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import jp.co.cybelio.graphics.GraphicUtility;
import jp.co.cybelio.image.BitmapImage;
import jp.co.cybelio.image.RGBQuad;
import jp.co.cybelio.vfreport.MultiByteCharacterHandler;
import jp.co.cybelio.vfreport.Position;
import jp.co.cybelio.vfreport.RPCS;
import jp.co.cybelio.vfreport.RPCSHeader;

/**
 * Graphics4RPCS<br>
 *  図形・文字列・イメージを RPCS ドライバのコマンドとして出力する。
 */
public class Graphics4RPCS
        extends MultiByteCharacterHandler {

    public final static String cvsid =
            "$Revision: 8.0 $";

    // フォント構造体
    private final static int FONT_WIDTH = 0;
    private final static int FONT_HEIGHT = 1;
    private final static int FONT_OFFSETX = 2;
    private final static int FONT_OFFSETY = 3;

    /**
     * Output header that supplies the coordinate scale (ratio, resRatio), the line cap, the image
     * band size, the image quality attribute and the flags that choose which text layout and
     * output path is used.
     */
    private RPCSHeader rh;
    // RPCS 出力
    private RPCS rpcs;
    // RPCS ドライバ
    private RPCS.DriverWrapper driver;

    // メトリス→テキスト出力比率
    private double metricsRatio;
    // 線幅
    private int keepLineWidth = 0;
    // 線種
    private int keepLineStyle = 0;
    // 色
    private Color keepColor;
    // 座標調整
    private int adjustX;
    /**
     * adjustX and adjustY are read once in the constructor from the main form and added to caller
     * coordinates before scaling, so a later change to the form's offsets is not seen by this
     * object.
     */
    private int adjustY;

    /**
     * Constructor for the RPCS object
     *
     *@param rpcs
     *@param metricsRatio
     *@param rh
     */
    public Graphics4RPCS(RPCS rpcs, double metricsRatio, RPCSHeader rh) {
        // The superclass is given the output object's double-byte character setting before any
        // field of this class is assigned.
        super(rpcs.getDoubleByteCharacter());
        this.rpcs = rpcs;
        this.metricsRatio = metricsRatio;
        this.rh = rh;
        // Every command this class produces goes through this driver wrapper, so the order of
        // calls on it is the order in which the commands are output.
        this.driver = rpcs.driver;
        this.adjustX = rpcs.getFormInfoAccess().getMainForm().getAdjustX();
        this.adjustY = rpcs.getFormInfoAccess().getMainForm().getAdjustY();
    }

    /**
     * Sets the 実際に割り当てる領域 attribute of the Graphics4RPCS object
     *
     *@param  shape  The new 実際に割り当てる領域 value
     */
    public void setClip(Shape shape) {
    }

    public void resetGraphicsState() {
    }

    /**
     * Sets the 色 attribute of the Graphics4RPCS object
     *
     *@param  color  The new 色 value
     */
    public void setColor(Color color, int kind) {
        // 線・塗りの出力時に使用する色を保持する。
        keepColor = color;
    }

    /**
     *線幅・線種を設定
     */
    public void setStroke(float f, int i, int j, float f1, float f2, int style) {
        // 線幅指定
        if (rh.correctGraphicsLineWidth) {
            // With width correction, the width is scaled and then truncated, for example f = 1.5
            // and ratio = 4 give 6. Without it, see the next branch.
            keepLineWidth = (int) (f * rh.ratio);
        } else {
            // The cast applies to f alone, so the fraction is dropped before doubling: f = 1.5 and
            // resRatio = 3 give 1 * 2 * 3 = 6.
            keepLineWidth = (int) f * 2 * rh.resRatio;
        }
        // 線種指定
        switch (style) {
            // Styles 0 to 5 are kept as given and style 6 is stored as 3; any other value matches
            // no case and leaves keepLineStyle as set by the previous call.
            case 0:
                keepLineStyle = 0;
                break;
            case 1:
                keepLineStyle = 1;
                break;
            case 2:
                keepLineStyle = 2;
                break;
            case 3:
                keepLineStyle = 3;
                break;
            case 4:
                keepLineStyle = 4;
                break;
            case 5:
                keepLineStyle = 5;
                break;
            case 6:
                keepLineStyle = 3;
                break;
        }
    }

    /**
     * タイリング属性指定（未対応）
     */
    public void setLineTiling(int tileIndex, double tileX, double tileY, double tileWidth, double tileHeight, Color fillColor, Color lineColor, int lineWidth) {
    }//setLineTiling()

    /**
     * イメージタイリング属性指定（未対応）
     */
    public void setImageTiling(Rectangle2D.Double rect, File file, boolean antiAlias, boolean bloom) {
    }//setImageTiling()

    /**
     * Sets the 線形シェイディング attribute of the Graphics4RPCS object
     *
     *@param  bounds
     *@param  color1
     *@param  color2
     *@param  rotate
     *@param  shadingCount
     */
    public void setLinearShading(Rectangle2D.Double bounds,
            Color color1,
            Color color2,
            int rotate,
            int shadingCount) {
    }

    /**
     *@param  startX
     *@param  startY
     *@param  startColor
     *@param  endX
     *@param  endY
     *@param  endColor
     *@param  bounds
     *@param  extend
     *@param  shadingCount
     */
    public void setLinearShading(double startX, double startY,
            Color startColor,
            double endX, double endY,
            Color endColor,
            Rectangle2D.Double bounds,
            boolean extend,
            int shadingCount) {
    }

    /**
     * Ｘシェーディング属性指定（未対応）
     *
     * @param  bounds
     * @param  color1
     * @param  color2
     * @param  rotate
     * @param  shadingCount
     * @param  mcc
     */
    public void setXShading(Rectangle2D.Double bounds,
            Color color1,
            Color color2,
            int rotate,
            int shadingCount,
            boolean mcc
    ) {
    }

    /**
     * Sets the 環状シェイディング attribute of the Graphics4RPCS object
     *
     *@param  startX
     *@param  startY
     *@param  startR
     *@param  endX
     *@param  endY
     *@param  endR
     *@param  color1
     *@param  color2
     *@param  shadingCount
     */
    public void setRadialShading(double startX, double startY, double startR,
            double endX, double endY, double endR,
            Color color1,
            Color color2,
            boolean shadingCount) {
    }

    /**
     * 線分を描く
     *<br>座標は調整値を加え、出力解像度に変換する。
     *
     *@param  x1
     *@param  y1
     *@param  x2
     *@param  y2
     */
    public void drawLine(double x1, double y1,
            double x2, double y2) {

        // The two endpoints go into parallel X and Y arrays because the polyline command takes
        // coordinate arrays rather than points.
        int[] xs = new int[2];
        int[] ys = new int[2];

        // Each coordinate gets the form offset and then the scale, and is truncated toward zero:
        // x1 = 10, adjustX = 2 and ratio = 4.5 give (10 + 2) * 4.5 = 54.
        xs[0] = (int) ((x1 + adjustX) * rh.ratio);
        xs[1] = (int) ((x2 + adjustX) * rh.ratio);
        ys[0] = (int) ((y1 + adjustY) * rh.ratio);
        ys[1] = (int) ((y2 + adjustY) * rh.ratio);

        // ＲＯＰ属性の出力
        driver.outputROP3((byte) -52);

        // ROP, color, line style, cap and default brush are all re-sent before the geometry on
        // every draw, so the values last given to setColor and setStroke apply to each line.
        driver.outputDirectColor(keepColor);

        driver.outputLineStyle(keepLineWidth, keepLineStyle);

        // Only a solid line (style 0) uses the header's configured cap; every other style is sent
        // with cap 1.
        driver.outputSetLineCap(keepLineStyle == 0 ? (byte) rh.lineCap : (byte) 1);

        driver.outputSelectDefaultBrush();

        // Brush 0 and open (0) are used because a line is only stroked. The counts 5 and 1 match
        // the formula writeGeneralPath uses for polylines: one segment gives (1 + 1) * 2 + 1 = 5.
        driver.outputPolyLine((byte) 0, (byte) 0, 5, 1, xs, ys);

    }

    /**
     * パスの出力メソッド
     * サブパスごとに、ポリラインまたはベジェとしてドライバへ出力する。
     *
     *@param  pi       パスイテレータ
     *@param  bStroke  true:線描画 / false:塗りつぶし
     */
    private void writeGeneralPath(PathIterator pi, boolean bStroke) {

        // Stroking uses brush 0. Filling picks 1 for the even-odd rule and 2 for any other rule,
        // which for a PathIterator is non-zero winding.
        byte brBrush = bStroke ? (byte) 0 : (byte) (pi.getWindingRule() == PathIterator.WIND_EVEN_ODD ? 1 : 2);
        // Holds one PathStruct per subpath, in the order the MOVETO segments appear.
        ArrayList path = new ArrayList();

        // lastPoint is kept in unscaled caller units because the quadratic-to-cubic conversion
        // below works on raw coordinates before they are offset and scaled.
        Point2D.Double lastPoint = new Point2D.Double();
        double seg[] = new double[6];

        // Every segment type other than MOVETO appends to the current pstr, so the iterator must
        // start with SEG_MOVETO.
        PathStruct pstr = null;
        while (!pi.isDone()) {

            switch (pi.currentSegment(seg)) {
                case PathIterator.SEG_MOVETO:
                    // Each MOVETO begins a new subpath whose first point has no type entry, so the
                    // type count of a PathStruct equals its number of segments.
                    pstr = new PathStruct();
                    path.add(pstr);
                    pstr.addX((seg[0] + adjustX) * rh.ratio);
                    pstr.addY((seg[1] + adjustY) * rh.ratio);

                    lastPoint.x = seg[0];
                    lastPoint.y = seg[1];
                    break;
                case PathIterator.SEG_LINETO:
                    pstr.addX((seg[0] + adjustX) * rh.ratio);
                    pstr.addY((seg[1] + adjustY) * rh.ratio);
                    pstr.addType(0);

                    lastPoint.x = seg[0];
                    lastPoint.y = seg[1];
                    break;
                case PathIterator.SEG_QUADTO: {
                    // ２次ベジェを３次ベジェの制御点に変換する。
                    double b0[] = new double[6];

                    // The cubic control points sit two thirds of the way from each end toward the
                    // quadratic control point. For start (0,0), control (3,3) and end (6,0), the
                    // cubic points are (2,2), (4,2) and (6,0).
                    b0[0] = lastPoint.x + (seg[0] - lastPoint.x) * 2 / 3;
                    b0[1] = lastPoint.y + (seg[1] - lastPoint.y) * 2 / 3;
                    b0[2] = seg[2] + (seg[0] - seg[2]) * 2 / 3;
                    b0[3] = seg[3] + (seg[1] - seg[3]) * 2 / 3;
                    b0[4] = seg[2];
                    b0[5] = seg[3];

                    // For i = 0, 1, 2 the indexes 2i and 2i+1 pick the X and Y of the three cubic
                    // points, each offset and scaled like every other path point.
                    for (int i = 0; i < 3; i++) {
                        pstr.addX((b0[0 + i + i] + adjustX) * rh.ratio);
                        pstr.addY((b0[1 + i + i] + adjustY) * rh.ratio);
                    }
                    // A curve adds three points but only one type entry, so the point count per
                    // segment is 1 for a line and 3 for a curve.
                    pstr.addType(1);
                    pstr.setBezier();

                    //次回スタート座標を設定
                    lastPoint.x = seg[2];
                    lastPoint.y = seg[3];

                    break;
                }
                // A cubic segment already carries its two control points and end point in
                // seg[0..5], so they are stored directly with no conversion.
                case PathIterator.SEG_CUBICTO:

                    for (int i = 0; i < 3; i++) {
                        pstr.addX((seg[0 + i + i] + adjustX) * rh.ratio);
                        pstr.addY((seg[1 + i + i] + adjustY) * rh.ratio);
                    }
                    pstr.addType(1);
                    pstr.setBezier();

                    //次回スタート座標を設定
                    lastPoint.x = seg[4];
                    lastPoint.y = seg[5];
                    break;
                // Closing only sets a flag and adds no point; the driver receives the flag through
                // getClosed. As the last case, it needs no break.
                case PathIterator.SEG_CLOSE:
                    pstr.setClosed();
            }
            pi.next();
        }

        // The command state is sent again before each subpath, so every subpath carries the same
        // color, width, style and cap.
        for (int j = 0, cnt = path.size(); j < cnt; j++) {

            PathStruct mp = (PathStruct) path.get(j);

            // A subpath that contains any curve is sent entirely as a polybezier, line segments
            // included; only subpaths made purely of lines use the polyline command.
            if (!mp.hasBezier()) {
                // ＲＯＰ属性の出力
                driver.outputROP3((byte) -52);

                driver.outputDirectColor(keepColor);

                driver.outputLineStyle(keepLineWidth, keepLineStyle);

                driver.outputSetLineCap(keepLineStyle == 0 ? (byte) rh.lineCap : (byte) 1);

                driver.outputSelectDefaultBrush();

                // The count argument is (segments + 1) * 2 + 1. A triangle drawn as MOVETO plus
                // two LINETOs has 2 segments and gives 7; point arrays are truncated to ints.
                driver.outputPolyLine(
                        brBrush,
                        mp.getClosed(),
                        (mp.getSegmentCount() + 1) * 2 + 1,
                        mp.getSegmentCount(),
                        mp.getXs(),
                        mp.getYs());
            } else {
                // ＲＯＰ属性の出力
                driver.outputROP3((byte) -52);

                driver.outputDirectColor(keepColor);

                driver.outputLineStyle(keepLineWidth, keepLineStyle);

                driver.outputSetLineCap(keepLineStyle == 0 ? (byte) rh.lineCap : (byte) 1);

                driver.outputSelectDefaultBrush();

                // The start point is passed separately as doubles, and the point arrays leave out
                // the first entry so that they hold only the points that follow it.
                driver.outputPolyBezier(
                        brBrush,
                        mp.getClosed(),
                        mp.getSValue(),
                        mp.getSegmentCount(),
                        mp.getStartX(),
                        mp.getStartY(),
                        mp.getTypes(),
                        mp.getXsForPolyBezier(),
                        mp.getYsForPolyBezier());
            }
        }
    }

    /**
     * The identity transform leaves the path's coordinates unchanged, so only the offset and scale
     * in writeGeneralPath are applied. The path is stroked.
     */
    public void draw(GeneralPath path) {
        writeGeneralPath(path.getPathIterator(new AffineTransform()), true);
    }

    /**
     * Same as draw, but the path is filled using the winding rule from its iterator.
     */
    public void fill(GeneralPath path) {
        writeGeneralPath(path.getPathIterator(new AffineTransform()), false);
    }

    /**
     * Holds one subpath: scaled coordinates as boxed Doubles in xs and ys, one type byte per
     * segment (0 for a line, 1 for a curve of three points), and flags for whether any curve was
     * added and whether the subpath was closed.
     */
    private static class PathStruct {

        private ArrayList xs = new ArrayList();
        private ArrayList ys = new ArrayList();
        private ArrayList types = new ArrayList();
        private boolean bezier = false;
        private boolean closed = false;

        public PathStruct() {
        }

        public void addX(double x) {
            xs.add(x);
        }

        public void addY(double y) {
            ys.add(y);
        }

        public void addType(int n) {
            // 0: lineto
            // 1: curveto
            types.add((byte) n);
        }

        public void setBezier() {
            bezier = true;
        }

        public boolean hasBezier() {
            return bezier;
        }

        public void setClosed() {
            closed = true;
        }

        public byte getClosed() {
            return closed ? (byte) 1 : (byte) 0;
        }

        /**
         * The MOVETO point has no type entry, so this counts segments, not points.
         */
        public int getSegmentCount() {
            return types.size();
        }

        /**
         * Reads the MOVETO point, so at least one point must have been added.
         */
        public double getStartX() {
            return ((Double) xs.get(0)).doubleValue();
        }

        public double getStartY() {
            return ((Double) ys.get(0)).doubleValue();
        }

        /**
         * intValue truncates each scaled coordinate toward zero, for example 53.9 becomes 53.
         */
        public int[] getXs() {
            return toIntArray(xs);
        }

        public int[] getYs() {
            return toIntArray(ys);
        }

        /**
         * The first point is dropped because outputPolyBezier receives it through getStartX and
         * getStartY.
         */
        public double[] getXsForPolyBezier() {
            return toDoubleArrayCutFirst(xs);
        }

        public double[] getYsForPolyBezier() {
            return toDoubleArrayCutFirst(ys);
        }

        public byte[] getTypes() {
            return toByteArray(types);
        }

        /**
         * Unboxes each Double in list order into a new int array of the same length.
         */
        private static int[] toIntArray(ArrayList list) {
            int nret[] = new int[list.size()];
            int idx = 0;
            for (int i = 0; i < list.size(); i++) {
                nret[idx++] = ((Double) list.get(i)).intValue();
            }
            return nret;
        }

        /**
         * Unboxes the type bytes in the order the segments were added.
         */
        private static byte[] toByteArray(ArrayList list) {
            byte nret[] = new byte[list.size()];
            int idx = 0;
            for (int i = 0; i < list.size(); i++) {
                nret[idx++] = ((Byte) list.get(i)).byteValue();
            }
            return nret;
        }

        /**
         * The result is one element shorter than the list, leaving out index 0.
         */
        private static double[] toDoubleArrayCutFirst(ArrayList list) {
            double nret[] = new double[list.size() - 1];
            int idx = 0;
            for (int i = 1; i < list.size(); i++) {
                nret[idx++] = ((Double) list.get(i));
            }
            return nret;
        }

        /**
         * Starts at 3 and adds 3 for each line segment and 7 for each curve; one line followed by
         * one curve gives 3 + 3 + 7 = 13.
         */
        public int getSValue() {
            int n = 3;
            for (Iterator ite = types.iterator(); ite.hasNext(); ) {
                if (((Byte) ite.next()).byteValue() == 0) {
                    n += 3;
                } else {
                    n += 7;
                }
            }
            return n;
        }
    }

    /**
     * Carries every argument of drawText unchanged, plus three values derived in the constructor:
     * the text encoded in the requested encoding and the numeric kinds of the full-width and
     * half-width fonts.
     */
    private class TextStruct {

        public final double x;
        public final double y;
        public final double size;
        public final double horzRatio;
        public final double vertRatio;
        public final String zenFontId;
        public final String hanFontId;
        public final FontMetrics zenMetrics;
        public final FontMetrics hanMetrics;
        public final FontMetrics zenMetricsRotated;
        public final FontMetrics hanMetricsRotated;
        public final boolean propZen;
        public final boolean propHan;
        public final double fontMetricsRatio;
        public final double charSpacing;
        public final boolean outline;
        public final double outlineWidth;
        public final boolean shadow;
        public final int direction;
        public final double rotation;
        public final File imageFile;
        public final String strText;
        public final Color color;
        public final boolean fUseGradient;
        public final int gradientKind;
        public final Color color1;
        public final Color color2;
        public final double width;
        public final double height;
        public final String encoding;
        public final boolean bold;
        public final boolean italic;

        private final byte encStr[];
        private final int kind;
        private final int hanKind;

        public TextStruct(
                double x,
                double y,
                double size,
                double horzRatio,
                double vertRatio,
                String zenFontId,
                String hanFontId,
                FontMetrics zenMetrics,
                FontMetrics hanMetrics,
                FontMetrics zenMetricsRotated,
                FontMetrics hanMetricsRotated,
                boolean propZen,
                boolean propHan,
                double fontMetricsRatio,
                double charSpacing,
                boolean outline,
                double outlineWidth,
                boolean shadow,
                int direction,
                double rotation,
                File imageFile,
                String strText,
                Color color,
                boolean fUseGradient,
                int gradientKind,
                Color color1,
                Color color2,
                double width,
                double height,
                String encoding,
                boolean bold,
                boolean italic) {
            super();
            this.x = x;
            this.y = y;
            this.size = size;
            this.horzRatio = horzRatio;
            this.vertRatio = vertRatio;
            this.zenFontId = zenFontId;
            this.hanFontId = hanFontId;
            this.zenMetrics = zenMetrics;
            this.hanMetrics = hanMetrics;
            this.zenMetricsRotated = zenMetricsRotated;
            this.hanMetricsRotated = hanMetricsRotated;
            this.propZen = propZen;
            this.propHan = propHan;
            this.fontMetricsRatio = fontMetricsRatio;
            this.charSpacing = charSpacing;
            this.outline = outline;
            this.outlineWidth = outlineWidth;
            this.shadow = shadow;
            this.direction = direction;
            this.rotation = rotation;
            this.imageFile = imageFile;
            this.strText = strText;
            this.color = color;
            this.fUseGradient = fUseGradient;
            this.gradientKind = gradientKind;
            this.color1 = color1;
            this.color2 = color2;
            this.width = width;
            this.height = height;
            this.encoding = encoding;
            this.bold = bold;
            this.italic = italic;

            // 文字列を指定エンコーディングのバイト列に変換して保持する。
            byte tempEncStr[] = null;
            // If the encoding name is not supported, the exception is caught and encStr stays
            // null.
            try {
                tempEncStr = strText.getBytes(encoding);
            } catch (UnsupportedEncodingException ex) {
            }
            this.encStr = tempEncStr;

            // Four full-width font names map to kinds 0 to 3. Any other name also gives 0, so it
            // is treated the same as the first name.
            if (zenFontId.equals("ＭＳ 明朝")) {
                kind = 0;
            } else if (zenFontId.equals("ＭＳ ゴシック")) {
                kind = 1;
            } else if (zenFontId.equals("ＭＳ Ｐ明朝")) {
                kind = 2;
            } else if (zenFontId.equals("ＭＳ Ｐゴシック")) {
                kind = 3;
            } else {
                kind = 0;
            }
            // Two half-width font names give 1 and 2. Any other name gives 0, which the text
            // methods read as having no separate half-width font.
            if (hanFontId.equals("Courier New")) {
                hanKind = 1;
            } else if (hanFontId.equals("OCRB")) {
                hanKind = 2;
            } else {
                hanKind = 0;
            }
        }

        public byte[] getEncStr() {
            return encStr;
        }

        public int getKind() {
            return kind;
        }

        public int getHanKind() {
            return hanKind;
        }

        /**
         * The mask is a constant and 3 & 1 is nonzero, so this returns exactly the value of bold.
         */
        public boolean isHardBold() {
            if (bold) {
                // ビット1: ハードボールド
                if ((3 & 1) != 0) {
                    return true;
                }
            }
            return false;
        }

        /**
         * 3 & 2 is also nonzero, so this returns exactly the value of bold too. A bold text
         * therefore gets both the bold font ID and the overstrike in drawOneChar.
         */
        public boolean isSoftBold() {
            if (bold) {
                // ビット2: ソフトボールド
                if ((3 & 2) != 0) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 文字列の描画メソッド
     *<br>引数をまとめて描画処理へ渡す。
     *
     *@param  x
     *@param  y
     *@param  size
     *@param  horzRatio
     *@param  vertRatio
     *@param  zenFontId
     *@param  hanFontId
     *@param  zenMetrics
     *@param  hanMetrics
     *@param  zenMetricsRotated
     *@param  hanMetricsRotated
     *@param  propZen
     *@param  propHan
     *@param  fontMetricsRatio
     *@param  charSpacing
     *@param  outline
     *@param  outlineWidth
     *@param  shadow
     *@param  direction
     *@param  rotation
     *@param  imageFile
     *@param  strText
     *@param  color
     *@param  fUseGradient
     *@param  gradientKind
     *@param  color1
     *@param  color2
     *@param  width
     *@param  height
     *@param  encoding
     *@param  bold
     *@param  italic
     */
    public void drawText(
            double x,
            double y,
            double size,
            double horzRatio,
            double vertRatio,
            String zenFontId,
            String hanFontId,
            FontMetrics zenMetrics,
            FontMetrics hanMetrics,
            FontMetrics zenMetricsRotated,
            FontMetrics hanMetricsRotated,
            boolean propZen,
            boolean propHan,
            double fontMetricsRatio,
            double charSpacing,
            boolean outline,
            double outlineWidth,
            boolean shadow,
            int direction,
            double rotation,
            File imageFile,
            String strText,
            Color color,
            boolean fUseGradient,
            int gradientKind,
            Color color1,
            Color color2,
            double width,
            double height,
            String encoding,
            boolean bold,
            boolean italic) {

        // The many parameters are collected into one immutable object so the layout and output
        // methods share them without passing each one again.
        final TextStruct textStruct = new TextStruct(
                x,
                y,
                size,
                horzRatio,
                vertRatio,
                zenFontId,
                hanFontId,
                zenMetrics,
                hanMetrics,
                zenMetricsRotated,
                hanMetricsRotated,
                propZen,
                propHan,
                fontMetricsRatio,
                charSpacing,
                outline,
                outlineWidth,
                shadow,
                direction,
                rotation,
                imageFile,
                strText,
                color,
                fUseGradient,
                gradientKind,
                color1,
                color2,
                width,
                height,
                encoding,
                bold,
                italic);
        drawTextCore(textStruct);
    }

    private void drawTextCore(final TextStruct textStruct) {

        //1バイト２バイト区分け(HAN=1/ZEN=0)
        final int[] hankak = new int[textStruct.strText.length()];

        int characterTypeValue = -1;

        int cntZen = 0;
        int cntHan = 0;
        // Each char is encoded on its own: one byte or fewer marks it half-width (1), anything
        // longer marks it full-width (0). If the encoding is unsupported, the char stays
        // full-width.
        for (int i = 0; i < textStruct.strText.length(); i++) {
            final String oneChar = textStruct.strText.substring(i, i + 1);
            hankak[i] = 0;
            try {
                if (oneChar.getBytes(textStruct.encoding).length <= 1) {
                    hankak[i] = 1;
                }
            } catch (UnsupportedEncodingException ex) {
            }
            if (hankak[i] == 1) {
                cntHan++;
            } else {
                cntZen++;
            }
        }

        // When this header flag is set, every text goes through per-character positioning,
        // whatever its content.
        if (rh.bugFixDrawStringForGraphicsText) {
            // 常に文字単位で位置決めして出力する。
            drawVariablePitchText(
                    textStruct,
                    hankak);
        } else {
            // 全角のみ／半角のみかを判定する。
            if ((cntZen == 0 && cntHan == hankak.length) || (cntHan == 0 && cntZen == hankak.length)) {
                if (cntHan == hankak.length) {
                    characterTypeValue = 1;
                } else {
                    characterTypeValue = 0;
                }
            }

            // ２バイト未満・文字間隔指定あり・全角半角混在・ボールドの場合は文字単位で出力する。
            if ((textStruct.getEncStr().length < 2)
                    || textStruct.charSpacing != 0
                    || characterTypeValue == -1
                    || textStruct.bold) {

                drawVariablePitchText(
                        textStruct,
                        hankak);
            } else {
                // 固定ピッチで文字列をまとめて出力する。
                drawFixedPitchText(
                        textStruct,
                        characterTypeValue);
            }
        }
    }

    /**
     * 文字列の描画メソッド
     *<br>文字列は１文字単位に位置決めして出力する。
     *
     *@param  textStruct
     *@param  hankak  文字ごとの半角(1)／全角(0)区分
     */
    public void drawVariablePitchText(TextStruct textStruct,
            int[] hankak) {

        //文字コード変換（バイト配列）
        final byte[] strStream = textStruct.getEncStr();
        // Empty encoded text returns before any command is sent, so no color or brush is output
        // for it.
        if (strStream.length == 0) {
            return;
        }

        // Brush, ROP and color are sent once for the whole string, before any font or character.
        driver.outputSelectDefaultBrush();
        driver.outputROP3((byte) -52);
        driver.outputDirectColor(textStruct.color);

        // 開始位置
        double startX = (textStruct.x + adjustX) * rh.ratio;
        double startY = (textStruct.y + adjustY) * rh.ratio;

        // One position is computed per Java char, indexed the same way as hankak.
        Position[] pos = new Position[textStruct.strText.length()];
        // Point size is converted to dots and then stretched by the ratios: a dot size of 40 with
        // horzRatio 0.5 gives a character width of 20.
        double mag = rh.pointToDot(textStruct.size);
        double charWidth = mag * textStruct.horzRatio;
        double charHeight = mag * textStruct.vertRatio;

        // 文字ごとの位置決め
        calcuPosition(
                pos,
                textStruct,
                startX,
                startY,
                hankak,
                charWidth,
                charHeight);

        // normalRotation serves full-width characters and variousRotation serves half-width ones;
        // both receive the sizes truncated to ints.
        final int normalRotation[] = new int[4];
        final int variousRotation[] = new int[4];
        setRotationData(
                textStruct.direction,
                false,
                (int) charWidth,
                (int) charHeight,
                normalRotation);
        setRotationData(
                textStruct.direction,
                true,
                (int) charWidth,
                (int) charHeight,
                variousRotation);

        // Vertical text (direction 1) asks for 270 in the font request; horizontal text asks for
        // 0.
        int and90yoko = 0;
        if (textStruct.direction == 1) { //縦
            and90yoko = 270;
        }
        // 全角文字用フォントID
        final int fontCodeHan1by2 = driver.getFontId(
                true,
                textStruct.direction,
                and90yoko,
                textStruct.isHardBold(),
                textStruct.italic,
                textStruct.getKind(),
                normalRotation[0],
                normalRotation[1]);

        // 半角フォント指定がある場合の半角文字用フォントID
        int fontCodeZenkaku = -1;
        // A half-width font ID is requested only when a half-width font kind was recognised.
        // Otherwise it stays -1 and half-width characters are drawn with the full-width font ID.
        if (textStruct.getHanKind() > 0) {
            // For vertical text the two size arguments are passed in reverse order (height, then
            // width); for horizontal text they keep the order width, height.
            final int ary = (textStruct.direction == 1 ? 1 : 0);
            fontCodeZenkaku = driver.getFontId(
                    false,
                    textStruct.direction,
                    and90yoko,
                    textStruct.isHardBold(),
                    textStruct.italic,
                    textStruct.getHanKind(),
                    variousRotation[0 + (ary != 0 ? 1 : 0)],
                    variousRotation[0 + (ary != 0 ? 0 : 1)]);
        }

        int code;
        // i walks the encoded bytes and j walks the positions. A double-byte character advances i
        // twice but j once, which keeps j aligned with the Java char that produced those bytes.
        for (int i = 0, j = 0; i < strStream.length; i++, j++) {

            final Position actPos = pos[j];

            final int charX0 = actPos.getX();
            final int charY0 = actPos.getY();

            // A lead byte joins with the next byte into one 16-bit code; bytes 0x12 and 0x34 would
            // give 0x1234.
            if (DoubleByteCharacter.chkctype(strStream[i], 0) != 0) {
                code = ((strStream[i] & 0xFF) << 8) | (strStream[i + 1] & 0xFF);
                i++;

                // スペースはドライバに送らない
                if (!DoubleByteCharacter.isWhitespace(code)) {

                    // Code 0xFFFF is not sent either, and likewise keeps its slot.
                    if (code != 0xFFFF) {

                        // The full-width font is selected again before each such character because
                        // a half-width character in between may have switched the font.
                        driver.outputSelectFont(fontCodeHan1by2);

                        this.drawOneChar(
                                charX0 + normalRotation[2],
                                charY0 + normalRotation[3],
                                code,
                                charWidth, textStruct);
                    }
                }
            } else {
                code = strStream[i] & 0xFF;

                // A positive half-width font ID selects that font, and -1 falls back to the
                // full-width font. An ID of exactly 0 sends no selection and keeps whichever font
                // is current.
                if (fontCodeZenkaku > 0) {
                    driver.outputSelectFont(fontCodeZenkaku);
                } else if (fontCodeZenkaku < 0) {
                    driver.outputSelectFont(fontCodeHan1by2);
                }

                this.drawOneChar(
                        charX0 + variousRotation[2],
                        charY0 + variousRotation[3],
                        code,
                        charWidth,
                        textStruct);
            }
        }
    }

    /**
     * Sends the character once. For soft bold it sends four more copies shifted left, up, right
     * and down by 2 * resRatio dots, for example 6 dots when resRatio is 3.
     */
    private void drawOneChar(int x, int y, int code, double width, TextStruct textStruct) {
        driver.outputCharacter(x, y, code);
        if (textStruct.isSoftBold()) {
            // ソフトボールド：上下左右にずらして重ね書きする
            driver.outputCharacter(
                    x - rh.resRatio * 2,
                    y,
                    code);
            driver.outputCharacter(
                    x,
                    y - rh.resRatio * 2,
                    code);
            driver.outputCharacter(
                    x + rh.resRatio * 2,
                    y,
                    code);
            driver.outputCharacter(
                    x,
                    y + rh.resRatio * 2,
                    code);
        }
    }

    /**
     * 縦書き・横書きに応じたフォントサイズと位置補正値の設定
     *
     *@param  direction  文字方向（1:縦）
     *@param  dirv       false:全角用 / true:半角用
     *@param  width
     *@param  height
     *@param  angle      [0]幅 [1]高さ [2]X補正 [3]Y補正
     */
    private void setRotationData(int direction, boolean dirv, int width, int height, final int[] angle) {

        // angle holds [0] width, [1] height, [2] X shift and [3] Y shift. Only a full-width
        // vertical request swaps width and height, and both vertical cases shift X by the width.
        // Width 20 and height 40 vertical give {40, 20, 20, 0} for full-width and {20, 40, 20, 0}
        // for half-width.
        if (dirv) {
            if (direction == 1) {
                angle[0] = width;
                angle[1] = height;
                angle[2] = width;
                angle[3] = 0;
            } else {
                angle[0] = width;
                angle[1] = height;
                angle[2] = 0;
                angle[3] = 0;
            }
        } else {
            if (direction == 1) {
                angle[0] = height;
                angle[1] = width;
                angle[2] = width;
                angle[3] = 0;
            } else {
                angle[0] = width;
                angle[1] = height;
                angle[2] = 0;
                angle[3] = 0;
            }
        }
    }

    private void calcuPosition(final Position[] pos, final TextStruct textStruct, final double startX,
                               final double startY, final int[] hankak, final double charWidth,
                               final double charHeight) {

        // The header flag chooses between layouts that measure the half-width advance from font
        // metrics and older layouts that use a fixed half of the full-width advance.
        if (rh.bugFixCalcuPositionForGraphicsText) {
            if (textStruct.direction == 1) {
                calcuPosition_Tate_New(pos, textStruct, startX, startY, hankak, charWidth, charHeight);
            } else {
                calcuPosition_Yoko_New(pos, textStruct, startX, startY, hankak, charWidth, charHeight);
            }
        } else {
            if (textStruct.direction == 1) {
                calcuPosition_Tate_Old(pos, textStruct, startX, startY, hankak, charWidth, charHeight);
            } else {
                calcuPosition_Yoko_Old(pos, textStruct, startX, startY, hankak, charWidth, charHeight);
            }
        }
    }

    private void calcuPosition_Tate_New(final Position[] pos, final TextStruct textStruct, final double startX,
                                        final double startY, final int[] hankak, final double charWidth,
                                        final double charHeight) {
        // Character spacing is converted from text metrics units to output dots: spacing / ratio *
        // rh.ratio.
        double ratio = rpcs.getMetricsRatioForText();
        final Font font = textStruct.hanMetrics.getFont();
        // The effective font size includes the font's horizontal transform scale, so the
        // width-based factor below is relative to the drawn size.
        final double fontSize = font.getSize2D() * font.getTransform().getScaleX();

        // 半角文字の送り量の補正係数
        final double vertcorrectFactor = (textStruct.hanMetrics.charWidth('W') / fontSize);
        // Full-width characters advance by charHeight, and half-width ones by charHeight times the
        // ratio of the width of 'W' to the font size. For example, a 'W' 6 wide at size 12 gives
        // 0.5, so charHeight 40 steps 20.
        final double stepSize = charHeight;
        final double stepHuresaeFull = charHeight * vertcorrectFactor;

        // The vertical column starts one character width left of the given X, which the vertical
        // rotation shift of width then moves back.
        double x0 = startX - charWidth;
        double y0 = startY;

        // 文字間隔
        double inter_Char_Space = ((double) textStruct.charSpacing) / ratio * rh.ratio;

        for (int i = 0; i < textStruct.strText.length(); i++) { //文字数分出力
            // Positions are truncated when stored, while the running y0 stays a double so rounding
            // does not build up along the column.
            pos[i] = new Position((int) x0, (int) y0);
            if (hankak[i] == 0) {
                y0 += stepSize;
            } else {
                y0 += stepHuresaeFull;
            }

            // Spacing is added only between characters. It is doubled when the next character is
            // full-width and no half-width font was recognised.
            if (i + 1 < textStruct.strText.length()) {
                // 次の文字が全角なら２倍、それ以外は１倍の文字間隔
                int temp2 = (textStruct.getHanKind() == 0 && hankak[i + 1] == 0) ? 2 : 1;
                y0 += inter_Char_Space * temp2;
            }
        }
    }

    private void calcuPosition_Yoko_New(final Position[] pos, final TextStruct textStruct, final double startX,
                                        final double startY, final int[] hankak, final double charWidth,
                                        final double charHeight) {

        // Horizontal advance uses two factors: the width of the ideographic space for full-width
        // characters and the width of 'W' for half-width ones, each divided by its own font's
        // effective size.
        double ratio = rpcs.getMetricsRatioForText();
        final Font zenFont = textStruct.zenMetrics.getFont();
        final Font hanFont = textStruct.hanMetrics.getFont();

        final double zenFontSize = zenFont.getSize2D() * zenFont.getTransform().getScaleX();
        final double hanFontSize = hanFont.getSize2D() * hanFont.getTransform().getScaleX();

        // 全角スペース幅による全角文字の補正係数
        final double zenCorrectFactor = (textStruct.zenMetrics.charWidth('　') / zenFontSize);
        final double hanCorrectFactor = (textStruct.hanMetrics.charWidth('W') / hanFontSize);

        final double zenScaledWidth = charWidth * zenCorrectFactor;
        final double hanScaledWidth = charWidth * hanCorrectFactor;

        double x0 = startX;
        double y0 = startY;

        double inter_Char_Space = ((double) textStruct.charSpacing) / ratio * rh.ratio;

        for (int i = 0; i < textStruct.strText.length(); i++) { //文字数分出力
            // The position is taken before advancing, so each char is placed at the running x.
            pos[i] = new Position((int) x0, (int) y0);

            // The last character does not advance. The spacing is doubled based on the current
            // character being full-width, unlike the vertical layout, which looks at the next one.
            if (i + 1 < textStruct.strText.length()) {
                if (hankak[i] == 0) {
                    x0 += zenScaledWidth;
                } else {
                    x0 += hanScaledWidth;
                }
                // 全角なら２倍、それ以外は１倍の文字間隔
                int temp2 = (textStruct.getHanKind() == 0 && hankak[i] == 0) ? 2 : 1;
                x0 += inter_Char_Space * temp2;
            }
        }
    }

    /**
     * This layout uses metricsRatio from the constructor and a fixed factor of 3, and keeps
     * integer positions.
     */
    private void calcuPosition_Tate_Old(final Position[] pos, final TextStruct textStruct, final double startX,
                                        final double startY, final int[] hankak, final double charWidth,
                                        final double charHeight) {
        double height = charHeight;

        double ratio = metricsRatio;

        int x0 = (int) (startX - charWidth);
        int y0 = (int) startY;

        // 文字間隔
        double inter_Char_Space = ((double) textStruct.charSpacing) / ratio * 3;

        for (int i = 0; i < textStruct.strText.length(); i++) { //文字数分出力
            // Full-width steps height plus spacing, and half-width steps half of each, each
            // truncated separately: height 41 and spacing 5 give 46 and 20 + 2 = 22.
            pos[i] = new Position(x0, y0);
            if (hankak[i] == 0) {
                y0 = y0 + (int) height + (int) inter_Char_Space;
            } else {
                y0 = y0 + (int) height / 2 + (int) (inter_Char_Space / 2);
            }
        }
    }

    /**
     * Horizontal counterpart of the older layout: a full-width character steps charWidth plus
     * spacing, a half-width one steps half of each.
     */
    private void calcuPosition_Yoko_Old(final Position[] pos, final TextStruct textStruct, final double startX,
                                        final double startY, final int[] hankak, final double charWidth,
                                        final double charHeight) {
        double ratio = metricsRatio;

        int x0 = (int) startX;
        int y0 = (int) startY;

        int lengthOffset = 0;

        // BOLD用文字幅調整
        double widthZenB = 0;
        final byte[] strStream = textStruct.getEncStr();

        double inter_Char_Space = ((double) textStruct.charSpacing) / ratio * 3;

        for (int i = 0; i < textStruct.strText.length(); i++) { //文字数分出力
            // For bold text a width is read from the half-width metrics on every step, but only
            // the value read for the first character sets the extra advance.
            if (textStruct.bold) {
                widthZenB = textStruct.hanMetrics.charWidth(strStream[i]);
            }

            pos[i] = new Position(x0, y0);

            int next;
            double space;
            if (hankak[i] == 0) {
                next = x0 + (int) charWidth;
                space = inter_Char_Space;
            } else {
                next = x0 + (int) charWidth / 2;
                space = inter_Char_Space / 2;
            }

            if (textStruct.bold) {
                // 先頭文字の幅からボールド時の追加幅を求める
                if (i == 0) {
                    // The extra bold advance is that width divided by 110, truncated and made
                    // positive. A width of 220 adds 2 dots per character, while any width below
                    // 110 adds nothing.
                    lengthOffset = (int) widthZenB / 110;
                    if (lengthOffset < 0) {
                        lengthOffset = lengthOffset * -1;
                    }
                }
                // The same lengthOffset, fixed at i == 0, is added after every character of bold
                // text.
                x0 = next + (int) space + lengthOffset;
            } else {
                x0 = next + (int) space;
            }
            // Cleared after each step; the next bold step reads it again at the top of the loop.
            widthZenB = 0;
        }
    }

    private void drawFixedPitchText(final TextStruct textStruct, final int characterType) {
        final byte strStream[] = textStruct.getEncStr();
        // Empty encoded text sends nothing.
        if (strStream.length == 0) {
            return;
        }

        // 開始位置
        double startX = (textStruct.x + adjustX) * rh.ratio;
        double startY = (textStruct.y + adjustY) * rh.ratio;
        double mag = rh.pointToDot(textStruct.size);
        double width = mag * textStruct.horzRatio;
        double height = mag * textStruct.vertRatio;

        final int normalRotation[] = new int[4];
        final int variousRotation[] = new int[4];

        // The same rotation data as the per-character path feeds the font sizes requested below.
        setRotationData(
                textStruct.direction,
                false,
                (int) width, (int) height,
                normalRotation);
        setRotationData(
                textStruct.direction,
                true,
                (int) width, (int) height,
                variousRotation);

        // Brush, ROP and color are set once before the font and the string.
        driver.outputSelectDefaultBrush();

        driver.outputROP3((byte) -52);
        driver.outputDirectColor(textStruct.color);

        int and90yoko = 0;
        if (textStruct.direction == 1) { // 縦
            and90yoko = 270;
        }

        // 全角文字用フォントID
        final int fontCodeHan1by2 = driver.getFontId(
                true,
                textStruct.direction,
                and90yoko,
                textStruct.isHardBold(),
                textStruct.italic,
                textStruct.getKind(),
                normalRotation[0],
                normalRotation[1]);

        // 半角フォント指定がある場合の半角文字用フォントID
        int fontCodeZenkaku = -1;
        if (textStruct.getHanKind() > 0) {
            final int ary = (textStruct.direction == 1 ? 1 : 0);
            fontCodeZenkaku = driver.getFontId(
                    false,
                    textStruct.direction,
                    and90yoko,
                    textStruct.isHardBold(),
                    textStruct.italic,
                    textStruct.getHanKind(),
                    variousRotation[0 + (ary != 0 ? 1 : 0)],
                    variousRotation[0 + (ary != 0 ? 0 : 1)]);
        }

        // Only type 0 (all full-width) or 1 (all half-width) reaches here. Half-width text uses
        // the half-width font when one exists and the full-width font otherwise.
        if (characterType == 0) { // 全角のみ
            driver.outputSelectFont(fontCodeHan1by2);
        } else if (characterType == 1) { // 半角のみ
            if (fontCodeZenkaku == -1) {
                driver.outputSelectFont(fontCodeHan1by2);
            } else {
                driver.outputSelectFont(fontCodeZenkaku);
            }
        }

        // 文字数を数える
        int n = 0;
        // A lead byte skips its trail byte, so n counts characters, not bytes.
        for (int i = 0; i < strStream.length; i++) {
            if (DoubleByteCharacter.chkctype(strStream[i], 0) != 0) {
                i++;
            }
            n++;
        }
        // Leaves without output if no characters were found.
        if (n == 0) {
            return;
        }

        int[] str = new int[n];
        // Codes are built the same way as in drawVariablePitchText: two bytes make a 16-bit code,
        // and one byte is taken unsigned.
        for (int i = 0, j = 0; i < strStream.length; i++, j++) {
            if (DoubleByteCharacter.chkctype(strStream[i], 0) != 0) {
                str[j] = ((strStream[i] & 0xFF) << 8) | (strStream[i + 1] & 0xFF);
                i++;
            } else {
                str[j] = strStream[i] & 0xFF;
            }
        }

        // The whole string is sent as one command at the start point, so the device decides the
        // spacing between characters.
        drawOneString(startX, startY, str, width, textStruct);
    }

    void drawOneString(double x, double y, final int[] str, double width, TextStruct textStruct) {
        // The start point is truncated to ints before it is sent.
        driver.outputString((int) x, (int) y, str);
    }

    /**
     * イメージの貼り付け
     *        <br>イメージを２４ビットデータに変換して出力する。
     *@param  x        中心X座標
     *@param  y        中心Y座標
     *@param  width    幅
     *@param  height   高さ
     *@param  rop
     *@param  color1
     *@param  color2
     *@param  image
     *@param  bloom
     */
    public void drawImage(double x, double y, double width, double height, double rop, Color color1, Color color2, BitmapImage image, boolean bloom) {
        // The image is first recolored with color1 and color2 as its two tones and then converted
        // to 24-bit data, which is what drawColorImage receives.
        byte[] d = GraphicUtility.get24BitsImageData(GraphicUtility.getModifiedMonoImage(color1, color2, image));

        int px = (int) x;
        int py = (int) y;
        int cx = (int) width;
        int cy = (int) height;
        int srcCX = image.getWidth();
        int srcCY = image.getHeight();
        int palRevCnt = 0;
        byte[] pupAry = null;
        BitmapImage palCBind = image;

        // Bit depth 24 matches the converted data, and the source image's color table is passed
        // along with it.
        drawColorImage(24, px, py, cx, cy, srcCX, srcCY, d, palCBind.getRGBQuad(), bloom);
    }

    private void drawColorImage(int bitCount,
                                int px,
                                int py,
                                int cx,
                                int cy,
                                int imageCX,
                                int imageCY,
                                byte[] bitmap,
                                RGBQuad[] colorTable,
                                boolean bloom) {
        // x and y are the image center, so half the size is subtracted before adding the offset
        // and converting the resolution. For example, px = 100, cx = 40 and adjustX = 2 give 82
        // before conversion.
        int sx = rh.convertDpi(px - cx / 2 + adjustX);
        int sy = rh.convertDpi(py - cy / 2 + adjustY);
        int scx = rh.convertDpi(cx);
        int scy = rh.convertDpi(cy);
        // A non-empty color table turns on the palette flag, and its length and contents are sent
        // with each image command.
        boolean usePalette = colorTable.length > 0 ? true : false;

        // Uncompressed data size: a 100 by 50 image at 24 bits gives 100 * 50 * 3 = 15000 bytes.
        int size = imageCX * imageCY * bitCount / 8;
        int attribute = rh.quality_Attribute_ImageDraw;
        // The ROP depends on bloom and is sent once, before all bands.
        if (bloom) {
            driver.outputROP3((byte) -18);
        } else {
            driver.outputROP3((byte) -120);
        }
        int band = rh.imageBand;

        // Data smaller than the band size is sent in one command at the full destination size.
        if (size < band) {
            driver.outputColorImage(bitCount,
                    (usePalette ? 1 : 0),
                    sx,
                    sy,
                    imageCX,
                    imageCY,
                    scx,
                    scy,
                    colorTable.length,
                    colorTable,
                    bitmap.length,
                    bitmap,
                    0,
                    rh.useM9,
                    attribute);
        } else {
            // バンドサイズごとに分割して出力する
            int yp = sy;
            // Each row is rounded up to whole bytes: 101 pixels at 24 bits give (2424 + 7) / 8 =
            // 303. hh is the number of rows that fit in a band and bw is their byte size, so
            // rh.imageBand must hold at least one row.
            int wb = (imageCX * bitCount + 7) / 8;
            int hh = band / wb;
            int bw = wb * hh;
            int n = bitmap.length / bw;
            for (int i = 0; i < n; i++) {
                // Each band's destination bottom is scaled from its last source row. With hh 33,
                // scy 200 and imageCY 100, the first band ends 66 dots below sy and is drawn 67
                // dots tall.
                int yp2 = sy + (hh * (i + 1) * scy / imageCY);
                driver.outputColorImage(bitCount,
                        (usePalette ? 1 : 0),
                        sx,
                        yp,
                        imageCX,
                        hh,
                        scx,
                        yp2 - yp + 1,
                        colorTable.length,
                        colorTable,
                        bw,
                        bitmap,
                        bw * i,
                        rh.useM9,
                        attribute);
                // The next band starts one dot below the previous band's computed bottom.
                yp = yp2 + 1;
            }
            // Rows left after the full bands go in one last command. Its destination height
            // reaches from the current position to the scaled bottom, sy + scy.
            if (bitmap.length > bw * n) {
                int size2 = bitmap.length - bw * n;
                driver.outputColorImage(bitCount,
                        (usePalette ? 1 : 0),
                        sx,
                        yp,
                        imageCX,
                        imageCY - hh * n,
                        scx,
                        sy + scy - yp + 1,
                        colorTable.length,
                        colorTable,
                        size2,
                        bitmap,
                        bw * n,
                        rh.useM9,
                        attribute);
            }
        }
    }

    public void dispose() {
    }
}
