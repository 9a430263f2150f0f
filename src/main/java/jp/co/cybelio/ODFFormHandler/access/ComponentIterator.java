/*
 * Enumeration of components whose getNextComponent returns each element typed as BaseComponent.
 */
package jp.co.cybelio.ODFFormHandler.access;

import java.util.Enumeration;

public interface ComponentIterator extends Enumeration {
	public BaseComponent getNextComponent();
}
