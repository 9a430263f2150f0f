/*
 * Answers field lookups at run time by asking the report writer for the field and wrapping its
 * data in a FieldObject view. Record lookup always throws.
 */
package jp.co.cybelio.vfreport;

/**
 * 実行時のフォームオブジェクト(レコードと項目の木)
 */
public class FormObject {

	public Object findRecordObjectAll(String name) {
		throw new UnsupportedOperationException("record lookup in the form object: the call API has no record output");
	}

	/** 値を割り付ける書き手(項目の値を持つ) */
	private ReportWriter writer;

	public FormObject(ReportWriter writer) {
		this.writer = writer;
	}

	/**
	 * 名前の項目(大文字小文字を区別しない)の出力中の値
	 *
	 * @return 項目、なければ null
	 */
	public FieldObject findFieldObjectAll(String name) {
		final FieldData fd = writer.findField(name);
		if (fd == null) {
			return null;
		}
		// The view reads fd.Buff on each call, so it shows the field's current values rather than
		// a snapshot.
		return new FieldObject() {
			public boolean isArray() {
				// A field with one buffer, or none, does not count as an array.
				return fd.Buff != null && fd.Buff.length > 1;
			}

			public Object getParent() {
				return fd.parent;
			}

			public String getValueDef() {
				return getValueDefAt(0);
			}

			/** 値、値がなければ "" */
			public String getValueDefAt(int index) {
				if (fd.Buff == null || index >= fd.Buff.length || fd.Buff[index].strImage == null) {
					return "";
				}
				return fd.Buff[index].strImage.getFullString();
			}
		};
	}
}
