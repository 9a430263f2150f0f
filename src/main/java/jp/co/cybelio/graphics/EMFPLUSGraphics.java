/*
 * Carries out the common graphics drawing calls for EMF+ output by forwarding them to a
 * Graphics4EMFPLUS helper, so setGraphics must run before any drawing call. Setter calls create
 * the pen, brush or clip that the following draw and fill calls use. Some state lasts across
 * calls: a round gradient stores a center path and outer colour that the next fill uses; the
 * spline/polygon flag is cleared by the fill that uses it; the first clip becomes the chart's
 * outer clip, and after any clip call, resets restore that outer clip. Text goes through either a
 * GraphicText object or the helper's own drawText, chosen by a static flag. Methods aimed at
 * Java2D graphics only print debug output or return null.
 */
package jp.co.cybelio.graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.List;

import jp.co.cybelio.graphics.emfplus.Gradient4Emfplus;
import jp.co.cybelio.graphics.emfplus.Graphics4EMFPLUS;
import jp.co.cybelio.graphics.emfplus.Outline4Emfplus;
import jp.co.cybelio.graphics.emfplus.Shadow4Emfplus;
import jp.co.cybelio.graphics.emfplus.text.GraphicText;
import jp.co.cybelio.graphics.java.TilePaintIF;
import jp.co.cybelio.image.BitmapImage;
import jp.co.cybelio.interfaces.Organizable;
import jp.co.cybelio.util.ClusteredString;
import jp.co.cybelio.vfreport.EMFPLUS;
import jp.co.cybelio.vfreport.Header;
import jp.co.cybelio.vfreport.VfrPrintDriver;

/**
 * CommonGraphics for EMFPLUS.
 *
 */
public class EMFPLUSGraphics extends CommonClusteredStringGraphics
{
    /** CVS revision */
    public static final String cvsid = "$Revision: 8.1 $";

    /** General Purpouse Object for Sub Graphics Objects ID */
    private Graphics4EMFPLUS fG4Emfp = null;

	/** General Purpouse Object */
	private EMFPLUS fEmfplus;

    /** 背景色を代入するためのColorオブジェクト */
    private Color fSurroundColor = null;

    /** グラデーションClipのベースとなるPath */
    private GeneralPath fCenterRoundPath = null;

    /** Chartに固有のアウタークリッピング */
    private Shape fOuterClip4Chart;

    /** Chart処理データを受けとったことのある目印 */
    private boolean fChartItem;

    /** SPLINEまたは、POLYGONによるpath描画か否かの判別フラグ */
    private boolean fIsSplineOrPolygon = false;

    /**
     * Auto Adjust position value
     */
    private double fAdjustX, fAdjustY;

    /**
     * 描画に使うドライバと各種パラメータを設定する
     * @param aPrintDriver
     * @param aDriverCharset
     * @param aMetricsRatio
     * @param aPointRatio
     * @param aReserved
     * @param aAdjustX
     * @param aAdjustY
     */
	public void setGraphics( VfrPrintDriver aPrintDriver , String aDriverCharset,
								double aMetricsRatio, double aPointRatio, double aReserved,
								double aAdjustX, double aAdjustY, Object aFontSetObj,
								Object aColorSetObj, List aFontManageList,
								List aBrushManageList, List aPenManageList, int aPageWidth,
								int aPageHeight, int aChartPrintMode){

		// Fills the parent's fields; the point ratio is read from the driver's text point ratio
		// rather than from aPointRatio.
		super.printDriver = aPrintDriver;
		super.driverCharset = aDriverCharset;
		super.metricsRatio = aMetricsRatio;
		super.type = 6;
		super.pointRatio = aPrintDriver.getPointRatioForText();

		// The driver must be an EMFPLUS instance, or this cast throws ClassCastException.
		fEmfplus = (EMFPLUS)aPrintDriver;
		fAdjustX = aAdjustX;
		fAdjustY = aAdjustY;

		// A new helper is built on each call, carrying the adjust offsets that text drawing also
		// receives.
		fG4Emfp = new Graphics4EMFPLUS(this, fEmfplus,
									aPrintDriver.getDoubleByteCharacter(),
									aMetricsRatio, fAdjustX, fAdjustY );
	}

    /**
     * SPLINEまたはPOLYGONによる描画かどうかを設定する
     *
     * @param isSplineOrPolygon
     */
    public void isSplineOrPolygon( boolean isSplineOrPolygon )
    {
		// Read by the next fill, which clears it only when it takes the spline/polygon branch.
		fIsSplineOrPolygon = isSplineOrPolygon;
    }

    /**
     * Imageを扱うコマンドを発行 EMFPLUSは外部ファイルを置かず、1ファイルEMFを生成するため、ファイル描画
     * コマンドを使う
     *
     * @param aX
     *            描画開始x座標
     * @param aY
     *            描画開始y座標
     * @param aWidth
     *            描画幅
     * @param aHeight
     *            描画高さ
     * @param aAngle
     *            描画角度
     * @param aTransparentColor
     *            透明色(ない場合はnull)
     * @param aFileName
     *            描画対象ファイル名
     */
    public void drawImage(double aX, double aY, double aWidth, double aHeight,
    		double aAngle, Color aTransparentColor, String aFileName)
    {
	    // In debug mode this prints the current method's stack frame to standard output; the other
	    // methods use the same check.
	    if ( fEmfplus.PropDebugMode ) { //[DebugCode]: MemoryDebug
			System.out.println( new Exception().getStackTrace()[0] );
	    }
		try{
			// Any failure is reported through the driver's warningPrint and is not rethrown, so
			// the image is just left out.
			fG4Emfp.drawImageFile( (float)aX, (float)aY, (float)aWidth, (float)aHeight,
										(float)aAngle, aTransparentColor, aFileName );
		}catch( Exception e ){
			fEmfplus.warningPrint( e );
		}
    }

    /**
     * Imageを扱うコマンドを発行
     *
     * @param aX
     *            描画開始x座標
     * @param aY
     *            描画開始y座標
     * @param aWidth
     *            描画幅
     * @param aHeight
     *            描画高さ
     * @param aAngle
     *            描画角度
     * @param aTransparentColor
     *            透明色(ない場合はnull)
     * @param aBmpImage
     *            描画対象ビットマップイメージ
     */
    public void drawImage(double aX, double aY, double aWidth, double aHeight,
    		double aAngle, Color aTransparentColor, BitmapImage aBmpImage)
    {
	    if ( fEmfplus.PropDebugMode ) { //[DebugCode]: MemoryDebug
			System.out.println( new Exception().getStackTrace()[0] );
	    }
		try{
			// Bitmap images go through drawSoftFont, and only IOException is caught; other
			// exceptions still reach the caller.
			fG4Emfp.drawSoftFont( (float)aX, (float)aY, (float)aWidth,
								(float)aHeight, (float)aAngle, aTransparentColor, aBmpImage );
		}catch( IOException e ){
			fEmfplus.warningPrint( e );
		}
    }

    /**
     * Lineを描画する、ハッチ枠線を想定 EMFPLUS専用
     *
     * @param aX1
     *            描画開始x座標
     * @param aY1
     *            描画開始y座標
     * @param aX2
     *            描画終了x座標
     * @param aY2
     *            描画終了y座標
     */
    public void drawLine(double aX1, double aY1, double aX2, double aY2)
    {
	    if ( fEmfplus.PropDebugMode ) { //[DebugCode]: MemoryDebug
			System.out.println( new Exception().getStackTrace()[0] );
	    }
		// Drawn by drawHatchLine, whatever stroke setStroke set.
		fG4Emfp.drawHatchLine( (float)aX1, (float)aY1, (float)aX2, (float)aY2 );
    }

	/**
	 *
	 * DrawString
	 * EMFPLUS
	 *
	 */
	public void drawText(
		double aX,
		double aY,
		int aSurround,
		double aAngle,
		double aMetricsRatioX, // Auto Adjust Width
		double aMetricsRatioY, // Auto Adjust Height
		String aFontVariation,
		String aDesignFont,
		String aZenFontName,
		String aHanFontName,
		Font aZenFont,
		Font aZenFontStyle,
		Font aHanFont,
		Font aHanFontStyle,
		FontMetrics aZenMetrics,
		FontMetrics aZenMetricsStyle,
		FontMetrics aHanMetrics,
		FontMetrics aHanMetricsStyle,
		boolean aVertical,
		boolean aFlipVertical,
		double aLineInterval,
		int aSpacingMode,
		double aSpacing,
		boolean aBoldZen,
		boolean aBoldHan,
		boolean aEffect,
		double aOutline,
		boolean aShadow,
		int aOldVer,
		double aBaseline,
		String aPattern,
		ClusteredString aClusteredString, // Needed Item
		Color aColor,
		boolean aSClip,
		int aStype,
		double aXVector,
		double aYVector,
		Rectangle2D.Double aClipbounds,
		Color aColor2,
		Color aShadowColor,
		Color aOutLineColor,
		String aOutLineColorVar,
		boolean aDecoBorder,
		String aExtraString,
		boolean aUseJP3,
		Organizable aLengthO
	)
	{
	    if ( EMFPLUS.PropDebugMode ) { //[DebugCode]: MemoryDebug
	    	System.out.println( new Exception().getStackTrace()[0] + aClusteredString.getFullString() );
	    }

	    // The static flag decides per call between the GraphicText path and the helper's own
	    // drawText below.
	    if ( EMFPLUS.PropExeNewTextMethod ) {
		    GraphicText gt = new GraphicText( fG4Emfp, fEmfplus, super.metricsRatio,
		    									aClusteredString, aAngle, aColor, aX, aY, aXVector, aYVector,
		    									aMetricsRatioX, aMetricsRatioY,
		    									aOldVer, aBaseline, aSpacing, aVertical, aFlipVertical );

		    // Order matters: fonts, then brushes, then the optional design font swap, then
		    // drawing, then deleting object IDs and resetting the transform, so no objects or
		    // transform carry over to the next command.
		    gt.readyFonts(aZenFontName, aHanFontName, aBoldZen, aBoldHan);
		    gt.readyBrushes(aSClip, aShadow, aEffect, aStype, aClipbounds,
		    				aColor2, aShadowColor, aOutLineColor, aPattern, aOutline);

		    if ( fEmfplus.getUseDesignFontName() ) {
		    	gt.changeDesignFont( aFontVariation, aDesignFont );
		    }

		    gt.drawText( fAdjustX, fAdjustY );
		    gt.delObjIdsAndResetTransform();
		    // Returning here keeps the older path below from also drawing the same text.
		    return;
	    }

    	// The baseline is negated before it is passed to the effect objects and the helper.
    	float baseline = (float) -aBaseline;

		Gradient4Emfplus gradi = null;
		Outline4Emfplus outln = null;
		Shadow4Emfplus shdw = null;
			/* If SClip is true(on), Gradiation object is used for drawing */
	    if ( aSClip ){
	    	// Each effect object exists only when its flag is on; otherwise null is passed and the
	    	// helper draws without that effect.
	    	gradi = new Gradient4Emfplus( aStype, aXVector, aYVector, aClipbounds,
	    								aColor2, aShadowColor, aMetricsRatioX,
	    								aMetricsRatioY, baseline, super.metricsRatio, aOldVer );
	    }
			/* If aEffect is true(on), Outline object is used for drawing */
	    if ( aEffect ){
	    	outln = new Outline4Emfplus( fG4Emfp, aXVector, aYVector, aOutline, aPattern,
	    												aMetricsRatioX, aMetricsRatioY, super.metricsRatio );
	    }
			/* If aShadow is true(on), Shadow object is used for drawing */
	    if ( aShadow ){
	    	shdw = new Shadow4Emfplus( fEmfplus, aOutLineColor, super.metricsRatio, aOldVer,
	    																baseline, aEffect );
	    }
	    try{
			// Only the base string of the ClusteredString is drawn here; failures are reported as
			// warnings.
			fG4Emfp.drawText( aClusteredString.getBaseString(), (float)aX, (float)aY, (float)aAngle,
						(float) aMetricsRatioX, (float) aMetricsRatioY,
						aZenFontName, aHanFontName, aVertical, aFlipVertical, (float)aSpacing,
						aBoldZen, aBoldHan, aOldVer, baseline,
						aColor, shdw, gradi, outln, aFontVariation, aDesignFont );
	    }catch( Exception e ){
	    	fEmfplus.warningPrint( e );
	    }
	}

	/**
	 * Switch the graphics-buffer from/to the inner object in Library.
	 */
	public void setBuffer( boolean aOnOff )
	{
	    fG4Emfp.setBuffer( aOnOff );
	}

	/**
	 *
	 * setStroke for EMFPLUS
	 *
	 * @param aWidth
	 * @param aCap
	 * @param aJoin
	 * @param aMiterLimit
	 * @param aDashPhase
	 * @param aStyle
	 */
	public void setStroke( float aWidth, int aCap, int aJoin,
								float aMiterLimit, float aDashPhase, int aStyle )
	{
	    if ( EMFPLUS.PropDebugMode ) { //[DebugCode]: MemoryDebug
			System.out.println( new Exception().getStackTrace()[0] );
	    }
	    // Creates the pen that later draw calls use.
	    fG4Emfp.createPen( aWidth, aCap, aJoin, aMiterLimit, aDashPhase, aStyle );
	}

    /**
     * Shapeを描画する EMFPLUS
     * に置いて、setStokeで決まったストロークを用いてGeneralPathを描画する。
     *
     * @param aPath
     *            描画するPath
     */
    public void draw(GeneralPath aPath)
    {
	    if ( EMFPLUS.PropDebugMode ) { //[DebugCode]: MemoryDebug
			System.out.println( new Exception().getStackTrace()[0] );
	    }
	    // A null path is ignored here, while fill has no such check.
	    if ( aPath == null ) return;

		fG4Emfp.drawPath( aPath );
    }

    /**
     * Shapeを描画する For EMFPLUS non-awt version 該当するシェイプを塗りつぶす（線はない）
     *
     * @param aPath
     *            塗りつぶすPath
     */
    public void fill(GeneralPath aPath)
    {
	    if ( EMFPLUS.PropDebugMode ) { //[DebugCode]: MemoryDebug
			System.out.println( new Exception().getStackTrace()[0] );
	    }
	    // Only a nonzero-winding path takes the spline/polygon fill; an even-odd path falls
	    // through and leaves the flag set for a later fill.
	    if ( fIsSplineOrPolygon && aPath.getWindingRule() == GeneralPath.WIND_NON_ZERO ){

	    	fG4Emfp.fillSplineOrPolygon( aPath );
			fIsSplineOrPolygon = false;
	    } else
	    if ( fSurroundColor != null && fCenterRoundPath != null ){

		    // The clip limits the round gradient to the path, and it is reset straight after.
		    fG4Emfp.createSetClip( aPath );
		    fG4Emfp.fillRoundGradient( aPath, fCenterRoundPath, fSurroundColor );
		    fG4Emfp.createResetClip();
			// Only the surround colour is cleared, so later fills are plain fills until
			// setRoundGradient is called again.
			fSurroundColor = null;
	    }else{
		    // Uses whatever brush the last setColor, tiling or gradient call created.
		    fG4Emfp.fillPath( aPath );
	    }
    }

    /**
     * グラフ部すべてを描画エリア内に収める刻に使う
     * @param aShape
     */
	public void clip( Shape aShape )
	{
	    if ( EMFPLUS.PropDebugMode ) { //[DebugCode]: MemoryDebug
			System.out.println( new Exception().getStackTrace()[0] );
	    }

        /** セットするときは一回目のみ、すなわちこれが外周大枠クリップとなる
        		これより以降はグラフ描画要素となる */
		fChartItem = true;
		// Only the first shape is kept as the outer clip, and fChartItem stays true from then on,
		// which changes how resetClip behaves.
		if ( fOuterClip4Chart == null )
			fOuterClip4Chart = aShape;

		setClip( aShape );
	}

	/**
	 * グラフ部すべてを描画エリア内に収める刻に使う
	 * @return fOuterClipに収めたアウタークリッピング
	 */
	public Shape getClip()
	{
	    if ( EMFPLUS.PropDebugMode ) { //[DebugCode]: MemoryDebug
			System.out.println( new Exception().getStackTrace()[0] );
	    }
		// Returns the stored outer clip, not the current one, and null until clip has been called.
		return fOuterClip4Chart;
	}

	/**
	 * CLIP を EMFPLUSのSetClipに、引数のPathを合わせる
	 *
	 * @param aShape
	 */
	public void setClip( Shape aShape )
	{
	    if ( EMFPLUS.PropDebugMode ) { //[DebugCode]: MemoryDebug
			System.out.println( new Exception().getStackTrace()[0] );
	    }
		// Wrapping the shape in a GeneralPath lets any Shape be handed to the helper's path-based
		// clip.
		fG4Emfp.createSetClip( new GeneralPath( aShape ) );
	}

	/**
	 * CLIP を元の状態に戻す。EMFPLUSのResetClipに合わせる
	 */
	public void resetClip( Shape aBefore )
	{
	    if( EMFPLUS.PropDebugMode ) { //[DebugCode]: MemoryDebug
			System.out.println( new Exception().getStackTrace()[0] );
	    }
		// For Chart-Object, reset-clip is special
		if ( fChartItem ){
			resetClip4Chart( aBefore );
			return;
		}
		fG4Emfp.createResetClip();
	}

	/**
	 * Reset-Clip for Chart-Graphic
	 * @param aBefore Last-Clip-Object
	 */
	private void resetClip4Chart( Shape aBefore )
	{
		// With a previous clip the region goes back to the chart's outer clip rather than to no
		// clip; a null previous clip clears clipping entirely.
		if ( aBefore != null ){
			fG4Emfp.createResetClip();
			setClip( fOuterClip4Chart );
			return;
		}
		fG4Emfp.createResetClip();
	}

	/**
	 * 塗りつぶし色を設定する
	 */
	public void setColor( Color aColor, int aType )
	{
	    if ( EMFPLUS.PropDebugMode ) { //[DebugCode]: MemoryDebug
			System.out.println( new Exception().getStackTrace()[0] );
	    }
		// aType does not affect the brush; a solid brush of aColor is always created.
		fG4Emfp.createSolidBrush( aColor );
	}

	/**
	 * 画像のタイルブラシを設定する
	 */
	public boolean setImageTiling( Rectangle2D.Double aBounds, String aFileName,
											boolean aTile, boolean isUnused ){
	    if ( EMFPLUS.PropDebugMode ) { //[DebugCode]: MemoryDebug
			System.out.println( new Exception().getStackTrace()[0] );
	    }

		// A true tile flag maps to mode 1, false to mode 0.
		int mode = aTile ? 1 : 0;

		try{
			fG4Emfp.createTileBrush( aBounds, aFileName, mode );
		}catch( Exception e ){
			fEmfplus.warningPrint( e );
		}
		// Returns true even when creating the brush failed and only a warning was printed.
		return true;
	}

	/**
	 * 画像のタイルブラシを種類指定で設定する
	 */
	public boolean setImageTiling( Rectangle2D.Double aBounds, String aFileName,
									int aType, int aTgX, boolean aOnOff )
	{
	    if ( EMFPLUS.PropDebugMode ) { //[DebugCode]: MemoryDebug
			System.out.println( new Exception().getStackTrace()[0] );
	    }
		try{
			fG4Emfp.createTileBrush( aBounds, aFileName, aType );
		}catch( Exception e ){
			fEmfplus.warningPrint( e );
		}
		return true;
	}

	/**
	 * 線パターンのタイルブラシを設定する
	 */
	public void setLineTiling( int aPattern, double aX, double aY,
			double aWidth, double aHeight, Color aForeColor, Color aBackColor,
			int aForeBack )
	{
	    if ( EMFPLUS.PropDebugMode ) { //[DebugCode]: MemoryDebug
			System.out.println( new Exception().getStackTrace()[0] );
	    }

		// The driver's setting picks the PDF-like tile variant, which does not take aForeBack.
		if ( fEmfplus.isLineTileLikePDF() ){
			fG4Emfp.createLineTileBrushLikePDF( aPattern, aX, aY, aWidth, aHeight, aForeColor, aBackColor );
		}else{
			fG4Emfp.createLineTileBrush( aPattern, aX, aY, aWidth, aHeight, aForeColor, aBackColor, aForeBack );
		}
	}

	/**
	 * we have specific Overload Function, selected by TYPE. setLinnearGradient.
	 *
	 */
	public void setLinearGradient(double aX1, double aY1, Color aColor1,
										double aX2, double aY2, Color aColor2,
										Rectangle2D.Double aBounds, boolean aCyclic, int aType )
	{
	    if ( EMFPLUS.PropDebugMode ) { //[DebugCode]: MemoryDebug
			System.out.println( new Exception().getStackTrace()[0] );
	    }

	    // STROKE_FILL always gives a horizontal brush, and aCyclic and aBounds are not used in
	    // that case.
	    if ( aType == FGraphics.STROKE_FILL ){

			fG4Emfp.createHorizontalLinearBrush( (float)aX1, (float)aY1, aColor1,
														(float)aX2, (float)aY2, aColor2 );
	    }else
		/* Gradient Linear setup */
	    if ( aCyclic ){
			fG4Emfp.createCyclicBrush( (float)aX1, (float)aY1, aColor1, (float)aX2, (float)aY2,
															aColor2, aBounds );
	    }else{
			fG4Emfp.createNonCyclicBrush( (float)aX1, (float)aY1, aColor1, (float)aX2, (float)aY2,
															aColor2, aBounds );
	    }
	}

	/**
	 * 方向指定の線形グラデーションブラシを設定する
	 */
	public void setLinearGradient( Rectangle2D.Double aBounds, Color aColor1, Color aColor2,
																	int aType, int aTwoColor )
	{
	    if ( EMFPLUS.PropDebugMode ) { //[DebugCode]: MemoryDebug
			System.out.println( new Exception().getStackTrace()[0] );
	    }

			// To EMFPLUS BrushTable
			fG4Emfp.createDirectionalBrush( aBounds, aColor1, aColor2, aType, aTwoColor );
	}

	/*
	 * 円形グラデーションブラシを設定し、外周色を保持する
	 */
	public void setRoundGradient( double aCX, double aCY, double aRadius, Color aColor1,
										Color aColor2, boolean aOnOff, Rectangle2D.Double aBounds )
	{
	    if ( EMFPLUS.PropDebugMode ) { //[DebugCode]: MemoryDebug
			System.out.println( new Exception().getStackTrace()[0] );
	    }

		// The returned center path and the outer colour together arm the round-gradient branch of
		// the next fill.
		fCenterRoundPath = fG4Emfp.createRoundBrush( (float)aCX, (float)aCY,
									(float)aRadius, aColor1, aColor2 );
		fSurroundColor = aColor2;
	}

	/**
	 * setXGradient
	 */
	public void setXGradient( Rectangle2D.Double aBounds, Color aColor1, Color aColor2,
											int aType, boolean aOnOff )
	{
	    if ( EMFPLUS.PropDebugMode ) { //[DebugCode]: MemoryDebug
			System.out.println( new Exception().getStackTrace()[0] );
	    }

	    // The helper gets false here, then the int overload with option 0 creates the brush for
	    // aType.
	    fG4Emfp.setXGradient( aBounds, aColor1, aColor2, aType, false );
	    setXGradient( aBounds, aColor1, aColor2, aType, 0 );
	}

	/*
	 * 種類に応じたXグラデーションブラシを作成する
	 */
	public void setXGradient( Rectangle2D.Double aBounds, Color aColor1, Color aColor2,
														int aType, int aOption )
	{
	    if ( EMFPLUS.PropDebugMode ) { //[DebugCode]: MemoryDebug
			System.out.println( new Exception().getStackTrace()[0] );
	    }
		// Only option 0 creates a brush, and only for types 0 to 3; other values leave the earlier
		// brush in place.
		if ( aOption == 0 ){
			if ( aType == 0 || aType == 2 )
			    fG4Emfp.createXBrushType0And2( aBounds, aColor1, aColor2, aType );
			if ( aType == 3 )
				fG4Emfp.createXBrushType3( aBounds, aColor1, aColor2 );
			if ( aType == 1 )
				fG4Emfp.createXBrushType1( aBounds, aColor1, aColor2 );
		}
	}

	/**
	 * EMFPLUSにていこの関数はJAVAGraphics2D型のオブジェクトを持たない そのため実行されようともしない
	 */
	public void setGraphics2D( Graphics2D aGraphics )
	{
	    if( EMFPLUS.PropDebugMode ) { //[DebugCode]: MemoryDebug
			System.out.println( new Exception().getStackTrace()[0] );
	    }
	}

	/*
	 * null-Return and nop Method.
	 */
	public TilePaintIF getTilePaint(){

	    if ( EMFPLUS.PropDebugMode ) { //[DebugCode]: MemoryDebug
			System.out.println( new Exception().getStackTrace()[0] );
	    }
		// EMF+ output has no tile paint object, so callers get null.
		return null;
	}

	/**
	 * EMF
	 */
	public byte[] getcmd()
	{

	    if ( EMFPLUS.PropDebugMode ) { //[DebugCode]: MemoryDebug
			System.out.println( new Exception().getStackTrace()[0] );
	    }
		// No command bytes are built here; callers get null.
		return null;
	}

	/**
	 * @deprecated
	 */
	public void initTilePaint()
	{

	    if ( EMFPLUS.PropDebugMode ) { //[DebugCode]: MemoryDebug
			System.out.println( new Exception().getStackTrace()[0] );
	    }
	}

	/**
	 * EMFPLUSにて未実装もしくは使用しない親クラスからのオーバーロードメソッド
	 */
	public void setGraphics2D( Graphics2D aGraphics2D, double aTransX )
	{
	    if( EMFPLUS.PropDebugMode ) { //[DebugCode]: MemoryDebug
			System.out.println( new Exception().getStackTrace()[0] );
	    }
	}

	public void seth( Header aHeader )
	{
	    if( EMFPLUS.PropDebugMode ) { //[DebugCode]: MemoryDebug
			System.out.println( new Exception().getStackTrace()[0] );
	    }
	}

	/**
	 * Abstract Method of Memory-Deletion.
	 */
	public void dispose()
	{

	}
}
