package jp.co.cybelio.component;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.vfreport.FormInfo;

/**
 * Component properties class for Right Turn Block Arrow.
 * <div lang="ja">
 *   右ブロック矢印Componentのプロパティを格納するクラス。
 * </div>
 */
public class BasicPropBAL extends AbstractBasicProperties implements Serializable {
    private static final long serialVersionUID = 842190742744606362L;

    public static final String cvsid = "$Revision: 8.1 $";

    public String name; // internal ID

    // Shape properties
    /** Start point (x1, y1) */
    // attribute
    public double x1;
    public double y1;
    /** End point (x2, y2) */
    // attribute
    public double x2;
    public double y2;
    /** Prong width (horizontal) */
    public double width;
    /** Arrow width */
    public double arrowWidth;
    /** Arrow vertical length */
    public double arrowLength;
    /** Arrow head vertical length */
    public double arrowHead;
    public int arrowPos;
    public int arrowSide;
    public int firstDirection;
    public int cornerType;
    public double cornerSize;
    // Line properties
    /** current value */
    public int lineWidth;
    /** current value */
    public int lineWidthDot;
    /** Fill properties */
    public boolean stripe;
    /** Transparent */
    public boolean transparency;
    /**
     * Transparency overrides the fill; a gradient only applies when the shape is not transparent.
     */
    public int getFillingType() {
        // 6: gradient, 2: color, 0: none
        if (!transparency) {
            if (gradientFilling) return 6;
            else return 2;
        }
        else return 0;
    }
    public boolean gradientFilling;
    public String curveColor;
    public String interiorColor;
    // Gradient
    /** ##,##,## */
    public String gradientColor1;
    public String gradientColor2;

    /**
     * Constructor
     */
    public BasicPropBAL() {
        super();
        enableAttrFormula = true;
        // Shape prop
        this.name = "";
        this.x1 = 0.0;  // dot
        this.y1 = 0.0;  // dot
        this.x2 = 0.0;  // dot
        this.y2 = 0.0;  // dot
        this.width = 64.0;   // dot
        this.arrowWidth = 200.0;   // dot
        this.arrowLength = 100.0;   // dot
        this.arrowHead = 100.0;   // dot
        this.arrowPos = 0;
        this.arrowSide = 0;
        this.firstDirection = 0;
        this.cornerType = 0;
        this.cornerSize = 0.0;   // dot
        this.stripe = false;
        // Line prop
        this.lineWidth = 0;
        this.lineWidthDot = 1;
        // Fill prop
        this.curveColor = "0,0,0";
        this.interiorColor = "255,255,255";
        this.gradientFilling = false;
        this.gradientColor1 = "255,255,192";
        this.gradientColor2 = "192,192,255";
    }

    /**
     * {@inheritDoc}
     */
    public void copyProperties(AbstractBasicProperties obj) {
        BasicPropBAL abal = (BasicPropBAL)obj;
        // The name is copied into a new String, but the color strings are shared with the source
        // object.
        this.name = new String(abal.name);
        this.x1 = abal.x1;
        this.y1 = abal.y1;
        this.x2 = abal.x2;
        this.y2 = abal.y2;
        this.width = abal.width;
        this.arrowWidth = abal.arrowWidth;
        this.arrowLength = abal.arrowLength;
        this.arrowHead = abal.arrowHead;
        this.arrowPos = abal.arrowPos;
        this.arrowSide = abal.arrowSide;
        this.firstDirection = abal.firstDirection;
        this.cornerType = abal.cornerType;
        this.cornerSize = abal.cornerSize;
        this.stripe = abal.stripe;
        this.lineWidth = abal.lineWidth;
        this.lineWidthDot = abal.lineWidthDot;
        this.curveColor = abal.curveColor;
        this.interiorColor = abal.interiorColor;
        this.gradientFilling = abal.gradientFilling;
        this.gradientColor1 = abal.gradientColor1;
        this.gradientColor2 = abal.gradientColor2;
        this.transparency = abal.transparency;
    }

    public void initializeOtherItems() {
    }

    /**
     * Parallel transfer
     * @param tranX Displacement on x axis
     * @param tranY Displacement on y axis
     */
    public void translate(double tranX, double tranY) {
        this.x1 += tranX;
        this.x2 += tranX;
        this.y1 += tranY;
        this.y2 += tranY;
    }

    /**
     * Expand / contract all points
     * @param originX Center point (x coordinate)
     * @param originY Center point (y coordinate)
     * @param scaleX Expansion rate in x direction
     * @param scaleY Expansion rate in y direction
     */
    public void magnify(double originX, double originY, double scaleX, double scaleY) {
        // A zero scale would collapse the points onto the origin and make the shape degenerate, so
        // the call is ignored.
        if (scaleX == 0 || scaleY == 0) return;
        x1 = (x1 - originX) * scaleX + originX;
        y1 = (y1 - originY) * scaleY + originY;
        x2 = (x2 - originX) * scaleX + originX;
        y2 = (y2 - originY) * scaleY + originY;
        // The prong width uses the smaller scale so that it never grows more than either axis
        // does.
        double scale = Math.min(scaleX, scaleY);
        width *= scale;
        // The arrow width runs across the first leg and the lengths run along the second leg, so
        // which scale applies to them depends on firstDirection.
        if (firstDirection == 0) {
            arrowWidth *= scaleX;
            arrowLength *= scaleY;
            arrowHead *= scaleY;
        }
        else {
            arrowWidth *= scaleY;
            arrowLength *= scaleX;
            arrowHead *= scaleX;
        }
    }

    /**
     * Get Component name.
     * @return Component name (physical name).
     */
    public String getName() {
        return "BAL";
    }

    /**
     * Get Component display name.
     * @return Component display name.
     */
    public String toString() {
        return "Right Turn Block Arrow";
    }

    public boolean isTextComponent() { return false; }
    public boolean isImageComponent() { return false; }
    public boolean isGraphicComponent() { return true; }

    /**
     * Get whether Component is rotated or not.<br>
     * This component doesn't have rotation property.
     * @return false
     */
    public boolean isRotated() {
        return false;
    }

    /**
     * Generate View graphics from properties.
     * @return Points of View graphics.
     */
    public GeneralPath toGeneralPath() {
        // Build the shape as a right turn, then transform it into place.
        GeneralPath gp = new GeneralPath();

        // first coordinates (left top is the origin)
        double firstArrowLength = 0.0;
        double firstTotLength = 0.0;
        if (firstDirection == 0) {    // direction X
            firstTotLength = Math.abs(x2 - x1);
            firstArrowLength = Math.abs(y2 - y1);
        }
        else {
            firstTotLength = Math.abs(y2 - y1);
            firstArrowLength = Math.abs(x2 - x1);
        }
        // Nothing is drawn when the span along either axis is zero, so callers always get a
        // non-null but possibly empty path.
        if (firstTotLength == 0 || firstArrowLength == 0) return gp;

        // Width of one stripe
        float wStripe = (float)(width * 0.25);
        if (arrowSide > 0) {
            // Arrow is either upper side or lower side
            //  => shrink the width of the stripe
            wStripe *= 0.5;
        }
        // Longest stripe run that still fits before the turn: the straight part minus half the
        // prong width and the corner. Example: span 300, width 64, corner 0 gives 268, so a stripe
        // is at most 268/6 = 44.67 wide.
        float maxWStripe = (float)(firstTotLength - width/2.0 - cornerSize);
        // If shape is too small for total of three stripes, narrow the stripe width.
        wStripe = Math.max(Math.min(wStripe, maxWStripe/6.0F), (float)getMinStripe()/6.0F);

        float stripeCurrentX = 0.0F;

        float bW2 = (float)width/2.0F;
        float aW2 = (float)arrowWidth/2.0F;

        float x = stripeCurrentX;
        float y = 0.0F;

        float sqrt2 = (float)Math.sqrt(2.0);
        // An arrowSide outside 0, 1 and 2 draws nothing but still applies the transform.
        switch (arrowSide) {
        case 0:
            if (stripe) {
                // Three stripe blocks, each followed by a gap of equal width, come before the
                // body, which starts where the last gap ends.
                for (int i = 0; i < 3; i++) {
                    gp.moveTo(x, -bW2);
                    gp.lineTo(x, bW2);
                    gp.lineTo(x + wStripe, bW2);
                    gp.lineTo(x + wStripe, -bW2);
                    gp.closePath();
                    x += wStripe * 2.0;
                }
            }
            gp.moveTo(x, -bW2);
            gp.lineTo(x, bW2);
            if (cornerType == 0) {
                gp.lineTo((float)(firstTotLength - bW2 - cornerSize), bW2);
                x = (float)cornerSize;
                // The corner is drawn as two quadratic segments meeting at the 45-degree point of
                // a quarter circle of radius cornerSize; the (2 - sqrt2) and (1 - sqrt2/2) factors
                // place the control point and the midpoint on that curve.
                gp.quadTo((float)firstTotLength - bW2 - x * (2.0F - sqrt2), bW2,
                          (float)firstTotLength - bW2 - x * (1.0F - sqrt2/2.0F), bW2 + x * (1.0F - sqrt2/2.0F));
                gp.quadTo((float)firstTotLength - bW2, bW2 + x * (2.0F - sqrt2), (float)firstTotLength - bW2, bW2 + x);
            }
            else {
                gp.lineTo((float)firstTotLength - bW2, bW2);
            }
            gp.lineTo((float)firstTotLength - bW2, (float)(firstArrowLength - arrowHead));
            gp.lineTo((float)(firstTotLength - aW2), (float)(firstArrowLength - arrowLength));
            gp.lineTo((float)firstTotLength, (float)firstArrowLength);
            gp.lineTo((float)(firstTotLength + aW2), (float)(firstArrowLength - arrowLength));
            gp.lineTo((float)firstTotLength + bW2, (float)(firstArrowLength - arrowHead));
            if (cornerType == 0) {
                // The outer corner radius is the inner radius plus the full prong width, so the
                // band keeps a constant thickness around the bend.
                x = (float)(cornerSize + width);
                gp.lineTo((float)firstTotLength + bW2, -bW2 + x);
                gp.quadTo((float)firstTotLength + bW2, -bW2 + x * (2.0F - sqrt2),
                          (float)firstTotLength + bW2 - x * (1.0F - sqrt2/2.0F), -bW2 + x * (1.0F - sqrt2/2.0F));
                gp.quadTo((float)firstTotLength + bW2 - x * (2.0F - sqrt2), -bW2, (float)firstTotLength + bW2 - x, -bW2);
            }
            else {
                gp.lineTo((float)firstTotLength + bW2, -bW2);
            }
            gp.closePath();
            break;
        case 1:
            if (stripe) {
                for (int i = 0; i < 3; i++) {
                    gp.moveTo(x, y);
                    gp.lineTo(x, y + bW2);
                    gp.lineTo(x + wStripe, y + bW2);
                    gp.lineTo(x + wStripe, y);
                    gp.closePath();
                    x += wStripe * 2.0;
                }
            }
            gp.moveTo(x, y);
            gp.lineTo(x, y + bW2);
            if (cornerType == 0) {
                gp.lineTo((float)(firstTotLength - bW2 - cornerSize), y + bW2);
                x = (float)cornerSize;
                gp.quadTo((float)firstTotLength - bW2 - x * (2.0F - sqrt2), y + bW2,
                          (float)firstTotLength - bW2 - x * (1.0F - sqrt2/2.0F),
                          (y + bW2 + x * (1.0F - sqrt2/2.0F)));
                gp.quadTo((float)firstTotLength - bW2, y + bW2 + x * (2.0F - sqrt2), (float)firstTotLength - bW2,
                          y + bW2 + x);
            }
            else {
                gp.lineTo((float)firstTotLength - bW2, y + bW2);
            }
            gp.lineTo((float)firstTotLength - bW2, (float)(firstArrowLength - arrowHead));
            gp.lineTo((float)(firstTotLength - aW2), (float)(firstArrowLength - arrowLength));
            gp.lineTo((float)firstTotLength, (float)firstArrowLength);
            if (cornerType == 0) {
                // With only one half of the arrow drawn, the outer edge is at firstTotLength, so
                // the outer radius only adds half the prong width.
                x = (float)cornerSize + bW2;
                gp.lineTo((float)firstTotLength, x + y);
                gp.quadTo((float)firstTotLength, y + x * (2.0F - sqrt2),
                          (float)(firstTotLength - x * (1.0F - sqrt2/2.0F)),
                          y + x * (1.0F - sqrt2/2.0F));
                gp.quadTo((float)(firstTotLength - x * (2.0F - sqrt2)),
                          y, (float)(firstTotLength - x), y);
            }
            else {
                gp.lineTo((float)firstTotLength, y);
            }
            gp.closePath();
            break;
        case 2:
            // Only the upper half of the prong is drawn, so its band runs from -bW2 to 0 instead
            // of from 0 to bW2.
            y = -bW2;
            if (stripe) {
                for (int i = 0; i < 3; i++) {
                    gp.moveTo(x, y);
                    gp.lineTo(x, y + bW2);
                    gp.lineTo(x + wStripe, y + bW2);
                    gp.lineTo(x + wStripe, y);
                    gp.closePath();
                    x += wStripe * 2.0;
                }
            }
            gp.moveTo(x, y);
            gp.lineTo(x, y + bW2);
            if (cornerType == 0) {
                gp.lineTo((float)(firstTotLength - bW2 - cornerSize), y + bW2);
                // The inner edge here is firstTotLength, not firstTotLength - bW2, so the inner
                // radius is extended by half the prong width to match.
                x = (float)cornerSize + bW2;
                gp.quadTo((float)firstTotLength - x * (2.0F - sqrt2), y + bW2,
                          (float)firstTotLength - x * (1.0F - sqrt2/2.0F), y + bW2 + x * (1.0F - sqrt2/2.0F));
                gp.quadTo((float)firstTotLength, y + bW2 + x * (2.0F - sqrt2), (float)firstTotLength, y + bW2 + x);
            }
            else {
                gp.lineTo((float)firstTotLength, y + bW2);
            }
            gp.lineTo((float)firstTotLength, (float)firstArrowLength);
            gp.lineTo((float)(firstTotLength + aW2), (float)(firstArrowLength - arrowLength));
            gp.lineTo((float)firstTotLength + bW2, (float)(firstArrowLength - arrowHead));
            if (cornerType == 0) {
                x = (float)(cornerSize + width);
                gp.lineTo((float)firstTotLength + bW2, -bW2 + x);
                gp.quadTo((float)firstTotLength + bW2, -bW2 + x * (2.0F - sqrt2),
                          (float)firstTotLength + bW2 - x * (1.0F - sqrt2/2.0F), -bW2 + x * (1.0F - sqrt2/2.0F));
                gp.quadTo((float)firstTotLength + bW2 - x * (2.0F - sqrt2), -bW2, (float)firstTotLength + bW2 - x, -bW2);
            }
            else {
                gp.lineTo((float)firstTotLength + bW2, -bW2);
            }
            gp.closePath();
            break;
        }
        gp.transform(setTransform(firstTotLength, firstArrowLength));
        return gp;
    }

    /** Get the minimum width of stripe.<br>
     * @return Minimum value (if stripe is on, assume six stripes)
     */
    private double getMinStripe() {
        // Each stripe must be at least the line width plus 5; this is multiplied by 6 to match the
        // six slots that callers divide by. For example, lineWidth 1 gives 36, which is 6 per
        // slot.
        if (stripe) return (lineWidth + 5) * 6;
        else return 0.0;
    }

    /** Set AffineTransform.
     * @param width Width of bounding box.
     * @param height Height of bounding box.
     * @return AffineTransform for transferring to generalPath.
     */
    private AffineTransform setTransform(double width, double height) {
        AffineTransform afTrans = new AffineTransform();
        AffineTransform transform = new AffineTransform();
        // Reverse if necessary (arrowPos determines whether to reverse or not)
        if (arrowPos == 0) {
            afTrans.setTransform(1,0,0,1,0,0);
        }
        else {
            afTrans.setTransform(-1,0,0,-1,width,height);
        }

        // The shape is always built turning the same way; when the start and end points lie on the
        // mirrored diagonal for the chosen first direction, x and y are swapped so the turn comes
        // out the other way.
        if (firstDirection == 0 && ((x2 < x1 && y2 > y1) || (x2 > x1 && y2 < y1)) ||
            firstDirection == 1 && ((x2 > x1 && y2 > y1) || (x2 < x1 && y2 < y1))) {
            // Swap x and y axes
            transform.setTransform(0,1,1,0,0,0);
        }
        // preConcatenate applies this step after the reverse step, so the order is: reverse, then
        // swap axes, then rotate and move to the start point.
        afTrans.preConcatenate(transform);

        // Rotates the local shape into the quadrant where the end point lies, then moves its
        // origin to (x1, y1). If x1 == x2 or y1 == y2 none of these branches applies and the
        // transform matrix is left as the swap (or identity) set above.
        if (x2 > x1 && y2 > y1) {
            transform.setTransform(1,0,0,1,x1,y1);
        }
        else if (x2 > x1 && y2 < y1) {
            transform.setTransform(0,-1,1,0,x1,y1);
        }
        else if (x2 < x1 && y2 < y1) {
            transform.setTransform(-1,0,0,-1,x1,y1);
        }
        else if (x2 < x1 && y2 > y1) {
            transform.setTransform(0,1,-1,0,x1,y1);
        }
        afTrans.preConcatenate(transform);
        return afTrans;
    }

    /**
     * Keep the value of special property
     * @param attrName Property name at direct specification (in DB, property name corresponds with the column name)
     * @param attrValue Property value
     * @return true if successful
     * @throws IllegalAccessException When unable to access variable depending on the property name
     */
    protected boolean setSpecificItem(String attrName, String attrValue) throws IllegalAccessException {
        boolean bResult = super.setSpecificItem(attrName, attrValue);
        if (!bResult) {
            if ("interiorColor".equals(attrName)) {
                interiorColor = attrValue;
                // Sets the interior-color flag that checkAttrConsistent checks against
                // transparency.
                setFlag(32770L);
                bResult = true;
            }
            else if ("gradientColor1".equals(attrName)) {
                gradientColor1 = attrValue;
                // Sets the gradient flag that checkAttrConsistent checks against gradientFilling.
                setFlag(10L);
                bResult = true;
            }
            else if ("gradientColor2".equals(attrName)) {
                gradientColor2 = attrValue;
                setFlag(10L);
                bResult = true;
            }
            else if ("curveColor".equals(attrName)) {
                curveColor = attrValue;
                setFlag(2L);
                bResult = true;
            }
        }
        return bResult;
    }

    /**
     * Check the consistency among attributes.
     * @return 0: OK | otherwise: NG
     */
    public int checkAttrConsistent() {
        int result = super.checkAttrConsistent();
        if (result != 0) return result;

        result = checkLineConsistent(true, 0, lineWidth);
        if (result != 0) return result;
        // Flags 32768 and 8 are set by setSpecificItem for interior and gradient colors; giving a
        // color that the current fill mode will not use is reported as an inconsistency.
        if (isSet(32768L) && transparency) return -22;
        if (isSet(8L) && !gradientFilling) return -22;
        return 0;
    }

    /**
     * Get the "name" property.
     * @return "name" property value.
     */
    public String getXmlName() { return name; }

    /**
     * Set the "name" property.
     * @param val "name" property value.
     */
    public void setXmlName(String val) { name = val; }

    // for Formula -----------------------------------
    /** 
     * Set "visible" each word.
     * @param newVisible "visible" property value.
     */
    public void _visible(int newVisible) {
        _visible_common(newVisible);
    }

    /** 
     * Set "arrow_style" each word.
     * @param newArrowStyle "arrow_style" property value.
     */
    public void _arrow_style(Object newArrowStyle) {
        _arrow_style_common(confirmRefProp(newArrowStyle));
    }

    /** 
     * Set "end_pos" each word.
     * @param newValX "end_pos.x" property value.
     * @param newValY "end_pos.y" property value.
     */
    public void _end_pos(double newValX, double newValY) {
        if (x2 == newValX && y2 == newValY) return;

        // Would the shape become degenerate?
        if (x1 == newValX || y1 == newValY) {
            throw new FormulaException(-742, "Illegal change Shape: [end_pos] to Invalid data.");
        }

        // Temporarily instantiate (not affect any properties at this point)
        BasicPropBAL prop = (BasicPropBAL)this.getClone(false);
        prop.x2 = newValX;
        prop.y2 = newValY;

        // Check if the area is inside the page
        Rectangle2D bound = prop.toGeneralPath().getBounds2D();
        // Every edge of the new bounds must be a valid page coordinate; the first edge that fails
        // decides which exception is thrown.
        if (! checker.isValidCoord(bound.getMinX())) {
            throw new FormulaException(-728, "Illegal end_pos x:"+Double.toString(newValX)+" for left:"+Double.toString(bound.getMinX()));
        }
        if (! checker.isValidCoord(bound.getMinY())) {
            throw new FormulaException(-728, "Illegal end_pos y:"+Double.toString(newValY)+" for top:"+Double.toString(bound.getMinY()));
        }
        if (! checker.isValidCoord(bound.getMaxX())) {
            throw new FormulaException(-728, "Illegal end_pos x:"+Double.toString(newValX)+" for right:"+Double.toString(bound.getMaxX()));
        }
        if (! checker.isValidCoord(bound.getMaxY())) {
            throw new FormulaException(-728, "Illegal end_pos y:"+Double.toString(newValY)+" for bottom:"+Double.toString(bound.getMaxY()));
        }

        x2 = newValX;
        y2 = newValY;

        bFormulaChanged = true;
    }

    /**
     * Get "_end_xval" each word
     * @return "_end_xval" property value
     */
    public double _end_xval() {
        return x2;
    }

    /**
     * Get "end_xval" each word
     * @param obj Element object, which includes "_end_xval" property value.
     * @return "end_xval" property value
     */
    public double _end_xval(Object obj) {
        if (obj instanceof BasicPropBAL) {
            return ((BasicPropBAL)obj)._end_xval();
        }
        // A null obj causes a NullPointerException when its class name is read, not a
        // FormulaException.
        throw new FormulaException(-728, "Illegal BAL._end_xval object:"+obj.getClass().getName());
    }

    /**
     * Get "_end_yval" each word
     * @return "_end_yval" property value
     */
    public double _end_yval() {
        return y2;
    }

    /**
     * Get "end_yval" each word
     * @param obj Element object, which includes "_end_yval" property value.
     * @return "end_yval" property value
     */
    public double _end_yval(Object obj) {
        if (obj instanceof BasicPropBAL) {
            return ((BasicPropBAL)obj)._end_yval();
        }
        throw new FormulaException(-728, "Illegal BAL._end_yval object:"+obj.getClass().getName());
    }

    /** 
     * Set "fill_color" each word.
     * @param index "fill_color" index value.
     */
    public void _fill_color(int index) {
        if (! checker.isValidColorIndex(index, ! frmCompatible, true)) {
            throw new FormulaException(-728, "Illegal fill_color index:"+Integer.toString(index));
        }

        // Get the color value from color palette
        FormInfo formInfo = (FormInfo)(execMgr.getCurForm());
        // Palette indexes start at 1, so index 1 reads element 0.
        String newValue = formInfo.colorPalette[index - 1];

        // Update property
        if (! interiorColor.equals(newValue) || transparency) {

            if (transparency) {
                transparency = false;
            }

            interiorColor = new String(newValue);

            bFormulaChanged = true;
        }
    }

    /** 
     * Set "fill_style" each word.
     * @param newFillStyle "fill_style" property value.
     */
    public void _fill_style(Object newFillStyle) { 
        _fill_style_common(confirmRefProp(newFillStyle));
    }

    /** 
     * Set "move" each word.
     * @param valX Added value to the original position of "x" property.
     * @param valY Added value to the original position of "y" property.
     */
    public void _move(double valX, double valY) {
        // The bounds are checked before the zero-move early return, so a zero move on a shape
        // already out of range still throws.
        Rectangle2D rect = toGeneralPath().getBounds2D();
        if (! checker.isValidCoord(rect.getMinX() + valX)) {
            throw new FormulaException(-728, "Illegal move x:"+Double.toString(valX)+" for left:"+Double.toString(rect.getMinX() + valX));
        }
        if (! checker.isValidCoord(rect.getMaxX() + valX)) {
            throw new FormulaException(-728, "Illegal move x:"+Double.toString(valX)+" for right:"+Double.toString(rect.getMaxX() + valX));
        }
        if (! checker.isValidCoord(rect.getMinY() + valY)) {
            throw new FormulaException(-728, "Illegal move y:"+Double.toString(valY)+" for top:"+Double.toString(rect.getMinY() + valY));
        }
        if (! checker.isValidCoord(rect.getMaxY() + valY)) {
            throw new FormulaException(-728, "Illegal move y:"+Double.toString(valY)+" for bottom:"+Double.toString(rect.getMaxY() + valY));
        }

        if (valX == 0.0 && valY == 0.0) return;

        this.translate(valX, valY);

        bFormulaChanged = true;
    }

    /** 
     * Set "pos" each word.
     * @param newValX "pos.x" property value.
     * @param newValY "pos.y" property value.
     */
    public void _pos(double newValX, double newValY) {
        if(x1 == newValX && y1 == newValY) return;
        // Moving to a new position keeps the whole shape, so both points shift by the start
        // point's offset.
        double valX = newValX - x1;
        double valY = newValY - y1;

        Rectangle2D rect = toGeneralPath().getBounds2D();
        if (! checker.isValidCoord(rect.getMinX() + valX)) {
            throw new FormulaException(-728, "Illegal pos x:"+Double.toString(newValX)+" for left:"+Double.toString(rect.getMinX() + valX));
        }
        if (! checker.isValidCoord(rect.getMinY() + valY)) {
            throw new FormulaException(-728, "Illegal pos y:"+Double.toString(newValY)+" for top:"+Double.toString(rect.getMinY() + valY));
        }
        if (! checker.isValidCoord(rect.getMaxX() + valX)) {
            throw new FormulaException(-728, "Illegal pos x:"+Double.toString(newValX)+" for right:"+Double.toString(rect.getMaxX() + valX));
        }
        if (! checker.isValidCoord(rect.getMaxY() + valY)) {
            throw new FormulaException(-728, "Illegal pos y:"+Double.toString(newValY)+" for bottom:"+Double.toString(rect.getMaxY() + valY));
        }

        this.translate(valX, valY);

        bFormulaChanged = true;
    }

    /** 
     * Set "start_pos" each word.
     * @param newValX "start_pos.x" property value.
     * @param newValY "start_pos.y" property value.
     */
    public void _start_pos(double newValX, double newValY) {
        if (x1 == newValX && y1 == newValY) return;

        // Would the shape become degenerate?
        if (x2 == newValX || y2 == newValY) {
            throw new FormulaException(-742, "Illegal change Shape: [start_pos] to Invalid data.");
        }

        // Temporarily instantiate (not affect any properties at this point)
        BasicPropBAL prop = (BasicPropBAL)this.getClone(false);
        prop.x1 = newValX;
        prop.y1 = newValY;

        // Check if the area is inside the page
        Rectangle2D bound = prop.toGeneralPath().getBounds2D();
        if (! checker.isValidCoord(bound.getMinX())) {
            throw new FormulaException(-728, "Illegal start_pos x:"+Double.toString(newValX)+" for left:"+Double.toString(bound.getMinX()));
        }
        if (! checker.isValidCoord(bound.getMinY())) {
            throw new FormulaException(-728, "Illegal start_pos y:"+Double.toString(newValY)+" for top:"+Double.toString(bound.getMinY()));
        }
        if (! checker.isValidCoord(bound.getMaxX())) {
            throw new FormulaException(-728, "Illegal start_pos x:"+Double.toString(newValX)+" for right:"+Double.toString(bound.getMaxX()));
        }
        if (! checker.isValidCoord(bound.getMaxY())) {
            throw new FormulaException(-728, "Illegal start_pos y:"+Double.toString(newValY)+" for bottom:"+Double.toString(bound.getMaxY()));
        }

        x1 = newValX;
        y1 = newValY;

        bFormulaChanged = true;
    }

    /**
     * Get "_start_xval" each word
     * @return "_start_xval" property value
     */
    public double _start_xval() {
        return x1;
    }

    /**
     * Get "start_xval" each word
     * @param obj Element object, which includes "_start_xval" property value
     * @return "start_xval" property value
     */
    public double _start_xval(Object obj) {
        if (obj instanceof BasicPropBAL) {
            return ((BasicPropBAL)obj)._start_xval();
        }
        throw new FormulaException(-728, "Illegal BAL._start_xval object:"+obj.getClass().getName());
    }

    /**
     * Get "_start_yval" each word
     * @return "_start_yval" property value
     */
    public double _start_yval() {
        return y1;
    }

    /**
     * Get "start_yval" each word
     * @param obj Element object, which includes "_start_yval" property value.
     * @return "start_yval" property value
     */
    public double _start_yval(Object obj) {
        if (obj instanceof BasicPropBAL) {
            return ((BasicPropBAL)obj)._start_yval();
        }
        throw new FormulaException(-728, "Illegal BAL._start_yval object:"+obj.getClass().getName());
    }

    /** 
     * Set "stroke_color" each word.
     * @param index "stroke_color" index value.
     */
    public void _stroke_color(int index) {
        if (! checker.isValidColorIndex(index, ! frmCompatible, true)) {
            throw new FormulaException(-728, "Illegal stroke_color index:"+Integer.toString(index));
        }

        // Get the color value from color palette
        FormInfo formInfo = (FormInfo)(execMgr.getCurForm());
        String newValue = formInfo.colorPalette[index - 1];

        // Update property
        if (! curveColor.equals(newValue)) {
            curveColor = new String(newValue);
            bFormulaChanged = true;
        }
    }

    /** 
     * Set "stroke_style" each word.
     * @param newStrokeStyle "stroke_style" property value.
     */
    public void _stroke_style(Object newStrokeStyle) { 
        _stroke_style_common(confirmRefProp(newStrokeStyle));
    }

    /** 
     * Get "xval" each word.
     * @return "xval" property value.
     */
    public double _xval() {
        return x1;
    }

    /** 
     * Get "yval" each word.
     * @return "yval" property value.
     */
    public double _yval() {
        return y1;
    }

    /** 
     * Get "_xval" each word.
     * @param obj Element object, which includes "_xval" property value.
     * @return "xval" property value.
     */
    public double _xval(Object obj) {
        if (obj instanceof BasicPropBAL) {
            return ((BasicPropBAL)obj)._xval();
        }
        throw new FormulaException(-728, "Illegal BAL._xval object:"+obj.getClass().getName());
    }
    
    /** 
     * Get "_yval" each word.
     * @param obj Element object, which includes "_yval" property value.
     * @return "yval" property value.
     */
    public double _yval(Object obj) {
        if (obj instanceof BasicPropBAL) {
            return ((BasicPropBAL)obj)._yval();
        }
        throw new FormulaException(-728, "Illegal BAL._yval object:"+obj.getClass().getName());
    }
    
    /** 
     * Set "page_visible" each word.
     * @param page Page number (1~).
     * @param newVisible "page_visible" property value.
     */
    public void _page_visible(int page, int newVisible) {
        _page_visible_common(page, newVisible);
    }
    
    // Page-specific and attr variants do nothing for this component.
    public void _end_pos(double newValX, double newValY, int page) { }
    public void _move(double valX, double valY, int page) { }
    public void _pos(double newValX, double newValY, int page) { }
    public void _start_pos(double newValX, double newValY, int page) { }
    public void _attr(String attrName, String value) { }
    public String _attrval(String attrName) { return null; }

    // For developing XXXStyle class -------------------------------
    /**
     * @see jp.co.cybelio.component.ArrowStyle
     */
    protected ArrowStyle getArrowStyle() {
        // Whether sizes travel with the style is read from the execution settings at the time the
        // style is taken.
        boolean deepCopyArrow = execMgr.getProps().deepCopyArrow;
        return new ArrowStyle(arrowPos, arrowSide, -1, -1.0, -1.0, width, arrowWidth, arrowLength, arrowHead, firstDirection, cornerType, cornerSize, deepCopyArrow);
    }

    /**
     * @param arrowStyle the arrowStyle to set
     * @see jp.co.cybelio.component.ArrowStyle
     */
    protected void setArrowStyle(ArrowStyle arrowStyle) {
        arrowPos = arrowStyle.arrowPos;
        arrowSide = arrowStyle.arrowSide;

        // Size values are copied only on deep copy.
        if (arrowStyle.deepCopy) {
            width = arrowStyle.width;
            arrowWidth = arrowStyle.arrowWidth;
            arrowLength = arrowStyle.arrowLength;
            arrowHead = arrowStyle.arrowHead;
        }

        firstDirection = arrowStyle.firstDirection;
        cornerType = arrowStyle.cornerType;
        if (arrowStyle.deepCopy) {
            cornerSize = arrowStyle.cornerSize;
        }
    }
    
    /**
     * @see jp.co.cybelio.component.StrokeStyle
     */
    protected StrokeStyle getStrokeStyle() {
        return new StrokeStyle(curveColor, lineWidth, lineWidthDot, this.getClass());
    }

    /**
     * @param strokeStyle the strokeStyle to set
     * @see jp.co.cybelio.component.StrokeStyle
     */
    protected void setStrokeStyle(StrokeStyle strokeStyle) {
        curveColor = new String(strokeStyle.curveColor);
        lineWidth = strokeStyle.lineWidth;
        lineWidthDot = strokeStyle.lineWidthDot;
    }
    
    /**
     * @see jp.co.cybelio.component.FillStyle
     */
    protected FillStyle getFillStyle() {
        return new FillStyle(stripe, transparency, interiorColor,
                gradientFilling, gradientColor1, gradientColor2, this.getClass());
    }

    /**
     * @param fillStyle the fillStyle to set
     * @see jp.co.cybelio.component.FillStyle
     */
    protected void setFillStyle(FillStyle fillStyle) {
        stripe = fillStyle.stripe;
        transparency = fillStyle.transparency;
        interiorColor = new String(fillStyle.interiorColor);
        gradientFilling = fillStyle.gradientFilling;
        gradientColor1 = new String(fillStyle.gradientColor1);
        gradientColor2 = new String(fillStyle.gradientColor2);
    }
}
