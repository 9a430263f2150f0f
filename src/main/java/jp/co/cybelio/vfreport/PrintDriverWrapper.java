package jp.co.cybelio.vfreport;

import jp.co.cybelio.calculate.Operand;
import jp.co.cybelio.formula.AttrFormulaManager;

/**
 * データ制御: 項目への出力(VrsOut)を受け、フォームオブジェクトに値を持たせる
 */
public class PrintDriverWrapper {
	/** 項目不明の戻り値 */
	public static final int UNKNOWN_FIELD = -4;

	/** 値を項目に割り付ける書き手 */
	protected ReportWriter writer;

	public PrintDriverWrapper(ReportWriter writer) {
		this.writer = writer;
	}

	/**
	 * 項目に値を出す(項目名は大文字小文字を区別しない)
	 *
	 * @return 0、項目がなければ UNKNOWN_FIELD
	 */
	public int VrsOut(String field, String value) {
		return writer.setFieldValue(field, value) ? 0 : UNKNOWN_FIELD;
	}

	/**
	 * ジョブのフォームオブジェクト(項目と出力中の値)
	 */
	public FormObject getFormObject() {
		return new FormObject(writer);
	}

	public boolean isSuperMode() {
		return this instanceof SuperDriverImpl;
	}

	public Object resolveExternalVariable(String name, AttrFormulaManager manager) {
		throw new UnsupportedOperationException("external variable: Attribute formulas and VrAttribute at print time");
	}

	public Object getExternalFieldData(Object target, String item, Operand[] arguments) {
		throw new UnsupportedOperationException("external field data: Attribute formulas and VrAttribute at print time");
	}

	public Object getCorrectExternalFieldData(Object data, String item) {
		throw new UnsupportedOperationException("external field data: Attribute formulas and VrAttribute at print time");
	}
}
