package jp.co.cybelio.forme2.core.item.field;

/**
 * テキストエリア内のユーザーフィールドのマークアップを扱います。
 */
public class UserField {

	private static final String TODO = "UserField: Text frames in printed forms: the forme2 text-area engine";

	/**
	 * 書式からフィールドのマークアップを探します。
	 */
	public static Object[][] recognizeMarkup(String format, int computeStatus, String[] userFields, int preferences) {
		throw new UnsupportedOperationException(TODO);
	}

	/**
	 * フィールドのマークアップを作ります。
	 */
	public static String createUserFieldMarkup(String name, boolean newStyle) {
		throw new UnsupportedOperationException(TODO);
	}
}
