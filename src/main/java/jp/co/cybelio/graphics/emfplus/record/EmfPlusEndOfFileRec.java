/*
 * Writes a fixed 12-byte EMF+ end-of-file record made of the type, zero flags, Size 12 and a
 * DataSize of zero, because nothing follows the header; preWork4Spool does nothing.
 */
package jp.co.cybelio.graphics.emfplus.record;

import java.io.IOException;
import java.io.OutputStream;

import jp.co.cybelio.graphics.emfplus.EmfPlusEnums;
import jp.co.cybelio.graphics.emfplus.Record;

// EmfPlusEndOfFile record
public class EmfPlusEndOfFileRec implements Record {
	
	public static final String cvsid = "$Revision: 8.0 $";

	final int recBytes = 12;
	final byte[] Type = EmfPlusEnums.RecordTypeEndOfFile;
	final byte[] Flags = new byte[]{0x0, 0x0};
	final byte[] Size = new byte[] { 0xc, 0x0, 0x0, 0x0 }; // 12
	final byte[] DataSize = new byte[] { 0x0, 0x0, 0x0, 0x0 }; // 4

	public EmfPlusEndOfFileRec() {
		super();
	}

	public int getRecBytes() {
		return recBytes;
	}

	@Override
	public void preWork4Spool() {
	}

	@Override
	public void writeRecord(OutputStream os) throws IOException {
		os.write(Type);
		os.write(Flags);
		os.write(Size);
		os.write(DataSize);
	}
}
