/*
 * Supplies the LoggingHandler operations to request handlers: debug output goes through reflective
 * Method objects invoked on the log instance, and two builders produce error message text. log,
 * debugPrintWithString, debugPrintWithThrowable and debugPrintParam must be assigned before
 * debugPrint is used, since it reads them directly. debugPrintParam is a single one-element
 * argument array that each debugPrint call overwrites.
 */
package jp.co.cybelio.ODFFormHandler;

import java.io.Writer;
import java.lang.reflect.Method;

import jp.co.cybelio.ODFFormHandler.request.Category;
import jp.co.cybelio.ODFFormHandler.request.Header;
import jp.co.cybelio.ODFFormHandler.request.Scope;
import jp.co.cybelio.ODFFormHandler.request.Term;
import jp.co.cybelio.ODFFormHandler.request.Value;

/**
 * リフレクション経由でログ出力を行うための情報を保持する。
 */
public abstract class AbstractRequestHandler implements LoggingHandler {

	///////////////////////////////////////////////////////////////
	//                                                           //
	//               Reflect系メソッドの領域保持                         //
	//                                                           //
	///////////////////////////////////////////////////////////////

	/**
	 * ログmethod保持インスタンス
	 */
	protected transient Object log;
	/**
	 * 専用debugPrint(String)Method
	 */
	protected transient Method debugPrintWithString;
	/**
	 * 専用debugPrint(Throwable)Method
	 */
	protected transient Method debugPrintWithThrowable;
	/**
	 * ログmethod引数オブジェクト
	 */
	protected transient Object[] debugPrintParam;
	/**
	 * ログ出力有無
	 */
	protected transient boolean isOutLog;
	/**
	 * エンジン内ログ出力先
	 */
	protected transient Writer engineLog;

	protected AbstractRequestHandler() {
	}

	/**
	 * Returns the isOutLog flag; callers check it before calling debugPrint, so debug output stays
	 * off unless this flag is set.
	 */
	public boolean isDebugPrint() {
		return isOutLog;
	}

	/**
	 * Stores the message in slot 0 of the shared argument array and invokes the String overload;
	 * any failure, including a Method that was never assigned, is caught and printed rather than
	 * passed to the caller.
	 */
	public final void debugPrint(String s) {
		debugPrintParam[0] = s;
		try {
			debugPrintWithString.invoke(log, debugPrintParam);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as the String overload but places the Throwable in slot 0 and invokes the Throwable
	 * overload.
	 */
	public final void debugPrint(Throwable t) {
		debugPrintParam[0] = t;
		try {
			debugPrintWithThrowable.invoke(log, debugPrintParam);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Yields "Invalid Parameter: " followed by String.valueOf(param), so null gives "Invalid
	 * Parameter: null"; 19 is the length of that prefix.
	 */
	public final String toErrorMessageAboutParam(Object param) {
		final String invalid = String.valueOf(param);
		return new StringBuilder(19 + invalid.length()).append('I').append('n').append('v').append('a').append('l').append('i').append('d').append(' ').append('P').append('a').append('r').append('a').append('m').append('e').append('t').append('e').append('r').append(':').append(' ').append(invalid)
				.toString();
	}

	/**
	 * Builds a Japanese message made of five spaces, "invalid", then a word chosen by kind
	 * (setting target, target scope, category, item or value), then "was specified: param -> rtn".
	 * A kind other than these five adds no word. param must be non-null because its length sizes
	 * the buffer.
	 */
	public final String errorMessageForTarget(Class kind, String param, Object rtnVal) {
		final String rtn = String.valueOf(rtnVal);
		final StringBuilder buffer = new StringBuilder(param.length() + rtn.length() + 26).append(' ').append(' ').append(' ').append(' ').append(' ').append('無').append('効').append('な');
		if ((true == Header.class.equals(kind))) {
			buffer.append('設').append('定').append('対').append('象');
		} else if ((true == Scope.class.equals(kind))) {
			buffer.append('対').append('象').append('範').append('囲');
		} else if ((true == Category.class.equals(kind))) {
			buffer.append('カ').append('テ').append('ゴ').append('リ');
		} else if ((true == Term.class.equals(kind))) {
			buffer.append('項').append('目');
		} else if ((true == Value.class.equals(kind))) {
			buffer.append('値');
		}
		buffer.append('が').append('指').append('定').append('さ').append('れ').append('ま').append('し').append('た').append(':').append(' ').append(param).append(' ').append('-').append('>').append(' ').append(rtn);
		return buffer.toString();
	}
}
