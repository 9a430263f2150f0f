/*
 * Adapts the common graphics interface to RPCS output by passing the supported drawing calls to a
 * Graphics4RPCS helper. The helper is built from the print driver, the ratio and the RPCSHeader
 * given to the constructor. setGraphics records the driver, charset and ratio and creates that
 * helper, so it has to run before any method that uses g4rpcs. Lines, paths, fills, stroke,
 * colour, clip setting, bitmap images and text reach the helper. Gradients, tiling, transforms,
 * the other image overloads and Graphics2D binding do nothing or return null or false. Coordinates
 * are forwarded exactly as given, with no scaling in this class.
 */
package jp.co.cybelio.graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import jp.co.cybelio.graphics.java.TilePaintIF;
import jp.co.cybelio.graphics.rpcs.Graphics4RPCS;
import jp.co.cybelio.image.BitmapImage;
import jp.co.cybelio.vfreport.Header;
import jp.co.cybelio.vfreport.RPCS;
import jp.co.cybelio.vfreport.RPCSHeader;
import jp.co.cybelio.vfreport.VfrPrintDriver;

public class RpcsGraphics extends CommonGraphics {
	public static final String cvsid = "$Revision: 8.0 $";

	/**
	 * drawImage reads rh.pageInfo.colorMode, so the header given to the constructor must be
	 * non-null by then; it is also handed to the helper.
	 */
	private RPCSHeader rh = null;
	private Graphics4RPCS g4rpcs = null;

	public RpcsGraphics(RPCSHeader h) {
		super();
		rh = h;
	}

	public void setGraphics(VfrPrintDriver printDriver, String driverCharset, double metricsRatio,
		double drawingAreaX, double drawingAreaY, double originX, double originY, Object paper,
		Object orgPaper, List headerCache, List printTable, List cmdCache,
		int width, int height, int isDrawNG) {
		// The drawing area, origin, paper, caches, width, height and isDrawNG arguments are not
		// stored or used here.
		type = CommonGraphics.RPCS;
		this.printDriver = printDriver;
		this.driverCharset = driverCharset;
		this.metricsRatio = metricsRatio;
		// setGraphics must run before any drawing call or dispose, because g4rpcs is null until
		// this line. The cast requires the driver to actually be an RPCS, otherwise a
		// ClassCastException is thrown.
		this.g4rpcs = new Graphics4RPCS( (RPCS) printDriver, metricsRatio, rh);
	}

	public void dispose() {
		// Dereferences g4rpcs, which stays null until setGraphics has been called.
		g4rpcs.dispose();
	}

	public AffineTransform getTransform() {
		// Callers receive null rather than an identity transform and must handle it.
		return null;
	}

	public void setTransform(AffineTransform transform) {

	}

	/**
	 * A no-op, whereas setClip forwards its shape to the helper.
	 */
	public void clip(Shape shape) {

	}

	public Shape getClip() {
		return null;
	}

	public void setClip(Shape shape) {
		g4rpcs.setClip(shape);
	}

	public void resetClip(Shape shape) {
		// The shape argument is ignored; the helper's whole graphics state is reset instead.
		g4rpcs.resetGraphicsState();
	}

	public void setBuffer(boolean flag) {

	}

	public void setColor(Color color, int type) {
		g4rpcs.setColor(color, type);
	}

	public void setGraphics2D(Graphics2D g) {

	}

	public void setGraphics2D(Graphics2D g, double resolution) {

	}

	public void setStroke(float lineWidth, int cap, int join, float miterlimit, float dash, int dashPhase) {
		g4rpcs.setStroke(lineWidth, cap, join, miterlimit, dash, dashPhase);
	}

	public void setLineTiling(int direction, double linewidth, double lineinterval, double linenumber,
		double tilesize, Color frontcolor, Color backcolor, int transparent) {

	}

	public boolean setImageTiling(Rectangle2D.Double clip, String bin, boolean transparent, boolean permitSmoothImg) {
		// Both tiling overloads always return false without touching the helper.
		return false;
	}

	public boolean setImageTiling(Rectangle2D.Double clip, String bin, int startingX, int startingY, boolean offBlockOptionFlag) {
		return false;
	}

	public void setLinearGradient(double x1, double y1, Color color1, double x2, double y2, Color color2,
		Rectangle2D.Double bbox,
		boolean deviceRGB, int colorOption) {

	}

	public void setLinearGradient(Rectangle2D.Double bbox, Color color1, Color color2,
		int gradationStep, int alternation) {

	}

	public void setXGradient(Rectangle2D.Double boudingRect, Color color1, Color color2,
		int gradationStep, int alternation) {

	}

	public void setXGradient(Rectangle2D.Double boudingRect, Color color1, Color color2,
		int gradationStep, boolean color) {

	}

	public void setRoundGradient(double cx, double cy, double radius, Color color1, Color color2,
		boolean fill, Rectangle2D.Double bbox) {

	}

	public void initTilePaint() {

	}

	public TilePaintIF getTilePaint() {
		// There is no tile paint for this output, so null is returned.
		return null;
	}

	public void drawLine(double x0, double y0, double x1, double y1) {
		g4rpcs.drawLine(x0, y0, x1, y1);
	}

	public void draw(GeneralPath gp) {
		g4rpcs.draw(gp);
	}

	public void fill(GeneralPath gp) {
		g4rpcs.fill(gp);
	}

	public void drawImage(double x, double y, double w, double h, double rotate, Color color, String image) {

	}

	public void drawImage(double x, double y, double w, double h, double rotate, Color color,
		BufferedImage image) {

	}

	public void drawImage(double x, double y, double w, double h, double rotate, Color defcolor,
		BitmapImage image) {
		// In colour mode the image is drawn twice: first a pass with black, white and flag true,
		// then the pass below with white, defcolor and flag false, which runs in every mode.
		if (rh.pageInfo.colorMode) {
			g4rpcs.drawImage(x, y, w, h, rotate, Color.BLACK, Color.WHITE , image, true);
		}

		g4rpcs.drawImage(x, y, w, h, rotate, Color.WHITE, defcolor, image, false);
	}


	public void drawText(double x, double y, int rotate, double Y_WIDTH, double dpi_x, double dpi_y, String fontName,
											 String zenFontName, String hanFontName, String altFontName, Font font,
											 Font zenFont, Font hanFont, Font altFont, FontMetrics metrics,
											 FontMetrics zenMetrics, FontMetrics hanMetrics, FontMetrics altMetrics,
											 boolean underLine, boolean strikeOut, double underLineWeight,
											 int underLineOffset, double strikeOutWeight, boolean bold, boolean italic,
											 boolean outLine, double fontScaling, boolean useFontScaling, int transX,
											 double fontSize, String fontFileName, String str, Color fillCol,
											 boolean fill, int leading, double lw, double li, Rectangle2D.Double bBox,
											 Color strokeCol, Color txtClipCol, Color txtBackCol,
											 String bgflag, boolean oddPage) {
		// A null file name stays a null File, and is not turned into a path.
		File fontFile = null;
		if (fontFileName != null) {
			fontFile = new File(fontFileName);
		}
		// rotate, hanFontName, altFontName, the four Font objects, underLineOffset, bBox,
		// txtBackCol and oddPage are not forwarded. The remaining arguments are passed in the
		// helper's own order, with lw and li placed after the colours.
		g4rpcs.drawText(x, y, Y_WIDTH, dpi_x, dpi_y, fontName, zenFontName, metrics,
										zenMetrics, hanMetrics, altMetrics,
										underLine, strikeOut, underLineWeight, strikeOutWeight, outLine,
										fontScaling, useFontScaling, transX, fontSize, fontFile, str,
										fillCol, fill, leading, strokeCol, txtClipCol, lw, li,
										bgflag, bold, italic);
	}

	public void seth(Header hdl) {

	}

	public byte[] getcmd() {
		// No command bytes are produced here, and seth ignores the header it is given.
		return null;
	}
}
