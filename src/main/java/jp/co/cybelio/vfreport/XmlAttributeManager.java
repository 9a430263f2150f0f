package jp.co.cybelio.vfreport;

import jp.co.cybelio.component.AbstractBasicProperties;

/**
 * 印刷中の属性変更(VrAttribute、グローバル変数、項目属性)を管理する
 */
public class XmlAttributeManager implements FieldObject {

	public boolean toSkipCheck() {
		throw new UnsupportedOperationException("attribute check mode: Attribute formulas and VrAttribute at print time");
	}

	public void reportAttributeChange(String attrName, int kind, int index, String recName, int recno, int copyno,
			AbstractBasicProperties prop) {
		throw new UnsupportedOperationException("attribute change report: Attribute formulas and VrAttribute at print time");
	}

	public void processAttribute() {
		throw new UnsupportedOperationException("attribute processing: Attribute formulas and VrAttribute at print time");
	}

	public void setFieldAttribute(FieldAttribute attribute, int rec, int copyNo) {
		throw new UnsupportedOperationException("field attribute: Attribute formulas and VrAttribute at print time");
	}

	public boolean setGlobalAttribute(String name, String value, boolean init) {
		throw new UnsupportedOperationException("global variable: Attribute formulas and VrAttribute at print time");
	}

	public void refreshGlobalVariables() {
		throw new UnsupportedOperationException("global variables: Attribute formulas and VrAttribute at print time");
	}

	public String getGlobalVariableValue(String name) {
		throw new UnsupportedOperationException("global variable: Attribute formulas and VrAttribute at print time");
	}

	public String getFieldValue(String name, int repeat) {
		throw new UnsupportedOperationException("field value: Attribute formulas and VrAttribute at print time");
	}

	public int getRnoFieldValue(String recordName) {
		throw new UnsupportedOperationException("record number field: Attribute formulas and VrAttribute at print time");
	}

	public boolean isRecordConcious() {
		throw new UnsupportedOperationException("record feed mode: Attribute formulas and VrAttribute at print time");
	}

	public void setItemRepeatCount(int count) {
		throw new UnsupportedOperationException("item repeat count: Attribute formulas and VrAttribute at print time");
	}

	public void setRepeatCount(int count) {
		throw new UnsupportedOperationException("repeat count: Attribute formulas and VrAttribute at print time");
	}

	public void debugPrint(String text, Object[] args) {
		throw new UnsupportedOperationException("attribute debug log: Attribute formulas and VrAttribute at print time");
	}

	public void debugPrint(int message, Object[] args) {
		throw new UnsupportedOperationException("attribute debug log: Attribute formulas and VrAttribute at print time");
	}

	public boolean isArray() {
		throw new UnsupportedOperationException("field object: Attribute formulas and VrAttribute at print time");
	}

	public Object getParent() {
		throw new UnsupportedOperationException("field object: Attribute formulas and VrAttribute at print time");
	}

	public String getValueDef() {
		throw new UnsupportedOperationException("field object: Attribute formulas and VrAttribute at print time");
	}

	public String getValueDefAt(int index) {
		throw new UnsupportedOperationException("field object: Attribute formulas and VrAttribute at print time");
	}
}
