package jp.co.cybelio.forme2.core.item.paragraphProp.util;

/**
 * 段落プロパティのキーです。
 */
public class ParagraphPropertyUtil {

	/**
	 * 段落プロパティのキーです。
	 */
	public enum ParagraphPropertyKey {
		/** 欧文間隔調整 */
		KEY_TEXT_AUTO_SPACE;
	}
}
