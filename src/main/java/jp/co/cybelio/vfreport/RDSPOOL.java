package jp.co.cybelio.vfreport;

/**
 * スプール出力ドライバ
 */
public class RDSPOOL extends VfrPrintDriver {
}
