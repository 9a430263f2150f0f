package jp.co.cybelio.vfreport;

/**
 * Output header handed to a graphics back end by seth(Header).
 */
public class Header {
}
