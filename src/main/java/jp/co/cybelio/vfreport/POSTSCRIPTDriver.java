package jp.co.cybelio.vfreport;

/**
 * PostScript の出力に使う共通の処理(画像の圧縮・符号化、画像辞書)
 */
public class POSTSCRIPTDriver {
	/** 改行 */
	public static final String CRLF = "\r\n";

	public static String GetColorSpace(int components) {
		throw new UnsupportedOperationException("PostScript colour space: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public static byte[] CompressData(byte[] data, int width, int height, int components, String encodeFilter) {
		throw new UnsupportedOperationException("PostScript image compression: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public static String EncodeBinary(byte[] data, String decodeFilter, int lineLength) {
		throw new UnsupportedOperationException("PostScript image encoding: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public static String EncodeHex(byte[] data) {
		throw new UnsupportedOperationException("PostScript hex encoding: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public static String GetImageDict(String imageData, int width, int height, int bitsPerComponent, int components, int quant, int decode, String encodeFilter, String decodeFilter) {
		throw new UnsupportedOperationException("PostScript image dictionary: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public static String GetImageDataEndMark(String decodeFilter) {
		throw new UnsupportedOperationException("PostScript image data end: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}
}
