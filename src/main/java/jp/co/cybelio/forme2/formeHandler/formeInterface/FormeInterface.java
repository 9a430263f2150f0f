/*
 * Builds TextAreaAccess objects backed by FormeRequestHandler2 and answers version checks. The
 * no-argument factory fixes T to String. The other factory passes version, revision and UI mode
 * through to the handler.
 */
package jp.co.cybelio.forme2.formeHandler.formeInterface;

import jp.co.cybelio.forme2.formeHandler.FormeRequestHandler2;
import jp.co.cybelio.forme2.formeHandler.textAreaAccess.TextAreaAccess;

public final class FormeInterface {

	public static <L, U, C> TextAreaAccess<String, L, U, C> getTextAreaAccess() {
		return new FormeRequestHandler2<String, L, U, C>();
	}

	public static <T, L, U, C> TextAreaAccess<T, L, U, C> getTextAreaAccess(
			int version, int revision, boolean uiMode) {
		return new FormeRequestHandler2<T, L, U, C>(
				version, revision, uiMode);
	}

	private static final float ACTIVATION_VERSION = 9.28f;
	/**
	 * @deprecated Forme 9.2互換用途
	 */
	@Deprecated
	public static boolean checkVersionInfo() {
		// Boolean.getBoolean is true only when the system property holds "true", ignoring case; an
		// unset property gives false.
		return Boolean.getBoolean("Forme.UseForme_9_2");
	}
	public static boolean checkVersionInfo(
	        final float version) {
		// Exact float equality, so only a value equal to 9.28f passes; for example (float)9.28
		// passes, but 9.2799997f does not.
		return (ACTIVATION_VERSION == version) ;
	}

}
