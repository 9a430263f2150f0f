/*
 * Builds each page directly as EMF+ records. pageOutStart creates a new EmfPlusManager and an
 * EMFPLUSGraphics sized in form-resolution pixels. The record methods issue object ids from that
 * manager and append object and draw records to it, and pageOutEnd serializes it into one EMF byte
 * array. The record methods need a page to be open, because manager is null outside
 * pageOutStart..pageOutEnd. Pages collect in a list and quitPrinter writes them with
 * EMF.writePages. The boolean getters read driver properties, and each is false when its property
 * is not set.
 */
package jp.co.cybelio.vfreport;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.graphics.EMFPLUSGraphics;
import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.EmfPlusManager;
import jp.co.cybelio.graphics.emfplus.object.brush.BrushObj;
import jp.co.cybelio.graphics.emfplus.object.image.BitmapData;
import jp.co.cybelio.graphics.emfplus.object.image.CompressedImageData;
import jp.co.cybelio.graphics.emfplus.object.image.ImageObj;
import jp.co.cybelio.graphics.emfplus.object.image.Palette4MonochromeBmp;
import jp.co.cybelio.graphics.emfplus.object.path.PathObj;
import jp.co.cybelio.graphics.emfplus.object.pen.PenData;
import jp.co.cybelio.graphics.emfplus.object.pen.PenObj;
import jp.co.cybelio.graphics.emfplus.object.string.FontObj;
import jp.co.cybelio.graphics.emfplus.object.string.FontStyleFlag;
import jp.co.cybelio.graphics.emfplus.object.string.StringFormatObj;
import jp.co.cybelio.graphics.emfplus.record.DrawImageRec;
import jp.co.cybelio.graphics.emfplus.record.DrawPathRec;
import jp.co.cybelio.graphics.emfplus.record.DrawStringRec;
import jp.co.cybelio.graphics.emfplus.record.FillPathRec;
import jp.co.cybelio.graphics.emfplus.record.ResetWorldTransformRec;
import jp.co.cybelio.graphics.emfplus.record.SetAntiAliasModeRec;
import jp.co.cybelio.graphics.emfplus.record.SetPageTransformRec;
import jp.co.cybelio.graphics.emfplus.record.SetTextRenderingHintRec;
import jp.co.cybelio.graphics.emfplus.text.Params4TextRec;

/**
 * EMF+ 出力ドライバ<br>
 * ページごとに描画部品を EMFPLUSGraphics(Graphics4EMFPLUS)で EMF+ のレコードとオブジェクトにして
 * 文書(EmfPlusManager)に加え、ページの終わりで 1 ページの EMF(EMF+ ヘッダ、オブジェクトと描画のレコード、
 * EMF+ の終わりを EMF のコメントに包む)にする。座標はフォームの座標(フォームの解像度のピクセル)のまま。
 * EMF と同じく 1 ファイル 1 ページで、2 ページ目からは "名前_n.拡張子" に書く。
 */
public class EMFPLUS extends VfrPrintDriver {
	/** 新しい文字描画方式を使うか */
	public static boolean PropExeNewTextMethod;
	/** メモリ調査用のデバッグ出力をするか */
	public static boolean PropDebugMode;

	/** 文字列の言語と数字の言語(日本語) */
	static final int LANGUAGE_JA = 0x0411;
	/** フォントの大きさの単位: ピクセル */
	static final int UNIT_PIXEL = 2;

	/** 出力済みのページ(EMF のバイト列) */
	private List<byte[]> pages = new ArrayList<byte[]>();
	/** 出力中のページの文書、描画、横書きの文字列書式 */
	private EmfPlusManager manager;
	/**
	 * Drawing object for the current page, created in pageOutStart and returned by
	 * getPageGraphics.
	 */
	private EMFPLUSGraphics graphics;
	/**
	 * Created lazily by getHorizStringFormat. It is reset each page because its id belongs to the
	 * previous page's manager.
	 */
	private StringFormatObj horizFormat;
	/** 出力中のページの大きさ(ピクセル) */
	private int pageWidth;
	/**
	 * Page size in form-resolution pixels; it is passed both to the graphics object and to
	 * writeEmf.
	 */
	private int pageHeight;
	/**
	 * Image file reading and character offset helpers.
	 */
	private EMFPLUSDriver emfplusDriver = new EMFPLUSDriver();
	/** GID フォント(設定がないので空) */
	private GIDFontManager gidFontManager = new GIDFontManager();

	public String getName() {
		return "EMF+";
	}

	/**
	 * 点 (px, py) を中心 (cx, cy) のまわりに angle 度回した点(呼び出し元は中心を先に渡す)
	 */
	public static Point2D.Float rotatedPt(double cx, double cy, double angle, double px, double py) {
		// Positive angles turn x toward y in Java2D: rotating (10, 0) about (0, 0) by 90 degrees
		// gives (0, 10). The result is narrowed to float.
		Point2D.Float p = new Point2D.Float();
		AffineTransform.getRotateInstance(Math.toRadians(angle), cx, cy).transform(new Point2D.Double(px, py), p);
		return p;
	}

	/**
	 * 使えるフォントの名前: EMF のとおり、インストール済みでなければ Monospaced
	 */
	public String getAvailableFontName(String fontName) {
		String installed = super.getAvailableFontName(fontName);
		return installed != null ? installed : Font.MONOSPACED;
	}

	/**
	 * ページを始める: 新しい文書に、ピクセル単位のページ変換とアンチエイリアス・文字の描き方を置く
	 */
	protected void pageOutStart() {
		double[] size = PDF.getPaperSize(this, fForm1.FormInfo);
		// Unlike EMF, the size uses the form resolution, so form coordinates are used as pixels
		// with no scaling: 576 points at 400 dpi gives 3200 pixels.
		pageWidth = (int) Math.round(size[0] * getFormResolution() / 72);
		pageHeight = (int) Math.round(size[1] * getFormResolution() / 72);
		manager = new EmfPlusManager();
		horizFormat = null;
		// The page transform, anti-alias and text rendering records come first, so they apply to
		// every drawing record on the page.
		manager.addEmfplusRec(new SetPageTransformRec(1.0));
		manager.addEmfplusRec(new SetAntiAliasModeRec());
		manager.addEmfplusRec(new SetTextRenderingHintRec());
		graphics = new EMFPLUSGraphics();
		// Coordinates pass through unscaled (1.0 where EMF passes DPI / form resolution). The
		// form's adjustment offsets and the page size in pixels are passed as well.
		graphics.setGraphics(this, getEncoding(), 1.0, 1.0, 0, fForm1.FormInfo.nAdjustX, fForm1.FormInfo.nAdjustY,
				(Object) null, (Object) null, null, null, null, pageWidth, pageHeight, 0);
		// Dash lengths are in form coordinates; getDashedLineData later divides them by the pen
		// width.
		graphics.initStrokePattern(this, (float) (getFormResolution() / 400d));
	}

	protected CommonGraphics getPageGraphics() {
		return graphics;
	}

	protected void pageOutEnd() {
		// The form resolution is given as the dpi, so the EMF frame matches pageWidth ×
		// pageHeight. If writing fails, the page is left out, the exception is logged and the
		// return code becomes -1.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			manager.writeEmf(out, pageWidth, pageHeight, getFormResolution());
			pages.add(out.toByteArray());
		} catch (IOException e) {
			warningPrint(e);
			setGlobalReturnCode(-1);
		}
		// After this, getDocManager returns null until the next pageOutStart.
		manager = null;
	}

	public void quitPrinter() {
		EMF.writePages(this, spoolFileName, pages);
	}

	public EmfPlusManager getDocManager() {
		return manager;
	}

	public EMFPLUSDriver getEmfplusDriver() {
		return emfplusDriver;
	}

	public GIDFontManager getGidFontManager() {
		return gidFontManager;
	}

	/**
	 * 異体字セレクタ付きの文字や外字を含み、どちらかのフォントに GID フォントが結び付いていれば、字形番号で描く
	 */
	public boolean tryDrawTextWithGIDFonts(String text, String zenFontName, String hanFontName) {
		// Both conditions are needed: the text contains a variation selector or an EUDC character,
		// and a GID font exists for at least one of the two names. Plain text returns false
		// without checking the fonts.
		return (GIDFontManager.containVariationSelector(text) || GIDFontManager.isEUDC(text))
				&& gidFontManager.existFor(new String[] { zenFontName, hanFontName });
	}

	/**
	 * ポイントをピクセル(フォームの解像度)に
	 */
	public double pointToPixel(double point) {
		// Example at 400 dpi: 10 points × 400 / 72 ≈ 55.6 pixels.
		return point * getFormResolution() / 72d;
	}

	public int createFontStyle(boolean bold, boolean italic) {
		// The flags are OR'ed together: bold and italic gives both bits, neither gives 0.
		return (bold ? FontStyleFlag.FontStyleBold : 0) | (italic ? FontStyleFlag.FontStyleItalic : 0);
	}

	/**
	 * フォントのオブジェクト(大きさはピクセル)を作って文書に加える。ID は呼び出し元が解放する
	 */
	public FontObj createFontObjRec(float emSize, int style, String fontName) {
		// The id comes from the current page's manager. The caller must release it with delObjID.
		FontObj font = new FontObj(manager.issueObjID(), emSize, UNIT_PIXEL, style, fontName.length(), fontName);
		manager.addEmfplusRec(font);
		return font;
	}

	/**
	 * 横書きの文字列書式: ページに 1 つ作って加え、ページの終わりまで使う
	 */
	public StringFormatObj getHorizStringFormat() {
		if (horizFormat == null) {
			// Created on first use and added once. Later calls on the same page return the same
			// object and id.
			horizFormat = new StringFormatObj(manager.issueObjID(), 0, getLanguageIdentifier(), getDigitLanguage());
			manager.addEmfplusRec(horizFormat);
		}
		return horizFormat;
	}

	public int getLanguageIdentifier() {
		return LANGUAGE_JA;
	}

	public int getDigitLanguage() {
		return LANGUAGE_JA;
	}

	public void createDrawStringRec(String text, byte fontId, byte brushId, byte formatId, Point2D.Float point, float width, float height) {
		// The layout rectangle is x, y, width, height in page pixels.
		manager.addEmfplusRec(new DrawStringRec(fontId, brushId, formatId, text.length(),
				new float[] { point.x, point.y, width, height }, text));
	}

	public void createDrawStringRec(Params4TextRec params, float[] layout, BrushObj brush) {
		manager.addEmfplusRec(new DrawStringRec(params.fontObj.objId(), brush.objId(), params.strFormat.objId(),
				params.str.length(), layout, params.str));
	}

	/**
	 * 袋文字: 字形の輪郭を内側のブラシ(outlineBrush)で塗り、文字のブラシで太さ lineWidth の線を引く。
	 * point は文字列の枠の左上、angle はそのまわりの回転(度)
	 */
	public void createOutlineTextRec(String text, FontObj font, BrushObj brush, BrushObj outlineBrush, Point2D.Float point, float angle, float lineWidth) {
		// Masking the style with 3 keeps the two low bits, which java.awt.Font reads as bold (1)
		// and italic (2). The font is made at size 1 and then derived to the float em size.
		Font awt = new Font(font.getFamilyName(), font.getFontStyle() & 3, 1).deriveFont(font.getFontSize());
		TextLayout layout = new TextLayout(text, awt, new FontRenderContext(null, true, true));
		// The combined transform first moves the glyphs so their top sits at point (baseline at
		// point.y + ascent), then rotates them about point. point is therefore the top-left corner
		// of the text both before and after rotation.
		AffineTransform at = AffineTransform.getRotateInstance(Math.toRadians(angle), point.x, point.y);
		at.translate(point.x, point.y + layout.getAscent());
		GeneralPath outline = new GeneralPath(layout.getOutline(at));
		// The path is filled with outlineBrush first and then stroked with a pen built from brush,
		// so the stroke lies on top. The pen and path ids are released here; the brush ids stay
		// with the caller.
		PathObj path = new PathObj(0, 0, manager.issueObjID());
		generalPath2PathObj(outline, path);
		manager.addEmfplusRec(path);
		manager.addEmfplusRec(new FillPathRec(path.objId(), outlineBrush.objId()));
		PenObj pen = new PenObj(new PenData(lineWidth), brush, manager.issueObjID());
		manager.addEmfplusRec(pen);
		manager.addEmfplusRec(new DrawPathRec(path.objId(), pen.objId()));
		manager.delObjID(pen.objId());
		manager.delObjID(path.objId());
	}

	/**
	 * 袋文字(文字の変形はワールド変換にあるので、線の太さを 1 ピクセルにする)
	 */
	public void createOutlineTextRec(Params4TextRec params, BrushObj outlineBrush, double horizScale, double vertScale) {
		// The world transform scales the stroke as well, so the width is divided by the larger
		// scale: with horizScale 2 and vertScale 4 the pen is 0.25 and comes out about 1 pixel.
		createOutlineTextRec(params.str, params.fontObj, params.textBrush, outlineBrush,
				new Point2D.Float(params.x, params.y), 0, (float) (1.0 / Math.max(horizScale, vertScale)));
	}

	/**
	 * 1 ビットの画像(上の行から、行はバイト境界)を色 color で描く。透明の地と色の 2 色のパレット、行は 4 バイト境界にする
	 */
	public void createDrawBitmapRec(float[] srcRect, float[] dstRect, byte[] bits, Color color) {
		// Input rows take ceil(width / 8) bytes, and EMF+ rows are padded to 4 bytes. Example:
		// width 50 gives row 7 and stride 8, so each 7-byte row is copied to the start of an
		// 8-byte slot and the last byte stays zero. bits must hold at least row × height bytes.
		int width = (int) srcRect[2];
		int height = (int) srcRect[3];
		int row = (width + 7) / 8;
		int stride = (width + 31) / 32 * 4;
		byte[] pixels = new byte[stride * height];
		for (int y = 0; y < height; y++) {
			System.arraycopy(bits, y * row, pixels, y * stride, row);
		}
		Palette4MonochromeBmp palette = new Palette4MonochromeBmp();
		// With color null the palette keeps its own default colors.
		if (color != null) {
			palette.setBmpColor(color.getRed(), color.getGreen(), color.getBlue());
		}
		byte id = manager.issueObjID();
		manager.addEmfplusRec(new ImageObj(new BitmapData(width, height, stride, palette.buildData(), pixels), id));
		manager.addEmfplusRec(new DrawImageRec(id, EUtil.Zero4bytes, srcRect, dstRect));
		// Resets any world transform after the draw so it does not carry into later records.
		manager.addEmfplusRec(new ResetWorldTransformRec());
		manager.delObjID(id);
	}

	/**
	 * 画像ファイルをそのまま(EMF+ の圧縮画像として)描く。色の指定(白黒画像の色付け)は使わない
	 */
	public void drawImageFile(float[] destRect, String fileName, Color color) {
		// The file is read twice: decoded only to get the pixel size used as the source rectangle,
		// and as raw bytes that are embedded unchanged. If either read fails, a warning is
		// printed, nothing is drawn and no id is issued.
		BufferedImage image = emfplusDriver.createBufImage(fileName);
		byte[] data = emfplusDriver.getByteFromImage(fileName);
		if (image == null || data == null) {
			warningPrint("image not readable: " + fileName);
			return;
		}
		byte id = manager.issueObjID();
		manager.addEmfplusRec(new ImageObj(new CompressedImageData(data), id));
		manager.addEmfplusRec(new DrawImageRec(id, EUtil.Zero4bytes,
				new float[] { 0, 0, image.getWidth(), image.getHeight() }, destRect));
		manager.addEmfplusRec(new ResetWorldTransformRec());
		manager.delObjID(id);
	}

	/**
	 * GeneralPath を EMF+ のパスに写す(2 次曲線は 3 次曲線にする)
	 */
	public void generalPath2PathObj(GeneralPath path, PathObj pathObj) {
		float[] c = new float[6];
		float lastX = 0;
		// The current point is tracked because a quadratic segment's start point is not part of
		// its coordinates.
		float lastY = 0;
		for (PathIterator it = path.getPathIterator(null); !it.isDone(); it.next()) {
			switch (it.currentSegment(c)) {
			case PathIterator.SEG_MOVETO:
				pathObj.moveTo(c[0], c[1]);
				lastX = c[0];
				lastY = c[1];
				break;
			case PathIterator.SEG_LINETO:
				pathObj.lineTo(c[0], c[1]);
				lastX = c[0];
				lastY = c[1];
				break;
			case PathIterator.SEG_QUADTO:
				// A quadratic curve P0, Q, P2 becomes a cubic with control points P0 + 2/3(Q − P0)
				// and P2 + 2/3(Q − P2). Example: (0,0), (3,3), (6,0) gives controls (2,2) and
				// (4,2).
				pathObj.cubicTo(lastX + 2f / 3 * (c[0] - lastX), lastY + 2f / 3 * (c[1] - lastY),
						c[2] + 2f / 3 * (c[0] - c[2]), c[3] + 2f / 3 * (c[1] - c[3]), c[2], c[3]);
				lastX = c[2];
				lastY = c[3];
				break;
			case PathIterator.SEG_CUBICTO:
				pathObj.cubicTo(c[0], c[1], c[2], c[3], c[4], c[5]);
				lastX = c[4];
				lastY = c[5];
				break;
			case PathIterator.SEG_CLOSE:
				pathObj.closeSegment();
				break;
			}
		}
	}

	/**
	 * 破線: ページの線種(フォームの座標)の長さを線の太さを単位にしたもの
	 */
	public float[] getDashedLineData(float penWidth, int lineStyle) {
		// lineStyle indexes the dash patterns set up by initStrokePattern. Each length is divided
		// by the pen width, which is floored at 1: a dash of 12 with pen 3 becomes 4, and with pen
		// 0.5 it stays 12.
		float[] dash = graphics.dashArray[lineStyle];
		float[] data = new float[dash.length];
		for (int i = 0; i < dash.length; i++) {
			data[i] = dash[i] / Math.max(penWidth, 1f);
		}
		return data;
	}

	/**
	 * 文字列の種類: 0 半角だけ、1 全角だけ、2 混在(TextUtility.getHanZenExistence の規則)
	 */
	public int checkTextBlend(String text) {
		// Uses the driver's Unicode setting when it classifies the characters.
		return jp.co.cybelio.graphics.TextUtility.getHanZenExistence(text, getUnicodeCharacter());
	}

	/** 縦書きの文字の回転を新しい方式で補正するか(ドライバ設定 EMFPLUS.NewRotate) */
	public boolean getNewRotate() {
		// Like the getters below, this is false unless the property is set.
		return getDriverProperties().getProperty("EMFPLUS.NewRotate", false);
	}

	/** 半角カナの位置を補正するか(ドライバ設定 EMFPLUS.AdjHanKana) */
	public boolean getAdjHanKana() {
		return getDriverProperties().getProperty("EMFPLUS.AdjHanKana", false);
	}

	/** 縦書きの半角文字の縦横比を補正するか(ドライバ設定 EMFPLUS.AdjustVerticalHankakuScale) */
	public boolean adjustVerticalHankakuScale() {
		return getDriverProperties().getProperty("EMFPLUS.AdjustVerticalHankakuScale", false);
	}

	/** 横書きの文字列を 1 つのレコードで描くか(ドライバ設定 ForcedDrawString、EMF と同じ名前) */
	public boolean getForcedDrawString() {
		return getDriverProperties().getProperty("ForcedDrawString", false);
	}

	/** 文字をパスで描くか(ドライバ設定 EMFPLUS.DrawTextUsingPath) */
	public boolean isDrawTextUsingPath() {
		return getDriverProperties().getProperty("EMFPLUS.DrawTextUsingPath", false);
	}

	/** フォント名にデザイン上のフォント名を使うか(ドライバ設定 EMFPLUS.UseDesignFontName) */
	public boolean getUseDesignFontName() {
		return getDriverProperties().getProperty("EMFPLUS.UseDesignFontName", false);
	}

	/** 打ち線を PDF と同じ描き方にするか(ドライバ設定 EMFPLUS.LineTileLikePDF) */
	public boolean isLineTileLikePDF() {
		return getDriverProperties().getProperty("EMFPLUS.LineTileLikePDF", false);
	}
}
