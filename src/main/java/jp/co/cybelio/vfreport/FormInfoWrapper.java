package jp.co.cybelio.vfreport;

/**
 * 印刷中のフォーム情報のラッパー(ページごとの状態を持つ)
 */
public abstract class FormInfoWrapper {
	/** 包んでいるフォーム */
	protected FormInfo formInfo;

	public FormInfo getFormInfo() {
		return formInfo;
	}

	public int getAddFormMode() {
		throw new UnsupportedOperationException("merge mode of the form: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public int getResolution() {
		throw new UnsupportedOperationException("resolution of the form: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public double[] getCancelLineRates() {
		throw new UnsupportedOperationException("cancel line rates: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public int getUnderLineColor() {
		throw new UnsupportedOperationException("underline colour setting: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}
}
