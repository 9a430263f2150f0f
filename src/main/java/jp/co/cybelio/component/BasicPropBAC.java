/*
 * Holds the geometry, arrow settings, stroke and fill of a curved block arrow and turns them into
 * two filled outlines: a curved tail band and an arrowhead. toGeneralPaths draws both outlines in
 * a local frame where the arrow sweeps along one axis. setTransform then mirrors them by arrowDir
 * and rotates and places them by arrowPos and the corner points. toGeneralPath stores the result
 * on the owning component, and getBoundingRect unions both outlines. The underscore methods are
 * formula entry points: they return early when nothing would change, and the position setters test
 * the resulting bounding box with the checker before committing and setting bFormulaChanged.
 */
package jp.co.cybelio.component;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.vfreport.FormInfo;

public class BasicPropBAC extends AbstractBasicProperties implements Serializable
{
	private static final long serialVersionUID = -67444875036898889L;

	public static final String cvsid = "$Revision: 8.1 $";

	/**
	 * Name exposed to the XML layer through getXmlName and setXmlName.
	 */
	public String name;
	/**
	 * (x1, y1) and (x2, y2) are opposite corners of the arrow's box; the shape needs both x and y
	 * to differ between them, or toGeneralPaths produces empty outlines.
	 */
	public double x1;
	public double y1;
	public double x2;
	public double y2;
	public double width;
	/**
	 * arrowWidth spans the head's barbs across the band, and arrowLength is the head's depth along
	 * the local y axis; width is the band thickness.
	 */
	public double arrowWidth;
	public double arrowLength;
	/**
	 * arrowPos 0 to 3 picks the rotation in setTransform, and 0 or 1 also swaps which extent feeds
	 * each local axis; arrowDir 0 mirrors the shape within its box.
	 */
	public int arrowPos;
	public int arrowDir;
	public int lineWidth;
	public int lineWidthDot;
	public boolean transparency;
	public String curveColor;
	public String insideColor;
	public String outsideColor;

	/**
	 * Starts with both corners at the origin, so the outlines stay empty until both corners are
	 * moved apart.
	 */
	public BasicPropBAC()
	{
		enableAttrFormula = true;

		name = "";
		x1 = 0;
		y1 = 0;
		x2 = 0;
		y2 = 0;
		width = 64 ;
		arrowWidth = 200.0f;
		arrowLength = 100.0f;
		arrowPos = 0;
		arrowDir = 0;
		lineWidth = 0;
		lineWidthDot = 1;
		curveColor = "0,0,0";
		insideColor = "128,128,128";
		outsideColor = "255,255,255";
	}

	@Override
	public void copyProperties(AbstractBasicProperties abstractBasicProperties)
	{
		// Throws ClassCastException for any other properties type, and NullPointerException if
		// base.name is null.
		BasicPropBAC base = (BasicPropBAC) abstractBasicProperties;
		name = new String(base.name);
		x1 = base.x1;
		y1 = base.y1;
		x2 = base.x2;
		y2 = base.y2;
		width = base.width;
		arrowWidth = base.arrowWidth;
		arrowLength = base.arrowLength;
		arrowPos = base.arrowPos;
		arrowDir = base.arrowDir;
		lineWidth = base.lineWidth;
		lineWidthDot =base. lineWidthDot;
		curveColor = base.curveColor;
		insideColor = base.insideColor;
		outsideColor = base.outsideColor;
		transparency = base.transparency;
	}

	@Override
	public void initializeOtherItems()
	{
	}

	@Override
	public void translate(double t1, double t2)
	{
		x1 += t1;
		y1 += t2;
		x2 += t1;
		y2 += t2;
	}

	@Override
	public void magnify(double d1, double d2, double d3, double d4)
	{
		// A zero scale factor would collapse the box, so the call leaves everything unchanged.
		if(d3 == 0 || d4 == 0)
		{
			return;
		}
		// Each corner is scaled about (d1, d2); for example x1 = 10, d1 = 0, d3 = 2 gives 20.
		x1 = (x1 - d1) * d3 + d1;
		y1 = (y1 - d2) * d4 + d2;
		x2 = (x2 - d1) * d3 + d1;
		y2 = (y2 - d2) * d4 + d2;
		// For positions 0 and 1 the local frame is turned by 90 degrees, so the band width runs
		// along page y and scales by d4, while the head length runs along page x and scales by d3.
		if(arrowPos == 0 || arrowPos == 1)
		{
			width *= d4;
			arrowWidth *= d4;
			arrowLength *= d3;
		}
		else
		{
			width *= d3;
			arrowWidth *= d3;
			arrowLength *= d4;
		}
	}

	@Override
	public String getName()
	{
		return "BAC";
	}

	public int getFillingType()
	{
		// Returns 0 when transparent and 2 otherwise.
		return transparency?0:2;
	}

	@Override
	public String toString()
	{
		return "Curved Block Arrow";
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

	@Override
	public GeneralPath toGeneralPath()
	{
		// Returns null; callers must read headPath and tailPath from the component, which must be
		// a BasicCompBAC.
		GeneralPath generalpath[] = toGeneralPaths();
		((BasicCompBAC) component).headPath = generalpath[0];
		((BasicCompBAC) component).tailPath = generalpath[1];
		return null;
	}

	public GeneralPath[] toGeneralPaths()
	{
		GeneralPath generalpath = new GeneralPath();
		GeneralPath generalpath1 = new GeneralPath();
		double d = 0.0D;
		double d1 = 0.0D;
		double d2 = 0.0D;
		double d3 = 0.0D;
		// d2 is the extent the arrow sweeps across to its tip, and d3 is the extent it rises from
		// base to apex; positions 0 and 1 swap which page extent each takes.
		if(arrowPos == 0 || arrowPos == 1)
		{
			d2 = y2 - y1;
			d3 = x2 - x1;
		}
		else
		{
			d2 = x2 - x1;
			d3 = y2 - y1;
		}
		// A zero extent would divide by zero in the head formula below, so two empty paths come
		// back instead.
		if(d2 == 0 || d3 == 0)
		{
			return new GeneralPath[] {
				generalpath, generalpath1
			};
		}
		float f = (float) width / 2.0F;
		float f1 = (float) arrowWidth / 2.0F;
		float f4 = 4.0F;
		float f5 = 2.0F;
		// tail part of the arrow
		generalpath1.moveTo(f, (float) 0);
		generalpath1.quadTo(f + (float) d2 / f4, (float) d3, f + (float) d2 / f5, (float) d3);
		generalpath1.lineTo(-f + (float) d2 / f5, (float) d3);
		generalpath1.quadTo(-f + (float) d2 / f4, (float) d3, -f, (float) 0);
		generalpath1.closePath();
		// head part of the arrow
		float f6 = (float) Math.sqrt(1.0D - arrowLength / d3);
		float f7 = (2.0F + f6) * (float) d2 / f4;
		float f8 = (1.0F + f6) * (float) d2 / f5;
		generalpath.moveTo(f + (float) d2 / f5, (float) d3);
		generalpath.quadTo(f + f7, (float) d3, f + f8, (float) arrowLength);
		generalpath.lineTo(f1 + f8, (float) arrowLength);
		generalpath.lineTo((float) d2, (float) 0);
		generalpath.lineTo(-f1 + f8, (float) arrowLength);
		generalpath.lineTo(-f + f8, (float) arrowLength);
		generalpath.quadTo(-f + f7, (float) d3, -f + (float) d2 / f5, (float) d3);
		generalpath.closePath();
		// Both paths share one transform, so the tail and head stay joined after placement.
		AffineTransform affinetransform = setTransform(d2, d3);
		generalpath1.transform(affinetransform);
		generalpath.transform(affinetransform);
		return new GeneralPath[] {
			generalpath, generalpath1
		};
	}

	public Rectangle2D getBoundingRect()
	{
		GeneralPath ageneralpath[] = toGeneralPaths();
		Rectangle2D rectangle2d = ageneralpath[0].getBounds2D();
		// Unions both outlines, so the box covers tail and head.
		rectangle2d.add(ageneralpath[1].getBounds2D());
		return rectangle2d;
	}

	private AffineTransform setTransform(double d, double d1)
	{
		AffineTransform affinetransform = new AffineTransform();
		AffineTransform affinetransform1 = new AffineTransform();
		// With arrowDir 0, x is mapped to d - x, mirroring the shape across local x = d/2;
		// otherwise the identity is used.
		if(arrowDir == 0)
		{
			affinetransform.setTransform(-1, 0, 0, 1, d, 0.0);
		}
		else
		{
			affinetransform.setTransform(1, 0, 0, 1, 0.0, 0);
		}
		// Turns the local frame onto the page. For position 0, x' = x2 - y and y' = y1 + x, so
		// with arrowDir 1 the tip (d2, 0) maps to (x2, y2). Any arrowPos above 2 takes the
		// 180-degree branch.
		if(arrowPos == 0)
		{
			affinetransform1.setTransform(0, 1, -1, 0, x2, y1);
		}
		else
		if(arrowPos == 1)
		{
			affinetransform1.setTransform(0, -1, 1, 0, x1, y2);
		}
		else
		if(arrowPos == 2)
		{
			affinetransform1.setTransform(1, 0, 0, 1, x1, y1);
		}
		else
		{
			affinetransform1.setTransform(-1, 0, 0, -1, x2, y2);
		}
		// preConcatenate applies the mirror first and the placement second.
		affinetransform.preConcatenate(affinetransform1);
		return affinetransform;
	}

	@Override
	protected boolean setSpecificItem(String s, String s1) throws IllegalAccessException
	{
		// Items the base class recognises take priority.
		boolean flag = super.setSpecificItem(s, s1);
		if(flag)
		{
			return flag;
		}
		if("insideColor".equals(s))
		{
			insideColor = s1;
			flag = true;
			// 32770 sets both bit 2 and bit 32768; checkAttrConsistent tests bit 32768 against
			// transparency, while curveColor sets bit 2 only.
			setFlag(32770L);
		}
		else
		if("outsideColor".equals(s) || "outsideColor1".equals(s))
		{
			outsideColor = s1;
			flag = true;
			setFlag(32770L);
		}
		else
		if("curveColor".equals(s))
		{
			curveColor = s1;
			flag = true;
			setFlag(2L);
		}
		return flag;
	}

	@Override
	public int checkAttrConsistent()
	{
		int result = super.checkAttrConsistent();
		if(result != 0)
		{
			return result;
		}
		result = checkLineConsistent(true, 0, lineWidth);
		if(result != 0)
		{
			return result;
		}
		// A fill colour set explicitly together with transparency is reported as -22.
		if(isSet(32768L) && transparency)
		{
			result = -22;
		}
		return result;
	}

	//XML includes.

	public String getXmlName()
	{
		return name;
	}

	public void setXmlName(String name)
	{
		this.name = name;
	}

	public void _visible(int mode)
	{
		_visible_common(mode);
	}

	//IF includes.

	public void _page_visible(int pageNo, int mode)
	{
		_page_visible_common(pageNo, mode);
	}

	public void _arrow_style(Object prop)
	{
		_arrow_style_common(confirmRefProp(prop));
	}

	public void _end_pos(double x, double y)
	{
		// An unchanged end point is a no-op.
		if(x == x2 && y == y2)
		{
			return;
		}
		// Sharing x or y with the start point would give a zero extent, so it is rejected with
		// -742.
		if(x1 == x || y1 == y)
		{
			throw new FormulaException(-742, "Illegal change Shape: [end_pos] to Invalid data.");
		}

		// The candidate geometry is tried on a clone, and this object changes only after all four
		// edges pass, so a failure leaves it untouched.
		BasicPropBAC newProps = (BasicPropBAC) getClone(false);
		newProps.x2 = x;
		newProps.y2 = y;
		Rectangle2D nRect = newProps.getBoundingRect();

		if(! checker.isValidCoord(nRect.getMinX()))
		{
			throw new FormulaException(-728, "Illegal end_pos x:" + Double.toString(x) + " for left:" + Double.toString(nRect.getMinX()));
		}
		if(! checker.isValidCoord(nRect.getMinY()))
		{
			throw new FormulaException(-728, "Illegal end_pos y:" + Double.toString(y) + " for top:" + Double.toString(nRect.getMinY()));
		}
		if(! checker.isValidCoord(nRect.getMaxX()))
		{
			throw new FormulaException(-728, "Illegal end_pos x:" + Double.toString(x) + " for right:" + Double.toString(nRect.getMaxX()));
		}
		if(! checker.isValidCoord(nRect.getMaxY()))
		{
			throw new FormulaException(-728, "Illegal end_pos y:" + Double.toString(y) + " for bottom:" + Double.toString(nRect.getMaxY()));
		}

		this.x2 = x;
		this.y2 = y;
		bFormulaChanged = true;
	}

	public void _end_pos(double x,double y, int tallyInterval)
	{
	}

	public double _end_xval()
	{
		return x2;
	}

	public double _end_xval(Object obj)
	{
		// A null obj fails instanceof and then throws NullPointerException from getClass; any
		// other type throws FormulaException -728.
		if(obj instanceof BasicPropBAC)
		{
			return ((BasicPropBAC) obj)._end_xval();
		}
		else
		{
			throw new FormulaException(-728, "Illegal BAC._end_xval object:" + obj.getClass().getName());
		}
	}

	public double _end_yval()
	{
		return y2;
	}

	public double _end_yval(Object obj)
	{
		if(obj instanceof BasicPropBAC)
		{
			return ((BasicPropBAC) obj)._end_yval();
		}
		else
		{
			throw new FormulaException(-728, "Illegal BAC._end_yval object:" + obj.getClass().getName());
		}
	}

	public void _fill_color(int index)
	{
		if(! checker.isValidColorIndex(index, frmCompatible? false : true, true))
		{
			throw new FormulaException(-728, "Illegal fill_color index:" + Integer.toString(index));
		}
		// Palette indexes are 1-based.
		String colStr = ((FormInfo) execMgr.getCurForm()).colorPalette[index - 1];

		//Threshold
		if(outsideColor.equals(colStr) && !transparency)
		{
			return;
		}
		if(transparency)
		{
			transparency = false;
		}
		outsideColor = new String(colStr);
		bFormulaChanged = true;
	}

	public void _fill_style(Object prop)
	{
		_fill_style_common(confirmRefProp(prop));
	}

	public void _move(double dx, double dy)
	{
		// Bounds are checked before the zero-move early return, so an out-of-range shape fails
		// even when dx and dy are 0.
		Rectangle2D nRect = getBoundingRect();
		if(! checker.isValidCoord(nRect.getMinX() + dx))
		{
			throw new FormulaException(-728, "Illegal move x:" + Double.toString(dx) + " for left:" + Double.toString(nRect.getMinX() + dx));
		}
		if(! checker.isValidCoord(nRect.getMaxX() + dx))
		{
			throw new FormulaException(-728, "Illegal move x:" + Double.toString(dx) + " for right:" + Double.toString(nRect.getMaxX() + dx));
		}
		if(! checker.isValidCoord(nRect.getMinY() + dy))
		{
			throw new FormulaException(-728, "Illegal move y:" + Double.toString(dy) + " for top:" + Double.toString(nRect.getMinY() + dy));
		}
		if(! checker.isValidCoord(nRect.getMaxY() + dy))
		{
			throw new FormulaException(-728, "Illegal move y:" + Double.toString(dy) + " for bottom:" + Double.toString(nRect.getMaxY() + dy));
		}
		// Threshold

		if(dx == 0d && dy == 0d)
		{
			return;
		}
		else
		{
			translate(dx, dy);
			bFormulaChanged = true;
		}
	}

	public void _move(double dx, double dy, int tallyInterval)
	{
	}

	public void _pos(double x, double y)
	{
		// Threshold
		if(x == x1 && y == y1)
		{
			return;
		}
		double dx, dy;
		dx = x - x1;
		dy = y - y1;
		Rectangle2D nRect = getBoundingRect();

		if(!checker.isValidCoord(nRect.getMinX() + dx))
		{
			throw new FormulaException(-728, "Illegal pos x:" + Double.toString(x) + " for left:" + Double.toString(nRect.getMinX() + dx));
		}
		if(! checker.isValidCoord(nRect.getMinY() + dy))
		{
			throw new FormulaException(-728, "Illegal pos y:" + Double.toString(y) + " for top:" + Double.toString(nRect.getMinY() + dy));
		}
		if(! checker.isValidCoord(nRect.getMaxX() + dx))
		{
			throw new FormulaException(-728, "Illegal pos x:" + Double.toString(x) + " for right:" + Double.toString(nRect.getMaxX() + dx));
		}
		if(! checker.isValidCoord(nRect.getMaxY() + dy))
		{
			throw new FormulaException(-728, "Illegal pos y:" + Double.toString(y) + " for bottom:" + Double.toString(nRect.getMaxY() + dy));
		}

		translate(dx, dy);
		bFormulaChanged = true;
	}

	public void _pos(double x, double y, int tallyInterval)
	{
	}

	public void _start_pos(double x, double y)
	{
		if(x == x1 && y == y1)
		{
			return;
		}
		else if(x2 == x || y2 == y)
		{
			throw new FormulaException(-742, "Illegal change Shape: [start_pos] to Invalid data.");
		}

		BasicPropBAC newProps = (BasicPropBAC) getClone(false);
		newProps.x1 = x;
		newProps.y1 = y;
		Rectangle2D nRect = newProps.getBoundingRect();

		if(! checker.isValidCoord(nRect.getMinX()))
		{
			throw new FormulaException(-728, "Illegal start_pos x:" + Double.toString(x) + " for left:" + Double.toString(nRect.getMinX()));
		}
		if(! checker.isValidCoord(nRect.getMinY()))
		{
			throw new FormulaException(-728, "Illegal start_pos y:" + Double.toString(y) + " for top:" + Double.toString(nRect.getMinY()));
		}
		if(! checker.isValidCoord(nRect.getMaxX()))
		{
			throw new FormulaException(-728, "Illegal start_pos x:" + Double.toString(x) + " for right:" + Double.toString(nRect.getMaxX()));
		}
		if(! checker.isValidCoord(nRect.getMaxY()))
		{
			throw new FormulaException(-728, "Illegal start_pos y:" + Double.toString(y) + " for bottom:" + Double.toString(nRect.getMaxY()));
		}

		this.x1 = x;
		this.y1 = y;

		bFormulaChanged = true;
	}

	public void _start_pos(double x,double y, int tallyInterval)
	{
	}

	public double _start_xval()
	{
		return x1;
	}

	public double _start_xval(Object obj)
	{
		if(obj instanceof BasicPropBAC)
		{
			return ((BasicPropBAC) obj)._start_xval();
		}
		else
		{
			throw new FormulaException(-728, "Illegal BAC._start_xval object:" + obj.getClass().getName());
		}
	}

	public double _start_yval()
	{
		return y1;
	}

	public double _start_yval(Object obj)
	{
		if(obj instanceof BasicPropBAC)
		{
			return ((BasicPropBAC) obj)._start_yval();
		}
		else
		{
			throw new FormulaException(-728, "Illegal BAC._start_yval object:" + obj.getClass().getName());
		}
	}

	public void _stroke_color(int index)
	{
		if(! checker.isValidColorIndex(index, frmCompatible? false : true, true))
		{
			throw new FormulaException(-728, "Illegal stroke_color index:" + Integer.toString(index));
		}
		String colStr = ((FormInfo) execMgr.getCurForm()).colorPalette[index - 1];

		//Threshold
		if(curveColor.equals(colStr))
		{
			return;
		}
		curveColor = new String(colStr);
		bFormulaChanged = true;
	}

	public void _stroke_style(Object prop)
	{
		_stroke_style_common(confirmRefProp(prop));
	}

	public double _xval()
	{
		// Reports the start corner, the same value as _start_xval.
		return x1;
	}

	public double _yval()
	{
		return y1;
	}

	public double _xval(Object obj)
	{
		if(obj instanceof BasicPropBAC)
		{
			return ((BasicPropBAC) obj)._xval();
		}
		else
		{
			throw new FormulaException(-728, "Illegal BAC._xval object:" + obj.getClass().getName());
		}
	}

	public double _yval(Object obj)
	{
		if(obj instanceof BasicPropBAC)
		{
			return ((BasicPropBAC) obj)._yval();
		}
		else
		{
			throw new FormulaException(-728, "Illegal BAC._yval object:" + obj.getClass().getName());
		}
	}

	public void _attr(String title, String value) {}

	public String _attrval(String string) {return null;}

	protected ArrowStyle getArrowStyle()
	{
		// The project setting decides whether sizes travel with the arrow style; -1 fills the
		// slots this shape leaves unset.
		boolean deepCp = execMgr.getProps().deepCopyArrow;
		ArrowStyle ret = new ArrowStyle(arrowPos, -1,
			-1, -1.0, -1.0,
			width, arrowWidth, arrowLength, -1.0, arrowDir, deepCp);
		return ret;
	}

	protected void setArrowStyle(ArrowStyle arrowStyle)
	{
		// Position and direction are always taken; width, arrowWidth and arrowLength are taken
		// only for a deep copy.
		arrowPos = arrowStyle.arrowPos;
		if(arrowStyle.deepCopy == true)
		{
			width = arrowStyle.width;
			arrowWidth = arrowStyle.arrowWidth;
			arrowLength = arrowStyle.arrowLength;
		}
		arrowDir = arrowStyle.arrowDir;
	}

	protected StrokeStyle getStrokeStyle()
	{
		// The class is passed along with the stroke values.
		return new StrokeStyle(curveColor, lineWidth, lineWidthDot, this.getClass());
	}

	protected void setStrokeStyle(StrokeStyle strokeStyle)
	{
		// Throws NullPointerException if the style's colour is null.
		curveColor = new String(strokeStyle.curveColor);
		lineWidth = strokeStyle.lineWidth;
		lineWidthDot = strokeStyle.lineWidthDot;
	}

	protected FillStyle getFillStyle()
	{
		return new FillStyle(transparency, insideColor, outsideColor);
	}

	protected void setFillStyle(FillStyle fillStyle)
	{
		transparency = fillStyle.transparency;
		// Both colours are copied, so a null colour in fillStyle throws NullPointerException after
		// transparency has already been set.
		insideColor = new String(fillStyle.insideColor);
		outsideColor = new String(fillStyle.outsideColor);
	}
}
