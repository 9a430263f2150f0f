/*
 * Handles Unicode variation selectors and private-use (EUDC) characters, and for design font names
 * linked to a TrueType font read by FontBox, looks up glyph ids, advance widths and outlines. The
 * static helpers walk strings by code point, so a surrogate pair counts as one character. A caller
 * finds a font with findGIDFontLinkedWithDesignFontName, gets the glyph id from glyphId, then
 * passes both to advancedWidth and toPathFromRawGlyph. An IOException from FontBox is rethrown as
 * IllegalStateException throughout.
 */
package jp.co.cybelio.vfreport;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.fontbox.ttf.TrueTypeFont;

import jp.c2software.documentparser.fonts.opentype.type.Tag;
import jp.c2software.documentparser.fonts.opentype.type.table.head;

/**
 * GID フォント(異体字セレクタ付きの文字や外字を字形番号で出すフォント)の管理<br>
 * GID フォントはデザイン上のフォント名に結び付いた TrueType フォント(FontBox で読む)。
 * ドライバの設定に GID フォントの指定はないので、一覧は空: 異体字セレクタ付きの文字はセレクタを除いて、
 * 外字はそのまま、ふつうのフォントで描かれる。
 */
public class GIDFontManager {

	/**
	 * 字形データ
	 */
	public interface GlyphData {
		public int getHorizontalAdvance(int glyphId);

		public Object getTable(Tag tag);
	}

	/**
	 * GID フォント: デザイン上のフォント名と TrueType フォント
	 */
	public static class GIDFont {
		final String designFontName;
		final TrueTypeFont font;

		GIDFont(String designFontName, TrueTypeFont font) {
			this.designFontName = designFontName;
			this.font = font;
		}

		/**
		 * Each call builds a new view over the same TrueTypeFont; the view reads the font lazily
		 * and turns FontBox IOExceptions into unchecked exceptions.
		 */
		public GlyphData glyphData() {
			return new GlyphData() {
				public int getHorizontalAdvance(int glyphId) {
					try {
						return font.getAdvanceWidth(glyphId);
					} catch (IOException e) {
						throw new IllegalStateException(e);
					}
				}

				public Object getTable(Tag tag) {
					try {
						return new head(font);
					} catch (IOException e) {
						throw new IllegalStateException(e);
					}
				}
			};
		}
	}

	/** GID フォントの一覧 */
	private List<GIDFont> fonts = new ArrayList<GIDFont>();

	/**
	 * 異体字セレクタ(U+FE00..FE0F、U+E0100..E01EF)を含むか
	 */
	public static boolean containVariationSelector(String text) {
		// Steps by Character.charCount, so a supplementary selector such as U+E0100, stored as a
		// surrogate pair, is tested as one code point and its low surrogate is never tested alone.
		for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
			if (isVariationSelector(text.codePointAt(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The two ranges hold the 16 basic selectors (FE00..FE0F) and the 240 supplementary ones
	 * (E0100..E01EF).
	 */
	static boolean isVariationSelector(int cp) {
		return (cp >= 0xFE00 && cp <= 0xFE0F) || (cp >= 0xE0100 && cp <= 0xE01EF);
	}

	/**
	 * 異体字セレクタを除いた文字列
	 */
	public static String removeVariationSelector(String text) {
		// Keeps the other code points in order; a base character followed by U+E0100 (three chars)
		// becomes the base character alone (one char).
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
			int cp = text.codePointAt(i);
			if (!isVariationSelector(cp)) {
				sb.appendCodePoint(cp);
			}
		}
		return sb.toString();
	}

	/**
	 * 外字(私用領域 U+E000..F8FF、面 15, 16)で始まるか
	 */
	public static boolean isEUDC(String text) {
		// An empty string counts as not EUDC instead of making codePointAt throw.
		if (text.length() == 0) {
			return false;
		}
		int cp = text.codePointAt(0);
		// Only the first code point decides, so a Latin letter followed by a private-use character
		// gives false; cp >= 0xF0000 covers planes 15 and 16 up to U+10FFFF.
		return (cp >= 0xE000 && cp <= 0xF8FF) || cp >= 0xF0000;
	}

	/**
	 * いずれかのフォント名に GID フォントが結び付いているか
	 */
	public boolean existFor(String[] fontNames) {
		for (String name : fontNames) {
			for (GIDFont f : fonts) {
				// Returns at the first match, so the order of names and fonts does not change the
				// result; a null entry in fontNames never matches because equals(null) is false.
				if (f.designFontName.equals(name)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * デザイン上のフォント名に結び付いた GID フォントのうち、文字(セレクタを除いた最初の文字)の字形を持つもの。なければ null
	 */
	public GIDFont findGIDFontLinkedWithDesignFontName(String designFontName, String text) {
		for (GIDFont f : fonts) {
			// Glyph id 0 means the font has no glyph for the character, so such a font is skipped
			// and the next linked font is tried; list order decides which font wins.
			if (f.designFontName.equals(designFontName) && glyphId(f, text) != 0) {
				return f;
			}
		}
		return null;
	}

	/**
	 * 文字の字形番号(Unicode の cmap で最初の文字を引く。0 は字形なし)
	 */
	public char glyphId(GIDFont font, String text) {
		try {
			// Selectors are stripped first so the cmap sees the base character. Text must still
			// hold a character after that, or codePointAt(0) throws. The id is narrowed to char,
			// which holds TrueType's 16-bit glyph ids.
			return (char) font.font.getUnicodeCmapLookup().getGlyphId(removeVariationSelector(text).codePointAt(0));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 字形の送り幅(フォント単位)
	 */
	public double advancedWidth(GIDFont font, char glyphId) {
		return font.glyphData().getHorizontalAdvance(glyphId);
	}

	/**
	 * 字形の輪郭: フォント単位(y は上向き)を y 下向きにし、transform で写す
	 */
	public GeneralPath toPathFromRawGlyph(AffineTransform transform, GIDFont font, char glyphId) {
		try {
			org.apache.fontbox.ttf.GlyphData glyph = font.font.getGlyph().getGlyph(glyphId);
			// A glyph that FontBox returns as null gives an empty path instead of failing.
			GeneralPath path = glyph == null ? new GeneralPath() : new GeneralPath(glyph.getPath());
			// Works on a copy, so the caller's transform is left unchanged.
			AffineTransform at = new AffineTransform(transform);
			// Concatenated after the caller's transform, the flip applies to the path first: a
			// font-unit point (300, 700) becomes (300, -700), which lies above the baseline in
			// y-down page space.
			at.scale(1, -1);
			path.transform(at);
			return path;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
