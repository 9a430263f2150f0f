package jp.co.cybelio.graphics.java;

import java.awt.Color;
import java.awt.TexturePaint;

/**
 * タイルパターン（線状パターン、イメージファイル）のTexturePaintを生成するインターフェース
 */
public interface TilePaintIF {

	/**
	 * 線状パターンをもったTexturePaintを生成します．
	 */
	public TexturePaint getLineTexture(int style, int line_width, int interval,
			double x, double y, Color foreground, Color background);

	/**
	 * イメージファイルからTexturePaintを生成します．
	 * @return 読み込めなかった場合は null
	 */
	public TexturePaint getImageFileTexture(String fileName,
			double x, double y, double width, double height,
			double tile_x, double tile_y, boolean isFill);

	/**
	 * イメージファイルからマスクパターンのTexturePaintを生成します．
	 * @return 読み込めなかった場合は null
	 */
	public TexturePaint getMaskImageFileTexture(String fileName,
			double x, double y, double width, double height,
			double tile_x, double tile_y, boolean isFill);
}
