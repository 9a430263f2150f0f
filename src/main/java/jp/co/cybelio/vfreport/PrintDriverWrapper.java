package jp.co.cybelio.vfreport;

import jp.co.cybelio.calculate.Operand;
import jp.co.cybelio.formula.AttrFormulaManager;

/**
 * データ制御: 項目への出力(VrsOut)を受け、フォームオブジェクトに値を持たせる
 */
public class PrintDriverWrapper {

	public int VrsOut(String field, String value) {
		throw new UnsupportedOperationException("field output: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public FormObject getFormObject() {
		throw new UnsupportedOperationException("form object of the job: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public boolean isSuperMode() {
		throw new UnsupportedOperationException("super mode check: Print a form to PDF: Vrw32, the engine and the PDF driver");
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
