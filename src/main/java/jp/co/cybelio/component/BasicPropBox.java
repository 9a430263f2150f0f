/*
 * Holds the attributes of a rectangular frame, also used to frame records and subforms, and turns
 * them into an outline and into formula operations. Geometry is kept in two forms: the corners x1,
 * y1, x2, y2, and the centre, width, height and direction. setBoxDataFromVertices and
 * setBoxVertices convert between the two forms, and translate and magnify keep them in step.
 * setSpecificItem loads fields by attribute name through the BoxAttributes table, and
 * toGeneralPath builds the rotated outline with the selected corner shapes. The underscore formula
 * methods check the resulting bounds on a clone or a shifted rectangle before changing this
 * object, then set bFormulaChanged.
 */
package jp.co.cybelio.component;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.HashMap;

import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.vfreport.FormInfo;

/**
 * BasicPropBoxクラス。
 * 矩形（罫線）の要素です。レコードやサブフォームの枠としても使われます。
 */
public class BasicPropBox extends AbstractBasicProperties implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 属性名の表 */
	private static BoxAttributes fieldTable = new BoxAttributes();

	/**
	 * XML element name, returned by getXmlName; getName reports the fixed type name instead.
	 */
	public String name;
	/**
	 * Colours are held as "r,g,b" text, as the constructor defaults show.
	 */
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
	/**
	 * Corner coordinates; setCorners accepts new ones only when x1 < x2 and y1 < y2.
	 */
	public double x1;
	public double y1;
	public double x2;
	public double y2;
	/**
	 * Centre, width and height, derived from the corners and direction by setBoxDataFromVertices.
	 */
	public double cx;
	public double cy;
	public double width;
	public double height;
	/**
	 * Rotation in degrees; toGeneralPath rotates by its negative in radians about the centre.
	 */
	public double direction;
	/**
	 * Used only when cornerType is above 0, and clamped to half the shorter side.
	 */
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
		// Of the four linear gradient coordinates, only gradientX2 gets a nonzero default, so a
		// new box's gradient runs from (0,0) to (100,0).
		gradientX2 = 100.0;
		roundGradientX = 1000.0;
		roundGradientY = 1000.0;
		roundGradientRadius = 2000.0;
		tileLineWidth = 4.0;
		tileLineDistance = 64.0;
		// Dot widths default to 1, while the solid line widths stay at 0.
		lineWidthDot = 1;
		lineWidthDotUP = 1;
		lineWidthDotDN = 1;
		lineWidthDotL = 1;
		lineWidthDotR = 1;
		frmCompatible = true;
		frmComvertible = true;
	}

	/**
	 * プロパティ群をコピーします。
	 * @param prop コピーしたいプロパティ群
	 */
	public void copyProperties(AbstractBasicProperties prop) {
		// The cast throws ClassCastException for any other property type. Child properties are
		// copied last by copySubProperties.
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
		copySubProperties(box);
	}

	/**
	 * 頂点（x1,y1,x2,y2）と角度から中心、幅、高さを求めます。
	 */
	public void initializeOtherItems() {
		// Only the centre, width and height are recomputed; the corners are taken as given.
		setBoxDataFromVertices();
	}

	public void translate(double dx, double dy) {
		// Every absolute coordinate moves, including the gradient endpoints and the round gradient
		// centre. Width, height, direction and the radii are unchanged because a shift preserves
		// them.
		x1 += dx;
		y1 += dy;
		x2 += dx;
		y2 += dy;
		cx += dx;
		cy += dy;
		gradientX1 += dx;
		gradientY1 += dy;
		gradientX2 += dx;
		gradientY2 += dy;
		roundGradientX += dx;
		roundGradientY += dy;
		translateSubProperties(dx, dy);
	}

	/**
	 * (ox,oy) を原点に拡大縮小します。倍率 0 では何もしません。角の半径は横の倍率に従います。
	 */
	public void magnify(double ox, double oy, double sx, double sy) {
		// A zero factor returns with nothing changed. Negative factors are accepted and mirror the
		// corners.
		if (sx == 0.0 || sy == 0.0) {
			return;
		}
		// Example: with origin (10,10) and sx 2, x1 30 becomes 10 + 20 * 2 = 50.
		x1 = ox + (x1 - ox) * sx;
		y1 = oy + (y1 - oy) * sy;
		x2 = ox + (x2 - ox) * sx;
		y2 = oy + (y2 - oy) * sy;
		gradientX1 = ox + (gradientX1 - ox) * sx;
		gradientY1 = oy + (gradientY1 - oy) * sy;
		gradientX2 = ox + (gradientX2 - ox) * sx;
		gradientY2 = oy + (gradientY2 - oy) * sy;
		roundGradientX = ox + (roundGradientX - ox) * sx;
		roundGradientY = oy + (roundGradientY - oy) * sy;
		// Only the horizontal factor scales the radius, so a 2 x 1 stretch doubles it while the
		// height stays the same.
		cornerRadius *= Math.abs(sx);
		// The centre, width and height are rebuilt from the new corners with the unchanged
		// direction, rather than being scaled directly.
		setBoxDataFromVertices();
		magnifySubProperties(ox, oy, sx, sy);
	}

	public String getName() {
		return "Box";
	}

	/**
	 * Returns the same field that the name attribute in setSpecificItem sets.
	 */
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

	/**
	 * 枠の形。角の種類（cornerType: 0 = 直角、1 = 丸、2 = 内丸、3 以上 = 切り欠き）を、
	 * 指定された角（leftUpperCorner など）だけに付け、中心の周りに direction 度回します。
	 */
	public GeneralPath toGeneralPath() {
		// The edges are built unrotated around the centre. Example: cx 50, cy 30, width 40 and
		// height 20 give left 30, top 20, right 70 and bottom 40.
		double left = cx - width / 2.0;
		double top = cy - height / 2.0;
		double right = cx + width / 2.0;
		double bottom = cy + height / 2.0;
		// Clamping stops two corners on one side from overlapping: a radius of 15 on a 40 x 20 box
		// becomes 10. cornerType 0 forces 0, so every corner call draws nothing.
		double r = cornerType > 0 ? Math.min(cornerRadius, Math.min(width, height) / 2.0) : 0.0;
		GeneralPath path = new GeneralPath();
		// 左上から時計回り
		double rLU = leftUpperCorner ? r : 0.0;
		double rRU = rightUpperCorner ? r : 0.0;
		double rRL = rightLowerCorner ? r : 0.0;
		double rLL = leftLowerCorner ? r : 0.0;
		// The path starts just past the upper-left corner's cut, so the last corner call ends
		// exactly on this point before closePath.
		path.moveTo((float) (left + rLU), (float) top);
		path.lineTo((float) (right - rRU), (float) top);
		// Each corner gets the corner point, the start of its shape on the incoming edge and the
		// end on the outgoing edge. A corner turned off has radius 0, so the path runs straight to
		// the corner point.
		corner(path, right, top, right - rRU, top, right, top + rRU, cx, cy, rRU);
		path.lineTo((float) right, (float) (bottom - rRL));
		corner(path, right, bottom, right, bottom - rRL, right - rRL, bottom, cx, cy, rRL);
		path.lineTo((float) (left + rLL), (float) bottom);
		corner(path, left, bottom, left + rLL, bottom, left, bottom - rLL, cx, cy, rLL);
		path.lineTo((float) left, (float) (top + rLU));
		corner(path, left, top, left, top + rLU, left + rLU, top, cx, cy, rLU);
		path.closePath();
		if (direction != 0.0) {
			// Negating the angle makes a positive direction turn counter-clockwise on screen,
			// because the y axis points down.
			path.transform(AffineTransform.getRotateInstance(-Math.toRadians(direction), cx, cy));
		}
		return path;
	}

	/**
	 * 角 (kx,ky) を (sx,sy) から (ex,ey) へ、角の種類に合わせてつなぎます。
	 */
	private void corner(GeneralPath path, double kx, double ky, double sx, double sy, double ex, double ey,
			double ccx, double ccy, double r) {
		// With radius 0, the preceding lineTo has already reached the corner point, which leaves a
		// sharp corner.
		if (r <= 0.0) {
			return;
		}
		if (cornerType == 1) {
			// 丸：角を制御点とする曲線
			double k = 0.5522847498;
			path.curveTo((float) (sx + (kx - sx) * k), (float) (sy + (ky - sy) * k),
					(float) (ex + (kx - ex) * k), (float) (ey + (ky - ey) * k), (float) ex, (float) ey);
		} else if (cornerType == 2) {
			// 内丸：角を中心とする内向きの円弧
			double ix = sx + ex - kx;
			double iy = sy + ey - ky;
			double k = 0.5522847498;
			path.curveTo((float) (sx + (ix - sx) * k), (float) (sy + (iy - sy) * k),
					(float) (ex + (ix - ex) * k), (float) (ey + (iy - ey) * k), (float) ex, (float) ey);
		} else {
			// 切り欠き
			path.lineTo((float) ex, (float) ey);
		}
	}

	/**
	 * The superclass gets the first try. Only keys it does not handle reach this table, and a key
	 * absent from both returns false.
	 */
	protected boolean setSpecificItem(String key, String value) throws IllegalAccessException {
		if (super.setSpecificItem(key, value)) {
			return true;
		}
		Integer code = fieldTable.get(key);
		if (code == null) {
			return false;
		}
		// parseInt and parseDouble throw NumberFormatException on malformed text. Boolean.valueOf
		// never throws: any text other than "true", ignoring case, reads as false.
		switch (code.intValue()) {
		case BoxAttributes.name: name = value; break;
		case BoxAttributes.bottomEdge: bottomEdge = Boolean.valueOf(value).booleanValue(); break;
		case BoxAttributes.cornerRadius: cornerRadius = Double.parseDouble(value); break;
		case BoxAttributes.cornerType: cornerType = Integer.parseInt(value); break;
		// Colour, pattern, gradient, tile and dot-width attributes also call setFlag with a fixed
		// value. Geometry, edge and corner switches, line types and solid widths set no flag.
		case BoxAttributes.curveColor1: curveColor1 = value; setFlag(2L); break;
		case BoxAttributes.curveColor2: curveColor2 = value; setFlag(131074L); break;
		case BoxAttributes.curveGradientI: curveGradientI = Integer.parseInt(value); setFlag(6L); break;
		case BoxAttributes.curvePattern: curvePattern = Integer.parseInt(value); setFlag(2L); break;
		case BoxAttributes.curveTileLineDist: curveTileLineDist = Double.parseDouble(value); setFlag(16L); break;
		case BoxAttributes.curveTileLineWidth: curveTileLineWidth = Double.parseDouble(value); setFlag(16L); break;
		case BoxAttributes.curveTileType: curveTileType = Integer.parseInt(value); setFlag(16L); break;
		case BoxAttributes.cx: cx = Double.parseDouble(value); break;
		case BoxAttributes.cy: cy = Double.parseDouble(value); break;
		case BoxAttributes.direction: direction = Double.parseDouble(value); break;
		case BoxAttributes.fillingOutline:
			fillingOutline = Boolean.valueOf(value).booleanValue();
			// Only switching the outline off sets a flag; a true value leaves the flags alone.
			if (!fillingOutline) {
				setFlag(524288L);
			}
			break;
		case BoxAttributes.fillingType: fillingType = Integer.parseInt(value); break;
		case BoxAttributes.forSubFormOrRecord: forSubFormOrRecord = Boolean.valueOf(value).booleanValue(); break;
		case BoxAttributes.frameKind: frameKind = Integer.parseInt(value); break;
		case BoxAttributes.gradientColor1: gradientColor1 = value; setFlag(10L); break;
		case BoxAttributes.gradientColor2: gradientColor2 = value; setFlag(10L); break;
		case BoxAttributes.gradientCyclic: gradientCyclic = Boolean.valueOf(value).booleanValue(); setFlag(10L); break;
		case BoxAttributes.gradientI: gradientI = Integer.parseInt(value); setFlag(10L); break;
		case BoxAttributes.gradientX: gradientX = Integer.parseInt(value); setFlag(522L); break;
		case BoxAttributes.gradientX1: gradientX1 = Double.parseDouble(value); setFlag(138L); break;
		case BoxAttributes.gradientX2: gradientX2 = Double.parseDouble(value); setFlag(138L); break;
		case BoxAttributes.gradientY1: gradientY1 = Double.parseDouble(value); setFlag(138L); break;
		case BoxAttributes.gradientY2: gradientY2 = Double.parseDouble(value); setFlag(138L); break;
		case BoxAttributes.grayScaleType: grayScaleType = Integer.parseInt(value); setFlag(64L); break;
		case BoxAttributes.height: height = Double.parseDouble(value); break;
		case BoxAttributes.interiorBgColor: interiorBgColor = value; setFlag(262146L); break;
		case BoxAttributes.leftEdge: leftEdge = Boolean.valueOf(value).booleanValue(); break;
		case BoxAttributes.leftLowerCorner: leftLowerCorner = Boolean.valueOf(value).booleanValue(); break;
		case BoxAttributes.leftUpperCorner: leftUpperCorner = Boolean.valueOf(value).booleanValue(); break;
		case BoxAttributes.lineTileType: lineTileType = Integer.parseInt(value); setFlag(32L); break;
		case BoxAttributes.lineType: lineType = Integer.parseInt(value); break;
		case BoxAttributes.lineTypeDN: lineTypeDN = Integer.parseInt(value); break;
		case BoxAttributes.lineTypeL: lineTypeL = Integer.parseInt(value); break;
		case BoxAttributes.lineTypeR: lineTypeR = Integer.parseInt(value); break;
		case BoxAttributes.lineTypeUP: lineTypeUP = Integer.parseInt(value); break;
		case BoxAttributes.lineWidth: lineWidth = Integer.parseInt(value); break;
		case BoxAttributes.lineWidthDN: lineWidthDN = Integer.parseInt(value); break;
		case BoxAttributes.lineWidthL: lineWidthL = Integer.parseInt(value); break;
		case BoxAttributes.lineWidthR: lineWidthR = Integer.parseInt(value); break;
		case BoxAttributes.lineWidthUP: lineWidthUP = Integer.parseInt(value); break;
		case BoxAttributes.lineWidthDot: lineWidthDot = Integer.parseInt(value); setFlag(4096L); break;
		case BoxAttributes.lineWidthDotDN: lineWidthDotDN = Integer.parseInt(value); setFlag(4096L); break;
		case BoxAttributes.lineWidthDotL: lineWidthDotL = Integer.parseInt(value); setFlag(4096L); break;
		case BoxAttributes.lineWidthDotR: lineWidthDotR = Integer.parseInt(value); setFlag(4096L); break;
		case BoxAttributes.lineWidthDotUP: lineWidthDotUP = Integer.parseInt(value); setFlag(4096L); break;
		case BoxAttributes.paintColorIndexes: {
			// Blank text gives an empty array rather than one empty entry. Items are trimmed, so
			// "1, 2,3" becomes {1,2,3}, while a non-number throws.
			String[] parts = value.trim().length() == 0 ? new String[0] : value.split(",");
			paintColorIndexes = new int[parts.length];
			for (int i = 0; i < parts.length; i++) {
				paintColorIndexes[i] = Integer.parseInt(parts[i].trim());
			}
			break;
		}
		case BoxAttributes.rightEdge: rightEdge = Boolean.valueOf(value).booleanValue(); break;
		case BoxAttributes.rightLowerCorner: rightLowerCorner = Boolean.valueOf(value).booleanValue(); break;
		case BoxAttributes.rightUpperCorner: rightUpperCorner = Boolean.valueOf(value).booleanValue(); break;
		case BoxAttributes.roundGradientRadius: roundGradientRadius = Double.parseDouble(value); setFlag(2058L); break;
		case BoxAttributes.roundGradientX: roundGradientX = Double.parseDouble(value); setFlag(1034L); break;
		case BoxAttributes.roundGradientY: roundGradientY = Double.parseDouble(value); setFlag(1034L); break;
		case BoxAttributes.tileImageFilePath: tileImageFilePath = value; setFlag(65536L); break;
		case BoxAttributes.tileImageFitting: tileImageFitting = Boolean.valueOf(value).booleanValue(); setFlag(65536L); break;
		case BoxAttributes.tileLineDistance: tileLineDistance = Double.parseDouble(value); setFlag(32L); break;
		case BoxAttributes.tileLineWidth: tileLineWidth = Double.parseDouble(value); setFlag(32L); break;
		case BoxAttributes.topEdge: topEdge = Boolean.valueOf(value).booleanValue(); break;
		case BoxAttributes.width: width = Double.parseDouble(value); break;
		case BoxAttributes.x1: x1 = Double.parseDouble(value); break;
		case BoxAttributes.x2: x2 = Double.parseDouble(value); break;
		case BoxAttributes.y1: y1 = Double.parseDouble(value); break;
		case BoxAttributes.y2: y2 = Double.parseDouble(value); break;
		default: return false;
		}
		return true;
	}

	public int checkAttrConsistent() {
		// The line check runs only if the common check returned 0, and the fill check only after
		// both passed, so the first non-zero code is returned.
		int rc = super.checkAttrConsistent();
		if (rc == 0) {
			rc = checkLineConsistent(fillingOutline, curvePattern, lineWidth);
		}
		if (rc == 0) {
			rc = checkFillingConsistent(fillingType);
		}
		return rc;
	}

	/**
	 * 左上と右下の角の位置を設定します。
	 */
	public void setBoxCornerPos(double x1, double y1, double x2, double y2) {
		// Only stores the corners; setBoxDataFromVertices must follow to refresh the centre and
		// size, as setCorners does.
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	/**
	 * 頂点（x1,y1 と向かいの x2,y2）と角度から中心、幅、高さを求めます。
	 */
	public void setBoxDataFromVertices() {
		// Example: corners (0,0) and (40,20) with direction 0 give centre (20,10), width 40 and
		// height 20. The diagonal is turned by +direction, which undoes the -direction turn used
		// in setBoxVertices.
		cx = (x1 + x2) / 2.0;
		cy = (y1 + y2) / 2.0;
		double rad = Math.toRadians(direction);
		double dx = x2 - x1;
		double dy = y2 - y1;
		// 回転を戻した対角線が幅と高さ
		width = Math.abs(dx * Math.cos(rad) - dy * Math.sin(rad));
		height = Math.abs(dx * Math.sin(rad) + dy * Math.cos(rad));
	}

	/**
	 * 中心、幅、高さ、角度から頂点（回転した左上と右下）を求めます。
	 */
	public void setBoxVertices() {
		// Example: centre (20,10), width 40, height 20 and direction 0 give corners (0,0) and
		// (40,20). With the same direction, this is the inverse of setBoxDataFromVertices.
		double rad = -Math.toRadians(direction);
		double cos = Math.cos(rad);
		double sin = Math.sin(rad);
		double hw = width / 2.0;
		double hh = height / 2.0;
		x1 = cx + (-hw * cos + hh * sin);
		y1 = cy + (-hw * sin - hh * cos);
		x2 = cx + (hw * cos - hh * sin);
		y2 = cy + (hw * sin + hh * cos);
	}

	protected StrokeStyle getStrokeStyle() {
		// Packs the line and corner attributes together with the class. setStrokeStyle reads them
		// back except direction and fillingType, which it leaves as they are.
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
		_color_common_style(ss.colorIndexes);
		frameKind = ss.frameKind;
		cornerType = ss.cornerType;
		cornerRadius = ss.cornerRadius;
		leftUpperCorner = ss.leftUpperCorner;
		leftLowerCorner = ss.leftLowerCorner;
		rightUpperCorner = ss.rightUpperCorner;
		rightLowerCorner = ss.rightLowerCorner;
		lineType = ss.lineType;
		lineWidth = ss.lineWidth;
		lineWidthDot = ss.lineWidthDot;
		topEdge = ss.topEdge;
		lineWidthUP = ss.lineWidthUP;
		lineWidthDotUP = ss.lineWidthDotUP;
		lineTypeUP = ss.lineTypeUP;
		bottomEdge = ss.bottomEdge;
		lineWidthDN = ss.lineWidthDN;
		lineWidthDotDN = ss.lineWidthDotDN;
		lineTypeDN = ss.lineTypeDN;
		leftEdge = ss.leftEdge;
		lineWidthL = ss.lineWidthL;
		lineWidthDotL = ss.lineWidthDotL;
		lineTypeL = ss.lineTypeL;
		rightEdge = ss.rightEdge;
		lineWidthR = ss.lineWidthR;
		lineWidthDotR = ss.lineWidthDotR;
		lineTypeR = ss.lineTypeR;
		fillingOutline = ss.fillingOutline;
		curvePattern = ss.curvePattern;
		curveTileType = ss.curveTileType;
		curveTileLineWidth = ss.curveTileLineWidth;
		curveTileLineDist = ss.curveTileLineDist;
		curveGradientI = ss.curveGradientI;
		// The colour strings are copied into new String objects, and null stays null.
		curveColor1 = ss.curveColor1 == null ? null : new String(ss.curveColor1);
		curveColor2 = ss.curveColor2 == null ? null : new String(ss.curveColor2);
	}

	protected FillStyle getFillStyle() {
		// The style carries the corners and direction along with the fill fields. setFillStyle
		// copies back neither of them, nor the gradient endpoints and round gradient centre.
		return new FillStyle(paintColorIndexes, interiorBgColor, fillingType, grayScaleType, lineTileType,
				tileLineWidth, tileLineDistance, tileImageFilePath, tileImageFitting, gradientCyclic, gradientI,
				gradientX, gradientColor1, gradientColor2, gradientX1, gradientY1, gradientX2, gradientY2,
				roundGradientX, roundGradientY, roundGradientRadius, x1, y1, x2, y2, direction);
	}

	/**
	 * 塗りを設定します。塗りの種類が変わればグラデーションの位置はこの箱に合わせます。
	 */
	protected void setFillStyle(FillStyle fs) {
		// The type is compared before fillingType is overwritten. A changed type repositions the
		// gradient through initializeGradientLocation, while the same type keeps the current
		// positions.
		if (fillingType != fs.fillingType) {
			initializeGradientLocation(fs.fillingType);
		}
		// The index array is cloned, so later changes to the style's array do not reach this box.
		paintColorIndexes = fs.paintColorIndexes == null ? null : fs.paintColorIndexes.clone();
		fillingType = fs.fillingType;
		grayScaleType = fs.grayScaleType;
		interiorBgColor = fs.interiorBgColor;
		lineTileType = fs.lineTileType;
		tileLineWidth = fs.tileLineWidth;
		tileLineDistance = fs.tileLineDistance;
		tileImageFilePath = fs.tileImageFilePath;
		tileImageFitting = fs.tileImageFitting;
		gradientColor1 = fs.gradientColor1;
		gradientColor2 = fs.gradientColor2;
		gradientCyclic = fs.gradientCyclic;
		gradientI = fs.gradientI;
		gradientX = fs.gradientX;
		roundGradientRadius = fs.roundGradientRadius;
	}

	/**
	 * 範囲 r が座標の範囲に収まるか調べます（外れると -728）。
	 */
	private void checkBounds(Rectangle2D r, String fn) {
		// Both extremes on each axis must pass isValidCoord. x is tested first, so a rectangle bad
		// on both axes reports x.
		if (!checker.isValidCoord(r.getMinX()) || !checker.isValidCoord(r.getMaxX())) {
			throw new FormulaException(-728, "Illegal " + fn + " x: " + r.getMinX() + " - " + r.getMaxX());
		}
		if (!checker.isValidCoord(r.getMinY()) || !checker.isValidCoord(r.getMaxY())) {
			throw new FormulaException(-728, "Illegal " + fn + " y: " + r.getMinY() + " - " + r.getMaxY());
		}
	}

	public void _visible(int flag) {
		_visible_common(flag);
	}

	public void _page_visible(int flag, int page) {
		_page_visible_common(flag, page);
	}

	/**
	 * 線の色。旧形式の線の色番号（colorIndex）で描かれます。輪郭のない塗り、模様の線は単色の輪郭にします。
	 */
	public void _stroke_color(int color) {
		// changed comes from the colour call. A filled box without an outline, or any patterned
		// line, is reset to a plain outline, and that counts as a change too.
		boolean changed = _color_common(color, "stroke");
		// && binds tighter than ||, so this reads as (fillingType > 0 and no outline) or a nonzero
		// curvePattern.
		if (fillingType > 0 && !fillingOutline || curvePattern != 0) {
			fillingOutline = true;
			curvePattern = 0;
			changed = true;
			bFormulaChanged = true;
		}
		// Only a form that is not frmCompatible copies the palette entry into curveColor1. Colour
		// 1 reads colorPalette[0], and colour 0 or less leaves curveColor1 unchanged.
		if (changed && !frmCompatible && color > 0) {
			curveColor1 = ((FormInfo) execMgr.getCurForm()).colorPalette[color - 1];
		}
	}

	/**
	 * ページ（1 から）ごとの線の色。引数は (色, ページ)。
	 */
	public void _stroke_page_color(int color, int page) {
		_page_color_common(color, page, "stroke");
	}

	public void _stroke_style(Object obj) {
		_stroke_style_common(confirmRefProp(obj));
	}

	/**
	 * 塗りの色。旧形式の塗りの色番号（paintColorIndex）で塗られます。塗りは色の塗りにします。
	 */
	public void _fill_color(int color) {
		// Validation comes before the no-change test, so an invalid index throws even when nothing
		// would change.
		if (!checker.isValidColorIndex(color, !frmCompatible, frmComvertible)) {
			throw new FormulaException(-728, "Illegal fill_color index:" + color);
		}
		// The fill is already colour type 2 with this index and no index array, so the method
		// returns without setting bFormulaChanged.
		if (paintColorIndex == color && paintColorIndexes == null && fillingType == 2) {
			return;
		}
		fillingType = 2;
		paintColorIndex = color;
		paintColorIndexes = null;
		// Colour 0 still sets the fill type and index, but it keeps the previous interiorBgColor
		// and paintColor.
		if (color > 0) {
			interiorBgColor = ((FormInfo) execMgr.getCurForm()).colorPalette[color - 1];
			paintColor = interiorBgColor;
		}
		bFormulaChanged = true;
	}

	public void _fill_style(Object obj) {
		_fill_style_common(confirmRefProp(obj));
	}

	public void _move(double dx, double dy) {
		// The shifted outline bounds are tested before the zero-move check, so a box already out
		// of range throws even on move(0,0).
		Rectangle2D r = toGeneralPath().getBounds2D();
		r.setRect(r.getX() + dx, r.getY() + dy, r.getWidth(), r.getHeight());
		checkBounds(r, "move");
		if (dx == 0.0 && dy == 0.0) {
			return;
		}
		translate(dx, dy);
		bFormulaChanged = true;
	}

	/**
	 * 左上（x1,y1）を (x,y) に移します。
	 */
	public void _pos(double x, double y) {
		// Unlike _move, an unchanged position returns before any bounds check. Example: x1 10 and
		// x 25 shift the whole box by 15.
		if (x == x1 && y == y1) {
			return;
		}
		Rectangle2D r = toGeneralPath().getBounds2D();
		r.setRect(r.getX() + x - x1, r.getY() + y - y1, r.getWidth(), r.getHeight());
		checkBounds(r, "pos");
		translate(x - x1, y - y1);
		bFormulaChanged = true;
	}

	/**
	 * 左上を原点に拡大縮小します。
	 */
	public void _scale(double horz, double vert) {
		if (!checker.isValidFigScale(horz, !frmCompatible)) {
			throw new FormulaException(-728, "Illegal horz scale:" + horz);
		}
		if (!checker.isValidFigScale(vert, !frmCompatible)) {
			throw new FormulaException(-728, "Illegal vert scale:" + vert);
		}
		// The scale is first applied to a clone about the upper-left corner, and this box changes
		// only if the clone's outline stays in range. Scale 1,1 still runs the check before
		// returning.
		AbstractBasicProperties copy = getClone(false);
		copy.magnify(x1, y1, horz, vert);
		checkBounds(copy.toGeneralPath().getBounds2D(), "scale");
		if (horz == 1.0 && vert == 1.0) {
			return;
		}
		magnify(x1, y1, horz, vert);
		bFormulaChanged = true;
	}

	public void _start_pos(double x, double y) {
		// Moves only the first corner, keeping the second; _end_pos does the reverse.
		setCorners(x, y, x2, y2, "start_pos");
	}

	public void _end_pos(double x, double y) {
		setCorners(x1, y1, x, y, "end_pos");
	}

	/**
	 * 左上と右下の角を変えます。左上が右下の左上になければ -742。
	 */
	private void setCorners(double nx1, double ny1, double nx2, double ny2, String fn) {
		// Identical corners return before validation. Example: a start of (50,10) with an end of
		// (40,20) fails x1 < x2 and throws -742, and equal coordinates fail as well.
		if (nx1 == x1 && ny1 == y1 && nx2 == x2 && ny2 == y2) {
			return;
		}
		if (!(nx1 < nx2 && ny1 < ny2)) {
			throw new FormulaException(-742, "Illegal change Shape: [" + fn + "] to Invalid data.");
		}
		// A clone takes the new corners first, so the bounds test runs on the rotated outline;
		// this box changes only after the test passes.
		BasicPropBox copy = (BasicPropBox) getClone(false);
		copy.setBoxCornerPos(nx1, ny1, nx2, ny2);
		copy.setBoxDataFromVertices();
		checkBounds(copy.toGeneralPath().getBounds2D(), fn);
		setBoxCornerPos(nx1, ny1, nx2, ny2);
		setBoxDataFromVertices();
		bFormulaChanged = true;
	}

	/**
	 * _xval and _yval report the first corner, the same values as _start_xval and _start_yval.
	 */
	public double _xval() {
		return x1;
	}

	public double _yval() {
		return y1;
	}

	public double _start_xval() {
		return x1;
	}

	public double _start_yval() {
		return y1;
	}

	public double _end_xval() {
		return x2;
	}

	public double _end_yval() {
		return y2;
	}

	/**
	 * Maps each attribute name to the integer code switched on in setSpecificItem. Each constant
	 * has the same name as its attribute, and the single static instance is filled once, when the
	 * class loads.
	 */
	static class BoxAttributes
	    extends HashMap<String, Integer> {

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
	    final static int lineWidthDot = 45;
	    final static int lineWidthDotDN = 46;
	    final static int lineWidthDotL = 47;
	    final static int lineWidthDotR = 48;
	    final static int lineWidthDotUP = 49;

	    /**
	     * No field of this name is declared among the box's own fields; the matching case parses a
	     * comma list into paintColorIndexes.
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

	    BoxAttributes() {
	        // Keys are exact, case-sensitive attribute names; setSpecificItem unboxes the stored
	        // code with intValue.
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
