/*
 * Describes a tiling pattern that repeats one image over an area, for PostScript and PDF output. A
 * constructor fills the bounding box, the X and Y steps and the matrix inherited from
 * TilingPattern. It either tiles the image at four times its pixel size scaled by a ratio, or
 * stretches one copy over a target rectangle. writeDictionary4PS then builds the pattern
 * dictionary from those fields and the image's data. getRecycleIdx lets a caller reuse an earlier
 * pattern with the same image file, fitting flag and bounding box.
 */
package jp.co.cybelio.graphics.pdfps;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

public  class ImageTilingPattern extends TilingPattern {

	public static final String cvsid = "$Revision: 8.0 $";

    /**
     * スケーリングした画像と元の画像の区別
     */
    Rectangle2D.Double targetRect; //スケーリングした画像の幅と高さ

    /**
     * 画像
     */
    public ImageObjectIF image;
    /**
     * These start at the pixel size; the non-fitting constructor path multiplies both by four
     * before using them for the box and steps.
     */
    int imageWidth;
    int imageHeight;

    /**
     * Origin for the translate in the PaintProc; only the fitting path moves it to the target
     * rectangle's corner, otherwise it stays 0.
     */
    double translatex = 0;
    double translatey = 0;

    boolean fitting;

    /**
     * frame用パターンを求める場合
     */
    boolean forText;

    /**
     * Delimiters around the DataSource string: hex for bitmaps, ASCII85 otherwise.
     * writeDictionary4PS overwrites sep_1 and sep_2 with the hex pair for a bitmap, and they keep
     * that value on later calls.
     */
    String hex_sep_1 = "<";
    String hex_sep_2 = ">";
    String sep_1     = "<~";
    String sep_2     = "~>";

    /**
     * 初期化
     */

    public ImageTilingPattern(Rectangle2D.Double targetRect, ImageObjectIF image,
							  boolean fitting, boolean forText, int index,
							  double ratio, double y0,
                              double x_offset, double y_offset) {
        this.targetRect = targetRect;
        this.image = image;
        this.imageWidth  = image.getWidth();
        this.imageHeight = image.getHeight();
		this.fitting     = fitting;
		this.forText     = forText;

        bBox.setRect(0,0, imageWidth, imageHeight);
        xStep = imageWidth;
        yStep = imageHeight;
		this.index = index;

		if (!fitting) {
			// 拡大率は4倍、オフセットは元の倍率のまま
			double scaledRatio = ratio * 4f;
			if (image.getType().equals("BITMAP")) {
				matrix.setTransform((double)imageWidth * scaledRatio, 0, 0,
									-(double)imageHeight * scaledRatio, 
									x_offset * ratio, -y_offset * ratio + y0);
				imageWidth  *= 4f;
				imageHeight *= 4f;
				bBox.setRect(0,0, imageWidth, imageHeight);
				xStep = imageWidth;
				yStep = imageHeight;
			}

			else {
				matrix.setTransform((double)imageWidth * scaledRatio, 0, 0, 
									(double)imageHeight * scaledRatio,
									x_offset * ratio, -y_offset * ratio + y0);
				imageWidth  *= 4f;
				imageHeight *= 4f;			
				bBox.setRect(0,0, imageWidth, imageHeight);
				xStep = imageWidth;
				yStep = imageHeight;
			}
		}
		else {
			// The matrix maps the unit square onto targetRect; a bitmap is anchored at its y,
			// other images at y + height.
			if (image.getType().equals("BITMAP")) {
				matrix.setTransform(targetRect.width, 0, 0, 
                                    targetRect.height,
									targetRect.x, targetRect.y);
			}
			else {
				matrix.setTransform(targetRect.width, 0, 0, 
									targetRect.height,
									targetRect.x, targetRect.y + targetRect.height);
			}

            bBox.setRect(targetRect.x, targetRect.y,
                         targetRect.width, targetRect.height);
			xStep = targetRect.width;
			yStep = targetRect.height;

            //translataを使う場合
            translatex = targetRect.x;
            translatey = targetRect.y;
        }

		// The extra transform maps y to 1 - y inside the unit square, so the image is flipped
		// vertically before the main matrix applies.
		if (forText) {
			matrix.concatenate(new AffineTransform(1,0,0,-1,0,1));
		}
	}

    /**
     * 初期化(フィット種別・位置指定用)
     */
    public ImageTilingPattern(Rectangle2D.Double targetRect, ImageObjectIF image,
							  int fitType, int fitAlign, boolean forText, int index,
							  double ratio, double y0,
                              double x_offset, double y_offset) {
        // Type 1 fits the image to the area. Otherwise alignments 2 and 3 lay the image (its
        // aspect kept) along the area's height from the left or the right, 4 and 5 along its
        // width from the top or the bottom (as Graphics4PS draws a deferred tiling); any other
        // alignment tiles at four times the pixel size from the origin.
        this(targetRect, image, fitType == 1, forText, index, ratio, y0, x_offset, y_offset);
        // Only the box and steps change here; the matrix and the zero translate from the
        // non-fitting path stay. Example: targetRect (0,0,300,100), a 40x20 image, alignment 3: w
        // = 100*40/20 = 200 and x = 0 + 300 - 200 = 100, so the box is (100,0,200,100).
        if (fitType != 1 && fitAlign >= 2 && fitAlign <= 5) {
            double w = targetRect.width;
            double h = targetRect.height;
            double x = targetRect.x;
            double y = targetRect.y;
            if (fitAlign <= 3) {
                w = h * image.getWidth() / image.getHeight();
                if (fitAlign == 3) {
                    x = targetRect.x + targetRect.width - w;
                }
            } else {
                // Example for alignment 4: width 300 and a 40x20 image give h = 300*20/40 = 150;
                // with 5, y also moves to y + height - 150.
                h = w * image.getHeight() / image.getWidth();
                if (fitAlign == 5) {
                    y = targetRect.y + targetRect.height - h;
                }
            }
            bBox.setRect(x, y, w, h);
            xStep = w;
            yStep = h;
        }
    }

	public boolean isLineTiling(){
		return false;
	}

	public boolean isImageTiling(){
		return true;
	}

    /**
     * 出力
     */

    public String writeStream4PDF() {
        // Paints the image by invoking the XObject named Image followed by the image's index, so
        // that name must exist in the page resources.
        return "/Image" + image.getIndex() + " Do\n";
    }

    public String writeDictionary4PS() {

        String result = new String();
        // A two-level bitmap holds 1-bit pixels whose 1 bits are painted black; a JPEG keeps its own
        // component count (1 gray, 4 CMYK stored inverted, as the image writers take it).
        boolean mono = image.getType().equals("BITMAP") && image.getBitsPerComponent() == 0;
        // Images that are neither JPEG nor two-level bitmaps fall through to three RGB components
        // of 8 bits each.
        int components = mono ? 1 : image.getType().equals("JPEG") ? image.getJpegImageColorType() : 3;
        String colorSpace = components == 1 ? "/DeviceGray" : components == 4 ? "/DeviceCMYK" : "/DeviceRGB";
        String decode = mono ? "1 0" : components == 1 ? "0 1" : components == 4 ? "1 0 1 0 1 0 1 0" : "0 1 0 1 0 1";

        result +="<< /PatternType 1\n";
        result +="/PaintType "+ paintType + "\n";
        result +="/TilingType "+ tilingType + "\n";
        result +="/BBox ["+ bBox.x +" "+ bBox.y +" "
            +(bBox.x+bBox.width) +" "+ (bBox.y+bBox.height) +"]\n";
        result +="/XStep "+ xStep + "\n";
        result +="/YStep "+ yStep + "\n";
        result +=   "/PaintProc\n";
        // PostScript calls PaintProc with the pattern dictionary on the operand stack; begin
        // consumes it, and the end below pops it from the dictionary stack.
        result +=   "{ begin\n";
        result +=   colorSpace + " setcolorspace\n";
        result +=   "gsave\n";
        // The translate and scale stretch the unit square over the box; the ImageMatrix below maps
        // the image's pixel grid onto that unit square.
        result +=   translatex +" " + translatey + " translate\n";
        result +=   bBox.width +" "+ bBox.height + " scale\n";
        result +=   "<< \n";
        result += "/ImageType 1\n";
        result +="/Width "+ image.getWidth() +"\n";
        result +="/Height "+ image.getHeight() +"\n";
        result +="/BitsPerComponent " + (mono ? 1 : 8) + " \n";
        result +="/Decode [" + decode + "] \n";
        result +="/ImageMatrix [" + image.getWidth() + " 0 0 " + image.getHeight() + " 0 0] \n";

        // Bitmap data is written as a hex string; any other image becomes an ASCII85 string
        // literal that the DCTDecode filter below reads as JPEG data.
        if (image.getType().equals("BITMAP")){
            sep_1 = hex_sep_1;
            sep_2 = hex_sep_2;
        }
        result +="/DataSource \n "+ sep_1 + image.writeImageData() + sep_2 + "\n";
        if (!image.getType().equals("BITMAP")) {
            result += "/DCTDecode filter \n ";
        }
        result +=">>\n";
        result +="image\n";
        result +="grestore\n";
		result +="end\n";
        result +="}bind\n";
        result +=">>\n";

        return result;
    }

    /**
     * 辞書に格納した画像データで、PostScriptのパターン辞書を出力する
     */
    public String writeDictionary4PS(String imageData) {
        // The image commands draw into the unit square; the caller's makepattern matrix stretches
        // the unit cell over the bounding box.
        return "<< /PatternType 1 /PaintType 1 /TilingType 1\n"
                + "/BBox [0 0 1 1] /XStep 1 /YStep 1\n"
                + "/PaintProc { pop\n" + imageData + "\n} >>\n";
    }

    /**
     * リサイクル 同じパターンの中でリサイクル可能な画像はリサイクルする
     */

    @Override
    public int getRecycleIdx(Vector patterns){
        // Returns the index of the first ImageTilingPattern in the list with an equal image file,
        // the same fitting flag and an equal bounding box, or -1. The matrix and forText are not
        // compared, so patterns that differ only there share one index.
        int size = patterns.size();
        for (int i = 0; i < size; i++){
            if (patterns.elementAt(i) instanceof ImageTilingPattern){
                ImageTilingPattern other = (ImageTilingPattern)patterns.elementAt(i);
                if (other.image.getFile().equals(image.getFile())){
                    if ((other.fitting == fitting) && other.bBox.equals(bBox)) {
                        return other.index;
                    }
                }
            }
        }
        return -1;
    }
}
