/*
 * Holds the layout, text and report-grouping properties of a GS1 DataBar barcode field, with the
 * position in x and y and the size in width and height. The formula methods _move and _pos check
 * the new anchor point through checker, throw FormulaException(-728) on failure, and move the
 * field only through translate. They set bFormulaChanged only when the position really changes.
 * Color and visibility formulas forward to inherited common helpers with the "mono" channel, and
 * getMetaDataEx adds the name, kind, direction and sub-properties to the metadata element.
 */
package jp.co.cybelio.component;

import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.vfreport.MetaXMLElement;

public class BasicPropGS1DataBar extends AbstractBasicProperties
{
	private static final long serialVersionUID = 1309635959864811138L;
	public static final String cvsid = "$Revision: 8.3 $";

	/**
	 * Attribute flag bit that checkAttrConsistent tests; text attributes are only consistent when
	 * humanChar is true.
	 */
	protected static final int ATTR_TEXT = 0x0010_0000;

	public String name = "";
	public double x = 0d;
	public double y = 0d;
	public double width = 0d;
	public double height = 0d;
	public int nKind = 0;
	public int nKeta = 0;
	public int nDir = 0;
	public boolean humanChar = false;
	public String testData = "";
	public double moduleWidth = 0d;
	public double moduleHeight = 0d;
	/**
	 * Has no initializer, so it starts at 0 like the other numeric fields.
	 */
	public int segmentCount;
	public double separatorHeightRatio = 0d;
	public double humanCharSize = 0d;
	public double humanCharOffset = 0d;
	public int humanCharAlignment = 0;
	public int humanCharLF = 0;
	public int composite = 0;
	public double dim2ModuleHeightRatio = 0d;
	public int dim2HumanCharLayout = 0;
	public int dim2HumanCharAlignment = 0;
	public int dim2HumanCharLF = 0;
	public String strComment = "";
	public String strCalcFormula = "";	
	public String strEditFormula = "";
	public int keyNum = 0;
	public boolean isDescending = false;
	public boolean pageFeed = false;
	public String strHeaderRecName = "";
	public String strTotalRecName = "";
	public boolean maskFlag = false;
	public boolean onlyFirstPage = false;
	public boolean onlyLastPage = false;
	public boolean printLastOfGroup = false;
	public boolean groupSuppress = false;
	public boolean groupSuppressFree = false;
	public boolean centeringOnDuplicated = false;
	public boolean suppressLineOnDuplicated = false;
	public boolean clearAccumulateCount = false;
	public boolean clearPageCount = false;
	/**
	 * Highlight colors stay null until set.
	 */
	public String strHighlightFgColor = null;
	public String strHighlightBgColor = null;


	public BasicPropGS1DataBar()
	{
		// Turns on three inherited flags; every other field keeps its declared initial value.
		enableAttrFormula = true;
		frmCompatible = true;
		frmComvertible = true;
	}

	public void copyProperties(AbstractBasicProperties obj)
	{
		// The argument must be a BasicPropGS1DataBar, or the cast throws ClassCastException.
		BasicPropGS1DataBar prop = (BasicPropGS1DataBar)obj;
		name = new String(prop.name);
		x = prop.x;
		y = prop.y;
		width = prop.width;
		height = prop.height;
		nKind = prop.nKind;
		nKeta = prop.nKeta;
		nDir = prop.nDir;
		humanChar = prop.humanChar;
		testData = prop.testData;
		moduleWidth = prop.moduleWidth;
		moduleHeight = prop.moduleHeight;
		segmentCount = prop.segmentCount;
		separatorHeightRatio = prop.separatorHeightRatio;
		humanCharSize = prop.humanCharSize;
		humanCharOffset = prop.humanCharOffset;
		humanCharAlignment = prop.humanCharAlignment;
		humanCharLF = prop.humanCharLF;
		composite = prop.composite;
		dim2ModuleHeightRatio = prop.dim2ModuleHeightRatio;
		dim2HumanCharLayout = prop.dim2HumanCharLayout;
		dim2HumanCharAlignment = prop.dim2HumanCharAlignment;
		dim2HumanCharLF = prop.dim2HumanCharLF;
		strComment = new String(prop.strComment);
		strCalcFormula = new String(prop.strCalcFormula);
		strEditFormula = new String(prop.strEditFormula);
		keyNum = prop.keyNum;
		isDescending = prop.isDescending;
		pageFeed = prop.pageFeed;
		strHeaderRecName =  new String(prop.strHeaderRecName);
		strTotalRecName =  new String(prop.strTotalRecName);
		maskFlag = prop.maskFlag;
		onlyFirstPage = prop.onlyFirstPage;
		onlyLastPage = prop.onlyLastPage;
		printLastOfGroup = prop.printLastOfGroup;
		groupSuppress = prop.groupSuppress;
		groupSuppressFree = prop.groupSuppressFree;
		centeringOnDuplicated = prop.centeringOnDuplicated;
		suppressLineOnDuplicated = prop.suppressLineOnDuplicated;
		clearAccumulateCount = prop.clearAccumulateCount;
		clearPageCount = prop.clearPageCount;
		// Copied directly because they default to null, and new String(null) would throw
		// NullPointerException.
		strHighlightFgColor = prop.strHighlightFgColor;
		strHighlightBgColor = prop.strHighlightBgColor;
	}

	public void initializeOtherItems()
	{
		
	}


	public void translate(double offsetX, double offsetY)
	{
		x += offsetX;
		y += offsetY;
	}


	/**
	 * Scaling leaves the barcode's position and size unchanged.
	 */
	public void magnify(
		double isoO,
		double isoY,
		double factorW,
		double factorH)
	{
	}


	public String getName() { return "GS1DataBar"; }
	public String toString() { return "GS1DataBar"; }

	public boolean isTextComponent() { return true; }
	public boolean isImageComponent() { return false; }
	public boolean isGraphicComponent() { return false; }
	public boolean isRotated() { return false; }
	public boolean isColorsUsed() { return true; }


	protected boolean setSpecificItem(String key, String value)
		throws IllegalAccessException
	{
		boolean bRet = super.setSpecificItem(key, value);
		if (bRet) {
			return bRet;
		}

		// Only "name" is handled here, and only after the superclass has declined the key.
		if ("name".equals(key)) {
			name = value;
			bRet = true;
		}
		return bRet;
	}

	public int checkAttrConsistent()
	{
		int res = super.checkAttrConsistent();
		if (res != 0) return res;

		// text attributes require the human readable characters to be shown
		if (isSet(ATTR_TEXT)) {
			if ( !humanChar ) {
				res = -22;
				return res;
			}
		}
		return res;
	}

	public String getXmlName()
	{
		return name;
	}


	public void setXmlName(String name)
	{
		this.name =  name;
	}



	public void _visible(
		int visible
	)
	{
		_visible_common(visible);
	}


	public void _mono_color(
		int col
	){
		 // Forwards the color index to the inherited helper on the "mono" channel.
		 _color_common(col, "mono");
	}


	public void _move(
		double x,
		double y
	){
		// x and y are offsets here; only the moved anchor point is checked, not the far corner,
		// e.g. this.x=100 and x=-20 checks 80.
		if (!checker.isValidCoord(x + this.x)) {
			throw new FormulaException(-728,
					"Illegal move x:" + Double.toString(x)
					+ " for x:" + Double.toString(this.x));
		}
		if (!checker.isValidCoord(y + this.y)) {
			throw new FormulaException(-728, 
					"Illegal move y:" + Double.toString(y)
					+ " for y:" + Double.toString(this.y));
		}

		// A zero offset is validated but does not mark the formula as changed.
		if (x == 0.0 && y == 0.0) {
			return;
		}

		translate(x, y);
		bFormulaChanged = true;
	}


	public void _pos(
		double x_pos,
		double y_pos
	){
		if (!checker.isValidCoord(x_pos)) {
			throw new FormulaException(-728,
					"Illegal absolute x-position:" + x_pos);
		}
		if (!checker.isValidCoord(y_pos)) {
			throw new FormulaException(-728, 
					"Illegal absolute y-position:" + y_pos);
		}

		// Compares differences, so an unchanged position returns before translate and leaves
		// bFormulaChanged as it was.
		if (x_pos - this.x == 0.0 && y_pos - this.y == 0.0) {
			return;
		}

		// Translates by the difference; e.g. this.x=40 and x_pos=55 moves by +15.
		translate(x_pos - this.x, y_pos - this.y);

		bFormulaChanged = true;
	}


	public double _xval(
		Object obj
	){
		// Delegates to the other field's own _xval; any other type throws FormulaException(-728).
		if (obj instanceof BasicPropGS1DataBar) {
			return ((BasicPropGS1DataBar)obj)._xval();
		}
		throw new FormulaException(-728, 
				"Illegal GS1DataBar._xval object:"+obj.getClass().getName());
	}


	public double _yval(
		Object obj
	){
		if (obj instanceof BasicPropGS1DataBar) {
			return ((BasicPropGS1DataBar)obj)._yval();
		}
		throw new FormulaException(-728,
				"Illegal GS1DataBar._yval object:"+obj.getClass().getName());
	}


	public double _xval()
	{
		return x;
	}


	public double _yval()
	{
		return y;
	}


	public void _mono_page_color(
		int father_page,
		int color
	){
		// Page-scoped version of _mono_color, also on the "mono" channel.
		_page_color_common(father_page, color, "mono");
	}



	public void _page_visible(
		int father_page,
		int value
	){
		_page_visible_common(father_page, value);
	}

	public void _mono_bright(
		int color
	){

	}
	
	public void _justify(
		Object justify_type,
		int		com
	){
		// Forwards with a zero boundary to an overload whose body is empty.
		_justify (justify_type, com, 0);
	}
	 
	public void _justify(
		Object justify_type,

		int		com,
		double 	boundary
	){
	}

	public void _justify(
		Object justify_type,
		int		com,
		double 	boundary,
		int		mode
	){
	}

	public void _move(
		double x,
		double y,
		int mode
	){
	}

	public void _pos(
		double x_pos,
		double y_pos,
		int mode
	){
	}

	public void _attr(
		String attri_name,
		String attri_value
	){
	}

	public String _attrval(
		String attriName
	){
		return null;
	}

	protected MetaXMLElement getMetaDataEx(MetaXMLElement element)
	{
		// Builds on the superclass element, then adds the name, nKind and nDir as decimal strings
		// and the subProperties.
		MetaXMLElement meta = super.getMetaDataEx(element);
		meta.addName(name);
		meta.addAttribute("nKind", Integer.toString(nKind));
		meta.addAttribute("nDir", Integer.toString(nDir));
		meta.addSubProps(subProperties);
		return meta;
	}
}
