/*
 * Holds one paragraph as an ordered list of runs (text, field, tab or break), together with its
 * own paragraph and text properties. A paragraph property lookup falls back to the area-wide
 * defaults object given at construction.
 */
package jp.co.cybelio.forme2.core.item;

import java.util.ArrayList;
import java.util.List;

import jp.co.cybelio.forme2.core.item.paragraphProp.ParagraphProperty;
import jp.co.cybelio.forme2.core.item.paragraphProp.util.ParagraphPropertyUtil;
import jp.co.cybelio.forme2.core.item.textProp.TextProperty;

/**
 * テキストエリアの一段落です。文字列、フィールド、タブ、改行の並びと、段落プロパティ、
 * 段落の文字プロパティを持ちます。
 */
public class Paragraph {

	/** 文字列 */
	public static final int TEXT = 0;
	/** フィールド(text はフィールド名) */
	public static final int FIELD = 1;
	/** タブ */
	public static final int TAB = 2;
	/** 段落内の改行 */
	public static final int BREAK = 3;

	/**
	 * 段落の中身の一つです。
	 */
	public static final class Run {
		/** 種類 */
		public final int kind;
		/** 文字列またはフィールド名 */
		public final String text;
		/** 文字プロパティ(段落の文字プロパティを引き継ぐ) */
		public final TextProperty property;

		/**
		 * The fields are final, but the TextProperty is held by reference, so changes made to it
		 * show through.
		 */
		Run(int kind, String text, TextProperty property) {
			this.kind = kind;
			this.text = text;
			this.property = property;
		}
	}

	/** 中身 */
	final List<Run> runs = new ArrayList<Run>();
	/** 段落プロパティ */
	private final ParagraphProperty property = new ParagraphProperty();
	/** 段落の文字プロパティ(領域の既定値を引き継ぐ) */
	private final TextProperty textProperty = new TextProperty();
	/** テキストエリア全体の段落プロパティ */
	private final ParagraphProperty defaults;

	Paragraph(ParagraphProperty defaults) {
		// A reference is kept, not a copy, so later changes to the area's defaults are seen by
		// getParagraphProperty.
		this.defaults = defaults;
	}

	/**
	 * 中身を加えます。
	 *
	 * @param kind 種類
	 * @param text 文字列またはフィールド名(TAB、BREAK は null)
	 * @param property 文字プロパティ
	 */
	public void add(int kind, String text, TextProperty property) {
		// Runs keep their insertion order; the kind and the text are not checked.
		runs.add(new Run(kind, text, property));
	}

	public ParagraphProperty getProperty() {
		return property;
	}

	public TextProperty getTextProperty() {
		return textProperty;
	}

	/**
	 * 段落プロパティの値を返します。段落にない値はテキストエリア全体の値です。
	 *
	 * @param key キー
	 * @return 値、どちらにもない場合 null
	 */
	public Object getParagraphProperty(ParagraphPropertyUtil.ParagraphPropertyKey key) {
		final Object value = property.get(key);
		// The paragraph's own value wins; if the paragraph lacks the key, the shared defaults are
		// used; if neither has it, null is returned.
		return null != value ? value : defaults.get(key);
	}
}
