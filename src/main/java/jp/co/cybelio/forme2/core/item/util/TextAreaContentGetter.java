/*
 * Holds the typesetter's per-character output as a CharInfoList, which is a raw array plus a count
 * of valid entries, and offers getTextSetting, which asks the text area's typesetter for its
 * setting result using the given half-width judgement.
 */
package jp.co.cybelio.forme2.core.item.util;

import jp.co.cybelio.forme2.core.item.CharInfo;
import jp.co.cybelio.forme2.core.item.TextArea;
import jp.co.cybelio.forme2.core.kumihan.util.CharHalfTypeJudgement;

/**
 * テキストエリアの組版結果（文字情報）を取り出します。
 */
public class TextAreaContentGetter {

	/**
	 * 文字情報の一覧です。生の配列は size() より長いことがあります。値は組版処理が設定します。
	 */
	public static class CharInfoList {

		/** 文字情報の配列 */
		protected CharInfo[] rawArray;
		/** 有効な要素数 */
		protected int size;

		public CharInfoList(CharInfo[] rawArray, int size) {
			this.rawArray = rawArray;
			this.size = size;
		}

		/**
		 * Only the first size() entries of getRawArray() are valid, so callers must not read past
		 * them.
		 */
		public int size() {
			return size;
		}

		public CharInfo[] getRawArray() {
			return rawArray;
		}
	}

	/**
	 * 設定（デザイン）用の文字情報を返します。
	 *
	 * @param judge 半角判定
	 * @param textArea テキストエリア
	 * @return 文字情報
	 */
	public static CharInfoList getTextSetting(CharHalfTypeJudgement judge, TextArea textArea) {
		return textArea.typesetter().setting(judge);
	}
}
