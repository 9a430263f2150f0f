package jp.co.cybelio.graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.List;

import jp.co.cybelio.graphics.java.TilePaintIF;
import jp.co.cybelio.graphics.pdfps.Graphics4PS;
import jp.co.cybelio.image.BitmapImage;
import jp.co.cybelio.interfaces.Organizable;
import jp.co.cybelio.util.ClusteredString;
import jp.co.cybelio.vfreport.Header;
import jp.co.cybelio.vfreport.POSTSCRIPT;
import jp.co.cybelio.vfreport.VfrPrintDriver;

/**
 * PostScript印刷用Graphics<br>
 * 描画処理はGraphics4PSが処理する<br>
 * <br>
 */
public class PostscriptGraphics extends CommonClusteredStringGraphics {
	public static final String cvsid = "$Revision: 8.2 $";

	/**
	 * Graphics4PS本体
	 */
	private Graphics4PS g4ps = null;

	/**
	 * 塗り潰しパターンの開始インデックス
	 */
	public int tilingIndStart = 0;
	/**
	 * シェーディングパターンの開始インデックス
	 */
	public int shadingIndStart = 0;
	/**
	 * イメージの開始インデックス
	 */
	public int imageIndStart = 0;

	/**
	 * A new Graphics4PS is built on every call, unlike the PDF class, which reuses its instance.
	 * contentsStream is unused, and resourcesStream must be a StringBuffer.
	 */
	public void setGraphics(VfrPrintDriver printDriver, String driverCharset,
			double metricsRatio, double paperOffsetX, double paperOffsetY,
			double paperWidth, double paperHeight, Object contentsStream,
			Object resourcesStream, List fonts, List imageList,
			List shadingList, int tilingPatternIndexStart,
			int shadingPatternIndexStart, int imageIndexStart) {

		type = CommonGraphics.PS;
		this.printDriver = printDriver;
		this.metricsRatio = metricsRatio;

		g4ps = new Graphics4PS(metricsRatio, paperWidth, paperHeight,
				paperOffsetX, paperOffsetY,
				(StringBuffer)resourcesStream, fonts, imageList,
				shadingList, printDriver.getDoubleByteCharacter());
		g4ps.gCommon = this;
		// printDriver must be a POSTSCRIPT driver, or the cast throws ClassCastException.
		g4ps.psDriver = (POSTSCRIPT)printDriver;

		this.tilingIndStart = tilingPatternIndexStart;
		this.shadingIndStart = shadingPatternIndexStart;
		this.imageIndStart = imageIndexStart;
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#dispose()
	 */
	public void dispose() {
		g4ps.dispose();

		type = -1;
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#getTransform()
	 */
	public AffineTransform getTransform() {
		// Transforms are not tracked for PostScript output: getTransform always returns null and
		// setTransform does nothing.
		return null;
	}
	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#setTransform(java.awt.geom.AffineTransform)
	 */
	public void setTransform(AffineTransform tx) {
	}
	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#getClip()
	 */
	public Shape getClip() {
		return null;
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#clip(java.awt.Shape)
	 */
	public void clip(Shape s){
		g4ps.clip(s);
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#setClip(java.awt.Shape)
	 */
	public void setClip(Shape s) {
	    // Unlike PdfGraphics, the superclass clip is not updated, and getClip always returns null.
	    g4ps.setClip(s);
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#resetClip(java.awt.Shape)
	 */
	public void resetClip(Shape s) {
	    g4ps.resetClip();
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#setBuffer(boolean)
	 */
	public void setBuffer(boolean bufferFlag) {
		//no effect in PS
	}


	/////////////////////////////
	// 図形・線種の特定メソッド//
	/////////////////////////////

	public void setColor(Color c, int colorModel) {
		// colorModel is dropped; Graphics4PS takes only the colour.
		g4ps.setColor(c);
	}


	public void setGraphics2D(Graphics2D gl) {
	}
	public void setGraphics2D(Graphics2D gl, double metricsRatio) {
	}

	public void setStroke(float w,int endCap, int lineJoin,
						  float miterlimit, float dash_phase, int dash) {
		g4ps.setStroke(w, endCap, lineJoin, miterlimit, dash_phase, dash);
	}

	////////////
	// 網掛け //
	////////////

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#setLineTiling(int, double, double, double, double, java.awt.Color, java.awt.Color, int)
	 */
	public void setLineTiling(int type, double w, double h,
							  double cellwidth, double cellheight,
							  Color col, Color backcol, int n) {

		// The last argument n is not passed to Graphics4PS.
		g4ps.setLineTiling(type,w, h, cellwidth, cellheight, col, backcol);
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#setImageTiling(java.awt.geom.Rectangle2D.Double, java.lang.String, boolean, boolean)
	 */
	public boolean setImageTiling(Rectangle2D.Double rect, String imagename,
			boolean enlarge, boolean antiAlias) {

		File file = new File(imagename);
		if (!file.exists()) {
			return false;
		}

		// Returns true whenever the file exists, whatever Graphics4PS does with it.
		g4ps.setImageTiling(rect, file,enlarge, antiAlias);

		return true;
	}
	public boolean setImageTiling(Rectangle2D.Double rect, String imagename,
			int option, int quality, boolean antiAlias) {

		File file = new File(imagename);
		if (!file.exists()) {
			return false;
		}

		// Only option 2 uses the quality-aware overload and returns its result. Any other value
		// becomes the enlarge flag (true only for 1) and always returns true.
		if(option == 2){
			return g4ps.setImageTiling(rect, file, option, quality, antiAlias);
		}else{
			g4ps.setImageTiling(rect, file,
					(option == 1), antiAlias);
			return true;
		}
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#setLinearGradient(double, double, java.awt.Color, double, double, java.awt.Color, java.awt.geom.Rectangle2D.Double, boolean, int)
	 */
	public void setLinearGradient(double x0, double y0, Color col0,
								  double x1, double y1, Color col1,
								  Rectangle2D.Double rect,
								  boolean repeat, int steps) {
		g4ps.setLinearShading(x0, y0, col0, x1, y1, col1, rect, repeat, steps);
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#setLinearGradient(java.awt.geom.Rectangle2D.Double, java.awt.Color, java.awt.Color, int, int)
	 */
	public void setLinearGradient(Rectangle2D.Double rect, Color col0,
								  Color col1, int dir, int steps) {
		g4ps.setLinearShading(rect, col0, col1, dir, steps);
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#setXGradient(java.awt.geom.Rectangle2D.Double, java.awt.Color, java.awt.Color, int, int)
	 */
	public void setXGradient(Rectangle2D.Double rect, Color c1, Color c2,
							 int steps, int direction) {
		//setXGradientに変わるのでダミー扱い
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#setXGradient(java.awt.geom.Rectangle2D.Double, java.awt.Color, java.awt.Color, int, boolean)
	 */
	public void setXGradient(Rectangle2D.Double rect, Color c1, Color c2,
			int steps, boolean align) {
		// The align flag is dropped, so the orientation of the result does not depend on it.
		g4ps.setXShading(rect,c1,c2,steps);
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#setRoundGradient(double, double, double, java.awt.Color, java.awt.Color, boolean, java.awt.geom.Rectangle2D.Double)
	 */
	public void setRoundGradient(double x, double y, double radius,
								 Color startCol, Color endCol, boolean repeat,
								 Rectangle2D.Double rect) {
		// The inner radius is 0, as in PdfGraphics. repeat and rect are not forwarded.
		g4ps.setRadialShading(x, y, 0, x, y,radius, startCol, endCol);
	}

	////////////////////
	// 描画 Grahphics //
	////////////////////


	public void initTilePaint(){

	}

	public TilePaintIF getTilePaint(){
		return null;
	}
	/**
	 * 線を描画する<br>
	 */
	public void drawLine(double startx, double starty, double endx, double endy){

		g4ps.drawLine(startx, starty, endx, endy);
	}


	/**
	 * パスの輪郭線を描画する<br>
	 */
	public void draw(GeneralPath shape) {
		if(shape == null){
			return;
		}

		g4ps.draw(shape);
	}

	/**
	 * パスを塗りつぶす<br>
	 *<br>
	 */
	public void fill(GeneralPath shape){
		if(shape == null){
			return;
		}

		g4ps.fill(shape);
	}


	/**************************
	 ** イメージの描画のため **
	 **************************/
	public void drawImage(double x, double y, double w, double h, double dpi,
			Color iTransparent, String realURL) {
		g4ps.drawImage(x, y, w, h, dpi, iTransparent, realURL);
	}
	/** 複合イメージ画像を描画するためのメソッド<br>
	 *  @param x          描画する画像のx位置
	 *  @param y          描画する画像のy位置
	 *  @param w          描画する画像の幅
	 *  @param h          描画する画像の高さ
	 *  @param iTransparent 透明色
	 *  @param bi         イメージクラス
	 */
	public void drawImage(double x, double y, double w, double h,double dpi, Color iTransparent,BitmapImage bi) {
		g4ps.drawImage(x, y, w, h, dpi, iTransparent, bi);
	}

	/**
	 * (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#drawText(double, double, int, double, double, double, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.awt.Font, java.awt.Font, java.awt.Font, java.awt.Font, java.awt.FontMetrics, java.awt.FontMetrics, java.awt.FontMetrics, java.awt.FontMetrics, boolean, boolean, double, int, double, boolean, boolean, boolean, double, boolean, int, double, java.lang.String, jp.co.cybelio.util.ClusteredString, java.awt.Color, boolean, int, double, double, java.awt.geom.Rectangle2D.Double, java.awt.Color, java.awt.Color, java.awt.Color, java.lang.String, boolean, java.lang.String, boolean, jp.co.cybelio.interfaces.Organizable)
	 */
	public void drawText(double x, double y, int cbol, double w, double h,double dpi,String fontNo,String bFontNo, String iFontNo, String biFontNo,
			Font font, Font bFont, Font iFont, Font biFont, FontMetrics fMetrics, FontMetrics bFMetrics, FontMetrics iFMetrics, FontMetrics bIFMetrics,
			boolean underlineFlag, boolean strike, double textScale, int textDirection, double textWidth, boolean compresscheck,
			boolean kanscaleCheck, boolean imageWidthRatioFlag,double skew, boolean imageFlag, int colorModel,
			double lineWidth, String chartName,
			ClusteredString clusteredData, Color fontColor, boolean isClippingFlg,int isAdjust,double margin, double letterSpace,
			Rectangle2D.Double shapeRect, Color lineColor, Color shapfillColor, Color shadowColor, String aText, boolean withDoubleByte,String driverCharset,
			boolean gChartDriver,Organizable pdfObj) {

		File imageFile = null;
		if (chartName != null) {
			imageFile = new File(chartName);
		}

		// Font numbers are passed through as given, spaces included, unlike PdfGraphics. cbol and
		// shadowColor are not forwarded.
		g4ps.drawText(x, y, w, h,dpi,fontNo,bFontNo, iFontNo, biFontNo,fMetrics, bFMetrics, iFMetrics, bIFMetrics,
				underlineFlag, strike, textScale, textWidth, compresscheck,
				kanscaleCheck, imageWidthRatioFlag, skew, imageFlag,
				colorModel, lineWidth, imageFile,clusteredData, fontColor,isClippingFlg,isAdjust,lineColor, shapfillColor, margin, letterSpace, aText);
	}

	public void seth(Header header){

	}

	public byte[] getcmd(){
		return null;
	}

}
