package jp.co.cybelio.vfreport;

/**
 * A text field as the print drivers see it.
 */
public interface TextFieldAccess {
}
