package jp.co.cybelio.forme4.outfit.cadre.item.page;

import java.util.List;

import jp.co.cybelio.forme4.outfit.cadre.LayeredPage;
import jp.co.cybelio.forme4.outfit.cadre.ODFPage;

/**
 * One laid-out page: its size, its background and borders, and its contents (a List of Map, one map
 * per text run or image, keyed as in access/TextComponent and access/ImageComponent).
 */
public class PageWithGeomEtc {

	private final ODFPage page;
	private final LayeredPage geom;
	private final List contents;

	/**
	 * The list is kept as given, not copied; ODFTypesetter goes on adding runs and images to it
	 * after construction.
	 */
	public PageWithGeomEtc(ODFPage page, LayeredPage geom, List contents) {
		this.page = page;
		this.geom = geom;
		this.contents = contents;
	}

	public List getContents() {
		return contents;
	}

	public ODFPage getPage() {
		return page;
	}

	public LayeredPage getGeom() {
		return geom;
	}
}
