package jp.co.cybelio.vfreport;

/**
 * 共通の定数.
 */
public class Def {
	/** 設定ファイル(vfreport.properties)の既定のエンコーディング */
	public static final String CHAR_ENCODING = "MS932";
}
