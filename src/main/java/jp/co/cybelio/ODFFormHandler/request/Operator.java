package jp.co.cybelio.ODFFormHandler.request;

/**
 * コマンド構文に必要なオペレータを定義したクラスです.
 * ここで定義されている記号などは全て半角文字でのみ入力可能です.
 *
 */
public class Operator{


    /** コマンド文字列の中で区切る際に用いられる'.'演算子. */
    public static final char REQUEST_DELIMITER = '.';

	/** テキストインデックスのレンジ開始を示す記号. */
	public static final char TEXTINDEX_START = '[';
	/** テキストインデックスのレンジ終端を示す記号. */
	public static final char TEXTINDEX_END = ']';
	/** テキストインデックスのレンジを示す記号. */
	public static final char INDEX_RANGE = '-';

    /** パラメータやコマンド文字列を','で区切る際に用いられる','演算子. */
    public static final char VALUE_DELIMITER = ',';

	/** 要素識別IDは元のIDに新規IDを使う場合に、真ん中に繋がるアンダースコアである. */
	public static final char ID_DELIMITER ='_';

	/** テキストインデックスの区切りで用いられるセパレータ. */
	public static final char INDEX_SEPARATOR = ';';

	/** パラグラフインデックスを判断するための先頭文字. */
	public static final char PARAGRAPH_INDEX_HEADER = '@';

	/** パラメータやコマンド文字列をセットする場合に用いられる'='演算子. */
    public static final char VALUE_SET = '=';

}
