package jp.co.cybelio.vfreport;

/**
 * 帳票出力の呼び出し口(API)<br>
 * 1 インスタンスが 1 つの印刷ジョブを持つ。戻り値は 0 が正常、負がエラー。
 */
public class Vrw32 {
	/** ジョブの主制御 */
	private VR32MAIN main = new VR32MAIN();

	/**
	 * コンストラクタ
	 */
	public Vrw32() {
	}

	/**
	 * 初期化する
	 * 
	 * @param encoding 文字エンコーディング
	 * @return 処理結果
	 */
	public int VrInit(String encoding) {
		// Every call forwards to this instance's VR32MAIN, which holds the job state. The result
		// is returned unchanged: 0 for success, negative for an error.
		return main.VrInit(encoding);
	}

	/**
	 * 出力先プリンタ(ドライバ)を設定する
	 * 
	 * @param printer プリンタ名
	 * @param mode ドライバ名
	 * @return 処理結果
	 */
	public int VrSetPrinter(String printer, String mode) {
		return main.VrSetPrinter(printer, mode);
	}

	/**
	 * スプールファイル名を設定する
	 * 
	 * @param path 出力ファイルのパス
	 * @return 処理結果
	 */
	public int VrSetSpoolFileName2(String path) {
		return main.VrSetSpoolFileName2(path);
	}

	/**
	 * フォームを設定する
	 * 
	 * @param form フォームファイル名
	 * @param mode 出力モード
	 * @return 処理結果
	 */
	public int VrSetForm(String form, int mode) {
		return main.VrSetForm(form, mode);
	}

	/**
	 * 項目の属性を変更する
	 * 
	 * @param field 項目名
	 * @param attribute 属性
	 * @return 処理結果
	 */
	public int VrAttribute(String field, String attribute) {
		return main.VrAttribute(field, attribute);
	}

	/**
	 * 項目に文字列を出力する
	 * 
	 * @param field 項目名
	 * @param value 値
	 * @return 処理結果
	 */
	public int VrsOut(String field, String value) {
		return main.VrsOut(field, value);
	}

	/**
	 * ページを終了する
	 * 
	 * @return 処理結果
	 */
	public int VrEndPage() {
		return main.VrEndPage();
	}

	/**
	 * 印刷を終了し、出力を書き出す
	 * 
	 * @return 処理結果
	 */
	public int VrQuit() {
		return main.VrQuit();
	}
}
