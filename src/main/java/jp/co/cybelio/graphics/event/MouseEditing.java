package jp.co.cybelio.graphics.event;

/**
 * マウスで図形を編集可能にするためのI/F
 */
public interface MouseEditing {
	
	/**
	 * 各エレメント毎のハンドルを返す
	 * @return エレメント毎のハンドル
	 */
	public MouseHandle[] getMouseHandles();
	
	/**
	 * ハンドルがドラッグされたときの処理を行う
	 */
	public boolean handleDragged(int handleID, float tx, float ty, int modifier);
	
}
