/*
 * Holds one print job's encoding, driver, form wrapper and report writer, and answers questions
 * about them. Data checks go to the writer and return false until setForm supplies one. The
 * null-output setting is read from the driver's main properties.
 */
package jp.co.cybelio.vfreport;

import java.util.Locale;

/**
 * 印刷処理の中心(ジョブのフォーム、ドライバ、出力データを持つ)
 */
public class VfrPrinter {
	/** ジョブの文字エンコーディング、ドライバ、フォーム、書き手 */
	private String encoding;
	private VfrPrintDriver driver;
	private FormInfoWrapper formWrapper;
	private ReportWriter writer;

	public VfrPrinter(String encoding, VfrPrintDriver driver) {
		this.encoding = encoding;
		this.driver = driver;
	}

	/**
	 * 出力するフォームとその書き手を設定する
	 */
	public void setForm(FormInfoWrapper wrapper, ReportWriter writer) {
		this.formWrapper = wrapper;
		this.writer = writer;
	}

	public VfrPrintDriver getPrintDriver() {
		return driver;
	}

	public FormInfoWrapper getFormInfoWrapper() {
		return formWrapper;
	}

	public String getEncoding() {
		return encoding;
	}

	public Object getLocale() {
		return Locale.getDefault();
	}

	/**
	 * レコードが属するサブフォームの名前
	 *
	 * @param name レコード名
	 * @return サブフォーム名、レコードがないかサブフォームに属さなければ null
	 */
	public String getSubFormName(String name) {
		// Scans records in order and returns the first one whose name matches and whose direct
		// parent is a SubForm; setForm must have been called first.
		FormInfo form = formWrapper.getFormInfo();
		for (int i = 0; i < form.nRecordCnt; i++) {
			RecordData rec = form.Records[i];
			if (name.equals(rec.strName) && rec.parent instanceof SubForm) {
				return ((SubForm) rec.parent).strName;
			}
		}
		return null;
	}

	/**
	 * 出力データがあるか(どれかの項目に値がある)
	 */
	public boolean isExistsData() {
		return writer != null && writer.hasData();
	}

	/**
	 * フォーム複写の出力データがあるか
	 *
	 * @param formCopyIndex 複写番号(0 から)
	 */
	public boolean isExistOutputData(int formCopyIndex) {
		// False when no writer is set, whatever the copy index.
		return writer != null && writer.hasFormCopyData(formCopyIndex);
	}

	/**
	 * データのないページも出すか(設定 ReportWriter.NullOutput、既定 true)
	 */
	public boolean isNullOutput() {
		// Missing main properties count as true, the same as the setting's default.
		return driver.getMainProperties() == null || driver.getMainProperties().getProperty("ReportWriter.NullOutput", true);
	}
}
