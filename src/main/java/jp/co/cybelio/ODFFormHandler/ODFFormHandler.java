/*
 * Request interface in which a path object selects what set writes, get reads or run executes.
 */
package jp.co.cybelio.ODFFormHandler;

public interface ODFFormHandler {

	public Object set(Object invokePath, Object value);

	public Object get(Object invokePath);

	public Object run(Object invokePath);
}
