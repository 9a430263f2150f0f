/*
 * Describes a repeat component: a rectangle (x1,y1)-(x2,y2), a count, pitch and direction, and a
 * list of names of the components it includes. setSpecificItem splits a comma-separated include
 * list into strIncludeComp and adds each name to the form's repeatItems. getMetaDataEx joins the
 * list back with commas. The start and end coordinate accessors all route to
 * _common_under_developD, and their Object overloads accept only another repeat.
 */
package jp.co.cybelio.component;

import java.io.Serializable;
import java.util.StringTokenizer;

import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.vfreport.MetaXMLElement;
import jp.co.cybelio.vfreport.XmlFormInfo;

public class BasicPropRepeat extends AbstractBasicProperties implements Serializable {
	private static final long serialVersionUID = 2239852015253643856L;
	public static final String cvsid = "$Revision: 8.3 $";
	public String name = "";
	public double x1;
	public double y1;
	public double x2;
	public double y2;
	public double pitch = 0.0;
	public int count = 0;
	public int direction = 0;
	public String[] strIncludeComp = new String[0];
	/**
	 * Not set by copyProperties or setSpecificItem, so it stays null unless assigned directly.
	 */
	public AbstractBasicProperties[] objIncludeComp = null;

	public BasicPropRepeat() {
		this.frmCompatible = true;
		this.frmComvertible = true;
		this.forPaint = false;
	}

	/**
	 * Copies geometry, direction, pitch and count, and gives this object its own array of name
	 * strings. objIncludeComp is not copied. A null entry in the source list throws
	 * NullPointerException from new String.
	 */
	public void copyProperties(final AbstractBasicProperties src) {
		final BasicPropRepeat data = (BasicPropRepeat) src;
		this.name = data.name;
		this.x1 = data.x1;
		this.y1 = data.y1;
		this.x2 = data.x2;
		this.y2 = data.y2;
		this.direction = data.direction;
		this.pitch = data.pitch;
		this.count = data.count;
		this.strIncludeComp = new String[data.strIncludeComp.length];
		for (int ii = 0; ii < data.strIncludeComp.length; ii++) {
			this.strIncludeComp[ii] = new String(data.strIncludeComp[ii]);
		}
	}



	public void initializeOtherItems() {
	}

	public void translate(double dx, double dy) {
		this.x1 += dx;
		this.y1 += dy;
		this.x2 += dx;
		this.y2 += dy;
	}

	public void magnify(double ox, double oy, double scx, double scy) {
	}

	public String getName() {
		return "Repeat";
	}
	public String toString() {
		return "Repeat";
	}
	public boolean isTextComponent() {
		return true;
	}
	public boolean isImageComponent() {
		return false;
	}
	public boolean isGraphicComponent() {
		return false;
	}
	public boolean isRotated() {
		return false;
	}
	public boolean isColorsUsed() {
		return true;
	}

	/**
	 * After the superclass handler runs, a strIncludeComp value is split on commas.
	 * StringTokenizer drops empty tokens and does not trim, so "a,,b " yields "a" and "b ". An
	 * empty value leaves the previous array in place. Each kept name is also appended to the
	 * form's repeatItems, which requires formInfo to be an XmlFormInfo.
	 */
	protected boolean setSpecificItem(final String propName, final String strVal) throws IllegalAccessException {
		boolean retValue = super.setSpecificItem(propName, strVal);
		if ("strIncludeComp".equals(propName)) {
			StringTokenizer tokens = new StringTokenizer(strVal, ",");
			int size = tokens.countTokens();
			if (size > 0) {
				this.strIncludeComp = new String[size];
			} else {
				return retValue;
			}
			int ii = 0;
			while (tokens.hasMoreTokens()) {
				String comp = tokens.nextToken();
				this.strIncludeComp[ii] = comp;
				((XmlFormInfo) this.formInfo).repeatItems.add(comp);
				ii++;
			}
		}
		return retValue;
	}

	public String getXmlName() {
		return name;
	}
	public void setXmlName(String name) {
		this.name = name;
	}

	public double _end_xval() {
		return _common_under_developD("_end_xval");
	}

	/**
	 * Delegates to the other repeat's _end_xval. Any other type throws FormulaException code -728,
	 * and null throws NullPointerException from getClass().
	 */
	public double _end_xval(final Object obj) {
		if (obj instanceof BasicPropRepeat) {
			final BasicPropRepeat comp = (BasicPropRepeat) obj;
			return comp._end_xval();
		}

		throw new FormulaException(
			-728,
			"Illegal Repeat._end_xval object:" + obj.getClass().getName());
	}

	public double _end_yval() {
		return _common_under_developD("_end_yval");
	}

	public double _end_yval(final Object obj) {
		if (obj instanceof BasicPropRepeat) {
			final BasicPropRepeat comp = (BasicPropRepeat) obj;
			return comp._end_yval();
		}
		throw new FormulaException(
			-728,
			"Illegal Repeat._end_yval object:" + obj.getClass().getName());
	}

	public double _start_xval() {
		return _common_under_developD("_start_xval");
	}

	public double _start_xval(final Object obj) {
		if (obj instanceof BasicPropRepeat) {
			final BasicPropRepeat comp = (BasicPropRepeat) obj;
			return comp._start_xval();
		}
		throw new FormulaException(
			-728,
			"Illegal Repeat._start_xval object:" + obj.getClass().getName());
	}

	public double _start_yval() {
		return _common_under_developD("_start_yval");
	}

	public double _start_yval(final Object obj) {
		if (obj instanceof BasicPropRepeat) {
			final BasicPropRepeat comp = (BasicPropRepeat) obj;
			return comp._start_yval();
		}
		throw new FormulaException(
			-728,
			"Illegal Repeat._start_yval object:" + obj.getClass().getName());
	}

	public String _attrval(String strAttr) {
		return null;
	}

	/**
	 * Builds on the superclass element, adding the name, count, direction and the include list
	 * joined by toStr. That list reads back through setSpecificItem as long as no name contains a
	 * comma.
	 */
	protected MetaXMLElement getMetaDataEx(MetaXMLElement parent) {
		MetaXMLElement element = super.getMetaDataEx(parent);
		element.addName(name);
		element.addAttribute("count", Integer.toString(count));
		element.addAttribute("direction", Integer.toString(direction));
		element.addAttribute("strIncludeComp", toStr(strIncludeComp));
		return element;
	}

	/**
	 * Joins with commas and no trailing separator; an empty array gives the empty string.
	 */
	private String toStr(String[] values) {
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				buf.append(',');
			}
			buf.append(values[i]);
		}
		return buf.toString();
	}

}
