/*
 * Logging wrapper that forwards each call to the inherited request handler. When neither console
 * logging nor debug logging is on, it returns the inner result directly. Otherwise it times the
 * call and catches any Throwable, logging the exception class name in place of the result. It then
 * logs through outMessage and rethrows the failure wrapped in Error.
 */
package jp.co.cybelio.ODFFormHandler;

final class ODFFormHandlerImpl extends AbstractODFFormHandler implements ODFFormHandler {

	private ODFFormHandlerImpl() {
	}

	public static ODFFormHandler newInstance() {
		return new ODFFormHandlerImpl();
	}

	public Object set(Object str, Object src) {
		if ((!ODFFormRequestHandler.showLog && !frh.isDebugPrint())) {
			return frh.set(str, src);
		}
		Throwable err = null;
		Object rtnSet = null;
		// With console logging off the clock is not read: time ends as 0 - 1 = -1 ms, and only the
		// console line, which is then skipped, would show it.
		long time = ODFFormRequestHandler.showLog ? System.currentTimeMillis() : 1;
		try {
			rtnSet = frh.set(str, src);
		} catch (Throwable t) {
			err = t;
			// The exception class name replaces the return value so that the log line shows which
			// error occurred.
			rtnSet = err.getClass().getName();
		} finally {
			time = (ODFFormRequestHandler.showLog ? System.currentTimeMillis() : 0) - time;
		}
		return invoke("set", new Object[] { str, src }, rtnSet, err, time);
	}

	public Object get(Object str) {
		if ((!ODFFormRequestHandler.showLog && !frh.isDebugPrint())) {
			return frh.get(str);
		}
		Throwable err = null;
		Object rtnGet = null;
		long time = ODFFormRequestHandler.showLog ? System.currentTimeMillis() : 1;
		try {
			rtnGet = frh.get(str);
		} catch (Throwable t) {
			err = t;
			rtnGet = err.getClass().getName();
		} finally {
			time = (ODFFormRequestHandler.showLog ? System.currentTimeMillis() : 0) - time;
		}
		return invoke("get", new Object[] { str }, rtnGet, err, time);
	}

	public Object run(Object str) {
		if ((!ODFFormRequestHandler.showLog && !frh.isDebugPrint())) {
			return frh.run(str);
		}
		Throwable err = null;
		Object rtnRun = null;
		long time = ODFFormRequestHandler.showLog ? System.currentTimeMillis() : 1;
		try {
			rtnRun = frh.run(str);
		} catch (Throwable t) {
			err = t;
			rtnRun = err.getClass().getName();
		} finally {
			time = (ODFFormRequestHandler.showLog ? System.currentTimeMillis() : 0) - time;
		}
		return invoke("run", new Object[] { str }, rtnRun, err, time);
	}

	/**
	 * Logs first, then turns any failure into an Error with the original as its cause, so callers
	 * see checked and unchecked exceptions alike as Error.
	 */
	private Object invoke(String invokeName, Object[] param, Object rtnVal, Throwable err, long time) {
		outMessage(invokeName, param, rtnVal, err, time);
		if ((null != err)) {
			throw new Error(err);
		}
		return rtnVal;
	}
}
