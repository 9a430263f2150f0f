package jp.co.cybelio.vfreport;

/**
 * RPCS 出力のページと描画の設定(RPCS ドライバが設定 rpcs/settings.properties とフォームの解像度から作る)
 */
public class RPCSHeader extends Header {

	/**
	 * ページの設定
	 */
	public static class PageInfo {
		/** カラー出力か */
		public boolean colorMode;
	}

	/** ページの設定 */
	public PageInfo pageInfo = new PageInfo();
	/** 出力の解像度(dpi) */
	public int resolution;
	/** フォーム座標から出力座標への倍率 */
	public double ratio;
	/** 解像度の倍率 */
	public int resRatio;
	/** 線端の形 */
	public int lineCap;
	/** 図形の線幅を補正するか */
	public boolean correctGraphicsLineWidth;
	/** 図形文字の描画の修正を使うか */
	public boolean bugFixDrawStringForGraphicsText;
	/** 図形文字の位置計算の修正を使うか */
	public boolean bugFixCalcuPositionForGraphicsText;
	/** 画像を分けて出力する大きさ */
	public int imageBand;
	/** 画像描画の品質属性 */
	public int quality_Attribute_ImageDraw;
	/** M9 コマンドを使うか */
	public boolean useM9;

	/**
	 * フォーム座標の値を出力のドットにする(端数は切り捨て)
	 */
	public int convertDpi(int value) {
		// The result is truncated toward zero: with ratio 1.5, 3 becomes 4 (from 4.5) and -3
		// becomes -4.
		return (int) (value * ratio);
	}

	/**
	 * ポイント(1/72 インチ)を出力のドットにする
	 */
	public double pointToDot(double point) {
		// For example, 10 pt at 600 dpi is 83.33 dots.
		return point * resolution / 72;
	}
}
