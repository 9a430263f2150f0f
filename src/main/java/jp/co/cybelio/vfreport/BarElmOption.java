package jp.co.cybelio.vfreport;

/**
 * バーコードのバー要素の設定
 */
public class BarElmOption {
}
