package jp.co.cybelio.graphics;

import java.awt.Color;

import jp.co.cybelio.font.FontManager;

/**
 * 図形描画に使うドキュメント側の情報（点線、フォント、パレット、誤差）を提供するインターフェース
 */
public interface GraphicInfo {

	/**
	 * 点線パターンの取得
	 * @param index パターン番号
	 * @return dash配列
	 */
	public float[] getDash(int index);

	/**
	 * ドキュメントのフォントマネージャの取得
	 */
	public FontManager getDocumentFontManager();

	/**
	 * パレット色の取得
	 */
	public Color[] getPaletteColors();

	/**
	 * polyline, polygon用のトレランス
	 */
	public float getTolerance();
}
