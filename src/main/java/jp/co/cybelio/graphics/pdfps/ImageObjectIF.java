package jp.co.cybelio.graphics.pdfps;

import java.awt.Color;
import java.io.File;

import jp.co.cybelio.image.BitmapImage;

/**
 * PDF/PostScriptに出力するイメージのインターフェース
 */
public interface ImageObjectIF {

	/**
	 * イメージファイルから設定する
	 * @param f イメージファイル
	 * @param imageType イメージの種類(-1=ファイルから判定)
	 * @param parseColor 透過色
	 * @param fTiling タイリング用か
	 */
	public void setImageObject(File f, int imageType, Color parseColor, boolean fTiling);

	/**
	 * ビットマップイメージから設定する
	 */
	public void setImageObject(BitmapImage bi, int imageType, Color parseColor, boolean fTiling);

	/**
	 * 出力可能なデータを持つか
	 */
	public boolean isValidData();

	/**
	 * イメージの種類("JPEG" または "BITMAP")
	 */
	public String getType();

	/**
	 * ImageTilingPattern.getRecycleIdx compares images by this file with equals.
	 */
	public File getFile();

	public int getWidth();

	public int getHeight();

	/**
	 * 1成分のビット数(0は2値イメージ)
	 */
	public int getBitsPerComponent();

	/**
	 * JPEGの色の種類(1=グレー, 4=CMYK, それ以外=RGB)
	 */
	public int getJpegImageColorType();

	/**
	 * 画素データ(JPEGの場合はファイルの内容)
	 */
	public byte[] getImageBinary(boolean noSkin);

	/**
	 * ImageTilingPattern.writeStream4PDF names the XObject "/Image" followed by this index.
	 */
	public int getIndex();

	/**
	 * 画素データを出力用の文字列にする
	 */
	public String writeImageData();
}
