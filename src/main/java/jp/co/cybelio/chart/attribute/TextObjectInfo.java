package jp.co.cybelio.chart.attribute;

import jp.co.cybelio.text.SimpleTextStyle;
import jp.co.cybelio.text.TextObjectEx;

/**
 * チャートでテキストを使うための実装クラス。
 */
public class TextObjectInfo {

	//表示するテキスト。
	private TextObjectEx text;
	
	//フォント、文字サイズ等単独項目のスタイル。
	private SimpleTextStyle style;

	//テキストを表示するかどうか。
	private boolean visible = true;

	/**
	 * Both text and style are null until they are set, and the object starts visible.
	 */
	public TextObjectInfo() {
		this(null,null,true);
	}

	/**
	 * コンストラクタ。
	 *
	 */
	public TextObjectInfo(TextObjectEx text, SimpleTextStyle style,boolean visible) {
		// The arguments are kept by reference, not copied.
		this.text = text;
		this.style = style;
		this.visible = visible;
	}

	/**
	 * @return text
	 */
	public TextObjectEx getText() {
		return text;
	}

	/**
	 * @param text セットする text。
	 */
	public void setText(TextObjectEx text) {
		this.text = text;
	}

	/**
	 * @return style
	 */
	public SimpleTextStyle getStyle() {
		return style;
	}

	/**
	 * @param style セットする style。
	 */
	public void setStyle(SimpleTextStyle style) {
		this.style = style;
	}

	/**
	 * @return visible
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * @param visible セットする visible。
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

}
