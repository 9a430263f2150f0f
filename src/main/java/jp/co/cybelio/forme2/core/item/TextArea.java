/*
 * Models a text frame measured in points: its rectangle and padding, its default text and
 * paragraph properties, and an ordered list of paragraphs that all share paragraphDefaults. Its
 * typesetter is either set from outside or created lazily with fixed arguments on the first call
 * to typesetter().
 */
package jp.co.cybelio.forme2.core.item;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.cybelio.forme2.core.item.paragraphProp.ParagraphProperty;
import jp.co.cybelio.forme2.core.item.textProp.TextProperty;
import jp.co.cybelio.forme2.core.kumihan.font.CharMetrix;
import jp.co.cybelio.forme2.core.kumihan.util.CharHalfTypeJudgement;

/**
 * テキストエリア（テキストフレーム）一つのモデルです。単位はポイントです。
 */
public class TextArea {

	/** 名前 */
	public final String name;
	/** 配置矩形 */
	public double x, y, width, height;
	/** 余白 */
	public double paddingTop, paddingBottom, paddingLeft, paddingRight;
	/** 文字プロパティの既定値(region.font、region.color) */
	public final TextProperty defaults = new TextProperty();
	/** 全段落の段落プロパティ */
	public final ParagraphProperty paragraphDefaults = new ParagraphProperty();
	/** 拡縮の設定(-128 は枠に収まるまで縮小) */
	public byte adjustWidespread;
	/** 縮小の刻み(ポイント) */
	public double shrinkPoint;
	/** 縮小の下限(ポイント) */
	public double amountPoint;

	/** 段落 */
	private final List<Paragraph> paragraphs = new ArrayList<Paragraph>();
	/** 組版の設定(最後の組版のもの) */
	private Typesetter typesetter;

	public TextArea(String name) {
		this.name = name;
		// The defaults are 10.8 pt, not bold, not italic, black, with no underline.
		defaults.size = Double.valueOf(10.8);
		defaults.bold = Boolean.FALSE;
		defaults.italic = Boolean.FALSE;
		defaults.foreground = Color.BLACK;
		defaults.underlinePosition = TextProperty.TextPropertyValue.UNDERLINE_POSITION_NONE.toString();
	}

	/**
	 * 段落を加えます。
	 *
	 * @return 加えた段落
	 */
	public Paragraph addParagraph() {
		// Each paragraph gets this area's paragraphDefaults object, so its property lookups fall
		// back to it.
		final Paragraph p = new Paragraph(paragraphDefaults);
		paragraphs.add(p);
		return p;
	}

	/** 段落の数 */
	public int paragraphCount() {
		return paragraphs.size();
	}

	/**
	 * 段落を返します。
	 *
	 * @param no 段落番号
	 * @return 段落
	 */
	public Paragraph paragraph(int no) {
		// Throws IndexOutOfBoundsException unless 0 <= no < paragraphCount().
		return paragraphs.get(no);
	}

	List<Paragraph> paragraphs() {
		// A read-only view that still shows paragraphs added later.
		return Collections.unmodifiableList(paragraphs);
	}

	/** 配置矩形の幅 */
	public double getAreaRectWidth() {
		return width;
	}

	/** 配置矩形の X 座標 */
	public double getAreaRectX() {
		return x;
	}

	/**
	 * 組版の設定を決めます。
	 *
	 * @param typesetter 組版の設定
	 */
	public void setTypesetter(Typesetter typesetter) {
		// Passing null makes the next typesetter() call build the default typesetter again.
		this.typesetter = typesetter;
	}

	/**
	 * 組版の設定を返します。まだない場合はフィールドなし、フォントなしの規則の設定です。
	 */
	public Typesetter typesetter() {
		if (null == typesetter) {
			// It is created once and kept, so later calls return the same instance until
			// setTypesetter replaces it.
			typesetter = new Typesetter(this, new CharMetrix(), new CharHalfTypeJudgement(null), Collections.<String, String>emptyMap(), '\t', (byte) 1, (byte) 91);
		}
		return typesetter;
	}
}
