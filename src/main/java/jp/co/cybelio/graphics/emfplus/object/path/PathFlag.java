package jp.co.cybelio.graphics.emfplus.object.path;

/**
 * <PRE>
 * The PathPointType enumeration defines flags that are combined to provide information 
 * about the type and data of path points in a path object.
 * The path point type with a value of 0x 00 indicates a path vertex.
 * All other values can be combined using the bitwise OR operation (section 2.1.4 ).
 * 
 * PathPointTypeStart:0x 00
 * (use)PathCloseLine(0x81),PathCloseBezier(0x83),PathAddLine(0x01),PathAddBezier(0x03)
 * (not use)PathPointTypeDashMode,PathPointTypePathMarker,PathPointTypeCloseSubpath
 * A line segment or curve segment that extends from this path point MUST be a straight line or a cubic Bézier curve, respectively.
 * PathPointTypeDashMode
 * このドットから開始する線セグメントと曲線セグメントは、破線セグメントの間に表示する必要があります。
 * PathPointTypePathMarker
 * このドットはパスマーカーです。
 * PathPointTypeCloseSubpath
 * This path vertex is the ending point of a closed subpath.
 * CloseLine はPathCloseLineであるはず！＝80 | 01
 * CloseBezier　はPathCloseBezier（83)であるはず！80 | 03
 * </PRE>
 */
public class PathFlag {

    public static final String cvsid = "$Revision: 8.0 $";
    /**
     * These single-bit flags are not used by the arrays below, which hold ready-combined type
     * bytes.
     */
    public static final byte PathPointTypeDashMode = 0x01;
    public static final byte PathPointTypePathMarker = 0x02;
    public static final byte PathPointTypeCloseSubpath = 0x08;
    /**
     * Each constant is one shared array instance; PathObj.closeSegment compares them by reference,
     * so these arrays must not be replaced or copied.
     */
    public static final byte[] PathMoveTo = new byte[] { (byte) 0x00 };
    public static final byte[] PathAddLine = new byte[] { (byte) 0x01 };
    public static final byte[] PathAddBezier = new byte[] { (byte) 0x03 };
    /**
     * The close forms are 0x80 ORed with the line or bezier type: 0x81 and 0x83.
     */
    public static final byte[] PathCloseLine = new byte[] { (byte) 0x81 };
    public static final byte[] PathCloseBezier = new byte[] { (byte) 0x83 };

}
