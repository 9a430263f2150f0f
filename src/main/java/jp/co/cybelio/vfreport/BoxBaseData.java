package jp.co.cybelio.vfreport;

/**
 * Settings of an old-style box shared by its repeats.
 */
public class BoxBaseData implements Cloneable {
	public String strCpy;
	public BoxAttribute Attr = new BoxAttribute();

	/**
	 * Attr is public and may have been set to null, hence the check.
	 */
	public BoxBaseData clone() {
		try {
			BoxBaseData c = (BoxBaseData) super.clone();
			if (Attr != null) {
				c.Attr = Attr.clone();
			}
			return c;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
