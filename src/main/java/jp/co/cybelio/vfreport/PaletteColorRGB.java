package jp.co.cybelio.vfreport;

/**
 * One palette colour of the form.
 */
public class PaletteColorRGB {
	/**
	 * Components are signed bytes; mask with 0xFF to get 0-255.
	 */
	public byte nRed;
	public byte nGreen;
	public byte nBlue;
}
