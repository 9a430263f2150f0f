/*
 * Turns drawing calls for one page into PostScript text appended to a shared StringBuffer, giving
 * PostScript versions of colour, stroke, path, clip, image, pattern and text output on top of
 * MultiByteCharacterHandler. The constructor writes gs and a coordinate matrix that dispose or
 * resetGraphicsState must later close with gr, and each clip-style method writes a further gs that
 * resetClip closes. Pattern setters either write a named pattern and select it as the paint at
 * once, or store an ImagePattern or ShadingPattern with a flag that the next fill uses by clipping
 * to its path and drawing image tiles or a gradient bitmap. Text output goes through drawText,
 * which calls drawChar to choose fonts per character and place each glyph, with getTextAdvance
 * measuring the run for shading and image rectangles. gCommon and psDriver must be set before most
 * methods run, since they supply the dash tables, winding rule, metrics ratio, fonts and image
 * size limits.
 */
package jp.co.cybelio.graphics.pdfps;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jp.co.cybelio.character.MultiByteCharacter;
import jp.co.cybelio.fontfile.com.param.FontMetricsInfo;
import jp.co.cybelio.fontfile.com.param.GlyphAdjust;
import jp.co.cybelio.fontfile.postscript.util.EncodeUtil;
import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.graphics.Geometry;
import jp.co.cybelio.graphics.GraphicDefinition;
import jp.co.cybelio.graphics.GraphicUtility;
import jp.co.cybelio.graphics.PostscriptGraphics;
import jp.co.cybelio.graphics.TextUtility;
import jp.co.cybelio.image.BitmapImage;
import jp.co.cybelio.util.ClusteredString;
import jp.co.cybelio.util.ThaiFormatConverter;
import jp.co.cybelio.util.UnicodeCharacter;
import jp.co.cybelio.vfreport.MultiByteCharacterHandler;
import jp.co.cybelio.vfreport.POSTSCRIPT;
import jp.co.cybelio.vfreport.POSTSCRIPTDriver;
import jp.co.cybelio.vfreport.POSTSCRIPTFontInfo;

/**
 * PostscriptによるGraphicsラッパー
 */
public class Graphics4PS extends MultiByteCharacterHandler {
    /** ソースバージョン */
    public static final String cvsid = "$Revision: 8.11 $";

    /** 共通化用グラフィックス */
    public PostscriptGraphics gCommon = null;

    /** ラッパーが持つアフィン変換インスタンス */
    public AffineTransform aT = null;

    /** 出力バッファ */
    StringBuffer buffer = null;

    /** タイリングパターン収集用リスト */
    Vector tilingPatterns = null;

    /** シェーディングパターン収集用リスト */
    Vector shadingPatterns = null;

    /** イメージ収集用リスト */
    Vector images = null;

    /** Infoからの情報設定用 */
    public POSTSCRIPT psDriver = null;

    /** タイリングパターンのユニーク番号 */
    int tilingIndex = 0;

    /** シェーディングパターンのユニーク番号 */
    int shadingIndex = 0;

    /** 階調画像のgratio値 */
    public static int gratio = 8;
    /** Courier の文字の送り幅(em) */
    static final double COURIER_WIDTH = 0.6;

    /** メトリクス倍率 */
    double metricsRatio = 1.0;

    /** PS用ページ高さ（開始地点） */
    double pageHeight = 0.0;

    /** PDF換算ページ高さ */
    double pageHeightPDF = 0.0;

    /** 各種パターン、イメージ内のPDF空間に変換するための原点調整値x */
    double adjustX = 0.0;

    /** 各種パターン、イメージ内のPDF空間に変換するための原点調整値y */
    double adjustY = 0.0;

    /** 塗りつぶしのルール */
    int windingRule = PathIterator.WIND_NON_ZERO;

    /** イメージタイリングの指定があるか */
    boolean setImageTiling = false;

    /** 階調の指定があるか */
    boolean setGradation = false;

    /** シェーディングパターン情報保持用 */
    ShadingPattern shPattern = null;

    /** イメージパターン情報保持用 */
    ImagePattern imgPattern = null;

    /**
     * コンストラクタ
     * @param ratio
     * @param pageWidth
     * @param pageHeight
     * @param adjustX
     * @param adjustY
     * @param buffer
     */
    public Graphics4PS(double ratio, double pageWidth,
            double pageHeight, double adjustX, double adjustY,
            StringBuffer buffer, List tilingPatterns,
            List shadingPatterns, List images, MultiByteCharacter mbChar) {
        // Stores a y-flipping transform in aT and the shared buffers, then writes gs plus a concat
        // matrix that maps this object's coordinates into page space: x is scaled by 0.18/ratio
        // and shifted by adjustX, y by -0.18/ratio and shifted by adjustY+pageHeight. With ratio
        // 1, pageHeight 842 and zero adjustments, (100, 50) lands at (18, 833). The list arguments
        // are cast to Vector, so callers must pass Vector instances or the cast throws
        // ClassCastException.
        super(mbChar);
        /* アフィン変換型式に変換し保持 */
        aT = new AffineTransform(ratio, 0, 0, -ratio, 0, pageHeight);
        /* 拡大率 */
        this.metricsRatio = ratio;
        /* バッファ設定 */
        this.buffer = buffer;
        /* タイリングパターン収集用リスト設定 */
        this.tilingPatterns = (Vector)tilingPatterns;
        /* シェーディングパターン収集用リスト設定 */
        this.shadingPatterns = (Vector)shadingPatterns;
        /* 各種イメージ収集用リスト設定 */
        this.images = (Vector)images;
        /* ページ高さ設定 */
        this.pageHeight = pageHeight;
        /* 各種パターン、イメージ内のPDF空間に変換するための原点調整 */
        this.adjustX = adjustX;
        this.adjustY = adjustY;
        /* 出力バッファにグラフィックステートを保存（以降復旧用） */
        String s = "";
        // gs saves the caller's graphics state so that everything drawn under the following concat
        // can be undone by the single gr written in dispose or resetGraphicsState.
        s += "gs" + "\n";
        /* 出力バッファにPDF換算用の座標変換行列を出力 */
        String transStr = "["
            + (0.18 / metricsRatio) + " 0 0 "
            + (-0.18 / metricsRatio) + " "
            + adjustX + " " + (adjustY + pageHeight) + "]";
        // concat multiplies into the current matrix rather than replacing it, so this page mapping
        // combines with whatever transform is already active in the output.
        s += transStr + " concat" + "\n";
        buffer.append(s);
    }

    /**
     * 後始末を行います
     */
    public void dispose() {
        /* 出力バッファにグラフィックステートを復旧 */
        buffer.append("gr" + "\n");

        // The gr appended above closes the gs written by the constructor; the lists are released
        // and any deferred image tiling is dropped, so a later fill on this object has no image
        // pattern to draw.
        this.tilingPatterns = null;
        this.shadingPatterns = null;
        this.setImageTiling = false;
        this.imgPattern = null;
        this.images = null;
    }

    /**
     * 出力バッファのグラフィックステートを復旧します
     */
    public void resetGraphicsState() {
        /* 出力バッファにグラフィックステートを復旧 */
        String s = "";
        // Writes a single gr. Every gs written by the constructor, clip or setClip needs exactly
        // one such call, closed in last-opened, first-closed order, or later drawing runs under
        // the wrong clip and matrix.
        s += "gr" + "\n";
        buffer.append(s);
    }

    /**
     * 線と塗りに使う色の設定をPostscript用に行います
     */
    public void setColor(Color c) {
        // Each 0-255 channel is divided by 255 to get the 0.0-1.0 range that setcolor expects, so
        // red 255, green 128, blue 0 becomes 1.0, about 0.502 and 0.0. Alpha is not written.
        // Because DeviceRGB is selected on every call, this also leaves any Pattern colour space
        // chosen earlier by a pattern setter.
        String s = "";
        double r = c.getRed() / 255.0d;
        double g = c.getGreen() / 255.0d;
        double b = c.getBlue() / 255.0d;

        /* 色空間にデバイス依存のRGB色空間を指定 */
        s += "/DeviceRGB setcolorspace" + "\n";
        /* 色成分（rgb)設定 */
        s += r + " " + g + " " + b + " setcolor" + "\n";
        buffer.append(s);
    }

    /**
     * 線幅・結合方法・端点の形状・miter比・ダッシュ間隔・位相を設定します
     * @param width: 線幅(double 0.0 以上)
     *        cap: 端点の形状(int 0:CAP_BUTT、1:CAP_ROUND、2: CAP_SQUARE)
     *        join: 線の結合方法(int 0:JOIN_MITER、1:JOIN_ROUND、2:JOIN_BEVEL)
     *        miterlimit:線の端点の形状(double 1.0以上)
     *        dashPhase(float 0.0以上 ダッシュ開始位置までの距離)
     *        dash:ダッシュ間隔(6 未満はgCommon.dashArrayで規定)
     */
    public void setStroke(float width, int cap, int join, float miterlimit,
            float dashPhase, int dash) {
        // Writes width, join, cap and miter limit in that order. join and cap are written exactly
        // as given, so the 0-2 codes in the parameter notes must match PostScript's setlinejoin
        // and setlinecap values, which they do: butt, round and square caps and miter, round and
        // bevel joins.
        float[] dash_array = null;
        buffer.append(width + " slw" + "\n");
        buffer.append(join + " setlinejoin" + "\n");
        buffer.append(cap + " setlinecap" + "\n");
        /* miterlimitのｘ倍の長さ以上はmiterを省略 */
        buffer.append(TextUtility.toOrdinaryDecimalString(miterlimit) + " setmiterlimit"
            + "\n");

        /* 破線間隔の設定 */
        if(dash == 0) {
            /* 連続線 */
            dash_array = new float[0];
        }
        // Codes below 6, zero included, take their array from gCommon.dashArray; 6 and above all
        // share GraphicDefinition.ANNOTATION_DASH.
        if (dash < 6) {
            /* gCommon.dashArrayで規定のdash間隔を指定 */
            dash_array = gCommon.dashArray[dash];
        } else {
            /* 注釈用のdash間隔を指定 */
            dash_array = GraphicDefinition.ANNOTATION_DASH;
        }

        // Builds the setdash operand from the array and phase, for example an array of two 2s with
        // phase 0 gives roughly [2 2 ] 0 setdash, each number formatted by
        // TextUtility.toOrdinaryDecimalString; an empty array gives [] and a solid line.
        buffer.append("[");
        for (int i = 0; i < dash_array.length; i++) {
            /* dashパターン指定（"2 2" etc）*/
            buffer.append(
                    TextUtility.toOrdinaryDecimalString(dash_array[i]) + " ");
        }
        /* dash開始時の位相 */
        buffer.append("] "
                + TextUtility.toOrdinaryDecimalString(dashPhase) + " setdash" + "\n");
    }

    /**
     * 雛形となる文書内の打ち線タイリング設定を行います<br>
     * @param pattern:打ち線のパターン
     *        width:縦方向の間隔
     *        height:横方向の間隔
     *        lineWidth:打ち線の幅
     *        dpi:解像度
     *        color:タイリング色
     *        bcolor:背景色
     */
    public void setLineTiling(int pattern, double width, double height,
            double lineWidth, double dpi, Color color, Color bcolor) {
        // Builds a hatch pattern and makes it the paint at once. writeDictionary4PS writes the
        // pattern dictionary, and MM must leave exactly one value on the operand stack, because
        // /LineTilingPattern exch def binds that top value to the name. The Pattern colour space
        // plus setcolor then apply it to later fills and strokes until another colour is set.
        LineTilingPattern ltPattern;
        ltPattern = new LineTilingPattern(pattern, width, height, lineWidth, dpi,
                color, bcolor, -1);
        buffer.append(ltPattern.writeDictionary4PS());
        buffer.append("MM" + "\n");
        buffer.append("/LineTilingPattern exch def" + "\n");
        /* 色空間への塗り設定 */
        buffer.append("/Pattern setcolorspace" + "\n");
        /* 塗り色に打ち線タイリングを指定 */
        buffer.append("LineTilingPattern setcolor" + "\n");
    }

    /**
     * 雛形となる文書内の画像タイリング設定を行います<br>
     * @param area: タイリング特定領域
     *        imageFile: イメージファイル
     *        fixed: フィット種別（true 描画単位フィット false 画像領域フィット）
     */
    public void setImageTiling(Rectangle2D.Double area,
            File imageFile, boolean fixed, boolean isFill) {
        // Two outcomes for a valid image. A JPEG whose file is shorter than
        // psDriver.getTilingImageInDictDataSize() is embedded in a PostScript pattern right now
        // and selected as the paint. Any other image is stored in imgPattern with setImageTiling
        // raised, so the next fill(GeneralPath) clips to its path and lays tiles with
        // drawImageTiling. An invalid image returns without writing anything or changing any
        // state.
        String imageData = "";
        /** 画像情報 */
        ImageObjectIF io = getImageObject(imageFile, -1, Color.black, false);
        if (!io.isValidData()) {
            return;
        }
        // The pattern gets gCommon.metricsRatio and the constructor's adjustX/adjustY origin
        // offsets; only the immediate JPEG branch below reads it.
        ImageTilingPattern itPattern = new ImageTilingPattern(area, io,
                fixed, false, -1, gCommon.metricsRatio, 0.0d, adjustX, adjustY);
        /* タイリング対象の画像がJPEGで、かつ一定値未満のサイズの場合 */
        if (io.getType().equals("JPEG")
                && imageFile.length() <  psDriver.getTilingImageInDictDataSize()) {

            // A JPEG image object without a file ends the call with nothing written and no
            // deferred tiling.
            if (io.getFile() == null) {
                return;
            }
            Rectangle2D.Double tmp_rect = null;
            double rotate = 0.0d;
            String filter = psDriver.getTilingImageInDictBitmapString();
            // writeImage gets a null rectangle and zero rotation, so it writes no translate,
            // rotate or scale. It also gets the size limit as lengthDecode, so when the sample
            // bytes fit within it the encoded data is placed inside the image dictionary instead
            // of after the image operator. That lets the whole image live inside the pattern
            // definition.
            imageData = writeImage(io, true, tmp_rect, rotate, Color.BLACK,
                    psDriver.getBitmapEncode(), filter,
                    psDriver.getTilingImageInDictDataSize());

            buffer.append(itPattern.writeDictionary4PS(imageData));
            Rectangle2D.Double bbox = itPattern.getBBox();
            // makepattern's matrix scales the pattern to the bbox size and moves it to the bbox
            // corner: a 40x30 bbox at (10, 20) gives [40 0 0 30 10 20].
            buffer.append("["
                    + TextUtility.toOrdinaryDecimalString(bbox.width)
                    + " 0 0 "
                    + TextUtility.toOrdinaryDecimalString(bbox.height)
                    + " "
                    + TextUtility.toOrdinaryDecimalString(bbox.x)
                    + " "
                    + TextUtility.toOrdinaryDecimalString(bbox.y)
                    + "] makepattern"
                    + "\n");
            buffer.append("/ImagePattern exch def" + "\n");
            /* 色空間への塗り設定 */
            buffer.append("/Pattern setcolorspace" + "\n");
            /* 塗り設定に画像タイリングを指定 */
            buffer.append("ImagePattern setcolor" + "\n");
            /* 画像をPattern内で宣言する為状態追加処理しない */
        } else {
          // Deferred path: the flag and imgPattern stay set until the next fill(GeneralPath) uses
          // and clears them.
          setImageTiling = true;
          imgPattern = new ImagePattern(area, io, fixed);
        }
    }

    /**
     * 雛形となる文書内の画像タイリング設定を行います<br>
     * @param area: タイリング特定領域
     *        imageFile: イメージファイル
     *        fitting_type:フィット種別
     *        fitting_align:フィット位置
     */
    public boolean  setImageTiling(Rectangle2D.Double area,
            File imageFile, int fitting_type, int fitting_align, boolean isFill) {
        /** 画像情報 */
        ImageObjectIF io = getImageObject(imageFile, -1, Color.black, false);
        // Same two outcomes as the boolean overload, but fitting type and alignment are kept.
        // Fitting type 1 later draws one image stretched to the area; any other type tiles
        // according to fitting_align in drawImageTiling. ImageTilingPattern also gets pageHeight
        // here, where the other overload passes 0.0. Returns false only for an invalid image or a
        // small JPEG with no file; both tiling routes return true.
        if (!io.isValidData()) {
            return false;
        }
        ImageTilingPattern itPattern = new ImageTilingPattern(area, io,
                fitting_type, fitting_align, false, -1, gCommon.metricsRatio,
                pageHeight, adjustX, adjustY);
        /* タイリング対象の画像がJPEGで、かつ一定値未満のサイズの場合 */
        if (io.getType().equals("JPEG")
                && imageFile.length() <  psDriver.getTilingImageInDictDataSize()) {

            if (io.getFile() == null) {
                return false;
            }
            Rectangle2D.Double tmp_rect = null;
            double rotate = 0.0d;
            String filter = psDriver.getTilingImageInDictBitmapString();
            String imageData = writeImage(io, true, tmp_rect, rotate, Color.BLACK,
                    psDriver.getBitmapEncode(), filter,
                    psDriver.getTilingImageInDictDataSize());

            buffer.append(itPattern.writeDictionary4PS(imageData));
            Rectangle2D.Double bbox = itPattern.getBBox();
            buffer.append("["
                    + TextUtility.toOrdinaryDecimalString(bbox.width)
                    + " 0 0 "
                    + TextUtility.toOrdinaryDecimalString(bbox.height)
                    + " "
                    + TextUtility.toOrdinaryDecimalString(bbox.x)
                    + " "
                    + TextUtility.toOrdinaryDecimalString(bbox.y)
                    + "] makepattern"
                    + "\n");
            buffer.append("/ImagePattern exch def" + "\n");
            /* 色空間への塗り設定 */
            buffer.append("/Pattern setcolorspace" + "\n");
            /* 塗り設定に画像タイリングを指定 */
            buffer.append("ImagePattern setcolor" + "\n");
            /* 画像をPattern内で宣言する為状態追加処理しない */
            return true;
        } else {
          setImageTiling = true;
          imgPattern = new ImagePattern(area, io, fitting_type, fitting_align);
        }
        return true;
    }

    /**
     * 雛形となる文書内の線形シェーディングパターン設定を行います<br>
     * @param x1 2点間を結ぶ直線の座標x
     *        y1 2点間を結ぶ直線の座標y
     *        color1 2点間を結ぶ直線の色１
     *        x2 2点間を結ぶ直線の座標x
     *        y2 2点間を結ぶ直線の座標y
     *        color2 2点間を結ぶ直線の色２
     *        bbox パターン定義範囲
     *        isFill パターンへ渡す塗り指定
     *        windingRule 描画種別
     */
    public void setLinearShading(double x1, double y1, Color color1,
            double x2, double y2, Color color2,
            Rectangle2D.Double bbox,
            boolean isFill, int windingRule) {
        // Chooses between a bitmap gradient and a PostScript shading pattern. The bitmap route is
        // taken only when windingRule is not CommonGraphics.STROKE_FILL, the pattern reports
        // fCyclic, and the bbox area is at least psDriver's area limit; it stores the pattern in
        // shPattern for the next fill, which rasterises it with drawGradation. For example, with a
        // limit of 10000 a cyclic 200x100 bbox (area 20000) is deferred, while a 50x50 one (2500)
        // is written directly. The windingRule parameter hides the field with the same name.
        LinearShadingPattern lsPattern;
        lsPattern = new LinearShadingPattern(x1, y1, color1,
                x2, y2, color2, bbox, isFill, -1);

        /* 線と塗り以外で、サイクルし、面積が一定値以上の場合は階調画像で描画 */
        if (windingRule != CommonGraphics.STROKE_FILL && lsPattern.fCyclic
                && !(bbox.width * bbox.height <
                    psDriver.getShadingImageInDictAreaSize())) {
            setGradation = true;
            shPattern = lsPattern;
        } else {
            // Each immediate call redefines /LinearShadingPattern, so only the latest definition
            // can be reached by that name; the setcolor just after it uses it at once.
            buffer.append(lsPattern.writeDictionary4PS(
                    psDriver.getShadingImageInDictBitmapString()));
            buffer.append("MM" + "\n");
            buffer.append("/LinearShadingPattern exch def" + "\n");
            /* 色空間への塗り設定 */
            buffer.append("/Pattern setcolorspace" + "\n");
            /* 塗り色に線形シェーディングを指定 */
            buffer.append("LinearShadingPattern setcolor" + "\n");
        }
    }

    /**
     * 矩形領域の線形シェーディングパターン設定を行います<br>
     * @param area: 矩形領域
     *        color1: 対角点の色１
     *        color2: 対角点の色２
     *        direction: 塗り方向
     *        windingRule: 描画種別
     */
    public void setLinearShading(Rectangle2D.Double area,
            Color color1, Color color2,
            int direction, int windingRule) {
        // Turns the area and a direction code into the two end points of the gradient axis. 0 runs
        // along x from area.x to the right edge and 1 runs the other way. 2 runs along y from
        // area.y to area.y+height and 3 runs the other way. 4 runs from (x, maxY) to (maxX, y), 5
        // from the far corner to the origin corner, 6 from (maxX, y) to (x, maxY), and 7 from the
        // origin corner to the far corner. direction must be 0-7. The bitmap-or-pattern choice
        // below matches the point-based overload, using area in place of bbox.
        LinearShadingPattern lsPattern = null;

        /* 始点 */
        Point2D.Double start = new Point2D.Double(area.x, area.y);
        /* 終点 */
        Point2D.Double end = new Point2D.Double(area.x + area.width,
                area.y + area.height);

        /* 線形シェーディングパターン作成 */
        switch(direction) {
        case 0:
            lsPattern = new LinearShadingPattern(start.x, start.y, color1,
                    end.x, start.y, color2,
                    area, false, -1);
            break;
        case 1:
            lsPattern = new LinearShadingPattern(end.x, start.y, color1,
                    start.x, start.y, color2,
                    area, false, -1);
            break;
        case 2:
            lsPattern = new LinearShadingPattern(start.x, start.y, color1,
                    start.x, end.y, color2,
                    area, false, -1);
            break;
        case 3:
            lsPattern = new LinearShadingPattern(start.x, end.y, color1,
                    start.x, start.y, color2,
                    area, false, -1);
            break;
        case 4:
            lsPattern = new LinearShadingPattern(start.x, end.y, color1,
                    end.x, start.y, color2,
                    area, false, -1);
            break;
        case 5:
            lsPattern = new LinearShadingPattern(end.x, end.y, color1,
                    start.x, start.y, color2,
                    area, false, -1);
            break;
        case 6:
            lsPattern = new LinearShadingPattern(end.x, start.y, color1,
                    start.x, end.y, color2,
                    area, false, -1);
            break;
        case 7:
            lsPattern = new LinearShadingPattern(start.x, start.y, color1,
                    end.x, end.y, color2,
                    area, false, -1);
            break;
        default:
            break;
        }

        /* 線と塗り以外で、サイクルし、面積が一定値以上の場合は階調画像で描画 */
        if (windingRule != CommonGraphics.STROKE_FILL
                && lsPattern.fCyclic
                && !(area.width * area.height <
                    psDriver.getShadingImageInDictAreaSize())) {
            setGradation = true;
            shPattern = lsPattern;
        } else {
            /* 辞書登録 */
            buffer.append(lsPattern.writeDictionary4PS(
                    psDriver.getShadingImageInDictBitmapString()));
            buffer.append("MM" + "\n");
            buffer.append("/LinearShadingPattern exch def" + "\n");
            /* 色空間への塗り設定 */
            buffer.append("/Pattern setcolorspace" + "\n");
            /* 塗り色に線形シェーディングを指定 */
            buffer.append("LinearShadingPattern setcolor" + "\n");
        }
    }

    /**
     * 矩形領域のX軸二色シェーディングパターン設定を行います<br>
     * @param area: 矩形領域
     *        color1: 対角点の色１
     *        color2: 対角点の色２
     *        direction: 塗り方向
     */
    public void setXShading(Rectangle2D.Double area, Color color1,
            Color color2, int direction) {

        /* 始点 */
        Point2D.Double start = new Point2D.Double(area.x, area.y);
        /* 終点 */
        Point2D.Double end = new Point2D.Double(area.x + area.width,
                area.y + area.height);

        /* X軸二色シェーディングパターン作成 */
        XShadingPattern isPattern;
        // Unlike the linear variants, the choice depends on area alone. An area below
        // psDriver.getShadingImageInDictAreaSize() writes and selects /XShadingPattern now. An
        // equal or larger area is deferred to a gradient bitmap through shPattern and
        // setGradation. For a 100x50 area the product 5000 is compared with that limit.
        isPattern = new XShadingPattern(start.x, start.y, end.x, end.y,
                color1, color2, direction, -1);

        if (area.width * area.height
                < psDriver.getShadingImageInDictAreaSize()) {
        buffer.append(
                isPattern.writeDictionary4PS(
                    psDriver.getShadingImageInDictBitmapString()));
        buffer.append("MM" + "\n");
        buffer.append("/XShadingPattern exch def" + "\n");
        /* 色空間への塗り設定 */
        buffer.append("/Pattern setcolorspace" + "\n");
        /* 塗り色にX軸二色シェーディングを指定 */
        buffer.append("XShadingPattern setcolor" + "\n");
        } else {
            setGradation = true;
            shPattern = isPattern;
        }
    }

    /**
     * 2円の放射線形シェーディングパターン設定を行います<br>
     * @param x1 2円の座標x1
     *        y1 2円の座標y1
     *        r1 2円の半径r1
     *        x2 2円の座標x2
     *        y2 2円の座標y2
     *        r2 2円の半径r2
     *        color1 2円の色１
     *        color2 2円の色２
     */
    public void setRadialShading(double x1, double y1, double r1,
            double x2, double y2, double r2,
            Color color1, Color color2) {

        /* 始点 */
        Point2D.Double c1 = new Point2D.Double(x1, y1);
        /* 終点 */
        Point2D.Double c2 = new Point2D.Double(x2, y2);

        /* 放射線形シェーディングパターン作成 */
        RadialShadingPattern rsPattern;
        // Always writes the pattern at once, with no bitmap route and no size check; the two
        // circles are passed unchanged, and the Point2D objects only carry the centres.
        rsPattern = new RadialShadingPattern(c1.x, c1.y, r1,
                c2.x, c2.y, r2, color1, color2, -1);

        /* 辞書登録 */
        buffer.append(
                    rsPattern.writeDictionary4PS(
                            psDriver.getShadingImageInDictBitmapString()));
        buffer.append("MM" + "\n");
        buffer.append("/RadialShadingPattern exch def" + "\n");
        /* 色空間への塗り設定 */
        buffer.append("/Pattern setcolorspace" + "\n");
        /* 塗り色に2円の放射線形シェーディングを指定 */
        buffer.append("RadialShadingPattern setcolor" + "\n");
    }


    /**
     * 線分出力
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     */
    public void drawLine(double x1, double y1, double x2, double y2) {
        // Writes a complete stroked segment in one go. M and L, which the code's own comments
        // treat as moveto and lineto, take the raw coordinates without the two-decimal rounding
        // that writeGeneralPath applies. s strokes with the current colour, width and dash.
        String s = "";
        /* lineto命令文 */
        s += x1 + " " + y1 + " M" + "\n";
        s += x2 + " " + y2 + " L" + "\n";
        /* 線を閉じずに描画を行う */
        s += "s" + "\n";
        buffer.append(s);
    }

    /**
     *パスを作成します
     */
    public void writeGeneralPath(PathIterator p) {
        // Walks the iterator once, writing n and then one command per segment into a local String
        // that is appended to buffer only at the end. pointOld tracks the current point so that
        // quadratic segments, which PostScript has no operator for, can be raised to cubic c
        // commands. Each coordinate passes through optimizeDouble and is written with two
        // decimals. The path is only built here; callers add s, f, eofill, clip or eoclip.
        String s = "";
        /* 移動点の座標を保持 */
        Point2D.Double ppoint = new Point2D.Double();
        /* 直前の到達点の座標を保持 */
        Point2D.Double pointOld = new Point2D.Double();
        /* 座標配列 */
        double[] coords = new double[6];

        /* 新しいパス */
        s += "n" + "\n";

        /* パスの各セグメントを出力バッファ用に書き出し */
        while (!p.isDone()) {
            switch (p.currentSegment(coords)) {
            // A moveto sets both ppoint and the tracked current point to the new location.
            case PathIterator.SEG_MOVETO:
                ppoint.x = (double) coords[0];
                ppoint.y = (double) coords[1];
                pointOld.x = (double) coords[0];
                pointOld.y = (double) coords[1];
                //moveto命令文の書き出し
                s += optimizeDouble(coords[0]) + " "
                    + optimizeDouble(coords[1]) + " M" + "\n";
                break;
            case PathIterator.SEG_LINETO:
                pointOld.x = (double) coords[0];
                pointOld.y = (double) coords[1];
                //lineto命令文の書き出し
                s += optimizeDouble(coords[0]) + " "
                    + optimizeDouble(coords[1]) + " L" + "\n";
                break;
            // Degree elevation: each cubic control point lies two thirds of the way from one end
            // point toward the quadratic control point. From current point (0,0) with control
            // (3,3) and end (6,0), ctrl1 = (2,2) and ctrl2 = (6-2, 0+2) = (4,2), written as 2 2 4
            // 2 6 0 c. The end point then becomes the tracked current point.
            case PathIterator.SEG_QUADTO: {
                //座標点の取得（quadto)-2次から3次ベジエに変換
                double ctrlX1 = pointOld.x
                    + (coords[0] - pointOld.x) * 2.0 / 3.0;
                double ctrlY1 = pointOld.y
                    + (coords[1] - pointOld.y) * 2.0 / 3.0;
                double ctrlX2 = coords[2]
                    + (coords[0] - coords[2]) * 2.0 / 3.0;
                double ctrlY2 = coords[3]
                    + (coords[1] - coords[3]) * 2.0 / 3.0;
                pointOld.x = (double) coords[2];
                pointOld.y = (double) coords[3];

                //制御点一と二、到達点をバッファ書き出し
                s += optimizeDouble(ctrlX1) + " "
                    + optimizeDouble(ctrlY1) + " "
                    + optimizeDouble(ctrlX2) + " "
                    + optimizeDouble(ctrlY2) + " "
                    + optimizeDouble(coords[2]) + " "
                    + optimizeDouble(coords[3]) + " c" + "\n";
                break;
            }
            // Cubic segments map straight to c; only the end point is remembered, so a following
            // quadratic starts from the right place.
            case PathIterator.SEG_CUBICTO:
                /* 到達点を保持 */
                pointOld.x = (double) coords[4];
                pointOld.y = (double) coords[5];
                /* 制御点一、制御点二、到達点をバッファ書き出し */
                s += optimizeDouble(coords[0]) + " "
                    + optimizeDouble(coords[1]) + " "
                    + optimizeDouble(coords[2]) + " "
                    + optimizeDouble(coords[3]) + " "
                    + optimizeDouble(coords[4]) + " "
                    + optimizeDouble(coords[5]) + " c" + "\n";
                break;
            case PathIterator.SEG_CLOSE:
                s += "cp" + "\n";
                break;
            default:
                break;
            }
            p.next();
        }
      buffer.append(s);
    }

    /**
     * 描画バッファにパスを書き込みます
     */
    public void draw(GeneralPath p) {
        // Uses an identity transform, so coordinates are written exactly as stored in the
        // GeneralPath and the constructor's concat does the page mapping; then s strokes the path.
        // Pattern flags are not checked here, so a pending image tiling or gradation stays pending
        // for the next fill.
        AffineTransform at = new AffineTransform();
        writeGeneralPath(p.getPathIterator(at));
        String s = "";
        /* 線を閉じずに描画を行う */
        s += "s" + "\n";
        buffer.append(s);
    }

    /**
     * 指定された形状を塗りつぶします
     */
    public void fill(GeneralPath p) {
        // Checks deferred paint before plain filling, image tiling first, so if both flags are set
        // only the image tiling is drawn and the gradation stays pending. Each deferred route
        // clips to the path (setClip writes gs), draws its content, closes with resetClip's gr,
        // then clears its flag and pattern, so it applies to one fill only. The plain route writes
        // the path and fills with f or eofill according to gCommon.windingRule, not this class's
        // own windingRule field.
        AffineTransform at = new AffineTransform();
        PathIterator pi = p.getPathIterator(at);

        if (setImageTiling) {
            // Returns without drawing when there is no pattern or its image object has no file.
            if (imgPattern == null || imgPattern.imageObj.getFile() == null) {
                return;
            }
            // setClip consumes the same PathIterator, which is why pi is created fresh above and
            // not read again afterwards.
            setClip(pi);
            buffer.append(drawImageTiling(imgPattern, p));
            resetClip();
            imgPattern = null;
            setImageTiling = false;
        } else if (setGradation) {
            setClip(pi);
            buffer.append(drawGradation(shPattern));
            resetClip();
            shPattern = null;
            setGradation = false;
        } else {
            /* パスの取得 */
            writeGeneralPath(pi);
            /* バッファの書き出し（塗りつぶし） */
            String s = "";
            if (gCommon.windingRule == PathIterator.WIND_NON_ZERO) {
                s += "f" + "\n";
            } else {
                s += "eofill" + "\n";
            }
            buffer.append(s);
        }
    }

    /**
     * ImageObjectの取得を行うメソッドです。
     * 【注：】自身の拡張性を尊重するためImageObjectだけを
     *        他モジュールとのインターフェイス（リフレクション付与）と
     *        します
     */
    public ImageObjectIF getImageObject(File f, int imageType,
            Color parseColor, boolean fTiling) {
        // Loads ImageObject by name at run time and fills it through the ImageObjectIF interface.
        // Any failure, whether a missing class or an exception from setImageObject, prints the
        // stack trace and returns null instead of throwing.
        try {
            Class toolClass = Class.forName(
                    "jp.co.cybelio.graphics.pdfps.ImageObject");
            ImageObjectIF io = (ImageObjectIF)toolClass.newInstance();
            io.setImageObject(f, imageType, parseColor, fTiling);
            return io;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * ImageObjectの取得を行うメソッドです。
     * 【注：】自身の拡張性を尊重するためImageObjectだけを
     *        他モジュールとのインターフェイス（リフレクション付与）と
     *        します
     */
    public ImageObjectIF getImageObject(BitmapImage bi, int imageType,
            Color parseColor, boolean fTiling) {
        // Same reflective creation as the File overload, fed from an in-memory BitmapImage;
        // fTiling is passed straight to setImageObject.
        try {
            Class toolClass = Class.forName(
                    "jp.co.cybelio.graphics.pdfps.ImageObject");
            ImageObjectIF io = (ImageObjectIF)toolClass.newInstance();
            io.setImageObject(bi, imageType, parseColor, fTiling);
            return io;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 画像イメージの描画を行います<br>
     * @param x ・・・描画座標X
     *        y ・・・描画座標Y
     *        width ・・・描画するイメージの幅
     *        height ・・・描画するイメージの高さ
     *        rotate ・・・回転値
     *        bgColor ・・・描画背景色
     *        image ・・・描画イメージ
     */
    public void drawImage(double x, double y, double width, double height,
            double rotate, Color bgColor, BitmapImage oImage) {
        // Wraps the bitmap with the caller's background colour as parse colour and fTiling true;
        // the ImageObjectIF overload checks validity again and does the placement and writing.
        ImageObjectIF io = getImageObject(oImage, -1, bgColor, true);

        if (!io.isValidData()) {
            return;
        }
        /* draw実行 */
        drawImage(x, y, width, height, rotate, bgColor, io);
    }

    /**
     * 画像イメージの描画を行います<br>
     * @param x ・・・描画座標X
     *        y ・・・描画座標Y
     *        width ・・・描画するイメージの幅
     *        height ・・・描画するイメージの高さ
     *        rotate ・・・回転値
     *        bgColor ・・・描画背景色
     *        imagePath ･･･画像ファイル名
     */
    public void drawImage(double x, double y,
            double width, double height,
            double rotate, Color bgColor, String imagePath) {
        // Builds a File from the path and always uses black as the parse colour; bgColor still
        // reaches the writer, where it colours two-level images.
        drawImage(x, y, width, height, rotate, bgColor,
        getImageObject(new File(imagePath), -1, Color.black, false));
    }



    /**
     * Places an image with its own translate, rotate and scale and appends the result to buffer.
     * The start corner comes from Geometry.rotate, called with (x, y), the negated angle in
     * radians and the point (x - width/2, y - height/2); the rectangle keeps the requested width
     * and height. A JPEG whose file is at most psDriver.getImageInDictDataSize() bytes gets that
     * size as lengthDecode and the dictionary filter strings, so its data can be stored inside the
     * image dictionary. Every other image is written inline after the image operator with the
     * plain or JPEG filter.
     */
    public void drawImage(double x, double y,
            double width, double height,
            double rotate, Color bgColor, ImageObjectIF io) {
        if (!io.isValidData()) {
            return;
        }
        /* 画像をジオメトリ回転 */
        Point2D.Double wP;  // 回転後座標
        wP =  Geometry.rotate(x, y, -Math.toRadians(rotate),
                (double)x - width / 2.0d,
                (double)y - height / 2.0d);
        /* 回転後座標を画像スタート点、描画サイズ（広さ、高さ）でRectangle */
        Rectangle2D.Double wCustomRect = new Rectangle2D.Double();
        wCustomRect.x = wP.x;
        wCustomRect.y = wP.y;
        wCustomRect.width = width;
        wCustomRect.height = height;

        /* 画像タイプに応じて出力 */
        String filter = "";
        String imageData = "";
        boolean yReversal = true;
        String encodeFilter = psDriver.getBitmapEncode();
        int lengthDecode = -1;
        /* JPEGで、かつ一定サイズ以下のファイルの場合は辞書内に格納 */
        if (io.getType().equals("JPEG")
                && io.getFile() != null
                && io.getFile().length() <= psDriver.getImageInDictDataSize()) {
            lengthDecode = psDriver.getImageInDictDataSize();
            filter = psDriver.getImageInDictBitmapString();
            if (io.getType().equals("JPEG")) {
                filter = psDriver.getJpegInDictBitmapString();
            }
        } else {
            filter = psDriver.getBitmapString();
            if (io.getType().equals("JPEG")) {
                filter = psDriver.getJpegBitmapString();
            }
        }
        imageData = writeImage(io, yReversal, wCustomRect, rotate,
                bgColor, encodeFilter, filter, lengthDecode);
        buffer.append(imageData);
    }


    /**
     * Shorthand that keeps y reversal on. Unlike drawImage, the commands are returned instead of
     * appended, and the rectangle is used as given, with no rotation-based corner shift.
     */
    public String drawImagebyOrdinaryStyle(double x, double y,
            double w, double h, double rotate, Color bgColor, ImageObjectIF io) {

       return drawImagebyOrdinaryStyle(x, y, w, h, rotate,
                bgColor, io, false);
   }

    /**
     * Returns image commands for the rectangle (x, y, w, h), with rotate applied inside
     * writeImage. isDragDraw true turns y reversal off, so writeImage uses scan direction 1
     * instead of -1; drawImageTiling passes imgP.forText here, so image patterns made for text
     * outlines are written that way. lengthDecode is always -1, so the data is written inline
     * whatever its size.
     */
    public String drawImagebyOrdinaryStyle(double x, double y,
             double w, double h, double rotate, Color bgColor,
             ImageObjectIF io, boolean isDragDraw) {
        /* 画像スタート点、描画サイズ（広さ、高さ）でRectangle */
        Rectangle2D.Double wCustomRect = new Rectangle2D.Double();
        wCustomRect.x = x;
        wCustomRect.y = y;
        wCustomRect.width = w;
        wCustomRect.height = h;

        /* return用String */
        String retStr = "";
        boolean yReversal = true;
        if (isDragDraw) {
            yReversal = false;
        }

        String encodeFilter = psDriver.getBitmapEncode();
        String decodeFilter = psDriver.getBitmapString();
        if (io.getType().equals("JPEG")) {
            decodeFilter = psDriver.getJpegBitmapString();
        }

        retStr = writeImage(io, yReversal, wCustomRect, rotate,
                bgColor, encodeFilter, decodeFilter, -1);
        return retStr;

   }

    /**
     * Dispatches on image kind and returns PostScript for one image, or an empty string when the
     * data is invalid or the writer produced nothing. Non-JPEG images with getBitsPerComponent()
     * == 0 are written as an imagemask painted in bg, or black when bg is null, at 1 bit per
     * sample. Other non-JPEG images use colour-space code 3 and 8 bits. JPEG data is passed
     * through, with colour type 1 giving code 1, type 4 giving code 4 and anything else code 3;
     * for type 4, getImageBinary receives false instead of true.
     */
    public String writeImage(ImageObjectIF io, boolean reversal_Y,
            Rectangle2D.Double customRect, double rotate,
            Color bg,
            String encodeFilter, String decodeFilter, int lengthDecode) {
        if (!io.isValidData()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        byte[] bitMapBuf = null;
        boolean noSkin = true;
        if (io.getType().equals("JPEG")
                && io.getJpegImageColorType() == 4) {
            noSkin = false;
        }
        bitMapBuf = io.getImageBinary(noSkin);

        /* ビットマップデータのサイズ、Scanlines 取得 */
        int bwidth = io.getWidth();
        int bheight = io.getHeight();
        // reversal_Y becomes the scan-direction value passed on as ss: true gives -1, false gives
        // 1.
        int bscanlines = 1;
        if (reversal_Y) {
            bscanlines = -1;
        }
        int bcomponents = 1;
        int bbpc = 8;
        int bdecode = 0;

        String retImage = "";
        if (!io.getType().equals("JPEG")) {
            /* 2値画像形式の場合 */
            if (io.getBitsPerComponent() == 0) {
                // For two-level data the component count is 0 and bits per component is 1; these
                // reach write_image_mask as quant1 and quant2, with 3 as the colour-space code for
                // the paint colour.
                bcomponents = 0;
                bbpc = 1;
                int cs = 3;
                String std_color = "";
                double r = 0.0;
                double g = 0.0;
                double b = 0.0;
                if (bg != null) {
                    r = bg.getRed() / 255.0d;
                    g = bg.getGreen() / 255.0d;
                    b = bg.getBlue() / 255.0d;
                }
                std_color = r + " " + g + " " + b;
                retImage = write_image_mask(bitMapBuf,
                        bwidth, bheight, bscanlines,
                        bcomponents, bbpc, customRect, rotate,
                        cs, std_color,
                        bdecode, encodeFilter, decodeFilter, lengthDecode);
                /* 2値画像以外の画像形式の場合 */
            } else {
                int cs = 3;
                retImage = write_image(bitMapBuf,
                        bwidth, bheight, bscanlines,
                        cs, bbpc, customRect, rotate,
                        bdecode, encodeFilter, decodeFilter, lengthDecode);
            }
            /* JPEGの場合 */
        } else {
            /* 色空間の設定 */
            int cs = 3;
            if (io.getJpegImageColorType() == 1) {
                cs = 1;
            } else if (io.getJpegImageColorType() == 4) {
                cs = 4;
            }
            retImage = write_image_jpeg(bitMapBuf,
                    bwidth, bheight, bscanlines,
                    cs, bbpc, customRect, rotate,
                    decodeFilter, lengthDecode);
        }
        if (retImage != null && retImage.length() > 0) {
            sb.append(retImage);
        }
        return sb.toString();

    }

    /**
     * 画像を設定します
     * @param bitMapBuf: 画像のバッファ
     *        w: 画像の幅
     *        h: 画像の高さ
     *        ss: 走査方向
     *        components: 画像の色空間
     *        quant: 画像のbit毎コンポーネント
     *        customRect: 画像サイズ再定義(x,y,w,h)
     *        rotate:回転
     *        fDecode:デコード指定
     *        encodeFilter:エンコードフィルター
     *        decodeFilter:デコードフィルター
     *        lengthDecode:辞書内に格納するデータサイズ上限
     */
    public String write_image(byte[] bitMapBuf, int w, int h,
            int ss, int components, int quant,
            Rectangle2D.Double customRect, double rotate, int fDecode,
            String encodeFilter, String decodeFilter, int lengthDecode) {
        /* return用StringBuilderインスタンス */
        StringBuilder retStr = new StringBuilder();

        /* ビットマップデータがなければ終了 */
        if (bitMapBuf == null || bitMapBuf.length <= 0) {
            // Null or empty sample data returns an empty string, so callers append nothing and no
            // unmatched gs is written.
            return retStr.toString();
        }
        /* GraphicsState保存 */
        retStr.append("gs").append(POSTSCRIPTDriver.CRLF);
        /* 描画点の移動 */
        if (customRect != null) {
            // Everything after the gs above is closed by the gr at the end, so the translate,
            // rotate and scale affect only this image. The order matters: translate to the
            // rectangle corner, rotate by the negated angle, then scale by width and height, so
            // the rotation turns about that corner and the scale does not stretch the translation.
            // A rectangle at (10, 20) sized 200x100 with no rotation writes 10 20 tr and then 200
            // 100 scale.
            retStr.append(GraphicUtility.roundDouble(customRect.getX(), 3)
                + " " + GraphicUtility.roundDouble(customRect.getY(), 3)
                + " tr ").append(POSTSCRIPTDriver.CRLF);
        }
        /* 回転 */
        if (rotate != 0.0d) {
            retStr.append(GraphicUtility.roundDouble(-rotate, 3)
                + " R").append(POSTSCRIPTDriver.CRLF);
        }
        /* 描画スケール設定 */
        if (customRect != null) {
            retStr.append(GraphicUtility.roundDouble(customRect.getWidth(), 3)
                + " " + GraphicUtility.roundDouble(customRect.getHeight(), 3)
                + " scale").append(POSTSCRIPTDriver.CRLF);
        }
        /* 出力フォーマットの色空間設定 */
        String cs = POSTSCRIPTDriver.GetColorSpace(components);
        retStr.append(cs + " setcolorspace").append(POSTSCRIPTDriver.CRLF);

        /* イメージデータ圧縮 */
        byte[] imageBuff = POSTSCRIPTDriver.CompressData(bitMapBuf,
                w, h, components, encodeFilter);
        // CompressData may return null, in which case the raw samples are encoded without
        // compression.
        if (imageBuff == null) {
            imageBuff = bitMapBuf;
        }
        /* イメージデータエンコード */
        String imageStr = POSTSCRIPTDriver.EncodeBinary(imageBuff,
                decodeFilter, 80);
        String imageStrForDict = null;
        // The dictionary-or-inline choice tests the raw sample length, not the compressed size.
        // When lengthDecode is positive and bitMapBuf.length is at most that, the encoded text
        // goes into the image dictionary and nothing follows the image operator. Otherwise the
        // text follows image and is closed by the filter's end mark. Passing -1 forces inline
        // data.
        if (lengthDecode > 0
                && bitMapBuf.length <= lengthDecode) {
            imageStrForDict = imageStr;
            imageStr = null;
        }
        /* イメージ辞書の取得 */
        String scansWriteString = POSTSCRIPTDriver.GetImageDict(
                imageStrForDict, w, h, ss,
                components, quant, fDecode,
                encodeFilter, decodeFilter);
        retStr.append(scansWriteString).append(POSTSCRIPTDriver.CRLF);
        retStr.append("image")
            .append(POSTSCRIPTDriver.CRLF);
        if (imageStr != null) {
            if (imageStr.length() > 0) {
                retStr.append(imageStr);
            }
            retStr.append(POSTSCRIPTDriver.GetImageDataEndMark(decodeFilter))
                .append(POSTSCRIPTDriver.CRLF);
        }
        /* GraphicsState復旧 */
        retStr.append("gr").append(POSTSCRIPTDriver.CRLF);
        return retStr.toString();
    }

    /**
     * 2値画像に対するイメージマスク設定を行います<br>
     * @param bitMapBuf: 画像のバッファ
     *        w: 画像の幅
     *        h: 画像の高さ
     *        ss: 走査方向
     *        quant1: 画像の色相コンポーネント
     *        quant2: 画像のbit毎コンポーネント
     *        customRect: 画像サイズ再定義(x,y,w,h)
     *        rotate:回転
     *        PayloadSelectId:塗りつぶし色の色空間
     *        std_color:塗りつぶし色
     *        fDecode:デコード指定
     *        encodeFilter:エンコードフィルター
     *        decodeFilter:デコードフィルター
     *        lengthDecode:辞書内に格納するデータサイズ上限
     */
    public String write_image_mask(byte[] bitMapBuf, int w, int h,
            int ss, int quant1,
            int quant2, Rectangle2D.Double customRect, double rotate,
            int PayloadSelectId, String std_color,
            int fDecode, String encodeFilter, String decodeFilter,
            int lengthDecode) {
        /* return用StringBuilderインスタンス */
        StringBuilder retStr = new StringBuilder();

        /* ビットマップデータがなければ終了 */
        if (bitMapBuf == null || bitMapBuf.length <= 0) {
            // Null or empty mask data writes nothing.
            return retStr.toString();
        }
        /* GraphicsState保存 */
        retStr.append("gs").append(POSTSCRIPTDriver.CRLF);
        /* 描画点の移動 */
        if (customRect != null) {
            retStr.append(GraphicUtility.roundDouble(customRect.getX(), 3)
                + " " + GraphicUtility.roundDouble(customRect.getY(), 3)
                + " tr ").append(POSTSCRIPTDriver.CRLF);
        }
        /* 回転 */
        if (rotate != 0.0d) {
            retStr.append(GraphicUtility.roundDouble(-rotate, 3)
                + " R").append(POSTSCRIPTDriver.CRLF);
        }

        /* 描画スケール設定 */
        if (customRect != null) {
            retStr.append(GraphicUtility.roundDouble(customRect.getWidth(), 3)
                + " " + GraphicUtility.roundDouble(customRect.getHeight(), 3)
                + " scale").append(POSTSCRIPTDriver.CRLF);
        }
        /* 出力フォーマットの色空間設定 */
        String cs = POSTSCRIPTDriver.GetColorSpace(PayloadSelectId);
        retStr.append(cs + " setcolorspace").append(POSTSCRIPTDriver.CRLF);

        // Same framing as write_image, but the paint colour is set first and the command is
        // imagemask, which paints std_color through the 1-bit samples, so setcolorspace and
        // setcolor must come before it. quant1 also serves as the component count for CompressData
        // and the dictionary, and PayloadSelectId only picks the paint's colour space.
        retStr.append(std_color + " setcolor").append(POSTSCRIPTDriver.CRLF);


        /* イメージデータ圧縮 */
        byte[] imageBuff = POSTSCRIPTDriver.CompressData(bitMapBuf,
                w, h, quant1, encodeFilter);
        if (imageBuff == null) {
            imageBuff = bitMapBuf;
        }
        /* イメージデータエンコード */
        String imageStr = POSTSCRIPTDriver.EncodeBinary(imageBuff,
                decodeFilter, 80);
        String imageStrForDict = null;
        if (lengthDecode > 0
                && bitMapBuf.length <= lengthDecode) {
            imageStrForDict = imageStr;
            imageStr = null;
        }
        /* イメージ辞書の取得 */
        String scansWriteString = POSTSCRIPTDriver.GetImageDict(
                imageStrForDict, w, h, ss,
                quant1, quant2, fDecode,
                encodeFilter, decodeFilter);
        retStr.append(scansWriteString).append(POSTSCRIPTDriver.CRLF);
        retStr.append("imagemask")
            .append(POSTSCRIPTDriver.CRLF);
        if (imageStr != null) {
            if (imageStr.length() > 0) {
                retStr.append(imageStr);
            }
            retStr.append(POSTSCRIPTDriver.GetImageDataEndMark(decodeFilter))
                .append(POSTSCRIPTDriver.CRLF);
        }
        /* GraphicsState復旧 */
        retStr.append("gr").append(POSTSCRIPTDriver.CRLF);
        return retStr.toString();
    }

    /**
     * JPEG画像を設定します
     * @param bitMapBuf: 画像のバッファ
     *        w: 画像の幅
     *        h: 画像の高さ
     *        ss: 走査方向
     *        components: 画像の色空間
     *        quant: 画像のbit毎コンポーネント
     *        customRect: 画像サイズ再定義(x,y,w,h)
     *        rotate:回転
     *        decodeFilter:デコードフィルター
     *        lengthDecode:辞書内に格納するデータサイズ上限
     */
    public String write_image_jpeg(byte[] bitMapBuf, int w, int h,
            int ss, int components, int quant,
            Rectangle2D.Double customRect, double rotate,
            String decodeFilter, int lengthDecode) {
        /* return用StringBuilderインスタンス */
        StringBuilder retStr = new StringBuilder();

        /* ビットマップデータがなければ終了 */
        if (bitMapBuf == null || bitMapBuf.length <= 0) {
            // Null or empty JPEG data writes nothing.
            return retStr.toString();
        }
        /* GraphicsState保存 */
        retStr.append("gs").append(POSTSCRIPTDriver.CRLF);
        /* 描画点の移動 */
        if (customRect != null) {
            retStr.append(GraphicUtility.roundDouble(customRect.getX(), 3)
                + " " + GraphicUtility.roundDouble(customRect.getY(), 3)
                + " tr ").append(POSTSCRIPTDriver.CRLF);
        }

        /* 回転 */
        if (rotate != 0.0d) {
            retStr.append(GraphicUtility.roundDouble(-rotate, 3)
                + " R").append(POSTSCRIPTDriver.CRLF);
        }
        /* 描画スケール設定 */
        if (customRect != null) {
            retStr.append(GraphicUtility.roundDouble(customRect.getWidth(), 3)
                + " " + GraphicUtility.roundDouble(customRect.getHeight(), 3)
                + " scale").append(POSTSCRIPTDriver.CRLF);
        }
        /* 出力フォーマットの色空間設定 */
        String cs = POSTSCRIPTDriver.GetColorSpace(components);
        retStr.append(cs + " setcolorspace").append(POSTSCRIPTDriver.CRLF);

        /* イメージデータエンコード（JPEGは圧縮されているため） */
        String imageStr = POSTSCRIPTDriver.EncodeBinary(bitMapBuf,
                decodeFilter, 80);
        // The same length rule as write_image chooses dictionary or inline data. The dictionary
        // call differs: the encode filter is fixed to DCT, and the decode flag is 1 for
        // four-component data and 0 otherwise.
        String imageStrForDict = null;
        if (lengthDecode > 0
                && bitMapBuf.length <= lengthDecode) {
            imageStrForDict = imageStr;
            imageStr = null;
        }
        /* イメージ辞書の取得 */
        String scansWriteString = POSTSCRIPTDriver.GetImageDict(
                imageStrForDict, w, h, ss, components, quant,
                components == 4 ? 1 : 0, "DCT",
                decodeFilter);
        retStr.append(scansWriteString).append(POSTSCRIPTDriver.CRLF);
        retStr.append("image")
            .append(POSTSCRIPTDriver.CRLF);
        if (imageStr != null) {
            if (imageStr.length() > 0) {
                retStr.append(imageStr);
            }
            retStr.append(POSTSCRIPTDriver.GetImageDataEndMark(decodeFilter))
                .append(POSTSCRIPTDriver.CRLF);
        }
        /* GraphicsState復旧 */
        retStr.append("gr").append(POSTSCRIPTDriver.CRLF);
        return retStr.toString();
    }

    /**
     * クリッピングします
     */
    public void clip(Shape s) {
        /* GraphicsState保存 */
        buffer.append("gs" + "\n");
        /* パスの取得 */
        GeneralPath p = new GeneralPath(s);
        // Opens a gs, writes the shape's path untransformed, clips with clip or eoclip according
        // to gCommon.windingRule, then n discards the path so nothing is painted. The new clip is
        // intersected with any clip already active and lasts until the matching gr from resetClip
        // or resetGraphicsState.
        AffineTransform at = new AffineTransform();
        writeGeneralPath(p.getPathIterator(at));
        /* 塗りつぶしのルールに応じてクリップ */
        if (gCommon.windingRule == PathIterator.WIND_NON_ZERO) {
            buffer.append("clip" + "\n");
        } else {
            buffer.append("eoclip" + "\n");
        }
        /* 新パスとしてPathクリア */
        buffer.append("n" + "\n");
    }

    /**
     * クリッピング領域を設定します
     */
    public void setClip(Shape s) {
        /* GraphicsState保存 */
        buffer.append("gs" + "\n");
        /* パスの取得 */
        GeneralPath p = new GeneralPath(s);
        // Behaves exactly like clip(Shape); the region is intersected with the current clip rather
        // than replacing it, since only a gr can widen a PostScript clip.
        AffineTransform at = new AffineTransform();
        writeGeneralPath(p.getPathIterator(at));
        /* 塗りつぶしのルールに応じてクリップ */
        if (gCommon.windingRule == PathIterator.WIND_NON_ZERO) {
            buffer.append("clip" + "\n");
        } else {
            buffer.append("eoclip" + "\n");
        }
        /* 新パスとしてPathクリア */
        buffer.append("n" + "\n");
    }

    /**
     * クリッピング領域を設定します
     */
    public void setClip(PathIterator pi) {
        /* GraphicsState保存 */
        buffer.append("gs" + "\n");
        /* パスの取得 */
        writeGeneralPath(pi);
        /* 塗りつぶしのルールに応じてクリップ */
        if (gCommon.windingRule == PathIterator.WIND_NON_ZERO) {
            // Iterator variant used by fill; writeGeneralPath above has already run the iterator
            // to its end.
            buffer.append("clip" + "\n");
        } else {
            buffer.append("eoclip" + "\n");
        }
        /* 新パスとしてPathクリア */
        buffer.append("n" + "\n");
    }

    /**
     * クリッピング領域をクリアします
     */
    public void resetClip() {
        // Undoes one clip or setClip by writing gr, which also restores colour, line settings and
        // any matrix changes made since that gs.
        resetGraphicsState();
    }


    /**
     * 文字を書き込みます
     */
    public void drawText(double x, double y,
            double fontSize, double scaleX, double scaleY,
            String zenFontName, String hanFontName,
            String zenPSFont, String hanPSFont,
            FontMetrics zenMetrics, FontMetrics hanMetrics,
            FontMetrics zenVMetrics, FontMetrics hanVMetrics,
            boolean zenProportional, boolean hanProportional,
            double metricsScale, double charSpace,
            boolean bold, boolean italic, boolean outline, double outlineWidth,
            boolean shadow, int direction, double rotate,
            File image, ClusteredString chars, Color col,
            boolean isShading,
            int grad_direction, Color color_start, Color color_end,
            double w, double h, String Cmap) {

        /** GraphicsState保存 */
        buffer.append("gs" + "\n");
        /** Y軸の反転（JavaとPDF座標系の違い）*/
        buffer.append("[ 1.0 0.0 0.0 -1.0 0.0 0.0 ] concat" + "\n");
        /** 回転 */
        if (rotate != 0.0d) {
          // After the [1 0 0 -1 0 0] flip the text anchor (x, y) sits at (x, -y), so the rotation
          // is built about that point. Its entries are written in PostScript order a b c d tx ty,
          // which for AffineTransform is scaleX, shearY, shearX, scaleY, translateX, translateY;
          // apart from rounding, a rotate of 90 gives [0 1 -1 0 x-y -x-y].
          AffineTransform preAt = AffineTransform.getRotateInstance(
              Math.toRadians(rotate), x, -y);
          buffer.append("[ ");
          buffer.append(TextUtility.toOrdinaryDecimalString(preAt.getScaleX()) + " ");
          buffer.append(TextUtility.toOrdinaryDecimalString(preAt.getShearY()) + " ");
          buffer.append(TextUtility.toOrdinaryDecimalString(preAt.getShearX()) + " ");
          buffer.append(TextUtility.toOrdinaryDecimalString(preAt.getScaleY()) + " ");
          buffer.append(TextUtility.toOrdinaryDecimalString(preAt.getTranslateX()) + " ");
          buffer.append(TextUtility.toOrdinaryDecimalString(preAt.getTranslateY()) + " ");
          buffer.append("] concat" + "\n");
        }

        /** 座標単位の変換率 */
        double unitRatio = 0.18;
        /** 文字サイズ */
        double size = fontSize * scaleY;
        // Text is drawn in fixed stages inside one gs/gr pair: optional shadow copies, the choice
        // of paint (solid colour or a shading pattern), an optional image clipped to the glyph
        // outlines, an extra stroked pass for bold, and finally the text itself. unitRatio 0.18
        // cancels the constructor's 0.18 factor: a size of 10 is written as about 55.56, which the
        // constructor's matrix brings back to 10/metricsRatio on the page.
        double dr = col.getRed() / 255.0d;
        double dg = col.getGreen() / 255.0d;
        double db = col.getBlue() / 255.0d;
        double trZeroX = x;
        double trZeroY = y;
        /** 影 */
        if (shadow) {
          /** 影色 */
          buffer.append("0.75 0.75 0.75 r" + "\n");
          // Shadow copies are 0.75 grey and their number grows with size: (int)(size*0.03 + 0.5),
          // at least 1, so size 10 gives 1 copy and size 50 gives 2. Copy n, counting from 1, is
          // offset by 0.15*size*n in both axes for horizontal text; for vertical text x moves by
          // -0.20*size*n and y by 0.15*size*n.
          int shadNum = Math.max((int)((size * 0.03d) + 0.5d), 1);

          for (int h1 = 0; h1 < shadNum; h1++) {
            double hx;
            double hy;
            if (direction == 0) {
              hx = (size * 0.15d) * (h1 + 1);
              hy = (size * 0.15d) * (h1 + 1);
            } else {
              hx = -(size * 0.20d) * (h1 + 1);
              hy = (size * 0.15d) * (h1 + 1);
            }

            /** 描画文字の生成 */
            String charStrs = this.drawChar(trZeroX + hx, trZeroY + hy,
                    chars, size, unitRatio,
                    zenFontName, zenPSFont, zenMetrics, zenVMetrics, zenProportional,
                    hanFontName, hanPSFont, hanMetrics, hanVMetrics, hanProportional,
                    metricsScale, scaleX, scaleY,
                    bold, italic, direction, charSpace, Cmap,
                    outline, outline, -1.0d);
            if (charStrs != null) {
              buffer.append(charStrs);
            }
            /** アウトライン */
            if (outline) {
              // With outline on, charpath only added the shadow glyphs to the path, so they are
              // stroked here with a solid dash and outlineWidth; without outline, t has already
              // painted them.
              buffer.append("[] 0 setdash" + "\n");
              buffer.append(outlineWidth);
              buffer.append(" slw" + "\n");
              buffer.append("s" + "\n");
            }
          }
        }

        /** グラデーション、イメージアウトライン用の文字領域 */
        Rectangle2D.Double textRect = null;
        // && binds tighter than ||, so the rectangle is measured when shading is on, or when
        // outline is on with a non-empty image file. Its long side is getTextAdvance's result, and
        // the other side is h or w divided by unitRatio, which getTextAdvance also receives as the
        // fallback length when no PostScript font is used.
        if (isShading || outline && image != null && image.length() > 0) {
			/** 文字送り幅 */
			double textAdvance = this.getTextAdvance(chars, size, unitRatio,
					zenFontName, zenPSFont, zenMetrics, zenVMetrics, zenProportional,
					hanFontName, hanPSFont, hanMetrics, hanVMetrics, hanProportional,
					metricsScale, scaleX, scaleY,
					bold, italic, direction, charSpace, Cmap,
					w / unitRatio, h / unitRatio);
			// Horizontal text puts the rectangle's left edge at x; vertical text shifts it left by
			// the column width w/unitRatio so the column ends at x.
			if (direction == 0) {
				textRect = new Rectangle2D.Double(x, -y, textAdvance,
						h / unitRatio);
			} else {
				textRect = new Rectangle2D.Double(x - w / unitRatio, -y,
						w / unitRatio, textAdvance);
			}
        }
        if (isShading) {
          // Before the pattern is built, the rectangle's y is moved to -(y + height); for y = 100
          // and height 55.56 this gives -155.56. The pattern then becomes the paint for both the
          // optional bold pass and the filled text.
          textRect.y = -(y + textRect.height);
          String patternName = makeTextShadingPattern(textRect,
                  color_start, color_end, grad_direction);
          buffer.append("/Pattern setcolorspace" + "\n");
          buffer.append(patternName);
          buffer.append(" setcolor" + "\n");
        } else {
          // Solid paint: the glyph colour's channels scaled to 0.0-1.0 and set with r; alpha is
          // ignored.
          buffer.append(TextUtility.toOrdinaryDecimalString(dr) + " ");
          buffer.append(TextUtility.toOrdinaryDecimalString(dg) + " ");
          buffer.append(TextUtility.toOrdinaryDecimalString(db) + " ");
          buffer.append("r" + "\n");
        }
        /** イメージアウトライン */
        if (!isShading && outline && image != null && image.length() > 0) {
          // The image outline is skipped when shading is on. makeTextImagePattern sets imgPattern
          // only for a valid image. Then, inside an extra gs, the glyph outlines become the clip
          // path (true charpath), the same path is stroked with outlineWidth, n clears what is
          // left, and the image is drawn through the clip. The pattern is made with fitting true,
          // so drawImageTiling draws one stretched image and never reads its null path argument.
          boolean isDragging = true;
          textRect.y = -(y + textRect.height);
          makeTextImagePattern(image, textRect, isDragging);
          if (setImageTiling && imgPattern != null) {
              buffer.append("gs" + "\n");
              /** 文字クリッピング設定 */
              String charStrs = this.drawChar(trZeroX, trZeroY,
                      chars, size, unitRatio,
                      zenFontName, zenPSFont, zenMetrics, zenVMetrics, zenProportional,
                      hanFontName, hanPSFont, hanMetrics, hanVMetrics, hanProportional,
                      metricsScale, scaleX, scaleY,
                      bold, italic, direction, charSpace, Cmap,
                      true, false, -1.0d);
              if (charStrs != null) {
                buffer.append(charStrs);
              }
              buffer.append("clip" + "\n");
              /** アウトライン */
              buffer.append("[] 0 setdash" + "\n");
              buffer.append(outlineWidth);
              buffer.append(" slw" + "\n");
              buffer.append("s" + "\n");
              /** 新パスとしてPathクリア */
              buffer.append("n" + "\n");
              /** イメージタイリング */
              buffer.append(drawImageTiling(imgPattern, null));
              /** GraphicsState復旧 */
              buffer.append("gr" + "\n");
              // Cleared here so the next fill does not draw the text image again.
              imgPattern = null;
              setImageTiling = false;
          }
        }

        /** 太字の場合、文字の輪郭を線で描画 */
        if (bold) {
          /** 描画文字の生成 */
          String charStrs = this.drawChar(trZeroX, trZeroY,
                  chars, size, unitRatio,
                  zenFontName, zenPSFont, zenMetrics, zenVMetrics, zenProportional,
                  hanFontName, hanPSFont, hanMetrics, hanVMetrics, hanProportional,
                  metricsScale, scaleX, scaleY,
                  bold, italic, direction, charSpace, Cmap,
                  true, true, Math.max((int)((size * 0.08d) + 0.5d), outlineWidth));
          // Bold pass: the glyphs become a path that is stroked with width max((int)(size*0.08 +
          // 0.5), outlineWidth) before the normal text is drawn on top; size 10 with outlineWidth
          // 0.5 gives 1.0. When every glyph comes from a font that is itself bold, drawChar writes
          // no stroke for this pass.
          if (charStrs != null) {
            buffer.append(charStrs);
          }
        }
        /** 本文の描画 */
        boolean isClippingText;
        boolean isFillText;
        // Body mode: outline turns the glyphs into a path (false charpath) that is stroked with
        // outlineWidth; shading turns them into a path (true charpath) that is filled with f so
        // the shading pattern shows; otherwise t shows them in the current colour. Outline takes
        // priority over shading, and in that case the shading pattern set above becomes the stroke
        // paint.
        if (outline) {
          isClippingText = true;
          isFillText = true;
        /** グラデーションの場合、パスにして塗る */
        } else if (isShading) {
          isClippingText = true;
          isFillText = false;
        } else {
          isClippingText = false;
          isFillText = false;
        }
        /** 描画文字の生成 */
        String charStrs = this.drawChar(trZeroX, trZeroY,
                chars, size, unitRatio,
                zenFontName, zenPSFont, zenMetrics, zenVMetrics, zenProportional,
                hanFontName, hanPSFont, hanMetrics, hanVMetrics, hanProportional,
                metricsScale, scaleX, scaleY,
                bold, italic, direction, charSpace, Cmap,
                isClippingText, isFillText, -1.0d);
        if (charStrs != null) {
          buffer.append(charStrs);
        }
        if (outline) {
          /** アウトライン */
          buffer.append("[] 0 setdash" + "\n");
          buffer.append(outlineWidth);
          buffer.append(" slw" + "\n");
          buffer.append("s" + "\n");

        } else if (isShading) {
          buffer.append("f" + "\n");
        }
        /** GraphicsState復旧 */
        buffer.append("gr" + "\n");
    }


    /**
     * 文字の作成を行います。
     * @param isClipping 文字をパスにするかどうか<br>
     * @param fillText パスにする際に塗り用とするかどうか
     * @param oln_width アウトライン時の文字の線幅（-1.0で線を引かない）
     */
    protected String drawChar(double x, double y,
            ClusteredString chars, double size, double unitRatio,
            String zenFontName, String zenPSFont,
            FontMetrics zenMetrics, FontMetrics zenVMetrics, boolean zenProportional,
            String hanFontName, String hanPSFont,
            FontMetrics hanMetrics, FontMetrics hanVMetrics, boolean hanProportional,
            double metricsScale, double scaleX, double scaleY,
            boolean bold, boolean italic, int direction, double charSpace,
            String Cmap, boolean isClipping,
            boolean fillText, double oln_width) {
        // Returns PostScript that moves to each glyph position and either shows the glyph (t) or
        // adds it to the current path (charpath), choosing fonts as it goes; it never appends to
        // buffer itself. There are two routes. When the string holds Thai, psDriver finds a Thai
        // font and that font has both substitution and adjustment data, the text is laid out glyph
        // by glyph with mark attachment. Otherwise each character is handled alone with its own
        // font lookup. An oln_width other than -1 adds strokes of that width; -1 writes none.
        StringBuilder retStr = new StringBuilder();
        // Line metrics come from the full-width FontMetrics divided by metricsScale. maxAscent
        // takes the larger of the full- and half-width ascents so mixed text shares one baseline:
        // ascents 880 and 900 with metricsScale 100 give 9.0.
        double ascent = zenMetrics.getAscent() / metricsScale;
        double descent = zenMetrics.getDescent() / metricsScale;
        double maxAscent = Math.max(ascent, hanMetrics.getAscent() / metricsScale);
        double lineHeight = ascent + descent;
        /** 横方向の倍率 */
        double widthRate = scaleX / scaleY;
        /** 斜体の傾き */
        double italicAdj = 0.0;
        // italicAdj is the shear written into the font matrix; it starts from psDriver.fItalicAdjX
        // and is reset to 0 later when the chosen font is itself italic, so the slant is not
        // applied twice.
        if (italic) {
          italicAdj = psDriver.fItalicAdjX;
        }
        /** 文字間隔 */
        double space = charSpace / gCommon.metricsRatio;
        // space is charSpace divided by gCommon.metricsRatio. pitch, the gap added after a
        // character, equals space for half-width characters and for proportional fonts unless
        // psDriver asks for double pitch, and 2*space otherwise. With charSpace 4 and metricsRatio
        // 2, a fixed-pitch full-width character is followed by a gap of 4.
        UnicodeCharacter unicodeCharacter = gCommon.getUnicodeCharacter();
        double posX = x;
        double posY = y;
        POSTSCRIPTFontInfo prevFont = null;
        String fontName = null;
        String curFontName = null;
        FontMetrics charMetrics = null;
        FontMetricsInfo metricsInfo = null;
        boolean proportional = false;
        double advX = 0.0;
        double offX = 0.0;
        double advY = 0.0;
        double offY = 0.0;
        double baseAscent = 0.0;
        double pitch = space;
        double rawWidth = 0.0;
        double boldWidth = 0.0;
        double charOffY = 0.0;
        boolean prevHalfWidth = false;
        boolean thaiVertical = false;
        boolean prevVertical = false;
        double prevAdvX = 0.0;
        double prevOffX = 0.0;
        double prevAdvY = 0.0;
        double prevOffY = 0.0;
        double prevPitch = 0.0;
        boolean useDoublePitch = psDriver.useDoublePitchForPropotionalFont();
        /** 太字フォントを使用したか */
        boolean boldApplied = false;
        /** 太字と非太字が切り替わったか */
        boolean boldChanged = false;
        boolean prevBold = false;
        ThaiFormatConverter converter = null;
        POSTSCRIPTFontInfo thaiFont = null;
        CharSequence fullString;
        // Only strings containing Thai create a ThaiFormatConverter and look up a Thai font. In
        // that case the plain String is used, so the ClusteredString's additional code points are
        // not read and variation stays 0.
        if (ThaiFormatConverter.isContainThaiCharacter(chars.getFullString())) {
          converter = new ThaiFormatConverter(chars.getFullString());
          thaiFont = psDriver.isThaiFontSetting(unicodeCharacter, Cmap, hanPSFont,
                  chars.getFullString(), bold, italic);
          fullString = chars.getFullString();
        } else {
          fullString = chars;
        }
        if (converter != null && thaiFont != null
                && psDriver.hasEmbedThaiSubstitutionInfo(thaiFont)
                && psDriver.hasMetricsThaiAdjustInfo(thaiFont)) {
          /** タイ文字をグリフ単位で配置 */
          CharSequence divided = ThaiFormatConverter.divideSaraAM((String) fullString);
          // SARA AM has already been split into two parts, so glyphIds can be longer than the
          // original string; glyph ids for the whole divided string are fetched in one call.
          int[] codePoints = new int[divided.length()];
          for (int i = 0; i < divided.length(); i++) {
            codePoints[i] = ((String) divided).codePointAt(i);
          }
          String[] glyphIds = psDriver.getEmbmedThaiGlyphIds(thaiFont, thaiVertical, codePoints);
          String thaiFontName = psDriver.addEmbedFontInfo(thaiFont, thaiVertical, Cmap);
          // A missing embedded font name is fatal; the RuntimeException text tells whether the
          // embed file is absent or present but could not be embedded.
          if (thaiFontName == null || thaiFontName.length() <= 0) {
            if (!psDriver.existEmbedFile(thaiFont)) {
              throw new RuntimeException("PSFont Error:embed file not found or not set \nPSFonts="
                      + thaiFont.getKey() + " mode=" + thaiFont.getMode() + " embedFile="
                      + thaiFont.getEmbedFileInfo());
            }
            throw new RuntimeException("PSFont Error: can not embed \nPSFonts=" + thaiFont.getKey()
                    + " mode=" + thaiFont.getMode() + " embedFile=" + thaiFont.getEmbedFileInfo());
          }
          // The font dictionary and every glyph's definition are written before ff selects the
          // font, so each glyph is defined before it is shown.
          String embedFontDictionary = psDriver.getEmbedFontDictionary(thaiFont, thaiVertical, Cmap);
          if (embedFontDictionary != null && embedFontDictionary.length() > 0) {
            retStr.append(embedFontDictionary);
          }
          for (int i = 0; i < glyphIds.length; i++) {
            String glyphInfo = psDriver.getEmbedGlyphInfoByGlyphId(thaiFont, thaiVertical, Cmap,
                    glyphIds[i]);
            if (glyphInfo != null && glyphInfo.length() > 0) {
              retStr.append(glyphInfo);
            }
          }
          retStr.append("/");
          retStr.append(thaiFontName);
          retStr.append(" ff\n");
          if (italic && thaiFont.isItalic()) {
            italicAdj = 0.0;
          }
          if (bold && thaiFont.isBold()) {
            boldApplied = true;
          }
          // Font scaling: with no width compression and no slant, SF2 gets the single size
          // size/unitRatio. Otherwise MF2 gets a full matrix [a 0 italicAdj d 0 0], and for glyphs
          // that will be turned -90 degrees in vertical text a and d swap so the compression falls
          // along the column. With size 10 and widthRate 0.8 the normal matrix is [44.44 0 adj
          // 55.56 0 0] and the swapped one [55.56 0 adj 44.44 0 0].
          if (widthRate == 1.0 && italicAdj == 0.0) {
            retStr.append(optimizeDouble(size / unitRatio));
            retStr.append(" SF2\n");
          } else if (direction == 1 && !thaiVertical) {
            retStr.append("[ ");
            retStr.append(optimizeDouble(size / unitRatio));
            retStr.append(" 0 ");
            retStr.append(italicAdj);
            retStr.append(" ");
            retStr.append(optimizeDouble(size * widthRate / unitRatio));
            retStr.append(" 0 0 ] MF2\n");
          } else {
            retStr.append("[ ");
            retStr.append(optimizeDouble(size * widthRate / unitRatio));
            retStr.append(" 0 ");
            retStr.append(italicAdj);
            retStr.append(" ");
            retStr.append(optimizeDouble(size / unitRatio));
            retStr.append(" 0 0 ] MF2\n");
          }
          // Thai layout cannot go on without metrics; as with the font name, the exception text
          // separates a missing metrics file from one that gave no data.
          FontMetricsInfo thaiMetrics = psDriver.getFontMetricsInfo(thaiFont, thaiVertical, Cmap);
          if (thaiMetrics == null) {
            if (!psDriver.existMetricsFile(thaiFont)) {
              throw new RuntimeException("PSFont Error:metrics file not found or not set \nPSFonts="
                      + thaiFont.getKey() + " mode=" + thaiFont.getMode() + " metricsFile="
                      + thaiFont.getMetricsFileInfo() + " embedFile=" + thaiFont.getEmbedFileInfo());
            }
            throw new RuntimeException("PSFont Error:do not get metrics info \nPSFonts=" + thaiFont.getKey()
                    + " mode=" + thaiFont.getMode() + " metricsFile=" + thaiFont.getMetricsFileInfo()
                    + " embedFile=" + thaiFont.getEmbedFileInfo());
          }
          // The loop keeps two anchors: baseGlyph with its position and advance for the last
          // non-mark glyph, and markX/markY for the last glyph drawn, which a following mark of
          // the same mark class stacks on.
          int prevClass = -1;
          /** 直前の基底グリフ */
          String baseGlyph = null;
          double baseGlyphX = 0.0;
          double baseGlyphY = 0.0;
          double baseGlyphAdvance = 0.0;
          double markX = 0.0;
          double markY = 0.0;
          boolean afterSaraAM = false;
          CharSequence original = chars.getFullString();
          int charIndex = 0;
          for (int i = 0; i < glyphIds.length; i++) {
            /** SARA AMは2グリフに分割されているので同じ文字を2回参照する */
            if (afterSaraAM) {
              charIndex--;
            }
            boolean saraAM = ThaiFormatConverter.isSaraAM(original.charAt(charIndex));
            afterSaraAM = !afterSaraAM && saraAM;
            charIndex++;
            // Glyph width in output units: the metrics advance converted by calcWidth, widened by
            // 0.055 through getBoldWidth when bold is requested but the Thai font is not bold,
            // scaled by size/unitRatio, and by widthRate as well for horizontal text.
            double glyphWidth = getBoldWidth(thaiMetrics.calcWidth(psDriver.getCharAdvanceByGlyphId(
                    thaiFont, thaiVertical, glyphIds[i])), bold && !thaiFont.isBold()) * size / unitRatio;
            if (direction == 0) {
              glyphWidth *= widthRate;
            }
            int glyphClass = psDriver.getMetricsGlyphClass(thaiFont, glyphIds[i]);
            GlyphAdjust[] markToBase = null;
            GlyphAdjust[] markToMark = null;
            // A mark after the first glyph attaches to the base glyph, unless the previous glyph
            // was a mark of the same mark class, in which case it stacks on that mark. The first
            // glyph is never treated as a mark.
            if (i > 0 && psDriver.isMetricsThaiGlyphClassMark(thaiFont, glyphClass)) {
              int markClass = psDriver.getMetricsGlyphMarkClass(thaiFont, glyphIds[i]);
              int prevMarkClass = -1;
              if (psDriver.isMetricsThaiGlyphClassMark(thaiFont, prevClass)) {
                prevMarkClass = psDriver.getMetricsGlyphMarkClass(thaiFont, glyphIds[i - 1]);
              }
              if (!psDriver.isMetricsThaiGlyphClassMark(thaiFont, prevClass)
                      || (psDriver.isMetricsThaiGlyphClassMark(thaiFont, prevClass)
                              && prevMarkClass != markClass)) {
                markToBase = psDriver.getMetricsThaiMarkToBaseAdjustment(thaiFont, baseGlyph,
                        glyphIds[i]);
              } else if (psDriver.isMetricsThaiGlyphClassMark(thaiFont, prevClass)
                      && prevMarkClass == markClass) {
                markToMark = psDriver.getMetricsThaiMarkToMarkAdjustment(thaiFont, glyphIds[i - 1],
                        glyphIds[i]);
              }
            }
            double drawX;
            double drawY;
            // Attachment offset: the base anchor (markToBase[0] getNextPositionX/Y) minus the
            // mark's own anchor (markToBase[1] getAdjustX/Y), converted to output units, with
            // horizontal offsets compressed by widthRate. In rotated vertical text the axes swap
            // and the x offset is subtracted from y. An adjustment that is null or not two entries
            // long makes the glyph be placed as a base glyph instead.
            if (markToBase != null && markToBase.length == 2) {
              double dx = thaiMetrics.calcWidth(markToBase[0].getNextPositionX()
                      - markToBase[1].getAdjustX()) * size / unitRatio;
              double dy = thaiMetrics.calcHeight(markToBase[0].getNextPositionY()
                      - markToBase[1].getAdjustY()) * size / unitRatio;
              if (direction == 1 && !thaiVertical) {
                drawX = baseGlyphX + dy * widthRate;
                drawY = baseGlyphY - dx;
              } else {
                drawX = baseGlyphX + dx * widthRate;
                drawY = baseGlyphY + dy;
              }
            } else if (markToMark != null && markToMark.length == 2) {
              double dx = thaiMetrics.calcWidth(markToMark[0].getNextPositionX()
                      - markToMark[1].getAdjustX()) * size / unitRatio;
              double dy = thaiMetrics.calcHeight(markToMark[0].getNextPositionY()
                      - markToMark[1].getAdjustY()) * size / unitRatio;
              if (direction == 1 && !thaiVertical) {
                drawX = markX + dy * widthRate;
                drawY = markY - dx;
              } else {
                drawX = markX + dx * widthRate;
                drawY = markY + dy;
              }
            } else {
              // Base glyph placement: the first glyph starts at x with its baseline
              // maxAscent/unitRatio beyond -y, or, when rotated, left of x by the vertical ascent.
              // Later base glyphs follow the previous base glyph by its advance plus space, except
              // that a SARA AM part gets no space, so both halves sit together.
              if (i == 0) {
                if (direction == 1 && !thaiVertical) {
                  drawX = x - zenVMetrics.getAscent() / metricsScale / unitRatio;
                  drawY = -y;
                } else {
                  drawX = x;
                  drawY = -y - maxAscent / unitRatio;
                }
              } else if (direction == 1 && !thaiVertical) {
                drawX = baseGlyphX;
                drawY = baseGlyphY - baseGlyphAdvance - space;
              } else {
                if (saraAM) {
                  drawX = baseGlyphX + baseGlyphAdvance;
                } else {
                  drawX = baseGlyphX + baseGlyphAdvance + space;
                }
                drawY = baseGlyphY;
              }
              // Only base glyphs become the new anchor; marks leave it unchanged, so several marks
              // can share one base.
              baseGlyph = glyphIds[i];
              baseGlyphX = drawX;
              baseGlyphY = drawY;
              baseGlyphAdvance = glyphWidth;
            }
            markX = drawX;
            markY = drawY;
            prevClass = glyphClass;
            retStr.append(optimizeDouble(drawX));
            retStr.append(" ");
            retStr.append(optimizeDouble(drawY));
            retStr.append(" M \n");
            // The glyph code comes from the embedded font as hex; when EncodeHex returns null
            // nothing is shown for this glyph, though the M for its position has already been
            // written.
            String hex = POSTSCRIPTDriver.EncodeHex(psDriver.getEmbedCharCodeBytesByGlyphId(thaiFont,
                    thaiVertical, Cmap, glyphIds[i]));
            if (hex != null) {
              // -90 R before and 90 R after turn one glyph on its side in vertical text and
              // restore the orientation for the next; R is the same rotate command the image
              // writers use.
              if (direction == 1 && !thaiVertical) {
                retStr.append("-90 R\n");
              }
              retStr.append("<");
              retStr.append(hex);
              retStr.append(">");
              // fillText picks false charpath, otherwise true charpath; with isClipping off, t
              // shows the glyph instead of adding it to the path.
              if (isClipping) {
                if (fillText) {
                  retStr.append(" false charpath");
                  retStr.append(" \n");
                } else {
                  retStr.append(" true charpath");
                  retStr.append(" \n");
                }
              } else {
                retStr.append(" t");
                retStr.append(" \n");
              }
              if (direction == 1 && !thaiVertical) {
                retStr.append("90 R\n");
              }
            }
          }
        } else {
          // Route for all other text, including Thai that the glyph route cannot handle: the
          // converter's rewritten string, when present, replaces the original, and each char index
          // is handled on its own.
          if (converter != null) {
            fullString = converter.getNewStr();
          }
          int length = fullString.length();
          for (int i = 0; i < length; i++) {
            char charAt = fullString.charAt(i);
            int[] additional = null;
            int codePoint;
            if (fullString instanceof ClusteredString) {
              codePoint = ((ClusteredString) fullString).codePointAt(i);
              additional = ((ClusteredString) fullString).additionalCodePointsAt(i);
            } else {
              codePoint = ((String) fullString).codePointAt(i);
            }
            int variation = 0;
            if (additional != null) {
              variation = additional[0];
            }
            // halfWidth selects both the font pair (han or zen) and the pitch; Thai SARA AM and
            // characters the converter changed are forced to half-width. Only full-width
            // characters in vertical direction become vertical glyphs; half-width ones are rotated
            // instead.
            boolean halfWidth = unicodeCharacter.isHalfWidth(codePoint);
            if (converter != null && (ThaiFormatConverter.isSaraAM(codePoint)
                    || ThaiFormatConverter.isChangedVocal(codePoint))) {
              halfWidth = true;
            }
            /** 全角の縦書き */
            boolean vertical = false;
            if (!halfWidth && direction == 1) {
              vertical = true;
            }
            POSTSCRIPTFontInfo psFont;
            if (halfWidth) {
              psFont = psDriver.getPSFont(hanPSFont, Cmap, codePoint, bold, italic);
            } else {
              psFont = psDriver.getPSFont(zenPSFont, Cmap, codePoint, bold, italic);
            }
            boolean fontBold;
            if (psFont != null && psFont.isBold()) {
              fontBold = true;
              boldApplied = true;
            } else {
              fontBold = false;
            }
            /** 太字と非太字が切り替わったら、それまでのパスを線で描画 */
            if (oln_width != -1.0 && i != 0 && fontBold != prevBold) {
              boldChanged = true;
              if (!prevBold) {
                retStr.append("gs\n");
                retStr.append("[] 0 setdash\n");
                retStr.append(oln_width);
                retStr.append(" slw\n");
                retStr.append("s\n");
                retStr.append("gr\n");
              } else {
                retStr.append("s\n");
              }
            }
            /** フォントが切り替わった場合 */
            if (fontName == null || prevHalfWidth != halfWidth || prevVertical != vertical
                    || prevFont == null && psFont != null
                    || prevFont != null && !prevFont.equals(psFont)) {
              if (psFont != null && !psFont.isValidMode()) {
                throw new RuntimeException("PSFont Error:invalid mode \nPSFonts=" + psFont.getKey()
                        + " mode=" + psFont.getMode());
              }
              if (psFont != null && (psFont.isModeEmbed() || psFont.isModeGID())) {
                fontName = psDriver.addEmbedFontInfo(psFont, vertical, Cmap);
                if (fontName == null || fontName.length() <= 0) {
                  if (!psDriver.existEmbedFile(psFont)) {
                    throw new RuntimeException("PSFont Error:embed file not found or not set \nPSFonts="
                            + psFont.getKey() + " mode=" + psFont.getMode() + " embedFile="
                            + psFont.getEmbedFileInfo());
                  }
                  throw new RuntimeException("PSFont Error: can not embed \nPSFonts=" + psFont.getKey()
                          + " mode=" + psFont.getMode() + " embedFile=" + psFont.getEmbedFileInfo());
                }
              } else {
                String printerFontName;
                if (psFont != null && psFont.isModePrinter()) {
                  printerFontName = psDriver.getPrinterFontName(psFont, vertical, Cmap);
                  if (printerFontName == null || printerFontName.length() <= 0) {
                    throw new RuntimeException("PSFont Error:printer font name none \nPSFonts="
                            + psFont.getKey() + " mode=" + psFont.getMode());
                  }
                } else if (halfWidth) {
                  printerFontName = getHanPSFontName(hanFontName, hanProportional, bold, italic);
                } else {
                  printerFontName = getZenPSFontName(zenFontName, zenProportional);
                }
                fontName = getDirectionFontName(printerFontName, vertical);
              }
              // ff and the scaling are written only when the name differs from curFontName, so a
              // change between characters that resolve to the same font adds nothing to the
              // output.
              if (curFontName == null || !curFontName.equals(fontName)) {
                if (psFont != null && psFont.isModeEmbed()) {
                  String embedFontDictionary = psDriver.getEmbedFontDictionary(psFont, vertical, Cmap);
                  if (embedFontDictionary != null && embedFontDictionary.length() > 0) {
                    retStr.append(embedFontDictionary);
                  }
                } else if (psFont != null && psFont.isModePrinter()) {
                  String printerFontRedefine = psDriver.getPrinterFontRedefine(psFont, vertical, Cmap);
                  if (printerFontRedefine != null && printerFontRedefine.length() > 0) {
                    retStr.append(printerFontRedefine);
                  }
                }
                if (psFont != null && psFont.isModeGID()) {
                  // GID fonts are recorded under both horizontal and vertical names in the list
                  // psDriver returns, the first time either is met; when that first use is
                  // vertical, the horizontal name is selected with ff just before the vertical
                  // one.
                  ArrayList gidFonts = psDriver.getGIDFonts();
                  if (!gidFonts.contains(fontName)) {
                    String horizontalName = getDirectionFontName(fontName, false);
                    String verticalName = getDirectionFontName(fontName, true);
                    gidFonts.add(horizontalName);
                    gidFonts.add(verticalName);
                    if (vertical) {
                      retStr.append("/");
                      retStr.append(horizontalName);
                      retStr.append(" ff\n");
                    }
                  }
                }
                retStr.append("/");
                retStr.append(fontName);
                retStr.append(" ff\n");
                // italicAdj is recomputed at each font change: 0 for a font that is itself italic,
                // psDriver.fItalicAdjX otherwise.
                if (italic) {
                  if (psFont != null && psFont.isItalic()) {
                    italicAdj = 0.0;
                  } else {
                    italicAdj = psDriver.fItalicAdjX;
                  }
                }
                if (widthRate == 1.0 && italicAdj == 0.0) {
                  retStr.append(optimizeDouble(size / unitRatio));
                  retStr.append(" SF2\n");
                } else if (direction == 1 && !vertical) {
                  retStr.append("[ ");
                  retStr.append(optimizeDouble(size / unitRatio));
                  retStr.append(" 0 ");
                  retStr.append(italicAdj);
                  retStr.append(" ");
                  retStr.append(optimizeDouble(size * widthRate / unitRatio));
                  retStr.append(" 0 0 ] MF2\n");
                } else {
                  retStr.append("[ ");
                  retStr.append(optimizeDouble(size * widthRate / unitRatio));
                  retStr.append(" 0 ");
                  retStr.append(italicAdj);
                  retStr.append(" ");
                  retStr.append(optimizeDouble(size / unitRatio));
                  retStr.append(" 0 0 ] MF2\n");
                }
                curFontName = fontName;
              }
              /** 文字送り情報の取得 */
              if (psFont != null && psFont.useMetrics()) {
                metricsInfo = psDriver.getFontMetricsInfo(psFont, vertical, Cmap);
                if (metricsInfo == null) {
                  if (!psDriver.existMetricsFile(psFont)) {
                    throw new RuntimeException("PSFont Error:metrics file not found or not set \nPSFonts="
                            + psFont.getKey() + " mode=" + psFont.getMode() + " metricsFile="
                            + psFont.getMetricsFileInfo() + " embedFile=" + psFont.getEmbedFileInfo());
                  }
                  throw new RuntimeException("PSFont Error:do not get metrics info \nPSFonts="
                          + psFont.getKey() + " mode=" + psFont.getMode() + " metricsFile="
                          + psFont.getMetricsFileInfo() + " embedFile=" + psFont.getEmbedFileInfo());
                }
                proportional = metricsInfo.isProportional();
                if (vertical) {
                  rawWidth = 1.0;
                  boldWidth = getBoldWidth(rawWidth, bold && !psFont.isBold());
                  advX = boldWidth * (size * widthRate);
                  offX = advX - rawWidth * (size * widthRate);
                  advY = 0.0;
                  offY = 0.0;
                  if (!proportional) {
                    advY = metricsInfo.calcHeight(psDriver.getCharAdvance(psFont, vertical, Cmap,
                            codePoint, variation)) * size;
                    offY = 0.0;
                  }
                  baseAscent = zenVMetrics.getAscent() / metricsScale / 2.0;
                } else {
                  if (!proportional) {
                    rawWidth = metricsInfo.calcWidth(psDriver.getCharAdvance(psFont, vertical, Cmap,
                            codePoint, variation));
                    boldWidth = getBoldWidth(rawWidth, bold && !psFont.isBold());
                  }
                  // A horizontal-form glyph in vertical text uses size without widthRate for its
                  // width and size*widthRate for its height, matching the swapped font matrix.
                  if (direction == 1) {
                    advX = boldWidth * size;
                    offX = advX - rawWidth * size;
                    advY = 1.0 * (size * widthRate);
                    offY = 0.0;
                    baseAscent = zenVMetrics.getAscent() / metricsScale;
                  } else {
                    advX = boldWidth * (size * widthRate);
                    offX = advX - rawWidth * (size * widthRate);
                    advY = 1.0 * size;
                    offY = 0.0;
                    baseAscent = maxAscent;
                  }
                }
                if (halfWidth) {
                  pitch = space;
                } else if (proportional && !useDoublePitch) {
                  pitch = space;
                } else {
                  pitch = space * 2.0;
                }
              } else if (halfWidth) {
                charMetrics = hanMetrics;
                if (direction == 1 && !vertical) {
                  charMetrics = hanVMetrics;
                }
                proportional = hanProportional;
                advX = 0.0;
                if (!proportional) {
                  if (codePoint > 65535) {
                    advX = charMetrics.charWidth(codePoint) / metricsScale;
                  } else {
                    advX = charMetrics.charWidth(charAt) / metricsScale;
                  }
                }
                offX = 0.0;
                advY = lineHeight;
                offY = 0.0;
                pitch = space;
                baseAscent = maxAscent;
                if (direction == 1) {
                  baseAscent = zenVMetrics.getAscent() / metricsScale;
                }
              } else {
                charMetrics = zenMetrics;
                if (direction == 1 && !vertical) {
                  charMetrics = zenVMetrics;
                }
                proportional = zenProportional;
                advX = 0.0;
                if (!proportional) {
                  if (codePoint > 65535) {
                    advX = charMetrics.charWidth(codePoint) / metricsScale;
                  } else {
                    advX = charMetrics.charWidth(charAt) / metricsScale;
                  }
                }
                offX = 0.0;
                advY = lineHeight;
                offY = 0.0;
                if (proportional && !useDoublePitch) {
                  pitch = space;
                } else {
                  pitch = space * 2.0;
                }
                baseAscent = maxAscent;
                if (direction == 1) {
                  baseAscent = zenVMetrics.getAscent() / metricsScale / 2.0;
                }
              }
            }
            /** プロポーショナルの場合は文字毎に送り幅を取得 */
            double charAdvX;
            double charOffX;
            double charAdvY;
            // Proportional widths are read for every character, since the font block above runs
            // only when the font changes.
            if (proportional) {
              if (psFont != null && psFont.useMetrics()) {
                if (vertical) {
                  charAdvX = advX;
                  charOffX = offX;
                  charAdvY = metricsInfo.calcHeight(psDriver.getCharAdvance(psFont, vertical, Cmap,
                          codePoint, variation)) * size;
                  offY = 0.0;
                } else {
                  rawWidth = metricsInfo.calcWidth(psDriver.getCharAdvance(psFont, vertical, Cmap,
                          codePoint, variation));
                  boldWidth = getBoldWidth(rawWidth, bold && !psFont.isBold());
                  if (direction == 1) {
                    charAdvX = boldWidth * size;
                    charOffX = charAdvX - rawWidth * size;
                  } else {
                    charAdvX = boldWidth * (size * widthRate);
                    charOffX = charAdvX - rawWidth * (size * widthRate);
                  }
                  charAdvY = advY;
                  offY = 0.0;
                }
              } else {
                if (codePoint > 65535) {
                  charAdvX = charMetrics.charWidth(codePoint) / metricsScale;
                } else {
                  charAdvX = charMetrics.charWidth(charAt) / metricsScale;
                }
                charOffX = 0.0;
                charAdvY = advY;
                charOffY = 0.0;
              }
            } else {
              charAdvX = advX;
              charOffX = offX;
              charAdvY = advY;
              charOffY = offY;
            }
            /** 描画位置の算出 */
            if (direction == 1) {
              posX = x - baseAscent / unitRatio;
              if (i == 0) {
                posY = -y;
              } else if (converter != null) {
                if (converter.isCombinedNotSaraAM(codePoint)) {
                  posY -= prevAdvY - prevOffY - charAdvX / unitRatio;
                } else {
                  posY -= prevAdvY + prevPitch;
                }
              } else {
                posY -= prevAdvY + prevPitch;
              }
            } else {
              if (i == 0) {
                posX = x;
              } else if (converter != null) {
                if (converter.isCombinedNotSaraAM(codePoint)) {
                  posX += prevAdvX - prevOffX - charAdvX / unitRatio;
                } else if (!ThaiFormatConverter.isSaraAM(codePoint)
                        && (fullString.charAt(i - 1) != '\uf711' || codePoint != 3634)) {
                  posX += prevAdvX + prevPitch;
                } else {
                  posX += prevAdvX;
                }
              } else {
                posX += prevAdvX + prevPitch;
              }
              posY = -y - baseAscent / unitRatio;
            }
            prevHalfWidth = halfWidth;
            prevVertical = vertical;
            prevFont = psFont;
            // prev values are kept in output units; for glyphs rotated into a vertical line, width
            // and height swap, so the next y step uses this glyph's width.
            if (direction == 1 && !vertical) {
              /** 横向きの文字を回転して縦書きする場合は縦横を入れ替える */
              prevAdvY = charAdvX / unitRatio;
              prevAdvX = charAdvY / unitRatio;
              prevOffY = charOffX / unitRatio;
              prevOffX = charOffY / unitRatio;
            } else {
              prevAdvX = charAdvX / unitRatio;
              prevAdvY = charAdvY / unitRatio;
              prevOffX = charOffX / unitRatio;
              prevOffY = charOffY / unitRatio;
            }
            prevPitch = pitch;
            retStr.append(optimizeDouble(posX));
            retStr.append(" ");
            retStr.append(optimizeDouble(posY));
            retStr.append(" M \n");
            byte[] codeBytes;
            // Code bytes by font mode: embed and GID fonts first write the glyph definition and
            // then return its code, printer fonts map through psDriver, and with no PostScript
            // font EncodeUtil encodes the code point with Cmap.
            if (psFont != null && (psFont.isModeEmbed() || psFont.isModeGID())) {
              String glyphInfo = psDriver.getEmbedGlyphInfo(psFont, vertical, Cmap, codePoint, variation);
              if (glyphInfo != null && glyphInfo.length() > 0) {
                retStr.append(glyphInfo);
              }
              codeBytes = psDriver.getEmbedCharCodeBytes(psFont, vertical, Cmap, codePoint, variation);
            } else if (psFont != null && psFont.isModePrinter()) {
              codeBytes = psDriver.getPrinterFontCharCodeBytes(psFont, vertical, Cmap, codePoint);
            } else {
              codeBytes = EncodeUtil.GetCodePointEncodedBytes(Cmap, codePoint,
                      EncodeUtil.REPLACEMENT_CODE_NULL);
            }
            String hex = POSTSCRIPTDriver.EncodeHex(codeBytes);
            // A Courier glyph is scaled along the line to fill its cell (as the PDF writer does),
            // since the cell comes from the form font and not from Courier's 0.6 em.
            String cellRestore = "";
            if (hex != null) {
              if (direction == 1 && !vertical) {
                retStr.append("-90 R\n");
              }
              // Example: charAdvX 6.0 at size 10 with widthRate 1 gives cellScale 6.0 / (0.6 * 10
              // * 1) = 1.0, and a 7.2 cell gives 1.2. matrix currentmatrix leaves the current
              // matrix on the stack and the setmatrix written after the show puts it back, so the
              // stretch affects this glyph only.
              if (psFont == null && halfWidth && fontName.startsWith(psDriver.HanFont_Courier)) {
                double cellScale = charAdvX / (COURIER_WIDTH * size * (direction == 1 && !vertical ? 1.0 : widthRate));
                retStr.append("matrix currentmatrix " + optimizeDouble(cellScale) + " 1 scale\n");
                cellRestore = " setmatrix";
              }
              retStr.append("<");
              retStr.append(hex);
              retStr.append(">");
              if (isClipping) {
                if (fillText) {
                  retStr.append(" false charpath" + cellRestore);
                  retStr.append(" \n");
                } else {
                  retStr.append(" true charpath" + cellRestore);
                  retStr.append(" \n");
                }
                // On the last character, if the bold state changed somewhere and this glyph comes
                // from a non-bold font, the trailing non-bold run is stroked with oln_width.
                if (oln_width != -1.0 && i == length - 1 && boldChanged && !fontBold) {
                  retStr.append("[] 0 setdash\n");
                  retStr.append(oln_width);
                  retStr.append(" slw\n");
                  retStr.append("s\n");
                }
              } else {
                retStr.append(" t" + cellRestore);
                retStr.append(" \n");
              }
              if (direction == 1 && !vertical) {
                retStr.append("90 R\n");
              }
            }
            prevBold = fontBold;
          }
        }
        // With no bold font used and no switch, the whole path built in this call is stroked once
        // here with oln_width.
        if (oln_width != -1.0 && !boldApplied && !boldChanged) {
          retStr.append("[] 0 setdash\n");
          retStr.append(oln_width);
          retStr.append(" slw\n");
          retStr.append("s\n");
        }
        return retStr.toString();
    }


    /**
     * 文字送りを取得します
     * @param defaultWidth PSフォントを使わない場合の横書きの幅
     * @param defaultHeight PSフォントを使わない場合の縦書きの高さ
     */
    protected double getTextAdvance(ClusteredString chars,
            double size, double unitRatio,
            String zenFontName, String zenPSFont,
            FontMetrics zenMetrics, FontMetrics zenVMetrics, boolean zenProportional,
            String hanFontName, String hanPSFont,
            FontMetrics hanMetrics, FontMetrics hanVMetrics, boolean hanProportional,
            double metricsScale, double scaleX, double scaleY,
            boolean bold, boolean italic, int direction, double charSpace,
            String Cmap, double defaultWidth, double defaultHeight) {
        // Measures the advance of the whole string along its direction in output units, following
        // drawChar's choice of font and metrics without writing anything. For Thai text with full
        // glyph data, only non-mark glyphs count, each adding its width plus space before it:
        // three 50-unit glyphs with space 2 give 154. Otherwise each character adds prevPitch plus
        // its advance/unitRatio, and combining Thai characters add their width minus the previous
        // bold offset. When no character resolved to a PostScript font, the result is replaced by
        // defaultWidth or defaultHeight.
        double textAdvance = 0.0d;
        double lineHeight = zenMetrics.getAscent() / metricsScale
            + zenMetrics.getDescent() / metricsScale;
        /** 横方向の倍率 */
        double widthRate = scaleX / scaleY;
        /** 文字間隔 */
        double space = charSpace / gCommon.metricsRatio;
        UnicodeCharacter unicodeCharacter = gCommon.getUnicodeCharacter();
        POSTSCRIPTFontInfo prevFont = null;
        FontMetricsInfo metricsInfo = null;
        boolean proportional = false;
        double hAdv = 0.0;
        double hOff = 0.0;
        double vAdv = 0.0;
        double vOff = 0.0;
        double pitch = space;
        double charW = 0.0;
        double charWOff = 0.0;
        double charH = 0.0;
        double charHOff = 0.0;
        boolean prevHalfWidth = false;
        boolean thaiVertical = false;
        boolean prevVertical = false;
        double prevWOff = 0.0;
        double prevHOff = 0.0;
        double prevPitch = 0.0;
        boolean useDoublePitch = psDriver.useDoublePitchForPropotionalFont();
        ThaiFormatConverter converter = null;
        POSTSCRIPTFontInfo thaiFont = null;
        CharSequence fullString;
        if (ThaiFormatConverter.isContainThaiCharacter(chars.getFullString())) {
          converter = new ThaiFormatConverter(chars.getFullString());
          thaiFont = psDriver.isThaiFontSetting(unicodeCharacter, Cmap, hanPSFont,
                  chars.getFullString(), bold, italic);
          fullString = chars.getFullString();
        } else {
          fullString = chars;
        }
        if (converter != null && thaiFont != null
                && psDriver.hasEmbedThaiSubstitutionInfo(thaiFont)
                && psDriver.hasMetricsThaiAdjustInfo(thaiFont)) {
          CharSequence divided = ThaiFormatConverter.divideSaraAM((String) fullString);
          int[] codePoints = new int[divided.length()];
          for (int i = 0; i < divided.length(); i++) {
            codePoints[i] = ((String) divided).codePointAt(i);
          }
          String[] glyphIds = psDriver.getEmbmedThaiGlyphIds(thaiFont, thaiVertical, codePoints);
          FontMetricsInfo thaiMetrics = psDriver.getFontMetricsInfo(thaiFont, thaiVertical, Cmap);
          if (thaiMetrics == null) {
            if (!psDriver.existMetricsFile(thaiFont)) {
              throw new RuntimeException("PSFont Error:metrics file not found or not set \nPSFonts="
                      + thaiFont.getKey() + " mode=" + thaiFont.getMode() + " metricsFile="
                      + thaiFont.getMetricsFileInfo() + " embedFile=" + thaiFont.getEmbedFileInfo());
            }
            throw new RuntimeException("PSFont Error:do not get metrics info \nPSFonts=" + thaiFont.getKey()
                    + " mode=" + thaiFont.getMode() + " metricsFile=" + thaiFont.getMetricsFileInfo()
                    + " embedFile=" + thaiFont.getEmbedFileInfo());
          }
          int prevClass = -1;
          /** 直前の基底グリフ */
          String baseGlyph = null;
          for (int i = 0; i < glyphIds.length; i++) {
            double glyphWidth = getBoldWidth(thaiMetrics.calcWidth(psDriver.getCharAdvanceByGlyphId(
                    thaiFont, thaiVertical, glyphIds[i])), bold) * size / unitRatio;
            if (direction == 0) {
              glyphWidth *= widthRate;
            }
            int glyphClass = psDriver.getMetricsGlyphClass(thaiFont, glyphIds[i]);
            GlyphAdjust[] markToBase = null;
            GlyphAdjust[] markToMark = null;
            if (i > 0 && psDriver.isMetricsThaiGlyphClassMark(thaiFont, glyphClass)) {
              int markClass = psDriver.getMetricsGlyphMarkClass(thaiFont, glyphIds[i]);
              int prevMarkClass = -1;
              if (psDriver.isMetricsThaiGlyphClassMark(thaiFont, prevClass)) {
                prevMarkClass = psDriver.getMetricsGlyphMarkClass(thaiFont, glyphIds[i - 1]);
              }
              if (!psDriver.isMetricsThaiGlyphClassMark(thaiFont, prevClass)
                      || (psDriver.isMetricsThaiGlyphClassMark(thaiFont, prevClass)
                              && prevMarkClass != markClass)) {
                markToBase = psDriver.getMetricsThaiMarkToBaseAdjustment(thaiFont, baseGlyph,
                        glyphIds[i]);
              } else if (psDriver.isMetricsThaiGlyphClassMark(thaiFont, prevClass)
                      && prevMarkClass == markClass) {
                markToMark = psDriver.getMetricsThaiMarkToMarkAdjustment(thaiFont, glyphIds[i - 1],
                        glyphIds[i]);
              }
            }
            /** 結合記号以外のグリフのみ送り幅に加算 */
            if (markToBase == null && markToMark == null) {
              if (i > 0) {
                textAdvance += space;
              }
              textAdvance += glyphWidth;
              baseGlyph = glyphIds[i];
            }
            prevClass = glyphClass;
          }
        } else {
          if (converter != null) {
            fullString = converter.getNewStr();
          }
          boolean usedPSFont = false;
          int length = fullString.length();
          for (int i = 0; i < length; i++) {
            char charAt = fullString.charAt(i);
            int[] additional = null;
            int codePoint;
            if (fullString instanceof ClusteredString) {
              codePoint = ((ClusteredString) fullString).codePointAt(i);
              additional = ((ClusteredString) fullString).additionalCodePointsAt(i);
            } else {
              codePoint = ((String) fullString).codePointAt(i);
            }
            int variation = 0;
            if (additional != null) {
              variation = additional[0];
            }
            boolean halfWidth = unicodeCharacter.isHalfWidth(codePoint);
            /** 全角の縦書き */
            boolean vertical = false;
            if (!halfWidth && direction == 1) {
              vertical = true;
            }
            POSTSCRIPTFontInfo psFont;
            if (halfWidth) {
              psFont = psDriver.getPSFont(hanPSFont, Cmap, codePoint, bold, italic);
            } else {
              psFont = psDriver.getPSFont(zenPSFont, Cmap, codePoint, bold, italic);
            }
            if (psFont != null) {
              usedPSFont = true;
            }
            // A fixed-pitch character of the same kind as the previous one reuses its advance; the
            // first character, proportional fonts and changes of kind recompute it. The
            // proportional flag tested is the one left by the previous character.
            if (i != 0 && !proportional && prevHalfWidth == halfWidth
                    && prevVertical == vertical) {
              /** 等幅で同じ種別の文字が続く場合は前の送り幅を使う */
              if (direction == 1) {
                charH = vAdv;
                charHOff = vOff;
              } else {
                charW = hAdv;
                charWOff = hOff;
              }
            } else {
              if (psFont != null && psFont.useMetrics()) {
                // Metrics are fetched again only when the PostScript font changes; if the lookup
                // gives null, the advance values from earlier characters stay in use.
                if (prevFont == null || !prevFont.equals(psFont)) {
                  metricsInfo = psDriver.getFontMetricsInfo(psFont, vertical, Cmap);
                  if (metricsInfo != null) {
                    proportional = metricsInfo.isProportional();
                  }
                }
                if (metricsInfo != null) {
                  if (direction == 1) {
                    if (vertical) {
                      charH = metricsInfo.calcHeight(psDriver.getCharAdvance(psFont, vertical, Cmap,
                              codePoint, variation)) * size;
                      charHOff = 0.0;
                    } else {
                      double calcWidth = metricsInfo.calcWidth(psDriver.getCharAdvance(psFont, vertical,
                              Cmap, codePoint, variation));
                      charW = getBoldWidth(calcWidth, bold && !psFont.isBold());
                      charH = charW * size;
                      charHOff = charH - calcWidth * size;
                    }
                    vAdv = charH;
                    vOff = charHOff;
                  } else {
                    double calcWidth = metricsInfo.calcWidth(psDriver.getCharAdvance(psFont, vertical,
                            Cmap, codePoint, variation));
                    charW = getBoldWidth(calcWidth, bold && !psFont.isBold()) * (size * widthRate);
                    charWOff = charW - calcWidth * (size * widthRate);
                    hAdv = charW;
                    hOff = charWOff;
                  }
                }
              } else {
                FontMetrics charMetrics;
                FontMetrics charVMetrics;
                if (halfWidth) {
                  charMetrics = hanMetrics;
                  charVMetrics = hanVMetrics;
                  proportional = hanProportional;
                } else {
                  charMetrics = zenMetrics;
                  charVMetrics = zenVMetrics;
                  proportional = zenProportional;
                }
                if (direction == 1) {
                  if (vertical) {
                    charH = lineHeight;
                  } else {
                    if (codePoint > 65535) {
                      charH = charVMetrics.charWidth(codePoint) / metricsScale;
                    } else {
                      charH = charVMetrics.charWidth(charAt) / metricsScale;
                    }
                  }
                  charHOff = 0.0;
                  vAdv = charH;
                  vOff = charHOff;
                } else {
                  if (codePoint > 65535) {
                    charW = charMetrics.charWidth(codePoint) / metricsScale;
                  } else {
                    charW = charMetrics.charWidth(charAt) / metricsScale;
                  }
                  charWOff = 0.0;
                  hAdv = charW;
                  hOff = charWOff;
                }
              }
              if (halfWidth) {
                pitch = space;
              } else if (proportional && !useDoublePitch) {
                pitch = space;
              } else {
                pitch = space * 2.0;
              }
            }
            if (direction == 1) {
              if (converter != null) {
                if (converter.isCombinedNotSaraAM(codePoint)) {
                  textAdvance += charH / unitRatio - prevHOff;
                } else {
                  textAdvance += prevPitch + charH / unitRatio;
                }
              } else {
                textAdvance += prevPitch + charH / unitRatio;
              }
            } else if (converter != null) {
              if (converter.isCombinedNotSaraAM(codePoint)) {
                textAdvance += charW / unitRatio - prevWOff;
              } else {
                textAdvance += prevPitch + charW / unitRatio;
              }
            } else {
              // Two fixed 5.4-unit characters with pitch 2: the first adds 0 + 30 and the second 2
              // + 30, 62 in total; the last character's pitch is never added.
              textAdvance += prevPitch + charW / unitRatio;
            }
            prevHalfWidth = halfWidth;
            prevVertical = vertical;
            prevFont = psFont;
            prevWOff = charWOff;
            prevHOff = charHOff;
            prevPitch = pitch;
          }
          /** PSフォントを使わない場合は指定の幅・高さ */
          if (!usedPSFont) {
            if (direction == 1) {
              textAdvance = defaultHeight;
            } else {
              textAdvance = defaultWidth;
            }
          }
        }
        return textAdvance;
    }

    /**
     * 太字の場合の文字幅を返します
     */
    protected double getBoldWidth(double width, boolean bold) {
        // Simulated bold widens an advance by a fixed 0.055 em, so 0.5 becomes 0.555; callers
        // multiply by size afterwards.
        double boldWidth = width;
        if (bold) {
          boldWidth += 0.055;
        }
        return boldWidth;
    }

	/**
	 * Maps a full-width field font name to one of four psDriver font names: names containing the
	 * escaped literal or Gothic get the Go fonts, all others the Min fonts, each in its
	 * proportional or fixed form.
	 */
	public String getZenPSFontName(String zenFieldFontOrgName,
    		boolean proportional) {
        String fontName = null;
		if ((zenFieldFontOrgName.indexOf("\u30b4\u30b7\u30c3\u30af") < 0)
				&& (zenFieldFontOrgName.indexOf("Gothic") < 0) ) {
            /** 明朝 */
            if (proportional) {
              /** プロポーショナル */
              fontName = psDriver.propMinFont;
            } else {
              fontName = psDriver.MinFont;
            }
        } else {
            /** ゴシック */
            if (proportional) {
              /** プロポーショナル */
              fontName = psDriver.propGoFont;
            } else {
              fontName = psDriver.GoFont;
            }
        }
        return fontName;
	}

	/**
	 * Tests the field font name in a fixed order: the first escaped literal or Gothic, then the
	 * second escaped literal, Mincho or Ryumin, then Times, Helvetica, and Courier, with OCRB
	 * chosen only when the name mentions OCRB or OCR-B and psDriver has an OCRB font. Times and
	 * Helvetica apply only if psDriver defines them; otherwise later tests decide. Bold and italic
	 * add a suffix: Courier bold italic gives HanFont_Courier plus -BoldOblique, while Times with
	 * bold or italic switches to the base name Times, as in Times-Bold. Gothic, Mincho and OCRB
	 * choices get no suffix.
	 */
	public String getHanPSFontName(String hanFieldFontName,
			boolean proportional, boolean bold, boolean italic) {
        String fontName = null;
        String boldState = "";
        String italicState = "";
		if ((hanFieldFontName.indexOf("\u30b4\u30b7\u30c3\u30af") >= 0)
				|| (hanFieldFontName.indexOf("Gothic") >= 0)
				) {
            /** ゴシック */
            if (proportional) {
              /** プロポーショナル */
              fontName = psDriver.propGoFont;
            } else {
              fontName = psDriver.GoFont;
            }
		} else if ((hanFieldFontName.indexOf("\u660e\u671d") >= 0)
				|| (hanFieldFontName.indexOf("Mincho") >= 0)
				|| (hanFieldFontName.indexOf("Ryumin") >= 0)
				){
            /** 明朝 */
            if (proportional) {
              /** プロポーショナル */
              fontName = psDriver.propMinFont;
            } else {
              fontName = psDriver.MinFont;
            }
        } else if ((hanFieldFontName.indexOf("Times") >= 0)
        		&& (psDriver.HanFont_Times != null)
                && (psDriver.HanFont_Times.length() > 0)) {
          /** Timesを使う場合 */
          fontName = psDriver.HanFont_Times;
          /** 太字や斜体の場合はTimesの書体名に変更 */
          if (bold || italic) {
            fontName = "Times";
            if (bold) {
              boldState = "Bold";
            }
            if (italic) {
              italicState = "Italic";
            }
          }
        } else if ((hanFieldFontName.indexOf("Helvetica") >= 0)
                && (psDriver.HanFont_Helvetica != null)
                && (psDriver.HanFont_Helvetica.length() > 0)) {
          /** ヘルベチカを使う場合 */
          fontName = psDriver.HanFont_Helvetica;
          if (bold) {
            boldState = "Bold";
          }
          if (italic) {
            italicState = "Oblique";
          }
        } else if (((hanFieldFontName.indexOf("OCRB") < 0)
                && (hanFieldFontName.indexOf("OCR-B") < 0))
                || (psDriver.HanFont_OCRB == null)
                || (psDriver.HanFont_OCRB.length() <= 0)) {
          /** Courier */
          fontName = psDriver.HanFont_Courier;
          if (bold) {
            boldState = "Bold";
          }
          if (italic) {
            italicState = "Oblique";
          }
        } else {
          /** OCRB系 */
          fontName = psDriver.HanFont_OCRB;
        }
        if ((boldState != null && boldState.length() > 0)
                || (italicState != null && italicState.length() > 0)) {
          fontName = fontName + "-" + boldState + italicState;
        }
        return fontName;
	}

	/**
	 * Switches a name between H and V forms by its last character: vertical turns a trailing H
	 * into V and also removes an 83pv- found after the first character, and horizontal turns a
	 * trailing V into H. ABC-83pv-X-H with vertical true gives ABC-X-V; the horizontal form keeps
	 * 83pv-. A name ending in neither letter changes only through that removal.
	 */
	public String getDirectionFontName(String printerFontName, boolean fVertical) {
        String fontName = printerFontName;
        if (fVertical) {
          /** 縦書きの場合Vにあらためる */
          if (fontName.endsWith("H")) {
              fontName = fontName.substring(0, fontName.length() - 1) + "V";
          }
          /** "83pv-"を取り除く */
          int index = fontName.indexOf("83pv-");
          if (index > 0) {
            fontName = fontName.substring(0, index)
                + fontName.substring(index + 5);
          }
        } else {
          /** 横書きの場合Hにあらためる */
          if (fontName.endsWith("V")) {
              fontName = fontName.substring(0, fontName.length() - 1) + "H";
          }
        }
        return fontName;
	}


    /**
     * (文字限定)イメージファイルのパターンを生成します
     */
    public String makeTextImagePattern(File f, Rectangle2D.Double wCustomRect2,
            boolean fTiling2) {
        // Only stores state: a valid image becomes imgPattern with fitting fTiling2 and forText
        // true, and setImageTiling is raised; nothing is written and null is always returned. The
        // caller must use the pattern, as drawText does, or the next fill will draw it.
        ImageObjectIF io = getImageObject(f, -1, Color.black, false);

        if (!io.isValidData()) {
            return null;
        }
        setImageTiling = true;
        imgPattern = new ImagePattern(wCustomRect2, io, fTiling2);
        /** 文字抜き用の場合 */
        imgPattern.forText = true;
        return null;
    }

    /**
     * (文字限定)シェーディングパターンを作成します
     * @param rect：色塗り領域の矩形情報
     *        color_start：2点間を結ぶ直線の色１
     *        color_end：2点間を結ぶ直線の色２
     *        grad_direction グラデーション方向
     */
    private String makeTextShadingPattern(Rectangle2D.Double rect,
            Color color_start,
            Color color_end,
            int grad_direction) {
        // Builds a linear shading over the text rectangle, binds it to the fixed name
        // TextShadingPattern, and returns that name for drawText's setcolor; each call redefines
        // the same name. grad_direction 0 runs along x from rect.x, 1 the other way, 2 along y
        // from rect.y+height back to rect.y, 3 from rect.y to rect.y+height, and any other value
        // behaves like 0.
        LinearShadingPattern lsPattern;
        /** 始点 */
        Point2D.Double start = null;
        /** 終点 */
        Point2D.Double end = null;
        /** グラデーション方向 */
        switch(grad_direction) {
          case 0: /** 横 */
              start = new Point2D.Double(rect.x, rect.y);
              end = new Point2D.Double(rect.x + rect.width, rect.y);
              break;
          case 1: /** 横の逆 */
              start = new Point2D.Double(rect.x + rect.width, rect.y);
              end = new Point2D.Double(rect.x, rect.y);
              break;
          case 2: /** 縦の逆 */
              start = new Point2D.Double(rect.x, rect.y + rect.height);
              end = new Point2D.Double(rect.x, rect.y);
              break;
          case 3: /** 縦 */
              start = new Point2D.Double(rect.x, rect.y);
              end = new Point2D.Double(rect.x, rect.y + rect.height);
              break;
          default: /** 横 */
              start = new Point2D.Double(rect.x, rect.y);
              end = new Point2D.Double(rect.x + rect.width, rect.y);
              break;
        }


        /** 線形シェーディングパターン作成 */
        lsPattern = new LinearShadingPattern(start.x, start.y, color_start,
                                             end.x, end.y, color_end,
                                             rect, false, -1);
        /** パターン名称 */
        String patternName = "TextShadingPattern";
        /** 辞書登録 */
        buffer.append(lsPattern.writeDictionary4PS(
                psDriver.getShadingImageInDictBitmapString()));
        buffer.append("MM" + "\n");
        buffer.append("/" + patternName + " exch def" + "\n");
        return patternName;
    }


    /**
     * 階調画像パターンを描画します
     * @param sp シェーディングパターンオブジェクト
     */
    public String drawGradation(ShadingPattern sp) {
        // Rasterises a shading into a small bitmap and stretches it over sp.rect with write_image,
        // always inline. Each sample covers gratio units, plus two extra samples per side: with
        // gratio 8, a 100x40 linear rectangle gives (int)(12.5 + 2) = 14 by (int)(5 + 2) = 7
        // samples. Other shadings size the bitmap from the distance between their end points
        // instead of the rectangle.
        StringBuffer str = new StringBuffer();

        /** 対象となる矩形の取得 */
        Rectangle2D.Double rect = sp.rect;

        /** 描画ピクセル数算出 */
        int gra_width = 0;
        int gra_height = 0;

        /** LinearShadingPatternの場合 */
        if (sp instanceof LinearShadingPattern) {
          gra_width = (int) (rect.width / gratio + 2.0d);
          gra_height = (int) (rect.height / gratio + 2.0d);
        } else {
          gra_width = (int) (Math.abs(sp.x2 - sp.x1) / gratio) + 2;
          gra_height = (int) (Math.abs(sp.y2 - sp.y1) / gratio) + 2;
        }
        /** シェーディング画像の取得 */
        byte[] ary = sp.getDataSourceByte(gra_width, gra_height);

        int width = gra_width;
        int height = gra_height;
        int scanlines = -1;
        int bpc = 8;
        String retImage = write_image(ary,
                width, height, scanlines,
                3, bpc, rect,
                0.0d, 0, psDriver.getBitmapEncode(),
                psDriver.getBitmapString(), -1);

        if (retImage != null && retImage.length() > 0) {
          str.append(retImage);
        }
        return str.toString();
    }

    /**
     * イメージパターンを描画します
     * @param imgP イメージパターンオブジェクト
     * @param p パスオブジェクト
     * @return String 描画コマンド
     */
    public String drawImageTiling(ImagePattern imgP, GeneralPath p) {
        // Returns image commands covering imgP's area; the cast needs the stored object to be an
        // ImageObject, which getImageObject creates. With fitting, one image is stretched over the
        // area. Otherwise tiles are four output units per image pixel, so a 100x50 image tiles at
        // 400x200. fitting_align 2 and 3 scale tiles to the area height and lay them left to right
        // or right to left, 4 and 5 scale to the width and lay them by increasing or decreasing y,
        // and any other value tiles a grid from the origin.
        ImageObject io = (ImageObject)imgP.imageObj;
        if (!io.isValidData()) {
            return "";
        }

        StringBuffer str = new StringBuffer();
        /** 画像の幅 */
        int w = io.getWidth();
        /** 画像の高さ */
        int h = io.getHeight();
        /** イメージの幅, 高さ */
        double imgWidth = imgP.fitting ? imgP.width : w * 4.0f;
        double imgHeight = imgP.fitting ? imgP.height : h * 4.0f;

        /** 描画点座標 */
        Point2D.Double point = new Point2D.Double();
        /** 回転値 */
        double rotate = 0.0d;
        /** 描画色 */
        Color bgColor = Color.BLACK;

        /** 図形範囲 */
        point.x = imgP.x;
        point.y = imgP.y;
        double x = point.x;
        double y = point.y;

        if (imgP.fitting) {
          /** 描画単位フィットの場合 */
          str.append(drawImagebyOrdinaryStyle(point.x, point.y, imgWidth,
                  imgHeight, rotate, bgColor, io, imgP.forText));
        } else {
          point.x = 0.0;
          point.y = 0.0;

          /** 描画枚数 */
          int count = 0;

          switch(imgP.fitting_align) {
          // Example: an area 1000 wide and 200 high with 400x800 tiles gives fitWidth = 200 *
          // 400/800 = 100, so tiles start at x, x+100 and so on, ten in all; with other sizes the
          // last tile may run past the right edge.
          case 2: {
            /** 高さに合わせ、左から右へ並べる */
            point.x = imgP.x;
            point.y = imgP.y;
            double fitHeight = imgP.height;
            double fitWidth = fitHeight * (imgWidth / imgHeight);

            while (point.x < x + imgP.width) {
              str.append(this.drawImagebyOrdinaryStyle(point.x,
                      point.y, fitWidth, fitHeight,
                      rotate, bgColor, io));
              count++;
              point.x += fitWidth;
            }
            break;
          }
          case 3: {
            /** 高さに合わせ、右から左へ並べる */
            double fitHeight = imgP.height;
            double fitWidth = fitHeight * (imgWidth / imgHeight);
            point.x = imgP.x + imgP.width - fitWidth;
            point.y = imgP.y;

            // Starts with the rightmost tile flush with the area's right edge and keeps going
            // while a tile's right edge is still right of x, so the leftmost tile may extend past
            // the left edge.
            while (x < point.x + fitWidth) {
              str.append(this.drawImagebyOrdinaryStyle(point.x,
                      point.y, fitWidth, fitHeight,
                      rotate, bgColor, io));
              count++;
              point.x -= fitWidth;
            }
            break;
          }
          case 4: {
            /** 幅に合わせ、上から下へ並べる */
            double fitWidth = imgP.width;
            double fitHeight = fitWidth * (imgHeight / imgWidth);
            point.x = imgP.x;
            point.y = imgP.y;

            // Tiles stack with increasing y from imgP.y, each fitHeight tall, until y + height is
            // reached; the last may run past it.
            while (point.y < y + imgP.height) {
              str.append(this.drawImagebyOrdinaryStyle(point.x,
                      point.y, fitWidth, fitHeight,
                      rotate, bgColor, io));
              count++;
              point.y += fitHeight;
            }
            break;
          }
          case 5: {
            /** 幅に合わせ、下から上へ並べる */
            double fitWidth = imgP.width;
            double fitHeight = fitWidth * (imgHeight / imgWidth);
            point.x = imgP.x;
            point.y = imgP.y + imgP.height - fitHeight;

            // Mirror of case 4: the first tile ends at y + height and the rest are added with
            // decreasing y.
            while (y < point.y + fitHeight) {
              str.append(this.drawImagebyOrdinaryStyle(point.x,
                      point.y, fitWidth, fitHeight,
                      rotate, bgColor, io));
              count++;
              point.y -= fitHeight;
            }
            break;
          }
        default:
          /** 原点から敷き詰め、パスと重なるものだけ描画 */
          while (point.y < y + imgP.height) {
            point.x = 0.0;
            if (point.y + imgHeight > y) {
              while (point.x < x + imgP.width) {
                if (point.x + imgWidth > x
                        && p.intersects(point.x, point.y, imgWidth, imgHeight)) {
                  str.append(this.drawImagebyOrdinaryStyle(point.x,
                        point.y, imgWidth, imgHeight,
                        rotate, bgColor, io));
                  count++;
                }
                point.x += imgWidth;
              }
            }
            point.x = x;
            point.y += imgHeight;
          }
          break;
          }
          /** 描画イメージが複数の場合のみ、GS/GRを出力 */
          if (count > 1) {
            // gs goes at the very start so it encloses every tile; a single tile already has its
            // own gs/gr from the image writer.
            str.insert(0, "gs" + "\n");
            str.append("gr" + "\n");
          }
        }
        return str.toString();
    }


    /**
     * 座標の有効桁数を小数点以下2桁に短縮します
     */
    private String optimizeDouble(double d) {
        // Rounds to two decimals in output units; with metricsRatio 1 the constructor's 0.18
        // factor makes that a step of 0.0018 on the page.
        return Double.toString(GraphicUtility.roundDouble(d, 2));
    }

    /** 画像を乗せるパターン */
    class ImagePattern{
        /** 図形情報の保持 */
        Rectangle2D.Double rect;
        /** X */
        double x = 0.0d;
        /** Y */
        double y = 0.0d;
        /** 指定領域の幅 */
        double width = 0.0d;
        /** 指定領域の高さ */
        double height = 0.0d;
        /** タイリング対象のイメージファイル名 */
        String filePath = "";
        /** フィッティング指定が描画単位 か（true） 画像領域 か（false） */
        boolean fitting = true;
        /** 文字抜き用の場合 */
        boolean forText = false;

        /** 画像の保持 */
        ImageObjectIF imageObj = null;

        /** フィット種別 */
        int fitting_type = -1;
        /** フィットアライン */
        int fitting_align = -1;


        /**
         * コンストラクタ
         */
        public ImagePattern(Rectangle2D.Double wCustomRect2,
                ImageObjectIF io, boolean fTiling2) {
            // Copies the rectangle's fields, so later changes to wCustomRect2 do not move the
            // pattern. fitting comes straight from the flag, and fitting_type and fitting_align
            // stay -1, so a non-fitting pattern from this constructor tiles on the default grid.
            this.x = (double) wCustomRect2.x;
            this.y = (double) wCustomRect2.y;
            this.width = (double) wCustomRect2.width;
            this.height = (double) wCustomRect2.height;
            this.fitting = fTiling2;
            this.imageObj = io;
        }

        /**
         * コンストラクタ（フィット種別・位置指定用）
         */
        public ImagePattern(Rectangle2D.Double wCustomRect2,
                ImageObjectIF io, int type, int align) {
            this.x = (double) wCustomRect2.x;
            this.y = (double) wCustomRect2.y;
            this.width = (double) wCustomRect2.width;
            this.height = (double) wCustomRect2.height;

            this.imageObj = io;
            this.fitting_type = type;
            this.fitting_align = align;
            // Only fitting type 1 draws one stretched image; every other type tiles according to
            // fitting_align.
            this.fitting = type == 1;
        }

    }
}
