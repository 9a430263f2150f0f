package jp.co.cybelio.vfreport;

/**
 * RPCS 出力のページと描画の設定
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
	public PageInfo pageInfo;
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

	public int convertDpi(int value) {
		throw new UnsupportedOperationException("RPCS units: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public double pointToDot(double point) {
		throw new UnsupportedOperationException("RPCS units: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}
}
