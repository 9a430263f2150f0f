/*
 * Holds a pen's start cap, end cap, line join and optional dash pattern, and turns them into the
 * flag word and Optional Data bytes that PenData.buildData writes after its 12-byte header. Both
 * getPenDataFlags and getOptionalData check whether DashedLineData is null, so set the dash data
 * before building.
 */
package jp.co.cybelio.graphics.emfplus.object.pen;

import jp.co.cybelio.graphics.emfplus.EUtil;

/**
 * <PRE>
 * StartCap, EndCap, LineJoin と任意の破線データからなる Optional Data。
 * lineJoin の既定値は 2。
 * </PRE>
 */
public class PenOptionalData {
    public static final String cvsid = "$Revision: 8.0 $";

    final int penStartCapFlag = PenDataFlag.PenDataStartCap;
    int penStartCap = 0;

    final int penEndCapFlag = PenDataFlag.PenDataEndCap;
    int penEndCap = 0;

    final int lineJoinFlag = PenDataFlag.PenDataJoin;
    int lineJoin = 2;

    final int DashedLineFlag = PenDataFlag.PenDataDashedLine;
    int DashedLineDataSize;
    float[] DashedLineData;

    public int getPenDataFlags() {
        // Cap and join flags are always present, and the dash flag is added only with dash data:
        // 0x08|0x04|0x02 gives 14, or 270 with 0x100.
        return DashedLineData != null
                ? lineJoinFlag | penEndCapFlag | penStartCapFlag | DashedLineFlag
                : lineJoinFlag | penEndCapFlag | penStartCapFlag;
    }

    public byte[] getOptionalData() {
        byte[] DashedLineObj1 = new byte[] {};
        if (DashedLineData != null) {
            // The dash block is a 4-byte count plus 4 bytes per float, so 3 dashes take 16 bytes.
            // The count comes from setDashedLineDataSize, not from the array length.
            DashedLineObj1 = new byte[4 + DashedLineData.length * 4];
            EUtil.buildInt(DashedLineDataSize, DashedLineObj1, 0);
            EUtil.buildFloats(DashedLineData, DashedLineObj1, 4);
        }
        // The three ints are written in flag-bit order: start cap, end cap, then join.
        byte[] buf = new byte[12 + DashedLineObj1.length];
        EUtil.buildInt(penStartCap, buf, 0);
        EUtil.buildInt(penEndCap, buf, 4);
        EUtil.buildInt(lineJoin, buf, 8);
        EUtil.buildBytes(DashedLineObj1, buf, 12);
        return buf;
    }

    public void setStartCap(int val) {
        penStartCap = val;
    }

    public void setEndCap(int val) {
        penEndCap = val;
    }

    public void setLineJoin(int val) {
        lineJoin = val;
    }

    /**
     * @return dashedLineData を返す。
     */
    public float[] getDashedLineData() {
        return DashedLineData;
    }

    /**
     * @param dashedLineData
     *        dashedLineData を設定。
     */
    public void setDashedLineData(float[] dashedLineData) {
        DashedLineData = dashedLineData;
    }

    /**
     * @param dashedLineDataSize
     *        dashedLineDataSize を設定。
     */
    public void setDashedLineDataSize(int dashedLineDataSize) {
        DashedLineDataSize = dashedLineDataSize;
    }
}
