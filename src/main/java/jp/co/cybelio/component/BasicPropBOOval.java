package jp.co.cybelio.component;

import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.vfreport.FormInfo;

public class BasicPropBOOval extends AbstractBasicProperties
	implements Serializable
{
	private static final long serialVersionUID = 3514043558747792787L;
	
	/**
	 * identifier revision
	 */
	public static final String cvsid = "$Revision: 8.1 $";
	
	/** Component name to be searched by <i>receiveNotice</i> */
	public String name;
	
	/** Coordinate of leftmost point of the <i>oval</i> */
	public double x1;
	/** Coordinates of topmost points */
	public double y1;
	/** Coordinate of rightmost point */
	public double x2;
	/** Coordinate of bottommost point */
	public double y2;
	/** X coordinate of the tip of the blow-out */
	public double x;
	/** Y coordinate of the tip of the blow-out */
	public double y;
	public double textX;
	public double textY;
	/** Frame width specified in [line_width] attribute of VFF */
	public int lineWidth;
	/** Frame dot width specified by [line_width_dot] attribute of VFF <br> For <i>PRIVATE</i> line, it is an intermediate dot width between dots */
	public int lineWidthDot;
	/** Line color refer to [stroke_color] attribute of VFF */
	public String curveColor;
	/** Flag containing "true" when the [interior_style] attribute of VFF is 0 */
	public boolean transparency;
	/** Color to fill background in [fill_color] attribute of VFF */
	public String interiorBgColor;
	
	/**
	 * Default constructor of <i>BasicPropBOOval</i>
	 */
	public BasicPropBOOval()
	{
		super();
		enableAttrFormula = true;	// Allow VFF-level formulas
		name = "";
		x1 = 0.0;
		y1 = 0.0;
		x2 = 0.0;
		y2 = 0.0;
		x = 0.0;
		y = 0.0;
		textX = 0.0;
		textY = 0.0;
		lineWidth = 0;
		lineWidthDot = 1;
		curveColor = "0,0,0";
		transparency = true;
		interiorBgColor = "255,255,255";
		subProperties = new XmlProperties();
	}
	
	@Override
	public void copyProperties(AbstractBasicProperties prop)
	{
		// The cast throws ClassCastException if prop is not a BasicPropBOOval.
		BasicPropBOOval p = (BasicPropBOOval) prop;
		
		// new String gives a separate instance; p.name must not be null or this throws.
		name = new String(p.name);
		x1 = p.x1;
		y1 = p.y1;
		x2 = p.x2;
		y2 = p.y2;
		x = p.x;
		y = p.y;
		textX = p.textX;
		textY = p.textY;
		lineWidth = p.lineWidth;
		lineWidthDot = p.lineWidthDot;
		curveColor = p.curveColor;	// String: immutable
		transparency = p.transparency;
		interiorBgColor = p.interiorBgColor;
		copySubProperties(p);
	}
	
	@Override
	public void initializeOtherItems() {
	}
	
	/**
	 * Set up parallel movement of leftmost point, rightmost point and tip point
	 * 
	 * @param dx	Amount of parallel movement in x coordinates
	 * @param dy	Amount of parallel movement in y coordinates
	 */
	@Override
	public void translate(double dx, double dy)
	{
		x1 += dx;
		y1 += dy;
		x2 += dx;
		y2 += dy;
		x += dx;
		y += dy;
		translateSubProperties(dx, dy);
	}
	
	@Override
	public void magnify(double fx, double fy, double magX, double magY)
	{
		// A zero factor would collapse the shape, so the call is ignored and every coordinate
		// stays as it was.
		if (magX == 0.0 || magY == 0.0) {
			return ;
		}
		
		x1 = (x1 - fx) * magX + fx;
		y1 = (y1 - fy) * magY + fy;
		x2 = (x2 - fx) * magX + fx;
		y2 = (y2 - fy) * magY + fy;
		x = (x - fx) * magX + fx;
		y = (y - fy) * magY + fy;
		// textX and textY are offsets from (x1, y1), so they are scaled without the fixed point;
		// x1 and y1 themselves are moved about (fx, fy).
		textX *= magX;
		textY *= magY;
		magnifySubProperties(fx, fy, magX, magY);
	}
	
	/**
	 * Return the component type name
	 * 
	 * @return <i>"BOOval"</i> is returned
	 */
	@Override
	public String getName()
	{
		return "BOOval";
	}
	
	/**
	 * Return filling attributes
	 * 
	 * @return Returns 2 if faces are filled in with color specified by <i>interiorBgColor</i>, otherwise returns 0
	 */
	public int getFillingType()
	{
		// 0 means no fill and 2 means filled with interiorBgColor; no other values are returned.
		return transparency ? 0 : 2;
	}
	
	@Override
	public String toString()
	{
		return "Blow out oval";
	}
	
	/**
	 * Return whether component has text attributes
	 * 
	 * @return Returns (<i>false</i>) since the object does not have text attributes
	 */
	public boolean isTextComponent()
	{
		return false;
	}
	
	/**
	 * Return whether component has image attributes
	 * 
	 * @return Returns (<i>false</i>) since the object does not have image attributes
	 */
	public boolean isImageComponent()
	{
		return false;
	}
	
	/**
	 * Return whether component has graphic attributes
	 * 
	 * @return Returns (<i>true</i>) since the object has graphic attributes
	 */
	public boolean isGraphicComponent()
	{
		return true;
	}
	
	/**
	 * Return whether the element is rotated
	 * 
	 * @return Returns element rotation existance <br> This object is non-rotating → <i>false</i> is returned
	 */
	public boolean isRotated()
	{
		return false;
	}
	
	public void initialize(double x, double y, double width, double height)
	{
		// Example: x=0, y=0, width=120, height=90 gives oval frame (30,0)-(120,60), tip at (0,90)
		// and text offset (22.5, 20).
		x1 = x + width / 4;
		y1 = y;
		x2 = x + width;
		y2 = y + height * 2 / 3;	// Leaves the lower third for the blow-out tip
		
		// Text offsets are relative to x1 and y1, a quarter of the oval width and a third of its
		// height in.
		textX = (x2 - x1) / 4;
		textY = (y2 - y1) / 3;
		
		this.x = x;
		this.y = y + height;
	}
	
	/**
	 * Return the text display x-coordinates
	 * 
	 * @return X coordinates of the text display position <br>   It is approximated by [x1 + textX], where (x1) is the left edge and (textX)
	 *   is the text origin x coordinates shifted from left edge in x direction
	 */
	public double getTextX()
	{
		return x1 + textX;
	}
	
	/**
	 * Return the text display y-coordinates
	 * 
	 * @return Y-coordinates of text display position <br>   It is approximated by <i>[y1 + textY]</i>, where <i>(y1)</i> is the top edge and <i> (textY)</i>
	 *   is the text origin y coordinates shifted from top edge in y direction
	 */
	public double getTextY()
	{
		return y1 + textY;
	}
	
	/**
	 * Return the <i>GeneralPath</i> object created based on the object's settings
	 * 
	 * @return GeneralPath creation based on the object's settings
	 */
	@Override
	public GeneralPath toGeneralPath()
	{
		// Locals shadow the fields so the arc frame is read once and stays fixed for this
		// computation.
		final double x1 = this.x1;
		final double y1 = this.y1;
		final double x2 = this.x2;
		final double y2 = this.y2;
		
		double width = x2 - x1;
		double height = y2 - y1;
		double centerX = (x1 + x2) / 2;
		double centerY = (y1 + y2) / 2;
		
		// A zero width or height gives no oval, and a tip at the centre gives no direction for
		// atan2, so an empty path is returned; callers then get an empty bounding box from it.
		if (width == 0.0 || height == 0.0 || (x == centerX && y == centerY)) {
			return new GeneralPath();
		}
		
		// The tip direction is normalised by width and height before atan2, so the angle is
		// measured on the oval as if it were a circle, matching how Arc2D interprets angles on a
		// non-square frame. The y difference is negated because screen y grows downward while
		// Arc2D angles run counterclockwise. Example: a tip straight below the centre gives theta
		// = -90.
		double theta = Math.toDegrees(Math.atan2(-(y - centerY) / height, (x - centerX) / width));
		
		final double angle = 330.0;	// 360 degrees minus a 30 degree gap facing the tip
		// Starting 15 degrees past the tip direction and sweeping 330 degrees leaves a 30 degree
		// gap centred on theta; lineTo and closePath then join both open arc ends to the tip,
		// forming the blow-out.
		final double startAngle = theta + 15.0;
		
		Arc2D arc = new Arc2D.Double(x1, y1, width, height, startAngle, angle, Arc2D.OPEN);
		GeneralPath out = new GeneralPath(arc);
		out.lineTo((float) x, (float) y);
		out.closePath();
		return out;
	}
	
	@Override
	protected boolean setSpecificItem(String name, String value) throws IllegalAccessException
	{
		// Attributes handled by the superclass take priority; only names it does not claim fall
		// through to the cases below.
		boolean isSet = super.setSpecificItem(name, value);
		if (isSet) {
			return isSet;
		}
		
		if ("name".equals(name)) {
			this.name = value;
			isSet = true;
		} else if ("curveColor".equals(name)) {
			setFlag(2L);
			curveColor = value;
			isSet = true;
		} else if ("interiorBgColor".equals(name)) {
			setFlag(294914L);
			interiorBgColor = value;
			isSet = true;
		} else if ("lineWidth".equals(name)) {
			// Integer.parseInt and Double.parseDouble throw NumberFormatException on malformed
			// values, and the field is left unchanged.
			lineWidth = Integer.parseInt(value);
			isSet = true;
		} else if ("lineWidthDot".equals(name)) {
			lineWidthDot = Integer.parseInt(value);
			setFlag(4096L);
			isSet = true;
		} else if ("x1".equals(name)) {
			x1 = Double.parseDouble(value);
			isSet = true;
		} else if ("y1".equals(name)) {
			y1 = Double.parseDouble(value);
			isSet = true;
		} else if ("x2".equals(name)) {
			x2 = Double.parseDouble(value);
			isSet = true;
		} else if ("y2".equals(name)) {
			y2 = Double.parseDouble(value);
			isSet = true;
		}
		return isSet;
	}
	
	@Override
	public int checkAttrConsistent()
	{
		int errCode = super.checkAttrConsistent();
		if (errCode == 0) {
			errCode = checkLineConsistent(true, 0, lineWidth);
			if (errCode == 0
					&& isSet(32768L)
					&& transparency == true) {
				// Flag 32768 being set conflicts with a transparent background, and that is
				// reported as -22.
				errCode = -22;	// Flag set while the background is transparent
			}
		}
		return errCode;
	}
	
	@Override
	public String getXmlName()
	{
		return name;
	}
	
	public void setXmlName(String name)
	{
		this.name = name;
	}
	

	public void _visible(int visible) {
		_visible_common(visible);
	}

	public void _bold(int bold) {
		_bold_common_subText(bold);
	}
	
	public void _end_pos(double x, double y)
	{
		// Setting the current end point again is a no-op and leaves bFormulaChanged as it was.
		if (x == this.x2 && y == this.y2) {
			return ;
		}
		
		// End point must lie right of and below the start point
		if (!(this.x1 < x && this.y1 < y)) {
			throw new FormulaException(-742, "Illegal change Shape: [end_pos] to Invalid data.");
		}
		
		// The new end point is tried on a clone first so the fields stay unchanged if any
		// bounding-box check throws.
		final BasicPropBOOval temporary = (BasicPropBOOval) getClone(false);
		temporary.x2 = x;
		temporary.y2 = y;
		// Bounds come from the full path, including the tip, so the tip is checked too, not just
		// the oval frame.
		Rectangle2D bBox = temporary.toGeneralPath().getBounds2D();
		if (!checker.isValidCoord(bBox.getMinX())) {
			throw new FormulaException(-728, "Illegal end_pos x:" + Double.toString(x) + " for left:" + Double.toString(bBox.getMinX()));
		}
		if (!checker.isValidCoord(bBox.getMinY())) {
			throw new FormulaException(-728, "Illegal end_pos y:" + Double.toString(y) + " for top:" + Double.toString(bBox.getMinY()));
		}
		if (!checker.isValidCoord(bBox.getMaxX())) {
			throw new FormulaException(-728, "Illegal end_pos x:" + Double.toString(x) + " for right:" + Double.toString(bBox.getMaxX()));
		}
		if (!checker.isValidCoord(bBox.getMaxY())) {
			throw new FormulaException(-728, "Illegal end_pos y:" + Double.toString(y) + " for bottom:" + Double.toString(bBox.getMaxY()));
		}
		
		this.x2 = x;
		this.y2 = y;
		bFormulaChanged = true;
		return ;
	}

	public void _end_pos(double x, double y, int coordType) {
	}

	public double _end_xval() {
		return x2;
	}

	/**
	 * callObj must not be null; a null reaches getClass() in the else branch and throws
	 * NullPointerException instead of FormulaException.
	 */
	public double _end_xval(Object callObj) {
		if (callObj instanceof BasicPropBOOval) {
			BasicPropBOOval me = (BasicPropBOOval) callObj;
			return me._end_xval();
		} else {
			throw new FormulaException(-728, "Illegal BOOval._end_xval object:" + callObj.getClass().getName());
		}
	}

	public double _end_yval() {
		return y2;
	}

	public double _end_yval(Object callObj) {
		if (callObj instanceof BasicPropBOOval) {
			BasicPropBOOval me = (BasicPropBOOval) callObj;
			return me._end_yval();
		} else {
			throw new FormulaException(-728, "Illegal BOOval._end_yval object:" + callObj.getClass().getName());
		}
	}

	public void _fill_color(int index) {
		if (!checker.isValidColorIndex(index, !frmCompatible, true)) {
			throw new FormulaException(-728, "Illegal fill_color index:" + Integer.toString(index));
		}
		final FormInfo form = (FormInfo) execMgr.getCurForm();
		// Palette indices start at 1, hence index - 1; the range was checked by isValidColorIndex
		// just above.
		String target = form.colorPalette[index - 1];
		// The call also clears transparency, so it counts as a change when the color matches but
		// the oval is still transparent.
		if (interiorBgColor.equals(target) && !transparency) {
			return ;
		}
		
		// Setting a fill color implies an opaque interior; getFillingType then returns 2.
		if (transparency) transparency = false;
		interiorBgColor = new String(target);
		bFormulaChanged = true;
		return ;
	}

	public void _font_id(int fontId) {
		_font_id_common_subText(fontId);
	}
	
	public void _font_size(double size) {
		_font_size_common_subText(size);
	}

	public void _font_style(Object font) {
		_font_style_common_subText(font);
	}

	public void _half_font_id(int halfFontId) {
		_half_font_id_common_subText(halfFontId);
	}
	
	public void _italic(int italic) {
		_italic_common_subText(italic);
	}

	public void _justify(Object img, int gravity) {
		_justify(img, gravity, 0.0);
	}

	public void _justify(Object img, int gravity, double marginX) {
	}
	
	public void _justify(Object img, int gravity, double marginX, int marginY)
	{
		// It's redundant since it can never be operated
	}

	public void _move(double deltaX, double deltaY)
	{
		// Bounds are checked before the zero-delta test, so a zero move still throws if the
		// current shape already lies outside the valid range.
		Rectangle2D bBox = toGeneralPath().getBounds2D();
		if (!checker.isValidCoord(deltaX + bBox.getMinX())) {
			throw new FormulaException(-728, "Illegal move x:" + Double.toString(deltaX) + " for left:" + Double.toString(deltaX + bBox.getMinX()));
		}
		if (!checker.isValidCoord(deltaX + bBox.getMaxX())) {
			throw new FormulaException(-728, "Illegal move x:" + Double.toString(deltaX) + " for right:" + Double.toString(deltaX + bBox.getMaxX()));
		}
		if (!checker.isValidCoord(deltaY + bBox.getMinY())) {
			throw new FormulaException(-728, "Illegal move y:" + Double.toString(deltaY) + " for top:" + Double.toString(deltaY + bBox.getMinY()));
		}
		if (!checker.isValidCoord(deltaY + bBox.getMaxY())) {
			throw new FormulaException(-728, "Illegal move y:" + Double.toString(deltaY) + " for bottom:" + Double.toString(deltaY + bBox.getMaxY()));
		}

		if (deltaX == 0.0 && deltaY == 0.0) {
			return ;
		}
		translate(deltaX, deltaY);
		bFormulaChanged = true;
		return ;
	}

	public void _move(double deltaX, double deltaY, int coordType) {
	}

	public void _pos(double x, double y)
	{
		// Comparing with the tip rather than the oval corner matches what _xval and _yval return.
		if (x == this.x && y == this.y) {
			return ;
		}

		// Deltas are measured from the blow-out tip (x, y), so _pos moves the tip to the given
		// point and shifts the whole shape with it.
		final double deltaX = x - this.x;
		final double deltaY = y - this.y;
		Rectangle2D bBox = toGeneralPath().getBounds2D();
		if (!checker.isValidCoord(deltaX + bBox.getMinX())) {
			throw new FormulaException(-728, "Illegal pos x:" + Double.toString(x) + " for left:" + Double.toString(deltaX + bBox.getMinX()));
		}
		if (!checker.isValidCoord(deltaX + bBox.getMaxX())) {
			throw new FormulaException(-728, "Illegal pos x:" + Double.toString(x) + " for right:" + Double.toString(deltaX + bBox.getMaxX()));
		}
		if (!checker.isValidCoord(deltaY + bBox.getMinY())) {
			throw new FormulaException(-728, "Illegal pos y:" + Double.toString(y) + " for top:" + Double.toString(deltaY + bBox.getMinY()));
		}
		if (!checker.isValidCoord(deltaY + bBox.getMaxY())) {
			throw new FormulaException(-728, "Illegal pos y:" + Double.toString(y) + " for bottom:" + Double.toString(deltaY + bBox.getMaxY()));
		}
		
		translate(deltaX, deltaY);
		bFormulaChanged = true;
		return ;
	}

	public void _pos(double x, double y, int coordType) {
	}

	public void _scale(double xRatio, double yRatio) {
		if (!checker.isValidFigScale(xRatio, !frmCompatible)) {
			throw new FormulaException(-728, "Illegal horz scale:" + Double.toString(xRatio));
		} else if (!checker.isValidFigScale(yRatio, !frmCompatible)) {
			throw new FormulaException(-728, "Illegal vert scale:" + Double.toString(yRatio));
		}
		
		// The scale is tried on a clone about the top-left corner (x1, y1), the same anchor used
		// by magnify below, so the checked bounds match the real result.
		AbstractBasicProperties temporary = this.getClone(false);
		temporary.magnify(x1, y1, xRatio, yRatio);
		Rectangle2D bBox = temporary.toGeneralPath().getBounds2D();
		if (!checker.isValidCoord(bBox.getMinX())) {
			throw new FormulaException(-728, "Illegal scale horz:" + Double.toString(xRatio) + " for x:" + Double.toString(bBox.getMinX()));
		}
		if (!checker.isValidCoord(bBox.getMinY())) {
			throw new FormulaException(-728, "Illegal scale vert:" + Double.toString(yRatio) + " for y:" + Double.toString(bBox.getMinY()));
		}
		if (!checker.isValidCoord(bBox.getMaxX())) {
			throw new FormulaException(-728, "Illegal scale horz:" + Double.toString(xRatio) + " for x:" + Double.toString(bBox.getMaxX()));
		}
		if (!checker.isValidCoord(bBox.getMaxY())) {
			throw new FormulaException(-728, "Illegal scale vert:" + Double.toString(yRatio) + " for y:" + Double.toString(bBox.getMaxY()));
		}
		
		// Ratios are validated before this early return, so an invalid ratio throws even when it
		// would be a no-op.
		if (xRatio == 1.0 && yRatio == 1.0) {
			return ;
		}
		
		magnify(x1, y1, xRatio, yRatio);
		bFormulaChanged = true;
		return ;
	}

	public void _start_pos(double x, double y)
	{
		if (x == this.x1 && y == this.y1) {
			return ;
		}
		
		// Start point settings must be smaller than end point settings
		if (!(x < this.x2 && y < this.y2)) {
			throw new FormulaException(-742, "Illegal change Shape: [start_pos] to Invalid data.");
		}
		
		// Same clone-then-check order as _end_pos: this object changes only after all four edges
		// pass.
		final BasicPropBOOval temporary = (BasicPropBOOval) getClone(false);
		temporary.x1 = x;
		temporary.y1 = y;
		Rectangle2D bBox = temporary.toGeneralPath().getBounds2D();
		if (!checker.isValidCoord(bBox.getMinX())) {
			throw new FormulaException(-728, "Illegal start_pos x:" + Double.toString(x) + " for left:" + Double.toString(bBox.getMinX()));
		}
		if (!checker.isValidCoord(bBox.getMinY())) {
			throw new FormulaException(-728, "Illegal start_pos y:" + Double.toString(y) + " for top:" + Double.toString(bBox.getMinY()));
		}
		if (!checker.isValidCoord(bBox.getMaxX())) {
			throw new FormulaException(-728, "Illegal start_pos x:" + Double.toString(x) + " for right:" + Double.toString(bBox.getMaxX()));
		}
		if (!checker.isValidCoord(bBox.getMaxY())) {
			throw new FormulaException(-728, "Illegal start_pos y:" + Double.toString(y) + " for bottom:" + Double.toString(bBox.getMaxY()));
		}
		
		this.x1 = x;
		this.y1 = y;
		bFormulaChanged = true;
		return ;
	}

	public void _start_pos(double x, double y, int coordType) {
	}

	public double _start_xval() {
		return x1;
	}

	public double _start_xval(Object callObj) {
		if (callObj instanceof BasicPropBOOval) {
			BasicPropBOOval prevState = (BasicPropBOOval) callObj;
			return prevState._start_xval();
		} else {
			throw new FormulaException(-728, "Illegal BOOval._start_xval object:" + callObj.getClass().getName());
		}
	}

	public double _start_yval() {
		return y1;
	}

	public double _start_yval(Object callObj) {
		if (callObj instanceof BasicPropBOOval) {
			BasicPropBOOval prevState = (BasicPropBOOval) callObj;
			return prevState._start_yval();
		} else {
			throw new FormulaException(-728, "Illegal BOOval._start_yval object:" + callObj.getClass().getName());
		}
	}

	public void _stroke_color(int index) {
		if (!checker.isValidColorIndex(index, !frmCompatible, true)) {
			throw new FormulaException(-728, "Illegal stroke_color index:" + Integer.toString(index));
		}
		final FormInfo form = (FormInfo) execMgr.getCurForm();
		String target = form.colorPalette[index - 1];
		// Unlike _fill_color, there is no transparency to clear here, so an equal color is always
		// a no-op.
		if (curveColor.equals(target)) {
			return ;
		}
		curveColor = new String(target);
		bFormulaChanged = true;
		return ;
	}
	
	public void _stroke_style(Object ref) {
		_stroke_style_common(confirmRefProp(ref));
	}

	public void _text(String text) {
		_text_common_subText(text);
	}

	public void _text_bright(int textBright) {
		// Do not perform anything because it cannot be operated
	}
	
	public void _text_color(int textColor) {
		_text_color_common_subText(textColor);
	}

	public double _xval() {
		return x;
	}

	public double _yval() {
		return y;
	}

	public double _xval(Object callObj) {
		if (callObj instanceof BasicPropBOOval) {
			BasicPropBOOval me = (BasicPropBOOval) callObj;
			return me._xval();
		} else {
			throw new FormulaException(-728, "Illegal BOOval._xval object:" + callObj.getClass().getName());
		}
	}

	public double _yval(Object callObj) {
		if (callObj instanceof BasicPropBOOval) {
			BasicPropBOOval me = (BasicPropBOOval) callObj;
			return me._yval();
		} else {
			throw new FormulaException(-728, "Illegal BOOval._yval object:" + callObj.getClass().getName());
		}
	}
	
	public void _page_visible(int form, int visible) {
		_page_visible_common(form, visible);
	}
	
	public void _attr(String name, String val) {
		// System functions not available
	}
	
	public String _attrval(String name) {
		// System functions not available
		return null;
	}
	
	/**
	 * Return the stroke style object
	 * 
	 * @return Return stroke style object
	 */
	protected StrokeStyle getStrokeStyle()
	{
		// The stroke style carries this class so shared stroke handling can tell which component
		// type it came from.
		return new StrokeStyle(curveColor, lineWidth, lineWidthDot, this.getClass());
	}
	
	/**
	 * Set the stroke style object
	 * 
	 * @param style Set stroke style
	 */
	protected void setStrokeStyle(StrokeStyle style)
	{
		// Copies color, width and dot width back from a style built by getStrokeStyle or
		// _stroke_style.
		curveColor = new String(style.curveColor);
		lineWidth = style.lineWidth;
		lineWidthDot = style.lineWidthDot;
	}
}
