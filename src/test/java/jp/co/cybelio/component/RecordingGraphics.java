/*
 * Implements CommonGraphics for painter tests by recording instead of painting: draw and fill
 * append to two parallel lists, ops holding the kind and paths the path at the same index, so a
 * test can check call order and then fetch the geometry of any op by its index. Every other
 * override has an empty body or returns false or null, so colours, strokes, clips, gradients,
 * images and text leave no trace. render replays only the fill entries, in call order, onto a
 * white image in black.
 */
package jp.co.cybelio.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.graphics.java.TilePaintIF;
import jp.co.cybelio.vfreport.Header;

/**
 * Test helper: a CommonGraphics that records each fill and draw with its path, and can render the
 * filled paths into an image.
 */
class RecordingGraphics extends CommonGraphics {

	/** "fill" or "draw", in call order */
	final List<String> ops = new ArrayList<>();
	/** the path of each op */
	final List<GeneralPath> paths = new ArrayList<>();

	/** Fills the recorded filled paths black on white (scale 1), for decoding. */
	BufferedImage render(int w, int h) {
		// No transform is set on the image's graphics, so path coordinates are used directly as
		// pixel coordinates, and any part of a path outside 0..w by 0..h is cut off.
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		// A new TYPE_INT_RGB image starts black, so it is whitened first; otherwise the black
		// fills could not be told from the background.
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.BLACK);
		// Walks ops by index and reads paths with the same index, which relies on both lists
		// always growing together; draw entries are skipped, so outlines never appear in the
		// image.
		for (int i = 0; i < ops.size(); i++) {
			if (ops.get(i).equals("fill")) {
				g.fill(paths.get(i));
			}
		}
		// Releases only the Graphics2D used for rendering; the returned image stays readable.
		g.dispose();
		return image;
	}

	/**
	 * The path reference itself is stored, so a painter that changes the same GeneralPath after
	 * this call also changes what the test later reads.
	 */
	public void draw(GeneralPath path) {
		ops.add("draw");
		paths.add(path);
	}

	/**
	 * Adds to ops and paths together, exactly as draw does, keeping the two lists the same length.
	 */
	public void fill(GeneralPath path) {
		ops.add("fill");
		paths.add(path);
	}

	/**
	 * The overrides from here on ignore their arguments, so a painter can set colours, strokes,
	 * clips and paints in any order without affecting the record.
	 */
	public void dispose() {}
	public void clip(Shape s) {}
	public void resetClip(Shape s) {}
	public void setColor(Color c, int colorModel) {}
	public void setGraphics2D(Graphics2D g) {}
	public void setGraphics2D(Graphics2D g, double ratio) {}
	public void setStroke(float w, int endCap, int lineJoin, float miterlimit, float dashPhase, int dash) {}
	public void setBuffer(boolean bufferFlag) {}
	public void drawLine(double x1, double y1, double x2, double y2) {}
	public void drawImage(double x, double y, double w, double h, double rotate, Color transparent, String imageFile) {}
	public void setLineTiling(int type, double w, double h, double cw, double ch, Color col, Color backcol, int n) {}
	public boolean setImageTiling(Rectangle2D.Double rect, String name, boolean enlarge, boolean antialias) { return false; }
	public boolean setImageTiling(Rectangle2D.Double rect, String name, int option, int quality, boolean antialias) { return false; }
	public void setLinearGradient(double x0, double y0, Color c0, double x1, double y1, Color c1, Rectangle2D.Double rect, boolean repeat, int steps) {}
	public void setLinearGradient(Rectangle2D.Double rect, Color c0, Color c1, int direction, int steps) {}
	public void setXGradient(Rectangle2D.Double rect, Color c1, Color c2, int direction, int steps) {}
	public void setXGradient(Rectangle2D.Double rect, Color c1, Color c2, int steps, boolean vertical) {}
	public void setRoundGradient(double x, double y, double r, Color c1, Color c2, boolean repeat, Rectangle2D.Double rect) {}
	public void initTilePaint() {}
	public TilePaintIF getTilePaint() { return null; }
	public void seth(Header header) {}
	public byte[] getcmd() { return null; }
	public void drawText(double aX, double aY, int aSurround, double aAngle, double aMetricsRatioX,
			double aMetricsRatioY, String aFontVariation, String aDesignFont, String aZenFontName,
			String aHanFontName, Font aZenFont, Font aZenFontStyle, Font aHanFont, Font aHanFontStyle,
			FontMetrics aZenMetrics, FontMetrics aZenMetricsStyle, FontMetrics aHanMetrics,
			FontMetrics aHanMetricsStyle, boolean aVertical, boolean aFlipVertical, double aLineInterval,
			int aSpacingMode, double aSpacing, boolean aBoldZen, boolean aBoldHan, boolean aEffect,
			double aOutline, boolean aShadow, int aOldVer, double aBaseline, String aPattern,
			String aString, Color aColor, boolean aSClip, int aStype, double aXVector, double aYVector,
			Rectangle2D.Double aClipbounds, Color aColor2, Color aShadowColor, Color aOutLineColor,
			String aOutLineColorVar, boolean aDecoBorder) {}
}
