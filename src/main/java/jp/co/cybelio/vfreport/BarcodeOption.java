/*
 * Keeps the form and file properties given at construction for barcode output; it has no behaviour
 * beyond holding them.
 */
package jp.co.cybelio.vfreport;

import jp.co.cybelio.util.FileProperties;

/**
 * バーコード出力の設定
 */
public class BarcodeOption {
	protected XmlFormInfo form;
	protected FileProperties props;

	public BarcodeOption(XmlFormInfo form, FileProperties props) {
		this.form = form;
		this.props = props;
	}
}
