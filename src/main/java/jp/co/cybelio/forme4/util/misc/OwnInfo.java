package jp.co.cybelio.forme4.util.misc;

/**
 * Name and version of the ODF form engine.
 */
public class OwnInfo {

	/**
	 * getFullVersion joins the name and version with a single space.
	 */
	private static final String NAME = "forme4";

	private static final String VERSION = "4.0.0";

	public OwnInfo() {
	}

	/**
	 * e.g. "forme4 4.0.0".
	 */
	public String getFullVersion() {
		return NAME + " " + VERSION;
	}
}
