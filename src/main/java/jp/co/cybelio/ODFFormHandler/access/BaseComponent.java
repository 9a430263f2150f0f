/*
 * Read-only access to a component's properties, looked up by key through getInfo.
 */
package jp.co.cybelio.ODFFormHandler.access;

public interface BaseComponent {
	public final static String BACKGROUND = "background";

	public Object getInfo(Object key);
}
