/*
 * Draws a flowchart annotation. paintShape only strokes lPath and rPath, both with the line colour
 * and width from the properties, and fills nothing. shapeBounds is the union of the two paths'
 * bounds. textPosition gives the text point from the properties' getTextX and getTextY.
 */
package jp.co.cybelio.component;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.CommonGraphics;

/**
 * <pre>
 * フローチャートの注釈を描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropFCAnnotation} の持つデータを元に描画を行います。
 * 注釈の線は開いた括弧と横線で、文字があるときは子要素の文字(Text)を描きます。
 * </pre>
 */
public class BasicCompFCAnnotation extends TextFigureComponent<BasicPropFCAnnotation> {

	private static final long serialVersionUID = 1L;

	// toGeneralPath stores lPath and rPath into this component and returns null.
	/** 線のパス */
	public GeneralPath lPath;
	/** 右端の矩形のパス */
	public GeneralPath rPath;

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop フローチャートの注釈のプロパティ
	 */
	public BasicCompFCAnnotation(AbstractBasicProperties prop) {
		super(BasicPropFCAnnotation.class);
		share(prop);
	}

	@Override
	public boolean isValidData() {
		// Both sizes must be strictly positive.
		return prop.width > 0.0 && prop.height > 0.0;
	}

	@Override
	void paintShape(CommonGraphics g, boolean mask) {
		FigurePainter.strokePlain(g, prop, lPath, prop.curveColor, prop.getLineWidth(), mask);
		FigurePainter.strokePlain(g, prop, rPath, prop.curveColor, prop.getLineWidth(), mask);
	}

	@Override
	Point2D.Double textPosition() {
		return new Point2D.Double(prop.getTextX(), prop.getTextY());
	}

	@Override
	Rectangle2D.Double shapeBounds() {
		// The bounds start from lPath and add rPath's bounds. rPath is dereferenced directly, so
		// it must be set by then.
		Rectangle2D.Double ret = FigurePainter.bounds(lPath);
		ret.add(rPath.getBounds2D());
		return ret;
	}
}
