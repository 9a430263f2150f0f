package jp.co.cybelio.vfreport;

import java.awt.Color;

import jp.co.cybelio.util.ClusteredString;

/**
 * A text item as the print drivers see it (font, style, scaling, position and pitch).
 */
public interface TextDataAccess {
	/** Character pitch at the given resolution. */
	public TextPitch getPitch(int dpi);

	public ClusteredString getClusteredString();

	/** Point size in tenths of a point. */
	public int getPoint();

	/** Full-width font name. */
	public String getFontName();

	/** Half-width font index, 0 when the full-width font is used. */
	public int getHanFontIndex();

	/**
	 * Name of the half-width font. Read it together with getHanFontIndex, which is 0 when the
	 * full-width font is used.
	 */
	public String getHanFontName();

	/** The style flags below are 1 when set. */
	public int getBold();

	public int getItalic();

	public int getShadow();

	public int getOutline();

	/** Position at the given resolution. */
	public int getPosX(int dpi);

	/**
	 * Pass the same dpi as to getPosX, or x and y end up on different scales.
	 */
	public int getPosY(int dpi);

	/** Horizontal scale numerator and denominator. */
	public int getWSizeU();

	/**
	 * The scale is U divided by D; for example, 3 and 2 give 150% width.
	 */
	public int getWSizeD();

	/** Vertical scale numerator and denominator. */
	public int getHSizeU();

	/**
	 * For example, 1 and 2 give half height.
	 */
	public int getHSizeD();

	/** Direction, 0 = horizontal. */
	public int getDir();

	/** Rotation in degrees. */
	public int getRoll();

	/** Highlight colour as "R,G,B", or null. */
	public String getHighlightFgColor();

	/** Brightness, 100 = white. */
	public int getBright();

	/** Colour of the text on the given page. */
	public Color getColor(int page);

	/** 1 when the text is half-width. */
	public int getHanZen();

	/** Text bounds {x, y, width, height} at the given resolution. */
	public int[] getTextDimension(int dpi, boolean rotated);
}
