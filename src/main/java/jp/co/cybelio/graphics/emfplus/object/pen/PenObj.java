package jp.co.cybelio.graphics.emfplus.object.pen;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.object.GraphicsObject;
import jp.co.cybelio.graphics.emfplus.object.brush.BrushObj;

/**
 * <PRE>
 * typedef struct {
 * INT32 Version;
 * INT32 Type ;
 * PenData penData ;
 * PenDataFlags;
 * PenUnit;
 * PenWidth;
 * Optional Data (variable);     ←FlagsでStartCap,,,,,,,があるとき
 * PenBrushOrLineGradientData (variable);
 * Pen Dashed Line Data (variable, optional);
 * } PenObject;
 * 
 * Version (4 bytes): A 32-bit signed integer.
 * Type (4 bytes): A 32-bit signed integer, which MUST be ignored.
 * PenData (variable): A PenData object as defined in section 2.2.1.16.
 * PenBrushOrLineGradientData (variable): A byte buffer. If the previous PenData object specifies that the pen SHOULD act as a brush (by setting the PenDataPenIsBrush flag in the PenDataFlags field), this buffer MUST be a BrushObject object, as defined in section 2.2.1.4 . Otherwise, this buffer MUST be a LineGradientData object, as defined in section 2.2.2.28.
 * Pen Dashed Line Data (variable, optional): An optional PenDashedLineData object, as defined in section 2.2.1.17.
 * 
 * self==
 * Version val
 * Type=0
 * penDataObj
 * brushObj
 * </PRE>
 */
public class PenObj extends GraphicsObject {
    public static final String cvsid = "$Revision: 8.0 $";
    final byte[] Version = GraphicsVersion;
    final byte[] Type = EUtil.Zero4bytes;
    byte[] PenData;
    PenData penData;
    byte[] BrushObjectData;
    BrushObj brushObj;

    /**
     * The second constructor leaves brushObj null, so setBrushObj must be called before building.
     */
    public PenObj(PenData penData, BrushObj brushObj, byte objectID) {
        this.objectID = objectID;
        this.penData = penData;
        this.brushObj = brushObj;
    }

    public PenObj(PenData penData, byte objectID) {
        this.objectID = objectID;
        this.penData = penData;
    }

    @Override
    public byte[] buildObjectData32bitAligned() {
        PenData = penData.buildData();
        // This throws NullPointerException if no brush was set.
        BrushObjectData = brushObj.buildObjectData32bitAligned();
        // Padding covers the pen data and brush bytes together; the 8-byte header is already
        // aligned.
        byte[] padData = super.padBytes(PenData.length + BrushObjectData.length);
        byte[] buf = new byte[8 + PenData.length + BrushObjectData.length + padData.length];

        EUtil.buildBytes(Version, buf, 0);
        EUtil.buildBytes(Type, buf, 4);
        EUtil.buildBytes(PenData, buf, 8);
        EUtil.buildBytes(BrushObjectData, buf, 8 + PenData.length);
        EUtil.buildBytes(padData, buf, 8 + PenData.length + BrushObjectData.length);

        return buf;
    }

    public void setBrushObj(BrushObj brushObj) {
        this.brushObj = brushObj;
    }
}
