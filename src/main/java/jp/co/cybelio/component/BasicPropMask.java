/*
 * Holds the name and two corner points of a mask and exposes them to formula evaluation. The
 * no-argument accessors read the start corner (x1,y1) or the end corner (x2,y2). The Object
 * overloads accept only another mask and read its values, throwing FormulaException with code -728
 * for any other object. _move checks the shifted corners through the inherited checker before
 * calling translate. Apart from copyProperties, translate is the only code here that changes the
 * coordinates, and the justify, attribute and scaling hooks do nothing.
 */
package jp.co.cybelio.component;

import java.io.Serializable;

import jp.co.cybelio.formula.FormulaException;

public class BasicPropMask
	extends AbstractBasicProperties
	implements Serializable {
	private static final long serialVersionUID = 3685590514684861283L;
	public static final String cvsid = "$Revision: 8.1 $";
	public String name;
	/**
	 * Start corner (x1,y1) and end corner (x2,y2). _start_* and _xval/_yval read the first, _end_*
	 * reads the second, and translate moves both by the same amount.
	 */
	public double x1;
	public double y1;
	public double x2;
	public double y2;
	public BasicPropMask() {
		enableAttrFormula = true;
		name = "";
		x2 = y2 = 0.0;
		x1 = y1 = 0.0;
		frmCompatible = true;
		frmComvertible = true;
	}
	/**
	 * Casts src to BasicPropMask, so any other type throws ClassCastException. name is copied with
	 * new String, which throws NullPointerException if src.name is null. frmCompatible is set to
	 * true rather than copied from src.
	 */
	public void copyProperties(final AbstractBasicProperties src) {
		final BasicPropMask data = (BasicPropMask) src;
		name = new String(data.name);
		x1 = data.x1;
		y1 = data.y1;
		x2 = data.x2;
		y2 = data.y2;
		frmCompatible = true;
	}
	public void initializeOtherItems() {}
	/**
	 * Shifts both corners equally, so the mask keeps its size; e.g. (0,0)-(10,5) moved by (2,3)
	 * becomes (2,3)-(12,8).
	 */
	public void translate(double dx, double dy) {
		x1 += dx;
		y1 += dy;
		x2 += dx;
		y2 += dy;
	}
	public void magnify(double ox, double oy, double scx, double scy) {}
	public String getName() {
		return "Mask";
	}
	public String toString() {
		return "Mask";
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

	public boolean isRotated() {
		return false;
	}
	public boolean isColorsUsed() {
		return true;
	}
	public String getXmlName() {
		return this.name;
	}
	public void setXmlName(String name) {
		this.name = name;
	}
	
	public double _end_xval() {
		return this.x2;
	}

	/**
	 * Reads the end x of another mask. For null, instanceof is false and obj.getClass() throws
	 * NullPointerException; any non-mask throws FormulaException code -728.
	 */
	public double _end_xval(final Object obj) {
		if (obj instanceof BasicPropMask) {
			final BasicPropMask comp = (BasicPropMask) obj;
			return comp._end_xval();
		}
		throw new FormulaException(
			-728,
			"Illegal Mask._end_xval object:" + obj.getClass().getName());
	}

	public double _end_yval() {
		return this.y2;
	}

	public double _end_yval(final Object obj) {
		if (obj instanceof BasicPropMask) {
			final BasicPropMask comp = (BasicPropMask) obj;
			return comp._end_yval();
		}

		throw new FormulaException(
			-728,
			"Illegal Mask._end_yval object:" + obj.getClass().getName());
	}

	public void _justify(Object obj, int flag) {
		_justify(obj, flag, 0);
	}

	public void _justify(Object obj, int flag, double displacement) {
	}

	public void _justify(Object obj, int flag, double displacement, int base) {
	}

	/**
	 * All four shifted coordinates are checked before anything changes, so a rejected move leaves
	 * the mask untouched; e.g. x1=10, x2=50 and xval=5 checks 15 and 55.
	 */
	public void _move(double xval, double yval) {
		if (!checker.isValidCoord(this.x1 + xval)) {
			throw new FormulaException(
				-728,
				"Illegal move x:" + Double.toString(xval) + " for x1:" + Double.toString(x1));
		}
		if (!checker.isValidCoord(this.x2 + xval)) {
			throw new FormulaException(
				-728,
				"Illegal move x:" + Double.toString(xval) + " for x2:" + Double.toString(x2));
		}
		if (!checker.isValidCoord(this.y1 + yval)) {
			throw new FormulaException(
				-728,
				"Illegal move y:" + Double.toString(yval) + " for y1:" + Double.toString(y1));
		}
		if (!checker.isValidCoord(this.y2 + yval)) {
			throw new FormulaException(
				-728,
				"Illegal move y:" + Double.toString(yval) + " for y2:" + Double.toString(y2));
		}
		// A zero move still passes validation but returns before bFormulaChanged is set, so only a
		// real shift marks the component as changed.
		if (xval == 0.0 && yval == 0.0) {
			return;
		}
		translate(xval, yval);
		this.bFormulaChanged = true;
	}

	public void _move(double xval, double yval, int base) {
	}

	public double _start_xval() {
		return this.x1;
	}

	public double _start_xval(final Object obj) {
		if (obj instanceof BasicPropMask) {
			final BasicPropMask comp = (BasicPropMask) obj;
			return comp._start_xval();
		}
		throw new FormulaException(
			-728,
			"Illegal Mask._start_xval object:" + obj.getClass().getName());
	}

	public double _start_yval() {
		return this.y1;
	}

	public double _start_yval(final Object obj) {
		if (obj instanceof BasicPropMask) {
			final BasicPropMask comp = (BasicPropMask) obj;
			return comp._start_yval();
		}
		throw new FormulaException(
			-728,
			"Illegal Mask._start_yval object:" + obj.getClass().getName());
	}

	public void _attr(String strAttr, String value) {
	}

	public double _xval(final Object obj) {
		if (obj instanceof BasicPropMask) {
			final BasicPropMask comp = (BasicPropMask) obj;
			return comp._xval();
		}
		throw new FormulaException(
			-728,
			"Illegal Mask._xval object:" + obj.getClass().getName());
	}

	public double _yval(final Object obj) {
		if (obj instanceof BasicPropMask) {
			final BasicPropMask comp = (BasicPropMask) obj;
			return comp._yval();
		}
		throw new FormulaException(
			-728,
			"Illegal Mask._yval object:" + obj.getClass().getName());
	}

	public double _xval() {
		return this.x1;
	}

	public double _yval() {
		return this.y1;
	}

	public String _attrval(final String strAttr) {
		return null;
	}
}
