package jp.co.cybelio.graphics.pdfps;

import java.awt.Color;

/**
 * 打ち線のタイリングパターン
 */
public class LineTilingPattern extends TilingPattern {

	/** 打ち線の種類 */
	int pattern;
	/** 縦方向・横方向の間隔 */
	double width;
	double height;
	/** 打ち線の幅 */
	double lineWidth;
	/** 解像度 */
	double dpi;
	/** 打ち線の色と背景色 */
	Color color;
	Color bcolor;

	/**
	 * 初期化
	 */
	public LineTilingPattern(int pattern, double width, double height,
			double lineWidth, double dpi, Color color, Color bcolor, int index) {
		super();
		this.pattern = pattern;
		this.width = width;
		this.height = height;
		this.lineWidth = lineWidth;
		this.dpi = dpi;
		this.color = color;
		this.bcolor = bcolor;
		this.index = index;
	}

	public boolean isLineTiling() {
		return true;
	}

	public boolean isImageTiling() {
		return false;
	}

	/**
	 * PDFのパターンセルの内容ストリームを出力する(writeDictionary4PS の PaintProc と同じ図)
	 */
	public String writeStream4PDF() {
		return cell(true);
	}

	/**
	 * PostScriptのパターン辞書を出力する
	 */
	public String writeDictionary4PS() {
		StringBuilder sb = new StringBuilder();
		// PaintType 1 means the cell paints its own colours. The BBox equals the step, so the
		// tiles abut without gaps or overlap.
		sb.append("<< /PatternType 1 /PaintType 1 /TilingType 1\n");
		sb.append("/BBox [0 0 " + num(step()) + " " + num(step()) + "] /XStep " + num(step()) + " /YStep " + num(step()) + "\n");
		// PaintProc receives the pattern dictionary on the operand stack, and pop discards it
		// before drawing.
		sb.append("/PaintProc { pop\n");
		sb.append(cell(false));
		sb.append("} >>\n");
		return sb.toString();
	}

	// As Graphics4PS.setLineTiling is called (like the PDF line paint): width is the line
	// width, height the distance between lines, lineWidth and dpi a point the lines pass
	// through. Kinds: 0 horizontal, 1 vertical, 2 and 3 the two diagonals, 4 = 0+1, 5 = 2+3,
	// 6 all. The cell is one distance square, or distance * sqrt 2 for diagonals only, so that
	// the lines lie one distance apart (kind 6 keeps the square, its diagonals lie closer).
	private double step() {
		// With height 10, kinds 2, 3 and 5 give a cell of about 14.14, and every other kind gives
		// 10.
		return pattern == 2 || pattern == 3 || pattern == 5 ? height * Math.sqrt(2.0) : height;
	}

	// the cell's drawing, in PDF or PostScript operators
	private String cell(boolean pdf) {
		boolean across = pattern == 0 || pattern == 4 || pattern == 6;
		boolean down = pattern == 1 || pattern == 4 || pattern == 6;
		boolean diagonal = pattern == 2 || pattern == 5 || pattern == 6;
		boolean antiDiagonal = pattern == 3 || pattern == 5 || pattern == 6;
		double step = step();
		StringBuilder sb = new StringBuilder();
		// With a null bcolor nothing fills the cell, so whatever lies beneath shows between the
		// lines.
		if (bcolor != null) {
			sb.append(pdf ? rgb(bcolor) + " rg 0 0 " + num(step) + " " + num(step) + " re f\n"
					: rgb(bcolor) + " setrgbcolor 0 0 " + num(step) + " " + num(step) + " rectfill\n");
		}
		// A zero or negative distance draws no lines at all, only the background if there is one.
		if (height > 0.0) {
			sb.append(pdf ? rgb(color) + " RG " + num(width) + " w 0 J [] 0 d\n"
					: rgb(color) + " setrgbcolor " + num(width) + " setlinewidth 0 setlinecap [] 0 setdash newpath\n");
			// the lines through the point, moved into the cell; the neighbours' copies cover the edges
			double ox = lineWidth - Math.floor(lineWidth / step) * step;
			double oy = dpi - Math.floor(dpi / step) * step;
			// Five copies per family, offset -2 to +2 steps, reach every line that crosses the
			// cell for any offset in [0, step).
			for (int k = -2; k <= 2; k++) {
				double o = k * step;
				if (across) {
					line(sb, pdf, -step, oy + o, 2 * step, oy + o);
				}
				if (down) {
					line(sb, pdf, ox + o, -step, ox + o, 2 * step);
				}
				if (diagonal) {
					line(sb, pdf, ox + o - 2 * step, oy - 2 * step, ox + o + 2 * step, oy + 2 * step);
				}
				if (antiDiagonal) {
					line(sb, pdf, ox + o - 2 * step, oy + 2 * step, ox + o + 2 * step, oy - 2 * step);
				}
			}
			// A single stroke covers every family, so the colour and width set above apply to all
			// the lines.
			sb.append(pdf ? "S\n" : "stroke\n");
		}
		return sb.toString();
	}

	private static void line(StringBuilder sb, boolean pdf, double x1, double y1, double x2, double y2) {
		sb.append(num(x1) + " " + num(y1) + (pdf ? " m " : " moveto ") + num(x2) + " " + num(y2) + (pdf ? " l\n" : " lineto\n"));
	}

	private static String num(double d) {
		return ShadingPattern.num(d);
	}

	private static String rgb(Color c) {
		return ShadingPattern.rgb(c);
	}
}
