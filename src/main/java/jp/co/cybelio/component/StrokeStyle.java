/*
 * Holds the stroke, fill, frame and shape settings of one figure and compares two such settings.
 * Each constructor fills only the group of public fields that its figure kind uses and then sets
 * the private attribute code `no`. Most constructors get `no` from FormulaDef.getPropCodeXml on a
 * class name; the clock constructor assigns it directly, and the default constructor leaves it at
 * 0. equals(StrokeStyle) switches on `no` to pick the helper comparisons that apply, so fields
 * outside the kind's group are never compared. Only the constructors assign `no`.
 */
package jp.co.cybelio.component;

import jp.co.cybelio.formula.FormulaDef;

/**
 * 図形属性の線属性等の共通項目を保持するクラスです。
 */
public class StrokeStyle {
  public  static final String cvsid = "$Revision: 8.0 $";

//              	Members		メンバ-
 	public int[] colorIndexes;   // 点属性・枠の色インデックス配列
 	// Frame
 	public int frameKind;
 	// Background
 	public int curvePattern;
 	public int curveTileType;
 	public double curveTileLineWidth;
 	public double curveTileLineDist;
 	/**
 	 * The point-attribute constructor stores -1 here; none of the comparison methods read this
 	 * field.
 	 */
 	public int curveGradientI;
 	public String curveColor1;
 	public String curveColor2;
 	/**
 	 * A single colour used by the BABOGM-style constructors and compared in equalsBABOGMCommon. It
 	 * is separate from curveColor1 and curveColor2, which equalsCurveCommon compares.
 	 */
 	public String curveColor;
 	// Line
 	public int lineType;
 	public int lineWidth;
 	/**
 	 * equalsLineCommon compares this only when lineWidth is 6, but equalsBABOGMCommon compares it
 	 * in every case.
 	 */
 	public int lineWidthDot;
 	public boolean closed;
 	public int vertex;
 	public double direction;
 	public double r0;
 	public double r1;
 	public int cornerPos;
 	public double cornerY;
 	public int clockShape;
 	public String frameColor;
 	public double frameWidth;
 	// Filling
 	public int fillingType;
 	/**
 	 * Constructors that take no fillingOutline argument keep true. This matters in
 	 * equalsOuterCommon when only one side fills, because a true outline there still counts as
 	 * equal.
 	 */
 	public boolean fillingOutline = true;
 	// Arc
 	public int arcType;
 	public double angle_start;
 	public double angle_end;
 	// Round Square
 	public boolean roundCorner;
 	public double cornerSize;
 	// Frame Kind
 	public int cornerType;
 	public boolean leftUpperCorner;
 	public boolean leftLowerCorner;
 	public boolean rightUpperCorner;
 	public boolean rightLowerCorner;
 	public double cornerRadius;
 	public boolean topEdge;                   //上辺がある
 	public int lineWidthUP;
 	public int lineWidthDotUP;
 	public int lineTypeUP;
 	public boolean bottomEdge;                //下辺がある
 	public int lineWidthDN;
 	public int lineWidthDotDN;
 	public int lineTypeDN;
 	public boolean leftEdge;                 //左辺がある
 	public int lineWidthL;
 	public int lineWidthDotL;
 	public int lineTypeL;
 	public boolean rightEdge;                //右辺がある
	public int lineWidthR;
	public int lineWidthDotR;
	public int lineTypeR;
	
	/**
	 * Only the star, memo and clock constructors set this. equalsGMCommon reads the receiver's
	 * flag, never the argument's, to decide whether r0/r1, cornerY or frameWidth are compared.
	 */
	protected boolean deepCopy; // 比較時に詳細な属性まで比較するか
	
	/**
	 * Decides which comparison path equals takes. It is 0 after the default constructor, which
	 * matches no case in the switch, so only the shared outer, line and curve checks run.
	 */
	private int no; // 属性コード

//---------------------------------------------------------
/**
* デフォルトコンストラクタです。
*/
	public StrokeStyle() {	}
//---------------------------------------------------------
/**
* BABOOL版の生成を行います。<br>
*
*/
	public StrokeStyle(boolean roundCorner, double cornerSize, String curveColor, int lineWidth, int lineWidthDot) {
		// The corner settings are stored first; the shared initializer then sets the colour and
		// widths and derives `no` from BasicPropBOBox.
		this.roundCorner = roundCorner;
	 	this.cornerSize = cornerSize;	
		initStrokeStyleCommonBABOGM(curveColor, lineWidth, lineWidthDot, BasicPropBOBox.class);
	}

//---------------------------------------------------------
/**
* BABOGM版の生成を行います。<br>
*/
	public StrokeStyle(String curveColor, int lineWidth, int lineWidthDot, Class<?> cls) {
	 	// The class passed in supplies the attribute code, so it decides which branch equals uses
	 	// later.
	 	initStrokeStyleCommonBABOGM(curveColor, lineWidth, lineWidthDot, cls);
	}

//---------------------------------------------------------
/**
* 点属性版の生成を行います。<br>
*/
	public StrokeStyle(int[] colorIndexes,
	 	int lineType, int lineWidth, int lineWidthDot,
		int curvePattern, int curveTileType, double curveTileLineWidth, double curveTileLineDist,
		String curveColor1, String curveColor2) {
	 	// The array reference is stored as given, so later changes the caller makes to that array
	 	// show up in the comparison. The gradient value goes through as -1, and `no` comes from
	 	// BasicPropLine.
	 	this.colorIndexes = colorIndexes;
	 	// Line
	 	initStrokeStyleLine(lineType, lineWidth, lineWidthDot);
	 	// Others
	 	initStrokeStyleCommon(curvePattern, curveTileType, curveTileLineWidth, curveTileLineDist, -1,
	 		curveColor1, curveColor2, BasicPropLine.class);
	}

//---------------------------------------------------------
/**
* 標準生成を行います。<br>
*/
	public StrokeStyle(int lineType, int lineWidth, int lineWidthDot,
	 	int curvePattern, int curveTileType, double curveTileLineWidth, double curveTileLineDist,
	 	int curveGradientI, String curveColor1, String curveColor2, Class<?> cls) {
	 	// Line
	 	initStrokeStyleLine(lineType, lineWidth, lineWidthDot);
	 	// Others
	 	initStrokeStyleCommon(curvePattern, curveTileType, curveTileLineWidth, curveTileLineDist, curveGradientI,
	 		curveColor1, curveColor2, cls);
	}
//---------------------------------------------------------
/**
* 標準生成(+closed,fillingType,fillingOutline)で生成を行います。<br>
*/
	public StrokeStyle(int lineType, int lineWidth, int lineWidthDot,
	 	boolean closed, int fillingType, boolean fillingOutline,
	 	int curvePattern, int curveTileType, double curveTileLineWidth, double curveTileLineDist,
	 	int curveGradientI, String curveColor1, String curveColor2, Class<?> cls) {
	 	// Line
	 	initStrokeStyleLine(lineType, lineWidth, lineWidthDot);
	 	// Among the comparisons, only attribute code 30 reads closed.
	 	this.closed = closed;
	 	// Filling
    	this.fillingType = fillingType;
    	this.fillingOutline = fillingOutline;
	 	// Others
	 	initStrokeStyleCommon(curvePattern, curveTileType, curveTileLineWidth, curveTileLineDist, curveGradientI,
	 		curveColor1, curveColor2, cls);
	}

//---------------------------------------------------------
/**
* 標準生成(+Filling)で生成を行います。<br>
*/
	public StrokeStyle(int lineType, int lineWidth, int lineWidthDot,
	 	int fillingType, boolean fillingOutline,
	 	int curvePattern, int curveTileType, double curveTileLineWidth, double curveTileLineDist,
	 	int curveGradientI, String curveColor1, String curveColor2, Class<?> cls) {
	 	// Line
	 	initStrokeStyleLine(lineType, lineWidth, lineWidthDot);
    	// Filling
	 	this.fillingType = fillingType;
	 	this.fillingOutline = fillingOutline;
	 	// Others
	 	initStrokeStyleCommon(curvePattern, curveTileType, curveTileLineWidth, curveTileLineDist, curveGradientI,
	 		curveColor1, curveColor2, cls);
	}

//---------------------------------------------------------
/**
* 標準生成(+vertex,direction,Filling)で生成を行います。<br>
*/
	public StrokeStyle(int lineType, int lineWidth, int lineWidthDot, int vertex,
	 	double direction, int fillingType, boolean fillingOutline,
	 	int curvePattern, int curveTileType, double curveTileLineWidth, double curveTileLineDist,
	 	int curveGradientI, String curveColor1, String curveColor2, Class<?> cls) {
	 	// Line
	 	initStrokeStyleLine(lineType, lineWidth, lineWidthDot);
		// vertex is compared under attribute code 31 in equals and under 48 in equalsGMCommon.
		this.vertex = vertex;
		this.direction = direction;
	 	// Filling
		this.fillingType = fillingType;
		this.fillingOutline = fillingOutline;
	 	// Others
	 	initStrokeStyleCommon(curvePattern, curveTileType, curveTileLineWidth, curveTileLineDist, curveGradientI,
	 		curveColor1, curveColor2, cls);
	}

//---------------------------------------------------------
/**
* 標準生成(+direction,Filling)で生成を行います。<br>
*/
	public StrokeStyle(int lineType, int lineWidth, int lineWidthDot,
	 	double direction, int fillingType, boolean fillingOutline,
	 	int curvePattern, int curveTileType, double curveTileLineWidth, double curveTileLineDist,
	 	int curveGradientI, String curveColor1, String curveColor2, Class<?> cls) {
	 	// Line
	 	initStrokeStyleLine(lineType, lineWidth, lineWidthDot);
		this.direction = direction;
	 	// Filling
		this.fillingType = fillingType;
		this.fillingOutline = fillingOutline;
	 	// Others
	 	initStrokeStyleCommon(curvePattern, curveTileType, curveTileLineWidth, curveTileLineDist, curveGradientI,
	 		curveColor1, curveColor2, cls);
	}

//---------------------------------------------------------
/**
* 標準生成(arcType,angle_start,angle_end,direction,Filling)で生成を行います。<br>
*/
	public StrokeStyle(int lineType, int lineWidth, int lineWidthDot,
	 	                int arcType, double angle_start, double angle_end, double direction, 
	 	                int fillingType, boolean fillingOutline,
	 	                int curvePattern, int curveTileType, double curveTileLineWidth, double curveTileLineDist,
	 	                int curveGradientI, String curveColor1, String curveColor2, Class<?> cls) {
	 	// Line
	 	initStrokeStyleLine(lineType, lineWidth, lineWidthDot);
	 	// The arc type and both angles are compared only for attribute codes 36 and 37, using
	 	// exact double equality.
	 	this.arcType = arcType;
	 	this.angle_start = angle_start;
	 	this.angle_end = angle_end;
	 	this.direction = direction;
	 	// Filling
    	this.fillingType = fillingType;
    	this.fillingOutline = fillingOutline;
	 	// Others
	 	initStrokeStyleCommon(curvePattern, curveTileType, curveTileLineWidth, curveTileLineDist,
	 		curveGradientI, curveColor1, curveColor2, cls);
	}
	
//---------------------------------------------------------
/**
* フレームの生成を行います。<br>
*/
	public StrokeStyle(int[] colorIndexes, int frameKind,
		int cornerType, double cornerRadius,
		boolean leftUpperCorner, boolean leftLowerCorner, boolean rightUpperCorner, boolean rightLowerCorner,
		int lineType, int lineWidth, int lineWidthDot,
		boolean topEdge, int lineWidthUP, int lineWidthDotUP, int lineTypeUP,
		boolean bottomEdge, int lineWidthDN, int lineWidthDotDN, int lineTypeDN,
		boolean leftEdge, int lineWidthL, int lineWidthDotL, int lineTypeL,
		boolean rightEdge, int lineWidthR, int lineWidthDotR, int lineTypeR,
		double direction, int fillingType, boolean fillingOutline,
		int curvePattern, int curveTileType, double curveTileLineWidth, double curveTileLineDist,
		int curveGradientI,
		String curveColor1, String curveColor2,
		Class<?> cls) {
		 	
		this.colorIndexes = colorIndexes;
		// Sets frameKind, the box corners with the main line values, and all four edge groups.
		// Both box and edge values are stored whatever frameKind is, but equalsFrame compares only
		// one of the two groups.
		initStrokeStyleFrame(frameKind, cornerType, cornerRadius,
			leftUpperCorner, leftLowerCorner, rightUpperCorner, rightLowerCorner,
			lineType, lineWidth, lineWidthDot,
			topEdge, lineWidthUP, lineWidthDotUP, lineTypeUP,
			bottomEdge, lineWidthDN, lineWidthDotDN, lineTypeDN,
			leftEdge, lineWidthL, lineWidthDotL, lineTypeL,
			rightEdge, lineWidthR, lineWidthDotR, lineTypeR);
		// Others
		this.direction = direction;
		// Filling
		this.fillingType = fillingType;
		this.fillingOutline = fillingOutline;
	 	// The attribute code here always comes from BasicPropBox.
	 	initStrokeStyleCommon(curvePattern, curveTileType, curveTileLineWidth, curveTileLineDist,
	 		curveGradientI, curveColor1, curveColor2, BasicPropBox.class);
	}

//---------------------------------------------------------
/**
* 星形(GMStar)のコンストラクタです。<br>
*/
	public StrokeStyle(int vertex, double direction, double r0, double r1, String curveColor,
								int lineWidth, int lineWidthDot, boolean deepCopy) {
		// vertex is always compared for the star. r0 and r1 are compared only when the receiver
		// was built with deepCopy true.
		this.vertex = vertex;
		this.direction = direction;
		this.r0 = r0;
		this.r1 = r1;
		initStrokeStyleCommonBABOGM(curveColor, lineWidth, lineWidthDot, BasicPropGMStar.class);
		this.deepCopy = deepCopy;
	}

//---------------------------------------------------------
/**
* 折れ曲がり部をもつ図形(GMMemo)のコンストラクタです。
*/
	public StrokeStyle(int cornerPos, double cornerY,
			String curveColor, int lineWidth, int lineWidthDot, boolean deepCopy) {
		// cornerPos is always compared. cornerY is compared only when the receiver has deepCopy
		// true.
		this.cornerPos = cornerPos;
		this.cornerY = cornerY;
		initStrokeStyleCommonBABOGM(curveColor, lineWidth, lineWidthDot, BasicPropGMMemo.class);
		this.deepCopy = deepCopy;
	}
	
//---------------------------------------------------------
/**
* Clockのコンストラクタです。(枠の情報)
*/
public StrokeStyle(int clockShape, String frameColor, double frameWidth, boolean deepCopy)
{
	this.clockShape = clockShape;
	this.frameColor = frameColor;
	this.frameWidth = frameWidth;
	// The code is assigned directly here rather than looked up, and equals sends 47 to
	// equalsGMCommon. There only clockShape, frameColor and, with deepCopy, frameWidth are
	// compared.
	no = 47; // Clock
	
	this.deepCopy = deepCopy;
}


//---------------------------------------------------------
/**
* 塗り属性の共通イニシャライザ<br>
* 　属性コードもここで求める<br>
*/
	private void initStrokeStyleCommon(int curvePattern,
    	int curveTileType, double curveTileLineWidth, double curveTileLineDist, 
			int curveGradientI, String curveColor1, String curveColor2,
			Class<?> cls) {
	 	this.curvePattern = curvePattern;
	 	this.curveTileType = curveTileType;
	 	this.curveTileLineWidth = curveTileLineWidth;
	 	this.curveTileLineDist = curveTileLineDist;
	 	this.curveGradientI = curveGradientI;
	 	this.curveColor1 = curveColor1;
	 	this.curveColor2 = curveColor2;
	 	
	 	// Because equals switches on this code, the class passed by the constructor determines
	 	// which field groups count in a comparison.
	 	no = FormulaDef.getPropCodeXml(cls.getName());
	}

//---------------------------------------------------------
/**
* BABOGM版の共通イニシャライザ<br>
* 　属性コードもここで求める<br>
*/
private void initStrokeStyleCommonBABOGM(String curveColor, int lineWidth, int lineWidthDot,
									Class<?> cls)
{
	this.curveColor = curveColor;
	this.lineWidth = lineWidth;
	this.lineWidthDot = lineWidthDot;
	
	// Same lookup as initStrokeStyleCommon, but only the single colour and the two widths are
	// stored before it.
	no = FormulaDef.getPropCodeXml(cls.getName());
	
}

//---------------------------------------------------------
/**
* BACLineイニシャライザ<br>
*/
	private void initStrokeStyleLine(int lineType, int lineWidth, int lineWidthDot) {
	 	// The frame constructor does not call this; it sets the same three fields in
	 	// initStrokeStyleFrameBox.
	 	this.lineType = lineType;
	 	this.lineWidth = lineWidth;
	 	this.lineWidthDot = lineWidthDot;
	}

//---------------------------------------------------------
/**
* BACFrameイニシャライザ<br>
* 　BACLineのメンバもここで行う<br>
*/
	private void initStrokeStyleFrame(int frameKind,
		int cornerType, double cornerRadius,
		boolean leftUpperCorner, boolean leftLowerCorner, boolean rightUpperCorner, boolean rightLowerCorner,
		int lineType, int lineWidth, int lineWidthDot,
		boolean topEdge, int lineWidthUP, int lineWidthDotUP, int lineTypeUP,
		boolean bottomEdge, int lineWidthDN, int lineWidthDotDN, int lineTypeDN,
		boolean leftEdge, int lineWidthL, int lineWidthDotL, int lineTypeL,
		boolean rightEdge, int lineWidthR, int lineWidthDotR, int lineTypeR) {

	 	// Frame
	 	this.frameKind = frameKind;
	 	// Box
	 	initStrokeStyleFrameBox(cornerType, cornerRadius,
			leftUpperCorner, leftLowerCorner, rightUpperCorner, rightLowerCorner,
			lineType, lineWidth, lineWidthDot);
	 	// Line
	 	intiStrokeStyleFrameLines(
			topEdge, lineWidthUP, lineWidthDotUP, lineTypeUP,
			bottomEdge, lineWidthDN, lineWidthDotDN, lineTypeDN,
			leftEdge, lineWidthL, lineWidthDotL, lineTypeL,
			rightEdge, lineWidthR, lineWidthDotR, lineTypeR);
	}  

//---------------------------------------------------------
/**
* BACFrameBoxイニシャライザ<br>
*/
	private void initStrokeStyleFrameBox(
		int cornerType, double cornerRadius,
		boolean leftUpperCorner, boolean leftLowerCorner, boolean rightUpperCorner, boolean rightLowerCorner,
		int lineType, int lineWidth, int lineWidthDot) {

	 	// The main line fields are set here as well because equalsFrameBox finishes with
	 	// equalsLineCommon on them.
	 	this.cornerType = cornerType;
	 	this.cornerRadius = cornerRadius;
	 	this.leftUpperCorner = leftUpperCorner;
	 	this.leftLowerCorner = leftLowerCorner;
	 	this.rightUpperCorner = rightUpperCorner;
	 	this.rightLowerCorner = rightLowerCorner;
	 	// Line
	 	this.lineType = lineType;
	 	this.lineWidth = lineWidth;
	 	this.lineWidthDot = lineWidthDot;
	}

//---------------------------------------------------------
/**
* BACFrameLinesイニシャライザ<br>
*/	
	private void intiStrokeStyleFrameLines(
		boolean topEdge, int lineWidthUP, int lineWidthDotUP, int lineTypeUP,
		boolean bottomEdge, int lineWidthDN, int lineWidthDotDN, int lineTypeDN,
		boolean leftEdge, int lineWidthL, int lineWidthDotL, int lineTypeL,
		boolean rightEdge, int lineWidthR, int lineWidthDotR, int lineTypeR) {

		// Every edge's values are stored even when its flag is false. equalsFrameLines compares an
		// edge's values only when that edge is present.
		this.topEdge = topEdge;
		this.lineWidthUP = lineWidthUP;
		this.lineWidthDotUP = lineWidthDotUP;
		this.lineTypeUP = lineTypeUP;
		this.bottomEdge = bottomEdge;
		this.lineWidthDN = lineWidthDN;
		this.lineWidthDotDN = lineWidthDotDN;
		this.lineTypeDN = lineTypeDN;
		this.leftEdge = leftEdge;
		this.lineWidthL = lineWidthL;
		this.lineWidthDotL = lineWidthDotL;
		this.lineTypeL = lineTypeL;
		this.rightEdge = rightEdge;
		this.lineWidthR = lineWidthR;
		this.lineWidthDotR = lineWidthDotR;
		this.lineTypeR = lineTypeR;
	}

//  メソッド(コンストラクタ以外の public メソッド) --------------
//---------------------------------------------------------
/**
* 等しいかどうかを返します。<br>
*/
public boolean equals(StrokeStyle SBAC) {

	// Codes 34 and 40–45 and codes 46–48 return straight from their helpers. Codes 36, 37, 3, 30
	// and 31 check their extra fields and then fall through to the shared checks. Any other code
	// goes straight to the shared checks.
	switch (no) {
		case 34:
		case 40:
		case 41:
		case 42:
		case 43:
		case 44:
		case 45:
			// This returns before the colour-index, filling and curve checks, so those fields
			// never affect BABO comparisons.
			return equalsBABOCommon(SBAC);

		case 36:
		case 37:
			if (!equalsArcCommon(SBAC))
				return false;
			// A break here, unlike a return, continues to the outer, line and curve checks below.
			break;
			
		case 3:
			if (!equalsFrame(SBAC))
				return false;
			break;
		
		case 46:
		case 47:
		case 48:
			return equalsGMCommon(SBAC);
			
		case 30:
			if (closed != SBAC.closed)
				return false;
			break;
			
		case 31:
			if (vertex != SBAC.vertex)
				return false;
			break;
	}

	// 点属性と枠ではカラーインデックスも比較する
	if ((no == 2 || no == 3) &&
		colorIndexes != null && SBAC.colorIndexes != null) {
		// Arrays are compared only when both are non-null; if either is null they are ignored.
		// Example: {1,2} against {1,3} fails at i=1, and {1,2} against {1,2,3} fails on length.
		int len = colorIndexes.length;
		if (len != SBAC.colorIndexes.length)
			return	false;
		for (int i = 0; i < len; i++) {
			if (colorIndexes[i] != SBAC.colorIndexes[i]) {
				return	false;
			}
		}
	}
	// Codes 38 and 2 skip the filling and outline comparison.
	if (no != 38 &&
		no != 2) {
		if (!equalsOuterCommon(SBAC))
			return false;
	}
	
	// Code 3 skips this check. equalsFrame has already compared the main line for a box frame, or
	// the per-edge lines for any other kind.
	if (no != 3)
		if (!equalsLineCommon(SBAC))
			return false;
	// Every fall-through path ends with the fill pattern comparison.
	if (!equalsCurveCommon(SBAC))
		return false;
	
	return true;
}

//---------------------------------------------------------
/**
* 円弧属性の比較を行う。<br>
*/
private boolean equalsArcCommon(StrokeStyle SBAC) {
	// The else-if chain stops at the first difference; the angles are compared as exact doubles.
	boolean result = true;

	if (arcType != SBAC.arcType)
		result = false;
	else if (angle_start != SBAC.angle_start)
		result = false;
	else if (angle_end != SBAC.angle_end)
		result = false;

	return	result;
}

//---------------------------------------------------------
/**
* 枠属性の比較を行う。<br>
*/
private boolean equalsFrame(StrokeStyle SBAC) {
	boolean result = true;

	// Kind 0 compares the corners and main line. Any other kind, such as 1 on both sides, compares
	// the edge flags and edge lines. Differing kinds are unequal without further checks.
	if (frameKind != SBAC.frameKind)
		result = false;
	else if (frameKind == 0) {
		if (!equalsFrameBox(SBAC))
			result = false;
	} else {
		if (!equalsFrameLines(SBAC))
			result = false;
	}

	return	result;
}

//---------------------------------------------------------
/**
* 枠属性の比較を行う。(FRAME_KIND_LINE)<br>
*/
private boolean equalsFrameLines(StrokeStyle SBAC) {
	boolean result = true;

	// The four presence flags must match before any edge values are looked at.
	if (topEdge != SBAC.topEdge)
		result = false;
	else if (bottomEdge != SBAC.bottomEdge)
		result = false;
	else if (leftEdge != SBAC.leftEdge)
		result = false;
	else if (rightEdge != SBAC.rightEdge)
		result = false;

	// This return prevents per-edge comparisons when one side has an edge the other lacks.
	if (!result)
		return	result;

	// Each present edge is checked in order top, bottom, left, right until one differs. Edges
	// absent on both sides are skipped entirely.
	if (topEdge && !equalsTopEdge(SBAC))
		result = false;
	else if (bottomEdge && !equalsBottomEdge(SBAC))
		result = false;
	else if (leftEdge && !equalsLeftEdge(SBAC))
		result = false;
	else if (rightEdge && !equalsRightEdge(SBAC))
		result = false;

	return	result;
}

//---------------------------------------------------------
/**
* 枠属性の比較を行う。(FRAME_KIND_BOX)<br>
*/
private boolean equalsFrameBox(StrokeStyle SBAC) {
	boolean result = true;

	// Compares the corner type and the four corner flags; only when all of them match does it go
	// on to the main line.
	if (cornerType != SBAC.cornerType)
		result = false;
	else if (leftUpperCorner != SBAC.leftUpperCorner)
		result = false;
	else if (leftLowerCorner != SBAC.leftLowerCorner)
		result = false;
	else if (rightUpperCorner != SBAC.rightUpperCorner)
		result = false;
	else if (rightLowerCorner != SBAC.rightLowerCorner)
		result = false;

	if (result)
		result = equalsLineCommon(SBAC);

	return	result;
}

//---------------------------------------------------------
/**
* 塗りパターンの比較を行う。<br>
*/
private boolean equalsCurveCommon(StrokeStyle SBAC) {
	boolean result = true;

	// Pattern 0 compares curveColor1, pattern 1 the three tile values, and pattern 2 both colours.
	// For any other pattern value, a matching pattern alone gives true. The receiver's colours
	// must be non-null for patterns 0 and 2; a null colour on the argument simply compares
	// unequal.
	if (curvePattern != SBAC.curvePattern) {
		result = false;
	} else {
		switch (curvePattern) {
		case 0:
			if (!curveColor1.equals(SBAC.curveColor1))
				result = false;
			break;
		case 1:
			if (curveTileType != SBAC.curveTileType)
				result = false;
			else if (curveTileLineWidth != SBAC.curveTileLineWidth)
				result = false;
			else if (curveTileLineDist != SBAC.curveTileLineDist)
				result = false;
			break;
		case 2:
			if (!curveColor1.equals(SBAC.curveColor1))
				result = false;
			else if (!curveColor2.equals(SBAC.curveColor2))
				result = false;
			break;
		}
	}

	return	result;
}

//---------------------------------------------------------
/**
* 線属性の比較を行う。<br>
*/
private boolean equalsLineCommon(StrokeStyle SBAC) {
	boolean result = true;

	// Type and width must match. The dot width matters only at width 6: widths 6 with dots 2 and 3
	// differ, while widths 3 with dots 2 and 3 are equal.
	if (lineType != SBAC.lineType)
		result = false;
	else if (lineWidth != SBAC.lineWidth)
		result = false;
	else if (lineWidth == 6) {
		if (lineWidthDot != SBAC.lineWidthDot)
			result = false;
	}

	return	result;
}

//---------------------------------------------------------
/**
* 枠の線属性の比較を行う。(上辺)<br>
*/
private boolean equalsTopEdge(StrokeStyle SBAC) {
	boolean result = true;

	// Same rule as equalsLineCommon, applied to the top edge fields.
	if (lineTypeUP != SBAC.lineTypeUP)
		result = false;
	else if (lineWidthUP != SBAC.lineWidthUP)
		result = false;
	else if (lineWidthUP == 6) {
		if (lineWidthDotUP != SBAC.lineWidthDotUP)
			result = false;
	}

	return	result;
}

//---------------------------------------------------------
/**
* 枠の線属性の比較を行う。(下辺)<br>
*/
private boolean equalsBottomEdge(StrokeStyle SBAC) {
	boolean result = true;

	// Same rule as equalsLineCommon, applied to the bottom edge fields.
	if (lineTypeDN != SBAC.lineTypeDN)
		result = false;
	else if (lineWidthDN != SBAC.lineWidthDN)
		result = false;
	else if (lineWidthDN == 6) {
		if (lineWidthDotDN != SBAC.lineWidthDotDN)
			result = false;
	}

	return	result;
}

//---------------------------------------------------------
/**
* 枠の線属性の比較を行う。(左辺)<br>
*/
private boolean equalsLeftEdge(StrokeStyle SBAC) {
	boolean result = true;

	// Same rule as equalsLineCommon, applied to the left edge fields.
	if (lineTypeL != SBAC.lineTypeL)
		result = false;
	else if (lineWidthL != SBAC.lineWidthL)
		result = false;
	else if (lineWidthL == 6) {
		if (lineWidthDotL != SBAC.lineWidthDotL)
			result = false;
	}

	return	result;
}

//---------------------------------------------------------
/**
* 枠の線属性の比較を行う。(右辺)<br>
*/
private boolean equalsRightEdge(StrokeStyle SBAC) {
	boolean result = true;

	// Same rule as equalsLineCommon, applied to the right edge fields.
	if (lineTypeR != SBAC.lineTypeR)
		result = false;
	else if (lineWidthR != SBAC.lineWidthR)
		result = false;
	else if (lineWidthR == 6) {
		if (lineWidthDotR != SBAC.lineWidthDotR)
			result = false;
	}

	return	result;
}

//---------------------------------------------------------
/**
* 外枠の比較を行う。<br>
*/
private boolean equalsOuterCommon(StrokeStyle SBAC) {
	boolean result = true;
	// When both fill, the outline flags must match. When only one fills, it counts as equal only
	// if that side's outline is true. Example: fill with outline true against no fill gives true,
	// while fill with outline false against no fill gives false.
	if (fillingType != 0) {
		if (SBAC.fillingType != 0) {
			// 両方塗りつぶし場合
			if (fillingOutline != SBAC.fillingOutline) {
				result = false;
			}
		} else {
			// 自分のみ塗りつぶし
			if (!fillingOutline) {
				// 自分外枠なし →変化あり
				result = false;
			}
		}
	} else {
		// Neither side filling always counts as equal, whatever the outline flags hold.
		if (SBAC.fillingType != 0) {
			// 相手のみ塗りつぶし
			if (!SBAC.fillingOutline) {
				// 相手外枠なし →変化あり
				result = false;
			}
		} else {
			// 両方塗りつぶさない
			// 外枠は引数としては残っているが実効性は比較の必要なし
		}
	}
	return result;
}

//---------------------------------------------------------
/**
* GM版の比較を行う。<br>
*/
// 属性のディープコピーを考慮して番号を調べて比較を行う
private boolean equalsGMCommon(StrokeStyle SBAC) {
	boolean result = true;

	// Codes 48 and 46 check their shape fields and, if those match, go on to colour and width.
	// Code 47 returns from inside the switch.
	switch(no) {
		case 48:
			if (vertex != SBAC.vertex)
				result = false;
			else if (deepCopy) {
				if (r0 != SBAC.r0)
					result = false;
				else if (r1 != SBAC.r1)
					result = false;
			}
			break;

		case 46:
			if (cornerPos != SBAC.cornerPos)
				result = false;
			else if (deepCopy) {
				if (cornerY != SBAC.cornerY)
					result = false;
			}
			break;

		case 47:
			if (clockShape != SBAC.clockShape) {
				result = false;
			} else if (!frameColor.equals(SBAC.frameColor)) {
				result = false;
			} 
			if (result && deepCopy) {
			  if (frameWidth != SBAC.frameWidth) { 
				  result = false;
			  } 

			}
				// Clock comparison never reaches equalsBABOGMCommon, so curveColor and the line
				// widths are not compared for it.
				return result;	 // Clockはこれにて終わり
		default: break;
	}

	// A mismatch in the shape fields skips the colour and width comparison.
	if (!result)
		return	result;

	return	equalsBABOGMCommon(SBAC);
}

//---------------------------------------------------------
/**
* BABO版の比較を行う。<br>
*/
// 角丸四角形では角の丸みも比較する
private boolean equalsBABOCommon(StrokeStyle SBAC) {
	boolean result = true;

	switch(no) {
		// Only code 43 compares corners. Once the flags are known to be equal, the size matters
		// only when both are rounded: true/5.0 against true/6.0 differs, while false/5.0 against
		// false/6.0 is equal.
		case 43:
			if (roundCorner != SBAC.roundCorner)
				result = false;
			else if (roundCorner || SBAC.roundCorner) {
				if (cornerSize != SBAC.cornerSize)
					result = false;
			}

			if (!result)
				return	result;
	}

	return	equalsBABOGMCommon(SBAC);
}

//---------------------------------------------------------
/**
* BABOGM版の比較を行う。<br>
*/
private boolean equalsBABOGMCommon(StrokeStyle SBAC) {
	boolean result = true;

	// The receiver's curveColor must be non-null. Unlike equalsLineCommon, lineWidthDot is
	// compared here whatever the width.
	if (!curveColor.equals(SBAC.curveColor))
		result = false;
	else if (lineWidth != SBAC.lineWidth)
		result = false;
	else if (lineWidthDot != SBAC.lineWidthDot)
		result = false;

	return	result;
}
}
