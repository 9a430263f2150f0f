package jp.co.cybelio.vfreport;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import jp.co.cybelio.chart.ChartReference;
import jp.co.cybelio.chart.interfaces.BasicChartProperties;
import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropBitmap;
import jp.co.cybelio.component.BasicPropMask;
import jp.co.cybelio.component.BasicPropPaper;
import jp.co.cybelio.component.BasicPropPolygon;
import jp.co.cybelio.component.BasicPropRegPolygon;
import jp.co.cybelio.component.BasicPropRepeat;
import jp.co.cybelio.component.BasicPropSpline;
import jp.co.cybelio.component.BasicPropVectornodes;
import jp.co.cybelio.component.XmlProperties;
import jp.co.cybelio.util.FileProperties;
import jp.co.cybelio.util.FormatParameters;

public class XmlFormInfo extends ExtendedFormInfo {
    public XmlProperties unconvertedProps = new XmlProperties();

    public XmlProperties originalProps = null;

    private final static AbstractBasicProperties virtualLayerComp = new BasicLayerProperties();

    public int[] PageColorBitmap = new int[PAGE_NUM];

    private int currentPage = 0;

    protected ReportWriter rw;

    protected VfrPrintDriver driver;

    public XmlAttributeManager attrManager = null;

    private Hashtable globals = new Hashtable<>();

    private Map<String, BasicPropRepeat> repeatMap4FF;

    public class Variable implements Cloneable {
        String name;
        String value;
        boolean init;
        boolean applied;

        Variable(String name, String value, boolean init) {
            this.name = name;
            this.value = value;
            this.init = init;
            this.applied = false;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    protected boolean BuildStructuredFormTree() {
        int i, j, k;

        FormTreeInfo = new FormTree();

        ArrayList chartFields = new ArrayList();
        // Collects every field a chart refers to: row titles (one name when the row title lives in
        // the row property, otherwise one per row), cell names and column titles.
        for (i = 0,  k = props.size(); i < k; i++) {
            AbstractBasicProperties prop = (AbstractBasicProperties)props
                    .elementAt(i);
            if (prop instanceof BasicChartProperties) {
                ChartReference cr = ((BasicChartProperties)prop)
                        .getChartReference();
                ArrayList refNames = new ArrayList();
                if (cr.rowTitleInRowProp) {
                    refNames.add(cr.rowTitle);
                } else {
                    for (j = 0; j < cr.height; j++) {
                        refNames.add(cr.rowTitleNames.get(j));
                    }
                }
                for (j = 0; j < cr.width; j++) {
                    String fn = (String)cr.cellNames.get(j);
                    refNames.add(fn);
                    int l;
                    // Only cell fields are flagged refChart; title fields are collected below but
                    // not flagged.
                    for (l = 0; l < nFieldCnt; l++) {
                        FieldData fd = Fields[l];
                        if (fd.Base.strFieldName.equalsIgnoreCase(fn)) {
                            fd.Base.refChart = true;
                            break;
                        }
                    }
                }
                for (j = 0; j < cr.width; j++) {
                    refNames.add(cr.columnTitleNames.get(j));
                }
                // A field named several times (as row title, cell and column title) is added to
                // chartFields once only, and each name matches only the first field with that
                // name, compared without case.
                for (j = 0; j < refNames.size(); j++) {
                    String refName = (String)refNames.get(j);
                    int l;
                    for (l = 0; l < nFieldCnt; l++) {
                        FieldData fd = Fields[l];
                        if (fd.Base.strFieldName.equalsIgnoreCase(refName)
                                && !chartFields.contains(fd)) {
                            chartFields.add(fd);
                            break;
                        }
                    }
                }
            }
        }
        FormTreeInfo.ChartFields = new FieldData[chartFields.size()];
        chartFields.toArray(FormTreeInfo.ChartFields);
        FormTreeInfo.nChartFieldCnt = FormTreeInfo.ChartFields.length;

        FormTreeInfo.FormInfo = FormInfo;

        // With no subforms the tree shares the Fields array itself rather than a filtered copy.
        if (nSubFormCnt == 0) {
            FormTreeInfo.Fields = Fields;
            FormTreeInfo.nFieldCnt = nFieldCnt;
            return true;
        }

        int nCount = 0;
        // Top-level fields are those contained in no subform; a field in any subform is left to
        // that subform's tree below.
        for (i = 0; i < nFieldCnt; i++) {
            for (j = 0; j < nSubFormCnt; j++) {
                if (rw.IsSubItem(SubForms[j], Fields[i])) {
                    break;
                }
            }
            if (j == nSubFormCnt) {
                // Arrays start at 64 slots and grow by 64 when full, so after the loop the array
                // may be longer than the count; readers must use nFieldCnt, not length.
                if (nCount == 0) {
                    FormTreeInfo.Fields = new FieldData[64];
                } else if (nCount >= FormTreeInfo.Fields.length) {
                    FieldData fields[] = FormTreeInfo.Fields;
                    FormTreeInfo.Fields = new FieldData[fields.length + 64];
                    System.arraycopy(fields, 0, FormTreeInfo.Fields, 0,
                            fields.length);
                }
                FormTreeInfo.Fields[nCount++] = Fields[i];
            }
        }
        FormTreeInfo.nFieldCnt = nCount;

        FormTreeInfo.SubForms = new SubFormTree[nSubFormCnt];
        FormTreeInfo.nSubFormCnt = nSubFormCnt;

        for (i = 0; i < nSubFormCnt; i++) {
            FormTreeInfo.SubForms[i] = new SubFormTree();
            SubFormTree st = FormTreeInfo.SubForms[i];

            st.SubFormInfo = SubForms[i];

            nCount = 0;
            for (j = 0; j < nFieldCnt; j++) {
                if (rw.IsSubItem(SubForms[i], Fields[j])) {
                    for (k = 0; k < nRecordCnt; k++) {
                        if (Records[k].nSubFormIdx == i
                                && rw.IsSubItem(Records[k], Fields[j])) {
                            break;
                        }

                    }
                    if (nRecordCnt == 0 || k == nRecordCnt) {
                        if (nCount == 0) {
                            st.Fields = new FieldData[64];
                        } else if (nCount >= st.Fields.length) {
                            FieldData fields[] = st.Fields;
                            st.Fields = new FieldData[fields.length + 64];
                            System.arraycopy(fields, 0, st.Fields, 0,
                                    fields.length);
                        }
                        st.Fields[nCount++] = Fields[j];
                    }
                }
            }
            st.nFieldCnt = nCount;

            // Records are counted first so st.Records can be sized exactly; a subform with no
            // records keeps its Records unset and nRecordCnt at its default.
            for (j = nCount = 0; j < nRecordCnt; j++) {
                if (Records[j].nSubFormIdx == i) {
                    nCount++;
                }
            }
            if (nCount == 0) {
                continue;
            }

            st.Records = new RecordTree[nCount];
            st.nRecordCnt = nCount;

            for (j = nCount = 0; j < nRecordCnt; j++) {
                if (Records[j].nSubFormIdx != i) {
                    continue;
                }

                st.Records[nCount] = new RecordTree();
                RecordTree rt = st.Records[nCount];
                nCount++;

                rt.RecInfo = Records[j];

                int cntField = 0;
                for (k = 0; k < nFieldCnt; k++) {
                    if (rw.IsSubItem(Records[j], Fields[k])) {
                        if (cntField == 0) {
                            rt.Fields = new FieldData[64];
                        } else if (cntField >= rt.Fields.length) {
                            FieldData fields[] = rt.Fields;
                            rt.Fields = new FieldData[fields.length + 64];
                            System.arraycopy(fields, 0, rt.Fields, 0,
                                    fields.length);
                        }
                        rt.Fields[cntField++] = Fields[k];
                    }
                }
                rt.nFieldCnt = cntField;
            }
        }

        return true;
    }

    public void setAttrManager(FieldObject lo) {
        attrManager = (XmlAttributeManager)lo;
    }

    /**
     * Variables that the attribute manager accepted are marked applied; the table is cleared only
     * when every one was applied, so a single failure keeps all entries, applied ones included,
     * for the next call.
     */
    public void applyGlobalVariableInitValues() {
        boolean unapplied = false;
        for (Enumeration keys = globals.keys(); keys.hasMoreElements();) {
            String name = (String)keys.nextElement();
            Variable var = (Variable)globals.get(name);
            var.applied = attrManager.setGlobalAttribute(name, var.value,
                    var.init);
            if (!var.applied) {
                unapplied = true;
            }
        }
        if (unapplied == false) {
            globals.clear();
        }
        attrManager.refreshGlobalVariables(); 
    }

    public FieldObject getAttrManager() {
        return attrManager;
    }

    @Override
    protected RectPoint getFieldRect(FieldData fd) {
        return getFieldRect(fd, 0);
    }

    /**
     * nRpCunt selects one repeat of a repeated field; 0 or a value above fd.nRpCnt returns the
     * unshifted rectangle.
     */
    protected RectPoint getFieldRect(FieldData fd, int nRpCunt) {
        RectPoint ret = super.getFieldRect(fd);
        
        double nRoll = (double) fd.Base.Attr.nRoll;
        if ((nRpCunt > 0) && (nRpCunt <= fd.nRpCnt)) {

            // The pitch is a whole part plus a remainder in ten-thousandths, so the remainder only
            // adds once it accumulates; e.g. nRpPitch 100, nRpPitchAmari 2500, nRpCunt 4 gives 400
            // + 10000/10000 = 401.
            int nPitch = fd.nRpPitch * nRpCunt
                    + (fd.nRpPitchAmari * nRpCunt) / 10000;
            // nRpDir 0 repeats along X, any other value along Y.
            if (fd.Base.nRpDir == 0) {
                ret.left += nPitch;
                ret.right += nPitch;
            } else {
                ret.top += nPitch;
                ret.bottom += nPitch;
            }
        }
        
        // Grow the rectangle to the bounding box of the rotated field
        if (fd.original != null && ((AbstractBasicProperties) fd.original).frmCompatible == false) {
            // A holds the width and height, not a corner; B, C and D are the other three corners
            // after turning about the top-left by nRoll, which Math.cos and Math.sin take as
            // radians.
            final Point A = new Point();
            final Point B = new Point();
            final Point C = new Point();
            final Point D = new Point();
            A.nY = ret.bottom - ret.top;
            A.nX = ret.right - ret.left;
            B.nX = ret.left + (int) (A.nX * Math.cos(nRoll));
            B.nY = ret.top + (int) (A.nX * Math.sin(nRoll));
            C.nX = ret.left + (int) (A.nY * Math.sin(nRoll));
            C.nY = ret.top + (int) (A.nY * Math.cos(nRoll));
            D.nX = ret.left + (int) (A.nX * Math.cos(nRoll)) + (int) (A.nY * Math.sin(nRoll));
            D.nY = ret.top + (int) (A.nX * Math.sin(nRoll)) + (int) (A.nY * Math.cos(nRoll));
            // Collapsing the rectangle to its top-left corner and widening it by each corner
            // yields the bounding box of all four corners.
            ret.bottom = ret.top;
            ret.right = ret.left;
            compareRect(ret, B);
            compareRect(ret, C);
            compareRect(ret, D);
        }
        return ret;
    }
    private void compareRect(RectPoint a, Point b) {
        if (a.left > b.nX) {a.left = b.nX;}
        if (a.right < b.nX) {a.right = b.nX;}
        if (a.top > b.nY) {a.top = b.nY;}
        if (a.bottom < b.nY) {a.bottom = b.nY;}
    } 

    private FormatParameters formFormatParam;

    public void loadFormatParams(BasicPropPaper pp) {
        formFormatParam = FormatParameters.collectFormatParameters(pp);
    }

    public void activateFormFormatParams(FileProperties targetProps) {
        if (formFormatParam != null) {
            formFormatParam.activateFormatParameters(targetProps, false);
        }
    }

    /**
     * Returns 0 for no constraint, 1 for a subform with nDir 0, 2 for any other subform, 3 when a
     * form copy is the parent or grandparent; a record is first replaced by its parent.
     */
    private int checkParentDirection(ItemData parent) {
        int dir = 0;
        if (parent instanceof RecordData) {
            parent = ((RecordData) parent).parent;
        }
        if (parent instanceof SubForm) {
            dir = (((SubForm) parent).nDir == 0 ? 1 : 2);
        }
        if (parent != null && parent.parent instanceof FormCopyData) {
            parent = parent.parent;
        }
        if (parent instanceof FormCopyData) {
            dir = 3;
        }
        return dir;
    }

    /**
     * Directions 1 and 3 fix the X position, 2 and 3 fix the Y position.
     */
    private final boolean fixedX(int dir) {
        return dir == 1 || dir == 3;
    }

    private final boolean fixedY(int dir) {
        return dir == 2 || dir == 3;
    }
    /**
     * A later call with the same name replaces the earlier variable.
     */
    public void setGlobalAttribute(String name, String value, boolean init) {
        Variable var = new Variable(name, value, init);
        globals.put(name, var);
    }

    public Hashtable getGlobalAttribute() {
        return globals;
    }
    public void setGlobalAttribute(Variable var) {
        globals.put(var.name, var);
    }

    private int fAttrScope = 1;

    public void forceFrmCompatible(boolean compatible){
        this.frmCompatible = compatible;
    }

    /**
     * The recover steps run only when fAttrScope is 1; props is emptied and rebuilt from a clone
     * of unconvertedProps in every case.
     */
    public void resetGraphicObjects() {
        if (fAttrScope == 1) {
            recoverItems((ItemData[])FormLines, nFormLineCnt);
            recoverItems((ItemData[])FormBoxes, nFormBoxCnt);
            recoverItems((ItemData[])FormTexts, nFormTextCnt);
            recoverItems((ItemData[])Lines, nLineCnt);
            recoverItems((ItemData[])Boxes, nBoxCnt);
            recoverItems((ItemData[])Texts, nTextCnt);

            recoverItems((ItemData[])Fields, nFieldCnt);
            recoverItems((ItemData[])MaskDatas, nMaskCnt);
            recoverItems((ItemData[])SubForms, nSubFormCnt);


            recoverItems((ItemData[])Records, nRecordCnt);
            recoverItems((ItemData[])FormCopies, nFormCopyCnt);
            recoverItems((ItemData[])Bitmaps, nBitmapCnt);
            recoverItems((ItemData[])QRCodes, nQRCodeCnt);
            recoverItems((ItemData[])MaxiCodes, nMaxiCodeCnt);
            recoverItems((ItemData[])PDF417Codes, nPDF417CodeCnt);
            recoverItems((ItemData[])DataMatrixCodes, nDataMatrixCodeCnt);
            recoverItems((ItemData[])TextFrames, nTextFrameCnt);

            recoverProperties((XmlProperties)props);
        }
        props.removeAllElements();
        if (fAttrScope == 1) {
            recoverProperties(originalProps);
            recoverProperties(unconvertedProps);
        }
        props = (XmlProperties)unconvertedProps.clone();
    }

    /**
     * Grows fActiveLayers so that index layer exists, keeping earlier flags; new slots start
     * false, and a negative layer throws.
     */
    public void activateLayer(int layer) {
        if (fActiveLayers == null) {
            fActiveLayers = new boolean[layer + 1];
            for (int i = 0; i < layer; i++) {
                fActiveLayers[i] = false;
            }
        } else if (fActiveLayers.length <= layer) {
            boolean[] tmp = new boolean[layer + 1];
            System.arraycopy(fActiveLayers, 0, tmp, 0, fActiveLayers.length);
            for (int i = fActiveLayers.length; i < tmp.length; i++) {
                tmp[i] = false;
            }
            fActiveLayers = tmp;
        }
        fActiveLayers[layer] = true;
    }

    public AbstractBasicProperties getVirtualLayer() {
        return this.virtualLayerComp;
    }

    /**
     * Places a bitmap from a field's position; when the field came from a bitmap property the size
     * is turned by the rotation in degrees and, if its sign disagrees with the field's extent, the
     * box is laid out from the other corner.
     */
    public void setBitmapAsOldStyle(BasicPropBitmap props, FieldData field) {
        int cpyProp = 1;
        double bkWRatio = 1.0;
        double bkHRatio = 0.0;
        BasicPropBitmap bk = props;
        if (field.original instanceof BasicPropBitmap) {
            try {
                bk = (BasicPropBitmap)field.original;
                double to = -props.rotation * Math.PI / 180;
                bkWRatio = Math.cos(to);
                bkHRatio = Math.sin(to);
                double r_width = bk.width * bkWRatio - bk.height
                        * bkHRatio;
                double r_height = bk.height * bkWRatio + bk.width
                        * bkHRatio;
                // The product of extent and turned size is negative when their signs differ, which
                // puts the field position at x2/y2 instead of x1/y1.
                if (!((field.nEndPos - field.pos.nX) * r_width >= 0.0
                        && (field.Base.Attr.nPoint) * r_height >= 0.0)) {
                    props.x2 = (field.pos.nX);
                    // bk.x1 % 1.0 carries the fractional part of the source coordinate before the
                    // value is truncated to int.
                    props.x1 = (int)(field.pos.nX + (bk.x1 % 1.0) - r_width);
                    props.y2 = (field.pos.nY);
                    props.y1 = (int)(field.pos.nY + (bk.y1 % 1.0) - r_height);
                } else {
                    props.x1 = (field.pos.nX);
                    props.x2 = (int)(field.pos.nX + (bk.x1 % 1.0) + r_width);
                    props.y1 = (field.pos.nY);
                    props.y2 = (int)(field.pos.nY + (bk.y1 % 1.0) + r_height);
                }
                props.initializeOtherItems();
                // cpyProp 0 marks the rotated layout as done; if anything above throws, cpyProp
                // stays 1 and the plain unrotated box below is used.
                cpyProp = 0;
            } catch (Exception e) {
                this.driver.warningPrint("***[setPos]*** setBitmapAsOldStyle Exception: " + getExceptionString4FF(e));
            }
        }
        if (cpyProp == 1) {
            props.x1 = (field.pos.nX);
            props.x2 = (field.pos.nX + field.nEndPos);
            props.y1 = (field.pos.nY);
            props.y2 = (field.pos.nY + field.Base.Attr.nPoint);
        }
        setXmlDoublePos4FF(props, field);

        props.name = (field.Base.strFieldName);
        props.fixSize = (field.Base.Attr.nKind);
        props.commonPage = (false);
        if (field.Extend != null) {
            props.strFileName = (field.Extend.iFileName);
            props.forDraftImage = (field.Extend.forDraftImage);
            props.rotation = (field.Extend.rotation);
            props.commonPage = (field.Extend.commonPage);
            props.pageFlags = field.Extend.pageFlags;
            props.colorIndex = field.Extend.colorIndex;
            props.colorIndexes = field.Extend.colorIndexes;
            setPageColor(props, PageColorBitmap, currentPage);

            props.layerOrder = field.original.layerOrder;
            // Once rotation and size come from the extension, the box is recomputed with the same
            // sign rule while keeping the corner chosen above.
            if (props.isRotated() && cpyProp == 0) {
                double r_width = props.width * bkWRatio - props.height
                        * bkHRatio;
                double r_height = props.height * bkWRatio + props.width
                        * bkHRatio;
                if (!((props.x2 - props.x1) * r_width >= 0.0
                        && (props.y2 - props.y1) * r_height >= 0.0)) {
                    props.x1 = (int)(props.x2 + (bk.x1 % 1.0) - r_width);
                    props.y1 = (int)(props.y2 + (bk.y1 % 1.0) - r_height);
                } else {
                    props.x2 = (int)(props.x1 + (bk.x1 % 1.0) + r_width);
                    props.y2 = (int)(props.y1 + (bk.y1 % 1.0) + r_height);
                }
            }
        }
        // This overwrites any pageFlags taken from field.Extend above.
        props.pageFlags = getCopyFlagArray(field.Base.strCpy);
        props.layerNumber = field.layerNumber;
        props.visible = field.visible;
        props.formInfo = this;
        // A field with no original property counts as frmCompatible.
        props.frmCompatible = field.original != null?((AbstractBasicProperties) field.original).frmCompatible:true;

        props.forPaint = true;
        setBitmapAsOldStyle4FF(props, field);
    }

    /**
     * The repeat map must be built before the graphic objects are imported, and repeats are added
     * to the tree last, after the objects that may be their parents.
     */
    private void setXml4FormFramework(FormInfo formInfo) {
        initFFLayerInfo(formInfo);
        importFFOthers(formInfo);
        importFFVariables(formInfo);
        repeatMap4FF = createRepeatMap4FF(formInfo);
        importFFPaper(formInfo);
        importFFFormCopy(formInfo);
        importFFSubForm(formInfo);
        importFFRecord(formInfo);
        importFFVrxTarget(formInfo);

        importFFLine(formInfo);
        importFFFormLine(formInfo);
        importFFBox(formInfo);
        importFFFormBox(formInfo);

        importFFBmp(formInfo);
        importFFText(formInfo);
        importFFFormText(formInfo);
        importFFDim2Barcode(formInfo);

        importFFMask(formInfo);
        importFFGraphicObject(formInfo);
        importFFRepeat();

    }

    private void initFFLayerInfo(FormInfo formInfo) {
        // Room for layers 0 to 50, with only layer 0 active at the start; activateLayer grows the
        // array for higher numbers.
        fActiveLayers = new boolean[51];
        fActiveLayers[0] = true;
    }

    private void importFFRepeat() {
        if (repeatMap4FF == null) {
            return;
        }
        Iterator itr = repeatMap4FF.entrySet().iterator();
        // Layer 33 is switched on only when at least one repeat exists.
        if (itr.hasNext()) {
            activateLayer(33);
        }
        while (itr.hasNext()) {
            Map.Entry e = (Map.Entry) itr.next();
            BasicPropRepeat prop = (BasicPropRepeat) e.getValue();
            if (prop.parentProp == null) {
                props.add(prop);
            } else {
                prop.parentProp.addChildIfYet(prop);
            }
        }
    }

    /**
     * Repeat properties are skipped here because importFFRepeat adds them; null entries are
     * ignored.
     */
    private void importFFGraphicObject(FormInfo formInfo) {
        if (formInfo.props4FF == null) {
            return;
        }
        for (int i = 0; i < formInfo.props4FF.size(); i++) {
            AbstractBasicProperties baseProp = (AbstractBasicProperties) formInfo.props4FF
                    .get(i);
            if (baseProp == null) {
                continue;
            }
            if (baseProp instanceof BasicPropRepeat) {
                continue;
            }
            baseProp.formInfo = this;
            // An object with sub-properties is switched off frmCompatible and becomes the parent
            // of any child that has none.
            if (baseProp.subProperties != null) {
                baseProp.frmCompatible = false;


                for (int j = 0, size2 = baseProp.subProperties.size(); j < size2; j++) {
                    AbstractBasicProperties child = (AbstractBasicProperties) baseProp.subProperties.get(j);
                    child.formInfo = this;
                    if (baseProp instanceof BasicPropPolygon || baseProp instanceof BasicPropRegPolygon || baseProp instanceof BasicPropSpline) {
                        BasicPropVectornodes node = (BasicPropVectornodes) child;
                        node.ClassName = node.getName();
                    }
                    if (child.parentProp == null) {
                        child.parentProp = baseProp;
                    }
                }
            }
            baseProp.initializeOtherItems();
            if (baseProp.getAttrFormulas() != null && baseProp.hasAttrFormula() == true) {
                setHasAttrFormula4FF(baseProp);
            }
            if (baseProp.repeatprop != null){
                buildRepeatProps4FF(baseProp, baseProp.getXmlName());
            }
            // Objects with a parent go under it through addChildIfYet; only parentless ones go to
            // the top-level props.
            if (baseProp.parentProp == null) {
                props.add(baseProp);
            } else {
                baseProp.parentProp.addChildIfYet(baseProp);
            }
            activateLayer(baseProp.layerNumber);
        }

    }

    private void importFFMask(FormInfo formInfo) {
        for (int i = 0; i < formInfo.nMaskCnt; i++) {
            BasicPropMask m = new BasicPropMask();
            MaskData fmask = formInfo.MaskDatas[i];
            setMaskAsOldStyle(m, fmask);
            if (fmask.parent == null) {
                props.add(m);
            } else {
                m.parentProp = fmask.parent.original;
                m.parentProp.addChildIfYet(m);
            }
            activateLayer(fmask.layerNumber);
        }
    }
}
