package jp.co.cybelio.image;

/**
 * 1ビットのビットマップイメージ(ソフトフォントの文字イメージ)
 */
public class BitmapImage {
	public static final String cvsid = "$Revision: 8.0 $";

	/** 幅(ピクセル) */
	private int width;
	/** 高さ(ピクセル) */
	private int height;
	/** 画素データ(1ビット/ピクセル, 行単位) */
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
		throw new UnsupportedOperationException("BitmapImage.get1bitImageBits: Drawing: the graphics base and PDF page drawing, for real");
	}
}
