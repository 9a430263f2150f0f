/*
 * Holds the layout and print attributes of one text field on a report form, and lets attribute
 * formulas change them while the report runs. Stored attributes arrive as name/value strings
 * through setSpecificItem, which looks the name up in a shared static table and parses the value
 * into the matching public field; getClone and copyProperties duplicate a field. The
 * underscore-prefixed formula methods check their arguments with checker, update fields, set
 * bFormulaChanged, and return early when nothing would change. _area fits the current text into a
 * box through a fixed chain of numbered steps. _underline and _paint build line or box items for
 * each enabled page and register them through the operator from execMgr, or postpone the work
 * until the record is settled.
 */
package jp.co.cybelio.component;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.formula.SpecifierOperator;
import jp.co.cybelio.formula.XY12d4Part;
import jp.co.cybelio.util.UnicodeCharacter;
import jp.co.cybelio.vfreport.AttrOperator;
import jp.co.cybelio.vfreport.BundleField;
import jp.co.cybelio.vfreport.FieldData;
import jp.co.cybelio.vfreport.FormInfo;
import jp.co.cybelio.vfreport.FormInfoWrapper;
import jp.co.cybelio.vfreport.MetaXMLElement;
import jp.co.cybelio.vfreport.UnderlineInfo;

/**
 * Relies on inherited state such as checker, execMgr, pageFlags, colorIndexes, layerNumber,
 * formInfo and frmCompatible, which the formula methods below read and write.
 */
public class BasicPropField extends AbstractBasicProperties implements Serializable
{
	private static final long serialVersionUID = -3091561719026605232L;

	public static final String cvsid = "$Revision: 8.19 $";

    /**
     * Field name; it also serves as the XML name and as the lookup key when the running field is
     * resolved in identifyCurrentField.
     */
    public String name;
    public double x;
    public double y;
    /**
     * Character size in points; _area rewrites it from the target height, and magnify scales it by
     * the vertical ratio only.
     */
    public double point;

    /**
     * Spacing between characters; _area6CalcPitchAndOffset stores a whole number here, computed
     * from the free width divided by the gaps.
     */
    public double pitch;
    public int fontNum;
    public boolean bold;
    public boolean italic;
    public boolean outline;
    /**
     * Starts at 1.0 so an outline has a width even when the attribute is never set.
     */
    public double outlineWidth = 1.0;
    public boolean whiteChar;
    public boolean shadow;
    public String strText = "";
    public double horzRatio;
    public double vertRatio;
    public double rotation;

    public int direction;
    public String strImage = "";
    public boolean useGradientPaint = false;
    /**
     * Gradient colours are kept as comma-separated component strings; both default to the same
     * value, so a gradient has no visible change until one is set.
     */
    public String colorGradient1 = "0,0,0";
    public String colorGradient2 = "0,0,0";
    public int gradientKind = 0;

    /**
     * Written by _area1CharCount as half-width count plus twice the full-width count, so it
     * measures width in half-width units; it also caps the byte length in correctFieldStrImage.
     */
    public int charCount;
    /**
     * Written by _area1CharCount as the plain number of characters; for one half-width and one
     * full-width character charCount becomes 3 and this becomes 2.
     */
    public int charCountDisp;
    /**
     * 0 or 1 in the _area steps; 1 doubles the divisor in the ratio formulas and halves the cell
     * width in the pitch step.
     */
    public int charType = 0;

    public int bufferLen;
    public int editStyle;
    public String strEditFormula = "";
    public String strCalcFormula = "";
    public int type;
    public String strLinkFieldName = "";
    public String strCopyFlags = "";
    public boolean lockFlag;
    public int keyNum;
    public boolean isDescending;
    public boolean pageFeed;
    public String strHeaderRecName = "";
    public String strTotalRecName = "";
    public String strComment = "";
    public boolean maskFlag;
    public boolean onlyFirstPage;
    public boolean onlyLastPage;
    public boolean groupSuppress;
    public boolean groupSuppressFree;
    public boolean printLastOfGroup;
    public boolean centeringOnDuplicated;
    public boolean suppressLineOnDuplicated;
    public boolean clearAccumulateCount;
    public boolean clearPageCount;
    public int annotationLevel;
    public String strMoveField = "";
    public int moveStartPos;
    public int moveCharCount;
    public boolean forMoveField;

    public boolean banner = false;
    public boolean ffeject = false;

    public int hanFontNum;

    public boolean fixPitch        = false;

    public double preferredWidth = 0.0;
    public double preferredHeight = 0.0;

    public String strFitCmd = null;

    public String strHighlightFgColor = null;
    public String strHighlightBgColor = null;

    /**
     * Width computed by _area8FitIntoWidth; null means none, and _scale and setFontStyle reset it
     * because the ratios it came from change.
     */
    public Double preferredWidthByArea;
    
    /**
     * Set to true at the end of a completed _area run and never reset in this class;
     * copyProperties carries it over.
     */
    public boolean isAreaAdapted;

    /**
     * Scratch record for one _underline call; it exists only while underlines is non-null and is
     * either appended to underlines or set back to null.
     */
    private UnderlineInfo underlineInfo;
    /**
     * Per-character underline records collected instead of drawn lines for kinds 1, 3 and 6;
     * copyProperties clones each element.
     */
    public List<UnderlineInfo> underlines;

    /**
     * One map shared by all instances, built once when the class loads, that turns attribute names
     * into the case constants of setSpecificItem.
     */
    private static FieldAttributes fieldTable = new FieldAttributes();

    /**
     * Fills display defaults: 10.8 point, no offset, unit ratios, no styles, and both
     * compatibility flags on.
     */
    public BasicPropField()
    {
        super();
        // Turns on attribute formulas, which every formula method below depends on.
        this.enableAttrFormula = true;

        this.name = "";
        this.x = this.y = 0.;
        this.point = 10.8;
        this.fontNum = 0;
        this.strText = "";
        this.rotation = 0;
        this.vertRatio = this.horzRatio = 1.0;
        this.bold = this.italic = this.outline = this.whiteChar = this.shadow =  false;

        this.forMoveField = false;

        this.frmCompatible = true;
        this.frmComvertible = true;
    }

    /**
     * Builds an empty field and fills it through the inherited copyProperties overload that takes
     * the strict flag.
     */
    public AbstractBasicProperties getClone(boolean strict)
    {
        AbstractBasicProperties result = new BasicPropField();
        result.copyProperties(this, strict);
        return result;
    }

    /**
     * Copies every attribute from another field; the argument must be a BasicPropField, or the
     * cast throws ClassCastException.
     */
    public void copyProperties(AbstractBasicProperties prop)
    {
        BasicPropField tmp = (BasicPropField)prop;

    	// String fields are shared rather than duplicated, which is harmless because Java strings
    	// cannot change.
    	name = tmp.name;
        x = tmp.x;
        y = tmp.y;
        point = tmp.point;
        pitch = tmp.pitch;
        fontNum = tmp.fontNum;
        hanFontNum = tmp.hanFontNum;
        bold = tmp.bold;
        italic = tmp.italic;
        outline = tmp.outline;
        whiteChar = tmp.whiteChar;
        shadow = tmp.shadow;
        strText = tmp.strText;
        horzRatio = tmp.horzRatio;
        vertRatio = tmp.vertRatio;
        rotation = tmp.rotation;
        direction = tmp.direction;
        strImage = tmp.strImage;
        useGradientPaint = tmp.useGradientPaint;
        colorGradient1 = tmp.colorGradient1;
        colorGradient2 = tmp.colorGradient2;
        gradientKind = tmp.gradientKind;
        charType = tmp.charType;
        charCount = tmp.charCount;
        charCountDisp = tmp.charCountDisp;
        bufferLen = tmp.bufferLen;
        editStyle = tmp.editStyle;
        strEditFormula = tmp.strEditFormula;
        strCalcFormula = tmp.strCalcFormula;
        type = tmp.type;
        strLinkFieldName = tmp.strLinkFieldName;
        strCopyFlags = tmp.strCopyFlags;
        lockFlag = tmp.lockFlag;
        keyNum = tmp.keyNum;
        isDescending = tmp.isDescending;
        pageFeed = tmp.pageFeed;
        strHeaderRecName = tmp.strHeaderRecName;
        strTotalRecName = tmp.strTotalRecName;
        strComment = tmp.strComment;
        maskFlag = tmp.maskFlag;
        onlyFirstPage = tmp.onlyFirstPage;
        onlyLastPage = tmp.onlyLastPage;
        groupSuppress = tmp.groupSuppress;
        groupSuppressFree = tmp.groupSuppressFree;
        printLastOfGroup = tmp.printLastOfGroup;
        centeringOnDuplicated = tmp.centeringOnDuplicated;
        suppressLineOnDuplicated = tmp.suppressLineOnDuplicated;
        clearAccumulateCount = tmp.clearAccumulateCount;
        clearPageCount = tmp.clearPageCount;
        preferredWidth = tmp.preferredWidth;
        preferredHeight = tmp.preferredHeight;
        annotationLevel = tmp.annotationLevel;
        banner = tmp.banner;
        ffeject = tmp.ffeject;
        fixPitch = tmp.fixPitch;
        forMoveField = tmp.forMoveField;
        moveCharCount = tmp.moveCharCount;
        moveStartPos = tmp.moveStartPos;
        outlineWidth = tmp.outlineWidth;
        strMoveField = tmp.strMoveField;

        strFitCmd = tmp.strFitCmd;

        strHighlightFgColor = tmp.strHighlightFgColor;
        strHighlightBgColor = tmp.strHighlightBgColor;

        preferredWidthByArea = tmp.preferredWidthByArea;
        isAreaAdapted = tmp.isAreaAdapted;
        
        // Each UnderlineInfo is cloned so the copy cannot alter the source's records; when the
        // source list is null this field's own list is left as it was.
        if (tmp.underlines != null)
        {
        	underlines = new ArrayList<UnderlineInfo>();
        	int cnt = tmp.underlines.size();
        	for (int i = 0; i < cnt; i++)
        	{
            	underlines.add(tmp.underlines.get(i).clone());
        	}
        }

        // Sub-properties are copied only when this object, not the source, is marked as a search
        // field.
        if (isSearchField)
        {
            copySubProperties(tmp);
        }
    }

    /**
     * Nothing to initialise beyond the constructor defaults.
     */
    public void initializeOtherItems() {}

    /**
     * Shared by _move, _pos and _area, so every position change goes through this one addition.
     */
    public void translate(double dx, double dy)
    {
        x += dx;
        y += dy;
    }

    /**
     * Scales position about an origin; a zero ratio in either axis returns with nothing changed.
     */
    public void magnify(double originX, double originY, double xratio, double yratio)
    {
        if (xratio == 0 || yratio == 0)
            return;

        // Example: x 100, originX 50, xratio 2 gives (100 - 50) * 2 + 50 = 150.
        x = (x - originX) * xratio + originX;
        y = (y - originY) * yratio + originY;
        point *= yratio;

        // Pitch follows the axis the text runs along: the horizontal ratio for direction 0, the
        // vertical ratio otherwise.
        if (direction == 0)
            pitch *= xratio;
        else
            pitch *= yratio;

    }

    public String getName()
    {
        return "Field";
    }

    public String toString()
    {
        return "Field";
    }

    /**
     * Fixed answers about the component kind, independent of the field's current values.
     */
    public boolean isTextComponent(){ return true; }
    public boolean isImageComponent(){ return false; }
    public boolean isGraphicComponent(){ return false; }
    public boolean isRotated(){ return false; }
    public boolean isColorsUsed(){ return true; }

    /**
     * Lets the base class try the name first, then maps it through fieldTable; returns false for
     * names neither knows, such as preferredWidth, strFitCmd or the highlight colours.
     */
    protected boolean setSpecificItem(String name, String value) throws IllegalAccessException
    {
        if(super.setSpecificItem(name, value))
            return true;

        // The lookup is case-sensitive, so a key must match the field name exactly, for example
        // "hanFontNum".
        Integer lInt = (Integer)fieldTable.get(name);
        if(lInt == null)
            return false;

        // Numbers are parsed with parseInt or parseDouble and throw NumberFormatException on bad
        // text; Boolean.valueOf yields true only for "true" in any letter case.
        boolean ret = true;
        switch(lInt.intValue())
        {
        case FieldAttributes.name:
            this.name = value;
            break;
        case FieldAttributes.x:
            this.x = Double.parseDouble(value);
            break;
        case FieldAttributes.y:
            this.y = Double.parseDouble(value);
            break;
        case FieldAttributes.point:
            this.point = Double.parseDouble(value);
            break;
        case FieldAttributes.pitch:
            this.pitch = Double.parseDouble(value);
            break;
        case FieldAttributes.fontNum:
            this.fontNum = Integer.parseInt(value);
            break;
        case FieldAttributes.hanFontNum:
            this.hanFontNum = Integer.parseInt(value);
            break;
        case FieldAttributes.bold:
            this.bold = Boolean.valueOf(value).booleanValue();
            break;
        case FieldAttributes.italic:
            this.italic = Boolean.valueOf(value).booleanValue();
            break;
        case FieldAttributes.outline:
            this.outline = Boolean.valueOf(value).booleanValue();
            break;
        case FieldAttributes.whiteChar:
            this.whiteChar = Boolean.valueOf(value).booleanValue();
            break;
        case FieldAttributes.shadow:
            this.shadow = Boolean.valueOf(value).booleanValue();
            break;
        case FieldAttributes.strText:
            this.strText = value;
            break;
        case FieldAttributes.horzRatio:
            this.horzRatio = Double.parseDouble(value);
            break;
        case FieldAttributes.vertRatio:
            this.vertRatio = Double.parseDouble(value);
            break;
        case FieldAttributes.rotation:
            this.rotation = Double.parseDouble(value);
            break;
        case FieldAttributes.direction:
            this.direction = Integer.parseInt(value);
            break;
        case FieldAttributes.strImage:
            this.strImage = value;
            // strImage and outlineWidth also pass 16384L to the inherited setFlag; the gradient
            // colours pass 6L and gradientKind passes 4L.
            setFlag(16384L);
            break;
        case FieldAttributes.useGradientPaint:
            this.useGradientPaint = Boolean.valueOf(value).booleanValue();
            break;
        case FieldAttributes.colorGradient1:
            this.colorGradient1 = value;
            setFlag(6L);
            break;
        case FieldAttributes.colorGradient2:
            this.colorGradient2 = value;
            setFlag(6L);
            break;
        case FieldAttributes.gradientKind:
            this.gradientKind = Integer.parseInt(value);
            setFlag(4L);
            break;
        case FieldAttributes.charCount:
            this.charCount = Integer.parseInt(value);
            break;
        case FieldAttributes.charCountDisp:
            this.charCountDisp = Integer.parseInt(value);
            break;
        case FieldAttributes.charType:
            this.charType = Integer.parseInt(value);
            break;
        case FieldAttributes.bufferLen:
            this.bufferLen = Integer.parseInt(value);
            break;
        case FieldAttributes.editStyle:
            this.editStyle = Integer.parseInt(value);
            break;
        case FieldAttributes.strEditFormula:
            this.strEditFormula = value;
            break;
        case FieldAttributes.strCalcFormula:
            this.strCalcFormula = value;
            break;
        case FieldAttributes.type:
            this.type = Integer.parseInt(value);
            break;
        case FieldAttributes.strLinkFieldName:
            this.strLinkFieldName = value;
            break;
        case FieldAttributes.strCopyFlags:
            this.strCopyFlags = value;
            break;
        case FieldAttributes.lockFlag:
            this.lockFlag = Boolean.valueOf(value).booleanValue();
            break;
        case FieldAttributes.keyNum:
            this.keyNum = Integer.parseInt(value);
            break;
        case FieldAttributes.isDescending:
            this.isDescending = Boolean.valueOf(value).booleanValue();
            break;
        case FieldAttributes.pageFeed:
            this.pageFeed = Boolean.valueOf(value).booleanValue();
            break;
        case FieldAttributes.strHeaderRecName:
            this.strHeaderRecName = value;
            break;
        case FieldAttributes.strTotalRecName:
            this.strTotalRecName = value;
            break;
        case FieldAttributes.strComment:
            this.strComment = value;
            break;
        case FieldAttributes.maskFlag:
            this.maskFlag = Boolean.valueOf(value).booleanValue();
            break;
        case FieldAttributes.onlyFirstPage:
            this.onlyFirstPage = Boolean.valueOf(value).booleanValue();
            break;
        case FieldAttributes.onlyLastPage:
            this.onlyLastPage = Boolean.valueOf(value).booleanValue();
            break;
        case FieldAttributes.groupSuppress:
            this.groupSuppress = Boolean.valueOf(value).booleanValue();
            break;
        case FieldAttributes.groupSuppressFree:
            this.groupSuppressFree = Boolean.valueOf(value).booleanValue();
            break;
        case FieldAttributes.printLastOfGroup:
            this.printLastOfGroup = Boolean.valueOf(value).booleanValue();
            break;
        case FieldAttributes.centeringOnDuplicated:
            this.centeringOnDuplicated = Boolean.valueOf(value).booleanValue();
            break;
        case FieldAttributes.suppressLineOnDuplicated:
            this.suppressLineOnDuplicated = Boolean.valueOf(value).booleanValue();
            break;
        case FieldAttributes.clearAccumulateCount:
            this.clearAccumulateCount = Boolean.valueOf(value).booleanValue();
            break;
        case FieldAttributes.clearPageCount:
            this.clearPageCount = Boolean.valueOf(value).booleanValue();
            break;
        case FieldAttributes.annotationLevel:
            this.annotationLevel = Integer.parseInt(value);
            break;
        case FieldAttributes.forMoveField:
            this.forMoveField = Boolean.valueOf(value).booleanValue();
            break;
		case FieldAttributes.strMoveField:
			this.strMoveField = value;
			break;
		case FieldAttributes.moveStartPos:
            this.moveStartPos = Integer.parseInt(value);
			break;
		case FieldAttributes.moveCharCount:
            this.moveCharCount = Integer.parseInt(value);
			break;
		case FieldAttributes.outlineWidth:
			this.outlineWidth = Double.parseDouble(value);
			setFlag(16384L);
			break;
        case FieldAttributes.banner:
            this.banner = Boolean.valueOf(value).booleanValue();
            break;
        case FieldAttributes.ffeject:
            this.ffeject = Boolean.valueOf(value).booleanValue();
            break;
        case FieldAttributes.fixPitch:
            this.fixPitch = Boolean.valueOf(value).booleanValue();
            break;
        // The table and this switch must stay in step: a key added to FieldAttributes with no case
        // here reaches this branch and is reported as not handled.
        default:
            ret = false;
        }
        return ret;
    }

    /**
     * Any error code from the base check wins; only when it returns 0 is the text check run with
     * the gradient and outline settings.
     */
    public int checkAttrConsistent()
    {
        int errNo = super.checkAttrConsistent();
        if (errNo != 0)
            return errNo;

        return checkTextConsistent(useGradientPaint, outline);
    }

    /**
     * Sets the position directly, without the coordinate checks, bFormulaChanged or bundle offset
     * bookkeeping that _pos does.
     */
    public void setPosition(double x, double y)
    {
    	this.x = x;
    	this.y = y;
    }

    /**
     * Replaces the half-width font number only for compatible fields whose value is still 1; in
     * all other cases it does nothing.
     */
    public void adjustHanFontNum(int fontNum)
    {
        if (!frmCompatible) return;
        if (hanFontNum != 1) return;

        hanFontNum = fontNum;

        return;
    }

    /**
     * The XML name and the field name are the same value.
     */
    public String getXmlName(){ return name; }
    public void setXmlName(String xmlName){ name = xmlName; }


    /**
     * Visibility handling is shared with other components through _visible_common.
     */
    public void _visible(int flag){
        _visible_common(flag);
    }

    /**
     * Accepts only what checker.isValidBoolean allows; any other value throws a FormulaException
     * with code -728.
     */
    public void _bold(int on){

        if(!checker.isValidBoolean(on)){
            throw new FormulaException(-728,
                    "Illegal bold flag:"+String.valueOf(on));
        }

        // Leaves bFormulaChanged untouched when the flag already matches, so a repeated call does
        // not count as a change.
        if(bold && on == 1
        || !bold && on == 0)
            return;

        // The int is narrowed to a byte before evalByteToBoolean converts it.
        bold = evalByteToBoolean((byte)on);
        bFormulaChanged = true;
    }

    /**
     * Same rules as _bold: validate, skip when unchanged, then mark the change.
     */
    public void _italic(int on){

        if(!checker.isValidBoolean(on)){
            throw new FormulaException(-728,
                    "Illegal italic flag:"+String.valueOf(on));
        }

        if(italic && on == 1
        || !italic && on == 0)
            return;

        italic = evalByteToBoolean((byte)on);
        bFormulaChanged = true;
    }

    /**
     * Moves relative to the current position; the checks test the resulting coordinate, not the
     * offset, so x 100 with px -150 is tested as -50.
     */
    public void _move(double px, double py){

        if(!checker.isValidCoord(px + x)){
            throw new FormulaException(-728,
                    "Illegal move x:"+Double.toString(px)+" for x:"+Double.toString(x));
        }

        if(!checker.isValidCoord(py + y)){
            throw new FormulaException(-728,
                    "Illegal move y:"+Double.toString(py)+" for y:"+Double.toString(y));
        }

        // A zero move returns before translate, keeping bFormulaChanged as it was.
        if(px == 0 && py == 0)
            return;

        translate(px, py);
        bFormulaChanged = true;
    }

    public double _xval(){
        return x;
    }
    public double _yval(){
        return y;
    }

    /**
     * Reads the x value of another field; any target that is not a BasicPropField throws
     * FormulaException.
     */
    public double _xval(Object target){

        if(target instanceof BasicPropField){
            return ((BasicPropField)target)._xval();
        }
        throw new FormulaException(-728,
                "Illegal Field._xval object:"+String.valueOf(target.getClass().getName()));
    }

    public double _yval(Object target){

        if(target instanceof BasicPropField){
            return ((BasicPropField)target)._yval();
        }
        throw new FormulaException(-728,
                "Illegal Field._yval object:"+String.valueOf(target.getClass().getName()));
    }

    /**
     * Checks that the current form's country allows full-width fonts (code -742) before checking
     * the id itself (code -728).
     */
    public void _font_id(int id){

        FormInfo form = (FormInfo)execMgr.getCurForm();

        if(!checker.isFullWidthUsableCountry(form)){
            throw new FormulaException(-742,
                    "Illegal status on execute: [font_id] under not exist full-width font country.");
        }

        if(!checker.isValidFontID(id)){
            throw new FormulaException(-728,
                    "Illegal font_id id:"+String.valueOf(id));
        }

        if(id == fontNum) return;

        fontNum = id;
        bFormulaChanged = true;
    }

    /**
     * Rejects sizes checker refuses; an equal size returns without marking a change.
     */
    public void _font_size(double size){

        if(!checker.isValidFontSize(size)){
            throw new FormulaException(-728,
                    "Illegal font_size pt:"+String.valueOf(size));
        }

        if(size == point) return;

        point = size;
        bFormulaChanged = true;
    }

    /**
     * confirmRefProp resolves the referenced component before the shared style copy runs.
     */
    public void _font_style(Object target){
        _font_style_common(confirmRefProp(target));
    }

    /**
     * Unlike _font_id, there is no country check before the half-width font id is validated.
     */
    public void _half_font_id(int id){

        if(!checker.isValidHalfFontID(id)){
            throw new FormulaException(-728,
                    "Illegal half_font_id id:"+String.valueOf(id));
        }

        if(id == hanFontNum) return;

        hanFontNum = id;
        bFormulaChanged = true;
    }

    /**
     * Shorter forms fill rule 1, range 0 and option 0 before calling the full _paint.
     */
    public void _paint(int color, int kind) {
        _paint(color, kind, 1, 0, 0);
    }

    public void _paint(int color, int kind, int rule) {
        _paint(color, kind, rule, 0, 0);
    }

    public void _paint(int color, int kind, int rule, int range) {
        _paint(color, kind, rule, range, 0);
    }

    /**
     * Takes absolute coordinates, checks them, then turns them into an offset from the current
     * position before translate.
     */
    public void _pos(double px, double py){

        if(!checker.isValidCoord(px)){
            throw new FormulaException(-728,
                    "Illegal absolute x-position:"+String.valueOf(px));
        }

        if(!checker.isValidCoord(py)){
            throw new FormulaException(-728,
                    "Illegal absolute y-position:"+String.valueOf(py));
        }

        // Example: x 100 and px 130 give an offset of 30; the same offset is what the bundle field
        // records below.
        px -= x;
        py -= y;

        if(px == 0 && py == 0)
            return;
        translate(px, py);
        bFormulaChanged = true;

        // The bundle offset is recorded only the first time, while getOffsetInfo is still null,
        // and the updated bundle field is handed back to execMgr.
        BundleField bdField = execMgr.getCurBundleField();
        if(bdField != null) {
            if(bdField.getOffsetInfo() == null){
                bdField.setOffsetInfo(px, py);
                execMgr.setCurBundleField(bdField);
            }
        }
    }

    /**
     * Both ratios are checked before either is stored, so a bad vertical value leaves the
     * horizontal ratio unchanged too.
     */
    public void _scale(double horz, double vert){

        {
            if(!checker.isValidCharScale(horz, !frmCompatible)){
                throw new FormulaException(-728,
                        "Illegal horz scale:"+Double.toString(horz)+"(org="+Double.toString(horzRatio)+")");
            }

            if(!checker.isValidCharScale(vert, !frmCompatible)){
                throw new FormulaException(-728,
                        "Illegal vert scale:"+Double.toString(vert)+"(org="+Double.toString(vertRatio)+")");
            }
        }

        if(horzRatio == horz
        && vertRatio == vert)
            return;

        // Any width found by an earlier _area fit came from the old ratios, so it is dropped
        // before they change.
        clearPreferredWidthByArea();

        horzRatio = horz;
        vertRatio = vert;
        bFormulaChanged = true;
    }

    /**
     * Text colour handling is shared with other components; "text" selects the colour the common
     * code changes.
     */
    public void _text_color(int color){
        _color_common(color, "text");
    }

    /**
     * The shorter _underline forms fill colour 0, range 0, an empty specifier, number string "0"
     * and option 0 before calling the full form.
     */
    public void _underline(int lineType, int width, int kind){
        _underline(lineType, width, kind, 0,
                0,
                "", "0", 0);
    }

    public void _underline(int lineType, int width, int kind, int color) {
        _underline(lineType, width, kind, color,
                0,
                "", "0", 0);
    }

    public void _underline(int lineType, int width, int kind, int color, int range) {
        _underline(lineType, width, kind, color, range, "", "0", 0);
    }

    public void _underline(int lineType, int width, int kind, int color, int range, String specifier) {
        _underline(lineType, width, kind, color, range, specifier, "0", 0);
    }

    public void _underline(int lineType, int width, int kind, int color, int range, String specifier, String num) {
        _underline(lineType, width, kind, color, range, specifier, num, 0);
    }

    /**
     * Picks the middle alignment for the direction: 2 of the range 1 to 3 when direction is 1,
     * else 5 of the range 4 to 6.
     */
    public void _area(double width, double height, int aspect){

        if(direction == 1)
            _area(width, height, aspect, 2);
        else
            _area(width, height, aspect, 5);
    }

    /**
     * Defaults unitType to 1 and option to 0, so the proportional-font check in the full form is
     * applied.
     */
    public void _area(double width, double height, int aspect, int adjust){
        _area(width, height, aspect, adjust, 1, 0);
    }

    /**
     * Per-page visibility delegates to the shared code.
     */
    public void _page_visible(int page, int flag){
        _page_visible_common(page, flag);
    }

    /**
     * Per-page text colour delegates to the shared code with the "text" selector.
     */
    public void _text_page_color(int page, int color){
        _page_color_common(
                page, color,
                "text");
    }

    /**
     * The stored angle is the Java remainder of angle by 360, which keeps the sign: 450 becomes 90
     * and -90 stays -90.
     */
    public void _rotate(double angle){

        if(!checker.isValidRotate(angle, !frmCompatible)){
            throw new FormulaException(-728,
                    "Illegal angle value:"+String.valueOf(angle));
        }

        double absRatio = angle % 360.0;
        // An angle equal to the current one after the remainder, such as 360 when rotation is 0,
        // returns without marking a change.
        if(absRatio - (rotation % 360.0) == 0)
            return;

        rotation = absRatio;
        bFormulaChanged = true;
    }


    public void _erase(int flag){
    }

    public void _hyperlink(String url){
    }

    public void _justify(Object target, int just){
        _justify(target, just, 0);
    }

    public void _justify(Object target, int just, double len){
    }

    public void _justify(Object target, int just, double len, int indent){
    }

    public void _move(double x, double y, int unit){
    }

    public void _pos(double x, double y, int unit){
    }

    public void _size(double height, int unit){
    }

    public void _text_bright(int reduction){
    }

    public void _attr(String str1, String str2) {
	}

	public String _attrval(String str1) {
		return null;
	}



    /**
     * Returns the text unchanged when its byte length fits in charCount; otherwise the operator
     * cuts it to that byte length for this field.
     */
    public String correctFieldStrImage(AttrOperator operator, UnicodeCharacter unicode, String strImage){

        String rtnVal = strImage;

        if(unicode.getBytesLength(strImage) > charCount){
            rtnVal = operator.setByteLength(strImage, charCount, this);
        }

        return rtnVal;
    }

    /**
     * True for exactly one half-width character and no full-width ones; in compatible mode
     * charType must also be 0.
     */
    private boolean isHalf1CharOnField(int[] charCount, boolean bCompatible){
        if(bCompatible)
            return charType == 0 && charCount[0] ==1 && charCount[1] == 0;

        return charCount[0] ==1 && charCount[1] == 0;
    }

    /**
     * Validates in a fixed order, so the first failing rule decides the error: rotation a multiple
     * of 90, direction 0, proportional font (only when option is 0), unit, width, height, aspect,
     * then adjust.
     */
    public void _area(
            double width, double height,
            int aspect, int adjust, int unitType, int option){
        if(this.rotation % 90.0 != 0){
            throw new FormulaException(-728,
                "Illegal area for rotation:"+String.valueOf(this.rotation));
        }
        if(this.direction != 0){
            throw new FormulaException(-728,
                "Illegal area for direction:"+String.valueOf(this.direction));
        }
        if (option == 0)
        {
	        if(checker.isUsingProportionalFont(this)){
	            throw new FormulaException(-742,
	                    "Illegal status on execute: [area] under using Proportional Font.");
	        }
        }
        if(!checker.isValidUnitInt(unitType)){
            throw new FormulaException(-742,
                    "Illegal area unit:"+String.valueOf(unitType));
        }
        if(!checker.isValidAreaDot(width)){
            throw new FormulaException(-742,
                    "Illegal area width:"+String.valueOf(width));
        }
        if(!checker.isValidAreaDot(height)){
            throw new FormulaException(-742,
                    "Illegal area height:"+String.valueOf(height));
        }
        if(!checker.isValidAspectTypeInt(aspect)){
            throw new FormulaException(-742,
                    "Illegal area aspect:"+String.valueOf(aspect));
        }
        // Compatible fields accept aspect 1 only.
        if (frmCompatible && aspect != 1)
        {
        	throw new FormulaException(-742,
        		"Illegal area aspect:"+String.valueOf(aspect));
        }
        // With aspect 1 the adjust value must lie in 4 to 6 for direction 0, or 1 to 3 otherwise.
        if(aspect == 1){
            if(this.direction == 0){
                if(adjust < 4 || adjust > 6){
                    throw new FormulaException(-742,
                            "Illegal area adjust:"+String.valueOf(adjust));
                }
            }
            else{
                if(adjust < 1 || adjust > 3){
                    throw new FormulaException(-742,
                            "Illegal area adjust:"+String.valueOf(adjust));
                }
            }
        }

        _area(width, height, aspect, adjust, option);
    }

    /**
     * Runs the steps in order because each one reads what the one before wrote: counts, dot sizes,
     * point, clamped dots, ratios, pitch and offset, then character type and width fitting.
     */
    private void _area(
            double width, double height,
            int aspect, int adjust, int option){

        int nResolution = execMgr.getCenter().getFormInfoWrapper().getResolution();

        // _area1CharCount has already updated charCount and charCountDisp when an empty text makes
        // both counts zero and the method returns.
        int[] charCounts = _area1CharCount(identifyCurrentField(), aspect);
        if(charCounts[0] == 0 && charCounts[1] == 0)
            return;

        double[] sizeDot = _area2CalcDot(width, height, charCounts);
        // point must be set before steps 4 and 5, since both divide by values derived from it.
        point = _area3CorrectCharSize(nResolution, sizeDot);
        double[] hvDot = _area4CorrectHVdot(nResolution, aspect, sizeDot);
        _area5CalcRatio(nResolution, charCounts, hvDot);
        // Example: width 200, height 40, text "ABCD", resolution 400, aspect 1, charType 0 gives
        // point 7.2, glyph dots 20 by 40, both ratios 1.0 and pitch 40.
        double[] offset = _area6CalcPitchAndOffset(width, height, aspect, adjust, charCounts, hvDot);

        double dOffsetX = offset[0];
        double dOffsetY = offset[1];
        // Rotate the alignment offset into the field's coordinate system
        double dRad = rotation * Math.PI / 180.0;
        // For rotation 0 the offsets pass straight through; for 90 the cosine is 0 and the sine 1,
        // so translate receives (dOffsetY, -dOffsetX).
        translate(dOffsetX * Math.cos(dRad) + dOffsetY * Math.sin(dRad),
                -dOffsetX * Math.sin(dRad) + dOffsetY * Math.cos(dRad));

        _area7CorrectCharType(charCounts);
        _area8FitIntoWidth(charCounts, hvDot, nResolution, width, height);

        // Marks the field as area-fitted: editStyle becomes 4 and isAreaAdapted becomes true.
        editStyle = 4;
        bFormulaChanged = true;
        isAreaAdapted = true;
    }

    /**
     * null tells readers that no area-derived width is in force.
     */
    private void clearPreferredWidthByArea()
    {
        preferredWidthByArea = null;
    }

    /**
     * Applies only to non-compatible fields with charType 0 and more than one half-width unit; the
     * operator returns the shrink factor and a width.
     */
    private void _area8FitIntoWidth(int[] charCount, double[] sizeDot, int nResolution, double width, double height)
    {
    	if (frmCompatible) return;
    	if (charType != 0) return;
    	if (charCount[0] + charCount[1] <= 1) return;

    	AttrOperator op = execMgr.getOperator();
    	double[] retVals = op.getAreaAdjustRatio(this, charCount, sizeDot, nResolution, width, height);

    	if (retVals == null) return;
    	// Only a factor in the range above 0 up to 1 is applied, so the text can shrink but never
    	// grow; null results are ignored.
    	if (!(retVals[0] > 0 && retVals[0] <= 1)) return;

    	// The factor goes on the ratio along the text direction: horizontal for direction 0,
    	// vertical otherwise.
    	if (direction == 0)
    	{
    		horzRatio *= retVals[0];
    	}
    	else
    	{
    		vertRatio *= retVals[0];
    	}
    	// A zero width from the operator leaves any earlier preferredWidthByArea in place.
    	if (retVals[1] != 0)
    	{
    		preferredWidthByArea = retVals[1];
    	}
	}

	/**
	 * Uses the field charCount, in half-width units, for the first rule and the counts array for
	 * the others.
	 */
	private void _area7CorrectCharType(int[] charCounts)
    {
        // A non-compatible field with charType 1 and an odd half-width total of 3 or more, such as
        // 5, drops to charType 0.
        if(!frmCompatible
        && charType == 1
        && charCount%2 != 0
        && charCount/2 >= 1){
            charType = 0;
        }

	    else if(frmCompatible && isHalf1CharOnField(charCounts, true) == true){
	        charType = 1;
	    }

	    // Whatever the earlier rules chose, a single half-width character always ends with
	    // charType 0.
	    if(charCounts[1] == 0 && charCounts[0] == 1){
	        charType = 0;
	    }

	}

	/**
	 * Returns the offset {horizontal, vertical} that aligns the text in the box and stores the
	 * character pitch as a side effect.
	 */
	private double[] _area6CalcPitchAndOffset(
	        double width, double height, int aspect,
	        int adjust, int[] charCount, double[] sizeDot){

	    double[] rtnVal = new double[2];

	    int nHalf = charCount[0];
	    int nFull = charCount[1];
	    double dHorz = sizeDot[0];
	    double dVert = sizeDot[1];
	    double dHorizOffset = 0;
	    double dVertOffset = 0;

	    // For direction 0 the vertical offset follows adjust when the box is taller than the
	    // glyph: 4 is 0, 6 is the full gap, others take half.
	    if(direction == 0){

	        if(aspect == 1){

	            if(height > dVert){

	                // Example: height 50, glyph 40, adjust 5 gives (50 - 40) / 2 = 5.
	                if(adjust == 4) dVertOffset = 0;
	                else if(adjust == 6) dVertOffset = height - dVert;
	                else dVertOffset = (height - dVert) / 2;
	            }
	        }

	        // Wide-character fields halve the cell width, and two half-width characters with no
	        // full-width ones go back to charType 0.
	        if(charType == 1){
	            dHorz /= 2;
	            if(nFull == 0 && nHalf == 2){
	                charType = 0;
	            }
	        }

	        // A single half-width character is counted as type 1 here, which the nDiv check below
	        // then resets.
	        int nCalcCharType = isHalf1CharOnField(charCount, true) == true ?
	                1 :
	                charType;

	        // nDiv is the number of gaps between cells: half-width units minus one for type 0,
	        // minus two for type 1; for "ABCD" it is 4 - 1 = 3.
	        int nDiv = nFull * 2 + nHalf - (nCalcCharType + 1);
	        // When the count leaves no gap, type 0 is assumed and the count redone.
	        if(nDiv <= 0){
	            nCalcCharType = 0;
	            nDiv = nFull * 2 + nHalf - (nCalcCharType + 1);
	        }

	        // The free width split over the gaps, truncated to a whole number: (200 - 20 * 4) / 3
	        // = 40.
	        int pitch = (int)((width - dHorz * (nFull * 2 + nHalf)) / nDiv);

	        // When type 1 was counted as type 0, the pitch is doubled to match wide cells.
	        if (charType == 1 && nCalcCharType == 0) {
	        	pitch *= 2;
	        }
	        this.pitch = pitch;

	        // A single character with aspect 1 is centred horizontally; a compatible field holding
	        // one full-width character of type 0 is left in place.
	        if(aspect == 1
	        && ((nHalf + nFull) == 1) &&
	        		(!frmCompatible || (nFull != 1 || charType != 0))){
	            dHorizOffset = (width - dHorz * (nHalf + nFull * 2)) / 2;
	        }
	    }
	    else{

	        // This branch serves directions other than 0; adjust 3 aligns to 0, 1 takes the full
	        // gap, others take half.
	        if(aspect == 1){

	            if(height > dHorz * (charType + 1 )){
	                if(adjust == 3) dHorizOffset = 0;
	                else if(adjust == 1) dHorizOffset = height - dHorz;
	                else dHorizOffset = (height - dHorz) / 2;
	            }

	            // Compatible fields use the negated offset.
	            if(frmCompatible) dHorizOffset = -dHorizOffset;

	            if(nHalf + nFull == 1){
	                dVertOffset = (height - dVert) / 2;
	            }
	        }

	        // These assignments write the pitch field directly; one character gets pitch 0,
	        // otherwise the free length is split over the gaps.
	        if(frmCompatible){
	            if(nFull + nHalf == 1){
	                pitch = 0;
	            }else{
		            pitch = (int)((width - dVert * (nFull + nHalf)) / (nFull + nHalf - 1));
	            }
	        }
	        else{
		        if(nFull*2 + nHalf == 1){
		            pitch = 0;
		        }
		        else{
		            pitch = (int)((width - dVert * (nFull + nHalf)) / (nFull*2 + nHalf - 1));
		        }
	        }
	    }
	    rtnVal[0] = dHorizOffset;
	    rtnVal[1] = dVertOffset;


	    return rtnVal;
	}

	/**
	 * Turns the chosen glyph dots into scaling ratios against the dot size the point gives at
	 * ratio 1, which is point * 10 * nResolution / 720.
	 */
	private void _area5CalcRatio(int nResolution, int[] charCount, double[] sizeDot){

	    int nHalf = charCount[0];
	    int nFull = charCount[1];
	    double dHorz = sizeDot[0];
	    double dVert = sizeDot[1];

	    if(direction == 0){

	        // Example: 20 dots wide at 7.2 point and resolution 400, type 0: 20 * 720 / (72 * 400
	        // * 1 / 2) = 1.0.
	        horzRatio =
	                (dHorz * 720.0) /
	                ((point * 10) * nResolution * (charType + 1) / 2);

	        vertRatio =
	                (dVert * 720.0) /
	                ((point * 10) * nResolution);
	    }
	    else{

	        horzRatio =
	                (dHorz * 720.0) /
	                ((point * 10) * nResolution);

	        // Compatible fields use the plain vertical formula; others scale it by the half-width
	        // and full-width counts.
	        if(frmCompatible){
	            vertRatio =
	                    (dVert * 720.0) /
	                    ((point * 10) * nResolution);
	        }
	        else{
		        vertRatio =
		                (dVert * 720.0 * (nFull*2 + nHalf*2)) /
		                ((point * 10) * (nFull*2 + nHalf) * nResolution);
	        }
	    }

	    // Compatible fields fold the vertical scale into the point size and reset both ratios to
	    // 1, so the scale is expressed as font size.
	    if(frmCompatible){
	        point *= vertRatio;
	        vertRatio = 1;
	        horzRatio = 1;
	    }
	}

	/**
	 * Works out glyph width and height in dots for the new point; with aspect 1 both are clamped
	 * to the smaller so the glyph is not stretched.
	 */
	private double[] _area4CorrectHVdot(int nResolution, int aspect, double[] sizeDot){

	    double[] rtnVal = new double[2];
	    double dDotX;
	    double dDotY;

	    double dHorz = sizeDot[0];
	    double dVert = sizeDot[1];

		if(direction == 0){
		    // Example: point 7.2, resolution 400, cell 100 by 40, type 0: 72 * 400 / 720 * 2.5 * 1
		    // / 2 = 50.
		    dDotX = (point * 10) * nResolution / 720 * (dHorz / dVert) * (charType + 1) / 2;
		}
		else{
		    dDotX = (point * 10) * nResolution / 720 * (dHorz / dVert);
		}
		dDotY = (point * 10) * nResolution / 720 * ((double) 1);

		// Type 0 widths are doubled before the min and halved after, so a half-width glyph is
		// compared at full-width size: min(100, 40) = 40, then 20.
		if(aspect == 1){
		    if(charType == 0) dDotX *= 2;
		    dDotX = dDotY = Math.min(dDotX, dDotY);
		    if(charType == 0) dDotX /= 2;
		}

	    rtnVal[0] = dDotX;
	    rtnVal[1] = dDotY;

	    return rtnVal;
	}

	/**
	 * Converts the height in dots to points and truncates to tenths: 41 dots at resolution 400
	 * give 73.8, kept as 7.3.
	 */
	private double _area3CorrectCharSize(int nResolution, double[] sizeDot){
	    return (int)(sizeDot[1] * 720.0 / nResolution) / 10.0;
	}

	/**
	 * Splits the box among the characters and returns {full-width cell width, cell height};
	 * direction 0 divides the width by half-width units.
	 */
	private double[] _area2CalcDot(double dAreaWidth, double dAreaHeight, int[] charCount){

	    double[] rtnVal = new double[2];

	    int nHalf = charCount[0];
	    int nFull = charCount[1];
	    double dHorz;
	    double dVert;

	    if(direction == 0){

	        // Example: width 200 over "ABCD" (0 full, 4 half) gives 50 per half unit, returned
	        // doubled as 100.
	        dHorz = dAreaWidth / (nFull * 2 + nHalf);
	        dVert = dAreaHeight;

	    }
	    else{
	        // Other directions divide the box width by the character count and use the box height
	        // as the cell width.
	        dVert = dAreaWidth / (nFull + nHalf);
	        dHorz = dAreaHeight;
	    }

	    rtnVal[0] = dHorz * 2;
	    rtnVal[1] = dVert;

	    return rtnVal;

	}

	/**
	 * Returns {half-width count, full-width count} for the current text and stores charCount and
	 * charCountDisp from them.
	 */
	private int[] _area1CharCount(FieldData fldData, int aspect){

	    int[] rtnVal = new int[2];

	    AttrOperator operator = execMgr.getOperator();
	    String strText = operator.getFieldStrImage(fldData, execMgr.getCurRpNo());

	    UnicodeCharacter unicode = execMgr.getAttrController().getUnicodeCharacter();

	    // Truncation uses the charCount held before this call, since the new one is assigned only
	    // below.
	    strText = correctFieldStrImage(
	            operator, unicode, operator.trimBoth(strText));

	    int[] tmp = unicode.getHalfWidthFullWidthCharCounts(strText);

	    charCount = tmp[0]+tmp[1]*2;
	    charCountDisp = tmp[0]+tmp[1];
	    rtnVal = tmp;

	    return rtnVal;
	}

    /**
     * Validates every argument before any drawing; range 2 also needs a valid specifier and range
     * 3 a valid specifier and number string.
     */
    public void _underline(int lineType, int width, int kind, int color, int range, String specifier, String num, int option) {

    	// Fields on the common page cannot take an underline, nor can fields whose rotation is not
    	// a multiple of 90.
    	if (commonPage) {
    		throw new FormulaException(-728, "Illegal underline for common page item");
    	}
        if(this.rotation % 90.0 != 0){
            throw new FormulaException(-728,
                "Illegal underline for rotation:"+String.valueOf(this.rotation));
        }

        if(!checker.isValidLineTypeInt(lineType)){
            throw new FormulaException(-728,
                    "Illegal underline type:"+String.valueOf(lineType));
        }

        if(!checker.isValidLineWidthInt(width)){
            throw new FormulaException(-728,
                    "Illegal underline width:"+String.valueOf(width));
        }

        if(!checker.isValidUnderlineKindInt(kind)){
            throw new FormulaException(-728,
                    "Illegal underline kind:"+String.valueOf(kind));
        }

        if(!checker.isValidColorIndex(color, !frmCompatible, true)){
            throw new FormulaException(-728,
                    "Illegal underline colorindex:"+String.valueOf(color));
        }

        if(!checker.isValidRangeInt(range, true)){
            throw new FormulaException(-728,
                    "Illegal underline range:"+String.valueOf(range));
        }

        Integer lRange = range;
		String errMsg = null;
		switch (lRange) {
			case 2:
		        errMsg = checker.isValidSpecifier(specifier, lRange);
				if(errMsg != null)
				{
			        throw new FormulaException(-728,
			                "Illegal underline specifier("+lRange.toString()+") ["+specifier+"] :"+errMsg);
				}
				break;
			case 3:
		        errMsg = checker.isValidSpecifier(specifier, lRange);
				if(errMsg != null)
				{
			        throw new FormulaException(-728,
			                "Illegal underline specifier("+lRange.toString()+") ["+specifier+"] :"+errMsg);
				}
				errMsg = checker.isValidSpecifyNumStr(num, lRange);
				if(errMsg != null)
				{
			        throw new FormulaException(-728,
			                "Illegal underline specifyNumStr("+lRange.toString()+") ["+num+"] :"+errMsg);
				}
				break;
			default:
				break;
		}

        // The proportional-font check is skipped when option is non-zero.
        if(option == 0 && checker.isUsingProportionalFont(this)){
            throw new FormulaException(-742,
                    "Illegal status on execute: [underline] under using Proportional Font.");
        }

        // The underline is built once for each page enabled in pageFlags, each with its own
        // page-specific line.
        for (int en = 0; en < pageFlags.length; en++) {
            if (pageFlags[en]) {
                _underline(lineType, width, kind, color, range, specifier, num, option, en);
            }
        }
    }

    /**
     * Builds the lines for one page, or, while underlines is non-null and the kind is 1, 3 or 6,
     * records per-character kinds in underlines instead.
     */
    private void _underline(int lineType, int width, int kind, int color, int range, String specifier, String num, int option, int page)
    {
    	if (this.underlines != null)
    	{
    		this.underlineInfo = new UnderlineInfo();
    	}
    	
        AttrOperator operator = execMgr.getOperator();
        FormInfoWrapper iform = execMgr.getCenter().getFormInfoWrapper();

        FieldData fldData = identifyCurrentField();

        // Marked as changed before the postpone check, so a postponed call still counts as a
        // change.
        this.bFormulaChanged = true;

        {

            // Applies at once under "EOFR", when there is no upper item, or when
            // isNeedPostponeApply is false.
            String fabPtn = execMgr.getCurCmd();
            String upperName = execMgr.getCurUpper();

            // When the record still has to be settled, apply the underline later
            if((fabPtn != null && fabPtn.equals("EOFR"))
            || upperName == null
            || isNeedPostponeApply(upperName) == false){
            }
            else{
                // Otherwise the current record put count becomes the current record number and
                // bConcernFrame asks for the work to happen later.
                Integer cntOfLine = ((FormInfo)(execMgr.getCurForm())).nRecordPutCount;
                execMgr.setCurRecNo(cntOfLine);
                this.bConcernFrame = true;
                return;
            }
        }

        // Point size scaled by the form resolution over 576.0; the double-line kinds use it as the
        // gap between their two lines.
        double dPointDot = this.point * this.formInfo.nResolution / 576.0;

        List<BasicPropLine> lines = new ArrayList<BasicPropLine>();
        BasicPropLine line1st = _underlineAddLineInitialize(lineType, width, kind, color, iform, page);

        double[] sizeDot = null;
        String strText = operator.getFieldStrImage(fldData, execMgr.getCurRpNo());
        java.util.List<XY12d4Part> parts = null;
        // Range 1 uses the field buffer area, ranges 2 and 3 a buffer area computed from the text,
        // and any other range the whole field area.
        if (range == 1)
        {
        	sizeDot = operator.getFieldBufferArea(fldData, this);
        }
        else if(range == 2)
        {
            String spNoTargetStr = null;
            // The trimmed text is passed only when editStyle is not 0 or type is 1; otherwise
            // null.
            if(editStyle != 0 || type == 1)
                spNoTargetStr = operator.trimBoth(strText);
            sizeDot = operator.getFieldBufferArea(fldData, this, spNoTargetStr, true);
        }
        else if(range == 3)
        {
            String spNoTargetStr = null;
            if(editStyle != 0 || type == 1)
                spNoTargetStr = operator.trimBoth(strText);
            sizeDot = operator.getFieldBufferArea(fldData, this, spNoTargetStr);
        }
        else
        {
            if(underlineInfo != null)
            {
	            // With the whole field as target, one kind covers the whole field, the record is
	            // marked not partial, and no line is drawn.
	            if (isExcelAttributable(kind))
	            {
	            	underlineInfo.partial = false;
	            	underlineInfo.kind = new int[1];
	            	underlineInfo.kind[0] = kind;
	            	this.underlines.add(underlineInfo);
	            	return;
	            }
	            underlineInfo = null;
            }
            sizeDot = operator.getFieldArea(fldData);
        }

        String mojiLine = "";
        UnicodeCharacter unicode = execMgr.getAttrController().getUnicodeCharacter();
        unicode.setFontNum(this.fontNum);

        // Partial ranges fit the text to the field before the specifier is matched against it.
        if((range == 2 || range == 3))
        {
            strText = operator.adjustStrLength(strText, this);
        }

        switch(range){
        case 1:
            {
                if(range == 1){
                    // No text means nothing to underline: the call logs and returns without
                    // registering a line.
                    if(strText.length() <= 0){
                        execMgr.outLog("    +++++ no target data. Underline avoided.", 2, null);
                        return;
                    }
                    
                    if(underlineInfo != null)
                    {
	        			if (isExcelAttributable(kind))
	        			{
		                	// Every character gets the same kind, so the kinds array has one entry
		                	// per character of the text.
		                	int cnt = strText.length();
		                	underlineInfo.kind = new int[cnt];
		                	for (int i = 0; i < cnt; i++)
		                	{
		                		underlineInfo.kind[i] = kind;
		                	}
		                	this.underlines.add(underlineInfo);
		                	return;
	        			}
	        			underlineInfo = null;
                    }
                }
            }
            break;
        case 2:
            {
            	if (specifier != null)
            	{
            		// The specifier is upper-cased before the width lookup, so lower-case names
            		// find the same entry.
            		specifier = specifier.toUpperCase();
            	}
                mojiLine = (String)execMgr.getRstSpecifyWidth().get(specifier);
                String spWidthStr = mojiLine;
                // A width string that does not fit the text, the direction or the characters is
                // logged and skipped.
                if(!SpecifierOperator.hasValidWidth(spWidthStr, strText, direction, unicode)){
                    execMgr.outLog("    +++++ !(SpecifyWidthStr hasValid). data=[{0}], dir=[{1}], specifier=[{2}](original=[{3}])",
                            2, new Object[]{strText, Integer.valueOf(direction), spWidthStr, specifier});
                    return;
                }
                {
                    String strTarget = null;
                    // Plain fields, editStyle 0 and type 0, keep leading spaces; others are
                    // trimmed at both ends.
                    if(editStyle == 0 && type == 0){
                        strTarget = operator.trimRight(strText);
                    }
                    else{
                        strTarget = operator.trimBoth(strText);
                    }

                    if(underlineInfo == null)
                    {
                        // Each part gives one segment with its own coordinates and width for the
                        // line builders.
                        parts = SpecifierOperator.createParts(
                                                sizeDot,
                                                spWidthStr,
                                                strTarget,
                                                this,
                                                unicode);
                    }
                    else
                    {
						if (isExcelAttributable(kind))
						{
							boolean bFlgAll = false;
							int nLastKind = -1;

				            UnicodeCharacter halfChecker = execMgr.getAttrController().getUnicodeCharacter();
				            int charCnt = strTarget.length();
				            int spCharCnt = spWidthStr.length();
				            // j walks the specifier and i the text; a marker is any character
				            // found in "123456789ABCDEFG", and marked characters get the kind
				            // while the rest get 0.
				            underlineInfo.kind = new int[charCnt];
				            // A full-width character consumes two specifier positions
				    		for (int j = 0, i = 0; i < charCnt && j < spCharCnt; j++)
				    		{
				    			int lCharPos = "123456789ABCDEFG".indexOf(spWidthStr.codePointAt(j));
				    			int lCharT = strTarget.codePointAt(i);
				    			// After a full-width character the next specifier position is
				    			// consumed without a new entry, since that character fills two
				    			// positions.
				    			if (bFlgAll == false)
				    			{
				    				if (lCharPos >= 0)
				    				{
				    					underlineInfo.kind[i++] = kind;
				    				}
				    				else
				    				{
				    					underlineInfo.kind[i++] = 0;
				    				}
	
					    			if(halfChecker.isHalfWidth(lCharT) == false)
					    			{
					    				bFlgAll = true;
					    			}
					    			nLastKind = lCharPos;
					    		}
					    		else
					    		{
					    			// Example: text "A" plus one full-width character with
					    			// specifier "11X": the second marker sets the kind, the "X"
					    			// that follows disagrees and is logged.
					    			if ((lCharPos >= 0 && nLastKind < 0) || (lCharPos < 0 && nLastKind >= 0))
					    			{
					    				this.execMgr.outLog(
													"    +++++ ignore half char size underline ",
													2,
													new Object[0]
												);
					    			}
					            	bFlgAll = false;
					    		}
					        }
							this.underlines.add(underlineInfo);
							return;
						}
						else
						{
							underlineInfo = null;
							parts = SpecifierOperator.createParts(
									sizeDot,
		                            spWidthStr,
		                            strTarget,
		                            this,
		                            unicode);
						}
                    }
                }
            }
            break;
        case 3:
            {
                // The count list is looked up with all spaces removed from num, so "1, 2" and
                // "1,2" find the same entry.
                List mojiCountList
                            = (List) execMgr.getRstSpecifyNum().get(num.replace(" ", ""));
                String strTarget  = operator.trimBoth(strText);
                // Builds a specifier width string from the trimmed text and counts; from here on
                // it is handled like range 2.
                mojiLine = SpecifierOperator.createSpecifyWidth(
                                                strTarget,
                                                specifier,
                                                mojiCountList,
                                                width,
                                                direction,
                                                unicode
                                                );
                String spWidthStr = mojiLine;
                if(!SpecifierOperator.hasValidWidth(spWidthStr, strText, direction, unicode)){
                    execMgr.outLog("    +++++ !(Specifier and targetNum hasValid). data=[{0}], dir=[{1}], specifier=[{2}], targetNum=[{3}])",
                            2, new Object[]{strText, Integer.valueOf(direction), specifier, num});
                    return;
                }
                {
                    if(underlineInfo == null)
                    {
	                    parts = SpecifierOperator.createParts(
	                                                sizeDot,
	                                                spWidthStr,
	                                                strTarget,
	                                                this,
	                                                unicode);
                    }
                    else
                    {
						if (isExcelAttributable(kind))
						{
							boolean bFlgAll = false;
							int nLastKind = -1;

				            UnicodeCharacter halfChecker = execMgr.getAttrController().getUnicodeCharacter();
				            int charCnt = strTarget.length();
				            int spCharCnt = spWidthStr.length();
				            underlineInfo.kind = new int[charCnt];
				            // A full-width character consumes two specifier positions
				    		for (int j = 0, i = 0; i < charCnt && j < spCharCnt; j++)
				    		{
				    			int lCharPos = "123456789ABCDEFG".indexOf(spWidthStr.codePointAt(j));
				    			int lCharT = strTarget.codePointAt(i);
				    			if (bFlgAll == false)
				    			{
				    				if (lCharPos >= 0)
				    				{
				    					underlineInfo.kind[i++] = kind;
				    				}
				    				else
				    				{
				    					underlineInfo.kind[i++] = 0;
				    				}
	
					    			if(halfChecker.isHalfWidth(lCharT) == false)
					    			{
					    				bFlgAll = true;
					    			}
					    			nLastKind = lCharPos;
					    		}
					    		else
					    		{
					    			if ((lCharPos >= 0 && nLastKind < 0) || (lCharPos < 0 && nLastKind >= 0))
					    			{
					    				this.execMgr.outLog(
													"    +++++ ignore half char size underline ",
													2,
													new Object[0]
												);
					    			}
					            	bFlgAll = false;
					    		}
					        }
							this.underlines.add(underlineInfo);
							return;
						}
						else
						{
							underlineInfo = null;
		                    parts = SpecifierOperator.createParts(
		                              sizeDot,
		                              spWidthStr,
		                              strTarget,
		                              this,
		                              unicode);
						}
                    }
                }
            }
            break;
        default:
            ;
        }

        // Kind picks the builder: 1 underline, 2 overline, 3 double underline, 4 double overline,
        // 5 double strike, 6 single strike; other kinds add no line.
        if(kind == 1)
        {
            _underlineAdd1underline(width, lines, line1st, sizeDot, range, parts);
        }
        else if(kind == 2)
        {
            _underlineAdd2overline(width, lines, line1st, sizeDot, range, parts);
        }
        else if(kind == 3)
        {
            // Gap factor for the second line of a double line, multiplied by the line width and
            // truncated.
            double dLineGap = 1.4;
            _underlineAdd3doubleUnderline(width, lines, line1st, sizeDot, dPointDot, dLineGap, range, parts);
        }
        else if(kind == 4)
        {
            double dLineGap = 1.4;
            _underlineAdd4doubleOverline(width, lines, line1st, sizeDot, dPointDot, dLineGap, range, parts);
        }
        else if(kind == 5)
        {
            _underlineAdd5doubleStrikeThrough(width, lines, line1st, sizeDot, dPointDot, range, parts);
        }
        else if(kind == 6)
        {
            _underlineAdd6singleStrikeThrough(width, lines, line1st, sizeDot, range, parts);
        }

        // Partial ranges log what was emphasised, with the number string only for range 3.
        if(range == 2){
            execMgr.outLog4PartialEmphasis(strText, direction, range, specifier, null, mojiLine);
        }else if(range == 3){
            execMgr.outLog4PartialEmphasis(strText, direction, range, specifier, num, mojiLine);
        }

        // Registers only when a line was built, so an unknown kind registers nothing.
        int size = lines.size();
        if(size > 0)
        {
            operator.underlineRegist(fldData, lines, size);
        }
	}

	/**
	 * Only kinds 1, 3 and 6 are kept as per-character records instead of drawn lines.
	 */
	private static final boolean isExcelAttributable(int kind)
	{
    	return kind == 1
    			|| kind == 3
    			|| kind == 6;
	}

    /**
     * Draws one strike line through the middle of each segment, moved by the form's cancel-line
     * rates scaled to the point size in dots.
     */
    private void _underlineAdd6singleStrikeThrough(int lineWidthDot, List<BasicPropLine> lines, BasicPropLine line, double[] sizeDot, int range, List<XY12d4Part> parts){


        FormInfoWrapper iform = this.execMgr.getCenter().getFormInfoWrapper();

        // This builder uses point times resolution over 72.0, not the 576.0 scale of the
        // double-line builders.
        double dPointDot = this.point * iform.getResolution()/72.0;

        double[] dRate = iform.getCancelLineRates();

        double dCancelLineRateTop = dPointDot * dRate[0] ;
        double dCancelLineRateLeft = dPointDot * dRate[1] ;
        double dCancelLineRateRight = dPointDot * dRate[2];

		// Partial ranges drop the left and right extensions so the strike stays within each
		// segment.
		if(range == 2
		|| range == 3){
	        dCancelLineRateRight = dCancelLineRateLeft = 0.0;
		}

        double	dX1 = sizeDot[0],
        		dY1 = sizeDot[1],
        		dX2 = sizeDot[2],
        		dY2 = sizeDot[3];

        BasicPropLine lineObj = line;
        // Without parts there is one segment, the whole area, drawn with the prepared line object
        // itself; with parts each segment gets a clone.
        int lineCnt = (parts != null) ? parts.size() : 1 ;
        for(int i = 0; i < lineCnt; i++){

            if(parts != null){
            	lineObj = (BasicPropLine)line.getClone();
            	XY12d4Part part = (XY12d4Part)parts.get(i);

        		// The part's width replaces the line width, while positions still use the
        		// requested lineWidthDot.
        		lineObj.lineWidthDot = part.getWidth();
        		dX1 = part.getX1();
        		dY1 = part.getY1();
        		dX2 = part.getX2();
        		dY2 = part.getY2();
            }

            if(this.direction == 1){

                // For direction 1 the line runs vertically through the horizontal middle, moved by
                // the top rate and stretched at both ends.
                lineObj.x1 = lineObj.x2 = dX1 + ((dX2-dX1)/2);
                lineObj.y1 = dY1;
                lineObj.y2 = dY2;

                lineObj.x1 += dCancelLineRateTop;
                lineObj.x2 += dCancelLineRateTop;

                lineObj.y1 -= dCancelLineRateLeft;
                lineObj.y2 += dCancelLineRateRight;
            }
            else{

                lineObj.x1 = dX1;
                lineObj.x2 = dX2;
                // Example: area from y 100 to 140 puts the line at 120, then moved by the top
                // rate.
                lineObj.y1 = lineObj.y2 = dY1 + (dY2 - dY1)/2;

                lineObj.y1 += dCancelLineRateTop;
                lineObj.y2 += dCancelLineRateTop;

                lineObj.x1 -= dCancelLineRateLeft;
                lineObj.x2 += dCancelLineRateRight;
            }

            lineObj.name = "AttrFormula Add Underline 6"+((parts==null)?"":" ("+(i+1)+"/"+parts.size()+")");
            lines.add(lineObj);
        }
    }

    /**
     * Places two lines about the middle, each half a point plus half a line width away, so the
     * text is framed by two strikes.
     */
    private void _underlineAdd5doubleStrikeThrough(int lineWidthDot, List<BasicPropLine> lines, BasicPropLine line, double[] sizeDot, double dPointDot, int range, List<XY12d4Part> parts){

        double	dX1 = sizeDot[0],
        		dY1 = sizeDot[1],
        		dX2 = sizeDot[2],
        		dY2 = sizeDot[3];

        // A second line object is copied from the first so both share type, width and colours.
        BasicPropLine preLine = new BasicPropLine();
        preLine.copyProperties(line, false);
        preLine.formInfo = this.formInfo;

        BasicPropLine lineObj = line;
        BasicPropLine preLineObj = preLine;
        int lineCnt = (parts != null) ? parts.size() : 1 ;
        for(int i = 0; i < lineCnt; i++){

            if(parts != null){
            	lineObj = (BasicPropLine)line.getClone();
            	preLineObj = (BasicPropLine)preLine.getClone();
            	XY12d4Part part = (XY12d4Part)parts.get(i);

        		lineObj.lineWidthDot = preLineObj.lineWidthDot = part.getWidth();
        		dX1 = part.getX1();
        		dY1 = part.getY1();
        		dX2 = part.getX2();
        		dY2 = part.getY2();
            }

            if(this.direction == 1){

                lineObj.x1 = lineObj.x2 = dX1 + (dX2 - dX1)/2 - dPointDot/2 - (lineWidthDot/2) ;
                lineObj.y1 = dY1;
                lineObj.y2 = dY2;

                preLineObj.x1 = preLineObj.x2 = dX1 + (dX2 - dX1)/2 + dPointDot/2 + (lineWidthDot/2) ;
                preLineObj.y1 = dY1;
                preLineObj.y2 = dY2;
            }
            else{

                lineObj.x1 = dX1;
                lineObj.x2 = dX2;
                // lineWidthDot / 2 is integer division: a width of 3 contributes 1.
                lineObj.y1 = lineObj.y2 = dY1 + (dY2 - dY1)/2 - dPointDot/2 - lineWidthDot/2;

                preLineObj.x1 = dX1;
                preLineObj.x2 = dX2;
                preLineObj.y1 = preLineObj.y2 = dY1 + (dY2 - dY1)/2 + dPointDot/2 + lineWidthDot/2;
            }
            lineObj.name = "AttrFormula Add Underline 5"+((parts==null)?"":" ("+(i+1)+"/"+parts.size()+")");
            lines.add(lineObj);
            preLineObj.name = "AttrFormula Add Underline 5"+((parts==null)?"":" ("+(i+1)+"/"+parts.size()+")");
            lines.add(preLineObj);
        }
    }

    /**
     * Draws two lines above the text: one a line width above the top edge, the other a further
     * point size plus the truncated width times the gap.
     */
    private void _underlineAdd4doubleOverline(int lineWidthDot, List<BasicPropLine> lines, BasicPropLine line, double[] sizeDot, double dPointDot, double dLineGap, int range, List<XY12d4Part> parts){

        double	dX1 = sizeDot[0],
        		dY1 = sizeDot[1],
        		dX2 = sizeDot[2],
        		dY2 = sizeDot[3];

        BasicPropLine preLine = new BasicPropLine();
        preLine.copyProperties(line, false);
        preLine.formInfo = this.formInfo;

        BasicPropLine lineObj = line;
        BasicPropLine preLineObj = preLine;
        int lineCnt = (parts != null) ? parts.size() : 1 ;
        for(int i = 0; i < lineCnt; i++){

            if(parts != null){
            	lineObj = (BasicPropLine)line.getClone();
            	preLineObj = (BasicPropLine)preLine.getClone();
            	XY12d4Part part = (XY12d4Part)parts.get(i);

        		lineObj.lineWidthDot = preLineObj.lineWidthDot = part.getWidth();
        		dX1 = part.getX1();
        		dY1 = part.getY1();
        		dX2 = part.getX2();
        		dY2 = part.getY2();
            }

            if(this.direction == 1){

                lineObj.x1 = lineObj.x2 = dX1 - lineWidthDot ;
                lineObj.y1 = dY1;
                lineObj.y2 = dY2;

                // For direction 1 the double overline sits to the left of the area.
                preLineObj.x1 = preLineObj.x2 = dX1 - dPointDot - (int)(lineWidthDot*dLineGap) ;
                preLineObj.y1 = dY1;
                preLineObj.y2 = dY2;
            }
            else{

                lineObj.x1 = dX1;
                lineObj.x2 = dX2;
                lineObj.y1 = lineObj.y2 = dY1 - lineWidthDot;

                preLineObj.x1 = dX1;
                preLineObj.x2 = dX2;
                // Example: top 100, width 5, point 20 dots: lines at 95 and 100 - 20 - 7 = 73.
                preLineObj.y1 = preLineObj.y2 = dY1 - dPointDot - (int)(lineWidthDot*dLineGap);
            }
            lineObj.name = "AttrFormula Add Underline 4"+((parts==null)?"":" ("+(i+1)+"/"+parts.size()+")");
            lines.add(lineObj);
            preLineObj.name = "AttrFormula Add Underline 4"+((parts==null)?"":" ("+(i+1)+"/"+parts.size()+")");
            lines.add(preLineObj);
        }
    }

    /**
     * Mirror of the double overline below the bottom edge, or to the right for direction 1.
     */
    private void _underlineAdd3doubleUnderline(int lineWidthDot, List<BasicPropLine> lines, BasicPropLine line, double[] sizeDot, double dPointDot, double dLineGap, int range, List<XY12d4Part> parts){

        double	dX1 = sizeDot[0],
        		dY1 = sizeDot[1],
        		dX2 = sizeDot[2],
        		dY2 = sizeDot[3];

        BasicPropLine preLine = new BasicPropLine();
        preLine.copyProperties(line, false);
        preLine.formInfo = this.formInfo;

        BasicPropLine lineObj = line;
        BasicPropLine preLineObj = preLine;
        int lineCnt = (parts != null) ? parts.size() : 1 ;
        for(int i = 0; i < lineCnt; i++){

            if(parts != null){
            	lineObj = (BasicPropLine)line.getClone();
            	preLineObj = (BasicPropLine)preLine.getClone();
            	XY12d4Part part = (XY12d4Part)parts.get(i);

        		lineObj.lineWidthDot = preLineObj.lineWidthDot = part.getWidth();
        		dX1 = part.getX1();
        		dY1 = part.getY1();
        		dX2 = part.getX2();
        		dY2 = part.getY2();
            }

            if(this.direction == 1){

                lineObj.x1 = lineObj.x2 = dX2 + lineWidthDot ;
                lineObj.y1 = dY1;
                lineObj.y2 = dY2;

                preLineObj.x1 = preLineObj.x2 = dX2 + dPointDot + (int)(lineWidthDot*dLineGap) ;
                preLineObj.y1 = dY1;
                preLineObj.y2 = dY2;
            }
            else{

                lineObj.x1 = dX1;
                lineObj.x2 = dX2;
                lineObj.y1 = lineObj.y2 = dY2 + lineWidthDot;

                preLineObj.x1 = dX1;
                preLineObj.x2 = dX2;
                // Example: bottom 140, width 5, point 20 dots: lines at 145 and 140 + 20 + 7 =
                // 167.
                preLineObj.y1 = preLineObj.y2 = dY2 + dPointDot + (int)(lineWidthDot*dLineGap) ;
            }
            lineObj.name = "AttrFormula Add Underline 3"+((parts==null)?"":" ("+(i+1)+"/"+parts.size()+")");
            lines.add(lineObj);
            preLineObj.name = "AttrFormula Add Underline 3"+((parts==null)?"":" ("+(i+1)+"/"+parts.size()+")");
            lines.add(preLineObj);
        }
    }

    /**
     * One line a line width above the top edge, or left of the area for direction 1.
     */
    private void _underlineAdd2overline(int lineWidthDot, List<BasicPropLine> lines, BasicPropLine line, double[] sizeDot, int range, List<XY12d4Part> parts){

        double	dX1 = sizeDot[0],
        		dY1 = sizeDot[1],
        		dX2 = sizeDot[2],
        		dY2 = sizeDot[3];

        BasicPropLine lineObj = line;
        int lineCnt = (parts != null) ? parts.size() : 1 ;
        for(int i = 0; i < lineCnt; i++){

            if(parts != null){
            	lineObj = (BasicPropLine)line.getClone();
            	XY12d4Part part = (XY12d4Part)parts.get(i);

        		lineObj.lineWidthDot = part.getWidth();
        		dX1 = part.getX1();
        		dY1 = part.getY1();
        		dX2 = part.getX2();
        		dY2 = part.getY2();
            }

            if(this.direction == 1){

                lineObj.x1 = lineObj.x2 = dX1 - lineWidthDot;
                lineObj.y1 = dY1;
                lineObj.y2 = dY2;
            }
            else{

                lineObj.x1 = dX1;
                lineObj.x2 = dX2;
                lineObj.y1 = lineObj.y2 = dY1 - lineWidthDot;
            }
            lineObj.name = "AttrFormula Add Underline 2"+((parts==null)?"":" ("+(i+1)+"/"+parts.size()+")");
            lines.add(lineObj);
        }
    }

    /**
     * One line a line width below the bottom edge, or right of the area for direction 1.
     */
    private void _underlineAdd1underline(int lineWidthDot, List<BasicPropLine> lines, BasicPropLine line, double[] sizeDot, int range, List<XY12d4Part> parts){

        double	dX1 = sizeDot[0],
        		dY1 = sizeDot[1],
        		dX2 = sizeDot[2],
        		dY2 = sizeDot[3];

        BasicPropLine lineObj = line;
        int lineCnt = (parts != null) ? parts.size() : 1 ;
        for(int i = 0; i < lineCnt; i++){

            if(parts != null){
            	lineObj = (BasicPropLine)line.getClone();
            	XY12d4Part part = (XY12d4Part)parts.get(i);

        		lineObj.lineWidthDot = part.getWidth();
        		dX1 = part.getX1();
        		dY1 = part.getY1();
        		dX2 = part.getX2();
        		dY2 = part.getY2();
            }

            if(this.direction == 1){

                lineObj.x1 = lineObj.x2 = dX2 + lineWidthDot;
                lineObj.y1 = dY1;
                lineObj.y2 = dY2;
            }
            else{

                lineObj.x1 = dX1;
                lineObj.x2 = dX2;
                lineObj.y1 = lineObj.y2 = dY2 + lineWidthDot;
            }
            lineObj.name = "AttrFormula Add Underline 1"+((parts==null)?"":" ("+(i+1)+"/"+parts.size()+")");
            lines.add(lineObj);
        }
    }

    /**
     * Prepares the line every builder copies: shown only on the given page, on the field's layer,
     * never on the common page.
     */
    private BasicPropLine _underlineAddLineInitialize(int lineType, int width, int kind, int color, FormInfoWrapper iform, int page){
        BasicPropLine rtnVal = new BasicPropLine();

        rtnVal.formInfo = this.formInfo;
        rtnVal.pageFlags = new boolean[this.pageFlags.length];
        for (int en = 0; en < this.pageFlags.length; en++) {
            rtnVal.pageFlags[en] = (en == page ? true : false);
        }
        rtnVal.layerNumber = this.layerNumber;
		rtnVal.frmCompatible = this.frmCompatible;
        rtnVal.commonPage = false;

        rtnVal.lineType = lineType;
        // lineWidth is fixed at 6; the actual thickness in dots is kept in lineWidthDot.
        rtnVal.lineWidth = 6;

        rtnVal.lineWidthDot = width;

        // Underline color follows the text color depending on the form setting
        int nCrDo = iform.getUnderLineColor();
        // Form setting 1 shares the text colour array for every kind; setting 2 does so only for
        // strike kinds 5 and 6; otherwise the given colour is used on every page.
        if(nCrDo == 1
        	|| (nCrDo == 2
            	&& (kind == 6
            		|| kind == 5 ))) {
            rtnVal.colorIndexes = this.colorIndexes;
        } else {
            rtnVal.colorIndexes = new int[this.pageFlags.length];
            for (int en = 0; en < this.pageFlags.length; en++) {
                rtnVal.colorIndexes[en] = color;
            }
        }

        return rtnVal;
    }

    /**
     * Validation rules match _underline: no common page, rotation a multiple of 90, valid colour,
     * rule and range, and the proportional-font check when option is 0.
     */
    public void _paint(int color, int kind, int rule, int range, int option) {
    	if (commonPage) {
    		throw new FormulaException(-728, "Illegal paint for common page item");
    	}
        if(this.rotation % 90.0 != 0){
            throw new FormulaException(-728,
                "Illegal paint for rotation:"+String.valueOf(this.rotation));
        }

        if(!checker.isValidColorIndex(color, !this.frmCompatible, true)){
            throw new FormulaException(-728,
                    "Illegal paint colorindex:"+String.valueOf(color));
        }

        if(!checker.isValidPaintRuleInt(rule)){
            throw new FormulaException(-728,
                    "Illegal paint rule:"+String.valueOf(rule));
        }

        if(!checker.isValidRangeInt(range, false)){
            throw new FormulaException(-728,
                    "Illegal paint range:"+String.valueOf(range));
        }

        if(option == 0 && checker.isUsingProportionalFont(this)){
            throw new FormulaException(-742,
                    "Illegal status on execute: [paint] under using Proportional Font.");
        }

        for (int en = 0; en < pageFlags.length; en++) {
            if (pageFlags[en]) {
                _paint(color, kind, rule, range, option, en);
            }
        }
    }

    /**
     * Builds the paint box for one page and registers it through the operator, unless the text is
     * empty or the work is postponed.
     */
    private void _paint(int color, int kind, int rule, int range, int option, int page)
    {
        AttrOperator operator = execMgr.getOperator();
        FormInfoWrapper iform = execMgr.getCenter().getFormInfoWrapper();

        FieldData fldData = identifyCurrentField();

        String strText = operator.getFieldStrImage(fldData, execMgr.getCurRpNo());

        // Range 1 with no text skips painting, except with rule 2, which paints the bounding
        // rectangle whatever the text.
        if(range == 1){
            if(rule != 2 && strText.length() <= 0){
                execMgr.outLog("    +++++ no target data. Paint avoided.",2,null);
                return;
            }
        }

        this.bFormulaChanged = true;


        {
            // Same postpone rule as the underline: record the put count, set bConcernFrame and
            // return.
            String fabPtn = execMgr.getCurCmd();
            String upperName = execMgr.getCurUpper();

            // When the record still has to be settled, apply the paint later
            if((fabPtn != null && fabPtn.equals("EOFR"))
            || upperName == null
            || isNeedPostponeApply(upperName) == false){
            }
            else{
                Integer cntOfLine = ((FormInfo)(execMgr.getCurForm())).nRecordPutCount;
                execMgr.setCurRecNo(cntOfLine);
                this.bConcernFrame = true;
                return;
            }
        }

        List<BasicPropBox> boxes = new ArrayList<BasicPropBox>();
        BasicPropBox box = _paintAddBoxInitialize(color, kind, page);

        double[] sizeDot = null;
        int[] compWk = null;
        // Rule 2 takes an integer bounding rectangle with corner data; other rules take the buffer
        // area for range 1 or the whole field area.
        if(rule == 2)
        {

            compWk = operator.getFieldBoundingRect(fldData, iform, page);
        }
        else
        {
            if(range == 1)
            {
            	sizeDot = operator.getFieldBufferArea(fldData, this);
            }
            else
            {
                sizeDot = operator.getFieldArea(fldData);
            }
        }

        // Layer and order are reset from the field, one order below it, replacing the values taken
        // from getPaintLayer in _paintAddBoxInitialize.
        box.layerNumber = layerNumber;
        box.layerOrder = layerOrder - 1;
        // Only rules 1 and 2 add a box; any other rule registers nothing.
        if(rule == 1)
        {
            _paintAdd1field(boxes, box, sizeDot);
        }
        else if(rule == 2)
        {
            _paintAdd2table(boxes, box, compWk);
        }

        int size = boxes.size();
        if(size > 0)
        {
            operator.paintRegist(fldData, boxes, size);
        }
    }

    /**
     * Reads corner data from the rectangle array: entry 8 is a bit set of corners, 9 the radius,
     * 10 the corner style and 11 a layer.
     */
    private void _paintSetCorner(BasicPropBox box, int[] corResp){

        box.lineType = 0;
        box.lineWidth = 1;

        int type = corResp[8];
        int range = corResp[9];

        // Example: entry 8 equal to 5 sets bits 1 and 4, giving the left upper and left lower
        // corners.
        if((type & 1) != 0) box.leftUpperCorner = true;
        if((type & 2) != 0) box.rightUpperCorner = true;
        if((type & 4) != 0) box.leftLowerCorner = true;
        if((type & 8) != 0) box.rightLowerCorner = true;
        box.cornerRadius = range;

        // A zero radius means square corners whatever the style entry says.
        if(box.cornerRadius == 0.0)
        {
            box.cornerType = 0;
        }
        else
        {
            switch(corResp[10]){
            case 0:
                box.cornerType = 2;
                break;
            case 1:
                box.cornerType = 1;
                break;
            // Any other style uses corner type 3, turns compatibility off and takes its layer from
            // entry 11.
            default:
                box.cornerType = 3;
                box.frmCompatible = false;
                box.layerNumber = corResp[11];
            }
        }

    }

    /**
     * Entries 0 to 3 give the rectangle; -1 in entry 4 or 5, or 29999 in entry 6 or 7, makes it
     * add no box.
     */
    private void _paintAdd2table(List<BasicPropBox> boxes, BasicPropBox box, int[] tableCom){


        int tableArea = tableCom[4];

        if(tableArea == -1) return;

        tableArea = tableCom[5];

        if(tableArea == -1) return;

        tableArea = tableCom[6];

        if(tableArea == 29999) return;

        tableArea = tableCom[7];

        if(tableArea == 29999) return;



        box.x1 = tableCom[0];
        box.y1 = tableCom[1];
        box.x2 = tableCom[2];
        box.y2 = tableCom[3];

        _paintSetCorner(box, tableCom);
        box.name = "AttrFormula Add Paint Box 2";
        boxes.add(box);

    }

    /**
     * Fills the area rectangle; the array holds x1, y1, x2, y2 in that order.
     */
    private void _paintAdd1field(List<BasicPropBox> boxes, BasicPropBox box, double[] sizeDot){


        double	dX1 = sizeDot[0],
        		dY1 = sizeDot[1],
        		dX2 = sizeDot[2],
        		dY2 = sizeDot[3];

        box.x1 = dX1;
        box.y1 = dY1;
        box.x2 = dX2;
        box.y2 = dY2;

        box.name = "AttrFormula Add Paint Box 1";
        boxes.add(box);
    }

    /**
     * Starts a filled box with no outline, shown only on the given page; the border colour is 0 on
     * every page and the fill colour is the given one.
     */
    private BasicPropBox _paintAddBoxInitialize(int color, int kind, int page){
        BasicPropBox rtnVal = new BasicPropBox();

        rtnVal.formInfo = this.formInfo;
        rtnVal.pageFlags = new boolean[this.pageFlags.length];
        for (int en = 0; en < this.pageFlags.length; en++) {
            rtnVal.pageFlags[en] = (page == en ? true : false);
        }
        int[] paintLayer = (execMgr.getOperator()).getPaintLayer(layerNumber);
        rtnVal.layerNumber = paintLayer[0];

        rtnVal.layerOrder = paintLayer[1];
        rtnVal.frmCompatible = this.frmCompatible;
        rtnVal.commonPage = false;


        rtnVal.lineType = 0;
        rtnVal.lineWidth = 1;
        rtnVal.cornerType = 0;
        rtnVal.fillingType = 1;
        rtnVal.fillingOutline = false;

        // The paint kind is stored as the grey-scale type.
        rtnVal.grayScaleType = kind;

        int invLine = color;

        rtnVal.colorIndexes = new int[this.pageFlags.length];
        for (int en = 0; en < this.pageFlags.length; en++) {
            rtnVal.colorIndexes[en] = 0;
        }
        rtnVal.paintColorIndexes = new int[this.pageFlags.length];
        for (int en = 0; en < this.pageFlags.length; en++) {
            rtnVal.paintColorIndexes[en] = invLine;
        }

        return rtnVal;
    }


    /**
     * Captures the font-related attributes as one value so style can be copied between components.
     */
    protected FontStyle getFontStyle(){
        FontStyle ret = new FontStyle(point, pitch, fontNum, hanFontNum,
            bold, italic, outline, outlineWidth, whiteChar, shadow,
            horzRatio, vertRatio, direction, rotation,
            editStyle, strImage, useGradientPaint, colorGradient1, colorGradient2,
            gradientKind, fixPitch, colorIndexes);
        return ret;
    }

    /**
     * Applies a captured style; colours go first through _color_common_style, and the strings are
     * copied into new instances.
     */
    protected void setFontStyle(FontStyle style){

        _color_common_style(style.colorIndexes);
        editStyle = style.editStyle;
        point = style.point;
        pitch = style.pitch;
        fontNum = style.fontNum;

        hanFontNum = style.hanFontNum;
        bold = style.bold;
        italic = style.italic;
        outline = style.outline;
        outlineWidth = style.outlineWidth;
        whiteChar = style.whiteChar;
        shadow = style.shadow;

        // The area-derived width is dropped before the ratios are replaced, as in _scale.
        clearPreferredWidthByArea();
        horzRatio = style.horzRatio;
        vertRatio = style.vertRatio;
        direction = style.direction;
        strImage = new String(style.strImage);
        useGradientPaint = style.useGradientPaint;
        colorGradient1 = new String(style.colorGradient1);
        colorGradient2 = new String(style.colorGradient2);
        gradientKind = style.gradientKind;
        fixPitch = style.fixPitch;
    }


    /**
     * Finds the data item for the running field: from the current bundle field when one is set,
     * else by name, with the parent name and record number from execMgr.
     */
    private FieldData identifyCurrentField(){


        BundleField bundleField = execMgr.getCurBundleField();
        Integer cntOfField = execMgr.getCurBdFieldIdx();
        String strParentName = execMgr.getEOFRparentNm();
        Integer EOFRrecNo = execMgr.getEOFRrecNo();

        if(bundleField != null && cntOfField != null) {
            FieldData fldData = (FieldData)bundleField.getFldData(cntOfField);
            return fldData;
        }

        FieldData fldData = (FieldData)execMgr.findCurrentCtrl(
                this.name, 0, strParentName, EOFRrecNo);

        // A current instance from the invoker, or from the resolver when a repeat number above 0
        // is set, replaces the data but keeps the buffer reference found by name.
        BasicPropField curField = (BasicPropField)execMgr.getInvoker()
            .identifyCurrent(this.name);
        if(curField == null && execMgr.getCurRpNo() > 0 ){
            curField = (BasicPropField)execMgr.getResolver()
                .findCurrent(this.name, execMgr.getCurRpNo());
        }
        if(curField != null){
            FieldData curData = (FieldData)execMgr.convertToItem(curField);
            curData.setRefFieldBuffer(fldData.getRefFieldBuffer());
            fldData = curData;
        }

        return fldData;
    }

    /**
     * True when the work must wait for the record: this field suppresses duplicates with line
     * suppression or centring, or a field of the upper record does.
     */
    private boolean isNeedPostponeApply(String upperName){

        boolean rtnVal = false;

        if(groupSuppress
        && (suppressLineOnDuplicated || centeringOnDuplicated))
            return true;

        String strIn = upperName;

        if(strIn == null) return false;

        // Only an upper item that is a BasicPropRecord is searched; anything else means apply now.
        AbstractBasicProperties prvItem = (AbstractBasicProperties)execMgr.getResolver().findItem(strIn);

        if(prvItem == null || !(prvItem instanceof BasicPropRecord))
        {
            return false;
        }
        else
        {
            XmlProperties subProp = prvItem.subProperties;
            int sz  = subProp != null ? subProp.size() : 0 ;

            for(int i = 0; i < sz; i++){

                Object bProp = (Object)subProp.get(i);

                if(bProp != null && bProp instanceof BasicPropField){

                    BasicPropField fld = (BasicPropField)bProp;

                    if(fld.groupSuppress
                    && (fld.suppressLineOnDuplicated || fld.centeringOnDuplicated)){
                        return true;
                    }else{
                        // A field whose link name equals its own XML name, ignoring case, also
                        // forces postponement.
                        String strKey = fld.strLinkFieldName.toUpperCase();
                        if(strKey != null && strKey.equals(fld.getXmlName().toUpperCase())){
                            return true;
                        }
                    }
                }
            }
        }

        return rtnVal;
    }


    /**
     * Adds the name, data type, direction and rotation to the base metadata; graphicMode is the
     * opposite of frmCompatible.
     */
    protected MetaXMLElement getMetaDataEx(MetaXMLElement elmt)
    {

        MetaXMLElement rtnVal = super.getMetaDataEx(elmt);

        rtnVal.addName(name);
        rtnVal.addAttribute("dataType", Integer.toString(type));
        rtnVal.addAttribute("direction", Integer.toString(direction));
        rtnVal.addAttribute("rotation", Double.toString(rotation));
        rtnVal.addAttribute("graphicMode", Boolean.toString(!frmCompatible));

        rtnVal.addSubProps(subProperties);

        return rtnVal;
    }

    /**
     * Map from attribute name to a case number of setSpecificItem; each constant needs a key here
     * and a case there.
     */
    private static class FieldAttributes extends HashMap<String, Integer>{
	private static final long serialVersionUID = -3241917478805382201L;

	static final int name = 1;
        static final int annotationLevel = 2;
        static final int banner = 3;
        static final int bold = 4;
        static final int bufferLen = 5;
        static final int centeringOnDuplicated = 6;
        static final int charCount = 7;
        static final int charCountDisp = 8;
        static final int charType = 9;
        static final int clearAccumulateCount = 10;
        static final int clearPageCount = 11;
        static final int colorGradient1 = 12;
        static final int colorGradient2 = 13;
        static final int direction = 14;
        static final int editStyle = 15;
        static final int ffeject = 16;
        static final int fontNum = 17;
        static final int forMoveField = 18;
        static final int gradientKind = 19;
        static final int groupSuppress = 20;
        static final int groupSuppressFree = 21;
        static final int hanFontNum = 22;
        static final int horzRatio = 23;
        static final int isDescending = 24;
        static final int italic = 25;
        static final int keyNum = 26;
        static final int lockFlag = 27;
        static final int maskFlag = 28;
        static final int moveCharCount = 29;
        static final int moveStartPos = 30;
        static final int onlyFirstPage = 31;
        static final int onlyLastPage = 32;
        static final int outline = 33;
        static final int outlineWidth = 34;
        static final int pageFeed = 35;
        static final int pitch = 36;
        static final int point = 37;
        static final int printLastOfGroup = 38;
        static final int rotation = 39;
        static final int shadow = 40;
        static final int strCalcFormula = 41;
        static final int strComment = 42;
        static final int strCopyFlags = 43;
        static final int strEditFormula = 44;
        static final int strHeaderRecName = 45;
        static final int strImage = 46;
        static final int strLinkFieldName = 47;
        static final int strMoveField = 48;
        static final int strText = 49;
        static final int strTotalRecName = 50;
        static final int suppressLineOnDuplicated = 51;
        static final int type = 52;
        static final int useGradientPaint = 53;
        static final int vertRatio = 54;
        static final int whiteChar = 55;
        static final int x = 56;
        static final int y = 57;

        static final int fixPitch = 58;

        /**
         * Keys are the exact field names, so they must match the strings in the stored attributes
         * letter for letter.
         */
        FieldAttributes(){

            this.put("name", new Integer(name));
            this.put("annotationLevel", new Integer(annotationLevel));
            this.put("banner", new Integer(banner));
            this.put("bold", new Integer(bold));
            this.put("bufferLen", new Integer(bufferLen));
            this.put("centeringOnDuplicated", new Integer(centeringOnDuplicated));
            this.put("charCount", new Integer(charCount));
            this.put("charCountDisp", new Integer(charCountDisp));
            this.put("charType", new Integer(charType));
            this.put("clearAccumulateCount", new Integer(clearAccumulateCount));
            this.put("clearPageCount", new Integer(clearPageCount));
            this.put("colorGradient1", new Integer(colorGradient1));
            this.put("colorGradient2", new Integer(colorGradient2));
            this.put("direction", new Integer(direction));
            this.put("editStyle", new Integer(editStyle));
            this.put("ffeject", new Integer(ffeject));
            this.put("fontNum", new Integer(fontNum));
            this.put("forMoveField", new Integer(forMoveField));
            this.put("gradientKind", new Integer(gradientKind));
            this.put("groupSuppress", new Integer(groupSuppress));
            this.put("groupSuppressFree", new Integer(groupSuppressFree));
            this.put("hanFontNum", new Integer(hanFontNum));
            this.put("horzRatio", new Integer(horzRatio));
            this.put("isDescending", new Integer(isDescending));
            this.put("italic", new Integer(italic));
            this.put("keyNum", new Integer(keyNum));
            this.put("lockFlag", new Integer(lockFlag));
            this.put("maskFlag", new Integer(maskFlag));
            this.put("moveCharCount", new Integer(moveCharCount));
            this.put("moveStartPos", new Integer(moveStartPos));
            this.put("onlyFirstPage", new Integer(onlyFirstPage));
            this.put("onlyLastPage", new Integer(onlyLastPage));
            this.put("outline", new Integer(outline));
            this.put("outlineWidth", new Integer(outlineWidth));
            this.put("pageFeed", new Integer(pageFeed));
            this.put("pitch", new Integer(pitch));
            this.put("point", new Integer(point));
            this.put("printLastOfGroup", new Integer(printLastOfGroup));
            this.put("rotation", new Integer(rotation));
            this.put("shadow", new Integer(shadow));
            this.put("strCalcFormula", new Integer(strCalcFormula));
            this.put("strComment", new Integer(strComment));
            this.put("strCopyFlags", new Integer(strCopyFlags));
            this.put("strEditFormula", new Integer(strEditFormula));
            this.put("strHeaderRecName", new Integer(strHeaderRecName));
            this.put("strImage", new Integer(strImage));
            this.put("strLinkFieldName", new Integer(strLinkFieldName));
            this.put("strMoveField", new Integer(strMoveField));
            this.put("strText", new Integer(strText));
            this.put("strTotalRecName", new Integer(strTotalRecName));
            this.put("suppressLineOnDuplicated", new Integer(suppressLineOnDuplicated));
            this.put("type", new Integer(type));
            this.put("useGradientPaint", new Integer(useGradientPaint));
            this.put("vertRatio", new Integer(vertRatio));
            this.put("whiteChar", new Integer(whiteChar));
            this.put("x", new Integer(x));
            this.put("y", new Integer(y));

            this.put("fixPitch", new Integer(fixPitch));
        }
    }
}
