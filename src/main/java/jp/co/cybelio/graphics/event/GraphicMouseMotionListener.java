package jp.co.cybelio.graphics.event;

/**
 * グラフィック要素にマウス移動・ドラッグイベントを追加するためのリスナー
 *
 * 並びはjava.awt.event.MouseMotionListenerに倣う
 */
public interface GraphicMouseMotionListener {

	/**
	 * マウスをドラッグするときの処理を行う。
	 * GraphicElement単位でマウスを取得するかを制御する。ドキュメント上の座標を引数で渡す
	 * getComponentは基本的にGraphicsElementが基準となる
	 * @param e イベントとそのとき座標のラッパー
	 * @return 処理を消費した場合はtrue、そうでない場合はfalse
	 */
	boolean mouseDragged( GraphicMouseEvent e );


	/**
	 * マウスを移動するときの処理を行う。
	 * GraphicElement単位でマウスを取得するかを制御するための戻り値を返す。。
	 * getComponentは基本的にGraphicsPaneとなる
	 * @param e イベントとそのとき座標のラッパー
	 * @return 処理を消費した場合はtrue、そうでない場合はfalse
	 */
	boolean mouseMoved(GraphicMouseEvent e);

}
