package jp.co.cybelio.graphics.pdfps;

import java.awt.Color;

/**
 * 打ち線のタイリングパターン
 */
public class LineTilingPattern extends TilingPattern {

	public static final String cvsid = "$Revision: 8.0 $";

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

	public String writeStream4PDF() {
		throw new UnsupportedOperationException("LineTilingPattern.writeStream4PDF: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	/**
	 * PostScriptのパターン辞書を出力する
	 */
	public String writeDictionary4PS() {
		throw new UnsupportedOperationException("LineTilingPattern.writeDictionary4PS: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}
}
