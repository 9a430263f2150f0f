package jp.co.cybelio.vfreport;

/**
 * PDF 出力ドライバ
 */
public class PDF extends VfrPrintDriver {
}
