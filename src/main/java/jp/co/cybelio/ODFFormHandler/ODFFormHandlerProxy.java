/*
 * Dynamic-proxy form of the logging wrapper: every call on the proxy reaches invoke, which runs
 * the same method reflectively on the inner request handler, times it, logs it and rethrows any
 * failure.
 */
package jp.co.cybelio.ODFFormHandler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

final class ODFFormHandlerProxy extends AbstractODFFormHandler implements InvocationHandler {

	private ODFFormHandlerProxy() {
	}

	public static ODFFormHandler newInstance() {
		return (ODFFormHandler) Proxy.newProxyInstance(ODFFormHandler.class.getClassLoader(), new Class[] { ODFFormHandler.class }, new ODFFormHandlerProxy());
	}

	public Object invoke(Object proxy, Method method, Object[] param) throws Throwable {
		Throwable err = null;
		Object rtnVal = null;
		long time = ODFFormRequestHandler.showLog ? System.currentTimeMillis() : 1;
		try {
			// Method.invoke wraps an exception thrown by the target in InvocationTargetException,
			// and that wrapper is what gets logged and rethrown.
			rtnVal = method.invoke(frh, param);
		} catch (Throwable t) {
			err = t;
			rtnVal = err.getClass().getName();
		}
		// The method name is passed only when console logging is on for an ODFFormHandler method,
		// or when debug logging is on; otherwise null makes outMessage print nothing. Object
		// methods such as toString also pass through here.
		outMessage((ODFFormHandler.class.equals(method.getDeclaringClass()) && true == ODFFormRequestHandler.showLog) || true == frh.isDebugPrint() ? method.getName() : null, param, rtnVal, err, (ODFFormRequestHandler.showLog ? System.currentTimeMillis() : 0) - time);
		if ((null != err)) {
			throw err;
		}
		return rtnVal;
	}
}
