/*
 * Stands for a layer as a part that attribute changes can target. Copying, initialising, moving
 * and scaling do nothing, and the name, text and XML name are always "Layer". setXmlName ignores
 * its argument, and the part reports itself as neither text, image nor graphic.
 */
package jp.co.cybelio.vfreport;

import jp.co.cybelio.component.AbstractBasicProperties;

/**
 * レイヤを表す仮想コンポーネント<br>
 * 属性変更の "Layer" 指定(Layer.n=...)の対象になる。描画はしない。
 */
public class BasicLayerProperties extends AbstractBasicProperties {

	private static final long serialVersionUID = 1L;

	@Override
	protected void copyProperties(AbstractBasicProperties source) {
	}

	@Override
	public void initializeOtherItems() {
	}

	@Override
	public void translate(double hturn, double vturn) {
	}

	@Override
	public void magnify(double xbase, double ybase, double hrate, double vrate) {
	}

	@Override
	public String getName() {
		return "Layer";
	}

	@Override
	public String toString() {
		return "Layer";
	}

	public boolean isTextComponent() {
		return false;
	}

	public boolean isImageComponent() {
		return false;
	}

	public boolean isGraphicComponent() {
		return false;
	}

	public String getXmlName() {
		return "Layer";
	}

	public void setXmlName(String strName) {
	}
}
