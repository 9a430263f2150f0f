/*
 * Subtype of BaseComponent with no members of its own; FrameComponent extends it.
 */
package jp.co.cybelio.ODFFormHandler.access;

public interface ShapeBasicComponent extends BaseComponent {
}
