/*
 * Every method throws UnsupportedOperationException, so none of a bundle field's name, number,
 * field data or offset can be read or set.
 */
package jp.co.cybelio.vfreport;

/**
 * 束ね項目: 番号ごとに項目データを持つ
 */
public class BundleField {

	public String getName() {
		throw new UnsupportedOperationException("bundle field: nothing makes one");
	}

	public Integer getNumber() {
		throw new UnsupportedOperationException("bundle field: nothing makes one");
	}

	public FieldData getFldData(Integer count) {
		throw new UnsupportedOperationException("bundle field: nothing makes one");
	}

	public double[] getOffsetInfo() {
		throw new UnsupportedOperationException("bundle field offset: nothing makes a bundle field");
	}

	public void setOffsetInfo(double x, double y) {
		throw new UnsupportedOperationException("bundle field offset: nothing makes a bundle field");
	}
}
