/*
 * Builds a fixed 16-byte EMF+ DrawPath record that pairs a path object with a pen id. The flag
 * bytes carry the path id and a zero, and the only data is the pen id as a 4-byte int.
 * preWork4Spool must run before writeRecord to fill Flags.
 */
package jp.co.cybelio.graphics.emfplus.record;

import java.io.IOException;
import java.io.OutputStream;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.EmfPlusEnums;
import jp.co.cybelio.graphics.emfplus.Record;

// DrawPath record
public class DrawPathRec implements Record {

	public static final String cvsid = "$Revision: 8.0 $";

	final int recBytes = 16;
	final byte[] Type = EmfPlusEnums.RecordTypeDrawPath;

	byte[] Flags = new byte[2];
	final byte Reserved = 0x0;
	byte pathObjectId;
	final byte[] Size = { 0x10, 0x00, 0x00, 0x00 }; // 16 bytes (included a header)
	final byte[] DataSize = { 0x04, 0x00, 0x00, 0x00 }; // 4 bytes (an actual data bytes)
	int PenId;

	public DrawPathRec(final byte pathId, final byte penId) {
		this.pathObjectId = pathId;
		// Widening a byte to an int sign-extends it, so ids from 0x80 up become negative ints.
		this.PenId = penId;
	}

	public int getRecBytes() {
		return recBytes;
	}

	@Override
	public void preWork4Spool() {

		Flags[0] = pathObjectId;
		Flags[1] = Reserved; // 0x0
	}

	@Override
	public void writeRecord(OutputStream os) throws IOException {
		os.write(Type);
		os.write(Flags);
		os.write(Size);
		os.write(DataSize);
		os.write(EUtil.int2Bytes(PenId));
	}

}
