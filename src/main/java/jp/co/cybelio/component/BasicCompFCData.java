package jp.co.cybelio.component;

import java.awt.geom.Rectangle2D;
import java.util.Vector;

import jp.co.cybelio.graphics.CommonGraphics;

/**
 * <pre>
 * フローチャートのデータを描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropFCData} の持つデータを元に描画を行います。
 * 文字があるときは子要素の文字(Text)を図形の文字位置に描きます。
 * </pre>
 */
public class BasicCompFCData extends AbstractBasicComponent {

	private static final long serialVersionUID = 1L;

	public static final String cvsid = "$Revision: 8.0 $";

	/** フローチャートのデータのプロパティ */
	BasicPropFCData prop = null;
	/** 文字のコンポーネント(文字がないときはnull) */
	BasicCompText text = null;

	/**
	 * デフォルトコンストラクタ.
	 */
	public BasicCompFCData() {
		super();
		prop = new BasicPropFCData();
		prop.component = this;
		// The text child is the first sub-property when the figure has one.
		if (this.prop.subProperties != null && this.prop.subProperties.size() > 0) {
			text = new BasicCompText();
			text.setProperties((BasicPropText) this.prop.subProperties.get(0));
			subComponents = new Vector<>();
			subComponents.add(text);
		}
		setGraphicData();
	}

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop フローチャートのデータのプロパティ
	 */
	public BasicCompFCData(AbstractBasicProperties prop) {
		// A properties object of another type leaves prop null.
		if (prop instanceof BasicPropFCData) {
			this.prop = (BasicPropFCData) prop;
			this.prop.component = this;
			// The text child is the first sub-property when the figure has one.
			if (this.prop.subProperties != null && this.prop.subProperties.size() > 0) {
				text = new BasicCompText();
				text.setProperties((BasicPropText) this.prop.subProperties.get(0));
				subComponents = new Vector<>();
				subComponents.add(text);
			}
			setGraphicData();
		}
	}

	@Override
	public AbstractBasicProperties getProperties() {
		return prop;
	}

	@Override
	public boolean setProperties(AbstractBasicProperties prop) {
		if (prop instanceof BasicPropFCData) {
			this.prop = (BasicPropFCData) prop;
			this.prop.component = this;
			return true;
		}
		return false;
	}

	@Override
	public String getName() {
		return prop.name;
	}

	@Override
	public boolean isValidData() {
		return prop.width > 0.0 && prop.height > 0.0;
	}

	@Override
	public void setGraphicData() {
		totalPath = prop.toGeneralPath();
		setText();
	}

	@Override
	public void paint(CommonGraphics g) {
		paintFigure(g, false);
	}

	@Override
	public void paintMask(CommonGraphics g) {
		paintFigure(g, true);
	}

	/**
	 * 描画する。maskのときは黒で描く。
	 */
	private void paintFigure(CommonGraphics g, boolean mask) {
		FigurePainter.paintPlain(g, prop, totalPath, prop.transparency, prop.interiorBgColor,
				prop.curveColor, prop.getLineWidth(), mask);
		if (text != null) {
			if (mask) {
				text.paintMask(g);
			}
			else {
				text.paint(g);
			}
		}
	}

	@Override
	public Rectangle2D.Double getExactBoundsDouble() {
		Rectangle2D.Double ret = FigurePainter.bounds(totalPath);
		if (text != null && text.getBoundsDouble() != null) {
			ret.add(text.getBoundsDouble());
		}
		return ret;
	}

	@Override
	public void translate(double dx, double dy) {
		prop.translate(dx, dy);
		setGraphicData();
	}

	/**
	 * 文字を図形の文字位置に置く。文字は回転しない。
	 */
	private void setText() {
		if (text == null) {
			return;
		}
		BasicPropText textprop = (BasicPropText) text.getProperties();
		textprop.x = prop.getTextX();
		textprop.y = prop.getTextY();
		textprop.rotation = 0.0;
		textprop.direction = 0;
		text.setGraphicData();
	}
}
