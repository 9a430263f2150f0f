/*
 * Prepares image bytes for PDF or PostScript output, from an image file or a 1-bit BitmapImage. A
 * file starting with a JPEG marker is kept whole, and its size and component count are read from
 * the SOF segment; other files are decoded through GraphicUtility. A BitmapImage gives top-down
 * 1-bit rows with bitsPerComponent 0. writeImageData encodes the stored bytes as hex or ASCII85
 * text.
 */
package jp.co.cybelio.graphics.pdfps;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import jp.co.cybelio.graphics.GraphicUtility;
import jp.co.cybelio.image.BitmapImage;

/**
 * PDF/PostScriptに出力するイメージのデータ<br>
 * JPEGファイルはそのまま(DCTDecode用)、その他の形式はImageIOで読んで8ビットRGBに、
 * BitmapImageは2値(1ビット)にする。
 */
public class ImageObject implements ImageObjectIF {

	/** 元のファイル(BitmapImageの場合はnull) */
	private File file = null;
	/** "JPEG" または "BITMAP" */
	private String type = null;
	private int width = 0;
	private int height = 0;
	/** 0は2値イメージ、それ以外は8 */
	private int bitsPerComponent = 8;
	/** JPEGの色成分数(1:グレー, 3:RGB, 4:CMYK) */
	private int jpegColorType = 3;
	/** JPEGのファイル内容、RGBの画素、または1ビットの画素 */
	private byte[] data = null;
	/** 登録番号 */
	private int index = -1;

	public ImageObject() {
	}

	/**
	 * ファイルからイメージを読み込む
	 */
	public void setImageObject(File f, int imageType, Color parseColor, boolean fTiling) {
		file = f;
		data = null;
		try {
			byte[] bytes = Files.readAllBytes(f.toPath());
			// If no SOF segment is found, data stays null and isValidData reports false; a read
			// failure below does the same.
			if (bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
				if (readJpegHeader(bytes)) {
					type = "JPEG";
					data = bytes;
				}
				return;
			}
		} catch (IOException e) {
			return;
		}
		BufferedImage image = GraphicUtility.getBufferedImage(f.getPath());
		if (image == null) {
			return;
		}
		type = "BITMAP";
		width = image.getWidth();
		height = image.getHeight();
		bitsPerComponent = 8;
		data = GraphicUtility.get24BitsImageData(image);
	}

	/**
	 * 2値のビットマップイメージを設定する(1のビットが描く画素)
	 */
	public void setImageObject(BitmapImage bi, int imageType, Color parseColor, boolean fTiling) {
		file = null;
		type = "BITMAP";
		width = bi.getWidth();
		height = bi.getHeight();
		// Rows are (width + 7) / 8 bytes with no padding, so width 10 gives 2 bytes per row.
		bitsPerComponent = 0;
		data = bi.get1bitImageBits(true, false, false);
	}

	public boolean isValidData() {
		return data != null && width > 0 && height > 0;
	}

	public String getType() {
		return type;
	}

	public File getFile() {
		return file;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getBitsPerComponent() {
		return bitsPerComponent;
	}

	public int getJpegImageColorType() {
		return jpegColorType;
	}

	/**
	 * 画素データを返す(JPEGはファイルの内容)。noSkinは形式によらず同じデータを返す。
	 */
	public byte[] getImageBinary(boolean noSkin) {
		return data;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * パターン辞書に埋め込む画像データ: BITMAPは16進、JPEGはASCII85(区切りは呼び出し側が付ける)
	 */
	public String writeImageData() {
		if ("JPEG".equals(type)) {
			return ascii85(data);
		}
		StringBuilder sb = new StringBuilder();
		// Byte 0xA5 becomes "a5", high nibble first.
		for (int i = 0; i < data.length; i++) {
			sb.append(Character.forDigit((data[i] >> 4) & 0xf, 16));
			sb.append(Character.forDigit(data[i] & 0xf, 16));
		}
		return sb.toString();
	}

	/**
	 * JPEGのSOFマーカーから幅、高さ、色成分数を読む
	 */
	private boolean readJpegHeader(byte[] b) {
		int i = 2;
		// Segments start after the 2-byte start marker, and the bound keeps reads up to b[i + 9]
		// in range.
		while (i + 9 < b.length) {
			if ((b[i] & 0xff) != 0xff) {
				return false;
			}
			int marker = b[i + 1] & 0xff;
			// The big-endian length includes its own two bytes, so a segment at 2 with length 16
			// puts the next one at 20.
			int len = ((b[i + 2] & 0xff) << 8) | (b[i + 3] & 0xff);
			// SOF0..SOF15 except DHT (C4), JPG (C8) and DAC (CC)
			if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc) {
				height = ((b[i + 5] & 0xff) << 8) | (b[i + 6] & 0xff);
				width = ((b[i + 7] & 0xff) << 8) | (b[i + 8] & 0xff);
				jpegColorType = b[i + 9] & 0xff;
				bitsPerComponent = 8;
				return true;
			}
			i += 2 + len;
		}
		return false;
	}

	/**
	 * ASCII85で符号化する(終わりの"~>"は付けない)
	 */
	private static String ascii85(byte[] b) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < b.length; i += 4) {
			int n = Math.min(4, b.length - i);
			long v = 0;
			for (int j = 0; j < 4; j++) {
				// Up to four bytes form a big-endian value held in a long, which keeps it
				// non-negative; a short last group is padded with zeros.
				v = (v << 8) | (j < n ? (b[i + j] & 0xff) : 0);
			}
			// Only a full zero group becomes 'z'; a last group of n bytes emits n + 1 digits, so 6
			// bytes give 5 + 3 = 8 characters.
			if (v == 0 && n == 4) {
				out.write('z');
				continue;
			}
			char[] c = new char[5];
			for (int j = 4; j >= 0; j--) {
				c[j] = (char)('!' + (v % 85));
				v /= 85;
			}
			for (int j = 0; j < n + 1; j++) {
				out.write(c[j]);
			}
		}
		return new String(out.toByteArray());
	}
}
