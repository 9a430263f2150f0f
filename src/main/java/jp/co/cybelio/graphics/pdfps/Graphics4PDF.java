/*
 * Translates drawing calls into PDF page content, appending operators to contentsStream and
 * turning images and shadings into document objects through pdf.addObject. Each page runs from
 * init, which pushes the flipped form coordinate system, to dispose, which pops every open clip
 * and then that push. The tiling and shading setters store a Paint that stands in for the colour:
 * draw and fill then clip to the shape and let the Paint fill its bounds, until setColor, dispose
 * or init clears it. Text goes through layoutText, which fixes a font and text matrix per code
 * point, and writeText, which emits them.
 */
package jp.co.cybelio.graphics.pdfps;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

import jp.co.cybelio.character.MultiByteCharacter;
import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.graphics.Geometry;
import jp.co.cybelio.graphics.GraphicDefinition;
import jp.co.cybelio.graphics.PdfGraphics;
import jp.co.cybelio.image.BitmapImage;
import jp.co.cybelio.util.ClusteredString;
import jp.co.cybelio.util.UnicodeCharacter;
import jp.co.cybelio.vfreport.MultiByteCharacterHandler;
import jp.co.cybelio.vfreport.PDF;

/**
 * PDFのページ内容を書き出す描画処理<br>
 * 描画コマンドをcontentsStreamへ書き、フォントはPDFドライバの getFontResourceName で、イメージと
 * シェーディングは addObject でドライバのオブジェクトにして、そのページの資源の辞書の項目
 * ("/XObject &lt;&lt;...&gt;&gt; /Shading &lt;&lt;...&gt;&gt;")をresourcesStreamに書く(書くたびに全体を書き直す)。
 * imagesとshadingsにはそのオブジェクト番号(Integer)を登録する。<br>
 * 座標は用紙左上を原点、下向きのフォーム座標(1/400インチ×metricsRatio)で、ページの初めに
 * "q 0.18/metricsRatio 0 0 -0.18/metricsRatio paperOffsetX paperHeight-paperOffsetY cm" を書き、
 * dispose()で閉じる。用紙の寸法とずれはポイント。
 */
public class Graphics4PDF extends MultiByteCharacterHandler {

	/** フォーム座標(1/400インチ)からポイントへの変換率 */
	static final double UNIT_RATIO = 0.18;
	/** Courier の文字の送り幅(em) */
	static final double COURIER_WIDTH = 0.6;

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
	/** ページの資源の辞書の項目の出力先 */
	ByteArrayOutputStream resourcesStream;
	/** ページのフォントの資源名(ドライバの getFontResourceName が加える)、イメージとシェーディングのオブジェクト番号 */
	List fonts;
	/**
	 * Lists shared with the caller: every added image or shading object number is appended, over
	 * all pages, while pageImages and pageShadings hold the current page only.
	 */
	List images;
	List shadings;
	/** PDFドライバ */
	PDF pdf;
	/** 全角文字の判定 */
	MultiByteCharacter mbChar;

	/** 開いているクリップの数(それぞれ q で始まる) */
	int clipDepth = 0;
	/** ファイル名から登録済みイメージのオブジェクト番号 */
	Map imageObjects = new HashMap();
	/** このページが使うイメージとシェーディングの資源名からオブジェクト番号 */
	Map pageImages = new LinkedHashMap();
	/**
	 * Both page maps are emptied in init; being LinkedHashMaps, they write resource names in order
	 * of first use.
	 */
	Map pageShadings = new LinkedHashMap();

	/** 現在の線の属性(塗りパターンで線を描く時の輪郭用) */
	float lineWidth = 1.0f;
	/**
	 * draw rebuilds a BasicStroke from these stored attributes when a Paint is active, since the
	 * PDF w, J, j, M and d settings have no effect on a filled outline.
	 */
	int lineCap = BasicStroke.CAP_ROUND;
	int lineJoin = BasicStroke.JOIN_ROUND;
	float miterLimit = 10.0f;
	float[] dashArray = null;
	float dashPhase = 0.0f;

	/** 色の代わりに使う塗り(次の setColor まで有効) */
	Paint paint = null;

	/**
	 * コンストラクタ
	 */
	public Graphics4PDF(double metricsRatio, double paperOffsetX, double paperOffsetY,
			double paperWidth, double paperHeight,
			ByteArrayOutputStream contentsStream, ByteArrayOutputStream resourcesStream,
			List fonts, List images, List shadings, PDF pdf, MultiByteCharacter mbChar) {
		super(mbChar);
		this.contentsStream = contentsStream;
		this.resourcesStream = resourcesStream;
		this.fonts = fonts;
		this.images = images;
		this.shadings = shadings;
		this.pdf = pdf;
		this.mbChar = mbChar;
		// Calling init here means a new instance has already written the first page's opening q
		// and cm.
		init(metricsRatio, paperOffsetX, paperOffsetY, paperWidth, paperHeight);
	}

	/**
	 * ページの寸法を設定し、ページの座標系を開く(2ページ目以降も呼ばれる)
	 */
	public void init(double metricsRatio, double paperOffsetX, double paperOffsetY,
			double paperWidth, double paperHeight) {
		this.metricsRatio = metricsRatio;
		this.paperOffsetX = paperOffsetX;
		this.paperOffsetY = paperOffsetY;
		this.paperWidth = paperWidth;
		this.paperHeight = paperHeight;
		// init opens the new page without closing the last one, so dispose must end each page
		// first; these resets keep clips, paint and page resources from carrying over.
		clipDepth = 0;
		paint = null;
		pageImages.clear();
		pageShadings.clear();
		// Form units to points: with metricsRatio 1, k = 0.18, so 400 form units (one inch) become
		// 72 points. The negative y scale turns the downward form axis upward, and the translation
		// puts the form origin paperOffsetX right of and paperOffsetY below the paper's top-left
		// corner.
		double k = UNIT_RATIO / metricsRatio;
		out("q\n" + num(k) + " 0 0 " + num(-k) + " " + num(paperOffsetX) + " "
				+ num(paperHeight - paperOffsetY) + " cm\n");
	}

	/**
	 * ページの描画を終える(開いているクリップとページの座標系を閉じる)
	 */
	public void dispose() {
		// Clips are popped before the final Q because Q restores in stack order; that Q matches
		// init's q.
		while (clipDepth > 0) {
			resetGraphicsState();
		}
		out("Q\n");
		paint = null;
	}

	/**
	 * グラフィックステートを直前のクリップの前に戻す(クリップがなければ何もしない)
	 */
	public void resetGraphicsState() {
		// With no clip open nothing is written, so extra calls cannot pop init's q.
		if (clipDepth > 0) {
			out("Q\n");
			clipDepth--;
		}
	}

	/**
	 * 描画コマンドはいつも直接書くので、バッファリングの切り替えは何もしない
	 */
	public void setBuffer(boolean bufferFlag) {
	}

	/**
	 * クリップを追加する(resetGraphicsState で戻す)
	 */
	public void clip(Shape s) {
		// The q lets resetGraphicsState drop this clip later; W or W* followed by n sets the clip
		// from the path without painting it.
		out("q\n");
		clipDepth++;
		writePath(s.getPathIterator(null));
		out(evenOdd() ? "W* n\n" : "W n\n");
	}

	/**
	 * クリップを設定する(PDFでは広げられないので、現在のクリップとの交わりになる)
	 */
	public void setClip(Shape s) {
		clip(s);
	}

	/**
	 * 線の属性を設定する
	 * @param dash 0:実線, 1..5: gCommon.dashArray, 6以上: 注釈用の破線
	 */
	public void setStroke(float w, int endCap, int lineJoin,
			float miterlimit, float dashPhase, int dash) {
		float[] d;
		// For example dash 3 takes gCommon.dashArray[3], and 6 or more takes the annotation dash.
		if (dash == 0) {
			d = null;
		} else if (dash < 6) {
			d = gCommon.dashArray[dash];
		} else {
			d = GraphicDefinition.ANNOTATION_DASH;
		}
		// An empty pattern is written in the solid [] form, with its phase written as 0.
		if (d != null && d.length == 0) {
			d = null;
		}
		this.lineWidth = w;
		this.lineCap = endCap;
		this.lineJoin = lineJoin;
		// A limit below 1 is raised to 1; the stored value also feeds the BasicStroke used with a
		// Paint.
		this.miterLimit = Math.max(miterlimit, 1.0f);
		this.dashArray = d;
		this.dashPhase = dashPhase;
		StringBuilder sb = new StringBuilder();
		// Cap and join ints are written as given, since BasicStroke numbers them 0, 1, 2 in the
		// same order as PDF's J and j. Example: width 2, round cap and join, limit 10, dash {3,2},
		// phase 1 writes "2 w 1 J 1 j 10 M [3 2] 1 d".
		sb.append(num(w)).append(" w ").append(endCap).append(" J ").append(lineJoin).append(" j ")
			.append(num(this.miterLimit)).append(" M [");
		if (d != null) {
			for (int i = 0; i < d.length; i++) {
				sb.append(i == 0 ? "" : " ").append(num(d[i]));
			}
		}
		sb.append("] ").append(num(d == null ? 0 : dashPhase)).append(" d\n");
		out(sb.toString());
	}

	/**
	 * 線または塗りの色を設定する(塗りパターンは解除する)
	 * @param colorModel STROKE, FILL, STROKE_FILL
	 */
	public void setColor(Color c, int colorModel) {
		// Dropping the Paint makes the next draw and fill use plain colour again; RG sets the
		// stroke colour, rg the fill colour.
		paint = null;
		String rgb = rgb(c);
		if (colorModel == CommonGraphics.STROKE || colorModel == CommonGraphics.STROKE_FILL) {
			out(rgb + " RG\n");
		}
		if (colorModel == CommonGraphics.FILL || colorModel == CommonGraphics.STROKE_FILL) {
			out(rgb + " rg\n");
		}
	}

	/**
	 * 打ち線のタイリングを設定する(次の描画・塗りの範囲に平行線を引く)
	 * @param type 0:横, 1:縦, 2:"\", 3:"/", 4:格子, 5:斜め格子, 6:全部
	 * @param w 線の幅
	 * @param h 線の間隔
	 * @param cellwidth 線が通る点x
	 * @param cellheight 線が通る点y
	 * @param col 線の色
	 * @param backcol 背景色(nullは背景なし)
	 */
	public void setLineTiling(int type, double w, double h,
			double cellwidth, double cellheight, Color col, Color backcol, int n) {
		// Nothing is written yet; the lines appear when draw or fill paints an area with this
		// Paint.
		paint = new LinePaint(type, w, h, cellwidth, cellheight, col, backcol);
	}

	/**
	 * 画像のタイリングを設定する
	 * @param option 1:領域に合わせる, 2:qualityの並べ方(2:左から, 3:右から, 4:上から, 5:下から),
	 *     その他:原点から画素の4倍の大きさで敷き詰める
	 */
	public boolean setImageTiling(Rectangle2D.Double rect, File file,
			int option, int quality, boolean antialias) {
		ImageObject io = new ImageObject();
		io.setImageObject(file, -1, Color.black, false);
		// When the file can't be read, the current paint stays as it was and false is returned.
		if (!io.isValidData()) {
			return false;
		}
		// Option 1 stretches one image over rect; option 2 passes quality as the alignment 2..5;
		// any other option passes -1, which ImagePaint treats as tiling from the origin.
		paint = new ImagePaint(rect, io, option == 1, option == 2 ? quality : -1);
		return true;
	}

	/**
	 * 2点間の線形シェーディングを設定する
	 * @param repeat 繰り返す(往復する)か
	 */
	public void setLinearShading(double x0, double y0, Color col0,
			double x1, double y1, Color col1, Rectangle2D.Double rect,
			boolean repeat, int steps) {
		// The shading becomes a document object and a page resource at once, whether or not
		// anything is drawn with it.
		paint = new ShadingPaint(addShading(linearShading(x0, y0, col0, x1, y1, col1, rect, repeat)));
	}

	/**
	 * 矩形領域の線形シェーディングを設定する
	 * @param direction 0:左→右, 1:右→左, 2:上→下, 3:下→上, 4:左下→右上, 5:右下→左上, 6:右上→左下, 7:左上→右下
	 */
	public void setLinearShading(Rectangle2D.Double rect, Color col0, Color col1,
			int direction, int steps) {
		double l = rect.x;
		double t = rect.y;
		double r = rect.x + rect.width;
		double b = rect.y + rect.height;
		double[][] ends = {
			{l, t, r, t}, {r, t, l, t}, {l, t, l, b}, {l, b, l, t},
			{l, b, r, t}, {r, b, l, t}, {r, t, l, b}, {l, t, r, b}
		};
		// A direction outside 0..7 leaves the current paint unchanged.
		if (direction < 0 || direction >= ends.length) {
			return;
		}
		double[] e = ends[direction];
		// Example: direction 2 on rect (10, 20, 100, 50) runs col0 at (10, 20) to col1 at (10,
		// 70).
		setLinearShading(e[0], e[1], col0, e[2], e[3], col1, rect, false, steps);
	}

	/**
	 * 矩形領域のX軸二色シェーディングを設定する(階調画像で描く)
	 * @param steps 塗りの種類(XShadingPattern の direction)
	 */
	public void setXShading(Rectangle2D.Double rect, Color c1, Color c2,
			int steps, boolean vertical) {
		XShadingPattern sp = new XShadingPattern(rect.x, rect.y, rect.x + rect.width,
				rect.y + rect.height, c1, c2, steps, -1);
		// One sample per 8 form units plus 2: a 100 × 40 rect gives 14 × 7 samples, stretched over
		// rect by the fitting ImagePaint.
		int gw = (int)(rect.width / 8.0 + 2.0);
		int gh = (int)(rect.height / 8.0 + 2.0);
		// Added without a file key, so useImage never finds it and each call adds a new image.
		String name = addImage(null, imageStream(gw, gh, "/DeviceRGB", 8, sp.getDataSourceByte(gw, gh), true, null));
		paint = new ImagePaint(rect, name);
	}

	/**
	 * 2円の放射線形シェーディングを設定する(外側の円の外は終わりの色)
	 */
	public void setRadialShading(double x1, double y1, double r1,
			double x2, double y2, double r2, Color startCol, Color endCol, boolean repeat) {
		// Extend true at both ends paints past the start circle in the start colour and past the
		// end circle in the end colour.
		String dict = "<< /ShadingType 3 /ColorSpace /DeviceRGB /Coords [" + num(x1) + " " + num(y1) + " "
				+ num(r1) + " " + num(x2) + " " + num(y2) + " " + num(r2) + "] /Function "
				+ function(startCol, endCol) + " /Extend [true true] >>";
		paint = new ShadingPaint(addShading(dict));
	}

	/**
	 * 線分を描画する
	 */
	public void drawLine(double x1, double y1, double x2, double y2) {
		// With a Paint the segment goes through draw, so its stroked outline is painted with the
		// pattern.
		if (paint != null) {
			draw(new GeneralPath(new java.awt.geom.Line2D.Double(x1, y1, x2, y2)));
			return;
		}
		out(num(x1) + " " + num(y1) + " m " + num(x2) + " " + num(y2) + " l S\n");
	}

	/**
	 * パスの輪郭を描画する(塗りパターンがあれば線の形をその塗りで塗る)
	 */
	public void draw(GeneralPath shape) {
		if (paint != null) {
			// The stroke's outline is filled with the non-zero rule, so overlapping parts of it
			// are filled too.
			BasicStroke stroke = new BasicStroke(lineWidth, lineCap, lineJoin, miterLimit,
					dashArray, dashPhase);
			paintArea(new GeneralPath(stroke.createStrokedShape(shape)), PathIterator.WIND_NON_ZERO);
			return;
		}
		writePath(shape.getPathIterator(null));
		out("S\n");
	}

	/**
	 * パスを塗り潰す(塗りの規則は gCommon.windingRule)
	 */
	public void fill(GeneralPath shape) {
		if (paint != null) {
			// The clip uses gCommon.windingRule, the same rule as a plain fill.
			paintArea(shape, gCommon.windingRule);
			return;
		}
		writePath(shape.getPathIterator(null));
		out(evenOdd() ? "f*\n" : "f\n");
	}

	/**
	 * イメージファイルを中心(x,y)、幅w高さh、回転rotate(度)で描画する
	 * @param transparent 使わない(PostScript版と同じ)
	 */
	public void drawImage(double x, double y, double w, double h, double rotate,
			Color transparent, String imageFile) {
		// An image file added before, on any page, is reused; only an unseen file is read and
		// added under its path.
		String name = useImage(imageFile);
		if (name == null) {
			ImageObject io = new ImageObject();
			io.setImageObject(new File(imageFile), -1, Color.black, false);
			if (!io.isValidData()) {
				return;
			}
			name = addImage(imageFile, imageStream(io));
		}
		placeImage(x, y, w, h, rotate, name);
	}

	/**
	 * 2値のビットマップイメージを描画する
	 * @param transparent 1のビットを描く色
	 */
	public void drawImage(double x, double y, double w, double h, double rotate,
			Color transparent, BitmapImage bi) {
		ImageObject io = new ImageObject();
		// Each bitmap is added as a new object, since it has no file key.
		io.setImageObject(bi, -1, transparent, true);
		if (!io.isValidData()) {
			return;
		}
		String name = addImage(null, imageStream(io));
		// If the bitmap is written as an image mask, its set bits take this fill colour; null
		// gives black, and the Q restores the previous fill colour.
		out("q " + rgb(transparent == null ? Color.black : transparent) + " rg\n");
		placeImage(x, y, w, h, rotate, name);
		out("Q\n");
	}

	/**
	 * 文字列を描画する(引数はGraphics4PS.drawTextに、影の色を加えたもの)<br>
	 * 半角文字は標準フォント(Helvetica, Times, Courier の系列)、その他は定義済みの日本語CIDフォントで、
	 * 1文字ずつフォームのフォントメトリクスの位置に置く。(x,y)は文字列の左上(縦書きは右上)。
	 */
	public void drawText(double x, double y, int hanFontNum, double fontSize,
			double scaleX, double scaleY,
			String zenFontName, String hanFontName, String zenPSFont, String hanPSFont,
			FontMetrics zenMetrics, FontMetrics hanMetrics, FontMetrics zenVMetrics, FontMetrics hanVMetrics,
			boolean zenProportional, boolean hanProportional, double metricsScale, double charSpace,
			boolean bold, boolean italic, boolean outline, double outlineWidth, boolean shadow,
			int direction, double rotate, File image, ClusteredString chars, Color col,
			boolean isShading, int gradDirection, Color colorStart, Color colorEnd, Color shadowColor,
			double w, double h, String encoding) {
		// size is in points scaled by scaleY; scaleX / scaleY becomes the width rate that
		// stretches glyphs across.
		double size = fontSize * scaleY;
		Layout layout = layoutText(x, y, size, scaleX / scaleY, zenFontName, hanFontName, zenPSFont, hanPSFont,
				zenMetrics, hanMetrics, zenVMetrics, hanVMetrics, zenProportional, hanProportional,
				metricsScale, charSpace, bold, italic, direction, chars);
		out("q\n");
		if (rotate != 0.0) {
			// Rotates about the anchor (x, y), so the positions from layoutText can stay
			// unrotated.
			out(matrix(AffineTransform.getRotateInstance(-Math.toRadians(rotate), x, y)) + " cm\n");
		}
		// the synthetic bold stroke, as in the PostScript version: round(size * 0.08) dots at least
		double boldWidth = Math.max((int)(size * 0.08 + 0.5), outlineWidth);
		if (shadow) {
			Color sc = shadowColor == null ? new Color(191, 191, 191) : shadowColor;
			// Size 100 gives 3 shadow copies, the k-th shifted (k+1) × 0.15 × size down and
			// across: to the right for horizontal text, 0.20 × size to the left for vertical.
			int count = Math.max((int)(size * 0.03 + 0.5), 1);
			for (int k = 0; k < count; k++) {
				double dx = (direction == 0 ? size * 0.15 : -size * 0.20) * (k + 1);
				double dy = size * 0.15 * (k + 1);
				// Both colours are set because the shadow may be filled, stroked for outline, or
				// filled and stroked for bold.
				out(rgb(sc) + " rg " + rgb(sc) + " RG\n");
				writeText(layout, dx, dy, outline ? 1 : 0, outline ? outlineWidth : boldWidth, bold && !outline);
			}
		}
		out(rgb(col) + " rg " + rgb(col) + " RG\n");
		if (isShading) {
			// the glyphs become the clip and the shading paints the text box
			double textW = direction == 0 ? layout.advance : w / UNIT_RATIO;
			double textH = direction == 0 ? h / UNIT_RATIO : layout.advance;
			// Vertical text is anchored at its top-right, so its box lies left of x.
			double left = direction == 0 ? x : x - textW;
			Rectangle2D.Double r = new Rectangle2D.Double(left, y, textW, textH);
			double[][] ends = {
				{r.x, r.y, r.x + r.width, r.y}, {r.x + r.width, r.y, r.x, r.y},
				{r.x, r.y + r.height, r.x, r.y}, {r.x, r.y, r.x, r.y + r.height}
			};
			// Only directions 0..3 exist here; any other value falls back to 0, left to right.
			double[] e = ends[gradDirection >= 0 && gradDirection < 4 ? gradDirection : 0];
			String name = addShading(linearShading(e[0], e[1], colorStart, e[2], e[3], colorEnd, r, false));
			out("q\n");
			// Render mode 7 adds the glyph outlines to the clip, so the sh after it paints only
			// inside the letters, and the inner Q drops that clip.
			writeText(layout, 0.0, 0.0, 7, 0.0, false);
			out(name + " sh\nQ\n");
		} else if (outline) {
			writeText(layout, 0.0, 0.0, 1, outlineWidth, false);
		} else {
			writeText(layout, 0.0, 0.0, 0, boldWidth, bold);
		}
		out("Q\n");
	}

	// ---------------------------------------------------------------
	// 文字の配置
	// ---------------------------------------------------------------

	/**
	 * 文字ごとのフォントと位置を求める(Graphics4PS.drawCharのPSフォントを使わない場合と同じ規則)
	 */
	Layout layoutText(double x, double y, double size, double widthRate,
			String zenFontName, String hanFontName, String zenPSFont, String hanPSFont,
			FontMetrics zenMetrics, FontMetrics hanMetrics, FontMetrics zenVMetrics, FontMetrics hanVMetrics,
			boolean zenProportional, boolean hanProportional, double metricsScale, double charSpace,
			boolean bold, boolean italic, int direction, ClusteredString chars) {
		UnicodeCharacter uc = gCommon.getUnicodeCharacter();
		// Metrics are divided by metricsScale, and positions are later divided by UNIT_RATIO, to
		// land in form units.
		double ascent = zenMetrics.getAscent() / metricsScale;
		double descent = zenMetrics.getDescent() / metricsScale;
		double maxAscent = Math.max(ascent, hanMetrics.getAscent() / metricsScale);
		double lineHeight = ascent + descent;
		double space = charSpace / gCommon.metricsRatio;
		// fs is the font size in form units (9 points gives 50), applied through the text matrix
		// because writeText sets each font at size 1.
		double fs = size / UNIT_RATIO;
		// tan 12° is about 0.2126, so the shear is roughly a fifth of fs; standard-font glyphs
		// drop it below.
		double slant = italic ? fs * Math.tan(Math.toRadians(12.0)) : 0.0;
		int n = chars.length();
		Layout layout = new Layout(n);
		double posX = x;
		double posY = y;
		double prevAdvX = 0.0;
		double prevAdvY = 0.0;
		double prevPitch = 0.0;
		double runAdvX = 0.0;
		boolean prevHalf = false;
		for (int i = 0; i < n; i++) {
			int cp = chars.codePointAt(i);
			boolean half = uc.isHalfWidth(cp);
			boolean standard = half && PDF.isStandardFontChar(cp);
			// In vertical text only full-width glyphs stand upright in the vertical font;
			// half-width ones switch to the vertical metrics and are turned onto the line.
			boolean vertical = !half && direction == 1;
			FontMetrics metrics = half ? hanMetrics : zenMetrics;
			if (direction == 1 && !vertical) {
				metrics = half ? hanVMetrics : zenVMetrics;
			}
			boolean proportional = half ? hanProportional : zenProportional;
			// a fixed-pitch run keeps the advance of its first character
			if (i == 0 || half != prevHalf || proportional) {
				runAdvX = metrics.charWidth(cp) / metricsScale;
			}
			double advX = runAdvX;
			// Full-width fixed-pitch glyphs get twice charSpace; half-width or proportional ones
			// get it once.
			double pitch = half || proportional ? space : space * 2.0;
			double baseAscent;
			if (direction == 1) {
				baseAscent = zenVMetrics.getAscent() / metricsScale / (vertical ? 2.0 : 1.0);
				// Vertical text hangs from x as its right edge: each origin sits baseAscent left
				// of it, half that for upright full-width glyphs, and moves down by the previous
				// glyph's length plus pitch.
				posX = x - baseAscent / UNIT_RATIO;
				if (i > 0) {
					posY += prevAdvY + prevPitch;
				}
			} else {
				baseAscent = maxAscent;
				if (i > 0) {
					posX += prevAdvX + prevPitch;
				}
				// Horizontal text puts the baseline maxAscent below y, so half- and full-width
				// glyphs share one baseline.
				posY = y + baseAscent / UNIT_RATIO;
			}
			if (direction == 1 && !vertical) {
				// a half-width glyph turned onto the vertical line: its width runs down the line
				prevAdvY = advX / UNIT_RATIO;
				prevAdvX = lineHeight / UNIT_RATIO;
			} else if (direction == 1) {
				prevAdvX = advX / UNIT_RATIO;
				prevAdvY = lineHeight / UNIT_RATIO;
			} else {
				prevAdvX = advX / UNIT_RATIO;
				prevAdvY = lineHeight / UNIT_RATIO;
			}
			prevPitch = pitch;
			prevHalf = half;
			// the driver's fonts: the Helvetica family (its own bold and oblique), the Courier family
			// for the cells of a fixed-pitch form font, or the CID font
			boolean courier = standard && !proportional;
			// The resource name comes from the driver for this combination of CID, vertical, bold,
			// italic and Courier flags; the slash makes it a name operand for Tf.
			String font = "/" + pdf.getFontResourceName(!standard, vertical, bold, italic, courier);
			String code = PDF.toPdfString(new String(Character.toChars(cp)), !standard);
			double slantHere = standard ? 0.0 : slant;
			// a Courier glyph is scaled across to fill its cell, so that glyphs neither overlap nor
			// stand apart whatever the cell width
			double cell = advX / UNIT_RATIO / COURIER_WIDTH;
			double[] m;
			if (direction == 1 && !vertical) {
				// For a turned half-width glyph the matrix swaps the axes so its width runs down
				// the line; the upright matrix below uses -fs to cancel the page's y flip, so
				// glyphs are not mirrored.
				m = new double[] {0.0, courier ? cell : fs, fs * widthRate, slantHere, posX, posY};
			} else {
				m = new double[] {courier ? cell : fs * widthRate, 0.0, slantHere, -fs, posX, posY};
			}
			// Helvetica-Bold and -Oblique are bold and slanted already; the CID font is emboldened by
			// a stroke and slanted by the text matrix
			layout.set(i, font, code, m, standard && bold);
			// Recomputed for each glyph, so after the loop it is the length from the start to the
			// end of the last glyph, its pitch excluded.
			layout.advance = direction == 0 ? posX + prevAdvX - x : posY + prevAdvY - y;
		}
		return layout;
	}

	/**
	 * 配置した文字列を書く
	 * @param mode 描画モード(0:塗り, 1:線, 7:クリップ)
	 * @param strokeWidth 線で描く場合の線幅
	 * @param boldStroke 太字を線で太らせるか(太字フォントの文字は除く)
	 */
	void writeText(Layout layout, double dx, double dy, int mode, double strokeWidth, boolean boldStroke) {
		StringBuilder sb = new StringBuilder();
		// Stroking render modes use the line width, so width, solid dash, butt cap and round join
		// are set only when some glyph may be stroked.
		if (mode != 0 || boldStroke) {
			sb.append(num(strokeWidth)).append(" w [] 0 d 0 J 1 j\n");
		}
		sb.append("BT\n");
		String curFont = null;
		int curMode = -1;
		for (int i = 0; i < layout.fonts.length; i++) {
			// Tf is written only when the font changes; size 1 because the matrix carries the
			// size.
			if (!layout.fonts[i].equals(curFont)) {
				curFont = layout.fonts[i];
				sb.append(curFont).append(" 1 Tf\n");
			}
			// Mode 2 fills and strokes, giving synthetic bold: with mode 0 and boldStroke, CID
			// glyphs get 2 while already-bold standard glyphs keep 0.
			int m = mode == 0 && boldStroke && !layout.boldFont[i] ? 2 : mode;
			if (m != curMode) {
				curMode = m;
				sb.append(m).append(" Tr\n");
			}
			double[] t = layout.matrices[i];
			// dx and dy move only the translation, so the shadow copies reuse one layout.
			sb.append(num(t[0])).append(' ').append(num(t[1])).append(' ').append(num(t[2])).append(' ')
				.append(num(t[3])).append(' ').append(num(t[4] + dx)).append(' ').append(num(t[5] + dy))
				.append(" Tm ").append(layout.codes[i]).append(" Tj\n");
		}
		sb.append("ET\n");
		out(sb.toString());
	}

	// ---------------------------------------------------------------
	// 塗りパターン
	// ---------------------------------------------------------------

	/**
	 * 領域をクリップして現在の塗りパターンで塗る
	 */
	void paintArea(GeneralPath area, int rule) {
		out("q\n");
		writePath(area.getPathIterator(null));
		// draw passes the non-zero rule, fill the current winding rule.
		out(rule == PathIterator.WIND_NON_ZERO ? "W n\n" : "W* n\n");
		// The Paint covers the whole bounding box; only the clipped part shows, and the Q drops
		// the clip.
		paint.paint(area.getBounds2D());
		out("Q\n");
	}

	/** 色の代わりの塗り */
	abstract class Paint {
		/** クリップ済みの領域(外接矩形bounds)を塗る */
		abstract void paint(Rectangle2D bounds);
	}

	/** 平行線の塗り */
	class LinePaint extends Paint {
		int type;
		double width;
		double distance;
		double cx;
		double cy;
		Color color;
		Color back;

		LinePaint(int type, double width, double distance, double cx, double cy, Color color, Color back) {
			this.type = type;
			this.width = width;
			this.distance = distance;
			this.cx = cx;
			this.cy = cy;
			this.color = color;
			this.back = back;
		}

		void paint(Rectangle2D b) {
			// The background fills the whole bounding box, which the caller has clipped to the
			// shape.
			if (back != null) {
				out(rgb(back) + " rg " + num(b.getX()) + " " + num(b.getY()) + " " + num(b.getWidth()) + " "
						+ num(b.getHeight()) + " re f\n");
			}
			// A zero or negative spacing draws only the background and keeps hatch from dividing
			// by zero.
			if (distance <= 0.0) {
				return;
			}
			out(rgb(color) + " RG " + num(width) + " w 0 J [] 0 d\n");
			// Type 4 gives horizontal and vertical lines, 5 both diagonals, 6 all four directions.
			if (type == 0 || type == 4 || type == 6) {
				hatch(b, 1.0, 0.0);
			}
			if (type == 1 || type == 4 || type == 6) {
				hatch(b, 0.0, 1.0);
			}
			if (type == 2 || type == 5 || type == 6) {
				hatch(b, 1.0, 1.0);
			}
			if (type == 3 || type == 5 || type == 6) {
				hatch(b, 1.0, -1.0);
			}
		}

		/** 向き(dx,dy)の平行線を(cx,cy)を通る間隔distanceで引く */
		void hatch(Rectangle2D b, double dx, double dy) {
			double len = Math.sqrt(dx * dx + dy * dy);
			double ux = dx / len;
			double uy = dy / len;
			double half = Math.hypot(b.getWidth(), b.getHeight()) / 2.0;
			// offset is how far the bounds' centre lies across the lines from (cx, cy), along how
			// far along them; lines at k × distance across, from first to last, cover offset ±
			// half, the half-diagonal, so every line crossing the box is drawn, reaching half on
			// both sides.
			double offset = (b.getCenterX() - cx) * -uy + (b.getCenterY() - cy) * ux;
			double along = (b.getCenterX() - cx) * ux + (b.getCenterY() - cy) * uy;
			int first = (int)Math.floor((offset - half) / distance);
			// Example: horizontal lines through (0, 0) with distance 10 over bounds 30 × 40 at the
			// origin: centre (15, 20), half 25, offset 20, so k runs -1..5 and lines fall at y =
			// -10..50.
			int last = (int)Math.ceil((offset + half) / distance);
			StringBuilder sb = new StringBuilder();
			for (int k = first; k <= last; k++) {
				double px = cx - uy * k * distance + ux * along;
				double py = cy + ux * k * distance + uy * along;
				sb.append(num(px - ux * half)).append(' ').append(num(py - uy * half)).append(" m ")
					.append(num(px + ux * half)).append(' ').append(num(py + uy * half)).append(" l\n");
			}
			sb.append("S\n");
			out(sb.toString());
		}
	}

	/** シェーディングの塗り */
	class ShadingPaint extends Paint {
		String name;

		ShadingPaint(String name) {
			this.name = name;
		}

		void paint(Rectangle2D b) {
			// sh paints the whole current clip, so the bounds are not needed.
			out(name + " sh\n");
		}
	}

	/** 画像の塗り(敷き詰め、または領域に合わせた1枚) */
	class ImagePaint extends Paint {
		Rectangle2D.Double area;
		String name;
		int pixelWidth;
		int pixelHeight;
		boolean fitting;
		int align;

		/** 領域に合わせる1枚の登録済み画像 */
		ImagePaint(Rectangle2D.Double area, String name) {
			this.area = area;
			this.name = name;
			this.fitting = true;
		}

		ImagePaint(Rectangle2D.Double area, ImageObject io, boolean fitting, int align) {
			this.area = area;
			String file = io.getFile().getPath();
			// A file already added in this document is reused as this page's resource.
			this.name = useImage(file);
			if (name == null) {
				name = addImage(file, imageStream(io));
			}
			this.pixelWidth = io.getWidth();
			this.pixelHeight = io.getHeight();
			this.fitting = fitting;
			this.align = align;
		}

		void paint(Rectangle2D b) {
			if (fitting) {
				tile(area.x, area.y, area.width, area.height);
				return;
			}
			// as Graphics4PS.drawImageTiling: aligned rows keep the aspect ratio, otherwise tiles of
			// 4 times the pixel size are laid from the origin over the area
			double iw = pixelWidth * 4.0;
			double ih = pixelHeight * 4.0;
			switch (align) {
			case 2:
			case 3: {
				double fh = area.height;
				// Rows keep the image's aspect ratio: a 100 × 50 pixel image in a 300 × 200 area
				// gives tiles 400 wide and 200 high, the last reaching past the area where the
				// clip hides it.
				double fw = fh * (iw / ih);
				if (align == 2) {
					for (double px = area.x; px < area.x + area.width; px += fw) {
						tile(px, area.y, fw, fh);
					}
				} else {
					// From the right: the first tile's right edge meets the area's right edge, and
					// tiles step left until one reaches past area.x.
					for (double px = area.x + area.width - fw; area.x < px + fw; px -= fw) {
						tile(px, area.y, fw, fh);
					}
				}
				break;
			}
			case 4:
			case 5: {
				double fw = area.width;
				double fh = fw * (ih / iw);
				if (align == 4) {
					for (double py = area.y; py < area.y + area.height; py += fh) {
						tile(area.x, py, fw, fh);
					}
				} else {
					for (double py = area.y + area.height - fh; area.y < py + fh; py -= fh) {
						tile(area.x, py, fw, fh);
					}
				}
				break;
			}
			default: {
				// The grid starts at the multiple of the tile size at or before the bounds, so it
				// is anchored at the origin: iw 40 and b.x 50 start at 40.
				double startX = Math.floor(b.getX() / iw) * iw;
				double startY = Math.floor(b.getY() / ih) * ih;
				for (double py = startY; py < b.getMaxY(); py += ih) {
					for (double px = startX; px < b.getMaxX(); px += iw) {
						tile(px, py, iw, ih);
					}
				}
				break;
			}
			}
		}

		/** 画像を左上(x,y)、幅w高さhに置く */
		void tile(double x, double y, double w, double h) {
			// The unit square maps to width w and height -h with origin y + h, so the image's top
			// row lands at y in the downward form space and is not mirrored.
			out("q " + num(w) + " 0 0 " + num(-h) + " " + num(x) + " " + num(y + h) + " cm " + name + " Do Q\n");
		}
	}

	// ---------------------------------------------------------------
	// リソース
	// ---------------------------------------------------------------

	/**
	 * 線形シェーディング辞書(repeatは両端を往復で繰り返す)
	 */
	String linearShading(double x0, double y0, Color c0, double x1, double y1, Color c1,
			Rectangle2D.Double rect, boolean repeat) {
		String function = function(c0, c1);
		// Repetition needs an area and two distinct points, since the axis length squared divides
		// below.
		if (repeat && rect != null && (x0 != x1 || y0 != y1)) {
			// project the corners on the axis and stitch alternating ramps over whole periods
			double dx = x1 - x0;
			double dy = y1 - y0;
			double d2 = dx * dx + dy * dy;
			double min = Double.MAX_VALUE;
			double max = -Double.MAX_VALUE;
			double[][] corners = {{rect.x, rect.y}, {rect.x + rect.width, rect.y},
					{rect.x, rect.y + rect.height}, {rect.x + rect.width, rect.y + rect.height}};
			for (int i = 0; i < corners.length; i++) {
				// f is each corner's position along the axis, 0 at (x0, y0) and 1 at (x1, y1): an
				// axis from x 0 to 100 with corners at x -30 and 250 gives min -0.3 and max 2.5,
				// so from -1 and to 3.
				double f = ((corners[i][0] - x0) * dx + (corners[i][1] - y0) * dy) / d2;
				min = Math.min(min, f);
				max = Math.max(max, f);
			}
			int from = (int)Math.floor(min);
			// At least one period, even if every corner projects inside one.
			int to = Math.max((int)Math.ceil(max), from + 1);
			StringBuilder fs = new StringBuilder();
			StringBuilder bounds = new StringBuilder();
			StringBuilder encode = new StringBuilder();
			String back = function(c1, c0);
			for (int k = from; k < to; k++) {
				// Even periods run c0 to c1 and odd ones back, so colours go to and fro; Bounds
				// lists the inner integers, [0 1 2] for -1..3, and each Encode 0 1 maps its
				// sub-domain onto a full ramp.
				fs.append(Math.floorMod(k, 2) == 0 ? function : back).append(' ');
				if (k > from) {
					bounds.append(k).append(' ');
				}
				encode.append("0 1 ");
			}
			function = "<< /FunctionType 3 /Domain [" + from + " " + to + "] /Functions [" + fs.toString().trim()
					+ "] /Bounds [" + bounds.toString().trim() + "] /Encode [" + encode.toString().trim() + "] >>";
			// Coords stretch the axis to from..to and Domain uses the same integers, so shading
			// parameter t sits at x0 + t·dx, matching the stitched function's bounds.
			return "<< /ShadingType 2 /ColorSpace /DeviceRGB /Coords [" + num(x0 + dx * from) + " "
					+ num(y0 + dy * from) + " " + num(x0 + dx * to) + " " + num(y0 + dy * to) + "] /Domain [" + from
					+ " " + to + "] /Function " + function + " /Extend [true true] >>";
		}
		return "<< /ShadingType 2 /ColorSpace /DeviceRGB /Coords [" + num(x0) + " " + num(y0) + " " + num(x1)
				+ " " + num(y1) + "] /Function " + function + " /Extend [true true] >>";
	}

	/** 2色の補間関数 */
	static String function(Color c0, Color c1) {
		// Exponent 1 gives a straight linear blend from C0 at 0 to C1 at 1.
		return "<< /FunctionType 2 /Domain [0 1] /C0 [" + rgb(c0) + "] /C1 [" + rgb(c1) + "] /N 1 >>";
	}

	/** シェーディングをドライバのオブジェクトにしてページの資源名を返す */
	String addShading(String dict) {
		// addObject is called again for every shading, even an identical dictionary; object 57
		// would be named /Sh57.
		int obj = pdf.addObject(dict.getBytes(StandardCharsets.US_ASCII));
		shadings.add(new Integer(obj));
		String name = "/Sh" + obj;
		pageShadings.put(name, new Integer(obj));
		writeResources();
		return name;
	}

	/** イメージをドライバのオブジェクトにしてページの資源名を返す(fileがあれば同じファイルは1度だけ) */
	String addImage(String file, byte[] stream) {
		int obj = pdf.addObject(stream);
		images.add(new Integer(obj));
		// Only file-backed images are remembered for reuse.
		if (file != null) {
			imageObjects.put(file, new Integer(obj));
		}
		String name = "/Im" + obj;
		pageImages.put(name, new Integer(obj));
		writeResources();
		return name;
	}

	/** 登録済みのファイルのイメージをこのページの資源にして資源名を返す(未登録ならnull) */
	String useImage(String file) {
		Integer obj = (Integer)imageObjects.get(file);
		if (obj == null) {
			return null;
		}
		String name = "/Im" + obj;
		// Resources are rewritten only when the image is new to this page.
		if (!pageImages.containsKey(name)) {
			pageImages.put(name, obj);
			writeResources();
		}
		return name;
	}

	/** このページのイメージとシェーディングの資源の項目をresourcesStreamに書き直す */
	void writeResources() {
		StringBuilder sb = new StringBuilder();
		Map[] maps = {pageImages, pageShadings};
		String[] keys = {"/XObject", "/Shading"};
		for (int m = 0; m < maps.length; m++) {
			if (maps[m].isEmpty()) {
				continue;
			}
			// Example: image 12 and shading 15 give "/XObject << /Im12 12 0 R >> /Shading << /Sh15
			// 15 0 R >>"; an empty map is left out.
			sb.append(sb.length() == 0 ? "" : " ").append(keys[m]).append(" <<");
			for (Iterator it = maps[m].keySet().iterator(); it.hasNext();) {
				Object name = it.next();
				sb.append(' ').append(name).append(' ').append(maps[m].get(name)).append(" 0 R");
			}
			sb.append(" >>");
		}
		// Reset first, so the stream always holds just the current entries, never older copies.
		resourcesStream.reset();
		byte[] b = sb.toString().getBytes(StandardCharsets.US_ASCII);
		resourcesStream.write(b, 0, b.length);
	}

	/** ImageObjectからイメージXObjectのストリームを作る */
	static byte[] imageStream(ImageObject io) {
		if ("JPEG".equals(io.getType())) {
			int c = io.getJpegImageColorType();
			// JPEG data is passed through under DCTDecode; colour type 1 picks gray, 4 CMYK and
			// any other RGB, and the CMYK Decode array inverts each of the four components.
			String cs = c == 1 ? "/DeviceGray" : c == 4 ? "/DeviceCMYK /Decode [1 0 1 0 1 0 1 0]" : "/DeviceRGB";
			return stream("/Type /XObject /Subtype /Image /Width " + io.getWidth() + " /Height " + io.getHeight()
					+ " /ColorSpace " + cs + " /BitsPerComponent 8 /Filter /DCTDecode", io.getImageBinary(true));
		}
		if (io.getBitsPerComponent() == 0) {
			// Zero bits per component is written as a 1-bit image mask; Decode [1 0] paints the 1
			// bits in the current fill colour.
			return imageStream(io.getWidth(), io.getHeight(), null, 1, io.getImageBinary(true), true, "[1 0]");
		}
		return imageStream(io.getWidth(), io.getHeight(), "/DeviceRGB", 8, io.getImageBinary(true), true, null);
	}

	/**
	 * 画素からイメージXObjectのストリームを作る
	 * @param colorSpace nullはイメージマスク
	 */
	static byte[] imageStream(int w, int h, String colorSpace, int bpc, byte[] data, boolean flate, String decode) {
		String dict = "/Type /XObject /Subtype /Image /Width " + w + " /Height " + h
				+ (colorSpace == null ? " /ImageMask true" : " /ColorSpace " + colorSpace)
				+ " /BitsPerComponent " + bpc + (decode == null ? "" : " /Decode " + decode);
		if (flate) {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			try {
				// DeflaterOutputStream writes zlib data, the format FlateDecode reads; the length
				// written is that of the compressed bytes.
				DeflaterOutputStream dout = new DeflaterOutputStream(bout);
				dout.write(data);
				dout.close();
			} catch (IOException e) {
				// A ByteArrayOutputStream target does not itself throw; any exception is rethrown
				// unchecked.
				throw new IllegalStateException(e);
			}
			return stream(dict + " /Filter /FlateDecode", bout.toByteArray());
		}
		return stream(dict, data);
	}

	/** 辞書の中身とデータからストリームオブジェクトの本体を作る */
	static byte[] stream(String dict, byte[] data) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		// Length counts the data only; the newline before endstream is outside it.
		byte[] head = ("<< " + dict + " /Length " + data.length + " >>\nstream\n").getBytes(StandardCharsets.US_ASCII);
		bout.write(head, 0, head.length);
		bout.write(data, 0, data.length);
		byte[] tail = "\nendstream".getBytes(StandardCharsets.US_ASCII);
		bout.write(tail, 0, tail.length);
		return bout.toByteArray();
	}

	/**
	 * 登録済みイメージを中心(x,y)、幅w高さh、回転rotate(度)で置く
	 */
	void placeImage(double x, double y, double w, double h, double rotate, String name) {
		// p is the image's top-left corner (x - w/2, y - h/2) passed through Geometry.rotate with
		// the same angle the matrix uses.
		Point2D.Double p = Geometry.rotate(x, y, -Math.toRadians(rotate), x - w / 2.0, y - h / 2.0);
		AffineTransform at = new AffineTransform();
		at.translate(p.x, p.y);
		at.rotate(-Math.toRadians(rotate));
		// Concatenation applies the unit-square mapping first, then the rotation, then the move to
		// p.
		at.concatenate(new AffineTransform(w, 0, 0, -h, 0, h));
		out("q " + matrix(at) + " cm " + name + " Do Q\n");
	}

	// ---------------------------------------------------------------
	// 出力
	// ---------------------------------------------------------------

	/**
	 * パスを書く(塗り・線・クリップの演算子は呼び出し側が書く)
	 */
	void writePath(PathIterator p) {
		StringBuilder sb = new StringBuilder();
		double[] c = new double[6];
		// The current point is tracked because raising a quadratic to a cubic needs its start, and
		// PDF paths have no quadratic operator.
		double lastX = 0.0;
		double lastY = 0.0;
		for (; !p.isDone(); p.next()) {
			switch (p.currentSegment(c)) {
			case PathIterator.SEG_MOVETO:
				sb.append(num(c[0])).append(' ').append(num(c[1])).append(" m\n");
				lastX = c[0];
				lastY = c[1];
				break;
			case PathIterator.SEG_LINETO:
				sb.append(num(c[0])).append(' ').append(num(c[1])).append(" l\n");
				lastX = c[0];
				lastY = c[1];
				break;
			case PathIterator.SEG_QUADTO:
				// raised to a cubic: CP1 = P0 + 2/3(Q - P0), CP2 = P2 + 2/3(Q - P2)
				sb.append(num(lastX + (c[0] - lastX) * 2.0 / 3.0)).append(' ')
					.append(num(lastY + (c[1] - lastY) * 2.0 / 3.0)).append(' ')
					.append(num(c[2] + (c[0] - c[2]) * 2.0 / 3.0)).append(' ')
					.append(num(c[3] + (c[1] - c[3]) * 2.0 / 3.0)).append(' ')
					.append(num(c[2])).append(' ').append(num(c[3])).append(" c\n");
				lastX = c[2];
				lastY = c[3];
				break;
			case PathIterator.SEG_CUBICTO:
				sb.append(num(c[0])).append(' ').append(num(c[1])).append(' ').append(num(c[2])).append(' ')
					.append(num(c[3])).append(' ').append(num(c[4])).append(' ').append(num(c[5])).append(" c\n");
				lastX = c[4];
				lastY = c[5];
				break;
			case PathIterator.SEG_CLOSE:
				sb.append("h\n");
				break;
			default:
				break;
			}
		}
		out(sb.toString());
	}

	/** 偶奇規則で塗るか */
	boolean evenOdd() {
		// Any rule other than non-zero counts as even-odd.
		return gCommon.windingRule != PathIterator.WIND_NON_ZERO;
	}

	/** 内容ストリームに書く */
	void out(String s) {
		// US-ASCII encoding turns any non-ASCII character into '?'.
		byte[] b = s.getBytes(StandardCharsets.US_ASCII);
		contentsStream.write(b, 0, b.length);
	}

	/** "r g b" (0..1) */
	static String rgb(Color c) {
		// Color(255, 128, 0) gives "1 0.502 0".
		return num(c.getRed() / 255.0) + " " + num(c.getGreen() / 255.0) + " " + num(c.getBlue() / 255.0);
	}

	/** "a b c d e f" */
	static String matrix(AffineTransform at) {
		// PDF order a b c d e f is m00 m10 m01 m11 m02 m12.
		return num(at.getScaleX()) + " " + num(at.getShearY()) + " " + num(at.getShearX()) + " "
				+ num(at.getScaleY()) + " " + num(at.getTranslateX()) + " " + num(at.getTranslateY());
	}

	/** 小数点以下4桁までの数(指数表記なし、末尾の0なし) */
	static String num(double d) {
		// Rounds to 4 decimals: 1.23456 gives "1.2346", 2.5 gives "2.5", 0.00004 gives "0".
		long v = Math.round(d * 10000.0);
		if (v == 0) {
			return "0";
		}
		StringBuilder sb = new StringBuilder();
		if (v < 0) {
			sb.append('-');
			v = -v;
		}
		sb.append(v / 10000);
		long frac = v % 10000;
		if (frac != 0) {
			// Adding 10000 and dropping the first digit pads the fraction to four digits: 0.05 has
			// frac 500, giving "0500", trimmed to "0.05".
			String f = Long.toString(10000 + frac).substring(1);
			int end = f.length();
			while (f.charAt(end - 1) == '0') {
				end--;
			}
			sb.append('.').append(f, 0, end);
		}
		return sb.toString();
	}

	/** 配置した文字列 */
	static class Layout {
		/**
		 * One entry per code point, filled in order by set: font resource operand, string operand,
		 * text matrix and whether the font is bold already.
		 */
		String[] fonts;
		/** PDFの文字列オペランド */
		String[] codes;
		double[][] matrices;
		boolean[] boldFont;
		/** 文字送り方向の長さ */
		double advance;

		Layout(int n) {
			fonts = new String[n];
			codes = new String[n];
			matrices = new double[n][];
			boldFont = new boolean[n];
		}

		void set(int i, String font, String code, double[] m, boolean bold) {
			fonts[i] = font;
			codes[i] = code;
			matrices[i] = m;
			boldFont[i] = bold;
		}
	}
}
