package jp.co.cybelio.forme2.core.kumihan.util;

/**
 * 文字の半角・全角を判定します（組版処理に渡されます）。
 */
public class CharHalfTypeJudgement {
}
