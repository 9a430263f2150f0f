package jp.co.cybelio.component;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import jp.co.cybelio.graphics.CommonGraphics;

/**
 * <pre>
 * フローチャートの注釈を描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropFCAnnotation} の持つデータを元に描画を行います。
 * 注釈の線は開いた括弧と横線で、文字があるときは子要素の文字(Text)を描きます。
 * </pre>
 */
public class BasicCompFCAnnotation extends AbstractBasicComponent {

	private static final long serialVersionUID = 1L;

	public static final String cvsid = "$Revision: 8.0 $";

	/** フローチャートの注釈のプロパティ */
	BasicPropFCAnnotation prop = null;
	/** 文字のコンポーネント(文字がないときはnull) */
	BasicCompText text = null;

	/** 線のパス */
	public GeneralPath lPath;
	/** 右端の矩形のパス */
	public GeneralPath rPath;

	/**
	 * デフォルトコンストラクタ.
	 */
	public BasicCompFCAnnotation() {
		super();
		prop = new BasicPropFCAnnotation();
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
	 * @param prop フローチャートの注釈のプロパティ
	 */
	public BasicCompFCAnnotation(AbstractBasicProperties prop) {
		// A properties object of another type leaves prop null.
		if (prop instanceof BasicPropFCAnnotation) {
			this.prop = (BasicPropFCAnnotation) prop;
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
		if (prop instanceof BasicPropFCAnnotation) {
			this.prop = (BasicPropFCAnnotation) prop;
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
		// toGeneralPath stores lPath and rPath into this component and returns null.
		prop.toGeneralPath();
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
		FigurePainter.strokePlain(g, prop, lPath, prop.curveColor, prop.getLineWidth(), mask);
		FigurePainter.strokePlain(g, prop, rPath, prop.curveColor, prop.getLineWidth(), mask);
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
		Rectangle2D.Double ret = FigurePainter.bounds(lPath);
		ret.add(rPath.getBounds2D());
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
