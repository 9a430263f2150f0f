package jp.co.cybelio.vfreport;

import java.awt.Color;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import jp.co.cybelio.graphics.emfplus.EmfPlusManager;
import jp.co.cybelio.graphics.emfplus.object.brush.BrushObj;
import jp.co.cybelio.graphics.emfplus.object.path.PathObj;
import jp.co.cybelio.graphics.emfplus.object.string.FontObj;
import jp.co.cybelio.graphics.emfplus.object.string.StringFormatObj;
import jp.co.cybelio.graphics.emfplus.text.Params4TextRec;

/**
 * EMF+ 出力ドライバ<br>
 * EMF+ のレコードとオブジェクトを作り、文書(EmfPlusManager)に加える。
 */
public class EMFPLUS extends VfrPrintDriver {
	/** 新しい文字描画方式を使うか */
	public static boolean PropExeNewTextMethod;
	/** メモリ調査用のデバッグ出力をするか */
	public static boolean PropDebugMode;

	/**
	 * 点 (x, y) を中心 (cx, cy) のまわりに angle 度回した点
	 */
	public static Point2D.Float rotatedPt(double x, double y, double angle, double cx, double cy) {
		throw new UnsupportedOperationException("EMF+ point rotation: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public EmfPlusManager getDocManager() {
		throw new UnsupportedOperationException("EMF+ document: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public EMFPLUSDriver getEmfplusDriver() {
		throw new UnsupportedOperationException("EMF+ image and character helpers: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public GIDFontManager getGidFontManager() {
		throw new UnsupportedOperationException("GID fonts: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public boolean tryDrawTextWithGIDFonts(String text, String zenFontName, String hanFontName) {
		throw new UnsupportedOperationException("GID fonts: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public double pointToPixel(double point) {
		throw new UnsupportedOperationException("EMF+ units: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public int createFontStyle(boolean flag1, boolean flag2) {
		throw new UnsupportedOperationException("EMF+ font records: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public FontObj createFontObjRec(float emSize, int style, String fontName) {
		throw new UnsupportedOperationException("EMF+ font records: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public StringFormatObj getHorizStringFormat() {
		throw new UnsupportedOperationException("EMF+ string format: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public int getLanguageIdentifier() {
		throw new UnsupportedOperationException("EMF+ string format: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public int getDigitLanguage() {
		throw new UnsupportedOperationException("EMF+ string format: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public void createDrawStringRec(String text, byte fontId, byte brushId, byte formatId, Point2D.Float point, float width, float height) {
		throw new UnsupportedOperationException("EMF+ string records: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public void createDrawStringRec(Params4TextRec params, float[] layout, BrushObj brush) {
		throw new UnsupportedOperationException("EMF+ string records: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public void createOutlineTextRec(String text, FontObj font, BrushObj brush, BrushObj outlineBrush, Point2D.Float point, float angle, float lineWidth) {
		throw new UnsupportedOperationException("EMF+ outline text records: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public void createOutlineTextRec(Params4TextRec params, BrushObj outlineBrush, double horizScale, double vertScale) {
		throw new UnsupportedOperationException("EMF+ outline text records: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public void createDrawBitmapRec(float[] srcRect, float[] dstRect, byte[] bits, Color color) {
		throw new UnsupportedOperationException("EMF+ bitmap records: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public void drawImageFile(float[] destRect, String fileName, Color color) {
		throw new UnsupportedOperationException("EMF+ images: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public void generalPath2PathObj(GeneralPath path, PathObj pathObj) {
		throw new UnsupportedOperationException("EMF+ paths: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public float[] getDashedLineData(float penWidth, int lineStyle) {
		throw new UnsupportedOperationException("EMF+ dashed lines: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public int checkTextBlend(String text) {
		throw new UnsupportedOperationException("EMF+ text checks: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public boolean getNewRotate() {
		throw new UnsupportedOperationException("EMF+ text settings: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public boolean getAdjHanKana() {
		throw new UnsupportedOperationException("EMF+ text settings: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public boolean adjustVerticalHankakuScale() {
		throw new UnsupportedOperationException("EMF+ text settings: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public boolean getForcedDrawString() {
		throw new UnsupportedOperationException("EMF+ text settings: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public boolean isDrawTextUsingPath() {
		throw new UnsupportedOperationException("EMF+ text settings: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public boolean getUseDesignFontName() {
		throw new UnsupportedOperationException("EMF+ text settings: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public boolean isLineTileLikePDF() {
		throw new UnsupportedOperationException("EMF+ tile settings: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}
}
