package jp.co.cybelio.vfreport;

/**
 * 印刷処理の中心(ジョブのフォーム、ドライバ、出力データを持つ)
 */
public class VfrPrinter {

	public VfrPrintDriver getPrintDriver() {
		throw new UnsupportedOperationException("print driver of the job: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public FormInfoWrapper getFormInfoWrapper() {
		throw new UnsupportedOperationException("form wrapper of the job: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public String getEncoding() {
		throw new UnsupportedOperationException("encoding of the job: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public Object getLocale() {
		throw new UnsupportedOperationException("locale of the job: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public String getSubFormName(String name) {
		throw new UnsupportedOperationException("subform of a record: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public boolean isExistsData() {
		throw new UnsupportedOperationException("output data check: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public boolean isExistOutputData(int formCopyIndex) {
		throw new UnsupportedOperationException("output data check: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public boolean isNullOutput() {
		throw new UnsupportedOperationException("null output setting: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}
}
