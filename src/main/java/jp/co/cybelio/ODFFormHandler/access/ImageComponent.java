/*
 * Keys for image components; ComponentIteratorImpl wraps any content map that holds IMAGE as an
 * image component.
 */
package jp.co.cybelio.ODFFormHandler.access;

public interface ImageComponent extends BaseComponent {
	public final static String SIZE = "size";
	public final static String IMAGE = "image";
}
