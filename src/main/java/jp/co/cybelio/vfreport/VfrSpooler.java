package jp.co.cybelio.vfreport;

/**
 * ドライバの出力を溜めるスプーラ
 */
public class VfrSpooler {
}
