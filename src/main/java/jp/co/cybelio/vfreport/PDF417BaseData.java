/*
 * Holds the shared settings of one PDF417 code as public fields, and can copy them so that the
 * copy's field index array is its own.
 */
package jp.co.cybelio.vfreport;

/**
 * Settings of an old-style PDF417 code shared by its repeats.
 */
public class PDF417BaseData implements Cloneable {
	public int nWidth;
	public int nHeight;
	public int nRotate;
	public byte nKind;
	/** Data fields, as field indices. */
	public int[] nFieldIndex;
	public String strCopyFlags;
	public String strDelimiter;
	public int nDelimiter;
	public int nEncloseChar;
	public int nLineDelimLine;
	public int nLineDelimEnd;
	public byte nColumnHeader;
	public boolean onlyInRecord;
	public int limitLevel;
	public boolean outputNull;
	public String strLinkQRCode;
	public int nErrLevel;
	public int nCellAdjust;
	public int version;

	/**
	 * super.clone copies every field shallowly, so nFieldIndex is cloned separately; without that,
	 * the copy and the original would share one array. The String fields are immutable and can be
	 * shared.
	 */
	public PDF417BaseData clone() {
		try {
			PDF417BaseData c = (PDF417BaseData) super.clone();
			if (nFieldIndex != null) {
				c.nFieldIndex = nFieldIndex.clone();
			}
			return c;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
