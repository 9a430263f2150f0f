package jp.co.cybelio.forme2.core.item.textProp;

/**
 * 文字プロパティです。
 */
public class TextProperty {

	/**
	 * 文字プロパティの値です。toString() は保存される文字列値を返します。
	 */
	public enum TextPropertyValue {
		/** 下線なし */
		UNDERLINE_POSITION_NONE("none");

		private final String value;

		private TextPropertyValue(String value) {
			this.value = value;
		}

		public String toString() {
			return value;
		}
	}
}
