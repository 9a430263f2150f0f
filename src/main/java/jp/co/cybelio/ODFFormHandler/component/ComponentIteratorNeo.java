/*
 * Enumerates a list by position; a null list counts as empty, and the size is fixed at
 * construction, so later additions are not seen.
 */
package jp.co.cybelio.ODFFormHandler.component;

import java.util.List;

public class ComponentIteratorNeo extends AbstractComponentIterator{
	private final List list;
	private final int count;
	private int index;

	public ComponentIteratorNeo(List list) {
		this.list=list;
		this.count=null != this.list ? this.list.size() : 0;
		this.index=0;
	}

	@Override
	public boolean hasMoreElements() {
		return this.count>this.index;
	}

	@Override
	public Object nextElement() {
		return this.list.get(this.index++);
	}

}
