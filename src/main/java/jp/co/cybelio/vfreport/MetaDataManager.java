/*
 * Each method throws UnsupportedOperationException with the same message. A MetaDataManager can be
 * constructed, but none of its operations can be called without failing, not even isActive.
 */
package jp.co.cybelio.vfreport;

/**
 * 検索用メタデータの管理(検索項目の位置を集める)
 */
public class MetaDataManager {

	public boolean isActive() {
		// This check also throws rather than returning false, so code that runs while printing
		// must not call it at all.
		throw new UnsupportedOperationException("search field meta data: printing makes no meta data manager");
	}

	public void setField(FieldData field) {
		throw new UnsupportedOperationException("search field meta data: printing makes no meta data manager");
	}

	public void setRpIndex(int index) {
		throw new UnsupportedOperationException("search field meta data: printing makes no meta data manager");
	}

	public double getFieldOffsetLength() {
		throw new UnsupportedOperationException("search field meta data: printing makes no meta data manager");
	}

	public int getFieldOffsetCount() {
		throw new UnsupportedOperationException("search field meta data: printing makes no meta data manager");
	}

	public void setFieldInvalid() {
		throw new UnsupportedOperationException("search field meta data: printing makes no meta data manager");
	}

	public void setFieldArea(int[] area) {
		throw new UnsupportedOperationException("search field meta data: printing makes no meta data manager");
	}
}
