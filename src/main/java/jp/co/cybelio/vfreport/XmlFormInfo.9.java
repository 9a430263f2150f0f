package jp.co.cybelio.vfreport;

import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropComposition;
import jp.co.cybelio.component.BasicPropField;
import jp.co.cybelio.component.BasicPropMask;
import jp.co.cybelio.component.BasicPropRepeat;
import jp.co.cybelio.component.BasicPropTextFrame;
import jp.co.cybelio.component.XmlProperties;

public class XmlFormInfo extends ExtendedFormInfo {
    public PageColorInfo[] pageColors = null;

    /**
     * Collects the kinds of containers that enclose the item: bit 1 for a form
     * copy, bit 2 for a record.
     */
    private int getLimitLevel(ItemData item) {
        // Walks up to the root, so an item nested at any depth under a form copy or a record gets
        // that bit.
        int level = 0;
        for (; item != null; item = item.parent) {
            if (item instanceof FormCopyData) {
                level |= 1;
            } else if (item instanceof RecordData) {
                level |= 2;
            }
        }
        return level;
    }

    @Override
    protected void saveInitialCounts() {
        super.saveInitialCounts();
        this.nTextFrameBaseCnt = nTextFrameCnt;
    }

    private byte[][] nColorNums;
    private int nColorRefIdx = 0;
    private int lastRpId = 0;

    /**
     * Makes room for nAddCnt more text frames. The array doubles, or grows to exactly the needed
     * size if doubling is not enough. For example, with 8 slots, 7 used and 3 added, 10 is needed
     * and the array becomes 16. An empty set always restarts at 8 slots, dropping the old array.
     */
    public void TextFrameAlloc4Append(int nAddCnt) {
        int i;
        if (nTextFrameCnt == 0) {
            TextFrames = new TextFrameData[8];
        }
        if ((i = nTextFrameCnt + nAddCnt) > TextFrames.length) {
            TextFrameData[] oldarr = TextFrames;
            TextFrames = new TextFrameData[(oldarr.length * 2 < i) ? i
                    : (oldarr.length * 2)];
            System.arraycopy(oldarr, 0, TextFrames, 0, nTextFrameCnt);
        }
    }

    public ItemData convertTextFrameToOldStyle(BasicPropTextFrame textframeprop, ItemData parent) {
        return convertTextFrameToOldTextFrame(textframeprop, parent);
    }

    public ItemData convertTextFrameToOldTextFrame(BasicPropTextFrame textframeprop,
            ItemData parent) {
        TextFrameAlloc4Append(1);
        TextFrames[nTextFrameCnt] = new TextFrameData(this, true);
        TextFrameData ftFrame = TextFrames[nTextFrameCnt];

        ftFrame.parent = parent;
        setTextFrameDataAsNewStyle(ftFrame, textframeprop, false);
        // The position is set again after setTextFrameDataAsNewStyle, so here the XML coordinates
        // win even when the parent fixes the X or Y axis.
        ftFrame.pos.nX = (int) textframeprop.x1;
        ftFrame.pos.nY = (int) textframeprop.y1;
        ftFrame.fCopyReason = 0;
        ftFrame.fValid = 1;
        nTextFrameCnt++;
        return ftFrame;
    }

    private void setTextFrameDataAsNewStyle(TextFrameData ftFrame,
            BasicPropTextFrame textframeprop, boolean fNewBase) {

        // A parent repeating along an axis fixes that coordinate, so only the free axes take the
        // XML values.
        int direction = checkParentDirection(ftFrame.parent);
        if (!fixedX(direction)) {
            ftFrame.pos.nX = (int) textframeprop.x1;
        }
        if (!fixedY(direction)) {
            ftFrame.pos.nY = (int) textframeprop.y1;
        }
        ftFrame.name = textframeprop.name;
        ftFrame.Base.nRotate = 0;
        ftFrame.Base.nWidth = (int) (textframeprop.x2 - textframeprop.x1);
        ftFrame.Base.nHeight = (int) (textframeprop.y2 - textframeprop.y1);
        ftFrame.Base.nColumnHeader = 0;
        ftFrame.Base.nDelimiter = 3;
        ftFrame.Base.strDelimiter = "\u001b";
        ftFrame.Base.strCopyFlags = getStrCpy(textframeprop);
        ftFrame.Base.nEncloseChar = 1;
        ftFrame.Base.nLineDelimLine = 2;
        ftFrame.Base.nLineDelimEnd = 2;
        ftFrame.Base.nFieldIndex = getFieldIndices(textframeprop.fields);
        ftFrame.Base.nKind = 0;
        ftFrame.Base.onlyInRecord = true;
        // Computed after parent is set, because getLimitLevel walks the parent chain.
        ftFrame.Base.limitLevel = getLimitLevel(ftFrame);
        ftFrame.layerNumber = textframeprop.layerNumber;
        ftFrame.visible = textframeprop.visible;
    }

    public ItemData convertRepeatToOldStyle(BasicPropRepeat repeatprop, ItemData parent) {
        // A fresh all-false table, one flag per include name, so each name binds to at most one
        // item during this conversion.
        boolean[] already = new boolean[repeatprop.strIncludeComp.length];
        for (int i = 0; i < repeatprop.strIncludeComp.length; i++) {
            already[i] = false;
        }
        convertRepeatToOldStyle(repeatprop, parent, already);
        // The repeat creates no item of its own. Its effect is only on the items it names.
        return null;
    }

    private void convertRepeatToOldStyle(BasicPropRepeat repeatprop, ItemData parent,
            boolean[] already) {
        boolean source = false;
        // Every call takes a new repeat ID, including calls that match nothing, so IDs stay unique
        // per repeat property.
        this.lastRpId++;
        for (int i = 0; i < repeatprop.strIncludeComp.length; i++) {
            String name = repeatprop.strIncludeComp[i];
            // A name already matched on an earlier pass keeps match true, so every search below is
            // skipped and the name is never bound twice.
            boolean match = already[i];
            for (int j = 0; !match && (j < nFieldCnt); j++) {
                FieldData fd = Fields[j];
                if (name.equals(fd.Base.strFieldName)) {
                    setRepeatAttribute(fd, repeatprop);
                    allocateFieldBuffer(j);
                    setRepeatInfoToBase(fd);
                    if (fd.isSearchField) {
                        repeatprop.isSearchField = true;
                    }
                    match = true;
                    source = true;
                }
            }
            for (int j = 0; !match && (j < nFormLineCnt); j++) {
                if (name.equals(FormLines[j].Extend.name)) {
                    setRepeatAttribute(FormLines[j], repeatprop);
                    match = true;
                }
            }
            for (int j = 0; !match && (j < nLineCnt); j++) {
                if (name.equals(Lines[j].Extend.name)) {
                    setRepeatAttribute(Lines[j], repeatprop);
                    match = true;
                }
            }
            for (int j = 0; !match && (j < nBoxCnt); j++) {
                if (name.equals(Boxes[j].Extend.name) && !Boxes[j].original.isSubProperty) {
                    setRepeatAttribute(Boxes[j], repeatprop);
                    match = true;
                }
            }
            for (int j = 0; !match && (j < nFormBoxCnt); j++) {
                if (name.equals(FormBoxes[j].Extend.name)) {
                    setRepeatAttribute(FormBoxes[j], repeatprop);
                    match = true;
                }
            }
            for (int j = 0; !match && (j < nFormTextCnt); j++) {
                if (name.equals(FormTexts[j].Extend.name)) {
                    setRepeatAttribute(FormTexts[j], repeatprop);
                    match = true;
                }
            }
            for (int j = 0; !match && (j < nTextCnt); j++) {
                if (name.equals(Texts[j].Extend.name) && !Texts[j].original.isSubProperty) {
                    setRepeatAttribute(Texts[j], repeatprop);
                    match = true;
                }
            }
            for (int j = 0; !match && (j < nBitmapCnt); j++) {
                if (name.equals(Bitmaps[j].Extend.name)) {
                    setRepeatAttribute(Bitmaps[j], repeatprop);
                    match = true;
                }
            }
            for (int j = 0; !match && (j < nQRCodeCnt); j++) {
                if (name.equals(QRCodes[j].name)) {
                    setRepeatAttribute(QRCodes[j], repeatprop);
                    match = true;
                }
            }
            for (int j = 0; !match && (j < nMaxiCodeCnt); j++) {
                if (name.equals(MaxiCodes[j].name)) {
                    setRepeatAttribute(MaxiCodes[j], repeatprop);
                    match = true;
                }
            }
            if (maskRepeatEach()) {
                for (int j = 0; !match && (j < nMaskCnt); j++) {
                    if (name.equals(MaskDatas[j].Base.name)) {
                        setRepeatAttribute(MaskDatas[j], repeatprop);
                        match = true;
                    }
                }
            }
            already[i] = match;
        }
        // Only a matched field sets source. The first field repeat records its count; a second one
        // marks the count as -1, and the -1 is then kept.
        if (source != false) {
            if (nFormCopyRepeatCount == 0) {
                nFormCopyRepeatCount = repeatprop.count;
            } else if (nFormCopyRepeatCount > 0) {
                nFormCopyRepeatCount = -1;
            }
        }
        // Names still unmatched are searched for among the XML properties, with the same already
        // flags carried over.
        if ((props != null) && (props.size() > 0)) {
            convertRepeatToOldStyle(repeatprop, parent, (XmlProperties) props, already);
        }
    }

    public void setRepeatInfoToBase(FieldData fd) {
        // The base keeps the count minus one, i.e. the number of extra copies. For example, a
        // count of 3 is stored as 2.
        fd.Base.nRpCnt = fd.nRpCnt - 1;
        fd.Base.nRpDir = fd.nRpDir;
        fd.Base.nRpPitch = fd.nRpPitch;
        fd.Base.nRpPitchAmari = fd.nRpPitchAmari;
        fd.Base.nRpID = fd.nRpID;
    }

    /**
     * Walks the XML property tree depth first. For each include name not yet matched, the first
     * top-level property with that name gets its own repeat array of repeatprop.count clones.
     * Properties already converted, and children of a composition, are skipped.
     */
    private void convertRepeatToOldStyle(BasicPropRepeat repeatprop, ItemData parent,
            XmlProperties xmlprops, boolean[] already) {
        AbstractBasicProperties xmlprop;
        int nxmlPropCnt = xmlprops.size();

        for (int i = 0; i < repeatprop.strIncludeComp.length; i++) {
            boolean match = already[i];
            for (int k = 0; !match && (k < nxmlPropCnt); k++) {
                xmlprop = (AbstractBasicProperties) xmlprops.get(k);
                try {
                    if ((xmlprop != null) && xmlprop.repeatprop != null
                            && !xmlprop.frmComvertible
                            && ((xmlprop.parentProp == null) || !(xmlprop.parentProp instanceof BasicPropComposition))) {
                        // Reads the public field "name" by reflection. Any property class without
                        // that field is skipped silently by the catch below.
                        String name = (String) xmlprop.getClass().getField("name").get(xmlprop);

                        if (repeatprop.strIncludeComp[i].equals(name)) {
                            // The repeat array is still shared with org. A new one is made so the
                            // clones below do not overwrite the original's entries.
                            if (xmlprop.repeat == xmlprop.org.repeat) {
                                xmlprop.repeat = new AbstractBasicProperties[repeatprop.count];
                            }
                            for (int kk = 0; kk < repeatprop.count; kk++) {
                                // Each copy is cloned from org.repeat[kk], so org.repeat must hold
                                // at least repeatprop.count entries.
                                AbstractBasicProperties prop = xmlprop.org.repeat[kk]
                                        .getClone();
                                prop.commonPage = xmlprop.commonPage;
                                prop.layerNumber = xmlprop.layerNumber;
                                prop.visible = repeatprop.visible;
                                prop.formInfo = this;
                                prop.repeatprop = repeatprop;
                                prop.rpIdx = kk;

                                if (prop instanceof BasicPropComposition) {
                                    BasicPropComposition comp = (BasicPropComposition) prop;

                                    // keep the composition's original position
                                    comp.orgX = comp.x;
                                    comp.orgY = comp.y;
                                }

                                xmlprop.repeat[kk] = prop;
                                xmlprop.repeat[kk].org = xmlprop.org.repeat[kk];
                            }
                            match = true;
                            already[i] = true;
                        }
                    }
                    // Sub-properties are searched even after a match, so one name can match again
                    // deeper in the tree.
                    if ((xmlprop != null) && (xmlprop.subProperties != null)
                            && (xmlprop.subProperties.size() > 0)) {
                        convertRepeatToOldStyle(repeatprop, parent, xmlprop.subProperties,
                                already);
                    }
                } catch (NoSuchFieldException nsfe) {
                } catch (IllegalAccessException iae) {
                }
            }
            // Writes back only this level's result. A match found in a recursive call sets
            // already[i] itself, and that value is overwritten here.
            already[i] = match;
        }
    }

    /**
     * Copies the repeat settings onto the item. When the item has an original, it also builds one
     * converted clone per repeat step and links each clone back to the matching entry of
     * original.repeat.
     */
    private void setRepeatAttribute(ItemData ft, BasicPropRepeat repeattprop) {
        ft.nRpID = this.lastRpId;
        ft.nRpCnt = repeattprop.count;
        ft.nRpDir = (byte) repeattprop.direction;
        ft.nRpPitch = (int) repeattprop.pitch;
        // Keeps the fractional part of the pitch in hundredths. For example, pitch 12.37 gives
        // nRpPitch 12 and nRpPitchAmari 37. The int cast truncates toward zero.
        ft.nRpPitchAmari = (int) ((repeattprop.pitch - ft.nRpPitch) * 100.0);
        ft.visible = repeattprop.visible;
        if (ft.original != null) {
            // convertedArray is created only once. If the item is converted again with a larger
            // count, an existing shorter array is reused as it is.
            if (ft.original.convertedArray == null) {
                ft.original.convertedArray = new Object[repeattprop.count];
            }
            for (int i = 0; i < repeattprop.count; i++) {
                ItemData newItem = (ItemData) ft.clone();
                if (hasAttrFormulaInRepeat()) {
                    newItem = ItemData.adjustRepeatCoordinate(newItem, ft.nRpDir, ft.nRpPitch,
                            ft.nRpPitchAmari, i);
                    // An item with attribute formulas is rebuilt from its own repeat entry. The
                    // shifted clone's remaining state is then copied onto the rebuilt item.
                    if ((ft.original != null) && ft.original.hasAttrFormula()) {
                        ItemData item2 = ItemData.getClone(newItem);
                        setItemDataAsNewStyle(item2, ft.original.repeat[i], true);
                        ((ItemData) newItem).copyAlmost(item2);
                        newItem = item2;
                    }
                }
                ((ItemData) newItem).original = ft.original.repeat[i];
                ((ItemData) newItem).original.converted = (ItemData) newItem;
                ft.original.convertedArray[i] = newItem;
                if (newItem != null) {
                    ((ItemData) newItem).parent = ft;
                }
            }
        }
        // Only QR, Maxi and PDF417 codes get the repeat bit. Other item types keep the limitLevel
        // they already had.
        if (ft instanceof QRCodeData) {
            QRCodeData qrcode = (QRCodeData) ft;
            // Bit 4 joins getLimitLevel's bits 1 and 2 to mark a repeated code that is restricted
            // to records.
            if (qrcode.Base.onlyInRecord) {
                qrcode.Base.limitLevel |= 4;
            }
        } else if (ft instanceof MaxiCodeData) {
            MaxiCodeData mcode = (MaxiCodeData) ft;
            if (mcode.Base.onlyInRecord) {
                mcode.Base.limitLevel |= 4;
            }
        } else if (ft instanceof PDF417Data) {
            PDF417Data p417 = (PDF417Data) ft;
            if (p417.Base.onlyInRecord) {
                p417.Base.limitLevel |= 4;
            }
        }
    }

    /**
     * Only the "none" keyword for the active country (Japanese when the country is unset) is
     * recognized. Returns false for any other value, leaving nEncloseChar unchanged.
     */
    private boolean setDataMatrixCodeEncloser(String prop, DataMatrixData dmcode) {
        String country = FormInfo.getCountry();
        boolean found = false;
        if ((country == null) || country.equals("Japan")) {
            if (prop.equals("なし")) {
                dmcode.Base.nEncloseChar = (byte) 0;
                found = true;
            }
        } else {
            if (prop.equals("None")) {
                dmcode.Base.nEncloseChar = (byte) 0;
                found = true;
            }
        }
        return found;
    }

    public ItemData convertMaskToOldStyle(BasicPropMask maskprop, ItemData parent) {
        MaskDataAlloc4Append(1);
        MaskDatas[nMaskCnt] = new MaskData(this, true);
        MaskData mask = MaskDatas[nMaskCnt];

        mask.parent = parent;
        setMaskDataAsNewStyle(mask, maskprop, false);
        // The area is assigned unconditionally, overriding the fixed-axis checks done in
        // setMaskDataAsNewStyle.
        mask.rcArea.left = (int) maskprop.x1;
        mask.rcArea.right = (int) maskprop.x2;
        mask.rcArea.top = (int) maskprop.y1;
        mask.rcArea.bottom = (int) maskprop.y2;
        mask.fCopyReason = 0;
        mask.fValid = 1;
        nMaskCnt++;
        return mask;
    }

    private int seqMaskNo = 0;

    private void setMaskDataAsNewStyle(MaskData mask, BasicPropMask maskprop, boolean fNewBase) {
        // The mask number is a per-form sequence starting at 1, and it is advanced even when
        // fNewBase is false.
        seqMaskNo++;
        if (fNewBase) {
            mask.Base = new MaskBaseData();
        }

        int direction = checkParentDirection(mask.parent);
        if (!fixedX(direction)) {
            mask.rcArea.left = (int) maskprop.x1;
            mask.rcArea.right = (int) maskprop.x2;
        }
        if (!fixedY(direction)) {
            mask.rcArea.top = (int) maskprop.y1;
            mask.rcArea.bottom = (int) maskprop.y2;
        }
        mask.Base.nNo = seqMaskNo;
        mask.Base.strCpy = getStrCpy(maskprop);

        // An empty copy string means every print copy is enabled: one "1" per copy in nPrintCnt.
        if (mask.Base.strCpy.length() == 0) {
            StringBuilder strcpy_swap = new StringBuilder(0);
            for (int i = 0; i < FormInfo.nPrintCnt; i++) {
                strcpy_swap.append("1");
            }
            mask.Base.strCpy = strcpy_swap.toString();
        }
        mask.Base.name = maskprop.name;
    }

    private void setMoveFieldDataAsNewStyle(MoveFieldData move_fd, BasicPropField fieldprop,
            boolean fNewBase) {
        if (fNewBase) {
            move_fd.Base = new MoveFieldBase();
        }

        int direction = checkParentDirection(move_fd.parent);
        if (!fixedX(direction)) {
            move_fd.pos.nX = (int) fieldprop.x;
        }
        if (!fixedY(direction)) {
            move_fd.pos.nY = (int) fieldprop.y;
        }
        move_fd.Base.strName = fieldprop.name;
        move_fd.Base.nNo = 0;
        move_fd.Base.Attr.nKind = (byte) fieldprop.fontNum;
        move_fd.Base.nKeta = fieldprop.charCount;
        // A ratio of 0.5 is stored as the fraction 1/2. Any other ratio is truncated to a whole
        // numerator over 1, so 1.5 becomes 1/1.
        if (fieldprop.vertRatio == 0.5) {
            move_fd.Base.Attr.nHSizeU = 1;
            move_fd.Base.Attr.nHSizeD = 2;
        } else {
            move_fd.Base.Attr.nHSizeU = (byte) fieldprop.vertRatio;
            move_fd.Base.Attr.nHSizeD = 1;
        }
        if (fieldprop.horzRatio == 0.5) {
            move_fd.Base.Attr.nWSizeU = 1;
            move_fd.Base.Attr.nWSizeD = 2;
        } else {
            move_fd.Base.Attr.nWSizeU = (byte) fieldprop.horzRatio;
            move_fd.Base.Attr.nWSizeD = 1;
        }
        move_fd.nEndPos = (int) getFieldEndPos(move_fd.pos.nX, move_fd.pos.nY,
                fieldprop.direction, fieldprop.charCount, 0, fieldprop.pitch, fieldprop.point,
                (fieldprop.direction == 0) ? fieldprop.horzRatio
                        : fieldprop.vertRatio, fieldprop.charType);
        move_fd.Base.Attr.nDir = (byte) fieldprop.direction;
        // The point size is stored in tenths, rounded to the nearest tenth. For example, 10.46
        // becomes 105.
        move_fd.Base.Attr.nPoint = (int) ((fieldprop.point + 0.05) * 10.0);
        move_fd.Base.Attr.nBright = evalBooleanToByte(fieldprop.whiteChar);
        move_fd.Base.Attr.nBold = evalBooleanToByte(fieldprop.bold);
        move_fd.Base.Attr.nItalic = evalBooleanToByte(fieldprop.italic);
        move_fd.Base.Attr.nOutline = evalBooleanToByte(fieldprop.outline);
        move_fd.Base.Attr.nShadow = evalBooleanToByte(fieldprop.shadow);
        move_fd.Base.Attr.nThreeD = 0;
        move_fd.Base.nEditStyle = (byte) fieldprop.editStyle;
        move_fd.Base.strCpy = getStrCpy(fieldprop);
        move_fd.Base.nZenPitch = (byte) fieldprop.pitch;
        move_fd.Base.Attr.nRoll = (int) fieldprop.rotation;
        move_fd.Base.nType = (byte) fieldprop.type;
        move_fd.nRpID = 0;
        move_fd.nRpCnt = 0;
        move_fd.nRpDir = 0;
        move_fd.nRpPitch = 0;
        move_fd.Base.nHanZen = 0;
        move_fd.Base.Attr.nHanKind = (byte) fieldprop.hanFontNum;
        move_fd.Base.Attr.nPitchType = 0;
        // The pitch is rounded to whole dots. For example, 2.5 becomes 3.
        move_fd.Base.Attr.nPitchDot = (int) (fieldprop.pitch + 0.5);
        // Each call consumes the next row of nColorNums, so moving fields must be converted in the
        // same order the rows were stored.
        if (fUseColorInfo) {
            move_fd.Base.Attr.nColor = new byte[FormInfo.nPrintCnt];
            for (int i = 0; i < FormInfo.nPrintCnt; i++) {
                // 17 means the page's field color is used
                if (nColorNums[nColorRefIdx][i] == 17) {
                    move_fd.Base.Attr.nColor[i] = pageColors[i].nField;
                } else {
                    move_fd.Base.Attr.nColor[i] = nColorNums[nColorRefIdx][i];
                }
            }
            nColorRefIdx++;
        }
        move_fd.layerNumber = fieldprop.layerNumber;
    }

    private void setMoveDataAsNewStyle(MoveData move, BasicPropField prop, boolean fNewBase) {
        move.strName1 = prop.strMoveField;
        move.nStartCharPos = prop.moveStartPos;
        move.nCnt = prop.moveCharCount;
        move.strName2 = prop.name;
        move.strCpy = getStrCpy(prop);
        if (move.strCpy.length() == 0) {
            StringBuilder strcpy_swap = new StringBuilder(0);
            for (int i = 0; i < FormInfo.nPrintCnt; i++) {
                strcpy_swap.append("1");
            }
            move.strCpy = strcpy_swap.toString();
        }
    }

}
