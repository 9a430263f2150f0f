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
 * BYTE CompressedImageData[];
 * } CompressedImageData;
 * Width (4 bytes): A 32-bit unsigned integer that MUST be zero.
 * Height (4 bytes): A 32-bit unsigned integer that MUST be zero.
 * Stride (4 bytes): A 32-bit unsigned integer that MUST be zero.
 * PixelFormat (4 bytes): A 32-bit unsigned integer that MUST be zero.
 * ImageType (4 bytes): A 32-bit unsigned integer that MUST be set to 0x00000001.
 * CompressedImageData (variable): For JPEG, this buffer MUST be a JPEG SPIFF-format object. For PNG, this buffer MUST be a PNG object. The buffer's length MUST be known by the application that uses it.
 * self==
 * Width
 * Height
 * Stride
 * PixelFormat
 * ImageType:常に1
 * CompressedImageData
 * </PRE>
 */
public class CompressedImageData implements StructureObject {
    public static final String cvsid = "$Revision: 8.0 $";
    /**
     * The four leading fields are all zero, as the format requires for compressed data; they share
     * the EUtil.Zero4bytes array and are only read here.
     */
    final byte[] Width = EUtil.Zero4bytes;
    final byte[] Height = EUtil.Zero4bytes;
    final byte[] Stride = EUtil.Zero4bytes;
    final byte[] PixelFormat = EUtil.Zero4bytes;
    /**
     * ImageType 1 marks the buffer as compressed, which tells a reader that Width through
     * PixelFormat carry no meaning.
     */
    final int ImageType = 1;
    byte[] CompressedImageData;

    public CompressedImageData(byte[] CompressedImageData) {
        this.CompressedImageData = CompressedImageData;
    }

    public byte[] buildData() {
        // The image bytes are copied unchanged after the 20-byte header; padding to a 4-byte
        // boundary is left to the enclosing ImageObj.
        byte[] buf = new byte[20 + CompressedImageData.length];

        EUtil.buildBytes(Width, buf, 0);
        EUtil.buildBytes(Height, buf, 4);
        EUtil.buildBytes(Stride, buf, 8);
        EUtil.buildBytes(PixelFormat, buf, 12);
        EUtil.buildInt(ImageType, buf, 16);
        EUtil.buildBytes(CompressedImageData, buf, 20);
        return buf;
    }
}
