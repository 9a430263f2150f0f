/*
 * Builds an EMF+ DrawString record that draws text with a given font object, brush and string
 * format inside a layout rectangle. preWork4Spool must run first, because it sets the flag bytes
 * and computes Size, DataSize and the pad count from Length, which getRecBytes and writeRecord
 * then use. writeRecord writes the header, the ids, the length, the rectangle, the string bytes
 * and the padding.
 */
package jp.co.cybelio.graphics.emfplus.record;

import java.io.IOException;
import java.io.OutputStream;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.EmfPlusEnums;
import jp.co.cybelio.graphics.emfplus.Record;

// DrawString record
public class DrawStringRec implements Record {

	public static final String cvsid = "$Revision: 8.1 $";

	int recBytes;
	final byte[] Type = EmfPlusEnums.RecordTypeDrawstring;
	byte[] Flags = new byte[2];
	byte flag = 0x00; // this value is used at preWork4Spool().
	byte objectId1;
	int Size;
	int DataSize;
	int BrushId;
	int FormatID;
	int Length; // string length
	float[] LayoutRect; // layout rectangle
	String StringData;
	int pad = 0;

	/**
	 * @param objectId
	 * @param brushId
	 * @param formatId
	 * @param length
	 * @param layoutRect
	 * @param stringData
	 */
	public DrawStringRec(byte objectId, byte brushId, int formatId, int length,
			float[] layoutRect,
			String stringData) {
		super();
		objectId1 = objectId;
		BrushId = brushId;
		FormatID = formatId;
		Length = length;
		LayoutRect = layoutRect;
		StringData = stringData;
	}

	public int getRecBytes() {
		return recBytes;
	}

	@Override
	public void preWork4Spool() {

		Flags[0] = objectId1;
		Flags[1] = flag;

		// two bytes per character, padded to 4 bytes
		pad = (Length % 2) * 2;
		// 40 is the 12-byte header plus the brush, format and length ints plus the 16-byte layout
		// rectangle; Length 3 gives Size 48 and DataSize 36.
		Size = ((Length * 2) + 36 + 4) + pad;
		DataSize = ((Length * 2) + 24 + 4) + pad;

		recBytes = Size;
	}

	@Override
	public void writeRecord(OutputStream os) throws IOException {
		os.write(Type);
		os.write(Flags);
		os.write(EUtil.int2Bytes(Size));
		os.write(EUtil.int2Bytes(DataSize));
		os.write(EUtil.int2Bytes(BrushId));
		os.write(EUtil.int2Bytes(FormatID));
		os.write(EUtil.int2Bytes(Length));
		os.write(EUtil.floats2Bytes(LayoutRect));
		// Size counts Length chars, while these bytes come from StringData, so Length is meant to
		// match StringData's char count.
		os.write(EUtil.str2Bytes(StringData));
		for (int i = 0; i < pad; i++) {
			os.write(EUtil.Pad1Byte); // pad
		}
	}

}
