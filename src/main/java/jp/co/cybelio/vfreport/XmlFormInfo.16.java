package jp.co.cybelio.vfreport;
import java.util.Arrays;
import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropBarcode;
import jp.co.cybelio.component.BasicPropBitmap;
import jp.co.cybelio.component.BasicPropBox;
import jp.co.cybelio.component.BasicPropField;
import jp.co.cybelio.component.BasicPropFormCopy;
import jp.co.cybelio.component.BasicPropGS1DataBar;
import jp.co.cybelio.component.BasicPropRecord;
import jp.co.cybelio.component.BasicPropSubForm;
import jp.co.cybelio.component.XmlProperties;

public class XmlFormInfo extends ExtendedFormInfo {

	public int[] PageColorBarcode = new int[PAGE_NUM];

	private int grayScaleMultiplyer;

	private int currentPage = 0;

	public boolean forExternal = false;
	private boolean isProcessingSetXml4FF = false;
	private boolean traceException4FF = false;

	protected VfrPrintDriver driver;

	// 通常バーコード
	private void setBarcodeAsOldStyle4FF(BasicPropBarcode prop, FieldData item) {
		// These extra settings apply only in external mode while the external XML setup is
		// running; otherwise the method does nothing.
		if (!forExternal || !isProcessingSetXml4FF) {
			return;
		}
		if (item.Base.Attr.nColor != null) {
			prop.colorIndexes = setColorIndexesAsOldStyle(item.Base.Attr.nColor);
		}
		if (item.getAttrFormulas4FF() != null) {
			prop.getAttrFormulas().addAll(item.getAttrFormulas4FF());
			setHasAttrFormula4FF(item);
		}
		// Repeat properties are built only for a repeat count above zero, using the name already
		// set on the property.
		if (item.nRpCnt > 0) {
			buildRepeatProps4FF(prop, prop.name);
		}
	}

	// GS1DataBar
	private void setGS1DataBarAsOldStyle(BasicPropGS1DataBar prop, FieldData item) {
		prop.formInfo = this;
		FieldBaseData base = item.Base;
		TextAttribute attr = base.Attr;
		GS1DataBarAttribute dataBarAttr = attr.GS1DataBarAttr;
		prop.x = item.pos.nX;
		prop.y = item.pos.nY;
		setXmlDoublePos4FF(prop, item);
		prop.nDir = attr.nDir;
		// Direction 0 measures the width along X; any other direction measures it along Y from the
		// end position.
		if (prop.nDir == 0) {
			prop.width = item.nEndPos - item.pos.nX;
		} else {
			prop.width = item.nEndPos - item.pos.nY;
		}
		// The GS1 DataBar kind starts at 0x18 in the source kind numbering, so 0x18 becomes 0 and
		// later kinds count up from there.
		prop.nKind = attr.nKind - 24;// 0x18(GS DataBar)==>GS1DataBar=0
		// human Char
		prop.humanChar = evalByteToBoolean(attr.nHanKind);
		prop.height = attr.nPoint;
		setPageColor(prop, PageColorBarcode, currentPage);
		prop.strHighlightFgColor = attr.strHighlightFgColor;
		prop.strHighlightBgColor = attr.strHighlightBgColor;
		// GS1DataBarAttribute
		prop.testData = dataBarAttr.testData;
		prop.moduleWidth = dataBarAttr.moduleWidth;
		prop.moduleHeight = dataBarAttr.moduleHeight;
		prop.segmentCount = dataBarAttr.segmentCount;
		prop.separatorHeightRatio = dataBarAttr.separatorHeightRatio;
		prop.humanCharSize = dataBarAttr.humanCharSize;
		prop.humanCharOffset = dataBarAttr.humanCharOffset;
		prop.humanCharAlignment = dataBarAttr.humanCharAlignment;
		prop.humanCharLF = dataBarAttr.humanCharLF;
		prop.composite = dataBarAttr.composite;
		prop.dim2ModuleHeightRatio = dataBarAttr.dim2ModuleHeightRatio;
		prop.dim2HumanCharLayout = dataBarAttr.dim2HumanCharLayout;
		prop.dim2HumanCharAlignment = dataBarAttr.dim2HumanCharAlignment;
		prop.dim2HumanCharLF = dataBarAttr.dim2HumanCharLF;

		prop.name = base.strFieldName;
		prop.nKeta = base.nKeta;
		prop.strEditFormula = base.strEditFormula;
		prop.strCalcFormula = base.strCalcFormula;

		prop.commonPage = false;
		prop.pageFlags = getCopyFlagArray(item.Base.strCpy);
		// filter flag1
		prop.maskFlag = ((item.Base.nFlag1 & 1) != 0);
		prop.suppressLineOnDuplicated = ((item.Base.nFlag1 & 2) != 0);
		prop.groupSuppressFree = ((item.Base.nFlag1 & 4) != 0);
		prop.pageFeed = ((item.Base.nFlag1 & 8) != 0);
		prop.onlyFirstPage = ((item.Base.nFlag1 & 0x10) != 0);
		prop.onlyLastPage = ((item.Base.nFlag1 & 0x20) != 0);
		prop.centeringOnDuplicated = ((item.Base.nFlag1 & 0x40) != 0);
		prop.groupSuppress = ((item.Base.nFlag1 & 0x80) != 0);
		prop.printLastOfGroup = ((item.Base.nFlag1 & 0x100) != 0);
		prop.clearAccumulateCount = ((item.Base.nFlag1 & 0x200) != 0);
		prop.clearPageCount = ((item.Base.nFlag1 & 0x400) != 0);
		// end filter flag1
		prop.isDescending = (item.Base.nFlag2 < 0);
		prop.keyNum = item.Base.nFlag3;
		prop.strTotalRecName = base.strRecName;
		prop.strHeaderRecName = base.strHdrRecName;
		prop.strComment = base.strComment;
		prop.layerNumber = item.layerNumber;
		prop.visible = item.visible;
		// FF-collabo
		setGS1DataBarAsOldStyle4FF(prop, item);
	}

	// GS1DataBar記述子変換の追加判換分
	private void setGS1DataBarAsOldStyle4FF(BasicPropGS1DataBar prop, FieldData item) {
		if (!forExternal || !isProcessingSetXml4FF) {
			return;
		}
		if (item.Base.Attr.nColor != null) {
			prop.colorIndexes = setColorIndexesAsOldStyle(item.Base.Attr.nColor);
		}
		if (item.getAttrFormulas4FF() != null) {
			prop.getAttrFormulas().addAll(item.getAttrFormulas4FF());
			setHasAttrFormula4FF(item);
		}
		if (item.nRpCnt > 0) {
			buildRepeatProps4FF(prop, prop.name);
		}
	}

	// Record
	private void importFFRecord(FormInfo formInfo) {
		for (int i = 0; i < formInfo.nRecordCnt; i++) {
			RecordData item = formInfo.Records[i];
			BasicPropRecord prop = (BasicPropRecord) item.original;
			// With one sub property or none, the list is kept as is; otherwise fields, barcodes
			// and kind-1 bitmaps are dropped and everything else keeps its order.
			if (prop.subProperties != null && prop.subProperties.size() > 1) {
				XmlProperties save = new XmlProperties();
				// keep all sub properties except fields, barcodes and bitmaps of kind 1
				XmlProperties subProperties = prop.subProperties;
				int size = subProperties.size();
				for (int j = 0; j < size; j++) {
					AbstractBasicProperties tmp = (AbstractBasicProperties) subProperties.get(j);
					if (!(tmp instanceof BasicPropField || tmp instanceof BasicPropBarcode
							|| (tmp instanceof BasicPropBitmap && ((BasicPropBitmap) tmp).bmpKind == 1))) {
						save.add(tmp);
					}
				}
				prop.subProperties = save;
				save = null;
			}
			// The record's own properties are set before the background box is built, because the
			// box reads the record's position through its parent property.
			setRecordAsOldStyle(prop, item);
			// 通終の帳票罫線。背景色も指定可
			BasicPropBox recBackGround = new BasicPropBox();
			// single-layer
			setReportBoxDefAsOldStyle(recBackGround, item);
			recBackGround.initializeOtherItems();
			prop.addChildIfYet(recBackGround);
			// A record without a parent goes to the top-level list; otherwise it is attached to
			// its parent's property, which must already have been converted.
			if (item.parent == null) {
				props.add(prop);
			} else {
				prop.parentProp = item.parent.original;
				prop.parentProp.addChildIfYet(prop);
			}
			item.original = (AbstractBasicProperties) prop;
			// single-layer
			activateLayer(prop.layerNumber);
		}

	}

	// SubForm
	private void importFFSubForm(FormInfo formInfo) {
		for (int i = 0; i < formInfo.nSubFormCnt; i++) {
			SubForm item = formInfo.SubForms[i];
			BasicPropSubForm prop = (BasicPropSubForm) item.original;
			setSubFormAsOldStyle(prop, item);
			// 通終の帳票罫線。背景色も指定可
			BasicPropBox subfmBackGround = new BasicPropBox();
			// single-layer
			setReportBoxDefAsOldStyle(subfmBackGround, item);
			subfmBackGround.initializeOtherItems();
			prop.addChildIfYet(subfmBackGround);
			if (item.parent == null) {
				props.add(prop);
			} else {
				prop.parentProp = item.parent.original;
				prop.parentProp.addChildIfYet(prop);
			}
			item.original = (AbstractBasicProperties) prop;
			// single-layer
			activateLayer(prop.layerNumber);
		}
	}

	// frame lines and corners of the box
	private void setReportBoxDefAsOldStyle(BasicPropBox prop, ReportBoxDef item) {
		prop.name = (item.name4FF != null) ? item.name4FF : prop.name;
		prop.getXmlName(); // called for its side effect only
		switch (item.nBoxFlag) {
		case 0:
			prop.fillingOutline = false;
			break;
		case 1:
			prop.fillingOutline = true;
			prop.frameKind = 0;
			// A thickness kind of 0 stores the width minus one; any other kind uses line width 6
			// and keeps the raw width in the dot field.
			if (item.nThickKind[0] == 0) {
				prop.lineWidth = item.nWidth[0] - 1;
			} else {
				prop.lineWidth = 6;
				prop.lineWidthDot = item.nWidth[0];
			}
			prop.lineType = item.nKind[0];
			if (item.fCorner == 0) {
				// 丸型なし
				prop.cornerType = 0;
			} else {
				// A kind above 1 maps to 2 minus the kind, so 2 gives 0 and 3 gives -1; 0 and 1
				// pass through unchanged.
				prop.cornerType = (item.nCornerKind > 1) ? 2 - item.nCornerKind : item.nCornerKind;
				prop.cornerRadius = item.nRadius;
				// Values specific to the external mode override the corner radius and type only
				// when both external flags are set.
				if (forExternal && isProcessingSetXml4FF) {
					if (item.dRadius4FF != null) {
						prop.cornerRadius = item.dRadius4FF;
					}
					if (item.cornerType4FF != null) {
						prop.cornerType = item.cornerType4FF;
					}
				}
				prop.leftUpperCorner = ((item.fCorner & 1) != 0);
				prop.rightUpperCorner = ((item.fCorner & 2) != 0);
				prop.leftLowerCorner = ((item.fCorner & 4) != 0);
				prop.rightLowerCorner = ((item.fCorner & 8) != 0);
			}
			break;
		case 2:
			prop.fillingOutline = true;
			prop.frameKind = 1;
			// A negative line kind for an edge means that edge is not drawn; index 0 is top, 1
			// bottom, 2 left and 3 right.
			if (item.nKind[0] < 0) {
				prop.topEdge = false;
			} else {
				prop.topEdge = true;
				if (item.nThickKind[0] == 0) {
					prop.lineWidthUP = item.nWidth[0] - 1;
				} else {
					prop.lineWidthUP = 6;
					prop.lineWidthDotUP = item.nWidth[0];
				}
				prop.lineTypeUP = item.nKind[0];
			}
			if (item.nKind[1] < 0) {
				prop.bottomEdge = false;
			} else {
				prop.bottomEdge = true;
				if (item.nThickKind[1] == 0) {
					prop.lineWidthDN = item.nWidth[1] - 1;
				} else {
					prop.lineWidthDN = 6;
					prop.lineWidthDotDN = item.nWidth[1];
				}
				prop.lineTypeDN = item.nKind[1];
			}
			if (item.nKind[2] < 0) {
				prop.leftEdge = false;
			} else {
				prop.leftEdge = true;
				if (item.nThickKind[2] == 0) {
					prop.lineWidthL = item.nWidth[2] - 1;
				} else {
					prop.lineWidthL = 6;
					prop.lineWidthDotL = item.nWidth[2];
				}
				prop.lineTypeL = item.nKind[2];
			}
			if (item.nKind[3] < 0) {
				prop.rightEdge = false;
			} else {
				prop.rightEdge = true;
				if (item.nThickKind[3] == 0) {
					prop.lineWidthR = item.nWidth[3] - 1;
				} else {
					prop.lineWidthR = 6;
					prop.lineWidthDotR = item.nWidth[3];
				}
				prop.lineTypeR = item.nKind[3];
			}
			break;
		}
		setReportBoxDefAsOldStyle4FF(prop, item);// FF-collabo
	}

	// 背景色指定可
	// FF-collabo
	private void setReportBoxDefAsOldStyle4FF(BasicPropBox prop, ReportBoxDef item) {
		if (!forExternal || !isProcessingSetXml4FF) {
			return;
		}
		if (item.nLineColor != null) {
			prop.colorIndexes = setColorIndexesAsOldStyle(item.nLineColor);
		}
		if (item.nPaintColor != null) {
			prop.paintColorIndexes = setColorIndexesAsOldStyle(item.nPaintColor);
		}
	}

	// xml4以下style
	// v4style mode
	private void setReportBoxDefAsOldStyle(BasicPropBox prop, ItemData item) {
		prop.formInfo = this;
		// formInfo is set even when there is no item, so a null item still leaves the box tied to
		// this form.
		if (item == null) {
			return;
		}
		prop.parentProp = item.original;
		if (item instanceof SubForm) {
			SubForm sub = (SubForm) item;
			// Without extended box data the box stays in the compatible form and only the basic
			// box definition is applied.
			prop.frmCompatible = (sub.boxData == null);
			setReportBoxDefAsOldStyle(prop, sub.Box);// v4style
			if (!prop.frmCompatible) {
				// additional settings from the extended box data
				setReportBoxDefExtendAsOldStyle(prop, sub.boxData);
			}
			prop.x1 = sub.rcArea.left;
			prop.y1 = sub.rcArea.top;
			prop.x2 = sub.rcArea.right;
			prop.y2 = sub.rcArea.bottom;
			setXmlDoublePos4FF(prop, (BasicPropSubForm) prop.parentProp);
			prop.parentType = 2;
			prop.copyReason = 3;
		} else if (item instanceof RecordData) {
			RecordData rec = (RecordData) item;
			prop.frmCompatible = (rec.boxData == null);
			// RecordData-based固有設定(hatch flag)
			setRecordHatchAsOldStyle(prop, rec);// FF-collabo

			setReportBoxDefAsOldStyle(prop, rec.Box);// v4style
			if (!prop.frmCompatible) {
				// additional settings from the extended box data
				setReportBoxDefExtendAsOldStyle(prop, rec.boxData);
			}
			SubForm parent;
			// A parent that is not a SubForm, or is null, makes the cast or field access throw;
			// the warning is printed and the coordinates keep their previous values.
			try {
				parent = (SubForm) rec.parent;
				prop.x1 = parent.rcArea.left + rec.rcArea.left;
				prop.y1 = parent.rcArea.top + rec.rcArea.top;
				prop.x2 = parent.rcArea.left + rec.rcArea.right;
				prop.y2 = parent.rcArea.top + rec.rcArea.bottom;
			} catch (Exception e) {
				driver.warningPrint(e);
			}
			// 追加プロパティ
			setXmlDoublePos4FF(prop, (BasicPropRecord) prop.parentProp);
			prop.parentType = 1;
			prop.copyReason = 4;
		}
		prop.isSubProperty = true;
		prop.forSubFormOrRecord = true;
		prop.commonPage = false;
		// A box built for a sub form or record prints on every copy, so all flags in the array are
		// set to true.
		prop.pageFlags = new boolean[FormInfo.nPrintCnt];
		Arrays.fill(prop.pageFlags, true);
		// single-layer
		prop.layerNumber = item.layerNumber;
		prop.visible = item.visible;
		prop.forPaint = true;
	}

	private void setReportBoxDefExtendAsOldStyle(BasicPropBox prop, BoxData boxData) {
		// Missing box data or extended data leaves all curve, tile and gradient settings
		// unchanged.
		if (boxData == null || boxData.Extend == null) {
			return;
		}
		BoxExtendData extData = boxData.Extend;
		prop.curvePattern = extData.curvePattern;
		prop.curveTileType = extData.curveTileType;
		prop.curveTileLineWidth = extData.curveTileLineWidth;
		prop.curveGradientI = extData.curveGradientI;
		prop.curveColor1 = extData.curveColor1;
		prop.curveColor2 = extData.curveColor2;
		prop.curveTileLineDist = extData.curveTileLineDist;

		prop.tileLineWidth = extData.tileLineWidth;
		prop.tileLineDistance = extData.tileLineDistance;

		prop.tileImageFilePath = extData.tileImageFilePath;
		prop.tileImageFitting = extData.tileImageFitting;

		prop.gradientX1 = extData.gradientX1;
		prop.gradientY1 = extData.gradientY1;
		prop.gradientX2 = extData.gradientX2;
		prop.gradientY2 = extData.gradientY2;
		prop.gradientCyclic = extData.gradientCyclic;

		prop.gradientI = extData.gradientI;
		prop.gradientX = extData.gradientX;
		prop.roundGradientX = extData.roundGradientX;
		prop.roundGradientY = extData.roundGradientY;
		prop.gradientColor1 = extData.gradientColor1;
		prop.gradientColor2 = extData.gradientColor2;

		prop.roundGradientRadius = extData.roundGradientRadius;
	}

	// RecordData-based基本固有設定 (FF-collabo)
	private void setRecordHatchAsOldStyle(BasicPropBox prop, RecordData rec) {
		byte fPaint = rec.fPaint;
		byte nHatch = rec.nHatch;
		switch (nHatch) {
		case 0:
			// 塗りなし
			prop.fillingType = 0;
			break;
		case 0x11:
			if (fPaint == 1) {
				// パターン
				prop.fillingType = 1;
				// Integer division, so the percentage is truncated to a gray-scale step; a
				// grayScaleMultiplyer of zero throws ArithmeticException here.
				prop.grayScaleType = rec.nPercentage / grayScaleMultiplyer;
			} else if (fPaint == 2) {
				// イメージ
				prop.fillingType = 2;
				prop.grayScaleType = 0;
			}
			break;
		default:
			// LINE o/r Texture
			if (nHatch >= 2 && nHatch <= 7) {
				prop.fillingType = 3;
				// Hatch 2 to 7 maps to line tile types 0 to 5, e.g. 4 gives 2.
				prop.lineTileType = nHatch - 2;
			} else if (nHatch >= 0x12 && nHatch <= 0x17) {
				prop.fillingType = 3;
				// Hatch 0x12 to 0x17 continues the line tile numbering after the first block, so
				// 0x12 gives 6 and 0x17 gives 11.
				prop.lineTileType = nHatch - 0x12 + 6;
			} else if (rec.boxData == null) {
				// 不正な定義
				// nop
			} else if (rec.boxData.Extend == null) {
				driver.warningPrint("***[FF-collabo]*** setRecordHatchAsOldStyle rec.boxData.Extend==null");
				prop.fillingType = 0;
			} else {
				BoxExtendData extData = rec.boxData.Extend;
				prop.fillingType = extData.fillingType;
				// Same truncating division as the pattern case; reached only when the hatch is
				// outside the line ranges and extended box data exists.
				prop.grayScaleType = rec.nPercentage / grayScaleMultiplyer;
			}
			break;
		}
	}

	private void setRecordAsOldStyle(BasicPropRecord prop, RecordData item) {
		prop.formInfo = this;
		prop.name = item.strName;
		prop.commonPage = false;
		SubForm parent;
		// Record coordinates are relative to the parent sub form and are offset by its top-left
		// corner here.
		try {
			parent = (SubForm) item.parent;
			prop.x1 = parent.rcArea.left + item.rcArea.left;
			prop.y1 = parent.rcArea.top + item.rcArea.top;
			prop.x2 = parent.rcArea.left + item.rcArea.right;
			prop.y2 = parent.rcArea.top + item.rcArea.bottom;
		} catch (Exception e) {
			driver.warningPrint("***[FF-collabo]*** setXmlDoublePos Exception: " + getExceptionString4FF(e));
			if (traceException4FF) {
				driver.warningPrint(e);
			}
		}
		// 追加プロパティ
		setXmlDoublePos4FF(prop, item);

		prop.forcePrint = ((item.nFlag1 & 1) != 0);
		// The mask 0x36 takes bits 1, 2, 4 and 5; a combination that is not exactly one of the
		// listed values leaves prop.type as it was.
		switch (item.nFlag1 & 0x36) {
		case 2:
			prop.type = 0;
			break;
		case 0x10:
			prop.type = 2;
			break;
		case 0x20:
			prop.type = 1;
			break;
		case 4:
			prop.type = 3;
			break;
		}
		prop.topOfDetail = ((item.nFlag1 & 8) != 0);
		prop.notPrintWhenDetailOne = ((item.nFlag1 & 0x40) != 0);
		prop.notPrintOnEmpty = ((item.nFlag1 & 0x80) != 0);
		prop.printOnTopOfPage = ((item.nFlag1 & 0x200) != 0);
		// Up to one flag means no line selection; two flags choose by whether the first is the
		// character '1' (0x31); three or more are written out as a '0'/'1' string.
		switch (item.nLineFlags.length) {
		case 0:
		case 1:
			prop.paintLineSelection = 0;
			break;
		case 2:
			if (item.nLineFlags[0] == 0x31) {
				prop.paintLineSelection = 1;
			} else {
				prop.paintLineSelection = 2;
			}
			break;
		default:
			prop.paintLineSelection = 3;
			StringBuilder buff = new StringBuilder();
			for (int i = 0; i < item.nLineFlags.length; i++) {
				// Any flag other than the character '0' (0x30) is written as '1'.
				if (item.nLineFlags[i] == 0x30) {
					buff.append('0');
				} else {
					buff.append('1');
				}
			}
			prop.strLineSelection = buff.toString();
			break;
		}
		// The pitch is stored in tenths, so 25 becomes 2.5.
		prop.autoLinkPitch = (double) item.nFieldPitch / 10.0d;
		switch (item.nBaseInch) {
		case 0:
			prop.heightUnit = 0;
			break;
		case 6:
			prop.heightUnit = 1;
			break;
		default:
			prop.heightUnit = 2;
			break;
		}
		prop.height = item.nInchNum;
		prop.fixedPosition = item.fixedPosition;
		// single-layer
		prop.layerNumber = item.layerNumber;
		prop.visible = item.visible;
		prop.isSearchField = item.isSearchField;
		// FF-collabo
		setRecordAsOldStyle4FF(prop, item);
	}

	// Record記述子変換の追加判換分
	private void setRecordAsOldStyle4FF(BasicPropRecord prop, RecordData item) {
		if (!forExternal || !isProcessingSetXml4FF) {
			return;
		}
		// The compatible flag is set again here so that in external mode it follows the presence
		// of box data.
		prop.frmCompatible = (item.boxData == null);
		if (item.Box.nLineColor != null) {
			prop.colorIndexes = setColorIndexesAsOldStyle(item.Box.nLineColor);
		}
		if (item.Box.nPaintColor != null) {
			prop.paintColorIndexes = setColorIndexesAsOldStyle(item.Box.nPaintColor);
		}
		// 非表示条件の追加
		if (item.getNoPrintCondition4FF() != null) {
			prop.attrNoPrintCondition = item.getNoPrintCondition4FF();
		}
		// 属性設定の追加
		if (item.getAttrFormulas4FF() != null) {
			prop.getAttrFormulas().addAll(item.getAttrFormulas4FF());
			setHasAttrFormula4FF(item);
		}
	}

	// sub form
	private void setSubFormAsOldStyle(BasicPropSubForm prop, SubForm item) {
		prop.formInfo = this;
		prop.name = item.strName;
		prop.commonPage = false;
		prop.x1 = item.rcArea.left;
		prop.y1 = item.rcArea.top;
		prop.x2 = item.rcArea.right;
		prop.y2 = item.rcArea.bottom;
		// 追加プロパティ
		setXmlDoublePos4FF(prop, item);

		prop.direction = item.nDir;
		prop.noPrintOnEmpty = evalByteToBoolean(item.fFirstIsInvalid);
		prop.linkName = item.strLinkName;
		// Only bit 0 gives the print mode, so the value is 0 or 1.
		prop.printMode = item.nFlag1 & 0x1;
		prop.keyDifferSuppress = ((item.nFlag1 & 0x2) != 0);
		prop.frameSizeFix = evalByteToBoolean(item.Box.nFixDraw);
		// single-layer
		prop.layerNumber = item.layerNumber;
		prop.visible = item.visible;
		prop.isSearchField = item.isSearchField;
		// FF-collabo
		setSubFormAsOldStyle4FF(prop, item);
	}

	// SubForm記述子変換の追加判換分
	private void setSubFormAsOldStyle4FF(BasicPropSubForm prop, SubForm item) {
		if (!forExternal || !isProcessingSetXml4FF) {
			return;
		}
		prop.frmCompatible = (item.boxData == null);
		if (item.Box.nLineColor != null) {
			prop.colorIndexes = setColorIndexesAsOldStyle(item.Box.nLineColor);
		}
		if (item.Box.nPaintColor != null) {
			prop.paintColorIndexes = setColorIndexesAsOldStyle(item.Box.nPaintColor);
		}
		// 属性設定の追加
		if (item.getAttrFormulas4FF() != null) {
			prop.getAttrFormulas().addAll(item.getAttrFormulas4FF());
			setHasAttrFormula4FF(item);
		}
	}

	// convert FormCopy
	private void importFFFormCopy(FormInfo lastPrep) {
		// Each form copy is added at top level, never under a parent, and its layer is activated
		// after it is added.
		for (int i = 0; i < lastPrep.nFormCopyCnt; i++) {
			FormCopyData item = lastPrep.FormCopies[i];
			BasicPropFormCopy prop = (BasicPropFormCopy) item.original;
			setFormCopyAsOldStyle(prop, item);
			item.original = prop;
			props.add(prop);
			activateLayer(prop.layerNumber);
		}
	}

}
