package jp.co.cybelio.graphics.pdfps;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import jp.co.cybelio.character.MultiByteCharacter;
import jp.co.cybelio.graphics.PdfGraphics;
import jp.co.cybelio.image.BitmapImage;
import jp.co.cybelio.util.ClusteredString;
import jp.co.cybelio.vfreport.PDF;

/**
 * PDFのページ内容を書き出す描画処理<br>
 * 描画コマンドをcontentsStreamへ、パターン・シェーディング・XObjectをresourcesStreamへ書き、
 * フォント・イメージ・シェーディングを各リストに登録する。
 */
public class Graphics4PDF {

	public static final String cvsid = "$Revision: 8.0 $";

	/** 呼び出し元のGraphics */
	public PdfGraphics gCommon = null;

	/** 拡大率 */
	double metricsRatio;
	/** 用紙の原点調整 */
	double paperOffsetX;
	double paperOffsetY;
	/** 用紙の幅と高さ */
	double paperWidth;
	double paperHeight;
	/** ページ内容の出力先 */
	ByteArrayOutputStream contentsStream;
	/** リソースの出力先 */
	ByteArrayOutputStream resourcesStream;
	/** フォント・イメージ・シェーディングの収集用リスト */
	List fonts;
	List images;
	List shadings;
	/** PDFドライバ */
	PDF pdf;
	/** 全角文字の判定 */
	MultiByteCharacter mbChar;

	/**
	 * コンストラクタ
	 */
	public Graphics4PDF(double metricsRatio, double paperOffsetX, double paperOffsetY,
			double paperWidth, double paperHeight,
			ByteArrayOutputStream contentsStream, ByteArrayOutputStream resourcesStream,
			List fonts, List images, List shadings, PDF pdf, MultiByteCharacter mbChar) {
		this.metricsRatio = metricsRatio;
		this.paperOffsetX = paperOffsetX;
		this.paperOffsetY = paperOffsetY;
		this.paperWidth = paperWidth;
		this.paperHeight = paperHeight;
		this.contentsStream = contentsStream;
		this.resourcesStream = resourcesStream;
		this.fonts = fonts;
		this.images = images;
		this.shadings = shadings;
		this.pdf = pdf;
		this.mbChar = mbChar;
	}

	/**
	 * ページの寸法を設定し直す(2ページ目以降)
	 */
	public void init(double metricsRatio, double paperOffsetX, double paperOffsetY,
			double paperWidth, double paperHeight) {
		throw new UnsupportedOperationException("Graphics4PDF.init: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * ページの描画を終える
	 */
	public void dispose() {
		throw new UnsupportedOperationException("Graphics4PDF.dispose: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * グラフィックステートを保存時の状態に戻す(クリップの解除)
	 */
	public void resetGraphicsState() {
		throw new UnsupportedOperationException("Graphics4PDF.resetGraphicsState: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * 描画コマンドのバッファリングを切り替える
	 */
	public void setBuffer(boolean bufferFlag) {
		throw new UnsupportedOperationException("Graphics4PDF.setBuffer: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * クリップを追加する
	 */
	public void clip(Shape s) {
		throw new UnsupportedOperationException("Graphics4PDF.clip: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * クリップを設定する
	 */
	public void setClip(Shape s) {
		throw new UnsupportedOperationException("Graphics4PDF.setClip: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * 線の属性を設定する
	 */
	public void setStroke(float w, int endCap, int lineJoin,
			float miterlimit, float dashPhase, int dash) {
		throw new UnsupportedOperationException("Graphics4PDF.setStroke: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * 線または塗りの色を設定する
	 */
	public void setColor(Color c, int colorModel) {
		throw new UnsupportedOperationException("Graphics4PDF.setColor: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * 打ち線のタイリングを設定する
	 */
	public void setLineTiling(int type, double w, double h,
			double cellwidth, double cellheight, Color col, Color backcol, int n) {
		throw new UnsupportedOperationException("Graphics4PDF.setLineTiling: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * 画像のタイリングを設定する
	 */
	public boolean setImageTiling(Rectangle2D.Double rect, File file,
			int option, int quality, boolean antialias) {
		throw new UnsupportedOperationException("Graphics4PDF.setImageTiling: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * 2点間の線形シェーディングを設定する
	 */
	public void setLinearShading(double x0, double y0, Color col0,
			double x1, double y1, Color col1, Rectangle2D.Double rect,
			boolean repeat, int steps) {
		throw new UnsupportedOperationException("Graphics4PDF.setLinearShading: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * 矩形領域の線形シェーディングを設定する
	 */
	public void setLinearShading(Rectangle2D.Double rect, Color col0, Color col1,
			int direction, int steps) {
		throw new UnsupportedOperationException("Graphics4PDF.setLinearShading: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * 矩形領域のX軸二色シェーディングを設定する
	 */
	public void setXShading(Rectangle2D.Double rect, Color c1, Color c2,
			int steps, boolean vertical) {
		throw new UnsupportedOperationException("Graphics4PDF.setXShading: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * 2円の放射線形シェーディングを設定する
	 */
	public void setRadialShading(double x1, double y1, double r1,
			double x2, double y2, double r2, Color startCol, Color endCol, boolean repeat) {
		throw new UnsupportedOperationException("Graphics4PDF.setRadialShading: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * 線分を描画する
	 */
	public void drawLine(double x1, double y1, double x2, double y2) {
		throw new UnsupportedOperationException("Graphics4PDF.drawLine: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * パスの輪郭を描画する
	 */
	public void draw(GeneralPath shape) {
		throw new UnsupportedOperationException("Graphics4PDF.draw: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * パスを塗り潰す
	 */
	public void fill(GeneralPath shape) {
		throw new UnsupportedOperationException("Graphics4PDF.fill: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * イメージファイルを描画する
	 */
	public void drawImage(double x, double y, double w, double h, double rotate,
			Color transparent, String imageFile) {
		throw new UnsupportedOperationException("Graphics4PDF.drawImage: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * ビットマップイメージを描画する
	 */
	public void drawImage(double x, double y, double w, double h, double rotate,
			Color transparent, BitmapImage bi) {
		throw new UnsupportedOperationException("Graphics4PDF.drawImage: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * 文字列を描画する
	 */
	public void drawText(double x, double y, int hanFontNum, double point,
			double horzRatio, double vertRatio,
			String zenFontName, String hanFontName, String zenOutlineFontName, String hanOutlineFontName,
			FontMetrics zenMetrics, FontMetrics hanMetrics, FontMetrics zenVMetrics, FontMetrics hanVMetrics,
			boolean zenProportional, boolean hanProportional, double antialiasingRatio, double pitch,
			boolean bold, boolean italic, boolean outline, double outlineWidth, boolean shadow,
			int direction, double rotation, File imageFile, ClusteredString str, Color color,
			boolean gradient, int gradientKind, Color color1, Color color2, Color shadowColor,
			double areaWidth, double areaHeight, String encoding) {
		throw new UnsupportedOperationException("Graphics4PDF.drawText: Drawing: the graphics base and PDF page drawing, for real");
	}
}
