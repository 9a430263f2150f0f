package jp.co.cybelio.graphics;

import java.awt.geom.GeneralPath;

/**
 * 線端の矢印の形状
 */
public class Arrow {
	public static final String cvsid = "$Revision: 8.0 $";

	/**
	 * 原点を先端とし、x軸正方向を向いた矢印のパスを作る
	 * @param type 矢印の種類
	 * @param side 矢印の片側/両側
	 * @param size 矢印の大きさ
	 * @param angle 矢印の開き角度(度)
	 * @param lineWidth 線幅
	 */
	public static GeneralPath createArrowPath(int type, int side, float size, double angle, float lineWidth) {
		throw new UnsupportedOperationException("Arrow.createArrowPath: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * 矢印の下に隠れる線の長さ(線端を切り詰める長さ)
	 */
	public static double getCutOffSize(int type, double size, double angle, double lineWidth) {
		throw new UnsupportedOperationException("Arrow.getCutOffSize: Drawing: the graphics base and PDF page drawing, for real");
	}

	/**
	 * 塗り潰す矢印かどうか
	 */
	public static boolean isSolid(int type) {
		throw new UnsupportedOperationException("Arrow.isSolid: Drawing: the graphics base and PDF page drawing, for real");
	}
}
