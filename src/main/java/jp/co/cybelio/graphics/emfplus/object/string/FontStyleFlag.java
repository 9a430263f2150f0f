/*
 * Groups int constants for font style bits and string format values. The style bits combine by OR,
 * so Bold | Italic = 3. The format values are the direction codes 0 to 2 and the no-wrap and
 * no-clip bits at 1 << 12 and 1 << 14.
 */
package jp.co.cybelio.graphics.emfplus.object.string;

// Font style and string format flag values
public interface FontStyleFlag {

	public static final String cvsid = "$Revision: 8.0 $";

	public static final int FontStyleRegular = 0;
	public static final int FontStyleBold = 1;
	public static final int FontStyleItalic = 2;
	public static final int FontStyleUnderline = 4;
	public static final int FontStyleStrikeout = 8;

	public static final int StringFormatDirectionHorizontal = 0;
	public static final int StringFormatDirectionRightToLeft = 1;
	public static final int StringFormatDirectionVertical = 2;
	public static final int StringFormatNoWrap = 1 << 12;
	public static final int StringFormatNoClip = 1 << 14;
}
