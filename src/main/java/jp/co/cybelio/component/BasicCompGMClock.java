/*
 * Paints a clock from four paths. The frame is filled with a solid colour or a radial gradient and
 * then stroked. hourPath is filled when hourShape is 0 and stroked otherwise. Both hands are
 * stroked last with the same colour and width, so they lie over the frame and the hour marks.
 * Under mask, every step passes the flag on to FigurePainter.
 */
package jp.co.cybelio.component;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.CommonGraphics;

/**
 * <pre>
 * 時計を描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropGMClock} の持つデータを元に描画を行います。
 * 枠、時マーク、短針と長針を描きます。
 * </pre>
 */
public class BasicCompGMClock extends FigureComponent<BasicPropGMClock> {

	private static final long serialVersionUID = 1L;

	// toGeneralPath stores the four paths into this component and returns null.
	/** 枠のパス */
	public GeneralPath framePath;
	/** 目盛りのパス */
	public GeneralPath hourPath;
	/** 短針のパス */
	public GeneralPath hourHandPath;
	/** 長針のパス */
	public GeneralPath minuteHandPath;

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop 時計のプロパティ
	 */
	public BasicCompGMClock(AbstractBasicProperties prop) {
		super(BasicPropGMClock.class);
		share(prop);
	}

	@Override
	public boolean isValidData() {
		// Only a strictly positive size is valid.
		return prop.size > 0.0;
	}

	@Override
	void paintFigure(CommonGraphics g, boolean mask) {
		// 枠: 単色か、中央の色から外縁の色への放射グラデーション
		if (prop.gradient) {
			FigurePainter.fillGradient(g, prop, framePath, prop.centerColor, prop.outerColor, true, mask);
		}
		else {
			FigurePainter.fillPlain(g, prop, framePath, prop.interiorColor, mask);
		}
		// The frame is stroked after it is filled, so its outline sits on top of the fill.
		FigurePainter.strokePlain(g, prop, framePath, prop.frameColor, prop.frameWidth, mask);
		// 時マーク: 0は点(塗る)、それ以外は線
		if (prop.hourShape == 0) {
			FigurePainter.fillPlain(g, prop, hourPath, prop.hourColor, mask);
		}
		else {
			FigurePainter.strokePlain(g, prop, hourPath, prop.hourColor, prop.hourWidth, mask);
		}
		// 針
		FigurePainter.strokePlain(g, prop, hourHandPath, prop.handColor, prop.handWidth, mask);
		FigurePainter.strokePlain(g, prop, minuteHandPath, prop.handColor, prop.handWidth, mask);
	}

	@Override
	public Rectangle2D.Double getExactBoundsDouble() {
		// The bounds join the frame and both hands. hourPath is not added.
		Rectangle2D.Double ret = FigurePainter.bounds(framePath);
		ret.add(hourHandPath.getBounds2D());
		ret.add(minuteHandPath.getBounds2D());
		return ret;
	}
}
