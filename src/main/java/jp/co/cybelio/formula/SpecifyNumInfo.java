/*
 * Holds one comma-separated entry from SpecifyNumOperator.parse: a single number or a min:max
 * pair, plus error and default markers.
 */
package jp.co.cybelio.formula;

public class SpecifyNumInfo {
	public static final String cvsid = "$Revision: 8.0 $";

	public int thresnum;
	public int[] thresholds;
	public boolean hasColon;
	public boolean ignore;
	private String strErr;
	private boolean isDefault;
	public SpecifyNumInfo() {
		super();
		// Two slots fit a range; thresnum counts the filled ones.
		thresholds = new int[2];
		thresnum = 0;
		hasColon = false;
		ignore = false;
	}
	public void setErr( String _str) {
		strErr = _str;
	}
	public String getErr() {
		return strErr;
	}
	public void setDefault( boolean isDef) {
		isDefault = isDef;
	}
	public boolean isDefault() {
		return isDefault;
	}
}
