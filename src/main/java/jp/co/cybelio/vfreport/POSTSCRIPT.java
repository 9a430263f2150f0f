/*
 * Writes a print job as one PostScript document. Each page is drawn through a fresh
 * PostscriptGraphics into a StringBuffer. quitPrinter then writes the DSC header, the prolog
 * resource, each page with its own setpagedevice size, and a trailer to the spool file. Font and
 * image settings come from the fonts.properties resource loaded in the constructor. PSFont entries
 * decide whether a character uses a printer font, an embedded TrueType or OpenType file, or a GID
 * font. Parsed font files are cached by path, and definedFonts makes each CIDFont and composite
 * font be defined once per document. The glyph-ID and Thai hooks throw
 * UnsupportedOperationException.
 */
package jp.co.cybelio.vfreport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import org.apache.fontbox.ttf.HeaderTable;
import org.apache.fontbox.ttf.OTFParser;
import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TTFTable;
import org.apache.fontbox.ttf.TrueTypeFont;

import jp.co.cybelio.fontfile.com.param.FontMetricsInfo;
import jp.co.cybelio.fontfile.com.param.GlyphAdjust;
import jp.co.cybelio.fontfile.postscript.util.EncodeUtil;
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
 * フォームのフォント名ごとの設定(PSFont.*: プリンタフォント、埋め込み、GID、メトリクスのファイル)は
 * POSTSCRIPTFontInfo、getPSFont がそれを選ぶ。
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
	/** フォームのフォント名(と書体)ごとの設定 */
	Map<String, POSTSCRIPTFontInfo> psFonts = new HashMap<String, POSTSCRIPTFontInfo>();
	/** ドキュメントで定義済みのフォント(CIDFont と合成フォント) */
	private Set<String> definedFonts = new HashSet<String>();
	/** 読んだフォントのファイル(読めなかったものは null) */
	private Map<String, TrueTypeFont> fontFiles = new HashMap<String, TrueTypeFont>();
	/** 出力済みのページの記述 */
	private List<String> pages = new ArrayList<String>();
	/** 出力済みのページの大きさ(ポイント) */
	private List<double[]> pageSizes = new ArrayList<double[]>();
	/** 出力中のページの記述 */
	private StringBuffer page;
	/**
	 * Replaced by a new instance in every pageOutStart, and null until the first page starts.
	 */
	private PostscriptGraphics graphics;
	/** GID フォントの名前(Graphics4PS が登録する) */
	private ArrayList gidFonts = new ArrayList();

	/**
	 * Settings load in the constructor, so an unreadable fonts.properties fails construction with
	 * IllegalStateException instead of failing at the first page.
	 */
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
		// ItalicAdjX must be present and numeric: Double.parseDouble throws NullPointerException
		// for a missing key and NumberFormatException for bad text.
		fItalicAdjX = Double.parseDouble(settings.getProperty("ItalicAdjX"));
		// Each key PSFont.<name> becomes a POSTSCRIPTFontInfo stored under the text after the
		// 7-character prefix. For example, PSFont.Foo,Bold is stored as Foo,Bold, which is the key
		// getPSFont tries first for bold text.
		for (String key : settings.stringPropertyNames()) {
			if (key.startsWith("PSFont.")) {
				String name = key.substring(7);
				psFonts.put(name, new POSTSCRIPTFontInfo(name, settings.getProperty(key)));
			}
		}
	}

	public String getName() {
		return "PS";
	}

	/**
	 * 文字コードを決める CMap の名前(Graphics4PS は描画部品から受け取ったこの名前で文字をバイト列にする)
	 */
	public String getEncoding() {
		// The same name is passed to PostscriptGraphics in pageOutStart and used as the cmap in
		// the printer font names, so both agree on the byte encoding of text.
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
		// Uses PDF.getPaperSize, so this driver shares its paper table, free-size handling and
		// landscape swap; the result is width and height in points.
		double[] size = PDF.getPaperSize(this, main);
		// Points per form dot, e.g. 72 / 400 = 0.18 for a 400 dpi form, used to turn the form's
		// adjust offsets from dots into points.
		double points = 72d / getFormResolution();
		// Each page gets its own StringBuffer; pageOutEnd stores its text and clears the field.
		page = new StringBuffer();
		graphics = new PostscriptGraphics();
		// The third argument is the form resolution relative to 400 dpi; e.g. a 600 dpi form gives
		// 1.5.
		graphics.setGraphics(this, getEncoding(), getFormResolution() / 400d, main.nAdjustX * points,
				main.nAdjustY * points, size[0], size[1], null, page, new Vector(), new Vector(), new Vector(), 0, 0, 0);
		// 破線の長さ(1/400 インチ単位)をフォームの解像度に合わせる
		graphics.initStrokePattern(this, (float) (getFormResolution() / 400d));
		// The size is added here and the page text in pageOutEnd, so every pageOutStart must be
		// followed by pageOutEnd for getDocument to pair page i with size i.
		pageSizes.add(size);
	}

	protected CommonGraphics getPageGraphics() {
		return graphics;
	}

	protected void pageOutEnd() {
		// The graphics are disposed before the buffer is read and stored; the page text is then
		// kept as an immutable String until the document is written.
		graphics.dispose();
		pages.add(page.toString());
		page = null;
	}

	/**
	 * ドキュメントを書き出す
	 */
	public void quitPrinter() {
		// Without a spool file name nothing is written and the global return code is left
		// unchanged.
		if (spoolFileName == null) {
			warningPrint("no spool file name, the PostScript is not written");
			return;
		}
		try {
			OutputStream out = new FileOutputStream(spoolFileName);
			try {
				// The whole document is built in memory and written as ISO-8859-1, one byte per
				// char; any char above U+00FF would be written as '?'.
				out.write(getDocument().getBytes("ISO-8859-1"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// A failed open or write is reported and marks the run with return code -1.
			warningPrint(e);
			setGlobalReturnCode(-1);
		}
	}

	/**
	 * ドキュメント全体: DSC の見出し、プロログ、ページ(用紙の大きさを setpagedevice で指定)、トレーラ
	 */
	String getDocument() throws IOException {
		StringBuilder sb = new StringBuilder();
		// The BoundingBox uses the first page's size, or A4 in points (595.28 by 841.89) when no
		// page was output.
		double[] first = pageSizes.isEmpty() ? new double[] { 595.28, 841.89 } : pageSizes.get(0);
		sb.append("%!PS-Adobe-3.0\n");
		// Rounded to whole points, e.g. 595.28 gives 595 and 841.89 gives 842.
		sb.append("%%BoundingBox: 0 0 ").append(Math.round(first[0])).append(' ').append(Math.round(first[1])).append('\n');
		sb.append("%%Pages: ").append(pages.size()).append('\n');
		sb.append("%%LanguageLevel: 2\n%%EndComments\n%%BeginProlog\n");
		sb.append(readResource("postscript/prolog.ps"));
		sb.append("%%EndProlog\n");
		// Each page sets its own PageSize, so a job can mix paper sizes. PDF.format keeps at most
		// two decimals and drops trailing zeros, e.g. 612.0 gives 612 and 841.8898 gives 841.89.
		for (int i = 0; i < pages.size(); i++) {
			double[] size = pageSizes.get(i);
			sb.append("%%Page: ").append(i + 1).append(' ').append(i + 1).append('\n');
			sb.append("%%BeginPageSetup\n<< /PageSize [").append(PDF.format(size[0])).append(' ')
					.append(PDF.format(size[1])).append("] >> setpagedevice\n%%EndPageSetup\n");
			sb.append(pages.get(i));
			// showpage is appended here, so the stored page text holds only the drawing.
			sb.append("showpage\n");
		}
		sb.append("%%Trailer\n%%EOF\n");
		return sb.toString();
	}

	/**
	 * Reads the whole resource as ISO-8859-1, so each byte becomes one char and comes back
	 * unchanged when getDocument's text is encoded with the same charset.
	 */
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
	 * フォント名に対するフォントごとの設定(postscript/fonts.properties の PSFont.*): 太字・斜体の書体の設定が
	 * あればそれを、なければ書体のないキーの設定を返す。設定のフォントで出せない文字(プリンタフォントは CMap で
	 * 符号にできない文字、埋め込みと GID はファイルにグリフのない文字)には返さない。設定がなければ null
	 * (Graphics4PS はフォント名から MinFont などを選ぶ)
	 */
	public POSTSCRIPTFontInfo getPSFont(String psFontName, String cmap, int codePoint, boolean bold, boolean italic) {
		// For example, bold and italic give ",BoldItalic", so Foo,BoldItalic is looked up first
		// and plain Foo is used when it is absent.
		String style = bold && italic ? ",BoldItalic" : bold ? ",Bold" : italic ? ",Italic" : "";
		POSTSCRIPTFontInfo font = psFonts.get(psFontName + style);
		if (font == null) {
			font = psFonts.get(psFontName);
		}
		// A missing setting (null) or one with an invalid mode is returned as it is, and the
		// caller decides what to do.
		if (font == null || !font.isValidMode()) {
			return font;
		}
		if (font.isModePrinter()) {
			// A printer font is offered only when the CMap can encode the code point.
			return EncodeUtil.GetCodePointEncodedBytes(cmap, codePoint, EncodeUtil.REPLACEMENT_CODE_NULL) != null ? font : null;
		}
		// ファイルが読めなければ設定を返す(Graphics4PS がファイルのないことを知らせる)
		TrueTypeFont ttf = fontFile(font.getEmbedFileInfo());
		// Glyph ID 0 means the file has no glyph for the character, so the setting is refused and
		// another font must draw it.
		return ttf == null || glyphId(ttf, codePoint) > 0 ? font : null;
	}

	public POSTSCRIPTFontInfo isThaiFontSetting(UnicodeCharacter unicodeCharacter, String cmap, String psFontName, String text, boolean bold, boolean italic) {
		// タイ文字用のフォントの設定はない
		return null;
	}

	public boolean useDoublePitchForPropotionalFont() {
		// A missing property, or any text but "true" in any letter case, gives false.
		return Boolean.parseBoolean(settings.getProperty("DoublePitchForProportionalFont"));
	}

	/**
	 * 埋め込み・GID のフォントの名前: CIDFont 名(埋め込みはファイルの PostScript 名)と Identity-H/V の合成フォント
	 *
	 * @return 名前、ファイルが読めなければ null
	 */
	public String addEmbedFontInfo(POSTSCRIPTFontInfo font, boolean vertical, String cmap) {
		// For example, a CIDFont named Foo drawn vertically gives Foo-Identity-V; a null CIDFont
		// name gives null.
		String cidFont = cidFontName(font);
		return cidFont == null ? null : cidFont + "-Identity-" + (vertical ? "V" : "H");
	}

	public boolean existEmbedFile(POSTSCRIPTFontInfo font) {
		return existFile(font.getEmbedFileInfo());
	}

	/**
	 * 埋め込むフォントの定義: ドキュメントで初めて使うとき CIDFont(TrueType 全体、CID は GID)を、
	 * 向きごとに初めて使うとき合成フォントを定義する。定義済みなら null
	 */
	public String getEmbedFontDictionary(POSTSCRIPTFontInfo font, boolean vertical, String cmap) {
		String cidFont = cidFontName(font);
		String name = addEmbedFontInfo(font, vertical, cmap);
		// The method returns nothing when the file is unreadable or when this direction's
		// composite font was already defined earlier in the document.
		if (cidFont == null || definedFonts.contains(name)) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// add returns false when the other direction already defined this CIDFont, so the large
		// sfnts definition is written once per document and only the composite font is added.
		if (definedFonts.add(cidFont)) {
			try {
				// The whole font file is read and embedded; a read failure stops output with
				// IllegalStateException.
				sb.append(cidFontDefinition(cidFont, fontFile(font.getEmbedFileInfo()), readFile(font.getEmbedFileInfo())));
			} catch (IOException e) {
				throw new IllegalStateException("PSFont Error: can not embed " + font.getEmbedFileInfo() + ": " + e);
			}
		}
		// The name is recorded before the text is returned, so a later call for the same font and
		// direction returns null.
		definedFonts.add(name);
		// The part of the name after "cidFont-" is the CMap, e.g. Foo-Identity-H gives Identity-H.
		sb.append(composeFont(name, cidFont, name.substring(cidFont.length() + 1)));
		return sb.toString();
	}

	/**
	 * グリフごとの追加の定義: フォント全体を埋め込むので、ない(null)
	 */
	public String getEmbedGlyphInfo(POSTSCRIPTFontInfo font, boolean vertical, String cmap, int codePoint, int variation) {
		return null;
	}

	public String getEmbedGlyphInfoByGlyphId(POSTSCRIPTFontInfo font, boolean vertical, String cmap, String glyphId) {
		throw new UnsupportedOperationException("font embedding: only Thai glyph placement asks by glyph, and no Thai font is set");
	}

	/**
	 * 埋め込み・GID のフォントで文字を表す 2 バイト(Identity の CMap: GID)。異体字セレクタは使わない
	 */
	public byte[] getEmbedCharCodeBytes(POSTSCRIPTFontInfo font, boolean vertical, String cmap, int codePoint, int variation) {
		// An unreadable file gives null. An unmapped code point gives glyph 0, written as the two
		// bytes 00 00.
		TrueTypeFont ttf = fontFile(font.getEmbedFileInfo());
		if (ttf == null) {
			return null;
		}
		int gid = glyphId(ttf, codePoint);
		// Big-endian two bytes, e.g. glyph 0x1234 becomes {0x12, 0x34}, matching the 2-byte codes
		// of the Identity CMaps.
		return new byte[] { (byte) (gid >> 8), (byte) gid };
	}

	public byte[] getEmbedCharCodeBytesByGlyphId(POSTSCRIPTFontInfo font, boolean vertical, String cmap, String glyphId) {
		throw new UnsupportedOperationException("font embedding: only Thai glyph placement asks by glyph, and no Thai font is set");
	}

	public String[] getEmbmedThaiGlyphIds(POSTSCRIPTFontInfo font, boolean vertical, int[] codePoints) {
		throw new UnsupportedOperationException("Thai glyph substitution: no Thai font is set");
	}

	public boolean hasEmbedThaiSubstitutionInfo(POSTSCRIPTFontInfo font) {
		throw new UnsupportedOperationException("Thai glyph substitution: no Thai font is set");
	}

	public boolean hasMetricsThaiAdjustInfo(POSTSCRIPTFontInfo font) {
		throw new UnsupportedOperationException("Thai glyph adjustment: no Thai font is set");
	}

	/**
	 * メトリクスのファイル(TrueType)の 1 em の単位数と、プロポーショナルか(post 表の固定ピッチでない)
	 *
	 * @return メトリクス、ファイルが読めなければ null
	 */
	public FontMetricsInfo getFontMetricsInfo(POSTSCRIPTFontInfo font, boolean vertical, String cmap) {
		TrueTypeFont ttf = fontFile(font.getMetricsFileInfo());
		if (ttf == null) {
			return null;
		}
		try {
			// A post table isFixedPitch of 0 means proportional. An IOException while reading
			// gives null, as an unreadable file does.
			return new FontMetricsInfo(ttf.getUnitsPerEm(), ttf.getPostScript().getIsFixedPitch() == 0);
		} catch (IOException e) {
			return null;
		}
	}

	public boolean existMetricsFile(POSTSCRIPTFontInfo font) {
		return existFile(font.getMetricsFileInfo());
	}

	/**
	 * 文字の送り(フォントの単位): 横は hmtx の幅、縦は vmtx の高さ(なければ 1 em)
	 */
	public double getCharAdvance(POSTSCRIPTFontInfo font, boolean vertical, String cmap, int codePoint, int variation) {
		// Precondition: the metrics file must be readable, since a null from fontFile is not
		// handled here.
		TrueTypeFont ttf = fontFile(font.getMetricsFileInfo());
		int gid = glyphId(ttf, codePoint);
		try {
			// Without a vmtx table every vertical advance is one em, e.g. 1000 or 2048 units
			// depending on the font.
			if (vertical && ttf.getVerticalMetrics() == null) {
				return ttf.getUnitsPerEm();
			}
			return vertical ? ttf.getAdvanceHeight(gid) : ttf.getAdvanceWidth(gid);
		} catch (IOException e) {
			throw new IllegalStateException("PSFont Error: metrics of " + font.getMetricsFileInfo() + ": " + e);
		}
	}

	public double getCharAdvanceByGlyphId(POSTSCRIPTFontInfo font, boolean vertical, String glyphId) {
		throw new UnsupportedOperationException("font metrics: only Thai glyph placement asks by glyph, and no Thai font is set");
	}

	public int getMetricsGlyphClass(POSTSCRIPTFontInfo font, String glyphId) {
		throw new UnsupportedOperationException("Thai glyph adjustment: no Thai font is set");
	}

	public int getMetricsGlyphMarkClass(POSTSCRIPTFontInfo font, String glyphId) {
		throw new UnsupportedOperationException("Thai glyph adjustment: no Thai font is set");
	}

	public boolean isMetricsThaiGlyphClassMark(POSTSCRIPTFontInfo font, int glyphClass) {
		throw new UnsupportedOperationException("Thai glyph adjustment: no Thai font is set");
	}

	public GlyphAdjust[] getMetricsThaiMarkToBaseAdjustment(POSTSCRIPTFontInfo font, String baseGlyphId, String markGlyphId) {
		throw new UnsupportedOperationException("Thai glyph adjustment: no Thai font is set");
	}

	public GlyphAdjust[] getMetricsThaiMarkToMarkAdjustment(POSTSCRIPTFontInfo font, String prevGlyphId, String markGlyphId) {
		throw new UnsupportedOperationException("Thai glyph adjustment: no Thai font is set");
	}

	/**
	 * プリンタフォントの名前: 設定の CIDFont とドキュメントの CMap の合成フォント(縦書きの名前は Graphics4PS が作る)
	 */
	public String getPrinterFontName(POSTSCRIPTFontInfo font, boolean vertical, String cmap) {
		// For example, font name Foo with CMap UniJIS-UCS2-H gives Foo-UniJIS-UCS2-H.
		return font.fontName + "-" + cmap;
	}

	/**
	 * プリンタフォントの合成フォントを、向きごとに初めて使うとき composefont で定義する(定義済みなら null)。
	 * 名前は Graphics4PS.getDirectionFontName と同じく、縦書きは末尾の H を V に、途中の "83pv-" を除く
	 */
	public String getPrinterFontRedefine(POSTSCRIPTFontInfo font, boolean vertical, String cmap) {
		// For example, Foo-83pv-RKSJ-H drawn vertically first becomes Foo-83pv-RKSJ-V, then
		// Foo-RKSJ-V once "83pv-" is removed.
		String name = getPrinterFontName(font, vertical, cmap);
		if (vertical) {
			if (name.endsWith("H")) {
				name = name.substring(0, name.length() - 1) + "V";
			}
			int index = name.indexOf("83pv-");
			if (index > 0) {
				name = name.substring(0, index) + name.substring(index + 5);
			}
		}
		// add returns false when this exact name was defined earlier, so each composite font is
		// composed at most once per document.
		if (!definedFonts.add(name)) {
			return null;
		}
		// The CMap is the part of the name after "fontName-", e.g. RKSJ-V from Foo-RKSJ-V.
		return composeFont(name, font.fontName, name.substring(font.fontName.length() + 1));
	}

	/**
	 * プリンタフォントで文字を表すバイト列(CMap の符号)
	 */
	public byte[] getPrinterFontCharCodeBytes(POSTSCRIPTFontInfo font, boolean vertical, String cmap, int codePoint) {
		// Returns null when the CMap cannot encode the code point, the same test getPSFont uses
		// before offering a printer font.
		return EncodeUtil.GetCodePointEncodedBytes(cmap, codePoint, EncodeUtil.REPLACEMENT_CODE_NULL);
	}

	/** 合成フォントの定義 */
	private static String composeFont(String name, String cidFont, String cmap) {
		// For example, name Foo-Identity-H, CIDFont Foo and CMap Identity-H give "/Foo-Identity-H
		// /Identity-H [/Foo /CIDFont findresource] composefont pop". The CIDFont must already be
		// defined or be resident in the printer.
		return "/" + name + " /" + cmap + " [/" + cidFont + " /CIDFont findresource] composefont pop\n";
	}

	/** 埋め込み・GID の CIDFont 名(埋め込みはファイルの PostScript 名の英数字と - _)、ファイルが読めなければ null */
	private String cidFontName(POSTSCRIPTFontInfo font) {
		TrueTypeFont ttf = fontFile(font.getEmbedFileInfo());
		if (ttf == null) {
			// A GID font also needs a readable file, so its configured name is returned only after
			// this check.
			return null;
		}
		if (font.isModeGID()) {
			return font.fontName;
		}
		try {
			String name = ttf.getName();
			// Characters other than letters, digits, '-' and '_' are removed, e.g. "My Font.Bold"
			// gives MyFontBold; a font with no name is called Embedded.
			return name == null ? "Embedded" : name.replaceAll("[^A-Za-z0-9_-]", "");
		} catch (IOException e) {
			return null;
		}
	}

	/** 文字のグリフ番号(ない文字は 0) */
	private static int glyphId(TrueTypeFont ttf, int codePoint) {
		try {
			// An IOException while reading the cmap also gives 0, so callers treat it as a missing
			// glyph.
			return ttf.getUnicodeCmapLookup().getGlyphId(codePoint);
		} catch (IOException e) {
			return 0;
		}
	}

	private boolean existFile(String file) {
		// A null or empty name is false without touching the file system; otherwise the name is
		// resolved through getSearchPath.
		return file != null && file.length() > 0 && new File(getSearchPath(file)).isFile();
	}

	/** フォントのファイル(TrueType、.otf は OpenType)を読む。名前はイメージと同じく探す。読めなければ null */
	TrueTypeFont fontFile(String file) {
		if (!existFile(file)) {
			return null;
		}
		String path = getSearchPath(file);
		// containsKey, not get, tells a cached null apart from a file not yet tried. Storing null
		// for a failed parse means a bad file is warned about once and is not parsed again.
		if (!fontFiles.containsKey(path)) {
			TrueTypeFont ttf = null;
			try {
				// A name ending in .otf, in any letter case, is parsed with OTFParser; any other
				// name is parsed with TTFParser.
				ttf = path.toLowerCase().endsWith(".otf") ? new OTFParser().parse(new File(path)) : new TTFParser().parse(new File(path));
			} catch (IOException e) {
				warningPrint("font file " + path + ": " + e);
			}
			fontFiles.put(path, ttf);
		}
		return fontFiles.get(path);
	}

	private byte[] readFile(String file) throws IOException {
		return java.nio.file.Files.readAllBytes(new File(getSearchPath(file)).toPath());
	}

	/**
	 * TrueType のフォント全体を CIDFontType 2(CID は GID)として定義する PostScript。
	 * sfnts の文字列は 64K バイト未満で、表の境目、glyf 表の中はグリフの境目で切る
	 */
	static String cidFontDefinition(String name, TrueTypeFont ttf, byte[] data) throws IOException {
		// These cuts are the only places a string may end: the file's start and end, the start and
		// end of every table, and every glyph start inside glyf. A table or glyph is never split
		// between two strings.
		java.util.TreeSet<Long> cuts = new java.util.TreeSet<Long>();
		cuts.add(0L);
		cuts.add((long) data.length);
		for (TTFTable t : ttf.getTables()) {
			cuts.add(t.getOffset());
			cuts.add(t.getOffset() + t.getLength());
			if (t.getTag().equals("glyf")) {
				// loca offsets are relative to the start of glyf, so the table offset is added to
				// make file offsets.
				for (long o : ttf.getIndexToLocation().getOffsets()) {
					cuts.add(t.getOffset() + o);
				}
			}
		}
		int upem = ttf.getUnitsPerEm();
		HeaderTable head = ttf.getHeader();
		StringBuilder sb = new StringBuilder();
		sb.append("20 dict begin\n/CIDFontName /").append(name).append(" def\n/CIDFontType 2 def\n");
		sb.append("/CIDSystemInfo 3 dict dup begin /Registry (Adobe) def /Ordering (Identity) def /Supplement 0 def end def\n");
		// The head bounding box is divided by units per em, e.g. xMin -123 with 1000 units gives
		// -0.12, to suit the identity FontMatrix.
		sb.append("/FontMatrix [1 0 0 1 0 0] def\n/FontBBox [").append(PDF.format((double) head.getXMin() / upem)).append(' ')
				.append(PDF.format((double) head.getYMin() / upem)).append(' ').append(PDF.format((double) head.getXMax() / upem))
				.append(' ').append(PDF.format((double) head.getYMax() / upem)).append("] def\n");
		sb.append("/FontType 42 def\n/PaintType 0 def\n/CIDCount ").append(ttf.getNumberOfGlyphs()).append(" def\n");
		// CID から GID への表(CID と同じ GID)。文字列は 64K バイト未満なので 32000 個ごとに分ける
		sb.append("/GDBytes 2 def\n/CIDMap [");
		// For example, 70000 glyphs give three strings of 32000, 32000 and 6000 entries; 32000
		// entries take 64000 bytes, below the 64K limit.
		for (int gid = 0; gid < ttf.getNumberOfGlyphs(); gid += 32000) {
			byte[] map = new byte[Math.min(32000, ttf.getNumberOfGlyphs() - gid) * 2];
			for (int i = 0; i < map.length / 2; i++) {
				// Identity map: entry i holds glyph gid + i as two big-endian bytes, so each CID
				// selects the glyph with the same number.
				map[i * 2] = (byte) ((gid + i) >> 8);
				map[i * 2 + 1] = (byte) (gid + i);
			}
			sb.append("\n<").append(POSTSCRIPTDriver.EncodeBinary(map, "ASCIIHex", 80)).append('>');
		}
		sb.append("] def\n/CharStrings 1 dict dup begin /.notdef 0 def end def\n");
		// No character goes through this 256-entry Encoding (each entry is .notdef); text reaches
		// glyphs through the Identity CMap and CIDMap.
		sb.append("/Encoding 256 array 0 1 255 {1 index exch /.notdef put} for def\n/sfnts [\n");
		long start = 0;
		long last = 0;
		for (long cut : cuts) {
			// Greedy split: the string grows to the furthest cut while it stays within 65534
			// bytes. For example, with cuts 0, 40000, 70000 and 90000, reaching 70000 writes 0 to
			// 40000; the loop then ends and 40000 to 90000 is written afterwards.
			if (cut - start > 65534 && last > start) {
				appendString(sb, data, (int) start, (int) last);
				start = last;
			}
			last = cut;
		}
		// The tail from the last written cut to the end of the file is always written, so every
		// byte of the file is in sfnts.
		appendString(sb, data, (int) start, data.length);
		sb.append("] def\nCIDFontName currentdict end /CIDFont defineresource pop\n");
		return sb.toString();
	}

	private static void appendString(StringBuilder sb, byte[] data, int from, int to) {
		// Copies the byte range [from, to) and writes it as one hex string in angle brackets.
		byte[] part = new byte[to - from];
		System.arraycopy(data, from, part, 0, part.length);
		sb.append('<').append(POSTSCRIPTDriver.EncodeBinary(part, "ASCIIHex", 80)).append(">\n");
	}

	public ArrayList getGIDFonts() {
		// Returns the live list, not a copy, so names added through it stay in this driver for the
		// whole document.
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
		// Integer.parseInt throws NumberFormatException when the property is missing or not a
		// whole number.
		return Integer.parseInt(settings.getProperty("ImageInDictDataSize"));
	}

	public String getTilingImageInDictBitmapString() {
		return settings.getProperty("TilingImageInDictBitmapString");
	}

	public int getTilingImageInDictDataSize() {
		// Like getImageInDictDataSize, this needs the property to be present and numeric.
		return Integer.parseInt(settings.getProperty("TilingImageInDictDataSize"));
	}

	public String getShadingImageInDictBitmapString() {
		return settings.getProperty("ShadingImageInDictBitmapString");
	}

	public int getShadingImageInDictAreaSize() {
		// Like the other size getters, a missing or non-numeric property throws
		// NumberFormatException.
		return Integer.parseInt(settings.getProperty("ShadingImageInDictAreaSize"));
	}
}
