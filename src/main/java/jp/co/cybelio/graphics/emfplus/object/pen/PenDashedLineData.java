package jp.co.cybelio.graphics.emfplus.object.pen;

/**
 * <PRE>
 * If the PenDataDashedLine flag is set and the DashedLineDataSize field is nonzero, this object MUST 
 * be a DashedLineData object as defined in section 2.2.2.4 . In all other cases, this object MUST be absent.
 * </PRE>
 */
public class PenDashedLineData {
    public static final String cvsid = "$Revision: 8.0 $";
    /**
     * Only declared; PenOptionalData builds the dashed line bytes that are actually written out.
     */
    int DashedLineDataSize;
    byte[] DashedLineData;

}
