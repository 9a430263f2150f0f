package jp.co.cybelio.vfreport;

/**
 * A field of the running form: its place in the form-object tree and its default values.
 */
public interface FieldObject {
	/** True when the field holds one value per repeat. */
	public boolean isArray();

	/** The record or form that holds the field. */
	public Object getParent();

	/** Default value of a non-repeated field. */
	public String getValueDef();

	/** Default value of repeat index (0-based). */
	public String getValueDefAt(int index);
}
