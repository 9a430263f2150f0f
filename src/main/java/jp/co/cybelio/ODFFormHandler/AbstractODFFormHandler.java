/*
 * Base for the two logging wrappers: each instance owns an ODFFormRequestHandler that carries out
 * the real requests, and outMessage formats one line per call. That line goes to standard output,
 * with the elapsed seconds and any stack trace, when console logging is on. It also goes to the
 * handler's debug log when that is enabled. A null invoke name suppresses both outputs.
 */
package jp.co.cybelio.ODFFormHandler;

import java.util.Arrays;

abstract class AbstractODFFormHandler {

	/**
	 * Each wrapper instance builds its own request handler, so the builder and the operators are
	 * not shared between wrappers.
	 */
	protected final transient ODFFormRequestHandler frh = new ODFFormRequestHandler();

	protected AbstractODFFormHandler() {
	}

	protected final void outMessage(final String invokeName, final Object[] param, final Object rtnVal, final Throwable err, final long time) {
		if ((null != invokeName)) {
			final String method = toLogMsg(invokeName, param, rtnVal);
			if ((true == ODFFormRequestHandler.showLog)) {
				// The time arrives in milliseconds, and dividing by 1000.0 gives seconds, e.g.
				// 1500 becomes 1.5.
				System.out.printf("%s%n　└≪処理時間\t%s 秒≫%n", method, new Float(time / 1000.0));
				if ((null != err)) {
					err.printStackTrace();
				}
			}
			if ((true == frh.isDebugPrint())) {
				frh.debugPrint(method);
				if ((null != err)) {
					frh.debugPrint(err);
				}
			}
		}
	}

	/**
	 * Produces e.g. ODFFormHandler.set("config/x", [a, b]) = [true]; the second argument appears
	 * only for set, array arguments and results are expanded through Arrays.asList, and param[0]
	 * must be non-null.
	 */
	private String toLogMsg(final String invokeName, final Object[] param, final Object rtnVal) {
		final boolean isSet = invokeName.equals("set");
		final String value = param[0].toString();
		String param1 = true == isSet ? (null != param[1] && true == param[1].getClass().isArray() ? Arrays.asList((Object[]) param[1]).toString() : String.valueOf(param[1])) : null;
		String rtnVal1 = (null != rtnVal && true == rtnVal.getClass().isArray() ? Arrays.asList((Object[]) rtnVal).toString() : String.valueOf(rtnVal));
		// The 24 covers the fixed characters: the 15-character prefix plus the quotes, the
		// parentheses and " = []"; the extra 2 is for ", " in set calls.
		final StringBuilder log = new StringBuilder(invokeName.length() + value.length() + rtnVal1.length() + (true == isSet ? param1.length() + 2 : 0) + 24)
				.append('O').append('D').append('F').append('F').append('o').append('r').append('m').append('H').append('a').append('n').append('d').append('l').append('e').append('r').append('.').append(invokeName).append('(')
				.append('"').append(value).append('"');
		if ((true == isSet)) {
			log.append(',').append(' ').append(param1);
		}
		final String method = log.append(')').append(' ').append('=').append(' ').append('[').append(rtnVal1).append(']').toString();
		return method;
	}
}
