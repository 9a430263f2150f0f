/*
 * Keys for reading a text component's properties: the text, its position, font details, colors and
 * line settings.
 */
package jp.co.cybelio.ODFFormHandler.access;

public interface TextComponent extends BaseComponent {
	/**出力文字列*/
	public final static String TEXT="text";
	public final static String POSITION="position";
	public final static String FONT="font";
	public final static String COLOR="color";
	public final static String BACKGROUND_COLOR = "background-color";
	public final static String FONT_NAME = "font-name";
	public final static String STYLE = "style";
	public final static String WEIGHT = "weight";
	public final static String SIZE = "size";

	public final static String LINE = "line";
	public final static String LINE_TYPE = "line-type";
	public final static String LINE_COLOR = "line-color";
	public final static String LINE_STYLE = "line-style";
	/**
	 * LINE_WIDTH and LINE_INDEX are set through method calls, so they are not compile-time
	 * constants: they are not inlined into other classes and cannot be switch labels, though they
	 * equal the returned strings.
	 */
	public final static Object LINE_WIDTH = lineWidthKey();
	public static Object lineWidthKey() {return "line-width";}

	public final static Object LINE_INDEX = lineIndexKey();
	public static Object lineIndexKey() {return "line-index";}
}
