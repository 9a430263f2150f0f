package jp.co.cybelio.interfaces;

/**
 * ログ出力先を表すインタフェース。
 */
public interface Log {
}
