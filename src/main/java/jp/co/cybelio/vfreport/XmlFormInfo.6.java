package jp.co.cybelio.vfreport;

import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropBox;
import jp.co.cybelio.component.BasicPropGS1DataBar;
import jp.co.cybelio.component.BasicPropLine;
import jp.co.cybelio.component.BasicPropRecord;
import jp.co.cybelio.component.BasicPropSubForm;

public class XmlFormInfo extends ExtendedFormInfo {
	/** ページごとの色：サブフォーム */
	public int[] PageColorSubForm = new int[PAGE_NUM];
	/** ページごとの色：レコードの罫線色 */
	public int[] PageColorRecordLine = new int[PAGE_NUM];
	/** ページごとの色：レコードの網掛け色 */
	public int[] PageColorRecordPaint = new int[PAGE_NUM];
	/** ページごとの色：バーコード */
	public int[] PageColorBarcode = new int[PAGE_NUM];
	/** ページごとの色：罫線（四角形）の罫線色 */
	public int[] PageColorBoxLine = new int[PAGE_NUM];
	/** ページごとの色：罫線（四角形）の網掛け色 */
	public int[] PageColorBoxPaint = new int[PAGE_NUM];
	/** ページごとの色：罫線 */
	public int[] PageColorLine = new int[PAGE_NUM];

	private int grayScaleMultiplyer;

	/**
	 * バーコードの定義を、旧形式のフィールドの定義にコンバートします。
	 */
	private void setFieldDataAsNewStyle(FieldData target, BasicPropGS1DataBar src, boolean fCreate) {
		if (fCreate) {
			target.Base = new FieldBaseData();
			target.fMakeBaseData = true;
		}

		if (target.nRpCnt > 0) {
			setRepeatInfoToBase(target);
		}

		// Coordinates on an axis that the parent fixes are left as they are; only free axes take
		// the source position.
		int fixedDirection = checkParentDirection(target.parent);

		if (!fixedX(fixedDirection)) {
			target.pos.nX = (int) src.x;
		}
		if (!fixedY(fixedDirection)) {
			target.pos.nY = (int) src.y;
		}

		// nEndPos runs along the print direction: x plus width when nDir is 0, otherwise y plus
		// width.
		if (src.nDir == 0) {
			target.nEndPos = (int) (target.pos.nX + src.width);
		} else {
			target.nEndPos = (int) (target.pos.nY + src.width);
		}

		TextAttribute textAttribute = target.Base.Attr;
		// The barcode kind is stored as 24 plus the source kind, e.g. nKind 2 becomes 26.
		textAttribute.nKind = (byte) (24 + src.nKind);

		if (src.humanChar) {
			textAttribute.nHanKind = 1;
		} else {
			textAttribute.nHanKind = 0;
		}
		if (src.humanChar) {
			textAttribute.nHanKind = 1;
		} else {
			textAttribute.nHanKind = 0;
		}

		textAttribute.nHSizeU = 1;
		textAttribute.nHSizeD = 1;
		textAttribute.nWSizeU = 1;
		textAttribute.nWSizeD = 1;
		textAttribute.nDir = (byte) src.nDir;
		textAttribute.nPoint = (int) src.height;
		textAttribute.nThreeD = 0;
		textAttribute.nRoll = 0;

		textAttribute.nPitchType = 0;
		textAttribute.nPitchDot = 0;

		textAttribute.nColor = getColorIndeces(src.colorIndex, src.colorIndexes, false, this.PageColorBarcode);
		textAttribute.strHighlightFgColor = src.strHighlightFgColor;
		textAttribute.strHighlightBgColor = src.strHighlightBgColor;

		textAttribute.GS1DataBarAttr = new GS1DataBarAttribute();

		GS1DataBarAttribute GS1DataBar = textAttribute.GS1DataBarAttr;
		GS1DataBar.testData = src.testData;
		GS1DataBar.moduleWidth = src.moduleWidth;
		GS1DataBar.moduleHeight = src.moduleHeight;
		GS1DataBar.segmentCount = src.segmentCount;
		GS1DataBar.separatorHeightRatio = src.separatorHeightRatio;
		GS1DataBar.humanCharSize = src.humanCharSize;
		GS1DataBar.humanCharOffset = src.humanCharOffset;
		GS1DataBar.humanCharAlignment = src.humanCharAlignment;
		GS1DataBar.humanCharLF = src.humanCharLF;
		GS1DataBar.composite = src.composite;
		GS1DataBar.dim2ModuleHeightRatio = src.dim2ModuleHeightRatio;
		GS1DataBar.dim2HumanCharLayout = src.dim2HumanCharLayout;
		GS1DataBar.dim2HumanCharAlignment = src.dim2HumanCharAlignment;
		GS1DataBar.dim2HumanCharLF = src.dim2HumanCharLF;
		GS1DataBar.reduceRatio = 1;

		// Field numbers start at 1, one past the current field count.
		target.Base.nNo = nFieldCnt + 1;
		target.Base.strFieldName = src.name;
		target.Base.nKeta = src.nKeta;
		target.Base.nEditStyle = 0;

		target.Base.strEditFormula = src.strEditFormula;
		target.Base.strCalcFormula = src.strCalcFormula;

		checkExistOldAttrChange(src.strEditFormula);
		checkExistOldAttrChange(src.strCalcFormula);

		target.Base.strStr = "";

		// With commonPage the flag string is one "1" per print copy, e.g. nPrintCnt = 3 gives
		// "111"; nPrintCnt = 0 gives "".
		if (src.commonPage) {
			StringBuilder buf = new StringBuilder(0);
			for (int i = 0; i < nPrintCnt; i++) {
				buf.append("1");
			}
			target.Base.strCpy = buf.toString();
		} else {
			target.Base.strCpy = getCopyFlagString(src.pageFlags);
		}

		// This overwrites the strCpy computed just above, so getStrCpy(src) alone decides the
		// stored copy flags.
		target.Base.strCpy = getStrCpy(src);

		target.Base.nZenPitch = 0;
		target.Base.nType = 2;
		target.Base.strLnkFldName = "";
		target.Base.nHanZen = 0;
		target.MskNo = new int[0];
		target.MskNoR = new int[0][];

		target.Base.nLockFlag = 0;
		target.Base.strLinkDelim = "";

		// 出力制御の各設定をビットフラグにまとめる
		int flag1 = 0;
		if (src.maskFlag) {
			flag1 |= 0x1;
		}
		if (src.suppressLineOnDuplicated) {
			flag1 |= 0x2;
		}
		if (src.groupSuppressFree) {
			flag1 |= 0x4;
		}
		if (src.pageFeed) {
			flag1 |= 0x8;
		}
		if (src.onlyFirstPage) {
			flag1 |= 0x10;
		}
		if (src.onlyLastPage) {
			flag1 |= 0x20;
		}
		if (src.centeringOnDuplicated) {
			flag1 |= 0x40;
		}
		if (src.groupSuppress) {
			flag1 |= 0x80;
		}
		if (src.printLastOfGroup) {
			flag1 |= 0x100;
		}
		if (src.clearAccumulateCount) {
			flag1 |= 0x200;
		}
		if (src.clearPageCount) {
			flag1 |= 0x400;
		}
		target.Base.nFlag1 = flag1;

		// nFlag2 carries sort direction in its sign and the key number in its size, e.g. keyNum 3
		// descending gives -3 and ascending gives 3.
		target.Base.nFlag2 = 1;
		target.Base.nFlag2 = src.isDescending ? -1 * target.Base.nFlag2 : target.Base.nFlag2;
		target.Base.nFlag2 = target.Base.nFlag2 * src.keyNum;

		target.Base.nFlag3 = src.keyNum;

		target.Base.strRecName = src.strTotalRecName;
		target.Base.strHdrRecName = src.strHeaderRecName;

		target.Base.strComment = src.strComment;

		target.Base.nBookmarkLevel = 0;
		target.Base.nBuffLen = 0;

		target.fOriginal = 0;
		target.nRecordCount = 0;

		target.layerNumber = src.layerNumber;
		target.visible = src.visible;
		target.isSearchField = src.isSearchField;
		target.Base.isSearchField = target.isSearchField;

	}

	/**
	 * 罫線を旧形式のフォーム共通罫線または罫線にコンバートします。
	 */
	public ItemData convertLineToOldStyle(BasicPropLine data, ItemData parent) {
		// A line flagged common still becomes a form line only if isCommon confirms it for its
		// colours and parent.
		if (data.commonPage) {
			// 共通部品のとき、isCommon()で実際に共通部品かどうか調べる
			if (isCommon(data, PageColorLine, parent)) {
				return convertLineToOldFormLine(data, parent);
			}
		}
		return convertLineToOldLine(data, parent);
	}

	/**
	 * 罫線(line/formLine)を旧形式のフォーム共通罫線または罫線にコンバートします。
	 * （このメソッドでは罫線の件数は増やさない）
	 */
	public ItemData convertLineToOldStyle(AbstractBasicProperties data) {
		ItemData ret = null;

		if (data instanceof BasicPropLine) {
			if (data.commonPage && isCommon(data, PageColorLine, null)) {
				ret = convertLineToOldFormLine((BasicPropLine) data, null);
				// convertLineToOldFormLine always increments nFormLineCnt; decrementing here
				// leaves the count as it was, so the next conversion reuses the same slot.
				nFormLineCnt--;
			} else {
				ret = convertLineToOldLine((BasicPropLine) data, null);
				// convertLineToOldLine always increments nLineCnt; decrementing here leaves the
				// line count unchanged.
				nLineCnt--;
			}
		}
		return ret;
	}

	/**
	 * 罫線を旧形式のフォーム共通罫線にコンバートします。
	 */
	public FormLine convertLineToOldFormLine(BasicPropLine data, ItemData parent) {

		// Ensures FormLines has room for one more entry before FormLines[nFormLineCnt] is written.
		FormLineAlloc4Append(1);

		// The new line goes at slot nFormLineCnt and the counter is advanced only on return, so
		// the returned element is the one just filled and the count grows by exactly one.
		FormLines[nFormLineCnt] = new FormLine(this);
		FormLines[nFormLineCnt].parent = parent;

		setFormLineAsNewStyle(FormLines[nFormLineCnt], data, false);

		return FormLines[nFormLineCnt++];

	}

	/**
	 * 罫線を旧形式のフォーム共通罫線にコンバートします。
	 */
	private void setFormLineAsNewStyle(FormLine target, BasicPropLine src, boolean fCreate) {
		if (fCreate) {
			target.Attr = new LineAttribute();
		}

		target.Start.nX = (int) src.x1;
		target.Start.nY = (int) src.y1;
		target.End.nX = (int) src.x2;
		target.End.nY = (int) src.y2;

		target.Attr.nKind = (byte) src.lineType;

		// Widths 0 to 5 become a width index of 1 to 6 with nThickKind 0; from 6 up, the dot width
		// is used with nThickKind 1.
		if (src.lineWidth < 6) {
			target.Attr.nWidth = (byte) (src.lineWidth + 1);
			target.Attr.nThickKind = 0;
		} else {
			target.Attr.nWidth = (byte) src.lineWidthDot;
			target.Attr.nThickKind = 1;
		}

		target.Attr.nColor = getColorIndeces(src.colorIndex, src.colorIndexes, true, this.PageColorLine);

		target.Extend = new LineExtendData();

		target.Extend.name = src.name;
		target.Extend.lineWidthDot = src.lineWidthDot;
		target.Extend.arrowPos = src.arrowPos;
		target.Extend.arrowSide = src.arrowSide;
		target.Extend.arrowType = src.arrowType;
		target.Extend.arrowAngle = src.arrowAngle;
		target.Extend.arrowSize = src.arrowSize;
		target.Extend.curvePattern = src.curvePattern;
		target.Extend.curveTileType = src.curveTileType;
		target.Extend.curveTileLineDist = (int) src.curveTileLineDist;
		target.Extend.curveTileLineWidth = (int) src.curveTileLineWidth;
		target.Extend.colorIndex = src.colorIndex;
		target.Extend.colorIndexes = src.colorIndexes;
		target.Extend.curveColor2 = src.curveColor2;
		target.fMakeExtendData = true;
		target.layerNumber = src.layerNumber;
		target.visible = src.visible;

	}

	/**
	 * 罫線(line/formLine)を旧形式の罫線にコンバートします。
	 */
	public LineData convertLineToOldLine(BasicPropLine data, ItemData parent) {

		LineDataAlloc4Append(1);

		// The true argument and the position written after setLineDataAsNewStyle set all four
		// coordinates even on axes the parent fixes.
		Lines[nLineCnt] = new LineData(this, true);
		Lines[nLineCnt].parent = parent;

		setLineDataAsNewStyle(Lines[nLineCnt], data, false);

		Lines[nLineCnt].Start.nX = (int) data.x1;
		Lines[nLineCnt].End.nX = (int) data.x2;

		Lines[nLineCnt].Start.nY = (int) data.y1;
		Lines[nLineCnt].End.nY = (int) data.y2;

		Lines[nLineCnt].fCopyReason = 0;
		Lines[nLineCnt].fValid = 1;

		return Lines[nLineCnt++];
	}

	/**
	 * 罫線を旧形式の罫線にコンバートします。
	 */
	private void setLineDataAsNewStyle(LineData target, BasicPropLine src, boolean fCreate) {
		if (fCreate) {
			target.Base = new LineBaseData();
			target.fMakeBaseData = true;
		}

		int fixedDirection = checkParentDirection(target.parent);

		if (!fixedX(fixedDirection)) {
			target.Start.nX = (int) src.x1;
			target.End.nX = (int) src.x2;
		}
		if (!fixedY(fixedDirection)) {
			target.Start.nY = (int) src.y1;
			target.End.nY = (int) src.y2;
		}

		target.Base.Attr.nKind = (byte) src.lineType;

		if (src.lineWidth < 6) {
			target.Base.Attr.nWidth = (byte) (src.lineWidth + 1);
			target.Base.Attr.nThickKind = 0;
		} else {
			target.Base.Attr.nWidth = (byte) src.lineWidthDot;
			target.Base.Attr.nThickKind = 1;
		}

		target.Base.Attr.nCaps = 0;
		target.Base.Attr.nLog = 0;
		target.Base.Attr.nColor = getColorIndeces(src.colorIndex, src.colorIndexes, false, this.PageColorLine);
		target.Base.strCpy = getCopyFlagString(src.pageFlags);

		target.fFixDraw = 0;
		// SaveEnd starts at -9999 on both axes.
		target.SaveEnd.nX = -9999;
		target.SaveEnd.nY = -9999;

		target.Extend = new LineExtendData();

		target.Extend.name = src.name;
		target.Extend.lineWidthDot = src.lineWidthDot;
		target.Extend.arrowPos = src.arrowPos;
		target.Extend.arrowSide = src.arrowSide;
		target.Extend.arrowType = src.arrowType;
		target.Extend.arrowAngle = (int) src.arrowAngle;
		target.Extend.arrowSize = src.arrowSize;
		target.Extend.curvePattern = src.curvePattern;
		target.Extend.curveTileType = src.curveTileType;
		target.Extend.curveTileLineDist = (int) src.curveTileLineDist;
		target.Extend.curveTileLineWidth = (int) src.curveTileLineWidth;
		target.Extend.pageFlags = src.pageFlags;
		target.Extend.colorIndexes = src.colorIndexes;
		target.Extend.curveColor2 = src.curveColor2;
		target.fMakeExtendData = true;
		target.layerNumber = src.layerNumber;
		target.visible = src.visible;
	}

	/**
	 * 四角形の一辺を旧形式の罫線にコンバートします。
	 */
	private void setLineDataAsNewStyle(LineData target, BasicPropBox src, boolean fCreate) {
		if (fCreate) {
			target.Base = new LineBaseData();
		}

		int fixedDirection = checkParentDirection(target.parent);

		if (!fixedX(fixedDirection)) {
			// nEdgePos picks the box side: 0 uses y1 for both ends, 1 uses y2 for both ends, 2
			// uses x1 for both ends, 3 uses x2 for both ends; the other axis spans from the first
			// coordinate to the second.
			target.Start.nX = (int) (target.nEdgePos != 3 ? src.x1 : src.x2);
			target.End.nX = (int) (target.nEdgePos != 2 ? src.x2 : src.x1);
		}
		if (!fixedY(fixedDirection)) {
			target.Start.nY = (int) (target.nEdgePos != 1 ? src.y1 : src.y2);
			target.End.nY = (int) (target.nEdgePos != 0 ? src.y2 : src.y1);
		}
		target.Base.Attr.nKind = (byte) src.lineType;

		if (src.lineWidth < 6) {
			target.Base.Attr.nWidth = (byte) (src.lineWidth + 1);
			target.Base.Attr.nThickKind = 0;
		} else {
			target.Base.Attr.nWidth = (byte) src.lineWidthDot;
			target.Base.Attr.nThickKind = 1;
		}

		target.Base.Attr.nCaps = 0;
		target.Base.Attr.nLog = 0;
		target.Base.Attr.nColor = getColorIndeces(src.colorIndex, src.colorIndexes, false, this.PageColorLine);
		target.Base.strCpy = getCopyFlagString(src.pageFlags);

		target.fFixDraw = 0;
		target.SaveEnd.nX = -9999;
		target.SaveEnd.nY = -9999;

		target.Extend = new LineExtendData();

		target.Extend.name = src.name;
		target.Extend.lineWidthDot = src.lineWidthDot;
		// Box edges carry no arrows, so all arrow settings are zero.
		target.Extend.arrowPos = 0;
		target.Extend.arrowSide = 0;
		target.Extend.arrowType = 0;
		target.Extend.arrowAngle = 0;
		target.Extend.arrowSize = 0;
		target.Extend.curvePattern = src.curvePattern;
		target.Extend.curveTileType = src.curveTileType;
		target.Extend.curveTileLineDist = (int) src.curveTileLineDist;
		target.Extend.curveTileLineWidth = (int) src.curveTileLineWidth;
		target.Extend.pageFlags = src.pageFlags;
		target.Extend.colorIndexes = src.colorIndexes;
		target.Extend.curveColor2 = src.curveColor2;
		target.fMakeExtendData = true;
		target.layerNumber = src.layerNumber;
		target.visible = src.visible;
	}

	/**
	 * 四角形を旧形式の四角形にコンバートします。
	 */
	public ItemData convertBoxToOldStyle(BasicPropBox framebox, ItemData parent) {
		boolean isForSubForm = false;
		int[] colorIndex = PageColorBoxLine;
		int[] paintColorIndex = PageColorBoxPaint;

		if (parent != null) {
			if (parent.original instanceof BasicPropSubForm) {
				if (framebox.forSubFormOrRecord) {
					isForSubForm = true;
					colorIndex = PageColorSubForm;
					// Subform frames have no paint colour array, so null is passed to isCommonF.
					paintColorIndex = null;
					((BasicPropSubForm) parent.original).framebox = framebox;
					((BasicPropSubForm) parent.original.org).framebox = (BasicPropBox) framebox.org;
					((SubForm) parent).Box = convertBoxToOldReportBoxDef(framebox, parent);
				}
			} else if (parent.original instanceof BasicPropRecord) {
				if (framebox.forSubFormOrRecord) {
					isForSubForm = true;
					colorIndex = PageColorRecordLine;
					paintColorIndex = PageColorRecordPaint;
					((BasicPropRecord) parent.original).framebox = framebox;
					((BasicPropRecord) parent.original.org).framebox = (BasicPropBox) framebox.org;
					((RecordData) parent).Box = convertBoxToOldReportBoxDef(framebox, parent);
					// Record hatch settings are copied from the frame box before the record's line
					// and paint colours are overwritten with the record palettes.
					setRecordHatch(framebox, (RecordData) parent);
					((RecordData) parent).Box.nLineColor = getColorIndeces(framebox.colorIndex, framebox.colorIndexes,
							false, this.PageColorRecordLine);
					((RecordData) parent).Box.nPaintColor = getColorIndeces(framebox.paintColorIndex,
							framebox.paintColorIndexes,
							false,
							this.PageColorRecordPaint);
				}
			}
		}
		// Boxes that belong to a subform or record are never treated as form-common parts, so the
		// later isCommon checks are skipped for them.
		if ((parent instanceof SubForm) || (parent instanceof RecordData)) {
			framebox.commonPage = false;
		}
		// A box becomes a form-common box only when it is flagged common and both its line colours
		// and its paint colours pass the per-page checks.
		boolean commonPage = framebox.commonPage
				&& isCommon(framebox, colorIndex, parent)
				&& isCommonF(framebox, paintColorIndex, parent);
		ItemData fbox = null;
		if (commonPage) {
			fbox = convertBoxToOldFormBox(framebox, parent);
		} else {
			// 共通部品ではないとき
			fbox = convertBoxToOldBox(framebox, parent);
		}

		// A box taken over as a subform or record frame is marked incompatibleonly.
		if (isForSubForm) {
			fbox.incompatibleonly = true;
		}

		return fbox;

	}

	/**
	 * RecordDataの網掛け設定
	 */
	private void setRecordHatch(BasicPropBox framebox, RecordData parentData) {
		parentData.fPaint = (byte) framebox.fillingType;
		switch (framebox.fillingType) {
			case 0:
				parentData.nHatch = 0;
				break;
			case 1:
				parentData.nHatch = 17;
				// Gray-scale fill stores grayScaleType times grayScaleMultiplyer as a byte, so
				// products above 127 wrap.
				parentData.nPercentage = (byte) (framebox.grayScaleType * grayScaleMultiplyer);
				break;
			case 2:
				parentData.nHatch = 17;
				parentData.nPercentage = (byte) 0;
				break;
			case 3:
				// Tile types 0 to 5 map to hatch 2 to 7, 6 to 11 map to hatch 18 to 23, and any
				// other value becomes 100.
				if (framebox.lineTileType >= 0 && framebox.lineTileType <= 5) {
					parentData.nHatch = (byte) (framebox.lineTileType + 2);
				} else if (framebox.lineTileType >= 6 && framebox.lineTileType <= 11) {
					parentData.nHatch = (byte) (framebox.lineTileType + 12);
				} else {
					parentData.nHatch = 100;
					break;
				}
				break;
			default:
				parentData.nHatch = 100;
				break;
		}
	}

	/**
	 * 四角形を、旧形式の四角形にコンバートします。
	 * （このメソッドでは四角形の件数は増やさない）
	 */
	public ItemData convertBoxToOldStyle(AbstractBasicProperties data) {
		ItemData ret = null;

		if (data instanceof BasicPropBox) {
			int[] bgLineColorIndex = PageColorBoxLine;
			int[] bgPaintColorIndex = PageColorBoxPaint;

			if (data.commonPage && isCommon(data, bgLineColorIndex, null) && isCommonF(data, bgPaintColorIndex, null)) {
				ret = convertBoxToOldFormBox((BasicPropBox) data, null);
				// convertBoxToOldFormBox is expected to advance nFormBoxCnt; this undoes that so
				// the box count does not grow.
				nFormBoxCnt--;
			} else {
				ret = convertBoxToOldBox((BasicPropBox) data, null);
				// Undoes the box-count increment made by convertBoxToOldBox.
				nBoxCnt--;
			}
		}

		return ret;

	}

	/**
	 * 四角形を旧形式の定義ボックスにコンバートします。
	 * 四角形以外のときは null を返します。
	 */
	public ReportBoxDef convertBoxToOldReportBoxDef(AbstractBasicProperties data, ItemData parent) {
		ReportBoxDef boxdef = null;

		if (data instanceof BasicPropBox) {
			boxdef = convertBoxToOldReportBoxDef((BasicPropBox) data, parent);
		}

		return boxdef;

	}

	/**
	 * 四角形を旧形式の定義ボックスにコンバートします。
	 */
	private ReportBoxDef convertBoxToOldReportBoxDef(BasicPropBox data, ItemData parent) {
		ReportBoxDef boxdef = null;

		// An existing Box on a subform or record parent is reused and updated in place; a new
		// ReportBoxDef is made only when there is none.
		if (parent instanceof SubForm) {
			boxdef = ((SubForm) parent).Box;
		} else if (parent instanceof RecordData) {
			boxdef = ((RecordData) parent).Box;
		}
		if (boxdef == null) {
			boxdef = new ReportBoxDef();
		}

		setReportBoxDefAsNewStyle(boxdef, data);

		// parent is dereferenced without a check, so this method needs a non-null parent whose
		// original is set; the box colours come from that properties object, not from data.
		AbstractBasicProperties p = parent.original;
		boxdef.nLineColor = getColorIndeces(p.colorIndex, p.colorIndexes, false, this.PageColorBoxLine);
		boxdef.nPaintColor = getColorIndeces(p.paintColorIndex,
				p.paintColorIndexes,
				false,
				this.PageColorBoxPaint);

		// 親がレコードの場合は、レコードに情報を設定
		// （つまり、親がサブフォームか、もしくは無い場合は、何もしない）
		if (parent instanceof RecordData) {
			RecordData rdata = (RecordData) parent;
			rdata.fPaint = (byte) data.fillingType;
			switch (data.fillingType) {
				case 0:
					rdata.nHatch = 0;
					break;
				case 1:
					rdata.nHatch = 17;
					rdata.nPercentage = (byte) (data.grayScaleType * grayScaleMultiplyer);
					break;
				case 2:
					rdata.nHatch = 17;
					rdata.nPercentage = (byte) 0;
					break;
				case 3:
					// Unlike setRecordHatch, a tile type outside 0 to 11 leaves nHatch unchanged
					// here instead of setting 100.
					if (data.lineTileType >= 0 && data.lineTileType <= 5) {
						rdata.nHatch = (byte) (data.lineTileType + 2);
					} else if (data.lineTileType >= 6 && data.lineTileType <= 11) {
						rdata.nHatch = (byte) (data.lineTileType + 12);
					}
					break;
				default:
					rdata.nHatch = 100;
					break;
			}
		}

		return boxdef;
	}

}
