/*
 * Takes the CommonGraphics backend slot for ART4 output, but each override throws
 * UnsupportedOperationException naming the class and method, so no drawing, clipping, paint or
 * command state is ever produced. Inherited helpers still run until they reach one of these
 * overrides. setPaint, lineFillPath, the ClusteredString drawText and the BufferedImage drawImage
 * throw once they call setColor, clip or a primitive. setGraphics, setClip, getClip,
 * isProportionalFont and getFontSize only touch fields or do arithmetic, so they work normally. A
 * caller must keep this class out of any output path, or catch the exception, before its first
 * drawing call.
 */
package jp.co.cybelio.graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.component.AbstractBasicComponent;
import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.graphics.java.TilePaintIF;
import jp.co.cybelio.vfreport.Header;

/**
 * ART4用グラフィックス<br>
 * ResolutionAdaptorの委譲先となり、部品をイメージまたはベクターで出力する。
 */
public class Art4Graphics extends CommonGraphics {

	/**
	 * 部品の出力方法を判定する(0以上=イメージ, -1=ベクター, それ以外=出力しない)
	 */
	public int isPaintable(AbstractBasicProperties prop, boolean isColor, int mode) {
		// No status value comes back, so a caller cannot get the do-not-output case from this
		// backend; probing it means catching the exception.
		throw new UnsupportedOperationException("Art4Graphics.isPaintable: VrSetPrinter offers no ART4 output");
	}

	/**
	 * 部品をイメージとして出力する
	 */
	public void writeCompAsImage(AbstractBasicComponent comp, int imageType, double x, double y, int scale) {
		throw new UnsupportedOperationException("Art4Graphics.writeCompAsImage: VrSetPrinter offers no ART4 output");
	}

	public void dispose() {
		// Because dispose also throws, a caller that disposes in a finally block will replace any
		// exception raised earlier in the try block with this one.
		throw new UnsupportedOperationException("Art4Graphics.dispose: VrSetPrinter offers no ART4 output");
	}

	public void clip(Shape s) {
		// The inherited lineFillPath calls clip right after saving the old clip, so hatching with
		// a positive distance fails here before any colour or stroke is set.
		throw new UnsupportedOperationException("Art4Graphics.clip: VrSetPrinter offers no ART4 output");
	}

	public void resetClip(Shape s) {
		throw new UnsupportedOperationException("Art4Graphics.resetClip: VrSetPrinter offers no ART4 output");
	}

	public void setColor(Color c, int colorModel) {
		// Both inherited setPaint overloads route their colour cases through this method, so those
		// cases throw, while styles that are not mapped still return false without reaching it.
		throw new UnsupportedOperationException("Art4Graphics.setColor: VrSetPrinter offers no ART4 output");
	}

	public void setGraphics2D(Graphics2D g) {
		throw new UnsupportedOperationException("Art4Graphics.setGraphics2D: VrSetPrinter offers no ART4 output");
	}

	public void setGraphics2D(Graphics2D g, double ratio) {
		// The inherited float-ratio setGraphics2D widens its argument and lands here, so every
		// setGraphics2D form throws on this backend.
		throw new UnsupportedOperationException("Art4Graphics.setGraphics2D: VrSetPrinter offers no ART4 output");
	}

	public void setStroke(float w, int endCap, int lineJoin,
			float miterlimit, float dashPhase, int dash) {
		throw new UnsupportedOperationException("Art4Graphics.setStroke: VrSetPrinter offers no ART4 output");
	}

	public void setBuffer(boolean bufferFlag) {
		throw new UnsupportedOperationException("Art4Graphics.setBuffer: VrSetPrinter offers no ART4 output");
	}

	public void drawLine(double x1, double y1, double x2, double y2) {
		// The inherited float drawLine widens its four coordinates and calls this method, so it
		// throws as well.
		throw new UnsupportedOperationException("Art4Graphics.drawLine: VrSetPrinter offers no ART4 output");
	}

	public void draw(GeneralPath path) {
		// The inherited drawRectangle wraps its rectangle in a GeneralPath and calls draw, and
		// fillRectangle does the same with fill, so both throw here.
		throw new UnsupportedOperationException("Art4Graphics.draw: VrSetPrinter offers no ART4 output");
	}

	public void fill(GeneralPath path) {
		throw new UnsupportedOperationException("Art4Graphics.fill: VrSetPrinter offers no ART4 output");
	}

	public void drawImage(double x, double y, double w, double h,
			double rotate, Color transparent, String imageFile) {
		// The inherited BufferedImage drawImage first writes a temporary PNG and then calls this
		// method; its finally block still deletes that file when this throws.
		throw new UnsupportedOperationException("Art4Graphics.drawImage: VrSetPrinter offers no ART4 output");
	}

	public void setLineTiling(int type, double w, double h,
			double cellwidth, double cellheight, Color col, Color backcol, int n) {
		throw new UnsupportedOperationException("Art4Graphics.setLineTiling: VrSetPrinter offers no ART4 output");
	}

	public boolean setImageTiling(Rectangle2D.Double rect, String imagename,
			boolean enlarge, boolean antialias) {
		// The inherited setMaskImageTiling forwards to this four-argument form, so mask tiling
		// throws too.
		throw new UnsupportedOperationException("Art4Graphics.setImageTiling: VrSetPrinter offers no ART4 output");
	}

	public boolean setImageTiling(Rectangle2D.Double rect, String imagename,
			int option, int quality, boolean antialias) {
		throw new UnsupportedOperationException("Art4Graphics.setImageTiling: VrSetPrinter offers no ART4 output");
	}

	public void setLinearGradient(double x0, double y0, Color col0,
			double x1, double y1, Color col1, Rectangle2D.Double rect,
			boolean repeat, int steps) {
		throw new UnsupportedOperationException("Art4Graphics.setLinearGradient: VrSetPrinter offers no ART4 output");
	}

	public void setLinearGradient(Rectangle2D.Double rect, Color col0,
			Color col1, int direction, int steps) {
		throw new UnsupportedOperationException("Art4Graphics.setLinearGradient: VrSetPrinter offers no ART4 output");
	}

	public void setXGradient(Rectangle2D.Double rect, Color c1, Color c2,
			int direction, int steps) {
		throw new UnsupportedOperationException("Art4Graphics.setXGradient: VrSetPrinter offers no ART4 output");
	}

	public void setXGradient(Rectangle2D.Double rect, Color c1, Color c2,
			int steps, boolean vertical) {
		throw new UnsupportedOperationException("Art4Graphics.setXGradient: VrSetPrinter offers no ART4 output");
	}

	public void setRoundGradient(double x, double y, double radius,
			Color startCol, Color endCol, boolean repeat, Rectangle2D.Double rect) {
		throw new UnsupportedOperationException("Art4Graphics.setRoundGradient: VrSetPrinter offers no ART4 output");
	}

	public void initTilePaint() {
		throw new UnsupportedOperationException("Art4Graphics.initTilePaint: VrSetPrinter offers no ART4 output");
	}

	public TilePaintIF getTilePaint() {
		throw new UnsupportedOperationException("Art4Graphics.getTilePaint: VrSetPrinter offers no ART4 output");
	}

	public void seth(Header header) {
		throw new UnsupportedOperationException("Art4Graphics.seth: VrSetPrinter offers no ART4 output");
	}

	public byte[] getcmd() {
		// No command bytes are ever returned, not even an empty array.
		throw new UnsupportedOperationException("Art4Graphics.getcmd: VrSetPrinter offers no ART4 output");
	}

	public void drawText(double aX, double aY, int aSurround,
			double aAngle, double aMetricsRatioX, double aMetricsRatioY,
			String aFontVariation, String aDesignFont, String aZenFontName, String aHanFontName,
			Font aZenFont, Font aZenFontStyle, Font aHanFont, Font aHanFontStyle,
			FontMetrics aZenMetrics, FontMetrics aZenMetricsStyle,
			FontMetrics aHanMetrics, FontMetrics aHanMetricsStyle,
			boolean aVertical, boolean aFlipVertical, double aLineInterval,
			int aSpacingMode, double aSpacing, boolean aBoldZen, boolean aBoldHan,
			boolean aEffect, double aOutline, boolean aShadow, int aOldVer,
			double aBaseline, String aPattern, String aNoSplitLength, Color aColor,
			boolean aSClip, int aStype, double aXVector, double aYVector,
			Rectangle2D.Double aClipbounds, Color aColor2, Color aShadowColor,
			Color aOutLineColor, String aOutLineColorVar, boolean aDecoBorder) {
		// The ClusteredString drawText in CommonGraphics flattens its text with getFullString and
		// then calls this form, so both text paths throw.
		throw new UnsupportedOperationException("Art4Graphics.drawText: VrSetPrinter offers no ART4 output");
	}
}
