package jp.co.cybelio.fontfile.com.param;

/**
 * フォントのメトリクス情報.
 * Advances and positions in font units are turned into fractions of the em, so a full-width
 * advance of 1000 units in a 1000-unit font gives 1.0.
 */
public class FontMetricsInfo {

	/** 1 em あたりのフォント単位数 */
	private final int unitsPerEm;

	/** プロポーショナルフォントか */
	private final boolean proportional;

	/**
	 * @param unitsPerEm 1 em あたりのフォント単位数
	 * @param proportional プロポーショナルフォントの場合 true
	 */
	public FontMetricsInfo(int unitsPerEm, boolean proportional) {
		this.unitsPerEm = unitsPerEm;
		this.proportional = proportional;
	}

	/**
	 * @param width 横方向の長さ (フォント単位)
	 * @return em に対する比
	 */
	public double calcWidth(double width) {
		// Example: 500 units in a 2048-unit em give about 0.244. A unitsPerEm of 0 gives infinity
		// or NaN, not an exception.
		return width / unitsPerEm;
	}

	/**
	 * @param height 縦方向の長さ (フォント単位)
	 * @return em に対する比
	 */
	public double calcHeight(double height) {
		// Heights use the same em as widths.
		return height / unitsPerEm;
	}

	/**
	 * @return プロポーショナルフォントの場合 true
	 */
	public boolean isProportional() {
		return proportional;
	}
}
