/*
 * A checked exception for report processing errors, carrying only a message.
 */
package jp.co.cybelio.vfreport;

/**
 * 帳票処理の例外.
 */
public class VfrException extends Exception {
	public VfrException(String msg) {
		super(msg);
	}
}
