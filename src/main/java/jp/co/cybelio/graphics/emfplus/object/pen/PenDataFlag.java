package jp.co.cybelio.graphics.emfplus.object.pen;

/**
 * <PRE>
 * The PenDataFlags enumeration values define PenOptionalData object contains information about the optional data elements present in a serialized buffer for a PenData object. 
 * </PRE>
 */
public interface PenDataFlag {

    public static final String cvsid = "$Revision: 8.0 $";
    /**
     * Values not listed here are not used by this code.
     */
    int PenDataStartCap = 0x00000002;
    int PenDataEndCap = 0x00000004;
    int PenDataJoin = 0x00000008;
    int PenDataMiterLimit = 0x00000010;
    int PenDataDashedLineCap = 0x00000040;
    int PenDataDashedLine = 0x00000100;

}
