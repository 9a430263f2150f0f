package jp.co.cybelio.graphics.pdfps;

import java.awt.Color;

/**
 * 2円の放射線形シェーディングパターン
 */
public class RadialShadingPattern extends ShadingPattern {

	public static final String cvsid = "$Revision: 8.0 $";

	/** 2円の半径 */
	double r1;
	double r2;
	Color color1;
	Color color2;

	/**
	 * 初期化 2円の中心と半径を指定
	 */
	public RadialShadingPattern(double x1, double y1, double r1,
			double x2, double y2, double r2,
			Color color1, Color color2, int index) {
		super();
		this.index = index;
		this.x1 = x1;
		this.y1 = y1;
		this.r1 = r1;
		this.x2 = x2;
		this.y2 = y2;
		this.r2 = r2;
		this.color1 = color1;
		this.color2 = color2;
	}

	public byte[] getDataSourceByte(int w, int h) {
		throw new UnsupportedOperationException("RadialShadingPattern.getDataSourceByte: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * PostScriptのシェーディングパターン辞書を出力する
	 */
	public String writeDictionary4PS(String filter) {
		throw new UnsupportedOperationException("RadialShadingPattern.writeDictionary4PS: Drawing: the graphics base and PDF page drawing, for real");
	}
}
