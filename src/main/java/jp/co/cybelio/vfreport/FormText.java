package jp.co.cybelio.vfreport;

import jp.co.cybelio.util.ClusteredString;

/**
 * An old-style form text (a text with its own attributes, not shared by repeats).
 */
public class FormText extends ItemData {
	public ClusteredString strImage;
	public TextAttribute Attr = new TextAttribute();
	public TextExtendData Extend;
	public Point pos = new Point();
	public int nEndPos;
	public boolean fMakeExtendData;

	/**
	 * The form argument is not used.
	 */
	public FormText(FormInfo form) {
	}

	/** True when the text has no new-style settings. */
	public boolean isOldStyleCompatible() {
		return Extend == null;
	}

	/**
	 * Position, attributes and extension are deep-copied so changing the copy leaves this text
	 * untouched.
	 */
	public Object clone() {
		FormText c = (FormText) super.clone();
		if (Attr != null) {
			c.Attr = Attr.clone();
		}
		if (Extend != null) {
			c.Extend = Extend.clone();
		}
		c.pos = pos.clone();
		return c;
	}
}
