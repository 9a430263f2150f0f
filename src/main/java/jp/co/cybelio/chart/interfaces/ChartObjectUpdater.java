package jp.co.cybelio.chart.interfaces;

/**
 * チャートオブジェクト構築用の Updaterインターフェース。
 */
public interface ChartObjectUpdater {
	//変更情報を対象に反映させる
	public void update(Object updateTarget);

}
