package jp.co.cybelio.vfreport;

import java.io.File;
import java.util.List;
import java.util.Vector;

import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.Variable4FF;
import jp.co.cybelio.component.XmlProperties;
import jp.co.cybelio.util.ClusteredString;
import jp.co.cybelio.util.UnicodeCharacter;

/**
 * An old-style form: the form settings and one table per item kind (array plus count), as
 * the print engine reads them. XmlFormInfo fills these tables from an XML form.
 */
public class FormInfo implements FormInfoAccess {
	/** Form-level (paper) settings. */
	public MainForm FormInfo;
	public EditorInfo Editor;
	/** The items in tree order (subforms, records, fields). */
	public FormTree FormTreeInfo;
	/** The form as new-style properties. */
	public XmlProperties props;
	public String strFormFileName;
	public String strFormEncoding;
	/** Output resolution of the form, in dpi. */
	public int nResolution;
	/** Number of copies per page. */
	public int nPrintCnt;
	public boolean frmCompatible;
	public boolean readComplete;
	public boolean attrChanged;
	public boolean hasForme;

	/** Item tables: only the first count entries are used. */
	public FieldData[] Fields;
	public int nFieldCnt;
	public TextData[] Texts;
	public int nTextCnt;
	public FormText[] FormTexts;
	public int nFormTextCnt;
	public LineData[] Lines;
	public int nLineCnt;
	public FormLine[] FormLines;
	public int nFormLineCnt;
	public BoxData[] Boxes;
	public int nBoxCnt;
	public FormBox[] FormBoxes;
	public int nFormBoxCnt;
	public BmpData[] Bitmaps;
	public int nBitmapCnt;
	public RecordData[] Records;
	public int nRecordCnt;
	public SubForm[] SubForms;
	public int nSubFormCnt;
	public FormCopyData[] FormCopies;
	public int nFormCopyCnt;
	public QRCodeData[] QRCodes;
	public int nQRCodeCnt;
	public MaxiCodeData[] MaxiCodes;
	public int nMaxiCodeCnt;
	public PDF417Data[] PDF417Codes;
	public int nPDF417CodeCnt;
	public DataMatrixData[] DataMatrixCodes;
	public int nDataMatrixCodeCnt;
	public MaskData[] MaskDatas;
	public int nMaskCnt;
	public MoveFieldData[] MoveFields;
	public int nMFieldCnt;
	public MoveData[] MoveDatas;
	public int nMoveCnt;
	public TextFrameData[] TextFrames;
	public int nTextFrameCnt;

	/** Table counts as they were after loading (saveInitialCounts). */
	public int nFieldBaseCnt;
	public int nTextBaseCnt;
	public int nFormTextBaseCnt;
	public int nLineBaseCnt;
	public int nFormLineBaseCnt;
	public int nBoxBaseCnt;
	public int nFormBoxBaseCnt;
	public int nBitmapBaseCnt;
	public int nRecordBaseCnt;
	public int nSubFormBaseCnt;
	public int nFormCopyBaseCnt;
	public int nQRCodeBaseCnt;
	public int nMaxiCodeBaseCnt;
	public int nPDF417CodeBaseCnt;
	public int nDataMatrixCodeBaseCnt;
	public int nMaskBaseCnt;
	public int nMFieldBaseCnt;
	public int nMoveBaseCnt;
	public int nTextFrameBaseCnt;

	/** Items per form copy, and their counts. */
	public FieldData[][] FrmCpyFields;
	public TextData[][] FrmCpyTexts;
	public LineData[][] FrmCpyLines;
	public BoxData[][] FrmCpyBoxes;
	public BmpData[][] FrmCpyBitmaps;
	public int[] nFormCountsField;
	public int[] nFormCountsText;
	public int[] nFormCountsLine;
	public int[] nFormCountsBox;
	public int[] nFormCountsBitmap;

	/** Fonts and colours. */
	public String[] zenFontNames;
	public String[] hanFontNames;
	public String[] colorPalette;
	public PaletteColorRGB[] PaletteRGBs;
	public PaletteColorRGB PaletteBlack;
	public boolean fUseColorInfo;
	public UnicodeCharacter unicodeCharacter;

	/** Layers switched on. */
	public boolean[] fActiveLayers;
	/** Stand-in parent of items whose coordinates are fixed. */
	public ItemData fixcoord;
	public BarcodeOption BarcodeOpt;
	public BarElmOption BarElmInfo;
	/** Graphic properties of the form copies. */
	public Vector formCopyGraphicProps;
	/** Finds image and other files. */
	public VfrPrintDriver searchPath;

	/** Compatibility switches (from the configuration). */
	public boolean fReduceCorner;
	public int fMaskCompatibility;
	public int fRepeatMaskCompatibility;
	/** Bit per two-dimensional code kind (QR 1, MaxiCode 2, PDF417 4, DataMatrix 8): output when empty. */
	public int d2barOutputMode;

	/** Print state. */
	public byte nPagingMode;
	public int nFormCopyIdx;
	public int nFormCopyRepeatCount;
	public int nMeisaiPutCount;
	public int nRecordIndex;
	public int nRecordPutCount;
	public int nSupressFieldCnt;

	/** Attribute formulas: present, present in a repeat, and the form-copy flags. */
	private boolean hasAttrFormula;
	private boolean hasAttrFormulaInRepeat;
	private int attrFormulaAndFormCopy;
	/** An edit or calc formula of the form holds an old-style attribute change. */
	private boolean oldAttrChange;

	/** An imported form: its new-style properties, global variables and page colours. */
	public List<AbstractBasicProperties> props4FF;
	public List<Variable4FF> variables4FF;
	public PageColor pageColor4FF;

	/** Page colour indices of an imported form. */
	public static class PageColor {
		public int field;
		public int line;
		public int box;
		public int boxLine;
		public int text;
		public int barcode;
		public int record;
		public int recordLine;
		public int subFormLine;
		public int bitmap;
	}

	/**
	 * Every item table starts null with count 0; the Alloc4Append methods create each array on the
	 * first append.
	 */
	public FormInfo() {
	}

	public MainFormAccess getMainForm() {
		return FormInfo;
	}

	public List<Variable4FF> getVariables4FF() {
		return variables4FF;
	}

	public byte evalBooleanToByte(boolean b) {
		return b ? (byte) 1 : (byte) 0;
	}

	/**
	 * Any nonzero byte reads as true, so 1 and 5 both give true.
	 */
	public boolean evalByteToBoolean(byte b) {
		return b != 0;
	}

	/**
	 * A null string stays null instead of becoming an empty ClusteredString.
	 */
	public ClusteredString getClusteredString(String str) {
		return str == null ? null : new ClusteredString(str);
	}

	/** Turns both '\\' and '/' into the separator of this platform. */
	public String replacePathSeparator(String path) {
		if (path == null) {
			return null;
		}
		// Both separators are mapped, so a mixed path such as "img\\sub/a.bmp" becomes
		// "img/sub/a.bmp" where the separator is '/'.
		return path.replace('\\', File.separatorChar).replace('/', File.separatorChar);
	}

	/** True when masks repeat with each repeat of a field (RepeatCompatibility off). */
	public boolean maskRepeatEach() {
		// Any nonzero fRepeatMaskCompatibility, not only 1, turns per-repeat masks off.
		return fRepeatMaskCompatibility == 0;
	}

	public boolean hasAttrFormula() {
		return hasAttrFormula;
	}

	public void setHasAttrFormula(boolean b) {
		hasAttrFormula = b;
	}

	/**
	 * 繰り返しの k 番目(0 から)の項目: 繰り返しに属性式があればその繰り返しの項目(位置と属性式の変更を持つ)、
	 * なければ項目の複製をピッチの k 倍ずらしたもの。繰り返しのない項目はそのもの。
	 */
	public ItemData getRepeatItem(ItemData item, int k) {
		// An item with a repeat count of zero or less is returned itself, not a copy.
		if (item.nRpCnt <= 0) {
			return item;
		}
		// The converted array is indexed by k directly, so k must lie within it; it is used only
		// when repeats have attribute formulas and the original item was converted.
		if (hasAttrFormulaInRepeat() && item.original != null && item.original.convertedArray != null) {
			return (ItemData) item.original.convertedArray[k];
		}
		// Otherwise each call makes a new clone, so the caller may change it freely; it is shifted
		// k pitches along nRpDir, with nRpPitchAmari also passed in.
		return ItemData.adjustRepeatCoordinate(ItemData.getClone(item), item.nRpDir, item.nRpPitch, item.nRpPitchAmari, k);
	}

	public boolean hasAttrFormulaInRepeat() {
		return hasAttrFormulaInRepeat;
	}

	public void setHasAttrFormulaInRepeat(boolean b) {
		hasAttrFormulaInRepeat = b;
	}

	/** Adds flag bits: 8/4 outer-record check done/found, 64/32 the same for 2-D codes. */
	public void setHasAttrFormulaAndFormCopy(int flag) {
		// Bits are only ever added here; setting a flag twice changes nothing, and nothing in this
		// class clears one.
		attrFormulaAndFormCopy |= flag;
	}

	/**
	 * Records whether formula holds an old-style attribute change: a call of the attribute function
	 * "attr" (any case; names that only contain it, such as paper_attr or attrval, do not count).
	 */
	public void checkExistOldAttrChange(String formula) {
		if (formula == null) {
			return;
		}
		// Lowercasing makes the match ignore case, so "ATTR(" and "Attr(" count.
		String f = formula.toLowerCase();
		// Each search starts one past the previous hit, so every occurrence is tried, not just the
		// first.
		for (int i = f.indexOf("attr"); i >= 0; i = f.indexOf("attr", i + 1)) {
			// A letter, digit or underscore before the hit makes it the tail of a longer name, as
			// in paper_attr.
			if (i > 0 && (Character.isLetterOrDigit(f.charAt(i - 1)) || f.charAt(i - 1) == '_')) {
				continue;
			}
			// Only plain spaces may sit between the name and '('; "attr  (x)" counts, while
			// "attrval(" fails because 'v' is not '('.
			int j = i + 4;
			while (j < f.length() && f.charAt(j) == ' ') {
				j++;
			}
			if (j < f.length() && f.charAt(j) == '(') {
				// The flag is only ever set; later formulas without attr leave it true, and a null
				// formula leaves it unchanged.
				oldAttrChange = true;
				return;
			}
		}
	}

	public boolean hasOldAttrChange() {
		return oldAttrChange;
	}

	/** True while attribute formulas may not change attributes. */
	public boolean isRestrictingAttrFormula() {
		throw new UnsupportedOperationException("FormInfo.isRestrictingAttrFormula: nothing asks it");
	}

	/**
	 * Applies the attribute settings of a field to its base settings: the banner and form-feed
	 * flags take their 0/1 form.
	 */
	public void setFieldAttribute(FieldData field) {
		// Any nonzero value becomes exactly 1 and zero stays 0, so a stored 5 turns into 1.
		field.Base.nBanner = evalBooleanToByte(evalByteToBoolean(field.Base.nBanner));
		field.Base.nFFEject = evalBooleanToByte(evalByteToBoolean(field.Base.nFFEject));
	}

	/** Keeps the table counts of the loaded form. */
	protected void saveInitialCounts() {
		// Meant to run once after loading; later appends raise the live counts while these keep
		// the loaded sizes.
		nFieldBaseCnt = nFieldCnt;
		nTextBaseCnt = nTextCnt;
		nFormTextBaseCnt = nFormTextCnt;
		nLineBaseCnt = nLineCnt;
		nFormLineBaseCnt = nFormLineCnt;
		nBoxBaseCnt = nBoxCnt;
		nFormBoxBaseCnt = nFormBoxCnt;
		nBitmapBaseCnt = nBitmapCnt;
		nRecordBaseCnt = nRecordCnt;
		nSubFormBaseCnt = nSubFormCnt;
		nFormCopyBaseCnt = nFormCopyCnt;
		nQRCodeBaseCnt = nQRCodeCnt;
		nMaxiCodeBaseCnt = nMaxiCodeCnt;
		nPDF417CodeBaseCnt = nPDF417CodeCnt;
		nDataMatrixCodeBaseCnt = nDataMatrixCodeCnt;
		nMaskBaseCnt = nMaskCnt;
		nMFieldBaseCnt = nMFieldCnt;
		nMoveBaseCnt = nMoveCnt;
	}

	/**
	 * Area of a field in dots: from its position to its end position along the field, and one
	 * character high (horizontal) or wide (vertical), scaled by the character ratio.
	 */
	protected RectPoint getFieldRect(FieldData fd) {
		TextAttribute attr = fd.Base.Attr;
		// Point size is in tenths of a point.
		double size = attr.nPoint / 10d * nResolution / 72d;
		RectPoint rect = new RectPoint();
		rect.left = fd.pos.nX;
		rect.top = fd.pos.nY;
		// Direction 0 runs horizontally, so the end position is the right edge; any other
		// direction runs down and sets the bottom.
		if (attr.nDir == 0) {
			rect.right = fd.nEndPos;
			// With a ratio nHSizeU / nHSizeD of 2 / 1 the 52.5-dot example is 105 dots high; the
			// cast drops any fraction.
			rect.bottom = rect.top + (int) (size * attr.nHSizeU / attr.nHSizeD);
		} else {
			rect.bottom = fd.nEndPos;
			rect.right = rect.left + (int) (size * attr.nWSizeU / attr.nWSizeD);
		}
		return rect;
	}

	/**
	 * Makes room for nAdd more fields; nFieldCnt is not raised here. At count 0 any old array is
	 * dropped for a new 8-slot one. Growth doubles the length, or takes the exact need when
	 * doubling falls short: 8 slots, 6 used, nAdd 20 gives 26; nAdd 5 gives 16. Only the first
	 * nFieldCnt entries are copied.
	 */
	public void FieldDataAlloc4Append(int nAdd) {
		int i;
		if (nFieldCnt == 0) {
			Fields = new FieldData[8];
		}
		if ((i = nFieldCnt + nAdd) > Fields.length) {
			FieldData[] oldarr = Fields;
			Fields = new FieldData[(oldarr.length * 2 < i) ? i : (oldarr.length * 2)];
			System.arraycopy(oldarr, 0, Fields, 0, nFieldCnt);
		}
	}

	/**
	 * Same growth rule as FieldDataAlloc4Append, for Texts.
	 */
	public void TextDataAlloc4Append(int nAdd) {
		int i;
		if (nTextCnt == 0) {
			Texts = new TextData[8];
		}
		if ((i = nTextCnt + nAdd) > Texts.length) {
			TextData[] oldarr = Texts;
			Texts = new TextData[(oldarr.length * 2 < i) ? i : (oldarr.length * 2)];
			System.arraycopy(oldarr, 0, Texts, 0, nTextCnt);
		}
	}

	/**
	 * Same growth rule, for FormTexts.
	 */
	public void FormTextAlloc4Append(int nAdd) {
		int i;
		if (nFormTextCnt == 0) {
			FormTexts = new FormText[8];
		}
		if ((i = nFormTextCnt + nAdd) > FormTexts.length) {
			FormText[] oldarr = FormTexts;
			FormTexts = new FormText[(oldarr.length * 2 < i) ? i : (oldarr.length * 2)];
			System.arraycopy(oldarr, 0, FormTexts, 0, nFormTextCnt);
		}
	}

	/**
	 * Same growth rule, for Lines.
	 */
	public void LineDataAlloc4Append(int nAdd) {
		int i;
		if (nLineCnt == 0) {
			Lines = new LineData[8];
		}
		if ((i = nLineCnt + nAdd) > Lines.length) {
			LineData[] oldarr = Lines;
			Lines = new LineData[(oldarr.length * 2 < i) ? i : (oldarr.length * 2)];
			System.arraycopy(oldarr, 0, Lines, 0, nLineCnt);
		}
	}

	/**
	 * Same growth rule, for FormLines.
	 */
	public void FormLineAlloc4Append(int nAdd) {
		int i;
		if (nFormLineCnt == 0) {
			FormLines = new FormLine[8];
		}
		if ((i = nFormLineCnt + nAdd) > FormLines.length) {
			FormLine[] oldarr = FormLines;
			FormLines = new FormLine[(oldarr.length * 2 < i) ? i : (oldarr.length * 2)];
			System.arraycopy(oldarr, 0, FormLines, 0, nFormLineCnt);
		}
	}

	/**
	 * Same growth rule, for Boxes.
	 */
	public void BoxDataAlloc4Append(int nAdd) {
		int i;
		if (nBoxCnt == 0) {
			Boxes = new BoxData[8];
		}
		if ((i = nBoxCnt + nAdd) > Boxes.length) {
			BoxData[] oldarr = Boxes;
			Boxes = new BoxData[(oldarr.length * 2 < i) ? i : (oldarr.length * 2)];
			System.arraycopy(oldarr, 0, Boxes, 0, nBoxCnt);
		}
	}

	/**
	 * Same growth rule, for FormBoxes.
	 */
	public void FormBoxAlloc4Append(int nAdd) {
		int i;
		if (nFormBoxCnt == 0) {
			FormBoxes = new FormBox[8];
		}
		if ((i = nFormBoxCnt + nAdd) > FormBoxes.length) {
			FormBox[] oldarr = FormBoxes;
			FormBoxes = new FormBox[(oldarr.length * 2 < i) ? i : (oldarr.length * 2)];
			System.arraycopy(oldarr, 0, FormBoxes, 0, nFormBoxCnt);
		}
	}

	/**
	 * Same growth rule, for Bitmaps.
	 */
	public void BitmapDataAlloc4Append(int nAdd) {
		int i;
		if (nBitmapCnt == 0) {
			Bitmaps = new BmpData[8];
		}
		if ((i = nBitmapCnt + nAdd) > Bitmaps.length) {
			BmpData[] oldarr = Bitmaps;
			Bitmaps = new BmpData[(oldarr.length * 2 < i) ? i : (oldarr.length * 2)];
			System.arraycopy(oldarr, 0, Bitmaps, 0, nBitmapCnt);
		}
	}

	/**
	 * Same growth rule, for Records.
	 */
	public void RecordDataAlloc4Append(int nAdd) {
		int i;
		if (nRecordCnt == 0) {
			Records = new RecordData[8];
		}
		if ((i = nRecordCnt + nAdd) > Records.length) {
			RecordData[] oldarr = Records;
			Records = new RecordData[(oldarr.length * 2 < i) ? i : (oldarr.length * 2)];
			System.arraycopy(oldarr, 0, Records, 0, nRecordCnt);
		}
	}

	/**
	 * Same growth rule, for SubForms.
	 */
	public void SubFormDataAlloc4Append(int nAdd) {
		int i;
		if (nSubFormCnt == 0) {
			SubForms = new SubForm[8];
		}
		if ((i = nSubFormCnt + nAdd) > SubForms.length) {
			SubForm[] oldarr = SubForms;
			SubForms = new SubForm[(oldarr.length * 2 < i) ? i : (oldarr.length * 2)];
			System.arraycopy(oldarr, 0, SubForms, 0, nSubFormCnt);
		}
	}

	/**
	 * Same growth rule, for FormCopies.
	 */
	public void FormCopyInfoAlloc4Append(int nAdd) {
		int i;
		if (nFormCopyCnt == 0) {
			FormCopies = new FormCopyData[8];
		}
		if ((i = nFormCopyCnt + nAdd) > FormCopies.length) {
			FormCopyData[] oldarr = FormCopies;
			FormCopies = new FormCopyData[(oldarr.length * 2 < i) ? i : (oldarr.length * 2)];
			System.arraycopy(oldarr, 0, FormCopies, 0, nFormCopyCnt);
		}
	}

	/**
	 * Same growth rule, for QRCodes.
	 */
	public void QRCodeAlloc4Append(int nAdd) {
		int i;
		if (nQRCodeCnt == 0) {
			QRCodes = new QRCodeData[8];
		}
		if ((i = nQRCodeCnt + nAdd) > QRCodes.length) {
			QRCodeData[] oldarr = QRCodes;
			QRCodes = new QRCodeData[(oldarr.length * 2 < i) ? i : (oldarr.length * 2)];
			System.arraycopy(oldarr, 0, QRCodes, 0, nQRCodeCnt);
		}
	}

	/**
	 * Same growth rule, for MaxiCodes.
	 */
	public void MaxiCodeAlloc4Append(int nAdd) {
		int i;
		if (nMaxiCodeCnt == 0) {
			MaxiCodes = new MaxiCodeData[8];
		}
		if ((i = nMaxiCodeCnt + nAdd) > MaxiCodes.length) {
			MaxiCodeData[] oldarr = MaxiCodes;
			MaxiCodes = new MaxiCodeData[(oldarr.length * 2 < i) ? i : (oldarr.length * 2)];
			System.arraycopy(oldarr, 0, MaxiCodes, 0, nMaxiCodeCnt);
		}
	}

	/**
	 * Same growth rule, for PDF417Codes.
	 */
	public void PDF417CodeAlloc4Append(int nAdd) {
		int i;
		if (nPDF417CodeCnt == 0) {
			PDF417Codes = new PDF417Data[8];
		}
		if ((i = nPDF417CodeCnt + nAdd) > PDF417Codes.length) {
			PDF417Data[] oldarr = PDF417Codes;
			PDF417Codes = new PDF417Data[(oldarr.length * 2 < i) ? i : (oldarr.length * 2)];
			System.arraycopy(oldarr, 0, PDF417Codes, 0, nPDF417CodeCnt);
		}
	}

	/**
	 * Same growth rule, for DataMatrixCodes.
	 */
	public void DataMatrixCodeAlloc4Append(int nAdd) {
		int i;
		if (nDataMatrixCodeCnt == 0) {
			DataMatrixCodes = new DataMatrixData[8];
		}
		if ((i = nDataMatrixCodeCnt + nAdd) > DataMatrixCodes.length) {
			DataMatrixData[] oldarr = DataMatrixCodes;
			DataMatrixCodes = new DataMatrixData[(oldarr.length * 2 < i) ? i : (oldarr.length * 2)];
			System.arraycopy(oldarr, 0, DataMatrixCodes, 0, nDataMatrixCodeCnt);
		}
	}

	/**
	 * Same growth rule, for MaskDatas.
	 */
	public void MaskDataAlloc4Append(int nAdd) {
		int i;
		if (nMaskCnt == 0) {
			MaskDatas = new MaskData[8];
		}
		if ((i = nMaskCnt + nAdd) > MaskDatas.length) {
			MaskData[] oldarr = MaskDatas;
			MaskDatas = new MaskData[(oldarr.length * 2 < i) ? i : (oldarr.length * 2)];
			System.arraycopy(oldarr, 0, MaskDatas, 0, nMaskCnt);
		}
	}

	/**
	 * Same growth rule, for MoveFields.
	 */
	public void MFieldDataAlloc4Append(int nAdd) {
		int i;
		if (nMFieldCnt == 0) {
			MoveFields = new MoveFieldData[8];
		}
		if ((i = nMFieldCnt + nAdd) > MoveFields.length) {
			MoveFieldData[] oldarr = MoveFields;
			MoveFields = new MoveFieldData[(oldarr.length * 2 < i) ? i : (oldarr.length * 2)];
			System.arraycopy(oldarr, 0, MoveFields, 0, nMFieldCnt);
		}
	}

	/**
	 * Same growth rule, for MoveDatas.
	 */
	public void MoveDataAlloc4Append(int nAdd) {
		int i;
		if (nMoveCnt == 0) {
			MoveDatas = new MoveData[8];
		}
		if ((i = nMoveCnt + nAdd) > MoveDatas.length) {
			MoveData[] oldarr = MoveDatas;
			MoveDatas = new MoveData[(oldarr.length * 2 < i) ? i : (oldarr.length * 2)];
			System.arraycopy(oldarr, 0, MoveDatas, 0, nMoveCnt);
		}
	}
}
