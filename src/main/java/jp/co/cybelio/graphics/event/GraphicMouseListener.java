package jp.co.cybelio.graphics.event;

/**
 * グラフィック要素にマウスイベントを追加するためのリスナー
 * 並びはjava.awt.event.MouseListenerに倣う
 */
public interface GraphicMouseListener {

	/**
	 * マウスがクリックされたときの処理を行う。
	 * GraphicElement単位でマウスを取得するかを制御するための戻り値を返す。
	 * @param e イベントとそのとき座標のラッパー
	 * @return 処理を消費した場合はtrue、そうでない場合はfalse
	 */
	boolean mouseClicked( GraphicMouseEvent e );

	/**
	 * マウスが押されたときの処理を行う。
	 * GraphicElement単位でマウスを取得するかを制御するための戻り値を返す。
	 * @param e イベントとそのとき座標のラッパー
	 * @return 処理を消費した場合はtrue、そうでない場合はfalse
	 */
	boolean mousePressed( GraphicMouseEvent e );

	/**
	 * マウスが離されたときの処理を行う。
	 * GraphicElement単位でマウスを取得するかを制御するための戻り値を返す。
	 * @param e イベントとそのとき座標のラッパー
	 * @return 処理を消費した場合はtrue、そうでない場合はfalse
	 */
	boolean mouseReleased( GraphicMouseEvent e );

	/**
	 * マウスが入り込んだときの処理を行う。(1度出て、再度入り込んだときのみ発生)
	 * GraphicElement単位でマウスを取得するかを制御するための戻り値を返す。
	 * getComponentは基本的にGraphicsPaneとなる
	 * @param e イベントとそのとき座標のラッパー
	 * @return 処理を消費した場合はtrue、そうでない場合はfalse
	 */
	boolean mouseEntered(GraphicMouseEvent e);

	/**
	 * マウスが出て行ったときの処理を行う。
	 * GraphicElement単位でマウスを取得するかを制御するための戻り値を返す。
	 * getComponentは基本的にGraphicsPaneとなる
	 * @param e イベントとそのとき座標のラッパー
	 * @return 処理を消費した場合はtrue、そうでない場合はfalse
	 */
	boolean mouseExited( GraphicMouseEvent e );
	
}
