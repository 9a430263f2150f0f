package jp.co.cybelio.forme4.font.metrics;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.io.File;

/**
 * Character metrics of the layout, in points.
 * <p>
 * With no font file registered the metrics follow a plain rule that needs no font at all: a
 * full-width character (see isFullWidth) advances one em, any other half an em; the ascent is 0.8
 * em and a line is 1.2 em high. setFontPath registers a TrueType font file: from then on the
 * characters that font has are measured with its own advances, ascent, descent and leading
 * (java.awt, headless), and the others still follow the rule.
 */
public final class CharMetrics {

	public static final CharMetrics METRICS = new CharMetrics();

	/** Fractional advances, no anti-aliasing, identity transform (1 unit = 1 point). */
	private static final FontRenderContext FRC = new FontRenderContext(null, false, true);

	/** The registered font, or null when the rule applies. */
	private volatile Font font;

	private CharMetrics() {
	}

	/**
	 * Registers the font at fontPath, or at altFontPath when fontPath is null or cannot be read.
	 * fontIndex picks the font of a collection (.ttc); 0 is the first. When neither file gives a
	 * font, the rule applies again.
	 */
	public void setFontPath(String fontPath, int fontIndex, String altFontPath) {
		Font loaded = load(fontPath, fontIndex);
		if (null == loaded) {
			loaded = load(altFontPath, fontIndex);
		}
		// Set only after both attempts. When neither file loads, an earlier registration is
		// cleared and the rule applies again.
		font = loaded;
	}

	private static Font load(String path, int fontIndex) {
		if (null == path) {
			return null;
		}
		try {
			final File file = new File(path);
			if (0 == fontIndex) {
				return Font.createFont(Font.TRUETYPE_FONT, file);
			}
			// Font.createFonts (Java 9 and later) is the only JDK call that reads every font of a
			// collection; the build targets Java 8, so it is looked up by name.
			final Font[] fonts = (Font[]) Font.class.getMethod("createFonts", File.class).invoke(null, file);
			// On Java 8, getMethod throws NoSuchMethodException; an index past the end throws
			// ArrayIndexOutOfBoundsException. Both are caught below, so such a font gives null.
			return fonts[fontIndex];
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The font a text of that name, AWT style and size is drawn with: the registered font when
	 * there is one, else the named font.
	 */
	public Font font(String name, int style, float size) {
		// The volatile field is read once, so the check and the use see the same font.
		final Font registered = font;
		// The Font constructor takes only an int size, so deriveFont keeps fractional sizes such
		// as 10.5.
		return null != registered ? registered.deriveFont(style, size) : new Font(name, style, 1).deriveFont(size);
	}

	/**
	 * Advance of one character in the font from font(..).
	 */
	public double advance(int codePoint, Font f) {
		if (null != font && f.canDisplay(codePoint)) {
			return f.getStringBounds(new String(Character.toChars(codePoint)), FRC).getWidth();
		}
		// Characters the registered font lacks, or any character with no font registered, follow
		// the rule: at 10pt, a full-width character gives 10 and "A" gives 5.
		return (isFullWidth(codePoint) ? 1.0 : 0.5) * f.getSize2D();
	}

	public double ascent(Font f) {
		if (null != font) {
			return f.getLineMetrics("A", FRC).getAscent();
		}
		// At 10pt the ascent is 8.
		return 0.8 * f.getSize2D();
	}

	/**
	 * Single line spacing: ascent, descent and leading.
	 */
	public double lineHeight(Font f) {
		if (null != font) {
			final LineMetrics lm = f.getLineMetrics("A", FRC);
			return lm.getAscent() + lm.getDescent() + lm.getLeading();
		}
		// At 10pt a line is 12 high.
		return 1.2 * f.getSize2D();
	}

	/**
	 * Full-width characters: Hangul Jamo, the CJK blocks from U+2E80 to U+A4CF (radicals,
	 * punctuation, kana, ideographs, Yi), Hangul syllables, compatibility ideographs and forms,
	 * full-width forms and signs, and the supplementary ideographic planes.
	 */
	public static boolean isFullWidth(int cp) {
		// All ranges are inclusive. U+303F is cut out of the second range and counts as half
		// width.
		return (0x1100 <= cp && 0x115F >= cp) || (0x2E80 <= cp && 0xA4CF >= cp && 0x303F != cp) || (0xAC00 <= cp && 0xD7A3 >= cp) || (0xF900 <= cp && 0xFAFF >= cp) || (0xFE30 <= cp && 0xFE4F >= cp)
				|| (0xFF00 <= cp && 0xFF60 >= cp) || (0xFFE0 <= cp && 0xFFE6 >= cp) || (0x20000 <= cp && 0x3FFFD >= cp);
	}
}
