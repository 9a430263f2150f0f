/*
 * Turns a page and its content maps into a component array that is walked as an Enumeration. Slot
 * 0 always holds the page component, built from the page's size and orientation and the geometry's
 * background colors, border lines and rectangle borders. Each non-empty content map becomes an
 * image or a text component in the next slot.
 */
package jp.co.cybelio.ODFFormHandler.component;

import java.util.List;
import java.util.Map;

import jp.co.cybelio.ODFFormHandler.access.BaseComponent;
import jp.co.cybelio.ODFFormHandler.access.ImageComponent;
import jp.co.cybelio.forme4.outfit.cadre.LayeredPage;
import jp.co.cybelio.forme4.outfit.cadre.ODFPage;
import jp.co.cybelio.forme4.outfit.cadre.item.page.PageWithGeomEtc;

public class ComponentIteratorImpl extends AbstractComponentIterator{
	private final BaseComponent[] components;
	private final int count;
	private int index;

	public ComponentIteratorImpl(PageWithGeomEtc etc) {
		List contents = etc.getContents();//コンテンツリストを取得する
		ODFPage page=etc.getPage();
		LayeredPage geom = etc.getGeom();

		this.index=0;
		this.count=contents.size()+1;//一番はページ情報
		components = new BaseComponent[this.count];
		components[0] = new PageComponentImpl(page.getSize(), page.isPortrait(),geom.getBgColors(),geom.getBorderLines(),geom.getRectBorders());
		this.createOtherComponents(contents);
	}
	/**別のコンポーネントを生成する。*/
	private void createOtherComponents(List contents){
		// The local index shadows the cursor field, which stays 0; content i lands in slot i+1,
		// and an empty map leaves its slot null.
		for(int index=0,limit=this.count-1;limit>index;index++){
			Map src=(Map)contents.get(index);//各コンテンツを読みこむ
			if(0<src.size()){
				if(true == src.containsKey(ImageComponent.IMAGE)){
					components[index+1]=new ImageComponentImpl(src);
				}else{
					components[index+1]=new TextComponentImpl(src);
				}
			}
		}
	}


	@Override
	public boolean hasMoreElements() {
		return this.count>this.index;
	}

	@Override
	public Object nextElement() {
		try {
			return this.components[this.index];
		} finally {
			// Skips null slots so the cursor rests on a component or on count; e.g. slots [page,
			// image, null, text] yield page, image, then text.
			do {
				this.index++;
			} while (this.count > this.index && null == this.components[this.index]);
		}
	}

}
