/*
 * Contract for the debug logging and error message text that request handlers provide.
 */
package jp.co.cybelio.ODFFormHandler;

public interface LoggingHandler {
	/**
	 * True only when this system property equals "on" in any letter case; it is read once, when
	 * the interface initializes.
	 */
	static final boolean showLog = System.getProperty("jp.co.cybelio.forme4.debug.console", "").equalsIgnoreCase("on");

	abstract public boolean isDebugPrint();

	abstract public void debugPrint(String message);

	abstract public void debugPrint(Throwable thrown);

	abstract public String toErrorMessageAboutParam(Object invalid);

	abstract public String errorMessageForTarget(Class<?> kind, String param, Object rtnVal);
}
