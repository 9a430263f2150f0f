package jp.co.cybelio.vfreport;
import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropBarcode;
import jp.co.cybelio.component.BasicPropBitmap;
import jp.co.cybelio.component.BasicPropBox;
import jp.co.cybelio.component.BasicPropField;
import jp.co.cybelio.component.BasicPropGS1DataBar;
import jp.co.cybelio.component.BasicPropLine;
import jp.co.cybelio.component.BasicPropQRCode;
import jp.co.cybelio.component.BasicPropText;

public class XmlFormInfo extends ExtendedFormInfo {

	// ページごとの色指定(バーコード/2次元コード)
	public int[] PageColorBarcode = new int[PAGE_NUM];

	private int currentPage = 0;
	protected VfrPrintDriver driver;

	public boolean forExternal = false; // 外部アプリから帳票を参照する場合true
	private boolean isProcessingSetXml4FF = false; // 外部アプリから利用する帳票描画処理中の場合true

	/**
	 * Converts the form's QR, PDF417 and MaxiCode entries into BasicPropQRCode. Top-level items go
	 * into props; items with a parent are attached to the parent's property instead, so none is
	 * added twice.
	 */
	private void importFFDim2Barcode(FormInfo form) {
		// The null check only protects strCountry. The loops below still dereference form.
		MainForm mf = (form != null) ? form.FormInfo : null;
		String strCountry = (mf != null) ? mf.strCountry : null;

		// BasicPropQRCodeに移行
		for (int i = 0; i < form.nQRCodeCnt; i++) {
			BasicPropQRCode prop = new BasicPropQRCode();
			QRCodeData data = form.QRCodes[i];
			setQRCodeAsOldStyle(prop, data, form.Fields, strCountry);
			if (data.parent == null) {
				props.add(prop);
			} else {
				prop.parentProp = data.parent.original;
				prop.parentProp.addChildIfYet(prop);
			}
			// The item's layer is activated whether it is top-level or a child.
			activateLayer(prop.layerNumber);
		}

		for (int i = 0; i < form.nPDF417CodeCnt; i++) {
			BasicPropQRCode prop = new BasicPropQRCode();
			PDF417Data data = form.PDF417Codes[i];
			setQRCodeAsOldStyle(prop, data, form.Fields, strCountry);
			if (data.parent == null) {
				props.add(prop);
			} else {
				prop.parentProp = data.parent.original;
				prop.parentProp.addChildIfYet(prop);
			}
			activateLayer(prop.layerNumber);
		}

		for (int i = 0; i < form.nMaxiCodeCnt; i++) {
			BasicPropQRCode prop = new BasicPropQRCode();
			MaxiCodeData data = form.MaxiCodes[i];
			setQRCodeAsOldStyle(prop, data, form.Fields, strCountry);
			if (data.parent == null) {
				props.add(prop);
			} else {
				prop.parentProp = data.parent.original;
				prop.parentProp.addChildIfYet(prop);
			}
			activateLayer(prop.layerNumber);
		}

		return;
	}

	/**
	 * Maps a stored delimiter code to its display name. Codes 0 and 1 use English names only when
	 * a country is given and it is not "Japan"; a null country gets the Japanese names. Any
	 * unknown code returns the stored string unchanged.
	 */
	private static final String getD2StrDelimiter(int nDelimiter, String strDelimiter, String strCountry) {
		switch (nDelimiter) {
		case 0:
			if (strCountry != null && !strCountry.equals("Japan")) {
				strDelimiter = "None";
			} else {
				strDelimiter = "\u306a\u3057"; // japanese
			}
			break;
		case 1:
			if (strCountry != null && !strCountry.equals("Japan")) {
				strDelimiter = "Comma";
			} else {
				strDelimiter = "\u30ab\u30f3\u30de"; // japanese
			}
			break;
		case 2:
			strDelimiter = "TAB";
			break;
		default:
			break;
		}
		return strDelimiter;
	}

	/**
	 * Maps the enclose code to a string. For codes other than 0, 1 and 2, the code is used
	 * directly as a single char, e.g. 96 gives "`".
	 */
	private static final String getD2StrEncloser(int nEncloseCharNum, int nEncloseChar, String strCountry) {
		String ret = null;
		char[] too = {(char)nEncloseChar};
		switch (nEncloseCharNum) {
		case 0:
			if (strCountry != null && !strCountry.equals("Japan")) {
				ret = "None";
			} else {
				ret = "\u306a\u3057"; // japanese
			}
			break;
		case 1:
			ret = "\"";
			break;
		case 2:
			ret = "'";
			break;
		default:
			ret = new String(too);
			break;
		}
		return ret;
	}

	/**
	 * Row line-break code: 0 means no break (""), 1 to 3 give CR, LF and CRLF, and any other value
	 * returns null.
	 */
	private static final String getD2StrLFCodeRow(int lineDelimLine) {
		String strLFCodeRow = null;
		switch (lineDelimLine) {
		case 0:
			strLFCodeRow = "";
			break;
		case 1:
			strLFCodeRow = "CR";
			break;
		case 2:
			strLFCodeRow = "LF";
			break;
		case 3:
			strLFCodeRow = "CRLF";
			break;
		default:
			break;
		}
		return strLFCodeRow;
	}

	/**
	 * Same mapping as the row code, but for the line break after the last row. Unknown values also
	 * return null.
	 */
	private static final String getD2StrLFCodeLast(int lineDelimEnd) {
		String strLFCodeLast = null;
		switch (lineDelimEnd) {
		case 0:
			strLFCodeLast = "";
			break;
		case 1:
			strLFCodeLast = "CR";
			break;
		case 2:
			strLFCodeLast = "LF";
			break;
		case 3:
			strLFCodeLast = "CRLF";
			break;
		default:
			break;
		}
		return strLFCodeLast;
	}

	/**
	 * Attribute formulas are copied only while external-app drawing is in progress and the form is
	 * flagged for external use.
	 */
	private void setQRCodeAsOldStyle4FF(BasicPropQRCode prop, ItemData data) {
		if (forExternal && isProcessingSetXml4FF) {
			// 外部アプリ向け描画処理中のみ属性計算式を引き継ぐ
			if (data.getAttrFormulas4FF() != null) {
				prop.getAttrFormulas().addAll(data.getAttrFormulas4FF());
				setHasAttrFormula4FF(data);
			}
		}
	}

	private void setQRCodeAsOldStyle(BasicPropQRCode prop, QRCodeData data, FieldData[] fieldDatas, String strCountry) {
		prop.formInfo = this;
		prop.name = data.name;
		prop.kind = 0;
		prop.x = data.pos.nX;
		prop.y = data.pos.nY;
		setXmlDoublePos4FF(prop, data);

		QRCodeBaseData base = data.Base;
		// This symbol is square, so one stored width sets both sides.
		prop.height = prop.width = base.nWidth;

		// The stored model number is 1-based and the property is 0-based. Model 2 becomes 1.
		prop.model = base.nModelNum - 1;
		prop.errorLevel = base.nErrLevel;
		prop.adjustCellSize = base.nCellAdjust;
		prop.rotation = base.nRotate;
		prop.outputHeader = evalByteToBoolean((byte)base.nColumnHeader);
		prop.headerOneTime = evalByteToBoolean((byte)base.nKind);
		prop.strDelimiter = getD2StrDelimiter(base.nDelimiter, base.strDelimiter, strCountry);
		// The enclose character value is passed both as the selector and as the character, so
		// codes 0 to 2 map to fixed strings and any other value becomes that character itself.
		prop.strEncloser = getD2StrEncloser(base.nEncloseChar, base.nEncloseChar, strCountry);
		prop.strLFCodeRow = getD2StrLFCodeRow(base.nLineDelimLine);
		prop.strLFCodeLast = getD2StrLFCodeLast(base.nLineDelimEnd);
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < base.nFieldIndex.length; i++) {
				int fieldIndex = base.nFieldIndex[i];
				if(fieldIndex >= 0) {
					// The comma is decided by the loop position, not by how many names were
					// appended. If slot 0 is negative, the result starts with a comma, e.g.
					// indexes {-1, 2} give ",name2".
					if(i != 0) {
						sb.append(",");
					}
					//フィールド個数を超えた場合、ArrayIndexOutOfBoundsExceptionが発生
					sb.append(fieldDatas[fieldIndex - 1].Base.strFieldName);
				}
			}
		} catch (Exception e) {
			// 例外処理（反映失敗時は空白にする）
			driver.warningPrint(e);
			// On any failure, including an out-of-range field index, the whole field list is
			// cleared rather than kept partial, so strFields ends up empty.
			sb.delete(0, sb.length());
		}
		prop.strFields = sb.toString();
		prop.onlyInRecord = base.onlyInRecord;
		prop.layerNumber = data.layerNumber;
		prop.visible = data.visible;

		prop.commonPage = false;
		prop.pageFlags = getCopyFlagArray(base.strCopyFlags);
		// バージョン
		prop.version = data.Base.version;

		setQRCodeAsOldStyle4FF(prop, data);
	}

	private void setQRCodeAsOldStyle(BasicPropQRCode prop, MaxiCodeData data, FieldData[] fieldDatas, String strCountry) {
		prop.formInfo = this;
		prop.name = data.name;
		prop.kind = 1;
		prop.x = data.pos.nX;
		prop.y = data.pos.nY;
		setXmlDoublePos4FF(prop, data);

		MaxiCodeBaseData base = data.Base;
		prop.height = prop.width = base.nWidth;

		prop.errorLevel = base.nErrLevel;
		prop.adjustCellSize = base.nCellAdjust;
		prop.rotation = base.nRotate;
		prop.symbolCombination = (base.nAppend == 1);
		prop.outputHeader = evalByteToBoolean((byte)base.nColumnHeader);
		prop.headerOneTime = evalByteToBoolean((byte)base.nKind);
		prop.strDelimiter = getD2StrDelimiter(base.nDelimiter, base.strDelimiter, strCountry);
		prop.strEncloser = getD2StrEncloser(base.nEncloseChar, base.nEncloseChar, strCountry);
		prop.strLFCodeRow = getD2StrLFCodeRow(base.nLineDelimLine);
		prop.strLFCodeLast = getD2StrLFCodeLast(base.nLineDelimEnd);
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < base.nFieldIndex.length; i++) {
				int fieldIndex = base.nFieldIndex[i];
				if(fieldIndex >= 0) {
					if(i != 0) {
						sb.append(",");
					}
					//フィールド個数を超えた場合、ArrayIndexOutOfBoundsExceptionが発生
					sb.append(fieldDatas[fieldIndex - 1].Base.strFieldName);
				}
			}
			// These indexes are also 1-based. A stored 0 (or less) gives -1 or lower, which maps
			// to an empty name instead of reading fieldDatas.
			int nCountryCodeField = base.nCountryCodeField - 1;
			prop.strCountryField = (nCountryCodeField >= 0) ?
					fieldDatas[nCountryCodeField].Base.strFieldName : "";

			int nPostalCodeField = base.nPostalCodeField - 1;
			prop.strPostalField = (nPostalCodeField >= 0) ?
					fieldDatas[nPostalCodeField].Base.strFieldName : "";

			int nServiceClassField = base.nServiceClassField - 1;
			prop.strServiceClassField = (nServiceClassField >= 0) ?
					fieldDatas[nServiceClassField].Base.strFieldName : "";
		} catch (Exception e) {
			// 例外処理（反映失敗時は空白にする）
			driver.warningPrint(e);
			// The three MaxiCode field names are reset together with the list, so one bad index
			// clears all of them.
			sb.delete(0, sb.length());
			prop.strCountryField = "";
			prop.strPostalField = "";
			prop.strServiceClassField = "";
		}
		prop.strFields = sb.toString();
		prop.onlyInRecord = base.onlyInRecord;
		prop.layerNumber = data.layerNumber;
		prop.visible = data.visible;

		prop.commonPage = false;
		prop.pageFlags = getCopyFlagArray(base.strCopyFlags);

		setQRCodeAsOldStyle4FF(prop, data);
	}

	private void setQRCodeAsOldStyle(BasicPropQRCode prop, PDF417Data data, FieldData[] fieldDatas, String strCountry) {
		prop.formInfo = this;
		prop.name = data.name;
		prop.kind = 2;
		prop.x = data.pos.nX;
		prop.y = data.pos.nY;
		setXmlDoublePos4FF(prop, data);

		PDF417BaseData base = data.Base;
		// Rotations 0 and 2 keep the stored orientation. Any other value swaps width and height,
		// so a stored 100x30 symbol at rotation 1 becomes width 30 and height 100.
		if (base.nRotate == 0 || base.nRotate == 2) {
			prop.width = base.nWidth;
			prop.height = base.nHeight;
		} else {
			prop.width = base.nHeight;
			prop.height = base.nWidth;
		}
		prop.errorLevel = base.nErrLevel;
		prop.adjustCellSize = base.nCellAdjust;
		prop.rotation = base.nRotate;
		prop.outputHeader = evalByteToBoolean((byte)base.nColumnHeader);
		prop.headerOneTime = evalByteToBoolean((byte)base.nKind);
		prop.strDelimiter = getD2StrDelimiter(base.nDelimiter, base.strDelimiter, strCountry);
		prop.strEncloser = getD2StrEncloser(base.nEncloseChar, base.nEncloseChar, strCountry);
		prop.strLFCodeRow = getD2StrLFCodeRow(base.nLineDelimLine);
		prop.strLFCodeLast = getD2StrLFCodeLast(base.nLineDelimEnd);
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < base.nFieldIndex.length; i++) {
				int fieldIndex = base.nFieldIndex[i];
				if(fieldIndex >= 0) {
					if (i != 0) {
						sb.append(",");
					}
					//フィールド個数を超えた場合、ArrayIndexOutOfBoundsExceptionが発生
					sb.append(fieldDatas[fieldIndex - 1].Base.strFieldName);
				}
			}
		} catch (Exception e) {
			// 例外処理（反映失敗時は空白にする）
			driver.warningPrint(e);
			sb.delete(0, sb.length());
		}
		prop.strFields = sb.toString();
		prop.onlyInRecord = base.onlyInRecord;
		prop.layerNumber = data.layerNumber;
		prop.visible = data.visible;

		prop.commonPage = false;
		prop.pageFlags = getCopyFlagArray(base.strCopyFlags);

		setQRCodeAsOldStyle4FF(prop, data);
	}

	private void setQRCodeAsOldStyle(BasicPropQRCode prop, DataMatrixData data, FieldData[] fieldDatas, String strCountry) {
		prop.formInfo = this;
		prop.name = data.name;
		// This uses kind 2, the same kind as PDF417.
		prop.kind = 2;
		prop.x = data.pos.nX;
		prop.y = data.pos.nY;
		setXmlDoublePos4FF(prop, data);

		DataMatrixBaseData base = data.Base;
		if (base.nRotate == 0 || base.nRotate == 2) {
			prop.width = base.nWidth;
			prop.height = base.nHeight;
		} else {
			prop.width = base.nHeight;
			prop.height = base.nWidth;
		}
		prop.errorLevel = base.nErrLevel;
		prop.adjustCellSize = base.nCellAdjust;
		prop.rotation = base.nRotate;
		prop.outputHeader = evalByteToBoolean((byte)base.nColumnHeader);
		prop.headerOneTime = evalByteToBoolean((byte)base.nKind);
		prop.strDelimiter = getD2StrDelimiter(base.nDelimiter, base.strDelimiter, strCountry);
		prop.strEncloser = getD2StrEncloser(base.nEncloseChar, base.nEncloseChar, strCountry);
		prop.strLFCodeRow = getD2StrLFCodeRow(base.nLineDelimLine);
		prop.strLFCodeLast = getD2StrLFCodeLast(base.nLineDelimEnd);
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < base.nFieldIndex.length; i++) {
				int fieldIndex = base.nFieldIndex[i];
				if(fieldIndex >= 0) {
					if (i != 0) {
						sb.append(",");
					}
					//フィールド個数を超えた場合、ArrayIndexOutOfBoundsExceptionが発生
					sb.append(fieldDatas[fieldIndex - 1].Base.strFieldName);
				}
			}
		} catch (Exception e) {
			// 例外処理（反映失敗時は空白にする）
			driver.warningPrint(e);
			sb.delete(0, sb.length());
		}
		prop.strFields = sb.toString();
		prop.onlyInRecord = base.onlyInRecord;
		prop.layerNumber = data.layerNumber;
		prop.visible = data.visible;

		prop.commonPage = false;
		prop.pageFlags = getCopyFlagArray(base.strCopyFlags);

		setQRCodeAsOldStyle4FF(prop, data);
	}

	private void importFFFormText(FormInfo form) {
		// BasicPropTextに移行
		for (int i = 0; i < form.nFormTextCnt; i++) {
			BasicPropText prop = new BasicPropText();
			FormText data = form.FormTexts[i];
			setTextAsOldStyle(prop, data);
			if (data.parent == null) {
				props.add(prop);
			} else {
				prop.parentProp = data.parent.original;
				prop.parentProp.addChildIfYet(prop);
			}
			activateLayer(prop.layerNumber);
		}
	}

	private void importFFText(FormInfo form) {
		// TextData. それぞれBasicPropTextに変換
		for (int i = 0; i < form.nTextCnt; i++) {
			BasicPropText prop = new BasicPropText();
			TextData data = form.Texts[i];
			setTextAsOldStyle(prop, data);
			if (data.parent == null) {
				props.add(prop);
			} else {
				prop.parentProp = data.parent.original;
				prop.parentProp.addChildIfYet(prop);
			}
			activateLayer(prop.layerNumber);
		}
	}

	private void importFFBmp(FormInfo form) {
		// BasicPropBitmapに移行
		for (int i = 0; i < form.nBitmapCnt; i++) {
			BasicPropBitmap prop = new BasicPropBitmap();
			BmpData data = form.Bitmaps[i];
			setBitmapAsOldStyle(prop, data);
			prop.initializeOtherItems();
			if (data.parent == null) {
				props.add(prop);
			} else {
				prop.parentProp = data.parent.original;
				prop.parentProp.addChildIfYet(prop);
			}
			activateLayer(prop.layerNumber);
		}
	}

	private void importFFFormBox(FormInfo form) {
		// BasicPropBoxに移行
		for (int i = 0; i < form.nFormBoxCnt; i++) {
			BasicPropBox prop = new BasicPropBox();
			FormBox data = form.FormBoxes[i];
			setBoxAsOldStyle(prop, data);
			prop.initializeOtherItems();
			if (data.parent == null) {
				props.add(prop);
			} else {
				prop.parentProp = data.parent.original;
				prop.parentProp.addChildIfYet(prop);
			}
			activateLayer(prop.layerNumber);
		}
	}

	private void importFFBox(FormInfo form) {
		// BasicPropBoxに移行
		for (int i = 0; i < form.nBoxCnt; i++) {
			BasicPropBox prop = new BasicPropBox();
			BoxData data = form.Boxes[i];
			setBoxAsOldStyle(prop, data);
			prop.initializeOtherItems();
			if (data.parent == null) {
				props.add(prop);
			} else {
				prop.parentProp = data.parent.original;
				prop.parentProp.addChildIfYet(prop);
			}
			activateLayer(prop.layerNumber);
		}
	}

	private void importFFFormLine(FormInfo form) {
		// BasicPropLineに移行
		for (int i = 0; i < form.nFormLineCnt; i++) {
			BasicPropLine prop = new BasicPropLine();
			FormLine data = form.FormLines[i];
			setLineAsOldStyle(prop, data);
			if (data.parent == null) {
				props.add(prop);
			} else {
				prop.parentProp = data.parent.original;
				prop.parentProp.addChildIfYet(prop);
			}
			activateLayer(prop.layerNumber);
		}
	}

	private void importFFLine(FormInfo form) {
		// BasicPropLineに移行
		for (int i = 0; i < form.nLineCnt; i++) {
			BasicPropLine prop = new BasicPropLine();
			LineData data = form.Lines[i];
			setLineAsOldStyle(prop, data);
			if (data.parent == null) {
				props.add(prop);
			} else {
				prop.parentProp = data.parent.original;
				prop.parentProp.addChildIfYet(prop);
			}
			activateLayer(prop.layerNumber);
		}
	}

	private void importFFVrxTarget(FormInfo form) {
		for (int i = 0; i < form.nFieldCnt; i++) {
			FieldData data = form.Fields[i];
			setVrsTargetAsOldStyle(data);
			activateLayer(data.layerNumber);
		}
	}

	/*************************************************
	 * フィールド項目処理（種別ごとにプロパティへ変換）
	 *************************************************/
	private void setVrsTargetAsOldStyle(FieldData data) {
		FieldBaseData fbd = data.Base;
		if (fbd == null) {
			return;
		}

		AbstractBasicProperties apro = null;
		switch (fbd.nType) {
		case 0:
		case 1:
			apro = setVrxFieldAsOldStyle(data);
			break;
		case 2:
			apro = setVrxBarcodeAsOldStyle(data);
			break;
		case 3:
			apro = setVrxBitmapAsOldStyle(data);
			break;
		default:
			break;
		}
		// For a field type outside 0 to 3, apro stays null and that null is still added or
		// attached.
		if (data.parent == null) {
			props.add(apro);
		} else {
			apro.parentProp = data.parent.original;
			// Children are added directly to subProperties, without the addChildIfYet check used
			// for the other item kinds.
			data.parent.original.subProperties.add(apro);
		}
	}

	private AbstractBasicProperties setVrxBarcodeAsOldStyle(FieldData data) {
		TextAttribute attr = data.Base.Attr;
		AbstractBasicProperties basicProp;
		if (attr != null && attr.GS1DataBarAttr != null) {
			BasicPropGS1DataBar prop = new BasicPropGS1DataBar();
			setGS1DataBarAsOldStyle(prop, data);
			basicProp = prop;
		} else {
			BasicPropBarcode prop = new BasicPropBarcode();
			setBarcodeAsOldStyle(prop, data);
			basicProp = prop;
		}
		return basicProp;
	}

	private AbstractBasicProperties setVrxBitmapAsOldStyle(FieldData fData) {
		BasicPropBitmap prop = new BasicPropBitmap();
		setBitmapAsOldStyle(prop, fData);
		prop.initializeOtherItems();
		return prop;
	}

	private AbstractBasicProperties setVrxFieldAsOldStyle(FieldData data) {
		BasicPropField prop = new BasicPropField();
		setFieldAsOldStyle(prop, data);
		return prop;
	}

	/**
	 * Set old style properties into specific object
	 * @param prop 新フォーマット保存用Propertyオブジェクト
	 * @param data 旧フォーマットのFieldDataデータ
	 */
	public void setBarcodeAsOldStyle(BasicPropBarcode prop, FieldData data) {
		prop.formInfo = this;
		prop.x = data.pos.nX;
		prop.y = data.pos.nY;
		setXmlDoublePos4FF(prop, data);
		prop.nDir = data.Base.Attr.nDir;
		// Direction 0 measures the length along x from the start to the end position. Any other
		// direction measures along y.
		if (prop.nDir == 0) {
			prop.width = data.nEndPos - data.pos.nX;
		} else {
			prop.width = data.nEndPos - data.pos.nY;
		}
		// Stored kinds up to 16 are offset by 10, so 11 becomes 1. Kinds 19 to 23 map to 7 to 11.
		// Kinds 17 and 18 leave nKind at its default.
		if (data.Base.Attr.nKind <= 16) {
			prop.nKind = data.Base.Attr.nKind - 10;
		} else {
			switch (data.Base.Attr.nKind) {
			case 19: prop.nKind = 7; break;
			case 20: prop.nKind = 8; break;
			case 21: prop.nKind = 9; break;
			case 22: prop.nKind = 10; break;
			case 23: prop.nKind = 11; break;
			default: break;
			}
		}
		prop.humanChar = evalByteToBoolean(data.Base.Attr.nHanKind);
		prop.point = prop.height = data.Base.Attr.nPoint;
		// For kind 7 the point value is stored in tenths, so 85 becomes 8.5. The height keeps the
		// raw value.
		if (prop.nKind == 7) {
			prop.point = data.Base.Attr.nPoint / 10.0;
		}
		prop.nZenPitch = data.Base.Attr.nPitchDot;

		// ハイライト色
		prop.strHighlightFgColor = data.Base.Attr.strHighlightFgColor;
		prop.strHighlightBgColor = data.Base.Attr.strHighlightBgColor;

		prop.name = data.Base.strFieldName;
		prop.nKeta = data.Base.nKeta;
		prop.strEditFormula = data.Base.strEditFormula;
		prop.strCalcFormula = data.Base.strCalcFormula;
		prop.commonPage = false;
		prop.pageFlags = getCopyFlagArray(data.Base.strCpy);
		// 補正量受け渡し
		prop.nZenPitch = data.Base.nZenPitch + 1;

		// The flags use octal bit masks: 01, 02, 04 and so on up to 02000 are bits 0 through 10.
		prop.maskFlag = (data.Base.nFlag1 & 01) != 0;
		prop.suppressLineOnDuplicated = (data.Base.nFlag1 & 02) != 0;
		prop.groupSuppressFree = (data.Base.nFlag1 & 04) != 0;
		prop.pageFeed = (data.Base.nFlag1 & 010) != 0;
		prop.onlyFirstPage = ((data.Base.nFlag1 & 020) != 0);
		prop.onlyLastPage = ((data.Base.nFlag1 & 040) != 0);
		prop.centeringOnDuplicated = ((data.Base.nFlag1 & 0100) != 0);
		prop.groupSuppress = ((data.Base.nFlag1 & 0200) != 0);
		prop.printLastOfGroup = ((data.Base.nFlag1 & 0400) != 0);
		prop.clearAccumulateCount = ((data.Base.nFlag1 & 01000) != 0);
		prop.clearPageCount = ((data.Base.nFlag1 & 02000) != 0);

		// Only the sign of nFlag2 matters: any negative value means descending order.
		prop.isDescending = (data.Base.nFlag2 < 0);
		prop.keyNum = data.Base.nFlag3;
		prop.strTotalRecName = data.Base.strRecName;
		prop.strHeaderRecName = data.Base.strHdrRecName;
		prop.strComment = data.Base.strComment;

		prop.layerNumber = data.layerNumber;
		prop.visible = data.visible;
		// The page color comes from the barcode color table for the current page index.
		setPageColor(prop, PageColorBarcode, currentPage);

		prop.forPaint = true;

		setBarcodeAsOldStyle4FF(prop, data);
	}
}
