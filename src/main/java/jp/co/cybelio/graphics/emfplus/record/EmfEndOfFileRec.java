/*
 * Writes a fixed 20-byte EMF end-of-file record made of five constant 4-byte fields; preWork4Spool
 * does nothing.
 */
package jp.co.cybelio.graphics.emfplus.record;

import java.io.IOException;
import java.io.OutputStream;

import jp.co.cybelio.graphics.emfplus.Record;

// EMF EOF record
public class EmfEndOfFileRec implements Record {

	public static final String cvsid = "$Revision: 8.0 $";

	final int recBytes = 20;
	final byte[] Type = new byte[] { 0xe, 0x0, 0x0, 0x0 }; // 4
	final byte[] Size = new byte[] { 0x14, 0x0, 0x0, 0x0 }; // 4
	final byte[] nPalEntries = new byte[] { 0x0, 0x0, 0x0, 0x0 }; // 4
	final byte[] offPalEntries = new byte[] { 0x10, 0x0, 0x0, 0x0 }; // 4
	/**
	 * This is the same array as Size, so both copies always hold 20 (0x14).
	 */
	final byte[] SizeLast = Size; // same value as Size

	public EmfEndOfFileRec() {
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
		os.write(Size);
		os.write(nPalEntries);
		os.write(offPalEntries);
		os.write(SizeLast);
	}

}
