package jp.co.cybelio.vfreport;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import jp.c2software.documentparser.fonts.opentype.type.Tag;

/**
 * GID フォント(異体字セレクタ、外字を字形番号で出すフォント)の管理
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
	 * GID フォント
	 */
	public static class GIDFont {

		public GlyphData glyphData() {
			throw new UnsupportedOperationException("GID font glyph data: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
		}
	}

	public static boolean containVariationSelector(String text) {
		throw new UnsupportedOperationException("variation selectors: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public static String removeVariationSelector(String text) {
		throw new UnsupportedOperationException("variation selectors: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public static boolean isEUDC(String text) {
		throw new UnsupportedOperationException("user-defined characters: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public boolean existFor(String[] fontNames) {
		throw new UnsupportedOperationException("GID fonts: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public GIDFont findGIDFontLinkedWithDesignFontName(String designFontName, String text) {
		throw new UnsupportedOperationException("GID fonts: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public char glyphId(GIDFont font, String text) {
		throw new UnsupportedOperationException("GID fonts: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public double advancedWidth(GIDFont font, char glyphId) {
		throw new UnsupportedOperationException("GID fonts: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public GeneralPath toPathFromRawGlyph(AffineTransform transform, GIDFont font, char glyphId) {
		throw new UnsupportedOperationException("GID fonts: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}
}
