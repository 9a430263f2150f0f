package jp.co.cybelio.vfreport;

import jp.co.cybelio.component.BasicPropBarcode;
import jp.co.cybelio.component.BasicPropBitmap;
import jp.co.cybelio.component.BasicPropGS1DataBar;
import jp.co.cybelio.component.BasicPropText;

public class XmlFormInfo extends ExtendedFormInfo{

	/**
	 * Per-page colour tables, one entry per page, filled through getColorIndeces for each item
	 * type.
	 */
	public int[] PageColorBarcode = new int[PAGE_NUM];
	public int[] PageColorBitmap = new int[PAGE_NUM];
	public int[] PageColorText = new int[PAGE_NUM];

	private int fTextPosition;

	/**
	 * Adds a text item to Texts and returns it. The item is marked valid, with no copy reason.
	 */
	public TextData convertTextToOldText(BasicPropText prop, ItemData parent){
		TextData text;

		 // The slot at index nTextCnt is filled before the count is bumped, so
		 // TextDataAlloc4Append must leave room for at least one more entry there. The count is
		 // raised only at the end, after every field is set.
		 TextDataAlloc4Append(1);
		 Texts[nTextCnt] = new TextData(this,true);
		 text = Texts[nTextCnt];
		 text.parent = parent;
		 setTextDataAsNewStyle(text, prop, false);
		 text.pos.nX = (int)prop.x;
		 text.pos.nY = (int)prop.y;
		 // When fTextPosition is 2, the end position from setTextDataAsNewStyle is kept unless a
		 // copy already exists. In that case it is worked out again from the integer position set
		 // just above.
		 if (fTextPosition != 2)	/* 位置指定変換しない場合 */
		 {
		     text.nEndPos = (int)getEndPos(prop.x, prop.y, prop.direction,
		       prop.strText.getBaseString(),prop.pitch, prop.point,
		       (prop.direction == 0) ? prop.horzRatio: prop.vertRatio);
		 }
		 else
		 if (nFormCopyCnt > 0)	/* すでにCopyを持っている場合 */
		 {
		    text.nEndPos = (int)getEndPos(text.pos.nX, text.pos.nY,
		   		prop.direction, prop.strText.getBaseString(), prop.pitch,
		     	prop.point, (prop.direction == 0) ? prop.horzRatio : prop.vertRatio) ;
		 }
		 text.fCopyReason = 0;
		 text.fValid = 1;
		 nTextCnt++;
		 return text;


	}

	/*
	 *	TextDataに値をセットする
	 *		<引数>
	 *           text		テキスト
	 *           prop		BasicPropText構造体クラス
	 *           bStatic	trueならBaseDataを新しく作る
	 */
	private void setTextDataAsNewStyle(TextData text , BasicPropText prop, boolean bStatic){
		int parentDir;

	     if (bStatic == true)
	     {
	    	 	text.Base = new TextBaseData();
	        text.fMakeBaseData = true;
	     }
		 parentDir = checkParentDirection(text.parent);
	     if (fixedX(parentDir) == false)
	         text.pos.nX = (int)prop.x;
	     if (fixedY(parentDir) == false)
	         text.pos.nY = (int)prop.y;
	     text.Base.Attr.nKind = (byte) prop.fontNum;
	     // A ratio of 0.5 cannot be held as a whole byte, so it is written as the fraction 1/2.
	     // Any other ratio is cut to its integer part over 1, e.g. 2.7 becomes 2/1.
	     if (prop.vertRatio == 0.5)
	     {
	         text.Base.Attr.nHSizeU = 1;
	         text.Base.Attr.nHSizeD = 2;
	     }
	     else
	     {
	         text.Base.Attr.nHSizeU = (byte) (int)prop.vertRatio;
	         text.Base.Attr.nHSizeD = 1;
	     }
	     if (prop.horzRatio == 0.5)
	     {
	         text.Base.Attr.nWSizeU = 1;
	         text.Base.Attr.nWSizeD = 2;
	     }
	     else
	     {
	    	 text.Base.Attr.nWSizeU = (byte) (int)prop.horzRatio;
		 	 text.Base.Attr.nWSizeD = 1;
	     }
	     double testEndPos_X,  testEndPos_Y;
	     // With mode 1 the end position is measured from the unrounded source coordinates.
	     // Otherwise it uses the integer position, which may have been kept from the parent when
	     // an axis is fixed.
	     if(fTextPosition == 1)	/* 元の指定位置をそのまま配置開始位置とした場合 */
	     {
	    	 testEndPos_X = prop.x;
	         testEndPos_Y = prop.y;
	     }
	     else
	     {
	    	 testEndPos_X = text.pos.nX;
	         testEndPos_Y = text.pos.nY;
	     }
	     text.nEndPos = (int)getEndPos(testEndPos_X, testEndPos_Y, prop.direction,
	    		 prop.strText.getBaseString(), prop.pitch, prop.point,
	                   (prop.direction == 0) ? prop.horzRatio : prop.vertRatio) ;
	     text.Base.Attr.nDir = (byte) prop.direction;
	     // Point size is stored in tenths with a small round-up bias, e.g. 10.5 pt gives (10.55 *
	     // 10) cast to int = 105.
	     text.Base.Attr.nPoint = (int)((prop.point + 0.05) * 10.0);
	     text.Base.Attr.nBright = (byte) (100 *evalBooleanToByte(prop.whiteChar));
	     text.Base.Attr.nBold = evalBooleanToByte(prop.bold);
	     text.Base.Attr.nItalic = evalBooleanToByte(prop.italic);
	     text.Base.Attr.nOutline = evalBooleanToByte(prop.outline);
	     text.Base.Attr.nShadow = evalBooleanToByte(prop.shadow);
	     text.Base.Attr.nThreeD = 0;
	     text.Base.strImage = prop.strText;
	     text.Base.strCpy = getCopyFlagString(prop.pageFlags);
	     text.Base.Attr.nRoll = (int)prop.rotation;
	     text.Base.Attr.nHanKind = (byte) prop.hanFontNum;
	     text.Base.Attr.nPitchType = evalBooleanToByte(prop.fixPitch);
	     // Pitch is rounded to the nearest dot, e.g. 3.5 becomes 4 and 3.4 becomes 3.
	     text.Base.Attr.nPitchDot = (int)( prop.pitch + 0.5);
	     text.Base.Attr.nColor = getColorIndeces(prop.colorIndex, prop.colorIndexes, false, PageColorText);
	     text.Base.Attr.strHighlightFgColor = prop.strHighlightFgColor;
	     text.Base.Attr.strHighlightBgColor = prop.strHighlightBgColor;		 
	     //ここでモジュールを新しく作って入れる
	     text.Extend = new TextExtendData();
	     text.Extend.point = prop.point;
         text.Extend.pitch = prop.pitch;
         text.Extend.horzRatio = prop.horzRatio;
         text.Extend.vertRatio = prop.vertRatio;
         text.Extend.outlineWidth = prop.outlineWidth;
         text.Extend.rotation = prop.rotation;
         text.Extend.strImagePath = getClusteredString(prop.strImage);
         text.Extend.textColor = prop.textColor;
         text.Extend.pageFlags = prop.pageFlags;
         text.Extend.x = prop.x;
         // The fraction keeps the part lost by the int cast, e.g. x 12.75 leaves nX 12 and
         // fractionX 0.75. It is only set on an axis the parent does not fix, since a fixed
         // position is not taken from prop.
         if (fixedX(parentDir) == false)
             text.Extend.fractionX = prop.x - text.pos.nX;
         if (fixedY(parentDir) == false)
             text.Extend.fractionY = prop.y - text.pos.nY;
         text.Extend.name = prop.name;
         text.Extend.useGradientPaint = prop.useGradientPaint;
         text.Extend.colorGradient1 = prop.colorGradient1;
         text.Extend.colorGradient2 = prop.colorGradient2;
         text.Extend.gradientKind = prop.gradientKind;
         text.Extend.colorIndexes = prop.colorIndexes;

         text.fMakeExtendData = true;
         text.layerNumber = prop.layerNumber;
         text.visible = prop.visible;
	}

	/*
	 *	ＢｉｔＭａｐを変換
	 *		<引数>
	 *           prop		BasicPropBitmap構造体クラス
	 *		   parent   親の情報
	 */
	public ItemData convertBitmapToOldStyle(BasicPropBitmap prop, ItemData parent){
		// Draft-only images are not converted, so callers must handle a null result.
		if (prop.forDraftImage)
			return null;
	     // bmpKind 0 becomes a plain bitmap, and any other value becomes an image field.
	     if (prop.bmpKind == 0)
	     {
	         return convertBitmapToOldBitmap(prop, parent);
	     }
	     else
	     {
	         return convertBitmapToOldField(prop, parent);
	     }
	}

	/*
	 *	ビットマップをビットマップに変換
	 *		<引数>
	 *           prop		BasicPropBitmap構造体クラス
	 *		   parent   親の情報
	 *		<戻り値>
	 *           追加したBmpData
	 */
	public ItemData convertBitmapToOldBitmap(BasicPropBitmap prop, ItemData parent){
		BmpData bmp;
		 BitmapDataAlloc4Append(1);
	     Bitmaps[nBitmapCnt] = new BmpData(this,true);
	     bmp = Bitmaps[nBitmapCnt];
	     bmp.parent = parent;

	     setBmpDataAsNewStyle(bmp,prop, false);
	     // Set after setBmpDataAsNewStyle so that the position is always taken from prop, even on
	     // an axis the parent fixes.
	     bmp.pos.nX = (int)prop.x1;
	     bmp.pos.nY = (int)prop.y1;
	     bmp.fCopyReason = 0;
	     bmp.fValid = 1;
	     nBitmapCnt++;
	     return bmp;
	}

	/*
	 *	BmpDataに値をセットする
	 *		<引数>
	 *           bmp		ビットマップ
	 *           prop		BasicPropBitmap構造体クラス
	 *           bStatic	trueならBaseDataを新しく作る
	 */
	private void setBmpDataAsNewStyle(BmpData bmp , BasicPropBitmap prop , boolean bStatic){
 	    if (bStatic == true)
	     {
	    	 	bmp.Base = new BmpBaseData();
	        bmp.fMakeBaseData = true;
	     }
	     int parentDir = checkParentDirection(bmp.parent);
	     if (fixedX(parentDir) == false)
	         bmp.pos.nX = (int)prop.x1;
	     if (fixedY(parentDir) == false)
	         bmp.pos.nY = (int)prop.y1;
	     // Width and height come from the corner difference, cut toward zero, e.g. x1 10.2 and x2
	     // 50.9 give 40.
	     bmp.Base.nWidth = (int)(prop.x2 - prop.x1);
	     bmp.Base.nHeight = (int)(prop.y2 - prop.y1);
	     bmp.Base.strName = replacePathSeparator(prop.strFileName);
	     bmp.Base.strCpy = getStrCpy(prop);
	     bmp.Base.nColor = getColorIndeces(prop.colorIndex, prop.colorIndexes, false, PageColorBitmap);
		 bmp.Base.strHighlightFgColor = prop.strHighlightFgColor;
		 bmp.Base.strHighlightBgColor = prop.strHighlightBgColor;      	     

	     /* BmpExtendData */
	     bmp.Extend = new BmpExtendData();
	     bmp.Extend.name = prop.name;
	     bmp.Extend.width = prop.x2 - prop.x1;
	     bmp.Extend.height= prop.y2 - prop.y1;
	     bmp.Extend.commonPage = prop.commonPage;
	     bmp.Extend.forDraftImage = prop.forDraftImage;
	     bmp.Extend.rotation = prop.rotation;
	     bmp.Extend.pageFlags = prop.pageFlags;
	     bmp.Extend.colorIndex = prop.colorIndex;
	     bmp.Extend.colorIndexes = prop.colorIndexes;
	     bmp.layerNumber = prop.layerNumber;
	     bmp.visible = prop.visible;
	}

	/*
	 *	ＢｉｔＭａｐをフィールドに変換
	 *		<引数>
	 *           prop		BasicPropBitmap構造体クラス
	 *		   parent   親の情報
	 *		<戻り値>
	 *           追加したFieldData
	 */
	public FieldData convertBitmapToOldField(BasicPropBitmap prop, ItemData parent){
		FieldData field;

		FieldDataAlloc4Append(1);
	     Fields[nFieldCnt] = new FieldData(this,true);
	     field = Fields[nFieldCnt];
	     field.parent = parent;

	     //共通部分をセット
	     setFieldDataAsNewStyle(field,prop,false);

	     //  繰り返し
	     field.nRpID = 0;
	     field.nRpCnt = 0;
	     field.nRpDir = 0;
	     field.nRpPitch = 0;
	     field.nRpPitchAmari = 0;
	     // These assignments override whatever setFieldDataAsNewStyle kept for a fixed parent
	     // axis. For an image field the end position is the right edge x2.
	     field.pos.nX = (int)prop.x1;
	     field.nEndPos = (int)prop.x2;
	     field.pos.nY = (int)prop.y1;

	     field.Extend.iWidth = prop.x2 - prop.x1;
	     field.Extend.iHeight = prop.y2 - prop.y1;
	     field.Extend.iFileName = prop.strFileName;
	     // The buffer must be allocated before Buff[0] is written. The image path is stored only
	     // when a file name is given and not empty.
	     allocateFieldBuffer(nFieldCnt);
	     if(prop.strFileName != null && prop.strFileName.equals("") == false)
	     {
	    	 field.Buff[0].strImage = getClusteredString(prop.strFileName);
	     }
	     field.fCopyReason = 0;
	     field.fValid = 1;
	     nFieldCnt++;
	     return field;

	 }

	private void setFieldDataAsNewStyle(FieldData field,
			BasicPropBitmap prop, boolean bStatic) {
		    if (bStatic == true)
		    {
		    		field.Base = new FieldBaseData();
		    		field.fMakeBaseData = true;
		    }
		    // Repeat data is copied into the base only when the field already has a repeat count.
		    // The callers here reset nRpCnt to 0 afterwards.
		    if (field.nRpCnt > 0)
		        setRepeatInfoToBase(field);
		    int parentDir = checkParentDirection(field.parent);
		    if (fixedX(parentDir) == false)
		    {
		        field.pos.nX = (int)prop.x1;
		        field.nEndPos = (int)prop.x2;
		    }
		    if (fixedY(parentDir) == false)
		        field.pos.nY = (int)prop.y1;
		    field.Base.Attr.nKind = (byte) prop.fixSize;
		    field.Base.Attr.nHanKind = 0;		    //	HandFontなし
		    field.Base.Attr.nHSizeU = 1;
		    field.Base.Attr.nHSizeD = 1;
		    field.Base.Attr.nWSizeU = 1;
		    field.Base.Attr.nWSizeD = 1;
		    // The point value of an image field is its height in coordinate units.
		    field.Base.Attr.nPoint = (int)(prop.y2 - prop.y1);			//	ポイントは縦方向で決まる
		    field.Base.Attr.nThreeD = 0;
		    field.Base.Attr.nRoll = (int)prop.rotation;
		    field.Base.Attr.nPitchType = 0;
		    field.Base.Attr.nPitchDot = 0;
		    field.Base.Attr.nColor = getColorIndeces(prop.colorIndex, prop.colorIndexes, false, PageColorBitmap);
		    // Field numbers start at 1, so the field at index nFieldCnt gets nFieldCnt + 1.
		    field.Base.nNo = nFieldCnt + 1;
		    field.Base.strFieldName = prop.name;
		    field.Base.nKeta = 1;
		    field.Base.nEditStyle = 0;
		    field.Base.strEditFormula = "";
		    field.Base.strCalcFormula = "";
		    field.Base.strStr = "";
		    field.Base.strCpy = getStrCpy(prop);
		    field.Base.nZenPitch = -1;
		    field.Base.nType = 3;
		    field.Base.strLnkFldName = "";
		    field.Base.strLinkDelim = "";
		    field.Base.nHanZen = 0;
		    // Empty mask arrays stand in for "no masks" so that readers find arrays of length zero
		    // rather than null.
		    field.MskNo = new int[0];
		    field.MskNoR = new int[0][0];
		    field.Base.nLockFlag = 0;
		    field.Base.nFlag1 = 0;
		    field.Base.nFlag2 = 0;
		    field.Base.nFlag3 = 0;
		    field.Base.nBuffLen = 0;
		    field.Base.strRecName = "";
		    field.Base.strHdrRecName = "";
		    field.Base.strComment = "";
		    field.Base.nBookmarkLevel = 0;//しおりは不要
		    field.fOriginal = 0;	//ビットマップではフィールドを複数保持しない
		    field.nRecordCount = 0;

		    /* 拡張部に値を入れる */
		    field.Extend = new FieldExtendData();
		    field.Extend.iWidth = prop.x2 - prop.x1;
		    field.Extend.iHeight = prop.y2 - prop.y1;
		    field.Extend.iFileName = prop.strFileName;
		    field.Extend.forDraftImage = prop.forDraftImage;
		    field.Extend.commonPage = prop.commonPage;
		    field.Extend.pageFlags = prop.pageFlags;
		    field.Extend.colorIndex = prop.colorIndex;
		    field.Extend.colorIndexes = prop.colorIndexes;
		    field.Extend.strImagePath = getClusteredString(prop.strFileName);
		    field.Extend.rotation = prop.rotation;
		    field.layerNumber = prop.layerNumber;
		    field.visible = prop.visible;
			field.Base.isSearchField = field.isSearchField = prop.isSearchField;

}




	/**
	 * BasicPropBarcodeをFieldDataに変換してFieldに格納。
	 */
	public FieldData convertBarcodeToOldStyle(BasicPropBarcode prop, ItemData parent){
		FieldDataAlloc4Append(1);
	     Fields[nFieldCnt] = new FieldData(this,true);
	     FieldData field = Fields[nFieldCnt];
	     field.parent = parent;

	     //共通部分をセット
	     setFieldDataAsNewStyle(field,prop,false);

	     //  繰り返し
	     field.nRpID = 0;
	     field.nRpCnt = 0;
	     field.nRpDir = 0;
	     field.nRpPitch = 0;
	     field.nRpPitchAmari = 0;
	     // The end position is the start plus the width along the bar direction: x for horizontal
	     // (0), y otherwise.
	     field.pos.nX = (int)prop.x;
	     field.pos.nY = (int)prop.y;
	     if (prop.nDir == 0)	/* 横 */
	         field.nEndPos = (int)(prop.x + prop.width);
	     else
	         field.nEndPos = (int)(prop.y + prop.width);
	     // The buffer is set up for this field's index before the count is raised, so both refer
	     // to the same slot.
	     allocateFieldBuffer(nFieldCnt);
	     field.fCopyReason = 0;
	     field.fValid = 1;
	     nFieldCnt++;
	     return field;
	}

	private void setFieldDataAsNewStyle(FieldData field,
			BasicPropBarcode prop, boolean bStatic) {
		if (bStatic == true)
	    {
	    		field.Base = new FieldBaseData();
	    		field.fMakeBaseData = true;
	    }
	    if (field.nRpCnt > 0)
	        setRepeatInfoToBase(field);
	    int parentDir = checkParentDirection(field.parent);
	    if (fixedX(parentDir) == false)
	        field.pos.nX = (int)prop.x;
	    if (fixedY(parentDir) == false)
	        field.pos.nY = (int)prop.y;
	    // Measured from the position as set above, which for a fixed parent axis is the parent's
	    // value, not prop's.
	    if (prop.nDir == 0)	/* 横 */
	        field.nEndPos = (int)(field.pos.nX + prop.width);
	    else
	        field.nEndPos = (int)(field.pos.nY + prop.width);

	    /* Kind */
	    if (prop.nKind <= 6)
	        field.Base.Attr.nKind = (byte) (10 + prop.nKind);
	    else
	    {
	        switch (prop.nKind)
	        {
	        case 7:
	            field.Base.Attr.nKind = 19;
	            break;
	        case 8:
	            field.Base.Attr.nKind = 20;
	            break;
	        case 9:
	            field.Base.Attr.nKind = 21;
	            break;
	        case 10:
	            field.Base.Attr.nKind = 22;
	            break;
	        case 11:
	            field.Base.Attr.nKind = 23;
	            break;
	        }
	    }
	    if (prop.humanChar)
	        field.Base.Attr.nHanKind = 1;
	    else
	        field.Base.Attr.nHanKind = 0;
	    field.Base.Attr.nHSizeU = 1;
	    field.Base.Attr.nHSizeD = 1;
	    field.Base.Attr.nWSizeU = 1;
	    field.Base.Attr.nWSizeD = 1;
	    field.Base.Attr.nDir = (byte) prop.nDir;
	    field.Base.Attr.nPoint = (int)prop.height;	/* 縦方向は分解能に依存 */
	    // Kind 7 takes its size from the point value in tenths instead of the bar height.
	    if (prop.nKind == 7)
	        field.Base.Attr.nPoint = (int)(prop.point * 10);

	    field.Base.Attr.nThreeD = 0;	/* ここから対応なし */
	    field.Base.Attr.nRoll = 0;
	    field.Base.Attr.nPitchType = 0;
	    field.Base.Attr.nPitchDot = prop.nZenPitch;
	    field.Base.Attr.nColor = getColorIndeces(prop.colorIndex, prop.colorIndexes, false, PageColorBarcode);
	    field.Base.Attr.strHighlightFgColor = prop.strHighlightFgColor;
	    field.Base.Attr.strHighlightBgColor = prop.strHighlightBgColor;
	    field.Base.nNo = nFieldCnt + 1;

	    field.Base.strFieldName = prop.name;
	    field.Base.nKeta = prop.nKeta;
	    field.Base.nEditStyle = 0;
	    field.Base.strEditFormula = prop.strEditFormula;
	    field.Base.strCalcFormula = prop.strCalcFormula;
	    checkExistOldAttrChange(prop.strEditFormula);
	    checkExistOldAttrChange(prop.strCalcFormula);
	    /* バーコードは固定文字列を持たない */
	    field.Base.strStr = "";
	    if (prop.commonPage)
	    {
	        StringBuilder flagString = new StringBuilder(0);
	        // On a common page there is one "1" flag for each of the nPrintCnt print copies.
	        for (int i = 0; i < nPrintCnt; i++)
	            flagString.append("1");
	        field.Base.strCpy = flagString.toString();
	    }
	    else
	        field.Base.strCpy = getCopyFlagString(prop.pageFlags);
	    field.Base.strCpy = getStrCpy(prop);
	    // nZenPitch is stored one lower than the value copied into nPitchDot above.
	    field.Base.nZenPitch = prop.nZenPitch - 1;
	    field.Base.nType = 2;
	    field.Base.strLnkFldName = "";
	    field.Base.nHanZen = 0;
	    field.MskNo = new int [0];
	    field.MskNoR = new int [0][0];
	    field.Base.nLockFlag = 0;
	    field.Base.strLinkDelim = "";
	    int flag1 = 0;
	    // Each option sets its own bit in nFlag1, from 0x0001 for maskFlag up to 0x0400 for
	    // clearPageCount.
	    if (prop.maskFlag)
	        flag1 |= 0x0001;
	    if (prop.suppressLineOnDuplicated)
	        flag1 |= 0x0002;
	    if (prop.groupSuppressFree)
	        flag1 |= 0x0004;
	    if (prop.pageFeed)
	        flag1 |= 0x0008;
	    if (prop.onlyFirstPage)
	        flag1 |= 0x0010;
	    if (prop.onlyLastPage)
	        flag1 |= 0x0020;
	    if (prop.centeringOnDuplicated)
	        flag1 |= 0x0040;
	    if (prop.groupSuppress)
	        flag1 |= 0x0080;
	    if (prop.printLastOfGroup)
	        flag1 |= 0x0100;
	    if (prop.clearAccumulateCount)
	        flag1 |= 0x0200;
	    if (prop.clearPageCount)
	        flag1 |= 0x0400;
	    field.Base.nFlag1 = flag1;
	    // The sign of nFlag2 carries the sort order, e.g. key 3 descending gives -3. nFlag3 keeps
	    // the plain key number.
	    field.Base.nFlag2 = (prop.isDescending ? -1 : 1) * prop.keyNum;
	    field.Base.nFlag3 = prop.keyNum;
	    field.Base.strRecName = prop.strTotalRecName;
	    field.Base.strHdrRecName = prop.strHeaderRecName;
	    field.Base.strComment = prop.strComment;
	    field.Base.nBookmarkLevel = 0;
	    field.Base.nBuffLen = 0;
	    field.fOriginal = 0;	//バーコードではフィールドを複数保持しない
	    field.nRecordCount = 0;

	    field.layerNumber = prop.layerNumber;
	    field.visible = prop.visible;
	    field.barElment = prop.barElment;
		field.isSearchField = prop.isSearchField;
		field.Base.isSearchField = field.isSearchField;

	}

	/*
	 *	GS1 DataBar
	 */
	public FieldData convertGS1DataBarToOldStyle(BasicPropGS1DataBar prop, ItemData parent){
		FieldDataAlloc4Append(1);
	     Fields[nFieldCnt] = new FieldData(this,true);
	     FieldData field = Fields[nFieldCnt];
	     field.parent = parent;

	     //共通部分をセット
	     setFieldDataAsNewStyle(field,prop,false);

	     //  繰り返し
	     field.nRpID = 0;
	     field.nRpCnt = 0;
	     field.nRpDir = 0;
	     field.nRpPitch = 0;
	     field.nRpPitchAmari = 0;
	     field.pos.nX = (int)prop.x;
	     field.pos.nY = (int)prop.y;
	     if (prop.nDir == 0)	/* 横 */
	         field.nEndPos = (int)(prop.x + prop.width);
	     else
	         field.nEndPos = (int)(prop.y + prop.width);
	     allocateFieldBuffer(nFieldCnt);
	     field.fCopyReason = 0;
	     field.fValid = 1;
	     nFieldCnt++;
	     return field;
	}
}
