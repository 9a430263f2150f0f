package jp.co.cybelio.vfreport;

/**
 * An old-style barcode item.
 */
public class BarcodeData extends ItemData {
}
