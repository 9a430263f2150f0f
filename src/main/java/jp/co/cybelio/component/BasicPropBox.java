package jp.co.cybelio.component;

import java.awt.geom.GeneralPath;
import java.io.Serializable;
import java.util.HashMap;

/**
 * BasicPropBoxクラス。
 * 矩形（罫線）の要素です。レコードやサブフォームの枠としても使われます。
 */
public class BasicPropBox extends AbstractBasicProperties implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String cvsid = "$Revision: 8.0 $";

	/** The placeholder message for the bodies written by the form-items issue. */
	private static final String FORM_ITEMS = "Form items: AbstractBasicProperties and the property and painter bases, for real";

	public String name;
	public String curveColor1;
	public String curveColor2;
	public String interiorBgColor;
	public String gradientColor1;
	public String gradientColor2;
	public String tileImageFilePath;
	public boolean topEdge;
	public boolean bottomEdge;
	public boolean leftEdge;
	public boolean rightEdge;
	public boolean leftUpperCorner;
	public boolean leftLowerCorner;
	public boolean rightUpperCorner;
	public boolean rightLowerCorner;
	public boolean fillingOutline;
	public boolean forSubFormOrRecord;
	public boolean gradientCyclic;
	public boolean tileImageFitting;
	public double x1;
	public double y1;
	public double x2;
	public double y2;
	public double cx;
	public double cy;
	public double width;
	public double height;
	public double direction;
	public double cornerRadius;
	public double curveTileLineWidth;
	public double curveTileLineDist;
	public double gradientX1;
	public double gradientY1;
	public double gradientX2;
	public double gradientY2;
	public double roundGradientX;
	public double roundGradientY;
	public double roundGradientRadius;
	public double tileLineWidth;
	public double tileLineDistance;
	public int frameKind;
	public int cornerType;
	public int lineType;
	public int lineTypeUP;
	public int lineTypeDN;
	public int lineTypeL;
	public int lineTypeR;
	public int lineWidth;
	public int lineWidthUP;
	public int lineWidthDN;
	public int lineWidthL;
	public int lineWidthR;
	public int lineWidthDot;
	public int lineWidthDotUP;
	public int lineWidthDotDN;
	public int lineWidthDotL;
	public int lineWidthDotR;
	public int curvePattern;
	public int curveTileType;
	public int curveGradientI;
	public int fillingType;
	public int grayScaleType;
	public int lineTileType;
	public int gradientI;
	public int gradientX;
	public int bits4Formula;
	public int parentType;

	/**
	 * Constructor.
	 */
	public BasicPropBox() {
		super();
		enableAttrFormula = true;
		name = "";
		curveColor1 = "0,0,0";
		curveColor2 = "255,255,255";
		interiorBgColor = "255,255,255";
		gradientColor1 = "255,255,192";
		gradientColor2 = "192,192,255";
		tileImageFilePath = "";
		topEdge = true;
		bottomEdge = true;
		leftEdge = true;
		rightEdge = true;
		leftUpperCorner = true;
		leftLowerCorner = true;
		rightUpperCorner = true;
		rightLowerCorner = true;
		fillingOutline = true;
		curveTileLineWidth = 4.0;
		curveTileLineDist = 64.0;
		gradientX2 = 100.0;
		roundGradientX = 1000.0;
		roundGradientY = 1000.0;
		roundGradientRadius = 2000.0;
		tileLineWidth = 4.0;
		tileLineDistance = 64.0;
		lineWidthDot = 1;
		lineWidthDotUP = 1;
		lineWidthDotDN = 1;
		lineWidthDotL = 1;
		lineWidthDotR = 1;
	}

	/**
	 * プロパティ群をコピーします。
	 * @param prop コピーしたいプロパティ群
	 */
	public void copyProperties(AbstractBasicProperties prop) {
		BasicPropBox box = (BasicPropBox) prop;
		name = box.name;
		curveColor1 = box.curveColor1;
		curveColor2 = box.curveColor2;
		interiorBgColor = box.interiorBgColor;
		gradientColor1 = box.gradientColor1;
		gradientColor2 = box.gradientColor2;
		tileImageFilePath = box.tileImageFilePath;
		topEdge = box.topEdge;
		bottomEdge = box.bottomEdge;
		leftEdge = box.leftEdge;
		rightEdge = box.rightEdge;
		leftUpperCorner = box.leftUpperCorner;
		leftLowerCorner = box.leftLowerCorner;
		rightUpperCorner = box.rightUpperCorner;
		rightLowerCorner = box.rightLowerCorner;
		fillingOutline = box.fillingOutline;
		forSubFormOrRecord = box.forSubFormOrRecord;
		gradientCyclic = box.gradientCyclic;
		tileImageFitting = box.tileImageFitting;
		x1 = box.x1;
		y1 = box.y1;
		x2 = box.x2;
		y2 = box.y2;
		cx = box.cx;
		cy = box.cy;
		width = box.width;
		height = box.height;
		direction = box.direction;
		cornerRadius = box.cornerRadius;
		curveTileLineWidth = box.curveTileLineWidth;
		curveTileLineDist = box.curveTileLineDist;
		gradientX1 = box.gradientX1;
		gradientY1 = box.gradientY1;
		gradientX2 = box.gradientX2;
		gradientY2 = box.gradientY2;
		roundGradientX = box.roundGradientX;
		roundGradientY = box.roundGradientY;
		roundGradientRadius = box.roundGradientRadius;
		tileLineWidth = box.tileLineWidth;
		tileLineDistance = box.tileLineDistance;
		frameKind = box.frameKind;
		cornerType = box.cornerType;
		lineType = box.lineType;
		lineTypeUP = box.lineTypeUP;
		lineTypeDN = box.lineTypeDN;
		lineTypeL = box.lineTypeL;
		lineTypeR = box.lineTypeR;
		lineWidth = box.lineWidth;
		lineWidthUP = box.lineWidthUP;
		lineWidthDN = box.lineWidthDN;
		lineWidthL = box.lineWidthL;
		lineWidthR = box.lineWidthR;
		lineWidthDot = box.lineWidthDot;
		lineWidthDotUP = box.lineWidthDotUP;
		lineWidthDotDN = box.lineWidthDotDN;
		lineWidthDotL = box.lineWidthDotL;
		lineWidthDotR = box.lineWidthDotR;
		curvePattern = box.curvePattern;
		curveTileType = box.curveTileType;
		curveGradientI = box.curveGradientI;
		fillingType = box.fillingType;
		grayScaleType = box.grayScaleType;
		lineTileType = box.lineTileType;
		gradientI = box.gradientI;
		gradientX = box.gradientX;
		bits4Formula = box.bits4Formula;
		parentType = box.parentType;
	}

	public void initializeOtherItems() {
		throw new UnsupportedOperationException("initializeOtherItems: " + FORM_ITEMS);
	}

	public void translate(double dx, double dy) {
		throw new UnsupportedOperationException("translate: " + FORM_ITEMS);
	}

	public void magnify(double ox, double oy, double sx, double sy) {
		throw new UnsupportedOperationException("magnify: " + FORM_ITEMS);
	}

	public String getName() {
		return "Box";
	}

	public String toString() {
		return "Box";
	}

	public String getXmlName() {
		return name;
	}

	public void setXmlName(String name) {
		this.name = name;
	}

	public boolean isTextComponent() { return false; }
	public boolean isImageComponent() { return false; }
	public boolean isGraphicComponent() { return true; }

	public double getRotationAngle() {
		return direction;
	}

	public boolean isRotated() {
		throw new UnsupportedOperationException("isRotated: " + FORM_ITEMS);
	}

	public GeneralPath toGeneralPath() {
		throw new UnsupportedOperationException("toGeneralPath: " + FORM_ITEMS);
	}

	protected boolean setSpecificItem(String key, String value) throws IllegalAccessException {
		throw new UnsupportedOperationException("setSpecificItem: " + FORM_ITEMS);
	}

	public int checkAttrConsistent() {
		throw new UnsupportedOperationException("checkAttrConsistent: " + FORM_ITEMS);
	}

	protected void maintainConsistency() {
		throw new UnsupportedOperationException("maintainConsistency: " + FORM_ITEMS);
	}

	/**
	 * 左上と右下の角の位置を設定します。
	 */
	public void setBoxCornerPos(double x1, double y1, double x2, double y2) {
		throw new UnsupportedOperationException("setBoxCornerPos: " + FORM_ITEMS);
	}

	/**
	 * 頂点から中心、幅、高さを求めます。
	 */
	public void setBoxDataFromVertices() {
		throw new UnsupportedOperationException("setBoxDataFromVertices: " + FORM_ITEMS);
	}

	/**
	 * 中心、幅、高さ、角度から頂点を求めます。
	 */
	public void setBoxVertices() {
		throw new UnsupportedOperationException("setBoxVertices: " + FORM_ITEMS);
	}

	protected StrokeStyle getStrokeStyle() {
		return new StrokeStyle(colorIndexes, frameKind,
			cornerType, cornerRadius,
			leftUpperCorner, leftLowerCorner, rightUpperCorner, rightLowerCorner,
			lineType, lineWidth, lineWidthDot,
			topEdge, lineWidthUP, lineWidthDotUP, lineTypeUP,
			bottomEdge, lineWidthDN, lineWidthDotDN, lineTypeDN,
			leftEdge, lineWidthL, lineWidthDotL, lineTypeL,
			rightEdge, lineWidthR, lineWidthDotR, lineTypeR,
			direction, fillingType, fillingOutline,
			curvePattern, curveTileType, curveTileLineWidth, curveTileLineDist,
			curveGradientI, curveColor1, curveColor2, this.getClass());
	}

	protected void setStrokeStyle(StrokeStyle ss) {
		throw new UnsupportedOperationException("setStrokeStyle: " + FORM_ITEMS);
	}

	/**
	 * Lookup table from attribute name to a fixed int code, so callers can switch on the code instead
	 * of comparing strings. get() on a name that was never put returns null, and unboxing that null
	 * throws NullPointerException.
	 */
	static class BoxAttributes
	    extends HashMap<String, Integer> {

	    /**
	     * Codes run 1 through 66 with no gaps or repeats, so 0 is never a valid code. A new attribute
	     * should take 67 and add a matching put in the constructor, otherwise lookups by its name
	     * return null.
	     */
	    final static int name = 1;

	    final static int bottomEdge = 2;
	    final static int cornerRadius = 3;
	    final static int cornerType = 4;

	    final static int curveColor1 = 5;
	    final static int curveColor2 = 6;
	    final static int curveGradientI = 7;
	    final static int curvePattern = 8;
	    final static int curveTileLineDist = 9;
	    final static int curveTileLineWidth = 10;
	    final static int curveTileType = 11;
	    /**
	     * cx and cy are grouped with the curve constants only because the list is roughly
	     * alphabetical. The numeric order of the codes carries no meaning.
	     */
	    final static int cx = 12;
	    final static int cy = 13;
	    final static int direction = 14;
	    final static int fillingOutline = 15;
	    final static int fillingType = 16;
	    final static int forSubFormOrRecord = 17;
	    final static int frameKind = 18;

	    final static int gradientColor1 = 19;
	    final static int gradientColor2 = 20;
	    final static int gradientCyclic = 21;
	    final static int gradientI = 22;
	    final static int gradientX = 23;
	    final static int gradientX1 = 24;
	    final static int gradientX2 = 25;
	    final static int gradientY1 = 26;
	    final static int gradientY2 = 27;
	    final static int grayScaleType = 28;

	    final static int height = 29;
	    final static int interiorBgColor = 30;
	    final static int leftEdge = 31;
	    final static int leftLowerCorner = 32;
	    final static int leftUpperCorner = 33;

	    final static int lineTileType = 34;
	    final static int lineType = 35;
	    final static int lineTypeDN = 36;
	    final static int lineTypeL = 37;
	    final static int lineTypeR = 38;
	    final static int lineTypeUP = 39;
	    final static int lineWidth = 40;
	    final static int lineWidthDN = 41;
	    final static int lineWidthL = 42;
	    final static int lineWidthR = 43;
	    final static int lineWidthUP = 44;
	    /**
	     * The lineWidthDot family mirrors lineType and lineWidth, giving a general value plus DN, L, R
	     * and UP variants. Each variant needs its own distinct code and its own put.
	     */
	    final static int lineWidthDot = 45;
	    final static int lineWidthDotDN = 46;
	    final static int lineWidthDotL = 47;
	    final static int lineWidthDotR = 48;
	    final static int lineWidthDotUP = 49;

	    /**
	     * Kept alphabetical like the other groups. Codes are assigned in that sorted order, so
	     * inserting a name alphabetically would renumber everything after it.
	     */
	    final static int paintColorIndexes = 50;

	    final static int rightEdge = 51;
	    final static int rightLowerCorner = 52;
	    final static int rightUpperCorner = 53;
	    final static int roundGradientRadius = 54;
	    final static int roundGradientX = 55;
	    final static int roundGradientY = 56;

	    final static int tileImageFilePath = 57;
	    final static int tileImageFitting = 58;
	    final static int tileLineDistance = 59;
	    final static int tileLineWidth = 60;
	    final static int topEdge = 61;

	    final static int width = 62;
	    final static int x1 = 63;
	    final static int x2 = 64;
	    final static int y1 = 65;
	    final static int y2 = 66;

	    /**
	     * Fills the map once per instance with every name-to-code pair. Each key string must match its
	     * constant's name exactly, because a misspelt key silently makes that attribute unreachable by
	     * name.
	     */
	    BoxAttributes() {
	        // new Integer always allocates a fresh box. Callers must compare looked-up values with
	        // equals or by unboxing, never with ==.
	        put("name", new Integer(name));
	        put("bottomEdge", new Integer(bottomEdge));
	        put("cornerRadius", new Integer(cornerRadius));
	        put("cornerType", new Integer(cornerType));

	        put("curveColor1", new Integer(curveColor1));
	        put("curveColor2", new Integer(curveColor2));
	        put("curveGradientI", new Integer(curveGradientI));
	        put("curvePattern", new Integer(curvePattern));
	        put("curveTileLineDist", new Integer(curveTileLineDist));
	        put("curveTileLineWidth", new Integer(curveTileLineWidth));
	        put("curveTileType", new Integer(curveTileType));
	        put("cx", new Integer(cx));
	        put("cy", new Integer(cy));
	        put("direction", new Integer(direction));
	        put("fillingOutline", new Integer(fillingOutline));
	        put("fillingType", new Integer(fillingType));
	        put("forSubFormOrRecord", new Integer(forSubFormOrRecord));
	        put("frameKind", new Integer(frameKind));

	        put("gradientColor1", new Integer(gradientColor1));
	        put("gradientColor2", new Integer(gradientColor2));
	        put("gradientCyclic", new Integer(gradientCyclic));
	        put("gradientI", new Integer(gradientI));
	        put("gradientX", new Integer(gradientX));
	        put("gradientX1", new Integer(gradientX1));
	        put("gradientX2", new Integer(gradientX2));
	        put("gradientY1", new Integer(gradientY1));
	        put("gradientY2", new Integer(gradientY2));
	        put("grayScaleType", new Integer(grayScaleType));

	        put("height", new Integer(height));
	        put("interiorBgColor", new Integer(interiorBgColor));
	        put("leftEdge", new Integer(leftEdge));
	        put("leftLowerCorner", new Integer(leftLowerCorner));
	        put("leftUpperCorner", new Integer(leftUpperCorner));

	        put("lineTileType", new Integer(lineTileType));
	        put("lineType", new Integer(lineType));
	        put("lineTypeDN", new Integer(lineTypeDN));
	        put("lineTypeL", new Integer(lineTypeL));
	        put("lineTypeR", new Integer(lineTypeR));
	        put("lineTypeUP", new Integer(lineTypeUP));
	        put("lineWidth", new Integer(lineWidth));
	        put("lineWidthDN", new Integer(lineWidthDN));
	        put("lineWidthL", new Integer(lineWidthL));
	        put("lineWidthR", new Integer(lineWidthR));
	        put("lineWidthUP", new Integer(lineWidthUP));
	        put("lineWidthDot", new Integer(lineWidthDot));
	        put("lineWidthDotDN", new Integer(lineWidthDotDN));
	        put("lineWidthDotL", new Integer(lineWidthDotL));
	        put("lineWidthDotR", new Integer(lineWidthDotR));
	        put("lineWidthDotUP", new Integer(lineWidthDotUP));

	        put("paintColorIndexes", new Integer(paintColorIndexes));

	        put("rightEdge", new Integer(rightEdge));
	        put("rightLowerCorner", new Integer(rightLowerCorner));
	        put("rightUpperCorner", new Integer(rightUpperCorner));
	        put("roundGradientRadius", new Integer(roundGradientRadius));
	        put("roundGradientX", new Integer(roundGradientX));
	        put("roundGradientY", new Integer(roundGradientY));

	        put("tileImageFilePath", new Integer(tileImageFilePath));
	        put("tileImageFitting", new Integer(tileImageFitting));
	        put("tileLineDistance", new Integer(tileLineDistance));
	        put("tileLineWidth", new Integer(tileLineWidth));
	        put("topEdge", new Integer(topEdge));

	        put("width", new Integer(width));
	        put("x1", new Integer(x1));
	        put("x2", new Integer(x2));
	        put("y1", new Integer(y1));
	        put("y2", new Integer(y2));
	    }

	}
}
