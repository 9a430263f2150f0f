package jp.co.cybelio.vfreport;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.StringTokenizer;
import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropBox;
import jp.co.cybelio.component.BasicPropField;
import jp.co.cybelio.component.XmlProperties;

public class XmlFormInfo extends ExtendedFormInfo {

    /**
     * Resolves a dotted path such as "box1.inner.width" to a property field and appends its text
     * to value. Returns 0 on success, -11 when the path has fewer than two parts or a component is
     * missing, -12 when the field is unknown, -25 on reflection failure. A later failure
     * overwrites an earlier code.
     */
    public int getAttr(String path, StringBuffer value) {
        int ret = 0;
        StringTokenizer st = new StringTokenizer(path, ".");
        int count = st.countTokens();
        if (count > 1) {
            AbstractBasicProperties prop = null;
            Object obj = null;
            XmlProperties container = originalProps;
            String parent = null;
            // Walks every token but the last as a nested component key, each looked up inside the
            // previous component's sub-properties with the previous key as parent; on a missing
            // key the loop is ended by pushing i past the limit and -11 is returned.
            for (int i = 0; i < count - 1; i++) {
                String key = st.nextToken();
                prop = container.getCompProperty(key, -1, parent);
                if (prop != null) {
                    container = prop.subProperties;
                } else {
                    ret = -11;
                    i = count;
                }
                parent = key;
            }
            // The last token is always the attribute name; it is read from the tokenizer even when
            // the walk stopped early, which is safe only because countTokens was taken before the
            // loop.
            String attrKey = st.nextToken();
            if (prop != null) {
                Class<?> cls = prop.getClass();
                if (prop.converted != null) {
                    try {
                        //属性値を書き換える
                        String mname = "set" + cls.getName().substring(29) + "AsOldStyle";
                        Class<?> ncls = prop.converted.getClass();
                        Method method = this.getClass().getDeclaredMethod(mname, new Class<?>[]{cls, ncls});
                        method.invoke(this, new Object[]{prop, prop.converted});
                    } catch (NoSuchMethodException e) {
                        // ignore
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        ret = -25;
                    }
                }
                Field attrField = null;
                try {
                    // Looks in the property class and then only its direct superclass; fields
                    // declared two or more levels up are reported as -12.
                    attrField = cls.getDeclaredField(attrKey);
                } catch (NoSuchFieldException e) {
                    try {
                        attrField = cls.getSuperclass().getDeclaredField(attrKey);
                    } catch (NoSuchFieldException e1) {
                        ret = -12;
                    }
                }
                if (attrField != null) {
                    try {
                        value.append(getCompAttributeValue(attrField, prop));
                    } catch (IllegalAccessException e) {
                        ret = -25;
                    }
                }
            }
        } else {
            ret = -11;
        }
        return ret;
    }

    /**
     * Arrays of int or boolean are rendered comma separated, e.g. {1,0,3} becomes "1,0,3"; other
     * values use toString, so a null field value throws NullPointerException.
     */
    private String getCompAttributeValue(Field type, AbstractBasicProperties prop) throws IllegalAccessException {
        String ret;
        Object obj = (Object) type.get(prop);
        if (obj instanceof int[]) {
            int[] typeList = (int[]) obj;
            int len = typeList.length;
            StringBuilder sb = new StringBuilder(0);
            for (int j = 0; j < len; j++) {
                if (j != 0) {
                    sb.append(',');
                }
                sb.append(typeList[j]);
            }
            ret = sb.toString();
        } else if (obj instanceof boolean[]) {
            boolean[] typeList = (boolean[]) obj;
            int len = typeList.length;
            StringBuilder sb = new StringBuilder(0);
            for (int j = 0; j < len; j++) {
                if (j != 0) {
                    sb.append(',');
                }
                sb.append(typeList[j]);
            }
            ret = sb.toString();
        } else {
            ret = obj.toString();
        }
        return ret;
    }

    protected boolean prepareDA;

    public XmlProperties originalProps = null;

    public XmlAttributeManager attrManager = null;
    private boolean debug = false;

    protected ReportWriter rw;

    private boolean graphicOK = false;

    public void setFieldAttribute(FieldAttribute pFA, int rec, int cpyno) {
        if (attrManager != null) {
            attrManager.setFieldAttribute(pFA, rec, cpyno);
        }
    }

    protected void setFieldAttribute(FieldData pfd, BasicPropField prop) {
        super.setFieldAttribute(pfd);
        prop.banner = evalByteToBoolean(pfd.Base.nBanner);
        prop.ffeject = evalByteToBoolean(pfd.Base.nFFEject);
    }

    public void processAttribute() {
        if (attrManager != null) {
            attrManager.processAttribute();
        }
    }

    public void checkAttribute(AbstractBasicProperties prop) {
        if (attrManager != null && attrManager.toSkipCheck() == false && prepareDA) {
            prop.checkAttrConsistency(attrManager);
        }
    }

    private class AttrToken {
        AbstractBasicProperties prop;
        String field = null;
        int id;

        AttrToken() {
            // Each token takes the next value of the shared counter, giving every attribute change
            // a distinct id passed on to changeAttribute.
            id = ++attrChangeId;
        }

        void applyValue(String value, String attrName, int rec, String attrType, int rec2, int cpyno) throws IllegalAccessException {
            // When checking is skipped the field is written directly and the change reported
            // immediately; otherwise changeAttribute handles validation and recording under this
            // token's id.
            if (attrManager.toSkipCheck()) {
                prop.changeFieldValue(field, value);
                attrManager.reportAttributeChange(attrName, 0, rec, attrType, rec2, cpyno, prop);
            } else {
                prop.changeAttribute(field, value, attrName, rec, attrType, rec2, cpyno, new Integer(id), attrManager);
            }
            attrChanged = true;
        }
    }

    /**
     * Each character maps to one copy: only '1' is true, any other character is false, and an
     * empty string gives an empty array.
     */
    public static final boolean[] getCopyFlagArray(String cpyList) {
        int len = cpyList.length();
        boolean[] flags = new boolean[len];
        for (int i = 0; i < len; i++) {
            flags[i] = cpyList.charAt(i) == '1';
        }
        return flags;
    }

    private String getStrCpy(AbstractBasicProperties prop) {
        String ret = "";
        // Common-page properties apply to every print copy, so a string of nPrintCnt ones is
        // returned.
        if (prop.commonPage) {
            StringBuilder sb = new StringBuilder(0);
            for (int i = 0; i < nPrintCnt; i++) {
                sb.append("1");
            }
            ret = sb.toString();
        } else {
            ret = getCopyFlagString(prop.pageFlags);
        }
        return ret;
    }

    /**
     * Always yields exactly nPrintCnt characters; copies beyond the array, or all copies when
     * flags is null, default to '1'.
     */
    private String getCopyFlagString(boolean[] flags) {
        StringBuilder sb = new StringBuilder(0);
        for (int i = 0; i < nPrintCnt; i++) {
            if (flags != null && i < flags.length) {
                sb.append(flags[i] ? '1' : '0');
            } else {
                sb.append("1");
            }
        }
        return sb.toString();
    }

    /**
     * Returns the 1-based indices of the named fields followed by a -1 terminator, e.g. "a,,zz,b"
     * with a at 0 and b at 4 and no zz gives {1,5,-1}. Empty and unknown names are dropped; null
     * input gives an empty array with no terminator.
     */
    private int[] getFieldIndices(String fieldNames) {
        int[] ret;
        if (fieldNames != null) {
            String[] ary = fieldNames.split(",");
            int[] idxs = new int[ary.length];
            int idx = 0;
            for (int i = 0; i < ary.length; i++) {
                idxs[i] = -1;
                if (ary[i].length() == 0) {
                    continue;
                }
                for (int j = 0; j < nFieldCnt; j++) {
                    if (Fields[j].Base.strFieldName.equals(ary[i])) {
                        idxs[i] = j;
                        idx++;
                        break;
                    }
                }
            }
            ret = new int[idx + 1];
            int pos = 0;
            if (idx > 0) {
                for (int i = 0; i < ary.length; i++) {
                    if (idxs[i] >= 0) {
                        ret[pos] = idxs[i] + 1;
                        pos++;
                    }
                }
            }
            ret[pos] = -1;
        } else {
            ret = new int[0];
        }
        return ret;
    }

    private int applyItemAttribute(ItemData item, int index, int rec, AttrToken token, Boolean attrCheckPhase) {
        // -24 is kept when no target item received the attribute; reflection failures are
        // swallowed and also leave -24.
        int ret = -24;
        AbstractBasicProperties prop = token.prop;
        try {
            boolean isFrm;
            // Boxes drawn as the frame of a subform or record are handled by
            // applyFrameBoxAttribute instead of the generic per-class setter.
            if (item instanceof BoxData && isFrame((BoxData) item, item.parent)) {
                isFrm = true;
            } else {
                isFrm = false;
            }
            if (isFrm == false) {
                ret = applyItemAttributeEx(prop, item, index, attrCheckPhase);
            }

            if (item instanceof FieldData) {
                if (prop instanceof BasicPropField) {
                }
            } else {
                if (item instanceof BoxData && isFrm) {
                    ret = applyFrameBoxAttribute(item.parent, (BasicPropBox) prop, rec, index, attrCheckPhase);
                }
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            ;
        }
        return ret;
    }


    private ItemData getTargetItemForAttr(AttrToken token, int index, int rec, int copyNo) {
        ItemData target = null;
        AbstractBasicProperties prop = token.prop;
        if (prop.converted != null) {
            Object obj = null;
            if (debug) {
                attrManager.debugPrint("getTarget() index={0} array={1}", new Object[]{new Integer(index), token.prop.convertedArray});
            }
            // A negative index, or a property with no converted array, uses the single converted
            // item. In paging mode an index beyond the array wraps, e.g. index 5 with length 3
            // uses element 2.
            if (index >= 0 && token.prop.convertedArray != null) {
                if (token.prop.convertedArray.length > index) {
                    obj = token.prop.convertedArray[index];
                } else if (nPagingMode > 0 && token.prop.convertedArray.length > 0) {
                    obj = token.prop.convertedArray[index % token.prop.convertedArray.length];
                }
            } else {
                obj = token.prop.converted;
            }
            if (obj != null) {
                BasicPropBox box = prop instanceof BasicPropBox ? (BasicPropBox) prop : null;
                // No target is produced unless graphics are enabled or the property is frame
                // compatible.
                if (graphicOK || prop.isFrmCompatible()) {
                    if (box != null && box.forSubFormOrRecord) {
                        target = (ItemData) obj;
                    } else {
                        target = (ItemData) getInstanceForAttr(prop, rec, index, copyNo);
                    }
                }
            }
        }
        return target;
    }

    private int applyItemAttributeEx(AbstractBasicProperties prop, ItemData item, int index, Boolean attrCheckPhase)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        int ret = -24;
        Class<?> cls = prop.converted.getClass();
        // setter name is built from the simple class name of the converted item
        String mname = "set" + cls.getName().substring(19) + "AsNewStyle";
        Method method = this.getClass().getDeclaredMethod(mname, new Class<?>[]{cls, prop.getClass(), boolean.class});
        if (item != null) {
            method.invoke(this, new Object[]{item, prop, attrCheckPhase});
            // When the item is a copy rather than the property's own original, recorded changes
            // are moved onto the original's property so they are tracked in one place.
            if (prop != item.original && !attrManager.toSkipCheck()) {
                item.original.moveAttrChanges(prop);
            }
            ret = 0;
        }
        return ret;
    }

    private boolean isFrame(BoxData box, ItemData parent) {
        boolean isFrame = false;
        BasicPropBox prop = null;
        if (parent instanceof SubForm) {
            isFrame = box.original != null ? ((BasicPropBox) box.original).forSubFormOrRecord : false;
        } else if (parent instanceof RecordData) {
            isFrame = box.original != null ? ((BasicPropBox) box.original).forSubFormOrRecord : false;
        }
        return isFrame;
    }

    private int applyFrameBoxAttribute(ItemData item, BasicPropBox prop, int rec, int index, Boolean attrCheckPhase) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        int ret = -24;
        String aname = "setReportBoxDefAsNewStyle";
        Class<?> cls = Class.forName("jp.co.cybelio.vfreport.ReportBoxDef");
        Method method = this.getClass().getDeclaredMethod(aname, new Class<?>[]{cls, prop.getClass()});
        Object[] args = new Object[2];
        ReportBoxDef box = null;
        if (item instanceof SubForm) {
            box = ((SubForm) item).Box;
        }
        if (box != null) {
            args[0] = box;
            args[1] = prop;
            method.invoke(this, args);
            ret = 0;
        }
        // Besides the subform box, every box sharing the same org and lying on record rec also
        // receives the attribute.
        for (int i = 0; i < nBoxCnt; i++) {
            if (Boxes[i].original != null) {
                if ((Boxes[i].original.org == prop.org)) {
                    if (Boxes[i].getMeisaiNumber() == rec) {
                        if (applyItemAttributeEx(prop, Boxes[i], index, attrCheckPhase) == 0) {
                            ret = 0;
                        }
                    }
                }
            }
        }
        if (prop.frameKind != 0) {
            // A frame has four edge lines; missing ones are created and appended to Lines, so
            // Lines must have room beyond nLineCnt.
            for (int i = 0; i < 4; i++) {
                if (box == null) {
                    continue;
                }
                if (box.instanceLines[i] == null) {
                    ret = 0;
                    box.instanceLines[i] = Lines[nLineCnt] = new LineData(this, true);
                    nLineCnt++;
                }
                getNewLineFromNewBox(box.instanceLines[i], prop, i);
                ret = 0;
            }
        }
        return ret;
    }

    private Object getInstanceForAttr(AbstractBasicProperties prop, int rec, int index, int copyNo) {
        Object result = null;
        if (prop != null) {
            //rec==-1;複写間未対応
            if ((nFormCopyCnt > 0) && (rec >= 0)) {
                copyNo = 0;
            }
            do {
                if (prop.isSubProperty) {
                    result = getSubPropertyInstanceForAttr(prop, rec, index, copyNo);
                } else {
                    result = getNormalInstanceForAttr(prop, rec, index, copyNo);
                }
                copyNo++;
            } while (result == null && nFormCopyCnt > 0 && rec >= 0 && copyNo < FormCopies[0].nCount);
            return result;
        } else {
            return result;
        }
    }

    private Object getSubPropertyInstanceForAttr(AbstractBasicProperties prop, int rec, int index, int copyNo) {
        Object result;
        result = prop.converted;
        //rec==-1;複写間未対応
        if (((rec < 0) || (rec == prop.getRecordNumber())) && (copyNo < 0)) {
            return result;
        }
        boolean bfnd = true;
        if (result instanceof BoxData) {
            bfnd = false;
            BoxData bx = (BoxData) result;
            BoxData[] boxes = FrmCpyBoxes == null ? Boxes : FrmCpyBoxes[copyNo];
            // Scans from the last box backwards so the most recently added match wins; a box in
            // another record container also matches when both records share a name and frame
            // setting.
            for (int i = nBoxCnt - 1; bfnd == false && i >= 0; i--) {
                if (boxes == null || boxes.length <= i) {
                    continue;
                }
                if ((boxes[i].onTheMeisai(rec) == false) && (bx.parent instanceof SubForm == false) && (bx.parent instanceof RecordData == false)) {
                    continue;
                }
                if (boxes[i].Extend == null) {
                    continue;
                }
                if (boxes[i].onTheMeisai(rec) == false) {
                    continue;
                }
                if (boxes[i].original.isSubProperty == false) {
                    continue;
                }
                if (((ItemData) result).original.isSubProperty == false) {
                    continue;
                }
                if (boxes[i].parent == bx.parent) {
                    result = boxes[i];
                    bfnd = true;
                } else {
                    if (boxes[i].parent instanceof RecordData && bx.parent instanceof RecordData) {
                        if (boxes[i].Extend.forSubFormOrRecord == bx.Extend.forSubFormOrRecord) {
                            RecordData rdk = (RecordData) boxes[i].parent;
                            RecordData rds = (RecordData) bx.parent;
                            if (rdk.strName.equals(rds.strName)) {
                                result = boxes[i];
                                bfnd = true;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    private Object getNormalInstanceForAttr(AbstractBasicProperties prop, int rec, int index, int copyNo) {
        Object result = prop.converted;
        if (debug) {
            attrManager.debugPrint("getInstance() prop={0} prop.rec={1} convert.rec={2}", new Object[]{new Integer(prop.getId()), new Integer(prop.getRecordNumber()), new Integer(result != null ? ((ItemData) result).getMeisaiNumber() : -1)});
        }
        //rec==-1;複写間未対応
        if ((rec >= 0) || (copyNo >= 0)) {
            //対応項目がなければ見つかったものとする
            boolean bfnd = true;
            if (result instanceof FieldData) {
                bfnd = false;
                FieldData fld = (FieldData) result;
                FieldData[] flds = FrmCpyFields == null ? Fields : FrmCpyFields[copyNo];
                int nFldCnt = FrmCpyFields == null ? nFieldCnt : nFormCountsField[copyNo];
                for (int i = nFldCnt - 1; bfnd == false && i >= 0; i--) {
                    if (flds == null || flds.length <= i) {
                        continue;
                    }
                    if (flds[i].Base == null) {
                        continue;
                    }
                    if (flds[i].onTheMeisai(rec) == false) {
                        continue;
                    }

                    if (flds[i].Base.strFieldName.equals(fld.Base.strFieldName)) {
                        result = flds[i];
                        bfnd = true;
                    }
                }
            } else if (result instanceof LineData) {
                bfnd = false;
                LineData ln = (LineData) result;
                LineData[] lns = FrmCpyLines == null ? Lines : FrmCpyLines[copyNo];
                int nLnCnt = FrmCpyLines == null ? nLineCnt : nFormCountsLine[copyNo];
                for (int i = nLnCnt - 1; bfnd == false && i >= 0; i--) {
                    if (lns == null || lns.length <= i) {
                        continue;
                    }
                    if (lns[i].Base == null) {
                        continue;
                    }
                    if (lns[i].onTheMeisai(rec) == false) {
                        continue;
                    }
                    if (lns[i].Extend == null) {
                        continue;
                    }

                    if (lns[i].Extend.name.equals(ln.Extend.name)) {
                        result = lns[i];
                        bfnd = true;
                    }
                }
            } else if (result instanceof BoxData) {
                bfnd = false;
                BoxData bx = (BoxData) result;
                BoxData[] boxes = FrmCpyBoxes == null ? Boxes : FrmCpyBoxes[copyNo];
                int nBxCnt = FrmCpyBoxes == null ? nBoxCnt : nFormCountsBox[copyNo];
                for (int i = nBxCnt - 1; bfnd == false && i >= 0; i--) {
                    if (boxes == null || boxes.length <= i) {
                        continue;
                    }
                    if (boxes[i].Base == null) {
                        continue;
                    }
                    if ((boxes[i].onTheMeisai(rec) == false) && (bx.parent instanceof SubForm == false) && (bx.parent instanceof RecordData == false)) {
                        continue;
                    }

                    if (boxes[i].Extend == null) {
                        continue;
                    }
                    if (boxes[i].Extend.name.equals(bx.Extend.name)) {
                        if (boxes[i].onTheMeisai(rec)) {
                            if (boxes[i].original.isSubProperty == ((ItemData) result).original.isSubProperty) {
                                if (boxes[i].parent == bx.parent) {
                                    result = boxes[i];
                                    bfnd = true;
                                } else {
                                    if (boxes[i].parent instanceof RecordData && bx.parent instanceof RecordData) {
                                        if (boxes[i].Extend.forSubFormOrRecord == bx.Extend.forSubFormOrRecord) {
                                            RecordData rdk = (RecordData) boxes[i].parent;
                                            RecordData rds = (RecordData) bx.parent;
                                            if (rdk.strName.equals(rds.strName)) {
                                                result = boxes[i];
                                                bfnd = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (result instanceof TextData) {
                bfnd = false;
                TextData txt = (TextData) result;
                TextData[] txts = FrmCpyTexts == null ? Texts : FrmCpyTexts[copyNo];
                int nTxCnt = FrmCpyTexts == null ? nTextCnt : nFormCountsText[copyNo];
                for (int i = nTxCnt - 1; bfnd == false && i >= 0; i--) {
                    if (txts == null || txts.length <= i) {
                        continue;
                    }
                    if (txts[i].Base == null) {
                        continue;
                    }
                    if (txts[i].onTheMeisai(rec) == false) {
                        continue;
                    }

                    if (txts[i].Extend.name.equals(txt.Extend.name)) {
                        result = txts[i];
                        bfnd = true;
                    }
                }
            } else if (result instanceof BmpData) {
                bfnd = false;
                BmpData bmp = (BmpData) result;
                BmpData[] bmps = FrmCpyBitmaps == null ? Bitmaps : FrmCpyBitmaps[copyNo];
                int nBmpCnt = FrmCpyBitmaps == null ? nBitmapCnt : nFormCountsBitmap[copyNo];
                for (int i = nBmpCnt - 1; bfnd == false && i >= 0; i--) {
                    if (bmps == null || bmps.length <= i) {
                        continue;
                    }
                    if (bmps[i].Base == null) {
                        continue;
                    }
                    if (bmps[i].onTheMeisai(rec) == false) {
                        continue;
                    }

                    if (bmps[i].Extend.name.equals(bmp.Extend.name)) {
                        result = bmps[i];
                        bfnd = true;
                    }
                }
            } else if (result instanceof QRCodeData) {
                bfnd = false;
                QRCodeData[] qrcds = QRCodes;
                for (int i = nQRCodeCnt - 1; bfnd == false && i >= 0; i--) {
                    if (qrcds == null || qrcds.length <= i) {
                        continue;
                    }
                    if (qrcds[i].Base == null) {
                        continue;
                    }
                    if (qrcds[i].onTheMeisai(rec) == false) {
                        continue;
                    }
                    // These barcode and text frame kinds are kept in one list for all copies, so
                    // the copy is matched through formCopyNo rather than a per-copy array.
                    if (qrcds[i].formCopyNo != copyNo) {
                        continue;
                    }

                    if (qrcds[i].name.equals(((QRCodeData) result).name)) {
                        result = qrcds[i];
                        bfnd = true;
                    }
                }
            } else if (result instanceof MaxiCodeData) {
                bfnd = false;
                MaxiCodeData[] maxicds = MaxiCodes;
                for (int i = nMaxiCodeCnt - 1; bfnd == false && i >= 0; i--) {
                    if (maxicds == null || maxicds.length <= i) {
                        continue;
                    }
                    if (maxicds[i].Base == null) {
                        continue;
                    }
                    if (maxicds[i].onTheMeisai(rec) == false) {
                        continue;
                    }
                    if (maxicds[i].formCopyNo != copyNo) {
                        continue;
                    }

                    if (maxicds[i].name.equals(((MaxiCodeData) result).name)) {
                        result = maxicds[i];
                        bfnd = true;
                    }
                }
            } else if (result instanceof PDF417Data) {
                bfnd = false;
                PDF417Data[] pdf417cds = PDF417Codes;
                for (int i = nPDF417CodeCnt - 1; bfnd == false && i >= 0; i--) {
                    if (pdf417cds == null || pdf417cds.length <= i) {
                        continue;
                    }
                    if (pdf417cds[i].Base == null) {
                        continue;
                    }
                    if (pdf417cds[i].onTheMeisai(rec) == false) {
                        continue;
                    }
                    if (pdf417cds[i].formCopyNo != copyNo) {
                        continue;
                    }

                    if (pdf417cds[i].name.equals(((PDF417Data) result).name)) {
                        result = pdf417cds[i];
                        bfnd = true;
                    }
                }
            } else if (result instanceof DataMatrixData) {
                bfnd = false;
                DataMatrixData[] datmcds = DataMatrixCodes;
                for (int i = nDataMatrixCodeCnt - 1; bfnd == false && i >= 0; i--) {
                    if (datmcds == null || datmcds.length <= i) {
                        continue;
                    }
                    if (datmcds[i].Base == null) {
                        continue;
                    }
                    if (datmcds[i].onTheMeisai(rec) == false) {
                        continue;
                    }
                    if (datmcds[i].formCopyNo != copyNo) {
                        continue;
                    }

                    if (datmcds[i].name.equals(((DataMatrixData) result).name)) {
                        result = datmcds[i];
                        bfnd = true;
                    }
                }
            } else if (result instanceof TextFrameData) {
                bfnd = false;
                TextFrameData[] tfds = TextFrames;
                for (int i = nTextFrameCnt - 1; bfnd == false && i >= 0; i--) {
                    if (tfds == null || tfds.length <= i) {
                        continue;
                    }
                    if (tfds[i].onTheMeisai(rec) == false) {
                        continue;
                    }
                    if (tfds[i].formCopyNo != copyNo) {
                        continue;
                    }

                    if (tfds[i].name.equals(((TextFrameData) result).name)) {
                        result = tfds[i];
                        bfnd = true;
                    }
                }
            } else if (result instanceof SubForm) {
                bfnd = true;
            }
            // A searched type with no match yields null so the caller may try the next copy.
            if (bfnd == false) {
                result = null;
            }
        }

        // For an array-expanded property the element at index is preferred; fields outside a form
        // copy subitem use it even at index 0.
        if ((index > 0 && result instanceof ItemData)
                || (result instanceof FieldData
                        && (nFormCopyCnt == 0 || !rw.IsSubItem(FormCopies[0], (ItemData) result))
                )
        ) {
            ItemData item = (ItemData) result;
            if (item.original != null && item.original.convertedArray != null && item.original.convertedArray.length > index) {
                result = item.original.convertedArray[index];
            }
        }
        return result;
    }
}
