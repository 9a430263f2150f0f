/*
 * Page component that holds, as its own map entries under PageComponent keys, the size, a Boolean
 * portrait flag, background colors, border lines and the border group.
 */
package jp.co.cybelio.ODFFormHandler.component;

import java.awt.geom.Rectangle2D;
import java.util.Map;

import jp.co.cybelio.ODFFormHandler.access.PageComponent;

public class PageComponentImpl extends AbstractComponent implements PageComponent {
	public PageComponentImpl(Rectangle2D size,boolean isPortrait, Map bgColors,Map borderLines,Map squares){
		super(10);
		super.put(PageComponent.SIZE,size);
		super.put(PageComponent.PORTRAIT, Boolean.valueOf(isPortrait));
		super.put(PageComponent.BACKGROUND,bgColors);
		super.put(PageComponent.BORDERLINES,borderLines);
		super.put(PageComponent.BORDER_GROUP,squares);
	}
}
