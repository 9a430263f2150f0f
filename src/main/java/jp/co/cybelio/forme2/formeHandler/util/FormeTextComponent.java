/*
 * Holds the attributes of one laid-out text run and serves them through the TextAreaComponent
 * lookups. One lookup takes the enum key and returns the stored objects as they are, including the
 * position, background, underline-rectangle and char-gap lists. The other, legacy lookup takes any
 * object and matches it by hash against the key names. It converts those four lists to arrays, and
 * char gaps to a double[]. The setting-mode flag, fixed at construction, decides whether the jName
 * and eName fields can be read. toString prints each per-character list paired with the code
 * points of the text.
 */
package jp.co.cybelio.forme2.formeHandler.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.forme2.formeHandler.textAreaAccess.TextAreaAccess.TextAreaComponent;
import jp.co.cybelio.forme2.formeHandler.textAreaAccess.TextAreaAccess.TextAreaComponentAccessKey;

@SuppressWarnings("unused")
final class FormeTextComponent implements TextAreaComponent {

	/**
	 * The constructor only fixes the mode; every attribute field stays at its default until
	 * package code assigns it.
	 */
	protected FormeTextComponent(final boolean setting) {
		this.isSettingMode = setting ;
	}

	/**
	 * When true, both getInfo methods return jName and eName, and toString prints them instead of
	 * textAutoSpace and charGap. When false, JNAME and ENAME lookups give null.
	 */
	private final boolean isSettingMode ;

	/**
	 * toString calls text.toString() and walks its code points, so text must be non-null before
	 * toString is called.
	 */
	protected Object text;
	/**
	 * One entry per code point of text, in order; an entry may be null, and toString prints it as
	 * empty brackets.
	 */
	protected java.util.List<Point2D.Double> position;
	protected Font font;
	protected Color color;
	protected java.util.List<Rectangle2D.Float> background;
	protected Color backgroundColor;
	protected String underlinePosition;
	protected String underlinePositionOffset;
	protected String underlineType;
	protected String underlineWidthType;
	protected String underlineWidth;
	protected Color underlineColor;
	protected java.util.List<Rectangle2D.Float> underlineRect;
	protected boolean textAutoSpace;
	protected java.util.List<Double> charGap;

	protected String jName;
	protected String eName;
	/**
	 * Unboxes each element in order, for example [1.5, 0.0] becomes {1.5, 0.0}. A null list or a
	 * null element throws NullPointerException.
	 */
	private static double [] toLegacyCharGap(
			final java.util.List<Double> charGapList) {
		final int charGapListSize = charGapList.size();
		final double [] charGapArray = new double[charGapListSize];
		for(int i=0;charGapListSize>i;i++) {
			 charGapArray[i] = charGapList.get(i).doubleValue();
		}
		return charGapArray;
	}


	/**
	 * Legacy lookup: it returns the list attributes as arrays instead of Lists.
	 */
	@Deprecated
	@Override
	public Object getInfo(Object key) {

		if(null==key) {
			return null;
		}

		// An enum key passed as Object goes to the typed lookup, so it gets the stored Lists, not
		// the arrays built below.
		if(key instanceof TextAreaComponentAccessKey) {
			return this.getInfo((TextAreaComponentAccessKey)key);
		}
		// キー名のハッシュ値で照合する
		final int ekey = key.hashCode();
		// The checks run in declaration order and the first match wins. Position, background and
		// underline-rect must be non-null when their key matches, because toArray is called on
		// them.
		return  (true == TextAreaComponentAccessKey.TEXT .equals(ekey)             ? this.text                            :
				(true == TextAreaComponentAccessKey.POSITION .equals(ekey)         ? this.position.toArray(        new Point2D[this.position.size()]) :
				(true == TextAreaComponentAccessKey.FONT .equals(ekey)             ? this.font                            :
				(true == TextAreaComponentAccessKey.COLOR .equals(ekey)            ? this.color                           :
				(true == TextAreaComponentAccessKey.BACKGROUND .equals(ekey)       ? this.background.toArray(   new Rectangle2D[this.background.size()]) :
				(true == TextAreaComponentAccessKey.BACKGROUND_COLOR .equals(ekey) ? this.backgroundColor                 :
				(true == TextAreaComponentAccessKey.UNDERLINE_POSITION .equals(ekey) ? this.underlinePosition             :
				(true == TextAreaComponentAccessKey.UNDERLINE_POSITION_OFFSET .equals(ekey)?this.underlinePositionOffset   :
				(true == TextAreaComponentAccessKey.UNDERLINE_TYPE.equals(ekey)    ? this.underlineType                   :
				(true == TextAreaComponentAccessKey.UNDERLINE_WIDTH_TYPE .equals(ekey)?this.underlineWidthType            :
				(true == TextAreaComponentAccessKey.UNDERLINE_WIDTH .equals(ekey) ? this.underlineWidth                   :
				(true == TextAreaComponentAccessKey.UNDERLINE_COLOR .equals(ekey) ? this.underlineColor                   :
				(true == TextAreaComponentAccessKey.UNDERLINE_RECT .equals(ekey)  ? this.underlineRect.toArray(new Rectangle2D[this.underlineRect.size()]) :
				(true == TextAreaComponentAccessKey.TEXT_AUTO_SPACE .equals(ekey)  ? Boolean.valueOf(this.textAutoSpace)          :
				(true == TextAreaComponentAccessKey.CHAR_GAP .equals(ekey)  ? toLegacyCharGap(this.charGap) :
				this.isSettingMode ? (
						(true == TextAreaComponentAccessKey.JNAME .equals(ekey)  ? this.jName                          :
								(true == TextAreaComponentAccessKey.ENAME .equals(ekey)  ? this.eName                           : null))) :  null

				)))))))))))))));
	}
	/**
	 * Returns the same object that is stored, not a copy. The caller's type parameter E is
	 * unchecked, so a wrong E fails with ClassCastException at the caller, not here.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <E> E getInfo(final TextAreaComponentAccessKey key) {

		if(null==key) {
			return null;
		}

		// Each branch is cast to Object so that the conditional expression has one common type
		// before the final cast to E. textAutoSpace is boxed because it is a primitive.
		return  (E)(TextAreaComponentAccessKey.TEXT == key                   ? (Object)this.text                            :
				(TextAreaComponentAccessKey.POSITION == key                  ? (Object)this.position                        :
				(TextAreaComponentAccessKey.FONT == key                      ? (Object)this.font                            :
				(TextAreaComponentAccessKey.COLOR == key                     ? (Object)this.color                           :
				(TextAreaComponentAccessKey.BACKGROUND == key                ? (Object)this.background                      :
				(TextAreaComponentAccessKey.BACKGROUND_COLOR == key          ? (Object)this.backgroundColor                 :
				(TextAreaComponentAccessKey.UNDERLINE_POSITION == key        ? (Object)this.underlinePosition               :
				(TextAreaComponentAccessKey.UNDERLINE_POSITION_OFFSET == key ? (Object)this.underlinePositionOffset         :
				(TextAreaComponentAccessKey.UNDERLINE_TYPE == key            ? (Object)this.underlineType                   :
				(TextAreaComponentAccessKey.UNDERLINE_WIDTH_TYPE == key      ? (Object)this.underlineWidthType               :
				(TextAreaComponentAccessKey.UNDERLINE_WIDTH == key           ? (Object)this.underlineWidth                   :
				(TextAreaComponentAccessKey.UNDERLINE_COLOR == key           ? (Object)this.underlineColor                   :
				(TextAreaComponentAccessKey.UNDERLINE_RECT == key            ? (Object)this.underlineRect                    :
				(TextAreaComponentAccessKey.TEXT_AUTO_SPACE == key           ? Boolean.valueOf(this.textAutoSpace)         :
				(TextAreaComponentAccessKey.CHAR_GAP == key                  ? (Object)this.charGap                          :
				this.isSettingMode ? (
						(TextAreaComponentAccessKey.JNAME == key             ? (Object)this.jName                          :
						(TextAreaComponentAccessKey.ENAME == key             ? (Object)this.eName                           : null))) :  null

				)))))))))))))));
	}

	/**
	 * The output is one line of comma-separated label=value pairs in a fixed order. text,
	 * position, font, color, background and underlineRect must all be non-null, or this throws
	 * NullPointerException.
	 */
	@Override
	public String toString() {
		final StringBuilder elementToString = new StringBuilder(512) ;

		final String unicodeStringText = this.text.toString();

		elementToString.append(TextAreaComponentAccessKey.TEXT)
		.append('=').append(unicodeStringText)
		.append(',').append(' ');

		elementToString.append(TextAreaComponentAccessKey.POSITION)
		.append('=')
		.append('[');
		{
			int charCodePoint ;
			int charCount;
			int charIdx = 0 ;
			int charId = 0 ;
			// Each position pairs with the code point at charIdx. charIdx then advances by 1 or 2
			// chars, so a surrogate pair takes one slot. For example, with text "aXb" where X is a
			// supplementary character, charIdx steps 0, 1, 3. A list longer than the text's code
			// points makes codePointAt throw StringIndexOutOfBoundsException.
			for(Point2D.Double pointRect : this.position) {
				charCount = Character.charCount(charCodePoint = unicodeStringText.codePointAt(charIdx));
				if(0<charId) {
					elementToString.append(',').append(' ');
				}
				elementToString.append('\'').appendCodePoint(charCodePoint).append('\'')
				.append(':');
				{
					elementToString.append('[');
					if(null!=pointRect) {
						elementToString.append(pointRect.x)
						.append(',').append(' ')
						.append(pointRect.y);
					}
					elementToString.append(']');
				}

				++charId;
				charIdx += charCount;
			}

		}
		elementToString.append(']').append(',').append(' ');

		// Font.toString gives the class name followed by a bracketed field list; appending from
		// '[' keeps only the bracketed part. The same slicing is applied below to Color and
		// Rectangle2D.Float.
		final String fontText = this.font.toString();
		elementToString.append(TextAreaComponentAccessKey.FONT)
		.append('=')
		.append(fontText,fontText.indexOf('['),fontText.length())
		.append(',').append(' ');
		 ;

		final String colorText = this.color.toString();
		elementToString.append(TextAreaComponentAccessKey.COLOR)
		.append('=')
		.append(colorText,colorText.indexOf('['),colorText.length())
		.append(',').append(' ');
		 ;

		// Background color is the one color that may be null here; it prints a placeholder instead
		// of failing.
		if(null!=this.backgroundColor) {
			final String backgroundColorText = this.backgroundColor.toString();
			elementToString.append(TextAreaComponentAccessKey.BACKGROUND_COLOR)
			.append('=')
			.append(backgroundColorText,backgroundColorText.indexOf('['),backgroundColorText.length())
			.append(',').append(' ');
		}else {
			elementToString.append(TextAreaComponentAccessKey.BACKGROUND_COLOR)
			.append('=')
			.append("(no-background-color)")
			.append(',').append(' ');
		}

		// These counters are reused by the background and underline-rect loops; the underline loop
		// resets them first, so each list starts again from the first code point.
		int charCodePoint ;
		int charCount;
		int charIdx = 0 ;
		int charId = 0 ;
		String rectString ;
		elementToString.append(TextAreaComponentAccessKey.BACKGROUND)
		.append('=')
		.append('[');
		// Same pairing as the position loop: each background rectangle is labelled with its
		// matching character, and there are no null checks on the rectangles.
		for(Rectangle2D.Float rect : this.background) {
			charCount = Character.charCount(charCodePoint = unicodeStringText.codePointAt(charIdx));
			if(0<charId) {
				elementToString.append(',').append(' ');
			}
			rectString = rect.toString();
			elementToString.append('\'').appendCodePoint(charCodePoint).append('\'')
			.append(':')
			.append(rectString,rectString.indexOf('['),rectString.length());
			;
			++charId;
			charIdx += charCount;
		}
		elementToString.append(']').append(',').append(' ');


		elementToString.append(TextAreaComponentAccessKey.UNDERLINE_POSITION)
		.append('=')
		.append(this.underlinePosition)
		.append(',').append(' ');

		elementToString.append(TextAreaComponentAccessKey.UNDERLINE_POSITION_OFFSET)
		.append('=')
		.append(this.underlinePositionOffset)
		.append(',').append(' ');

		elementToString.append(TextAreaComponentAccessKey.UNDERLINE_TYPE)
		.append('=')
		.append(this.underlineType)
		.append(',').append(' ');

		elementToString.append(TextAreaComponentAccessKey.UNDERLINE_WIDTH_TYPE)
		.append('=')
		.append(this.underlineWidthType)
		.append(',').append(' ');

		elementToString.append(TextAreaComponentAccessKey.UNDERLINE_WIDTH)
		.append('=')
		.append(this.underlineWidth)
		.append(',').append(' ');

		elementToString.append(TextAreaComponentAccessKey.UNDERLINE_COLOR)
		.append('=');

		if(null!=this.underlineColor) {
			final String underlineColorText = this.underlineColor.toString();
			elementToString.append(underlineColorText,underlineColorText.indexOf('['),underlineColorText.length());
		}else {
			// StringBuilder.append on a null String appends the four characters "null", matching
			// how the other null string attributes print.
			elementToString.append((String)null);
		}
		elementToString.append(',').append(' ');
		charCodePoint = 0;
		charCount = 0;
		charIdx = 0 ;
		charId = 0 ;
		elementToString.append(TextAreaComponentAccessKey.UNDERLINE_RECT)
		.append('=')
		.append('[');
		// Underline rectangles are paired with characters in the same way; the list must not be
		// longer than the text's code point count.
		for(Rectangle2D.Float underlineRect : this.underlineRect) {
			charCount = Character.charCount(charCodePoint = unicodeStringText.codePointAt(charIdx));
			if(0<charId) {
				elementToString.append(',').append(' ');
			}
			rectString = underlineRect.toString();
			elementToString.append('\'').appendCodePoint(charCodePoint).append('\'')
			.append(':')
			.append(rectString,rectString.indexOf('['),rectString.length());
			++charId;
			charIdx += charCount;
		}
		elementToString.append(']').append(',').append(' ');

		// Only one mode's trailing pair is printed; neither branch ends with a separator, so the
		// output has no trailing comma.
		if(!this.isSettingMode) {
			elementToString.append(TextAreaComponentAccessKey.TEXT_AUTO_SPACE)
			.append('=')
			.append(this.textAutoSpace)
			.append(',').append(' ');

			elementToString.append(TextAreaComponentAccessKey.CHAR_GAP)
			.append('=')
			.append(this.charGap)
			;
		}else {
			elementToString.append(TextAreaComponentAccessKey.JNAME)
			.append('=')
			.append(this.jName)
			.append(',').append(' ');
			elementToString.append(TextAreaComponentAccessKey.ENAME)
			.append('=')
			.append(this.eName)
			;
		}

		return elementToString.toString() ;
	}
}
