package jp.co.cybelio.vfreport;

import jp.co.cybelio.util.UnicodeCharacter;

/**
 * 帳票のレイアウトを行うライタ<br>
 * 出力データを項目に割り付けてページを組み、ドライバに渡す。
 */
public class ReportWriter {
	/** 文字幅の判定 */
	public UnicodeCharacter unicodeCharacter;

	/**
	 * レイアウトするフォームを設定する
	 */
	public void setFormInfo(XmlFormInfo form) {
		throw new UnsupportedOperationException("form of the writer: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public VfrPrintDriver getPrintDriver() {
		throw new UnsupportedOperationException("print driver of the writer: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	/**
	 * フォームの項目の親子関係を結ぶ
	 */
	public void setLinked() {
		throw new UnsupportedOperationException("linking form items: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	/**
	 * child が parent(サブフォーム、レコード、フォーム複写)に含まれるか
	 */
	public boolean IsSubItem(ItemData parent, ItemData child) {
		throw new UnsupportedOperationException("item containment: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void prohibitLayer(int layer, String flg) {
		throw new UnsupportedOperationException("prohibited layers: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}
}
