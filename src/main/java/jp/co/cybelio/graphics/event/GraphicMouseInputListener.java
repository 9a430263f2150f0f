package jp.co.cybelio.graphics.event;

/**
 * グラフィック要素にマウスイベントを追加するためのリスナー
 * 並びはjava.awt.event.MouseInputListenerに倣う
 */
public interface GraphicMouseInputListener extends GraphicMouseListener, GraphicMouseMotionListener {
}
