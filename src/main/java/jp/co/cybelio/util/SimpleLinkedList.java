package jp.co.cybelio.util;

/**
 * シンプルな二方向リストのインターフェース
 */
public interface SimpleLinkedList {
	
	/**
	 * next のみか previous と双方向かを調べる．
	 * @return 双方向の場合は true
	 */
	public boolean isBidirectional();
	
	/**
	 * 次を取得する．末尾の場合はnullが返る．
	 * @return 次の要素
	 */
	public SimpleLinkedList next();
	
	/**
	 * 前を取得する．先頭の場合はnullが返る．
	 * isBidirectionalがfalseの場合はnullが返る．
	 * @return 前の要素
	 */
	public SimpleLinkedList previous();
	
	/**
	 * 前を設定する．
	 * @param term 前の要素
	 */
	public void setPrevious(SimpleLinkedList term);
	
	/**
	 * 次を設定する．
	 * @param term 次の要素
	 */
	public void setNext(SimpleLinkedList term);
}
