package jp.co.cybelio.vfreport;

/**
 * Form-level (paper) settings of an old-style form.
 */
public class MainForm implements MainFormAccess {
	public String strFormTitle;
	public String strFormTitleKana;
	public String strCpy;
	public String strLinkForm;
	public String strCountry;
	public String strPaperCode;
	public String paperColor;
	public boolean frmCompatible;
	/** Paper size, direction, type and free size. */
	public byte nSize;
	public byte nDir;
	public int nPaperType;
	public double dFreeWidth;
	public double dFreeHeight;
	public byte nMini;
	/** Resolution of an imported form, in dpi. */
	public int nResolution;
	/** Copies and pages. */
	public int nPrintCnt;
	public int nCopyCnt;
	public byte nPagingMode;
	public byte nZenPitch;
	public byte nColorInfo;
	/** Print adjustment, in dots. */
	public int nAdjustX;
	public int nAdjustY;
	/** Continuous paper. */
	public int nRenLength;
	public int nRenWidth;
	/** Printer settings; -1 = printer default. */
	public byte nHopper;
	public byte nStackMode;
	public byte nDuplexMode;
	public int nDuplexMargin;
	public int nLiteMode;
	public int nOutputBin;
	public int nPunch;
	public int nSort;
	public int nStaple;
	/** Barcode output. */
	public byte nBarDensity;
	public byte nBarAdjust;
	public byte nBarUseElement;

	public String getCountry() {
		return strCountry;
	}

	public int getResolution() {
		return nResolution;
	}

	public int getPrintCnt() {
		return nPrintCnt;
	}

	public int getAdjustX() {
		return nAdjustX;
	}

	public int getAdjustY() {
		return nAdjustY;
	}
}
