/*
 * Names the four header words config, init, run and load that may open a request before its first
 * dot.
 */
package jp.co.cybelio.ODFFormHandler.request;

/**
 * 要求へためのヘッダを定義したコマンドクラスです.<br/>
 * パーサは入力されたコマンド要求を.(ドット)で区切り、<br/>
 * 先頭をヘッダとみなし該当するメソッド呼び出しのクラスを判断します.<br/>
 *
 */
public class Header{


    public static final String CONFIG  = "config";

    /**
     * 初期化のコマンドヘッダ.
     */
    public static final String INIT  = "init";

    public static final String RUN = "run";

    public static final String LOAD = "load";


}
