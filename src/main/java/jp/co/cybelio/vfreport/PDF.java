package jp.co.cybelio.vfreport;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.graphics.PdfGraphics;

/**
 * PDF 出力ドライバ<br>
 * ページごとに描画部品を PdfGraphics(Graphics4PDF)で内容ストリームに描き、
 * ドキュメントの終わり(quitPrinter)でカタログ、ページ、フォント、相互参照表、トレーラをスプールファイルへ書く。
 * <p>
 * 座標の約束(PdfGraphics.setGraphics に渡す値): metricsRatio はフォーム解像度の 400dpi に対する比
 * (フォームの 1 ドットは 0.18 / metricsRatio ポイント)、paperWidth と paperHeight はポイント単位の
 * 用紙の幅と高さ(MediaBox と同じ)、paperOffsetX と paperOffsetY はポイント単位の印刷位置調整。
 * <p>
 * フォント: 半角文字は標準フォント Helvetica 系(固定ピッチのフォームフォントでは Courier 系、WinAnsiEncoding)、
 * 全角文字は定義済みの日本語 CID フォント(HeiseiMin-W3、UCS-2 の CMap UniJIS-UCS2-H、縦書きは UniJIS-UCS2-V)。
 * どちらも埋め込まない。
 * 描画側は {@link #getFontResourceName(boolean, boolean, boolean, boolean, boolean)} でフォントの資源名を得て、
 * {@link #toPdfString(String, boolean)} で文字列のオペランドを作る。
 */
public class PDF extends VfrPrintDriver {
	/** 全角文字の CID フォント(定義済み、埋め込まない) */
	public static final String CID_FONT_NAME = "HeiseiMin-W3";
	/** 半角文字の標準フォント: 通常、太字、斜体、太字斜体(4, 5 は CID フォント、6 から固定ピッチの Courier 系) */
	private static final String[] STANDARD_FONT_NAMES = {
		"Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique", null, null,
		"Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique" };

	/** 用紙サイズ番号と幅、高さ(mm, 縦置き)。0 はフリーサイズ(フォームの freeWidth, freeHeight, mm) */
	private static final double[][] PAPER_SIZES = {
		{ 1, 215.9, 279.4 },	// Letter
		{ 5, 215.9, 355.6 },	// Legal
		{ 8, 297, 420 },		// A3
		{ 9, 210, 297 },		// A4
		{ 11, 148, 210 },		// A5
		{ 12, 257, 364 },		// B4 (JIS)
		{ 13, 182, 257 },		// B5 (JIS)
		{ 43, 100, 148 },		// はがき
		{ 66, 420, 594 },		// A2
		{ 70, 105, 148 },		// A6
	};
	/** 表にない用紙サイズ番号のときの大きさ(A4) */
	private static final double[] DEFAULT_PAPER = { 9, 210, 297 };

	/** PDF オブジェクトの中身(番号 - 1 の位置、null は予約のみ) */
	private List<byte[]> objects = new ArrayList<byte[]>();
	/** ページオブジェクトの番号 */
	private List<Integer> pages = new ArrayList<Integer>();
	/** フォント資源のオブジェクト番号(資源名 F1..F10 の順、0 は未使用) */
	private int[] fontObjects = new int[10];

	/** 出力中のページの内容と資源(PdfGraphics が 1 ページ目から使い続けるので、ページごとに空にする) */
	private ByteArrayOutputStream contents = new ByteArrayOutputStream();
	private ByteArrayOutputStream resources = new ByteArrayOutputStream();
	/** 出力中のページが使うフォントの資源名 */
	private List<String> pageFonts = new ArrayList<String>();
	/** ドキュメントのイメージとシェーディング(Graphics4PDF が登録する) */
	private List images = new ArrayList();
	private List shadings = new ArrayList();
	private PdfGraphics graphics;
	/** 出力中のページの寸法(ポイント) */
	private double pageWidth;
	private double pageHeight;

	public PDF() {
		// 1: カタログ、2: ページツリー(終了時に書く)
		objects.add(null);
		objects.add(null);
	}

	public String getName() {
		return "PDF";
	}

	/**
	 * 使えるフォントの名前: PDF はフォントを埋め込まず、どのフォント名の文字も Helvetica 系と CID フォントで
	 * 書くので、名前をそのまま返す
	 */
	public String getAvailableFontName(String fontName) {
		return fontName;
	}

	/**
	 * 書き出し前のオブジェクトを加える
	 *
	 * @param body "n 0 obj" と "endobj" の間に書く内容
	 * @return オブジェクト番号
	 */
	public int addObject(byte[] body) {
		objects.add(body);
		return objects.size();
	}

	/**
	 * ストリームのオブジェクトを加える
	 *
	 * @param dictionary ストリームの辞書の中身(/Length は付け足す)
	 * @param data ストリームのデータ
	 * @return オブジェクト番号
	 */
	public int addStreamObject(String dictionary, byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			out.write(ascii("<< " + dictionary + " /Length " + data.length + " >>\nstream\n"));
			out.write(data);
			out.write(ascii("\nendstream"));
		} catch (IOException e) {
			// ByteArrayOutputStream は IOException を投げない
		}
		return addObject(out.toByteArray());
	}

	/**
	 * 文字を描くフォントの資源名を返し、ページの資源に加える
	 *
	 * @param cid true: 全角文字の CID フォント、false: 半角文字の Helvetica 系
	 * @param vertical 縦書き(CID フォントだけ)
	 * @param bold 太字(Helvetica 系だけ)
	 * @param italic 斜体(Helvetica 系だけ)
	 * @param fixedPitch 固定ピッチの Courier 系(半角文字だけ)
	 * @return 資源名("F1" から "F10")
	 */
	public String getFontResourceName(boolean cid, boolean vertical, boolean bold, boolean italic, boolean fixedPitch) {
		int index = cid ? (vertical ? 5 : 4) : (bold ? 1 : 0) + (italic ? 2 : 0) + (fixedPitch ? 6 : 0);
		if (fontObjects[index] == 0) {
			if (cid) {
				int descriptor = addObject(ascii("<< /Type /FontDescriptor /FontName /" + CID_FONT_NAME
						+ " /Flags 6 /FontBBox [-123 -257 1001 910] /ItalicAngle 0 /Ascent 723 /Descent -241"
						+ " /CapHeight 709 /StemV 69 >>"));
				int descendant = addObject(ascii("<< /Type /Font /Subtype /CIDFontType0 /BaseFont /" + CID_FONT_NAME
						+ " /CIDSystemInfo << /Registry (Adobe) /Ordering (Japan1) /Supplement 2 >>"
						+ " /FontDescriptor " + descriptor + " 0 R /DW 1000 >>"));
				String cmap = vertical ? "UniJIS-UCS2-V" : "UniJIS-UCS2-H";
				fontObjects[index] = addObject(ascii("<< /Type /Font /Subtype /Type0 /BaseFont /" + CID_FONT_NAME
						+ "-" + cmap + " /Encoding /" + cmap + " /DescendantFonts [" + descendant + " 0 R] >>"));
			} else {
				fontObjects[index] = addObject(ascii("<< /Type /Font /Subtype /Type1 /BaseFont /"
						+ STANDARD_FONT_NAMES[index] + " /Encoding /WinAnsiEncoding >>"));
			}
		}
		String name = "F" + (index + 1);
		if (!pageFonts.contains(name)) {
			pageFonts.add(name);
		}
		return name;
	}

	/**
	 * Helvetica 系で書ける文字か(WinAnsiEncoding の印字可能な ASCII と Latin-1)。
	 * それ以外の文字は CID フォントで書く。
	 */
	public static boolean isStandardFontChar(int cp) {
		return (cp >= 0x20 && cp <= 0x7E) || (cp >= 0xA0 && cp <= 0xFF);
	}

	/**
	 * 文字列の PDF のオペランドを返す
	 *
	 * @param text 文字列
	 * @param cid true: CID フォント用の 16 進文字列(UCS-2、BMP 外の文字は U+3013 〓)、
	 *            false: Helvetica 系用のリテラル文字列(書けない文字は '?')
	 * @return "(...)" または "<...>"
	 */
	public static String toPdfString(String text, boolean cid) {
		StringBuilder sb = new StringBuilder(text.length() * 4 + 2);
		if (cid) {
			sb.append('<');
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if (Character.isSurrogate(c)) {
					c = '\u3013';
					if (Character.isHighSurrogate(text.charAt(i)) && i + 1 < text.length()) {
						i++;
					}
				}
				String hex = Integer.toHexString(c).toUpperCase();
				for (int n = hex.length(); n < 4; n++) {
					sb.append('0');
				}
				sb.append(hex);
			}
			sb.append('>');
		} else {
			sb.append('(');
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if (!isStandardFontChar(c)) {
					sb.append('?');
				} else if (c == '(' || c == ')' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c > 0x7E) {
					sb.append('\\').append(Integer.toOctalString(c));
				} else {
					sb.append(c);
				}
			}
			sb.append(')');
		}
		return sb.toString();
	}

	/**
	 * 用紙の幅と高さ(ポイント)。用紙サイズ番号、向き(縦置き以外は幅と高さを入れ替える)、フリーサイズから決める。
	 */
	static double[] getPaperSize(VfrPrintDriver driver, MainForm form) {
		double w;
		double h;
		if (form.nSize == 0 && form.dFreeWidth > 0 && form.dFreeHeight > 0) {
			w = form.dFreeWidth;
			h = form.dFreeHeight;
		} else {
			double[] size = DEFAULT_PAPER;
			for (int i = 0; i < PAPER_SIZES.length; i++) {
				if (PAPER_SIZES[i][0] == form.nSize) {
					size = PAPER_SIZES[i];
				}
			}
			if (size == DEFAULT_PAPER && form.nSize != DEFAULT_PAPER[0]) {
				driver.warningPrint("unknown paper size " + form.nSize + ", printed on A4");
			}
			w = size[1];
			h = size[2];
		}
		// MainForm.nDir は Paper の direction の逆: 0 が横置き
		if (form.nDir == 0) {
			double t = w;
			w = h;
			h = t;
		}
		return new double[] { w * 72 / 25.4, h * 72 / 25.4 };
	}

	/**
	 * ページの描画を始める: 用紙の大きさを決め、PdfGraphics を用意する
	 */
	protected void pageOutStart() {
		MainForm main = fForm1.FormInfo;
		double[] size = getPaperSize(this, main);
		pageWidth = size[0];
		pageHeight = size[1];
		contents.reset();
		resources.reset();
		pageFonts.clear();
		double points = 72d / getFormResolution();
		if (graphics == null) {
			graphics = new PdfGraphics();
		}
		graphics.setGraphics(this, getEncoding(), getFormResolution() / 400d, main.nAdjustX * points, main.nAdjustY * points,
				pageWidth, pageHeight, contents, resources, pageFonts, images, shadings, 0, 0, 0);
	}

	/**
	 * ページを描くグラフィックス
	 */
	protected CommonGraphics getPageGraphics() {
		return graphics;
	}

	/**
	 * ページの描画を終え、ページと内容ストリームのオブジェクトを作る
	 */
	protected void pageOutEnd() {
		graphics.dispose();
		int content = addStreamObject("", contents.toByteArray());
		StringBuilder res = new StringBuilder("<< /ProcSet [/PDF /Text /ImageB /ImageC]");
		if (!pageFonts.isEmpty()) {
			res.append(" /Font <<");
			for (int i = 0; i < pageFonts.size(); i++) {
				String name = pageFonts.get(i);
				res.append(" /").append(name).append(' ')
						.append(fontObjects[Integer.parseInt(name.substring(1)) - 1]).append(" 0 R");
			}
			res.append(" >>");
		}
		res.append(' ').append(new String(resources.toByteArray())).append(" >>");
		int page = addObject(ascii("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + format(pageWidth) + " "
				+ format(pageHeight) + "] /Resources " + res + " /Contents " + content + " 0 R >>"));
		pages.add(page);
	}

	/**
	 * ドキュメントを書き出す: カタログ、ページツリー、相互参照表、トレーラ
	 */
	public void quitPrinter() {
		if (spoolFileName == null) {
			warningPrint("no spool file name, the PDF is not written");
			return;
		}
		StringBuilder kids = new StringBuilder();
		for (int i = 0; i < pages.size(); i++) {
			kids.append(i == 0 ? "" : " ").append(pages.get(i)).append(" 0 R");
		}
		objects.set(0, ascii("<< /Type /Catalog /Pages 2 0 R >>"));
		objects.set(1, ascii("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>"));
		try {
			OutputStream out = new FileOutputStream(spoolFileName);
			try {
				writeDocument(out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			warningPrint(e);
			setGlobalReturnCode(-1);
		}
	}

	private void writeDocument(OutputStream out) throws IOException {
		ByteArrayOutputStream doc = new ByteArrayOutputStream();
		doc.write(ascii("%PDF-1.4\n%"));
		doc.write(new byte[] { (byte) 0xE2, (byte) 0xE3, (byte) 0xCF, (byte) 0xD3, '\n' });
		long[] offsets = new long[objects.size()];
		for (int i = 0; i < objects.size(); i++) {
			offsets[i] = doc.size();
			doc.write(ascii((i + 1) + " 0 obj\n"));
			doc.write(objects.get(i));
			doc.write(ascii("\nendobj\n"));
		}
		int xref = doc.size();
		StringBuilder sb = new StringBuilder();
		sb.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
		for (int i = 0; i < offsets.length; i++) {
			String n = Long.toString(offsets[i]);
			for (int j = n.length(); j < 10; j++) {
				sb.append('0');
			}
			sb.append(n).append(" 00000 n \n");
		}
		sb.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
				.append(xref).append("\n%%EOF\n");
		doc.write(ascii(sb.toString()));
		doc.writeTo(out);
	}

	/** PDF の数値(小数 2 桁まで) */
	static String format(double v) {
		String s = String.format(java.util.Locale.ROOT, "%.2f", v);
		if (s.endsWith(".00")) {
			return s.substring(0, s.length() - 3);
		}
		return s.endsWith("0") ? s.substring(0, s.length() - 1) : s;
	}

	private static byte[] ascii(String s) {
		try {
			return s.getBytes("ISO-8859-1");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new InternalError(e.toString());
		}
	}
}
