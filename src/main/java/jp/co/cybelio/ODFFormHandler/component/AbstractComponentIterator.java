/*
 * Enumeration base whose getNextComponent casts nextElement's result to BaseComponent, so a
 * non-component element throws ClassCastException; subclasses supply both Enumeration methods.
 */
package jp.co.cybelio.ODFFormHandler.component;

import jp.co.cybelio.ODFFormHandler.access.BaseComponent;
import jp.co.cybelio.ODFFormHandler.access.ComponentIterator;

public abstract class AbstractComponentIterator implements ComponentIterator {
	@Override
	public final BaseComponent getNextComponent() {
		return (BaseComponent) nextElement();
	}

	abstract public boolean hasMoreElements();

	abstract public Object nextElement();
}
