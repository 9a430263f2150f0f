package jp.co.cybelio.vfreport;
import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropBox;
import jp.co.cybelio.component.BasicPropField;
import jp.co.cybelio.component.BasicPropRecord;
import jp.co.cybelio.component.BasicPropRepeat;
import jp.co.cybelio.component.BasicPropText;
import jp.co.cybelio.util.ClusteredString;

/**
 * XMLフォーム、FF互換のフォーマット情報が<br/>
 * 含まれるクラス<br/>
 * 帳票画面フレームワーク、FormInfoを継承<br/>
 */
public class XmlFormInfo extends ExtendedFormInfo {

	public int[] PageColorField = new int[PAGE_NUM];
	public int[] PageColorText = new int[PAGE_NUM];
	public PageColorInfo[] pageColors = null;
	private int currentPage = 0;
	protected VfrPrintDriver driver;
	private int fVerticalCompatibility = 1;
	private boolean fMultiCentering;
	private int fHalfWidthCompatibility = 1;
	private int fTextPosition;

	private void setFieldDataAsNewStyle(FieldData df, BasicPropField f, boolean isModify){
		FieldBaseData old = df.Base;

		if(isModify){
			df.Base = new FieldBaseData();

			// 旧形式に変換後、ベース情報を設定する場合に変更
			df.fMakeBaseData = true;
		}

		if(df.nRpCnt > 0){
			setRepeatInfoToBase(df);
		}

		int parentDrc = this.checkParentDirection(df.parent);
		// 連結フィールド以外はXML上の座標を使用
		if(!this.fixedX(parentDrc))
			df.pos.nX = (int) f.x;

		if(!this.fixedY(parentDrc))
			df.pos.nY = (int) f.y;

		double xPos;
		double yPos;
		if(this.fTextPosition == 1){
			xPos = f.x;
			yPos = f.y;
		}else{
			xPos = df.pos.nX;
			yPos = df.pos.nY;
		}

		if(f.direction == 0) {
			// Horizontal fields measure charCount as half-width cells (nDrc 0); vertical fields
			// measure charCountDisp as full-width cells (nDrc 1) along the y axis.
			df.nEndPos = (int) getFieldEndPos(xPos, yPos, f.direction, f.charCount, 0, f.pitch, f.point, f.horzRatio, f.charType);
		} else {
			df.nEndPos = (int) getFieldEndPos(xPos, yPos, f.direction, f.charCountDisp, 1, f.pitch, f.point, f.vertRatio, f.charType);
		}
		df.Base.Attr.nKind = (byte) f.fontNum;
		df.Base.Attr.nHanKind = (byte) f.hanFontNum;
		// A ratio of 0.5 is stored as the fraction 1/2. Any other ratio is truncated to an integer
		// over 1, so 1.5 becomes 1; the exact ratio is kept in Extend.
		if(f.vertRatio == 0.5){
			df.Base.Attr.nHSizeU = 1;
			df.Base.Attr.nHSizeD = 2;
		} else {
			df.Base.Attr.nHSizeU = (byte) (f.vertRatio);
			df.Base.Attr.nHSizeD = 1;
		}

		if(f.horzRatio == 0.5){
			df.Base.Attr.nWSizeU = 1;
			df.Base.Attr.nWSizeD = 2;
		}else{
			df.Base.Attr.nWSizeU = (byte) (f.horzRatio);
			df.Base.Attr.nWSizeD = 1;
		}
		df.Base.Attr.nDir = (byte) f.direction;
		// Points are stored in tenths, rounded to the nearest tenth; for example 10.46 gives 105.
		// setFieldAsOldStyle divides by 10 with integer division, and later takes the exact value
		// from Extend when it is present.
		df.Base.Attr.nPoint = (int) ((f.point + 0.05) * 10);
		df.Base.Attr.nBright = (byte) (100 * evalBooleanToByte(f.whiteChar));
		df.Base.Attr.nBold = evalBooleanToByte(f.bold);
		df.Base.Attr.nItalic = evalBooleanToByte(f.italic);
		df.Base.Attr.nOutline = evalBooleanToByte(f.outline);
		df.Base.Attr.nShadow = evalBooleanToByte(f.shadow);
		df.Base.Attr.nThreeD = 0;
		df.Base.Attr.nRoll = (int) f.rotation;
		df.Base.Attr.nPitchType  = evalBooleanToByte(f.fixPitch);
		df.Base.Attr.nPitchDot = (int) (f.pitch + 0.5);
		// pageColors must be set before this call, or indexing it throws.
		df.Base.Attr.nColor = new byte[nPrintCnt];
		for (int i = 0; i < nPrintCnt; i++) {
			df.Base.Attr.nColor[i] = pageColors[i].nField;
		}
		df.Base.strFieldName = f.name;
		df.Base.nKeta = f.charCount;
		df.Base.nEditStyle = (byte) f.editStyle;
		df.Base.strEditFormula = f.strEditFormula;
		df.Base.strCalcFormula = f.strCalcFormula;

		checkExistOldAttrChange(f.strEditFormula);
		checkExistOldAttrChange(f.strCalcFormula);

		if (f.commonPage) {
			StringBuilder sb = new StringBuilder(0);
			for(int i = 0; i < nPrintCnt; i++) {
				sb.append("1");
			}
			df.Base.strCpy = sb.toString();
		} else {
			df.Base.strCpy = getCopyFlagString(f.pageFlags);
		}

		// strCpy is overwritten here by getStrCpy(f), so the commonPage and pageFlags result just
		// above is discarded; any change to the copy string must be made in getStrCpy.
		df.Base.strCpy = getStrCpy(f);
		df.Base.nZenPitch = (int) f.pitch;
		df.Base.nType = (byte) f.type;
		df.Base.strLnkFldName = f.strLinkFieldName != null ? f.strLinkFieldName : "";
		df.Base.strLinkDelim = "";
		df.Base.nHanZen = (byte) f.charType;
		df.Base.nLockFlag = evalBooleanToByte(f.lockFlag);

		// The bit layout of nFlag1 must match the decoding in setFieldAsOldStyle, bits 0 through
		// 10.
		int tmp = 0;
		if (f.maskFlag) {
			tmp |= 1;
		}
		if (f.suppressLineOnDuplicated) {
			tmp |= (1 << 1);
		}
		if (f.groupSuppressFree) {
			tmp |= (1 << 2);
		}
		if (f.pageFeed) {
			tmp |= (1 << 3);
		}
		if (f.onlyFirstPage) {
			tmp |= (1 << 4);
		}
		if(f.onlyLastPage) {
			tmp |= (1 << 5);
		}
		if(f.centeringOnDuplicated) {
			tmp |= (1 << 6);
		}
		if(f.groupSuppress) {
			tmp |= (1 << 7);
		}
		if(f.printLastOfGroup) {
			tmp |= (1 << 8);
		}
		if(f.clearAccumulateCount) {
			tmp |= (1 << 9);
		}
		if(f.clearPageCount) {
			tmp |= (1 << 10);
		}

		df.Base.nFlag1 = tmp;
		// nFlag2 carries the sort direction as its sign and the key number as its magnitude. When
		// keyNum is 0 the direction is lost, so isDescending reads back as false.
		df.Base.nFlag2 = f.isDescending ? -1 : 1;
		df.Base.nFlag2 *= f.keyNum;
		df.Base.nFlag3 = f.keyNum;
		df.Base.nBuffLen = f.bufferLen;
		df.Base.strRecName = f.strTotalRecName;
		df.Base.strHdrRecName = f.strHeaderRecName;
		df.Base.strComment = f.strComment;
		df.Base.nBookmarkLevel = f.annotationLevel;
		// 変更前のベース情報にもしおりの設定を反映する
		if(df.Base != old){
			old.nBookmarkLevel = df.Base.nBookmarkLevel;
		}
		df.Base.nBanner = evalBooleanToByte(f.banner);
		df.Base.nFFEject = evalBooleanToByte(f.ffeject);
		df.Base.strFitCmd = f.strFitCmd;
		df.Base.Attr.strHighlightFgColor = f.strHighlightFgColor;
		df.Base.Attr.strHighlightBgColor = f.strHighlightBgColor;
		df.Base.fCenteringByLine = isToCenteringByLine(f);

		df.Extend = new FieldExtendData();
		df.Extend.point = f.point;
		df.Extend.pitch = f.pitch;
		df.Extend.horzRatio = f.horzRatio;
		df.Extend.vertRatio = f.vertRatio;
		df.Extend.outlineWidth = f.outlineWidth;
		df.Extend.rotation = f.rotation;

		df.Extend.strImagePath = this.getClusteredString(f.strImage);

		df.Extend.useGradientPaint = f.useGradientPaint;
		df.Extend.colorGradient1 = f.colorGradient1;
		df.Extend.colorGradient2 = f.colorGradient2;
		df.Extend.gradientKind = f.gradientKind;
		df.Extend.commonPage = f.commonPage;
		df.Extend.pageFlags = f.pageFlags;
		df.Extend.colorIndex = f.colorIndex;
		df.Extend.colorIndexes = f.colorIndexes;
		df.Extend.preferredWidth = f.preferredWidth;
		df.Extend.preferredHeight = f.preferredHeight;
		df.Extend.x = f.x;
		// The fraction keeps the sub-unit part of the XML coordinate lost by the int cast above.
		// It is skipped for axes fixed by the parent direction, where nX or nY was not taken from
		// the XML.
		if(! this.fixedX(parentDrc)){
			df.Extend.fractionX = f.x - df.pos.nX;
		}
		if(! this.fixedY(parentDrc)){
			df.Extend.fractionY = f.y - df.pos.nY;
		}
		// This replaces the nColor array filled from pageColors above, so the loop there only
		// matters when getColorIndeces uses it. The loop requires pageColors to hold at least
		// nPrintCnt entries.
		df.Base.Attr.nColor = getColorIndeces(f.colorIndex, f.colorIndexes, false, PageColorField);
		df.visible = f.visible;
		df.layerNumber = f.layerNumber;
		if(f.repeatprop != null){
			df.Extend.repeatName = ((BasicPropRepeat) f.repeatprop).name;
		}
		df.modified = true;
		df.Base.isSearchField = df.isSearchField = f.isSearchField;
	}

	public void setFieldAsOldStyle(BasicPropField f, FieldData df){
		f.formInfo = this;
		f.x = df.pos.nX;
		f.y = df.pos.nY;

		// 座標微調整対応
		if(df.Extend != null && this.fTextPosition != 0 && ! driver.isPrinting){
			f.x += df.Extend.fractionX;
			f.y += df.Extend.fractionY;
		}
		setXmlDoublePos4FF(f, df);

		f.fontNum = df.Base.Attr.nKind;
		f.hanFontNum = df.Base.Attr.nHanKind;
		f.vertRatio = (double) df.Base.Attr.nHSizeU / (double) df.Base.Attr.nHSizeD;
		f.horzRatio = (double) df.Base.Attr.nWSizeU / (double) df.Base.Attr.nWSizeD;
		f.direction = df.Base.Attr.nDir;
		f.point = df.Base.Attr.nPoint / 10;
		f.whiteChar = evalByteToBoolean((byte) (df.Base.Attr.nBright / 100));
		f.bold = evalByteToBoolean(df.Base.Attr.nBold);
		f.italic = evalByteToBoolean(df.Base.Attr.nItalic);
		f.outline = evalByteToBoolean(df.Base.Attr.nOutline);
		f.shadow = evalByteToBoolean(df.Base.Attr.nShadow);
		f.rotation = df.Base.Attr.nRoll;
		f.pitch = df.Base.Attr.nPitchDot;
		f.fixPitch = evalByteToBoolean(df.Base.Attr.nPitchType);
		f.name = df.Base.strFieldName;
		f.charCount = df.Base.nKeta;
		f.type = df.Base.nType;
		f.charType = df.Base.nHanZen;

		if(df.Base.nHanZen == 0) {
			f.charCountDisp = f.charCount;
		} else {
			// For a non-zero nHanZen, the displayed count is half of charCount rounded up; for
			// example 5 gives 3.
			f.charCountDisp = (f.charCount + 1) / 2;
		}

		f.editStyle = df.Base.nEditStyle;
		f.strEditFormula = df.Base.strEditFormula;
		f.strCalcFormula = df.Base.strCalcFormula;
		// Pages are always read back per copy from strCpy, so commonPage is not restored here.
		f.commonPage = false;
		f.pageFlags = getCopyFlagArray(df.Base.strCpy);
		f.pitch = df.Base.nZenPitch;
		f.strLinkFieldName = df.Base.strLnkFldName;
		f.lockFlag = evalByteToBoolean(df.Base.nLockFlag);
		f.maskFlag = (df.Base.nFlag1 & 1) != 0;
		f.suppressLineOnDuplicated = (df.Base.nFlag1 & (1 << 1)) != 0;
		f.groupSuppressFree = (df.Base.nFlag1 & (1 << 2)) != 0;
		f.pageFeed = (df.Base.nFlag1 & (1 << 3)) != 0;
		f.onlyFirstPage = (df.Base.nFlag1 & (1 << 4)) != 0;
		f.onlyLastPage = (df.Base.nFlag1 & (1 << 5)) != 0;
		f.centeringOnDuplicated = (df.Base.nFlag1 & (1 << 6)) != 0;
		f.groupSuppress = (df.Base.nFlag1 & (1 << 7)) != 0;
		f.printLastOfGroup = (df.Base.nFlag1 & (1 << 8)) != 0;
		f.clearAccumulateCount = (df.Base.nFlag1 & (1 << 9)) != 0;
		f.clearPageCount = (df.Base.nFlag1 & (1 << 10)) != 0;
		f.keyNum = df.Base.nFlag3;
		f.isDescending = df.Base.nFlag2 < 0;
		f.bufferLen = df.Base.nBuffLen;
		f.strTotalRecName = df.Base.strRecName;
		f.strHeaderRecName = df.Base.strHdrRecName;
		f.annotationLevel = df.Base.nBookmarkLevel;
		f.banner = evalByteToBoolean(df.Base.nBanner);
		f.ffeject = evalByteToBoolean(df.Base.nFFEject);
		f.strFitCmd = df.Base.strFitCmd;
		f.strHighlightFgColor = df.Base.Attr.strHighlightFgColor;
		f.strHighlightBgColor = df.Base.Attr.strHighlightBgColor;

		if(df.Extend != null) {
			f.point = df.Extend.point;
			f.pitch = df.Extend.pitch;
			f.horzRatio = df.Extend.horzRatio;
			f.vertRatio = df.Extend.vertRatio;
			f.outlineWidth = df.Extend.outlineWidth;
			f.rotation = df.Extend.rotation;

			ClusteredString imgStr = df.Extend.strImagePath;

			f.strImage = imgStr != null ? imgStr.getFullString() : null;

			f.useGradientPaint = df.Extend.useGradientPaint;
			f.colorGradient1 = df.Extend.colorGradient1;
			f.colorGradient2 = df.Extend.colorGradient2;
			f.gradientKind = df.Extend.gradientKind;
			f.colorIndex = df.Extend.colorIndex;
			f.colorIndexes = df.Extend.colorIndexes;
			if(df.original != null) {
				f.layerOrder = df.original.layerOrder;
			}
		}

		setPageColor(f, PageColorField, currentPage);
		f.visible = df.visible;
		f.layerNumber = df.layerNumber;
		f.frmCompatible = df.original != null ? ((AbstractBasicProperties) df.original).frmCompatible : true;
		f.forPaint = true;

		if(df.original != null) {
			f.moveAttrChanges(df.original);
		}

		f.isSearchField = df.isSearchField;
		setFieldAsOldStyle4FF(f, df);
	}
	/**
	 *
	 * グループ内での行揃えを使用可能かを取得する<BR>
	 * ベース部に設定されるグループ内での行揃えとは異なり<BR>
	 * 通常帳票とFBでは、複数の条件の組み合わせで使用可能な状態が表わされる<BR>
	 *
	 */
	private boolean isToCenteringByLine(BasicPropField f) {
		if (! fMultiCentering)
			return false;

		if(! f.groupSuppress)
			return false;

		if(! f.centeringOnDuplicated)
			return false;

		if (! f.suppressLineOnDuplicated)
			return false;

		if (f.parentProp instanceof BasicPropRecord == false)
			return false;

		BasicPropRecord parent = (BasicPropRecord) f.parentProp;

		int size = parent.subProperties.size();

		BasicPropBox box = null;
		// Only the first child box of the record that is a sub-property is examined.
		for (int i = 0; box == null && i  < size; i++) {
			AbstractBasicProperties prop = (AbstractBasicProperties) parent.subProperties.get(i);
			if (prop.isSubProperty && prop instanceof BasicPropBox) {
				box = (BasicPropBox) prop;
			}
		}

		if (box == null || ! box.fillingOutline)
			return false;

		// For frameKind 1 the box must have both its top and bottom edges.
		if (box.frameKind == 1) {
			if (! box.topEdge)
				return false;

			if(! box.bottomEdge)
				return false;
		}

		return true;
	}

	private void allocateFieldBuffer(int i) {
		// The buffer holds nRpCnt + 1 entries, indices 0 through nRpCnt, so it is never empty.
		Fields[i].Buff = new FieldBuffer[Fields[i].nRpCnt + 1];

		for(int loop2 = 0; loop2 <= Fields[i].nRpCnt; loop2++) {
			Fields[i].Buff[loop2] = new FieldBuffer();
		}
	}

	protected double calculateEndPos(double startPos, double pitch,
									 double charWidth, int nChars,
									 int nHChars, double charHeight,
									 boolean lastIsFullwitdh, int nFhc) {

		// End position in device units: point size scaled by nResolution/72, times the ratio,
		// times full-width count plus half of half-width count, plus pitch gaps. For example, at
		// 720 dpi, 10pt, ratio 1, 3 full-width chars, 0 half-width, pitch 2, nFhc 2, last
		// full-width: 10*10*3 + 2*(6-1) = 310 added to startPos.
		return startPos + (this.nResolution / 72d * (charWidth * charHeight * (nChars + 0.5 * nHChars)) + pitch  * (nFhc * nChars + nHChars - (lastIsFullwitdh ? 1 : 2)));
	}

	/**
	 *
	 * 終点位置の取得<BR>
	 * fieldの場合<BR>
	 *
	 */
	protected double getFieldEndPos(double sp, double linepos, int nRoll,
								 int nCnts, int nDrc, double dPitch,
							     double dPoint,  double dRatio, int nHan) {
		double lnPos;
		if(nRoll == 0) {
			// 横
			lnPos = calculateEndPos(sp, dPitch, dPoint, nDrc == 0 ? 0 : nCnts, nDrc == 0 ? nCnts : 0, dRatio, nHan == 0, 2);
		} else {
			// 縦
			if(this.fVerticalCompatibility == 1) {
				// With vertical compatibility on, the last character always counts as full-width,
				// so the trailing pitch subtracted is 1 regardless of nHan.
				lnPos = calculateEndPos(linepos, dPitch, dPoint, nDrc == 0 ? 0 : nCnts, nDrc == 0 ? nCnts : 0, dRatio, true, 1);
			} else {
				// 半角・全角コードの考慮.
				lnPos = calculateEndPos(linepos, dPitch, dPoint, nDrc == 0 ? 0 : nCnts, nDrc == 0 ? nCnts : 0, dRatio, nHan == 0, 1);
			}
		}
		return lnPos;
	}

	/**
	 *
	 * 終点位置の取得<BR>
	 * Formtextの場合<BR>
	 *
	 */
	protected double getEndPos(double sp, double linepos, int nRoll,
			   				   String strValue, double dPitch,
			   				   double dPoint, double dRatio) {

		// 最終文字は半角文字か否か
		int nHan = 0, nZen = 0;
		boolean bTmp = true;

		// strValue must not be null; an empty string gives zero counts and the end position is
		// startPos plus the fixed pitch correction.
		int length = strValue.length();

		// Steps by code point, so surrogate pairs count as one character; bTmp ends up describing
		// the last character, which sets the trailing pitch in calculateEndPos.
		for(int ptr = 0 ; ptr < length; ptr += Character.charCount((int)strValue.codePointAt(ptr)) ) {
			int code = strValue.codePointAt(ptr);
			if(this.fHalfWidthCompatibility == 0) {
				Character.UnicodeBlock block = Character.UnicodeBlock.of(code);
				if(block == Character.UnicodeBlock.BASIC_LATIN) {
					nHan++;
					bTmp = true;
				} else if(block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
					// Only U+FF61 to U+FF9F in this block count as half-width; the rest of the
					// block, such as full-width ASCII variants, counts as full-width.
					if(code >= 0xFF61 && code <= 0xFF9F) {
						nHan++;
						bTmp = true;
					} else {
						// 半角記号を考慮.
						nZen++;
						bTmp = false;
					}
				} else {
					nZen++;
					bTmp = false;
				}
			} else {
				if(unicodeCharacter.isHalfWidth(code)) {
					nHan++;
					bTmp = true;
				} else {
					nZen++;
					bTmp = false;
				}
			}
		}
		double lnpos = 0.0;

		if(nRoll == 0) {
			// 横
			lnpos = calculateEndPos(sp, dPitch, dPoint, nZen, nHan, dRatio, bTmp, 2);
		} else {
			// 縦
			lnpos = calculateEndPos(linepos, dPitch, dPoint, nZen + nHan, 0, dRatio, true, 1);
		}
		return lnpos;
	}

	/**
	 *
	 * 帳票画面フレームワーク用<BR>
	 * formtextの変換<BR>
	 *
	 */
	public ItemData convertTextToOldStyle(BasicPropText f, ItemData lnRoot) {
		ItemData rItemData = null;
		// A text becomes form text only when it is common to all pages and isCommon agrees with
		// the page colors; otherwise it is per-page text.
		if(f.commonPage && isCommon(f, PageColorText, lnRoot)) {
			rItemData = convertTextToOldFormText(f, lnRoot);
		} else {
			rItemData = convertTextToOldText(f, lnRoot);
		}
		return rItemData;
	}

	public ItemData convertTextToOldStyle(AbstractBasicProperties prop) {
		ItemData rt = null;
		if(prop instanceof BasicPropText) {
			if(prop.commonPage && isCommon(prop, PageColorText, null)) {
				FormText fmTxt = convertTextToOldFormText((BasicPropText) prop, null);
				// The converters increment the count, so it is undone here; the created object is
				// returned without being kept in the array.
				nFormTextCnt--;
				rt = fmTxt;
			} else {
				TextData dt = convertTextToOldText((BasicPropText) prop, null);
				nTextCnt--;
				rt = dt;
			}
		}
		return rt;
	}

	/**
	 *
	 * 帳票画面フレームワーク用<BR>
	 * Formtext変換用<BR>
	 *
	 */
	public FormText convertTextToOldFormText(BasicPropText f, ItemData parent) {
		// Capacity is ensured first, so that index nFormTextCnt is valid before the store.
		FormTextAlloc4Append(1);
		FormTexts[nFormTextCnt] = new FormText(this);
		FormTexts[nFormTextCnt].parent = parent;

		setFormTextAsNewStyle(FormTexts[nFormTextCnt], f, false);
		FormText rt = FormTexts[nFormTextCnt];
		nFormTextCnt++;
		return rt;
	}
	/**
	 *
	 * FormTextの変更情報を適用<BR>
	 *
	 */
	private void setFormTextAsNewStyle(FormText ft, BasicPropText f, boolean isModify) {
		if(isModify) {
			ft.Attr = new TextAttribute();
		}
		ft.Attr.nKind = (byte) f.fontNum;
		if(f.vertRatio == 0.5){
			ft.Attr.nHSizeU = 1;
			ft.Attr.nHSizeD = 2;
		} else {
			ft.Attr.nHSizeU = (byte) (f.vertRatio);
			ft.Attr.nHSizeD = 1;
		}
		if(f.horzRatio == 0.5){
			ft.Attr.nWSizeU = 1;
			ft.Attr.nWSizeD = 2;
		}else{
			ft.Attr.nWSizeU = (byte) (f.horzRatio);
			ft.Attr.nWSizeD = 1;
		}
		ft.Attr.nDir = (byte) f.direction;
		ft.pos.nX = (int) f.x;
		ft.pos.nY = (int) f.y;
		// The end position uses the truncated integer position and the base string of strText, so
		// strText must not be null.
		ft.nEndPos = (int) getEndPos(ft.pos.nX, ft.pos.nY, f.direction, f.strText.getBaseString(), f.pitch, f.point, f.direction == 0 ? f.horzRatio : f.vertRatio);
		ft.Attr.nPoint = (int) ((f.point + 0.05) * 10);
		ft.Attr.nBright = (byte) (100 * evalBooleanToByte(f.whiteChar));
		ft.Attr.nBold = evalBooleanToByte(f.bold);
		ft.Attr.nItalic = evalBooleanToByte(f.italic);
		ft.Attr.nOutline = evalBooleanToByte(f.outline);
		ft.Attr.nShadow = evalBooleanToByte(f.shadow);
		ft.Attr.nThreeD = 0;
 		ft.strImage = f.strText;
		ft.Attr.nRoll = (int) f.rotation;
		ft.Attr.nHanKind = (byte) f.hanFontNum;
		ft.Attr.nPitchType = evalBooleanToByte(f.fixPitch);
		ft.Attr.nPitchDot = (int) (f.pitch + 0.5);
		ft.Attr.nColor = getColorIndeces(f.colorIndex, f.colorIndexes, true, PageColorText);
		ft.Attr.strHighlightFgColor = f.strHighlightFgColor;
		ft.Attr.strHighlightBgColor = f.strHighlightBgColor;
		ft.Extend = new TextExtendData();
		ft.Extend.point = f.point;
		ft.Extend.pitch = f.pitch;
		ft.Extend.horzRatio = f.horzRatio;
		ft.Extend.vertRatio = f.vertRatio;
		ft.Extend.outlineWidth = f.outlineWidth;
		ft.Extend.rotation = f.rotation;
		ft.Extend.strImagePath = this.getClusteredString(f.strImage);
		ft.Extend.textColor = f.textColor;
		ft.Extend.x = f.x;
		ft.Extend.name = f.name;
		ft.Extend.useGradientPaint = f.useGradientPaint;
		ft.Extend.colorGradient1 = f.colorGradient1;
		ft.Extend.colorGradient2 = f.colorGradient2;
		ft.Extend.gradientKind = f.gradientKind;
		ft.Extend.colorIndex = f.colorIndex;
		ft.Extend.colorIndexes = f.colorIndexes;
		ft.fMakeExtendData = true;
		ft.layerNumber = f.layerNumber;
		ft.visible = f.visible;
	}

}
