/*
 * Property keys for a framed shape component, read through getInfo: border line width, color and
 * position as a whole, per-side colors and widths for the top, bottom, left and right edges, and
 * the border rectangle.
 */
package jp.co.cybelio.ODFFormHandler.access;

public interface FrameComponent extends ShapeBasicComponent {
	public final static String BORDER_LINE_WIDTH="border-line-width";
	public final static String BORDER_LINE_COLOR="border-line-color";

	public final static String BORDER_LINE_POSITION = "border-line-position";

	public final static String BORDER_LINE_COLOR_TOP = "border-line-color-top";
	public final static String BORDER_LINE_COLOR_BOTTOM = "border-line-color-bottom";
	public final static String BORDER_LINE_COLOR_LEFT = "border-line-color-left";
	public final static String BORDER_LINE_COLOR_RIGHT = "border-line-color-right";

	/**
	 * Each per-side width key pairs with the per-side color key for the same edge above.
	 */
	public final static String BORDER_LINE_WIDTH_TOP = "border-line-width-top";
	public final static String BORDER_LINE_WIDTH_BOTTOM = "border-line-width-bottom";
	public final static String BORDER_LINE_WIDTH_LEFT = "border-line-width-left";
	public final static String BORDER_LINE_WIDTH_RIGHT = "border-line-width-right";

	public final static String BORDER_RECT = "border-rect";
}
