package jp.co.cybelio.vfreport;

/**
 * 実行時のフォームオブジェクトの繰り返しレコード
 */
public class RepeatRecordObject {
}
