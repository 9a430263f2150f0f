/*
 * Keeps a registry of FontData objects in two parts: a full-width list and a half-width list. It
 * also keeps a name-keyed table for lookup and records which entries serve as the default
 * double-byte and single-byte fonts. addFont fills all three structures, and clear empties them
 * and drops both defaults. The one private-use font object is static, so every FontManager shares
 * it. Static helpers build AWT Fonts and FontMetrics, and CellMetrics widens characters that a
 * font cannot draw to one full em.
 */
package jp.co.cybelio.font;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import jp.co.cybelio.util.UnicodeCharacter;

/**
 * フォントを管理します。
 */
public class FontManager {
	/**
	 * @associates FontData 
	 * @supplierCardinality 0..*
	 */
	Vector registeredFonts;
	/**
	 * @associates FontData 
	 * @supplierCardinality 0..*
	 */
	Vector registeredFontsHankaku;
	/**
	 * Keyed by the exact name given to addFont; adding the same name again replaces the table
	 * entry, but the earlier object stays in its list.
	 */
	Hashtable fontNameTable;

	/**
	 * Added to the list size in getRegisteredFontSize; only setRegisteredFontOffset changes it.
	 */
	private int registeredFontOffset = 0;
	private int registeredFontOffsetHankaku = 0;
	
	FontData localeFontData;
	FontData latinFontData;
	
	/**
	 * Static, so the setCategory and setMonospace calls in any manager's constructor or reset act
	 * on the same object for all managers. cutSpacesInFontName never runs on it, so its
	 * getNameWithoutSpaces returns null.
	 */
	static FontData privateFont = new FontData(FontData.PRIVATE);
	/**
	 * Created on first use by getFontMetrics(Font) and reused for every later call.
	 */
	static Component awtComponent = null;
	
	/**
	 * FontManagerオブジェクトのコンストラクタです。
	 */
	public FontManager() {
		registeredFonts = new Vector();
		registeredFontsHankaku = new Vector();
		fontNameTable = new Hashtable();
		privateFont.setCategory(FontData.PRIVATE);
		privateFont.setMonospace(true);
	}

	/**
	 * フォントを登録します。
	 * 
	 * @param name フォント名
	 * @param category カテゴリー名
	 * @param proportional 可変ピッチ文字の場合はtrue
	 * @return 登録されたフォントデータ
	 */
	public FontData addFont(String name, String category, boolean proportional) {
		// By default only the basic Latin category goes to the half-width list; LATIN1, the other
		// Latin sets and the CJK sets go to the full-width list.
		return addFont(name, category, proportional, FontData.LATIN_BASIC.equals(category));
	}
	
	/**
	 * フォントを登録します。
	 * 
	 * @param name フォント名
	 * @param category カテゴリー名
	 * @param proportional 可変ピッチ文字の場合はtrue
	 * @param hankaku 半角文字の場合はtrue
	 * @return 登録されたフォントデータ
	 */
	public FontData addFont(String name, String category, boolean proportional,
			boolean hankaku) {
		FontData fd = new FontData(name);
		fd.setCategory(category);
		fd.setMonospace(!proportional);
		// Must run before the object is returned, because getNameWithoutSpaces yields null until
		// it does.
		fd.cutSpacesInFontName();
		
		fontNameTable.put(name, fd);
		
		// Each font lands in exactly one list, so getFontDataIndex finds it only when called with
		// the matching hankaku flag.
		if (hankaku) {
			registeredFontsHankaku.add(fd);
		} else {
			registeredFonts.add(fd);
		}

		return fd;
	}

	/**
	 * 登録されたフォント情報をクリアします。
	 */
	public void clear() {
		registeredFonts.clear();
		registeredFontsHankaku.clear();
		fontNameTable.clear();
		localeFontData = null;
		latinFontData = null;
	}

	/**
	 * 私用外字フォント情報を含めたフォント情報をクリアします。
	 */
	public void reset() {
		// Beyond clear, this also restores the shared private font's category and fixed pitch; the
		// registration offsets keep their values.
		clear();
		privateFont.setCategory(FontData.PRIVATE);
		privateFont.setMonospace(true);		
	}
	
	/**
	 * ２バイトコード用デフォルトフォントのフォントデータを取得します。
	 * 
	 * @return ２バイトコード用デフォルトフォントのフォントデータ
	 */
	public FontData getLocaleFontData() {
		return localeFontData;
	}

	/**
	 * １バイトコード用デフォルトフォントのフォントデータを取得します。
	 * 
	 * @return １バイトコード用デフォルトフォントのフォントデータ
	 */
	public FontData getLatinFontData() {
		return latinFontData;
	}

	/**
	 * 指定したフォントデータを取得します。
	 * 
	 * @param index フォントデータのインデックス
	 * @param hankaku 半角文字の場合はtrue
	 * @return 指定したフォントデータ
	 */
	public FontData getFontData(int index, boolean hankaku) {
		// index is a position in the chosen list; an out-of-range value makes Vector.get throw
		// ArrayIndexOutOfBoundsException.
		return (FontData) (hankaku ? registeredFontsHankaku : registeredFonts).get(index);
	}

	/**
	 * 指定したフォントデータのインデックスを取得します。
	 * 
	 * @param fontData フォントデータ
	 * @return 指定したフォントデータのインデックス
	 */
	public int getFontDataIndex(FontData fontData) {
		// Needs a locale font to be set first. The half-width list is searched when that font's
		// category is basic Latin, and the full-width list otherwise.
		return getFontDataIndex(fontData, FontData.LATIN_BASIC.equals(localeFontData.getCategory()));
	}

	/**
	 * 指定したフォントデータのインデックスを取得します。
	 * 
	 * @param fontData フォントデータ
	 * @param hankaku 半角文字の場合はtrue
	 * @return 指定したフォントデータのインデックス
	 */
	public int getFontDataIndex(FontData fontData, boolean hankaku) {
		if (fontData != null) {
			Vector fonts = hankaku ? registeredFontsHankaku : registeredFonts;
			// FontData does not override equals, so only the very same object is found, not
			// another instance with the same name.
			if (fonts.contains(fontData)) {
				return fonts.indexOf(fontData);
			}
		}		
		// A null or unregistered font gives 0, the same as the first entry, so callers cannot tell
		// a miss from index 0.
		return 0;
	}

	/**
	 * ２バイトコード用デフォルトフォントのインデックスを取得します。
	 * 
	 * @return ２バイトコード用デフォルトフォントのインデックス
	 */
	public int getLocaleFontIndex() {
		return getFontDataIndex(localeFontData, false);
	}

	/**
	 * １バイトコード用デフォルトフォントのインデックスを取得します。
	 * 
	 * @return １バイトコード用デフォルトフォントのインデックス
	 */
	public int getLatinFontIndex() {
		return getFontDataIndex(latinFontData, true);
	}

	/**
	 * 私用外字用フォントのフォントデータを取得します。
	 * 
	 * @return 私用外字用フォントのフォントデータ
	 */
	public static FontData getPrivateFontData() {
        return privateFont;
    }

	/**
	 * 指定したフォント名でフォントデータを取得します。
	 * 
	 * @param name フォント名
	 * @return 取得されたフォントデータ
	 */
	public FontData getFontData(String name) {
		// Exact, case-sensitive key, with none of the space-insensitive matching of
		// FontData.ofName.
		return (FontData) fontNameTable.get(name);
	}
	
	/**
	 * 指定したフォント名が可変ピッチか否かの情報を取得します。
	 * 
	 * @param name フォント名
	 * @return 可変ピッチの場合はtrue
	 */
	public boolean isProportionalFont(String name) {
		FontData fd = (FontData) fontNameTable.get(name);
		if (fd != null) {
			return !fd.monospace;
		}
		// A name that was never registered is treated as proportional.
		return true;
	}
	
	/**
	 * 登録されたフォントデータを取得します。
	 * 
	 * @return 取得されたフォントデータ
	 */
	public Vector getRegisteredFonts() {
		// Merges both lists into a new Vector sorted by family name via FontData.compareTo, and
		// leaves the lists themselves unchanged.
		Vector v = new Vector();
		v.addAll(getRegisteredFonts(false));
		v.addAll(getRegisteredFonts(true));
		Collections.sort(v);
		return v;
	}

	/**
	 * 登録されたフォントデータを取得します。
	 * 
	 * @param hankaku 半角文字の場合はtrue
	 * @return 取得されたフォントデータ
	 */
	public Vector getRegisteredFonts(boolean hankaku) {
		
		Vector v = hankaku ? registeredFontsHankaku : registeredFonts;
		// A shallow copy, so adding to or removing from the result leaves the registry as it is,
		// while the FontData elements are shared.
		return (Vector) v.clone();
	}
	
	/**
	 * 登録されたフォントデータのオフセット値を取得します。
	 * 
	 * @param hankaku 半角文字の場合はtrue
	 * @return 取得されたオフセット値
	 */
	public int getRegisteredFontOffset(boolean hankaku) {
		return hankaku ? registeredFontOffsetHankaku : registeredFontOffset;
	}

	/**
	 * 登録されたフォントデータのオフセット値を設定します。
	 * 
	 * @param hankaku 半角文字の場合はtrue
	 * @param offset 設定するオフセット値
	 */
	public void setRegisteredFontOffset(boolean hankaku, int offset) {
		if (hankaku) {
			registeredFontOffsetHankaku = offset;
		} else {
			registeredFontOffset = offset;
		}
	}
	
	/**
	 * 登録されたフォントデータのサイズを取得します。
	 * 
	 * @param hankaku 半角文字の場合はtrue
	 * @return 取得されたサイズ
	 */
	public int getRegisteredFontSize(boolean hankaku) {
		// Example: three half-width fonts and an offset of 2 give 5.
		return getRegisteredFonts(hankaku).size() + getRegisteredFontOffset(hankaku);
	}
	
	/**
	 * ２バイトコード用デフォルトフォントのフォントデータを設定します。
	 * 
	 * @param fontData 設定するフォントデータ
	 */
	public void setLocaleFont(FontData fontData) {
		localeFontData = fontData;
	}

	/**
	 * １バイトコード用デフォルトフォントのフォントデータを設定します。
	 * 
	 * @param fontData 設定するフォントデータ
	 */
	public void setLatinFont(FontData fontData) {
		latinFontData = fontData;
	}

	/**
	 * 指定したフォントが日本語文字（U+337C）を表示できる場合は日本語を表す言語タグを返します。
	 * 
	 * @param fontName フォント名
	 * @return 言語タグ、判定できない場合はnull
	 */
	public static String getLanguage(String fontName) {
        String langTag = null;
            Font f = new Font(fontName, Font.PLAIN, 16);
            // Probes the single character U+337C; the result is JAPANESE or null, and no other
            // language is ever returned.
            if (f.canDisplay('\u337c')) {
                langTag = FontData.JAPANESE;
            }
        return langTag;
    }

	/**
	 * フォントオブジェクトを取得します。
	 * 
	 * @param fontName フォント名
	 * @param size フォントサイズ
	 * @param bold 太字の場合はtrue
	 * @param italic 斜体文字の場合はtrue
	 * @param horizontalScale 横方向の拡大縮小率
	 * @return 取得されたフォントオブジェクト
	 */
	public static Font getFont(String fontName, float size, boolean bold, boolean italic, float horizontalScale) {
		
		// The int constructor truncates the size and deriveFont(float) then restores the exact
		// fractional size, so 10.5 becomes 10 and then 10.5 again.
		Font f = new Font(fontName, Font.PLAIN, (int) size).deriveFont(size);
		
		int style = Font.PLAIN;
		if (bold) {
			style |= Font.BOLD;
		}
		if (italic) {
			style |= Font.ITALIC;
		}
		
		// A scale of exactly 1 skips the transform. Other values stretch only horizontally, so 0.5
		// draws glyphs at half width.
		return horizontalScale == 1f 
				? f.deriveFont(style)
				: f.deriveFont(style, AffineTransform.getScaleInstance(horizontalScale, 1d));
	}
	
	/**
	 * 指定したテキストのフォントに関する情報を保持するFontMetricsオブジェクトを取得します。
	 * 
	 * @param font 設定するフォント
	 * @return フォントに関する情報を保持するFontMetricsオブジェクト
	 */
	public static FontMetrics getFontMetrics(Font font) {
		if (awtComponent == null) {
			awtComponent = new Canvas();
		}
		return awtComponent.getFontMetrics(font);
	}

	/**
	 * 文字の送りを測るFontMetricsを取得します。インストールされていないフォントは、固定ピッチなら
	 * 固定ピッチのMonospacedで測ります。測るフォントが表示できない全角文字は全角の枠(1em)で送ります。
	 * 
	 * @param font フォームのフォント
	 * @param proportional 可変ピッチの場合はtrue
	 * @return 文字の送りを測るFontMetricsオブジェクト
	 */
	public static FontMetrics getFontMetrics(Font font, boolean proportional) {
		// Only a fixed-pitch font whose family is not installed is switched to the logical
		// Monospaced family; a proportional one keeps its requested family.
		if (!proportional && getInstalledFontName(font.getName()) == null) {
			font = font.deriveFont(Collections.singletonMap(TextAttribute.FAMILY, Font.MONOSPACED));
		}
		return new CellMetrics(getFontMetrics(font));
	}

	/**
	 * インストールされたフォント(ファミリ名)の名前を取得します。
	 * 
	 * @param fontName フォント名(大文字小文字は問わない)
	 * @return ファミリ名、インストールされていなければnull
	 */
	public static String getInstalledFontName(String fontName) {
		// Queries the local graphics environment on every call and returns the installed spelling,
		// so a lower-case request yields the family's own capitalisation.
		String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		for (int i = 0; i < families.length; i++) {
			if (families[i].equalsIgnoreCase(fontName)) {
				return families[i];
			}
		}
		return null;
	}

	/**
	 * フォントが表示できない全角文字の幅を全角の枠(1em)にするFontMetrics。その他は元のとおり。
	 */
	static class CellMetrics extends FontMetrics {
		private static final UnicodeCharacter UNICODE = new UnicodeCharacter();
		private final FontMetrics metrics;
		private final int cell;

		CellMetrics(FontMetrics metrics) {
			super(metrics.getFont());
			this.metrics = metrics;
			// The cell is the font size times the horizontal scale, rounded; a 12-point font at
			// scale 0.5 gives a cell of 6.
			cell = (int) Math.round(font.getSize2D() * font.getTransform().getScaleX());
		}

		private boolean isCell(int cp) {
			// Only characters that are not half-width and that the font cannot display get the
			// full cell; a missing half-width character is still measured by the wrapped metrics.
			return !UNICODE.isHalfWidth(cp) && !font.canDisplay(cp);
		}

		public int charWidth(int cp) {
			return isCell(cp) ? cell : metrics.charWidth(cp);
		}

		public int charWidth(char ch) {
			return charWidth((int) ch);
		}

		public int stringWidth(String str) {
			// Starts from the wrapped width and corrects it for each cell character by adding the
			// cell minus its normal width; a normal width of 4 with a cell of 12 adds 8.
			int width = metrics.stringWidth(str);
			// Steps by Character.charCount so that a surrogate pair is handled as one code point.
			for (int i = 0; i < str.length(); i += Character.charCount(str.codePointAt(i))) {
				int cp = str.codePointAt(i);
				if (isCell(cp)) {
					width += cell - metrics.charWidth(cp);
				}
			}
			return width;
		}

		/**
		 * Vertical metrics and the maximum advance pass straight through; only the widths are
		 * changed.
		 */
		public int getAscent() {
			return metrics.getAscent();
		}

		public int getDescent() {
			return metrics.getDescent();
		}

		public int getLeading() {
			return metrics.getLeading();
		}

		public int getMaxAdvance() {
			return metrics.getMaxAdvance();
		}
	}
}
