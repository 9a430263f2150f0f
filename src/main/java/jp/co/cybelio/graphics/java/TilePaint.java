/*
 * Builds TexturePaint objects from a generated line pattern or from an image loaded through
 * GraphicUtility. The methods share no state and each returns a new paint, or null when the style
 * is unknown or the image does not load. The anchor rectangle given to TexturePaint sets where
 * tiling starts and how large one copy of the tile is drawn.
 */
package jp.co.cybelio.graphics.java;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import jp.co.cybelio.graphics.GraphicUtility;

public class TilePaint implements TilePaintIF
{
/** Code Versioning String */
    public static final String cvsid =
        "$Revision: 8.0 $";

    static int RESOLUTION_FOR_IMAGE = 100;

/**
 * 線状パターンをもったTexturePaintを生成します．
 * 線状パターンは7種類から選べます．
 */
    public TexturePaint getLineTexture(
        int style, int line_width, int interval,
        double x, double y, Color foreground, Color background){
        
        TexturePaint tp = null;
        Graphics2D    g2d;
        BufferedImage bi = null;

        // Half the tile size serves both as the position of horizontal and vertical lines and as
        // the anchor offset; interval 9 gives 4.
        int i  = interval /  2;
        
        BasicStroke stroke =
            new BasicStroke(line_width, BasicStroke.CAP_SQUARE,
            BasicStroke.JOIN_ROUND, 1, /* dash */ null, 10);
        // The tile is interval pixels square, so interval must be positive or BufferedImage throws
        // IllegalArgumentException.
        bi = new BufferedImage
            (interval, interval, BufferedImage.TYPE_3BYTE_BGR);
        g2d = (Graphics2D) bi.getGraphics();
        g2d.setStroke(stroke);
        g2d.setColor(foreground);
        // The whole tile is filled with foreground, and the pattern lines that follow are drawn in
        // background.
        g2d.fillRect(0, 0, interval, interval);
        g2d.setColor(background);

        switch (style) {
        case 0: // 横棒
            g2d.drawLine(0, i, interval, i);
            break;
        case 1: // 縦棒
            g2d.drawLine(i, 0, i, interval);
            break;
        case 2: // 左上から右下への斜線
            g2d.drawLine(          0,             0,  interval,  interval);
            // These short segments are the pieces of neighbouring diagonals that cross the
            // top-right and bottom-left corners, so a wide stroke stays unbroken where tiles meet.
            g2d.drawLine(interval - 1,            -1,  interval + 1, 1);
            g2d.drawLine(         -1, interval - 1,             1, interval+1);
            break;
        case 3: // 左下から右上への斜線
            g2d.drawLine(          0, interval,  interval,             0);
            g2d.drawLine(         -1,        1,             1,            -1);
            g2d.drawLine(interval - 1, interval+1, interval+1, interval - 1);
            break;
        case 4: // 横＋縦
            g2d.drawLine(     0, i, interval, i);
            g2d.drawLine(     i, 0, i, interval);
            break;
        case 5: // 両方向の斜線
            g2d.drawLine(0, 0, interval, interval);
            g2d.drawLine(0, interval, interval, 0);
            break;
        case 6: // 横＋縦＋X
            g2d.drawLine(     0, i, interval, i);
            g2d.drawLine(     i, 0, i, interval);
            g2d.drawLine(     0, 0, interval, interval);
            g2d.drawLine(     0, interval, interval, 0);
            break;
        default:
            // An unknown style returns null before any paint is built.
            return null;
        }

        // The anchor is shifted by half the interval, so x=10, y=10 and interval 8 start the
        // tiling at (14,14).
        tp = new TexturePaint(bi, new Rectangle((int)x+i,(int)y+i,interval,interval));
        return tp;
    }

    /**
     * イメージファイルを読み込み、TexturePaintを生成します。
     * @param fileName ファイル名
     * @param x イメージ描画の起点x
     * @param y イメージ描画の起点y
     * @param width イメージ描画の横幅
     * @param height イメージ描画の縦幅
     * @param tile_x タイルの起点x
     * @param tile_y タイルの起点y
     * @param isFill イメージを描画領域に合わせて引き伸ばすかどうかのflag
     * @return 読み込めなかった場合は null
     */
    public TexturePaint getImageFileTexture(
        String fileName,
        double x,      double y,       double width, double height,
        double tile_x, double tile_y,  boolean isFill) {

        BufferedImage bi  = null;
        TexturePaint  tp  = null;
        double        x1  = 0,  y1 = 0;
        double        w   = 0,  h  = 0;

        bi = GraphicUtility.getBufferedImage(fileName);
        if (bi == null) return null;
        // With isFill, one copy of the image is stretched over the given area. Otherwise it
        // repeats from (tile_x, tile_y) at four times its pixel size, so a 16 by 8 image tiles
        // every 64 by 32 units.
        if (isFill) {
          // 引き伸ばしてフィットさせる
          w   = width;
          h   = height;
          x1  = x;
          y1  = y;
        } else {
          // リピートさせる
          w   = bi.getWidth()  * 4.0f;
          h   = bi.getHeight() * 4.0f;
          x1  = tile_x;
          y1  = tile_y;
        } 
        tp = new TexturePaint(
                 bi,
                 new Rectangle2D.Double(x1,y1, w,h));
        return tp;
    }

    /**
     * マスクイメージを作成します。GIFのイメージマップはそのままでは、非表示領域は
     * 真っ黒に見えるので、アルファチャンネルで制御されるマスクへ変換されて返却さ
     * れます。
     * @param fileName ファイル名
     * @param x イメージ描画の起点x
     * @param y イメージ描画の起点y
     * @param width イメージ描画の横幅
     * @param height イメージ描画の縦幅
     * @param tile_x タイルの起点x
     * @param tile_y タイルの起点y
     * @param isFill イメージを描画領域に合わせて引き伸ばすかどうかのflag
     * @return Java2D 形式のマスクパターン
     */
    public TexturePaint getMaskImageFileTexture(
        String fileName,
        double x,      double y,       double width, double height,
        double tile_x, double tile_y,  boolean isFill) {
        BufferedImage bi  = null;
        TexturePaint  tp  = null;
        double        x1  = 0,  y1 = 0;
        double        w   = 0,  h  = 0;

        // Only the loader differs from getImageFileTexture; the null check and the fill or repeat
        // anchoring are the same.
        bi = GraphicUtility.getTransparentMaskImage(fileName);
        if (bi == null) return null;
        if (isFill) {
          // 引き伸ばしてフィットさせる
          w   = width;
          h   = height;
          x1  = x;
          y1  = y;
        } else {
          // リピートさせる
          w   = bi.getWidth()  * 4.0f;
          h   = bi.getHeight() * 4.0f;
          x1  = tile_x;
          y1  = tile_y;
        } 
        tp = new TexturePaint(
                 bi,
                 new Rectangle2D.Double(x1,y1, w,h));
        return tp;
    }
}
