/*
 * Holds an EMF+ StringFormat object and writes it as a fixed 60-byte block of fifteen 4-byte
 * fields in declaration order. The constructor sets the object id, the language and the digit
 * language, and adds a format value on top of the default no-wrap and no-clip flags. Every other
 * field keeps its initial value.
 */
package jp.co.cybelio.graphics.emfplus.object.string;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.object.GraphicsObject;

// EMF+ StringFormat object
public class StringFormatObj extends GraphicsObject {

	public static final String cvsid = "$Revision: 8.0 $";

	final byte[] Version = GraphicsObject.GraphicsVersion;
	/**
	 * Starts at 4096 + 16384 = 0x5000.
	 */
	int StringFormatFlags = FontStyleFlag.StringFormatNoWrap
			+ FontStyleFlag.StringFormatNoClip;
	int Language = 0x0411; // JA
	int StringAlignment;
	int LineAlign;
	int DigitSubstitution;
	int DigitLanguage = 0x0411; // JA
	byte[] FirstTabOffset = EUtil.Zero4bytes;
	int HotkeyPrefix;
	byte[] LeadingMargin = EUtil.Zero4bytes;
	byte[] TrailingMargin = EUtil.Zero4bytes;
	float Tracking = 1;
	int Trimming;
	byte[] TabStopCount = EUtil.Zero4bytes;
	byte[] RangeCount = EUtil.Zero4bytes;

	public StringFormatObj(byte ObjectId, int format, int language, int digitLanguage) {
		super();

		objectID = ObjectId;
		// added to the default no-wrap / no-clip flags
		StringFormatFlags += format;
		Language = language;
		DigitLanguage = digitLanguage;
	}

	// *** Overridden methods ***********************************
	@Override
	public byte[] buildObjectData32bitAligned() {
		// Fifteen fields of 4 bytes each, so the offsets below step by 4 from 0 to 56.
		byte[] buf = new byte[60];

		EUtil.buildBytes(Version, buf, 0);
		EUtil.buildInt(StringFormatFlags, buf, 4);
		EUtil.buildInt(Language, buf, 8);
		EUtil.buildInt(StringAlignment, buf, 12);
		EUtil.buildInt(LineAlign, buf, 16);
		EUtil.buildInt(DigitSubstitution, buf, 20);
		EUtil.buildInt(DigitLanguage, buf, 24);
		EUtil.buildBytes(FirstTabOffset, buf, 28);
		EUtil.buildInt(HotkeyPrefix, buf, 32);
		EUtil.buildBytes(LeadingMargin, buf, 36);
		EUtil.buildBytes(TrailingMargin, buf, 40);
		EUtil.buildFloat(Tracking, buf, 44);
		EUtil.buildInt(Trimming, buf, 48);
		EUtil.buildBytes(TabStopCount, buf, 52);
		EUtil.buildBytes(RangeCount, buf, 56);
		return buf;
	}
}
