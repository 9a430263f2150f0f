/*
 * Lays out the paragraphs of a text area into positioned characters. infuse calls layout, and
 * layout works one paragraph at a time. For each paragraph, glyphs turns the runs into measured
 * glyphs, with field values in place of field markup. The measuring loop then finds each line end,
 * using breakBefore and canBreak when the text must wrap. emitLine aligns the line, sizes it and
 * positions its characters. layout clears and sets the overflow flag, and infuse reads it to
 * decide whether to run again at a smaller scale, so isOverflow reports only the last pass.
 */
package jp.co.cybelio.forme2.core.item;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cybelio.forme2.core.item.field.UserField;
import jp.co.cybelio.forme2.core.item.paragraphProp.ParagraphProperty.PropertyValue;
import jp.co.cybelio.forme2.core.item.paragraphProp.util.ParagraphPropertyUtil.ParagraphPropertyKey;
import jp.co.cybelio.forme2.core.item.textProp.TextProperty;
import jp.co.cybelio.forme2.core.item.util.TextAreaContentGetter.CharInfoList;
import jp.co.cybelio.forme2.core.kumihan.font.CharMetrix;
import jp.co.cybelio.forme2.core.kumihan.util.CharHalfTypeJudgement;
import jp.co.cybelio.util.ClusteredString;

/**
 * テキストエリアの組版(流し込み)です。単位はポイント、座標はページ上の絶対値です。
 * <ul>
 * <li>段落ごとに、フィールドを値に置き換えた文字を行に分けます。折り返すのは、行動作 1 では
 * スペースの後と全角文字の前後、行動作 2 では任意の文字の間です。行頭禁則の文字が行頭に、
 * 行末禁則の文字が行末に来る位置では折り返さず、前の位置で折り返します(追い出し)。
 * 折り返せる位置がない語は文字の間で切ります。折り返しなし(wrap=false)の段落は枠の幅で切ります。</li>
 * <li>行は left、center、right、justify(段落の最後の行と改行の前の行は left)で揃え、タブは
 * 段落のタブ位置、なければ既定の文字サイズの 4 倍ごとの位置へ進みます。</li>
 * <li>行送りは固定値か、行の最大の文字サイズ×率(既定 1.2)です。枠の下端を越える行は組みません。
 * 拡縮の設定が -128 の場合は、収まるまで全ての文字サイズを縮めます。</li>
 * <li>欧文間隔調整が有効(既定)で基準版が 91 以上なら、和字と半角英数字の間に 1/4em 空けます。</li>
 * </ul>
 * 結果の各文字の y は行の基線から自分のフォントのアセントを引いた値で、Utility.toAwtDrawString が
 * 基線に戻します。
 */
public class Typesetter {

	/** 行頭禁則の文字 */
	static final String START_FORBIDDEN = "、。，．・：；？！゛゜ヽヾゝゞ々ー）］｝」』〕〉》】’”!),.:;?]}%‰°′″℃ぁぃぅぇぉっゃゅょゎァィゥェォッャュョヮヵヶ";
	/** 行末禁則の文字 */
	static final String END_FORBIDDEN = "（［｛「『〔〈《【‘“([{";

	/**
	 * Kinds of Glyph: a measured character, a tab whose width depends on its position, and a
	 * forced line break.
	 */
	private static final int CHAR = 0;
	private static final int TAB = 1;
	private static final int BREAK = 2;
	/**
	 * Tolerance for comparing summed double widths, so rounding does not cause a spurious break or
	 * overflow.
	 */
	private static final double EPS = 1e-6;
	private static final double DEFAULT_LINE_RATIO = 1.2;

	private final TextArea area;
	private final CharMetrix metrix;
	private final CharHalfTypeJudgement judge;
	private final Map<String, String> fields;
	/**
	 * Character that input tabs are replaced with; '\t' keeps them as TAB glyphs that advance to
	 * tab stops.
	 */
	private final int tabCode;
	/**
	 * Starting rule for breakBefore, which relaxes from this rule up to rule 2.
	 */
	private final byte lineBreakBehavior;
	/**
	 * Inter-script spacing is applied only when this is above 90.
	 */
	private final byte autospaceBasis;

	/** 最後の組版で枠に収まらなかったか */
	private boolean overflow;

	/**
	 * @param area テキストエリア
	 * @param metrix 文字メトリクス
	 * @param judge 半角判定
	 * @param fields フィールドの値
	 * @param tabCode タブ文字を置き換える文字(9 はタブのまま)
	 * @param lineBreakBehavior 行動作(1: 語の途中で折り返さない、2: 任意の文字の間で折り返す)
	 * @param autospaceBasis 欧文間隔調整の基準版(90 は調整しない)
	 */
	public Typesetter(TextArea area, CharMetrix metrix, CharHalfTypeJudgement judge, Map<String, String> fields, int tabCode, byte lineBreakBehavior, byte autospaceBasis) {
		this.area = area;
		this.metrix = metrix;
		this.judge = judge;
		this.fields = fields;
		this.tabCode = tabCode;
		this.lineBreakBehavior = lineBreakBehavior;
		this.autospaceBasis = autospaceBasis;
	}

	/** 最後の組版で枠に収まらない文字があったか */
	public boolean isOverflow() {
		return overflow;
	}

	/**
	 * 組版します。拡縮の設定が -128 で収まらない場合は、刻み(shrinkPoint、既定 0.5)ずつ既定の
	 * 文字サイズを縮め、下限(amountPoint、既定 1)まで試します。
	 *
	 * @return 組んだ文字
	 */
	public CharInfoList infuse() {
		// Example: with a 10pt default size, step 0.5 and minimum 1, the passes run at scales 1.0,
		// 0.95, 0.9 and so on, down to 0.1 (1pt), stopping as soon as one pass fits.
		final double base = area.defaults.size.doubleValue();
		final double step = 0 < area.shrinkPoint ? area.shrinkPoint : 0.5;
		final double min = 0 < area.amountPoint ? area.amountPoint : 1.0;
		double size = base;
		List<CharInfo> out = layout(1.0);
		// The loop runs again only if the last pass overflowed, the shrink setting is -128, and
		// one more step would stay at or above the minimum.
		while (overflow && -128 == area.adjustWidespread && min <= size - step + EPS) {
			size -= step;
			out = layout(size / base);
		}
		return new CharInfoList(out.toArray(new CharInfo[out.size()]), out.size());
	}

	/**
	 * 設定(デザイン)用に、位置なしで文字を並べます。行番号は段落番号です。
	 */
	public CharInfoList setting(CharHalfTypeJudgement judge) {
		// Uses the judge passed in, not the field, to choose each character's font; tabs and
		// breaks are left out, and every character sits at the origin.
		final List<CharInfo> out = new ArrayList<CharInfo>();
		final List<Paragraph> paragraphs = area.paragraphs();
		final Map<TextProperty, Look> looks = new HashMap<TextProperty, Look>();
		for (int pi = 0, n = paragraphs.size(); n > pi; pi++) {
			for (Glyph g : glyphs(paragraphs.get(pi), 1.0, looks)) {
				if (CHAR == g.kind) {
					final CharInfo c = new CharInfo(g.cp, g.ivs, pi, pi);
					c.position = new Point2D.Double();
					look(c, g, judge.isHalf(g.cp));
					c.charWidth = g.width;
					out.add(c);
				}
			}
		}
		return new CharInfoList(out.toArray(new CharInfo[out.size()]), out.size());
	}

	/** 文字サイズを scale 倍して組みます */
	private List<CharInfo> layout(double scale) {
		// Reset on every pass, because infuse decides whether to shrink again from this flag
		// alone.
		overflow = false;
		final List<CharInfo> out = new ArrayList<CharInfo>();
		final Map<TextProperty, Look> looks = new HashMap<TextProperty, Look>();
		final double contentX = area.x + area.paddingLeft;
		final double contentWidth = area.width - area.paddingLeft - area.paddingRight;
		final double bottom = area.y + area.height - area.paddingBottom;
		double top = area.y + area.paddingTop;
		int lineNo = 0;
		final List<Paragraph> paragraphs = area.paragraphs();
		paragraphLoop: for (int pi = 0, pn = paragraphs.size(); pn > pi; pi++) {
			final Paragraph p = paragraphs.get(pi);
			final List<Glyph> glyphs = glyphs(p, scale, looks);
			// Paragraph-level look, used only to give height to a line that has no glyphs.
			final Look paragraphLook = look(p.getTextProperty().inherit(area.defaults), scale, looks);
			final double indentStart = length(p, ParagraphPropertyKey.KEY_INDENT_START);
			final double indentEnd = length(p, ParagraphPropertyKey.KEY_INDENT_END);
			final double start1st = length(p, ParagraphPropertyKey.KEY_INDENT_START1ST);
			final double gap = length(p, ParagraphPropertyKey.KEY_GAP);
			// Wrapping is on unless it is explicitly FALSE; space deletion is on only when it is
			// explicitly TRUE.
			final boolean wrap = !Boolean.FALSE.equals(p.getParagraphProperty(ParagraphPropertyKey.KEY_WRAP));
			final boolean spaceDelete = Boolean.TRUE.equals(p.getParagraphProperty(ParagraphPropertyKey.KEY_LINE_END_SPACE_DELETE));
			final boolean autoSpace = !PropertyValue.TEXT_SPACE_NONE.isValue(p.getParagraphProperty(ParagraphPropertyKey.KEY_TEXT_AUTO_SPACE)) && 90 < autospaceBasis;
			final Object align = p.getParagraphProperty(ParagraphPropertyKey.KEY_TEXT_ALIGN);
			// Tab stops as given; tab takes the first stop beyond x, so they are expected in
			// ascending order.
			final double[] tabs = (double[]) p.getParagraphProperty(ParagraphPropertyKey.KEY_TAB);
			// Example: a 10pt default size at scale 1 puts default stops every 40pt.
			final double tabDistance = 4 * area.defaults.size.doubleValue() * scale;
			top += length(p, ParagraphPropertyKey.KEY_INDENT_BEFORE) * scale;
			final int n = glyphs.size();
			int i = 0;
			boolean first = true;
			while (true) {
				// Width left for this line; only the first line also loses the first-line indent.
				final double avail = contentWidth - indentStart - indentEnd - (first ? start1st : 0);
				// the line is glyphs [i, end); next is where the following line starts
				int end = -1;
				int next;
				boolean hard = false;
				boolean wrapped = false;
				double x = 0;
				int j = i;
				while (true) {
					if (n == j) {
						end = next = n;
						break;
					}
					final Glyph g = glyphs.get(j);
					if (BREAK == g.kind) {
						end = j;
						next = j + 1;
						hard = true;
						break;
					}
					// Inter-script space before this glyph, never before the first glyph of the
					// line.
					final double lead = j > i && autoSpace ? autoSpace(glyphs.get(j - 1), g) : 0;
					final double w = TAB == g.kind ? tab(x, tabs, tabDistance, avail) : g.width;
					// A space never triggers a break, so it may extend past the width; emitLine
					// later drops such trailing spaces.
					if (x + lead + w > avail + EPS && !g.isSpace()) {
						if (!wrap) {
							// cut at the frame: the rest up to the next line break is dropped
							end = j;
							next = j;
							while (n > next && BREAK != glyphs.get(next).kind) {
								next++;
							}
							overflow = true;
							if (n > next) {
								next++;
								hard = true;
							}
							break;
						}
						// When j == i, the too-wide glyph is kept anyway, so each line holds at
						// least one glyph and the loop always advances.
						if (j > i) {
							end = next = breakBefore(glyphs, i, j);
							wrapped = true;
							break;
						}
					}
					// Tabs get no letter gap after them, matching emitLine so both measure the
					// same positions.
					x += lead + w + (TAB == g.kind ? 0 : gap);
					j++;
				}
				final double lineLeft = contentX + indentStart + (first ? start1st : 0);
				// Lines ended by a forced break, by the end of the paragraph or by a no-wrap cut
				// count as last and are never justified.
				final double height = emitLine(out, glyphs, i, end, lineLeft, avail, top, bottom, gap, autoSpace, align, tabs, tabDistance, spaceDelete, !wrapped, paragraphLook, p, scale, lineNo, pi);
				// A line below the bottom is not emitted, and no later paragraph is laid out.
				if (0 > height) {
					overflow = true;
					break paragraphLoop;
				}
				top += height;
				lineNo++;
				first = false;
				i = next;
				if (wrapped) {
					// Leading spaces of a wrapped continuation line are skipped.
					while (n > i && glyphs.get(i).isSpace()) {
						i++;
					}
				}
				// Continues when the paragraph ends in a forced break, so an empty line follows
				// it. Example: "A\n" makes a line "A" and then an empty line. An empty paragraph
				// still gets one line, sized from its paragraph look.
				if (n <= i && !(hard && n == i)) {
					break;
				}
			}
			top += length(p, ParagraphPropertyKey.KEY_INDENT_AFTER) * scale;
		}
		return out;
	}

	/**
	 * 一行を組みます。
	 *
	 * @param last 段落の最後の行か改行の前の行(均等揃えしない)
	 * @return 行送り、枠の下端を越える場合 -1
	 */
	private double emitLine(List<CharInfo> out, List<Glyph> glyphs, int from, int to, double lineLeft, double avail, double top, double bottom, double gap, boolean autoSpace, Object align, double[] tabs, double tabDistance, boolean spaceDelete, boolean last, Look paragraphLook, Paragraph p, double scale, int lineNo, int paragraphNo) {
		// positions relative to the line start; trailing spaces are not set at a wrapped line end,
		// beyond the line or, with space-delete, at any line end
		final int count = to - from;
		final double[] xs = new double[count];
		final double[] ws = new double[count];
		double x = 0;
		int end = count;
		// Repeats the measuring of the layout loop, so the positions agree with where the line was
		// broken.
		for (int k = 0; count > k; k++) {
			final Glyph g = glyphs.get(from + k);
			x += 0 < k && autoSpace ? autoSpace(glyphs.get(from + k - 1), g) : 0;
			xs[k] = x;
			ws[k] = TAB == g.kind ? tab(x, tabs, tabDistance, avail) : g.width;
			x += ws[k] + (TAB == g.kind ? 0 : gap);
		}
		// Trailing spaces are always dropped on a wrapped line. On a last line they are dropped
		// only with space deletion, or when they stick out past the width.
		while (0 < end && glyphs.get(from + end - 1).isSpace() && (spaceDelete || !last || xs[end - 1] + ws[end - 1] > avail + EPS)) {
			end--;
		}
		final double lineWidth = 0 < end ? xs[end - 1] + ws[end - 1] : 0;
		double offset = 0;
		double extra = 0;
		int spreadFrom = 0;
		if (PropertyValue.ALIGN_CENTER.isValue(align)) {
			offset = (avail - lineWidth) / 2;
		} else if (PropertyValue.ALIGN_RIGHT.isValue(align)) {
			offset = avail - lineWidth;
		} else if (PropertyValue.ALIGN_JUSTIFY.isValue(align) && !last) {
			// the space left is spread between the characters after the last tab
			for (int k = 0; end > k; k++) {
				if (TAB == glyphs.get(from + k).kind) {
					spreadFrom = k + 1;
				}
			}
			if (1 < end - spreadFrom) {
				extra = (avail - lineWidth) / (end - spreadFrom - 1);
			}
		}
		// line height and baseline from the largest look of the line
		double size = 0;
		double ascent = 0;
		double descent = 0;
		for (int k = 0; end > k; k++) {
			final Glyph g = glyphs.get(from + k);
			size = Math.max(size, g.look.size);
			ascent = Math.max(ascent, g.ascent());
			descent = Math.max(descent, g.descent());
		}
		// A line with no glyphs takes its size and metrics from the paragraph look.
		if (0 == size) {
			size = paragraphLook.size;
			ascent = paragraphLook.jAscent;
			descent = paragraphLook.jDescent;
		}
		final double height;
		// A fixed line feed is used only when its value is also set, and it is scaled like the
		// text. Otherwise the height is the largest size × ratio; for example 10pt × 1.2 = 12.
		if (PropertyValue.LINE_HEIGHT_FIX.isValue(p.getParagraphProperty(ParagraphPropertyKey.KEY_LINE_SEND_TYPE)) && null != p.getParagraphProperty(ParagraphPropertyKey.KEY_LINE_SEND_VALUE)) {
			height = length(p, ParagraphPropertyKey.KEY_LINE_SEND_VALUE) * scale;
		} else {
			final Object ratio = p.getParagraphProperty(ParagraphPropertyKey.KEY_LINE_SEND_RATIO);
			height = size * (null != ratio ? ((Double) ratio).doubleValue() : DEFAULT_LINE_RATIO);
		}
		if (top + height > bottom + EPS) {
			return -1;
		}
		// The ascent-plus-descent box is centred in the line. Example: height 12, ascent 8 and
		// descent 2 give baseline = top + 1 + 8.
		final double baseline = top + (height - ascent - descent) / 2 + ascent;
		for (int k = 0; end > k; k++) {
			final Glyph g = glyphs.get(from + k);
			final double spread = k > spreadFrom ? extra * (k - spreadFrom) : 0;
			final double cx = lineLeft + offset + xs[k] + spread;
			// charGap is the distance to the next glyph's start, including justify spread. For the
			// last glyph it is its own width plus the gap.
			final double nextX = end > k + 1 ? lineLeft + offset + xs[k + 1] + (k + 1 > spreadFrom ? extra * (k + 1 - spreadFrom) : 0) : cx + ws[k] + (TAB == g.kind ? 0 : gap);
			final CharInfo c = new CharInfo(TAB == g.kind ? '\t' : g.cp, g.ivs, lineNo, paragraphNo);
			look(c, g, g.half);
			// y is the top of this glyph's own font box, so mixed fonts still share the baseline.
			c.position = new Point2D.Double(cx, baseline - g.ascent());
			c.charWidth = ws[k];
			c.charGap = nextX - cx;
			if (TAB != g.kind) {
				if (null != g.look.p.background) {
					// The background covers the full line height and reaches the next glyph, so
					// adjacent backgrounds join without seams.
					c.backgroundRect = new Rectangle2D.Float((float) cx, (float) top, (float) c.charGap, (float) height);
				}
				if (TextProperty.TextPropertyValue.UNDERLINE_POSITION_UNDER.toString().equals(c.underlinePosition)) {
					final double uy = baseline + Double.parseDouble(c.underlinePositionOffset);
					// The underline runs to the next glyph except on the last glyph, where it
					// covers only the glyph's width. The strings it parses were filled in by
					// look().
					c.underlineRect = new Rectangle2D.Float((float) cx, (float) uy, (float) (end > k + 1 ? c.charGap : ws[k]), (float) Double.parseDouble(c.underlineWidth));
				}
			}
			out.add(c);
		}
		return height;
	}

	/** 見た目を文字に写します */
	private static void look(CharInfo c, Glyph g, boolean half) {
		final Look look = g.look;
		final TextProperty p = look.p;
		c.font = half ? look.eFont : look.jFont;
		c.jName = p.jName;
		c.eName = p.eName;
		c.typeColor = p.foreground;
		c.backgroundColor = p.background;
		c.underlinePosition = null != p.underlinePosition ? p.underlinePosition : TextProperty.TextPropertyValue.UNDERLINE_POSITION_NONE.toString();
		if (TextProperty.TextPropertyValue.UNDERLINE_POSITION_UNDER.toString().equals(c.underlinePosition)) {
			// Defaults scale with size. Example: 10pt text gives an offset of 1.0 and a thickness
			// of 0.5.
			c.underlinePositionOffset = null != p.underlinePositionOffset ? p.underlinePositionOffset : Double.toString(look.size * 0.1);
			c.underlineType = null != p.underlineType ? p.underlineType : "0";
			c.underlineWidthType = null != p.underlineWidthType ? p.underlineWidthType : "0";
			c.underlineWidth = null != p.underlineWidth ? p.underlineWidth : Double.toString(look.size / 20);
			c.underlineColor = null != p.underlineColor ? p.underlineColor : p.foreground;
		}
	}

	/**
	 * 折り返す位置(次の行の最初の文字)を返します。from < j です。
	 */
	private int breakBefore(List<Glyph> glyphs, int from, int j) {
		// Tries the line's own rule first and falls back to rule 2. The scan stops above from, so
		// the line is never empty.
		for (int rule = lineBreakBehavior; 2 >= rule; rule++) {
			for (int b = j; from < b; b--) {
				if (canBreak(glyphs.get(b - 1), glyphs.get(b), rule)) {
					return b;
				}
			}
		}
		// No allowed break: the word is cut at the glyph that overflowed.
		return j;
	}

	/** a と b の間で折り返せるか */
	private static boolean canBreak(Glyph a, Glyph b, int rule) {
		// The kinsoku checks hold under both rules, so even rule 2 will not put these characters
		// at a line start or a line end.
		if (CHAR == b.kind && 0 <= START_FORBIDDEN.indexOf(b.cp)) {
			return false;
		}
		if (CHAR == a.kind && 0 <= END_FORBIDDEN.indexOf(a.cp)) {
			return false;
		}
		if (2 <= rule) {
			return true;
		}
		// Rule 1 allows a break after a space, around a tab, or next to a full-width character, so
		// runs of half-width letters stay together.
		return a.isSpace() || TAB == a.kind || TAB == b.kind || !a.half || !b.half;
	}

	/** タブの幅: x より後の最初のタブ位置まで(行の幅を越えない) */
	private static double tab(double x, double[] tabs, double tabDistance, double avail) {
		double stop = -1;
		if (null != tabs) {
			for (double t : tabs) {
				if (t > x + EPS) {
					stop = t;
					break;
				}
			}
		}
		if (0 > stop) {
			// Example: at x=25 with a 40pt interval the stop is 40, giving width 15; at x=40 the
			// EPS makes the next stop 80.
			stop = (Math.floor(x / tabDistance + EPS) + 1) * tabDistance;
		}
		// Capped at the line width and never negative.
		return Math.max(0, Math.min(stop, avail) - x);
	}

	/** 和字と半角英数字の間の空き */
	private static double autoSpace(Glyph a, Glyph b) {
		if (CHAR != a.kind || CHAR != b.kind) {
			return 0;
		}
		if ((isIdeographic(a) && isHalfAlnum(b)) || (isHalfAlnum(a) && isIdeographic(b))) {
			// Example: between 10pt and 8pt text the space is 2.5pt.
			return Math.max(a.look.size, b.look.size) / 4;
		}
		return 0;
	}

	private static boolean isIdeographic(Glyph g) {
		final Character.UnicodeBlock block = Character.UnicodeBlock.of(g.cp);
		return !g.half && (Character.isIdeographic(g.cp) || Character.UnicodeBlock.HIRAGANA == block || Character.UnicodeBlock.KATAKANA == block);
	}

	private static boolean isHalfAlnum(Glyph g) {
		// Only ASCII letters and digits that the judge treats as half-width count.
		return g.half && 0x80 > g.cp && Character.isLetterOrDigit(g.cp);
	}

	/** 段落プロパティの長さ(ポイント)、ない場合 0 */
	private static double length(Paragraph p, ParagraphPropertyKey key) {
		final Object v = p.getParagraphProperty(key);
		// Lengths are stored as Double by ParagraphPropertyUtil.toValue.
		return null != v ? ((Double) v).doubleValue() : 0;
	}

	/** 段落の中身を文字の並びにします */
	private List<Glyph> glyphs(Paragraph p, double scale, Map<TextProperty, Look> looks) {
		final List<Glyph> out = new ArrayList<Glyph>();
		final TextProperty paragraphProperty = p.getTextProperty().inherit(area.defaults);
		// Old-style markup is matched only against these names, case-sensitively (preferences 0).
		final String[] fieldNames = fields.keySet().toArray(new String[fields.size()]);
		for (Paragraph.Run run : p.runs) {
			final Look look = look(run.property.inherit(paragraphProperty), scale, looks);
			// Every glyph of a run shares that run's look, including tab and break glyphs, so even
			// an empty line can take its metrics from them.
			switch (run.kind) {
			case Paragraph.TAB:
				out.add(new Glyph(TAB, '\t', false, 0, look));
				break;
			case Paragraph.BREAK:
				out.add(new Glyph(BREAK, '\n', false, 0, look));
				break;
			case Paragraph.FIELD:
				chars(fieldValue(run.text), look, out);
				break;
			default:
				// old-style field markups in the text are replaced by the values
				final String text = run.text;
				int copied = 0;
				// Each markup is {name, start, end}; the text before it is copied, the field value
				// follows, and copying resumes at the end.
				for (Object[] markup : UserField.recognizeMarkup(text, 0, fieldNames, 0)) {
					chars(text.substring(copied, ((Integer) markup[1]).intValue()), look, out);
					chars(fieldValue((String) markup[0]), look, out);
					copied = ((Integer) markup[2]).intValue();
				}
				chars(text.substring(copied), look, out);
			}
		}
		return out;
	}

	private String fieldValue(String name) {
		final String value = fields.get(name);
		// An unknown field contributes no characters.
		return null != value ? value : "";
	}

	private void chars(String s, Look look, List<Glyph> out) {
		for (int i = 0, n = s.length(); n > i;) {
			int cp = s.codePointAt(i);
			i += Character.charCount(cp);
			// CR is dropped, so CRLF gives a single break.
			if ('\r' == cp) {
				continue;
			}
			if ('\n' == cp) {
				out.add(new Glyph(BREAK, '\n', false, 0, look));
				continue;
			}
			if ('\t' == cp) {
				if ('\t' == tabCode) {
					out.add(new Glyph(TAB, '\t', false, 0, look));
					continue;
				}
				cp = tabCode;
			}
			// A variation selector is stored on the preceding character rather than becoming a
			// glyph of its own.
			if (ClusteredString.isIVS(cp) && !out.isEmpty() && CHAR == out.get(out.size() - 1).kind) {
				out.get(out.size() - 1).ivs = cp;
				continue;
			}
			final boolean half = judge.isHalf(cp);
			final Font f = half ? look.eFont : look.jFont;
			// Width is measured with the font the half-width test selects, the same font look()
			// later puts on the CharInfo.
			out.add(new Glyph(CHAR, cp, half, metrix.charWidth(f.getName(), f.getStyle(), f.getSize2D(), cp, half), look));
		}
	}

	/** 合成済みの文字プロパティの見た目(同じプロパティには同じフォント) */
	private Look look(TextProperty p, double scale, Map<TextProperty, Look> looks) {
		// Cached per property object for one pass, so repeated lookups of the same object reuse
		// its fonts and metrics.
		Look look = looks.get(p);
		if (null == look) {
			look = new Look(p, scale);
			looks.put(p, look);
		}
		return look;
	}

	/**
	 * 文字プロパティの見た目: 大きさとフォントです。
	 */
	private final class Look {
		final TextProperty p;
		final float size;
		final Font jFont;
		final Font eFont;
		final double jAscent;
		final double jDescent;
		final double eAscent;
		final double eDescent;

		Look(TextProperty p, double scale) {
			this.p = p;
			// The size is scaled here, so every width and metric measured from this look is
			// already shrunk.
			size = (float) (p.size.doubleValue() * scale);
			final int style = (Boolean.TRUE.equals(p.bold) ? Font.BOLD : 0) | (Boolean.TRUE.equals(p.italic) ? Font.ITALIC : 0);
			final String jName = null != p.jName ? p.jName : Font.DIALOG;
			// With no Western font name, the Japanese font name is used, and Font.DIALOG when
			// neither is set.
			final String eName = null != p.eName ? p.eName : jName;
			jFont = metrix.font(jName, style, size);
			eFont = metrix.font(eName, style, size);
			jAscent = metrix.getAscent(jName, style, size);
			jDescent = metrix.getDescent(jName, style, size);
			eAscent = metrix.getAscent(eName, style, size);
			eDescent = metrix.getDescent(eName, style, size);
		}
	}

	/**
	 * 組む前の一文字(タブ、改行を含む)です。
	 */
	private static final class Glyph {
		final int kind;
		final int cp;
		final boolean half;
		final double width;
		final Look look;
		/**
		 * Set after construction by chars when a variation selector follows this character.
		 */
		int ivs;

		Glyph(int kind, int cp, boolean half, double width, Look look) {
			this.kind = kind;
			this.cp = cp;
			this.half = half;
			this.width = width;
			this.look = look;
		}

		boolean isSpace() {
			// Only ASCII space and the ideographic space U+3000 count.
			return CHAR == kind && (' ' == cp || 0x3000 == cp);
		}

		double ascent() {
			return half ? look.eAscent : look.jAscent;
		}

		double descent() {
			return half ? look.eDescent : look.jDescent;
		}
	}
}
