package jp.co.cybelio.vfreport;

/**
 * 実行時のフォームオブジェクト(レコードと項目の木)
 */
public class FormObject {

	public Object findRecordObjectAll(String name) {
		throw new UnsupportedOperationException("record lookup in the form object: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public FieldObject findFieldObjectAll(String name) {
		throw new UnsupportedOperationException("field lookup in the form object: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}
}
