/*
 * Models a blow-out (speech-balloon) box: a rectangle from (x1,y1) to (x2,y2) plus a tip point
 * (x,y) that a pointed wedge reaches out to. toGeneralPath builds the outline down the left side,
 * along the bottom, up the right side and back along the top, and getOpeningPos picks which of
 * eight half-side segments carries the wedge, based on where the tip sits relative to the box
 * diagonals. Loaded properties go through setSpecificItem, which sets attribute flags that
 * checkAttrConsistent later compares with roundCorner and transparency. The underscore methods are
 * formula operations: those that move or reshape the figure test the new outline's bounds with
 * checker, on a clone or by offsetting the current bounds, before changing this object, and set
 * bFormulaChanged when they do.
 */
package jp.co.cybelio.component;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.vfreport.FormInfo;

/**
 * Component properties for figure box "Blow out box".
 */
public class BasicPropBOBox extends AbstractBasicProperties implements Serializable {
    private static final long serialVersionUID = -4105400262799349382L;
 
	/** $Revision: 8.1 $  */
	public final static String cvsid = "$Revision: 8.1 $";
    
	/** Mask-Position [attr] round corner    */
    protected final static int ATTR_ROUND = 0x00100000;
    
    /** item group for xml definition    */
	public String name;
	
    /** left position of box    */
	public double x1;
    /** top position of box    */
	public double y1;
    /** right position of box    */
	public double x2;
    /** bottom position of box    */
	public double y2;
    /** tip position x of the blow out    */
	public double x;
    /** tip position y of the blow out    */
	public double y;
    /** round corner or not    */
	public boolean roundCorner;
	/** corner size    */
	public double cornerSize;
	/** text position left-top related x1,y1   */
	public double textX;
	/** text position left-top related x1,y1   */
	public double textY;
    /** line weight    */
    public int lineWidth;
    /** line weight (dot/eighth)    */
    public int lineWidthDot;
    /** line color    */
    public String curveColor;
    /** transparency/opacity for interior of figure    */
    public boolean transparency;
    /** color of interior    */
    public String interiorBgColor;
	
	/** Constructor    */
	public BasicPropBOBox() {
		// Formula attribute handling is switched on here; a fresh box has all coordinates zero, so
		// toGeneralPath returns an empty path until initialize or loaded coordinates give it a
		// positive width and height.
		enableAttrFormula = true;
		name = "";
		x1 = 0.0;
		y1 = 0.0;
		x2 = 0.0;
		y2 = 0.0;
		x = 0.0;
		y = 0.0;
		roundCorner = false;
		cornerSize = 0.0;
		textX = 0.0;
		textY = 0.0;
        lineWidth = 0;
        lineWidthDot = 1;
        curveColor = "0,0,0";
        // The interior starts transparent even though interiorBgColor holds white, so
        // getFillingType reports 0 until _fill_color clears the flag.
        transparency = true;	// TRANSPARENT
        interiorBgColor = "255,255,255";
        // Each instance gets its own empty sub-property container, which copyProperties, translate
        // and magnify reach through their *SubProperties helpers.
        subProperties = new XmlProperties();
	}
	
	/** copy properties    */
    public void copyProperties(AbstractBasicProperties src)
    {
    	// The cast throws ClassCastException unless src is a BasicPropBOBox, and a null abs.name
    	// makes new String throw NullPointerException; the other fields are assigned directly, the
    	// colour strings by reference.
    	BasicPropBOBox abs = (BasicPropBOBox) src;
    	name = new String(abs.name);
        x1 = abs.x1;
        y1 = abs.y1;
        x2 = abs.x2;
        y2 = abs.y2;
        x = abs.x;
        y = abs.y;
        roundCorner = abs.roundCorner;
        cornerSize = abs.cornerSize;
        textX = abs.textX;
        textY = abs.textY;
        lineWidth = abs.lineWidth;
        lineWidthDot = abs.lineWidthDot;
        curveColor = abs.curveColor;
        transparency = abs.transparency;
        interiorBgColor = abs.interiorBgColor;
        copySubProperties(abs);
    }
    
	/** initialize basic property    */
	public void initializeOtherItems() {
	    // NOP
	}

	/** parallel moving of shape   */
    public void translate(double offsetX, double offsetY)
    {
		// Only the absolute points move: textX and textY are offsets from (x1,y1) and cornerSize
		// is a length, so they stay as they are. Example: box (30,0)-(120,60) with tip (0,90)
		// moved by (10,5) becomes (40,5)-(130,65) with tip (10,95).
		x1 += offsetX;
		y1 += offsetY;
		x2 += offsetX;
		y2 += offsetY;
		x += offsetX;
		y += offsetY;
        translateSubProperties(offsetX, offsetY);
    }
    /** magnify shape */
    public void magnify(double originX, double originY, double fx, double fy)
    {
        // A zero factor on either axis leaves everything unchanged instead of collapsing the
        // shape. Each absolute point is scaled about the origin, e.g. x2=120 with originX=30 and
        // fx=2 becomes (120-30)*2+30 = 210.
        if (fx == 0.0 || fy == 0.0) return;
        x1 = (x1 - originX) * fx + originX;
        y1 = (y1 - originY) * fy + originY;
        x2 = (x2 - originX) * fx + originX;
        y2 = (y2 - originY) * fy + originY;
        x = (x - originX) * fx + originX;
        y = (y - originY) * fy + originY;
		// The text offsets are already relative to (x1,y1), so they are scaled without the origin
		// term; cornerSize follows the horizontal factor only.
		textX *= fx;
		textY *= fy;
		cornerSize *= fx;
        magnifySubProperties(originX, originY, fx, fy);
    }

	/** get component name    */
	public String getName() {
		return "BOBox";
	}
    
	/**
	 * get filling type for paint() pattern
	 * 
	 * @return 2 for solid interior, 0 for transparent interior
	 */
	public int getFillingType() {
	    // A non-transparent interior means solid fill (2), a transparent one means no fill (0),
	    // whatever interiorBgColor holds.
	    if (!transparency) {
	        return 2;
	    }
		return 0;
	}
    
	/** get figure string    */
	public String toString()
	{
		return "Blow out box";
	}
    
	/** test for text related component    */
	public boolean isTextComponent() { return false; }
	/** test for image related component    */
	public boolean isImageComponent() { return false; }
	/** test for graphic related component    */
	public boolean isGraphicComponent() { return true; }
	/** test for rotated object    */
	public boolean isRotated() { return false; }
	
	/**
	 * initialize BasicPropBOBox
	 * 
	 * @param left of outside frame
	 * @param top of outside frame
	 * @param width of outside frame
	 * @param height of outside frame
	 */
	public void initialize(double left, double top, double width, double height)
	{
		// The box takes the right three quarters of the frame's width and its upper two thirds,
		// and the tip goes to the frame's bottom-left corner. Example: initialize(0,0,120,90)
		// gives box (30,0)-(120,60), text offset (22.5,20), cornerSize min(11.25,7.5)=7.5 and tip
		// (0,90), which getOpeningPos puts on bottom segment 2.
		x1 = (double)(left + width/4.0);
		y1 = (double)top;
		x2 = (double)(left + width);
		y2 = (double)(top + (height * 2.0 / 3.0));
		textX = (x2 - x1) / 4.0;
		textY = (y2 - y1) / 3.0;
		cornerSize = Math.min((x2 - x1) / 8.0, (y2 - y1) / 8.0);
		x = left;
		y = (double)(top + height);
	}
	
	/**
	 * getTextX relative to x1
	 * 
	 * @return left position of the text
	 */
	public double getTextX()
	{
		// With the initialize example, x1=30 plus textX=22.5 puts the text's left edge at 52.5.
		return x1 + textX;
	}
	
	/**
	 * getTextY relative to y1
	 * 
	 * @return top position of the text
	 */
	public double getTextY()
	{
		return y1 + textY;
	}
	
	/**
	 * generate GeneralPath for the object: the box (x1,y1)-(x2,y2) with a
	 * pointed opening toward the tip (x,y)
	 * 
	 * @return GeneralPath for the object
	 */
	public GeneralPath toGeneralPath() {
		// The outline starts at the top-left, runs down the left side, along the bottom, up the
		// right side and back along the top; a side holding the opening gets three extra points
		// (base, tip, base) listed in the direction that side is walked.
		GeneralPath generalPath = new GeneralPath();
        int openingPos = getOpeningPos();
        // A box with zero or negative width or height yields an empty path.
        if (openingPos < 0) {
            // not a blow out box
            return generalPath;
        }
		float xEnd, yEnd;
		// Each rounded corner is two quadratic segments of 45 degrees on a circle of radius
		// cornerSize: the arc midpoint lies (2-√2)/2·cornerSize (about 0.293) in from both edges
		// and the control points lie (2-√2)·cornerSize (about 0.586) along the tangents. With
		// cornerSize 7.5 the top-left arc runs from (x1+7.5,y1) through about (x1+2.2,y1+2.2) to
		// (x1,y1+7.5).
		double a2_ = Math.sqrt((double)2.0);
        double width = x2 - x1;
        double height = y2 - y1;

        
        if (roundCorner) {
			generalPath.moveTo(
					(float)(x1 + cornerSize),
					(float)(y1));
			generalPath.quadTo(
					(float)(x1 + (2.0 - a2_) * cornerSize),
					(float)(y1),
					(float)(x1 + (2.0 - a2_) * cornerSize * 0.5),
					(float)(y1 + (2.0 - a2_) * cornerSize * 0.5));
			generalPath.quadTo(
					(float)(x1),
					(float)(y1 + (2.0 - a2_) * cornerSize),
					(float)(x1),
					(float)(y1 + cornerSize));
		}
		else {
			generalPath.moveTo(
					(float)(x1),
					(float)(y1));
		}
        // xEnd and yEnd mark where the straight part of the current side stops: cornerSize short
        // of the next corner when rounding, at the corner itself otherwise.
        if (roundCorner) {
            xEnd = (float)x1;
            yEnd = (float)(y2 - cornerSize);
        } else {
            xEnd = (float)x1;
            yEnd = (float)y2;
        }
        // Left-side openings span 25% to 45% of the height, segment 0 measured down from y1 and
        // segment 1 up from y2; the points run top to bottom because this side is walked downward.
        if (openingPos == 0) {
            generalPath.lineTo((float)x1, (float)(y1 + height * 0.25));
            generalPath.lineTo((float)x, (float)y);
            generalPath.lineTo((float)x1, (float)(y1 + height * 0.45));
        } else if (openingPos == 1) {
            generalPath.lineTo((float)x1, (float)(y2 - height * 0.45));
            generalPath.lineTo((float)x, (float)y);
            generalPath.lineTo((float)x1, (float)(y2 - height * 0.25));
        }
        // Each side ends at xEnd,yEnd after any wedge, so a side without the opening is one
        // straight line.
        generalPath.lineTo(xEnd, yEnd);

		if (roundCorner) {
			generalPath.quadTo(
					(float)(x1),
					(float)(y2 - (2.0 - a2_) * cornerSize),
					(float)(x1 + (2.0 - a2_) * cornerSize * 0.5),
					(float)(y2 - (2.0 - a2_) * cornerSize * 0.5));
			generalPath.quadTo(
					(float)(x1 + (2.0 - a2_) * cornerSize),
					(float)(y2),
					(float)(x1 + cornerSize),
					(float)(y2));
		}

        if (roundCorner) {
            xEnd = (float)(x2 - cornerSize);
            yEnd = (float)y2;
        } else {
            xEnd = (float)x2;
            yEnd = (float)y2;
        }
        // Bottom openings are walked left to right: segment 2 spans 25% to 45% of the width from
        // x1, segment 3 the same span back from x2. In the initialize example segment 2 goes from
        // (52.5,60) to the tip (0,90) and back to (70.5,60).
        if (openingPos == 2) {
            generalPath.lineTo((float)(x1 + width * 0.25), (float)y2);
            generalPath.lineTo((float)x, (float)y);
            generalPath.lineTo((float)(x1 + width * 0.45), (float)y2);
        } else if (openingPos == 3) {
            generalPath.lineTo((float)(x2 - width * 0.45), (float)y2);
            generalPath.lineTo((float)x, (float)y);
            generalPath.lineTo((float)(x2 - width * 0.25), (float)y2);
        }
        generalPath.lineTo(xEnd, yEnd);

        if (roundCorner) {
			generalPath.quadTo(
					(float)(x2 - (2.0 - a2_) * cornerSize),
					(float)(y2),
					(float)(x2 - (2.0 - a2_) * cornerSize * 0.5),
					(float)(y2 - (2.0 - a2_) * cornerSize * 0.5));
			generalPath.quadTo(
					(float)(x2),
					(float)(y2 - (2.0 - a2_) * cornerSize),
					(float)(x2),
					(float)(y2 - cornerSize));
		}

        if (roundCorner) {
            xEnd = (float)x2;
            yEnd = (float)(y1 + cornerSize);
        } else {
            xEnd = (float)x2;
            yEnd = (float)y1;
        }
        // The right side is walked upward, so segment 4 (near y2) lists its 25% point first and
        // segment 5 (near y1) its 45% point first.
        if (openingPos == 4) {
            generalPath.lineTo((float)x2, (float)(y2 - height * 0.25));
            generalPath.lineTo((float)x, (float)y);
            generalPath.lineTo((float)x2, (float)(y2 - height * 0.45));
        } else if (openingPos == 5) {
            generalPath.lineTo((float)x2, (float)(y1 + height * 0.45));
            generalPath.lineTo((float)x, (float)y);
            generalPath.lineTo((float)x2, (float)(y1 + height * 0.25));
        }
        generalPath.lineTo(xEnd, yEnd);

        if (roundCorner) {
			generalPath.quadTo(
					(float)(x2),
					(float)(y1 + (2.0 - a2_) * cornerSize),
					(float)(x2 - (2.0 - a2_) * cornerSize * 0.5),
					(float)(y1 + (2.0 - a2_) * cornerSize * 0.5));
			generalPath.quadTo(
					(float)(x2 - (2.0 - a2_) * cornerSize),
					(float)(y1),
					(float)(x2 - cornerSize),
					(float)(y1));
		}
        
        // Top openings come after the top-right corner and before closePath, walked right to left:
        // segment 6 near x2, segment 7 near x1. closePath then draws the rest of the top edge back
        // to the start, (x1+cornerSize,y1) with rounding or (x1,y1) without.
        if (openingPos == 6) {
            generalPath.lineTo((float)(x2 - width * 0.25), (float)y1);
            generalPath.lineTo((float)x, (float)y);
            generalPath.lineTo((float)(x2 - width * 0.45), (float)y1);
        } else if (openingPos == 7) {
            generalPath.lineTo((float)(x1 + width * 0.45), (float)y1);
            generalPath.lineTo((float)x, (float)y);
            generalPath.lineTo((float)(x1 + width * 0.25), (float)y1);
        }

		generalPath.closePath();
		return generalPath;
	}
    
    /**
     * side segment (0-7) of the box where the opening toward the tip (x,y) is placed,
     * or -1 if the box has no width or height
     */
    private int getOpeningPos() {
        // The two box diagonals split the plane into left, top, right and bottom wedges meeting at
        // the centre (dx,dy); the tip's wedge picks the side and its position against the centre
        // picks the half of that side.
        int openingPos = -1;
        double width = x2 - x1;
        double height = y2 - y1;
        if (width <= 0.0 || height <= 0.0) {
            return openingPos;
        }
        // Example: box (30,0)-(120,60) with tip (0,90): fx1 = 30*90 + (-30)*60 = 900, y=90 is
        // below dy=30, fx2 = 90*90 + 30*60 = 9900, and x=0 is left of dx=75, so the result is 2.
        double dx = ((x1 + x2) / 2.0);
        double dy = ((y1 + y2) / 2.0);
        // fx1 is a cross product against the diagonal from (x1,y2) to (x2,y1), negative on its
        // top-left side; fx2 uses the diagonal from (x1,y1) to (x2,y2) and is zero or positive on
        // its bottom-left side. A tip exactly on the first diagonal counts as bottom-right of it.
        double fx1 = (y - y2) * (x2 - x1) - (x - x1) * (y1 - y2);
        double fx2 = (y - y1) * (x2 - x1) - (x - x1) * (y2 - y1);
        // Top-left of the first diagonal leaves only the left or top wedge; below the centre that
        // can only be the left wedge, so segment 1 is chosen directly.
        if (fx1 < 0.0) {
            if (y >= dy) {
                openingPos = 1;
			}
            else {
                // Above the centre, fx2 separates the left wedge (segment 0) from the top wedge,
                // where x against dx chooses segment 7 (left half) or 6 (right half).
                if (fx2 >= 0.0) {
                    openingPos = 0;
				}
                else {
                    if (x <= dx) {
                        openingPos = 7;
					}
                    else {
                        openingPos = 6;
                    }
                }
            }
		}
		else {
            // Mirror case: above the centre only the right wedge remains (segment 5); below it,
            // fx2 separates right (segment 4) from bottom, which dx splits into 3 (right half) and
            // 2 (left half).
            if (y < dy) {
                openingPos = 5;
			}
            else {
                if (fx2 < 0.0) {
                    openingPos = 4;
				}
                else {
                    if (x > dx) {
                        openingPos = 3;
					}
                    else {
                        openingPos = 2;
                    }
                }
            }
		}
        return openingPos;
    }
    
	/*
	 * setSpecificItem(String propName, String value) <br>
	 * Set specific value to the BasicPropBOBox. <br>
	 * return true if set successfully, false if illegal propName. <br>
	 */
	protected boolean setSpecificItem(String propName, String value) throws IllegalAccessException {

		// The parent tries the name first; only names it rejects are tried here, and a name
		// neither matches returns false. Numbers go through Double.parseDouble or
		// Integer.parseInt, so malformed text throws NumberFormatException out of this method.
		boolean ret = super.setSpecificItem(propName, value);

		if (!ret) {
			if ("name".equals(propName)) {
				name = value;
				ret = true;
			}
			else if ("cornerSize".equals(propName)) {
				cornerSize = Double.parseDouble(value);
				// A non-zero cornerSize sets the rounded-corner flag, which checkAttrConsistent
				// later checks against roundCorner; a zero value leaves the flag as it was.
				if (cornerSize != 0) {
                    setFlag(ATTR_ROUND);
				}
				ret = true;
			}
			else if ("curveColor".equals(propName)) {
                // The colour and dot-width entries set a flag before storing their value;
                // lineWidth and the four box coordinates set none here.
                setFlag(2L);
				curveColor = value;
				ret = true;
			}
			else if ("interiorBgColor".equals(propName)) {
                setFlag(294914L);
				interiorBgColor = value;
				ret = true;
			}
			else if ("lineWidth".equals(propName)) {
				lineWidth = Integer.parseInt(value);
				ret = true;
			}
            else if ("lineWidthDot".equals(propName)) {
                lineWidthDot = Integer.parseInt(value);
                setFlag(4096L);
                ret = true;
            }
			else if ("x1".equals(propName)) {
				x1 = Double.parseDouble(value);
				ret = true;
			}
			else if ("y1".equals(propName)) {
				y1 = Double.parseDouble(value);
				ret = true;
			}
			else if ("x2".equals(propName)) {
				x2 = Double.parseDouble(value);
				ret = true;
			}
			else if ("y2".equals(propName)) {
				y2 = Double.parseDouble(value);
				ret = true;
			}
		}
		// Names not listed above, such as x, y, textX, textY, roundCorner and transparency, leave
		// ret as the parent returned it.
		return ret;
	}

	/* checkAttrConsistent() <br>
	 * Check consistency of current attribute specs. <br>
	 * return error code if inconsistent, or return 0 <br>
	 */
	public int checkAttrConsistent() {
		// Each stage runs only when the previous one returned 0, so the first non-zero code from
		// the parent or from checkLineConsistent is returned unchanged.
		int status = super.checkAttrConsistent();
		if (status == 0) {
            status = checkLineConsistent(true, 0, lineWidth);
            if (status == 0) {
    			// Status becomes -22 when the round flag is set without roundCorner, or flag 32768
    			// is set while the interior is transparent; both checks give the same code, so
    			// their order does not matter.
    			if (isSet(ATTR_ROUND) && !roundCorner) {
    				status = -22;
    			}
    			if (isSet(32768L) && transparency) {
    				status = -22;
    			}
            }
		}
		return status;
	}

    /**
     * The XML item name is the name field, unlike getName, which returns the fixed string BOBox.
     */
    public String getXmlName() {
        return name;
    }

    public void setXmlName(String name) {
        this.name = name;
    }

    /** graphic 機能：表示属性を指定する    */
    public void _visible(int visible) {
    	_visible_common(visible);
    }
    /** figure 機能：ボールドの入切を指定する    */
    public void _bold(int bold) {
        _bold_common_subText(bold);
    }
    
    /**
     * figure 機能：矩形枠の終点座標を指定する。
     * @param x2 右下のx座標を指定して下さい。
     * @param y2 右下のy座標を指定して下さい。
     */
    public void _end_pos(double x2, double y2) {
        // Setting the current corner again returns with no validation. A new corner must stay
        // strictly right of and below the current (x1,y1), or -742 is thrown.
        if (x2 == this.x2 && y2 == this.y2) {
            // 無処理
            return;
        }
		// チェック
        if (!(x1 < x2 && y1 < y2)) {
            throw new FormulaException(-742, "Illegal change Shape: [end_pos] to Invalid data.");
        }

		// The new corner is tried on a clone, and the whole outline's bounds, tip included, must
		// pass checker.isValidCoord on all four edges; any failure throws -728 and leaves this box
		// unchanged.
		BasicPropBOBox copy = (BasicPropBOBox) getClone(false);
        copy.x2 = x2;
        copy.y2 = y2;
		GeneralPath regionPathOld = copy.toGeneralPath();
        Rectangle2D boundsNew = regionPathOld.getBounds2D();
		// 左端のX座標が範囲外の場合はエラーとする
		if (! checker.isValidCoord(boundsNew.getMinX())) {
            throw new FormulaException(-728, "Illegal end_pos x:" + Double.toString(x2) + " for left:" + Double.toString(boundsNew.getMinX()));
		}
		// 上端のY座標が範囲外の場合はエラーとする
		if (! checker.isValidCoord(boundsNew.getMinY())) {
            throw new FormulaException(-728, "Illegal end_pos y:" + Double.toString(y2) + " for top:" + Double.toString(boundsNew.getMinY()));
		}
		// 右端のX座標が範囲外の場合はエラーとする
		if (! checker.isValidCoord(boundsNew.getMaxX())) {
            throw new FormulaException(-728, "Illegal end_pos x:" + Double.toString(x2) + " for right:" + Double.toString(boundsNew.getMaxX()));
		}
		// 下端のY座標が範囲外の場合はエラーとする
		if (! checker.isValidCoord(boundsNew.getMaxY())) {
            throw new FormulaException(-728, "Illegal end_pos y:" + Double.toString(y2) + " for bottom:" + Double.toString(boundsNew.getMaxY()));
		}
            
        // Fields change and bFormulaChanged is set only after every check has passed.
        this.x2 = x2;
        this.y2 = y2;
        bFormulaChanged = true;
        return;
     }
    
    /** figure 機能：矩形枠の右下座標（x）を返す。    */
    public double _end_xval() {
        return x2;
    }
    
    /** パックライナー： 矩形枠の右下座標（x）を返す。    */
    public double _end_xval(Object obj) {
        // Reads the corner of another component; anything other than a BasicPropBOBox throws -728,
        // while null fails instanceof and then throws NullPointerException from obj.getClass().
        if (obj instanceof BasicPropBOBox) {
            return ((BasicPropBOBox) obj)._end_xval();
        } else {
            throw new FormulaException(-728, "Illegal BOBox._end_xval object:" + obj.getClass().getName());
        }
    }
    
    /** figure 機能：矩形枠の右下座標（y）を返す。    */
    public double _end_yval() {
        return y2;
    }
    
    /** パックライナー： 矩形枠の右下座標（y）を返す。    */
    public double _end_yval(Object obj) {
        // Same dispatch and failure cases as _end_xval(Object), for y2.
        if (obj instanceof BasicPropBOBox) {
            return ((BasicPropBOBox) obj)._end_yval();
        } else {
            throw new FormulaException(-728, "Illegal BOBox._end_yval object:" + obj.getClass().getName());
        }
    }

    /** figure 機能：図形の内部の塗潰しを指定する。   */
    public void _fill_color(int index) {
        // カラーパレットのIndex指定
        if (! checker.isValidColorIndex(index, ! frmCompatible, true))  {
            // The index is 1-based: after checker.isValidColorIndex accepts it, it selects
            // colorPalette[index - 1] of the current form, so index 1 is the first palette entry.
            throw new FormulaException(-728, "Illegal fill_color index:" + Integer.toString(index));
        }
        FormInfo form = (FormInfo) execMgr.getCurForm();        
        String newColor = form.colorPalette[index - 1];
        // Only the same colour on an already opaque interior is a no-op; any chosen colour makes a
        // transparent interior solid, so getFillingType then returns 2.
        if (interiorBgColor.equals(newColor) && ! transparency) {
            return;
        }
        if (transparency) {
            transparency = false;
        }
        interiorBgColor = new String(newColor);
        bFormulaChanged = true;
    }
    
    /** AbstractBasicPropertiesから継承：文字のフォントを指定する。    */
    public void _font_id(int fonts) {
        _font_id_common_subText(fonts);
    }
    
    /** AbstractBasicPropertiesから継承：文字のサイズを指定する。    */
    public void _font_size(double size) {
        _font_size_common_subText(size);
    }
    
    /** AbstractBasicPropertiesから継承：文字ストロークスタイルを指定する。    */
    public void _font_style(Object style) {
    	_font_style_common_subText(style);
    }
    
    /** AbstractBasicPropertiesから継承：ハーフトーン文字のフォントを指定する。    */
    public void _half_font_id(int fonts) {
        _half_font_id_common_subText(fonts);
    }
    
    /** figure 機能：斜体体の入切を指定する。    */
    public void _italic(int italic) {
        _italic_common_subText(italic);
    }
    
    /** figure 機能：コンポーネントを相対的に移動する。    */
    public void _move(double newX, double newY) {
		// Offsets are relative: the current outline's bounds, shifted by (newX,newY), must be
		// valid on all four edges before anything moves. Example: bounds 0..120 by 0..90 moved by
		// (10,-5) tests left 10, right 130, top -5 and bottom 85.
		GeneralPath regionPathOld = toGeneralPath();
        Rectangle2D boundsOld = regionPathOld.getBounds2D();
		// 左端のX座標が範囲外の場合はエラーとする
		if (! checker.isValidCoord((newX + boundsOld.getMinX()))) {
            throw new FormulaException(-728, "Illegal move x:" + Double.toString((newX)) + " for left:" + Double.toString((newX + boundsOld.getMinX())));
		}
		// 右端のX座標が範囲外の場合はエラーとする
		if (! checker.isValidCoord((newX + boundsOld.getMaxX()))) {
            throw new FormulaException(-728, "Illegal move x:" + Double.toString((newX)) + " for right:" + Double.toString((newX + boundsOld.getMaxX())));
		}
		// 上端のY座標が範囲外の場合はエラーとする
		if (! checker.isValidCoord((newY + boundsOld.getMinY()))) {
            throw new FormulaException(-728, "Illegal move y:" + Double.toString((newY)) + " for top:" + Double.toString((newY + boundsOld.getMinY())));
		}
		// 下端のY座標が範囲外の場合はエラーとする
		if (! checker.isValidCoord((newY + boundsOld.getMaxY()))) {
            throw new FormulaException(-728, "Illegal move y:" + Double.toString((newY)) + " for bottom:" + Double.toString((newY + boundsOld.getMaxY())));
		}
		// The zero-move shortcut comes after validation, so even (0,0) throws if the current
		// bounds are out of range, and a zero move leaves bFormulaChanged alone.
		if (newX == 0.0 && newY == 0.0)	{
            // 無処理
            return;
        }
        // translate shifts the box, tip and sub-properties together, keeping the outline's shape.
        translate(newX, newY);
        bFormulaChanged = true;
    }
    
    /** figure 機能：コンポーネントを基準点座標(x,y)を基準に位置を移動する。    */
    public void _pos(double newX, double newY) {
        // Moves the whole figure so the tip (x,y) lands on (newX,newY); asking for the current tip
        // position changes nothing and skips validation.
        if (newX == x && newY == y) {
            // 無処理
            return;
        }
		// Example: tip (0,90) and _pos(10,100) give dx=10 and dy=10, so box (30,0)-(120,60)
		// becomes (40,10)-(130,70).
		double dx = (double)(newX - x);
		double dy = (double)(newY - y);
        
		GeneralPath regionPathOld = toGeneralPath();
        Rectangle2D boundsOld = regionPathOld.getBounds2D();
		// 左端のX座標が範囲外の場合はエラーとする
		if (! checker.isValidCoord(dx + boundsOld.getMinX())) {
            throw new FormulaException(-728, "Illegal pos x:" + Double.toString(newX) + " for left:" + Double.toString(dx + boundsOld.getMinX()));
		}
		// 右端のX座標が範囲外の場合はエラーとする
		if (! checker.isValidCoord(dx + boundsOld.getMaxX())) {
            throw new FormulaException(-728, "Illegal pos x:" + Double.toString(newX) + " for right:" + Double.toString(dx + boundsOld.getMaxX()));
		}
		// 上端のY座標が範囲外の場合はエラーとする
		if (! checker.isValidCoord(dy + boundsOld.getMinY())) {
            throw new FormulaException(-728, "Illegal pos y:" + Double.toString(newY) + " for top:" + Double.toString(dy + boundsOld.getMinY()));
		}
		// 下端のY座標が範囲外の場合はエラーとする
		if (! checker.isValidCoord(dy + boundsOld.getMaxY())) {
            throw new FormulaException(-728, "Illegal pos y:" + Double.toString(newY) + " for bottom:" + Double.toString(dy + boundsOld.getMaxY()));
		}
        translate(dx, dy);
        bFormulaChanged = true;
    }
    
    /** figure 機能：図形を指定の比率で拡大縮小する。    */
    public void _scale(double horz, double vert) {
		// Both factors must pass checker.isValidFigScale before any geometry is tried.
		if (! checker.isValidFigScale(horz, ! frmCompatible)) {
            throw new FormulaException(-728, "Illegal horz scale:" + Double.toString(horz));
		}
		if (! checker.isValidFigScale(vert, ! frmCompatible)) {
            throw new FormulaException(-728, "Illegal vert scale:" + Double.toString(vert));
		}
        // Scaling is about (x1,y1), so the top-left corner stays put, and the clone's scaled
        // outline must pass all four coordinate checks. Example: horz 2 on box (30,0)-(120,60)
        // with tip (0,90) gives x2=210 and tip x=-30, so -30 is the left bound tested.
        AbstractBasicProperties copy = getClone(false);
        copy.magnify(x1, y1, horz, vert);
		GeneralPath regionPathNew = copy.toGeneralPath();
        Rectangle2D boundsNew = regionPathNew.getBounds2D();
		// 左端のX座標が範囲外の場合はエラーとする
		if (! checker.isValidCoord(boundsNew.getMinX())) {
            throw new FormulaException(-728, "Illegal scale horz:" + Double.toString(horz) + " for x:" + Double.toString(boundsNew.getMinX()));
		}
		// 上端のY座標が範囲外の場合はエラーとする
		if (! checker.isValidCoord(boundsNew.getMinY())) {
            throw new FormulaException(-728, "Illegal scale vert:" + Double.toString(vert) + " for y:" + Double.toString(boundsNew.getMinY()));
		}
		// 右端のX座標が範囲外の場合はエラーとする
		if (! checker.isValidCoord(boundsNew.getMaxX())) {
            throw new FormulaException(-728, "Illegal scale horz:" + Double.toString(horz) + " for x:" + Double.toString(boundsNew.getMaxX()));
		}
		// 下端のY座標が範囲外の場合はエラーとする
		if (! checker.isValidCoord(boundsNew.getMaxY())) {
            throw new FormulaException(-728, "Illegal scale vert:" + Double.toString(vert) + " for y:" + Double.toString(boundsNew.getMaxY()));
		}
        // As in _move, the identity check follows validation, so scale (1,1) can still throw;
        // other scales also resize cornerSize and the text offsets through magnify.
        if (horz == 1.0 && vert == 1.0) {
            // 無処理
            return;
        }
        magnify(x1, y1, horz, vert);
        bFormulaChanged = true;
    }
    
    /**
     * figure 機能：矩形枠の始点座標を指定する。
     * @param x1 左上のx座標を指定して下さい。
     * @param y1 左上のy座標を指定して下さい。
     */
    public void _start_pos(double x1, double y1) {
        // Mirror of _end_pos: a new top-left must stay strictly left of and above the current
        // (x2,y2), is tried on a clone, and is committed only if the whole outline passes.
        if (x1 == this.x1 && y1 == this.y1) {
            // 無処理
            return;
        }
		// チェック
        if (!(x1 < x2 && y1 < y2)) {
            throw new FormulaException(-742, "Illegal change Shape: [start_pos] to Invalid data.");
        }
		BasicPropBOBox copy = (BasicPropBOBox) getClone(false);
        copy.x1 = x1;
        copy.y1 = y1;
		GeneralPath regionPathOld = copy.toGeneralPath();
        Rectangle2D boundsNew = regionPathOld.getBounds2D();
		// 左端のX座標が範囲外の場合はエラーとする
		if (! checker.isValidCoord(boundsNew.getMinX())) {
            throw new FormulaException(-728, "Illegal start_pos x:" + Double.toString(x1) + " for left:" + Double.toString(boundsNew.getMinX()));
		}
		// 上端のY座標が範囲外の場合はエラーとする
		if (! checker.isValidCoord(boundsNew.getMinY())) {
            throw new FormulaException(-728, "Illegal start_pos y:" + Double.toString(y1) + " for top:" + Double.toString(boundsNew.getMinY()));
		}
		// 右端のX座標が範囲外の場合はエラーとする
		if (! checker.isValidCoord(boundsNew.getMaxX())) {
            throw new FormulaException(-728, "Illegal start_pos x:" + Double.toString(x1) + " for right:" + Double.toString(boundsNew.getMaxX()));
		}
		// 下端のY座標が範囲外の場合はエラーとする
		if (! checker.isValidCoord(boundsNew.getMaxY())) {
            throw new FormulaException(-728, "Illegal start_pos y:" + Double.toString(y1) + " for bottom:" + Double.toString(boundsNew.getMaxY()));
		}

		this.x1 = x1;
        this.y1 = y1;
        bFormulaChanged = true;
        return;
     }
    
    /** figure 機能：矩形枠の左上座標（x）を返す。    */
    public double _start_xval() {
        return x1;
    }
    
    /** パックライナー： 矩形枠の左上座標（x）を返す。    */
    public double _start_xval(Object obj) {
        // Same dispatch and failure cases as _end_xval(Object), for x1.
        if (obj instanceof BasicPropBOBox) {
            return ((BasicPropBOBox) obj)._start_xval();
        } else {
            throw new FormulaException(-728, "Illegal BOBox._start_xval object:" + obj.getClass().getName());
        }
    }
    
    /** figure 機能：矩形枠の左上座標（y）を返す。    */
    public double _start_yval() {
        return y1;
    }
    
    /** パックライナー： 矩形枠の左上座標（y）を返す。    */
    public double _start_yval(Object obj) {
        if (obj instanceof BasicPropBOBox) {
            return ((BasicPropBOBox) obj)._start_yval();
        } else {
            throw new FormulaException(-728, "Illegal BOBox._start_yval object:" + obj.getClass().getName());
        }
    }
    
    /**
     * 　figure 機能：属性－線の色を指定する。<br>
     * 
     * @param index 色パレットを参照する番号を指定する。
     */
    public void _stroke_color(int index) {
        // Same 1-based palette lookup as _fill_color, but the interior's transparency is not
        // touched.
        if (! checker.isValidColorIndex(index, ! frmCompatible, true)) {
            throw new FormulaException(-728, "Illegal stroke_color index:" + Integer.toString(index));
        }
        FormInfo form = (FormInfo) execMgr.getCurForm();        
        String newColor = form.colorPalette[index - 1];
        // An unchanged colour returns without setting bFormulaChanged.
        if (curveColor.equals(newColor)) {
            return;
        }
        curveColor = new String(newColor);
        bFormulaChanged = true;
    }
    
    /** figure 機能：変形図形の属性－枠線スタイルを指定する。    */
    public void _stroke_style(Object strokeObj) {
    	// The argument passes through confirmRefProp first, and its result goes to the shared
    	// stroke-style routine.
    	Object newStroke = confirmRefProp(strokeObj);
    	_stroke_style_common(newStroke);
    }
    /** AbstractBasicPropertiesから継承：表示テキストを指定する。    */
    public void _text(String text) {
        _text_common_subText(text);
    }
    
    /** AbstractBasicPropertiesから継承：文字の色を指定する。    */
    public void _text_color(int col) {
    	_text_color_common_subText(col);
    }
    
    /** AbstractBasicPropertiesから継承：文字の明度を指定する。    */
    public void _text_bright(int bright) {
        // 無処理
    }
    
    /** figure 機能：矩形枠の基準点座標（x）を返す。    */
    public double _xval() {
        // Returns the tip's x, the reference point that _pos moves to a new place.
        return x;
    }
    
    /** figure 機能：矩形枠の基準点座標（y）を返す。    */
    public double _yval() {
        return y;
    }
    
    /** パックライナー： 矩形枠の基準点座標（x）を返す。    */
    public double _xval(Object obj) {
        if (obj instanceof BasicPropBOBox) {
            return ((BasicPropBOBox) obj)._xval();
        } else {
            throw new FormulaException(-728, "Illegal BOBox._xval object:" + obj.getClass().getName());
        }
    }
    
    /** パックライナー： 矩形枠の基準点座標（y）を返す。    */
    public double _yval(Object obj) {
        if (obj instanceof BasicPropBOBox) {
            return ((BasicPropBOBox) obj)._yval();
        } else {
            throw new FormulaException(-728, "Illegal BOBox._yval object:" + obj.getClass().getName());
        }
    }
    
    /** graphic 機能：ページごとの表示属性を指定する    */
    public void _page_visible(int page, int visible) {
        _page_visible_common(page, visible);
    }
    
    // *************************** 未実装の関数 ********************************** */
    /** figure 機能：直線・矩形・楕円枠線の終点座標を指定する。    */
    public void _end_pos(double newX, double newY, int flag) {
        // 無処理
    }
    
    /** AbstractBasicPropertiesから継承：文字の表示位置を指定する。    */
    public void _justify(Object ref, int justificate) {
    	// Passes an indent of 0.0 to the three-argument form, which does nothing.
    	_justify(ref, justificate, 0.0);
    }
    /** AbstractBasicPropertiesから継承：文字の表示位置を指定する。    */
    public void _justify(Object ref, int justificate, double indent) {
        // 無処理
    }
    /** AbstractBasicPropertiesから継承：文字の表示位置を指定する。    */
    public void _justify(Object ref, int justificate, double indent, int paraWidth) {
        // 無処理
    }
    
    /** figure 機能：コンポーネントを相対的に移動する。    */
    public void _move(double newX, double newY, int unknown) {
        // 無処理
    }
    
    /** figure 機能：コンポーネントの位置を移動する。    */
    public void _pos(double newX, double newY, int unknow) {
        // 無処理
    }
    /** figure 機能：矩形枠の始点座標を指定する。    */
    public void _start_pos(double newX, double newY, int unknow) {
        // 無処理
    }
    
    /** XML接尾語「－ＡＴＴＲ」属性指定  : 未実装    */
    public void _attr(String attrName, String attrValue) { 
        // 機能無し
    }
    /** XML接尾語「－ＡＴＴＲ」属性値参照：常にnull(未実装) 	    */
    public String _attrval(String attrName) { 
        // 機能無し
        return null;
    }

	/**
	 * roundCorner and cornerSize are packed with the stroke colour and widths, so a style captured
	 * here and restored through setStrokeStyle brings its corner rounding with it.
	 */
	protected StrokeStyle getStrokeStyle() {
		return new StrokeStyle(roundCorner, cornerSize,
				curveColor, lineWidth, lineWidthDot);
	}

	protected void setStrokeStyle(StrokeStyle strokeStyle) {
		roundCorner = strokeStyle.roundCorner;
		cornerSize = strokeStyle.cornerSize;
		// new String throws NullPointerException if the style's curveColor is null; the other four
		// values are primitives assigned directly.
		curveColor = new String(strokeStyle.curveColor);
        lineWidth = strokeStyle.lineWidth;
        lineWidthDot = strokeStyle.lineWidthDot;
	}
	
}
