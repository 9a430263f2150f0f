/*
 * Converts values into little-endian bytes for EMF+ records: each *2Bytes method returns a new
 * array, and each build* method copies such bytes into a caller's buffer starting at an offset.
 * The buffer must already be large enough, since System.arraycopy and the direct index writes
 * throw rather than grow it. Floats travel as their int bit pattern, colours as four bytes
 * B,G,R,A, and strings as UTF-16LE or one byte per character.
 */
package jp.co.cybelio.graphics.emfplus;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * EMF+レコードを組み立てるためのバイト列変換(リトルエンディアン)
 */
public class EUtil {
	/** 0の4バイト */
	public static final byte[] Zero4bytes = new byte[] { 0, 0, 0, 0 };
	/** 1バイトのパディング */
	public static final byte[] Pad1Byte = new byte[] { 0 };
	/** n(1..3)バイトのパディング */
	public static final byte[][] PadBytes = new byte[][] {
		{},
		{ 0 },
		{ 0, 0 },
		{ 0, 0, 0 }
	};

	/**
	 * srcをdestのoffsetの位置へ書き込む
	 */
	public static void buildBytes(byte[] src, byte[] dest, int offset) {
		System.arraycopy(src, 0, dest, offset, src.length);
	}

	/**
	 * バイト列のリストを順にdestのoffsetの位置から書き込む
	 */
	public static void buildBytes(List<byte[]> src, byte[] dest, int offset) {
		for (byte[] b : src) {
			System.arraycopy(b, 0, dest, offset, b.length);
			// The local offset moves past each array, so the next one starts where the last ended;
			// the caller's offset is unchanged.
			offset += b.length;
		}
	}

	public static void buildInt(int value, byte[] dest, int offset) {
		buildBytes(int2Bytes(value), dest, offset);
	}

	public static void buildFloat(float value, byte[] dest, int offset) {
		buildBytes(float2Bytes(value), dest, offset);
	}

	/**
	 * 色をARGB(バイト順はB,G,R,A)で書き込む
	 */
	public static void buildColor(Color color, byte[] dest, int offset) {
		// B,G,R,A is the little-endian byte order of an 0xAARRGGBB value: opaque red writes 00 00
		// FF FF.
		dest[offset] = (byte)color.getBlue();
		dest[offset + 1] = (byte)color.getGreen();
		dest[offset + 2] = (byte)color.getRed();
		dest[offset + 3] = (byte)color.getAlpha();
	}

	public static void buildFloats(float[] values, byte[] dest, int offset) {
		buildBytes(floats2Bytes(values), dest, offset);
	}

	/**
	 * float配列のリストを順に書き込む
	 */
	public static void buildFloatList(List<float[]> values, byte[] dest, int offset) {
		for (float[] f : values) {
			buildFloats(f, dest, offset);
			// Four bytes per float, so [1f,2f] then [3f] fills 12 bytes from offset.
			offset += f.length * 4;
		}
	}

	/**
	 * 文字列をUTF-16LEで書き込む
	 */
	public static void buildString(String str, byte[] dest, int offset) {
		buildBytes(str2Bytes(str), dest, offset);
	}

	public static byte[] int2Bytes(int value) {
		// Lowest byte first: 0x12345678 gives 78 56 34 12.
		return new byte[] {
			(byte)value,
			(byte)(value >>> 8),
			(byte)(value >>> 16),
			(byte)(value >>> 24)
		};
	}

	public static byte[] ints2Bytes(int[] values) {
		byte[] result = new byte[values.length * 4];
		for (int i = 0; i < values.length; i++) {
			buildInt(values[i], result, i * 4);
		}
		return result;
	}

	public static byte[] short2Bytes(short value) {
		return new byte[] {
			(byte)value,
			(byte)(value >>> 8)
		};
	}

	public static byte[] long2Bytes(long value) {
		byte[] result = new byte[8];
		for (int i = 0; i < 8; i++) {
			result[i] = (byte)(value >>> (8 * i));
		}
		return result;
	}

	public static byte[] float2Bytes(float value) {
		// 1.0f has the bits 0x3F800000 and so gives 00 00 80 3F.
		return int2Bytes(Float.floatToIntBits(value));
	}

	public static byte[] floats2Bytes(float[] values) {
		byte[] result = new byte[values.length * 4];
		for (int i = 0; i < values.length; i++) {
			buildFloat(values[i], result, i * 4);
		}
		return result;
	}

	/**
	 * double配列を4バイトのfloatの並びにする
	 */
	public static byte[] doubles2Bytes(double[] values) {
		byte[] result = new byte[values.length * 4];
		for (int i = 0; i < values.length; i++) {
			// Each double is narrowed to float, so the result has 4 bytes per value, not 8, and
			// keeps only float precision.
			buildFloat((float)values[i], result, i * 4);
		}
		return result;
	}

	public static byte[] colors2Bytes(Color[] colors) {
		byte[] result = new byte[colors.length * 4];
		for (int i = 0; i < colors.length; i++) {
			buildColor(colors[i], result, i * 4);
		}
		return result;
	}

	/**
	 * 文字列をUTF-16LEのバイト列にする
	 */
	public static byte[] str2Bytes(String str) {
		// No byte-order mark and no terminating zero: two bytes per character, four for a
		// surrogate pair.
		return str.getBytes(StandardCharsets.UTF_16LE);
	}

	/**
	 * 文字列を1文字1バイトのバイト列にする
	 */
	public static byte[] str2Bytes8bit(String str) {
		// Characters outside ISO-8859-1 are replaced by '?' rather than throwing.
		return str.getBytes(StandardCharsets.ISO_8859_1);
	}
}
