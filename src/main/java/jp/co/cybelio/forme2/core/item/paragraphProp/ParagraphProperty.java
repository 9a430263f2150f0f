package jp.co.cybelio.forme2.core.item.paragraphProp;

import java.util.EnumMap;

import jp.co.cybelio.forme2.core.item.paragraphProp.util.ParagraphPropertyUtil.ParagraphPropertyKey;

/**
 * 段落プロパティです。設定されていないキーの値は null です。
 */
public class ParagraphProperty {

	/**
	 * 段落プロパティの名前付きの値です。toString() はリクエストでの値を返します。
	 */
	public enum PropertyValue {
		/** 欧文間隔調整なし */
		TEXT_SPACE_NONE("none"),
		/** 欧文間隔調整あり */
		TEXT_SPACE_AUTO("auto"),
		/** 左寄せ */
		ALIGN_LEFT("left"),
		/** 中央 */
		ALIGN_CENTER("center"),
		/** 右寄せ */
		ALIGN_RIGHT("right"),
		/** 均等(最終行は左寄せ) */
		ALIGN_JUSTIFY("justify"),
		/** 固定の行送り */
		LINE_HEIGHT_FIX("line-height-fix"),
		/** 文字サイズからの行送り */
		LINE_HEIGHT_AUTO("line-height-auto");

		private final String value;

		private PropertyValue(String value) {
			this.value = value;
		}

		/**
		 * 段落プロパティの値がこの値か判定します。
		 *
		 * @param propertyValue 段落プロパティの値
		 * @return この値の場合 true
		 */
		public boolean isValue(Object propertyValue) {
			// Identity test, so a raw string such as "center" never matches. Values must be stored
			// as these constants, e.g. obtained through of.
			return this == propertyValue;
		}

		/**
		 * @param value リクエストでの値
		 * @return 値、該当しない場合 null
		 */
		public static PropertyValue of(String value) {
			// A null or unknown string gives null.
			for (PropertyValue v : values()) {
				if (v.value.equals(value)) {
					return v;
				}
			}
			return null;
		}

		public String toString() {
			return value;
		}
	}

	/** 値 */
	private final EnumMap<ParagraphPropertyKey, Object> values = new EnumMap<ParagraphPropertyKey, Object>(ParagraphPropertyKey.class);

	/**
	 * @param key キー
	 * @return 値、設定されていない場合 null
	 */
	public Object get(ParagraphPropertyKey key) {
		return values.get(key);
	}

	/**
	 * @param key キー
	 * @param value 値
	 */
	public void put(ParagraphPropertyKey key, Object value) {
		// Storing null reads the same as never setting the key, so a paragraph then falls back to
		// the area value.
		values.put(key, value);
	}
}
