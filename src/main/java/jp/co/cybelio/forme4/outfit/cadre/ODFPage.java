package jp.co.cybelio.forme4.outfit.cadre;

import java.awt.geom.Rectangle2D;

/**
 * Size and orientation of one laid-out page; the size is in points (1/72 inch) from (0,0).
 */
public class ODFPage {

	/**
	 * Returned as held; Rectangle2D is mutable, so changes through getSize are shared.
	 */
	private final Rectangle2D size;
	private final boolean portrait;

	public ODFPage(Rectangle2D size, boolean portrait) {
		this.size = size;
		this.portrait = portrait;
	}

	public Rectangle2D getSize() {
		return size;
	}

	public boolean isPortrait() {
		return portrait;
	}
}
