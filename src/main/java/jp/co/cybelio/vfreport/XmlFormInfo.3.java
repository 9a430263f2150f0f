package jp.co.cybelio.vfreport;
import java.util.ArrayList;
import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropBarcode;
import jp.co.cybelio.component.BasicPropBitmap;
import jp.co.cybelio.component.BasicPropField;
import jp.co.cybelio.component.BasicPropFormCopy;
import jp.co.cybelio.component.BasicPropGS1DataBar;
import jp.co.cybelio.component.BasicPropRecord;
import jp.co.cybelio.component.BasicPropSubForm;

public class XmlFormInfo extends ExtendedFormInfo {
	public PageColorInfo[] pageColors = null;
	protected ReportWriter rw;
	public XmlAttributeManager attrManager = null;
	private boolean fUseDynamicAttribute = true;
	private boolean debug = false;
	private int fTextPosition;

	private void setFormCopyDataAsNewStyle(FormCopyData base, BasicPropFormCopy prop, boolean isCreate) {
		base.nDir = prop.direction;
		double wd = prop.x2 - prop.x1;
		double ht = prop.y2 - prop.y1;
		base.Pitch.nX = (int) wd;
		base.Pitch.nY = (int) ht;
		base.rcOrg.left = (int) prop.x1;
		base.rcOrg.top = (int) prop.y1;
		base.rcOrg.right = (int) prop.x2;
		base.rcOrg.bottom = (int) prop.y2;
		base.rcArea.left = (int) prop.x1;
		base.rcArea.top = (int) prop.y1;
		base.rcArea.right = (int) (prop.x1 + wd * prop.countHorz);
		base.rcArea.bottom = (int) (prop.y1 + ht * prop.countVert);
		base.nCountX = prop.countHorz;
		base.nCountY = prop.countVert;
		base.nCount = prop.countHorz * prop.countVert;
		base.nOption1 = prop.noPrintOnEmptyField ? 1 : 0;
		if (prop.outputLine) {
			int data = 0;
			if (prop.lineWidth == 6) {
				data = prop.lineWidthDot;
			} else {
				data = prop.lineWidth * 3 + 1;
			}
			base.nOption2 = data * 16 + prop.lineType;
		} else {
			base.nOption2 = -1;
		}
		base.layerNumber = prop.layerNumber;
		base.visible = prop.visible;
		base.isSearchField = prop.isSearchField;
	}

	public SubForm convertSubFormToOldStyle(BasicPropSubForm prop, ItemData parent) {
		SubFormDataAlloc4Append(1);
		SubForms[nSubFormCnt] = new SubForm(this, true);
		SubForm base = SubForms[nSubFormCnt];
		base.parent = parent;
		setSubFormAsNewStyle(base, prop, false);
		base.nOrgIdx = 0;
		nSubFormCnt++;
		return base;
	}

	private void setSubFormAsNewStyle(SubForm base, BasicPropSubForm prop, boolean isCreate) {
		if (isCreate) {
			base.rcArea = new RectPoint();
			base.Box = new ReportBoxDef();
		}
		base.strName = prop.name;
		base.rcArea.left = (int) (prop.x1);
		base.rcArea.top = (int) (prop.y1);
		base.rcArea.right = (int) (prop.x2);
		base.rcArea.bottom = (int) (prop.y2);
		base.nDir = (byte) prop.direction;
		base.fFirstIsInvalid = evalBooleanToByte(prop.noPrintOnEmpty);
		base.strLinkName = prop.linkName != null ? prop.linkName : "";
		base.nFlag1 &= ~3;
		base.nFlag1 |= prop.printMode;
		if (prop.keyDifferSuppress) {
			base.nFlag1 |= (1 << 1);
		}
		base.nLastOffset = -1;
		base.nLastHatch = -1;
		base.nPrevRecIdx = -1;
		double dispOffset = Integer.MAX_VALUE;
		int nRecCnt = 0;
		int size = prop.subProperties.size();
		for (int i = 0; i < size; i++) {
			AbstractBasicProperties sub = (AbstractBasicProperties) prop.subProperties.get(i);
			if (sub instanceof BasicPropRecord) {
				BasicPropRecord record = (BasicPropRecord) sub;
				if (prop.direction == 0) {
					dispOffset = Math.min(dispOffset, record.x1 - prop.x1);
				} else {
					dispOffset = Math.min(dispOffset, record.y1 - prop.y1);
				}
				nRecCnt++;
			}
		}
		if (nRecCnt == 0) {
			dispOffset = 0;
		}
		base.nOffset = (int) dispOffset;

		base.Box.nBoxFlag = 0;
		base.Box.fCorner = 0;
		base.Box.nRadius = 0;
		base.Box.nCornerKind = 0;
		base.Box.nFixDraw = prop.frameSizeFix ? (byte) 1 : (byte) 0;
		for (int i = 0, j = 15; i < 4; i++, j += 3) {
			base.Box.nKind[i] = 0;
			base.Box.nWidth[i] = 0;
			base.Box.nThickKind[i] = 1;
		}
		base.layerNumber = prop.layerNumber;
		base.visible = prop.visible;
		base.isSearchField = prop.isSearchField;
	}

	public RecordData convertRecordToOldStyle(BasicPropRecord prop, ItemData parent) {
		SubForm parentSubForm = (SubForm) parent;
		RecordDataAlloc4Append(1);
		Records[nRecordCnt] = new RecordData(this, true);
		RecordData base = Records[nRecordCnt];
		base.parent = parent;
		setRecordDataAsNewStyle(base, prop, false);

		base.rcArea.left = (int) prop.x1 - parentSubForm.rcArea.left;
		base.rcArea.top = (int) prop.y1 - parentSubForm.rcArea.top;
		base.rcArea.right = (int) prop.x2 - parentSubForm.rcArea.left;
		base.rcArea.bottom = (int) prop.y2 - parentSubForm.rcArea.top;
		base.layerNumber = prop.layerNumber;
		base.nSubFormIdx = nSubFormCnt - 1;
		base.nPercentage = 0;

		if (fUseDynamicAttribute) {
			setRnoField(base);
		}

		nRecordCnt++;
		return base;
	}

	/**
	 * セットするレコード番号を規定する。
	 */
	public void setDataRecordNumber(PrintDriverWrapper driver, int number) {
		if (driver != null && fUseDynamicAttribute) {
			FormObject form = driver.getFormObject();
			for (int i = 0; i < nRecordCnt; i++) {
				RecordData dat = Records[i];
				String strName = dat.strName;
				form.findRecordObjectAll(strName);
				String strFieldName = getRnoFieldName(strName);
				String strValue = Integer.toString(number);
				if (attrManager != null)
					attrManager.debugPrint(7, new Object[] { strName, strValue });
				driver.VrsOut(strFieldName, strValue);
			}
		}
	}

	private void setRecordDataAsNewStyle(RecordData base, BasicPropRecord prop, boolean isCreate) {
		if (isCreate) {
			base.rcArea = new RectPoint();
			base.Box = new ReportBoxDef();
		}
		base.strName = prop.name;
		int newflag1 = base.nFlag1 & ~0x2ff;
		if (prop.forcePrint) {
			newflag1 |= 1;
		}
		switch (prop.type) {
			case 0:
				newflag1 += 2;
				newflag1 &= ~1;
				break;
			case 1:
				newflag1 += 32;
				break;
			case 2:
				newflag1 += 16;
				break;
			case 3:
				newflag1 += 4;
				break;
		}
		if (prop.topOfDetail) {
			newflag1 += 8;
		}
		if (prop.notPrintWhenDetailOne) {
			newflag1 += 64;
		}
		if (prop.notPrintOnEmpty) {
			newflag1 += 128;
		}
		if (prop.printOnTopOfPage) {
			newflag1 += 512;
		}
		base.nFlag1 = newflag1;
		switch (prop.paintLineSelection) {
			case 0:// 常に最終行に出力
				base.nLineFlags = new byte[1];
				base.nLineFlags[0] = (byte) '1';
				break;
			case 1:// 最終行のみ出力しない
				base.nLineFlags = new byte[2];
				base.nLineFlags[0] = (byte) '1';
				base.nLineFlags[1] = (byte) '0';
				break;
			case 2:// 最終行のみ出力
				base.nLineFlags = new byte[2];
				base.nLineFlags[0] = (byte) '0';
				base.nLineFlags[1] = (byte) '1';
				break;
			case 3:// カスタマイズ選択
			{
				int length = prop.strLineSelection.length();
				base.nLineFlags = new byte[length];
				for (int i = 0; i < length; i++) {
					if (prop.strLineSelection.charAt(i) == '0') {
						base.nLineFlags[i] = (byte) '0';
					} else {
						base.nLineFlags[i] = (byte) '1';
					}
				}
			}
				break;
		}

		base.nFieldPitch = (int) (prop.autoLinkPitch * 10);
		if (prop.heightUnit == 0) {
			base.nBaseInch = 0;
		} else if (prop.heightUnit == 1) {
			base.nBaseInch = 6;
		} else {
			base.nBaseInch = 8;
		}
		base.nInchNum = prop.height;

		base.Box.nBoxFlag = 0;
		base.Box.fCorner = 0;
		base.Box.nRadius = 0;
		base.Box.nCornerKind = 0;
		base.Box.nFixDraw = 0;
		for (int i = 0, j = 16; i < 4; i++, j += 3) {
			base.Box.nKind[i] = 0;
			base.Box.nWidth[i] = 0;
			base.Box.nThickKind[i] = 1;
		}

		base.fixedPosition = prop.fixedPosition;
		base.layerNumber = prop.layerNumber;
		base.visible = prop.visible;
		base.isSearchField = prop.isSearchField;
	}

	/**
	 * 動的なレコード番号セット用仮想フィールド名を返す。
	 */
	public String getRnoFieldName(String recordName) {
		return "\u0007\u0007" + recordName + "\u0007\u0007";
	}

	public int getRnoFieldValue(String recordName) {
		return attrManager.getRnoFieldValue(recordName);
	}

	/**
	 * 文字列が動的なレコード番号セット用仮想フィールド名か判定する。
	 */
	public boolean isRnoField(String str) {
		return str != null && str.startsWith("\u0007\u0007") && str.endsWith("\u0007\u0007");
	}

	/**
	 * レコードに動的なセット用フィールドを作成する。
	 */
	private void setRnoField(RecordData rec) {
		FieldDataAlloc4Append(1);
		FieldData fldWk = Fields[nFieldCnt] = new FieldData(this, true);
		FieldBaseData baseWk = fldWk.Base;
		fldWk.Base = new FieldBaseData();
		fldWk.pos.nX = rec.rcArea.left + 1;
		fldWk.pos.nY = rec.rcArea.top + 1;
		fldWk.nEndPos = rec.rcArea.right - 1;
		fldWk.Base.Attr.nKind = 0;
		fldWk.Base.Attr.nHanKind = 0;
		fldWk.Base.Attr.nHSizeU = 1;
		fldWk.Base.Attr.nHSizeD = 1;
		fldWk.Base.Attr.nWSizeU = 1;
		fldWk.Base.Attr.nWSizeD = 1;
		fldWk.Base.Attr.nDir = 0;
		fldWk.Base.Attr.nPoint = debug ? 100 : 0;// 10*10
		fldWk.Base.Attr.nBright = 0;
		fldWk.Base.Attr.nBold = 0;
		fldWk.Base.Attr.nItalic = 0;
		fldWk.Base.Attr.nOutline = 0;
		fldWk.Base.Attr.nShadow = 0;
		fldWk.Base.Attr.nThreeD = 0;
		fldWk.Base.Attr.nRoll = 0;
		fldWk.Base.Attr.nPitchType = 0;
		fldWk.Base.Attr.nPitchDot = 1;
		fldWk.Base.Attr.nColor = new byte[FormInfo.nPrintCnt];
		for (int i = 0; i < nPrintCnt; i++) {
			fldWk.Base.Attr.nColor[i] = pageColors[i].nField;
		}
		fldWk.Base.strFieldName = getRnoFieldName(rec.strName);
		fldWk.Base.nKeta = 10;
		fldWk.Base.nEditStyle = 0;
		fldWk.Base.strEditFormula = "";
		fldWk.Base.strCalcFormula = "";
		StringBuilder str = new StringBuilder("");
		for (int i = 0; i < nPrintCnt; i++) {
			str.append("1");
		}
		fldWk.Base.strCpy = str.toString();
		fldWk.Base.nZenPitch = 1;
		fldWk.Base.nType = 0;
		fldWk.Base.strLnkFldName = "";
		fldWk.Base.strLinkDelim = "";
		fldWk.Base.nHanZen = 0;
		fldWk.Base.nRpPitchAmari = 0;
		fldWk.Base.nLockFlag = 0;
		fldWk.Base.nFlag1 = 1;
		fldWk.Base.nFlag2 = 0;
		fldWk.Base.nFlag3 = 1;
		fldWk.Base.nBuffLen = 30;
		fldWk.Base.strRecName = "";
		fldWk.Base.strHdrRecName = "";
		fldWk.Base.nBookmarkLevel = 0;
		fldWk.Base.nBanner = 0;
		fldWk.Base.nFFEject = 0;
		fldWk.Extend = new FieldExtendData();
		fldWk.visible = false;// 常に非表示
		fldWk.layerNumber = rec.layerNumber;
		fldWk.modified = true;
		fldWk.parent = rec;
		fldWk.nRpCnt = 0;
		allocateFieldBuffer(nFieldCnt);
		nFieldCnt++;
	}

	public FieldData convertFieldToOldStyle(BasicPropField prop, ItemData parent) {
		if (prop.forMoveField) {
			MFieldDataAlloc4Append(1);
			MoveFields[nMFieldCnt] = new MoveFieldData(this, true);
			MoveFieldData base = MoveFields[nMFieldCnt];
			base.parent = parent;
			setMoveFieldDataAsNewStyle(base, prop, false);
			base.Buff = new FieldBuffer[base.nRpCnt + 1];
			base.pos.nX = (int) prop.x;
			base.pos.nY = (int) prop.y;
			base.nEndPos = (int) (getFieldEndPos(prop.x, prop.y, prop.direction, prop.charCount, 0, prop.pitch,
					prop.point, prop.direction == 0 ? prop.horzRatio : prop.vertRatio,
					prop.charType));
			base.fValid = 1;
			for (int i = 0; i <= base.nRpCnt; i++) {
				base.Buff[i] = new FieldBuffer();
			}
			nMFieldCnt++;

			MoveDataAlloc4Append(1);
			MoveDatas[nMoveCnt] = new MoveData();
			setMoveDataAsNewStyle(MoveDatas[nMoveCnt], prop, false);
			nMoveCnt++;
		} else {
			FieldDataAlloc4Append(1);
			Fields[nFieldCnt] = new FieldData(this, true);
			FieldData base = Fields[nFieldCnt];
			base.parent = parent;
			setFieldDataAsNewStyle(base, prop, false);
			base.nRpID = 0;
			base.nRpCnt = 0;
			base.nRpDir = 0;
			base.nRpPitch = 0;
			base.nRpPitchAmari = 0;
			base.fValid = 1;
			base.fOriginal = 0;
			base.nRecordCount = 0;
			allocateFieldBuffer(nFieldCnt);
			base.pos.nX = (int) prop.x;
			base.pos.nY = (int) prop.y;
			if (fTextPosition != 2) {
				if (prop.direction == 0) {
					base.nEndPos = (int) (getFieldEndPos(prop.x, prop.y, prop.direction, prop.charCount, 0, prop.pitch,
							prop.point, prop.horzRatio, prop.charType));
				} else {
					base.nEndPos = (int) (getFieldEndPos(prop.x, prop.y, prop.direction, prop.charCountDisp, 1,
							prop.pitch, prop.point, prop.vertRatio, prop.charType));
				}
			} else {
				if (nFormCopyCnt > 0) {
					if (prop.direction == 0) {
						base.nEndPos = (int) (getFieldEndPos(base.pos.nX, base.pos.nY, prop.direction, prop.charCount, 0,
								prop.pitch, prop.point, prop.horzRatio, prop.charType));
					} else {
						base.nEndPos = (int) (getFieldEndPos(base.pos.nX, base.pos.nY, prop.direction, prop.charCountDisp,
								1, prop.pitch, prop.point, prop.vertRatio, prop.charType));
					}
				}
			}
			base.Base.strComment = prop.strComment;
			base.Base.nNo = nFieldCnt + 1;
			base.fCopyReason = 0;
			setFieldAttribute(base, (BasicPropField) prop.org);
			base.modified = false;
			if ((base.Base.nFlag1 & 0x82) != 0) {
				nSupressFieldCnt++;
			}
			nFieldCnt++;
		}
		return Fields[nFieldCnt - 1];
	}

	private void findMask(FieldData data) {
		ArrayList wkA = new ArrayList();
		// 斜め出力のフィールドの場合
		boolean fRotate = data.Base.Attr.nRoll % 90 != 0;
		for (int i = 0; i < nMaskCnt; i++) {
			MaskData dat = MaskDatas[i];

			if ((dat.parent == data.parent || fMaskCompatibility == 1) && (fRotate == false)) {
				RectPoint rect = getFieldRect(data);
				if (rect.right < dat.rcArea.left || rect.left > dat.rcArea.right || rect.top > dat.rcArea.bottom
						|| rect.bottom < dat.rcArea.top) {
					// フィールドとマスクの領域が重ならない場合
					continue;
				}
			}

			// フィールドとマスクの親が異なる場合は、マスクの指定は無効となる。
			if (fMaskCompatibility != 0 || dat.parent == null || rw.IsSubItem(dat.parent, data)) {
				wkA.add(new Integer(dat.Base.nNo));
			}
		}

		int length = wkA.size();
		data.MskNo = new int[length];
		for (int i = 0; i < length; i++) {
			data.MskNo[i] = ((Integer) wkA.get(i)).intValue();
		}
	}

	private void findMask(FieldData FldDat, int nFldCnt) {
		ArrayList wkA = new ArrayList();
		boolean fRotate = FldDat.Base.Attr.nRoll % 90 != 0;
		for (int i = 0; i < nMaskCnt; i++) {
			MaskData MskDat = MaskDatas[i];

			if ((MskDat.parent != FldDat.parent) && (fMaskCompatibility == 2)) {
				wkA.add(new Integer(MskDat.Base.nNo));
				continue;
			}

			// フィールドとマスクの親が異なる場合は、マスクの指定は無効となる。
			if (fMaskCompatibility == 0) {
				if (MskDat.parent != null && rw.IsSubItem(MskDat.parent, FldDat) == false) {
					// フィールドの親が異なる
					continue;
				}
				if (MskDat.parent == null && FldDat.parent != null) {
					// マスクは帳票に直属する
					wkA.add(new Integer(MskDat.Base.nNo));
					continue;
				}
			}

			int nLoopCnt = 1;// 繰り返し回数
			if ((maskRepeatEach()) && (MskDat.nRpCnt > 0)) {
				nLoopCnt = MskDat.nRpCnt;
			}
			for (int LoopCnt = 0; LoopCnt < nLoopCnt; LoopCnt++) {
				int nLeft = MskDat.rcArea.left, nRight = MskDat.rcArea.right;
				int nTop = MskDat.rcArea.top, nBottom = MskDat.rcArea.bottom;
				int nOffset = MskDat.nRpPitch * LoopCnt + MskDat.nRpPitchAmari * LoopCnt / 10000;
				if (MskDat.nRpDir == 0) // X方向
				{
					nLeft += nOffset;
					nRight += nOffset;
				} else {
					nTop += nOffset;
					nBottom += nOffset;
				}
				if (fRotate == false) {
					RectPoint rect = getFieldRect(FldDat, nFldCnt);
					if (rect.right < nLeft || rect.left > nRight || rect.top > nBottom || rect.bottom < nTop) {
						// フィールドとマスクの領域が重ならない場合
						continue;
					}
				}
				wkA.add(new Integer(MskDat.Base.nNo));
			}
		}

		int nCnt = wkA.size();
		if ((FldDat.MskNoR == null) || (FldDat.MskNoR.length == 0)) {
			// 繰り返し領域分Allocate
			FldDat.MskNoR = new int[(FldDat.nRpCnt > 0) ? FldDat.nRpCnt : 1][];
		}
		// 何回目の繰り返しか分の領域の取得
		FldDat.MskNoR[nFldCnt] = new int[nCnt];
		for (int i = 0; i < nCnt; i++) {
			FldDat.MskNoR[nFldCnt][i] = ((Integer) wkA.get(i)).intValue();
		}
	}

	public void setFieldDataAsNewStyle(FieldData base, AbstractBasicProperties prop, boolean isCreate) {
		if (prop instanceof BasicPropField) {
			setFieldDataAsNewStyle(base, (BasicPropField) prop, isCreate);
		} else if (prop instanceof BasicPropBitmap) {
			setFieldDataAsNewStyle(base, (BasicPropBitmap) prop, isCreate);
		} else if (prop instanceof BasicPropBarcode) {
			setFieldDataAsNewStyle(base, (BasicPropBarcode) prop, isCreate);
		} else if (prop instanceof BasicPropGS1DataBar) {
			setFieldDataAsNewStyle(base, (BasicPropGS1DataBar) prop, isCreate);
		}
	}

}
