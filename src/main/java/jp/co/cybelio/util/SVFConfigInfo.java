package jp.co.cybelio.util;

import jp.co.cybelio.chart.ChartInfo;
import jp.co.cybelio.graphics.GraphicInfo;

/**
 * SVFの設定情報のインターフェース．
 */
public interface SVFConfigInfo {
	
	/**
	 * Localeに応じた全角/半角文字の返却
	 * @return Localeに応じた文字
	 */
	public String getLocaleChar();
	
	/**
	 * グラフィック情報の取得
	 * @return グラフィック情報
	 */
	public GraphicInfo getGraphicInfo();
	
	/**
	 * チャート情報の取得
	 * @return チャート情報
	 */
	public ChartInfo getChartInfo();
	
	/**
	 * 設定のダイアログを表示
	 * @param frame ダイアログを指定する文字列
	 * @param target 設定対象オブジェクト群
	 * @return 利用目的による．
	 */
	public Object showConfigDialog(String frame, Object[] target);
	
	/**
	 * 全角フォントが有効かを返す
	 * @return 有効な場合は true
	 */
	public boolean isZenkakuFontEnabled();
}
