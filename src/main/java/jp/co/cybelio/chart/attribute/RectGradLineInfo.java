package jp.co.cybelio.chart.attribute;

import jp.co.cybelio.graphics.style.LineStyle;

/**
 * 縦横軸チャートの目盛線一本の情報（両端の座標と線スタイル）。
 */
public class RectGradLineInfo {

	// 始点
	private float x1, y1;
	// 終点
	private float x2, y2;
	// 目盛線スタイル
	private LineStyle lineStyle;

	/**
	 * コンストラクタ
	 */
	public RectGradLineInfo() {
	}

	/**
	 * 目盛線スタイルを取得
	 * 
	 * @return 目盛線スタイル
	 */
	public LineStyle getLineStyle() {
		return lineStyle;
	}

	/**
	 * 目盛線スタイルを設定
	 * 
	 * @param lineStyle 目盛線スタイル
	 */
	public void setLineStyle(LineStyle lineStyle) {
		this.lineStyle = lineStyle;
	}

	/**
	 * 両端の座標を設定
	 * 
	 * @param x1 始点X座標
	 * @param y1 始点Y座標
	 * @param x2 終点X座標
	 * @param y2 終点Y座標
	 */
	public void setLocation(float x1, float y1, float x2, float y2) {
		// The four coordinates are set together; until this is called all of them stay 0, and the
		// line style stays null until it is set.
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	public float getX1() {
		return x1;
	}

	public float getY1() {
		return y1;
	}

	public float getX2() {
		return x2;
	}

	public float getY2() {
		return y2;
	}
}
