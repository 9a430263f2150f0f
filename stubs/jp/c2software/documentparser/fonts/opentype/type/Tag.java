/*
 * Small stand-in for an outside OpenType library that is not available to this build.
 * It holds only what the code in this tree calls: the table tag constant Tag.head.
 */
package jp.c2software.documentparser.fonts.opentype.type;

/**
 * OpenTypeのテーブルタグ
 */
public class Tag {

	/** フォントヘッダテーブル */
	public static final Tag head = new Tag();

	private Tag() {
	}
}
