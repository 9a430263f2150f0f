/*
 * Holds the editable properties of a circular-arc figure (centre, radius, start and end angles,
 * stroke, fill, gradient and arrow settings) and turns them into Java2D shapes for drawing. After
 * the raw angles change, initializeOtherItems must run so the normalized angles are up to date,
 * because toGeneralPath and modifyForArrow use only the normalized pair. The underscore-prefixed
 * methods are formula operations: each validates its arguments through checker, changes fields
 * through translate or magnify, and sets bFormulaChanged only when something actually changed.
 * Stroke, fill and arrow styles are exported to and imported from style objects, and imported fill
 * gradients can be remapped pro rata from the source figure's bounding square onto this arc's.
 */
package jp.co.cybelio.component;

import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.io.Serializable;

import jp.co.cybelio.formula.AttrFormulaManager;
import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.graphics.Arrow;
import jp.co.cybelio.graphics.Geometry;
import jp.co.cybelio.util.ProRataAllocation;
import jp.co.cybelio.vfreport.FormInfo;

public class BasicPropCircularArc extends AbstractBasicProperties implements Serializable {


	private static final long serialVersionUID = -5819667594931905807L;
	public static final String cvsid = "$Revision: 8.1 $";

    /**
     * Figure name used by getXmlName, setXmlName and the "name" formula item; it is separate from
     * getName, which always returns the fixed label "CircularArc".
     */
    public String name;

    /**
     * Centre of the circle; with radius it gives the bounding square cx-radius..cx+radius by
     * cy-radius..cy+radius that is used for drawing, validation and fill-style remapping.
     */
    public double cx, cy;           // [pt]
    public double radius;         // [pt]
    public double angle_start;      // [deg] from 3 oclock to counter clockwise, start of arc
    public double angle_end;        // [deg] from 3 oclock to counter clockwise, end of arc
    /**
     * Derived by initializeOtherItems from angle_start and angle_end. The start lies in -180..180
     * and the extent in 0..360, and only this pair, not the raw angles, shapes the drawn arc and
     * the arrow trimming.
     */
    public double angle_start_mod;      // [deg] normalized start
    public double angle_extent_mod;     // [deg] normalized extent
    /**
     * Passed straight to Arc2D as its closure type; getArrowStyle refuses to work unless it equals
     * Arc2D.OPEN.
     */
    public int arcType;

    public int lineWidth, lineWidthDot;
    public int lineType;

    /**
     * In this class, arrowPos 2 or 3 puts an arrow at the start, 1 or 3 puts one at the end, and
     * any other value gives no arrow.
     */
    public int arrowPos, arrowSide, arrowType;
    public double arrowAngle, arrowSize;
    public int curvePattern;
    public int curveTileType;
    public double curveTileLineWidth, curveTileLineDist;
    public int curveGradientI;
    public String curveColor1, curveColor2;

    /**
     * _fill_color switches this to 2 together with interiorBgColor; _stroke_color and
     * setStrokeStyle treat 0 as unfilled and any value above 0 as filled.
     */
    public int fillingType;
    /**
     * Only consulted when fillingType is above 0, by _stroke_color and setStrokeStyle.
     */
    public boolean fillingOutline = true;
    public int grayScaleType;

    public int lineTileType;
    public double tileLineWidth, tileLineDistance;
    public String tileImageFilePath;
    public boolean tileImageFitting;

    /**
     * Gradient points live in figure coordinates, so translate and magnify move them along with
     * the centre, and setFillStyle can remap them pro rata.
     */
    public double gradientX1, gradientY1, gradientX2, gradientY2;       // [pt]
    public boolean gradientCyclic;
    public int   gradientI;
    public int   gradientX;                 // [%]
    public double roundGradientX, roundGradientY, roundGradientRadius;  // [pt]


    /**
     * Colours are stored as "r,g,b" strings, for example "255,255,255" for the default background.
     */
    public String interiorBgColor, gradientColor1, gradientColor2;

    /**
     * The defaults give a zero-radius upper half circle from 0 to 180 degrees. The normalized
     * angles are preset to match the raw ones, so a fresh object is consistent without calling
     * initializeOtherItems.
     */
    public BasicPropCircularArc() {

        enableAttrFormula   = true;

        name    = "";

        cx      = 0.0;
        cy      = 0.0;
        radius  = 0.0;
        angle_start     = 0.0;
        angle_end       = 180.0;
        angle_start_mod = 0.0;
        angle_extent_mod    = 180.0;
        arcType = 0;
        lineWidth       = 0;
        lineWidthDot    = 1;
        lineType        = 0;
        arrowPos        = 0;
        arrowSide       = 0;
        arrowType       = 0;
        arrowAngle = 30.0;
        arrowSize  = 80.0;

        curvePattern = 0;
        curveTileType = 0;
        curveTileLineWidth = 4.0;
        curveTileLineDist    = 64.0;
        curveGradientI= 0;
        curveColor1   = "0,0,0";
        curveColor2   = "255,255,255";

        fillingType = 0;

        fillingOutline      = true;

        grayScaleType   = 0;
        lineTileType    = 0;
        tileLineWidth   = 4.0;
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

        interiorBgColor  = "255,255,255";
        gradientColor1   = "255,255,192";
        gradientColor2   = "192,192,255";

    }


    /**
     * Copies every field of this class from aSource, including the already normalized angles, so
     * no recomputation is needed afterwards. The cast throws ClassCastException if aSource is
     * another property type. Only name gets a fresh String; the other strings share the source's
     * references.
     */
    public void copyProperties(AbstractBasicProperties aSource) {
        BasicPropCircularArc src= (BasicPropCircularArc)aSource;
        name = new String(src.name);
        cx = src.cx;
        cy = src.cy;
        radius = src.radius;
        angle_start = src.angle_start;
        angle_end = src.angle_end;
        angle_start_mod = src.angle_start_mod;
        angle_extent_mod = src.angle_extent_mod;
        arcType = src.arcType;

        lineWidth = src.lineWidth;
        lineWidthDot = src.lineWidthDot;
        lineType = src.lineType;

        arrowPos        = src.arrowPos;
        arrowSide       = src.arrowSide;
        arrowType       = src.arrowType;

        arrowAngle = src.arrowAngle;
        arrowSize  = src.arrowSize;

        curvePattern = src.curvePattern;
        curveTileType = src.curveTileType;
        curveTileLineWidth = src.curveTileLineWidth;
        curveTileLineDist = src.curveTileLineDist;

        curveGradientI= src.curveGradientI;
        curveColor1   = src.curveColor1;
        curveColor2   = src.curveColor2;

        fillingType = src.fillingType;

        fillingOutline      = src.fillingOutline;

        grayScaleType   = src.grayScaleType;

        lineTileType     = src.lineTileType;
        tileLineWidth    = src.tileLineWidth;
        tileLineDistance = src.tileLineDistance;

        tileImageFilePath = src.tileImageFilePath;
        tileImageFitting = src.tileImageFitting;

        gradientX1 = src.gradientX1;
        gradientY1 = src.gradientY1;
        gradientX2 = src.gradientX2;
        gradientY2 = src.gradientY2;
        gradientCyclic  = src.gradientCyclic;

        gradientI       = src.gradientI;
        gradientX       = src.gradientX;
        roundGradientX  = src.roundGradientX;
        roundGradientY  = src.roundGradientY;
        roundGradientRadius = src.roundGradientRadius;

        interiorBgColor  = src.interiorBgColor;
        gradientColor1   = src.gradientColor1;
        gradientColor2   = src.gradientColor2;
    }


    /*
     * other variable initialization
     */
    public void initializeOtherItems() {
        // Normalizes each raw angle through atan2(sin, cos), which maps any degree value into
        // -180..180. For example, start 350 and end 30 give start_mod -10 and extent 30 - (-10) =
        // 40.
        double rsAngleStart     = Math.toRadians(angle_start);
        double rsAngleEnd       = Math.toRadians(angle_end);
        angle_start_mod   = Math.toDegrees(
                                Math.atan2(Math.sin(rsAngleStart), Math.cos(rsAngleStart)));
        angle_extent_mod  = Math.toDegrees(
                                Math.atan2(Math.sin(rsAngleEnd),   Math.cos(rsAngleEnd)))
                                - angle_start_mod;
        // A negative difference means the end wraps past the start. For example, start 90 and end
        // 0 give -90, which becomes 270. Equal angles give extent 0, not a full circle.
        if (angle_extent_mod < 0.0)
        {
            angle_extent_mod    += 360.0;
        }
    }




    /**
     *  parallel translation<BR>
     *  [formula] move
     *
     *  @param  dx x displacement width
     *  @param  dy y displacement width
     */
    public void translate(double dx, double dy) {
        // radius does not change
        cx      += dx;
        cy      += dy;
        // gradient rectangle
        gradientX1 += dx;
        gradientY1 += dy;
        gradientX2 += dx;
        gradientY2 += dy;

        // The radial gradient centre moves as well, but roundGradientRadius, like radius, keeps
        // its size under translation.
        roundGradientX += dx;
        roundGradientY += dy;
    }


    /**
     *  distort<BR>
     *  [formula] scale
     * @param  startX x of the fixed point
     * @param  startY y of the fixed point
     * @param  scaleX Distortion magnification for x direction
     * @param  scaleY Distortion magnification for y direction
     */
    public void magnify(double startX, double startY, double scaleX, double scaleY)
    {
        double factorRadius;
        // A zero factor on either axis would collapse the figure, so the call returns with nothing
        // changed.
        if (scaleX == 0.0 || scaleY == 0.0) {
            return;
        } else {
            // The arc stays circular, so only scaleX scales the radius; the centre and the
            // gradient points below use scaleX and scaleY per axis.
            factorRadius    = scaleX;
        }
        // Worked case: with fixed point (0,0), cx 10, cy 20, radius 5 and scales 2 and 3, the
        // result is cx 20, cy 60 and radius 10, while roundGradientRadius is multiplied by
        // sqrt(6).
        cx      = startX + (cx - startX) * factorRadius;
        cy      = startY + (cy - startY) * scaleY;
        radius  *= factorRadius;

        gradientX1 = startX + ((gradientX1 - startX) * scaleX);
        gradientY1 = startY + ((gradientY1 - startY) * scaleY);
        gradientX2 = startX + ((gradientX2 - startX) * scaleX);
        gradientY2 = startY + ((gradientY2 - startY) * scaleY);

        roundGradientX = startX + ((roundGradientX - startX) * scaleX);
        roundGradientY = startY + ((roundGradientY - startY) * scaleY);
        // radial gradient needs square root of deformation coefficient
        roundGradientRadius *=  Math.sqrt(scaleX * scaleY);
    }


    /**
     * Fixed type label, independent of the name field; toString returns a different, spaced label.
     */
    public String getName() {
        return "CircularArc";
    }

    // ########## Access Method ##########

    public int getCurvePattern() {
        return curvePattern;
    }
    public int getFillingType() {
        return fillingType;
    }


    public String toString() {
        return "Circular Arc";
    }
    public boolean isTextComponent() {
        return false;
    }
    public boolean isImageComponent() {
        return false;
    }
    public boolean isGraphicComponent() {
        return true;
    }

    /**
     * No rotation is stored for this figure, so it always reports as unrotated with a 0 angle.
     */
    public boolean isRotated() {
        return false;
    }

    public double getRotationAngle() {
        return 0;
    }



    /**
     * Builds the arc inside the square whose top-left corner is (cx-radius, cy-radius) and whose
     * side is 2*radius, using the normalized angles. Arc2D measures angles counter-clockwise on
     * screen, so 90 is the top of the circle.
     */
    public GeneralPath toGeneralPath() {
        double diameter = radius * 2.0;
        return (new GeneralPath(new Arc2D.Double(cx - radius, cy - radius, diameter, diameter,
                                angle_start_mod, angle_extent_mod, arcType)));
    }
    /*
     * Return the path for drawing the start arrow, or null if there is none.
     */
    public GeneralPath getStartArrow(double startX, double startY, Point2D.Double midPt, double rotateAngle) {

        // Returns the arrow for the arc start, placed at (startX, startY), or null when arrowPos
        // is neither 2 nor 3. The position is passed through Geometry.rotate about the centre, and
        // the direction vector through the two-argument form, both using rotateAngle.
        GeneralPath arrowPath;
        double offX, offY;
        boolean paintExterior;
        offX = 0.0;
        offY = 0.0;

        // The arrow shape is built before the arrowPos test, so it is simply discarded when no
        // start arrow is wanted.
        arrowPath   = Arrow.createArrowPath(arrowType, arrowSide, (float)arrowSize, arrowAngle, (float)getLineWidth());

        if ((arrowPos == 2) || (arrowPos == 3))
        {
            // For the start arrow, sides 1 and 4 suppress exterior painting; the end arrow uses
            // sides 1 and 3 instead.
            if (arrowSide != 1 && arrowSide != 4) {
                paintExterior = true;
            } else {
                paintExterior = false;
            }
            double rdx,rdy;
            // For arrowType 0 or 1, the direction is the radius vector turned a quarter turn,
            // which is the tangent at the start point. For other types, it is the chord from
            // midPt, the trimmed point that modifyForArrow reports, to the start point.
            if (arrowType <= 1) {
                rdx    = -(startY - cy);
                rdy    = startX - cx;
            } else {
                rdx    = startX - midPt.x;
                rdy    = startY - midPt.y;
            }
            Point2D.Double rs = Geometry.rotate(cx, cy, rotateAngle, startX, startY);
            Point2D.Double rd = Geometry.rotate(rotateAngle, rdx, rdy);
            Geometry.setArrow(arrowPath, rs.x, rs.y, rd.x, rd.y, Arrow.isSolid(arrowType), paintExterior, null);
            return arrowPath;
        }
        return null;
    }

    /*
     * Return the path for drawing the end arrow, or null if there is none.
     */
    public GeneralPath getEndArrow(double endX, double endY, Point2D.Double midPt, double rotateAngle) {

        // Mirror of getStartArrow for the arc end: it returns null unless arrowPos is 1 or 3, and
        // it places the arrow at (endX, endY) with the same rotation handling.
        GeneralPath arrowPath;
        double offX, offY;
        boolean paintExterior;

        offX = 0.0;
        offY = 0.0;

        arrowPath   = Arrow.createArrowPath(arrowType, arrowSide, (float)arrowSize, arrowAngle, (float)getLineWidth());
        if ((arrowPos == 1) || (arrowPos == 3))
        {
            if (arrowSide != 1 && arrowSide != 3) {
                paintExterior = true;
            } else {
                paintExterior = false;
            }
            double rdx, rdy;
            // The tangent here is the opposite perpendicular to the one getStartArrow uses. For
            // example, a point straight right of the centre gives (0, -r) at the end but (0, r) at
            // the start.
            if (arrowType <= 1) {
                rdx    = endY - cy;
                rdy    = -(endX - cx);
            } else {
                rdx    = endX - midPt.x;
                rdy    = endY - midPt.y;
            }
            Point2D.Double rs = Geometry.rotate(cx, cy, rotateAngle, endX, endY);
            Point2D.Double rd = Geometry.rotate(rotateAngle, rdx, rdy);
            Geometry.setArrow(arrowPath, rs.x, rs.y, rd.x, rd.y, Arrow.isSolid(arrowType), paintExterior, null);
            return arrowPath;
        }
        return null;
    }

    /**
     * Returns a copy of the arc trimmed at whichever ends carry arrows, so the stroke stops where
     * the arrowheads begin. It also writes the new end points into the optional out parameters,
     * which getStartArrow and getEndArrow take as midPt. Geometry.cutArcEnd returns the angle to
     * remove for the cut size, and that angle is combined with the degree values here.
     */
    public java.awt.geom.Arc2D.Double modifyForArrow(double startX, double startY, double endX, double endY
        , java.awt.geom.Point2D.Double outStartMidPt, java.awt.geom.Point2D.Double outEndMidPt) {

        double startExtentAngle, endExtentAngle;
        startExtentAngle = endExtentAngle = 0.0;

        // The cut size is computed once from the arrow settings and the integer lineWidth, then
        // applied to both ends.
        double arrowCutSize   = Arrow.getCutOffSize(arrowType, arrowSize, arrowAngle, lineWidth);

        double diameter = radius * 2.0;
        if ((arrowPos == 2) || (arrowPos == 3)) {
            startExtentAngle   = Geometry.cutArcEnd(startX - cx, startY - cy, diameter, diameter, arrowCutSize);
        }
        if ((arrowPos == 1)   || (arrowPos == 3)) {
            endExtentAngle     = Geometry.cutArcEnd(endX - cx,     endY - cy,   diameter, diameter, arrowCutSize);
        }

        // If the two cuts would consume more than the whole arc, the overlap is split evenly. For
        // example, extent 40 with cuts of 25 and 25 gives an overlap of 10, so each cut shrinks by
        // 5 to 20 and the remaining extent is 0.
        if (startExtentAngle + endExtentAngle > angle_extent_mod) {
            double dAngle = (startExtentAngle + endExtentAngle - angle_extent_mod) / 2.0;
            startExtentAngle -= dAngle;
            endExtentAngle   -= dAngle;
        }

        // angles of the cut points, negated for screen coordinates
        double rsAngleStart = -Math.toRadians(angle_start_mod + startExtentAngle);
        double rsAngleEnd   = -Math.toRadians(angle_start_mod + angle_extent_mod - endExtentAngle);
        double newRadius    = radius;
        // The radius is unchanged, so both out points lie on the original circle; either out
        // parameter may be null and is then skipped.
        if (outStartMidPt!= null) {
            outStartMidPt.setLocation(cx + newRadius * Math.cos(rsAngleStart), cy + newRadius * Math.sin(rsAngleStart));
        }
        if (outEndMidPt != null) {
            outEndMidPt.setLocation(cx + newRadius * Math.cos(rsAngleEnd), cy + newRadius * Math.sin(rsAngleEnd));
        }
        // The returned arc starts later by the start cut, and its extent loses both cuts; this
        // field's shape itself is left untouched.
        return new java.awt.geom.Arc2D.Double(cx - newRadius, cy - newRadius, diameter, diameter
                                            , angle_start_mod + startExtentAngle, angle_extent_mod - startExtentAngle - endExtentAngle, arcType);
    }


    // ########## Formula Support ##########

    protected void maintainConsistency() {
        // Re-derives the normalized angles. setStrokeStyle calls it after overwriting the raw
        // angles.
        initializeOtherItems();
    }

    /**
     * Applies one named formula item as a string. The superclass gets the first chance, and only
     * unhandled names are tried here; the return value tells whether the name was recognized. Most
     * branches also call setFlag with a fixed mask, while name, cx, cy, fillingType, lineType and
     * lineWidth set no flag.
     */
    protected boolean setSpecificItem(String itemName, String value) throws IllegalAccessException {
        boolean isDone = super.setSpecificItem(itemName, value);
        if (! isDone) {
            if ("name".equals(itemName)) {
                name = value;
                isDone = true;
            } else if ("curveColor1".equals(itemName)) {
                curveColor1 = value;
                setFlag(2L);
                isDone = true;
            } else if ("curveColor2".equals(itemName)) {
                curveColor2     = value;
                setFlag(131074L);
                isDone = true;
            } else if ("curveGradientI".equals(itemName)) {
                // Integer.parseInt and Double.parseDouble throw NumberFormatException on malformed
                // text before the assignment, so the field keeps its old value.
                curveGradientI      = Integer.parseInt(value);
                setFlag(6L);
                isDone = true;
            } else if ("curvePattern".equals(itemName)) {
                curvePattern = Integer.parseInt(value);
                setFlag(2L);
                isDone = true;
            } else if ("curveTileLineDist".equals(itemName)) {
                curveTileLineDist = Double.parseDouble(value);
                setFlag(16L);
                isDone = true;
            } else if ("curveTileLineWidth".equals(itemName)) {
                curveTileLineWidth  = Double.parseDouble(value);
                setFlag(16L);
                isDone = true;
            } else if ("curveTileType".equals(itemName)) {
                curveTileType       = Integer.parseInt(value);
                setFlag(16L);
                isDone = true;
            } else if ("cx".equals(itemName)) {
                cx = Double.parseDouble(value);
                isDone = true;
            } else if ("cy".equals(itemName)) {
                cy = Double.parseDouble(value);
                isDone = true;
            } else if ("fillingOutline".equals(itemName)) {
                // Boolean.valueOf treats anything other than "true", ignoring case, as false. The
                // flag is set only when the outline is turned off.
                fillingOutline        = Boolean.valueOf(value).booleanValue();
                if (fillingOutline == false) {
                    setFlag(524288L);
                }
                isDone = true;
            } else if ("fillingType".equals(itemName)) {
                fillingType        = Integer.parseInt(value);
                isDone = true;
            } else if ("gradientColor1".equals(itemName)) {
                gradientColor1  = value;
                setFlag(10L);
                isDone = true;
            } else if ("gradientColor2".equals(itemName)) {
                gradientColor2  = value;
                setFlag(10L);
                isDone = true;
            } else if ("gradientCyclic".equals(itemName)) {
                gradientCyclic = Boolean.valueOf(value).booleanValue();
                setFlag(10L);
                isDone = true;
            } else if ("gradientI".equals(itemName)) {
                gradientI = Integer.parseInt(value);
                setFlag(10L);
                isDone = true;
            } else if ("gradientX".equals(itemName)) {
                gradientX = Integer.parseInt(value);
                setFlag(522L);
                isDone = true;
            } else if ("gradientX1".equals(itemName)) {
                gradientX1 = Double.parseDouble(value);
                setFlag(138L);
                isDone = true;
            } else if ("gradientX2".equals(itemName)) {
                gradientX2 = Double.parseDouble(value);
                setFlag(138L);
                isDone = true;
            } else if ("gradientY1".equals(itemName)) {
                gradientY1 = Double.parseDouble(value);
                setFlag(138L);
                isDone = true;
            } else if ("gradientY2".equals(itemName)) {
                gradientY2 = Double.parseDouble(value);
                setFlag(138L);
                isDone = true;
            } else if ("grayScaleType".equals(itemName)) {
                grayScaleType        = Integer.parseInt(value);
                setFlag(64L);
                isDone = true;
            } else if ("interiorBgColor".equals(itemName)) {
                interiorBgColor   = value;
                setFlag(262146L);
                isDone = true;
            } else if ("lineTileType".equals(itemName)) {
                lineTileType        = Integer.parseInt(value);
                setFlag(32L);
                isDone = true;
            } else if ("lineType".equals(itemName)) {
                lineType = Integer.parseInt(value);
                isDone = true;
            } else if ("lineWidth".equals(itemName)) {
                lineWidth = Integer.parseInt(value);
                isDone = true;
            } else if ("lineWidthDot".equals(itemName)) {
                lineWidthDot = Integer.parseInt(value);
                setFlag(4096L);
                isDone = true;
            } else if ("roundGradientRadius".equals(itemName)) {
                roundGradientRadius = Double.parseDouble(value);
                setFlag(2058L);
                isDone = true;
            } else if ("roundGradientX".equals(itemName)) {
                roundGradientX = Double.parseDouble(value);
                setFlag(1034L);
                isDone = true;
            } else if ("roundGradientY".equals(itemName)) {
                roundGradientY = Double.parseDouble(value);
                setFlag(1034L);
                isDone = true;
            } else if ("tileImageFilePath".equals(itemName)) {
                tileImageFilePath      = value;
                setFlag(65536L);
                isDone = true;
            } else if ("tileImageFitting".equals(itemName)) {
                tileImageFitting        = Boolean.valueOf(value).booleanValue();
                setFlag(65536L);
                isDone = true;
            } else if ("tileLineDistance".equals(itemName)) {
                tileLineDistance = Double.parseDouble(value);
                setFlag(32L);
                isDone = true;
            } else if ("tileLineWidth".equals(itemName)) {
                tileLineWidth = Double.parseDouble(value);
                setFlag(32L);
                isDone = true;
            } else if ("arrowAngle".equals(itemName)) {
                arrowAngle = Double.parseDouble(value);
                setFlag(8192L);
                isDone = true;
            } else if ("arrowPos".equals(itemName)) {
                arrowPos = Integer.parseInt(value);
                // The arrow flag is raised only for a nonzero position; the same applies to
                // arrowSize below.
                if (arrowPos != 0) {
                    setFlag(8192L);
                }
                isDone = true;
            } else if ("arrowSide".equals(itemName)) {
                arrowSide = Integer.parseInt(value);
                setFlag(8192L);
                isDone = true;
            } else if ("arrowSize".equals(itemName)) {
                arrowSize = Double.parseDouble(value);
                if (arrowSize != 0) {
                    setFlag(8192L);
                }
                isDone = true;
            } else if ("arrowType".equals(itemName)) {
                arrowType = Integer.parseInt(value);
                setFlag(8192L);
                isDone = true;
            }
        }
        return isDone;
    }


    /**
     * Runs the checks in order: superclass, line, filling, then arrow. The first nonzero code is
     * returned, so later checks are skipped once one fails, and 0 means all passed.
     */
    public int checkAttrConsistent() {
        int result  = super.checkAttrConsistent();
        if (result != 0) {
            return result;
        }
        boolean hasLineWidth = true;
        result  =  checkLineConsistent(hasLineWidth, curvePattern, lineWidth);
        if (result != 0) {
            return result;
        }
        result  = checkFillingConsistent(fillingType);
        if (result != 0) {
            return result;
        }
        result  = checkArrowConsistent(arrowPos, arrowSize);
        return result;
    }

    public String getXmlName() {
        return name;
    }
    public void   setXmlName(String xname) {
        name = xname;
    }

    /* override formula interface */
    public void _visible(int valMode) {
        // These formula entry points forward to shared implementations in the base class, after
        // resolving the referenced object through confirmRefProp where one is given.
        _visible_common(valMode);
    }
    public void _arrow_style(Object fromobj) {
        _arrow_style_common(confirmRefProp(fromobj));
    }
    /**
     * Formula fill_color: sets a fill colour taken from the current form's palette and forces
     * fillingType to 2. An invalid index throws FormulaException with code -728.
     */
    public void _fill_color(int index) {

        if (checker.isValidColorIndex(index, !frmCompatible, true) == false) {
            throw new FormulaException(-728, "Illegal fill_color index:" + Integer.toString(index));
        }
        // Formula indices are 1-based, so index 1 reads colorPalette[0].
        String curColor = ((FormInfo)execMgr.getCurForm()).colorPalette[index - 1];
        // When the colour and fill type already match, the method returns without setting
        // bFormulaChanged.
        if (interiorBgColor.equals(curColor) && fillingType == 2) {
            return;
        }
        if (fillingType != 2) {
            fillingType = 2;
        }
        interiorBgColor     = new String(curColor);
        bFormulaChanged     = true;
    }
    public void _fill_style(Object fromobj) {
        _fill_style_common(confirmRefProp(fromobj));
    }
    /**
     * Formula move by (fx, fy). All four edges of the bounding square are checked at their moved
     * positions before anything changes, so a rejected move leaves the arc intact. For example, cx
     * 20, radius 10 and fx -15 check a left edge of -5.
     */
    public void _move(double fx, double fy) {

        double left     = cx - radius;
        double right    = cx + radius;
        double top      = cy - radius;
        double bottom   = cy + radius;
        if (! checker.isValidCoord(left + fx))
        {
            throw new FormulaException(-728,
                "Illegal move x:" + Double.toString(fx) + " for left:" + Double.toString(left + fx));
        }
        if (! checker.isValidCoord(right + fx))
        {
            throw new FormulaException(-728,
                "Illegal move x:" + Double.toString(fx) + " for right:" + Double.toString(right + fx));
        }
        if (! checker.isValidCoord(top + fy))
        {
            throw new FormulaException(-728,
                "Illegal move y:" + Double.toString(fy) + " for top:" + Double.toString(top + fy));
        }
        if (! checker.isValidCoord(bottom + fy))
        {
            throw new FormulaException(-728,
                "Illegal move y:" + Double.toString(fy) + " for bottom:" + Double.toString(bottom + fy));
        }
        // Validation comes first, so even a zero move throws if the current edges are invalid; a
        // valid zero move returns without marking a change.
        if (fx == 0.0 && fy == 0.0) {
            return;
        }
        translate(fx, fy);
        bFormulaChanged     = true;
    }
    /**
     * Formula pos: (x, y) is the new centre. Its square x-radius..x+radius by y-radius..y+radius
     * is validated before translate moves the centre and every gradient point by the difference.
     */
    public void _pos(double x, double y) {
        if (! checker.isValidCoord(x - radius))
        {
            throw new FormulaException(-728, "Illegal pos x:" + Double.toString(x) + " for left:" + Double.toString(x- radius));
        }
        if (! checker.isValidCoord(x + radius))
        {
            throw new FormulaException(-728, "Illegal pos x:" + Double.toString(x) + " for right:" + Double.toString(x + radius));
        }
        if (! checker.isValidCoord(y - radius))
        {
            throw new FormulaException(-728, "Illegal pos y:" + Double.toString(y) + " for top:" + Double.toString(y - radius));
        }
        if (! checker.isValidCoord(y + radius))
        {
            throw new FormulaException(-728, "Illegal pos y:" + Double.toString(y) + " for bottom:" + Double.toString(y + radius));
        }
        if (x == cx && y == cy) {
            return;
        }
        translate((x - cx), (y - cy));
        bFormulaChanged     = true;
    }
    /**
     * Formula scale. Both factors are validated, but the arc stays circular, so only the smaller
     * factor is applied, uniformly about the centre.
     */
    public void _scale(double horz, double vert) {

        if (checker.isValidFigScale(horz, !frmCompatible) == false) {
            throw new FormulaException(-728, "Illegal horz scale:" + Double.toString(horz));
        }
        if (checker.isValidFigScale(vert, !frmCompatible) == false) {
            throw new FormulaException(-728, "Illegal vert scale:" + Double.toString(vert));
        }
        // For example, horz 2 and vert 1.5 give ratio 1.5, so radius 10 is checked and then scaled
        // as 15.
        double ratio    = horz <= vert ? horz : vert;
        double chkRadius= radius * ratio;
        if (! checker.isValidCoord(cx - chkRadius))
        {
            throw new FormulaException(-728, "Illegal scale horz:" + Double.toString(horz)
                + " for left:" + Double.toString(cx - chkRadius));
        }
        if (! checker.isValidCoord(cx + chkRadius))
        {
            throw new FormulaException(-728, "Illegal scale horz:" + Double.toString(horz)
                + " for right:" + Double.toString(cx + chkRadius));
        }
        if (! checker.isValidCoord(cy - chkRadius))
        {
            throw new FormulaException(-728, "Illegal scale vert:" + Double.toString(vert)
                + " for top:" + Double.toString(cy - chkRadius));
        }
        if (! checker.isValidCoord(cy + chkRadius))
        {
            throw new FormulaException(-728, "Illegal scale vert:" + Double.toString(vert)
                + " for bottom:" + Double.toString(cy + chkRadius));
        }
        if (horz == 1.0 && vert == 1.0) {
            return;
        }
        // With the centre as the fixed point, magnify leaves cx and cy in place and scales the
        // radius and the gradient points about the centre by ratio.
        magnify(cx, cy, ratio, ratio);
        bFormulaChanged     = true;
    }
    /**
     * Formula stroke_color: sets curveColor1 from the palette, using the same 1-based indexing as
     * _fill_color. It forces a plain pattern (curvePattern 0) and turns the outline back on for
     * filled figures so the new colour is visible.
     */
    public void _stroke_color(int index) {
        // variable check
        if (checker.isValidColorIndex(index, !frmCompatible, true) == false) {
            throw new FormulaException(-728, "Illegal stroke_color index:" + Integer.toString(index));
        }
        String curColor = ((FormInfo)execMgr.getCurForm()).colorPalette[index - 1];
        // No change is recorded only when the colour, the plain pattern and the outline visibility
        // already all match.
        if (curveColor1.equals(curColor) && curvePattern == 0 &&
                (fillingType == 0 || (fillingType > 0 && fillingOutline))) {
            return;
        }

        if (fillingType > 0 && fillingOutline == false) {
            fillingOutline      =   true;
        }

        if (curvePattern != 0) {
            curvePattern = 0;
        }
        curveColor1  = new String(curColor);
        bFormulaChanged = true;
    }
    public void _stroke_style(Object fromobj) {
        _stroke_style_common(confirmRefProp(fromobj));
    }
    /**
     * The formula x and y values are the circle centre, not a bounding-box corner.
     */
    public double _xval() {
        return cx;
    }
    public double _yval() {
        return cy;
    }
    /**
     * Reads the centre of another arc; any other object type raises FormulaException with code
     * -728.
     */
    public double _xval(Object ref) {
        if (ref instanceof BasicPropCircularArc) {
            return ((BasicPropCircularArc)ref)._xval();
        }
        throw new FormulaException(-728, "Illegal CircularArc._xval object:"
                                            + ref.getClass().getName());
    }
    public double _yval(Object ref) {
        if (ref instanceof BasicPropCircularArc) {
            return ((BasicPropCircularArc)ref)._yval();
        }
        throw new FormulaException(-728, "Illegal CircularArc._yval object:"
                                            + ref.getClass().getName());
    }
    public void _page_visible(int mypage, int visible) {
        _page_visible_common(mypage, visible);
    }

    /* unsupported functions */
    public void _justify(Object fromObj, int dir) {
        // The two-argument form forwards with margin 0.0, and the three-argument form returns at
        // once, so justification leaves the arc unchanged. The other overloads below likewise
        // return without effect.
        _justify(fromObj, dir, 0.0);
    }
    public void _justify(Object fromObj, int dir, double margin) {
        return;
    }
    public void _justify(Object fromObj, int dir, double margin, int refRel) {
        return;
    }
    public void _move(double fx, double fy, int where) {
        return;
    }
    public void _pos(double px, double py, int where) {
        return;
    }
    /**
     * Attribute set is a no-op and attribute lookup always yields null for this figure.
     */
    public void _attr(String attrStr, String offPageId) {
    }
    public String _attrval(String attrStr) {
        return null;
    }
    /*
     * Return the arrow of the arc
     */
    protected ArrowStyle getArrowStyle() {
        // Arrow styles only apply to open arcs, so any other arc type throws FormulaException with
        // code -742.
        if (arcType != java.awt.geom.Arc2D.OPEN) {
            throw new FormulaException(-742, "Illegal status on execute: [arrow_style] under not open.");
        }
        return new ArrowStyle(arrowPos, arrowSide, arrowType, arrowAngle, arrowSize, getClass());
    }
    /**
     * Arrow fields do not feed the normalized angles, so no consistency pass is needed here.
     */
    protected void setArrowStyle(ArrowStyle arrowStyle) {
        arrowPos    = arrowStyle.arrowPos;
        arrowSide   = arrowStyle.arrowSide;
        arrowType   = arrowStyle.arrowType;
        arrowAngle  = arrowStyle.arrowAngle;
        arrowSize   = arrowStyle.arrowSize;
    }
    /*
     * Return the stroke attribute of the arc
     */
    protected StrokeStyle getStrokeStyle() {

        // Exports the raw angles, not the normalized ones, so the receiving figure re-derives its
        // own normalized pair.
        return new StrokeStyle(lineType, lineWidth, lineWidthDot, arcType,
                angle_start, angle_end, 0, fillingType, fillingOutline,
                curvePattern, curveTileType, curveTileLineWidth, curveTileLineDist, curveGradientI,
                curveColor1, curveColor2, getClass());
    }
    protected void setStrokeStyle(StrokeStyle strokeStyle){

        lineType        = strokeStyle.lineType;
        lineWidth       = strokeStyle.lineWidth;
        lineWidthDot    = strokeStyle.lineWidthDot;
        // The stroke style also carries the arc type and both raw angles, so applying it can
        // reshape the arc, not just restyle the line.
        arcType         = strokeStyle.arcType;

        angle_start     = strokeStyle.angle_start;
        angle_end       = strokeStyle.angle_end;

        // The outline setting is taken over only when both this arc and the source are filled;
        // otherwise the current value is kept.
        if (fillingType != 0 &&
            strokeStyle.fillingType != 0) {
            fillingOutline        = strokeStyle.fillingOutline;
        }

        curvePattern        = strokeStyle.curvePattern;
        curveTileType       = strokeStyle.curveTileType;
        curveTileLineWidth  = strokeStyle.curveTileLineWidth;
        curveTileLineDist   = strokeStyle.curveTileLineDist;
        curveGradientI      = strokeStyle.curveGradientI;
        curveColor1         = new String(strokeStyle.curveColor1);
        curveColor2         = new String(strokeStyle.curveColor2);

        // Required because angle_start and angle_end were just replaced; without it, drawing would
        // still use the old normalized angles.
        maintainConsistency();
    }
    /*
     * Return the fill attribute of the figure
     */
    protected FillStyle getFillStyle() {
        // Besides the fill settings, the style records this arc's path, centre, bounding square,
        // raw angles and arc type. setFillStyle on another arc uses these to remap gradient
        // positions.
        FillStyle retStyle = new FillStyle(interiorBgColor, fillingType, grayScaleType
                                , lineTileType, tileLineWidth, tileLineDistance
                                , tileImageFilePath, tileImageFitting
                                , gradientCyclic, gradientI, gradientX, gradientColor1, gradientColor2
                                , gradientX1, gradientY1, gradientX2, gradientY2
                                , roundGradientX, roundGradientY, roundGradientRadius
                                , (this.toGeneralPath()), getClass(), 0.0);
        retStyle.cx         = cx;
        retStyle.cy         = cy;
        retStyle.x1         = cx - radius;
        retStyle.x2         = cx + radius;
        retStyle.y1         = cy - radius;
        retStyle.y2         = cy + radius;
        retStyle.angle_start= angle_start;
        retStyle.angle_end  = angle_end;
        retStyle.arcType    = arcType;
        return retStyle;
    }
    protected void setFillStyle(FillStyle fillStyle) {
        // Copies fill settings from another figure's style, including its arc type.
        // initializeGradientLocation runs while fillingType still holds the old value, and only
        // when the type actually changes.
        arcType             = fillStyle.arcType;
        if (fillingType != fillStyle.fillingType) {
            initializeGradientLocation(fillStyle.fillingType);
        }
        fillingType         = fillStyle.fillingType;
        grayScaleType       = fillStyle.grayScaleType;
        interiorBgColor     = new String(fillStyle.interiorBgColor);

        lineTileType        = fillStyle.lineTileType;
        tileLineWidth       = fillStyle.tileLineWidth;
        tileLineDistance    = fillStyle.tileLineDistance;
        tileImageFitting    = fillStyle.tileImageFitting;
        tileImageFilePath   = new String(fillStyle.tileImageFilePath);

        gradientColor1      = new String(fillStyle.gradientColor1);
        gradientColor2      = new String(fillStyle.gradientColor2);

        gradientCyclic      = fillStyle.gradientCyclic;
        gradientI           = fillStyle.gradientI;
        gradientX           = fillStyle.gradientX;

        // The radial gradient radius is copied unchanged; only the gradient points take part in
        // the remapping below.
        roundGradientRadius = fillStyle.roundGradientRadius;

        // Unless bit 16 of fillstyleProRataMode is on, the gradient points keep whatever values
        // they hold at this point.
        if (! AttrFormulaManager.isBitwiseON(16, execMgr.getProps().fillstyleProRataMode)) {
            return;
        }

        // pro-rata adjustment of the gradient positions
        double srcVirt  = getVirtualDirection4FillStyle(fillStyle);
        double desVirt  = getVirtualDirection4FillStyle(null);

        // Both rectangles are the bounding squares, rotated by their virtual direction angles.
        // ProRataAllocation.adjust maps each source point from the source square into this arc's
        // square.
        double[]    partsRect = getSubsidiaryRect(fillStyle);
        double[]    figureRect= getSubsidiaryRect(this);

        // The same two-element array is reused for all three points, and des is replaced by each
        // call's result.
        double[]    src = new double[2];
        double[]    des;
        src[0]          = fillStyle.gradientX1;
        src[1]          = fillStyle.gradientY1;
        des             = ProRataAllocation.adjust(partsRect, srcVirt, figureRect, desVirt, src);
        gradientX1      = des[0];
        gradientY1      = des[1];

        src[0]          = fillStyle.gradientX2;
        src[1]          = fillStyle.gradientY2;
        des             = ProRataAllocation.adjust(partsRect, srcVirt, figureRect, desVirt, src);
        gradientX2      = des[0];
        gradientY2      = des[1];

        src[0]          = fillStyle.roundGradientX;
        src[1]          = fillStyle.roundGradientY;
        des             = ProRataAllocation.adjust(partsRect, srcVirt, figureRect, desVirt, src);
        roundGradientX  = des[0];
        roundGradientY  = des[1];
    }
    /**
     * Returns this arc's bounding square as {x1, y1, x2, y2}, built from this arc's centre and
     * radius. For example, centre (50,50) and radius 10 give {40, 40, 60, 60} when the direction
     * angle is 0.
     */
    private double[] getSubsidiaryRect(BasicPropCircularArc prop) {
        double      x1 = cx - radius;
        double      x2 = cx + radius;
        double      y1 = cy - radius;
        double      y2 = cy + radius;
        double      angle = getVirtualDirection4FillStyle(null);
        // A nonzero direction rotates both corners about the centre by the negated angle in
        // radians; a zero angle skips the rotation and leaves the corners exact.
        if (angle != 0.0) {
            angle           = -Math.toRadians(angle);
            Point2D.Double p    = Geometry.rotate(cx, cy, angle, x1, y1);
            x1  = p.x;
            y1  = p.y;
            p   = Geometry.rotate(cx, cy, angle, x2, y2);
            x2  = p.x;
            y2  = p.y;
        }
        return new double[]{x1, y1, x2, y2};
    }
    /**
     * Same rectangle computation for the figure a fill style came from, using the centre, square
     * and angles stored in that style.
     */
    private double[] getSubsidiaryRect(FillStyle fillStyle) {
        double      x1 = fillStyle.x1;
        double      x2 = fillStyle.x2;
        double      y1 = fillStyle.y1;
        double      y2 = fillStyle.y2;
        double      angle = getVirtualDirection4FillStyle(fillStyle);
        if (angle != 0.0) {
            angle = -Math.toRadians(angle);
            Point2D.Double p = Geometry.rotate(fillStyle.cx, fillStyle.cy, angle, x1, y1);
            x1      = p.x;
            y1      = p.y;
            p       = Geometry.rotate(fillStyle.cx, fillStyle.cy, angle, x2, y2);
            x2      = p.x;
            y2      = p.y;
        }
        return new double[]{x1, y1, x2, y2};
    }
    /**
     * Chooses the direction angle used to orient the gradient squares. A null argument means this
     * arc, and otherwise the style's recorded angles are used. Direction type 2 selects angle_end,
     * and every other value, 1 included, selects angle_start.
     */
    private double getVirtualDirection4FillStyle(FillStyle fs) {

        int     dirType = execMgr.getProps().directionType4FillStyle;
        double  angle   = 0.0;
        if (fs == null) {
            switch (dirType) {
                case 1:
                    angle   = this.angle_start;
                    break;
                case 2:
                    angle   = this.angle_end;
                    break;
                default:
                    angle   = this.angle_start;
                    break;
            }
        } else {
            switch (dirType) {
                case 1:
                    angle   = fs.angle_start;
                    break;
                case 2:
                    angle   = fs.angle_end;
                    break;
                default:
                    angle   = fs.angle_start;
                    break;
            }
       }
        return angle;
    }
}
