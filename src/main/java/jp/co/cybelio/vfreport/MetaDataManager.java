package jp.co.cybelio.vfreport;

/**
 * 検索用メタデータの管理(検索項目の位置を集める)
 */
public class MetaDataManager {

	public boolean isActive() {
		throw new UnsupportedOperationException("search field meta data: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void setField(FieldData field) {
		throw new UnsupportedOperationException("search field meta data: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void setRpIndex(int index) {
		throw new UnsupportedOperationException("search field meta data: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public double getFieldOffsetLength() {
		throw new UnsupportedOperationException("search field meta data: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public int getFieldOffsetCount() {
		throw new UnsupportedOperationException("search field meta data: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void setFieldInvalid() {
		throw new UnsupportedOperationException("search field meta data: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void setFieldArea(int[] area) {
		throw new UnsupportedOperationException("search field meta data: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}
}
