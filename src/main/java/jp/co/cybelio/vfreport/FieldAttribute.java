package jp.co.cybelio.vfreport;

/**
 * Attribute change of a field, passed on to the attribute manager: "name=value" for the field
 * (VrAttribute), applied at the next output.
 */
public class FieldAttribute {
	/** 項目名 */
	public String field;
	/** 属性 "name=value" */
	public String attribute;

	/**
	 * The attribute is stored as given, with no check of the "name=value" form.
	 */
	public FieldAttribute(String field, String attribute) {
		this.field = field;
		this.attribute = attribute;
	}
}
