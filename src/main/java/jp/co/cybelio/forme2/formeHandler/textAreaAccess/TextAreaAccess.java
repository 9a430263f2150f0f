/*
 * Defines the contract for reading a text area. The set, get and run calls are keyed by T, and the
 * init, load and designer access views come from FormeAccessConnection. Laid-out text comes back
 * as components that are walked through an Enumeration. Each component's attributes are read
 * through TextAreaComponentAccessKey constants. Each constant carries a display name and that
 * name's precomputed hash, so legacy callers can look up attributes by any object whose hashCode
 * matches. TextAreaDesignHelper only forwards to UserField's markup recognition and creation.
 */
package jp.co.cybelio.forme2.formeHandler.textAreaAccess;

import java.util.Enumeration;

import jp.co.cybelio.forme2.core.item.field.UserField;
import jp.co.cybelio.vfreport.FormeAccessConnection;

public interface TextAreaAccess<T, L,U,C> {


	interface TextAreaIterator extends Enumeration<TextAreaComponent> {

		@Deprecated
		public TextAreaComponent getNextComponent();
	}

	interface TextAreaComponent {

		@Deprecated
		public Object getInfo(Object key);
		public <E> E getInfo(TextAreaComponentAccessKey key);

	}


	/**
	 * {@link TextAreaComponent} の情報取得キー
	 */
	enum TextAreaComponentAccessKey {
		TEXT("text"),
		POSITION("position"),
		FONT("font"),
		COLOR("color"),
		BACKGROUND("background"),
		BACKGROUND_COLOR("background-color"),
		UNDERLINE_POSITION("underline-position"),
		UNDERLINE_POSITION_OFFSET("underline-position-offset"),
		UNDERLINE_TYPE("underline-type"),
		UNDERLINE_WIDTH_TYPE("underline-width-type"),
		UNDERLINE_WIDTH("underline-width"),
		UNDERLINE_COLOR("underline-color"),
		UNDERLINE_RECT("underline-rect"),
		TEXT_AUTO_SPACE("text-auto-space"),
		CHAR_GAP("char-gap"),
		ENAME("eName"),
		JNAME("jName"),
		;
		
		private final String keyName;
		/**
		 * Cached so that the legacy Object-keyed lookup can compare a key's hashCode without
		 * recomputing the name hash for every constant; for example, the string "font" matches
		 * FONT.
		 */
		private final int keyHash;
		private TextAreaComponentAccessKey(
		        final String keyName) {
			this.keyName = keyName;
			this.keyHash = keyName.hashCode();
		}
		/**
		 * This is an overload taking an int, not an override of equals(Object), so enum identity
		 * comparison is unchanged. It returns true when the given hash equals this constant's name
		 * hash.
		 */
		public boolean equals(
		        final int hashCode) {
			return hashCode == this.keyHash ;
		}
		/**
		 * Returns the hyphenated name, such as "underline-width", not the constant name;
		 * FormeTextComponent.toString uses it as the label for each attribute.
		 */
		public String toString() {
			return this.keyName;
		}
	}


	public Object set(final T type, final Object params) ;
	public Object get(final T type) ;
	public Object run(final T type) ;
	public FormeAccessConnection.ExtendedInitAccess<L, U>getInitAccess();
	public FormeAccessConnection.ExtendedLoadAccess<C>getLoadAccess();
	public FormeAccessConnection.ExtendedDesignerAccess getDesignerAccess();

	public final static class TextAreaDesignHelper {
		public static Object[][] findFieldMarkup(
				final String format , final int computeStatus , final String[] userFields , final int preferences)  {
			return UserField.recognizeMarkup(format, computeStatus, userFields, preferences);
		}
		public static String createFieldMarkup(
				final String userFieldName, final  boolean newStyle)  {
			return UserField.createUserFieldMarkup(userFieldName, newStyle);
		}

	}
}
