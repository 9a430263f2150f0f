/*
 * Builds a fixed 32-byte EMF+ DrawLines record for one segment from (sx, sy) to (dx, dy) with the
 * given object id. preWork4Spool puts the id into Flags and packs the four coordinates into
 * PointData. writeRecord then writes the header, the point count 2 and those 16 bytes, so skipping
 * preWork4Spool writes zero flags and zero points.
 */
package jp.co.cybelio.graphics.emfplus.record;

import java.io.IOException;
import java.io.OutputStream;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.EmfPlusEnums;
import jp.co.cybelio.graphics.emfplus.Record;

// DrawLines record with a single line of two points
public class DrawLinesRec implements Record {

	public static final String cvsid = "$Revision: 8.0 $";

	final int recBytes = 32;
	final byte[] Type = EmfPlusEnums.RecordTypeDrawLines;

	byte[] Flags = new byte[2];
	byte flag; // this value is used at preWork4Spool().

	byte objectId;
	final int Size32ba = 32;
	/**
	 * The 4-byte Count plus 16 point bytes; with the 12-byte header this totals Size32ba.
	 */
	final int DataSize32ba = 20;
	static final int Count = 2;
	byte[] PointData = new byte[16];

	float[] pts = new float[4];

	public DrawLinesRec(byte ObjectId, float sx, float sy, float dx, float dy) {
		super();
		this.objectId = ObjectId;
		pts[0] = sx;
		pts[1] = sy;
		pts[2] = dx;
		pts[3] = dy;
	}

	public int getRecBytes() {
		return recBytes;
	}

	@Override
	public void preWork4Spool() {

		Flags[0] = objectId;
		Flags[1] = flag;

		EUtil.buildFloats(pts, PointData, 0);
	}

	@Override
	public void writeRecord(OutputStream os) throws IOException {
		os.write(Type);
		os.write(Flags);
		os.write(EUtil.int2Bytes(Size32ba));
		os.write(EUtil.int2Bytes(DataSize32ba));
		os.write(EUtil.int2Bytes(Count));
		os.write(PointData);
	}

}
