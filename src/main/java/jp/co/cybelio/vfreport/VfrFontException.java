/*
 * An unchecked exception for an unusable font, carrying only a message.
 */
package jp.co.cybelio.vfreport;

/**
 * フォントが使えないときの例外(描画中に投げるため非チェック例外).
 */
public class VfrFontException extends RuntimeException {
	public VfrFontException(String msg) {
		super(msg);
	}
}
