package jp.co.cybelio.graphics.emfplus.object.path;

import java.util.ArrayList;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.object.GraphicsObject;

/**
 * <PRE>
 * typedef struct {
 * INT32 Version;
 * INT32 PathPointCount;
 * INT16 PathPointFlags;
 * UINT16 Reserved;
 * PointF PathPoints[];
 * EmfPlusPointType PathPointTypes[];
 * } Path;
 * 
 * Version (4 bytes): A 32-bit signed integer.
 * PathPointCount (4 bytes): A 32-bit signed integer that specifies the number of points in a path object. This value MUST be nonnegative.
 * PathPointFlags (2 bytes): A 16-bit signed integer, of which 15 unused bits can be zero and MUST be ignored. The highest bit, Bit 15, specifies whether the point list of the path object contains 32-bit floating-point values or 16-bit signed integer values, as specified by the following table.
 * #
 * Value
 * Meaning
 * 1
 * 0x0000
 * The PathPoints field uses the PointF object as the structure for the array of points.
 * 4
 * 0x4000
 * The PathPoints field uses the implicit Point structure as the structure for the array of points.
 * Reserved (2 bytes): An unsigned 16-bit integer. This value MUST be ignored.
 * PathPoints (variable): An array of points that represents points in a path object. The array elements MUST be either PointF objects (section 2.2.2.34) or implicit Point structures (section 2.2.2.26), depending on the most significant bit of the PathPointFlags field. The array size MUST be equal to the value of PathPointCount.
 * PathPointTypes (variable): An array of bytes. This array MUST contain EmfPlusPointType values from the PointType enumeration (section 2.1.1.27). The array size MUST be equal to the value of PathPointCount.
 * 
 * というわけでmoveTo系を列挙すればよい
 * self==
 * VersionVal
 * PathPointCount
 * PathPointFlags:[0,0] (PointF)
 * Reserved[0,0]
 * PathPoints
 * PathPointTypes
 * 
 * 00 start
 * 81 closeline
 * 83 closebezier
 * 01 line
 * 03 bezier
 * </PRE>
 */
public class PathObj extends GraphicsObject {

    public static final String cvsid = "$Revision: 8.0 $";

    final byte[] Version = GraphicsVersion;
    int PathPointCount;
    final byte[] PathPointFlags = new byte[] { 0x00, 0x00 };
    final byte[] ReservedU = new byte[] { 0x00, 0x00 };
    ArrayList<float[]> PathPoints = new ArrayList<float[]>();
    /**
     * This list must stay the same length as PathPoints, because its size is written as the type
     * count.
     */
    ArrayList<byte[]> PathPointTypes = new ArrayList<byte[]>();

    // 全ての座標に加算するオフセット
    float moveX;
    /**
     * Every point added is shifted by moveX and moveY when it is stored, not when the object is
     * built.
     */
    float moveY;

    public PathObj(float moveX, float moveY, byte objectID) {
        this.moveX = moveX;
        this.moveY = moveY;
        this.objectID = objectID;
    }

    public PathObj(float moveX, float moveY) {
        this.moveX = moveX;
        this.moveY = moveY;
    }

    public void moveTo(float x, float y) {
        PathPointTypes.add(PathFlag.PathMoveTo);
        PathPoints.add(new float[] { x + moveX, y + moveY });
        PathPointCount++;
    }

    public void lineTo(float x, float y) {
        PathPointTypes.add(PathFlag.PathAddLine);
        PathPoints.add(new float[] { x + moveX, y + moveY });
        PathPointCount++;
    }

    /**
     * 最後の点の種別を close 付きのものに置き換える。
     * 01 (line) → 81, 03 (bezier) → 83
     * それ以外の種別はそのまま残す。
     */
    public void closeSegment() {
        // This throws on an empty path. Only types that are the shared PathAddLine or
        // PathAddBezier arrays are recognised; any other array is put back unchanged.
        int idx = PathPointTypes.size() - 1;
        byte[] lastType = PathPointTypes.get(idx);
        PathPointTypes.remove(PathPointTypes.size() - 1);
        if (lastType == PathFlag.PathAddLine) {
            PathPointTypes.add(PathFlag.PathCloseLine);
        } else if (lastType == PathFlag.PathAddBezier) {
            PathPointTypes.add(PathFlag.PathCloseBezier);
        } else {
            PathPointTypes.add(lastType);
        }
    }

    /**
     * A bezier adds three points, all typed 0x03: two control points and the end point.
     */
    public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        PathPointTypes.add(PathFlag.PathAddBezier);
        PathPoints.add(new float[] { x1 + moveX, y1 + moveY });
        PathPointCount++;

        PathPointTypes.add(PathFlag.PathAddBezier);
        PathPoints.add(new float[] { x2 + moveX, y2 + moveY });
        PathPointCount++;

        PathPointTypes.add(PathFlag.PathAddBezier);
        PathPoints.add(new float[] { x3 + moveX, y3 + moveY });
        PathPointCount++;
    }

    @Override
    public byte[] buildObjectData32bitAligned() {
        // Each point takes 8 bytes, two 4-byte floats, written right after the 12-byte header.
        int fcount = PathPoints.size() * 8;
        int pointCount = PathPointTypes.size();
        // One type byte per point is followed by padding to 4 bytes, e.g. 5 points give 5 type
        // bytes and 3 pad bytes.
        byte[] pathPointTypes = super.padBytes(pointCount);
        byte[] buf = new byte[12 + fcount + pointCount + pathPointTypes.length];

        EUtil.buildBytes(Version, buf, 0);
        // PathPointCount is a separate counter; closeSegment does not change it, so it stays equal
        // to the list sizes.
        EUtil.buildInt(PathPointCount, buf, 4);
        EUtil.buildBytes(PathPointFlags, buf, 8);
        EUtil.buildBytes(ReservedU, buf, 10);
        EUtil.buildFloatList(PathPoints, buf, 12);
        EUtil.buildBytes(PathPointTypes, buf, 12 + fcount);
        // 32bit境界までのパディング
        EUtil.buildBytes(pathPointTypes, buf, 12 + fcount + pointCount);

        return buf;
    }

}
