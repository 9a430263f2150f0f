package jp.co.cybelio.graphics.emfplus.object.image;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.object.StructureObject;

/**
 * <PRE>
 * typedef struct {
 * INT32 Width;
 * INT32 Height;
 * INT32 Stride;
 * INT32 PixelFormat;
 * INT32 ImageType;
 * BYTE BitmapData[];
 * } BitmapData;
 * Width (4 bytes): A 32-bit signed integer that specifies the width, in pixels, of the bitmap. This value MUST be nonnegative.
 * Height (4 bytes): A 32-bit signed integer that specifies the height, in pixels, of the bitmap. This value MUST be nonnegative.
 * Stride (4 bytes): A 32-bit signed integer that specifies the stride of the bitmap. This value MUST be nonnegative. The stride gives the total number of bytes taken up by each row of the bitmap, and it is calculated using the following formula:
 * stride = (width x bitsPerPixel + pad31) / 32 * 4
 * width: The number of pixels per line.
 * bitsPerPixel: The number of bits necessary to hold one pixel.
 * pad31: 31 bits of padding, so that a remainder is not lost in integer division. The remainder is discarded in integer division.
 * PixelFormat (4 bytes): A 32-bit signed integer that specifies the format of the bitmap. This value MUST be a PixelFormat value, as described in section 2.1.1.23.
 * ImageType (4 bytes): A 32-bit unsigned integer. This value MUST be set to 0x00000000.
 * BitmapData (variable): A buffer that MUST contain the palette and the actual pixel data of the bitmap.
 * self==
 * Width
 * Height
 * Stride
 * PixelFormat
 * ImageType:常に0
 * “BitmapData”には、
 * １．パレット
 * ＋
 * ２．ピクセルのデータ
 * </PRE>
 */
public class BitmapData implements StructureObject {
    public static final String cvsid = "$Revision: 8.0 $";
    int Width;
    int Height;
    int Stride;
    // 1bpp インデックスカラー (0x00030101)
    int PixelFormat = 0x00030101;
    final int ImageType = 0;
    byte[] Palette;
    byte[] PixelData;

    /**
     * Stride is stored exactly as given and is never checked against Width, so the caller must
     * compute it, e.g. width 10 at 1 bpp gives (10 + 31) / 32 * 4 = 4 bytes per row.
     */
    public BitmapData(int Width, int Height, int stride, byte[] Palette, byte[] PixelData) {
        this.Width = Width;
        this.Height = Height;
        this.Palette = Palette;
        this.PixelData = PixelData;
        this.Stride = stride;
    }

    public byte[] buildData() {
        // The 20-byte header is five 4-byte ints; Palette and PixelData must be non-null, and an
        // empty array adds nothing.
        byte[] buf = new byte[20 + Palette.length + PixelData.length];

        EUtil.buildInt(Width, buf, 0);
        EUtil.buildInt(Height, buf, 4);
        EUtil.buildInt(Stride, buf, 8);
        EUtil.buildInt(PixelFormat, buf, 12);
        EUtil.buildInt(ImageType, buf, 16);
        EUtil.buildBytes(Palette, buf, 20);
        // The pixel data follows the palette directly, so its offset moves with the palette
        // length, e.g. 36 for a 16-byte palette.
        EUtil.buildBytes(PixelData, buf, 20 + Palette.length);
        return buf;
    }

}
