/*
 * Builds the parts of PostScript image output: optional Flate compression of raw samples with
 * java.util.zip.Deflater, text encoding of bytes as ASCIIHex or ASCII85 with line breaks, and an
 * image dictionary for image or imagemask. A caller compresses the data or keeps it as is, encodes
 * the result with EncodeBinary, then passes the text to GetImageDict, which adds the end mark
 * itself. When imageData is null, the data read from currentfile after the operator needs the mark
 * from GetImageDataEndMark, since EncodeBinary never writes one.
 */
package jp.co.cybelio.vfreport;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * PostScript の出力に使う共通の処理(画像の圧縮・符号化、画像辞書)<br>
 * 圧縮の名前(encodeFilter)は "Flate" か "DCT"(JPEG のまま)、それ以外は圧縮しない。
 * 符号化の名前(decodeFilter)は "ASCII85" か "ASCIIHex"。
 */
public class POSTSCRIPTDriver {
	/** 改行 */
	public static final String CRLF = "\r\n";

	/**
	 * 色空間の名前: 1 はグレー、4 は CMYK、それ以外(3、イメージマスクの 0)は RGB
	 */
	public static String GetColorSpace(int components) {
		if (components == 1) {
			return "/DeviceGray";
		}
		return components == 4 ? "/DeviceCMYK" : "/DeviceRGB";
	}

	/**
	 * 画像データを圧縮する
	 *
	 * @return "Flate" なら zlib 形式の圧縮データ、それ以外の名前では null(圧縮しない)
	 */
	public static byte[] CompressData(byte[] data, int width, int height, int components, String encodeFilter) {
		// Null means no compressed copy exists. That is the case for "DCT", whose data is already
		// JPEG, and for every unknown name.
		if (!"Flate".equals(encodeFilter)) {
			return null;
		}
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 16);
		byte[] buf = new byte[8192];
		// finish() was called first, so this loop drains the whole zlib stream, up to 8192 bytes
		// per call.
		while (!deflater.finished()) {
			out.write(buf, 0, deflater.deflate(buf));
		}
		// Frees the native zlib memory held by the Deflater.
		deflater.end();
		return out.toByteArray();
	}

	/**
	 * バイト列を文字にする: "ASCIIHex" は 16 進、それ以外は ASCII85。lineLength 文字ごとに改行し、
	 * 終わりの印(GetImageDataEndMark)は付けない
	 */
	public static String EncodeBinary(byte[] data, String decodeFilter, int lineLength) {
		StringBuilder sb = new StringBuilder(data.length * 2 + 16);
		int column = 0;
		if ("ASCIIHex".equals(decodeFilter)) {
			String hex = EncodeHex(data);
			for (int i = 0; i < hex.length(); i++) {
				sb.append(hex.charAt(i));
				if (++column == lineLength) {
					sb.append(CRLF);
					column = 0;
				}
			}
		} else {
			// Each group of up to four bytes becomes one big-endian 32-bit value. A short last
			// group is padded with zero bytes, so 0x41 alone gives 0x41000000.
			for (int i = 0; i < data.length; i += 4) {
				int n = Math.min(4, data.length - i);
				long v = 0;
				for (int j = 0; j < 4; j++) {
					v = (v << 8) | (j < n ? data[i + j] & 0xff : 0);
				}
				// 4 バイトがすべて 0 なら 'z' 1 文字(最後の半端な組には使わない)
				if (v == 0 && n == 4) {
					sb.append('z');
					if (++column >= lineLength) {
						sb.append(CRLF);
						column = 0;
					}
					continue;
				}
				char[] c = new char[5];
				// Five base-85 digits are produced, most significant first, each offset from '!'.
				// For example, v = 256 = 3*85 + 1 gives "!!!$" followed by '"'.
				for (int j = 4; j >= 0; j--) {
					c[j] = (char) ('!' + v % 85);
					v /= 85;
				}
				// A group of n bytes writes n + 1 digits, so a 1-byte tail writes 2 characters; a
				// decoder restores the tail by padding.
				for (int j = 0; j < n + 1; j++) {
					sb.append(c[j]);
					if (++column >= lineLength) {
						sb.append(CRLF);
						column = 0;
					}
				}
			}
		}
		// Ends a partial last line with CRLF. Empty data yields an empty string.
		if (column > 0) {
			sb.append(CRLF);
		}
		return sb.toString();
	}

	/**
	 * バイト列を 16 進(大文字)にする
	 *
	 * @return 16 進の文字列、data が null なら null
	 */
	public static String EncodeHex(byte[] data) {
		if (data == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (int i = 0; i < data.length; i++) {
			sb.append(Character.forDigit((data[i] >> 4) & 0xf, 16)).append(Character.forDigit(data[i] & 0xf, 16));
		}
		return sb.toString().toUpperCase();
	}

	/**
	 * image / imagemask に渡す画像辞書
	 *
	 * @param imageData 辞書に入れる符号化済みデータ(null ならデータは image の後ろ、currentfile から読む)
	 * @param scanlines -1 はフォームの座標(下向きの y)で上から、1 は上向きの y で上から並ぶ行
	 * @param components 色成分の数(0 はイメージマスク: 1 のビットを描く)
	 * @param decode 1 なら色の値を反転する(Adobe の CMYK JPEG)
	 */
	public static String GetImageDict(String imageData, int width, int height, int scanlines, int components, int quant, int decode, String encodeFilter, String decodeFilter) {
		StringBuilder sb = new StringBuilder();
		sb.append("<< /ImageType 1 /Width ").append(width).append(" /Height ").append(height);
		// A mask always uses 1 bit per sample, whatever quant is.
		sb.append(" /BitsPerComponent ").append(components == 0 ? 1 : quant);
		sb.append(" /Decode [");
		// For imagemask, Decode [1 0] paints the 1 bits; decode 1 swaps this so the 0 bits are
		// painted.
		if (components == 0) {
			sb.append(decode == 0 ? "1 0" : "0 1");
		} else {
			// Writes one range per component; for example, 3 components with decode 0 give [0 1 0
			// 1 0 1].
			for (int i = 0; i < components; i++) {
				sb.append(i == 0 ? "" : " ").append(decode == 0 ? "0 1" : "1 0");
			}
		}
		sb.append("] /ImageMatrix [").append(width).append(" 0 0 ");
		// Width 100 and height 50 give [100 0 0 50 0 0] here, or [100 0 0 -50 0 50] below, which
		// flips the rows so the first row lands at the top in y-up space.
		if (scanlines < 0) {
			sb.append(height).append(" 0 0]");
		} else {
			sb.append(-height).append(" 0 ").append(height).append("]");
		}
		String ascii = "ASCIIHex".equals(decodeFilter) ? "ASCIIHex" : "ASCII85";
		// The decompression filter wraps the ASCII source, so it runs after the text is decoded.
		String compress = "Flate".equals(encodeFilter) || "DCT".equals(encodeFilter) ? " /" + encodeFilter + "Decode filter" : "";
		sb.append(CRLF).append(" /DataSource ");
		if (imageData != null) {
			// 辞書に入れるデータは文字列のリテラル(読み込みで復号される)
			sb.append(ascii.equals("ASCIIHex") ? "<" : "<~").append(CRLF).append(imageData)
					.append(GetImageDataEndMark(decodeFilter)).append(compress);
		} else {
			// currentfile is wrapped first in the ASCII decode filter, then in the decompression
			// filter.
			sb.append("currentfile /").append(ascii).append("Decode filter").append(compress);
		}
		sb.append(" >>");
		return sb.toString();
	}

	/**
	 * 符号化したデータの終わりの印: 16 進は "&gt;"、ASCII85 は "~&gt;"
	 */
	public static String GetImageDataEndMark(String decodeFilter) {
		return "ASCIIHex".equals(decodeFilter) ? ">" : "~>";
	}
}
