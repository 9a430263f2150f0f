package jp.co.cybelio.graphics.emfplus.object.image;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.object.StructureObject;

/**
 * <PRE>
 * typedef struct {
 * INT32 PaletteStyleFlags;
 * INT32 PaletteCount;
 * INT32 PaletteEntries[];
 * } Palette;
 * PaletteStyleFlags (4 bytes): A 32-bit signed integer that specifies the palette style by containing flags from the PaletteStyleFlags enumeration (section 2.1.1.24).
 * PaletteCount (4 bytes): A 32-bit signed integer that specifies the number of colors in the EmfPlusARGB array. This value MUST be nonnegative.
 * PaletteEntries (variable): An array of EmfPlusARGB objects (section 2.2.2.8) that represents the colors in the palette. The PaletteCount field specifies the number of elements in the array.
 * 
 * PaletteStyleFlags: 3 (HasAlpha + GrayScale)
 * PaletteCount=2,2色
 * PaletteEntries:UCHAR32[] 透過有＝白透過
 * </PRE>
 */
public class Palette4MonochromeBmp implements StructureObject {
    public static final String cvsid = "$Revision: 8.0 $";
    public static final int PaletteStyleHasAlpha = 0x00000001;
    public static final int PaletteStyleGrayScale = 0x00000002;
    public static final int PaletteStyleHalftone = 0x00000004;

    /**
     * The flags are HasAlpha plus GrayScale, giving 3, and PaletteCount is fixed at 2, so index 0
     * is transparent white and index 1 is the drawing color.
     */
    final int PaletteStyleFlags = PaletteStyleHasAlpha + PaletteStyleGrayScale;
    final int PaletteCount = 2;
    /**
     * PaletteEntries is never written; buildData takes its entries from transparentWhite and
     * bmpColor.
     */
    byte[] PaletteEntries = new byte[8];
    // 透過
    byte[] transparentWhite = new byte[] { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 1 };
    // bmp色
    byte[] bmpColor = new byte[] { (byte) 0, (byte) 0, (byte) 0, (byte) 0xFF };

    public byte[] buildData() {
        // 16 bytes hold two 4-byte ints followed by two 4-byte colour entries.
        byte[] buf = new byte[16];

        EUtil.buildInt(PaletteStyleFlags, buf, 0);
        EUtil.buildInt(PaletteCount, buf, 4);
        EUtil.buildBytes(transparentWhite, buf, 8);
        EUtil.buildBytes(bmpColor, buf, 12);
        return buf;
    }

    /**
     * The bytes are stored as blue, green, red, then alpha; each argument is cast to byte, so only
     * its low 8 bits are kept.
     */
    public void setBmpColor(int red, int green, int blue) {
        bmpColor[0] = (byte) blue;
        bmpColor[1] = (byte) green;
        bmpColor[2] = (byte) red;
    }
}
