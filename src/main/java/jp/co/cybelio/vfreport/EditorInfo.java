/*
 * Holds a form's editor grid settings as public fields: mode, whether the grid shows, and two sets
 * of grid width, height and alignment. It has no behavior.
 */
package jp.co.cybelio.vfreport;

/**
 * Editor (grid) settings stored with a form.
 */
public class EditorInfo {
	public String strVersion;
	public int nMode;
	public int nGridShow;
	public String strGridWidth;
	public String strGridHeight;
	public int nGridWidthIndex;
	public int nGridHeightIndex;
	public int nGridAlignment;
	public String strGridWidth2;
	public String strGridHeight2;
	public int nGridAlignment2;
}
