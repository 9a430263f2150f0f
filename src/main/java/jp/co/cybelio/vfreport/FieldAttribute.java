package jp.co.cybelio.vfreport;

/**
 * Attribute change of a field, passed on to the attribute manager.
 */
public class FieldAttribute {
}
