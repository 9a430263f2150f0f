/*
 * Writes a fixed 108-byte EMF header record. It contains the type and size, bounds and frame
 * rectangles, signature and version, file byte count, record count and handle count, then empty
 * description and palette fields, device and millimeter sizes, and two extensions: zero
 * pixel-format fields and micrometer sizes. The caller fills the variable fields through the
 * setters before writeRecord. preWork4Spool does nothing, and Bytes and Records are written
 * exactly as set.
 */
package jp.co.cybelio.graphics.emfplus.record;

import java.io.IOException;
import java.io.OutputStream;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.Record;

// EMF header record with both header extensions
public class EmfHeaderRec implements Record {

	public static final String cvsid = "$Revision: 8.0 $";

	final int recBytes = 108;
	final byte[] Type = new byte[] { 0x1, 0x0, 0x0, 0x0 }; // 4
	final byte[] Size = new byte[] { 0x6c, 0x0, 0x0, 0x0 }; // 108
	int[] Bounds16;
	int[] Frame16;
	final byte[] RecordSignatureU4 = new byte[] { 0x20, 0x45, 0x4d, 0x46 }; // ( " EMF" )
	final byte[] Version = new byte[] { 0x0, 0x0, 0x1, 0x0 }; // fixed
	int Bytes;
	int Records;
	short Handles;
	final byte[] Reserved = new byte[] { 0x0, 0x0 };
	final byte[] nDescription = new byte[] { 0x0, 0x0, 0x0, 0x0 };
	final byte[] offDescription = new byte[] { 0x0, 0x0, 0x0, 0x0 };
	final byte[] nPalEntries = new byte[] { 0x0, 0x0, 0x0, 0x0 }; // 4

	int[] Device;
	int[] Millimeters;
	// EXT1
	final byte[] cbPixelFormat4Ext1 = new byte[] { 0x0, 0x0, 0x0, 0x0 };
	final byte[] offPixelFormat4Ext1 = new byte[] { 0x0, 0x0, 0x0, 0x0 };
	final byte[] bOpenGL4Ext1 = new byte[] { 0x0, 0x0, 0x0, 0x0 };
	// EXT2
	int MicrometersX4Ext2;
	int MicrometersY4Ext2;

	public EmfHeaderRec() {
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
		// To reach 108 bytes, Bounds16 and Frame16 need four ints each and Device and Millimeters
		// need two each, at 4 bytes per int. The setters keep the given arrays rather than copies,
		// so later changes to those arrays show up in the output.
		os.write(EUtil.ints2Bytes(Bounds16));
		os.write(EUtil.ints2Bytes(Frame16));
		os.write(RecordSignatureU4);
		os.write(Version);
		os.write(EUtil.int2Bytes(Bytes));
		os.write(EUtil.int2Bytes(Records));
		// Handles takes 2 bytes and Reserved 2 more, so nDescription starts at offset 60.
		os.write(EUtil.short2Bytes(Handles));
		os.write(Reserved);
		os.write(nDescription);
		os.write(offDescription);
		os.write(nPalEntries);
		os.write(EUtil.ints2Bytes(Device));
		os.write(EUtil.ints2Bytes(Millimeters));
		// EXT1
		os.write(cbPixelFormat4Ext1);
		os.write(offPixelFormat4Ext1);
		os.write(bOpenGL4Ext1);
		// EXT2
		os.write(EUtil.int2Bytes(MicrometersX4Ext2));
		os.write(EUtil.int2Bytes(MicrometersY4Ext2));
	}

	public void setMicrometersX4Ext2(final int micrometersX4Ext2) {
		MicrometersX4Ext2 = micrometersX4Ext2;
	}

	public void setMicrometersY4Ext2(final int micrometersY4Ext2) {
		MicrometersY4Ext2 = micrometersY4Ext2;
	}

	public void setBounds16(final int[] bounds16) {
		Bounds16 = bounds16;
	}

	public void setFrame16(final int[] frame16) {
		Frame16 = frame16;
	}

	public void setBytes(final int bytes) {
		Bytes = bytes;
	}

	public void setRecords(final int records) {
		Records = records;
	}

	public void setHandles(final short handles) {
		Handles = handles;
	}

	public void setDevice(final int[] device) {
		Device = device;
	}

	public void setMillimeters(final int[] millimeters) {
		Millimeters = millimeters;
	}

}
