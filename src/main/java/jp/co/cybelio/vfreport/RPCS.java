/*
 * Turns each page's drawing into a text command list and writes the whole job as one ASCII spool
 * file. The constructor fills an RPCSHeader from the settings. pageOutStart resets the command
 * buffer and creates the page's RpcsGraphics, which writes through driver; pageOutEnd closes the
 * page and stores its text, so the two calls must alternate, starting with pageOutStart. Font ids
 * from getFontId are shared by every page, which is why quitPrinter writes the Font lines once,
 * before the stored pages.
 */
package jp.co.cybelio.vfreport;

import java.awt.Color;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.graphics.RpcsGraphics;
import jp.co.cybelio.image.RGBQuad;

/**
 * RPCS 出力ドライバ<br>
 * ページごとに描画部品を RpcsGraphics(Graphics4RPCS)で描き、Graphics4RPCS が DriverWrapper の output* で
 * 渡すコマンドを順に記録する。ドキュメントの終わり(quitPrinter)でスプールファイルに、ジョブの見出し
 * (Job: 解像度、カラー、文字コード、ページ数)、getFontId で定義したフォント(Font)、ページ(Page ... EndPage)
 * を書き、EndJob で終える。
 * <p>
 * プリンタのバイト列の形式はこのツリーのどこにもないので、コマンドは 1 行に 1 つ、メソッド名から output を
 * 除いた名前と、Graphics4RPCS が渡す順の引数で書く(ASCII。数は 10 進、文字コードと画像データは 16 進、
 * 点は x,y)。設定(解像度など RPCSHeader の値、文字コード)はリソース rpcs/settings.properties。
 */
public class RPCS extends VfrPrintDriver {

	/**
	 * RPCS のコマンド出力: コマンドを出力中のページに 1 行ずつ書く
	 */
	public static class DriverWrapper {
		/** 出力中のページのコマンド */
		private StringBuilder out = new StringBuilder();
		/** 定義したフォント(getFontId の引数)。フォント番号はこの順に 1 から */
		private List<String> fonts = new ArrayList<String>();

		/**
		 * Every command ends with a newline, so a page is one command per line.
		 */
		private void command(String text) {
			out.append(text).append('\n');
		}

		/** 描画の ROP3 コード(0-255) */
		public void outputROP3(byte rop) {
			// The mask turns a signed byte into 0-255; for example, (byte) 0xCC is written as 204,
			// not -52.
			command("ROP3 " + (rop & 0xFF));
		}

		public void outputDirectColor(Color color) {
			command("DirectColor " + color.getRed() + " " + color.getGreen() + " " + color.getBlue());
		}

		public void outputLineStyle(int width, int style) {
			command("LineStyle " + width + " " + style);
		}

		public void outputSetLineCap(byte cap) {
			command("SetLineCap " + (cap & 0xFF));
		}

		public void outputSelectDefaultBrush() {
			command("SelectDefaultBrush");
		}

		/**
		 * 折れ線: 塗り(0 線、1 偶奇、2 非ゼロ)、閉じるか、大きさ(語数: 線分数と count + 1 点の x, y)、線分数、点
		 */
		public void outputPolyLine(byte brush, byte closed, int size, int count, int[] xs, int[] ys) {
			StringBuilder sb = new StringBuilder("PolyLine ");
			sb.append(brush).append(' ').append(closed).append(' ').append(size).append(' ').append(count);
			// count segments need count + 1 points, so xs and ys must hold at least that many;
			// count 3 writes 4 points.
			for (int i = 0; i <= count; i++) {
				sb.append(' ').append(xs[i]).append(',').append(ys[i]);
			}
			command(sb.toString());
		}

		/**
		 * ベジェを含む線: 塗り、閉じるか、大きさ(語数)、区間数、始点、区間ごとに種類(0 直線で 1 点、1 曲線で 3 点)と点
		 */
		public void outputPolyBezier(byte brush, byte closed, int size, int count, double startX, double startY, byte[] types, double[] xs, double[] ys) {
			StringBuilder sb = new StringBuilder("PolyBezier ");
			sb.append(brush).append(' ').append(closed).append(' ').append(size).append(' ').append(count);
			// The start point and the other points are truncated toward zero to whole dots.
			sb.append(' ').append((int) startX).append(',').append((int) startY);
			// p walks the point arrays separately from i: a straight segment uses one point and a
			// curve three. Types {0, 1} therefore use points 0 to 3.
			for (int i = 0, p = 0; i < count; i++) {
				sb.append(' ').append(types[i]);
				for (int n = types[i] == 0 ? 1 : 3; n > 0; n--, p++) {
					sb.append(' ').append((int) xs[p]).append(',').append((int) ys[p]);
				}
			}
			command(sb.toString());
		}

		/**
		 * フォントの番号: 同じ引数なら同じ番号、はじめての組なら次の番号(1 から)で定義する
		 */
		public int getFontId(boolean zenkaku, int direction, int rotation, boolean bold, boolean italic, int kind, int width, int height) {
			// The key holds all eight arguments, so any difference in size, style or rotation
			// defines a new font.
			String font = "zenkaku=" + (zenkaku ? 1 : 0) + " direction=" + direction + " rotation=" + rotation
					+ " bold=" + (bold ? 1 : 0) + " italic=" + (italic ? 1 : 0) + " kind=" + kind
					+ " width=" + width + " height=" + height;
			// indexOf is a linear search, so the cost of a lookup grows with the number of fonts
			// defined.
			int id = fonts.indexOf(font);
			if (id < 0) {
				fonts.add(font);
				id = fonts.size() - 1;
			}
			// Ids start at 1 while list indexes start at 0; getDocument numbers the Font lines the
			// same way.
			return id + 1;
		}

		public void outputSelectFont(int fontId) {
			command("SelectFont " + fontId);
		}

		/** 1 文字(文字コードは 16 進) */
		public void outputCharacter(int x, int y, int code) {
			command("Character " + x + " " + y + " " + hex(code));
		}

		/** 文字列(プリンタのフォントの送り幅で並ぶ) */
		public void outputString(int x, int y, int[] codes) {
			StringBuilder sb = new StringBuilder("String ");
			sb.append(x).append(' ').append(y);
			for (int i = 0; i < codes.length; i++) {
				sb.append(' ').append(hex(codes[i]));
			}
			command(sb.toString());
		}

		private static String hex(int code) {
			// Pads to at least two hex digits; a two-byte code such as 0x8140 is written as 8140.
			return String.format("%02X", code);
		}

		/**
		 * 画像: ビット数、パレットを使うか、位置、元の幅と高さ、出力の幅と高さ、色数、データのバイト数、M9 を使うか、
		 * 品質属性、続いてパレット(RRGGBB)と bits の offset から size バイト(16 進)
		 */
		public void outputColorImage(int bitCount, int usePalette, int x, int y, int width, int height, int scaledWidth, int scaledHeight, int colorCount, RGBQuad[] colorTable, int size, byte[] bits, int offset, boolean useM9, int attribute) {
			StringBuilder sb = new StringBuilder("ColorImage ");
			sb.append(bitCount).append(' ').append(usePalette).append(' ').append(x).append(' ').append(y)
					.append(' ').append(width).append(' ').append(height).append(' ').append(scaledWidth)
					.append(' ').append(scaledHeight).append(' ').append(colorCount).append(' ').append(size)
					.append(' ').append(useM9 ? 1 : 0).append(' ').append(attribute);
			// colorTable must hold at least colorCount entries; a colorCount of 0 writes no
			// palette.
			for (int i = 0; i < colorCount; i++) {
				sb.append(String.format(" %02X%02X%02X", colorTable[i].red & 0xFF, colorTable[i].green & 0xFF,
						colorTable[i].blue & 0xFF));
			}
			// The image bytes follow as one unbroken hex run, two digits per byte.
			sb.append(' ');
			for (int i = offset; i < offset + size; i++) {
				sb.append(String.format("%02X", bits[i] & 0xFF));
			}
			command(sb.toString());
		}
	}

	/** コマンド出力 */
	public DriverWrapper driver = new DriverWrapper();

	/** 設定(リソース rpcs/settings.properties) */
	private Properties settings = new Properties();
	/** ページと描画の設定 */
	private RPCSHeader header = new RPCSHeader();
	/** 出力済みのページ(Page から EndPage まで) */
	private List<String> pages = new ArrayList<String>();
	private RpcsGraphics graphics;

	public RPCS() {
		try {
			// The resource path is relative to the package of RPCS.
			InputStream in = RPCS.class.getResourceAsStream("rpcs/settings.properties");
			try {
				settings.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Without its settings the driver cannot work, so construction fails.
			throw new IllegalStateException("rpcs/settings.properties: " + e);
		}
		// A missing or non-numeric integer key makes parseInt throw, while parseBoolean reads a
		// missing key as false.
		header.resolution = Integer.parseInt(settings.getProperty("Resolution"));
		header.pageInfo.colorMode = Boolean.parseBoolean(settings.getProperty("ColorMode"));
		header.lineCap = Integer.parseInt(settings.getProperty("LineCap"));
		header.correctGraphicsLineWidth = Boolean.parseBoolean(settings.getProperty("CorrectGraphicsLineWidth"));
		header.bugFixDrawStringForGraphicsText = Boolean.parseBoolean(settings.getProperty("BugFixDrawStringForGraphicsText"));
		header.bugFixCalcuPositionForGraphicsText = Boolean.parseBoolean(settings.getProperty("BugFixCalcuPositionForGraphicsText"));
		header.imageBand = Integer.parseInt(settings.getProperty("ImageBand"));
		header.quality_Attribute_ImageDraw = Integer.parseInt(settings.getProperty("QualityAttributeImageDraw"));
		header.useM9 = Boolean.parseBoolean(settings.getProperty("UseM9"));
	}

	public String getName() {
		return "RPCS";
	}

	/**
	 * 文字コード(Graphics4RPCS は文字をこれでバイト列にし、2 バイト文字を Shift_JIS の先頭バイトで見分ける)
	 */
	public String getEncoding() {
		return settings.getProperty("Encoding");
	}

	/**
	 * 使えるフォントの名前: 文字はプリンタのフォント(フォント名から決まる種類、Graphics4RPCS)で書くので、名前をそのまま返す
	 */
	public String getAvailableFontName(String fontName) {
		return fontName;
	}

	public FormInfoAccess getFormInfoAccess() {
		return fForm1;
	}

	/**
	 * ページの描画を始める: フォーム座標から出力のドットへの倍率を決め、ページの見出しを書き、RpcsGraphics を用意する
	 */
	protected void pageOutStart() {
		// The paper size is in points, so a width in dots is points * resolution / 72; for
		// example, 595 pt at 600 dpi rounds to 4958.
		double[] size = PDF.getPaperSize(this, fForm1.FormInfo);
		// ratio keeps the fraction, while resRatio uses integer division and is at least 1; 600
		// dpi over a form resolution of 400 gives 1.5 and 1.
		header.ratio = (double) header.resolution / getFormResolution();
		header.resRatio = Math.max(1, header.resolution / getFormResolution());
		// Drops leftover text so the page starts with its Page line.
		driver.out.setLength(0);
		// The page number is the count of stored pages plus 1, so the first page is 1.
		driver.command("Page " + (pages.size() + 1) + " width=" + Math.round(size[0] * header.resolution / 72)
				+ " height=" + Math.round(size[1] * header.resolution / 72));
		graphics = new RpcsGraphics(header);
		graphics.setGraphics(this, getEncoding(), getFormResolution() / 400d, 0, 0, 0, 0, (Object) null,
				(Object) null, null, null, null, 0, 0, 0);
	}

	protected CommonGraphics getPageGraphics() {
		return graphics;
	}

	protected void pageOutEnd() {
		// dispose runs before EndPage is written, so anything it outputs still falls inside this
		// page.
		graphics.dispose();
		driver.command("EndPage");
		pages.add(driver.out.toString());
		driver.out.setLength(0);
	}

	/**
	 * ジョブを書き出す
	 */
	public void quitPrinter() {
		// Without a file name nothing is written, and the collected pages remain in memory.
		if (spoolFileName == null) {
			warningPrint("no spool file name, the RPCS is not written");
			return;
		}
		try {
			OutputStream out = new FileOutputStream(spoolFileName);
			try {
				// getBytes replaces characters outside ASCII with '?'.
				out.write(getDocument().getBytes("US-ASCII"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			warningPrint(e);
			// A write failure is only reported: no exception leaves this method, and the global
			// return code becomes -1.
			setGlobalReturnCode(-1);
		}
	}

	/**
	 * ジョブ全体: 見出し、フォントの定義、ページ、終わり
	 */
	String getDocument() {
		StringBuilder sb = new StringBuilder();
		sb.append("Job resolution=").append(header.resolution).append(" color=")
				.append(header.pageInfo.colorMode ? 1 : 0).append(" encoding=").append(getEncoding())
				.append(" pages=").append(pages.size()).append('\n');
		// These are the fonts defined by any page, in the order getFontId first saw them.
		for (int i = 0; i < driver.fonts.size(); i++) {
			sb.append("Font ").append(i + 1).append(' ').append(driver.fonts.get(i)).append('\n');
		}
		for (int i = 0; i < pages.size(); i++) {
			sb.append(pages.get(i));
		}
		sb.append("EndJob\n");
		return sb.toString();
	}
}
