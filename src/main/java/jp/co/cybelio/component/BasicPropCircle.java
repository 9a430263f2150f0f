/*
 * Holds the drawing properties of a circle (center, radius, outline style, fill style and gradient
 * geometry) as public fields, and keeps them consistent as the shape is moved, zoomed or restyled.
 * XML loading goes through setSpecificItem, which parses each named value and marks a change flag
 * through setFlag. Formula commands (the underscore methods) first check coordinates, scales or
 * palette indexes with the shared checker, throw FormulaException with code -728 before any field
 * changes, then reuse translate or magnify and set bFormulaChanged. Stroke and fill settings
 * travel between shapes as StrokeStyle and FillStyle objects, and gradient points are refitted to
 * this circle's bounds when a fill is applied.
 */
package jp.co.cybelio.component;

import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.util.ProRataAllocation;
import jp.co.cybelio.vfreport.FormInfo;

public class BasicPropCircle extends AbstractBasicProperties implements Serializable {

    private static final long serialVersionUID = -1132945543128450283L;

    public static final String cvsid = "$Revision: 8.1 $";

    // ### 公開属性 (public attributes)
    public String name;

    /**
     * Center x; together with cy and radius it defines the bounding square that the move, pos and
     * scale checks and toGeneralPath use.
     */
    public double cx;

    public double cy;

    /**
     * Half the side of the bounding square; magnify and _scale multiply it by a single factor, so
     * the shape never becomes an ellipse.
     */
    public double radius;

    public int lineWidth;

    public int lineWidthDot;

    public int lineType;

    public int curvePattern;

    public int curveTileType;

    public double curveTileLineWidth;

    public double curveTileLineDist;

    public int curveGradientI;

    /**
     * Outline color as an "r,g,b" string; _stroke_color replaces it with a palette entry.
     */
    public String curveColor1;

    public String curveColor2;

    public int fillingType;

    public boolean fillingOutline = true;

    public int grayScaleType;

    public int lineTileType;

    public double tileLineWidth;

    public double tileLineDistance;

    public String tileImageFilePath;

    public boolean tileImageFitting;

    /**
     * The two linear gradient end points are absolute coordinates, so translate, magnify and
     * setFillStyle must move them with the shape.
     */
    public double gradientX1;

    public double gradientY1;

    public double gradientX2;

    public double gradientY2;

    public boolean gradientCyclic;

    public int gradientI;

    public int gradientX;

    public double roundGradientX;

    /**
     * Center of the round gradient, also in absolute coordinates; its radius is stored separately
     * in roundGradientRadius.
     */
    public double roundGradientY;

    public double roundGradientRadius;

    /**
     * Fill color as an "r,g,b" string; _fill_color sets it together with fillingType 2.
     */
    public String interiorBgColor;

    public String gradientColor1;

    public String gradientColor2;

    /**
     * Sets every property to its default and turns on formula attributes; the defaults put the
     * linear gradient from (0,0) to (100,0) and the round gradient at (1000,1000) with radius
     * 2000.
     */
    public BasicPropCircle() {
        super();

        enableAttrFormula = true;

        name = "";

        cx = 0.0;

        cy = 0.0;

        radius = 0.0;

        lineWidth = 0;

        lineWidthDot = 1;

        lineType = 0;

        curvePattern = 0;

        curveTileType = 0;

        curveTileLineWidth = 4;

        curveTileLineDist = 64;

        curveGradientI = 0;

        curveColor1 = "0,0,0";

        curveColor2 = "255,255,255";

        fillingType = 0;

        fillingOutline = true;

        grayScaleType = 0;

        lineTileType = 0;

        tileLineWidth = 4;

        tileLineDistance = 64;

        tileImageFilePath = "";

        tileImageFitting = false;

        gradientX1 = 0.0;

        gradientY1 = 0.0;

        gradientX2 = 100.0;

        gradientY2 = 0.0;

        gradientCyclic = false;

        gradientI = 0;

        gradientX = 0;

        roundGradientX = 1000;

        roundGradientY = 1000;

        roundGradientRadius = 2000;

        interiorBgColor = "255,255,255";

        gradientColor1 = "255,255,192";

        gradientColor2 = "192,192,255";
    }

    @Override
    public void copyProperties(AbstractBasicProperties bp) {
        // The cast throws ClassCastException if bp is any other property type; the string fields
        // other than name share the source's references, which is harmless since Java strings are
        // immutable.
        BasicPropCircle cp = (BasicPropCircle) bp;

        name = new String(cp.name);
        cx = cp.cx;
        cy = cp.cy;
        radius = cp.radius;
        lineWidth = cp.lineWidth;
        lineWidthDot = cp.lineWidthDot;
        lineType = cp.lineType;
        curvePattern = cp.curvePattern;
        curveTileType = cp.curveTileType;
        curveTileLineWidth = cp.curveTileLineWidth;
        curveTileLineDist = cp.curveTileLineDist;
        curveGradientI = cp.curveGradientI;
        curveColor1 = cp.curveColor1;
        curveColor2 = cp.curveColor2;
        fillingType = cp.fillingType;
        fillingOutline = cp.fillingOutline;
        grayScaleType = cp.grayScaleType;
        lineTileType = cp.lineTileType;
        tileLineWidth = cp.tileLineWidth;
        tileLineDistance = cp.tileLineDistance;
        tileImageFilePath = cp.tileImageFilePath;
        tileImageFitting = cp.tileImageFitting;
        gradientX1 = cp.gradientX1;
        gradientY1 = cp.gradientY1;
        gradientX2 = cp.gradientX2;
        gradientY2 = cp.gradientY2;
        gradientCyclic = cp.gradientCyclic;
        gradientI = cp.gradientI;
        gradientX = cp.gradientX;
        roundGradientX = cp.roundGradientX;
        roundGradientY = cp.roundGradientY;
        roundGradientRadius = cp.roundGradientRadius;
        interiorBgColor = cp.interiorBgColor;
        gradientColor1 = cp.gradientColor1;
        gradientColor2 = cp.gradientColor2;
    }

    @Override
    public void initializeOtherItems() {
    }

    /**
     * Shifts coordinates and gradient conditions.
     */
    @Override
    public void translate(double dx, double dy) {
        // Shifting the center and every gradient point by the same amount keeps the fill fixed
        // relative to the circle; roundGradientRadius is a length, so it is left unchanged.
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
     * Zooms coordinates and gradient conditions.
     */
    @Override
    public void magnify(double x, double y, double hs, double vs) {
        double s;
        // A zero factor on either axis returns before any field changes, so a degenerate zoom
        // cannot collapse the circle or its gradient.
        if (hs == 0.0 || vs == 0.0)
            return;
        // The radius takes only the horizontal factor so it stays a circle; the center and the
        // gradient points below use hs and vs per axis.
        s = hs;
        cx = x + (cx - x) * s;
        cy = y + (cy - y) * vs;
        radius = radius * s;
        gradientX1 = (gradientX1 - x) * hs + x;
        gradientY1 = (gradientY1 - y) * vs + y;
        gradientX2 = (gradientX2 - x) * hs + x;
        gradientY2 = (gradientY2 - y) * vs + y;
        roundGradientX = (roundGradientX - x) * hs + x;
        roundGradientY = (roundGradientY - y) * vs + y;

        // The round gradient radius uses the geometric mean of the two factors; for hs=4 and vs=1
        // it grows by sqrt(4)=2.
        roundGradientRadius = roundGradientRadius * Math.sqrt(hs * vs);
    }

    @Override
    public String getName() {
        return "Circle";
    }

    public int getCurvePattern() {
        return curvePattern;
    }

    public int getFillingType() {
        return fillingType;
    }

    @Override
    public String toString() {
        return "Circle";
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

    public boolean isRotated() {
        return false;
    }

    @Override
    public double getRotationAngle() {
        return 0.0;
    }

    @Override
    public GeneralPath toGeneralPath() {
        // Builds the outline from the bounding square: cx=100, cy=50, radius=10 gives an ellipse
        // at (90,40) with width and height 20, i.e. a circle.
        GeneralPath gp = new GeneralPath();
        double d2 = radius * 2.0;
        Ellipse2D.Double circ = new Ellipse2D.Double(cx - radius, cy - radius, d2, d2);
        gp = new GeneralPath(circ);
        return gp;
    }

    // ### XML
    @Override
    protected boolean setSpecificItem(String pPropName, String pValue) throws IllegalAccessException {
        // The superclass handles shared properties first; this chain only runs when it reports the
        // name as unknown, and an unmatched name still returns false.
        boolean iResult = super.setSpecificItem(pPropName, pValue);
        if (iResult == false) {
            // Numeric values go through Integer.parseInt or Double.parseDouble, so a malformed
            // value throws NumberFormatException; Boolean.valueOf turns anything other than "true"
            // (any case) into false.
            if ("name".equals(pPropName)) {
                name = pValue;
                iResult = true;
            } else if ("curveColor1".equals(pPropName)) {
                curveColor1 = pValue;
                setFlag(2L);
                iResult = true;
            } else if ("curveColor2".equals(pPropName)) {
                curveColor2 = pValue;
                setFlag(131074L);
                iResult = true;
            } else if ("curveGradientI".equals(pPropName)) {
                curveGradientI = Integer.parseInt(pValue);
                setFlag(6L);
                iResult = true;
            } else if ("curvePattern".equals(pPropName)) {
                curvePattern = Integer.parseInt(pValue);
                setFlag(2L);
                iResult = true;
            } else if ("curveTileLineDist".equals(pPropName)) {
                curveTileLineDist = Double.parseDouble(pValue);
                setFlag(16L);
                iResult = true;
            } else if ("curveTileLineWidth".equals(pPropName)) {
                curveTileLineWidth = Double.parseDouble(pValue);
                setFlag(16L);
                iResult = true;
            } else if ("curveTileType".equals(pPropName)) {
                curveTileType = Integer.parseInt(pValue);
                setFlag(16L);
                iResult = true;
            } else if ("cx".equals(pPropName)) {
                cx = Double.parseDouble(pValue);
                iResult = true;
            } else if ("cy".equals(pPropName)) {
                cy = Double.parseDouble(pValue);
                iResult = true;
            } else if ("fillingOutline".equals(pPropName)) {
                this.fillingOutline = Boolean.valueOf(pValue).booleanValue();
                // The flag is set only when the outline is turned off, since true is already the
                // default.
                if (this.fillingOutline == false) {
                    setFlag(524288L);
                }
                iResult = true;
            } else if ("fillingType".equals(pPropName)) {
                fillingType = Integer.parseInt(pValue);
                iResult = true;
            } else if ("gradientColor1".equals(pPropName)) {
                gradientColor1 = pValue;
                setFlag(10L);
                iResult = true;
            } else if ("gradientColor2".equals(pPropName)) {
                gradientColor2 = pValue;
                setFlag(10L);
                iResult = true;
            } else if ("gradientCyclic".equals(pPropName)) {
                gradientCyclic = Boolean.valueOf(pValue).booleanValue();
                setFlag(10L);
                iResult = true;
            } else if ("gradientI".equals(pPropName)) {
                gradientI = Integer.parseInt(pValue);
                setFlag(10L);
                iResult = true;
            } else if ("gradientX".equals(pPropName)) {
                gradientX = Integer.parseInt(pValue);
                setFlag(522L);
                iResult = true;
            } else if ("gradientX1".equals(pPropName)) {
                gradientX1 = Double.parseDouble(pValue);
                setFlag(138L);
                iResult = true;
            } else if ("gradientX2".equals(pPropName)) {
                gradientX2 = Double.parseDouble(pValue);
                setFlag(138L);
                iResult = true;
            } else if ("gradientY1".equals(pPropName)) {
                gradientY1 = Double.parseDouble(pValue);
                setFlag(138L);
                iResult = true;
            } else if ("gradientY2".equals(pPropName)) {
                gradientY2 = Double.parseDouble(pValue);
                setFlag(138L);
                iResult = true;
            } else if ("grayScaleType".equals(pPropName)) {
                grayScaleType = Integer.parseInt(pValue);
                setFlag(64L);
                iResult = true;
            } else if ("interiorBgColor".equals(pPropName)) {
                interiorBgColor = pValue;
                setFlag(262146L);
                iResult = true;
            } else if ("lineTileType".equals(pPropName)) {
                lineTileType = Integer.parseInt(pValue);
                setFlag(32L);
                iResult = true;
            } else if ("lineType".equals(pPropName)) {
                lineType = Integer.parseInt(pValue);
                iResult = true;
            } else if ("lineWidth".equals(pPropName)) {
                lineWidth = Integer.parseInt(pValue);
                iResult = true;
            } else if ("lineWidthDot".equals(pPropName)) {
                lineWidthDot = Integer.parseInt(pValue);
                setFlag(4096L);
                iResult = true;
            } else if ("roundGradientRadius".equals(pPropName)) {
                roundGradientRadius = Double.parseDouble(pValue);
                setFlag(2058L);
                iResult = true;
            } else if ("roundGradientX".equals(pPropName)) {
                roundGradientX = Double.parseDouble(pValue);
                setFlag(1034L);
                iResult = true;
            } else if ("roundGradientY".equals(pPropName)) {
                roundGradientY = Double.parseDouble(pValue);
                setFlag(1034L);
                iResult = true;
            } else if ("tileImageFilePath".equals(pPropName)) {
                tileImageFilePath = pValue;
                setFlag(65536L);
                iResult = true;
            } else if ("tileImageFitting".equals(pPropName)) {
                tileImageFitting = Boolean.valueOf(pValue).booleanValue();
                setFlag(65536L);
                iResult = true;
            } else if ("tileLineDistance".equals(pPropName)) {
                this.tileLineDistance = Double.parseDouble(pValue);
                setFlag(32L);
                iResult = true;
            } else if ("tileLineWidth".equals(pPropName)) {
                tileLineWidth = Double.parseDouble(pValue);
                setFlag(32L);
                iResult = true;
            }
        }
        return iResult;
    }

    // ### 式用検査
    @Override
    public int checkAttrConsistent() {
        // Checks run in order and stop at the first nonzero result: shared attributes, then the
        // line settings, then the fill type.
        int iResult = super.checkAttrConsistent();

        if (iResult == 0) {
            iResult = checkLineConsistent(fillingOutline, curvePattern, lineWidth);
        }

        if (iResult == 0) {
            iResult = checkFillingConsistent(fillingType);
        }

        return iResult;
    }

    @Override
    public String getXmlName() {
        return name;
    }

    public void setXmlName(String pName) {
        this.name = pName;
    }

    public void _visible(int iValue) {
        _visible_common(iValue);
    }

    public void _fill_color(int iValue) {
        // Palette indexes are 1-based: iValue 1 reads colorPalette[0]; the checker rejects indexes
        // outside the allowed range before the array is touched.
        if (checker.isValidColorIndex(iValue, !frmCompatible, true) == false) {
            throw new FormulaException(-728, "Illegal fill_color index:"
                    + Integer.toString(iValue));
        } else {
            FormInfo iForm = (FormInfo) execMgr.getCurForm();
            String strColor = iForm.colorPalette[iValue - 1];

            // Nothing is marked changed when the fill already uses this color with fillingType 2;
            // otherwise the fill type is forced to 2 so the chosen color actually shows.
            if (interiorBgColor.equals(strColor) && (fillingType == 2)) {
                // NO OPERATION
            } else {
                if (fillingType != 2) {
                    fillingType = 2;
                }
                interiorBgColor = new String(strColor);
                bFormulaChanged = true;
            }
        }
    }

    public void _fill_style(Object style) {
        _fill_style_common(confirmRefProp(style));
    }

    public void _move(double dx, double dy) {
        // All four edges of the bounding square are checked at their shifted positions before
        // anything moves, so a rejected move leaves the circle unchanged; for cx=50, radius=10 and
        // dx=5 the x checks test 45 and 65.
        double left = cx - radius;
        double right = cx + radius;
        double top = cy - radius;
        double bottom = cy + radius;

        // x check
        if (checker.isValidCoord(left + dx) == false) {
            throw new FormulaException(-728, "Illegal move x:"
                    + Double.toString(dx) + " for left:" + Double.toString(left + dx));
        } else if (checker.isValidCoord(right + dx) == false) {
            throw new FormulaException(-728, "Illegal move x:"
                    + Double.toString(dx) + " for right:" + Double.toString(right + dx));
        }

        // y check
        if (checker.isValidCoord(top + dy) == false) {
            throw new FormulaException(-728, "Illegal move y:"
                    + Double.toString(dy) + " for top:" + Double.toString(top + dy));
        } else if (checker.isValidCoord(bottom + dy) == false) {
            throw new FormulaException(-728, "Illegal move y:"
                    + Double.toString(dy) + " for bottom:" + Double.toString(bottom + dy));
        }

        // A zero move is checked after validation, so even a no-op move with the circle out of
        // range still throws.
        if (dx == 0.0 && dy == 0.0) { // NO OPERATION
        } else {
            // translate moves the gradient points too, so the fill stays put relative to the
            // circle.
            translate(dx, dy);
            bFormulaChanged = true;
        }
    }

    public void _move(double dx, double dy, int page) {
    }

    /**
     * Places the center at (x,y); each edge of the resulting square, e.g. x-radius for the left,
     * must pass isValidCoord first.
     */
    public void _pos(double x, double y) {
        // check
        if (checker.isValidCoord(x - radius) == false) {
            throw new FormulaException(-728, "Illegal pos x:"
                    + Double.toString(x) + " for left:" + Double.toString(x - radius));
        }

        if (checker.isValidCoord(x + radius) == false) {
            throw new FormulaException(-728, "Illegal pos x:"
                    + Double.toString(x) + " for right:" + Double.toString(x + radius));
        }

        if (checker.isValidCoord(y - radius) == false) {
            throw new FormulaException(-728, "Illegal pos y:"
                    + Double.toString(y) + " for top:" + Double.toString(y - radius));
        }

        if (checker.isValidCoord(y + radius) == false) {
            throw new FormulaException(-728, "Illegal pos y:"
                    + Double.toString(y) + " for bottom:" + Double.toString(y + radius));
        }

        if (x == cx && y == cy) {
            // NO OPERATION
        } else {
            // Moving by the difference from the current center reuses translate, which carries the
            // gradient points along.
            translate(x - cx, y - cy);
            bFormulaChanged = true;
        }
    }

    public void _pos(double dx, double dy, int page) {
    }

    public void _scale(double hScale, double vScale) {
        // check
        if (checker.isValidFigScale(hScale, !frmCompatible) == false) {
            throw new FormulaException(-728, "Illegal horz scale:"
                    + Double.toString(hScale));
        } else if (checker.isValidFigScale(vScale, !frmCompatible) == false) {
            throw new FormulaException(-728, "Illegal vert scale:"
                    + Double.toString(vScale));
        }

        // a circle keeps its shape, so the smaller scale is used for both axes
        double scale = hScale <= vScale ? hScale : vScale;
        double radiusNew = radius * scale;

        // The bounds are tested around the unchanged center with the new radius, matching what
        // magnify will produce.
        if (checker.isValidCoord(cx - radiusNew) == false) {
            throw new FormulaException(-728, "Illegal scale horz:"
                    + Double.toString(hScale) + " for left:" + Double.toString(cx - radiusNew));
        } else if (checker.isValidCoord(cx + radiusNew) == false) {
            throw new FormulaException(-728, "Illegal scale horz:"
                    + Double.toString(hScale) + " for right:" + Double.toString(cx + radiusNew));
        } else if (checker.isValidCoord(cy - radiusNew) == false) {
            throw new FormulaException(-728, "Illegal scale vert:"
                    + Double.toString(vScale) + " for top:" + Double.toString(cy - radiusNew));
        } else if (checker.isValidCoord(cy + radiusNew) == false) {
            throw new FormulaException(-728, "Illegal scale vert:"
                    + Double.toString(vScale) + " for bottom:" + Double.toString(cy + radiusNew));
        }

        // The no-op test looks at the requested scales, not the chosen factor, so any request
        // other than 1.0 on both axes is recorded as a change.
        if (hScale == 1.0 && vScale == 1.0) {
            // NO OPERATION
        } else {
            // Zooming about the center keeps cx and cy fixed while the radius and gradient
            // geometry scale by the same factor on both axes.
            magnify(cx, cy, scale, scale);
            bFormulaChanged = true;
        }
    }

    public void _stroke_color(int iValue) {
        if (checker.isValidColorIndex(iValue, !frmCompatible, true) == false) {
            throw new FormulaException(-728,
                    "Illegal stroke_color index:" + Integer.toString(iValue));
        } else {
            FormInfo iForm = (FormInfo) execMgr.getCurForm();
            String strColor = iForm.colorPalette[iValue - 1];

            // The call is a no-op only when the color already matches, the line pattern is 0, and
            // the outline is actually drawn (no fill, or fill with outline on).
            if (curveColor1.equals(strColor) && curvePattern == 0
                    && (fillingType == 0 || fillingType > 0 && fillingOutline)) {
                // NO OPERATION
            } else {
                // A filled circle with its outline off would hide the new color, so the outline is
                // turned back on; the pattern is reset to 0 for the same reason.
                if (fillingType > 0 && !fillingOutline) {
                    fillingOutline = true;
                }
                if (curvePattern != 0) {
                    curvePattern = 0;
                }
                curveColor1 = new String(strColor);
                bFormulaChanged = true;
            }
        }
    }

    public void _stroke_style(Object style) {
        _stroke_style_common(confirmRefProp(style));
    }

    public double _xval() {
        return cx;
    }

    public double _yval() {
        return cy;
    }

    /**
     * Reads the center x of another circle; any other object type is rejected with
     * FormulaException.
     */
    public double _xval(Object ref) {
        // check
        if (ref instanceof BasicPropCircle) {
            BasicPropCircle basicPropCircle = (BasicPropCircle) ref;
            return (basicPropCircle._xval());
        } else {
            throw new FormulaException(-728,
                    "Illegal Circle._xval object:" + ref.getClass().getName());
        }
    }

    public double _yval(Object ref) {
        // check
        if (ref instanceof BasicPropCircle) {
            BasicPropCircle basicPropCircle = (BasicPropCircle) ref;
            return (basicPropCircle._yval());
        } else {
            throw new FormulaException(-728,
                    "Illegal Circle._yval object:" + ref.getClass().getName());
        }
    }

    public void _page_visible(int pageFormat, int iValue) {
        _page_visible_common(pageFormat, iValue);
    }

    public void _fill_bright(int iValue) {
    }

    public void _stroke_bright(int iValue) {
    }

    public void _justify(Object component, int iValue) {
        // Delegates with a zero margin.
        _justify(component, iValue, 0.0);
    }

    public void _justify(Object component, int iValue, double mgn) {
    }

    public void _justify(Object component, int iValue, double mgn, int page) {
    }

    public void _attr(String target, String conditions) {
    }

    public String _attrval(String target) {
        return null;
    }

    protected StrokeStyle getStrokeStyle() {
        // Packs the outline settings with this class so another shape can take them through
        // setStrokeStyle.
        return new StrokeStyle(lineType, lineWidth, (int) lineWidthDot, 0, fillingType, fillingOutline,
                curvePattern, curveTileType, curveTileLineWidth, curveTileLineDist, curveGradientI, curveColor1,
                curveColor2, this.getClass());
    }

    protected void setStrokeStyle(StrokeStyle style) {
        // set property
        lineType = (int) style.lineType;
        lineWidth = style.lineWidth;
        lineWidthDot = (int) style.lineWidthDot;

        // The outline flag is copied only when both this circle and the source are filled; for
        // example a source with fillingType 0 leaves fillingOutline as it was. fillingType itself
        // is never copied here.
        if (fillingType == 0 || style.fillingType == 0) {
            // outline flag is kept unless both are filled
        } else {
            fillingOutline = style.fillingOutline;
        }

        curvePattern = style.curvePattern;
        curveTileType = style.curveTileType;
        curveTileLineWidth = style.curveTileLineWidth;
        curveTileLineDist = style.curveTileLineDist;
        curveGradientI = style.curveGradientI;
        curveColor1 = new String(style.curveColor1);
        curveColor2 = new String(style.curveColor2);
    }

    protected FillStyle getFillStyle() {
        // The circle's outline path is passed along so the receiver can refit the gradient points
        // from these bounds to its own.
        return new FillStyle(interiorBgColor, fillingType, grayScaleType, lineTileType, tileLineWidth,
                tileLineDistance, tileImageFilePath, tileImageFitting, gradientCyclic, gradientI, gradientX,
                gradientColor1, gradientColor2, gradientX1, gradientY1, gradientX2, gradientY2, roundGradientX,
                roundGradientY, roundGradientRadius, this.toGeneralPath(), this.getClass(), 0.0);
    }

    protected void setFillStyle(FillStyle style) {
        // set property
        fillingType = style.fillingType;
        grayScaleType = style.grayScaleType;
        interiorBgColor = new String(style.interiorBgColor);
        lineTileType = style.lineTileType;
        tileLineWidth = style.tileLineWidth;
        tileLineDistance = style.tileLineDistance;
        tileImageFitting = style.tileImageFitting;
        tileImageFilePath = new String(style.tileImageFilePath);
        gradientColor1 = new String(style.gradientColor1);
        gradientColor2 = new String(style.gradientColor2);
        gradientCyclic = style.gradientCyclic;
        gradientI = style.gradientI;
        gradientX = style.gradientX;
        roundGradientRadius = style.roundGradientRadius;

        // The source shape's bounds and this circle's bounds, each as min x, min y, max x, max y,
        // are handed to ProRataAllocation.adjust with the style's direction.
        Rectangle2D new_rect = style.path.getBounds2D();
        Rectangle2D old_rect = this.toGeneralPath().getBounds2D();

        double[] new_rect_pts = { new_rect.getMinX(), new_rect.getMinY(), new_rect.getMaxX(), new_rect.getMaxY() };
        double[] old_rect_pts = { old_rect.getMinX(), old_rect.getMinY(), old_rect.getMaxX(), old_rect.getMaxY() };
        // Gradient points are not copied as absolute coordinates; each pair goes through adjust
        // with both bounds, and the returned array is read back into the fields.
        double qr[] = new double[2];

        qr[0] = style.gradientX1;
        qr[1] = style.gradientY1;
        qr = ProRataAllocation.adjust(new_rect_pts, style.direction, old_rect_pts, 0.0, qr);
        gradientX1 = qr[0];
        gradientY1 = qr[1];

        qr[0] = style.gradientX2;
        qr[1] = style.gradientY2;
        qr = ProRataAllocation.adjust(new_rect_pts, style.direction, old_rect_pts, 0.0, qr);
        gradientX2 = qr[0];
        gradientY2 = qr[1];

        // The round gradient center is refitted the same way, while its radius was copied
        // unchanged above.
        qr[0] = style.roundGradientX;
        qr[1] = style.roundGradientY;
        qr = ProRataAllocation.adjust(new_rect_pts, style.direction, old_rect_pts, 0.0, qr);
        roundGradientX = qr[0];
        roundGradientY = qr[1];

    }

}
