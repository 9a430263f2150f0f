/*
 * Checks whether a value can be set on a component attribute by applying it to a clone of the
 * component, so the component itself is unchanged. The outcome becomes a return code: 0 when the
 * value is accepted, -12 for an unknown attribute name and -13 for a rejected value.
 */
package jp.co.cybelio.vfreport;

import jp.co.cybelio.component.AbstractBasicProperties;

/**
 * 属性変更の値を検査する
 */
public class XmlAttributeChecker {
	/** 部品がその名前の属性を持たない */
	public static final int ERR_UNKNOWN_ATTRIBUTE = -12;
	/** 属性に設定できない値 */
	public static final int ERR_ILLEGAL_VALUE = -13;

	/**
	 * 部品の属性に値を設定できるか検査する: 部品の複製に設定してみる(部品そのものは変わらない)
	 * 
	 * @return 0 は正常、-12 は属性名が不明、-13 は値が不正
	 */
	public static int checkAttr(AbstractBasicProperties prop, String field, String value, boolean notCompatible,
			XmlAttributeManager manager, XmlFormInfo form) {
		if (field == null) {
			return ERR_UNKNOWN_ATTRIBUTE;
		}
		// 括弧で囲んだ値は設定のときと同じく最初の ')' までを使う
		if (value.length() > 0 && value.charAt(0) == '(') {
			int head = value.indexOf(")");
			// The value is cut at the first ')', as when the value is set: "(12)mm" is checked as
			// "12", and "(12" with no ')' as "12".
			value = head > 0 ? value.substring(1, head) : value.substring(1);
		}
		try {
			prop.getClone().changeFieldValue(field, value);
		} catch (IllegalAccessException e) {
			// The exception message decides the code: only one starting "Unknown attribute" counts
			// as a bad name, and any other message, or none, counts as a bad value.
			return e.getMessage() != null && e.getMessage().startsWith("Unknown attribute") ? ERR_UNKNOWN_ATTRIBUTE
					: ERR_ILLEGAL_VALUE;
		} catch (UnsupportedOperationException e) {
			// This clause sits ahead of the RuntimeException clause, so this exception propagates
			// instead of becoming -13.
			throw e;
		} catch (RuntimeException e) {
			return ERR_ILLEGAL_VALUE;
		}
		return 0;
	}
}
