/*
 * Lists EMF+ record type codes as two-byte arrays in little-endian order, ready to copy into a
 * record, for example with EUtil.buildBytes. The second byte is 0x40 in each, so {0x01, 0x40}
 * reads as 0x4001 and {0x2A, 0x40} as 0x402A. The arrays are public and shared, so writing into
 * one changes it for every later record.
 */
package jp.co.cybelio.graphics.emfplus;

/**
 * EMF+レコード種別(リトルエンディアンの2バイト)
 */
public class EmfPlusEnums {
	public static final byte[] RecordTypeHeader = { 0x01, 0x40 };
	public static final byte[] RecordTypeEndOfFile = { 0x02, 0x40 };
	public static final byte[] RecordTypeObject = { 0x08, 0x40 };
	public static final byte[] RecordTypeFillPath = { 0x14, 0x40 };
	public static final byte[] RecordTypeDrawPath = { 0x15, 0x40 };
	public static final byte[] RecordTypeDrawLines = { 0x0D, 0x40 };
	public static final byte[] RecordTypeDrawImage = { 0x1A, 0x40 };
	public static final byte[] RecordTypeDrawstring = { 0x1C, 0x40 };
	public static final byte[] RecordTypeSetAntiAliasMode = { 0x1E, 0x40 };
	public static final byte[] RecordTypeSetTextRenderingHint = { 0x1F, 0x40 };
	public static final byte[] RecordTypeSetInterpolationMode = { 0x21, 0x40 };
	public static final byte[] RecordTypeSetPixelOffsetMode = { 0x22, 0x40 };
	public static final byte[] RecordTypeSetWorldTransform = { 0x2A, 0x40 };
	public static final byte[] RecordTypeResetWorldTransform = { 0x2B, 0x40 };
	public static final byte[] RecordTypeSetPageTransform = { 0x30, 0x40 };
	public static final byte[] RecordTypeResetClip = { 0x31, 0x40 };
	public static final byte[] RecordTypeSetClipPath = { 0x33, 0x40 };
}
