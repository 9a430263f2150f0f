/*
 * Holds one palette colour as four public bytes, stored as given by the constructor.
 */
package jp.co.cybelio.image;

/**
 * ビットマップのパレットの1色(RGBQUAD)
 */
public class RGBQuad {
	public byte blue;
	public byte green;
	public byte red;
	public byte reserved;

	public RGBQuad(byte blue, byte green, byte red, byte reserved) {
		this.blue = blue;
		this.green = green;
		this.red = red;
		this.reserved = reserved;
	}
}
