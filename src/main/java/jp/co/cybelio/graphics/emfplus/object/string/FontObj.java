/*
 * Holds an EMF+ Font object's fields and turns them into a byte block. The block is a 24-byte
 * fixed part (version, em size, size unit, style, reserved bytes, length) followed by the family
 * name at two bytes per char and the padding returned by the parent's padBytes. The getters expose
 * size, style and name, and changeFontName replaces the name while keeping Length equal to its
 * char count.
 */
package jp.co.cybelio.graphics.emfplus.object.string;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.object.GraphicsObject;

// EMF+ Font object
public class FontObj extends GraphicsObject {

	public static final String cvsid = "$Revision: 8.0 $";

	final byte[] Version = GraphicsObject.GraphicsVersion;
	float EmSize;
	/**
	 * The default of 3 is always replaced by the constructor's sizeUnit argument.
	 */
	int SizeUnit = 3;
	int FontStyle;
	final byte[] Reserved4 = EUtil.Zero4bytes;
	int Length;
	String FamilyName;

	public FontObj(byte ObjectId, float fontSize, int sizeUnit, int style, int length, String name) {
		super();

		objectID = ObjectId;
		EmSize = fontSize;
		SizeUnit = sizeUnit;
		FontStyle = style;
		Length = length;
		FamilyName = name;
	}

	// *** Overridden methods ***********************************
	@Override
	public byte[] buildObjectData32bitAligned() {
		// The name area is sized from FamilyName's char count, not from Length, which is written
		// as given; for example, a 5-char name gives 10 name bytes and a buffer of 34 plus
		// padding.length.
		int fnameBytes = FamilyName.length() * 2;
		byte[] padding = super.padBytes(fnameBytes);
		byte[] buf = new byte[24 + fnameBytes + padding.length];

		EUtil.buildBytes(Version, buf, 0);
		EUtil.buildFloat(EmSize, buf, 4);
		EUtil.buildInt(SizeUnit, buf, 8);
		EUtil.buildInt(FontStyle, buf, 12);
		EUtil.buildBytes(Reserved4, buf, 16);
		EUtil.buildInt(Length, buf, 20);
		EUtil.buildString(FamilyName, buf, 24);
		// padding after the family name
		EUtil.buildBytes(padding, buf, 24 + (FamilyName.length() * 2));
		return buf;
	}

	public float getFontSize() {
		return EmSize;
	}

	public int getFontStyle() {
		return FontStyle;
	}

	/**
	 * @return the familyName
	 */
	public String getFamilyName() {
		return FamilyName;
	}

	public void changeFontName(String string) {
		// Keeps Length equal to the new name's char count, which is the same count that
		// buildObjectData32bitAligned uses to size the name bytes.
		Length = string.length();
		FamilyName = string;
	}
}
