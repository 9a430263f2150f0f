package jp.co.cybelio.vfreport;

import java.util.ArrayList;

import jp.co.cybelio.fontfile.com.param.FontMetricsInfo;
import jp.co.cybelio.fontfile.com.param.GlyphAdjust;
import jp.co.cybelio.util.UnicodeCharacter;

/**
 * PostScript 出力ドライバ<br>
 * フォント(プリンタフォント、埋め込み、GID)とメトリクス、画像の符号化の設定を持つ。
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

	public POSTSCRIPTFontInfo getPSFont(String psFontName, String cmap, int codePoint, boolean bold, boolean italic) {
		throw new UnsupportedOperationException("PostScript font lookup: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public POSTSCRIPTFontInfo isThaiFontSetting(UnicodeCharacter unicodeCharacter, String cmap, String psFontName, String text, boolean bold, boolean italic) {
		throw new UnsupportedOperationException("Thai font lookup: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public boolean useDoublePitchForPropotionalFont() {
		throw new UnsupportedOperationException("proportional pitch setting: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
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
		throw new UnsupportedOperationException("GID fonts: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public String getBitmapEncode() {
		throw new UnsupportedOperationException("image encoding setting: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public String getBitmapString() {
		throw new UnsupportedOperationException("image encoding setting: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public String getJpegBitmapString() {
		throw new UnsupportedOperationException("image encoding setting: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public String getImageInDictBitmapString() {
		throw new UnsupportedOperationException("image encoding setting: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public String getJpegInDictBitmapString() {
		throw new UnsupportedOperationException("image encoding setting: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public int getImageInDictDataSize() {
		throw new UnsupportedOperationException("image encoding setting: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public String getTilingImageInDictBitmapString() {
		throw new UnsupportedOperationException("image encoding setting: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public int getTilingImageInDictDataSize() {
		throw new UnsupportedOperationException("image encoding setting: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public String getShadingImageInDictBitmapString() {
		throw new UnsupportedOperationException("image encoding setting: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public int getShadingImageInDictAreaSize() {
		throw new UnsupportedOperationException("image encoding setting: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}
}
