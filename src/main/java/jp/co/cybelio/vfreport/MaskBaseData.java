package jp.co.cybelio.vfreport;

/**
 * Settings of an old-style mask shared by its repeats.
 */
public class MaskBaseData implements Cloneable {
	public int nNo;
	public String name;
	public String strCpy;

	public MaskBaseData clone() {
		try {
			return (MaskBaseData) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
