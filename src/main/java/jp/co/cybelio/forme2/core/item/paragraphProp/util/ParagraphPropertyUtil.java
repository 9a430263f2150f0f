/*
 * Maps request key names to ParagraphPropertyKey and turns string values into the typed objects
 * Typesetter reads. Named values become PropertyValue constants compared by identity, lengths and
 * ratios become Double, flags become Boolean, and tab stops become double[]. toKey returns null
 * for a name that is not a paragraph key, while toValue throws on a value it cannot convert.
 */
package jp.co.cybelio.forme2.core.item.paragraphProp.util;

import jp.co.cybelio.forme2.core.item.paragraphProp.ParagraphProperty;

/**
 * 段落プロパティのキーと、キー名("category.term")からの変換です。
 */
public class ParagraphPropertyUtil {

	/**
	 * 段落プロパティのキーです。toString() はリクエストでのキー名を返します。
	 */
	public enum ParagraphPropertyKey {
		/** 横の配置(left, center, right, justify) */
		KEY_TEXT_ALIGN("text-align"),
		/** 行頭の字下げ(ポイント) */
		KEY_INDENT_START("indent.start"),
		/** 行末の字下げ(ポイント) */
		KEY_INDENT_END("indent.end"),
		/** 一行目の字下げ(ポイント、indent.start に加える) */
		KEY_INDENT_START1ST("indent.start1st"),
		/** 段落前の間隔(ポイント) */
		KEY_INDENT_BEFORE("indent.before"),
		/** 段落後の間隔(ポイント) */
		KEY_INDENT_AFTER("indent.after"),
		/** 行送りの種類(line-height-fix, line-height-auto) */
		KEY_LINE_SEND_TYPE("line-send.send-type"),
		/** 固定の行送り(ポイント) */
		KEY_LINE_SEND_VALUE("line-send.send-value"),
		/** 自動の行送りの文字サイズに対する率 */
		KEY_LINE_SEND_RATIO("line-send.send-ratio"),
		/** 折り返し(true, false) */
		KEY_WRAP("wrap"),
		/** 文字間隔(ポイント) */
		KEY_GAP("gap"),
		/** 行末のスペースを削除するか(true, false) */
		KEY_LINE_END_SPACE_DELETE("line-end.space-delete"),
		/** タブ位置(ポイント、カンマ区切り) */
		KEY_TAB("tab"),
		/** 欧文間隔調整(auto, none) */
		KEY_TEXT_AUTO_SPACE("text-auto-space");

		private final String keyName;

		private ParagraphPropertyKey(String keyName) {
			this.keyName = keyName;
		}

		/**
		 * Gives the request key name, which also shows up in the exception message of toValue.
		 */
		public String toString() {
			return keyName;
		}
	}

	/**
	 * キー名からキーを返します。
	 *
	 * @param keyName キー名
	 * @return キー、段落プロパティでない場合 null
	 */
	public static ParagraphPropertyKey toKey(String keyName) {
		// Linear, case-sensitive scan over all keys.
		for (ParagraphPropertyKey key : ParagraphPropertyKey.values()) {
			if (key.keyName.equals(keyName)) {
				return key;
			}
		}
		return null;
	}

	/**
	 * 文字列の値を段落プロパティの値にします。名前付きの値は
	 * {@link ParagraphProperty.PropertyValue}、長さは Double、真偽は Boolean、タブ位置は double[] です。
	 *
	 * @param key キー
	 * @param value 文字列の値
	 * @return 値
	 */
	public static Object toValue(ParagraphPropertyKey key, String value) {
		switch (key) {
		case KEY_TEXT_ALIGN:
		case KEY_LINE_SEND_TYPE:
		case KEY_TEXT_AUTO_SPACE:
			final ParagraphProperty.PropertyValue named = ParagraphProperty.PropertyValue.of(value);
			// An unknown name is rejected here instead of being stored as null, since null means
			// the key is unset.
			if (null == named) {
				throw new IllegalArgumentException(key + "=" + value);
			}
			return named;
		case KEY_WRAP:
		case KEY_LINE_END_SPACE_DELETE:
			// Any text other than "true", ignoring case, gives FALSE, and Typesetter reads FALSE
			// for wrap as turning wrapping off.
			return Boolean.valueOf(value);
		case KEY_TAB:
			// Example: "36, 72" becomes {36.0, 72.0}, kept in the given order.
			final String[] stops = value.split(",");
			final double[] tabs = new double[stops.length];
			for (int i = 0; stops.length > i; i++) {
				tabs[i] = Double.parseDouble(stops[i].trim());
			}
			return tabs;
		default:
			// Every remaining key is a length or ratio; text that is not a number throws
			// NumberFormatException.
			return Double.valueOf(value);
		}
	}
}
