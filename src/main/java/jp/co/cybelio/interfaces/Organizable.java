package jp.co.cybelio.interfaces;

/**
 * 文字列描画で出力側の構成情報を受け渡すためのインタフェース。
 */
public interface Organizable {
}
