/*
 * Small stand-in for an outside OpenType library that is not available to this build.
 * It holds only what the code in this tree calls (getUnitsPerEm), read from the font's
 * head table through Apache FontBox.
 */
package jp.c2software.documentparser.fonts.opentype.type.table;

import java.io.IOException;

import org.apache.fontbox.ttf.TrueTypeFont;

/**
 * OpenTypeのheadテーブル(フォントヘッダ)
 */
public class head {

	/** 1emあたりのユニット数 */
	private final int unitsPerEm;

	/**
	 * フォントのheadテーブルを読み込む
	 * @param font FontBoxで読み込んだフォント
	 * @throws IOException headテーブルを読めない場合
	 */
	public head(TrueTypeFont font) throws IOException {
		unitsPerEm = font.getHeader().getUnitsPerEm();
	}

	public int getUnitsPerEm() {
		return unitsPerEm;
	}
}
