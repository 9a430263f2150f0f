/*
 * Keys for the page component, which PageComponentImpl fills with size, orientation, background,
 * border lines and border group.
 */
package jp.co.cybelio.ODFFormHandler.access;

public interface PageComponent extends BaseComponent {
	/**ページサイズをRectangle2Dで格納する。*/
	public final static String SIZE = "size";
	/**ページが縦長かどうかをBooleanで格納する。*/
	public final static String PORTRAIT = "portrait";
	/**線を格納する。*/
	public final static String BORDERLINES = "borderlines";
	/**
	 * Per-side border keys, which PageComponentImpl's constructor does not store.
	 */
	public final static String BORDER_LEFT = "border-left";
	public final static String BORDER_RIGHT = "border-right";
	public final static String BORDER_TOP = "border-top";
	public final static String BORDER_BOTTOM = "border-bottom";
	/**長方形を格納する。*/
	public final static String BORDER_GROUP = "border-group";
}
