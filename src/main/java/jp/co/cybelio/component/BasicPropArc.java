/*
 * Holds the editable properties of an elliptic arc on a form: its centre and bounding box,
 * rotation, nominal start and end angles, and its stroke, arrow and fill settings.
 * initializeOtherItems, which maintainConsistency calls, turns the nominal angles into the
 * parametric start and extent that Arc2D needs (angle_start_mod, angle_extent_mod). toGeneralPath,
 * modifyForArrow and the arrow builders then read those derived values. Named text attributes
 * arrive through setSpecificItem, which parses them and raises change flags. The formula
 * operations (_move, _pos, _scale, _rotate) check the resulting coordinates with checker before
 * changing anything, then act through translate or magnify and set bFormulaChanged. The style
 * getters and setters move groups of fields in and out of StrokeStyle, ArrowStyle and FillStyle
 * objects so styles can pass between components.
 */
package jp.co.cybelio.component;

import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import jp.co.cybelio.formula.AttrFormulaManager;
import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.graphics.Arrow;
import jp.co.cybelio.graphics.Geometry;
import jp.co.cybelio.util.ProRataAllocation;
import jp.co.cybelio.vfreport.FormInfo;

/**
 * Direction is kept in degrees; every shape computation turns it into radians with the sign
 * flipped before rotating about (cx, cy).
 */
public class BasicPropArc
	extends AbstractBasicProperties
	implements Serializable
{
	private static final long serialVersionUID = 6561268433520195594L;

	/** Version id */
	public static final String cvsid = "$Revision: 8.3 $";

/* ----------------------------------------------------------------
//    Class fields
// ---------------------------------------------------------------- */

	/** Arc Name  */
	public String name;

	/** Leftend */
	public double x;
	/** Topend */
	public double y;

	/** Arc's center x */
	public double cx;
	/** Arc's center y */
	public double cy;

	/** Rotated Angle */
	public double direction;

	/** Arc's width */
	public double width;
	/** Arc's height */
	public double height;

	/** Original value initial angle */
	public double angle_start;

	/** Original value end angle */
	public double angle_end;

	/** Initial angle adjusted for the aspect ratio */
	public double angle_start_mod;

	/** Angular extent adjusted for the aspect ratio */
	public double angle_extent_mod;

	/** Arc Kind：OPEN(0)/CHORD(1)/PIE(2) */
	public int arcType;

	/** Line width */
	public int lineWidth;

	/** Line width in dots */
	public int lineWidthDot;

	/** Line kind（Real line=0/Break line=1/1 dot break line=2/2 dot break line=3） */
	public int lineType;

	/** Arrow location（none=0/end=1/start=2/both=3） */
	public int arrowPos;

	/** Arrow side setting */
	public int arrowSide;

	/** Arrow shape */
	public int arrowType;

	/** Triangular arrow angle （In degrees） */
	public double arrowAngle;

	/** Arrow size */
	public double arrowSize;

	/** Line filling(Solid fill/Solid line/Tile/Gradation) */
	public int curvePattern;

	/** Tile line pattern
	（None=0/Horizontal line=1/Vertical line=2/Crosswise lattice =3/right slanting lines of tile=4
	/diagonal lattices =5/square tile=6/pointillism =7/Triangle lattice =8） */
	public int curveTileType;

	/** Tile line width of the line */
	public double curveTileLineWidth;

	/** Pitch of tile lines of the line */
	public double curveTileLineDist;

	/** Line gradation */
	public int curveGradientI;

	/** Line color1 */
	public String curveColor1;

	/** Line color2 */
	public String curveColor2;

	/**
	   shading kind(No=0/Solid fill=2/Tile=4/diffusing=5/shading=6/cylindrical=7/Spherical=8)
	 */
	public int fillingType;

	/** Draw the outline when filled */
	public boolean fillingOutline = true;

	/** Single color */
	public int grayScaleType;

	/** Tile line pattern
	（None=0/Horizontal line=1/Vertical line=2/Crosswise lattice =3/right slanting lines of tile=4
	/diagonal lattices =5/square tile=6/pointillism =7/Triangle lattice =8）  */
	public int lineTileType;

	/** Tile line width */
	public double tileLineWidth;

	/** Pitch of tile lines */
	public double tileLineDistance;

	/** Image filename */
	public String tileImageFilePath;

	/** Fit the tile image */
	public boolean tileImageFitting;

	/** First point X coordinate */
	public double gradientX1;

	/** First point Y coordinate */
	public double gradientY1;

	/** Second point X coordinate */
	public double gradientX2;

	/** Second point Y coordinate */
	public double gradientY2;

	/** Cyclic gradient */
	public boolean gradientCyclic;

	/** Shading pattern
	（Normal = 0/Linear=1 / vertical=2/Spread=3）  */
	public int gradientI;

	/** Change in the concentration */
	public int gradientX;

	/** Cylindrical shading kind center X coordinate */
	public double roundGradientX;

	/** Cylindrical shading kind center Y coordinate */
	public double roundGradientY;

	/** Cylindrical shading kind diffusion radius */
	public double roundGradientRadius;

	/** Color A */
	public String interiorBgColor;

	/** Color B */
	public String gradientColor1;

	/** Color C */
	public String gradientColor2;

	/** Direction (in radians) left by the previous scaling */
	double prevDirection = 0.0;

/* ----------------------------------------------------------------
//    Basic Property Interfaces
// ---------------------------------------------------------------- */

	public BasicPropArc() {
		// Defaults describe a zero-size half ellipse from 0 to 180 degrees. The preset
		// angle_start_mod and angle_extent_mod already agree with those angles, because the
		// parametric conversion maps 0 and 180 degrees to themselves for any positive width and
		// height.
		enableAttrFormula = true;
		name = "";
		x = 0.0;
		y = 0.0;
		cx = 0.0;
		cy = 0.0;
		direction = 0.0;
		width = 0.0;
		height = 0.0;
		angle_start = 0.0;
		angle_end = 180.0;
		angle_start_mod = 0.0;
		angle_extent_mod = 180.0;
		arcType = 0;
		lineWidth = 0;
		lineWidthDot = 1;
		lineType = 0;
		arrowPos = 0;
		arrowSide = 0;
		arrowType = 0;
		arrowAngle = 30.0;
		arrowSize = 80.0;
		curvePattern = 0;
		curveTileType = 0;
		curveTileLineWidth = 4.0;
		curveTileLineDist = 64.0;
		curveGradientI = 0;
		curveColor1 = "0,0,0";
		curveColor2 = "255,255,255";
		fillingType = 0;
		fillingOutline = true;
		grayScaleType = 0;
		lineTileType = 0;
		tileLineWidth = 4.0;
		tileLineDistance = 64.0;
		tileImageFilePath = "";
		tileImageFitting = false;
		gradientX1 = 0.0;
		gradientY1 = 0.0;
		gradientX2 = 100.0;
		gradientY2 = 0.0;
		gradientCyclic = false;
		gradientI = 0;
		gradientX = 0;
		roundGradientX = 1000.0;
		roundGradientY = 1000.0;
		roundGradientRadius = 2000.0;
		interiorBgColor = "255,255,255";
		gradientColor1 = "255,255,192";
		gradientColor2 = "192,192,255";
	}

	/**
	 * Copy property
	 */
	public void copyProperties(AbstractBasicProperties _bp) {
		// Throws ClassCastException unless the source is also an arc.
		BasicPropArc bp = (BasicPropArc)_bp;

		// A null name in the source throws NullPointerException here. prevDirection is not copied,
		// so this object keeps its own record of its last scaling.
		name = new String(bp.name);
        x = bp.x;
        y = bp.y;
        cx = bp.cx;
        cy = bp.cy;
        direction = bp.direction;
        width = bp.width;
        height = bp.height;
        angle_start = bp.angle_start;
        angle_end = bp.angle_end;
        angle_start_mod = bp.angle_start_mod;
        angle_extent_mod = bp.angle_extent_mod;
        arcType = bp.arcType;
        lineWidth = bp.lineWidth;
        lineWidthDot = bp.lineWidthDot;
        lineType = bp.lineType;
        arrowPos = bp.arrowPos;
        arrowSide = bp.arrowSide;
        arrowType = bp.arrowType;
        arrowAngle = bp.arrowAngle;
        arrowSize = bp.arrowSize;
        curvePattern = bp.curvePattern;
        curveTileType = bp.curveTileType;
        curveTileLineWidth = bp.curveTileLineWidth;
        curveTileLineDist = bp.curveTileLineDist;
        curveGradientI = bp.curveGradientI;
        curveColor1 = bp.curveColor1;
        curveColor2 = bp.curveColor2;
        fillingType = bp.fillingType;
        fillingOutline = bp.fillingOutline;
        grayScaleType = bp.grayScaleType;
        lineTileType = bp.lineTileType;
        tileLineWidth = bp.tileLineWidth;
        tileLineDistance = bp.tileLineDistance;
        tileImageFilePath = bp.tileImageFilePath;
        tileImageFitting = bp.tileImageFitting;
        gradientX1 = bp.gradientX1;
        gradientY1 = bp.gradientY1;
        gradientX2 = bp.gradientX2;
        gradientY2 = bp.gradientY2;
        gradientCyclic = bp.gradientCyclic;
        gradientI = bp.gradientI;
        gradientX = bp.gradientX;
        roundGradientX = bp.roundGradientX;
        roundGradientY = bp.roundGradientY;
        roundGradientRadius = bp.roundGradientRadius;
        interiorBgColor = bp.interiorBgColor;
        gradientColor1 = bp.gradientColor1;
        gradientColor2 = bp.gradientColor2;
	}

	/**
	 * Derives the top-left corner from the centre and converts each nominal angle θ to the
	 * parametric angle atan2(sin θ·width, cos θ·height). For example, width 200, height 100 and
	 * angle_start 45 give atan2(141.4, 70.7), which is about 63.43 degrees. That parametric angle
	 * is what Arc2D's framing-rectangle angles use.
	 */
	public void initializeOtherItems() {
		x = cx - width/2.0;
		y = cy - height/2.0;
		double a1 = Math.toRadians(angle_start);
		double a2 = Math.toRadians(angle_end);
		// atan2 returns values in (-180, 180], so angle_start_mod always lies in that range.
		angle_start_mod = Math.toDegrees(Math.atan2(Math.sin(a1) * width, Math.cos(a1) * height));
		double angle_end_mod = Math.toDegrees(Math.atan2(Math.sin(a2) * width, Math.cos(a2) * height));
		angle_extent_mod = angle_end_mod - angle_start_mod;
		// The extent is wrapped into [0, 360). For a start of 90 and an end of 0 the raw
		// difference is -90, which becomes 270. Equal start and end angles give an extent of 0,
		// not a full ellipse.
		if (angle_extent_mod < 0.0) {
			angle_extent_mod += 360.0;
		}
	}

	/**
	 * Moving process
	 */
	public void translate(double dx, double dy) {
		// Shifts the box, the centre and every gradient anchor by the same offset. Size, angles,
		// direction and the round gradient radius are unaffected.
		x += dx;
		y += dy;
		cx += dx;
		cy += dy;
		gradientX1 += dx;
		gradientY1 += dy;
		gradientX2 += dx;
		gradientY2 += dy;
		roundGradientX += dx;
		roundGradientY += dy;
	}

	/**
	 * Scaling processes
	 */
	public void magnify(double _cx, double _cy, double scaleX, double scaleY) {
		// A zero factor would collapse the ellipse, so the call returns with nothing changed.
		if (scaleX == 0.0 || scaleY == 0.0) {
			return;
		}

		Point2D.Double d = new Point2D.Double();

		// A circle looks the same at any rotation, so its rotation is folded into the parametric
		// start angle and direction is reset. magnifyOval then starts from an axis-aligned shape.
		if (width == height) {
			angle_start_mod += direction;
			direction = 0.0;
		}

		// magnifyOval fills d with the new width and height of the scaled, possibly rotated
		// ellipse. It returns the new orientation in radians, which is negated back into degrees
		// below.
		double t = Geometry.magnifyOval(
		width, height, -Math.toRadians(direction),
		scaleX, scaleY, d, prevDirection);
		width = d.x;
		height = d.y;
		direction = -Math.toDegrees(t);

		// The centre scales about the fixed point (_cx, _cy). For example, cx 100 with _cx 0 and
		// scaleX 2 moves the centre to 200.
		cx = _cx + (cx - _cx) * scaleX;
		cy = _cy + (cy - _cy) * scaleY;
		// The top-left corner is recomputed from the new centre and size so it stays consistent
		// with toGeneralPath.
		x = cx - width/2.0;
		y = cy - height/2.0;

		gradientX1 = (gradientX1 - _cx) * scaleX + _cx;
		gradientY1 = (gradientY1 - _cy) * scaleY + _cy;
		gradientX2 = (gradientX2 - _cx) * scaleX + _cx;
		gradientY2 = (gradientY2 - _cy) * scaleY + _cy;
		roundGradientX = (roundGradientX - _cx) * scaleX + _cx;
		roundGradientY = (roundGradientY - _cy) * scaleY + _cy;
		// The radius scales by the geometric mean of the two factors. For example, scaleX 4 and
		// scaleY 1 double it.
		roundGradientRadius *= Math.sqrt(scaleX * scaleY);

		// Each end's parametric angle is negated to give a point on the unit circle with y
		// downward. That point is stretched by the two factors and its angle is read back. For
		// example, a start of 45 with scaleX 2 and scaleY 1 becomes atan2(0.707, 1.414), about
		// 26.57 degrees.
		double t1 = -Math.toRadians(angle_start_mod);
		double t2 = -Math.toRadians(angle_start_mod + angle_extent_mod);
		double ct1 = Math.cos(t1) * scaleX;
		double st1 = Math.sin(t1) * scaleY;
		double ct2 = Math.cos(t2) * scaleX;
		double st2 = Math.sin(t2) * scaleY;
		angle_start_mod = Math.toDegrees(Math.atan2(-st1, ct1));
		double angle_end_mod = Math.toDegrees(Math.atan2(-st2, ct2));
		angle_extent_mod = angle_end_mod - angle_start_mod;
		// The extent is wrapped into [0, 360) just as initializeOtherItems does.
		if (angle_extent_mod < 0.0) {
			angle_extent_mod += 360.0;
		}

		// Multiplying the scaled unit point by the new width and height and taking atan2 recovers
		// nominal angles from the new parametric ones. This inverts the conversion in
		// initializeOtherItems.
		double aw = ct1 * width;
		double ah = st1 * height;
		double bw = ct2 * width;
		double bh = st2 * height;
		angle_start = Math.toDegrees(Math.atan2(-ah, aw));
		angle_end = Math.toDegrees(Math.atan2(-bh, bw));

		// Stores the new orientation in radians for the next magnifyOval call.
		prevDirection = -Math.toRadians(direction);
	}

/* ----------------------------------------------------------------
//    VisualComponent Entity Interfaces
// ---------------------------------------------------------------- */

	public String getName() {
		return "Arc";
	}

	public int getCurvePattern() {
		return curvePattern;
	}

	public int getFillingType() {
		return fillingType;
	}

/* ----------------------------------------------------------------
//    VisualComponent Interfaces
// ---------------------------------------------------------------- */

	public String toString() {
		return ("Elliptic Arc");
	}

	public boolean isTextComponent() {
		return (false);
	}

	public boolean isImageComponent() {
		return (false);
	}

	public boolean isGraphicComponent() {
		return (true);
	}

	public boolean isRotated() {
		// The comparison is exact, so a direction of 360 still counts as rotated.
		return direction != 0.0;
	}

	public double getRotationAngle() {
		return direction;
	}

	public GeneralPath toGeneralPath() {
		// The arc is first built in the unrotated framing box with the parametric angles. The
		// whole path is then turned about the centre by the negated direction.
		Arc2D.Double arc = new Arc2D.Double(x, y, width, height, angle_start_mod, angle_extent_mod, arcType);
		GeneralPath gp = new GeneralPath(arc);
		gp.transform(
		AffineTransform.getRotateInstance(-Math.toRadians(direction), cx, cy));
		return gp;
	}

	public GeneralPath getStartArrow(
	double x, double y, Point2D.Double c, double rad) {
		// The arrow path is built from type, side, size, angle and line width. The anchor and
		// direction computed below then set its placement.
		GeneralPath path = Arrow.createArrowPath(arrowType, arrowSide, (float)arrowSize, arrowAngle, (float)getLineWidth());

		double dx = 0.0;  // of undefined value ; warnings prevented
		double dy = 0.0;  // of undefined value ; warnings prevented

		// Only arrowPos 2 (start) or 3 (both) gives a start arrow; otherwise the result is null.
		if (arrowPos != 2 && arrowPos != 3) {
			return null;
		}
		// arrowSide 1 or 4 makes the start arrow unfilled; every other value fills it.
		boolean isFill = (arrowSide == 1 || arrowSide == 4) ? false : true;
		// For arrowType 0 or 1 the direction is the tangent to the unrotated ellipse at (x, y),
		// that is (-(y-cy)·w/h, (x-cx)·h/w). With w 200, h 100 and a point at (cx+100, cy) this
		// gives (0, 50). A zero width or height gives infinite or NaN components.
		if (arrowType <= 1) {
			dx = -(y - cy) * width/height;
			dy = (x - cx) * height/width;
		} else {
			// Other arrow types point from the caller's reference point c toward (x, y).
			dx = x - c.x;
			dy = y - c.y;
		}

		// Both the anchor (about the centre) and the direction vector are turned by rad, so the
		// caller passes unrotated coordinates.
		Point2D.Double p = Geometry.rotate(cx, cy, rad, x, y);
		Point2D.Double d = Geometry.rotate(rad, dx, dy);
		Geometry.setArrow(path, p.x, p.y, d.x, d.y, Arrow.isSolid(arrowType), isFill, null);
		return path;
	}

	public GeneralPath getEndArrow(
	double x, double y, Point2D.Double c, double rad) {
		GeneralPath path = Arrow.createArrowPath(arrowType, arrowSide, (float)arrowSize, arrowAngle, (float)getLineWidth());

		double dx = 0.0;  // of undefined value ; warnings prevented
		double dy = 0.0;  // of undefined value ; warnings prevented

		// Only arrowPos 1 (end) or 3 (both) gives an end arrow.
		if (arrowPos != 1 && arrowPos != 3) {
			return null;
		}
		// For the end arrow it is arrowSide 1 or 3 that leaves the head unfilled.
		boolean isFill = (arrowSide == 1 || arrowSide == 3) ? false : true;
		if (arrowType <= 1) {
			// This is the negated tangent used for the start arrow, so the end arrow points the
			// opposite way along the curve.
			dx = (y - cy) * width/height;
			dy = -(x - cx) * height/width;
		} else {
			dx = x - c.x;
			dy = y - c.y;
		}

		Point2D.Double p = Geometry.rotate(cx, cy, rad, x, y);
		Point2D.Double d = Geometry.rotate(rad, dx, dy);
		Geometry.setArrow(path, p.x, p.y, d.x, d.y, Arrow.isSolid(arrowType), isFill, null);
		return path;
	}

	/**
	 * Shortens the arc at each end that has an arrow so the stroke stops where the head begins.
	 * The trimmed arc is returned in the unrotated frame. The new end points go into startPt and
	 * endPt when those are non-null.
	 */
	public Arc2D.Double modifyForArrow(
	double startX, double startY, double endX, double endY,
	Point2D.Double startPt, Point2D.Double endPt) {
		double ma = 0.0;
		double mb = 0.0;
		// cutArcEnd converts the arrow's cut-off length into an angular trim at the given end
		// point. The result is compared with angle_extent_mod, so it is in degrees.
		double arrowLen = Arrow.getCutOffSize(arrowType, arrowSize, arrowAngle, lineWidth);
		if (arrowPos == 2 || arrowPos == 3) {
			ma = Geometry.cutArcEnd(startX - cx, startY - cy, width, height, arrowLen);
		}
		if (arrowPos == 1 || arrowPos == 3) {
			mb = Geometry.cutArcEnd(endX - cx, endY - cy, width, height, arrowLen);
		}
		// When the two trims exceed the arc, each gives up half of the surplus. For example, an
		// extent of 30 with trims of 20 and 20 loses 5 from each, leaving 15 and 15 and a
		// zero-length arc.
		if (ma + mb > angle_extent_mod) {
			// share the overflow equally between both ends
			double excess = ((ma + mb) - angle_extent_mod)/2.0;
			ma -= excess;
			mb -= excess;
		}
		// Parametric angles are negated because screen y grows downward. A start of 90 with no
		// trim gives (cx, cy - height/2), the top of the ellipse.
		double startRad = -Math.toRadians(ma + angle_start_mod);
		double endRad = -Math.toRadians(angle_start_mod + angle_extent_mod - mb);
		if (startPt != null) {
			startPt.setLocation(cx + width * Math.cos(startRad)*0.5, cy + height * Math.sin(startRad)*0.5);
		}
		if (endPt != null) {
			endPt.setLocation(cx + width * Math.cos(endRad)*0.5, cy + height * Math.sin(endRad)*0.5);
		}
		return new Arc2D.Double(x, y, width, height,
		angle_start_mod + ma, angle_extent_mod - ma - mb, arcType);
	}

	/**
	 * The superclass handles the common attributes first; only names it rejects are matched here.
	 * An unknown name returns false. Malformed numbers throw NumberFormatException from the parse
	 * calls.
	 */
	protected boolean setSpecificItem(String ln, String value)
	    throws IllegalAccessException {
		boolean result = super.setSpecificItem(ln, value);

		if (!result) {
			if ("name".equals(ln)) {
				name = value;
				result = true;
			} else if ("curveColor1".equals(ln)) {
				curveColor1 = value;
				// Most branches also pass a bit mask to setFlag. direction, fillingType, height,
				// lineType, lineWidth, width, x and y set no flag.
				setFlag(2L);
				result = true;
			} else if ("curveColor2".equals(ln)) {
				curveColor2 = value;
				setFlag(131074L);
				result = true;
			} else if ("curveGradientI".equals(ln)) {
				curveGradientI = Integer.parseInt(value);
				setFlag(6L);
				result = true;
			} else if ("curvePattern".equals(ln)) {
				curvePattern = Integer.parseInt(value);
				setFlag(2L);
				result = true;
			} else if ("curveTileLineDist".equals(ln)) {
				curveTileLineDist = Double.parseDouble(value);
				setFlag(16L);
				result = true;
			} else if ("curveTileLineWidth".equals(ln)) {
				curveTileLineWidth = Double.parseDouble(value);
				setFlag(16L);
				result = true;
			} else if ("curveTileType".equals(ln)) {
				curveTileType = Integer.parseInt(value);
				setFlag(16L);
				result = true;
			} else if ("cx".equals(ln)) {
				cx = Double.parseDouble(value);
				setFlag(1034L);
				result = true;
			} else if ("cy".equals(ln)) {
				cy = Double.parseDouble(value);
				setFlag(1034L);
				result = true;
			} else if ("direction".equals(ln)) {
				direction = Double.parseDouble(value);
				result = true;
			} else if ("fillingOutline".equals(ln)) {
				// Boolean.valueOf yields false for any text other than "true" in any letter case.
				fillingOutline = Boolean.valueOf(value);
				// A flag is raised only when the outline is turned off; turning it on raises none.
				if (!fillingOutline) {
					setFlag(524288L);
				}
				result = true;
			} else if ("fillingType".equals(ln)) {
				fillingType = Integer.parseInt(value);
				result = true;
			} else if ("gradientColor1".equals(ln)) {
				gradientColor1 = value;
				setFlag(10L);
				result = true;
			} else if ("gradientColor2".equals(ln)) {
				gradientColor2 = value;
				setFlag(10L);
				result = true;
			} else if ("gradientCyclic".equals(ln)) {
				gradientCyclic = Boolean.valueOf(value);
				setFlag(10L);
				result = true;
			} else if ("gradientI".equals(ln)) {
				gradientI = Integer.parseInt(value);
				setFlag(10L);
				result = true;
			} else if ("gradientX".equals(ln)) {
				gradientX = Integer.parseInt(value);
				setFlag(522L);
				result = true;
			} else if ("gradientX1".equals(ln)) {
				gradientX1 = Double.parseDouble(value);
				setFlag(138L);
				result = true;
			} else if ("gradientX2".equals(ln)) {
				gradientX2 = Double.parseDouble(value);
				setFlag(138L);
				result = true;
			} else if ("gradientY1".equals(ln)) {
				gradientY1 = Double.parseDouble(value);
				setFlag(138L);
				result = true;
			} else if ("gradientY2".equals(ln)) {
				gradientY2 = Double.parseDouble(value);
				setFlag(138L);
				result = true;
			} else if ("grayScaleType".equals(ln)) {
				grayScaleType = Integer.parseInt(value);
				setFlag(64L);
				result = true;
			} else if ("height".equals(ln)) {
				height = Double.parseDouble(value);
				result = true;
			} else if ("interiorBgColor".equals(ln)) {
				interiorBgColor = value;
				setFlag(262146L);
				result = true;
			} else if ("lineTileType".equals(ln)) {
				lineTileType = Integer.parseInt(value);
				setFlag(32L);
				result = true;
			} else if ("lineType".equals(ln)) {
				lineType = Integer.parseInt(value);
				result = true;
			} else if ("lineWidth".equals(ln)) {
				lineWidth = Integer.parseInt(value);
				result = true;
			} else if ("lineWidthDot".equals(ln)) {
				lineWidthDot = Integer.parseInt(value);
				setFlag(4096L);
				result = true;
			} else if ("roundGradientRadius".equals(ln)) {
				roundGradientRadius = Double.parseDouble(value);
				setFlag(2058L);
				result = true;
			} else if ("roundGradientX".equals(ln)) {
				roundGradientX = Double.parseDouble(value);
				setFlag(1034L);
				result = true;
			} else if ("roundGradientY".equals(ln)) {
				roundGradientY = Double.parseDouble(value);
				setFlag(1034L);
				result = true;
			} else if ("tileImageFilePath".equals(ln)) {
				tileImageFilePath = value;
				setFlag(65536L);
				result = true;
			} else if ("tileImageFitting".equals(ln)) {
				tileImageFitting = Boolean.valueOf(value);
				setFlag(65536L);
				result = true;
			} else if ("tileLineDistance".equals(ln)) {
				tileLineDistance = Double.parseDouble(value);
				setFlag(32L);
				result = true;
			} else if ("tileLineWidth".equals(ln)) {
				tileLineWidth = Double.parseDouble(value);
				setFlag(32L);
				result = true;
			} else if ("width".equals(ln)) {
				width = Double.parseDouble(value);
				result = true;
			} else if ("x".equals(ln)) {
				// x and y are stored as given, but maintainConsistency overwrites them from cx,
				// cy, width and height.
				x = Double.parseDouble(value);
				result = true;
			} else if ("y".equals(ln)) {
				y = Double.parseDouble(value);
				result = true;
			}
		}
		return (result);
	}

	/**
	 * Checks run in a fixed order: base, then line, filling and arrow. The first nonzero code is
	 * returned.
	 */
	public int checkAttrConsistent() {
		int rc = super.checkAttrConsistent();
		if (rc != 0) {
			return rc;
		}
		rc = checkLineConsistent(fillingOutline, curvePattern, lineWidth);
		if (rc != 0) {
			return rc;
		}
		rc = checkFillingConsistent(fillingType);
		if (rc != 0) {
			return rc;
		}
		rc = checkArrowConsistent(arrowPos, arrowSize);
		if (rc != 0) {
			return rc;
		}
		return rc;
	}

	/**
	 * Recomputes the corner and the parametric angles. Any change to the centre, size or nominal
	 * angles needs this call before drawing.
	 */
	protected void maintainConsistency() {
		initializeOtherItems();
	}

/* ----------------------------------------------------------------
//    XmlComponent Interfaces
// ---------------------------------------------------------------- */

	public String getXmlName() {
		return name;
	}

	public void setXmlName(String name) {
		this.name = name;
	}

/* ----------------------------------------------------------------
//    Bridge to VFL-Formula
// ---------------------------------------------------------------- */

	public void _visible(int v) {
		_visible_common(v);
	}

	public void _arrow_style(Object ref) {
		_arrow_style_common(confirmRefProp(ref));
	}

	/**
	 * colorIdx is 1-based into the current form's palette, hence the -1 below. An invalid index
	 * throws FormulaException -728.
	 */
	public void _fill_color(int colorIdx) {
		if (!checker.isValidColorIndex(colorIdx, (!frmCompatible), true)) {
			throw new FormulaException(
			-728,
			"Illegal fill_color index:" + Integer.toString(colorIdx));
		}
		String color = ((FormInfo)execMgr.getCurForm()).colorPalette[colorIdx - 1];

		// Setting a colour that is already a solid fill (fillingType 2) changes nothing and leaves
		// bFormulaChanged untouched. Otherwise the fill is forced to solid.
		if (interiorBgColor.equals(color) && fillingType == 2) {
			return;
		}
		if (fillingType != 2) {
			fillingType = 2;
		}
		interiorBgColor = new String(color);
		bFormulaChanged = true;
	}

	public void _fill_style(Object ref) {
		_fill_style_common(confirmRefProp(ref));
	}

	/**
	 * All four edges of the unrotated box after the move are validated first, so a failing edge
	 * throws before any field changes. A zero move is still validated.
	 */
	public void _move(double dx, double dy) {
		double left = cx - width/2.0;
		double right = cx + width/2.0;
		double top = cy - height/2.0;
		double bottom = cy + height/2.0;

		if (!checker.isValidCoord(left + dx)) {
			throw new FormulaException(
			-728,
			"Illegal move x:" + Double.toString(dx) + " for left:" + Double.toString(left + dx));
		}
		if (!checker.isValidCoord(right + dx)) {
			throw new FormulaException(
			-728,
			"Illegal move x:" + Double.toString(dx) + " for right:" + Double.toString(right + dx));
		}
		if (!checker.isValidCoord(top + dy)) {
			throw new FormulaException(
			-728,
			"Illegal move y:" + Double.toString(dy) + " for top:" + Double.toString(top + dy));
		}
		if (!checker.isValidCoord(bottom + dy)) {
			throw new FormulaException(
			-728,
			"Illegal move y:" + Double.toString(dy) + " for bottom:" + Double.toString(bottom + dy));
		}

		if (dx == 0.0 && dy == 0.0) {
			return;
		}

		translate(dx, dy);
		bFormulaChanged = true;
	}

	public void _pos(double newCx, double newCy) {
		double halfWidth = width/2.0;
		double halfHeight = height/2.0;

		// The box keeps its size and is centred on (newCx, newCy). Each of its edges must pass
		// isValidCoord.
		if (!checker.isValidCoord(newCx - halfWidth)) {
			throw new FormulaException(
			-728,
			"Illegal pos x:" + Double.toString(newCx) + " for left:" + Double.toString(newCx - halfWidth));
		}
		if (!checker.isValidCoord(newCx + halfWidth)) {
			throw new FormulaException(
			-728,
			"Illegal pos x:" + Double.toString(newCx) + " for right:" + Double.toString(newCx + halfWidth));
		}
		if (!checker.isValidCoord(newCy - halfHeight)) {
			throw new FormulaException(
			-728,
			"Illegal pos y:" + Double.toString(newCy) + " for top:" + Double.toString(newCy - halfHeight));
		}
		if (!checker.isValidCoord(newCy + halfHeight)) {
			throw new FormulaException(
			-728,
			"Illegal pos y:" + Double.toString(newCy) + " for bottom:" + Double.toString(newCy + halfHeight));
		}

		// Moving to the current centre changes nothing and does not set bFormulaChanged.
		if (newCx == cx && newCy == cy) {
			return;
		}

		translate(newCx - cx, newCy - cy);
		bFormulaChanged = true;
	}

	/**
	 * Both factors are validated, then the box scaled about the current centre. Any failure throws
	 * -728 before magnify runs.
	 */
	public void _scale(double horzScale, double vertScale) {
		if (!checker.isValidFigScale(horzScale, (!frmCompatible))) {
			throw new FormulaException(
			-728,
			"Illegal horz scale:" + Double.toString(horzScale));
		}
		if (!checker.isValidFigScale(vertScale, (!frmCompatible))) {
			throw new FormulaException(
			-728,
			"Illegal vert scale:" + Double.toString(vertScale));
		}

		double w = width;
		double h = height;
		double newW = w * horzScale;
		double newH = h * vertScale;

		if (!checker.isValidCoord(cx - newW/2.0)) {
			throw new FormulaException(
			-728,
			"Illegal scale horz:" + Double.toString(horzScale)
			 + " for left:" + Double.toString(cx - newW/2.0));
		}
		if (!checker.isValidCoord(cx + newW/2.0)) {
			throw new FormulaException(
			-728,
			"Illegal scale horz:" + Double.toString(horzScale)
			 + " for right:" + Double.toString(cx + newW/2.0));
		}
		if (!checker.isValidCoord(cy - newH/2.0)) {
			throw new FormulaException(
			-728,
			"Illegal scale vert:" + Double.toString(vertScale)
			 + " for top:" + Double.toString(cy - newH/2.0));
		}
		if (!checker.isValidCoord(cy + newH/2.0)) {
			throw new FormulaException(
			-728,
			"Illegal scale vert:" + Double.toString(vertScale)
			 + " for bottom:" + Double.toString(cy + newH/2.0));
		}

		if (horzScale == 1.0 && vertScale == 1.0) {
			return;
		}

		// Scaling about the arc's own centre leaves cx and cy unchanged.
		magnify(cx, cy, horzScale, vertScale);
		bFormulaChanged = true;
	}

	public void _stroke_color(int colorIdx) {
		if (!checker.isValidColorIndex(colorIdx, (!frmCompatible), true)) {
			throw new FormulaException(
			-728,
			"Illegal stroke_color index:" + Integer.toString(colorIdx));
		}
		String color = ((FormInfo)execMgr.getCurForm()).colorPalette[colorIdx - 1];

		// The call is a no-op only if the colour already matches, the stroke is solid
		// (curvePattern 0), and the outline is drawn: either there is no fill, or a fill with
		// fillingOutline set.
		if (curveColor1.equals(color)
		 && curvePattern == 0
		 && (fillingType == 0 || (fillingType > 0 && fillingOutline))) {
			return;
		}
		// A stroke colour must be visible, so a hidden outline on a filled arc is switched back on
		// and any patterned stroke becomes solid.
		if (fillingType > 0 && !fillingOutline) {
			fillingOutline = true;
		}
		if (curvePattern != 0) {
			curvePattern = 0;
		}
		curveColor1 = new String(color);
		bFormulaChanged = true;
	}

	public void _stroke_style(Object ref) {
		_stroke_style_common(confirmRefProp(ref));
	}

	public double _xval() {
		return (cx);
	}

	public double _yval() {
		return (cy);
	}

	/**
	 * Reads another arc's centre x. Any other object throws -728; a null ref throws
	 * NullPointerException at getClass.
	 */
	public double _xval(Object ref) {
		if (ref instanceof BasicPropArc) {
			return ((BasicPropArc)ref)._xval();
		}
		throw new FormulaException(
		-728,
		"Illegal Arc._xval object:" + ref.getClass().getName());
	}

	public double _yval(Object ref) {
		if (ref instanceof BasicPropArc) {
			return ((BasicPropArc)ref)._yval();
		}
		throw new FormulaException(
		-728,
		"Illegal Arc._yval object:" + ref.getClass().getName());
	}

	public void _page_visible(int pageNo, int visible) {
		_page_visible_common(pageNo, visible);
	}

	/**
	 * The new angle is reduced modulo 360, keeping its sign. A direction of 350 with newAngle 710
	 * gives da 0 and returns. A direction of 30 with -330 gives da -360 and proceeds.
	 */
	public void _rotate(double newAngle) {
		if (!checker.isValidRotate(newAngle, (!frmCompatible))) {
			throw new FormulaException(
			-728,
			"Illegal angle value:" + String.valueOf(newAngle));
		}

		double angle = newAngle % 360.0;
		double da = angle - (direction % 360.0);
		if (da == 0.0) {
			return;
		}

		// The rotation is first tried on a clone, and the clone's rotated path bounds are checked.
		// An out-of-range result throws before this object is touched.
		BasicPropArc clone = (BasicPropArc)getClone(false);
		clone.maintainConsistency();
		clone.direction = angle;
		clone.maintainConsistency();

		Rectangle2D bounds = clone.toGeneralPath().getBounds2D();
		if (!checker.isValidCoord(bounds.getMinX())) {
			throw new FormulaException(
			-728,
			"Illegal rotate:" + Double.toString(newAngle) + " for left:" + Double.toString(bounds.getMinX()));
		}
		if (!checker.isValidCoord(bounds.getMinY())) {
			throw new FormulaException(
			-728,
			"Illegal rotate:" + Double.toString(newAngle) + " for top:" + Double.toString(bounds.getMinY()));
		}
		if (!checker.isValidCoord(bounds.getMaxX())) {
			throw new FormulaException(
			-728,
			"Illegal rotate:" + Double.toString(newAngle) + " for right:" + Double.toString(bounds.getMaxX()));
		}
		if (!checker.isValidCoord(bounds.getMaxY())) {
			throw new FormulaException(
			-728,
			"Illegal rotate:" + Double.toString(newAngle) + " for bottom:" + Double.toString(bounds.getMaxY()));
		}

		// The rotation is applied only after every bound check passes. maintainConsistency runs
		// around it, as on the clone.
		maintainConsistency();
		direction = angle;
		maintainConsistency();

		// With deepRotate set, gradient anchors turn about the centre by the change in angle. The
		// sign is negated to match toGeneralPath, so fills follow the shape.
		if (execMgr.getProps().deepRotate) {
			AffineTransform af = new AffineTransform();
			af.setToRotation(Math.toRadians(-da), cx, cy);

			Point2D p = af.transform(new Point2D.Double(gradientX1, gradientY1), null);
			gradientX1 = p.getX();
			gradientY1 = p.getY();
			p = af.transform(new Point2D.Double(gradientX2, gradientY2), null);
			gradientX2 = p.getX();
			gradientY2 = p.getY();
			p = af.transform(new Point2D.Double(roundGradientX, roundGradientY), null);
			roundGradientX = p.getX();
			roundGradientY = p.getY();
		}

		bFormulaChanged = true;
	}

	/**
	 * With no spacing given, this form delegates to the three-argument overload with 0.0.
	 */
	public void _justify(Object ref, int mode) {
		_justify(ref, mode, 0.0);
	}

	/**
	 * These formula entry points are accepted but do nothing for an arc. _attrval always returns
	 * null.
	 */
	public void _justify(Object ref, int mode, double space) {}
	public void _justify(Object ref, int mode, double x, int percentageX) {}
	public void _move(double dx, double dy, int relative) {}
	public void _pos(double x, double y, int relative) {}
	public void _attr(String name, String value) {}
	public String _attrval(String name) {
		return null;
	}

/* ----------------------------------------------------------------
//    Property Style Access
// ---------------------------------------------------------------- */

	protected StrokeStyle getStrokeStyle() {
		// Bundles the stroke fields together with the arc type, nominal angles and direction. A
		// stroke style taken from an arc therefore carries its geometry.
		return new StrokeStyle(
		lineType, lineWidth, lineWidthDot,
		arcType, angle_start, angle_end, direction,
		fillingType, fillingOutline, curvePattern,
		curveTileType, curveTileLineWidth,
		curveTileLineDist, curveGradientI,
		curveColor1, curveColor2, getClass());
	}

	protected void setStrokeStyle(StrokeStyle attr) {
		lineType = attr.lineType;
		lineWidth = attr.lineWidth;
		lineWidthDot = attr.lineWidthDot;
		arcType = attr.arcType;
		angle_start = attr.angle_start;
		angle_end = attr.angle_end;
		// The outline setting is copied only when both this arc and the source are filled. An
		// unfilled side keeps this arc's own value.
		if (fillingType != 0 && attr.fillingType != 0) {
			fillingOutline = attr.fillingOutline;
		}
		curvePattern = attr.curvePattern;
		curveTileType = attr.curveTileType;
		curveTileLineWidth = attr.curveTileLineWidth;
		curveTileLineDist = attr.curveTileLineDist;
		curveGradientI = attr.curveGradientI;
		// Direction is not taken from the style. The nominal angles are, and maintainConsistency
		// then rebuilds the parametric angles from them.
		curveColor1 = new String(attr.curveColor1);
		curveColor2 = new String(attr.curveColor2);
		maintainConsistency();
	}

	protected ArrowStyle getArrowStyle() {
		// Arrow styles exist only for open arcs (arcType 0); chords and pies throw
		// FormulaException -742.
		if (arcType != 0) {
			throw new FormulaException(
			-742,
			"Illegal status on execute: [arrow_style] under not open.");
		}

		return new ArrowStyle(
		arrowPos, arrowSide, arrowType, arrowAngle,
		arrowSize, getClass());
	}

	protected void setArrowStyle(ArrowStyle attr) {
		arrowPos = attr.arrowPos;
		arrowSide = attr.arrowSide;
		arrowType = attr.arrowType;
		arrowAngle = attr.arrowAngle;
		arrowSize = attr.arrowSize;
	}

	/**
	 * Packs the fill fields with the outline path, the centre, the unrotated box and the
	 * direction. setFillStyle on another arc can use that box to remap gradient anchors.
	 */
	protected FillStyle getFillStyle() {
		FillStyle at1 =
		new FillStyle(
		interiorBgColor, fillingType, grayScaleType,
		lineTileType, tileLineWidth, tileLineDistance,
		tileImageFilePath, tileImageFitting,
		gradientCyclic, gradientI, gradientX, gradientColor1,
		gradientColor2, gradientX1, gradientY1, gradientX2, gradientY2,
		roundGradientX, roundGradientY, roundGradientRadius,
		toGeneralPath(), getClass(), direction);
		at1.cx = cx;
		at1.cy = cy;
		at1.x1 = cx - width/2.0;
		at1.x2 = cx + width/2.0;
		at1.y1 = cy - height/2.0;
		at1.y2 = cy + height/2.0;
		at1.arcType = arcType;
		return at1;
	}

	protected void setFillStyle(FillStyle attr) {
		arcType = attr.arcType;
		// The old fillingType must still be in place here to detect the change, so this runs
		// before the assignment below. initializeGradientLocation receives the new type.
		if (fillingType != attr.fillingType) {
			initializeGradientLocation(attr.fillingType);
		}
		fillingType = attr.fillingType;
		grayScaleType = attr.grayScaleType;
		interiorBgColor = new String(attr.interiorBgColor);
		lineTileType = attr.lineTileType;
		tileLineWidth = attr.tileLineWidth;
		tileLineDistance = attr.tileLineDistance;
		tileImageFitting = attr.tileImageFitting;
		tileImageFilePath = new String(attr.tileImageFilePath);
		gradientColor1 = new String(attr.gradientColor1);
		gradientColor2 = new String(attr.gradientColor2);
		gradientCyclic = attr.gradientCyclic;
		gradientI = attr.gradientI;
		gradientX = attr.gradientX;
		roundGradientRadius = attr.roundGradientRadius;

		// Gradient anchors are remapped only when bit 3 (value 8) of fillstyleProRataMode is on.
		// Otherwise this arc keeps its own anchor positions.
		if (!AttrFormulaManager.isBitwiseON(((1 << 3) & 0xFF), execMgr.getProps().fillstyleProRataMode)) {
			return;
		}

		// Source and destination boxes are each reduced to two rotated corners.
		// ProRataAllocation.adjust then maps each anchor from the source box and rotation to the
		// same relative spot in this one.
		double[] baseSrc = getSubsidiaryRect(attr);
		double[] baseDst = getSubsidiaryRect(this);

		// Gradient
		double[] center = ProRataAllocation.adjust(
		baseSrc, attr.direction,
		baseDst, direction,
		new double[]{attr.gradientX1, attr.gradientY1});
		gradientX1 = center[0];
		gradientY1 = center[1];
		center = ProRataAllocation.adjust(
		baseSrc, attr.direction,
		baseDst, direction,
		new double[]{attr.gradientX2, attr.gradientY2});
		gradientX2 = center[0];
		gradientY2 = center[1];

		// Round gradient
		center = ProRataAllocation.adjust(
		baseSrc, attr.direction,
		baseDst, direction,
		new double[]{attr.roundGradientX, attr.roundGradientY});
		roundGradientX = center[0];
		roundGradientY = center[1];
	}

	/**
	 * Reads this object's centre, size and direction. It returns the top-left and bottom-right
	 * corners, turned about the centre when rotated. An unrotated arc at the origin, 200 by 100,
	 * gives {-100, -50, 100, 50}.
	 */
	private double[] getSubsidiaryRect(BasicPropArc arc) {
		double x1 = cx - width/2.0;
		double x2 = cx + width/2.0;
		double y1 = cy - height/2.0;
		double y2 = cy + height/2.0;

		if (direction != 0.0) {
			double rad = -Math.toRadians(direction);
			Point2D.Double p;
			p = Geometry.rotate(cx, cy, rad, x1, y1);
			x1 = p.x;
			y1 = p.y;
			p = Geometry.rotate(cx, cy, rad, x2, y2);
			x2 = p.x;
			y2 = p.y;
		}
		return new double[]{x1, y1, x2, y2};
	}

	/**
	 * Uses the box, centre and direction recorded in the fill style, so anchors are mapped from
	 * where the source shape stood.
	 */
	private double[] getSubsidiaryRect(FillStyle attr) {
		double x1 = attr.x1;
		double x2 = attr.x2;
		double y1 = attr.y1;
		double y2 = attr.y2;

		if (attr.direction != 0.0) {
			double rad = -Math.toRadians(attr.direction);
			Point2D.Double p;
			p = Geometry.rotate(attr.cx, attr.cy, rad, x1, y1);
			x1 = p.x;
			y1 = p.y;
			p = Geometry.rotate(attr.cx, attr.cy, rad, x2, y2);
			x2 = p.x;
			y2 = p.y;
		}
		return new double[]{x1, y1, x2, y2};
	}
}
