/*
 * Holds the properties of a straight block arrow drawn along the line from a start point (x1,y1)
 * to an end point (x2,y2), and turns them into a filled outline. toGeneralPath draws the shape
 * along the positive x axis from the origin. getTransform then flips it according to arrowPos and
 * arrowSide and rotates and shifts it onto the start-to-end line. The underscore methods are
 * formula operations. The geometric ones first work out the resulting path bounds and check each
 * edge with checker.isValidCoord, and only then change the fields and set bFormulaChanged. The
 * style getters and setters move arrow, stroke and fill settings between this object and
 * ArrowStyle, StrokeStyle and FillStyle values.
 */
package jp.co.cybelio.component;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.vfreport.FormInfo;

public class BasicPropBA1 extends AbstractBasicProperties implements Serializable
{
    private static final long serialVersionUID = -2768786233313900171L;
    public static final String cvsid = "$Revision: 8.1 $";

    /**
     * Returned by getXmlName and replaced by setXmlName; getName returns the fixed type code
     * instead.
     */
    public String name;

    /**
     * Start point; together with (x2,y2) it sets the arrow's direction and length, and
     * toGeneralPath returns an empty path when the two points coincide.
     */
    public double x1;
    public double y1;
    public double x2;
    public double y2;

    /**
     * Full body thickness, drawn half above and half below the axis. arrowWidth is the full span
     * of the head, arrowLength the distance from the tip back to the head's widest point, and
     * arrowHead the distance from the tip back to where the body meets the head.
     */
    public double width;
    public double arrowWidth;
    public double arrowLength;
    public double arrowHead;
    /**
     * 0 puts the head at the end point, 1 at the start point because getTransform mirrors the
     * shape, and 2 at both ends; any other value adds no segments.
     */
    public int arrowPos;
    /**
     * 0 draws the full arrow; 1 to 4 draw half shapes, and getTransform mirrors 2 and 4 across the
     * axis.
     */
    public int arrowSide;

    /**
     * Only drawn when arrowPos is 0 or 1: three bars separated by gaps, in front of the body.
     */
    public boolean stripe;

    public int lineWidth;
    public int lineWidthDot;

    /**
     * When set, it overrides gradientFilling in getFillingType, and _fill_color clears it.
     */
    public boolean transparency;
    public boolean gradientFilling;

    /**
     * Colours are written as three comma-separated numbers, as in the defaults below.
     */
    public String curveColor;
    public String interiorColor;
    public String gradientColor1;
    public String gradientColor2;

    public BasicPropBA1()
    {
        // With these defaults (arrowPos 1, arrowSide 0) a full arrow is drawn with its tip at the
        // start point once both points are set; until then the length is zero and the path is
        // empty.
        enableAttrFormula = true;

        name = "";

        x1 = x2 = 0.0;
        y1 = y2 = 0.0;

        width = 64.0;
        arrowWidth = 200.0;
        arrowLength = 100.0;
        arrowHead = 100.0;

        arrowPos = 1;
        arrowSide = 0;

        stripe = false;

        lineWidth = 0;
        lineWidthDot = 1;

        curveColor = "0,0,0";
        interiorColor = "255,255,255";

        gradientFilling = false;
        gradientColor1 = "255,255,192";
        gradientColor2 = "192,192,255";
    }

    /**
     * Fails with ClassCastException unless prop is a BasicPropBA1. Only name gets a new String;
     * the colour strings are assigned by reference, and every listed field is overwritten.
     */
    public void copyProperties(AbstractBasicProperties prop)
    {
        BasicPropBA1 prop2 = (BasicPropBA1) prop;
        name = new String(prop2.name);
        x1 = prop2.x1;
        y1 = prop2.y1;
        x2 = prop2.x2;
        y2 = prop2.y2;
        width = prop2.width;
        arrowWidth = prop2.arrowWidth;
        arrowLength = prop2.arrowLength;
        arrowHead = prop2.arrowHead;
        arrowPos = prop2.arrowPos;
        arrowSide = prop2.arrowSide;
        stripe = prop2.stripe;
        lineWidth = prop2.lineWidth;
        lineWidthDot = prop2.lineWidthDot;
        curveColor = prop2.curveColor;
        interiorColor = prop2.interiorColor;
        gradientFilling = prop2.gradientFilling;
        gradientColor1 = prop2.gradientColor1;
        gradientColor2 = prop2.gradientColor2;
        transparency = prop2.transparency;
    }

    public void initializeOtherItems() {}

    /**
     * Shifts both end points by the same amount, so length, direction and all dimensions stay the
     * same.
     */
    public void translate(double x, double y)
    {
        x1 += x;
        y1 += y;
        x2 += x;
        y2 += y;
    }

    /**
     * Transparency is checked first, so a transparent arrow returns 0 even with gradientFilling
     * set; otherwise a gradient gives 6 and a plain fill gives 2.
     */
    public int getFillingType()
    {
        if(!transparency)
            if(gradientFilling) return 6;
            else return 2;
        else return 0;
    }

    public String getName()
    {
        return "BA1";
    }

    public String toString()
    {
        return "Simple Block Arrow";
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

    /**
     * Scales both points about (x0,y0); the four thickness and head dimensions follow magX only.
     * For example, magX 2 around x0 0 moves x1 from 10 to 20 and doubles width from 64 to 128. A
     * zero factor on either axis leaves everything unchanged.
     */
    public void magnify(double x0, double y0, double magX, double magY)
    {
        if(magX==0 || magY==0)
            return;
        x1 = (x1 - x0) * magX + x0;
        y1 = (y1 - y0) * magY + y0;
        x2 = (x2 - x0) * magX + x0;
        y2 = (y2 - y0) * magY + y0;
        width *= magX;
        arrowWidth *= magX;
        arrowLength *= magX;
        arrowHead *= magX;
    }

    public GeneralPath toGeneralPath()
    {
        GeneralPath path = new GeneralPath();
        // The shape is built in a local frame whose x axis runs from 0 to this length;
        // getTransform maps it onto the real line.
        float length = (float)Point2D.Double.distance(x1, y1, x2, y2);
        if(length == 0.0F)
            return path;
        // Stripe and gap width: a quarter of the body width, halved for half arrows. It is capped
        // at a sixth of the body length, because three stripes and three gaps take six widths, and
        // floored at getMinStripe()/6. For example, with width 64, length 150 and arrowHead 100:
        // 16 is capped to 50/6 ≈ 8.33, and the floor of 5 (lineWidth 0, stripe on) does not apply,
        // so the stripes fill exactly the 50-unit body.
        float minStripe = (float)(width * 0.25D);
        if(arrowSide > 0)
            minStripe *= 0.5F;
        minStripe = Math.max(Math.min(minStripe, (float)(length - arrowHead) / 6F), (float)getMinStripe() / 6F);
        // Half heights: htBody1 for the body edge and htBody2 for the head's widest point,
        // measured from the axis.
        float htBody1 = (float)width / 2.0F;
        float htBody2 = (float)arrowWidth / 2.0F;
        float xp = 0.0F;
        switch(arrowPos)
        {
        case 0:
        case 1:
            // Full arrow with the tip at x = length. With the defaults and length 300, the outline
            // runs from (xp,±32) to (200,±32), out to (200,±100), and on to the tip (300,0).
            if(arrowSide == 0)
            {
                // Each pass adds a closed bar of width minStripe and moves xp past a gap of the
                // same width, so the body starts at 6 × minStripe.
                if(stripe)
                    for(int i = 0; i < 3; i++)
                    {
                        path.moveTo(xp, -htBody1);
                        path.lineTo(xp, htBody1);
                        xp += minStripe;
                        path.lineTo(xp, htBody1);
                        path.lineTo(xp, -htBody1);
                        path.closePath();
                        xp += minStripe;
                    }

                path.moveTo(xp, -htBody1);
                path.lineTo(xp, htBody1);
                path.lineTo(length - (float)arrowHead, htBody1);
                path.lineTo(length - (float)arrowLength, htBody2);
                path.lineTo(length, 0.0F);
                path.lineTo(length - (float)arrowLength, -htBody2);
                path.lineTo(length - (float)arrowHead, -htBody1);
                path.closePath();
            } else
            {
                // Half arrow: only the part between y = -htBody1 and the axis is drawn, and
                // getTransform decides which side it lands on.
                if(stripe)
                    for(int i = 0; i < 3; i++)
                    {
                        path.moveTo(xp, -htBody1);
                        path.lineTo(xp, 0.0F);
                        xp += minStripe;
                        path.lineTo(xp, 0.0F);
                        path.lineTo(xp, -htBody1);
                        path.closePath();
                        xp += minStripe;
                    }

                path.moveTo(xp, -htBody1);
                path.lineTo(xp, 0.0F);
                path.lineTo(length, 0.0F);
                path.lineTo(length - (float)arrowLength, -htBody2);
                path.lineTo(length - (float)arrowHead, -htBody1);
                path.closePath();
            }
            break;

        case 2:
            // Heads at both ends: the outline is symmetric about x = length / 2, with the left
            // head's tip at the origin. No stripes are drawn in this case.
            if(arrowSide == 0)
            {
                path.moveTo((float)arrowHead, -htBody1);
                path.lineTo((float)arrowLength, -htBody2);
                path.lineTo(0.0F, 0.0F);
                path.lineTo((float)arrowLength, htBody2);
                path.lineTo((float)arrowHead, htBody1);
                path.lineTo(length - (float)arrowHead, htBody1);
                path.lineTo(length - (float)arrowLength, htBody2);
                path.lineTo(length, 0.0F);
                path.lineTo(length - (float)arrowLength, -htBody2);
                path.lineTo(length - (float)arrowHead, -htBody1);
                path.closePath();
            } else
            if(arrowSide == 1 || arrowSide == 2)
            {
                path.moveTo(0.0F, -htBody1);
                path.lineTo((float)arrowLength, htBody2);
                path.lineTo((float)arrowHead, htBody1);
                path.lineTo(length, htBody1);
                path.lineTo(length - (float)arrowLength, -htBody2);
                path.lineTo(length - (float)arrowHead, -htBody1);
                path.closePath();
            } else
            if(arrowSide == 3 || arrowSide == 4)
            {
                path.moveTo((float)arrowHead, -htBody1);
                path.lineTo((float)arrowLength, -htBody2);
                path.lineTo(0.0F, 0.0F);
                path.lineTo(length, 0.0F);
                path.lineTo(length - (float)arrowLength, -htBody2);
                path.lineTo(length - (float)arrowHead, -htBody1);
                path.closePath();
            }
            break;
        }
        // Applied after the outline is complete, so all the coordinates above stay in the
        // unrotated local frame.
        path.transform(getTransform(length));
        return path;
    }

    /**
     * Gives a floor of 6 × (5 + lineWidth) only when stripes are drawn; divided by 6 in
     * toGeneralPath, each stripe is then at least 5 + lineWidth wide.
     */
    private double getMinStripe()
    {
        if(arrowPos < 3 && stripe)
            return (6 * (5 + lineWidth));
        else
            return 0D;
    }

    /**
     * Builds, in order of application: an optional mirror across the x axis, an optional flip for
     * arrowPos 1, then a rotation and shift onto the real line. preConcatenate makes each later
     * matrix act after the earlier ones.
     */
    private AffineTransform getTransform(double length)
    {
        AffineTransform tm = new AffineTransform();
        AffineTransform tm2 = new AffineTransform();
        if(arrowSide == 2 || arrowSide == 4)
            tm.setTransform(1.0D, 0.0D, 0.0D, -1D, 0.0D, 0.0D);
        else
            tm.setTransform(1.0D, 0.0D, 0.0D, 1.0D, 0.0D, 0.0D);
        if(arrowPos == 1)
        {
            // x' = length - x moves the tip from x = length to the origin, and so to (x1,y1). For
            // sides 0 to 2, y is negated as well, which amounts to a half turn; for sides 3 and 4,
            // y is kept, so those half shapes stay on the same side.
            if(arrowSide <= 2)
                tm2.setTransform(-1D, 0.0D, 0.0D, -1D, length, 0.0D);
            else
                tm2.setTransform(-1D, 0.0D, 0.0D, 1.0D, length, 0.0D);
            tm.preConcatenate(tm2);
        }
        // Rotate the path, built along the x axis from the origin, onto the line (x1,y1)-(x2,y2)
        if(length > 0.0D)
        {
            // Unit direction of the line, so local x runs toward (x2,y2) and local y points along
            // its left-hand normal in a y-down frame.
            double sin = (y2 - y1) / length;
            double cos = (x2 - x1) / length;
            tm2.setTransform(cos, sin, -sin, cos, x1, y1);
            tm.preConcatenate(tm2);
        }
        return tm;
    }

    public String getXmlName()
    {
        return name;
    }

    public void setXmlName(String name)
    {
        this.name = name;
    }

    /**
     * Only properties the superclass did not handle reach the four colour cases here; an unknown
     * name returns false. checkAttrConsistent later pairs isSet(32768L) with transparency and
     * isSet(8L) with gradientFilling.
     */
    protected boolean setSpecificItem(String prop, String value) throws IllegalAccessException
    {
        boolean result = super.setSpecificItem(prop, value);
        if(result)
            return result;
        if("interiorColor".equals(prop))
        {
            interiorColor = value;
            setFlag(32770L);
            result = true;
        } else
        if("gradientColor1".equals(prop))
        {
            gradientColor1 = value;
            setFlag(10L);
            result = true;
        } else
        if("gradientColor2".equals(prop))
        {
            gradientColor2 = value;
            setFlag(10L);
            result = true;
        } else
        if("curveColor".equals(prop))
        {
            curveColor = value;
            setFlag(2L);
            result = true;
        }
        return result;
    }

    /**
     * The first nonzero result from the superclass or from the line check is returned at once.
     * Either of the last two checks can set -22, and both leave the other result in place.
     */
    public int checkAttrConsistent()
    {
        int result = super.checkAttrConsistent();
        if(result != 0)
            return result;
        if((result = checkLineConsistent(true, 0, lineWidth)) != 0)
            return result;
        if(isSet(32768L) && transparency)
            result = -22;
        if(isSet(8L) && !gradientFilling)
            result = -22;
        return result;
    }

    public void _visible(int visible)
    {
        _visible_common(visible);
    }

    public void _arrow_style(Object propId)
    {
        Object prop = confirmRefProp(propId);
        _arrow_style_common(prop);
    }

    /**
     * Making the end equal the start is rejected because that would leave a zero-length arrow. The
     * candidate from getClone(false) receives the new end and its path bounds are checked, so this
     * object changes only after all four edges pass.
     */
    public void _end_pos(double x, double y)
    {
        if(x == x2 && y == y2)
            return;
        if(x1 == x && y1 == y)
            throw new FormulaException(-742, "Illegal change Shape: [end_pos] to Invalid data.");
        BasicPropBA1 newProp = (BasicPropBA1)getClone(false);
        newProp.x2 = x;
        newProp.y2 = y;
        Rectangle2D bound = newProp.toGeneralPath().getBounds2D();
        if(!checker.isValidCoord(bound.getMinX()))
            throw new FormulaException(-728, "Illegal end_pos x:" + Double.toString(x) + " for left:" + Double.toString(bound.getMinX()));
        if(!checker.isValidCoord(bound.getMinY()))
            throw new FormulaException(-728, "Illegal end_pos y:" + Double.toString(y) + " for top:" + Double.toString(bound.getMinY()));
        if(!checker.isValidCoord(bound.getMaxX()))
            throw new FormulaException(-728, "Illegal end_pos x:" + Double.toString(x) + " for right:" + Double.toString(bound.getMaxX()));
        if(!checker.isValidCoord(bound.getMaxY()))
            throw new FormulaException(-728, "Illegal end_pos y:" + Double.toString(y) + " for bottom:" + Double.toString(bound.getMaxY()));
        x2 = x;
        y2 = y;
        bFormulaChanged = true;
    }

    public double _end_xval()
    {
        return x2;
    }

    /**
     * Reads the end x of another arrow of this type; any other object type raises a
     * FormulaException.
     */
    public double _end_xval(Object obj)
    {
        if(obj instanceof BasicPropBA1)
            return ((BasicPropBA1)obj)._end_xval();
        else
            throw new FormulaException(-728, "Illegal BA1._end_xval object:" + obj.getClass().getName());
    }

    public double _end_yval()
    {
        return y2;
    }

    public double _end_yval(Object obj)
    {
        if(obj instanceof BasicPropBA1)
            return ((BasicPropBA1)obj)._end_yval();
        else
            throw new FormulaException(-728, "Illegal BA1._end_yval object:" + obj.getClass().getName());
    }

    public void _fill_bright(int bright)
    {
        return;
    }

    /**
     * colIx is one-based in the palette, so index 1 reads colorPalette[0]. The call also makes the
     * fill opaque, and it counts as a change whenever the arrow was transparent, even if the
     * colour already matched.
     */
    public void _fill_color(int colIx)
    {
        if(!checker.isValidColorIndex(colIx, !frmCompatible, true))
            throw new FormulaException(-728, "Illegal fill_color index:" + Integer.toString(colIx));
        FormInfo frm = (FormInfo)execMgr.getCurForm();
        String newColor = frm.colorPalette[colIx - 1];
        if(interiorColor.equals(newColor) && !transparency)
            return;
        if(transparency)
            transparency = false;
        interiorColor = new String(newColor);
        bFormulaChanged = true;
    }

    public void _fill_style(Object propId)
    {
        Object prop = confirmRefProp(propId);
        _fill_style_common(prop);
    }

    public void _justify(Object absVal, int align)
    {
        _justify(absVal, align, 0.0D);
    }

    public void _justify(Object absVal, int align, double margin)
    {
    }

    public void _justify(Object absVal, int align, double margin, int mode)
    {
    }

    /**
     * The bounds are checked before the zero-delta test, so even a zero move throws if the current
     * shape is already outside the valid area.
     */
    public void _move(double deltaX, double deltaY)
    {
        Rectangle2D bounds = toGeneralPath().getBounds2D();
        if(!checker.isValidCoord((double)deltaX + bounds.getMinX()))
            throw new FormulaException(-728, "Illegal move x:" + Double.toString(deltaX) + " for left:" + Double.toString((double)deltaX + bounds.getMinX()));
        if(!checker.isValidCoord((double)deltaX + bounds.getMaxX()))
            throw new FormulaException(-728, "Illegal move x:" + Double.toString(deltaX) + " for right:" + Double.toString((double)deltaX + bounds.getMaxX()));
        if(!checker.isValidCoord((double)deltaY + bounds.getMinY()))
            throw new FormulaException(-728, "Illegal move y:" + Double.toString(deltaY) + " for top:" + Double.toString((double)deltaY + bounds.getMinY()));
        if(!checker.isValidCoord((double)deltaY + bounds.getMaxY()))
            throw new FormulaException(-728, "Illegal move y:" + Double.toString(deltaY) + " for bottom:" + Double.toString((double)deltaY + bounds.getMaxY()));
        if(deltaX == 0.0D && deltaY == 0.0D)
        {
            return;
        } else
        {
            translate(deltaX, deltaY);
            bFormulaChanged = true;
            return;
        }
    }

    /**
     * Moves the whole arrow so its start lands on (absX,absY), keeping its length and direction.
     * For example, with start (10,10) and end (110,10), the call _pos(20,30) shifts both points by
     * (10,20).
     */
    public void _pos(double absX, double absY)
    {
        if(absX == x1 && absY == y1)
            return;
        double dx = absX - x1;
        double dy = absY - y1;
        Rectangle2D bounds = toGeneralPath().getBounds2D();
        if(!checker.isValidCoord((double)dx + bounds.getMinX()))
            throw new FormulaException(-728, "Illegal pos x:" + Double.toString(absX) + " for left:" + Double.toString((double)dx + bounds.getMinX()));
        if(!checker.isValidCoord((double)dy + bounds.getMinY()))
            throw new FormulaException(-728, "Illegal pos y:" + Double.toString(absY) + " for top:" + Double.toString((double)dy + bounds.getMinY()));
        if(!checker.isValidCoord((double)dx + bounds.getMaxX()))
            throw new FormulaException(-728, "Illegal pos x:" + Double.toString(absX) + " for right:" + Double.toString((double)dx + bounds.getMaxX()));
        if(!checker.isValidCoord((double)dy + bounds.getMaxY()))
            throw new FormulaException(-728, "Illegal pos y:" + Double.toString(absY) + " for bottom:" + Double.toString((double)dy + bounds.getMaxY()));
        translate(dx, dy);
        bFormulaChanged = true;
    }

    /**
     * Scaling is about the start point. It is tried on the candidate from getClone(false) first,
     * so a factor that would push any edge out of range leaves this arrow unchanged.
     */
    public void _scale(double hScale, double vScale)
    {
        if(!checker.isValidFigScale(hScale, !frmCompatible))
            throw new FormulaException(-728, "Illegal horz scale:" + Double.toString(hScale));
        if(!checker.isValidFigScale(vScale, !frmCompatible))
            throw new FormulaException(-728, "Illegal vert scale:" + Double.toString(vScale));
        if(hScale == 1.0D && vScale == 1.0D)
            return;
        AbstractBasicProperties newProp = getClone(false);
        newProp.magnify(x1, y1, hScale, vScale);
        Rectangle2D bound = newProp.toGeneralPath().getBounds2D();
        if(!checker.isValidCoord(bound.getMinX()))
            throw new FormulaException(-728, "Illegal scale horz:" + Double.toString(hScale) + " for x:" + Double.toString(bound.getMinX()));
        if(!checker.isValidCoord(bound.getMinY()))
            throw new FormulaException(-728, "Illegal scale vert:" + Double.toString(vScale) + " for y:" + Double.toString(bound.getMinY()));
        if(!checker.isValidCoord(bound.getMaxX()))
            throw new FormulaException(-728, "Illegal scale horz:" + Double.toString(hScale) + " for x:" + Double.toString(bound.getMaxX()));
        if(!checker.isValidCoord(bound.getMaxY()))
            throw new FormulaException(-728, "Illegal scale vert:" + Double.toString(vScale) + " for y:" + Double.toString(bound.getMaxY()));
        magnify(x1, y1, hScale, vScale);
        bFormulaChanged = true;
    }

    /**
     * Mirrors _end_pos: a start equal to the end is rejected, and the new start is tried on the
     * candidate from getClone(false) before it is stored.
     */
    public void _start_pos(double x, double y)
    {
        if(x == x1 && y == y1)
            return;
        if(x == x2 && y == y2)
            throw new FormulaException(-742, "Illegal change Shape: [start_pos] to Invalid data.");
        BasicPropBA1 newProp = (BasicPropBA1)getClone(false);
        newProp.x1 = x;
        newProp.y1 = y;
        Rectangle2D bound = newProp.toGeneralPath().getBounds2D();
        if(!checker.isValidCoord(bound.getMinX()))
            throw new FormulaException(-728, "Illegal start_pos x:" + Double.toString(x) + " for left:" + Double.toString(bound.getMinX()));
        if(!checker.isValidCoord(bound.getMinY()))
            throw new FormulaException(-728, "Illegal start_pos y:" + Double.toString(y) + " for top:" + Double.toString(bound.getMinY()));
        if(!checker.isValidCoord(bound.getMaxX()))
            throw new FormulaException(-728, "Illegal start_pos x:" + Double.toString(x) + " for right:" + Double.toString(bound.getMaxX()));
        if(!checker.isValidCoord(bound.getMaxY()))
            throw new FormulaException(-728, "Illegal start_pos y:" + Double.toString(y) + " for bottom:" + Double.toString(bound.getMaxY()));
        x1 = x;
        y1 = y;
        bFormulaChanged = true;
    }

    public double _start_xval()
    {
        return x1;
    }

    public double _start_xval(Object obj)
    {
        if(obj instanceof BasicPropBA1)
            return ((BasicPropBA1)obj)._start_xval();
        else
            throw new FormulaException(-728, "Illegal BA1._start_xval object:" + obj.getClass().getName());
    }

    public double _start_yval()
    {
        return y1;
    }

    public double _start_yval(Object obj)
    {
        if(obj instanceof BasicPropBA1)
            return ((BasicPropBA1)obj)._start_yval();
        else
            throw new FormulaException(-728, "Illegal BA1._start_yval object:" + obj.getClass().getName());
    }

    public void _stroke_bright(int bright)
    {
        return;
    }

    /**
     * Same palette lookup as _fill_color, with colIx starting at 1; a stroke colour equal to the
     * current one is not counted as a change.
     */
    public void _stroke_color(int colIx)
    {
        if(!checker.isValidColorIndex(colIx, !frmCompatible, true))
            throw new FormulaException(-728, "Illegal stroke_color index:" + Integer.toString(colIx));
        FormInfo frm = (FormInfo)execMgr.getCurForm();
        String newColor = frm.colorPalette[colIx - 1];
        if(curveColor.equals(newColor))
            return;
        curveColor = new String(newColor);
        bFormulaChanged = true;
    }

    public void _stroke_style(Object propId)
    {
        Object prop = confirmRefProp(propId);
        _stroke_style_common(prop);
    }

    /**
     * The arrow's position is its start point, the same values as _start_xval and _start_yval.
     */
    public double _xval()
    {
        return x1;
    }

    public double _yval()
    {
        return y1;
    }

    public double _xval(Object obj)
    {
        if(obj instanceof BasicPropBA1)
            return ((BasicPropBA1)obj)._xval();
        else
            throw new FormulaException(-728, "Illegal BA1._xval object:" + obj.getClass().getName());
    }

    public double _yval(Object obj)
    {
        if(obj instanceof BasicPropBA1)
            return ((BasicPropBA1)obj)._yval();
        else
            throw new FormulaException(-728, "Illegal BA1._yval object:" + obj.getClass().getName());
    }

    public void _page_visible(int page, int visible)
    {
        _page_visible_common(page, visible);
    }

    public void _attr(String item, String value)
    {
    }

    public String _attrval(String item)
    {
        return null;
    }

    public void _end_pos(double x, double y, int mode)
    {
    }

    public void _move(double deltaX, double deltaY, int mode)
    {
    }

    public void _pos(double absX, double absY, int mode)
    {
    }

    public void _start_pos(double x, double y, int mode)
    {
    }

    /**
     * deepCopyArrow from the execution manager's properties is stored in the style; setArrowStyle
     * uses it to decide whether the dimensions travel along with the position and side.
     */
    protected ArrowStyle getArrowStyle()
    {
        boolean deep = execMgr.getProps().deepCopyArrow;
        return new ArrowStyle(arrowPos, arrowSide, -1, -1.0D, -1.0D, width, arrowWidth, arrowLength, arrowHead, deep);
    }

    /**
     * arrowPos and arrowSide are always taken; the four dimensions are taken only for a deep-copy
     * style, so without one the current sizes stay.
     */
    protected void setArrowStyle(ArrowStyle val)
    {
        arrowPos = val.arrowPos;
        arrowSide = val.arrowSide;
        if(val.deepCopy)
        {
            width = val.width;
            arrowWidth = val.arrowWidth;
            arrowLength = val.arrowLength;
            arrowHead = val.arrowHead;
        }
    }

    protected StrokeStyle getStrokeStyle()
    {
        return new StrokeStyle(curveColor, lineWidth, lineWidthDot, getClass());
    }

    /**
     * The colour gets a new String; the two widths are plain copies.
     */
    protected void setStrokeStyle(StrokeStyle val)
    {
        curveColor = new String(val.curveColor);
        lineWidth = val.lineWidth;
        lineWidthDot = val.lineWidthDot;
    }

    protected FillStyle getFillStyle()
    {
        return new FillStyle(stripe, transparency, interiorColor, gradientFilling, gradientColor1, gradientColor2, getClass());
    }

    /**
     * Copies every fill setting, including transparency and stripe, so a FillStyle can change both
     * the look and whether toGeneralPath draws stripes.
     */
    protected void setFillStyle(FillStyle val)
    {
        stripe = val.stripe;
        transparency = val.transparency;
        interiorColor = new String(val.interiorColor);
        gradientFilling = val.gradientFilling;
        gradientColor1 = new String(val.gradientColor1);
        gradientColor2 = new String(val.gradientColor2);
    }

}
