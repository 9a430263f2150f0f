package jp.co.cybelio.graphics.emfplus.object.image;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.object.GraphicsObject;

/**
 * <PRE>
 * typedef struct {
 * INT32 Version;
 * INT32 Reserved1;
 * INT32 WrapMode;
 * INT32 ClampColor;
 * INT32 ObjectClamp;
 * INT32 Reserved2;
 * } ImageAttributes;
 * Version (4 bytes): A 32-bit signed integer.
 * Reserved1 (4 bytes): Reserved. This value MUST be set to zero and MUST be ignored.
 * WrapMode (4 bytes): A 32-bit signed integer that specifies how an image or fill is tiled. The value MUST be zero or from the WrapMode enumeration (section 2.1.1.34).
 * ClampColor (4 bytes): A 32-bit unsigned integer that specifies a color value according to the graphics color model (section 2.1.1.7) that is used to clamp an image or fill. This field is optional and represents a default value that can be overridden by the following ObjectClamp field. The default value is 0x00000000, which corresponds to transparent black.
 * ObjectClamp (4 bytes): A 32-bit signed integer. The value MUST be zero or from the ObjectClamp enumeration (section 2.1.1.19).
 * Reserved2 (4 bytes): A 32-bit signed integer. This value MUST be zero and MUST be ignored.
 * 
 * 現在はデータを出力しない（空のバッファを返す）。
 * </PRE>
 */
public class ImageAttributesObj extends GraphicsObject {
    public static final String cvsid = "$Revision: 8.0 $";
    /**
     * The fields below are declared but never written out, because buildObjectData32bitAligned
     * returns an empty buffer.
     */
    final byte[] Version = GraphicsVersion;
    final byte[] Reserved1 = EUtil.Zero4bytes;
    int WrapMode = 0;
    final byte[] ClampColor = EUtil.Zero4bytes;
    final byte[] ObjectClamp = EUtil.Zero4bytes;
    final byte[] Reserved2 = EUtil.Zero4bytes;

    /**
     * This returns zero bytes, so any record built from this object carries no attribute payload
     * and WrapMode has no effect on output.
     */
    @Override
    public byte[] buildObjectData32bitAligned() {
        return new byte[] {};
    }
}
