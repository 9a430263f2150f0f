/*
 * Holds the settings that all repeats of an old-style field share, as plain public fields, and
 * copies them with clone. The copy is shallow except for the text attributes, which clone
 * duplicates, so changing the copy's attributes leaves the source's unchanged.
 */
package jp.co.cybelio.vfreport;

/**
 * Settings of an old-style field shared by its repeats.
 */
public class FieldBaseData implements Cloneable {
	public int nNo;
	public int nType;
	public String strFieldName;
	public String strRecName;
	public String strHdrRecName;
	public String strCpy;
	public String strStr;
	public String strComment;
	public String strEditFormula;
	public String strCalcFormula;
	public String strFitCmd;
	public String strLnkFldName;
	public String strLinkDelim;
	public int nKeta;
	public int nBuffLen;
	public byte nEditStyle;
	public byte nHanZen;
	public int nZenPitch;
	public byte nLockFlag;
	public byte nBanner;
	public byte nFFEject;
	public int nFlag1;
	public int nFlag2;
	public int nFlag3;
	public int nBookmarkLevel;
	public boolean fCenteringByLine;
	public boolean isSearchField;
	public boolean refChart;
	/** Repeat settings. */
	public int nRpID;
	public int nRpCnt;
	public byte nRpDir;
	public int nRpPitch;
	public int nRpPitchAmari;
	public TextAttribute Attr = new TextAttribute();

	public FieldBaseData clone() {
		try {
			FieldBaseData c = (FieldBaseData) super.clone();
			// A null Attr stays null in the copy, since super.clone already copied the reference.
			if (Attr != null) {
				c.Attr = Attr.clone();
			}
			return c;
		} catch (CloneNotSupportedException e) {
			// Cannot happen because the class implements Cloneable; the InternalError marks the
			// case as impossible.
			throw new InternalError(e.toString());
		}
	}
}
