/*
 * Converts drawing calls made at the form resolution into calls at the driver resolution by
 * rescaling coordinates, lengths and shapes, then forwarding each call to a wrapped
 * clustered-string graphics object. The constructor takes the print driver from the wrapped object
 * and sets metricsRatio to driver resolution divided by form resolution. transformX, transformY
 * and transform scale single values by that ratio, while paths and clip shapes go through the
 * affine field instead. The first two setGraphics overloads configure the wrapped object with a
 * ratio of 1.0 and then replace affine with a layRes scale plus origin offset, so from then on
 * path geometry and point coordinates can be scaled differently. Calls with no geometry pass
 * straight through.
 */
package jp.co.cybelio.graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;

import jp.co.cybelio.graphics.java.TilePaintIF;
import jp.co.cybelio.graphics.style.AreaStyle;
import jp.co.cybelio.graphics.style.GradientPattern;
import jp.co.cybelio.graphics.style.LinePattern;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.graphics.style.RadialGradient;
import jp.co.cybelio.graphics.style.SimpleGradient;
import jp.co.cybelio.image.BitmapImage;
import jp.co.cybelio.interfaces.Organizable;
import jp.co.cybelio.util.ClusteredString;
import jp.co.cybelio.util.UnicodeCharacter;
import jp.co.cybelio.vfreport.Header;
import jp.co.cybelio.vfreport.VfrPrintDriver;

public class ResolutionAdaptor4ClusteredString extends CommonClusteredStringGraphics {
	public static final String cvsid = "$Revision: 8.1 $";

	/**
	 * Receives every forwarded call; it is set once in the constructor, which dereferences it
	 * immediately, so it cannot be null.
	 */
	private CommonClusteredStringGraphics fGraphics = null;
	/**
	 * Used only for GeneralPath and Shape arguments: paths, clips, rectangles and line fills. It
	 * starts as the metricsRatio scale and is replaced by the first two setGraphics overloads.
	 */
	private AffineTransform affine = null;
	/**
	 * These offsets are private and only assigned here, so the translation in transformX,
	 * transformY and the initial affine is always 0.0.
	 */
	private double adjustX = 0.0;
	private double adjustY = 0.0;
	private boolean fIsColor;

	/**
	 * IVS印刷仕様の変形を適用するための介在用フラグ
	 */
	private boolean specialFlagForIVSPrinter = false;

	/**
	 * コンストラクト
	 */
	public ResolutionAdaptor4ClusteredString(
	/* @arg */CommonClusteredStringGraphics aGraphics) {
		super();
		this.fGraphics = aGraphics;
		// The driver must already be set on aGraphics, because the next line reads both of its
		// resolutions through it.
		this.printDriver = aGraphics.printDriver;
		// Example: a driver resolution of 600 and a form resolution of 300 give a ratio of 2.0.
		this.metricsRatio = (double)printDriver.getResolution() / (double)printDriver.getFormResolution();
		// With zero offsets, this matches transformX and transformY exactly until a setGraphics
		// overload replaces it.
		affine = new AffineTransform(metricsRatio, 0.0, 0.0, metricsRatio,
						adjustX, adjustY);
	}

	/**
	 * 配置クエリ設定
	 */
	public void setGraphics(
		/* @arg */VfrPrintDriver printDriver,
		/* @arg */String driverCharset,
		/* @arg */double layRes,
		/* @arg */double drawingAreaX,
		/* @arg */double drawingAreaY,
		/* @arg */double originX,
		/* @arg */double originY,
		/* @arg */Object paper,
		/* @arg */Object orgPaper,
		/* @arg */List headerCache,
		/* @arg */List printTable,
		/* @arg */List cmdCache,
		/* @arg */int width,
		/* @arg */int height,
		/* @arg */int isDrawNG) {
		// Passes ratio 1.0 and a zero origin so the wrapped object does not scale or shift a
		// second time. layRes and the origin go into affine instead, which only path and clip
		// methods use; point and length methods keep using metricsRatio from the constructor.
		fGraphics.setGraphics(printDriver, driverCharset, 1.0, drawingAreaX, drawingAreaY,
			0.0, 0.0, paper, orgPaper, headerCache, printTable, cmdCache, width, height, isDrawNG);
		affine = new AffineTransform(layRes, 0.0, 0.0, layRes, originX, originY);
	}

	/**
	 * 配置クエリ設定(ByteArrayOutputStream 版)
	 */
	public void setGraphics(
		/* @arg */VfrPrintDriver printDriver,
		/* @arg */String driverCharset,
		/* @arg */double layRes,
		/* @arg */double drawingAreaX,
		/* @arg */double drawingAreaY,
		/* @arg */double originX,
		/* @arg */double originY,
		/* @arg */ByteArrayOutputStream paperBOS,
		/* @arg */ByteArrayOutputStream orgPaperBOS,
		/* @arg */List headerCacheBOSList,
		/* @arg */List printTableBOSList,
		/* @arg */List cmdCache,
		/* @arg */int width,
		/* @arg */int height,
		/* @arg */int isDrawNG) {
		// Same split as the Object overload: no scaling in the wrapped object, while layRes and
		// the origin go into affine.
		fGraphics.setGraphics(printDriver, driverCharset, 1.0, drawingAreaX, drawingAreaY,
			0.0, 0.0, paperBOS, orgPaperBOS, headerCacheBOSList,
			printTableBOSList, cmdCache, width, height, isDrawNG);
		affine = new AffineTransform(layRes, 0.0, 0.0, layRes, originX, originY);
	}

	/**
	 * 配置クエリ設定
	 * 変形の起こらない描画のためaffineTransformを保持しない。
	 */
	public void setGraphics(
		/* @arg */VfrPrintDriver printDriver,
		/* @arg */String driverCharset,
		/* @arg */double layRes,
		/* @arg */double drawingAreaX,
		/* @arg */double drawingAreaY,
		/* @arg */double originX,
		/* @arg */double originY,
		/* @arg */List part1,
		/* @arg */List part2,
		/* @arg */List cmdCache,
		/* @arg */int width,
		/* @arg */int height,
		/* @arg */int isDrawNG) {
		// Here the origin is handed to the wrapped object and affine is left as it was, so paths
		// keep the last transform that was set.
		fGraphics.setGraphics(printDriver, driverCharset, 1.0,
													drawingAreaX, drawingAreaY, originX, originY, part1, part2, cmdCache,
													width, height, isDrawNG);
	}

	/**
	 * 実座標に変換
	 */
	protected double transformX(
		/* @arg */double x) {
		// Example: with ratio 2.0 and adjustX 0.0, x = 100 becomes 200.
		return x * metricsRatio + adjustX;
	}

	protected double transformY(
		/* @arg */double y) {
		return y * metricsRatio + adjustY;
	}

	protected double transform(
		/* @arg */double length) {
		// Lengths get the ratio but no offset, so widths, radii and line widths never shift.
		return length * metricsRatio;
	}

	protected Rectangle2D.Float transformRectFloat(
		/* @arg */Rectangle2D.Float rect) {
		// A null rectangle maps to null, so callers may pass an absent bounding box.
		return (rect != null) ?
			new Rectangle2D.Float((float)transformX(rect.x), (float)transformY(rect.y),
											(float)transform(rect.width), (float)transform(rect.height)) :
			null;
	}

	protected Rectangle2D.Double transformRectDouble(
		/* @arg */Rectangle2D.Double rect) {
		return (rect != null) ? new Rectangle2D.Double(transformX(rect.x), transformY(rect.y),
							transform(rect.width), transform(rect.height)) : null;
	}

	protected GeneralPath transformPath(
		/* @arg */GeneralPath path) {
		GeneralPath ret = null;
		if (path != null) {
			// The iterator yields already transformed coordinates, so the caller's path is left
			// unchanged and a new path receives the copy; a null path returns null.
			PathIterator itr = path.getPathIterator(affine);
			ret = new GeneralPath();
			ret.append(itr, false);
		}
		return ret;
	}

	//----------------------------------------------------------------------------
	//  JavaAPI
	//----------------------------------------------------------------------------

	/**
	 * パス境界線描画
	 */
	public void draw(
		/* @arg */GeneralPath path) {
		// transformPath would return null anyway, but this keeps a null path from ever reaching
		// the wrapped object.
		if (path == null) {
			return;
		}
		fGraphics.draw(transformPath(path));
	}

	/**
	 * パス領域描画
	 */
	public void fill(
		/* @arg */GeneralPath path) {
		if (path == null) {
			return;
		}
		GeneralPath p = transformPath(path);
		// A new GeneralPath defaults to the non-zero winding rule, so copying the source rule
		// keeps even-odd holes open when filled.
		p.setWindingRule(path.getWindingRule());
		fGraphics.fill(p);
	}

	public void setColor(
		/* @arg */Color color,
		/* @arg */int colorOption) {
		fGraphics.setColor(color, colorOption);
	}

	public void setStroke(
		/* @arg */float lineWidth,
		/* @arg */int cap,
		/* @arg */int join,
		/* @arg */float miterlimit,
		/* @arg */float dash,
		/* @arg */int dashPhase) {
		// Only the width is a length and is scaled; miterlimit, dash and dashPhase are forwarded
		// unchanged. Example: width 0.5 at ratio 2.0 becomes 1.0.
		fGraphics.setStroke((float)transform((double)lineWidth), cap, join,
			miterlimit, dash, dashPhase);
	}

	/**
	 * クリッピングパスの再設定.
	 */
	public void resetClip(Shape clip) {
		if (clip != null) {
			// trClip starts empty, so connect = true cannot turn the first move into a line, and
			// the copy keeps the shape's segments.
			PathIterator itr = clip.getPathIterator(affine);
			GeneralPath trClip = new GeneralPath();
			trClip.append(itr, true);
			fGraphics.resetClip(trClip);
		} else {
			// A null clip is forwarded as null rather than dropped, unlike clip() below.
			fGraphics.resetClip(null);
		}
	}

	public void setGraphics2D(Graphics2D g, float resolution) {
		// The resolution is multiplied by metricsRatio like a length.
		fGraphics.setGraphics2D(g, transform((double)resolution));
	}
	public void setGraphics2D(Graphics2D g) {
		fGraphics.setGraphics2D(g);
	}

	/**
	 * クリッピングパス設定
	 */
	public void clip(
		/* @arg */Shape clip) {
		// A null shape leaves the current clip untouched.
		if (clip != null) {
			PathIterator itr = clip.getPathIterator(affine);
			GeneralPath trClip = new GeneralPath();
			trClip.append(itr, true);
			fGraphics.clip(trClip);
		}
	}

	//----------------------------------------------------------------------------
	//  グラデーション
	//----------------------------------------------------------------------------

	/**
	 * ペイント開始
	 * @arg LineStyle
	 * @arg Rectangle2D.Float
	 */
	public boolean setPaint(
		/* @arg */LineStyle lineStyle,
		/* @arg */Rectangle2D.Float r) {
		return fGraphics.setPaint(lineStyle, transformRectFloat(r));
	}

	/**
	 * ペインティング開始
	 * @arg style
	 * @arg clip
	 * @arg rect 描画矩形
	 */
	public boolean setPaint(
		/* @arg */AreaStyle style,
		/* @arg */GeneralPath clip,
		/* @arg */Rectangle2D.Float rect) {
		// The rescaling below rewrites fields of the copy's option objects in place before the
		// copy is forwarded.
		AreaStyle newStyle = new AreaStyle();
		newStyle.copyEx(style);

		// Style 3 needs a LinePattern and style 5 a GradientPattern in option, otherwise the cast
		// throws. Any other style only has its clip and rectangle transformed.
		switch (newStyle.style) {
		case 3:
			LinePattern linePattern = (LinePattern)newStyle.option;
			// Block size and line width are lengths, so they get the ratio without an offset.
			linePattern.blockSize = (float)transform((double)linePattern.blockSize);
			linePattern.lineWidth = (float)transform((double)linePattern.lineWidth);
			break;
		case 5:
			GradientPattern gradientPattern = (GradientPattern)newStyle.option;
			switch (gradientPattern.pattern) {
			case 0:
				SimpleGradient simple = (SimpleGradient)gradientPattern.option;
				// Gradient endpoints are positions, so they use the offset-aware transformX and
				// transformY.
				simple.x1 = (float)transformX((double)simple.x1);
				simple.y1 = (float)transformY((double)simple.y1);
				simple.x2 = (float)transformX((double)simple.x2);
				simple.y2 = (float)transformY((double)simple.y2);
				return fGraphics.setPaint(newStyle, transformPath(clip),
									transformRectFloat(rect));
			case 3:
				RadialGradient right = (RadialGradient)gradientPattern.option;
				// Pattern 3 scales both centre and radius.
				right.cx = (float)transformX((double)right.cx);
				right.cy = (float)transformY((double)right.cy);
				right.radius = (float)transform((double)right.radius);
				return fGraphics.setPaint(newStyle, transformPath(clip),
									transformRectFloat(rect));
			case 4:
				RadialGradient bottom = (RadialGradient)gradientPattern.option;
				// Pattern 4 scales only the radius; the centre is forwarded in its original units.
				bottom.radius = (float)transform((double)bottom.radius);
				return fGraphics.setPaint(newStyle, transformPath(clip),
									transformRectFloat(rect));
			}

		}
		// Reached by styles other than 5, and by gradient patterns other than 0, 3 and 4. Those
		// drop out of the inner switch, and since case 5 is the last case, control falls through
		// to here.
		return fGraphics.setPaint(newStyle, transformPath(clip), transformRectFloat(rect));
	}

	public boolean setImageTiling(
		/* @arg */Rectangle2D.Double clip,
		/* @arg */String image,
		/* @arg */int startingX,
		/* @arg */int startingY,
		/* @arg */boolean offBlockOptionFlag) {
		// Only the clip rectangle is scaled; startingX and startingY go through unchanged.
		Rectangle2D.Double R = transformRectDouble(clip);
		return fGraphics.setImageTiling(R, image,
					startingX, startingY, offBlockOptionFlag);
	}

	/**
	 * Draw a line.
	 * @param x0 the x of the start point
	 * @param y0 the y of the start point
	 * @param x1 the x of the end point
	 * @param y1 the y of the end point
	 */
	public void drawLine(float x0, float y0, float x1, float y1) {
		fGraphics.drawLine(transformX((double)x0),
										transformY((double)y0),
										transformX((double)x1),
										transformY((double)y1));
	}


	/**
	 * Draw a rectangle outline.
	 * @param rect the rectangle
	 */
	public void drawRectangle(Rectangle2D rect) {
		GeneralPath path = new GeneralPath(rect);
		// Transforms the new path in place with affine, so after the first two setGraphics
		// overloads the rectangle gets layRes and the origin rather than metricsRatio.
		path.transform(affine);
		fGraphics.draw(path);
	}

	/**
	 * Fill a rectangle
	 * @param rect the rectangle
	 */
	public void fillRectangle(Rectangle2D rect) {
		GeneralPath path = new GeneralPath(rect);
		path.transform(affine);
		fGraphics.fill(path);
	}

	public float getResolution(){
		// Returns the unscaled driver resolution, not the form resolution.
		return printDriver.getResolution();
	}

	public UnicodeCharacter getUnicodeCharacter() {
		return printDriver.getUnicodeCharacter();
	}


	public void initStrokePattern(VfrPrintDriver printDriver) {
		// The default layRes of 1.0 reaches the wrapped object as metricsRatio.
		initStrokePattern(printDriver, 1.0f);
	}

	public void initStrokePattern(VfrPrintDriver printDriver, float layRes) {
		fGraphics.initStrokePattern(printDriver, (float)transform((double)layRes));
	}

	public void setBuffer(boolean flag) {
		fGraphics.setBuffer(flag);
	}

	public void setGraphics2D(Graphics2D g, double resolution) {
		fGraphics.setGraphics2D(g, transform(resolution));
	}

	/**
	 * 縞線指定
	 */
	public void setLineTiling(int direction, double linewidth, double lineinterval, double linenumber,
		double tilesize, Color frontcolor, Color backcolor, int transparent) {
		// linenumber and tilesize go through transformX and transformY; because the offsets are
		// 0.0, this scales them exactly like transform.
		fGraphics.setLineTiling(direction,
		 										transform(linewidth), transform(lineinterval), transformX(linenumber),
		 										transformY(tilesize), frontcolor, backcolor, transparent);
	}

	/**
	 * タイリング指定
	 */
	public boolean setImageTiling(Rectangle2D.Double clip,String bin,
		boolean transparent, boolean permitSmoothImg) {
		Rectangle2D.Double R = transformRectDouble(clip);
		return fGraphics.setImageTiling(R, bin, transparent, permitSmoothImg);
	}

	public boolean setMaskImageTiling(Rectangle2D.Double clip, String bin,
		/* @arg */boolean transparent, boolean permitSmoothImg) {
		Rectangle2D.Double R = transformRectDouble(clip);
		return fGraphics.setMaskImageTiling(R, bin, transparent, permitSmoothImg);
	}

	/**
	 * リニアグラデーションの値設定
	 */
	public void setLinearGradient(double x1, double y1, Color color1, double x2, double y2, Color color2,
																	 Rectangle2D.Double bbox,
																	 boolean deviceRGB, int colorOption) {

		Rectangle2D.Double R = transformRectDouble(bbox);
		// Both endpoints and the bounding box are scaled, while colours and flags pass unchanged.
		fGraphics.setLinearGradient(transformX(x1),
																transformY(y1),
																color1,
																transformX(x2),
																transformY(y2),
																color2, R, deviceRGB, colorOption);
	}

	public void setLinearGradient(Rectangle2D.Double bbox, Color color1, Color color2,
																	 int gradationStep, int alternation) {
		Rectangle2D.Double R = transformRectDouble(bbox);
		fGraphics.setLinearGradient(R, color1, color2, gradationStep, alternation);
	}

	public void setXGradient(Rectangle2D.Double bbox, Color color1, Color color2, int gradationStep, int alternation) {
		Rectangle2D.Double R = transformRectDouble(bbox);
		fGraphics.setXGradient(R, color1, color2, gradationStep, alternation);
	}

	public void setXGradient(Rectangle2D.Double bbox, Color color1, Color color2, int gradationStep,
		boolean transparent) {
		Rectangle2D.Double R = transformRectDouble(bbox);
		fGraphics.setXGradient(R, color1, color2, gradationStep, transparent);
	}

	public void setRoundGradient(double cx, double cy, double radius, Color color1, Color color2,
																	boolean fill, Rectangle2D.Double bbox) {
		Rectangle2D.Double R = transformRectDouble(bbox);
		// The centre is treated as a point and the radius as a length.
		fGraphics.setRoundGradient(transformX(cx), transformY(cy),
			transform(radius), color1, color2, fill, R);
	}

	public void initTilePaint() {
		fGraphics.initTilePaint();
	}

	public TilePaintIF getTilePaint() {
		return fGraphics.getTilePaint();
	}

	public void drawLine(double x0, double y0, double x1, double y1) {
		fGraphics.drawLine(transformX(x0), transformY(y0), transformX(x1), transformY(y1));
	}

	/**
	 * Fill a path with lines.
	 */
	public void lineFillPath(GeneralPath gp, int in_type, double in_lw, double in_li, double in_st, double in_px,
		Color color) {
		// Transforms a copy, so the caller's path is not rewritten by the transform below. Line
		// width and interval are scaled as lengths, and in_st and in_px go through transformX and
		// transformY.
		GeneralPath gp2 = new GeneralPath(gp);
		gp2.transform(affine);
		fGraphics.lineFillPath(gp2, in_type, transform(in_lw), transform(in_li), transformX(in_st),
			transformY(in_px), color);
	}

	public void drawImage(
		/* @arg */double x,
		/* @arg */double y,
		/* @arg */double w,
		/* @arg */double h,
		/* @arg */double rotate,
		/* @arg */Color color,
		/* @arg */String image) {
		// The rotation is an angle and is forwarded unscaled.
		fGraphics.drawImage(transformX(x), transformY(y), transform(w), transform(h), rotate, color, image);
	}

	public void drawImage(
		/* @arg */double x,
		/* @arg */double y,
		/* @arg */double w,
		/* @arg */double h,
		/* @arg */double rotate,
		/* @arg */Color color,
		/* @arg */BufferedImage image) {
		fGraphics.drawImage(transformX(x), transformY(y), transform(w), transform(h), rotate, color, image);
	}

	/**
	 * @param image is a member of BitmapImage class.
	 */
	public void drawImage(
		/* @arg */double x,
		/* @arg */double y,
		/* @arg */double w,
		/* @arg */double h,
		/* @arg */double rotate,
		/* @arg */Color color,
		/* @arg */BitmapImage image) {
		fGraphics.drawImage(transformX(x), transformY(y), transform(w), transform(h), rotate, color, image);
	}

	/**
	 * 前景色のみを渡して描画する
	 */
	public void drawImage(
		/* @arg */double x,
		/* @arg */double y,
		/* @arg */double w,
		/* @arg */double h,
		/* @arg */double rotate,
		/* @arg */Color defColor,
		/* @arg */Color fgColor,
		/* @arg */BitmapImage image) {
		// Only fgColor reaches the wrapped object; defColor is not forwarded.
		fGraphics.drawImage(transformX(x), transformY(y), transform(w), transform(h), rotate, fgColor, image);
	}

	public void drawImage(int x, int y, int width, int height, int pixel, int flg, byte[] buffer) {
		// The int casts truncate toward zero. Example: x = 3 at ratio 1.5 gives 4.5, forwarded as
		// 4.
		fGraphics.drawImage((int) transformX((double) x), (int) transformY((double) y), (int) transform((double) width),
			(int) transform((double) height), pixel, flg, buffer);
	}

	public String getZenFontName(int fontFamily) {
		return fGraphics.getZenFontName(fontFamily);
	}

	public String getHanFontName(int fontFamily) {
		return fGraphics.getHanFontName(fontFamily);
	}


	public double getFontSize(double dpi_x, double layRes) {
		// Divides by the ratio rather than multiplying. Example: dpi_x 12, layRes 1.0 and ratio
		// 1.5 give 8.0.
		return dpi_x * layRes / metricsRatio;
	}

	public boolean isProportionalFont(String fontType) {
		return fGraphics.isProportionalFont(fontType);
	}

	@Override
	public void drawText(double x, double y, int rotate, double Y_WIDTH, double dpi_x, double dpi_y, String fontName,
		String zenFontName, String hanFontName, String altFontName,
		Font font, Font zenFont, Font hanFont, Font altFont,
		FontMetrics metrics, FontMetrics zenMetrics, FontMetrics hanMetrics, FontMetrics altMetrics,
		boolean underLine, boolean strikeOut, double underLineWeight,
		int underLineOffset, double strikeOutWeight, boolean bold,
		boolean italic, boolean outLine, double fontScaling, boolean useFontScaling,
		int transX, double fontSize, String fontType, ClusteredString cst,
		Color fillCol, boolean fill, int leading, double lw, double li, Rectangle2D.Double bBox,
		Color strokeCol, Color txtClipCol, Color txtBackCol,
		String bgflag, boolean oddPage, String pageKind, boolean dotShoulder, Organizable runToVGraphic) {

		// Only the position, underline weight, fontScaling, lw and li are scaled. strikeOutWeight,
		// the dpi values, fontSize, Y_WIDTH and bBox are forwarded as given.
		fGraphics.drawText(transformX(x), transformY(y), rotate, Y_WIDTH, dpi_x, dpi_y,
											 fontName, zenFontName, hanFontName, altFontName, font, zenFont, hanFont, altFont,
											 metrics, zenMetrics, hanMetrics, altMetrics,
											 underLine, strikeOut, transform(underLineWeight),
											 underLineOffset, strikeOutWeight, bold, italic, outLine,
											 transform(fontScaling), useFontScaling, transX,
											 fontSize, fontType, cst, fillCol, fill, leading, transform(lw), transform(li),
											 bBox, strokeCol, txtClipCol, txtBackCol, bgflag, oddPage, pageKind, dotShoulder,
											 runToVGraphic);
	}


	public void dispose() {
		fGraphics.dispose();
	}
	public void seth(Header hdl) {
		fGraphics.seth(hdl);
	}
	public byte[] getcmd() {
		return fGraphics.getcmd();
	}

	/**
	* IVS印刷仕様の変形を適用するための介在用フラグを ON にする
	*/
	public void setSpecialFlagForIVSPrinter() {
		// Nothing in this class clears the flag, so once set it stays true for the life of the
		// instance.
		specialFlagForIVSPrinter = true;
	}

	/**
	*  IVS印刷仕様の変形を適用するための介在用フラグが ON か否か
	* @return boolean
	*/
	public boolean isSpecialFlagForIVSPrinter() {
		return specialFlagForIVSPrinter;
	}
}
