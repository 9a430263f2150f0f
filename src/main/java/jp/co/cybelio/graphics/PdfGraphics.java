package jp.co.cybelio.graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import jp.co.cybelio.graphics.java.TilePaintIF;
import jp.co.cybelio.graphics.pdfps.Graphics4PDF;
import jp.co.cybelio.image.BitmapImage;
import jp.co.cybelio.interfaces.Organizable;
import jp.co.cybelio.util.ClusteredString;
import jp.co.cybelio.vfreport.Header;
import jp.co.cybelio.vfreport.PDF;
import jp.co.cybelio.vfreport.VfrPrintDriver;

/**
 * PDF印刷用Graphics<br>
 * PDFを作成する<br>
 * 描画処理はGraphics4PDFが処理する<br>
 * <br>
 */
public class PdfGraphics extends CommonClusteredStringGraphics {
	public static final String cvsid = "$Revision: 8.3 $";
	/**
	 * Graphics4PDF本体
	 */
	private Graphics4PDF g4pdf = null;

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

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#setGraphics(jp.co.cybelio.vfreport.VfrPrintDriver, java.lang.String, double, double, double, double, double, java.io.ByteArrayOutputStream, java.io.ByteArrayOutputStream, java.util.List, java.util.List, java.util.List, int, int, int)
	 */
	public void setGraphics(VfrPrintDriver printDriver, String driverCharset,
			double metricsRatio, double paperOffsetX, double paperOffsetY,
			double paperWidth, double paperHeight,
			ByteArrayOutputStream contentsStream,
			ByteArrayOutputStream resourcesStream, List fonts, List imageList,
			List shadingList, int tilingPatternIndexStart,
			int shadingPatternIndexStart, int imageIndexStart) {

		this.printDriver = printDriver;
		this.driverCharset = driverCharset;
		this.metricsRatio = metricsRatio;

		//別紙ベース座標系
		type = CommonGraphics.PDF;

		// The Graphics4PDF instance is built once and reused; later calls only reinit the page
		// geometry, so the streams, font, image and shading lists from the first call stay in use
		// and those passed on later calls are ignored.
		if (g4pdf == null) {
			// The driver is cast to PDF, so any other driver type throws ClassCastException here.
			g4pdf = new Graphics4PDF(metricsRatio, paperOffsetX, paperOffsetY, paperWidth, paperHeight,
					contentsStream, resourcesStream, fonts, imageList,
					shadingList, (PDF)printDriver,printDriver.getDoubleByteCharacter());
			// Back-link so Graphics4PDF can call into this wrapper.
			g4pdf.gCommon = this;
		} else {
			g4pdf.init(metricsRatio, paperOffsetX, paperOffsetY, paperWidth, paperHeight);
		}

		// Starting indices for tiling, shading and image resources; they are stored here and are
		// not passed to Graphics4PDF.
		this.tilingIndStart = tilingPatternIndexStart;
		this.shadingIndStart = shadingPatternIndexStart;
		this.imageIndStart = imageIndexStart;

		//Graphicsの指定
		Object object = printDriver.getChartGraphicDriver();
		// A chart graphic driver is optional; when one is set, its graphic info is applied with
		// the same metrics ratio and a scale of 1.0.
		if(object != null){
			ChartGraphicDriver driver = (ChartGraphicDriver)object;
			setGraphics(driver.getGraphicInfo(), (float)metricsRatio, (float) 1.0);
		}
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#setTransform(java.awt.geom.AffineTransform)
	 */
	public void setTransform(AffineTransform tx){
		super.setTransform(tx);
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#transform(java.awt.geom.AffineTransform)
	 */
	public void transform(AffineTransform tx){
		super.transform(tx);
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#clip(java.awt.Shape)
	 */
	public void clip(Shape s){
		// Goes straight to Graphics4PDF without updating the clip kept by the superclass, unlike
		// setClip.
		g4pdf.clip(s);
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#setClip(java.awt.Shape)
	 */
	public void setClip(Shape s) {
		// The superclass keeps its own copy of the clip, so both sides must be set to stay in
		// step.
		super.setClip(s);
		g4pdf.setClip(s);
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#resetClip(java.awt.Shape)
	 */
	public void resetClip(Shape s) {
		// The shape argument is not used; the clip is reset by resetting the PDF graphics state as
		// a whole.
		g4pdf.resetGraphicsState();
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#setStroke(float, int, int, float, float, int)
	 */
	public void setStroke(float w,int endCap, int lineJoin,
						  float miterlimit, float dash_phase, int dash) {
		g4pdf.setStroke(w, endCap, lineJoin, miterlimit, dash_phase, dash );
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#setColor(java.awt.Color, int)
	 */
	public void setColor(Color c, int colorModel) {
		g4pdf.setColor(c, colorModel);
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#setGraphics2D(java.awt.Graphics2D)
	 */
	public void setGraphics2D(Graphics2D gl) {
	}

	/**
	 * No-op: PDF output does not draw through a Graphics2D.
	 */
	public void setGraphics2D(Graphics2D gl, double meticsRatio) {
	}


	public void setBuffer(boolean bufferFlag) {
		g4pdf.setBuffer(bufferFlag);
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#dispose()
	 */
	public void dispose() {
		g4pdf.dispose();

		// Marks the object as disposed; type is no longer PDF, so it must go through setGraphics
		// again before reuse.
		type = -1;
	}

	//塗り潰し
	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#setLineTiling(int, double, double, double, double, java.awt.Color, java.awt.Color, int)
	 */
	public void setLineTiling(int type, double w, double h,
							  double cellwidth, double cellheight,
							  Color col, Color backcol, int n) {
		g4pdf.setLineTiling(type,w, h, cellwidth, cellheight, col, backcol, n);
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#setImageTiling(java.awt.geom.Rectangle2D.Double, java.lang.String, boolean, boolean)
	 */
	public boolean setImageTiling(Rectangle2D.Double rect, String imagename,
								  boolean enlarge,boolean antialias) {

		File file = new File(imagename);
		// A missing image file makes this return false without registering any tiling.
		if (!file.exists()) {
			return false;
		}
		// enlarge maps to option 1, otherwise option 0; quality is always 0 here.
		if (enlarge) {
			return g4pdf.setImageTiling(rect, file,1, 0, antialias);
		} else {
			return g4pdf.setImageTiling(rect, file,0, 0, antialias);
		}
	}

	/**
	 * Same existence check, but the option and quality go to Graphics4PDF unchanged, and its
	 * result is returned.
	 */
	public boolean setImageTiling(Rectangle2D.Double rect, String imagename,
			int option, int quality, boolean antialias) {

		File file = new File(imagename);
		if (!file.exists()) {
			return false;
		}

		return g4pdf.setImageTiling(rect, file, option, quality, antialias);
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#setLinearGradient(double, double, java.awt.Color, double, double, java.awt.Color, java.awt.geom.Rectangle2D.Double, boolean, int)
	 */
	public void setLinearGradient(double x0, double y0, Color col0,
								  double x1, double y1, Color col1,
								  Rectangle2D.Double rect,
								  boolean repeat, int steps) {
		g4pdf.setLinearShading(x0, y0, col0, x1, y1, col1, rect, repeat, steps);
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#setLinearGradient(java.awt.geom.Rectangle2D.Double, java.awt.Color, java.awt.Color, int, int)
	 */
	public void setLinearGradient(Rectangle2D.Double rect, Color col0,
								  Color col1, int direction, int steps) {
		g4pdf.setLinearShading(rect, col0, col1, direction, steps);
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#setXGradient(java.awt.geom.Rectangle2D.Double, java.awt.Color, java.awt.Color, int, int)
	 */
	public void setXGradient(Rectangle2D.Double rect, Color c1, Color c2,
							 int direction, int steps) {
		//setXGradientに変わるのでダミー扱い
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#setXGradient(java.awt.geom.Rectangle2D.Double, java.awt.Color, java.awt.Color, int, boolean)
	 */
	public void setXGradient(Rectangle2D.Double rect, Color c1, Color c2,
							 int steps, boolean vertical	) {
		g4pdf.setXShading(rect,c1,c2,steps,vertical);
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#setRoundGradient(double, double, double, java.awt.Color, java.awt.Color, boolean, java.awt.geom.Rectangle2D.Double)
	 */
	public void setRoundGradient(double x, double y, double radius,
								 Color startCol, Color endCol, boolean repeat,
								 Rectangle2D.Double rect) {
		//内円の半径は0
		g4pdf.setRadialShading(x,y,0,x,y,radius,startCol,endCol,repeat);
	}

	/**
	 * No-op: PDF fills use setLineTiling, setImageTiling and the gradient setters, not a tile
	 * paint.
	 */
	public void initTilePaint(){

	}

	public TilePaintIF getTilePaint(){
		return null;
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#drawLine(double, double, double, double)
	 */
	public void drawLine(double startx, double starty, double endx, double endy){
		g4pdf.drawLine(startx, starty, endx, endy);
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#draw(java.awt.geom.GeneralPath)
	 */
	public void draw(GeneralPath shape){
		// A null path draws nothing rather than throwing.
		if (shape == null){
			return;
		}
		g4pdf.draw(shape);
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.graphics.CommonGraphics#fill(java.awt.geom.GeneralPath)
	 */
	public void fill(GeneralPath shape){
		if (shape == null){
			return;
		}
		g4pdf.fill(shape);
	}

	/**************************
	 ** イメージの描画のため **
	 **************************/
	public void drawImage(double x, double y, double w, double h, double dpi,
			Color transparent,String realURL){
		g4pdf.drawImage(x, y, w, h,dpi, transparent, realURL);
	}

	/** 複合イメージ画像を描画するためのメソッド<br>
	 *  @param x          描画する画像のx位置
	 *  @param y          描画する画像のy位置
	 *  @param w          描画する画像の幅
	 *  @param h          描画する画像の高さ
	 *  @param transparent 透明色
	 *  @param bi         イメージクラス
	 */
	public void drawImage(double x, double y, double w, double h,double dpi, Color transparent,BitmapImage bi){
		g4pdf.drawImage(x, y, w, h, dpi, transparent, bi);
	}

	//フォント名から半角スペースを取り除く
	private String getFontName(String name){

		StringBuilder builder = new StringBuilder();
		int cp;
		for (int i = 0; i < name.length(); i+=Character.charCount(cp)) {
			cp = Character.codePointAt(name, i);
			if (cp != ' ') {
				builder.appendCodePoint(cp);
			}
		}
		return builder.toString();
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
		// With no chart name, a null file is passed on to drawText.
		if (chartName != null) {
			imageFile = new File(chartName);
		}

		// All four font numbers pass through getFontName, so none of them may be null. The AWT
		// Font objects, textDirection, shapeRect and pdfObj are not forwarded.
		g4pdf.drawText(x, y, cbol, w, h, dpi, getFontName(fontNo), getFontName(bFontNo), getFontName(iFontNo), getFontName(biFontNo),
					fMetrics, bFMetrics, iFMetrics, bIFMetrics,
					underlineFlag, strike, textScale, textWidth, compresscheck,
					kanscaleCheck, imageWidthRatioFlag, skew, imageFlag,
					colorModel, lineWidth, imageFile, clusteredData, fontColor,isClippingFlg,isAdjust,
					lineColor, shapfillColor, shadowColor, margin, letterSpace, aText);
	}

	/**
	 * No-op for PDF output.
	 */
	public void seth(Header header){

	}

	/**
	 * PDF output has no command byte array; this always returns null.
	 */
	public byte[] getcmd(){
		return null;
	}

}
