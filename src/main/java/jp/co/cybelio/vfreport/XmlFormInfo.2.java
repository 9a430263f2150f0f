package jp.co.cybelio.vfreport;

import java.util.Arrays;
import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropBarcode;
import jp.co.cybelio.component.BasicPropBitmap;
import jp.co.cybelio.component.BasicPropBox;
import jp.co.cybelio.component.BasicPropField;
import jp.co.cybelio.component.BasicPropFormCopy;
import jp.co.cybelio.component.BasicPropGS1DataBar;
import jp.co.cybelio.component.BasicPropGridSetting;
import jp.co.cybelio.component.BasicPropLine;
import jp.co.cybelio.component.BasicPropMask;
import jp.co.cybelio.component.BasicPropPaper;
import jp.co.cybelio.component.BasicPropQRCode;
import jp.co.cybelio.component.BasicPropRecord;
import jp.co.cybelio.component.BasicPropRepeat;
import jp.co.cybelio.component.BasicPropSubForm;
import jp.co.cybelio.component.BasicPropText;
import jp.co.cybelio.component.BasicPropTextFrame;
import jp.co.cybelio.component.XmlProperties;

@SuppressWarnings("unchecked")
public class XmlFormInfo extends ExtendedFormInfo {

	/*
	 * プロパティを保持
	 */
	public XmlProperties unconvertedProps = new XmlProperties();

	public XmlProperties originalProps = null;

	private XmlProperties savedProps = null;

	private static final SubFormComparator subFormCompare = new SubFormComparator();

	int textSizeUnit = 0;

	protected VfrPrintDriver driver;

	private int fAttrScope = 1;

	/*
	 * 変換フェーズ (0: 旧コントロール, 1: 新コントロール, 2: マスク)
	 */
	private int nPhase;

	protected void convertProperties() throws IllegalAccessException {
		// With scope 1 the current properties are moved aside and a duplicate is converted, so the
		// saved set is left as it was.
		if (this.fAttrScope == 1) {
			savedProps = (XmlProperties) props;
			props = new XmlProperties();
			duplicateProperties(savedProps, (XmlProperties) props, null);
		}
		// The size is read once, so properties added to props during conversion are not visited by
		// either phase.
		int nMax = props.size();
		AbstractBasicProperties bProp;

		// 旧コントロール変換
		nPhase = 0;
		for (int i = 0; i < nMax; i++) {
			bProp = (AbstractBasicProperties) props.get(i);
			try {
				// A property whose class cannot be resolved is skipped without stopping the
				// remaining conversions.
				convertProperty(bProp, null, unconvertedProps);
			}
			catch (ClassNotFoundException e) {}
		}

		// 新コントロール変換
		nPhase = 1;
		for (int i = 0; i < nMax; i++) {
			bProp = (AbstractBasicProperties) props.get(i);
			try {
				convertProperty(bProp, null, unconvertedProps);
			}
			catch (ClassNotFoundException e) {}
		}

		// Masks are matched after both control phases so every field already exists in Fields.
		nPhase = 2;
		// マスク変換
		for (int i = 0; i < nFieldCnt; i++) {
			findMask(Fields[i]);
			FieldData fd = Fields[i];
			// When masks repeat per element each repeat index gets its own lookup; otherwise every
			// repeat row shares the single mask array MskNo, with at least one row even when
			// nRpCnt is 0.
			if (maskRepeatEach()) {
				findMask(fd, 0);
				if (fd.nRpCnt > 1) {
					for (int n = 1; n < fd.nRpCnt; n++) {
						findMask(fd, n);
					}
				}
			} else {
				int dim = fd.nRpCnt > 0 ? fd.nRpCnt : 1;
				fd.MskNoR = new int[dim][];
				for (int k = 0; k < dim; k++) {
					fd.MskNoR[k] = fd.MskNo;
				}
			}
		}
		
		if (SubForms != null) {
			/*
			 * サブフォーム並び替え
			 */
			for(int i=0; i<nSubFormCnt; i++) {
				// Each subform's pre-sort position is stamped here so record and box indices,
				// which refer to the old order, can be translated after sorting.
				SubForms[i].nOrgIdx = i;
			}
			// The upper bound passed to Arrays.sort is exclusive, so this sorts indices
			// 0..nSubFormCnt-2; records and boxes are remapped against whatever order results,
			// using nOrgIdx saved just above.
			Arrays.sort(SubForms, 0, nSubFormCnt - 1, subFormCompare);
			// ソートに合わせて各レコードインデックスを変換
			for (int i = 0; i < nRecordCnt; i++) {
				for(int j=0; j<nSubFormCnt; j++) {
					// Records take the first match and stop; the new index j is the subform's
					// position after sorting.
					if(Records[i].nSubFormIdx == SubForms[j].nOrgIdx) {
						Records[i].nSubFormIdx = j;
						break;
					}
				}
			}
			// ソートに合わせて各サブフォームインデックスを変換
			for (int i = 0; i < nBoxCnt; i++) {
				for(int j=0; j<nSubFormCnt; j++) {
					if(Boxes[i].nSubFormIdx == SubForms[j].nOrgIdx) {
						Boxes[i].nSubFormIdx = j;
					}
				}
			}
			for(int i=0; i<nSubFormCnt; i++) {
				// nOrgIdx is only meaningful during the remap above and is reset so later code
				// never sees stale original positions.
				SubForms[i].nOrgIdx = 0;
			}
		}
		// Field indices for code and text-frame items are resolved only now, after all fields have
		// been created, from the field names kept on the original property.
		for (int i = 0; i < nQRCodeCnt; i++) {
			if (QRCodes[i].original != null)
				QRCodes[i].Base.nFieldIndex = getFieldIndices(((BasicPropQRCode) QRCodes[i].original).strFields);
		}
		for (int i = 0; i < nMaxiCodeCnt; i++) {
			if (MaxiCodes[i].original != null)
				MaxiCodes[i].Base.nFieldIndex = getFieldIndices(((BasicPropQRCode) MaxiCodes[i].original).strFields);
		}
		for (int i = 0; i < nPDF417CodeCnt; i++) {
			if (PDF417Codes[i].original != null)
				PDF417Codes[i].Base.nFieldIndex = getFieldIndices(((BasicPropQRCode) PDF417Codes[i].original).strFields);
		}
		for (int i = 0; i < nDataMatrixCodeCnt; i++) {
			if (DataMatrixCodes[i].original != null)
				DataMatrixCodes[i].Base.nFieldIndex = getFieldIndices(((BasicPropQRCode) DataMatrixCodes[i].original).strFields);
		}
		for (int i = 0; i < nTextFrameCnt; i++) {
			if (TextFrames[i].original != null)
				TextFrames[i].Base.nFieldIndex = getFieldIndices(((BasicPropTextFrame) TextFrames[i].original).fields);
		}
		// The converted properties are kept in originalProps, and props becomes a copy of the
		// properties that could not be converted.
		originalProps = (XmlProperties) props;
		props = (XmlProperties) unconvertedProps.clone();
	}

	/**
	 * Converts one property and, for container items, its sub-properties recursively; properties
	 * that cannot be converted in the current phase are collected into unConvProps and also into
	 * unconvertedProps.
	 */
	protected void convertProperty(AbstractBasicProperties parentProp, ItemData parentItem, XmlProperties unConvProps)
			throws ClassNotFoundException, IllegalAccessException {

		if (parentProp == null)
			return;

		Object item = null;
		if (parentProp.frmComvertible) {
			switch (this.nPhase) {
				case 0:
					if (parentProp instanceof BasicPropQRCode || parentProp instanceof BasicPropRepeat
							|| parentProp instanceof BasicPropTextFrame)
						parentProp = null;
					else
						item = convertSingleProperty(parentProp, parentItem);
					break;
				case 1:
					if (parentProp instanceof BasicPropQRCode || parentProp instanceof BasicPropRepeat
							|| parentProp instanceof BasicPropTextFrame)
						item = convertSingleProperty(parentProp, parentItem);
					else
						item = parentProp.converted;
					break;
				default:
					break;
			}
		}
		boolean unLink = false;
		if (item == null && parentProp != null)
			switch (this.nPhase) {
				case 0:
					// In phase 0 a convertible property that yields no item is set aside;
					// non-convertible ones wait for phase 1 to decide.
					if (parentProp instanceof BasicPropQRCode || parentProp instanceof BasicPropRepeat
							|| !parentProp.frmComvertible)
						;
					else
						unLink = true;
					break;
				case 1:
					// In phase 1 a property is set aside if it is a QR code or repeat that yielded
					// nothing, or is neither convertible nor a child of a text frame.
					if (!(parentProp instanceof BasicPropQRCode) && !(parentProp instanceof BasicPropRepeat)
							&& (parentProp.frmComvertible || parentProp.parentProp instanceof BasicPropTextFrame))
						;
					else
						unLink = true;
					break;
				default:
					break;
			}
		if (unLink) {
			if (parentProp.parentProp != null) {
				// A property set aside from inside a parent loses its common-page flag so it is
				// printed on every copy on its own.
				uncommonize(parentProp);
			}
			unConvProps.add(parentProp);
			if (unConvProps != this.unconvertedProps)
				this.unconvertedProps.add(parentProp);
			return;
		}

		if (!(item instanceof ItemData))
			return;

		XmlProperties subProp = parentProp.subProperties;
		XmlProperties newSubProp = new XmlProperties();
		int nSubCnt = subProp != null ? subProp.size() : 0;
		if (nSubCnt > 0) {
			for (int i = 0; i < nSubCnt; i++) {
				AbstractBasicProperties p = (AbstractBasicProperties) parentProp.subProperties.get(i);
				if (p != null) {
					p.parentProp = parentProp;
					// Children of a form copy are collected into the caller's list rather than
					// into a new sub-property list of the form copy.
					if (item instanceof FormCopyData)
						convertProperty(p, (ItemData) item, unConvProps);
					else
						convertProperty(p, (ItemData) item, newSubProp);
				}
			}
		}
		((ItemData) item).subProperties = parentProp instanceof BasicPropRecord ? subProp : newSubProp;
		((ItemData) item).original = parentProp;
	}

	private Object convertSingleProperty(AbstractBasicProperties prop, ItemData parent) {
		Object item = null;
		Class<?> type = prop.getClass();
		// A nested property is made per-page, and under a record it is also marked not to be
		// painted directly.
		if (parent != null) {
			uncommonize(prop);
			if (parent instanceof RecordData) {
				prop.forPaint = false;
			}
		}
		try {
			// Types are matched exactly, so a subclass of any of these property classes is not
			// converted and yields null.
			if (type == BasicPropField.class) {
				item = convertFieldToOldStyle((BasicPropField) prop, parent);
			} else if (type == BasicPropText.class) {
				item = convertTextToOldStyle((BasicPropText) prop, parent);
			} else if (type == BasicPropLine.class) {
				item = convertLineToOldStyle((BasicPropLine) prop, parent);
			} else if (type == BasicPropBox.class) {
				item = convertBoxToOldStyle((BasicPropBox) prop, parent);
			} else if (type == BasicPropRecord.class) {
				item = convertRecordToOldStyle((BasicPropRecord) prop, parent);
			} else if (type == BasicPropSubForm.class) {
				item = convertSubFormToOldStyle((BasicPropSubForm) prop, parent);
			} else if (type == BasicPropRepeat.class) {
				item = convertRepeatToOldStyle((BasicPropRepeat) prop, parent);
			} else if (type == BasicPropFormCopy.class) {
				item = convertFormCopyToOldStyle((BasicPropFormCopy) prop, parent);
			} else if (type == BasicPropPaper.class) {
				item = convertPaperToOldStyle((BasicPropPaper) prop, parent);
			} else if (type == BasicPropGridSetting.class) {
				// Grid settings only update form state and produce no item, so converted is set to
				// null for them.
				convertGridSettingToOldStyle((BasicPropGridSetting) prop, parent);
			} else if (type == BasicPropTextFrame.class) {
				item = convertTextFrameToOldStyle((BasicPropTextFrame) prop, parent);
			} else if (type == BasicPropBitmap.class) {
				item = convertBitmapToOldStyle((BasicPropBitmap) prop, parent);
			} else if (type == BasicPropBarcode.class) {
				item = convertBarcodeToOldStyle((BasicPropBarcode) prop, parent);
			} else if (type == BasicPropQRCode.class) {
				item = convertQRCodeToOldStyle((BasicPropQRCode) prop, parent);
            }else if (type == BasicPropGS1DataBar.class) {
                item = convertGS1DataBarToOldStyle((BasicPropGS1DataBar) prop, parent);
			} else if (type == BasicPropMask.class) {
				item = convertMaskToOldStyle((BasicPropMask) prop, parent);
			} else {
				return null;
			}

			prop.converted = item;
			if (item != null && (item instanceof ItemData)) {
				((ItemData) item).original = prop;
			}
		}
		catch (Exception e) {
			// A failure in one conversion is logged and yields whatever item was built so far,
			// usually null, without stopping the caller.
			driver.debugPrint(e);
		}
		return item;
	}

	private void uncommonize(AbstractBasicProperties prop) {
		if (prop.commonPage) {
			prop.commonPage = false;
			// Expands a common-page property into explicit flags, true for each of nPrintCnt
			// copies.
			prop.pageFlags = new boolean[FormInfo.nPrintCnt];
			for (int i = 0; i < FormInfo.nPrintCnt; i++)
				prop.pageFlags[i] = true;
		}
	}

	public MainForm convertPaperToOldStyle(BasicPropPaper prop, ItemData parent) {
		FormInfo = new MainForm();
		setMainFormAsNewStyle(FormInfo, prop, false);
		this.textSizeUnit = prop.sizeUnit;

		return FormInfo;
	}

	/**
	 * A property stays common only if it is not inside a record or subform and its resolved line
	 * colour is the same for every copy.
	 */
	private boolean isCommon(AbstractBasicProperties prop, int[] colors, ItemData dataItem) {
		boolean common = prop.commonPage;
		if (common) {
			if ((dataItem instanceof RecordData) || (dataItem instanceof SubForm)) {
				common = false;
			} else {
				int nPrintCnt = FormInfo.nPrintCnt;
				int colorIndex = getColorndex(0, prop.colorIndexes, colors);
				for (int j = 1; common && j < nPrintCnt; j++)
					if (colorIndex != getColorndex(j, prop.colorIndexes, colors))
						common = false;
			}
		}
		return common;
	}

	/**
	 * Same test as isCommon but on the paint (fill) colour indexes.
	 */
	private boolean isCommonF(AbstractBasicProperties prop, int[] colors, ItemData dataItem) {
		boolean common = prop.commonPage;
		if (common) {
			if ((dataItem instanceof RecordData) || (dataItem instanceof SubForm)) {
				common = false;
			} else {
				int nPrintCnt = FormInfo.nPrintCnt;
				int colorIndex = getColorndex(0, prop.paintColorIndexes, colors);
				for (int j = 1; common && j < nPrintCnt; j++)
					if (colorIndex != getColorndex(j, prop.paintColorIndexes, colors))
						common = false;
			}
		}
		return common;
	}

	/**
	 * A colour index of 0 means unset and falls back to colors[n]; out-of-range n gives 0.
	 */
	private int getColorndex(int n, int[] colorIndexes, int[] colors) {
		int colorIndex = 0;
		if (colorIndexes != null) {
			if (n >= 0 && n < colorIndexes.length)
				colorIndex = colorIndexes[n];
			if (colorIndex == 0 && n >= 0 && n < colors.length)
				colorIndex = colors[n];
		} else if (n >= 0 && n < colors.length)
			colorIndex = colors[n];
		return colorIndex;
	}

	/**
	 * Returns one 0-based colour per copy, converting the stored 1-based index by subtracting 1,
	 * so index 3 becomes 2; 0 means take the copy's entry from colors. When common, copy 0's value
	 * is used for every copy.
	 */
	public byte[] getColorIndeces(int color, int[] colorIndexes, boolean common, int[] colors) {
		byte[] nLineColor = new byte[FormInfo.nPrintCnt];
		for (int i = 0; i < nLineColor.length; i++) {
			if (colorIndexes == null) {
				if (colors != null && color == 0 && !common) {
					nLineColor[i] = (byte) colors[i];
				} else {
					nLineColor[i] = (byte) (color - 1);
				}
			} else if (i < colorIndexes.length && !common) {
				if (colors != null && colorIndexes[i] == 0) {
					nLineColor[i] = (byte) colors[i];
				} else {
					nLineColor[i] = (byte) (colorIndexes[i] - 1);
				}
			} else {
				if (colors != null && colorIndexes[0] == 0) {
					if (!common)
						nLineColor[i] = (byte) colors[i];
					else
						nLineColor[i] = (byte) colors[0];
				} else {
					nLineColor[i] = (byte) (colorIndexes[0] - 1);
				}
			}
		}
		return nLineColor;
	}

	public void setItemDataAsNewStyle(ItemData dataItem, AbstractBasicProperties prop, boolean outOfBox) {
		if (dataItem instanceof LineData) {
			if (prop instanceof BasicPropLine) {
				setLineDataAsNewStyle((LineData) dataItem, (BasicPropLine) prop, outOfBox);
			} else {
				setLineDataAsNewStyle((LineData) dataItem, (BasicPropBox) prop, outOfBox);
			}
		} else if (dataItem instanceof FormLine) {
			setFormLineAsNewStyle((FormLine) dataItem, (BasicPropLine) prop, outOfBox);
		} else if (dataItem instanceof BoxData) {
			setBoxDataAsNewStyle((BoxData) dataItem, (BasicPropBox) prop, outOfBox);
		} else if (dataItem instanceof FormBox) {
			setFormBoxAsNewStyle((FormBox) dataItem, (BasicPropBox) prop, outOfBox);
		} else if (dataItem instanceof TextData) {
			setTextDataAsNewStyle((TextData) dataItem, (BasicPropText) prop, outOfBox);
		} else if (dataItem instanceof FormText) {
			setFormTextAsNewStyle((FormText) dataItem, (BasicPropText) prop, outOfBox);
		} else if (dataItem instanceof FieldData) {
			if (prop instanceof BasicPropField) {
				setFieldDataAsNewStyle((FieldData) dataItem, (BasicPropField) prop, outOfBox);
			} else if (prop instanceof BasicPropBitmap) {
				setFieldDataAsNewStyle((FieldData) dataItem, (BasicPropBitmap) prop, outOfBox);
			} else if (prop instanceof BasicPropBarcode) {
				setFieldDataAsNewStyle((FieldData) dataItem, (BasicPropBarcode) prop, outOfBox);
            } else if (prop instanceof BasicPropGS1DataBar) {
                setFieldDataAsNewStyle((FieldData) dataItem, (BasicPropGS1DataBar) prop, outOfBox);
			}

		} else if (dataItem instanceof BmpData) {
			setBmpDataAsNewStyle((BmpData) dataItem, (BasicPropBitmap) prop, outOfBox);
		} else if (dataItem instanceof QRCodeData) {
			setQRCodeDataAsNewStyle((QRCodeData) dataItem, (BasicPropQRCode) prop, outOfBox);
		} else if (dataItem instanceof MaxiCodeData) {
			setMaxiCodeDataAsNewStyle((MaxiCodeData) dataItem, (BasicPropQRCode) prop, outOfBox);
		} else if (dataItem instanceof PDF417Data) {
			setPDF417DataAsNewStyle((PDF417Data) dataItem, (BasicPropQRCode) prop, outOfBox);
		} else if (dataItem instanceof DataMatrixData) {
			setDataMatrixDataAsNewStyle((DataMatrixData) dataItem, (BasicPropQRCode) prop, outOfBox);
		} else if (dataItem instanceof TextFrameData) {
			setTextFrameDataAsNewStyle((TextFrameData) dataItem, (BasicPropTextFrame) prop, outOfBox);
		}
	}

	public void setPropertyAsOldStyle(AbstractBasicProperties prop, ItemData dataItem) {
		String strCountry;
		if (prop instanceof BasicPropLine) {
			if (dataItem instanceof LineData) {
				setLineAsOldStyle((BasicPropLine) prop, (LineData) dataItem);
			} else if (dataItem instanceof FormLine) {
				setLineAsOldStyle((BasicPropLine) prop, (FormLine) dataItem);
			}
		} else if (prop instanceof BasicPropBox) {
			if (dataItem instanceof BoxData) {
				setBoxAsOldStyle((BasicPropBox) prop, (BoxData) dataItem);
			} else if (dataItem instanceof FormBox) {
				setBoxAsOldStyle((BasicPropBox) prop, (FormBox) dataItem);
			}
		} else if (prop instanceof BasicPropText) {
			if (dataItem instanceof TextData) {
				setTextAsOldStyle((BasicPropText) prop, (TextData) dataItem);
			} else if (dataItem instanceof FormText) {
				setTextAsOldStyle((BasicPropText) prop, (FormText) dataItem);
			}
		} else if (prop instanceof BasicPropField) {
			if (dataItem instanceof FieldData) {
				setFieldAsOldStyle((BasicPropField) prop, (FieldData) dataItem);
			}
		} else if (prop instanceof BasicPropBitmap) {
			if (dataItem instanceof BmpData) {
				setBitmapAsOldStyle((BasicPropBitmap) prop, (BmpData) dataItem);
			} else if (dataItem instanceof FieldData) {
				setBitmapAsOldStyle((BasicPropBitmap) prop, (FieldData) dataItem);
			}
		} else if (prop instanceof BasicPropBarcode) {
			if (dataItem instanceof FieldData) {
				setBarcodeAsOldStyle((BasicPropBarcode) prop, (FieldData) dataItem);
			}
        }else if (prop instanceof BasicPropGS1DataBar) {
            if (dataItem instanceof FieldData) {
                setGS1DataBarAsOldStyle((BasicPropGS1DataBar) prop, (FieldData) dataItem);
            }
		} else if (prop instanceof BasicPropQRCode) {
			strCountry = FormInfo.strCountry;
			if (dataItem instanceof QRCodeData) {
				setQRCodeAsOldStyle((BasicPropQRCode) prop, (QRCodeData) dataItem, Fields, strCountry);
			} else if (dataItem instanceof MaxiCodeData) {
				setQRCodeAsOldStyle((BasicPropQRCode) prop, (MaxiCodeData) dataItem, Fields, strCountry);
			} else if (dataItem instanceof PDF417Data) {
				setQRCodeAsOldStyle((BasicPropQRCode) prop, (PDF417Data) dataItem, Fields, strCountry);
			} else if (dataItem instanceof DataMatrixData) {
				setQRCodeAsOldStyle((BasicPropQRCode) prop, (DataMatrixData) dataItem, Fields, strCountry);
			}
		} else if (prop instanceof BasicPropTextFrame) {
			setTextFrameAsOldStyle((BasicPropTextFrame) prop, (TextFrameData) dataItem, Fields);
		} else if (prop instanceof BasicPropSubForm) {
			setSubFormAsOldStyle((BasicPropSubForm) prop, (SubForm) dataItem);
		} else if (prop instanceof BasicPropRecord) {
			setRecordAsOldStyle((BasicPropRecord) prop, (RecordData) dataItem);
		}
	}

	private void setMainFormAsNewStyle(MainForm form, BasicPropPaper prop, boolean outOfBox) {
		nResolution = prop.resolution;
		form.nSize = (byte) prop.size;
		// Stored direction is inverted, so 0 becomes 1 and 1 becomes 0.
		form.nDir = (byte) (int) (1 - prop.direction);
		form.nMini = (byte) prop.scale;
		form.nHopper = prop.bin;
		form.nAdjustX = (int) prop.adjustX;
		form.nAdjustY = (int) prop.adjustY;
		form.nCopyCnt = prop.copyCount;
		form.nPrintCnt = prop.printCount;
		form.nZenPitch = (byte) prop.zenPitch;
		form.nStackMode = prop.stackMode;
		form.nRenLength = prop.renLength;
		// Scales by 254 and rounds to nearest, so a width of 0.1 becomes 25.
		form.nRenWidth = (int) (prop.renWidth * 254 + 0.5);
		form.nPagingMode = evalBooleanToByte(prop.pagingMode);
		form.nBarDensity = (byte) prop.barDensity;
		form.dFreeWidth = prop.freeWidth;
		form.dFreeHeight = prop.freeHeight;
		form.nBarAdjust = evalBooleanToByte(prop.fBarAdjust);
		form.nBarUseElement = evalBooleanToByte(prop.fBarUseElement);
		form.nDuplexMode = prop.duplexMode;
		form.nDuplexMargin = prop.duplexMargin;
		form.strFormTitle = prop.strFormTitle;
		form.strFormTitleKana = prop.strFormTitleKana;
		form.strLinkForm = replacePathSeparator(prop.strLinkFormName);
		form.strPaperCode = prop.strPaperCode;
		StringBuilder sb = new StringBuilder(0);
		// One "1" per print copy, so a form with 3 copies gets "111".
		for (int i = 0; i < form.nPrintCnt; i++)
			sb.append("1");
		form.strCpy = sb.toString();
		form.nOutputBin = -1;
		form.nStaple = -1;
		form.nSort = -1;
		form.nPunch = -1;
		form.nColorInfo = evalBooleanToByte(prop.fUseColor);
		fUseColorInfo = prop.fUseColor;
		if (!fUseColorInfo) {
		}
		form.paperColor = prop.paperColor;
		PaletteBlack = new PaletteColorRGB();
		PaletteBlack.nRed = 0;
		PaletteBlack.nGreen = 0;
		form.frmCompatible = prop.frmCompatible;
		form.nLiteMode = -1;
		form.strCountry = prop.strCountry;
		form.nPaperType = prop.paperType;
	}

	public FormCopyData convertFormCopyToOldStyle(BasicPropFormCopy prop, ItemData parent) {
		// Grows FormCopies by one slot before writing at index nFormCopyCnt; the count is
		// incremented only after the item is filled in.
		FormCopyInfoAlloc4Append(1);
		FormCopies[nFormCopyCnt] = new FormCopyData(this);
		FormCopies[nFormCopyCnt].parent = parent;
		setFormCopyDataAsNewStyle(FormCopies[nFormCopyCnt], prop, false);
		nFormCopyCnt++;
		return FormCopies[nFormCopyCnt - 1];
	}

}
