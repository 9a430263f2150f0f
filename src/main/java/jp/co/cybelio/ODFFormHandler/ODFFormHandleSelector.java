/*
 * Factory: false gives a bare ODFFormRequestHandler, and true gives a logging wrapper, which is a
 * dynamic proxy when console logging is on and the direct implementation otherwise.
 */
package jp.co.cybelio.ODFFormHandler;

public class ODFFormHandleSelector {

	public static ODFFormHandler newInstance(boolean other) {
		if ((true != other)) {
			return new ODFFormRequestHandler();
		} else {
			if ((true == LoggingHandler.showLog)) {
				return ODFFormHandlerProxy.newInstance();
			} else {
				return ODFFormHandlerImpl.newInstance();
			}
		}
	}
}
