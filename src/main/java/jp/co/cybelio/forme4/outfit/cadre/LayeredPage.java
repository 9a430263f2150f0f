package jp.co.cybelio.forme4.outfit.cadre;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What lies under the text of one page, in points; the maps keep the order of the document.
 * <ul>
 * <li>background colours: Rectangle2D area to java.awt.Color (page, paragraph and frame backgrounds)</li>
 * <li>border lines: the page border, side key ("border-left", "border-right", "border-top",
 * "border-bottom") to a map of "border-line-position" (Line2D), "border-line-width" (Double) and
 * "border-line-color" (Color)</li>
 * <li>rectangle borders: bordered paragraphs and frames, Rectangle2D to a map with the border keys of
 * access/FrameComponent</li>
 * </ul>
 */
public class LayeredPage {

	/**
	 * Filled by callers through the getters. Insertion order is kept; a repeated key replaces the
	 * value but keeps its first position.
	 */
	private final Map bgColors = new LinkedHashMap();
	private final Map borderLines = new LinkedHashMap();
	private final Map rectBorders = new LinkedHashMap();

	public LayeredPage() {
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map getBgColors() {
		return bgColors;
	}

	public Map getBorderLines() {
		return borderLines;
	}

	public Map getRectBorders() {
		return rectBorders;
	}
}
