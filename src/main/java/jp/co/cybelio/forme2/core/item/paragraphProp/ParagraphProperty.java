package jp.co.cybelio.forme2.core.item.paragraphProp;

/**
 * 段落プロパティです。
 */
public class ParagraphProperty {

	/**
	 * 段落プロパティの値です。
	 */
	public enum PropertyValue {
		/** 欧文間隔調整なし */
		TEXT_SPACE_NONE;

		/**
		 * 段落プロパティの値がこの値か判定します。
		 *
		 * @param propertyValue 段落プロパティの値
		 * @return この値の場合 true
		 */
		public boolean isValue(Object propertyValue) {
			throw new UnsupportedOperationException("ParagraphProperty: Text frames in printed forms: the forme2 text-area engine");
		}
	}
}
