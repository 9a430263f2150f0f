/*
 * Holds the settings of an old-style move field. Clone calls Attr.clone, so a copy's text
 * attributes can change without touching the original; every other field is a primitive or a
 * String.
 */
package jp.co.cybelio.vfreport;

/**
 * Settings of an old-style move field.
 */
public class MoveFieldBase implements Cloneable {
	public int nNo;
	public String strName;
	public String strCpy;
	public byte nType;
	public int nKeta;
	public byte nEditStyle;
	public int nHanZen;
	public byte nZenPitch;
	public TextAttribute Attr = new TextAttribute();

	public MoveFieldBase clone() {
		try {
			MoveFieldBase c = (MoveFieldBase) super.clone();
			if (Attr != null) {
				c.Attr = Attr.clone();
			}
			return c;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
