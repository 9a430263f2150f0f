/*
 * Print driver whose only override, canOverlay, always throws UnsupportedOperationException, so
 * any overlay check on this driver fails.
 */
package jp.co.cybelio.vfreport;

import jp.co.cybelio.component.AbstractBasicProperties;

/**
 * ART4 出力ドライバ
 */
public class ART4 extends VfrPrintDriver {

	/**
	 * 部品をオーバーレイで出力できるか
	 */
	public boolean canOverlay(AbstractBasicProperties prop) {
		throw new UnsupportedOperationException("overlay check: VrSetPrinter offers no ART4 output");
	}
}
