package jp.co.cybelio.vfreport;

import jp.co.cybelio.component.AbstractBasicProperties;

/**
 * 属性変更の値を検査する
 */
public class XmlAttributeChecker {

	/**
	 * 部品の属性に値を設定できるか検査する
	 * 
	 * @return 0 は正常、負はエラー
	 */
	public static int checkAttr(AbstractBasicProperties prop, String field, String value, boolean notCompatible,
			XmlAttributeManager manager, XmlFormInfo form) {
		throw new UnsupportedOperationException("attribute value check: Attribute formulas and VrAttribute at print time");
	}
}
