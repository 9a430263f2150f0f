/*
 * Contract for property beans that link to a parent bean and are told when a child's property
 * changes.
 */
package jp.co.cybelio.object;

public interface SVFPropertyBean {
	public boolean equalsTo(Object o);
	public SVFPropertyBean getParentBean();
	public boolean setParentBean(SVFPropertyBean parent);
	public SVFPropertyBean getLocationBean();
	public int propertyChangedForChild(SVFPropertyBean childBean, String propertyName);
}
