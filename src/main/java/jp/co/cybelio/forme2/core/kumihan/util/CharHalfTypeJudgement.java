package jp.co.cybelio.forme2.core.kumihan.util;

import jp.co.cybelio.util.UnicodeCharacter;

/**
 * 文字の半角・全角を判定します（組版処理に渡されます）。半角の文字は欧文フォント、全角の文字は
 * 和文フォントで組まれ、フォントファイルのない文字幅は半角 0.5em、全角 1em です。
 */
public class CharHalfTypeJudgement {

	/** 判定に使う文字幅の規則 */
	private final UnicodeCharacter unicodeCharacter;

	/**
	 * @param unicodeCharacter 文字幅の規則(init.general-svf.char-size)、null は既定の規則
	 */
	public CharHalfTypeJudgement(UnicodeCharacter unicodeCharacter) {
		// A null rule is replaced here, so isHalf never has to handle a missing rule.
		this.unicodeCharacter = null != unicodeCharacter ? unicodeCharacter : new UnicodeCharacter();
	}

	/**
	 * @param codePoint コードポイント
	 * @return 半角の場合 true
	 */
	public boolean isHalf(int codePoint) {
		return unicodeCharacter.isHalfWidth(codePoint);
	}
}
