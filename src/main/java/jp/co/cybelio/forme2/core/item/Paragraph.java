package jp.co.cybelio.forme2.core.item;

import jp.co.cybelio.forme2.core.item.paragraphProp.util.ParagraphPropertyUtil;

/**
 * テキストエリアの一段落です。
 */
public class Paragraph {

	/**
	 * 段落プロパティの値を返します。
	 *
	 * @param key キー
	 * @return 値
	 */
	public Object getParagraphProperty(ParagraphPropertyUtil.ParagraphPropertyKey key) {
		throw new UnsupportedOperationException("Paragraph: Text frames in printed forms: the forme2 text-area engine");
	}
}
