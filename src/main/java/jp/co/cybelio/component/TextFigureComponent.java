/*
 * Draws a figure that may carry a text child. share takes the properties and, when the figure has
 * sub-properties, builds a text component from the first one. setGraphicData then lays out the
 * figure and moves the text to the subclass's textPosition with no rotation. paintFigure draws the
 * subclass's shape and then the text over it. getExactBoundsDouble joins the shape bounds with the
 * text bounds.
 */
package jp.co.cybelio.component;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import jp.co.cybelio.graphics.CommonGraphics;

/**
 * <pre>
 * 文字を持つ図形(吹き出し、フローチャート)のコンポーネントの基底クラスです。
 * 
 * 文字は子要素の文字(Text)で、図形の文字位置に回転せずに描きます。
 * 各サブクラスは paintShape で図形を描きます。
 * </pre>
 *
 * @param <P> 受け付けるプロパティの型
 */
abstract class TextFigureComponent<P extends AbstractBasicProperties> extends FigureComponent<P> {

	private static final long serialVersionUID = 1L;

	/** 文字のコンポーネント(文字がないときはnull) */
	BasicCompText text = null;

	/**
	 * @param type 受け付けるプロパティのクラス
	 */
	TextFigureComponent(Class<P> type) {
		super(type);
	}

	@Override
	void share(AbstractBasicProperties prop) {
		// setProperties returns false for a property of another type, and then nothing here
		// changes.
		if (setProperties(prop)) {
			// The text child is the first sub-property when the figure has one.
			if (this.prop.subProperties != null && this.prop.subProperties.size() > 0) {
				text = new BasicCompText();
				// The first sub-property is cast to BasicPropText, so a first child of another
				// type throws ClassCastException.
				text.setProperties((BasicPropText) this.prop.subProperties.get(0));
				// subComponents is replaced by a new list holding only the text.
				subComponents = new Vector<>();
				subComponents.add(text);
			}
			// This runs after the text is built, so setText can place it.
			setGraphicData();
		}
	}

	@Override
	public void setGraphicData() {
		super.setGraphicData();
		// The text is placed only after the figure's own graphic data is set by the superclass.
		setText();
	}

	/**
	 * 図形(文字を除く)を描く。maskのときは黒で描く。
	 */
	abstract void paintShape(CommonGraphics g, boolean mask);

	/**
	 * 文字の位置
	 */
	abstract Point2D.Double textPosition();

	@Override
	void paintFigure(CommonGraphics g, boolean mask) {
		// The shape is drawn first so that the text ends up on top of it.
		paintShape(g, mask);
		if (text != null) {
			if (mask) {
				text.paintMask(g);
			}
			else {
				text.paint(g);
			}
		}
	}

	/**
	 * 図形(文字を除く)の範囲
	 */
	Rectangle2D.Double shapeBounds() {
		return FigurePainter.bounds(totalPath);
	}

	@Override
	public Rectangle2D.Double getExactBoundsDouble() {
		Rectangle2D.Double ret = shapeBounds();
		// When the text has no bounds yet, only the shape bounds are returned.
		if (text != null && text.getBoundsDouble() != null) {
			ret.add(text.getBoundsDouble());
		}
		return ret;
	}

	/**
	 * 文字を図形の文字位置に置く。文字は回転しない。
	 */
	private void setText() {
		if (text == null) {
			return;
		}
		BasicPropText textprop = (BasicPropText) text.getProperties();
		Point2D.Double pos = textPosition();
		textprop.x = pos.x;
		textprop.y = pos.y;
		// Rotation and direction are reset on every layout, overwriting any values the text
		// property held.
		textprop.rotation = 0.0;
		textprop.direction = 0;
		// Recomputes the text's graphics for its new position.
		text.setGraphicData();
	}
}
