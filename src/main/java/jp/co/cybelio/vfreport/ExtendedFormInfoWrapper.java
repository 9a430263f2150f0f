package jp.co.cybelio.vfreport;

import java.util.ArrayList;

/**
 * 拡張フォーム情報のラッパー: ページの準備と後始末、フォームの合成と縮小
 */
public class ExtendedFormInfoWrapper extends FormInfoWrapper {
	/** 合成互換の種別: 旧式の色とグラフィック(isMergeFormCompatible の引数) */
	protected static final int MERGE_OLD_COLOR_OR_GRAPHIC = 1;

	/** 合成で加わった線、箱、文字、ビットマップ */
	protected ArrayList lines = new ArrayList();
	protected ArrayList boxes = new ArrayList();
	protected ArrayList texts = new ArrayList();
	protected ArrayList bitmaps = new ArrayList();

	protected DriverProperties driverProperties;
	protected GlobalVariable global;

	public ExtendedFormInfoWrapper(ExtendedFormInfo f, DriverProperties p, GlobalVariable g) {
		formInfo = f;
		driverProperties = p;
		global = g;
	}

	public void setupPage() {
		throw new UnsupportedOperationException("page setup: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void restorePage() {
		throw new UnsupportedOperationException("page restore: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void setupPrintPage(int pageNo, VfrPrintDriver driver, int copyNo, MetaDataManager meta) {
		throw new UnsupportedOperationException("print page setup: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void restorePrintPage() {
		throw new UnsupportedOperationException("print page restore: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected void mergeForm(int index, ArrayList formWrapperList) {
		throw new UnsupportedOperationException("form merge: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected boolean isMergeFormCompatible(int kind) {
		throw new UnsupportedOperationException("form merge compatibility: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected boolean isProhibitedLayer(int layer) {
		throw new UnsupportedOperationException("prohibited layers: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected void setAdjust(int adjustX, int adjustY) {
		throw new UnsupportedOperationException("print offset: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected LineData toLineData(FormLine line) {
		throw new UnsupportedOperationException("form line conversion: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected BoxData toBoxData(FormBox box) {
		throw new UnsupportedOperationException("form box conversion: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected TextData toTextData(FormText text) {
		throw new UnsupportedOperationException("form text conversion: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void reduceFormSize(double xScale, int method,
						int lprMaxSize, int pageWidth, double expectedX, double expectedY,
						double excessX, double excessY) {
		throw new UnsupportedOperationException("form reduction: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void reduceFormSize(double xScale, double yScale, int method,
						int mediaSize, int pageWidth, double expectedX, double expectedY,
						double excessX, double excessY) {
		throw new UnsupportedOperationException("form reduction: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected void saveFormSize() {
		throw new UnsupportedOperationException("form size save: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected void restoreFormSize() {
		throw new UnsupportedOperationException("form size restore: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected void shiftForm(int x, int y) {
		throw new UnsupportedOperationException("form shift: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public boolean canExecuteLiteMode(VfrPrintDriver driver) {
		throw new UnsupportedOperationException("lite mode check: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}
}
