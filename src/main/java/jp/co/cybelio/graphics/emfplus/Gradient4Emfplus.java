/*
 * Builds EMF+ linear-gradient brushes for text painted with a two-color gradient in one of four
 * directions. The constructor keeps the gradient size, scales and DPI ratio, and exchanges the two
 * colors for LEFTWARD and UPWARD. The public create methods then pick, per writing direction,
 * either a brush spanning the whole gradient or a ratio brush covering only the next slice of it.
 * Ratio brushes share fRatio, which starts at 0 and only grows, so they must be requested in
 * drawing order. Every brush is made by createBrush, which sets the shared fMatrix and wraps a
 * LinearGradientBrushData in a BrushObj.
 */
package jp.co.cybelio.graphics.emfplus;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.emfplus.object.TransformMatrix;
import jp.co.cybelio.graphics.emfplus.object.brush.BrushObj;
import jp.co.cybelio.graphics.emfplus.object.brush.LinearGradientBrushData;

public class Gradient4Emfplus{
	public static final String cvsid = "$Revision: 8.0 $";

	//fKind
	//COLOR_START_LEFT:
	final int RIGHTWARD = 0;
	//COLOR_START_RIGHT:
	final int LEFTWARD = 1;
	//COLOR_START_TOP:
	final int DOWNWARD = 2;
	//COLOR_START_BOTTOM:
	final int UPWARD = 3;

	int fKind;
	float fGradWidth;
	float fGradHeight;
	Rectangle2D.Double fRect;
	Color fStartColor;
	Color fEndColor;
	float fHorizScale;
	float fVertScale;
	float fAngle;
	double fDpiRatio;

	/**
	 * Share of the gradient already used by ratio brushes, where 0 is the start color and 1 the
	 * end color. Nothing in this class resets it, and it may pass 1, which createRatioColor
	 * clamps.
	 */
	double fRatio = 0.0;

	TransformMatrix fMatrix = new TransformMatrix();

	public Gradient4Emfplus(int gradKind, double gradWidth, double gradHeight,
			Rectangle2D.Double rect, Color startColor, Color endColor,
			double horizScale, double vertScale, float verticalOrgAng, double dpiRatio, int localVerticalingAng){
		fKind = gradKind;
		fGradWidth = (float)gradWidth;
		fGradHeight = (float)gradHeight;
		fRect = rect;
		fHorizScale = (float)horizScale;
		fVertScale = (float)vertScale;
		fAngle = verticalOrgAng;
		fDpiRatio = (float)dpiRatio;

		swapColor(startColor,endColor);
	}

	private void swapColor(Color startColor, Color endColor){
		fStartColor = startColor;
		fEndColor = endColor;
		if(fKind == LEFTWARD || fKind == UPWARD ){
			fStartColor = endColor;
			fEndColor = startColor;
		}
	}

	public BrushObj createStringBrush(byte reference, float x, float y){
		// Spans the full gradient size divided by the scales, uses the stored colors, and leaves
		// fRatio untouched.
		return createBrush(reference,x, y,fKind,fGradWidth/fHorizScale, fGradHeight/fVertScale, fStartColor,fEndColor);
	}

	public BrushObj createHorizBrush(byte reference, float x, float y, float stringsWidth, float intervalIncrement){
		BrushObj brush = null;
		if(fKind == DOWNWARD || fKind == UPWARD ){
			brush = createStringBrush( reference, x, y);
		}else{
			brush = createHorizRatioBrush(reference, x, y, stringsWidth, intervalIncrement);
		}
		return brush;
	}

	public BrushObj createVertBrush(byte reference, float x, float y, float stringsWidth, float intervalIncrement,
					float fontSize, float intervalRestIncrement, boolean rotated, int direction){
		BrushObj targetBrush = null;
		// For direction >= 0 with a horizontal kind, the brush starts at the color 75% of the way
		// to the end color, so the start color never shows.
		if(direction >= 0 && ( fKind == RIGHTWARD|| fKind == LEFTWARD )){
			// 用紙方向関係なく縦書きの時はカラーエフェクトを適用
			Color grayColor = createRatioColor(fStartColor, fEndColor, 0.75);
			float w = fGradWidth/fHorizScale;
			float h = fGradHeight/fVertScale;
			targetBrush = createBrush(reference, x, y, fKind, w, h, grayColor,fEndColor);
		}else{
			if(fKind != RIGHTWARD && fKind != LEFTWARD ){
				targetBrush = createVertRatioBrush(reference, x, y, stringsWidth, fontSize, intervalRestIncrement);
			}else if(rotated){
				targetBrush = createBrush4RotatedChar(reference, x, y);
			}else{
				targetBrush = createBrush(reference, x, y, fKind, fGradWidth/fHorizScale, fGradHeight/fVertScale, fStartColor, fEndColor);
			}
		}
		return targetBrush;
	}

	private BrushObj createVertRatioBrush(byte reference,float x, float y, float stringsWidth, float intervalIncrement, float fontSize){
		//fRatioの計算 (DOWNWARD or UPWARD)
		double incrementRatio = intervalIncrement/( fGradHeight/fDpiRatio );
		// When called from createVertBrush, the advance comes from that method's fontSize argument
		// and the extra step from its intervalRestIncrement argument. The advance is that length
		// over the gradient height in device units, e.g. 30 / (600 / 2) = 0.1.
		Color fromColor = createRatioColor(fStartColor, fEndColor, fRatio);
		this.fRatio += incrementRatio;
		Color toColor = createRatioColor(fStartColor, fEndColor, fRatio);

		// Width and height are passed swapped because createBrush swaps them back for vertical
		// kinds. The resulting rectangle is fGradWidth/fHorizScale by (fGradHeight +
		// stringsWidth)/fVertScale, each divided by fDpiRatio.
		BrushObj ratioBrush = createBrush(reference, x, y, fKind, (fGradHeight + stringsWidth) / fVertScale, fGradWidth / fHorizScale, fromColor, toColor);
		// Only an exact 1 skips the extra step below; any other value, including one past 1, still
		// takes it.
		if(fRatio == 1) return ratioBrush;
		//次回計算のためにRatioを調整する
		if (fontSize != 0) {
			double incRatioAsFontSize = fontSize / (fGradHeight / fDpiRatio);
			this.fRatio += incRatioAsFontSize;
		}
		return ratioBrush;
	}
	private BrushObj createBrush4RotatedChar(byte reference,float x, float y){
		int kind = fKind;
		Color startColor = fEndColor;
		Color endColor = fStartColor;
		float w = fGradHeight / fVertScale;		//立てた象と同じ角度を処理するためここは逆
		float h = fGradWidth / fHorizScale;
		// The horizontal kind becomes a vertical one with swapped colors. createBrush therefore
		// rotates the matrix 90 degrees and swaps w and h back, giving the same rectangle as the
		// unrotated brush.
		if(fKind == RIGHTWARD){
			kind = UPWARD;
		}else if(fKind == LEFTWARD){
			kind = DOWNWARD;
		}
		return createBrush(reference, x, y, kind, w, h, startColor, endColor);

	}

	private BrushObj createHorizRatioBrush(byte reference, float x, float y, float stringsWidth, float intervalIncrement){
		//fRatioの計算 (RIGHTWARD or LEFTWARD)
		double incrementRatio = stringsWidth/( fGradWidth/fDpiRatio );
		// Example: fGradWidth 400 at fDpiRatio 2 is 200 device units, so stringsWidth 50 moves
		// fRatio from 0 to 0.25. An intervalIncrement of 10 then adds 0.05 before the next call.
		Color fromColor = createRatioColor(fStartColor, fEndColor, fRatio);
		this.fRatio += incrementRatio;
		Color toColor = createRatioColor(fStartColor, fEndColor, fRatio);

		BrushObj ratioBrush = createBrush(reference, x, y, fKind, fGradWidth / fHorizScale, fGradHeight / fVertScale, fromColor, toColor);
		if(fRatio == 1) return ratioBrush;
		//次回計算のためにRatioを調整する
		if(intervalIncrement != 0){
			double incRatioAsIntervalIncrement = intervalIncrement/(fGradWidth/fDpiRatio);
			this.fRatio += incRatioAsIntervalIncrement;
		}
		return ratioBrush;
	}

	private Color createRatioColor(Color startColor, Color endColor, double ratio){
		if(ratio >= 1){
			ratio = 1;
		}
		// Per-channel linear blend truncated toward zero; e.g. start (0,0,0) and end (200,100,50)
		// at 0.75 give (150,75,37). The three-int Color constructor makes the result opaque.
		double r = endColor.getRed() * ratio + startColor.getRed() * (1 - ratio);
		double g = endColor.getGreen() * ratio + startColor.getGreen() * (1 - ratio);
		double b = endColor.getBlue() * ratio + startColor.getBlue() * (1 - ratio);
		Color tColor = new Color((int)r,(int)g,(int)b);
		return tColor;
	}

	private BrushObj createBrush(byte reference,float x, float y, int kind, float w, float h, Color startColor, Color endColor){
			float wWidth = (float)(w / fDpiRatio);
			float hHeight = (float)(h / fDpiRatio);
			float[] args = null;

			if(kind == RIGHTWARD || kind == LEFTWARD ){
				args = new float[]{x, y, wWidth, hHeight};
			}else{
				fMatrix.angle(90);
				args = new float[]{x, y, hHeight, wWidth};
			}
			fMatrix.start(x,y);

			LinearGradientBrushData ld = new LinearGradientBrushData(args,startColor,endColor,fMatrix.transform());
			BrushObj gradientBrush = new BrushObj(ld,reference);
			return gradientBrush;
	}
}
