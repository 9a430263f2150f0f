/*
 * Builds a fixed 52-byte EMF+ DrawImage record. It is a 12-byte header whose flag bytes carry the
 * image object id, then the image attributes id, a pixel source unit, and the source and
 * destination rectangles as floats. preWork4Spool must run before writeRecord to fill Flags2,
 * otherwise two zero bytes are written.
 */
package jp.co.cybelio.graphics.emfplus.record;

import java.io.IOException;
import java.io.OutputStream;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.EmfPlusEnums;
import jp.co.cybelio.graphics.emfplus.Record;

// DrawImage record
public class DrawImageRec implements Record {

	public static final String cvsid = "$Revision: 8.0 $";

	final int recBytes = 52;
	final byte[] Type2 = EmfPlusEnums.RecordTypeDrawImage;
	byte[] Flags2 = new byte[2];
	final byte flag = 0;
	byte imageObjectId;
	/**
	 * The 40 data bytes are 4 for ImageAttributesID, 4 for SrcUnit and 16 each for SrcRect and
	 * DestRect. For the record to match these sizes, the id array must hold 4 bytes and each
	 * rectangle must hold 4 floats.
	 */
	final byte[] Size4 = new byte[] { 0x34, 0x00, 0x00, 0x00 }; // 52 Bytes
	final byte[] DataSize4 = new byte[] { 0x28, 0x00, 0x00, 0x00 }; // 40 data bytes
	byte[] ImageAttributesID;
	final int SrcUnit = 2; // 2 = pixel
	float[] SrcRect;
	float[] DestRect; // draw Bitmap area.

	public DrawImageRec(byte imageObjId, byte[] ImageAttributesID, float[] srcRect, float[] destRect) {
		super();
		imageObjectId = imageObjId;
		this.ImageAttributesID = ImageAttributesID;
		SrcRect = srcRect;
		DestRect = destRect;
	}

	public int getRecBytes() {
		return recBytes;
	}

	public void preWork4Spool() {

		Flags2[0] = imageObjectId;
		Flags2[1] = flag;
	}

	public void writeRecord(OutputStream os) throws IOException {

		os.write(Type2);
		os.write(Flags2);
		os.write(Size4);
		os.write(DataSize4);
		os.write(ImageAttributesID);
		os.write(EUtil.int2Bytes(SrcUnit));
		os.write(EUtil.floats2Bytes(SrcRect));
		os.write(EUtil.floats2Bytes(DestRect));
	}

}
