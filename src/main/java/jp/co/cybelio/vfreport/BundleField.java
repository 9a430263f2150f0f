package jp.co.cybelio.vfreport;

/**
 * 束ね項目: 番号ごとに項目データを持つ
 */
public class BundleField {

	public String getName() {
		throw new UnsupportedOperationException("bundle field: Attribute formulas and VrAttribute at print time");
	}

	public Integer getNumber() {
		throw new UnsupportedOperationException("bundle field: Attribute formulas and VrAttribute at print time");
	}

	public FieldData getFldData(Integer count) {
		throw new UnsupportedOperationException("bundle field: Attribute formulas and VrAttribute at print time");
	}

	public double[] getOffsetInfo() {
		throw new UnsupportedOperationException("bundle field offset: Attribute formulas and VrAttribute at print time");
	}

	public void setOffsetInfo(double x, double y) {
		throw new UnsupportedOperationException("bundle field offset: Attribute formulas and VrAttribute at print time");
	}
}
