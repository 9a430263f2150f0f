/*
 * Writes the 16-byte prefix of an EMF comment record tagged with the EMF+ identifier. The caller
 * passes the size of the embedded EMF+ content through sumSize and sumDataSize before writeRecord.
 * That content itself is not written by this class.
 */
package jp.co.cybelio.graphics.emfplus.record;

import java.io.IOException;
import java.io.OutputStream;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.Record;

// EMF comment record that carries EMF+ records
public class EmfCommentRec implements Record {

	public static final String cvsid = "$Revision: 8.0 $";

	final int recBytes = 16;
	final byte[] Type = { 0x46, 0x00, 0x00, 0x00 }; // 4

	int Size;

	int DataSize;

	final byte[] CommentIdentifier = new byte[] { 0x45, 0x4d, 0x46, 0x2b }; // "EMF+"
	final int identifierBytes = 4;

	public EmfCommentRec() {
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
		os.write(EUtil.int2Bytes(Size));
		os.write(EUtil.int2Bytes(DataSize));
		os.write(CommentIdentifier);
	}

	/**
	 * Adds the 16-byte prefix, so 40 bytes of content give Size 56 and, through sumDataSize, a
	 * DataSize of 44.
	 */
	public void sumSize(int newSize) {
		Size = newSize + 16;
	}

	public void sumDataSize(int newSize) {
		DataSize = newSize + identifierBytes;
	}
}
