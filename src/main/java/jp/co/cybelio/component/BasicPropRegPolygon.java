/*
 * Holds the editable properties of a regular polygon figure and turns them into vertex coordinates
 * and a drawable path. The figure is defined by its center, circumradius, rotation in degrees and
 * vertex count, plus outline and fill settings. Vertex positions are kept in two parallel lists:
 * the inherited subProperties of BasicPropVectornodes and the nodes vector of PolygonNode.
 * maintainConsistency resizes nodes to the vertex count, places them on the circle through
 * setRegPolygon and rebuilds subProperties from them, while toGeneralPath goes the other way and
 * rebuilds nodes from subProperties. The underscore methods serve formulas: each checks its
 * arguments and the resulting bounds through checker before changing state, then sets
 * bFormulaChanged.
 */
package jp.co.cybelio.component;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.Vector;

import jp.co.cybelio.formula.AttrFormulaManager;
import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.graphics.Geometry;
import jp.co.cybelio.graphics.PolygonNode;
import jp.co.cybelio.util.ProRataAllocation;
import jp.co.cybelio.vfreport.FormInfo;

/**
 * Besides its own fields, the class relies on the inherited subProperties list, whose elements are
 * cast to BasicPropVectornodes throughout, and on the inherited checker, execMgr and frmCompatible
 * used by the formula methods.
 */
public class BasicPropRegPolygon extends AbstractBasicProperties  implements Serializable {
	private static final long serialVersionUID = -2883080381345982387L;
	public static final String cvsid = "$Revision: 8.2 $";

	/** component name */
	public String name;

	/** center point of basic fig */
	public double cx;
	/** center point of basic fig */
	public double cy;
	/** Radius */
	public double radius;
	/** Rotation angle */
	public double direction;
	/** Polygon's vertex's count */
	public int vertex;
	/** Vertex's nodes */
	public Vector nodes;

	/** Curve width of outer shape */
	public int lineWidth;

	/**
	 * Starts at 1 in the constructor, is copied by copyProperties, and is passed to StrokeStyle
	 * right after lineWidth; changing it by name raises its own flag in setSpecificItem.
	 */
	public int lineWidthDot;

	/** Type of curve of outer shape */
	public int lineType;

	/** Curve pattern displayed as outer shape */
	public int curvePattern;

	/** type of tile pattern on curve */
	public int curveTileType;

	/** width of tile line on curve */
	public double curveTileLineWidth;

	/** horizontal or vertical distance of two tiles on curve */
	public double curveTileLineDist;

	/** gradation strength for gradation curve */
	public int curveGradientI;

	/** first color to compose outer shape */
	public String curveColor1;

	/** second color to compose outer shape */
	public String curveColor2;

	/** Type for filling */
	public int fillingType;
	/** Whether the outline is drawn when filled */
	public boolean fillingOutline = true;

	/** Type of monochrome editing */
	public int grayScaleType;

	/** Type of tile pattern for pattern filling */
    public int lineTileType;

    /** width of tile line */
    public double tileLineWidth;

    /** horizontal or vertical distance of two tiles */
    public double tileLineDistance;

    /** Path to the image */
    public String tileImageFilePath;

    /** Whether image is enlarged or reduced to fit in figure */
    public boolean tileImageFitting;

    /** starting point of rectreangular gradation */
    public double gradientX1, gradientY1;

    /** ending point of rectangular gradation */
    public double gradientX2, gradientY2;

    /** applies gradation cyclically? */
    public boolean gradientCyclic;

    /** gradation strength for rectangular gradation */
    public int gradientI;

    /** intial color for rectangular gradation */
    public int gradientX;

    /** center point of round gradation */
    public double roundGradientX, roundGradientY;

    /** radius of round gradation */
    public double roundGradientRadius;

    /**
     * background color of fill interior;
     * valid for any filling type except for none and transparent
     */
    public String interiorBgColor;

    /** first color for gradation */
    public String gradientColor1;
    /** second color for gradation */
    public String gradientColor2;

	/**
	 * The defaults describe a three-vertex figure of radius 0 at the origin, with nodes still
	 * empty; vertex positions only appear once initNodes and setRegPolygon run, as
	 * maintainConsistency does.
	 */
	public BasicPropRegPolygon() {
		// Inherited switch; it is turned on here so the formula methods below apply to this
		// component.
		enableAttrFormula = true;

		name = "";
		cx = 0;
		cy = 0;
		radius = 0;
		direction = 0;
		vertex = 3;

		nodes = new Vector();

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

        gradientX1 = 0;
        gradientY1 = 0;
        // With the start point at (0,0) and the end point at (100,0), the default linear gradient
        // runs horizontally over 100 units.
        gradientX2 = 100;
        gradientY2 = 0;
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

	/**
	 * Performs a deep copy of vertex data, with fresh BasicPropVectornodes and PolygonNode
	 * objects, so later edits to either object's vertices do not reach the other. Colour and path
	 * strings are shared, which is harmless because Java strings are immutable. A source that is
	 * not a BasicPropRegPolygon fails the cast with ClassCastException.
	 */
	public void copyProperties(AbstractBasicProperties other) {

		BasicPropRegPolygon p = (BasicPropRegPolygon) other;

		// If p.name is null, new String(null) throws NullPointerException; the catch then assigns
		// getXmlName(), which returns this.name, so the current name is kept.
		try {
			this.name = new String( p.name );
		} catch (NullPointerException e) {
			this.name = this.getXmlName();
		}

		this.cx = p.cx;
		this.cy = p.cy;
		this.radius = p.radius;
		this.direction = p.direction;
		this.vertex = p.vertex;

		// Clearing first ensures the copy ends with exactly the source's entries rather than those
		// entries appended to old ones.
		this.subProperties.clear();

		int size = p.subProperties.size();
		for (int i = 0; i < size; i++) {
			BasicPropVectornodes subProp = new BasicPropVectornodes();
			subProp.copyProperties( (BasicPropVectornodes) p.subProperties.get(i));
			this.subProperties.add(subProp);
		}

		PolygonNode node = null;

		this.nodes.removeAllElements();

		size = p.nodes.size();
		for (int i = 0; i < size; i++) {
			PolygonNode op = (PolygonNode) p.nodes.get(i);
			this.nodes.add( new PolygonNode(op) );
		}

		this.lineWidth = p.lineWidth;
		this.lineWidthDot = p.lineWidthDot;
		this.lineType = p.lineType;

		this.curvePattern = p.curvePattern;
        this.curveTileType = p.curveTileType;
        this.curveTileLineWidth = p.curveTileLineWidth;
        this.curveTileLineDist = p.curveTileLineDist;
        this.curveGradientI = p.curveGradientI;
		this.curveColor1 = p.curveColor1;
		this.curveColor2 = p.curveColor2;

		this.fillingType = p.fillingType;
		this.fillingOutline = p.fillingOutline;
		this.grayScaleType = p.grayScaleType;

		this.lineTileType = p.lineTileType;
		this.tileLineWidth = p.tileLineWidth;
		this.tileLineDistance = p.tileLineDistance;
		this.tileImageFilePath = p.tileImageFilePath;
		this.tileImageFitting = p.tileImageFitting;
		this.gradientX1 = p.gradientX1;
		this.gradientY1 = p.gradientY1;
		this.gradientX2 = p.gradientX2;
		this.gradientY2 = p.gradientY2;
        this.gradientCyclic = p.gradientCyclic;
		this.gradientI = p.gradientI;
		this.gradientX = p.gradientX;
		this.roundGradientX = p.roundGradientX;
        this.roundGradientY = p.roundGradientY;
        this.roundGradientRadius = p.roundGradientRadius;
        this.interiorBgColor = p.interiorBgColor;
		this.gradientColor1 = p.gradientColor1;
        this.gradientColor2 = p.gradientColor2;
	}

	public void initializeOtherItems() {
	}

	/**
	 * Makes nodes hold exactly vertex entries, keeping the existing ones at the front. For
	 * example, with 5 nodes and vertex 3 the first loop drops indices 4 and 3; with 2 nodes and
	 * vertex 4 the second loop appends fresh nodes at 2 and 3. New nodes get their coordinates
	 * only from a later setRegPolygon.
	 */
	public void initNodes() {

		// Walking down from the end keeps the indices of the entries not yet visited valid while
		// elements are removed.
		for (int i = nodes.size() - 1; i >= vertex; --i) {
			nodes.removeElementAt(i);
		}

		for (int i = nodes.size(); i < vertex; ++i) {
			nodes.add( i, new PolygonNode() );
		}
	}

	/**
	 * Shifts every stored position by (x, y): the subProperties vertices, the nodes, the center
	 * and all gradient anchor points, so the fill keeps its place relative to the outline.
	 * roundGradientRadius is a length, so it stays unchanged.
	 */
	public void translate(double x, double y) {
		translateSubProperties(x, y);

		PolygonNode node = null;

		int size = nodes.size();
		for (int i = 0; i < size; i ++) {
			PolygonNode pn = (PolygonNode) nodes.get(i);
			pn.x += x;
			pn.y += y;
		}
		
		cx += x;
		cy += y;
		gradientX1 += x;
		gradientY1 += y;
		gradientX2 += x;
		gradientY2 += y;
		roundGradientX += x;
		roundGradientY += y;
	}

	public String getName() {
		return "RegPolygon";
	}

	public int getCurvePattern() {
		return this.curvePattern;
	}

	public int getFillingType() {
		return this.fillingType;
	}

	public String toString() {
		return "Regular Polygon";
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

	public double getRotationAngle() {
		return direction;
	}

	/**
	 * Returns the axis-aligned box around the current nodes, not subProperties, so it reflects
	 * whatever the last setRegPolygon, generateNodes or translate left there. An empty list gives
	 * a zero-size box at the origin.
	 */
	public Rectangle2D.Double getBoundingRect() {

		int size = nodes.size();

		if (size < 1) {
			return new Rectangle2D.Double(0, 0, 0, 0);
		}

		PolygonNode node = (PolygonNode) nodes.get(0);

		// The box starts as a zero-size rectangle on the first vertex and grows with each add call
		// to cover the others.
		Rectangle2D.Double rect = new Rectangle2D.Double(node.x, node.y, 0, 0);

		for (int i = 1; i < size; i ++) {
			node = (PolygonNode) nodes.get(i);
			rect.add(node.x, node.y);
		}

		return rect;
	}

	/**
	 * Places every existing node on the circle of the current radius around (cx, cy), starting
	 * from the given angle in radians and stepping 2π/vertex. Only nodes.size() entries are set,
	 * so callers resize with initNodes first.
	 */
	public void setRegPolygon(double angle) {
		// Subtracting π/2 puts the first vertex straight above the center, because Java 2D's y
		// axis grows downward and sin(-π/2) is -1. With vertex 3 and angle 0 the vertices sit at
		// -90°, 30° and 150°, an apex-up triangle.
		angle -= 0.5 * Math.PI;

		// For even counts the start moves back another half step so a flat edge lies on top. With
		// vertex 4 and angle 0 the start is -135°, giving vertices at -135°, -45°, 45° and 135°, a
		// square with a horizontal top edge.
		if (vertex % 2 == 0) {
			angle -= ( Math.PI / (double)vertex );
		}
		int size = nodes.size();

		for (int i = 0; i < size; i ++) {
			double a = angle + ( (double) i * 2 * Math.PI / (double) vertex);

			PolygonNode node = (PolygonNode) nodes.get(i);
			node.x = cx + radius * Math.cos(a);
			node.y = cy + radius * Math.sin(a);
		}
	}

	/**
	 * Builds a closed straight-edged outline through the vertices in list order, with coordinates
	 * narrowed to float. Because generateNodes runs first, the path follows subProperties, and
	 * nodes is overwritten as a side effect. Fewer than two vertices yield an empty path.
	 */
	public GeneralPath toGeneralPath() {
		GeneralPath gp = new GeneralPath();

		generateNodes();

		int size = nodes.size();

		if (size < 2) {
			return gp;
		}

		PolygonNode node = (PolygonNode) nodes.get(0);
		gp.moveTo( (float)node.x, (float)node.y );

		for (int i = 1; i < size; i ++) {
			node = (PolygonNode) nodes.get(i);
			gp.lineTo( (float)node.x, (float)node.y );
		}

		gp.closePath();

		return gp;
	}

	/**
	 * nodes = subProperties とする
	 */
	private void generateNodes() {
		// Any node positions not mirrored in subProperties are discarded here; only the x and y of
		// each BasicPropVectornodes carry over.
		nodes.clear();

		PolygonNode node = null;

		int size = subProperties.size();
		for (int i = 0; i < size; i ++) {
			BasicPropVectornodes op = (BasicPropVectornodes) subProperties.get(i);
			node = new PolygonNode( op.x, op.y );
			nodes.add( node );
		}
	}

	/**
	 * Scales all positions about (base_x, base_y) by the two ratios. A ratio of 0 returns at once
	 * with nothing changed. The subProperties vertices are scaled directly, while the nodes are
	 * then recomputed from the new center, radius and direction.
	 */
	public void magnify(double base_x, double base_y, double x_ratio, double y_ratio) {

		if((x_ratio == 0) || (y_ratio == 0) ){
			return;
		}

		gradientX1 = ((gradientX1 - base_x) * x_ratio) + base_x;
		gradientY1 = ((gradientY1 - base_y) * y_ratio) + base_y;
		gradientX2 = ((gradientX2 - base_x) * x_ratio) + base_x;
		gradientY2 = ((gradientY2 - base_y) * y_ratio) + base_y;
		roundGradientX = ((roundGradientX - base_x) * x_ratio) + base_x;
		roundGradientY = ((roundGradientY - base_y) * y_ratio) + base_y;
		// A round gradient has a single radius, so it is scaled by the geometric mean of the two
		// ratios; for example, ratios 2 and 8 multiply it by 4.
		roundGradientRadius = Math.sqrt(x_ratio * y_ratio) * roundGradientRadius;

		int o_size = subProperties.size();
		for (int i = 0; i < o_size; i ++) {
			BasicPropVectornodes op = (BasicPropVectornodes) subProperties.get(i);
			op.magnify(base_x, base_y, x_ratio, y_ratio);
		}
		cx = base_x + (cx - base_x) * x_ratio;
		cy = base_y + (cy - base_y) * y_ratio;

		// The radius follows x_ratio only, so under unequal ratios the figure stays regular
		// instead of stretching into an ellipse.
		radius *= x_ratio;

		// direction is stored in degrees with the opposite sense to the radians used for drawing,
		// so 30 degrees becomes a start angle of -π/6.
		setRegPolygon( -Math.toRadians(direction) );
	}

	/**
	 * Adds a rotation given in radians to the current orientation, repositions the nodes, and
	 * stores the total back in degrees with the sign flipped. For example, direction 0 and angle
	 * π/2 place the nodes at a start angle of π/2 and leave direction at -90. subProperties is not
	 * updated here.
	 */
	public void rotate(double angle) {

		angle = -Math.toRadians(direction) + angle;

		setRegPolygon(angle);
		angle = -Math.toDegrees(angle);
		direction = angle;
	}
    /**
     * Sets a property from its name and text value, but only when the superclass did not already
     * handle the name; the result tells the caller whether any branch matched. Numeric items use
     * Integer.parseInt or Double.parseDouble, which throw NumberFormatException on malformed text.
     * Boolean items use Boolean.valueOf, which gives false for anything other than "true" in any
     * letter case. Most branches also pass an item-specific constant to setFlag. Setting cx or cy
     * here does not move any vertex; positions follow only after maintainConsistency.
     */
    protected boolean setSpecificItem(String itemName, String value) throws IllegalAccessException {

    	boolean bRet = super.setSpecificItem(itemName, value);

        if (!bRet) {
            if( "name".equals(itemName) ) {
                name = value;
                bRet = true;
            }
            else if( "curveColor1".equals(itemName) ) {
                curveColor1 = value;
                setFlag(2L);
                bRet = true;
            }
            else if( "curveColor2".equals(itemName) ) {
                curveColor2 = value;
                setFlag(131074L);
                bRet = true;
            }
            else if( "curveGradientI".equals(itemName) ) {
                curveGradientI = Integer.parseInt(value);
                setFlag(6L);
                bRet = true;
            }
            else if( "curvePattern".equals(itemName) ) {
                curvePattern = Integer.parseInt(value);
                setFlag(2L);
                bRet = true;
            }
            else if( "curveTileLineDist".equals(itemName) ) {
                curveTileLineDist = Double.parseDouble(value);
                setFlag(16L);
                bRet = true;
            }
            else if( "curveTileLineWidth".equals(itemName) ) {
                curveTileLineWidth = Double.parseDouble(value);
                setFlag(16L);
                bRet = true;
            }
            else if( "curveTileType".equals(itemName) ) {
                curveTileType = Integer.parseInt(value);
                setFlag(16L);
                bRet = true;
            }
            else if( "cx".equals(itemName) ) {
				cx = Double.parseDouble(value);
				bRet = true;
            }
            else if( "cy".equals(itemName) ) {
				cy = Double.parseDouble(value);
				bRet = true;
            }
            else if( "fillingOutline".equals(itemName) ) {
                fillingOutline = Boolean.valueOf(value).booleanValue();
                // A flag is raised only when the outline is turned off; setting it to true records
                // nothing.
                if( !fillingOutline ) {
                    setFlag(524288L);
                }
                bRet = true;
            }
            else if( "fillingType".equals(itemName) ) {
                fillingType = Integer.parseInt(value);
                bRet = true;
            }
            else if( "gradientColor1".equals(itemName) ) {
                gradientColor1 = value;
                setFlag(10L);
                bRet = true;
            }
            else if( "gradientColor2".equals(itemName) ) {
                gradientColor2 = value;
                setFlag(10L);
                bRet = true;
            }
            else if( "gradientCyclic".equals(itemName) ) {
                gradientCyclic = Boolean.valueOf(value).booleanValue();
                setFlag(10L);
                bRet = true;
            }
            else if( "gradientI".equals(itemName) ) {
                gradientI = Integer.parseInt(value);
                setFlag(10L);
                bRet = true;
            }
            else if( "gradientX".equals(itemName) ) {
                gradientX = Integer.parseInt(value);
                setFlag(522L);
                bRet = true;
            }
            else if( "gradientX1".equals(itemName) ) {
                gradientX1 = Double.parseDouble(value);
                setFlag(138L);
                bRet = true;
            }
            else if( "gradientX2".equals(itemName) ) {
                gradientX2 = Double.parseDouble(value);
                setFlag(138L);
                bRet = true;
            }
            else if( "gradientY1".equals(itemName) ) {
                gradientY1 = Double.parseDouble(value);
                setFlag(138L);
                bRet = true;
            }
            else if( "gradientY2".equals(itemName) ) {
                gradientY2 = Double.parseDouble(value);
                setFlag(138L);
                bRet = true;
            }
            else if( "grayScaleType".equals(itemName) ) {
                grayScaleType = Integer.parseInt(value);
                setFlag(64L);
                bRet = true;
            }
            else if( "interiorBgColor".equals(itemName) ) {
                interiorBgColor = value;
                setFlag(262146L);
                bRet = true;
            }
            else if( "lineTileType".equals(itemName) ) {
                lineTileType = Integer.parseInt(value);
                setFlag(32L);
                bRet = true;
            }
            else if( "lineType".equals(itemName) ) {
                lineType = Integer.parseInt(value);
                bRet = true;
            }
            else if( "lineWidth".equals(itemName) ) {
                lineWidth = Integer.parseInt(value);
                bRet = true;
            }
            else if( "lineWidthDot".equals(itemName) ) {
                lineWidthDot = Integer.parseInt(value);
                setFlag(4096L);
                bRet = true;
            }
            else if( "roundGradientRadius".equals(itemName) ) {
                roundGradientRadius = Double.parseDouble(value);
                setFlag(2058L);
                bRet = true;
            }
            else if( "roundGradientX".equals(itemName) ) {
                roundGradientX = Double.parseDouble(value);
                setFlag(1034L);
                bRet = true;
            }
            else if( "roundGradientY".equals(itemName) ) {
                roundGradientY = Double.parseDouble(value);
                setFlag(1034L);
                bRet = true;
            }
            else if( "tileImageFilePath".equals(itemName) ) {
                tileImageFilePath = value;
                setFlag(65536L);
                bRet = true;
            }
            else if( "tileImageFitting".equals(itemName) ) {
                tileImageFitting = Boolean.valueOf(value).booleanValue();
                setFlag(65536L);
                bRet = true;
            }
            else if( "tileLineDistance".equals(itemName) ) {
                tileLineDistance = Double.parseDouble(value);
                setFlag(32L);
                bRet = true;
            }
            else if( "tileLineWidth".equals(itemName) ) {
                tileLineWidth = Double.parseDouble(value);
                setFlag(32L);
                bRet = true;
            }
        }
        return bRet;
    }

    /**
     * Checks run in a fixed order (superclass, outline, filling), and the first nonzero error code
     * is returned without running the rest; 0 means all passed.
     */
    public int checkAttrConsistent() {

        int err = super.checkAttrConsistent();

        if( err != 0 ) {
            return err;
        }

        err = checkLineConsistent(fillingOutline, curvePattern, lineWidth);

        if( err != 0 ) {
            return err;
        }

        err = checkFillingConsistent(fillingType);
        return err;
    }

	/**
     * Perform internal consistency maintenance.
     */
    protected void maintainConsistency() {
    	// Afterwards nodes has exactly vertex entries laid out from cx, cy, radius and direction,
    	// and the loop below mirrors them into subProperties. As a result, a later toGeneralPath
    	// rebuilds the same points.
    	initNodes();
    	setRegPolygon( -Math.toRadians(direction) );

    	/* re-generate subProperties */
    	subProperties.removeAllElements();

    	int size = nodes.size();
    	for ( int j = 0; j < size; j ++ ) {
    		PolygonNode pnp = (PolygonNode) nodes.get(j);
    		// Each entry is a new BasicPropVectornodes carrying only x and y, so any other data
    		// the previous entries held is lost.
    		BasicPropVectornodes v = new BasicPropVectornodes();
    		v.x = pnp.x;
    		v.y = pnp.y;
    		subProperties.add(v);
    	}

    }

    //------------------------------- Formula Support ------------------------------

    public String getXmlName() {
        // The name field doubles as the XML tag name; setXmlName writes the same field.
        return name;
    }

    /** sets XML tagName (not propName) */
    public void setXmlName(String xmlName) {
        name = xmlName;
    }

    public void _visible(int val) {
        _visible_common( val);
    }

    /**
     * col_idx is 1-based, so palette entry col_idx-1 is read from the current form. If that colour
     * is already set with fillingType 2, nothing changes and bFormulaChanged stays as it was.
     * Otherwise fillingType is forced to 2 and the colour stored.
     */
    public void _fill_color(int col_idx) {
        if( !checker.isValidColorIndex(col_idx, !frmCompatible, true) ) { // col_idx is 1 .. n
            throw new FormulaException(-728, "Illegal fill_color index:" + Integer.toString(col_idx));
        }
        String color = ((FormInfo) execMgr.getCurForm()).colorPalette[col_idx-1];
        if( interiorBgColor.equals(color) && (fillingType == 2) ) {
            return;
        }
        if( fillingType != 2 ) {
            fillingType = 2;
        }
        interiorBgColor = new String(color);
        bFormulaChanged = true;
    }

    public void _fill_style(Object componentRef) {
        _fill_style_common(confirmRefProp(componentRef));
    }

    /**
     * All four edges of the shifted outline are checked before translate runs, so a rejected move
     * leaves the figure untouched. For example, a left edge at 10 moved by -15 tests -5. The
     * bounds come from toGeneralPath and therefore from subProperties. A zero move still passes
     * through validation and can throw if the figure is already out of range.
     */
    public void _move(double x, double y) {
        Rectangle2D rect = toGeneralPath().getBounds2D();
        if( !checker.isValidCoord(rect.getMinX()+x) ) {
            throw new FormulaException(-728, "Illegal move x:" + Double.toString(x) + " for left:" + Double.toString(rect.getMinX()+x));
        }
        if( !checker.isValidCoord(rect.getMinY()+y) ) {
            throw new FormulaException(-728, "Illegal move y:" + Double.toString(y) + " for top:" + Double.toString(rect.getMinY()+y));
        }
        if( !checker.isValidCoord(rect.getMaxX()+x) ) {
            throw new FormulaException(-728, "Illegal move x:" + Double.toString(x) + " for right:" + Double.toString(rect.getMaxX()+x));
        }
        if( !checker.isValidCoord(rect.getMaxY()+y) ) {
            throw new FormulaException(-728, "Illegal move y:" + Double.toString(y) + " for bottom:" + Double.toString(rect.getMaxY()+y));
        }
        if( x == 0 && y == 0 ) {
            return;
        }
        this.translate(x, y);
        bFormulaChanged = true;
    }

    /**
     * 絶対位置。
     * （x, y）が中心座標に相当する。
     */
    public void _pos(double x, double y) {
        // The offset is taken from the current center, so cx 50 with x 80 gives dx 30, and the
        // whole figure then moves by that amount through translate.
        double dx = x - cx;
        double dy = y - cy;
        Rectangle2D rect = toGeneralPath().getBounds2D();
        if( !checker.isValidCoord(rect.getMinX()+dx) ) {
            throw new FormulaException(-728, "Illegal pos x:" + Double.toString(x) + " for left:" + Double.toString(rect.getMinX()+dx));
        }
        if( !checker.isValidCoord(rect.getMinY()+dy) ) {
            throw new FormulaException(-728, "Illegal pos y:" + Double.toString(y) + " for top:" + Double.toString(rect.getMinY()+dy));
        }
        if( !checker.isValidCoord(rect.getMaxX()+dx) ) {
            throw new FormulaException(-728, "Illegal pos x:" + Double.toString(x) + " for right:" + Double.toString(rect.getMaxX()+dx));
        }
        if( !checker.isValidCoord(rect.getMaxY()+dy) ) {
            throw new FormulaException(-728, "Illegal pos y:" + Double.toString(y) + " for bottom:" + Double.toString(rect.getMaxY()+dy));
        }
        if( dx == 0 && dy == 0 ) {
            return;
        }
        this.translate(dx, dy);
        bFormulaChanged = true;
    }

    /**
     * 等倍拡大縮小 ( 中心座標を固定点とし、小さい方の倍率を使う )
     */
    public void _scale(double width, double height) {
        // Both factors are checked even though only the smaller one is applied, so the figure
        // scales uniformly. For example, (2.0, 3.0) scales by 2.0 in both directions.
        if( !checker.isValidFigScale(width, !frmCompatible) ) {
            throw new FormulaException(-728,"Illegal horz scale:" + Double.toString(width));
        }
        if( !checker.isValidFigScale(height, !frmCompatible) ) {
            throw new FormulaException(-728,"Illegal vert scale:" + Double.toString(height));
        }
        double scale = (width <= height ? width : height);

        //因数が1.0（変更なし)の場合何もしないでreturn
        if (width == 1.0 && height == 1.0) {
            return;
        }
        // The predicted bounds come from getScalingBoundsRect, so the range check happens before
        // magnify mutates anything.
        Rectangle2D.Double rect = getScalingBoundsRect(scale);
        if( !checker.isValidCoord(rect.getMinX()) ) {
            throw new FormulaException(-728,"Illegal scale horz:" + Double.toString(width) + " for left:" + Double.toString(rect.getMinX()));
        }
        if( !checker.isValidCoord(rect.getMaxX()) ) {
            throw new FormulaException(-728,"Illegal scale horz:" + Double.toString(width) + " for right:" + Double.toString(rect.getMaxX()));
        }
        if( !checker.isValidCoord(rect.getMinY()) ) {
            throw new FormulaException(-728,"Illegal scale vert:" + Double.toString(height) + " for top:" + Double.toString(rect.getMinY()));
        }
        if( !checker.isValidCoord(rect.getMaxY()) ) {
            throw new FormulaException(-728,"Illegal scale vert:" + Double.toString(height) + " for bottom:" + Double.toString(rect.getMaxY()));
        }
        // Using the center as the base keeps cx and cy fixed while the radius and the vertices
        // scale.
        magnify(cx, cy, scale, scale);
        bFormulaChanged = true;
    }

    /**
     * magnify時のboundingRect(幅・高さ)を求める。
     */
    public Rectangle2D.Double getScalingBoundsRect(double scale) {

        Rectangle2D.Double rect = null;

        double radiusLocal = this.radius * scale;
        double angle = -Math.toRadians(direction);

        int size = subProperties.size();

        if (size < 1) {
            return new Rectangle2D.Double(0, 0, 0, 0);
        }

        double angle2 = angle;
        angle2 -= 0.5 * Math.PI;

        if (this.vertex % 2 == 0) {
            angle2 -= ( Math.PI / (double) this.vertex );
        }
        for (int i = 0; i < size; i ++) {
            double a = angle2 + ( (double) i * 2 * Math.PI / (double) this.vertex);

            double x = this.cx + radiusLocal * Math.cos(a);
            double y = this.cy + radiusLocal * Math.sin(a);
            if( rect == null ) {
                rect = new Rectangle2D.Double(x, y, 0, 0);
            }
            else {
                rect.add(x, y);
            }
        }

        return rect;
    }

    /**
     * col_idx is 1-based like in _fill_color. The early return needs three things: the same
     * colour, curvePattern 0, and a visible outline, meaning the figure is unfilled or filled with
     * fillingOutline on; && binds tighter than || in that test. Otherwise a filled figure gets its
     * outline turned back on, the pattern resets to 0, and the colour is stored.
     */
    public void _stroke_color(int col_idx) {
        if( !checker.isValidColorIndex(col_idx, !frmCompatible, true) ) { // col_idx is 1 .. n
            throw new FormulaException(-728, "Illegal stroke_color index:" + Integer.toString(col_idx));
        }
        String color = ((FormInfo) execMgr.getCurForm()).colorPalette[col_idx-1];
        if( curveColor1.equals(color) && (curvePattern == 0)
                && ((fillingType == 0) || (fillingType > 0) && fillingOutline) ) {
            return;
        }
        if( (fillingType > 0) && (!fillingOutline) ) {
            fillingOutline = true;
        }
        if( curvePattern != 0 ) {
            curvePattern = 0;
        }
        curveColor1 = new String(color);
        bFormulaChanged = true;
    }

    public void _stroke_style(Object componentRef) {
        _stroke_style_common(confirmRefProp(componentRef));
    }

    public void _justify(Object componentRef, int align) {
        // Forwards to the three-argument form with a gap of 0.
        _justify(componentRef, align, 0);
    }
    public void _justify(Object componentRef, int align, double gap) {
    }
    public void _justify(Object componentRef, int align, double base_x, int flags) {
    }

    public void _move(double x, double y, int parts) {
    }
    public void _pos(double x, double y, int parts) {
    }

    /**
     * 絶対位置。
     * （x, y）が矩形の中心座標に相当する。
     */
    public double _xval() {
        return cx;
    }
    public double _yval() {
        return cy;
    }
    /**
     * Reads the center of another regular polygon. Any other type ends in FormulaException naming
     * its class; a null reference fails the instanceof test, and its getClass call then throws
     * NullPointerException.
     */
    public double _xval(Object componentRef) {
        if( componentRef instanceof BasicPropRegPolygon ) {
            BasicPropRegPolygon prop = (BasicPropRegPolygon) componentRef;
            return prop._xval();
        }
        throw new FormulaException(-728, "Illegal RegPolygon._xval object:" + componentRef.getClass().getName());
    }
    public double _yval(Object componentRef) {
        if( componentRef instanceof BasicPropRegPolygon ) {
            BasicPropRegPolygon prop = (BasicPropRegPolygon) componentRef;
            return prop._yval();
        }
        throw new FormulaException(-728, "Illegal RegPolygon._yval object:" + componentRef.getClass().getName());
    }

    public void _page_visible(int page_no, int val) {
        _page_visible_common(page_no, val);
    }

    /**
     * The target is reduced with Java's remainder, which keeps the sign, so 370 becomes 10 and
     * -450 becomes -90. The difference is measured against direction % 360; for example, direction
     * 370 with degree 10 gives 0 and returns unchanged.
     */
    public void _rotate(double degree) {
        if( !checker.isValidRotate(degree, !frmCompatible) ) {
            throw new FormulaException(-728,"Illegal angle value:" + String.valueOf(degree));
        }
        double newAngle = (degree % 360);
        double diff = newAngle - (direction % 360);
        if( diff == 0 ) {
            return;     // 変化なし
        }
        // The square circumscribing the circle of radius r contains the polygon at every
        // orientation, so checking it validates the rotated figure without computing vertices.
        Rectangle2D rect = new Rectangle2D.Double(cx-radius, cy-radius, radius*2, radius*2);
        if( !checker.isValidCoord(rect.getMinX()) ) {
            throw new FormulaException(-728, "Illegal rotate:" + Double.toString(degree) + " for left:" + Double.toString(rect.getMinX()));
        }
        if( !checker.isValidCoord(rect.getMinY()) ) {
            throw new FormulaException(-728, "Illegal rotate:" + Double.toString(degree) + " for top:" + Double.toString(rect.getMinY()));
        }
        if( !checker.isValidCoord(rect.getMaxX()) ) {
            throw new FormulaException(-728, "Illegal rotate:" + Double.toString(degree) + " for right:" + Double.toString(rect.getMaxX()));
        }
        if( !checker.isValidCoord(rect.getMaxY()) ) {
            throw new FormulaException(-728, "Illegal rotate:" + Double.toString(degree) + " for bottom:" + Double.toString(rect.getMaxY()));
        }
        maintainConsistency();  // 回転前の矩形位置をnodesに設定する
        direction = newAngle;
        // The second pass lays nodes and subProperties out at the new direction and replaces the
        // positions set by the first pass.
        maintainConsistency();
        if( execMgr.getProps().deepRotate ) {
            AffineTransform at = new AffineTransform();
            // Raising direction by diff degrees shifts every vertex angle by -diff in radians, as
            // the -Math.toRadians(direction) start angle shows, so rotating by -diff moves the
            // gradient anchors with the vertices. For example, diff 90 rotates the anchors by -π/2
            // about (cx, cy).
            at.setToRotation(Math.toRadians(-diff), cx, cy);  // 逆回転: 後ろ回しする
            Point2D pt = at.transform(new Point2D.Double(gradientX1, gradientY1), null);
            gradientX1 = pt.getX();
            gradientY1 = pt.getY();
            pt = at.transform(new Point2D.Double(gradientX2, gradientY2), null);
            gradientX2 = pt.getX();
            gradientY2 = pt.getY();
            pt = at.transform(new Point2D.Double(roundGradientX, roundGradientY), null);
            roundGradientX = pt.getX();
            roundGradientY = pt.getY();
        }
        bFormulaChanged = true;
    }

    //---------------- PropFormula interface Support --------------------

    public void _fill_bright(int ratio) {
    }

    public void _stroke_bright(int ratio) {
    }

    public void _attr(String attrName, String attrValue) {
    }

    public String _attrval(String attrName) {
        return null;
    }

    /**
     * Besides outline settings, the style carries vertex, direction, fillingType and the component
     * class, so setStrokeStyle can read them on the receiving side.
     */
    protected StrokeStyle getStrokeStyle() {
        StrokeStyle stroke = new StrokeStyle(
            lineType, lineWidth, lineWidthDot, vertex, direction, fillingType, fillingOutline,
            curvePattern, curveTileType, curveTileLineWidth, curveTileLineDist,
            curveGradientI, curveColor1, curveColor2, this.getClass()
            );
        return stroke;
    }

    /**
     * vertex is copied as well, so applying another polygon's stroke style can change the number
     * of corners; maintainConsistency at the end rebuilds nodes and subProperties for that count.
     */
    protected void setStrokeStyle(StrokeStyle stroke) {

        lineType = stroke.lineType;
        lineWidth = stroke.lineWidth;
        lineWidthDot = stroke.lineWidthDot;
        vertex = stroke.vertex;

        // The outline flag is taken over only when both this figure and the source are filled;
        // otherwise this figure keeps its own setting.
        if( (fillingType != 0) && (stroke.fillingType != 0) ) {
            fillingOutline = stroke.fillingOutline;
        }

        curvePattern = stroke.curvePattern;
        curveTileType = stroke.curveTileType;
        curveTileLineWidth = stroke.curveTileLineWidth;
        curveTileLineDist = stroke.curveTileLineDist;
        curveGradientI = stroke.curveGradientI;
        curveColor1 = new String(stroke.curveColor1);
        curveColor2 = new String(stroke.curveColor2);

        /*
         * 作用による内部状態更新
         */
        maintainConsistency();
    }

    /**
     * The path comes from toGeneralPath, so building the style regenerates nodes from
     * subProperties.
     */
    protected FillStyle getFillStyle() {
        FillStyle fill = new FillStyle(
            interiorBgColor, fillingType, grayScaleType,
            lineTileType, tileLineWidth, tileLineDistance,
            tileImageFilePath, tileImageFitting, gradientCyclic,
            gradientI, gradientX, gradientColor1, gradientColor2,
            gradientX1, gradientY1, gradientX2, gradientY2,
            roundGradientX, roundGradientY, roundGradientRadius,
            toGeneralPath(), this.getClass(), this.direction
            );
        /* サブデータ */
        fill.cx = cx;
        fill.cy = cy;
        // x1..y2 give the square around the circumscribed circle, the same square
        // getSubsidiaryRect builds for a polygon, so both sides of a pro-rata mapping use matching
        // rectangles.
        fill.x1 = cx - radius;
        fill.x2 = cx + radius;
        fill.y1 = cy - radius;
        fill.y2 = cy + radius;
        return fill;
    }

    /**
     * Copies fill settings from another component's style, with gradient anchor coordinates
     * handled separately below. initializeGradientLocation receives the incoming type while
     * this.fillingType still holds the old one, and it runs only when the two differ.
     * roundGradientRadius is copied directly and never remapped.
     */
    protected void setFillStyle(FillStyle fill) {
        if( this.fillingType != fill.fillingType ) {
            initializeGradientLocation(fill.fillingType);
        }
        this.fillingType = fill.fillingType;
        this.grayScaleType = fill.grayScaleType;
        this.interiorBgColor = new String(fill.interiorBgColor);
        this.lineTileType = fill.lineTileType;
        this.tileLineWidth = fill.tileLineWidth;
        this.tileLineDistance = fill.tileLineDistance;
        this.tileImageFitting = fill.tileImageFitting;
        this.tileImageFilePath = new String(fill.tileImageFilePath);
        this.gradientColor1 = new String(fill.gradientColor1);
        this.gradientColor2 = new String(fill.gradientColor2);
        this.gradientCyclic = fill.gradientCyclic;
        this.gradientI = fill.gradientI;
        this.gradientX = fill.gradientX;
        this.roundGradientRadius = fill.roundGradientRadius;
        // gradient座標の補正処理を行う
        if (!AttrFormulaManager.isBitwiseON(4,execMgr.getProps().fillstyleProRataMode)) {
            return;
        }

        // 元となる矩形の座標を算出
        double[] sourceRect = getSubsidiaryRect(fill);
        double[] destRect = getSubsidiaryRect(this);
        double[] srcPt = new double[2];
        double[] destPt = null;

        // グラデーション開始座標を再設定
        srcPt[0] = fill.gradientX1;
        srcPt[1] = fill.gradientY1;
        destPt = ProRataAllocation.adjust(sourceRect, fill.direction, destRect, this.direction, srcPt);
        this.gradientX1 = destPt[0];
        this.gradientY1 = destPt[1];

        // グラデーション終了座標を再設定
        srcPt[0] = fill.gradientX2;
        srcPt[1] = fill.gradientY2;
        destPt = ProRataAllocation.adjust(sourceRect, fill.direction, destRect, this.direction, srcPt);
        this.gradientX2 = destPt[0];
        this.gradientY2 = destPt[1];

        // 中心点グラデーション開始座標を再設定
        srcPt[0] = fill.roundGradientX;
        srcPt[1] = fill.roundGradientY;
        destPt = ProRataAllocation.adjust(sourceRect, fill.direction, destRect, this.direction, srcPt);
        this.roundGradientX = destPt[0];
        this.roundGradientY = destPt[1];
    }
    /**
     * Builds the square of side 2·radius around the center of this object and, when direction is
     * nonzero, turns its two opposite corners about the center by -direction converted to radians
     * via Geometry.rotate. The returned {minX, minY, maxX, maxY} then holds those turned corners
     * rather than guaranteed extremes.
     */
    private double[] getSubsidiaryRect(BasicPropRegPolygon prop) {
        double minX = cx - radius;
        double maxX = cx + radius;
        double minY = cy - radius;
        double maxY = cy + radius;

        if( direction != 0 ) {
            Point2D.Double pt;
            double rotAngleRad = -Math.toRadians(direction); // 原点回転

            pt = Geometry.rotate(cx, cy, rotAngleRad, minX, minY);
            minX = pt.x;
            minY = pt.y;
            pt = Geometry.rotate(cx, cy, rotAngleRad, maxX, maxY);
            maxX = pt.x;
            maxY = pt.y;
        }
        return new double[]{minX, minY, maxX, maxY};
    }
    /**
     * Does the same as the polygon overload but takes the square, center and direction stored in
     * the FillStyle, which getFillStyle fills from a polygon's circumscribed square.
     */
    private double[] getSubsidiaryRect(FillStyle fill) {
        double minX = fill.x1;
        double maxX = fill.x2;
        double minY = fill.y1;
        double maxY = fill.y2;
        if( fill.direction != 0 ) {
            Point2D.Double pt;
            double rotAngleRad = -Math.toRadians(fill.direction); // 原点回転

            pt = Geometry.rotate(fill.cx, fill.cy, rotAngleRad, minX, minY);
            minX = pt.x;
            minY = pt.y;
            pt = Geometry.rotate(fill.cx, fill.cy, rotAngleRad, maxX, maxY);
            maxX = pt.x;
            maxY = pt.y;
        }
        return new double[]{minX, minY, maxX, maxY};
    }
}
