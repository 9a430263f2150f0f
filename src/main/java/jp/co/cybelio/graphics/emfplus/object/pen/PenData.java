package jp.co.cybelio.graphics.emfplus.object.pen;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.object.StructureObject;

/**
 * <PRE>
 * typedef struct { INT32 PenDataFlags;
 * EmfPlusPenUnit PenUnit;
 * REAL PenWidth;
 * PenData Optional Data (variable);
 * } PenData;
 * 
 * PenDataFlags (4 bytes): A 32-bit signed integer that specifies the optional data present in the Optional Data field.
 * PenUnit (4 bytes): A 32-bit unsigned integer. This value MUST be zero or from the GraphicsUnit enumeration (section 2.1.1.12).
 * PenWidth (4 bytes): A 32-bit floating-point number that specifies the width of the pen used to draw lines and curves, in world units.
 * Optional Data (variable): This data SHOULD contain a different object depending on the value specified by the PenOptionalFlags field in the PenData object. For details, see section 2.2.1.16.
 * 
 * self==
 * PenDataFlags:DashedLineあり?270:14
 * PenUnit=0;
 * PenWidth
 * Optional Data (PenOptionalData クラスで生成)
 * </PRE>
 */
public class PenData implements StructureObject {
    public static final String cvsid = "$Revision: 8.0 $";
    int penDataFlags;
    final int penUnit = 0;
    float penWidth;
    byte[] OptionalData;
    /**
     * The single-argument constructor keeps this default, which writes start cap, end cap and join
     * but no dash data.
     */
    PenOptionalData optData = new PenOptionalData();

    public PenData(float penWidth, PenOptionalData optData) {
        this.penWidth = penWidth;
        this.optData = optData;
    }

    public PenData(float penWidth) {
        this.penWidth = penWidth;
    }

    public byte[] buildData() {
        // Flags and optional data are read at build time, so they always agree with the current
        // state of optData.
        this.penDataFlags = optData.getPenDataFlags();
        OptionalData = optData.getOptionalData();
        // The header is 12 bytes: flags, unit, then width.
        byte[] buf = new byte[12 + OptionalData.length];

        EUtil.buildInt(penDataFlags, buf, 0);
        EUtil.buildInt(penUnit, buf, 4);
        EUtil.buildFloat(penWidth, buf, 8);
        EUtil.buildBytes(OptionalData, buf, 12);
        return buf;
    }
}
