package jp.co.cybelio.image;

/**
 * 1ビットのビットマップイメージ(ソフトフォントの文字イメージ)
 */
public class BitmapImage {
	/** 幅(ピクセル) */
	private int width;
	/** 高さ(ピクセル) */
	private int height;
	/** 画素データ(1ビット/ピクセル、上の行から、各行はバイト境界まで詰める、上位ビットが左、1が文字の画素) */
	private byte[] bits;
	/** パレット */
	private RGBQuad[] rgbQuad;

	public BitmapImage(int width, int height, byte[] bits, RGBQuad[] rgbQuad) {
		this.width = width;
		this.height = height;
		this.bits = bits;
		this.rgbQuad = rgbQuad;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public RGBQuad[] getRGBQuad() {
		return rgbQuad;
	}

	/**
	 * 1ビットの画素データを出力用の並びで取得する
	 */
	public byte[] get1bitImageBits(boolean topDown, boolean reverse, boolean padding) {
		// Rows are copied from the stored top-down, byte-aligned rows. padding widens each row to
		// a 4-byte boundary (as in BMP files); reverse inverts every bit.
		int srcRow = (width + 7) / 8;
		int dstRow = padding ? ((srcRow + 3) / 4) * 4 : srcRow;
		byte[] result = new byte[dstRow * height];
		for (int y = 0; y < height; y++) {
			// When topDown is false the bottom row comes first, the order BMP files use.
			int srcY = topDown ? y : height - 1 - y;
			for (int i = 0; i < srcRow; i++) {
				int b = bits[srcY * srcRow + i];
				if (reverse) {
					// Inversion also flips the unused low bits of a row's last byte. Padding bytes
					// beyond srcRow stay zero.
					b = ~b;
				}
				result[y * dstRow + i] = (byte)b;
			}
		}
		return result;
	}
}
