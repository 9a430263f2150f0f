/*
 * Takes values sent to form fields by name and hands them to the ReportWriter, which stores them
 * on the matching field. The writer's form also supplies global variables to attribute formulas,
 * first when a formula is registered and again each time it runs.
 */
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
		// Only a missing field gives UNKNOWN_FIELD; text that does not fit goes to a linked field
		// or is dropped.
		return writer.setFieldValue(field, value) ? 0 : UNKNOWN_FIELD;
	}

	/**
	 * ジョブのフォームオブジェクト(項目と出力中の値)
	 */
	public FormObject getFormObject() {
		// Each call wraps the same writer in a new FormObject.
		return new FormObject(writer);
	}

	public boolean isSuperMode() {
		return this instanceof SuperDriverImpl;
	}

	/**
	 * 項目でもシステム変数でもない名前を、フォームのグローバル変数として引く(属性式の登録)
	 *
	 * @return 変数の型 "string"、変数がなければ null
	 */
	public Object resolveExternalVariable(String name, AttrFormulaManager manager) {
		return globalValue(name) != null ? "string" : null;
	}

	/**
	 * グローバル変数の値(属性式の実行)
	 *
	 * @return 値、変数がなければ null
	 */
	public Object getExternalFieldData(Object target, String item, Operand[] arguments) {
		return globalValue(item);
	}

	/**
	 * ページの終わり(EOPG、EOFC)に引いた値の補正: グローバル変数の値はページで変わらないのでそのまま
	 */
	public Object getCorrectExternalFieldData(Object data, String item) {
		return data;
	}

	/** フォームの属性管理が持つグローバル変数の値、なければ null */
	private String globalValue(String name) {
		XmlFormInfo form = writer.getFormInfo();
		FieldObject attr = form != null ? form.getAttrManager() : null;
		// Null when no form is set yet or when its attribute manager is not an
		// XmlAttributeManager.
		return attr instanceof XmlAttributeManager ? ((XmlAttributeManager) attr).getGlobalVariableValue(name) : null;
	}
}
