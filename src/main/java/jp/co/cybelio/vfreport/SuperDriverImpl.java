/*
 * A print-driver wrapper for super mode that hands the writer to its parent; its one override,
 * decideGvarKey, throws UnsupportedOperationException on every call.
 */
package jp.co.cybelio.vfreport;

/**
 * スーパーモードのデータ制御
 */
public class SuperDriverImpl extends PrintDriverWrapper {

	public SuperDriverImpl(ReportWriter writer) {
		super(writer);
	}

	/**
	 * グローバル変数の値を引くキーを決める
	 */
	public Object decideGvarKey(String name, boolean inRecord, boolean hasSubForm, boolean hasFormCopy, boolean flag) {
		throw new UnsupportedOperationException("global variable key in super mode: nothing prints in super mode");
	}
}
