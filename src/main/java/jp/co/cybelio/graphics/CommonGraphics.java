/*
 * Defines the drawing surface shared by the output backends: subclasses supply the primitives
 * (clip, colour, stroke, lines, paths, images, tiling, gradients, text, command bytes) and this
 * class builds the rest on top of them. Float and rectangle calls from FGraphics are widened or
 * wrapped and passed to the double primitives. Style objects become setColor calls, hatching is
 * drawn as clipped parallel lines, and in-memory images go through a temporary PNG file to the
 * file-based drawImage. setGraphics must run before any method that reads printDriver. getClip
 * only reports what setClip stored, and lineFillPath relies on it to restore the clip.
 */
package jp.co.cybelio.graphics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import jp.co.cybelio.graphics.java.TilePaintIF;
import jp.co.cybelio.graphics.style.AreaStyle;
import jp.co.cybelio.graphics.style.LinePattern;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.graphics.style.ScaledColor;
import jp.co.cybelio.image.BitmapImage;
import jp.co.cybelio.interfaces.Organizable;
import jp.co.cybelio.util.ClusteredString;
import jp.co.cybelio.util.UnicodeCharacter;
import jp.co.cybelio.vfreport.Header;
import jp.co.cybelio.vfreport.VfrPrintDriver;

/**
 * 出力デバイス共通の描画API<br>
 * 部品(BasicComp*)はこのクラスを通して描画し、PDF, PostScript, EMF, EMF+, RPCS, ART4の各バックエンドが
 * サブクラスとして実装する。
 */
public abstract class CommonGraphics extends FGraphics {
	/** 出力種別: イメージ(Graphics2D描画, EMF) */
	public static final int IMAGE = 1;
	/** 出力種別: PDF */
	public static final int PDF = 2;
	/** 出力種別: PostScript */
	public static final int PS = 3;
	/** 出力種別: RPCS */
	public static final int RPCS = 4;

	/** 印刷ドライバ */
	public VfrPrintDriver printDriver = null;
	/** ドライバの文字コード */
	public String driverCharset = null;
	/** 塗り潰しの規則 */
	public int windingRule = PathIterator.WIND_NON_ZERO;
	/** 描画原点のずれ(タイルの起点) */
	public double shiftedX = 0.0;
	public double shiftedY = 0.0;

	/** 現在のクリップ */
	private Shape currentClip = null;

	public CommonGraphics() {
		super();
	}

	/**
	 * 描画に使うドライバと各種パラメータを設定する(Object版)<br>
	 * ここでは共通の値だけを保持する。
	 */
	public void setGraphics(VfrPrintDriver printDriver, String driverCharset,
			double metricsRatio, double paperOffsetX, double paperOffsetY,
			double paperWidth, double paperHeight, Object contentsStream,
			Object resourcesStream, List fonts, List imageList,
			List shadingList, int tilingPatternIndexStart,
			int shadingPatternIndexStart, int imageIndexStart) {
		// The driver is stored because getUnicodeCharacter, getResolution and the font-name
		// lookups dereference printDriver; they throw NullPointerException until one of the
		// setGraphics overloads has run.
		this.printDriver = printDriver;
		this.driverCharset = driverCharset;
		this.metricsRatio = metricsRatio;
	}

	/**
	 * 描画に使うドライバと各種パラメータを設定する(ByteArrayOutputStream版)<br>
	 * ここでは共通の値だけを保持する。
	 */
	public void setGraphics(VfrPrintDriver printDriver, String driverCharset,
			double metricsRatio, double paperOffsetX, double paperOffsetY,
			double paperWidth, double paperHeight,
			ByteArrayOutputStream contentsStream,
			ByteArrayOutputStream resourcesStream, List fonts, List imageList,
			List shadingList, int tilingPatternIndexStart,
			int shadingPatternIndexStart, int imageIndexStart) {
		// Java picks between this overload and the Object one by the static types of the stream
		// arguments; with two null literals it picks this one, since ByteArrayOutputStream is the
		// more specific type.
		this.printDriver = printDriver;
		this.driverCharset = driverCharset;
		this.metricsRatio = metricsRatio;
	}

	/**
	 * 描画に使うドライバと各種パラメータを設定する(ページ間で共有する場合)<br>
	 * ここでは共通の値だけを保持する。
	 */
	public void setGraphics(VfrPrintDriver printDriver, String driverCharset,
			double metricsRatio, double paperOffsetX, double paperOffsetY,
			double paperWidth, double paperHeight, List tilingList,
			List shadingList, List imageList, int tilingPatternIndexStart,
			int shadingPatternIndexStart, int imageIndexStart) {
		// This form has two fewer parameters, with no content or resource streams, so it never
		// competes with the other two overloads.
		this.printDriver = printDriver;
		this.driverCharset = driverCharset;
		this.metricsRatio = metricsRatio;
	}

	// ---------------------------------------------------------------
	// 各バックエンドが実装するメソッド
	// ---------------------------------------------------------------

	public abstract void dispose();

	/**
	 * lineFillPath passes clip the path to hatch and later hands resetClip the Shape it got from
	 * getClip, so a backend's clip must record its clip through setClip for that restore to be
	 * right.
	 */
	public abstract void clip(Shape s);

	public abstract void resetClip(Shape s);

	/**
	 * colorModel receives the STROKE or FILL constants from FGraphics in the calls below, choosing
	 * whether the colour is for lines or for fills.
	 */
	public abstract void setColor(Color c, int colorModel);

	public abstract void setGraphics2D(Graphics2D g);

	public abstract void setGraphics2D(Graphics2D g, double ratio);

	public abstract void setStroke(float w, int endCap, int lineJoin,
			float miterlimit, float dashPhase, int dash);

	public abstract void setBuffer(boolean bufferFlag);

	public abstract void drawLine(double x1, double y1, double x2, double y2);

	public abstract void draw(GeneralPath path);

	public abstract void fill(GeneralPath path);

	public abstract void drawImage(double x, double y, double w, double h,
			double rotate, Color transparent, String imageFile);

	public abstract void setLineTiling(int type, double w, double h,
			double cellwidth, double cellheight, Color col, Color backcol, int n);

	public abstract boolean setImageTiling(Rectangle2D.Double rect, String imagename,
			boolean enlarge, boolean antialias);

	public abstract boolean setImageTiling(Rectangle2D.Double rect, String imagename,
			int option, int quality, boolean antialias);

	public abstract void setLinearGradient(double x0, double y0, Color col0,
			double x1, double y1, Color col1, Rectangle2D.Double rect,
			boolean repeat, int steps);

	public abstract void setLinearGradient(Rectangle2D.Double rect, Color col0,
			Color col1, int direction, int steps);

	public abstract void setXGradient(Rectangle2D.Double rect, Color c1, Color c2,
			int direction, int steps);

	public abstract void setXGradient(Rectangle2D.Double rect, Color c1, Color c2,
			int steps, boolean vertical);

	public abstract void setRoundGradient(double x, double y, double radius,
			Color startCol, Color endCol, boolean repeat, Rectangle2D.Double rect);

	public abstract void initTilePaint();

	public abstract TilePaintIF getTilePaint();

	public abstract void seth(Header header);

	public abstract byte[] getcmd();

	/**
	 * 文字列描画(String版, 旧形式)
	 */
	public abstract void drawText(double aX, double aY, int aSurround,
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
			Color aOutLineColor, String aOutLineColorVar, boolean aDecoBorder);

	/**
	 * 文字列描画(ClusteredString版)<br>
	 * ClusteredString版を持たないバックエンドでは、文字列にしてString版へ渡す。
	 */
	public void drawText(double aX, double aY, int aSurround,
			double aAngle, double aMetricsRatioX, double aMetricsRatioY,
			String aFontVariation, String aDesignFont, String aZenFontName, String aHanFontName,
			Font aZenFont, Font aZenFontStyle, Font aHanFont, Font aHanFontStyle,
			FontMetrics aZenMetrics, FontMetrics aZenMetricsStyle,
			FontMetrics aHanMetrics, FontMetrics aHanMetricsStyle,
			boolean aVertical, boolean aFlipVertical, double aLineInterval,
			int aSpacingMode, double aSpacing, boolean aBoldZen, boolean aBoldHan,
			boolean aEffect, double aOutline, boolean aShadow, int aOldVer,
			double aBaseline, String aPattern, ClusteredString aClusteredString, Color aColor,
			boolean aSClip, int aStype, double aXVector, double aYVector,
			Rectangle2D.Double aClipbounds, Color aColor2, Color aShadowColor,
			Color aOutLineColor, String aOutLineColorVar, boolean aDecoBorder,
			String aExtraString, boolean aUseJP3, Organizable aLengthO) {
		// getFullString is called on aClusteredString before delegating, so it must not be null.
		// The flattened text lands in the String form's aNoSplitLength position, and aExtraString,
		// aUseJP3 and aLengthO have no counterpart there and are not passed on.
		drawText(aX, aY, aSurround, aAngle, aMetricsRatioX, aMetricsRatioY,
				aFontVariation, aDesignFont, aZenFontName, aHanFontName,
				aZenFont, aZenFontStyle, aHanFont, aHanFontStyle,
				aZenMetrics, aZenMetricsStyle, aHanMetrics, aHanMetricsStyle,
				aVertical, aFlipVertical, aLineInterval, aSpacingMode, aSpacing,
				aBoldZen, aBoldHan, aEffect, aOutline, aShadow, aOldVer, aBaseline,
				aPattern, aClusteredString.getFullString(), aColor, aSClip, aStype,
				aXVector, aYVector, aClipbounds, aColor2, aShadowColor,
				aOutLineColor, aOutLineColorVar, aDecoBorder);
	}

	// ---------------------------------------------------------------
	// FGraphicsの抽象メソッド(double版への委譲)
	// ---------------------------------------------------------------

	public void setGraphics2D(Graphics2D g, float ratio) {
		// Widening float to double is exact, so the result matches a direct call with the same
		// values as doubles.
		setGraphics2D(g, (double)ratio);
	}

	public void drawLine(float x1, float y1, float x2, float y2) {
		drawLine((double)x1, (double)y1, (double)x2, (double)y2);
	}

	public void drawRectangle(Rectangle2D r) {
		draw(new GeneralPath(r));
	}

	public void fillRectangle(Rectangle2D r) {
		fill(new GeneralPath(r));
	}

	public boolean setPaint(LineStyle lStyle, Rectangle2D.Float aRect) {
		// Only a plain colour (style 1) is mapped; other styles are left to the caller.
		if (lStyle.style == 1 && lStyle.option instanceof Color) {
			// A true result tells the caller the stroke colour is now set. On false nothing was
			// changed here, including for style 1 whose option is not a Color.
			setColor((Color)lStyle.option, STROKE);
			return true;
		}
		return false;
	}

	public boolean setPaint(AreaStyle aStyle, GeneralPath path, Rectangle2D.Float aRect) {
		// As JavaFGraphics: colours become the fill colour; a line pattern is drawn here at once and
		// reported as not set, so the caller does not fill again. Images and gradients are not mapped.
		switch (aStyle.style) {
		case AreaStyle.GRAYSCALE:
			// GRAYSCALE must carry a ScaledColor and COLOR a plain Color; any other option type in
			// either case raises ClassCastException.
			setColor(((ScaledColor)aStyle.option).getColor(), FILL);
			return true;
		case AreaStyle.COLOR:
			setColor((Color)aStyle.option, FILL);
			return true;
		case AreaStyle.PATTERN:
			fill(path, (LinePattern)aStyle.option, aRect);
			return false;
		default:
			return false;
		}
	}

	// ---------------------------------------------------------------
	// クリップ
	// ---------------------------------------------------------------

	/**
	 * 現在のクリップを保持する
	 */
	public void setClip(Shape clip) {
		// Only this field changes and the backend's clip is untouched, so getClip reflects clip
		// only where a subclass calls setClip itself.
		currentClip = clip;
	}

	/**
	 * 保持しているクリップを返す
	 */
	public Shape getClip() {
		return currentClip;
	}

	// ---------------------------------------------------------------
	// 一部のバックエンドだけが実装するメソッド
	// ---------------------------------------------------------------

	/**
	 * モノクロイメージでタイリングする
	 */
	public boolean setMaskImageTiling(Rectangle2D.Double rect, String imagename,
			boolean enlarge, boolean antialias) {
		// By default the mask image is tiled like any other tile image, with the same enlarge and
		// antialias flags.
		return setImageTiling(rect, imagename, enlarge, antialias);
	}

	/**
	 * パスの内側を線種で塗り潰す(ハッチング)
	 */
	public void lineFillPath(GeneralPath path, int tileType, double lineWidth,
			double distance, double cx, double cy, Color color) {
		// Hatching: clip to the path, then stroke parallel lines through (cx, cy) every distance
		// over the path's bounds. Types: 0 horizontal, 1 vertical, 2 "\\", 3 "/", 4 = 0+1, 5 = 2+3,
		// 6 all four.
		if (distance <= 0.0) {
			// With distance 0, hatch would divide by zero when it works out the line range, so
			// nothing is drawn and the clip is not changed.
			return;
		}
		// The old clip is saved before the path narrows it, so resetClip can put it back at the
		// end.
		Shape oldClip = getClip();
		clip(path);
		setColor(color, STROKE);
		setStroke((float)lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, miterLimit, 0.0f, 0);
		// The lines reach across the path's bounding rectangle; the clip set above trims them to
		// the path's real outline.
		Rectangle2D b = path.getBounds2D();
		// Direction (1,0) gives horizontal lines. Types combine by running several blocks:
		// tileType 5 runs only the (1,1) and (1,-1) blocks, and tileType 6 runs all four.
		if (tileType == 0 || tileType == 4 || tileType == 6) {
			hatch(b, 1.0, 0.0, distance, cx, cy);
		}
		if (tileType == 1 || tileType == 4 || tileType == 6) {
			hatch(b, 0.0, 1.0, distance, cx, cy);
		}
		if (tileType == 2 || tileType == 5 || tileType == 6) {
			hatch(b, 1.0, 1.0, distance, cx, cy);
		}
		if (tileType == 3 || tileType == 5 || tileType == 6) {
			hatch(b, 1.0, -1.0, distance, cx, cy);
		}
		// The saved clip is restored even when no block matched; for example, tileType 7 clips to
		// the path but draws no lines.
		resetClip(oldClip);
	}

	/**
	 * イメージ描画(BitmapImage版)
	 */
	public void drawImage(double x, double y, double w, double h, double rotate,
			Color transparent, BitmapImage bi) {
		// The transparent colour goes only into getModifiedMonoImage, and the delegate call gets
		// null in its place, so the colour acts only through the converted image.
		drawImage(x, y, w, h, rotate, null, GraphicUtility.getModifiedMonoImage(transparent, null, bi));
	}

	/**
	 * イメージ描画(BitmapImage版, 前景色と背景色)
	 */
	public void drawImage(double x, double y, double w, double h, double rotate,
			Color fillColor, Color bgColor, BitmapImage bi) {
		// The first colour is the background and is dropped; the second is the colour of the set bits.
		drawImage(x, y, w, h, rotate, bgColor, bi);
	}

	/**
	 * イメージ描画(BufferedImage版)
	 */
	public void drawImage(double x, double y, double w, double h, double rotate,
			Color transparent, BufferedImage image) {
		// Goes through a temporary PNG file and the file form of drawImage.
		File file = null;
		try {
			// Each call creates its own temporary file. The finally block deletes it once the
			// file-path drawImage returns or throws, so that overload must finish reading the file
			// before it returns.
			file = File.createTempFile("img", ".png");
			ImageIO.write(image, "png", file);
			drawImage(x, y, w, h, rotate, transparent, file.getPath());
		} catch (IOException e) {
			// The IOException is rethrown unchecked with the original as its cause, so callers
			// need no throws clause.
			throw new IllegalStateException("image could not be written: " + e.getMessage(), e);
		} finally {
			if (file != null) {
				file.delete();
			}
		}
	}

	/**
	 * イメージ描画(バイト配列版)
	 */
	public void drawImage(int x, int y, int w, int h, int rotate, int color, byte[] imageData) {
		// Raw image bytes are rejected unless a subclass overrides this method.
		throw new UnsupportedOperationException("CommonGraphics.drawImage(byte[]): nothing draws an image from bytes");
	}

	// ---------------------------------------------------------------
	// ドライバ情報
	// ---------------------------------------------------------------

	/**
	 * UnicodeCharacterを取得する
	 */
	public UnicodeCharacter getUnicodeCharacter() {
		return printDriver.getUnicodeCharacter();
	}

	/**
	 * デバイスの解像度を取得する
	 */
	public float getResolution() {
		return printDriver.getResolution();
	}

	/**
	 * 全角フォント名称を返す
	 */
	public String getZenFontName(int fontCode) {
		return printDriver.getDesignerZenFontName(fontCode);
	}

	/**
	 * 半角フォント名称を返す
	 */
	public String getHanFontName(int fontCode) {
		return printDriver.getDesignerHanFontName(fontCode);
	}

	/**
	 * プロポーショナルフォントかどうかを返す
	 */
	public boolean isProportionalFont(String fontName) {
		// Designer font names ending in "/P" are proportional.
		return fontName != null && fontName.endsWith("/P");
	}

	/**
	 * フォントサイズを求める
	 */
	public double getFontSize(double height, double ratio) {
		// The result is a plain product with no rounding or clamping: height 10 with ratio 0.5
		// gives 5.0.
		return height * ratio;
	}

	/**
	 * ラインパターン(dashArray)をドライバから初期化する
	 */
	public void initStrokePattern(VfrPrintDriver printDriver) {
		// A ratio of 1 keeps the base lengths, so dashed stays {40, 20}.
		initStrokePattern(printDriver, 1.0f);
	}

	/**
	 * ラインパターン(dashArray)をドライバから初期化する
	 * @param ratio 変換比率
	 */
	public void initStrokePattern(VfrPrintDriver printDriver, float ratio) {
		// Dash lengths in form dots (1/400 inch) times ratio: 0 solid, 1 dashed, 2 dotted, 3 dash-dot,
		// 4 dash-dot-dot, 5 long dash.
		float[][] base = {
			{},
			{40f, 20f},
			{8f, 16f},
			{40f, 16f, 8f, 16f},
			{40f, 16f, 8f, 16f, 8f, 16f},
			{80f, 24f}
		};
		// Rows 0 to 5 of dashArray, which is inherited from FGraphics and must already hold at
		// least six rows, get new arrays. Row 0 stays empty, meaning solid. With ratio 0.5,
		// dash-dot {40, 16, 8, 16} becomes {20, 8, 4, 8}.
		for (int i = 0; i < base.length; i++) {
			dashArray[i] = new float[base[i].length];
			for (int j = 0; j < base[i].length; j++) {
				dashArray[i][j] = base[i][j] * ratio;
			}
		}
	}

	/**
	 * 向き(dx,dy)の平行線を、(cx,cy)を通り間隔distanceで矩形bの範囲に描く
	 */
	private void hatch(Rectangle2D b, double dx, double dy, double distance, double cx, double cy) {
		// The direction is normalised so that diagonal and straight lines come out equally spaced;
		// spacing is measured along the unit normal (nx, ny), which is the direction turned by 90
		// degrees.
		double len = Math.sqrt(dx * dx + dy * dy);
		double ux = dx / len;
		double uy = dy / len;
		// normal of the lines and the half extent of the rectangle along both directions
		double nx = -uy;
		double ny = ux;
		// half is half the diagonal of the bounds, the farthest any corner lies from the centre,
		// so a segment of length 2*half centred on the rectangle covers it in any direction.
		double half = Math.hypot(b.getWidth(), b.getHeight()) / 2.0;
		double bx = b.getCenterX();
		double by = b.getCenterY();
		// offset is the centre's signed distance from the line through (cx, cy), measured along
		// the normal. Lines sit at whole multiples k of distance from (cx, cy), so shapes that
		// share that origin get aligned patterns.
		double offset = (bx - cx) * nx + (by - cy) * ny;
		// Example: direction (1,0) gives normal (0,1). With bounds 0..40 by 0..30, centre (20,15),
		// half 25, origin (0,0) and distance 10, offset is 15, so first is floor(-1) = -1 and last
		// is ceil(4) = 4, giving six lines from y = -10 to y = 40.
		int first = (int)Math.floor((offset - half) / distance);
		int last = (int)Math.ceil((offset + half) / distance);
		// along slides each line's midpoint to the centre's projection on the line direction; in
		// the example above along is 20, so each line runs from x = -5 to x = 45.
		double along = (bx - cx) * ux + (by - cy) * uy;
		for (int k = first; k <= last; k++) {
			double px = cx + nx * k * distance + ux * along;
			double py = cy + ny * k * distance + uy * along;
			// Each segment goes through drawLine, so the stroke, colour and clip set in
			// lineFillPath apply to it.
			drawLine(px - ux * half, py - uy * half, px + ux * half, py + uy * half);
		}
	}
}
