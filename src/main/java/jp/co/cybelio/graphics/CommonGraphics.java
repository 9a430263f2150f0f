package jp.co.cybelio.graphics;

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
import java.util.List;

import jp.co.cybelio.graphics.java.TilePaintIF;
import jp.co.cybelio.graphics.style.AreaStyle;
import jp.co.cybelio.graphics.style.LineStyle;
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
	public static final String cvsid = "$Revision: 8.0 $";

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
		this.printDriver = printDriver;
		this.driverCharset = driverCharset;
		this.metricsRatio = metricsRatio;
	}

	// ---------------------------------------------------------------
	// 各バックエンドが実装するメソッド
	// ---------------------------------------------------------------

	public abstract void dispose();

	public abstract void clip(Shape s);

	public abstract void resetClip(Shape s);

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
		throw new UnsupportedOperationException("CommonGraphics.setPaint(LineStyle): Drawing: the graphics base and PDF page drawing, for real");
	}

	public boolean setPaint(AreaStyle aStyle, GeneralPath path, Rectangle2D.Float aRect) {
		throw new UnsupportedOperationException("CommonGraphics.setPaint(AreaStyle): Drawing: the graphics base and PDF page drawing, for real");
	}

	// ---------------------------------------------------------------
	// クリップ
	// ---------------------------------------------------------------

	/**
	 * 現在のクリップを保持する
	 */
	public void setClip(Shape clip) {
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
		throw new UnsupportedOperationException("CommonGraphics.setMaskImageTiling: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * パスの内側を線種で塗り潰す(ハッチング)
	 */
	public void lineFillPath(GeneralPath path, int tileType, double lineWidth,
			double distance, double cx, double cy, Color color) {
		throw new UnsupportedOperationException("CommonGraphics.lineFillPath: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * イメージ描画(BitmapImage版)
	 */
	public void drawImage(double x, double y, double w, double h, double rotate,
			Color transparent, BitmapImage bi) {
		throw new UnsupportedOperationException("CommonGraphics.drawImage(BitmapImage): Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * イメージ描画(BitmapImage版, 前景色と背景色)
	 */
	public void drawImage(double x, double y, double w, double h, double rotate,
			Color fillColor, Color bgColor, BitmapImage bi) {
		throw new UnsupportedOperationException("CommonGraphics.drawImage(Color,Color,BitmapImage): Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * イメージ描画(BufferedImage版)
	 */
	public void drawImage(double x, double y, double w, double h, double rotate,
			Color transparent, BufferedImage image) {
		throw new UnsupportedOperationException("CommonGraphics.drawImage(BufferedImage): Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * イメージ描画(バイト配列版)
	 */
	public void drawImage(int x, int y, int w, int h, int rotate, int color, byte[] imageData) {
		throw new UnsupportedOperationException("CommonGraphics.drawImage(byte[]): Drawing: the graphics base and PDF page drawing, for real");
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
		throw new UnsupportedOperationException("CommonGraphics.isProportionalFont: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * フォントサイズを求める
	 */
	public double getFontSize(double height, double ratio) {
		throw new UnsupportedOperationException("CommonGraphics.getFontSize: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * ラインパターン(dashArray)をドライバから初期化する
	 */
	public void initStrokePattern(VfrPrintDriver printDriver) {
		initStrokePattern(printDriver, 1.0f);
	}

	/**
	 * ラインパターン(dashArray)をドライバから初期化する
	 * @param ratio 変換比率
	 */
	public void initStrokePattern(VfrPrintDriver printDriver, float ratio) {
		throw new UnsupportedOperationException("CommonGraphics.initStrokePattern: Drawing: the graphics base and PDF page drawing, for real");
	}
}
