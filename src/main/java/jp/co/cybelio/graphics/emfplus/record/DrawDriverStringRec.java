/*
 * Builds an EMF+ DrawDriverString record for a single glyph at one position, drawn with a given
 * font object id and brush id. preWork4Spool must run before getRecBytes or writeRecord, because
 * it sets MatrixPresent, Size, DataSize and recBytes from the glyph count and from whether a
 * matrix is attached. writeRecord then emits the header, five ints, the glyph ids as little-endian
 * 16-bit values, the positions as floats, and the matrix bytes when present.
 */
package jp.co.cybelio.graphics.emfplus.record;

import java.io.IOException;
import java.io.OutputStream;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.Record;
import jp.co.cybelio.graphics.emfplus.object.TransformMatrix;

// DrawDriverString record
public class DrawDriverStringRec implements Record {

	private final byte[] Type = { 0x36, 0x40 };
	private final byte flag = 0;
	private byte fontObjId;

	private int Size;
	private int DataSize;
	private int BrushId;
	private int DriverStringOptionsFlags = DriverStringOptionsFlag.None.code();
	// if 1, a transform matrix follows the glyph positions
	private int MatrixPresent = 0;
	private int GlyphCount;
	private char[] glyphIds;
	private float[] GlyphPos;
	private byte[] MatrixData;
	private TransformMatrix matrix;

	public DrawDriverStringRec(final byte fontObjId, final byte brushObjId, final float x,
			final float y, final char glyphId) {
		super();
		this.fontObjId = fontObjId;
		this.BrushId = brushObjId;

		GlyphCount = 1;
		GlyphPos = new float[] { x, y };
		glyphIds = new char[] { glyphId };
	}

	public int getRecBytes() {
		return recBytes;
	}

	@Override
	public void preWork4Spool() {
		// each glyph takes 2 bytes for its id and 8 bytes for its position
		if (matrix != null) {
			MatrixPresent = 1;
			// The 12-byte header plus brush, options, MatrixPresent and GlyphCount (16 bytes)
			// gives 28, and the matrix adds 24, so one glyph makes 10 + 52 = 62; DataSize leaves
			// out the 12-byte header.
			Size = GlyphCount * 10 + 52;
			DataSize = GlyphCount * 10 + 40;
			recBytes = Size;
		} else {
			MatrixPresent = 0;
			// Without a matrix, one glyph makes 10 + 28 = 38 bytes, with a DataSize of 26.
			Size = GlyphCount * 10 + 28;
			DataSize = GlyphCount * 10 + 16;
			recBytes = Size;
		}
	}

	/**
	 * Stays zero until preWork4Spool copies Size into it.
	 */
	int recBytes;

	@Override
	public void writeRecord(final OutputStream os) throws IOException {
		os.write(Type);
		os.write(fontObjId);
		os.write(flag); // flag
		os.write(EUtil.int2Bytes(Size));
		os.write(EUtil.int2Bytes(DataSize));
		os.write(EUtil.int2Bytes(BrushId));
		os.write(EUtil.int2Bytes(DriverStringOptionsFlags));
		os.write(EUtil.int2Bytes(MatrixPresent));
		os.write(EUtil.int2Bytes(GlyphCount));
		os.write(chars2BytesLE(glyphIds));
		os.write(EUtil.floats2Bytes(GlyphPos));
		if (matrix != null) {
			// The length of these bytes is not checked here; preWork4Spool counts 24 bytes for
			// them.
			os.write(matrix.transform());
		}
	}

	/**
	 * Writes each char low byte first, so 0x3042 becomes 0x42, 0x30 and the result is twice the
	 * input length.
	 */
	public static byte[] chars2BytesLE(final char[] chars) {
		byte[] bytes = new byte[chars.length << 1];
		for (int i = 0; i < chars.length; i++) {
			bytes[i << 1] = (byte) (chars[i] & 0xff);
			bytes[(i << 1) + 1] = (byte) ((chars[i] & 0xff00) >> 8);
		}
		return bytes;
	}

	/**
	 * Apart from None, each code is a single bit, so options combine by OR into
	 * DriverStringOptionsFlags.
	 */
	public enum DriverStringOptionsFlag {
		None(0x00),
		CmapLookup(0x01),
		Vertical(0x02),
		RealizedAdvance(0x04),
		LimitSubpixel(0x08); // 0b1000;

		private int code;

		DriverStringOptionsFlag(final int code) {
			this.code = code;
		}

		public int code() {
			return code;
		}
	}
}
