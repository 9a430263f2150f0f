package jp.co.cybelio.forme2.core.kumihan.font;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 組版用の文字メトリクスです。単位はポイントです。
 * <p>
 * フォント名にフォントファイルが登録されていればそのファイルの送り幅とアセントを使い、論理フォント
 * モードではその名前の AWT フォントを使います。どちらでもなければフォントなしの規則で、半角
 * 0.5em、全角 1em、アセント 0.88em、ディセント 0.12em です。
 */
public class CharMetrix {

	/** フォント読み込みエラーの出力先 */
	public interface ErrorLog {
		void print(String message);
	}

	/** 小数の送り幅、アンチエイリアスなし、1 単位 = 1 ポイント */
	private static final FontRenderContext FRC = new FontRenderContext(null, false, true);
	private static final double ASCENT = 0.88;
	private static final double DESCENT = 0.12;

	/** フォント名ごとに登録したフォントファイルのフォント */
	private final Map<String, Font> registered = new HashMap<String, Font>();
	/** 作ったフォントの再利用(同じ Font であることで同じ文字列としてまとめられる) */
	private final Map<String, Font> fonts = new HashMap<String, Font>();
	/** 登録したファイルから作ったフォント(キーは font(..) が返したフォント) */
	private final Map<Font, Font> fileFonts = new IdentityHashMap<Font, Font>();
	/** まだ出力していないフォント読み込みエラー */
	private final List<String> fontReadErrors = new ArrayList<String>();
	/** 論理フォントモード */
	private boolean logicalFont;
	/** エラーの出力先 */
	private ErrorLog errorLog;

	public void setErrorLog(ErrorLog errorLog) {
		this.errorLog = errorLog;
	}

	public void setLogicalFontMode(boolean logicalFont) {
		this.logicalFont = logicalFont;
	}

	/**
	 * フォントファイルを名前に登録します。読めないファイルはエラーとして記録します。
	 *
	 * @param fontName フォント名
	 * @param path フォントファイル(TrueType、コレクションは fontIndex 番目)
	 * @param fontIndex コレクション内の番号
	 * @return 登録できた場合 true
	 */
	public boolean registerFont(String fontName, String path, int fontIndex) {
		try {
			final File file = new File(path);
			final Font font;
			// Index 0 reads the first font of the file. Other indexes need createFonts. On Java 8
			// that method is missing, and the NoSuchMethodException is caught below and recorded
			// like an unreadable file. An index past the collection is handled the same way.
			if (0 == fontIndex) {
				font = Font.createFont(Font.TRUETYPE_FONT, file);
			} else {
				// Font.createFonts (Java 9 and later) reads every font of a collection; the build
				// targets Java 8, so it is looked up by name.
				font = ((Font[]) Font.class.getMethod("createFonts", File.class).invoke(null, file))[fontIndex];
			}
			registered.put(fontName, font);
			// Both caches are cleared because font() attaches a file font only when it creates a
			// font. Without clearing, a font cached before this registration would keep being
			// measured by the fallback rule.
			fonts.clear();
			fileFonts.clear();
			return true;
		} catch (Exception e) {
			fontReadErrors.add("FONT ERROR: " + fontName + " [" + path + "," + fontIndex + "] " + e);
			return false;
		}
	}

	/**
	 * 名前、AWT スタイル、サイズのフォントを返します。同じ引数には同じインスタンスを返します。
	 */
	public Font font(String fontName, int style, float size) {
		final String key = fontName + '\0' + style + '\0' + size;
		Font f = fonts.get(key);
		if (null == f) {
			final Font file = registered.get(fontName);
			// the name is kept as given, so the text items find it in the form's font table
			f = new Font(fontName, style, 1).deriveFont(size);
			if (null != file) {
				fileFonts.put(f, file.deriveFont(style, size));
			}
			fonts.put(key, f);
		}
		return f;
	}

	/**
	 * 一文字の送り幅を返します。
	 *
	 * @param half 半角の文字の場合 true(フォントなしの規則で使います)
	 */
	public double charWidth(String fontName, int style, float size, int codePoint, boolean half) {
		final Font f = measured(fontName, style, size);
		// A character the font cannot show falls back to the rule. At 10 pt, half width gives 5.0
		// and full width gives 10.0.
		if (null != f && f.canDisplay(codePoint)) {
			return f.getStringBounds(new String(Character.toChars(codePoint)), FRC).getWidth();
		}
		return (half ? 0.5 : 1.0) * size;
	}

	/**
	 * フォントのアセントを返します。
	 */
	public double getAscent(String fontName, int style, float size) {
		final Font f = measured(fontName, style, size);
		// Without a font, 10 pt gives an ascent of 8.8. The descent below gives 1.2.
		return null != f ? f.getLineMetrics("A", FRC).getAscent() : ASCENT * size;
	}

	/**
	 * フォントのディセントを返します。
	 */
	public double getDescent(String fontName, int style, float size) {
		final Font f = measured(fontName, style, size);
		if (null != f) {
			return f.getLineMetrics("A", FRC).getDescent();
		}
		return DESCENT * size;
	}

	/**
	 * フォント読み込みエラーのログを出力します。
	 *
	 * @param flush true は出力先に書いてから、false は書かずに消します
	 */
	public void flushFontReadErrorLog(boolean flush) {
		if (flush && null != errorLog) {
			for (String message : fontReadErrors) {
				errorLog.print(message);
			}
		}
		// The list is cleared in both cases, so each message is written at most once. With no
		// errorLog set, the messages are dropped.
		fontReadErrors.clear();
	}

	/** 測るフォント、規則で測る場合 null */
	private Font measured(String fontName, int style, float size) {
		final Font f = font(fontName, style, size);
		final Font file = fileFonts.get(f);
		if (null != file) {
			return file;
		}
		// A registered file takes priority over logical font mode.
		return logicalFont ? f : null;
	}
}
