package jp.co.cybelio.vfreport;

/**
 * An old-style form line (a line with its own attributes, not shared by repeats).
 */
public class FormLine extends ItemData {
	public LineAttribute Attr = new LineAttribute();
	public LineExtendData Extend;
	public Point Start = new Point();
	public Point End = new Point();
	public boolean fMakeExtendData;

	/**
	 * The form argument is not used.
	 */
	public FormLine(FormInfo form) {
	}

	/**
	 * Attributes, extension and both points are deep-copied, so changing the copy leaves this line
	 * untouched; a null extension stays null.
	 */
	public Object clone() {
		FormLine c = (FormLine) super.clone();
		if (Attr != null) {
			c.Attr = Attr.clone();
		}
		if (Extend != null) {
			c.Extend = Extend.clone();
		}
		c.Start = Start.clone();
		c.End = End.clone();
		return c;
	}
}
