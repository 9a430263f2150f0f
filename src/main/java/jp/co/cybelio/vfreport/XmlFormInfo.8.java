package jp.co.cybelio.vfreport;
import jp.co.cybelio.component.BasicPropQRCode;

/**
 * XmlForm情報
 */
public class XmlFormInfo extends ExtendedFormInfo {

    /**
     * Maps bprqr.kind to one of the older storage arrays: 0 QR, 1 MaxiCode, 2 PDF417, 3
     * DataMatrix. Any other kind adds nothing and returns null.
     */
    public ItemData convertQRCodeToOldStyle(BasicPropQRCode bprqr, ItemData parent) {
        ItemData item = null;
        switch (bprqr.kind) {
        case 0:
            item = convertQRCodeToOldQRCode(bprqr, parent);
            break;
        case 1:
            item = convertQRCodeToOldMaxiCode(bprqr, parent);
            break;
        case 2:
            item = convertQRCodeToOldPDF417Code(bprqr, parent);
            break;
        case 3:
            item = convertQRCodeToOldDataMatrixCode(bprqr, parent);
            break;
        }
        return item;
    }
    
    public ItemData convertQRCodeToOldQRCode(BasicPropQRCode bprQr,
            ItemData parent) {
        // Grows QRCodes so that index nQRCodeCnt exists before it is written.
        QRCodeAlloc4Append(1);
        QRCodes[nQRCodeCnt] = new QRCodeData(this, true);
        QRCodeData qrCodeData = QRCodes[nQRCodeCnt];

        qrCodeData.parent = parent;
        // Called with createCommon false, so no new Base is made and qrCodeData.Base must already
        // be set by the QRCodeData constructor, or every Base write below fails.
        setQRCodeDataAsNewStyle(qrCodeData, bprQr, false);
        // Position is written again after the setter, so the raw x and y win even when fixedX or
        // fixedY kept the setter from writing them.
        qrCodeData.pos.nX = (int) bprQr.x;
        qrCodeData.pos.nY = (int) bprQr.y;

        qrCodeData.fCopyReason = 0;
        qrCodeData.fValid = 1;   // true
        // The count goes up only after the element is filled, so nQRCodeCnt always names the next
        // free slot for the next append.
        nQRCodeCnt++;
        return qrCodeData;
    }

    private void setQRCodeDataAsNewStyle(QRCodeData qrCodeData,
            BasicPropQRCode bprQr, boolean createCommon) {
        qrCodeData.name = bprQr.name;
        int direction = checkParentDirection(qrCodeData.parent);
        if (!fixedX(direction)) {
            qrCodeData.pos.nX =  (int)bprQr.x;
        }
        if (!fixedY(direction)) {
            qrCodeData.pos.nY =  (int)bprQr.y;
        }
        // keep the creation method of an existing base across re-creation
        int method = 1;
        boolean exist = false;
        if (qrCodeData.Base != null) {
            method = qrCodeData.Base.nCreationMethod;
            exist = true;
        }
        // Only when createCommon is true is a new Base made and marked as owned via fMakeBaseData;
        // otherwise the existing Base is changed in place.
        if (createCommon) {
            qrCodeData.Base = new QRCodeBaseData();
            qrCodeData.fMakeBaseData = true;
        }
        if (exist) {
            qrCodeData.Base.nCreationMethod = method;
        }
        
        qrCodeData.Base.nWidth = (int)bprQr.width;
        // Height is taken from width as well, so the stored symbol is always square; bprQr.height
        // is not read here.
        qrCodeData.Base.nHeight = (int)bprQr.width;
        // model is 0-based in the source and 1-based in the stored data, so model 0 is stored as
        // 1.
        qrCodeData.Base.nModelNum = bprQr.model + 1;
        qrCodeData.Base.nErrLevel = bprQr.errorLevel;
        qrCodeData.Base.nCellAdjust = bprQr.adjustCellSize;
        qrCodeData.Base.nRotate = bprQr.rotation;
        qrCodeData.Base.nColumnHeader = evalBooleanToByte(bprQr.outputHeader);
        qrCodeData.Base.nKind = evalBooleanToByte(bprQr.headerOneTime);

        String destDelimiter = bprQr.strDelimiter;
        // Known delimiter names set nDelimiter in the helper; anything else becomes code 3 and
        // keeps the raw text in strDelimiter.
        if (!setQRCodeDelimiter(destDelimiter, qrCodeData)) {
            qrCodeData.Base.nDelimiter = 3; // その他のデリミタ
            qrCodeData.Base.strDelimiter = destDelimiter;
        }
        
        String destEncloser = bprQr.strEncloser;
        // The helper only handles the localized "none" word; quote characters are mapped below.
        boolean setEncloser = setQRCodeEncloser(destEncloser, qrCodeData);
        if (!setEncloser) {
            if (destEncloser.equals("\"")) {
                qrCodeData.Base.nEncloseChar = 1;
            } else if (destEncloser.equals("'")) {
                qrCodeData.Base.nEncloseChar = 2;
            } else if (destEncloser.length() > 0) {
                // Any other encloser is kept as the code of its first character, e.g. "#" gives
                // 35; a longer text keeps only its first character.
                qrCodeData.Base.nEncloseChar = destEncloser.charAt(0);
            } else {
                // An empty encloser is treated like "none".
                qrCodeData.Base.nEncloseChar = 0;
            }
        }
        String destRowEndCode = bprQr.strLFCodeRow;
        // Matching ignores case, so "crlf" gives 3. A value not listed leaves nLineDelimLine as it
        // was.
        if (destRowEndCode.equalsIgnoreCase("")) { // なし
            qrCodeData.Base.nLineDelimLine = 0;
        } else if (destRowEndCode.equalsIgnoreCase("CR")) { // CR
            qrCodeData.Base.nLineDelimLine = 1;
        } else if (destRowEndCode.equalsIgnoreCase("LF")) { // LF
            qrCodeData.Base.nLineDelimLine = 2;
        } else if (destRowEndCode.equalsIgnoreCase("CRLF")) {// CRLF
            qrCodeData.Base.nLineDelimLine = 3;
        }
        String destEndCode = bprQr.strLFCodeLast;
        // Same mapping as the row end code: none 0, CR 1, LF 2, CRLF 3. Unknown text leaves the
        // old value.
        if (destEndCode.equalsIgnoreCase("")) { // なし
            qrCodeData.Base.nLineDelimEnd = 0;
        } else if (destEndCode.equalsIgnoreCase("CR")) { // CR
            qrCodeData.Base.nLineDelimEnd = 1;
        } else if (destEndCode.equalsIgnoreCase("LF")) { // LF
            qrCodeData.Base.nLineDelimEnd = 2;
        } else if (destEndCode.equalsIgnoreCase("CRLF")) {// CRLF
            qrCodeData.Base.nLineDelimEnd = 3;
        }
        qrCodeData.Base.nFieldIndex = getFieldIndices(bprQr.strFields);
        qrCodeData.Base.strCopyFlags = getStrCpy(bprQr);
        qrCodeData.Base.onlyInRecord = bprQr.onlyInRecord;
        // limitLevel is only worked out for items limited to the record; otherwise it keeps its
        // prior value.
        if (bprQr.onlyInRecord) {
            qrCodeData.Base.limitLevel = getLimitLevel(qrCodeData);
        }
        qrCodeData.layerNumber = bprQr.layerNumber;
        qrCodeData.visible = bprQr.visible;

        // Each symbol kind reads its own bit of d2barOutputMode: QR 1, MaxiCode 2, PDF417 4,
        // DataMatrix 8.
        qrCodeData.Base.outputNull = (d2barOutputMode & 1) != 0;
        
        qrCodeData.Base.version = bprQr.version;
        qrCodeData.Base.strLinkQRCode = bprQr.strLinkQRCode;
        // Marks the item as not yet processed so later passes handle it.
        qrCodeData.setProcessed(false);
    }
    
    /**
     * Returns true only when dest is a known name. A null or "Japan" country matches the Japanese
     * names; any other country matches the English ones. "TAB" is accepted in both.
     */
    private boolean setQRCodeDelimiter(String dest, QRCodeData qrCodeData) {
        boolean result = false;
        String country = FormInfo.getCountry();
        if (country == null || country.equals("Japan")) {
            if (dest.equals("\u306a\u3057")) { // なし
                qrCodeData.Base.nDelimiter = 0;
                result = true;
            } else if (dest.equals("\u30ab\u30f3\u30de")) { // カンマ
                qrCodeData.Base.nDelimiter = 1;
                result = true;
            } else if (dest.equals("TAB")) { // TAB
                qrCodeData.Base.nDelimiter = 2;
                result = true;
            }
        } else {
            if (dest.equals("None")) { // なし
                qrCodeData.Base.nDelimiter = 0;
                result = true;
            } else if (dest.equals("Comma")) { // カンマ
                qrCodeData.Base.nDelimiter = 1;
                result = true;
            } else if (dest.equals("TAB")) { // TAB
                qrCodeData.Base.nDelimiter = 2;
                result = true;
            }
        }
        return result;
    }
    
    /**
     * Only the "none" word for the current country is matched here; true means nEncloseChar is set
     * to 0.
     */
    private boolean setQRCodeEncloser(String dest, QRCodeData qrCodeData) {
        boolean result = false;
        String country = FormInfo.getCountry();
        if (country == null || country.equals("Japan")) {
            if (dest.equals("\u306a\u3057")) { // なし
                qrCodeData.Base.nEncloseChar = 0;
                result = true;
            }
        } else {
            if (dest.equals("None")) { // なし
                qrCodeData.Base.nEncloseChar = 0;
                result = true;
            }
        }
        return result;
    }
    
    public ItemData convertQRCodeToOldMaxiCode(BasicPropQRCode bprMaxi,
            ItemData parent) {
        MaxiCodeAlloc4Append(1);
        MaxiCodes[nMaxiCodeCnt] = new MaxiCodeData(this, true);
        MaxiCodeData maxiCodeData = MaxiCodes[nMaxiCodeCnt];

        maxiCodeData.parent = parent;
        // Base must already exist, since createCommon is false; position is then forced from x and
        // y as for QR.
        setMaxiCodeDataAsNewStyle(maxiCodeData, bprMaxi, false);
        maxiCodeData.pos.nX = (int) bprMaxi.x;
        maxiCodeData.pos.nY = (int) bprMaxi.y;

        maxiCodeData.fCopyReason = 0;
        maxiCodeData.fValid = 1;   // true
        nMaxiCodeCnt++;
        return maxiCodeData;
    }
    
    private void setMaxiCodeDataAsNewStyle(MaxiCodeData maxiCodeData,
            BasicPropQRCode bprMaxi, boolean createCommon) {
        maxiCodeData.name = bprMaxi.name;
        int direction = checkParentDirection(maxiCodeData.parent);
        if (!fixedX(direction)) {
            maxiCodeData.pos.nX =  (int)bprMaxi.x;
        }
        if (!fixedY(direction)) {
            maxiCodeData.pos.nY =  (int)bprMaxi.y;
        }
        // Unlike the QR setter, nCreationMethod is not kept here when Base is replaced.
        if (createCommon) {
            maxiCodeData.Base = new MaxiCodeBaseData();
            maxiCodeData.fMakeBaseData = true;
        }
        
        maxiCodeData.Base.nWidth = (int)bprMaxi.width;
        // As with QR, height is copied from width, giving a square MaxiCode symbol.
        maxiCodeData.Base.nHeight = (int)bprMaxi.width;
        maxiCodeData.Base.nErrLevel = bprMaxi.errorLevel;
        maxiCodeData.Base.nCellAdjust = bprMaxi.adjustCellSize;
        maxiCodeData.Base.nRotate = bprMaxi.rotation;
        // symbolCombination is stored as 1 or 0.
        maxiCodeData.Base.nAppend = bprMaxi.symbolCombination ? 1 : 0;
        maxiCodeData.Base.nColumnHeader = evalBooleanToByte(bprMaxi.outputHeader);
        maxiCodeData.Base.nKind = evalBooleanToByte(bprMaxi.headerOneTime);

        String destDelimiter = bprMaxi.strDelimiter;
        if (!setMaxiCodeDelimiter(destDelimiter, maxiCodeData)) {
            maxiCodeData.Base.nDelimiter = 3; // その他のデリミタ
            maxiCodeData.Base.strDelimiter = destDelimiter;
        }
        
        String destEncloser = bprMaxi.strEncloser;
        boolean setEncloser = setMaxiCodeEncloser(destEncloser, maxiCodeData);
        if (!setEncloser) {
            if (destEncloser.equals("\"")) {
                maxiCodeData.Base.nEncloseChar = 1;
            } else if (destEncloser.equals("'")) {
                maxiCodeData.Base.nEncloseChar = 2;
            } else if (destEncloser.length() > 0) {
                maxiCodeData.Base.nEncloseChar = destEncloser.charAt(0);
            } else {
                maxiCodeData.Base.nEncloseChar = 0;
            }
        }
        String destRowEndCode = bprMaxi.strLFCodeRow;
        if (destRowEndCode.equalsIgnoreCase("")) { // なし
            maxiCodeData.Base.nLineDelimLine = 0;
        } else if (destRowEndCode.equalsIgnoreCase("CR")) { // CR
            maxiCodeData.Base.nLineDelimLine = 1;
        } else if (destRowEndCode.equalsIgnoreCase("LF")) { // LF
            maxiCodeData.Base.nLineDelimLine = 2;
        } else if (destRowEndCode.equalsIgnoreCase("CRLF")) {// CRLF
            maxiCodeData.Base.nLineDelimLine = 3;
        }
        String destEndCode = bprMaxi.strLFCodeLast;
        if (destEndCode.equalsIgnoreCase("")) { // なし
            maxiCodeData.Base.nLineDelimEnd = 0;
        } else if (destEndCode.equalsIgnoreCase("CR")) { // CR
            maxiCodeData.Base.nLineDelimEnd = 1;
        } else if (destEndCode.equalsIgnoreCase("LF")) { // LF
            maxiCodeData.Base.nLineDelimEnd = 2;
        } else if (destEndCode.equalsIgnoreCase("CRLF")) {// CRLF
            maxiCodeData.Base.nLineDelimEnd = 3;
        }
        // field indices are stored 1-based; 0 means no field
        maxiCodeData.Base.nCountryCodeField = 0;
        for (int i = 0; i < nFieldCnt; i++) {
            if (Fields[i].Base.strFieldName.equals(bprMaxi.strCountryField)) {
                maxiCodeData.Base.nCountryCodeField = i+1;
                break;
            }
        }
        maxiCodeData.Base.nPostalCodeField = 0;
        for (int i = 0; i < nFieldCnt; i++) {
            if (Fields[i].Base.strFieldName.equals(bprMaxi.strPostalField)) {
                maxiCodeData.Base.nPostalCodeField = i+1;
                break;
            }
        }
        maxiCodeData.Base.nServiceClassField = 0;
        for (int i = 0; i < nFieldCnt; i++) {
            if (Fields[i].Base.strFieldName.equals(bprMaxi.strServiceClassField)) {
                maxiCodeData.Base.nServiceClassField = i+1;
                break;
            }
        }
        
        maxiCodeData.Base.nFieldIndex = getFieldIndices(bprMaxi.strFields);
        maxiCodeData.Base.strCopyFlags = getStrCpy(bprMaxi);
        maxiCodeData.Base.onlyInRecord = bprMaxi.onlyInRecord;
        if (bprMaxi.onlyInRecord) {
            maxiCodeData.Base.limitLevel = getLimitLevel(maxiCodeData);
        }
        maxiCodeData.layerNumber = bprMaxi.layerNumber;
        maxiCodeData.visible = bprMaxi.visible;
        
        maxiCodeData.Base.outputNull = (d2barOutputMode & 2) != 0;
        
        maxiCodeData.Base.strLinkQRCode = bprMaxi.strLinkQRCode;
        maxiCodeData.setProcessed(false);           
    }

    /**
     * Same rule as the QR delimiter lookup: true only for a known name in the current country's
     * language.
     */
    private boolean setMaxiCodeDelimiter(String dest, MaxiCodeData maxiCodeData) {
        boolean result = false;
        String country = FormInfo.getCountry();
        if (country == null || country.equals("Japan")) {
            if (dest.equals("\u306a\u3057")) { // なし
                maxiCodeData.Base.nDelimiter = 0;
                result = true;
            } else if (dest.equals("\u30ab\u30f3\u30de")) { // カンマ
                maxiCodeData.Base.nDelimiter = 1;
                result = true;
            } else if (dest.equals("TAB")) { // TAB
                maxiCodeData.Base.nDelimiter = 2;
                result = true;
            }
        } else {
            if (dest.equals("None")) { // なし
                maxiCodeData.Base.nDelimiter = 0;
                result = true;
            } else if (dest.equals("Comma")) { // カンマ
                maxiCodeData.Base.nDelimiter = 1;
                result = true;
            } else if (dest.equals("TAB")) { // TAB
                maxiCodeData.Base.nDelimiter = 2;
                result = true;
            }
        }
        return result;
    }
    
    /**
     * Matches only the localized "none" word and sets encloser code 0.
     */
    private boolean setMaxiCodeEncloser(String dest, MaxiCodeData maxiCodeData) {
        boolean result = false;
        String country = FormInfo.getCountry();
        if (country == null || country.equals("Japan")) {
            if (dest.equals("\u306a\u3057")) { // なし
                maxiCodeData.Base.nEncloseChar = 0;
                result = true;
            }
        } else {
            if (dest.equals("None")) { // なし
                maxiCodeData.Base.nEncloseChar = 0;
                result = true;
            }
        }
        return result;
    }
    
    public ItemData convertQRCodeToOldPDF417Code(BasicPropQRCode bprQR, ItemData parent) {
        PDF417CodeAlloc4Append(1);
        PDF417Codes[nPDF417CodeCnt] = new PDF417Data(this, true);
        PDF417Data pDF417Data = PDF417Codes[nPDF417CodeCnt];

        pDF417Data.parent = parent;
        // Base must already exist, since createCommon is false; position is then forced from x and
        // y as for QR.
        setPDF417DataAsNewStyle(pDF417Data, bprQR, false);
        pDF417Data.pos.nX = (int) bprQR.x;
        pDF417Data.pos.nY = (int) bprQR.y;

        pDF417Data.fCopyReason = 0;
        pDF417Data.fValid = 1;   // true
        nPDF417CodeCnt++;
        return pDF417Data;
    }
    
    private void setPDF417DataAsNewStyle(PDF417Data pDF417Data,
            BasicPropQRCode bprQR, boolean createCommon) {
        pDF417Data.name = bprQR.name;
        int direction = checkParentDirection(pDF417Data.parent);
        if (!fixedX(direction)) {
            pDF417Data.pos.nX =  (int)bprQR.x;
        }
        if (!fixedY(direction)) {
            pDF417Data.pos.nY =  (int)bprQR.y;
        }
        if (createCommon) {
            pDF417Data.Base = new PDF417BaseData();
            pDF417Data.fMakeBaseData = true;
        }

        pDF417Data.Base.nRotate = bprQR.rotation;
        // Rotation codes 0 and 2 keep width and height; other codes swap them, so a 1 by 3 source
        // stored with rotation 1 becomes width 3, height 1.
        if (bprQR.rotation == 0 || bprQR.rotation == 2) {
            pDF417Data.Base.nWidth = (int)bprQR.width;
            pDF417Data.Base.nHeight = (int)bprQR.height;
        } else {
            pDF417Data.Base.nWidth = (int)bprQR.height;
            pDF417Data.Base.nHeight = (int)bprQR.width;
        }
        pDF417Data.Base.nErrLevel = bprQR.errorLevel;
        pDF417Data.Base.nCellAdjust = bprQR.adjustCellSize;
        pDF417Data.Base.nColumnHeader = evalBooleanToByte(bprQR.outputHeader);

        String destDelimiter = bprQR.strDelimiter;
        if (!setPDF417Delimiter(destDelimiter, pDF417Data)) {
            pDF417Data.Base.nDelimiter = 3; // その他のデリミタ
            pDF417Data.Base.strDelimiter = destDelimiter;
        }
        pDF417Data.Base.strCopyFlags = getStrCpy(bprQR);
        
        String destEncloser = bprQR.strEncloser;
        boolean setEncloser = setPDF417Encloser(destEncloser, pDF417Data);
        if (!setEncloser) {
            if (destEncloser.equals("\"")) {
                pDF417Data.Base.nEncloseChar = 1;
            } else if (destEncloser.equals("'")) {
                pDF417Data.Base.nEncloseChar = 2;
            } else if (destEncloser.length() > 0) {
                pDF417Data.Base.nEncloseChar = destEncloser.charAt(0);
            } else {
                pDF417Data.Base.nEncloseChar = 0;
            }
            
        }

        String destRowEndCode = bprQR.strLFCodeRow;
        // Unlike the other kinds, the "none" case is matched on the text "null", in any case; an
        // empty string fits no branch and leaves nLineDelimLine as it was.
        if (destRowEndCode.equalsIgnoreCase("null")) { // なし
            pDF417Data.Base.nLineDelimLine = 0;
        } else if (destRowEndCode.equalsIgnoreCase("CR")) { // CR
            pDF417Data.Base.nLineDelimLine = 1;
        } else if (destRowEndCode.equalsIgnoreCase("LF")) { // LF
            pDF417Data.Base.nLineDelimLine = 2;
        } else if (destRowEndCode.equalsIgnoreCase("CRLF")) {// CRLF
            pDF417Data.Base.nLineDelimLine = 3;
        }
        String destEndCode = bprQR.strLFCodeLast;
        // Same rule for the end code: only "null" maps to 0, and an empty string changes nothing.
        if (destEndCode.equalsIgnoreCase("null")) { // なし
            pDF417Data.Base.nLineDelimEnd = 0;
        } else if (destEndCode.equalsIgnoreCase("CR")) { // CR
            pDF417Data.Base.nLineDelimEnd = 1;
        } else if (destEndCode.equalsIgnoreCase("LF")) { // LF
            pDF417Data.Base.nLineDelimEnd = 2;
        } else if (destEndCode.equalsIgnoreCase("CRLF")) {// CRLF
            pDF417Data.Base.nLineDelimEnd = 3;
        }

        pDF417Data.Base.nFieldIndex = getFieldIndices(bprQR.strFields);
        pDF417Data.Base.nKind = evalBooleanToByte(bprQR.headerOneTime);
        pDF417Data.Base.onlyInRecord = bprQR.onlyInRecord;
        if (bprQR.onlyInRecord) {
            pDF417Data.Base.limitLevel = getLimitLevel(pDF417Data); 
        }
        pDF417Data.layerNumber = bprQR.layerNumber;
        pDF417Data.visible = bprQR.visible;

        pDF417Data.Base.outputNull = (d2barOutputMode & 4) != 0;

        pDF417Data.Base.strLinkQRCode = bprQR.strLinkQRCode;
        pDF417Data.Base.version = bprQR.version;
        pDF417Data.setProcessed(false);
    }  
    
    /**
     * Returns true only for a known delimiter name in the current country's language; the caller
     * stores the raw text as code 3 otherwise.
     */
    private boolean setPDF417Delimiter(String dest, PDF417Data data) {
        boolean result = false;
        String country = FormInfo.getCountry();
        if (country == null || country.equals("Japan")) {
            if (dest.equals("\u306a\u3057")) { // なし
                data.Base.nDelimiter = 0;
                result = true;
            } else if (dest.equals("\u30ab\u30f3\u30de")) { // カンマ
                data.Base.nDelimiter = 1;
                result = true;
            } else if (dest.equals("TAB")) { // TAB
                data.Base.nDelimiter = 2;
                result = true;
            }
        } else {
            if (dest.equals("None")) { // なし
                data.Base.nDelimiter = 0;
                result = true;
            } else if (dest.equals("Comma")) { // カンマ
                data.Base.nDelimiter = 1;
                result = true;
            } else if (dest.equals("TAB")) { // TAB
                data.Base.nDelimiter = 2;
                result = true;
            }
        }
        return result;
    }
    
    /**
     * Matches only the localized "none" word and sets encloser code 0.
     */
    private boolean setPDF417Encloser(String dest, PDF417Data data) {
        boolean result = false;
        String country = FormInfo.getCountry();
        if (country == null || country.equals("Japan")) {
            if (dest.equals("\u306a\u3057")) { // なし
                data.Base.nEncloseChar = 0;
                result = true;
            }
        } else {
            if (dest.equals("None")) { // なし
                data.Base.nEncloseChar = 0;
                result = true;
            }
        }
        return result;
    }
    
    public ItemData convertQRCodeToOldDataMatrixCode(BasicPropQRCode bprQR, ItemData parent) {
        
        // Grows DataMatrixCodes so index nDataMatrixCodeCnt exists; the count is raised only after
        // the element is filled.
        DataMatrixCodeAlloc4Append(1);
        DataMatrixCodes[nDataMatrixCodeCnt] = new DataMatrixData(this, true);
        DataMatrixData dataMatrixData = DataMatrixCodes[nDataMatrixCodeCnt];

        dataMatrixData.parent = parent;
        setDataMatrixDataAsNewStyle(dataMatrixData, bprQR, false);
        dataMatrixData.pos.nX = (int) bprQR.x;
        dataMatrixData.pos.nY = (int) bprQR.y;
     
        dataMatrixData.fCopyReason = 0;
        dataMatrixData.fValid = 1;   // true
        nDataMatrixCodeCnt++;
        return dataMatrixData;
    }
    
    private void setDataMatrixDataAsNewStyle(DataMatrixData dataMatrixData,
            BasicPropQRCode bprQR, boolean createCommon) {
        dataMatrixData.name = bprQR.name;
        int direction = checkParentDirection(dataMatrixData.parent);
        if (!fixedX(direction)) {
            dataMatrixData.pos.nX =  (int)(bprQR.x);
        }
        if (!fixedY(direction)) {
            dataMatrixData.pos.nY =  (int)(bprQR.y);
        }
        if (createCommon) {
            dataMatrixData.Base = new DataMatrixBaseData();
            dataMatrixData.fMakeBaseData = true;
        }
        
        dataMatrixData.Base.nWidth = (int)bprQR.width;
        // Height is copied from width, so the stored DataMatrix symbol is square.
        dataMatrixData.Base.nHeight = (int)bprQR.width;
        // model goes from 0-based to 1-based, as for QR.
        dataMatrixData.Base.nModelNum = bprQR.model + 1;
        dataMatrixData.Base.nErrLevel = bprQR.errorLevel;
        dataMatrixData.Base.nCellAdjust = bprQR.adjustCellSize;
        dataMatrixData.Base.nRotate = bprQR.rotation;
        dataMatrixData.Base.nColumnHeader = evalBooleanToByte(bprQR.outputHeader);
        dataMatrixData.Base.nKind = evalBooleanToByte(bprQR.headerOneTime);

        String destDelimiter = bprQR.strDelimiter;
        if (!setDataMatrixCodeDelimiter(destDelimiter, dataMatrixData)) {
            dataMatrixData.Base.nDelimiter = 3; // その他のデリミタ
            dataMatrixData.Base.strDelimiter = destDelimiter;
        }
        
        String destEncloser = bprQR.strEncloser;
        boolean setEncloser = setDataMatrixCodeEncloser(destEncloser, dataMatrixData);
        if (!setEncloser) {
            if (destEncloser.equals("\"")) {
                dataMatrixData.Base.nEncloseChar = 1;
            } else if (destEncloser.equals("'")) {
                dataMatrixData.Base.nEncloseChar = 2;
            } else if (destEncloser.length() > 0) {
                dataMatrixData.Base.nEncloseChar = destEncloser.charAt(0);
            } else {
                dataMatrixData.Base.nEncloseChar = 0;
            }
        }
        String destRowEndCode = bprQR.strLFCodeRow;
        if (destRowEndCode.equalsIgnoreCase("")) { // なし
            dataMatrixData.Base.nLineDelimLine = 0;
        } else if (destRowEndCode.equalsIgnoreCase("CR")) { // CR
            dataMatrixData.Base.nLineDelimLine = 1;
        } else if (destRowEndCode.equalsIgnoreCase("LF")) { // LF
            dataMatrixData.Base.nLineDelimLine = 2;
        } else if (destRowEndCode.equalsIgnoreCase("CRLF")) {// CRLF
            dataMatrixData.Base.nLineDelimLine = 3;
        }
        String destEndCode = bprQR.strLFCodeLast;
        if (destEndCode.equalsIgnoreCase("")) { // なし
            dataMatrixData.Base.nLineDelimEnd = 0;
        } else if (destEndCode.equalsIgnoreCase("CR")) { // CR
            dataMatrixData.Base.nLineDelimEnd = 1;
        } else if (destEndCode.equalsIgnoreCase("LF")) { // LF
            dataMatrixData.Base.nLineDelimEnd = 2;
        } else if (destEndCode.equalsIgnoreCase("CRLF")) {// CRLF
            dataMatrixData.Base.nLineDelimEnd = 3;
        }

        dataMatrixData.Base.nFieldIndex = getFieldIndices(bprQR.strFields);
        dataMatrixData.Base.strCopyFlags = getStrCpy(bprQR);
        dataMatrixData.Base.onlyInRecord = bprQR.onlyInRecord;
        if (bprQR.onlyInRecord) {
            dataMatrixData.Base.limitLevel = getLimitLevel(dataMatrixData); 
        }
        dataMatrixData.layerNumber = bprQR.layerNumber;
        dataMatrixData.visible = bprQR.visible;

        dataMatrixData.Base.outputNull = (d2barOutputMode & 8) != 0;

        dataMatrixData.Base.strLinkQRCode = bprQR.strLinkQRCode;
        dataMatrixData.Base.version = bprQR.version;
        dataMatrixData.setProcessed(false);
    }
    
    /**
     * Same rule as the other delimiter lookups: true only for a known name in the current
     * country's language.
     */
    private boolean setDataMatrixCodeDelimiter(String dest, DataMatrixData dataMatrixData) {
        boolean result = false;
        String country = FormInfo.getCountry();
        if (country == null || country.equals("Japan")) {
            if (dest.equals("\u306a\u3057")) { // なし
                dataMatrixData.Base.nDelimiter = 0;
                result = true;
            } else if (dest.equals("\u30ab\u30f3\u30de")) { // カンマ
                dataMatrixData.Base.nDelimiter = 1;
                result = true;
            } else if (dest.equals("TAB")) { // TAB
                dataMatrixData.Base.nDelimiter = 2;
                result = true;
            }
        } else {
            if (dest.equals("None")) { // なし
                dataMatrixData.Base.nDelimiter = 0;
                result = true;
            } else if (dest.equals("Comma")) { // カンマ
                dataMatrixData.Base.nDelimiter = 1;
                result = true;
            } else if (dest.equals("TAB")) { // TAB
                dataMatrixData.Base.nDelimiter = 2;
                result = true;
            }
        }
        return result;
    }
    
}
