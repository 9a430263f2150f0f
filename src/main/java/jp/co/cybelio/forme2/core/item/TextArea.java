package jp.co.cybelio.forme2.core.item;

/**
 * テキストエリア（テキストフレーム）一つのモデルです。
 */
public class TextArea {

	private static final String TODO = "TextArea: Text frames in printed forms: the forme2 text-area engine";

	/**
	 * 段落を返します。
	 *
	 * @param no 段落番号
	 * @return 段落
	 */
	public Paragraph paragraph(int no) {
		throw new UnsupportedOperationException(TODO);
	}

	/** 配置矩形の幅 */
	public double getAreaRectWidth() {
		throw new UnsupportedOperationException(TODO);
	}

	/** 配置矩形の X 座標 */
	public double getAreaRectX() {
		throw new UnsupportedOperationException(TODO);
	}
}
