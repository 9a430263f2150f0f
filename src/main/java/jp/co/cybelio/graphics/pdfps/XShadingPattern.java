package jp.co.cybelio.graphics.pdfps;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * 矩形領域のX軸二色シェーディングパターン(対角の2点から中央へ向かう塗り)
 */
public class XShadingPattern extends ShadingPattern {

	public static final String cvsid = "$Revision: 8.0 $";

	Color color1;
	Color color2;
	/** 塗り方向 */
	int direction;

	/**
	 * 初期化 矩形の対角の2点を指定
	 */
	public XShadingPattern(double x1, double y1, double x2, double y2,
			Color color1, Color color2, int direction, int index) {
		super();
		this.index = index;
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.color1 = color1;
		this.color2 = color2;
		this.direction = direction;
		this.rect = new Rectangle2D.Double(Math.min(x1, x2), Math.min(y1, y2),
				Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	public byte[] getDataSourceByte(int w, int h) {
		throw new UnsupportedOperationException("XShadingPattern.getDataSourceByte: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * PostScriptのシェーディングパターン辞書を出力する
	 */
	public String writeDictionary4PS(String filter) {
		throw new UnsupportedOperationException("XShadingPattern.writeDictionary4PS: Drawing: the graphics base and PDF page drawing, for real");
	}
}
