package jp.co.cybelio.character;

/**
 * マルチバイト文字の情報.
 * The tree only passes instances of this type from the print driver to the multi-byte character
 * handlers; no member of it is called yet.
 */
public class MultiByteCharacter {
}
