/*
 * Writes a fixed 28-byte EMF+ header record. It is the 12-byte header, then the graphics version,
 * EmfPlusFlags and the logical DPI for both axes. The constructor sets both DPI values to the same
 * argument, replacing the 400 defaults, and preWork4Spool does nothing.
 */
package jp.co.cybelio.graphics.emfplus.record;

import java.io.IOException;
import java.io.OutputStream;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.EmfPlusEnums;
import jp.co.cybelio.graphics.emfplus.Record;
import jp.co.cybelio.graphics.emfplus.object.GraphicsObject;

// EMF+ header record
public class EmfPlusHeaderRec implements Record {

	public static final String cvsid = "$Revision: 8.0 $";

	final int recBytes = 28;
	final byte[] Type = EmfPlusEnums.RecordTypeHeader;
	final byte[] Flags = new byte[] { 0x1, 0x0 };
	final byte[] Size = new byte[] { 0x1c, 0x0, 0x0, 0x0 }; // 28
	/**
	 * 16 covers the version, EmfPlusFlags, LogicalDpiX and LogicalDpiY at 4 bytes each.
	 */
	final byte[] DataSize = new byte[] { 0x10, 0x0, 0x0, 0x0 }; // 16
	final byte[] Version = GraphicsObject.GraphicsVersion;
	final byte[] EmfPlusFlags = new byte[] { 0x1, 0x0, 0x0, 0x0 };
	int LogicalDpiX = 400;
	int LogicalDpiY = 400;

	/**
	 * @param dpi
	 */
	public EmfPlusHeaderRec(final int dpi) {
		super();
		LogicalDpiY = LogicalDpiX = dpi;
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
		os.write(Version);
		os.write(EmfPlusFlags);
		os.write(EUtil.int2Bytes(LogicalDpiX));
		os.write(EUtil.int2Bytes(LogicalDpiY));
	}
}
