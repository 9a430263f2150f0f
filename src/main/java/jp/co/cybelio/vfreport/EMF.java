/*
 * Draws each page into a white 200 dpi BufferedImage through EMFGraphics, then at the end of the
 * page encodes the image as PNG and wraps it as a single EMF+ image draw, giving one EMF byte
 * array per page. pageOutStart must come before any drawing through getPageGraphics, and
 * pageOutEnd after it. The finished pages build up in a list until quitPrinter writes them with
 * writePages, one file per page named by pageFileName. Both of those are static, and the EMF+
 * driver uses them too.
 */
package jp.co.cybelio.vfreport;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.graphics.EMFGraphics;
import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.EmfPlusManager;
import jp.co.cybelio.graphics.emfplus.object.image.CompressedImageData;
import jp.co.cybelio.graphics.emfplus.object.image.ImageObj;
import jp.co.cybelio.graphics.emfplus.record.DrawImageRec;
import jp.co.cybelio.graphics.emfplus.record.SetPageTransformRec;

/**
 * EMF 出力ドライバ<br>
 * ページごとに描画部品を EMFGraphics で Java2D の画像({@link #DPI} dpi、白地)に描き、
 * ページの終わりでその画像(PNG)を 1 つの EMF+ の画像オブジェクトと描画レコードにして EMF にする。
 * EMF は 1 ファイル 1 ページなので、1 ページ目はスプールファイル名のまま、2 ページ目からは拡張子の前に
 * "_ページ番号" を付けたファイルに書く。
 */
public class EMF extends VfrPrintDriver {
	/** ページの画像の解像度 */
	public static final int DPI = 200;

	/** 出力済みのページ(EMF のバイト列) */
	private List<byte[]> pages = new ArrayList<byte[]>();
	/** 出力中のページの画像 */
	private BufferedImage image;
	/**
	 * Java2D context on image, created in pageOutStart and disposed in pageOutEnd.
	 */
	private Graphics2D g2;
	/**
	 * Page drawing object returned by getPageGraphics; it draws into g2.
	 */
	private EMFGraphics graphics;
	/** GID フォント(設定がないので空) */
	private GIDFontManager gidFontManager = new GIDFontManager();

	public String getName() {
		return "EMF";
	}

	public GIDFontManager getGIDFontManager() {
		return gidFontManager;
	}

	/**
	 * 文字の大きさの比率: 文字は画像のピクセルで描くので、1 ポイントは DPI / 72 ピクセル
	 */
	public double getPointRatioForText() {
		// Example: 200 / 72 ≈ 2.78 pixels per point, so a 10-point character is about 27.8 pixels
		// high in the image.
		return DPI / 72d;
	}

	/**
	 * 使えるフォントの名前: インストール済みならその名前、なければ Java の論理フォント Monospaced。
	 * フォームのフォント名(既定は HeiseiMin-W3 と Helvetica)は PDF・PostScript のフォント名で Java2D にはないことが多く、
	 * 固定ピッチの文字は最初の字の幅で送るので、代わりも固定ピッチにする(PDF の半角が Courier なのと同じ)
	 */
	public String getAvailableFontName(String fontName) {
		// A null result is treated as not installed.
		String installed = super.getAvailableFontName(fontName);
		return installed != null ? installed : java.awt.Font.MONOSPACED;
	}

	/**
	 * ページの描画を始める: 用紙の大きさの白い画像を用意し、EMFGraphics をフォームの座標で描くようにする
	 */
	protected void pageOutStart() {
		// The paper size is in points, so multiplying by DPI / 72 gives pixels: 576 points becomes
		// 576 × 200 / 72 = 1600 pixels.
		double[] size = PDF.getPaperSize(this, fForm1.FormInfo);
		image = new BufferedImage((int) Math.round(size[0] * DPI / 72), (int) Math.round(size[1] * DPI / 72),
				BufferedImage.TYPE_INT_RGB);
		g2 = image.createGraphics();
		g2.setColor(Color.WHITE);
		// A TYPE_INT_RGB image starts out black, so it is filled white before anything is drawn.
		g2.fillRect(0, 0, image.getWidth(), image.getHeight());
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		graphics = new EMFGraphics();
		// DPI / form resolution maps form coordinates to image pixels: with a form resolution of
		// 400 the scale is 0.5, so form dot 800 lands on pixel 400.
		graphics.setGraphics(this, getEncoding(), (double) DPI / getFormResolution(), 1, 1, 1, 1, (Object) null,
				(Object) null, null, null, null, 0, 0, 0);
		// 破線の長さはフォームの座標で。実線は null(BasicStroke は空の配列を受け付けない)
		graphics.initStrokePattern(this, (float) (getFormResolution() / 400d));
		graphics.dashArray[0] = null;
		// The Graphics2D is attached after the stroke setup, so all later drawing goes into this
		// page's image.
		graphics.setGraphics2D(g2);
	}

	protected CommonGraphics getPageGraphics() {
		return graphics;
	}

	/**
	 * ページの描画を終え、画像を EMF にする
	 */
	protected void pageOutEnd() {
		// The context is disposed before encoding; the image itself stays readable for ImageIO.
		g2.dispose();
		try {
			// If encoding fails, the page is left out of the list, the exception is logged and the
			// return code becomes -1. Files are numbered by list position, so later pages take the
			// lower numbers.
			pages.add(toEmf(image, DPI));
		} catch (IOException e) {
			warningPrint(e);
			setGlobalReturnCode(-1);
		}
		// Dropping the references releases the page image between pages.
		image = null;
		g2 = null;
	}

	/**
	 * 画像 1 枚の EMF: ページ変換(ピクセル単位)、画像オブジェクト(PNG)、画像全体をページ全体に描くレコード
	 */
	static byte[] toEmf(BufferedImage image, int dpi) throws IOException {
		// The image is encoded as PNG in memory and then embedded as one compressed image object.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		EmfPlusManager manager = new EmfPlusManager();
		// A page transform of 1.0 with rectangles in pixels maps the image one to one onto the EMF
		// frame, which is written with the same width, height and dpi.
		manager.addEmfplusRec(new SetPageTransformRec(1.0));
		// The image object record has to come before the draw record that names its id. The id is
		// released afterwards so the manager can issue it again.
		byte id = manager.issueObjID();
		manager.addEmfplusRec(new ImageObj(new CompressedImageData(png.toByteArray()), id));
		// The same rectangle is used as source and destination: the whole image, unscaled.
		float[] rect = { 0, 0, image.getWidth(), image.getHeight() };
		manager.addEmfplusRec(new DrawImageRec(id, EUtil.Zero4bytes, rect, rect));
		manager.delObjID(id);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		manager.writeEmf(out, image.getWidth(), image.getHeight(), dpi);
		return out.toByteArray();
	}

	/**
	 * ページを書き出す: 1 ページ目はスプールファイル名、それ以降は "名前_n.拡張子"
	 */
	public void quitPrinter() {
		// Writes every page collected in this run.
		writePages(this, spoolFileName, pages);
	}

	static void writePages(VfrPrintDriver driver, String spoolFileName, List<byte[]> pages) {
		// Without a spool file name only a warning is printed; the return code is left as it is.
		if (spoolFileName == null) {
			driver.warningPrint("no spool file name, the " + driver.getName() + " is not written");
			return;
		}
		// Each page is written on its own; an IOException on one page is logged and sets -1, and
		// the remaining pages are still written.
		for (int i = 0; i < pages.size(); i++) {
			try {
				OutputStream out = new FileOutputStream(pageFileName(spoolFileName, i + 1));
				try {
					out.write(pages.get(i));
				} finally {
					out.close();
				}
			} catch (IOException e) {
				driver.warningPrint(e);
				driver.setGlobalReturnCode(-1);
			}
		}
	}

	/**
	 * ページのファイル名: 1 ページ目は name のまま、n ページ目は拡張子の前に "_n"
	 */
	static String pageFileName(String name, int page) {
		// Page 1 keeps the name exactly as given.
		if (page == 1) {
			return name;
		}
		int slash = name.lastIndexOf(File.separatorChar);
		int dot = name.lastIndexOf('.');
		// A dot counts as an extension only after the last separator and not as the first
		// character of the file name. Examples for page 3: "out/report.emf" gives
		// "out/report_3.emf", "out/.emf" gives "out/.emf_3", and "report" (dot −1, slash −1) gives
		// "report_3".
		if (dot <= slash + 1) {
			return name + "_" + page;
		}
		return name.substring(0, dot) + "_" + page + name.substring(dot);
	}
}
