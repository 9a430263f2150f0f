/*
 * Holds the position, size and symbol settings of a QR code component, along with delimiter,
 * encloser, line-break and field-name strings, and lets formulas read and change its position and
 * rotation. _move and _pos check target coordinates through the inherited checker and then go
 * through translate. _rotate turns a degree angle into a quarter-turn count, and each real change
 * sets bFormulaChanged. Static helpers turn numeric codes into encloser and line-break strings and
 * copy string arrays.
 */
package jp.co.cybelio.component;

import java.io.Serializable;

import jp.co.cybelio.formula.FormulaException;

public class BasicPropQRCode extends AbstractBasicProperties implements Serializable {
	private static final long serialVersionUID = 7765485372230366877L;
	public static final String cvsid = "$Revision: 8.2 $";

	public int kind = 0;
	public String name;
	public double x;
	public double y;
	public double width;
	public double height;
	public int errorLevel;
	public int adjustCellSize;
	/**
	 * Rotation as a count of quarter turns, as set by _rotate; isRotated still returns false
	 * whatever this holds.
	 */
	public int rotation;
	public int model;

	/**
	 * These strings start non-null (strLFCodeLast as "CRLF"), which copyProperties relies on when
	 * it duplicates them with new String; name and strLinkQRCode have no default.
	 */
	public String strDelimiter = "";
	public String strEncloser = "";
	public String strLFCodeRow = "";
	public String strLFCodeLast = "CRLF";
	public boolean headerOneTime;
	public boolean outputHeader;
	public boolean symbolCombination;
	public String strCountryField = "";
	public String strPostalField = "";
	public String strServiceClassField = "";
	public String strFields = "";
	public boolean onlyInRecord = false;
	public int version;
	public String strLinkQRCode;

	public BasicPropQRCode() {
		this.enableAttrFormula = true;
		this.isDim2OrTxFr = true;
		this.whRatioFixed = true;
		this.frmCompatible = true;
		this.frmComvertible = true;

	}

	/**
	 * Casts src to BasicPropQRCode. name and the string settings go through new String, so a null
	 * in any of them throws NullPointerException. strLinkQRCode is copied as a plain reference and
	 * may be null.
	 */
	public void copyProperties(final AbstractBasicProperties src) {
		final BasicPropQRCode data = (BasicPropQRCode) src;
		this.kind = data.kind;
		this.name = new String(data.name);
		this.x = data.x;
		this.y = data.y;
		this.width = data.width;
		this.height = data.height;
		this.errorLevel = data.errorLevel;
		this.adjustCellSize = data.adjustCellSize;
		this.rotation = data.rotation;
		this.model = data.model;

		this.strDelimiter = new String(data.strDelimiter);
		this.strEncloser = new String(data.strEncloser);
		this.strLFCodeRow = new String(data.strLFCodeRow);
		this.strLFCodeLast = new String(data.strLFCodeLast);
		this.headerOneTime = data.headerOneTime;
		this.outputHeader = data.outputHeader;
		this.symbolCombination = data.symbolCombination;
		this.strCountryField = new String(data.strCountryField);
		this.strPostalField = new String(data.strPostalField);
		this.strServiceClassField = new String(data.strServiceClassField);
		this.strFields = new String(data.strFields);
		this.onlyInRecord = data.onlyInRecord;
		this.version = data.version;
		this.strLinkQRCode = data.strLinkQRCode;
	}

	public void initializeOtherItems() {
	}

	/**
	 * Moves only the x,y origin; width and height are unchanged.
	 */
	public void translate(double dx, double dy) {
		this.x += dx;
		this.y += dy;
	}

	public void magnify(double ox, double oy, double scx, double scy) {
	}

	public String getName() {
		return "QRCode";
	}
	public String toString() {
		return "QRCode";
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
		return false;
	}

	public String getXmlName() {
		return this.name;
	}
	public void setXmlName(String name) {
		this.name = name;
	}

	public void _visible(int par1) {
		_visible_common(par1);
	}

	/**
	 * Both new coordinates are checked before translate, so a rejected move leaves the position
	 * unchanged. A zero move returns without setting bFormulaChanged.
	 */
	public void _move(double ax_move, double ay_move) {
		if (!checker.isValidCoord(this.x + ax_move)) {
			throw new FormulaException(
				-728,
				"Illegal move x:" + Double.toString(ax_move) + " for x:" + Double.toString(x));
		}
		if (!checker.isValidCoord(this.y + ay_move)) {
			throw new FormulaException(
				-728,
				"Illegal move y:" + Double.toString(ay_move) + " for y:" + Double.toString(y));
		}
		if (ax_move == 0.0 && ay_move == 0.0) {
			return;
		}
		translate(ax_move, ay_move);
		this.bFormulaChanged = true;
	}

	/**
	 * Converts an absolute target into a relative move: with x=20 and ax_pos=30 it translates by
	 * +10. A target equal to the current position returns early and leaves bFormulaChanged as it
	 * was.
	 */
	public void _pos(double ax_pos, double ay_pos) {
		if (!checker.isValidCoord(ax_pos)) {
			throw new FormulaException(
				-728,
				"Illegal absolute x-position:" + String.valueOf(ax_pos));
		}
		if (!checker.isValidCoord(ay_pos)) {
			throw new FormulaException(
				-728,
				"Illegal absolute y-position:" + String.valueOf(ay_pos));
		}
		if (ax_pos - this.x == 0.0 && ay_pos - this.y == 0.0) {
			return;
		}
		translate((ax_pos - this.x), (ay_pos - this.y));
		this.bFormulaChanged = true;
	}

	public double _xval() {
		return this.x;
	}

	public double _yval() {
		return this.y;
	}

	/**
	 * Reads another QR code's x. A non-QR object throws FormulaException code -728, and null
	 * throws NullPointerException from getClass().
	 */
	public double _xval(Object a_if_obj) {
		if (a_if_obj instanceof BasicPropQRCode) {
			BasicPropQRCode a_qrPro = (BasicPropQRCode) a_if_obj;
			return a_qrPro._xval();
		}
		throw new FormulaException(
			-728,
			"Illegal QRCode._xval object:" + a_if_obj.getClass().getName());
	}

	public double _yval(Object a_if_obj) {
		if (a_if_obj instanceof BasicPropQRCode) {
			BasicPropQRCode a_qrPro = (BasicPropQRCode) a_if_obj;
			return a_qrPro._yval();
		}
		throw new FormulaException(
			-728,
			"Illegal QRCode._yval object:" + a_if_obj.getClass().getName());
	}

	public void _page_visible(int par1, int par2) {
		_page_visible_common(par1, par2);
	}

	/**
	 * The angle is checked first, passing the negation of frmCompatible to the checker. It is then
	 * divided by 90 and truncated toward zero, so 90 gives 1, 135 gives 1 and -90 gives -1.
	 */
	public void _rotate(double angle) {
		if (!checker.isValidRotate(angle, (!this.frmCompatible))) {
			throw new FormulaException(
				-728,
				"Illegal angle value:" + String.valueOf(angle));
		}
		int rot = (int) (angle / 90);
		// Setting the same quarter-turn count again is not recorded as a change.
		if (this.rotation == rot) {
			return;
		}
		this.rotation = rot;
		this.bFormulaChanged = true;
	}
	public void _mono_bright(int par1) {
	}

	public void _justify(Object parent, int flag) {
		_justify(parent, flag, 0);
	}
	public void _justify(Object parent, int flag, double a_displacement) {
	}
	public void _justify(Object parent, int flag, double a_displacement, int base) {
	}
	public void _move(double ax_move, double ay_move, int base) {
	}
	public void _pos(double ax_pos, double ay_pos, int base) {
	}
	public void _attr(String attr, String value) {
	}
	public String _attrval(String item) {
		return null;
	}

	/**
	 * Shallow copy: returns a new array holding the same String references, or null for null
	 * input.
	 */
	public static String[] copyArrayDatas(String[] srcList) {
		String[] dest = null;
		if (srcList != null) {
			String[] work = new String[srcList.length];
			System.arraycopy(srcList, 0, work, 0, srcList.length);
			dest = work;
		}
		return dest;
	}

	/**
	 * A non-zero code is cast to one char and returned as a one-character string; 0 yields the
	 * empty string.
	 */
	public static String getEncloseStr(int encloser) {
		if (encloser == 0) {
			return "";
		}
		else {
			char[] array = new char[1];
			array[0] = (char) encloser;
			return new String(array);
		}
	}
	/**
	 * Maps 0 to empty, 1 to CR, 2 to LF and 3 to CR LF. Any other value matches no case and also
	 * returns the empty string.
	 */
	public static String getDelimStr(int delim) {
		String strDelim = "";
		switch (delim) {
			case 0 :
				strDelim = "";
				break;
			case 2 :
				strDelim = "\n";
				break;
			case 1 :
				strDelim = "\r";
				break;
			case 3 :
				strDelim = "\r\n";
				break;
		}
		return strDelim;
	}

}
