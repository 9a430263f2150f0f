/*
 * Holds the editable properties of a regular star figure: the center (x, y), the inner radius r0,
 * the outer radius r1, the point count vertex, the rotation direction in degrees, and the stroke
 * and fill settings. The underscore-prefixed formula methods check their arguments through checker
 * and throw FormulaException(-728) on bad input. They change fields only through translate,
 * magnify or direct assignment, and set bFormulaChanged only when a value really changes.
 * toGeneralPath turns the fields into a closed outline, and _rotate uses that outline to check
 * bounds before it commits a new angle.
 */
package jp.co.cybelio.component;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.vfreport.FormInfo;

public class BasicPropGMStar extends AbstractBasicProperties
	implements Serializable
{
	private static final long serialVersionUID = -3012547514737853092L;
	public static final String cvsid = "$Revision: 8.1 $";

	public String name;
	public double x;
	public double y;
	/**
	 * Inner radius, used for the points between the tips in toGeneralPath.
	 */
	public double r0;
	/**
	 * Outer radius, used for the tips and as the half-size of the square that _move, _pos and
	 * _scale keep inside valid coordinates.
	 */
	public double r1;
	/**
	 * Number of star tips; toGeneralPath emits 2 * vertex points.
	 */
	public int vertex;
	/**
	 * Rotation in degrees, subtracted from the starting angle in toGeneralPath; _rotate stores it
	 * reduced by % 360.
	 */
	public double direction;
	/**
	 * Only takes effect when transparency is false; see getFillingType.
	 */
	public boolean gradient;
	public int lineWidth;
	public int lineWidthDot;
	public boolean transparency;
	/**
	 * Colors are kept as "r,g,b" strings, as the constructor defaults show.
	 */
	public String curveColor;
	public String interiorColor;
	public String centerColor;
	public String vertexColor;

	/**
	 * Defaults to an eight-point star with zero radii, a transparent interior and a black stroke.
	 */
	public BasicPropGMStar()
	{
		enableAttrFormula = true;
		name = "";
		x = 0.0;
		y = 0.0;
		r0 = 0.0;
		r1 = 0.0;
		vertex = 8;
		direction = 0.0;
		gradient = false;
		lineWidth = 0;
		lineWidthDot = 1;
		transparency = true;
		curveColor = "0,0,0";
		interiorColor = "255,255,255";
		centerColor = "255,255,192";
		vertexColor = "192,192,255";
	}

	public void copyProperties(AbstractBasicProperties obj)
	{
		// The argument must be a BasicPropGMStar, or the cast throws ClassCastException; the color
		// strings are shared with the source rather than copied.
		BasicPropGMStar prop = (BasicPropGMStar)obj;
		name = new String(prop.name);
		x = prop.x;
		y = prop.y;
		r0 = prop.r0;
		r1 = prop.r1;
		vertex = prop.vertex;
		direction = prop.direction;
		gradient = prop.gradient;
		lineWidth = prop.lineWidth;
		lineWidthDot = prop.lineWidthDot;
		transparency = prop.transparency;
		curveColor = prop.curveColor;
		interiorColor = prop.interiorColor;
		centerColor = prop.centerColor;
		vertexColor = prop.vertexColor;
	}

	public void initializeOtherItems()
	{
		
	}

	/**
	 * Only the center moves, so the whole star shifts without changing shape.
	 */
	public void translate(double offsetX, double offsetY)
	{
		x += offsetX;
		y += offsetY;
	}

	public void magnify(
		double isoO, 
		double isoY, 
		double factorW, 
		double factorH)
	{
		// A zero factor would collapse the star, so the call is ignored; factorH plays no other
		// part.
		if (factorW == 0.0 || factorH == 0.0) {
			return;
		}
		// Only factorW is used for both axes, so the star stays regular; e.g. isoO=10, x=20,
		// factor 2 gives x=30, and both radii double.
		double factor = factorW;

		x = (x - isoO) * factor + isoO;
		y = (y - isoY) * factor + isoY;
		r0 = r0 * factor;
		r1 = r1 * factor;
	}

	public String getName()
	{
		return "GMStar";
	}

	/**
	 * Returns 0 for a transparent star whatever gradient says, 9 for an opaque gradient and 2 for
	 * an opaque solid fill.
	 */
	public int getFillingType()
	{
		if (!transparency) {
			if (gradient) {
				return 9;
			}
			else {
				return 2;
			}
		}
		return 0;
	}

	public String toString()
	{				
		return "Star";
	}

	public boolean isTextComponent() 
	{
		return false;
	}

	public boolean isImageComponent() 
	{				
		return false;
	}

	public boolean isGraphicComponent()
	{		
		return true;
	}

	public boolean isRotated()
	{
		return false;
	} 

	public GeneralPath toGeneralPath()
	{
		// Capacity hint: one moveTo, 2*vertex-1 lineTo calls and a closePath.
		int num = 2+2*vertex;
		GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD, num);
		// -PI/2 puts the first tip straight above the center when y grows downward.
		double start = -Math.PI/2 - Math.toRadians(direction);
		double now = start;
		// Half the angle between two tips, so each step alternates tip and inner point.
		double angle = Math.PI / vertex;
	
		// alternate between outer (r1) and inner (r0) points, starting at the top
		path.moveTo(
			(float)(r1*Math.cos(now) + x),
			(float)(r1*Math.sin(now) + y)
		);
		for (int cnt = 0;  cnt < vertex;  cnt++) {

			now += angle;
			path.lineTo(
				(float)(r0*Math.cos(now) + x),
				(float)(r0*Math.sin(now) + y)
			);
			if (cnt < vertex-1) {
				// The next tip is recomputed from start rather than by adding angle again, so
				// rounding from the repeated additions does not build up; e.g. vertex=4,
				// direction=0 gives tips at -PI/2, 0, PI/2 and PI.
				now = start + 2 * Math.PI*(cnt+1)/vertex;

				path.lineTo(
					(float)(r1*Math.cos(now) + x),
					(float)(r1*Math.sin(now) + y)
				);
			}
			else {
				// After the last inner point the path closes back to the first tip instead of
				// drawing a duplicate tip.
				path.closePath();
			}
		}
		return path;
	}

	protected boolean setSpecificItem(String key, String value)
	throws IllegalAccessException
	{
		// Keys the superclass handles win; the method returns true only for a key that was
		// handled.
		boolean bRet = super.setSpecificItem(key, value);
		if (bRet) return bRet;

		if ("interiorColor".equals(key)) {
			interiorColor = value;
			// The interiorColor and gradient masks include the 32768 bit that checkAttrConsistent
			// tests against transparency.
			setFlag(32770L);
			bRet = true;
		}
		else if ("curveColor".equals(key)) {
			curveColor = value;
			setFlag(2L);
			bRet = true;
		}
		else if ("gradient".equals(key)) {
			// new Boolean(value) is true only for "true", ignoring case; any other text clears
			// gradient.
			gradient = (new Boolean(value)).booleanValue();
			setFlag(32770L);
			bRet = true;
		}
		else if ("lineWidthDot".equals(key)) {
			// A non-numeric value throws NumberFormatException.
			lineWidthDot = Integer.parseInt(value);
			setFlag(4096L);
			bRet = true;
		}
		else if ("centerColor".equals(key)) {
			centerColor = value;
			setFlag(32778L);
			bRet = true;
		}
		else if ("vertexColor".equals(key)) {
			vertexColor = value;
			setFlag(32778L);
			bRet = true;
		}
		return bRet;
	}
	public int checkAttrConsistent()
	{
		// The first nonzero result wins: superclass checks, then line width, then the fill rule
		// below.
		int res = super.checkAttrConsistent();
		if (res != 0) return res;

		res = checkLineConsistent(true, 0, lineWidth);
		if (res != 0) return res;

		// an interior color cannot be set on a transparent star
		if (isSet(32768L) && transparency ==  true) {
			res = -22;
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
		int val
	)
	{
		_visible_common(val);
	}		

	public void _fill_color(
		int color_index
	){
		boolean b = frmCompatible;

		// color_index is 1-based; it maps to colorPalette[color_index-1].
		if (!checker.isValidColorIndex(color_index, !b, true)) {
			throw new FormulaException(-728,
					"Illegal fill_color index:" + Integer.toString(color_index));
		}

		FormInfo form = (FormInfo)execMgr.getCurForm();
		String color = form.colorPalette[color_index-1];

		// Returns without setting bFormulaChanged when the star already has this exact solid fill.
		if (interiorColor.equals(color) && transparency == false && gradient == false) {
			return;
		}
		// Giving a fill color makes the star opaque and drops any gradient, so getFillingType then
		// returns 2.
		if (transparency != false) {
			transparency = false;
		}
		if (gradient != false) {
			gradient = false;
		}
		interiorColor = new String(color);
		bFormulaChanged = true;

	}

	public void _fill_style( 
		Object  dRet
	)
	{
		_fill_style_common(confirmRefProp(dRet));
	}

	public void _move(
		double offsetX,
		double offsetY
	){
		// The square of half-size r1 around the center is checked on all four sides before any
		// field changes, so a rejected move leaves the star untouched; e.g. x=50, r1=10, offsetX=5
		// checks left 45 and right 65.
		double left = x - r1;
		double right = x + r1;
		double top = y - r1;
		double bottom = y + r1;

		if (!checker.isValidCoord(left + offsetX)) {
			throw new FormulaException(-728, 
					"Illegal move x:" + Double.toString(offsetX)
					+ " for left:" + Double.toString(left + offsetX));
		}
		if (!checker.isValidCoord(right + offsetX)) {
			throw new FormulaException(-728, 
					"Illegal move x:" + Double.toString(offsetX)
					+ " for right:" + Double.toString(right + offsetX));
		}
		if (!checker.isValidCoord(top + offsetY)) {
			throw new FormulaException(-728, 
					"Illegal move y:" + Double.toString(offsetY)
					+ " for top:" + Double.toString(top + offsetY));
		}
		if (!checker.isValidCoord(bottom + offsetY)) {
			throw new FormulaException(-728, 
					"Illegal move y:" + Double.toString(offsetY)
					+ " for bottom:" + Double.toString(bottom + offsetY));
		}

		// A zero offset is still validated, but it does not mark the formula as changed.
		if (offsetX == 0.0 && offsetY == 0.0) {
			return;
		}

		translate(offsetX, offsetY);
		bFormulaChanged = true;
	}

	public void _pos(
		double x,
		double y
	){
		// The parameters shadow the fields; the checks use the new center with the current r1.
		if (!checker.isValidCoord(x - r1)) {
			throw new FormulaException(-728, 
					"Illegal pos x:" + Double.toString(x)
					+ " for left:" + Double.toString(x - r1));
		} else if (!checker.isValidCoord(x + r1)) {
			throw new FormulaException(-728,
					"Illegal pos x:" + Double.toString(x)
					+ " for right:" + Double.toString(x + r1));
		} else if (!checker.isValidCoord(y - r1)) {
			throw new FormulaException(-728, 
					"Illegal pos y:" + Double.toString(y)
					+ " for top:" + Double.toString(y - r1));
		} else if (!checker.isValidCoord(y + r1)) {
			throw new FormulaException(-728, 
					"Illegal pos y:" + Double.toString(y)
					+ " for bottom:" + Double.toString(y + r1));
		}
		if (x == this.x && y == this.y) {
			return;
		}

		// Moves by the difference; e.g. this.x=20 and x=30 translates by +10.
		translate(x-this.x, y-this.y);

		bFormulaChanged = true;
	}

	public void _scale(
		double xscale,
		double yscale
	){
		boolean b = frmCompatible;

		if (!checker.isValidFigScale(xscale, !b)) {
			throw new FormulaException(-728, 
					"Illegal horz scale:" + Double.toString(xscale));
		} else if (!checker.isValidFigScale(yscale, !b)) {
			throw new FormulaException(-728, 
					"Illegal vert scale:" + Double.toString(yscale));
		}

		// The smaller scale is applied to both axes so the star stays regular; e.g. xscale 0.5,
		// yscale 2, r1=10 gives factor 0.5 and a checked half-size of 5.
		double factor = (xscale <= yscale) ? xscale : yscale; 
		double horz = factor * r1;

		if (!checker.isValidCoord(x - horz)) {
			throw new FormulaException(-728, 
					"Illegal scale horz:" + Double.toString(xscale)
					+ " for left:" + Double.toString(x - horz));
		}
		if (!checker.isValidCoord(x + horz)) {
			throw new FormulaException(-728,
					"Illegal scale horz:" + Double.toString(xscale)
					+ " for right:" + Double.toString(x + horz));
		}
		if (!checker.isValidCoord(y - horz)) {
			throw new FormulaException(-728, 
					"Illegal scale vert:" + Double.toString(yscale)
					+ " for top:" + Double.toString(y - horz));
		}
		if (!checker.isValidCoord(y + horz)) {
			throw new FormulaException(-728, 
					"Illegal scale vert:" + Double.toString(yscale)
					+ " for bottom:" + Double.toString(y + horz));
		}

		// Skips only when both scales are exactly 1; xscale=2 with yscale=1 gives factor 1, yet
		// still calls magnify and sets bFormulaChanged.
		if (xscale == 1 && yscale == 1) {
			return;
		}

		// Scaling about its own center keeps x and y fixed and scales only r0 and r1.
		magnify(x, y, factor, factor);
		bFormulaChanged = true;
	}

	public void _stroke_color(
		int color_index
	){
		boolean b = frmCompatible;

		if (!checker.isValidColorIndex(color_index, !b, true)) {
			throw new FormulaException(-728,
					"Illegal stroke_color index:" + Integer.toString(color_index));
		}

		FormInfo form = (FormInfo)execMgr.getCurForm();
		String color = form.colorPalette[color_index-1];

		// Returns early when the color is unchanged, so bFormulaChanged stays as it was.
		if (curveColor.equals(color)) {
			return;
		}
		curveColor = new String(color);
		bFormulaChanged = true;
	}


	public void _stroke_style( 
		Object  dRet
	)
	{
		_stroke_style_common(confirmRefProp(dRet));
	}

	public void _attr(
		String attri_name,
		String attri_value
	){
		// Attribute formulas are accepted and ignored for this figure.
		return;
	}

	public String _attrval( 
		String attriName
	){		
		return null;
	}
	public double _xval()
	{
		return x;
	}
	public double _yval()
	{
		return y;
	}
	public double _xval(
		Object comp_obj
	){
		// Delegates to the other star's own _xval; any other type throws FormulaException(-728).
		if (comp_obj instanceof BasicPropGMStar) {
			return ((BasicPropGMStar)comp_obj)._xval();
		} 
		throw new FormulaException(-728,
				"Illegal GMStar._xval object:"+comp_obj.getClass().getName());
	}

	public double _yval(
		Object comp_obj
	){
		if (comp_obj instanceof BasicPropGMStar) {
			return ((BasicPropGMStar)comp_obj)._yval();
		} 
		throw new FormulaException(-728, 
				"Illegal GMStar._yval object:"+comp_obj.getClass().getName());
	}
	public void _page_visible(
		int father_page,
		int value
	){
		_page_visible_common(father_page, value);
	}		

	public void _rotate (
		double direction
	){
		boolean b = frmCompatible;

		if (!checker.isValidRotate(direction, !b)) {
			throw new FormulaException(-728, 
					"Illegal angle value:" + String.valueOf(direction));
		}
		// Java's % keeps the sign, so 370 becomes 10 and -30 stays -30; the comparison treats 370
		// and 10 as the same angle and changes nothing.
		double angW = direction % 360;
		if (angW - this.direction % 360 != 0) {
			// The bounds checks run on the object returned by getClone(false) with the new angle,
			// so this star's direction changes only once all four edges pass.
			BasicPropGMStar tmp = (BasicPropGMStar)getClone(false);
			tmp.direction = angW;
			Rectangle2D rect = tmp.toGeneralPath().getBounds2D();
			if (!checker.isValidCoord(rect.getMinX())) {
				throw new FormulaException(-728, 
						"Illegal rotate:" + Double.toString(direction)
						+ " for left:" + Double.toString(rect.getMinX()));
			} 
			if (!checker.isValidCoord(rect.getMinY())) {
				throw new FormulaException(-728, 
						"Illegal rotate:" + Double.toString(direction)
						+ " for top:" + Double.toString(rect.getMinY()));
			}
			if (!checker.isValidCoord(rect.getMaxX())) {
				throw new FormulaException(-728, 
						"Illegal rotate:" + Double.toString(direction)
						+ " for right:" + Double.toString(rect.getMaxX()));
			}
			if (!checker.isValidCoord(rect.getMaxY())) {
				throw new FormulaException(-728, 
						"Illegal rotate:" + Double.toString(direction)
						+ " for bottom:" + Double.toString(rect.getMaxY()));
			}
			this.direction = angW;

			bFormulaChanged = true;
		}
	}		

	public void _justify(
		Object justify_type,
		int val
	){
		// Forwards with a zero interval to an overload whose body is empty.
		_justify (justify_type, val, 0.0);
	}

	public void _justify(
		Object justify_type,

		int val,
		double interval
	){
	}

	public void _justify(
		Object justify_type,
		int val,
		double interval,
		int mode
	){
	}

	public void _move(
		double offsetX,
		double offsetY,
		int mode
	){
	}

	public void _pos(
		double x,
		double y,
		int mode
	){
	}
	
	protected StrokeStyle getStrokeStyle()
	{
		// The deepCopyStroke setting travels in the StrokeStyle and decides whether setStrokeStyle
		// also takes the radii.
		boolean deepCopyStroke =
			execMgr.getProps().deepCopyStroke;
		StrokeStyle s = new
			StrokeStyle(
				vertex,
				direction,
				r0,
				r1,
				curveColor,
				lineWidth,
				lineWidthDot,
				deepCopyStroke);
		return s;
	}
	
	protected void setStrokeStyle(StrokeStyle s)
	{
		// vertex, the stroke color and the line widths are always applied; r0 and r1 only when the
		// style was built with deepCopy.
		vertex = s.vertex;
		if (s.deepCopy) {
			r0 = s.r0;
			r1 = s.r1;
		}
		curveColor = new String(s.curveColor);
		lineWidth = s.lineWidth;
		lineWidthDot = s.lineWidthDot;
	}

	protected FillStyle getFillStyle()
	{
		FillStyle f = new
				FillStyle(transparency,
					interiorColor,
					gradient,
					centerColor,
					vertexColor);
		return f;
	}
	
	protected void setFillStyle(FillStyle f)
	{
		// transparency, interiorColor and gradient together decide getFillingType after the copy.
		transparency = f.transparency;
		interiorColor = f.interiorColor;
		gradient = f.gradient;
		centerColor = new String(f.centerColor);
		vertexColor = new String(f.vertexColor);
	}
}
