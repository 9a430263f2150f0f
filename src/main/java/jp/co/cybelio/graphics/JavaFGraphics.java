/*
 * Draws through a wrapped Java2D Graphics2D for the generic FGraphics drawing API. Transform,
 * clip, colour and shape calls are forwarded directly to g2. Line and area styles are converted
 * into a BasicStroke or a Paint before drawing. Dash patterns are copied from the GraphicInfo into
 * six inherited slots that later stroke calls index into. Every g2-backed method needs g2 to have
 * been set through the two-argument constructor or setGraphics2D, and must not be called after
 * dispose.
 */
package jp.co.cybelio.graphics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.java.JavaGraphicUtilities;
import jp.co.cybelio.graphics.style.AreaStyle;
import jp.co.cybelio.graphics.style.CrossGradient;
import jp.co.cybelio.graphics.style.GradientPattern;
import jp.co.cybelio.graphics.style.ImageTexture;
import jp.co.cybelio.graphics.style.LinePattern;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.graphics.style.RadialGradient;
import jp.co.cybelio.graphics.style.RectGradient;
import jp.co.cybelio.graphics.style.ScaledColor;
import jp.co.cybelio.graphics.style.SimpleGradient;

/**
 * 作画クラスのJava2D版
 */
public class JavaFGraphics extends FGraphics {
	public double	shiftedX = 0.0;
	public double	shiftedY = 0.0;

	public JavaFGraphics() {
		type = JAVA;
		metricsRatio = 1.0;
		Toolkit tk = Toolkit.getDefaultToolkit();
		// pointRatio converts points (1/72 inch) to screen pixels; at 96 dpi it is about 1.333.
		pointRatio = tk.getScreenResolution() / 72.0;
	}

	public JavaFGraphics(GraphicInfo graphicInfo, Graphics2D g2) {
		this.graphicInfo = graphicInfo;
		metricsRatio = 1.0;
		Toolkit tk = Toolkit.getDefaultToolkit();
		pointRatio = tk.getScreenResolution() / 72.0;
		// Delegating to setGraphics2D replaces g2's existing transform with a plain scale of
		// metricsRatio, which is 1.0 here.
		setGraphics2D(g2);
	}

	@Override
	public void setGraphics(GraphicInfo graphicInfo, float metricsRatio, float pointRatio) {
		this.graphicInfo = graphicInfo;
		this.metricsRatio = metricsRatio;
		this.pointRatio = pointRatio;
		// graphicInfo must be non-null here because initStrokePattern reads its dashes; the call
		// refreshes the dash slots after the info changes.
		initStrokePattern();
	}

	@Override
	public void dispose() {
		// Afterwards every method that uses g2 throws NullPointerException until setGraphics2D is
		// called again.
		g2 = null;
	}

	/**
	 * 座標変換が可能か.
	 */
	@Override
	public boolean canTransform() {
		return true;
	}

	@Override
	public AffineTransform getTransform() {
		return g2.getTransform();
	}

	@Override
	public void setTransform(AffineTransform transform) {
		g2.setTransform(transform);
	}

	@Override
	public void transform(AffineTransform transform) {
		g2.transform(transform);
	}

	@Override
	public Shape getClip() {
		return g2.getClip();
	}

	@Override
	public void clip(Shape shape) {
		g2.clip(shape);
	}

	@Override
	public void setClip(Shape shape) {
		g2.setClip(shape);
	}

	@Override
	public void resetClip(Shape shape) {
		// Unlike clip, which intersects with the current clip, this replaces the clip outright,
		// the same as setClip.
		g2.setClip(shape);
	}

	@Override
	public void setXORMode(Color c) {
		g2.setXORMode(c);
	}

	@Override
	public void setPaintMode() {
		g2.setPaintMode();
	}

	@Override
	public void setGraphics2D(Graphics2D g2) {
		this.g2 = g2;
		// This overwrites any transform already on g2, including a device or caller transform,
		// with a uniform scale and no translation.
		this.g2.setTransform(new AffineTransform(metricsRatio, 0.0, 0.0, metricsRatio, 0.0, 0.0));
	}

	@Override
	public void setGraphics2D(Graphics2D g2, float metricsRatio) {
		this.g2 = g2;
		this.metricsRatio = metricsRatio;
		this.g2.setTransform(new AffineTransform(metricsRatio, 0.0f, 0.0f, metricsRatio, 0.0f, 0.0f));
	}

	@Override
	public void initStrokePattern() {
		// Exactly six dash slots are loaded; getDashForBasicStroke treats any index of 6 or more
		// as solid.
		for (int i = 0; i < 6; i++) {
			dashArray[i] = graphicInfo.getDash(i);
		}
	}

	private float[] getDashForBasicStroke(int dashIndex) {
		float[] dash = null;
		// An index of 6 or more leaves dash null, which BasicStroke draws as a solid line.
		if (dashIndex < 6) {
			dash = convertDashForBasicStroke(dashArray[dashIndex]);
		}
		return dash;
	}

	private float[] convertDashForBasicStroke(float[] dash) {
		float[] dashForBasicStroke = null;
		// A null array, a single value, or a pair whose gap is 0 (for example {5, 0}) all count as
		// solid and become null, because a zero gap would draw an unbroken line anyway.
		boolean isSolid = (dash == null) || (dash.length == 1) || ((dash.length == 2) && (dash[1] == 0.0f));
		if (! isSolid) {
			dashForBasicStroke = dash;
		}
		return dashForBasicStroke;
	}

	@Override
	public void setStroke(LineStyle lineStyle, int capStyle) {
		Stroke stroke = null;
		float[] dashForBasicStroke = getDashForBasicStroke(lineStyle.dashIndex);
		// Join, miter limit and dash phase come from inherited fields rather than from the
		// LineStyle.
		stroke = new BasicStroke(lineStyle.width, capStyle, lineJoin, miterLimit, dashForBasicStroke, dashPhase);
		g2.setStroke(stroke);
	}

	@Override
	public void setStroke(float width, int capStyle, int lineJoin, float miterLimit, float dashPhase, int dashIndex) {
		float[] dashForBasicStroke = getDashForBasicStroke(dashIndex);
		BasicStroke stroke = new BasicStroke(width, capStyle, lineJoin, miterLimit, dashForBasicStroke, dashPhase);
		g2.setStroke(stroke);
	}

	@Override
	public void setStroke(float width, int capStyle, int lineJoin, float miterLimit, float[] dashArray, float dashPhase) {
		float[] dashForBasicStroke = convertDashForBasicStroke(dashArray);
		g2.setStroke(new BasicStroke(width, capStyle, lineJoin, miterLimit, dashForBasicStroke, dashPhase));
	}

	@Override
	public Color getColor() {
		return g2.getColor();
	}

	/**
	 * カラーを設定する.
	 */
	@Override
	public void setColor(Color c, int kind) {
		// In monochrome mode any colour other than white is drawn as black; kind is not used.
		if (monochrome && ! c.equals(Color.white)) {
			g2.setColor(Color.black);
		} else {
			g2.setColor(c);
		}
	}

	/**
	 * カラーを設定する.
	 */
	public void setPaint(Color c) {
		g2.setPaint(c);
	}

	/**
	 * ペインを設定する.<br>
	 * @param lineStyle ラインスタイル
	 * @param ext 外接矩形
	 * @return false: 処理対象外
	 */
	@Override
	public boolean setPaint(LineStyle lineStyle, Rectangle2D.Float ext) {
		boolean ret = true;
		Color color = null;
		
		// Only style 1 (a plain Color) is handled; for any other style the current paint is left
		// unchanged and false is returned.
		switch (lineStyle.style) {
		case 1:
			/* 単色 */
			color = (Color)lineStyle.option;
			break;
		default:
			break;
		}
		
		if (color != null) {
			g2.setPaint(color);
		} else {
			ret = false;
		}
		
		return ret;
	}

	/**
	 * ペインを設定する.<br>
	 * @param areaStyle エリアスタイル
	 * @param path 描画領域
	 * @param ext 外接矩形
	 * @return false: 処理対象外
	 */
	@Override
	public boolean setPaint(AreaStyle areaStyle, GeneralPath path, Rectangle2D.Float ext) {
		boolean ret = true;
		Paint paint = null;
		
		switch (areaStyle.style) {
		case 1:
			/* スケール付きカラー */
			paint = ((ScaledColor)areaStyle.option).getColor();
			break;
		case 2:
			/* 単色 */
			paint = (Color)areaStyle.option;
			break;
		case 3:
			/* 線パターン */
			fill(path, (LinePattern)areaStyle.option,ext);
			break;
		case 4:
			/* イメージ */
			paint = JavaGraphicUtilities.getImageTexturePaint(
					(ImageTexture)areaStyle.option, ext);
			break;
		case 5:
			/* グラデーション */
			paint = getGradientPaint((GradientPattern)areaStyle.option, path, ext);
			break;
		default:
			break;
		}
		
		if (paint != null) {
			g2.setPaint(paint);
		} else {
			ret = false;
		}
		
		return ret;
	}

	/**
	 * グラディエントのペインを設定する.<br>
	 * @param gradientPattern グラディエントパターン
	 * @param path 描画領域
	 * @param ext 外接矩形
	 * @return ペイン
	 */
	private Paint getGradientPaint(GradientPattern gradientPattern, GeneralPath path, Rectangle2D.Float ext) {
		Paint paint = null;

		switch (gradientPattern.pattern) {
		case 0:
			/* 線形 */
			paint = JavaGraphicUtilities.getGradientPaint((SimpleGradient) gradientPattern.option);
			break;
		case 1:
			/* 四角 */
			paint = JavaGraphicUtilities.getGradientPaint((RectGradient) gradientPattern.option, ext);
			break;
		// The cross and radial cases skip gradients whose bounding box has a squared diagonal of
		// at most 0.00001; for example, a 0.002 by 0.002 box gives 0.000008, so paint stays null
		// and setPaint returns false.
		case 2:
			/* 十字 */
			if ((ext.width * ext.width + ext.height * ext.height) > 0.00001f) {
				// 外接矩形が極小の場合はグラデーションを作成しない
				paint = JavaGraphicUtilities.getGradientPaint((CrossGradient) gradientPattern.option, ext);
			}
			break;
		case 3:
		// Circle and ellipse both use the radial gradient built from the bounding box.
		case 4:
			/* 円, 楕円 */
			if ((ext.width * ext.width + ext.height * ext.height) > 0.00001f) {
				// 外接矩形が極小の場合はグラデーションを作成しない
				paint = JavaGraphicUtilities.getGradientPaint((RadialGradient) gradientPattern.option, ext);
			}
			break;
		default:
			break;
		}

		return paint;
	}

	@Override
	public void drawLine(float x1, float y1, float x2, float y2) {
		g2.draw(new Line2D.Float(x1, y1, x2, y2));
	}

	@Override
	public void drawRectangle(Rectangle2D ext) {
		g2.draw(ext);
	}

	@Override
	public void fillRectangle(Rectangle2D ext) {
		g2.fill(ext);
	}

	@Override
	public void draw(GeneralPath path) {
		// A null path is silently ignored rather than passed to Java2D.
		if (path == null) {
			return;
		}
		g2.draw(path);
	}

	@Override
	public void fill(GeneralPath path) {
		if (path == null) {
			return;
		}
		g2.fill(path);
	}
}
