package jp.co.cybelio.graphics.event;

import java.awt.event.KeyEvent;

/**
 * グラフィック要素にキーイベントを追加するためのリスナー
 *
 * 並びはjava.awt.event.KeyListenerに倣う
 */
public interface GraphicKeyListener {

	/**
	 * キーを押すときの条件付けを行う手段はないため、常にそのキーイベントをGraphicElementに渡すものとする。
	 * GraphicElement単位でキーを取得するかを制御する。
	 * @param e
	 * @param currentFocusCtrlNo 現在フォーカスのあるコントロール番号
	 * @return 処理を消費した場合はtrue、そうでない場合はfalse
	 */
	boolean keyPressed(KeyEvent e, int currentFocusCtrlNo);


	/**
	 * keyPressedから渡される引数の意味は同じ
	 * @param e
	 * @param currentFocusCtrlNo
	 * @return 処理を消費した場合はtrue、そうでない場合はfalse
	 */
	boolean keyReleased(KeyEvent e, int currentFocusCtrlNo);


	/**
	 * keyPressedから渡される引数の意味は同じ
	 * @param e
	 * @param currentFocusCtrlNo
	 * @return 処理を消費した場合はtrue、そうでない場合はfalse
	 */
	boolean keyTyped(KeyEvent e, int currentFocusCtrlNo);

}
