package jp.co.cybelio.vfreport;

/**
 * Settings of an old-style line shared by its repeats.
 */
public class LineBaseData implements Cloneable {
	public String strCpy;
	public LineAttribute Attr = new LineAttribute();

	public LineBaseData clone() {
		try {
			LineBaseData c = (LineBaseData) super.clone();
			if (Attr != null) {
				c.Attr = Attr.clone();
			}
			return c;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
