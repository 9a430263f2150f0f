package jp.co.cybelio.vfreport;

import jp.co.cybelio.util.ClusteredStringBuilder;
import jp.co.cybelio.util.FileProperties;
import jp.co.cybelio.util.UnicodeCharacter;

/**
 * 帳票出力の主制御(属性式の側から見た制御)
 */
public class VR32MAIN {
	/** 設定 */
	public FileProperties prop;

	public FormInfo getFormInfo() {
		throw new UnsupportedOperationException("current form of the job: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public PrintDriverWrapper getDataController() {
		throw new UnsupportedOperationException("data controller of the job: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public UnicodeCharacter getUnicodeCharacter() {
		throw new UnsupportedOperationException("character widths of the job: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public ClusteredStringBuilder getClusteredStringBuilder() {
		throw new UnsupportedOperationException("clustered string builder of the job: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void VrDebugPrint(String text, int level, Object[] args) {
		throw new UnsupportedOperationException("debug log: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void VrDebugPrint(Throwable t, int level) {
		throw new UnsupportedOperationException("debug log: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void setGlobalReturnCode(int code, boolean accessable) {
		throw new UnsupportedOperationException("global return code: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void executeAttrFormulaChanges(String cmd, String item, int rpIdx, String changes) {
		throw new UnsupportedOperationException("attribute formula changes: Attribute formulas and VrAttribute at print time");
	}
}
