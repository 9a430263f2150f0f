package jp.co.cybelio.util;

/**
 * {@link ClusteredString} を作る側の型.
 * The tree only passes instances of this type around (formula functions receive it from the
 * print driver); no member of it is called yet.
 */
public class ClusteredStringBuilder {
}
