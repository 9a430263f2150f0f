package jp.co.cybelio.vfreport;

import java.util.ArrayList;

import jp.co.cybelio.component.AbstractBasicProperties;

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

	/** ページの準備の前の文字、線、箱、ビットマップの数(restorePage で戻す) */
	private int[] savedCounts;
	/** 印刷中のページ番号、複写番号、ドライバ、メタデータ */
	protected int printPageNo;
	protected int printCopyNo;
	protected VfrPrintDriver printDriver;
	protected MetaDataManager metaData;
	/** setupPrintPage が複写の色を与えた部品 */
	private ArrayList pageColored = new ArrayList();
	/** 印刷位置の調整(ドット) */
	protected int adjustX;
	protected int adjustY;

	public ExtendedFormInfoWrapper(ExtendedFormInfo f, DriverProperties p, GlobalVariable g) {
		formInfo = f;
		driverProperties = p;
		global = g;
	}

	public void setupPage() {
		// ページで加わる項目(出力データの文字など)を後で外せるように数を覚える
		savedCounts = new int[] { formInfo.nTextCnt, formInfo.nLineCnt, formInfo.nBoxCnt, formInfo.nBitmapCnt };
	}

	public void restorePage() {
		if (savedCounts == null) {
			return;
		}
		for (int i = savedCounts[0]; i < formInfo.nTextCnt; i++) {
			formInfo.Texts[i] = null;
		}
		for (int i = savedCounts[1]; i < formInfo.nLineCnt; i++) {
			formInfo.Lines[i] = null;
		}
		for (int i = savedCounts[2]; i < formInfo.nBoxCnt; i++) {
			formInfo.Boxes[i] = null;
		}
		for (int i = savedCounts[3]; i < formInfo.nBitmapCnt; i++) {
			formInfo.Bitmaps[i] = null;
		}
		formInfo.nTextCnt = savedCounts[0];
		formInfo.nLineCnt = savedCounts[1];
		formInfo.nBoxCnt = savedCounts[2];
		formInfo.nBitmapCnt = savedCounts[3];
		savedCounts = null;
	}

	public void setupPrintPage(int pageNo, VfrPrintDriver driver, int copyNo, MetaDataManager meta) {
		printPageNo = pageNo;
		printCopyNo = copyNo;
		printDriver = driver;
		metaData = meta;
		// 色の決まっていない新形式の部品は、複写の既定の色(種類ごとのページ色)で描く
		if (formInfo instanceof XmlFormInfo && formInfo.props != null) {
			XmlFormInfo xfi = (XmlFormInfo) formInfo;
			for (int i = 0; i < xfi.props.size(); i++) {
				AbstractBasicProperties prop = (AbstractBasicProperties) xfi.props.get(i);
				if (prop.color == null) {
					String name = prop.getName();
					int[] colors = "Text".equals(name) ? xfi.PageColorText
							: "Box".equals(name) ? xfi.PageColorBoxLine
							: "Bitmap".equals(name) ? xfi.PageColorBitmap : xfi.PageColorLine;
					xfi.setPageColor(prop, colors, copyNo);
					pageColored.add(prop);
				}
			}
		}
	}

	public void restorePrintPage() {
		printDriver = null;
		metaData = null;
		for (int i = 0; i < pageColored.size(); i++) {
			((AbstractBasicProperties) pageColored.get(i)).color = null;
		}
		pageColored.clear();
	}

	protected void mergeForm(int index, ArrayList formWrapperList) {
		throw new UnsupportedOperationException("form merge: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected boolean isMergeFormCompatible(int kind) {
		throw new UnsupportedOperationException("form merge compatibility: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	protected boolean isProhibitedLayer(int layer) {
		return printDriver != null && printDriver.isProhibitedLayer(layer);
	}

	protected void setAdjust(int adjustX, int adjustY) {
		this.adjustX = adjustX;
		this.adjustY = adjustY;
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
		return driver.canExecuteLiteMode(formInfo);
	}
}
