/*
 * Holds QR code settings shared by the code's repeats. clone gives a copy with its own field-index
 * array, so changing a copy's fields leaves the source alone; the strings stay shared, which is
 * harmless because they are immutable.
 */
package jp.co.cybelio.vfreport;

/**
 * Settings of an old-style QR code shared by its repeats.
 */
public class QRCodeBaseData implements Cloneable {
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
	public int nModelNum;
	public int version;
	public int nCreationMethod;

	public QRCodeBaseData clone() {
		try {
			QRCodeBaseData c = (QRCodeBaseData) super.clone();
			if (nFieldIndex != null) {
				c.nFieldIndex = nFieldIndex.clone();
			}
			return c;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
