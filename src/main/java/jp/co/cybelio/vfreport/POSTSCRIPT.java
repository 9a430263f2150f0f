package jp.co.cybelio.vfreport;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import jp.co.cybelio.fontfile.com.param.FontMetricsInfo;
import jp.co.cybelio.fontfile.com.param.GlyphAdjust;
import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.graphics.PostscriptGraphics;
import jp.co.cybelio.util.UnicodeCharacter;

/**
 * PostScript 出力ドライバ<br>
 * ページごとに描画部品を PostscriptGraphics(Graphics4PS)でページの記述に描き、
 * ドキュメントの終わり(quitPrinter)でスプールファイルに DSC の見出し、プロログ(リソース
 * postscript/prolog.ps: Graphics4PS の略語の定義)、ページ、トレーラを書く。
 * <p>
 * フォントの設定はリソース postscript/fonts.properties: 全角文字は CIDFont と CMap をつないだ合成フォント、
 * 半角文字は欧文フォントで、どちらも埋め込まない。文字コードは CMap(getEncoding)で決まる。
 * フォントごとの設定(埋め込み、GID、プリンタフォント、メトリクスファイル)はないので getPSFont は null を返す。
 */
public class POSTSCRIPT extends VfrPrintDriver {
	/** 明朝・ゴシックの PostScript フォント名(固定ピッチ) */
	public String MinFont;
	public String GoFont;
	/** 明朝・ゴシックの PostScript フォント名(プロポーショナル) */
	public String propMinFont;
	public String propGoFont;
	/** 半角フォントの PostScript フォント名 */
	public String HanFont_Courier;
	public String HanFont_Helvetica;
	public String HanFont_OCRB;
	public String HanFont_Times;
	/** 斜体の横ずらし量 */
	public double fItalicAdjX;

	/** フォントと画像の設定(リソース postscript/fonts.properties) */
	private Properties settings = new Properties();
	/** 出力済みのページの記述 */
	private List<String> pages = new ArrayList<String>();
	/** 出力済みのページの大きさ(ポイント) */
	private List<double[]> pageSizes = new ArrayList<double[]>();
	/** 出力中のページの記述 */
	private StringBuffer page;
	private PostscriptGraphics graphics;
	/** GID フォントの名前(Graphics4PS が登録する) */
	private ArrayList gidFonts = new ArrayList();

	public POSTSCRIPT() {
		try {
			InputStream in = POSTSCRIPT.class.getResourceAsStream("postscript/fonts.properties");
			try {
				settings.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("postscript/fonts.properties: " + e);
		}
		MinFont = settings.getProperty("MinFont");
		GoFont = settings.getProperty("GoFont");
		propMinFont = settings.getProperty("propMinFont");
		propGoFont = settings.getProperty("propGoFont");
		HanFont_Courier = settings.getProperty("HanFont_Courier");
		HanFont_Helvetica = settings.getProperty("HanFont_Helvetica");
		HanFont_OCRB = settings.getProperty("HanFont_OCRB");
		HanFont_Times = settings.getProperty("HanFont_Times");
		fItalicAdjX = Double.parseDouble(settings.getProperty("ItalicAdjX"));
	}

	public String getName() {
		return "PS";
	}

	/**
	 * 文字コードを決める CMap の名前(Graphics4PS は描画部品から受け取ったこの名前で文字をバイト列にする)
	 */
	public String getEncoding() {
		return settings.getProperty("CMap");
	}

	/**
	 * 使えるフォントの名前: フォントを埋め込まず、フォント名から PostScript フォントを選ぶので、名前をそのまま返す
	 */
	public String getAvailableFontName(String fontName) {
		return fontName;
	}

	/**
	 * ページの描画を始める: 用紙の大きさを決め、PostscriptGraphics を用意する
	 */
	protected void pageOutStart() {
		MainForm main = fForm1.FormInfo;
		double[] size = PDF.getPaperSize(this, main);
		double points = 72d / getFormResolution();
		page = new StringBuffer();
		graphics = new PostscriptGraphics();
		graphics.setGraphics(this, getEncoding(), getFormResolution() / 400d, main.nAdjustX * points,
				main.nAdjustY * points, size[0], size[1], null, page, new Vector(), new Vector(), new Vector(), 0, 0, 0);
		// 破線の長さ(1/400 インチ単位)をフォームの解像度に合わせる
		graphics.initStrokePattern(this, (float) (getFormResolution() / 400d));
		pageSizes.add(size);
	}

	protected CommonGraphics getPageGraphics() {
		return graphics;
	}

	protected void pageOutEnd() {
		graphics.dispose();
		pages.add(page.toString());
		page = null;
	}

	/**
	 * ドキュメントを書き出す
	 */
	public void quitPrinter() {
		if (spoolFileName == null) {
			warningPrint("no spool file name, the PostScript is not written");
			return;
		}
		try {
			OutputStream out = new FileOutputStream(spoolFileName);
			try {
				out.write(getDocument().getBytes("ISO-8859-1"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			warningPrint(e);
			setGlobalReturnCode(-1);
		}
	}

	/**
	 * ドキュメント全体: DSC の見出し、プロログ、ページ(用紙の大きさを setpagedevice で指定)、トレーラ
	 */
	String getDocument() throws IOException {
		StringBuilder sb = new StringBuilder();
		double[] first = pageSizes.isEmpty() ? new double[] { 595.28, 841.89 } : pageSizes.get(0);
		sb.append("%!PS-Adobe-3.0\n");
		sb.append("%%BoundingBox: 0 0 ").append(Math.round(first[0])).append(' ').append(Math.round(first[1])).append('\n');
		sb.append("%%Pages: ").append(pages.size()).append('\n');
		sb.append("%%LanguageLevel: 2\n%%EndComments\n%%BeginProlog\n");
		sb.append(readResource("postscript/prolog.ps"));
		sb.append("%%EndProlog\n");
		for (int i = 0; i < pages.size(); i++) {
			double[] size = pageSizes.get(i);
			sb.append("%%Page: ").append(i + 1).append(' ').append(i + 1).append('\n');
			sb.append("%%BeginPageSetup\n<< /PageSize [").append(PDF.format(size[0])).append(' ')
					.append(PDF.format(size[1])).append("] >> setpagedevice\n%%EndPageSetup\n");
			sb.append(pages.get(i));
			sb.append("showpage\n");
		}
		sb.append("%%Trailer\n%%EOF\n");
		return sb.toString();
	}

	private static String readResource(String name) throws IOException {
		InputStream in = POSTSCRIPT.class.getResourceAsStream(name);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toString("ISO-8859-1");
		} finally {
			in.close();
		}
	}

	/**
	 * フォント名に対するフォントごとの設定: この設定にはないので null(Graphics4PS はフォント名から
	 * MinFont などを選び、文字を CMap でバイト列にする)
	 */
	public POSTSCRIPTFontInfo getPSFont(String psFontName, String cmap, int codePoint, boolean bold, boolean italic) {
		return null;
	}

	public POSTSCRIPTFontInfo isThaiFontSetting(UnicodeCharacter unicodeCharacter, String cmap, String psFontName, String text, boolean bold, boolean italic) {
		// タイ文字用のフォントの設定もない
		return null;
	}

	public boolean useDoublePitchForPropotionalFont() {
		return Boolean.parseBoolean(settings.getProperty("DoublePitchForProportionalFont"));
	}

	public String addEmbedFontInfo(POSTSCRIPTFontInfo font, boolean vertical, String cmap) {
		throw new UnsupportedOperationException("font embedding: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public boolean existEmbedFile(POSTSCRIPTFontInfo font) {
		throw new UnsupportedOperationException("font embedding: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public String getEmbedFontDictionary(POSTSCRIPTFontInfo font, boolean vertical, String cmap) {
		throw new UnsupportedOperationException("font embedding: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public String getEmbedGlyphInfo(POSTSCRIPTFontInfo font, boolean vertical, String cmap, int codePoint, int variation) {
		throw new UnsupportedOperationException("font embedding: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public String getEmbedGlyphInfoByGlyphId(POSTSCRIPTFontInfo font, boolean vertical, String cmap, String glyphId) {
		throw new UnsupportedOperationException("font embedding: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public byte[] getEmbedCharCodeBytes(POSTSCRIPTFontInfo font, boolean vertical, String cmap, int codePoint, int variation) {
		throw new UnsupportedOperationException("font embedding: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public byte[] getEmbedCharCodeBytesByGlyphId(POSTSCRIPTFontInfo font, boolean vertical, String cmap, String glyphId) {
		throw new UnsupportedOperationException("font embedding: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public String[] getEmbmedThaiGlyphIds(POSTSCRIPTFontInfo font, boolean vertical, int[] codePoints) {
		throw new UnsupportedOperationException("Thai glyph substitution: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public boolean hasEmbedThaiSubstitutionInfo(POSTSCRIPTFontInfo font) {
		throw new UnsupportedOperationException("Thai glyph substitution: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public boolean hasMetricsThaiAdjustInfo(POSTSCRIPTFontInfo font) {
		throw new UnsupportedOperationException("Thai glyph adjustment: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public FontMetricsInfo getFontMetricsInfo(POSTSCRIPTFontInfo font, boolean vertical, String cmap) {
		throw new UnsupportedOperationException("font metrics: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public boolean existMetricsFile(POSTSCRIPTFontInfo font) {
		throw new UnsupportedOperationException("font metrics: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public double getCharAdvance(POSTSCRIPTFontInfo font, boolean vertical, String cmap, int codePoint, int variation) {
		throw new UnsupportedOperationException("font metrics: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public double getCharAdvanceByGlyphId(POSTSCRIPTFontInfo font, boolean vertical, String glyphId) {
		throw new UnsupportedOperationException("font metrics: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public int getMetricsGlyphClass(POSTSCRIPTFontInfo font, String glyphId) {
		throw new UnsupportedOperationException("Thai glyph adjustment: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public int getMetricsGlyphMarkClass(POSTSCRIPTFontInfo font, String glyphId) {
		throw new UnsupportedOperationException("Thai glyph adjustment: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public boolean isMetricsThaiGlyphClassMark(POSTSCRIPTFontInfo font, int glyphClass) {
		throw new UnsupportedOperationException("Thai glyph adjustment: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public GlyphAdjust[] getMetricsThaiMarkToBaseAdjustment(POSTSCRIPTFontInfo font, String baseGlyphId, String markGlyphId) {
		throw new UnsupportedOperationException("Thai glyph adjustment: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public GlyphAdjust[] getMetricsThaiMarkToMarkAdjustment(POSTSCRIPTFontInfo font, String prevGlyphId, String markGlyphId) {
		throw new UnsupportedOperationException("Thai glyph adjustment: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public String getPrinterFontName(POSTSCRIPTFontInfo font, boolean vertical, String cmap) {
		throw new UnsupportedOperationException("printer fonts: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public String getPrinterFontRedefine(POSTSCRIPTFontInfo font, boolean vertical, String cmap) {
		throw new UnsupportedOperationException("printer fonts: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public byte[] getPrinterFontCharCodeBytes(POSTSCRIPTFontInfo font, boolean vertical, String cmap, int codePoint) {
		throw new UnsupportedOperationException("printer fonts: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public ArrayList getGIDFonts() {
		return gidFonts;
	}

	public String getBitmapEncode() {
		return settings.getProperty("BitmapEncode");
	}

	public String getBitmapString() {
		return settings.getProperty("BitmapString");
	}

	public String getJpegBitmapString() {
		return settings.getProperty("JpegBitmapString");
	}

	public String getImageInDictBitmapString() {
		return settings.getProperty("ImageInDictBitmapString");
	}

	public String getJpegInDictBitmapString() {
		return settings.getProperty("JpegInDictBitmapString");
	}

	public int getImageInDictDataSize() {
		return Integer.parseInt(settings.getProperty("ImageInDictDataSize"));
	}

	public String getTilingImageInDictBitmapString() {
		return settings.getProperty("TilingImageInDictBitmapString");
	}

	public int getTilingImageInDictDataSize() {
		return Integer.parseInt(settings.getProperty("TilingImageInDictDataSize"));
	}

	public String getShadingImageInDictBitmapString() {
		return settings.getProperty("ShadingImageInDictBitmapString");
	}

	public int getShadingImageInDictAreaSize() {
		return Integer.parseInt(settings.getProperty("ShadingImageInDictAreaSize"));
	}
}
