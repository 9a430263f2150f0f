/*
 * Builds a fixed 16-byte EMF+ FillPath record that fills a path object with a brush. The flag
 * bytes carry the path id and a zero, and the data is the brush id as a 4-byte int. preWork4Spool
 * must run before writeRecord, otherwise Flags is written as two zero bytes.
 */
package jp.co.cybelio.graphics.emfplus.record;

import java.io.IOException;
import java.io.OutputStream;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.EmfPlusEnums;
import jp.co.cybelio.graphics.emfplus.Record;

// FillPath record
public class FillPathRec implements Record {

	public static final String cvsid = "$Revision: 8.0 $";

	final int recBytes = 16;
	final byte[] Type = EmfPlusEnums.RecordTypeFillPath;

	byte[] Flags = new byte[2];
	final byte flag = 0;
	final byte[] Size = { 0x10, 0x00, 0x00, 0x00 }; // 16 bytes (included a header)
	final byte[] DataSize = { 0x04, 0x00, 0x00, 0x00 }; // 4 bytes (an actual data bytes)
	byte pathObjId;
	int BrushId;

	public FillPathRec(byte pathObjectId, byte brushId) {
		this.pathObjId = pathObjectId;
		// The byte brush id is sign-extended when widened, so ids from 0x80 up become negative
		// ints.
		this.BrushId = brushId;
	}

	public int getRecBytes() {
		return recBytes;
	}

	@Override
	public void preWork4Spool() {
		Flags[0] = pathObjId;
		Flags[1] = flag;
	}

	@Override
	public void writeRecord(OutputStream os) throws IOException {
		os.write(Type);
		os.write(Flags);
		os.write(Size);
		os.write(DataSize);
		os.write(EUtil.int2Bytes(BrushId));
	}

}
