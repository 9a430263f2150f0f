/*
 * Base for output classes that draw multibyte text; it holds the driver's multibyte character
 * information for subclasses.
 */
package jp.co.cybelio.vfreport;

import jp.co.cybelio.character.MultiByteCharacter;

/**
 * マルチバイト文字を扱う出力処理の基底(PostScript、EMF+、RPCS の描画が継承する)
 */
public class MultiByteCharacterHandler {
	/** ドライバのマルチバイト文字情報 */
	protected MultiByteCharacter DoubleByteCharacter;

	public MultiByteCharacterHandler(MultiByteCharacter character) {
		DoubleByteCharacter = character;
	}
}
