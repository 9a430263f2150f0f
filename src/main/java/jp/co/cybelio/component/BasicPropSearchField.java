/*
 * Stores a search field as a name, a segmentation flag, a start and end index, and a map of any
 * further named properties. setSpecificItem routes the four known property names to fields and
 * puts every other name into attributes. getMetaDataEx writes the fields followed by all map
 * entries, so unrecognised properties carry through from input to metadata.
 */
package jp.co.cybelio.component;

import java.util.HashMap;
import java.util.Map;

import jp.co.cybelio.vfreport.MetaXMLElement;

public class BasicPropSearchField extends AbstractBasicProperties {
	private static final long serialVersionUID = 5495433009657304052L;
	public static final String cvsid = "$Revision: 8.5 $";
	public String name = "";
	public boolean segmentation;
	public int startIndex;
	public int endIndex;
	public HashMap<String, String> attributes;
	public BasicPropSearchField() {
		super();
		this.isSearchField = true;
		this.forPaint = false;
		attributes = new HashMap<String, String>();
		this.frmCompatible = true;
	}
	/**
	 * Merges the source map into the existing one. Keys present here but absent from src are kept,
	 * and on a duplicate key the source value wins.
	 */
	protected void copyProperties(final AbstractBasicProperties src) {
		BasicPropSearchField data = (BasicPropSearchField) src;

		this.name = data.name;
		this.segmentation = data.segmentation;
		this.startIndex = data.startIndex;
		this.endIndex = data.endIndex;
		
		for (Map.Entry<String, String> entry : data.attributes.entrySet()) {
			final String key = entry.getKey();
			final String value = entry.getValue();
			attributes.put(key, value);
		}
	}
	public void initializeOtherItems() {
	}
	public void translate(double dx, double dy) {
	}
	public void magnify(double ox, double oy, double scx, double scy) {
	}
	public String getName() {
		return "SearchField";
	}
	public String toString() {
		return "SearchField";
	}
	public boolean isTextComponent() {
		return false;
	}
	public boolean isImageComponent() {
		return false;
	}
	public boolean isGraphicComponent() {
		return false;
	}
	public String getXmlName() {
		return name;
	}
	public void setXmlName(String name) {
		this.name = name;
	}

	/**
	 * Replaces the superclass handler without calling it and always returns true. segmentation
	 * becomes true only for "true" in any letter case. An index that is not an integer throws
	 * NumberFormatException.
	 */
	protected boolean setSpecificItem(final String propName, final String strVal) throws IllegalAccessException {
		if ("name".equals(propName)) {
			this.name = strVal;
		} else if ("segmentation".equals(propName)) {
			this.segmentation = new Boolean(strVal).booleanValue();
		} else if ("startIndex".equals(propName)) {
			this.startIndex = Integer.parseInt(strVal);
		} else if ("endIndex".equals(propName)) {
			this.endIndex = Integer.parseInt(strVal);
		} else {			
			attributes.put(propName, strVal);
		}
		return true;
	}

	protected MetaXMLElement getMetaDataEx(MetaXMLElement parent) {
		MetaXMLElement element = super.getMetaDataEx(parent);
		element.addName(name);
		element.addAttribute("segmentation", new Boolean(this.segmentation).toString());
		element.addAttribute("startIndex", Integer.toString(this.startIndex));
		element.addAttribute("endIndex", Integer.toString(this.endIndex));
		// HashMap order is not defined, so these attributes may be written in any order.
		for (Map.Entry<String, String> entry : attributes.entrySet()) {
			element.addAttribute(entry.getKey(), entry.getValue());
		}
		return element;
	}
}
