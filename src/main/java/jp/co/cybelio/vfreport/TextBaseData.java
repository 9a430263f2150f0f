/*
 * Holds the text settings shared by a text's repeats: the clustered image string, a copy string
 * and the character attributes.
 */
package jp.co.cybelio.vfreport;

import jp.co.cybelio.util.ClusteredString;

/**
 * Settings of an old-style text shared by its repeats.
 */
public class TextBaseData implements Cloneable {
	public ClusteredString strImage;
	public String strCpy;
	public TextAttribute Attr = new TextAttribute();

	public TextBaseData clone() {
		try {
			// super.clone shares strImage and strCpy; only Attr is replaced by its own clone, so
			// attribute edits on a copy leave the original alone.
			TextBaseData c = (TextBaseData) super.clone();
			if (Attr != null) {
				c.Attr = Attr.clone();
			}
			return c;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
